// Stand-in for the ColorPicker library's ColorPickerView (com.flask.colorpicker): instead of a
// drawn colour wheel, a preview strip over a grid of swatches whose hues run once around the
// colour wheel. Tapping a swatch selects its colour.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends LinearLayout {
    private static final int COLUMNS = 6;

    /** FLOWER packs the round swatches close together, CIRCLE spaces them out. */
    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    private final int[] colors;
    private final List<View> swatches = new ArrayList<>();
    private final View preview;
    private final float density;
    private int selectedColor;

    /**
     * @param initialColor selected until a swatch is tapped (it need not be one of the swatches)
     * @param count        how many swatches: fully saturated hues at equal steps from red
     */
    public ColorPickerView(Context context, int initialColor, WHEEL_TYPE wheelType, int count) {
        super(context);
        setOrientation(VERTICAL);
        density = context.getResources().getDisplayMetrics().density;
        int pad = dp(16);
        setPadding(pad, pad, pad, pad);

        preview = new View(context);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, dp(32)));

        colors = new int[Math.max(1, count)];
        int margin = dp(wheelType == WHEEL_TYPE.CIRCLE ? 8 : 3);
        LinearLayout row = null;
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.HSVToColor(new float[]{360f * i / colors.length, 1f, 1f});
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                // Every row is divided into COLUMNS equal cells, so a short last row keeps the size.
                row.setWeightSum(COLUMNS);
                row.setGravity(Gravity.CENTER);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                rowParams.topMargin = dp(8);
                addView(row, rowParams);
            }
            final int color = colors[i];
            View swatch = new SquareView(context);
            swatch.setContentDescription(String.format("#%08X", color));
            swatch.setOnClickListener(v -> select(color));
            LayoutParams swatchParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            swatchParams.leftMargin = margin;
            swatchParams.rightMargin = margin;
            row.addView(swatch, swatchParams);
            swatches.add(swatch);
        }
        select(initialColor);
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /** The colours offered, in swatch order. */
    public Integer[] getAllColors() {
        Integer[] all = new Integer[colors.length];
        for (int i = 0; i < colors.length; i++) {
            all[i] = colors[i];
        }
        return all;
    }

    private void select(int color) {
        selectedColor = color;
        preview.setBackgroundColor(color);
        // The selected swatch gets a thick dark ring, the others a thin light one.
        for (int i = 0; i < swatches.size(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(colors[i]);
            if (colors[i] == color) {
                shape.setStroke(dp(3), Color.DKGRAY);
            } else {
                shape.setStroke(dp(1), Color.LTGRAY);
            }
            swatches.get(i).setBackground(shape);
        }
    }

    private int dp(int value) {
        return Math.round(value * density);
    }

    /** A swatch as tall as the width its row gives it. */
    private static class SquareView extends View {

        SquareView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
