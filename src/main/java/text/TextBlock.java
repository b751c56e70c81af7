package text;

import app.ui.ViewBase;
import app.widget.ResizableView;

import graphics.Canvas;
import graphics.Color;
import graphics.Paint;
import graphics.TextMetrics;

import java.util.ArrayList;
import java.util.List;

/**
 * A word-wrapped, multi-line label inside its bounds (x, y the bottom-left corner; lines run down
 * from the top edge). Line breaks in the text are kept, so "\n\n" leaves an empty line. Gravity
 * takes the framework's align bits: 1 centre, 8 left, 16 right.
 */
public class TextBlock extends ViewBase implements ResizableView {

    /** The paint and colour a block is drawn with. */
    public static class Style {
        public final Paint paint;
        public final Color color;

        public Style(Paint paint, Color color) {
            this.paint = paint;
            this.color = color;
        }
    }

    public final String text;
    public final Style style;
    public int gravity = 8;
    /** When set, each layout makes the height that of the wrapped text. */
    public boolean autoHeight;
    /** Set once the text has been wrapped at a width. */
    public boolean hasLayout;

    private final List<String> lines = new ArrayList<>();
    private final TextMetrics metrics = new TextMetrics();
    private float lineHeight;

    public TextBlock(String text, Style style) {
        this.text = text;
        this.style = style;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    @Override
    public void sizeChanged() {
        relayout();
    }

    /** Wraps the text at the current width. */
    public void relayout() {
        lines.clear();
        Paint paint = style.paint;
        // Every line takes the height of a measured "A", so the line spacing does not vary with
        // the content.
        metrics.measure(paint, "A");
        lineHeight = metrics.height;
        // The -1 limit keeps trailing empty strings, so a text ending in a newline gets a last
        // empty line.
        for (String paragraph : text.split("\n", -1)) {
            wrap(paragraph, paint);
        }
        hasLayout = true;
        if (autoHeight) {
            // Example: 3 lines at 40 each give a height of 120.
            height = lines.size() * lineHeight;
        }
    }

    private void wrap(String paragraph, Paint paint) {
        // A line's first word is never measured, so a word wider than the block keeps a line of
        // its own and runs past the edge.
        String[] words = paragraph.split(" ");
        StringBuilder line = new StringBuilder();
        for (String word : words) {
            if (line.length() == 0) {
                line.append(word);
                continue;
            }
            String candidate = line + " " + word;
            metrics.measure(paint, candidate);
            // Before the bounds are set the width is 0, so each word goes on its own line.
            if (metrics.width > width) {
                lines.add(line.toString());
                line.setLength(0);
                line.append(word);
            } else {
                line.append(' ').append(word);
            }
        }
        // An empty paragraph still adds one empty line.
        lines.add(line.toString());
    }

    /** Height of the text wrapped at the current width. */
    public float measureHeight() {
        // Wrapped lazily only once. Later width changes rewrap through sizeChanged or relayout.
        if (!hasLayout) {
            relayout();
        }
        return lines.size() * lineHeight;
    }

    public void draw(Canvas canvas) {
        if (!hasLayout) {
            relayout();
        }
        Paint paint = style.paint;
        paint.setColor(style.color);
        // Lines go down from the top edge, one lineHeight apart. Empty lines are not drawn but
        // still take their space.
        float top = y + height;
        for (String line : lines) {
            if (!line.isEmpty()) {
                metrics.measure(paint, line);
                float lineX = x;
                // Centring applies only when bit 1 is set without 8 or 16. Bit 16 aligns right;
                // anything else is left-aligned.
                if ((gravity & 1) != 0 && (gravity & 8) == 0 && (gravity & 16) == 0) {
                    lineX = x + (width - metrics.width) / 2f;
                } else if ((gravity & 16) != 0) {
                    lineX = x + width - metrics.width;
                }
                paint.drawText(canvas, line, lineX, top);
            }
            top -= lineHeight;
        }
    }
}
