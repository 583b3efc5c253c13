// Stand-in for the PhotoFilter library (com.uvstudio.him.photofilterlibrary.PhotoFilter): each
// filter the app calls, as a colour matrix applied to a copy of the input.
package com.uvstudio.him.photofilterlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Every method returns a new ARGB_8888 bitmap of the input's size; the input is left untouched.
 * The Context parameter is part of the library's signature and is not needed here.
 */
public class PhotoFilter {

    /** Greyscale. */
    public Bitmap one(Context context, Bitmap src) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0f);
        return apply(src, cm);
    }

    /** Sepia: greyscale toned brown. */
    public Bitmap two(Context context, Bitmap src) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0f);
        ColorMatrix tone = new ColorMatrix();
        tone.setScale(1f, 0.89f, 0.71f, 1f);
        cm.postConcat(tone);
        return apply(src, cm);
    }

    /** Negative. */
    public Bitmap three(Context context, Bitmap src) {
        return apply(src, new ColorMatrix(new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0}));
    }

    /** High contrast. */
    public Bitmap four(Context context, Bitmap src) {
        return apply(src, contrast(1.6f, 0f));
    }

    /** Warm: more red, less blue. */
    public Bitmap five(Context context, Bitmap src) {
        return apply(src, new ColorMatrix(new float[]{
                1.2f, 0, 0, 0, 15,
                0, 1.05f, 0, 0, 5,
                0, 0, 0.8f, 0, -10,
                0, 0, 0, 1, 0}));
    }

    /** Cool: more blue, less red. */
    public Bitmap six(Context context, Bitmap src) {
        return apply(src, new ColorMatrix(new float[]{
                0.8f, 0, 0, 0, -10,
                0, 1.0f, 0, 0, 5,
                0, 0, 1.25f, 0, 20,
                0, 0, 0, 1, 0}));
    }

    /** Brighter. */
    public Bitmap eight(Context context, Bitmap src) {
        return apply(src, contrast(1f, 45f));
    }

    /** Faded vintage: low contrast, lifted blacks, yellowed. */
    public Bitmap ten(Context context, Bitmap src) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0.6f);
        cm.postConcat(contrast(0.75f, 25f));
        ColorMatrix tone = new ColorMatrix();
        tone.setScale(1.05f, 1.0f, 0.8f, 1f);
        cm.postConcat(tone);
        return apply(src, cm);
    }

    /** Vivid: strongly saturated. */
    public Bitmap eleven(Context context, Bitmap src) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(1.8f);
        return apply(src, cm);
    }

    /** Green tint. */
    public Bitmap twelve(Context context, Bitmap src) {
        return apply(src, new ColorMatrix(new float[]{
                0.85f, 0, 0, 0, 0,
                0, 1.2f, 0, 0, 20,
                0, 0, 0.85f, 0, 0,
                0, 0, 0, 1, 0}));
    }

    /** Dark and muted. */
    public Bitmap thirteen(Context context, Bitmap src) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0.5f);
        cm.postConcat(contrast(1.1f, -50f));
        return apply(src, cm);
    }

    /** Rose tint. */
    public Bitmap fourteen(Context context, Bitmap src) {
        return apply(src, new ColorMatrix(new float[]{
                1.15f, 0, 0, 0, 25,
                0, 0.9f, 0, 0, 0,
                0, 0, 1.05f, 0, 20,
                0, 0, 0, 1, 0}));
    }

    /** Channel swap (red to blue, green to red, blue to green), a cross-processed look. */
    public Bitmap sixteen(Context context, Bitmap src) {
        return apply(src, new ColorMatrix(new float[]{
                0, 1, 0, 0, 0,
                0, 0, 1, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0}));
    }

    /** Scales each colour channel about mid-grey by {@code scale}, then adds {@code offset}. */
    private static ColorMatrix contrast(float scale, float offset) {
        float translate = 128f * (1f - scale) + offset;
        return new ColorMatrix(new float[]{
                scale, 0, 0, 0, translate,
                0, scale, 0, 0, translate,
                0, 0, scale, 0, translate,
                0, 0, 0, 1, 0});
    }

    private static Bitmap apply(Bitmap src, ColorMatrix matrix) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        canvas.drawBitmap(src, 0, 0, paint);
        return out;
    }
}
