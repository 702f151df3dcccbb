/*
 * Maps any portal failure to the dataError UI state for the callback; the exception's details are
 * dropped.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

internal class ErrorStateNotifier(private val callback: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit) : Function1<ZDPortalException, Unit> {

    override fun invoke(exception: ZDPortalException) {
        callback.invoke(ZPlatformUIProtoConstants.ZPUIStateType.dataError)
    }
}
