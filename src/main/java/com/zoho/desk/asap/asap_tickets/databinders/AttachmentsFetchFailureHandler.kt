package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup

/** The ticket's attachments could not be loaded: the properties show without them, so the group is just left. */
internal class AttachmentsFetchFailureHandler(private val group: ASAPDispatcherGroup) : (ZDPortalException) -> Unit {
    override fun invoke(exception: ZDPortalException) {
        group.leave()
    }
}
