package adclient;

/** Stand-in for the ad SDK's ad loader configuration; used only by code nothing calls. */
public class AdLoaderConfig {
}
