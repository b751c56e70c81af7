package graphics;

/**
 * Stand-in for the framework's texture region: a rectangle in texture pixels, with the name of
 * what it shows (the atlas region name, or the texture's name) for the canvas draw list.
 */
public class Layer {
    public final String name;
    public Texture texture;
    public int x;
    public int y;
    public int width;
    public int height;

    /** The whole texture. */
    public Layer(Texture texture) {
        this(texture.name, texture, 0, 0, texture.getWidth(), texture.getHeight());
    }

    /** A part of another region, in the parent's pixel coordinates; it keeps the parent's name. */
    public Layer(Layer parent, int x, int y, int width, int height) {
        this(parent.name, parent.texture, parent.x + x, parent.y + y, width, height);
    }

    Layer(String name, Texture texture, int x, int y, int width, int height) {
        this.name = name;
        this.texture = texture;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return name + " " + width + "x" + height;
    }
}
