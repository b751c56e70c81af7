package graphics;

/**
 * Stand-in for the framework's nine-patch metrics: edge, middle and padding sizes (a padding of -1
 * means none).
 */
public class TextureRegion {
    public float leftWidth;
    public float rightWidth;
    public float middleWidth;
    public float topHeight;
    public float bottomHeight;
    public float middleHeight;
    public float padLeft = -1f;
    public float padRight = -1f;
    public float padTop = -1f;
    public float padBottom = -1f;
}
