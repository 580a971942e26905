package com.telnotia.legal_swip.methods.widget;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that calls afterTextChangedDelayed once the text has not changed for the given
 * delay. Each change restarts the wait, so typing calls it once, after the user pauses.
 */
public abstract class DelayedTextWatcher implements TextWatcher {

    private final long delay;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Editable editable;
    private final Runnable delayed = new Runnable() {
        @Override
        public void run() {
            afterTextChangedDelayed(editable);
        }
    };

    public DelayedTextWatcher(long delay) {
        this.delay = delay;
    }

    public abstract void afterTextChangedDelayed(Editable s);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        editable = s;
        handler.removeCallbacks(delayed);
        handler.postDelayed(delayed, delay);
    }
}
