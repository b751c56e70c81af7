package com.google.android.gms.internal.ads;

import java.util.regex.Pattern;

/** Stand-in for an obfuscated ad SDK type (pattern matcher); holds the regular expression it is given. */
public class rp1 {
    public final Pattern pattern;

    public rp1(Pattern pattern) {
        this.pattern = pattern;
    }
}
