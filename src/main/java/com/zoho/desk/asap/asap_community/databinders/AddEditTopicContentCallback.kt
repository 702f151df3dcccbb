/*
 * Stores the received string as the binder's current content, then triggers the send with the
 * content and callbacks captured at construction.
 */
package com.zoho.desk.asap.asap_community.databinders

internal class AddEditTopicContentCallback(
    private val binder: AddEditTopicBinder,
    private val content: String,
    private val onTopicSuccess: ((Any?) -> Unit),
    private val onTopicFailed: ((Any?) -> Unit)
) : (String) -> Unit {

    override fun invoke(it: String) {
        // Assigned before triggerSendApi, so the binder already holds the new value when the send
        // starts.
        binder.currentContent = it
        binder.triggerSendApi(content, onTopicSuccess, onTopicFailed)
    }
}
