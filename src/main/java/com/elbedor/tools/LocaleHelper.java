package com.elbedor.tools;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Switches the app's language: the default locale, and the locale and layout direction of the
 * given context's resources and of the application's.
 */
public class LocaleHelper {

    public static void setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        // Locale.getDefault() follows too, so the dates Tools formats use the new language.
        Locale.setDefault(locale);
        update(context.getResources(), locale);
        // Strings read through the application context must match the screen's as well.
        update(context.getApplicationContext().getResources(), locale);
    }

    private static void update(Resources resources, Locale locale) {
        // A copy, so the resources' own configuration is changed only through updateConfiguration.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        // Sets the layout direction from the locale, so "ar" lays out right to left.
        configuration.setLayoutDirection(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
