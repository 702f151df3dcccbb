/*
 * Holds the tax and address state for an address and tax form as LiveData holders, and fills them
 * from the local store, from use cases run through UseCaseHandler, and from direct API calls.
 * Store reads run on new threads and reach the holders through the main looper or postValue,
 * because setValue may only be called on the main thread. loadTaxData is the entry point: it
 * starts only the loads whose holders are still empty, choosing them by org version. Lookups
 * answer from a list first and fall back to a fetch, reporting through a TaxAvailabilityCallback.
 * Save methods report through saveStatus, errorMessage and limitExceedError, and on success read
 * the record back into recordResult.
 */
package address.fetch;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.analytics3.ZennonixTracker;
import app.billing.LineItemTaxUtil;
import app.notes.SingleLiveEvent;
import app.callback.ResultCallback;
import app.notes.DataFormatter;
import app.notes.Pref;
import app.notes.ApplicationUtil;
import app.notes.ZgidProvider;
import app.datastore.LocalDataSourceImpl;
import app.fetch.FetchRecordUseCase;
import app.fetch.UpdateRecordsUseCase;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.remote.ApiClient;

import com.example.dynamicfields.ErrorResponse;
import com.example.dynamicfields.FieldsForm;
import com.example.dynamicfields.callbacks.TaxAvailabilityCallback;
import com.example.dynamicfields.pojo.Tax;
import com.example.dynamicfields.pojo.TaxRule;
import com.example.dynamicfields.utils.FormUtil;
import com.example.localization.utils.StringUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.usecase.LoadTaxRuleUseCase;
import com.zoho.platform.fsm.usecase.LoadTaxUseCase;
import com.zoho.platform.fsm.usecase.ModuleDataUseCase;
import com.zoho.platform.fsm.usecase.SaveRecordUseCase;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import request.FlagRequest;
import request.PayloadRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most holder fields start null and are created by their getters on first call. Reading a field
 * directly can therefore see null where the getter would not.
 */
public class TaxViewModel extends ViewModel {

    public SingleLiveEvent<TaxRule> selectedTaxRule;
    public SingleLiveEvent<JSONArray> taxExemptions;
    public MutableLiveData<JSONArray> itemExemptions;
    public SingleLiveEvent<ArrayList<Tax>> taxes;
    public SingleLiveEvent<ArrayList<TaxRule>> taxRules;
    public SingleLiveEvent<LinkedHashMap<String, String>> taxMap;
    public SingleLiveEvent<Boolean> taxLoadFailed;
    public SingleLiveEvent<JSONObject> addressFields;
    public LinkedHashMap<String, String> defaultTaxData;
    public FieldsForm addressForm;
    public MutableLiveData<Boolean> saveStatus;
    public MutableLiveData<JSONArray> customerExemptions;
    public MutableLiveData<JSONArray> taxAuthorities;
    /**
     * Left null until set; getContactAddress then reports TRUE and stores it.
     */
    public Boolean contactAddress;
    /**
     * Filled by saveRecord with the data object of a LIMIT_EXCEEDED server error.
     */
    public JSONObject limitExceedError;
    /**
     * saveAddress sets this to the server's message text, and saveRecord sets it to the error
     * code. The save paths here only overwrite it and never clear it, so it can still hold an
     * earlier failure.
     */
    public String errorMessage;
    public JSONObject recordData;
    public MutableLiveData<JSONObject> recordResult;
    public Boolean edit;
    public ArrayList<String> editedAddress;
    public String parentId;
    public String parentModule;
    //  live data for touch events
    public MutableLiveData<MotionEvent> touchEvents;
    /**
     * These three holders receive fetchRecordData's result: tertiary when its tertiary flag is
     * set, else secondary when that flag is set, else primary.
     */
    public MutableLiveData<JSONObject> primaryData;
    public MutableLiveData<JSONObject> secondaryData;
    public MutableLiveData<JSONObject> tertiaryData;
    /**
     * Receives the tax rule entry that loadDefaultAddress or TaxRuleResponseCallback picks for a
     * state and country.
     */
    public SingleLiveEvent<JSONObject> addressData;

    /**
     * A linear search that returns the first rule whose id matches ignoring case. A null or empty
     * list, no match, or an exception (such as a rule with a null id) all give null.
     */
    public static TaxRule findTaxRule(ArrayList<TaxRule> taxes, String ruleId) {
        try {
            if (taxes != null && !taxes.isEmpty()) {
                for (int i = 0; i < taxes.size(); i++) {
                    TaxRule taxRule = taxes.get(i);
                    if (taxRule.getRuleId().equalsIgnoreCase(ruleId)) {
                        return taxRule;
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return null;
    }

    /**
     * Reads every exemption from the store and splits them by tax_type into item and customer
     * lists. Entries with any other tax_type, or an empty one, stay only in the full list. Runs on
     * the thread that loadTaxExemptionsAsync starts.
     */
    private void loadTaxExemptions() {
        JSONArray allExemptions = LocalDataSourceImpl.INSTANCE.getTaxExemptions();
        JSONArray itemExemptionsResult = new JSONArray();
        JSONArray customerExemptionsResult = new JSONArray();
        if (allExemptions != null && allExemptions.length() > 0) {
            for (int index = 0; index < allExemptions.length(); index++) {
                JSONObject exemption = allExemptions.optJSONObject(index);
                String taxType = exemption.optString("tax_type");
                if (!taxType.isEmpty()) {
                    if (taxType.equals("item")) {
                        itemExemptionsResult.put(exemption);
                    } else if (taxType.equals("customer")) {
                        customerExemptionsResult.put(exemption);
                    }
                }
            }
        }
        // publishTaxExemptions calls setValue on MutableLiveData holders, which LiveData allows
        // only on the main thread. The three results are therefore handed to the main looper
        // together.
        new Handler(Looper.getMainLooper()).post(() ->
                publishTaxExemptions(allExemptions, itemExemptionsResult, customerExemptionsResult)
        );
    }

    private void publishTaxes(ArrayList<Tax> cachedTaxes) {
        getTaxes().postValue(cachedTaxes);
    }

    /**
     * Runs on the thread that loadTaxesAsync starts. The store read happens there, and only the
     * publish moves to the main looper.
     */
    private void loadCachedTaxes() {
        ArrayList<Tax> cachedTaxes = LocalDataSourceImpl.INSTANCE.getTaxes();
        new Handler(Looper.getMainLooper()).post(() -> publishTaxes(cachedTaxes));
    }

    /**
     * Fetches one tax online and reports it through callback before touching the held list, so the
     * caller does not wait on the list update. An error and an empty response both report (false,
     * null).
     */
    private void fetchTaxById(String taxId, TaxAvailabilityCallback<Tax> callback) {
        UseCaseHandler.getInstance(FSM.instance).execute(new LoadTaxUseCase(),
                new FlagRequest.FlagBuilder()
                        .setRequestType("FETCH")
                        .setRefresh(false)
                        .setPriority(0)
                        .setMode("ONLINE_ONLY")
                        .build(),
                new LoadTaxUseCase.TaxRequestValues(taxId),
                new UseCase.UseCaseCallback<LoadTaxUseCase.TaxResponseValues>() {
                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        callback.onTaxAvailable(false, null);
                    }

                    @Override
                    public void onSuccess(LoadTaxUseCase.TaxResponseValues successResponse) {
                        if (successResponse.getTax() != null) {
                            Tax tax = successResponse.getTax();
                            callback.onTaxAvailable(true, tax);
                            // The held list is copied before Tax.getUpdatedList works on it, so
                            // the value observers already hold is not changed in place; a null
                            // held list stays null. The copy is posted only when that call returns
                            // true, and postValue is used because this runs on a new thread.
                            new Thread(() -> {
                                ArrayList<Tax> heldTaxes = getTaxes().getValue();
                                ArrayList<Tax> taxList = heldTaxes == null ? null : new ArrayList<>(heldTaxes);
                                boolean isUpdated = Tax.getUpdatedList(taxList, tax);
                                if (isUpdated) {
                                    getTaxes().postValue(taxList);
                                }
                            }).start();
                        } else {
                            callback.onTaxAvailable(false, null);
                        }
                    }
                }
        );
    }

    /**
     * Reports the first authority whose tax_authority_id matches, ignoring case. The callback runs
     * once on a hit or a miss. If reading an entry throws, for example on a non-object entry, the
     * exception is logged and the callback is never called.
     */
    public static void findTaxAuthority(JSONArray taxAuthorities, String taxAuthorityId, TaxAvailabilityCallback<JSONObject> callback) {
        try {
            if (taxAuthorities != null && taxAuthorities.length() > 0) {
                for (int index = 0; index < taxAuthorities.length(); index++) {
                    JSONObject authority = taxAuthorities.getJSONObject(index);
                    if (authority.optString("tax_authority_id").equalsIgnoreCase(taxAuthorityId)) {
                        callback.onTaxAvailable(true, authority);
                        return;
                    }
                }
            }
            callback.onTaxAvailable(false, null);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Same search as findTaxAuthority, matched on tax_exemption_id. An exception while reading
     * entries is logged and leaves the callback uncalled.
     */
    public static void findTaxExemption(JSONArray taxExemptions, String taxExemptionId, TaxAvailabilityCallback<JSONObject> callback) {
        try {
            // A null or empty id is reported as a miss at once, before the array is read.
            if (FormUtil.isStringNullOrEmpty(taxExemptionId)) {
                callback.onTaxAvailable(false, null);
                return;
            }
            if (taxExemptions != null && taxExemptions.length() > 0) {
                for (int index = 0; index < taxExemptions.length(); index++) {
                    JSONObject exemption = taxExemptions.getJSONObject(index);
                    if (exemption.optString("tax_exemption_id").equalsIgnoreCase(taxExemptionId)) {
                        callback.onTaxAvailable(true, exemption);
                        return;
                    }
                }
            }
            callback.onTaxAvailable(false, null);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public Boolean getEdit() {
        return this.edit;
    }

    public void setLimitExceedError(JSONObject error) {
        this.limitExceedError = error;
    }

    /**
     * Creates and keeps an empty list on first call. Callers can add to the returned list, and the
     * change is held here.
     */
    public ArrayList<String> getEditedAddress() {
        if (this.editedAddress == null)
            this.editedAddress = new ArrayList();
        return this.editedAddress;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public void setParentModule(String parentModule) {
        this.parentModule = parentModule;
    }

    /**
     * Fetches a record through a geocodeAddress call wrapped in ModuleDataUseCase, and stores its
     * data object in the holder the flags choose. Every failure path stores an empty JSONObject
     * instead, so observers can tell an answer arrived. The Boolean flags are unboxed, so they
     * must not be null. setValue is used, which relies on these callbacks being delivered on the
     * main thread.
     */
    public void fetchRecordData(String moduleApi, String recordId, String selectFields, String criteria, String orderField, String orderType, final Boolean secondarySchema, final Boolean tertiarySchema) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            public void onSuccess(String accessToken) {
                Call<JsonObject> call = ApiClient.getBaseService().geocodeAddress("Bearer " + accessToken, ZgidProvider.getZgid(), moduleApi, recordId, selectFields, criteria, orderField, orderType);
                UseCaseHandler.getInstance(FSM.instance).execute(new ModuleDataUseCase(),
                        new FlagRequest.FlagBuilder()
                                .setRequestType("FETCH")
                                .setRefresh(false)
                                .setPriority(0)
                                .setMode("ONLINE_ONLY")
                                .build(),
                        new ModuleDataUseCase.ModuleDataRequest(call),
                        new UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse>() {
                            public void onError(ZennonixTracker errorReporter) {
                                // Tertiary is tested first, so passing both flags true fills only
                                // the tertiary holder.
                                if (tertiarySchema) {
                                    getTertiaryData().setValue(new JSONObject());
                                } else if (secondarySchema) {
                                    getSecondaryData().setValue(new JSONObject());
                                } else {
                                    getPrimaryData().setValue(new JSONObject());
                                }
                            }

                            public void onSuccess(ModuleDataUseCase.ModuleDataResponse response) {
                                try {
                                    JsonObject jsonObject = response.getContact();
                                    if (jsonObject != null) {
                                        // Only the data member is kept. It is turned into org.json
                                        // by reserializing the Gson element.
                                        if (jsonObject.has("data")) {
                                            JsonElement dataObj = jsonObject.getAsJsonObject("data");
                                            if (tertiarySchema) {
                                                getTertiaryData().setValue(new JSONObject(dataObj.toString()));
                                            } else if (secondarySchema) {
                                                getSecondaryData().setValue(new JSONObject(dataObj.toString()));
                                            } else {
                                                getPrimaryData().setValue(new JSONObject(dataObj.toString()));
                                            }
                                        } else {
                                            if (tertiarySchema) {
                                                getTertiaryData().setValue(new JSONObject());
                                            } else if (secondarySchema) {
                                                getSecondaryData().setValue(new JSONObject());
                                            } else {
                                                getPrimaryData().setValue(new JSONObject());
                                            }
                                        }
                                    } else {
                                        if (tertiarySchema) {
                                            getTertiaryData().setValue(new JSONObject());
                                        } else if (secondarySchema) {
                                            getSecondaryData().setValue(new JSONObject());
                                        } else {
                                            getPrimaryData().setValue(new JSONObject());
                                        }
                                    }
                                } catch (Exception e) {
                                    // A parse failure is treated like an empty answer and is not
                                    // logged.
                                    if (tertiarySchema) {
                                        getTertiaryData().setValue(new JSONObject());
                                    } else if (secondarySchema) {
                                        getSecondaryData().setValue(new JSONObject());
                                    } else {
                                        getPrimaryData().setValue(new JSONObject());
                                    }
                                }
                            }
                        });
            }

            // A token failure always fills the primary holder, whatever the schema flags say.
            public void onError(ZennonixTracker error) {
                getPrimaryData().setValue(new JSONObject());
            }
        });
    }

    /**
     * Every holder getter follows this pattern: create the holder on first call, then return the
     * same instance.
     */
    public MutableLiveData<JSONObject> getPrimaryData() {
        if (this.primaryData == null) {
            this.primaryData = new MutableLiveData<>();
        }
        return this.primaryData;
    }

    public MutableLiveData<JSONObject> getTertiaryData() {
        if (this.tertiaryData == null) {
            this.tertiaryData = new MutableLiveData<>();
        }
        return this.tertiaryData;
    }

    public JSONObject getLimitExceedError() {
        return this.limitExceedError;
    }

    public MutableLiveData<JSONArray> getItemExemptions() {
        if (this.itemExemptions == null) {
            this.itemExemptions = new MutableLiveData<>();
        }
        return this.itemExemptions;
    }

    public String getParentId() {
        return this.parentId;
    }

    public String getParentModule() {
        return this.parentModule;
    }

    public MutableLiveData<JSONObject> getSecondaryData() {
        if (this.secondaryData == null) {
            this.secondaryData = new MutableLiveData<>();
        }
        return this.secondaryData;
    }

    public SingleLiveEvent<JSONObject> getAddressData() {
        if (this.addressData == null) {
            this.addressData = new SingleLiveEvent<>();
        }
        return this.addressData;
    }

    public MutableLiveData<JSONArray> getTaxAuthorities() {
        if (this.taxAuthorities == null) {
            this.taxAuthorities = new MutableLiveData<>();
        }
        return this.taxAuthorities;
    }

    /**
     * Builds spinner values from the held authorities: "Select" first, then each authority's id
     * when isTaxId is true or its name otherwise, in array order. With no authorities, the second
     * entry is the localized no-result text.
     */
    public ArrayList<String> getTaxAuthorityNames(Boolean isTaxId) {
        ArrayList<String> values = new ArrayList<>();
        try {
            values.add("Select");
            if (getTaxAuthorities().getValue() != null && getTaxAuthorities().getValue().length() > 0) {
                for (int i = 0; i < getTaxAuthorities().getValue().length(); i++) {
                    JSONObject taxAuthority = getTaxAuthorities().getValue().getJSONObject(i);
                    // getString throws when an authority lacks either key. The exception is
                    // caught, and the list built so far is returned.
                    String taxAuthorityName = taxAuthority.getString("tax_authority_name");
                    String taxAuthorityId = taxAuthority.getString("tax_authority_id");
                    if (isTaxId) {
                        values.add(taxAuthorityId);
                    } else {
                        values.add(taxAuthorityName);
                    }
                }
            } else {
                values.add(StringUtils.getStringValue(FSM.instance, R.string.common_info_no_result_dot));
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return values;
    }

    public SingleLiveEvent<JSONArray> getTaxExemptions() {
        if (this.taxExemptions == null) {
            this.taxExemptions = new SingleLiveEvent<>();
        }
        return this.taxExemptions;
    }

    /**
     * Filters the full exemption list rather than the customer holder, keeping entries whose
     * tax_type is exactly "customer". isId picks tax_exemption_id over tax_exemption_code.
     * "Select" comes first, and the no-result text is added only when there are no exemptions at
     * all. If exemptions exist but none are customer ones, the list holds only "Select".
     */
    public ArrayList<String> getCustomerExemptionNames(boolean isId) {
        ArrayList<String> exemptionNames = new ArrayList<>();
        exemptionNames.add("Select");
        try {
            JSONArray taxExemptionsArray = getTaxExemptions().getValue();
            if (taxExemptionsArray != null && taxExemptionsArray.length() > 0) {
                for (int index = 0; index < taxExemptionsArray.length(); index++) {
                    JSONObject exemption = taxExemptionsArray.optJSONObject(index);
                    if (exemption != null && "customer".equals(exemption.optString("tax_type"))) {
                        String exemptionName = exemption.optString("tax_exemption_code");
                        String exemptionId = exemption.optString("tax_exemption_id");
                        exemptionNames.add(isId ? exemptionId : exemptionName);
                    }
                }
            } else {
                exemptionNames.add(StringUtils.getStringValue(FSM.instance, R.string.common_info_no_result_dot));
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return exemptionNames;
    }


    public SingleLiveEvent<ArrayList<Tax>> getTaxes() {
        if (this.taxes == null) {
            this.taxes = new SingleLiveEvent<>();
        }
        return this.taxes;
    }

    public SingleLiveEvent<ArrayList<TaxRule>> getTaxRules() {
        if (this.taxRules == null) {
            this.taxRules = new SingleLiveEvent<>();
        }
        return this.taxRules;
    }

    public SingleLiveEvent<LinkedHashMap<String, String>> getTaxMap() {
        if (this.taxMap == null) {
            this.taxMap = new SingleLiveEvent<>();
        }
        return this.taxMap;
    }

    public SingleLiveEvent<Boolean> getTaxLoadFailed() {
        if (this.taxLoadFailed == null) {
            this.taxLoadFailed = new SingleLiveEvent<>();
        }
        return this.taxLoadFailed;
    }

    /**
     * Maps display label to tax id for a picker, in insertion order, so "Select" (mapped to an
     * empty id) comes first. A tax named GST at 5 gives the key "GST(5%)". Two taxes with the same
     * label share one key: the later id replaces the earlier one, in the earlier one's position.
     * With no taxes, the no-result text is both key and value.
     */
    public LinkedHashMap<String, String> getTaxOptions() {
        LinkedHashMap<String, String> taxData = new LinkedHashMap<>();
        try {
            taxData.put("Select", "");
            if (getTaxes().getValue() != null && !getTaxes().getValue().isEmpty()) {
                for (int index = 0; index < getTaxes().getValue().size(); index++) {
                    Tax tax = getTaxes().getValue().get(index);
                    String displayName = tax.getTaxName() + "(" + tax.getTaxPercentage() + "%)";
                    String taxId = tax.getId();
                    taxData.put(displayName, taxId);
                }
            } else {
                taxData.put(StringUtils.getStringValue(FSM.instance, R.string.common_info_no_result_dot), StringUtils.getStringValue(FSM.instance, R.string.common_info_no_result_dot));
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return taxData;
    }


    public final void postSelectedTaxRule(TaxRule taxRule) {
        getSelectedTaxRule().postValue(taxRule);
    }

    /**
     * Runs on the thread that loadSelectedTaxRuleAsync starts. The default rule is read from the
     * store there, and the post goes through the main looper.
     */
    public final void fetchSelectedTaxRule() {
        try {
            TaxRule taxRule = LocalDataSourceImpl.INSTANCE.getDefaultTaxRule();
            new Handler(Looper.getMainLooper()).post(() -> postSelectedTaxRule(taxRule));
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Must run on the main thread because it uses setValue; loadTaxExemptions arranges that. The
     * full list is set first, then the item and customer subsets.
     */
    public final void publishTaxExemptions(JSONArray allExemptions, JSONArray itemExemptions, JSONArray customerExemptions) {
        getTaxExemptions().setValue(allExemptions);
        getItemExemptions().setValue(itemExemptions);
        getCustomerExemptions().setValue(customerExemptions);
    }


    public final void publishTaxRules(ArrayList<TaxRule> localTaxRules) {
        getTaxRules().postValue(localTaxRules);
    }

    /**
     * Chooses which stored rules to publish by module, ignoring case. Contacts and Accounts read
     * rules by status, and Products reads rules for the region. Any other module publishes an
     * empty list, so observers still get a value.
     */
    public final void loadTaxRulesForModule(String moduleApiName) {
        ArrayList localTaxRules;
        if (moduleApiName.equalsIgnoreCase("Contacts") || moduleApiName.equalsIgnoreCase("Accounts")) {
            localTaxRules = LocalDataSourceImpl.INSTANCE.getTaxRulesByStatus();
        } else if (moduleApiName.equalsIgnoreCase("Products")) {
            localTaxRules = LocalDataSourceImpl.INSTANCE.getTaxRulesForRegion();
        } else {
            localTaxRules = new ArrayList<>();
        }
        new Handler(Looper.getMainLooper()).post(() -> publishTaxRules(localTaxRules));
    }

    /**
     * Used instead of a fetch for org versions without tax authorities, so pickers see an empty
     * array rather than nothing.
     */
    public final void clearTaxAuthorities() {
        getTaxAuthorities().setValue(new JSONArray());
    }

    /**
     * Picks the tax rule entry for a state and country and posts it to addressData. With a rule
     * id, the stored rule is used when it has a name; otherwise the rule is fetched through
     * TaxRuleTokenCallback, which posts the entry later. Without a rule id, the stored default
     * rule is used. Runs on a worker thread through loadTaxRuleAsync, hence postValue.
     */
    public final void loadDefaultAddress(String selectedTaxRuleId, String stateName, String countryName) {
        LocalDataSourceImpl localDataSource = LocalDataSourceImpl.INSTANCE;
        try {
            JSONObject defaultAddress;
            // All three arguments must be non-null, since isEmpty and equalsIgnoreCase are called
            // on them directly. A null is caught and logged, and nothing is posted.
            if (!selectedTaxRuleId.isEmpty()) {
                TaxRule taxRule = localDataSource.getTaxRuleById(selectedTaxRuleId);
                // A missing rule, or one with a null or empty name, counts as not stored and leads
                // to the network fetch.
                if (taxRule != null && taxRule.getRuleName() != null && !taxRule.getRuleName().isEmpty()) {
                    // Defaults: an empty state becomes "All states", and any country but Canada
                    // (in any letter case) becomes "All countries". For ("", "India") the lookup
                    // uses ("All states", "All countries"), while ("Ontario", "canada") passes
                    // through unchanged.
                    if (stateName.isEmpty()) {
                        stateName = "All states";
                    }
                    if (!countryName.equalsIgnoreCase("canada")) {
                        countryName = "All countries";
                    }
                    defaultAddress = LineItemTaxUtil.findTaxRuleEntryByState(taxRule, stateName, countryName);
                    getAddressData().postValue(defaultAddress);
                    return;
                }
                // The raw state and country are passed on, because the defaults above only apply
                // inside the stored-rule branch. TaxRuleResponseCallback applies the same defaults
                // after storing the fetched rule.
                fetchTaxRuleForAddress(selectedTaxRuleId, stateName, countryName);
                return;
            }

            // Without a state or country, fall back to the organisation's address
            if (stateName.isEmpty() && countryName.isEmpty()) {
                // Reads the stored org details JSON. Its address supplies both state and country,
                // but only when it has a state key, so an address with a country alone is ignored.
                String orgDetails = Pref.getString("zbooks_org_details", "");
                if (orgDetails != null && !orgDetails.isEmpty()) {
                    JSONObject addressObject = new JSONObject(orgDetails).optJSONObject("address");
                    if (addressObject != null && addressObject.has("state")) {
                        stateName = addressObject.optString("state");
                        countryName = addressObject.optString("country");
                    }
                }
            }

            // The same defaults are applied after this fallback, so an org address in Canada keeps
            // its country while any other falls to "All countries".
            TaxRule defaultTaxRule = localDataSource.getDefaultTaxRule();
            if (stateName.isEmpty()) {
                stateName = "All states";
            }
            if (!countryName.equalsIgnoreCase("canada")) {
                countryName = "All countries";
            }
            defaultAddress = LineItemTaxUtil.findTaxRuleEntryByState(defaultTaxRule, stateName, countryName);
            getAddressData().postValue(defaultAddress);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }


    /**
     * Fetches an Addresses record online, merges the contact's field values into it with
     * mapAddressFields, and posts the result to addressFields. An error, a null record and an
     * exception all post an empty JSONObject, so observers can tell the request finished.
     */
    public void fetchAndMergeAddress(String billingAddressId, JSONObject contactFieldValues, JSONObject formDataRef) {
        UseCaseHandler.getInstance(FSM.instance).execute(new FetchRecordUseCase(), new FlagRequest.FlagBuilder().setRequestType("FETCH").setPriority(0).setMode("ONLINE_ONLY").build(), new FetchRecordUseCase.RequestValues(billingAddressId, "Addresses"), new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
            public void onError(ZennonixTracker errorResponse) {
                TaxViewModel.this.getAddressFields().postValue(new JSONObject());
            }

            public void onSuccess(FetchRecordUseCase.ResponseValues successResponse) {
                try {
                    if (successResponse.getData() != null) {
                        JSONObject addressData;
                        // A non-empty childFields object replaces the top-level field values as
                        // the merge source.
                        if (contactFieldValues.optJSONObject("childFields") != null && contactFieldValues.getJSONObject("childFields").length() > 0) {
                            addressData = TaxViewModel.this.mapAddressFields(successResponse.getData(), contactFieldValues.getJSONObject("childFields"), formDataRef);
                        } else {
                            addressData = TaxViewModel.this.mapAddressFields(successResponse.getData(), contactFieldValues, formDataRef);
                        }
                        TaxViewModel.this.getAddressFields().postValue(addressData);
                    } else {
                        TaxViewModel.this.getAddressFields().postValue(new JSONObject());
                    }
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                    TaxViewModel.this.getAddressFields().postValue(new JSONObject());
                }
            }
        });
    }

    public JSONObject getRecordData() {
        if (this.recordData == null) {
            this.recordData = new JSONObject();
        }
        return this.recordData;
    }

    /**
     * Reads a saved record back and wraps it as {"apiname": apiname, "record": record} in
     * recordResult. isServiceLocation picks the Service_Locations module over Addresses.
     */
    public void fetchRecordResult(String id, final String apiname, final Boolean isContact, final Boolean isServiceLocation) {
        UseCaseHandler.getInstance(FSM.instance).execute(new FetchRecordUseCase(), new FlagRequest.FlagBuilder().setRequestType("FETCH").setPriority(0).setMode("ONLINE_ONLY").build(), new FetchRecordUseCase.RequestValues(id, isServiceLocation ? "Service_Locations" : "Addresses"), new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
            // Errors set nothing, so recordResult observers get no signal for a failed read.
            public void onError(ZennonixTracker errorResponse) {
            }

            public void onSuccess(FetchRecordUseCase.ResponseValues successResponse) {
                try {
                    if (successResponse.getData() != null) {
                        JSONObject finalData = new JSONObject();
                        finalData.put("apiname", apiname);
                        JSONObject recordData = new JSONObject(successResponse.getData().toString());
                        // For service locations, the record is copied and the id is removed from
                        // the copy.
                        if (isServiceLocation) {
                            recordData.remove("id");
                        }
                        finalData.put("record", recordData);
                        TaxViewModel.this.getRecordResult().setValue(finalData);
                    }
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            }
        });
    }

    /**
     * Runs fetchSelectedTaxRule on a new thread, so the store read stays off the caller's thread.
     */
    public void loadSelectedTaxRuleAsync() {
        try {
            new Thread(this::fetchSelectedTaxRule).start();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Loads tax authorities through ModuleDataUseCase once a token arrives. Every outcome sets
     * taxAuthorities: the returned array on success, and an empty array on a token error, a use
     * case error, a non-success message, a null body or an exception. loadTaxData's null check
     * therefore passes after one attempt.
     */
    public void fetchTaxAuthorities() {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            public void onSuccess(String accessToken) {
                Call<JsonObject> call = ApiClient.getBaseService().getTaxAuthorities("Bearer " + accessToken, ZgidProvider.getZgid(), "pforgauth___zbooks.get_tax_authorities");
                UseCaseHandler.getInstance(FSM.instance).execute(new ModuleDataUseCase(), new FlagRequest.FlagBuilder().setRequestType("FETCH").setRefresh(false).setPriority(0).setMode("ONLINE_ONLY").build(), new ModuleDataUseCase.ModuleDataRequest(call), new UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse>() {
                    public void onError(ZennonixTracker errorResponse) {
                        getTaxAuthorities().setValue(new JSONArray());
                    }

                    public void onSuccess(ModuleDataUseCase.ModuleDataResponse response) {
                        JsonObject jsonObject = response.getContact();
                        try {
                            if (jsonObject != null) {
                                // The response member holds JSON as a string and is parsed again,
                                // and its message must be "success" in any letter case. A missing
                                // member or key throws and ends in the catch below.
                                JsonElement responseObject = jsonObject.get("response");
                                JSONObject responseResponseObject = new JSONObject(responseObject.getAsString());
                                if (responseResponseObject.getString("message").equalsIgnoreCase("success")) {
                                    JSONArray taxAuthorities = responseResponseObject.getJSONArray("tax_authorities");
                                    getTaxAuthorities().setValue(taxAuthorities);
                                } else {
                                    getTaxAuthorities().setValue(new JSONArray());
                                    ZennonixTracker.logThrowableWithMessage(new Throwable("loadTaxExemption-" + responseResponseObject), "loadTaxExemption-" + responseResponseObject
                                    );
                                }
                            } else {
                                getTaxAuthorities().setValue(new JSONArray());
                                ZennonixTracker.logThrowableWithMessage(new Throwable("loadTaxExemption-" + jsonObject), "loadTaxExemption");
                            }
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                            getTaxAuthorities().setValue(new JSONArray());
                        }
                    }
                });
            }

            public void onError(ZennonixTracker error) {
                getTaxAuthorities().setValue(new JSONArray());
            }
        });
    }

    /**
     * Each call starts its own thread running loadTaxExemptions.
     */
    public void loadTaxExemptionsAsync() {
        new Thread(this::loadTaxExemptions).start();
    }

    public void loadTaxesAsync() {
        new Thread(this::loadCachedTaxes).start();
    }

    /**
     * Answers from taxList when an entry's id matches ignoring case, and otherwise fetches online.
     * The callback may therefore run before this method returns, or later from the fetch. A null
     * or empty id reports (false, null) without fetching.
     */
    public void findTaxOrFetch(ArrayList<Tax> taxList, final String taxId, final TaxAvailabilityCallback<Tax> callback) {
        try {
            if (FormUtil.isStringNullOrEmpty(taxId)) {
                callback.onTaxAvailable(false, null);
                return;
            }
            if (taxList != null && !taxList.isEmpty()) {
                for (int index = 0; index < taxList.size(); index++) {
                    Tax tax = taxList.get(index);
                    if (tax.getId().equalsIgnoreCase(taxId)) {
                        callback.onTaxAvailable(true, tax);
                        return;
                    }
                }
                fetchTaxById(taxId, callback);
            } else {
                fetchTaxById(taxId, callback);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Fetches one tax rule online and reports it before updating the held rule list on a new
     * thread. An error and an empty response both report (false, null).
     */
    public final void fetchTaxRuleById(String taxRuleId, final TaxAvailabilityCallback<TaxRule> callback) {
        UseCaseHandler.getInstance(FSM.instance).execute(new LoadTaxRuleUseCase(), new FlagRequest.FlagBuilder().setRequestType("FETCH").setRefresh(false).setPriority(0).setMode("ONLINE_ONLY").build(), new LoadTaxRuleUseCase.TaxRuleRequest(taxRuleId), new UseCase.UseCaseCallback<LoadTaxRuleUseCase.TaxRuleResponse>() {
            public void onError(ZennonixTracker errorResponse) {
                callback.onTaxAvailable(false, null);
            }

            public void onSuccess(LoadTaxRuleUseCase.TaxRuleResponse successResponse) {
                if (successResponse.getTaxRule() != null) {
                    TaxRule taxRule = successResponse.getTaxRule();
                    callback.onTaxAvailable(true, taxRule);
                    new Thread(() -> cacheRule(taxRule)).start();
                } else {
                    callback.onTaxAvailable(false, null);
                }
            }

            // Passes the held list itself to TaxRule.getUpdatedList and posts it when that call
            // returns true. postValue is needed because this runs on a new thread.
            private void cacheRule(TaxRule taxRule) {
                ArrayList<TaxRule> taxRules = (ArrayList) TaxViewModel.this.getTaxRules().getValue();
                boolean isUpdated = TaxRule.getUpdatedList(taxRules, taxRule);
                if (isUpdated) {
                    TaxViewModel.this.getTaxRules().postValue(taxRules);
                }
            }
        });
    }

    /**
     * Same order as findTaxOrFetch: look up by rule id ignoring case, then fall back to
     * fetchTaxRuleById.
     */
    public void findTaxRuleOrFetch(ArrayList<TaxRule> taxRuleList, final String taxRuleId, final TaxAvailabilityCallback<TaxRule> callback) {
        try {
            if (FormUtil.isStringNullOrEmpty(taxRuleId)) {
                callback.onTaxAvailable(false, null);
                return;
            }
            if (taxRuleList != null && !taxRuleList.isEmpty()) {
                for (int index = 0; index < taxRuleList.size(); index++) {
                    TaxRule taxRule = taxRuleList.get(index);
                    if (taxRule.getRuleId().equalsIgnoreCase(taxRuleId)) {
                        callback.onTaxAvailable(true, taxRule);
                        return;
                    }
                }
                fetchTaxRuleById(taxRuleId, callback);
            } else {
                fetchTaxRuleById(taxRuleId, callback);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Only starts the token fetch. The request and the posting of the address entry happen in
     * TaxRuleTokenCallback and TaxRuleResponseCallback.
     */
    public final void fetchTaxRuleForAddress(final String taxRuleId, final String pledgeState, final String selectedCountry) {
        ApplicationUtil.fetchAccessToken(new TaxRuleTokenCallback(this, taxRuleId, pledgeState, selectedCountry));
    }

    /**
     * Updates one Addresses record, sent as {"data": [addressData]} because the update takes a
     * list. On failure, errorMessage may be set first, and it is set before saveStatus changes, so
     * an observer reacting to FALSE can read it.
     */
    public void saveAddress(final JSONObject addressData, final String apiname) {
        try {
            JSONObject updatedAddressData = new JSONObject();
            JSONArray dataArray = new JSONArray();
            dataArray.put(addressData);
            updatedAddressData.put("data", dataArray);
            UpdateRecordsUseCase.UpdateRecordsRequestValues requestValues = new UpdateRecordsUseCase.UpdateRecordsRequestValues(null, "Addresses");
            requestValues.setFinalData(updatedAddressData);
            UseCaseHandler.getInstance(FSM.instance).execute(new UpdateRecordsUseCase(), new PayloadRequest.Builder().setRequestType("ACTION").setPriority(0).setMode("ONLINE_ONLY").build(), requestValues, new UseCase.UseCaseCallback<UpdateRecordsUseCase.UpdateRecordsResponseValues>() {
                public void onError(ZennonixTracker errorResponse) {
                    try {
                        String remoteSource = errorResponse.message;
                        // A 500 code or a null message skips parsing. Otherwise the message is
                        // taken from details.Addresses[0].message, or, when there are no details,
                        // from data[0].message. Any other shape leaves errorMessage as it was.
                        if (errorResponse.errorCode != 500 && remoteSource != null) {
                            JSONObject errorResponseInfo = new JSONObject(remoteSource);
                            if (errorResponseInfo.has("details")) {
                                JSONObject details = errorResponseInfo.getJSONObject("details");
                                if (details.has("Addresses")) {
                                    JSONArray addressesArray = details.getJSONArray("Addresses");
                                    if (addressesArray.length() > 0) {
                                        JSONObject firstError = addressesArray.getJSONObject(0);
                                        if (firstError.has("message")) {
                                            TaxViewModel.this.setErrorMessage(firstError.getString("message"));
                                        }
                                    }
                                }
                            } else if (errorResponseInfo.has("data") && errorResponseInfo.getJSONArray("data").length() > 0) {
                                JSONObject dataError = errorResponseInfo.getJSONArray("data").getJSONObject(0);
                                if (dataError.has("message")) {
                                    TaxViewModel.this.setErrorMessage(dataError.getString("message"));
                                }
                            }
                        }
                        getSaveStatus().setValue(Boolean.FALSE);
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                        getSaveStatus().setValue(Boolean.FALSE);
                    }
                }

                public void onSuccess(UpdateRecordsUseCase.UpdateRecordsResponseValues successResponse) {
                    try {
                        if (successResponse.getRecords() != null) {
                            // TRUE is set before the read-back. The read-back needs an id key in
                            // addressData; without it getString throws, and the exception is
                            // logged while saveStatus stays TRUE.
                            getSaveStatus().setValue(Boolean.TRUE);
                            if (!apiname.isEmpty()) {
                                fetchRecordResult(addressData.getString("id"), apiname, Boolean.FALSE, Boolean.FALSE);
                            }
                        } else {
                            getSaveStatus().setValue(Boolean.FALSE);
                        }
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }
                }
            });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            getSaveStatus().setValue(Boolean.FALSE);
        }
    }

    public void loadTaxRulesAsync(String moduleApiName) {
        new Thread(() -> loadTaxRulesForModule(moduleApiName)).start();
    }

    public MutableLiveData<JSONObject> getRecordResult() {
        if (this.recordResult == null) {
            this.recordResult = new MutableLiveData<>();
        }
        return this.recordResult;
    }

    /**
     * Starts only the loads whose holders are still null, so a later call skips what has already
     * arrived. Org versions are compared ignoring case. us and canada get authorities, and all
     * others get an empty array. southafrica, germany, mx, kenya and canada get tax rules, and
     * only canada gets a selected default rule. Store reads go to new threads.
     */
    public void loadTaxData() {
        try {
            if ((ArrayList) getTaxes().getValue() == null) {
                loadTaxesAsync();
            }
            if (getTaxExemptions().getValue() == null) {
                loadTaxExemptionsAsync();
            }
            String orgVersion = LineItemTaxUtil.getOrgVersion();
            if (orgVersion.equalsIgnoreCase("us") || orgVersion.equalsIgnoreCase("canada")) {
                if (getTaxAuthorities().getValue() == null) {
                    // Both authority branches are posted to the main looper. clearTaxAuthorities
                    // calls setValue directly, which LiveData allows only on the main thread, and
                    // this method may be called from another thread.
                    new Handler(Looper.getMainLooper()).post(this::fetchTaxAuthorities);
                }
            } else {
                new Handler(Looper.getMainLooper()).post(this::clearTaxAuthorities);
            }
            if (orgVersion.equalsIgnoreCase("southafrica") || orgVersion.equalsIgnoreCase("germany") || orgVersion.equalsIgnoreCase("mx") || orgVersion.equalsIgnoreCase("kenya") || orgVersion.equalsIgnoreCase("canada")) {
                if ((ArrayList) getTaxRules().getValue() == null) {
                    // Rules are loaded as for the Products module, that is, the rules for the
                    // region.
                    loadTaxRulesAsync("Products");
                }
            }
            if (orgVersion.equalsIgnoreCase("canada")) {
                if (getSelectedTaxRule().getValue() == null) {
                    loadSelectedTaxRuleAsync();
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Merges contact field values into addressData, changing it in place and returning it. When
     * formDataRef has a usable fsm_address_field_map, each map entry sets one address key from one
     * source field. Without the map, a Contacts, Accounts or Assets parent returns a non-empty
     * addressData as is, or a copy of fieldValues when addressData is empty. Any other parent gets
     * addressData back unchanged.
     */
    public JSONObject mapAddressFields(JSONObject addressData, JSONObject fieldValues, JSONObject formDataRef) {
        try {
            JSONObject updatedAddressData;
            // The map is compared as a string, so a JSON null, whose string form is "null", is
            // treated as absent, as is an empty string.
            if (formDataRef.has("fsm_address_field_map") && !formDataRef.getString("fsm_address_field_map").equalsIgnoreCase("") && !formDataRef.getString("fsm_address_field_map").equalsIgnoreCase("null")) {
                updatedAddressData = formDataRef.getJSONObject("fsm_address_field_map");
                Iterator<String> keys = updatedAddressData.keys();
                // Each mapping value names the source field after its "___" separator
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = updatedAddressData.getString(key);
                    String[] templateFieldApiNameArr = value.split("___");
                    // A value such as "Source___Street" yields "Street". A value without "___" has
                    // no second part, so this throws, and the catch returns addressData with only
                    // the earlier keys set.
                    String templateFieldApiName = templateFieldApiNameArr[1];
                    // A missing source field, or one whose text is "null", puts null, which
                    // org.json treats as removing the key.
                    addressData.put(key, fieldValues.has(templateFieldApiName) && !fieldValues.getString(templateFieldApiName).equalsIgnoreCase("null") ? fieldValues.get(templateFieldApiName) : null);
                }
                // Tax and Territory objects are copied over only when they are non-empty. A
                // Territory that is not an object throws and ends in the catch.
                if (fieldValues.optJSONObject("Tax") != null && fieldValues.getJSONObject("Tax").length() > 0) {
                    addressData.put("Tax", fieldValues.optJSONObject("Tax"));
                }
                if (fieldValues.opt("Territory") != null && fieldValues.getJSONObject("Territory").length() > 0) {
                    addressData.put("Territory", fieldValues.optJSONObject("Territory"));
                }
            } else if (!getParentModule().equals("Contacts") && !getParentModule().equals("Accounts") && !getParentModule().equals("Assets")) {
            } else {
                // parentModule must be set; a null one throws in the test above, and the catch
                // returns addressData unchanged.
                if (addressData.length() > 0) {
                    updatedAddressData = addressData;
                } else {
                    updatedAddressData = new JSONObject(fieldValues.toString());
                }
                return updatedAddressData;
            }
            return addressData;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return addressData;
        }
    }

    /**
     * Runs loadDefaultAddress on a new thread; the result arrives later through getAddressData.
     */
    public void loadTaxRuleAsync(String selectedTaxRule, String pledgeState, String selectedCountry) {
        new Thread(() -> loadDefaultAddress(selectedTaxRule, pledgeState, selectedCountry)).start();
    }

    public FieldsForm getAddressForm() {
        return this.addressForm;
    }

    /**
     * Creates one record, in Addresses, or in Service_Locations when isServiceLocation is set,
     * wrapped as {"data": [recordData]}. limitExceedError or errorMessage is set before FALSE is
     * stored in saveStatus.
     */
    public void saveRecord(final JSONObject recordData, final String apiname, final boolean isServiceLocation) {
        try {
            JSONObject finalData = new JSONObject();
            JSONArray dataArray = new JSONArray();
            dataArray.put(recordData);
            finalData.put("data", dataArray);
            String screenType = isServiceLocation ? "Service_Locations" : "Addresses";
            UseCaseHandler.getInstance(FSM.instance).execute(new SaveRecordUseCase(), new PayloadRequest.Builder().setRequestType("ACTION").setPriority(0).setMode("ONLINE_ONLY").build(), new SaveRecordUseCase.SaveRecordRequest(finalData, screenType), new UseCase.UseCaseCallback<SaveRecordUseCase.SaveRecordResponse>() {
                public void onError(ZennonixTracker errorResponse) {
                    try {
                        String remoteSource = errorResponse.message;
                        // A 500 code or a null message becomes an empty string, which skips
                        // parsing. A message that is not JSON throws, is logged, and still reaches
                        // the FALSE below.
                        if (errorResponse.errorCode == 500 || remoteSource == null) {
                            remoteSource = "";
                        }
                        if (!remoteSource.isEmpty()) {
                            JSONObject errorResponseInfo = new JSONObject(remoteSource);
                            JSONObject errorDetails = DataFormatter.parseServerError(errorResponseInfo, "Addresses");
                            // A LIMIT_EXCEEDED code stores the error's data object; any other code
                            // is stored as the error message text.
                            if (errorDetails.getString("code").equalsIgnoreCase("LIMIT_EXCEEDED")) {
                                setLimitExceedError(errorDetails.getJSONObject("data"));
                            } else {
                                setErrorMessage(errorDetails.getString("code"));
                            }
                        }
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }
                    // Sits outside the try, so every error path ends with FALSE.
                    getSaveStatus().setValue(Boolean.FALSE);
                }

                public void onSuccess(SaveRecordUseCase.SaveRecordResponse successResponse) {
                    try {
                        // Success needs a non-empty record. The read-back uses its id and reports
                        // to recordResult, separately from the TRUE set here.
                        if (successResponse.getRecord() != null && successResponse.getRecord().length() > 0) {
                            getSaveStatus().setValue(Boolean.TRUE);
                            if (!apiname.isEmpty()) {
                                fetchRecordResult(successResponse.getRecord().getString("id"), apiname, Boolean.TRUE, Boolean.valueOf(isServiceLocation));
                            }
                        } else {
                            getSaveStatus().setValue(Boolean.FALSE);
                        }
                    } catch (Exception e) {
                        // A record without an id throws after TRUE was set, and this turns the
                        // status to FALSE without logging.
                        getSaveStatus().setValue(Boolean.FALSE);
                    }
                }
            });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            getSaveStatus().setValue(Boolean.FALSE);
        }
    }

    public void setRecordData(JSONObject recordData) {
        this.recordData = recordData;
    }

    public SingleLiveEvent<JSONObject> getAddressFields() {
        if (this.addressFields == null) {
            this.addressFields = new SingleLiveEvent<>();
        }
        return this.addressFields;
    }

    /**
     * Search results and failures have their own holders, so a search does not overwrite what
     * fetchTaxes posts to taxMap.
     */
    public SingleLiveEvent<LinkedHashMap<String, String>> searchResults;
    public SingleLiveEvent<Boolean> searchFailed;

    /** The taxes the tax picker's search found (the same map shape fetchTaxes posts). */
    public SingleLiveEvent<LinkedHashMap<String, String>> getSearchResults() {
        if (searchResults == null) {
            searchResults = new SingleLiveEvent<>();
        }
        return searchResults;
    }

    /** True when the tax search could not be answered. */
    public SingleLiveEvent<Boolean> getSearchFailed() {
        if (searchFailed == null) {
            searchFailed = new SingleLiveEvent<>();
        }
        return searchFailed;
    }

    /** Searches the org's taxes by name for the tax picker; the matches go to getSearchResults. */
    public void searchTaxes(String query) {
        // Runs the search once a token arrives. No matches post an empty map. A token error, an
        // HTTP failure, a null body or a parse exception posts TRUE to searchFailed instead, so
        // observers can tell no matches from no answer.
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String accessToken) {
                ApiClient.getBaseService().searchTaxes("Bearer " + accessToken, ZgidProvider.getZgid(), query).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        try {
                            if (response.body() == null) {
                                getSearchFailed().postValue(true);
                                return;
                            }
                            JSONObject responseObject = new JSONObject(response.body().toString());
                            String inner = responseObject.optString("response", "");
                            // Accepts both reply shapes: taxes inside a response member that holds
                            // JSON as a string, or taxes at the top level when that member is
                            // missing or empty.
                            JSONArray taxArray = inner.isEmpty() ? responseObject.optJSONArray("taxes") : new JSONObject(inner).optJSONArray("taxes");
                            if (taxArray == null || taxArray.length() == 0) {
                                getSearchResults().postValue(new LinkedHashMap<String, String>());
                                return;
                            }
                            // The country from FormUtil.getCountry is passed with the converted
                            // taxes to FormUtil.getNewTax, which builds the posted map.
                            String countryName = FormUtil.getCountry(FSM.instance.getApplicationContext());
                            getSearchResults().postValue(FormUtil.getNewTax(Tax.convertTaxes(taxArray), countryName));
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                            getSearchFailed().postValue(true);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable error) {
                        getSearchFailed().postValue(true);
                    }
                });
            }

            @Override
            public void onError(ZennonixTracker error) {
                getSearchFailed().postValue(true);
            }
        });
    }

    /**
     * Loads taxes for a territory into taxMap, or posts TRUE to taxLoadFailed. Unlike searchTaxes,
     * it needs the response member: a missing or empty member, or an empty taxes array, posts an
     * empty map. A missing taxes key throws and counts as a failure.
     */
    public void fetchTaxes(String territoryId) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String accessToken) {
                try {
                    String token = "Bearer " + accessToken;
                    ApiClient.getBaseService().getTaxes(token, ZgidProvider.getZgid(), territoryId).enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            if (response.body() != null) {
                                try {
                                    JSONObject responseObject = new JSONObject(response.body().toString());
                                    String responseResponseObject = responseObject.optString("response", "");
                                    if (!responseResponseObject.isEmpty()) {
                                        JSONObject taxObject = new JSONObject(responseResponseObject);
                                        JSONArray taxArray = taxObject.getJSONArray("taxes");
                                        if (taxArray.length() > 0) {
                                            ArrayList<Tax> taxList = Tax.convertTaxes(taxArray);
                                            String countryName = FormUtil.getCountry(FSM.instance.getApplicationContext());
                                            LinkedHashMap<String, String> taxData = FormUtil.getNewTax(taxList, countryName);
                                            getTaxMap().postValue(taxData);
                                        } else {
                                            getTaxMap().postValue(new LinkedHashMap<String, String>());
                                        }
                                    } else {
                                        getTaxMap().postValue(new LinkedHashMap<String, String>());
                                    }
                                } catch (Exception e) {
                                    ZennonixTracker.logThrowable(e);
                                    getTaxLoadFailed().postValue(true);
                                }
                            } else {
                                getTaxLoadFailed().postValue(true);
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable error) {
                            // Both the network failure and the token failure log the error text
                            // before flagging the failure.
                            ZennonixTracker.logMessage(error.toString());
                            getTaxLoadFailed().postValue(true);
                        }
                    });
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                    getTaxLoadFailed().postValue(true);
                }
            }

            @Override
            public void onError(ZennonixTracker error) {
                ZennonixTracker.logMessage(error.toString());
                getTaxLoadFailed().postValue(true);
            }
        });
    }

    public MutableLiveData<Boolean> getSaveStatus() {
        if (this.saveStatus == null) {
            this.saveStatus = new MutableLiveData<>();
        }
        return this.saveStatus;
    }

    public void setAddressForm(FieldsForm addressForm) {
        this.addressForm = addressForm;
    }

    public MutableLiveData<MotionEvent> getTouchEvents() {
        if (this.touchEvents == null) {
            this.touchEvents = new MutableLiveData<>();
        }
        return this.touchEvents;
    }

    public void setContactAddress(Boolean contactAddress) {
        this.contactAddress = contactAddress;
    }

    /**
     * A null value defaults to TRUE and is stored, so later reads of the field also see TRUE.
     */
    public Boolean getContactAddress() {
        if (this.contactAddress == null) {
            this.contactAddress = Boolean.TRUE;
        }
        return this.contactAddress;
    }

    public void setDefaultTaxData(LinkedHashMap<String, String> defaultTaxData) {
        this.defaultTaxData = defaultTaxData;
    }

    public MutableLiveData<JSONArray> getCustomerExemptions() {
        if (this.customerExemptions == null) {
            this.customerExemptions = new MutableLiveData<>();
        }
        return this.customerExemptions;
    }

    public void setEdit(Boolean isEditable) {
        this.edit = isEditable;
    }

    public LinkedHashMap<String, String> getDefaultTaxData() {
        return this.defaultTaxData;
    }

    public void setEditedAddress(ArrayList<String> addressList) {
        this.editedAddress = addressList;
    }

    public SingleLiveEvent<TaxRule> getSelectedTaxRule() {
        if (this.selectedTaxRule == null) {
            this.selectedTaxRule = new SingleLiveEvent<>();
        }
        return this.selectedTaxRule;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
