/*
 * Records finger strokes as FingerPath entries and, on every draw, paints all of them onto an
 * offscreen bitmap, which is then copied to the screen. initCanvas must run before the first draw,
 * because onDraw writes through the canvas that initCanvas creates. Each stroke keeps the color
 * and width in effect when it began, so later color changes do not recolor older strokes.
 */
package com.alledor.screen.recorder.free;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import ui.FingerPath;

public class PaintView extends View {

    /**
     * Static, so a picked color applies to every PaintView; it reaches new strokes only after
     * initCanvas copies it into currentColor.
     */
    public static int strokeColor = Color.RED;
    public int currentColor;
    public int strokeWidth;

    public Bitmap bitmap;
    public Canvas canvas;
    public Paint bitmapPaint = new Paint(Paint.DITHER_FLAG);

    public ArrayList<FingerPath> strokes = new ArrayList<FingerPath>();
    public Paint strokePaint;

    public Path currentPath;
    public MaskFilter embossFilter;
    public MaskFilter blurFilter;

    private void initStroke() {
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setXfermode(null);
        strokePaint.setAlpha(0xff);

        // Light comes from direction (1,1,1), with ambient 0.4, specular 6 and blur radius 3.5;
        // these filters apply only to strokes flagged emboss or blur.
        embossFilter = new EmbossMaskFilter(new float[] {1 ,1 ,1 }, 0.4f, 6, 3.5f);
        blurFilter = new BlurMaskFilter(5, BlurMaskFilter.Blur.NORMAL);
    }

    public PaintView(Context c, AttributeSet attrs) {
        super(c, attrs);
        initStroke();
    }
    /**
     * Each call allocates a new ARGB bitmap at the given pixel size, replacing the old one, and
     * resets the width of new strokes to 10 px.
     */
    public void initCanvas(DisplayMetrics metrics) {
        bitmap = Bitmap.createBitmap(metrics.widthPixels,  metrics.heightPixels, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        currentColor = strokeColor;
        strokeWidth = 10;
    }


    @Override
    public void onDraw(Canvas canvas) {

        canvas.save();
        // The offscreen bitmap is cleared to transparent and every stroke is redrawn, so the cost
        // grows with the number of strokes.
        this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (FingerPath fs : strokes) {
            strokePaint.setColor(fs.color);
            strokePaint.setStrokeWidth(fs.strokeWidth);
            // Clearing first stops a filter from the previous stroke carrying over.
            strokePaint.setMaskFilter(null);

            if (fs.emboss)
                strokePaint.setMaskFilter(embossFilter);
            else if (fs.blur)
                strokePaint.setMaskFilter(blurFilter);

            this.canvas.drawPath(fs.path, strokePaint);
        }
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        canvas.restore();
    }

    public float lastX;
    public float lastY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentPath = new Path();
                // The new FingerPath shares currentPath, so points added during later moves appear
                // in this stroke.
                FingerPath fp = new FingerPath(currentColor, false, false, strokeWidth, currentPath);
                strokes.add(fp);
                currentPath.reset();
                currentPath.moveTo(x, y);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx  = Math.abs(x - lastX);
                float dy = Math.abs(y - lastY);
                // Moves under 4 px on both axes are skipped. quadTo uses the previous point as the
                // control point and the midpoint as the end; for example, from (0,0) to (10,6) the
                // curve ends at (5,3).
                if (dx >= 4 || dy >= 4) {
                    currentPath.quadTo(lastX, lastY, (x + lastX)/2, (y + lastY)/2);
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Closes the stroke at the last recorded point, covering the half segment that the
                // midpoint smoothing left out.
                currentPath.lineTo(lastX, lastY);
                break;
            default:
                // other actions are consumed without a redraw
                return true;

        }
        // Down, move and up all trigger a redraw, even when a move fell below the threshold.
        invalidate();
        return true;
    }

}
