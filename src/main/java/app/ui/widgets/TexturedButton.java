/*
 * Draws an image centred on a pressable background, either at its own size or scaled to fit inside
 * the button. The image shrinks with the press animation along with the background.
 */
package app.ui.widgets;

import graphics.Canvas;
import graphics.Layer;
import graphics.Sprite.SpriteSource;
import api.ChangeCallback;

public final class TexturedButton extends PressableWidget {
    public Layer texture;
    public boolean fitToBounds;

    @Override
    public final void draw(Canvas canvas) {
        if (!this.enabled) {
            return;
        }

        super.draw(canvas);
        if (this.texture != null) {
            float imgWidth;
            float imgHeight;
            // Uses the smaller of the two fit ratios so the whole image fits inside a 10-unit
            // margin with its aspect ratio kept. A 200 by 120 button with a 90 by 40 texture gives
            // min(180/90, 100/40) = 2, so the image is 180 by 80.
            if (this.fitToBounds) {
                float scale = Math.min(
                        (this.width - 20.0F) / this.texture.width,
                        (this.height - 20.0F) / this.texture.height
                );
                imgWidth = this.texture.width * scale;
                imgHeight = this.texture.height * scale;
            } else {
                imgWidth = this.texture.width;
                imgHeight = this.texture.height;
            }

            // Scaling the size and then centring below shrinks the image about the button centre,
            // matching the background.
            if (this.held) {
                imgWidth *= this.getPressScale();
                imgHeight *= this.getPressScale();
            }

            canvas.drawImage(
                    this.texture,
                    this.width / 2.0F + this.position.x - imgWidth / 2.0F,
                    this.height / 2.0F + this.position.y - imgHeight / 2.0F,
                    imgWidth,
                    imgHeight
            );
        }

    }

    public TexturedButton(
            Layer tex, SpriteSource noinePatch, float w, float h, ChangeCallback listener
    ) {
        super(noinePatch, 0.0F, 0.0F, w, h, listener);
        this.texture = tex;
    }

    public TexturedButton(
            Layer tex,
            SpriteSource wall_noinePatch,
            ChangeCallback listener
    ) {
        // Starts with zero width and height, so the size has to come from a later setSize call.
        this(tex, wall_noinePatch, 0.0F, 0.0F, listener);
    }
}
