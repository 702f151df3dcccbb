/*
 * Takes the result of an auth token fetch and, on success, builds a request for the Trips Fsm_Read
 * layouts and runs it through LayoutUseCase. The caller's callback gets false on a token error,
 * and LoadTripCallback reports how the layout load ends.
 */
package com.zoho.platform.fsm.trips.detail

import app.callback.ResultCallback
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.usecase.LayoutUseCase
import com.zoho.platform.fsm.usecase.UseCaseHandler
import app.analytics3.ZennonixTracker
import app.notes.ZgidProvider
import app.remote.ApiClient
import request.FlagRequest

class FetchTokenCallback(private val callback: (Boolean) -> Unit) : ResultCallback<String> {
    /**
     * A token failure is logged and reported as false, and no layout request is made.
     */
    override fun onError(errorResponse: ZennonixTracker?) {
        ZennonixTracker.ERROR_LOGGER.f(errorResponse.toString())
        callback(false)
    }

    override fun onSuccess(token: String?) {
        // Flag for the layout run: entity FETCH, no offline sync, sort order 0.
        val fetchAccept =
            FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0)
                .setDisplayText("OFFLINE_FIRST").build()

        val layoutRequest = LayoutUseCase.LayoutRequest(
            "Trips Read layout pattern_New",
            ApiClient.getBaseService().getLayouts(
                "Bearer $token",
                ZgidProvider.getZgid(),
                "Trips", "", "Fsm_Read", true
            )
        )

        // LoadTripCallback turns the use case result into the caller's true or false.
        UseCaseHandler.getInstance(FSM.instance).execute(
            LayoutUseCase(),
            fetchAccept,
            layoutRequest,
            LoadTripCallback(callback)
        )

    }

}
