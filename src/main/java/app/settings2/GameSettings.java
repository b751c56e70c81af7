/*
 * Holds the player's game options as public fields and writes them all to the
 * "SOLITAIRE_PREFERENCES" store. The constructor sets a few non-default starting values and
 * fetches the store. Every other field starts at Java's default of false or 0. save copies each
 * field under its own fixed key. It also writes the statistics VERSION and then flushes. No method
 * here reads the keys back.
 */
package app.settings2;

import app.core.Globals;
import app.core.PreferenceStore;

import app.enums.DeckPositions;
import app.enums.NewDealTypes;
import app.enums.ScreenOrientations;

import app.storage.PreferenceEditor;

public final class GameSettings {
    public final PreferenceStore preferences;
    public boolean canEditPrivacy, consentedToAds, showPersonalizedAds;
    public int winningDealNumber;
    public boolean leftFeedback;
    public int winsUntilFeedback;
    public boolean seenTutorial;
    public int activeStatisticsTab;
    public int screenOrientation;
    public boolean deckOnLeft;
    public int deckOnTopOrSide;
    public int noMoreMovesNewDealType;
    public boolean showTimer, showMoves, soundOn, tapToMove, showCardFaces, showScore;
    public boolean cumulativeVegasScores, autoComplete, alertIfNoMoreMoves;
    public int dealCount;
    public int cardDesign, cardFrontDesign;
    public int backgroundColorPickerX, backgroundColorPickerY;
    public float backgroundRed, backgroundGreen, backgroundBlue;

    /**
     * Only these six fields get explicit starting values; the background colour is set here as
     * picker coordinates plus red, green and blue components.
     */
    public GameSettings() {
        winningDealNumber = -1;
        backgroundColorPickerX = 0;
        backgroundColorPickerY = 252;
        backgroundRed = 0.6900369f;
        backgroundGreen = 0f;
        backgroundBlue = 0f;
        preferences = Globals.app.getPreferences("SOLITAIRE_PREFERENCES");
    }

    /**
     * The store must really be a PreferenceEditor, or the cast throws a ClassCastException before
     * anything is written.
     */
    public void save() {
        PreferenceEditor editor = (PreferenceEditor) preferences;
        editor.putBoolean("CAN_EDIT_PRIVACY", canEditPrivacy);
        editor.putBoolean("CONSENTED_TO_ADS", consentedToAds);
        editor.putBoolean("SHOW_PERSONALIZED_ADS", showPersonalizedAds);

        // putInt takes the value first and the key second, while putBoolean, putString and
        // putFloat take the key first.
        editor.putInt(winningDealNumber, "WINNING_DEAL_NUMBER");
        editor.putBoolean("SEEN_TUTORIAL", seenTutorial);
        editor.putBoolean("LEFT_FEEDBACK", leftFeedback);
        editor.putInt(winsUntilFeedback, "WINS_LEFT_UNTIL_SHOW_FEEDBACK_DIALOG");
        editor.putInt(activeStatisticsTab, "STATISTICS_ACTIVE_TAB_INDEX");
        // Three int-coded options are stored as names through their enum's toName, so their keys
        // hold strings rather than numbers.
        editor.putString("SCREEN_ORIENTATION", ScreenOrientations.toName(screenOrientation));
        editor.putString("DECK_ON_TOP_OR_SIDE", DeckPositions.toName(deckOnTopOrSide));
        editor.putString("NO_MORE_MOVES_NEW_DEAL_TYPE", NewDealTypes.toName(noMoreMovesNewDealType));
        editor.putBoolean("DECK_ON_LEFT", deckOnLeft);
        editor.putBoolean("SOUND_ON", soundOn);
        editor.putBoolean("TAP_TO_MOVE", tapToMove);
        editor.putBoolean("SHOW_CARD_FACES", showCardFaces);
        editor.putBoolean("SHOW_MOVES", showMoves);
        editor.putBoolean("SHOW_TIMER", showTimer);
        editor.putBoolean("SHOW_SCORE", showScore);
        editor.putBoolean("CUMULATIVE_VEGAS_SCORES", cumulativeVegasScores);
        editor.putBoolean("AUTO_COMPLETE", autoComplete);
        editor.putBoolean("ALERT_IF_NO_MORE_MOVES", alertIfNoMoreMoves);
        editor.putInt(dealCount, "DEAL_COUNT");
        editor.putInt(cardDesign, "CARD_DESIGN");
        editor.putInt(cardFrontDesign, "CARD_FRONT_DESIGN");

        editor.putInt(backgroundColorPickerX, "BACKGROUND_COLOR_PICKER_X");
        editor.putInt(backgroundColorPickerY, "BACKGROUND_COLOR_PICKER_Y");
        editor.putFloat("BACKGROUND_COLOR_RED", backgroundRed);
        editor.putFloat("BACKGROUND_COLOR_GREEN", backgroundGreen);
        editor.putFloat("BACKGROUND_COLOR_BLUE", backgroundBlue);
        // Writes the same VERSION that GameStatistics.save writes, into the settings store as
        // well.
        editor.putString("VERSION", GameStatistics.VERSION);
        // Every put above is only persisted once flush runs here.
        editor.flush();
    }
}
