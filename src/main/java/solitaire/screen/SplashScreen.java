/*
 * Shows a centred splash image while assets load, then moves through a small state machine in
 * update. Once the renderer reports everything loaded, it migrates old preferences and copies each
 * stored setting into the shared GameSettings. Next, if the player has not consented to ads and a
 * network is up, it waits for a consent info update. Finally it switches to a new
 * SolitaireGameScreen. render only clears the screen and draws the image; all progress happens in
 * update.
 */
package solitaire.screen;

import com.badlogic.gdx.graphics.GL20;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import ads.consent.ConsentDataBuilder;
import ads.consent.ConsentManager;
import ads.consent.ConsentUpdateListener;

import api.ChangeCallback;

import audio.Sound;

import com.google.ads.consent.ConsentInformation;
import app.enums.DeckPositions;
import app.enums.NewDealTypes;
import app.enums.ScreenOrientations;

import app.core.Globals;
import app.core.PreferenceStore;

import graphics.Texture;

import migration.SettingsMigration;

import fonts.PaintFactory;

import screen.Screen;

import app.settings2.GameDependencies;
import app.settings2.GameSettings;

import graphics.Canvas;
import graphics.Sprite;

import app.storage.PreferenceEditor;

import app.ui.theme.MaterialColors;
import app.ui.theme.ThemedComponent;

public final class SplashScreen extends Screen {
	public final GameDependencies game;
	// 1: loading assets, 2: checking consent, 3: waiting for consent, 4: ready, 5: done
	public int stateIndex;
	public final Texture splashImage;

	@Override
	public final void render(final Canvas canvas) {
		// The camera's position is the centre of the view; the image is offset from there by half its own size.
		final float centerX = ThemedComponent.camera.position.x;
		final float centerY = ThemedComponent.camera.position.y;
		// For example, a camera centre x of 360 and an image width of 200 give x = round(360 -
		// 100) = 260.
		final int x = Math.round(centerX - this.splashImage.getWidth() / 2.0f);
		final int y = Math.round(centerY - this.splashImage.getHeight() / 2.0f);
		// The whole buffer is cleared to the DARK_TEXT colour each frame, so any area the image
		// does not cover shows that colour.
		Globals.gl20.glClearColor(MaterialColors.DARK_TEXT.r, MaterialColors.DARK_TEXT.g, MaterialColors.DARK_TEXT.b, MaterialColors.DARK_TEXT.a);
		Globals.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
		canvas.drawTexture(this.splashImage, x, y, this.splashImage.getWidth(), this.splashImage.getHeight());
	}

	@Override
	public final void show() {
		// stateIndex is 0 until this line, and no branch in update acts on 0, so update does
		// nothing before show runs.
		this.stateIndex = 1;
		// Must be set before PaintFactory and NinePatchFrame read them, since the frame borders
		// scale by Globals.uiScale.
		Globals.atlasPath = "atlas/1024/Solitaire.atlas";
		Globals.uiScale = 1.0f;
		// update keeps polling renderer.isLoaded() and reads settings only once it reports true.
		ThemedComponent.renderer.load(Sprite.class, "atlas/1024/Solitaire.atlas");
		PaintFactory.createPaints();
		PaintFactory.createFonts();
		PaintFactory.createShapes();
		// The six sound files are queued on the same renderer whose isLoaded() update waits on.
		ThemedComponent.renderer.load(Sound.class, "sounds/dealfromstock.ogg");
		ThemedComponent.renderer.load(Sound.class, "sounds/dealnewgame.ogg");
		ThemedComponent.renderer.load(Sound.class, "sounds/movetofoundation.ogg");
		ThemedComponent.renderer.load(Sound.class, "sounds/pickupcard.ogg");
		ThemedComponent.renderer.load(Sound.class, "sounds/putdowncard.ogg");
		ThemedComponent.renderer.load(Sound.class, "sounds/win.ogg");
	}

	@Override
	public final void update(final float delta) {
		// The screen stays in state 1 each frame until loading finishes. The three state checks
		// run one after another in a single call, so one update can pass from 1 through 2 to 4 and
		// 5 when no consent request is needed.
		if (this.stateIndex == 1 && ThemedComponent.renderer.isLoaded()) {
			final GameSettings settings = GameDependencies.sharedSettings;
			final PreferenceStore prefs = settings.preferences;
			try {
				final PreferenceEditor editor = (PreferenceEditor) prefs;
				// The second check calls contains again rather than using else, so it sees
				// whatever migrateLayout left; migrateVersion runs only if neither LAYOUT nor
				// VERSION is present afterwards.
				if (editor.contains("LAYOUT")) {
					SettingsMigration.migrateLayout(prefs);
				}
				if (!editor.contains("LAYOUT")) {
					if (!editor.contains("VERSION")) {
						SettingsMigration.migrateVersion(prefs);
					}
				}
			} catch (Exception ex) {
				// A migration failure is logged under this tag and otherwise ignored, so settings
				// are still read from the preferences as they stand.
				Globals.app.log("GameSettingsAdapter", ex.toString());
			}
			final PreferenceEditor editor2 = (PreferenceEditor) prefs;
			settings.canEditPrivacy = editor2.getBoolean("CAN_EDIT_PRIVACY", false);
			settings.consentedToAds = editor2.getBoolean("CONSENTED_TO_ADS", false);
			settings.showPersonalizedAds = editor2.getBoolean("SHOW_PERSONALIZED_ADS", false);
			// getInt takes the default first and the key second, the reverse of getBoolean; a
			// missing WINNING_DEAL_NUMBER reads as -1.
			settings.winningDealNumber = editor2.getInt(-1, "WINNING_DEAL_NUMBER");
			settings.seenTutorial = editor2.getBoolean("SEEN_TUTORIAL", false);
			settings.leftFeedback = editor2.getBoolean("LEFT_FEEDBACK", false);
			settings.winsUntilFeedback = editor2.getInt(3, "WINS_LEFT_UNTIL_SHOW_FEEDBACK_DIALOG");
			settings.activeStatisticsTab = editor2.getInt(0, "STATISTICS_ACTIVE_TAB_INDEX");
			// The three enum settings are stored as strings and parsed, with AUTO, AUTO and SELECT
			// as their defaults.
			settings.screenOrientation = ScreenOrientations.parse(editor2.preferences.getString("SCREEN_ORIENTATION", "AUTO"));
			settings.deckOnTopOrSide = DeckPositions.parse(editor2.preferences.getString("DECK_ON_TOP_OR_SIDE", "AUTO"));
			settings.noMoreMovesNewDealType = NewDealTypes.parse(editor2.preferences.getString("NO_MORE_MOVES_NEW_DEAL_TYPE", "SELECT"));
			settings.deckOnLeft = editor2.getBoolean("DECK_ON_LEFT", false);
			settings.soundOn = editor2.getBoolean("SOUND_ON", true);
			settings.tapToMove = editor2.getBoolean("TAP_TO_MOVE", true);
			settings.showCardFaces = editor2.getBoolean("SHOW_CARD_FACES", true);
			settings.showMoves = editor2.getBoolean("SHOW_MOVES", true);
			settings.showTimer = editor2.getBoolean("SHOW_TIMER", true);
			settings.showScore = editor2.getBoolean("SHOW_SCORE", true);
			settings.cumulativeVegasScores = editor2.getBoolean("CUMULATIVE_VEGAS_SCORES", true);
			settings.autoComplete = editor2.getBoolean("AUTO_COMPLETE", true);
			settings.alertIfNoMoreMoves = editor2.getBoolean("ALERT_IF_NO_MORE_MOVES", true);
			settings.cardDesign = editor2.getInt(1, "CARD_DESIGN");
			settings.cardFrontDesign = editor2.getInt(1, "CARD_FRONT_DESIGN");
			settings.dealCount = editor2.getInt(1, "DEAL_COUNT");
			// The colour picker position and background colour fall back to the values already in
			// settings, so missing keys leave them unchanged.
			settings.backgroundColorPickerX = editor2.getInt(settings.backgroundColorPickerX, "BACKGROUND_COLOR_PICKER_X");
			settings.backgroundColorPickerY = editor2.getInt(settings.backgroundColorPickerY, "BACKGROUND_COLOR_PICKER_Y");
			settings.backgroundRed = editor2.preferences.getFloat("BACKGROUND_COLOR_RED", settings.backgroundRed);
			settings.backgroundGreen = editor2.preferences.getFloat("BACKGROUND_COLOR_GREEN", settings.backgroundGreen);
			settings.backgroundBlue = editor2.preferences.getFloat("BACKGROUND_COLOR_BLUE", settings.backgroundBlue);
			this.stateIndex = 2;
		}
		if (this.stateIndex == 2) {
			if (!GameDependencies.sharedSettings.consentedToAds) {
				final ConnectivityManager connectivityManager = (ConnectivityManager) ((Activity) this.game.wrappedActivity.wrapped).getSystemService(Context.CONNECTIVITY_SERVICE);
				final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
				// getActiveNetworkInfo returns null when no network is active, and that case
				// counts as offline.
				final boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
				if (isConnected) {
					// State 3 holds until nextStateListener runs; in the shown code only that
					// callback, handed to ConsentUpdateListener below, moves this screen on to 4.
					this.stateIndex = 3;
					final ChangeCallback nextStateListener = new ChangeCallback() {
						@Override
						public final void onChange() {
							SplashScreen.this.stateIndex = 4;
						}
					};
					final ConsentManager manager = (ConsentManager) this.game.adService;
					final ConsentInformation consentInformation = ConsentInformation.getInstance(manager.activity);
					final String[] publisherIds = new String[1];
					final ConsentDataBuilder builder = manager.preferences;
					final Object activityContext = builder.activityContext;
					// The publisher ID is read from the app's manifest meta-data once and cached
					// on the builder. If the meta-data is absent or the lookup throws, cache stays
					// null and the request is sent with a null ID.
					if (builder.cache == null) {
						try {
							final ApplicationInfo appInfo = ((Activity) activityContext).getPackageManager().getApplicationInfo(((Activity) activityContext).getPackageName(), PackageManager.GET_META_DATA);
							final Bundle metaData = appInfo.metaData;
							if (metaData != null) {
								final String id = metaData.getString("com.google.android.gms.ads.PUBLISHER_ID");
								builder.cache = id;
							}
						} catch (Exception ex2) {
						}
					}
					publisherIds[0] = (String) builder.cache;
					consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentUpdateListener(manager, nextStateListener, this.game.storeLauncher));
				} else {
					this.stateIndex = 4;
				}
			} else {
				this.stateIndex = 4;
			}
		}
		if (this.stateIndex == 4) {
			// Moving to 5 before setScreen makes later update calls on this screen do nothing, so
			// only one game screen is created.
			this.stateIndex = 5;
			this.game.setScreen(new SolitaireGameScreen(this.game));
		}
	}

	public SplashScreen(final GameDependencies game) {
		super(game);
		this.game = game;
		// The splash texture is loaded in the constructor so render can draw it before show's
		// queued assets finish loading.
		this.splashImage = new Texture("textures/splash.png");
	}
}
