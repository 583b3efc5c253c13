package com.cyvelia.photovideomaker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.adapter.ImageAdapter;
import com.cyvelia.photovideomaker.callbacks.ItemMoveCallback;
import com.cyvelia.photovideomaker.datalayers.storage.AppPref;
import com.cyvelia.photovideomaker.utils.AppConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The adjust screen: the chosen images in order, reordered, deleted, edited, added to, then sent on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AdjustImagesActivityTest {

    private final ArrayList<String> files = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Consent already given, so no first-run dialog covers the screen.
        AppPref.getInstance(RuntimeEnvironment.getApplication()).setValue("ADS_CONSENT_SET_KEY", true);
        for (String name : new String[]{"a", "b", "c", "d", "edited", "added"}) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            files.add(file.getPath());
        }
    }

    @After
    public void tearDown() throws Exception {
        // The rows load their pictures with Glide, whose instance outlives the test.
        java.lang.reflect.Method tearDown = com.bumptech.glide.Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    @Test
    public void reorderDeleteEditAddThenNext() {
        String a = files.get(0), b = files.get(1), c = files.get(2), d = files.get(3);
        String missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png").getPath();
        AdjustImagesActivity activity = open(new ArrayList<>(Arrays.asList(a, missing, b, c, d)), false);
        RecyclerView rv = activity.findViewById(R.id.rvImages);
        // The missing file is dropped, the others keep their order.
        assertEquals(Arrays.asList(a, b, c, d), activity.imagePaths);
        assertEquals(4, rv.getChildCount());

        // Drag the first row onto the third, as the ItemTouchHelper does, then drop it.
        ItemMoveCallback callback = new ItemMoveCallback((ImageAdapter) rv.getAdapter());
        callback.onMove(rv, rv.findViewHolderForAdapterPosition(0), rv.findViewHolderForAdapterPosition(1));
        callback.onMove(rv, rv.findViewHolderForAdapterPosition(1), rv.findViewHolderForAdapterPosition(2));
        callback.clearView(rv, rv.findViewHolderForAdapterPosition(2));
        settle();
        assertEquals(Arrays.asList(b, c, a, d), activity.imagePaths);

        // Delete the last row.
        rv.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.ivDelete).performClick();
        settle();
        assertEquals(Arrays.asList(b, c, a), activity.imagePaths);
        assertEquals(3, rv.getChildCount());

        // Edit the second row: the editor opens on it, its saved image replaces the row.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivEdit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(376, edit.requestCode);
        assertEquals(c, edit.intent.getStringExtra(AppConstants.EXTRA_IMAGE_PATH));
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK,
                new Intent().putExtra(AppConstants.EXTRA_IMAGE_PATH, files.get(4)));
        settle();
        assertEquals(Arrays.asList(b, files.get(4), a), activity.imagePaths);

        // Add: the gallery opens in select mode, what it returns is appended.
        activity.findViewById(R.id.ivAdd).performClick();
        ShadowActivity.IntentForResult add = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GalleryActivity.class.getName(), add.intent.getComponent().getClassName());
        assertEquals(38, add.requestCode);
        assertTrue(add.intent.getBooleanExtra(AppConstants.IS_SELECT_MODE, false));
        shadowOf(activity).receiveResult(add.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(AppConstants.EXTRA_IMAGE_PATHS, new ArrayList<>(Arrays.asList(files.get(5)))));
        settle();
        assertEquals(4, rv.getChildCount());

        // Next sends the list, in its new order, to the video screen.
        activity.findViewById(R.id.tvNext).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoCreateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList(b, files.get(4), a, files.get(5)),
                next.getStringArrayListExtra(AppConstants.EXTRA_IMAGE_PATHS));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void minimumOfThreeEditModeAndBack() {
        // Two images: Next only shows the message.
        AdjustImagesActivity activity = open(new ArrayList<>(files.subList(0, 2)), false);
        activity.findViewById(R.id.tvNext).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.no_selected_images), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Back with images asks first; confirming discards.
        activity.findViewById(R.id.ivBack).performClick();
        settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(activity.isFinishing());

        // Opened by the video screen to edit: "Done", and Next hands the list back.
        activity = open(new ArrayList<>(files.subList(0, 3)), true);
        assertEquals(activity.getString(R.string.done), ((TextView) activity.findViewById(R.id.tvNext)).getText().toString());
        activity.findViewById(R.id.tvNext).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(files.subList(0, 3),
                shadowOf(activity).getResultIntent().getStringArrayListExtra(AppConstants.EXTRA_IMAGE_PATHS));
        assertTrue(activity.isFinishing());
    }

    private static AdjustImagesActivity open(ArrayList<String> paths, boolean editMode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdjustImagesActivity.class)
                .putExtra(AppConstants.EXTRA_IMAGE_PATHS, paths);
        if (editMode) intent.putExtra(AppConstants.EXTRA_IS_EDIT, true);
        AdjustImagesActivity activity = Robolectric.buildActivity(AdjustImagesActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
