package com.zensarex.solitairefree.android;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.ui.theme.ThemedComponent;
import events.EventBus;
import graphics.Camera;
import graphics.Canvas;
import openad.OpenAd;
import screen.Screen;
import solitaire.StatisticsMigration;
import solitaire.screen.SolitaireGameScreen;

/**
 * Plays the host's part for the launcher under Robolectric: the GL thread's (surface, size, frames at
 * 60 per simulated second) and the touchscreen's (MotionEvents and key events to the view). Tap and
 * screen coordinates are the view's pixels, y down.
 */
public final class AppDriver {
    public ActivityController<AndroidLauncher> controller;
    public AndroidLauncher activity;
    private long frames;
    private long start;

    /** Clears what a process keeps between launches, for a test that starts a fresh process. */
    public static void freshProcess() throws Exception {
        // The cached preferences, the static EventBus listener list (a private field, hence
        // reflection), and the consent and ad singletons all outlive an activity.
        StatisticsMigration.prefs = null;
        Field listeners = EventBus.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(null)).clear();
        ConsentInformation.resetForTests();
        ConsentForm.resetForTests();
        OpenAd.resetForTests();
    }

    /** Starts the launcher, gives it a surface and runs frames until the board is up. */
    public static AppDriver launch() throws Exception {
        AppDriver driver = new AppDriver();
        driver.startActivity();
        // 20 s is at most 1200 frames.
        driver.waitFor(SolitaireGameScreen.class, 20);
        return driver;
    }

    public void startActivity() {
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        activity = controller.get();
        // The base for frame pacing; frame n is due at start plus n/60 s.
        start = SystemClock.uptimeMillis();
        frames = 0;
        // The GL callbacks are called directly, with no GL objects, using the view's own size.
        activity.graphics.onSurfaceCreated(null, null);
        activity.graphics.onSurfaceChanged(null, activity.graphics.view.getWidth(), activity.graphics.view.getHeight());
    }

    /** The launcher goes away as a process would leave it; the next launch starts a new activity. */
    public AppDriver relaunch() throws Exception {
        // The old activity is destroyed before the new one is built.
        controller.pause().stop().destroy();
        return launch();
    }

    public Screen screen() {
        return activity.dependencies.screen;
    }

    public SolitaireGameScreen game() {
        return (SolitaireGameScreen) screen();
    }

    /** One frame: the clock moves 1/60 s, then the renderer draws. */
    public void frame() {
        frames++;
        // Targets are computed from the frame count, so rounding never accumulates. For example,
        // frame 3 is due at 50 ms. max(0, …) idles zero time when the clock is already past the
        // target.
        long target = start + Math.round(frames * 1000.0 / 60);
        ShadowLooper.idleMainLooper(Math.max(0, target - SystemClock.uptimeMillis()), TimeUnit.MILLISECONDS);
        activity.graphics.onDrawFrame(null);
    }

    public void waitSeconds(float seconds) {
        // 60 frames per simulated second, so 1 s runs 60 frames.
        for (int i = Math.round(seconds * 60); i > 0; i--) {
            frame();
        }
    }

    public void waitFor(Class<? extends Screen> type, float maxSeconds) {
        for (int i = Math.round(maxSeconds * 60); i > 0 && !type.isInstance(screen()); i--) {
            frame();
        }
        if (!type.isInstance(screen())) {
            throw new AssertionError("no " + type.getSimpleName() + " after " + maxSeconds + " s: " + screen());
        }
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.graphics.view.dispatchTouchEvent(event);
        // The event is recycled only after the view has dispatched it.
        event.recycle();
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        // Down and up land in separate frames, as with a real touch.
        frame();
        touch(MotionEvent.ACTION_UP, x, y);
        frame();
    }

    public void drag(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        frame();
        for (int i = 1; i <= 10; i++) {
            // Ten equal steps, the last ending on the target point.
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
            frame();
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        frame();
    }

    public void key(int keyCode) {
        activity.graphics.view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.graphics.view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        frame();
    }

    public void pause() {
        controller.pause();
    }

    /** What the last frame drew, each in view pixels: name, left, top, width, height. */
    public List<Shown> shown() {
        Camera camera = ThemedComponent.camera;
        float w = activity.graphics.width;
        float h = activity.graphics.height;
        // Converts world units to view pixels for the current zoom.
        float sx = w / (camera.viewportWidth * camera.zoom);
        float sy = h / (camera.viewportHeight * camera.zoom);
        List<Shown> list = new ArrayList<>();
        for (Canvas.Item item : activity.dependencies.canvas.drawn()) {
            float left = w / 2 + (item.x - camera.position.x) * sx;
            // World y points up and view y points down, so the top comes from the item's upper
            // edge, y + height.
            float top = h / 2 - (item.y + item.height - camera.position.y) * sy;
            list.add(new Shown(item.name, item.text, left, top, item.width * sx, item.height * sy));
        }
        return list;
    }

    /** The last thing drawn whose name or text contains the given text, or null. */
    public Shown find(String text) {
        Shown found = null;
        for (Shown s : shown()) {
            // The last match is kept, so the item drawn latest wins.
            if (s.name != null && s.name.contains(text)) {
                found = s;
            }
        }
        return found;
    }

    /** Taps the middle of the last thing drawn with the given name or text. */
    public void tapOn(String text) {
        Shown s = find(text);
        if (s == null) {
            throw new AssertionError("nothing drawn named " + text + ": " + shown());
        }
        tap(s.centerX(), s.centerY());
    }

    /** One thing the last frame drew, in view pixels. */
    public static final class Shown {
        public final String name;
        public final boolean text;
        public final float left, top, width, height;

        Shown(String name, boolean text, float left, float top, float width, float height) {
            this.name = name;
            this.text = text;
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
        }

        public float centerX() {
            return left + width / 2;
        }

        public float centerY() {
            return top + height / 2;
        }

        @Override
        public String toString() {
            return String.format("%s %s at %.0f %.0f size %.0f %.0f", text ? "text" : "image", name, left, top, width, height);
        }
    }
}
