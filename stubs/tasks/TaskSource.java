package tasks;

/** Stand-in for the play-services task completion source; used only by code nothing calls. */
public class TaskSource {
}
