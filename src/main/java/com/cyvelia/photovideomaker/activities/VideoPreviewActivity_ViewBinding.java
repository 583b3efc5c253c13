/*
 * Links the video preview screen's layout to its activity. The constructor finds 27 views under
 * the root, casts them and stores them in the activity's fields. It routes clicks on 12 of them to
 * the activity's single onClick method through debouncing listeners. unbind clears those fields,
 * detaches the listeners and marks the binding as spent. The constructor has to run before the
 * activity reads any bound field, and unbind can succeed only once per instance.
 */
package com.cyvelia.photovideomaker.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.utils.view.CustomRecyclerView;
import com.cyvelia.photovideomaker.utils.view.VideoPlayView;
import com.facebook.ads.NativeAdLayout;

public class VideoPreviewActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. A null value here is how unbind recognises that the bindings
   * were already cleared.
   */
  private VideoPreviewActivity target;

  /**
   * Each of the following View fields keeps the untyped view behind one click listener so that
   * unbind can reach it again. Only ivBgGalleryView has no corresponding field in the activity.
   */
  private View viewClickerView;

  private View ivPlayPauseView;

  private View ivBackView;

  private View ivSaveView;

  private View ivCloseView;

  private View llViewView;

  private View llEditView;

  private View rlLoadingViewView;

  private View ivBackgroundView;

  private View ivOverlayView;

  private View ivRatioView;

  private View ivBgGalleryView;

  @UiThread
  public VideoPreviewActivity_ViewBinding(final VideoPreviewActivity target, View source) {
    this.target = target;

    View view;
    target.videoPreview = Utils.findRequiredViewAsType(source, R.id.videoPreview, "field 'videoPreview'", VideoPlayView.class);
    view = Utils.findRequiredView(source, R.id.viewClicker, "field 'viewClicker' and method 'onClick'");
    // No castView call is needed because the activity's viewClicker field is declared as a plain
    // View.
    target.viewClicker = view;
    viewClickerView = view;
    // Clicks pass through ButterKnife's debouncing listener, which ignores a click that arrives
    // while a previous one is still pending. All twelve registrations call the same onClick with
    // the clicked view, so that method decides by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPlayPause, "field 'ivPlayPause' and method 'onClick'");
    // The view is kept twice, typed in the activity and untyped in ivPlayPauseView, since the
    // listener has to be removed from it later.
    target.ivPlayPause = Utils.castView(view, R.id.ivPlayPause, "field 'ivPlayPause'", AppCompatImageView.class);
    ivPlayPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These lookups bind fields only. Their views get no listener and so need no raw reference for
    // unbind.
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", AppCompatTextView.class);
    target.sbVideo = Utils.findRequiredViewAsType(source, R.id.sbVideo, "field 'sbVideo'", SeekBar.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", AppCompatTextView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.ivBg, "field 'ivBg'", AppCompatImageView.class);
    target.rvBackground = Utils.findRequiredViewAsType(source, R.id.rvBackground, "field 'rvBackground'", CustomRecyclerView.class);
    target.sbRatio = Utils.findRequiredViewAsType(source, R.id.sbRatio, "field 'sbRatio'", SeekBar.class);
    target.rvFilter = Utils.findRequiredViewAsType(source, R.id.rvFilter, "field 'rvFilter'", CustomRecyclerView.class);
    target.ivVideoFilter = Utils.findRequiredViewAsType(source, R.id.ivVideoFilter, "field 'ivVideoFilter'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tvNext, "field 'tvNext'", AppCompatTextView.class);
    target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
    // The ivSave id is resolved only under this screen's source view, so it stays separate from
    // any same-named id bound by another activity.
    view = Utils.findRequiredView(source, R.id.ivSave, "field 'ivSave' and method 'onClick'");
    target.ivSave = Utils.castView(view, R.id.ivSave, "field 'ivSave'", AppCompatImageView.class);
    ivSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'onClick'");
    target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", AppCompatImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llView, "field 'llView' and method 'onClick'");
    target.llView = Utils.castView(view, R.id.llView, "field 'llView'", LinearLayout.class);
    llViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llEdit, "field 'llEdit' and method 'onClick'");
    target.llEdit = Utils.castView(view, R.id.llEdit, "field 'llEdit'", LinearLayout.class);
    llEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The loading container is both stored and made clickable, and its clicks go to onClick like
    // those of the buttons.
    view = Utils.findRequiredView(source, R.id.rlLoadingView, "field 'rlLoadingView' and method 'onClick'");
    target.rlLoadingView = Utils.castView(view, R.id.rlLoadingView, "field 'rlLoadingView'", RelativeLayout.class);
    rlLoadingViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlBg = Utils.findRequiredViewAsType(source, R.id.rlBg, "field 'rlBg'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivBackground, "field 'ivBackground' and method 'onClick'");
    target.ivBackground = Utils.castView(view, R.id.ivBackground, "field 'ivBackground'", AppCompatImageView.class);
    ivBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivOverlay, "field 'ivOverlay' and method 'onClick'");
    target.ivOverlay = Utils.castView(view, R.id.ivOverlay, "field 'ivOverlay'", AppCompatImageView.class);
    ivOverlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRatio, "field 'ivRatio' and method 'onClick'");
    target.ivRatio = Utils.castView(view, R.id.ivRatio, "field 'ivRatio'", AppCompatImageView.class);
    ivRatioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rlBottom, "field 'rlBottom'", RelativeLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
    // The cast check also covers the NativeAdLayout from the ads library, so a layout that
    // declares a different view type under this id fails here.
    target.fb_native_ad_container = Utils.findRequiredViewAsType(source, R.id.fb_native_ad_container, "field 'fb_native_ad_container'", NativeAdLayout.class);
    // Bound solely for its click listener. The description therefore names only the method, and no
    // activity field is assigned.
    view = Utils.findRequiredView(source, R.id.ivBgGallery, "method 'onClick'");
    ivBgGalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is nulled before any cleanup, so a repeated
    // call throws immediately instead of running against an already cleared activity.
    VideoPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 27 activity fields are nulled in the same order they were bound, which lets the view
    // hierarchy be released even if the activity outlives it. Code in the activity that reads
    // these fields after unbind will see null.
    target.videoPreview = null;
    target.viewClicker = null;
    target.ivPlayPause = null;
    target.tvStartTime = null;
    target.sbVideo = null;
    target.tvEndTime = null;
    target.ivBg = null;
    target.rvBackground = null;
    target.sbRatio = null;
    target.rvFilter = null;
    target.ivVideoFilter = null;
    target.ivBack = null;
    target.tvToolbarTitle = null;
    target.tvNext = null;
    target.tbMain = null;
    target.ivSave = null;
    target.ivClose = null;
    target.llView = null;
    target.llEdit = null;
    target.rlLoadingView = null;
    target.rlBg = null;
    target.ivBackground = null;
    target.ivOverlay = null;
    target.ivRatio = null;
    target.rlBottom = null;
    target.llBottom = null;
    target.fb_native_ad_container = null;

    // Detaching each listener drops the reference that the anonymous listener held to the activity
    // through the captured target. Nulling the raw View field afterwards releases the view itself.
    viewClickerView.setOnClickListener(null);
    viewClickerView = null;
    ivPlayPauseView.setOnClickListener(null);
    ivPlayPauseView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivSaveView.setOnClickListener(null);
    ivSaveView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    llViewView.setOnClickListener(null);
    llViewView = null;
    llEditView.setOnClickListener(null);
    llEditView = null;
    rlLoadingViewView.setOnClickListener(null);
    rlLoadingViewView = null;
    ivBackgroundView.setOnClickListener(null);
    ivBackgroundView = null;
    ivOverlayView.setOnClickListener(null);
    ivOverlayView = null;
    ivRatioView.setOnClickListener(null);
    ivRatioView = null;
    // The last listener is the gallery button's, matching the last registration in the
    // constructor, so the twelve removals mirror the twelve registrations one for one.
    ivBgGalleryView.setOnClickListener(null);
    ivBgGalleryView = null;
  }
}
