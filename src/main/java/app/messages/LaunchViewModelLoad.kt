/*
 * Runs loadViewModelCoroutine for the fragment on the IO dispatcher, suspending until it finishes.
 */
package app.messages

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun launchViewModelLoad(fragment: MessageFragment) =
    withContext(Dispatchers.IO) { loadViewModelCoroutine(fragment) }
