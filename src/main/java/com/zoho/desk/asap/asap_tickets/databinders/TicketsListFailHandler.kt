/*
 * Passes a failed tickets-list fetch, along with onFailure, to the binder's
 * checkDataAndInvokeOnFail, which decides what to do with it.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.ZDPortalException

/**
 * Handler called when tickets list fetch fails.
 */
internal class TicketsListFailHandler(
    private val binder: TicketsListBinder,
    private val onFailure: (ZDPortalException) -> Unit
) :
    Function1<ZDPortalException, Unit> {
    override fun invoke(e: ZDPortalException) {
        binder.checkDataAndInvokeOnFail(onFailure, e)
    }
}
