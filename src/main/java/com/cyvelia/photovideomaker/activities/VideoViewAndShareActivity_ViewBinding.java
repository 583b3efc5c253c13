/*
 * Connects VideoViewAndShareActivity to its layout: the constructor looks up each required view by
 * ID, stores it in the activity's fields, and gives four clickable views a
 * DebouncingOnClickListener that forwards to onViewClicked. unbind reverses this by clearing the
 * activity's fields and detaching the listeners. It may be called at most once, since a second
 * call finds target null and throws.
 */
package com.cyvelia.photovideomaker.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.utils.view.VideoPlayView;

public class VideoViewAndShareActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; it doubles as the marker that bindings are already cleared.
     */
    private VideoViewAndShareActivity target;

    /**
     * Clickable views are kept here only so unbind can remove their listeners.
     */
    private View backView;
    private View clickerView;
    private View shareView;
    private View deleteView;

    @UiThread
    public VideoViewAndShareActivity_ViewBinding(final VideoViewAndShareActivity target, View source) {
        this.target = target;

        View view;
        // The description string goes into the IllegalStateException thrown when the ID is missing
        // from the layout or the view has another type.
        target.savedVideo = Utils.findRequiredViewAsType(source, R.id.savedVideo, "field 'savedVideo'", VideoPlayView.class);
        target.ivPlayPause = Utils.findRequiredViewAsType(source, R.id.ivPlayPause, "field 'ivPlayPause'", AppCompatImageView.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", AppCompatTextView.class);
        target.sbVideo = Utils.findRequiredViewAsType(source, R.id.sbVideo, "field 'sbVideo'", SeekBar.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", AppCompatTextView.class);
        // ivBack is both a field and a click target, so it is found once, cast, and kept in
        // backView for its listener.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
        backView = view;
        // DebouncingOnClickListener ignores clicks arriving before its posted re-enable runs, so a
        // fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
        target.tvNext = Utils.findRequiredViewAsType(source, R.id.tvNext, "field 'tvNext'", AppCompatTextView.class);
        target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
        // viewClicker, llShare and llDelete have no fields; only their listeners are bound.
        view = Utils.findRequiredView(source, R.id.viewClicker, "method 'onViewClicked'");
        clickerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.llShare, "method 'onViewClicked'");
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.llDelete, "method 'onViewClicked'");
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoViewAndShareActivity target = this.target;
        // A second unbind fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.savedVideo = null;
        target.ivPlayPause = null;
        target.tvStartTime = null;
        target.sbVideo = null;
        target.tvEndTime = null;
        target.ivBack = null;
        target.tvToolbarTitle = null;
        target.tvNext = null;
        target.tbMain = null;

        // Removing the listeners drops the anonymous classes' captured references to the activity.
        backView.setOnClickListener(null);
        backView = null;
        clickerView.setOnClickListener(null);
        clickerView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}
