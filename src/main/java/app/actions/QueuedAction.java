package app.actions;

import app.callback.ChangeCallback;

public final class QueuedAction {

    
    public final ChangeCallback callback;
    

    
    /**
     * Per-step progress and a completion flag for the queued callback.
     */
    public float progress = 0F;
    

    
    public boolean done = false;
    

    
    public QueuedAction(final ChangeCallback callback) {
        this.callback = callback;
    }
}
