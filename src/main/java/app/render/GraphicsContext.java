package app.render;

import com.badlogic.gdx.graphics.GL20;

import app.core.Globals;
import app.graphics.ShapeRendererFactory;
import app.shapes.Batch;

import graphics.Canvas;

/**
 * Shared shape drawing state: the one shape batch, and a depth-buffer mask. Shapes drawn between
 * {@link #beginMask} and {@link #endMask} only mark the mask; what is drawn after endMask shows
 * only inside it, until the caller turns the depth test off (GL_DEPTH_TEST, 2929).
 */
public final class GraphicsContext {
    private static Batch batch;

    private GraphicsContext() {
    }

    /** The shared shape batch, made on first use. */
    public static Batch batch() {
        // Made on the first call and then shared, so every caller draws through the same renderer.
        if (batch == null) {
            batch = new Batch(ShapeRendererFactory.create());
        }
        return batch;
    }

    /** Starts writing the mask: the depth buffer is cleared, colour writes are off. */
    public static void beginMask(Canvas canvas) {
        // Draws what the canvas has batched while colour writes are still on; otherwise it would
        // land in the mask.
        canvas.flush();
        // Clearing to 1, the far value, lets the first mask shape drawn at any nearer depth pass
        // GL_LESS.
        Globals.gl20.glClearDepthf(1f);
        Globals.gl20.glClear(GL20.GL_DEPTH_BUFFER_BIT);
        Globals.gl20.glEnable(GL20.GL_DEPTH_TEST);
        Globals.gl20.glDepthFunc(GL20.GL_LESS);
        // Depth writes stay on so that each mask shape records its depth.
        Globals.gl20.glDepthMask(true);
        Globals.gl20.glColorMask(false, false, false, false);
    }

    /** Ends the mask: colour writes are back on, and later drawing passes only where it was drawn. */
    public static void endMask(Canvas canvas) {
        Globals.gl20.glColorMask(true, true, true, true);
        // Depth writes go off so that later drawing reads the mask without changing it.
        Globals.gl20.glDepthMask(false);
        // With GL_EQUAL, a later fragment passes only where its depth matches what the mask wrote.
        Globals.gl20.glDepthFunc(GL20.GL_EQUAL);
    }
}
