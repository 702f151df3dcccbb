/*
 * Suspends while the fragment's view model initializes its session.
 */
package app.messages

internal suspend fun activityCreated7Launch(fragment: MessageFragment) {
    val vm = fragment.messageViewModel
    vm.initializeSession()
}
