/*
 * Robolectric tests drive VideoPreviewActivity against a real 3 s, 720x720 red clip with a sine
 * tone, which the host's ffmpeg writes before each test. They check the screen's views and,
 * through ffprobe and ffmpeg, the files a save produces. Every test opens the screen with the
 * clip's path, clicks views by id and pumps the main looper with idle or waitFor, so posted work
 * and background results reach the views. The static helpers at the end are also used by
 * VideoViewAndShareActivityTest: appFolders must run before a video is made, and cleanStatics
 * after each test so files and library caches do not carry over.
 */
package com.cyvelia.photovideomaker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.datalayers.storage.AppPref;
import com.cyvelia.photovideomaker.utils.AppConstants;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Comparator;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/** The preview as VideoCreateActivity opens it, on a real 3 s red video with sound made by ffmpeg. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class VideoPreviewActivityTest {
    /**
     * The clip lives in the app's save folder; savedResult later expects it to be gone once a save
     * succeeds.
     */
    private final String video = AppConstants.SAVE_DIR + "/photovideo_1.mp4";

    @Before
    public void setUp() throws Exception {
        // Folders come first, since ffmpeg does not create a missing directory for its output
        // path.
        appFolders();
        makeVideo(video, "red", 3);
    }

    @After
    public void tearDown() throws Exception {
        // Stops any ffmpeg job the activity started through the library, so a save still running
        // when a test ends does not outlast it.
        FFmpeg.getInstance(RuntimeEnvironment.getApplication()).killRunningProcesses();
        cleanStatics();
    }

    @Test
    public void previewPlaysWithSeekBarAndTimesAndShares() throws Exception {
        VideoPreviewActivity preview = open();
        // The shadow VideoView never prepares on its own, so prepare registers the clip's length
        // and fires the prepared listener; after that the bar's maximum is the length in ms (3000)
        // and the end label reads 00:03.
        MediaPlayer player = prepare(preview.videoPreview);
        assertEquals(3000, preview.sbVideo.getMax());
        assertEquals("00:03", preview.tvEndTime.getText().toString());
        assertEquals(View.VISIBLE, preview.ivPlayPause.getVisibility());

        // Tapping the clicker area starts playback and hides the play icon.
        click(preview, R.id.viewClicker);
        assertTrue(preview.videoPreview.isPlaying());
        assertEquals(View.INVISIBLE, preview.ivPlayPause.getVisibility());
        preview.videoPreview.seekTo(2000); // the player has played 2 s
        // 50 ms of looper time lets the screen's posted progress update read the new position:
        // 2000 ms becomes progress 2000 and the label 00:02.
        idle(Duration.ofMillis(50));
        assertEquals(2000, preview.sbVideo.getProgress());
        assertEquals("00:02", preview.tvStartTime.getText().toString());
        // Completion is delivered by hand because the shadow player never reaches the end; the bar
        // then jumps to its maximum and the play icon returns.
        shadowOf(preview.videoPreview).getOnCompletionListener().onCompletion(player);
        assertEquals(3000, preview.sbVideo.getProgress());
        assertEquals("00:03", preview.tvStartTime.getText().toString());
        assertEquals(View.VISIBLE, preview.ivPlayPause.getVisibility());

        // Sharing from the preview sends the unchanged clip through a chooser.
        click(preview, R.id.llView);
        assertShared(preview, video);
    }

    @Test
    public void editShowsBackgroundOverlayAndRatioAndCloseDiscards() throws Exception {
        VideoPreviewActivity preview = open();
        // Edit mode hides the toolbar and shows the tool panels and the save and close buttons.
        click(preview, R.id.llEdit);
        assertEquals(View.GONE, preview.tbMain.getVisibility());
        for (View tool : new View[]{preview.rlBottom, preview.llBottom, preview.ivSave, preview.ivClose, preview.rlBg}) {
            assertEquals(View.VISIBLE, tool.getVisibility());
        }
        assertEquals(13, preview.rvBackground.getAdapter().getItemCount()); // "none" and 12 presets
        // Position 3 is a preset whose image reaches the view off the main thread, hence waitFor
        // rather than a fixed idle.
        item(preview.rvBackground, 3).performClick();
        waitFor(() -> preview.ivBg.getDrawable() != null);

        // Gallery pick (62), crop (37): the cropped square shows behind the video.
        File photo = new File(Environment.getExternalStorageDirectory(), "Pictures/beach.png");
        // A 400x300 picture is written where the gallery pick will point; after the crop screen's
        // Next it comes back as a 300x300 square, the shorter side.
        photo.getParentFile().mkdirs();
        BackgroundCropActivityTest.writeImage(photo, 400, 300);
        click(preview, R.id.ivBgGallery);
        IntentForResult pick = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(62, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The pick's result is delivered as if the user chose the file, and the screen answers by
        // starting the crop screen with request 37.
        shadowOf(preview).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        IntentForResult crop = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(37, crop.requestCode);
        // The crop screen is built from the exact intent the preview sent, and its result code and
        // intent are handed back to the preview.
        BackgroundCropActivity cropper = Robolectric.buildActivity(BackgroundCropActivity.class, crop.intent).setup().get();
        click(cropper, R.id.tvNext);
        waitFor(cropper::isFinishing);
        shadowOf(preview).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Bitmap shown = ((BitmapDrawable) preview.ivBg.getDrawable()).getBitmap();
        assertEquals(300, shown.getWidth());
        assertEquals(300, shown.getHeight());

        // The overlay tab lists the GIFs; picking one fills the overlay view asynchronously.
        click(preview, R.id.ivOverlay);
        assertEquals(View.VISIBLE, preview.rvFilter.getVisibility());
        assertEquals(9, preview.rvFilter.getAdapter().getItemCount()); // "none" and 8 GIFs
        item(preview.rvFilter, 2).performClick();
        waitFor(() -> preview.ivVideoFilter.getDrawable() != null);

        click(preview, R.id.ivRatio);
        assertEquals(View.VISIBLE, preview.sbRatio.getVisibility());
        // The ratio bar's progress becomes the video's left margin in the same units, 30 giving
        // 30.
        preview.sbRatio.setProgress(30);
        assertEquals(30, ((RelativeLayout.LayoutParams) preview.videoPreview.getLayoutParams()).leftMargin);

        // Close asks for confirmation; confirming restores the toolbar and puts the margin back to
        // 0.
        click(preview, R.id.ivClose);
        confirm(R.string.discard_msg);
        assertEquals(View.GONE, preview.rlBottom.getVisibility());
        assertEquals(View.VISIBLE, preview.tbMain.getVisibility());
        assertEquals(0, ((RelativeLayout.LayoutParams) preview.videoPreview.getLayoutParams()).leftMargin);
    }

    /**
     * A 20 margin puts the 720x720 clip inside a 760x760 frame (720 + 2 × 20) painted with the
     * chosen background, and the GIF overlay must repeat over the clip's 3 s.
     */
    @Test
    public void saveLaysVideoOnBackgroundWithMarginThenLoopingOverlay() throws Exception {
        VideoPreviewActivity preview = open();
        click(preview, R.id.llEdit);
        item(preview.rvBackground, 3).performClick(); // bg_3, green
        // A gallery image whose crop is cancelled leaves bg_3 in place.
        File photo = new File(Environment.getExternalStorageDirectory(), "Pictures/beach.png");
        photo.getParentFile().mkdirs();
        BackgroundCropActivityTest.writeImage(photo, 400, 300);
        click(preview, R.id.ivBgGallery);
        // The gallery pick is accepted and the crop cancelled; the cancelled result must leave the
        // preset background chosen.
        shadowOf(preview).receiveResult(shadowOf(preview).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        shadowOf(preview).receiveResult(shadowOf(preview).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // Drops the pick and crop intents still queued, so the getNextStartedActivity in
        // savedResult sees only what the save starts.
        shadowOf(preview).clearNextStartedActivities();
        click(preview, R.id.ivOverlay);
        item(preview.rvFilter, 1).performClick(); // gif_1: a white bar stepping down, a loop a second
        click(preview, R.id.ivRatio);
        preview.sbRatio.setProgress(20);
        click(preview, R.id.ivSave);

        String saved = savedResult(preview);
        assertEquals("760x760,audio", probe(saved));
        assertPixel(0x43a047, saved, 1.5, 8, 600); // the margin shows the background
        assertPixel(0xff0000, saved, 1.5, 300, 600); // the video inside it
        // The GIF loops once a second, so 0.1, 1.1 and 2.1 s all show its first frame at (120,
        // 126); at 0.6 s the bar has moved on and the red video shows through.
        for (double t : new double[]{0.1, 1.1, 2.1}) {
            assertPixel(0xffffff, saved, t, 120, 126); // the GIF's first frame, every loop
        }
        assertPixel(0xff0000, saved, 0.6, 120, 126);
    }

    @Test
    public void saveWithoutOverlayIsOnePassAtVideoSize() throws Exception {
        VideoPreviewActivity preview = open();
        // Edits that were discarded count for nothing in the next save.
        click(preview, R.id.llEdit);
        item(preview.rvBackground, 3).performClick();
        click(preview, R.id.ivOverlay);
        item(preview.rvFilter, 1).performClick();
        preview.sbRatio.setProgress(20);
        click(preview, R.id.ivClose);
        confirm(R.string.discard_msg);
        // Edit and Save with no changes after the discard must give a file of the clip's own size,
        // 720x720, so neither the margin nor the overlay of the discarded session was kept.
        click(preview, R.id.llEdit);
        click(preview, R.id.ivSave);
        assertEquals("720x720,audio", probe(savedResult(preview)));
    }

    @Test
    public void failedSaveSaysSoAndGivesTheScreenBack() throws Exception {
        VideoPreviewActivity preview = open();
        // Deleting the source makes the save's ffmpeg run fail.
        new File(video).delete();
        click(preview, R.id.llEdit);
        click(preview, R.id.ivSave);
        // The loading view going away marks the end of the failed run; the toast, toolbar, enabled
        // Edit button and open screen then show the user is back where they started.
        waitFor(() -> preview.rlLoadingView.getVisibility() == View.GONE);
        assertEquals(preview.getString(R.string.video_save_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, preview.tbMain.getVisibility());
        assertTrue(preview.llEdit.isEnabled());
        assertFalse(preview.isFinishing());
    }

    /** Waits for the save: the share screen opens on the only file in the folder, and the source is gone. */
    private String savedResult(VideoPreviewActivity preview) throws Exception {
        // A one-element array, because the lambda can only capture effectively final locals yet
        // must hand the found intent out.
        Intent[] next = new Intent[1];
        // Polls until the save starts the next screen, which can take a while as ffmpeg encodes in
        // the background.
        waitFor(() -> (next[0] = shadowOf(preview).getNextStartedActivity()) != null);
        assertEquals(VideoViewAndShareActivity.class.getName(), next[0].getComponent().getClassName());
        String saved = next[0].getStringExtra(AppConstants.EXTRA_VIDEO_PATH);
        assertTrue(preview.isFinishing());
        assertFalse(new File(video).exists());
        // Exactly one file may be in the output folder, and it must be the one named in the extra.
        assertEquals(1, new File(AppConstants.SAVED_VIDEO_FOLDER).list().length);
        assertEquals(saved, new File(AppConstants.SAVED_VIDEO_FOLDER).listFiles()[0].getPath());
        // The result must keep the clip's 3 s length, within 0.15 s.
        assertEquals(3.0, duration(saved), 0.15);
        return saved;
    }

    private VideoPreviewActivity open() {
        VideoPreviewActivity activity = Robolectric.buildActivity(VideoPreviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoPreviewActivity.class)
                        .putExtra(AppConstants.EXTRA_VIDEO_PATH, video)).setup().get();
        // 100 ms of looper time after setup lets work posted during creation run.
        idle(Duration.ofMillis(100));
        return activity;
    }

    //region Helpers shared by these tests

    /** Consent given, the phone's storage where the app's folders lie (computed once per run), the folders made. */
    static void appFolders() {
        AppPref.getInstance(RuntimeEnvironment.getApplication()).setValue("ADS_CONSENT_SET_KEY", true);
        // External storage is pointed at the parent of the edited-images path, so
        // Environment-based paths in the app and in these tests resolve inside the same folder
        // tree.
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConstants.OUTPUT_EDITED_IMAGES_PATH).getParentFile().toPath());
        for (String dir : new String[]{AppConstants.OUTPUT_GIFS_PATH, AppConstants.SAVE_DIR, AppConstants.SAVED_VIDEO_FOLDER}) {
            new File(dir).mkdirs();
        }
    }

    /** Empties FileProvider's and Glide's statics, and removes the app folder, which outlives the test. */
    static void cleanStatics() throws Exception {
        // Deletes the deepest paths first, since reverse order puts children before their
        // directory and File.delete only removes empty directories.
        try (Stream<Path> files = Files.walk(Paths.get(AppConstants.OUTPUT_EDITED_IMAGES_PATH))) {
            files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }
        // FileProvider's path cache and Glide's singleton are static and would survive into the
        // next test in the same JVM, so both are reset by reflection.
        java.lang.reflect.Field cache = Class.forName("android.support.v4.content.FileProvider").getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        java.lang.reflect.Method glideTearDown = Class.forName("com.bumptech.glide.Glide").getDeclaredMethod("tearDown");
        glideTearDown.setAccessible(true);
        glideTearDown.invoke(null);
    }

    static void makeVideo(String path, String colour, int seconds) throws Exception {
        // The lavfi sources make a solid 720x720 colour and a sine tone of the given length;
        // -shortest ends the file with the shorter stream, and yuv420p gives H.264 its common
        // pixel format.
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "color=c=" + colour + ":s=720x720:d=" + seconds, "-f", "lavfi",
                "-i", "sine=d=" + seconds, "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", path);
    }

    /** The phone's player opens the view's file (length from ffprobe) and reports it prepared. */
    static MediaPlayer prepare(VideoView view) throws Exception {
        String path = shadowOf(view).getVideoPath();
        // ShadowMediaPlayer only prepares sources with registered media info; the length is
        // ffprobe's seconds in ms, 3.0 giving 3000, with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path),
                new ShadowMediaPlayer.MediaInfo((int) Math.round(duration(path) * 1000), 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(path);
        player.prepare();
        // The VideoView shadow gets the same length and its prepared listener is called by hand,
        // since it never prepares itself; idle(ZERO) then runs what the listener posted.
        shadowOf(view).setDuration(player.getDuration());
        shadowOf(view).getOnPreparedListener().onPrepared(player);
        idle(Duration.ZERO);
        return player;
    }

    /** The screen sent the file through a chooser, as a FileProvider Uri that reads the file. */
    static void assertShared(Activity activity, String path) throws Exception {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The Uri must carry the app's FileProvider authority, and reading it through the content
        // resolver must yield as many bytes as the file holds.
        assertEquals("com.cyvelia.photovideomaker.fileprovider", uri.getAuthority());
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertEquals(new File(path).length(), in.available());
        }
    }

    /** The latest dialog asks this; the user says yes. */
    static void confirm(int message) {
        // Only the latest dialog is checked, so a call must follow the click that opened the
        // dialog it means.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(Duration.ofMillis(100));
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Each click is followed by 100 ms of looper time so posted UI work settles before the
        // next assertion.
        idle(Duration.ofMillis(100));
    }

    static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    static View item(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for an unbound row, so the list must already
        // be laid out with that position bound.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Idles the main looper until a background thread or ffmpeg has delivered, for at most a minute. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // A 60000 ms deadline; each round sleeps 20 ms for other threads, then runs everything
        // queued on the main looper, and fails with "timed out" once the deadline is passed.
        long deadline = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String run(String... command) throws Exception {
        // Merging stderr into stdout and reading all of it before waitFor keeps the process from
        // blocking on a full pipe; a non-zero exit fails with the output as the message.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes());
        assertEquals(out, 0, process.waitFor());
        return out.trim();
    }

    /** "WxH,audio": the video's size and its sound stream, from ffprobe. */
    static String probe(String path) throws Exception {
        // ffprobe prints one line per stream, such as "video,720,720" and "audio"; the regex turns
        // the first into "720x720" and the newline becomes a comma, giving "720x720,audio".
        return run("ffprobe", "-v", "error", "-show_entries", "stream=width,height,codec_type", "-of", "csv=p=0", path)
                .replaceAll("video,(\\d+),(\\d+)", "$1x$2").replace("\n", ",");
    }

    static double duration(String path) throws Exception {
        // Seconds of the first video stream as ffprobe prints them, for example 3.000000.
        return Double.parseDouble(run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", "stream=duration", "-of", "csv=p=0", path));
    }

    /** The pixel at (x, y) of the frame at t seconds is near the colour 0xRRGGBB. */
    static void assertPixel(int rgb, String path, double t, int x, int y) throws Exception {
        // Seeks to t, takes one frame, crops 2x2 at (x, y) and emits raw RGB bytes, of which the
        // first three are the top-left pixel.
        Process process = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", String.valueOf(t), "-i", path, "-frames:v", "1",
                "-vf", "crop=2:2:" + x + ":" + y, "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        byte[] actual = process.getInputStream().readNBytes(3);
        for (int i = 0; i < 3; i++) {
            // Channel i is read from rgb by shifting 16, 8, then 0 bits, so 0x43a047 gives 0x43,
            // 0xa0, 0x47; each must lie within 39 of the decoded byte.
            assertTrue(String.format("%06x at %.1f s", rgb, t), Math.abs((rgb >> (16 - 8 * i) & 0xff) - (actual[i] & 0xff)) < 40);
        }
    }
    //endregion
}
