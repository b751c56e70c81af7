/*
 * Robolectric tests that play the solitaire board through AppDriver. Each test launches the app,
 * picks a hand on the welcome screen, taps drawn elements by name or screen position and lets
 * simulated time pass. It then checks fields of the SolitaireGameScreen and values in the
 * SharedPreferences stores. The tests cover the menu and the buttons around it, the message
 * banner, the welcome choice, the back key and the exit save, the rate prompt after wins, the
 * Vegas restock notice and a surface resize. Preferences written before launch set up the values a
 * test depends on.
 */
package app.menu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.zensarex.solitairefree.android.AppDriver;

import app.pile.Pile;
import app.settings2.GameDependencies;
import app.settings2.GameSettings;
import solitaire.screen.SolitaireGameScreen;

@RunWith(RobolectricTestRunner.class)
public class BoardUiTest {
    /**
     * Runs before every test, ahead of any launch.
     */
    @Before
    public void fresh() throws Exception {
        AppDriver.freshProcess();
    }

    /**
     * Opens a named store of the Robolectric application. The tests read SOLITAIRE_PREFERENCES for
     * settings, SOLITAIRE_GAME_STATE for the saved game and SOLITAIRE_STATISTICS elsewhere.
     */
    private static SharedPreferences store(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static SharedPreferences settingsStore() {
        return store("SOLITAIRE_PREFERENCES");
    }

    /**
     * Launches the app, waits one second, taps the welcome choice named by hand ("Left" or "Right"
     * here), then waits four seconds before the table is checked.
     */
    private static AppDriver dealt(String hand) throws Exception {
        AppDriver app = AppDriver.launch();
        app.waitSeconds(1);
        app.tapOn(hand);
        app.waitSeconds(4);
        return app;
    }

    /**
     * Taps the fixed point 540,1500 and requires menu state 2 afterwards. Tapping "menu" again
     * moves the state to 4 and back, as the first test shows.
     */
    private static void openMenu(AppDriver app) {
        app.tap(540, 1500);
        app.waitSeconds(0.5f);
        assertEquals(2, app.game().menu.state);
    }

    /**
     * The mode is the button picked after "new"; these tests pass "Random" or "Vegas" and wait
     * four seconds for the deal.
     */
    private static void newDeal(AppDriver app, String mode) {
        openMenu(app);
        tapText(app, "new");
        app.waitSeconds(1);
        tapText(app, mode);
        app.waitSeconds(4);
    }

    /**
     * Scans every drawn element and keeps the last one whose name matches exactly, so a match
     * drawn later wins over an earlier one. Fails with the name as the message when nothing
     * matches.
     */
    private static AppDriver.Shown exactly(AppDriver app, String name) {
        AppDriver.Shown found = null;
        for (AppDriver.Shown s : app.shown()) {
            if (name.equals(s.name)) {
                found = s;
            }
        }
        assertNotNull(name, found);
        return found;
    }

    private static void tapText(AppDriver app, String name) {
        AppDriver.Shown s = exactly(app, name);
        app.tap(s.centerX(), s.centerY());
    }

    @Test
    public void theMenuOpensFromTheTableAndEachButtonDoesItsJob() throws Exception {
        AppDriver app = dealt("Right");
        SolitaireGameScreen game = app.game();
        // One stock tap moves a single card to the waste, which gives undo and redo something to
        // act on.
        app.tapOn("stock_placeholder");
        app.waitSeconds(1);
        assertEquals(1, game.waste.cards.size);

        openMenu(app);
        AppDriver.Shown menu = exactly(app, "menu");
        // Each of the eight buttons must sit 400 pixels, give or take 2, from the menu button,
        // measured between top-left corners.
        for (String button : new String[] {"info", "soundon", "stats", "settings", "new", "hint", "undo", "redo"}) {
            AppDriver.Shown b = exactly(app, button);
            assertEquals(button, 400, Math.hypot(b.left - menu.left, b.top - menu.top), 2);
        }
        // With the menu open, tapping the menu button moves its state to 4, and a second tap
        // brings it back to 2.
        tapText(app, "menu");
        app.waitSeconds(0.5f);
        assertEquals(4, game.menu.state);
        tapText(app, "menu");
        app.waitSeconds(0.5f);
        assertEquals(2, game.menu.state);

        // Undo returns the drawn card, leaving 0 in the waste and 24 in the stock. Redo draws it
        // again.
        tapText(app, "undo");
        app.waitSeconds(1);
        assertEquals(0, game.waste.cards.size);
        assertEquals(24, game.stock.cards.size);
        tapText(app, "redo");
        app.waitSeconds(1);
        assertEquals(1, game.waste.cards.size);
        // The hint is checked after a single frame rather than a timed wait.
        tapText(app, "hint");
        app.frame();
        assertTrue(game.hints.active);
        // The sound button writes SOUND_ON false, is drawn again as soundoff and leaves the menu
        // at state 2.
        tapText(app, "soundon");
        app.waitSeconds(0.5f);
        assertFalse(settingsStore().getBoolean("SOUND_ON", true));
        assertNotNull(exactly(app, "soundoff"));
        assertEquals(2, game.menu.state);

        // Info moves the menu to state 4 and shows the info card; back then hides the card.
        tapText(app, "info");
        app.waitSeconds(1);
        assertEquals(4, game.menu.state);
        assertTrue(game.infoCard.isActive());
        assertNotNull(app.find("Solitaire v1.0"));
        app.key(KeyEvent.KEYCODE_BACK);
        app.waitSeconds(1);
        assertFalse(game.infoCard.isActive());

        // The hardware menu key opens the menu here, so stats is tapped without calling openMenu.
        app.key(KeyEvent.KEYCODE_MENU);
        app.waitSeconds(0.5f);
        tapText(app, "stats");
        app.waitSeconds(1);
        assertTrue(game.statisticsCard.isActive());
        assertNotNull(app.find("Statistics"));
        app.key(KeyEvent.KEYCODE_BACK);
        app.waitSeconds(1);

        openMenu(app);
        tapText(app, "settings");
        app.waitSeconds(1);
        assertTrue(game.settingsCard.isActive());
        assertNotNull(app.find("Settings"));
        app.key(KeyEvent.KEYCODE_BACK);
        app.waitSeconds(1);

        // "new" takes the deal panel out of state 4 and draws the "Winning" choice.
        openMenu(app);
        tapText(app, "new");
        app.waitSeconds(1);
        assertNotEquals(4, game.newDealPanel.state);
        assertNotNull(exactly(app, "Winning"));
    }

    @Test
    public void aBannerMessageShowsThenGoesAfterItsTime() throws Exception {
        // WINNING_DEAL_NUMBER is written before launch. The checks below expect a tap on card_6d
        // to leave the sixth tableau pile (index 5) at six cards and to raise the banner.
        settingsStore().edit().putInt("WINNING_DEAL_NUMBER", 99).commit();
        AppDriver app = dealt("Right");
        SolitaireGameScreen game = app.game();
        app.tapOn("card_6d");
        app.waitSeconds(0.5f);
        assertEquals(6, game.tableauPiles.get(5).cards.size);
        // The banner text is drawn about 1.5 s after the tap and gone about 2.5 s after it, with
        // the banner back at state 4.
        app.waitSeconds(1);
        assertNotNull(app.find("You can't move that card right now"));
        app.waitSeconds(1);
        assertNull(app.find("You can't move that card right now"));
        assertEquals(4, game.messageBanner.state);
    }

    @Test
    public void welcomeLeftSavesTheHandAndDealsAWinningGame() throws Exception {
        // Choosing Left stores DECK_ON_LEFT, closes the welcome screen, sets gameMode 1 with 24
        // cards in the stock, and draws the stock left of x 540 with a trophy shown.
        AppDriver app = dealt("Left");
        SolitaireGameScreen game = app.game();
        assertTrue(settingsStore().getBoolean("DECK_ON_LEFT", false));
        assertEquals(4, game.welcomeScreen.state);
        assertEquals(1, game.gameMode);
        assertEquals(24, game.stock.cards.size);
        assertTrue(app.find("stock_placeholder").centerX() < 540);
        assertNotNull(app.find("trophy"));
    }

    @Test
    public void backClosesWhatIsOpenThenTheExitDialogCancelsOrSavesAndQuits() throws Exception {
        AppDriver app = AppDriver.launch();
        app.waitSeconds(1);
        SolitaireGameScreen game = app.game();
        // A back press while the welcome screen is up shows no exit dialog. After the Right deal
        // the dialog is visible with no further press.
        app.key(KeyEvent.KEYCODE_BACK);
        app.waitSeconds(1);
        assertFalse(game.exitDialog.isVisible());
        app.tapOn("Right");
        app.waitSeconds(4);
        assertTrue(game.exitDialog.isVisible());
        app.tapOn("Cancel");
        app.waitSeconds(1);
        assertFalse(game.exitDialog.isVisible());

        // With the menu or the new-deal panel open, back only closes that (state 4) and no exit
        // dialog appears.
        openMenu(app);
        app.key(KeyEvent.KEYCODE_BACK);
        app.waitSeconds(0.5f);
        assertEquals(4, game.menu.state);
        assertFalse(game.exitDialog.isVisible());
        openMenu(app);
        tapText(app, "new");
        app.waitSeconds(1);
        app.key(KeyEvent.KEYCODE_BACK);
        app.waitSeconds(1);
        assertEquals(4, game.newDealPanel.state);
        assertFalse(game.exitDialog.isVisible());

        // After a stock draw, back shows Confirm Exit, but the activity starts finishing only when
        // Exit is tapped. The game-state store then holds GAME_SAVED, and its waste, deck and
        // seventh tableau strings equal the live encodings.
        app.tapOn("stock_placeholder");
        app.waitSeconds(1);
        app.key(KeyEvent.KEYCODE_BACK);
        app.waitSeconds(1);
        assertNotNull(app.find("Confirm Exit"));
        assertFalse(app.activity.isFinishing());
        tapText(app, "Exit");
        assertTrue(app.activity.isFinishing());
        SharedPreferences saved = store("SOLITAIRE_GAME_STATE");
        assertTrue(saved.getBoolean("GAME_SAVED", false));
        assertEquals(game.waste.serializeCards(), saved.getString("WASTE", null));
        assertEquals(game.deck.encodeState(), saved.getString("DECK", null));
        assertEquals(game.tableauPiles.get(6).serializeCards(), saved.getString("TABLEAU_6", null));
    }

    /**
     * Empties every pile, then fills each of the four foundations with ranks 1 to 13 of one suit
     * as comma-separated suit_rank keys. For suit 0 the string is "0_1,0_2,...,0_13".
     */
    private static void win(SolitaireGameScreen game) {
        for (Pile p : game.allPiles) {
            p.restoreCards("");
        }
        for (int s = 0; s < 4; s++) {
            StringBuilder keys = new StringBuilder();
            for (int r = 1; r <= 13; r++) {
                keys.append(r > 1 ? "," : "").append(s).append('_').append(r);
            }
            game.foundationPiles.get(s).restoreCards(keys.toString());
        }
    }

    @Test
    public void aWinCountsDownToTheRatePromptWhoseRateOpensTheStore() throws Exception {
        // With one win left before the prompt, the win drops the counter to 0. The 15-second wait
        // runs before "(tap to continue)" is looked for.
        settingsStore().edit().putInt("WINS_LEFT_UNTIL_SHOW_FEEDBACK_DIALOG", 1).commit();
        AppDriver app = dealt("Right");
        SolitaireGameScreen game = app.game();
        assertEquals(4, game.ratePanel.state);
        win(game);
        app.waitSeconds(15);
        assertNotNull(app.find("(tap to continue)"));
        assertEquals(0, settingsStore().getInt("WINS_LEFT_UNTIL_SHOW_FEEDBACK_DIALOG", -1));
        // While the prompt is up after the Random deal, the stock still holds all 52 cards. Once
        // Rate closes the prompt, 24 remain and the other 28 are out of the stock.
        app.tap(540, 1000);
        app.waitSeconds(1);
        tapText(app, "Random");
        app.waitSeconds(2);
        assertNotNull(app.find("Do you like Solitaire?"));
        assertEquals(52, game.stock.cards.size);

        // Rate starts an ACTION_VIEW intent for the store page, sets LEFT_FEEDBACK, puts the
        // counter back to 3 and closes the panel.
        app.tapOn("Rate Solitaire");
        app.waitSeconds(4);
        Intent store = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.zensarex.solitairefree", store.getDataString());
        assertTrue(settingsStore().getBoolean("LEFT_FEEDBACK", false));
        assertEquals(3, settingsStore().getInt("WINS_LEFT_UNTIL_SHOW_FEEDBACK_DIALOG", -1));
        assertEquals(4, game.ratePanel.state);
        assertEquals(24, game.stock.cards.size);
    }

    @Test
    public void laterAndNeverCloseThePromptAndSetItsCounters() throws Exception {
        AppDriver app = dealt("Right");
        SolitaireGameScreen game = app.game();
        // Writes winsUntilFeedback straight into the shared settings object, not the store, so the
        // next deal raises the prompt.
        GameSettings settings = GameDependencies.sharedSettings;
        String[] buttons = {"Later", "Never"};
        for (String button : buttons) {
            settings.winsUntilFeedback = 0;
            newDeal(app, "Random");
            assertNotEquals(4, game.ratePanel.state);
            app.tapOn(button);
            app.waitSeconds(4);
            // Only Never sets LEFT_FEEDBACK. Both buttons put the counter back to 3, and neither
            // starts an activity.
            assertEquals(button.equals("Never"), settingsStore().getBoolean("LEFT_FEEDBACK", false));
            assertEquals(3, settingsStore().getInt("WINS_LEFT_UNTIL_SHOW_FEEDBACK_DIALOG", -1));
            assertEquals(24, game.stock.cards.size);
        }
        assertNull(shadowOf(app.activity).getNextStartedActivity());
        // After Never, a zero counter no longer brings the prompt up.
        settings.winsUntilFeedback = 0;
        newDeal(app, "Random");
        assertEquals(4, game.ratePanel.state);
        assertEquals(24, game.stock.cards.size);
    }

    @Test
    public void theVegasRestockNoticeOpensOncePerDealWhenThePassesRunOut() throws Exception {
        AppDriver app = dealt("Right");
        SolitaireGameScreen game = app.game();
        // A Vegas deal sets gameMode 4.
        newDeal(app, "Vegas");
        assertEquals(4, game.gameMode);
        // A shuffle with no move left would open the No More Moves panel over the stock.
        GameDependencies.sharedSettings.alertIfNoMoreMoves = false;
        // Twenty-four taps leave all 24 stock cards in the waste. The 25th tap, on the empty
        // stock, raises the restock notice.
        for (int i = 0; i < 24; i++) {
            app.tapOn("stock_placeholder");
            app.waitSeconds(0.3f);
        }
        assertEquals(24, game.waste.cards.size);
        app.tapOn("stock_placeholder");
        app.waitSeconds(1);
        assertNotEquals(4, game.restockButton.state);
        assertNotNull(app.find("Vegas Restock Limit"));
        assertNotNull(app.find("Vegas restock limit reached"));
        // Continue closes the notice, and the waste stays at 24.
        app.tapOn("Continue");
        app.waitSeconds(1);
        assertEquals(4, game.restockButton.state);
        assertEquals(24, game.waste.cards.size);

        // A second tap on the empty stock in the same deal keeps restockButton at state 4 while
        // the limit text is still drawn. A new Vegas deal clears wasShown.
        app.tapOn("stock_placeholder");
        app.waitSeconds(1);
        assertEquals(4, game.restockButton.state);
        assertNotNull(app.find("Vegas restock limit reached"));
        newDeal(app, "Vegas");
        assertFalse(game.restockButton.notice.wasShown());
    }

    @Test
    public void aNewSurfaceSizeClosesTheMenuAndRecentresTheExitDialog() throws Exception {
        AppDriver app = dealt("Right");
        SolitaireGameScreen game = app.game();
        openMenu(app);
        // Calls onSurfaceChanged directly with null as its first argument and a 1920x1080 size.
        // One frame is enough for the menu to reach state 4.
        app.activity.graphics.onSurfaceChanged(null, 1920, 1080);
        app.frame();
        assertEquals(4, game.menu.state);
        app.key(KeyEvent.KEYCODE_BACK);
        app.waitSeconds(1);
        AppDriver.Shown title = app.find("Confirm Exit");
        AppDriver.Shown cancel = app.find("Cancel");
        AppDriver.Shown exit = exactly(app, "Exit");
        // The Cancel and Exit centres must average to 960, half the new 1920 width, within 10
        // pixels, and the dialog must lie within the 1080 height.
        assertEquals(960, (cancel.centerX() + exit.centerX()) / 2, 10);
        assertTrue(title.top > 0 && cancel.top + cancel.height < 1080);
    }
}
