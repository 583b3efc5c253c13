/*
 * Builds the "My work" list from files in the saved-video folder and handles opening, multi-select
 * deletion and leaving the screen, loading native and interstitial ads along the way. onResume
 * rebuilds videoList from disk and attaches a fresh VideoAdapter each time, so files created or
 * removed elsewhere show on return. The adapter reports taps through SelectionListener, and
 * selectedVideos holds the same VideoModel objects as videoList, which lets removeAll drop them
 * after deletion.
 */
package com.cyvelia.photovideomaker.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.adapter.VideoAdapter;
import com.cyvelia.photovideomaker.datalayers.model.VideoModel;
import com.cyvelia.photovideomaker.listeners.ActionListener;
import com.cyvelia.photovideomaker.listeners.SelectionListener;
import com.cyvelia.photovideomaker.utils.AdManager;
import com.cyvelia.photovideomaker.utils.AppConstants;
import com.cyvelia.photovideomaker.utils.DateUtils;
import com.cyvelia.photovideomaker.utils.DialogUtils;
import com.cyvelia.photovideomaker.utils.NativeAdHelper;
import com.cyvelia.photovideomaker.utils.view.CustomRecyclerView;
import com.facebook.ads.NativeAdLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists saved videos, newest first. onSelectionStarted starts selection mode for deletion; outside
 * that mode a toggle opens the video.
 */
public class SavedVideosActivity extends BaseActivity implements SelectionListener, ActionListener {
    VideoAdapter adapter;
    /**
     * Adapter positions passed to onToggled, onSelectionStarted and openVideo index into this
     * list.
     */
    ArrayList<VideoModel> videoList = new ArrayList<>();
    ArrayList<VideoModel> selectedVideos = new ArrayList<>();
    /**
     * Set when a toggle opens a video; while true, leaving the screen skips the interstitial ad.
     */
    boolean videoOpened = false;
    @BindView(R.id.rvVideos)
    CustomRecyclerView rvVideos;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.ivDelete)
    AppCompatImageView ivDelete;
    @BindView(R.id.tvNext)
    AppCompatTextView tvNext;
    @BindView(R.id.ivAdd)
    AppCompatImageView ivAdd;
    @BindView(R.id.fb_native_ad_container)
    NativeAdLayout fb_native_ad_container;
    /**
     * The flag is static, so it is shared by all instances. onSelectionStarted sets it,
     * clearSelection resets it, and each new screen starts out of selection mode.
     */
    public static boolean selectionMode;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_saved_videos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectionMode = false;
        setupAds();
    }

    private void setupAds() {
        NativeAdHelper.loadNativeAd(fb_native_ad_container, this);
        AdManager.loadInterstitialAd(this);
        tvNext.setVisibility(View.GONE);
        tvToolbarTitle.setText(getString(R.string.my_work));
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadVideos();
        // loadVideos runs first so the new adapter receives the already refreshed list.
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        rvVideos.setEmptyView(llEmptyViewMain);
        rvVideos.setEmptyText(getString(R.string.no_video_created), false);
        adapter = new VideoAdapter(this, this);
        rvVideos.setAdapter(adapter);
        adapter.setVideos(videoList);
    }

    private void loadVideos() {
        videoList.clear();
        final File album = new File(AppConstants.SAVED_VIDEO_FOLDER);
        // A missing folder or a null listing leaves the list empty, and updateEmptyState then
        // shows the add button.
        if (album.exists() && album.listFiles() != null) {
            File[] files = album.listFiles();
            sortFiles(files);
            for (File f : files) {
                VideoModel vm = new VideoModel();
                vm.setVideoPath(f.getPath());
                vm.setSelected(false);
                vm.setVideoDate(DateUtils.formatDate(f.lastModified()));
                vm.setVideoName(f.getName());
                videoList.add(vm);
            }
        }
        updateEmptyState();
    }

    // Newest files first
    private void sortFiles(File[] files) {
        // Descending by last-modified time: a file modified at 200 against one at 100 yields -1,
        // so the newer file sorts first; equal times keep their order because Arrays.sort on
        // objects is stable.
        Arrays.sort(files, (File o1, File o2) -> {
            if (o1.lastModified() > o2.lastModified()) {
                return -1;
            } else if (o1.lastModified() < o2.lastModified()) {
                return +1;
            } else {
                return 0;
            }
        });
    }

    private void updateEmptyState() {
        if (videoList.isEmpty()) {
            ivAdd.setVisibility(View.VISIBLE);
        } else {
            ivAdd.setVisibility(View.GONE);
        }
    }

    public void openVideo(int pos) {
        startActivity(new Intent(this, VideoViewAndShareActivity.class).putExtra(AppConstants.EXTRA_VIDEO_PATH, videoList.get(pos).getVideoPath()));
    }

    @OnClick({R.id.ivBack, R.id.ivDelete, R.id.ivAdd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivDelete:
                showDeleteConfirm();
                break;
            case R.id.ivAdd:
                finish();
                // finish comes first so this list does not stay on the back stack under the
                // gallery.
                startActivity(new Intent(this, GalleryActivity.class));
                break;
            default:
                break;
        }
    }

    private void showDeleteConfirm() {
        DialogUtils.showConfirmDialog(this, getString(R.string.delete_msg), view -> deleteSelectedVideos(view));
    }

    private void deleteSelectedVideos(View view) {
        File f;
        for (VideoModel v : selectedVideos) {
            f = new File(v.getVideoPath());
            if (f.exists()) {
                f.delete();
                // The broadcast asks the media scanner to rescan this path so the media store can
                // drop the removed file.
                sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(f)));
            }
        }
        // Removal is by the selected objects, so entries whose file no longer existed leave the
        // list too.
        videoList.removeAll(selectedVideos);
        adapter.notifyDataSetChanged();
        // Leaves selection mode and hides the delete icon; updateEmptyState then shows the add
        // button if nothing remains.
        clearSelection();
        updateEmptyState();
    }

    @Override
    public void onToggled(int position, boolean isChecked) {
        if (selectionMode) {
            if (isChecked) {
                selectedVideos.add(videoList.get(position));
            } else {
                selectedVideos.remove(videoList.get(position));
                // Unchecking the last selected item ends selection mode: with two selected,
                // unchecking both takes the size 2 to 1 to 0 and clearSelection runs.
                if (selectedVideos.size() == 0)
                    clearSelection();
            }
        } else {
            videoOpened = true;
            openVideo(position);
        }
    }

    private void clearSelection() {
        selectedVideos.clear();
        selectionMode = false;
        ivDelete.setVisibility(View.GONE);
        for (VideoModel v : videoList) {
            v.setSelected(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSelectionStarted(int position) {
        // Starting a selection discards any earlier one and seeds it with the item at position.
        selectedVideos.clear();
        selectionMode = true;
        selectedVideos.add(videoList.get(position));
        ivDelete.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // In selection mode Back only cancels the selection and stays on this screen.
        if (selectionMode) {
            clearSelection();
        } else {
            if (!videoOpened)
                AdManager.showInterstitialAd(this);
            super.onBackPressed();
        }
    }

    @Override
    public void onAction() {
        // Reloads both ads; getView returns this activity as the ActionListener handed to the base
        // class.
        NativeAdHelper.loadNativeAd(fb_native_ad_container, this);
        AdManager.loadInterstitialAd(this);
    }

    @Override
    protected ActionListener getView() {
        return this;
    }

}
