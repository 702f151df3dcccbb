/*
 * Holds the state of an estimate form and its line item grids as LiveData, and turns that state
 * into request payloads that create or update an Estimates record. Loading runs from
 * fetchRecordForEdit into estimateRecord. loadLineItems then splits the record's service and part
 * line items into reference lists (serviceLineItems, partLineItemList) and working grid lists
 * (serviceTaskItems, partLineItems and their optional counterparts), applying option filters,
 * clone or follow-up id remapping, and optional-item sorting. Saving runs the other way:
 * buildWorkOrderPayload nests each task's parts under it and flags removed items against the
 * reference lists, then submitFinalData or uploadEstimate sends the payload and reports through
 * saving and the error fields. Price book changes are applied to copies of the four working lists
 * on a worker thread and published back with postValue.
 */
package estimate;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.example.dynamicfields.FieldsForm;
import com.example.dynamicfields.utils.FormUtil;
import com.example.localization.utils.StringUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonElement;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.entity.Company;
import com.zoho.platform.fsm.data.model.entity.Product;
import com.zoho.platform.fsm.data.model.entity.ServiceTasks;
import com.zoho.platform.fsm.data.model.entity.WorkOrder;
import com.zoho.platform.fsm.pricing.FsmPriceBook;
import com.zoho.platform.fsm.pricing.PriceBookFormHelper;
import com.zoho.platform.fsm.pricing.PriceBookRemovalPolicy;
import com.zoho.platform.fsm.usecase.CreateRecordUseCase;
import com.zoho.platform.fsm.usecase.LayoutUseCase;
import com.zoho.platform.fsm.usecase.ModuleDataUseCase;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;

import app.billing.LineItemTaxUtil;

import app.notes.ApplicationUtil;
import app.permissions.PermissionUtils;
import app.notes.CustomListView;
import app.notes.DataFormatter;
import app.notes.LayoutPatternUtil;
import app.notes.ZgidProvider;

import app.strings.ModulesSingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.Collections;

import app.fetch.FetchRecordUseCase;

import app.datastore.LocalDataSourceImpl;

import app.remote.ApiClient;
import app.remote.Remote;

import app.model.ErrorCode;
import app.model.IAMTokenCallback2;
import app.model.IamToken;

import app.analytics3.ZennonixTracker;

import app.util.AppSettings;

import request.FlagRequest;
import request.PayloadRequest;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import app.notes.SingleLiveEvent;
import app.callback.ResultCallback;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is public, and many LiveData fields are created only by their getters. Code that
 * reads a field directly can therefore see null where the getter would return an empty holder, so
 * go through the getters unless null is what you are testing for. The loadLineItems first-load
 * branches depend on exactly that null test.
 */
public class EstimatePresenter extends ViewModel {

    /**
     * Set to true by fetchEstimateLayout when the access token or the layout use case fails, or
     * when the layout response has no sync data.
     */
    public SingleLiveEvent<Boolean> layoutLoadError;

    public MutableLiveData<MotionEvent> touchEvent;

    public String serviceType;

    /**
     * Working copy of the regular service line items shown in the grid. loadLineItems,
     * refreshOptionLines, resetPrices and the price book worker replace it with new array
     * instances. buildWorkOrderPayload reads a string copy of it, so building a payload never
     * changes the grid data.
     */
    public MutableLiveData<JSONArray> serviceTaskItems;

    /**
     * Optional service items that reorderOptionalItems moves out of the regular list, with
     * Sequence renumbered to follow the regular items. buildWorkOrderPayload merges them as tasks
     * after the regular ones, and getOptionalServiceMap reads them to decide which parts are
     * optional.
     */
    public MutableLiveData<JSONArray> optionalServiceItems;

    /**
     * Sorted copy of the record's service line items as first loaded. It is the reference for
     * which ids already exist on the server (removeIdIfNew, markRemovedTasks). A null value means
     * "not loaded yet", which the first branch of loadLineItems tests before filling it.
     */
    public MutableLiveData<JSONArray> serviceLineItems;

    /**
     * Product records keyed by line item id, not by product id. Entries are written from
     * background threads (loadProductCache and cacheProduct) inside blocks synchronized on this
     * presenter.
     */
    public LinkedHashMap<String, JSONObject> cachedRecords;

    public JSONObject lineItemTotalActions;

    /**
     * Holds the Line_Item_Amount and Amount formulas once loadFormulaMap has found both. While it
     * is empty, loadFormulaMap reparses the layout on every call.
     */
    public HashMap<String, String> formulaMap;

    /**
     * Working copy of the required part line items, filled by loadLineItems after
     * filterOptionalParts has removed the optional rows.
     */
    public MutableLiveData<JSONArray> partLineItems;

    /**
     * Optional part rows split off by filterOptionalParts. When the layout has an optional part
     * section, buildWorkOrderPayload appends them after the required parts with continued Sequence
     * numbers.
     */
    public MutableLiveData<JSONArray> optionalPartLineItems;

    /**
     * Sorted copy of the record's part line items as first loaded. It is the reference list that
     * removeIdIfNew and markRemovedParts compare the working parts against. Like serviceLineItems,
     * null means not loaded.
     */
    public MutableLiveData<JSONArray> partLineItemList;

    public JSONObject tempLineItem;

    /**
     * The create and update paths set false after a successful save and true after every failure
     * path, including an empty payload and a failed token fetch. fetchRecordForEdit also sets true
     * after resetting the form for a pending option switch.
     */
    public MutableLiveData<Boolean> saving;

    public MutableLiveData<Boolean> priceBookApplied;

    public SingleLiveEvent<Boolean> priceBookUpdated;

    /**
     * Flat field map that storeRecordFields fills and the save methods pass to
     * buildWorkOrderPayload. That method edits it in place: it removes Status and Part_Line_Items
     * and sets Service_Line_Items, id and Config.
     */
    public JSONObject workingRecord;

    public String errorMessage;

    public String invalidTaxMessage;

    public JSONObject limitExceededData;

    public JSONObject lineItemsInUseData;

    public JSONObject createdWorkOrder;

    public MutableLiveData<JSONObject> fetchedRecord;

    /**
     * When true, optional items are turned into regular ones, line item ids are remapped by
     * prepareLineItems, and buildWorkOrderPayload sets Work_Order to estimateId.
     */
    public Boolean followUp;

    public SingleLiveEvent<Boolean> loadFailed;

    public FieldsForm serviceForm;

    public JSONObject layoutPatternJson;

    public SingleLiveEvent<Boolean> formLoaded;

    /**
     * Boolean flag, separate from formMode. Together with formMode it decides whether existing
     * line item ids are kept and whether removed items are sent with $fsm_delete. setHasEdited
     * only records edits while it is true.
     */
    public Boolean editMode;

    public SingleLiveEvent<JSONObject> termsAndConditions;

    /**
     * Set when the record is a copy of another estimate. Optional items then lose
     * Customer_Preference, fetched records lose id and Request, and applyMultiOption keeps only
     * one option's items.
     */
    public Boolean cloned;

    public String estimateId;

    /**
     * When true, buildWorkOrderPayload adds the $statusflow key with the value passed to it as
     * checked.
     */
    public Boolean showSend;

    /**
     * Section patterns that getPatternFor finds once and then returns from these fields. The two
     * optional ones have their User_Preference fields already removed.
     */
    public JSONObject productLayoutPattern;

    public Boolean statusFlow;

    public JSONObject serviceLayoutPattern;

    public Boolean converted;

    public JSONObject optionalLineItemsPattern;

    /**
     * Together with convertModule, this links the new estimate to a Request. The link is only
     * added when converted is true, this id is not empty, and convertModule equals "Requests".
     */
    public String convertId;

    public JSONObject optionalPartLineItemsPattern;

    public String convertModule;

    public JSONArray lineItemArray;

    public String draftId;

    /**
     * Option_Id that loadOptionsFromEstimate matches against when formMode is not NONE. With an
     * empty value, the default option is selected instead.
     */
    public String selectedOptionCode;

    /**
     * Source of Config, Company, Customer and the currency symbol. fetchAndAttachRecord writes
     * fetched lookup records into it. getEstimateData replaces a null value with an empty object.
     */
    public JSONObject estimateData;

    public FieldsForm estimateForm;

    public FieldsForm aggregateForm;

    public FieldsForm lineItemForm;

    public MutableLiveData<JSONObject> estimateRecord;

    public SingleLiveEvent<JSONObject> layoutPatternResult;

    public SingleLiveEvent<JSONObject> estimateLayoutPattern;

    public SingleLiveEvent<Boolean> layoutPatternError;

    /**
     * True only when editMode is true and the form has changed (see setHasEdited). selectOption
     * and uploadEstimate use it to hold an option switch until the record is saved.
     */
    public Boolean hasEdited;

    /**
     * Option whose line items are shown. filterByOption and the removal markers compare Option_Id
     * values against it.
     */
    public MutableLiveData<String> selectedOptionId;

    /**
     * Option chosen while there were unsaved edits. uploadEstimate and fetchRecordForEdit act on
     * it after a successful save.
     */
    public MutableLiveData<String> pendingOptionId;

    /**
     * Defaults to NONE. Price book logic and Config only run in NONE. getFormMode treats a null
     * value as NONE.
     */
    public FormMode formMode;

    public Boolean recordLinked;

    public Boolean configFilled;

    /**
     * Defaults to "1". Only its setter and getter touch it.
     */
    public String exchangeValue;

    public Boolean priceBookReady;

    public final Set<String> pendingIds;

    /**
     * Api names of the User_Preference fields removed from the optional sections. getPatternFor
     * fills these lists and getOptionalIdList returns them.
     */
    public List<String> optionalLineItemIds;

    public List<String> optionalPartLineItemIds;

    /**
     * Address records keyed by record id. addressCacheFor returns this map only for the
     * "Addresses" module.
     */
    public final Map<String, JSONObject> addressCache;

    /**
     * Fields not set here (editMode, followUp, cloned, showSend, converted and others) start as
     * null. Their getters turn null into false, but several methods read the fields directly.
     */
    public EstimatePresenter() {
        hasEdited = false;
        selectedOptionId = new MutableLiveData<>();
        pendingOptionId = new MutableLiveData<>();
        formMode = FormMode.NONE;
        recordLinked = false;
        configFilled = false;
        exchangeValue = "1";
        priceBookReady = false;
        pendingIds = new HashSet<>();
        optionalLineItemIds = new ArrayList<>();
        optionalPartLineItemIds = new ArrayList<>();
        addressCache = new HashMap<>();
    }

    /**
     * Case-insensitive match: "addresses" also returns the map. Any other module gets null, which
     * makes loadCachedRecord do nothing for that module.
     */
    public final Map<String, JSONObject> addressCacheFor(String api) {
        return api.equalsIgnoreCase("Addresses") ? addressCache : null;
    }

    /**
     * Fetches the Service_Address and Billing_Address records linked in the given record
     * and caches them by id.
     */
    public final void loadAddresses(JSONObject woJson) {
        // Maps each address field of the record to the module it is fetched from. Both fields
        // resolve through Addresses, the only module addressCacheFor serves.
        try {
            HashMap<String,String> list = new HashMap<String,String>();
            list.put("Service_Address","Addresses");
            list.put("Billing_Address","Addresses");

            Set<String> keys = list.keySet();
            // Keyed by record id, so both fields pointing at the same address trigger one fetch.
            // For example, Service_Address and Billing_Address both with id "40" leave one entry,
            // "40" -> "Addresses".
            HashMap<String,String> itemIds= new HashMap<String,String>();
            Iterator<String>itr = keys.iterator();
            while(itr.hasNext()) {
                String key = itr.next();
                if(woJson.has(key) && woJson.optJSONObject(key) != null){
                    // Fields that are missing, not objects, or have an empty id are skipped, so a
                    // record with no addresses makes no requests.
                    if(!CustomListView.Companion.isNullOrEmpty(woJson.optJSONObject(key).optString("id"))){
                        itemIds.put(woJson.optJSONObject(key).optString("id"),list.get(key));
                    }
                }
            }

            if (!itemIds.isEmpty()) {
                Set<String> itemIdsKeys = itemIds.keySet();
                for (String itemId:itemIdsKeys) {
                    // loadCachedRecord answers from the cache when it can. When it goes to the
                    // server it does not store the result itself, which is why the success
                    // callback below writes it into the cache.
                    loadCachedRecord(itemIds.get(itemId),itemId, new ResultCallback<JSONObject>() {
                        @Override
                        public void onError(ZennonixTracker error) {
                        }

                        @Override
                        public void onSuccess(JSONObject result) {
                            try {
                                // Looks the cache up again by module, so a result for a module
                                // without a cache is dropped. Errors from the fetch are ignored.
                                Map<String, JSONObject> apiCache = addressCacheFor(itemIds.get(itemId));
                                if (apiCache != null) {
                                    apiCache.put(itemId, result);
                                }
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                            }
                        }
                    });
                }
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Lazy creation, the same pattern as the other LiveData getters: the holder is made on first
     * request and reused afterwards.
     */
    public SingleLiveEvent<Boolean> getPriceBookUpdated() {
        if (priceBookUpdated == null) {
            priceBookUpdated = new SingleLiveEvent<>();
        }
        return priceBookUpdated;
    }

    public void setLineItemForm(FieldsForm lineItemForm) {
        this.lineItemForm = lineItemForm;
    }

    public FieldsForm getAggregateForm() {
        return aggregateForm;
    }

    /**
     * Like the other Boolean getters, this replaces a null field with false and keeps that value.
     */
    public Boolean getRecordLinked() {
        if (recordLinked == null) {
            recordLinked = false;
        }
        return recordLinked;
    }

    /**
     * Edits are only remembered in edit mode. With editMode false, setHasEdited(true) stores
     * false. With editMode true it stores the argument. This assumes editMode has been set,
     * because it is unboxed here.
     */
    public void setHasEdited(Boolean hasEdited) {
        this.hasEdited = this.editMode && hasEdited;
    }

    /** Returns the part line items followed by the optional part line items. */
    public JSONArray collectPartItems() {
        JSONArray out = new JSONArray();
        JSONArray parts = getPartLineItems().getValue();
        JSONArray optParts = getOptionalPartLineItems().getValue();
        for (JSONArray src : new JSONArray[]{parts, optParts}) {
            if (src == null) continue;
            for (int i = 0; i < src.length(); i++) {
                out.put(src.opt(i));
            }
        }
        return out;
    }

    /**
     * Builds the request payload of the estimate, merging the service tasks with their parts.
     */
    public final JSONObject buildWorkOrderPayload(JSONObject woData, ArrayList<String> editedAdd, boolean checked) {
        // Reads the line item lists from string copies, so the grid LiveData values are not
        // changed. The woData argument, however, is edited in place.
        JSONObject payload = new JSONObject();
        try {
            JSONArray dataArray = new JSONArray();
            JSONObject recordData = getEstimateData();
            // Status is removed so the payload never carries the record's status field.
            if (woData.has("Status")) {
                woData.remove("Status");
            }
            JSONArray serviceTasks = new JSONArray();
            JSONArray products = new JSONArray();
            // Decided once per payload: without an optional part section in the layout, the
            // Is_Optional flags on parts are left as they are.
            boolean optionalPartsEnabled = hasOptionalPartPattern();
            if (getServiceTaskItems().getValue() != null) {
                serviceTasks = new JSONArray(getServiceTaskItems().getValue().toString());
            }
            if (getPartLineItems().getValue() != null) {
                products = new JSONArray(getPartLineItems().getValue().toString());
                if (optionalPartsEnabled) {
                    // Required parts: parts of optional services are flagged optional and all
                    // others are cleared (see markOptionalParts).
                    markOptionalParts(products, false);
                }
            }
            if (getOptionalPartLineItems().getValue() != null) {
                JSONArray optionalParts = new JSONArray(getOptionalPartLineItems().getValue().toString());
                if (optionalPartsEnabled) {
                    // Every part from the optional list is flagged optional.
                    markOptionalParts(optionalParts, true);
                }
                for (int i = 0; i < optionalParts.length(); i++) {
                    JSONObject part = optionalParts.optJSONObject(i);
                    if (part != null) {
                        // Sequence continues after the parts already collected. For example, with
                        // 2 required parts, the optional parts get Sequence 3 and then 4, because
                        // products grows by one after each put.
                        part.put("Sequence", products.length() + 1);
                        products.put(part);
                    }
                }
            }
            JSONArray finalTasks = new JSONArray();
            // Regular tasks are merged first, then optional services, both against the same
            // combined parts list. A part lands under whichever task its Service_Line_Item id
            // matches.
            mergePartsIntoTasks(serviceTasks, products, finalTasks);
            if (getOptionalServiceItems().getValue() != null) {
                mergePartsIntoTasks(new JSONArray(getOptionalServiceItems().getValue().toString()), products, finalTasks);
            }
            // Config is parsed from the estimate data and gets an empty Tax_Details object when
            // missing. When estimate data has no Config, an empty object is used.
            String configString = DataFormatter.getStringField(recordData, "Config", "");
            JSONObject config = new JSONObject();
            if (!configString.isEmpty()) {
                config = new JSONObject(configString);
                if (!config.has("Tax_Details")) {
                    config.put("Tax_Details", new JSONObject());
                }
            }
            // Only the plain form (formMode NONE) sends Config.
            if (formMode.equals(FormMode.NONE)) {
                woData.put("Config", config);
            }
            // Deletion markers are only added for a record being edited. getEditMode() is the
            // Boolean flag, while isEditMode() checks formMode EDIT, so the check passes for flag
            // plus NONE or flag plus EDIT, but not for a clone.
            if (getEditMode() && (getFormMode().equals(FormMode.NONE) || isEditMode())) {
                markRemovedTasks(getServiceLineItems().getValue(), finalTasks);
            }
            woData.put("Service_Line_Items", finalTasks);
            if (getEditMode()) {
                // With the edit flag the request targets the existing record. Otherwise any id
                // left in the working record is dropped so a new record is created.
                woData.put("id", getEstimateId());
            } else {
                woData.remove("id");
            }
            // This unboxes followUp directly, so followUp must have been set before a payload is
            // built.
            if (followUp) {
                woData.put("Work_Order", getEstimateId());
            }
            if (getConverted() && !getConvertId().isEmpty() && getConvertModule().equals("Requests")) {
                woData.put("Request", new JSONObject().put("id", getConvertId()));
            }
            // Parts travel only nested inside their tasks, so a top-level Part_Line_Items key is
            // removed.
            if (woData.has("Part_Line_Items")) {
                woData.remove("Part_Line_Items");
            }
            if (!editedAdd.isEmpty()) {
                // Edited address lookups are sent as new records.
                for (int i = 0; i < editedAdd.size(); i++) {
                    try {
                        String key = editedAdd.get(i);
                        if (woData.has(key)) {
                            JSONObject address = woData.getJSONObject(key);
                            // Removing the id makes the server treat the edited address as a new
                            // record. Each key is handled in its own try block so one bad entry
                            // does not stop the rest.
                            address.remove("id");
                            woData.put(key, address);
                        }
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }
                }
            }
            if (getShowSend()) {
                woData.put("$statusflow", checked);
            }
            // The result has the form {"data":[woData]}. On any exception the method returns the
            // payload as built so far, which can be an empty object. submitFinalData and
            // uploadEstimate treat an empty object as a failed save.
            dataArray.put(woData);
            payload.put("data", dataArray);
            return payload;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return payload;
        }
    }

    public void setLineItemTotalActions(JSONObject lineItemTotalActions) {
        this.lineItemTotalActions = lineItemTotalActions;
    }

    /**
     * Only sends the request when the AUTO_ASSIGN_TERRITORIES setting is on. The result arrives in
     * the callback built first, and errors are ignored.
     */
    public void autoAssignTerritories(JSONObject recFormData) {
        ResultCallback<JsonObject> callback = new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                try {
                    if (result != null) {
                        JsonArray array = result.getAsJsonArray("data");
                        // Only the first element of the response data array is read.
                        JSONObject data = new JSONObject(array.get(0).toString());
                        if (data.optString("code").equalsIgnoreCase("ASSIGNMENT_RULE_MATCHED")) {
                            JSONObject details = data.optJSONObject("details");
                            // Only the first assignment rule is used. Its name and value become
                            // the Name and id of the lookup record.
                            if (details != null && details.optJSONArray("assignment_rule") != null && details.optJSONArray("assignment_rule").length() > 0) {
                                JSONObject assignmentRule = details.optJSONArray("assignment_rule").optJSONObject(0);
                                JSONObject recData = new JSONObject().put("Name", assignmentRule.getString("name")).put("id", assignmentRule.getString("value"));
                                String apiName = assignmentRule.optString("api_name");
                                // Form field keys take the form module + "___" + field api name.
                                // For example, an api_name of "Territory" gives
                                // "Estimates___Territory".
                                String key = "Estimates"+ "___" + apiName;
                                JSONObject json = estimateForm.getFieldJson(key);
                                getEstimateForm().setLookupRecord(json, recData, "Estimates");
                            }
                        }
                    }
                } catch (JSONException e) {
                    ZennonixTracker.logThrowable(e);
                }
            }

            @Override
            public void onError(ZennonixTracker e) {
            }
        };
        if (AppSettings.getBooleanSetting("AUTO_ASSIGN_TERRITORIES")) {
            Remote.INSTANCE.runAssignmentRule("Estimates",recFormData, callback);
        }
    }

    public FieldsForm getServiceForm() {
        return serviceForm;
    }

    public void setLineItemsInUseData(JSONObject lineItemsInUseError) {
        this.lineItemsInUseData = lineItemsInUseError;
    }

    public SingleLiveEvent<Boolean> getFormLoaded() {
        if (formLoaded == null) {
            formLoaded = new SingleLiveEvent<>();
        }
        return formLoaded;
    }

    public MutableLiveData<JSONArray> getServiceTaskItems() {
        if (serviceTaskItems == null) {
            serviceTaskItems = new MutableLiveData<>();
        }
        return serviceTaskItems;
    }

    public void setExchangeValue(String exchangeValue) {
        this.exchangeValue = exchangeValue;
    }

    public Boolean getCloned() {
        if (cloned == null) {
            cloned = false;
        }
        return cloned;
    }

    public String getServiceTypeValue() {
        if (serviceType == null) {
            serviceType = "";
        }
        return serviceType;
    }

    public void setFormMode(FormMode formMode) {
        this.formMode = formMode;
    }

    public MutableLiveData<MotionEvent> getTouchEvent() {
        if (touchEvent == null) {
            touchEvent = new MutableLiveData<>();
        }
        return touchEvent;
    }

    public Boolean getShowSend() {
        if (showSend == null) {
            showSend = false;
        }
        return showSend;
    }

    public void setRecordLinked(Boolean recordLinked) {
        this.recordLinked = recordLinked;
    }

    public Boolean getConfigFilled() {
        if (configFilled == null) {
            configFilled = false;
        }
        return configFilled;
    }

    /**
     * Returns the ID list for an optional grid section, or {@code null} if not populated.
     */
    public List<String> getOptionalIdList(String submodule) {
        // Returns the lists that getPatternFor fills while stripping User_Preference fields. Null
        // is returned before the layout has loaded, for "Product", and for any other submodule
        // name.
        try {
            if (getLayoutPatternResult().getValue() == null) return null;
            if (submodule.equalsIgnoreCase("Product")) return null;
            if (submodule.equalsIgnoreCase("Optional_Line_Items")) return optionalLineItemIds;
            if (submodule.equalsIgnoreCase("Optional_Part_Line_Items")) return optionalPartLineItemIds;
            return null;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return null;
        }
    }

    /**
     * Applies the price book to the form and, when requested, re-prices the line items
     * off the main thread.
     */
    public final void applyPriceBookToForm(JSONObject book, boolean updateLineItems) {
        try {
            // Price books are only applied on the plain form and when the price book feature is
            // available. Clone, create and edit modes return here without any change.
            if (getFormMode() != FormMode.NONE || !FsmPriceBook.isPriceBookAvailable()) {
                return;
            }
            // Sets the price book lookup field on the estimate form before any line item work.
            // When book is null, this clears the lookup.
            PriceBookFormHelper.setPriceBookLookup(getEstimateForm(), book, "Estimates", getEstimateData());
            // postValue is used even though this part runs on the calling thread; the value is
            // delivered later on the main thread.
            getPriceBookApplied().postValue(true);
            if (!updateLineItems) return;

            // The four lists are copied on this thread before the work moves to the background
            // thread, so the arrays shown in the grids are not changed there.
            JSONArray serviceTasks = copyOf(getServiceTaskItems().getValue());
            JSONArray optionalServices = copyOf(getOptionalServiceItems().getValue());
            JSONArray partLineItems = copyOf(getPartLineItems().getValue());
            JSONArray optionalParts = copyOf(getOptionalPartLineItems().getValue());
            final JSONObject finalBook = book;
            // A new single-thread executor is used for each call. shutdown() still lets the queued
            // task run to the end, and then the thread exits.
            ExecutorService worker = Executors.newSingleThreadExecutor();
            worker.execute(() ->
                    applyPriceBookResult(finalBook, serviceTasks, optionalServices, partLineItems, optionalParts));
            worker.shutdown();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Deep copy by string round trip. A null source stays null, so applyPriceBookResult skips
     * publishing for lists that were never loaded.
     */
    private static JSONArray copyOf(JSONArray src) throws JSONException {
        return src == null ? null : new JSONArray(src.toString());
    }

    public String getConvertId() {
        return convertId;
    }

    public Boolean getStatusFlow() {
        if (statusFlow == null) {
            statusFlow = false;
        }
        return statusFlow;
    }

    /** Selects an option, or keeps it pending while the form has unsaved edits. */
    public Boolean selectOption(String optionId) {
        // When the MULTI_OPTION_ESTIMATE_ENABLED setting is off, nothing is selected and false is
        // returned.
        if (!AppSettings.getBooleanSetting("MULTI_OPTION_ESTIMATE_ENABLED")) {
            return false;
        }
        // An empty id, or a form without unsaved edits, switches at once and returns true. With
        // edits, the id waits in pendingOptionId and false is returned. uploadEstimate picks it up
        // after a successful save.
        if (FormUtil.isStringNullOrEmpty(optionId) || !this.hasEdited) {
            selectedOptionId.setValue(optionId);
            return true;
        }
        // Unsaved edits: the switch is applied after the record is saved.
        pendingOptionId.setValue(optionId);
        return false;
    }

    public Boolean getConverted() {
        if (converted == null) {
            converted = false;
        }
        return converted;
    }

    public SingleLiveEvent<JSONObject> getLayoutPatternResult() {
        if (layoutPatternResult == null) {
            layoutPatternResult = new SingleLiveEvent<>();
        }
        return layoutPatternResult;
    }

    public void setServiceForm(FieldsForm serviceForm) {
        this.serviceForm = serviceForm;
    }

    public String getConvertModule() {
        return convertModule;
    }

    public JSONObject getTempLineItem() {
        return tempLineItem;
    }

    /**
     * Each task is copied before its id is changed, so serviceTasks is left as it is. A task that
     * throws, for example one without an id, is logged and left out of mergedTasks while the other
     * tasks continue.
     */
    public final void mergePartsIntoTasks(JSONArray serviceTasks, JSONArray partLineItems, JSONArray mergedTasks) {
        for (int i = 0; i < serviceTasks.length(); i++) {
            try {
                JSONObject oldRecordJson = new JSONObject(serviceTasks.getJSONObject(i).toString());
                // In edit mode (and not cloning), an id is kept only if the task exists in
                // serviceLineItems. Ids the server has never seen are removed so the task is
                // created.
                if (getEditMode() && !isCloning()) {
                    removeIdIfNew(oldRecordJson, getServiceLineItems().getValue());
                } else {
                    // Created and cloned records are sent without their old ids.
                    if (oldRecordJson.has("id"))
                        oldRecordJson.remove("id");
                }
                // The task id is read from the original element, not from oldRecordJson, because
                // oldRecordJson may have just lost its id. Parts are still matched by it.
                JSONArray partAry = collectProductsForTask(serviceTasks.getJSONObject(i).getString("id"), partLineItems);
                if (getEditMode() && ((getFormMode().equals(FormMode.NONE) || isEditMode()))) {
                    // Parts of this task that were loaded from the record but are no longer in the
                    // list are appended to partAry with $fsm_delete.
                    markRemovedParts(serviceTasks.getJSONObject(i).getString("id"), partLineItems, getPartLineItemList().getValue(), partAry);
                }
                // Lookup objects with an id are reduced to that id. Part_Line_Items is then always
                // present, as an empty array when the task has no parts.
                JSONObject recordParams = flattenRecord(oldRecordJson);
                if (partAry.length() > 0)
                    recordParams.put("Part_Line_Items", partAry);
                else
                    recordParams.put("Part_Line_Items", new JSONArray());
                mergedTasks.put(recordParams);
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }

    }

    public MutableLiveData<JSONObject> getFetchedRecordLive() {
        if (fetchedRecord == null) {
            fetchedRecord = new MutableLiveData<>();
        }
        return fetchedRecord;
    }

    public SingleLiveEvent<JSONObject> getTermsAndConditionsLive() {
        if (termsAndConditions == null) {
            termsAndConditions = new SingleLiveEvent<>();
        }
        return termsAndConditions;
    }

    public void setServiceType(String serviceType){
        this.serviceType = serviceType;
    }

    public JSONObject getCreatedWorkOrder() {
        return createdWorkOrder;
    }

    public JSONObject getLayoutPatternJson() {
        return layoutPatternJson;
    }

    public void setShowSend(Boolean showSend) {
        this.showSend = showSend;
    }

    /**
     * currency_symbol wins over $currency_symbol, and the app default is used when neither is
     * present. setCurrencySymbol writes currency_symbol, so a value set there overrides one from
     * the record. Any exception returns an empty string.
     */
    public String getCurrencySymbol() {
        try {
            JSONObject datas = getEstimateData();
            if ( datas != null && datas.has("currency_symbol")) {
                return datas.optString("currency_symbol", FormUtil.getDefaultCurrencySymbol(FSM.instance));
            }
            if ( datas != null && datas.has("$currency_symbol")) {
                return datas.optString("$currency_symbol", FormUtil.getDefaultCurrencySymbol(FSM.instance));
            }
            return FormUtil.getDefaultCurrencySymbol(FSM.instance);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return "";
    }

    /**
     * Returns whether the loaded layout has an optional part line items section.
     */
    public final boolean hasOptionalPartPattern() {
        // Checks the loaded layout pattern for a section whose submodule is
        // Optional_Part_Line_Items. Parts are only split into an optional grid when such a section
        // exists.
        return LineItemTaxUtil.findSectionBySubmodule(getLayoutPatternResult().getValue(), "Optional_Part_Line_Items") != null;
    }

    public void setStatusFlow(Boolean statusFlow) {
        this.statusFlow = statusFlow;
    }

    /**
     * Loads the linked record and returns value to the callback
     *
     * @param cacheKey Cache hashMap key
     * @param id       Id to get the linked record
     * @param callback Request callback.
     */
    public void loadCachedRecord(String cacheKey, String id, ResultCallback<JSONObject> callback) {
        // Only modules with a cache (Addresses) are handled. A cached id calls back synchronously.
        // Otherwise the record is fetched and passed through without being stored here. For other
        // modules the callback is not called.
        try {
            Map<String, JSONObject> cacheMap = addressCacheFor(cacheKey);
            if (cacheMap != null) {
                if (cacheMap.containsKey(id))
                    callback.onSuccess(cacheMap.get(id));
                else {
                    loadRecordFromServer(id, cacheKey, new ResultCallback<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            callback.onSuccess(result);
                        }

                        @Override
                        public void onError(ZennonixTracker error) {
                            callback.onError(error);
                        }
                    });
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            // A local exception is reported to the callback with error code 500.
            callback.onError(new ZennonixTracker(500));
        }

    }

    /**
     * These helpers test formMode and are separate from the editMode Boolean. A record can have
     * the edit flag while formMode is NONE.
     */
    public boolean isCloning() {
        return getFormMode() == FormMode.CLONE;
    }

    public void setTempLineItem(JSONObject tempLineItem) {
        this.tempLineItem = tempLineItem;
    }

    public Boolean getEditMode() {
        if (editMode == null) {
            editMode = false;
        }
        return editMode;
    }

    public boolean isCreateMode() {
        return getFormMode() == FormMode.CREATE;
    }

    /**
     * Moves the optional service items to the optional grid, renumbering their sequence
     * after the regular items, and returns the regular items.
     */
    public final JSONArray reorderOptionalItems(JSONArray serviceItems) {
        // Items flagged Is_Optional go to optionalServiceItems, and the rest are returned. The
        // flagged item objects are changed in place, so the caller's array also sees the new flags
        // and Sequence values.
        JSONArray regularItems = new JSONArray();
        try {
            JSONArray optionalItems = new JSONArray();
            JSONArray data = new JSONArray();
            for (int i = 0; i < serviceItems.length(); i++) {
                JSONObject item = serviceItems.optJSONObject(i);
                if (item.has("Is_Optional") && item.optBoolean("Is_Optional", false)) {
                    // For a follow-up there is no optional grid: the flag is cleared and the item
                    // stays regular.
                    if (followUp) {
                        item.put("Is_Optional", false);
                        regularItems.put(item);
                    } else {
                    // Clones drop the customer's earlier choice on optional items.
                    if (cloned)
                        item.put("Customer_Preference", JSONObject.NULL);
                    // Writes an explicit Sequence (0 when missing) so sorting has a value for
                    // every item.
                    item.put("Sequence", item.optInt("Sequence", 0));
                    optionalItems.put(item);
                    }
                } else {
                    regularItems.put(item);
                }
            }
            if (optionalItems.length() > 0) {
                data = DataFormatter.sortRecordsByField(optionalItems, "Sequence");
                // Optional items are numbered after the regular ones. For example, 3 regular items
                // and 2 optional items give the optional items Sequence 4 and 5, in the order
                // sortRecordsByField returns them.
                int sequence = regularItems.length();
                for (int j = 0; j < data.length(); j++) {
                    sequence += 1;
                    JSONObject obj = data.optJSONObject(j);
                    if (obj != null) {
                        obj.put("Sequence", sequence);
                    }
                }
                getOptionalServiceItems().setValue(data);
            } else {
                // With no optional items, a non-empty optional grid is emptied. An already empty
                // or null grid is left as it is, avoiding a LiveData update.
                if (getOptionalServiceItems().getValue() != null && getOptionalServiceItems().getValue().length() > 0)
                    getOptionalServiceItems().setValue(new JSONArray());
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            // On any exception the input is returned unchanged and the optional grid is not
            // updated.
            return serviceItems;
        }
        return regularItems;
    }

    public MutableLiveData<JSONArray> getPartLineItemList() {
        if (partLineItemList == null) {
            partLineItemList = new MutableLiveData<>();
        }
        return partLineItemList;
    }

    public boolean isEditMode() {
        return getFormMode() == FormMode.EDIT;
    }

    /**
     * Returns the required parts. Optional parts go to the optional grid when the layout
     * has an optional part section, else they stay in the required list.
     */
    public final JSONArray filterOptionalParts(JSONArray partItems) {
        // Optional rows are copied before their flags change, so the input rows are not modified.
        // The optional grid is always republished, as an empty array when there are none.
        JSONArray requiredParts = new JSONArray();
        try {
            JSONArray optionalOnly = new JSONArray();
            boolean optPartEnabled = hasOptionalPartPattern();
            for (int i = 0; i < partItems.length(); i++) {
                JSONObject item = partItems.optJSONObject(i);
                if (item == null) {
                    // Non-object entry — preserve as-is.
                    requiredParts.put(partItems.opt(i));
                    continue;
                }
                if (!item.optBoolean("Is_Optional", false)) {
                    requiredParts.put(item);
                    continue;
                }
                JSONObject row = new JSONObject(item.toString());
                // Follow-ups turn optional parts into required ones, as reorderOptionalItems does
                // for services.
                if (followUp) {
                    row.put("Is_Optional", false);
                    requiredParts.put(row);
                } else {
                    if (cloned) {
                        row.put("Customer_Preference", JSONObject.NULL);
                    }
                    // Without an optional part section in the layout, optional parts stay in the
                    // required list with Is_Optional still true. getAllLineItems strips that flag
                    // when returning copies.
                    if (optPartEnabled) {
                        optionalOnly.put(row);
                    } else {
                        requiredParts.put(row);
                    }
                }
            }
            getOptionalPartLineItems().setValue(optionalOnly);
            return requiredParts;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return partItems;
        }
    }

    public MutableLiveData<JSONArray> getServiceLineItems() {
        if (serviceLineItems == null) {
            serviceLineItems = new MutableLiveData<>();
        }
        return serviceLineItems;
    }

    /**
     * Create path: the payload goes to submitFinalData.
     */
    public final void submitData(final JSONObject finalData) {
        submitFinalData(finalData);
    }

    public void setLayoutPatternJson(JSONObject updatedLayoutPattern) {
        this.layoutPatternJson = updatedLayoutPattern;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Update path: the payload goes to uploadEstimate for the record in estimateId.
     */
    public final void uploadRecordData(final JSONObject finalData) {
        uploadEstimate(finalData);
    }

    /**
     * Fills the grids from estimateRecord once. Each half only runs while its reference list
     * (serviceLineItems or partLineItemList) is null, so repeated calls do nothing until
     * fetchRecordForEdit resets those lists to null.
     */
    public void loadLineItems() {
        try {
            JSONObject estimateRec = getEstimateRecord().getValue();
            if (estimateRec != null) {
                boolean isServiceEnabled = true;
                boolean isPartEnabled = true;
                if (followUp) {
                    // For follow-ups, synced mapping settings can turn off copying of services or
                    // parts. A section missing isEnabled counts as enabled.
                    String sectionsString = PermissionUtils.getSyncData("Wo to estimate_New");
                    if (sectionsString != null && !sectionsString.isEmpty()) {
                        JSONArray sections = new JSONArray(sectionsString);
                        for (int j = 0; j < sections.length(); j++) {
                            JSONObject section = sections.getJSONObject(j);
                            String fromModule = section.optString("fromModule");
                            boolean isEnabled = section.optBoolean("isEnabled", true);
                            switch (fromModule) {
                                case "Service_Line_Items":
                                    isServiceEnabled = isEnabled;
                                    break;
                                case "Part_Line_Items":
                                    isPartEnabled = isEnabled;
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                // Create mode never copies line items from the record, whatever the follow-up
                // settings say.
                if (isCreateMode()) {
                    isServiceEnabled = false;
                    isPartEnabled = false;
                }
                //When service task items initially updated once it is not null, updates from out as live data
                JSONArray serviceItems = getServiceLineItems().getValue();
                JSONArray partItems = getPartLineItemList().getValue();
                // Old to new line item ids of the services, used to re-key the parts.
                HashMap<String, Integer> woToEuLiMap = new HashMap<>();

                if (serviceItems == null) {
                    if (estimateRec.has("Service_Line_Items")) {
                        try {
                            if (isServiceEnabled) {
                                JSONArray estimateServiceLineItems = estimateRec.optJSONArray("Service_Line_Items");
                                JSONArray sortedArray = null;
                                // A clone keeps only the items of the accepted or default option,
                                // and moves Option_Id to $Option_Id.
                                if (cloned) {
                                    estimateServiceLineItems = applyMultiOption(estimateRec, estimateServiceLineItems);
                                }
                                sortedArray = DataFormatter.sortRecordsByField(estimateServiceLineItems, "Sequence");
                                JSONArray copiedSortedArray = new JSONArray(sortedArray.toString());
                                // The sorted list is stored as the reference list before any
                                // remapping. Later id checks compare against these original ids.
                                getServiceLineItems().setValue(copiedSortedArray);
                                if (getServiceTaskItems().getValue() != null && getServiceTaskItems().getValue().length() > 0) {
                                    copiedSortedArray.put(getServiceTaskItems().getValue());
                                }
                                // Follow-ups and clones give the services new line item ids. The
                                // old-to-new mapping is kept so the parts below can point at the
                                // new service ids, so the service block has to run before the part
                                // block.
                                if (followUp || cloned) {
                                    LineItemTaxUtil.LineItemCopyResult svcRemap =
                                            LineItemTaxUtil.prepareLineItems(copiedSortedArray, true, true, null);
                                    copiedSortedArray = svcRemap.lineItems();
                                    woToEuLiMap = svcRemap.idMapping();
                                }
                                // Starts background product fetches keyed by line item id. For
                                // remapped items these are the new ids.
                                if (editMode || followUp || cloned)
                                    fetchLineItemLookups(copiedSortedArray, "Service_Line_Items");
                                // With a selected option, only its items are shown. Without one,
                                // every item is kept.
                                if (editMode || cloned) {
                                    boolean multiOption = !FormUtil.isStringNullOrEmpty(selectedOptionId.getValue());
                                    copiedSortedArray = multiOption ? filterByOption(copiedSortedArray, selectedOptionId.getValue()) : copiedSortedArray;
                                }
                                copiedSortedArray = reorderOptionalItems(copiedSortedArray);
                                // The grid gets its own copy, so later edits to the grid do not
                                // reach the reference list.
                                getServiceTaskItems().setValue(new JSONArray(copiedSortedArray.toString()));
                            } else {
                                getServiceLineItems().setValue(new JSONArray());
                                getServiceTaskItems().setValue(new JSONArray());
                            }
                        } catch (JSONException e) {
                            ZennonixTracker.logThrowable(e);
                        }
                    }
                }

                if (partItems == null) {
                    if (estimateRec.has("Part_Line_Items")) {
                        if (isPartEnabled) {
                            JSONArray partEstimateLineItems = estimateRec.optJSONArray("Part_Line_Items");
                            JSONArray sortedArray = null;
                            if (cloned) {
                                partEstimateLineItems = applyMultiOption(estimateRec, partEstimateLineItems);
                            }
                            // Parts are ordered by their parent service, using the service
                            // reference list set just above.
                            sortedArray = DataFormatter.sortChildrenByParent(partEstimateLineItems, "Service_Line_Item/id", getServiceLineItems().getValue());
                            JSONArray copiedSortedArray = new JSONArray(sortedArray.toString());
                            getPartLineItemList().setValue(copiedSortedArray);
                            if (getPartLineItems().getValue() != null && getPartLineItems().getValue().length() > 0) {
                                copiedSortedArray.put(getPartLineItems().getValue());
                            }
                            if (followUp || cloned) {
                                // Passing the service id mapping re-points each copied part at its
                                // remapped service.
                                copiedSortedArray = LineItemTaxUtil.prepareLineItems(copiedSortedArray, true, false, woToEuLiMap).lineItems();
                            }
                            if (editMode || followUp || cloned)
                                fetchLineItemLookups(copiedSortedArray, "Part_Line_Items");
                            if (editMode || cloned) {
                                boolean multiOption = !FormUtil.isStringNullOrEmpty(selectedOptionId.getValue());
                                copiedSortedArray = multiOption ? filterByOption(copiedSortedArray, selectedOptionId.getValue()) : copiedSortedArray;
                            }
                            // Splits optional parts into their own grid, which filterOptionalParts
                            // also publishes.
                            copiedSortedArray = filterOptionalParts(copiedSortedArray);
                            getPartLineItems().setValue(new JSONArray(copiedSortedArray.toString()));
                        } else {
                            // When parts are turned off, all three part lists are emptied,
                            // including the optional grid.
                            getPartLineItemList().setValue(new JSONArray());
                            getPartLineItems().setValue(new JSONArray());
                            clearOptionalParts();
                        }
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Parses the Company field of the estimate data. An empty string, an empty object or a parse
     * failure all give null.
     */
    public JSONObject getCompany() {
        JSONObject company = null;
        try {
            String companyString = DataFormatter.getStringField(getEstimateData(), "Company", "");
            if (!companyString.isEmpty()) {
                company = new JSONObject(companyString);
            }
            if (company != null && company.length() <= 0) {
                company = null;
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return company;
    }

    /**
     * Loads the product from the local store, or fetches it when it is not stored.
     *
     * @param productId Product Id
     * @param lookupId  Component lookup id
     */
    public final void loadProductCache(String productId, final String lookupId) {
        // Tries the local sync store first and falls back to a server fetch. Either way the
        // product ends up in cachedRecords under the line item id.
        try {
            JSONObject data = LocalDataSourceImpl.INSTANCE.getSyncInfo(productId);
            if (data != null && data.length() > 0) {
                // Runs on threads started by fetchLineItemLookups, so writes to the shared map are
                // serialized on this presenter. cacheProduct locks on the same object.
                synchronized (this) {
                    getCachedRecords().put(lookupId, data);
                }
            } else {
                cacheProduct(productId, lookupId);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }


    /**
     * Points serviceForm at the current line item form instance.
     */
    public void syncServiceForm() {
        setServiceForm(getLineItemForm());
    }

    /**
     * To get the Customer JSONObject
     */
    public JSONObject getCustomer() {
        // Same rules as getCompany for the customer field: a missing, empty or unparsable value
        // returns null.
        JSONObject customer = null;
        try {
            String customerString = DataFormatter.getStringField(getEstimateData(), WorkOrder.customer, "");
            if (!customerString.isEmpty()) {
                customer = new JSONObject(customerString);
            }
            if (customer != null && customer.length() <= 0) {
                customer = null;
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return customer;
    }

    /**
     * Applies the price book linked to the given customer.
     */
    public void applyCustomerPricing(JSONObject customer, boolean updateLineItems) {
        // Looks up the customer's price book and applies it. A customer without one passes null,
        // which clears the price book lookup on the form.
        applyPriceBookToForm(PriceBookFormHelper.findPriceBookLookup(customer), updateLineItems);
    }

    /**
     * Background step of {@link #applyPriceBookToForm}: applies the price book to the line
     * item arrays and publishes them.
     */
    public final void applyPriceBookResult(JSONObject book, JSONArray serviceTasks, JSONArray optionalServices,
                                      JSONArray partLineItems, JSONArray optionalParts) {
        try {
            // Works on the copies made by applyPriceBookToForm, changing them in place. The
            // transaction config comes from the form's record data, or null when there is no form.
            PriceBookFormHelper.applyRootPriceBookToLineItems(book,
                    PriceBookFormHelper.buildTransactionConfig(getEstimateForm() != null ? getEstimateForm().getRecordData() : null),
                    serviceTasks, optionalServices, partLineItems, optionalParts);
            // postValue because this runs on the worker thread. Each list is copied again, and
            // lists that were null are not published.
            if (serviceTasks != null) {
                getServiceTaskItems().postValue(new JSONArray(serviceTasks.toString()));
            }
            if (optionalServices != null) {
                getOptionalServiceItems().postValue(new JSONArray(optionalServices.toString()));
            }
            if (partLineItems != null) {
                getPartLineItems().postValue(new JSONArray(partLineItems.toString()));
            }
            if (optionalParts != null) {
                getOptionalPartLineItems().postValue(new JSONArray(optionalParts.toString()));
            }
            // Posted after the four lists, so observers of this event see it after those posts.
            getPriceBookUpdated().postValue(true);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Upload estimate through API
     *
     * @param data Data object
     */
    public void uploadEstimate(JSONObject data) {
        // An empty or null payload (for example from a failed buildWorkOrderPayload) sets saving
        // to true without a request.
        if (data != null && data.length() > 0) {
            try {
                // Gets an access token through the accounts library; the request is only built
                // once the token arrives.
                com.zoho.accounts.zohoaccounts.k_2.a.a(FSM.instance).S(new IAMTokenCallback2() {
                    @Override
                    public void onTokenFetchComplete(IamToken iamToken) {
                        // The payload is sent as a JSON body with a Bearer token and the zgid,
                        // against the record in estimateId.
                        RequestBody requestBody = RequestBody.create(data.toString(), MediaType.parse("application/json; charset=utf-8"));
                        String accessToken = "Bearer" + " " + iamToken.getToken();
                        Call<JsonObject> dataCall = ApiClient.getBaseService().updateRecord("Estimates", getEstimateId(), accessToken, ZgidProvider.getZgid(), requestBody);
                        dataCall.enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                try {
                                    JsonObject res = response.body();
                                    if (res != null) {
                                        JsonArray dataArray = res.getAsJsonArray("data");
                                        if (!dataArray.isEmpty()) {
                                            JsonElement code = ((JsonObject) dataArray.get(0)).get("code");
                                            // Success is read from the code of the first element
                                            // of the response data.
                                            if (code != null && code.getAsString().equalsIgnoreCase("SUCCESS")) {
                                                // After a successful save with a pending option
                                                // switch, the record is reloaded instead of
                                                // finishing. fetchRecordForEdit then resets the
                                                // grids and sets saving.
                                                if (hasEdited && !FormUtil.isStringNullOrEmpty(pendingOptionId.getValue())) {
                                                    // An option switch is pending: reload the saved record.
                                                    fetchRecordForEdit("Estimates");
                                                } else {
                                                    getSaving().setValue(false);
                                                }
                                                // The return skips the final setSaving(true) below,
                                                // which otherwise runs for every non-success path.
                                                return;
                                            } else {
                                                ZennonixTracker.logThrowable(new Exception(res + " Error code"));
                                            }
                                        } else {
                                            ZennonixTracker.logThrowable(new Exception(res + " Error code"));
                                        }
                                    } else {
                                        if (response.errorBody() != null) {
                                            // Error bodies are parsed for the code. LIMIT_EXCEEDED
                                            // and ADDRESS_LIMIT_EXCEEDED store their data,
                                            // LINEITEMS_IN_USE stores the items in use,
                                            // INVALID_TAX stores a message, and any other code
                                            // becomes errorMessage.
                                            String err = response.errorBody().string();
                                            JSONObject errorObject = DataFormatter.parseServerError(new JSONObject(err), "Estimates");
                                            if (errorObject.getString("code").equalsIgnoreCase("LIMIT_EXCEEDED") || errorObject.getString("code").equalsIgnoreCase("ADDRESS_LIMIT_EXCEEDED")) {
                                                setLimitExceededData(errorObject.getJSONObject("data"));
                                            } else if (errorObject.getString("code").equalsIgnoreCase("LINEITEMS_IN_USE")) {
                                                setLineItemsInUseData(errorObject.getJSONObject("data"));
                                            } else if (errorObject.getString("code").equalsIgnoreCase("INVALID_TAX")) {
                                                setInvalidTaxMessage(errorObject.getString("data"));
                                            } else {
                                                setErrorMessage(errorObject.getString("code"));
                                            }
                                            ZennonixTracker.logThrowable(new Exception(response.errorBody().toString()));
                                        }
                                    }
                                    // Reached for a body with a non-success code, an empty data
                                    // array, or an error body.
                                    getSaving().setValue(true);
                                } catch (Exception e) {
                                    ZennonixTracker.logThrowable(e);
                                    getSaving().setValue(true);
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                ZennonixTracker.logThrowable(t);
                                getSaving().setValue(true);
                            }
                        });
                    }

                    @Override
                    public void onTokenFetchFailed(ErrorCode iamErrorCodes) {
                        // A failed token fetch ends the save as a failure without a request.
                        getSaving().setValue(true);
                    }

                    @Override
                    public void onTokenFetchStarted() {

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

    public JSONObject getEstimateData() {
        if (estimateData == null) {
            estimateData = new JSONObject();
        }
        return estimateData;
    }

    /**
     * Fetches any record online and publishes it in fetchedRecord, or an empty object on null data
     * or failure. loadFailed is set to true on every path after fetchedRecord.
     */
    public void fetchRecordById(String id, String api) {
        try {
            UseCaseHandler handler = UseCaseHandler.getInstance(FSM.instance);
            FlagRequest request = new FlagRequest.FlagBuilder()
                    .setEntityName("FETCH")
                    .setSortOrder(0)
                    .setDisplayText("ONLINE_ONLY")
                    .build();
            handler.execute(new FetchRecordUseCase(), request,
                    new FetchRecordUseCase.RequestValues(id, api), new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                        @Override
                        public void onSuccess(FetchRecordUseCase.ResponseValues response) {
                            try {
                                if (response.getData() != null) {
                                    getFetchedRecordLive().setValue(response.getData());
                                } else {
                                    getFetchedRecordLive().setValue(new JSONObject());
                                }
                                getLoadFailed().setValue(true);
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                                getFetchedRecordLive().setValue(new JSONObject());
                                getLoadFailed().setValue(true);
                            }
                        }

                        @Override
                        public void onError(ZennonixTracker error) {
                            getFetchedRecordLive().setValue(new JSONObject());
                            getLoadFailed().setValue(true);
                        }
                    });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            getFetchedRecordLive().setValue(new JSONObject());
            getLoadFailed().setValue(true);
        }
    }

    /**
     * Filters the loaded line item lists by the given option and publishes them.
     */
    public void refreshOptionLines(String optionId) {
        // Applies the same option filter and optional split as the first load, using the reference
        // lists rather than the current grids. Unsaved grid edits are therefore replaced by the
        // option's loaded items.
        try {
            JSONArray lineItems = reorderOptionalItems(filterByOption(getServiceLineItems().getValue(), optionId));
            getServiceTaskItems().setValue(new JSONArray(lineItems.toString()));
            JSONArray partLineItems = getPartLineItemList().getValue();
            if (partLineItems != null) {
                partLineItems = filterOptionalParts(filterByOption(partLineItems, optionId));
                getPartLineItems().setValue(new JSONArray(partLineItems.toString()));
            } else {
                // With no loaded parts, only the optional part grid is cleared.
                clearOptionalParts();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }


    public MutableLiveData<Boolean> getSaving() {
        if (saving == null) {
            saving = new MutableLiveData<>();
        }
        return saving;
    }

    /**
     * Fetches the complete Estimate record from the server for edit mode.
     *
     * @param api The API name (e.g., "Estimates").
     */
    public void fetchRecordForEdit(String api) {
        // Loads the estimateId record online and publishes it in estimateRecord. Failure and null
        // data publish an empty object. loadFailed is set to true on every path.
        try {
            UseCaseHandler handler = UseCaseHandler.getInstance(FSM.instance);
            FlagRequest request = new FlagRequest.FlagBuilder()
                    .setEntityName("FETCH")
                    .setSortOrder(0)
                    .setDisplayText("ONLINE_ONLY")
                    .build();
            handler.execute(
                    new FetchRecordUseCase(),
                    request,
                    new FetchRecordUseCase.RequestValues(getEstimateId(), api),
                    new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                        @Override
                        public void onSuccess(FetchRecordUseCase.ResponseValues response) {
                            try {
                                if (response.getData() != null) {
                                    JSONObject estimateRecordData = response.getData();
                                    if (cloned) {
                                        // A clone keeps the record's data but removes id and
                                        // Request, because org.json's put with null removes the
                                        // key. The save then creates a new record without the old
                                        // Request link.
                                        LineItemTaxUtil.ensureAddressChildFields("Estimates", estimateRecordData);
                                        loadOptionsFromEstimate(estimateRecordData);
                                        estimateRecordData.put("Request", null);
                                        estimateRecordData.put("id", null);
                                    }
                                    if (editMode && AppSettings.getBooleanSetting("MULTI_OPTION_ESTIMATE_ENABLED")) {
                                        boolean switchProcessed = false;
                                        // After a save that carried a pending option switch, all
                                        // line item lists are set to null. This reopens both
                                        // first-load branches of loadLineItems for the option
                                        // switch.
                                        if (hasEdited && !FormUtil.isStringNullOrEmpty(pendingOptionId.getValue())) {
                                            // The record was saved with a pending option switch: reset the form data.
                                            hasEdited = false;
                                            pendingOptionId.setValue(null);
                                            // Clearing the layout JSON and the aggregate form
                                            // makes them rebuild along with the grids.
                                            setLayoutPatternJson(null);
                                            getServiceLineItems().setValue(null);
                                            getPartLineItemList().setValue(null);
                                            getServiceTaskItems().setValue(null);
                                            getPartLineItems().setValue(null);
                                            getOptionalServiceItems().setValue(null);
                                            getOptionalPartLineItems().setValue(null);
                                            setAggregateForm(null);
                                            // A success message is placed in errorMessage and
                                            // saving is set to true; this is the path
                                            // uploadEstimate handed over to.
                                            setErrorMessage(StringUtils.getStringValue(FSM.instance, R.string.common_info_record_update_success, ModulesSingleton.getModuleName("Estimates", true)));
                                            getSaving().setValue(true);
                                            switchProcessed = true;
                                        }
                                        // Without a selection, the option comes from the record.
                                        // After a processed switch, hasEdited is now false, so
                                        // selectOption sets selectedOptionId directly.
                                        if (FormUtil.isStringNullOrEmpty(selectedOptionId.getValue())) {
                                            // No selection — select the option from the estimate
                                            loadOptionsFromEstimate(estimateRecordData);
                                        } else if (switchProcessed) {
                                            selectOption(selectedOptionId.getValue());
                                        }
                                    }
                                    // The record is published before addresses load. loadAddresses
                                    // fills addressCache asynchronously afterwards.
                                    getEstimateRecord().setValue(estimateRecordData);
                                    getLoadFailed().setValue(true);
                                    loadAddresses(estimateRecordData);
                                } else {
                                    getEstimateRecord().setValue(new JSONObject());
                                    getLoadFailed().setValue(true);
                                }
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                                getEstimateRecord().setValue(new JSONObject());
                                getLoadFailed().setValue(true);
                            }
                        }

                        @Override
                        public void onError(ZennonixTracker error) {
                            getEstimateRecord().setValue(new JSONObject());
                            getLoadFailed().setValue(true);
                        }
                    }
            );
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            getEstimateRecord().setValue(new JSONObject());
            getLoadFailed().setValue(true);
        }
    }


    public String getEstimateId() {
        return estimateId;
    }

    /**
     * Fetches a lookup record into the estimate form's field keyed by prefix, without the line
     * item asset path.
     */
    public void fetchLookup(String recId, String api, String prefix) {
        fetchLinkedRecord(recId, api, prefix, false);
    }

    public MutableLiveData<JSONObject> getEstimateRecord() {
        if (estimateRecord == null) {
            estimateRecord = new MutableLiveData<>();
        }
        return estimateRecord;
    }

    /**
     * Fetch lookup record using API.
     *
     * @param recId  Record id
     * @param api    Api name
     * @param prefix Field api name used to find the form field
     * @param getRecord Whether an asset is set on the line item form
     */
    public void fetchLinkedRecord(String recId, String api, String prefix, boolean getRecord) {
            // Online fetch. On success the record gets name and label from the module's display
            // field and server set to true. Errors are ignored.
            UseCaseHandler handler = UseCaseHandler.getInstance(FSM.instance);
            FlagRequest request = new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
            handler.execute(new FetchRecordUseCase(), request,
                    new FetchRecordUseCase.RequestValues(recId, api), new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                        @Override
                        public void onSuccess(FetchRecordUseCase.ResponseValues response) {
                            try {
                                if (response.getData() != null) {
                                    JSONObject data = response.getData();
                                    if (api.equalsIgnoreCase("Contacts")) {
                                        data.put("name", DataFormatter.getStringField(response.getData(), "Full_Name", ""));
                                        data.put("label", DataFormatter.getStringField(response.getData(), "Full_Name", ""));
                                    } else if (api.equalsIgnoreCase("Accounts")) {
                                        data.put("name", DataFormatter.getStringField(response.getData(), Company.account_name, ""));
                                        data.put("label", DataFormatter.getStringField(response.getData(), Company.account_name, ""));
                                    } else if (api.equalsIgnoreCase("Assets")) {
                                        data.put("name", DataFormatter.getStringField(response.getData(), "Name", ""));
                                        data.put("label", DataFormatter.getStringField(response.getData(), "Name", ""));
                                    } else if (api.equalsIgnoreCase("Products")) {
                                        data.put("name", DataFormatter.getStringField(response.getData(), Product.product_name, ""));
                                        data.put("label", DataFormatter.getStringField(response.getData(), Product.product_name, ""));
                                    }
                                    data.put("server", true);
                                    // Product results go into the line item form: prefix "Service"
                                    // reads the service line item field, any other prefix reads
                                    // the part line item field. The field definition is read from
                                    // the estimate form.
                                    if (api.equals("Products")) {
                                        JSONObject json = null;
                                        if (prefix.equalsIgnoreCase("Service"))
                                            json = getEstimateForm().getFieldJson("Service_Line_Items___" + prefix);
                                        else
                                            json = getEstimateForm().getFieldJson("Part_Line_Items___" + prefix);
                                        getLineItemForm().setLookupRecord(json, data, "Products");
                                        setLineItemForm(getLineItemForm());
                                    } else if (getRecord && api.equalsIgnoreCase("Assets")) {
                                        JSONObject json = getLineItemForm().getFieldJson("Service_Line_Items___" + prefix);
                                        if (json == null) {
                                            json = getLineItemForm().getFieldJson("Part_Line_Items___" + prefix);
                                        }
                                        getLineItemForm().setLookupRecord(json, data, api);
                                        setLineItemForm(getLineItemForm());
                                    } else {
                                        // Every other result fills the estimate form field
                                        // "Estimates___" + prefix as a linked record.
                                        JSONObject json = getEstimateForm().getFieldJson("Estimates___" + prefix);
                                        if (getEstimateForm() != null) {
                                            getEstimateForm().setLinkedRecord(json, data, api);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                            }
                        }

                        @Override
                        public void onError(ZennonixTracker error) {
                        }
                    });
    }

    public FieldsForm getEstimateForm() {
        return estimateForm;
    }

    /**
     * Fetches a record using form's main key and fill target field object on the form.
     *
     * @param recLookupData Linked record object
     * @param module        lookup api name
     * @param formParentKey key name of the parent in the record json.
     * @param parentData    Parent JSONObject
     * @param lookupKey     key of the child JSONObject for UI. Eg:Service_Address.
     * @param jsonFormKey   Expected JSONObject form key to send to DB with extra data.
     * @param childParentData   Child parent of the Parent JSONObject
     * @param callback      Request callback.
     */
    public void fetchAndAttachRecord(JSONObject recLookupData, String module, String formParentKey, JSONObject parentData, String lookupKey, String jsonFormKey, JSONObject childParentData, ResultCallback<JSONObject> callback) {
        // Fetches the lookup by its id and stores the result in three places: under lookupKey in
        // the parent (or child parent), that object under formParentKey, and the record itself
        // under jsonFormKey in the estimate data.
        try {
            UseCaseHandler handler = UseCaseHandler.getInstance(FSM.instance);
            FlagRequest request = new FlagRequest.FlagBuilder()
                    .setEntityName("FETCH")
                    .setSortOrder(0)
                    .setDisplayText("ONLINE_ONLY")
                    .build();
            handler.execute(new FetchRecordUseCase(), request,
                    new FetchRecordUseCase.RequestValues(recLookupData.optString("id"), module), new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                        @Override
                        public void onSuccess(FetchRecordUseCase.ResponseValues response) {
                            try {
                                if (response.getData() != null) {
                                    // The label comes from the lookup data, not from the fetched
                                    // record: label first, then name, else an empty string.
                                    String label = "";
                                    if (recLookupData.has("label")) {
                                        label = recLookupData.getString("label");
                                    } else if (recLookupData.has("name")) {
                                        label = recLookupData.getString("name");
                                    }
                                    response.getData().put("label", label);
                                    response.getData().put("server", true);
                                    if (childParentData == null) {
                                        parentData.put(lookupKey, response.getData());
                                        getEstimateData().put(formParentKey, parentData);
                                    } else {
                                        childParentData.put(lookupKey, response.getData());
                                        getEstimateData().put(formParentKey, childParentData);
                                    }
                                    getEstimateData().put(jsonFormKey, response.getData());
                                }
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                            }
                            // The callback receives parentData on success and on error. When
                            // childParentData is given, the updated object is childParentData, not
                            // the one passed back.
                            callback.onSuccess(parentData);
                        }

                        @Override
                        public void onError(ZennonixTracker error) {
                            try {
                                // Handling for saved offline.
                                JSONObject lookupRecordData;
                                // On error the existing lookup objects are kept (or created empty)
                                // and marked server true, so the form goes on with what it already
                                // has.
                                if (childParentData == null) {
                                    lookupRecordData = parentData.optJSONObject(lookupKey);
                                    if (lookupRecordData != null)  {
                                        lookupRecordData.put("server", true);
                                    } else {
                                        lookupRecordData = new JSONObject();
                                        lookupRecordData.put("server", true);
                                    }
                                    parentData.put(lookupKey, lookupRecordData);
                                    getEstimateData().put(formParentKey, parentData);
                                } else {
                                    lookupRecordData = childParentData.optJSONObject(lookupKey);
                                    if (lookupRecordData != null) {
                                        lookupRecordData.put("server", true);
                                    } else {
                                        lookupRecordData = new JSONObject();
                                        lookupRecordData.put("server", true);
                                    }
                                    childParentData.put(lookupKey, lookupRecordData);
                                    getEstimateData().put(formParentKey, childParentData);
                                }

                                JSONObject jsonDataObject = getEstimateData().optJSONObject(jsonFormKey);
                                if (jsonDataObject != null) {
                                    jsonDataObject.put("server", true);
                                } else {
                                    jsonDataObject = new JSONObject();
                                    jsonDataObject.put("server", true);
                                }
                                getEstimateData().put(jsonFormKey, jsonDataObject);
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                            }
                            callback.onSuccess(parentData);
                        }
                    });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public Boolean getFollowUp() {
        if (followUp == null) {
            followUp = false;
        }
        return followUp;
    }

    /**
     * Fetch the product from server, put it in the cache map and store it locally.
     *
     * @param productId Product id
     * @param cacheKey  Key of the cache map
     */
    public void cacheProduct(String productId, final String cacheKey) {
        // Online product fetch. The result goes into cachedRecords under cacheKey and is saved to
        // the local sync store on a separate thread, so later loadProductCache calls find it
        // locally. Errors are ignored.
        UseCaseHandler handler = UseCaseHandler.getInstance(FSM.instance);
        FlagRequest request = new FlagRequest.FlagBuilder()
                .setEntityName("FETCH")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build();

        handler.execute(
                new FetchRecordUseCase(), request,
                new FetchRecordUseCase.RequestValues(productId, Product.moduleName), new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                    @Override
                    public void onSuccess(final FetchRecordUseCase.ResponseValues response) {
                        if (response.getData() != null) {
                            synchronized (EstimatePresenter.this) {
                                getCachedRecords().put(cacheKey, response.getData());
                            }
                            new Thread(() ->
                                    LocalDataSourceImpl.INSTANCE.saveSyncInfo(response.getData())
                            ).start();
                        }
                    }

                    @Override
                    public void onError(ZennonixTracker error) {

                    }
                });
    }

    /**
     * Created empty on first use. storeRecordFields fills it and buildWorkOrderPayload edits it in
     * place.
     */
    public JSONObject getWorkingRecord() {
        if (workingRecord == null) {
            workingRecord = new JSONObject();
        }
        return workingRecord;
    }


    /**
     * Starts one thread per line item to cache its product under the line item id. The first item
     * that lacks an id or a product lookup throws, and the remaining items are then skipped.
     */
    public void fetchLineItemLookups(JSONArray serviceItems, String key) {
        try {
            for (int i = 0; i < serviceItems.length(); i++) {
                JSONObject item = serviceItems.getJSONObject(i);
                String itemId = item.getString("id");
                // Parts keep their product under "Part" and services under "Service".
                String productLookupKey = key.equalsIgnoreCase("Part_Line_Items") ? "Part" : "Service";
                String lookupId = item.getJSONObject(productLookupKey).getString("id");
                new Thread(() -> loadProductCache(lookupId, itemId)).start();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Get the Form formula map
     */
    public HashMap<String,String> getFormulaMap() {
        if (formulaMap == null) {
            formulaMap = new HashMap<>();
        }
        return formulaMap;
    }

    /*
     * Fetches the Terms and Conditions of Estimates, using access token.
     */
    public void fetchTermsAndConditions() {
        // Fetches the Estimates terms and conditions with a fresh access token. Token and use case
        // errors are ignored, so no value is published in those cases.
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker error) {
            }

            @Override
            public void onSuccess(String accessToken) {
                Call<JsonObject> responseCall = ApiClient.getBaseService().getTermsAndConditions("Estimates","Bearer" + " " + accessToken, ZgidProvider.getZgid());
                UseCaseHandler handler = UseCaseHandler.getInstance(FSM.instance);
                FlagRequest request = new FlagRequest.FlagBuilder()
                        .setEntityName("FETCH")
                        .setDisplayText("ONLINE_ONLY")
                        .build();
                handler.execute(new ModuleDataUseCase(), request, new ModuleDataUseCase.ModuleDataRequest(responseCall), new UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse>() {
                    @Override
                    public void onSuccess(ModuleDataUseCase.ModuleDataResponse response) {
                        // Starts as an empty object, so a response without a contact, or a parse
                        // failure, publishes {}.
                        JSONObject termsAndConditions = new JSONObject();
                        try {
                            if (response.getContact() != null) {
                                JsonElement termsElement = response.getContact().getAsJsonObject("terms_and_conditions");
                                termsAndConditions = new JSONObject(termsElement.toString());
                            }
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                        }
                        getTermsAndConditionsLive().setValue(termsAndConditions);
                    }

                    @Override
                    public void onError(ZennonixTracker error) {
                    }
                });

            }
        });
    }

    public String getInvalidTaxMessage() {
        return invalidTaxMessage;
    }

    public SingleLiveEvent<Boolean> getLayoutLoadError() {
        if (layoutLoadError == null) {
            layoutLoadError = new SingleLiveEvent<>();
        }
        return layoutLoadError;
    }

    /**
     * Fetches a layout online. On success the sorted sections are published in
     * layoutPatternResult, which getPatternFor and hasOptionalPartPattern read.
     */
    public void fetchLayoutPattern(String api, String apiName) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker error) {
                // Errors publish false in layoutPatternError, including a missing data object in
                // the response.
                getLayoutPatternError().setValue(false);
            }

            @Override
            public void onSuccess(String accessToken) {
                Call<JsonObject> responseCall = ApiClient.getBaseService().getLayouts("Bearer"+ " " + accessToken, ZgidProvider.getZgid(), api, apiName, "Fsm_Standard", Boolean.TRUE);
                UseCaseHandler handler = UseCaseHandler.getInstance(FSM.instance);
                FlagRequest request = new FlagRequest.FlagBuilder()
                        .setEntityName("FETCH")
                        .setOfflineSync(false)
                        .setSortOrder(0)
                        .setDisplayText("ONLINE_ONLY")
                        .build();
                handler.execute(new ModuleDataUseCase(), request, new ModuleDataUseCase.ModuleDataRequest(responseCall), new UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse>() {
                    @Override
                    public void onSuccess(ModuleDataUseCase.ModuleDataResponse response) {
                        try {
                            String dataArray = LayoutPatternUtil.sortLayoutSections(response.getContact().getAsJsonObject("data").toString());
                            JSONObject resultPattern = new JSONObject(dataArray);
                            getLayoutPatternResult().setValue(resultPattern);
                        } catch (Exception e) {
                            getLayoutPatternError().setValue(false);
                        }
                    }

                    @Override
                    public void onError(ZennonixTracker error) {
                        getLayoutPatternError().setValue(false);
                    }
                });

            }
        });
    }

    public JSONObject getLimitExceededData() {
        return limitExceededData;
    }

    public SingleLiveEvent<JSONObject> getEstimateLayoutPattern() {
        if (estimateLayoutPattern == null) {
            estimateLayoutPattern = new SingleLiveEvent<>();
        }
        return estimateLayoutPattern;
    }

    /**
     * Same endpoint with an empty api name. It uses OFFLINE_FIRST and the stored sync key
     * "Estimate layout pattern_New", so a stored layout can be served without the network.
     */
    public void fetchEstimateLayout() {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker error) {
                getLayoutLoadError().setValue(true);
            }

            @Override
            public void onSuccess(String accessToken) {
                Call<JsonObject> responseCall = ApiClient.getBaseService().getLayouts("Bearer"+ " " + accessToken, ZgidProvider.getZgid(), "Estimates", "", "Fsm_Standard", Boolean.TRUE);
                UseCaseHandler handler = UseCaseHandler.getInstance(FSM.instance);
                FlagRequest request = new FlagRequest.FlagBuilder()
                        .setEntityName("FETCH")
                        .setOfflineSync(false)
                        .setSortOrder(0)
                        .setDisplayText("OFFLINE_FIRST")
                        .build();
                handler.execute(new LayoutUseCase(), request, new LayoutUseCase.LayoutRequest("Estimate layout pattern_New", responseCall), new UseCase.UseCaseCallback<LayoutUseCase.LayoutResponse>() {
                    @Override
                    public void onSuccess(LayoutUseCase.LayoutResponse response) {
                        if (response.getSyncData() != null) {
                            getEstimateLayoutPattern().setValue(response.getSyncData());
                        } else {
                            getLayoutLoadError().setValue(true);
                        }
                    }

                    @Override
                    public void onError(ZennonixTracker error) {
                        getLayoutLoadError().setValue(true);
                    }
                });

            }
        });
    }

    public FieldsForm getLineItemForm() {
        return lineItemForm;
    }

    public void setEstimateData(JSONObject estimateResponse) {
        this.estimateData = estimateResponse;
    }

    public void setEstimateId(String estimateId) {
        this.estimateId = estimateId;
    }

    /**
     * Copies the fields of the record to the working record, reducing linked records to
     * their ids and clearing empty addresses.
     */
    public void storeRecordFields(JSONObject parentRecord) {
        // Copies each field into the working record. Linked records become their id, and address
        // objects become their child fields (with id) or an empty string. A field that throws is
        // logged and skipped.
        try {
            if (parentRecord != null && parentRecord.length() > 0) {
                Iterator<String> keyItr = parentRecord.keys();
                while (keyItr.hasNext()) {
                    try {
                        String key = keyItr.next();
                        Object value = parentRecord.get(key);
                        if (value instanceof JSONObject) {
                            // Values are copied, so changes to objValue do not reach parentRecord.
                            JSONObject objValue = new JSONObject(value.toString());
                            boolean isAddress = (key.equalsIgnoreCase("Service_Address") || key.equalsIgnoreCase("Billing_Address"));
                            // A non-empty childFields object replaces the lookup. For example,
                            // {"id":"9","childFields":{"City":"Pune"}} is stored as
                            // {"City":"Pune","id":"9"}.
                            if (objValue.optJSONObject("childFields") != null && objValue.getJSONObject("childFields").length() > 0) {
                                JSONObject childValue = new JSONObject(DataFormatter.getStringField(objValue, "childFields", "{}"));
                                boolean childEmpty = isChildEmpty(childValue);
                                // An id of "0" is the default here and marks no linked record, so
                                // it is not added to the child fields.
                                String id = DataFormatter.getStringField(objValue, "id", "0");
                                if (!id.equals("0")) {
                                    childValue.put("id", id);
                                }
                                // Addresses whose child values are all empty are stored as ""
                                // instead of an object.
                                if (isAddress) {
                                    if (!childEmpty) {
                                        getWorkingRecord().put(key, childValue);
                                    } else {
                                        getWorkingRecord().put(key, "");
                                    }
                                } else {
                                    getWorkingRecord().put(key, childValue);
                                }
                            } else if (objValue.has("id")) {
                                // For example, {"id":"12","name":"A"} is stored as "12". An object
                                // whose id is "0" is not written at all.
                                String id = objValue.getString("id");
                                if (!id.equals("0")) { // An id of '0' is not a linked record
                                    getWorkingRecord().put(key, id);
                                }
                            } else {
                                if (isAddress) {
                                    if (!isChildEmpty(objValue)) {
                                        getWorkingRecord().put(key, objValue);
                                    } else {
                                        getWorkingRecord().put(key, "");
                                    }
                                } else {
                                    getWorkingRecord().put(key, objValue);
                                }
                            }
                        } else {
                            // Plain values (strings, numbers, booleans, arrays, NULL) are copied
                            // unchanged.
                            getWorkingRecord().put(key, value);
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

    /**
     * True when every value reads as an empty string, and also for an object with no keys. An
     * exception while iterating also returns true.
     */
    public static Boolean isChildEmpty(JSONObject joChild) {
        try {
            Iterator<String> keyItr = joChild.keys();
            while (keyItr.hasNext()) {
                String key = keyItr.next();
                String addressValue = DataFormatter.getStringField(joChild, key, "");
                if (!addressValue.isEmpty()) {
                    return false;
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return true;
    }

    /**
     * Collects the parts whose service line item id equals taskId, as flattened copies. A null or
     * empty parts list returns an empty array.
     */
    public final JSONArray collectProductsForTask(String taskId, JSONArray partLineItems) {
        JSONArray serviceParts = new JSONArray();
        try {
            if (partLineItems != null && partLineItems.length() > 0) {
                for (int j = 0; j < partLineItems.length(); j++) {
                    JSONObject tempPart = partLineItems.getJSONObject(j);
                    String serviceObject = DataFormatter.getStringField(tempPart, ServiceTasks.serviceLineItem, "");
                    if (!serviceObject.isEmpty()) {
                        JSONObject serviceLineItem = tempPart.optJSONObject(ServiceTasks.serviceLineItem);
                        // Both ids are compared as strings. A part with no service line item
                        // object is skipped.
                        if (serviceLineItem != null && taskId.equals(serviceLineItem.getString("id"))) {
                            JSONObject oldRecordJson = new JSONObject(tempPart.toString());
                            // The same id rule as for tasks: in edit mode, ids not found in
                            // partLineItemList are removed, and creates and clones always remove
                            // them.
                            if (getEditMode() && !isCloning()) {
                                removeIdIfNew(oldRecordJson, getPartLineItemList().getValue());
                            } else {
                                if (oldRecordJson.has("id"))
                                    oldRecordJson.remove("id");
                            }
                            // The Service lookup is removed so the nested part does not carry it.
                            oldRecordJson.remove("Service");
                            JSONObject recordParams = flattenRecord(oldRecordJson);
                            serviceParts.put(recordParams);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        return serviceParts;
    }

    public void setEstimateForm(FieldsForm fieldsForm) {
        this.estimateForm = fieldsForm;
    }

    /**
     * Copies the record, replacing linked records that have an id by that id.
     *
     * @param parentRecord Parent record object
     */
    public JSONObject flattenRecord(JSONObject parentRecord) {
        // Top-level only: objects with an id become that id, and objects without one are copied
        // whole. For example, {"Part":{"id":"7","name":"Bolt"},"Quantity":2} gives
        // {"Part":"7","Quantity":2}. A null or empty record gives {}.
        JSONObject temp = new JSONObject();
        if (parentRecord != null && parentRecord.length() > 0) {
            try {
                Iterator<String> keyItr = parentRecord.keys();
                while (keyItr.hasNext()) {
                    try {
                        String key = keyItr.next();
                        Object value = parentRecord.get(key);
                        if (value instanceof JSONObject) {
                            JSONObject objValue = new JSONObject(value.toString());
                            if (objValue.has("id")) {
                                temp.put(key, objValue.getString("id"));
                            } else {
                                temp.put(key, objValue);
                            }
                        } else {
                            temp.put(key, parentRecord.get(key));
                        }
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }

        }
        return temp;
    }

    public MutableLiveData<JSONArray> getPartLineItems() {
        if (partLineItems == null) {
            partLineItems = new MutableLiveData<>();
        }
        return partLineItems;
    }

    public void setFollowUp(Boolean followUp) {
        this.followUp = followUp;
    }

    /**
     * Builds the create payload on the calling thread, then posts the submission to the main
     * looper. $statusflow, when added, is always false here.
     */
    public void saveWorkOrder(ArrayList<String> addressLookups) {
        JSONObject finalData = buildWorkOrderPayload(getWorkingRecord(), addressLookups, false);
        Runnable runnable = () -> submitData(finalData);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    /**
     * Returns the part and optional part line items; without an optional part section
     * in the layout, the Is_Optional flag is removed from copies of the items.
     */
    public JSONArray getAllLineItems() {
        // Copies without the flag are only made once a layout is loaded that has no optional part
        // section. Before the layout loads, the rows come back as they are.
        JSONArray allItems = collectPartItems();
        if (getLayoutPatternResult().getValue() != null
                && !hasOptionalPartPattern()) {
            JSONArray withoutOptional = new JSONArray();
            for (int i = 0; i < allItems.length(); i++) {
                JSONObject row = allItems.optJSONObject(i);
                if (row == null) {
                    withoutOptional.put(allItems.opt(i));
                    continue;
                }
                try {
                    JSONObject copy = new JSONObject(row.toString());
                    copy.remove("Is_Optional");
                    withoutOptional.put(copy);
                } catch (JSONException e) {
                    ZennonixTracker.logThrowable(e);
                    withoutOptional.put(row);
                }
            }
            return withoutOptional;
        }
        return allItems;
    }

    public void setFormulaMap(HashMap<String,String> formulaMap) {
        this.formulaMap = formulaMap;
    }

    /**
     * Update path. saveOnly is passed as the checked argument, so it becomes the $statusflow value
     * when showSend is true.
     */
    public void saveWorkOrderChecked(ArrayList<String> addressLookups, boolean saveOnly) {
        try {
            JSONObject finalData = buildWorkOrderPayload(getWorkingRecord(), addressLookups, saveOnly);
            Runnable runnable = () -> uploadRecordData(finalData);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(runnable);
        }catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public SingleLiveEvent<Boolean> getLayoutPatternError() {
        if (layoutPatternError == null) {
            layoutPatternError = new SingleLiveEvent<>();
        }
        return layoutPatternError;
    }

    public void setInvalidTaxMessage(String invalidTaxMessage) {
        this.invalidTaxMessage = invalidTaxMessage;
    }

    /**
     * Loads the linked record and returns value to the callback
     *
     * @param id       Id to get the linked record
     * @param api      Component API name
     * @param callback Request callback.
     */
    public final void loadRecordFromServer(String id, String api, ResultCallback<JSONObject> callback) {
        // Passes the fetch result or error straight to the callback, and nothing is cached here.
        // Exceptions thrown by the callback are logged and not passed on.
        try {
            UseCaseHandler handler = UseCaseHandler.getInstance(FSM.instance);
            FlagRequest request = new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
            handler.execute(new FetchRecordUseCase(), request, new FetchRecordUseCase.RequestValues(id, api), new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {

                @Override
                public void onSuccess(FetchRecordUseCase.ResponseValues response) {
                    try {
                        callback.onSuccess(response.getData());
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }
                }

                @Override
                public void onError(ZennonixTracker error) {
                    try {
                        callback.onError(error);
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }
                }
            });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public MutableLiveData<Boolean> getPriceBookApplied() {
        if (priceBookApplied == null) {
            priceBookApplied = new MutableLiveData<>();
        }
        return priceBookApplied;
    }

    public void setLimitExceededData(JSONObject limitExceededError) {
        this.limitExceededData = limitExceededError;
    }

    /**
     * Creates the estimate through the create record use case.
     *
     * @param finalData Data object
     */
    public void submitFinalData(final JSONObject finalData) {
        // Sends the payload through the create use case for Estimates. A successful response is
        // stored as createdWorkOrder.
        if (finalData != null && finalData.length() > 0) {
            try {
                UseCaseHandler handler = UseCaseHandler.getInstance(FSM.instance);
                PayloadRequest request = new PayloadRequest.Builder()
                        .setEntityName("ACTION")
                        .setSortOrder(0)
                        .setDisplayText("ONLINE_ONLY")
                        .build();
                handler.execute(new CreateRecordUseCase(), request,
                        new CreateRecordUseCase.CreateRecordRequestValues(finalData, "Estimates"),
                        new UseCase.UseCaseCallback<CreateRecordUseCase.CreateRecordResponseValues>() {
                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        try {
                            String message = errorResponse.message;
                            int code = errorResponse.errorCode;
                            String error = "";
                            // Code 500 or a missing message counts as a generic failure: nothing
                            // is parsed and only saving is set.
                            if (code != 500 && message != null) {
                                error = message;
                            }
                            if (!error.isEmpty()) {
                                // The message is parsed as JSON. Limit errors store their data,
                                // INVALID_TAX stores its message, and any other code becomes
                                // errorMessage. LINEITEMS_IN_USE is not singled out here, unlike
                                // in uploadEstimate.
                                JSONObject errorObject = DataFormatter.parseServerError(new JSONObject(error), "Estimates");
                                if (errorObject.getString("code").equalsIgnoreCase("LIMIT_EXCEEDED") || errorObject.getString("code").equalsIgnoreCase("ADDRESS_LIMIT_EXCEEDED")) {
                                    setLimitExceededData(errorObject.getJSONObject("data"));
                                } else if (errorObject.getString("code").equalsIgnoreCase("INVALID_TAX")) {
                                    setInvalidTaxMessage(errorObject.getString("data"));
                                } else {
                                    setErrorMessage(errorObject.getString("code"));
                                }
                                ZennonixTracker.logThrowable(new Exception(message));
                            }
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                        }
                        // Every error path, including parse failures, ends with saving set to
                        // true.
                        getSaving().setValue(true);
                    }

                    @Override
                    public void onSuccess(CreateRecordUseCase.CreateRecordResponseValues response) {
                        // A null response with a success callback is still treated as a failure.
                        if (response.getResponse() != null) {
                            setCreatedWorkOrder(response.getResponse());
                            getSaving().setValue(false);
                            return;
                        }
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

    public JSONObject getLineItemTotalActions() {
        return lineItemTotalActions;
    }

    public void setAggregateForm(FieldsForm aggregateForm) {
        this.aggregateForm = aggregateForm;
    }

    public LinkedHashMap<String, JSONObject> getCachedRecords() {
        if (cachedRecords == null) {
            cachedRecords = new LinkedHashMap<>();
        }
        return cachedRecords;
    }

    public void setCloned(Boolean cloned) {
        this.cloned = cloned;
    }

    public JSONObject getLineItemsInUseData() {
        return lineItemsInUseData;
    }

    public void setConfigFilled(Boolean configFilled) {
        this.configFilled = configFilled;
    }

    public SingleLiveEvent<Boolean> getLoadFailed() {
        if (loadFailed == null) {
            loadFailed = new SingleLiveEvent<>();
        }
        return loadFailed;
    }

    public void setConvertId(String convertId) {
        this.convertId = convertId;
    }

    public void setConverted(Boolean estimateMap) {
        this.converted = estimateMap;
    }

    /**
     * Marks parts of optional services as optional; parts from the optional part list are
     * always optional, other parts lose the flag.
     */
    public final void markOptionalParts(JSONArray parts, boolean fromOptionalPartList) {
        // Works in place on the given parts, against the optional services currently in
        // optionalServiceItems. Null or empty arrays are left alone.
        if (parts != null && parts.length() != 0) {
            try {
                Map<String, JSONObject> optionalServices = getOptionalServiceMap();
                for (int i = 0; i < parts.length(); i++) {
                    JSONObject part = parts.optJSONObject(i);
                    if (part != null) {
                        JSONObject serviceLineItem = part.optJSONObject(ServiceTasks.serviceLineItem);
                        String serviceId = "";
                        if (serviceLineItem != null) {
                            serviceId = serviceLineItem.optString("id", "");
                        }
                        // A part under an optional service is optional, and its User_Preference
                        // defaults to false when missing or null. For example, a part whose
                        // Service_Line_Item id "S2" is an optional service gets Is_Optional true
                        // and User_Preference false.
                        if (optionalServices.containsKey(serviceId)) {
                            part.put("Is_Optional", true);
                            if (!part.has("User_Preference") || part.isNull("User_Preference")) {
                                part.put("User_Preference", false);
                            }
                        } else if (fromOptionalPartList) {
                            part.put("Is_Optional", true);
                        } else if (part.optBoolean("Is_Optional", false)) {
                            part.put("Is_Optional", false);
                        }
                    }
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
    }

    public String getExchangeValue() {
        return exchangeValue;
    }

    public void setConvertModule(String convertModule) {
        this.convertModule = convertModule;
    }

    public void applyPriceBookAndItems(JSONObject priceSelected) {
        applyPriceBookToForm(priceSelected, true);
    }

    public String getModeName() {
        return formMode.name();
    }

    public void setCreatedWorkOrder(JSONObject workOrder) {
        this.createdWorkOrder = workOrder;
    }

    /**
     * Null falls back to NONE without storing it. getModeName reads the field directly.
     */
    public FormMode getFormMode() {
        if(formMode != null) {
            return formMode;
        }
        return FormMode.NONE;
    }

    /**
     * Writes to the estimate data that getCurrencySymbol reads first.
     */
    public void setCurrencySymbol(String currencySymbol) {
        JSONObject datas = getEstimateData();
        if (datas != null) {
            try {
                datas.put("currency_symbol",currencySymbol);
            } catch (JSONException e) {
                ZennonixTracker.logThrowable(e);
            }
        }

    }

    /**
     * partList is the current parts, partLineItems the loaded reference parts, and
     * serviceLineItems the output array. Reference parts of serviceId that are no longer in
     * partList are appended to the output as copies with $fsm_delete true.
     */
    public final void markRemovedParts(String serviceId, JSONArray partList, JSONArray partLineItems, JSONArray serviceLineItems) {
        try {
            if (partLineItems.length() > 0) {
                JSONArray removedItems = new JSONArray();
                for (int i = 0; i < partLineItems.length(); i++) {
                    JSONObject partItem = partLineItems.getJSONObject(i);
                    // Only parts with no Option_Id or with the selected option are considered, so
                    // parts of other options are never deleted by editing this one.
                    if (FormUtil.isStringNullOrEmpty(partItem.optString("Option_Id"))
                            || partItem.optString("Option_Id").equalsIgnoreCase(selectedOptionId.getValue())) {
                        boolean contains = false;
                        for (int j = 0; j < partList.length(); j++) {
                            JSONObject partItem2 = partList.getJSONObject(j);
                            if (partItem.optString("id").equals(partItem2.optString("id"))) {
                                contains = true;
                                break;
                            }
                        }
                        // Parts of this service that are no longer in the list are sent for deletion.
                        JSONObject service = partItem.optJSONObject(ServiceTasks.serviceLineItem);
                        // Ids are compared as strings. For example, with reference parts P1 and P2
                        // of service S1 and only P1 still listed, a copy of P2 with $fsm_delete is
                        // appended for S1.
                        if (!contains && service != null && serviceId.equals(service.getString("id"))) {
                            removedItems.put(partItem);
                        }
                    }
                }
                if (removedItems.length() > 0) {
                    for (int k = 0; k < removedItems.length(); k++) {
                        JSONObject partItem = removedItems.getJSONObject(k);
                        JSONObject oldRecordJson = new JSONObject(partItem.toString());
                        oldRecordJson.put("$fsm_delete", true);
                        serviceLineItems.put(oldRecordJson);
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public MutableLiveData<JSONArray> getOptionalPartLineItems() {
        if (optionalPartLineItems == null) {
            optionalPartLineItems = new MutableLiveData<>();
        }
        return optionalPartLineItems;
    }

    /**
     * Selects the option of the estimate: in create mode the new option, else the option
     * matching the selected option code, or the default option.
     */
    public void loadOptionsFromEstimate(JSONObject estimateData) {
        // Create mode always selects one fixed option id. Otherwise each stored option is checked,
        // and every match calls selectOption, so with several matches the last call decides.
        try {
            if (isCreateMode()) {
                selectOption("12310");
                return;
            }
            if (estimateData.has("LineItemOptions")
                    && estimateData.getJSONArray("LineItemOptions").length() > 0) {
                JSONArray lineItemOptions = estimateData.getJSONArray("LineItemOptions");
                for (int i = 0; i < lineItemOptions.length(); i++) {
                    JSONObject option = lineItemOptions.getJSONObject(i);
                    // Outside the plain form with a known option code, the option whose Option_Id
                    // matches the code is chosen. Otherwise the option flagged Is_Default is
                    // chosen.
                    if (getFormMode() != FormMode.NONE && !FormUtil.isStringNullOrEmpty(selectedOptionCode)) {
                        if (selectedOptionCode.equals(option.optString("Option_Id"))) {
                            selectOption(option.optString("id"));
                        }
                    } else if (option.optBoolean("Is_Default", false)) {
                        selectOption(option.optString("id"));
                    }
                }
            }
        } catch (JSONException e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Adds the service tasks of the selected option that are no longer in the list to the
     * tasks, marked for deletion.
     */
    public final void markRemovedTasks(JSONArray value, JSONArray tasks) {
        // Starts from a copy of the reference list and blanks out each task that is still present
        // or belongs to another option. What remains is appended to tasks with $fsm_delete.
        try {
            JSONArray removedTasks = new JSONArray(value.toString());
            for (int i = 0; i < value.length(); i++) {
                JSONObject task = value.getJSONObject(i);
                if (FormUtil.isStringNullOrEmpty(task.optString("Option_Id"))
                        || task.optString("Option_Id").equalsIgnoreCase(selectedOptionId.getValue())) {
                    for (int j = 0; j < tasks.length(); j++) {
                        JSONObject currentTask = tasks.getJSONObject(j);
                        if (currentTask.has("id") && task.getString("id").equals(currentTask.getString("id"))) {
                            // Replacing the slot with null keeps the indexes aligned with value,
                            // which the loop relies on.
                            removedTasks.put(i, null);
                            break;
                        }
                    }
                } else {
                    // Tasks of other options are blanked too, so they are never deleted. For
                    // example, with reference A and B (selected option) and C (other option), and
                    // tasks holding only A, only B is appended for deletion.
                    removedTasks.put(i, null);
                }
            }
            if (removedTasks.length() > 0) {
                for (int k = 0; k < removedTasks.length(); k++) {
                    if (removedTasks.opt(k) != null) {
                        JSONObject removedTask = removedTasks.getJSONObject(k);
                        JSONObject oldRecordJson = new JSONObject(removedTask.toString());
                        oldRecordJson.put("$fsm_delete", true);
                        tasks.put(oldRecordJson);
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public MutableLiveData<JSONArray> getOptionalServiceItems() {
        if (optionalServiceItems == null) {
            optionalServiceItems = new MutableLiveData<>();
        }
        return optionalServiceItems;
    }

    public void setEditMode(Boolean edit) {
        this.editMode = edit;
    }

    /**
     * An id is removed unless it appears in lineItemRecords, so only ids the server already has
     * are sent and everything else is created. A null or empty reference list removes any id.
     */
    public final void removeIdIfNew(JSONObject oldRecordJson, JSONArray lineItemRecords) {
        try {
            Boolean isNewLineItem = true;
            String oldId = DataFormatter.getStringField(oldRecordJson, "id", "");
            if (lineItemRecords != null && lineItemRecords.length() > 0) {
                for (int i = 0; i < lineItemRecords.length(); i++) {
                    if (lineItemRecords.getJSONObject(i).getString("id").equals(oldId)) {
                        isNewLineItem = false;
                        break;
                    }
                }
            }
            if (isNewLineItem) {
                oldRecordJson.remove("id");
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /** Returns the optional service items by id. */
    public final Map<String, JSONObject> getOptionalServiceMap() {
        // Keyed by id. Only entries that are objects with Is_Optional true count.
        Map<String, JSONObject> optionalServices = new HashMap<>();
        JSONArray services = getOptionalServiceItems().getValue();
        if (services != null) {
            for (int i = 0; i < services.length(); i++) {
                JSONObject service = services.optJSONObject(i);
                if (service != null && service.optBoolean("Is_Optional", false)) {
                    optionalServices.put(service.optString("id"), service);
                }
            }
        }
        return optionalServices;
    }

    public void setErrorMessage(String errorMsg) {
        this.errorMessage = errorMsg;
    }

    /** Filter line items by the selected option. */
    public final JSONArray filterByOption(JSONArray lineItems, String optionId) {
        // With multi-option off, the input is returned as it is, null included. With it on, a null
        // input gives an empty array.
        if (!AppSettings.getBooleanSetting("MULTI_OPTION_ESTIMATE_ENABLED")) return lineItems;
        JSONArray filteredItems = new JSONArray();
        if (lineItems != null) {
            try {
                for (int i = 0; i < lineItems.length(); i++) {
                    JSONObject lineItem = lineItems.getJSONObject(i);
                    String actualOptionId = lineItem.optString("Option_Id");
                    // Clones read $Option_Id, set by applyMultiOption, falling back to Option_Id.
                    if (getCloned()) actualOptionId = lineItem.optString("$Option_Id", actualOptionId);

                    if (optionId.equals(actualOptionId)) {
                        // While cloning, matching items are changed in place: Option_Id is removed
                        // and $Option_Id is set to "CLONE".
                        if (isCloning()) {
                            lineItem.remove("Option_Id");
                            lineItem.put("$Option_Id", FormMode.CLONE.name());
                        }
                        filteredItems.put(lineItem);
                    }
                }
            } catch (JSONException e) {
                ZennonixTracker.logThrowable(e);
            }
        }
        return filteredItems;
    }


    /**
     * Keeps the line items of the accepted option (Status 2), or else of the default option.
     */
    public final JSONArray applyMultiOption(JSONObject estimateData, JSONArray items) {
        // With multi-option on and an option found, only that option's items are returned, as
        // copies whose Option_Id has moved to $Option_Id. Otherwise the input is returned
        // unchanged.
        if (AppSettings.getBooleanSetting("MULTI_OPTION_ESTIMATE_ENABLED")) {
            JSONArray filteredItems = new JSONArray();
            try {
                JSONArray selectedOptions = estimateData.optJSONArray("LineItemOptions");
                if (selectedOptions != null) {
                    JSONObject selectedOption = null;
                    for (int i = 0; i < selectedOptions.length(); i++) {
                        JSONObject currentOption = selectedOptions.getJSONObject(i);
                        // Status "2" wins wherever it appears: the loop stops there, even after a
                        // default option has been found. The first Is_Default option is only used
                        // when no option has Status "2".
                        if (currentOption.optString("Status").equalsIgnoreCase("2")) {
                            selectedOption = currentOption;
                            break;
                        }
                        if (currentOption.optBoolean("Is_Default", false)) {
                            if (selectedOption == null) selectedOption = currentOption;
                        }
                    }
                    if (selectedOption != null) {
                        for (int j = 0; j < items.length(); j++) {
                            JSONObject lineItem = new JSONObject(items.getJSONObject(j).toString());
                            if (lineItem.optString("Option_Id").equalsIgnoreCase(selectedOption.optString("id"))) {
                                lineItem.remove("Option_Id");
                                lineItem.put("$Option_Id", selectedOption.optString("id"));
                                filteredItems.put(lineItem);
                            }
                        }
                        return filteredItems;
                    }
                }
            } catch (JSONException e) {
                ZennonixTracker.logThrowable(e);
            }
        }
        return items;
    }

    /**
     * Reads the Line_Item_Amount and Amount formulas from the layout once both are found,
     * storing them as the formula map.
     */
    public HashMap<String, String> loadFormulaMap(String config, String fieldsPattern, String module) {
        // Parses the layout only while the formula map is empty, and stops as soon as both
        // Line_Item_Amount and Amount formulas are found. If only one is found, nothing is stored
        // and the existing map is returned.
        HashMap<String, String> formFormula = getFormulaMap();
        try {
            if (formFormula == null || formFormula.size() == 0) {
                JSONArray sections = LineItemTaxUtil.updateTaxFormula(config, fieldsPattern, module).getJSONObject("layout").getJSONArray("sections");
                HashMap<String, String> formulas = new HashMap<>();
                for (int i = 0; i < sections.length(); i++) {
                    JSONArray sectionFields = ((JSONObject) sections.get(i)).getJSONArray("fields");
                    for (int j = 0; j < sectionFields.length(); j++) {
                        JSONObject field = sectionFields.getJSONObject(j);
                        String apiName = field.getString("api_name");
                        if ("Line_Item_Amount".equalsIgnoreCase(apiName) || "Amount".equalsIgnoreCase(apiName)) {
                            formulas.put(apiName, field.getString("fsm_formula"));
                        }
                        // Checked after each field, so the search ends at the field that completes
                        // the pair.
                        if (formulas.size() == 2) {
                            setFormulaMap(formulas);
                            return formulas;
                        }
                    }
                }
            }
            return formFormula;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return formFormula;
        }
    }

    /**
     * Resets the price book: either re-applies it to the form and line items, or applies
     * the removal policy to the line items and clears the price book lookup.
     */
    public void resetPrices(boolean resetPrices) {
        // Only acts on the plain form. true reapplies a null price book with a line item update.
        // false applies the removal policy and clears the lookup without running the price book
        // worker.
        if (this.getFormMode() == FormMode.NONE) {
            if (resetPrices) {
                applyPriceBookAndItems(null);
                return;
            }
            try {
                JSONArray[] lineItemArrays = new JSONArray[4];
                JSONArray jaServiceTasks = getServiceTaskItems().getValue();
                lineItemArrays[0] = jaServiceTasks;
                JSONArray jaOptionalServices = getOptionalServiceItems().getValue();
                lineItemArrays[1] = jaOptionalServices;
                JSONArray jaParts = getPartLineItems().getValue();
                lineItemArrays[2] = jaParts;
                JSONArray jaOptionalParts = getOptionalPartLineItems().getValue();
                lineItemArrays[3] = jaOptionalParts;
                // The policy changes the four live arrays in place. A slot stays null for a list
                // that was never loaded.
                PriceBookRemovalPolicy.apply(lineItemArrays);
                applyPriceBookToForm(null, false);
                if (jaServiceTasks != null) {
                    // Republished as new instances so observers get an update even though the
                    // arrays were changed in place.
                    getServiceTaskItems().setValue(new JSONArray(jaServiceTasks.toString()));
                }
                if (jaOptionalServices != null) {
                    getOptionalServiceItems().setValue(new JSONArray(jaOptionalServices.toString()));
                }
                if (jaParts != null) {
                    getPartLineItems().setValue(new JSONArray(jaParts.toString()));
                }
                if (jaOptionalParts != null) {
                    getOptionalPartLineItems().setValue(new JSONArray(jaOptionalParts.toString()));
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
    }

    /**
     * Returns the section definition for a given JSON key from the layout pattern.
     * @param key "Product", "Optional_Line_Items", "Optional_Part_Line_Items", or "Service_Line_Items"
     */
    public JSONObject getPatternFor(String key) {
        // Each section is looked up once and then served from its field, even if
        // layoutPatternResult changes later. A null result is looked up again on the next call.
        // Before any layout loads, null is returned and nothing is cached.
        try {
            if (getLayoutPatternResult().getValue() == null) {
                return null;
            }
            if (key.equalsIgnoreCase("Product")) {
                if (productLayoutPattern != null) {
                    return productLayoutPattern;
                }
                productLayoutPattern = LineItemTaxUtil.findSectionBySubmodule(getLayoutPatternResult().getValue(), "Part_Line_Items");
                return productLayoutPattern;
            }
            if (key.equalsIgnoreCase("Optional_Line_Items")) {
                if (optionalLineItemsPattern != null) return optionalLineItemsPattern;
                // The id list is replaced only when the pattern is looked up, so it holds the
                // User_Preference api names of the section found in this lookup.
                optionalLineItemIds = new ArrayList<>();
                optionalLineItemsPattern = LineItemTaxUtil.findSectionBySubmodule(getLayoutPatternResult().getValue(), "Optional_Line_Items");
                if (optionalLineItemsPattern != null) {
                    removeUserPreferenceFields(optionalLineItemsPattern, optionalLineItemIds);
                }
                return optionalLineItemsPattern;
            }
            if (key.equalsIgnoreCase("Optional_Part_Line_Items")) {
                if (optionalPartLineItemsPattern != null) return optionalPartLineItemsPattern;
                optionalPartLineItemIds = new ArrayList<>();
                optionalPartLineItemsPattern = LineItemTaxUtil.findSectionBySubmodule(getLayoutPatternResult().getValue(), "Optional_Part_Line_Items");
                if (optionalPartLineItemsPattern != null) {
                    removeUserPreferenceFields(optionalPartLineItemsPattern, optionalPartLineItemIds);
                }
                return optionalPartLineItemsPattern;
            }
            // Default: Service_Line_Items
            if (serviceLayoutPattern != null) return serviceLayoutPattern;
            serviceLayoutPattern = LineItemTaxUtil.findSectionBySubmodule(getLayoutPatternResult().getValue(), "Service_Line_Items");
            return serviceLayoutPattern;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return null;
        }
    }

    /** Remove User_Preference fields from the first section of a pattern and collect their api names in bin. */
    public final void removeUserPreferenceFields(JSONObject pattern, List<String> bin) {
        // Only the first section is edited. The removed api names are added to bin.
        try {
            List<String> userPrefFields = Collections.singletonList("User_Preference");
            JSONObject layout = pattern.optJSONObject("layout");
            if (layout == null) return;
            JSONArray sections = layout.optJSONArray("sections");
            if (sections == null || sections.length() == 0) return;
            JSONArray fields = sections.optJSONObject(0).optJSONArray("fields");
            JSONArray kept = new JSONArray();
            if (fields != null) {
                for (int i = 0; i < fields.length(); i++) {
                    JSONObject f = fields.optJSONObject(i);
                    if (f == null) continue;
                    String apiName = f.optString("api_name", "");
                    if (userPrefFields.contains(apiName)) {
                        bin.add(apiName);
                    } else {
                        kept.put(f);
                    }
                }
            }
            // If removing the fields would leave the section empty, its field list is kept as it
            // was, but the names are still added to bin.
            if (kept.length() > 0) {
                sections.optJSONObject(0).put("fields", kept);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /** Clears the optional parts grid. */
    public void clearOptionalParts() {
        // Only publishes when there is something to clear, so an empty or null grid causes no
        // LiveData update.
        JSONArray currentOptionals = getOptionalPartLineItems().getValue();
        if (currentOptionals != null && currentOptionals.length() > 0) {
            getOptionalPartLineItems().setValue(new JSONArray());
        }
    }
}
