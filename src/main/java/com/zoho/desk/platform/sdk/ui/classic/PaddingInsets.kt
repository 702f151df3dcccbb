package com.zoho.desk.platform.sdk.ui.classic

/**
 * A padding resolved to whole pixels for each side, as resolvePadding and applyListInset give it
 * to the views and layout sizes.
 */
data class PaddingInsets(val left: Int, val top: Int, val right: Int, val bottom: Int)
