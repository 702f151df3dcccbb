package app.messages

/**
 * Suspending view-model step run when the observed value changes.
 */
internal suspend fun MessageFragment.onChangedRefreshCoroutine() {
        val mvm = messageViewModel
    // Reached through onChangedLaunchCoroutine, this runs on the IO dispatcher.
    mvm.handleSessionStatus()
}
