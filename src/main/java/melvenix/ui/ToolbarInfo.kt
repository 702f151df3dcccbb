package melvenix.ui

/** The open state the editor keeps for each of its toolbars. */
internal interface ToolbarInfo {
    var opened: Boolean
}
