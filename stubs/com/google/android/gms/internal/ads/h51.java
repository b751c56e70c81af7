package com.google.android.gms.internal.ads;

/** Stand-in for an obfuscated ad SDK type (listener holder); used only by code nothing calls. */
public class h51 {
    public Listener c;

    /**
     * Told of an ad.
     */
    public interface Listener {
        void r3(xk ad);
    }
}
