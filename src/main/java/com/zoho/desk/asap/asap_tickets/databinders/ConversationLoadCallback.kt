/*
 * Turns one page of loaded ticket conversations into list rows and records paging and lookup state
 * on the conversation binder. Threads and comments become rows under the threadHolder and
 * commentHolder patterns; each is entered into conversationMap by id and appended to
 * currentListData, which a fresh load clears first. The first page can also get a leading
 * resolution row, and the first thread of a fresh load is handed to setFirstThread. An empty
 * result sets no-conversation error resources, reports an empty list, and then goes through
 * checkDataAndInvokeOnFail.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.asap_tickets.R
import com.zoho.desk.asap.asap_tickets.entities.ConversationEntity
import com.zoho.desk.asap.asap_tickets.entities.TicketCommentEntity
import com.zoho.desk.asap.asap_tickets.entities.TicketThreadEntity
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

class ConversationLoadCallback(
    private val conversationBinder: TicketConversationBinder,
    private val onConversationsLoaded: (ArrayList<ZPlatformContentPatternData>) -> Unit,
    private val onConversationsFailed: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit
) : (MutableList<*>, Boolean, Boolean) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        conversationList: MutableList<*>,
        isLoadMoreAvailable: Boolean,
        isLoadMore: Boolean
    ) {
        conversationBinder.isLoadMoreAvailable = isLoadMoreAvailable
        val dataList = ArrayList<ZPlatformContentPatternData>()
        // A fromIdx of 1 marks the first page. Only then, and only if ticketRes is non-null, is a
        // resolution row keyed by the ticket id placed ahead of the conversations.
        if (conversationBinder.fromIdx == 1) {
            conversationBinder.ticketRes?.let {
                val resData = ZPlatformContentPatternData(
                    conversationBinder.ticketId,
                    it,
                    "resolutionHolder",
                    null
                )
                dataList.add(resData)
            }
        }
        // The page size is 20: a fresh load starting at 1 moves fromIdx to 21, while load-more
        // calls leave fromIdx as it is.
        if (!isLoadMore) {
            conversationBinder.fromIdx += 20
        }
        for (conversation in conversationList as MutableList<ConversationEntity>) {
            // Entries of any other type, or whose object does not match that type's entity class,
            // produce no row.
            when (conversation.type) {
                "thread" -> {
                    val threadEntity = conversation as? TicketThreadEntity ?: continue
                    // Feedback threads are dropped only when a configuration exists and does not
                    // allow happiness threads; with no configuration they are kept.
                    if (threadEntity.channel == "FEEDBACK" && TicketUtil.getInstance().configuration != null) {
                        if (TicketUtil.getInstance().configuration?.isHappinessThreadAllowed != true) {
                            continue
                        }
                    }
                    val dpTData =
                        ZPlatformContentPatternData(threadEntity.id, threadEntity, null, null)
                    dpTData.patternKey = "threadHolder"
                    // Only the first thread of a non-load-more page is recorded, and only while
                    // firstThreadSet is false.
                    if (!conversationBinder.firstThreadSet && !isLoadMore) {
                        conversationBinder.setFirstThread(threadEntity, null)
                        conversationBinder.firstThreadData = dpTData
                    }
                    conversationBinder.conversationMap[threadEntity.id] = threadEntity
                    dataList.add(dpTData)
                }
                "comment" -> {
                    val commentEntity = conversation as? TicketCommentEntity ?: continue
                    val dpCData =
                        ZPlatformContentPatternData(
                            commentEntity.id,
                            commentEntity,
                            null,
                            null
                        )
                    dpCData.patternKey = "commentHolder"
                    conversationBinder.conversationMap[commentEntity.id] = commentEntity
                    dataList.add(dpCData)
                }
            }
        }
        if (dataList.isNotEmpty()) {
            // A fresh load replaces the cached rows and load-more appends to them; in both cases
            // only the new rows go to onConversationsLoaded.
            if (!isLoadMore) {
                conversationBinder.currentListData.clear()
            }
            conversationBinder.currentListData.addAll(dataList)
            onConversationsLoaded.invoke(dataList)
        } else {
            conversationBinder.apply {
                noDataErrorImg = com.zoho.desk.asap.common.R.drawable.zdp_ic_no_comments
                noDataErrorImgDark = com.zoho.desk.asap.common.R.drawable.zdp_ic_no_comments_night
                noDataErrorHeaderRes = R.string.DeskPortal_errormsg_no_conversation_header
                noDataErrorDescRes = deskCommonUtil.getString(
                    context, R.string.DeskPortal_errormsg_no_conversation_desc
                )
            }
            // Empty results are still delivered as an empty list before the no-data failure path
            // runs with code 104.
            onConversationsLoaded.invoke(dataList)
            conversationBinder.checkDataAndInvokeOnFail(
                { conversationBinder.invokeOnFail(onConversationsFailed, it) },
                ZDPortalException(104, "No data")
            )
        }
    }
}
