/*
 * Immutable bundle of colours, an optional drawable id with its tint, and an empty-state message;
 * data-class equality and copy cover every property.
 */
package generativeai.view.compose

import androidx.annotation.DrawableRes
import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.ui.graphics.Color

@StabilityInferred(parameters = 0)
data class ZSingleSelectionPickListScreenConfig(
  val toolbarColor: Color,
  val selectedItemColor: Color,
  @DrawableRes val emptyIcon: Int? = null,
  val emptyIconTint: Color = Color.Unspecified,
  val emptyStateMessage: String,
  val rippleColor: Color,
  val errorPrimaryTextColor: Color,
  val errorSecondaryTextColor: Color,
)
