/*
 * Passes a topics-list failure to the binder's handleOnFailure, along with the list success
 * callback and the optional UI-state failure callback.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.asap.api.ZDPortalException

internal class TopicsListFailureHandler(
    private val binder: TopicsListBinder,
    private val successCallback: (ArrayList<ZPlatformContentPatternData>) -> Unit,
    private val failureCallback: ((ZPlatformUIProtoConstants.ZPUIStateType) -> Unit)?
) : Function1<ZDPortalException, Unit> {

    override fun invoke(exception: ZDPortalException) {
        binder.handleOnFailure(exception, successCallback, failureCallback)
    }
}
