/*
 * Failure callback for a lookup load that ignores the error and reports success with an empty
 * list, passing true as the first argument and forwarding both callbacks to invokeSuccess.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.asap.api.ZDPortalException

class LookupFailureHandler(
    private val binder: AddEditTicketLookupBottomSheetBinder,
    private val onSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
    private val onFailure: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit
) : Function1<ZDPortalException, Unit> {

    override fun invoke(error: ZDPortalException) {
        binder.invokeSuccess(true, arrayListOf(), onSuccess, onFailure)
    }
}
