/*
 * Starts the app with Robolectric as a new install with preset consent answers and steps it frame
 * by frame. The tests check the resulting ad settings, the stored preferences and the ad calls.
 * start clears both preference files, runs the hooks and launches. assertConsent compares the
 * shared settings with the stored flags. The deal tests open the menu through openMenu and
 * tapLabel, then read the shared ad show and load counters.
 */
package ads.consent;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.zensarex.solitairefree.android.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import adload.LoadRequest;
import app.settings2.GameDependencies;
import app.settings2.GameSettings;
import openad.OpenAd;
import solitaire.screen.SolitaireGameScreen;
import solitaire.screen.SplashScreen;

@RunWith(RobolectricTestRunner.class)
public class ConsentAdsTest {
    private AppDriver app;

    /** A fresh install in a fresh process: hooks set the consent answers, then the launcher starts. */
    private AppDriver start(Runnable hooks) throws Exception {
        // Shuts down the app from any earlier run in the same test before its preferences are
        // wiped. This lets one test launch several times.
        end();
        for (String name : new String[] {"SOLITAIRE_PREFERENCES", "SOLITAIRE_GAME_STATE"}) {
            RuntimeEnvironment.getApplication().getSharedPreferences(name, 0).edit().clear().commit();
        }
        // The hooks run after freshProcess, so the consent answers they set are in place when the
        // launcher starts.
        AppDriver.freshProcess();
        hooks.run();
        app = new AppDriver();
        app.startActivity();
        return app;
    }

    @After
    public void end() {
        if (app != null && !app.activity.isDestroyed()) {
            app.controller.pause().stop().destroy();
        }
    }

    private static Runnable eea(ConsentStatus stored) {
        return () -> {
            ConsentInformation.setInEeaOrUnknown(true);
            ConsentInformation.setStoredStatus(stored);
        };
    }

    /**
     * With no stored status the form is reached, and its outcome is the chosen status plus the
     * ad-free flag.
     */
    private static Runnable form(ConsentStatus chosen, boolean adFree) {
        return () -> {
            eea(ConsentStatus.UNKNOWN).run();
            ConsentForm.setOutcome(chosen, adFree);
        };
    }

    private void framesUntilFinishing() {
        // At most 600 frames are run, so an app that never finishes ends the loop, and the
        // caller's assertion then fails.
        for (int i = 0; i < 600 && !app.activity.isFinishing(); i++) {
            app.frame();
        }
    }

    private SharedPreferences prefs() {
        return app.activity.getSharedPreferences("SOLITAIRE_PREFERENCES", Context.MODE_PRIVATE);
    }

    /**
     * Each flag must match in both places; a key that was never written reads as false and so
     * passes only when false is expected.
     */
    private void assertConsent(String which, boolean canEdit, boolean consented, boolean personalized) {
        GameSettings s = GameDependencies.sharedSettings;
        assertEquals(which, canEdit, s.canEditPrivacy);
        assertEquals(which, consented, s.consentedToAds);
        assertEquals(which, personalized, s.showPersonalizedAds);
        assertEquals(which, canEdit, prefs().getBoolean("CAN_EDIT_PRIVACY", false));
        assertEquals(which, consented, prefs().getBoolean("CONSENTED_TO_ADS", false));
        assertEquals(which, personalized, prefs().getBoolean("SHOW_PERSONALIZED_ADS", false));
    }

    /** Taps the drawn text that is exactly the given label. */
    private void tapLabel(String label) {
        for (AppDriver.Shown s : app.shown()) {
            if (s.text && label.equals(s.name)) {
                app.tap(s.centerX(), s.centerY());
                return;
            }
        }
        throw new AssertionError("no label " + label + ": " + app.shown());
    }

    private void openMenu(String button) {
        // Taps point 540, 1000 to bring up the menu, then waits a second before and after tapping
        // the named button.
        app.tap(540, 1000);
        app.waitSeconds(1);
        app.tapOn(button);
        app.waitSeconds(1);
    }

    @Test
    public void eachConsentAnswerReachesTheSettingsAndTheBoardOpens() throws Exception {
        // Columns are: label, hooks, canEditPrivacy, consentedToAds, showPersonalizedAds. Only
        // outside the EEA is privacy not editable.
        Object[][] cases = {
            {"outside EEA", (Runnable) () -> { }, false, true, true},
            {"EEA stored non-personalized", eea(ConsentStatus.NON_PERSONALIZED), true, true, false},
            {"EEA form personalized", form(ConsentStatus.PERSONALIZED, false), true, true, true},
            {"EEA form non-personalized", form(ConsentStatus.NON_PERSONALIZED, false), true, true, false},
        };
        for (Object[] c : cases) {
            String which = (String) c[0];
            start((Runnable) c[1]).waitFor(SolitaireGameScreen.class, 20);
            assertConsent(which, (Boolean) c[2], (Boolean) c[3], (Boolean) c[4]);
            LoadRequest preload = OpenAd.getLastRequest();
            assertNotNull(which + ": board opening preloads an ad", preload);
            // A non-personalized answer adds the "npa" extra set to "1" to the preload request; a
            // personalized one leaves the extra out.
            assertEquals(which, (Boolean) c[4] ? null : "1", preload.extras.getString("npa"));
        }

        // The last case stored a non-personalized answer. A relaunch that does not finish even
        // though the form can't load shows that the stored answer skips the check.
        ConsentForm.setLoadFails(true);
        app = app.relaunch();
        assertFalse("a stored consent skips the check", app.activity.isFinishing());
        assertConsent("relaunch", true, true, false);
    }

    @Test
    public void noConsentAnswerOpensTheBoardWithoutAds() throws Exception {
        // Covers two ways to get no answer: the consent update fails, or the device is offline and
        // the form fails to load.
        for (boolean offline : new boolean[] {false, true}) {
            start(offline ? () -> {
                eea(ConsentStatus.UNKNOWN).run();
                ConsentForm.setLoadFails(true);
            } : () -> ConsentInformation.setUpdateFails(true));
            if (offline) {
                ConnectivityManager cm = (ConnectivityManager) app.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                Shadows.shadowOf(cm).setActiveNetworkInfo(null);
            }
            app.waitFor(SolitaireGameScreen.class, 20);
            assertConsent(offline ? "offline" : "update failed", false, false, false);
            assertEquals(0, OpenAd.getLoadCount());
        }
    }

    @Test
    public void adFreeChoiceOpensTheStoreAndAFormErrorEndsTheApp() throws Exception {
        // Choosing ad-free ends the app on the splash screen with every consent flag false, after
        // starting a view intent into the store.
        start(form(ConsentStatus.UNKNOWN, true));
        framesUntilFinishing();
        assertTrue(app.activity.isFinishing());
        assertTrue(app.screen() instanceof SplashScreen);
        assertConsent("ad-free", false, false, false);
        Intent store = Shadows.shadowOf(app.activity).getNextStartedActivity();
        assertNotNull(store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().startsWith("market://details?id="));

        // A form that fails to load also ends the app on the splash screen, but no activity is
        // started.
        start(() -> {
            eea(ConsentStatus.UNKNOWN).run();
            ConsentForm.setLoadFails(true);
        });
        framesUntilFinishing();
        assertTrue(app.activity.isFinishing());
        assertTrue(app.screen() instanceof SplashScreen);
        assertNull(Shadows.shadowOf(app.activity).getNextStartedActivity());
    }

    @Test
    public void newDealShowsTheAdFirstAtMostEveryThirtySeconds() throws Exception {
        start(() -> { }).waitFor(SolitaireGameScreen.class, 20);
        app.waitSeconds(1);
        tapLabel("Right");
        app.waitSeconds(3);
        SolitaireGameScreen game = app.game();
        String before = game.deck.encodeState();

        openMenu("new");
        tapLabel("Random");
        // After 0.2 s the ad has not shown and the restart is still pending, so the cards are
        // unchanged.
        app.waitSeconds(0.2f);
        assertEquals("the ad waits 250 ms", 0, OpenAd.getShowCount());
        assertTrue(game.restarting);
        assertEquals(before, game.deck.encodeState());
        app.waitSeconds(3);
        assertEquals(1, OpenAd.getShowCount());
        assertFalse(game.restarting);
        assertEquals(2, game.gameMode);
        assertNotEquals(before, game.deck.encodeState());
        // A fresh deal holds 24 stock cards and 1 to 7 cards in the tableau piles, 52 in all.
        assertEquals(24, game.stock.cards.size);
        for (int i = 0; i < 7; i++) {
            assertEquals(i + 1, game.tableauPiles.get(i).cards.size);
        }
        assertEquals("the next ad is loaded after dismissal", 2, OpenAd.getLoadCount());

        String second = game.deck.encodeState();
        openMenu("new");
        tapLabel("Winning");
        app.waitSeconds(3);
        // A second deal inside the 30 s window deals without showing an ad. The game mode follows
        // the label: 2 Random, 1 Winning, 4 Vegas.
        assertEquals("no ad within 30 s", 1, OpenAd.getShowCount());
        assertEquals(1, game.gameMode);
        assertNotEquals(second, game.deck.encodeState());

        // The 30 s gate reads the wall clock, which frames don't move: age the last show instead.
        ConsentManager ads = (ConsentManager) app.activity.dependencies.adService;
        ads.lastRequestTime -= 30000;
        // Loads fail from here on, but the ad loaded after the first dismissal is still shown for
        // this deal, which brings the show count to 2.
        OpenAd.setLoadFails(true);
        openMenu("new");
        tapLabel("Random");
        app.waitSeconds(3);
        assertEquals(2, OpenAd.getShowCount());
        assertEquals(2, game.gameMode);

        String fourth = game.deck.encodeState();
        // Past the gate again, but with no ad loaded the Vegas deal runs at once and leaves no
        // restart pending.
        ads.lastRequestTime -= 30000;
        openMenu("new");
        tapLabel("Vegas");
        app.waitSeconds(3);
        assertEquals("no ad loaded: the deal runs at once", 2, OpenAd.getShowCount());
        assertEquals(4, game.gameMode);
        assertNotEquals(fourth, game.deck.encodeState());
        assertFalse(game.restarting);
    }

    @Test
    public void privacyOptionReopensTheFormWhereConsentIsEditable() throws Exception {
        start(eea(ConsentStatus.PERSONALIZED)).waitFor(SolitaireGameScreen.class, 20);
        app.waitSeconds(1);
        tapLabel("Right");
        app.waitSeconds(3);
        openMenu("settings");
        app.drag(540, 1700, 540, 300);
        app.waitSeconds(1);
        // The outcome is set before the tap, so the reopened form answers non-personalized and
        // replaces the stored personalized answer.
        ConsentForm.setOutcome(ConsentStatus.NON_PERSONALIZED, false);
        tapLabel("Change Privacy Settings");
        app.waitSeconds(1);
        assertConsent("form reopened", true, true, false);

        // A second install outside the EEA: Reset Statistics is found after the same scroll, so
        // the missing Privacy row is not down to scrolling.
        start(() -> { }).waitFor(SolitaireGameScreen.class, 20);
        app.waitSeconds(1);
        tapLabel("Right");
        app.waitSeconds(3);
        openMenu("settings");
        app.drag(540, 1700, 540, 300);
        app.waitSeconds(1);
        assertNotNull(app.find("Reset Statistics"));
        assertNull("no privacy row outside the EEA", app.find("Privacy"));
    }
}
