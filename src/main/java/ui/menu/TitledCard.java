/*
 * Shows a full-screen card with a title bar and a back button, and the card zooms and fades in and
 * out instead of sliding. startOpen and beginClose switch the state and reset the tweens. update
 * turns the active tween into scale and alpha. While animating, draw renders the whole card into
 * an off-screen snapshot and draws that texture zoomed and faded; once visible, it draws directly.
 * Pressing and releasing the back button closes the card, and the press shows a masked highlight
 * with a growing ripple. The game timer is paused while the card is open, and layout is redone on
 * screen-change events.
 */
package ui.menu;

import com.badlogic.gdx.graphics.GL20;

import app.render.GraphicsContext;

import app.core.Globals;
import app.ui.theme.MaterialColors;
import app.ui.theme.ThemedComponent;
import app.ui.widgets.AnimatedItem;

import graphics.Canvas;
import graphics.Drawable;
import graphics.Layer;
import graphics.Paint;
import graphics.TextMetrics;

import anim.DurationTween;
import anim.SimpleTween;

import assets.Localization;

import fonts.PaintFactory;

import api.ChangeCallback;
import component.Closable;
import component.Renderable;
import component.Touchable;

import layout.PathBuilder;

import effects.Snapshot;

import glutils.FrameBuffer;
import glutils.ShapeRenderer;

import geometry.Vector;

import touch.Bounds;
import input.Pointer;

import events.EventBus;

import platform.Device;

import solitaire.screen.SolitaireGameScreen;

public abstract class TitledCard implements Touchable, Renderable, Closable {

    @Override
    public boolean handleTouch(Pointer pointer) {
        // Touches pass through only while the card is hidden or closing.
        if (state == STATE_HIDDEN || state == STATE_CLOSING) {
            return false;
        }

        // Action 2 presses the back button, action 3 releases it; a release inside it counts as a click
        AnimatedItem slider = this.slider;
        int action = pointer.action;
        Vector position = pointer.position;
        if (action == 2) {
            // The press position is stored as the centre of the ripple circle that drawTitleBar
            // draws.
            slider.touchPoint.x = position.x;
            slider.touchPoint.y = position.y;
        }
        // clicked is cleared on every event, so it is true only on the release that ends a press
        // begun inside the button.
        slider.clicked = false;
        boolean hit = false;
        Bounds bounds = slider.bounds;
        if (action == 2) {
            hit = bounds.contains(position.x, position.y);
            slider.selected = hit;
        } else if (action == 3) {
            hit = slider.selected && bounds.contains(position.x, position.y);
            slider.clicked = hit;
            slider.selected = false;
        }
        if (hit && slider.clicked) {
            beginClose();
        }

        // Every event is reported as handled while the card is open, so touches do not fall
        // through to anything beneath.
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        if (state == STATE_HIDDEN) return;

        // During transitions the card is rendered once into the snapshot, then drawn with camera
        // zoom = scale and colour alpha = alpha, so it fades and zooms as one image rather than
        // part by part.
        if (state == STATE_OPENING || state == STATE_CLOSING) {
            // Render the card into the snapshot frame buffer
            canvas.push();
            FrameBuffer frameBuffer = snapshot.frameBuffer;
            Globals.gl.glBindFramebuffer(GL20.GL_FRAMEBUFFER, frameBuffer.handle);
            Globals.gl.glViewport(0, 0, frameBuffer.size.width, frameBuffer.size.height);
            // The buffer is cleared to transparent so that areas the card leaves uncovered stay
            // see-through when the texture is drawn faded.
            Globals.gl20.glClearColor(0f, 0f, 0f, 0f);
            Globals.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
            canvas.pop();
            canvas.setBlendFunction(-1, -1);
            // Colour channels blend by source alpha, while the alpha channel adds source and
            // destination alpha.
            Globals.gl20.glBlendFuncSeparate(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE, GL20.GL_ONE);
            canvas.setColor(1f, 1f, 1f, 1f);

            canvas.setTint(MaterialColors.BLUE_GREY_50);
            // The background covers from y 0 up to the title bar; on a 1920-high screen that is 0
            // to 1720.
            canvas.drawRegion(Localization.whitePixel(), 0, 0, screenWidth, getContentY());
            drawContent(canvas);
            drawTitleBar(canvas);

            // Back to the screen, then draw the snapshot zoomed and faded
            canvas.push();
            Globals.gl.glBindFramebuffer(GL20.GL_FRAMEBUFFER, 0);
            Globals.gl.glViewport(0, 0, Globals.graphics.width, Globals.graphics.height);
            canvas.setBlendFunction(770, 771);
            canvas.pop();
            // The shared camera zoom is reset to 1 after the snapshot is drawn. Without that
            // reset, everything drawn after it by other components would stay zoomed.
            ThemedComponent.camera.zoom = scale;
            ThemedComponent.camera.update();
            canvas.setProjectionMatrix(ThemedComponent.camera.combined);
            // The fade is applied through the draw colour's alpha.
            canvas.setColor(1f, 1f, 1f, alpha);
            Layer texture = snapshot.texture;
            canvas.drawLayer(texture, 0f, 0f, texture.width, texture.height);
            ThemedComponent.camera.zoom = 1f;
            ThemedComponent.camera.update();
            canvas.setProjectionMatrix(ThemedComponent.camera.combined);
        } else {
            // Once visible, the same layers are drawn straight to the screen with no snapshot or
            // zoom.
            canvas.setTint(MaterialColors.BLUE_GREY_50);
            canvas.drawRegion(Localization.whitePixel(), 0, 0, screenWidth, getContentY());
            drawContent(canvas);
            drawTitleBar(canvas);
        }
    }

    public boolean isActive() {
        if (!initialized) return false;
        return state != STATE_HIDDEN;
    }

    public void onScreenChanged() {
        layout();
    }

    private static final int STATE_VISIBLE = 1;
    private static final int STATE_OPENING = 2;
    private static final int STATE_CLOSING = 3;
    private static final int STATE_HIDDEN = 4;

    /**
     * Also used as the radius of the back button's rounded end and as the distance from that arc's
     * centre to the button's right edge.
     */
    protected static final float TITLE_BAR_HEIGHT = 200f;

    public final SolitaireGameScreen game;
    public final CharSequence title;
    public final String texturePath;
    /**
     * The paint that measures the title in layout and draws it in drawTitleBar.
     */
    public final Paint batch = PaintFactory.create();
    public PathBuilder touchHandlers = new PathBuilder();

    public Drawable titleIcon;
    /**
     * The back button: layout sets its bounds and arc shape, and handleTouch sets its selected and
     * clicked flags.
     */
    public AnimatedItem slider;

    /**
     * Cached from Device in layout and refreshed whenever the screen changes.
     */
    public float screenWidth;
    public float screenHeight;

    public boolean initialized = false;
    public boolean pausedTimer;
    public int state = STATE_HIDDEN;

    public Snapshot snapshot;
    /**
     * alpha and scale are written by update and read by draw only during transitions.
     */
    public float alpha;
    public float scale;

    public DurationTween openTween;
    public SimpleTween closeTween;

    public TitledCard(SolitaireGameScreen game, String title, String texturePath) {
        this.game = game;
        this.title = title;
        this.texturePath = texturePath;
    }

    @Override
    public void update(float deltaTime) {
        if (state == STATE_HIDDEN) return;

        if (state == STATE_OPENING) {
            openTween.update(deltaTime);
            // Opening takes scale from 1.1 to 1.0 and alpha from 0 to 1; for example, a value of
            // 0.5 gives scale 1.05 and alpha 0.5.
            scale = 1f + (1f - openTween.value()) * 0.1f;
            alpha = openTween.value();
            if (openTween.finished()) state = STATE_VISIBLE;
        }

        if (state == STATE_CLOSING) {
            closeTween.update(deltaTime);
            // Closing runs the reverse, from scale 1.0 and alpha 1 to scale 1.1 and alpha 0, and
            // then the card is hidden.
            scale = 1f + closeTween.value() * 0.1f;
            alpha = 1f - closeTween.value();
            if (closeTween.finished()) state = STATE_HIDDEN;
        }

        // Advances the button's own timer, whose elapsed value drives the ripple in drawTitleBar.
        slider.update(deltaTime);
        positionBackButton();
    }

    public abstract void drawContent(Canvas canvas);

    public final void drawTitleBar(Canvas canvas) {
        canvas.setTint(MaterialColors.DARK_TEXT);

        canvas.drawRegion(Localization.whitePixel(),
                0,
                getPanelTop(),
                screenWidth,
                TITLE_BAR_HEIGHT);

        Layer icon = this.slider.texture;
        // The pressed highlight is drawn only while the button is held. The first shape, an arc
        // plus a rect, is drawn between beginMask and endMask, and the highlight fill and the growing
        // circle are drawn after it.
        if (this.slider.selected) {
            GraphicsContext.beginMask(canvas);

            Bounds bounds = this.slider.bounds;
            // The arc is centred 200 units in from the button's right edge at its vertical middle,
            // so its 200-unit radius reaches that edge.
            float arcX = bounds.x + bounds.width - TITLE_BAR_HEIGHT;
            float arcY = bounds.y + bounds.height / 2f;

            ShapeRenderer arcRenderer = this.slider.arc;

            arcRenderer.begin(3);
            arcRenderer.arc(
                    arcX,
                    arcY,
                    200f,
                    -this.slider.theta,
                    this.slider.theta * 2f,
                    20
            );
            // The rectangle runs from the left edge to arcX + arcOffset, where the arc's chord
            // lies; for a width of 530 that is 330 + 173.2 = 503.2.
            arcRenderer.rect(
                    bounds.x,
                    bounds.y,
                    bounds.width - TITLE_BAR_HEIGHT + this.slider.arcOffset,
                    bounds.height
            );
            arcRenderer.end();

            GraphicsContext.endMask(canvas);

            // After the mask, the highlight fill covers the full button bounds, and the ripple is
            // added on top.
            Globals.gl20.glEnable(GL20.GL_BLEND);
            Globals.gl20.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

            arcRenderer.begin(3);
            arcRenderer.setColor(MaterialColors.WHITE_ALPHA_10);
            arcRenderer.rect(
                    bounds.x,
                    bounds.y,
                    bounds.width,
                    bounds.height
            );

            // The ripple starts once elapsed passes 0.25 and grows linearly; elapsed 0.5 gives 0.5
            // × (200 + 530) = 365, and elapsed 0.75 reaches the full height plus width.
            float divergence = this.slider.elapsed;
            float alpha = 0;
            if (divergence > 0.25f) {
                alpha = (divergence - 0.25f) / 0.5f;
            }
            if (alpha > 0) {
                float radius = (bounds.height + bounds.width) * alpha;
                arcRenderer.circle(
                        this.slider.touchPoint.x,
                        this.slider.touchPoint.y,
                        radius
                );
            }

            arcRenderer.end();

            canvas.push();
            Globals.gl20.glDisable(GL20.GL_DEPTH_TEST);
            canvas.pop();
        }
        // While the button is held, the arrow is drawn scaled by slider.scale and shifted back by
        // offsetX and offsetY.
        if (this.slider.selected && this.slider.scaleOnPress) {
            canvas.setColor(1f, 1f, 1f, 0.9f);
            float scale = this.slider.scale;
            canvas.drawLayer(
                    icon,
                    this.slider.position.x - this.slider.offsetX,
                    this.slider.position.y - this.slider.offsetY,
                    this.slider.width * scale,
                    scale * this.slider.height
            );
        } else {
            canvas.setColor(1f, 1f, 1f, 0.9f);
            canvas.drawLayer(icon, this.slider.position.x, this.slider.position.y, this.slider.width, this.slider.height);
        }

        batch.data.setScale(1f, 1f);
        TextMetrics titleMetrics = PaintFactory.metrics;
        titleMetrics.setText(batch, title);
        // The text sits (200 − h) / 2 below the screen top, so a 60-high title sits 70 below it,
        // drawn at x 150, to the right of the back arrow.
        float textY = screenHeight - (TITLE_BAR_HEIGHT - titleMetrics.height) / 2f;
        batch.setFontColor(MaterialColors.FOREGROUND);
        batch.data.setScale(1f, 1f);
        batch.drawText(canvas, title, 150f, textY);

        titleIcon.draw(canvas, 0.9f);
    }

    public final void beginClose() {
        // Because the state starts as HIDDEN, this guard keeps the tweens untouched before
        // initAssets; the timer is resumed only if startOpen paused it.
        if (state == STATE_HIDDEN || state == STATE_CLOSING) return;
        if (pausedTimer) {
            game.gameTimer.paused = false;
            pausedTimer = false;
        }
        state = STATE_CLOSING;
        // Finish the opening tween and restart the closing one
        openTween.elapsed = openTween.duration;
        closeTween.elapsed = 0.25f;
        closeTween.elapsed = 0f;
    }

    public void initAssets() {
        if (initialized) {
            return;
        }
        this.snapshot = new Snapshot();
        this.openTween = new DurationTween(0.25f);
        this.closeTween = new SimpleTween();
        this.titleIcon = new Drawable(Localization.loadRegion(texturePath));
        titleIcon.setSize(110f, 110f);
        // slider must be created before layout, which writes its bounds and arc values.
        this.slider = new AnimatedItem(Localization.loadRegion("icon_back_arrow"));
        layout();
        // On each change notification the card redoes its layout and refreshes the snapshot so
        // that they match the new screen size.
        EventBus.subscribe(new ChangeCallback() {

            @Override
            public void onChange() {
                onScreenChanged();
                snapshot.refresh();
            }
        });
        initialized = true;
    }

    public final void layout() {
        this.screenWidth = Device.width();
        this.screenHeight = Device.height();

        batch.data.setScale(1f, 1f);
        TextMetrics measuredText = PaintFactory.metrics;
        measuredText.setText(batch, title);
        // The button is the title's width plus 230; for example, a 300-wide title gives 530. The
        // arc below gets theta = asin(0.5) = 30 degrees and arcOffset = cos 30° × 200 ≈ 173.2.
        float sliderWidth = measuredText.width + 190f + 40f;
        Bounds bounds = slider.bounds;
        bounds.x = 0f;
        bounds.y = getPanelTop();
        bounds.width = sliderWidth;
        bounds.height = TITLE_BAR_HEIGHT;
        // Half-angle of the button's rounded end and how far it reaches horizontally
        slider.arcOffset = (float) (Math.cos(Math.toRadians(slider.theta = (float) Math.toDegrees(Math.asin(200f / 400f)))) * 200.0);
        positionBackButton();
    }

    public void close() {
        // Acts only from the visible or opening state.
        if (state != STATE_VISIBLE && state != STATE_OPENING) return;
        beginClose();
    }

    public final float getContentY() {
        // The content area ends at the lower edge of the title bar.
        return getPanelTop();
    }

    public final float getPanelTop() {
        // The title bar is fixed to the screen top and does not animate; on a 1920-high screen it
        // starts at 1720.
        return screenHeight - TITLE_BAR_HEIGHT;
    }

    /**
     * If the timer was already paused, pausedTimer stays false, and closing the card will not resume
     * the timer.
     */
    public void startOpen() {
        // initAssets runs before the tween writes because the tweens are created there on the
        // first open.
        if (state == STATE_VISIBLE || state == STATE_OPENING) return;
        if (!game.gameTimer.paused) {
            game.gameTimer.paused = true;
            pausedTimer = true;
        }
        initAssets();
        state = STATE_OPENING;
        // Finish the closing tween and restart the opening one
        closeTween.elapsed = 0.25f;
        openTween.elapsed = openTween.duration;
        openTween.elapsed = 0f;
    }

    public final void positionBackButton() {
        // On a 1080 × 1920 screen the title icon goes to (930, 1765) and the back arrow to (40,
        // 1785).
        titleIcon.setPosition(screenWidth - 110f - 40f,
                screenHeight - 45f - 110f);
        slider.position.x = 40f;
        slider.position.y = screenHeight - 70f - 65f;
    }

    public PathBuilder getTouchHandlers() {
        return touchHandlers;
    }
}
