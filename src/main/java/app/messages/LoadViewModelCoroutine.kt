/*
 * Fetches channel details through the fragment's message view model, on the caller's dispatcher.
 */
package app.messages

internal suspend fun loadViewModelCoroutine(fragment: MessageFragment) {
        val messageViewModel = fragment.messageViewModel
    messageViewModel.fetchChannelDetails()
}
