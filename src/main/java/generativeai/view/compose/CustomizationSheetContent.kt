/*
 * Builds the header row of a customization sheet inside a ConstraintLayoutScope supplied by the
 * caller. The row has a leading icon button and a title. It also has a trailing search button, but
 * only while the sheet is open and the selected option asks for search. The class keeps no state
 * of its own: clicks reach the caller through the MutableState objects and callbacks passed in.
 * Each call of invoke resets the scope, recreates its refs, and compares the scope's helpers hash
 * before and after building the row to decide whether to schedule onDismiss.
 */
package generativeai.view.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.zoho.generativeai.R
import theme.appColors
import theme.appTypography
import typography.scaledTextStyle

internal class CustomizationSheetContent(
    private val layoutTrigger: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onDismiss: () -> Unit,
    private val isOpen: Boolean,
    private val sheetStyle: SheetStyle,
    private val minSheetHeight: Int,
    private val maxSheetHeight: Int,
    private val title: String,
    private val onCustomClick: () -> Unit,
    private val selectedOption: MutableState<SelectedOption?>,
    private val sheetOpen: MutableState<Boolean>,
    private val submitting: MutableState<Boolean>
) {
    /**
     * Must run inside the content of the ConstraintLayout that owns scope, because the refs and
     * constrainAs modifiers belong to that scope.
     */
    @Composable
    operator fun invoke() {
        // Writing layoutTrigger on every composition lets whatever reads it observe that this
        // content was composed again.
        layoutTrigger.value = Unit
        // Captured before reset, so the hash left by the previous composition can be compared with
        // the one present after this content is built.
        val measureHeight = scope.helpersHashCode
        // Clears the refs from the previous composition, so createRefs hands out a fresh set in
        // the same order each time.
        scope.reset()
        with(scope) {
            // Destructuring yields exactly three refs; searchRef goes unused whenever the search
            // button is not composed.
            val (iconRef, titleRef, searchRef) = createRefs()
            Box(
                modifier = Modifier
                    .constrainAs(iconRef) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                    // Click without ripple feedback
                    .composed {
                        // Setting indication to null removes the visual press feedback but keeps
                        // the click itself. The interaction source is remembered so it survives
                        // recomposition.
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) { onCustomClick() }
                    }
                    .padding(12.dp)
                    .semantics { sheetStyle.hideSheetAnnouncement(this, isOpen) }
            ) {
                // Shows the right chevron while open and the close icon while closed. With a null
                // content description, any spoken label must come from the Box's semantics.
                Icon(
                    painter = painterResource(if (isOpen) R.drawable.ic_right_chevron else R.drawable.ic_close),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = appColors().contentPrimary
                )
            }
            Text(
                text = if (!isOpen) title else selectedOption.value?.getDisplayLabel() ?: "",
                modifier = Modifier.constrainAs(titleRef) {
                    start.linkTo(iconRef.end)
                    top.linkTo(iconRef.top)
                    bottom.linkTo(iconRef.bottom)
                },
                color = appColors().contentPrimary,
                textAlign = TextAlign.Center,
                style = scaledTextStyle(appTypography().headerTitle)
            )
            // The button appears only when an option is selected, its isSearchNeeded returns true,
            // and isOpen is true. A null option short-circuits to no button.
            selectedOption.value?.isSearchNeeded()
                ?.takeIf { it && isOpen }?.let {
                    Box(
                        modifier = Modifier
                            .constrainAs(searchRef) {
                                end.linkTo(parent.end)
                                top.linkTo(parent.top)
                                bottom.linkTo(parent.bottom)
                            }
                            // Click without ripple feedback
                            .composed {
                                clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null
                                ) {
                                    // Both flags are set to true together here, and nothing in
                                    // this class sets them back.
                                    sheetOpen.value = true
                                    submitting.value = true
                                }
                            }
                            .padding(12.dp)
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_search),
                            contentDescription = stringResource(R.string.common_search),
                            modifier = Modifier.size(24.dp),
                            tint = appColors().contentPrimary
                        )
                    }
                }
        }
        // Helpers changed while composing the content, so the layout must be refreshed
        if (scope.helpersHashCode != measureHeight) {
            // SideEffect runs onDismiss after this composition is applied rather than during it.
            // It is scheduled only on compositions where the helpers hash differed.
            SideEffect(onDismiss)
        }
    }
}
