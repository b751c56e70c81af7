package graphics;

/**
 * Stand-in for the framework's sprite: a region with position, size, scale (about its centre) and
 * tint, drawn through a vertex array of four corners (x, y, colour, u, v each; u, v are not used).
 */
public class Drawable {
    /** The region drawn. */
    public Layer sprite;
    /** Corner vertices, rebuilt by {@link #depth()}; y values sit at 1, 6, 11 and 16. */
    public final float[] vertices = new float[20];
    /** Set when position, size, scale or colour changed since the vertices were last built. */
    public boolean dirty = true;
    public float x;
    public float y;
    public float width;
    public float height;
    public float scaleX = 1f;
    public float scaleY = 1f;
    public final Color color = new Color(1f, 1f, 1f, 1f);

    public Drawable(Layer region) {
        this.sprite = region;
        setSize(region.width, region.height);
    }

    public void setColor(Color tint) {
        color.set(tint);
        dirty = true;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
        dirty = true;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setPosition(float x, float y) {
        translate(x - this.x, y - this.y);
    }

    public void setX(float x) {
        translate(x - this.x, 0f);
    }

    public void translate(float dx, float dy) {
        x += dx;
        y += dy;
        dirty = true;
    }

    public void setScale(float scale) {
        scaleX = scale;
        scaleY = scale;
        dirty = true;
    }

    /** The corner vertices for the current position, size, scale and colour. */
    public float[] depth() {
        // Rebuilt on every call, so fields written directly (x, y) are honoured too.
        float halfWidth = width / 2f;
        float halfHeight = height / 2f;
        float centerX = x + halfWidth;
        float centerY = y + halfHeight;
        float left = centerX - halfWidth * scaleX;
        float right = centerX + halfWidth * scaleX;
        float bottom = centerY - halfHeight * scaleY;
        float top = centerY + halfHeight * scaleY;
        float packed = Float.intBitsToFloat((((int) (255 * color.a) << 24) | ((int) (255 * color.b) << 16)
                | ((int) (255 * color.g) << 8) | (int) (255 * color.r)) & 0xfeffffff);
        float[] corners = {left, bottom, left, top, right, top, right, bottom};
        for (int i = 0; i < 4; i++) {
            vertices[i * 5] = corners[i * 2];
            vertices[i * 5 + 1] = corners[i * 2 + 1];
            vertices[i * 5 + 2] = packed;
        }
        dirty = false;
        return vertices;
    }

    public void draw(Canvas canvas) {
        if (color.a > 0f) {
            canvas.drawSprite(sprite, depth(), 20);
        }
    }

    /** Draws with the tint's alpha multiplied by {@code alpha}. */
    public void draw(Canvas canvas, float alpha) {
        float saved = color.a;
        color.a *= alpha;
        draw(canvas);
        color.a = saved;
        dirty = true;
    }
}
