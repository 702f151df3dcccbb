/*
 * Receives the layout use-case result and always publishes a JSONObject to layoutLiveData, whether
 * the call succeeds or fails.
 */
package com.zoho.platform.fsm.servicereports.create

import com.zoho.platform.fsm.usecase.LayoutUseCase
import com.zoho.platform.fsm.usecase.UseCase
import app.analytics3.ZennonixTracker
import org.json.JSONObject

internal class ConfigUseCaseCallback(private val viewModel: CreateReportViewModel) : 
    UseCase.UseCaseCallback<LayoutUseCase.LayoutResponse?> {
    /**
     * An error publishes an empty object rather than null, so observers still get a layout value.
     */
    override fun onError(errorResponse: ZennonixTracker) {
        viewModel.layoutLiveData.value = org.json.JSONObject()
    }

    override fun onSuccess(response: LayoutUseCase.LayoutResponse?) {
        // A null response and a response whose syncData is null both fall back to an empty object.
        if (response?.syncData != null) {
            viewModel.layoutLiveData.value = response.syncData
        } else {
            viewModel.layoutLiveData.value = org.json.JSONObject()
        }
    }
}
