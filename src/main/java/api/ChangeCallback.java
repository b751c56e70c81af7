package api;

/**
 * The one listener type of the app: told that something changed or finished (a button click, the
 * screen size, the consent check).
 */
public interface ChangeCallback {
    /**
     * Carries no details, so the listener must read the new state itself.
     */
    void onChange();
}
