/*
 * Adapts the portal's badges callback to two lambdas. The downloaded badges go to onSuccess
 * unchanged, and a ZDPortalException goes to onFailure.
 */
package com.zoho.desk.asap.asap_community.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.ASAPBadges

/** A page of a user's badges. */
internal class AttachmentDialog(
    private val onFailure: (ZDPortalException) -> Unit,
    private val onSuccess: (ASAPBadges) -> Unit
) : ZDPortalCallback.BadgesCallback {
    override fun onBadgesDownloaded(badges: ASAPBadges) {
        onSuccess(badges)
    }

    override fun onException(exception: ZDPortalException) {
        onFailure(exception)
    }
}
