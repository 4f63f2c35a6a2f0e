/*
 * Draws a 270-degree gauge. setData clamps and stores the value, initView sets the scale, and both
 * invalidate the view so that onDraw repaints from the current fields.
 */
package com.zr.compass.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 速度表盘：灰色底弧上按 value/max 画彩色弧
 */
public class ProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Scale of 100 until initView is called. It must be positive for the sweep angle to be a
     * number.
     */
    private float max = 100;
    private float value;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void initView(float max) {
        this.max = max;
        invalidate();
    }

    public void setData(float value) {
        // Values above max are capped, so the coloured arc never extends past the grey one.
        // Calling initView later does not re-clamp a stored value.
        this.value = Math.min(value, max);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the shorter side, and the rect is inset by the stroke. For
        // example, 240 by 200 gives a stroke of about 16.7 and a rect from 16.7,16.7 to
        // 223.3,183.3.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        paint.setStrokeWidth(stroke);
        rect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.LTGRAY);
        // Angles run clockwise from three o'clock, so the arc from 135 to 405 degrees leaves its
        // gap at the bottom. A value of 30 with max 100 sweeps 81 degrees.
        canvas.drawArc(rect, 135, 270, false, paint);
        paint.setColor(Color.rgb(30, 101, 231));
        canvas.drawArc(rect, 135, 270 * value / max, false, paint);
    }
}
