package binding;

/**
 * Stand-in for the SQLite program's argument binder (bindLong takes the value first); used only by
 * code nothing calls.
 */
public interface ArgumentBinder {
    void bindNull(int index);

    void bindBlob(int index, byte[] value);

    void bindDouble(int index, double value);

    void bindLong(long value, int index);

    void bindString(int index, String value);
}
