/*
 * Shows one ticket's conversation as a platform list, with threads, comments and a resolution
 * entry. On the first page, getZPlatformListData merges the threads and comments cached in the
 * local database into a single sequence and shows it. It then requests pages of 20 from the portal
 * API through TicketConversationCall. bindListItem sets each row's views and stores per-thread
 * views in maps, which checkAndExpandThread later toggles without rebinding. Thread details are
 * fetched at most once per thread. Menus, draft edits and sends, and comment deletion run through
 * navigation requests, and onResultData applies their results to both currentListData and the UI
 * handler. initialize must run before anything else, because it sets ticketId.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.zoho.desk.asap.api.ZDPortalTicketsAPI
import com.zoho.desk.asap.api.response.ASAPAttachment
import com.zoho.desk.asap.api.response.ASAPContact
import com.zoho.desk.asap.api.response.TicketResolution
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil
import com.zoho.desk.asap.asap_tickets.entities.TicketCommentEntity
import com.zoho.desk.asap.asap_tickets.entities.TicketThreadEntity
import com.zoho.desk.asap.asap_tickets.entities.ConversationEntity
import com.zoho.desk.asap.asap_tickets.localdata.DeskTicketsDatabase
import com.zoho.desk.asap.asap_tickets.repositorys.DeleteCommentCall
import com.zoho.desk.asap.asap_tickets.repositorys.TicketConversationCall
import com.zoho.desk.asap.asap_tickets.repositorys.ThreadDetailsCacheCallback
import com.zoho.desk.asap.asap_tickets.repositorys.TicketRepository
import com.zoho.desk.asap.asap_tickets.utils.TicketBinderUtil
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil
import com.zoho.desk.asap.asap_tickets.utils.ZDPTicketConfiguration
import com.zoho.desk.asap.common.R
import com.zoho.desk.asap.common.databinders.ZDPortalAttachmentsBridge
import com.zoho.desk.asap.common.databinders.ZDPortalListBinder
import com.zoho.desk.asap.common.databinders.ZDPortalWebViewBinder
import com.zoho.desk.asap.common.utils.DeskCommonUtil
import com.zoho.desk.asap.common.utils.ZDPActionField
import com.zoho.desk.asap.common.utils.ZDPAttachmentUtil
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.asap.common.utils.ZDPortalAttachmentData
import com.zoho.desk.platform.binder.core.ZPlatformListDataBridge
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.asap.asap_tickets.R as TicketsR

/**
 * List binder whose mutable fields are shared by the load, bind, action and result callbacks. Most
 * per-row state is keyed by the thread or comment id, which is also the row's uniqueId.
 */
class TicketConversationBinder(c: Context) :
    ZDPortalListBinder(c, ZDPCommonConstants.TICKETS_ID) {

    /**
     * Updated by every conversation success callback. While it is false, load-more requests call
     * neither callback.
     */
    internal var isLoadMoreAvailable = false
    private val apiRepository: TicketRepository = TicketUtil.getInstance().getAPIRepoInstance(c)
    /**
     * Parsed from the "ticketResolution" bundle string in initialize. When it is non-null, rows
     * added in onResultData go to position 1 instead of 0.
     */
    internal var ticketRes: TicketResolution? = null

    /**
     * Stays "-1" until initialize reads the bundle. Every API call and attachment record uses this
     * value.
     */
    internal var ticketId = "-1"
    private var isCCEnabled = false
    private var ticketChannel: String? = null

    internal var conversationMap = HashMap<String, ConversationEntity>()
    /**
     * Holds true while a thread's details are being fetched. Taps on that thread are ignored until
     * the fetch ends.
     */
    internal var isLoadingMap = HashMap<String, Boolean>()
    /**
     * Holds true once a thread's details have arrived. From then on, checkAndExpandThread only
     * toggles the thread locally.
     */
    internal var isLoadedMap= HashMap<String, Boolean>()
    /**
     * Maps a thread id to the last pattern data bound for it. When no row is currently selected, a
     * draft edit uses this map to find the old row to remove.
     */
    internal var threadViewDataMap = HashMap<String, ZPlatformContentPatternData>()

    /**
     * Records the menu action last chosen from a thread or comment menu.
     */
    private var fieldAction = ""

    /**
     * Replaced on every doPerform. getCurrentThread, getCurrentComment, deleteComment and
     * checkAndSendDraft all act on this row, so menu results apply to the item tapped last.
     */
    internal var currentConversationData: ZPlatformContentPatternData? = null
    /**
     * Cleared and refilled from the "contactsData" JSON in initialize or in the
     * contactsDataToConversation result. The list is passed to the reply editor.
     */
    private var secondaryContacts = ArrayList<ASAPContact>()

    /**
     * Maps a thread id to its "zpthreadcontent" view, which is shown when the thread is expanded.
     */
    private var contentViewMap = HashMap<String, ZPlatformViewData?>()
    /**
     * Maps a thread id to its "zpthreadsummary" view, which is shown when the thread is collapsed.
     */
    private var descViewMap = HashMap<String, ZPlatformViewData?>()
    /**
     * Maps a thread id to its "zpAttachmentView". The view is visible only when the thread has
     * attachments and is expanded.
     */
    private var attachViewMap = HashMap<String, ZPlatformViewData>()

    /**
     * Maps a thread id to its "threadLoader" view. bindListItem always hides it, and it is shown
     * only while checkAndExpandThread is fetching details.
     */
    var progressViewMap = HashMap<String, ZPlatformViewData>()
    /**
     * The first thread row seen in a loaded page. onListRendered expands it.
     */
    internal var firstThreadData: ZPlatformContentPatternData? = null
    /**
     * Once true, later pages no longer pick a first thread. Only setFirstThread sets it.
     */
    internal var firstThreadSet = false

    /**
     * Holds the onFail passed to the last getZPlatformListData call. Failures from deleting a
     * comment and sending a draft are reported through it. Before any list load it is a no-op.
     */
    private var onFailState: ((ZPlatformUIProtoConstants.ZPUIStateType) -> Unit) = {}

    /**
     * Stores the tapped row before dispatching. getBundle and the later onResultData rely on
     * currentConversationData pointing at that row.
     */
    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        val conversationData = data as ZPlatformContentPatternData
        currentConversationData = conversationData
        when (actionKey) {
            "setThreadContent" -> {
                // getCurrentThread returns null for comment and resolution rows, so only thread
                // rows expand or collapse.
                getCurrentThread()?.let { checkAndExpandThread(it, conversationData) }
            }

            "onCommentMoreClick", "onThreadMoreClick" -> {
                // Opens a menu screen that receives the "menuData" JSON built by getBundle. The
                // chosen entry comes back through onResultData under the same request key.
                navHandler?.startNavigation(
                    ZPlatformNavigationData().setRequestKey(actionKey).add().passData(getBundle(actionKey))
                        .build()
                )
            }
        }
    }

    /**
     * Supplies list pages. The first call may produce two success calls: one from the local cache
     * and one from the network.
     */
    override fun getZPlatformListData(
        onListSuccess: ((ArrayList<ZPlatformContentPatternData>) -> Unit),
        onFail: ((ZPlatformUIProtoConstants.ZPUIStateType) -> Unit),
        query: String?,
        isLoadMore: Boolean
    ) {
        // Saved here so that later deletes and draft sends can report failures.
        onFailState = onFail
        // A non-load-more request with rows already present returns currentListData unchanged and
        // makes no network call.
        if (!isLoadMore && currentListData.isNotEmpty()) {
            onListSuccess(currentListData)
        } else if (!isLoadMore || isLoadMoreAvailable) {
            // The offset is captured before any callback changes fromIdx, so the cache check and
            // the remote request use the same value.
            val fromIndex = fromIdx
            // Shared by cached and remote results. Threads become "threadHolder" rows and comments
            // become "commentHolder" rows. Any other object type is dropped.
            val onConversationSuccess: (ArrayList<Any>, Boolean, Boolean) -> Unit =
                { conversations, loadMoreAvailable, isLocalData ->
                    isLoadMoreAvailable = loadMoreAvailable
                    val conversationList = ArrayList<ZPlatformContentPatternData>()
                    for (conversation in conversations) {
                        // Keeps the order given by the source, so the merged cache order and the
                        // server order are preserved.
                        when (conversation) {
                            is TicketThreadEntity -> conversationList.add(
                                ZPlatformContentPatternData(conversation.id, conversation, "threadHolder")
                            )
                            is TicketCommentEntity -> conversationList.add(
                                ZPlatformContentPatternData(conversation.id, conversation, "commentHolder")
                            )
                        }
                    }
                    if (!isLocalData) {
                        // Only remote pages move the offset, so showing the cache does not skip
                        // the first remote page. For example, a first page of 20 moves fromIdx
                        // from 1 to 21.
                        fromIdx += conversations.size
                    }
                    if (!firstThreadSet) {
                        // Passing null data to setFirstThread only reports the thread to the
                        // parent. The thread is expanded later, in onListRendered.
                        conversationList.firstOrNull { it.data is TicketThreadEntity }?.let { threadData ->
                            firstThreadData = threadData
                            setFirstThread(threadData.data as TicketThreadEntity, null)
                        }
                    }
                    onListSuccess(conversationList)
                }
            val onConversationFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit = { state ->
                onFail(state)
            }
            // Cached rows are merged only when the offset is 1, the first page.
            if (fromIndex == 1) {
                // Cached threads and comments are shown first, newest first
                val database: DeskTicketsDatabase = apiRepository.database
                // The merge below expects both lists to be ordered newest first.
                val ticketThreads: List<TicketThreadEntity> = database.ticketThreadDao().getTicketThreads(ticketId)
                val ticketComments: List<TicketCommentEntity> =
                    database.ticketCommentDao().getTicketComments(ticketId)
                val localConversations = ArrayList<Any>()
                // Points at the next comment not yet placed. It only moves forward, so each
                // comment is added exactly once.
                var commentIndex = 0
                for (thread in ticketThreads) {
                    val threadTime = DeskCommonUtil.convertTimeToLong(thread.createdTime)
                    // Adds every comment newer than the current thread before adding that thread.
                    // For threads at 10:00 and 8:00 and comments at 11:00, 9:00 and 7:00, the
                    // result is 11c, 10t, 9c, 8t, 7c.
                    while (commentIndex < ticketComments.size) {
                        val comment = ticketComments[commentIndex]
                        // Uses modifiedTime when it is set and commentedTime otherwise. This
                        // matches the time shown for the comment.
                        val commentTime = DeskCommonUtil.convertTimeToLong(
                            if (TextUtils.isEmpty(comment.modifiedTime)) comment.commentedTime else comment.modifiedTime
                        )
                        // When times are equal, the thread is placed ahead of the comment.
                        if (commentTime <= threadTime) {
                            break
                        }
                        localConversations.add(comment)
                        commentIndex++
                    }
                    localConversations.add(thread)
                }
                // Comments older than the oldest thread go at the end.
                while (commentIndex < ticketComments.size) {
                    localConversations.add(ticketComments[commentIndex])
                    commentIndex++
                }
                // If the cache is empty, there is no local callback and the screen waits for the
                // network.
                if (localConversations.isNotEmpty()) {
                    // Passes loadMoreAvailable as false, so load-more stays blocked until the
                    // remote response sets the real value.
                    onConversationSuccess(localConversations, false, true)
                }
            }
            // Page request parameters: the offset captured above and a fixed limit of 20.
            val params = HashMap<String, String>()
            params["from"] = fromIndex.toString()
            params["limit"] = "20"
            // TicketConversationCall receives the repository and the offset along with both
            // callbacks, and it feeds the same success handler used for cached data.
            ZDPortalTicketsAPI.getTicketConversation(
                TicketConversationCall(
                    apiRepository,
                    ticketId,
                    fromIndex,
                    onConversationSuccess,
                    onConversationFail
                ),
                ticketId,
                params,
                true
            )
        }
    }


    /**
     * Fills one row's views and returns the same list. Values are first worked out per entity
     * type, then applied by view key in the loop further down.
     */
    override fun bindListItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ) = items.apply {
        var id = ""
        var name = "  "
        var photoURL: String? = null

        var channel = ""
        var threadDirection = "out"

        var icon = TicketsR.drawable.zdp_ic_thread_out
        var iconDesc = R.string.DeskPortal_Accessibility_ThreadOut
        var attachList: ArrayList<ASAPAttachment>? = null
        var showIcon = false
        var createdTime = ""
        // 4 marks a thread row and 5 marks a comment or resolution row. The value is passed to the
        // attachments bridge.
        var holderType = 4
        // Set to true only for collapsed threads. This hides "zpAttachmentView" further down.
        var isTextType = false // attachments stay hidden while the thread is collapsed
        var hasAttach = false
        // Clears the inherited error flag on every bind. onResultData checks this flag before
        // inserting rows.
        isErrorShowing = false
        bindAttachmentItems(data, this)
        val replyStatus = firstOrNull { it.key == "zpreplystatus" }
        val commentView =
            firstOrNull { it.key == "zpcomment" }
        // The comment view is un-hidden on every bind. Only comment and resolution rows give it
        // content.
        commentView?.setHide(false)
        when {
            data.data is TicketThreadEntity -> {

                val threadEntity = data.data as TicketThreadEntity
                id = threadEntity.id
                // Keeps the latest row for this thread so that a later draft edit can find and
                // remove it.
                threadViewDataMap[id] = data
                attachList = threadEntity.attachments
                name = threadEntity.responder.name.orEmpty()
                photoURL = threadEntity.responder.photoURL
                hasAttach = threadEntity.hasAttach()
                channel = threadEntity.channel
                if (threadEntity.isShowing) {
                    // Removing the bridge of an expanded thread makes the
                    // "zpAttachmentCollectionView" branch build a new one from the current
                    // attachments.
                    attachmentsBridge.remove(data.uniqueId)
                }
                // Any direction other than "IN" (compared without regard to case) is treated as
                // outgoing.
                threadDirection =
                    if (threadEntity.direction.equals("IN", ignoreCase = true)) "in" else "out"
                // The draft icon takes precedence over the direction icon.
                if (threadEntity.isDraft) {
                    icon = TicketsR.drawable.zdp_ic_thread_draft
                    iconDesc = R.string.DeskPortal_Accessibility_ThreadDraft
                } else if (threadEntity.direction.equals("IN", ignoreCase = true)) {
                    icon = TicketsR.drawable.zdp_ic_thread_in
                    iconDesc = R.string.DeskPortal_Accessibility_ThreadIn
                }
                // Drafts show the localized draft label in front of the date. Other threads show
                // only the full display date.
                createdTime =
                    if (threadEntity.isDraft) deskCommonUtil.getLocalisedString(
                        context,
                        TicketsR.string.DeskPortal_Label_draft_at
                    ) + deskCommonUtil.getFullDisplayDate(
                        context,
                        deskCommonUtil.getDisplayTime(context, threadEntity.createdTime)
                    ) else
                        deskCommonUtil.getFullDisplayDate(
                            context,
                            deskCommonUtil.getDisplayTime(context, threadEntity.createdTime)
                        )!!
                val summary = firstOrNull { it.key == "zpthreadsummary" }
                val content =
                    firstOrNull { it.key == "zpthreadcontent" }

                // The views are kept so that checkAndExpandThread can show or hide them later
                // without a full rebind.
                contentViewMap[id] = content
                descViewMap[id] = summary


                summary?.setData(threadEntity.summary)
                // The more menu appears only on drafts, and only when there is no configuration or
                // the configuration allows replies.
                showIcon = threadEntity.isDraft && (TicketUtil.getInstance()
                    .getConfiguration() == null ||
                        TicketUtil.getInstance().getConfiguration().isReplyAllowed)
                replyStatus?.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Label_draft))
                // The draft label is visible only on draft threads.
                replyStatus?.setHide(!threadEntity.isDraft)
                // Content is set only when the entity carries it. Summary-only threads get content
                // after fetchThreadContent replaces the entity.
                threadEntity.content?.let { threadContent ->
                    content?.setWebViewDataBridge(
                        ZDPortalWebViewBinder(context, getTicketThreadContent(threadContent), true)
                    )
                }

                // A collapsed thread shows its summary. An expanded thread shows its full content
                // and its attachments.
                if (!threadEntity.isShowing) {
                    summary?.setHide(false)
                    isTextType = true
                    content?.setHide(true)
                }else{
                    attachList = threadEntity.attachments
                    summary?.setHide(true)
                    content?.setHide(false)
                    isTextType = false
                }
                holderType = 4
            }
            data.data is TicketCommentEntity -> {

                val commentEntity = data.data as TicketCommentEntity
                icon = TicketsR.drawable.zdp_ic_thread_comment
                iconDesc = R.string.DeskPortal_Accessibility_ThreadComment
                id = commentEntity.id
                name = commentEntity.commenterName
                photoURL = commentEntity.commenterPhotoURL
                attachList = commentEntity.attachments

                createdTime =
                    deskCommonUtil.getFullDisplayDate(
                        context,
                        deskCommonUtil.getDisplayTime(
                            context,
                            if (TextUtils.isEmpty(commentEntity.modifiedTime)) commentEntity.commentedTime else commentEntity.modifiedTime
                        )
                    )
                // The edit/delete menu appears only for the current user's own comments, and only
                // when editing or deleting is allowed.
                showIcon =
                    commentEntity.commenterId == ZohoDeskPrefUtil.getInstance(context).currentUserID
                    && (TicketUtil.getInstance().isEditAllowed() || TicketUtil.getInstance()
                    .isDeleteAllowed())

                commentView?.setWebViewDataBridge(
                        ZDPortalWebViewBinder(
                            context,
                            commentEntity.content
                        )

                )
                // An empty attachment list counts as having no attachments, the same as a null
                // list.
                hasAttach = !commentEntity.attachments.isNullOrEmpty()
                channel = ""
                isTextType = false
                holderType = 5
            }
            else -> {
                (data.data as? TicketResolution)?.let { rEnt ->
                    id = ticketId
                    rEnt.modifiedBy?.let { modifiedBy ->
                        name = modifiedBy.name.orEmpty()
                        photoURL = modifiedBy.photoURL
                    }
                    // If modifiedTime is missing, an empty time string is shown.
                    createdTime = rEnt.modifiedTime?.let {
                        deskCommonUtil.getFullDisplayDate(
                            context,
                            deskCommonUtil.getDisplayTime(context, it)
                        )
                    } ?: ""
                    replyStatus?.setData(deskCommonUtil.getString(context, TicketsR.string.DeskPortal_Label_resolution))
                    replyStatus?.setHide(false)
                    commentView?.setWebViewDataBridge(
                        ZDPortalWebViewBinder(
                            context, rEnt.content
                        )
                    )
                    channel = ""
                    showIcon = false
                    isTextType = false
                    attachList = null
                    holderType = 5
                    hasAttach = false
                }
            }
        }
        // Sizes the attachment holder from the attachment count. The count is null when there is
        // no list.
        ZDPAttachmentUtil.getInstance(context).bindAttachmentHolder(this, attachList?.size)
        // Applies the computed values by key. Keys missing from the layout are skipped.
        this.forEach {
            when (it.key) {
                "zpthreaddirection","zpcommenticon" -> {
                    it.setBasicAccessibilityData(deskCommonUtil.getString(context, iconDesc))
                    it.setImageData(
                        null,
                        deskCommonUtil.getDrawable(context, icon)
                    )
                    if (it.key == "zpthreaddirection") {
                        // Only the direction view gets "in" or "out" as its conditional value.
                        it.conditionalValue = threadDirection
                    }
                }
                "zpattachmentseparator" -> {
                    it.setHide(!hasAttach)
                }
                "zpattachment" -> {
                    it.setBasicAccessibilityData(
                        deskCommonUtil.getString(
                            context, R.string.DeskPortal_Accessibility_Attachments
                        )
                    )
                    it.setImageData(
                        null,
                        deskCommonUtil.getDrawable(
                            context,
                            R.drawable.zdp_ic_action_attach
                        )
                    ).setHide(!hasAttach)
                }

                "zpAttachmentView" -> {
                    // Hidden when there are no attachments or when the thread is collapsed.
                    it.setHide(attachList.isNullOrEmpty() || isTextType)
                    // Indexed by id so that checkAndExpandThread can toggle it.
                    attachViewMap[id] = it
                }

                "threadLoader" -> {
                    // Hidden on every bind. checkAndExpandThread shows it only while a fetch runs.
                    it.setHide(true)
                    progressViewMap[id] = it
                }


                "zpAttachmentCollectionView" -> {
                    if (attachmentsBridge.get(data.uniqueId) == null) {
                        attachmentsBridge.put(
                            data.uniqueId,
                            ZDPortalAttachmentsBridge(context, attachList, ticketId, id, holderType) {}
                        )
                    }
                    it.setListDataBridge(attachmentsBridge.get(data.uniqueId) as ZPlatformListDataBridge?)
                    it.setHide(false)
                }
                "zpcreatedtimeSeparator" -> {
                    val configuration: ZDPTicketConfiguration? = TicketUtil.getInstance().getConfiguration()
                    // Hidden only when a configuration exists and it disallows the ticket channel.
                    // With no configuration, the separator is shown.
                    it.setHide(configuration != null && !configuration.isTicketChannelAllowed)
                }
                "zpcreatedtime" -> {
                    it.setData(createdTime)
                }
                "zpcreatorname" -> {
                    it.setData(name)
                }
                "zpchannelicon" -> {
                    it.setBasicAccessibilityData(
                        deskCommonUtil.getString(context, TicketUtil.getInstance().getChannelLabelRes(channel))
                    )
                    val channelIcon = it.setImageData(
                        null,
                        deskCommonUtil.getDrawable(context, TicketUtil.getInstance().getChannelIconRes(channel))
                    )
                    val configuration: ZDPTicketConfiguration? = TicketUtil.getInstance().getConfiguration()
                    // Follows the same channel rule as the time separator above.
                    channelIcon.setHide(configuration != null && !configuration.isTicketChannelAllowed)
                }
                "zpUserImage" -> {
                    // The placeholder text is built from the display name, and photoURL may be
                    // null.
                    it.setImageData(
                        deskCommonUtil.getPlaceHolderText(name),
                        null,
                        photoURL
                    )
                }

                "zpmoreholder" -> {
                    // Visible only when showIcon was set for a draft thread or for an editable own
                    // comment.
                    it.setHide(!showIcon)
                }

                "zpmore" -> {
                    it.setBasicAccessibilityData(
                        deskCommonUtil.getString(
                            context, R.string.DeskPortal_Accessibility_More
                        )
                    )
                    it.setImageData(
                        null,
                        deskCommonUtil.getDrawable(
                            context,
                            R.drawable.zdp_action_more_hori
                        )
                    )
                }
                "zpResolution" -> it.setData(
                    deskCommonUtil.getString(
                        context,
                        TicketsR.string.DeskPortal_Label_resolution
                    )
                )

            }
        }
    }

    /**
     * Wraps the thread HTML in a "webContent" div. It adds two extra divs that start hidden: a
     * "..." toggle whose click calls showOrHideBlockContent, and an empty blockquote container.
     */
    private fun getTicketThreadContent(content: String): String {
        return "<div id=\"webContent\">$content</div>\n" +
                "    <div id=\"showhideoption\"" +
                "style='color: #4f4ee4;" +
                "display:none;" +
                "'" +
                "class=\"dotoption\" onclick=\"showOrHideBlockContent()\">...</div>\n" +
                "    <div id=\"blockquote\" style='display: none;'></div>"
    }

    /**
     * Builds one record per attachment. attachId holds ticketId and attachId2 holds the entity id.
     * Type is 4 for threads and 5 for comments. Any other row returns an empty list, never null.
     */
    override fun getAttachmentData(patternData: ZPlatformContentPatternData): ArrayList<ZDPortalAttachmentData>? {
        val attachmentDataList = ArrayList<ZDPortalAttachmentData>()
        var attachments: List<ASAPAttachment>? = null
        var id = ""
        var type = 4
        if (patternData.data is TicketThreadEntity) {
            val entity = patternData.data as TicketThreadEntity
            attachments = entity.attachments
            id = entity.id
        }
        if (patternData.data is TicketCommentEntity) {
            val entity = patternData.data as TicketCommentEntity
            attachments = entity.attachments
            id = entity.id
            type = 5
        }
        if (attachments != null) {
            for (attachment in attachments) {
                val attachmentData = ZDPortalAttachmentData()
                attachmentData.attachment = attachment
                attachmentData.attachId = ticketId
                attachmentData.attachId2 = id
                attachmentData.type = type
                attachmentDataList.add(attachmentData)
            }
        }
        return attachmentDataList
    }

    /**
     * Extends the base bundle with data for each action.
     */
    override fun getBundle(actionKey: String): Bundle {
        return super.getBundle(actionKey).apply {
            // For unknown keys, the base bundle is returned unchanged.
            when (actionKey) {
                "commentDelete" -> {
                    // A delete opens an alert dialog, so the bundle carries the confirmation hint
                    // text.
                    putString(
                        "alertMsg",
                        deskCommonUtil.getString(
                            context, R.string.DeskPortal_Tickets_Label_delete_ticket_hint
                        )
                    )
                }
                "commentEdit", "editDraft" -> {
                    // This return exits getBundle from inside apply. The editor bundle comes
                    // entirely from TicketBinderUtil, and the base bundle is dropped.
                    return TicketBinderUtil.getInstance(context).passDataToTicketReply(
                        actionKey, ticketId, getCurrentThread(), getCurrentComment(),
                        isCCEnabled, secondaryContacts, ticketChannel
                    )
                }
                "onThreadMoreClick" -> {
                    // Thread menus always list two entries, edit draft and send. Only drafts show
                    // the menu.
                    val dataList = arrayListOf(
                        ZDPActionField(
                            "editDraft",
                            R.drawable.zdp_ic_action_edit,
                            deskCommonUtil.getString(
                                context, TicketsR.string.DeskPortal_Options_edit_draft
                            )
                        ),
                        ZDPActionField(
                            "sendDraft", R.drawable.zdp_ic_action_send,

                            deskCommonUtil.getString(
                                context, R.string.DeskPortal_Options_send
                            )
                        )
                    )
                    putString(
                        "menuData",
                        gson.toJson(dataList)
                    )
                }
                "onCommentMoreClick" -> {
                    // Entries depend on permissions. If neither is allowed, an empty JSON list is
                    // sent.
                    val dataList = arrayListOf<ZDPActionField>()
                    if (TicketUtil.getInstance().isEditAllowed()) {
                        dataList.add(
                            ZDPActionField(
                                "commentEdit",
                                R.drawable.zdp_ic_action_edit,
                                deskCommonUtil.getString(
                                    context, R.string.DeskPortal_Options_edit
                                )
                            )
                        )
                    }
                    if (TicketUtil.getInstance().isDeleteAllowed()) {
                        dataList.add(
                            ZDPActionField(
                                "commentDelete",
                                R.drawable.zdp_ic_action_delete,
                                deskCommonUtil.getString(
                                    context, R.string.DeskPortal_Options_delete
                                )
                            )
                        )
                    }
                    putString(
                        "menuData",
                        gson.toJson(dataList)
                    )

                }
            }
        }
    }

    /**
     * Returns null when there is no current row or the current row is not a comment.
     */
    private fun getCurrentComment(): TicketCommentEntity? {
        return (currentConversationData?.data as? TicketCommentEntity)
    }

    /**
     * Returns null when there is no current row or the current row is not a thread.
     */
    private fun getCurrentThread(): TicketThreadEntity? {
        return (currentConversationData?.data as? TicketThreadEntity)
    }

    /**
     * Reads the screen arguments and must run before any list load, because ticketId is set here.
     */
    override fun initialize(
        bundle: Bundle?,
        onSuccess: (() -> Unit),
        onFail: ((ZPlatformUIProtoConstants.ZPUIStateType) -> Unit),
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler:
        ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, listUIHandler, navigationHandler)
        bundle?.getString("ticketResolution", null)?.let {
            // Decoded with gson from the bundle's JSON string.
            ticketRes = gson.fromJson(it, TicketResolution::class.java)
        }
        bundle?.getString("contactsData")?.let {
            secondaryContacts.clear()
            secondaryContacts.addAll(
                gson.fromJson(
                    it,
                    object: TypeToken<ArrayList<ASAPContact>>(){}.type
                )
            )
        }
        // Bundle.getBoolean gives false when the key is missing, so any non-null bundle overwrites
        // the flag. Only a null bundle keeps the old value.
        isCCEnabled = bundle?.getBoolean("isCCEnabled") ?: isCCEnabled
        ticketChannel = bundle?.getString("ticketChannel")
        // Falls back to "-1" when the key is absent.
        ticketId = bundle?.getString("ticketId", "-1")!!
        // Both subscriptions route their results to onResultData.
        navHandler?.subscribeForResult("ticketResolution")
        navHandler?.subscribeForResult("contactsDataToConversation")
        // Asks the UI handler to draw the bottom bar and the list items.
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.bottomNavigationBar)
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem)
    }
    /**
     * Sets the labels and icons of the bottom bar's comment and reply actions. Other keys are left
     * as they are.
     */
    override fun bindBottomNavigation(items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData>? {
        items.forEach {
            when (it.key) {
                "zpcommentlabel" -> {

                    it.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Options_comment))
                }
                "zpcommenticon" -> {
                    it.setBasicAccessibilityData(deskCommonUtil.getString(context, R.string.DeskPortal_Accessibility_Comment))
                    it.setImageData(
                        null,
                        deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_action_comment)
                    )
                }
                "zpreplylabel" -> {
                    it.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Options_reply))
                }
                "zpreplyicon" -> {
                    it.setImageData(null, deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_reply))
                }
            }
        }
        return items
    }
    /**
     * Receives results from the menu, alert, editor and contacts screens, keyed by request key.
     */
    override fun onResultData(requestKey: String, bundle: Bundle?) {
        super.onResultData(requestKey, bundle)
        val alertRes = "alertRes"
        when (requestKey) {
            "commentDelete" -> {
                val alertResult = bundle?.getString(alertRes)
                // Deletes only when the alert returns "zdp_alert_ok". Any other result is ignored.
                if (alertResult == "zdp_alert_ok") {
                    deleteComment()
                }
            }
            "commentEdit", "editDraft", "ticketResolution" -> {
                // An add or edit is applied only when "addEditRes" is present.
                if (bundle != null && bundle.getString("addEditRes") != null) {
                    // convType 0 means a thread and 1 (the default) means a comment. eventType 1
                    // means an edit, and any other value means a new item.
                    val listType = bundle.getInt("convType", 1)
                    val isEdit = bundle.getInt("eventType", 0) == 1
                    val listData = bundle.getString("conversation", "")
                    // Skips position 0 when a resolution is loaded.
                    val appendPos = if (ticketRes == null) 0 else 1
                    when (listType) {
                        0 -> {
                            val ticketThreadEntity: TicketThreadEntity =
                                gson.fromJson(listData, TicketThreadEntity::class.java)
                            // Returned threads start collapsed, so setFirstThread below will
                            // expand them.
                            ticketThreadEntity.type = "thread"
                            ticketThreadEntity.isShowing = false
                            // Removes the old row, preferring the tapped row and falling back to
                            // the row recorded in threadViewDataMap for that id.
                            if (isEdit) {

                                // The thread's attachment bridge is dropped so the new row builds
                                // a fresh one.
                                attachmentsBridge.remove(ticketThreadEntity.id)
                                currentConversationData?.let {
                                    currentListData.removeAll(
                                        currentListData.filter { data ->
                                            (data.uniqueId == it.uniqueId)
                                        })
                                    uiHandler?.removeData(it)

                                } ?: threadViewDataMap[ticketThreadEntity.id]?.let { viewData ->
                                    currentListData.removeAll(
                                        currentListData.filter { data ->
                                            (data.uniqueId == viewData.uniqueId)
                                        })
                                    uiHandler?.removeData(viewData)
                                }
                            }
                            // If an error state is showing, the UI is cleared before the first row
                            // goes in.
                            if (isErrorShowing) uiHandler?.clearData()

                            val data = ZPlatformContentPatternData(
                                ticketThreadEntity.id, ticketThreadEntity, "threadHolder"
                            )
                            // The row is inserted at the same index in both the list and the UI,
                            // and the view scrolls to it. fromIdx grows by one so the next page
                            // offset counts the new row, for example from 21 to 22. setFirstThread
                            // then reports the thread and expands it.
                            currentListData.add(appendPos, data)
                            uiHandler?.insertData(data, appendPos)
                            uiHandler?.scrollToPosition(appendPos, true)
                            fromIdx++
                            setFirstThread(ticketThreadEntity, data)
                        }
                        1 -> {
                            val ticketCommentEntity: TicketCommentEntity =
                                gson.fromJson(listData, TicketCommentEntity::class.java)
                            // Returned comments get the type "comment" before they are wrapped.
                            ticketCommentEntity.type = "comment"
                            if (!isEdit) {
                                // A new comment is inserted the same way as a thread, and the
                                // offset also grows by one.
                                if (isErrorShowing) uiHandler?.clearData()

                                val data = ZPlatformContentPatternData(
                                    ticketCommentEntity.id,
                                    ticketCommentEntity, "commentHolder"
                                )
                                currentListData.add(appendPos, data)
                                uiHandler?.insertData(data, appendPos)
                                uiHandler?.scrollToPosition(appendPos, true)
                                fromIdx++
                            } else {
                                // An edit replaces the comment in place. If its id is not in
                                // currentListData, only the UI is updated.
                                attachmentsBridge.remove(ticketCommentEntity.id)
                                val editedData = ZPlatformContentPatternData(
                                    ticketCommentEntity.id,
                                    ticketCommentEntity, "commentHolder"
                                )
                                val position = currentListData.indexOfFirst { it.uniqueId == ticketCommentEntity.id }
                                if (position >= 0) {
                                    currentListData[position] = editedData
                                }
                                uiHandler?.updateData(editedData)
                            }

                        }
                    }
                }
            }

            "onThreadMoreClick" -> {
                // "editDraft" opens the reply editor with the bundle from TicketBinderUtil.
                // "sendDraft" sends the current draft.
                val selectedMenu = bundle?.getString("selectedMenu")
                if (selectedMenu == "editDraft") {
                    fieldAction = selectedMenu
                    navHandler?.startNavigation(
                        ZPlatformNavigationData().passOn().setRequestKey(selectedMenu).add().setNavigationKey(
                            "ticketReplyEditorScreen"
                        ).passData(getBundle(selectedMenu)).build()
                    )
                } else if (selectedMenu == "sendDraft") {
                    checkAndSendDraft()
                }
            }
            "onCommentMoreClick" -> {
                val selectedMenu = bundle?.getString("selectedMenu")
                // A delete first passes through an alert dialog. Its answer comes back as
                // "commentDelete".
                if (selectedMenu == "commentDelete") {
                    fieldAction = selectedMenu
                    navHandler?.startNavigation(
                        ZPlatformNavigationData().passOn().setRequestKey(selectedMenu).add().setNavigationKey(
                            "asapAlertDialogScreen"
                        ).passData(getBundle(selectedMenu)).build()
                    )
                } else if (selectedMenu == "commentEdit") {
                    // Opens the comment editor. Its result comes back under "commentEdit".
                    fieldAction = selectedMenu
                    navHandler?.startNavigation(
                        ZPlatformNavigationData().passOn().setRequestKey(selectedMenu).add().setNavigationKey(
                            "ticketCommentEditorScreen"
                        ).passData(getBundle(selectedMenu)).build()
                    )
                }
            }
            "contactsDataToConversation" -> {
                // Replaces the CC contacts that are passed to later reply edits.
                bundle?.getString("contactsData")?.let {
                    secondaryContacts.clear()
                    secondaryContacts.addAll(
                        gson.fromJson(
                            it,
                            object : TypeToken<ArrayList<ASAPContact>>() {}.type
                        )
                    )
                }
            }
        }
    }

    /**
     * Deletes the current comment. On success, every row with that id is removed from both the
     * list and the UI. Failures go to onFailState.
     */
    private fun deleteComment() {
        getCurrentComment()?.let { comment ->
            ZDPortalTicketsAPI.deleteTicketComment(
                DeleteCommentCall(
                    apiRepository,
                    comment.id, {
                        currentListData.filter { data -> data.uniqueId == comment.id }.forEach { data ->
                            currentListData.remove(data)
                            uiHandler?.removeData(data)
                        }
                    }, { onFailState(it) }
                ),
                ticketId, comment.id, null
            )
        }
    }


    /**
     * Each thread is in one of three states. A thread that is loading ignores taps. A loaded
     * thread flips isShowing and updates its stored content, summary and attachment views. A
     * thread in neither state is marked as loading, shows its loader and fetches its details.
     */
    private fun checkAndExpandThread(
        threadEntity: TicketThreadEntity,
        data: ZPlatformContentPatternData
    ) {
        // The outer check is true for both loading and loaded threads. The inner check lets only
        // loaded threads toggle.
        if (isLoadingMap[threadEntity.id] == true || isLoadedMap[threadEntity.id] == true) {
            if (isLoadingMap[threadEntity.id] != true) {
                threadEntity.isShowing = !threadEntity.isShowing
                val viewData = arrayListOf<ZPlatformViewData>()
                contentViewMap[threadEntity.id]?.let { view ->
                    view.setHide(!threadEntity.isShowing)
                    viewData.add(view)
                }
                descViewMap[threadEntity.id]?.let { view ->
                    view.setHide(threadEntity.isShowing)
                    viewData.add(view)
                }
                attachViewMap[threadEntity.id]?.let { view ->
                    view.setHide((threadEntity.attachments.isNullOrEmpty() || !threadEntity.isShowing))
                    viewData.add(view)
                }
                uiHandler?.updateData(data, viewData)


            }
        } else {
            // Set before the fetch so that repeated taps during the request do nothing.
            isLoadingMap[threadEntity.id] = true
            progressViewMap[threadEntity.id]?.let { viewData ->
                viewData.setHide(false)
                uiHandler?.updateData(data, viewData)
            }
            fetchThreadContent(data, threadEntity.id)
        }
    }

    /**
     * Fetches full thread details. On success, the row at the old position is replaced with a new,
     * expanded entity. On failure, only the loading flag is cleared, so the next tap tries again.
     */
    private fun fetchThreadContent(
        data: ZPlatformContentPatternData,
        threadId: String
    ) {
        apiRepository.getThreadDetails(ticketId, threadId,
            { thread ->
                isLoadingMap[threadId] = false
                isLoadedMap[threadId] = true
                thread.isShowing = true
                val threadData = ZPlatformContentPatternData(threadId, thread, "threadHolder")
                // Looks the row up by uniqueId because the list may have shifted since the tap. If
                // the row is not found, only the UI is updated.
                val position = currentListData.indexOfFirst { it.uniqueId == data.uniqueId }
                if (position >= 0) {
                    currentListData[position] = threadData
                }
                uiHandler?.updateData(threadData)
            },
            {
                isLoadingMap[threadId] = false
                // Hides the loader that checkAndExpandThread showed.
                progressViewMap[threadId]?.let { viewData ->
                    viewData.setHide(true)
                    uiHandler?.updateData(data, viewData)
                }
            }
        )

    }

    /**
     * Sends the current draft, using content already loaded when present. Otherwise it fetches the
     * thread first. A failed fetch sends nothing and reports nothing.
     */
    private fun checkAndSendDraft() {
        getCurrentThread()?.let {
            if (it.content != null) {
                sendDrat(it)
            } else {
                apiRepository.getThreadDetails(
                    ticketId,
                    it.id,
                    { thread -> sendDrat(thread) },
                    {}
                )
            }
        }
    }

    /**
     * Turns a draft into a sent thread by updating it with isDraft false, its content and its
     * attachment ids. On success, the matching row is replaced in the list and the UI.
     */
    internal fun sendDrat(threadEntity: TicketThreadEntity) {
        val threadData = HashMap<String, Any>().apply {
            put("isDraft", false)
            put("content", threadEntity.content)
            put(
                "uploads",
                DeskCommonUtil.getInstance().getAttachmentIdsListToSend(threadEntity.attachments)
            )
        }
        ZDPortalTicketsAPI.updateThread(
            ThreadDetailsCacheCallback(apiRepository,
                threadEntity.id, { thread ->
                    val sentThreadData = ZPlatformContentPatternData(thread.id, thread, "threadHolder")
                    val position = currentListData.indexOfFirst { it.uniqueId == thread.id }
                    if (position >= 0) {
                        currentListData[position] = sentThreadData
                    }
                    uiHandler?.updateData(sentThreadData)
                },
                { invokeOnFail(onFailState, it) }),
            ticketId,
            threadEntity.id,
            threadData,
            null
        )
    }
    /**
     * Marks the first thread as set and reports it to the parent as JSON. needRefresh is true only
     * when a row is given and the thread is not a draft. When a row is given, a collapsed thread
     * is also expanded.
     */
    internal fun setFirstThread(threadEntity: TicketThreadEntity, data: ZPlatformContentPatternData?) {
        firstThreadSet = true
        navHandler?.setParentResult(
            "firstThread",
            Bundle().apply {
                putString("firstThread", gson.toJson(threadEntity))
                putBoolean("needRefresh", data != null && !threadEntity.isDraft)
            }
        )
        if (data != null && !threadEntity.isShowing) {
            checkAndExpandThread(threadEntity, data)
        }
    }


    /**
     * Expands the first thread after the list is drawn. If its details are already loaded, a later
     * render toggles it instead of fetching.
     */
    override fun onListRendered() {
        super.onListRendered()
        firstThreadData?.let {
            (it.data as? TicketThreadEntity)?.let {it1 -> checkAndExpandThread(it1, it) }
        }
    }

    override fun isItemCacheNeeded(): Boolean {
        return true
    }
}
