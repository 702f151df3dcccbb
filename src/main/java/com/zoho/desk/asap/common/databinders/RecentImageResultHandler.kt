/*
 * Applies picker selection changes, carried in a Bundle, to the upload binder. An added image is
 * size-checked and appended to the list. A removed image is looked up by id, refreshed in the list
 * and reported back as a navigation result. Both keys are read in one call, so a single bundle may
 * carry both an addition and a removal.
 */
package com.zoho.desk.asap.common.databinders

import android.os.Bundle
import com.zoho.desk.asap.common.utils.Attachment
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

internal class RecentImageResultHandler(
    private val owner: AttachmentUploadBinder,
):Function1<Bundle,Unit>{
    override fun invoke(bundle: Bundle) {
        val addRecentImage = bundle.getParcelable<Attachment>("AddRecentImage")
        if(addRecentImage != null){
            val isExceeded = owner.isSizeExceeded(addRecentImage.size)
            addRecentImage.isFileSizeExceeded = isExceeded
            // An image that exceeds the size limit is also flagged as a failed upload.
            addRecentImage.isUploadFailed = addRecentImage.isFileSizeExceeded
            val item = addRecentImage.toContentPattern()
            owner.updateListItems(arrayListOf(item),false)
        }

        val removeAttachment = bundle.getParcelable<Attachment>("RemoveRecentImage")

        if(removeAttachment != null){
            val item = owner.itemsById[removeAttachment.id]
            // An id missing from itemsById ends the call quietly, and no result is sent.
            if(item == null) return
            val attachment = item.data as Attachment
            owner.updateItem(ZPlatformContentPatternData(attachment.id, attachment))
            val responseBundle = Bundle()
            responseBundle.putParcelable("RemoveAttachment",attachment)
            owner.navHandler?.setResult("ResultAttachments",responseBundle)
        }
    }
}
