package com.google.android.gms.internal.ads;

/** Stand-in for an obfuscated ad SDK type (event source); used only by code nothing calls. */
public class bj1 {
}
