/*
 * Drives the gallery screen in Robolectric against a fake MediaStore provider whose image rows
 * each test fills through addImages. The tests cover the folder grid with its leading camera tile,
 * a folder fragment's cells feeding the selection strip with its 20-pick limit, a camera capture
 * that survives recreation and joins the selection, and the rules for Next in normal and select
 * mode. The helpers open, openFolder, tapImage and tile share one pattern: tap, then idle the main
 * looper, and use waitFor where results arrive from a loading thread. The static ROWS, the
 * FileProvider cache and Glide are reset after each test so state does not carry over.
 */
package com.cyvelia.photovideomaker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.fragment.PhotoDataFragment;
import com.cyvelia.photovideomaker.utils.AppConstants;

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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The gallery as a user meets it: the phone's image folders behind the camera tile, a folder's
 * images, the selection strip, the camera and Next. The phone's images come from its MediaStore.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GalleryActivityTest {
    /**
     * Kept from the last open call so the camera test can recreate the same activity.
     */
    private ActivityController<GalleryActivity> controller;

    /** The phone's MediaStore: answers the image rows in ROWS, newest first sorting left to the app. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Rows in column order _ID, DATA, BUCKET_ID, BUCKET_DISPLAY_NAME, DATE_ADDED; the list is
         * static, so tearDown must clear it.
         */
        static final List<Object[]> ROWS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED});
            // As MediaStore does: the bucket selection, newest first.
            List<Object[]> rows = new ArrayList<>(ROWS);
            // Sorts a copy by DATE_ADDED (index 4), largest first, so ROWS keeps its insertion
            // order and a folder's newest image comes out first.
            rows.sort((a, b) -> Long.compare(((Number) b[4]).longValue(), ((Number) a[4]).longValue()));
            // Only the external images Uri returns rows; any other Uri gets an empty cursor. The
            // selection text is ignored, and args[0] alone, compared as a string with BUCKET_ID,
            // picks one folder, while null args return every row.
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI))
                for (Object[] row : rows)
                    if (args == null || String.valueOf(row[2]).equals(args[0])) cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Registers the fake under the MediaStore authority, so the app's content resolver queries
        // reach it.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() throws Exception {
        MediaProvider.ROWS.clear();
        // FileProvider's static cache keeps path mappings built in an earlier test, whose
        // directories differ from those of the next test, so it is emptied by reflection.
        Field cache = Class.forName("android.support.v4.content.FileProvider").getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Glide keeps a static instance tied to the old application; its tearDown drops it so the
        // next test builds a fresh one.
        Method glideTearDown = Class.forName("com.bumptech.glide.Glide").getDeclaredMethod("tearDown");
        glideTearDown.setAccessible(true);
        glideTearDown.invoke(null);
    }

    @Test
    public void folderGridListsCameraTileThenFoldersAndAnEmptyFolderSaysNotFound() throws Exception {
        // Holiday's dates (2000, 1999) are newer than Downloads' (1000), so Holiday is listed
        // first after the camera tile.
        addImages(11, "Holiday", 2, 2000);
        addImages(22, "Downloads", 1, 1000);
        GalleryActivity gallery = open(new Intent(app, GalleryActivity.class));

        RecyclerView grid = gallery.findViewById(R.id.rvAllPhotos);
        // Three tiles: the camera tile plus one per bucket.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.camera), text(tile(grid, 0), R.id.tvFolderName));
        assertEquals(View.GONE, tile(grid, 0).findViewById(R.id.tvCount).getVisibility());
        assertEquals("Holiday", text(tile(grid, 1), R.id.tvFolderName));
        assertEquals("2", text(tile(grid, 1), R.id.tvCount));
        assertEquals("Downloads", text(tile(grid, 2), R.id.tvFolderName));
        assertEquals("1", text(tile(grid, 2), R.id.tvCount));
        assertEquals(View.GONE, gallery.findViewById(R.id.llEmptyViewMain).getVisibility());

        // A phone without images: the camera tile alone, so the grid's empty text never shows.
        MediaProvider.ROWS.clear();
        GalleryActivity empty = open(new Intent(app, GalleryActivity.class));
        RecyclerView emptyGrid = empty.findViewById(R.id.rvAllPhotos);
        assertEquals(1, emptyGrid.getAdapter().getItemCount());
        assertEquals(View.GONE, empty.findViewById(R.id.llEmptyViewMain).getVisibility());

        // The folder's images are deleted before the user opens it: the folder says none found.
        tile(grid, 1).performClick();
        PhotoDataFragment folder = waitForFolder(gallery);
        assertEquals(0, folder.adapter.getItemCount());
        View emptyView = folder.getView().findViewById(R.id.llEmptyViewMain);
        assertEquals(View.VISIBLE, emptyView.getVisibility());
        assertEquals(app.getString(R.string.image_not_found), text(emptyView, R.id.tvEmptyText));
    }

    @Test
    public void folderImagesGoIntoTheStripUpToTwentyAndRemoveTakesOneOut() throws Exception {
        addImages(11, "Holiday", 3, 1000);
        GalleryActivity gallery = open(new Intent(app, GalleryActivity.class));
        PhotoDataFragment folder = openFolder(gallery, 1);
        assertTrue(gallery.getFragmentManager().findFragmentById(R.id.container) == folder);
        assertEquals(3, folder.adapter.getItemCount());
        RecyclerView cells = folder.getView().findViewById(R.id.rvData);
        RecyclerView strip = gallery.findViewById(R.id.rvSelectedImage);
        TextView total = gallery.findViewById(R.id.tvTotalImg);

        // Each tap is followed by a looper idle, so the count label is already updated when it is
        // read.
        tapImage(gallery, cells, 0);
        assertEquals("1 " + app.getString(R.string.photo), total.getText().toString());
        tapImage(gallery, cells, 1);
        assertEquals("2 " + app.getString(R.string.photos), total.getText().toString());
        assertEquals(2, strip.getAdapter().getItemCount());
        // The selection badge shows how many times a cell is picked; an unpicked cell hides it.
        assertEquals("1", text(tile(cells, 0), R.id.tvSelectionCount));
        assertEquals(View.GONE, tile(cells, 2).findViewById(R.id.tvSelectionCount).getVisibility());

        // Up to 20 picks (an image may be picked again); the 21st is refused with a toast.
        for (int i = 2; i < 20; i++) tapImage(gallery, cells, i % 3);
        assertEquals(20, gallery.globalImageCount);
        assertEquals("20 " + app.getString(R.string.photos), total.getText().toString());
        tapImage(gallery, cells, 2);
        assertEquals(app.getString(R.string.maximum_selection_error_image), ShadowToast.getTextOfLatestToast());
        assertEquals(20, gallery.selectedImages.size());
        assertEquals(20, strip.getAdapter().getItemCount());

        // Removing the first strip entry (image 0, picked 7 times) frees one slot.
        int picksOfFirst = folder.images.get(0).getSelectionCount();
        tile(strip, 0).findViewById(R.id.ivRemove).performClick();
        // The removal reaches the counters only after the looper runs.
        idle();
        assertEquals(19, gallery.globalImageCount);
        assertEquals(19, gallery.selectedImages.size());
        // selectedIds shrinks along with selectedImages, so each entry in the strip is tracked
        // both as an image and as an id.
        assertEquals(19, gallery.selectedIds.size());
        assertEquals("19 " + app.getString(R.string.photos), total.getText().toString());
        assertEquals(picksOfFirst - 1, folder.images.get(0).getSelectionCount());
        assertEquals(String.valueOf(picksOfFirst - 1), text(tile(cells, 0), R.id.tvSelectionCount));
        // With one slot free, the next tap is accepted again.
        tapImage(gallery, cells, 2);
        assertEquals(20, gallery.selectedImages.size());
    }

    @Test
    public void cameraTileTakesAPhotoIntoTheAppFolderAndItJoinsTheSelection() throws Exception {
        // One external storage, as on a phone: the one the app's folders were laid out under
        // (AppConstants is built once per JVM, while the host gives each test a new directory).
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConstants.OUTPUT_EDITED_IMAGES_PATH).getParentFile().toPath());
        GalleryActivity gallery = open(new Intent(app, GalleryActivity.class));
        tile(gallery.findViewById(R.id.rvAllPhotos), 0).performClick();
        // The camera intent is started from a task posted to the looper, so it is read only after
        // idling.
        idle();

        ShadowActivity.IntentForResult camera = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Request code 82 must be the same one passed to onActivityResult after recreation.
        assertEquals(82, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.cyvelia.photovideomaker.fileprovider", output.getAuthority());
        String path = gallery.capturedImagePath;
        // The photo's file is created in the app's images folder under the external storage set
        // above, and the Uri handed to the camera names that same file.
        assertEquals(new File(AppConstants.OUTPUT_IMAGES_PATH), new File(path).getParentFile());
        assertTrue(output.getPath().endsWith(new File(path).getName()));

        // The camera app writes its photo through the Uri and answers OK.
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            jpeg(Color.RED).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The phone turns meanwhile, so the gallery comes back as a new instance.
        gallery = controller.recreate().get();
        // The new instance must still know the captured path, because the result carries no data
        // intent.
        gallery.onActivityResult(82, Activity.RESULT_OK, null);
        // The result is not applied at once; idling for a second runs the delayed work that adds
        // the photo.
        assertEquals(0, gallery.selectedImages.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, gallery.selectedImages.size());
        assertEquals(path, gallery.selectedImages.get(0).getImagePath());
        assertTrue(new File(path).length() > 0);
        assertEquals(1, ((RecyclerView) gallery.findViewById(R.id.rvSelectedImage)).getAdapter().getItemCount());
    }

    @Test
    public void nextNeedsThreeImagesOrAnyInSelectMode() throws Exception {
        // The paths come back in newest-first order, which is also the order of tapping positions
        // 0, 1 and 2 below.
        List<String> paths = addImages(11, "Holiday", 3, 1000);
        GalleryActivity gallery = open(new Intent(app, GalleryActivity.class));
        View next = gallery.findViewById(R.id.tvNext);

        // With nothing picked, Next shows the zero-selection toast; with two picks it shows the
        // minimum-count toast and starts nothing.
        next.performClick();
        assertEquals(app.getString(R.string.image_selection_zero), ShadowToast.getTextOfLatestToast());
        RecyclerView cells = openFolder(gallery, 1).getView().findViewById(R.id.rvData);
        tapImage(gallery, cells, 0);
        tapImage(gallery, cells, 1);
        next.performClick();
        assertEquals(app.getString(R.string.image_selection), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(gallery).getNextStartedActivity());

        tapImage(gallery, cells, 2);
        next.performClick();
        Intent adjust = shadowOf(gallery).getNextStartedActivity();
        assertEquals(AdjustImagesActivity.class.getName(), adjust.getComponent().getClassName());
        // The paths are passed on in tap order.
        assertEquals(paths, adjust.getStringArrayListExtra(AppConstants.EXTRA_IMAGE_PATHS));
        assertTrue(gallery.isFinishing());

        // Opened from AdjustImages to add images: one image is enough and goes back as the result.
        GalleryActivity select = open(new Intent(app, GalleryActivity.class).putExtra(AppConstants.IS_SELECT_MODE, true));
        // Select mode is set by the IS_SELECT_MODE extra; one pick is enough, and it returns as
        // the result instead of starting AdjustImagesActivity.
        tapImage(select, openFolder(select, 1).getView().findViewById(R.id.rvData), 2);
        select.findViewById(R.id.tvNext).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals(Arrays.asList(paths.get(2)),
                shadowOf(select).getResultIntent().getStringArrayListExtra(AppConstants.EXTRA_IMAGE_PATHS));
        assertTrue(select.isFinishing());
        assertNull(shadowOf(select).getNextStartedActivity());
    }

    /** Writes count JPEGs of one bucket and serves them, newest first; returns their paths in that order. */
    private List<String> addImages(int bucketId, String name, int count, long dateAdded) throws Exception {
        File dir = new File(app.getCacheDir(), name);
        dir.mkdirs();
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = new File(dir, "img" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Each image gets a different red channel (0, 40, 80, ...), so the files differ.
                jpeg(Color.rgb(40 * i, 120, 200)).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Ids are bucketId * 100 + i, so they do not collide across the buckets used here, and
            // dateAdded - i makes img0 the newest: 1000, 999, 998.
            MediaProvider.ROWS.add(new Object[]{bucketId * 100 + i, file.getPath(), bucketId, name, dateAdded - i});
            paths.add(file.getPath());
        }
        return paths;
    }

    private static Bitmap jpeg(int colour) {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    /** Opens the gallery and waits for its folder grid to load. */
    private GalleryActivity open(Intent intent) {
        controller = Robolectric.buildActivity(GalleryActivity.class, intent).setup();
        GalleryActivity gallery = controller.get();
        RecyclerView grid = gallery.findViewById(R.id.rvAllPhotos);
        // The folder grid's adapter is set only once loading has finished, so a non-null adapter
        // marks the grid as ready.
        waitFor(() -> grid.getAdapter() != null);
        return gallery;
    }

    private PhotoDataFragment openFolder(GalleryActivity gallery, int position) {
        tile(gallery.findViewById(R.id.rvAllPhotos), position).performClick();
        return waitForFolder(gallery);
    }

    private PhotoDataFragment waitForFolder(GalleryActivity gallery) {
        idle();
        // A folder opens as a fragment in the container; assertNotNull fails the test if the tap
        // opened none.
        PhotoDataFragment folder = (PhotoDataFragment) gallery.getFragmentManager().findFragmentById(R.id.container);
        assertNotNull(folder);
        // The fragment's adapter is also filled by loading, so it is waited on the same way.
        waitFor(() -> folder.adapter != null);
        return folder;
    }

    private void tapImage(GalleryActivity gallery, RecyclerView cells, int position) {
        tile(cells, position).performClick();
        idle();
    }

    /** The item view at position, after laying out the screen as the phone draws it. */
    private View tile(RecyclerView list, int position) {
        View decor = list.getRootView();
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        // Robolectric does not lay out views by itself, so the whole window is measured and laid
        // out at screen size (1080x1920 for 360x640 dp at xxhdpi); without this,
        // findViewHolderForAdapterPosition returns null for every position.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no item at " + position, holder);
        return holder.itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the app's loading thread: idles the main looper until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        // Gives up after 10 seconds; each pass idles the looper and then sleeps 10 ms so the
        // loading thread can post its result.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A last idle runs whatever the delivery posted after the condition became true.
        idle();
    }
}
