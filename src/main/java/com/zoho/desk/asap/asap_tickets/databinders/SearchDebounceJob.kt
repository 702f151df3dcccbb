/*
 * Waits 500 ms, then either clears the contact list or starts a search with the trimmed search
 * string.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SearchDebounceJob(
    private val binder: ContactListBinder
) {

    suspend operator fun invoke() {
        delay(500)
        // Searches only for at least two non-blank characters, otherwise the list is cleared
        if (binder.searchString?.trim().isNullOrBlank() || binder.searchString?.trim()?.length!! < 2) {
            binder.loading = false
            CoroutineScope(Dispatchers.Main).launch {
                ClearListDataCoroutine(binder).invoke()
            }
        } else {
            binder.uiHandler?.search(binder.searchString?.trim())
        }
    }
}
