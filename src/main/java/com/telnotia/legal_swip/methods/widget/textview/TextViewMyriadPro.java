/*
 * Every constructor ends in init, so the view gets the typeface from Fonts' shared cache whether
 * it is built in code or inflated from XML.
 */
package com.telnotia.legal_swip.methods.widget.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telnotia.legal_swip.methods.widget.Fonts;

/**
 * A TextView drawn in the font at assets/fonts/MyriadPro-Regular.otf.
 */
public class TextViewMyriadPro extends TextView {

    public TextViewMyriadPro(Context context) {
        super(context);
        init();
    }

    public TextViewMyriadPro(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewMyriadPro(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called after super, so getContext already returns the view's context.
     */
    private void init() {
        setTypeface(Fonts.get(getContext(), "fonts/MyriadPro-Regular.otf"));
    }
}
