/*
 * Runs an image editor: the path from the launching intent is decoded off the main thread into a
 * downscaled, EXIF-rotated bitmap, which becomes currentBitmap and sets the size of the sticker
 * overlay. Filters are never written into currentBitmap. Each rotation, flip or filter choice
 * re-renders the display from currentBitmap using selectedFilter, whose index must match the order
 * of the previews built in buildFilterBitmaps. Bundled stickers, text images from TextActivity and
 * gallery pictures are added as stickers over the image. Saving captures rlView, stores it through
 * AppUtils and returns the file name to the caller with RESULT_OK.
 */
package com.cyvelia.photovideomaker.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.adapter.FilterAdapter;
import com.cyvelia.photovideomaker.adapter.StickerAdapter;
import com.cyvelia.photovideomaker.listeners.ActionListener;
import com.cyvelia.photovideomaker.listeners.ItemStateListener;
import com.cyvelia.photovideomaker.utils.AppConstants;
import com.cyvelia.photovideomaker.utils.AppUtils;
import com.cyvelia.photovideomaker.utils.DialogUtils;
import com.cyvelia.photovideomaker.utils.view.CustomRecyclerView;
import com.uvstudio.him.photofilterlibrary.PhotoFilter;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class ImageEditActivity extends BaseActivity implements ItemStateListener {
    StickerAdapter stickerAdapter;
    /**
     * Index into the cases of applyFilter; it starts at 0, which shows the unfiltered image.
     */
    int selectedFilter;
    String imagePath;
    PhotoFilter photoFilter;
    /**
     * Working image with rotations and flips applied but no filter; it stays null until
     * ImageLoadTask finishes, or for good if the intent carries no image path.
     */
    Bitmap currentBitmap;
    FilterAdapter filterAdapter;
    /**
     * Filter previews in the same order as the cases of applyFilter, so the position the adapter
     * reports selects the matching filter.
     */
    ArrayList<Bitmap> filterBitmaps = new ArrayList<>();
    ArrayList<Drawable> stickerDrawables = new ArrayList<>();

    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.svStickers)
    StickerView svStickers;
    @BindView(R.id.ivImg)
    AppCompatImageView ivImg;

    @BindView(R.id.rlLoading)
    RelativeLayout rlLoading;
    @BindView(R.id.ivFilter)
    AppCompatImageView ivFilter;
    @BindView(R.id.ivText)
    AppCompatImageView ivText;
    @BindView(R.id.ivSticker)
    AppCompatImageView ivSticker;
    @BindView(R.id.ivTools)
    AppCompatImageView ivTools;
    @BindView(R.id.rvFilter)
    CustomRecyclerView rvFilter;
    @BindView(R.id.rvSticker)
    CustomRecyclerView rvSticker;
    @BindView(R.id.rlSticker)
    RelativeLayout rlSticker;
    @BindView(R.id.rlView)
    RelativeLayout rlView;
    @BindView(R.id.rlBottom)
    RelativeLayout rlBottom;
    @BindView(R.id.llTools)
    LinearLayout llTools;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_image_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup only starts the image load; the filter list is built later in onImageDecoded, once
        // a bitmap exists.
        initViews();
    }

    private void initViews() {
        // Created first because both the load task's completion and applyFilter use it.
        photoFilter=new PhotoFilter();
        setupToolbar();
        loadImageFromIntent();
        setupStickerView();
        // The drawables must be loaded before setupStickerList hands the list to the adapter.
        loadStickerDrawables();
        setupStickerList();
    }

    private void setupToolbar() {
        tbMain.setBackgroundColor(getResources().getColor(R.color.gray_light));
        tvToolbarTitle.setVisibility(View.GONE);
        ivBack.setColorFilter(getResources().getColor(R.color.purple_dark));
    }

    private void loadImageFromIntent() {
        // Without this extra no load task runs, so currentBitmap stays null.
        if (getIntent().hasExtra(AppConstants.EXTRA_IMAGE_PATH)) {
            imagePath = getIntent().getStringExtra(AppConstants.EXTRA_IMAGE_PATH);
            new ImageLoadTask().execute();
        }
    }

    private void setupStickerView() {

        // Delete, zoom and horizontal-flip handles sit on three corners of the selected sticker.
        @SuppressLint("ResourceType") BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp),
                BitmapStickerIcon.LEFT_TOP);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp),
                BitmapStickerIcon.RIGHT_BOTOM);
        zoomIcon.setIconEvent(new ZoomIconEvent());


        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp),
                BitmapStickerIcon.RIGHT_TOP);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        svStickers.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
        // A colour of 0 is fully transparent, so the photo in ivImg shows through under the
        // stickers.
        svStickers.setBackgroundColor(0);
        svStickers.setLocked(false);
        svStickers.setConstrained(true);
    }

    /**
     * Appends to the list without clearing it; FilterLoadTask clears it first, and ImageLoadTask
     * calls this only once. Index 0 is the source itself, and each later index must stay aligned
     * with the same case in applyFilter.
     */
    private void buildFilterBitmaps(Bitmap src) {
        filterBitmaps.add(src);
        filterBitmaps.add(photoFilter.fourteen(this, src));
        filterBitmaps.add(photoFilter.two(this, src));
        filterBitmaps.add(photoFilter.three(this, src));
        filterBitmaps.add(photoFilter.five(this, src));
        filterBitmaps.add(photoFilter.six(this, src));
        filterBitmaps.add(photoFilter.eight(this, src));
        filterBitmaps.add(photoFilter.ten(this, src));
        filterBitmaps.add(photoFilter.eleven(this, src));
        filterBitmaps.add(photoFilter.twelve(this, src));
        filterBitmaps.add(photoFilter.thirteen(this, src));
        filterBitmaps.add(photoFilter.one(this, src));
        filterBitmaps.add(photoFilter.sixteen(this, src));
        filterBitmaps.add(photoFilter.four(this, src));
    }

    private void setupFilterList() {
        filterAdapter = new FilterAdapter(this,this);
        rvFilter.setAdapter(filterAdapter);
        // Hands over the shared list, which FilterLoadTask later clears and refills.
        filterAdapter.setBitmaps(filterBitmaps);
    }

    private void loadStickerDrawables() {
        // Thirty-six bundled stickers, stored in the order the adapter's positions use.
        stickerDrawables.add(this.getResources().getDrawable(R.drawable.sticker_1));
        stickerDrawables.add(this.getResources().getDrawable(R.drawable.sticker_2));
        stickerDrawables.add(this.getResources().getDrawable(R.drawable.sticker_3));
        stickerDrawables.add(this.getResources().getDrawable(R.drawable.sticker_4));
        stickerDrawables.add(this.getResources().getDrawable(R.drawable.sticker_5));
        stickerDrawables.add(this.getResources().getDrawable(R.drawable.sticker_6));
        stickerDrawables.add(this.getResources().getDrawable(R.drawable.sticker_7));
        stickerDrawables.add(this.getResources().getDrawable(R.drawable.sticker_8));
        stickerDrawables.add(this.getResources().getDrawable(R.drawable.sticker_9));
        stickerDrawables.add(this.getResources().getDrawable(R.drawable.sticker_10));
        stickerDrawables.add(this.getResources().getDrawable(R.drawable.sticker_11));
        stickerDrawables.add(this.getResources().getDrawable(R.drawable.sticker_12));
        stickerDrawables.add(this.getResources().getDrawable(R.drawable.sticker_13));
        stickerDrawables.add(this.getResources().getDrawable(R.drawable.sticker_14));
        stickerDrawables.add(this.getResources().getDrawable(R.drawable.sticker_15));
        stickerDrawables.add(this.getResources().getDrawable(R.drawable.sticker_16));
        stickerDrawables.add(this.getResources().getDrawable(R.drawable.sticker_17));
        stickerDrawables.add(this.getResources().getDrawable(R.drawable.sticker_18));
        stickerDrawables.add(this.getResources().getDrawable(R.drawable.sticker_19));
        stickerDrawables.add(this.getResources().getDrawable(R.drawable.sticker_20));
        stickerDrawables.add(this.getResources().getDrawable(R.drawable.sticker_21));
        stickerDrawables.add(this.getResources().getDrawable(R.drawable.sticker_22));
        stickerDrawables.add(this.getResources().getDrawable(R.drawable.sticker_23));
        stickerDrawables.add(this.getResources().getDrawable(R.drawable.sticker_24));
        stickerDrawables.add(this.getResources().getDrawable(R.drawable.sticker_25));
        stickerDrawables.add(this.getResources().getDrawable(R.drawable.sticker_26));
        stickerDrawables.add(this.getResources().getDrawable(R.drawable.sticker_27));
        stickerDrawables.add(this.getResources().getDrawable(R.drawable.sticker_28));
        stickerDrawables.add(this.getResources().getDrawable(R.drawable.sticker_29));
        stickerDrawables.add(this.getResources().getDrawable(R.drawable.sticker_30));
        stickerDrawables.add(this.getResources().getDrawable(R.drawable.sticker_31));
        stickerDrawables.add(this.getResources().getDrawable(R.drawable.sticker_32));
        stickerDrawables.add(this.getResources().getDrawable(R.drawable.sticker_33));
        stickerDrawables.add(this.getResources().getDrawable(R.drawable.sticker_34));
        stickerDrawables.add(this.getResources().getDrawable(R.drawable.sticker_35));
        stickerDrawables.add(this.getResources().getDrawable(R.drawable.sticker_36));
    }

    private void setupStickerList() {
        stickerAdapter = new StickerAdapter(this,this);
        rvSticker.setAdapter(stickerAdapter);
        stickerAdapter.setStickers(stickerDrawables);
    }

    @Override
    public void onFilterSelected(int position) {
        // The filter is applied to the unfiltered currentBitmap, so choosing one filter after
        // another replaces the effect rather than stacking it.
        selectedFilter = position;
        applyFilter(currentBitmap);
    }

    @Override
    public void onStickerSelected(int position) {
        // Each tap wraps the shared drawable in a new sticker, so one picture can be placed
        // several times.
        Drawable drawable = stickerDrawables.get(position);
        svStickers.addSticker(new DrawableSticker(drawable));
    }

    private void hideToolPanels() {
        // INVISIBLE keeps the panels' layout space, unlike GONE.
        rvFilter.setVisibility(View.INVISIBLE);
        rlSticker.setVisibility(View.INVISIBLE);
        llTools.setVisibility(View.INVISIBLE);
    }

    private void resetToolColors() {
        ivFilter.setColorFilter(getResources().getColor(R.color.gray));
        ivText.setColorFilter(getResources().getColor(R.color.gray));
        ivSticker.setColorFilter(getResources().getColor(R.color.gray));
        ivTools.setColorFilter(getResources().getColor(R.color.gray));
    }

    @OnClick({R.id.rlImg, R.id.rlBottom, R.id.ivFilter, R.id.ivSticker, R.id.tvSave, R.id.ivImageSticker,
            R.id.ivTools, R.id.ivRotateLeft, R.id.ivRotateRight, R.id.ivRotateHorizontal,
            R.id.ivRotateVertical, R.id.ivText, R.id.ivBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // rlBottom is bound here but has no case, so a tap on it does nothing in this handler.
            case R.id.tvSave:
                saveAndFinish();
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivText:
                openText();
                break;
            case R.id.ivTools:
                openTools();
                break;
            case R.id.ivSticker:
                openStickers();
                break;
            case R.id.ivFilter:
                openFilters();
                break;
            case R.id.ivImageSticker:
                // 879 is matched in onActivityResult to add the picked gallery image as a sticker.
                startActivityForResult(new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 879);
                break;
            case R.id.ivRotateRight:
                // Rotates clockwise by 90; the left button uses 270 to turn the other way.
                rotateImage(90);
                break;
            case R.id.ivRotateHorizontal:
                flipImage();
                break;
            case R.id.ivRotateLeft:
                rotateImage(270);
                break;
            case R.id.ivRotateVertical:
                // The "vertical" button rotates by 180 rather than flipping.
                rotateImage(180);
                break;
            case R.id.rlImg:
                // Tapping the image area hides the whole bottom panel.
                rlBottom.setVisibility(View.GONE);
                break;
        }
    }

    private void openText() {
        rlBottom.setVisibility(View.GONE);
        resetToolColors();
        ivText.setColorFilter(getResources().getColor(R.color.purple_dark));
        hideToolPanels();
        Intent intent = new Intent(this, TextActivity.class);
        // 28 is the request code that onActivityResult uses to read the rendered text bitmap from
        // TextActivity.
        startActivityForResult(intent, 28);
        overridePendingTransition(R.anim.enter_from_right, R.anim.enter_from_right);
    }

    private void openTools() {
        resetToolColors();
        ivTools.setColorFilter(getResources().getColor(R.color.purple_dark));
        hideToolPanels();
        rlBottom.setVisibility(View.VISIBLE);
        llTools.setVisibility(View.VISIBLE);
    }

    private void openStickers() {
        resetToolColors();
        hideToolPanels();
        rlBottom.setVisibility(View.VISIBLE);
        ivSticker.setColorFilter(getResources().getColor(R.color.purple_dark));
        rlSticker.setVisibility(View.VISIBLE);
    }

    private void openFilters() {
        resetToolColors();
        rlBottom.setVisibility(View.VISIBLE);
        ivFilter.setColorFilter(getResources().getColor(R.color.purple_dark));
        // Filter previews are rebuilt from currentBitmap on each open, so they reflect any
        // rotation or flip done since the last time.
        new FilterLoadTask().execute();
    }

    private void saveAndFinish() {
        // Locks the sticker view before rlView is captured.
        svStickers.setLocked(true);
        // Captures the whole rlView, so the filtered photo and all placed stickers are merged into
        // the saved image.
        String fileName = AppUtils.saveBitmap(this,AppUtils.getBitmapFromView(rlView));
        Intent intent = getIntent();
        // The result goes back through the intent that started this activity, so the caller reads
        // the saved file name under the same key it used to pass the path in.
        intent.putExtra(AppConstants.EXTRA_IMAGE_PATH, fileName);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Sizes the sticker overlay to the bitmap's pixel size, centred, so stickers line up with the
     * displayed image; it must be called again whenever currentBitmap changes shape.
     */
    private void setCanvasSize(int width, int height) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        svStickers.setLayoutParams(layoutParams);
    }

    private void rotateImage(int degrees) {
        // The transform goes into the unfiltered currentBitmap; the filter is applied again to the
        // result so the view keeps the chosen effect.
        currentBitmap = AppUtils.rotateBitmap(currentBitmap, degrees);
        applyFilter(currentBitmap);
        // A 90 or 270 degree turn swaps width and height, for example 1080x1440 becomes 1440x1080,
        // so the overlay is resized to match.
        setCanvasSize(currentBitmap.getWidth(), currentBitmap.getHeight());
    }

    private void showImage(Bitmap bitmap) {
        ivImg.setImageBitmap(bitmap);
    }

    /**
     * Runs the filter at every call rather than caching it. The filtered bitmap is only displayed,
     * and currentBitmap stays unfiltered. Any index outside 0 to 13 leaves the current display
     * unchanged.
     */
    private void applyFilter(Bitmap currentBitmap) {
        switch (selectedFilter) {
            case 0:
                showImage(currentBitmap);
                break;
            case 1:
                showImage(photoFilter.fourteen(this,currentBitmap));
                break;
            case 2:
                showImage(photoFilter.two(this,currentBitmap));
                break;
            case 3:
                showImage(photoFilter.three(this,currentBitmap));
                break;
            case 4:
                showImage(photoFilter.five(this,currentBitmap));
                break;
            case 5:
                showImage(photoFilter.six(this,currentBitmap));
                break;
            case 6:
                showImage(photoFilter.eight(this,currentBitmap));
                break;
            case 7:
                showImage(photoFilter.ten(this,currentBitmap));
                break;
            case 8:
                showImage(photoFilter.eleven(this,currentBitmap));
                break;
            case 9:
                showImage(photoFilter.twelve(this,currentBitmap));
                break;
            case 10:
                showImage(photoFilter.thirteen(this,currentBitmap));
                break;
            case 11:
                showImage(photoFilter.one(this,currentBitmap));
                break;
            case 12:
                showImage(photoFilter.sixteen(this,currentBitmap));
                break;
            case 13:
                showImage(photoFilter.four(this,currentBitmap));
                break;
            default:
                break;
        }
    }

    private void flipImage() {
        // Same order as rotateImage: transform, re-filter, then resize the overlay.
        currentBitmap = AppUtils.flipBitmap(currentBitmap);
        applyFilter(currentBitmap);
        setCanvasSize(currentBitmap.getWidth(), currentBitmap.getHeight());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 28:
                if (resultCode == RESULT_OK) {
                    // TextActivity hands its image back through a static field instead of the
                    // result intent.
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), TextActivity.resultBitmap);
                    svStickers.addSticker(new DrawableSticker(drawable));
                }
                break;
            case 879:
                if (resultCode == RESULT_OK) {
                    // Clears the highlighted bundled sticker, because the new sticker came from
                    // the gallery instead.
                    stickerAdapter.selectedPosition=-1;
                    stickerAdapter.notifyDataSetChanged();
                    String fileName=AppUtils.getPathFromUri(this,data.getData());
                    // Decodes the picked file from its path into a drawable before it becomes a
                    // sticker.
                    BitmapDrawable drawable = new BitmapDrawable(getResources(),fileName);
                    svStickers.addSticker(new DrawableSticker(drawable));
                }
                break;
        }
    }

    @Override
    protected ActionListener getView() {
        // Returns null: this screen provides no ActionListener.
        return null;
    }

    @SuppressLint("StaticFieldLeak")
    class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the loading overlay on the main thread before decoding starts.
            rlLoading.setVisibility(View.VISIBLE);
        }

        protected Bitmap decodeImage(Void... voids) {
            // Runs on the background thread; decoding and scaling are the slow part of opening the
            // screen.
            return decodeScaledBitmap(imagePath);
        }

        protected void onImageDecoded(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // On a failed decode finish() is called first, which makes isFinishing() true below,
            // so the null bitmap is never used.
            if (bitmap == null) {
                showMessage(getString(R.string.failed_load_image), true);
                finish();
            }
            if (!isFinishing()) {
                currentBitmap = bitmap;
                ivImg.setImageBitmap(currentBitmap);
                setCanvasSize(currentBitmap.getWidth(), currentBitmap.getHeight());
                // The first filter previews are built here on the main thread, once the bitmap
                // exists.
                buildFilterBitmaps(currentBitmap);
                setupFilterList();
                rlLoading.setVisibility(View.GONE);
            }
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // Delegates to decodeImage and onImageDecoded, which keep the real work out of the
            // framework callbacks.
            return decodeImage(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            onImageDecoded(result);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class FilterLoadTask extends AsyncTask<Void, Void, Void> {
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides every panel, including the filter list, while the previews are regenerated.
            hideToolPanels();
        }

        protected Void applyFilters(Void... voids) {
            // Clears the list first, since buildFilterBitmaps only appends; this runs on the
            // background thread.
            filterBitmaps.clear();
            buildFilterBitmaps(currentBitmap);
            return null;
        }

        protected void showFilterList(Void aVoid) {
            super.onPostExecute(aVoid);
            if (!isFinishing()) {
                // Skipped if the activity is closing, so the list is not touched after finish.
                rvFilter.setVisibility(View.VISIBLE);
                filterAdapter.setBitmaps(filterBitmaps);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            return applyFilters(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            showFilterList(result);
        }
    }

    // Decodes the image scaled to fit 1080x1920, applies its EXIF rotation and re-encodes it as JPEG;
    // returns null if the image could not be decoded or the target bitmap allocated.
    public Bitmap decodeScaledBitmap(String pathName) {
        // The first decode only reads the image size into options and returns no pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);
        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;
        float maxHeight = 1920.0f;
        float maxWidth = 1080.0f;
        // 0.5625 is 1080/1920: a narrower image is limited by height, a wider one by width. Images
        // within both limits keep their size.
        float aspectRatio = (float) actualWidth / actualHeight;
        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            if (aspectRatio < 0.5625f) {
                // Example: 1000x4000 has ratio 0.25, so width becomes 1920/4000*1000 = 480 and
                // height 1920.
                actualWidth = (int) (maxHeight / actualHeight * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (aspectRatio > 0.5625f) {
                // Example: 3000x4000 has ratio 0.75, so height becomes 1080/3000*4000 = 1440 and
                // width 1080.
                actualHeight = (int) (maxWidth / actualWidth * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;
            }
        }
        // Set while options still hold the full size from the bounds pass, so the sample size
        // compares the original dimensions with the target.
        options.inSampleSize = calculateSampleSize(options, actualWidth, actualHeight);
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16384];
        try {
            // An OutOfMemoryError leaves bitmap null, which skips the drawing block and returns
            // null.
            bitmap = BitmapFactory.decodeFile(pathName, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        Bitmap result = null;
        Bitmap scaledBitmap;
        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            scaledBitmap = null;
        }
        // After the real decode, outWidth and outHeight hold the sampled size, so these ratios
        // stretch the decoded bitmap up to exactly actualWidth by actualHeight.
        float ratioX = (float) actualWidth / options.outWidth;
        float ratioY = (float) actualHeight / options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);
        if (scaledBitmap != null && bitmap != null) {
            Canvas canvas = new Canvas(scaledBitmap);
            canvas.setMatrix(scaleMatrix);
            // FILTER_BITMAP_FLAG smooths the bitmap when the scale matrix stretches it. The bitmap
            // is drawn centred on the canvas, and the matrix scales it about that centre.
            canvas.drawBitmap(bitmap, middleX - (bitmap.getWidth() / 2), middleY - (bitmap.getHeight() / 2), new Paint(Paint.FILTER_BITMAP_FLAG));
            try {
                // Applies the EXIF rotation. If the EXIF data cannot be read, the scaled bitmap is
                // kept unrotated.
                scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), getMatrix(new ExifInterface(pathName).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)), true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A JPEG round trip at quality 85; the result is a new bitmap decoded from those
            // bytes.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            byte[] byteArray = out.toByteArray();
            result = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        }
        return result;
    }

    /**
     * EXIF orientations 6, 3 and 8 map to clockwise turns of 90, 180 and 270 degrees. Any other
     * value, including the default 0 when the tag is missing, gives the identity matrix, so
     * mirrored orientations are not handled.
     */
    private Matrix getMatrix(int orientation) {
        Matrix matrix = new Matrix();
        if (orientation == 6) {
            matrix.postRotate(90.0f);
        } else if (orientation == 3) {
            matrix.postRotate(180.0f);
        } else if (orientation == 8) {
            matrix.postRotate(270.0f);
        }
        return matrix;
    }

    private int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // The smaller of the two ratios is used, so the decoded image stays at least about as
        // large as the target on one side.
        if (height > reqHeight || width > reqWidth) {
            // Example: 3000x4000 with target 1080x1440 gives round(2.78) = 3 for both ratios, so
            // the start value is 3.
            int heightRatio = Math.round((float) height / reqHeight);
            int widthRatio = Math.round((float) width / reqWidth);
            if (heightRatio < widthRatio) {
                inSampleSize = heightRatio;
            } else {
                inSampleSize = widthRatio;
            }
        }
        // With the example above, 12,000,000 pixels over 3*3 is about 1,333,333, under the cap of
        // 1080*1440*2 = 3,110,400, so the sample size stays 3.
        float totalPixels = (float) (width * height);
        // Grow the sample size until the decoded bitmap holds at most twice the requested pixel count
        for (float totalReqPixelsCap = reqWidth * reqHeight * 2; totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap; inSampleSize++) {
        }
        return inSampleSize;
    }

    private void onDiscardConfirmed(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Both the system back button and ivBack arrive here; the activity closes only after the
        // dialog is confirmed.
        DialogUtils.showConfirmDialog(this, getString(R.string.discard_msg_img), view -> onDiscardConfirmed(view));
    }
}
