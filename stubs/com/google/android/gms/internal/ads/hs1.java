package com.google.android.gms.internal.ads;

import java.util.AbstractList;

/** Stand-in for an obfuscated ad SDK type (immutable list); used only by code nothing calls. */
public abstract class hs1 extends AbstractList<Object> {
    public static final fs1 h = new fs1();
}
