/*
 * Turns the LayoutUseCase result into a boolean for the caller: true on success, false on error,
 * with the error logged after the callback has run.
 */
package com.zoho.platform.fsm.trips.detail

import com.zoho.platform.fsm.usecase.LayoutUseCase
import com.zoho.platform.fsm.usecase.UseCase
import app.analytics3.ZennonixTracker

class LoadTripCallback(private val callback: (Boolean) -> Unit) :
    UseCase.UseCaseCallback<LayoutUseCase.LayoutResponse> {
    override fun onError(errorResponse: ZennonixTracker) {
        callback(false)
        ZennonixTracker.ERROR_LOGGER.f(errorResponse.toString())
    }

    override fun onSuccess(responseValue: LayoutUseCase.LayoutResponse) {
        callback(true)
    }

}
