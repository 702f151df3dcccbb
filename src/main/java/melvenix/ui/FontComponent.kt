/*
 * Composables for the font section of a rich text editor's toolbar: a row of font families, a row
 * of font sizes, a list of heading styles, and the tappable boxes that draw each choice.
 * RTEFontComponent reads the configured fonts from RTEditorState, resolves them through
 * getRteFontFamilies, and hands them with the shared ToolbarState to per-item composables inside
 * horizontal LazyRows. Every option is drawn through SelectableBox or SelectableBoxWithoutBorder,
 * which change colours based only on the selected flag they are given. Clicks go back through
 * callbacks or HeadingClick with the editor state.
 */
package melvenix.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.zoho.melvenix.R
import editor.link.RTEditorState
import editor.model.headingStyles
import editor.model.RTEFontFamily
import editor.model.ToolbarState
import editor.model.fontSizes
import editor.model.getRTEFontFamily as getRteFontFamilies
import melvenix.ui.theme.titleTextStyle

val FontFamilyWidth = 100.dp

val FontSizeWidth = 90.dp

val HeadingWidth = 50.dp

@Composable
fun RTEFontComponent(
    modifier: Modifier,
    melveNixState: RTEditorState,
    toolbarState: State<ToolbarState>
) {
    // Not wrapped in remember, so the configured rteFonts are looked up and resolved again on
    // every recomposition.
    val availableFontFamilys = getRteFontFamilies(melveNixState.getEditorOption().rteFonts)
    Column(
        modifier = Modifier.padding(horizontal = 10.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        Column {
            resourceText(
                R.string.fonts,
                style = titleTextStyle().copy(color = MaterialTheme.colorScheme.onSurface)
            )
            Spacer(Modifier.size(8.dp))
            // The 111 dp width is not applied to the row itself; FontFamilyOptions forwards it to
            // each item, so every family chip gets this fixed width.
            FontFamilyOptions(
                modifier = Modifier.width(111.dp),
                melveNixState = melveNixState,
                rteFontFamilys = availableFontFamilys,
                toolbarState = toolbarState
            )
        }
        Spacer(Modifier.size(16.dp))
        Column {
            resourceText(
                R.string.fontSize,
                style = titleTextStyle().copy(color = MaterialTheme.colorScheme.onSurface)
            )
            Spacer(Modifier.size(8.dp))
            // As with the families, this modifier goes to each size item, making every size option
            // a 72 dp square.
            FontSizeList(
                modifier = Modifier.size(72.dp),
                melveNixState = melveNixState,
                toolbarState = toolbarState
            )
        }
    }
}

@Composable
fun FontFamilyOptions(
    modifier: Modifier,
    melveNixState: RTEditorState,
    rteFontFamilys: List<RTEFontFamily>,
    toolbarState: State<ToolbarState>
) {
    LazyRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The same modifier instance is passed to every item, so all chips share one size; the row
        // itself takes only spacing.
        items(rteFontFamilys) { fonts ->
            FontFamilyOptionItem(fonts, modifier, melveNixState, toolbarState)
        }
    }

}

@Composable
fun FontSizeList(
    modifier: Modifier = Modifier,
    melveNixState: RTEditorState,
    toolbarState: State<ToolbarState>
) {
    // The shared fontSizes list from the model decides which sizes appear and in what order.
    val fontList = fontSizes

    LazyRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        items(fontList) { fonts ->
            FontSizeOptionItem(fonts, modifier, toolbarState, melveNixState)
        }
    }
}

/**
 * Draws the font name in its own typeface so each chip previews the font. A click reports the
 * display name string, not the FontFamily, so handlers must map the name back.
 */
@Composable
fun FontFamilyButton(
    modifier: Modifier,
    fontName: String,
    fontFamily: FontFamily, // Accept FontFamily
    selected: Boolean,
    onClick: (String) -> Unit
) {
    SelectableBox(
        modifier = modifier,
        selected = selected,
        onClick = { onClick(fontName) }
    ) {
        Text(
            fontName,
            fontSize = MaterialTheme.typography.bodySmall.fontSize,
            fontFamily = fontFamily)
    }
}

/**
 * The label is the raw integer, e.g. 14 shows as "14", and a click reports that same Int.
 */
@Composable
fun FontSizeButton(modifier: Modifier, fontSize: Int, selected: Boolean, onClick: (Int) -> Unit) {
    SelectableBox(
        modifier = modifier,
        selected = selected,
        onClick = { onClick(fontSize) }
    ) {
        Text(
            fontSize.toString()
        )
    }
}

@Composable
fun HeadingComponent(currentStyle: String, melveNixState: RTEditorState) {
    val styles=headingStyles
    RTEElevatedCard(modifier = Modifier
            .fillMaxWidth()
            .padding(10.dp)) {
        // Each entry is split into a style key and a size. A row counts as selected only when its
        // key exactly equals currentStyle, so a key that differs in any way highlights nothing.
        styles.forEach { (style,fontSize) ->
            SelectableBoxWithoutBorder(
                modifier = Modifier.fillMaxWidth().defaultMinSize(minHeight = 45.dp),
                selected = style == currentStyle,
                onClick = { HeadingClick(melveNixState,style) }
            ) {
                HeadingPreview(fontSize,style)
            }
        }
    }
}

/**
 * The modifier order matters: clip comes first so the background and the click ripple stay inside
 * the 4 dp rounded corners. The border is then drawn on the same shape. A selected box uses
 * secondaryContainer with a primary border, and an unselected one uses surface with an outline
 * border.
 */
@Composable
fun SelectableBox(
    modifier: Modifier,
    selected: Boolean,
    contentAlignment: Alignment = Alignment.Center,
    onClick: () -> Unit,
    content: @Composable BoxScope.() -> Unit
) {
    val backgroundColor=if(selected) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.surface
    val borderColor=if(selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outline
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            .background(backgroundColor)
            .border(
                1.dp,
                borderColor,
                RoundedCornerShape(4.dp)
            )
            .clickable(role = Role.Button, onClick = onClick),
        contentAlignment = contentAlignment,
        content = content
    )
}

// State for selection

@Preview
@Composable
fun SelectableBoxPreview() {
    val selectedState = remember { mutableStateOf(false) }


}

/**
 * The 2 dp border is always present but transparent when unselected, so selecting a box changes
 * only colours and the layout does not shift. RoundedCornerShape(10) with an Int is a percentage
 * of the size, not dp. Unlike SelectableBox, no Button role is given and content is always
 * centred.
 */
@Composable
fun SelectableBoxWithoutBorder(
    modifier: Modifier,
    selected: Boolean,
    onClick: () -> Unit,
    content: @Composable BoxScope.() -> Unit
) {
    val backgroundColor=if(selected) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.surface
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(10))
            .background(backgroundColor)
            .border(
                2.dp,
                if(selected) MaterialTheme.colorScheme.primary else Color.Transparent,
                RoundedCornerShape(10)
            )
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
        content = content
    )
}
