/*
 * Holds one immutable palette of colour ints built through Builder. Each Builder starts every
 * colour from a fixed light or dark default, chosen by the flag it is created with. Only the
 * primary, primary-dark, on-primary and accent colours can be overridden before build copies all
 * the values into the theme, which also keeps the flag as isDarkTheme.
 */
package com.zoho.desk.asap.common.utils

import android.graphics.Color

/**
 * The colours of the portal's screens, for the light or the dark theme. The platform gets them as
 * its theme palette; colorOnPrimary stays -1 until it is set.
 */
class ZDPTheme private constructor(
    val isDarkTheme: Boolean,
    val windowBackground: Int,
    val itemBackground: Int,
    val textColorPrimary: Int,
    val textColorSecondary: Int,
    val colorPrimary: Int,
    val colorPrimaryDark: Int,
    val colorOnPrimary: Int,
    val colorAccent: Int,
    val iconTint: Int,
    val divider: Int,
    val listSelector: Int,
    val hint: Int,
    val formFieldBorder: Int,
    val errorColor: Int
) {

    /**
     * isDarkTheme is fixed when the builder is created and picks every default below, so a light
     * builder never yields dark defaults.
     */
    class Builder(private val isDarkTheme: Boolean) {
        /**
         * Color.parseColor turns each #RRGGBB string into an opaque ARGB int, once per property,
         * when the builder is created.
         */
        private var windowBackground = Color.parseColor(if (isDarkTheme) "#121417" else "#FFFFFF")
        private var itemBackground = Color.parseColor(if (isDarkTheme) "#1C1F24" else "#FFFFFF")
        private var textColorPrimary = Color.parseColor(if (isDarkTheme) "#E8EAED" else "#1F2329")
        private var textColorSecondary = Color.parseColor(if (isDarkTheme) "#A6ADB5" else "#5F6770")
        private var colorPrimary = Color.parseColor(if (isDarkTheme) "#4A9EE8" else "#0A6DC2")
        private var colorPrimaryDark = Color.parseColor(if (isDarkTheme) "#2F7FC6" else "#08579B")
        /**
         * Unlike the other colours this is a raw int rather than a parsed string, and it has no
         * separate light and dark value.
         */
        private var colorOnPrimary = -1
        private var colorAccent = Color.parseColor(if (isDarkTheme) "#4A9EE8" else "#0A6DC2")
        private var iconTint = Color.parseColor(if (isDarkTheme) "#A6ADB5" else "#5F6770")
        private var divider = Color.parseColor(if (isDarkTheme) "#2C3036" else "#E3E6EA")
        private var listSelector = Color.parseColor(if (isDarkTheme) "#262A30" else "#F2F4F7")
        private var hint = Color.parseColor(if (isDarkTheme) "#7D848C" else "#8A9199")
        private var formFieldBorder = Color.parseColor(if (isDarkTheme) "#3A3F46" else "#C9CED4")
        private var errorColor = Color.parseColor(if (isDarkTheme) "#F28B82" else "#D93025")

        /**
         * Each setter returns the same builder through apply, so calls chain, as in
         * Builder(false).setColorAccent(c).build(); calling the same setter twice keeps the later
         * colour.
         */
        fun setColorPrimary(color: Int) = apply { colorPrimary = color }

        fun setColorPrimaryDark(color: Int) = apply { colorPrimaryDark = color }

        fun setColorOnPrimary(color: Int) = apply { colorOnPrimary = color }

        fun setColorAccent(color: Int) = apply { colorAccent = color }

        /**
         * The values go to the constructor by position, so a new colour must be added at the same
         * place in both lists.
         */
        fun build() = ZDPTheme(
            isDarkTheme, windowBackground, itemBackground, textColorPrimary, textColorSecondary,
            colorPrimary, colorPrimaryDark, colorOnPrimary, colorAccent, iconTint, divider,
            listSelector, hint, formFieldBorder, errorColor
        )
    }
}
