package app.theme2

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color

/**
 * What an AI assistance screen shows: the shimmers, the tab row, the error screen with its text,
 * image and colours, and the parts of the answer list (header text, sources, banner, footer).
 * Every part is off unless the caller turns it on.
 */
class AssistanceState(
    val showTopBarShimmer: Boolean = false,
    val showContentShimmer: Boolean = false,
    val showErrorScreen: Boolean = false,
    val showTabRow: Boolean = false,
    val showBottomBarShimmer: Boolean = false,
    val showBottomBarLoadingStatus: Boolean = false,
    val errorDescription: String = "",
    @DrawableRes val errorImage: Int = 0,
    val errorTitleColor: Color = Color.Unspecified,
    val errorDescriptionColor: Color = Color.Unspecified,
    /** The text of the "generating" row shown while the answer loads. */
    val headerText: String = "",
    /** The content above the answer (the tab row) is shown. */
    val isTopContentVisible: Boolean = showTabRow,
    /** The answer is typed out rather than shown at once. */
    val isAnimatedResponse: Boolean = false,
    val isSelectable: Boolean = false,
    /** The row under the answer (its loading status) is shown. */
    val showBottomItem: Boolean = showBottomBarLoadingStatus,
    private val sources: Boolean = false,
    private val banner: Boolean = false,
    private val footer: Boolean = false,
    private val alwaysVisible: Boolean = false
) {
    /** The answer came with sources: the header shows them once loading ends. */
    fun hasSources(): Boolean = sources

    fun loadingText(): String = headerText

    fun showBanner(): Boolean = banner

    fun showFooter(): Boolean = footer

    /** The summary shows even while it loads or failed. */
    fun isVisible(): Boolean = alwaysVisible
}

/**
 * Where an AI answer stands: loading (with the status text shown under it), failed (with the
 * error status), and whether some answer text is already there.
 */
class AssistanceLoadingState(
    val isLoading: Boolean = false,
    val showLoadingStatus: Boolean = false,
    val isError: Boolean = false,
    val errStatus: String = "",
    val loadingStatus: String = "",
    val hasContent: Boolean = false,
    private val title: String = "",
    private val subtitle: String = ""
) {
    @JvmName("loading")
    fun isLoading(): Boolean = isLoading

    @JvmName("failed")
    fun isError(): Boolean = isError

    /** The empty-state title shown while loading. */
    fun getTitle(): String = title

    fun getSubtitle(): String = subtitle
}
