/*
 * Fills SettingActivity's eight clickable rows and buttons plus three plain views at construction,
 * and unbind() nulls them all again. Every clickable view gets its own debounced listener, but all
 * of them call the same onViewClicked(View), which must tell them apart by id; a new clickable row
 * needs both a binding here and a case there. Each clickable view is also kept in a private field,
 * so unbind() can detach its listener after the activity's fields are cleared.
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

/**
 * Binds SettingActivity's rows and toolbar, and routes clicks on the rows and ivBack to
 * onViewClicked.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Each view* field mirrors one clickable activity field and exists only so unbind() can remove
   * that view's listener.
   */
  private View viewShareApp;

  private View viewRateApp;

  private View viewInApp;

  private View viewPrivacyPolicy;

  private View viewBack;

  private View viewConsent;

  private View viewLicense;

  private View viewCheckUpdate;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup throws at bind time if the id is absent from the layout or the view is not a
    // RelativeLayout, so a layout change shows up at once and not at click time.
    view = Utils.findRequiredView(source, R.id.rlShareApp, "field 'rlShareApp' and method 'onViewClicked'");
    target.rlShareApp = Utils.castView(view, R.id.rlShareApp, "field 'rlShareApp'", RelativeLayout.class);
    viewShareApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlRateApp, "field 'rlRateApp' and method 'onViewClicked'");
    target.rlRateApp = Utils.castView(view, R.id.rlRateApp, "field 'rlRateApp'", RelativeLayout.class);
    viewRateApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCheckUpdate, "field 'rlCheckUpdate' and method 'onViewClicked'");
    target.rlCheckUpdate = Utils.castView(view, R.id.rlCheckUpdate, "field 'rlCheckUpdate'", RelativeLayout.class);
    viewCheckUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlPrivacyPolicy, "field 'rlPrivacyPolicy' and method 'onViewClicked'");
    target.rlPrivacyPolicy = Utils.castView(view, R.id.rlPrivacyPolicy, "field 'rlPrivacyPolicy'", RelativeLayout.class);
    viewPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlLicense, "field 'rlLicense' and method 'onViewClicked'");
    target.rlLicense = Utils.castView(view, R.id.rlLicense, "field 'rlLicense'", RelativeLayout.class);
    viewLicense = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // rlAds is bound as a field only, with no listener, so taps on it do nothing here.
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rlConsent, "field 'rlConsent' and method 'onViewClicked'");
    target.rlConsent = Utils.castView(view, R.id.rlConsent, "field 'rlConsent'", RelativeLayout.class);
    viewConsent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlInApp, "field 'rlInApp' and method 'onViewClicked'");
    target.rlInApp = Utils.castView(view, R.id.rlInApp, "field 'rlInApp'", RelativeLayout.class);
    viewInApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The toolbar title and next views are bound without listeners; the activity sets their text
    // and visibility itself.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tvNext, "field 'tvNext'", AppCompatTextView.class);
  }

  /**
   * Clears the activity's references first and then detaches the listeners, so after this the
   * views no longer keep the activity reachable.
   */
  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // Calling unbind() twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlShareApp = null;
    target.rlRateApp = null;
    target.rlCheckUpdate = null;
    target.rlPrivacyPolicy = null;
    target.rlLicense = null;
    target.rlAds = null;
    target.rlConsent = null;
    target.rlInApp = null;
    target.ivBack = null;
    target.tvToolbarTitle = null;
    target.tvNext = null;

    // Each stored view is detached before its field is nulled; the order among the eight views
    // does not matter.
    viewShareApp.setOnClickListener(null);
    viewShareApp = null;
    viewRateApp.setOnClickListener(null);
    viewRateApp = null;
    viewInApp.setOnClickListener(null);
    viewInApp = null;
    viewPrivacyPolicy.setOnClickListener(null);
    viewPrivacyPolicy = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewConsent.setOnClickListener(null);
    viewConsent = null;
    viewLicense.setOnClickListener(null);
    viewLicense = null;
    viewCheckUpdate.setOnClickListener(null);
    viewCheckUpdate = null;
  }
}
