/*
 * Robolectric tests for the settings screen cover sharing the app through a chooser, rate and
 * check-update rows that ask first and then open the store listing, the licence page loaded from
 * assets, and the privacy policy, whose URL comes from app data that is fetched and cached.
 * AppConstants.appDataResponse is static and holds that data, so it is cleared after every test.
 * The policy test also clears it first to force a fetch. Click, wait and screen-check helpers come
 * from MainActivityTest.
 */
package com.cyvelia.photovideomaker.activities;

import static com.cyvelia.photovideomaker.activities.MainActivityTest.assertNextScreen;
import static com.cyvelia.photovideomaker.activities.MainActivityTest.click;
import static com.cyvelia.photovideomaker.activities.MainActivityTest.waitFor;
import static com.cyvelia.photovideomaker.activities.SplashActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.datalayers.storage.AppPref;
import com.cyvelia.photovideomaker.utils.AppConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    final Application app = RuntimeEnvironment.getApplication();

    @After
    public void forgetAppData() {
        AppConstants.appDataResponse = null;
    }

    @Test
    public void shareRateUpdateAndLicenceRows() {
        SettingActivity settings = settings();
        String storeListing = "market://details?id=" + app.getPackageName();
        assertEquals("Settings", ((TextView) settings.findViewById(R.id.tvToolbarTitle)).getText().toString());

        click(settings, R.id.rlShareApp);
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(settings.getString(R.string.share_app_messgae)));

        click(settings, R.id.rlRateApp);
        accept();
        assertEquals(storeListing, shadowOf(settings).getNextStartedActivity().getDataString());

        click(settings, R.id.rlCheckUpdate);
        accept();
        assertEquals(storeListing, shadowOf(settings).getNextStartedActivity().getDataString());

        click(settings, R.id.rlLicense);
        // The licence page is built from the intent Settings started, and its web view is checked
        // for the bundled licence HTML.
        Intent licence = assertNextScreen(settings, LicenseDetailActivity.class);
        LicenseDetailActivity page = Robolectric.buildActivity(LicenseDetailActivity.class, licence).setup().get();
        assertEquals("file:///android_asset/license/licenses.html", shadowOf((WebView) page.findViewById(R.id.wvAll)).getLastLoadedUrl());
    }

    /** Online the policy URL comes from the app data, fetched first when not cached; offline a dialog says so. */
    @Test
    public void privacyPolicyOnlineAndOffline() throws Exception {
        // Cleared again so this test starts with nothing cached, whichever test ran before.
        AppConstants.appDataResponse = null;
        SettingActivity settings = settings();
        click(settings, R.id.rlPrivacyPolicy);
        // The first tap fetches the app data before opening the policy, so the test polls.
        // peekNextStartedActivity leaves the intent in the queue for the assert below.
        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent policy = assertNextScreen(settings, PrivacyPolicyActivity.class);
        assertEquals("https://example.com/privacy", policy.getStringExtra("url"));

        // Cached now: the screen opens at once.
        click(settings, R.id.rlPrivacyPolicy);
        assertNextScreen(settings, PrivacyPolicyActivity.class);

        // With no active network the screen reports being offline even though the data is now
        // cached.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(settings, R.id.rlPrivacyPolicy);
        assertNull(shadowOf(settings).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(settings.getString(R.string.no_internet_msg), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    private SettingActivity settings() {
        // Consent is marked as given so no consent dialog covers the screen.
        AppPref.getInstance(app).setValue("ADS_CONSENT_SET_KEY", true);
        return Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
    }

    /**
     * Presses the positive button of the latest dialog and drains the looper so its action runs.
     */
    private static void accept() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(Duration.ZERO);
    }
}
