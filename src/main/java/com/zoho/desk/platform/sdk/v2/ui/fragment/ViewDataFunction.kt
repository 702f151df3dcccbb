/*
 * Maps a UI item to a data item keyed by the item's key and run in the platform screen view
 * model's coroutine scope, visible only when the item's style does not hide it.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment

import androidx.lifecycle.viewModelScope
import com.zoho.desk.platform.binder.core.data.ZPDataItem
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.data.DataItemState
import com.zoho.desk.platform.sdk.v2.ui.viewmodel.PlatformScreenViewModel

internal class ViewDataFunction(private val receiver: PlatformScreenViewModel) : (ZPlatformUIProto.ZPItem) -> ZPDataItem {
    override fun invoke(item: ZPlatformUIProto.ZPItem): ZPDataItem {
        return DataItemState(item.key, receiver.viewModelScope).apply {
            isVisible = item.style.isHide.not()
        }
    }
}
