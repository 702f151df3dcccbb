/*
 * Suspends while the fragment's view model fetches channel details.
 */
package app.messages

internal suspend fun activityCreated9Launch(fragment: MessageFragment) {
    val vm = fragment.messageViewModel
    vm.fetchChannelDetails()
}
