package app.core;

/**
 * A named store of settings; callers cast it to the PreferenceEditor that implements it.
 */
public interface PreferenceStore {
}
