package com.zoho.desk.asap.kb.repositorys

import com.google.gson.reflect.TypeToken
import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.ASAPAttachment
import com.zoho.desk.asap.api.response.ASAPAttachmentsList
import com.zoho.desk.asap.kb.entities.KBArticleAttachmentEntity

/** An article's attachments: they replace the article's stored attachments and are reported. */
internal class ArticleAttachmentsCallback(
    private val onSuccess: (ArrayList<ASAPAttachment>?) -> Unit,
    private val repository: KBAPIRepo,
    private val articleId: String?,
    private val onFailure: () -> Unit
) : ZDPortalCallback.AttachmentsCallback {

    override fun onAttachmentsDownloaded(attachmentsList: ASAPAttachmentsList) {
        // The stored rows take the API's id, name and size under the same JSON names.
        val gson = repository.gsonObj
        val entities: ArrayList<KBArticleAttachmentEntity> = gson.fromJson(
            gson.toJson(attachmentsList.data),
            object : TypeToken<ArrayList<KBArticleAttachmentEntity>>() {}.type
        )
        repository.kbDatabase.syncArticleAttachments(entities, articleId)
        onSuccess(attachmentsList.data)
    }

    override fun onException(exception: ZDPortalException) {
        onFailure()
    }
}
