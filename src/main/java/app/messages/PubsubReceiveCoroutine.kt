/*
 * Unpacks a PubSubModel from the intent's nested bundle and hands it to the message view model.
 */
package app.messages

import android.content.Intent
import android.os.Bundle
import utils.PubSubModel
import attachment.UiUtils

/**
 * Extracted logic for [pubsubReceiver].
 */
internal fun MessageFragment.pubsubReceiveCoroutine(intent: Intent?) {
    runCatching {
        val mvm = messageViewModel
        val pubSubBundle = intent?.extras!!["bundle"]!! as Bundle
        val pubSubObj = pubSubBundle.getSerializable("pubSubObj") as PubSubModel
        mvm.handlePubsubEvent(pubSubObj)
    }.onFailure {
        UiUtils.logMessage(" exception in inserting message queue : ${it.message}")
        messageViewModel.setProcessing(false)
    }
}
