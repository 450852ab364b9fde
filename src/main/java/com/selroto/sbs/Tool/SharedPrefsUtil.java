/*
 * Saves and reads flags in the private share_data preferences file, choosing the Boolean or Long
 * accessor by the runtime type of the value or of the default.
 */
package com.selroto.sbs.Tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file for app-wide flags (Boolean or Long); a value comes back with the type of its default.
 */
public class SharedPrefsUtil {

    private static final String FILE_NAME = "share_data";

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        // Every non-Boolean value is cast to Long, so an Integer such as 5 throws
        // ClassCastException; pass 5L instead.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putLong(key, (Long) value);
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        }
        return prefs.getLong(key, (Long) defaultValue);
    }
}
