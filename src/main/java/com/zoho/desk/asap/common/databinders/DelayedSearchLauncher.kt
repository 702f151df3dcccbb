/*
 * Waits for the given delay, then reads the binder's selected index and suggestions, so a
 * selection made while it waited is the one used. With a selection and at least one suggestion, it
 * hands that suggestion and the search string to SetNavResultCoroutine on the main dispatcher;
 * otherwise it returns without navigating.
 */
package com.zoho.desk.asap.common.databinders

import android.os.Bundle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class DelayedSearchLauncher(
    private val delayMillis: Long,
    private val binder: GlobalSearchBinder
) {

    suspend fun run() {
        delay(delayMillis)

        val selectedIndex = binder.selectedIndex
        if (binder.suggestions.isEmpty() || selectedIndex == null) return

        val bundle = Bundle().apply {
            putString("searchString", binder.searchString)
        }

        withContext(Dispatchers.Main) {
            SetNavResultCoroutine(
                binder, binder.suggestions[selectedIndex], bundle, null
            ).invokeSuspend(Unit)
        }
    }
}
