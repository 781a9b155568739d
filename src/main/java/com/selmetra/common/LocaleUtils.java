/*
 * Points a context's resources at one of the app's fixed languages, so strings loaded from them
 * afterwards come out in that language.
 */
package com.selmetra.common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public final class LocaleUtils {
    /**
     * The languages the app ships strings for; the saved language n picks entry n - 1.
     */
    private static final Locale[] LANGUAGES = {Locale.ENGLISH};

    /**
     * Sets the context's resources to the saved language; 0 keeps the device's language.
     */
    public static void applyLanguage(Context context, int language) {
        if (language == 0) {
            return;
        }
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(LANGUAGES[language - 1]);
        // Writing the changed configuration back is what makes later lookups use the new locale.
        // Text loaded before this call keeps its old language, so the call must come before a
        // screen loads its strings.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
