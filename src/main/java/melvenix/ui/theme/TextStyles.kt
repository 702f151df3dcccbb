package melvenix.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.text.TextStyle

/** The style of the editor's section titles (the font sheet's "Fonts" and "Font size"). */
@Composable
@ReadOnlyComposable
fun titleTextStyle(): TextStyle = MaterialTheme.typography.titleSmall
