/*
 * Provides a details binder on the portal's details base class. It declares the header data hook
 * the framework calls with a success callback and a failure callback.
 */
package com.zoho.desk.asap.asap_community.databinders

import android.content.Context

import com.zoho.desk.asap.common.databinders.ZDPortalDetailsBinder
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

class UserActivityBinder(c: Context) : ZDPortalDetailsBinder(c) {
    override fun getZPlatformHeaderData(
        onHeaderSuccess: (ZPlatformContentPatternData) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit
    ) {
        TODO("Not yet implemented")
    }
}
