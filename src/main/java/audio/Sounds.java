package audio;

import app.settings2.GameDependencies;
import app.ui.theme.ThemedComponent;

/**
 * The game's sound effects, taken from the asset manager once the splash has loaded them. Seven
 * uses share the six clips: a move replayed from the history sounds like a card put down.
 */
public class Sounds {
    /**
     * Read from the asset manager when a Sounds is constructed, so one must be made only after the
     * splash has loaded the clips.
     */
    public final Sound win = get("win");
    public final Sound flip = get("dealfromstock");
    public final Sound pickUp = get("pickupcard");
    public final Sound drop = get("putdowncard");
    /**
     * The same clip as drop.
     */
    public final Sound moveSound = get("putdowncard");
    public final Sound dealSound = get("dealnewgame");
    public final Sound cardPlaced = get("movetofoundation");

    private static Sound get(String name) {
        return ThemedComponent.renderer.get("sounds/" + name + ".ogg", Sound.class);
    }

    /** Plays the sound unless the player has turned sound off. */
    public static void play(Sound sound) {
        // Read on every play, so turning sound off takes effect at once.
        if (GameDependencies.sharedSettings.soundOn) {
            sound.play();
        }
    }
}
