/*
 * Connects PhotoDataFragment's rvData and llEmptyViewMain fields to views in the inflated layout,
 * checking each view's type. findRequiredViewAsType throws if an id is missing. unbind clears both
 * fields.
 */
package com.cyvelia.photovideomaker.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.utils.view.CustomRecyclerView;

public class PhotoDataFragment_ViewBinding implements Unbinder {
  private PhotoDataFragment target;

  @UiThread
  public PhotoDataFragment_ViewBinding(PhotoDataFragment target, View source) {
    this.target = target;

    target.rvData = Utils.findRequiredViewAsType(source, R.id.rvData, "field 'rvData'", CustomRecyclerView.class);
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoDataFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
    target.llEmptyViewMain = null;
  }
}
