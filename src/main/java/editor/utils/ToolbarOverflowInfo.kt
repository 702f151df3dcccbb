package editor.utils

/**
 * Where the toolbar wraps (ToolbarUtils.computeWrapPoint): the groups that fit ([groupCount]; the
 * last of them from [firstItemIndex] on goes to the overflow card) and whether anything overflows.
 */
data class ToolbarOverflowInfo(val groupCount: Int, val firstItemIndex: Int, val hasOverflow: Boolean)
