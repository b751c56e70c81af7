package com.google.android.gms.internal.ads;

/** Stand-in for an obfuscated ad SDK type (interface); used only by code nothing calls. */
public interface z70 {
    lh0 d(mf1 request);
}
