/*
 * Shows a web page whose address comes from the launching intent's "url" extra, in a WebView with
 * the toolbar hidden and small side margins. onCreate inflates through BaseActivity, initLayout
 * sets the margins, hides the toolbar and loads the page, and onCreate then hides and loads once
 * more.
 */
package com.cyvelia.photovideomaker.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;

import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.listeners.ActionListener;

@SuppressLint("SetJavaScriptEnabled")
public class PrivacyPolicyActivity extends BaseActivity {

    @BindView(R.id.wvAll)
    WebView wvAll;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.tbMain)
    Toolbar tbMain;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_webview_all;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initLayout();
        hideToolbar();
        loadUrl();
    }

    private void initLayout() {
        hideToolbar();

        // The cast expects the WebView's parent to give it margin-capable layout params; the
        // margins are 20 pixels left and right, none top and bottom.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) wvAll.getLayoutParams();
        marginLayoutParams.setMargins(20, 0, 20, 0);
        wvAll.setLayoutParams(marginLayoutParams);
        loadUrl();
    }


    private void hideToolbar() {
        tbMain.setVisibility(View.GONE);
    }

    private void loadUrl() {

        if (getIntent() == null)
            finish();

        wvAll.clearCache(true);
        wvAll.getSettings().setJavaScriptEnabled(true);

        wvAll.getSettings().setBuiltInZoomControls(true);
        // Initial scale 1 with overview mode and a wide viewport opens the page zoomed out to fit
        // its width, while the built-in zoom controls let the user zoom in.
        wvAll.setInitialScale(1);
        wvAll.getSettings().setLoadWithOverviewMode(true);
        wvAll.getSettings().setUseWideViewPort(true);

        wvAll.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * Returning null means this screen hands no ActionListener to the base class.
     */
    @Override
    protected ActionListener getView() {
        return null;
    }
}
