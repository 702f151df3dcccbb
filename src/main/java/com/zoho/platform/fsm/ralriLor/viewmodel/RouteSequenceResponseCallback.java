/*
 * Last step of loadRouteSequence, reading the view model, date and caller callback from the
 * RouteSequenceTokenCallback that created it. A success is cached on the view model for that date
 * and then handed to the caller; use-case errors pass through, and any exception here becomes a
 * ZennonixTracker built with 500.
 */
package com.zoho.platform.fsm.ralriLor.viewmodel;

import com.zoho.platform.fsm.usecase.ModuleDataUseCase;
import com.zoho.platform.fsm.usecase.UseCase;

import org.json.JSONObject;

import app.analytics3.ZennonixTracker;

public class RouteSequenceResponseCallback implements UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse> {
    public final RouteSequenceTokenCallback parent;

    public RouteSequenceResponseCallback(final RouteSequenceTokenCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onError(ZennonixTracker errorResponse) {
        parent.callback.onError(errorResponse);
    }

    @Override
    public void onSuccess(ModuleDataUseCase.ModuleDataResponse response) {
        try {
            // The toString round trip converts the Gson object into an org.json one.
            JSONObject json = new JSONObject(response.getContact().toString());
            parent.viewModel.cacheWorkSequence(json, parent.date);
            parent.callback.onSuccess(json);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            parent.callback.onError(new ZennonixTracker(500));
        }
    }
}
