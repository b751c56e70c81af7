package com.google.android.gms.internal.ads;

/** Stand-in for an obfuscated ad SDK type (stream info); used only by code nothing calls. */
public class a0_2 {
    public int b;
    public int e;
    public int f;
    public int g;
    public int i;
}
