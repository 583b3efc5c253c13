/*
 * Wires a DemoActivity to the views found under the source view when constructed, and unbind()
 * releases them again; the tvNavigate view is kept in its own field so its click listener can
 * later be removed.
 */
package com.cyvelia.photovideomaker.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvelia.photovideomaker.R;

/**
 * Binds DemoActivity's logo and texts, and routes clicks on tvNavigate to onViewClicked.
 */
public class DemoActivity_ViewBinding implements Unbinder {
  private DemoActivity target;

  /**
   * Same view as target.tvNavigate, held here because unbind() clears the target's fields before
   * it detaches this listener.
   */
  private View viewNavigate;

  @UiThread
  public DemoActivity_ViewBinding(final DemoActivity target, View source) {
    this.target = target;

    View view;
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", AppCompatImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", AppCompatTextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", AppCompatTextView.class);
    // Looked up as a plain View first and cast separately, because the uncast view is also needed
    // to attach the click listener.
    view = Utils.findRequiredView(source, R.id.tvNavigate, "field 'tvNavigate' and method 'onViewClicked'");
    target.tvNavigate = Utils.castView(view, R.id.tvNavigate, "field 'tvNavigate'", AppCompatTextView.class);
    viewNavigate = view;
    // Debounced: repeat clicks that arrive before the main thread re-enables the listener are
    // dropped, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DemoActivity target = this.target;
    // A second unbind() throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.tvName = null;
    target.tvDescription = null;
    target.tvNavigate = null;

    // Removing the listener stops the view from keeping the activity reachable through this
    // anonymous class.
    viewNavigate.setOnClickListener(null);
    viewNavigate = null;
  }
}
