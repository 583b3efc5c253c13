/*
 * Sends clicks on the yes and no views to one ExitActivity handler; each view is kept in a field
 * so unbind() can remove its listener.
 */
package com.cyvelia.photovideomaker.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvelia.photovideomaker.R;

/**
 * Routes clicks on tvYes and tvNo to ExitActivity.onViewClicked.
 */
public class ExitActivity_ViewBinding implements Unbinder {
  private ExitActivity target;

  private View viewYes;

  private View viewNo;

  @UiThread
  public ExitActivity_ViewBinding(final ExitActivity target, View source) {
    this.target = target;

    View view;
    // Only a method is bound here, not a field, so the found view is used for its listener and
    // kept for unbind().
    view = Utils.findRequiredView(source, R.id.tvYes, "method 'onViewClicked'");
    viewYes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on so onViewClicked can tell yes from no by its id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNo, "method 'onViewClicked'");
    viewNo = view;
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
    // target doubles as the bound flag: null means unbind() has already run, and calling it again
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewYes.setOnClickListener(null);
    viewYes = null;
    viewNo.setOnClickListener(null);
    viewNo = null;
  }
}
