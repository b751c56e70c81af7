package app.settings2;

import app.ui.theme.ThemedComponent;

import ads.consent.ConsentDataBuilder;
import ads.consent.DealOptions;
import ads.consent.WrappedResult;

import game.DeckLayout;
import game.GameEngine;

import app.core.Globals;
import app.core.Lifecycle;

import events.EventBus;

import graphics.Camera;
import graphics.Canvas;

import render.Renderer;

import solitaire.screen.SplashScreen;

/**
 * The game: the backend's display calls create on the first surface, resize on every new surface
 * size, render every frame; the activity's pause and stop reach the current screen.
 */
public final class GameDependencies extends ThemedComponent implements Lifecycle {
    /**
     * Static and mutable, so every instance shares one settings object that any caller may
     * replace.
     */
    public static GameSettings sharedSettings;

    public final GameEngine storeLauncher;
    public final DeckLayout adService;
    public final ConsentDataBuilder consentData;
    public final DealOptions launcher;
    public final WrappedResult wrappedActivity;

    public GameDependencies(GameEngine storeLauncher, DeckLayout adService, ConsentDataBuilder consentData,
        DealOptions launcher, WrappedResult wrappedActivity) {
        super();
        this.storeLauncher = storeLauncher;
        this.adService = adService;
        this.consentData = consentData;
        this.launcher = launcher;
        this.wrappedActivity = wrappedActivity;
    }

    /**
     * Makes the settings, the asset manager, the camera and the sprite batch, then opens the splash.
     * A previous game in this process (a relaunch) leaves its resize subscribers behind; they go.
     */
    @Override
    public void create() {
        EventBus.clear();
        sharedSettings = new GameSettings();
        renderer = new Renderer();
        camera = new Camera();
        camera.setToOrtho(Globals.graphics.width, Globals.graphics.height);
        canvas = new Canvas();
        setScreen(new SplashScreen(this));
    }

    /** The view shows width x height world units, one per pixel; subscribers lay themselves out again. */
    public void resize(int width, int height) {
        camera.setToOrtho(width, height);
        EventBus.fire();
    }

    /** One frame: the screen moves on by delta seconds, then the screen current after update draws. */
    public void render(float delta) {
        screen.update(delta);
        canvas.setProjectionMatrix(camera.combined);
        canvas.begin();
        screen.render(canvas);
        canvas.end();
    }

    public void pause() {
        screen.onPause();
    }

    /** Nothing to restore: no GL objects are lost with the stand-in renderer. */
    @Override
    public void resume() {
    }

    public void stop() {
        screen.onStop();
    }

    @Override
    public void dispose() {
        screen.hide();
    }
}
