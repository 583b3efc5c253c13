// Stand-in for Facebook Audience Network: the native ad's callbacks.
package com.facebook.ads;

public interface NativeAdListener {
    void onError(NativeAd ad, AdError error);

    void onAdLoaded(NativeAd ad);
}
