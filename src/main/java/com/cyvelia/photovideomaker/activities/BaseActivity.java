package com.cyvelia.photovideomaker.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.datalayers.model.AdDataResponse;
import com.cyvelia.photovideomaker.datalayers.model.AppDataResponse;
import com.cyvelia.photovideomaker.datalayers.serverad.OnAdLoaded;
import com.cyvelia.photovideomaker.datalayers.storage.AppPref;
import com.cyvelia.photovideomaker.inapp.IabException;
import com.cyvelia.photovideomaker.inapp.IabHelper;
import com.cyvelia.photovideomaker.listeners.ActionListener;
import com.cyvelia.photovideomaker.listeners.CompletionListener;
import com.cyvelia.photovideomaker.utils.AppConstants;
import com.cyvelia.photovideomaker.utils.AppUtils;
import com.cyvelia.photovideomaker.utils.AssetJsonReader;
import com.cyvelia.photovideomaker.utils.PermissionUtils;
import com.google.gson.Gson;

/**
 * Base of every screen: sets the layout and binds its views, then, on a screen with a listener,
 * asks for ad consent on an online start where none is set. Holds the permission, message,
 * ad-data, consent and purchase helpers the screens share.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context context;
    protected String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /** What the splash asks for before it goes on. */
    protected String[] permissions = storagePermissions;
    protected int permissionRequestCode = 101;

    protected abstract Integer getLayoutId();

    /**
     * The screen's listener for consent and purchase outcomes, or null for none.
     */
    protected abstract ActionListener getView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        context = this;

        AppPref pref = AppPref.getInstance(this);
        if (getView() != null && AppUtils.isOnline(this)
                && !pref.getValue("ADS_CONSENT_SET_KEY", false) && !pref.getValue("REMOVE_ADS_KEY", false))
            requestAdData(getView());
    }

    protected void requestRequiredPermissions() {
        PermissionUtils.requestPermissions(this, permissions, permissionRequestCode);
    }

    protected void openActivity(Intent intent) {
        startActivity(intent);
    }

    protected void showMessage(String message, boolean isLong) {
        Toast.makeText(this, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    //region Ad data
    /**
     * Reads the ad server's answer off the main thread and hands the JSON (null when it cannot
     * be read) back on the main thread.
     */
    private void fetchAdJson(JsonListener listener) {
        Context appContext = getApplicationContext();
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String json = AssetJsonReader.getJson(appContext);
            handler.post(() -> listener.onJson(json));
        }).start();
    }

    private interface JsonListener {
        void onJson(String json);
    }

    /**
     * Stores whether the app's status has changed, then reports whether the data was read.
     */
    protected void loadServerAds(OnAdLoaded listener) {
        fetchAdJson(json -> {
            if (json != null) {
                AdDataResponse response = new Gson().fromJson(json, AdDataResponse.class);
                AppPref.getInstance(this).setValue("isStatusChanged", response.getChangeStatus().isStatusChanged());
            }
            listener.adLoad(json != null);
        });
    }

    protected void requestAdData(OnAdLoaded listener) {
        fetchAdJson(json -> listener.adLoad(json != null));
    }

    /**
     * Caches the app data, then asks for consent.
     */
    protected void requestAdData(ActionListener listener) {
        fetchAdJson(json -> {
            if (json == null || isFinishing()) return;
            AppConstants.appDataResponse = new Gson().fromJson(json, AppDataResponse.class);
            showConsentDialog(false, listener, AppConstants.appDataResponse);
        });
    }

    protected void requestPolicyData(CompletionListener listener) {
        fetchAdJson(json -> {
            if (json == null) return;
            AppConstants.appDataResponse = new Gson().fromJson(json, AppDataResponse.class);
            listener.onComplete();
        });
    }
    //endregion

    /**
     * Offers personalised ads, non-personalised ads or removing the ads. Any choice marks consent
     * as asked; removing the ads starts the purchase. The listener then runs.
     */
    protected void showConsentDialog(boolean isCancelable, ActionListener listener, AppDataResponse data) {
        String[] choices = {getString(R.string.personalized_ads), getString(R.string.non_personalized_ads), getString(R.string.remove_ads)};
        new AlertDialog.Builder(this)
                .setTitle(R.string.consent_title)
                .setCancelable(isCancelable)
                .setItems(choices, (dialog, which) -> {
                    AppPref pref = AppPref.getInstance(this);
                    pref.setValue("ADS_CONSENT_SET_KEY", true);
                    pref.setValue("SHOW_NON_PERSONALIZE_ADS_KEY", which != 0);
                    pref.setValue("EEA_USER", true);
                    if (which == 2) purchaseRemoveAds();
                    if (listener != null) listener.onAction();
                })
                .show();
    }

    /**
     * Buys the remove-ads item. Paid: the ads are removed and the screen's listener runs.
     */
    protected void startPurchase() {
        if (purchaseRemoveAds() && getView() != null) getView().onAction();
    }

    /**
     * Returns whether the purchase completed; a purchase that did not complete removes nothing.
     */
    private boolean purchaseRemoveAds() {
        try {
            new IabHelper(this).purchase(IabHelper.SKU_REMOVE_ADS);
            AppPref.getInstance(this).setValue("REMOVE_ADS_KEY", true);
            return true;
        } catch (IabException e) {
            showMessage(getString(R.string.purchase_failed), true);
            return false;
        }
    }
}
