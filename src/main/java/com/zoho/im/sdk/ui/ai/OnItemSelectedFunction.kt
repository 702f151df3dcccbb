package com.zoho.im.sdk.ui.ai

import ab.e2_2

class OnItemSelectedFunction(private val host: IMUIAIRefineActivity ,
                             private val navController: e2_2
) : (String) -> Unit {
    /**
     * The loading status is set false and the selection is applied before A0 is called.
     */
    override fun invoke(item: String) {
        host.getViewModel().showLoadingStatus().setValue(false)
        host.getViewModel().applySelection(host.getViewModel().getSelectionFor(item))
        navController.A0()
    }
}
