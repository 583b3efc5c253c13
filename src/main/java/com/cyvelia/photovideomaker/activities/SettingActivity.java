/*
 * Settings screen whose rows share one click handler: share, rate, check for updates, license,
 * in-app purchase, ad consent and privacy policy. Rows needing server data use the cached
 * AppConstants.appDataResponse, and when it is absent they request it with this activity as the
 * listener, reacting later in onAction or onComplete. Leaving through the back icon or the system
 * back action shows an interstitial ad.
 */
package com.cyvelia.photovideomaker.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.datalayers.storage.AppPref;
import com.cyvelia.photovideomaker.listeners.ActionListener;
import com.cyvelia.photovideomaker.listeners.CompletionListener;
import com.cyvelia.photovideomaker.utils.AdManager;
import com.cyvelia.photovideomaker.utils.AppConstants;
import com.cyvelia.photovideomaker.utils.AppUtils;
import com.cyvelia.photovideomaker.utils.DialogUtils;

public class SettingActivity extends BaseActivity implements ActionListener, CompletionListener {
    @BindView(R.id.rlShareApp)
    RelativeLayout rlShareApp;
    @BindView(R.id.rlRateApp)
    RelativeLayout rlRateApp;
    @BindView(R.id.rlCheckUpdate)
    RelativeLayout rlCheckUpdate;
    @BindView(R.id.rlPrivacyPolicy)
    RelativeLayout rlPrivacyPolicy;
    @BindView(R.id.rlLicense)
    RelativeLayout rlLicense;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.rlConsent)
    RelativeLayout rlConsent;
    @BindView(R.id.rlInApp)
    RelativeLayout rlInApp;
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.tvNext)
    AppCompatTextView tvNext;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        tvToolbarTitle.setText(getString(R.string.settings));
        tvNext.setVisibility(View.GONE);
        // Both flags are read from AppPref with false as the default, so an unset
        // "IS_FROM_PLAY_STORE" counts as not from the Play Store and hides both rows.
        if (AppPref.getInstance(context).getValue("REMOVE_ADS_KEY", false) || !AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
            rlConsent.setVisibility(View.GONE);
            rlInApp.setVisibility(View.GONE);
        }
        // Runs after the check above, so consent stays visible only when ads remain, the install
        // is flagged as from the Play Store and the user is flagged as EEA.
        if (!AppPref.getInstance(context).getValue("EEA_USER", false)) {
            rlConsent.setVisibility(View.GONE);
        }
        // In-app purchases need the billing public key
        if (TextUtils.isEmpty("YOUR_BILLING_PUBLIC_KEY"))
            rlInApp.setVisibility(View.GONE);

        // Loads an interstitial that onBackPressed later asks AdManager to show.
        AdManager.setupAdsView(rlAds, this);
        AdManager.loadInterstitialAd(this);
    }

    @OnClick({R.id.rlShareApp, R.id.rlRateApp, R.id.rlInApp, R.id.rlPrivacyPolicy, R.id.ivBack, R.id.rlConsent, R.id.rlLicense, R.id.rlCheckUpdate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.rlShareApp:
                AppUtils.shareApp(this, getString(R.string.share_app_messgae));
                break;
            case R.id.rlCheckUpdate:
                DialogUtils.showUpdateDialog(this);
                break;
            case R.id.rlRateApp:
                DialogUtils.showRateAppDialog(this, view1 -> onRateAppClick(view1));
                break;
            case R.id.rlInApp:
                if (AppUtils.isOnline((Context) this))
                    DialogUtils.showInAppPurchaseDialog(this, view1 -> onInAppClick(view1));
                else
                    DialogUtils.showNoInternetDialog(this);
                break;
            case R.id.rlLicense:
                openLicense();
                break;
            case R.id.rlConsent:
                if (AppUtils.isOnline((Context) this)) {
                    // Once ads are removed the consent row does nothing, even if it is still
                    // visible.
                    if (!AppPref.getInstance(context).getValue("REMOVE_ADS_KEY", false)) {
                        // With no cached response this activity is passed as the ActionListener to
                        // requestAdData instead of opening the dialog now.
                        if (AppConstants.appDataResponse == null)
                            requestAdData((ActionListener) this);
                        else
                            showConsentDialog(true, this, AppConstants.appDataResponse);
                    }
                } else
                    DialogUtils.showNoInternetDialog(this);
                break;
            case R.id.rlPrivacyPolicy:
                if (AppUtils.isOnline(this)) {
                    if (AppConstants.appDataResponse == null)
                        requestPolicyData(this);
                    else {
                        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
                        // The URL comes from the cached response's account section and travels in
                        // the "url" extra that PrivacyPolicyActivity loads.
                        intent.putExtra("url", AppConstants.appDataResponse.getData().getAccount().getUrlPp());
                        startActivity(intent);
                    }
                } else
                    DialogUtils.showNoInternetDialog(this);
                break;
            default:
                break;
        }
    }

    private void onInAppClick(View view) {
        startPurchase();
    }

    private void onRateAppClick(View view) {
        AppUtils.rateApp(this);
    }

    private void openLicense() {
        openActivity(new Intent(this, LicenseDetailActivity.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Calls the base back handling directly, bypassing this class's override, so the
            // toolbar's home button leaves without the interstitial ad.
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAction() {
        // The ads-removed flag is read again here, so a change since setupViews takes effect: all
        // three ad-related rows are hidden, otherwise the ads row and interstitial are set up
        // anew.
        if (AppPref.getInstance(context).getValue("REMOVE_ADS_KEY", false)) {
            rlAds.setVisibility(View.GONE);
            rlConsent.setVisibility(View.GONE);
            rlInApp.setVisibility(View.GONE);
        } else {
            AdManager.setupAdsView(rlAds, this);
            AdManager.loadInterstitialAd(this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AdManager.showInterstitialAd(this);
    }

    @Override
    public void onComplete() {
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        // Dereferences AppConstants.appDataResponse without a null check, so the cached response
        // must be set before this runs.
        intent.putExtra("url", AppConstants.appDataResponse.getData().getAccount().getUrlPp());
        startActivity(intent);
    }

    @Override
    protected ActionListener getView() {
        return this;
    }
}
