package com.zoho.im.sdk.ui.ai

import ab.e2_2

class OnItemSelectedFunction(private val host: IMUIAIRefineActivity ,
                             private val navController: e2_2
) : (String) -> Unit {
    /**
     * The loading status is set false and the selection is applied before A0 is called.
     */
    override fun invoke(item: String) {
        host.viewModel.showLoadingStatus().setValue(false)
        host.viewModel.applySelection(host.viewModel.getSelectionFor(item))
        navController.A0()
    }
}
