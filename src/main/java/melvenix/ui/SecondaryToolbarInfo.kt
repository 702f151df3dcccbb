/*
 * Secondary toolbar state: an open flag plus which panel screen is selected, starting closed on
 * home.
 */
package melvenix.ui

internal data class SecondaryToolbarInfo(
    override var opened: Boolean = false,
    var uiScreen: SecondaryToolBarUI = SecondaryToolBarUI.home,
) : ToolbarInfo {
    /**
     * Each is* check looks only at uiScreen and ignores opened: with opened=false and
     * uiScreen=fontColor, isFontColor is true but fontColorEnabled is false.
     */
    fun isFontColor() = this.uiScreen == SecondaryToolBarUI.fontColor
    fun isFontOptions() = this.uiScreen == SecondaryToolBarUI.fontOptions
    fun isHeadingsOptions() = this.uiScreen == SecondaryToolBarUI.headingsOptions
    fun isHighlightColor() = this.uiScreen == SecondaryToolBarUI.highlightColor
    /**
     * Home has no matching enabled property below.
     */
    fun isHome() = this.uiScreen == SecondaryToolBarUI.home
    fun isListOptions() = this.uiScreen == SecondaryToolBarUI.listOptions

    // Whether each panel is the open one, as the toolbar's composables ask.
    val fontOptionEnabled: Boolean get() = opened && isFontOptions()
    val headingsEnabled: Boolean get() = opened && isHeadingsOptions()
    val listEnabled: Boolean get() = opened && isListOptions()
    val fontColorEnabled: Boolean get() = opened && isFontColor()
    val highlightColorEnabled: Boolean get() = opened && isHighlightColor()
}
