package com.cyvelia.photovideomaker.activities;

import android.view.View;

import butterknife.OnClick;

import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.listeners.ActionListener;

/**
 * Asks whether to leave the app. Yes closes every screen of the app; no returns to the main screen.
 */
public class ExitActivity extends BaseActivity {

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_exit;
    }

    @OnClick({R.id.tvYes, R.id.tvNo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvYes:
                finishAffinity();
                break;
            case R.id.tvNo:
                finish();
                break;
        }
    }

    @Override
    protected ActionListener getView() {
        return null;
    }
}
