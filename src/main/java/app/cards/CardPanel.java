package app.cards;

import app.settings2.GameDependencies;
import app.settings2.GameSettings;
import app.ui.theme.MaterialColors;
import assets.Localization;
import geometry.Vector;
import graphics.Canvas;
import input.Pointer;
import touch.Bounds;

/**
 * Background colour picker: a grid of swatches, hue across and brightness up. A touch or drag
 * picks the swatch under the finger, stores the picked point (relative to the panel) in the
 * picker X/Y settings and its colour in the background colour settings; the board reads that
 * colour every frame, and SelectBackgroundScreen saves the settings when it closes.
 */
public final class CardPanel {

    public static final int COLUMNS = 12;
    public static final int ROWS = 6;

    public float x;
    public float y;
    public float width;
    public float height;
    public final Bounds bounds;
    /** True from a press inside the panel until the finger lifts. */
    public boolean tracking;

    private final float[] rgb = new float[3];

    public CardPanel(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        bounds = new Bounds(x, y, width, height);
    }

    /**
     * Action 2 decides tracking from whether the point lies inside the panel, and action 3 ends it
     * after one last pick. While tracking, every event is consumed and picks, even once the finger
     * has left the panel, because the point is clamped to the nearest edge swatch.
     */
    public boolean handleTouch(Pointer pointer) {
        Vector position = pointer.position;
        if (pointer.action == 2) {
            tracking = bounds.contains(position.x, position.y);
        }
        if (!tracking) {
            return false;
        }
        pick(position.x - x, position.y - y);
        if (pointer.action == 3) {
            tracking = false;
        }
        return true;
    }

    /** Picks the swatch under a point given relative to the panel, clamped into it. */
    private void pick(float localX, float localY) {
        GameSettings settings = GameDependencies.sharedSettings;
        // Clamped to 0..size-1 and truncated, so a drag past the right edge stores width - 1,
        // which still maps into the last column.
        settings.backgroundColorPickerX = (int) Math.max(0f, Math.min(localX, width - 1f));
        settings.backgroundColorPickerY = (int) Math.max(0f, Math.min(localY, height - 1f));
        swatch(column(settings.backgroundColorPickerX), row(settings.backgroundColorPickerY), rgb);
        settings.backgroundRed = rgb[0];
        settings.backgroundGreen = rgb[1];
        settings.backgroundBlue = rgb[2];
    }

    private int column(float localX) {
        // With a width of 600, x 599 gives 599 / 600 * 12 = 11.98, which is column 11. The clamp
        // also keeps a stored point that lies beyond the current size inside the grid.
        return Math.max(0, Math.min(COLUMNS - 1, (int) (localX / width * COLUMNS)));
    }

    private int row(float localY) {
        return Math.max(0, Math.min(ROWS - 1, (int) (localY / height * ROWS)));
    }

    /** Colour of a swatch: full saturation, hue by column, brightness rising with the row. */
    private static void swatch(int column, int row, float[] out) {
        // Hue runs from 0 to 5.5 in sixths of the colour wheel, half a sector per column. Value
        // runs from 1/6 to 1, so no swatch is black.
        float hue = column * 6f / COLUMNS;
        float value = (row + 1f) / ROWS;
        // fall is the channel that changes within a sector. Column 3 gives hue 1.5 and fall =
        // value * 0.5, so sector 1 yields (fall, value, 0).
        float fall = value * (1f - Math.abs(hue % 2f - 1f));
        switch ((int) hue) {
            case 0:  out[0] = value; out[1] = fall;  out[2] = 0f;    break;
            case 1:  out[0] = fall;  out[1] = value; out[2] = 0f;    break;
            case 2:  out[0] = 0f;    out[1] = value; out[2] = fall;  break;
            case 3:  out[0] = 0f;    out[1] = fall;  out[2] = value; break;
            case 4:  out[0] = fall;  out[1] = 0f;    out[2] = value; break;
            default: out[0] = value; out[1] = 0f;    out[2] = fall;  break;
        }
    }

    public void draw(Canvas canvas) {
        float cellWidth = width / COLUMNS;
        float cellHeight = height / ROWS;
        for (int row = 0; row < ROWS; row++) {
            for (int column = 0; column < COLUMNS; column++) {
                swatch(column, row, rgb);
                canvas.setColor(rgb[0], rgb[1], rgb[2], 1f);
                canvas.draw(Localization.whitePixel(), x + column * cellWidth, y + row * cellHeight, cellWidth, cellHeight);
            }
        }

        // A white frame marks the swatch of the stored picker point.
        GameSettings settings = GameDependencies.sharedSettings;
        float left = x + column(settings.backgroundColorPickerX) * cellWidth;
        float bottom = y + row(settings.backgroundColorPickerY) * cellHeight;
        float line = 6f;
        canvas.setColor(MaterialColors.WHITE);
        // The four bars lie inside the cell, so the frame does not cover the neighbouring
        // swatches.
        canvas.draw(Localization.whitePixel(), left, bottom, cellWidth, line);
        canvas.draw(Localization.whitePixel(), left, bottom + cellHeight - line, cellWidth, line);
        canvas.draw(Localization.whitePixel(), left, bottom, line, cellHeight);
        canvas.draw(Localization.whitePixel(), left + cellWidth - line, bottom, line, cellHeight);
    }
}
