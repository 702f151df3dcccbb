/*
 * Named toolbar screen ids wrapped in a value class, so comparisons use the wrapped string.
 */
package melvenix.ui

/** type of popup views shown on secondary toolbar */
@JvmInline
internal value class SecondaryToolBarUI(val value: String) {
    companion object {
        /**
         * Equality compares value, so SecondaryToolBarUI("HOME") equals home.
         */
        val home = SecondaryToolBarUI("HOME")
        val fontColor = SecondaryToolBarUI("FONT_COLOR")
        val highlightColor = SecondaryToolBarUI("HIGHLIGHT_COLOR")
        val fontOptions = SecondaryToolBarUI("FONT_OPTIONS")
        val headingsOptions = SecondaryToolBarUI("HEADINGS_OPTIONS")
        val listOptions = SecondaryToolBarUI("LIST_OPTIONS")
    }
}
