/*
 * Pins the header icon 4 dp from the parent's top and start edges.
 */
package generativeai.view.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object IconConstraintBlock : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope): Unit = with(p1) {
        top.linkTo(parent.top, 4.dp)
        start.linkTo(parent.start, 4.dp)
    }
}
