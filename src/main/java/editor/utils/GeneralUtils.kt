/*
 * Provides stand-alone helpers for pixel-suffixed strings, CSS-style list markers, window-size
 * checks and density conversion in Compose, and reverse lookup in a map.
 */
package editor.utils

import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

import mention.getActivity
import mention.isHeightAboveBreakpoint
import mention.isWidthAboveBreakpoint

fun Float.toPxString(): String {
    return "${this}px"
}

/**
 * The index is 1-based, so index 3 with "lower-alpha" gives "c" and index 7 with
 * "decimal-leading-zero" gives "07". Unknown styles throw IllegalArgumentException.
 */
fun toListMarker(index: Int, listStyle: String): String {
    return when (listStyle) {

        "decimal-leading-zero" ->
            String.format("%02d", index)

        "lower-roman" ->
            toRomanNumeral(index, false)

        "upper-roman" ->
            toRomanNumeral(index, true)

        "lower-alpha" ->
            ('a' + (index - 1)).toString()

        "upper-alpha" ->
            ('A' + (index - 1)).toString()

        else ->
            throw IllegalArgumentException("Unsupported list style: $listStyle")
    }
}

/**
 * The numeral comes from a fixed table covering 1 to 20, and any other n throws
 * IndexOutOfBoundsException.
 */
fun toRomanNumeral(n: Int, uppercase: Boolean): String {
    val roman = listOf(
        "I", "II", "III", "IV", "V",
        "VI", "VII", "VIII", "IX", "X",
        "XI", "XII", "XIII", "XIV", "XV",
        "XVI", "XVII", "XVIII", "XIX", "XX"
    )[n - 1]

    return if (uppercase) roman else roman.lowercase()
}

@OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
@Composable
fun isLargeWidthScreen(): Boolean {
    // The !! throws if getActivity returns null for the current context.
    val activity = LocalContext.current.getActivity()!!
    return calculateWindowSizeClass(activity).isWidthAboveBreakpoint
}

@OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
@Composable
fun isLargeHeightScreen(): Boolean {
    val activity = LocalContext.current.getActivity()!!
    return calculateWindowSizeClass(activity).isHeightAboveBreakpoint
}

/**
 * This must run inside composition because it reads LocalDensity; 10f at density 2.0 gives 20f.
 */
@Composable
fun Float.dpToPx(): Float {
    val density = LocalDensity.current
    return with(density) {
        this@dpToPx.dp.toPx()
    }
}

/**
 * Returns the key of the first entry, in the map's iteration order, whose value equals the given
 * one.
 */
fun <K, V> findKeyByValue(map: Map<K, V>, value: V): K? {
    for (entry in map) {
        if (entry.value == value) {
            return entry.key
        }
    }
    return null // Return null if no match is found
}
