// Stand-in for Google Mobile Ads (no ad server here): an ad request and its builder.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    /** The load could not reach an ad server. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private final Bundle networkExtras;

    private AdRequest(Bundle networkExtras) {
        this.networkExtras = networkExtras;
    }

    /** The extras given for the network adapter, such as "npa" for non-personalised ads. */
    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return networkExtras;
    }

    public static class Builder {
        private Bundle networkExtras;

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras = extras;
            return this;
        }

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest(networkExtras);
        }
    }
}
