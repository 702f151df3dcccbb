/*
 * Shows a download toast and runs onComplete only while the shared flag is true, then clears that
 * flag.
 */
package com.zoho.desk.asap.common.utils

import kotlin.jvm.internal.Ref

class AttachmentDownloadFlagHandler(
    private val shouldShowToast: Ref.BooleanRef,
    private val util: ZDPAttachmentUtil,
    private val onComplete: () -> Unit
) : (com.zoho.desk.asap.api.ZDPortalException?) -> Unit {

    override fun invoke(p1: com.zoho.desk.asap.api.ZDPortalException?) {
        if (shouldShowToast.element) {
            util.showToastForDownload(p1)
            // Clearing the shared Ref turns every later call, from any holder of it, into a no-op.
            shouldShowToast.element = false
            onComplete()
        }
    }
}
