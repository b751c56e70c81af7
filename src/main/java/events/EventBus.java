package events;

import java.util.ArrayList;

import api.ChangeCallback;

/**
 * Tells every subscriber that the view size or orientation changed, so it can lay itself out
 * again. Subscriptions last until the next game is created in the same process.
 */
public final class EventBus {
    /**
     * Static, so it outlives a single game; clear must run when a new game is created.
     */
    private static final ArrayList<ChangeCallback> listeners = new ArrayList<>();

    private EventBus() {
    }

    public static void subscribe(ChangeCallback listener) {
        listeners.add(listener);
    }

    /** Drops every subscriber: those of a game whose activity has gone. */
    public static void clear() {
        listeners.clear();
    }

    /** Calls each subscriber in the order it subscribed; one added meanwhile is called too. */
    public static void fire() {
        // An index loop instead of an iterator, so a listener that subscribes during fire is
        // called in the same pass rather than throwing.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onChange();
        }
    }
}
