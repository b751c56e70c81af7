package adload;

/** Stand-in for the ad SDK's banner query load callback; used only by code nothing calls. */
public abstract class AdLoadCallback {
}
