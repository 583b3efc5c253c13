/*
 * Connects the text-editing screen's layout to its activity: the constructor looks up each view
 * under the given root, casts it, stores it in a field of the activity, and wires seven clickable
 * views to the activity's onViewClicked. unbind reverses that for the same 17 fields and 7
 * listeners. The binding must be created before the activity touches those fields, and unbind may
 * run only once.
 */
package com.cyvelia.photovideomaker.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.utils.view.CustomRecyclerView;

public class TextActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to mark the bindings as cleared.
   */
  private TextActivity target;

  /**
   * These raw View references exist only so unbind can remove the click listeners. Three of them
   * (ivTextColor, ivSave, ivClose) have no matching activity field.
   */
  private View tvTextView;

  private View rlStyleView;

  private View rlFontView;

  private View rlTextureView;

  private View ivTextColorView;

  private View ivSaveView;

  private View ivCloseView;

  @UiThread
  public TextActivity_ViewBinding(final TextActivity target, View source) {
    this.target = target;

    View view;
    target.edtText = Utils.findRequiredViewAsType(source, R.id.edtText, "field 'edtText'", AppCompatEditText.class);
    // Lookup and cast are split into two steps here because the same view is both stored typed in
    // the activity and kept untyped in tvTextView for detaching its listener.
    view = Utils.findRequiredView(source, R.id.tvText, "field 'tvText' and method 'onViewClicked'");
    target.tvText = Utils.castView(view, R.id.tvText, "field 'tvText'", AppCompatTextView.class);
    tvTextView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending,
    // then calls doClick. All seven listeners share one handler, which receives the clicked view
    // and must tell them apart itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvColor = Utils.findRequiredViewAsType(source, R.id.rvColor, "field 'rvColor'", CustomRecyclerView.class);
    target.tvStyle = Utils.findRequiredViewAsType(source, R.id.tvStyle, "field 'tvStyle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.rlStyle, "field 'rlStyle' and method 'onViewClicked'");
    target.rlStyle = Utils.castView(view, R.id.rlStyle, "field 'rlStyle'", RelativeLayout.class);
    rlStyleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvFont = Utils.findRequiredViewAsType(source, R.id.tvFont, "field 'tvFont'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.rlFont, "field 'rlFont' and method 'onViewClicked'");
    target.rlFont = Utils.castView(view, R.id.rlFont, "field 'rlFont'", RelativeLayout.class);
    rlFontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTexture = Utils.findRequiredViewAsType(source, R.id.tvTexture, "field 'tvTexture'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.rlTexture, "field 'rlTexture' and method 'onViewClicked'");
    target.rlTexture = Utils.castView(view, R.id.rlTexture, "field 'rlTexture'", RelativeLayout.class);
    rlTextureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.sbTextSize = Utils.findRequiredViewAsType(source, R.id.sbTextSize, "field 'sbTextSize'", SeekBar.class);
    target.tvSpacing = Utils.findRequiredViewAsType(source, R.id.tvSpacing, "field 'tvSpacing'", AppCompatTextView.class);
    target.sbTextSpacing = Utils.findRequiredViewAsType(source, R.id.sbTextSpacing, "field 'sbTextSpacing'", SeekBar.class);
    target.sbOpacity = Utils.findRequiredViewAsType(source, R.id.sbOpacity, "field 'sbOpacity'", SeekBar.class);
    target.sbShadow = Utils.findRequiredViewAsType(source, R.id.sbShadow, "field 'sbShadow'", SeekBar.class);
    target.llStyle = Utils.findRequiredViewAsType(source, R.id.llStyle, "field 'llStyle'", LinearLayout.class);
    target.rvFonts = Utils.findRequiredViewAsType(source, R.id.rvFonts, "field 'rvFonts'", CustomRecyclerView.class);
    target.rvTexture = Utils.findRequiredViewAsType(source, R.id.rvTexture, "field 'rvTexture'", CustomRecyclerView.class);
    // Bound only for its click, so the description names just the method and nothing is written to
    // the activity.
    view = Utils.findRequiredView(source, R.id.ivTextColor, "method 'onViewClicked'");
    ivTextColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSave, "method 'onViewClicked'");
    ivSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'onViewClicked'");
    ivCloseView = view;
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
    // Copying target to a local and clearing the field before anything else makes a second unbind
    // throw instead of repeating the work.
    TextActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these 17 references lets the old view tree be collected while the activity object
    // still lives. Any later use of them in the activity would hit null.
    target.edtText = null;
    target.tvText = null;
    target.rvColor = null;
    target.tvStyle = null;
    target.rlStyle = null;
    target.tvFont = null;
    target.rlFont = null;
    target.tvTexture = null;
    target.rlTexture = null;
    target.sbTextSize = null;
    target.tvSpacing = null;
    target.sbTextSpacing = null;
    target.sbOpacity = null;
    target.sbShadow = null;
    target.llStyle = null;
    target.rvFonts = null;
    target.rvTexture = null;

    // Each anonymous listener captured the final target parameter, so it must be removed from its
    // view to release the activity.
    tvTextView.setOnClickListener(null);
    tvTextView = null;
    rlStyleView.setOnClickListener(null);
    rlStyleView = null;
    rlFontView.setOnClickListener(null);
    rlFontView = null;
    rlTextureView.setOnClickListener(null);
    rlTextureView = null;
    ivTextColorView.setOnClickListener(null);
    ivTextColorView = null;
    ivSaveView.setOnClickListener(null);
    ivSaveView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
