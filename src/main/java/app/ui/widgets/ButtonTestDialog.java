/*
 * Shows a test panel with three stacked text buttons, one for each style, and puts a banner
 * message on screen when one is clicked. The buttons are created and sized in initAssets, placed
 * in updatePosition, and then updated, drawn and fed touches on every frame. Those later calls
 * read the button fields, so initAssets must run before any of them. The panel's state field
 * decides whether the buttons get updates and touches.
 */
package app.ui.widgets;

import app.ui.theme.ThemedComponent;
import input.Pointer;
import graphics.Canvas;
import solitaire.screen.SolitaireGameScreen;
import ui.menu.PanelWidget;

/**
 * A dialog for test view
 */
public final class ButtonTestDialog extends PanelWidget {

    public TextButton positiveButton;
    public TextButton negativeButton;
    public TextButton standardButton;

    public ButtonTestDialog(SolitaireGameScreen gameScreen) {
        // Width is the viewport width capped at 1000 and cast to int; for example, a 1200-wide
        // viewport gives 1000. Height is a fixed 960.
        super(
                gameScreen,
                "Button Test",
                "info", (int) Math.min(
                        ThemedComponent.camera.viewportWidth,
                        1000.0F
                ),
                (int) 960.0F
        );
    }

    @Override
    public final void update(float delta) {
        // In state 4 neither the panel nor its buttons advance, so press animations freeze.
        if (this.state == 4) {
            return;
        }
        super.update(delta);
        this.negativeButton.update(delta);
        this.positiveButton.update(delta);
        this.standardButton.update(delta);
    }

    @Override
    public final boolean handleTouch(Pointer pointer) {
        // Each button must get the pointer before its clicked flag is read, because handleEvent
        // clears and sets that flag for this event only. In states 3 and 4 no button sees the
        // touch and nothing is consumed.
        if (this.state != 4 &&
                this.state != 3) {
            this.positiveButton.handleEvent(pointer);
            if (this.positiveButton.clicked) {
                this.game.messageBanner.show("Positive action", 2.0F, "NONE");
            }

            this.negativeButton.handleEvent(pointer);
            if (this.negativeButton.clicked) {
                this.game.messageBanner.show("Negative action", 2.0F, "NONE");
            }

            this.standardButton.handleEvent(pointer);
            if (this.standardButton.clicked) {
                this.game.messageBanner.show("Standard action", 2.0F, "NONE");
            }
            return super.handleTouch(pointer);
        }
        return false;
    }

    @Override
    public final void initAssets() {
        if (this.initialized) {
            return;
        }
        super.initAssets();
        this.positiveButton = new TextButton(
                "Positive", 1
        );
        this.negativeButton = new TextButton(
                "Negative", 2
        );
        this.standardButton = new TextButton("Standard");
        // Leaves a 40-unit margin on each side of the panel width; a 1000-wide panel gives
        // 920-wide buttons.
        float buttonWidth = this.width - 80.0F;
        float buttonHeight = 200.0F;
        this.positiveButton.setSize(buttonWidth, buttonHeight);
        this.negativeButton.setSize(buttonWidth, buttonHeight);
        this.standardButton.setSize(buttonWidth, buttonHeight);
    }

    @Override
    public final void updatePosition() {
        super.updatePosition();
        float left = this.posX + 40.0F;
        // The top button's bottom edge sits one button height plus a 40 margin below the panel
        // top. Each lower button is 240 further down, which is its 200 height plus a 40 gap. With
        // a panel top of 900 the rows land at 660, 420 and 180.
        float currentY = this.getPanelTop() -
                200.0F -
                40.0F;

        this.positiveButton.setPosition(left, currentY);
        this.negativeButton.setPosition(left, currentY - 240.0F);
        this.standardButton.setPosition(left, currentY - 240.0F - 240.0F);

    }

    @Override
    public final void drawContent(Canvas canvas) {
        this.positiveButton.draw(canvas);
        this.negativeButton.draw(canvas);
        this.standardButton.draw(canvas);
    }
}
