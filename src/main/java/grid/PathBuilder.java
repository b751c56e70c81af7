package grid;

import java.util.Arrays;

/**
 * The board grid: column lines and weights, row lines. Column stops are resolved by
 * {@link #build()}: x0 is the first column line and each weight adds its share of the span between
 * the first and the last column line (xi = x0 + (w1 + ... + wi) * span). Row lines are stops yi at
 * once.
 */
public class PathBuilder extends layout.PathBuilder {
    /**
     * Starts with room for 32 weights and doubles when full.
     */
    private float[] weights = new float[32];
    private int weightCount;
    private float firstLine;
    private float lastLine;
    private int lineCount;

    public float x0, x1, x2, x3, x4, x5, x6, x7, x8, x9, x10, x11, x12, x13, x14, x15, x16, x17;
    public float y0, y1, y2, y3, y4, y5, y6, y7, y8, y9;

    @Override
    public void reset() {
        // Lines and weights are forgotten along with the stops.
        weightCount = 0;
        lineCount = 0;
        super.reset();
    }

    /** The first call gives the left line, the next the right line. */
    public void addColumnLine(float x) {
        // Only the first call sets firstLine; every call moves lastLine, so with more than two
        // calls the last one counts.
        if (lineCount == 0) {
            firstLine = x;
        }
        lastLine = x;
        lineCount++;
    }

    public void addColumnWeight(float weight) {
        if (weightCount == weights.length) {
            weights = Arrays.copyOf(weights, weightCount * 2);
        }
        weights[weightCount++] = weight;
    }

    public void addRowLine(float y) {
        // Row lines become stops at once, so the y fields are current as soon as a line is added.
        setY(y);
    }

    /** Resolves the column stops from the lines and weights. */
    public void build() {
        float span = lastLine - firstLine;
        float share = 0f;
        setX(firstLine);
        for (int i = 0; i < weightCount; i++) {
            share += weights[i];
            setX(firstLine + share * span);
        }
        finish();
    }

    @Override
    protected void sync() {
        super.sync();
        // Stops that were never built read as 0.
        x0 = x(0);
        x1 = x(1);
        x2 = x(2);
        x3 = x(3);
        x4 = x(4);
        x5 = x(5);
        x6 = x(6);
        x7 = x(7);
        x8 = x(8);
        x9 = x(9);
        x10 = x(10);
        x11 = x(11);
        x12 = x(12);
        x13 = x(13);
        x14 = x(14);
        x15 = x(15);
        x16 = x(16);
        x17 = x(17);
        y0 = y(0);
        y1 = y(1);
        y2 = y(2);
        y3 = y(3);
        y4 = y(4);
        y5 = y(5);
        y6 = y(6);
        y7 = y(7);
        y8 = y(8);
        y9 = y(9);
    }
}
