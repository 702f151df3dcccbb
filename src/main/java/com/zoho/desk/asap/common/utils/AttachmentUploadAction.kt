/*
 * Wraps an attachment upload as a no-argument function. Each call starts a new IO-dispatcher
 * coroutine that runs attachmentUploadCoroutine with the stored util, uri and callback.
 */
package com.zoho.desk.asap.common.utils

import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AttachmentUploadAction(
    private val attachmentUtil: ZDPAttachmentUtil,
    private val uri: Uri,
    private val callback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        CoroutineScope(Dispatchers.IO).launch {
            attachmentUploadCoroutine(attachmentUtil, uri, callback)
        }
    }
}
