/*
 * Lets a user write a new comment or reply on a community topic, or edit an existing one.
 * initialize reads the category, topic and comment ids from the bundle. If a serialized
 * conversation is passed, it is parsed to prefill the text and attachments and to set which ids
 * are sent. The edit list holds one description field bound to typedContent. sendAction shows a
 * loader before checkForContentTagRemoval. triggerSendAPI sends the form map, with the uploaded
 * attachment ids, through addOrUpdateComment. Attachment uploads and deletes go to
 * ZDPortalCommunityAPI and each one logs a TOPIC_COMMENTS event.
 */
package com.zoho.desk.asap.asap_community.databinders

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalCommunityAPI
import com.zoho.desk.asap.asap_community.R
import com.zoho.desk.asap.asap_community.entities.CommunityTopicCommentEntity
import com.zoho.desk.asap.asap_community.repositorys.CommunityAPIRepo
import com.zoho.desk.asap.common.databinders.ZDPortalReplyBaseBinder
import com.zoho.desk.asap.common.utils.ZDPEvents
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnEditListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import java.io.File
import java.util.ArrayList
import java.util.HashMap

class TopicReplyBinder(var c : Context) : ZDPortalReplyBaseBinder(c) {

    private var apiRepository: CommunityAPIRepo = CommunityAPIRepo.getInstance(c)

    private var mCategId : String? = null
    private var mTopicId : String? = null
    /**
     * When an existing reply is edited, mReplyId holds that reply's id and mCommentId holds its
     * parent comment.
     */
    var mCommentId : String? = null
    var mReplyId : String? = null
    private var commentData: CommunityTopicCommentEntity? = null
    private var inReplyToName : String? = null

    override fun getZPlatformEditListData(
        onSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit
    ) {
        // The list always has exactly one entry: the description holder prefilled with
        // typedContent.
        val list = ArrayList<ZPlatformContentPatternData>()
        list.add(
            ZPlatformContentPatternData(
                descId,
                typedContent,
                "descriptionHolder"
            )
        )
        onSuccess(list)
    }

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        editListUIHandler: ZPlatformOnEditListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, editListUIHandler, navigationHandler)
        mCategId = bundle?.getString("categoryId")
        mTopicId = bundle?.getString("communityTopicId")
        mCommentId = bundle?.getString("commentId")

        // The reply-to name is kept only when the bundle carries it; the header is rendered from
        // it later.
        bundle?.getString("replyToName").let {
            if(it != null) {
                this.inReplyToName = it
            }
        }

        bundle?.getString("conversation").let {
            if(it != null) {
                // Editing clears the reply-to name, so the list header is not rendered for an
                // edit.
                inReplyToName = null
                commentData = gson.fromJson(it,
                    TopicReplyInitializeTypeToken().type
                )
                typedContent = commentData?.content
                // Example: an entity with commentId "c1" and id "r9" gives mReplyId "r9" and
                // mCommentId "c1". An entity without a commentId and with id "c5" gives mCommentId
                // "c5" and leaves mReplyId unchanged.
                commentData.let { comment ->
                    if(comment !=null && comment.commentId != null) {
                        mReplyId = commentData?.id
                        mCommentId = comment.commentId
                    }else{
                        mCommentId = commentData?.id
                    }
                }
            }
        }
        // These segments are re-rendered only after the ids and content above are set, so they
        // show the final state.
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem)
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.bottomNavigationBar)

        commentData?.let { comment ->
            comment.attachments?.let {
                // Needs communityTopicId in the bundle whenever the parsed entity has attachments,
                // because of the non-null assertion. The comment id is used, falling back to the
                // reply id.
                setAttachments(it, mTopicId!!, mCommentId ?: mReplyId,3)
            }
        }

        inReplyToName?.let {
            uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.listHeader)
        }
    }

    override fun bindItems(data: ZPlatformContentPatternData, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData>? {
        // A null mCommentId picks the reply string, and any comment id picks the comment-on
        // string. Both are formatted with inReplyToName.
        items.find { it.key == "zpListHeaderLabel"}?.apply {
            this.setData(
                deskCommonUtil.getString(
                context,
                if (mCommentId == null) R.string.DeskPortal_Community_comments_reply else R.string.DeskPortal_Community_comments_commentOn,
                inReplyToName))
        }
        return items
    }

    override fun needToShowAlert(): Boolean {
        // The alert is shown when text has been typed or any attachment has been uploaded.
        return (!TextUtils.isEmpty(typedContent) || uploadedAttachment.isNotEmpty())
    }

    override fun sendAction() {
        super.sendAction()
        // Continues only when super.sendAction left isErrorEnabled false.
        if (!isErrorEnabled) {
            // The loading flag is set before the top bar is re-rendered, so the bar reflects the
            // pending send.
            isdataloading = true
            uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
            showLoader()
            checkForContentTagRemoval()
        }
    }

    override fun triggerSendAPI() {
        val errorHandler = TopicReplyErrorHandler(this)
        val map: HashMap<String, Any>? =
            deskCommonUtil.formDataObjectForTopic(typedContent, attachmentResponse, conversationType)

        // Attachments queued for removal are deleted before the comment request is built and sent.
        toDelete.forEach {
            deleteAttachments(it)
        }
        val attachments = ArrayList<Any>()
        uploadedAttachment.values.forEach { attachment ->
            attachments.add(attachment.responseId)
        }
        // Throws if formDataObjectForTopic returns null. Only the server response ids of uploaded
        // attachments are sent.
        map!!["attachmentIds"] = attachments

        apiRepository.addOrUpdateComment(
            mTopicId,
            mCommentId,
            mReplyId,
            mCategId,
            eventType == 1,
            map,
            CommentSuccessCallback(this),
            errorHandler
        )
    }

    private class TopicReplyInitializeTypeToken : TypeToken<CommunityTopicCommentEntity>()

    override fun uploadToServer(
        callback: ZDPortalCallback.UploadAttachmentCallback,
        file: File?,
        validationMap: HashMap<String, String>?
    ) {
        ZDPortalCommunityAPI.uploadAttachment(callback, file, validationMap)
        triggerAnEvent(
            ZDPEvents.EventName.ATTACHMENT_UPLOAD,
            ZDPEvents.EventScreen.TOPIC_COMMENTS
        )
    }

    override fun deleteFromServer(
        callback: ZDPortalCallback.AttachmentDeleteCallback,
        attachmentID: String?,
        validationMap: HashMap<String, String>?
    ) {
        // The base class handling runs first, then the community delete call and its event.
        super.deleteFromServer(callback, attachmentID, validationMap)
        ZDPortalCommunityAPI.deleteAttachment(callback, attachmentID, validationMap)
        triggerAnEvent(
            ZDPEvents.EventName.ATTACHMENT_DELETE,
            ZDPEvents.EventScreen.TOPIC_COMMENTS
        )
    }
}
