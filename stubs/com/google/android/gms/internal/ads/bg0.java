package com.google.android.gms.internal.ads;

import java.util.Iterator;

/** Stand-in for an obfuscated ad SDK type (split strategy); used only by code nothing calls. */
public class bg0 implements jq1 {
    public final int kind;
    public final rp1 matcher;

    public bg0(int kind, rp1 matcher) {
        this.kind = kind;
        this.matcher = matcher;
    }

    @Override
    public Iterator b(Object splitter, CharSequence sequence) {
        throw new UnsupportedOperationException("Not part of this stand-in");
    }
}
