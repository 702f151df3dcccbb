package app.messages

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Extracted logic for [MessageFragment.onActivityCreated].
 *
 * Refreshes the header, then launches two loads in [MainScope], each of
 * which switches to [kotlinx.coroutines.Dispatchers.IO].
 */
internal fun MessageFragment.onActivityCreatedCoroutine() {
    // Runs on the calling thread before either load starts.
    refreshHeader()

    // Separate launches, so neither load waits for the other.
    MainScope().launch { loadOnIoCoroutine(this@onActivityCreatedCoroutine) }

    // Second background pass: loads view-model state off the main thread.
    MainScope().launch { launchViewModelLoad(this@onActivityCreatedCoroutine) }
}
