package app.storage;

import android.content.SharedPreferences;

import app.core.PreferenceStore;

/**
 * Reads and writes one SharedPreferences file. Reads see what is stored; puts and removes are kept
 * in an editor and reach the store only at flush(). The int methods take the value or default
 * first and the key second; all others take the key first.
 */
public class PreferenceEditor implements PreferenceStore {
    public final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public PreferenceEditor(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * One editor collects every put and remove until flush, so they are committed together.
     */
    private SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = preferences.edit();
        }
        return editor;
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * The value comes first here, the reverse of the Android call below.
     */
    public int getInt(int defaultValue, String key) {
        return preferences.getInt(key, defaultValue);
    }

    /** A missing key reads as "". */
    public String getString(String key) {
        // A missing key and a stored empty string both read as "".
        return preferences.getString(key, "");
    }

    public void putBoolean(String key, boolean value) {
        edit().putBoolean(key, value);
    }

    public void putInt(int value, String key) {
        edit().putInt(key, value);
    }

    public void putString(String key, String value) {
        edit().putString(key, value);
    }

    public void putFloat(String key, float value) {
        edit().putFloat(key, value);
    }

    public void remove(String key) {
        edit().remove(key);
    }

    /** Writes every put and remove made since the last flush. */
    public void flush() {
        // A flush with nothing pending does nothing.
        if (editor != null) {
            // commit writes synchronously on the calling thread. Clearing the editor makes the
            // next put start a fresh one.
            editor.commit();
            editor = null;
        }
    }
}
