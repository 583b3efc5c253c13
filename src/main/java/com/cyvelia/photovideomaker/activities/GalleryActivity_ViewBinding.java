/*
 * Connects GalleryActivity's layout to its fields and its click handler. The constructor looks up
 * the four views into the activity's fields and wires the back and next buttons to onViewClicked,
 * which either goes back or submits the selection. It keeps both button views so unbind can detach
 * their listeners later. unbind must follow construction and run only once, since a second call
 * finds target null and throws.
 */
package com.cyvelia.photovideomaker.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.utils.view.CustomRecyclerView;

public class GalleryActivity_ViewBinding implements Unbinder {
    private GalleryActivity target;
    private View ivBackView;
    private View tvNextView;

    @UiThread
    public GalleryActivity_ViewBinding(GalleryActivity target, View source) {
        this.target = target;
        View view;
        // Each lookup passes the name of the field it fills, so a missing or wrongly typed view is
        // reported under that name.
        target.rvAllPhotos = Utils.findRequiredViewAsType(source, R.id.rvAllPhotos, "field 'rvAllPhotos'", CustomRecyclerView.class);
        target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
        target.rvSelectedImage = Utils.findRequiredViewAsType(source, R.id.rvSelectedImage, "field 'rvSelectedImage'", CustomRecyclerView.class);
        target.tvTotalImg = Utils.findRequiredViewAsType(source, R.id.tvTotalImg, "field 'tvTotalImg'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
        ivBackView = view;
        // The debouncing listener keeps a quick double tap from reaching onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvNext, "method 'onViewClicked'");
        tvNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GalleryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call throw instead of clearing the fields
        // again.
        this.target = null;
        target.rvAllPhotos = null;
        target.llEmptyViewMain = null;
        target.rvSelectedImage = null;
        target.tvTotalImg = null;
        // The listeners are removed before the references are dropped, so the buttons no longer
        // reach the activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvNextView.setOnClickListener(null);
        tvNextView = null;
    }
}
