/*
 * No-argument callback that closes the host activity by calling its finish method.
 */
package com.zoho.im.sdk.ui.ai

class FinishActivityFunction(private val receiver: IMUIAIRefineActivity) : () -> Unit {
    override fun invoke() = receiver.finish()
}
