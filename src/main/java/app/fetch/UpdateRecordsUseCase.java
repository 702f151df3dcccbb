/*
 * Sends field updates for records of one module to the server after getting an access token. The
 * body is either a payload set on the request values or JSON built from the records by
 * recordsToJson. The server reply counts as success only when it has a non-empty "data" array
 * whose entries all carry code SUCCESS. A success answers with UpdateRecordsResponseValues holding
 * an empty list; anything else answers with a ZennonixTracker error. The error carries either the
 * server's error body, the code 500, or the error passed in from the token or network layer.
 * finishUpdate is a separate count-based responder.
 */
package app.fetch;

import app.analytics3.ZennonixTracker;
import applogger.ZennonixLogger;
import app.datastore.LocalDataSourceImpl;
import app.datastore.OfflineDataStore;
import app.notes.Lookup;
import app.notes.Owner;
import app.notes.Record;
import app.notes.ApplicationUtil;
import app.notes.ZgidProvider;
import app.remote.ApiCallAdapter;
import app.remote.ApiClient;
import app.remote.ResponseCallback;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.zoho.platform.fsm.usecase.UseCase;
import request.PayloadRequest;
import retrofit2.Call;
import retrofit2.Response;
import app.callback.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends record updates for one module to the server and reports one response per call, either a
 * success value or an ZennonixTracker error.
 */
public class UpdateRecordsUseCase extends UseCase<UpdateRecordsUseCase.UpdateRecordsRequestValues, UpdateRecordsUseCase.UpdateRecordsResponseValues> {
    public final OfflineDataStore database;
    public final ResponseCallback service;

    /**
     * Binds to the shared local data source and API adapter instance, and registers a default
     * configuration built with PayloadRequest through setDefaultConfig.
     */
    public UpdateRecordsUseCase() {
        this.database = LocalDataSourceImpl.INSTANCE;
        service = ApiCallAdapter.getInstance();
        setDefaultConfig(new PayloadRequest.Builder()
                .setEntityName("ACTION")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build());
    }

    /**
     * Responds only when recordList has grown to the size of updateRecords; at that point a true
     * isRBACCustomExpire sends error 500 instead of the records. The Boolean is unboxed, so it
     * must not be null.
     */
    public final void finishUpdate(ArrayList<Record> updateRecords, ArrayList<Record> recordList,
                              Boolean isRBACCustomExpire) {
        if (recordList.size() == updateRecords.size()) {
            if (isRBACCustomExpire) {
                getCallbackHandler().onResponse(new ZennonixTracker(500));
            } else {
                UpdateRecordsResponseValues responseValue = new UpdateRecordsResponseValues(recordList);
                getCallbackHandler().onResponse(responseValue);
            }
        }
    }

    /**
     * Produces {"data":[{field: value, ..., "id": "<id>"}]}. An exception is logged, and the
     * method returns an object without "data", because "data" is only put after the loop
     * completes.
     */
    public final JSONObject recordsToJson(ArrayList<Record> records) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jRecords = new JSONArray();
            for (int i = 0; i < records.size(); i++) {
                JSONObject jRecord = new JSONObject();
                Record record = records.get(i);
                HashMap<String, Object> values = record.getExtras();
                // A non-empty extras map replaces the values map entirely, with no merge; e.g.
                // extras {"Status": "Done"} sends only Status and id, even if values holds other
                // fields.
                if (values.size() <= 0) {
                    values = record.getValues();
                }
                for (Map.Entry<String, Object> entry : values.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();

                    // Lookup and Owner values are sent as their id only, not as nested objects.
                    if (value instanceof Lookup) {
                        jRecord.put(key, ((Lookup) value).getId());
                    } else if (value instanceof Owner) {
                        jRecord.put(key, ((Owner) value).getId());
                    } else {
                        jRecord.put(key, value);
                    }
                }
                // Written after the fields, so it overrides any "id" key in the map and is always
                // sent as a string.
                jRecord.put("id", String.valueOf(record.getId()));
                jRecords.put(jRecord);
            }
            jsonObject.put("data", jRecords);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return jsonObject;
    }

    @Override
    public void onlineOnly(UpdateRecordsRequestValues requestValues) {
        try {
            ArrayList<Record> recordList = requestValues.getRecords();
            JSONObject finalData = requestValues.finalData;
            // A prepared payload takes priority, and the records are then not used to build the
            // body.
            JSONObject data = finalData == null ? recordsToJson(recordList) : finalData;

            ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
                @Override
                public void onSuccess(String token) {
                    // The body is built inside the token callback from the data captured above, so
                    // it reflects the request values as they were when onlineOnly ran.
                    RequestBody body = RequestBody.create(data.toString(), MediaType.parse("application/json; charset=utf-8"));
                    Call<JsonObject> updationRequests = ApiClient.getBaseService().updateModuleRecord(requestValues.module, "Bearer " + token, ZgidProvider.getZgid(), body);
                    service.enqueue(updationRequests, new ResultCallback<Response>() {
                        @Override
                        public void onSuccess(Response jsonElement) {
                            if (jsonElement != null) {
                                try {
                                    JsonObject body = (JsonObject) jsonElement.body();
                                    if (body != null) {
                                        // If "data" is missing or is not an array, the next line
                                        // throws, and the catch below reports error 500.
                                        JsonArray dataArray = body.getAsJsonArray("data");
                                        // Every result entry must report success for the update
                                        // to succeed.
                                        if (dataArray.size() > 0) {
                                            boolean allSuccess = true;
                                            for (int i = 0; i < dataArray.size(); i++) {
                                                JsonObject requestObject = (JsonObject) dataArray.get(i);
                                                JsonPrimitive code = requestObject.getAsJsonPrimitive("code");
                                                // One missing or non-SUCCESS code fails the whole
                                                // call; e.g. entries [SUCCESS, error] answer with
                                                // 500, even though the first record was applied.
                                                if (code == null || !code.getAsString().equalsIgnoreCase("SUCCESS")) {
                                                    allSuccess = false;
                                                }
                                            }
                                            if (allSuccess) {
                                                // Success returns an empty list rather than the
                                                // submitted records.
                                                UpdateRecordsResponseValues responseValue = new UpdateRecordsResponseValues(new ArrayList<>());
                                                getCallbackHandler().onResponse(responseValue);
                                            } else {
                                                getCallbackHandler().onResponse(new ZennonixTracker(500));
                                            }
                                        } else {
                                            ZennonixLogger.INSTANCE.error("Update Record Fail", getRequestValues().module);
                                            // The error body is read into a variable once, because
                                            // it is used both for the log and for the error sent
                                            // back.
                                            if (jsonElement.errorBody() != null) {
                                                String errorBody = jsonElement.errorBody().string();
                                                ZennonixLogger.INSTANCE.error("Update Record Fail", errorBody);
                                                getCallbackHandler().onResponse(new ZennonixTracker(errorBody));
                                            } else {
                                                getCallbackHandler().onResponse(new ZennonixTracker(500));
                                            }
                                        }
                                    } else {
                                        ZennonixLogger.INSTANCE.error("Update Record Fail", getRequestValues().module);
                                        if (jsonElement.errorBody() != null) {
                                            String errorBody = jsonElement.errorBody().string();
                                            ZennonixLogger.INSTANCE.error("Update Record Fail", errorBody);
                                            getCallbackHandler().onResponse(new ZennonixTracker(errorBody));
                                        } else {
                                            getCallbackHandler().onResponse(new ZennonixTracker(500));
                                        }
                                    }
                                } catch (Exception e) {
                                    // Also covers failures while reading the error body, which are
                                    // reported as 500.
                                    ZennonixTracker.logThrowable(e);
                                    getCallbackHandler().onResponse(new ZennonixTracker(500));
                                }

                            } else {
                                ZennonixLogger.INSTANCE.error("Update Record Fail", "Response is null");
                                getCallbackHandler().onResponse(new ZennonixTracker(500));
                            }

                        }

                        @Override
                        public void onError(ZennonixTracker apiError) {
                            getCallbackHandler().onResponse(apiError);
                        }
                    });
                }

                @Override
                public void onError(ZennonixTracker apiError) {
                    getCallbackHandler().onResponse(apiError);
                }
            });

        } catch (Exception e) {
            // Catches failures before the token request, such as reading the request values, and
            // reports the exception message.
            ZennonixTracker.logThrowable(e);
            getCallbackHandler().onResponse(new ZennonixTracker(e.getMessage()));
        }
    }

    @Override
    public void offlineOnly(UpdateRecordsRequestValues requestValues) {

    }

    @Override
    public void offlineFirst(UpdateRecordsRequestValues requestValues) {

    }

    @Override
    public void offlineLastWithTimeout(UpdateRecordsRequestValues requestValues) {

    }

    /**
     * records and module are set on construction, and finalData is optional; when set, finalData
     * is sent as the body instead of the records.
     */
    public static class UpdateRecordsRequestValues implements RequestValues {
        public JSONObject finalData;
        public ArrayList<Record> records;
        public String module;

        public UpdateRecordsRequestValues(ArrayList<Record> record, String module) {
            this.records = record;
            this.module = module;
        }

        public JSONObject getFinalData() {
            return finalData;
        }

        public String getModule() {
            return module;
        }

        public ArrayList<Record> getRecords() {
            return records;
        }

        /** setFinalData under the names the record and attendance screens hand the payload by. */
        public void setData(JSONObject finalData) {
            setFinalData(finalData);
        }

        public void setPayload(JSONObject finalData) {
            setFinalData(finalData);
        }

        public void setFinalData(JSONObject finalData) {
            this.finalData = finalData;
        }

        public void setModule(String module) {
            this.module = module;
        }

        public void setRecords(ArrayList<Record> records) {
            this.records = records;
        }

        /**
         * No group id is attached to these requests.
         */
        @Override
        public Long getGroupId() {
            return null;
        }
    }

    /**
     * onlineOnly always fills this with an empty list, while finishUpdate passes the full record
     * list it was given.
     */
    public static class UpdateRecordsResponseValues implements ResponseValues {
        public ArrayList<Record> records;

        public UpdateRecordsResponseValues(ArrayList<Record> records) {
            this.records = records;
        }

        public ArrayList<Record> getRecords() {
            return records;
        }

        public void setRecords(ArrayList<Record> records) {
            this.records = records;
        }
    }
}
