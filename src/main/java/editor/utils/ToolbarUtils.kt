/*
 * Finds where a toolbar row must wrap for a given width. computeWrapPoint walks each option group
 * and its sub-options in order and subtracts each icon's default width, plus spacing, from a
 * budget. It returns the first position that doesn't fit, or the end position with the flag false
 * when everything fits.
 */
package editor.utils

import androidx.compose.ui.unit.Dp

import editor.theme.ToolbarDimensions

import editor.model.ToolbarGroupKind
import editor.model.ToolbarOptionGroup
import editor.model.toolbarIconMap

internal object ToolbarUtils {

    fun computeWrapPoint(availableWidth: Dp, toolbarOptionGroup: ToolbarOptionGroup): ToolbarOverflowInfo {
        // The overflow icon's width is set aside first. Only the very last sub-option may use that
        // space, because nothing overflows if it fits.
        var totalWidth = availableWidth - ToolbarDimensions.overflowIconWidth
        for (ind in toolbarOptionGroup.toolbarOptions.iterator().withIndex()) {
            val toolbar = ind.value
            val isLastToolbar = ind.index == toolbarOptionGroup.toolbarOptions.indices
                .last
            for (subOut in toolbar.subOptions.iterator().withIndex()) {
                val subType = subOut.value
                // The !! throws if a sub-option has no entry in toolbarIconMap.
                val width = toolbarIconMap[subType]!!.defaultWidth
                val isLastSubType = subOut.index ==
                        toolbar.subOptions.indices.last
                // A Group-kind sub-option that is not the last in its group also takes
                // groupSpacing.
                val textWidth = if (subType.kind ==
                    ToolbarGroupKind.Group && !isLastSubType
                ) {
                    width + ToolbarDimensions.groupSpacing
                } else {
                    width
                }
                if (textWidth <= totalWidth ||
                    (isLastSubType &&
                            textWidth <= totalWidth + ToolbarDimensions.overflowIconWidth &&
                            isLastToolbar)
                ) {
                    totalWidth = totalWidth - textWidth
                    continue
                }
                // If the first sub-option of a group does not fit, the result points at that group
                // with the previous group's full sub-option count. Otherwise it points at the next group and the
                // sub-option index.
                val outerIndexToReturn: Int =
                    if (subOut.index == 0) {
                        ind.index
                    } else {
                        ind.index + 1
                    }
                val innerIndexToReturn: Int =
                    if (subOut.index == 0) {
                        toolbarOptionGroup.toolbarOptions.getOrNull(ind.index - 1)
                            ?.subOptions?.size ?: 0
                    } else {
                        subOut.index
                    }
                return ToolbarOverflowInfo(
                    outerIndexToReturn,
                    innerIndexToReturn, true
                )
            }
            if (toolbarOptionGroup.toolbarOptions.indices.last != ind.index) {
                totalWidth = totalWidth - ToolbarDimensions.groupSpacing
            }
        }
        // When everything fits, the outer index is one past the last group and the inner index is
        // the last group's sub-option count.
        return ToolbarOverflowInfo(
            toolbarOptionGroup.toolbarOptions.size,
            toolbarOptionGroup.toolbarOptions[toolbarOptionGroup.toolbarOptions.lastIndex]
                .subOptions.size, false
        )
    }
}
