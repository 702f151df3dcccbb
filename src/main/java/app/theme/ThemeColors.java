/*
 * Defines six fixed colours as shared static instances, each built from four float components
 * within 0 to 1, and exposes each through a matching static getter that returns that same
 * instance.
 */
package app.theme;

import androidx.annotation.NonNull;

import graphics.RgbaColor;
import graphics.ColorSource;

public final class ThemeColors {


    @NonNull
    public static final ColorSource green = new RgbaColor(0.05F , 0.7F , 0.1F , 1.0F);
    @NonNull
    public static final ColorSource faintPurple = new RgbaColor(0.3F , 0.0F , 0.8F , 0.15F);
    /**
     * Declared as RgbaColor rather than ColorSource, as purple is, so their getters return the
     * narrower type; the other fields also hold RgbaColor objects, which their assignments require
     * to be ColorSource values.
     */
    @NonNull
    public static final RgbaColor darkPurple = new RgbaColor(0.2F , 0.0F , 0.5F , 0.5F);
    @NonNull
    public static final ColorSource black = new RgbaColor(0.0F , 0.0F , 0.0F , 1.0F);
    @NonNull
    public static final ColorSource violet = new RgbaColor(0.3F , 0.0F , 1.0F , 1.0F);
    @NonNull
    public static final RgbaColor purple = new RgbaColor(0.4F , 0.0F , 0.6F , 1.0F);

    @NonNull
    public static final ColorSource getFaintPurple() {
        return faintPurple;
    }

    @NonNull
    public static final ColorSource getGreen() {
        return green;
    }

    @NonNull
    public static final RgbaColor getPurple() {
        return purple;
    }

    @NonNull
    public static final RgbaColor getDarkPurple() {
        return darkPurple;
    }

    @NonNull
    public static final ColorSource getViolet() {
        return violet;
    }

    @NonNull
    public static final ColorSource getBlack() {
        return black;
    }


}
