/*
 * Loads typefaces from the assets fonts folder by file name and keeps them in a static map, so
 * each font is created once per process.
 */
package com.alderio.gedhronachal.widget;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * This class is a helper for the font caching
 */
public class MyTypefaceHelper {

    private static final String TAG = "TypefaceHelper";

    private static final HashMap<String, Typeface> TYPEFACE_CACHE = new HashMap<>();

    public static Typeface getTypeface(Context context, String fontName) {
        context = context.getApplicationContext();

        if (TYPEFACE_CACHE.containsKey(fontName)) {
            return TYPEFACE_CACHE.get(fontName);
        } else {
            // A name such as "a.ttf" becomes "fonts/a.ttf"; a missing asset makes createFromAsset
            // throw rather than return null.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
            if (typeface != null) {
                TYPEFACE_CACHE.put(fontName, typeface);
            }
            return typeface;
        }
    }

    MyTypefaceHelper() {

    }
}
