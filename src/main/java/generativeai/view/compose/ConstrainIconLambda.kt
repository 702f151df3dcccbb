/*
 * Pins a layout child to the parent's top, start and bottom edges, so the header's image slot sits
 * vertically centered at the leading edge.
 */
package generativeai.view.compose

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainIconLambda : (ConstrainScope) -> Unit {
    fun constrainIcon(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.start.linkTo(scope.parent.start)
        scope.bottom.linkTo(scope.parent.bottom)
    }

    override operator fun invoke(scope: ConstrainScope) {
        constrainIcon(scope)
    }
}
