/*
 * Ignores each data item; prepareListViewData passes it when no listView is bound.
 */
package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import com.zoho.desk.platform.binder.core.data.ZPDataItem

internal object ListDataItemNoOpLambda : (ZPDataItem) -> Unit {
    override fun invoke(dataItem: ZPDataItem) { }
}
