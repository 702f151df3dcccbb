/*
 * Holds the state of a work order create or edit screen and builds the payload that saves it. A
 * fetched record is published through woData or fetchedWo and then split into service, part, skill
 * and task line item lists kept as LiveData. Product details for each line are loaded on
 * background threads into cachedRecords. buildWorkOrderData nests parts, skills and tasks under
 * their service lines, and in edit mode adds $fsm_delete markers for saved lines that are gone.
 * saveWorkOrder or updateWorkOrder sends the payload and reports through updateFlag: false on
 * success, true on failure.
 */
package address.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.example.dynamicfields.FieldsForm;
import com.example.dynamicfields.utils.FormUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zoho.apptics.crash.AppticsNonFatals;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.entity.Company;
import com.zoho.platform.fsm.data.model.entity.Product;
import com.zoho.platform.fsm.data.model.entity.ServiceTasks;
import com.zoho.platform.fsm.data.model.entity.WorkOrder;
import com.zoho.platform.fsm.pricing.FsmPriceBook;
import com.zoho.platform.fsm.pricing.PriceBookFormHelper;
import com.zoho.platform.fsm.pricing.PriceBookRemovalPolicy;
import com.zoho.platform.fsm.pricing.PricingUtil;
import com.zoho.platform.fsm.usecase.ModuleDataUseCase;
import com.zoho.platform.fsm.usecase.CreateRecordUseCase;
import com.zoho.platform.fsm.usecase.LayoutUseCase;
import com.zoho.platform.fsm.usecase.RecordFetchUseCase;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;

import app.lineitems.StringPairListener;

import app.billing.LineItemTaxUtil;

import app.notes.ApplicationUtil;
import app.notes.CustomListView;
import app.notes.DataFormatter;
import app.notes.LayoutPatternUtil;
import app.notes.Pref;
import app.notes.ZgidProvider;

import app.analytics3.ZennonixTracker;
import applogger.ZennonixLogger;

import app.fetch.FetchRecordUseCase;

import app.datastore.LocalDataSourceImpl;

import app.notes.SingleLiveEvent;
import app.callback.ResultCallback;

import app.model.ErrorCode;
import app.model.IAMTokenCallback2;
import app.model.IamToken;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.permissions.PermissionUtils;

import app.remote.ApiClient;
import app.remote.Remote;

import app.util.AppSettings;

import request.FlagRequest;
import request.PayloadRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are public, but most getters create a missing value on first call, so reads should go
 * through the getters. The edit, cloned and followUp flags decide whether line ids are kept,
 * stripped or re-keyed, both when lines are loaded and when the payload is built.
 */
public class WorkOrderViewModel extends ViewModel {
    public Boolean hasServiceAppointments;
    /**
     * fetchWorkOrder and loadWorkOrderLineItems read this unboxed, so it must be set through
     * setCloned before they run. getCloned turns null into false instead.
     */
    public Boolean cloned;
    /**
     * When true, buildWorkOrderData links the payload to woId through Parent_Work_Order, and
     * loadWorkOrderLineItems applies the follow-up feature list. Both read it unboxed, so it must
     * hold a value before either runs.
     */
    public Boolean followUp;
    /**
     * Id of the record being edited or followed up. It is the path id of the update request, the
     * payload id in edit mode and the Parent_Work_Order id of a follow-up.
     */
    public String woId;
    /**
     * With convertModule and estimateMap, chooses the Estimate or Request link in the payload.
     * buildWorkOrderData calls isEmpty on it whenever estimateMap is true, so it needs a value
     * then.
     */
    public String convertId;
    public String convertModule;
    /**
     * Layout JSON published by fetchLayoutForRecord; getPatternForType searches it for the part
     * and service line sections.
     */
    public SingleLiveEvent<JSONObject> woDetails;
    /**
     * Receives sync data from fetchWorkOrderLayoutPattern on success; layoutFailed is raised
     * instead on any failure or on null data.
     */
    public SingleLiveEvent<JSONObject> layoutResult;
    /**
     * Set to false by fetchLayoutForRecord when the token, the request or parsing fails.
     */
    public SingleLiveEvent<Boolean> loading;
    public SingleLiveEvent<Boolean> layoutFailed;
    /**
     * Saved service lines as first loaded, kept as the baseline. In edit mode only ids found here
     * survive in the payload, and any line here that is missing from the payload gets a delete
     * marker.
     */
    public MutableLiveData<JSONArray> serviceLineItems;
    /**
     * Saved skill lines, the id reference for skills in collectTaskProducts and
     * addRemovedServiceParts.
     */
    public MutableLiveData<JSONArray> skillLineItems;
    /**
     * When set, its value replaces Location in the payload.
     */
    public MutableLiveData<String> locationId;
    /**
     * Posted true when a price book lookup is applied to the work order form.
     */
    public MutableLiveData<Boolean> priceBookFlag;
    /**
     * Copy of the loaded service lines with their Service_Tasks_Line_Items. In edit mode it
     * decides which task ids are saved ones and which saved tasks were removed.
     */
    public JSONArray servicesWithTasks;
    /**
     * Saved part lines as first loaded. collectTaskProducts keeps a part id only if it is listed
     * here, and addRemovedServiceParts marks listed parts that are no longer selected.
     */
    public MutableLiveData<JSONArray> partLineItems;
    public MutableLiveData<JSONArray> taskLineItems;
    /**
     * errorMsg, invalidTaxError, limitExceededError and lineItemsInUseError are written by the
     * save and update failure paths before updateFlag is set to true, so an observer of that flag
     * can read them.
     */
    public String errorMsg;
    public String invalidTaxError;
    public JSONObject limitExceededError;
    public JSONObject lineItemsInUseError;
    /**
     * Record fetched by fetchWorkOrder, copied and, for clones, stripped of its links;
     * loadWorkOrderLineItems reads its line item arrays.
     */
    public MutableLiveData<JSONObject> woData;
    /**
     * Record fetched by fetchWorkOrderRecord; an empty object marks a failed or empty fetch.
     */
    public MutableLiveData<JSONObject> fetchedWo;
    /**
     * Raised by both record fetches once their result is published.
     */
    public SingleLiveEvent<Boolean> fetchDone;
    /**
     * Product records keyed by line item id. They are written from executor and callback threads
     * while holding this ViewModel's monitor, the same lock that getCachedRecords takes.
     */
    public LinkedHashMap<String, JSONObject> cachedRecords;
    public MutableLiveData<MotionEvent> touchEvent;
    public SingleLiveEvent<String> lookupId;
    public FieldsForm serviceForm;
    /**
     * Posted after applyPriceBookLines has republished the repriced lines.
     */
    public SingleLiveEvent<Boolean> priceBookUpdated;
    public SingleLiveEvent<Intent> intentEvent;
    /**
     * Work order form; applyPriceBookLines passes null as header data when it is unset.
     */
    public FieldsForm workOrderForm;
    public JSONObject layoutPattern;
    /**
     * Record shown in the form; the Company, customer, Config and currency symbol readers all read
     * from it.
     */
    public JSONObject woRecord;
    public Boolean estimateMap;
    /**
     * Memoized by getPatternForType; servicePattern works the same way for service lines.
     */
    public JSONObject partPattern;
    /**
     * Service lines as currently edited. buildWorkOrderData serializes this list, so whatever is
     * set here is what gets saved.
     */
    public MutableLiveData<JSONArray> selectedServiceLineItems;
    public JSONObject servicePattern;
    /**
     * Maps each service line object to its task lines. JSONObject does not override equals or
     * hashCode, so keys match only by identity; lookups therefore walk the entries and compare id
     * strings.
     */
    public MutableLiveData<LinkedHashMap<JSONObject, JSONArray>> taskMap;
    /**
     * When non-empty, buildWorkOrderData passes it with woRecord to
     * LineItemTaxUtil.applySystemFields before wrapping the payload.
     */
    public JSONArray extraLineItems;
    public MutableLiveData<JSONArray> selectedPartLineItems;
    public MutableLiveData<JSONArray> selectedSkillLineItems;
    public String serviceType;
    public JSONObject tempLineItem;
    public JSONObject tempTaskLineItem;
    public JSONArray tempTasks;
    public FieldsForm lineItemForm;
    public FieldsForm taskForm;
    /**
     * Form data handed to buildWorkOrderData by saveWorkOrderLater and updateWorkOrderLater. That
     * method edits the object in place (Status, Location, Config, child lists), so it does not
     * keep its earlier shape after a build.
     */
    public JSONObject workOrderData;
    public FieldsForm aggregateForm;
    /**
     * Result of the last save or update: false means the server accepted it. true means any
     * failure, including an empty payload or a failed token fetch.
     */
    public MutableLiveData<Boolean> updateFlag;
    /**
     * Response of a successful create, stored before updateFlag becomes false.
     */
    public JSONObject createdWo;
    public Boolean recordLinked;
    public Boolean configFilled;
    public JSONObject lineItemTotalActions;
    /**
     * Cache for getFormulaFields, kept only once both amount formulas are found.
     */
    public HashMap<String, String> formulaMap;
    /**
     * Null reads as false through getEdit. loadWorkOrderLineItems reads it unboxed, so it needs a
     * value there.
     */
    public Boolean edit;
    /**
     * Starts as "1" and changes only through setOldExchangeValue.
     */
    public String oldExchangeValue = "1";
    /**
     * No-op by default. It receives the ZBilling_Id of a part's product and the part line's id
     * when inventory is enabled. It is called from executor and callback threads, so a replacement
     * must not assume the main thread.
     */
    public StringPairListener lineItemListener = (billingId, productLineId) -> {
    };

    /**
     * Address records keyed by record id. fetchAddresses fills it and loadRecord reads it; it is
     * the only cache addressCacheFor returns.
     */
    public final Map<String, JSONObject> addressesById = new HashMap<>();

    /**
     * Runs one online-only record fetch and forwards the result. Exceptions thrown by the caller's
     * callback are caught and logged here, so they never reach the use case handler.
     */
    private void fetchRecord(String recordId, String module, final ResultCallback<JSONObject> callback) {
        try {
            UseCaseHandler.getInstance(FSM.instance).execute(new FetchRecordUseCase(),
                    new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build(),
                    new FetchRecordUseCase.RequestValues(recordId, module), new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                        @Override
                        public void onError(ZennonixTracker errorResponse) {
                            try {
                                callback.onError(errorResponse);
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                            }
                        }

                        @Override
                        public void onSuccess(FetchRecordUseCase.ResponseValues responseValue) {
                            try {
                                callback.onSuccess(responseValue.getData());
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                            }
                        }
                    });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Sets the price book lookup on the work order form and raises priceBookFlag. With
     * isPricingUpdate it also reprices the selected service and part lines on a worker thread.
     * priceBook may be null, as resetPrices passes. Nothing happens when price books are
     * unavailable.
     */
    private void applyPriceBook(JSONObject priceBook, boolean isPricingUpdate) {
        try {
            if (!FsmPriceBook.isPriceBookAvailable()) {
                return;
            }
            PriceBookFormHelper.setPriceBookLookup(getWorkOrderForm(), priceBook, "Work_Orders", getWoRecord());
            // postValue lets this run off the main thread; observers see the flag on a later
            // main-thread pass.
            getPriceBookFlag().postValue(true);

            if (isPricingUpdate) {
                // These are the live array objects, not copies: applyPriceBookLines edits them in
                // place before posting fresh copies.
                final JSONArray lineItems = getSelectedServiceLineItems().getValue();
                final JSONArray partItems = getSelectedPartLineItems().getValue();

                // A new single-thread executor per call; shutdown still runs the queued task and
                // then lets its thread end.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(() -> applyPriceBookLines(priceBook, lineItems, partItems));
                executor.shutdown();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Builds a transaction config from the work order form's record data, or from null when there
     * is no form. It applies the root price book to both arrays in place, then posts serialized
     * copies so observers receive new instances. When called from applyPriceBook it runs on a
     * worker thread.
     */
    public final void applyPriceBookLines(JSONObject priceBook, JSONArray lineItems, JSONArray partItems) {
        try {
            JSONObject header = getWorkOrderForm() == null ? null : getWorkOrderForm().getRecordData();
            JSONObject config = PriceBookFormHelper.buildTransactionConfig(header);
            PriceBookFormHelper.applyRootPriceBookToLineItems(priceBook, config, lineItems, partItems);

            // runs on a worker thread, so values are posted
            if (lineItems != null) {
                // Serializing and reparsing gives a deep copy, so later edits to the worked-on
                // array do not leak into the published value.
                getSelectedServiceLineItems().postValue(new JSONArray(lineItems.toString()));
            }
            if (partItems != null) {
                getSelectedPartLineItems().postValue(new JSONArray(partItems.toString()));
            }
            // Posted even when both arrays are null, so listeners learn that repricing ended.
            getPriceBookUpdated().postValue(true);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Logs and reports the Tax value of a record without changing it. Details count as invalid
     * when Tax_Id is empty but a name or percentage is present. For example,
     * {"Tax_Name":"VAT","Tax_Percentage":"5"} is reported as a non-fatal, while {"Tax_Id":"9"} or
     * {} is logged as valid.
     */
    public static void validateTax(JSONObject json, String validator) {
        try {
            String taxJsonString = DataFormatter.getStringField(json, "Tax", "");

            ZennonixLogger.INSTANCE.info(validator + " Tax", validator + " Tax Details: " + taxJsonString);

            // Tax text that is not a JSON object makes this constructor throw; the catch logs it
            // and the check ends.
            JSONObject taxDetailsObj = new JSONObject(taxJsonString);

            String taxId = taxDetailsObj.optString("Tax_Id", "");
            String taxName = taxDetailsObj.optString("Tax_Name", "");
            String taxPercentage = taxDetailsObj.optString("Tax_Percentage", "");

            // Both name and percentage empty with an empty id is treated as no tax and passes.
            if (taxId.isEmpty() && (!taxName.isEmpty() || !taxPercentage.isEmpty())) {
                String errorMsg = validator + " Invalid Tax Details - id: " + taxId + ", name: " + taxName + ", percentage: " + taxPercentage + "json: " + taxDetailsObj;
                Throwable throwable = new Throwable(errorMsg);
                ZennonixLogger.INSTANCE.error(validator + "  Tax", errorMsg, throwable);
                AppticsNonFatals.INSTANCE.a(throwable);
                return;
            }
            ZennonixLogger.INSTANCE.info(validator + " Tax", "Valid Tax Details - id: " + taxId + ", name: " + taxName + ", percentage: " + taxPercentage);

        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }

    /**
     * Loads the address records referenced by the Service_Address and Billing_Address lookups into
     * addressesById. The ids become map keys first, so two fields pointing at the same address
     * load it once. Load errors are ignored and leave the cache as it was.
     */
    private void fetchAddresses(JSONObject wo) {
        try {
            HashMap<String, String> addressLookUpFields = new HashMap<>();
            addressLookUpFields.put("Service_Address", "Addresses");
            addressLookUpFields.put("Billing_Address", "Addresses");

            final HashMap<String, String> addressFieldApiNameMap = new HashMap<>();

            for (String key : addressLookUpFields.keySet()) {
                // A lookup counts only if it is an object whose id is not empty according to
                // CustomListView's isEmptyId.
                if (wo.has(key) && wo.optJSONObject(key) != null && !CustomListView.Companion.isEmptyId(wo.optJSONObject(key).optString("id"))) {
                    addressFieldApiNameMap.put(wo.optJSONObject(key).optString("id"), addressLookUpFields.get(key));
                }
            }

            if (!addressFieldApiNameMap.isEmpty()) {
                for (String key : addressFieldApiNameMap.keySet()) {
                    // loadRecord takes the module first and the record id second; a cached id is
                    // answered at once from addressesById.
                    loadRecord(addressFieldApiNameMap.get(key), key, new ResultCallback<JSONObject>() {
                        @Override
                        public void onError(ZennonixTracker error) {
                        }

                        @Override
                        public void onSuccess(JSONObject body) {
                            try {
                                // Stored by record id, the key loadRecord checks, so later loads
                                // of this address skip the network.
                                Map<String, JSONObject> cache = addressCacheFor(addressFieldApiNameMap.get(key));
                                if (cache == null) return;
                                cache.put(key, body);
                            } catch (Exception ex) {
                                ZennonixTracker.logThrowable(ex);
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
     * Compared case-insensitively. Any other module yields null, which loadRecord treats as no
     * cache and no fetch.
     */
    private Map<String, JSONObject> addressCacheFor(String module) {
        if (module.equalsIgnoreCase("Addresses")) return addressesById;
        return null;
    }

    /**
     * Keeps only the lines of the chosen line item option. An option with Status "2" always takes
     * the choice, replacing any earlier pick; otherwise the first Is_Default option is used. With
     * [{id:A, Is_Default:true}, {id:B, Status:"2"}], B wins and only copies of lines whose
     * Option_Id is B are returned. Without options, without a chosen one or on a JSON error, the
     * input array itself is returned.
     */
    private JSONArray selectOptionLineItems(JSONObject woJson, JSONArray serviceLineItems) {
        JSONArray lineItems = new JSONArray();
        try {
            JSONArray options = woJson.optJSONArray("LineItemOptions");
            if (options == null) return serviceLineItems;

            JSONObject selectedOption = null;
            for (int i = 0; i < options.length(); i++) {
                JSONObject option = options.getJSONObject(i);
                if (option.optString("Status").equalsIgnoreCase("2") || (option.optBoolean("Is_Default", false) && selectedOption == null)) {
                    selectedOption = option;
                }
            }

            if (selectedOption != null) {
                for (int x = 0; x < serviceLineItems.length(); x++) {
                    // Each kept line is a copy, so later edits do not touch the response record.
                    JSONObject lineItem = new JSONObject(serviceLineItems.getJSONObject(x).toString());
                    if (lineItem.optString("Option_Id").equalsIgnoreCase(selectedOption.optString("id"))) {
                        lineItems.put(lineItem);
                    }
                }
            } else {
                return serviceLineItems;
            }
        } catch (JSONException e) {
            ZennonixTracker.logThrowable(e);
            return serviceLineItems;
        }
        return lineItems;
    }

    /**
     * Collects copies of the line items (parts or skills) whose Service_Line_Item id equals
     * taskId. New records lose every id; in edit mode an id stays only if it appears in origin,
     * the saved list. The Service key is dropped and lookup ids are flattened. Returns an empty
     * array for a null or empty list.
     */
    private JSONArray collectTaskProducts(String taskId, JSONArray lineItems, JSONArray origin) {
        JSONArray products = new JSONArray();
        if (lineItems == null || lineItems.length() <= 0) return products;

        try {
            for (int y = 0; y < lineItems.length(); y++) {
                JSONObject lineItem = lineItems.getJSONObject(y);
                if (!DataFormatter.getStringField(lineItem, ServiceTasks.serviceLineItem, "").isEmpty()) {
                    JSONObject serviceLineItemObj = lineItem.optJSONObject(ServiceTasks.serviceLineItem);

                    // A parent object without an id throws here; the outer catch then ends the
                    // whole scan and returns the items collected so far.
                    if (serviceLineItemObj != null && taskId.equals(serviceLineItemObj.getString("id"))) {
                        JSONObject cloned = new JSONObject(lineItem.toString());
                        if (!getEdit()) {
                            if (cloned.has("id"))
                                cloned.remove("id");
                        } else {
                            removeUnlistedId(cloned, origin);
                        }

                        cloned.remove("Service");
                        products.put(LineItemTaxUtil.flattenRecordIds(cloned));
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        return products;
    }

    // Adds a delete marker for every saved line item of the service that is no longer in the current list.
    private void addRemovedServiceParts(String serviceLineItemId, JSONArray woServicParts, JSONArray items, JSONArray partArray) {
        // items is the saved list and woServicParts the selected one. Example: saved parts p1 and
        // p2 under service s1, with only p1 still selected, append {id:p2, $fsm_delete:true} to
        // partArray. A null saved list throws on this length check; the catch logs it and no
        // markers are added.
        try {
            if (items.length() <= 0) return;

            JSONArray array = new JSONArray();

            for (int k = 0; k < items.length(); k++) {
                boolean mini = false;
                JSONObject item = items.getJSONObject(k);
                // Matching is by id string, so a selected part whose id was stripped never matches
                // a saved one.
                for (int j = 0; j < woServicParts.length(); j++) {
                    JSONObject productId = woServicParts.getJSONObject(j);
                    if (item.optString("id").equals(productId.optString("id"))) {
                        mini = true;
                        break;
                    }
                }
                JSONObject obj = item.optJSONObject(ServiceTasks.serviceLineItem);
                // Only saved items whose parent is this service are considered; parts of other
                // services are marked when their own service is processed.
                if (!mini && obj != null && serviceLineItemId.equals(obj.getString("id"))) {
                    array.put(item);
                }
            }

            if (array.length() <= 0) return;

            for (int p = 0; p < array.length(); p++) {
                JSONObject removedPart = array.getJSONObject(p);

                JSONObject removedProduct = new JSONObject();
                removedProduct.put("id", removedPart.getString("id"));
                removedProduct.put("$fsm_delete", true);
                partArray.put(removedProduct);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Appends a delete marker to partArray, the final service line list, for each saved service
     * line whose id is absent from it. Example: saved lines s1 and s2 with only s1 still in the
     * payload leave arr2 as [null, s2], which adds {id:s2, $fsm_delete:true}.
     */
    private void addRemovedTasks(JSONArray serviceLineItems, JSONArray partArray) {
        try {
            // Works on a copy, so blanking entries does not touch the saved baseline.
            JSONArray arr2 = new JSONArray(serviceLineItems.toString());

            // entries still present are blanked out, the rest get a delete marker
            for (int k = 0; k < serviceLineItems.length(); k++) {
                JSONObject item = serviceLineItems.getJSONObject(k);
                for (int j = 0; j < partArray.length(); j++) {
                    JSONObject productId = partArray.getJSONObject(j);
                    // Payload entries without an id, which are new lines, are skipped since they
                    // cannot match a saved line.
                    if (productId.has("id") && item.getString("id").equals(productId.getString("id"))) {
                        arr2.put(k, null);
                        break;
                    }
                }
            }

            // arr2 keeps the saved list's length, so this returns only when there were no saved
            // lines.
            if (arr2.length() <= 0) return;

            for (int p = 0; p < arr2.length(); p++) {
                if (arr2.opt(p) != null) {
                    JSONObject removedTask = arr2.getJSONObject(p);

                    JSONObject removedProduct = new JSONObject();
                    removedProduct.put("id", removedTask.getString("id"));
                    removedProduct.put("$fsm_delete", true);
                    partArray.put(removedProduct);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Finds the saved tasks of service taskId in servicesWithTasks. For each saved id not in
     * formIdList, the ids kept on current tasks, it appends a delete marker to lineItems. Example:
     * saved tasks t1 and t2 with formIdList [t1, ""] add {id:t2, $fsm_delete:true}. Only the first
     * saved service with that id is checked.
     */
    private void addRemovedTaskLineItems(String taskId, JSONArray lineItems, JSONArray servicesWithTasks, ArrayList<String> formIdList) {
        try {
            ArrayList<String> currentTaskProducts = new ArrayList<>();

            if (servicesWithTasks != null && servicesWithTasks.length() > 0) {
                for (int k = 0; k < servicesWithTasks.length(); k++) {
                    JSONObject item = servicesWithTasks.getJSONObject(k);
                    if (taskId.equals(item.getString("id"))) {
                        JSONArray products = item.getJSONArray("Service_Tasks_Line_Items");
                        for (int id = 0; id < products.length(); id++) {
                            JSONObject product = products.getJSONObject(id);
                            if (!formIdList.contains(product.getString("id"))) {
                                currentTaskProducts.add(product.getString("id"));
                            }
                        }
                        break;
                    }
                }
            }

            if (currentTaskProducts.size() <= 0) return;
            for (int m = 0; m < currentTaskProducts.size(); m++) {
                String id = currentTaskProducts.get(m);
                JSONObject deletedObj = new JSONObject();
                deletedObj.put("id", id);
                deletedObj.put("$fsm_delete", true);
                lineItems.put(deletedObj);
            }
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }

    /**
     * Keeps the object's id only when a saved line in serviceLineItems has the same id; otherwise
     * the id is removed and the line is sent as new. A null or empty saved list removes the id.
     * Example: id x1 with saved ids [a, b] loses its id.
     */
    private void removeUnlistedId(JSONObject object, JSONArray serviceLineItems) {
        try {
            String id = DataFormatter.getStringField(object, "id", "");
            if (serviceLineItems == null || serviceLineItems.length() <= 0) {
                object.remove("id");
                return;
            }
            boolean isIdExist = false;
            for (int k = 0; k < serviceLineItems.length(); k++) {
                JSONObject lineItem = serviceLineItems.getJSONObject(k);
                if (lineItem.getString("id").equals(id)) {
                    isIdExist = true;
                }
            }
            if (!isIdExist) {
                object.remove("id");
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

    }

    /**
     * Keeps a task's id only if the saved service line with id serviceLineItemID lists a task with
     * the same id, compared case-insensitively. Any other id, including the random ids from
     * buildServiceTaskMap, is removed so the task is sent as new. A null or empty saved list
     * removes the id.
     */
    private void removeStaleId(JSONObject object, JSONArray serviceLinItems, String serviceLineItemID) {
        try {
            String currentId = DataFormatter.getStringField(object, "id", "");
            if (serviceLinItems != null && serviceLinItems.length() > 0) {
                for (int k = 0; k < serviceLinItems.length(); k++) {
                    JSONObject savedServiceLineItem = serviceLinItems.getJSONObject(k);
                    if (savedServiceLineItem.getString("id").equals(serviceLineItemID)) {
                        if (savedServiceLineItem.has("Service_Tasks_Line_Items")) {
                            JSONArray lineItems = savedServiceLineItem.getJSONArray("Service_Tasks_Line_Items");
                            if (lineItems.length() > 0) {
                                for (int j = 0; j < lineItems.length(); j++) {
                                    JSONObject lineItem = lineItems.getJSONObject(j);
                                    if (lineItem.getString("id").equalsIgnoreCase(currentId)) {
                                        // A match leaves the id in place and skips the removal
                                        // below.
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            object.remove("id");
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Builds the payload on the calling thread right away, then posts the send to the main looper,
     * where updateWorkOrder may call setValue on updateFlag.
     */
    public void updateWorkOrderLater(ArrayList<String> imageEditKeys) {
        try {
            final JSONObject finalData = buildWorkOrderData(getWorkOrderData(), imageEditKeys);
            final Runnable runnable = () -> updateWorkOrderNow(finalData);
            new Handler(Looper.getMainLooper()).post(runnable);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Turns null into an empty string and stores it, so callers never get null.
     */
    public String getServiceType() {
        if (serviceType == null)
            serviceType = "";
        return serviceType;
    }

    public void setFormulaMap(HashMap<String, String> formulaMap) {
        this.formulaMap = formulaMap;
    }

    public JSONArray getServicesWithTasks() {
        return servicesWithTasks;
    }

    public void setHasServiceAppointments(Boolean hasServiceAppointments) {
        this.hasServiceAppointments = hasServiceAppointments;
    }

    /**
     * Created on first call so the view and this class share one instance; the other lazy getters
     * follow the same pattern.
     */
    public SingleLiveEvent<Intent> getIntentEvent() {
        if (intentEvent == null) {
            intentEvent = new SingleLiveEvent<>();
        }
        return intentEvent;
    }

    public MutableLiveData<JSONArray> getSelectedSkillLineItems() {
        if (selectedSkillLineItems == null)
            selectedSkillLineItems = new MutableLiveData<>();
        return selectedSkillLineItems;
    }

    public void setInvalidTaxError(String invalidTaxError) {
        this.invalidTaxError = invalidTaxError;
    }

    public FieldsForm getAggregateForm() {
        return aggregateForm;
    }

    public SingleLiveEvent<JSONObject> getWoDetails() {
        if (woDetails == null) {
            woDetails = new SingleLiveEvent<>();
        }
        return woDetails;
    }

    public void setLimitExceededError(JSONObject limitExceededError) {
        this.limitExceededError = limitExceededError;
    }

    /**
     * When the AUTO_ASSIGN_TERRITORIES setting is on, asks the server to run the work order
     * assignment rules on woData. If the first result has code ASSIGNMENT_RULE_MATCHED, the first
     * matched rule's name and value fill the form lookup named "Work_Orders___" plus the rule's
     * api_name. Errors are ignored.
     */
    public void autoAssignTerritories(JSONObject woData) {
        ResultCallback<JsonObject> wResponse = new ResultCallback<JsonObject>() {
            @Override
            public void onError(ZennonixTracker error) {

            }

            @Override
            public void onSuccess(JsonObject body) {
                try {
                    if (body != null) {
                        JsonArray data = body.getAsJsonArray("data");
                        JSONObject obj = new JSONObject(data.get(0).toString());
                        if (obj.optString("code").equalsIgnoreCase("ASSIGNMENT_RULE_MATCHED")) {
                            JSONObject details = obj.optJSONObject("details");
                            if (details != null) {
                                JSONArray assignmentRule = details.optJSONArray("assignment_rule");
                                if (assignmentRule != null && assignmentRule.length() > 0) {
                                    JSONObject ruleObject = assignmentRule.optJSONObject(0);
                                    // Example: a rule {name:"North", value:"12",
                                    // api_name:"Territory"} sets field Work_Orders___Territory to
                                    // {Name:"North", id:"12"}.
                                    JSONObject lookUpObj = new JSONObject().put("Name", ruleObject.getString("name")).put("id", ruleObject.getString("value"));
                                    String api_name = "Work_Orders___" + ruleObject.optString("api_name");
                                    JSONObject parentObj = workOrderForm.getFieldJson(api_name);
                                    getWorkOrderForm().setLookupRecord(parentObj, lookUpObj, "Work_Orders");
                                }
                            }
                        }
                    }
                } catch (JSONException jsonException) {
                    ZennonixTracker.logThrowable(jsonException);
                }
            }
        };
        // The callback above is built either way, but the request is sent only when the setting is
        // on.
        if (AppSettings.getBooleanSetting("AUTO_ASSIGN_TERRITORIES")) {
            Remote.INSTANCE.runAssignmentRule("Work_Orders", woData, wResponse);
        }
    }

    public FieldsForm getTaskForm() {
        return taskForm;
    }

    public void setLineItemTotalActions(JSONObject jsonObject) {
        lineItemTotalActions = jsonObject;
    }

    public SingleLiveEvent<Boolean> getPriceBookUpdated() {
        if (priceBookUpdated == null) {
            priceBookUpdated = new SingleLiveEvent<>();
        }
        return priceBookUpdated;
    }

    /**
     * Returns the task array stored in taskMap for the service line whose id equals taskId. It is
     * the array itself, not a copy, so changes to it show up in taskMap. A new empty array comes
     * back when the map is unset or has no match; entries are walked because keys compare by
     * identity.
     */
    public JSONArray lineItemsForTask(String taskId) {
        JSONArray tasksArray = new JSONArray();
        try {
            HashMap<JSONObject, JSONArray> taskLineItems = getTaskMap().getValue();
            if (taskLineItems == null || taskLineItems.size() <= 0) return tasksArray;

            for (Map.Entry<JSONObject, JSONArray> entry : taskLineItems.entrySet()) {
                JSONObject service = entry.getKey();
                if (taskId.equals(service.getString("id"))) {
                    tasksArray = entry.getValue();
                    break;
                }
            }
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
        return tasksArray;
    }

    public void setLineItemsInUseError(JSONObject lineItemInUseError) {
        this.lineItemsInUseError = lineItemInUseError;
    }

    /**
     * Turns null into false and stores it.
     */
    public Boolean getCloned() {
        if (cloned == null)
            cloned = false;
        return cloned;
    }

    public JSONObject getTempLineItem() {
        if (tempLineItem == null)
            tempLineItem = new JSONObject();
        return tempLineItem;
    }

    public void setLineItemForm(FieldsForm lineItemForm) {
        this.lineItemForm = lineItemForm;
    }

    public MutableLiveData<MotionEvent> getTouchEvent() {
        if (touchEvent == null)
            touchEvent = new MutableLiveData<>();
        return touchEvent;
    }

    public JSONObject getTempTaskLineItem() {
        if (tempTaskLineItem == null)
            tempTaskLineItem = new JSONObject();
        return tempTaskLineItem;
    }

    public void setOldExchangeValue(String lineitemCurrency) {
        this.oldExchangeValue = lineitemCurrency;
    }

    public Boolean getConfigFilled() {
        if (configFilled == null)
            configFilled = false;
        return configFilled;
    }

    public JSONArray getTempTasks() {
        if (tempTasks == null)
            tempTasks = new JSONArray();
        return tempTasks;
    }

    public void setRecordLinked(Boolean recordLinked) {
        this.recordLinked = recordLinked;
    }

    public String getConvertId() {
        return convertId;
    }

    public JSONObject getLayoutPattern() {
        return layoutPattern;
    }

    public Boolean getEstimateMap() {
        if (estimateMap == null)
            estimateMap = false;
        return estimateMap;
    }

    /**
     * Reads the Company value of woRecord as text and parses it. Returns null when the value is
     * absent, empty or an empty object, and also after a parse error, which is logged.
     */
    public JSONObject getCompanyJson() {
        JSONObject companyJson = null;
        try {
            String companyString = DataFormatter.getStringField(getWoRecord(), "Company", "");
            if (!companyString.isEmpty()) {
                companyJson = new JSONObject(companyString);
            }
            if (companyJson != null && companyJson.length() <= 0) {
                return null;
            }
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
        return companyJson;
    }

    public void setServiceForm(FieldsForm serviceForm) {
        this.serviceForm = serviceForm;
    }

    public String getConvertModule() {
        return convertModule;
    }

    /**
     * Same steps as getCompanyJson, for the customer field.
     */
    public JSONObject getCustomerJson() {
        JSONObject customerJson = null;
        try {
            String customerString = DataFormatter.getStringField(getWoRecord(), WorkOrder.customer, "");
            if (!customerString.isEmpty()) {
                customerJson = new JSONObject(customerString);
            }
            if (customerJson != null && customerJson.length() <= 0) {
                return null;
            }
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
        return customerJson;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public JSONObject getCreatedWo() {
        return createdWo;
    }

    public String getWoId() {
        return woId;
    }

    public void setServicesWithTasks(JSONArray servicesWithTasks) {
        this.servicesWithTasks = servicesWithTasks;
    }

    /**
     * Prefers currency_symbol, then $currency_symbol, then the app's default symbol.
     * setCurrencySymbol writes currency_symbol, so a symbol set there overrides the $ form. An
     * exception yields an empty string.
     */
    public String getCurrencySymbol() {
        try {
            JSONObject wo = getWoRecord();
            if (wo != null && wo.has("currency_symbol")) {
                return wo.optString("currency_symbol", FormUtil.getDefaultCurrencySymbol(FSM.instance));
            }
            if (wo != null && wo.has("$currency_symbol")) {
                return wo.optString("$currency_symbol", FormUtil.getDefaultCurrencySymbol(FSM.instance));
            }
            return FormUtil.getDefaultCurrencySymbol(FSM.instance);
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
        return "";
    }

    public MutableLiveData<JSONObject> getWoData() {
        if (woData == null)
            woData = new MutableLiveData<>();
        return woData;
    }

    public void setTaskForm(FieldsForm taskForm) {
        this.taskForm = taskForm;
    }

    /**
     * For Addresses, the only module addressCacheFor maps to a cache, it answers from the cache
     * when the id is present. Otherwise it fetches the record and forwards it without storing it;
     * fetchAddresses does the storing. For any other module nothing is fetched and the callback is
     * not called. An exception is logged and reported as error code 500.
     */
    public void loadRecord(String module, String id, final ResultCallback<JSONObject> callback) {
        try {
            Map<String, JSONObject> cache = addressCacheFor(module);
            if (cache != null) {
                if (cache.containsKey(id)) {
                    // Called synchronously on a hit, before loadRecord returns.
                    callback.onSuccess(cache.get(id));
                    return;
                }
                fetchRecord(id, module, new ResultCallback<JSONObject>() {
                    @Override
                    public void onError(ZennonixTracker error) {
                        callback.onError(error);
                    }

                    @Override
                    public void onSuccess(JSONObject body) {
                        callback.onSuccess(body);
                    }
                });
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            callback.onError(new ZennonixTracker(500));
        }
    }

    /**
     * Never returns null: an empty object is created and kept on first call.
     */
    public JSONObject getWoRecord() {
        if (woRecord == null) {
            woRecord = new JSONObject();
        }
        return woRecord;
    }

    /**
     * Maps each service line to its Service_Tasks_Line_Items, or to a new empty array when it has
     * none. Keys are the line objects of the given array, kept in array order by LinkedHashMap.
     * setValue is used, so this must run on the main thread.
     */
    public void publishTaskMap(JSONArray servicesWithTasks) {
        try {
            LinkedHashMap<JSONObject, JSONArray> tasksMap = new LinkedHashMap<>();
            for (int index = 0; index < servicesWithTasks.length(); index++) {
                JSONObject lineItem = servicesWithTasks.getJSONObject(index);
                JSONArray tasks = new JSONArray();
                if (lineItem.has("Service_Tasks_Line_Items") && lineItem.getJSONArray("Service_Tasks_Line_Items").length() > 0) {
                    tasks = lineItem.getJSONArray("Service_Tasks_Line_Items");
                }
                tasksMap.put(lineItem, tasks);
            }

            getTaskMap().setValue(tasksMap);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

    }

    /**
     * Defaults to false, which makes buildWorkOrderData strip ids and skip delete markers as for a
     * new record.
     */
    public Boolean getEdit() {
        if (edit == null)
            edit = false;
        return edit;
    }

    public MutableLiveData<Boolean> getUpdateFlag() {
        if (updateFlag == null)
            updateFlag = new MutableLiveData<>();
        return updateFlag;
    }

    public void setTempLineItem(JSONObject tempLineItem) {
        this.tempLineItem = tempLineItem;
    }

    public MutableLiveData<JSONArray> getPartLineItems() {
        if (partLineItems == null)
            partLineItems = new MutableLiveData<>();
        return partLineItems;
    }

    /**
     * Builds the request body {"data":[record]} from formDataToSave, edited in place, and the
     * selected line item lists. Each service line gets its tasks, parts and skills nested in it,
     * and the top-level child lists are removed. In edit mode ids are kept only when saved, and
     * removed lines get $fsm_delete markers; new records have all line ids stripped. On an
     * exception the result may be empty, which the send methods treat as a failure.
     */
    public final JSONObject buildWorkOrderData(JSONObject formDataToSave, ArrayList<String> imageEditKeys) {
        JSONObject finalJson = new JSONObject();
        try {
            JSONArray resultJsonArray = new JSONArray();
            // Config comes from woRecord, not from the form data, and is rewritten as an object
            // below.
            String strConfigObj = DataFormatter.getStringField(getWoRecord(), "Config", "");

            // Status is never sent from here.
            if (formDataToSave.has("Status")) {
                formDataToSave.remove("Status");
            }
            JSONArray woServiceLineItems = new JSONArray();
            JSONArray woProducts = new JSONArray();

            // Location comes from locationId when set, replacing any form value.
            String locationDetails = getLocationId().getValue();
            if (locationDetails != null) {
                formDataToSave.put("Location", locationDetails);
            }

            // The selected lists are copied by serialization, so the edits below leave the
            // LiveData values unchanged.
            if (getSelectedServiceLineItems().getValue() != null) {
                woServiceLineItems = new JSONArray(getSelectedServiceLineItems().getValue().toString());
            }
            if (getSelectedPartLineItems().getValue() != null) {
                woProducts = new JSONArray(getSelectedPartLineItems().getValue().toString());
            }

            JSONArray skills = new JSONArray();
            if (getSelectedSkillLineItems().getValue() != null) {
                skills = new JSONArray(getSelectedSkillLineItems().getValue().toString());
            }

            JSONArray finalWoServiceLineItems = new JSONArray();
            // Becomes true once any service line gets tasks; for new records it is stored as
            // advanced_workorder in Config.
            boolean updateConfig = false;
            for (int i = 0; i < woServiceLineItems.length(); i++) {
                JSONObject item = woServiceLineItems.getJSONObject(i);

                HashMap<JSONObject, JSONArray> serviceMap = getTaskMap().getValue();

                // Without a task map, any nested tasks a line carries are dropped rather than
                // sent.
                if (serviceMap == null || serviceMap.isEmpty()) {
                    item.remove("Service_Tasks_Line_Items");
                } else {
                    for (Map.Entry<JSONObject, JSONArray> entry : serviceMap.entrySet()) {
                        JSONObject keyService = entry.getKey();

                        // only the first entry of this service that has tasks is used
                        if (!keyService.getString("id").equals(item.getString("id")) || entry.getValue().length() <= 0) {
                            continue;
                        }

                        // A copy, so flattening and id changes do not alter the tasks held in
                        // taskMap.
                        JSONArray taskItems = new JSONArray(entry.getValue().toString());

                        ArrayList<String> serviceLineItemIds = new ArrayList<>();

                        for (int j = 0; j < taskItems.length(); j++) {
                            try {
                                JSONObject taskItem = taskItems.getJSONObject(j);

                                // Turns the task's lookup objects into ids or child field objects
                                // before sending.
                                flattenRecord(taskItem);

                                // The parent link is rebuilt from the service line's Name and id,
                                // replacing whatever link the task carried.
                                JSONObject serviceLineObj = new JSONObject();
                                String serviceName = DataFormatter.getStringField(item, "Name", "");
                                serviceLineObj.put("name", serviceName);
                                serviceLineObj.put("id", DataFormatter.getStringField(item, "id", ""));
                                taskItem.put(ServiceTasks.serviceLineItem, serviceLineObj);

                                // New records send tasks without ids; in edit mode a task keeps
                                // its id only if it is saved under this same service.
                                if (!getEdit()) {
                                    if (taskItem.has("id"))
                                        taskItem.remove("id");
                                } else {
                                    removeStaleId(taskItem, getServicesWithTasks(), item.getString("id"));
                                }

                                // A removed id is added as an empty string, which matches no saved
                                // id in addRemovedTaskLineItems.
                                serviceLineItemIds.add(DataFormatter.getStringField(taskItem, "id", ""));

                                // duration comes as an object with seconds; the server expects minutes
                                Object durationObj = taskItem.opt(ServiceTasks.getServiceTaskDurationKey());
                                if (durationObj instanceof JSONObject) {
                                    JSONObject obj = new JSONObject(durationObj.toString());
                                    // Integer division rounds down: 5400 seconds become 90, and 90
                                    // seconds become 1. A seconds value that is not an integer
                                    // makes parseInt throw; the inner catch logs it and the task
                                    // keeps its object value.
                                    int seconds = Integer.parseInt(obj.optString("seconds"));
                                    taskItem.put(ServiceTasks.getServiceTaskDurationKey(), (seconds / 60));
                                }

                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                            }
                        }

                        // Marks the saved tasks of this service that are no longer present.
                        if (getEdit()) {
                            addRemovedTaskLineItems(item.getString("id"), taskItems, getServicesWithTasks(), serviceLineItemIds);
                        }

                        if (taskItems.length() > 0) {
                            item.put("Service_Tasks_Line_Items", taskItems);
                        } else {
                            item.put("Service_Tasks_Line_Items", new JSONArray());
                        }

                        // Only the first entry for this service with tasks is used; the break ends
                        // the search.
                        if (!updateConfig) {
                            updateConfig = true;
                        }
                        break;
                    }
                }

                // Parts are matched to this service by their Service_Line_Item id, and the saved
                // part list decides which part ids survive.
                JSONArray collectedTaskProducts = collectTaskProducts(item.getString("id"), woProducts, getPartLineItems().getValue());
                if (getEdit()) {
                    addRemovedServiceParts(item.getString("id"), woProducts, getPartLineItems().getValue(), collectedTaskProducts);
                }

                // Skills go through the same helper, with the saved skill list as the id
                // reference.
                JSONArray collectedTaskSkills = collectTaskProducts(item.getString("id"), skills, getSkillLineItems().getValue());
                if (getEdit()) {
                    addRemovedServiceParts(item.getString("id"), skills, getSkillLineItems().getValue(), collectedTaskSkills);
                }

                // The service line's own id is handled last, after its children were matched
                // against it.
                if (!getEdit()) {
                    if (item.has("id"))
                        item.remove("id");
                } else {
                    removeUnlistedId(item, getServiceLineItems().getValue());
                }

                // Part_Line_Items and Skill_Line_Items are always written, as empty arrays when
                // nothing matched.
                JSONObject flattenedItem = LineItemTaxUtil.flattenRecordIds(item);
                if (collectedTaskProducts.length() > 0) {
                    flattenedItem.put("Part_Line_Items", collectedTaskProducts);
                } else {
                    flattenedItem.put("Part_Line_Items", new JSONArray());
                }

                if (collectedTaskSkills.length() > 0) {
                    flattenedItem.put("Skill_Line_Items", collectedTaskSkills);
                } else {
                    flattenedItem.put("Skill_Line_Items", new JSONArray());
                }

                finalWoServiceLineItems.put(flattenedItem);
            }

            // Only new records get advanced_workorder. Config "{}" becomes
            // {"advanced_workorder":false} when no line had tasks, while an empty Config turns
            // into "{}" without the flag.
            if (!getEdit()) {
                strConfigObj = withAdvancedFlag(strConfigObj, updateConfig);
            }

            JSONObject configObject = new JSONObject();

            // A new record with no Config therefore arrives here with "{}" and is sent as
            // {"Tax_Details":{}}; in edit mode an empty Config is sent as an empty object.
            if (!strConfigObj.isEmpty()) {
                configObject = new JSONObject(strConfigObj);
                if (!configObject.has("Tax_Details")) {
                    configObject.put("Tax_Details", new JSONObject());
                }

                ZennonixLogger.INSTANCE.info("WorkOrder Tax", "configJson: " + configObject);
            }

            formDataToSave.put("Config", configObject);
            // Markers for removed service lines are appended after all current lines.
            if (getEdit()) {
                addRemovedTasks(getServiceLineItems().getValue(), finalWoServiceLineItems);
            }

            formDataToSave.put("Service_Line_Items", finalWoServiceLineItems);
            // Edit mode sends the record id; a new record drops the key "Id".
            if (getEdit()) {
                formDataToSave.put("id", getWoId());
            } else {
                formDataToSave.remove("Id");
            }

            // A follow-up links back to the record it was made from through woId; followUp is read
            // unboxed here.
            if (followUp) {
                formDataToSave.put("Parent_Work_Order", new JSONObject().put("id", getWoId()));
            }
            // Only Estimates and Requests produce a link; other convert modules add nothing.
            if (getEstimateMap() && !getConvertId().isEmpty()) {
                if (getConvertModule().equals("Estimates")) {
                    formDataToSave.put("Estimate", new JSONObject().put("id", getConvertId()));
                } else if (getConvertModule().equals("Requests")) {
                    formDataToSave.put("Request", new JSONObject().put("id", getConvertId()));
                }
            }

            // These lists travel nested inside each service line, so the top-level copies are
            // removed.
            if (formDataToSave.has("Part_Line_Items")) {
                formDataToSave.remove("Part_Line_Items");
            }
            if (formDataToSave.has("Service_Tasks_Line_Items")) {
                formDataToSave.remove("Service_Tasks_Line_Items");
            }
            if (formDataToSave.has("Skill_Line_Items")) {
                formDataToSave.remove("Skill_Line_Items");
            }

            // Image fields being edited are sent without their id.
            if (imageEditKeys.size() > 0) {
                for (int i = 0; i < imageEditKeys.size(); i++) {
                    try {
                        String imageKey = imageEditKeys.get(i);
                        if (formDataToSave.has(imageKey)) {
                            JSONObject imageObj = formDataToSave.getJSONObject(imageKey);
                            imageObj.remove("id");
                            formDataToSave.put(imageKey, imageObj);
                        }
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }
                }
            }

            // System fields are applied only when extra line items exist.
            JSONArray retainedExtraLineItems = extraLineItems;
            if (retainedExtraLineItems != null && retainedExtraLineItems.length() > 0) {
                JSONObject systemSource = getWoRecord();
                LineItemTaxUtil.applySystemFields(formDataToSave, systemSource, extraLineItems);
            }

            // The record goes inside a one-element data array.
            resultJsonArray.put(formDataToSave);
            finalJson.put("data", resultJsonArray);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        return finalJson;
    }

    public void setTempTaskLineItem(JSONObject tempTaskLineItem) {
        this.tempTaskLineItem = tempTaskLineItem;
    }

    public MutableLiveData<JSONArray> getServiceLineItems() {
        if (serviceLineItems == null)
            serviceLineItems = new MutableLiveData<>();
        return serviceLineItems;
    }

    /**
     * Reads the Config text of the given object and returns its advanced_workorder value. Returns
     * false when Config is absent, empty, unparsable or lacks the flag.
     */
    public boolean isAdvancedWorkOrder(JSONObject config) {
        try {
            String strConfigObj = DataFormatter.getStringField(config, "Config", "");

            if (!strConfigObj.isEmpty()) {
                JSONObject configObject = new JSONObject(strConfigObj);

                if (configObject.has("advanced_workorder")) {
                    return configObject.getBoolean("advanced_workorder");
                }
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        return false;
    }

    public void setTempTasks(JSONArray tempTasks) {
        this.tempTasks = tempTasks;
    }

    public MutableLiveData<JSONArray> getSkillLineItems() {
        if (skillLineItems == null) {
            skillLineItems = new MutableLiveData<>();
        }
        return skillLineItems;
    }

    /**
     * True only when the stored estimate layout parses, has layout.sections and has no
     * Optional_Part_Line_Items section; false on any missing piece or error. fetchWorkOrderRecord
     * uses it to decide whether optional parts follow their service line.
     */
    public final boolean hasEstimateLayout() {
        try {
            String pattern = PermissionUtils.getSyncData("Estimate layout pattern_New");
            if (pattern == null || pattern.isEmpty()) {
                return false;
            }

            JSONObject layoutJson = new JSONObject(pattern);
            JSONObject layout = layoutJson.optJSONObject("layout");
            if (layout == null || layout.optJSONArray("sections") == null) {
                return false;
            }

            JSONObject section = LineItemTaxUtil.findSectionBySubmodule(layoutJson, "Optional_Part_Line_Items");
            return section == null;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return false;
        }
    }

    /**
     * A part counts as included when it has no parent in itemsById, when its parent is not
     * optional, or when its optional parent is itself included. Example: a part under an optional
     * service line that DataFormatter reports as not included is left out.
     */
    public final boolean isIncludedPart(JSONObject part, Map<String, JSONObject> itemsById) {
        JSONObject parentItem = null;
        JSONObject parent = part.optJSONObject(ServiceTasks.serviceLineItem);
        if (parent != null) {
            parentItem = itemsById.get(parent.optString("id"));
        }

        return parentItem == null
                || !parentItem.optBoolean("Is_Optional", false)
                || DataFormatter.isOptionalLineItemIncluded(parentItem);
    }

    public void setLayoutPattern(JSONObject layoutPattern) {
        this.layoutPattern = layoutPattern;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setWoId(String woId) {
        this.woId = woId;
    }

    public MutableLiveData<JSONObject> getFetchedWo() {
        if (fetchedWo == null)
            fetchedWo = new MutableLiveData<>();
        return fetchedWo;
    }

    /**
     * Direct entry that skips the main-looper post of saveWorkOrderLater; the caller must already
     * hold a built payload and be on the main thread.
     */
    public final void saveWorkOrderNow(JSONObject finalData) {
        saveWorkOrder(finalData);
    }

    public void setWoRecord(JSONObject woRecordData) {
        this.woRecord = woRecordData;
    }

    public FieldsForm getWorkOrderForm() {
        return workOrderForm;
    }

    /**
     * Direct entry that skips the main-looper post of updateWorkOrderLater; the same main-thread
     * rule applies.
     */
    public final void updateWorkOrderNow(JSONObject finalData) {
        updateWorkOrder(finalData);
    }

    /**
     * Splits woData into the service, part and skill LiveData lists. Each list is filled only
     * while its value is still null, so a second call does not overwrite edits. Follow-ups and
     * clones get re-keyed copies, and edits, follow-ups and clones start product loading per line.
     * When woData has no service or part lines, the selected lists start empty.
     */
    public void loadWorkOrderLineItems() {
        try {
            JSONObject wo = getWoData().getValue();
            if (wo != null) {
                boolean serviceLineEnabled = true;
                boolean partLineEnabled = true;
                boolean skillLineEnabled = true;
                boolean serviceTaskPartLineEnabled = true;
                // A follow-up copies a line item module only if the WO_TO_FOLLOW_UP_WO_New feature
                // entry for it is enabled. isEnabled defaults to true, and a later entry for the
                // same module overrides an earlier one.
                if (followUp) {
                    String syncData = PermissionUtils.getSyncData("WO_TO_FOLLOW_UP_WO_New");
                    if (syncData != null && !syncData.isEmpty()) {
                        JSONArray features = new JSONArray(syncData);

                        for (int index = 0; index < features.length(); index++) {
                            JSONObject feature = features.getJSONObject(index);
                            String module = feature.optString("fromModule");
                            boolean visible = feature.optBoolean("isEnabled", true);

                            if (module.equals("Service_Line_Items")) {
                                serviceLineEnabled = visible;
                            } else if (module.equals("Part_Line_Items")) {
                                partLineEnabled = visible;
                            } else if (module.equals("Skill_Line_Items")) {
                                skillLineEnabled = visible;
                            } else if (module.equals("Service_Tasks_Line_Items")) {
                                serviceTaskPartLineEnabled = visible;
                            }
                        }
                    }
                }

                // Read before loading, so each block below runs only on the first call for its
                // list.
                JSONArray serviceItems = getServiceLineItems().getValue();
                JSONArray partLineItems = getPartLineItems().getValue();
                JSONArray skillLineItems = getSkillLineItems().getValue();

                // serviceSequence maps service line id to Sequence. oldToNewServiceIds maps a
                // copied line's old id to its new one, so parts and skills can follow their
                // service.
                HashMap<String, Integer> serviceSequence = new HashMap<>();
                HashMap<String, Integer> oldToNewServiceIds = new HashMap<>();

                if (serviceItems == null && wo.has("Service_Line_Items")) {
                    try {
                        if (serviceLineEnabled) {
                            // Sorted by Sequence first, so the task map and the selected list keep
                            // that order.
                            JSONArray workorderLines = DataFormatter.sortRecordsByField(wo.optJSONArray("Service_Line_Items"), "Sequence");
                            JSONArray serviceLineItems = new JSONArray(workorderLines.toString());
                            // The saved baseline is set before any re-keying. For follow-ups and
                            // clones it therefore holds the source record's lines, while the
                            // selected list gets the prepared copies.
                            getServiceLineItems().setValue(serviceLineItems);

                            if (getSelectedServiceLineItems().getValue() != null && getSelectedServiceLineItems().getValue().length() > 0) {
                                serviceLineItems.put(getSelectedServiceLineItems().getValue());
                            }

                            if (followUp || cloned) {
                                // Returns the prepared lines and the old-to-new id mapping that
                                // parts and skills use below.
                                LineItemTaxUtil.LineItemCopyResult copyResult = LineItemTaxUtil.prepareLineItems(serviceLineItems, true, true, null);
                                serviceLineItems = copyResult.lineItems();
                                oldToNewServiceIds = copyResult.idMapping();
                            }

                            // Product details are loaded only for records with existing lines:
                            // edits, follow-ups and clones.
                            if (edit || followUp || cloned) {
                                fetchLineItemProducts(serviceLineItems, "Service_Line_Items");
                            }

                            // With service tasks turned off for a follow-up, the task map and
                            // servicesWithTasks are emptied so no tasks are sent.
                            if (serviceTaskPartLineEnabled) {
                                publishTaskMap(serviceLineItems);
                                setServicesWithTasks(new JSONArray(serviceLineItems.toString()));
                            } else {
                                publishTaskMap(new JSONArray());
                                setServicesWithTasks(new JSONArray());
                            }

                            // A separate copy, so edits to the selected lines change neither the
                            // baseline nor servicesWithTasks.
                            getSelectedServiceLineItems().setValue(new JSONArray(serviceLineItems.toString()));
                        } else {
                            // A disabled module still publishes empty lists, which marks the
                            // section loaded.
                            getServiceLineItems().setValue(new JSONArray());
                            getSelectedServiceLineItems().setValue(new JSONArray());
                        }
                    } catch (JSONException jsonException) {
                        ZennonixTracker.logThrowable(jsonException);
                    }
                }

                // Read again because the block above may have just set it.
                serviceItems = getServiceLineItems().getValue();
                if (serviceItems != null) {
                    try {
                        if (serviceItems.length() > 0) {
                            for (int x = 0; x < serviceItems.length(); x++) {
                                JSONObject item = serviceItems.optJSONObject(x);
                                // Example: lines s1 with Sequence 2 and s2 with Sequence 1 give
                                // {s1:2, s2:1}, used to order parts and skills by their parent
                                // service line.
                                serviceSequence.put(item.optString("id"), item.optInt("Sequence"));
                            }
                        }
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }
                }
                // Same steps as for services, except that parts are ordered by their parent's
                // sequence and carry the id mapping.
                if (partLineItems == null && wo.has("Part_Line_Items")) {
                    if (partLineEnabled) {
                        JSONArray parts = wo.optJSONArray("Part_Line_Items");
                        JSONArray partItems = DataFormatter.sortBySequence(parts, "Service_Line_Item/id", serviceSequence);
                        partLineItems = new JSONArray(partItems.toString());
                        getPartLineItems().setValue(partLineItems);

                        if (getSelectedPartLineItems().getValue() != null && getSelectedPartLineItems().getValue().length() > 0) {
                            partLineItems.put(getSelectedPartLineItems().getValue());
                        }

                        if (followUp || cloned) {
                            // The mapping moves each part's parent link to its service line's new
                            // id.
                            LineItemTaxUtil.LineItemCopyResult copyResult = LineItemTaxUtil.prepareLineItems(partLineItems, true, false, oldToNewServiceIds);
                            partLineItems = copyResult.lineItems();

                        }

                        if (edit || followUp || cloned) {
                            fetchLineItemProducts(partLineItems, "Part_Line_Items");
                        }

                        getSelectedPartLineItems().setValue(new JSONArray(partLineItems.toString()));
                    } else {
                        getPartLineItems().setValue(new JSONArray());
                        getSelectedPartLineItems().setValue(new JSONArray());
                    }
                }

                // Skills need no product loading, and unlike services and parts, the skill
                // baseline gets the prepared list itself.
                if (skillLineItems == null && wo.has("Skill_Line_Items")) {
                    if (skillLineEnabled) {
                        JSONArray skills = wo.optJSONArray("Skill_Line_Items");
                        JSONArray sortedSkills = DataFormatter.sortBySequence(skills, "Service_Line_Item/id", serviceSequence);
                        skills = new JSONArray(sortedSkills.toString());

                        if (getSelectedSkillLineItems().getValue() != null && getSelectedSkillLineItems().getValue().length() > 0) {
                            skills.put(getSelectedSkillLineItems().getValue());
                        }

                        if (followUp || cloned) {
                            LineItemTaxUtil.LineItemCopyResult copyResult = LineItemTaxUtil.prepareLineItems(skills, true, false, oldToNewServiceIds);
                            skills = copyResult.lineItems();
                        }

                        // Baseline and selected values hold separate arrays; the selected one is a
                        // serialized copy.
                        getSkillLineItems().setValue(skills);
                        getSelectedSkillLineItems().setValue(new JSONArray(skills.toString()));
                    } else {
                        getSkillLineItems().setValue(new JSONArray());
                        getSelectedSkillLineItems().setValue(new JSONArray());
                    }
                }
            }
            // A new record has no lines yet: its service and part sections start from empty lists,
            // whose first value marks them ready, so that the form is shown
            if ((wo == null || !wo.has("Service_Line_Items")) && getSelectedServiceLineItems().getValue() == null) {
                getSelectedServiceLineItems().setValue(new JSONArray());
            }
            if ((wo == null || !wo.has("Part_Line_Items")) && getSelectedPartLineItems().getValue() == null) {
                getSelectedPartLineItems().setValue(new JSONArray());
            }
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }

    public Boolean getFollowUp() {
        if (followUp == null)
            followUp = false;
        return followUp;
    }

    // Uses the locally stored product when available, otherwise fetches it.
    public final void loadLineItemProduct(String productId, String productLineId, String lineItem) {
        // Runs on a thread from fetchLineItemProducts. A locally stored product is cached under
        // the line id, and for parts with inventory on its ZBilling_Id goes to lineItemListener.
        // Otherwise the product is fetched from the server.
        try {
            JSONObject product = LocalDataSourceImpl.INSTANCE.getSyncInfo(productId);
            if (product != null && product.length() > 0) {
                // Same monitor as the synchronized getCachedRecords, since several executor
                // threads write at once.
                synchronized (this) {
                    getCachedRecords().put(productLineId, product);
                }
                // Both the INVENTORY_ENABLED preference and the Inventory feature must be on.
                boolean billingEnabled = Pref.getBoolean("INVENTORY_ENABLED", false) && PricingUtil.Companion.isFeatureEnabledOrTrue("Inventory");
                if (lineItem.equalsIgnoreCase("Part_Line_Items") && billingEnabled) {
                    String billingId = DataFormatter.getStringField(product, "ZBilling_Id", "");
                    lineItemListener.onKeyValue(billingId, productLineId);
                }
                return;
            }
            fetchProductLineItem(productId, productLineId, lineItem);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * The service form becomes the same object as the line item form, not a copy.
     */
    public void refreshServiceForm() {
        setServiceForm(getLineItemForm());
    }

    public JSONObject getWorkOrderData() {
        if (workOrderData == null) {
            workOrderData = new JSONObject();
        }
        return workOrderData;
    }

    public HashMap<String, String> getFormulaMap() {
        if (formulaMap == null)
            formulaMap = new HashMap<>();
        return formulaMap;
    }

    /**
     * Fetches a record online and publishes it to fetchedWo. While the selected service and part
     * lists are still null, it fills them from the record: only lines of the chosen option,
     * sorted, prepared, with optional lines made regular. It starts product lookups and the task
     * map for the service lines. Every failure path publishes an empty object, and fetchDone is
     * raised on every path.
     */
    public void fetchWorkOrderRecord(String recordId, final String moduleName) {
        try {
            UseCaseHandler.getInstance(FSM.instance).execute(new FetchRecordUseCase(),
                    new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build(),
                    new FetchRecordUseCase.RequestValues(recordId, moduleName), new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                        @Override
                        public void onError(ZennonixTracker errorResponse) {
                            getFetchedWo().setValue(new JSONObject());
                            getFetchDone().setValue(true);
                        }

                        @Override
                        public void onSuccess(FetchRecordUseCase.ResponseValues responseValue) {
                            try {
                                if (responseValue.getData() != null) {
                                    getFetchedWo().setValue(responseValue.getData());
                                    // fetchDone is set before the line lists below are built, so
                                    // an observer that runs as soon as it is set does not yet see
                                    // them.
                                    getFetchDone().setValue(true);

                                    JSONArray serviceLineItems1 = getServiceLineItems().getValue();
                                    JSONArray partLineItems1 = getPartLineItems().getValue();

                                    JSONObject woJson = responseValue.getData();

                                    if (serviceLineItems1 == null && woJson.has("Service_Line_Items")) {
                                        try {
                                            JSONArray workorderLines = woJson.optJSONArray("Service_Line_Items");
                                            // Only lines of the chosen option are kept, then
                                            // sorted by Sequence with the module filter.
                                            workorderLines = selectOptionLineItems(woJson, workorderLines);
                                            workorderLines = DataFormatter.sortRecordsByFieldFiltered(workorderLines, "Sequence", "Service_Line_Items");
                                            workorderLines = LineItemTaxUtil.prepareLineItems(workorderLines);

                                            JSONArray selected = new JSONArray(workorderLines.toString());

                                            if (getSelectedServiceLineItems().getValue() != null && getSelectedServiceLineItems().getValue().length() > 0) {
                                                selected.put(getSelectedServiceLineItems().getValue());
                                            }

                                            // Builds a comma list of the lines' Service product
                                            // ids, such as "p1,p2" for two lines, for one batch
                                            // fetch.
                                            String productIds = "";

                                            for (int i = 0; i < workorderLines.length(); i++) {
                                                JSONObject workorderLine = workorderLines.getJSONObject(i);
                                                productIds += workorderLine.getJSONObject("Service").getString("id");
                                                productIds = i < workorderLines.length() - 1 ? productIds + "," : productIds;

                                                // selected is a serialized copy of workorderLines in
                                                // the same order, so index i points at the same
                                                // line; optional lines are sent as regular ones.
                                                if (workorderLine.optBoolean("Is_Optional", false)) {
                                                    selected.getJSONObject(i).put("Is_Optional", false);
                                                }
                                            }

                                            // The product batch leads to buildServiceTaskMap,
                                            // which publishes the task map and may fetch skills.
                                            fetchProducts(productIds, workorderLines);
                                            fetchLineItemProducts(selected, "Service_Line_Items");
                                            getSelectedServiceLineItems().setValue(new JSONArray(selected.toString()));
                                        } catch (JSONException jsonException) {
                                            ZennonixTracker.logThrowable(jsonException);
                                        }
                                    }

                                    if (partLineItems1 == null && woJson.has("Part_Line_Items")) {
                                        JSONArray partlineitems = woJson.optJSONArray("Part_Line_Items");
                                        partlineitems = selectOptionLineItems(woJson, partlineitems);
                                        // Parts are ordered by their parent's position in the
                                        // unfiltered service lines.
                                        partlineitems = DataFormatter.sortChildrenByParent(partlineitems, "Service_Line_Item/id", woJson.optJSONArray("Service_Line_Items"));
                                        partlineitems = LineItemTaxUtil.prepareLineItems(partlineitems);

                                        if (getSelectedPartLineItems().getValue() != null && getSelectedPartLineItems().getValue().length() > 0) {
                                            partlineitems.put(getSelectedPartLineItems().getValue());
                                        }

                                        fetchLineItemProducts(partlineitems, "Part_Line_Items");

                                        JSONArray filtered = new JSONArray();
                                        // With an estimate layout that lacks an optional parts
                                        // section, an optional part follows its parent line's
                                        // inclusion; otherwise its own inclusion decides.
                                        boolean filterLayout = hasEstimateLayout();
                                        // Built from the unfiltered service lines, so parents from
                                        // every option can be found.
                                        Map<String, JSONObject> workOrderLinesById = new HashMap<>();
                                        JSONArray originalWorkOrderLines = woJson.optJSONArray("Service_Line_Items");
                                        if (originalWorkOrderLines != null) {
                                            for (int x = 0; x < originalWorkOrderLines.length(); x++) {
                                                JSONObject original = originalWorkOrderLines.optJSONObject(x);
                                                if (original != null) {
                                                    workOrderLinesById.put(original.optString("id"), original);
                                                }
                                            }
                                        }

                                        for (int i = 0; i < partlineitems.length(); i++) {
                                            JSONObject partLineItem = partlineitems.getJSONObject(i);
                                            if (partLineItem.optBoolean("Is_Optional", false)) {
                                                boolean isIncluded = filterLayout
                                                        ? isIncludedPart(partLineItem, workOrderLinesById)
                                                        : DataFormatter.isOptionalLineItemIncluded(partLineItem);

                                                // Included optional parts are kept and sent as
                                                // regular parts; excluded ones are dropped.
                                                if (isIncluded) {
                                                    partLineItem.put("Is_Optional", false);
                                                    filtered.put(partLineItem);
                                                }

                                            } else {
                                                filtered.put(partLineItem);
                                            }
                                        }

                                        getSelectedPartLineItems().setValue(new JSONArray(filtered.toString()));
                                    }
                                } else {
                                    getFetchedWo().setValue(new JSONObject());
                                    getFetchDone().setValue(true);
                                }
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                                getFetchedWo().setValue(new JSONObject());
                                getFetchDone().setValue(true);
                            }
                        }
                    });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            getFetchedWo().setValue(new JSONObject());
            getFetchDone().setValue(true);
        }

    }

    /**
     * Sends the payload as an update of woId with a fresh token and reports through updateFlag:
     * false when the first data entry's code is SUCCESS, true otherwise. For an error body, the
     * parsed code routes its details into limitExceededError, invalidTaxError, lineItemsInUseError
     * or errorMsg before the flag is set.
     */
    public void updateWorkOrder(final JSONObject f) {
        ZennonixLogger.INSTANCE.info("WorkOrder", "WorkOrder updateWorkOrder");
        // An empty payload, as buildWorkOrderData returns on failure, ends here as a failure
        // without a request. setValue requires the main thread, which updateWorkOrderLater
        // provides by posting.
        if (f == null || f.length() <= 0) {
            ZennonixTracker.logThrowable(new Exception("final data null"));
            getUpdateFlag().setValue(true);
            return;
        }

        try {
            com.zoho.accounts.zohoaccounts.k_2.a.a(FSM.instance).S(new IAMTokenCallback2() {
                @Override
                public void onTokenFetchComplete(IamToken iamToken) {
                    // The payload is sent as JSON text with a UTF-8 charset.
                    RequestBody finalRequestBody = RequestBody.create(f.toString(), MediaType.parse("application/json; charset=utf-8"));
                    // The record id is read when the token arrives, and the token goes in a Bearer
                    // header.
                    ApiClient.getBaseService().updateRecord("Work_Orders", getWoId(), "Bearer " + iamToken.getToken(), ZgidProvider.getZgid(), finalRequestBody)
                            .enqueue(new Callback<JsonObject>() {
                                @Override
                                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                    try {
                                        JsonObject body = response.body();
                                        if (body != null) {
                                            JsonArray data = body.getAsJsonArray("data");
                                            // Only the first entry's code is checked; an empty
                                            // data array counts as a failure.
                                            if (data.size() > 0) {
                                                JsonElement code = ((JsonObject) data.get(0)).get("code");
                                                if (code != null && code.getAsString().equalsIgnoreCase("SUCCESS")) {
                                                    getUpdateFlag().setValue(false);
                                                    return;
                                                }
                                            }
                                            ZennonixTracker.logThrowable(new Exception(body + " Error code"));
                                            getUpdateFlag().setValue(true);
                                            return;
                                        }
                                        if (response.errorBody() != null) {
                                            String errorBody = response.errorBody().string();
                                            JSONObject error = DataFormatter.parseServerError(new JSONObject(errorBody), "Work_Orders");
                                            // LIMIT_EXCEEDED and ADDRESS_LIMIT_EXCEEDED share one
                                            // field; any code not listed ends up as errorMsg.
                                            if (error.getString("code").equalsIgnoreCase("LIMIT_EXCEEDED") || error.getString("code").equalsIgnoreCase("ADDRESS_LIMIT_EXCEEDED")) {
                                                setLimitExceededError(error.getJSONObject("data"));
                                            } else if (error.getString("code").equalsIgnoreCase("INVALID_TAX")) {
                                                setInvalidTaxError(error.getString("data"));
                                            } else if (error.getString("code").equalsIgnoreCase("LINEITEMS_IN_USE")) {
                                                setLineItemsInUseError(error.getJSONObject("data"));
                                            } else {
                                                setErrorMsg(error.getString("code"));
                                            }
                                            ZennonixTracker.logThrowable(new Exception(response.errorBody().toString()));
                                        }
                                        getUpdateFlag().setValue(true);
                                    } catch (Exception ex) {
                                        ZennonixTracker.logThrowable(ex);
                                        getUpdateFlag().setValue(true);
                                    }
                                }

                                @Override
                                public void onFailure(Call<JsonObject> call, Throwable throwable) {
                                    ZennonixTracker.logThrowable(throwable);
                                    getUpdateFlag().setValue(true);
                                }
                            });
                }

                @Override
                public void onTokenFetchFailed(ErrorCode errorCode2) {
                    // A failed token fetch is reported as a failed update.
                    getUpdateFlag().setValue(true);
                }

                @Override
                public void onTokenFetchStarted() {

                }
            });
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
            getUpdateFlag().setValue(true);
        }
    }

    public Boolean getHasServiceAppointments() {
        if (hasServiceAppointments == null) {
            hasServiceAppointments = false;
        }
        return hasServiceAppointments;
    }

    /**
     * The non-asset form of fetchLookupRecord.
     */
    public void lookupRecord(String id, String moduleName, String lookupFieldName) {
        fetchLookupRecord(id, moduleName, lookupFieldName, false);
    }

    public SingleLiveEvent<String> getLookupId() {
        if (lookupId == null) {
            lookupId = new SingleLiveEvent<>();
        }
        return lookupId;
    }

    /**
     * Fetches a lookup record online and copies a display name into name and label: Full_Name for
     * Contacts, the account name for Accounts, Name for Assets, the product name for Products. It
     * marks the record with server=true and sets it on a form. Products and assets requested with
     * isAsset go to the line item form; everything else goes to the work order form. Fetch errors
     * are ignored.
     */
    public void fetchLookupRecord(String id, final String moduleName, final String lookupFieldName, final boolean isAsset) {
        UseCaseHandler.getInstance(FSM.instance).execute(new FetchRecordUseCase(),
                new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build(),
                new FetchRecordUseCase.RequestValues(id, moduleName), new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                    @Override
                    public void onError(ZennonixTracker error) {

                    }

                    @Override
                    public void onSuccess(FetchRecordUseCase.ResponseValues responseValue) {
                        try {
                            if (responseValue.getData() != null) {
                                JSONObject lookupRecord = responseValue.getData();
                                if (moduleName.equalsIgnoreCase("Contacts")) {
                                    lookupRecord.put("name", DataFormatter.getStringField(responseValue.getData(), "Full_Name", ""));
                                    lookupRecord.put("label", DataFormatter.getStringField(responseValue.getData(), "Full_Name", ""));
                                } else if (moduleName.equalsIgnoreCase("Accounts")) {
                                    lookupRecord.put("name", DataFormatter.getStringField(responseValue.getData(), Company.account_name, ""));
                                    lookupRecord.put("label", DataFormatter.getStringField(responseValue.getData(), Company.account_name, ""));
                                } else if (moduleName.equalsIgnoreCase("Assets")) {
                                    lookupRecord.put("name", DataFormatter.getStringField(responseValue.getData(), "Name", ""));
                                    lookupRecord.put("label", DataFormatter.getStringField(responseValue.getData(), "Name", ""));
                                } else if (moduleName.equalsIgnoreCase("Products")) {
                                    lookupRecord.put("name", DataFormatter.getStringField(responseValue.getData(), Product.product_name, ""));
                                    lookupRecord.put("label", DataFormatter.getStringField(responseValue.getData(), Product.product_name, ""));
                                }

                                lookupRecord.put("server", true);
                                if (moduleName.equalsIgnoreCase("Products")) {
                                    // A lookup field named Service uses the service line field;
                                    // any other name uses the part line field.
                                    JSONObject parentObj = lookupFieldName.equalsIgnoreCase("Service") ?
                                            getWorkOrderForm().getFieldJson("Service_Line_Items___" + lookupFieldName) :
                                            getWorkOrderForm().getFieldJson("Part_Line_Items___" + lookupFieldName);
                                    getLineItemForm().setLookupRecord(parentObj, lookupRecord, "Products");
                                    setLineItemForm(getLineItemForm());
                                } else if (!isAsset || !moduleName.equalsIgnoreCase("Assets")) {
                                    JSONObject parentObj = getWorkOrderForm().getFieldJson("Work_Orders___" + lookupFieldName);
                                    if (getWorkOrderForm() != null)
                                        getWorkOrderForm().setLinkedRecord(parentObj, lookupRecord, moduleName);
                                } else {
                                    // Tries the service line field first and falls back to the
                                    // part line field.
                                    JSONObject parentObj = getLineItemForm().getFieldJson("Service_Line_Items___" + lookupFieldName);
                                    if (parentObj == null) {
                                        parentObj = getLineItemForm().getFieldJson("Part_Line_Items___" + lookupFieldName);
                                    }
                                    getLineItemForm().setLookupRecord(parentObj, lookupRecord, moduleName);
                                    setLineItemForm(getLineItemForm());
                                }

                            }
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                        }
                    }
                });
    }

    public String getInvalidTaxError() {
        return invalidTaxError;
    }

    /**
     * Fetches value's record online and stores it in woRecord twice. One copy goes inside the
     * child or parent container under fieldName, with that container saved under uiName; the other
     * goes alone under dataKey. The stored record gets value's label, else its name, else an empty
     * string, plus server=true. On error the existing entries, or new empty ones, are only marked
     * server=true. The callback always receives woParentObj through onSuccess.
     */
    public void fetchAndCacheRecord(final JSONObject value, final String moduleName, final String uiName, final JSONObject woParentObj, final String fieldName, final String dataKey, final JSONObject childObject, final ResultCallback<JSONObject> callback) {
        try {
            UseCaseHandler.getInstance(FSM.instance).execute(new FetchRecordUseCase(),
                    new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build(),
                    new FetchRecordUseCase.RequestValues(value.optString("id"), moduleName), new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                        @Override
                        public void onSuccess(FetchRecordUseCase.ResponseValues responseValue) {
                            try {
                                if (responseValue.getData() != null) {
                                    String name = "";
                                    if (value.has("label")) {
                                        name = value.getString("label");
                                    } else if (value.has("name")) {
                                        name = value.getString("name");
                                    }

                                    responseValue.getData().put("label", name);
                                    responseValue.getData().put("server", true);

                                    // A null childObject means the record belongs directly on the
                                    // parent.
                                    if (childObject == null) {
                                        woParentObj.put(fieldName, responseValue.getData());
                                        getWoRecord().put(uiName, woParentObj);
                                    } else {
                                        childObject.put(fieldName, responseValue.getData());
                                        getWoRecord().put(uiName, childObject);
                                    }
                                    getWoRecord().put(dataKey, responseValue.getData());

                                }
                            } catch (Exception ex) {
                                ZennonixTracker.logThrowable(ex);
                            }
                            // Called even when the response had no data or storing failed.
                            callback.onSuccess(woParentObj);
                        }

                        @Override
                        public void onError(ZennonixTracker errorResponse) {
                            try {
                                if (childObject == null) {
                                    JSONObject fieldObj = woParentObj.optJSONObject(fieldName);
                                    if (fieldObj != null) {
                                        fieldObj.put("server", true);
                                    } else {
                                        fieldObj = new JSONObject();
                                        fieldObj.put("server", true);
                                    }

                                    woParentObj.put(fieldName, fieldObj);
                                    getWoRecord().put(uiName, woParentObj);
                                } else {
                                    JSONObject fieldObj = childObject.optJSONObject(fieldName);
                                    if (fieldObj != null) {
                                        fieldObj.put("server", true);
                                    } else {
                                        fieldObj = new JSONObject();
                                        fieldObj.put("server", true);
                                    }

                                    childObject.put(fieldName, fieldObj);
                                    getWoRecord().put(uiName, childObject);
                                }
                                // The dataKey entry is marked the same way, so both stored places
                                // agree.
                                JSONObject prevObject = getWoRecord().optJSONObject(dataKey);
                                if (prevObject != null) {
                                    prevObject.put("server", true);
                                } else {
                                    prevObject = new JSONObject();
                                    prevObject.put("server", true);
                                }
                                getWoRecord().put(dataKey, prevObject);
                            } catch (Exception ex) {
                                ZennonixTracker.logThrowable(ex);
                            }

                            callback.onSuccess(woParentObj);
                        }
                    });

        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }

    public JSONObject getLimitExceededError() {
        return limitExceededError;
    }

    /**
     * Fetches a product online and caches it under the line item id. It saves the product to the
     * local store on a new thread, so later loadLineItemProduct calls find it locally. For parts
     * with inventory on, it passes the ZBilling_Id to lineItemListener. Fetch errors are ignored
     * and leave the cache unchanged.
     */
    public void fetchProductLineItem(final String productId, final String productLineId, final String lineItem) {
        UseCaseHandler.getInstance(FSM.instance).execute(new FetchRecordUseCase(),
                new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build(),
                new FetchRecordUseCase.RequestValues(productId, Product.moduleName), new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                    @Override
                    public void onError(ZennonixTracker response) {

                    }

                    @Override
                    public void onSuccess(final FetchRecordUseCase.ResponseValues response) {
                        try {
                            if (response.getData() != null) {
                                // Locks the ViewModel, the monitor shared with getCachedRecords
                                // and loadLineItemProduct.
                                synchronized (WorkOrderViewModel.this) {
                                    getCachedRecords().put(productLineId, response.getData());
                                }

                                Thread thread = new Thread(() -> {
                                    LocalDataSourceImpl.INSTANCE.saveSyncInfo(response.getData());
                                });
                                thread.start();

                                boolean billingEnabled = Pref.getBoolean("INVENTORY_ENABLED", false) && PricingUtil.Companion.isFeatureEnabledOrTrue("Inventory");

                                if (lineItem.equalsIgnoreCase("Part_Line_Items") && billingEnabled) {
                                    String billingId = DataFormatter.getStringField(response.getData(), "ZBilling_Id", "");
                                    lineItemListener.onKeyValue(billingId, productLineId);
                                }
                            }
                        } catch (Exception ex) {
                            ZennonixTracker.logThrowable(ex);
                        }

                    }
                });
    }

    /**
     * Linear search by exact id; returns null when nothing matches, and an entry without an id
     * ends the search with null.
     */
    public final JSONObject findServiceById(String serviceId, JSONArray serviceTask) {
        try {
            for (int i = 0; i < serviceTask.length(); i++) {
                JSONObject serviceObj = serviceTask.getJSONObject(i);
                if (serviceObj.getString("id").equals(serviceId)) {
                    return serviceObj;
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        return null;
    }

    /**
     * Starts one product load per line. The line id is the cache key, and the product id comes
     * from Part for part lines or Service for any other module. Each line gets its own
     * single-thread executor, so n lines run on n parallel threads. A line without these fields
     * throws and stops the loop, leaving later lines unscheduled.
     */
    public void fetchLineItemProducts(JSONArray serviceLineArray, final String partLine) {
        try {
            for (int i = 0; i < serviceLineArray.length(); i++) {
                JSONObject parentServiceObj = serviceLineArray.getJSONObject(i);
                final String productLineId = parentServiceObj.getString("id");

                final String productId = parentServiceObj.getJSONObject(partLine.equalsIgnoreCase("Part_Line_Items") ?
                        "Part" : "Service").getString("id");
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(() -> loadLineItemProduct(productId, productLineId, partLine));
                executor.shutdown();
            }
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }

    /**
     * Returns the cached formula map when it has entries. Otherwise it reads the tax formula
     * layout and collects the fsm_formula of Line_Item_Amount and Amount, caching and returning
     * them once both are found. If fewer than two are found nothing is cached and the empty map is
     * returned, so the next call searches again.
     */
    public HashMap<String, String> getFormulaFields(String formulaFieldName, String moduleApiName, String layoutName) {
        HashMap<String, String> formulaFields = getFormulaMap();

        try {
            // getFormulaMap never returns null, so the size check alone decides.
            if (formulaFields == null || formulaFields.size() == 0) {

                JSONObject layoutObj = LineItemTaxUtil.updateTaxFormula(formulaFieldName, moduleApiName, layoutName);
                JSONArray sectionsArray = layoutObj.getJSONObject("layout").getJSONArray("sections");

                HashMap<String, String> formulas = new HashMap<>();

                for (int i = 0; i < sectionsArray.length(); i++) {
                    JSONArray fieldsArray = ((JSONObject) sectionsArray.get(i)).getJSONArray("fields");
                    for (int j = 0; j < fieldsArray.length(); j++) {
                        JSONObject fieldObject = fieldsArray.getJSONObject(j);
                        String apiName = fieldObject.getString("api_name");
                        if ("Line_Item_Amount".equalsIgnoreCase(apiName) || "Amount".equalsIgnoreCase(apiName)) {
                            String formula = fieldObject.getString("fsm_formula");
                            formulas.put(apiName, formula);
                        }
                        // both amount formulas found
                        if (formulas.size() == 2) {
                            setFormulaMap(formulas);
                            return formulas;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }

        return formulaFields;
    }

    /**
     * Turns fetched service products into task lines per service line and publishes them in
     * taskMap. Each product Service_Task becomes a task with a description, estimated duration,
     * Service_Task {name,id}, a name, the parent Service and a random id. If any line got tasks,
     * lines without tasks receive one default task. When that feature is on, lines whose product
     * names a Work_Type are passed to fetchSkillsForServices.
     */
    public final void buildServiceTaskMap(JSONArray serviceTasksLineItems, JSONArray serviceLineItemArray) {
        try {
            LinkedHashMap<JSONObject, JSONArray> serviceTasksMap = new LinkedHashMap<>();
            LinkedHashMap<JSONObject, String> servicesMap = new LinkedHashMap<>();
            boolean serviceTaskFound = false;
            for (int i = 0; i < serviceLineItemArray.length(); i++) {
                JSONObject lineItem = serviceLineItemArray.getJSONObject(i);
                JSONObject service = lineItem.optJSONObject("Service");
                // Lines without a Service lookup are skipped and get no map entry.
                if (service != null) {
                    JSONObject product = findServiceById(service.getString("id"), serviceTasksLineItems);
                    JSONArray tasks = new JSONArray();
                    if (product != null && product.has("Service_Tasks") && product.getJSONArray("Service_Tasks").length() > 0) {
                        JSONArray serviceTasks = product.getJSONArray("Service_Tasks");

                        for (int j = 0; j < serviceTasks.length(); j++) {
                            JSONObject propagated = new JSONObject();
                            JSONObject taskObj = serviceTasks.getJSONObject(j);
                            propagated.put("Description", taskObj.get("Description"));
                            propagated.put(ServiceTasks.getServiceTaskDurationKey(), taskObj.opt(ServiceTasks.getEstimatedDurationKey()));
                            JSONObject serviceTaskObj = new JSONObject();
                            serviceTaskObj.put("name", taskObj.get("Name"));
                            serviceTaskObj.put("id", taskObj.get("id"));
                            propagated.put("Service_Task", serviceTaskObj);
                            // ServiceTask_Name falls back to Name when empty.
                            String name = DataFormatter.getStringField(taskObj, "ServiceTask_Name", "");
                            if (name.isEmpty()) {
                                name = taskObj.getString("Name");
                            }
                            propagated.put("ServiceTask_Name", name);
                            propagated.put("Service", taskObj.get("Service"));
                            propagated.put(ServiceTasks.serviceLineItem, taskObj.get("Service"));
                            // A random id gives the task the same shape as saved ones.
                            // buildWorkOrderData strips it for new records, and removeStaleId
                            // strips it in edit mode since no saved task has it.
                            propagated.put("id", LineItemTaxUtil.generateRandomId());
                            tasks.put(propagated);
                        }
                    }

                    serviceTaskFound = tasks.length() > 0 || serviceTaskFound;

                    serviceTasksMap.put(lineItem, tasks);

                    boolean workTypesPricebookEnabled = PricingUtil.Companion.isFeatureEnabledOrTrue("Work_Types");

                    if (workTypesPricebookEnabled && product != null) {
                        JSONObject workType = product.optJSONObject("Work_Type");

                        if (workType != null) {
                            // A work type without an id maps to an empty string and is still
                            // fetched.
                            String id = workType.optString("id", "");
                            servicesMap.put(lineItem, id);
                        }
                    }
                }
            }

            // once any service has tasks, services without tasks get a default task
            if (serviceTaskFound) {
                // Example: line A whose product has two tasks and line B with none give A two
                // tasks and B one default task named after B's service.
                LinkedHashMap<JSONObject, JSONArray> tasksWithDefault = new LinkedHashMap<>();
                for (Map.Entry<JSONObject, JSONArray> entry : serviceTasksMap.entrySet()) {
                    JSONObject lineItem = entry.getKey();
                    JSONArray taskLineItems = entry.getValue();

                    if (taskLineItems != null && taskLineItems.length() > 0) {
                        tasksWithDefault.put(lineItem, taskLineItems);
                    } else {
                        taskLineItems = new JSONArray();

                        JSONObject task = new JSONObject();
                        task.put("Description", "");
                        JSONObject service = lineItem.getJSONObject("Service");
                        // The name falls back from the service's name to its label, else to an
                        // empty string; duration is 0, and the service line is linked by its id
                        // string.
                        task.put("ServiceTask_Name", service.has("name") ? service.getString("name") : service.has("label") ? service.getString("label") : "");
                        task.put(ServiceTasks.getServiceTaskDurationKey(), 0);

                        task.put("Service_Line_Item", lineItem.getString("id"));
                        task.put("Service_Task", null);

                        taskLineItems.put(task);
                        tasksWithDefault.put(lineItem, taskLineItems);
                    }
                }
                // setValue requires the main thread.
                getTaskMap().setValue(tasksWithDefault);
            } else {
                getTaskMap().setValue(serviceTasksMap);
            }

            // Skills are fetched only when at least one service has a work type.
            if (servicesMap.size() > 0) {
                fetchSkillsForServices(servicesMap);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Fetches the products for a comma-separated id list in one request and, on a non-empty
     * result, builds the task map for workorderLines. Errors are ignored, so taskMap keeps its
     * earlier value.
     */
    public final void fetchProducts(String ids, final JSONArray workorderLines) {
        UseCaseHandler.getInstance(FSM.instance).execute(new RecordFetchUseCase(),
                new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build(),
                new RecordFetchUseCase.RecordFetchRequestValues(ids, "Products"), new UseCase.UseCaseCallback<RecordFetchUseCase.RecordFetchResponseValues>() {
                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                    }

                    @Override
                    public void onSuccess(RecordFetchUseCase.RecordFetchResponseValues responseValue) {
                        try {
                            if (responseValue.getDataArray() != null && responseValue.getDataArray().length() > 0) {
                                buildServiceTaskMap(responseValue.getDataArray(), workorderLines);
                            }
                        } catch (Exception ex) {
                            ZennonixTracker.logThrowable(ex);
                        }
                    }
                });
    }

    /**
     * Returns the part line section of woDetails for type Product and the service line section for
     * any other type. The first result found is memoized and returned even if woDetails later
     * changes. While woDetails is unset, null is returned and nothing is memoized.
     */
    public JSONObject getPatternForType(String type) {
        try {
            if (getWoDetails().getValue() == null) return null;
            if (type.equalsIgnoreCase("Product")) {
                if (partPattern != null) return partPattern;
                partPattern = LineItemTaxUtil.findSectionBySubmodule(getWoDetails().getValue(), "Part_Line_Items");
                return partPattern;
            } else {
                if (servicePattern != null) return servicePattern;
                servicePattern = LineItemTaxUtil.findSectionBySubmodule(getWoDetails().getValue(), "Service_Line_Items");
                return servicePattern;
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        return null;
    }

    /**
     * Fetches a work order online, publishes a copy to woData, raises fetchDone and starts loading
     * its addresses. For clones the copy keeps its address child fields but loses Estimate,
     * Request and id: put with null removes a key in Android's JSONObject, so the record saves as
     * new. Errors publish an empty object.
     */
    public void fetchWorkOrder(String woId, final String moduleName) {
        try {
            UseCaseHandler.getInstance(FSM.instance).execute(new FetchRecordUseCase(),
                    new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build(),
                    new FetchRecordUseCase.RequestValues(woId, moduleName), new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                        @Override
                        public void onError(ZennonixTracker errorResponse) {
                            getWoData().setValue(new JSONObject());
                            getFetchDone().setValue(true);
                        }

                        @Override
                        public void onSuccess(FetchRecordUseCase.ResponseValues responseValue) {
                            try {
                                if (responseValue.getData() != null) {
                                    JSONObject woJson = new JSONObject(responseValue.getData().toString());

                                    if (cloned) {
                                        LineItemTaxUtil.ensureAddressChildFields("Work_Orders", woJson);
                                        woJson.put("Estimate", null);
                                        woJson.put("Request", null);
                                        woJson.put("id", null);
                                    }

                                    getWoData().setValue(woJson);
                                    getFetchDone().setValue(true);

                                    // Addresses load after fetchDone, so they may arrive after the
                                    // form is shown.
                                    fetchAddresses(woJson);

                                } else {
                                    getWoData().setValue(new JSONObject());
                                    getFetchDone().setValue(true);
                                }
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                                getWoData().setValue(new JSONObject());
                            }
                        }
                    });
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
            getWoData().setValue(new JSONObject());
            getFetchDone().setValue(true);
        }
    }

    public JSONObject getLineItemTotalActions() {
        return lineItemTotalActions;
    }

    /**
     * Gets a token and fetches the named module layout with caching off; the response data has its
     * sections sorted and is published to woDetails. A token, request or parse failure sets
     * loading to false; success leaves loading alone.
     */
    public void fetchLayoutForRecord(String moduleName, String layoutName) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker error) {
                getLoading().setValue(false);
            }

            @Override
            public void onSuccess(final String accessToken) {
                Call<JsonObject> apiCall = ApiClient.getBaseService().getLayouts("Bearer " + accessToken, ZgidProvider.getZgid(), moduleName, layoutName, "Fsm_Standard", Boolean.TRUE);

                UseCaseHandler.getInstance(FSM.instance).execute(new ModuleDataUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setCacheEnabled(Boolean.FALSE).setSortOrder(0).setDisplayText("ONLINE_ONLY").build(),
                        new ModuleDataUseCase.ModuleDataRequest(apiCall), new UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse>() {
                            @Override
                            public void onError(ZennonixTracker errorResponse) {
                                getLoading().setValue(false);
                            }

                            @Override
                            public void onSuccess(ModuleDataUseCase.ModuleDataResponse bodys) {
                                try {
                                    String layout = bodys.getContact().getAsJsonObject("data").toString();
                                    layout = LayoutPatternUtil.sortLayoutSections(layout);
                                    JSONObject layoutObj = new JSONObject(layout);
                                    getWoDetails().setValue(layoutObj);
                                } catch (Exception ex) {
                                    getLoading().setValue(false);
                                }
                            }
                        });


            }
        });
    }

    /**
     * Synchronized because executor threads and callbacks add products while the main thread
     * reads; writers also lock the ViewModel around put.
     */
    public synchronized LinkedHashMap<String, JSONObject> getCachedRecords() {
        if (cachedRecords == null) {
            cachedRecords = new LinkedHashMap<>();
        }
        return cachedRecords;
    }

    /**
     * Loads the work order layout offline-first under the sync key "Workorder layout pattern_New",
     * with the network call as the source. Non-null sync data goes to layoutResult; any failure or
     * null data raises layoutFailed.
     */
    public void fetchWorkOrderLayoutPattern() {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker error) {
                getLayoutFailed().setValue(true);
            }

            @Override
            public void onSuccess(final String accessToken) {
                Call<JsonObject> apiCall = ApiClient.getBaseService().getLayouts("Bearer " + accessToken, ZgidProvider.getZgid(), "Work_Orders", "", "Fsm_Standard", Boolean.TRUE);

                UseCaseHandler.getInstance(FSM.instance).execute(new LayoutUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setCacheEnabled(Boolean.FALSE).setSortOrder(0).setDisplayText("OFFLINE_FIRST").build(),
                        new LayoutUseCase.LayoutRequest("Workorder layout pattern_New", apiCall), new UseCase.UseCaseCallback<LayoutUseCase.LayoutResponse>() {
                            @Override
                            public void onError(ZennonixTracker errorResponse) {
                                getLayoutFailed().setValue(true);
                            }

                            @Override
                            public void onSuccess(LayoutUseCase.LayoutResponse response) {
                                if (response.getSyncData() != null) {
                                    getLayoutResult().setValue(response.getSyncData());
                                } else {
                                    getLayoutFailed().setValue(true);
                                }

                            }
                        });

            }
        });
    }

    public MutableLiveData<LinkedHashMap<JSONObject, JSONArray>> getTaskMap() {
        if (taskMap == null) {
            taskMap = new MutableLiveData<>();
        }
        return taskMap;
    }

    /**
     * For each service line with a work type, fetches the work type record and turns each data
     * entry that has a Skill into a skill line. Each skill line links to that service line and
     * gets a random id and Sequence -1. A counter counts answers, successes and errors alike; when
     * it reaches the number of work types, the combined list replaces selectedSkillLineItems. A
     * failed token fetch publishes nothing.
     */
    public void fetchSkillsForServices(final LinkedHashMap<JSONObject, String> workTypes) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker error) {
            }

            @Override
            public void onSuccess(final String accessToken) {
                final AtomicInteger counter = new AtomicInteger(0);
                final JSONArray skills = new JSONArray();

                for (Map.Entry<JSONObject, String> entry : workTypes.entrySet()) {
                    String nextWorkType = entry.getValue();
                    final JSONObject parentService = entry.getKey();

                    final Call<JsonObject> apiCall = ApiClient.getBaseService().getRecord("Work_Types", nextWorkType, "Bearer " + accessToken, null, ZgidProvider.getZgid(), null);
                    UseCaseHandler.getInstance(FSM.instance).execute(new ModuleDataUseCase(), new FlagRequest.FlagBuilder().setEntityName("FETCH").setCacheEnabled(Boolean.FALSE).setSortOrder(0).setDisplayText("ONLINE_ONLY").build(),
                            new ModuleDataUseCase.ModuleDataRequest(apiCall), new UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse>() {
                                @Override
                                public void onSuccess(ModuleDataUseCase.ModuleDataResponse response) {
                                    try {
                                        JsonObject body = response.getContact();
                                        if (body != null) {
                                            JsonElement data = body.getAsJsonArray("data");

                                            if (data != null && !data.isJsonNull()) {
                                                JSONArray dataArr = new JSONArray(data.toString());
                                                if (dataArr.length() > 0) {
                                                    for (int index = 0; index < dataArr.length(); index++) {
                                                        JSONObject skillLineItem = dataArr.optJSONObject(index);
                                                        JSONObject skill = skillLineItem.optJSONObject("Skill");
                                                        if (skill != null) {
                                                            JSONObject skillLineItemObj = new JSONObject();
                                                            skillLineItemObj.put("Skill", skill);
                                                            skillLineItemObj.put("id", LineItemTaxUtil.generateRandomId());

                                                            JSONObject serviceLineItem = new JSONObject();
                                                            JSONObject service = parentService.optJSONObject("Service");
                                                            if (service != null) {
                                                                // The service's name fills both name and label of
                                                                // the link; the id is the service line's id, not the
                                                                // product's.
                                                                serviceLineItem.put("name", service.optString("name"));
                                                                serviceLineItem.put("label", service.optString("name"));
                                                            }
                                                            serviceLineItem.put("id", parentService.optString("id"));
                                                            skillLineItemObj.put(ServiceTasks.serviceLineItem, serviceLineItem);
                                                            skillLineItemObj.put("Sequence", -1);

                                                            skills.put(skillLineItemObj);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        ZennonixTracker.logThrowable(e);
                                    }

                                    // Example: with three work types, where one request fails and
                                    // two return one skill each, a list of two skills is published
                                    // after the third answer.
                                    int count = counter.incrementAndGet();

                                    // publish once every work type has answered
                                    if (count == workTypes.size()) {
                                        getSelectedSkillLineItems().setValue(skills);
                                    }
                                }

                                @Override
                                public void onError(ZennonixTracker errorResponse) {
                                    int count = counter.incrementAndGet();

                                    if (count == workTypes.size()) {
                                        getSelectedSkillLineItems().setValue(skills);
                                    }
                                }
                            });
                }
            }
        });
    }

    public JSONObject getLineItemsInUseError() {
        return lineItemsInUseError;
    }

    public FieldsForm getLineItemForm() {
        return lineItemForm;
    }

    /**
     * Creates the work order through CreateRecordUseCase and reports through updateFlag. The flag
     * becomes false once the created record is in createdWo, and true on any failure. Error
     * messages are parsed only when the code is not 500. LIMIT_EXCEEDED, ADDRESS_LIMIT_EXCEEDED
     * and INVALID_TAX get their own fields, and every other code becomes errorMsg.
     */
    public void saveWorkOrder(final JSONObject f) {
        ZennonixLogger.INSTANCE.info("WorkOrder", "WorkOrder saveWorkOrder");
        if (f == null || f.length() <= 0) {
            ZennonixTracker.logThrowable(new Exception("final data null"));
            getUpdateFlag().setValue(true);
            return;
        }
        try {
            UseCaseHandler.getInstance(FSM.instance).execute(new CreateRecordUseCase(),
                    new PayloadRequest.Builder().setEntityName("ACTION").setSortOrder(0).setDisplayText("ONLINE_ONLY").build(),
                    new CreateRecordUseCase.CreateRecordRequestValues(f, "Work_Orders"), new UseCase.UseCaseCallback<CreateRecordUseCase.CreateRecordResponseValues>() {
                        @Override
                        public void onError(ZennonixTracker errorResponse) {
                            try {
                                String errorBody = errorResponse.message;
                                String errorMsg = "";
                                // A 500 or a missing message leaves no error details, only the
                                // failure flag.
                                if (errorResponse.errorCode != 500 && errorBody != null) {
                                    errorMsg = errorBody;
                                }
                                if (!errorMsg.isEmpty()) {
                                    JSONObject error = DataFormatter.parseServerError(new JSONObject(errorMsg), "Work_Orders");
                                    if (error.getString("code").equalsIgnoreCase("LIMIT_EXCEEDED") || error.getString("code").equalsIgnoreCase("ADDRESS_LIMIT_EXCEEDED")) {
                                        setLimitExceededError(error.getJSONObject("data"));
                                    } else if (error.getString("code").equalsIgnoreCase("INVALID_TAX")) {
                                        setInvalidTaxError(error.getString("data"));
                                    } else {
                                        setErrorMsg(error.getString("code"));
                                    }
                                    ZennonixTracker.logThrowable(new Exception(errorBody));
                                }
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                            }
                            getUpdateFlag().setValue(true);
                        }

                        @Override
                        public void onSuccess(CreateRecordUseCase.CreateRecordResponseValues responseValue) {
                            if (responseValue.getResponse() != null) {
                                // createdWo is set before the flag, so an observer of false can
                                // read it.
                                setCreatedWo(responseValue.getResponse());
                                getUpdateFlag().setValue(false);
                            } else
                                getUpdateFlag().setValue(true);
                        }
                    });
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
            getUpdateFlag().setValue(true);
        }
    }

    public SingleLiveEvent<Boolean> getFetchDone() {
        if (fetchDone == null)
            fetchDone = new SingleLiveEvent<>();
        return fetchDone;
    }

    public void setAggregateForm(FieldsForm aggregateForm) {
        this.aggregateForm = aggregateForm;
    }

    public void setCloned(Boolean cloned) {
        this.cloned = cloned;
    }

    public String getOldExchangeValue() {
        return oldExchangeValue;
    }

    public void setConfigFilled(Boolean configFilled) {
        this.configFilled = configFilled;
    }

    public SingleLiveEvent<JSONObject> getLayoutResult() {
        if (layoutResult == null) {
            layoutResult = new SingleLiveEvent<>();
        }
        return layoutResult;
    }

    /**
     * Sets advanced_workorder on parsed Config text and returns the result as text. Example:
     * "{"a":1}" with true gives "{"a":1,"advanced_workorder":true}". Empty text gives "{}" without
     * the flag, and unparsable text gives an empty string.
     */
    public final String withAdvancedFlag(String configString, boolean isAdvanced) {
        try {
            JSONObject configObject = new JSONObject();
            if (!configString.isEmpty()) {
                ZennonixLogger.INSTANCE.info("WorkOrder Tax", "Existing Config: " + configString);
                configObject = new JSONObject(configString);
                configObject.put("advanced_workorder", isAdvanced);
            }
            return configObject.toString();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return "";
    }

    /**
     * Finds the price book lookup in the customer record and applies it; a customer without one
     * passes null through.
     */
    public void applyCustomerPriceBook(JSONObject customerJson, boolean isPricingUpdate) {
        JSONObject lookup = PriceBookFormHelper.findPriceBookLookup(customerJson);
        applyPriceBook(lookup, isPricingUpdate);
    }

    public SingleLiveEvent<Boolean> getLayoutFailed() {
        if (layoutFailed == null) {
            layoutFailed = new SingleLiveEvent<>();
        }
        return layoutFailed;
    }

    public void setConvertId(String linkedRecordId) {
        this.convertId = linkedRecordId;
    }

    public void setEstimateMap(Boolean estimateMap) {
        this.estimateMap = estimateMap;
    }

    /**
     * Applies the price book and reprices the selected lines on a worker thread.
     */
    public void applyPriceBookWithItems(JSONObject priceBook) {
        applyPriceBook(priceBook, true);
    }

    public MutableLiveData<JSONArray> getSelectedPartLineItems() {
        if (selectedPartLineItems == null) {
            selectedPartLineItems = new MutableLiveData<>();
        }
        return selectedPartLineItems;
    }

    public void setConvertModule(String convertModule) {
        this.convertModule = convertModule;

    }

    public SingleLiveEvent<Boolean> getLoading() {
        if (loading == null) {
            loading = new SingleLiveEvent<>();
        }
        return loading;
    }

    public void setCreatedWo(JSONObject createdWo) {
        this.createdWo = createdWo;
    }

    public MutableLiveData<Boolean> getPriceBookFlag() {
        if (priceBookFlag == null) {
            priceBookFlag = new MutableLiveData<>();
        }
        return priceBookFlag;
    }

    /**
     * Writes currency_symbol, the key getCurrencySymbol checks first.
     */
    public void setCurrencySymbol(String symbol) {
        JSONObject obj = getWoRecord();
        if (obj != null) {
            try {
                obj.put("currency_symbol", symbol);
            } catch (JSONException e) {
                ZennonixTracker.logThrowable(e);
            }
        }
    }

    public Boolean getRecordLinked() {
        if (recordLinked == null) {
            recordLinked = false;
        }

        return recordLinked;
    }

    public void setEdit(Boolean edit) {
        this.edit = edit;
    }

    public MutableLiveData<JSONArray> getTaskLineItems() {
        if (taskLineItems == null)
            taskLineItems = new MutableLiveData<>();
        return taskLineItems;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Finds the saved service line (in serviceLineItems, not the selected list) that the item
     * points to through its Service_Line_Item id, and returns its Billing_Status. Returns an empty
     * string when there is no item, no saved lines or no match. Example: a part linked to s1 gets
     * s1's Billing_Status.
     */
    public String getBillingStatus(JSONObject jsonObject) {
        try {
            if (jsonObject != null && getServiceLineItems().getValue() != null && getServiceLineItems().getValue().length() > 0) {
                JSONObject service = jsonObject.optJSONObject(ServiceTasks.serviceLineItem);
                if (service != null) {
                    for (int i = 0; i < getServiceLineItems().getValue().length(); i++) {
                        JSONObject serviceLineItem = getServiceLineItems().getValue().getJSONObject(i);
                        if (service.getString("id").equals(serviceLineItem.getString("id"))) {
                            return DataFormatter.getStringField(serviceLineItem, "Billing_Status", "");
                        }
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return "";
    }

    /**
     * With clearLineItemPrices, applies a null price book and reprices all selected lines.
     * Otherwise PriceBookRemovalPolicy edits the selected service and part arrays in place, the
     * form lookup is cleared without repricing, and copies of the arrays are republished. That
     * second branch uses setValue, so it must run on the main thread.
     */
    public void resetPrices(boolean clearLineItemPrices) {
        if (clearLineItemPrices) {
            applyPriceBookWithItems(null);
            return;
        }

        try {
            JSONArray tasks = getSelectedServiceLineItems().getValue();
            JSONArray parts = getSelectedPartLineItems().getValue();

            // tasks holds the selected service lines; both arrays are edited in place before the
            // copies below are published.
            PriceBookRemovalPolicy.apply(new JSONArray[]{tasks, parts});

            applyPriceBook(null, false);

            if (tasks != null) {
                getSelectedServiceLineItems().setValue(new JSONArray(tasks.toString()));
            }
            if (parts != null) {
                getSelectedPartLineItems().setValue(new JSONArray(parts.toString()));
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public MutableLiveData<String> getLocationId() {
        if (locationId == null)
            locationId = new MutableLiveData<>();
        return locationId;
    }

    public void setWorkOrderForm(FieldsForm fieldsForm) {
        workOrderForm = fieldsForm;
    }

    /**
     * Rewrites each top-level value of the record for sending. An object with non-empty
     * childFields becomes a copy of those fields plus its id, and an object with an id becomes
     * that id string. Any other object becomes a copy of itself, and other values stay. Only
     * existing keys are replaced, so the key iteration is not disturbed. Example:
     * {"Part":{"id":"42","name":"Bolt"}} becomes {"Part":"42"}.
     */
    public void flattenRecord(JSONObject piRecord) {

        try {
            if (piRecord != null && piRecord.length() > 0) {
                Iterator<String> iterator = piRecord.keys();
                while (iterator.hasNext()) {
                    try {
                        String field = iterator.next();
                        Object value = piRecord.get(field);
                        if (value instanceof JSONObject) {
                            JSONObject valueJson = new JSONObject(value.toString());
                            if (valueJson.optJSONObject("childFields") != null && valueJson.getJSONObject("childFields").length() > 0) {
                                JSONObject childJson = new JSONObject(DataFormatter.getStringField(valueJson, "childFields", "{}"));
                                // A missing id reads as "0" and is then not copied into the child
                                // fields.
                                String id = DataFormatter.getStringField(valueJson, "id", "0");
                                if (!id.equals("0")) {
                                    childJson.put("id", id);
                                }
                                piRecord.put(field, childJson);
                            } else if (valueJson.has("id")) {
                                String id = valueJson.getString("id");
                                // An id of "0" leaves the whole object in place.
                                if (!id.equals("0")) {
                                    piRecord.put(field, id);
                                }
                            } else {
                                piRecord.put(field, valueJson);
                            }
                        } else {
                            piRecord.put(field, value);
                        }
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }
                }
            }
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }

    public FieldsForm getServiceForm() {
        return serviceForm;
    }

    public void setFollowUp(Boolean followUp) {
        this.followUp = followUp;
    }

    /**
     * Builds the payload now and posts the create call to the main looper, where saveWorkOrder may
     * call setValue on updateFlag.
     */
    public void saveWorkOrderLater(ArrayList<String> imageEditKeys) {
        final JSONObject finalData = buildWorkOrderData(getWorkOrderData(), imageEditKeys);
        final Runnable runnable = () -> saveWorkOrderNow(finalData);
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public MutableLiveData<JSONArray> getSelectedServiceLineItems() {
        if (selectedServiceLineItems == null) {
            selectedServiceLineItems = new MutableLiveData<>();
        }
        return selectedServiceLineItems;
    }

    public void setWorkOrderData(JSONObject workOrderData) {
        this.workOrderData = workOrderData;
    }

    // The line item section (e.g. "Skill_Line_Items") a sub-form just saved, for the form to redraw.
    public MutableLiveData<String> updatedSection;

    /**
     * Created on first call, like the other LiveData getters.
     */
    public MutableLiveData<String> getUpdatedSection() {
        if (updatedSection == null) {
            updatedSection = new MutableLiveData<>();
        }
        return updatedSection;
    }
}
