/*
 * Loads one page of conversations on the IO dispatcher and merges it into the view model's list. A
 * generation token guards the merge, so responses from outdated requests change nothing.
 */
package whatsapp.inbox

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadSessionsJob(viewModel: WhatsappInboxViewModel, token: Int, append: Boolean, offset: Int, channel: WhatsappChannel, inc: String, channelProvider: String, statusArg: String, filter: String) {
    try {
        val result = withContext(Dispatchers.IO) {
            loadSessionsResult(viewModel, channel, offset, inc, channelProvider, statusArg, filter)
        }
        // Drop results of a request that a newer one has superseded
        if (token != viewModel.generation) return
        // A fresh load replaces the list, while appending keeps the rows already there.
        if (!append) viewModel.remoteConversations.clear()
        var existingIds = viewModel.remoteConversations.mapTo(mutableSetOf()) { it.conversationId }
        var matching = result.first.filter {
            viewModel.matchesFilter(it)
        }
        var rows = matching
        // Skips ids already listed, so rows repeated across pages are not duplicated.
        rows = rows.filter { it.conversationId !in existingIds }
        viewModel.remoteConversations.addAll(rows)
        viewModel.hasMore = result.second
        // The next page starts 50 after this offset, for example 0, then 50, then 100.
        viewModel.pageIndex = offset + 50
        viewModel.revision++
        viewModel.loading = false
        viewModel.publishCurrentState()
    } catch (error: CancellationException) {
        // Cancellation is rethrown so the coroutine stops instead of being reported as an error.
        throw error
    } catch (error: Exception) {
        if (token != viewModel.generation) return
        viewModel.loading = false
        // The retry action reloads with the same append mode.
        viewModel.reportErrorAndPublish(error) {
            viewModel.loadConversations(append)
        }
    }
}
