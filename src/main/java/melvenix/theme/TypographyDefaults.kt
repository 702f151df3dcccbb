package melvenix.theme

import androidx.compose.material3.Typography

/** The editor's default text styles: Material 3's type scale. */
object TypographyDefaults {
    fun defaultTypography(): Typography = Typography()
}
