package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import com.zoho.desk.platform.binder.core.data.ZPDataItem

/**
 * Intentional no-op callback for a data item.
 */
object EmptyDataItemHandler : Function1<ZPDataItem, Unit> {
    /**
     * Ignores the item; returns Unit to fit any (ZPDataItem) -> Unit slot.
     */
    override fun invoke(item: ZPDataItem) = Unit
}
