/*
 * Appends write straight into chars at length, growing the array through ensureCapacity first; any
 * characters left past length are stale. The appendX names call the plain append overloads, and a
 * null text appends the four letters null, as StringBuilder does.
 */
package app.codec;

import java.util.Arrays;

/**
 * A reusable, growable character buffer. Unlike StringBuilder its {@link #length} is a public
 * field, so writing 0 clears the buffer for reuse without allocating. Integers are written in plain
 * decimal.
 */
public final class TextBuilder implements CharSequence {
    public char[] chars;
    public int length;

    public TextBuilder() {
        this(16);
    }

    public TextBuilder(int capacity) {
        // Capacity is at least 1, so doubling in ensureCapacity always grows the array.
        chars = new char[Math.max(capacity, 1)];
    }

    private void ensureCapacity(int needed) {
        if (needed > chars.length) {
            // Grows to the larger of the need and double the size: from 16 chars, needing 20 gives
            // 32, needing 40 gives 40.
            chars = Arrays.copyOf(chars, Math.max(needed, chars.length * 2));
        }
    }

    public TextBuilder append(String text) {
        if (text == null) {
            return appendNull();
        }
        int count = text.length();
        ensureCapacity(length + count);
        text.getChars(0, count, chars, length);
        length += count;
        return this;
    }

    public TextBuilder append(CharSequence text) {
        if (text == null) {
            return appendNull();
        }
        int count = text.length();
        ensureCapacity(length + count);
        for (int i = 0; i < count; i++) {
            chars[length++] = text.charAt(i);
        }
        return this;
    }

    public TextBuilder append(char c) {
        ensureCapacity(length + 1);
        chars[length++] = c;
        return this;
    }

    public TextBuilder append(int value) {
        // Integer.MIN_VALUE has no positive int, since negating it overflows back to itself, so
        // its text is written out whole.
        if (value == Integer.MIN_VALUE) {
            return append("-2147483648");
        }
        if (value < 0) {
            append('-');
            value = -value;
        }
        // Counts the digits first so the room is reserved once: 305 gives rest 30, then 3, then 0,
        // so digits is 3.
        int digits = 1;
        for (int rest = value / 10; rest != 0; rest /= 10) {
            digits++;
        }
        ensureCapacity(length + digits);
        // Fills from the right end backwards, lowest digit first: 305 writes 5, 0, 3 into slots
        // length+2, length+1, length.
        for (int i = length + digits - 1; i >= length; i--) {
            chars[i] = (char) ('0' + value % 10);
            value /= 10;
        }
        length += digits;
        return this;
    }

    public TextBuilder appendText(String text) {
        return append(text);
    }

    public TextBuilder appendString(String text) {
        return append(text);
    }

    public TextBuilder appendInt(int value) {
        return append(value);
    }

    public TextBuilder appendChar(char c) {
        return append(c);
    }

    public TextBuilder appendNull() {
        return append("null");
    }

    /** Appends the first count characters of an array. */
    public TextBuilder appendChars(char[] source, int count) {
        // Copies from index 0 of source, which must hold at least count characters.
        ensureCapacity(length + count);
        System.arraycopy(source, 0, chars, length, count);
        length += count;
        return this;
    }

    @Override
    public int length() {
        return length;
    }

    @Override
    public char charAt(int index) {
        if (index < 0 || index >= length) {
            throw new StringIndexOutOfBoundsException(index);
        }
        return chars[index];
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        // Returns a String copy, so later appends do not change it.
        return new String(chars, start, end - start);
    }

    @Override
    public String toString() {
        // Leaves out the stale characters past length.
        return new String(chars, 0, length);
    }
}
