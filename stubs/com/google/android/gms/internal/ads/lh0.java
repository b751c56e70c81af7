package com.google.android.gms.internal.ads;

/** Stand-in for an obfuscated ad SDK type (value); used only by code nothing calls. */
public class lh0 {
}
