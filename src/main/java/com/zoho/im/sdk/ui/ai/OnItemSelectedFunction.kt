/*
 * Handles a picked label by clearing the loading flag, translating with the value valueForLabel
 * maps it to, then popping the back stack.
 */
package com.zoho.im.sdk.ui.ai

import androidx.navigation.NavHostController

class OnItemSelectedFunction(private val host: IMUIAIRefineActivity ,
                             private val navController: NavHostController
) : (String) -> Unit {
    override fun invoke(item: String) {
        host.viewModel.loading.value = false
        host.viewModel.translate(host.viewModel.valueForLabel(item))
        navController.popBackStack()
    }
}
