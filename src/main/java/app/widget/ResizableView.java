package app.widget;

/**
 * A view told when its size changes, so it can lay out its content again.
 */
public interface ResizableView {
    /**
     * Called when the size has changed.
     */
    void sizeChanged();
}
