/*
 * Checks assets and their drawn layout through AppDriver. It covers lookups of the atlas, sounds
 * and named regions in the asset manager, and card face and back names over every design. It also
 * covers the status line's placement and redraw, the pile grid in both orientations and all deck
 * settings, and the wrapping of text blocks. Positions come from AppDriver.shown in view pixels,
 * and edges are compared with half- or one-pixel tolerances.
 */
package assets;

import static org.junit.Assert.*;

import app.cards.PlayingCard;
import app.core.Globals;
import app.layout.BoardLayout;
import app.settings2.GameDependencies;
import app.settings2.GameSettings;
import app.ui.theme.ThemedComponent;
import audio.Sound;
import com.zensarex.solitairefree.android.AppDriver;
import com.zensarex.solitairefree.android.AppDriver.Shown;
import fonts.PaintFactory;
import graphics.Layer;
import graphics.Sprite;
import graphics.TextMetrics;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import text.TextBlock;

@RunWith(RobolectricTestRunner.class)
public class GraphicsTest {
    private static final String[] NAMED = {"foundation_placeholder", "stock_placeholder", "stock_placeholder_cross",
        "stock_placeholder_up", "tableau_placeholder", "waste_placeholder", "horizontal_divider", "dice_light",
        "trophy_light", "dollar_light", "dice", "trophy", "dollar", "replay", "icon_back_arrow", "menu", "info",
        "stats", "settings", "new", "hint", "undo", "redo", "soundon", "soundoff"};

    @Before
    public void fresh() throws Exception {
        AppDriver.freshProcess();
    }

    /** Launch, answer the welcome panel ("Right") and let the Winning deal settle. */
    private static AppDriver board() throws Exception {
        AppDriver app = AppDriver.launch();
        app.waitSeconds(1);
        app.tapOn("Right");
        app.waitSeconds(3);
        return app;
    }

    private static List<Shown> all(AppDriver app, String name) {
        List<Shown> list = new ArrayList<>();
        for (Shown s : app.shown()) {
            // Matches by prefix and keeps draw order, which later checks rely on when they index
            // pieces of a frame or piles in a row.
            if (s.name != null && s.name.startsWith(name)) list.add(s);
        }
        return list;
    }

    @Test
    public void atlasRegionsTexturesAndSoundsLoadThroughTheAssetManager() throws Exception {
        AppDriver app = AppDriver.launch();
        app.waitSeconds(1);
        Sprite atlas = ThemedComponent.renderer.get("atlas/1024/Solitaire.atlas", Sprite.class);
        // assertSame shows that the literal atlas path and Globals.atlasPath reach one loaded
        // instance.
        assertSame(atlas, ThemedComponent.renderer.get(Globals.atlasPath, Sprite.class));
        for (String sound : new String[] {"dealfromstock", "dealnewgame", "movetofoundation", "pickupcard",
                "putdowncard", "win"}) {
            assertNotNull(ThemedComponent.renderer.get("sounds/" + sound + ".ogg", Sound.class));
        }
        for (String name : NAMED) {
            assertEquals(name, Localization.sprite(name).name);
        }
        for (Layer frame : new Layer[] {Localization.panelFrame(), Localization.defaultTexture(),
                Localization.defaultSource(), Localization.current(), Localization.cardBack()}) {
            assertTrue("nine-patch source under 128 units: " + frame, frame.width >= 128 && frame.height >= 128);
        }
        Layer divider = Localization.sprite("horizontal_divider");
        assertTrue("divider slices need 123x49: " + divider, divider.width >= 123 && divider.height >= 49);
        assertNotNull(Localization.whitePixel());
        assertNotNull(Localization.blankRegion());
        assertNotNull(Localization.background());
        assertTrue(Localization.getTexture().getWidth() > 0);
        // A region missing from the atlas must throw IllegalArgumentException with its name in the
        // message.
        try {
            Localization.sprite("no_such_region");
            fail("a missing region must not pass quietly");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("no_such_region"));
        }
        assertNotNull(app.find("textures/background-texture.png"));
        assertEquals(7, all(app, "tableau_placeholder").size());
        // Only the first nine pieces of each frame are checked, in draw order, as one
        // three-by-three grid.
        assertTiles(all(app, "panel_frame").subList(0, 9));
        assertTiles(all(app, "button_frame").subList(0, 9));
    }

    /** A nine-patch frame: rows top to bottom, pieces edge to edge, four equal corners. */
    private static void assertTiles(List<Shown> p) {
        // Piece i sits in column i % 3 and row i / 3. For example, piece 4 must start where piece
        // 3 ends horizontally and where piece 1 ends vertically, within one pixel.
        for (int i = 1; i < 9; i++) {
            Shown s = p.get(i);
            if (i % 3 > 0) assertEquals(s.toString(), p.get(i - 1).left + p.get(i - 1).width, s.left, 1);
            if (i >= 3) assertEquals(s.toString(), p.get(i - 3).top + p.get(i - 3).height, s.top, 1);
        }
        // Pieces 0, 2, 6 and 8 are the corners, so all four must share width and height within
        // half a pixel.
        for (int corner : new int[] {2, 6, 8}) {
            assertEquals(p.get(0).width, p.get(corner).width, 0.5f);
            assertEquals(p.get(0).height, p.get(corner).height, 0.5f);
        }
    }

    @Test
    public void everyCardDesignFindsItsFacesAndBacksInTheAtlas() throws Exception {
        AppDriver.launch();
        GameSettings settings = GameDependencies.sharedSettings;
        Set<String> faces = new HashSet<>();
        // Four designs, with and without pictures, over 52 cards make 416 lookups. The set keeps
        // only distinct names, and the 224 asserted below means some combinations share images.
        for (int design = 1; design <= 4; design++) {
            for (boolean pictures : new boolean[] {false, true}) {
                settings.cardFrontDesign = design;
                settings.showCardFaces = pictures;
                for (int suit = 1; suit <= 4; suit++) {
                    for (int rank = 1; rank <= 13; rank++) {
                        String name = PlayingCard.cardImage(rank, suit).name;
                        // The name must end in the rank, then the suit's letter from "cdhs" taken
                        // at suit - 1, then "_pic" for ranks 11 to 13 with pictures; rank 12 of
                        // suit 2 becomes "12d_pic".
                        assertTrue(name, name.endsWith(rank + "cdhs".substring(suit - 1, suit) + (pictures && rank > 10 ? "_pic" : "")));
                        faces.add(name);
                    }
                }
            }
        }
        assertEquals(224, faces.size());
        assertTrue(faces.containsAll(Arrays.asList("card_1c", "card_13d", "card_12h_pic", "card_dark_alternative_12h_pic",
            "card_dark_alternative_1d", "card_dark_12s_pic", "card_dark_5h", "card_classic_1c", "card_classic_13s_pic")));
        Set<String> backs = new HashSet<>();
        // Backs 1 to 32 must all differ, and cardFace must return the very object cardSprite gives
        // for the same number.
        for (int design = 1; design <= 32; design++) {
            backs.add(Localization.cardSprite(design).name);
            assertSame(Localization.cardSprite(design), Localization.cardFace(design));
        }
        assertEquals(32, backs.size());
        assertTrue(Collections.disjoint(faces, backs));
    }

    @Test
    public void statusLineIsMeasuredAndRedrawnAfterATapOnTheStock() throws Exception {
        AppDriver app = board();
        // find matches by substring, so "Moves: " picks up the counter whatever its number.
        Shown moves = app.find("Moves: ");
        assertEquals("Moves: 0", moves.name);
        Shown time = app.find("0:00");
        Shown score = app.find("Score: 0");
        List<Shown> divider = all(app, "horizontal_divider");
        Shown first = divider.get(0);
        Shown last = divider.get(divider.size() - 1);
        float width = app.activity.graphics.width;
        // The counters span the divider: moves starts at its first piece's left edge, the time
        // ends at its last piece's right edge, and the score is centred on the view width.
        assertEquals(first.left, moves.left, 1);
        assertEquals(last.left + last.width, time.left + time.width, 1);
        assertEquals(width / 2, score.centerX(), 1);
        assertEquals(moves.top, time.top, 0.5f);
        assertEquals(moves.height, score.height, 0.5f);
        Shown pile = app.find("waste_placeholder");
        assertTrue("status line overlaps the piles", moves.top + moves.height <= pile.top);

        // A tap on the stock turns one card onto the waste and counts as one move. The Moves text
        // must grow without moving its left edge.
        app.tapOn("stock_placeholder");
        app.waitSeconds(1);
        assertEquals("Moves: 1", app.find("Moves: ").name);
        assertEquals(moves.left, app.find("Moves: ").left, 0.5f);
        PlayingCard top = app.game().waste.cards.peek();
        assertTrue(top.faceUp);
        Shown card = app.find(top.faceUpImage.name);
        assertNotNull("the drawn card's face is not shown: " + app.shown(), card);
        assertTrue(card.centerX() > pile.left && card.centerX() < pile.left + pile.width);
    }

    @Test
    public void boardGridPlacesPilesInOrderWithoutOverlapInEveryLayout() throws Exception {
        AppDriver app = board();
        GameSettings settings = GameDependencies.sharedSettings;
        for (int[] view : new int[][] {{1080, 1920}, {1920, 1080}}) {
            // Resizing the surface to portrait and then landscape, with two deck positions and
            // both sides each, runs eight layouts. BoardLayout.layout is called directly after
            // each settings change.
            app.activity.graphics.onSurfaceChanged(null, view[0], view[1]);
            for (int position = 1; position <= 2; position++) {
                for (boolean left : new boolean[] {false, true}) {
                    settings.deckOnTopOrSide = position;
                    settings.deckOnLeft = left;
                    BoardLayout.layout(app.game());
                    app.waitSeconds(1);
                    String where = view[0] + "x" + view[1] + " position " + position + " left " + left;
                    List<Shown> piles = new ArrayList<>();
                    piles.addAll(all(app, "waste_placeholder"));
                    piles.addAll(all(app, "stock_placeholder"));
                    List<Shown> tableau = all(app, "tableau_placeholder");
                    List<Shown> foundations = all(app, "foundation_placeholder");
                    piles.addAll(tableau);
                    piles.addAll(foundations);
                    // The 13 piles are one waste, one stock, seven tableau and four foundations.
                    // The prefix match on "stock_placeholder" would also take any longer-named
                    // variant drawn, which this count rules out.
                    assertEquals(where, 13, piles.size());
                    for (int i = 0; i < piles.size(); i++) {
                        Shown a = piles.get(i);
                        // Half a pixel of slack on every edge allows for rounding in the camera
                        // transform.
                        assertTrue(where + " off screen: " + a, a.left >= -0.5f && a.top >= -0.5f
                            && a.left + a.width <= view[0] + 0.5f && a.top + a.height <= view[1] + 0.5f);
                        for (int j = i + 1; j < piles.size(); j++) {
                            Shown b = piles.get(j);
                            // Two boxes are apart when one lies wholly left of, right of, above or
                            // below the other; shared edges count as apart.
                            boolean apart = a.left + a.width <= b.left + 0.5f || b.left + b.width <= a.left + 0.5f
                                || a.top + a.height <= b.top + 0.5f || b.top + b.height <= a.top + 0.5f;
                            assertTrue(where + " overlap: " + a + " / " + b, apart);
                        }
                    }
                    // Tableau columns share one top and run left to right in draw order.
                    for (int i = 1; i < 7; i++) {
                        assertEquals(where, tableau.get(0).top, tableau.get(i).top, 0.5f);
                        assertTrue(where, tableau.get(i).left > tableau.get(i - 1).left);
                    }
                    for (int i = 1; i < 4; i++) {
                        Shown a = foundations.get(i - 1);
                        Shown b = foundations.get(i);
                        // Each foundation follows the one before either in the same row, further
                        // right, or in the same column, further down.
                        assertTrue(where + " foundations out of order", Math.abs(a.top - b.top) < 0.5f
                            ? b.left > a.left : Math.abs(a.left - b.left) < 0.5f && b.top > a.top);
                    }
                    // Index 1 is the stock because exactly one waste and then one stock were added
                    // first. Its centre lies in the left half just when deckOnLeft is set.
                    Shown stock = piles.get(1);
                    assertEquals(where + " stock side", left, stock.centerX() < view[0] / 2f);
                }
            }
        }
    }

    @Test
    public void infoCardWrapsTheRulesInsideTheCardAndRewrapsOnRotation() throws Exception {
        AppDriver app = board();
        app.tapOn("menu");
        app.waitSeconds(1);
        app.tapOn("info");
        app.waitSeconds(1);
        TextBlock rules = app.game().infoCard.infoText;
        List<Shown> button = all(app, "button_frame");
        // The rules block spans the top row of the button frame: its x is piece 0's left edge and
        // its width runs to piece 2's right edge.
        assertEquals(button.get(0).left, rules.x, 0.5f);
        assertEquals(button.get(2).left + button.get(2).width - button.get(0).left, rules.width, 0.5f);
        int portraitLines = checkWrapped(app, rules, 5);
        app.activity.graphics.onSurfaceChanged(null, 1920, 1080);
        app.waitSeconds(1);
        // The landscape view is wider, so the same five paragraph breaks must come with fewer
        // lines.
        int landscapeLines = checkWrapped(app, rules, 5);
        assertTrue(landscapeLines < portraitLines);
    }

    @Test
    public void ratePromptCentresItsWrappedMessage() throws Exception {
        // With no wins left before the feedback prompt, it shows at launch, as the find below
        // checks.
        RuntimeEnvironment.getApplication().getSharedPreferences("SOLITAIRE_PREFERENCES", 0).edit()
            .putInt("WINS_LEFT_UNTIL_SHOW_FEEDBACK_DIALOG", 0).commit();
        AppDriver app = board();
        assertNotNull(app.find("Do you like Solitaire?"));
        // The centred message wraps to three lines with one paragraph break.
        assertEquals(3, checkWrapped(app, app.game().ratePanel.messageText, 1));
    }

    /** The drawn lines of a block: placed by its gravity, within its width, greedy, every word kept once. */
    private static int checkWrapped(AppDriver app, TextBlock block, int paragraphBreaks) {
        List<Shown> lines = new ArrayList<>();
        for (Shown s : app.shown()) {
            // Lines are the drawn texts found inside the block's text, in draw order.
            if (s.text && block.text.contains(s.name)) lines.add(s);
        }
        TextMetrics metrics = PaintFactory.metrics;
        StringBuilder words = new StringBuilder();
        int gaps = 0;
        for (int i = 0; i < lines.size(); i++) {
            Shown line = lines.get(i);
            // Gravity 1 centres each line: with x 100, width 800 and a 600-wide line, left is 100
            // + (800 - 600) / 2 = 200. Any other gravity aligns lines to x.
            float left = block.gravity == 1 ? block.x + (block.width - line.width) / 2 : block.x;
            assertEquals(line.name, left, line.left, 0.5f);
            assertTrue(line.name, line.width <= block.width + 0.5f);
            words.append(words.length() == 0 ? "" : " ").append(line.name.trim());
            if (i + 1 < lines.size()) {
                Shown next = lines.get(i + 1);
                float gap = next.top - line.top;
                // A gap of two line heights marks a paragraph break. Any other gap must be one
                // line height, and then the line plus the next line's first word must measure
                // wider than the block, so wrapping is greedy.
                if (Math.abs(gap - 2 * line.height) < 0.5f) {
                    gaps++;
                } else {
                    assertEquals(line.height, gap, 0.5f);
                    metrics.measure(block.style.paint, line.name + " " + next.name.split(" ")[0]);
                    assertTrue("room left on: " + line.name, metrics.width > block.width);
                }
            }
        }
        assertEquals(paragraphBreaks, gaps);
        // Rejoining the lines with single spaces must equal the text with whitespace collapsed, so
        // no word is lost, split or repeated.
        assertEquals(block.text.replaceAll("\\s+", " "), words.toString());
        return lines.size();
    }
}
