/*
 * Backs a time-off form. It keeps the form's field values and record state, builds a request
 * payload, and sends it either as a direct HTTP call or through the create-record use case,
 * reporting the outcome through LiveData. saveAsync and submitAsync wrap woData with
 * buildRequestPayload and post the result to the main looper, where saveRecordViaFsm or
 * sendTimeOffRequest runs. Both send paths set errorMsg or limitExceededError before pushing true
 * to loadingLiveData, and push false only on success. fetchRecord, fetchLayoutPattern and
 * fetchAndMergeRecord load records and layouts into their LiveData or into the shared data object.
 */
package app.timeoff;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.analytics3.ZennonixTracker;
import app.fetch.FetchRecordUseCase;
import app.model.ErrorCode;
import app.model.IAMTokenCallback2;
import app.model.IamToken;
import app.notes.ApplicationUtil;
import app.notes.DataFormatter;
import app.notes.ZgidProvider;
import app.remote.ApiClient;
import request.FlagRequest;
import request.PayloadRequest;

import com.example.dynamicfields.FieldsForm;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonElement;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.usecase.CreateRecordUseCase;
import com.zoho.platform.fsm.usecase.LayoutUseCase;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import app.notes.SingleLiveEvent;
import app.callback.ResultCallback;

public class TimeOffViewModel extends ViewModel {
    /**
     * Server error code from the last failed send, for any code except LIMIT_EXCEEDED. It is set
     * before loadingLiveData turns true, so an observer of that value can read it.
     */
    public String errorMsg;
    /**
     * Data object of a LIMIT_EXCEEDED server error, set instead of errorMsg for that code.
     */
    public JSONObject limitExceededError;
    /**
     * Read by buildRequestPayload to decide whether "id" is kept. If it is still null there,
     * unboxing throws; the exception is caught and the payload comes back empty, and both send
     * paths reject an empty payload as a failure.
     */
    public Boolean edit;
    public FieldsForm fieldsForm;
    /**
     * Field values of the form. saveAsync and submitAsync turn them into the payload; getWoData
     * creates the object on first use.
     */
    public JSONObject woData;
    /**
     * Response object from a successful saveRecordViaFsm.
     */
    public JSONObject createdWo;
    public String id;
    /**
     * Shared object into which fetchAndMergeRecord stores fetched records under caller-given keys;
     * getData creates it on first use.
     */
    public JSONObject data;
    /**
     * These LiveData fields start null and are created by their getters on first call, so reading
     * a field directly before its getter can give null.
     */
    public SingleLiveEvent<JSONObject> layoutPatternLiveData;
    public SingleLiveEvent<JSONObject> woLiveData;
    public SingleLiveEvent<Boolean> failureLiveData;
    /**
     * Carries the send outcome: false after a successful save or submit, and true after any
     * failure, including a rejected empty payload.
     */
    public MutableLiveData<Boolean> loadingLiveData;
    public JSONObject updatedLayoutPattern;
    public MutableLiveData<JSONObject> recordLiveData;

    public void setCreatedWo(JSONObject createdWo) {
        this.createdWo = createdWo;
    }

    public void setEdit(Boolean edit) {
        this.edit = edit;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setFieldsForm(final FieldsForm fieldsForm) {
        this.fieldsForm = fieldsForm;
    }

    public void setLimitExceededError(final JSONObject limitExceedError) {
        this.limitExceededError = limitExceedError;
    }

    public void setData(final JSONObject data) {
        this.data = data;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUpdatedLayoutPattern(final JSONObject updatedLayoutPattern) {
        this.updatedLayoutPattern = updatedLayoutPattern;
    }

    public JSONObject getCreatedWo() {
        return this.createdWo;
    }

    public Boolean getEdit() {
        return this.edit;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    public FieldsForm getFieldsForm() {
        return this.fieldsForm;
    }

    public JSONObject getWoData() {
        if (this.woData == null) {
            this.woData = new JSONObject();
        }
        return this.woData;
    }

    public JSONObject getLimitExceededError() {
        return this.limitExceededError;
    }

    public SingleLiveEvent<JSONObject> getLayoutPatternLiveData() {
        if (this.layoutPatternLiveData == null) {
            this.layoutPatternLiveData = new SingleLiveEvent<>();
        }
        return this.layoutPatternLiveData;
    }

    public SingleLiveEvent<Boolean> getFailureLiveData() {
        if (this.failureLiveData == null) {
            this.failureLiveData = new SingleLiveEvent<>();
        }
        return this.failureLiveData;
    }

    public SingleLiveEvent<JSONObject> getWoLiveData() {
        if (this.woLiveData == null) {
            this.woLiveData = new SingleLiveEvent<>();
        }
        return this.woLiveData;
    }

    public JSONObject getData() {
        if (this.data == null) {
            this.data = new JSONObject();
        }
        return this.data;
    }

    public MutableLiveData<Boolean> getLoadingLiveData() {
        if (this.loadingLiveData == null) {
            // Created as a SingleLiveEvent even though it is typed as MutableLiveData, unlike
            // recordLiveData, which is a plain MutableLiveData.
            this.loadingLiveData = new SingleLiveEvent<>();
        }
        return this.loadingLiveData;
    }

    public String getId() {
        return this.id;
    }

    /**
     * Wraps data in a one-element array under "data" and changes data in place: when editing, its
     * "id" is set from getId(), otherwise "id" is removed. For example, edit true, id "42" and
     * data {"a":1} give {"data":[{"a":1,"id":"42"}]}; edit false with {"a":1,"id":"7"} gives
     * {"data":[{"a":1}]}. If a step throws, the object built so far is returned, which may be
     * empty.
     */
    public final JSONObject buildRequestPayload(JSONObject data) {
        JSONObject finalData = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            if (getEdit()) {
                data.put("id", getId());
            } else {
                data.remove("id");
            }

            array.put(data);
            finalData.put("data", array);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return finalData;
    }

    public MutableLiveData<JSONObject> getRecordLiveData() {
        if (recordLiveData == null) {
            recordLiveData = new MutableLiveData<>();
        }
        return recordLiveData;
    }

    public JSONObject getUpdatedLayoutPattern() {
        return this.updatedLayoutPattern;
    }

    /**
     * Posts finalData to the Time_Off create-records endpoint with a bearer token, then maps the
     * reply onto loadingLiveData. A null or empty finalData is logged and reported as a failure at
     * once, with no network call.
     */
    public final void sendTimeOffRequest(final JSONObject finalData) {
        if (finalData != null && finalData.length() > 0) {
            try {
                // The token callback decides the next step: only onTokenFetchComplete goes on to
                // the network call, while onTokenFetchFailed reports a failure.
                com.zoho.accounts.zohoaccounts.k_2.a.a(FSM.instance).S(new IAMTokenCallback2() {
                    @Override
                    public void onTokenFetchComplete(IamToken iamToken) {
                        RequestBody body = RequestBody.create(finalData.toString(),
                                MediaType.parse("application/json; charset=utf-8"));
                        Call<JsonObject> call = ApiClient.getBaseService().createRecords("Time_Off",
                                "Bearer " + iamToken.getToken(),
                                ZgidProvider.getZgid(), body);
                        // enqueue runs the call asynchronously. Retrofit on Android delivers these
                        // callbacks on the main thread, where setValue is allowed.
                        call.enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> apiCall, Response<JsonObject> response) {
                                try {
                                    JsonObject jsonResponse = response.body();
                                    if (jsonResponse != null) {
                                        // Success means the first element of the "data" array has
                                        // code SUCCESS, compared without regard to case; an empty
                                        // array or any other code is a failure. A body without
                                        // "data" makes getAsJsonArray return null, and the
                                        // exception that follows is caught below and reported as a
                                        // failure.
                                        JsonArray array = jsonResponse.getAsJsonArray("data");
                                        if (array.size() > 0) {
                                            JsonObject object = (JsonObject) array.get(0);
                                            JsonElement code = object.get("code");
                                            if (code != null
                                                    && code.getAsString().equalsIgnoreCase("SUCCESS")) {
                                                getLoadingLiveData().setValue(false);
                                            } else {
                                                ZennonixTracker.logThrowable(new Exception(jsonResponse + " Error code"));
                                                getLoadingLiveData().setValue(true);
                                            }
                                        } else {
                                            ZennonixTracker.logThrowable(new Exception(jsonResponse + " Error code"));
                                            getLoadingLiveData().setValue(true);
                                        }
                                    } else if (response.errorBody() != null) {
                                        // A non-2xx reply: the error body is read as text, parsed
                                        // as JSON and normalised by parseServerError.
                                        // LIMIT_EXCEEDED keeps its data object, and any other code
                                        // goes to errorMsg.
                                        String errorResponse = response.errorBody().string();
                                        JSONObject error = new JSONObject(errorResponse);
                                        error = DataFormatter.parseServerError(error, "Time_Off");
                                        if (error.getString("code").equalsIgnoreCase("LIMIT_EXCEEDED")) {
                                            setLimitExceededError(error.getJSONObject("data"));
                                        } else {
                                            setErrorMsg(error.getString("code"));
                                        }
                                        ZennonixTracker.logThrowable(new Exception(response.errorBody().toString()));
                                        getLoadingLiveData().setValue(true);
                                    } else {
                                        getLoadingLiveData().setValue(true);
                                    }
                                } catch (Exception ex) {
                                    // Any parse or cast failure above, such as an error JSON
                                    // without "code", still ends as a failure rather than leaving
                                    // loadingLiveData without a value.
                                    ZennonixTracker.logThrowable(ex);
                                    getLoadingLiveData().setValue(true);
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonObject> apiCall, Throwable t) {
                                ZennonixTracker.logThrowable(t);
                                getLoadingLiveData().setValue(true);
                            }
                        });
                    }

                    @Override
                    public void onTokenFetchFailed(ErrorCode iamErrorCodes) {
                        getLoadingLiveData().setValue(true);
                    }

                    @Override
                    public void onTokenFetchStarted() {

                    }
                });
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
                getLoadingLiveData().setValue(true);
            }
        } else {
            ZennonixTracker.logThrowable(new Exception("final data null"));
            getLoadingLiveData().setValue(true);
        }
    }

    /**
     * Builds the payload on the calling thread, then posts the send to the main looper, because
     * saveRecordViaFsm reports through setValue, which LiveData allows only on the main thread.
     */
    public void saveAsync() {
        JSONObject payload = buildRequestPayload(getWoData());
        new Handler(Looper.getMainLooper()).post(() -> saveOnMainThread(payload));
    }

    /**
     * Same flow as saveAsync for the direct HTTP path. Anything thrown while building or posting
     * is only logged, so loadingLiveData then receives no outcome.
     */
    public void submitAsync() {
        try {
            JSONObject payload = buildRequestPayload(getWoData());
            new Handler(Looper.getMainLooper()).post(() -> submitOnMainThread(payload));
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Run from the main-looper posts of saveAsync and submitAsync; each passes the payload
     * straight on.
     */
    public final void saveOnMainThread(JSONObject finalData) {
        saveRecordViaFsm(finalData);
    }

    public final void submitOnMainThread(JSONObject finalData) {
        sendTimeOffRequest(finalData);
    }

    /**
     * Fetches the record named by record's "id" and merges it into data under dataVariableName and
     * variableKey. If the fetch reports an error, it is logged and passed to resultCallback.onError.
     */
    public void fetchAndMergeRecord(final JSONObject record, final String entityName,
                                    final String dataVariableName, final JSONObject result,
                                    final String valuesKey,
                                    final String variableKey,
                                    final JSONObject finalData,
                                    final ResultCallback<JSONObject> resultCallback) {
        try {
            UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
            // Flagged FETCH and ONLINE_ONLY for the use-case handler. The record id comes from
            // record's "id", and optString gives an empty string if it is absent.
            FlagRequest request = new FlagRequest.FlagBuilder()
                    .setEntityName("FETCH")
                    .setSortOrder(0)
                    .setDisplayText("ONLINE_ONLY")
                    .build();
            useCaseHandler.execute(new FetchRecordUseCase(), request,
                    new FetchRecordUseCase.RequestValues(record.optString("id"), entityName),
                    new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                        @Override
                        public void onError(ZennonixTracker errorResponse) {
                            ZennonixTracker.logThrowable(new Exception(errorResponse.message));
                            resultCallback.onError(errorResponse);
                        }

                        @Override
                        public void onSuccess(FetchRecordUseCase.ResponseValues responseValue) {
                            try {
                                if (responseValue.getData() != null) {
                                    // The label comes from record's "label", else from "name",
                                    // else stays empty; it is added to the fetched data together
                                    // with server=true.
                                    String label = "";
                                    if (record.has("label")) {
                                        label = record.getString("label");
                                    } else if (record.has("name")) {
                                        label = record.getString("name");
                                    }
                                    responseValue.getData().put("label", label);
                                    responseValue.getData().put("server", true);

                                    // With finalData null, the fetched data goes into result under
                                    // valuesKey and result is stored under dataVariableName.
                                    // Otherwise finalData takes the data and replaces result
                                    // there. For example, valuesKey "values" and a null finalData
                                    // make data[dataVariableName] equal result, which now holds
                                    // "values" set to the fetched object.
                                    if (finalData == null) {
                                        result.put(valuesKey, responseValue.getData());
                                        getData().put(dataVariableName, result);
                                    } else {
                                        finalData.put(valuesKey, responseValue.getData());
                                        getData().put(dataVariableName, finalData);
                                    }

                                    getData().put(variableKey, responseValue.getData());
                                }
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                            }
                            // Always receives result, even when the fetch returned no data, when a
                            // put failed, or when the merge went into finalData instead.
                            resultCallback.onSuccess(result);
                        }
                    });
        } catch (Exception e) {
            // If building or running the request throws here, the exception is logged and
            // resultCallback gets neither onSuccess nor onError.
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Loads the Time_Off record named by id, online only, and publishes it on recordLiveData.
     * Every failure path, including missing data, publishes an empty JSONObject, so observers
     * always get a value and tell a failure apart only by its emptiness.
     */
    public void fetchRecord() {
        try {
            UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
            FlagRequest request = new FlagRequest.FlagBuilder()
                    .setEntityName("FETCH")
                    .setSortOrder(0)
                    .setDisplayText("ONLINE_ONLY")
                    .build();
            useCaseHandler.execute(new FetchRecordUseCase(), request,
                    new FetchRecordUseCase.RequestValues(getId(), "Time_Off"),
                    new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                        @Override
                        public void onError(ZennonixTracker errorResponse) {
                            getRecordLiveData().setValue(new JSONObject());
                        }

                        @Override
                        public void onSuccess(FetchRecordUseCase.ResponseValues responseValue) {
                            try {
                                if (responseValue.getData() != null) {
                                    getRecordLiveData().setValue(responseValue.getData());
                                } else {
                                    getRecordLiveData().setValue(new JSONObject());
                                }
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                                getRecordLiveData().setValue(new JSONObject());
                            }
                        }
                    });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            getRecordLiveData().setValue(new JSONObject());
        }
    }

    /**
     * Fetches an access token, then passes a layouts call for Time_Off to LayoutUseCase, flagged
     * OFFLINE_FIRST with offline sync off. Sync data from the use case goes to
     * layoutPatternLiveData. A token error, a use-case error or null sync data each set
     * failureLiveData to true.
     */
    public void fetchLayoutPattern() {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker error) {
                getFailureLiveData().setValue(true);
            }

            @Override
            public void onSuccess(final String token) {
                // The call is built here but not enqueued; it travels inside the LayoutRequest.
                Call<JsonObject> call = ApiClient.getBaseService().getLayouts(
                        "Bearer " + token,
                        ZgidProvider.getZgid(),
                        "Time_Off",
                        "",
                        "Fsm_Standard",
                        true
                );
                UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
                FlagRequest request = new FlagRequest.FlagBuilder()
                        .setEntityName("FETCH")
                        .setOfflineSync(false)
                        .setSortOrder(0)
                        .setDisplayText("OFFLINE_FIRST")
                        .build();
                useCaseHandler.execute(new LayoutUseCase(), request,
                        new LayoutUseCase.LayoutRequest("Time Off layout pattern", call),
                        new UseCase.UseCaseCallback<LayoutUseCase.LayoutResponse>() {
                            @Override
                            public void onError(ZennonixTracker errorResponse) {
                                getFailureLiveData().setValue(true);
                            }

                            @Override
                            public void onSuccess(LayoutUseCase.LayoutResponse response) {
                                if (response.getSyncData() != null) {
                                    getLayoutPatternLiveData().setValue(response.getSyncData());
                                } else {
                                    getFailureLiveData().setValue(true);
                                }
                            }
                        });
            }
        });
    }


    /**
     * Creates a Time_Off record through CreateRecordUseCase, flagged ACTION and ONLINE_ONLY. A
     * non-null response becomes createdWo and sets loadingLiveData to false. A null response, an
     * error, an exception during setup, or a null or empty payload each set it to true.
     */
    public final void saveRecordViaFsm(final JSONObject finalData) {
        if (finalData != null && finalData.length() > 0) {
            try {
                UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
                PayloadRequest request = new PayloadRequest.Builder()
                        .setEntityName("ACTION")
                        .setSortOrder(0)
                        .setDisplayText("ONLINE_ONLY")
                        .build();
                useCaseHandler.execute(new CreateRecordUseCase(), request,
                        new CreateRecordUseCase.CreateRecordRequestValues(finalData, "Time_Off"),
                        new UseCase.UseCaseCallback<CreateRecordUseCase.CreateRecordResponseValues>() {
                            @Override
                            public void onError(ZennonixTracker errorResponse) {
                                try {
                                    String message = errorResponse.message;
                                    // A 500 status or a null message skips error parsing, so
                                    // errorMsg and limitExceededError keep their old values and
                                    // only the failure is reported. Otherwise the message must be
                                    // JSON; if it is not, the exception is caught and the result
                                    // is still true.
                                    if (errorResponse.errorCode == 500 || message == null) {
                                        message = "";
                                    }
                                    if (!message.isEmpty()) {
                                        JSONObject error = new JSONObject(message);
                                        error = DataFormatter.parseServerError(error, "Time_Off");
                                        if (error.getString("code").equalsIgnoreCase("LIMIT_EXCEEDED")) {
                                            setLimitExceededError(error.getJSONObject("data"));
                                        } else {
                                            setErrorMsg(error.getString("code"));
                                        }
                                        ZennonixTracker.logThrowable(new Exception(message));
                                    }
                                } catch (Exception ex) {
                                    ZennonixTracker.logThrowable(ex);
                                }
                                getLoadingLiveData().setValue(true);
                            }

                            @Override
                            public void onSuccess(CreateRecordUseCase.CreateRecordResponseValues responseValue) {
                                if (responseValue.getResponse() != null) {
                                    setCreatedWo(responseValue.getResponse());
                                    getLoadingLiveData().setValue(false);
                                } else {
                                    getLoadingLiveData().setValue(true);
                                }
                            }
                        });
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
                getLoadingLiveData().setValue(true);
            }
        } else {
            ZennonixTracker.logThrowable(new Exception("final data null"));
            getLoadingLiveData().setValue(true);
        }
    }


}
