/*
 * Robolectric tests of the settings card. Each test launches the app through AppDriver, deals a
 * hand and opens settings from the menu. It works the rows by tapping or dragging drawn elements
 * found by name, then checks SOLITAIRE_PREFERENCES, the live game and what is drawn. A row is
 * found by its text label, and an option by the matching text nearest that label. Some tests
 * relaunch to show that a choice is kept, and two run on a 640x360 dp landscape screen.
 */
package app.screens;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.zensarex.solitairefree.android.AppDriver;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.cards.PlayingCard;
import app.settings2.GameDependencies;
import app.settings2.GameSettings;

@RunWith(RobolectricTestRunner.class)
public class SettingsSceneTest {
    /**
     * Set by board and replaced by relaunch. Every helper below acts on it, so board must run
     * first in each test.
     */
    private AppDriver app;

    @Before
    public void fresh() throws Exception {
        AppDriver.freshProcess();
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static SharedPreferences settingsPrefs() {
        return prefs("SOLITAIRE_PREFERENCES");
    }

    /**
     * Launches the app, picks Right on the welcome screen and waits three seconds so the board is
     * in play before settings are opened.
     */
    private void board() throws Exception {
        app = AppDriver.launch();
        app.waitSeconds(1);
        app.tapOn("Right");
        app.waitSeconds(3);
    }

    private void openSettings() {
        app.tapOn("menu");
        app.waitSeconds(0.5f);
        app.tapOn("settings");
        app.waitSeconds(1);
    }

    private void closeSettings() {
        app.tapOn("icon_back_arrow");
        app.waitSeconds(1);
    }

    /**
     * Drags upward from y 1700 to y 300 at x 540 to bring the lower rows, such as Moves, Score,
     * Timer, Reset Statistics and Privacy, within reach.
     */
    private void scrollDown() {
        app.drag(540, 1700, 540, 300);
        app.waitSeconds(1);
    }

    /**
     * Returns the last drawn element with exactly this name, or null. The null lets tests assert
     * that something is not shown.
     */
    private AppDriver.Shown exact(String name) {
        AppDriver.Shown found = null;
        for (AppDriver.Shown s : app.shown()) {
            if (name.equals(s.name)) {
                found = s;
            }
        }
        return found;
    }

    /**
     * Fails with the name when nothing matches, otherwise taps the centre and waits one second.
     */
    private void tapExact(String name) {
        AppDriver.Shown s = exact(name);
        assertNotNull(name, s);
        app.tap(s.centerX(), s.centerY());
        app.waitSeconds(1);
    }

    /** Drags from the middle of s by dy and waits for the list to come to rest. */
    private void dragFrom(AppDriver.Shown s, float dy) {
        app.drag(s.centerX(), s.centerY(), s.centerX(), s.centerY() + dy);
        app.waitSeconds(1);
    }

    /** Taps the option drawn on the row under the given label. */
    private void choose(String label, String option) {
        AppDriver.Shown best = option(label, option);
        app.tap(best.centerX(), best.centerY());
        app.waitSeconds(0.5f);
    }

    /** The option drawn on the row under the given label. */
    private AppDriver.Shown option(String label, String option) {
        // Among text elements named option, keeps the one whose vertical centre is closest to the
        // label's, so a "No" drawn on several rows resolves to the row under label. The comparison
        // is strict, so on a tie the one drawn first stays.
        AppDriver.Shown row = exact(label);
        assertNotNull(label, row);
        AppDriver.Shown best = null;
        for (AppDriver.Shown s : app.shown()) {
            if (s.text && option.equals(s.name) && (best == null
                    || Math.abs(s.centerY() - row.centerY()) < Math.abs(best.centerY() - row.centerY()))) {
                best = s;
            }
        }
        assertNotNull(option, best);
        return best;
    }

    /**
     * Skips elements with a null name before testing the prefix.
     */
    private boolean drawnStartingWith(String prefix) {
        for (AppDriver.Shown s : app.shown()) {
            if (s.name != null && s.name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches drawn text such as "12:05": digits, a colon and two digits.
     */
    private boolean timerShown() {
        for (AppDriver.Shown s : app.shown()) {
            if (s.text && s.name.matches("\\d+:\\d\\d")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Row labels of the settings card. assertRowsClear checks each control against these labels,
     * but not the labels against one another.
     */
    private static final List<String> LABELS = Arrays.asList("Deal", "Theme", "Layout", "Deck On",
            "Cumulative Vegas Score", "Auto Complete", "Alert If No More Moves", "No More Moves New Deal",
            "Screen Orientation", "Moves", "Score", "Timer", "Statistics");

    /** Every control of the settings card lies across the screen, and no label covers one. */
    private void assertRowsClear() {
        // A white_pixel with a top above 0 turns collection on, and one at top 0 or less turns it
        // off. Elements drawn in between are gathered, except the white_pixels themselves and
        // names containing "frame".
        List<AppDriver.Shown> content = new ArrayList<>();
        boolean in = false;
        for (AppDriver.Shown s : app.shown()) {
            if ("white_pixel".equals(s.name)) {
                in = s.top > 0;
            } else if (in && !s.name.contains("frame")) {
                content.add(s);
            }
        }
        float width = app.activity.graphics.width;
        // Every gathered element must fit between 0 and the screen width. Its centre must not fall
        // strictly inside any drawn text label named in LABELS.
        for (AppDriver.Shown c : content) {
            assertTrue(c.toString(), c.left >= 0 && c.left + c.width <= width);
            for (AppDriver.Shown label : content) {
                if (label.text && LABELS.contains(label.name) && !LABELS.contains(c.name)) {
                    boolean covered = c.centerX() > label.left && c.centerX() < label.left + label.width
                            && c.centerY() > label.top && c.centerY() < label.top + label.height;
                    assertFalse(label + " covers " + c, covered);
                }
            }
        }
    }

    /**
     * Finds the stock placeholder and taps its centre, which draws as many cards as the running
     * deal count.
     */
    private void drawFromStock() {
        AppDriver.Shown stock = app.find("stock_placeholder");
        app.tap(stock.centerX(), stock.centerY());
        app.waitSeconds(1);
    }

    @Test
    public void dealCountIsSavedAndTheNoticeDealsWithTheNewCount() throws Exception {
        board();
        openSettings();
        // Picking 2 cards during a game saves DEAL_COUNT at once but shows Game In Progress.
        // Continue keeps the running game at dealCount 1.
        choose("Deal", "2 cards");
        assertEquals(2, settingsPrefs().getInt("DEAL_COUNT", 0));
        assertNotNull(exact("Game In Progress"));
        tapExact("Continue");
        assertNull(exact("Game In Progress"));
        assertEquals(1, app.game().dealCount);

        // Going back to 1 card, equal to the running count, shows no notice.
        choose("Deal", "1 card");
        assertEquals(1, settingsPrefs().getInt("DEAL_COUNT", 0));
        assertNull(exact("Game In Progress"));

        // New Deal after picking 3 cards closes settings and deals with count 3, so one stock tap
        // puts 3 cards on the waste.
        choose("Deal", "3 cards");
        tapExact("New Deal");
        app.waitSeconds(4);
        assertNull(exact("Settings"));
        assertEquals(3, app.game().dealCount);
        drawFromStock();
        assertEquals(3, app.game().waste.cards.size);
    }

    @Test
    public void layoutAndDeckOnRowsRelayTheBoard() throws Exception {
        board();
        openSettings();
        assertRowsClear();
        AppDriver.Shown top = app.find("stock_placeholder");
        // Layout Side saves SIDE and moves the stock wholly below where its top-layout box ended.
        choose("Layout", "Side");
        AppDriver.Shown side = app.find("stock_placeholder");
        assertEquals("SIDE", settingsPrefs().getString("DECK_ON_TOP_OR_SIDE", ""));
        assertTrue(side.top > top.top + top.height);

        // Deck On Left moves the stock further left at the same height, within 1 pixel. The
        // stock's top card stays within 20 pixels of the pile's x.
        choose("Deck On", "Left");
        AppDriver.Shown left = app.find("stock_placeholder");
        assertTrue(settingsPrefs().getBoolean("DECK_ON_LEFT", false));
        assertTrue(left.left < side.left);
        assertEquals(side.top, left.top, 1);
        PlayingCard stockTop = app.game().stock.cards.peek();
        assertEquals(app.game().stock.x, stockTop.x, 20);
    }

    @Test
    public void yesNoRowsAreSavedAndTakeEffect() throws Exception {
        board();
        openSettings();
        // The first three rows are chosen without scrolling. Moves, Score and Timer are chosen
        // after scrollDown.
        choose("Cumulative Vegas Score", "No");
        choose("Auto Complete", "No");
        choose("Alert If No More Moves", "No");
        scrollDown();
        choose("Moves", "No");
        choose("Score", "No");
        choose("Timer", "No");
        SharedPreferences p = settingsPrefs();
        // getBoolean defaults to true here, so a key that was never written fails the check
        // instead of passing it.
        for (String key : new String[] {"CUMULATIVE_VEGAS_SCORES", "AUTO_COMPLETE", "ALERT_IF_NO_MORE_MOVES",
                "SHOW_MOVES", "SHOW_SCORE", "SHOW_TIMER"}) {
            assertFalse(key, p.getBoolean(key, true));
        }
        GameSettings settings = GameDependencies.sharedSettings;
        // Three of the rows also update the live shared settings object.
        assertFalse(settings.autoComplete || settings.alertIfNoMoreMoves || settings.cumulativeVegasScores);
        closeSettings();
        assertFalse(timerShown());
        assertFalse(drawnStartingWith("Moves:"));
        assertFalse(drawnStartingWith("Score:"));

        // After a relaunch the timer stays hidden and both groups come back with No selected.
        // Changing Auto Complete then leaves SHOW_TIMER false.
        app = app.relaunch();
        app.waitSeconds(2);
        assertFalse(timerShown());
        openSettings();
        assertEquals("No", app.game().settingsCard.showTimerGroup.selected.label);
        assertEquals("No", app.game().settingsCard.autoCompleteGroup.selected.label);
        choose("Auto Complete", "Yes");
        assertTrue(settingsPrefs().getBoolean("AUTO_COMPLETE", false));
        assertFalse(settingsPrefs().getBoolean("SHOW_TIMER", true));
    }

    @Test
    public void screenOrientationIsSavedAndLocksTheNextLaunch() throws Exception {
        board();
        openSettings();
        // The stored LANDSCAPE becomes SCREEN_ORIENTATION_SENSOR_LANDSCAPE on the next launch.
        choose("Screen Orientation", "Landscape");
        assertEquals("LANDSCAPE", settingsPrefs().getString("SCREEN_ORIENTATION", ""));
        app = app.relaunch();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, app.activity.getRequestedOrientation());
    }

    @Test
    public void resetButtonsClearCumulativeVegasAndStatistics() throws Exception {
        board();
        // The stock draw starts play, and after New Deal the statistics store counts one game
        // played.
        drawFromStock();
        openSettings();
        choose("Deal", "2 cards");
        tapExact("New Deal");
        app.waitSeconds(4);
        SharedPreferences stats = prefs("SOLITAIRE_STATISTICS");
        assertEquals(1, stats.getInt("WINNING_DEAL_BY_ONE_GAMES_PLAYED", 0));

        // Reset zeroes the cumulative Vegas value that was set to 150. Privacy is not drawn in
        // this test, where ConsentInformation.setInEeaOrUnknown(true) is not called.
        app.game().cumulativeVegasLabel.setValue(150);
        openSettings();
        tapExact("Reset");
        assertEquals(0, app.game().cumulativeVegasLabel.value);
        scrollDown();
        assertNull(exact("Privacy"));
        // Reset Statistics empties the whole statistics store and the in-memory counter. A later
        // draw writes the counter back as 0, and after pause the game-state store holds a
        // cumulative Vegas score of 0.
        tapExact("Reset Statistics");
        assertTrue(stats.getAll().isEmpty());
        assertEquals(0, app.game().statistics.winningOneGamesPlayed);

        closeSettings();
        drawFromStock();
        assertEquals(0, stats.getInt("WINNING_DEAL_BY_ONE_GAMES_PLAYED", -1));
        app.pause();
        assertEquals(0, prefs("SOLITAIRE_GAME_STATE").getInt("CUMULATIVE_VEGAS_SCORE", -1));
    }

    @Test
    public void cardBackPickerChangesTheFaceDownCards() throws Exception {
        board();
        openSettings();
        // Tapping the current back opens the picker. Choosing card_back_7 saves 7, closes the
        // picker, redraws the row with card_back_7 and gives every stock card that face-down
        // image.
        tapExact("card_back_1");
        assertNotNull(exact("Select Card Design"));
        tapExact("card_back_7");
        assertEquals(7, settingsPrefs().getInt("CARD_DESIGN", 0));
        assertNull(exact("Select Card Design"));
        assertNull(exact("card_back_1"));
        assertNotNull(exact("card_back_7"));
        for (PlayingCard card : app.game().stock.cards) {
            assertEquals("card_back_7", card.faceDownImage.name);
        }
    }

    @Test
    public void cardFacePickerChangesTheFaceUpCards() throws Exception {
        board();
        openSettings();
        // Back closes the face picker and leaves Settings open. Choosing card_classic_13s then
        // saves design 4 and turns SHOW_CARD_FACES off.
        tapExact("card_13s_pic");
        app.key(KeyEvent.KEYCODE_BACK);
        app.waitSeconds(1);
        assertNull(exact("Select Card Design"));
        assertNotNull(exact("Settings"));
        tapExact("card_13s_pic");
        tapExact("card_classic_13s");
        SharedPreferences p = settingsPrefs();
        assertEquals(4, p.getInt("CARD_FRONT_DESIGN", 0));
        assertFalse(p.getBoolean("SHOW_CARD_FACES", true));
        assertNull(exact("Select Card Design"));
        // Exactly 7 cards are face up. Each uses a card_classic_ image without the _pic ending,
        // and that image is drawn.
        int faceUp = 0;
        for (PlayingCard card : app.game().deck.cards) {
            if (card.faceUp) {
                faceUp++;
                String name = PlayingCard.cardImage(card.rank, card.suit).name;
                assertTrue(name, name.startsWith("card_classic_") && !name.endsWith("_pic"));
                assertNotNull(name, exact(name));
            }
        }
        assertEquals(7, faceUp);
        assertEquals("card_classic_13s", app.game().settingsCard.cardFrontPreview.frontFace.name);
    }

    @Test
    public void theThemeRowShowsItsCardsWithFacesOffAndTheFirstDesign() throws Exception {
        // Written before launch so the game starts with faces off and design 0. The preview must
        // still have both its faces drawn.
        settingsPrefs().edit().putBoolean("SHOW_CARD_FACES", false).putInt("CARD_FRONT_DESIGN", 0).commit();
        board();
        openSettings();
        app.cards.CardFaceView preview = app.game().settingsCard.cardFrontPreview;
        assertNotNull(preview.frontFace);
        assertNotNull(exact(preview.frontFace.name));
        assertNotNull(exact(preview.backFace.name));
    }

    @Test
    public void backgroundPickerStoresTheChosenColour() throws Exception {
        board();
        openSettings();
        // Tapping pixmap opens the Select Background picker.
        tapExact("pixmap");
        assertNotNull(exact("Select Background"));
        // Only white_pixels drawn after the picker title, 20 to 200 wide and over 20 high, count
        // as swatches. A later swatch replaces the kept one when its left is no smaller and its
        // top no larger.
        AppDriver.Shown swatch = null;
        boolean inPicker = false;
        for (AppDriver.Shown s : app.shown()) {
            inPicker |= "Select Background".equals(s.name);
            if (inPicker && "white_pixel".equals(s.name) && s.width > 20 && s.width < 200 && s.height > 20
                    && (swatch == null || s.left >= swatch.left && s.top <= swatch.top)) {
                swatch = s;
            }
        }
        app.tap(swatch.centerX(), swatch.centerY());
        tapExact("OK");
        assertNull(exact("Select Background"));
        SharedPreferences p = settingsPrefs();
        // Each default is set away from the expected value (red 0 against 1, green 1 against 0,
        // blue 0 against 0.5), so a key that was never written fails.
        assertEquals(1f, p.getFloat("BACKGROUND_COLOR_RED", 0), 1e-4);
        assertEquals(0f, p.getFloat("BACKGROUND_COLOR_GREEN", 1), 1e-4);
        assertEquals(0.5f, p.getFloat("BACKGROUND_COLOR_BLUE", 0), 1e-4);
        assertTrue(p.getInt("BACKGROUND_COLOR_PICKER_X", 0) > 0);
        assertEquals(1f, app.game().settingsCard.backgroundPreview.red, 1e-4);
    }

    @Test
    public void aDragFromAControlOnlyScrollsButATapStillWorksIt() throws Exception {
        board();
        openSettings();
        AppDriver.Shown back = exact("card_back_1");
        // A 200-pixel upward drag that starts on card_back_1 moves it up by more than 200 at the
        // same width and opens no picker.
        dragFrom(back, -200);
        assertNull(exact("Select Card Design"));
        AppDriver.Shown moved = exact("card_back_1");
        assertTrue(moved.top < back.top - 200 && moved.width == back.width);
        // A drag from No scrolls too and leaves AUTO_COMPLETE true. After a drag back, choose
        // still taps No and saves false.
        AppDriver.Shown no = option("Auto Complete", "No");
        dragFrom(no, 200);
        assertTrue(option("Auto Complete", "No").top > no.top + 200);
        assertTrue(settingsPrefs().getBoolean("AUTO_COMPLETE", true));
        dragFrom(option("Auto Complete", "Yes"), -200);
        choose("Auto Complete", "No");
        assertFalse(settingsPrefs().getBoolean("AUTO_COMPLETE", true));
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-xxhdpi")
    public void landscapeDragFromTheCardFacesOpensNoPicker() throws Exception {
        // The same drag-versus-tap check, here starting on the card faces on a 640x360 dp
        // landscape screen.
        board();
        openSettings();
        AppDriver.Shown faces = exact("card_13s_pic");
        dragFrom(faces, -200);
        assertNull(exact("Select Card Design"));
        assertTrue(exact("card_13s_pic").top < faces.top - 200);
        tapExact("card_13s_pic");
        assertNotNull(exact("Select Card Design"));
    }

    @Test
    public void privacyRowOpensTheConsentFormAgain() throws Exception {
        // Called before launch, and canEditPrivacy is then true. setOutcome is given
        // NON_PERSONALIZED before the row is tapped, and the store then shows personalised ads off
        // and consent recorded.
        ConsentInformation.setInEeaOrUnknown(true);
        board();
        assertTrue(GameDependencies.sharedSettings.canEditPrivacy);
        openSettings();
        scrollDown();
        assertNotNull(exact("Privacy"));
        ConsentForm.setOutcome(ConsentStatus.NON_PERSONALIZED, false);
        tapExact("Change Privacy Settings");
        assertFalse(settingsPrefs().getBoolean("SHOW_PERSONALIZED_ADS", true));
        assertTrue(settingsPrefs().getBoolean("CONSENTED_TO_ADS", false));
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-xxhdpi")
    public void landscapeRowsFitTheScreenAndReachThePickers() throws Exception {
        // On the landscape screen the rows must stay within the width with no label covering a
        // control, and the background picker must still open.
        board();
        openSettings();
        assertRowsClear();
        tapExact("pixmap");
        assertNotNull(exact("Select Background"));
    }
}
