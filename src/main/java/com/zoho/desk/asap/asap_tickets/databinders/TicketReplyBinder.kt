/*
 * Runs a reply editor that posts either a ticket thread (conversationType 0) or a ticket comment
 * (any other type), creating a new one or updating an existing draft or comment. initialize reads
 * the ticket id, conversation JSON and CC contacts from the launch bundle, then
 * getZPlatformEditListData builds the editor rows, possibly fetching thread details first so
 * quoted text can be prefilled. sendAction sends changed CC contacts through updateTicket, or
 * otherwise calls checkForContentTagRemoval directly. triggerSendAPI builds the payload and calls
 * the add or update endpoint. typedContent, mThreadId, mCommentId and isDraft are set in
 * initialize and read by the later steps, so initialize must run first.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalTicketsAPI
import com.zoho.desk.asap.api.response.ASAPContact
import com.zoho.desk.asap.asap_tickets.R
import com.zoho.desk.asap.asap_tickets.entities.TicketCommentEntity
import com.zoho.desk.asap.asap_tickets.entities.TicketThreadEntity
import com.zoho.desk.asap.asap_tickets.repositorys.TicketCommentCallbackHandler
import com.zoho.desk.asap.asap_tickets.repositorys.TicketRepository
import com.zoho.desk.asap.asap_tickets.repositorys.TicketUpdateCallback
import com.zoho.desk.asap.asap_tickets.repositorys.ThreadDetailsInsertCallback
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil
import com.zoho.desk.asap.common.databinders.ZDPortalReplyBaseBinder
import com.zoho.desk.asap.common.utils.ZDPActionField
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnEditListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPSegmentType
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType
import java.io.File
import java.util.ArrayList
import java.util.HashMap

class TicketReplyBinder(c: Context) : ZDPortalReplyBaseBinder(c) {

    var mTicketId: String? = null
    var mThreadId: String? = null
    internal var mCommentId: String? = null
    /**
     * Parsed from the bundle only for threads; stays null for comments and when state is restored,
     * and getZPlatformEditListData then skips content loading.
     */
    private var threadResponse: TicketThreadEntity? = null
    private var apiRepository: TicketRepository = TicketUtil.getInstance().getAPIRepoInstance(c)
    var c: Context = c

    /**
     * When true, triggerSendAPI updates the existing thread mThreadId instead of adding a new
     * thread.
     */
    var isDraft = false
    /**
     * Read from the bundle; the CC chip row appears only when this, the preference and a thread
     * conversation all hold.
     */
    private var isCCEnabled = false
    /**
     * Passed by reference to chipListBinder, so filling it in initialize seeds the chips shown in
     * the CC row.
     */
    private val currentContacts = ArrayList<ASAPContact>()
    private val currentContactIds = ArrayList<String>()
    private val chipListBinder: ContactChipListBinder =
        ContactChipListBinder(c, currentContacts, true, CcEmailValidityHandler(this))

    /**
     * Compared with "Forums": that value turns off attachments and, unless editing, the quoted
     * original text.
     */
    private var ticketChannel: String? = null

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: Function1<ZPUIStateType, Unit>,
        editListUIHandler: ZPlatformOnEditListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {

        super.initialize(bundle, onSuccess, onFail, editListUIHandler, navigationHandler)
        // Sets the upload size limit before any attachments are restored below.
        setFileSizeAllowed(40000000L)

        // A non-null saved instance state means the screen is being restored, so the launch bundle
        // is not parsed again.
        val isProcessDeath = uiHandler?.getSavedInstanceState() != null
        if (!isProcessDeath) {
            mTicketId = bundle?.getString("ticketId")
            if (conversationType == 0) {//Thread
                maxLength = 16000000
                // Gson returns null for a null JSON string, so a missing "conversation" leaves
                // threadResponse, mThreadId and isDraft unset.
                threadResponse = gson.fromJson(bundle?.getString("conversation"), TicketThreadEntity::class.java)
                mThreadId = threadResponse?.id
                // Comparing with true treats a null isDraft as false.
                isDraft = threadResponse?.isDraft == true
                if(bundle != null){
                    isCCEnabled = bundle.getBoolean("isCCEnabled")
                }
                bundle?.getString("contactsData")?.let { data ->
                    currentContacts.clear()
                    // TypeToken keeps the generic list type so Gson builds ASAPContact items
                    // rather than maps.
                    currentContacts.addAll(gson.fromJson(data, object : TypeToken<ArrayList<ASAPContact>>() {}.type))
                    currentContacts.forEach {
                        currentContactIds.add(it.id)
                    }
                }
                // Editing (eventType 1) reloads the conversation's existing attachments;
                // mTicketId!! throws if the bundle had no ticketId.
                if (eventType == 1) {
                    threadResponse?.let { conversation ->
                        if (conversation.getAttachments() != null) {
                            setAttachments(conversation.getAttachments(), mTicketId!!, mThreadId, 4)
                        }
                    }
                }
                // Defaults to an empty string, so a missing channel still allows attachments.
                ticketChannel = bundle?.getString("ticketChannel", "")
                setHasAttachPerm(ticketChannel != "Forums")
            } else {
                maxLength = 30000
                if (eventType == 1) {//update comment
                    val comments = gson.fromJson(bundle?.getString("conversation"), TicketCommentEntity::class.java)
                    mCommentId = comments?.id
                    // Prefilling typedContent here makes the Textarea row show the comment text,
                    // since triggerSuccess reads it.
                    typedContent = comments?.content
                    if (comments?.getAttachments() != null) {
                        setAttachments(comments.getAttachments(), mTicketId!!, mCommentId, 5)
                    }
                }
            }
        }
        // Success is reported before the three segments are rendered.
        onSuccess.invoke()
        uiHandler?.renderSegmentUI(ZPSegmentType.topNavigationBar)
        uiHandler?.renderSegmentUI(ZPSegmentType.listItem)
        uiHandler?.renderSegmentUI(ZPSegmentType.bottomNavigationBar)
    }

    override fun getZPlatformEditListData(
        onSuccess: Function1<ArrayList<ZPlatformContentPatternData>, Unit>,
        onFail: Function1<ZPUIStateType, Unit>
    ) {
        val array = ArrayList<ZPlatformContentPatternData>()
        // The CC row is added first, so the list order is CC chips, then the Textarea row added by
        // triggerSuccess.
        if (prefUtil.isCCTicketsEnabled() && conversationType == 0 && isCCEnabled) {
            array.add(ZPlatformContentPatternData(ccId, null, "ChipForEmail"))
        }
        if(threadResponse != null) {
            // Thread details are fetched only when content is missing and the id is not
            // "firstThread"; both handlers get the same array and onSuccess, and missing ids fall
            // back to "-1".
            if (mThreadId != "firstThread" && threadResponse?.content == null) {
                apiRepository.getThreadDetails(
                    mTicketId ?: "-1",
                    mThreadId ?: "-1",
                    ThreadFetchSuccessHandler(this, array, onSuccess),
                    ReplyTriggerCallback(this, array, onSuccess)
                )
            } else {
                typedContent = getThreadContentToLoad(threadResponse!!, eventType)
                triggerSuccess(array, onSuccess)
            }
        } else {
            // Comments and restored screens go straight to the Textarea row with whatever
            // typedContent holds.
            triggerSuccess(array, onSuccess)
        }
    }

    /**
     * Returns typedContent when already set; otherwise builds the prefill from the conversation.
     * Example: eventType 0, content "Hi", sender "a@b" gives two breaks, then a blockquote holding
     * the "On date a@b wrote" header and "Hi". Null or blank content, or a Forums channel when not
     * editing, gives "".
     */
    fun getThreadContentToLoad(conversation: TicketThreadEntity, eventType: Int): String {

        return typedContent ?: ((if (conversation.content != null) {
            // The trim lambda strips every character up to the space code, so content made only of
            // whitespace or control characters counts as empty.
            if (!TextUtils.isEmpty(conversation.content?.trim { it <= ' ' })) {
                if(ticketChannel != "Forums" || eventType == 1) {
                    // Editing returns the raw content unquoted so the user changes the text
                    // itself.
                    if (eventType == 1) {
                        (conversation.content!!)
                    } else {
                        val fromEmail = conversation.getFromEmail()
                        // The "On ... wrote" header is only added for event type 0
                        val quoteHeader = if (eventType == 0 && fromEmail != null) {
                            "<br />----&nbsp On &nbsp" +
                                    deskCommonUtil.getFullDisplayDate(c, deskCommonUtil.getDisplayTime(c, conversation.createdTime)) + "&nbsp" + fromEmail + "&nbsp wrote &nbsp----" +
                                    "<br /><br />"
                        } else {
                            ""
                        }
                        "<br /><br />" +
                                "<blockquote style=\"border-left: 1px dotted rgb(229, 229, 229); margin-left: 5px; padding-left: 5px\">" +
                                quoteHeader + conversation.content +
                                "</blockquote>"
                    }
                } else {
                    ""
                }
            } else {
                ""
            }
        } else {
            ""
        }))
    }

    /**
     * Appends the Textarea row last and hands the finished list to the platform; internal so the
     * fetch handlers can finish the same list.
     */
    internal fun triggerSuccess(
        array: ArrayList<ZPlatformContentPatternData>,
        onSuccess: Function1<ArrayList<ZPlatformContentPatternData>, Unit>
    ) {
        array.add(ZPlatformContentPatternData(descId, typedContent, "Textarea"))
        onSuccess.invoke(array)
    }

    override fun bindListItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData>? {
        super.bindListItem(data, items)
        // Sets up the CC row by view key: the info icon with its tooltip, the label, and the chip
        // list inside the edit field.
        items.forEach {
            when (it.key) {
                "zpinfoIcon" -> {
                    it.isHide = false
                    it.setData(null, deskCommonUtil.getString(context, R.string.DeskPortal_Tickets_Toast_cc_tooltip))
                    it.setImageData(
                        null,
                        deskCommonUtil.getDrawable(context, com.zoho.desk.asap.common.R.drawable.zdp_ic_field_info)
                    )
                }
                "zplabel" -> {
                    it.setData(
                        deskCommonUtil.getString(
                            context,
                            R.string.DeskPortal_Ticket_Label_ccs
                        )
                    )
                }
                "zpeditfield" -> {
                    it.setListDataBridge(chipListBinder)
                }
            }
        }
        return items
    }

    // Builds the reply payload and triggers the add or update API
    override fun triggerSendAPI(){

        // One error handler is shared by the thread and comment paths.
        val onFail = TicketReplyErrorHandler(this)
        val map = deskCommonUtil.formDataObjectForTicket(
            typedContent,
            isSaveAsDraft,
            attachmentResponse,
            conversationType
        )

        // Deletions queued for removed attachments are sent before the reply is posted.
        toDelete.forEach {
            deleteAttachments(it)
        }
        // Only the server response ids of uploaded attachments go into the payload.
        val uploadList = ArrayList<String>()
        uploadedAttachment.values.forEach {
            uploadList.add(it.responseId)
        }
        if (conversationType == 0) {
            // Threads take attachment ids under "uploads", comments under "attachmentIds".
            map["uploads"] = uploadList
            apiRepository.let { apiRepo ->
                var threadIdToUse: String? = null
                // Only a draft thread is updated in place; any other thread reply is added as new.
                if (isDraft) {
                    threadIdToUse = mThreadId
                }
                val onSuccess = TicketReplySuccessHandler(this)
                val handler = ThreadDetailsInsertCallback(
                    apiRepo,
                    threadIdToUse,
                    mTicketId,
                    onSuccess,
                    onFail
                )
                if (threadIdToUse != null) {
                    ZDPortalTicketsAPI.updateThread(handler, mTicketId, threadIdToUse, map, null)
                } else {
                    ZDPortalTicketsAPI.addThread(handler, mTicketId, map, null)
                }
            }
        } else {
            map["attachmentIds"] = uploadList
            apiRepository.let { apiRepo ->
                val onSuccess = CommentSendSuccessHandler(this)
                val handler = TicketCommentCallbackHandler(apiRepo, mTicketId, onSuccess, onFail)
                // A comment id exists only when initialize parsed a comment for editing, so this
                // chooses update over add.
                if (mCommentId != null) {
                    ZDPortalTicketsAPI.updateComment(handler, mTicketId, mCommentId!!, map, null, true)
                } else {
                    ZDPortalTicketsAPI.addComment(handler, mTicketId, map, null, true)
                }
            }
        }
    }

    override fun sendAction() {
        super.sendAction()
        // Nothing is sent when the base send step left an error flagged.
        if (!isErrorEnabled) {
            showLoader()
            // CC changes go to the ticket only on a real send, never when saving as draft.
            if (chipListBinder.chipChanged && !isSaveAsDraft) {
                val data = HashMap<String, Any>()
                val contacts = chipListBinder.contacts
                // The ticket update takes contact ids, not contact objects.
                val contactIds = kotlin.collections.ArrayList<String>()
                for (contact in contacts) {
                    contactIds.add(contact.id)
                }
                data["secondaryContacts"] = contactIds
                val updateContactCallback = ReplyContentTagHandler(this)
                val errorCallback = ContentTagRemovalHandler(this)
                val callback = TicketUpdateCallback(errorCallback, updateContactCallback)
                ZDPortalTicketsAPI.updateTicket(callback, mTicketId, data, null)
            } else {
                checkForContentTagRemoval()
            }
        }
    }


    override fun getResultBundle(convData: Any): Bundle {
        val bundle = super.getResultBundle(convData)
        // Mirrors sendAction: contacts are returned only when they changed and the reply was not a
        // draft.
        if (chipListBinder.chipChanged && !isSaveAsDraft) {
            bundle.putString("contactsData", gson.toJson(chipListBinder.contacts))
        }
        return bundle
    }

    override fun onResultData(requestKey: String, bundle: Bundle?) {
        super.onResultData(requestKey, bundle)
        // The more-menu result names the chosen entry; choosing saveAsDraft sets the flag before
        // sending so the payload is marked as a draft.
        if (requestKey == "onMoreClick") {
            val selectedMenu = bundle?.getString("selectedMenu")
            if (selectedMenu == "saveAsDraft") {
                isSaveAsDraft = true
                checkAttachmentsAndSend()
            }
        }
    }

    /**
     * Asks for confirmation when there is any typed text or at least one uploaded attachment.
     */
    override fun needToShowAlert() = !typedContent.isNullOrEmpty() ||
            getUploadedAttachment().size != 0

    override fun getBundle(actionKey: String): Bundle {
        val bundle = super.getBundle(actionKey)
        if (actionKey == "onMoreClick") {
            // Builds the single save-as-draft menu entry, passed as JSON under "menuData"; its key
            // comes back as "selectedMenu" in onResultData.
            val list = arrayListOf(
                ZDPActionField(
                    "saveAsDraft",
                    com.zoho.desk.asap.common.R.drawable.zdp_ic_draft,
                    deskCommonUtil.getString(
                        context,
                        com.zoho.desk.asap.common.R.string.DeskPortal_Options_save_as_draft
                    )
                )
            )
            bundle.putString("menuData", gson.toJson(list))
        }
        return bundle
    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        if (actionKey == "onMoreClick") {
            // Opens the menu with the request key set to the action key, so the result arrives in
            // onResultData under "onMoreClick".
            navHandler?.startNavigation(
                ZPlatformNavigationData().setRequestKey(actionKey)
                    .passData(getBundle(actionKey)).build()
            )
        }
    }

    override fun deleteFromServer(callback: ZDPortalCallback.AttachmentDeleteCallback, attachmentId: String?, map: java.util.HashMap<String, String>?) {
        // Runs the base handling, then issues the delete call with the same callback.
        super.deleteFromServer(callback, attachmentId, map)
        ZDPortalTicketsAPI.deleteAttachment(callback, attachmentId, map)
    }

    override fun uploadToServer(callback: ZDPortalCallback.UploadAttachmentCallback, file: File?, map: java.util.HashMap<String, String>?) {
        // Unlike deleteFromServer, this does not call the base method before uploading.
        ZDPortalTicketsAPI.uploadAttachment(callback, file, map)
    }
}
