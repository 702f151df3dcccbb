/*
 * Sends the appointment proceed request once an access token is delivered, then interprets error
 * payloads from that request. onSuccess builds the call from the stored id, JSON body and proceed
 * flags and hands the result to ProceedResponseCallback, which calls back into handleErrorResponse
 * with this object's record. handleErrorResponse may store a pending record and push conflict or
 * blueprint data to the view model, leaving the busy flag as it is. Otherwise it shows the server
 * message and clears the busy flag.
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

import org.json.JSONArray;
import org.json.JSONObject;

public class ProceedTokenCallback implements ResultCallback<String> {

    public final RalriLorViewModel viewModel;
    public final String id;
    public final JSONObject finalData;
    public final Boolean proceed;
    public final Boolean skipBefore;
    public final String proceedToken;
    /**
     * The record saved with the pending state on a conflict; ProceedResponseCallback adds the id
     * to it before error handling.
     */
    public final JSONObject record;

    public ProceedTokenCallback(RalriLorViewModel viewModel,
                                String id,
                                JSONObject finalData,
                                Boolean proceed,
                                Boolean skipBefore,
                                String proceedToken, JSONObject record) {
        this.viewModel = viewModel;
        this.id = id;
        this.finalData = finalData;
        this.proceed = proceed;
        this.skipBefore = skipBefore;
        this.proceedToken = proceedToken;
        this.record = record;
    }

    @Override
    public void onError(ZennonixTracker tracker) {
        // A token failure only clears the busy flag; no request is sent.
        viewModel.getBusyLive().setValue(false);
    }

    @Override
    public void onSuccess(String token) {
        // The token becomes a Bearer header and finalData is sent as the JSON request body, while
        // proceed, skipBefore and proceedToken are passed through to the service call unchanged.
        final Call<JsonObject> call = ApiClient.getBaseService().proceedAppointment(
                ("Bearer " + token),
                ZgidProvider.getZgid(),
                id,
                RequestBody.create(finalData.toString(), MediaType.parse("application/json")),
                proceed,
                skipBefore,
                proceedToken
        );
        call.enqueue(new ProceedResponseCallback(this));
    }

    public void handleErrorResponse(JSONObject json, JSONObject record) {
        try {
            // Works on a parsed copy, so the caller's json object is not modified.
            JSONObject actualJsonObject = new JSONObject(json.toString());
            JSONArray array = actualJsonObject.optJSONArray("data");
            // Errors come in two shapes: a non-empty data array whose first entry holds code,
            // details and message, or a flat object with code and message at the top level.
            if (array != null && array.length() > 0) {
                JSONObject details = array.getJSONObject(0);
                // getString throws when code is missing; the catch below then logs the exception
                // and clears the busy flag.
                String code = details.getString("code");
                if (code.equalsIgnoreCase("TIMESHEET_ALREADY_OPEN")) {
                    JSONArray timeSheets = details.getJSONObject("details").optJSONArray("Time_Sheets");
                    if (timeSheets != null) {
                        // The pending record has the shape {record, isEdit: false}, and returning
                        // here skips the busy reset at the end.
                        viewModel.pendingRecord = new JSONObject().put("record", record).put("isEdit", false);
                        viewModel.getTimeSheetConflictEvents().setValue(timeSheets);
                        return;
                    }
                }

                if (code.equalsIgnoreCase("CONFLICTING_TIME_SHEETS")) {
                    JSONArray timeSheets = details.getJSONObject("details").optJSONArray("Time_Sheets");
                    if (timeSheets != null) {
                        viewModel.pendingRecord = new JSONObject().put("record", record).put("isEdit", false);
                        viewModel.getConflictingTimeSheetEvents().setValue(timeSheets);
                        return;
                    }
                }
                // A conflict code whose details lack a Time_Sheets array falls through to here and
                // only shows the message.
                if (details.has("message")) {
                    viewModel.setSheetErrorMessage(details.getString("message"));
                }
            } else {
                String code = actualJsonObject.optString("code");
                if (code.equalsIgnoreCase("BEFORE_CRITERIA_BLOCKED")) {
                    viewModel.pendingRecord = new JSONObject().put("record", record).put("isEdit", false);
                    viewModel.getBlueprintError().setValue(actualJsonObject);
                    return;
                }
                if (actualJsonObject.has("message")) {
                    viewModel.setSheetErrorMessage(actualJsonObject.getString("message"));
                }
            }

            viewModel.getBusyLive().setValue(false);

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            viewModel.getBusyLive().setValue(false);
        }
    }

}
