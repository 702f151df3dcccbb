/*
 * Holds the app's shared color constants and two composable lookups that pick a color from dark
 * mode and the current ComposeTheme. The per-theme scheme classes read the accent constants
 * through the static getters. getRippleColor and getToolbarColor first read ThemeManager's
 * dark-mode override, fall back to the system setting when it is null, and then switch on the
 * theme. Each lookup opens a replace group on the Composer and must close it before returning,
 * with tracing calls bracketed in between.
 */
package app.theme2;

import androidx.compose.foundation.DarkThemeKt;
import androidx.compose.ui.graphics.ColorKt;

import app.ui.theme.ComposeTheme;

import app.theme.ThemeManager;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import org.jetbrains.annotations.Nullable;

public final class ThemeColors
{
    /**
     * Accent colors built from Long literals; the scheme classes and getToolbarColor return these
     * unchanged.
     */
    public static final long green = ColorKt.Color(4281310042L);
    public static final long red = ColorKt.Color(4293874512L);
    public static final long blue = ColorKt.Color(4283076834L);
    public static final long pink = ColorKt.Color(4292890235L);
    public static final long orange = ColorKt.Color(4293955877L);
    public static final long violet = ColorKt.Color(4278881892L);
    public static final long teal = ColorKt.Color(4289153351L);
    public static final long amber = ColorKt.Color(4280836775L);
    public static final long indigo = ColorKt.Color(4288429146L);
    public static final long cyan = ColorKt.Color(4289096487L);
    public static final long white = ColorKt.Color(4280361249L);
    /**
     * Ripple colors use Int literals, which select ColorKt.Color's Int overload; only five themes
     * have a ripple variant.
     */
    public static final long greenRipple = ColorKt.Color(436899428);
    public static final long redRipple = ColorKt.Color(447170887);
    public static final long pinkRipple = ColorKt.Color(446446682);
    public static final long blueRipple = ColorKt.Color(438854311);
    public static final long orangeRipple = ColorKt.Color(447114023);

    public static final long getBlueRipple()
    {
        return blueRipple;
    }

    public static final long getGreenRipple()
    {
        return greenRipple;
    }

    public static final long getOrangeRipple()
    {
        return orangeRipple;
    }

    public static final long getPinkRipple()
    {
        return pinkRipple;
    }

    public static final long getRedRipple()
    {
        return redRipple;
    }

    public static final long getAmber()
    {
        return amber;
    }

    public static final long getViolet()
    {
        return violet;
    }

    public static final long getCyan()
    {
        return cyan;
    }

    public static final long getIndigo()
    {
        return indigo;
    }

    public static final long getTeal()
    {
        return teal;
    }

    public static final long getWhite()
    {
        return white;
    }

    public static final long getBlue()
    {
        return blue;
    }

    public static final long getGreen()
    {
        return green;
    }

    public static final long getOrange()
    {
        return orange;
    }

    public static final long getPink()
    {
        return pink;
    }

    public static final long getRed()
    {
        return red;
    }

    /**
     * Returns the ripple color: one fixed literal in light mode, otherwise the ripple matching the
     * current theme.
     */
    @androidx.compose.runtime.Composable
    public static final long getRippleColor(boolean darkTheme, @Nullable Composer composer, int changed, int defaults)
    {
        // The same number goes to traceEventStart below, so change both together. Every path must reach
        // endReplaceGroup before returning.
        composer.startReplaceGroup(1341322143);
        // Default argument: follow the app's override, else the system setting.
        if ((defaults & 1) != 0) {
            // Bit 0 of defaults set means the caller omitted darkTheme, so the passed value is
            // discarded; for example, defaults=1 with a null override and the system in dark mode
            // gives darkTheme true.
            Boolean override = ThemeManager.INSTANCE.getDarkModeOverride();
            if (override == null)
                darkTheme = DarkThemeKt.isSystemInDarkTheme(composer, 0);
            else
                darkTheme = override;
        }


        // A0 and z0 are each guarded by ComposerKt.isTraceInProgress(), so they are always called as a pair.
        if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1341322143, changed, -1, "com.zoho.generativeai.view.getRippleColor (Color.kt:47)");
        }

        long color;
        // Light mode skips the theme lookup entirely and returns the same color for every theme.
        if(!darkTheme) {
            color = ColorKt.Color(0xFF000000L);
        } else {
            ComposeTheme theme = ThemeManager.INSTANCE.getComposeTheme();
            // For example, dark mode with theme PINK gives pinkRipple; GREEN and any case not
            // listed here both give greenRipple.
            switch(theme){
                case RED:
                    color = redRipple;
                    break;
                case BLUE:
                    color = blueRipple;
                    break;
                case PINK:
                    color = pinkRipple;
                    break;
                case ORANGE:
                    color = orangeRipple;
                    break;
                case GREEN:
                default:
                 color = greenRipple;
                 break;
            }
        }

         // Tracing state is checked again here, and this end check must agree with the start check
         // for the trace to stay balanced.
         if (ComposerKt.isTraceInProgress()) {
             ComposerKt.traceEventEnd();
         }

         // Runs after tracing ends and just before the return, so the group opened at entry is
         // closed last.
         composer.endReplaceGroup();
        return color;
    }

    /**
     * Returns the toolbar color: the white constant in dark mode, otherwise the accent for the
     * current theme.
     */
    @androidx.compose.runtime.Composable
    public static final long getToolbarColor(boolean darkTheme, @Nullable Composer composer, int changed, int defaults)
    {
        // The same number goes to traceEventStart below; keep them equal, and keep endReplaceGroup on every path.
        composer.startReplaceGroup(383284634);
        // Default argument: follow the app's override, else the system setting.
        if ((defaults & 1) != 0) {
            // Same default handling as getRippleColor: with bit 0 of defaults set, a non-null
            // override wins over the system setting.
            Boolean override = ThemeManager.INSTANCE.getDarkModeOverride();
            if (override == null)
                darkTheme = DarkThemeKt.isSystemInDarkTheme(composer, 0);
            else
                darkTheme = override;
        }


        if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(383284634, changed, -1, "com.zoho.generativeai.view.getToolbarColor (Color.kt:29)");
        }

        long color;
        // The condition is the reverse of getRippleColor: here dark mode is the branch that
        // ignores the theme.
        if(darkTheme) {
            color = getWhite();
        } else {
            ComposeTheme theme = ThemeManager.INSTANCE.getComposeTheme();
            // For example, light mode with theme BLUE returns blue, the same value BlueTheme
            // reports as its primary; GREEN and unlisted themes fall through to green.
            switch(theme){
                case RED:
                    color = red;
                    break;
                case BLUE:
                    color = blue;
                    break;
                case PINK:
                    color = pink;
                    break;
                case ORANGE:
                    color = orange;
                    break;
                case GREEN:
                default:
                 color = green;
                 break;
            }
        }

         if (ComposerKt.isTraceInProgress()) {
             ComposerKt.traceEventEnd();
         }

         // Closes the group opened at the start of this function before the color is returned.
         composer.endReplaceGroup();
        return color;
    }

}
