/*
 * Lets the user review, reorder, remove, edit and add images, then either start
 * VideoCreateActivity or hand the list back to the screen that opened it. Paths come from the
 * launching intent, and only files that exist are kept; setupRecycler then passes them to
 * ImageAdapter. The activity gives itself to the adapter for each of the four callback interfaces,
 * so drag starts, removals, edits and list replacements come back through startDrag,
 * onRemoveClicked, onEditClicked and setImagePaths. Gallery picks (request 38) are appended to the
 * list, and edits (request 376) replace the entry at selectedPosition.
 */
package com.cyvelia.photovideomaker.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.adapter.ImageAdapter;
import com.cyvelia.photovideomaker.callbacks.DragStartListener;
import com.cyvelia.photovideomaker.callbacks.ImageListCallback;
import com.cyvelia.photovideomaker.callbacks.ItemMoveCallback;
import com.cyvelia.photovideomaker.listeners.ActionListener;
import com.cyvelia.photovideomaker.listeners.IntPairListener;
import com.cyvelia.photovideomaker.utils.AdManager;
import com.cyvelia.photovideomaker.utils.AppConstants;
import com.cyvelia.photovideomaker.utils.DialogUtils;
import com.cyvelia.photovideomaker.utils.NativeAdHelper;
import com.cyvelia.photovideomaker.utils.view.CustomRecyclerView;
import com.facebook.ads.NativeAdLayout;

import java.io.File;
import java.util.ArrayList;

public class AdjustImagesActivity extends BaseActivity implements ImageListCallback, DragStartListener, IntPairListener, ActionListener {
    @BindView(R.id.rvImages)
    CustomRecyclerView rvImages;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.tvNext)
    AppCompatTextView tvNext;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    @BindView(R.id.fb_native_ad_container)
    NativeAdLayout fb_native_ad_container;
    /**
     * The list being arranged. Removals and activity results change it in place and then call
     * notifyDataSetChanged. setImagePaths is the only method that swaps the reference.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    ImageAdapter adapter;
    private ItemTouchHelper itemTouchHelper;
    /**
     * True when the intent's EXTRA_IS_EDIT flag is true. In that mode proceed returns the list as
     * a result instead of starting VideoCreateActivity, and back closes the screen without asking.
     */
    boolean resultMode = false;
    /**
     * Index of the image sent to ImageEditActivity. onActivityResult reads it for request 376 to
     * know which entry the edited path replaces.
     */
    int selectedPosition;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_adjust_images;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first because it fills imagePaths, which setupRecycler then passes to
        // the adapter.
        initViews();
        setupRecycler();
    }

    private void initViews() {
        tvToolbarTitle.setVisibility(View.GONE);
        NativeAdHelper.loadNativeAd(fb_native_ad_container, this);
        AdManager.loadInterstitialAd(this);
        // Stale paths are dropped. For example, three incoming paths with one deleted file leave
        // two entries.
        if (getIntent().hasExtra(AppConstants.EXTRA_IMAGE_PATHS)) {
            for (String imagePath : getIntent().getStringArrayListExtra(AppConstants.EXTRA_IMAGE_PATHS)) {
                File file = new File(imagePath);
                if (file.exists()) {
                    imagePaths.add(imagePath);
                }
            }
        }
        // The "done" label is set only when the flag is true. resultMode copies the same flag and
        // stays false when the extra is absent.
        if (getIntent().hasExtra(AppConstants.EXTRA_IS_EDIT)) {
            if (getIntent().getBooleanExtra(AppConstants.EXTRA_IS_EDIT, false)) {
                tvNext.setText(getString(R.string.done));
            }
            resultMode = getIntent().getBooleanExtra(AppConstants.EXTRA_IS_EDIT, false);
        }
    }

    private void setupRecycler() {
        rvImages.setEmptyView(llEmptyViewMain);
        rvImages.setEmptyText(getString(R.string.no_images_added), false);
        adapter = new ImageAdapter(this, this, this, this);
        // ItemMoveCallback wraps the adapter so that drag gestures handled by itemTouchHelper
        // reach it. startDrag below hands a view holder to this helper.
        ItemMoveCallback callback = new ItemMoveCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(rvImages);
        rvImages.setAdapter(adapter);
        adapter.setImages(imagePaths);
    }

    @Override
    public void setImagePaths(ArrayList<String> imagePaths) {
        this.imagePaths = imagePaths;
        adapter.setImages(imagePaths);
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onRemoveClicked(int position) {
        // remove(Object) deletes the first equal string. With duplicates, for ["a","b","a"] and
        // position 2, index 0 is removed, leaving ["b","a"].
        imagePaths.remove(imagePaths.get(position));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onEditClicked(int position) {
        selectedPosition = position;
        // Request code 376 links the edit result back to onActivityResult, which writes the
        // returned path at selectedPosition.
        startActivityForResult(new Intent(this, ImageEditActivity.class)

                .putExtra(AppConstants.EXTRA_IMAGE_PATH, imagePaths.get(position)), 376);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result of the gallery opened in select mode. The returned paths are appended after
            // the existing ones without any existence or duplicate check.
            case 38:
                if (resultCode == RESULT_OK) {
                    imagePaths.addAll(data.getStringArrayListExtra(AppConstants.EXTRA_IMAGE_PATHS));
                    adapter.notifyDataSetChanged();
                }
                break;
            case 376:
                if (resultCode == RESULT_OK) {
                    imagePaths.set(selectedPosition, data.getStringExtra(AppConstants.EXTRA_IMAGE_PATH));
                    adapter.notifyDataSetChanged();
                }
        }
    }

    @OnClick({R.id.ivBack, R.id.tvNext, R.id.ivAdd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.tvNext:
                proceed();
                break;
            case R.id.ivAdd:
                startActivityForResult(new Intent(AdjustImagesActivity.this, GalleryActivity.class)

                        .putExtra(AppConstants.IS_SELECT_MODE, true), 38);
                break;
        }
    }

    private void proceed() {
        // at least three images are required
        if (imagePaths.isEmpty() || imagePaths.size() < 3) {
            showMessage(getString(R.string.no_selected_images), true);
            return;
        }
        // In result mode the launching intent is reused to carry the possibly reordered list back.
        // Otherwise the list goes to VideoCreateActivity. The screen finishes in both cases.
        if (resultMode) {
            Intent intent = getIntent();
            intent.putExtra(AppConstants.EXTRA_IMAGE_PATHS, imagePaths);
            setResult(RESULT_OK, intent);
        } else {
            startActivity(new Intent(this, VideoCreateActivity.class).putExtra(AppConstants.EXTRA_IMAGE_PATHS, imagePaths));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Only outside result mode, and only with a non-empty list, does back ask for
        // confirmation. In result mode no result is set, so the caller receives RESULT_CANCELED.
        if (!resultMode) {
            if (imagePaths.isEmpty()) {
                finish();
            } else {
                DialogUtils.showConfirmDialog(this, getString(R.string.discard_msg_images), this::onDiscardConfirmed);
            }
        } else {
            finish();
        }
    }

    /**
     * Closes the screen, then shows the interstitial that was loaded in initViews or onAction.
     */
    private void onDiscardConfirmed(View view) {
        finish();
        AdManager.showInterstitialAd(this);
    }

    /**
     * Reloads the native and interstitial ads in the same way initViews does. getView returns this
     * activity as the ActionListener.
     */
    @Override
    public void onAction() {
        NativeAdHelper.loadNativeAd(fb_native_ad_container, this);
        AdManager.loadInterstitialAd(this);
    }

    @Override
    protected ActionListener getView() {
        return this;
    }
}
