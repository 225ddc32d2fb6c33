package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * A SharedPreferences file written from a map of Strings, Integers, Booleans, Floats and Longs.
 */
public class PrefsStore {
    public static PrefsStore instance;
    public final SharedPreferences preferences;

    /** mode: null for the private mode. */
    public PrefsStore(Context context, String name, Integer mode) {
        preferences = context.getSharedPreferences(name, mode == null ? Context.MODE_PRIVATE : mode);
    }

    /** Stores every entry; with overwrite false, keys already stored keep their values. */
    public void writeAll(Map<String, Object> values, boolean overwrite) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // An existing key is skipped before its value's type is looked at, so a stored value
            // keeps its type.
            if (!overwrite && preferences.contains(key)) continue;
            // Types not listed, such as Double, are stored as their toString text. A null value
            // removes the key.
            if (value instanceof Integer) editor.putInt(key, (Integer) value);
            else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
            else if (value instanceof Float) editor.putFloat(key, (Float) value);
            else if (value instanceof Long) editor.putLong(key, (Long) value);
            else editor.putString(key, value == null ? null : value.toString());
        }
        // commit writes all entries in one step before returning.
        editor.commit();
    }
}
