/*
 * Panel for choosing how to deal the next game: Random, Winning and Vegas, plus a fourth row
 * showing Replay, or Cancel when the current mode is Vegas. initAssets measures the note text,
 * creates the buttons with their icons and calls layoutControls. layoutControls sizes the dialog
 * to the viewport, fills the shared path builder, and sizes and anchors the buttons. update calls
 * updatePosition every frame so positions follow slideOffset. A click closes the panel and passes
 * the chosen DealType to game.startGame; Cancel only closes.
 */
package app.screens;

import modes.DealType;

import app.ui.theme.MaterialColors;
import app.ui.theme.ThemedComponent;
import app.ui.widgets.TextButton;
import assets.Localization;
import fonts.PaintFactory;
import graphics.Canvas;
import graphics.Paint;
import graphics.TextMetrics;
import input.Pointer;
import layout.PathBuilder;
import solitaire.screen.SolitaireGameScreen;
import ui.menu.PanelWidget;

/*
 * Displays options to deal a new game.
 */
public final class NewDealScreen extends PanelWidget
{
    public float noteHeight;

    public float noteWidth;

    public TextButton randomButton;

    public TextButton winningButton;

    public TextButton vegasButton;

    public TextButton replayButton;

    public TextButton cancelButton;

    @Override
    public final void update(float delta)
    {
        if(this.state == 4)
            return;

        super.update(delta);
        this.randomButton.update(delta);
        this.winningButton.update(delta);
        this.vegasButton.update(delta);
        this.replayButton.update(delta);
        this.cancelButton.update(delta);
        // Repositioning every frame keeps the buttons in step with slideOffset as it changes.
        this.updatePosition();
    }

    @Override
    public final boolean handleTouch(Pointer pointer)
    {
        if((this.state != 4) && (this.state != 3))
        {
            this.randomButton.handleEvent(pointer);

            SolitaireGameScreen game = this.game;
            int dealMode;
            // Each button receives the event only if no earlier button was clicked, so one touch
            // selects at most one deal mode.
            if(this.randomButton.clicked)
            {
                this.beginClose();
                dealMode = DealType.RANDOM;
            }
            else
            {
                this.winningButton.handleEvent(pointer);
                if(this.winningButton.clicked)
                {
                    this.beginClose();
                    dealMode = DealType.WINNING;
                }
                else
                {
                    this.vegasButton.handleEvent(pointer);
                    if(this.vegasButton.clicked)
                    {
                        this.beginClose();
                        dealMode = DealType.VEGAS;
                    }
                    else
                    {
                        // This must match the choice in drawContent. Replay is only clickable when
                        // it is drawn, and Cancel only in Vegas mode.
                        boolean showReplay = (game.gameMode != DealType.VEGAS);
                        if(showReplay)
                        {
                            this.replayButton.handleEvent(pointer);
                            if(this.replayButton.clicked)
                            {
                                this.beginClose();
                                dealMode = DealType.REPLAY;
                            }
                            else return super.handleTouch(pointer);
                        }
                        else
                        {
                            this.cancelButton.handleEvent(pointer);
                            if(this.cancelButton.clicked)
                            {
                                this.beginClose();
                                // Cancel returns before startGame, so it closes the panel without
                                // dealing.
                                return true;
                            }
                            else return super.handleTouch(pointer);
                        }
                    }
                }
            }

            game.startGame(dealMode);
            return true;
        }
        else return false;
    }

    @Override
    public final void drawContent(Canvas canvas)
    {
        this.randomButton.draw(canvas);
        this.winningButton.draw(canvas);
        this.vegasButton.draw(canvas);

        SolitaireGameScreen game = this.game;
        // Replay and Cancel share the same position, so exactly one of them is drawn in the fourth
        // row.
        if(game.gameMode == DealType.VEGAS)
        {
            this.cancelButton.draw(canvas);
        }
        else this.replayButton.draw(canvas);

        Paint paint = PaintFactory.createColoredPaint(0.5f, MaterialColors.BLUE_GREY_900);
        PathBuilder path = this.touchHandlers;

        // The note is drawn at path.textX, the x set during layout to centre it from its measured
        // width.
        float x = path.textX;
        float y = path.row6 + this.slideOffset;
        paint.drawText(canvas, "(Random deals might not be solvable)", x, y);
    }

    @Override
    public final void initAssets()
    {
        if(!this.initialized)
        {
            super.initAssets();

            Paint notePaint = PaintFactory.createPaint(0.5f);
            TextMetrics metrics = PaintFactory.metrics;
            // noteHeight must be known before layoutControls, which uses it in both the dialog
            // height and the row spacing.
            metrics.measure(notePaint, "(Random deals might not be solvable)");
            this.noteHeight = metrics.height;
            this.noteWidth = metrics.width;

            this.randomButton = new TextButton("Random", 1);
            this.randomButton.icon = Localization.getSprite("dice");

            this.winningButton = new TextButton("Winning", 1);
            this.winningButton.icon = Localization.getSprite("trophy");

            this.vegasButton = new TextButton("Vegas", 1);
            this.vegasButton.icon = Localization.getSprite("dollar");

            this.replayButton = new TextButton("Replay");
            this.replayButton.icon = Localization.getSprite("replay");

            this.cancelButton = new TextButton("Cancel");

            this.layoutControls();
        }
    }

    @Override
    public final void updatePosition()
    {
        super.updatePosition();

        PathBuilder path = this.touchHandlers;

        this.randomButton.setPosition(path.left,
            path.buttonTop + this.slideOffset);

        float posY1 = path.contentTop + this.slideOffset;
        this.winningButton.setPosition(path.left, posY1);

        float posY4 = path.row3 + this.slideOffset;
        this.vegasButton.setPosition(path.left, posY4);

        float posY6 = path.row5 + this.slideOffset;
        this.replayButton.setPosition(path.left, posY6);
        this.cancelButton.setPosition(path.left, posY6);
    }

    private void layoutControls()
    {
        // Set the dialog size
        float maxWidth = Math.min(1120.0f, ThemedComponent.camera.viewportWidth - 80.0f);
        // The dialog is at most 1120 wide and keeps 40 clear on each side of the viewport. For
        // example, a viewport 1000 wide gives 920 and buttons (920 - 120) / 2 = 400 wide.
        float buttonWidth = (maxWidth - 120.0f) / 2.0f;
        float maxHeight = Math.min(noteHeight + 1240.0f, ThemedComponent.camera.viewportHeight);
        this.setSizeAndCenter(maxWidth, maxHeight);

        // Find the spacing
        float rowHeight = 200.0f;
        // Four equal rows share the height left after 200, 240 and the note. For example,
        // noteHeight 40 with a tall viewport gives 1280 and (1280 - 200 - 240 - 40) / 4 = 200.
        // That spacing is also each button's height.
        float rowSpacing = (maxHeight - rowHeight - (rowHeight + 40.0f) - noteHeight) / 4.0f;

        // Layout the controls
        PathBuilder path = this.touchHandlers;
        path.reset();

        // Construct a path of the contents area:
        path.setX(this.posX);
        path.moveDx(40.0f);
        path.moveDx(buttonWidth);
        path.moveDx(40.0f);
        path.moveDx(buttonWidth);
        path.moveDx(40.0f);
        path.setX(this.posX + this.width);
        float textX2 = this.getCenterX() - this.noteWidth / 2.0f;
        path.setX(textX2);
        float centerX = this.getCenterX();

        TextButton button = this.winningButton;
        // When resetScale is set, the button's scale is forced to a fixed value before its label
        // is measured.
        if(button.resetScale)
            button.scale = 0.9849700033664703f;

        Paint paint;
        // The paint used matches the button's style (large for style 3, otherwise small), scaled
        // like the button, so the measured label width matches what is drawn.
        if(button.style == 3)
        {
            float scale = button.scale;
            paint = PaintFactory.createLargePaint();
            paint.transform.scale(scale, scale);
        }
        else
        {
            float scale = button.scale;
            paint = PaintFactory.createSmallPaint();
            paint.transform.scale(scale, scale);
        }

        TextMetrics metrics = PaintFactory.metrics;
        metrics.measure(paint, button.text);
        // A 150-unit span plus the Winning label width is centred on the dialog. path.centerX from
        // that setting becomes the shared horizontal anchor for the buttons.
        textX2 = centerX - (150.0f + metrics.width) / 2.0f;
        path.setX(textX2 + 150.0f);
        float buttonCenterX = path.centerX;
        path.setX(buttonCenterX - 150.0f);
        path.setY(this.getPanelTop());

        // Going down from the panel top: four rows of 40 plus rowSpacing, then 40, the note and
        // 40, ending at the slid panel bottom.
        for(int i = 0; i < 4; i++)
        {
            path.moveDy(-40.0f);
            path.moveDy(-rowSpacing);
        }

        path.moveDy(-40.0f);
        path.moveDy(-this.noteHeight);
        path.moveDy(-40.0f);
        path.setY(this.posY + this.slideOffset);

        // Set button sizes and positions
        float childHeight = rowSpacing;
        this.randomButton.setSize(path.innerRight - path.left, childHeight);
        this.winningButton.setSize(path.innerRight - path.left, childHeight);
        this.vegasButton.setSize(path.innerRight - path.left, childHeight);
        this.replayButton.setSize(path.innerRight - path.left, childHeight);
        this.cancelButton.setSize(path.innerRight - path.left, childHeight);

        textX2 = path.centerX;
        // The four deal buttons share the same anchor point taken from the path. Cancel gets no
        // anchor.
        this.randomButton.anchorX = textX2;
        this.randomButton.useAnchorX = true;
        this.winningButton.anchorX = textX2;
        this.winningButton.useAnchorX = true;
        this.vegasButton.anchorX = textX2;
        this.vegasButton.useAnchorX = true;
        this.replayButton.anchorX = textX2;
        this.replayButton.useAnchorX = true;
        float anchorY = path.centerY;
        this.randomButton.anchorY = anchorY;
        this.randomButton.useAnchorY = true;
        this.winningButton.anchorY = anchorY;
        this.winningButton.useAnchorY = true;
        this.vegasButton.anchorY = anchorY;
        this.vegasButton.useAnchorY = true;
        this.replayButton.anchorY = anchorY;
        this.replayButton.useAnchorY = true;
        // Positions are applied at once so the buttons are placed correctly before the next
        // update.
        this.updatePosition();
    }

    public NewDealScreen(SolitaireGameScreen game)
    {
        super(game, "New Deal", "new");
    }

    @Override
    public final void onScreenChanged()
    {
        super.onScreenChanged();
        // The dialog size comes from the viewport, so the whole layout is rebuilt after the screen
        // changes.
        this.layoutControls();
    }
}
