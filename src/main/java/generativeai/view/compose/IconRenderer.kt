/*
 * Draws a drawable resource as a Material 3 icon tinted with the theme's iconTint, so the icon
 * follows the current GenAI colors.
 */
package generativeai.view.compose

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import generativeai.view.theme.themeColors as genAIColors

@Composable
internal fun IconRenderer(iconRes: Int, contentDescription: String?) {
    Icon(
        painter = painterResource(iconRes),
        contentDescription = contentDescription,
        tint = genAIColors().iconTint
    )
}
