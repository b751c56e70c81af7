package com.google.android.gms.internal.ads;

/** Stand-in for an obfuscated ad SDK type (listener interface); used only by code nothing calls. */
public interface kk0 {
    void e(Object listener);
}
