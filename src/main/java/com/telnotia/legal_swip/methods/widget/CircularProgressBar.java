/*
 * Draws the ring as a square centred in the view, with the stroke inset so that it is not clipped.
 * Each setter stores its value and calls invalidate. onDraw recomputes the bounds from the current
 * size on every frame, so nothing needs measuring ahead.
 */
package com.telnotia.legal_swip.methods.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.telnotia.legal_swip.LegalSwipe;

/**
 * A ring: the background circle, with an arc over it from the top, clockwise, covering
 * progress (0 to 1) of the circle. ObjectAnimator drives the "progress" property.
 */
public class CircularProgressBar extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress = 0f;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The stroke is 4 dp in pixels, so a density of 2.0 gives 8 px.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        for (Paint paint : new Paint[]{backgroundPaint, progressPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
        }
        // Both colours are parsed from LegalSwipe strings by Color.parseColor, which throws
        // IllegalArgumentException on a string it cannot parse.
        backgroundPaint.setColor(Color.parseColor(LegalSwipe.animationDefaultColor));
        progressPaint.setColor(Color.parseColor(LegalSwipe.animationProcessColor));
    }

    public float getProgress() {
        return progress;
    }

    /**
     * The value is not clamped. 0.5 sweeps 180 degrees, and 1 or more draws the full circle.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setProgressBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = progressPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        bounds.set(inset, inset, size - inset, size - inset);
        // For example, a 200 by 100 view with an 8 px stroke gives size 100 and bounds 4 to 96,
        // shifted 50 px right to centre the ring.
        bounds.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        canvas.drawOval(bounds, backgroundPaint);
        // A start angle of -90 begins the arc at twelve o'clock.
        canvas.drawArc(bounds, -90, 360 * progress, false, progressPaint);
    }
}
