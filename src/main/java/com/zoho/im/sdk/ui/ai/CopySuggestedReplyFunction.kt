/*
 * No-argument callback that forwards each call to the host activity's copyToClipboard.
 */
package com.zoho.im.sdk.ui.ai

class CopySuggestedReplyFunction(private val receiver: IMUIAIRefineActivity) : () -> Unit {
    override fun invoke() = receiver.copyToClipboard()
}
