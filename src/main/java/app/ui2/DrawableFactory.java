/*
 * Builds a new ColorStateListDrawable around the given list on each call, with no caching.
 */
package app.ui2;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorStateListDrawable;

public final class DrawableFactory {
    public static ColorStateListDrawable createColorStateListDrawable(ColorStateList list) {
        return new ColorStateListDrawable(list);
    }
}
