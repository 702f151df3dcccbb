package melvenix.ui

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.zoho.melvenix.R
import editor.link.LinkMode
import editor.link.RTEditorState
import editor.model.EditorCallbacks
import editor.model.EditorOption
import editor.model.RteDirection
import editor.model.ToolbarState
import editor.model.headingStyles
import editor.utils.findKeyByValue
import kotlinx.coroutines.launch
import melvenix.theme.RTETheme

/*
 * The editor's toolbar (toolBar) and its buttons, which RTEUIComponent lays out by ToolbarType.
 * [enabled] in a button's parameters tells that it is laid out in the toolbar's overflow card
 * (as RTEAlignComponent reads it); a button looks and acts the same in both places.
 */

/** An icon button of the toolbar that shows [checked] as a filled background. */
@Composable
fun RTEIconToggleButton(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int,
    shape: Shape = RoundedCornerShape(10),
    checked: Boolean,
    onclick: (Boolean) -> Unit
) {
    IconToggleButton(
        checked = checked,
        onCheckedChange = onclick,
        modifier = modifier.clip(shape),
        colors = IconButtonDefaults.iconToggleButtonColors(
            checkedContainerColor = MaterialTheme.colorScheme.secondaryContainer,
            checkedContentColor = MaterialTheme.colorScheme.onSecondaryContainer
        )
    ) {
        Icon(painter = painterResource(icon), contentDescription = null)
    }
}

/** An icon button that opens [content] in a horizontal pop-up menu while [expanded]. */
@Composable
fun RTEIconButtonWithHorizontalMenu(
    @DrawableRes icon: Int,
    expanded: Boolean,
    onDismiss: () -> Unit,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit
) {
    Box {
        IconButton(onClick = onClick) { icon(icon) }
        RTEHorizontalPopUpMenu(visible = expanded, onDismissRequest = onDismiss, content = content)
    }
}

private fun RTEditorState.launchEdit(action: suspend () -> Unit) {
    coroutineScope.launch { action() }
}

/** Bold, italic, underline and strikethrough, checked as the cursor's text has them. */
@Composable
fun basicFormatting(modifier: Modifier, enabled: Boolean, melveNixState: RTEditorState, toolbarState: State<ToolbarState>) {
    val styles = toolbarState.value.styles
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        RTEIconToggleButton(icon = R.drawable.bold, checked = "bold" in styles, onclick = { melveNixState.toggleBold() })
        RTEIconToggleButton(icon = R.drawable.italic, checked = "italic" in styles, onclick = { melveNixState.toggleItalic() })
        RTEIconToggleButton(icon = R.drawable.underline, checked = "underline" in styles, onclick = { melveNixState.toggleUnderline() })
        RTEIconToggleButton(icon = R.drawable.strikethrough, checked = "strikethrough" in styles, onclick = { melveNixState.toggleStrikethrough() })
    }
}

/** Clears the formatting of the selection. */
@Composable
fun removeFormatting(modifier: Modifier, enabled: Boolean, melveNixState: RTEditorState) {
    IconButton(modifier = modifier, onClick = { melveNixState.launchEdit { RemoveFormattingCoroutine(melveNixState).run() } }) {
        ClearFormattingIcon()
    }
}

/** Opens the link pop-up to add a link at the selection (toolBar shows it). */
@Composable
fun addLinkButton(modifier: Modifier, enabled: Boolean, melveNixState: RTEditorState) {
    IconButton(modifier = modifier, onClick = { melveNixState.launchEdit { addLinkButtonSuspend(melveNixState) } }) {
        icon(R.drawable.link)
    }
}

/** Subscript and superscript, checked as the cursor's text has them. */
@Composable
fun scripts(modifier: Modifier, enabled: Boolean, melveNixState: RTEditorState, toolbarState: State<ToolbarState>) {
    val styles = toolbarState.value.styles
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        RTEIconToggleButton(icon = R.drawable.subscript, checked = "subscript" in styles,
            onclick = { melveNixState.launchEdit { subScriptSuspend(melveNixState) } })
        RTEIconToggleButton(icon = R.drawable.superscript, checked = "superscript" in styles,
            onclick = { melveNixState.launchEdit { superScriptSuspend(melveNixState) } })
    }
}

/** Indents and outdents the cursor's paragraph. */
@Composable
fun indents(modifier: Modifier, enabled: Boolean, melveNixState: RTEditorState) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = { melveNixState.launchEdit { indentSuspend(melveNixState) } }) { IndentIcon() }
        IconButton(onClick = { melveNixState.launchEdit { OutdentCoroutine(melveNixState).run() } }) { OutdentIcon() }
    }
}

/** Inserts a horizontal line at the cursor. */
@Composable
fun horizontalLineButton(modifier: Modifier, enabled: Boolean, melveNixState: RTEditorState) {
    IconButton(modifier = modifier, onClick = { melveNixState.launchEdit { HorizontalLineCoroutine(melveNixState).run() } }) {
        HorizontalLineIcon()
    }
}

/** Inserts a quote block at the cursor, or turns it back into a paragraph. */
@Composable
fun blockQuote(modifier: Modifier, enabled: Boolean, melveNixState: RTEditorState) {
    IconButton(modifier = modifier, onClick = { melveNixState.launchEdit { blockQuoteSuspend(melveNixState) } }) {
        icon(R.drawable.quote)
    }
}

/** The list button: opens ([onClick]) the pop-up of the bullet and numbered lists while [expand]. */
@Composable
fun list(
    modifier: Modifier,
    enabled: Boolean,
    expand: Boolean,
    melveNixState: RTEditorState,
    toolbarState: State<ToolbarState>,
    onDismiss: () -> Unit,
    onClick: () -> Unit
) {
    Box(modifier = modifier) {
        IconButton(onClick = onClick) { icon(R.drawable.bullet) }
        RTEHorizontalPopUpMenu(visible = expand, onDismissRequest = onDismiss) {
            IconButton(onClick = { melveNixState.launchEdit { bulletListSuspend(melveNixState) }; onDismiss() }) { icon(R.drawable.bullet) }
            IconButton(onClick = { melveNixState.launchEdit { numberingListJob(melveNixState) }; onDismiss() }) { icon(R.drawable.numbering) }
        }
    }
}

/** The text colour button: opens ([onClick]) the colour picker while [expand]. */
@Composable
fun fontColor(
    modifier: Modifier,
    enabled: Boolean,
    expand: Boolean,
    melveNixState: RTEditorState,
    toolbarState: State<ToolbarState>,
    onDismiss: () -> Unit,
    onClick: () -> Unit
) {
    ColorButton(modifier, R.drawable.text_color_1_level_0, R.drawable.text_color_1_level_1, toolbarState.value.selectedColor,
        expand, melveNixState, onDismiss, onClick) { color, focus -> ColorChangeHandler(melveNixState).onColorSelected(color, focus) }
}

/** The highlight colour button: opens ([onClick]) the colour picker while [expand]. */
@Composable
fun highlightColor(
    modifier: Modifier,
    enabled: Boolean,
    expand: Boolean,
    melveNixState: RTEditorState,
    toolbarState: State<ToolbarState>,
    onDismiss: () -> Unit,
    onClick: () -> Unit
) {
    ColorButton(modifier, R.drawable.highlight_color_1__level_0_, R.drawable.highlight_color_1__level_1_, toolbarState.value.backgroundColor,
        expand, melveNixState, onDismiss, onClick) { color, focus -> ColorChangeHandlerTwo(melveNixState).onColorSelected(color, focus) }
}

@Composable
private fun ColorButton(
    modifier: Modifier,
    @DrawableRes icon: Int,
    @DrawableRes bar: Int,
    currentColor: String,
    expand: Boolean,
    melveNixState: RTEditorState,
    onDismiss: () -> Unit,
    onClick: () -> Unit,
    onColor: (String, Boolean) -> Unit
) {
    val moreColors = remember { mutableStateOf(false) }
    Box(modifier = modifier) {
        IconButton(onClick = onClick) {
            TwoToneIcon(id1 = icon, id2 = bar, color2 = editor.utils.ColorUtils.parseColor(currentColor))
        }
        RTEHorizontalPopUpMenu(
            visible = expand,
            onDismissRequest = onDismiss,
            properties = androidx.compose.ui.window.PopupProperties(focusable = true)
        ) {
            RTEColorPicker(melveNixState, currentColor, onClickMoreColors = { moreColors.value = true; onDismiss() }) { color, focus ->
                onColor(color, focus)
                onDismiss()
            }
        }
    }
    // "More Colors": the full colour picker, from the current colour.
    if (moreColors.value) {
        androidx.compose.ui.window.Dialog(onDismissRequest = { moreColors.value = false }) {
            androidx.compose.material3.Surface(shape = RoundedCornerShape(12.dp)) {
                color_picker.ColorPicker(editor.utils.ColorUtils.parseColor(currentColor)) { color ->
                    moreColors.value = false
                    onColor(editor.utils.ColorUtils.toHexRgb(color), false)
                }
            }
        }
    }
}

/** Asks for the rows and columns of a new table and inserts it at the cursor. */
@Composable
fun table(modifier: Modifier, enabled: Boolean, melveNixState: RTEditorState) {
    val asking = remember { mutableStateOf(false) }
    IconButton(modifier = modifier, onClick = { asking.value = true }) { icon(R.drawable.table_2) }
    if (asking.value) {
        InsertTablePopUp(onDismiss = HideDialogAction(asking)) { rows, columns ->
            melveNixState.launchEdit { tableFocusSuspend(melveNixState, rows, columns, asking) }
        }
    }
}

/** The heading button, labelled with the cursor's style: opens ([onClick]) the styles while [expand]. */
@Composable
fun RTEHeadingButton(
    modifier: Modifier,
    text: String,
    expand: Boolean,
    melveNixState: RTEditorState,
    enabled: Boolean,
    onDismiss: () -> Unit,
    onClick: () -> Unit
) {
    Box(modifier = modifier) {
        TextButton(onClick = onClick) { melvenix.ui.text(text.ifEmpty { "Normal" }) }
        RTEHorizontalPopUpMenu(visible = expand, onDismissRequest = onDismiss) {
            HeadingComponent(currentStyle = findKeyByValue(headingStyles, text) ?: "p", melveNixState = melveNixState)
        }
    }
}

/** Switches the editor's writing direction between left to right and right to left. */
@Composable
fun textDirection(modifier: Modifier, enabled: Boolean, melveNixState: RTEditorState, toolbarState: State<ToolbarState>) {
    val rtl = toolbarState.value.direction == RteDirection.Rtl.value
    IconButton(modifier = modifier, onClick = {
        TextDirectionAction(melveNixState).invoke(if (rtl) RteDirection.Ltl else RteDirection.Rtl)
    }) {
        icon(if (rtl) R.drawable.text_direction_right_to_left else R.drawable.text_direction_left_to_right)
    }
}

/** The line height of the cursor's paragraph, with minus and plus by a tenth. */
@Composable
fun lineHeight(modifier: Modifier, enabled: Boolean, melveNixState: RTEditorState, toolbarState: State<ToolbarState>) {
    val height = toolbarState.value.lineHeight
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        icon(R.drawable.line_height)
        RTEIncrementDecrementComponent(value = String.format("%.1f", height)) {
            LineHeightChangeHandler(melveNixState, height).handleIncrementDecrement(it)
        }
    }
}

/** Picks an image from the device's photos and hands it to [onPick] (null when none is picked). */
@Composable
fun image(modifier: Modifier, enabled: Boolean, onPick: (Uri?) -> Unit) {
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { onPick(it) }
    IconButton(modifier = modifier, onClick = LaunchPickerAction(launcher)) { icon(R.drawable.image) }
}

/**
 * The editor's toolbar: the option groups of [editorState]'s EditorOption (EditorBuilder's
 * toolbarOptionGroup) in one scrolling row, and the link pop-up while it is open.
 */
@Composable
fun toolBar(editorState: RTEditorState) {
    val toolbarState = editorState.getEditorState().toolbarState.collectAsState()
    val openFloatingPopup = remember { mutableStateOf(false) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface)
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        editorState.editorOption.editorHelper.toolbarOptions.forEachIndexed { index, group ->
            if (index > 0) VerticalDivider(modifier = Modifier.height(24.dp))
            group.subOptions.forEach { type ->
                RTEUIComponent(type, Modifier, false, editorState, openFloatingPopup, toolbarState) { screen ->
                    editorState.updateUiScreen(true, screen)
                    openFloatingPopup.value = true
                }
            }
        }
    }
    if (editorState.linkMode != LinkMode.DEFAULT) {
        val link = editorState.editorState.value.currentLink
        linkPopup(
            linkText = "",
            linkMode = editorState.linkMode,
            urlText = link?.getLink() ?: "https://",
            onDismiss = { editorState.clearLinkInfo() }
        ) { text, url ->
            editorState.addLinkWithText2(url, text)
            ApplyLinkAction(editorState).invoke()
        }
    }
}

/**
 * An editor on [commands] (the options and content of an editor, RTEditorState.getEditorCommands)
 * drawn with [theme]; a preview is read-only and takes no focus. [onClick] gets the new editor's
 * state once it has loaded.
 */
@Composable
fun RteEditorWithTheme(
    modifier: Modifier = Modifier,
    commands: EditorOption,
    theme: RTETheme,
    isPreview: Boolean,
    onClick: (RTEditorState) -> Unit
) {
    MelveNixComponent(
        modifier = modifier.wrapContentHeight(),
        editorOption = commands,
        editorCallBacks = EditorCallbacks(),
        editable = !isPreview,
        focusOnLoad = !isPreview,
        theme = theme,
        onEditorInit = onClick
    )
}
