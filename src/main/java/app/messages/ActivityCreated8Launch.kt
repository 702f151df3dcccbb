/*
 * Syncs messages for the view model's current session id.
 */
package app.messages

internal suspend fun activityCreated8Launch(fragment: MessageFragment) {
    val vm = fragment.messageViewModel
    vm.syncMessages(fragment.messageViewModel.getSessionId())
}
