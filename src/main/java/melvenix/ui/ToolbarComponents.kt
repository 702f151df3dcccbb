/*
 * Builds the rich-text editor's toolbar controls in Jetpack Compose. RTEUIComponent picks one
 * control for each ToolbarType and passes it the shared editor state, the read-only toolbar state
 * and a shared popup flag. Toolbar state decides what each control shows as selected. Taps become
 * calls on the editor state, and alignment taps run in its coroutine scope. Alignment has two
 * forms: an inline row of four toggles, or one button showing the current alignment that opens
 * that row as a menu.
 */
package melvenix.ui

import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import com.zoho.melvenix.R
import editor.link.RTEditorState
import editor.model.Alignment.CenterAlignment
import editor.model.Alignment.JustifyAlignment
import editor.model.Alignment.LeftAlignment
import editor.model.Alignment.RightAlignment
import editor.model.ToolbarState
import editor.model.ToolbarType
import kotlinx.coroutines.launch

@Composable
fun RTEAlignComponent(
    modifier: Modifier,
    enabled: Boolean = true,
    melveNixState: RTEditorState,
    toolbarState: State<ToolbarState>,
) {
    // When disabled, the four alignment toggles sit behind one button whose icon is the current
    // alignment's icon, so the picker takes one toolbar slot. When enabled, the row is shown
    // directly at 54 dp.
    if (!enabled) {
        // Remembered so the menu's open state survives recomposition. It starts closed, a click
        // opens it and a dismiss closes it.
        var expand = remember { mutableStateOf(false) }
        RTEIconButtonWithHorizontalMenu(icon = toolbarState.value.alignment.iconRes,
            expanded = expand.value,
            onDismiss = {
                expand.value = false
            },
            onClick = {
                expand.value = true
            }) {
            // The menu content gets its own 54 dp Modifier and keeps RTEAlignMenu's default
            // enabled = false, so it has no spacing and its toggles are not stretched.
            RTEAlignMenu(
                modifier = Modifier.size(54.dp),
                melveNixState = melveNixState,
                toolbarState = toolbarState
            )
        }
    } else {
        RTEAlignMenu(
            modifier = modifier.size(54.dp), melveNixState = melveNixState, toolbarState = toolbarState
        )
    }
}

@Composable
fun RTEAlignMenu(
    modifier: Modifier = Modifier,
    enabled: Boolean = false,
    melveNixState: RTEditorState,
    toolbarState: State<ToolbarState>,
) {
    // Toggles are spaced 2 dp apart when enabled and have no gap otherwise.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(
            if (enabled) 2.dp else 0.dp
        ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each toggle has weight 1, so the four share the row width equally. The enabled flag is
        // passed as the fill argument, so toggles stretch to fill their quarter only in the
        // enabled form. Only the toggle matching toolbarState's alignment is checked, e.g.
        // CenterAlignment checks only the second one.
        RTEIconToggleOnMenu(
            modifier = Modifier.weight(1f, enabled),
            icon = R.drawable.align_left,
            checked = toolbarState.value.alignment == LeftAlignment,
            onclick = {
                melveNixState.coroutineScope.launch {
                    // The Boolean from the toggle is ignored. alignPara runs in the editor's
                    // coroutine scope, and tapping the already checked alignment calls it again
                    // with the same value.
                    melveNixState.alignPara(LeftAlignment)
                }
            }
        )
        RTEIconToggleOnMenu(
            modifier = Modifier.weight(1f, enabled),
            icon = R.drawable.align_center,
            checked = toolbarState.value.alignment == CenterAlignment,
            onclick = {
                melveNixState.coroutineScope.launch {
                    melveNixState.alignPara(CenterAlignment)
                }
            }
        )
        RTEIconToggleOnMenu(
            modifier = Modifier.weight(1f, enabled),
            icon = R.drawable.align_right,
            checked = toolbarState.value.alignment == RightAlignment,
            onclick = {
                melveNixState.coroutineScope.launch {
                    melveNixState.alignPara(RightAlignment)
                }
            }
        )
        RTEIconToggleOnMenu(
            modifier = Modifier.weight(1f, enabled),
            icon = R.drawable.align_justify,
            checked = toolbarState.value.alignment == JustifyAlignment,
            onclick = {
                melveNixState.coroutineScope.launch {
                    melveNixState.alignPara(JustifyAlignment)
                }
            }
        )
    }
}

/**
 * Same as RTEIconToggleButton but with square corners, so neighbouring toggles in the alignment
 * row sit flush.
 */
@Composable
fun RTEIconToggleOnMenu(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int,
    checked: Boolean,
    onclick: (Boolean) -> Unit
) {
    RTEIconToggleButton(
        modifier = modifier, icon = icon, shape = RectangleShape, checked = checked, onclick = onclick
    )
}

/**
 * Renders the control for one toolbar option. ToolbarType values not matched below render nothing.
 * onclick reports which secondary toolbar panel a popup-style control asks for.
 */
@Composable
fun RTEUIComponent(
    rteToolbarOption: ToolbarType,
    modifier: Modifier,
    enabled: Boolean,
    melveNixState: RTEditorState,
    openFloatingPopup: MutableState<Boolean>,
    toolbarState: State<ToolbarState>,
    onclick: (SecondaryToolbarUi) -> Unit
) {
    // All popups close by clearing the one flag that every option shares.
    val onDismiss: () -> Unit = { openFloatingPopup.value = false }

    // Collected as State so this composable recomposes when the editor's UI state changes, which
    // keeps the popup selectors below current.
    val uiState =
        melveNixState.uiState.collectAsState().value

    when (rteToolbarOption) {

        ToolbarType.BASIC_FORMATTING -> {
            basicFormatting(modifier, enabled, melveNixState, toolbarState)
        }
        ToolbarType.ALIGN -> {
            // When enabled, the four toggles appear inline at 44 dp, clipped to corners of 10
            // percent. Otherwise the collapsed form from RTEAlignComponent is used, and it takes
            // its menu-button branch because enabled is false.
            if (enabled) {
                RTEAlignMenu(
                    modifier
                        .size(44.dp)
                        .clip(shape = RoundedCornerShape(10)), enabled, melveNixState, toolbarState
                )
            } else {
                RTEAlignComponent(modifier, enabled, melveNixState, toolbarState)
            }

        }
        ToolbarType.FONT_OPTION ->{
            // A popup opens only when the shared flag is on and this option is the one marked in
            // secondaryToolbarState. For example, with the flag true, listEnabled true and
            // fontOptionEnabled false, only the list expands and font options stay closed.
            val expand = (openFloatingPopup.value && uiState.secondaryToolbarState.fontOptionEnabled)
            RTEFontOption(
                modifier, melveNixState, enabled, toolbarState,
                expand,
                onDismiss
            ){
                // Reports the font options panel to the caller. Setting openFloatingPopup and the
                // matching secondaryToolbarState flag is left to that caller.
                onclick(SecondaryToolbarUi.fontOptions)
            }
        }
        ToolbarType.CLEAR_FORMATTING -> {
            removeFormatting(modifier, enabled, melveNixState)
        }
        ToolbarType.LINK -> {
            addLinkButton(modifier, enabled, melveNixState)
        }
        ToolbarType.SCRIPTS -> {
            scripts(modifier, enabled, melveNixState, toolbarState)
        }
        ToolbarType.INDENT -> {
            indents(modifier, enabled, melveNixState)
        }
        ToolbarType.HR -> {
            horizontalLineButton(modifier, enabled, melveNixState)
        }
        ToolbarType.LIST -> {
            val expand = (openFloatingPopup.value && uiState.secondaryToolbarState.listEnabled)
            list(
                modifier, enabled,
                expand,
                melveNixState, toolbarState, onDismiss
            ) {
                onclick(
                    SecondaryToolbarUi.listOptions
                )
            }
        }
        ToolbarType.FONT_COLOR -> {
            val expand = (openFloatingPopup.value && uiState.secondaryToolbarState.fontColorEnabled)
            fontColor(
                modifier,
                enabled,
                expand,
                melveNixState,
                toolbarState, onDismiss
            ) {
                onclick(
                    SecondaryToolbarUi.fontColor
                )
            }
        }
        ToolbarType.HIGHLIGHT_COLOR -> {
            val expand = (openFloatingPopup.value && uiState.secondaryToolbarState.highlightColorEnabled)
            highlightColor(
                modifier, enabled,
                expand,
                melveNixState, toolbarState, onDismiss
            ) {
                onclick(
                    SecondaryToolbarUi.highlightColor
                )
            }
        }
        ToolbarType.TABLE -> {
            table(modifier, enabled, melveNixState)
        }
        ToolbarType.HEADINGS -> {
            // The heading label from toolbar state is the button text, so the button follows
            // whatever heading toolbar state reports.
            val text = toolbarState.value.headingLabel
            val expand = (openFloatingPopup.value && uiState.secondaryToolbarState.headingsEnabled)
            RTEHeadingButton(
                modifier, text,
                expand,
                melveNixState, enabled, onDismiss
            ) {
                onclick(
                    SecondaryToolbarUi.headingsOptions
                )
            }
        }
        ToolbarType.DIRECTION -> {
            textDirection(modifier, enabled, melveNixState, toolbarState)
        }
        ToolbarType.LINEHEIGHT -> {
            lineHeight(modifier, enabled, melveNixState, toolbarState)
        }
        ToolbarType.IMAGE -> {
            // A null Uri is dropped. Only a non-null Uri is passed to addImageUri.
            image(modifier,
                enabled) { uri: Uri? ->
                    uri?.let { melveNixState.addImageUri(it) }
                }
        }
        ToolbarType.BLOCKQUOTE -> {
            blockQuote(modifier, enabled, melveNixState)
        }
        else -> Unit
    }

}
