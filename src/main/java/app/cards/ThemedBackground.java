/*
 * Acts as a button whose face is a single-colour texture built from the background RGB settings.
 * rebuild makes the 1x1 texture and creates or updates the button. draw and handleInput call
 * rebuild first; update waits until it has run, since view is null before then.
 */
package app.cards;

import assets.Localization;
import app.ui.widgets.TexturedButton;
import graphics.Color;
import graphics.Pixmap;
import graphics.Texture;
import graphics.Canvas;
import graphics.Layer;
import input.Pointer;
import app.screens.ScreenActions;
import app.settings2.GameDependencies;
import app.settings2.GameSettings;
import api.ChangeCallback;
import app.ui.Component;
import app.ui.Drawable;
import app.ui.Layoutable;

public final class ThemedBackground implements Drawable, Component, Layoutable {

    public Layer texture;
    public float red;
    public float green;
    public float blue;
    public boolean built = false;

    public TexturedButton view;
    public final ChangeCallback callback;

    public ThemedBackground(ScreenActions.BackgroundAction callback) {
        this.callback = callback;
    }

    public final void rebuild() {
        GameSettings settings = GameDependencies.sharedSettings;
        // A rebuild happens on first use, after any colour setting changes, or when the texture is
        // missing.
        boolean upToDate = built
                && red == settings.backgroundRed
                && green == settings.backgroundGreen
                && blue == settings.backgroundBlue;
        if (upToDate && texture != null) return;

        if (texture != null) {
            texture.texture.dispose();
            texture = null;
        }

        Pixmap pixmap = new Pixmap(1, 1, 7);
        GameSettings current = GameDependencies.sharedSettings;
        pixmap.color = Color.rgba(current.backgroundRed, current.backgroundGreen, current.backgroundBlue, 1.0f);
        pixmap.fill();
        texture = new Layer(new Texture(pixmap));
        pixmap.dispose();

        GameSettings saved = GameDependencies.sharedSettings;
        // The colour used is remembered so that the next call can compare it against the settings.
        red = saved.backgroundRed;
        green = saved.backgroundGreen;
        blue = saved.backgroundBlue;

        if (view == null) {
            view = new TexturedButton(texture,
                    Localization.defaultTexture(), callback);
            view.fitToBounds = true;
        } else {
            // Later rebuilds swap the new texture into the existing button instead of making a new
            // one.
            view.texture = texture;
        }

        built = true;
    }

    @Override
    public final void draw(Canvas canvas) {
        rebuild();
        view.draw(canvas);
    }

    @Override
    public final void update(float delta) {
        if (!built) {
            return;
        }
        view.update(delta);
    }

    @Override
    public final boolean handleInput(Pointer pointer) {
        rebuild();
        return view.handleEvent(pointer);
    }
}
