/*
 * Links a customer record to a conversation, but only if the current user may view and access it.
 */
package whatsapp.inbox

import whatsapp.WhatsappPermissions

suspend fun linkCustomerSuspend(viewModel: WhatsappInboxViewModel, conversationId: String, path: String, customerName: String, customerId: String, customerModule: String) {
    val fresh = viewModel.repository.fetchConversation(conversationId)
    // Access is judged by the agent on the freshly fetched conversation, not by any copy the
    // caller holds.
    if (!WhatsappPermissions.canView() || !WhatsappPermissions.canAccess(fresh.agentId)) return
    viewModel.repository.linkCustomer(
        path,
        conversationId,
        customerName,
        customerId,
        customerModule
    )
}
