package com.telnotia.legal_swip.methods.widget.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView drawn in the font at assets/fonts/KeepCalm-Medium.ttf.
 */
public class TextViewKeepCalm extends TextView {

    public TextViewKeepCalm(Context context) {
        super(context);
        init();
    }

    public TextViewKeepCalm(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewKeepCalm(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/KeepCalm-Medium.ttf"));
    }
}
