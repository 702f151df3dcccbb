/*
 * Reapplies the edit-text styling through ViewStyler whenever a value is pushed. The pushed value
 * is ignored, so the result depends only on the item, the data state and the binding captured at
 * construction.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import android.widget.EditText
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.data.DataItemState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ViewStyler

class EditTextIntegerBinder(
    private val editText: EditText,
    private val item: ZPlatformUIProto.ZPItem,
    private val data: DataItemState,
    private val binding: ScreenComponentState
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        with(ViewStyler) { editText.bindEditTextStyle(item, data, binding) }
    }
}
