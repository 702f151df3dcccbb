/*
 * Backs a contact create or edit form. It loads the layout, the stored contact, its addresses,
 * cached and server taxes, tax authorities and customer tax exemptions, and publishes each result
 * through lazily created LiveData. Failures mostly publish an empty value or a true failure flag,
 * so observers always hear back. To save, putRecordFields copies a fetched record into formData,
 * buildPayload rewrites it into a {"data":[...]} request, and saveRecord or uploadContact sends it
 * on the main thread, reporting through getSavingLiveData, where false means saved and true means
 * failed, with details left in errorMsg, invalidTaxMsg or limitExceedError. The edit flag and
 * contactId must be set before building payloads or loading the contact and its addresses.
 */
package app.contact;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.example.dynamicfields.FieldsForm;
import com.example.dynamicfields.callbacks.TaxAvailabilityCallback;
import com.example.dynamicfields.pojo.Tax;
import com.example.dynamicfields.utils.FormUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonElement;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.entity.Company;
import com.zoho.platform.fsm.usecase.CreateRecordUseCase;
import com.zoho.platform.fsm.usecase.LayoutUseCase;
import com.zoho.platform.fsm.usecase.LoadTaxUseCase;
import com.zoho.platform.fsm.usecase.ModuleDataUseCase;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;

import app.billing.BillingViewModel;
import app.billing.LineItemTaxUtil;

import app.notes.ApplicationUtil;
import app.notes.DataFormatter;
import app.notes.ZgidProvider;

import app.datastore.LocalDataSourceImpl;
import app.remote.ApiClient;
import app.analytics3.ZennonixTracker;
import app.notes.SingleLiveEvent;
import app.callback.ResultCallback;
import app.fetch.FetchRecordUseCase;
import app.fetch.RelatedListUseCase;
import app.model.ErrorCode;
import app.model.IAMTokenCallback2;
import app.model.IamToken;
import request.FlagRequest;
import request.PayloadRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds state for creating or editing a contact. Results reach observers through the SingleLiveEvent and
 * MutableLiveData fields, which are created on first access by their getters.
 */
public class ContactFormViewModel extends ViewModel {
    public SingleLiveEvent<JSONObject> layoutLiveData;
    public SingleLiveEvent<Boolean> layoutFailedLiveData;
    /**
     * Written only through setLayoutPattern; loadLayoutPattern publishes its result on
     * getLayoutLiveData and does not store it here.
     */
    public JSONObject layoutPattern;
    public SingleLiveEvent<JSONObject> contactDataLiveData;
    /**
     * Boxed flag read through getEdit(); buildPayload unboxes it, so it must be set before any
     * payload is built.
     */
    public Boolean edit;
    public String errorMsg;
    /**
     * Filled in by fetchLinkedRecord under caller-chosen keys; getContactData creates it empty on
     * first use.
     */
    public JSONObject contactData;
    public String contactId;
    public HashMap<String,JSONObject> localAddresses;
    public SingleLiveEvent<JSONArray> taxAuthoritiesLiveData;
    public SingleLiveEvent<JSONArray> taxExemptionsLiveData;
    public SingleLiveEvent<ArrayList<Tax>> taxesLiveData;
    public SingleLiveEvent<HashMap<String, String>> taxesMapLiveData;
    public SingleLiveEvent<Boolean> taxLoadFailedLiveData;
    /**
     * Optional; linkAccountToContact skips the form update while this is null.
     */
    public FieldsForm fieldsForm;
    public LinkedHashMap<String, String> defaultTaxData;
    /**
     * Carries the outcome of saveRecord and uploadContact: false after a confirmed save, true on
     * every failure path, including empty input and token failure.
     */
    public MutableLiveData<Boolean> savingLiveData;
    /**
     * createdWo is set only from a successful saveRecord response; formData is the working map
     * that buildPayload edits in place.
     */
    public JSONObject formData,createdWo;
    /**
     * Set from the "data" value of an INVALID_TAX server error.
     */
    public String invalidTaxMsg;
    /**
     * Set from the "data" object of a LIMIT_EXCEEDED server error.
     */
    public JSONObject limitExceedError;
    public MutableLiveData<JSONObject> recordLiveData;
    public SingleLiveEvent<JSONArray> addressesLiveData;
    public int selectedIndex = -1;

    /**
     * Runs from the main-looper post in saveFormData. saveRecord calls setValue directly on its
     * failure paths, and setValue must run on the main thread.
     */
    private void saveOnMainThread(JSONObject recordData) {
        saveRecord(recordData);
    }

    /**
     * Main-thread entry point posted by uploadFormData, for the same reason as saveOnMainThread.
     */
    private void uploadOnMainThread(JSONObject recordData) {
        uploadContact(recordData);
    }

    /**
     * Uses setValue, so it must run on the main thread; loadTaxExemptions reaches it through a
     * main-looper post.
     */
    private void postTaxExemptions(JSONArray customerTaxExemptions) {
        getTaxExemptionsLiveData().setValue(customerTaxExemptions);
    }

    /**
     * Runs on the worker thread started by loadTaxExemptionsAsync. It keeps only cached exemptions
     * whose tax_type is "customer". For entries with types "customer", "item" and "customer", two
     * are published. An entry that fails to read is logged and skipped, and the rest still go
     * through.
     */
    private void loadTaxExemptions() {
        JSONArray taxList = LocalDataSourceImpl.INSTANCE.getTaxExemptions();
        JSONArray customerTaxExemptions = new JSONArray();
        for (int i = 0; i < taxList.length(); i++) {
            try {
                JSONObject taxObject = taxList.getJSONObject(i);
                String taxType = taxObject.optString("tax_type");
                if (!taxType.isEmpty() && taxType.equals("customer")) {
                    customerTaxExemptions.put(taxObject);
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
        // The filtered list is built off the main thread, and LiveData.setValue needs the main
        // thread, so delivery is posted to the main looper.
        Runnable r = () -> postTaxExemptions(customerTaxExemptions);
        new Handler(Looper.getMainLooper()).post(r);
    }

    private void postTaxes(ArrayList<Tax> taxList) {
        getTaxesLiveData().setValue(taxList);
    }

    /**
     * Reads the cached tax list on the worker thread from loadCachedTaxesAsync, then hands it to
     * the main looper for setValue.
     */
    private void loadCachedTaxes() {
        ArrayList<Tax> taxList = LocalDataSourceImpl.INSTANCE.getTaxes();
        Runnable r = () -> postTaxes(taxList);
        new Handler(Looper.getMainLooper()).post(r);
    }


    /**
     * Online-only lookup of one tax by id, used when checkTaxAvailability misses. The callback
     * gets (true, tax) on a non-null result, and (false, null) on a null tax or an error.
     */
    private void fetchTaxById(String taxId, TaxAvailabilityCallback<Tax> callback) {
        UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(FSM.Companion.getInstance());
        FlagRequest flagRequest = new FlagRequest.FlagBuilder()
                .setEntityName("FETCH")
                .setOfflineSync(false)
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY").build();

        LoadTaxUseCase loadTaxUseCase = new LoadTaxUseCase();
        LoadTaxUseCase.TaxRequestValues requestValues = new LoadTaxUseCase.TaxRequestValues(taxId);

        useCaseExecutor.execute(loadTaxUseCase,  flagRequest, requestValues, new UseCase.UseCaseCallback<LoadTaxUseCase.TaxResponseValues>() {
            @Override
            public void onSuccess(LoadTaxUseCase.TaxResponseValues responseValue) {
                Tax fetchedTax = responseValue.getTax();
                if (fetchedTax != null) {
                    // The callback runs before the cache update. The update is posted to the main
                    // looper, so callers must not expect the tax to be in getTaxesLiveData() yet.
                    callback.onTaxAvailable(true, fetchedTax);
                    // Update cache on the main looper
                    new Handler(Looper.getMainLooper()).post(() -> updateTaxCache(fetchedTax));
                } else {
                    callback.onTaxAvailable(false, null);
                }
            }

            @Override
            public void onError(ZennonixTracker errorResponse) {
                callback.onTaxAvailable(false, null);
            }
            // getValue() returns the list instance the LiveData already holds, or null if taxes
            // were never loaded. The list is republished only when Tax.getUpdatedList returns
            // true, so observers are not notified for an unchanged cache.
            private void updateTaxCache(Tax newTax) {
                ArrayList<Tax> currentCache = getTaxesLiveData().getValue();
                if (Tax.getUpdatedList(currentCache, newTax)) {
                    getTaxesLiveData().postValue(currentCache);
                }
            }
        });
    }



    public HashMap<String, JSONObject> getLocalAddresses() {
        if (localAddresses == null) {
            localAddresses = new HashMap<>();
        }
        return localAddresses;
    }

    public SingleLiveEvent<JSONObject> getLayoutLiveData() {
        if (layoutLiveData == null) {
            layoutLiveData = new SingleLiveEvent<>();
        }
        return layoutLiveData;
    }

    public SingleLiveEvent<Boolean> getLayoutFailedLiveData() {
        if (layoutFailedLiveData == null) {
            layoutFailedLiveData = new SingleLiveEvent<>();
        }
        return layoutFailedLiveData;
    }

    public SingleLiveEvent<JSONObject> getContactDataLiveData() {
        if (contactDataLiveData == null) {
            contactDataLiveData = new SingleLiveEvent<>();
        }
        return contactDataLiveData;
    }

    public SingleLiveEvent<JSONArray> getTaxAuthoritiesLiveData() {
        if (taxAuthoritiesLiveData == null) {
            taxAuthoritiesLiveData = new SingleLiveEvent<>();
        }
        return taxAuthoritiesLiveData;
    }

    public SingleLiveEvent<JSONArray> getTaxExemptionsLiveData() {
        if (taxExemptionsLiveData == null) {
            taxExemptionsLiveData = new SingleLiveEvent<>();
        }
        return taxExemptionsLiveData;
    }

    public SingleLiveEvent<ArrayList<Tax>> getTaxesLiveData() {
        if (taxesLiveData == null) {
            taxesLiveData = new SingleLiveEvent<>();
        }
        return taxesLiveData;
    }

    public SingleLiveEvent<HashMap<String, String>> getTaxesMapLiveData() {
        if (taxesMapLiveData == null) {
            taxesMapLiveData = new SingleLiveEvent<>();
        }
        return taxesMapLiveData;
    }

    public SingleLiveEvent<Boolean> getTaxLoadFailedLiveData() {
        if (taxLoadFailedLiveData == null) {
            taxLoadFailedLiveData = new SingleLiveEvent<>();
        }
        return taxLoadFailedLiveData;
    }

    public JSONObject getLayoutPattern() {
        return layoutPattern;
    }

    /**
     * Loads the Addresses related list for the contact in getContactId(). An empty or missing
     * result and an error are all published as an empty JSONArray, so observers get exactly one
     * value per call and treat an empty array as no addresses.
     */
    public void loadAddresses() {
        UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(FSM.Companion.getInstance());

        FlagRequest flagRequest = new FlagRequest.FlagBuilder()
                .setEntityName("FETCH")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY").build();

        RelatedListUseCase relatedListUseCase= new RelatedListUseCase();

        RelatedListUseCase.RelatedListRequest requestValues = new RelatedListUseCase.RelatedListRequest(getContactId(),
                "Contacts","Addresses",false);

        useCaseExecutor.execute(relatedListUseCase, flagRequest, requestValues, new UseCase.UseCaseCallback<RelatedListUseCase.RelatedListResult>() {
            @Override
            public void onSuccess(RelatedListUseCase.RelatedListResult responseValue) {
                if (responseValue.getJsonArray() != null && responseValue.getJsonArray().length() > 0) {
                    getAddressesLiveData().setValue(responseValue.getJsonArray());
                    return;
                }

                getAddressesLiveData().setValue(new JSONArray());
            }

            @Override
            public void onError(ZennonixTracker errorResponse) {
                getAddressesLiveData().setValue(new JSONArray());
            }
        });
    }

    /**
     * Fetches an Accounts record and attaches it to the form's Contacts___Company field. The
     * linked object carries id, plus name and account_name both filled from the record's
     * account_name, defaulting to "". If the fetch fails or returns no data, or no FieldsForm is
     * set, nothing changes and nothing is published.
     */
    public void linkAccountToContact(String accountId) {
        UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(FSM.Companion.getInstance());

        FlagRequest flagRequest = new FlagRequest.FlagBuilder()
                .setEntityName("FETCH")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY").build();

        FetchRecordUseCase fetchRecordUseCase= new FetchRecordUseCase();

        FetchRecordUseCase.RequestValues requestValues = new FetchRecordUseCase.RequestValues(accountId, "Accounts");

        useCaseExecutor.execute(fetchRecordUseCase, flagRequest, requestValues, new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
            @Override
            public void onSuccess(FetchRecordUseCase.ResponseValues responseValue) {
                try{
                    if(responseValue.getData()!=null){
                        JSONObject account=new JSONObject();
                        account.put("id",accountId);
                        account.put("name", DataFormatter.getStringField(responseValue.getData(), Company.account_name,""));
                        account.put(Company.account_name,DataFormatter.getStringField(responseValue.getData(), Company.account_name,""));
                        if(getFieldsForm()!=null) {
                            JSONObject companyField = getFieldsForm().getFieldJson("Contacts___Company");
                            getFieldsForm().setLinkedRecord(companyField, account, "Accounts");
                        }
                    }
                }catch (Exception e){
                    ZennonixTracker.logThrowable(e);
                }
            }

            @Override
            public void onError(ZennonixTracker errorResponse) {
            }
        });
    }

    /**
     * Fetches the contact in getContactId() and publishes it on getRecordLiveData(). An empty
     * JSONObject is published for a missing record, a failed fetch, or an exception while starting
     * or handling the request, so observers should treat an empty object as not loaded.
     */
    public void loadContact() {
        try{

            UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(FSM.Companion.getInstance());

            FlagRequest flagRequest = new FlagRequest.FlagBuilder()
                    .setEntityName("FETCH")
                    .setSortOrder(0)
                    .setDisplayText("ONLINE_ONLY").build();

            FetchRecordUseCase fetchRecordUseCase= new FetchRecordUseCase();

            FetchRecordUseCase.RequestValues requestValues = new FetchRecordUseCase.RequestValues(getContactId(),
                    "Contacts");

            useCaseExecutor.execute(fetchRecordUseCase, flagRequest, requestValues, new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                @Override
                public void onSuccess(FetchRecordUseCase.ResponseValues responseValue) {
                    try{
                        if(responseValue.getData()!=null){
                            getRecordLiveData().setValue(responseValue.getData());
                            return;
                        }
                        getRecordLiveData().setValue(new JSONObject());
                    }catch (Exception e){
                        ZennonixTracker.logThrowable(e);
                        getRecordLiveData().setValue(new JSONObject());
                    }
                }

                @Override
                public void onError(ZennonixTracker errorResponse) {
                    getRecordLiveData().setValue(new JSONObject());
                }
            });
        }catch (Exception e){
            ZennonixTracker.logThrowable(e);
            getRecordLiveData().setValue(new JSONObject());
        }
    }


    /**
     * Runs in two steps: an access token is fetched first, then the layout request is built with
     * it and run through LayoutUseCase with an OFFLINE_FIRST flag. Sync data goes to
     * getLayoutLiveData(). A missing result, a use-case error or a token failure each set
     * getLayoutFailedLiveData() to true.
     */
    public void loadLayoutPattern() {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String contactLayout = "Fsm_Standard";
                String fields = "";
                String moduleName = "Contacts";
                // The Retrofit call is only built here; it is handed to LayoutUseCase inside the
                // request values rather than enqueued directly.
                Call<JsonObject> call = ApiClient.getBaseService().getLayouts("Bearer " + result,
                        ZgidProvider.getZgid(),
                        moduleName,
                        fields,
                        contactLayout,
                        true);

                UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(FSM.Companion.getInstance());

                FlagRequest flagRequest = new FlagRequest.FlagBuilder()
                        .setEntityName("FETCH")
                        .setOfflineSync(false)
                        .setSortOrder(0)
                        .setDisplayText("OFFLINE_FIRST").build();

                LayoutUseCase layoutUseCase= new LayoutUseCase();

                LayoutUseCase.LayoutRequest requestValues = new LayoutUseCase.LayoutRequest("Contact layout pattern", call);

                useCaseExecutor.execute(layoutUseCase, flagRequest, requestValues, new UseCase.UseCaseCallback<LayoutUseCase.LayoutResponse>() {
                    @Override
                    public void onSuccess(LayoutUseCase.LayoutResponse responseValue) {
                        if (responseValue.getSyncData() != null) {
                            getLayoutLiveData().setValue(responseValue.getSyncData());
                        } else {
                            getLayoutFailedLiveData().setValue(true);
                        }
                    }

                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        getLayoutFailedLiveData().setValue(true);
                    }
                });
            }

            @Override
            public void onError(ZennonixTracker error) {
                getLayoutFailedLiveData().setValue(true);
            }
        });
    }


    /**
     * Fetches the record of module type whose id is in linkedRecord, labels it with linkedRecord's
     * "label" or else "name" (or ""), and marks it "server": true. It is stored under nestedKey in
     * object when given, otherwise in jsonObjectSrc, and that holder goes under recordValueKey in
     * contactData, with the fetched record also under detailsKey. On a fetch error, the existing
     * nested and details objects, or new empty ones, get only "server": true.
     */
    public void fetchLinkedRecord(JSONObject linkedRecord, String type,String recordValueKey,JSONObject jsonObjectSrc,String nestedKey,String detailsKey, JSONObject object,ResultCallback<JSONObject> callback) {
        try{
            UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(FSM.Companion.getInstance());

            FlagRequest flagRequest = new FlagRequest.FlagBuilder()
                    .setEntityName("FETCH")
                    .setSortOrder(0)
                    .setDisplayText("ONLINE_ONLY").build();

            FetchRecordUseCase fetchRecordUseCase= new FetchRecordUseCase();

            // An id-less linkedRecord gives optString's "" as the id to fetch.
            FetchRecordUseCase.RequestValues requestValues = new FetchRecordUseCase.RequestValues(linkedRecord.optString("id"), type);


            useCaseExecutor.execute(fetchRecordUseCase, flagRequest, requestValues, new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                @Override
                public void onSuccess(FetchRecordUseCase.ResponseValues responseValue) {
                    try{
                        if(responseValue.getData()!=null){
                            String name="";
                            if(linkedRecord.has("label")){
                                name=linkedRecord.getString("label");
                            }else if(linkedRecord.has("name")){
                                name=linkedRecord.getString("name");
                            }
                            // For linkedRecord {"id":"5","name":"North Site"} with no "label", the
                            // fetched data gets label "North Site".
                            responseValue.getData().put("label",name);
                            responseValue.getData().put("server",true);
                            if(object==null) {
                                jsonObjectSrc.put(nestedKey, responseValue.getData());
                                getContactData().put(recordValueKey, jsonObjectSrc);
                            }else{
                                object.put(nestedKey, responseValue.getData());
                                getContactData().put(recordValueKey, object);
                            }
                            getContactData().put(detailsKey, responseValue.getData());

                        }
                    }catch (Exception e){
                        ZennonixTracker.logThrowable(e);
                    }
                    // Called after the try block, so the callback still fires when a put above
                    // throws, always with jsonObjectSrc as its argument.
                    callback.onSuccess(jsonObjectSrc);
                }

                @Override
                public void onError(ZennonixTracker errorResponse) {
                    try{
                        if(object==null) {
                            JSONObject jsonObject=jsonObjectSrc.optJSONObject(nestedKey);
                            if(jsonObject!=null){
                                jsonObject.put("server", true);
                            }else{
                                jsonObject=new JSONObject();
                                jsonObject.put("server", true);
                            }
                            jsonObjectSrc.put(nestedKey, jsonObject);
                            getContactData().put(recordValueKey, jsonObjectSrc);
                        }else{
                            JSONObject jsonObject=object.optJSONObject(nestedKey);
                            if(jsonObject!=null){
                                jsonObject.put("server", true);
                            }else{
                                jsonObject=new JSONObject();
                                jsonObject.put("server", true);
                            }
                            object.put(nestedKey, jsonObject);
                            getContactData().put(recordValueKey, object);
                        }
                        JSONObject jsonObject=getContactData().optJSONObject(detailsKey);
                        if(jsonObject!=null){
                            jsonObject.put("server", true);
                        }else{
                            jsonObject=new JSONObject();
                            jsonObject.put("server", true);
                        }
                        getContactData().put(detailsKey, jsonObject);
                    }catch (Exception e){
                        ZennonixTracker.logThrowable(e);
                    }
                    // The error path also reports through onSuccess, so callers cannot tell a
                    // fetch failure from success by the callback alone.
                    callback.onSuccess(jsonObjectSrc);
                }
            });
        }catch (Exception e){
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * After an access token is fetched, requests tax authorities through ModuleDataUseCase, online
     * only. Only a response whose inner message equals "success", ignoring case, publishes its
     * tax_authorities array. Every other outcome publishes an empty JSONArray, including token
     * failure, a null body, a parse error or a use-case error.
     */
    public void loadTaxAuthorities() {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Call<JsonObject> call = ApiClient.getBaseService().getTaxAuthorities("Bearer " + result,
                        ZgidProvider.getZgid(), "pforgauth___zbooks.get_tax_authorities");

                UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(FSM.Companion.getInstance());

                FlagRequest flagRequest = new FlagRequest.FlagBuilder()
                        .setEntityName("FETCH")
                        .setOfflineSync(false)
                        .setSortOrder(0)
                        .setDisplayText("ONLINE_ONLY").build();

                ModuleDataUseCase moduleDataUseCase= new ModuleDataUseCase();

                ModuleDataUseCase.ModuleDataRequest requestValues = new ModuleDataUseCase.ModuleDataRequest(call);

                useCaseExecutor.execute(moduleDataUseCase, flagRequest, requestValues, new UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse>() {
                    @Override
                    public void onSuccess(ModuleDataUseCase.ModuleDataResponse responseValue) {
                        JsonObject jsonElement = responseValue.getContact();
                        try {
                            if (jsonElement != null) {
                                JsonElement jsonResponse = jsonElement.get("response");
                                // The "response" member holds JSON as a string, so it is read with
                                // Gson and parsed again with org.json. A missing member makes
                                // getAsString throw, which the catch below turns into an empty
                                // array.
                                JSONObject jsonObject = new JSONObject(jsonResponse.getAsString());
                                if (jsonObject.getString("message").equalsIgnoreCase("success")) {
                                    JSONArray taxAuthoritiesList = jsonObject.getJSONArray("tax_authorities");
                                    getTaxAuthoritiesLiveData().setValue(taxAuthoritiesList);
                                } else {
                                    getTaxAuthoritiesLiveData().setValue(new JSONArray());
                                    ZennonixTracker.logThrowableWithMessage(new Throwable("loadTaxExemption-" + jsonObject),
                                            "loadTaxExemption-" + jsonObject);
                                }
                            } else {
                                getTaxAuthoritiesLiveData().setValue(new JSONArray());
                                ZennonixTracker.logThrowableWithMessage(new Throwable("loadTaxExemption-" + jsonElement),
                                        "loadTaxExemption");
                            }
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                            getTaxAuthoritiesLiveData().setValue(new JSONArray());
                        }
                    }

                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        getTaxAuthoritiesLiveData().setValue(new JSONArray());
                    }
                });
            }

            @Override
            public void onError(ZennonixTracker error) {
                getTaxAuthoritiesLiveData().setValue(new JSONArray());
            }
        });
    }


    /**
     * A plain thread keeps the local-cache read off the main thread; the result returns through a
     * main-looper post.
     */
    public void loadTaxExemptionsAsync() {
        new Thread(this::loadTaxExemptions).start();
    }

    public void loadCachedTaxesAsync() {
        new Thread(this::loadCachedTaxes).start();
    }

    /**
     * Sends a create request for Contacts through CreateRecordUseCase and must be called on the
     * main thread, since its failure paths call setValue directly. A null or empty payload, which
     * buildPayload returns when it fails early, is logged and reported as a failure at once. A
     * non-null response is kept in createdWo and reported as a successful save.
     */
    public final void saveRecord(JSONObject json) {
        if (json != null && json.length() > 0) {
            try {
                UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(FSM.Companion.getInstance());

                PayloadRequest createRecordRequest = new PayloadRequest.Builder()
                        .setEntityName("ACTION")
                        .setSortOrder(0)
                        .setDisplayText("ONLINE_ONLY")
                        .build();

                CreateRecordUseCase createRecordUseCase = new CreateRecordUseCase();

                CreateRecordUseCase.CreateRecordRequestValues requestValues =
                        new CreateRecordUseCase.CreateRecordRequestValues(json,"Contacts");

                useCaseExecutor.execute(createRecordUseCase, createRecordRequest, requestValues, new UseCase.UseCaseCallback<CreateRecordUseCase.CreateRecordResponseValues>() {
                    @Override
                    public void onSuccess(CreateRecordUseCase.CreateRecordResponseValues responseValue) {
                        if (responseValue.getResponse() != null) {
                            setCreatedWo(responseValue.getResponse());
                            getSavingLiveData().setValue(false);
                        } else {
                            getSavingLiveData().setValue(true);
                        }
                    }

                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        String errorMsg = "";
                        try {
                            String responseBody = errorResponse.message;
                            // A 500 response or a null message leaves errorMsg empty, so no detail
                            // is stored and only the failure flag is set.
                            if (errorResponse.errorCode != 500 && responseBody != null) {
                                errorMsg = responseBody;
                            }

                            if (!errorMsg.isEmpty()) {
                                // Parsed error bodies are sorted by code after
                                // DataFormatter.parseServerError: LIMIT_EXCEEDED fills
                                // limitExceedError from its "data" object, INVALID_TAX fills
                                // invalidTaxMsg from its "data" string, and any other code becomes
                                // errorMsg.
                                JSONObject errorObject = new JSONObject(errorMsg);
                                errorObject = DataFormatter.parseServerError(errorObject, "Contacts");
                                if (errorObject.getString("code").equalsIgnoreCase("LIMIT_EXCEEDED")) {
                                    setLimitExceedError(errorObject.getJSONObject("data"));
                                } else if (errorObject.getString("code").equalsIgnoreCase("INVALID_TAX")) {
                                    setInvalidTaxMsg(errorObject.getString("data"));
                                }else{
                                    setErrorMsg(errorObject.getString("code"));
                                }
                                Exception ex = new Exception(responseBody);
                                ZennonixTracker.logThrowable(ex);
                            }
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                        }
                        // Handles bodies that are not JSON object text. For a message "Timeout",
                        // the JSONObject constructor above throws and is logged, and this line
                        // then stores "Timeout" as errorMsg. JSON bodies starting with "{" were
                        // handled above.
                        if(!FormUtil.isStringNullOrEmpty(errorMsg) && !errorMsg.startsWith("{")){
                            setErrorMsg(errorMsg);
                        }
                        // Every error path ends with the failure flag, whether or not detail was
                        // extracted.
                        getSavingLiveData().setValue(true);
                    }
                });
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
                getSavingLiveData().setValue(true);
            }
        } else {
            Exception ex = new Exception("final data null");
            ZennonixTracker.logThrowable(ex);
            getSavingLiveData().setValue(true);
        }
    }


    /**
     * Requests the contact's tax data for zContactId directly through Retrofit after fetching a
     * token. Retrofit delivers Android callbacks on the main thread, so setValue is valid in them.
     * A non-empty "taxes" array is converted and keyed for the device country through
     * FormUtil.getNewTax. An empty array or an empty "response" publishes an empty map. A null
     * body, parse error, network failure or token failure sets getTaxLoadFailedLiveData() instead.
     */
    public void loadTaxes(String zContactId) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    ApiClient.getBaseService()
                            .getBooksContact(zContactId, "Bearer " + result, ZgidProvider.getZgid())
                            .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            if (response.body() != null) {
                                try {
                                    String jsonStr = response.body().toString();
                                    JSONObject jsonObject = new JSONObject(jsonStr);
                                    // "response" holds JSON text, so it is parsed a second time; a
                                    // missing "taxes" key makes getJSONArray throw and ends in the
                                    // failure flag.
                                    String responseStr = jsonObject.optString("response", "");
                                    if (!responseStr.isEmpty()) {
                                        JSONObject responseObject = new JSONObject(responseStr);
                                        JSONArray taxesList = responseObject.getJSONArray("taxes");
                                        if (taxesList.length() > 0) {
                                            String country = FormUtil.getCountry(FSM.Companion.getInstance().getApplicationContext());
                                            HashMap<String, String> taxHashMap = FormUtil.getNewTax(Tax.convertTaxes(taxesList), country);
                                            getTaxesMapLiveData().setValue(taxHashMap);
                                        } else {
                                            getTaxesMapLiveData().setValue(new HashMap<>());
                                        }
                                    } else {
                                        getTaxesMapLiveData().setValue(new HashMap<>());
                                    }
                                } catch (Exception e) {
                                    ZennonixTracker.logThrowable(e);
                                    getTaxLoadFailedLiveData().setValue(true);
                                }
                            } else {
                                getTaxLoadFailedLiveData().setValue(true);
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            ZennonixTracker.logMessage(t.toString());
                            getTaxLoadFailedLiveData().setValue(true);
                        }
                    });

                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                    getTaxLoadFailedLiveData().setValue(true);
                }
            }

            @Override
            public void onError(ZennonixTracker error) {
                ZennonixTracker.logMessage(error.toString());
                getTaxLoadFailedLiveData().setValue(true);
            }
        });
    }


    public void setContactData(JSONObject contactData) {
        this.contactData = contactData;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setCreatedWo(JSONObject createdWo) {
        this.createdWo = createdWo;
    }

    public void setDefaultTaxData(LinkedHashMap<String, String> defaultTaxData) {
        this.defaultTaxData = defaultTaxData;
    }

    public void setEdit(Boolean edit) {
        this.edit = edit;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Looks for taxId in taxList by id, ignoring case, and calls back synchronously on the first
     * match. A miss, or a null or empty list, falls through to fetchTaxById, whose callback
     * arrives later. If the search throws, the exception is logged and the callback is not
     * invoked.
     */
    public void checkTaxAvailability(ArrayList<Tax> taxList, String taxId, TaxAvailabilityCallback<Tax> callback) {
        try {
            if (taxList != null && !taxList.isEmpty()) {
                for (int i = 0; i < taxList.size(); i++) {
                    Tax tax = taxList.get(i);
                    if (tax.getId().equalsIgnoreCase(taxId)) {
                        callback.onTaxAvailable(true, tax);
                        return;
                    }
                }
                // Not found in cache, fetch from server
                fetchTaxById(taxId, callback);
            } else {
                // Cache is empty, fetch from server
                fetchTaxById(taxId, callback);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }


    public void setFieldsForm(FieldsForm fieldsForm) {
        this.fieldsForm = fieldsForm;
    }

    /**
     * Returns true only when the value's string form parses as a JSON object; any parse failure
     * gives false.
     */
    private static boolean isJsonObjectText(Object value) {
        try {
            new JSONObject(value.toString());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Copies each key of a loaded record into formData in the shape the save payload needs.
     * Service_Address and Billing_Address are copied unchanged. An object value, or text that
     * parses as one, is reduced: a non-empty childFields object is copied with the parent's id
     * added unless it is "0", an object with an id becomes that id string, and any other object is
     * copied. Each key has its own try, so one bad key does not stop the rest.
     */
    public void putRecordFields(JSONObject recordDetail) {
        try {
            if (recordDetail != null && recordDetail.length() > 0) {
                Iterator<?> keys = recordDetail.keys();
                while (keys.hasNext()) {
                    try {
                        String key = (String) keys.next();
                        Object value = recordDetail.get(key);
                        if (key.equals("Service_Address") || key.equals("Billing_Address")) {
                            getFormData().put(key, value);
                        } else if (value instanceof JSONObject || (value.toString().contains("{") && !(value instanceof JSONArray) && isJsonObjectText(value))) {
                            JSONObject jsonObject = new JSONObject(value.toString());
                            if (jsonObject.optJSONObject("childFields") != null && jsonObject.getJSONObject("childFields").length() > 0) {
                                JSONObject childFields = new JSONObject(DataFormatter.getStringField(jsonObject, "childFields", "{}"));
                                String id = DataFormatter.getStringField(jsonObject, "id", "0");
                                if (!id.equals("0")) {
                                    childFields.put("id", id);
                                }
                                getFormData().put(key, childFields);
                            } else if (jsonObject.has("id")) {
                                String id = jsonObject.getString("id");
                                if (!id.equals("0")) {
                                    getFormData().put(key, id);
                                }
                            } else {
                                getFormData().put(key, jsonObject);
                            }
                        } else {
                            getFormData().put(key, value);
                        }
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public void setFormData(JSONObject formData) {
        this.formData = formData;
    }

    /**
     * Builds the payload on the calling thread, then posts saveRecord to the main looper.
     * buildPayload edits the stored formData in place, so afterwards formData holds the rewritten
     * id and address values.
     */
    public void saveFormData() {
        JSONObject json = buildPayload(getFormData());
        Runnable r= () -> saveOnMainThread(json);
        new android.os.Handler(Looper.getMainLooper()).post(r);
    }

    public void setInvalidTaxMsg(String invalidTaxMsg) {
        this.invalidTaxMsg = invalidTaxMsg;
    }

    /**
     * Makes Company and Currency read-only in edit mode when the detail has a non-empty
     * ZBilling_Id or its Config has isWOCreated true, using LineItemTaxUtil.setFieldsReadOnly.
     * Otherwise, or if the check throws, the pattern is returned unchanged.
     */
    public JSONObject buildEditPattern(JSONObject detail,JSONObject pattern) {
        try {
            String billingId=DataFormatter.getStringField(detail,"ZBilling_Id","");
            JSONObject config=detail.optJSONObject("Config");
            boolean isWOCreated=false;
            if(config!=null){
                isWOCreated=config.optBoolean("isWOCreated");
            }
            if(!billingId.isEmpty() || isWOCreated){
                ArrayList<String> disabledFieldsList=new ArrayList<>();
                disabledFieldsList.add("Company");
                disabledFieldsList.add("Currency");
                return LineItemTaxUtil.setFieldsReadOnly(pattern, disabledFieldsList, "edit");
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return pattern;
    }

    public void setLimitExceedError(JSONObject limitExceedError) {
        this.limitExceedError = limitExceedError;
    }

    /**
     * Same flow as saveFormData but ends in uploadContact; an exception while building or posting
     * is logged and no saving result is published.
     */
    public void uploadFormData() {
        try {
            JSONObject json = buildPayload(getFormData());
            Runnable r= () -> uploadOnMainThread(json);
            new android.os.Handler(Looper.getMainLooper()).post(r);
        }catch (Exception e){
            ZennonixTracker.logThrowable(e);
        }
    }

    public void setLocalAddresses(HashMap<String, JSONObject> localAddresses) {
        this.localAddresses = localAddresses;
    }

    public SingleLiveEvent<JSONArray> getAddressesLiveData() {
        if (addressesLiveData == null) {
            addressesLiveData = new SingleLiveEvent<>();
        }
        return addressesLiveData;
    }

    public void setLayoutPattern(JSONObject layoutPattern) {
        this.layoutPattern = layoutPattern;
    }

    public JSONObject getContactData() {
        if (contactData == null) {
            contactData = new JSONObject();
        }
        return contactData;
    }

    /**
     * Sends the payload straight to the createRecords endpoint as a JSON body after getting an IAM
     * token, rather than through a use case. It succeeds only when the first "data" element has
     * code "SUCCESS", ignoring case. Error bodies are sorted into the same three error fields as
     * in saveRecord. Unlike saveRecord, it never sets createdWo. Null or empty input, token
     * failure and network failure all report true.
     */
    public final void uploadContact(JSONObject json) {
        if (json != null && json.length() > 0) {
            try {
                // The token arrives in onTokenFetchComplete, where the request is made; a token
                // failure reports the save as failed.
                com.zoho.accounts.zohoaccounts.k_2.a.a(FSM.Companion.getInstance()).S(new IAMTokenCallback2() {
                    @Override
                    public void onTokenFetchComplete(IamToken response) {
                        RequestBody requestBody = RequestBody.create(json.toString(),
                                MediaType.parse("application/json; charset=utf-8"));
                        ApiClient.getBaseService().createRecords("Contacts", "Bearer "+response.getToken(),
                                ZgidProvider.getZgid(), requestBody).enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                try {
                                    JsonObject jsonObject = response.body();
                                    if (jsonObject != null) {
                                        JsonArray dataArr = jsonObject.getAsJsonArray("data");
                                        // A body without a "data" array makes size() throw, which
                                        // the catch below turns into a failure report, as does an
                                        // empty array.
                                        if (dataArr.size()>0) {
                                            JsonElement responseStr = ((JsonObject) dataArr.get(0)).get("code");
                                            if (responseStr != null && responseStr.getAsString().equalsIgnoreCase("SUCCESS")) {
                                                getSavingLiveData().setValue(false);
                                            } else {
                                                ZennonixTracker.logThrowable(new Exception(jsonObject + " Error code"));
                                                getSavingLiveData().setValue(true);
                                            }
                                        } else {
                                            ZennonixTracker.logThrowable(new Exception(jsonObject + " Error code"));
                                            getSavingLiveData().setValue(true);
                                        }
                                    } else {
                                        // A null body with an error body is parsed for a code.
                                        // Without either, only the failure flag is set below.
                                        if (response.errorBody() != null) {
                                            String responseString = response.errorBody().string();
                                            JSONObject errorObject = new JSONObject(responseString);
                                            errorObject = DataFormatter.parseServerError(errorObject, "Contacts");
                                            if (errorObject.getString("code").equalsIgnoreCase("LIMIT_EXCEEDED")) {
                                                setLimitExceedError(errorObject.getJSONObject("data"));
                                            }else if (errorObject.getString("code").equalsIgnoreCase("INVALID_TAX")) {
                                                setInvalidTaxMsg(errorObject.getString("data"));
                                            }else{
                                                setErrorMsg(errorObject.getString("code"));
                                            }
                                            Exception ex = new Exception(response.errorBody().toString());
                                            ZennonixTracker.logThrowable(ex);
                                        }
                                        // Reached for every null-body response, so the flag is set
                                        // even when no error detail could be read.
                                        getSavingLiveData().setValue(true);
                                    }
                                } catch (Exception e) {
                                    ZennonixTracker.logThrowable(e);
                                    getSavingLiveData().setValue(true);
                                }

                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                ZennonixTracker.logThrowable(t);
                                getSavingLiveData().setValue(true);

                            }
                        });
                    }

                    @Override
                    public void onTokenFetchStarted() {

                    }

                    @Override
                    public void onTokenFetchFailed(ErrorCode iamErrorCodes) {
                        getSavingLiveData().setValue(true);
                    }
                });
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
                getSavingLiveData().setValue(true);
            }
        } else {
            Exception ex = new Exception("final data null");
            ZennonixTracker.logThrowable(ex);
            getSavingLiveData().setValue(true);
        }
    }

    public MutableLiveData<Boolean> getSavingLiveData() {
        if (savingLiveData == null) {
            savingLiveData = new MutableLiveData<>();
        }
        return savingLiveData;
    }

    public String getContactId() {
        return contactId;
    }

    // New addresses are sent as sub-records that point back to the contact through its $UID.
    public final JSONObject buildPayload(JSONObject formData) {
        // Wraps formData as {"data":[formData]} after rewriting ids and addresses in place. On
        // edit, "id" is set to getContactId() and both addresses collapse to their ids. On create,
        // "Id" is removed, and each address is either an existing server address sent as its id or
        // a new one sent as a sub-record. If an exception stops the build before "data" is added,
        // an empty object returns, which saveRecord and uploadContact report as a failure.
        JSONObject requestJson = new JSONObject();
        try {
            JSONArray contactsArray = new JSONArray();
            if(getEdit()) {
                // Edit writes lowercase "id", while create removes a capitalised "Id" key; the two
                // keys are distinct in JSON.
                formData.put("id", getContactId());
            }else{
                formData.remove("Id");
            }
            JSONObject serviceAddressData = formData.optJSONObject("Service_Address");
            JSONObject billingAddressData = formData.optJSONObject("Billing_Address");
            boolean isService = false;
            // Computed from the original billing object before either address is rewritten. On
            // create, a new billing address similar to the service address is sent as the
            // "$SUBLOOKUP_Service_Address" reference instead of a second sub-record.
            boolean useSubLookup = !getEdit() &&
                    !FormUtil.isExistingServerAddress(billingAddressData) &&
                    FormUtil.isSimilarAddress(serviceAddressData, billingAddressData);

            if (serviceAddressData != null) {
                if (!getEdit()) {
                    if (FormUtil.isExistingServerAddress(serviceAddressData)) {
                        formData.put("Service_Address", serviceAddressData.getString("id"));
                    } else {
                        isService = true;
                        // A new address is normalized, its local id is dropped and its Contact
                        // points at the placeholder, so the sub-record links to the contact being
                        // created.
                        serviceAddressData = BillingViewModel.normalizeRecord(serviceAddressData);
                        serviceAddressData.remove("id");
                        serviceAddressData.put("Contact", "{$UID:address_lkup}");
                        formData.put("Service_Address", serviceAddressData);
                    }
                } else {
                    // In edit mode each address must carry an id; getString throws on a missing
                    // one, and the empty payload that follows is reported as a failure.
                    formData.put("Service_Address", serviceAddressData.getString("id"));

                }
            }
            if (billingAddressData != null) {
                if (!getEdit()) {
                    if (useSubLookup) {
                        formData.put("Billing_Address", "$SUBLOOKUP_Service_Address");
                    } else {
                        if (!FormUtil.isExistingServerAddress(billingAddressData)) {
                            isService = true;
                            billingAddressData = BillingViewModel.normalizeRecord(billingAddressData);
                            billingAddressData.remove("id");
                            billingAddressData.put("Contact", "{$UID:address_lkup}");
                            formData.put("Billing_Address", billingAddressData);
                        } else {
                            formData.put("Billing_Address", billingAddressData.getString("id"));
                        }
                    }
                }else{
                    formData.put("Billing_Address", billingAddressData.getString("id"));
                }

            }

            // $UID is set only when at least one new address sub-record was embedded. An existing
            // or sub-lookup billing address alone does not set it, but a new service address does.
            if (!getEdit()) {
                if (isService) {
                    formData.put("$UID", "address_lkup");
                }
            }
            // The array holds the same formData instance, so later changes to formData also change
            // this payload.
            contactsArray.put(formData);
            requestJson.put("data", contactsArray);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return requestJson;
    }

    public MutableLiveData<JSONObject> getRecordLiveData() {
        if (recordLiveData == null) {
            recordLiveData = new MutableLiveData<>();
        }
        return recordLiveData;
    }

    /**
     * Stays null until saveRecord receives a non-null response; uploadContact does not set it.
     */
    public JSONObject getCreatedWo() {
        return createdWo;
    }

    public LinkedHashMap<String, String> getDefaultTaxData() {
        return defaultTaxData;
    }

    /**
     * May return null until setEdit is called; callers that unbox it must set it first.
     */
    public Boolean getEdit() {
        return edit;
    }

    /**
     * Holds a server error code or raw non-JSON error text. No method here clears it, or
     * invalidTaxMsg or limitExceedError, before a new save.
     */
    public String getErrorMsg() {
        return errorMsg;
    }

    public FieldsForm getFieldsForm() {
        return fieldsForm;
    }

    /**
     * Created empty on first access, so putRecordFields and buildPayload always work on the same
     * shared instance.
     */
    public JSONObject getFormData() {
        if (formData == null) {
            formData = new JSONObject();
        }
        return formData;
    }

    public String getInvalidTaxMsg() {
        return invalidTaxMsg;
    }

    public JSONObject getLimitExceedError() {
        return limitExceedError;
    }
}
