/*
 * Runs the splash screen. It records whether the app came from the Play Store, waits on a
 * count-down timer whose length depends on ads, network and install source, and may load an
 * interstitial ad. It then checks runtime permissions and opens the next screen once. The timer's
 * onFinish and the ad listener both lead to checkPermissionsAndProceed, and navigationStarted
 * makes navigateNext act only on the first arrival; permission results, the rationale dialog and
 * the return from app settings feed back into navigateNext. activityFinishing tells onStop and
 * onBackPressed whether leaving is expected; while it is false they end the process.
 */
package com.cyvelia.photovideomaker.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.datalayers.storage.AppPref;
import com.cyvelia.photovideomaker.listeners.ActionListener;
import com.cyvelia.photovideomaker.utils.AppUtils;
import com.cyvelia.photovideomaker.utils.PermissionUtils;
import com.cyvelia.photovideomaker.utils.log.Logger;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity implements ActionListener {

    /**
     * navigationStarted is set on the first navigateNext call and never cleared; activityFinishing
     * is true while the splash leaves on purpose, by navigating or by opening app settings.
     */
    boolean navigationStarted = false, activityFinishing = false;
    /**
     * Null unless ad consent is set and ads are not removed, as decided in initInterstitialAd.
     */
    InterstitialAd interstitialAd;
    /**
     * Kept so the ad callbacks can cancel it; cancelSplashTimer nulls it after cancelling.
     */
    CountDownTimer countDownTimer;
    /**
     * Timer length in milliseconds, set by computeDelay just before the timer is built.
     */
    int delayMillis;
    /**
     * Filled by the view binding; startSplashTimer returns early while it is still null.
     */
    @BindView(R.id.tvAppVersion)
    TextView tvAppVersion;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stored first because computeDelay, loadInterstitialAd and navigateNext read
        // IS_FROM_PLAY_STORE back from the preferences.
        AppPref.getInstance(this).setValue("IS_FROM_PLAY_STORE", AppUtils.isInstalledFromPlayStore(this));

        // Offline, the timer starts at once. Online, it starts here only when consent is already
        // set or ads are removed; otherwise nothing starts until onAction is called.
        if (!AppUtils.isOnline(this)) {
            startSplashTimer();
        } else {
            if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false) || AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false))
                startSplashTimer();
        }
    }

    private void startSplashTimer() {
        if (null == tvAppVersion) return;

        setVersionText();
        // The ad is created before it is loaded, and loading begins before the timer starts, so
        // whichever finishes first moves the splash on.
        initInterstitialAd();
        loadInterstitialAd();
        computeDelay();
        // The 1000 ms tick does nothing; only onFinish matters, and it proceeds whether or not an
        // ad arrived.
        countDownTimer = new CountDownTimer(delayMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                checkPermissionsAndProceed();
            }
        }.start();
    }

    // Wait longer only when an interstitial ad may still be loading
    private void computeDelay() {
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            // Worked cases: online, from the Play Store, with ads not removed gives 15000 ms;
            // removed ads, being offline, or another install source each give 3000 ms, because the
            // later checks override the first.
            delayMillis = 3 * 1000;
        } else delayMillis = 15 * 1000;

        if (!AppUtils.isOnline(this)) {
            delayMillis = 3 * 1000;
        }

        if (!AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
            delayMillis = 3 * 1000;
        }
    }

    private void initInterstitialAd() {
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false) && !AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {

            // The ad exists only after consent, and not once ads are removed. Otherwise
            // interstitialAd stays null, so nothing is loaded or shown.
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    // A loaded ad ends the wait early; the timer is cancelled so its onFinish
                    // cannot also proceed, and navigateNext shows the ad.
                    cancelSplashTimer();
                    checkPermissionsAndProceed();
                }

                private void proceed() {
                    cancelSplashTimer();
                    checkPermissionsAndProceed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    cancelSplashTimer();
                    // On failure the timer is cancelled and proceed runs 3000 ms later on the
                    // calling thread's looper, so a failed load replaces the rest of the timer
                    // with a 3-second wait.
                    new Handler().postDelayed(this::proceed, 3 * 1000);
                }
            });
        }
    }

    private void navigateNext() {

        // The timer, both ad callbacks and the permission paths can all reach here; only the first
        // call navigates.
        if (navigationStarted)
            return;
        navigationStarted = true;

        // Offline with isStatusChanged set, the app goes to DemoActivity. In every other case it
        // goes to MainActivity through openActivity.
        if (!AppUtils.isOnline(this) && AppPref.getInstance(this).getValue("isStatusChanged", false)) {
            Intent intent = new Intent(this, DemoActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            openActivity(intent);
        }

        // The ad is shown after the next screen is started, and only for Play Store installs with
        // a loaded ad.
        if (AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false))
            if (null != interstitialAd && interstitialAd.isLoaded())
                interstitialAd.show();

        // Set before finish so the onStop that follows does not call exitApp.
        activityFinishing = true;
        finish();
    }

    private void cancelSplashTimer() {
        // A second call does nothing, because the field is already null.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void setVersionText() {
        // The label is the version string resource followed by the fixed text 1.0.0.
        tvAppVersion.setText(getString(R.string.version).concat("1.0.0"));
    }

    private void loadInterstitialAd() {
        // Loads only for Play Store installs, and only when initInterstitialAd has created the ad.
        if (AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false))
            if (interstitialAd != null) {
                AdRequest adRequest;
                if (AppPref.getInstance(this).getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false)) {
                    // "npa" asks AdMob for non-personalized ads
                    Bundle extras = new Bundle();
                    extras.putString("npa", "1");
                    adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras).addTestDevice("YOUR_TEST_DEVICE_ID")
                            .build();
                    Logger.log("Non personalize", "Non personalize");
                } else {
                    adRequest = new AdRequest.Builder()
                            .addTestDevice("YOUR_TEST_DEVICE_ID")
                            .build();
                }
                interstitialAd.loadAd(adRequest);
            }
    }

    private void checkPermissionsAndProceed() {
        // An empty permissions array goes straight to navigateNext; otherwise a missing permission
        // closes any open dialog and starts a fresh request.
        if (permissions.length > 0) {
            if (PermissionUtils.hasPermissions(this, permissions)) {
                navigateNext();
            } else {
                PermissionUtils.dismissPermissionDialog();
                requestRequiredPermissions();
            }
        } else {
            navigateNext();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            // Proceeds only when every result is granted. Example: two permissions with one denied
            // give 1 granted of 2, so the rationale dialog appears; an empty result array gives 0
            // of 0 and nothing happens.
            List<String> grantedPermissionsList = new ArrayList<>();

            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                    grantedPermissionsList.add(permissions[i]);
            }

            if (grantedPermissionsList.size() == grantResults.length) {
                if (grantResults.length > 0) proceedAfterPermissions();
            } else {
                showPermissionRationale(requestCode, getString(R.string.contact_permission_msg), getString(R.string.allow_read_phone_state_permission_text_2));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the return from the app settings screen, which openAppSettings starts with this
        // same request code. Leaving the splash after that ends the process again.
        if (requestCode == permissionRequestCode) {
            activityFinishing = false;
            // The result code is ignored; the grant state is read again from the system.
            if (PermissionUtils.hasPermissions(this, permissions)) {
                proceedAfterPermissions();
            } else {
                showPermissionRationale(requestCode, getString(R.string.contact_permission_msg), getString(R.string.allow_read_phone_state_permission_text_2));
            }
        }
    }

    private void proceedAfterPermissions() {
        navigateNext();
    }

    private void showPermissionRationale(int requestCode, final String title, final String description) {
        // Any open dialog is closed first so only one is shown. The first callback retries the
        // request, and the second goes on to navigateNext whether or not the permissions were
        // granted.
        PermissionUtils.dismissPermissionDialog();

        PermissionUtils.showPermissionDialog(this,
                title,
                description,
                (view) -> retryPermissionRequest(requestCode, view),
                (view) -> onPermissionContinueClicked(view)
        );
    }

    // Falls back to the app settings screen when the permissions can no longer be requested directly
    private void retryPermissionRequest(int requestCode, View view) {
        if (!PermissionUtils.shouldShowPermissionRationale(this, permissions)) {
            // The settings screen stops the splash; onStop must not take that for leaving the app.
            activityFinishing = true;
            AppUtils.openAppSettings(this, requestCode);
        } else {
            PermissionUtils.requestPermissions(this, permissions, requestCode);
        }
    }

    private void onPermissionContinueClicked(View view) {
        proceedAfterPermissions();
    }

    /**
     * Starts the timer when this activity is called as the listener returned by getView, covering
     * the online case that onCreate left waiting.
     */
    @Override
    public void onAction() {
        startSplashTimer();
    }

    @Override
    protected void onStop() {
        // Leaving the splash any way other than navigateNext or the app settings screen, such as
        // pressing Home, ends the whole process.
        if (!activityFinishing)
            exitApp();
        super.onStop();
    }

    /**
     * The task is moved back and the activity finished before killProcess on its own pid ends the
     * process.
     */
    private void exitApp() {
        moveTaskToBack(true);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    public void onBackPressed() {
        // Back counts as leaving the app: unless the splash is already finishing, the whole
        // process ends.
        if (!activityFinishing)
            exitApp();
        super.onBackPressed();
    }

    /**
     * Hands this activity out as the ActionListener, so its onAction can start the timer.
     */
    @Override
    protected ActionListener getView() {
        return this;
    }
}
