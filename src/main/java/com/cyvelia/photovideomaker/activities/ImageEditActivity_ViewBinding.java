/*
 * Binds ImageEditActivity's layout views to its fields and routes its clickable views to its
 * onViewClicked method, then undoes both in unbind. The constructor looks up each id under the
 * source view, fills sixteen activity fields and attaches a debouncing click listener to thirteen
 * views, all of which call the same handler. Each view that gets a listener is also kept in a
 * private field here, so unbind can detach the listener later. The constructor runs on the UI
 * thread after the layout exists, and unbind may be called only once.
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

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.utils.view.CustomRecyclerView;
import com.xiaopo.flying.sticker.StickerView;

public class ImageEditActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; set in the constructor and nulled in unbind, where a null
     * value marks the bindings as already cleared.
     */
    private ImageEditActivity target;

    /**
     * Views that received click listeners, kept only so unbind can remove them. The first six are
     * also stored in activity fields; rlImg onward are held only here.
     */
    private View ivFilterView;
    private View ivStickerView;
    private View ivToolsView;
    private View ivTextView;
    private View rlBottomView;
    private View ivBackView;
    private View rlImgView;
    private View tvSaveView;
    private View ivImageStickerView;
    private View ivRotateLeftView;
    private View ivRotateRightView;
    private View ivRotateHorizontalView;
    private View ivRotateVerticalView;

    /**
     * Each lookup fails with ButterKnife's IllegalStateException, quoting the description string,
     * if the id is missing under source or the view is not of the requested class. So a layout
     * lacking any of these ids stops construction at that point.
     */
    @UiThread
    public ImageEditActivity_ViewBinding(ImageEditActivity target, View source) {
        this.target = target;

        View view;
        target.ivImg = Utils.findRequiredViewAsType(source, R.id.ivImg, "field 'ivImg'", AppCompatImageView.class);
        target.svStickers = Utils.findRequiredViewAsType(source, R.id.svStickers, "field 'svStickers'", StickerView.class);
        target.rvFilter = Utils.findRequiredViewAsType(source, R.id.rvFilter, "field 'rvFilter'", CustomRecyclerView.class);
        // A view that has both a field and a click handler is looked up once: the same instance is
        // cast for the field, saved for unbind and given the listener.
        view = Utils.findRequiredView(source, R.id.ivFilter, "field 'ivFilter' and method 'onViewClicked'");
        target.ivFilter = Utils.castView(view, R.id.ivFilter, "field 'ivFilter'", AppCompatImageView.class);
        ivFilterView = view;
        // ButterKnife's debouncing listener drops a click that arrives before clicking is
        // re-enabled on the main thread, so fast repeated taps do not reach the handler twice. The
        // anonymous listener holds a reference to target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every bound view passes itself as v to the same activity method.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivSticker, "field 'ivSticker' and method 'onViewClicked'");
        target.ivSticker = Utils.castView(view, R.id.ivSticker, "field 'ivSticker'", AppCompatImageView.class);
        ivStickerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rvSticker = Utils.findRequiredViewAsType(source, R.id.rvSticker, "field 'rvSticker'", CustomRecyclerView.class);
        target.rlSticker = Utils.findRequiredViewAsType(source, R.id.rlSticker, "field 'rlSticker'", RelativeLayout.class);
        target.rlView = Utils.findRequiredViewAsType(source, R.id.rlView, "field 'rlView'", RelativeLayout.class);
        target.llTools = Utils.findRequiredViewAsType(source, R.id.llTools, "field 'llTools'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ivTools, "field 'ivTools' and method 'onViewClicked'");
        target.ivTools = Utils.castView(view, R.id.ivTools, "field 'ivTools'", AppCompatImageView.class);
        ivToolsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivText, "field 'ivText' and method 'onViewClicked'");
        target.ivText = Utils.castView(view, R.id.ivText, "field 'ivText'", AppCompatImageView.class);
        ivTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlBottom, "field 'rlBottom' and method 'onViewClicked'");
        target.rlBottom = Utils.castView(view, R.id.rlBottom, "field 'rlBottom'", RelativeLayout.class);
        rlBottomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlLoading = Utils.findRequiredViewAsType(source, R.id.rlLoading, "field 'rlLoading'", RelativeLayout.class);
        target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // rlImg is bound only for its click, as the description names just the method, so no
        // activity field is assigned. The same holds for the six views after it.
        view = Utils.findRequiredView(source, R.id.rlImg, "method 'onViewClicked'");
        rlImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSave, "method 'onViewClicked'");
        tvSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivImageSticker, "method 'onViewClicked'");
        ivImageStickerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivRotateLeft, "method 'onViewClicked'");
        ivRotateLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivRotateRight, "method 'onViewClicked'");
        ivRotateRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivRotateHorizontal, "method 'onViewClicked'");
        ivRotateHorizontalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivRotateVertical, "method 'onViewClicked'");
        ivRotateVerticalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Clears every field the constructor set and detaches every listener it added. A second call
     * throws instead of running again.
     */
    @Override
    @CallSuper
    public void unbind() {
        ImageEditActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before anything else, so any later unbind call hits the exception
        // above.
        this.target = null;

        // Nulling the activity fields drops its references to the view hierarchy.
        target.ivImg = null;
        target.svStickers = null;
        target.rvFilter = null;
        target.ivFilter = null;
        target.ivSticker = null;
        target.rvSticker = null;
        target.rlSticker = null;
        target.rlView = null;
        target.llTools = null;
        target.ivTools = null;
        target.ivText = null;
        target.rlBottom = null;
        target.rlLoading = null;
        target.tbMain = null;
        target.tvToolbarTitle = null;
        target.ivBack = null;

        // Removing the listeners breaks the link from each view back to the activity through the
        // anonymous listener. These fields are never null at this point, because the constructor
        // either set all of them or threw.
        ivFilterView.setOnClickListener(null);
        ivFilterView = null;
        ivStickerView.setOnClickListener(null);
        ivStickerView = null;
        ivToolsView.setOnClickListener(null);
        ivToolsView = null;
        ivTextView.setOnClickListener(null);
        ivTextView = null;
        rlBottomView.setOnClickListener(null);
        rlBottomView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        rlImgView.setOnClickListener(null);
        rlImgView = null;
        tvSaveView.setOnClickListener(null);
        tvSaveView = null;
        ivImageStickerView.setOnClickListener(null);
        ivImageStickerView = null;
        ivRotateLeftView.setOnClickListener(null);
        ivRotateLeftView = null;
        ivRotateRightView.setOnClickListener(null);
        ivRotateRightView = null;
        ivRotateHorizontalView.setOnClickListener(null);
        ivRotateHorizontalView = null;
        ivRotateVerticalView.setOnClickListener(null);
        ivRotateVerticalView = null;
    }
}
