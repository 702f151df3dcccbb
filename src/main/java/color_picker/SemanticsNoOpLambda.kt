/*
 * Shared stateless semantics block that sets no properties, for places that need a semantics
 * lambda.
 */
package color_picker

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object SemanticsNoOpLambda : (SemanticsPropertyReceiver) -> Unit {
    private fun applySemantics(semantics: SemanticsPropertyReceiver) {}

    override fun invoke(p1: SemanticsPropertyReceiver) {
        applySemantics(p1)
    }
}
