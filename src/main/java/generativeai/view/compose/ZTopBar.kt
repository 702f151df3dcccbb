/*
 * Draws a toolbar under the status bar and display cutout, and a popup positioner for its
 * tooltips. ZTopAppBar stacks a Spacer sized to the top insets over a TopAppBar in one Column, so
 * the container colour and shadow cover both the inset area and the bar. The navigation icon and
 * each action sit in a TooltipBox placed by rememberCustomToolTipPositionProvider. That provider
 * centres the tooltip on its anchor, clamps it inside the window horizontally and puts it a fixed
 * gap below the anchor.
 */
package generativeai.view.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.IconButton
import androidx.compose.material.TopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.PlainTooltip
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupPositionProvider
import app.ui.theme.FluxTheme as AppTheme
import generativeai.view.theme.themeTypography as appTypography
import app.ui.theme.themedTextStyle as textStyleOf
import app.theme.ThemeManager

/**
 * Top app bar placed below the system bars, with a tooltip on the navigation icon and on each action.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ZTopAppBar(
    titleText: String,
    titleStyle: TextStyle = textStyleOf(appTypography().toolbarTitle),
    containerColor: Color,
    navigationIconTint: Int,
    navigationContentDescription: String?,
    onNavigationIconClicked: () -> Unit,
    actions: List<ToolbarAction> = emptyList(),
) {
    AppTheme {
        // getActionBarHeight gives pixels, which are converted to Dp with the current density.
        val toolbarHeight = with(LocalDensity.current) {
            ThemeManager.getActionBarHeight(LocalContext.current).toDp()
        }
        // The shadow is applied before the background and wraps the whole Column, including the
        // inset Spacer, so the bar colour also fills the area behind the status bar.
        Column(modifier = Modifier.shadow(5.dp).background(containerColor)) {
            // Reserves the space of the top system bars above the toolbar
            Spacer(
                Modifier.windowInsetsPadding(
                    WindowInsets.systemBars.union(WindowInsets.displayCutout).only(WindowInsetsSides.Top)
                )
            )
            // The bar's own background matches containerColor and its elevation is 0.dp, so the
            // only shadow is the Column's. Horizontal inset padding keeps content clear of side
            // bars and cutouts, and the height is forced to toolbarHeight.
            TopAppBar(
                title = {
                    Text(
                        text = titleText,
                        color = Color.White,
                        fontSize = 20.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = titleStyle
                    )
                },
                modifier = Modifier
                    .windowInsetsPadding(
                        WindowInsets.systemBars.union(WindowInsets.displayCutout).only(WindowInsetsSides.Horizontal)
                    )
                    .height(toolbarHeight),
                navigationIcon = {
                    val customToolTipPositionProvider =
                        rememberCustomToolTipPositionProvider()

                    val tooltipState = rememberTooltipState()

                    TooltipBox(
                        positionProvider = customToolTipPositionProvider,
                        tooltip = {
                            navigationContentDescription?.let { PlainTooltip { Text(navigationContentDescription) } }
                        },
                        state = tooltipState,
                        modifier = Modifier,
                    ) {
                        IconButton(onClick = { onNavigationIconClicked() }) {
                            // navigationIconTint is passed to painterResource, so it must be a
                            // drawable resource id. A null navigationContentDescription leaves the
                            // tooltip empty and the icon without a content description.
                            Icon(
                                painter = painterResource(navigationIconTint),
                                contentDescription = navigationContentDescription,
                                tint = Color.White
                            )
                        }
                    }
                },
                actions = {
                    actions.forEach { action ->

                        val customToolTipPositionProvider =
                            rememberCustomToolTipPositionProvider()

                        // Each action gets its own tooltip state and position provider, so its
                        // tooltip opens and closes independently of the others.
                        val tooltipState = rememberTooltipState()
                        // A null label makes the tooltip lambda emit nothing. The same label is
                        // also the icon's content description.
                        TooltipBox(
                            positionProvider = customToolTipPositionProvider,
                            tooltip = {
                                action.label?.let { PlainTooltip { Text(action.label) } }
                            },
                            state = tooltipState,
                            modifier = Modifier,
                        ) {
                            // Enabled state follows isChecked. An unchecked action is disabled
                            // and drawn at 0x66 alpha (about 40% white).
                            IconButton(onClick = { action.onClick() }, enabled = action.isChecked) {
                                Icon(
                                    painter = painterResource(action.iconRes),
                                    contentDescription = action.label,
                                    tint = if (action.isChecked) Color.White else Color(0x66FFFFFF)
                                )
                            }
                        }

                    }
                },
                backgroundColor = containerColor,
                elevation = 0.dp
            )
        }
    }
}

/**
 * Places a tooltip horizontally centred on its anchor while keeping it [spacingPx] away from the window edges.
 */
@Composable
fun rememberCustomToolTipPositionProvider(spacingPx: Dp = 8.dp): PopupPositionProvider {
    // The Dp parameter is shadowed by its rounded pixel value. For example, 8.dp at density 2.0
    // becomes 16 px.
    val spacingPx = LocalDensity.current.run { spacingPx.roundToPx() }
    // Keyed on the pixel value, so the provider is rebuilt only when the rounded spacing changes.
    return remember(spacingPx) {
        object : PopupPositionProvider {
            override fun calculatePosition(
                anchorBounds: IntRect,
                windowSize: IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: IntSize
            ): IntOffset {

                // Anchor left 100, width 48 and popup width 120 give 100 + (48 - 120) / 2 = 64.
                // Integer division truncates toward zero.
                val tooltipAnchorX =
                    anchorBounds.left + (anchorBounds.width - popupContentSize.width)/2

                // An anchor at left 0, width 48 with the same popup gives -36, which is raised to
                // spacingPx.
                val normalizedSideX =
                    if (tooltipAnchorX < spacingPx) spacingPx
                    else tooltipAnchorX

                // With window width 400, popup 120 and spacing 8, the largest x is 272, so a
                // centred x of 320 is pulled back to 272. This check runs last, so a popup wider
                // than the window minus twice the spacing ends up left of spacingPx.
                val fixedX =
                    if (normalizedSideX > windowSize.width - popupContentSize.width - spacingPx) windowSize.width - popupContentSize.width - spacingPx
                    else normalizedSideX

                // The vertical gap reuses the horizontal margin. y is never compared with
                // windowSize.height, so near the window bottom the tooltip is not moved above the
                // anchor.
                val fixedOffset = spacingPx

                // The top edge sits spacingPx below the anchor's bottom, so the tooltip clears the
                // anchor. layoutDirection is ignored, so RTL gets the same placement.
                return IntOffset(
                    x = fixedX,
                    y = anchorBounds.bottom + fixedOffset
                )
            }
        }
    }
}
