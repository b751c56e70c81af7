package gl.config;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * Stand-in for the framework's GL view: a GLSurfaceView that takes focus so key events reach its
 * key listener. Under Robolectric its GL thread only waits for a surface that never comes; the
 * renderer's methods are then called by the test.
 */
public class RenderView extends GLSurfaceView {
    public RenderView(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }
}
