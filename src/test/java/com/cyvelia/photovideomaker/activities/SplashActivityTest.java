/*
 * Robolectric tests for the launch screen cover the version label, the three-second wait, the
 * storage request and its denial paths, the offline route to the demo or home screen, and the
 * store-install path with its interstitial. launch() builds the splash from the package's launch
 * intent and keeps its controller for lifecycle steps. STORAGE, answer() and idle() are shared
 * with the other screen tests. answer() delivers a permission result as an activity result
 * carrying names and grants. idle() advances the main looper's clock so timed posts run.
 */
package com.cyvelia.photovideomaker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.datalayers.storage.AppPref;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The launch screen. Back and leaving the splash end the process with System.exit, which
 * Robolectric does not intercept (it would end the test JVM), so those paths are not driven here.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Both storage permissions, in the order answer() reports their results.
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The last splash built by launch(); needed to stop and restart the same screen around the
     * settings round trip.
     */
    private ActivityController<SplashActivity> controller;

    @Test
    public void launchShowsVersionWaitsAsksAndOpensMainOnce() {
        AppPref.getInstance(app).setValue("ADS_CONSENT_SET_KEY", true);
        SplashActivity splash = launch();
        assertEquals("Version 1.0.0", ((TextView) splash.findViewById(R.id.tvAppVersion)).getText().toString());

        // 2.9 s and then 0.1 s bracket the three-second wait: nothing has started at the first
        // mark, and the request is there at the second.
        idle(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(Duration.ofMillis(100));
        // Grants are set on the shadow before the answer so checks made while the result is
        // handled see them.
        shadowOf(app).grantPermissions(STORAGE);
        answer(splash, assertAsked(splash), PackageManager.PERMISSION_GRANTED);

        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedStorageOffersAskingAgainTheSettingsOrContinuing() {
        AppPref.getInstance(app).setValue("ADS_CONSENT_SET_KEY", true);
        SplashActivity splash = launch();
        idle(Duration.ofSeconds(3));

        // Denied while the system still asks: Allow asks again.
        answer(splash, assertAsked(splash), PackageManager.PERMISSION_DENIED);
        // The rationale flag picks the path: true means the system may still ask, so Allow asks
        // again.
        setRationale(true);
        clickRationale(android.content.DialogInterface.BUTTON_POSITIVE);

        // Denied with "don't ask again": Allow opens the app's settings; back without the grant,
        // the dialog returns; Continue goes on without storage.
        answer(splash, assertAsked(splash), PackageManager.PERMISSION_DENIED);
        setRationale(false);
        clickRationale(android.content.DialogInterface.BUTTON_POSITIVE);
        // The app's own details page in system settings opens so the user can grant by hand.
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // The settings screen covers the splash, which stops without ending the app.
        controller.pause().stop();
        // Cancelled without a grant, the splash shows the rationale dialog again once it resumes.
        shadowOf(splash).receiveResult(settings, Activity.RESULT_CANCELED, null);
        controller.restart().resume();
        idle(Duration.ZERO);
        clickRationale(android.content.DialogInterface.BUTTON_NEGATIVE);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineOpensDemoWhenTheStatusChangedElseMain() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(app).grantPermissions(STORAGE);

        AppPref.getInstance(app).setValue("isStatusChanged", true);
        SplashActivity splash = launch();
        idle(Duration.ofSeconds(3));
        assertEquals(DemoActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        AppPref.getInstance(app).setValue("isStatusChanged", false);
        splash = launch();
        idle(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A store install with ads waits up to 15 s for the interstitial; its failure (the stand-in
     * always fails) cuts that to 3 s. The cancelled timer and a late ad answer open nothing more.
     */
    @Test
    public void storeInstallOpensMainOnceWhateverLandsAfter() throws Exception {
        // Records the store as the installer so the screen takes its store-install path.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        AppPref.getInstance(app).setValue("ADS_CONSENT_SET_KEY", true);
        shadowOf(app).grantPermissions(STORAGE);
        SplashActivity splash = launch();

        idle(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // Running past the fifteen-second mark checks that the cancelled timer starts nothing.
        idle(Duration.ofSeconds(15));
        // The ad's listener is read by reflection from the InterstitialAd field to fire a late
        // onAdLoaded, as if the ad came back after Main opened.
        Field listener = InterstitialAd.class.getDeclaredField("adListener");
        listener.setAccessible(true);
        ((AdListener) listener.get(splash.interstitialAd)).onAdLoaded();
        // A second permission result with the screen's request code must start nothing either.
        splash.onRequestPermissionsResult(101, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Ads removed: no interstitial is made, loaded or shown.
        AppPref.getInstance(app).setValue("REMOVE_ADS_KEY", true);
        // With REMOVE_ADS_KEY set, a new splash leaves interstitialAd null.
        assertNull(launch().interstitialAd);
    }

    /**
     * Builds the splash from the package's launch intent, as the launcher would start it, through
     * create, start and resume.
     */
    private SplashActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        return controller.get();
    }

    /** The system's storage request the screen started (request code 101); returns it. */
    private static Intent assertAsked(Activity activity) {
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.getAction());
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        return asked;
    }

    /** The user's answer to the system's request, delivered the way the system does. */
    static void answer(Activity activity, Intent request, int result) {
        // The extras carry the permission names and one result per name; the same result is
        // repeated for both storage permissions.
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", STORAGE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result, result});
        // The result goes back through the activity-result path tied to the request intent, as the
        // system's permission screen returns it.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
        idle(Duration.ZERO);
    }

    /**
     * Sets the rationale flag for both storage permissions on the package manager's shadow.
     */
    private void setRationale(boolean show) {
        for (String permission : STORAGE)
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, show);
    }

    /**
     * Clicks one button of the showing dialog, then drains the looper so its action runs.
     */
    private static void clickRationale(int button) {
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        idle(Duration.ZERO);
    }

    static void idle(Duration duration) {
        // idleFor moves the main looper's clock forward and runs every task due by then; ZERO runs
        // only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
