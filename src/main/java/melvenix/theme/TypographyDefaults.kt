package melvenix.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.text.TextStyle

/** The editor's default text styles: Material 3's type scale. */
object TypographyDefaults {
    fun defaultTypography(): Typography = Typography()

    /** The editor's body text style: the current Material theme's bodyMedium. */
    @Composable
    @ReadOnlyComposable
    fun textStyle(): TextStyle = MaterialTheme.typography.bodyMedium
}

/** The editor's default text style (the popups' and cards' base style). */
@Composable
@ReadOnlyComposable
fun defaultTextStyle(): TextStyle = TypographyDefaults.textStyle()
