/*
 * Writes a 400x300 picture, red on its left half and blue on its right, opens the crop screen on
 * it through the image path extra, and checks two things: what the crop view draws, and what Next
 * saves. The drawing check compares pixels inside and outside the centred square frame. The save
 * check first turns the picture a quarter turn and then decodes the returned file. The helpers
 * appFolders, click, waitFor and cleanStatics are imported from VideoPreviewActivityTest.
 */
package com.cyvelia.photovideomaker.activities;

import static com.cyvelia.photovideomaker.activities.VideoPreviewActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;

import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.utils.AppConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** The crop screen as the preview opens it for a gallery picture. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class BackgroundCropActivityTest {

    @After
    public void tearDown() throws Exception {
        cleanStatics();
    }

    @Test
    public void showsPictureInSquareFrameRotatesAndSavesCroppedSquare() throws Exception {
        appFolders();
        // The picture goes into a Pictures folder under external storage, and mkdirs creates that
        // folder when it is missing.
        File photo = new File(Environment.getExternalStorageDirectory(), "Pictures/halves.png");
        photo.getParentFile().mkdirs();
        writeImage(photo, 400, 300);
        BackgroundCropActivity crop = Robolectric.buildActivity(BackgroundCropActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BackgroundCropActivity.class)
                        .putExtra(AppConstants.EXTRA_IMAGE_PATH, photo.getPath())).setup().get();

        // On screen: the picture fitted to the view, dimmed outside the centred square frame.
        Bitmap screen = Bitmap.createBitmap(crop.ivBg.getWidth(), crop.ivBg.getHeight(), Bitmap.Config.ARGB_8888);
        crop.ivBg.draw(new Canvas(screen));
        // The picture is fitted whole, so the smaller ratio wins: in a 1080x1500 view, width gives
        // 2.7 and height gives 5.0, so the scale is 2.7 and the picture spans 1080x810 from left
        // edge 0.
        float scale = Math.min(screen.getWidth() / 400f, screen.getHeight() / 300f);
        int imageLeft = Math.round((screen.getWidth() - 400 * scale) / 2);
        // The frame is a square as tall as the picture (300 source pixels), centred across the
        // view; in the 2.7 example it is 810 wide and starts at (1080 - 810) / 2 = 135.
        int frameLeft = Math.round((screen.getWidth() - 300 * scale) / 2);
        // Ten pixels inside the frame's left edge, at mid-height, is still the red half and is not
        // dimmed.
        assertTrue(Color.red(screen.getPixel(frameLeft + 10, screen.getHeight() / 2)) > 240);
        // Halfway between the picture's left edge and the frame's left edge is red picture outside
        // the frame, which the dimming pulls below 140.
        assertTrue(Color.red(screen.getPixel((imageLeft + frameLeft) / 2, screen.getHeight() / 2)) < 140);

        click(crop, R.id.ivRotate); // a quarter turn clockwise: the red half on top
        click(crop, R.id.tvNext);
        // The result code and intent are read only once Next has made the activity finish.
        waitFor(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        String path = shadowOf(crop).getResultIntent().getStringExtra(AppConstants.EXTRA_IMAGE_PATH);
        assertEquals(AppConstants.CROPPED_FILE_PATH, path);
        Bitmap square = BitmapFactory.decodeFile(path);
        assertEquals(300, square.getWidth());
        assertEquals(300, square.getHeight());
        // Turned clockwise, 400x300 becomes 300x400 with red in rows 0 to 199; the centred 300x300
        // square keeps rows 50 to 349, so red fills its top 150 rows and blue its bottom 150.
        assertTrue(Color.red(square.getPixel(150, 20)) > 200 && Color.blue(square.getPixel(150, 20)) < 60);
        assertTrue(Color.blue(square.getPixel(150, 280)) > 200 && Color.red(square.getPixel(150, 280)) < 60);
    }

    /** A picture red on its left half and blue on its right, so a turn and a cut show. */
    static void writeImage(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // One block for the left half: with 400x300 that is 200 * 300 = 60000 red pixels, and
        // stride width / 2 places them in columns 0 to 199.
        int[] red = new int[width / 2 * height];
        Arrays.fill(red, Color.RED);
        bitmap.setPixels(red, 0, width / 2, 0, 0, width / 2, height);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the colour thresholds see pure red and blue.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
