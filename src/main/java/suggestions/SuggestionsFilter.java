/*
 * Runs search-suggestion queries for a host adapter and hands the resulting cursor back to it.
 * performFiltering builds a query string and asks the adapter for a cursor only while its search
 * view and window are visible. publishResults then swaps that cursor in. FilterHost declares
 * nothing, yet every method casts the host to SearchSuggestionsAdapter or BaseCursorAdapter, so a
 * host of another type throws ClassCastException.
 */
package suggestions;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

import widget.SearchSuggestionsAdapter;

public final class SuggestionsFilter extends Filter {

    public interface FilterHost  {
    }

    public final FilterHost host;

    public SuggestionsFilter(FilterHost host) {
        this.host = host;
    }

    @Override
    public final CharSequence convertResultToString(Object resultValue) {
        Cursor cursor = (Cursor)resultValue;
        return ((SearchSuggestionsAdapter)host).convertToString(cursor);
    }

    @Override
    public final Filter.FilterResults performFiltering(CharSequence constraint) {
        SearchSuggestionsAdapter adapter = (SearchSuggestionsAdapter)host;
        Cursor cursor;

        String query;
        if(constraint == null) {
            query = "";
        } else {
            query = constraint.toString();
        }
        View view = adapter.searchView;
        if (view.getVisibility() == View.VISIBLE && view.getWindowVisibility() == View.VISIBLE) {
            try {
                cursor = adapter.getSuggestions(adapter.searchable, query);
                if (cursor != null) {
                    // getCount runs inside the try, so a RuntimeException it throws is logged and
                    // ends in empty results, just like a failed query.
                    cursor.getCount();
                } else cursor = null;
            } catch (RuntimeException e) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                cursor = null;
            }
        } else cursor = null;

        Filter.FilterResults results = new Filter.FilterResults();
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    public final void publishResults(CharSequence constraint, FilterResults results) {
        BaseCursorAdapter adapter = (BaseCursorAdapter)host;
        Cursor oldCursor = adapter.cursor;
        // A null cursor or the one already in use is ignored, so a hidden view or a failed query
        // keeps the current suggestions instead of clearing them.
        if (results.values != null && results.values != oldCursor) {
            Cursor cursor = (Cursor)results.values;
            ((SearchSuggestionsAdapter)host).changeCursor(cursor);
        }
    }
}
