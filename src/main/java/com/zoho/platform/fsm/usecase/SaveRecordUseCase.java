/*
 * Creates a record in a named module through the server API and supports only online mode.
 * onlineOnly fetches an access token and sends the request's record JSON as the body. It picks the
 * createModuleRecord endpoint when forceCreate is true, and createModuleRecordWithForm otherwise.
 * On success it returns the first record under data.<module>, or under data.Addresses for
 * Service_Locations. Errors and results go through getCallbackHandler().onResponse.
 */
package com.zoho.platform.fsm.usecase;

import app.analytics3.ZennonixTracker;
import app.callback.ResultCallback;
import app.datastore.LocalDataSourceImpl;
import app.datastore.OfflineDataStore;
import retrofit2.Call;
import retrofit2.Response;
import app.notes.ApplicationUtil;
import app.notes.ZgidProvider;
import app.remote.ApiCallAdapter;
import app.remote.ApiClient;
import app.remote.FsmApi;
import app.remote.ResponseCallback;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import request.PayloadRequest;

public class SaveRecordUseCase extends UseCase<SaveRecordUseCase.SaveRecordRequest, SaveRecordUseCase.SaveRecordResponse> {

    public final OfflineDataStore store = LocalDataSourceImpl.INSTANCE;
    public final ResponseCallback repository = ApiCallAdapter.getInstance();

    public SaveRecordUseCase() {
        // Default config is a PayloadRequest with entity ACTION, sort order 0 and display text
        // ONLINE_ONLY.
        setDefaultConfig(new PayloadRequest.Builder()
                .setEntityName("ACTION").setSortOrder(0)
                .setDisplayText("ONLINE_ONLY").build());
    }


    @Override
    public void offlineOnly(SaveRecordUseCase.SaveRecordRequest requestValues) {

    }

    @Override
    public void offlineFirst(SaveRecordUseCase.SaveRecordRequest requestValues) {

    }

    @Override
    public void offlineLastWithTimeout(SaveRecordUseCase.SaveRecordRequest requestValues) {

    }

    @Override
    public void onlineOnly(SaveRecordRequest request) {
        // Nothing is sent until the token arrives; a token failure is forwarded to the caller
        // unchanged.
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // The record is sent as its own JSON text, exactly as the caller built it.
                RequestBody jsonBody = RequestBody.create(
                        request.record.toString(),
                        MediaType.parse("application/json; charset=utf-8")
                );
                Call apiCall;
                // forceCreate defaults to FALSE. Only the forced endpoint receives the flag; both
                // endpoints get the module, token, zgid and formId, which may be null if never
                // set.
                if (request.forceCreate) {
                    FsmApi fsmApi = ApiClient.getBaseService();
                    apiCall = fsmApi.createModuleRecord(request.module, "Bearer " + response, ZgidProvider.getZgid(), request.formId, request.forceCreate, jsonBody);
                } else {
                    FsmApi fsmApi = ApiClient.getBaseService();
                    apiCall = fsmApi.createModuleRecordWithForm(request.module, "Bearer " + response, ZgidProvider.getZgid(), request.formId, jsonBody);
                }
                repository.enqueue(apiCall, new ResultCallback<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        if (response != null) {
                            try {
                                JsonObject responseData = (JsonObject) response.body();
                                if (responseData != null) {
                                    int code = response.code();
                                    // 200, 201 and 207 are all treated as success and read the
                                    // same way; any other code with a body is logged and becomes
                                    // 500.
                                    if (code == 200 || code == 201 || code == 207) {
                                        // Service locations come back under the "Addresses" key
                                        JsonArray jsonArray = responseData.getAsJsonObject("data").getAsJsonArray(request.module.equalsIgnoreCase("Service_Locations") ? "Addresses" : request.module);
                                        // Only the first record in the module's array is returned;
                                        // a missing key or empty array throws and the catch
                                        // reports 500.
                                        JsonElement jsonObject = jsonArray.get(0).getAsJsonObject();
                                        SaveRecordResponse response1 = new SaveRecordResponse(new JSONObject(jsonObject.toString()));
                                        getCallbackHandler().onResponse(response1);
                                    } else {
                                        ZennonixTracker.logThrowableWithMessage(new Throwable("createRecord-" + responseData), "createRecord-" + responseData);
                                        getCallbackHandler().onResponse(new ZennonixTracker(500));
                                    }
                                } else {
                                    // Even when the body is null, it is logged first; the error
                                    // body's text then becomes the error message, or 500 if there
                                    // is none.
                                    ZennonixTracker.logThrowable(new Throwable("createRecord" + responseData));
                                    if (response.errorBody() != null) {
                                        // errorBody() is read once through string(); the body text
                                        // is passed through unparsed.
                                        getCallbackHandler().onResponse(new ZennonixTracker(response.errorBody().string()));
                                    } else {
                                        getCallbackHandler().onResponse(new ZennonixTracker(500));
                                    }

                                }
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                                getCallbackHandler().onResponse(new ZennonixTracker(500));
                            }
                        } else {
                            ZennonixTracker.logThrowable(new Throwable("createRecord-" + response));
                            getCallbackHandler().onResponse(new ZennonixTracker(500));
                        }
                    }

                    @Override
                    public void onError(ZennonixTracker throwable) {
                        getCallbackHandler().onResponse(throwable);
                    }
                });
            }

            @Override
            public void onError(ZennonixTracker throwable) {
                getCallbackHandler().onResponse(throwable);
            }
        });

    }

    /**
     * Holds the first saved record returned by the server.
     */
    public static class SaveRecordResponse implements ResponseValues {

        public JSONObject record;

        public SaveRecordResponse(JSONObject record) {
            this.record = record;
        }

        public JSONObject getRecord() {
            return record;
        }

        public void setRecord(JSONObject record) {
            this.record = record;
        }

    }

    /**
     * Input for a save: the target module, the record JSON, an optional form id and the
     * forceCreate flag that picks the endpoint. getGroupId always returns null here.
     */
    public static class SaveRecordRequest implements UseCase.RequestValues {

        public String module;
        public JSONObject record;
        public String formId;
        public Boolean forceCreate = Boolean.FALSE;

        public SaveRecordRequest(JSONObject record, String module) {
            this.record = record;
            this.module = module;
        }

        public String getFormId() {
            return this.formId;
        }

        public String getModule() {
            return this.module;
        }

        public JSONObject getRecord() {
            return this.record;
        }

        public void setForceCreate(Boolean forceCreate) {
            this.forceCreate = forceCreate;
        }

        public void setFormId(String formId) {
            this.formId = formId;
        }

        public void setModule(String module) {
            this.module = module;
        }

        public void setRecord(JSONObject record) {
            this.record = record;
        }

        @Override
        public Long getGroupId() {
            return null;
        }
    }
}
