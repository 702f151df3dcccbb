package generativeai.view.compose

import androidx.compose.ui.platform.TextToolbar
import androidx.compose.ui.platform.TextToolbarStatus
import androidx.compose.ui.geometry.Rect

// Text toolbar that never shows a menu and always reports itself hidden.
internal class HiddenToolbarState : TextToolbar {

    /**
     * Reports Hidden whatever showMenu or hide were called with.
     */
    override val status: TextToolbarStatus
        get() = TextToolbarStatus.Hidden

    /**
     * Drops every callback, so copy, paste, cut and select-all never appear.
     */
    override fun showMenu(
        rect: Rect,
        onCopyRequested: (() -> Unit)?,
        onPasteRequested: (() -> Unit)?,
        onCutRequested: (() -> Unit)?,
        onSelectAllRequested: (() -> Unit)?
    ) {}

    override fun hide() {}
}
