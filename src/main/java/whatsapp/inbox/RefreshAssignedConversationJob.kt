/*
 * Suspend wrapper that delegates the refresh of one assigned conversation to the view model.
 */
package whatsapp.inbox

suspend fun refreshAssignedConversationJob(viewModel: WhatsappInboxViewModel, conversationId: String) {
    viewModel.refreshAssignedConversation(conversationId)
}
