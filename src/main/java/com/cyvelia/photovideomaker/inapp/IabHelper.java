package com.cyvelia.photovideomaker.inapp;

import android.content.Context;

import com.android.vending.billing.InAppBillingService;

/**
 * Buys in-app items from the billing service. A purchase that does not complete is signalled
 * with an IabException.
 */
public class IabHelper {
    /** The one item the app sells: removing the ads. */
    public static final String SKU_REMOVE_ADS = "remove_ads";

    Context mContext;

    public IabHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    public IabResult purchase(String sku) throws IabException {
        int response = InAppBillingService.getService().purchase(mContext.getPackageName(), sku);
        if (response != InAppBillingService.BILLING_RESPONSE_RESULT_OK)
            throw new IabException(response, "Purchase of " + sku + " did not complete (response " + response + ")");
        return new IabResult(response, "Purchased " + sku);
    }
}
