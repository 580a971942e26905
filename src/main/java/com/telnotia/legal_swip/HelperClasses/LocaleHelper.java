package com.telnotia.legal_swip.HelperClasses;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Switches the app's language at run time.
 */
public class LocaleHelper
{
    /**
     * Applies the language code (for example "en", "fr" or "es") to the context's resources, so
     * the next layout inflated or string read from that context uses it.
     */
    public static void setLocale(Context context, String language) {
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(new Locale(language));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
