package com.google.android.gms.internal.ads;

/** Stand-in for an obfuscated ad SDK type (runnable-like interface); used only by code nothing calls. */
public interface qi1 {
    void a();
}
