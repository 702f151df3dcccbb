/*
 * Shows a prompt's query in a bordered, rounded card, with an image slot at the start and an
 * optional trailing action button. ZPromptHeader keeps two state values, a line limit and an
 * overflow mode. When expandable is true, a click on the card runs ToggleEditAction, which flips
 * both values between one ellipsized line and unlimited clipped lines. ConstraintLayout places the
 * three children with ConstrainIconLambda, ConstrainLabelLambda and ConstrainRowLambda.
 */
package generativeai.view.compose

import androidx.annotation.DrawableRes
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import generativeai.R
import generativeai.view.theme.themeColors as genAIColors
import generativeai.view.theme.GenAITheme

@Composable
fun ZPromptHeader(
    modifier: Modifier = Modifier,
    imageSlot: @Composable () -> Unit,
    expandable: Boolean = false,
    enableEdit: Boolean = false,
    query: String,
    @DrawableRes actionIconResId: Int = R.drawable.ic_pencil_24,
    actionIconContentDescription: String? = null,
    onClickEdit: () -> Unit
) {
    // One line with ellipsis when collapsed, unlimited lines when expanded.
    val maxLines = rememberSaveable { mutableIntStateOf(1) }
    val textOverflow = remember { mutableStateOf(TextOverflow.Ellipsis) }

    GenAITheme {
        Box(
            modifier = modifier
                .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                .fillMaxWidth()
                .border(1.dp, genAIColors().borderColor, RoundedCornerShape(8.dp))
                .let {
                    // The toggle action is attached only when expandable is true; otherwise the
                    // modifier passes through unchanged and the card takes no clicks.
                    if (expandable) it.noRippleClickable(ToggleEditAction(maxLines, textOverflow)) else it
                }
                .animateContentSize()
        ) {
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(12.dp)
            ) {
                // editRef is created even when no button is placed; the label links to it only
                // when enableEdit is true.
                val (imageRef, textRef, editRef) = createRefs()

                Box(modifier = Modifier.constrainAs(imageRef, ConstrainIconLambda)) {
                    imageSlot()
                }

                Text(
                    text = query,
                    modifier = Modifier.constrainAs(textRef, ConstrainLabelLambda(imageRef, enableEdit, editRef)),
                    maxLines = maxLines.intValue,
                    overflow = textOverflow.value
                )

                // The same flag drives the label's end constraint, so the text stops at the button
                // only when the button exists.
                if (enableEdit) {
                    IconButton(
                        onClick = onClickEdit,
                        modifier = Modifier.constrainAs(editRef, ConstrainRowLambda)
                    ) {
                        IconRenderer(actionIconResId, actionIconContentDescription)
                    }
                }
            }
        }
    }
}
