package glutils;

import graphics.Pixmap;
import graphics.Texture;

/** Stand-in for the framework's off-screen colour target: no GL object; a size and a texture. */
public class FrameBuffer {

    /** Width and height in pixels. */
    public static final class Size {
        public final int width;
        public final int height;

        Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /** GL handle; 0 is the screen, so GL calls with it reach the default target. */
    public final int handle = 0;
    public final Size size;
    /** The colour buffer as a texture. */
    public final Texture texture;

    public FrameBuffer(int width, int height) {
        this.size = new Size(width, height);
        this.texture = new Texture(new Pixmap(width, height, 7));
    }

    public void dispose() {
    }
}
