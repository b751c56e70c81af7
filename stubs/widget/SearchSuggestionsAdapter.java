/*
 * Subclasses turn cursor rows into strings and fetch suggestion cursors for a query.
 */
package widget;

import android.app.SearchableInfo;
import android.content.Context;
import android.database.Cursor;
import android.view.View;

import suggestions.BaseCursorAdapter;
import suggestions.SuggestionsFilter;

/** Stand-in for the search view's suggestions adapter; used only by code nothing calls. */
public abstract class SearchSuggestionsAdapter extends BaseCursorAdapter implements SuggestionsFilter.FilterHost {
    public View searchView;
    public SearchableInfo searchable;

    public SearchSuggestionsAdapter(Context context) {
        super(context);
    }

    public abstract CharSequence convertToString(Cursor cursor);

    public abstract Cursor getSuggestions(SearchableInfo searchable, String query);
}
