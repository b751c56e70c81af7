package backend;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.AppHost;
import app.core.ScreenManager;
import app.settings2.GameDependencies;
import app.storage.PreferenceEditor;

import logging.Logger;

import platform.Application;

/**
 * Stand-in for the framework's Android application: the activity that holds the backend (the GL
 * view and renderer, input, audio, files) and the game. Runnables posted from any thread run on
 * the render side at the start of the next frame; the activity's pause, resume, stop and destroy
 * reach the game.
 */
public abstract class AndroidApplication extends Activity implements Application, AppHost {
    public Logger logger;
    public AndroidGraphics graphics;
    public Input input;
    public AndroidAudio audio;
    public AndroidFiles files;
    public GameDependencies dependencies;
    public Handler handler;
    public boolean useImmersiveMode;
    public final List<ActivityListener> listeners = new ArrayList<>();
    /** 0 nothing, 1 errors, 2 errors and info. */
    public int logLevel = 2;
    private final List<Runnable> runnables = new ArrayList<>();
    private final Map<String, PreferenceEditor> preferences = new HashMap<>();

    /** Hides the status and navigation bars; they come back for a moment on a swipe. */
    public void setImmersiveMode(boolean use) {
        if (use) {
            graphics.view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public ScreenManager getScreenManager() {
        return dependencies;
    }

    @Override
    public void log(String tag, String message) {
        if (logLevel >= 2) {
            logger.log(tag, message);
        }
    }

    @Override
    public void error(String tag, String message) {
        if (logLevel >= 1) {
            logger.error(tag, message);
        }
    }

    @Override
    public PreferenceEditor getPreferences(String name) {
        synchronized (preferences) {
            PreferenceEditor editor = preferences.get(name);
            if (editor == null) {
                editor = new PreferenceEditor(getSharedPreferences(name, MODE_PRIVATE));
                preferences.put(name, editor);
            }
            return editor;
        }
    }

    @Override
    public void post(Runnable runnable) {
        synchronized (runnables) {
            runnables.add(runnable);
        }
    }

    /** Runs what was posted before this frame; what those post in turn waits for the next one. */
    public void runPosted() {
        List<Runnable> due;
        synchronized (runnables) {
            if (runnables.isEmpty()) {
                return;
            }
            due = new ArrayList<>(runnables);
            runnables.clear();
        }
        for (Runnable runnable : due) {
            runnable.run();
        }
    }

    @Override
    public void exit() {
        handler.post(this::finish);
    }

    @Override
    protected void onPause() {
        graphics.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        graphics.resume();
    }

    @Override
    protected void onStop() {
        graphics.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        graphics.dispose();
        super.onDestroy();
    }
}
