package com.google.android.gms.internal.ads;

import adclient.ClientInfo;

/** Stand-in for an obfuscated ad SDK type (client-info holder); used only by code nothing calls. */
public abstract class lh1 {
    public Source a;

    /**
     * Gives the client info.
     */
    public interface Source {
        ClientInfo f();
    }
}
