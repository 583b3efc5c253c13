package com.cyvelia.photovideomaker.utils;

import android.content.Context;
import android.view.View;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

/**
 * Loads a native ad into its container, under the same consent rules as AdManager. The container
 * is hidden when the ad fails to load.
 */
public class NativeAdHelper {

    public static void loadNativeAd(NativeAdLayout container, Context context) {
        if (!AdManager.canLoadAds(context)) {
            container.setVisibility(View.GONE);
            return;
        }
        NativeAd nativeAd = new NativeAd(context, "YOUR_NATIVE_PLACEMENT_ID");
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(NativeAd ad, AdError error) {
                container.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(NativeAd ad) {
                container.setVisibility(View.VISIBLE);
            }
        });
        nativeAd.loadAd();
    }
}
