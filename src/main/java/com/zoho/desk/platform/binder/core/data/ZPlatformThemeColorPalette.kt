package com.zoho.desk.platform.binder.core.data

import androidx.annotation.ColorInt
import java.util.HashMap

/**
 * Represents a palette of theme colors.
 */
class ZPlatformThemeColorPalette private constructor() {
    /**
     * Holds a collection of Color RUID -> Int color values.
     */
    val colors: HashMap<String, Int> = hashMapOf()

    /**
     * Builder class for creating instances of [ZPlatformThemeColorPalette].
     */
    class Builder {
        // The builder keeps its own map, separate from any palette it builds.
        private val colors: HashMap<String, Int> = hashMapOf()

        /**
         * Adds a color to the palette with the specified name.
         *
         * @param colorRUId The name of the color.
         * @param colorInt The integer value of the color.
         * @return The Builder instance for method chaining.
         */
        fun add(
            colorRUId: String,
            @ColorInt colorInt: Int
        ) = this.apply {
                // Adding an RUID that is already present replaces its color, so the last add for
                // that key wins.
                colors[colorRUId] = colorInt
            }

        /**
         * Builds and returns a [ZPlatformThemeColorPalette] instance.
         *
         * @return A [ZPlatformThemeColorPalette] instance.
         */
        fun build(): ZPlatformThemeColorPalette {
            return ZPlatformThemeColorPalette().apply {
                // The entries are copied, so calls to add on this builder after build do not
                // change this palette.
                colors.putAll(this@Builder.colors)
            }
        }
    }
}
