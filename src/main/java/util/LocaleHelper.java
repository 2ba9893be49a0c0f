/*
 * Builds a Locale from the code, makes it the JVM default, and pushes it into the context's
 * Resources through a copy of their current configuration.
 */
package util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies a language code to a context's resources, so views inflated afterwards use it.
 */
public class LocaleHelper {

    public static void setLocale(Context context, String languageCode) {
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // The copy constructor leaves the configuration object that Resources handed out untouched
        // until updateConfiguration applies the change.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
