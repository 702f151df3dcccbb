package melvenix.ui

import androidx.annotation.StringRes
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import melvenix.theme.TypographyDefaults

/** A text of the editor's string resource [resource], in the editor's body style unless given one. */
@Composable
fun resourceText(
    @StringRes resource: Int,
    modifier: Modifier = Modifier,
    style: TextStyle = TypographyDefaults.textStyle()
) {
    Text(text = stringResource(resource), modifier = modifier, style = style)
}
