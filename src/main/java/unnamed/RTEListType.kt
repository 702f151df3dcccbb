/*
 * Models the list styles a rich-text editor can apply: no list, unordered lists marked by a
 * drawable icon or by SVG markup, and ordered lists that carry sample markers. The companion
 * builds shared preset instances and groups them into the shapes and allOrdered lists.
 */
package unnamed

import com.zoho.melvenix.R
import editor.utils.toListMarker
import androidx.annotation.DrawableRes

sealed class RTEListType {
    abstract val label: String
    companion object {
        /**
         * Each ordered preset maps these three counters, so it always holds exactly three sample
         * markers. For example, decimal yields "1.", "2." and "3."
         */
        private val decimalCounters = listOf(1, 2, 3)

        val none = RTEListNone("none")
        val disc = RTEUOList(R.drawable.ul_disc, "disc")
        val circle = RTEUOList(R.drawable.ul_circle, "circle")
        val square = RTEUOList(R.drawable.ul_square, "square")
        val shapes = listOf(disc, circle, square)

        val decimal = RTEOrderedList(decimalCounters.map { "$it." }, "decimal")
        /**
         * toListMarker turns the counter into text for the named style, and the period is appended
         * here.
         */
        val upperRoman = RTEOrderedList(decimalCounters.map { counter -> toListMarker(counter, "upper-roman") + "." }, "upper-roman")
        val lowerRoman = RTEOrderedList(decimalCounters.map { counter -> toListMarker(counter, "lower-roman") + "." }, "lower-roman")
        val upperAlpha = RTEOrderedList(decimalCounters.map { counter -> toListMarker(counter, "upper-alpha") + "." }, "upper-alpha")
        val lowerAlpha = RTEOrderedList(decimalCounters.map { counter -> toListMarker(counter, "lower-alpha") + "." }, "lower-alpha")
        val decimalLeadingZero = RTEOrderedList(decimalCounters.map { counter -> toListMarker(counter, "decimal-leading-zero") + "." }, "decimal-leading-zero")
        /**
         * Holds three empty markers, so the list stays ordered but shows nothing. It shares the
         * label "none" with the none preset, but the two are different types and never equal.
         */
        val noneOrdered = RTEOrderedList(decimalCounters.map { "" }, "none")
        val allOrdered = listOf(decimal, upperRoman, lowerRoman, upperAlpha, lowerAlpha, decimalLeadingZero, noneOrdered)
    }

    data class RTEListNone(private val name: String): RTEListType() {
        override val label: String
            get() = name
    }

    /**
     * As a data class, equality compares both the marker list and the name.
     */
    data class RTEOrderedList(private val chars: List<String>, private val name: String): RTEListType() {
        val orderedChars get() = chars
        override val label: String
            get() = name
    }

    data class RTEUOList(@DrawableRes private val id: Int, private val name: String): RTEListType() {
        val iconId get() = id
        override val label: String
            get() = name
    }

    data class RTEUOImageList(private val name: String, private val svg: String): RTEListType() {
        val svgMarkup get() = svg
        override val label: String
            get() = name
    }
}
