/*
 * Drives TextActivity under Robolectric at a fixed xxhdpi screen, checking that typed text is
 * trimmed into a styled preview and saved as a bitmap, and that blank text blocks every style and
 * the save. Each action goes through a helper that idles the main looper for 100 ms afterwards, so
 * posted work such as listener re-enabling and list layout finishes before the next step. The
 * saved bitmap is read from the static TextActivity.resultBitmap, which tearDown clears together
 * with Glide's process-wide instance.
 */
package com.cyvelia.photovideomaker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvelia.photovideomaker.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The text screen: typed text styled by the bars, fonts, textures and colours, then rendered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TextActivityTest {

    @After
    public void tearDown() throws Exception {
        // The field is static, so a bitmap from one test would otherwise still be there when
        // blankTextBlocksEveryStyleAndSave asserts it is null.
        TextActivity.resultBitmap = null;
        // Lets work still queued on the looper finish before Glide is torn down beneath it.
        settle();
        // The textures load with Glide, whose instance outlives the test.
        java.lang.reflect.Method tearDown = com.bumptech.glide.Glide.class.getDeclaredMethod("tearDown");
        // tearDown is not public, hence setAccessible; it is invoked with a null receiver, as a
        // static method.
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    @Test
    public void typeStyleAndSave() {
        TextActivity activity = open();
        TextView tvText = activity.findViewById(R.id.tvText);
        ((EditText) activity.findViewById(R.id.edtText)).setText("  Hello ");

        // The size bar touched and let go where it stands keeps the text's size.
        SeekBar sizeBar = activity.findViewById(R.id.sbTextSize);
        // Calling the listener directly leaves the progress unmoved, so the size asserted next is
        // the starting 30 sp.
        shadowOf(sizeBar).getOnSeekBarChangeListener().onStartTrackingTouch(sizeBar);
        shadowOf(sizeBar).getOnSeekBarChangeListener().onStopTrackingTouch(sizeBar);
        // At xxhdpi the density is 3, so with a font scale of 1, 30 sp becomes 90 px.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30,
                activity.getResources().getDisplayMetrics()), tvText.getTextSize(), 0.01f);

        // The bars: the first touch turns the typed text into the styled preview.
        int size = drag(activity, R.id.sbTextSize, 0.5f);
        // Half the track is expected to land within 1 of 50, allowing for rounding of the touch
        // position into progress.
        assertEquals(50, size, 1);
        assertEquals(View.VISIBLE, tvText.getVisibility());
        assertEquals("Hello", tvText.getText().toString());
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                activity.getResources().getDisplayMetrics()), tvText.getTextSize(), 0.01f);
        int spacing = drag(activity, R.id.sbTextSpacing, 0.4f);
        assertEquals(40, spacing, 1);
        // Progress maps to letter spacing in ems by dividing by 100, so 40 gives 0.4.
        assertEquals(spacing / 100f, tvText.getLetterSpacing(), 0.001f);
        int opacity = drag(activity, R.id.sbOpacity, 0.5f);
        assertEquals(50, opacity, 1);
        assertEquals(opacity / 100f, tvText.getAlpha(), 0.001f);
        int shadow = drag(activity, R.id.sbShadow, 0.6f);
        // Reaching 15 at 0.6 of the track implies a bar maximum near 25, and the shadow radius
        // takes the progress unchanged.
        assertEquals(15, shadow, 1);
        assertEquals(shadow, tvText.getShadowRadius(), 0.001f);

        // A font, then a texture.
        click(activity.findViewById(R.id.rlFont));
        click(row(activity, R.id.rvFonts, 4).findViewById(R.id.tvFont));
        // Font row 4 is expected to map to the font_4_anton resource.
        assertEquals(ResourcesCompat.getFont(activity, R.font.font_4_anton), tvText.getTypeface());
        click(activity.findViewById(R.id.rlTexture));
        click(row(activity, R.id.rvTexture, 2).findViewById(R.id.ivTexture));
        // A texture shows as a BitmapShader on the text's paint.
        assertTrue(tvText.getPaint().getShader() instanceof BitmapShader);

        // Each of the 12 swatches gives the text its own colour (and drops the texture).
        click(activity.findViewById(R.id.rlStyle));
        assertEquals(12, ((RecyclerView) activity.findViewById(R.id.rvColor)).getAdapter().getItemCount());
        for (int i = 0; i < 12; i++) {
            View swatch = row(activity, R.id.rvColor, i);
            // The expected colour is read from the swatch's own background before the tap, so the
            // loop does not depend on the palette's values.
            int shown = ((ColorDrawable) swatch.findViewById(R.id.ivColor).getBackground()).getColor();
            click(swatch);
            assertEquals("colour " + i, shown, tvText.getCurrentTextColor());
            assertNull(tvText.getPaint().getShader());
        }

        // The picker: tap the yellow swatch, then OK.
        click(activity.findViewById(R.id.ivTextColor));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        // The picker's swatches are found by content description, and this one is Color.YELLOW
        // written as ARGB hex, the colour asserted after OK.
        picker.getWindow().getDecorView().findViewsWithText(found, "#FFFFFF00", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        click(found.get(0));
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Color.YELLOW, tvText.getCurrentTextColor());

        // Save renders the preview, yellow text on clear ground, for the caller.
        click(activity.findViewById(R.id.ivSave));
        // Save may post delayed work, so 300 ms pass before the result code and bitmap are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        Bitmap text = TextActivity.resultBitmap;
        // The rendered bitmap takes the width of the preview view.
        assertEquals(tvText.getWidth(), text.getWidth());
        int[] pixels = new int[text.getWidth() * text.getHeight()];
        text.getPixels(pixels, 0, text.getWidth(), 0, 0, text.getWidth(), text.getHeight());
        // At least one pixel must be exactly opaque yellow, proving the chosen colour reached the
        // render.
        assertTrue(Arrays.stream(pixels).anyMatch(pixel -> pixel == Color.YELLOW));
    }

    @Test
    public void blankTextBlocksEveryStyleAndSave() {
        // Text of spaces only trims to nothing, unlike "  Hello ", which trims to "Hello".
        TextActivity activity = open();
        TextView tvText = activity.findViewById(R.id.tvText);
        ((EditText) activity.findViewById(R.id.edtText)).setText("   ");
        Typeface typeface = tvText.getTypeface();
        int colour = tvText.getCurrentTextColor();
        // The toast count is taken as a baseline so that only toasts from this test are counted.
        int toasts = ShadowToast.shownToastCount();

        // The bars do not move.
        assertEquals(30, drag(activity, R.id.sbTextSize, 0.9f));
        // A drag to 0.9 leaves the size bar at its starting 30, and the preview stays hidden.
        assertEquals(View.GONE, tvText.getVisibility());

        // Font, texture, swatch, picker and save each only say "enter text".
        click(activity.findViewById(R.id.rlFont));
        click(row(activity, R.id.rvFonts, 4).findViewById(R.id.tvFont));
        click(activity.findViewById(R.id.rlTexture));
        click(row(activity, R.id.rvTexture, 2).findViewById(R.id.ivTexture));
        // The texture row's selection mark stays hidden after the blocked tap.
        assertEquals(View.GONE, row(activity, R.id.rvTexture, 2).findViewById(R.id.ivSelected).getVisibility());
        click(activity.findViewById(R.id.rlStyle));
        click(row(activity, R.id.rvColor, 3));
        click(activity.findViewById(R.id.ivTextColor));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Either no dialog was ever made or the last one is not showing.
        assertFalse(dialog != null && dialog.isShowing());
        click(activity.findViewById(R.id.ivSave));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // Five toasts, one each from the font row, texture row, swatch, picker and save; the bars
        // and the three tabs add none.
        assertEquals(toasts + 5, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.enter_text), ShadowToast.getTextOfLatestToast());
        assertEquals(typeface, tvText.getTypeface());
        assertEquals(colour, tvText.getCurrentTextColor());
        assertNull(tvText.getPaint().getShader());
        assertFalse(activity.isFinishing());
        assertNull(TextActivity.resultBitmap);
    }

    private static TextActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextActivity.class);
        // setup() runs the activity through create, start and resume before the looper settles.
        TextActivity activity = Robolectric.buildActivity(TextActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /** The row at position in a list, scrolled into view. */
    private static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // list scrolls and the looper settles first.
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger put down on a bar at a fraction of its track and lifted there; the bar's new progress. */
    private static int drag(Activity activity, int barId, float fraction) {
        SeekBar bar = activity.findViewById(barId);
        // The fraction maps onto the track between the paddings: width 1000 with 50 px each side
        // at 0.5 gives 50 + 0.5 × 900 = 500.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long now = SystemClock.uptimeMillis();
        // Down and up at the same x, mid-height and 50 ms apart, act as a tap that sets progress
        // there without a drag across the track.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        settle();
        return bar.getProgress();
    }

    /** A tap, then the looper runs (ButterKnife's listeners take no second tap until it has). */
    private static void click(View view) {
        view.performClick();
        settle();
    }

    private static void settle() {
        // 100 ms covers the delays these tests rely on after a tap, layout or drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
