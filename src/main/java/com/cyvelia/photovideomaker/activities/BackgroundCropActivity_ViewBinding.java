/*
 * Connects BackgroundCropActivity's fields to views found by id in source. Clicks on ivBack,
 * tvNext and ivRotate are all routed to onViewClicked through debouncing listeners. Those three
 * views are kept so that unbind can detach their listeners. unbind clears the activity's fields
 * and can run once; a second call throws IllegalStateException.
 */
package com.cyvelia.photovideomaker.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvelia.photovideomaker.R;
import com.isseiaoki.simplecropview.CropImageView;

public class BackgroundCropActivity_ViewBinding implements Unbinder {
  private BackgroundCropActivity target;

  /**
   * Kept only so unbind can remove this view's click listener. viewNext and viewRotate serve the
   * same purpose.
   */
  private View viewBack;

  private View viewNext;

  private View viewRotate;

  @UiThread
  public BackgroundCropActivity_ViewBinding(final BackgroundCropActivity target, View source) {
    this.target = target;

    View view;
    // ivBack is both a field and a click target, so it is found once, cast for the field, and
    // stored for unbinding. tvNext is handled the same way below.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", AppCompatTextView.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.ivBg, "field 'ivBg'", CropImageView.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    // ivRotate only carries a click handler; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.ivRotate, "method 'onViewClicked'");
    viewRotate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is nulled first so that a repeated unbind fails at the null check.
    BackgroundCropActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvToolbarTitle = null;
    target.tvNext = null;
    target.ivBg = null;
    target.rlAds = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewRotate.setOnClickListener(null);
    viewRotate = null;
  }
}
