package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.ZDPortalException

class LookupFailureHandler(
    private val binder: AddEditTicketLookupBottomSheetBinder,
    private val onSuccess: (Any?) -> Unit,
    private val onFailure: (Any?) -> Unit
) : Function1<ZDPortalException, Unit> {

    /**
     * Failure is passed on as success with an empty list; the error is dropped.
     */
    override fun invoke(error: ZDPortalException) {
        binder.invokeSuccess(true, arrayListOf(), onSuccess, onFailure)
    }
}
