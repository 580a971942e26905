/*
 * With an exact height the drawer measures as SlidingDrawer does. Otherwise its height is the
 * handle's plus the content's, and its width is the wider of the two.
 */
package com.telnotia.legal_swip.methods.widget.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

/**
 * A SlidingDrawer as tall as its handle and content together, unless its height is exact.
 */
public class WrappingSlidingDrawer extends SlidingDrawer {

    public WrappingSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrappingSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View handle = getHandle();
        View content = getContent();
        // Both children get the drawer's own specs, so each may take up to the height offered.
        measureChild(handle, widthMeasureSpec, heightMeasureSpec);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int width = Math.max(handle.getMeasuredWidth(), content.getMeasuredWidth());
        // Width still honours the spec through resolveSize, but the summed height does not. For
        // example, a 40 px handle and 300 px content give 340 px.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                handle.getMeasuredHeight() + content.getMeasuredHeight());
    }
}
