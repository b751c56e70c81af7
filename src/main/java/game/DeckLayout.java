package game;

/**
 * Marks the ad service held by GameDependencies; ConsentManager is the only implementor and every
 * user casts it back to ConsentManager.
 */
public interface DeckLayout {
}
