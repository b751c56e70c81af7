package com.google.android.gms.internal.ads;

/** Stand-in for an obfuscated ad SDK type (event listener); used only by code nothing calls. */
public interface ej1 {
    void c(bj1 source, Object data, Throwable error);
}
