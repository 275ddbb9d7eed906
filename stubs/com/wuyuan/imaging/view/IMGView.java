/*
 * Stand-in for the image editor library (com.wuyuan.imaging), which no registry serves: a working
 * replacement with only the members this app calls. See README.md.
 */
package com.wuyuan.imaging.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.wuyuan.imaging.core.IMGMode;

import java.util.Arrays;

/**
 * Edits an editable copy of its image by touch: DOODLE draws lines, MOSAIC flattens the touched
 * blocks, CLIP drags a frame that doClip() crops to. Touch points go through the image matrix.
 */
public class IMGView extends ImageView {
    private static final int MOSAIC_BLOCK = 16;
    private final Paint doodlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint();
    private final RectF clipFrame = new RectF();
    private IMGMode mode = IMGMode.NONE;
    private Bitmap bitmap;
    private float downX, downY, lastX, lastY;

    public IMGView(Context context, AttributeSet attrs) {
        super(context, attrs);
        doodlePaint.setColor(Color.RED);
        doodlePaint.setStrokeWidth(8);
        doodlePaint.setStrokeCap(Paint.Cap.ROUND);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm == null ? null : bm.copy(Bitmap.Config.ARGB_8888, true);
        clipFrame.setEmpty();
        super.setImageBitmap(bitmap);
    }

    public IMGMode getMode() {
        return mode;
    }

    public void setMode(IMGMode mode) {
        if (this.mode != mode) {
            clipFrame.setEmpty();
        }
        this.mode = mode;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == IMGMode.NONE || bitmap == null) {
            return super.onTouchEvent(event);
        }
        float[] point = {event.getX(), event.getY()};
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        inverse.mapPoints(point);
        float x = point[0], y = point[1];
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = x;
            downY = lastY = y;
        }
        if (mode == IMGMode.DOODLE) {
            new Canvas(bitmap).drawLine(lastX, lastY, x, y, doodlePaint);
        } else if (mode == IMGMode.MOSAIC) {
            float steps = Math.max(1, Math.max(Math.abs(x - lastX), Math.abs(y - lastY)) / (MOSAIC_BLOCK / 2));
            for (int i = 0; i <= steps; i++) {
                mosaic(lastX + (x - lastX) * i / steps, lastY + (y - lastY) * i / steps);
            }
        } else if (mode == IMGMode.CLIP) {
            clipFrame.set(Math.min(downX, x), Math.min(downY, y), Math.max(downX, x), Math.max(downY, y));
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    private void mosaic(float x, float y) {
        if (x < 0 || y < 0 || x >= bitmap.getWidth() || y >= bitmap.getHeight()) {
            return;
        }
        int left = (int) x / MOSAIC_BLOCK * MOSAIC_BLOCK;
        int top = (int) y / MOSAIC_BLOCK * MOSAIC_BLOCK;
        int width = Math.min(MOSAIC_BLOCK, bitmap.getWidth() - left);
        int height = Math.min(MOSAIC_BLOCK, bitmap.getHeight() - top);
        int[] block = new int[width * height];
        Arrays.fill(block, bitmap.getPixel(left + width / 2, top + height / 2));
        bitmap.setPixels(block, 0, width, left, top, width, height);
    }

    /** Crops the image to the clip frame, where the frame covers part of it. */
    public void doClip() {
        Rect frame = new Rect();
        clipFrame.round(frame);
        if (bitmap != null && frame.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            setImageBitmap(Bitmap.createBitmap(bitmap, frame.left, frame.top, frame.width(), frame.height()));
        }
    }

    /** The edited image with the view's colour filter drawn in. */
    public Bitmap getBitmap() {
        if (bitmap == null) {
            return null;
        }
        Bitmap edited = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(getColorFilter());
        new Canvas(edited).drawBitmap(bitmap, 0, 0, paint);
        return edited;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mode == IMGMode.CLIP && !clipFrame.isEmpty()) {
            RectF shown = new RectF();
            getImageMatrix().mapRect(shown, clipFrame);
            canvas.drawRect(shown, framePaint);
        }
    }
}
