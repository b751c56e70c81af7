package app.actions;

/**
 * A reversible move of the undo/redo history: apply plays it, revert takes it back.
 */
public interface Move {

    /**
     * revert must undo exactly what apply did, so the pair can repeat across undo and redo.
     */
    void apply();

    void revert();
}
