/*
 * Builds a 2400x1600 JPEG, red on its left half and blue on its right, tagged with EXIF
 * orientation "rotate 90", opens the editor on it and waits until its loading view is gone. The
 * first test checks the scaled, upright picture and that every filter thumbnail matches what a tap
 * on it shows. The second test turns and flips the picture, adds stickers from the list, from a
 * picked file and from the text screen, cancels Back and saves. Every tap goes through click,
 * which idles the looper for 100 ms, and assertHalves checks the picture's size and which end is
 * red after each step.
 */
package com.cyvelia.photovideomaker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.cyvelia.photovideomaker.R;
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

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The image editor: a photo (2400x1600, red left half, blue right half, EXIF "turn 90") loads
 * scaled and upright, is filtered, turned, flipped, given stickers and text, and saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ImageEditActivityTest {

    @After
    public void tearDown() {
        // resultBitmap is static, so it is cleared to keep one test's text rendering out of the
        // next.
        TextActivity.resultBitmap = null;
        settle();
    }

    @Test
    public void loadsScaledAndTurnedThenEachFilterTapShowsItsThumbnail() throws Exception {
        ImageEditActivity activity = open();
        // 2400x1600 fits 1080 wide (1080x720), then EXIF 6 turns it: 720x1080, the red half on top.
        Bitmap original = shown(activity);
        assertHalves(activity, 720, 1080, true);

        click(activity.findViewById(R.id.ivFilter));
        RecyclerView rvFilter = activity.findViewById(R.id.rvFilter);
        waitFor(() -> rvFilter.getVisibility() == View.VISIBLE);
        // There are 14 entries, the original at index 0 followed by the filters.
        assertEquals(14, rvFilter.getAdapter().getItemCount());
        // The rule: the thumbnail at each index and the filter a tap on it shows are the same
        // filter; index 0 is the original.
        for (int i = 0; i < 14; i++) {
            // Scrolling and settling make sure a holder is bound at index i before its thumbnail
            // is read.
            rvFilter.scrollToPosition(i);
            settle();
            ImageView thumbView = rvFilter.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ivFilter);
            Bitmap thumb = ((BitmapDrawable) thumbView.getDrawable()).getBitmap();
            // Only index 0 may equal the unfiltered picture, so every filter must visibly change
            // it.
            assertEquals("thumbnail " + i, i == 0, thumb.sameAs(original));
            click(thumbView);
            assertTrue("filter " + i, shown(activity).sameAs(thumb));
        }
    }

    @Test
    public void turnFlipStickersTextSaveAndBack() throws Exception {
        ImageEditActivity activity = open();
        click(activity.findViewById(R.id.ivTools));
        // A clockwise turn of 720x1080 with red on top gives 1080x720 with red on the right, which
        // is why redFirst is false.
        click(activity.findViewById(R.id.ivRotateRight));
        assertHalves(activity, 1080, 720, false);
        click(activity.findViewById(R.id.ivRotateHorizontal));
        assertHalves(activity, 1080, 720, true);
        click(activity.findViewById(R.id.ivRotateVertical));
        assertHalves(activity, 1080, 720, false);
        click(activity.findViewById(R.id.ivRotateLeft));
        // A counter-clockwise turn moves the red right half to the top: 720x1080, redFirst true.
        assertHalves(activity, 720, 1080, true);

        // A sticker from the list, then one picked from the phone's gallery.
        click(activity.findViewById(R.id.ivSticker));
        RecyclerView rvSticker = activity.findViewById(R.id.rvSticker);
        // The sticker cells reuse the ivFilter id for their image view.
        click(rvSticker.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivFilter));
        assertEquals(1, activity.svStickers.getStickerCount());
        click(activity.findViewById(R.id.ivImageSticker));
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(879, pick.requestCode);
        File picked = writeImage("picked.jpg", Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888));
        // The picked file comes back as a file Uri in the result data; the 60x60 image becomes the
        // second sticker.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        settle();
        assertEquals(2, activity.svStickers.getStickerCount());

        // Text: the text screen's rendering comes back as a sticker (green here), on top, centred.
        click(activity.findViewById(R.id.ivText));
        IntentForResult text = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TextActivity.class.getName(), text.intent.getComponent().getClassName());
        assertEquals(28, text.requestCode);
        // The text screen hands over its rendering through this static field rather than the
        // result intent, so it must be set before the result is delivered.
        TextActivity.resultBitmap = Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888);
        TextActivity.resultBitmap.eraseColor(Color.GREEN);
        shadowOf(activity).receiveResult(text.intent, Activity.RESULT_OK, new Intent());
        settle();
        assertEquals(3, activity.svStickers.getStickerCount());

        // Back asks first; cancelling keeps the work.
        click(activity.findViewById(R.id.ivBack));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button dismisses the dialog, and the activity keeps running with its
        // stickers.
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(activity.isFinishing());

        // Save: the picture with its stickers goes to a file whose path comes back.
        click(activity.findViewById(R.id.tvSave));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        File file = new File(shadowOf(activity).getResultIntent().getStringExtra(AppConstants.EXTRA_IMAGE_PATH));
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        // The saved file is deleted once decoded, and the delete must succeed.
        assertTrue(file.delete());
        int cx = saved.getWidth() / 2, cy = saved.getHeight() / 2;
        // At the centre sits the 300x150 green text sticker, drawn over the picture and the other
        // stickers.
        assertTrue("text sticker", Color.green(saved.getPixel(cx, cy)) > 200 && Color.red(saved.getPixel(cx, cy)) < 60);
        // A quarter of the height above the centre, the upright picture's red top half shows,
        // outside the text sticker.
        assertTrue("picture above it", isRed(saved.getPixel(cx, cy - saved.getHeight() / 4)));
    }

    private static ImageEditActivity open() throws Exception {
        Bitmap photo = Bitmap.createBitmap(2400, 1600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(photo);
        // The clip limits drawColor to columns 0 to 1199, the left half.
        canvas.clipRect(0, 0, 1200, 1600);
        canvas.drawColor(Color.RED);
        File file = writeImage("photo.jpg", photo);
        // The orientation tag is written after compressing, since Bitmap.compress writes no EXIF;
        // saveAttributes rewrites the file in place.
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditActivity.class)
                .putExtra(AppConstants.EXTRA_IMAGE_PATH, file.getPath());
        ImageEditActivity activity = Robolectric.buildActivity(ImageEditActivity.class, intent).setup().get();
        View loading = activity.findViewById(R.id.rlLoading);
        // The loading view turns GONE once the scaled, turned picture is shown.
        waitFor(() -> loading.getVisibility() == View.GONE);
        return activity;
    }

    private static File writeImage(String name, Bitmap bitmap) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    private static Bitmap shown(ImageEditActivity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.ivImg)).getDrawable()).getBitmap();
    }

    /**
     * The shown picture and the sticker layer have this size, and the red half lies first (top
     * when tall, left when wide) or last.
     */
    private static void assertHalves(ImageEditActivity activity, int width, int height, boolean redFirst) {
        Bitmap bitmap = shown(activity);
        assertEquals(width, bitmap.getWidth());
        assertEquals(height, bitmap.getHeight());
        assertEquals(width, activity.svStickers.getLayoutParams().width);
        assertEquals(height, activity.svStickers.getLayoutParams().height);
        boolean tall = height > width;
        // The picture is tall when height exceeds width, and the samples sit at a quarter and
        // three quarters along the long side; for 720x1080 that is (360, 270) and (360, 810), and
        // for 1080x720 it is (270, 360) and (810, 360).
        assertEquals(redFirst, isRed(bitmap.getPixel(tall ? width / 2 : width / 4, tall ? height / 4 : height / 2)));
        assertEquals(!redFirst, isRed(bitmap.getPixel(tall ? width / 2 : width * 3 / 4, tall ? height * 3 / 4 : height / 2)));
    }

    private static boolean isRed(int pixel) {
        // Loose thresholds allow for JPEG colour error.
        return Color.red(pixel) > 200 && Color.blue(pixel) < 60;
    }

    /** Runs the looper until a background task has delivered, or fails after 60 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Loading the 2400x1600 file is given up to 60 seconds; each pass idles the looper and
        // then sleeps 10 ms.
        long deadline = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        settle();
    }

    /** A tap, then the looper runs (ButterKnife's listeners take no second tap until it has). */
    private static void click(View view) {
        view.performClick();
        settle();
    }

    private static void settle() {
        // Runs tasks posted with delays of up to 100 ms, not just those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
