package suggestions;

import android.content.Context;
import android.database.Cursor;

/**
 * Stand-in for the cursor adapter base of the search suggestions adapter; used only by code nothing
 * calls.
 */
public abstract class BaseCursorAdapter {
    public final Context context;
    public Cursor cursor;

    public BaseCursorAdapter(Context context) {
        this.context = context;
    }

    /**
     * Uses the new cursor and closes the old one.
     */
    public void changeCursor(Cursor newCursor) {
        // Unlike Android's CursorAdapter, no data set observers are notified.
        Cursor old = cursor;
        cursor = newCursor;
        if (old != null && old != newCursor) {
            old.close();
        }
    }
}
