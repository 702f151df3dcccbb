/*
 * Backs a reply or comment editing screen. initialize reads the conversation and event type from
 * the launch bundle and sets the title, and bindListItem wires labels, error holders and an
 * editable web view whose edits land in typedContent. sendAction checks that content before
 * anything is sent. checkForContentTagRemoval then routes the content through the web view binder
 * and ends in the subclass's triggerSendAPI. Both type fields later pick the result bundle values
 * and the toast texts.
 */
package com.zoho.desk.asap.common.databinders

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.zoho.desk.asap.api.response.ASAPAttachmentUploadResponse
import com.zoho.desk.asap.common.R
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnEditListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

abstract class ZDPortalReplyBaseBinder(c: Context) : ZDPortalEditListBinder(c) {
    /**
     * Field key passed to enableDisableError, so content errors show against the description row.
     */
    var descId = "msgContent"
    /**
     * Reset at the start of each sendAction and set only after an error was shown, so it stays
     * false when the content passes.
     */
    var isErrorEnabled: Boolean = false
    /**
     * Value 1 picks comment wording for errors and toasts; the title checks for 0 to choose reply
     * wording.
     */
    var conversationType: Int = 0
    /**
     * Value 1 picks "updated" toast texts; any other value picks "added".
     */
    var eventType: Int = 0
    /**
     * Compared with the trimmed length: 50000 characters pass, 50001 fail.
     */
    var maxLength = 50000
    var typedPlainContent: String? = null
    var typedContent: String? = null
    var attachmentResponse: HashMap<Int, ASAPAttachmentUploadResponse> = hashMapOf()
    var webViewBinder: ZDPortalWebViewBinder? = null

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit, onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        editListUIHandler: ZPlatformOnEditListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        // A missing bundle key makes getInt return 0, so the screen falls back to reply and add.
        super.initialize(bundle, onSuccess, onFail, editListUIHandler, navigationHandler)
        bundle?.let {
            conversationType = it.getInt("convType")
        }
        bundle?.let {
            eventType = it.getInt("eventType")
        }
        deskCommonUtil.getString(
            context,
            if (conversationType == 0)
                R.string.DeskPortal_Options_reply
            else
                R.string.DeskPortal_Options_comment
        ).let {
            setScreenTitle(it)
        }
    }

    override fun bindListItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData>? {
        // A null or non-String payload gives a null htmlContent, so the editor opens with no
        // preset content.
        val htmlContent = data.data as? String
        items.forEach { viewData ->
            when (viewData.key) {
                "zpmandatorylabel" -> {
                    viewData.setBasicAccessibilityData(
                        deskCommonUtil.getString(
                            context,
                            R.string.DeskPortal_Accessibility_Mandatory
                        )
                    )
                    // The mandatory marker is hidden on the row whose uniqueId equals ccId.
                    viewData.setData(
                        deskCommonUtil.getString(
                            context,
                            R.string.DeskPortal_Label_madatory
                        )
                    ).setHide(data.uniqueId == ccId)
                }

                "descriptionLabel" -> {
                    viewData.setData(
                        deskCommonUtil.getString(
                            context,
                            R.string.DeskPortal_Label_Description
                        )
                    )
                }

                "warningHolder" -> {
                    // Holders are stored by row uniqueId, so a later error can be matched to its
                    // row.
                    errorViewHolderMap[data.uniqueId] = viewData
                }

                "zpwarning" -> {
                    errorViewMap[data.uniqueId] = viewData
                }

                "zpeditfield", "zpwebcontentview" -> {
                    // A new binder is made each time an editor item binds, replacing the earlier
                    // one; checkForContentTagRemoval uses the last one bound.
                    webViewBinder = ZDPortalWebViewBinder(
                        context, htmlContent,
                        isEditable = true,
                        hint = R.string.DeskPortal_Label_content_hint,
                        onContentChange = onWebComContentChanged
                    )
                    viewData.setWebViewDataBridge(webViewBinder)
                }
            }
        }
        return items
    }

    /**
     * The typed content is stored here, where sendAction validates it; checkForContentTagRemoval
     * may replace it with the content cleaned of its dark-theme tags.
     */
    var onWebComContentChanged: (String) -> Unit = {
        typedPlainContent = it
        typedContent = it
    }

    /**
     * Row id used in bindListItem to hide the mandatory marker.
     */
    val ccId = "ccView"

    fun checkForContentTagRemoval() {
        // Without a tag removal (dark theme off), the typed content is sent as it stands.
        webViewBinder?.getContentAfterTagRemoval(ReplyTextSubmitHandler(this), {
            // If no web view binder was bound yet, the safe call skips this and nothing is sent.
            triggerSendAPI()
        })
    }

    override fun sendAction() {
        super.sendAction()
        isErrorEnabled = false
        // Null or "" takes the else branch, so empty content shows the empty-content error.
        if (!TextUtils.isEmpty(typedContent)) {
            val content = typedContent ?: return
            // Trimming means surrounding whitespace does not count: 50000 letters plus 3 spaces
            // still pass and return early.
            if (content.trim().length <= maxLength) {
                return
            }
            enableDisableError(
                descId,
                deskCommonUtil.getString(
                    context,
                    R.string.DeskPortal_Errormsg_content_length_exceeds
                ),
                false
            )
        } else {
            enableDisableError(
                descId,
                deskCommonUtil.getString(
                    context,
                    if (conversationType == 1)
                        R.string.DeskPortal_Errormsg_comment_empty
                    else
                        R.string.DeskPortal_Errormsg_reply_content_empty
                ),
                false
            )
        }
        // Reached only after one of the two errors was shown.
        isErrorEnabled = true
    }

    abstract fun triggerSendAPI()
    /**
     * The conversation object is stored as JSON from gson, together with the type fields read in
     * initialize, so the receiver can tell which case produced it.
     */
    open fun getResultBundle(convData: Any): Bundle {
        val bundle = Bundle()
        bundle.putString("addEditRes", "addEditResSucc")
        bundle.putString("conversation", gson.toJson(convData))
        bundle.putInt("convType", conversationType)
        bundle.putInt("eventType", eventType)
        return bundle
    }

    /**
     * conversationType 1 with eventType 1 gives the comment-updated text; conversationType 0 with
     * eventType 0 gives reply-added.
     */
    fun getSuccessToastMsg(): String {
        if (conversationType == 1) {
            return deskCommonUtil.getString(
                context,
                if (eventType == 1)
                    R.string.DeskPortal_Toastmsg_comment_update_success
                else
                    R.string.DeskPortal_Toastmsg_comment_added_success
            )
        }
        return deskCommonUtil.getString(
            context,
            if (eventType == 1)
                R.string.DeskPortal_Toastmsg_reply_updated_success
            else
                R.string.DeskPortal_Toastmsg_reply_added_success
        )
    }

    /**
     * Picks its text with the same two checks as getSuccessToastMsg, so failure and success
     * wording match.
     */
    fun getFailedToastMsg(): String {
        if (conversationType == 1) {
            return deskCommonUtil.getString(
                context,
                if (eventType == 1)
                    R.string.DeskPortal_Toastmsg_comment_update_failed
                else
                    R.string.DeskPortal_Errormsg_add_comment_failed
            )
        }
        return deskCommonUtil.getString(
            context,
            if (eventType == 1)
                R.string.DeskPortal_Toastmsg_reply_updated_failed
            else
                R.string.DeskPortal_Toastmsg_reply_added_failure
        )
    }

}
