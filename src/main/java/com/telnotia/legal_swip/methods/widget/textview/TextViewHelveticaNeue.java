/*
 * Every constructor ends in init, so the view gets the typeface from Fonts' shared cache whether
 * it is built in code or inflated from layout XML.
 */
package com.telnotia.legal_swip.methods.widget.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telnotia.legal_swip.methods.widget.Fonts;

/**
 * A TextView drawn in the font at assets/fonts/HelveticaNeue.ttf.
 */
public class TextViewHelveticaNeue extends TextView {

    public TextViewHelveticaNeue(Context context) {
        super(context);
        init();
    }

    public TextViewHelveticaNeue(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewHelveticaNeue(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called after super, so getContext already returns the view's context.
     */
    private void init() {
        setTypeface(Fonts.get(getContext(), "fonts/HelveticaNeue.ttf"));
    }
}
