/*
 * Items sit in a backing array whose first size slots are in use. add doubles the array when it is
 * full, and pop, removeIndex and clear null the slots they free. Index checks reject only indexes
 * at or past size, so a negative index reaches the array and throws ArrayIndexOutOfBoundsException
 * there.
 */
package app.codec;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An ordered, growable array. {@code size} is the number of items in use. Each call to
 * iterator() returns a fresh cursor, so loops over the same deck may nest.
 */
public class Deck<T> implements Iterable<T> {
    public int size;
    private Object[] items = new Object[16];

    public Deck() {
    }

    public void add(T item) {
        // Capacity starts at 16 and only grows, so doubling always makes room: the 17th add moves
        // the items into a 32-slot array.
        if (size == items.length) {
            items = Arrays.copyOf(items, size * 2);
        }
        items[size++] = item;
    }

    public void addAll(Deck<? extends T> other) {
        for (int i = 0; i < other.size; i++) {
            add(other.get(i));
        }
    }

    @SuppressWarnings("unchecked")
    public T get(int index) {
        // Only the upper bound is checked here; the check keeps leftover slots past size from
        // being read.
        if (index >= size) {
            throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + size);
        }
        return (T) items[index];
    }

    public void set(int index, T item) {
        if (index >= size) {
            throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + size);
        }
        items[index] = item;
    }

    public T first() {
        if (size == 0) {
            throw new IllegalStateException("Deck is empty.");
        }
        return get(0);
    }

    /** The last item. */
    public T peek() {
        if (size == 0) {
            throw new IllegalStateException("Deck is empty.");
        }
        return get(size - 1);
    }

    /** Removes and returns the last item. */
    public T pop() {
        T item = peek();
        // Nulling the freed slot drops the deck's reference, so the popped item can be collected.
        items[--size] = null;
        return item;
    }

    public T removeIndex(int index) {
        T item = get(index);
        // Shifts the items after index one place left: with size 5 and index 1, items 2..4 move to
        // 1..3, then slot 4 is nulled.
        System.arraycopy(items, index + 1, items, index, size - index - 1);
        items[--size] = null;
        return item;
    }

    public void clear() {
        // Only the used slots are cleared; the array keeps its capacity for reuse.
        Arrays.fill(items, 0, size, null);
        size = 0;
    }

    public void swap(int first, int second) {
        // Both reads go through get, so if either index is at or past size it throws before
        // anything is written.
        Object item = get(first);
        items[first] = get(second);
        items[second] = item;
    }

    /** The index of the first item equal to the given one, or -1. */
    public int indexOf(T item) {
        for (int i = 0; i < size; i++) {
            // Matches by equals, and a null item matches a null slot.
            if (item == null ? items[i] == null : item.equals(items[i])) {
                return i;
            }
        }
        return -1;
    }

    public boolean contains(T item) {
        return indexOf(item) != -1;
    }

    @SuppressWarnings("unchecked")
    public void sort(Comparator<? super T> comparator) {
        // Sorts only the first size slots, so the null slots past the end never reach the
        // comparator.
        Arrays.sort((T[]) items, 0, size, comparator);
    }

    @Override
    public Cursor<T> iterator() {
        return new Cursor<>(this);
    }

    /** Walks a deck from the first item to the last. */
    public static class Cursor<T> implements Iterator<T> {
        private final Deck<T> deck;
        private int index;

        public Cursor(Deck<T> deck) {
            this.deck = deck;
        }

        @Override
        public boolean hasNext() {
            // Reads the deck's size on each call, so items added during a loop are walked too.
            return index < deck.size;
        }

        @Override
        public T next() {
            if (index >= deck.size) {
                throw new NoSuchElementException(String.valueOf(index));
            }
            return deck.get(index++);
        }
    }
}
