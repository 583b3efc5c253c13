package com.cyvelia.photovideomaker.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.adapter.AllImageAdapter;
import com.cyvelia.photovideomaker.adapter.SelectedImageAdapter;
import com.cyvelia.photovideomaker.asynctask.DataLoadTask;
import com.cyvelia.photovideomaker.datalayers.model.AllImageModel;
import com.cyvelia.photovideomaker.fragment.PhotoDataFragment;
import com.cyvelia.photovideomaker.listeners.ActionListener;
import com.cyvelia.photovideomaker.listeners.ProgressListener;
import com.cyvelia.photovideomaker.listeners.SizeListener;
import com.cyvelia.photovideomaker.utils.AllImageQuery;
import com.cyvelia.photovideomaker.utils.AppConstants;
import com.cyvelia.photovideomaker.utils.view.CustomRecyclerView;

import java.io.File;
import java.util.ArrayList;

/**
 * This activity is used to display all the photos from external storage
 */

public class GalleryActivity extends BaseActivity implements SizeListener, ProgressListener {

    //initialising views using ButterKnife
    @BindView(R.id.rvAllPhotos)
    CustomRecyclerView rvAllPhotos;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    @BindView(R.id.rvSelectedImage)
    CustomRecyclerView rvSelectedImage;
    @BindView(R.id.tvTotalImg)
    AppCompatTextView tvTotalImg;
    private SelectedImageAdapter selectedImageAdapter;
    public ArrayList<AllImageModel> selectedImages = new ArrayList<>();        //passes Images selected by users
    public int globalImageCount = 0;
    public int globalVideoCount = 0;
    public ArrayList<Integer> selectedIds = new ArrayList<>();

    private ArrayList<AllImageModel> allImages = new ArrayList<>();

    Uri capturedImageUri;
    String capturedImagePath;

    PhotoDataFragment photoDataFragment;
    ArrayList<String> selectedImagePaths = new ArrayList<>();

    int captureIdCounter = 0;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_gallery;
    }

    @Override
    protected ActionListener getView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A gallery recreated while the camera app was open gets back the photo's path.
        if (savedInstanceState != null)
            capturedImagePath = savedInstanceState.getString("capturedImagePath");
        photoDataFragment = new PhotoDataFragment();
        loadFolderImages();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("capturedImagePath", capturedImagePath);
    }

    /**
     * If the launching intent carries AppConstants.IS_SELECT_MODE, any non-empty selection goes back to the
     * caller. Otherwise at least three images are needed to continue to AdjustImagesActivity. An
     * empty selection only shows the image_selection_zero message.
     */
    private void submitSelection() {
        if (!selectedImages.isEmpty()) {                                   //get ArrayList (selectedImages that the user selected from all photos) to AdjustImagesActivity
            if (getIntent().hasExtra(AppConstants.IS_SELECT_MODE)) {
                for (AllImageModel image : selectedImages) {
                    selectedImagePaths.add(image.getImagePath());
                }
                // The launching intent is reused as the result, so the extras it arrived with go
                // back together with the path list.
                Intent intent = getIntent();
                intent.putExtra(AppConstants.EXTRA_IMAGE_PATHS, selectedImagePaths);
                setResult(RESULT_OK, intent);
                finish();
            } else if (selectedImages.size() >= 3) {          //checking the number of photos selected
                for (AllImageModel image : selectedImages) {
                    selectedImagePaths.add(image.getImagePath());
                }
                Intent intent = new Intent(this, AdjustImagesActivity.class);
                intent.putExtra(AppConstants.EXTRA_IMAGE_PATHS, selectedImagePaths);
                startActivity(intent);
                finish();
            } else {
                showMessage(getString(R.string.image_selection), true);
            }
        } else {
            showMessage(getString(R.string.image_selection_zero), true);
        }
    }

    /**
     * This method launches the camera to capture an image
     * into a file passed to it through a content Uri
     */
    protected void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // createCaptureUri also sets capturedImagePath, so the Uri kept here and that path both
        // come from the second call. If it returns null, capturedImageUri keeps its previous
        // value.
        if (createCaptureUri() != null) {
            capturedImageUri = createCaptureUri();
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, capturedImageUri);
        // Request code 82 must match the check in onActivityResult.
        startActivityForResult(intent, 82);
    }

    /**
     * Builds a timestamped ".jpg" file name under AppConstants.OUTPUT_IMAGES_PATH and creates the folder if needed.
     * The authority must match the provider declared as package name + ".fileprovider". On any
     * exception it returns null and leaves capturedImagePath unchanged.
     */
    private Uri createCaptureUri() {
        File parentDir = new File(AppConstants.OUTPUT_IMAGES_PATH);
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
        String capturedImagePath = AppConstants.OUTPUT_IMAGES_PATH + File.separator + "img" + System.currentTimeMillis() + ".jpg";
        File newFile = new File(capturedImagePath);
        Uri imageUri = null;
        try {
            imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", newFile);
            this.capturedImagePath = capturedImagePath;
        } catch (Exception e) { }
        return imageUri;

    }

    /**
     * This method is used to load all images from external storage
     * It runs the loading task with AllImageQuery
     */
    @SuppressLint("StaticFieldLeak")
    private void loadFolderImages() {
        new DataLoadTask(findViewById(R.id.pbProgress), "folder", 0) {
            @Override
            protected void onPostExecute(ArrayList<AllImageModel> arrayList) {
                onImagesLoaded(arrayList);
            }

            protected void onImagesLoaded(ArrayList<AllImageModel> allImages) {
                super.onPostExecute(allImages);
                // The task can finish after the user has left, so UI work is skipped when the
                // activity is finishing or the progress bar is gone.
                if (!isFinishing() && findViewById(R.id.pbProgress) != null) {
                    findViewById(R.id.pbProgress).setVisibility(View.GONE);
                    // A placeholder with id -1 is always put at position 0, ahead of the loaded
                    // images, so the list is never empty once loading ends.
                    AllImageModel fake = new AllImageModel();
                    fake.setId(-1);
                    GalleryActivity.this.allImages.add(fake);
                    GalleryActivity.this.allImages.addAll(allImages);
                    setupAllPhotosList();
                }
            }
        }.execute(new AllImageQuery(GalleryActivity.this));
        // Runs straight after the task starts, not after it finishes, so selectedImageAdapter
        // exists before any selection or camera result arrives.
        setupSelectedList();
    }

    /**
     * This method sets the loaded list to the adapter.
     */
    private void setupAllPhotosList() {
        AllImageAdapter allImageAdapter = new AllImageAdapter(allImages, this, this);
        rvAllPhotos.setEmptyView(llEmptyViewMain);
        rvAllPhotos.setEmptyText(getString(R.string.image_not_found), false);
        rvAllPhotos.setAdapter(allImageAdapter);
    }

    private void setupSelectedList() {
        selectedImageAdapter = new SelectedImageAdapter(selectedImages, this, this);
        rvSelectedImage.setAdapter(selectedImageAdapter);
    }

    /**
     * This method is listener of the click of item of folder list
     * Type 0 opens the camera, otherwise the images of the bucket are shown.
     *
     * @param bucketId bucket id passed to the fragment
     * @param type     0 for the camera item
     */
    @Override
    public void onFolderSelected(int bucketId, int type) {
        if (type == 0) {
            openCamera();
        } else {
            showBucketFragment(bucketId);
        }
    }

    private void showBucketFragment(int bucketId) {
        Bundle bundle = new Bundle();
        bundle.putInt("bucketId", bucketId);
        // The same fragment instance is reused for every bucket; only its arguments change.
        photoDataFragment.setArguments(bundle);
        getFragmentManager()
                .beginTransaction()
                .replace(findViewById(R.id.container).getId(), photoDataFragment)
                .addToBackStack("Data")
                .commit();
    }

    /**
     * Adds an image to the selected photos list.
     */
    public void addSelectedImage(AllImageModel allImageModel) {
        selectedImages.add(allImageModel);
        selectedIds.add(allImageModel.getId());
        selectedImageAdapter.updateList(selectedImages);
        updateSelectedCountText();
        tvTotalImg.setVisibility(View.VISIBLE);
    }

    /**
     * Removes the selected image at the given position,
     * decreases its counters and refreshes the visible fragment.
     *
     * @param position position in the selected list
     */
    @Override
    public void onRemoveClicked(int position) {
        // The shared counter is decremented first, and that new value is stored on the removed
        // model.
        if (selectedImages.get(position).isVideo()) {
            selectedImages.get(position).setGlobalVideoCount(--globalVideoCount);
        } else {
            selectedImages.get(position).setGlobalImageCount(--globalImageCount);
        }
        selectedImages.get(position).setSelectionCount(selectedImages.get(position).getSelectionCount() - 1);
        // selectedIds and selectedImages are kept index-aligned. remove(int) removes by position
        // here, not by the Integer value.
        selectedIds.remove(position);
        // Removes by position, like selectedIds, so a repeated image loses the tapped entry.
        selectedImages.remove(position);
        selectedImageAdapter.updateList(selectedImages);
        // The visible bucket fragment is refreshed so its cells show the updated selection counts.
        PhotoDataFragment fragment = (PhotoDataFragment) getFragmentManager().findFragmentById(R.id.container);
        if (fragment != null && fragment.isVisible()) {
            fragment.refresh();
        }
        if (!selectedImages.isEmpty()) {
            updateSelectedCountText();
        } else {
            tvTotalImg.setVisibility(View.GONE);
        }
    }

    private void updateSelectedCountText() {
        if (selectedImages.size() == 1) {
            tvTotalImg.setText(selectedImages.size() + " " + getString(R.string.photo));
        } else {
            tvTotalImg.setText(selectedImages.size() + " " + getString(R.string.photos));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 82 is the request code used by openCamera.
        if (requestCode == 82 && resultCode == RESULT_OK) {
            AllImageModel model = new AllImageModel();
            model.setImagePath(capturedImagePath);
            // Captured images take ids from a local counter starting at 0, not from media store
            // ids.
            model.setId(captureIdCounter);
            captureIdCounter++;
            // The captured image is added only when the one-second timer finishes; onTick does
            // nothing.
            new CountDownTimer(1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    selectedImages.add(model);                                                     //added selected image to list
                    selectedIds.add(model.getId());
                    selectedImageAdapter.updateList(selectedImages);
                    updateSelectedCountText();
                    tvTotalImg.setVisibility(View.VISIBLE);
                }
            }.start();
        }
    }

    @OnClick({R.id.ivBack, R.id.tvNext})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.tvNext:
                submitSelection();
                break;
        }
    }

}
