/*
 * Assigns LicenseDetailActivity's five view fields from the inflated layout and clears them again
 * in unbind; no listeners are attached. Each lookup throws ButterKnife's IllegalStateException if
 * its id is missing or the view has another type.
 */
package com.cyvelia.photovideomaker.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvelia.photovideomaker.R;

public class LicenseDetailActivity_ViewBinding implements Unbinder {
    private LicenseDetailActivity target;

    @UiThread
    public LicenseDetailActivity_ViewBinding(LicenseDetailActivity target, View source) {
        this.target = target;

        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
        target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
        target.wvAll = Utils.findRequiredViewAsType(source, R.id.wvAll, "field 'wvAll'", WebView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
        target.tvNext = Utils.findRequiredViewAsType(source, R.id.tvNext, "field 'tvNext'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Target is nulled first, so a second unbind throws "Bindings already cleared." instead of
        // nulling fields twice.
        LicenseDetailActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvToolbarTitle = null;
        target.tbMain = null;
        target.wvAll = null;
        target.ivBack = null;
        target.tvNext = null;
    }
}
