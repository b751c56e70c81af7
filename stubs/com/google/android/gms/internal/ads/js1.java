package com.google.android.gms.internal.ads;

/** Stand-in for an obfuscated ad SDK type (immutable-map builder); used only by code nothing calls. */
public class js1 {
    private final ks1 map;

    public js1(int expectedSize) {
        map = new ks1();
    }

    public js1 a(rm2 key, qi0 value) {
        map.put(key, value);
        return this;
    }

    public ks1 b() {
        ks1 built = new ks1();
        built.putAll(map);
        return built;
    }
}
