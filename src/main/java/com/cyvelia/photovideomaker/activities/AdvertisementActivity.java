/*
 * Shows a list of ads parsed from the bundled asset JSON once requestAdData reports back through
 * adLoad. onCreate binds the views, builds an empty adapter whose empty view says "please wait",
 * and then asks for ad data with this activity as the OnAdLoaded listener. On success the ads of
 * the first data category are shown, and tapping one opens a dialog whose button opens that ad's
 * store URL. On failure the empty view shows "Store Error". The header row opens the privacy page
 * only after a response has been parsed.
 */
package com.cyvelia.photovideomaker.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.adapter.AdvertisementAdapter;
import com.cyvelia.photovideomaker.datalayers.model.AdDataResponse;
import com.cyvelia.photovideomaker.datalayers.model.AdsOfThisCategory;
import com.cyvelia.photovideomaker.datalayers.serverad.OnAdLoaded;
import com.cyvelia.photovideomaker.listeners.ActionListener;
import com.cyvelia.photovideomaker.utils.AssetJsonReader;
import com.cyvelia.photovideomaker.utils.DialogUtils;
import com.cyvelia.photovideomaker.utils.view.CustomRecyclerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AdvertisementActivity extends BaseActivity implements OnAdLoaded {
    @BindView(R.id.rvAdvertise)
    CustomRecyclerView rvAdvertise;
    @BindView(R.id.rlAdsbyAdtorque)
    RelativeLayout rlAdsbyAdtorque;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    AdvertisementAdapter adapter;
    List<AdsOfThisCategory> ads = new ArrayList<>();
    AdDataResponse adDataResponse;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_advertisement;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setupAdapter();
        loadAds();
    }

    private void loadAds() {
        requestAdData(this);
    }

    private void setupAdapter() {
        // The adapter starts with an empty list. This anonymous subclass supplies the tap
        // behaviour that shows the ad dialog.
        adapter = new AdvertisementAdapter(this, new ArrayList<>()) {
            @Override
            public void onAdClick(int position, AdsOfThisCategory ad) {
                DialogUtils.showAdDialog(AdvertisementActivity.this, ad, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUrl(ad.getPlayStoreUrl());
                    }
                });
            }
        };
        rvAdvertise.setAdapter(adapter);
        rvAdvertise.setEmptyView(llEmptyViewMain);
        rvAdvertise.setEmptyText(getString(R.string.please_wait), true);
    }

    private void openUrl(String url) {
        // Null or empty URLs are ignored. Any failure to start the view intent, such as no app
        // handling the URL, is swallowed.
        if (!TextUtils.isEmpty(url)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void adLoad(boolean loaded) {
        // Nothing is touched when rvAdvertise is null, which is its state after the view binding
        // is unbound.
        if (loaded) {
            if (rvAdvertise != null) {
                // The ad data is read from the asset, not from the callback. Only the first entry
                // of getData() is used, and an empty ad list leaves the "please wait" view in
                // place.
                String json = AssetJsonReader.getJson(this);
                adDataResponse = new Gson().fromJson(json, AdDataResponse.class);
                ads = adDataResponse.getData().get(0).getAdsOfThisCategory();
                if (ads.size() > 0) {
                    updateAdList();
                }
            }
        } else {
            if (rvAdvertise != null) {
                rvAdvertise.setEmptyView(llEmptyViewMain);
                rvAdvertise.setEmptyText("Store Error", false);
            }
        }
    }

    private void updateAdList() {
        adapter.setAds(ads);
    }

    @OnClick(R.id.rlAdsbyAdtorque)
    public void onViewClicked() {
        openPrivacyPolicy();
    }

    private void openPrivacyPolicy() {
        // The privacy link does nothing until adLoad has parsed a response.
        if (adDataResponse == null) return;
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        intent.putExtra("url", adDataResponse.getPrivacyUrl());
        openActivity(intent);
    }

    @Override
    protected ActionListener getView() {
        // This screen supplies no ActionListener.
        return null;
    }
}
