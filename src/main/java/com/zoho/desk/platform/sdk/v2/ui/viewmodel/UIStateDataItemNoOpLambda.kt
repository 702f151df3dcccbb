/*
 * Ignores each data item; prepareUIStateData passes it when no screen is bound.
 */
package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import com.zoho.desk.platform.binder.core.data.ZPDataItem

internal object UIStateDataItemNoOpLambda : (ZPDataItem) -> Unit {
    override fun invoke(dataItem: ZPDataItem) { }
}
