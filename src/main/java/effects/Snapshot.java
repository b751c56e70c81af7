package effects;

import app.core.Globals;

import glutils.FrameBuffer;

import graphics.Layer;

/**
 * An off-screen frame buffer the size of the display, and a region over its colour texture, so a
 * whole card can be drawn once and then zoomed and faded as one image.
 */
public final class Snapshot {
    public FrameBuffer frameBuffer;
    public Layer texture;

    public Snapshot() {
        create();
    }

    /** Remakes the buffer at the current display size (after a screen-size change). */
    public void refresh() {
        if (frameBuffer != null) {
            // The old buffer is released before it is replaced, so it does not outlive its use.
            frameBuffer.dispose();
        }
        create();
    }

    private void create() {
        // Each side is at least one pixel, even if the display reports a zero size.
        frameBuffer = new FrameBuffer(Math.max(1, Globals.graphics.width), Math.max(1, Globals.graphics.height));
        // The region is made again because the old one points at the old buffer's texture.
        texture = new Layer(frameBuffer.texture);
    }
}
