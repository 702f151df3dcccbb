/*
 * Middle step of loadRouteSequence, run once an access token arrives. It holds the view model,
 * service resource id, date and the caller's callback, builds the resource-appointments call for
 * that resource and date with the token in a Bearer header, and runs it online-only through
 * ModuleDataUseCase. RouteSequenceResponseCallback handles the response and reads these public
 * fields back, while a token error goes straight to the caller.
 */
package com.zoho.platform.fsm.ralriLor.viewmodel;

import com.google.gson.JsonObject;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.usecase.ModuleDataUseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;

import app.analytics3.ZennonixTracker;
import app.callback.ResultCallback;
import app.remote.ApiClient;
import request.FlagRequest;
import app.notes.ZgidProvider;

public class RouteSequenceTokenCallback implements ResultCallback<String> {
    public final ScheduleViewModel viewModel;
    public final String srId;
    public final String date;
    public final ResultCallback callback;

    public RouteSequenceTokenCallback(ScheduleViewModel scheduleViewModel, String decSrId, String date, ResultCallback callback) {
        this.viewModel = scheduleViewModel;
        this.srId = decSrId;
        this.date = date;
        this.callback = callback;
    }

    @Override
    public void onError(ZennonixTracker error) {
        callback.onError(error);
    }

    @Override
    public void onSuccess(String token) {
        // Only builds the call; ModuleDataUseCase executes it below.
        retrofit2.Call<JsonObject> call = ApiClient.getBaseService().getResourceAppointments(
                "Bearer " + token, ZgidProvider.getZgid(),
                srId, date,
                Boolean.TRUE, Boolean.FALSE, "work_sequence", "work_sequence"
        );
        UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
        FlagRequest flagRequest = new FlagRequest.FlagBuilder().setEntityName("FETCH").setDisplayText("ONLINE_ONLY").build();

        useCaseHandler.execute(new ModuleDataUseCase(), flagRequest,
                new ModuleDataUseCase.ModuleDataRequest(call), new RouteSequenceResponseCallback(this));
    }
}
