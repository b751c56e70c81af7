package com.google.android.gms.internal.ads;

/** Stand-in for an obfuscated ad SDK type (event); used only by code nothing calls. */
public class ri1 {
    public Object g;
    public Object h;
}
