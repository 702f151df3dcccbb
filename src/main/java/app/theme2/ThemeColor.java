/*
 * Enumerates six theme color choices.
 */
package app.theme2;

public enum ThemeColor
{
    BLUE,
    GREEN,
    RED,
    PINK,
    ORANGE,
    VIOLET;

    /**
     * Builds a fresh array in declaration order on every call.
     */
    public static final ThemeColor[] getAll()
    {
        return new ThemeColor[]{BLUE, GREEN, RED, PINK, ORANGE, VIOLET};
    }
}
