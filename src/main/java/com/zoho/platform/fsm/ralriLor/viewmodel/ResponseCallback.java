/*
 * Handles the response of the related-record update sent by TokenCallback. Status 200, 201 or 207
 * with a body shows the success toast. Any other outcome ends in RalriLorViewModel.handleError,
 * using the context fields held by the TokenCallback and a tracker built from the most specific
 * error found. That includes transport failures and parse exceptions.
 */
package com.zoho.platform.fsm.ralriLor.viewmodel;

import com.google.gson.JsonObject;

import androidx.annotation.NonNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import app.analytics3.ZennonixTracker;

public class ResponseCallback implements Callback<JsonObject> {

    public final TokenCallback tokenCallback;

    public ResponseCallback(TokenCallback tokenCallback) {
        this.tokenCallback = tokenCallback;
    }

    @Override
    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> apiResponse) {

        try {

            JsonObject body = apiResponse.body();
            int statusCode = apiResponse.code();

            // Any other 2xx status, or a success with an empty body, takes the error path;
            // Retrofit gives such responses no error body, so they report the default 500 tracker.
            if(body != null && (statusCode == 200 || statusCode == 201 || statusCode == 207)){

                RalriLorViewModel.showToast(tokenCallback.viewModel, tokenCallback.relModule,tokenCallback.isTimeSheet);

            }else{

                ZennonixTracker tracker =  new ZennonixTracker(500);

                // try-with-resources closes the error body once it has been read.
                try (ResponseBody errorBody = apiResponse.errorBody()) {
                    if(errorBody == null) {
                        RalriLorViewModel.handleError(tokenCallback.viewModel, tracker, tokenCallback.relModule, tokenCallback.action, tokenCallback.fieldName, tokenCallback.data, tokenCallback.isTimeSheet);
                        return;
                    }

                    String errorString = errorBody.string();

                    // A body that is not JSON throws here and ends in the outer catch, which
                    // reports a 500 tracker.
                    JSONObject errorObject = new JSONObject(errorString);

                    JSONObject details = errorObject.optJSONObject("details");

                    if(details != null && details.has("error")){
                        JSONObject error = details.optJSONObject("error");

                        // For example, details.error with code INVALID_DATA builds the tracker
                        // from that inner error, while code NO_DATA, no code, or no details.error
                        // uses the whole error object.
                        if(error != null && error.has("code") && !"NO_DATA".equals(error.optString("code"))){
                            tracker = new ZennonixTracker(error.toString());
                        }else{
                            tracker = new ZennonixTracker(errorObject.toString());
                        }
                    }else{
                        tracker = new ZennonixTracker(errorObject.toString());
                    }

                }

                RalriLorViewModel.handleError(tokenCallback.viewModel, tracker, tokenCallback.relModule, tokenCallback.action, tokenCallback.fieldName, tokenCallback.data, tokenCallback.isTimeSheet);

            }


        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            RalriLorViewModel.handleError(tokenCallback.viewModel, new ZennonixTracker(500), tokenCallback.relModule, tokenCallback.action, tokenCallback.fieldName, tokenCallback.data, tokenCallback.isTimeSheet);
        }

    }

    @Override
    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable throwable) {
        ZennonixTracker.logThrowable(throwable);
        // The tracker carries the throwable's message, which Throwable allows to be null.
        RalriLorViewModel.handleError(tokenCallback.viewModel, new ZennonixTracker(throwable.getMessage()), tokenCallback.relModule, tokenCallback.action, tokenCallback.fieldName, tokenCallback.data, tokenCallback.isTimeSheet);
    }

}
