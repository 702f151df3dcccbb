/*
 * Restyles an EditText from its item description and data state each time it is invoked as a
 * callback that takes a nullable String.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import android.widget.EditText
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.data.DataItemState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ViewStyler

class EditTextRefreshAction(
    private val editText: EditText,
    private val item: ZPlatformUIProto.ZPItem,
    private val viewData: DataItemState,
    private val componentListener: ScreenComponentState
) : (String?) -> Unit {
    /**
     * The string argument is ignored, so every call reruns bindEditTextStyle with the item,
     * viewData and componentListener fixed at construction.
     */
    override fun invoke(s: String?) {
        with(ViewStyler) { editText.bindEditTextStyle(item, viewData, componentListener) }
    }
}
