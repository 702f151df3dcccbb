package com.zoho.desk.asap.asap_tickets.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.Layout
import com.zoho.desk.asap.api.response.Layouts

/** A department's layouts from the server: kept in the repository's cache for the department, then handed on. */
internal class LayoutsResponseListener(
    private val repository: TicketRepository,
    private val departmentId: String,
    private val onSuccess: (ArrayList<Layout>) -> Unit,
    private val onFailure: (ZDPortalException) -> Unit
) : ZDPortalCallback.LayoutsCallback {
    override fun onLayoutsDownloaded(layouts: Layouts) {
        repository.layoutsCache[departmentId] = layouts.data
        onSuccess(layouts.data)
    }

    override fun onException(exception: ZDPortalException) = onFailure(exception)
}
