/*
 * Stretches the header title across the parent's full width and links it to the icon's top and
 * bottom, so title and icon stay vertically centered on each other.
 */
package generativeai.view.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

    // Spans the parent's width and aligns vertically with the icon
    internal class TextConstraintBlock(
        private val iconRef: ConstrainedLayoutReference
    ) : (ConstrainScope) -> Unit {
        override fun invoke(p1: ConstrainScope): Unit = with(p1) {
            top.linkTo(iconRef.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(iconRef.bottom)
        }
    }
