package app.dispatch;

/**
 * Marks a class that runs tasks on the main thread or in the background.
 */
public interface Dispatcher {
}
