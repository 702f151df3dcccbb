/*
 * Passes the canned data model and text to the view model's sendMessageWithData, suspending until
 * it returns.
 */
package app.messages

import alnotor.CannedDataModel

class InitiateSessionSendLambda(
    private val fragment: MessageFragment,
    private val zensaRio: CannedDataModel,
    private val text: String
) {
    suspend operator fun invoke() {
        fragment.messageViewModel.sendMessageWithData(zensaRio, text)
    }
}
