// Stand-in for Google Play's in-app billing service (no store here). It answers unpaid: every
// purchase ends as cancelled by the user.
package com.android.vending.billing;

public class InAppBillingService {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    static InAppBillingService service = new InAppBillingService();

    public static InAppBillingService getService() {
        return service;
    }

    /** Buys the item for the package and returns the store's response code. */
    public int purchase(String packageName, String sku) {
        return BILLING_RESPONSE_RESULT_USER_CANCELED;
    }
}
