/*
 * Restyles a TextView from its item definition whenever a value is pushed, ignoring the value.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import android.widget.EditText
import android.widget.TextView
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.data.DataItemState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ViewStyler

class TextViewBinder(
    private val textView: TextView,
    private val item: ZPlatformUIProto.ZPItem,
    private val data: DataItemState,
    private val binding: ScreenComponentState
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        // EditText is a TextView subclass, so it is checked first and gets edit-text styling.
        // Every other TextView gets plain text styling.
        if (textView is EditText) {
            with(ViewStyler) { textView.bindEditTextStyle(item, data, binding) }
        } else {
            with(ViewStyler) { textView.bindTextStyle(item, data, binding) }
        }
    }
}
