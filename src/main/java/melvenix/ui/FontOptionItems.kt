package melvenix.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import editor.link.RTEditorState
import editor.model.RTEFontFamily
import editor.model.ToolbarState

/** One font of the font sheet: selected while the cursor's text has it; a tap applies it. */
@Composable
fun FontFamilyOptionItem(
    font: RTEFontFamily,
    modifier: Modifier,
    melveNixState: RTEditorState,
    toolbarState: State<ToolbarState>
) {
    FontFamilyButton(
        modifier = modifier,
        fontName = font.fontName,
        fontFamily = font.fontFamily,
        selected = toolbarState.value.fontFamily.equals(font.fontName, ignoreCase = true),
        onClick = { melveNixState.setFontFamily(it) }
    )
}

/** One size (in points) of the font sheet: selected while the cursor's text has it; a tap applies it. */
@Composable
fun FontSizeOptionItem(
    size: Int,
    modifier: Modifier,
    toolbarState: State<ToolbarState>,
    melveNixState: RTEditorState
) {
    FontSizeButton(
        modifier = modifier,
        fontSize = size,
        selected = toolbarState.value.fontSize == "${size}pt",
        onClick = { melveNixState.setFontSize2(it) }
    )
}

/** The raised card the editor's option lists (headings) sit in. */
@Composable
fun RTEElevatedCard(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    ElevatedCard(modifier = modifier) {
        Column(content = content)
    }
}

/** Turns the cursor's paragraph into the heading [style] (p, h1, h2 or h3). */
fun HeadingClick(melveNixState: RTEditorState, style: String) {
    melveNixState.setHeading(style)
}

/** The heading list's entry: [label] in the size of the heading [style] it stands for. */
@Composable
fun HeadingPreview(label: String, style: String) {
    val typography = MaterialTheme.typography
    val textStyle = when (style) {
        "h1" -> typography.headlineSmall
        "h2" -> typography.titleLarge
        "h3" -> typography.titleMedium
        else -> typography.bodyMedium
    }
    Text(text = label, style = textStyle.copy(color = MaterialTheme.colorScheme.onSurface))
}
