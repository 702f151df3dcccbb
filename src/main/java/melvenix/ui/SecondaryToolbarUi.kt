package melvenix.ui

/**
 * The screen the editor's secondary toolbar shows: its default and alternate rows, the home row,
 * or one of the option panels (font, headings, lists, text and highlight colour).
 */
enum class SecondaryToolbarUi {
    Default,
    Alternate,
    Home,
    fontOptions,
    headingsOptions,
    listOptions,
    fontColor,
    highlightColor;

    companion object {
        /** Home, as the colour handler names it. */
        val home: SecondaryToolbarUi get() = Home
    }
}
