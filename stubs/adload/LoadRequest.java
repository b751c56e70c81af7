package adload;

import android.os.Bundle;

/** Stand-in for the ad SDK's ad request and its builder: keeps the extras (e.g. "npa"="1"). */
public class LoadRequest {
    /**
     * The network extras added to the builder; "npa"="1" asks for non-personalized ads.
     */
    public final Bundle extras;

    public LoadRequest(Builder builder) {
        this.extras = new Bundle(builder.extras);
    }

    /**
     * Collects the extras of a request.
     */
    public static class Builder {
        final Bundle extras = new Bundle();

        public Builder() {
        }

        public Builder addExtras(Bundle bundle) {
            extras.putAll(bundle);
            return this;
        }
    }
}
