package com.cyvelia.photovideomaker.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.cyvelia.photovideomaker.utils.AppConstants;

/**
 * Draws the frames of one transition from the current image to the next. A transition has
 * FRAME_COUNT steps: step 0 shows the current image and step FRAME_COUNT-1 the next one, with
 * progress p = count / (FRAME_COUNT - 1) moving linearly in between.
 * <p>
 * Effects 0–18 come whole from getFrame: 0 none, 1–4 roll (push) down/up/right/left, 5–8 the same
 * as a turning cube, 9–12 four cube strips turning together, 13–16 four cube strips turning one
 * after another, 17 slide horizontal, 18 slide vertical. Effects 19–26 come from getMask: the
 * caller erases the current image where the mask is opaque and shows the next image there.
 */
public class EffectRenderer {

    /**
     * Frames per transition. The save command plays frames at 30 / (0.5 × seconds) fps, so 60
     * frames last exactly the chosen number of seconds.
     */
    public static final int FRAME_COUNT = 60;

    private static final int DOWN = 0, UP = 1, RIGHT = 2, LEFT = 3;
    private static final int STRIPS = 4;
    /** How far the far edge of a turned cube face draws in, as a share of the face's width. */
    private static final float DEPTH = 0.2f;
    /** Share of the whole transition that one strip of rollInTurn takes. */
    private static final float STRIP_TIME = 0.4f;

    private final int width = AppConstants.VIDEO_WIDTH;
    private final int height = AppConstants.VIDEO_HEIGHT;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    /** The caller asks for each mask twice, so the last one is kept. */
    private Bitmap lastMask;
    private String lastMaskKey;

    /**
     * Starts a new transition: forgets the mask kept from the previous one.
     */
    public void prepare(int effect, Bitmap current, Bitmap next) {
        lastMask = null;
        lastMaskKey = null;
    }

    /**
     * A new VIDEO_WIDTH × VIDEO_HEIGHT frame for effects 0–18. Effect 0 (and an unknown effect or
     * a missing next image) gives the current image.
     */
    public Bitmap getFrame(int effect, Bitmap current, Bitmap next, int count) {
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.BLACK);
        float p = progress(count);
        RectF full = new RectF(0, 0, width, height);
        if (effect < 1 || effect > 18 || next == null) {
            drawPart(canvas, current, full, full);
        } else if (effect <= 4) {
            roll(canvas, current, next, (effect - 1) % 4, p);
        } else if (effect <= 8) {
            cube(canvas, current, next, full, (effect - 1) % 4, p);
        } else if (effect <= 16) {
            int dir = (effect - 1) % 4;
            boolean inTurn = effect >= 13;
            float step = (1 - STRIP_TIME) / (STRIPS - 1);
            for (int i = 0; i < STRIPS; i++) {
                float stripP = inTurn ? clamp((p - i * step) / STRIP_TIME) : p;
                cube(canvas, current, next, strip(i, vertical(dir)), dir, stripP);
            }
        } else {
            // Slides: the next image moves in over the still current one, from the right (17) or
            // from the bottom (18).
            drawPart(canvas, current, full, full);
            float dx = effect == 17 ? (1 - p) * width : 0;
            float dy = effect == 18 ? (1 - p) * height : 0;
            drawPart(canvas, next, full, new RectF(dx, dy, dx + width, dy + height));
        }
        return frame;
    }

    /**
     * The mask for effects 19–26 at this step: transparent where the current image stays, opaque
     * black where the next image shows. Its opaque part grows with count; step 0 is fully
     * transparent and the last step fully opaque. Never null.
     */
    public Bitmap getMask(int width, int height, int count, int effect) {
        String key = width + "x" + height + ":" + count + ":" + effect;
        if (key.equals(lastMaskKey)) return lastMask;

        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setColor(Color.BLACK);
        float p = progress(count);
        float cx = width / 2f, cy = height / 2f;
        float diagonal = (float) Math.hypot(width, height);

        if (p >= 1) {
            canvas.drawColor(Color.BLACK);
        } else if (p > 0) {
            switch (effect) {
                case 19: {
                    // eraseLeftRight: an eraser sweeps six rows, left to right, then right to left.
                    int rows = 6;
                    float rowH = height / (float) rows;
                    float done = p * rows;
                    for (int r = 0; r < rows && r < done; r++) {
                        float len = Math.min(1, done - r) * width;
                        float left = r % 2 == 0 ? 0 : width - len;
                        canvas.drawRect(left, r * rowH, left + len, (r + 1) * rowH, fill);
                    }
                    break;
                }
                case 20: {
                    // squareparts: a 6 × 6 grid of squares, each growing from its centre.
                    int cells = 6;
                    float cw = width / (float) cells, ch = height / (float) cells;
                    for (int i = 0; i < cells; i++) {
                        for (int j = 0; j < cells; j++) {
                            float x = (i + 0.5f) * cw, y = (j + 0.5f) * ch;
                            canvas.drawRect(x - p * cw / 2, y - p * ch / 2, x + p * cw / 2, y + p * ch / 2, fill);
                        }
                    }
                    break;
                }
                case 21:
                    // circle: opens from the centre until it reaches the corners.
                    canvas.drawCircle(cx, cy, p * diagonal / 2, fill);
                    break;
                case 22:
                    // squareopen: a square opens from the centre.
                    canvas.drawRect(cx - p * cx, cy - p * cy, cx + p * cx, cy + p * cy, fill);
                    break;
                case 23: {
                    // arc: a clock hand sweeps round from twelve o'clock.
                    RectF oval = new RectF(cx - diagonal, cy - diagonal, cx + diagonal, cy + diagonal);
                    canvas.drawArc(oval, -90, p * 360, true, fill);
                    break;
                }
                case 24: {
                    // triangle: grows from the centre; at radius 1.4 × the larger side it covers
                    // the frame.
                    float r = p * 1.4f * Math.max(width, height);
                    float half = r * 0.866f;
                    Path path = new Path();
                    path.moveTo(cx, cy - r);
                    path.lineTo(cx + half, cy + r / 2);
                    path.lineTo(cx - half, cy + r / 2);
                    path.close();
                    canvas.drawPath(path, fill);
                    break;
                }
                case 25:
                    // crossline: the two diagonals thicken; at half the diagonal they reach the
                    // middles of the edges, the last uncovered points.
                    fill.setStyle(Paint.Style.STROKE);
                    fill.setStrokeWidth(p * diagonal / 2);
                    canvas.drawLine(0, 0, width, height, fill);
                    canvas.drawLine(width, 0, 0, height, fill);
                    break;
                default: {
                    // line (26): eight blinds, each filling from its top edge down.
                    int bands = 8;
                    float bandH = height / (float) bands;
                    for (int b = 0; b < bands; b++) {
                        canvas.drawRect(0, b * bandH, width, b * bandH + p * bandH, fill);
                    }
                    break;
                }
            }
        }
        lastMask = mask;
        lastMaskKey = key;
        return mask;
    }

    /** 0 at step 0, 1 at step FRAME_COUNT-1. */
    private static float progress(int count) {
        return clamp(count / (float) (FRAME_COUNT - 1));
    }

    private static float clamp(float v) {
        return Math.max(0, Math.min(1, v));
    }

    private static boolean vertical(int dir) {
        return dir == DOWN || dir == UP;
    }

    /** Strip i of STRIPS, lying along the motion: columns for down/up, rows for right/left. */
    private RectF strip(int i, boolean vertical) {
        if (vertical) {
            return new RectF(i * width / (float) STRIPS, 0, (i + 1) * width / (float) STRIPS, height);
        }
        return new RectF(0, i * height / (float) STRIPS, width, (i + 1) * height / (float) STRIPS);
    }

    /**
     * Roll: the next image comes in from the side opposite dir and pushes the current one out
     * towards dir.
     */
    private void roll(Canvas canvas, Bitmap current, Bitmap next, int dir, float p) {
        float sign = dir == DOWN || dir == RIGHT ? 1 : -1;
        float size = vertical(dir) ? height : width;
        float shift = sign * p * size;
        float nextShift = shift - sign * size;
        RectF full = new RectF(0, 0, width, height);
        if (vertical(dir)) {
            drawPart(canvas, current, full, new RectF(0, shift, width, height + shift));
            drawPart(canvas, next, full, new RectF(0, nextShift, width, height + nextShift));
        } else {
            drawPart(canvas, current, full, new RectF(shift, 0, width + shift, height));
            drawPart(canvas, next, full, new RectF(nextShift, 0, width + nextShift, height));
        }
    }

    /**
     * Turns the part of both images inside area like a cube rolling towards dir: the current face
     * shrinks towards dir and its far edge draws in, while the next face grows from the other side.
     * The shared edge, nearest the viewer, stays full width.
     */
    private void cube(Canvas canvas, Bitmap current, Bitmap next, RectF area, int dir, float p) {
        boolean vertical = vertical(dir);
        float start = vertical ? area.top : area.left;
        float end = vertical ? area.bottom : area.right;
        float cross = vertical ? area.width() : area.height();
        float curInset = DEPTH * p * cross;
        float nextInset = DEPTH * (1 - p) * cross;
        if (dir == DOWN || dir == RIGHT) {
            float edge = start + p * (end - start);
            face(canvas, next, area, vertical, start, nextInset, edge, 0);
            face(canvas, current, area, vertical, edge, 0, end, curInset);
        } else {
            float edge = end - p * (end - start);
            face(canvas, current, area, vertical, start, curInset, edge, 0);
            face(canvas, next, area, vertical, edge, 0, end, nextInset);
        }
    }

    /**
     * Draws area of bmp as a trapezoid between the lines a0 and a1 (y values when vertical, x
     * values otherwise), drawn in by inset0 at a0 and inset1 at a1. A face thinner than a pixel
     * is skipped.
     */
    private void face(Canvas canvas, Bitmap bmp, RectF area, boolean vertical,
                      float a0, float inset0, float a1, float inset1) {
        if (a1 - a0 < 1) return;
        float[] dst;
        if (vertical) {
            dst = new float[]{area.left + inset0, a0, area.right - inset0, a0,
                    area.right - inset1, a1, area.left + inset1, a1};
        } else {
            dst = new float[]{a0, area.top + inset0, a1, area.top + inset1,
                    a1, area.bottom - inset1, a0, area.bottom - inset0};
        }
        float[] src = {area.left, area.top, area.right, area.top,
                area.right, area.bottom, area.left, area.bottom};
        Matrix matrix = new Matrix();
        if (!matrix.setPolyToPoly(src, 0, dst, 0, 4)) return;
        canvas.save();
        canvas.concat(matrix);
        drawPart(canvas, bmp, area, area);
        canvas.restore();
    }

    /**
     * Draws the part of bmp that covers frame area (in frame pixels) into dst, so images of any
     * size map onto the frame.
     */
    private void drawPart(Canvas canvas, Bitmap bmp, RectF area, RectF dst) {
        if (bmp == null || bmp.isRecycled()) return;
        float sx = bmp.getWidth() / (float) width, sy = bmp.getHeight() / (float) height;
        Rect src = new Rect(Math.round(area.left * sx), Math.round(area.top * sy),
                Math.round(area.right * sx), Math.round(area.bottom * sy));
        canvas.drawBitmap(bmp, src, dst, paint);
    }
}
