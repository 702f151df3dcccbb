/*
 * One shared instance holds the theme that AppLock passes to setTheme, and each getter reads one
 * value from it. Each falls back to a fixed default when no theme is set or the value is 0. The
 * icon and button colours fall back to the primary colour, so changing the primary colour also
 * changes them.
 */
package com.zoho.applock;

import android.graphics.Color;
import android.graphics.Typeface;

/** The lock screen's look: the app's theme (c_2) given to AppLock, with defaults where it gives none. */
public final class AppLockTheme {
    private static final AppLockTheme INSTANCE = new AppLockTheme();

    private c_2 theme;

    public static AppLockTheme getInstance() {
        return INSTANCE;
    }

    void setTheme(c_2 theme) {
        this.theme = theme;
    }

    /**
     * Zero counts as unset, so a theme value of 0 always gives the fallback and can never be
     * chosen.
     */
    private int colorOr(int value, int fallback) {
        return value != 0 ? value : fallback;
    }

    public int getPrimaryColor() {
        return theme == null ? Color.parseColor("#1565C0") : colorOr(theme.b(), Color.parseColor("#1565C0"));
    }

    public int getIconColor() {
        return theme == null ? getPrimaryColor() : colorOr(theme.a(), getPrimaryColor());
    }

    public int getTextColor() {
        return theme == null ? Color.parseColor("#212121") : colorOr(theme.c(), Color.parseColor("#212121"));
    }

    public int getSubTextColor() {
        return theme == null ? Color.parseColor("#757575") : colorOr(theme.d(), Color.parseColor("#757575"));
    }

    public int getButtonColor() {
        return theme == null ? getPrimaryColor() : colorOr(theme.g(), getPrimaryColor());
    }

    public int getErrorColor() {
        return Color.parseColor("#C62828");
    }

    /** The background colour, or -1 for the window's own background. */
    public int getThemeId() {
        return theme == null ? -1 : colorOr(theme.h(), -1);
    }

    public int getThemeStyle() {
        // The style id goes through the same zero check, so a theme answering 0 gets the AppCompat
        // light no-action-bar style.
        return theme == null ? androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar
                : colorOr(theme.n(), androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
    }

    public Typeface getTypeface() {
        // Null when no theme is set.
        return theme == null ? null : theme.l();
    }
}
