/*
 * Keeps the player's per-mode statistics as 46 int fields and loads them from, and saves them to,
 * the "SOLITAIRE_STATISTICS" store. The fields are nine groups of five, one group per deal type
 * and draw count, plus one cumulative Vegas total. Each group holds games played, games won, a
 * best score or winnings, a fastest time and a fewest moves. load first checks for an older key
 * layout and hands the store and the given settings to StatisticsMigration before reading. save
 * writes every field back under the same keys, adds VERSION and flushes, so later loads skip the
 * migration.
 */
package app.settings2;

import app.core.Globals;
import app.core.PreferenceStore;

import solitaire.StatisticsMigration;

import app.storage.PreferenceEditor;

public final class GameStatistics {
    /**
     * Package-private so GameSettings.save can write the same value; its presence in this store is
     * what marks the layout as current.
     */
    static final String VERSION = "4";

    /**
     * Each mode's five fields share a key prefix such as RANDOM_DEAL_BY_ONE_; the key strings in
     * load and save must stay identical, or a value saved under one is never read under the other.
     */
    public int randomOneGamesPlayed;
    public int randomOneGamesWon;
    public int randomOneHighScore;
    public int randomOneFastestTime;
    public int randomOneFewestMoves;

    public int randomTwoGamesPlayed;
    public int randomTwoGamesWon;
    public int randomTwoHighScore;
    public int randomTwoFastestTime;
    public int randomTwoFewestMoves;

    public int randomThreeGamesPlayed;
    public int randomThreeGamesWon;
    public int randomThreeHighScore;
    public int randomThreeFastestTime;
    public int randomThreeFewestMoves;

    public int winningOneGamesPlayed;
    public int winningOneGamesWon;
    public int winningOneHighScore;
    public int winningOneFastestTime;
    public int winningOneFewestMoves;

    public int winningTwoGamesPlayed;
    public int winningTwoGamesWon;
    public int winningTwoHighScore;
    public int winningTwoFastestTime;
    public int winningTwoFewestMoves;

    public int winningThreeGamesPlayed;
    public int winningThreeGamesWon;
    public int winningThreeHighScore;
    public int winningThreeFastestTime;
    public int winningThreeFewestMoves;

    public int vegasOneGamesPlayed;
    public int vegasOneGamesWon;
    public int vegasOneHighestWinnings;
    public int vegasOneFastestTime;
    public int vegasOneFewestMoves;

    public int vegasTwoGamesPlayed;
    public int vegasTwoGamesWon;
    public int vegasTwoHighestWinnings;
    public int vegasTwoFastestTime;
    public int vegasTwoFewestMoves;

    public int vegasThreeGamesPlayed;
    public int vegasThreeGamesWon;
    public int vegasThreeHighestWinnings;
    public int vegasThreeFastestTime;
    public int vegasThreeFewestMoves;

    public int vegasHighestCumulativeWinnings;

    public final PreferenceStore preferences;
    /**
     * Used only as the second argument to the migration call in load.
     */
    public final GameSettings settings;

    /**
     * Only fetches the store; the fields keep Java's default of 0 until load is called.
     */
    public GameStatistics(GameSettings settings) {
        preferences = Globals.app.getPreferences("SOLITAIRE_STATISTICS");
        this.settings = settings;
    }

    /**
     * Migration runs before any read, so the getInt calls below see the store as migrateStats
     * leaves it. For example, a store holding DRAW1_GAMES_PLAYED but no VERSION is migrated. An
     * empty store, or one already saved by save, is not.
     */
    public void load() {
        try {
            PreferenceEditor editor = (PreferenceEditor) preferences;
            // Old-format statistics (no VERSION key) are migrated first
            if (editor.contains("DRAW1_GAMES_PLAYED")
                && !editor.contains("VERSION"))
                StatisticsMigration.migrateStats(preferences, settings);
        } catch (Exception e) {
            // The try covers only the migration check, so a failure there is logged under this tag
            // and loading still goes on with whatever the store holds.
            Globals.app.error("GameStatisticsAdapter", e.toString());
        }
        PreferenceEditor editor = (PreferenceEditor) preferences;
        // getInt takes the default first and the key second; the played and won counters default
        // to 0 when their key is absent.
        randomOneGamesPlayed = editor.getInt(0, "RANDOM_DEAL_BY_ONE_GAMES_PLAYED");
        randomOneGamesWon = editor.getInt(0, "RANDOM_DEAL_BY_ONE_GAMES_WON");
        // Best-score, fastest-time and fewest-moves records default to Integer.MIN_VALUE when
        // absent. On a first launch with an empty store, every record field loads as
        // Integer.MIN_VALUE and every counter as 0.
        randomOneHighScore = editor.getInt(Integer.MIN_VALUE, "RANDOM_DEAL_BY_ONE_HIGH_SCORE");
        randomOneFastestTime =
            editor.getInt(Integer.MIN_VALUE, "RANDOM_DEAL_BY_ONE_FASTEST_TIME");
        randomOneFewestMoves =
            editor.getInt(Integer.MIN_VALUE, "RANDOM_DEAL_BY_ONE_FEWEST_MOVES");

        randomTwoGamesPlayed = editor.getInt(0, "RANDOM_DEAL_BY_TWO_GAMES_PLAYED");
        randomTwoGamesWon = editor.getInt(0, "RANDOM_DEAL_BY_TWO_GAMES_WON");
        randomTwoHighScore = editor.getInt(Integer.MIN_VALUE, "RANDOM_DEAL_BY_TWO_HIGH_SCORE");
        randomTwoFastestTime =
            editor.getInt(Integer.MIN_VALUE, "RANDOM_DEAL_BY_TWO_FASTEST_TIME");
        randomTwoFewestMoves =
            editor.getInt(Integer.MIN_VALUE, "RANDOM_DEAL_BY_TWO_FEWEST_MOVES");

        randomThreeGamesPlayed = editor.getInt(0, "RANDOM_DEAL_BY_THREE_GAMES_PLAYED");
        randomThreeGamesWon = editor.getInt(0, "RANDOM_DEAL_BY_THREE_GAMES_WON");
        randomThreeHighScore =
            editor.getInt(Integer.MIN_VALUE, "RANDOM_DEAL_BY_THREE_HIGH_SCORE");
        randomThreeFastestTime =
            editor.getInt(Integer.MIN_VALUE, "RANDOM_DEAL_BY_THREE_FASTEST_TIME");
        randomThreeFewestMoves =
            editor.getInt(Integer.MIN_VALUE, "RANDOM_DEAL_BY_THREE_FEWEST_MOVES");

        winningOneGamesPlayed = editor.getInt(0, "WINNING_DEAL_BY_ONE_GAMES_PLAYED");
        winningOneGamesWon = editor.getInt(0, "WINNING_DEAL_BY_ONE_GAMES_WON");
        winningOneHighScore =
            editor.getInt(Integer.MIN_VALUE, "WINNING_DEAL_BY_ONE_HIGH_SCORE");
        winningOneFastestTime =
            editor.getInt(Integer.MIN_VALUE, "WINNING_DEAL_BY_ONE_FASTEST_TIME");
        winningOneFewestMoves =
            editor.getInt(Integer.MIN_VALUE, "WINNING_DEAL_BY_ONE_FEWEST_MOVES");

        winningTwoGamesPlayed = editor.getInt(0, "WINNING_DEAL_BY_TWO_GAMES_PLAYED");
        winningTwoGamesWon = editor.getInt(0, "WINNING_DEAL_BY_TWO_GAMES_WON");
        winningTwoHighScore =
            editor.getInt(Integer.MIN_VALUE, "WINNING_DEAL_BY_TWO_HIGH_SCORE");
        winningTwoFastestTime =
            editor.getInt(Integer.MIN_VALUE, "WINNING_DEAL_BY_TWO_FASTEST_TIME");
        winningTwoFewestMoves =
            editor.getInt(Integer.MIN_VALUE, "WINNING_DEAL_BY_TWO_FEWEST_MOVES");

        winningThreeGamesPlayed = editor.getInt(0, "WINNING_DEAL_BY_THREE_GAMES_PLAYED");
        winningThreeGamesWon = editor.getInt(0, "WINNING_DEAL_BY_THREE_GAMES_WON");
        winningThreeHighScore =
            editor.getInt(Integer.MIN_VALUE, "WINNING_DEAL_BY_THREE_HIGH_SCORE");
        winningThreeFastestTime =
            editor.getInt(Integer.MIN_VALUE, "WINNING_DEAL_BY_THREE_FASTEST_TIME");
        winningThreeFewestMoves =
            editor.getInt(Integer.MIN_VALUE, "WINNING_DEAL_BY_THREE_FEWEST_MOVES");

        vegasOneGamesPlayed = editor.getInt(0, "VEGAS_DEAL_BY_ONE_GAMES_PLAYED");
        vegasOneGamesWon = editor.getInt(0, "VEGAS_DEAL_BY_ONE_GAMES_WON");
        vegasOneHighestWinnings =
            editor.getInt(Integer.MIN_VALUE, "VEGAS_DEAL_BY_ONE_HIGHEST_GAME_WINNINGS");
        vegasOneFastestTime =
            editor.getInt(Integer.MIN_VALUE, "VEGAS_DEAL_BY_ONE_FASTEST_TIME");
        vegasOneFewestMoves =
            editor.getInt(Integer.MIN_VALUE, "VEGAS_DEAL_BY_ONE_FEWEST_MOVES");

        vegasTwoGamesPlayed = editor.getInt(0, "VEGAS_DEAL_BY_TWO_GAMES_PLAYED");
        vegasTwoGamesWon = editor.getInt(0, "VEGAS_DEAL_BY_TWO_GAMES_WON");
        vegasTwoHighestWinnings =
            editor.getInt(Integer.MIN_VALUE, "VEGAS_DEAL_BY_TWO_HIGHEST_GAME_WINNINGS");
        vegasTwoFastestTime =
            editor.getInt(Integer.MIN_VALUE, "VEGAS_DEAL_BY_TWO_FASTEST_TIME");
        vegasTwoFewestMoves =
            editor.getInt(Integer.MIN_VALUE, "VEGAS_DEAL_BY_TWO_FEWEST_MOVES");

        vegasThreeGamesPlayed = editor.getInt(0, "VEGAS_DEAL_BY_THREE_GAMES_PLAYED");
        vegasThreeGamesWon = editor.getInt(0, "VEGAS_DEAL_BY_THREE_GAMES_WON");
        vegasThreeHighestWinnings =
            editor.getInt(Integer.MIN_VALUE, "VEGAS_DEAL_BY_THREE_HIGHEST_GAME_WINNINGS");
        vegasThreeFastestTime =
            editor.getInt(Integer.MIN_VALUE, "VEGAS_DEAL_BY_THREE_FASTEST_TIME");
        vegasThreeFewestMoves =
            editor.getInt(Integer.MIN_VALUE, "VEGAS_DEAL_BY_THREE_FEWEST_MOVES");

        // The cumulative Vegas total also defaults to Integer.MIN_VALUE when its key is missing.
        vegasHighestCumulativeWinnings =
            editor.getInt(Integer.MIN_VALUE, "VEGAS_HIGHEST_CUMULATIVE_WINNINGS");
    }

    /**
     * Writes every field unchanged, so a record still at Integer.MIN_VALUE is stored as that value
     * and loads back the same on the next load.
     */
    public void save() {
        PreferenceEditor editor = (PreferenceEditor) preferences;
        // putInt takes the value first and the key second, the reverse of putString below.
        editor.putInt(randomOneGamesPlayed, "RANDOM_DEAL_BY_ONE_GAMES_PLAYED");
        editor.putInt(randomOneGamesWon, "RANDOM_DEAL_BY_ONE_GAMES_WON");
        editor.putInt(randomOneHighScore, "RANDOM_DEAL_BY_ONE_HIGH_SCORE");
        editor.putInt(randomOneFastestTime, "RANDOM_DEAL_BY_ONE_FASTEST_TIME");
        editor.putInt(randomOneFewestMoves, "RANDOM_DEAL_BY_ONE_FEWEST_MOVES");

        editor.putInt(randomTwoGamesPlayed, "RANDOM_DEAL_BY_TWO_GAMES_PLAYED");
        editor.putInt(randomTwoGamesWon, "RANDOM_DEAL_BY_TWO_GAMES_WON");
        editor.putInt(randomTwoHighScore, "RANDOM_DEAL_BY_TWO_HIGH_SCORE");
        editor.putInt(randomTwoFastestTime, "RANDOM_DEAL_BY_TWO_FASTEST_TIME");
        editor.putInt(randomTwoFewestMoves, "RANDOM_DEAL_BY_TWO_FEWEST_MOVES");

        editor.putInt(randomThreeGamesPlayed, "RANDOM_DEAL_BY_THREE_GAMES_PLAYED");
        editor.putInt(randomThreeGamesWon, "RANDOM_DEAL_BY_THREE_GAMES_WON");
        editor.putInt(randomThreeHighScore, "RANDOM_DEAL_BY_THREE_HIGH_SCORE");
        editor.putInt(randomThreeFastestTime, "RANDOM_DEAL_BY_THREE_FASTEST_TIME");
        editor.putInt(randomThreeFewestMoves, "RANDOM_DEAL_BY_THREE_FEWEST_MOVES");

        editor.putInt(winningOneGamesPlayed, "WINNING_DEAL_BY_ONE_GAMES_PLAYED");
        editor.putInt(winningOneGamesWon, "WINNING_DEAL_BY_ONE_GAMES_WON");
        editor.putInt(winningOneHighScore, "WINNING_DEAL_BY_ONE_HIGH_SCORE");
        editor.putInt(winningOneFastestTime, "WINNING_DEAL_BY_ONE_FASTEST_TIME");
        editor.putInt(winningOneFewestMoves, "WINNING_DEAL_BY_ONE_FEWEST_MOVES");

        editor.putInt(winningTwoGamesPlayed, "WINNING_DEAL_BY_TWO_GAMES_PLAYED");
        editor.putInt(winningTwoGamesWon, "WINNING_DEAL_BY_TWO_GAMES_WON");
        editor.putInt(winningTwoHighScore, "WINNING_DEAL_BY_TWO_HIGH_SCORE");
        editor.putInt(winningTwoFastestTime, "WINNING_DEAL_BY_TWO_FASTEST_TIME");
        editor.putInt(winningTwoFewestMoves, "WINNING_DEAL_BY_TWO_FEWEST_MOVES");

        editor.putInt(winningThreeGamesPlayed, "WINNING_DEAL_BY_THREE_GAMES_PLAYED");
        editor.putInt(winningThreeGamesWon, "WINNING_DEAL_BY_THREE_GAMES_WON");
        editor.putInt(winningThreeHighScore, "WINNING_DEAL_BY_THREE_HIGH_SCORE");
        editor.putInt(winningThreeFastestTime, "WINNING_DEAL_BY_THREE_FASTEST_TIME");
        editor.putInt(winningThreeFewestMoves, "WINNING_DEAL_BY_THREE_FEWEST_MOVES");

        editor.putInt(vegasOneGamesPlayed, "VEGAS_DEAL_BY_ONE_GAMES_PLAYED");
        editor.putInt(vegasOneGamesWon, "VEGAS_DEAL_BY_ONE_GAMES_WON");
        editor.putInt(vegasOneHighestWinnings, "VEGAS_DEAL_BY_ONE_HIGHEST_GAME_WINNINGS");
        editor.putInt(vegasOneFastestTime, "VEGAS_DEAL_BY_ONE_FASTEST_TIME");
        editor.putInt(vegasOneFewestMoves, "VEGAS_DEAL_BY_ONE_FEWEST_MOVES");

        editor.putInt(vegasTwoGamesPlayed, "VEGAS_DEAL_BY_TWO_GAMES_PLAYED");
        editor.putInt(vegasTwoGamesWon, "VEGAS_DEAL_BY_TWO_GAMES_WON");
        editor.putInt(vegasTwoHighestWinnings, "VEGAS_DEAL_BY_TWO_HIGHEST_GAME_WINNINGS");
        editor.putInt(vegasTwoFastestTime, "VEGAS_DEAL_BY_TWO_FASTEST_TIME");
        editor.putInt(vegasTwoFewestMoves, "VEGAS_DEAL_BY_TWO_FEWEST_MOVES");

        editor.putInt(vegasThreeGamesPlayed, "VEGAS_DEAL_BY_THREE_GAMES_PLAYED");
        editor.putInt(vegasThreeGamesWon, "VEGAS_DEAL_BY_THREE_GAMES_WON");
        editor.putInt(vegasThreeHighestWinnings, "VEGAS_DEAL_BY_THREE_HIGHEST_GAME_WINNINGS");
        editor.putInt(vegasThreeFastestTime, "VEGAS_DEAL_BY_THREE_FASTEST_TIME");
        editor.putInt(vegasThreeFewestMoves, "VEGAS_DEAL_BY_THREE_FEWEST_MOVES");

        editor.putInt(vegasHighestCumulativeWinnings, "VEGAS_HIGHEST_CUMULATIVE_WINNINGS");
        // With VERSION present, the migration condition in load is false from then on, even if
        // DRAW1_GAMES_PLAYED is still in the store.
        editor.putString("VERSION", VERSION);
        // Nothing put above is persisted until flush runs.
        editor.flush();
    }
}
