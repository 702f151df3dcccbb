/*
 * Builds the item list for an assistance response screen by adding, in order, an optional top
 * item, a header item, a response item and an optional bottom item to the given LazyListScope. The
 * response item switches with an animation between a shimmer placeholder and a gradient box. That
 * box holds banner and footer slots around the response text. The text is either typed out or
 * shown at once, and in both paths onAction is called after it appears. The class is a Function1
 * over LazyListScope, so an instance can stand wherever a list content lambda is expected.
 */
package generativeai.view.compose

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import app.theme2.AssistanceLoadingState
import app.theme2.AssistanceState
import androidx.compose.foundation.layout.Box
import app.ui.theme.themedTextStyle as resolveTextStyle
import app.ui.theme.fluxColors
import app.ui.theme.fluxTypography

class LazyColumnLambda(
    private val state: AssistanceState,
    private val loadingState: AssistanceLoadingState,
    private val topContent: @Composable () -> Unit,
    private val topFlag: Int,
    private val colors: ZGenAIScreenColorConfig,
    private val headerContent: @Composable () -> Unit,
    private val bodyContent: @Composable () -> Unit,
    private val footerContent: @Composable () -> Unit,
    private val text: String,
    private val onAction: () -> Unit,
    private val actionFlag: Int
) : Function1<LazyListScope, Unit> {
    /**
     * The list order is the order of the item calls below, so moving a block moves its row.
     */
    override operator fun invoke(it: LazyListScope) {
        if (state.isTopContentVisible) {
            // The wrapper is built outside the item block and captured by it, and the item is
            // added only while the top content is visible.
            val topContentItem = AssistanceItemContent(
                content = topContent
            )
            it.item {
                topContentItem.renderItem(this)
            }
        }
        // Unlike the top and bottom items, the header item is added in every call.
        val headerItem = AssistanceHeaderItem(
            loadingState = loadingState,
            assistanceState = state,
            colorConfig = colors,
            content = headerContent
        )
        it.item {
            headerItem.renderHeader(this)
        }
        it.item {
            // Shimmer while loading and nothing has arrived yet
            AnimatedContent(
                targetState = if (loadingState.isLoading && !loadingState.hasContent) "shimmer" else "response",
                transitionSpec = AssistanceSlideTransition,
                label = "responseBox"
            ) { currentState ->
                when (currentState) {
                    "shimmer" -> GenerativeAIShimmerTemplate(
                        modifier = Modifier.padding(start = 16.dp, top = 16.dp)
                    )

                    "response" -> {
                        // The banner and footer wrappers are created only in the response branch,
                        // so neither slot is composed while the shimmer shows.
                        val bannerItem = AssistanceBannerContent(
                            loadingState = loadingState,
                            assistanceState = state,
                            content = bodyContent
                        )
                        val footerItem = AssistanceFooterContent(
                            loadingState = loadingState,
                            assistanceState = state,
                            content = footerContent
                        )
                        SlottedGradientBox(
                            modifier = Modifier.padding(16.dp),
                            animate = state.isAnimatedResponse,
                            colors = colors.gradientBoxBackgroundColors,
                            colorStops = colors.gradientBoxBorderColorStops,
                            first = { bannerItem.renderBanner() },
                            second = { footerItem.renderFooter() },
                        ) {
                            Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                ConditionalSelectable(state.isSelectable) {
                                    if (state.isAnimatedResponse) {
                                        // Here onAction is passed as onEnd and left to the
                                        // typewriter effect to call, instead of being launched
                                        // from this branch.
                                        TypewriterTextEffect(
                                            modifier = Modifier.padding(16.dp),
                                            text = text,
                                            style = resolveTextStyle(fluxTypography().bodyMedium),
                                            onEnd = onAction
                                        )
                                    } else {
                                        Box {
                                            // TextDirection.Content sets the direction from the
                                            // text itself, so right-to-left text lays out
                                            // correctly without locale changes.
                                            Text(
                                                text = text,
                                                modifier = Modifier.padding(16.dp),
                                                color = fluxColors().textPrimary(),
                                                style = resolveTextStyle(fluxTypography().bodyMedium)
                                                    .copy(textDirection = TextDirection.Content)
                                            )
                                        }
                                        // Keyed on text, this calls onAction when the static
                                        // branch first composes and again each time text changes,
                                        // not on other recompositions.
                                        LaunchedEffect(text) {
                                            onAction()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The bottom item appears only when showBottomItem is set and loading has finished, so it
        // is absent while a response is still streaming.
        if (state.showBottomItem && !loadingState.isLoading) {
            it.item(content = BaseScreenSingletons.lambda8)
        }
    }
}
