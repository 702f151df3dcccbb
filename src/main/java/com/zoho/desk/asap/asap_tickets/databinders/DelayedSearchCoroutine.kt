/*
 * Runs a search with the given string after a 500 ms pause.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import kotlinx.coroutines.delay

internal class DelayedSearchCoroutine(val owner: RelatedArticlesSearchBinder, val searchString: String) {
    suspend fun runDelayedSearch() {
        // Suspends without blocking, so cancelling the coroutine during the delay stops the
        // search.
        delay(500)
        owner.uiHandler?.search(searchString)
    }
}
