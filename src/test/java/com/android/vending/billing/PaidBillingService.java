package com.android.vending.billing;

/**
 * Test-only billing service that answers every purchase as paid. install() puts it in place of the
 * app's stand-in and returns the one it replaced; restore() puts that one back.
 */
public class PaidBillingService extends InAppBillingService {

    public static InAppBillingService install() {
        InAppBillingService old = service;
        service = new PaidBillingService();
        return old;
    }

    public static void restore(InAppBillingService old) {
        service = old;
    }

    @Override
    public int purchase(String packageName, String sku) {
        return BILLING_RESPONSE_RESULT_OK;
    }
}
