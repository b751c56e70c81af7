/*
 * Card that shows the Klondike rules in a scrollable text area under a title holding the app
 * version, plus a button that opens the store page. buildTitle reads the version name once through
 * the Android PackageManager and caches it in a field of the consent data. layoutContent positions
 * the button and text from the shared path builder and replaces scrollArea with a new
 * AnimatedPanel sized to the text. update re-runs that layout every frame while state is 2 or 3,
 * and otherwise only until laidOut is set; startOpen clears laidOut. drawContent repositions the
 * text by the scroll offset on each draw.
 */
package app.screens;

import ads.consent.ConsentDataBuilder;
import ads.consent.StoreLauncher;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import app.ui.theme.MaterialColors;
import app.ui.widgets.TextButton;
import assets.Localization;
import fonts.PaintFactory;
import graphics.Texture;
import graphics.Canvas;
import input.Pointer;
import layout.PathBuilder;
import panels.AnimatedPanel;
import solitaire.screen.SolitaireGameScreen;
import text.TextBlock;
import ui.menu.TitledCard;

public final class InfoScreen extends TitledCard
{
    public TextBlock infoText;

    public TextButton rateButton;

    public AnimatedPanel scrollArea;

    public boolean laidOut;

    private static String buildTitle(SolitaireGameScreen game)
    {
        StringBuilder result = new StringBuilder();
        result.append("Solitaire v");

        ConsentDataBuilder consent = game.game.consentData;
        Object activityContext = consent.activityContext;
        // The package lookup runs only while the cached field is null. If it throws, the exception
        // is ignored, the field stays null and the lookup is tried again on the next call.
        if(consent.personalizedFlags == null)
        {
            try
            {
                Activity activity = (Activity) activityContext;
                PackageManager packageManager = activity.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
                consent.personalizedFlags = packageInfo.versionName;
            }
            catch(Exception exception)
            {
            }
        }
        result.append(consent.personalizedFlags);

        return result.toString();
    }

    private void layoutContent()
    {
        float left = 0.0f;
        float top = 0.0f;
        float width = left + this.screenWidth;

        PathBuilder path = this.touchHandlers;
        // Columns run 0, 40, mid-width minus 20, plus 40, width minus 40, width. Rows run 0, 40,
        // 240, 280, panel top minus 40, panel top.
        path.reset();
        path.setX(left);
        path.moveDx(40.0f);
        path.setX((width - left) / 2.0f - 20.0f);
        path.moveDx(40.0f);
        path.setX(width - 40.0f);
        path.setX(width);
        path.setY(top);
        path.moveDy(40.0f);
        path.moveDy(200.0f);
        path.moveDy(40.0f);
        path.setY(this.getPanelTop() - 40.0f);
        path.setY(this.getPanelTop());

        // The rate button fills the space between path fields, and its height is the distance from
        // the padding row to the button row.
        this.rateButton.setSize(path.innerRight - path.left, path.buttonTop - path.padding);
        this.rateButton.setPosition(path.left, path.padding);
        // Info label

        float textY = path.contentBottom;
        this.infoText.setBounds(path.left, textY, path.innerRight - path.left,
            this.getContentY());
        this.infoText.setGravity(8);
        this.infoText.autoHeight = true;
        if(this.infoText.hasLayout)
            this.infoText.relayout();

        // Some text heights are set by autoHeight. If the measured height differs, it is written
        // back and laid out again so scrolling uses the real height.
        float textHeight = this.infoText.measureHeight();
        if(this.infoText.height != textHeight)
        {
            this.infoText.height = textHeight;
            this.infoText.relayout();
        }

        // The panel gets the visible height and a scroll range equal to the text height minus that
        // height. A new panel is built on every call, so the previous panel's scroll position is
        // not carried over.
        float scrollAreaHeight = path.rightEdge - path.contentBottom;
        this.scrollArea = new AnimatedPanel(path.contentBottom, this.screenWidth, scrollAreaHeight,
            this.infoText.height - scrollAreaHeight);
    }

    public InfoScreen(SolitaireGameScreen game)
    {
        super(game, buildTitle(game), "info");
    }

    @Override
    public final void update(float delta)
    {
        if(this.state == 4)
            return;

        super.update(delta);
        this.scrollArea.update(delta);
        this.rateButton.update(delta);

        // While state is 2 or 3 the content is laid out every frame. In other states it is laid
        // out once after each startOpen.
        int screenState = this.state;
        if(screenState == 2 || screenState == 3)
        {
            this.layoutContent();
            this.laidOut = true;
        }
        else if(!this.laidOut)
        {
            this.layoutContent();
            this.laidOut = true;
        }
    }

    @Override
    public final boolean handleTouch(Pointer pointer)
    {
        if((this.state != 4) && (this.state != 3))
        {
            // The scroll area and the rate button both see every pointer event before the click
            // check, so dragging and pressing can happen in the same touch.
            this.scrollArea.handleTouch(pointer);
            this.rateButton.handleEvent(pointer);

            if(this.rateButton.clicked)
            {
                StoreLauncher link = (StoreLauncher) this.game.game.storeLauncher;
                link.openStorePage();
                return true;
            }
            else return super.handleTouch(pointer);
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
        // Ensure the scroll area offset is applied
        TextBlock text = this.infoText;
        PathBuilder path = this.touchHandlers;

        float textX = path.left;
        // The text top stays at contentTop, shifted by the current scroll offset.
        float textY = path.contentTop - text.height + scrollArea.getScrollOffset();
        text.setPosition(textX, textY);

        this.infoText.draw(canvas);

        path = this.touchHandlers;
        // The scroll range is the measured text height minus the visible span, plus a 40 margin.
        // For example, 1500 - 1000 + 40 gives 540.
        this.scrollArea.setContentHeight(this.infoText.measureHeight() -
            (path.contentTop - path.contentBottom) + 40.0f);

        // Draw the logo area background
        canvas.setColor(MaterialColors.DARK_TEXT);

        Texture logo = Localization.getTexture();
        float y = path.baseY;
        canvas.drawTexture(logo, path.top, y,
            this.screenWidth, path.contentBottom - y);

        this.rateButton.draw(canvas);
        this.scrollArea.draw(canvas);
    }

    @Override
    public final void onScreenChanged()
    {
        // layout runs before layoutContent so that the panel top used by the path reflects the new
        // screen.
        this.layout();
        this.layoutContent();
    }

    @Override
    public final void startOpen()
    {
        super.startOpen();
        // The current scroll area is reset to offset 0, and clearing laidOut makes the next update
        // rebuild the layout.
        this.scrollArea.scrollOffset = 0.0f;
        this.laidOut = false;
    }

    @Override
    public final void initAssets()
    {
        if(!this.initialized)
        {
            super.initAssets();

            this.rateButton = new TextButton("Rate Solitaire");
            this.infoText = new TextBlock("The object of Klondike Solitaire is to move all the cards to the foundation piles (marked with an A).\n\n"
                + "Cards in each foundation pile must be of the same suit, and must be placed in ascending order, i.e. A, 2, 3, 4, 5, 6, 7, 8, 9, 10, J, Q, K.\n\n"
                + "Cards are dealt from the deck to the waste pile either one, two or three cards at a time (configurable via the settings).\n\n"
                + "From the waste pile, cards can be moved either to a tableau pile, or directly to a foundation pile. \n\n"
                + "Face up cards in a tableau pile must alternate in color, and be in descending order. This forms a card sequence in that column which can be moved as a group.\n\n"
                + "Only a King can be moved to an empty tableau column.", new TextBlock.Style(PaintFactory.createPaint(1.0f), MaterialColors.BLUE_GREY_900));
            // layoutContent reads rateButton and infoText, so it must run after both are created.
            this.layoutContent();
        }
    }
}
