package backend;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import com.badlogic.gdx.backends.android.AndroidGL20;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.core.Globals;

import gl.config.EglConfigChooser;
import gl.config.EglFilter;
import gl.config.RenderView;

/**
 * Stand-in for the framework's Android graphics: owns the GL view and is its renderer. The first
 * surface creates the game, a new surface size resizes it, and each frame runs the posted
 * runnables, hands the queued input to the screen and renders the game. Frame time is read from
 * SystemClock, so under Robolectric it advances with the main looper's clock.
 */
public class AndroidGraphics implements GLSurfaceView.Renderer {
    public final AndroidApplication app;
    public final EglFilter filter;
    public final RenderView view;
    public int width;
    public int height;
    private boolean created;
    private long lastFrameTime;

    public AndroidGraphics(AndroidApplication app, AndroidApplicationConfiguration config, EglFilter filter) {
        this.app = app;
        this.filter = filter;
        view = new RenderView(app);
        view.setEGLContextClientVersion(2);
        view.setEGLConfigChooser(new EglConfigChooser(8, 8, 8, 16));
        view.setRenderer(this);
    }

    @Override
    public synchronized void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Globals.gl20 = new AndroidGL20();
        Globals.gl = Globals.gl20;
        lastFrameTime = SystemClock.uptimeMillis();
        if (!created) {
            created = true;
            app.dependencies.create();
        }
    }

    @Override
    public synchronized void onSurfaceChanged(GL10 gl, int width, int height) {
        if (width != this.width || height != this.height) {
            this.width = width;
            this.height = height;
            app.dependencies.resize(width, height);
        }
    }

    @Override
    public synchronized void onDrawFrame(GL10 gl) {
        if (!created) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        float delta = (now - lastFrameTime) / 1000f;
        lastFrameTime = now;
        app.runPosted();
        app.input.processEvents();
        app.dependencies.render(delta);
    }

    /** The activity is pausing: the game hears it before the GL thread stops. */
    public void pause() {
        synchronized (this) {
            if (created) {
                app.dependencies.pause();
            }
        }
        view.onPause();
    }

    public void resume() {
        view.onResume();
        synchronized (this) {
            if (created) {
                app.dependencies.resume();
            }
        }
    }

    public synchronized void stop() {
        if (created) {
            app.dependencies.stop();
        }
    }

    public synchronized void dispose() {
        if (created) {
            app.dependencies.dispose();
        }
    }
}
