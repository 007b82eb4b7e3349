// Stand-in for the Lingver library (not served by a registry here): only what the app calls.
package com.yariksoffice.lingver;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Sets the app's locale.
 */
public class Lingver {

    public static Lingver init(Application application, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = application.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return new Lingver();
    }
}
