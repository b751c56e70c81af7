package migration;

import app.core.PreferenceStore;
import app.storage.PreferenceEditor;

/**
 * Brings a settings store written by an older version to the current format. The old layout of
 * those versions is not known beyond the LAYOUT key, so nothing else is carried over: the keys
 * read at start keep their defaults where they are missing.
 */
public final class SettingsMigration {

    private SettingsMigration() {
    }

    /** Drops the old LAYOUT key, so this runs once. */
    public static void migrateLayout(PreferenceStore store) {
        // The store must also be a PreferenceEditor; any other type fails the cast.
        PreferenceEditor editor = (PreferenceEditor) store;
        editor.remove("LAYOUT");
        // Flushed so the removal is written and the next start does not find LAYOUT again.
        editor.flush();
    }

    /** Stamps a store without VERSION with the current version, "4", so this runs once. */
    public static void migrateVersion(PreferenceStore store) {
        PreferenceEditor editor = (PreferenceEditor) store;
        // Flushed at once, so the next start finds VERSION set.
        editor.putString("VERSION", "4");
        editor.flush();
    }
}
