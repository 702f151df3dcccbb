/*
 * Holds the state of a company (Accounts) create or edit form, loads the data it needs and sends
 * the finished record. Loaders for the layout, addresses, account record, taxes, tax authorities
 * and customer tax exemptions each publish one result on their own LiveData or SingleLiveEvent,
 * often an empty value or a failure flag instead of an error. Edited values are collected in
 * formData through populateFormData, and buildWorkOrderPayload turns formData into a
 * {"data":[record]} body. That body goes out through saveRecord (a use case) or submitRecord (a
 * direct API call), both reached via a main-looper post. Either save path ends by setting saving
 * to false on success or true on any failure; saveRecord also keeps createdWorkOrder, and both
 * fill errorMessage, invalidTaxMessage or limitExceededError from server errors first.
 */
package app.companyform;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.example.dynamicfields.FieldsForm;
import com.example.dynamicfields.callbacks.TaxAvailabilityCallback;
import com.example.dynamicfields.pojo.Tax;
import com.example.dynamicfields.utils.FormUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.usecase.CreateRecordUseCase;
import com.zoho.platform.fsm.usecase.LoadTaxUseCase;
import com.zoho.platform.fsm.usecase.ModuleDataUseCase;
import com.zoho.platform.fsm.usecase.LayoutUseCase;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;

import app.billing.BillingViewModel;
import app.billing.LineItemTaxUtil;

import app.notes.ApplicationUtil;
import app.notes.DataFormatter;
import app.notes.ZgidProvider;

import app.fetch.FetchRecordUseCase;
import app.fetch.RelatedListUseCase;

import app.model.ErrorCode;
import app.model.IAMTokenCallback2;
import app.model.IamToken;

import app.remote.ApiClient;

import request.FlagRequest;
import request.PayloadRequest;

import app.datastore.LocalDataSourceImpl;

import app.analytics3.ZennonixTracker;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.notes.SingleLiveEvent;
import app.callback.ResultCallback;

/**
 * Most LiveData fields are created lazily by their getters, so callers should observe through the
 * getters rather than the public fields, which may still be null.
 */
public class CompanyFormViewModel extends ViewModel {

    /**
     * Working copy of the company record; syncRecord writes fetched lookup records and "server"
     * flags into it under the keys it is given.
     */
    public JSONObject companyData;
    public String companyId;
    public Boolean edit;
    /**
     * Save outcome: false means the record was created, true means the save failed at some step;
     * there is no separate in-progress value.
     */
    public MutableLiveData<Boolean> saving;
    public FieldsForm fieldsForm;
    /**
     * Field values gathered from the form; buildWorkOrderPayload edits this same object in place
     * while building the payload.
     */
    public JSONObject formData;
    public JSONObject createdWorkOrder;
    public String errorMessage;
    public LinkedHashMap<String, String> defaultTaxData;
    /**
     * Declared as MutableLiveData but created as a SingleLiveEvent in getAccountData, so observers
     * get each account result as a one-shot event.
     */
    public MutableLiveData<JSONObject> accountData;
    public String invalidTaxMessage;
    /**
     * The "data" object of a LIMIT_EXCEEDED server error, set by either save path before saving is
     * set to true.
     */
    public JSONObject limitExceededError;
    public JSONObject layoutPattern;
    public SingleLiveEvent<JSONArray> addresses;
    /**
     * Map of address entries kept by the form; the getter creates an empty map on first use so
     * callers never get null.
     */
    public HashMap<String, JSONObject> localAddresses;
    public SingleLiveEvent<JSONObject> companyLayout;
    /**
     * Set to true by loadCompanyLayout when the token fetch fails, the layout use case fails or it
     * returns no sync data.
     */
    public SingleLiveEvent<Boolean> loadFailed;
    public SingleLiveEvent<JSONArray> taxAuthorities;
    public SingleLiveEvent<ArrayList<Tax>> taxes;
    /**
     * Map built by FormUtil.getNewTax from the taxes of one country, filled by loadNewTaxes;
     * failures go to taxLoadFailed instead.
     */
    public SingleLiveEvent<HashMap<String, String>> newTaxes;
    public SingleLiveEvent<Boolean> taxLoadFailed;
    public SingleLiveEvent<JSONArray> customerTaxExemptions;
    public SingleLiveEvent<JSONObject> loadedRecord;

    public int currentIndex = -1;

    public HashMap<String, JSONObject> getLocalAddresses() {
        if (localAddresses == null) {
            localAddresses = new HashMap<>();
        }
        return localAddresses;
    }

    public SingleLiveEvent<JSONObject> getCompanyLayout() {
        if (companyLayout == null) {
            companyLayout = new SingleLiveEvent<>();
        }
        return companyLayout;
    }

    public SingleLiveEvent<Boolean> getLoadFailed() {
        if (loadFailed == null) {
            loadFailed = new SingleLiveEvent<>();
        }
        return loadFailed;
    }

    public SingleLiveEvent<JSONObject> getLoadedRecord() {
        if (loadedRecord == null) {
            loadedRecord = new SingleLiveEvent<>();
        }
        return loadedRecord;
    }

    public SingleLiveEvent<JSONArray> getTaxAuthorities() {
        if (taxAuthorities == null) {
            taxAuthorities = new SingleLiveEvent<>();
        }
        return taxAuthorities;
    }

    public SingleLiveEvent<JSONArray> getCustomerTaxExemptions() {
        if (customerTaxExemptions == null) {
            customerTaxExemptions = new SingleLiveEvent<>();
        }
        return customerTaxExemptions;
    }

    public SingleLiveEvent<ArrayList<Tax>> getTaxes() {
        if (taxes == null) {
            taxes = new SingleLiveEvent<>();
        }
        return taxes;
    }

    public SingleLiveEvent<HashMap<String, String>> getNewTaxes() {
        if (newTaxes == null) {
            newTaxes = new SingleLiveEvent<>();
        }
        return newTaxes;
    }


    public SingleLiveEvent<Boolean> getTaxLoadFailed() {
        if (taxLoadFailed == null) {
            taxLoadFailed = new SingleLiveEvent<>();
        }
        return taxLoadFailed;
    }

    public JSONObject getLayoutPattern() {
        return layoutPattern;
    }


    /**
     * Target of the main-looper post in saveFormData, so saveRecord and its LiveData writes start
     * on the main thread.
     */
    public final void postSaveRecord(JSONObject payload) {
        saveRecord(payload);
    }

    /**
     * Target of the main-looper post in submitFormData; it hands the built payload to
     * submitRecord.
     */
    public final void submitRecordOnMainThread(JSONObject workOrderData) {
        submitRecord(workOrderData);
    }

    /**
     * Must run on the main thread because it uses setValue; loadCustomerTaxExemptions reaches it
     * through a main-looper post.
     */
    public final void publishCustomerTaxExemptions(JSONArray array) {
        getCustomerTaxExemptions().setValue(array);
    }

    /**
     * Meant to run off the main thread via startLoadCustomerTaxExemptions, since it reads the
     * local store synchronously before posting the result.
     */
    public final void loadCustomerTaxExemptions() {
        JSONArray array = LocalDataSourceImpl.INSTANCE.getTaxExemptions();
        JSONArray customerArray = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject taxObject = array.getJSONObject(i);
                String taxType = taxObject.optString("tax_type");
                // Keeps only entries whose tax_type is exactly "customer"; an entry that fails to
                // read is logged and skipped, so one bad element does not drop the rest.
                if (!taxType.isEmpty() && taxType.equals("customer")) {
                    customerArray.put(taxObject);
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
        // setValue is only allowed on the main thread, so the filtered array is handed to the main
        // looper instead of being set from the worker thread.
        new Handler(Looper.getMainLooper()).post(() -> publishCustomerTaxExemptions(customerArray));
    }


    public final void publishTaxes(ArrayList<Tax> arrayList) {
        getTaxes().setValue(arrayList);
    }


    /**
     * Reads the local tax list on the calling thread (a worker from startLoadTaxes) and publishes
     * it on the main looper, replacing any list already held.
     */
    public final void loadTaxes() {
        ArrayList<Tax> taxArrayList = LocalDataSourceImpl.INSTANCE.getTaxes();
        new Handler(Looper.getMainLooper()).post(() -> publishTaxes(taxArrayList));
    }

    /**
     * Does nothing when no company id is set, so a new company gets no address event at all rather
     * than an empty one.
     */
    public void loadAddresses() {
        if (getCompanyId() != null && !getCompanyId().isEmpty()) {
            // Fetches the company's Addresses related list online only; both callbacks publish an
            // array, so observers get an empty array for an error or no data.
            UseCaseHandler.getInstance(FSM.instance).execute(new RelatedListUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build(), new RelatedListUseCase.RelatedListRequest(getCompanyId(), "Accounts", "Addresses", false), new UseCase.UseCaseCallback<RelatedListUseCase.RelatedListResult>() {
                @Override
                public void onError(ZennonixTracker errorResponse) {
                    getAddresses().setValue(new JSONArray());
                }

                @Override
                public void onSuccess(final RelatedListUseCase.RelatedListResult responseValue) {
                    if (responseValue.getJsonArray() != null && responseValue.getJsonArray().length() > 0) {
                        getAddresses().setValue(responseValue.getJsonArray());
                    } else {
                        getAddresses().setValue(new JSONArray());
                    }
                }
            });
        }
    }

    /**
     * Fetches the account record for companyId online only; errors, a null record and exceptions
     * all publish an empty JSONObject, so observers should treat an empty object as no data.
     */
    public void loadAccountData() {
        try {
            UseCaseHandler.getInstance(FSM.instance).execute(new FetchRecordUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build(), new FetchRecordUseCase.RequestValues(getCompanyId(), "Accounts"), new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                @Override
                public void onError(ZennonixTracker errorResponse) {
                    getAccountData().setValue(new JSONObject());
                }

                @Override
                public void onSuccess(FetchRecordUseCase.ResponseValues responseValue) {
                    try {
                        if (responseValue.getData() != null) {
                            getAccountData().setValue(responseValue.getData());
                        } else {
                            getAccountData().setValue(new JSONObject());
                        }
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                        getAccountData().setValue(new JSONObject());
                    }
                }
            });
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
            getAccountData().setValue(new JSONObject());
        }
    }

    /**
     * Needs an access token first; without one, loadFailed is set and no layout request is made.
     */
    public void loadCompanyLayout() {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(final String accessToken) {
                // Builds, but does not send, the layouts call for the Accounts module with the
                // bearer token and the id from ZgidProvider; LayoutUseCase receives the prepared
                // call and decides when to run it.
                Call<JsonObject> getCompanyLayout = ApiClient.getBaseService().getLayouts("Bearer " + accessToken, ZgidProvider.getZgid(), "Accounts", "", "Fsm_Standard", true);
                // Uses the OFFLINE_FIRST display text with offline sync off, unlike the
                // ONLINE_ONLY flags of the other fetches in this class.
                UseCaseHandler.getInstance(FSM.instance).execute(new LayoutUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0).setDisplayText("OFFLINE_FIRST").build(), new LayoutUseCase.LayoutRequest("Company layout pattern", getCompanyLayout), new UseCase.UseCaseCallback<LayoutUseCase.LayoutResponse>() {
                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        getLoadFailed().setValue(true);
                    }

                    @Override
                    public void onSuccess(LayoutUseCase.LayoutResponse responseValue) {
                        // Only non-null sync data counts as a layout; a null result goes to
                        // loadFailed just like an error.
                        if (responseValue.getSyncData() != null) {
                            getCompanyLayout().setValue(responseValue.getSyncData());
                        } else {
                            getLoadFailed().setValue(true);
                        }
                    }
                });
            }

            @Override
            public void onError(ZennonixTracker error) {
                getLoadFailed().setValue(true);
            }

        });
    }

    /**
     * Fetches the full record behind a lookup value and stores it in companyData under both
     * dataKey (inside the chosen container) and keyName. dataObject2, when not null, is used
     * instead of dataObject as the container. The callback is always given dataObject, whether the
     * fetch worked or not.
     */
    public void syncRecord(final JSONObject record, final String module, final String dataKey, final JSONObject dataObject, final String fieldKey, final String keyName, final JSONObject dataObject2, final ResultCallback<JSONObject> callback) {
        try {
            UseCaseHandler.getInstance(FSM.instance).execute(new FetchRecordUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build(), new FetchRecordUseCase.RequestValues(record.optString("id"), module), new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                @Override
                public void onError(ZennonixTracker errorResponse) {
                    try {
                        // On a failed fetch the existing entry, or a new empty one, is marked
                        // "server": true so the form still treats it as a server value, e.g.
                        // {"id":"7"} becomes {"id":"7","server":true}.
                        if (dataObject2 == null) {
                            JSONObject child = dataObject.optJSONObject(fieldKey);
                            if (child != null) {
                                child.put("server", true);
                            } else {
                                child = new JSONObject();
                                child.put("server", true);
                            }
                            dataObject.put(fieldKey, child);
                            getCompanyData().put(dataKey, dataObject);
                        } else {
                            JSONObject child = dataObject2.optJSONObject(fieldKey);
                            if (child != null) {
                                child.put("server", true);
                            } else {
                                child = new JSONObject();
                                child.put("server", true);

                            }

                            dataObject2.put(fieldKey, child);
                            getCompanyData().put(dataKey, dataObject2);
                        }
                        // The keyName entry of companyData gets the same "server" flag, so both
                        // places that hold the value agree.
                        JSONObject field = getCompanyData().optJSONObject(keyName);
                        if (field != null) {
                            field.put("server", true);
                        } else {
                            field = new JSONObject();
                            field.put("server", true);
                        }
                        getCompanyData().put(keyName, field);
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }
                    // Runs even when the writes above threw, so the caller is never left waiting
                    // after a fetch error.
                    callback.onSuccess(dataObject);
                }

                @Override
                public void onSuccess(FetchRecordUseCase.ResponseValues responseValue) {
                    try {
                        if (responseValue.getData() != null) {
                            // The display name comes from the original record's "label", or its
                            // "name" when there is no label, and is left empty when it has
                            // neither.
                            String name = "";
                            if (record.has("label")) {
                                name = record.getString("label");
                            } else if (record.has("name")) {
                                name = record.getString("name");
                            }
                            // The fetched record is tagged with that label and "server": true
                            // before it replaces the field value, e.g. a fetched {"id":"7"} for
                            // record {"name":"Acme"} is stored as
                            // {"id":"7","label":"Acme","server":true}.
                            responseValue.getData().put("label", name);
                            responseValue.getData().put("server", true);
                            if (dataObject2 == null) {
                                dataObject.put(fieldKey, responseValue.getData());
                                getCompanyData().put(dataKey, dataObject);
                            } else {
                                dataObject2.put(fieldKey, responseValue.getData());
                                getCompanyData().put(dataKey, dataObject2);
                            }
                            getCompanyData().put(keyName, responseValue.getData());
                        }
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }
                    // Called only after a response arrives; if the use case call itself throws,
                    // the outer catch only logs it and the callback is never invoked.
                    callback.onSuccess(dataObject);
                }
            });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Looks a tax up by id on the server, online only; a null tax and an error both answer the
     * callback with (false, null).
     */
    public final void fetchTaxAvailability(String taxId, final TaxAvailabilityCallback<Tax> taxAvailabilityCallback) {
        UseCaseHandler.getInstance(FSM.instance).execute(new LoadTaxUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0).setDisplayText("ONLINE_ONLY").build(), new LoadTaxUseCase.TaxRequestValues(taxId), new UseCase.UseCaseCallback<LoadTaxUseCase.TaxResponseValues>() {
            @Override
            public void onSuccess(LoadTaxUseCase.TaxResponseValues responseValue) {
                // The caller is answered first. The local tax list is then updated on the main
                // looper.
                if (responseValue.getTax() != null) {
                    Tax tax = responseValue.getTax();
                    taxAvailabilityCallback.onTaxAvailable(true, tax);
                    new Handler(Looper.getMainLooper()).post(() -> updateTaxList(tax));
                } else {
                    taxAvailabilityCallback.onTaxAvailable(false, null);
                }
            }

            @Override
            public void onError(ZennonixTracker errorResponse) {
                taxAvailabilityCallback.onTaxAvailable(false, null);
            }

            // Runs on the main thread from the post above and republishes the current tax list
            // only when Tax.getUpdatedList reports true for it and the fetched tax.
            public final void updateTaxList(Tax tax) {
                ArrayList<Tax> taxArrayList = getTaxes().getValue();
                if (Tax.getUpdatedList(taxArrayList, tax)) {
                    getTaxes().postValue(taxArrayList);
                }
            }
        });
    }

    /**
     * Needs an access token first; every failure path, including the token fetch, publishes an
     * empty array rather than a separate failure flag.
     */
    public void loadTaxAuthorities() {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(final String accessToken) {
                // Prepares the tax-authorities call with the bearer token and id, then hands it
                // unsent to ModuleDataUseCase.
                Call<JsonObject> getTaxAuthorities = ApiClient.getBaseService().getTaxAuthorities("Bearer " + accessToken, ZgidProvider.getZgid(), "pforgauth___zbooks.get_tax_authorities");
                UseCaseHandler.getInstance(FSM.instance).execute(new ModuleDataUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0).setDisplayText("ONLINE_ONLY").build(), new ModuleDataUseCase.ModuleDataRequest(getTaxAuthorities), new UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse>() {
                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        getTaxAuthorities().setValue(new JSONArray());
                    }

                    @Override
                    public void onSuccess(ModuleDataUseCase.ModuleDataResponse responseValue) {
                        JsonObject result = responseValue.getContact();
                        try {
                            if (result != null) {
                                // The "response" member holds JSON as a string, so it is read as a
                                // string and parsed again; a missing member or non-string value
                                // throws and ends in the catch with an empty array.
                                JsonElement response = result.get("response");
                                JSONObject responseJson = new JSONObject(response.getAsString());
                                // Only a "message" equal to "success", ignoring case, yields the
                                // authorities; any other message publishes an empty array and logs
                                // the whole response.
                                if (responseJson.getString("message").equalsIgnoreCase("success")) {
                                    JSONArray authoritiesArray = responseJson.getJSONArray("tax_authorities");
                                    getTaxAuthorities().setValue(authoritiesArray);
                                } else {
                                    getTaxAuthorities().setValue(new JSONArray());
                                    ZennonixTracker.logThrowableWithMessage(new Throwable("loadTaxAuthorities-" + responseJson), "loadTaxAuthorities-" + responseJson);
                                }
                            } else {
                                getTaxAuthorities().setValue(new JSONArray());
                                ZennonixTracker.logThrowableWithMessage(new Throwable("loadTaxAuthorities-"), "loadTaxAuthorities");
                            }
                        } catch (Exception ex) {
                            ZennonixTracker.logThrowable(ex);
                            getTaxAuthorities().setValue(new JSONArray());
                        }
                    }
                });
            }

            @Override
            public void onError(ZennonixTracker error) {
                getTaxAuthorities().setValue(new JSONArray());
            }


        });
    }

    /**
     * Runs the local exemption read on a new plain thread; the result arrives later on
     * customerTaxExemptions.
     */
    public void startLoadCustomerTaxExemptions() {
        new Thread(this::loadCustomerTaxExemptions).start();
    }

    /**
     * Same pattern as above for the local tax list; the result arrives later on taxes.
     */
    public void startLoadTaxes() {
        new Thread(this::loadTaxes).start();
    }

    /**
     * Creates the Accounts record through CreateRecordUseCase, online only; a null or empty
     * payload is rejected at once with saving set to true.
     */
    public final void saveRecord(final JSONObject finalData) {
        if (finalData != null && finalData.length() > 0) {
            try {
                UseCaseHandler.getInstance(FSM.instance).execute(new CreateRecordUseCase(), new PayloadRequest.Builder().setEntityName("ACTION").setSortOrder(0).setDisplayText("ONLINE_ONLY").build(), new CreateRecordUseCase.CreateRecordRequestValues(finalData, "Accounts"), new UseCase.UseCaseCallback<CreateRecordUseCase.CreateRecordResponseValues>() {
                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        String errorBody = "";
                        try {
                            String message = errorResponse.message;
                            // A 500 response or a null message leaves errorBody empty, so nothing
                            // is parsed and only saving is set.
                            if (errorResponse.errorCode != 500 && message != null) {
                                errorBody = message;
                            }
                            if (!errorBody.isEmpty()) {
                                // A JSON error body is reduced to a code and data; LIMIT_EXCEEDED
                                // keeps the data object, INVALID_TAX keeps the data text, and any
                                // other code becomes errorMessage, e.g. {"code":"DUPLICATE_DATA"}
                                // sets errorMessage to "DUPLICATE_DATA".
                                JSONObject serverError = DataFormatter.parseServerError(new JSONObject(errorBody), "Accounts");
                                if (serverError.getString("code").equalsIgnoreCase("LIMIT_EXCEEDED")) {
                                    setLimitExceededError(serverError.getJSONObject("data"));
                                } else if (serverError.getString("code").equalsIgnoreCase("INVALID_TAX")) {
                                    setInvalidTaxMessage(serverError.getString("data"));
                                } else {
                                    setErrorMessage(serverError.getString("code"));
                                }
                                ZennonixTracker.logThrowable(new Exception(message));
                            }
                        } catch (Exception ex) {
                            ZennonixTracker.logThrowable(ex);
                        }
                        // A message that is not JSON makes the parse above throw, so here it is
                        // kept as errorMessage as is; JSON bodies are skipped because they were
                        // handled above.
                        if (!FormUtil.isStringNullOrEmpty(errorBody) && !errorBody.startsWith("{")) {
                            setErrorMessage(errorBody);
                        }
                        // Set last, after the error fields, so an observer that reacts to true can
                        // already read whichever error was stored.
                        getSaving().setValue(true);
                    }

                    @Override
                    public void onSuccess(CreateRecordUseCase.CreateRecordResponseValues responseValue) {
                        // The created record is stored before saving turns false, so observers can
                        // read getCreatedWorkOrder when they see success; a null response counts
                        // as a failure.
                        if (responseValue.getResponse() != null) {
                            setCreatedWorkOrder(responseValue.getResponse());
                            getSaving().setValue(false);
                        } else {
                            getSaving().setValue(true);
                        }
                    }
                });
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
                getSaving().setValue(true);
            }
        } else {
            ZennonixTracker.logThrowable(new Exception("final data null"));
            getSaving().setValue(true);
        }
    }

    /**
     * Loads the taxes for a country straight through the API service and Retrofit enqueue rather
     * than a use case; empty results give an empty map on newTaxes, errors give true on
     * taxLoadFailed.
     */
    public void loadNewTaxes(final String country) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(final String accessToken) {
                try {
                    ApiClient.getBaseService().getTaxes("Bearer " + accessToken, ZgidProvider.getZgid(), country).enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            if (response.body() != null) {
                                try {
                                    JSONObject taxResponse = new JSONObject(response.body().toString());
                                    // The body's "response" member is itself a JSON string; a
                                    // missing or empty one gives an empty map, not a failure.
                                    String responseString = taxResponse.optString("response", "");
                                    if (!responseString.isEmpty()) {
                                        JSONObject resObject = new JSONObject(responseString);
                                        JSONArray taxes = resObject.getJSONArray("taxes");
                                        // A missing "taxes" array throws here and ends in
                                        // taxLoadFailed, while an empty array publishes an empty
                                        // map.
                                        if (taxes.length() > 0) {
                                            ArrayList<Tax> arrayList = Tax.convertTaxes(taxes);
                                            // The map is keyed using the country from
                                            // FormUtil.getCountry on the application context, not
                                            // the country argument used for the request.
                                            String countryCode = FormUtil.getCountry(FSM.instance.getApplicationContext());
                                            final HashMap<String, String> taxMap = FormUtil.getNewTax(arrayList, countryCode);
                                            getNewTaxes().setValue(taxMap);
                                        } else {
                                            getNewTaxes().setValue(new HashMap<>());
                                        }
                                    } else {
                                        getNewTaxes().setValue(new HashMap<>());
                                    }
                                } catch (Exception ex) {
                                    ZennonixTracker.logThrowable(ex);
                                    getTaxLoadFailed().setValue(true);
                                }
                            } else {
                                getTaxLoadFailed().setValue(true);
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            ZennonixTracker.logMessage(t.toString());
                            getTaxLoadFailed().setValue(true);
                        }
                    });
                } catch (Exception ex) {
                    ZennonixTracker.logThrowable(ex);
                    getTaxLoadFailed().setValue(true);
                }
            }

            @Override
            public void onError(ZennonixTracker error) {
                ZennonixTracker.logMessage(error.toString());
                getTaxLoadFailed().setValue(true);
            }

        });
    }



    public void setCompanyData(JSONObject companyData) {
        this.companyData = companyData;
    }

    public void setCompanyId(String workOrderId) {
        this.companyId = workOrderId;
    }

    public void setCreatedWorkOrder(JSONObject createdWorkOrder) {
        this.createdWorkOrder = createdWorkOrder;
    }

    public void setDefaultTaxData(LinkedHashMap<String, String> dataMap) {
        this.defaultTaxData = dataMap;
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

    /**
     * Answers from the given list when it holds the tax, else asks the server; null or empty lists
     * go straight to fetchTaxAvailability.
     */
    public void findTax(ArrayList<Tax> taxArrayList, String taxId, TaxAvailabilityCallback<Tax> callback) {
        try {
            if (taxArrayList == null || taxArrayList.isEmpty()) {
                fetchTaxAvailability(taxId, callback);
                return;
            }

            for (int i = 0; i < taxArrayList.size(); i++) {
                Tax tax = taxArrayList.get(i);
                // Ids are compared ignoring case and the first match wins; a tax with a null id
                // throws, which the catch only logs, so the callback is then never called.
                if (tax.getId().equalsIgnoreCase(taxId)) {
                    callback.onTaxAvailable(true, tax);
                    return;
                }
            }
            fetchTaxAvailability(taxId, callback);
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }

    public void setFormData(JSONObject formData) {
        this.formData = formData;
    }

    /**
     * Copies a record's values into formData, turning lookup objects into the forms the server
     * accepts. Keys already in formData are overwritten, and a key that fails is logged and
     * skipped without stopping the others.
     */
    public void populateFormData(JSONObject jsonObject) {
        try {
            if (jsonObject != null && jsonObject.length() > 0) {
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    try {
                        String key = iterator.next();
                        Object value = jsonObject.get(key);
                        // Address values are copied untouched because buildWorkOrderPayload needs
                        // the whole address objects.
                        if (key.equals("Service_Address") || key.equals("Billing_Address")) {
                            getFormData().put(key, value);
                        } else if (value instanceof JSONObject || value.toString().contains("{") && !(value instanceof JSONArray)) {
                            final JSONObject object;
                            try {
                                object = new JSONObject(value.toString());
                            } catch (JSONException notJson) {
                                getFormData().put(key, value);
                                continue;
                            }
                            // A non-empty childFields object replaces the value and gets the
                            // parent's id unless it is "0", e.g.
                            // {"id":"5","childFields":{"Tax":"10"}} becomes {"Tax":"10","id":"5"}.
                            if (object.optJSONObject("childFields") != null && object.getJSONObject("childFields").length() > 0) {
                                final JSONObject childFields = new JSONObject(DataFormatter.getStringField(object, "childFields", "{}"));
                                final String id = DataFormatter.getStringField(object, "id", "0");
                                if (!id.equals("0")) {
                                    childFields.put("id", id);
                                }
                                getFormData().put(key, childFields);
                            } else if (object.has("id")) {
                                final String id = object.getString("id");
                                if (!id.equals("0")) {
                                    getFormData().put(key, id);
                                }
                            } else {
                                getFormData().put(key, object);
                            }
                        } else {
                            getFormData().put(key, value);
                        }
                    } catch (Exception ex) {
                        ZennonixTracker.logThrowable(ex);
                    }
                }
            }
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }

    public void setInvalidTaxMessage(String invalidTaxMessage) {
        this.invalidTaxMessage = invalidTaxMessage;
    }

    public void saveFormData() {
        final JSONObject payload = buildWorkOrderPayload(getFormData());
        new Handler(Looper.getMainLooper()).post(() -> postSaveRecord(payload));
    }

    public void setLimitExceededError(JSONObject limitExceededError) {
        this.limitExceededError = limitExceededError;
    }

    /**
     * Makes Currency read-only in the layout's edit mode once the company has a ZBilling_Id or its
     * Config says isWOCreated; the layout object is changed in place.
     */
    public void applyEditLayout(final JSONObject data, final JSONObject layoutJson) {
        try {
            final String zBillingId = DataFormatter.getStringField(data, "ZBilling_Id", "");
            final JSONObject config = data.optJSONObject("Config");
            // A missing Config object counts as not created, so only ZBilling_Id can lock the
            // field then.
            final boolean isWOCreated = config != null ? config.optBoolean("isWOCreated") : false;
            if (!zBillingId.isEmpty() || isWOCreated) {
                final ArrayList<String> list = new ArrayList<>();
                list.add("Currency");
                LineItemTaxUtil.setFieldsReadOnly(layoutJson, list, "edit");
            }
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }

    public void setLocalAddresses(HashMap<String, JSONObject> localAddresses) {
        this.localAddresses = localAddresses;
    }

    /**
     * Same as saveFormData but sends through submitRecord, and a failure while building or posting
     * is only logged, leaving saving unchanged.
     */
    public void submitFormData() {
        try {
            final JSONObject payload = buildWorkOrderPayload(getFormData());
            new Handler(Looper.getMainLooper()).post(() -> submitRecordOnMainThread(payload));
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }

    public void setLayoutPattern(final JSONObject layoutPattern) {
        this.layoutPattern = layoutPattern;
    }

    public SingleLiveEvent<JSONArray> getAddresses() {
        if (addresses == null) {
            addresses = new SingleLiveEvent<>();
        }
        return addresses;
    }

    /**
     * Creates the Accounts record by posting the payload straight to the API with a fresh token;
     * like saveRecord it fills the error fields and then sets saving.
     */
    public final void submitRecord(final JSONObject finalData) {
        if (finalData != null && finalData.length() > 0) {
            try {
                // The request is only sent from onTokenFetchComplete using the token it receives;
                // onTokenFetchStarted does nothing, and onTokenFetchFailed ends the save with
                // saving set to true and no error field set.
                com.zoho.accounts.zohoaccounts.k_2.a.a(FSM.instance).S(new IAMTokenCallback2() {
                    @Override
                    public void onTokenFetchComplete(IamToken iAMToken) {
                        // The payload is sent as its JSON text with a UTF-8 JSON media type.
                        RequestBody body = RequestBody.create(finalData.toString(), MediaType.parse("application/json; charset=utf-8"));
                        ApiClient.getBaseService().createRecords("Accounts", "Bearer " + iAMToken.getToken(), ZgidProvider.getZgid(), body).enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                                try {
                                    JsonObject data = response.body();
                                    if (data != null) {
                                        JsonArray dataArray = data.getAsJsonArray("data");
                                        // Success means the first element of "data" has code
                                        // "SUCCESS", ignoring case; any other code, or an empty
                                        // "data" array, is logged and treated as a failed save.
                                        if (!dataArray.isEmpty()) {
                                            JsonObject dataElement = (JsonObject) dataArray.get(0);
                                            JsonElement response_code = dataElement.get("code");
                                            if (response_code != null && response_code.getAsString().equalsIgnoreCase("SUCCESS")) {
                                                getSaving().setValue(false);
                                            } else {
                                                ZennonixTracker.logThrowable(new Exception(data + " Error code"));
                                                getSaving().setValue(true);
                                            }
                                        } else {
                                            ZennonixTracker.logThrowable(new Exception(data + " Error code"));
                                            getSaving().setValue(true);
                                        }
                                    } else {
                                        // A null body with an error body is parsed for
                                        // LIMIT_EXCEEDED, INVALID_TAX or another code the same way
                                        // as in saveRecord; a null body with no error body just
                                        // sets saving to true.
                                        if (response.errorBody() != null) {
                                            String errorResponse = response.errorBody().string();
                                            JSONObject serverError = DataFormatter.parseServerError(new JSONObject(errorResponse), "Accounts");
                                            if (serverError.getString("code").equalsIgnoreCase("LIMIT_EXCEEDED")) {
                                                setLimitExceededError(serverError.getJSONObject("data"));
                                            } else if (serverError.getString("code").equalsIgnoreCase("INVALID_TAX")) {
                                                setInvalidTaxMessage(serverError.getString("data"));
                                            } else {
                                                setErrorMessage(serverError.getString("code"));
                                            }
                                            ZennonixTracker.logThrowable(new Exception(response.errorBody().toString()));
                                        }
                                        // Reached for every null body, so saving turns true even
                                        // when no error field could be set.
                                        getSaving().setValue(true);
                                    }
                                } catch (Exception e) {
                                    ZennonixTracker.logThrowable(e);
                                    getSaving().setValue(true);
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                                ZennonixTracker.logThrowable(t);
                                getSaving().setValue(true);
                            }
                        });
                    }

                    @Override
                    public void onTokenFetchStarted() {

                    }

                    @Override
                    public void onTokenFetchFailed(ErrorCode error) {
                        getSaving().setValue(true);
                    }
                });
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
                getSaving().setValue(true);
            }
        } else {
            ZennonixTracker.logThrowable(new Exception("final data null"));
            getSaving().setValue(true);
        }
    }

    public JSONObject getCompanyData() {
        if (companyData == null) {
            companyData = new JSONObject();
        }
        return companyData;
    }

    public MutableLiveData<Boolean> getSaving() {
        if (saving == null) {
            saving = new MutableLiveData<>();
        }
        return saving;
    }

    public String getCompanyId() {
        return companyId;
    }

    /**
     * Turns the form values into {"data":[record]} for the Accounts create call, editing the given
     * object in place. In edit mode each address becomes its id, while in create mode new
     * addresses are nested and tied to the new company. On any exception it logs and returns the
     * payload built so far, which may be empty and is then rejected by both save paths.
     */
    public final JSONObject buildWorkOrderPayload(final JSONObject title) {
        final JSONObject payload = new JSONObject();
        try {
            final JSONArray array = new JSONArray();
            // getEdit is unboxed here, so setEdit must be called first; with a null value this
            // throws and the method returns an empty payload.
            if (getEdit()) {
                title.put("id", getCompanyId());
            } else {
                title.remove("id");
            }

            final JSONObject serviceAddress = title.optJSONObject("Service_Address");
            final JSONObject billingAddress = title.optJSONObject("Billing_Address");
            // A new billing address equal to the service address is not sent twice, but only in
            // create mode and only when the billing address is not an existing server address.
            final boolean isAddressSame = !getEdit() && !FormUtil.isExistingServerAddress(billingAddress) && FormUtil.isSimilarAddress(serviceAddress, billingAddress);
            boolean serviceAddressCreated = false;
            if (serviceAddress != null) {
                if (!getEdit()) {
                    // An existing server address is sent as its id; a new one is copied without
                    // its id and its Company is set to the "{$UID:address_lkup}" placeholder, e.g.
                    // a new service address {"Street":"Main St"} becomes {"Street":"Main
                    // St","Company":"{$UID:address_lkup}"}.
                    if (FormUtil.isExistingServerAddress(serviceAddress)) {
                        title.put("Service_Address", serviceAddress.getString("id"));
                    } else {
                        final JSONObject serviceCopy = BillingViewModel.normalizeRecord(serviceAddress);
                        serviceCopy.remove("id");
                        serviceCopy.put("Company", "{$UID:address_lkup}");
                        title.put("Service_Address", serviceCopy);
                        serviceAddressCreated = true;
                    }
                } else {
                    // In edit mode both addresses are always sent as ids, so getString throws when
                    // an address object has no "id".
                    title.put("Service_Address", serviceAddress.getString("id"));
                }
            }
            // Addresses created inline point to the new company through its $UID.
            boolean shouldAddUID = serviceAddressCreated;
            if (billingAddress != null) {
                if (!getEdit()) {
                    if (isAddressSame) {
                        // Points the billing address at the service address entry of the same
                        // request instead of sending a second copy.
                        title.put("Billing_Address", "$SUBLOOKUP_Service_Address");
                    } else {
                        if (!FormUtil.isExistingServerAddress(billingAddress)) {
                            final JSONObject billingCopy = BillingViewModel.normalizeRecord(billingAddress);
                            billingCopy.remove("id");
                            billingCopy.put("Company", "{$UID:address_lkup}");
                            title.put("Billing_Address", billingCopy);
                            shouldAddUID = true;
                        } else {
                            title.put("Billing_Address", billingAddress.getString("id"));
                        }
                    }
                } else {
                    title.put("Billing_Address", billingAddress.getString("id"));
                }
            }
            // The record gets "$UID":"address_lkup" only when at least one address was created
            // inline, which is what the "{$UID:address_lkup}" placeholders refer to; an existing
            // or $SUBLOOKUP billing address alone adds no $UID.
            if (!getEdit() && shouldAddUID) {
                title.put("$UID", "address_lkup");
            }
            array.put(title);
            payload.put("data", array);
            return payload;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return payload;
    }

    /**
     * Lazily creates the one-shot event used by loadAccountData.
     */
    public MutableLiveData<JSONObject> getAccountData() {
        if (accountData == null) {
            accountData = new SingleLiveEvent<>();
        }
        return accountData;
    }

    public JSONObject getCreatedWorkOrder() {
        return createdWorkOrder;
    }

    public LinkedHashMap<String, String> getDefaultTaxData() {
        return defaultTaxData;
    }

    public Boolean getEdit() {
        return edit;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public FieldsForm getFieldsForm() {
        return fieldsForm;
    }

    /**
     * Creates an empty object on first use; populateFormData and buildWorkOrderPayload both work
     * on this same instance.
     */
    public JSONObject getFormData() {
        if (formData == null) {
            formData = new JSONObject();
        }
        return formData;
    }

    public String getInvalidTaxMessage() {
        return invalidTaxMessage;
    }

    public JSONObject getLimitExceededError() {
        return limitExceededError;
    }
}
