package generativeai.view.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import app.theme2.AssistanceLoadingState
import app.theme2.AssistanceState

/**
 * The body of an AI assistance screen (AssistanceScreenContent lays it out under the screen's
 * bars): [headerContent] (the tab row) while the state shows its top content; then, by where the
 * answer stands, the error screen ([title] over the state's error text and image, with a button
 * that calls [onDismiss]), the generating row while nothing has arrived, or the answer:
 * [bodyContent] in the gradient box with [footerContent] under it; [actionsContent] under all of
 * it and [overlayContent] over it. A changed key composes its slot anew.
 */
@Composable
internal fun ConstraintLayoutScope.AssistanceBaseBody(
    loadingState: AssistanceLoadingState,
    assistanceState: AssistanceState,
    headerContent: @Composable () -> Unit,
    headerKey: Int,
    bodyContent: @Composable () -> Unit,
    bodyKey: Int,
    footerContent: @Composable () -> Unit,
    actionsContent: @Composable () -> Unit,
    screenColorConfig: ZGenAIScreenColorConfig,
    overlayContent: @Composable () -> Unit,
    title: String,
    onDismiss: () -> Unit
) {
    val (bodyRef, overlayRef) = createRefs()
    Column(
        modifier = Modifier.constrainAs(bodyRef) {
            linkTo(parent.start, parent.top, parent.end, parent.bottom)
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }
    ) {
        if (assistanceState.isTopContentVisible) {
            key(headerKey) { headerContent() }
        }
        Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
            when {
                loadingState.isError && assistanceState.showErrorScreen -> ZEmptyStateScreen(
                    icon = assistanceState.errorImage.takeIf { it != 0 },
                    titleColor = assistanceState.errorTitleColor,
                    descriptionColor = assistanceState.errorDescriptionColor,
                    title = title,
                    description = assistanceState.errorDescription
                ) {
                    TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.cancel)) }
                }

                loadingState.isLoading && !loadingState.hasContent -> GeneratingContentRow(
                    gradientColors = screenColorConfig.loadingGradientShimmerColors,
                    placeholder = assistanceState.loadingText()
                )

                else -> SlottedGradientBox(
                    modifier = Modifier.padding(16.dp),
                    animate = assistanceState.isAnimatedResponse,
                    colors = screenColorConfig.gradientBoxBackgroundColors,
                    colorStops = screenColorConfig.gradientBoxBorderColorStops,
                    first = { key(bodyKey) { bodyContent() } },
                    second = footerContent
                )
            }
        }
        actionsContent()
    }
    Box(modifier = Modifier.constrainAs(overlayRef) { centerTo(parent) }) {
        overlayContent()
    }
}
