/*
 * Wraps a download error callback: when enabled it first shows a download toast for the error,
 * then always forwards the error, possibly null, to the callback.
 */
package com.zoho.desk.asap.common.utils

import com.zoho.desk.asap.api.ZDPortalException

class AttachmentDownloadErrorHandler(
    private val showToast: Boolean,
    private val util: ZDPAttachmentUtil,
    private val callback: (ZDPortalException?) -> Unit
) : (ZDPortalException?) -> Unit {

    override fun invoke(error: ZDPortalException?) {
        if (showToast) {
            util.showToastForDownload(error)
        }
        callback(error)
    }
}
