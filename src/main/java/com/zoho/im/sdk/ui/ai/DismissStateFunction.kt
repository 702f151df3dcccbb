/*
 * Callback that sets the host view model's actionsVisible flag to false when invoked.
 */
package com.zoho.im.sdk.ui.ai

class DismissStateFunction(private val host: IMUIAIRefineActivity) : () -> Unit {
    override fun invoke() { host.viewModel.actionsVisible.value = false }
}
