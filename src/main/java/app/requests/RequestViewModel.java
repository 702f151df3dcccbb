/*
 * Backs a request form by loading a request record and its layout, resolving linked records into
 * the form, applying assignment rules, and creating or updating the request on the server. Results
 * reach the UI through lazily created event LiveData: record, layout, failure and loading. Form
 * state is held in recordData, formData and the attached FieldsForm, which must be set through
 * setFieldsForm before fetchRecordDetails or applyAssignmentRule run. submitWithEdits and
 * uploadWithEdits turn formData into a payload with buildRequestPayload, whose output depends on
 * the edit and follow flags and requestId, then post submitRequest or uploadRequest to the calling
 * looper. Those report false on loadingLiveData for success and true for failure.
 */
package app.requests;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.example.dynamicfields.FieldsForm;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonElement;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.entity.Company;
import com.zoho.platform.fsm.data.model.entity.WorkOrder;
import com.zoho.platform.fsm.usecase.CreateRecordUseCase;
import com.zoho.platform.fsm.usecase.LayoutUseCase;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;

import app.billing.LineItemTaxUtil;

import app.notes.ApplicationUtil;
import app.notes.DataFormatter;
import app.notes.ZgidProvider;

import app.analytics3.ZennonixTracker;
import app.remote.ApiClient;
import app.remote.Remote;
import request.FlagRequest;
import request.PayloadRequest;
import app.fetch.FetchRecordUseCase;
import app.util.AppSettings;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.notes.SingleLiveEvent;
import app.callback.ResultCallback;

import app.model.ErrorCode;
import app.model.IamToken;
import app.model.IAMTokenCallback2;

/**
 * ViewModel for the request form — fetches, creates and updates request records.
 */
public class RequestViewModel extends ViewModel {

    /**
     * recordData is the request data that getRequestData creates on demand and fetchLinkedRecord
     * fills. formData is the source that submitWithEdits and uploadWithEdits pass to
     * buildRequestPayload. updatedLayoutPattern is only stored and returned here.
     */
    public JSONObject recordData, updatedLayoutPattern, formData;
    /**
     * Each of these is created on first use by its getter, so read them through the getters rather
     * than the fields.
     */
    public SingleLiveEvent<JSONObject> recordLiveData, layoutLiveData, extraLiveData;
    /**
     * Carries the outcome of submitRequest and uploadRequest: false after a confirmed save and
     * true after any failure.
     */
    public MutableLiveData<Boolean> loadingLiveData;
    /**
     * Holds the server response of a successful create in submitRequest.
     */
    public JSONObject createdWorkOrder;
    /**
     * Set from the error's data object when a create or update fails with LIMIT_EXCEEDED or
     * ADDRESS_LIMIT_EXCEEDED. Otherwise the error code goes to errorMessage instead.
     */
    public JSONObject limitExceededError;
    public SingleLiveEvent<Boolean> failureLiveData;
    public String errorMessage;
    public FieldsForm fieldsForm;
    /**
     * A null flag is read as false by isEdit, isFollow and getCloned, which also store that false
     * back into the field.
     */
    public Boolean edit, follow, cloned;
    /**
     * Id of the request being fetched or edited. It is also written as id in edit mode and as
     * Parent_Work_Order in follow mode by buildRequestPayload.
     */
    public String requestId;


    // Fetch a linked record from the server and set it on the form
    public void fetchRecordDetails(String id, final String moduleName, final String fieldKey) {
        // The fetch is requested as ONLINE_ONLY for the given id and module. The outcome arrives
        // asynchronously in the callback below.
        UseCaseHandler.getInstance(FSM.instance).execute(new FetchRecordUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build(), new FetchRecordUseCase.RequestValues(id, moduleName), new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
            @Override
            public void onSuccess(FetchRecordUseCase.ResponseValues responseValue) {
                try {
                    // A null record changes nothing, and the error callback is empty, so a failed
                    // lookup leaves the form untouched.
                    if (responseValue.getData() != null) {
                        JSONObject recordDataObject = responseValue.getData();

                        // Set name/label based on entity type
                        if (moduleName.equalsIgnoreCase("Contacts")) {
                            recordDataObject.put("name", DataFormatter.getStringField(responseValue.getData(), "Full_Name", ""));
                            recordDataObject.put("label", DataFormatter.getStringField(responseValue.getData(), "Full_Name", ""));
                        } else if (moduleName.equalsIgnoreCase("Accounts")) {
                            recordDataObject.put("name", DataFormatter.getStringField(responseValue.getData(), Company.account_name, ""));
                            recordDataObject.put("label", DataFormatter.getStringField(responseValue.getData(), Company.account_name, ""));
                        } else if (moduleName.equalsIgnoreCase("Assets")) {
                            recordDataObject.put("name", DataFormatter.getStringField(responseValue.getData(), "Name", ""));
                            recordDataObject.put("label", DataFormatter.getStringField(responseValue.getData(), "Name", ""));
                        }
                        // Marks the record as fetched from the server. The name and label above
                        // are set only for Contacts, Accounts and Assets. For other modules, the
                        // record keeps whatever those keys already held.
                        recordDataObject.put("server", true);

                        // Update form with linked record
                        JSONObject fieldData = getFieldsForm().getFieldJson("Requests___" + fieldKey);
                        if (getFieldsForm() != null) {
                            getFieldsForm().setLinkedRecord(fieldData, recordDataObject, moduleName);
                        }
                    }
                } catch (Exception ex) {
                    ZennonixTracker.logThrowable(ex);
                }
            }

            // Failures are ignored here, and nothing is posted to any LiveData.
            @Override
            public void onError(ZennonixTracker errorResponse) {

            }
        });

    }

    // Fetch a linked record and attach it to the request data
    public void fetchLinkedRecord(final JSONObject linkedRecordObj, final String moduleName, final String moduleKey, final JSONObject moduleObj, final String fieldKey, final String requestDataKey, final JSONObject requestObj, final ResultCallback<JSONObject> getLinkedRecord) {
        try {

            // The id is read with optString, so a linked object without an id is fetched with an
            // empty id.
            UseCaseHandler.getInstance(FSM.instance).execute(new FetchRecordUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build(), new FetchRecordUseCase.RequestValues(linkedRecordObj.optString("id"), moduleName), new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                @Override
                public void onSuccess(FetchRecordUseCase.ResponseValues responseValue) {
                    try {
                        // If the record was fetched
                        if (responseValue.getData() != null) {
                            // The label is taken from the caller's object rather than the fetched
                            // one, using label first, then name, else an empty string.
                            String name = "";
                            if (linkedRecordObj.has("label"))
                                name = linkedRecordObj.getString("label");
                            else if (linkedRecordObj.has("name"))
                                name = linkedRecordObj.getString("name");

                            responseValue.getData().put("label", name);
                            responseValue.getData().put("server", true);

                            // Link record to parent object
                            if (requestObj == null) {
                                // The fetched record is stored inside the parent object:
                                // requestObj when given, otherwise moduleObj. That parent is then
                                // stored under moduleKey in the request data.
                                moduleObj.put(fieldKey, responseValue.getData());
                                getRequestData().put(moduleKey, moduleObj);
                            } else {
                                requestObj.put(fieldKey, responseValue.getData());
                                getRequestData().put(moduleKey, requestObj);
                            }
                            // The same record object is also stored directly under requestDataKey,
                            // so both entries share one instance.
                            getRequestData().put(requestDataKey, responseValue.getData());

                        }

                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }

                    // Called after both success and a caught exception, so the caller continues
                    // even when the record could not be stored.
                    getLinkedRecord.onSuccess(moduleObj);
                }

                @Override
                public void onError(ZennonixTracker errorResponse) {
                    try {
                        // If the fetch fails, set server marker
                        if (requestObj == null) {
                            // On failure, the existing entry at fieldKey, or a new empty object,
                            // is marked with server true. The caller's data therefore has the same
                            // shape as on success, without fresh fields.
                            JSONObject transformedData = moduleObj.optJSONObject(fieldKey);

                            if (transformedData != null)
                                transformedData.put("server", true);
                            else {
                                transformedData = new JSONObject();
                                transformedData.put("server", true);
                            }
                            moduleObj.put(fieldKey, transformedData);
                            getRequestData().put(moduleKey, moduleObj);
                        } else {
                            JSONObject transformedData = requestObj.optJSONObject(fieldKey);

                            if (transformedData != null)
                                transformedData.put("server", true);
                            else {
                                transformedData = new JSONObject();
                                transformedData.put("server", true);
                            }
                            requestObj.put(fieldKey, transformedData);
                            getRequestData().put(moduleKey, requestObj);
                        }
                        // The same fallback is applied to the top-level entry under
                        // requestDataKey.
                        JSONObject transformedData = getRequestData().optJSONObject(requestDataKey);

                        if (transformedData != null)
                            transformedData.put("server", true);
                        else {
                            transformedData = new JSONObject();
                            transformedData.put("server", true);
                        }
                        getRequestData().put(requestDataKey, transformedData);
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }
                    // Like the success path, the error path hands moduleObj back to the caller.
                    getLinkedRecord.onSuccess(moduleObj);
                }
            });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    // Fetch the request record details
    public void fetchRequests() {
        try {
            // Fetches the record for getRequestId in the Requests module. Each outcome posts a
            // value to recordLiveData, using an empty JSONObject for missing data, errors and
            // exceptions, so observers can tell a failure by an empty object.
            UseCaseHandler.getInstance(FSM.instance).execute(new FetchRecordUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build(), new FetchRecordUseCase.RequestValues(getRequestId(), "Requests"), new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                @Override
                public void onSuccess(FetchRecordUseCase.ResponseValues responseValue) {
                    try {
                        if (responseValue.getData() != null) {

                            // Copies the record by re-parsing its text, so the clone adjustments
                            // and later edits do not change the object held in the response.
                            JSONObject jsonObject = new JSONObject(responseValue.getData().toString());

                            if (cloned) {

                                LineItemTaxUtil.ensureAddressChildFields("Requests", jsonObject);

                            }

                            // ensureAddressChildFields above runs only when cloned is true, and it
                            // runs before the record is posted.
                            getRecordLiveData().setValue(jsonObject);
                        } else {
                            getRecordLiveData().setValue(new JSONObject());
                        }
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);

                        getRecordLiveData().setValue(new JSONObject());
                    }
                }

                @Override
                public void onError(ZennonixTracker errorResponse) {
                    getRecordLiveData().setValue(new JSONObject());
                }
            });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);

            getRecordLiveData().setValue(new JSONObject());
        }

    }

    // Fetch the request layout
    public void fetchRequestLayout() {

        // Get access token for layout API
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String iamAccessToken) {

                // The layout call is built only after a token is obtained, with the token sent as
                // a Bearer header. It is then handed unexecuted to LayoutUseCase.
                Call<JsonObject> apiCall = ApiClient.getBaseService().getLayouts("Bearer " + iamAccessToken, ZgidProvider.getZgid(), "Requests", "", "Fsm_Standard", true);

                // The layout is requested OFFLINE_FIRST with offline sync disabled, unlike the
                // record fetches, which are ONLINE_ONLY.
                UseCaseHandler.getInstance(FSM.instance).execute(new LayoutUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0).setDisplayText("OFFLINE_FIRST").build(), new LayoutUseCase.LayoutRequest("Request layout pattern", apiCall), new UseCase.UseCaseCallback<LayoutUseCase.LayoutResponse>() {
                    @Override
                    public void onSuccess(LayoutUseCase.LayoutResponse responseValue) {
                        // A response without sync data counts as a failure, the same as a use-case
                        // error or a token failure.
                        if (responseValue.getSyncData() != null) {
                            getLayoutLiveData().setValue(responseValue.getSyncData());
                        } else {
                            getFailureLiveData().setValue(true);
                        }
                    }

                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        getFailureLiveData().setValue(true);
                    }
                });

            }

            @Override
            public void onError(ZennonixTracker error) {
                getFailureLiveData().setValue(true);
            }

        });


    }

    /**
     * Creates a new Requests record from finalData, which is normally the output of
     * buildRequestPayload, with a data array. A null or empty payload is logged and reported as
     * failure without calling the server.
     */
    public void submitRequest(final JSONObject finalData) {

        // Validate data
        if (finalData != null && finalData.length() > 0) {
            try {
                // Any exception while starting the use case is caught below and reported as
                // failure.
                UseCaseHandler.getInstance(FSM.instance).execute(new CreateRecordUseCase(), new PayloadRequest.Builder().setEntityName("ACTION").setSortOrder(0).setDisplayText("ONLINE_ONLY").build(), new CreateRecordUseCase.CreateRecordRequestValues(finalData, "Requests"), new UseCase.UseCaseCallback<CreateRecordUseCase.CreateRecordResponseValues>() {
                    @Override
                    public void onSuccess(CreateRecordUseCase.CreateRecordResponseValues responseValue) {
                        // A response with no body is treated as a failed create, so loading gets
                        // true.
                        if (responseValue.getResponse() != null) {
                            setCreatedWorkOrder(responseValue.getResponse());
                            getLoadingLiveData().setValue(false);
                        } else {
                            getLoadingLiveData().setValue(true);
                        }
                    }

                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        try {
                            String errorBody = "";

                            // Error text is only parsed when the code is not 500 and a message
                            // exists. Otherwise no error detail is stored, and only the failure
                            // flag is posted.
                            if (errorResponse.errorCode != 500 && errorResponse.message != null) {
                                errorBody = errorResponse.message;
                            }

                            // Parse server error response 
                            if (!errorBody.isEmpty()) {

                                // The message is expected to be JSON text. If it is not, new
                                // JSONObject throws, which is caught below, and the failure flag
                                // is still posted.
                                JSONObject errorBodyObject = DataFormatter.parseServerError(new JSONObject(errorBody), "Requests");

                                // Limit errors keep their data object for the UI, and any other
                                // code becomes errorMessage. Both are set before loading is
                                // posted, so observers reacting to true can read them.
                                if (errorBodyObject.getString("code").equalsIgnoreCase("LIMIT_EXCEEDED") || errorBodyObject.getString("code").equalsIgnoreCase("ADDRESS_LIMIT_EXCEEDED")) {

                                    setLimitExceededError(errorBodyObject.getJSONObject("data"));
                                } else {
                                    setErrorMessage(errorBodyObject.getString("code"));
                                }

                                ZennonixTracker.logThrowable(new Exception(errorBody));
                            }

                        } catch (Exception ex) {
                            ZennonixTracker.logThrowable(ex);
                        }

                        // Runs after both parsed and unparsed errors, so every error callback
                        // reports failure.
                        getLoadingLiveData().setValue(true);
                    }
                });

            } catch (Exception e) {

                ZennonixTracker.logThrowable(e);

                getLoadingLiveData().setValue(true);
            }
        } else {
            // An empty payload, for example the empty object buildRequestPayload returns after an
            // exception, ends here as a failure.
            ZennonixTracker.logThrowable(new Exception("final data null"));

            getLoadingLiveData().setValue(true);
        }


    }

    public void setCloned(Boolean cloned) {
        this.cloned = cloned;
    }

    public void setCreatedWorkOrder(JSONObject createdWorkOrder) {
        this.createdWorkOrder = createdWorkOrder;
    }

    public void setEdit(Boolean edit) {
        this.edit = edit;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setFieldsForm(FieldsForm fieldsForm) {
        this.fieldsForm = fieldsForm;
    }

    public void setFollow(Boolean follow) {
        this.follow = follow;
    }

    public void setLimitExceededError(JSONObject limitExceededError) {
        this.limitExceededError = limitExceededError;
    }

    /**
     * Replaces the object that getRequestData returns, and that fetchLinkedRecord, getCompany and
     * getCustomer read.
     */
    public void setRequestData(JSONObject requestData) {
        this.recordData = requestData;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setUpdatedLayoutPattern(JSONObject updatedLayoutPattern) {
        this.updatedLayoutPattern = updatedLayoutPattern;
    }

    // Submit edited request data
    public void uploadRequest(final JSONObject data) {

        // Validate
        if (data != null && data.length() > 0) {

            // The update is sent only after an access token is obtained. A token failure reports
            // true on loading without contacting the server.
            try {

                // Fetch IAM access token
                com.zoho.accounts.zohoaccounts.k_2.a.a(FSM.instance).S(new IAMTokenCallback2() {
                    @Override
                    public void onTokenFetchComplete(IamToken iamToken) {

                        // Build update API request
                        String json = data.toString();
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                        // Sends data as a JSON body to update the request identified by
                        // getRequestId. The result arrives in onResponse or onFailure.
                        ApiClient.getBaseService().updateRecord("Requests", getRequestId(), "Bearer " + iamToken.getToken(), ZgidProvider.getZgid(), body).enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                try {

                                    JsonObject reader = response.body();

                                    // Parse update response
                                    if (reader != null) {
                                        JsonArray jsonArray = reader.getAsJsonArray("data");
                                        // Success is decided by the first entry of the response's
                                        // data array. An empty array is logged and reported as
                                        // failure.
                                        if (jsonArray.size() > 0) {

                                            JsonObject jsonObject = (JsonObject) jsonArray.get(0);
                                            JsonElement errObj = jsonObject.get("code");

                                            // Only a code of SUCCESS, in any letter case, counts
                                            // as saved. Any other code or a missing code is logged
                                            // as failure.
                                            if (errObj != null && errObj.getAsString().equalsIgnoreCase("SUCCESS")) {
                                                getLoadingLiveData().setValue(false);

                                            } else {
                                                ZennonixTracker.logThrowable(new Exception(reader + " Error code"));

                                                getLoadingLiveData().setValue(true);
                                            }
                                        } else {
                                            ZennonixTracker.logThrowable(new Exception(reader + " Error code"));

                                            getLoadingLiveData().setValue(true);
                                        }
                                    } else if (response.errorBody() != null) {

                                        // With no parsed body, the error body text is parsed the
                                        // same way as in submitRequest, storing limit data or the
                                        // error code before posting failure.
                                        String errorBody = response.errorBody().string();

                                        JSONObject errorBodyObject = DataFormatter.parseServerError(new JSONObject(errorBody), "Requests");

                                        if (errorBodyObject.getString("code").equalsIgnoreCase("LIMIT_EXCEEDED") || errorBodyObject.getString("code").equalsIgnoreCase("ADDRESS_LIMIT_EXCEEDED")) {
                                            setLimitExceededError(errorBodyObject.getJSONObject("data"));
                                        } else {
                                            setErrorMessage(errorBodyObject.getString("code"));
                                        }

                                        ZennonixTracker.logThrowable(new Exception(response.errorBody().toString()));

                                        // Posted after the error details are stored, so observers
                                        // can read them when they see true.
                                        getLoadingLiveData().setValue(true);
                                    } else {
                                        getLoadingLiveData().setValue(true);
                                    }

                                } catch (Exception e) {

                                    ZennonixTracker.logThrowable(e);

                                    getLoadingLiveData().setValue(true);
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {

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

    // Submit request after applying edited field changes
    public void submitWithEdits(ArrayList<String> editedData) {

        // buildRequestPayload changes formData in place, for example by removing Status, so
        // formData is altered even if the submit later fails.
        JSONObject finalData = buildRequestPayload(getFormData(), editedData);

        Runnable runnable = () -> submitDeferred(finalData);
        // Posts the submit to the calling thread's looper, so it runs after the current message
        // finishes rather than inside this call.
        new Handler(Looper.myLooper()).post(runnable);
    }

    /**
     * Runs on the looper as a separate step from payload building, and simply forwards to
     * submitRequest.
     */
    private void submitDeferred(JSONObject data) {
        submitRequest(data);
    }

    public void uploadWithEdits(ArrayList<String> editedData) {
        try {

            // Same as submitWithEdits but for updates. Here any exception while building or
            // posting is caught and logged.
            JSONObject finalData = buildRequestPayload(getFormData(), editedData);

            Runnable runnable = () -> uploadDeferred(finalData);
            new Handler(Looper.myLooper()).post(runnable);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

    }

    /**
     * Runs on the looper and forwards to uploadRequest.
     */
    private void uploadDeferred(JSONObject data) {
        uploadRequest(data);
    }

    // Apply a matched assignment rule to the form
    public void applyAssignmentRule(JSONObject recData) {
        // Reads only the first entry of the response data array. Parse errors are logged, and a
        // null response or an error callback leaves the form unchanged.
        ResultCallback<JsonObject> getAssignmentRule = new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject response) {
                if (response != null) {
                    JSONObject jsonObject = null;
                    try {
                        // If data is missing or empty, the resulting exception is not a
                        // JSONException, so it is not caught in this block.
                        jsonObject = new JSONObject(response.getAsJsonArray("data").get(0).toString());

                        String code = jsonObject.optString("code");

                        // Apply first matching assignment rule
                        if (code.equalsIgnoreCase("ASSIGNMENT_RULE_MATCHED")) {
                            JSONObject details = jsonObject.optJSONObject("details");
                            if (details != null && details.optJSONArray("assignment_rule") != null && details.optJSONArray("assignment_rule").length() > 0) {
                                // Only the first matched rule is used, even when several are
                                // returned.
                                JSONObject rule = details.optJSONArray("assignment_rule").optJSONObject(0);

                                // Builds the lookup value from the rule's name and value. For
                                // example, name East, value 42 and api_name Owner_Field give
                                // {"Name":"East","id":"42"}, set on field Requests___Owner_Field.
                                JSONObject owner = new JSONObject().put("Name", rule.getString("name")).put("id", rule.getString("value"));

                                String key = "Requests___" + rule.optString("api_name");

                                JSONObject fieldData = fieldsForm.getFieldJson(key);
                                getFieldsForm().setLookupRecord(fieldData, owner, "Requests");
                            }
                        }

                    } catch (JSONException e) {
                        ZennonixTracker.logThrowable(e);
                    }
                }
            }

            @Override
            public void onError(ZennonixTracker error) {

            }
        };

        // Evaluate assignment rules when territory auto-assignment is enabled
        if (AppSettings.getBooleanSetting("AUTO_ASSIGN_TERRITORIES")) {
            // The rule is evaluated only when the AUTO_ASSIGN_TERRITORIES setting is on. Otherwise
            // the callback is never used.
            Remote.INSTANCE.runAssignmentRule("Requests", recData, getAssignmentRule);
        }
    }

    // Build request data object
    public final JSONObject buildRequestPayload(JSONObject updateData, ArrayList<String> editedData) {
        // Wraps the request in {"data":[record]}. For example, with edit mode on and requestId 9,
        // {"Status":"Open","Contact":{"id":"5","name":"A"}} with editedData ["Contact"] becomes
        // {"data":[{"id":"9","Contact":{"name":"A"}}]}.
        JSONObject finalData = new JSONObject();
        try {

            JSONArray jsonArray = new JSONArray();

            // Status is removed from updateData itself, which is the caller's object, so the
            // removal stays after this call.
            if (updateData.has("Status")) {
                updateData.remove("Status");
            }
            // Preserve or remove ID based on edit mode
            if (isEdit()) {
                updateData.put("id", getRequestId());
            } else {
                updateData.remove("id");
            }
            // For each edited key whose value is a JSON object, the nested id is dropped. A key
            // whose value is not an object throws, is logged, and the loop continues with the next
            // key.
            if (editedData.size() > 0) {
                for (int i = 0; i < editedData.size(); i++) {
                    try {
                        String key = editedData.get(i);
                        if (updateData.has(key)) {
                            // The nested object is changed in place, so putting it back under the
                            // same key leaves the structure as it was, minus the id.
                            JSONObject jsonObject = updateData.getJSONObject(key);
                            jsonObject.remove("id");
                            updateData.put(key, jsonObject);
                        }
                    } catch (Exception ex) {
                        ZennonixTracker.logThrowable(ex);
                    }

                }
            }
            // Follow mode runs after the edit handling, so it adds the request id as
            // Parent_Work_Order on top of whatever id handling edit mode chose.
            if (isFollow()) {
                updateData.put("Parent_Work_Order", getRequestId());
                updateData.remove("Id");
            }
            // After an exception before this point, finalData stays empty, and the submit and
            // upload methods treat that as invalid data.
            jsonArray.put(updateData);

            finalData.put("data", jsonArray);

        } catch (Exception e) {

            ZennonixTracker.logThrowable(e);
        }
        // Never returns null, only a filled or an empty object.
        return finalData;
    }

    /**
     * Unlike fetchRequests, which reads the field directly, this getter turns a null flag into
     * false.
     */
    public Boolean getCloned() {
        if (cloned == null)
            cloned = false;
        return cloned;
    }

    /**
     * Reads the Company entry as text and parses it into an object. A missing or empty entry and
     * an unparseable one all give null.
     */
    public JSONObject getCompany() {
        JSONObject contact = null;
        try {
            String jsonObject = DataFormatter.getStringField(getRequestData(), "Company", "");
            if (!jsonObject.isEmpty()) {
                contact = new JSONObject(jsonObject);
            } else {
                contact = null;
            }

            // An object with no keys is treated the same as a missing one.
            if (contact != null && contact.length() <= 0)
                contact = null;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return contact;
    }

    public JSONObject getCreatedWorkOrder() {
        return createdWorkOrder;
    }

    /**
     * Same as getCompany, but reads the customer field of the request data.
     */
    public JSONObject getCustomer() {
        JSONObject contact = null;
        try {
            String jsonObject = DataFormatter.getStringField(getRequestData(), WorkOrder.customer, "");
            if (!jsonObject.isEmpty()) {
                contact = new JSONObject(jsonObject);
            } else {
                contact = null;
            }

            if (contact != null && contact.length() <= 0)
                contact = null;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return contact;
    }

    /**
     * Read by buildRequestPayload to decide whether the request id is put into the payload or
     * removed.
     */
    public Boolean isEdit() {
        if (edit == null)
            edit = false;
        return edit;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public FieldsForm getFieldsForm() {
        return fieldsForm;
    }

    /**
     * Created on first use, so buildRequestPayload always receives an object, possibly empty.
     */
    public JSONObject getFormData() {
        if (formData == null) {
            formData = new JSONObject();
        }
        return formData;
    }

    public Boolean isFollow() {
        if (follow == null)
            follow = false;
        return follow;
    }

    public JSONObject getLimitExceededError() {
        return limitExceededError;
    }

    /**
     * Created on first use. fetchRequestLayout posts the layout JSON here.
     */
    public SingleLiveEvent<JSONObject> getLayoutLiveData() {
        if (layoutLiveData == null)
            layoutLiveData = new SingleLiveEvent<>();
        return layoutLiveData;
    }

    public SingleLiveEvent<Boolean> getFailureLiveData() {
        if (failureLiveData == null)
            failureLiveData = new SingleLiveEvent<>();
        return failureLiveData;
    }

    // Getters and setters
    public JSONObject getRequestData() {
        if (recordData == null) {
            recordData = new JSONObject();
        }
        return recordData;
    }


    /**
     * Created as a SingleLiveEvent, though it is typed as MutableLiveData.
     */
    public MutableLiveData<Boolean> getLoadingLiveData() {
        if (loadingLiveData == null)
            loadingLiveData = new SingleLiveEvent<>();
        return loadingLiveData;
    }

    public String getRequestId() {
        return requestId;
    }

    public JSONObject getUpdatedLayoutPattern() {
        return updatedLayoutPattern;
    }

    public SingleLiveEvent<JSONObject> getRecordLiveData() {
        if (recordLiveData == null)
            recordLiveData = new SingleLiveEvent<>();
        return recordLiveData;
    }

    /**
     * Only created and returned here, with nothing in this class posting to it.
     */
    public SingleLiveEvent<JSONObject> getExtraLiveData() {
        if (extraLiveData == null)
            extraLiveData = new SingleLiveEvent<>();
        return extraLiveData;
    }
}
