/*
 * Clears the host activity's refine view model, then pops one entry off the navigation back stack.
 */
package com.zoho.im.sdk.ui.ai

import androidx.navigation.NavHostController

class ClearAndDismissAction(private val host: IMUIAIRefineActivity , private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        host.viewModel.reset()
        navController.popBackStack()
    }
}
