/*
 * Runs the home screen. On create it starts the notification service if needed, checks for an app
 * update, loads server ads, shakes the logo, creates the storage folders when storage permission
 * is already held, and starts a looping-free demo video. Taps reach onViewClicked, which opens
 * settings, the gallery, saved videos, the app center or the purchase dialog. The isNavigating
 * flag blocks a second launch of the gallery or saved videos until onResume or a permission result
 * resets it. onResume and onAction share the same ad and remove-ads refresh, and permission
 * results are matched to request codes 39 and 34.
 */
package com.cyvelia.photovideomaker.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.AppCompatImageView;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.ResourceAnchor;
import com.cyvelia.photovideomaker.datalayers.serverad.OnAdLoaded;
import com.cyvelia.photovideomaker.datalayers.storage.AppPref;
import com.cyvelia.photovideomaker.listeners.ActionListener;
import com.cyvelia.photovideomaker.notification.service.NotificationService;
import com.cyvelia.photovideomaker.utils.AdManager;
import com.cyvelia.photovideomaker.utils.AppConstants;
import com.cyvelia.photovideomaker.utils.AppUtils;
import com.cyvelia.photovideomaker.utils.DialogUtils;
import com.cyvelia.photovideomaker.utils.PermissionUtils;
import com.cyvelia.photovideomaker.utils.log.Logger;
import com.cyvelia.photovideomaker.utils.view.VideoPlayView;
import com.cyvelia.photovideomaker.versioning.PackageVersionChecker;

import java.io.File;

/**
 * OnAdLoaded supplies the adLoad callback for loadServerAds, and ActionListener supplies onAction;
 * getView returns this activity as that listener.
 */
public class MainActivity extends BaseActivity implements OnAdLoaded, ActionListener {

    @BindView(R.id.flNativeAd)
    FrameLayout flNativeAd;
    @BindView(R.id.ivAppCenter)
    AppCompatImageView ivAppCenter;
    @BindView(R.id.ivInApp)
    AppCompatImageView ivInApp;
    @BindView(R.id.videoDemo)
    VideoPlayView videoDemo;
    @BindView(R.id.ivPlayPause)
    AppCompatImageView ivPlayPause;
    /**
     * Set when the create or my-work tap starts navigation, so repeated taps before the next
     * screen appears open nothing else.
     */
    boolean isNavigating = false;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupMainScreen();
    }

    /**
     * Set up the main screen
     */
    private void setupMainScreen() {
        // Checked against the running services first, so reopening the home screen does not call
        // startService again while the service is still alive.
        startServiceIfNotRunning(NotificationService.class);

        checkForUpdate();

        initAds();

        startLogoAnimation();

        // Without permission the folders are created later, in onRequestPermissionsResult, once
        // the user grants it.
        if (PermissionUtils.hasPermissions(MainActivity.this, storagePermissions))
            createStorageDirectories();

        setupDemoVideo();
    }

    /**
     * Preparing the video calls toggleDemoPlayback, which starts it because it is not yet playing.
     * When the video ends, only the play icon is shown again.
     */
    private void setupDemoVideo() {
        videoDemo.setVideoPath(getResourceUri(R.raw.main_video));
        videoDemo.setOnPreparedListener(new VideoPreparedListener());
        videoDemo.setOnCompletionListener(new VideoCompletionListener());
    }

    /**
     * Flips playback and keeps the icon in step with it: the icon is shown while paused and hidden
     * while playing. For example, a tap during playback pauses the video and shows the icon.
     */
    private void toggleDemoPlayback() {
        if (videoDemo.isPlaying()) {
            videoDemo.pause();
            ivPlayPause.setVisibility(View.VISIBLE);
        } else {
            ivPlayPause.setVisibility(View.INVISIBLE);
            videoDemo.start();
        }
    }

    public String getResourceUri(int resId) {
        return Uri.parse("android.resource://" + ResourceAnchor.class.getPackage().getName() + "/" + resId).toString();
    }

    class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            // An IllegalStateException from the player during the first toggle is printed rather
            // than allowed to crash the screen.
            try {
                toggleDemoPlayback();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            ivPlayPause.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Star logo animation
     */
    private void startLogoAnimation() {
        ivAppCenter.setVisibility(View.VISIBLE);
        ivAppCenter.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
    }

    /**
     * On view clicked
     */
    @OnClick({R.id.ivSetting, R.id.rlCreate,
            R.id.ivAppCenter, R.id.rlMyWork, R.id.ivInApp, R.id.viewClicker, R.id.ivPlayPause})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //region Setting clicked
            case R.id.ivSetting:
                openSettings();
                break;
            //endregion

            //region RL create clicked
            case R.id.rlCreate:
                if (!isNavigating) {
                    isNavigating = true;
                    openGallery();
                }
                break;
            //endregion

            //region App center clicked
            case R.id.ivAppCenter:
                onAppCenterClicked();
                break;
            //endregion

            //region Play / pause clicked
            case R.id.ivPlayPause:
            // Both the play icon and the overlay view toggle playback.
            case R.id.viewClicker:
                toggleDemoPlayback();
                break;
            //endregion

            //region My work clicked
            case R.id.rlMyWork:
                if (!isNavigating) {
                    isNavigating = true;
                    openSavedVideos();
                }
                break;
            //endregion

            //region In-app clicked
            case R.id.ivInApp:
                showInAppDialog();
                break;
            //endregion
        }
    }

    /**
     * Open the saved videos screen
     */
    private void openSavedVideos() {
        // Request code 34 ties this request to the saved-videos branch of
        // onRequestPermissionsResult.
        if (PermissionUtils.hasPermissions(MainActivity.this, storagePermissions))
            startActivity(new Intent(MainActivity.this, SavedVideosActivity.class));
        else {
            PermissionUtils.markPermissionRequested();
            ActivityCompat.requestPermissions(MainActivity.this, storagePermissions, 34);
        }
    }

    /**
     * Open the gallery screen
     */
    private void openGallery() {
        if (PermissionUtils.hasPermissions(MainActivity.this, storagePermissions))
            startActivity(new Intent(MainActivity.this, GalleryActivity.class));
        else {
            PermissionUtils.markPermissionRequested();
            // Request code 39 ties this request to the gallery branch of
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(MainActivity.this, storagePermissions, 39);
        }
    }

    /**
     * On app center clicked
     */
    private void onAppCenterClicked() {
        // Once ads are removed, the app center icon acts as a rate-us button, matching the icon
        // swap made in onResume and onAction.
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            DialogUtils.showRateAppDialog(this, MainActivity.this::openStoreListing);
        } else {
            openAdvertisement();
        }
    }

    /**
     * Open store listing of the app
     *
     * @param view View clicked
     */
    private void openStoreListing(View view) {
        AppUtils.openPlayStore(this);
    }

    /**
     * Open ad app activity
     */
    private void openAdvertisement() {
        if (AppUtils.isOnline(this))
            startActivity(new Intent(this, AdvertisementActivity.class));
        else
            DialogUtils.showNoInternetDialog(this);
    }

    /**
     * Show in app dialog
     */
    private void showInAppDialog() {
        if (AppUtils.isOnline(this))
            DialogUtils.showInAppPurchaseDialog(this, MainActivity.this::onInAppDialogAccepted);
        else
            DialogUtils.showNoInternetDialog(this);
    }

    /**
     * When in app dialog confirmed
     *
     * @param view View clicked
     */
    private void onInAppDialogAccepted(View view) {
        startPurchase();
    }

    @Override
    protected void onResume() {
        // Returning to this screen re-enables the create and my-work taps.
        isNavigating = false;

        //Show ADS only if consent set
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false))
            AdManager.loadNativeAd(flNativeAd, true, this);
        else
            flNativeAd.setVisibility(View.GONE);

        // With ads removed, the shaking logo is stopped, replaced by the rate-us icon, and the
        // purchase button is hidden.
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            ivAppCenter.clearAnimation();
            ivAppCenter.setImageResource(R.drawable.ic_rate_us);
            ivInApp.setVisibility(View.GONE);
        }

        // Runs after the remove-ads block, so the purchase button is hidden if either condition
        // holds.
        if (!AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
            ivInApp.setVisibility(View.GONE);
        }

        super.onResume();
    }

    /**
     * Initialize ads
     */
    private void initAds() {
        loadNativeAd();
    }

    /**
     * Load the native ad
     */
    private void loadNativeAd() {
        loadServerAds(this);
    }

    /**
     * Start the service if it is not running
     *
     * @param classObj service class
     */
    public void startServiceIfNotRunning(Class<?> classObj) {

        // With no ActivityManager the method returns without starting anything.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return;
        }
        boolean serviceRunning = false;

        // Matches by fully qualified class name against every running service the system reports.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (classObj.getName().equals(service.service.getClassName())) {
                serviceRunning = true;
                break;
            }
        }
        if (!serviceRunning) {
            startService(new Intent(this, classObj));
        }
    }

    /**
     * Check for new update available
     */
    private void checkForUpdate() {

        PackageVersionChecker pvc = new PackageVersionChecker(this);
        // If the package lookup fails, packageInfo stays null and is still passed to checkVersion.
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        pvc.checkVersion(packageInfo, this::onVersionChecked);
    }

    /**
     * On version checked
     *
     * @param packageInfo   installed package info
     * @param playVersion   current play version
     * @param playDate      current play version release date
     * @param isPublishing  is getting published
     */
    private void onVersionChecked(PackageInfo packageInfo, String playVersion, String playDate, boolean isPublishing) {
        Logger.log("playStoreVersion", playVersion);
        Logger.log("playStoreDate", playDate);
        Logger.log("isPublish", isPublishing + "");

        // The update dialog appears only when isPublishing is true. Confirming it opens the store
        // listing and closes this screen.
        if (isPublishing) {
            DialogUtils.showUpdateDialog(MainActivity.this, playVersion, MainActivity.this::onUpdateConfirmed);
        }
    }

    /**
     * On update confirmed
     *
     * @param view View clicked
     */
    private void onUpdateConfirmed(View view) {
        AppUtils.openPlayStore(this);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home item calls the superclass back handling directly, bypassing this class's
        // onBackPressed, which would open ExitActivity.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The back key does not close the app here; it opens the exit screen instead.
        openActivity(new Intent(this, ExitActivity.class));
    }

    /**
     * Open the settings activity
     */
    private void openSettings() {
        openActivity(new Intent(this, SettingActivity.class));
    }

    @Override
    public void onAction() {
        //Show ADS only if consent set
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false))
            AdManager.loadNativeAd(flNativeAd, true, this);
        else
            flNativeAd.setVisibility(View.GONE);

        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            ivAppCenter.clearAnimation();
            ivAppCenter.setImageResource(R.drawable.ic_rate_us);
            ivInApp.setVisibility(View.GONE);
        }
    }

    @Override
    public void adLoad(boolean isFinished) {
        // The isFinished argument is not consulted. A set isStatusChanged preference replaces this
        // screen with DemoActivity.
        if (AppPref.getInstance(this).getValue("isStatusChanged", false)) {
            startActivity(new Intent(MainActivity.this, DemoActivity.class));
            finish();
        }
    }

    /**
     * Create storage directories
     */
    private void createStorageDirectories() {

        // Each folder is created with mkdir, which makes only the last path segment, so its parent
        // folder must already exist.
        File outputEditedImages = new File(AppConstants.OUTPUT_EDITED_IMAGES_PATH);
        if (!outputEditedImages.exists()) {
            outputEditedImages.mkdir();
        }

        File outputPathImages = new File(AppConstants.OUTPUT_IMAGES_PATH);
        if (!outputPathImages.exists()) {
            outputPathImages.mkdir();
        }

        File outputPathGifs = new File(AppConstants.OUTPUT_GIFS_PATH);
        if (!outputPathGifs.exists()) {
            outputPathGifs.mkdir();
        }

        File outputTempPath = new File(AppConstants.OUTPUT_TEMP_PATH);
        if (!outputTempPath.exists()) {
            outputTempPath.mkdir();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The tap that triggered the request is finished, so navigation taps are allowed again
        // whatever the result.
        isNavigating = false;

        switch (requestCode) {
            //region Open gallery
            case 39:
                // Permission is read again instead of reading grantResults. The folders are
                // created here because startup skipped them when permission was missing.
                if (PermissionUtils.hasPermissions(MainActivity.this, storagePermissions)) {
                    createStorageDirectories();
                    startActivity(new Intent(MainActivity.this, GalleryActivity.class));
                } else
                    AppUtils.showPermissionDialog(MainActivity.this, 39, storagePermissions, getString(R.string.storage_msg_create), "");
                break;
            //endregion

            //region Open saved video
            case 34:
                if (PermissionUtils.hasPermissions(MainActivity.this, storagePermissions)) {
                    createStorageDirectories();
                    startActivity(new Intent(MainActivity.this, SavedVideosActivity.class));
                } else
                    AppUtils.showPermissionDialog(MainActivity.this, 34, storagePermissions, getString(R.string.storage_msg_view), "");
                break;
            //endregion

            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen always pauses the demo and shows the play icon, so the paused state
        // is visible on return.
        videoDemo.pause();
        ivPlayPause.setVisibility(View.VISIBLE);
    }

    @Override
    protected ActionListener getView() {
        // Supplies this activity as the ActionListener the base class asks for.
        return this;
    }
}
