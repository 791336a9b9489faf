/*
 * Copies the current configuration and changes only its locale, so every other setting carries
 * over. The original context and its resources stay as they were; only lookups through the
 * returned context use the new language.
 */
package com.belrolin.symbol;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LocaleHelper {

    /**
     * A context whose configuration uses the given language.
     */
    public static Context setLocale(Context context, String language) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(new Locale(language));
        return context.createConfigurationContext(config);
    }
}
