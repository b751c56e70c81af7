package com.google.android.gms.internal.ads;

/** Stand-in for an obfuscated ad SDK type (boolean flag); used only by code nothing calls. */
public final class rl {
    public static final rl h = new rl(false);

    private final Boolean value;

    public rl(boolean value) {
        this.value = value;
    }

    public Object d() {
        return value;
    }
}
