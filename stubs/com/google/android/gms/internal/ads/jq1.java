package com.google.android.gms.internal.ads;

import java.util.Iterator;

/** Stand-in for an obfuscated ad SDK type (split strategy); used only by code nothing calls. */
public interface jq1 {
    Iterator b(Object splitter, CharSequence sequence);
}
