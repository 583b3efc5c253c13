/*
 * Builds a notice screen from the changeStatus section of the bundled asset JSON: a logo loaded
 * with Glide, a description, and a button that opens the status's store URL. Back closes the whole
 * task through finishAffinity instead of returning to an earlier screen.
 */
package com.cyvelia.photovideomaker.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.datalayers.model.AdDataResponse;
import com.cyvelia.photovideomaker.datalayers.model.ChangeStatus;
import com.cyvelia.photovideomaker.listeners.ActionListener;
import com.cyvelia.photovideomaker.utils.AssetJsonReader;
import com.google.gson.Gson;

public class DemoActivity extends BaseActivity {
    @BindView(R.id.ivLogo)
    AppCompatImageView ivLogo;
    @BindView(R.id.tvName)
    AppCompatTextView tvName;
    @BindView(R.id.tvDescription)
    AppCompatTextView tvDescription;
    @BindView(R.id.tvNavigate)
    AppCompatTextView tvNavigate;
    AdDataResponse adDataResponse;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_demo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindData();
    }

    private void bindData() {
        // The parsed response is kept in a field because the click handler reads the store URL
        // from it later.
        String json = AssetJsonReader.getJson(this);
        adDataResponse = new Gson().fromJson(json, AdDataResponse.class);
        ChangeStatus status = adDataResponse.getChangeStatus();
        try {
            // Exceptions thrown while starting the logo load are printed, and the rest of the
            // binding still runs.
            Glide.with(this).load(status.getAppLogo()).into(ivLogo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvDescription.setText(status.getDescription());
        // button text may hold "name##action"
        if (status.getButtonText().split("##").length == 2) {
            String[] split = status.getButtonText().split("##");
            tvName.setText(split[0]);
            tvNavigate.setText(split[1]);
        } else {
            tvNavigate.setText(status.getButtonText());
        }
    }

    private void openUrl(String url) {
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
    public void onBackPressed() {
        // Finishes this activity and the activities beneath it that share its affinity, so back
        // does not reveal an earlier screen.
        finishAffinity();
    }

    @OnClick(R.id.tvNavigate)
    public void onViewClicked() {
        // openUrl ignores a null or empty URL and swallows any failure to open it.
        openUrl(adDataResponse.getChangeStatus().getPlayStoreUrl());
    }

    @Override
    protected ActionListener getView() {
        // This screen supplies no ActionListener.
        return null;
    }
}
