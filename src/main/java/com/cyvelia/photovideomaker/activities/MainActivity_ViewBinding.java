/*
 * Wires MainActivity to its layout through Butter Knife: the constructor looks up each required
 * view inside the given root, stores the ones MainActivity keeps as fields, and attaches a
 * debouncing click listener to seven views that all call the activity's single onViewClicked
 * handler. Views that only carry a click handler are remembered in this object's own fields so
 * that unbind can later detach their listeners. The constructor runs on the UI thread with an
 * inflated root, and unbind may succeed only once.
 */
package com.cyvelia.photovideomaker.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.utils.view.VideoPlayView;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Held so unbind can clear the activity's view fields; the first unbind sets it to null, which
     * is how a second call is detected.
     */
    private MainActivity target;
    /**
     * Each of these keeps the exact view that received a listener, because four of them
     * (ivSetting, rlCreate, rlMyWork, viewClicker) have no field on the activity and could not
     * otherwise be reached in unbind.
     */
    private View ivAppCenterView;
    private View ivInAppView;
    private View ivPlayPauseView;
    private View ivSettingView;
    private View rlCreateView;
    private View rlMyWorkView;
    private View viewClickerView;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an IllegalStateException naming this description when the ID is
        // missing from source, so a layout without one of these views fails here rather than later
        // with a null field.
        view = Utils.findRequiredView(source, R.id.ivAppCenter, "field 'ivAppCenter' and method 'onViewClicked'");
        target.ivAppCenter = Utils.castView(view, R.id.ivAppCenter, "field 'ivAppCenter'", AppCompatImageView.class);
        ivAppCenterView = view;
        // Butter Knife's debouncing listener shares one enabled flag across its instances, so a
        // second tap on any bound view before the main thread's next pass is dropped; the handler
        // receives the clicked view itself.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onViewClicked(p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivInApp, "field 'ivInApp' and method 'onViewClicked'");
        target.ivInApp = Utils.castView(view, R.id.ivInApp, "field 'ivInApp'", AppCompatImageView.class);
        ivInAppView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onViewClicked(p1);
            }
        });
        target.flNativeAd = Utils.findRequiredViewAsType(source, R.id.flNativeAd, "field 'flNativeAd'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.ivPlayPause, "field 'ivPlayPause' and method 'onViewClicked'");
        target.ivPlayPause = Utils.castView(view, R.id.ivPlayPause, "field 'ivPlayPause'", AppCompatImageView.class);
        ivPlayPauseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onViewClicked(p1);
            }
        });
        target.videoDemo = Utils.findRequiredViewAsType(source, R.id.videoDemo, "field 'videoDemo'", VideoPlayView.class);
        // Only a click handler is bound for this ID, so the view is looked up but not assigned to
        // the activity.
        view = Utils.findRequiredView(source, R.id.ivSetting, "method 'onViewClicked'");
        ivSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onViewClicked(p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlCreate, "method 'onViewClicked'");
        rlCreateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onViewClicked(p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlMyWork, "method 'onViewClicked'");
        rlMyWorkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onViewClicked(p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.viewClicker, "method 'onViewClicked'");
        viewClickerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onViewClicked(p1);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;

        // The target is nulled below on the first call, so reaching this again means the fields
        // and listeners were already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.ivAppCenter = null;
        target.ivInApp = null;
        target.flNativeAd = null;
        target.ivPlayPause = null;
        target.videoDemo = null;

        // Removing each listener drops its captured reference to the activity before the stored
        // view reference is released.
        ivAppCenterView.setOnClickListener(null);
        ivAppCenterView = null;
        ivInAppView.setOnClickListener(null);
        ivInAppView = null;
        ivPlayPauseView.setOnClickListener(null);
        ivPlayPauseView = null;
        ivSettingView.setOnClickListener(null);
        ivSettingView = null;
        rlCreateView.setOnClickListener(null);
        rlCreateView = null;
        rlMyWorkView.setOnClickListener(null);
        rlMyWorkView = null;
        viewClickerView.setOnClickListener(null);
        viewClickerView = null;
    }
}
