/*
 * Builds the constraint block for the header's text. The text starts after iconRef and spans the
 * parent's height. It ends at labelRef's start when hasIcon is true, otherwise at the parent's
 * end.
 */
package generativeai.view.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ConstrainLabelLambda(
    private val iconRef: ConstrainedLayoutReference,
    private val hasIcon: Boolean,
    private val labelRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    fun constrainLabel(scope: ConstrainScope) {
        scope.start.linkTo(iconRef.end)
        scope.top.linkTo(scope.parent.top)
        // Stop before the edit button when it is shown, else stretch to the parent's end.
        if (hasIcon) {
            scope.end.linkTo(labelRef.start)
        } else {
            scope.end.linkTo(scope.parent.end)
        }
        scope.bottom.linkTo(scope.parent.bottom)
        // fillToConstraints makes the width equal the space between the start and end anchors, so
        // long text is cut by maxLines instead of running under the button.
        scope.width = Dimension.fillToConstraints
    }

    override operator fun invoke(scope: ConstrainScope) {
        constrainLabel(scope)
    }
}
