package generativeai.view.compose

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color

/**
 * Colours, icon and texts of the kit's customization and pick-list sheets: the sheet's background,
 * title, text and subtitle colours, the ripple of its rows (blueRipple on the selected one), the
 * empty state's icon and description, the search field's description, the check mark and tags.
 */
data class SheetStyle(
    val backgroundColor: Color,
    val titleColor: Color,
    val secondaryTextColor: Color,
    val rippleColor: Color,
    @DrawableRes val iconRes: Int,
    val emptyStateDescription: String?,
    val textColor: Color,
    val buttonColors: ZCustomButtonColors,
    val subtitleColor: Color,
    val searchDescription: String? = null,
    val blueRipple: Color = Color(0x1F0A73EB),
    val iconTint: Color = textColor,
    val checkTint: Color = Color(0xFF0A73EB),
    val showCheckIcon: Boolean = true,
    val tagColor: Color = secondaryTextColor
)
