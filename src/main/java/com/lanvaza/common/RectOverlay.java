/*
 * Draws a stroked rectangle centred in the view, sized to the view divided by magnification, so a
 * magnification of 2 outlines the central half in each dimension. The setters change colour, width
 * or magnification under lock and then request a redraw; onDraw reads all three under the same
 * lock.
 */
package com.lanvaza.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RectOverlay extends View {
    /**
     * lineWidth is in density-independent units: onDraw multiplies it by the display density, so 1
     * becomes 3 pixels at density 3.
     */
    public int lineColor = Color.GREEN, lineWidth = 1;
    public float magnification = 1.0f;
    public final Object lock = new Object();
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public RectOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public int getLineColor() {
        return lineColor;
    }
    public void setLineColor(int lineColor) {
        synchronized (lock) {
            this.lineColor = lineColor;
        }
        invalidate();
    }
    public int getLineWidth() {
        return lineWidth;
    }
    public void setLineWidth(int lineWidth) {
        synchronized (lock) {
            this.lineWidth = lineWidth;
        }
        invalidate();
    }
    public float getMag() {
        return magnification;
    }
    public void setMag(float mag) {
        synchronized (lock) {
            magnification = mag;
        }
        invalidate();
    }
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            synchronized (lock) {
                float scale = getResources().getDisplayMetrics().density;
                paint.setStrokeWidth(lineWidth * scale);
                paint.setColor(lineColor);
                paint.setStyle(Paint.Style.STROKE);
                // Example: a 1000x600 view at magnification 2 gives a 500x300 rectangle with
                // margins of 250 and 150. A magnification of 0 gives infinite sizes from float
                // division.
                float rectWidth = getWidth() / magnification;
                float rectHeight = getHeight() / magnification;
                float margeX = getWidth() / 2.0f - rectWidth / 2.0f;
                float margeY = getHeight() / 2.0f - rectHeight / 2.0f;
                canvas.drawRect(margeX, margeY, margeX + rectWidth, margeY + rectHeight, paint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
