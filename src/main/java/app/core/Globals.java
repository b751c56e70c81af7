/*
 * Holds static references to the Android backend objects and app-wide atlas settings, plus
 * stateless helpers. The helpers cover ASCII-only case conversion and comparison, a
 * digit-to-string lookup, and byte array concatenation with an overflow check. They also XOR byte
 * arrays or buffers, with bounds checked before any byte is touched.
 */
package app.core;

import com.badlogic.gdx.backends.android.AndroidGL20;

import platform.Application;
import backend.AndroidGraphics;
import backend.Input;
import backend.AndroidAudio;
import backend.AndroidFiles;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

public final class Globals {
    public static AndroidGL20 gl20;
    public static AndroidGL20 gl;
    public static AndroidAudio audio;
    public static AndroidGraphics graphics;
    public static AndroidFiles files;
    public static Input input;
    public static Application app;
    /** Atlas file path and the scale its slice coordinates are multiplied by; set by the splash. */
    public static String atlasPath;
    public static float uiScale = 1.0f;

    public static String digitToString(int n) {
        // Digits 0 to 9 return string literals without allocating; any other value, including
        // negatives, goes through String.valueOf.
        return n == 0 ? "0" : n == 1 ? "1" : n == 2 ? "2" : n == 3 ? "3" : n == 4 ? "4" : n == 5 ? "5" : n == 6 ? "6" : n == 7 ? "7" : n == 8 ? "8" : n == 9 ? "9" : String.valueOf(n);
    }

    /**
     * Lowercases only A to Z; every other character, including non-ASCII letters, passes through
     * unchanged. If no uppercase letter is found, the same String instance is returned.
     */
    public static String toLowerAscii(String x) {
        int charIndex = x.length();

        for(int i = 0; i < charIndex; ++i) {
            char c = x.charAt(i);
            if (c >= 'A' && c <= 'Z') {
                // The array is copied only at the first uppercase letter. Conversion resumes from
                // that index because earlier characters need no change.
                char[] data = x.toCharArray();

                while(i < charIndex) {
                    c = data[i];
                    if (c >= 'A' && c <= 'Z') {
                        // Flipping bit 0x20 switches the case, so 'A' (65) becomes 'a' (97).
                        data[i] = (char)(c ^ ' ');
                    }

                    ++i;
                }

                return String.valueOf(data);
            }
        }

        return x;
    }

    public static final void xorBuffers(ByteBuffer output, ByteBuffer first, ByteBuffer second, int length) {
        // All checks run before anything is written, so a failure leaves every buffer position
        // untouched. On success, each of the three buffers advances by length.
        if (length >= 0 && first.remaining() >= length && second.remaining() >= length && output.remaining() >= length) {
            while(length > 0) {
                output.put((byte)(first.get() ^ second.get()));
                --length;
            }

        } else {
            throw new IllegalArgumentException("That combination of buffers, offsets and length to xor result in out-of-bond accesses.");
        }
    }

    /**
     * Mirror of toLowerAscii for a to z, returning the same instance when nothing changes.
     */
    public static String toUpperAscii(String x) {
        int charIndex = x.length();

        for(int i = 0; i < charIndex; ++i) {
            char c = x.charAt(i);
            if (c >= 'a' && c <= 'z') {
                char[] data = x.toCharArray();

                while(i < charIndex) {
                    c = data[i];
                    if (c >= 'a' && c <= 'z') {
                        data[i] = (char)(c ^ ' ');
                    }

                    ++i;
                }

                return String.valueOf(data);
            }
        }

        return x;
    }

    public static byte[] concat(byte[]... chunks) throws GeneralSecurityException {
        int length = 0;

        for(int i = 0; i < chunks.length; ++i) {
            int chunkLength = chunks[i].length;
            // Written as a subtraction so the running total is checked before it could wrap past
            // Integer.MAX_VALUE. For example, two chunks of 2^30 bytes would total 2^31, one past
            // the limit, and are rejected.
            if (length > Integer.MAX_VALUE - chunkLength) {
                throw new GeneralSecurityException("exceeded size limit");
            }

            length += chunkLength;
        }

        byte[] result = new byte[length];
        int written = 0;

        for(int i = 0; i < chunks.length; ++i) {
            int chunkLength = chunks[i].length;
            System.arraycopy(chunks[i], 0, result, written, chunkLength);
            written += chunkLength;
        }

        return result;
    }

    public static boolean equalsIgnoreCase(String first, CharSequence second) {
        int i = first.length();
        if (first == second) {
            return true;
        } else if (i == second.length()) {
            for (int j = 0; j < i; ++j) {
                char a = first.charAt(j);
                char b = second.charAt(j);
                if (a != b) {
                    // only ASCII letters may differ, and only in case
                    char lower = (char) ((a | 32) - 97);
                    // Setting bit 32 and subtracting 'a' maps both cases of a letter to 0–25; any
                    // other char lands at 26 or above, often by wrapping the unsigned char.
                    // Example: 'Q' and 'q' both give 16 and match. '@' and '`' both give 65535 and
                    // are rejected by the range test.
                    if (lower >= '\u001A' || lower != (char) ((b | 32) - 97)) {
                        return false;
                    }
                }
            }

            return true;
        } else {
            return false;
        }
    }

    public static final byte[] xorBytes(byte[] first, int firstOffset, byte[] second, int secondOffset, int length) {
        // Rejects ranges that run past either array's end. On success, the result has exactly
        // length bytes, each being first[firstOffset + i] xored with second[secondOffset + i].
        if (first.length - length >= firstOffset && second.length - length >= secondOffset) {
            byte[] out = new byte[length];

            for(int i = 0; i < length; ++i) {
                out[i] = (byte)(first[i + firstOffset] ^ second[i + secondOffset]);
            }

            return out;
        } else {
            throw new IllegalArgumentException("That combination of buffers, offsets and length to xor result in out-of-bond accesses.");
        }
    }
}
