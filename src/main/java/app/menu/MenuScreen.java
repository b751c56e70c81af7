/*
 * Runs the in-game menu: a menu button near the bottom center and eight action buttons that fan
 * out from it when expanded and fold back when collapsed. expand and collapse set the state, call
 * layoutButtons to send the buttons to their targets and restart the animator; draw uses the
 * animator's progress to fade the backing panel and buttons. handleTouch tests against the panel
 * rectangle cached by the last draw and finds the nearest button. On release, it performs that
 * button's action on the game: opening a card, undo, redo, toggling sound or showing a hint. A
 * change event recenters everything and closes the menu.
 */
package app.menu;

import anim.Tween;
import audio.Sounds;
import api.ChangeCallback;
import app.codec.Deck;
import graphics.Color;
import platform.Device;
import input.TouchPhase;
import geometry.Geometry;
import graphics.Canvas;
import game.physics.ActionQueue;
import game.physics.PathSolver;
import math.Random;
import geometry.Vector;
import app.actions.PushAction;
import app.actions.Move;
import app.actions.ScrollAction;
import app.pile.StockPile;
import assets.Localization;
import screen.Screen;
import app.settings2.GameDependencies;
import app.settings2.GameSettings;
import solitaire.screen.SolitaireGameScreen;
import app.ui.theme.MaterialColors;
import app.ui.theme.ThemedComponent;
import ui.ButtonState;
import input.Pointer;
import events.EventBus;
import tools.RandomSource;
import app.ui.widgets.DraggablePanel;

import java.util.Stack;

public final class MenuScreen {
    /**
     * Restarted by expand and collapse; draw reads its progress every frame to drive the fade.
     */
    public final Tween animator;
    // 1 opening, 2 open, 3 closing, 4 closed
    public int state;
    /**
     * Game the buttons act on: its cards, action history, hint solver and selection.
     */
    public final SolitaireGameScreen game;
    /**
     * Menu button's corner position. It is also the point the action buttons start from and return
     * to.
     */
    public float buttonX;
    public float buttonY;
    public final DraggablePanel menuButton;
    public final DraggablePanel infoButton;
    public final DraggablePanel statsButton;
    public final DraggablePanel settingsButton;
    public final DraggablePanel newButton;
    public final DraggablePanel undoButton;
    public final DraggablePanel redoButton;
    public final DraggablePanel soundButton;
    public final DraggablePanel hintButton;
    /**
     * Panel rectangle computed by the last draw while the menu is not closed. handleTouch tests
     * touches against it, so before the first such draw it is all zero and no touch counts as
     * inside.
     */
    public float panelX;
    public float panelY;
    public float panelWidth;
    public float panelHeight;

    public MenuScreen(SolitaireGameScreen solitaireGame) {
        this.state = 4;
        this.game = solitaireGame;
        this.animator = new Tween(0.25F);
        this.menuButton = new DraggablePanel(Localization.get("menu"));
        // The cast to int drops the fraction of the centered x; y sits 20 units above the screen
        // bottom.
        this.buttonX = (int) (Screen.getCenterX() - menuButton.width / 2.0F);
        this.buttonY = Screen.getBottom() + 20.0F;
        this.menuButton.setPosition(this.buttonX, this.buttonY);
        this.infoButton = new DraggablePanel(Localization.get("info"));
        this.statsButton = new DraggablePanel(Localization.get("stats"));
        this.settingsButton = new DraggablePanel(Localization.get("settings"));
        this.newButton = new DraggablePanel(Localization.get("new"));
        this.hintButton = new DraggablePanel(Localization.get("hint"));
        this.undoButton = new DraggablePanel(Localization.get("undo"));
        this.redoButton = new DraggablePanel(Localization.get("redo"));
        // The sound button's label is picked once here from the saved setting; later toggles
        // replace its texture in handleTouch.
        this.soundButton = GameDependencies.sharedSettings.soundOn ? new DraggablePanel(Localization.get("soundon")) : new DraggablePanel(Localization.get("soundoff"));
        // All eight action buttons start stacked on the menu button and are not drawn while the
        // state is closed.
        this.positionButtons();
        // On any change event, the menu is recentered and forced closed without animation.
        // positionButtons snaps the buttons back instead of moving them gradually.
        EventBus.subscribe(new ChangeCallback() {
            @Override
            public final void onChange() {
                MenuScreen.this.buttonX = (int) (Screen.getCenterX() - MenuScreen.this.menuButton.width / 2.0F);
                MenuScreen.this.buttonY = Screen.getBottom() + 20.0F;
                MenuScreen.this.menuButton.setPosition(MenuScreen.this.buttonX, MenuScreen.this.buttonY);
                MenuScreen.this.state = 4;
                MenuScreen.this.positionButtons();
            }
        });
    }

    public final void collapse() {
        // Ignored while already closing or closed, so repeated taps do not restart the fade.
        if (this.state != 3 && this.state != 4) {
            this.state = 3;
            this.layoutButtons();
            this.animator.elapsed = 0.0F;
        }
    }

    public final void draw(Canvas canvas) {
        // The panel and action buttons are drawn only while the menu is not fully closed; the menu
        // button below is drawn in every state.
        if (this.state != 4) {
            this.panelX = Screen.getLeft();
            this.panelY = Screen.getBottom();
            this.panelWidth = ThemedComponent.camera.viewportWidth;
            // The panel spans the whole viewport width from the left edge and rises to 20 units
            // above the top of the settings button.
            this.panelHeight = this.settingsButton.height + this.settingsButton.y - Screen.getBottom() + 20.0F;
            Color panelColor = MaterialColors.PANEL;
            float alpha1 = panelColor.a;
            // Opening fades in with progress and closing fades out with 1 - progress. For example,
            // a PANEL alpha of 0.8 at progress 0.25 gives 0.2 while opening and 0.6 while closing.
            float animValue1 = this.state == 3 ? 1.0F - this.animator.progress() : this.animator.progress();
            panelColor.a *= animValue1;
            canvas.setColor(panelColor);
            canvas.draw(Localization.background(), this.panelX, this.panelY, this.panelWidth, this.panelHeight);
            // PANEL is shared, so its alpha is restored right after drawing; without this, the
            // multiplication would compound on every frame.
            panelColor.a = alpha1;
            Color buttonColor = MaterialColors.BUTTONS;
            float alpha2 = buttonColor.a;
            // BUTTONS alpha is scaled only around the eight action button draws and restored
            // before the menu button is drawn.
            if (this.state == 3) {
                buttonColor.a *= 1.0F - this.animator.progress();
            } else {
                float alpha = this.animator.progress();
                buttonColor.a *= alpha;
            }

            this.statsButton.draw(canvas);
            this.infoButton.draw(canvas);
            this.settingsButton.draw(canvas);
            this.newButton.draw(canvas);
            this.undoButton.draw(canvas);
            this.redoButton.draw(canvas);
            this.hintButton.draw(canvas);
            this.soundButton.draw(canvas);
            buttonColor.a = alpha2;
        }

        this.menuButton.draw(canvas);
    }

    public final void expand() {
        // Ignored while opening or open; otherwise the game's selection is cleared before the menu
        // takes over.
        if (this.state != 1 && this.state != 2) {
            this.game.clearSelection();
            this.state = 1;
            this.layoutButtons();
            this.animator.elapsed = 0.0F;
        }
    }

    public final void layoutButtons() {
        int state = this.state;
        DraggablePanel rButton = this.redoButton;
        DraggablePanel uButton = this.undoButton;
        DraggablePanel hButton = this.hintButton;
        DraggablePanel nButton = this.newButton;
        DraggablePanel sButton = this.settingsButton;
        DraggablePanel stButton = this.statsButton;
        DraggablePanel soundBtn = this.soundButton;
        DraggablePanel infButton = this.infoButton;
        // Closing and closed send every action button back to the menu button; opening and open
        // choose a layout based on device orientation.
        if (state != 1 && state != 2) {
            if (state == 3 || state == 4) {
                infButton.dragTo(this.buttonX, this.buttonY);
                soundBtn.dragTo(this.buttonX, this.buttonY);
                stButton.dragTo(this.buttonX, this.buttonY);
                sButton.dragTo(this.buttonX, this.buttonY);
                nButton.dragTo(this.buttonX, this.buttonY);
                hButton.dragTo(this.buttonX, this.buttonY);
                uButton.dragTo(this.buttonX, this.buttonY);
                rButton.dragTo(this.buttonX, this.buttonY);
            }

        } else if (Device.isPortrait()) {
            // buttons on a half circle of radius 400 around the menu button
            int radius = 400;
            // Angles fall from pi to 0 in equal steps of pi/7, left to right. Info at angle pi
            // lands at (buttonX - 400, buttonY) and redo at angle 0 at (buttonX + 400, buttonY).
            // Settings, at 4pi/7, lands near (buttonX - 89, buttonY + 390).
            infButton.dragTo((float) ((double) this.buttonX + (double) radius * Math.cos(3.141592653589793)), (float) ((double) this.buttonY + (double) radius * Math.sin(3.141592653589793)));
            soundBtn.dragTo((float) ((double) this.buttonX + (double) radius * Math.cos(2.6927937030769655)), (float) ((double) this.buttonY + (double) radius * Math.sin(2.6927937030769655)));
            stButton.dragTo((float) ((double) this.buttonX + (double) radius * Math.cos(2.243994752564138)), (float) ((double) this.buttonY + (double) radius * Math.sin(2.243994752564138)));
            sButton.dragTo((float) ((double) this.buttonX + (double) radius * Math.cos(1.7951958020513104)), (float) ((double) this.buttonY + (double) radius * Math.sin(1.7951958020513104)));
            nButton.dragTo((float) ((double) this.buttonX + (double) radius * Math.cos(1.3463968515384828)), (float) ((double) this.buttonY + (double) radius * Math.sin(1.3463968515384828)));
            hButton.dragTo((float) ((double) this.buttonX + (double) radius * Math.cos(0.8975979010256552)), (float) ((double) this.buttonY + (double) radius * Math.sin(0.8975979010256552)));
            uButton.dragTo((float) ((double) this.buttonX + (double) radius * Math.cos(0.4487989505128276)), (float) ((double) this.buttonY + (double) radius * Math.sin(0.4487989505128276)));
            rButton.dragTo((float) ((double) this.buttonX + (double) radius * Math.cos(0.0)), (float) ((double) this.buttonY + (double) radius * Math.sin(0.0)));
        } else {
            // Landscape puts the buttons in one row at the menu button's height, four on each
            // side, spaced by a ninth of the viewport width. The middle slot is left for the menu
            // button. A 900-wide viewport puts info at buttonX - 400 and redo at buttonX + 400.
            float spacing = ThemedComponent.camera.viewportWidth / 9.0F;
            float offset = Screen.getBottom() + 20.0F;
            infButton.dragTo(this.buttonX - 4.0F * spacing, offset);
            soundBtn.dragTo(this.buttonX - 3.0F * spacing, offset);
            stButton.dragTo(this.buttonX - 2.0F * spacing, offset);
            sButton.dragTo(this.buttonX - spacing, offset);
            nButton.dragTo(this.buttonX + spacing, offset);
            hButton.dragTo(this.buttonX + 2.0F * spacing, offset);
            uButton.dragTo(this.buttonX + 3.0F * spacing, offset);
            rButton.dragTo(this.buttonX + 4.0F * spacing, offset);
        }
    }

    public final boolean handleTouch(Pointer pointer) {
        Vector point = pointer.position;
        // Strict comparisons, so a touch exactly on the panel edge counts as outside.
        boolean inside = point.x > this.panelX && point.x < this.panelX + this.panelWidth && point.y > this.panelY && point.y < this.panelY + this.panelHeight;
        ButtonState pressedButton;
        // Only an open menu consumes touches inside the panel; it then returns true for every
        // phase, including phases the switch ignores.
        if (this.state == 2 && inside) {
            switch (TouchPhase.ordinal(pointer.action)) {
                case 1:
                    // A press marks the nearest button, so any touch in the panel presses
                    // something, even when far from every button.
                    pressedButton = this.buttonAt(point.x, point.y);
                    pressedButton.pressed = true;
                    break;
                case 2:
                    pressedButton = this.buttonAt(point.x, point.y);
                    // A click needs press and release on the same nearest button; releasing over a
                    // different one clicks nothing.
                    if (pressedButton.pressed) {
                        pressedButton.clicked = true;
                    }

                    // All pressed flags are cleared on every release, so a press cannot carry over
                    // into a later touch.
                    this.statsButton.pressed = false;
                    this.infoButton.pressed = false;
                    this.settingsButton.pressed = false;
                    this.newButton.pressed = false;
                    this.undoButton.pressed = false;
                    this.redoButton.pressed = false;
                    this.hintButton.pressed = false;
                    this.soundButton.pressed = false;
                    this.menuButton.pressed = false;
                    if (pressedButton.clicked) {
                        // Each branch clears its clicked flag after acting, so a click fires once.
                        // The card and deal buttons also collapse the menu, while undo, redo,
                        // sound and hint leave it open.
                        if (pressedButton == this.menuButton) {
                            this.collapse();
                            this.menuButton.clicked = false;
                        } else if (pressedButton == this.infoButton) {
                            this.game.infoCard.startOpen();
                            this.collapse();
                            this.infoButton.clicked = false;
                        } else if (pressedButton == this.statsButton) {
                            this.game.statisticsCard.startOpen();
                            this.collapse();
                            this.statsButton.clicked = false;
                        } else if (pressedButton == this.settingsButton) {
                            this.game.settingsCard.startOpen();
                            this.collapse();
                            this.settingsButton.clicked = false;
                        } else if (pressedButton == this.newButton) {
                            this.game.newDealPanel.startOpen();
                            this.collapse();
                            this.newButton.clicked = false;
                        } else if (pressedButton == this.undoButton) {
                            ActionQueue history = this.game.actionQueue;
                            Stack<Move> undoStack = history.history;
                            // An empty history does nothing and plays no sound.
                            if (undoStack.size() != 0) {
                                Move move = undoStack.pop();
                                SolitaireGameScreen historyGame = history.context;
                                // The move is queued for the history to revert, not undone here.
                                history.undoQueue.add(move);
                                Sounds.play(historyGame.sounds.moveSound);
                            }
                            this.undoButton.clicked = false;
                        } else if (pressedButton == this.redoButton) {
                            ActionQueue history = this.game.actionQueue;
                            Stack<Move> redoStack = history.redoStack;
                            if (redoStack.size() != 0) {
                                Move move = redoStack.pop();
                                history.applyAction(move, false);
                                // PushAction and ScrollAction moves play the deal sound; any other
                                // move plays the move sound.
                                boolean isDeal = move instanceof PushAction;
                                SolitaireGameScreen historyGame = history.context;
                                Sounds.play(!isDeal && !(move instanceof ScrollAction) ? historyGame.sounds.moveSound : historyGame.sounds.dealSound);
                            }
                            this.redoButton.clicked = false;
                        } else if (pressedButton == this.soundButton) {
                            GameSettings settings = GameDependencies.sharedSettings;
                            // Flips the shared setting and saves it at once, then swaps the label
                            // texture to match the new value.
                            settings.soundOn ^= true;
                            settings.save();
                            this.soundButton.texture = Localization.get(GameDependencies.sharedSettings.soundOn ? "soundon" : "soundoff");
                            this.soundButton.clicked = false;
                        } else if (pressedButton == this.hintButton) {
                            PathSolver hints = this.game.hints;
                            // Refills the candidates before the count is read.
                            hints.buildCandidates();
                            Deck candidates = hints.candidates;
                            int count = candidates.size;
                            if (count > 0) {
                                hints.stockHint = false;
                                hints.noMovesFound = false;
                                hints.tries = -1;
                                // Allows 1.25 per candidate for at most three candidates, plus
                                // 0.5. Five candidates give 3 * 1.25 + 0.5 = 4.25, and one gives
                                // 1.75.
                                hints.duration = Math.min(count, 3) * 1.25F + 0.25F + 0.25F;
                                // shuffle the candidates, then order them
                                int i = 0;
                                while (true) {
                                    // Size is reread on each pass, and each position i is swapped
                                    // with a random position in 0 to size - 1 before the
                                    // comparator sort below.
                                    int size = candidates.size;
                                    if (i >= size) {
                                        break;
                                    }
                                    int j;
                                    if (size == 0) {
                                        Random random = RandomSource.random;
                                        j = 0;
                                    } else {
                                        j = RandomSource.random.nextInt(size);
                                    }
                                    candidates.swap(i, j);
                                    i++;
                                }
                                try {
                                    candidates.sort(hints.comparator);
                                } catch (Exception ignored) {
                                    // sorting errors are ignored
                                }
                                // The timer is reset and the first hint step starts at once.
                                hints.elapsed = 0.0F;
                                hints.tryStep();
                            } else {
                                // With no candidate moves, the banner advises dealing while the
                                // stock has cards. It advises cycling while only the waste has
                                // cards and the stock can still deal. Otherwise it reports that no
                                // moves were found.
                                SolitaireGameScreen hintGame = hints.context;
                                StockPile stock = hintGame.stock;
                                String message = null;
                                if (stock.cards.size > 0) {
                                    message = "Deal cards from the Deck";
                                } else if (hintGame.waste.cards.size > 0 && stock.canDeal()) {
                                    message = "Cycle cards back to the Deck";
                                }
                                if (message != null) {
                                    hintGame.messageBanner.show(message, 3.0F, "HINT");
                                    // stockHint and noMovesFound are set opposite to each other,
                                    // so exactly one is true after this branch.
                                    hints.stockHint = true;
                                    hints.noMovesFound = false;
                                } else {
                                    hintGame.messageBanner.show("No moves found, new game?", 3.0F, "HINT");
                                    hints.noMovesFound = true;
                                    hints.stockHint = false;
                                }
                                // Either fallback message sets the hint to last 3 and the blink
                                // timer to 0.5, with the blink count at zero and the blink
                                // visible, then activates it.
                                hints.duration = 3.0F;
                                hints.blinkTimer = 0.5F;
                                hints.blinkCount = 0;
                                hints.blinkOn = true;
                                hints.elapsed = 0.0F;
                                hints.active = true;
                            }
                            this.hintButton.clicked = false;
                        }
                    }
            }

            return true;
        } else {
            // Outside an open menu, only action value 3 clears the pressed flags, so a press that
            // left the panel cannot become a click on a later release. The method then returns
            // false, reporting the touch as not consumed.
            if (pointer.action == 3) {
                this.statsButton.pressed = false;
                this.infoButton.pressed = false;
                this.settingsButton.pressed = false;
                this.newButton.pressed = false;
                this.undoButton.pressed = false;
                this.redoButton.pressed = false;
                this.hintButton.pressed = false;
                this.soundButton.pressed = false;
                this.menuButton.pressed = false;
            }

            return false;
        }
    }

    public final void positionButtons() {
        // Places all eight action buttons on the menu button's position at once with setPosition,
        // unlike the dragTo calls used by layoutButtons.
        float x = this.buttonX;
        float y = this.buttonY;
        this.infoButton.setPosition(x, y);
        this.soundButton.setPosition(x, y);
        this.statsButton.setPosition(x, y);
        this.settingsButton.setPosition(x, y);
        this.newButton.setPosition(x, y);
        this.hintButton.setPosition(x, y);
        this.undoButton.setPosition(x, y);
        this.redoButton.setPosition(x, y);
    }

    // the button whose center (offset 75 from its corner) is nearest to the point
    public final DraggablePanel buttonAt(float x, float y) {
        // Checks buttons in the order stats, info, settings, new, undo, redo, hint, sound, menu
        // using strict less-than, so on a tie the earlier button wins. The result is never null,
        // even when the point is far from all of them.
        DraggablePanel hit = this.statsButton;
        float min = Geometry.distance(x, y, hit.x + 75.0F, hit.y + 75.0F);
        DraggablePanel button = this.infoButton;
        float minButton = Geometry.distance(x, y, button.x + 75.0F, button.y + 75.0F);
        if (minButton < min) {
            min = minButton;
            hit = button;
        }

        button = this.settingsButton;
        minButton = Geometry.distance(x, y, button.x + 75.0F, button.y + 75.0F);
        if (minButton < min) {
            min = minButton;
            hit = button;
        }

        button = this.newButton;
        minButton = Geometry.distance(x, y, button.x + 75.0F, button.y + 75.0F);
        if (minButton < min) {
            min = minButton;
            hit = button;
        }

        button = this.undoButton;
        minButton = Geometry.distance(x, y, button.x + 75.0F, button.y + 75.0F);
        if (minButton < min) {
            min = minButton;
            hit = button;
        }

        button = this.redoButton;
        minButton = Geometry.distance(x, y, button.x + 75.0F, button.y + 75.0F);
        if (minButton < min) {
            min = minButton;
            hit = button;
        }

        button = this.hintButton;
        minButton = Geometry.distance(x, y, button.x + 75.0F, button.y + 75.0F);
        if (minButton < min) {
            min = minButton;
            hit = button;
        }

        button = this.soundButton;
        minButton = Geometry.distance(x, y, button.x + 75.0F, button.y + 75.0F);
        if (minButton < min) {
            min = minButton;
            hit = button;
        }

        button = this.menuButton;
        minButton = Geometry.distance(x, y, button.x + 75.0F, button.y + 75.0F);
        return minButton < min ? button : hit;
    }
}
