package app.messages

/**
 * Sends [text] through the message view model together with its pending message.
 */
internal suspend fun MessageFragment.sendMessageCoroutine(text: String) {
    val mvm = messageViewModel
    // The pending message is read first and sent along with the text.
    messageViewModel.getPendingMessage().let { pendingMessage ->
        mvm.sendMessage(text, pendingMessage)
    }
}
