/*
 * Shows a centred panel that slides up from below the screen when opened and slides back down when
 * closed, with a dark title strip, a corner sprite and subclass content drawn by drawContent.
 * startOpen and beginClose only switch the state and reset the tweens. Each frame, update advances
 * the active tween, turns it into slideOffset and repositions the sprite, and draw reads that
 * offset and the state. The game timer is paused while the panel is open. Assets and bounds are
 * created lazily by initAssets on the first open.
 */
package ui.menu;

import app.ui.theme.MaterialColors;
import app.ui.theme.ThemedComponent;

import ui.NinePatchFrame;
import graphics.Canvas;
import graphics.Drawable;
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

import screen.Screen;

import touch.Bounds;
import input.Pointer;

import events.EventBus;

import platform.Device;

import solitaire.screen.SolitaireGameScreen;

public abstract class PanelWidget implements Touchable, Renderable, Closable {

    @Override
    public void draw(Canvas canvas) {
        // Hidden panels draw nothing, which also keeps draw away from panel, sprite and the tweens
        // before initAssets has created them.
        if (state == STATE_HIDDEN) return;

        // Non-modal panels dim the screen behind them, and the dimming fades with the tweens: an
        // openTween value of 0.5 gives 0.5 × 0.7 = 0.35, and a closeTween value of 0.5 gives 0.7 −
        // 0.35 = 0.35.
        if (!modal) {
            float f;
            if (state == STATE_OPENING) {
                f = openTween.value() * DIM_ALPHA;
            } else if (state == STATE_CLOSING) {
                f = DIM_ALPHA - closeTween.value() * DIM_ALPHA;
            } else {
                f = DIM_ALPHA;
            }
            SolitaireGameScreen.drawBackdrop(canvas, f);
        }

        float y = posY;
        if (state == STATE_OPENING || state == STATE_CLOSING) y += slideOffset;

        canvas.setTint(MaterialColors.BLUE_GREY_50);
        panel.draw(canvas, posX, y, width, height);

        canvas.setTint(MaterialColors.DARK_TEXT);
        // The dark strip sits 5 units inside the frame's top 200 units, so it is 190 tall and 10
        // narrower than the panel.
        float inset = 5f;
        panel.draw(canvas,
                posX + inset,
                getPanelTop() + inset,
                width - 2f * inset,
                TITLE_BAR_HEIGHT - 2f * inset);

        Paint batch = PaintFactory.createScaled(1f);
        TextMetrics measuredText = PaintFactory.metrics;
        measuredText.setText(batch, title);
        // The title's y is half the bar's spare height below the panel's top edge; for example,
        // text 60 high lands 70 below the top, which centres it in the 200-unit bar.
        float textY = posY + height + slideOffset - (TITLE_BAR_HEIGHT - measuredText.height) / 2f;
        batch.setFontColor(MaterialColors.FOREGROUND);
        batch.data.setScale(1f, 1f);
        batch.drawText(canvas, title, posX + 80f, textY);

        sprite.draw(canvas, 0.9f);

        drawContent(canvas);
    }

    public final float getCenterX() {
        // Equals posX + width / 2; for example, posX 40 and width 1000 give 540.
        return (posX + width + posX) / 2f;
    }

    /**
     * When true, a touch down outside the bounds starts closing the panel.
     */
    public boolean closeOnTouch = true;

    private static final float ANIMATION_DURATION = 0.25f;

    private static final int STATE_VISIBLE = 1;
    private static final int STATE_OPENING = 2;
    private static final int STATE_CLOSING = 3;
    private static final int STATE_HIDDEN = 4;

    private static final float BUTTON_SIZE = 120f;
    private static final float BUTTON_PADDING = 40f;
    private static final float TITLE_BAR_HEIGHT = 200f;
    private static final float DIM_ALPHA = 0.7f;

    public final SolitaireGameScreen game;
    public final boolean modal;
    public final CharSequence title;
    public final String texturePath;
    public float width;
    public float height;

    public NinePatchFrame panel;
    public Drawable sprite;

    public boolean initialized = false;
    public boolean pausedTimer;
    /**
     * The lifecycle runs HIDDEN, then OPENING (startOpen), then VISIBLE (openTween finished), then
     * CLOSING (beginClose), then HIDDEN (closeTween finished).
     */
    public int state = STATE_HIDDEN;

    public float posX;
    public float posY;
    /**
     * A vertical shift added to posY during the slide; it is negative while the panel is below its
     * resting position.
     */
    public float slideOffset;

    public DurationTween openTween;
    public SimpleTween closeTween;
    /**
     * The touch hit box, kept at the resting position by setSizeAndCenter; slideOffset is not
     * applied to it.
     */
    public Bounds bounds;

    public final PathBuilder touchHandlers = new PathBuilder();

    public PanelWidget(SolitaireGameScreen game, String title, String texturePath) {
        this(game, title, texturePath, 1000, 1000);
    }

    public PanelWidget(SolitaireGameScreen game, String title, String texturePath, int width, int height) {
        this(game, title, texturePath, width, height, false);
    }

    public PanelWidget(
            SolitaireGameScreen game,
            String title,
            String texturePath,
            int width,
            int height,
            boolean modal) {
        this.game = game;
        this.title = title;
        this.texturePath = texturePath;
        this.width = width;
        this.height = height;
        this.modal = modal;
    }

    @Override
    public void update(float deltaTime) {
        if (state == STATE_HIDDEN) return;

        // With openTween value v, the offset is (1 − v) × −Device.height(): on a 1920-high device,
        // v = 0 gives −1920 (one screen below), 0.5 gives −960 and 1 gives 0.
        if (state == STATE_OPENING) {
            openTween.update(deltaTime);
            float panelHeight = -Device.height();
            slideOffset = (1f - openTween.value()) * panelHeight;
            if (openTween.finished()) state = STATE_VISIBLE;
        }

        if (state == STATE_CLOSING) {
            closeTween.update(deltaTime);
            float panelHeight = -Device.height();
            // Closing reverses the slide: the offset moves from 0 at value 0 to −1920 at value 1
            // on the same device.
            slideOffset = panelHeight * closeTween.value();
            if (closeTween.finished()) state = STATE_HIDDEN;
        }

        // Runs every frame while the panel is not hidden, so the corner sprite follows the slide.
        updatePosition();
    }

    @Override
    public boolean handleTouch(Pointer pointer) {
        // Touches pass through only while the panel is hidden or closing; otherwise true is
        // returned even for unused touches, so they do not reach what lies beneath.
        if (state == STATE_HIDDEN || state == STATE_CLOSING) return false;

        // Action 2 is a touch down; one outside the panel closes it
        if (closeOnTouch &&
                pointer.action == 2 &&
                !bounds.containsPoint(pointer.position)) {
            beginClose();
        }
        return true;
    }

    public abstract void drawContent(Canvas canvas);

    public final float getPanelTop() {
        // The bottom of the 200-unit title bar, moved with slideOffset; for example, posY 460,
        // height 1000 and offset 0 give 1260.
        return posY + height + slideOffset - TITLE_BAR_HEIGHT;
    }

    public void beginClose() {
        // Because the state starts as HIDDEN, this guard also stops the tweens from being touched
        // before initAssets has run.
        if (state == STATE_HIDDEN || state == STATE_CLOSING) return;
        // The timer is resumed only if this panel paused it in startOpen.
        if (pausedTimer) {
            game.gameTimer.paused = false;
            pausedTimer = false;
        }
        state = STATE_CLOSING;
        // Finish the opening tween and restart the closing one
        openTween.elapsed = openTween.duration;
        closeTween.elapsed = ANIMATION_DURATION;
        closeTween.elapsed = 0f;
    }

    public void initAssets() {
        // Assets and the EventBus subscription are created once; later calls return immediately.
        if (initialized) {
            return;
        }
        this.openTween = new DurationTween(ANIMATION_DURATION);
        this.closeTween = new SimpleTween();
        // bounds must exist before setSizeAndCenter, which writes into it.
        this.bounds = new Bounds(posX, posY, width, height);
        this.panel = new NinePatchFrame(Localization.panelFrame());
        this.sprite = new Drawable(Localization.loadRegion(texturePath));
        sprite.setSize(BUTTON_SIZE, BUTTON_SIZE);

        setSizeAndCenter(width, height);

        // On each change notification the panel re-centres itself and drops any slide offset.
        EventBus.subscribe(new ChangeCallback() {

            @Override
            public void onChange() {
                onScreenChanged();
            }
        });
        initialized = true;
    }

    public void onScreenChanged() {
        slideOffset = 0f;
        setSizeAndCenter(width, height);
    }

    public final void setSizeAndCenter(float width, float height) {
        this.width = width;
        this.height = height;
        this.bounds.width = width;
        this.bounds.height = height;

        // X is the camera's x minus half the panel width, and Y is the camera's y minus half
        // the panel height. The bounds follow the same position so touch hit tests match.
        float centerX = Screen.getCenterX() - this.width / 2f;
        float centerY = ThemedComponent.camera.position.y - this.height / 2f;

        this.posX = centerX;
        this.posY = centerY;
        this.bounds.x = centerX;
        this.bounds.y = centerY;
    }

    public void startOpen() {
        // If the game timer is running, it is paused and pausedTimer records that, so beginClose
        // resumes only a pause this panel caused.
        if (state == STATE_VISIBLE || state == STATE_OPENING) return;
        if (!game.gameTimer.paused) {
            game.gameTimer.paused = true;
            pausedTimer = true;
        }
        // Must run before the tween writes below, because the tweens are created there on the
        // first open.
        initAssets();
        state = STATE_OPENING;
        // Finish the closing tween and restart the opening one
        closeTween.elapsed = ANIMATION_DURATION;
        openTween.elapsed = openTween.duration;
        openTween.elapsed = 0f;
    }

    public void updatePosition() {
        // Places the sprite 40 units in from the top-right corner; for example, posX 40 and width
        // 1000 give x = 1040 − 120 − 40 = 880.
        sprite.setPosition(posX + width - BUTTON_SIZE - BUTTON_PADDING,
                posY + height + slideOffset - BUTTON_PADDING - BUTTON_SIZE);
    }
}
