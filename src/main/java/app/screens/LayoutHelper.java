/*
 * Static helpers for dialog layout. concat joins three strings. pushValues applies four vertical
 * moves to a path in argument order, the same as four consecutive moveDy calls.
 */
package app.screens;

import layout.PathBuilder;

/*
 * Provides utility methods shared by menu dialog layout code.
 */
public final class LayoutHelper
{
    public static String concat(String first, String second, String third)
    {
        return first + second + third;
    }

    public static void pushValues(PathBuilder path, float firstValue, float secondValue, float thirdValue, float fourthValue)
    {
        path.moveDy(firstValue);
        path.moveDy(secondValue);
        path.moveDy(thirdValue);
        path.moveDy(fourthValue);
    }
}
