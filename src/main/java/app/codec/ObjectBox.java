package app.codec;

/**
 * An empty generic box; the start-up code builds two and drops them.
 */
public class ObjectBox<T> {
}
