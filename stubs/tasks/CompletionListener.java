package tasks;

/** Stand-in for the play-services task completion listener; used only by code nothing calls. */
public interface CompletionListener {
    void onComplete(PendingTask task);
}
