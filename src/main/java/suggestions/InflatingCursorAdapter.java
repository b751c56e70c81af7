/*
 * Base cursor adapter that stores one layout resource as both the current and default layout, plus
 * a LayoutInflater taken from the context for subclasses.
 */
package suggestions;

import android.content.Context;
import android.view.LayoutInflater;

public abstract class InflatingCursorAdapter extends BaseCursorAdapter {

    public final int layoutResource;
    public final int defaultLayoutResource;
    public final LayoutInflater inflater;

    @Deprecated
    public InflatingCursorAdapter(Context context, int layout) {
        super(context);
        layoutResource =
        defaultLayoutResource = layout;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
