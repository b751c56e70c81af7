package game;

/**
 * Marks the store-page opener held by GameDependencies; StoreLauncher is the only implementor and
 * every user casts it back to StoreLauncher.
 */
public interface GameEngine {
}
