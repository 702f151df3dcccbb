package app.forms;

import android.view.MotionEvent;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.analytics3.ErrorReport;
import app.billing.LineItemTaxUtil;
import app.fetch.FetchRecordUseCase;
import app.fetch.UpdateRecordsUseCase;
import app.notes.ApplicationUtil;
import app.notes.DataFormatter;
import app.notes.LayoutPatternUtil;
import app.notes.ZgidProvider;
import app.remote.ApiClient;

import com.example.dynamicfields.FieldsForm;
import com.example.localization.utils.StringUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.entity.Product;
import com.zoho.platform.fsm.usecase.ModuleDataUseCase;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;

import app.notes.SingleLiveEvent;
import app.callback.ResultCallback;

import java.util.ArrayList;
import java.util.Iterator;

import retrofit2.Call;

import org.json.JSONArray;
import org.json.JSONObject;

import request.FlagRequest;
import request.PayloadRequest;

/**
 * Holds the forms, temporary line item state and result holders for the line item screens. All
 * remote calls are ONLINE_ONLY, so no cached data is served.
 */
public class LineItemViewModel extends ViewModel {

    public LineItemViewModel() {}

    public MutableLiveData<MotionEvent> touchEvents;

    public FieldsForm workOrderForm, serviceForm, taskForm;

    public JSONObject serviceLineItem;

    public JSONObject tempLineItem, tempTaskLineItem, partLineItems, serviceLineItems;
    public SingleLiveEvent<JSONObject> dataResponse, lookupResult;
    public JSONArray tempTasks;
    public SingleLiveEvent<Boolean> errorSignal, refreshRequest;
    public MutableLiveData<ArrayList<String>> serialNumbers;
    public MutableLiveData<Boolean> actionSuccess;

    public String module, serviceType, errorMessage, status, recordId, currencySymbol, workOrderId, ralriLorId, partId;

    public void setCurrencySymbol(String currencySymbol) { this.currencySymbol = currencySymbol; }

    public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }

    public void setRecordId(String recordId) { this.recordId = recordId; }

    public void setWorkOrderForm(FieldsForm workOrderForm) {
        this.workOrderForm = workOrderForm;
    }


    public void setModule(String module) {
        this.module = module;
    }

    public void setServiceForm(FieldsForm serviceForm) {
        this.serviceForm = serviceForm;
    }

    public void setServiceLineItem(JSONObject serviceLineItem) {
        this.serviceLineItem = serviceLineItem;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTaskForm(FieldsForm taskForm) {
        this.taskForm = taskForm;
    }

    public void setTempLineItem(JSONObject tempLineItem) {
        this.tempLineItem = tempLineItem;
    }

    public void setTempTaskLineItem(JSONObject tempTaskLineItem) { this.tempTaskLineItem = tempTaskLineItem; }

    public void setTempTasks(JSONArray tempTasks) { this.tempTasks = tempTasks; }

    /**
     * After this, serviceForm and workOrderForm are the same object, so edits made through either
     * one show in both.
     */
    public void resetServiceForm() {
        setServiceForm(getWorkOrderForm());
    }

    /**
     * The layout request is only built inside the token callback, so module must already be set
     * when the token arrives. Every failure, whether token, network or parse, raises the error
     * signal instead of delivering data.
     */
    public void loadRecord(String tableName)
    {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(final String accessToken) {
                String type = LayoutPatternUtil.getDiscountPatternCode(tableName);
                Call<JsonObject> call;

                // Any module other than Work_Orders (any case) fetches the Service_Appointments
                // layout with Fsm_Edit instead of the module's own Fsm_Standard layout.
                if (module.equalsIgnoreCase("Work_Orders")) {
                    call = ApiClient.getBaseService().getLayouts("Bearer " + accessToken, ZgidProvider.getZgid(), module, type, "Fsm_Standard", true);
                } else {
                    call = ApiClient.getBaseService().getLayouts("Bearer " + accessToken, ZgidProvider.getZgid(), "Service_Appointments", type, "Fsm_Edit", true);
                }

                UseCaseHandler.getInstance(FSM.instance).execute(new ModuleDataUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0).setDisplayText("ONLINE_ONLY").build(),
                        new ModuleDataUseCase.ModuleDataRequest(call), new UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse>() {
                            @Override
                            public void onSuccess(ModuleDataUseCase.ModuleDataResponse bodys) {
                                try {
                                    // Only the "data" member of the reply is delivered; if it is
                                    // missing or cannot be parsed, the error signal is raised
                                    // instead.
                                    JsonElement jsonElement = bodys.getContact().getAsJsonObject("data");
                                    getDataResponse().setValue(new JSONObject(jsonElement.toString()));
                                } catch (Exception e) {
                                    getErrorSignal().setValue(true);
                                }
                            }

                            @Override
                            public void onError(ErrorReport errorResponse) {
                                getErrorSignal().setValue(true);
                            }
                        });
            }

            @Override
            public void onError(ErrorReport error) {
               getErrorSignal().setValue(true);
            }
        });
    }

    /**
     * Here module is the parameter, not the field. Every outcome publishes a list to
     * getSerialNumbers, and failures publish an empty one, so observers never see an error, only
     * an empty list.
     */
    public void loadSerialNumbers(String productId, String module) {
        try {
            // A null or empty productId publishes an empty list without any network call.
            if (productId == null || productId.isEmpty()) {
                getSerialNumbers().setValue(new ArrayList<>());
                return;
            }
            ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
                @Override
                public void onSuccess(final String accessToken) {
                    Call<JsonObject> call = ApiClient.getBaseService().getAllSerialNumbers("Bearer " + accessToken, ZgidProvider.getZgid(), productId);

                    UseCaseHandler.getInstance(FSM.instance).execute(new ModuleDataUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0).setDisplayText("ONLINE_ONLY").build(),
                            new ModuleDataUseCase.ModuleDataRequest(call), new UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse>() {
                                @Override
                                public void onSuccess(ModuleDataUseCase.ModuleDataResponse response) {
                                    try {
                                        ArrayList<String> serials = new ArrayList<>();
                                        JsonObject jsonElement = response.getContact();
                                        if (jsonElement == null) {
                                            getSerialNumbers().setValue(serials);
                                            return;
                                        }
                                        JsonElement codeElement = jsonElement.get("code");

                                        // Anything other than a case-insensitive "success" code
                                        // together with a "response" member yields an empty list.
                                        if (codeElement == null || codeElement.isJsonNull() || !codeElement.getAsString().equalsIgnoreCase("success") || !jsonElement.has("response")) {
                                            getSerialNumbers().setValue(serials);
                                            return;
                                        }

                                        JsonElement responseElement = jsonElement.get("response");
                                        // The "response" member is parsed a second time into a
                                        // JSONObject before "results" is read.
                                        JSONObject responseJson = new JSONObject(responseElement.getAsString());

                                        // Only serial numbers with status "1" are offered
                                        if (responseJson.has("results")) {
                                            JSONArray serialArray = responseJson.getJSONArray("results");
                                            for (int i = 0; i < serialArray.length(); i++) {
                                                JSONObject serialObj = serialArray.getJSONObject(i);
                                                // An entry missing "status" or "serialnumber"
                                                // throws, and the catch below then replaces the
                                                // whole list with an empty one.
                                                if (serialObj.getString("status").equals("1")) {
                                                    serials.add(serialObj.getString("serialnumber"));
                                                }
                                            }
                                        }
                                        getSerialNumbers().setValue(serials);
                                    } catch (Exception e) {
                                        getSerialNumbers().setValue(new ArrayList<>());
                                    }
                                }

                                @Override
                                public void onError(ErrorReport errorResponse) {
                                    getSerialNumbers().setValue(new ArrayList<>());
                                }
                            });
                }

                @Override
                public void onError(ErrorReport error) {
                    getSerialNumbers().setValue(new ArrayList<>());
                }
            });
        } catch (Exception e) {
            getSerialNumbers().setValue(new ArrayList<>());
        }
    }

    /**
     * Results go to the same getSerialNumbers holder as loadSerialNumbers, so observers cannot
     * tell which call produced a list. Unlike loadSerialNumbers, an empty productId is sent as it
     * is.
     */
    public void loadInventorySerials(JSONObject productData, String productId) {
        try {
            ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
                @Override
                public void onSuccess(final String accessToken) {
                    Call call = null;
                    // With productData present the warehouse endpoint is used, and a missing
                    // warehouse_id is sent as "". Without productData the product-wide endpoint is
                    // used.
                    if (productData != null) {
                        String warehouseId = DataFormatter.getStringField(productData, "warehouse_id", "");
                        call = ApiClient.getBaseService().getSerialNumbers("Bearer " + accessToken, ZgidProvider.getZgid(), productId, warehouseId);
                    } else {
                        call = ApiClient.getBaseService().getAllSerialNumbers("Bearer " + accessToken, ZgidProvider.getZgid(), productId);
                    }

                    UseCaseHandler.getInstance(FSM.instance).execute(new ModuleDataUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0).setDisplayText("ONLINE_ONLY").build(),
                            new ModuleDataUseCase.ModuleDataRequest(call), new UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse>() {
                                @Override
                                public void onSuccess(ModuleDataUseCase.ModuleDataResponse response) {
                                    try {
                                        ArrayList<String> serials = new ArrayList<>();
                                        JsonObject jsonElement = response.getContact();
                                        if (jsonElement == null) {
                                            getSerialNumbers().setValue(serials);
                                            return;
                                        }
                                        JsonElement codeElement = jsonElement.get("code");

                                        if (codeElement == null || codeElement.isJsonNull() || !codeElement.getAsString().equalsIgnoreCase("success") || !jsonElement.has("response")) {
                                            getSerialNumbers().setValue(serials);
                                            return;
                                        }

                                        JsonElement responseElement = jsonElement.get("response");
                                        JSONObject responseJson = new JSONObject(responseElement.getAsString());

                                        if (responseJson.has("results")) {
                                            JSONArray serialArray = responseJson.getJSONArray("results");
                                            for (int i = 0; i < serialArray.length(); i++) {
                                                JSONObject serialObj = serialArray.getJSONObject(i);
                                                if (serialObj.getString("status").equals("1")) {
                                                    serials.add(serialObj.getString("serialnumber"));
                                                }
                                            }
                                        }
                                        getSerialNumbers().setValue(serials);
                                    } catch (Exception e) {
                                        getSerialNumbers().setValue(new ArrayList<>());
                                    }
                                }

                                @Override
                                public void onError(ErrorReport errorResponse) {
                                    getSerialNumbers().setValue(new ArrayList<>());
                                }
                            });
                }

                @Override
                public void onError(ErrorReport error) {
                    getSerialNumbers().setValue(new ArrayList<>());
                }
            });
        } catch (Exception e) {
            getSerialNumbers().setValue(new ArrayList<>());
        }
    }

    // Replaces nested objects that carry an "id" by that id
    public JSONObject flattenRecord(JSONObject record) {
        // Never returns null: a null or empty record gives a new empty object. Only one level is
        // flattened, and arrays and other values are copied as they are. For example
        // {"Owner":{"id":"42","name":"A"},"Qty":3} becomes {"Owner":"42","Qty":3}.
        JSONObject flatRecord = new JSONObject();
        try {
            if (record == null || record.length() <= 0) {
                return flatRecord;
            }
            Iterator<String> iterator = record.keys();
            while (iterator.hasNext()) {
                // A failure on one key is logged and only that key is dropped; the remaining keys
                // are still copied.
                try {
                    String key = iterator.next();
                    Object value = record.get(key);
                    if (value instanceof JSONObject) {
                        // The nested object is rebuilt from its text, so a nested object without
                        // an id is stored as a separate copy, not as the original.
                        JSONObject nestedObj = new JSONObject(value.toString());
                        if (nestedObj.has("id")) {
                            flatRecord.put(key, nestedObj.getString("id"));
                        } else {
                            flatRecord.put(key, nestedObj);
                        }
                    } else {
                        flatRecord.put(key, record.get(key));
                    }
                } catch (Exception e) {
                    ErrorReport.logThrowable(e);
                }
            }
        } catch (Exception e) {
            ErrorReport.logThrowable(e);
        }
        return flatRecord;
    }

    /**
     * Sends payload as an ACTION update for the current module and reports the outcome through
     * getActionSuccess; apiName picks which field's errors are read on failure.
     */
    public void submitAction(JSONObject payload, final String apiName) {
        UpdateRecordsUseCase.UpdateRecordsRequestValues requestValues = new UpdateRecordsUseCase.UpdateRecordsRequestValues(null, getModule());
        requestValues.setFinalData(payload);
        UseCaseHandler.getInstance(FSM.instance).execute(new UpdateRecordsUseCase(), new PayloadRequest.Builder().setEntityName("ACTION").setSortOrder(0).setDisplayText("ONLINE_ONLY").build(),
                requestValues, new UseCase.UseCaseCallback<UpdateRecordsUseCase.UpdateRecordsResponseValues>() {
                    @Override
                    public void onSuccess(UpdateRecordsUseCase.UpdateRecordsResponseValues responseValue) {
                        // A non-null records list reports false and only a null list reports true,
                        // so observers must read the flag with that meaning.
                        try {
                            if (responseValue.getRecords() != null) {
                                getActionSuccess().setValue(false);
                                return;
                            }
                            getActionSuccess().setValue(true);
                        } catch (Exception e) {
                            ErrorReport.logThrowable(e);
                        }
                    }

                    @Override
                    public void onError(ErrorReport errorResponse) {
                        // Takes the field's first error message from either the "details" or the "data" layout
                        try {
                            String message = errorResponse.message;

                            // A 500 code or a null message leaves errorMessage as it was, and the
                            // method still ends by reporting true.
                            if (errorResponse.errorCode == 500 || message == null) {
                            } else if (message.equalsIgnoreCase("permission denied")) {
                                setErrorMessage(StringUtils.getStringValue(FSM.instance, R.string.common_info_no_permission_contact_admin));
                            } else {
                                // A message that is not JSON throws here, is logged, and leaves
                                // errorMessage unchanged.
                                JSONObject errorJson = new JSONObject(message);
                                if (errorJson.has("details")) {
                                    JSONObject details = errorJson.getJSONObject("details");
                                    if (details.has(apiName)) {
                                        JSONArray fieldErrors = details.getJSONArray(apiName);
                                        JSONObject firstError;
                                        // An empty error array for the field returns early, but
                                        // still reports true like every other error path.
                                        if (fieldErrors.length() > 0) {
                                            firstError = fieldErrors.getJSONObject(0);
                                        } else {
                                            getActionSuccess().setValue(true);
                                            return;
                                        }
                                        if (firstError.has("message")) {
                                            message = firstError.getString("message");
                                            setErrorMessage(message);
                                        }
                                    }
                                } else {
                                    // For example {"data":[{"details":{"Qty":[{"message":"Too
                                    // high"}]}}]} with apiName "Qty" sets errorMessage to "Too
                                    // high"; without that field entry the first item's own
                                    // "message" is used.
                                    if (errorJson.has("data")) {
                                        JSONArray dataArray = errorJson.getJSONArray("data");
                                        JSONObject firstData;
                                        if (dataArray.length() > 0) {
                                            firstData = errorJson.getJSONArray("data").getJSONObject(0);
                                        } else {
                                            getActionSuccess().setValue(true);
                                            return;
                                        }
                                        if (firstData.has("details")) {
                                            JSONObject dataDetails = firstData.getJSONObject("details");
                                            if (dataDetails.has(apiName)) {
                                                JSONArray fieldErrors = dataDetails.getJSONArray(apiName);
                                                JSONObject firstError;
                                                if (fieldErrors.length() > 0) {
                                                    firstError = fieldErrors.getJSONObject(0);
                                                } else {
                                                    getActionSuccess().setValue(true);
                                                    return;
                                                }
                                                if (firstError.has("message")) {
                                                    message = firstError.getString("message");
                                                    setErrorMessage(message);
                                                } else if (firstData.has("message")) {
                                                    setErrorMessage(firstData.getString("message"));
                                                }
                                            } else if (firstData.has("message")) {
                                                setErrorMessage(firstData.getString("message"));
                                            }
                                        } else if (firstData.has("message")) {
                                            setErrorMessage(firstData.getString("message"));
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            ErrorReport.logThrowable(e);
                        }
                        // Every failure path ends here or at an early return with true, including
                        // parse failures caught above.
                        getActionSuccess().setValue(true);
                    }
                });
    }

    /**
     * Holders like this one are created lazily by their getters. The fields are public, so reading
     * a field directly before its first getter call can see null.
     */
    public MutableLiveData<MotionEvent> getTouchEvents() {
        if (touchEvents == null) {
            touchEvents = new MutableLiveData<>();
        }
        return touchEvents;
    }

    public String getCurrencySymbol() { return currencySymbol; }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getRecordId() { return recordId; }

    public MutableLiveData<Boolean> getActionSuccess() {
        if (actionSuccess == null) {
            actionSuccess = new MutableLiveData<>();
        }
        return actionSuccess;
    }

    public FieldsForm getWorkOrderForm() {
        return workOrderForm;
    }

    /**
     * Returns the Part_Line_Items section for "Product" (any case) and the Service_Line_Items
     * section for any other category. The first non-null section is cached and reused, even after
     * loadRecord delivers a new layout. A null result is not cached, so it is looked up again next
     * time. A null categoryType is caught and logged, and the method returns null.
     */
    public JSONObject getLineItems(String categoryType) {
        try {
            // With no layout loaded yet there is nothing to search, so callers get null rather
            // than an empty object.
            if (getDataResponse().getValue() == null) {
                return null;
            }
            if (categoryType.equalsIgnoreCase("Product")) {
                if (partLineItems != null) {
                    return partLineItems;
                } else {
                    partLineItems = LineItemTaxUtil.findSectionBySubmodule(getDataResponse().getValue(), "Part_Line_Items");
                    return partLineItems;
                }
            } else {
                if (serviceLineItems != null) {
                    return serviceLineItems;
                } else {
                    serviceLineItems = LineItemTaxUtil.findSectionBySubmodule(getDataResponse().getValue(), "Service_Line_Items");
                    return serviceLineItems;
                }
            }
        } catch (Exception e) {
            ErrorReport.logThrowable(e);
        }
        return null;
    }

    public String getModule() {
        return module;
    }

    public SingleLiveEvent<JSONObject> getDataResponse() {
        if (dataResponse == null) {
            dataResponse = new SingleLiveEvent<>();
        }
        return dataResponse;
    }

    public SingleLiveEvent<Boolean> getErrorSignal() {
        if (errorSignal == null) {
            errorSignal = new SingleLiveEvent<>();
        }
        return errorSignal;
    }

    public SingleLiveEvent<Boolean> getRefreshRequest() {
        if (refreshRequest == null) {
            refreshRequest = new SingleLiveEvent<>();
        }
        return refreshRequest;
    }

    public FieldsForm getServiceForm() {
        return serviceForm;
    }

    public JSONObject getServiceLineItem() {
        return serviceLineItem;
    }

    /**
     * Never returns null: a missing service type is stored as "" and returned.
     */
    public String getServiceType() {
        if (serviceType == null) serviceType = "" ;

        return serviceType;
    }

    public String getStatus() {
        return status;
    }

    public SingleLiveEvent<JSONObject> getLookupResult() {
        if (lookupResult == null) {
            lookupResult = new SingleLiveEvent<>();
        }
        return lookupResult;
    }

    public FieldsForm getTaskForm() {
        return taskForm;
    }

    /**
     * Creates the object on first use and then returns the same instance each time, so changes
     * made by callers persist in the view model.
     */
    public JSONObject getTempLineItem() {
        if (tempLineItem == null) {
            tempLineItem = new JSONObject();
        }
        return tempLineItem;
    }

    public JSONObject getTempTaskLineItem() {
        if (tempTaskLineItem == null) {
            tempTaskLineItem = new JSONObject();
        }
        return tempTaskLineItem;
    }

    /**
     * Creates the array on first use and then returns the same instance each time, so tasks added
     * by callers are kept.
     */
    public JSONArray getTempTasks() {
        if (tempTasks == null) {
            tempTasks = new JSONArray();
        }
        return tempTasks;
    }

    public MutableLiveData<ArrayList<String>> getSerialNumbers() {
        if (serialNumbers == null) {
            serialNumbers = new MutableLiveData<>();
        }
        return serialNumbers;
    }

    /**
     * Here module is the parameter, not the field. A null record or any error leaves the form
     * unchanged, and the work order form must be set before the reply arrives.
     */
    public void loadLookupProduct(String productId, String module, final String categoryType) {
        UseCaseHandler.getInstance(FSM.instance).execute(new FetchRecordUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build(),
                new FetchRecordUseCase.RequestValues(productId, module), new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                    @Override
                    public void onSuccess(FetchRecordUseCase.ResponseValues responseValue) {
                        try {
                            if (responseValue.getRecord() == null) {
                                return;
                            }
                            JSONObject lookupRecord = responseValue.getData();
                            // Assets take their display name from "Name" and every other module
                            // from the product name field; both "name" and "label" get the same
                            // value.
                            if (module.equalsIgnoreCase("Assets")) {
                                lookupRecord.put("name", DataFormatter.getStringField(responseValue.getData(), "Name", ""));
                                lookupRecord.put("label", DataFormatter.getStringField(responseValue.getData(), "Name", ""));
                            } else {
                                lookupRecord.put("name", DataFormatter.getStringField(responseValue.getData(), Product.product_name, ""));
                                lookupRecord.put("label", DataFormatter.getStringField(responseValue.getData(), Product.product_name, ""));
                            }
                            // The record is marked "server" before it is placed in the form.
                            lookupRecord.put("server", true);

                            // Assets may sit in either line item section
                            if (module.equalsIgnoreCase("Assets")) {
                                // Assets use the service line item field and fall back to the part
                                // line item field only when no service field exists.
                                JSONObject fieldJson = getWorkOrderForm().getFieldJson("Service_Line_Items___" + categoryType);
                                JSONObject lookupField = fieldJson == null ? getWorkOrderForm().getFieldJson("Part_Line_Items___" + categoryType) : fieldJson;
                                getWorkOrderForm().setLookupRecord(lookupField, lookupRecord, module);
                            } else if (categoryType.equalsIgnoreCase("Service")) {
                                JSONObject fieldJson = getWorkOrderForm().getFieldJson("Service_Line_Items___" + categoryType);
                                getWorkOrderForm().setLookupRecord(fieldJson, lookupRecord, "Products");
                            } else {
                                JSONObject fieldJson = getWorkOrderForm().getFieldJson("Part_Line_Items___" + categoryType);
                                getWorkOrderForm().setLookupRecord(fieldJson, lookupRecord, "Products");
                            }
                            setWorkOrderForm(getWorkOrderForm());
                        } catch (Exception e) {
                            ErrorReport.logThrowable(e);
                        }
                    }

                    @Override
                    public void onError(ErrorReport errorResponse) {
                        // Lookup failures are ignored
                    }
                });
    }
}
