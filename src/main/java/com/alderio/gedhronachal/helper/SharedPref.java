/*
 * Reads and writes string values in one private preferences file.
 */
package com.alderio.gedhronachal.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the session values (FIREBASETOKEN, LANG, MOBILENO, AUTHTOKEN) in the app's preferences.
 */
public class SharedPref {

    private static SharedPreferences mSharedPref;

    /**
     * Must run before read or write; until then mSharedPref is null and both throw
     * NullPointerException.
     */
    public static void init(Context context) {
        mSharedPref = context.getSharedPreferences("ComplaintBooking", Context.MODE_PRIVATE);
    }

    public static String read(String key, String defValue) {
        return mSharedPref.getString(key, defValue);
    }

    public static void write(String key, String value) {
        // apply saves in the background without waiting.
        mSharedPref.edit().putString(key, value).apply();
    }
}
