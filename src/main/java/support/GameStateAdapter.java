package support;

import app.settings2.GameSettings;
import app.storage.PreferenceEditor;

/**
 * Brings a saved game without a VERSION key (an older save) to the current form of
 * "SOLITAIRE_GAME_STATE". The older saves keep the board, scores and history under the keys the
 * game reads today; what they lack is the per-game deal count and type (the deal count then
 * followed the settings, and a missing type reads as "RANDOM", as the statistics migration also
 * assumes). Those are filled in, and the save is marked as version 4. GAME_SAVED is left as it is.
 */
public final class GameStateAdapter {

    private GameStateAdapter() {
    }

    public static void migrate(PreferenceEditor prefs, GameSettings settings) {
        // Only missing keys are filled and existing values are kept. A second run changes nothing
        // but VERSION.
        if (!prefs.contains("CURRENT_GAME_DEAL_COUNT")) {
            // putInt takes the value before the key, unlike putString.
            prefs.putInt(settings.dealCount, "CURRENT_GAME_DEAL_COUNT");
        }
        if (!prefs.contains("CURRENT_GAME_DEAL_TYPE")) {
            prefs.putString("CURRENT_GAME_DEAL_TYPE", "RANDOM");
        }
        prefs.putString("VERSION", "4");
        // Flushing writes the filled keys and the version together, so later reads see a complete
        // current save.
        prefs.flush();
    }
}
