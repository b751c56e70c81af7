package com.google.android.gms.internal.ads;

/** Stand-in for an obfuscated ad SDK type (flag key); used only by code nothing calls. */
public class uj {
}
