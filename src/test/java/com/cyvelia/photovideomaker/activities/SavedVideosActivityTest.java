/*
 * Robolectric tests for My Work run on a fixed phone-sized configuration over files written into
 * the saved-videos folder with chosen modification times. They check the list order, opening a
 * video for sharing, multi-selection with deletion, how selection ends, and the empty state with
 * its add button. SavedVideosActivity.selectionMode is static, so it is reset before and after
 * each test to keep one test's selection out of the next. App folders and other statics are made
 * and cleared through helpers imported from the preview test.
 */
package com.cyvelia.photovideomaker.activities;

import static com.cyvelia.photovideomaker.activities.VideoPreviewActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.utils.AppConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.GregorianCalendar;

/** My Work on the files in the saved-videos folder. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SavedVideosActivityTest {

    @Before
    public void setUp() {
        SavedVideosActivity.selectionMode = false;
        appFolders();
    }

    @After
    public void tearDown() throws Exception {
        SavedVideosActivity.selectionMode = false;
        cleanStatics();
    }

    @Test
    public void listsNewestFirstOpensOneAndDeletesSelected() throws Exception {
        File b = save("b.mp4", 5), a = save("a.mp4", 7), c = save("c.mp4", 6);
        SavedVideosActivity myWork = open();
        assertEquals(3, myWork.rvVideos.getAdapter().getItemCount());
        assertEquals("a.mp4 07 Mar 2024", row(myWork, 0));
        assertEquals("c.mp4 06 Mar 2024", row(myWork, 1));
        assertEquals("b.mp4 05 Mar 2024", row(myWork, 2));
        assertEquals(View.GONE, myWork.ivAdd.getVisibility());

        // A plain tap outside selection opens the share screen with that file's path.
        item(myWork.rvVideos, 0).performClick();
        Intent share = shadowOf(myWork).getNextStartedActivity();
        assertEquals(VideoViewAndShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(a.getPath(), share.getStringExtra(AppConstants.EXTRA_VIDEO_PATH));

        // The long press on c starts selection and tapping b adds it, so the delete removes both
        // and leaves a.
        longPress(myWork, 1);
        assertEquals(View.VISIBLE, myWork.ivDelete.getVisibility());
        item(myWork.rvVideos, 2).performClick();
        assertEquals(View.VISIBLE, item(myWork.rvVideos, 2).findViewById(R.id.ivSelected).getVisibility());
        click(myWork, R.id.ivDelete);
        // Files go and selection ends only after the confirmation dialog is accepted.
        confirm(R.string.delete_msg);
        assertFalse(c.exists() || b.exists());
        assertTrue(a.exists());
        assertEquals(1, myWork.rvVideos.getAdapter().getItemCount());
        assertFalse(SavedVideosActivity.selectionMode);
        assertEquals(View.GONE, myWork.ivDelete.getVisibility());
    }

    @Test
    public void selectionEndsOnLastUntickOrBackAndEmptyListOffersAdd() throws Exception {
        save("a.mp4", 7);
        save("b.mp4", 6);
        SavedVideosActivity myWork = open();
        longPress(myWork, 0);
        item(myWork.rvVideos, 0).performClick(); // unticks the only selected video
        assertFalse(SavedVideosActivity.selectionMode);
        assertEquals(View.GONE, myWork.ivDelete.getVisibility());

        longPress(myWork, 1);
        myWork.onBackPressed(); // the first back only leaves selection
        assertFalse(SavedVideosActivity.selectionMode);
        assertFalse(myWork.isFinishing());
        myWork.onBackPressed();
        assertTrue(myWork.isFinishing());

        // The folder is emptied on disk and a new screen opened, which shows the empty view.
        for (File f : new File(AppConstants.SAVED_VIDEO_FOLDER).listFiles()) f.delete();
        SavedVideosActivity empty = open();
        View emptyView = empty.findViewById(R.id.llEmptyViewMain);
        assertEquals(View.VISIBLE, emptyView.getVisibility());
        assertEquals(empty.getString(R.string.no_video_created), ((TextView) emptyView.findViewById(R.id.tvEmptyText)).getText().toString());
        assertEquals(View.VISIBLE, empty.ivAdd.getVisibility());
        // Add opens the gallery and closes My Work.
        click(empty, R.id.ivAdd);
        assertEquals(GalleryActivity.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
        assertTrue(empty.isFinishing());
    }

    private SavedVideosActivity open() {
        SavedVideosActivity activity = Robolectric.buildActivity(SavedVideosActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SavedVideosActivity.class)).setup().get();
        // 100 ms of looper time lets the list fill and lay out its rows before they are read.
        idle(Duration.ofMillis(100));
        return activity;
    }

    /** Long-presses a row once the list has laid out its rows again. */
    private static void longPress(SavedVideosActivity myWork, int position) {
        idle(Duration.ofMillis(100));
        item(myWork.rvVideos, position).performLongClick();
        idle(Duration.ofMillis(100));
        assertTrue(SavedVideosActivity.selectionMode);
    }

    /**
     * Joins the name and date text of the row at a position with one space, the form the expected
     * strings use.
     */
    private static String row(SavedVideosActivity myWork, int position) {
        View row = item(myWork.rvVideos, position);
        return ((TextView) row.findViewById(R.id.tvVideoName)).getText() + " " + ((TextView) row.findViewById(R.id.tvVideoDate)).getText();
    }

    /** A saved video written at noon on the given day of March 2024. */
    private static File save(String name, int day) throws Exception {
        // The tests read back only the name and modification time, so the body just keeps the file
        // non-empty.
        File file = new File(AppConstants.SAVED_VIDEO_FOLDER, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 24});
        }
        // Calendar months count from zero, so 2 is the third month, matching "Mar" in the expected
        // rows.
        file.setLastModified(new GregorianCalendar(2024, 2, day, 12, 0).getTimeInMillis());
        return file;
    }
}
