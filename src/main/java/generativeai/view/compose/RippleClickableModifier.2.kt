/*
 * Makes a row clickable with a ripple, and each click runs a SelectItemAction built from the row's
 * value and the shared sheet states. The ripple uses the given colour, or the theme's ripple
 * colour when none is given. The extension is composable, so it must be applied during
 * composition, as LazyItemContent does through composed.
 */
package generativeai.view.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.TextFieldValue
import app.theme2.ThemeColors

class RippleClickableModifier(
    private val color: Color?,
    private val item: CustomizationValueModel,
    private val onClick: () -> Unit,
    private val selectedNames: MutableState<MutableMap<String, String>>,
    private val selectedItem: MutableState<CustomizableOptionModel?>,
    private val isSearching: MutableState<Boolean>,
    private val searchText: MutableState<TextFieldValue>,
    private val isSheetVisible: MutableState<Boolean>,
    private val showSheet: MutableState<Boolean>
) {
    @Composable
    fun Modifier.customRippleClickable(): Modifier {
        val rippleColor = color ?: ThemeColors.getRippleColor()
        val indication = ripple(color = rippleColor)
        // remember keeps one interaction source for the row across recompositions, so the press
        // state and the ripple survive redraws.
        val interactionSource = remember { MutableInteractionSource() }

        // A new SelectItemAction is built on each composition and holds the state objects by
        // reference.
        return this.clickable(
            interactionSource = interactionSource,
            indication = indication,
            onClick = SelectItemAction(
                item = item,
                onSelect = onClick,
                selectedNames = selectedNames,
                selectedItem = selectedItem,
                isSearching = isSearching,
                searchText = searchText,
                isSheetVisible = isSheetVisible,
                showSheet = showSheet
            )
        )
    }
}
