package com.google.android.gms.internal.ads;

/** Stand-in for an obfuscated ad SDK type (player); used only by code nothing calls. */
public interface jd0 {
    qi0 l();

    int b();

    boolean w();

    Object k();

    int c();

    int d();
}
