package com.telnotia.legal_swip.methods.widget.edittext;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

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

    private void init() {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/HelveticaNeue.ttf"));
    }
}
