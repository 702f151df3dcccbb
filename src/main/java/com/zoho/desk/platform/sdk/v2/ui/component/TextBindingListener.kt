/*
 * Takes an Int, ignores it, and restyles the captured TextView from its item, data state and
 * component state.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import android.widget.TextView
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.data.DataItemState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ViewStyler

class TextBindingListener(
    private val textView: TextView,
    private val item: ZPlatformUIProto.ZPItem,
    private val viewData: DataItemState,
    private val componentListener: ScreenComponentState
) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        // The Int is only a trigger. Every styling input is read from the fields captured at
        // construction.
        with(ViewStyler) { textView.bindTextStyle(item,viewData,componentListener) }
    }

}
