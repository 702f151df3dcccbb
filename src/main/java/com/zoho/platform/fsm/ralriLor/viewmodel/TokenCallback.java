/*
 * Holds the context of one related-record update and, when a token is delivered, issues the update
 * call whose result ResponseCallback handles.
 */
package com.zoho.platform.fsm.ralriLor.viewmodel;

import com.google.gson.JsonObject;

import app.analytics3.ZennonixTracker;
import app.callback.ResultCallback;
import app.notes.ZgidProvider;
import app.remote.ApiClient;

import retrofit2.Call;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Runs the related-record update once a token arrives. Every failure, including a null call, goes
 * through RalriLorViewModel.handleError with the same context fields.
 */
public class TokenCallback implements ResultCallback<String> {

    public final RalriLorViewModel viewModel;
    public final JSONObject data;
    public final String relModule;
    public final String relId;
    /**
     * action is not part of the request; it is only forwarded to handleError.
     */
    public final String action;
    public final String fieldName;

    /**
     * Only forwarded to showToast and handleError; it does not change the request.
     */
    public final Boolean isTimeSheet;

    /**
     * The constructor takes fieldName before action, the reverse of the handleError argument
     * order, so callers must pass them in this order.
     */
    public TokenCallback(RalriLorViewModel viewModel,
                         JSONObject data,
                         String relModule,
                         String relId,
                         String fieldName,
                         String action,
                         Boolean isTimeSheet) {
        this.viewModel = viewModel;
        this.data = data;
        this.relModule = relModule;
        this.relId = relId;
        this.action = action;
        this.fieldName = fieldName;
        this.isTimeSheet = isTimeSheet;
    }

    @Override
    public void onError(ZennonixTracker tracker) {
        RalriLorViewModel.handleError(viewModel, tracker, relModule, action, fieldName, data, isTimeSheet);
    }

    @Override
    public void onSuccess(String token) {

        // The body is the data object serialized as UTF-8 JSON. The parent module is fixed to
        // Service_Appointments and its record id is read from the view model when the token
        // arrives, so that id decides which record is updated.
        RequestBody body = RequestBody.create(
                data.toString(),
                MediaType.parse("application/json; charset=utf-8")
        );


        // The cast assumes getRecordIdLive() holds a String; any other type throws
        // ClassCastException here.
        Call<JsonObject> call = ApiClient.getBaseService().updateRelatedBlueprint(
                ("Bearer " + token),
                ZgidProvider.getZgid(),
                "Service_Appointments",
                viewModel.getRecordIdLive().getValue(),
                relModule,
                relId,
                fieldName,
                body
        );

        if (call == null) {
            RalriLorViewModel.handleError(viewModel, new ZennonixTracker(500), relModule, action, fieldName, data, isTimeSheet);
            return;
        }

        // ResponseCallback reads the context fields back from this object when the response
        // arrives.
        call.enqueue(new ResponseCallback(this));
    }

}
