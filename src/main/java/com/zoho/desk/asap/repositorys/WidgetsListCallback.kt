package com.zoho.desk.asap.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.ASAPWidget
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup

/**
 * The widgets the portal maps to the home page: stored, then each one's data is fetched in the
 * same group before the group is left. A failure leaves the group with the stored widgets kept.
 */
internal class WidgetsListCallback(
    private val dispatcherGroup: ASAPDispatcherGroup,
    private val repository: ZDPHomeDataRepo
) : ZDPortalCallback.WidgetsListCallback {
    override fun onWidgetsListDownloaded(widgets: List<ASAPWidget>) {
        repository.saveWidgets(widgets)
        repository.fetchWidgetsData(dispatcherGroup)
        dispatcherGroup.leave()
    }

    override fun onException(exception: ZDPortalException) {
        dispatcherGroup.leave()
    }
}
