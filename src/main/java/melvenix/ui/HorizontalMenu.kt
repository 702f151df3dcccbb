/*
 * Draws a popup menu whose contents sit in a horizontally scrolling row and animate in and out
 * with scale and fade. RTEDropdownMenuContent drives both animations from one transition over the
 * caller's expandedStates. It scales around a pivot the caller keeps in transformOriginState.
 * calculateTransformOrigin is the helper that derives that pivot from the parent and menu bounds,
 * so the menu appears to grow out of its anchor.
 */
package melvenix.ui

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.dp
import androidx.compose.animation.core.LinearOutSlowInEasing
import melvenix.theme.shape as MenuShape

val MenuWidth = 40.dp
/**
 * Expand and collapse animation lengths in milliseconds.
 */
const val ExpandDuration = 120
const val CollapseDuration = 75
@Composable
internal fun RTEDropdownMenuContent(
    expandedStates: MutableTransitionState<Boolean>,
    transformOriginState: MutableState<TransformOrigin>,
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit
) {
    // Flipping expandedStates' target runs both animations below; the collapse timings let alpha
    // reach 0 before scale changes.
    val transition = updateTransition(expandedStates, "DropDownMenu")
    val scale: Float by transition.animateFloat(
        transitionSpec = {
            if (false isTransitioningTo true) {
                tween(durationMillis = ExpandDuration, easing = LinearOutSlowInEasing)
            } else {
                // On collapse, scale holds for 74 ms and then jumps in 1 ms, so the menu fades out
                // at full size and only shrinks once invisible at 75 ms.
                tween(durationMillis = 1, delayMillis = CollapseDuration - 1)
            }
        },
        label = ""
    ) {
        // The menu grows from 80% to full size on expand.
        if (it) 1f else 0.8f
    }
    val alpha: Float by transition.animateFloat(
        transitionSpec = {
            if (false isTransitioningTo true) {
                // Fade-in takes 30 ms, well before the 120 ms scale-up finishes.
                tween(durationMillis = 30)
            } else {
                tween(durationMillis = CollapseDuration)
            }
        },
        label = ""
    ) {
        if (it) {
            1f
        } else {
            0f
        }
    }
    // Scale, alpha and pivot go through a graphics layer, so the animation transforms the drawn
    // menu and not its measured layout.
    Surface(
        modifier = Modifier.graphicsLayer {
            this.scaleX = scale
            this.scaleY = scale
            this.alpha = alpha
            this.transformOrigin = transformOriginState.value
        },
        shape = MenuShape,
        color = MaterialTheme.colorScheme.surface,
        shadowElevation = 3.dp
    ) {
        // The caller's modifier is applied to the Row, not the Surface. IntrinsicSize.Max makes
        // the row as tall as its tallest child, and horizontalScroll lets a row wider than the
        // space scroll.
        Row(
            modifier = modifier
                .wrapContentSize()
                .height(IntrinsicSize.Max)
                .horizontalScroll(rememberScrollState())
        ) {
            content()
        }
    }
}

// Pivot for the menu's scale animation, as fractions of the menu size, pointing towards the parent.
fun calculateTransformOrigin(parentBounds: IntRect, menuBounds: IntRect): TransformOrigin {
    // For a menu overlapping the parent horizontally, the pivot is the centre of the overlap.
    // Example: parent 100..200 and menu 150..350 give (150 + 200) / 2 = 175, and (175 − 150) / 200
    // = 0.125. A menu wholly left of the parent pivots at its right edge (1). A menu starting at
    // or past the parent's right edge pivots at its left edge (0). Integer division truncates the
    // centre.
    val pivotFractionX: Float = if (menuBounds.left < parentBounds.right) {
        if (menuBounds.right <= parentBounds.left) {
            1f
        } else if (menuBounds.width != 0) {
            val middlePoint =
                Math.max(parentBounds.left, menuBounds.left) + Math.min(parentBounds.right, menuBounds.right)
            val menuCenter = middlePoint / 2
            val left = menuCenter - menuBounds.left
            left.toFloat() / menuBounds.width
        } else {
            // A zero-width menu falls back to 0 so there is no division by zero.
            0f
        }
    } else {
        0f
    }
    // Vertically, the same overlap-centre rule applies. A menu wholly above the parent pivots at
    // its bottom (1), a menu at or below the parent's bottom pivots at its top (0), and zero
    // height gives 0.
    val pivotFractionY: Float = if (menuBounds.top < parentBounds.bottom) {
        if (menuBounds.bottom > parentBounds.top) {
            if (menuBounds.height != 0) {
                val middlePoint =
                    Math.max(parentBounds.top, menuBounds.top) + Math.min(parentBounds.bottom, menuBounds.bottom)
                val menuCenter = middlePoint / 2
                (menuCenter - menuBounds.top).toFloat() / menuBounds.height
            } else {
                0f
            }
        } else {
            1f
        }
    } else {
        0f
    }
    return TransformOrigin(pivotFractionX, pivotFractionY)
}
