// Stand-in for the StickerView library's StickerView (com.xiaopo.flying.sticker): a layer that
// draws stickers over its area and lets the user move, scale, mirror and delete them.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stickers are drawn in the order added, each centred when added and shrunk if needed to fit half
 * of the view's shorter side. The selected sticker (the last added or touched) gets a border and
 * the icons at its corners. A drag on a sticker selects and moves it; a press on an icon hands
 * the gesture to the icon's event. While locked, no border or icon is drawn and touches pass through.
 */
public class StickerView extends FrameLayout {
    private static final float ICON_RADIUS_DP = 15;

    private final List<Sticker> stickers = new ArrayList<>();
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float iconRadius;
    private Sticker current;
    private boolean locked;
    /** Keeps the centre of a dragged sticker inside the view. */
    private boolean constrained;

    // The gesture in progress.
    private BitmapStickerIcon activeIcon;
    private boolean dragging;
    private float lastX;
    private float lastY;
    private final Matrix downMatrix = new Matrix();
    private float downCenterX;
    private float downCenterY;
    private float downDistance;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        iconRadius = ICON_RADIUS_DP * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        iconPaint.setColor(0x99000000);
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    /** Adds the sticker on top, centred, and selects it. */
    public void addSticker(Sticker sticker) {
        stickers.add(sticker);
        current = sticker;
        place(sticker);
        invalidate();
    }

    public int getStickerCount() {
        return stickers.size();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (Sticker sticker : stickers) {
            place(sticker);
        }
    }

    /** Centres a sticker that has not been placed yet, once the view has a size. */
    private void place(Sticker sticker) {
        int width = getWidth();
        int height = getHeight();
        if (sticker.placed || width == 0 || height == 0) {
            return;
        }
        float scale = Math.min(1f, Math.min(width, height) / 2f / Math.max(sticker.getWidth(), sticker.getHeight()));
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate((width - sticker.getWidth() * scale) / 2, (height - sticker.getHeight() * scale) / 2);
        sticker.placed = true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            canvas.save();
            canvas.concat(sticker.matrix);
            if (sticker.flipped) {
                canvas.scale(-1, 1, sticker.getWidth() / 2f, sticker.getHeight() / 2f);
            }
            sticker.draw(canvas);
            canvas.restore();
        }
        if (locked || current == null) {
            return;
        }
        float[] lt = current.mapPoint(0, 0);
        float[] rt = current.mapPoint(current.getWidth(), 0);
        float[] rb = current.mapPoint(current.getWidth(), current.getHeight());
        float[] lb = current.mapPoint(0, current.getHeight());
        canvas.drawLine(lt[0], lt[1], rt[0], rt[1], borderPaint);
        canvas.drawLine(rt[0], rt[1], rb[0], rb[1], borderPaint);
        canvas.drawLine(rb[0], rb[1], lb[0], lb[1], borderPaint);
        canvas.drawLine(lb[0], lb[1], lt[0], lt[1], borderPaint);
        for (BitmapStickerIcon icon : icons) {
            float[] center = iconCenter(icon);
            canvas.drawCircle(center[0], center[1], iconRadius, iconPaint);
            if (icon.drawable != null) {
                int x = Math.round(center[0]);
                int y = Math.round(center[1]);
                int half = Math.round(iconRadius * 0.6f);
                icon.drawable.setBounds(x - half, y - half, x + half, y + half);
                icon.drawable.draw(canvas);
            }
        }
    }

    /** Where the icon sits on the selected sticker: at the corner its position names. */
    private float[] iconCenter(BitmapStickerIcon icon) {
        switch (icon.position) {
            case BitmapStickerIcon.LEFT_TOP:
                return current.mapPoint(0, 0);
            case BitmapStickerIcon.RIGHT_TOP:
                return current.mapPoint(current.getWidth(), 0);
            case BitmapStickerIcon.RIGHT_BOTOM:
                return current.mapPoint(current.getWidth(), current.getHeight());
            default:
                return current.mapPoint(0, current.getHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activeIcon = findIcon(x, y);
                dragging = false;
                if (activeIcon != null) {
                    downMatrix.set(current.matrix);
                    float[] center = current.mapPoint(current.getWidth() / 2f, current.getHeight() / 2f);
                    downCenterX = center[0];
                    downCenterY = center[1];
                    downDistance = distance(downCenterX, downCenterY, x, y);
                    if (activeIcon.iconEvent != null) {
                        activeIcon.iconEvent.onActionDown(this, event);
                    }
                } else {
                    current = findSticker(x, y);
                    dragging = current != null;
                }
                lastX = x;
                lastY = y;
                invalidate();
                return activeIcon != null || dragging;
            case MotionEvent.ACTION_MOVE:
                if (activeIcon != null && activeIcon.iconEvent != null) {
                    activeIcon.iconEvent.onActionMove(this, event);
                } else if (dragging && current != null) {
                    move(current, x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (activeIcon != null && activeIcon.iconEvent != null) {
                    activeIcon.iconEvent.onActionUp(this, event);
                }
                activeIcon = null;
                dragging = false;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                activeIcon = null;
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    /** An icon of the selected sticker under the point, or null. */
    private BitmapStickerIcon findIcon(float x, float y) {
        if (current == null) {
            return null;
        }
        for (BitmapStickerIcon icon : icons) {
            float[] center = iconCenter(icon);
            if (distance(center[0], center[1], x, y) <= iconRadius) {
                return icon;
            }
        }
        return null;
    }

    /** The topmost sticker under the point, or null. */
    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private void move(Sticker sticker, float dx, float dy) {
        if (constrained) {
            float[] center = sticker.mapPoint(sticker.getWidth() / 2f, sticker.getHeight() / 2f);
            dx = Math.max(0, Math.min(getWidth(), center[0] + dx)) - center[0];
            dy = Math.max(0, Math.min(getHeight(), center[1] + dy)) - center[1];
        }
        sticker.matrix.postTranslate(dx, dy);
    }

    void removeCurrentSticker() {
        if (current != null) {
            stickers.remove(current);
            current = null;
            invalidate();
        }
    }

    void flipCurrentSticker() {
        if (current != null) {
            current.flipped = !current.flipped;
            invalidate();
        }
    }

    /**
     * Scales the selected sticker about its centre by how far the pointer now is from that centre
     * compared with where the icon was pressed; the sticker never gets narrower than an icon.
     */
    void zoomCurrentSticker(MotionEvent event) {
        if (current == null || downDistance < 1) {
            return;
        }
        float factor = distance(downCenterX, downCenterY, event.getX(), event.getY()) / downDistance;
        float[] lt = mapPoint(downMatrix, 0, 0);
        float[] rt = mapPoint(downMatrix, current.getWidth(), 0);
        float width = distance(lt[0], lt[1], rt[0], rt[1]);
        if (width > 0) {
            factor = Math.max(factor, 2 * iconRadius / width);
        }
        current.matrix.set(downMatrix);
        current.matrix.postScale(factor, factor, downCenterX, downCenterY);
        invalidate();
    }

    private static float[] mapPoint(Matrix matrix, float x, float y) {
        float[] point = {x, y};
        matrix.mapPoints(point);
        return point;
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }
}
