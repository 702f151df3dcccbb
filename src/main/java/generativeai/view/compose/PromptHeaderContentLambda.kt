/*
 * Composes a header inside a ConstraintLayout scope that the caller already owns: a leading slot,
 * a title, and an icon button that appears only when requested. The title's line limit and
 * overflow are read from states the caller holds. Before placing children, the content resets the
 * scope, and afterwards it compares the helper hash codes so that a constraint change reaches
 * onLayoutChanged once composition commits.
 */
package generativeai.view.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import theme.textStyle
import theme.themeColors
import theme.themeTypography

// Content of the prompt header's constraint layout: a leading slot, the title and an optional icon button.
internal class PromptHeaderContentLambda(
    private val headerTrigger: MutableState<Unit>,
    private val constraintScope: ConstraintLayoutScope,
    private val onLayoutChanged: () -> Unit,
    private val showIcon: Boolean,
    private val overflowState: MutableState<TextOverflow>,
    private val title: String,
    private val onIconClick: () -> Unit,
    private val iconContent: @Composable () -> Unit,
    private val maxLinesState: MutableIntState,
    private val iconRes: Int,
    private val contentDescription: String
) {
    @Composable
    fun Content() {
        // Writing the tracker makes its readers recompose in the same pass as this content.
        headerTrigger.value = Unit
        // This hash is captured before reset so that helper changes made during this pass can be
        // detected below.
        val previousHelpersHashCode = constraintScope.helpersHashCode
        // Clears what the previous pass left in the scope, so createRefs starts again from the
        // same references on each recomposition.
        constraintScope.reset()
        with(constraintScope) {
            // actionRef is created even when no icon is shown, because the title constraints are
            // built from it together with showIcon.
            val (leadingRef, titleRef, actionRef) = createRefs()
            Box(Modifier.constrainAs(leadingRef, LeadingConstraints)) {
                iconContent()
            }
            // Keyed on its three inputs, so the constraint object is rebuilt only when a ref
            // changes or showIcon flips, for example from true to false.
            val titleConstraints = remember(leadingRef, showIcon, actionRef) {
                TitleConstraints(leadingRef, showIcon, actionRef)
            }
            // Reading maxLinesState and overflowState here subscribes this content to them, so
            // changing either state recomposes the title.
            Text(
                text = title,
                modifier = Modifier.constrainAs(titleRef, titleConstraints).padding(start = 8.dp, end = 8.dp),
                maxLines = maxLinesState.intValue,
                overflow = overflowState.value,
                style = textStyle(themeTypography().title),
                color = themeColors().textColor
            )
            if (showIcon) {
                IconButton(
                    onClick = onIconClick,
                    modifier = Modifier.constrainAs(actionRef, ActionConstraints).size(20.dp)
                ) {
                    Icon(painter = painterResource(id = iconRes), contentDescription = contentDescription)
                }
            }
        }
        // Helper changes are reported after composition, not during it.
        if (constraintScope.helpersHashCode != previousHelpersHashCode) {
            // onLayoutChanged runs after composition succeeds, and only when the helpers differ
            // from those at the start of this pass.
            SideEffect(onLayoutChanged)
        }
    }
}
