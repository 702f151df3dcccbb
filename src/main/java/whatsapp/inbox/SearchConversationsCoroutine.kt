package whatsapp.inbox

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Searches conversations for the query. The lookup runs on a background dispatcher. If a newer
 * search started in the meantime, the result or error is dropped.
 */
internal suspend fun WhatsappInboxViewModel.searchConversationsCoroutine(generation: Int, query: String) {
  try {
    val matchedPhones = withContext(Dispatchers.IO) { matchingContactIdsJob(this@searchConversationsCoroutine, query) }
    // A newer search may have started during the lookup; a stale result must not overwrite its
    // state.
    if (generation != this.generation) return
    val searchable = repository.isPhoneNumber(query)
    val searchNumber = query.trim().takeIf { searchable }?.replace("+", "")
    val contactPhones = matchedPhones.joinToString(",")
    // Matched contact ids win. With none, the query without "+" is used, or null when invalid.
    nextPage = contactPhones.takeIf { it.isNotEmpty() } ?: searchNumber
    loading = false
    if (nextPage.isNullOrBlank()) {
      remoteConversations.clear()
      updateLoading(false)
      publishCurrentState()
    } else {
      loadConversations(false)
    }
  } catch (cancelled: CancellationException) {
    // Rethrown so cancellation stops the coroutine rather than being reported.
    throw cancelled
  } catch (error: Exception) {
    if (generation != this.generation) return
    forceReload = true
    updateLoading(false)
    reportErrorAndPublish(error) { searchConversations(query) }
  }
}
