package com.google.android.gms.internal.ads;

/** Stand-in for an obfuscated ad SDK type (media-period key); used only by code nothing calls. */
public class rm2 {
    public Object a;
    public int b;
    public int c;
    public int e;
}
