/*
 * Holds a view's position, size and colour, with setters that act only when a value actually
 * changes.
 */
package app.ui;

import graphics.Color;
import app.widget.ResizableView;

public class ViewBase {

    
    public float x;
    

    
    public float y;
    

    
    public float width;
    

    
    public float height;
    

    
    public final Color color = new Color(1.0F, 1.0F, 1.0F, 1.0F);
    

    
    public final void setBounds(final float x, final float y, final float width, final float height) {
        if (this.x != x || this.y != y) {
            this.x = x;
            this.y = y;
        }

        // A size change calls sizeChanged through a cast, so any instance whose size is changed
        // here must be a ResizableView, or a ClassCastException is thrown.
        if (this.width != width || this.height != height) {
            this.width = width;
            this.height = height;
            ((ResizableView)this).sizeChanged();
        }

    }

    
    public final void setPosition(final float x, final float y) {
        if (this.x != x || this.y != y) {
            this.x = x;
            this.y = y;
        }

    }

    @Override
    public String toString() {
        final String name = this.getClass().getName();
        final int dotIndex = name.lastIndexOf('.');
        // Keeps the text after the last dot, so app.ui.ViewBase gives ViewBase.
        return dotIndex != -1 ? name.substring(dotIndex + 1) : name;
    }
}
