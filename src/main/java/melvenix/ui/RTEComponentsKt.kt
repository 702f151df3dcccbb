/*
 * Compose building blocks for a rich-text editor toolbar: colour swatches and no-fill markers, a
 * combined font-name and font-size row, and a horizontal popup menu. The font row reads the font
 * name and size strings from a shared ToolbarState. It resolves the name against the fonts in the
 * editor options so the label is drawn in that face. When the row is selected, the size control
 * becomes step buttons. Each step launches a suspend helper on the editor's coroutine scope, which
 * computes the new size and passes it to the editor state. The popup menu keeps a transition state
 * so it stays composed while its exit animation runs.
 */
package melvenix.ui

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.compose.material3.VerticalDivider
import com.zoho.melvenix.R
import editor.link.RTEditorState
import editor.model.ToolbarState
import editor.model.findFontFamily
import editor.model.getRTEFontFamily as getRteFontFamilies
import editor.theme.RTEDimensions
import editor.utils.ColorUtils
import kotlinx.coroutines.launch

/**
 * Shared diameter for swatches and the no-fill icon, so both take the same space in a row.
 */
internal val ItemSize = 20.dp

@Composable
fun ColorIndicator(modifier: Modifier = Modifier, color: String, bordered: Boolean = false) {
    ColorSwatch(modifier, ColorUtils.parseColor(color), bordered)
}

@Composable
internal fun ColorSwatch(modifier: Modifier = Modifier, color: Color, bordered: Boolean = false) {
    // A transparent colour would draw an invisible circle, so the no-fill icon is shown in its
    // place.
    if (color == Color.Transparent) {
        RTENoFillIcon(modifier = modifier.size(ItemSize))
    } else {
        val borderWidth = 2.dp
        // The bordered variant gets a white ring; otherwise the ring uses the theme's onSurface
        // colour so it contrasts with the surface behind it.
        val borderColor = if (bordered) Color.White else MaterialTheme.colorScheme.onSurface
        Canvas(
            modifier.border(width = borderWidth, color = borderColor, shape = CircleShape)
                .size(ItemSize),
        ) {
            // Half the smaller side keeps the circle inside the square, e.g. a 20dp square gives a
            // 10dp radius.
            drawCircle(color, radius = size.minDimension / 2)
        }
    }
}

@Composable
internal fun HighlightColorIndicator(color: String, noFill: Boolean = false) {
    // The noFill flag wins over the colour, which is then ignored.
    if (noFill) {
        NoFill()
    } else {
        ColorIndicator(color = color)
    }
}

@Composable
internal fun NoFill() {
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
        resourceText(resource = R.string.no_fill)
        RTENoFillIcon()
    }
}

@Composable
fun NoFillIconButton(onClick: (String) -> Unit) {
    IconButton(onClick = { onClick("") }) {
        RTENoFillIcon()
    }
}

@Composable
internal fun RTEFontOption(
    modifier: Modifier,
    melveNixState: RTEditorState,
    selected: Boolean,
    toolbarState: State<ToolbarState>,
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    onClick: () -> Unit,
) {
    Row(
        modifier = modifier.padding(horizontal = 5.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Resolves the current font name among the editor option's rteFonts so the name is
        // rendered in its own font.
        val fontName = toolbarState.value.fontFamily
        val fontFamily = getRteFontFamilies(
                melveNixState.getEditorOption()
                    .rteFonts,
            ).findFontFamily(fontName)
        // The weight's fill argument is the selected flag: when selected, name and size each fill
        // half of the row; otherwise they may take less than their share.
        RTEFont(
            modifier = Modifier.weight(0.5f, selected).defaultMinSize(minWidth = RTEDimensions.fontNameMinWidth)
                .fillMaxHeight().padding(end = 10.dp),
            text = fontName,
            fontFamily = fontFamily,
            selected = selected,
            onClick = { onClick() },
        )
        VerticalDivider()
        // The size control expands with the row's selected flag, while the popup toolbar follows
        // the separate expanded flag and dismisses the menu when clicked.
        RTEFontSize(
            modifier = Modifier.weight(0.5f, selected).padding(start = 3.dp).width(RTEDimensions.fontSizeWidth)
                .fillMaxHeight(),
            melveNixState = melveNixState,
            expanded = selected,
            toolbarState = toolbarState,
            popupToolBar = {
                popupToolbar(
                    expanded = expanded, enabled = false, melveNixState = melveNixState,
                    onClick = { onDismissRequest() },

                    )
            },
        ) {
            // Tapping the collapsed size control raises the same click as tapping the font name.
            onClick()
        }
    }
}

@Composable
internal fun RTEFontSize(
    modifier: Modifier = Modifier,
    melveNixState: RTEditorState,
    expanded: Boolean,
    toolbarState: State<ToolbarState>,
    popupToolBar: @Composable () -> Unit,
    onClick: () -> Unit,
) {
    // The handlers below capture this value, so each step is computed from the size shown at
    // composition time.
    val fontSize = toolbarState.value.fontSize
    if (expanded) {
        RTEIncrementDecrementComponent(modifier = modifier, value = fontSize) {
            // MenuStateOne lowers the size and MenuStateTwo raises it; both helpers are suspend
            // functions, so they are launched on the editor's scope.
            if (it == MenuState.MenuStateOne) {
                melveNixState.getCoroutineScope()
                    .launch { RTEFontSizeDecrement(melveNixState, fontSize) }
            }
            if (it == MenuState.MenuStateTwo) {
                melveNixState.getCoroutineScope()
                    .launch { RTEFontSizeIncrement(melveNixState, fontSize) }
            }
        }
    } else {
        RTEToggleContainer(
            modifier = modifier, checked = false,
            onCheckedChange = { onClick() },
        ) {
            Row(modifier = Modifier.defaultMinSize(minWidth = 40.dp).padding(start = 10.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                // Shows the size without its unit, e.g. "12pt" is shown as "12".
                text(toolbarState.value.fontSize.removeSuffix("pt"))
                icon(R.drawable.chevron_bottom)
            }
            // Composed inside the toggle container so the popup toolbar is anchored to this
            // control.
            popupToolBar()
        }
    }
}

@Composable
fun RTEHorizontalPopUpMenu(
    visible: Boolean,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    offset: DpOffset = DpOffset(0.dp, 0.dp),
    properties: PopupProperties = PopupProperties(
        focusable = false,
    ),
    content: @Composable RowScope.() -> Unit,
) {
    // Remembered across recompositions; setting targetState on each pass starts the enter or exit
    // animation whenever visible changes.
    val expandedStates = remember { MutableTransitionState(false) }
    expandedStates.targetState = visible

    // Stay composed until the exit transition has finished
    if (expandedStates.currentState || expandedStates.targetState) {
        // Filled in by the position provider's callback from the parent and menu bounds, so the
        // animation scales from the side facing the anchor.
        val transformOriginState = remember { mutableStateOf(TransformOrigin.Center) }
        val density = LocalDensity.current
        val popupPositionProvider = DropdownMenuPositionProvider(
            contentOffset = offset,
            density = density,
        ) { parentBounds, menuBounds ->
            transformOriginState.value = calculateTransformOrigin(parentBounds, menuBounds)
        }

        Popup(
            popupPositionProvider = popupPositionProvider,
            onDismissRequest = onDismissRequest,
            properties = properties,
        ) {
            // The same transition state drives the content's animation, which ends the composition
            // condition above once it settles on hidden.
            RTEDropdownMenuContent(
                expandedStates,
                transformOriginState, modifier, content
            )
        }
    }
}

@Composable
internal fun RTEIncrementDecrementComponent(
    modifier: Modifier = Modifier,
    value: String,
    onClick: (MenuState) -> Unit,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The value is shown as given, left of the step buttons, whose choice is forwarded
        // unchanged.
        text(value, Modifier.padding(horizontal = 10.dp))
        IncreaseDecreaseButton {
            onClick(it)
        }
    }
}

@Composable
internal fun RTENoFillIcon(modifier: Modifier = Modifier) {
    // Draws two layered drawables, tinted onSurface and red in argument order.
    TwoToneIcon(modifier, R.drawable.no_fill_color, R.drawable.no_fill_color_level_0, MaterialTheme.colorScheme.onSurface, Color.Red)
}
