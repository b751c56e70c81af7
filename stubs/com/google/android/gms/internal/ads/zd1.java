package com.google.android.gms.internal.ads;

/** Stand-in for an obfuscated ad SDK type (request handler); used only by code nothing calls. */
public abstract class zd1 {
    public abstract lh0 c(mf1 request);
}
