/*
 * Drives the splash, main, settings, app-center and demo screens through Robolectric to check ad
 * consent, ad loading and the remove-ads purchase end to end. It reads each outcome from AppPref
 * flags, started intents, dialogs and toasts. The tests share static state across runs:
 * ButterKnife's click flag, Glide's instance, AppConstants.appDataResponse and the billing
 * service. So @Before turns clicks back on and @After resets the rest. Background loads are waited
 * for with await, and purchases fail unless PaidBillingService.install has put in a service that
 * answers paid.
 */
package com.cyvelia.photovideomaker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.android.vending.billing.PaidBillingService;
import com.bumptech.glide.Glide;
import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.datalayers.storage.AppPref;
import com.cyvelia.photovideomaker.utils.AdManager;
import com.cyvelia.photovideomaker.utils.AppConstants;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Ad consent, the ads and status screens, and the remove-ads purchase, driven through the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsAndPurchaseTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the billing service that PaidBillingService.install replaced, so tearDown can put it
     * back; it is null when a test never installed one.
     */
    private InAppBillingService unpaid;

    /**
     * ButterKnife's click listeners share one static on/off flag; a test elsewhere that clicked
     * without idling leaves it off, so it is turned back on here.
     */
    @Before
    public void enableClicks() throws Exception {
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, so the instance argument is null.
        enabled.setBoolean(null, true);
    }

    @After
    public void tearDown() throws Exception {
        // Restores the unpaid service, so later tests see purchases fail again.
        if (unpaid != null) PaidBillingService.restore(unpaid);
        // Clears the cached ad data, so the next test starts without it.
        AppConstants.appDataResponse = null;
        Method glideTearDown = Glide.class.getDeclaredMethod("tearDown");
        glideTearDown.setAccessible(true);
        glideTearDown.invoke(null);
    }

    @Test
    public void firstOnlineStartStoresEachConsentChoiceThenSplashGoesOn() throws Exception {
        // Storage is granted up front, so the splash does not stop to ask for it.
        grantStorage();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Each pass clears the stored preferences so the consent dialog appears again, then clicks
        // row 0, 1 or 2.
        for (int choice = 0; choice < 3; choice++) {
            app.getSharedPreferences("photo_video_maker_pref", Context.MODE_PRIVATE).edit().clear().commit();
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            await(() -> showingDialog() != null);
            showingDialog().getListView().performItemClick(null, choice, choice);
            idle();
            assertTrue(is("ADS_CONSENT_SET_KEY") && is("EEA_USER"));
            // Only row 0 keeps personalised ads; rows 1 and 2 both set the non-personalised flag.
            assertEquals(choice != 0, is("SHOW_NON_PERSONALIZE_ADS_KEY"));
            // "Remove ads" starts the purchase; the store answers unpaid, so nothing is removed.
            assertFalse(is("REMOVE_ADS_KEY"));
            // Only row 2 leads to the purchase, so only then is the failure toast checked.
            if (choice == 2)
                assertEquals(app.getString(R.string.purchase_failed), ShadowToast.getTextOfLatestToast());
            // Nothing starts before the splash delay; after 3 s of looper time Main is started.
            assertNull(shadowOf(splash).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(MainActivity.class.getName(), nextClass(splash));
        }
    }

    @Test
    public void appCenterListsAdsOpensStoreAndPrivacyAndOfflineSaysNoInternet() throws Exception {
        set("ADS_CONSENT_SET_KEY", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // When online, the app-center icon starts AdvertisementActivity; the offline case at the
        // end shows a dialog instead.
        click(main.findViewById(R.id.ivAppCenter));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AdvertisementActivity.class.getName(), intent.getComponent().getClassName());

        AdvertisementActivity ads = Robolectric.buildActivity(AdvertisementActivity.class, intent).setup().get();
        // Before the list has loaded, the empty view shows the please-wait text.
        assertEquals(ads.getString(R.string.please_wait), text(ads, R.id.tvEmptyText));
        RecyclerView list = ads.findViewById(R.id.rvAdvertise);
        // Waits for the background load to fill three rows.
        await(() -> list.getAdapter().getItemCount() == 3);
        View decor = ads.getWindow().getDecorView();
        // A 720x1280 measure and layout makes the RecyclerView create rows; without it
        // findViewHolderForAdapterPosition would find none.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Photo Collage", ((TextView) row.findViewById(R.id.tvAppName)).getText().toString());
        // Tapping a row asks for confirmation, and accepting it opens that app's store page.
        click(row);
        accept(showingDialog());
        Intent store = shadowOf(ads).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.collage", store.getDataString());

        // The ads-by row opens the privacy screen with the policy address in the url extra.
        click(ads.findViewById(R.id.rlAdsbyAdtorque));
        Intent policy = shadowOf(ads).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("https://example.com/privacy", policy.getStringExtra("url"));

        // Once offline, the same icon starts nothing and shows the no-internet message.
        goOffline();
        click(main.findViewById(R.id.ivAppCenter));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(app.getString(R.string.no_internet_msg), message(showingDialog()));
    }

    @Test
    public void changedStatusShowsDemoWhoseButtonOpensUrlAndBackClosesApp() throws Exception {
        // An earlier online start stored the changed status; an offline start then goes to the demo.
        set("ADS_CONSENT_SET_KEY", true);
        set("isStatusChanged", true);
        grantStorage();
        goOffline();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 3 s of looper time covers the splash delay before the next screen is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(DemoActivity.class.getName(), intent.getComponent().getClassName());

        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class, intent).setup().get();
        assertEquals("New app", text(demo, R.id.tvName));
        assertEquals("Open", text(demo, R.id.tvNavigate));
        assertTrue(text(demo, R.id.tvDescription).startsWith("Photo Video Maker has moved"));
        // The button opens the new app's store page with ACTION_VIEW.
        click(demo.findViewById(R.id.tvNavigate));
        Intent store = shadowOf(demo).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.newapp", store.getDataString());
        // Back finishes the demo screen.
        demo.onBackPressed();
        assertTrue(demo.isFinishing());
    }

    @Test
    public void removeAdsPurchaseUnpaidRemovesNothingPaidHidesAds() throws Exception {
        set("ADS_CONSENT_SET_KEY", true);
        set("IS_FROM_PLAY_STORE", true);
        set("EEA_USER", true);
        // With these three flags set, the in-app icon is expected to be visible.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View inApp = main.findViewById(R.id.ivInApp);
        assertEquals(View.VISIBLE, inApp.getVisibility());
        click(inApp);
        assertEquals(app.getString(R.string.remove_ads_msg), message(showingDialog()));
        accept(showingDialog());
        // The default billing service answers unpaid, so the purchase fails with a toast and the
        // flag stays false.
        assertEquals(app.getString(R.string.purchase_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(is("REMOVE_ADS_KEY"));
        assertEquals(View.VISIBLE, inApp.getVisibility());

        // From here on every purchase is answered as paid; the replaced service is kept for
        // tearDown.
        unpaid = PaidBillingService.install();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rlInApp).getVisibility());
        click(settings.findViewById(R.id.rlInApp));
        accept(showingDialog());
        // A paid purchase from settings stores REMOVE_ADS_KEY and hides the ads, consent and
        // in-app rows.
        assertTrue(is("REMOVE_ADS_KEY"));
        for (int id : new int[]{R.id.rlAds, R.id.rlConsent, R.id.rlInApp})
            assertEquals(View.GONE, settings.findViewById(id).getVisibility());

        // Main's own purchase runs its onAction: rate-us instead of the app center, no in-app icon.
        click(inApp);
        accept(showingDialog());
        assertEquals(View.GONE, inApp.getVisibility());
        ImageView appCenter = main.findViewById(R.id.ivAppCenter);
        // The app-center icon now shows the rate-us drawable, checked through the resource it was
        // created from.
        assertEquals(R.drawable.ic_rate_us, shadowOf(appCenter.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void settingsConsentRowFetchesDataAsksAgainAndReloadsAds() throws Exception {
        set("ADS_CONSENT_SET_KEY", true);
        set("IS_FROM_PLAY_STORE", true);
        set("EEA_USER", true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Idling lets settings add its first ad view to the ads row before that view is captured
        // below.
        idle();
        ViewGroup adsRow = settings.findViewById(R.id.rlAds);
        View firstAd = adsRow.getChildAt(0);
        View consentRow = settings.findViewById(R.id.rlConsent);
        assertEquals(View.VISIBLE, consentRow.getVisibility());

        click(consentRow);
        // The first click fetches the ad data in the background; the dialog appears only after it
        // arrives, hence the await and the non-null check on the cache.
        await(() -> showingDialog() != null);
        assertNotNull(AppConstants.appDataResponse);
        // Row 1 picks non-personalised ads and rebuilds the ad: the row's first child is now a new
        // view, and once idle its failed load hides the row.
        showingDialog().getListView().performItemClick(null, 1, 1);
        assertTrue(is("SHOW_NON_PERSONALIZE_ADS_KEY"));
        assertNotSame(firstAd, adsRow.getChildAt(0));
        idle();
        assertEquals(View.GONE, adsRow.getVisibility());

        // With the data cached, the dialog opens at once.
        click(consentRow);
        // Row 0 switches back to personalised ads.
        showingDialog().getListView().performItemClick(null, 0, 0);
        assertFalse(is("SHOW_NON_PERSONALIZE_ADS_KEY"));

        set("EEA_USER", false);
        // For a non-EEA user the consent row is not shown at all.
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.rlConsent).getVisibility());
    }

    @Test
    public void settingsBackWithInterstitialClosesScreen() {
        set("ADS_CONSENT_SET_KEY", true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Idling first lets the ad requests run; back must still finish the screen.
        idle();
        click(settings.findViewById(R.id.ivBack));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void adsLoadOnlyWithConsentAndWithoutRemovalAndAskNpaWhenChosen() throws Exception {
        // No consent yet: nothing loads.
        assertNativeAd(0);
        // With consent an ad loads; its failed load hides the container.
        set("ADS_CONSENT_SET_KEY", true);
        assertNativeAd(1);
        set("REMOVE_ADS_KEY", true);
        // With ads removed nothing loads, even with consent.
        assertNativeAd(0);

        // buildAdRequest is reached through reflection and called with the application context.
        Method build = AdManager.class.getDeclaredMethod("buildAdRequest", Context.class);
        build.setAccessible(true);
        set("SHOW_NON_PERSONALIZE_ADS_KEY", true);
        AdRequest request = (AdRequest) build.invoke(null, app);
        // Non-personalised ads put npa="1" into the AdMob extras bundle; otherwise that bundle is
        // absent.
        assertEquals("1", request.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        set("SHOW_NON_PERSONALIZE_ADS_KEY", false);
        request = (AdRequest) build.invoke(null, app);
        assertNull(request.getNetworkExtrasBundle(AdMobAdapter.class));
    }

    /**
     * Opens Main and checks how many ad views its ad container got; either way it ends hidden.
     */
    private void assertNativeAd(int adViews) {
        // A fresh Main on each call, so it reads the current flags when it is created.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ViewGroup container = main.findViewById(R.id.flNativeAd);
        assertEquals(adViews, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
    }

    private void set(String key, boolean value) {
        // Writes through AppPref, the same store the screens read.
        AppPref.getInstance(app).setValue(key, value);
    }

    private boolean is(String key) {
        // A key that was never set reads as false.
        return AppPref.getInstance(app).getValue(key, false);
    }

    private void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void goOffline() {
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static String nextClass(Activity activity) {
        // Takes the next started intent off the queue, so two calls read two different starts; it
        // throws when nothing was started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper until the condition holds (the ad data is read on a background thread).
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Ten-second wall-clock limit; the assertion fails the test instead of looping forever.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // The sleep gives the background thread time, and idle then runs whatever it posted to
            // the main thread.
            Thread.sleep(20);
            idle();
        }
    }

    private static AlertDialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null unless the latest dialog is a support AlertDialog that is still showing, so a
        // dismissed dialog reads as none.
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    private static String message(AlertDialog dialog) {
        // The message text is held in the framework's android.R.id.message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void accept(AlertDialog dialog) {
        // Clicks the positive button and idles, like any other tap in these tests.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Clicks and idles: ButterKnife turns every click listener off (one static flag) until its
     * posted re-enable has run.
     */
    private static void click(View view) {
        view.performClick();
        idle();
    }
}
