package app.actions;

import app.callback.ChangeCallback;

public final class QueuedAction {

    
    public final ChangeCallback callback;
    

    
    /**
     * Per-step delay and a completion flag for the queued callback.
     */
    public float delay = 0F;
    

    
    public boolean done = false;
    

    
    public QueuedAction(final ChangeCallback callback) {
        this.callback = callback;
    }
}
