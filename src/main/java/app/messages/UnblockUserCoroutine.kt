package app.messages

/**
 * Asks the message view model to unblock the user.
 */
internal fun MessageFragment.unblockUserCoroutine() {
        val mvm = messageViewModel
    // Not suspending, so this call starts on whichever thread invokes it.
    mvm.unblockSession()
}
