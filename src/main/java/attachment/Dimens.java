/*
 * Holds a default height computed once, at class load, from 220 through UiUtils.dpToPx.
 */
package attachment;

public final class Dimens {

    public static final int DEFAULT_HEIGHT = UiUtils.INSTANCE.dpToPx(220);

    public static final int getDefaultHeight() {
        return DEFAULT_HEIGHT;
    }
}
