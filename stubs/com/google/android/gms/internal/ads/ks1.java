package com.google.android.gms.internal.ads;

import java.util.HashMap;

/** Stand-in for an obfuscated ad SDK type (immutable map); used only by code nothing calls. */
public class ks1 extends HashMap<Object, Object> {
}
