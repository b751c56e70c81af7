/*
 * Panel that shows a CardPanel of selectable backgrounds above an OK button. layoutBackground
 * fills the shared path builder, places the OK button, and creates the CardPanel on its first call
 * or resizes it on later calls. updatePosition moves the panel, its bounds and the button with
 * slideOffset. OK closes the panel and applies the background through the settings card, and every
 * close saves the shared settings first.
 */
package app.screens;

import app.cards.CardPanel;
import app.settings2.GameDependencies;
import app.ui.widgets.TextButton;
import graphics.Canvas;
import input.Pointer;
import touch.Bounds;
import layout.PathBuilder;
import solitaire.screen.SolitaireGameScreen;
import ui.menu.PanelWidget;

/*
 * Displays backgrounds to choose.
 */
public final class SelectBackgroundScreen extends PanelWidget
{
    public CardPanel backgroundPanel;

    public TextButton okButton;

    @Override
    public final void update(float delta)
    {
        if(this.state == 4)
            return;

        super.update(delta);
        this.okButton.update(delta);
    }

    @Override
    public final boolean handleTouch(Pointer pointer)
    {
        if((this.state != 4) && (this.state != 3))
        {
            // The background panel gets the first chance at the touch, and if it handles it, the
            // OK button never sees the event.
            if(this.backgroundPanel.handleTouch(pointer))
                return true;

            // Any event the OK button handles is consumed even without a click. Only a click
            // closes the panel and applies the background.
            if(this.okButton.handleEvent(pointer))
            {
                if(this.okButton.clicked)
                {
                    this.beginClose();
                    this.game.settingsCard.applyBackground();
                }
                return true;
            }
            else return super.handleTouch(pointer);
        }
        else return false;
    }

    @Override
    public final void updatePosition()
    {
        super.updatePosition();

        CardPanel panel = this.backgroundPanel;
        PathBuilder path = this.touchHandlers;

        float posX = path.left;
        float posY = path.contentTop + this.slideOffset;

        // Position and bounds are written together so that where the panel is drawn and its bounds
        // stay the same.
        panel.x = posX;
        panel.y = posY;
        Bounds boundsRect = panel.bounds;

        boundsRect.x = posX;
        boundsRect.y = posY;
        this.okButton.setPosition(posX, path.buttonTop + this.slideOffset);
    }

    private void layoutBackground()
    {
        PathBuilder path = this.touchHandlers;

        path.reset();
        path.setX(this.posX);
        // This x is taken from path.top plus 40. The columns then close at 40 inside the right
        // edge and at the right edge itself.
        path.setX(path.top + 40.0f);
        path.setX(this.posX + this.width - 40.0f);
        path.setX(this.posX + this.width);

        // Each row is derived from a path field set by the previous call: panel top minus 40, slid
        // bottom, padding plus 40, buttonTop plus 100, contentBottom plus 40.
        path.setY(this.getPanelTop() - 40.0f);
        path.setY(this.posY + this.slideOffset);
        path.setY(path.padding + 40.0f);
        path.setY(path.buttonTop + 100.0f);
        path.setY(path.contentBottom + 40.0f);

        path.finish();

        this.okButton.setPosition(path.left, path.buttonTop);
        float buttonWidth = path.right - path.left;
        this.okButton.width = buttonWidth;
        this.okButton.bounds.width = buttonWidth;
        // The 100 height matches the 100 step added above buttonTop in the path.
        this.okButton.height = 100.0f;
        this.okButton.bounds.height = 100.0f;

        CardPanel panel = this.backgroundPanel;
        // The CardPanel is built on the first layout. Later layouts resize it in place, updating
        // both its own size and its bounds.
        if(panel == null)
        {
            this.backgroundPanel = new CardPanel(path.left, path.contentTop,
                path.right - path.left, path.baseY - path.contentTop);
        }
        else
        {
            panel.x = path.left;
            panel.y = path.contentTop;
            Bounds boundsRect = panel.bounds;

            boundsRect.x = path.left;
            boundsRect.y = path.contentTop;
            float panelWidth = path.right - path.left;
            float panelHeight = path.baseY - path.contentTop;
            panel.width = panelWidth;
            panel.height = panelHeight;

            boundsRect.width = panelWidth;
            boundsRect.height = panelHeight;
        }
    }

    public SelectBackgroundScreen(SolitaireGameScreen game)
    {
        super(game, "Select Background", "settings",
            1000, 1000, true);
    }

    @Override
    public final void drawContent(Canvas canvas)
    {
        // backgroundPanel is created by layoutBackground during initAssets, so it exists before
        // any draw.
        this.backgroundPanel.draw(canvas);
        this.okButton.draw(canvas);
    }

    @Override
    public final void beginClose()
    {
        // Settings are saved before the base close runs, whichever path led to the close.
        GameDependencies.sharedSettings.save();
        super.beginClose();
    }

    @Override
    public final void initAssets()
    {
        if(!this.initialized)
        {
            super.initAssets();

            // The OK button must exist before layoutBackground, which sizes and positions it.
            this.okButton = new TextButton("OK", 1);
            this.layoutBackground();
        }
    }

    @Override
    public final void onScreenChanged()
    {
        super.onScreenChanged();
        // Sizes come from posX, width and the panel top, so the layout is rebuilt after the screen
        // changes.
        this.layoutBackground();
    }
}
