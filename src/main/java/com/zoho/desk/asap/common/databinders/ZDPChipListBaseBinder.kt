/*
 * Shows a fixed list of tag strings as chips, with no fetching. getZPlatformListData wraps each
 * tag in a content item keyed by its position, and bindListItem writes that string into the row's
 * zpTag view. initialize reports success and then asks the list handler to render the list-item
 * segment.
 */
package com.zoho.desk.asap.common.databinders

import android.content.Context
import android.os.Bundle

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

open class ZDPChipListBaseBinder(
    var c: Context,
    var tags: List<String>?
) :
    ZDPortalListBinder(c) {

    override fun bindListItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData>? {
        // Only the first view keyed zpTag is set; rows without one are returned untouched.
        items.find { it.key == "zpTag" }?.apply {
            setData(data.data as? String)
        }
        return items
    }

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: ((ZPlatformUIProtoConstants.ZPUIStateType) -> Unit),
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, listUIHandler, navigationHandler)
        onSuccess.invoke()
        listUIHandler.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem)
    }

    override fun getZPlatformListData(
        onListSuccess: ((ArrayList<ZPlatformContentPatternData>) -> Unit),
        onFail: (((ZPlatformUIProtoConstants.ZPUIStateType) -> Unit)),
        token: String?,
        isDiff: Boolean
    ) {
        val zpfData = arrayListOf<ZPlatformContentPatternData>()
        // Keys are list indices, so tags ["a", "b"] become items "0" to "a" and "1" to "b"; a null
        // tags list still delivers an empty list to onListSuccess.
        tags?.forEachIndexed { index, s ->
            zpfData.add(ZPlatformContentPatternData(index.toString(), s))
        }
        onListSuccess.invoke(zpfData)
    }
}
