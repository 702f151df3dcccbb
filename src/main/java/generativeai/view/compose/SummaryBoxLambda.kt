/*
 * Renders the body of a screen scaffold from constructor-held values and composable slots. A
 * full-size box, padded by the scaffold's inner padding and by window insets, holds a constraint
 * layout painted with the screen background colour. On each composition it asks
 * assistanceLoadingState once whether it is loading: if so it shows the empty-state screen styled
 * from colorConfig, otherwise a lazy list built by SummaryListContent from the remaining
 * constructor values. invoke only forwards to content, so an instance can be called like a
 * one-argument composable lambda.
 */
package generativeai.view.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.s7_2
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayout

import app.theme.appColors
import app.theme2.AssistanceLoadingState
import app.theme2.ScreenColorConfig

/**
 * Content of the summary screen's scaffold: either an empty state or the
 * summary list, laid out inside a constraint layout.
 */
class SummaryBoxLambda(
    private val assistanceLoadingState: AssistanceLoadingState,
    private val colorConfig: ScreenColorConfig,
    private val emptyStateContent: @Composable () -> Unit,
    private val assistanceState: AssistanceState,
    private val summaryContent: @Composable () -> Unit,
    private val headerContent: @Composable () -> Unit,
    private val footerContent: @Composable () -> Unit,
    private val title: String,
    private val onAction: () -> Unit,
) {

    /**
     * Must run inside composition, since it reads the current composer and theme colours;
     * innerPadding is applied before the inset padding, so the two add up rather than one
     * replacing the other.
     */
    @Composable
    fun content(innerPadding: PaddingValues) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .windowInsetsPadding(
                    s7_2.o(WindowInsets.Companion, currentComposer, 8)
                        .only(WindowInsetsSides.Companion.g())
                ),
            propagateMinConstraints = false
        ) {
            // The background comes after fillMaxSize, so the colour covers the whole area left
            // inside both paddings.
            val layoutModifier = Modifier
                .fillMaxSize()
                .background(appColors().screenBackground)
            ConstraintLayout(modifier = layoutModifier) {
                // Only the first reference from createRefs is used, and only the list branch
                // constrains itself to it; the empty-state screen gets no constraints here.
                val canvasId = createRefs().component1()
                // The branch is chosen anew on each composition; nothing here caches the result.
                if (assistanceLoadingState.isLoading()) {
                    // Title and subtitle come from the loading state, while the image and all
                    // three colours come from colorConfig.
                    EmptyStateScreen(
                        imageRes = colorConfig.getImageRes(),
                        titleColor = colorConfig.getTitleColor(),
                        subtitleColor = colorConfig.getSubtitleColor(),
                        buttonColor = colorConfig.getButtonColor(),
                        title = assistanceLoadingState.getTitle(),
                        subtitle = assistanceLoadingState.getSubtitle(),
                        button = emptyStateContent
                    )
                } else {
                    // The list receives every constructor value except emptyStateContent, which
                    // only the other branch uses.
                    LazyColumn(
                        modifier = Modifier.constrainAs(canvasId, ConstrainAsLambda),
                        content = SummaryListContent(
                            assistanceLoadingState = assistanceLoadingState,
                            colorConfig = colorConfig,
                            assistanceState = assistanceState,
                            summaryContent = summaryContent,
                            headerContent = headerContent,
                            footerContent = footerContent,
                            title = title,
                            onAction = onAction
                        )
                    )
                }
            }
        }
    }

    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        content(innerPadding)
    }
}
