package com.google.android.gms.internal.ads;

/** Stand-in for an obfuscated ad SDK type (ad value); used only by code nothing calls. */
public class xk {
}
