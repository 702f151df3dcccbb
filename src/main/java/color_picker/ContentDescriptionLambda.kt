/*
 * Semantics block that sets the content description to the fixed string given at construction, so
 * accessibility services read that text for the node it is applied to.
 */
package color_picker

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

internal class ContentDescriptionLambda(
    private val description: String
) : (SemanticsPropertyReceiver) -> Unit {
    private fun applyContentDescription(semantics: SemanticsPropertyReceiver) {
        semantics.contentDescription = description
    }

    override fun invoke(p1: SemanticsPropertyReceiver) {
        applyContentDescription(p1)
    }
}
