/*
 * Finds the views of VideoCreateActivity's layout inside a root view, stores each one in a field
 * of the activity, and sends clicks on many of them to the activity's single onViewClicked(View)
 * method. The constructor does this in one pass: for each id it finds the view under source, casts
 * it to the field's declared type and assigns it. For the clickable views it also keeps the view
 * in a private field and attaches a debouncing click listener. unbind reverses that work by
 * clearing the activity's fields, detaching the listeners and dropping the private references; it
 * may run once after construction, and a second call throws.
 */
package com.cyvelia.photovideomaker.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.utils.view.CustomRecyclerView;
import com.facebook.ads.NativeAdLayout;
import com.warkiz.widget.IndicatorSeekBar;

/**
 * Implements Butter Knife's Unbinder, so whoever holds this object can later call unbind to
 * release the views. Until then it keeps the activity and each listener-bearing view reachable
 * from one place.
 */
public class VideoCreateActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in. It also works as the already-unbound flag: unbind sets
     * it to null, and throws when it finds it null.
     */
    private VideoCreateActivity activity;

    /**
     * Each of these fields keeps a view that was given a click listener, so that unbind can reach
     * it again to remove that listener; views bound without a listener are not kept here. The last
     * six, addView through editView, are never stored into the activity, so these fields are the
     * binding's only reference to them.
     */
    private View videoPreviewView;
    private View playPauseView;
    private View selectMusicView;
    private View noneView;
    private View rollDownView;
    private View rollUpView;
    private View rollRightView;
    private View rollLeftView;
    private View rollDown3dView;
    private View rollUp3dView;
    private View rollRight3dView;
    private View rollLeft3dView;
    private View rollDown4View;
    private View rollUp4View;
    private View rollRight4View;
    private View rollLeft4View;
    private View rollInTurnDownView;
    private View rollInTurnUpView;
    private View rollInTurnRightView;
    private View rollInTurnLeftView;
    private View slideHorizontalView;
    private View slideVerticalView;
    private View eraseLeftRightView;
    private View squarePartsView;
    private View circleView;
    private View squareOpenView;
    private View arcView;
    private View triangleView;
    private View crossLineView;
    private View lineView;
    private View closeSongView;
    private View silentView;
    private View saveView;
    private View loadingView;
    private View addView;
    private View backView;
    private View timerView;
    private View effectView;
    private View frameView;
    private View editView;

    /**
     * Runs on the UI thread and binds everything in one pass; source is the root that is searched
     * and target receives the views. If any id is absent, or a view has a different class than
     * declared, Utils throws IllegalStateException and construction stops at that view.
     */
    @UiThread
    public VideoCreateActivity_ViewBinding(VideoCreateActivity target, View source) {
        this.activity = target;

        // One local is reused for every view that needs both a field and a listener, because the
        // same object must be cast into the activity field, saved in a private field and given the
        // listener.
        View view;
        // findRequiredView searches source for the id and throws IllegalStateException if nothing
        // is found. The quoted text, here "field 'ivVideoView' and method 'onViewClicked'", goes
        // into that message so it says which binding failed.
        view = Utils.findRequiredView(source, R.id.ivVideoView, "field 'ivVideoView' and method 'onViewClicked'");
        // castView checks the found view against AppCompatImageView and throws
        // IllegalStateException naming the field when the class does not match, rather than
        // failing later with a ClassCastException at first use.
        target.ivVideoView = Utils.castView(view, R.id.ivVideoView, "field 'ivVideoView'", AppCompatImageView.class);
        // Saved here as well as on the activity, because unbind nulls the activity fields first
        // and needs its own reference to reach the view and detach the listener.
        videoPreviewView = view;
        // Butter Knife's debouncing listener drops a click that arrives before a re-enable it
        // posts to the main thread has run, so a quick double tap calls onViewClicked once. This
        // anonymous class captures target, so the view keeps a path back to the activity until
        // unbind removes the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // The tapped view itself is passed on, which is how one onViewClicked method can
                // serve every listener wired in this constructor.
                target.onViewClicked(clicked);
            }
        });
        // Same four steps as above: find, cast, keep for unbind, attach listener. Only the id, the
        // field and the cast type change between these blocks.
        view = Utils.findRequiredView(source, R.id.ivPlayPause, "field 'ivPlayPause' and method 'onViewClicked'");
        target.ivPlayPause = Utils.castView(view, R.id.ivPlayPause, "field 'ivPlayPause'", AppCompatImageView.class);
        playPauseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // A view that needs no listener is found and cast in one call with findRequiredViewAsType.
        // It throws the same IllegalStateException on a missing id or wrong class, and nothing is
        // kept in this class for it, since unbind only has to null the activity field.
        target.sbVideoProgress = Utils.findRequiredViewAsType(source, R.id.sbVideoProgress, "field 'sbVideoProgress'", SeekBar.class);
        // The view found under tvSelectMusic must be an AppCompatTextView instance, or castView
        // throws; it is also clickable.
        view = Utils.findRequiredView(source, R.id.tvSelectMusic, "field 'tvSelectMusic' and method 'onViewClicked'");
        target.tvSelectMusic = Utils.castView(view, R.id.tvSelectMusic, "field 'tvSelectMusic'", AppCompatTextView.class);
        selectMusicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Two text views bound only so the activity can read and write them; no click handling is
        // attached.
        target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tvCurrentTime, "field 'tvCurrentTime'", AppCompatTextView.class);
        target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tvTotalTime, "field 'tvTotalTime'", AppCompatTextView.class);
        // From here the RelativeLayouts none through line are bound the same way and all feed the
        // same onViewClicked, so that handler has to tell them apart by the view it receives.
        view = Utils.findRequiredView(source, R.id.none, "field 'none' and method 'onViewClicked'");
        target.none = Utils.castView(view, R.id.none, "field 'none'", RelativeLayout.class);
        noneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // rolldown, rollup, rollright and rollleft follow. Each has its own private field, so
        // unbind can detach each listener separately.
        view = Utils.findRequiredView(source, R.id.rolldown, "field 'rolldown' and method 'onViewClicked'");
        target.rolldown = Utils.castView(view, R.id.rolldown, "field 'rolldown'", RelativeLayout.class);
        rollDownView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The activity field keeps the id's exact spelling (rollup), while the private field uses
        // camel case (rollUpView).
        view = Utils.findRequiredView(source, R.id.rollup, "field 'rollup' and method 'onViewClicked'");
        target.rollup = Utils.castView(view, R.id.rollup, "field 'rollup'", RelativeLayout.class);
        rollUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rollright, "field 'rollright' and method 'onViewClicked'");
        target.rollright = Utils.castView(view, R.id.rollright, "field 'rollright'", RelativeLayout.class);
        rollRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rollleft, "field 'rollleft' and method 'onViewClicked'");
        target.rollleft = Utils.castView(view, R.id.rollleft, "field 'rollleft'", RelativeLayout.class);
        rollLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The ids of this group end in "3d"; the message strings quote the id as written, so a
        // failure names the exact R.id entry.
        view = Utils.findRequiredView(source, R.id.rolldown3d, "field 'rolldown3d' and method 'onViewClicked'");
        target.rolldown3d = Utils.castView(view, R.id.rolldown3d, "field 'rolldown3d'", RelativeLayout.class);
        rollDown3dView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rollup3d, "field 'rollup3d' and method 'onViewClicked'");
        target.rollup3d = Utils.castView(view, R.id.rollup3d, "field 'rollup3d'", RelativeLayout.class);
        rollUp3dView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Like its neighbours, this is cast to RelativeLayout, so the layout must use that class
        // or a subclass at rollright3d.
        view = Utils.findRequiredView(source, R.id.rollright3d, "field 'rollright3d' and method 'onViewClicked'");
        target.rollright3d = Utils.castView(view, R.id.rollright3d, "field 'rollright3d'", RelativeLayout.class);
        rollRight3dView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rollleft3d, "field 'rollleft3d' and method 'onViewClicked'");
        target.rollleft3d = Utils.castView(view, R.id.rollleft3d, "field 'rollleft3d'", RelativeLayout.class);
        rollLeft3dView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // These ids use camel case (rollDown4), unlike the lower-case rolldown group above, so the
        // R.id names must be matched exactly when the layout is edited.
        view = Utils.findRequiredView(source, R.id.rollDown4, "field 'rollDown4' and method 'onViewClicked'");
        target.rollDown4 = Utils.castView(view, R.id.rollDown4, "field 'rollDown4'", RelativeLayout.class);
        rollDown4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rollUp4, "field 'rollUp4' and method 'onViewClicked'");
        target.rollUp4 = Utils.castView(view, R.id.rollUp4, "field 'rollUp4'", RelativeLayout.class);
        rollUp4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rollRight4, "field 'rollRight4' and method 'onViewClicked'");
        target.rollRight4 = Utils.castView(view, R.id.rollRight4, "field 'rollRight4'", RelativeLayout.class);
        rollRight4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rollLeft4, "field 'rollLeft4' and method 'onViewClicked'");
        target.rollLeft4 = Utils.castView(view, R.id.rollLeft4, "field 'rollLeft4'", RelativeLayout.class);
        rollLeft4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // rollInTurnDown through rollInTurnLeft continue the same find, cast, keep and listen
        // pattern.
        view = Utils.findRequiredView(source, R.id.rollInTurnDown, "field 'rollInTurnDown' and method 'onViewClicked'");
        target.rollInTurnDown = Utils.castView(view, R.id.rollInTurnDown, "field 'rollInTurnDown'", RelativeLayout.class);
        rollInTurnDownView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rollInTurnUp, "field 'rollInTurnUp' and method 'onViewClicked'");
        target.rollInTurnUp = Utils.castView(view, R.id.rollInTurnUp, "field 'rollInTurnUp'", RelativeLayout.class);
        rollInTurnUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rollInTurnRight, "field 'rollInTurnRight' and method 'onViewClicked'");
        target.rollInTurnRight = Utils.castView(view, R.id.rollInTurnRight, "field 'rollInTurnRight'", RelativeLayout.class);
        rollInTurnRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rollInTurnLeft, "field 'rollInTurnLeft' and method 'onViewClicked'");
        target.rollInTurnLeft = Utils.castView(view, R.id.rollInTurnLeft, "field 'rollInTurnLeft'", RelativeLayout.class);
        rollInTurnLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // slideHorizontal and slideVertical are also cast to RelativeLayout and forwarded to
        // onViewClicked.
        view = Utils.findRequiredView(source, R.id.slideHorizontal, "field 'slideHorizontal' and method 'onViewClicked'");
        target.slideHorizontal = Utils.castView(view, R.id.slideHorizontal, "field 'slideHorizontal'", RelativeLayout.class);
        slideHorizontalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.slideVertical, "field 'slideVertical' and method 'onViewClicked'");
        target.slideVertical = Utils.castView(view, R.id.slideVertical, "field 'slideVertical'", RelativeLayout.class);
        slideVerticalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // eraseLeftRight keeps camel case in both its id and its activity field.
        view = Utils.findRequiredView(source, R.id.eraseLeftRight, "field 'eraseLeftRight' and method 'onViewClicked'");
        target.eraseLeftRight = Utils.castView(view, R.id.eraseLeftRight, "field 'eraseLeftRight'", RelativeLayout.class);
        eraseLeftRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Lower-case ids return from squareparts to crossline; their private fields are camel case
        // (squarePartsView) while the activity fields match the ids.
        view = Utils.findRequiredView(source, R.id.squareparts, "field 'squareparts' and method 'onViewClicked'");
        target.squareparts = Utils.castView(view, R.id.squareparts, "field 'squareparts'", RelativeLayout.class);
        squarePartsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.circle, "field 'circle' and method 'onViewClicked'");
        target.circle = Utils.castView(view, R.id.circle, "field 'circle'", RelativeLayout.class);
        circleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.squareopen, "field 'squareopen' and method 'onViewClicked'");
        target.squareopen = Utils.castView(view, R.id.squareopen, "field 'squareopen'", RelativeLayout.class);
        squareOpenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.arc, "field 'arc' and method 'onViewClicked'");
        target.arc = Utils.castView(view, R.id.arc, "field 'arc'", RelativeLayout.class);
        arcView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.triangle, "field 'triangle' and method 'onViewClicked'");
        target.triangle = Utils.castView(view, R.id.triangle, "field 'triangle'", RelativeLayout.class);
        triangleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.crossline, "field 'crossline' and method 'onViewClicked'");
        target.crossline = Utils.castView(view, R.id.crossline, "field 'crossline'", RelativeLayout.class);
        crossLineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // line is the last of the clickable RelativeLayouts before the containers that are bound
        // without listeners.
        view = Utils.findRequiredView(source, R.id.line, "field 'line' and method 'onViewClicked'");
        target.line = Utils.castView(view, R.id.line, "field 'line'", RelativeLayout.class);
        lineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Bound without listeners. CustomRecyclerView is this app's own class, so the view at
        // rvFrames, and at rvSelectedImage below, has to be that class and not a plain
        // RecyclerView for the cast to pass.
        target.hsvBottom = Utils.findRequiredViewAsType(source, R.id.hsvBottom, "field 'hsvBottom'", HorizontalScrollView.class);
        target.rvFrames = Utils.findRequiredViewAsType(source, R.id.rvFrames, "field 'rvFrames'", CustomRecyclerView.class);
        target.ivBgFrame = Utils.findRequiredViewAsType(source, R.id.ivBgFrame, "field 'ivBgFrame'", AppCompatImageView.class);
        // ivCloseSong, ivSilent and tvSave go back to the clickable pattern; their taps also
        // arrive at onViewClicked.
        view = Utils.findRequiredView(source, R.id.ivCloseSong, "field 'ivCloseSong' and method 'onViewClicked'");
        target.ivCloseSong = Utils.castView(view, R.id.ivCloseSong, "field 'ivCloseSong'", AppCompatImageView.class);
        closeSongView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivSilent, "field 'ivSilent' and method 'onViewClicked'");
        target.ivSilent = Utils.castView(view, R.id.ivSilent, "field 'ivSilent'", AppCompatImageView.class);
        silentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'onViewClicked'");
        target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", AppCompatTextView.class);
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // These icon and label views are bound without listeners, so the activity can change them
        // but this class attaches nothing to them.
        target.ivTime = Utils.findRequiredViewAsType(source, R.id.ivTime, "field 'ivTime'", AppCompatImageView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", AppCompatTextView.class);
        target.ivEffect = Utils.findRequiredViewAsType(source, R.id.ivEffect, "field 'ivEffect'", AppCompatImageView.class);
        target.tvEffect = Utils.findRequiredViewAsType(source, R.id.tvEffect, "field 'tvEffect'", AppCompatTextView.class);
        target.ivFrame = Utils.findRequiredViewAsType(source, R.id.ivFrame, "field 'ivFrame'", AppCompatImageView.class);
        target.tvFrame = Utils.findRequiredViewAsType(source, R.id.tvFrame, "field 'tvFrame'", AppCompatTextView.class);
        target.ivEdit = Utils.findRequiredViewAsType(source, R.id.ivEdit, "field 'ivEdit'", AppCompatImageView.class);
        target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tvEdit, "field 'tvEdit'", AppCompatTextView.class);
        // rlSecond and rlAdd are RelativeLayouts bound for the activity's own use, with no click
        // handling here.
        target.rlSecond = Utils.findRequiredViewAsType(source, R.id.rlSecond, "field 'rlSecond'", RelativeLayout.class);
        // IndicatorSeekBar comes from the com.warkiz.widget library; the cast accepts only that
        // class or a subclass at sbSeconds.
        target.sbSeconds = Utils.findRequiredViewAsType(source, R.id.sbSeconds, "field 'sbSeconds'", IndicatorSeekBar.class);
        target.rlAdd = Utils.findRequiredViewAsType(source, R.id.rlAdd, "field 'rlAdd'", RelativeLayout.class);
        target.rvSelectedImage = Utils.findRequiredViewAsType(source, R.id.rvSelectedImage, "field 'rvSelectedImage'", CustomRecyclerView.class);
        // rlLoading gets a listener like the buttons. Since setOnClickListener also makes a view
        // clickable, touches landing on it are consumed and sent to onViewClicked instead of
        // passing to views behind it.
        view = Utils.findRequiredView(source, R.id.rlLoading, "field 'rlLoading' and method 'onViewClicked'");
        target.rlLoading = Utils.castView(view, R.id.rlLoading, "field 'rlLoading'", RelativeLayout.class);
        loadingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // rlLoadingView is bound without a listener, unlike rlLoading just above.
        target.rlLoadingView = Utils.findRequiredViewAsType(source, R.id.rlLoadingView, "field 'rlLoadingView'", RelativeLayout.class);
        target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
        // The view at fb_native_ad_container must be the NativeAdLayout class from
        // com.facebook.ads.
        target.fb_native_ad_container = Utils.findRequiredViewAsType(source, R.id.fb_native_ad_container, "field 'fb_native_ad_container'", NativeAdLayout.class);
        // From here only a listener is bound: the message names just the method, no castView call
        // is made and no activity field is assigned, so the view is found as a plain View and any
        // View subclass is accepted.
        view = Utils.findRequiredView(source, R.id.ivAdd, "method 'onViewClicked'");
        addView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // ivBack is bound listener-only in the same way.
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // llTimer, llEffect, llFrame and llEdit are also listener-only; their clicks reach
        // onViewClicked like all the others.
        view = Utils.findRequiredView(source, R.id.llTimer, "method 'onViewClicked'");
        timerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.llEffect, "method 'onViewClicked'");
        effectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.llFrame, "method 'onViewClicked'");
        frameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.llEdit, "method 'onViewClicked'");
        editView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // Read into a local first, so the reference is still usable after the field is cleared
        // just below.
        VideoCreateActivity target = this.activity;
        // A second call finds the field already null and throws, so the owner must unbind only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the other steps, so this object no longer reaches the activity even if a
        // later step throws.
        this.activity = null;

        // Null every activity field the constructor assigned, so activity code that touches a view
        // after unbind sees null rather than a view from a discarded layout. The fields without
        // listeners are included; this class holds no other reference to them.
        target.ivVideoView = null;
        target.ivPlayPause = null;
        target.sbVideoProgress = null;
        target.tvSelectMusic = null;
        target.tvCurrentTime = null;
        target.tvTotalTime = null;
        target.none = null;
        target.rolldown = null;
        target.rollup = null;
        target.rollright = null;
        target.rollleft = null;
        target.rolldown3d = null;
        target.rollup3d = null;
        target.rollright3d = null;
        target.rollleft3d = null;
        target.rollDown4 = null;
        target.rollUp4 = null;
        target.rollRight4 = null;
        target.rollLeft4 = null;
        target.rollInTurnDown = null;
        target.rollInTurnUp = null;
        target.rollInTurnRight = null;
        target.rollInTurnLeft = null;
        target.slideHorizontal = null;
        target.slideVertical = null;
        target.eraseLeftRight = null;
        target.squareparts = null;
        target.circle = null;
        target.squareopen = null;
        target.arc = null;
        target.triangle = null;
        target.crossline = null;
        target.line = null;
        target.hsvBottom = null;
        target.rvFrames = null;
        target.ivBgFrame = null;
        target.ivCloseSong = null;
        target.ivSilent = null;
        target.tvSave = null;
        target.ivTime = null;
        target.tvTime = null;
        target.ivEffect = null;
        target.tvEffect = null;
        target.ivFrame = null;
        target.tvFrame = null;
        target.ivEdit = null;
        target.tvEdit = null;
        target.rlSecond = null;
        target.sbSeconds = null;
        target.rlAdd = null;
        target.rvSelectedImage = null;
        target.rlLoading = null;
        target.rlLoadingView = null;
        target.tbMain = null;
        target.fb_native_ad_container = null;

        // Each kept view then loses its listener before its reference is dropped. The anonymous
        // listener captured target, so a view left with it attached would keep the activity
        // reachable.
        videoPreviewView.setOnClickListener(null);
        videoPreviewView = null;
        playPauseView.setOnClickListener(null);
        playPauseView = null;
        selectMusicView.setOnClickListener(null);
        selectMusicView = null;
        noneView.setOnClickListener(null);
        noneView = null;
        rollDownView.setOnClickListener(null);
        rollDownView = null;
        rollUpView.setOnClickListener(null);
        rollUpView = null;
        rollRightView.setOnClickListener(null);
        rollRightView = null;
        rollLeftView.setOnClickListener(null);
        rollLeftView = null;
        rollDown3dView.setOnClickListener(null);
        rollDown3dView = null;
        rollUp3dView.setOnClickListener(null);
        rollUp3dView = null;
        rollRight3dView.setOnClickListener(null);
        rollRight3dView = null;
        rollLeft3dView.setOnClickListener(null);
        rollLeft3dView = null;
        rollDown4View.setOnClickListener(null);
        rollDown4View = null;
        rollUp4View.setOnClickListener(null);
        rollUp4View = null;
        rollRight4View.setOnClickListener(null);
        rollRight4View = null;
        rollLeft4View.setOnClickListener(null);
        rollLeft4View = null;
        rollInTurnDownView.setOnClickListener(null);
        rollInTurnDownView = null;
        rollInTurnUpView.setOnClickListener(null);
        rollInTurnUpView = null;
        rollInTurnRightView.setOnClickListener(null);
        rollInTurnRightView = null;
        rollInTurnLeftView.setOnClickListener(null);
        rollInTurnLeftView = null;
        slideHorizontalView.setOnClickListener(null);
        slideHorizontalView = null;
        slideVerticalView.setOnClickListener(null);
        slideVerticalView = null;
        eraseLeftRightView.setOnClickListener(null);
        eraseLeftRightView = null;
        squarePartsView.setOnClickListener(null);
        squarePartsView = null;
        circleView.setOnClickListener(null);
        circleView = null;
        squareOpenView.setOnClickListener(null);
        squareOpenView = null;
        arcView.setOnClickListener(null);
        arcView = null;
        triangleView.setOnClickListener(null);
        triangleView = null;
        crossLineView.setOnClickListener(null);
        crossLineView = null;
        lineView.setOnClickListener(null);
        lineView = null;
        // The same release applies to the clickable image and text views bound after the
        // RelativeLayout group.
        closeSongView.setOnClickListener(null);
        closeSongView = null;
        silentView.setOnClickListener(null);
        silentView = null;
        saveView.setOnClickListener(null);
        saveView = null;
        // rlLoading's listener is removed the same way as the buttons' listeners.
        loadingView.setOnClickListener(null);
        loadingView = null;
        // The listener-only views are released the same way; since they were never stored on the
        // activity, this is where the binding's last link to them goes.
        addView.setOnClickListener(null);
        addView = null;
        backView.setOnClickListener(null);
        backView = null;
        timerView.setOnClickListener(null);
        timerView = null;
        effectView.setOnClickListener(null);
        effectView = null;
        frameView.setOnClickListener(null);
        frameView = null;
        // editView is the last. After this the object holds no views and no activity, and any
        // further unbind throws.
        editView.setOnClickListener(null);
        editView = null;
    }
}
