/*
 * Applies values chosen in the customization sheet: only when Utils reports a network connection
 * does it clear loading and call updateActions; otherwise the selection is dropped.
 */
package com.zoho.im.sdk.ui.ai

import attachment.Utils
import java.util.HashMap

class OnSelectedValuesCallback(private val host: IMUIAIRefineActivity) : Function1<HashMap<String, String>, Unit>{
    override fun invoke(selectedValues: HashMap<String, String>) {
        if (with(Utils) { host.baseContext.isNetworkConnected() }) {
            host.viewModel.loading.value = false
            host.viewModel.updateActions(selectedValues)
        }
    }
}
