/*
 * Deferred action that sends the prepared topic payload through the binder, passing both callbacks
 * along.
 */
package com.zoho.desk.asap.asap_community.databinders

class SendTopicAction(private val binder: AddEditTopicBinder, private val topicPayload: String, private val onSuccess: (Any?) -> Unit, private val onFail: (Any?) -> Unit): () -> Unit {
    override fun invoke() {
        binder.triggerSendApi(topicPayload,onSuccess,onFail)
    }
}
