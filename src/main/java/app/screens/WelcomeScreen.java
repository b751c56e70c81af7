/*
 * Asks in a centred panel whether the player is left or right handed and stores the answer as
 * deckOnLeft. buildLayout measures the two text lines, sizes the panel and records its column and
 * row lines in touchHandlers. updatePosition and drawContent then read the resulting leftX,
 * rightX, buttonY, questionY and hintY values and add slideOffset to them. Clicking either button
 * saves the choice, starts closing and restarts the game with a winning deal.
 */
package app.screens;

import modes.DealType;

import app.settings2.GameDependencies;
import app.ui.theme.ThemedComponent;
import app.ui.theme.MaterialColors;
import app.ui.widgets.TextButton;
import graphics.Color;
import graphics.Canvas;
import graphics.Paint;
import graphics.TextMetrics;
import input.Pointer;
import solitaire.screen.SolitaireGameScreen;
import fonts.PaintFactory;
import ui.menu.PanelWidget;

public final class WelcomeScreen extends PanelWidget {
    /**
     * Both buttons are created in initAssets and are sized and placed later from the layout.
     */
    public TextButton leftButton;
    public TextButton rightButton;

    public WelcomeScreen(SolitaireGameScreen game) {
        super(game, "Welcome", "hint");
    }

    @Override
    public final void initAssets() {
        if (initialized) return;
        super.initAssets();

        leftButton = new TextButton("Left");
        rightButton = new TextButton("Right");

        // Runs after the buttons exist, because buildLayout sizes them.
        buildLayout();
    }

    @Override
    public final void onScreenChanged() {
        super.onScreenChanged();
        // The layout is rebuilt after the parent's change handling, so it uses the current
        // viewport width.
        buildLayout();
    }

    public final void buildLayout() {
        Color textColor = MaterialColors.BLUE_GREY_900;
        // The text heights must be measured first, because the panel height and the row lines
        // depend on them.
        Paint questionPaint = PaintFactory.create(0.7F, textColor);
        TextMetrics wpMetrics = PaintFactory.metrics;
        wpMetrics.measure(questionPaint, "Are you left or right handed?");
        float questionHeight = wpMetrics.height;

        Paint hintPaint = PaintFactory.create(0.5F, textColor);
        wpMetrics.measure(hintPaint, "(You can change this later in the settings)");
        float hintHeight = wpMetrics.height;

        // Width is the viewport minus 40 on each side, capped at 1120; the 120 removed leaves room
        // for three 40 gaps. Example: a viewport of 800 gives a panel of 720 and buttons 300 wide
        // each.
        float panelWidth = Math.min(1120.0F, ThemedComponent.camera.viewportWidth - 80.0F);
        float buttonWidth = (panelWidth - 120.0F) / 2.0F;
        // Height is 560 plus the two measured text heights; with text 50 and 30 tall, that gives
        // 640.
        setSizeAndCenter(panelWidth, 560.0F + questionHeight + hintHeight);
        closeOnTouch = false;

        // column lines: margin, left button, gap, right button, margin
        touchHandlers.begin();
        // Column lines run from the panel's left edge posX to its right edge posX + width; the
        // lines in between step by 40 and buttonWidth, each measured from the previous one.
        touchHandlers.pointX(posX);
        touchHandlers.pointX(touchHandlers.lastX + 40.0F);
        touchHandlers.pointX(touchHandlers.lastX + buttonWidth);
        touchHandlers.pointX(touchHandlers.lastX + 40.0F);
        touchHandlers.pointX(touchHandlers.lastX + buttonWidth);
        touchHandlers.pointX(posX + width);

        // row lines from the top: question, buttons, hint
        touchHandlers.pointY(getPanelTop());
        // Each row line steps down from the one before, using lastY: a 40 gap, the question
        // height, a gap, the 200-high buttons, a gap, the hint height and a final gap.
        touchHandlers.pointY(touchHandlers.lastY - 40.0F);
        touchHandlers.pointY(touchHandlers.lastY - questionHeight);
        touchHandlers.pointY(touchHandlers.lastY - 40.0F);
        touchHandlers.pointY(touchHandlers.lastY - 200.0F);
        touchHandlers.pointY(touchHandlers.lastY - 40.0F);
        touchHandlers.pointY(touchHandlers.lastY - hintHeight);
        touchHandlers.pointY(touchHandlers.lastY - 40.0F);
        touchHandlers.end();

        leftButton.setSize(buttonWidth, 200.0F);
        rightButton.setSize(buttonWidth, 200.0F);
    }

    @Override
    public final void drawContent(Canvas canvas) {
        leftButton.draw(canvas);
        rightButton.draw(canvas);

        Paint questionPaint = PaintFactory.create(0.7F, MaterialColors.BLUE_GREY_900);
        TextMetrics metrics = PaintFactory.metrics;
        metrics.measure(questionPaint, "Are you left or right handed?");
        // The text is centred by starting half its measured width left of the panel centre and
        // follows the panel's slide offset.
        questionPaint.drawText(canvas, metrics, getCenterX() - metrics.width / 2.0F, touchHandlers.questionY + slideOffset);

        Paint hintPaint = PaintFactory.create(0.5F, MaterialColors.BLUE_GREY_900);
        metrics.measure(hintPaint, "(You can change this later in the settings)");
        hintPaint.drawText(canvas, metrics, getCenterX() - metrics.width / 2.0F, touchHandlers.hintY + slideOffset);
    }

    @Override
    public final void updatePosition() {
        super.updatePosition();
        // Adding slideOffset makes the buttons move with the panel while it slides.
        leftButton.setPosition(touchHandlers.leftX, touchHandlers.buttonY + slideOffset);
        rightButton.setPosition(touchHandlers.rightX, touchHandlers.buttonY + slideOffset);
    }

    @Override
    public final void update(float elapsed) {
        if (state == 4) return;
        super.update(elapsed);
        leftButton.update(elapsed);
        rightButton.update(elapsed);
    }

    @Override
    public final boolean handleTouch(Pointer event) {
        if (state == 4 || state == 3) return false;

        // Both buttons are offered each event; for a click, the setting is saved before closing
        // begins and the game restarts.
        if (leftButton.handleEvent(event)) {
            if (leftButton.clicked) {
                GameDependencies.sharedSettings.deckOnLeft = true;
                GameDependencies.sharedSettings.save();
                beginClose();
                game.restartGame(DealType.WINNING);
            }
        }
        if (rightButton.handleEvent(event)) {
            if (rightButton.clicked) {
                GameDependencies.sharedSettings.deckOnLeft = false;
                GameDependencies.sharedSettings.save();
                beginClose();
                game.restartGame(DealType.WINNING);
            }
        }
        // The parent also receives every touch, whether or not a button handled it.
        return super.handleTouch(event);
    }
}
