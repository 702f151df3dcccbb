/*
 * Turns a failed lookup into a success with no rows: any exception, even null, is passed over and
 * binder.invokeSuccess gets true, an empty list and both callbacks.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.asap.api.ZDPortalException

class LookupFailCallback(private val binder:AddEditTicketLookupBottomSheetBinder, private val onSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit, private val onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit):
    Function1<ZDPortalException?, Unit> {
    override fun invoke(e: ZDPortalException?) {
        binder.invokeSuccess(true, arrayListOf(), onSuccess, onFail)
    }
}
