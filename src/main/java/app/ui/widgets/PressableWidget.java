/*
 * Base push button that keeps a hit rectangle, a nine-patch background, and a short press
 * animation. handleEvent turns press and release pointer actions into the held and clicked flags
 * and calls the optional listener. update ramps pressTimer while held. draw and getPressScale turn
 * that timer into a slight shrink about the centre. Size and position changes go through setSize
 * and setPosition so the bounds used for hit testing stay in line with what is drawn.
 */
package app.ui.widgets;

import app.ui.theme.MaterialColors;
import graphics.Canvas;
import graphics.Sprite.SpriteSource;
import ui.NinePatchFrame;
import api.ChangeCallback;
import interaction.Drawable;
import interaction.TouchHandler;
import interaction.Updatable;
import touch.Bounds;
import geometry.Point;
import geometry.Vector;
import input.Pointer;

public class PressableWidget implements TouchHandler, Updatable, Drawable {
    public final Point position = new Point();
    public final Bounds bounds = new Bounds();
    public final NinePatchFrame background;
    public final ChangeCallback listener;
    public final boolean enabled = true;
    public float width;
    public float height;
    public float pressTimer;
    public boolean held;
    public boolean clicked;

    @Override
    public final void update(float delta) {
        if (!this.enabled) {
            return;
        }

        // The timer rises over 0.05 seconds while held and falls back at the same rate after
        // release, clamped to the range 0 to 0.05.
        if (this.held) {
            this.pressTimer += delta;
            if (this.pressTimer > 0.05F) {
                this.pressTimer = 0.05F;
            }
        } else {
            this.pressTimer -= delta;
            if (this.pressTimer < 0.0F) {
                this.pressTimer = 0.0F;
            }
        }
    }

    /**
     * The bounds must track the size because handleEvent tests touches against bounds, not against
     * width and height.
     */
    public final void setSize(float w, float h) {
        this.width = w;
        this.bounds.width = w;

        this.height = h;
        this.bounds.height = h;
    }

    public PressableWidget(SpriteSource spriteSource, float x, float y, float w, float h, ChangeCallback listener) {
        this.position.x = x;
        this.position.y = y;
        this.width = w;
        this.height = h;
        this.listener = listener;
        this.bounds.x = x;
        this.bounds.y = y;
        this.bounds.width = w;
        this.bounds.height = h;
        // The three colours are the background tints; TextButton.setStyle replaces them.
        this.background = new NinePatchFrame(
                spriteSource, 12.0F, 8.0F, MaterialColors.BLUE_GREY_100, MaterialColors.BLUE_GREY_200, MaterialColors.BLUE_GREY_300
        );
    }

    @Override
    public final boolean handleEvent(Pointer pointer) {
        if (!this.enabled) {
            return false;
        } else {
            // Clearing clicked first makes it true only for the release event that completed a
            // click.
            this.clicked = false;
            int action = pointer.action;
            Bounds area = this.bounds;
            Vector touch = pointer.position;
            // action 2 presses the widget, action 3 releases it
            if (action == 2) {
                // A press counts only if it starts inside the bounds. A press outside clears held,
                // so sliding in later cannot click.
                this.held = area.contains(touch.x, touch.y);
                return this.held;
            } else if (action != 3) {
                // Other actions leave held unchanged, so a press can be tracked across them.
                return false;
            } else {
                // A click needs both a press that began inside and a release inside; releasing
                // outside just cancels the press.
                boolean released = this.held && area.contains(touch.x, touch.y);
                this.clicked = released;
                this.held = false;
                if (released) {
                    ChangeCallback callback = this.listener;
                    // The listener is optional; without one, callers read clicked instead.
                    if (callback != null) {
                        callback.onChange();
                    }
                }

                return this.clicked;
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (!this.enabled) {
            return;
        }

        float x;
        float y;
        float w;
        float h;
        float scale;
        if (this.held) {
            scale = this.getPressScale();
            // Shrinks about the centre by moving the corner half the lost size. Width 200 at scale
            // 0.95 draws 190 wide, shifted 5 to the right.
            x = (this.position.x + this.width * (1.0F - scale) / 2.0F);
            y = (this.position.y + this.height * (1.0F - scale) / 2.0F);
            w = this.width * scale;
            h = this.height * scale;
        } else {
            x = this.position.x;
            y = this.position.y;
            w = this.width;
            h = this.height;
        }

        this.background.draw(canvas, x, y, w, h);
        canvas.setColor(MaterialColors.WHITE);
    }

    public final float getPressScale() {
        // While held this is about 1 minus pressTimer, going from 1 down to 0.95 at the 0.05 cap;
        // pressTimer 0.025 gives 0.975. It returns 1 when not held, even while the timer is still
        // decaying.
        return this.held
                ? 1.0F
                - this.pressTimer / 0.05F * 0.050000012F
                : 1.0F;
    }

    public final void setPosition(float x, float y) {
        this.position.x = x;
        this.position.y = y;
        Bounds area = this.bounds;
        area.x = x;
        area.y = y;
    }
}
