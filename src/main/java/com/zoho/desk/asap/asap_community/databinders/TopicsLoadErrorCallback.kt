package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

/** A failed page of the most popular or most discussed topics; the binder decides what shows. */
internal class TopicsLoadErrorCallback(
    private val binder: MostPopDisTopicsListBinder,
    private val onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
    private val onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit
) : (ZDPortalException) -> Unit {
    override fun invoke(exception: ZDPortalException) {
        binder.handleOnFailure(exception, onListSuccess, onFail)
    }
}
