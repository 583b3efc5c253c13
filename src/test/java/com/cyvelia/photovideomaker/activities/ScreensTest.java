/*
 * One Robolectric test opens each of the app's screens in turn on a fixed phone-sized
 * configuration, checks that each inflates a content view, and renders it to a PNG. Screens that
 * need input get it through extras: a small JPEG written to the cache serves as every image, and a
 * path under the temp output folder serves as the video. shot() is public static so other tests
 * can capture a screen the same way.
 */
package com.cyvelia.photovideomaker.activities;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.cyvelia.photovideomaker.datalayers.storage.AppPref;
import com.cyvelia.photovideomaker.utils.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every screen inflates its layout with all its bindings found.
 * Each screen's picture is written to target/screens/all/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ScreensTest {

    @Test
    public void everyScreenInflatesWithItsBindings() throws Exception {
        // Consent already given, so no first-run dialog covers the screens.
        AppPref.getInstance(RuntimeEnvironment.getApplication()).setValue("ADS_CONSENT_SET_KEY", true);
        // One image file serves every screen that takes images; the path list repeats it three
        // times.
        File image = writeImage();
        // Only the path is built here and passed as the video extra.
        File video = new File(AppConstants.OUTPUT_TEMP_PATH, "screen.mp4");
        ArrayList<String> images = new ArrayList<>(Arrays.asList(image.getPath(), image.getPath(), image.getPath()));

        List<Intent> intents = Arrays.asList(
                intent(SplashActivity.class), intent(MainActivity.class), intent(DemoActivity.class),
                intent(SettingActivity.class), intent(ExitActivity.class), intent(AdvertisementActivity.class),
                intent(PrivacyPolicyActivity.class).putExtra("url", "https://example.com/privacy"),
                intent(LicenseDetailActivity.class), intent(GalleryActivity.class),
                intent(AdjustImagesActivity.class).putExtra(AppConstants.EXTRA_IMAGE_PATHS, images),
                intent(ImageEditActivity.class).putExtra(AppConstants.EXTRA_IMAGE_PATH, image.getPath()),
                intent(TextActivity.class),
                intent(BackgroundCropActivity.class).putExtra(AppConstants.EXTRA_IMAGE_PATH, image.getPath()),
                intent(VideoCreateActivity.class).putExtra(AppConstants.EXTRA_IMAGE_PATHS, images),
                intent(SongActivity.class),
                intent(VideoPreviewActivity.class).putExtra(AppConstants.EXTRA_VIDEO_PATH, video.getPath()),
                intent(VideoViewAndShareActivity.class).putExtra(AppConstants.EXTRA_VIDEO_PATH, video.getPath()),
                intent(SavedVideosActivity.class));

        for (Intent intent : intents) {
            // The class is looked up from the intent's component so one loop builds every screen
            // type; setup runs create, start and resume and makes the screen visible.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Drains posted work so views added after resume are present before the check and the
            // picture.
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup content = activity.findViewById(android.R.id.content);
            // A null first child of the content frame means no layout was set; the message names
            // the screen.
            assertNotNull(activity.getClass().getSimpleName(), content.getChildAt(0));
            shot(activity, new File("target/screens/all"));
        }
    }

    private static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    private static File writeImage() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        // 400 by 300 pixels filled with one colour, then compressed as JPEG at quality 90.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Draws the screen as a user sees it into {@code dir}/{@code <Activity>.png}. */
    public static File shot(Activity activity, File dir) throws Exception {
        // The decor view holds the whole window, bars included, so the picture covers the full
        // screen.
        View decor = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Measuring and laying out at the display size with EXACTLY specs gives the views their
        // sizes before draw.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // mkdirs returns false when the folder already exists; the result is ignored, and the
        // write below fails if the folder could not be made.
        dir.mkdirs();
        // One file per activity class name, so a later run overwrites the earlier picture.
        File file = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
