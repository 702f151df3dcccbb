/*
 * Hands each new view data to ProgressBarBinder with horizontal fixed to true. The bar then shows
 * the value as progress from 0 to 100, or turns indeterminate when none parses.
 */
package com.zoho.desk.platform.sdk.ui.classic.views

import android.widget.ProgressBar
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel

/** Binds each new view data of a horizontal progress bar. */
class ProgressBarCallback(
    val progressBar: ProgressBar,
    val item: ZPItem,
    val componentListener: ClassicScreenViewModel
) : Function1<ZPlatformViewData?, Unit> {
    override fun invoke(data: ZPlatformViewData?) {
        ProgressBarBinder.bind(progressBar, data, item, componentListener, true)
    }
}
