package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.Collection;

/** Stand-in for an obfuscated ad SDK type (task registry); used only by code nothing calls. */
public class mp1 {
    public final Object f = new Object();
    public final Collection<Object> e = new ArrayList<>();
}
