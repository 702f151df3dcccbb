/*
 * Turns a UI-state failure into a binder failure with a generic server exception. Any state handed
 * to the wrapper lambda is forwarded to the optional callback.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

internal class TopicDetailsFailureCallback (
    private val binder: TopicDetailsBinder,
    private val callback: ((Any?) -> Unit)?,
) : (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit {

    override fun invoke(p1: ZPlatformUIProtoConstants.ZPUIStateType) {
        binder.invokeOnFail({ state: ZPlatformUIProtoConstants.ZPUIStateType -> callback?.invoke(state) }, ZDPortalException("Server exception"))
    }
}
