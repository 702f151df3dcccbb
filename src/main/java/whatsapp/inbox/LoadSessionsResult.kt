/*
 * Requests one page of conversations for a channel and returns the rows together with the flag
 * that loadSessionsJob stores as hasMore.
 */
package whatsapp.inbox

import app.remote.Remote

suspend fun loadSessionsResult(viewModel: WhatsappInboxViewModel, channel: WhatsappChannel, offset: Int, inc: String, channelProvider: String, statusArg: String, filter: String): Pair<List<WhatsappConversation>, Boolean> =
    viewModel.repository.fetchConversations(
        Remote.getAuthToken().orEmpty(),
        channel.channelId,
        offset,
        inc,
        channelProvider,
        statusArg,
        filter
    )
