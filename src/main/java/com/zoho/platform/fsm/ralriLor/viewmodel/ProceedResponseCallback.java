/*
 * Handles the HTTP result of the appointment proceed request sent by ProceedTokenCallback, reading
 * the view model, record and id through that callback. A success whose first data entry carries a
 * code other than success goes to handleErrorResponse, and so does an error response whose body
 * parses as JSON. Any other success reloads the appointment and time sheets, and the remaining
 * failures clear the busy flag.
 */
package com.zoho.platform.fsm.ralriLor.viewmodel;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;

import androidx.annotation.NonNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import app.analytics3.ZennonixTracker;

public class ProceedResponseCallback implements Callback<JsonObject> {

    public final ProceedTokenCallback proceedTokenCallback;

    public ProceedResponseCallback(ProceedTokenCallback callback) {
        this.proceedTokenCallback = callback;
    }

    @Override
    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> apiResponse) {
        JSONObject errorJson = null;
        try {
            if (apiResponse.isSuccessful()) {
                JsonObject body = apiResponse.body();

                if(body != null){
                    try {
                        JSONObject jsonObject = new JSONObject(body.toString());
                        JSONArray array = jsonObject.optJSONArray("data");
                        // A missing data array or entry throws here, and the empty catch swallows
                        // it, so such a body is treated as a success.
                        JSONObject details = array.optJSONObject(0);
                        String code = details.optString("code", "");
                        // An empty code counts as success, as does success in any letter case.
                        if (!code.isEmpty() && !code.equalsIgnoreCase("success")) {
                            // JSONObject.put returns the record itself, so the shared record keeps
                            // the id after this call.
                            proceedTokenCallback.handleErrorResponse(jsonObject, proceedTokenCallback.record.put("id", proceedTokenCallback.id));
                            return;
                        }
                    }catch (Exception ignore){

                    }
                }

                // The reload is queued on the main looper rather than run inline, while the busy
                // flag is set true right away.
                new Handler(Looper.getMainLooper()).post(this::finishLoading);
                proceedTokenCallback.viewModel.getBusyLive().setValue(true);

            } else {
                try {
                    // A null error body or text that is not JSON leaves errorJson null, and the
                    // busy flag is then cleared below.
                    errorJson = new JSONObject(apiResponse.errorBody().string());
                } catch (Exception e) {
                }
                if (errorJson != null) {
                    proceedTokenCallback.handleErrorResponse(errorJson, proceedTokenCallback.record.put("id", proceedTokenCallback.id));
                    return;
                }

                proceedTokenCallback.viewModel.getBusyLive().setValue(false);
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            proceedTokenCallback.viewModel.getBusyLive().setValue(false);
        }
    }

    @Override
    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable throwable) {
        proceedTokenCallback.viewModel.getBusyLive().setValue(false);
    }

    private void finishLoading() {
        proceedTokenCallback.viewModel.loadAppointment(true, false);
        proceedTokenCallback.viewModel.fetchTimeSheets();
    }

}
