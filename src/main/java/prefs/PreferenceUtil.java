/*
 * Static helpers for seeding and appending to a StringBuilder, and for writing one string
 * preference.
 */
package prefs;

import android.content.SharedPreferences;

public class PreferenceUtil {

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder().append(text);
    }
    public static String concat(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        // Returns the builder's whole contents, so any text already in it stays in front of first
        // and second.
        return  builder.toString();
    }

    public static void putString(SharedPreferences preferences, String key, String value) {
        // apply() commits the edit asynchronously and reports no success or failure.
        preferences.edit().putString(key, value).apply();
    }
}
