/*
 * Keeps a label or button together with its item and view model, so that each data update is a
 * single function call into ViewLabelBinder.
 */
package com.zoho.desk.platform.sdk.ui.classic.views

import android.widget.TextView
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel

/** Binds each new view data of a label or button. */
class ViewLabelCallback(
    val textView: TextView,
    val item: ZPItem,
    val componentListener: ClassicScreenViewModel
) : Function1<ZPlatformViewData?, Unit> {
    override fun invoke(data: ZPlatformViewData?) {
        // All binding, including the null-data case, is left to ViewLabelBinder.
        ViewLabelBinder.bind(textView, data, item, componentListener)
    }
}
