package com.google.android.gms.internal.ads;

/** Stand-in for an obfuscated ad SDK type (CRC table holder); used only by code nothing calls. */
public final class km1 {
    public static int a;

    /**
     * CRC-8 (polynomial x^8 + x^2 + x + 1) of each byte value.
     */
    public static final int[] l = new int[256];

    static {
        for (int i = 0; i < 256; i++) {
            int crc = i;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xFF : (crc << 1) & 0xFF;
            }
            l[i] = crc;
        }
    }
}
