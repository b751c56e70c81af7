package com.google.android.gms.internal.ads;

/** Stand-in for an obfuscated ad SDK type (interface); used only by code nothing calls. */
public interface i30 {
    void d();
}
