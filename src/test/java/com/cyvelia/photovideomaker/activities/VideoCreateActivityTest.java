package com.cyvelia.photovideomaker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.utils.AppConstants;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The video screen as a user drives it, opened on three solid-colour JPEGs; saves run the real
 * ffmpeg and are checked with ffprobe.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class VideoCreateActivityTest {
    /** Image colours (green, blue, yellow, white); frame_1's border is red. */
    private static final int[] COLORS = {0xFF00C000, 0xFF0000E0, 0xFFE0E000, 0xFFFFFFFF};
    private static final int FRAME_RED = Color.rgb(229, 57, 53);
    /** The 27 transition tiles; the index is the effect number. */
    private static final int[] TILES = {R.id.none, R.id.rolldown, R.id.rollup, R.id.rollright, R.id.rollleft,
            R.id.rolldown3d, R.id.rollup3d, R.id.rollright3d, R.id.rollleft3d, R.id.rollDown4, R.id.rollUp4,
            R.id.rollRight4, R.id.rollLeft4, R.id.rollInTurnDown, R.id.rollInTurnUp, R.id.rollInTurnRight,
            R.id.rollInTurnLeft, R.id.slideHorizontal, R.id.slideVertical, R.id.eraseLeftRight, R.id.squareparts,
            R.id.circle, R.id.squareopen, R.id.arc, R.id.triangle, R.id.crossline, R.id.line};

    private final Application app = RuntimeEnvironment.getApplication();
    private final ArrayList<String> images = new ArrayList<>();
    private ActivityController<VideoCreateActivity> controller;
    private final ArrayList<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // MainActivity makes the app folders before any video is made.
        new File(AppConstants.OUTPUT_TEMP_PATH).mkdirs();
        File dir = new File(AppConstants.OUTPUT_IMAGES_PATH);
        dir.mkdirs();
        for (int i = 0; i < COLORS.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(COLORS[i]);
            File file = new File(dir, "img" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            images.add(file.getPath());
        }
        // The phone's player and metadata reader know the sounds (bg_audio lasts 5.04 s).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        // As on a phone, a player called in the wrong state (start after stop) goes to its error
        // state instead of playing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(player);
        });
        // Screen frames come with the clock (each 15 ms) instead of moving it on each redraw.
        ShadowChoreographer.setPaused(true);
        ShadowMediaMetadataRetriever.addMetadata(AppConstants.DEFAULT_AUDIO_PATH,
                MediaMetadataRetriever.METADATA_KEY_DURATION, "5040");
    }

    @After
    public void tearDown() throws Exception {
        FFmpeg.getInstance(app).killRunningProcesses();
        Class<?> glide = Class.forName("com.bumptech.glide.Glide");
        java.lang.reflect.Method tearDown = glide.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    @Test
    public void noneFramesPlayWithSeekBarAndTimeLabels() {
        VideoCreateActivity act = open(3);
        assertEquals(180, act.framePaths.size());
        assertEquals(179, act.sbVideoProgress.getMax());
        // The total shows 180 frames × 10 ms doubled: 3.6 s.
        assertEquals("00:03", text(act.tvTotalTime));
        for (int i = 0; i < 3; i++) assertNear(COLORS[i], pixel(act.framePaths.get(i * 60 + 30), 360, 360));

        // Playback starts by itself, a frame per tick of 10 ms (or per screen frame), with the
        // default sound; the time label shows twice the ticks played.
        advance(500);
        int at = act.sbVideoProgress.getProgress();
        assertTrue(at > 20 && at <= 50);
        assertEquals(time(at * 20), text(act.tvCurrentTime));
        assertNear(COLORS[0], shown(act));
        assertTrue(act.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(app, Uri.parse(AppConstants.DEFAULT_AUDIO_PATH)),
                shadowOf(act.mediaPlayer).getDataSource());
        assertTrue(isDrawable(act.ivPlayPause.getDrawable(), R.drawable.ic_pause_black));

        click(act.ivPlayPause);
        advance(500);
        assertEquals(at, act.sbVideoProgress.getProgress());
        assertFalse(act.mediaPlayer.isPlaying());
        assertTrue(isDrawable(act.ivPlayPause.getDrawable(), R.drawable.ic_play));

        // Dragging the bar to frame 150 shows that frame and its time.
        SeekBar.OnSeekBarChangeListener seek = shadowOf(act.sbVideoProgress).getOnSeekBarChangeListener();
        seek.onStartTrackingTouch(act.sbVideoProgress);
        act.sbVideoProgress.setProgress(150);
        seek.onStopTrackingTouch(act.sbVideoProgress);
        assertNear(COLORS[2], shown(act));
        assertEquals("00:03", text(act.tvCurrentTime));

        // Play runs on from there to the end, then the next play starts again at frame 0.
        click(act.ivPlayPause);
        advance(1000);
        assertEquals(179, act.sbVideoProgress.getProgress());
        assertFalse(act.isPlaying);
        assertTrue(isDrawable(act.ivPlayPause.getDrawable(), R.drawable.ic_play));
        click(act.ivVideoView);
        advance(100);
        assertTrue(act.sbVideoProgress.getProgress() < 12);
        assertNear(COLORS[0], shown(act));

        // Leaving the screen while its first build runs, before any frame exists.
        controller.pause();
        act = Robolectric.buildActivity(VideoCreateActivity.class, controller.getIntent()).setup().pause().get();
        waitBuilt(act);
        assertEquals(180, act.framePaths.size());
    }

    @Test
    public void eachTransitionTileRebuildsFramesAndIsHighlighted() {
        VideoCreateActivity act = open(3);
        click(act.findViewById(R.id.llEffect));
        assertEquals(View.VISIBLE, act.hsvBottom.getVisibility());
        // A tile of each kind (a build of all 27 takes 25-40 s here). Every effect but "none"
        // blends image i into i+1: 2 segments of 60 frames. None comes last, from the frames
        // cached on opening.
        for (int effect : new int[]{2, 8, 11, 13, 17, 21, 26, 0}) {
            act.findViewById(TILES[effect]).performClick();
            if (effect == 2) {
                // A drag of the seconds bar meanwhile plays nothing before the build ends.
                act.sbSeconds.setProgress(2);
                advance(30);
                assertEquals(View.VISIBLE, act.rlLoading.getVisibility());
            }
            assertFalse(act.tvSave.isEnabled());
            waitBuilt(act);
            assertEquals(effect, act.effectIndex);
            assertEquals(effect == 0 ? 180 : 120, act.framePaths.size());
            assertTrue(isDrawable(act.findViewById(TILES[effect]).getBackground(), R.drawable.drawable_selected_effect));
            assertFalse(isDrawable(act.findViewById(TILES[(effect + 1) % TILES.length]).getBackground(),
                    R.drawable.drawable_selected_effect));
            String middle = act.framePaths.get(30);
            if (effect == 0) {
                // The cached frames play in order.
                for (int i = 0; i < 3; i++) assertNear(COLORS[i], pixel(act.framePaths.get(i * 60 + 30), 360, 360));
            } else if (effect == 17) {
                // slideHorizontal: half-way, the next image has slid in over the right half.
                assertNear(COLORS[0], pixel(middle, 100, 360));
                assertNear(COLORS[1], pixel(middle, 620, 360));
            } else if (effect == 21) {
                // circle: half-way, the next image shows in a circle around the centre.
                assertNear(COLORS[1], pixel(middle, 360, 360));
                assertNear(COLORS[0], pixel(middle, 10, 10));
            }
        }
    }

    @Test
    public void frameTabShowsChosenFrameOverPreview() {
        VideoCreateActivity act = open(3);
        click(act.findViewById(R.id.llFrame));
        assertEquals(View.VISIBLE, act.rvFrames.getVisibility());
        assertEquals(15, act.rvFrames.getAdapter().getItemCount());
        click(act.rvFrames.getChildAt(1));
        assertEquals(View.VISIBLE, act.rvFrames.getChildAt(1).findViewById(R.id.ivSelected).getVisibility());
        // frame_1 lies over the preview: a red border round a clear middle.
        waitUntil(() -> overlay(act, 10) == FRAME_RED);
        assertEquals(Color.TRANSPARENT, overlay(act, 360));
        // "none" leaves the picture bare.
        click(act.rvFrames.getChildAt(0));
        waitUntil(() -> act.ivBgFrame.getDrawable() != null && overlay(act, 10) == Color.TRANSPARENT);
        assertEquals(View.GONE, act.rvFrames.getChildAt(1).findViewById(R.id.ivSelected).getVisibility());
    }

    @Test
    public void timeTabSetsSecondsPerImageForPlaybackTotalAndSavedVideo() throws Exception {
        VideoCreateActivity act = open(3);
        click(act.findViewById(R.id.llTimer));
        assertEquals(View.VISIBLE, act.rlSecond.getVisibility());
        assertEquals(1, act.sbSeconds.getMin());
        assertEquals(7, act.sbSeconds.getMax());
        SeekBar.OnSeekBarChangeListener drag = shadowOf((SeekBar) act.sbSeconds).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(act.sbSeconds);
        // The total shows 180 frames × seconds × 10 ms, doubled.
        for (int seconds = 7; seconds >= 2; seconds--) {
            act.sbSeconds.setProgress(seconds);
            assertEquals(time(3600 * seconds), text(act.tvTotalTime));
        }
        drag.onStopTrackingTouch(act.sbSeconds);
        // Playback restarts at frame 0, a frame per 20 ms.
        advance(1000);
        int at = act.sbVideoProgress.getProgress();
        assertTrue(at > 20 && at <= 50);
        assertEquals(time(at * 40), text(act.tvCurrentTime));

        // 3 images × 2 s, with the default sound (44.1 kHz) throughout.
        String probe = probe(save(act));
        assertEquals(6.0, duration(probe, "video,"), 0.1);
        assertEquals(6.0, duration(probe, "audio,44100,"), 0.15);
    }

    @Test
    public void musicChosenInSongScreenPlaysAndBecomesTheVideosSound() throws Exception {
        // The phone's music: one 1 s tone (22050 Hz, WAV) that MediaStore lists.
        File song = new File(new File(AppConstants.OUTPUT_EDITED_IMAGES_PATH).getParentFile(), "Music/tone.wav");
        song.getParentFile().mkdirs();
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=880:sample_rate=22050:duration=1",
                song.getPath());
        SongProvider.path = song.getPath();
        Robolectric.setupContentProvider(SongProvider.class, MediaStore.AUTHORITY);
        ShadowMediaMetadataRetriever.addMetadata(AppConstants.SELECTED_SONG_PATH,
                MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        VideoCreateActivity act = open(3);

        chooseSong(act);
        assertEquals("Test tone", text(act.tvSelectMusic));
        assertEquals(View.VISIBLE, act.ivCloseSong.getVisibility());
        click(act.ivPlayPause);
        advance(20);
        assertTrue(act.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(app, Uri.parse(AppConstants.SELECTED_SONG_PATH)),
                shadowOf(act.mediaPlayer).getDataSource());

        // The close icon goes back to the default sound, which the next play starts.
        click(act.ivCloseSong);
        assertEquals("Select music", text(act.tvSelectMusic));
        assertEquals(View.GONE, act.ivCloseSong.getVisibility());
        advance(3000);
        assertTrue(act.isFinished);
        click(act.ivPlayPause);
        advance(20);
        assertTrue(act.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(app, Uri.parse(AppConstants.DEFAULT_AUDIO_PATH)),
                shadowOf(act.mediaPlayer).getDataSource());

        // Mute silences the preview; each player the muted ticks replace is let go.
        players.clear();
        click(act.ivSilent);
        advance(50);
        assertFalse(act.mediaPlayer.isPlaying());
        assertTrue(players.size() > 1);
        for (MediaPlayer player : players)
            if (player != act.mediaPlayer) assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertTrue(isDrawable(act.ivSilent.getDrawable(), R.drawable.ic_mute));
        click(act.ivSilent);

        // Saved with the song: its sound, looped from 1 s to the video's 3 s.
        chooseSong(act);
        String probe = probe(save(act));
        assertEquals(3.0, duration(probe, "video,"), 0.1);
        assertEquals(3.0, duration(probe, "audio,22050,"), 0.15);
    }

    @Test
    public void editTabOpensAdjustImagesAndItsListRebuildsFrames() {
        VideoCreateActivity act = open(3);
        click(act.findViewById(R.id.llEdit));
        assertEquals(View.VISIBLE, act.rlAdd.getVisibility());
        click(act.findViewById(R.id.ivAdd));
        ShadowActivity.IntentForResult edit = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(32, edit.requestCode);
        assertEquals(AdjustImagesActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertTrue(edit.intent.getBooleanExtra(AppConstants.EXTRA_IS_EDIT, false));

        // In the edit screen the user adds a fourth image from the gallery and taps Done.
        AdjustImagesActivity adjust = Robolectric.buildActivity(AdjustImagesActivity.class, edit.intent).setup().get();
        click(adjust.findViewById(R.id.ivAdd));
        ArrayList<String> picked = new ArrayList<>(images.subList(3, 4));
        shadowOf(adjust).receiveResult(shadowOf(adjust).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(AppConstants.EXTRA_IMAGE_PATHS, picked));
        click(adjust.findViewById(R.id.tvNext));
        assertTrue(adjust.isFinishing());

        shadowOf(act).receiveResult(edit.intent, shadowOf(adjust).getResultCode(), shadowOf(adjust).getResultIntent());
        assertEquals(View.VISIBLE, act.rlLoading.getVisibility());
        waitBuilt(act);
        assertEquals(240, act.framePaths.size());
        assertNear(COLORS[3], pixel(act.framePaths.get(210), 360, 360));
        assertEquals(4, act.rvSelectedImage.getAdapter().getItemCount());
    }

    @Test
    public void saveRendersFramedVideoAndOpensPreview_backStopsRunningSave() throws Exception {
        VideoCreateActivity act = open(3);
        click(act.findViewById(R.id.llFrame));
        click(act.rvFrames.getChildAt(1));
        click(act.ivSilent);
        String path = save(act);
        assertTrue(path.startsWith(AppConstants.SAVE_DIR));
        // 3 images × 1 s, no sound; frame_1's red border over the second image at 1.5 s.
        String probe = probe(path);
        assertEquals(3.0, duration(probe, "video,"), 0.1);
        assertFalse(probe, probe.contains("audio"));
        assertNear(FRAME_RED, videoPixel(path, 10, 360));
        assertNear(COLORS[1], videoPixel(path, 360, 360));

        // Back asks first; "cancel" stays.
        act = open(3);
        click(act.findViewById(R.id.ivBack));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(act.isFinishing());
        // Back while ffmpeg renders the video: "yes" stops it and no preview opens.
        click(act.tvSave);
        assertEquals(View.VISIBLE, act.rlLoadingView.getVisibility());
        assertEquals(View.GONE, act.tbMain.getVisibility());
        FFmpeg ffmpeg = FFmpeg.getInstance(app);
        VideoCreateActivity saving = act;
        waitUntil(() -> saving.outputPath != null && ffmpeg.isFFmpegCommandRunning());
        act.onBackPressed();
        advance(16);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        advance(1000);
        assertTrue(act.isFinishing());
        assertFalse(ffmpeg.isFFmpegCommandRunning());
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    /** Serves the phone's music list as MediaStore would. */
    public static class SongProvider extends ContentProvider {
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION});
            cursor.addRow(new Object[]{path, "Test tone", 1000});
            return cursor;
        }

        //region unused
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        //endregion
    }

    //region helpers
    /** Select music, tap the song in the song screen, come back. */
    private void chooseSong(VideoCreateActivity act) {
        click(act.tvSelectMusic);
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(SongActivity.class.getName(), intent.getComponent().getClassName());
        controller.pause().stop();
        SongActivity songs = Robolectric.buildActivity(SongActivity.class, intent).setup().get();
        advance(16);
        View row = songs.rvSongs.getChildAt(0);
        assertEquals("Test tone", text(row.findViewById(R.id.tvSongName)));
        assertEquals("00:01", text(row.findViewById(R.id.tvDuration)));
        click(row);
        assertTrue(songs.isFinishing());
        controller.restart().resume();
    }

    /** Taps Save and waits for ffmpeg; the preview opens on the new file, whose path is returned. */
    private String save(VideoCreateActivity act) {
        click(act.tvSave);
        waitUntil(() -> act.isFinishing() && !FFmpeg.getInstance(app).isFFmpegCommandRunning());
        Intent preview = shadowOf(act).getNextStartedActivity();
        assertNotNull("no preview opened", preview);
        assertEquals(VideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        String path = preview.getStringExtra(AppConstants.EXTRA_VIDEO_PATH);
        assertTrue(new File(path).length() > 0);
        return path;
    }

    /** ffprobe's line per stream: "video,duration" or "audio,sample rate,duration". */
    private static String probe(String path) throws Exception {
        return run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,sample_rate,duration",
                "-of", "csv=p=0", path);
    }

    private static double duration(String probe, String stream) {
        Matcher matcher = Pattern.compile("^" + stream + "([0-9.]+)$", Pattern.MULTILINE).matcher(probe);
        assertTrue(probe, matcher.find());
        return Double.parseDouble(matcher.group(1));
    }

    /** The pixel at (x, y) of the saved video's picture at 1.5 s. */
    private static int videoPixel(String path, int x, int y) throws Exception {
        String rgb = run("ffmpeg", "-v", "error", "-ss", "1.5", "-i", path, "-frames:v", "1",
                "-vf", "format=rgb24,crop=1:1:" + x + ":" + y, "-f", "rawvideo", "-");
        return Color.rgb(rgb.charAt(0), rgb.charAt(1), rgb.charAt(2));
    }

    /** Runs a program (ffmpeg, ffprobe), expecting success; its output, a char per byte. */
    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
        assertEquals(out, 0, process.waitFor());
        return out;
    }

    /** The colour the chosen frame overlay puts at (x, 360) of the 720 px picture. */
    private static int overlay(VideoCreateActivity act, int x) {
        Drawable drawable = act.ivBgFrame.getDrawable();
        if (drawable == null) return 1;
        Bitmap bitmap = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 720, 720);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, 360);
    }

    private VideoCreateActivity open(int count) {
        Intent intent = new Intent(app, VideoCreateActivity.class)
                .putStringArrayListExtra(AppConstants.EXTRA_IMAGE_PATHS, new ArrayList<>(images.subList(0, count)));
        controller = Robolectric.buildActivity(VideoCreateActivity.class, intent).setup();
        VideoCreateActivity act = controller.get();
        waitBuilt(act);
        return act;
    }

    /** Waits for the frame build that the screen started; Save is enabled when it ends. */
    private static void waitBuilt(VideoCreateActivity act) {
        waitUntil(() -> act.tvSave.isEnabled());
    }

    /**
     * Runs the main looper until the condition holds, moving the clock one screen frame at a time:
     * a pending redraw holds back other messages (such as a finished task's result) until then.
     */
    private static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 120_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            advance(16);
        }
    }

    /** Moves the clock a millisecond at a time, so each playback tick and redraw runs on time. */
    private static void advance(long ms) {
        for (long t = 0; t < ms; t++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
    }

    /** A tap; ButterKnife takes the next tap only after the looper has run. */
    private static void click(View view) {
        assertTrue(view.performClick());
        advance(16);
    }

    private static String time(long ms) {
        return String.format("%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private static int pixel(String path, int x, int y) {
        return BitmapFactory.decodeFile(path).getPixel(x, y);
    }

    /** The centre pixel of the preview's picture. */
    private static int shown(VideoCreateActivity act) {
        return ((BitmapDrawable) act.ivVideoView.getDrawable()).getBitmap().getPixel(360, 360);
    }

    private boolean isDrawable(Drawable drawable, int resId) {
        return drawable.getConstantState() == app.getResources().getDrawable(resId).getConstantState();
    }

    private static void assertNear(int expected, int actual) {
        boolean near = Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
        assertTrue(String.format("expected #%08x, got #%08x", expected, actual), near);
    }
    //endregion
}
