/*
 * No-argument callback that closes the activity through the host's finishWithResult.
 */
package com.zoho.im.sdk.ui.ai

class UseSuggestedReplyFunction(private val receiver: IMUIAIRefineActivity) : () -> Unit {
    override fun invoke() = receiver.finishWithResult()
}
