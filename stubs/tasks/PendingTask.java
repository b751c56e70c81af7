package tasks;

/** Stand-in for the play-services task; used only by code nothing calls. */
public abstract class PendingTask {
}
