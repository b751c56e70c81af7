/*
 * Robolectric tests that start the Android activity and check what a launch sets up. They cover
 * the orientation and full-screen flags taken from the stored setting, and the splash handing over
 * to the game screen after old settings are migrated. They also cover the first-launch welcome
 * with the restored game on relaunch, input and surface-size changes reaching the game, and
 * settings carried from one launch to the next. The tests drive the app through AppDriver and seed
 * or read the app's preferences file directly.
 */
package com.zensarex.solitairefree.android;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.pile.Pile;
import app.settings2.GameDependencies;
import app.settings2.GameSettings;
import solitaire.screen.SolitaireGameScreen;
import solitaire.screen.SplashScreen;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void fresh() throws Exception {
        AppDriver.freshProcess();
    }

    /**
     * The file the settings are read from and saved to, as the seeded values later appearing in
     * GameSettings bear out.
     */
    private static SharedPreferences settingsStore() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("SOLITAIRE_PREFERENCES", Context.MODE_PRIVATE);
    }

    /**
     * Fingerprint of the layout: the deck's encoded state, then each pile in allPiles after a '|'.
     * Two strings are equal only when the deck encoding and every pile's serialized cards match.
     */
    private static String board(SolitaireGameScreen game) {
        StringBuilder b = new StringBuilder(game.deck.encodeState());
        for (Pile p : game.allPiles) {
            b.append('|').append(p.serializeCards());
        }
        return b.toString();
    }

    @Test
    public void orientationSettingLocksTheScreenInAFullScreenWindow() {
        // Parallel arrays: AUTO pairs with FULL_SENSOR, PORTRAIT with SENSOR_PORTRAIT and
        // LANDSCAPE with SENSOR_LANDSCAPE. The index is the screenOrientation number asserted in
        // later tests.
        String[] names = {"AUTO", "PORTRAIT", "LANDSCAPE"};
        int[] wanted = {ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE};
        for (int i = 0; i < names.length; i++) {
            // commit writes synchronously, so the value is stored before the activity below is
            // created and reads it.
            settingsStore().edit().putString("SCREEN_ORIENTATION", names[i]).commit();
            AndroidLauncher a = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
            assertEquals(names[i], wanted[i], a.getRequestedOrientation());
            int flags = a.getWindow().getAttributes().flags;
            assertNotEquals(0, flags & LayoutParams.FLAG_FULLSCREEN);
            assertNotEquals(0, flags & LayoutParams.FLAG_KEEP_SCREEN_ON);
            assertEquals(0, flags & LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            // Comparing the masked value with the mask itself checks that all three bits are set,
            // whatever other visibility bits are on.
            int hide = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            assertEquals(hide, a.graphics.view.getSystemUiVisibility() & hide);
            assertSame(a.graphics.view, ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0));
        }
    }

    @Test
    public void splashReadsTheSettingsMigratesOnceThenOpensTheBoard() throws Exception {
        // Seeds a store with LAYOUT set to OLD. The checks after the game screen opens expect each
        // value to reach GameSettings, with PORTRAIT becoming screenOrientation 1, LAYOUT removed
        // and VERSION "4" written.
        settingsStore().edit().putString("LAYOUT", "OLD").putBoolean("SOUND_ON", false).putInt("DEAL_COUNT", 3)
                .putBoolean("DECK_ON_LEFT", true).putString("SCREEN_ORIENTATION", "PORTRAIT")
                .putInt("CARD_DESIGN", 4).putFloat("BACKGROUND_COLOR_RED", 0.25f).commit();
        AppDriver app = new AppDriver();
        app.startActivity();
        assertTrue(app.screen() instanceof SplashScreen);
        app.frame();
        AppDriver.Shown splash = app.find("textures/splash.png");
        // (540, 960) is the middle of a 1080 by 1920 pixel view, within one pixel.
        assertEquals(540, splash.centerX(), 1);
        assertEquals(960, splash.centerY(), 1);

        app.waitFor(SolitaireGameScreen.class, 20);
        GameSettings s = GameDependencies.sharedSettings;
        assertFalse(s.soundOn);
        assertEquals(3, s.dealCount);
        assertTrue(s.deckOnLeft);
        assertEquals(1, s.screenOrientation);
        assertEquals(4, s.cardDesign);
        assertEquals(0.25f, s.backgroundRed, 0);
        SharedPreferences prefs = settingsStore();
        assertFalse(prefs.contains("LAYOUT"));
        assertEquals("4", prefs.getString("VERSION", null));
        // Reading with a default of true shows SOUND_ON is still stored as false after migration.
        assertFalse(prefs.getBoolean("SOUND_ON", true));

        app.waitSeconds(1);
        // With deckOnLeft true, the stock placeholder sits at the left edge.
        assertEquals(0, app.find("stock_placeholder").left, 1);
    }

    @Test
    public void firstLaunchWelcomesAndTheNextLaunchRestoresTheGame() throws Exception {
        AppDriver app = AppDriver.launch();
        app.waitSeconds(1);
        assertNotNull(app.find("Are you left or right handed?"));
        app.tapOn("Right");
        app.waitSeconds(4);
        SolitaireGameScreen game = app.game();
        assertEquals(4, game.welcomeScreen.state);
        // 24 is 52 cards minus 1 + 2 + ... + 7 = 28 dealt to the seven tableau piles.
        assertEquals(24, game.stock.cards.size);
        String before = board(game);

        AppDriver again = app.relaunch();
        again.waitSeconds(1);
        // A different screen object with an equal fingerprint shows the board came back from saved
        // state, not from memory.
        assertNotSame(game, again.game());
        assertEquals(4, again.game().welcomeScreen.state);
        assertNull(again.find("Are you left or right handed?"));
        assertEquals(before, board(again.game()));
    }

    @Test
    public void framesTouchesAndTheBackKeyReachTheScreen() throws Exception {
        AppDriver app = AppDriver.launch();
        app.waitSeconds(1);
        app.tapOn("Right");
        app.waitSeconds(4);
        SolitaireGameScreen game = app.game();
        // The timer waits for the first move; after the stock tap and three seconds the clock
        // reads 0:03.
        assertFalse(game.gameTimer.running);

        app.tapOn("stock_placeholder");
        assertEquals(1, game.waste.cards.size);
        app.waitSeconds(3);
        assertNotNull(app.find("0:03"));
        assertNotNull(app.find("Moves: 1"));

        app.key(KeyEvent.KEYCODE_BACK);
        app.waitSeconds(1);
        assertNotNull(app.find("Confirm Exit"));
        assertFalse(app.activity.isFinishing());
    }

    @Test
    public void aNewSurfaceSizeLaysTheBoardOutAgain() throws Exception {
        AppDriver app = AppDriver.launch();
        app.waitSeconds(1);
        Pile stock = app.game().stock;
        float x = stock.x, y = stock.y;
        AppDriver.Shown before = app.find("stock_placeholder");

        // Called directly with no GL object to act as a rotation to 1920 by 1080. The next frame
        // applies the new layout, so the stock moves and stays inside the new bounds.
        app.activity.graphics.onSurfaceChanged(null, 1920, 1080);
        app.frame();
        assertTrue(stock.x != x || stock.y != y);
        AppDriver.Shown after = app.find("stock_placeholder");
        assertTrue(after.left != before.left || after.top != before.top);
        assertTrue(after.left >= 0 && after.left + after.width <= 1920);
        assertTrue(after.top >= 0 && after.top + after.height <= 1080);
    }

    @Test
    public void settingsSavedInOneLaunchAreReadInTheNext() throws Exception {
        AppDriver app = AppDriver.launch();
        GameSettings s = GameDependencies.sharedSettings;
        // 2 is the LANDSCAPE index, so the relaunched activity must request SENSOR_LANDSCAPE.
        s.screenOrientation = 2;
        s.soundOn = false;
        s.dealCount = 3;
        s.winningDealNumber = 17;
        s.backgroundRed = 0.25f;
        s.save();

        AppDriver again = app.relaunch();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, again.activity.getRequestedOrientation());
        GameSettings read = GameDependencies.sharedSettings;
        // A new settings object, so the values checked below were read back from the store.
        assertNotSame(s, read);
        assertEquals(2, read.screenOrientation);
        assertFalse(read.soundOn);
        assertEquals(3, read.dealCount);
        assertEquals(17, read.winningDealNumber);
        assertEquals(0.25f, read.backgroundRed, 0);
    }
}
