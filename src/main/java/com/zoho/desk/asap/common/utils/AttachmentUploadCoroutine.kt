/*
 * Adds the file behind the uri to the util's files array through its file handler, and only after
 * that returns runs the callback on the main dispatcher.
 */
package com.zoho.desk.asap.common.utils

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun attachmentUploadCoroutine(
    attachmentUtil: ZDPAttachmentUtil,
    uri: Uri,
    callback: () -> Unit
) {
    attachmentUtil.deskFileHandler.addFileFromUri(attachmentUtil.filesArray, uri)
    
    // Switch to Main thread for the UI callback
    withContext(Dispatchers.Main) {
        callback()
    }
}
