package com.cyvelia.photovideomaker.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.cyvelia.photovideomaker.datalayers.storage.AppPref;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads and shows the app's ads. Nothing loads before the user's ad consent, or after the ads were
 * removed; a container whose ad fails to load is hidden.
 */
public class AdManager {
    private static InterstitialAd interstitialAd;

    static boolean canLoadAds(Context context) {
        AppPref pref = AppPref.getInstance(context);
        return pref.getValue("ADS_CONSENT_SET_KEY", false) && !pref.getValue("REMOVE_ADS_KEY", false);
    }

    /**
     * A request that asks for non-personalised ads ("npa") when the user chose them.
     */
    static AdRequest buildAdRequest(Context context) {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (AppPref.getInstance(context).getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false)) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }

    /**
     * Loads an ad view into the container; a large ad is a medium rectangle, else a banner.
     */
    public static void loadNativeAd(ViewGroup container, boolean large, Context context) {
        if (!canLoadAds(context)) {
            container.setVisibility(View.GONE);
            return;
        }
        AdView adView = new AdView(context);
        adView.setAdSize(large ? AdSize.MEDIUM_RECTANGLE : AdSize.BANNER);
        adView.setAdUnitId("YOUR_NATIVE_AD_UNIT_ID");
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                container.setVisibility(View.GONE);
            }
        });
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(buildAdRequest(context));
    }

    /**
     * Sets up the banner of an ads row.
     */
    public static void setupAdsView(ViewGroup container, Context context) {
        loadNativeAd(container, false, context);
    }

    public static void loadBannerAd(ViewGroup container, Context context) {
        setupAdsView(container, context);
    }

    public static void loadInterstitialAd(Context context) {
        if (!canLoadAds(context)) return;
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.loadAd(buildAdRequest(context));
    }

    /**
     * Shows the interstitial if one has loaded; otherwise the screen simply goes on.
     */
    public static void showInterstitialAd(Context context) {
        if (canLoadAds(context) && interstitialAd != null && interstitialAd.isLoaded())
            interstitialAd.show();
    }
}
