// Stand-in for SimpleCropView's CropImageView (com.isseiaoki.simplecropview): an image view that
// shows a picture fitted to the view with a fixed square crop frame over it, turns the picture by
// 90 degrees, and crops the picture to what the frame shows.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.isseiaoki.simplecropview.callback.CropCallback;

import java.io.IOException;
import java.io.InputStream;

/**
 * The frame is the largest square centred on the (turned) picture; cropping returns that square
 * of the picture, decoded again from the source Uri. Pictures are decoded at most
 * {@link #MAX_SIDE} pixels on their longer side.
 */
public class CropImageView extends AppCompatImageView {
    private static final int MAX_SIDE = 2048;

    public enum CropMode {
        SQUARE
    }

    public enum RotateDegrees {
        ROTATE_90D(90);

        private final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint();
    private final RectF imageRect = new RectF();
    private CropMode cropMode = CropMode.SQUARE;
    private Uri sourceUri;
    private Bitmap bitmap;
    /** Clockwise turn of the shown picture: 0, 90, 180 or 270. */
    private int rotation;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        dimPaint.setColor(0x99000000);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        invalidate();
    }

    /** Shows the picture behind the Uri (file or content), read through the ContentResolver. */
    @Override
    public void setImageURI(Uri uri) {
        sourceUri = uri;
        rotation = 0;
        bitmap = null;
        if (uri != null) {
            try {
                bitmap = decode(getContext(), uri);
            } catch (IOException ignored) {
                // Shows nothing, as an ImageView does for an unreadable Uri.
            }
        }
        super.setImageBitmap(bitmap);
        updateImageMatrix();
    }

    /** Turns the picture clockwise by the given step; the frame stays the centred square. */
    public void rotateImage(RotateDegrees degrees) {
        rotation = (rotation + degrees.degrees) % 360;
        updateImageMatrix();
    }

    /**
     * Prepares a crop of the picture at {@code uri} (null: the shown picture's Uri), turned as
     * shown. Nothing happens until {@link CropRequest#execute(CropCallback)}.
     */
    public CropRequest crop(Uri uri) {
        return new CropRequest(getContext().getApplicationContext(), uri != null ? uri : sourceUri, rotation);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateImageMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || cropMode != CropMode.SQUARE) {
            return;
        }
        // Dims the picture outside the frame, then outlines the frame.
        float side = Math.min(imageRect.width(), imageRect.height());
        float left = imageRect.centerX() - side / 2;
        float top = imageRect.centerY() - side / 2;
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(imageRect, Path.Direction.CW);
        outside.addRect(left, top, left + side, top + side, Path.Direction.CW);
        canvas.drawPath(outside, dimPaint);
        canvas.drawRect(left, top, left + side, top + side, framePaint);
    }

    /** Fits the turned picture into the view, centred, and records where it lies. */
    private void updateImageMatrix() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (bitmap == null || viewWidth == 0 || viewHeight == 0) {
            imageRect.setEmpty();
            invalidate();
            return;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(rotation, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        RectF turned = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(turned);
        float scale = Math.min(viewWidth / turned.width(), viewHeight / turned.height());
        matrix.postTranslate(-turned.left, -turned.top);
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - turned.width() * scale) / 2, (viewHeight - turned.height() * scale) / 2);
        setImageMatrix(matrix);
        imageRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(imageRect);
        invalidate();
    }

    /** Decodes the picture, halving its size until the longer side is at most MAX_SIDE. */
    private static Bitmap decode(Context context, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Not a picture: " + uri);
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap decoded;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            decoded = BitmapFactory.decodeStream(in, null, options);
        }
        if (decoded == null) {
            throw new IOException("Cannot decode " + uri);
        }
        return decoded;
    }

    /** One crop: decodes, turns and cuts the picture on a background thread. */
    public static class CropRequest {
        private final Context context;
        private final Uri uri;
        private final int rotation;

        CropRequest(Context context, Uri uri, int rotation) {
            this.context = context;
            this.uri = uri;
            this.rotation = rotation;
        }

        /** Returns at once; the callback is called on the main thread. */
        public void execute(final CropCallback callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                try {
                    final Bitmap cropped = cropSquare();
                    main.post(() -> callback.onSuccess(cropped));
                } catch (final Exception e) {
                    main.post(() -> callback.onError(e));
                }
            }, "crop-image").start();
        }

        private Bitmap cropSquare() throws IOException {
            if (uri == null) {
                throw new IllegalStateException("No image to crop");
            }
            Bitmap source = decode(context, uri);
            Matrix matrix = new Matrix();
            matrix.setRotate(rotation);
            Bitmap turned = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            int side = Math.min(turned.getWidth(), turned.getHeight());
            return Bitmap.createBitmap(turned, (turned.getWidth() - side) / 2, (turned.getHeight() - side) / 2, side, side);
        }
    }
}
