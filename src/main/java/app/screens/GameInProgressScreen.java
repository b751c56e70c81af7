/*
 * Panel telling the player that a change to the number of cards dealt applies only to the next
 * game, offering "New Deal" or "Continue". initAssets builds the message and both buttons once,
 * then layoutButtons sizes them and records rows and columns in the shared path builder
 * (touchHandlers). updatePosition reads those stored coordinates and adds slideOffset, and
 * onScreenChanged repeats the layout. New Deal closes this panel, starts a new deal through the
 * settings card and also closes the new-deal panel; Continue only closes this one.
 */
package app.screens;

import app.ui.ViewBase;
import app.ui.theme.MaterialColors;
import app.ui.widgets.TextButton;
import fonts.PaintFactory;
import graphics.Canvas;
import graphics.Paint;
import input.Pointer;
import layout.PathBuilder;
import solitaire.screen.SolitaireGameScreen;
import text.TextBlock;
import ui.menu.PanelWidget;

/*
 * Displays information as to whether they want to deal a new game or continue.
 */
public final class GameInProgressScreen extends PanelWidget
{
    public TextBlock message;

    public TextButton newDealButton;

    public TextButton continueButton;

    @Override
    public final void update(float delta)
    {
        // Returning before super.update freezes the panel and both buttons together while state is
        // 4.
        if(this.state == 4)
            return;

        super.update(delta);
        this.continueButton.update(delta);
        this.newDealButton.update(delta);
    }

    @Override
    public final boolean handleTouch(Pointer pointer)
    {
        // In states 4 and 3 the touch is not consumed, and false lets the event go elsewhere.
        if((this.state != 4) && (this.state != 3))
        {
            this.newDealButton.handleEvent(pointer);
            if(this.newDealButton.clicked)
            {
                beginClose();

                SolitaireGameScreen gameScreen = this.game;
                // Both this panel and the game's new-deal panel are told to close, so neither is
                // left open after a new deal starts.
                gameScreen.settingsCard.startNewDeal();
                gameScreen.newDealPanel.beginClose();

                return true;
            }

            this.continueButton.handleEvent(pointer);
            if(this.continueButton.clicked)
            {
                this.beginClose();
                return true;
            }

            return super.handleTouch(pointer);
        }
        else return false;
    }

    @Override
    public final void initAssets()
    {
        if(!this.initialized)
        {
            super.initAssets();

            Paint infoPaint = PaintFactory.createPaint(0.70f);
            this.message = new TextBlock("Changing the number of cards dealt will take effect when a new game is started. What would you like to do?",
                new TextBlock.Style(infoPaint, MaterialColors.BLUE_GREY_900));
            this.message.autoHeight = true;
            // relayout only runs when a layout already exists, so the autoHeight change takes
            // effect on an already laid-out block.
            if(this.message.hasLayout)
                this.message.relayout();

            this.newDealButton = new TextButton("New Deal", 1);
            this.continueButton = new TextButton("Continue");

            this.layoutButtons();
        }
    }

    @Override
    public final void updatePosition()
    {
        super.updatePosition();

        ViewBase text = this.message;
        PathBuilder path = this.touchHandlers;

        // The message is inset 20 from the path's left column. Every y also adds slideOffset, so
        // text and buttons move together with the panel's vertical offset.
        float x = path.left + 20.0f;
        float y = path.buttonTop + this.slideOffset;
        text.setPosition(x, y);

        float y2 = path.contentTop + this.slideOffset;
        // New Deal sits in the second column (secondX) and Continue in the first (left), both on
        // the same row.
        this.newDealButton.setPosition(path.secondX, y2);
        this.continueButton.setPosition(path.left, y2);
    }

    private void layoutButtons()
    {
        float buttonHeight = 200.0f;
        // Two equal buttons share the width left after three 40-unit gaps. For example, a width of
        // 1000 gives (1000 - 120) / 2 = 440 each.
        float buttonWidth = (this.width - 120.0f) / 2.0f;

        TextBlock textBlock = this.message;
        // The message is inset 40 on each side (width minus 80) and starts 40 below the panel top,
        // lowered by its own height.
        textBlock.setBounds(this.posX + 40.0f, this.getPanelTop() - 40.0f - textBlock.height, this.width - 80.0f,
            this.getPanelTop() - (this.posY + this.slideOffset) - 200.0f - 120.0f);

        PathBuilder path = this.touchHandlers;

        // Vertical steps go down from the panel top: 40 gap, message height, 40, a 200-high button
        // row, 40. Horizontal steps are 40 margin, button, 40 gap, button, then the right edge.
        // updatePosition reads the resulting fields.
        path.reset();
        path.setY(this.getPanelTop());
        path.moveDy(-40.0f);
        path.moveDy(-this.message.height);
        path.moveDy(-40.0f);
        path.moveDy(-200.0f);
        path.moveDy(-40.0f);
        path.setX(this.posX);
        path.moveDx(40.0f);
        path.moveDx(buttonWidth);
        path.moveDx(40.0f);
        path.moveDx(buttonWidth);
        path.setX(this.posX + this.width);
        path.finish();

        // Both buttons get the same size, using the 200 height that matches the 200 step in the
        // path above.
        this.newDealButton.setSize(buttonWidth, buttonHeight);
        this.continueButton.setSize(buttonWidth, buttonHeight);
    }

    public GameInProgressScreen(SolitaireGameScreen game)
    {
        super(game, "Game In Progress", "info", 1000, 680);
    }

    @Override
    public final void drawContent(Canvas canvas)
    {
        // Draw the message
        PaintFactory.createPaint(0.70f);
        this.message.draw(canvas);

        // Draw the buttons
        this.newDealButton.draw(canvas);
        this.continueButton.draw(canvas);
    }

    @Override
    public final void onScreenChanged()
    {
        super.onScreenChanged();
        // The layout depends on posX, width and the panel top, so it is rebuilt after the screen
        // changes.
        this.layoutButtons();
    }
}
