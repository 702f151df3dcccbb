/*
 * Supplies the size animation spec that AssistanceSlideTransition passes to SizeTransform.
 */
package generativeai.view.compose

import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing

/**
 * Size animation spec used by the Assistance content transition.
 */
internal object SpringOffsetSpec {
    fun createOffsetSpring(
        initialSize: androidx.compose.ui.unit.IntSize,
        targetSize: androidx.compose.ui.unit.IntSize
    ): androidx.compose.animation.core.FiniteAnimationSpec<androidx.compose.ui.unit.IntSize> {
        // Both sizes are ignored; every resize uses a default-length tween with
        // FastOutSlowInEasing, not a spring.
        return tween(
            easing = FastOutSlowInEasing
        )
    }
}
