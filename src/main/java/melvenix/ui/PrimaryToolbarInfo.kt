/*
 * Toolbar state that starts opened, with visibility mirroring the opened flag.
 */
package melvenix.ui

internal data class PrimaryToolbarInfo(override var opened: Boolean = true) : ToolbarInfo {
    val isVisible: Boolean get() = opened
}
