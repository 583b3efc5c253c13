/*
 * Lets the user crop an image to a square, rotate it in 90-degree steps, and return the result as
 * a JPEG file. The path arrives as EXTRA_IMAGE_PATH and is turned into a content URI through
 * FileProvider. That URI is both displayed and used as the crop source. A successful crop is
 * written to the fixed CROPPED_FILE_PATH, replacing any earlier file, and that path is returned
 * with RESULT_OK.
 */
package com.cyvelia.photovideomaker.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.listeners.ActionListener;
import com.cyvelia.photovideomaker.utils.AdManager;
import com.cyvelia.photovideomaker.utils.AppConstants;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;

import java.io.File;
import java.io.FileOutputStream;

public class BackgroundCropActivity extends BaseActivity implements ActionListener {
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.tvNext)
    AppCompatTextView tvNext;
    @BindView(R.id.ivBg)
    CropImageView ivBg;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    /**
     * Both fields stay null when the intent has no EXTRA_IMAGE_PATH.
     */
    String imagePath;
    Uri imageUri;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_background_crop;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        AdManager.loadBannerAd(rlAds, this);
        tvToolbarTitle.setVisibility(View.GONE);
        tvNext.setText(getString(R.string.crop));
        // Fixes the crop frame to a square.
        ivBg.setCropMode(CropImageView.CropMode.SQUARE);
        loadImageFromIntent();
    }

    private void loadImageFromIntent() {
        if (getIntent().hasExtra(AppConstants.EXTRA_IMAGE_PATH)) {
            imagePath = getIntent().getStringExtra(AppConstants.EXTRA_IMAGE_PATH);
            // The authority is the package name plus ".fileprovider" and has to match a provider
            // declared for the app. getUriForFile throws IllegalArgumentException for files
            // outside that provider's configured paths.
            imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(imagePath));
            ivBg.setImageURI(imageUri);
        }
    }

    @OnClick({R.id.ivBack, R.id.tvNext, R.id.ivRotate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivRotate:
                // Each tap turns the image a further 90 degrees, so four taps bring it back to the
                // start.
                ivBg.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                break;
            case R.id.tvNext:
                cropAndSave();
                break;
        }
    }

    private void cropAndSave() {
        // Cropping reads from imageUri. An error is told to the user and the screen stays open.
        ivBg.crop(imageUri).execute(new CropCallback() {
            @Override
            public void onSuccess(Bitmap cropped) {
                saveBitmap(cropped);
            }

            @Override
            public void onError(Throwable e) {
                showMessage(getString(R.string.crop_failed), true);
            }
        });
    }

    private void saveBitmap(Bitmap bitmap) {
        // The output path is fixed, so each crop overwrites the previous one.
        File file = new File(AppConstants.CROPPED_FILE_PATH);
        if (file.exists()) file.delete();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Always JPEG at quality 100, whatever the format of the source image.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // The launching intent is reused to carry the cropped file's path. If writing throws,
            // no result is set, the user is told and the screen stays open.
            Intent intent = getIntent();
            intent.putExtra(AppConstants.EXTRA_IMAGE_PATH, file.getPath());
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            showMessage(getString(R.string.crop_failed), true);
        }
    }

    @Override
    public void onAction() {
        AdManager.loadBannerAd(rlAds, this);
    }

    @Override
    protected ActionListener getView() {
        return this;
    }
}
