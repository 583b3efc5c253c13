/*
 * Connects AdjustImagesActivity's fields to views found by id in source. Clicks on tvNext, ivAdd
 * and ivBack are all routed to onViewClicked through debouncing listeners. The three clickable
 * views are kept so that unbind can detach their listeners. unbind clears the activity's fields
 * and can run once; a second call throws IllegalStateException.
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
import com.facebook.ads.NativeAdLayout;

public class AdjustImagesActivity_ViewBinding implements Unbinder {
  private AdjustImagesActivity target;

  /**
   * Kept only so unbind can remove this view's click listener. viewAdd and viewBack serve the same
   * purpose.
   */
  private View viewNext;

  private View viewAdd;

  private View viewBack;

  @UiThread
  public AdjustImagesActivity_ViewBinding(final AdjustImagesActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife's required lookups throw if the id is missing or the view has another type. The
    // quoted text names the member in that error message.
    target.rvImages = Utils.findRequiredViewAsType(source, R.id.rvImages, "field 'rvImages'", CustomRecyclerView.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    // tvNext is both a field and a click target, so it is found once, cast for the field, and
    // stored for unbinding.
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", AppCompatTextView.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
    target.fb_native_ad_container = Utils.findRequiredViewAsType(source, R.id.fb_native_ad_container, "field 'fb_native_ad_container'", NativeAdLayout.class);
    // ivAdd and ivBack only carry click handlers; the activity has no fields for them.
    view = Utils.findRequiredView(source, R.id.ivAdd, "method 'onViewClicked'");
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    viewBack = view;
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
    // The target is read and nulled before anything else, so a repeated call fails at the null
    // check instead of clearing fields twice.
    AdjustImagesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvImages = null;
    target.tvToolbarTitle = null;
    target.tvNext = null;
    target.llEmptyViewMain = null;
    target.fb_native_ad_container = null;

    viewNext.setOnClickListener(null);
    viewNext = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
