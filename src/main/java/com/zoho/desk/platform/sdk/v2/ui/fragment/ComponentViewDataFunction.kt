/*
 * Turns a UI item into a data item keyed by the item's key and bound to the screen view model's
 * coroutine scope, visible unless the item's style marks it hidden.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment

import androidx.lifecycle.viewModelScope
import com.zoho.desk.platform.binder.core.data.ZPDataItem
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.data.DataItemState
import com.zoho.desk.platform.sdk.v2.ui.viewmodel.ScreenViewModel

internal class ComponentViewDataFunction(private val receiver: ScreenViewModel) : (ZPlatformUIProto.ZPItem) -> ZPDataItem {
    override fun invoke(item: ZPlatformUIProto.ZPItem): ZPDataItem {
        return DataItemState(item.key, receiver.viewModelScope).apply {
            isVisible = item.style.isHide.not()
        }
    }
}
