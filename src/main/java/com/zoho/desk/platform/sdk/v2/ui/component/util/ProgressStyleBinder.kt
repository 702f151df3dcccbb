/*
 * Applies a picked item style to a progress bar in one pass: the shared item styling, then its own
 * tint, then the enabled flag and visibility taken from the item's data state.
 */
package com.zoho.desk.platform.sdk.v2.ui.component.util

import android.content.res.ColorStateList
import android.widget.ProgressBar
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.data.DataItemState

/** Styles a progress bar: the tint of its progress, its background, enabled state and visibility. */
internal class ProgressStyleBinder(
    val itemData: DataItemState,
    val enabled: Boolean,
    val progressBar: ProgressBar,
    val componentState: ScreenComponentState
) : (ZPlatformUIProto.ZPItemStyle) -> Unit {
    override fun invoke(style: ZPlatformUIProto.ZPItemStyle) {
        ViewStyler.applyItemStyle(progressBar, componentState, style, itemData.dataColor)
        // The tint id is resolved against the item's data color, and the same color goes to both
        // tint lists so determinate and indeterminate modes match; a null result leaves both lists
        // as they were.
        componentState.appDataProvider.colorResolver.resolveColor(style.tintColorId, itemData.dataColor)?.let {
            progressBar.progressTintList = ColorStateList.valueOf(it)
            progressBar.indeterminateTintList = ColorStateList.valueOf(it)
        }
        progressBar.isEnabled = enabled
        with(ViewStyler) { progressBar.setVisibilityFlag(itemData.isVisible) }
    }
}
