/*
 * Sends a file message through the fragment's view model. It pairs the pending message and caption
 * with the earlier attachment's hash and the local path derived from that hash.
 */
package app.messages

import attachment.UiUtils
import im.model.Attachment

internal suspend fun activityResultLaunch(
    fragment: MessageFragment,
    realPath: String,
    caption: String,
    previousAttachment: Attachment
) {
    val vm = fragment.messageViewModel
    val content = fragment.messageViewModel.pendingMessage
    val fileNameHash = previousAttachment.fileNameHash
    val path = UiUtils.getLocalAttachmentPath(previousAttachment.fileNameHash)
    vm.sendMessageWithFile(realPath, content, caption, fileNameHash, path)
}
