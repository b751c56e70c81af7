package com.google.android.gms.internal.ads;

import java.io.Serializable;

/** Stand-in for an obfuscated ad SDK type (empty immutable list); used only by code nothing calls. */
public final class gt1 extends hs1 implements Serializable {
    public static final gt1 k = new gt1();

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Empty list");
    }

    @Override
    public int size() {
        return 0;
    }
}
