package graphics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the framework's sprite batch: draws nothing, keeps what the last frame drew.
 * The frame loop calls {@link #begin()} before the screen renders (this clears the list) and
 * {@link #end()} after it; {@link #drawn()} then lists every region or text of that frame with its
 * box in world units (x, y the bottom-left corner).
 */
public class Canvas {

    /** One thing drawn: an atlas region or texture name, or a text, and its box. */
    public static final class Item {
        public final String name;
        public final boolean text;
        public final float x;
        public final float y;
        public final float width;
        public final float height;

        Item(String name, boolean text, float x, float y, float width, float height) {
            // A negative size mirrors the image; the box itself is kept with a positive size.
            if (width < 0) {
                x += width;
                width = -width;
            }
            if (height < 0) {
                y += height;
                height = -height;
            }
            this.name = name;
            this.text = text;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            return (text ? "text \"" + name + "\"" : name) + " " + Math.round(x) + " " + Math.round(y)
                    + " " + Math.round(width) + " " + Math.round(height);
        }
    }

    /** True while blending is off (the opaque background pass); the caller switches it. */
    public boolean opaque;
    /** Current tint; sticky until the next setColor/setTint. */
    public final Color color = new Color(1f, 1f, 1f, 1f);
    private final float[] projection = new float[16];
    private int blendSrc = 770;
    private int blendDst = 771;
    private final List<Item> items = new ArrayList<>();

    /** Starts a frame: what the previous frame drew is forgotten. */
    public void begin() {
        items.clear();
    }

    /** Ends the frame; the list stays readable until the next begin. */
    public void end() {
        flush();
    }

    /** What the last (or current) frame drew, in drawing order. */
    public List<Item> drawn() {
        return Collections.unmodifiableList(new ArrayList<>(items));
    }

    public void setColor(Color tint) {
        color.set(tint);
    }

    public void setColor(float r, float g, float b, float a) {
        color.r = r;
        color.g = g;
        color.b = b;
        color.a = a;
    }

    public void setTint(Color tint) {
        setColor(tint);
    }

    public void draw(Texture texture, float x, float y, float width, float height) {
        add(texture.name, x, y, width, height);
    }

    public void draw(Layer region, float x, float y, float width, float height) {
        add(region.name, x, y, width, height);
    }

    public void drawRegion(Layer region, float x, float y, float width, float height) {
        draw(region, x, y, width, height);
    }

    public void drawLayer(Layer region, float x, float y, float width, float height) {
        draw(region, x, y, width, height);
    }

    public void drawImage(Layer region, float x, float y, float width, float height) {
        draw(region, x, y, width, height);
    }

    public void drawSprite(Layer region, float x, float y, float width, float height) {
        draw(region, x, y, width, height);
    }

    /**
     * Draws a sprite from its vertex array (x, y, colour, u, v per corner); the box spans the
     * corners. The sprite carries its own colour, so the canvas tint does not apply.
     */
    public void drawSprite(Layer region, float[] vertices, int count) {
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i + 1 < count; i += 5) {
            minX = Math.min(minX, vertices[i]);
            maxX = Math.max(maxX, vertices[i]);
            minY = Math.min(minY, vertices[i + 1]);
            maxY = Math.max(maxY, vertices[i + 1]);
        }
        items.add(new Item(region.name, false, minX, minY, maxX - minX, maxY - minY));
    }

    public void drawTexture(Texture texture, float x, float y, float width, float height) {
        draw(texture, x, y, width, height);
    }

    /** Records a text in its box; called by {@link Paint}, which applies its own colour. */
    void drawText(String text, float x, float y, float width, float height) {
        items.add(new Item(text, true, x, y, width, height));
    }

    public void flush() {
    }

    /** Ends the batch for raw GL work in between; {@link #pop()} resumes it. */
    public void push() {
        flush();
    }

    public void pop() {
    }

    public void save() {
        push();
    }

    public void restore() {
        pop();
    }

    /** -1, -1 leaves the blend state to the caller. */
    public void setBlendFunction(int src, int dst) {
        flush();
        blendSrc = src;
        blendDst = dst;
    }

    public void setProjectionMatrix(float[] matrix) {
        flush();
        System.arraycopy(matrix, 0, projection, 0, projection.length);
    }

    private void add(String name, float x, float y, float width, float height) {
        // A fully transparent tint shows nothing.
        if (color.a <= 0f) {
            return;
        }
        items.add(new Item(name, false, x, y, width, height));
    }
}
