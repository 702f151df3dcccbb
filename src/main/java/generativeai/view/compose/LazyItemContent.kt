/*
 * Draws one sheet row with an optional icon, the value's label and an optional check mark. Its
 * background animates to the sheet's highlight colour when this value matches the choice stored in
 * selectedNames under the tag of the option held in selectedItem. Clicks go through
 * RippleClickableModifier, which passes the same shared states on to SelectItemAction.
 */
package generativeai.view.compose

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.ui.theme.FluxThemeLocal
import app.ui.theme.FluxTypographiesLocal
import com.zoho.generativeai.R

class LazyItemContent(
    private val items: List<CustomizationValueModel>,
    private val sheetStyle: SheetStyle,
    private val selectedNames: MutableState<MutableMap<String, String>>,
    private val selectedItem: MutableState<CustomizableOptionModel?>,
    private val onSelect: () -> Unit,
    private val isSearching: MutableState<Boolean>,
    private val searchText: MutableState<TextFieldValue>,
    private val isSheetVisible: MutableState<Boolean>,
    private val isEnabled: MutableState<Boolean>
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // LazyColumnContent requests exactly items.size rows, so index stays within the list.
        val item = items[index]
        // This is null when no option is selected or when nothing is stored under the option's
        // tag.
        val selected = selectedNames.value[selectedItem.value?.tagValue]
        // Because the colour is animated, moving the choice fades the old row back to the theme
        // background and the new row to blueRipple instead of switching at once.
        val bgColor = animateColorAsState(
            targetValue = if (item.tagText == selected) sheetStyle.blueRipple else FluxThemeLocal.itemBackground,
            label = "bg"
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .composed {
                    // composed gives the composable customRippleClickable a composition in which
                    // to remember its interaction source.
                    with(
                        RippleClickableModifier(
                            color = sheetStyle.tagColor,
                            item = item,
                            onClick = onSelect,
                            selectedNames = selectedNames,
                            selectedItem = selectedItem,
                            isSearching = isSearching,
                            searchText = searchText,
                            isSheetVisible = isSheetVisible,
                            showSheet = isEnabled
                        )
                    ) { customRippleClickable() }
                }
                .background(bgColor.value)
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null resource id and a zero resource id both mean no icon, so the !! below cannot
            // fail.
            if (item.iconRes?.takeIf { it != 0 } != null) {
                Icon(
                    painter = painterResource(item.iconRes!!),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = sheetStyle.iconTint
                )
            }

            // The weight makes the label fill the free width, which pushes the check icon to the
            // end of the row.
            Text(
                text = item.displayLabel,
                modifier = Modifier.weight(0.75f),
                color = FluxThemeLocal.textPrimary,
                style = FluxTypographiesLocal.optionLabel
            )

            // Marks the value currently stored for the selected option
            if (sheetStyle.showCheckIcon && selectedNames.value[selectedItem.value?.tagValue ?: ""] == item.tagText) {
                // With no option selected, this lookup uses the empty-string key.
                Icon(
                    painter = painterResource(R.drawable.check),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = sheetStyle.checkTint
                )
            }
        }
    }

}
