/*
 * Displays the first file in the app's license asset folder inside a WebView, under a toolbar
 * titled with the license credits string and a back button. onCreate runs the base setup and then
 * setupLayout. setupLayout configures the toolbar, gives the WebView side margins and loads the
 * file.
 */
package com.cyvelia.photovideomaker.activities;

import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;

import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.listeners.ActionListener;

import java.io.IOException;

public class LicenseDetailActivity extends BaseActivity {

    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.wvAll)
    WebView wvAll;
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.tvNext)
    AppCompatTextView tvNext;
    String assetFolder = "license";
    String pathSeparator = "/";

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_webview_all;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupLayout();
    }

    /**
     * Set up view
     */
    private void setupLayout() {
        setupToolbar();

        // The cast expects the WebView's parent to supply margin-capable layout params. The
        // margins are 20 pixels on the left and right only.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) wvAll.getLayoutParams();
        marginLayoutParams.setMargins(20, 0, 20, 0);
        wvAll.setLayoutParams(marginLayoutParams);

        loadLicenseFile();
    }

    /**
     * Set up toolbar
     */
    private void setupToolbar() {
        tvToolbarTitle.setText(getString(R.string.license_credits));

        // This screen has no next step, so the toolbar's next action is hidden.
        tvNext.setVisibility(View.GONE);

        // The back arrow behaves like the system back key.
        ivBack.setOnClickListener(this::onBackClicked);
    }

    /**
     * On back button clicked
     *
     * @param view View clicked
     */
    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Load license file
     */
    private void loadLicenseFile() {

        // Zoom controls, overview mode and a wide viewport let the page fit the screen width and
        // still be zoomed by the user.
        wvAll.clearCache(true);
        wvAll.getSettings().setBuiltInZoomControls(true);
        wvAll.setInitialScale(2);
        wvAll.getSettings().setLoadWithOverviewMode(true);
        wvAll.getSettings().setUseWideViewPort(true);

        try {
            // Only the first name returned by the asset listing is loaded. TextUtils.isEmpty
            // treats a null name like an empty one and skips the load.
            String[] files = getAssets().list(assetFolder);
            if (!TextUtils.isEmpty(files[0]))
                wvAll.loadUrl("file:///" + "android_asset" + pathSeparator + assetFolder + pathSeparator + files[0]);
        } catch (IOException e) {
            // A failed asset listing is only printed, and the WebView stays blank.
            e.printStackTrace();
        }
    }

    @Override
    protected ActionListener getView() {
        return null;
    }
}
