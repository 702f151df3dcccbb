package com.zoho.desk.platform.sdk.ui.classic.views

import android.widget.CompoundButton
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel

/** Binds each new view data of a check box, radio button or switch. */
class CheckableCallback(
    val view: CompoundButton,
    val recordId: String,
    val item: ZPItem,
    val componentListener: ClassicScreenViewModel
) : Function1<ZPlatformViewData?, Unit> {
    override fun invoke(data: ZPlatformViewData?) {
        CheckableBinder.bind(view, data, recordId, item.key, componentListener, item)
    }
}
