package com.google.android.gms.internal.ads;

/** Stand-in for an obfuscated ad SDK type (timeline); used only by code nothing calls. */
public abstract class qi0 {
    public abstract int a(Object uid);

    public abstract boolean o();

    public abstract Object f(int index);

    public abstract Object d(int index, ng0 period, boolean setIds);
}
