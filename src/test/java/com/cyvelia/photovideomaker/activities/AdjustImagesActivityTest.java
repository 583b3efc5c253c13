/*
 * Drives the adjust screen through Robolectric with real PNG files written to the cache directory.
 * It checks that a path to a missing file is dropped on open, that drag, delete, edit and add each
 * change the ordered path list, and that Next either starts the video screen or, in edit mode,
 * returns the list as the result. Each step clicks a view and then runs the main looper for 100
 * ms, since listeners and list updates are posted. Glide's static instance is reset after each
 * test.
 */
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
import android.view.View;
import android.widget.TextView;

import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.adapter.ImageAdapter;
import com.cyvelia.photovideomaker.callbacks.ItemMoveCallback;
import com.cyvelia.photovideomaker.datalayers.storage.AppPref;
import com.cyvelia.photovideomaker.utils.AppConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The adjust screen: the chosen images in order, reordered, deleted, edited, added to, then sent on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AdjustImagesActivityTest {

    /**
     * Runs pending posts first, then resets Glide through reflection so the next test gets a fresh
     * instance.
     */
    @After
    public void tearDown() throws Exception {
        settle();
        // The rows load with Glide, whose instance outlives the test.
        java.lang.reflect.Method tearDown = com.bumptech.glide.Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    @Test
    public void reorderDeleteEditAddThenNext() throws Exception {
        // Six real 40x30 PNGs: four opened at start, one returned by the editor and one returned
        // by the gallery.
        List<String> f = images("a", "b", "c", "d", "edited", "added");
        String a = f.get(0), b = f.get(1), c = f.get(2), d = f.get(3);
        // Never written, so the screen drops it: five paths go in and four rows come out.
        String missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png").getPath();
        AdjustImagesActivity activity = open(Arrays.asList(a, missing, b, c, d), false);
        RecyclerView rv = activity.findViewById(R.id.rvImages);
        assertEquals(Arrays.asList(a, b, c, d), activity.imagePaths);
        assertEquals(4, rv.getChildCount());

        // Drag the first row down two places, as the ItemTouchHelper does, then drop it.
        ItemMoveCallback callback = new ItemMoveCallback((ImageAdapter) rv.getAdapter());
        // Two single-step moves take a from position 0 to 2: [a,b,c,d] becomes [b,a,c,d], then
        // [b,c,a,d]. clearView then ends the drag as a drop would.
        callback.onMove(rv, rv.findViewHolderForAdapterPosition(0), rv.findViewHolderForAdapterPosition(1));
        callback.onMove(rv, rv.findViewHolderForAdapterPosition(1), rv.findViewHolderForAdapterPosition(2));
        callback.clearView(rv, rv.findViewHolderForAdapterPosition(2));
        settle();
        assertEquals(Arrays.asList(b, c, a, d), activity.imagePaths);

        // After the move, position 3 holds d, so deleting it leaves [b,c,a].
        click(rv.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.ivDelete));
        assertEquals(Arrays.asList(b, c, a), activity.imagePaths);
        assertEquals(3, rv.getChildCount());

        // Edit: the editor opens on the row, its saved image replaces it.
        click(rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivEdit));
        // Position 1 holds c, so the editor is started for a result with request code 376 and c's
        // path.
        IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(376, edit.requestCode);
        assertEquals(c, edit.intent.getStringExtra(AppConstants.EXTRA_IMAGE_PATH));
        // The saved path replaces c in place, giving [b, edited, a].
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK,
                new Intent().putExtra(AppConstants.EXTRA_IMAGE_PATH, f.get(4)));
        settle();

        // Add: the gallery opens in select mode, what it returns is appended.
        click(activity.findViewById(R.id.ivAdd));
        // The gallery is started for a result with request code 38 and the select-mode flag set.
        IntentForResult add = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GalleryActivity.class.getName(), add.intent.getComponent().getClassName());
        assertEquals(38, add.requestCode);
        assertTrue(add.intent.getBooleanExtra(AppConstants.IS_SELECT_MODE, false));
        // Only the sixth file is returned, so one row is appended: [b, edited, a, added].
        shadowOf(activity).receiveResult(add.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(AppConstants.EXTRA_IMAGE_PATHS, new ArrayList<>(f.subList(5, 6))));
        settle();
        assertEquals(4, rv.getChildCount());

        click(activity.findViewById(R.id.tvNext));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoCreateActivity.class.getName(), next.getComponent().getClassName());
        // The final order reflects every step: a moved, d deleted, c replaced, and the added image
        // last.
        assertEquals(Arrays.asList(b, f.get(4), a, f.get(5)), next.getStringArrayListExtra(AppConstants.EXTRA_IMAGE_PATHS));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void minimumOfThreeEditModeAndBack() throws Exception {
        List<String> f = images("a", "b", "c");
        // Two images: Next only shows the message.
        AdjustImagesActivity activity = open(f.subList(0, 2), false);
        // Two images fall short of the minimum of three, so Next starts nothing, shows a toast and
        // leaves the screen open.
        click(activity.findViewById(R.id.tvNext));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.no_selected_images), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Back with images asks first; confirming discards.
        click(activity.findViewById(R.id.ivBack));
        // Back with images does not finish at once; it shows a confirmation whose positive button
        // finishes the screen.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());

        // Opened by the video screen to edit: "Done", and Next hands the list back.
        activity = open(f, true);
        // The edit flag changes the Next label to Done.
        assertEquals(activity.getString(R.string.done), ((TextView) activity.findViewById(R.id.tvNext)).getText().toString());
        click(activity.findViewById(R.id.tvNext));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // In edit mode the list goes back through the activity result instead of a new screen,
        // unchanged here because nothing was edited.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(f, shadowOf(activity).getResultIntent().getStringArrayListExtra(AppConstants.EXTRA_IMAGE_PATHS));
        assertTrue(activity.isFinishing());
    }

    /**
     * Writes one 40x30 PNG per name into the cache directory and returns the paths in argument
     * order; a file of the same name is overwritten.
     */
    private static List<String> images(String... names) throws Exception {
        List<String> paths = new ArrayList<>();
        for (String name : names) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(file.getPath());
        }
        return paths;
    }

    /**
     * Builds the screen from an intent holding a copy of the paths, adds the edit flag only when
     * editMode is set, runs it through setup and then idles.
     */
    private static AdjustImagesActivity open(List<String> paths, boolean editMode) {
        // Consent already given, so no first-run dialog covers the screen.
        AppPref.getInstance(RuntimeEnvironment.getApplication()).setValue("ADS_CONSENT_SET_KEY", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdjustImagesActivity.class)
                .putExtra(AppConstants.EXTRA_IMAGE_PATHS, new ArrayList<>(paths));
        if (editMode) intent.putExtra(AppConstants.EXTRA_IS_EDIT, true);
        AdjustImagesActivity activity = Robolectric.buildActivity(AdjustImagesActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /** A tap, then the looper runs (ButterKnife's listeners take no second tap until it has). */
    private static void click(View view) {
        view.performClick();
        settle();
    }

    private static void settle() {
        // 100 ms of main-looper time, enough here for posted click re-enables and list updates to
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
