/*
 * Each invocation builds a new InitializeProgressLambda bound to the same view model.
 */
package com.zoho.desk.platform.sdk.v2.ui.viewmodel

class ViewModelFactoryLambda(
    private val viewModel: ScreenViewModel,
) : () -> Any {
    override fun invoke(): Any {
        return InitializeProgressLambda(viewModel)
    }
}
