/*
 * Wires SongActivity's views into its fields when built and clears them in unbind. The constructor
 * must run before unbind, and unbind may run only once: a second call finds target null and
 * throws.
 */
package com.cyvelia.photovideomaker.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.utils.view.CustomRecyclerView;

/**
 * Binds the SongActivity views and sends ivBack clicks to onViewClicked. ivBack is also kept in
 * its own field so unbind() can detach its listener.
 */
public class SongActivity_ViewBinding implements Unbinder {
    /**
     * Nulled first in unbind, so it doubles as the marker that the bindings are already cleared.
     */
    private SongActivity target;
    private View ivBackView;

    @UiThread
    public SongActivity_ViewBinding(SongActivity target, View source) {
        this.target = target;

        View view;
        // Every lookup throws at bind time if its id is missing or the view has another type.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
        ivBackView = view;
        // p1 is the clicked view itself, so onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onViewClicked(p1);
            }
        });
        // These four views get no listener, so no view is saved for them and unbind only nulls the
        // fields.
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
        target.tvNext = Utils.findRequiredViewAsType(source, R.id.tvNext, "field 'tvNext'", AppCompatTextView.class);
        target.rvSongs = Utils.findRequiredViewAsType(source, R.id.rvSongs, "field 'rvSongs'", CustomRecyclerView.class);
        target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SongActivity target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared before the fields, so a repeat call hits the null check above instead of running
        // again.
        this.target = null;

        target.ivBack = null;
        target.tvToolbarTitle = null;
        target.tvNext = null;
        target.rvSongs = null;
        target.llEmptyViewMain = null;

        // Detaching the listener stops the view from keeping a path back to the activity once the
        // bindings are gone.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
