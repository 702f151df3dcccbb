/*
 * Reduces a LoadLayoutsUseCase module-meta result to a boolean for the caller: true on success,
 * false on error. Neither the response nor the error is inspected or logged.
 */
package com.zoho.platform.fsm.trips.detail

import com.zoho.platform.fsm.usecase.LoadLayoutsUseCase
import com.zoho.platform.fsm.usecase.UseCase
import app.analytics3.ZennonixTracker

class UpdateTripCallback(private val callback: (Boolean) -> Unit) :
    UseCase.UseCaseCallback<LoadLayoutsUseCase.ModuleMetaResponse> {
    override fun onError(errorResponse: ZennonixTracker) {
        callback(false)
    }

    override fun onSuccess(responseValue: LoadLayoutsUseCase.ModuleMetaResponse) {

        callback(true)
    }

}
