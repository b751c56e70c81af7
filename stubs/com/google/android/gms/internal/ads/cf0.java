package com.google.android.gms.internal.ads;

/** Stand-in for an obfuscated ad SDK type (interface); used only by code nothing calls. */
public interface cf0 {
    void c(wh target);
}
