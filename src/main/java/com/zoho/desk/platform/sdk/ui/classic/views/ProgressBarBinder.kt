package com.zoho.desk.platform.sdk.ui.classic.views

import android.content.res.ColorStateList
import android.widget.ProgressBar
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.sdk.ui.classic.ItemStyleApplier

/**
 * Binds a progress bar: a horizontal bar shows its data's value (a number, 0 to 100) and is
 * indeterminate without one; the round one always spins. The tint colour colours the progress.
 */
object ProgressBarBinder {
    fun bind(progressBar: ProgressBar, data: ZPlatformViewData?, item: ZPItem, componentListener: ClassicScreenViewModel, horizontal: Boolean) {
        ItemStyleApplier.applyStyle(item, componentListener, data) { style ->
            ItemStyleApplier.applyStyle(progressBar, item, componentListener, style, data)
            componentListener.appDataProvider.colorResolver.resolveColor(style.tintColorId, data?.dataColor)
                ?.let { progressBar.progressTintList = ColorStateList.valueOf(it); progressBar.indeterminateTintList = ColorStateList.valueOf(it) }
        }
        if (!horizontal) return
        val value = (data?.dataValue?.rawData as? Number)?.toFloat()
            ?: data?.dataValue?.data?.toString()?.toFloatOrNull()
        progressBar.isIndeterminate = value == null
        progressBar.max = 100
        value?.let { progressBar.progress = it.toInt() }
    }
}
