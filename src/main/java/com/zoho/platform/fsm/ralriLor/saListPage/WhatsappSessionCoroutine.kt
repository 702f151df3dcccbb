package com.zoho.platform.fsm.ralriLor.saListPage

import whatsapp.inbox.WhatsappConversation
import whatsapp.inbox.WhatsappInboxRepository

/** Loads the Whatsapp session for the given query in the background */
class WhatsappSessionCoroutine(
    private val query: String
) {

    /** Fetches the conversation for the query */
    suspend fun execute(): WhatsappConversation {
        // Each call creates a new repository and suspends until the fetch returns.
        return WhatsappInboxRepository().fetchConversation(query)
    }
}
