package com.telnotia.legal_swip.methods.widget;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * The font views' typefaces, each read from the app's assets once and then shared, so that a
 * screen or list row of font views does not read the font file again for every view.
 */
public final class Fonts {

    private static final Map<String, Typeface> loaded = new HashMap<>();

    private Fonts() {
    }

    public static synchronized Typeface get(Context context, String path) {
        Typeface typeface = loaded.get(path);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), path);
            loaded.put(path, typeface);
        }
        return typeface;
    }
}
