package melvenix.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.background
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties
import editor.link.RTEditorState
import editor.model.fontSizes
import melvenix.theme.defaultTextStyle

/** A text of the editor's toolbar, in the editor's text style and the theme's text colour. */
@Composable
fun text(value: String, modifier: Modifier = Modifier) {
    BasicText(text = value, modifier = modifier, style = defaultTextStyle().copy(color = MaterialTheme.colorScheme.onSurface))
}

/** A toolbar control that toggles: highlighted while [checked]; a tap hands the new state to [onCheckedChange]. */
@Composable
fun RTEToggleContainer(
    modifier: Modifier = Modifier,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    content: @Composable () -> Unit
) {
    val background = if (checked) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.surface
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(10))
            .background(background)
            .clickable(role = Role.Checkbox) { onCheckedChange(!checked) },
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}

/** The font option's name half: the cursor's font, drawn in that font; a tap opens the font sheet. */
@Composable
fun RTEFont(modifier: Modifier = Modifier, text: String, fontFamily: FontFamily, selected: Boolean, onClick: () -> Unit) {
    RTEToggleContainer(modifier = modifier, checked = selected, onCheckedChange = { onClick() }) {
        Text(text = text, fontFamily = fontFamily, maxLines = 1, style = defaultTextStyle().copy(color = MaterialTheme.colorScheme.onSurface))
    }
}

/** The minus and plus buttons of the font size: MenuStateOne decreases, MenuStateTwo increases. */
@Composable
fun IncreaseDecreaseButton(onClick: (MenuState) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = { onClick(MenuState.MenuStateOne) }) { text("-") }
        IconButton(onClick = { onClick(MenuState.MenuStateTwo) }) { text("+") }
    }
}

/**
 * The font size's popup: the sizes in a row while [expanded]; a tap sets the size at the cursor and
 * closes it ([onClick]). [enabled] lets the popup take focus (false keeps the editor's keyboard up).
 */
@Composable
fun popupToolbar(expanded: Boolean, enabled: Boolean, melveNixState: RTEditorState, onClick: () -> Unit) {
    RTEHorizontalPopUpMenu(
        visible = expanded,
        onDismissRequest = onClick,
        properties = PopupProperties(focusable = enabled)
    ) {
        fontSizes.forEach { size ->
            TextButton(modifier = Modifier.padding(horizontal = 2.dp), onClick = {
                melveNixState.setFontSize2(size)
                onClick()
            }) { text(size.toString()) }
        }
    }
}

/** One row of the toolbar's overflow card (ElevatedCardComposable): an option laid out full width. */
@Composable
fun AddRTECardItem(content: @Composable () -> Unit) {
    Box(modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp), contentAlignment = Alignment.CenterStart) {
        content()
    }
}
