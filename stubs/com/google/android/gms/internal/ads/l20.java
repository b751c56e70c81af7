package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Stand-in for an obfuscated ad SDK type (background executor holder); used only by code nothing calls. */
public final class l20 {
    public static final Executor a = Executors.newSingleThreadExecutor();
}
