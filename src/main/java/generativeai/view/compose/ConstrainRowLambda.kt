/*
 * Pins a child to the parent's top, end and bottom edges, so the header's action button sits
 * vertically centered at the trailing edge.
 */
package generativeai.view.compose

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainRowLambda : (ConstrainScope) -> Unit {
    fun constrainRow(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.end.linkTo(scope.parent.end)
        scope.bottom.linkTo(scope.parent.bottom)
    }

    override operator fun invoke(scope: ConstrainScope) {
        constrainRow(scope)
    }
}
