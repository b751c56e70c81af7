package app.callback;

/**
 * A deferred task, such as one queued step of a stock draw.
 */
public interface ChangeCallback {

    /**
     * A separate type from api.ChangeCallback despite the shared name; its method is run.
     */
    void run();
}
