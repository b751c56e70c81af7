package adload;

/** Stand-in for the ad SDK's load error: why an ad did not load. */
public class LoadError {
    public final String message;

    public LoadError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
