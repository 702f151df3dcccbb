/*
 * Semantics block with the same body as SemanticsCallback, calling c0.K1 with the receiver.
 */
package melvenix.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import x5.c0
import x5.j_2

private object SemanticsCallbackAlt : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(p0: SemanticsPropertyReceiver) {
        c0.K1(p0, j_2.b.c())
    }
}
