/*
 * Gives the header icon button semantics and picks its spoken label from the sheet style by the
 * isSearch flag; when the matching description is null, no content description is set.
 */
package generativeai.view.compose

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role

    internal class ContentDescriptionSemantics(private val isSearch: Boolean, private val sheetStyle: SheetStyle) : (SemanticsPropertyReceiver) -> Unit {
        override fun invoke(p1: SemanticsPropertyReceiver): Unit = with(p1) {
            role = Role.Button
            if (!isSearch && sheetStyle.emptyStateDescription != null) contentDescription = sheetStyle.emptyStateDescription
            else if (isSearch && sheetStyle.searchDescription != null) contentDescription = sheetStyle.searchDescription
        }
    }
