/*
 * Semantics block that passes the receiver and j_2.b.c() to c0.K1.
 */
package melvenix.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import x5.c0
import x5.j_2

private object SemanticsCallback : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(p0: SemanticsPropertyReceiver) {
        c0.K1(p0, j_2.b.c())
    }
}
