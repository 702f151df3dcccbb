package melvenix.ui

/**
 * Starts closed on home; each check compares uiScreen to one companion value, so at most one
 * holds.
 */
internal data class SecondaryToolbarInfo(
    override var opened: Boolean = false,
    var uiScreen: SecondaryToolBarUI = SecondaryToolBarUI.home,
) : ToolbarInfo {
    fun isFontColor() = this.uiScreen == SecondaryToolBarUI.fontColor
    fun isFontOptions() = this.uiScreen == SecondaryToolBarUI.fontOptions
    fun isHeadingsOptions() = this.uiScreen == SecondaryToolBarUI.headingsOptions
    fun isHighlightColor() = this.uiScreen == SecondaryToolBarUI.highlightColor
    fun isHome() = this.uiScreen == SecondaryToolBarUI.home
    fun isListOptions() = this.uiScreen == SecondaryToolBarUI.listOptions
}
