// Stand-in for the StickerView library's Sticker (com.xiaopo.flying.sticker): one item a
// StickerView shows, placed by a matrix from its own coordinates to the view's.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class Sticker {
    /** Maps the sticker's own box (0, 0, width, height) into the view. */
    final Matrix matrix = new Matrix();
    /** Mirrored left to right inside its box. */
    boolean flipped;
    /** False until the view has centred it. */
    boolean placed;

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the sticker into its own box, (0, 0) to (width, height). */
    public abstract void draw(Canvas canvas);

    /** Where a point of the sticker's own box lies in the view. */
    float[] mapPoint(float x, float y) {
        float[] point = {x, y};
        matrix.mapPoints(point);
        return point;
    }

    /** Whether the view point (x, y) falls on the sticker's box. */
    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
