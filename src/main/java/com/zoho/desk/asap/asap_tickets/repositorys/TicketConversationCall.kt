package com.zoho.desk.asap.asap_tickets.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.TicketConversation
import com.zoho.desk.asap.asap_tickets.entities.ConversationEntity
import com.zoho.desk.asap.asap_tickets.entities.TicketCommentEntity
import com.zoho.desk.asap.asap_tickets.entities.TicketThreadEntity
import com.zoho.desk.asap.common.utils.ZDPCommonUtil
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

/**
 * A page of a ticket's conversations: each one becomes a thread or a comment by its type and is
 * stored (the first page replaces the ticket's stored conversations), then the page is handed on
 * with whether a full page of 20 may have more behind it, as not read from the local store.
 */
internal class TicketConversationCall(
    private val repository: TicketsAPIRepo,
    private val ticketId: String?,
    private val from: Int,
    private val onSuccess: (ArrayList<Any>, Boolean, Boolean) -> Unit,
    private val onFailure: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit
) : ZDPortalCallback.TicketConversationCallback {
    override fun onTicketConversationDownloaded(conversation: TicketConversation) {
        val conversations = ArrayList<ConversationEntity>()
        for (item in conversation.data) {
            val type = if (item.get("type")?.asString.equals("thread", true)) TicketThreadEntity::class.java else TicketCommentEntity::class.java
            conversations.add(repository.gson.fromJson(item, type))
        }
        repository.database.syncConversations(ticketId, if (from == 1) 1 else 0, conversations)
        onSuccess(ArrayList<Any>(conversations), conversations.size >= 20, false)
    }

    override fun onException(exception: ZDPortalException) {
        onFailure(ZDPCommonUtil.getInstance(repository.context).getErrorState(exception))
    }
}
