/*
 * Holds shared composable lambdas as vals on an object, so each is created once and reused
 * wherever it is referenced. Six of them take no arguments and draw nothing. One renders a
 * snackbar from the SnackbarData it is given. One runs in a lazy-list item scope and draws the
 * suggested-reply disclaimer with padding on three sides, using the theme's disclaimer text style
 * and color.
 */
package generativeai.view.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zoho.generativeai.R
import app.ui.theme.themedTextStyle as resolveTextStyle
import app.ui.theme.fluxColors
import app.ui.theme.fluxTypography

internal object BaseScreenSingletons {
    val lambda1: @Composable () -> Unit = {}
    val lambda2: @Composable () -> Unit = {}
    val lambda3: @Composable () -> Unit = {}
    val lambda4: @Composable () -> Unit = {}
    val lambda5: @Composable () -> Unit = {}
    val lambda6: @Composable () -> Unit = {}
    /**
     * Shows whatever SnackbarData the caller passes, but with fixed container and content colors
     * rather than theme colors, so its look does not change with the theme.
     */
    val lambda7: @Composable (SnackbarData) -> Unit = { data ->
        Snackbar(
            snackbarData = data,
            containerColor = Color(0xFF333333),
            contentColor = Color(0xFFE4E4E4)
        )
    }

    // Disclaimer shown below the suggested replies
    val lambda8: @Composable LazyItemScope.() -> Unit = {
        Text(
            modifier = Modifier.padding(
                start = 16.dp,
                end = 16.dp,
                bottom = 16.dp
            ),
            text = stringResource(R.string.generative_ai_suggested_reply_disclaimer),
            style = resolveTextStyle(fluxTypography().disclaimerTextStyle()),
            color = fluxColors().disclaimerTextColor(),
        )
    }
}
