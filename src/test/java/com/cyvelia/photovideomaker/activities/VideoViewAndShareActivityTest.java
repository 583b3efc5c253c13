/*
 * A Robolectric test opens VideoViewAndShareActivity on a 2 s, 720x720 blue clip with a tone,
 * written by ffmpeg into the saved-videos folder, using the helpers of VideoPreviewActivityTest.
 * It checks that playback starts once prepared, that the bar and time labels follow the player,
 * that sharing hands the file out through the FileProvider, and that delete removes the file and
 * closes the screen.
 */
package com.cyvelia.photovideomaker.activities;

import static com.cyvelia.photovideomaker.activities.VideoPreviewActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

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
import java.time.Duration;

/** The share screen as My Work opens it, on a real 2 s video made with ffmpeg. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class VideoViewAndShareActivityTest {

    @After
    public void tearDown() throws Exception {
        cleanStatics();
    }

    @Test
    public void playsWithSeekBarAndTimesSharesAndDeletes() throws Exception {
        // Folders must exist before ffmpeg writes the clip.
        appFolders();
        File video = new File(AppConstants.SAVED_VIDEO_FOLDER, "photovideo_2.mp4");
        makeVideo(video.getPath(), "blue", 2);
        VideoViewAndShareActivity screen = Robolectric.buildActivity(VideoViewAndShareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoViewAndShareActivity.class)
                        .putExtra(AppConstants.EXTRA_VIDEO_PATH, video.getPath())).setup().get();

        // Once ready it plays by itself, the bar counting milliseconds.
        MediaPlayer player = prepare(screen.savedVideo);
        // Unlike the preview, this screen plays as soon as it is prepared, so the play icon is
        // already hidden.
        assertTrue(screen.savedVideo.isPlaying());
        assertEquals(View.INVISIBLE, screen.ivPlayPause.getVisibility());
        assertEquals(2000, screen.sbVideo.getMax());
        assertEquals("00:02", screen.tvEndTime.getText().toString());
        // After 50 ms of looper time, the 1000 ms position shows as progress 1000 and 00:01.
        screen.savedVideo.seekTo(1000); // the player has played 1 s
        idle(Duration.ofMillis(50));
        assertEquals(1000, screen.sbVideo.getProgress());
        assertEquals("00:01", screen.tvStartTime.getText().toString());
        // Completion delivered by hand fills the bar to 2000 and sets the start label to 00:02.
        shadowOf(screen.savedVideo).getOnCompletionListener().onCompletion(player);
        assertEquals(2000, screen.sbVideo.getProgress());
        assertEquals("00:02", screen.tvStartTime.getText().toString());

        click(screen, R.id.llShare);
        assertShared(screen, video.getPath());

        // Delete asks for confirmation with the single-delete message; answering yes removes the
        // file and finishes the screen.
        click(screen, R.id.llDelete);
        confirm(R.string.delete_single);
        assertFalse(video.exists());
        assertTrue(screen.isFinishing());
    }
}
