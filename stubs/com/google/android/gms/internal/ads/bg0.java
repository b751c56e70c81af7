package com.google.android.gms.internal.ads;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Stand-in for an obfuscated ad SDK type (split strategy); gives the pieces of a sequence between
 * the matches of its matcher's pattern, empty pieces kept.
 */
public class bg0 implements jq1 {
    public final int kind;
    public final rp1 matcher;

    public bg0(int kind, rp1 matcher) {
        this.kind = kind;
        this.matcher = matcher;
    }

    @Override
    public Iterator b(Object splitter, CharSequence sequence) {
        // A negative limit keeps the empty pieces, trailing ones too.
        return Arrays.asList(matcher.pattern.split(sequence, -1)).iterator();
    }
}
