/*
 * Renders an assistant summary screen in Compose. A Scaffold passes the top bar through, keeps the
 * bottom bar clear of the navigation bar and keyboard insets, and animates that bar in or out
 * based on config and loading state. The body picks its view from the summary string. "loading"
 * shows a generating row with the config's header text, "header" shows the caller's context slot,
 * and any other value shows nothing. buildGradientBrush supplies the default color config, and the
 * body reads only its shimmer colors.
 */
package generativeai.view.compose

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.compose.material3.Scaffold
import app.theme2.AssistanceLoadingState
import app.theme2.AssistanceState
import generativeai.view.theme.GenAITheme as AssistantTheme
import generativeai.view.theme.GenAIKitTheme as FluxThemeDefault
import kotlin.Unit
import kotlin.arrayOf

/**
 * Callers select the body through the summary string rather than a separate flag, so the exact
 * strings "loading" and "header" must match for anything to appear. Its default color config is
 * rebuilt by buildGradientBrush whenever the caller omits it.
 */
@Composable
fun ZGenAISummaryScreen(
    topBar: @Composable () -> Unit,
    bottomBar: @Composable () -> Unit,
    contextSlot: @Composable () -> Unit,
    extraContent: (@Composable () -> Unit)? = {},
    footer: (@Composable () -> Unit)? = {},
    screenConfig: AssistanceState,
    screenState: AssistanceLoadingState,
    onRetry: (() -> Unit)? = {},
    colorConfig: ZGenAIScreenColorConfig = buildGradientBrush(),
    summary: String,
    retryActionComposable: @Composable () -> Unit,
) {
    AssistantTheme {
        // Scaffold hands the body paddingValues that make room for both bars. The body applies
        // them before its own 16 dp horizontal and 8 dp vertical padding, so content never sits
        // under the bars.
        Scaffold(
            topBar = topBar,
            bottomBar = {
                Box(
                    modifier = Modifier
                        .background(FluxThemeDefault.colors.background)
                        .windowInsetsPadding(
                            WindowInsets.navigationBars
                                .union(WindowInsets.ime)
                                .only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom)
                        )
                ) {
                    // The bottom bar is shown when the config asks for it, or once loading ended without an error
                    AnimatedVisibility(
                        visible = screenConfig.isVisible() || (!screenState.isLoading() && !screenState.isError()),
                        enter = fadeIn() + slideInVertically { it / 2 },
                        exit = fadeOut() + slideOutVertically { it / 2 }
                    ) {
                        bottomBar.invoke()
                    }
                }
            },
            containerColor = FluxThemeDefault.colors.background
        ) { paddingValues ->
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .padding(horizontal = 16.dp, vertical = 8.dp)
            ) {
                // The single reference lets the animated content be constrained to the layout's
                // edges.
                val contentRef = createRef()
                // Keyed on summary, so changing the string crossfades the old view out and the new
                // one in. For example, going from "loading" to "header" fades the generating row
                // into the context slot, while going to any other string fades to an empty area.
                AnimatedContent(
                    targetState = summary,
                    modifier = Modifier.constrainAs(contentRef) {
                        // Linking all four edges with fillToConstraints for both height and width
                        // makes the content fill the whole padded area instead of wrapping its
                        // size.
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        height = Dimension.fillToConstraints
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        width = Dimension.fillToConstraints
                    },
                    transitionSpec = {
                        fadeIn() togetherWith fadeOut()
                    }
                ) { targetState ->
                    when (targetState) {
                        "loading" -> {
                            // The shimmer colors and header text are passed by position, so
                            // swapping argument order would change what the row receives.
                            GeneratingContentRow(
                                colorConfig.loadingGradientShimmerColors,
                                screenConfig.headerText
                            )
                        }

                        "header" -> {
                            contextSlot.invoke()
                        }

                        else -> Unit
                    }
                }
            }
        }
    }
}

/**
 * Builds the default screen colors. It sets two background colors at alpha 0.058, two border color
 * stops at fractions 0.00 and 0.49, and two shimmer colors for the loading row.
 */
fun buildGradientBrush(): ZGenAIScreenColorConfig {
    return ZGenAIScreenColorConfig(
        gradientBoxBackgroundColors = listOf(
            Color(0xFF0A73EB).copy(alpha = 0.058f),
            Color(0xFF26A942).copy(alpha = 0.058f)
        ),
        gradientBoxBorderColorStops = arrayOf(
            0.00f to Color(0.04f, 0.45f, 0.92f),
            0.49f to Color(0.15f, 0.66f, 0.26f),
        ),
        loadingGradientShimmerColors = listOf(
            Color(0xFF0A73EB),
            Color(0xFF26A942)
        ),
    )
}
