/*
 * Rating prompt panel with Rate, Later and Never buttons, a message, two sliding arrow icons and a
 * "Thanks for your support!" line. initAssets creates a looping tween, the icon, the text and the
 * buttons with their callbacks, then layoutPanels fills the shared path builder. updatePosition
 * and drawContent read coordinates from it each frame. Rate and Never store leftFeedback and save;
 * Later only closes. Every close goes through beginClose, which resets winsUntilFeedback to 3,
 * saves, and starts the dealer when the stock holds 52 cards.
 */
package app.screens;

import ads.consent.StoreLauncher;
import anim.Tween;
import app.settings2.GameDependencies;
import app.settings2.GameSettings;
import app.ui.theme.MaterialColors;
import app.ui.widgets.TextButton;
import assets.Localization;
import api.ChangeCallback;
import dealing.Dealer;
import fonts.PaintFactory;
import graphics.Color;
import graphics.Canvas;
import graphics.Layer;
import graphics.Paint;
import graphics.Sprite;
import graphics.TextMetrics;
import input.Pointer;
import layout.PathBuilder;
import solitaire.screen.SolitaireGameScreen;
import text.TextBlock;
import ui.menu.PanelWidget;

/*
 * Asks the player to rate the game.
 */
public final class LikeSolitaireScreen extends PanelWidget
{
    public Tween pulseAnimation;

    public TextBlock messageText;

    public TextButton rateButton;

    public TextButton laterButton;

    public TextButton neverButton;

    public float thanksHeight;

    public float thanksWidth;

    public Sprite.SpriteSource backArrowIcon;

    public int iconWidth;

    public int iconHeight;

    @Override
    public final void update(float delta)
    {
        if(this.state == 4)
            return;

        super.update(delta);
        this.rateButton.update(delta);
        this.laterButton.update(delta);
        this.neverButton.update(delta);
        this.pulseAnimation.update(delta);

        // Resetting elapsed once the tween finishes makes the pulse loop forever instead of
        // stopping at its end value.
        if(this.pulseAnimation.isFinished())
            this.pulseAnimation.elapsed = 0.0f;
    }

    @Override
    public final boolean handleTouch(Pointer pointer)
    {
        if((this.state != 4) && (this.state != 3))
        {
            // Button actions run in their ChangeCallbacks. Any button that reports handling the
            // event consumes the touch, checked in the order Never, Later, Rate.
            if(this.neverButton.handleEvent(pointer))
                return true;

            if(this.laterButton.handleEvent(pointer))
                return true;

            if(this.rateButton.handleEvent(pointer))
                return true;

            return super.handleTouch(pointer);
        }
        else return false;
    }

    @Override
    public final void draw(Canvas canvas)
    {
        if(this.state == 4)
            return;

        super.draw(canvas);
    }

    @Override
    public final void drawContent(Canvas canvas)
    {
        Color textColor = MaterialColors.BLUE_GREY_900;
        canvas.setColor(textColor);

        // Values above 0.5 are mirrored, so the factor rises from 0 to 0.5 and falls back to 0.
        // For example, 0.8 becomes 0.2. It scales how far each arrow travels horizontally.
        float opacity = this.pulseAnimation.getValue();
        if(opacity > 0.5f)
            opacity = 1.0f - this.pulseAnimation.getValue();

        float iconY1 = (this.touchHandlers.contentBottom + this.touchHandlers.contentTop) / 2.0f -
            this.iconHeight / 2.0f + this.slideOffset;
        // The first arrow is drawn with a negative width and moves inward from the left side as
        // the factor grows.
        canvas.drawSprite(this.backArrowIcon, this.touchHandlers.top + 20.0f + this.iconWidth + (this.touchHandlers.right - this.touchHandlers.top - this.iconWidth) * opacity,
            iconY1, -this.iconWidth, this.iconHeight);
        Layer icon = this.backArrowIcon;
        // iconY1 holds an x coordinate here. It moves the second arrow the opposite way from
        // textX, drawn at the sprite's own size.
        iconY1 = this.touchHandlers.textX - 20.0f - this.iconWidth - (this.touchHandlers.right - this.touchHandlers.top - this.iconWidth) * opacity;
        float iconY2 = (this.touchHandlers.contentBottom + this.touchHandlers.contentTop) / 2.0f -
            this.iconHeight / 2.0f + this.slideOffset;
        canvas.drawSprite(icon, iconY1, iconY2, icon.width, icon.height);
        Paint textPaint = PaintFactory.createColoredPaint(0.7f, textColor);

        this.messageText.draw(canvas);

        this.neverButton.draw(canvas);
        this.laterButton.draw(canvas);
        this.rateButton.draw(canvas);

        textPaint.transform.scale(0.5f, 0.5f);
        // The thanks line is centred horizontally from its measured width, and vertically at the
        // midpoint of row4 and row5 offset by half its height.
        iconY1 = this.getCenterX() - this.thanksWidth / 2.0f;
        iconY2 = (this.touchHandlers.row4 + this.touchHandlers.row5) / 2.0f;
        float iconY3 = this.thanksHeight / 2.0f + iconY2 + this.slideOffset;
        textPaint.drawText(canvas, "Thanks for your support!", iconY1, iconY3);
    }

    @Override
    public final void initAssets()
    {
        if(!this.initialized)
        {
            super.initAssets();

            this.pulseAnimation = new Tween(1.0f);
            this.backArrowIcon = Localization.getSprite("icon_back_arrow");
            this.iconWidth = this.backArrowIcon.width;
            this.iconHeight = this.backArrowIcon.height;

            this.messageText = new TextBlock("Thank you for playing Solitaire, we really hope you are enjoying it!\n\nPlease take a moment to rate us.",
                new TextBlock.Style(PaintFactory.createPaint(0.7f), MaterialColors.BLUE_GREY_900));

            this.rateButton = new TextButton("Rate Solitaire", new ChangeCallback()
            {
                @Override
                public void onChange()
                {
                    // Setting leftFeedback and saving before opening the store keeps the choice
                    // recorded even if leaving the app interrupts the rest.
                    GameSettings settings = GameDependencies.sharedSettings;
                    settings.leftFeedback = true;
                    settings.save();

                    StoreLauncher link = (StoreLauncher) LikeSolitaireScreen.this.game.game.storeLauncher;
                    link.openStorePage();
                    LikeSolitaireScreen.this.beginClose();
                }
            });

            this.rateButton.setStyle(1);
            this.neverButton = new TextButton("Never", new ChangeCallback()
            {
                @Override
                public void onChange()
                {
                    // Never records leftFeedback like Rate does, but does not open the store.
                    GameSettings settings = GameDependencies.sharedSettings;
                    settings.leftFeedback = true;
                    settings.save();

                    LikeSolitaireScreen.this.beginClose();
                }
            });

            this.laterButton = new TextButton("Later", new ChangeCallback()
            {
                @Override
                public void onChange()
                {
                    // Later changes no setting of its own. Only the reset in beginClose applies.
                    LikeSolitaireScreen.this.beginClose();
                }
            });
            // layoutPanels sizes the buttons, so it must run after all three are created.
            this.layoutPanels();
        }
    }

    @Override
    public final void updatePosition()
    {
        super.updatePosition();

        TextBlock text = this.messageText;
        PathBuilder path = this.touchHandlers;

        // Rate and Never share the right column. Later sits at innerRight on the same row3 as
        // Never.
        float posX1 = path.left;
        float y = path.buttonTop + this.slideOffset;
        text.setPosition(posX1, y);

        posX1 = path.right;
        y = path.contentTop + this.slideOffset;
        this.rateButton.setPosition(posX1, y);

        posX1 = path.right;
        y = path.row3 + this.slideOffset;
        this.neverButton.setPosition(posX1, y);

        posX1 = path.innerRight;
        float y2 = path.row3 + this.slideOffset;
        this.laterButton.setPosition(posX1, y2);
    }

    private void layoutPanels()
    {
        // Layout the controls
        float width2 = (this.width - 120.0f - 200.0f) / 2.0f;

        PathBuilder path = this.touchHandlers;
        path.reset();
        // Construct a path of the contents area:
        path.setX(this.posX);
        path.moveDx(40.0f);
        path.moveDx(100.0f);
        path.moveDx(width2);
        path.moveDx(40.0f);
        path.moveDx(width2);
        path.moveDx(100.0f);
        path.moveDx(40.0f);
        path.setX(this.posX + this.width);

        Paint textPaint = PaintFactory.createPaint(0.7f);
        this.messageText.setBounds(path.left, this.getPanelTop(), path.anchorY - path.left, this.getPanelTop() - (this.posY + this.slideOffset));
        this.messageText.setGravity(1);
        this.messageText.autoHeight = true;
        if(this.messageText.hasLayout)
            this.messageText.relayout();

        // The measured height replaces the autoHeight result when they differ, because the
        // vertical path below subtracts messageText.height.
        float textHeight = this.messageText.measureHeight();
        TextBlock text = this.messageText;
        if(text.height != textHeight)
        {
            text.height = textHeight;
            text.relayout();
        }

        textPaint = PaintFactory.createPaint(0.5f);
        TextMetrics metrics = PaintFactory.metrics;
        // The thanks text is measured once here with a 0.5 paint. drawContent uses the stored
        // width and height for centring.
        metrics.measure(textPaint, "Thanks for your support!");
        this.thanksHeight = metrics.height;
        this.thanksWidth = metrics.width;

        // Going down from the panel top: 40, message, 40, 200, 40, 100, 40, thanks height, 40.
        // These steps give the rows for the Rate button, the Never and Later row, and the thanks
        // line.
        path.setY(this.getPanelTop());
        path.moveDy(-40.0f);
        LayoutHelper.pushValues(path, -this.messageText.height, -40.0f, -200.0f, -40.0f);
        path.moveDy(-100.0f);
        path.moveDy(-40.0f);
        path.moveDy(-this.thanksHeight);
        path.moveDy(-40.0f);

        this.rateButton.setSize(path.anchorX - path.right, path.contentBottom - path.contentTop);
        this.neverButton.setSize(path.secondX - path.right, path.rightEdge - path.row3);
        this.laterButton.setSize(path.anchorX - path.innerRight, path.rightEdge - path.row3);
    }

    public LikeSolitaireScreen(SolitaireGameScreen game)
    {
        super(game, "Do you like Solitaire?", "hint", 1000, 962);
    }

    @Override
    public final void beginClose()
    {
        // The reset to 3 wins and the save happen on every close, whichever button caused it.
        super.beginClose();

        GameSettings settings = GameDependencies.sharedSettings;
        settings.winsUntilFeedback = 3;
        settings.save();

        SolitaireGameScreen game = this.game;
        // The dealer is started only when the stock holds 52 cards, disabling screen input first
        // and leaving the dealer in state 3.
        if(game.stock.cards.size == 52)
        {
            Dealer dealer = game.dealer;
            dealer.state = 2;
            dealer.screen.inputEnabled = false;
            dealer.start();
            dealer.state = 3;
        }
    }

    @Override
    public final void onScreenChanged()
    {
        super.onScreenChanged();
        // The layout uses posX, width and the panel top, so it is rebuilt after the screen
        // changes.
        this.layoutPanels();
    }
}
