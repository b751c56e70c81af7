package ui;

import app.ui.theme.MaterialColors;
import graphics.Canvas;
import graphics.Color;
import graphics.Layer;
import graphics.Sprite;
import input.Pointer;
import touch.Bounds;

/**
 * A textured, tinted rectangle that can be pressed: the base of the piles and the menu buttons.
 * A press inside the bounds sets pressed; the release inside them sets clicked, which the owner
 * reads and clears.
 */
public class ButtonState {
    public float x;
    public float y;
    public float width;
    public float height;
    public final Bounds bounds = new Bounds();
    public Layer texture;
    public Color tint = MaterialColors.WHITE;
    public boolean pressed;
    public boolean clicked;

    public ButtonState(Sprite.SpriteSource texture) {
        this.texture = texture;
    }

    /** Moves the rectangle and its hit area. */
    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
        bounds.x = x;
        bounds.y = y;
    }

    /** Draws the texture over the rectangle in the tint, mirrored left to right when flipX is set. */
    public final void drawBase(Canvas canvas, boolean flipX) {
        canvas.setColor(tint);
        if (flipX) {
            // A negative width drawn from the right edge mirrors the texture within the same
            // rectangle.
            canvas.draw(texture, x + width, y, -width, height);
        } else {
            canvas.draw(texture, x, y, width, height);
        }
        // The tint is reset so that later draws on this canvas are not tinted.
        canvas.setColor(MaterialColors.WHITE);
    }

    public final void drawBody(Canvas canvas, boolean flipX) {
        drawBase(canvas, flipX);
    }

    public final void draw(Canvas canvas, boolean flipX) {
        drawBase(canvas, flipX);
    }

    /**
     * Action 2 presses when the touch is inside the bounds; action 3 clicks when the press started
     * inside and the release is inside too. Returns true while the touch is on this rectangle.
     */
    public boolean touch(Pointer pointer) {
        float px = pointer.position.x;
        float py = pointer.position.y;
        if (pointer.action == 2) {
            // A press outside clears a pressed flag left over from an earlier touch.
            pressed = bounds.contains(px, py);
            return pressed;
        }
        if (pointer.action == 3) {
            // A release clicks only when the press began inside. pressed is cleared either way,
            // and clicked stays set until the owner clears it.
            boolean released = pressed && bounds.contains(px, py);
            if (released) clicked = true;
            pressed = false;
            return released;
        }
        // Other actions report whether the press is still held, even after the finger has left the
        // bounds.
        return pressed;
    }
}
