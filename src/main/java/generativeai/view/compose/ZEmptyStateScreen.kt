/*
 * Shows a full-size, scrollable empty-state column with an optional tinted icon, a centered title
 * and description, and then any content the caller passes in. All of it is wrapped in FluxTheme.
 * The default colors are read when the call is made, outside that FluxTheme block.
 */
package generativeai.view.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.theme.FluxTheme
import app.ui.theme.themedTextStyle
import generativeai.view.theme.themeColors as fluxColors
import generativeai.view.theme.themeTypography as fluxTypography

@Composable
fun ZEmptyStateScreen(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int? = null,
    iconTint: Color = Color.Unspecified,
    titleColor: Color = fluxColors().textPrimary,
    descriptionColor: Color = fluxColors().textPrimary,
    title: String = "",
    description: String = "",
    content: @Composable () -> Unit = {},
) {
    FluxTheme {
        // The scroll state is remembered across recompositions, so the scroll position survives.
        // Arrangement.Center centers content that fits on screen, while verticalScroll lets taller
        // content scroll.
        val scrollState = rememberScrollState()
        Column(
            modifier = modifier
                .fillMaxSize()
                .background(fluxColors().background)
                .verticalScroll(scrollState)
                .padding(16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // When icon is null, nothing is drawn in its place. The null content description hides
            // the icon from accessibility services.
            icon?.let {
                Icon(
                    painterResource(it),
                    null,
                    tint = iconTint
                )
            }
            // Title and description are always composed, even with their default empty strings.
            Text(
                text = title,
                color = titleColor,
                style = themedTextStyle(fluxTypography().headline).copy(textAlign = TextAlign.Center)
            )
            Text(
                text = description,
                modifier = Modifier
                    .padding(top = 8.dp),
                color = descriptionColor,
                style = themedTextStyle(fluxTypography().body).copy(textAlign = TextAlign.Center)
            )
            // Caller content goes last, inside the column, so it shares the column's centering and
            // padding.
            content()
        }
    }
}
