/*
 * Every constructor ends in init, so the view gets the typeface from Fonts' shared cache whether
 * it is built in code or from layout XML.
 */
package com.telnotia.legal_swip.methods.widget.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.telnotia.legal_swip.methods.widget.Fonts;

/**
 * An EditText drawn in the font at assets/fonts/HelveticaNeue.ttf.
 */
public class EditTextHelveticaNeue extends EditText {

    public EditTextHelveticaNeue(Context context) {
        super(context);
        init();
    }

    public EditTextHelveticaNeue(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextHelveticaNeue(Context context, AttributeSet attrs, int defStyleAttr) {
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
