/*
 * Holds the billing screen's state as LiveData and fills it from online requests: billing details
 * per billing id, serial numbers, work type parts priced into line items, skills, territories and
 * invoice settings. Most loaders fetch an access token first, send a request through
 * UseCaseHandler, and publish an empty result when something fails. Billing details pass through a
 * cache keyed by billing id and are published on the main thread from a short-lived worker. Part
 * line items are built with one fetch per part into a shared array, which is published only once
 * every part has a line item.
 */
package app.billing;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.analytics3.ZennonixTracker;
import app.fetch.FetchRecordUseCase;
import app.lineitems.WarehouseData;
import app.notes.ApplicationUtil;
import app.notes.DataFormatter;
import app.notes.Pref;
import app.notes.Record;
import app.notes.ZgidProvider;
import app.remote.ApiClient;

import com.example.dynamicfields.pojo.Tax;
import com.example.dynamicfields.pojo.TaxRule;
import com.example.dynamicfields.utils.FormUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.entity.Product;
import com.zoho.platform.fsm.data.model.entity.ServiceTasks;
import com.zoho.platform.fsm.usecase.ModuleDataUseCase;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;

import events.FetchEventsUseCase;

import request.FlagRequest;

import app.notes.SingleLiveEvent;
import app.callback.ResultCallback;

import retrofit2.Call;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillingViewModel extends ViewModel {

    /**
     * Billing details by billing id; fetchAndCacheBilling writes it from a worker thread and
     * resolveBillingDetails reads it. Nothing in this class removes entries, so an id resolved
     * once, even to an empty object after a failed fetch, is answered from here afterwards.
     */
    public final LinkedHashMap<String, JSONObject> billingCache = new LinkedHashMap<>();
    /**
     * This and the other LiveData fields below stay null until their getter first runs, so read
     * them through the getters.
     */
    public MutableLiveData<JSONArray> territories;
    /**
     * Set in this class only by postBillingResult, which runs from a main-thread post.
     */
    public MutableLiveData<WarehouseData> billingResult;
    public MutableLiveData<ArrayList<String>> serialNumbers;
    public MutableLiveData<JSONObject> billingDetails;
    public MutableLiveData<JSONObject> invoiceSettings;
    /**
     * Set by the work type parts pipeline, either with the full line item array or with an empty
     * array when the parts cannot be loaded.
     */
    public SingleLiveEvent<JSONArray> workTypeParts;
    public SingleLiveEvent<JSONArray> skills;
    public MutableLiveData<Boolean> invoiceEditFieldsLoaded;
    public boolean loadInProgress = false;
    public boolean dataLoaded = false;
    public SingleLiveEvent<Boolean> refreshEvents;
    public SingleLiveEvent<JSONObject> partRefreshEvents;
    public SingleLiveEvent<Intent> intentEvents;

    /**
     * Builds one priced part line item per work type part. Each entry with a Part object triggers
     * its own record fetch from the Products module, and every callback, success or not, calls
     * onPartsFetched, which publishes the shared array only when its length equals the number of
     * input entries.
     */
    public final void buildPartLineItems(JSONObject fieldsPattern, JSONArray workTypeXParts,
                                     JSONObject ralriLor, ArrayList<Tax> taxes,
                                     ArrayList<TaxRule> taxRules, JSONObject serviceLineItem,
                                     String parentModule) {
        // Shared by all callbacks of this call; items are appended in the order the fetches
        // complete, which need not be the input order.
        final JSONArray batchResults = new JSONArray();
        for (int i = 0; i < workTypeXParts.length(); i++) {
            JSONObject workTypeXPart = workTypeXParts.optJSONObject(i);
            JSONObject partObj = workTypeXPart.optJSONObject("Part");
            // Entries without a Part object start no fetch and add no line item.
            if (partObj == null) continue;
            try {
                final String partId = partObj.getString("id");
                final JSONObject lineItem = new JSONObject();
                // optInt gives 0 when Quantity is missing or not a number.
                lineItem.put("Quantity", workTypeXPart.optInt("Quantity"));
                final JSONArray results = batchResults;
                final ArrayList<Tax> taxesRef = taxes;
                final ArrayList<TaxRule> taxRulesRef = taxRules;
                UseCaseHandler.getInstance(FSM.instance)
                        .execute(new FetchRecordUseCase(),
                                new FlagRequest.FlagBuilder().setEntityName("FETCH")
                                        .setSortOrder(0)
                                        .setDisplayText("ONLINE_ONLY")
                                        .build(),
                                new FetchRecordUseCase.RequestValues(partId, "Products"),
                                new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                                    @Override
                                    public void onSuccess(FetchRecordUseCase.ResponseValues response) {
                                        try {
                                            if (response.getData() != null) {
                                                JSONObject part = response.getData();
                                                // The fetched Name is copied to a lowercase name
                                                // key; optString gives an empty string when Name is
                                                // missing.
                                                part.put("name", part.optString("Name"));
                                                lineItem.put("Part", part);
                                                lineItem.put("Unit", part.optString("Unit"));

                                                // optDouble yields NaN when Unit_Price is missing or
                                                // not numeric, and NaN selects the 0.0 list price
                                                // below.
                                                double unitPrice = part.optDouble("Unit_Price");
                                                if (!Double.isNaN(unitPrice)) {
                                                    // The price is converted with the parent record's
                                                    // exchange rate before formatting; e.g. a unit price
                                                    // of 10 and a rate of 2 give 20.0, which is passed
                                                    // on as the text "20.0".
                                                    unitPrice *= LineItemTaxUtil.getExchangeRate(ralriLor);
                                                    // The symbol comes from the parent record's
                                                    // currency_symbol or $currency_symbol key, or is
                                                    // empty.
                                                    String currency = extractCurrencySymbol(ralriLor);
                                                    String formatted = FormUtil.printCurrency(String.valueOf(unitPrice),
                                                            currency, Boolean.FALSE, FSM.instance, false);
                                                    lineItem.put("List_Price", formatted);
                                                } else {
                                                    // Here List_Price is stored as a number, while the
                                                    // branch above stores formatted text.
                                                    lineItem.put("List_Price", 0.0);
                                                }

                                                lineItem.put("Discount", "0");
                                                lineItem.put(ServiceTasks.serviceLineItem, serviceLineItem);

                                                // A parent module of Service_Appointments reads
                                                // wo_config; every other module reads Config, and
                                                // the chosen text is parsed as JSON below.
                                                String config = parentModule.equals("Service_Appointments")
                                                        ? DataFormatter.getStringField(ralriLor, "wo_config", "")
                                                        : DataFormatter.getStringField(ralriLor, "Config", "");

                                                // Tax is applied only when a configuration exists;
                                                // its Tax_Details object defaults to an empty object
                                                // when absent.
                                                if (config != null && !config.isEmpty()) {
                                                    JSONObject configObj = new JSONObject(config);
                                                    JSONObject taxDetails = configObj.optJSONObject("Tax_Details");
                                                    if (taxDetails == null) taxDetails = new JSONObject();
                                                    JSONObject partObj2 = lineItem.getJSONObject("Part");
                                                    // The organisation version picks the tax routine:
                                                    // southafrica passes only tax rules, germany passes
                                                    // both taxes and tax rules, and any other value
                                                    // passes only the tax list.
                                                    String orgVersion = LineItemTaxUtil.getOrgVersion();
                                                    if (orgVersion.equals("southafrica")) {
                                                        LineItemTaxUtil.applyPartTaxRule(lineItem, taxDetails, partObj2, taxRulesRef);
                                                    } else if (orgVersion.equals("germany")) {
                                                        LineItemTaxUtil.applyPartTax(ralriLor, lineItem,
                                                                taxDetails, partObj2, taxRulesRef, taxesRef);
                                                    } else {
                                                        LineItemTaxUtil.applyTaxByCountry(ralriLor, lineItem,
                                                                taxDetails, partObj2, taxesRef);
                                                    }
                                                }

                                                // The amount is computed even when no configuration
                                                // was found, in which case the config argument is
                                                // empty or null.
                                                LineItemTaxUtil.computeLineItemAmount(fieldsPattern, config,
                                                        lineItem, "Part_Line_Items",
                                                        extractCurrencySymbol(ralriLor));

                                                // Each built item gets a fresh random id from
                                                // LineItemTaxUtil before it joins the shared array.
                                                int id = LineItemTaxUtil.generateRandomId();
                                                lineItem.put("id", id);
                                                results.put(lineItem);
                                            }
                                        } catch (Exception ex) {
                                            // The failed part is logged and left out of the array,
                                            // but the completeness check below still runs.
                                            ZennonixTracker.logThrowable(ex);
                                        }
                                        // Runs for every fetched part, so the last fetch to
                                        // complete is the one that can publish; e.g. with three
                                        // parts, the third appended item brings the length to 3
                                        // and publishes.
                                        onPartsFetched(BillingViewModel.this, results, workTypeXParts);
                                    }

                                    @Override
                                    public void onError(ZennonixTracker response) {
                                        // A failed fetch adds nothing but still runs the
                                        // completeness check.
                                        onPartsFetched(BillingViewModel.this, results, workTypeXParts);
                                    }
                                });
            } catch (Exception ex) {
                // An exception before the fetch starts, such as a Part object without an id, is
                // logged and that part starts no fetch.
                ZennonixTracker.logThrowable(ex);
            }
        }
    }

    /**
     * Flattens lookup values in a record. A nested object with childFields becomes the object
     * parsed from that field, keeping its id unless the id is "0"; a nested object with an id
     * becomes just that id; other nested objects and plain values are copied. For example
     * {"Owner":{"id":"42","name":"A"},"Qty":3} becomes {"Owner":"42","Qty":3}.
     */
    public static JSONObject normalizeRecord(JSONObject record) {
        JSONObject result = new JSONObject();
        try {
            // A null or empty record yields an empty object.
            if (record != null && record.length() > 0) {
                Iterator<String> keys = record.keys();
                while (keys.hasNext()) {
                    // Errors are caught per key, so one bad value is logged and skipped while the
                    // remaining keys are still copied.
                    try {
                        String key = keys.next();
                        Object val = record.get(key);
                        if (val instanceof JSONObject) {
                            // Re-parsing from text gives an independent copy of the nested object.
                            JSONObject obj = new JSONObject(val.toString());
                            if (obj.has("childFields")) {
                                JSONObject child = new JSONObject(
                                        DataFormatter.getStringField(obj, "childFields", "{}"));
                                String childId = DataFormatter.getStringField(obj, "id", "0");
                                if (!childId.equals("0")) {
                                    child.put("id", childId);
                                }
                                result.put(key, child);
                            } else if (obj.has("id")) {
                                String id = obj.getString("id");
                                // An id of "0" leaves the key out of the result entirely.
                                if (!id.equals("0")) {
                                    result.put(key, id);
                                }
                            } else {
                                result.put(key, obj);
                            }
                        } else {
                            result.put(key, val);
                        }
                    } catch (Exception ex) {
                        ZennonixTracker.logThrowable(ex);
                    }
                }
            }
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
        return result;
    }

    /**
     * Returns the currency_symbol value, else the $currency_symbol value, else an empty string;
     * when both keys exist currency_symbol wins, and a null object gives "".
     */
    public static String extractCurrencySymbol(JSONObject jsonObject) {
        try {
            if (jsonObject != null && jsonObject.has("currency_symbol")) {
                return jsonObject.getString("currency_symbol");
            }
            if (jsonObject != null && jsonObject.has("$currency_symbol")) {
                return jsonObject.getString("$currency_symbol");
            }
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
        return "";
    }

    /**
     * Looks up the record for invoiceId in the module named by Product.moduleName, reads its
     * ZBilling_Id and, when that is non-empty, resolves the billing details for it with no line
     * item name. An empty id or a missing record publishes nothing, and a failed lookup is only
     * logged.
     */
    public void fetchBillingId(String invoiceId) {
        UseCaseHandler.getInstance(FSM.instance).execute(
                new FetchRecordUseCase(),
                new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build(),
                new FetchRecordUseCase.RequestValues(invoiceId, Product.moduleName),
                new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                    @Override
                    public void onSuccess(final FetchRecordUseCase.ResponseValues response) {
                        if (response.getData() != null) {
                            final String zBillingId = DataFormatter.getStringField(response.getData(), "ZBilling_Id", "");
                            if (!zBillingId.isEmpty()) {
                                // The resolution is posted to the main looper, so it runs on the
                                // main thread whatever thread this callback arrives on.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        resolveBillingDetails(zBillingId, null);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(ZennonixTracker response) {
                        ZennonixTracker.logThrowable(new Exception(response.message));
                    }
                }
        );
    }

    /**
     * Publishes the serial numbers with status "1" for an item and line id: a token is fetched,
     * the request is sent, and the results array is filtered. A failure at any of these steps
     * publishes an empty list instead.
     */
    public void fetchSerialNumbers(final String itemId, final String lineId) {
        try {
            // A null or empty itemId publishes an empty list at once, without a request.
            if (itemId == null || itemId.isEmpty()) {
                getSerialNumbers().setValue(new ArrayList<String>());
                return;
            }
            ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
                @Override
                public void onSuccess(String token) {
                    Call<JsonObject> apiCall = ApiClient.getBaseService().getSerialNumbers(
                            "Bearer " + token, ZgidProvider.getZgid(), lineId, itemId);
                    UseCaseHandler.getInstance(FSM.instance).execute(
                            new ModuleDataUseCase(),
                            new FlagRequest.FlagBuilder().setEntityName("FETCH")
                                    .setOfflineSync(Boolean.FALSE).setSortOrder(0)
                                    .setDisplayText("ONLINE_ONLY").build(),
                            new ModuleDataUseCase.ModuleDataRequest(apiCall),
                            new UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse>() {
                                @Override
                                public void onSuccess(ModuleDataUseCase.ModuleDataResponse response) {
                                    try {
                                        ArrayList<String> serials = new ArrayList<>();
                                        JsonObject contact = response.getContact();
                                        if (contact != null) {
                                            JsonElement code = contact.get("code");
                                            // The reply counts only when code is success in any
                                            // letter case and a response key exists; otherwise the
                                            // still empty list is published.
                                            if (code != null && !code.isJsonNull()
                                                    && code.getAsString().equalsIgnoreCase("success")
                                                    && contact.has("response")) {
                                                JsonElement responseJson = contact.get("response");
                                                // The response member carries JSON text that is
                                                // parsed here; the results key is optional, and
                                                // without it an empty list is published.
                                                JSONObject jsonResponse = new JSONObject(responseJson.getAsString());
                                                if (jsonResponse.has("results")) {
                                                    JSONArray results = jsonResponse.getJSONArray("results");
                                                    for (int i = 0; i < results.length(); i++) {
                                                        JSONObject r = results.getJSONObject(i);
                                                        // Only entries with status "1" are kept; e.g.
                                                        // results [{status "1", serialnumber "A"}, {status
                                                        // "0", serialnumber "B"}] give ["A"]. An entry
                                                        // lacking status or serialnumber throws, and the
                                                        // catch then publishes an empty list, dropping
                                                        // serials already collected.
                                                        if (r.getString("status").equals("1")) {
                                                            serials.add(r.getString("serialnumber"));
                                                        }
                                                    }
                                                }
                                                BillingViewModel.this.getSerialNumbers().setValue(serials);
                                            } else {
                                                BillingViewModel.this.getSerialNumbers().setValue(serials);
                                            }
                                        } else {
                                            BillingViewModel.this.getSerialNumbers().setValue(serials);
                                        }
                                    } catch (Exception ex) {
                                        BillingViewModel.this.getSerialNumbers().setValue(new ArrayList<String>());
                                    }
                                }

                                @Override
                                public void onError(ZennonixTracker error) {
                                    BillingViewModel.this.getSerialNumbers().setValue(new ArrayList<String>());
                                }
                            });
                }

                @Override
                public void onError(ZennonixTracker error) {
                    BillingViewModel.this.getSerialNumbers().setValue(new ArrayList<String>());
                }
            });
        } catch (Exception ex) {
            getSerialNumbers().setValue(new ArrayList<String>());
        }
    }

    /**
     * Publishes the billing details for {@code zBillingId}, taken from the in-memory
     * cache when present and otherwise fetched from the server; an empty
     * {@link JSONObject} is published when there is no id or the fetch fails.
     */
    public void resolveBillingDetails(String zBillingId, String lineItemName) {
        if (zBillingId != null && !zBillingId.isEmpty()) {
            // A cached entry, including an empty object stored after an earlier failure, is
            // republished without a new request.
            JSONObject cached = billingCache.get(zBillingId);
            if (cached != null) {
                // The cached path still goes through loadBillingAsync, so observers get the result
                // on the main thread in the same form as after a fresh fetch.
                loadBillingAsync(lineItemName, zBillingId, cached);
            } else {
                // The fetcher carries the id and line item name through the token and network
                // callbacks, and each of its outcomes ends in postBillingDetails.
                ApplicationUtil.fetchAccessToken(new BillingDetailsFetcher(this, zBillingId, lineItemName));
            }
        } else {
            // The null or empty id is still passed on, so it is also stored as a cache key.
            loadBillingAsync(lineItemName, zBillingId, new JSONObject());
        }
    }

    /**
     * Does the same serial number lookup for a part: with a warehouse object the request includes
     * its warehouse_id, and with null it goes through getAllSerialNumbers with only the part id.
     */
    public void fetchSerialNumbersByWarehouse(final JSONObject warehouse, final String partId) {
        try {
            ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
                @Override
                public void onSuccess(String token) {
                    Call apiCall;
                    if (warehouse != null) {
                        String warehouseId = DataFormatter.getStringField(warehouse, "warehouse_id", "");
                        apiCall = ApiClient.getBaseService().getSerialNumbers(
                                "Bearer " + token, ZgidProvider.getZgid(), partId, warehouseId);
                    } else {
                        apiCall = ApiClient.getBaseService().getAllSerialNumbers(
                                "Bearer " + token, ZgidProvider.getZgid(), partId);
                    }
                    UseCaseHandler.getInstance(FSM.instance).execute(
                            new ModuleDataUseCase(),
                            new FlagRequest.FlagBuilder().setEntityName("FETCH")
                                    .setOfflineSync(Boolean.FALSE).setSortOrder(0)
                                    .setDisplayText("ONLINE_ONLY").build(),
                            new ModuleDataUseCase.ModuleDataRequest(apiCall),
                            new UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse>() {
                                @Override
                                public void onSuccess(ModuleDataUseCase.ModuleDataResponse response) {
                                    try {
                                        ArrayList<String> serials = new ArrayList<>();
                                        JsonObject contact = response.getContact();
                                        if (contact != null) {
                                            JsonElement code = contact.get("code");
                                            // The success test and the status "1" filter match
                                            // fetchSerialNumbers, and any exception while parsing
                                            // publishes an empty list.
                                            if (code != null && code.getAsString().equalsIgnoreCase("success")
                                                    && contact.has("response")) {
                                                JsonElement responseJson = contact.get("response");
                                                JSONObject jsonResponse = new JSONObject(responseJson.getAsString());
                                                if (jsonResponse.has("results")) {
                                                    JSONArray results = jsonResponse.getJSONArray("results");
                                                    for (int i = 0; i < results.length(); i++) {
                                                        JSONObject r = results.getJSONObject(i);
                                                        if (r.getString("status").equals("1")) {
                                                            serials.add(r.getString("serialnumber"));
                                                        }
                                                    }
                                                }
                                                BillingViewModel.this.getSerialNumbers().setValue(serials);
                                            } else {
                                                BillingViewModel.this.getSerialNumbers().setValue(serials);
                                            }
                                        } else {
                                            BillingViewModel.this.getSerialNumbers().setValue(serials);
                                        }
                                    } catch (Exception ex) {
                                        BillingViewModel.this.getSerialNumbers().setValue(new ArrayList<String>());
                                    }
                                }

                                @Override
                                public void onError(ZennonixTracker error) {
                                    BillingViewModel.this.getSerialNumbers().setValue(new ArrayList<String>());
                                }
                            });
                }

                @Override
                public void onError(ZennonixTracker error) {
                    BillingViewModel.this.getSerialNumbers().setValue(new ArrayList<String>());
                }
            });
        } catch (Exception ex) {
            getSerialNumbers().setValue(new ArrayList<String>());
        }
    }

    /**
     * Starts the work type parts pipeline. The token fetch hands a WorkTypePartsFetcher the
     * pricing and tax context, that fetcher requests the parts, and WorkTypePartsCallback passes
     * them to buildPartLineItems, whose line items end up in workTypeParts.
     */
    public void fetchWorkTypeParts(JSONObject fieldsPattern, String workTypeId,
                                    JSONObject ralriLor, ArrayList<Tax> taxes,
                                    ArrayList<TaxRule> taxRules, JSONObject serviceLineItem,
                                    String parentModule) {
        BillingViewModel self = this;
        ApplicationUtil.fetchAccessToken(new WorkTypePartsFetcher(
                self, workTypeId, fieldsPattern, ralriLor,
                taxes, taxRules, serviceLineItem, parentModule));
    }

    /**
     * Publishes the skills of a work type on skills, each wrapped as an object holding the Skill
     * value and a fresh random id. Entries without a Skill object are dropped, and an empty reply
     * or any failure publishes an empty array.
     */
    public void fetchSkills(final String workTypeId) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String token) {
                Call<JsonObject> apiCall = ApiClient.getBaseService().getWorkTypeSkills(
                        workTypeId, "Bearer " + token, ZgidProvider.getZgid());
                UseCaseHandler.getInstance(FSM.instance).execute(
                        new ModuleDataUseCase(),
                        new FlagRequest.FlagBuilder().setEntityName("FETCH")
                                .setOfflineSync(Boolean.FALSE).setSortOrder(0)
                                .setDisplayText("ONLINE_ONLY").build(),
                        new ModuleDataUseCase.ModuleDataRequest(apiCall),
                        new UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse>() {
                            @Override
                            public void onSuccess(ModuleDataUseCase.ModuleDataResponse response) {
                                try {
                                    JsonObject contact = response.getContact();
                                    if (contact != null) {
                                        // getAsJsonArray casts the member, so a data value that is
                                        // not an array throws and is caught below as an empty
                                        // result.
                                        JsonElement data = contact.getAsJsonArray("data");
                                        if (data != null && !data.isJsonNull()) {
                                            JSONArray skillsArray = new JSONArray(data.toString());
                                            if (skillsArray.length() > 0) {
                                                JSONArray result = new JSONArray();
                                                for (int i = 0; i < skillsArray.length(); i++) {
                                                    JSONObject obj = skillsArray.optJSONObject(i);
                                                    JSONObject skill = obj.optJSONObject("Skill");
                                                    if (skill != null) {
                                                        JSONObject entry = new JSONObject();
                                                        entry.put("Skill", skill);
                                                        // E.g. data [{Skill {...}}, {Other 1}] publishes a
                                                        // single entry holding that Skill object and its new
                                                        // id.
                                                        int id = LineItemTaxUtil.generateRandomId();
                                                        entry.put("id", id);
                                                        result.put(entry);
                                                    }
                                                }
                                                BillingViewModel.this.getSkills().setValue(result);
                                            } else {
                                                BillingViewModel.this.getSkills().setValue(new JSONArray());
                                            }
                                        } else {
                                            BillingViewModel.this.getSkills().setValue(new JSONArray());
                                        }
                                    } else {
                                        BillingViewModel.this.getSkills().setValue(new JSONArray());
                                    }
                                } catch (Exception ex) {
                                    BillingViewModel.this.getSkills().setValue(new JSONArray());
                                }
                            }

                            @Override
                            public void onError(ZennonixTracker error) {
                                BillingViewModel.this.getSkills().setValue(new JSONArray());
                            }
                        });
            }

            @Override
            public void onError(ZennonixTracker error) {
                BillingViewModel.this.getSkills().setValue(new JSONArray());
            }
        });
    }

    /**
     * Static bridge from WorkTypePartsCallback, whose fetcher keeps raw lists; they reach the
     * typed parameters through an unchecked conversion.
     */
    public static void forwardBuildPartLines(BillingViewModel vm, JSONObject fieldsPattern,
                                               JSONArray workTypeXParts,
                                               JSONObject ralriLor,
                                               ArrayList taxes,
                                               ArrayList taxRules,
                                               JSONObject serviceLineItem,
                                               String parentModule) {
        vm.buildPartLineItems(fieldsPattern, workTypeXParts, ralriLor,
                taxes, taxRules, serviceLineItem, parentModule);
    }

    /**
     * Static entry point that the per-part callbacks in buildPartLineItems use to run the
     * completeness check.
     */
    public static void onPartsFetched(BillingViewModel vm, JSONArray result, JSONArray workTypeXParts) {
        vm.publishPartsIfComplete(result, workTypeXParts);
    }

    /**
     * A new Handler on the main looper is made for each call; the task is queued, so it runs later
     * even when the caller is already on the main thread.
     */
    public final void runOnMainThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    // Publishes the built line items once there is one for every work type part.
    public final void publishPartsIfComplete(JSONArray result, JSONArray workTypeXParts) {
        // Lengths are compared, not contents; e.g. with 4 input entries nothing is published at 3
        // items, and the array goes out when the fourth is appended.
        if (result.length() == workTypeXParts.length()) {
            getWorkTypeParts().setValue(result);
        }
    }

    /**
     * Static bridge used by BillingDetailsFetcher and BillingDetailsCallback so that every billing
     * outcome takes the same route through loadBillingAsync.
     */
    public static void postBillingDetails(BillingViewModel viewModel, String lineItemName,
                                            String zBillingId, JSONObject billingObject) {
        viewModel.loadBillingAsync(lineItemName, zBillingId, billingObject);
    }

    /**
     * Hands caching and publishing to a fresh single-thread executor on each call.
     */
    public final void loadBillingAsync(final String lineItemName, final String zBillingId,
                                   final JSONObject billingObject) {
        BillingViewModel self = this;
        ExecutorService worker = Executors.newSingleThreadExecutor();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                self.fetchAndCacheBilling(zBillingId, billingObject, lineItemName);
            }
        });
        // shutdown lets the submitted task finish but accepts no more work, so the worker thread
        // ends once the task is done.
        worker.shutdown();
    }

    /**
     * Stores billingObject under the id, replacing any earlier entry, and only then posts the
     * result; it sends no request of its own.
     */
    public final void fetchAndCacheBilling(String zBillingId, JSONObject billingObject,
                                       String lineItemName) {
        billingCache.put(zBillingId, billingObject);
        final String name = lineItemName;
        final String id = zBillingId;
        final JSONObject doc = billingObject;
        // LiveData.setValue must be called on the main thread, and this method runs on the
        // executor thread, so the result is posted.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                postBillingResult(name, id, doc);
            }
        });
    }

    public final void postBillingResult(String lineItemName, String zBillingId, JSONObject billingObject) {
        // Observers receive the line item name, billing id and details together in one
        // WarehouseData.
        getBillingResult().setValue(new WarehouseData(lineItemName, zBillingId, billingObject));
    }

    /**
     * Queries active territories with a select query body and publishes the data array. A missing
     * or unreadable body, JSON without a data array, or a failed request publishes an empty array.
     */
    public void fetchTerritories() {
        try {
            UseCaseHandler.getInstance(FSM.instance).execute(
                    new FetchEventsUseCase(),
                    new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build(),
                    new FetchEventsUseCase.RequestValues(
                            RequestBody.create(
                                    new JSONObject()
                                            .put("select_query", "select Name,isActive from Territories where isActive = true")
                                            .toString(),
                                    MediaType.parse("application/json; charset=utf-8"))),
                    new UseCase.UseCaseCallback<FetchEventsUseCase.ResponseValue>() {
                        @Override
                        public void onSuccess(FetchEventsUseCase.ResponseValue response) {
                            JSONArray data = new JSONArray();
                            try {
                                if (response.getEvents() != null
                                        && response.getEvents().body() != null) {
                                    String responseBody;
                                    try {
                                        // The body text is read here once; an IOException is
                                        // logged and treated as if there were no body.
                                        responseBody = response.getEvents().body().string();
                                    } catch (IOException e) {
                                        ZennonixTracker.logThrowable(e);
                                        responseBody = null;
                                    }
                                    if (responseBody != null && !responseBody.isEmpty()) {
                                        JSONObject data_ = new JSONObject(responseBody);
                                        // getJSONArray throws when data is missing or not an
                                        // array, and the JSONException catch leaves the empty
                                        // array in place.
                                        data = data_.getJSONArray("data");
                                    }
                                }
                            } catch (JSONException e) {
                                ZennonixTracker.logThrowable(e);
                            }
                            getTerritories().setValue(data);
                        }

                        @Override
                        public void onError(ZennonixTracker response) {
                            BillingViewModel.this.getTerritories().setValue(new JSONArray());
                        }
                    });
        } catch (Exception ex) {
            // An exception while building the request is logged and nothing is published.
            ZennonixTracker.logThrowable(ex);
        }
    }

    /**
     * Loads the invoice edit settings, copies the fields below into a new object and publishes it
     * on invoiceSettings. onCompletion gets TRUE after that publish and FALSE on each failure
     * path, including a missing token, a failed request and a non-success message.
     */
    public void fetchInvoiceSettings(final ResultCallback<Boolean> onCompletion) {
        try {
            ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
                @Override
                public void onSuccess(String token) {
                    Call<JsonObject> apiCall = ApiClient.getBaseService().getInvoiceEditFields(
                            "Bearer " + token, ZgidProvider.getZgid(),
                            "pforgauth___zbooks.get_invoice_edit_fields");
                    UseCaseHandler.getInstance(FSM.instance).execute(
                            new ModuleDataUseCase(),
                            new FlagRequest.FlagBuilder().setEntityName("FETCH")
                                    .setOfflineSync(Boolean.FALSE).setSortOrder(0)
                                    .setDisplayText("ONLINE_ONLY").build(),
                            new ModuleDataUseCase.ModuleDataRequest(apiCall),
                            new UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse>() {
                                @Override
                                public void onSuccess(ModuleDataUseCase.ModuleDataResponse response) {
                                    JsonObject contact = response.getContact();
                                    try {
                                        if (contact != null) {
                                            // When the response key is missing, get returns null
                                            // and the getAsString call throws, which reports
                                            // FALSE.
                                            JsonElement responseElement = contact.get("response");
                                            JSONObject httpResponse = new JSONObject(responseElement.getAsString());
                                            // Success is judged by the message field of the parsed
                                            // response text rather than by a code field as in the
                                            // other loaders.
                                            String message = httpResponse.getString("message");
                                            if (!message.equalsIgnoreCase("success")) {
                                                onCompletion.onSuccess(Boolean.FALSE);
                                            } else {
                                                JSONObject invoiceSettings = httpResponse.getJSONObject("invoice_settings");
                                                // Type comes from the stored CONTACT_TYPE
                                                // preference, read with "" as the default argument.
                                                String tableName = Pref.getString("CONTACT_TYPE", "");
                                                JSONObject newInvoice = new JSONObject();
                                                newInvoice.put("Type", tableName);
                                                // These six settings are read with getString, so a
                                                // missing one throws and the catch reports FALSE
                                                // with nothing published.
                                                newInvoice.put("discount_type", invoiceSettings.getString("discount_type"));
                                                newInvoice.put("is_discount_before_tax", invoiceSettings.getString("is_discount_before_tax"));
                                                newInvoice.put("is_discount_tax_inclusive", invoiceSettings.getString("is_discount_tax_inclusive"));
                                                newInvoice.put("is_inclusive_tax", invoiceSettings.getString("is_inclusive_tax"));
                                                newInvoice.put("is_sales_inclusive_tax_enabled", invoiceSettings.getString("is_sales_inclusive_tax_enabled"));
                                                newInvoice.put("sales_tax_type", invoiceSettings.getString("sales_tax_type"));
                                                // The two rounding types are optional and are copied
                                                // only when present.
                                                if (invoiceSettings.has("tax_rounding_type")) {
                                                    newInvoice.put("tax_rounding_type", invoiceSettings.getString("tax_rounding_type"));
                                                }
                                                if (invoiceSettings.has("transaction_rounding_type")) {
                                                    newInvoice.put("transaction_rounding_type", invoiceSettings.getString("transaction_rounding_type"));
                                                }
                                                newInvoice.put("is_registered_for_tax", LineItemTaxUtil.isRegisteredForTax());
                                                // The integration flag is put only when the
                                                // integration check passes, so otherwise the key is
                                                // absent rather than false.
                                                if (FormUtil.isAvalaraIntegrated(FSM.instance)) {
                                                    newInvoice.put("is_avalara_integration_enabled", true);
                                                }
                                                // The settings are set before TRUE is reported, so
                                                // the completion callback can read them from
                                                // getInvoiceSettings.
                                                BillingViewModel.this.getInvoiceSettings().setValue(newInvoice);
                                                onCompletion.onSuccess(Boolean.TRUE);
                                            }
                                        } else {
                                            onCompletion.onSuccess(Boolean.FALSE);
                                        }
                                    } catch (Exception ex) {
                                        ZennonixTracker.logThrowable(ex);
                                        onCompletion.onSuccess(Boolean.FALSE);
                                    }
                                }

                                @Override
                                public void onError(ZennonixTracker error) {
                                    onCompletion.onSuccess(Boolean.FALSE);
                                }
                            });
                }

                @Override
                public void onError(ZennonixTracker error) {
                    onCompletion.onSuccess(Boolean.FALSE);
                }
            });
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
            onCompletion.onSuccess(Boolean.FALSE);
        }
    }

    /**
     * Assigns an id, a sequence and a display name to a line item record.
     *
     * <p>Records of the {@code Service_Appointments} module get the sequence {@code -1};
     * otherwise the next sequence is taken from {@code existingItems}.</p>
     *
     * @return the same {@code record}, or {@code null} if it could not be updated
     */
    public JSONObject prepareRecord(JSONObject record, String lineItemType, JSONArray existingItems, String woDetails) {
        try {
            // The random id is put before anything that can fail, so a null return may still leave
            // the new id on the caller's record.
            int id = LineItemTaxUtil.generateRandomId();
            record.put("id", id);
            // woDetails is compared ignoring case and must not be null; a null throws, and the
            // method then returns null.
            if (woDetails.equalsIgnoreCase("Service_Appointments")) {
                record.put("Sequence", -1);
            } else {
                DataFormatter.assignNextSequence(existingItems, record);
            }

            JSONObject lineItem = null;
            if (lineItemType.equalsIgnoreCase("Service")) {
                // Service items also run assignNextSequence here, after the module branch above,
                // and take their label from the Service object; all others take it from the
                // service line item object.
                DataFormatter.assignNextSequence(existingItems, record);
                lineItem = record.optJSONObject("Service");
            } else {
                lineItem = record.optJSONObject(ServiceTasks.serviceLineItem);
            }

            // Without that nested object, Name is left unchanged.
            if (lineItem != null) {
                // label is preferred, with name as the fallback and then an empty string; e.g.
                // {label "Oil change", name "oc"} sets Name to "Oil change".
                String name = DataFormatter.getStringField(lineItem, "label",
                        DataFormatter.getStringField(lineItem, "name", ""));
                record.put("Name", name);
            }
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
            return null;
        }
        return record;
    }

    /**
     * Prepares the record with {@link #prepareRecord}; when its sequence is {@code 1},
     * the sequence is moved past the items in {@code parts}.
     *
     * @return the prepared {@code record}, or {@code null} if preparation fails
     */
    public JSONObject prepareSequencedRecord(JSONObject record, String source, JSONArray parts, JSONArray existingItems, String woDetails) {
        JSONObject result = prepareRecord(record, source, existingItems, woDetails);
        if (result != null) {
            try {
                // A missing Sequence reads as -1 and is left alone, as is the -1 given to
                // Service_Appointments records.
                int seq = result.optInt("Sequence", -1);
                // Only sequence 1 is shifted; e.g. with three entries in parts it becomes 4, while
                // a null parts leaves it at 1.
                if (seq == 1 && parts != null) {
                    result.put("Sequence", seq + parts.length());
                }
            } catch (Exception ex) {
                ZennonixTracker.logThrowable(ex);
            }
        }
        return result;
    }

    /**
     * Each getter below creates its LiveData on first use and returns the same instance
     * afterwards.
     */
    public MutableLiveData<JSONArray> getTerritories() {
        if (territories == null) territories = new MutableLiveData<>();
        return territories;
    }

    public SingleLiveEvent<Intent> getIntentEvents() {
        if (intentEvents == null) intentEvents = new SingleLiveEvent<>();
        return intentEvents;
    }

    public String getCurrencySymbol(Record record) {
        // A null record gives "", while a null property value becomes the text "null" through
        // String.valueOf.
        return record != null ? String.valueOf(record.getProperties().get("currency_symbol")) : "";
    }

    public SingleLiveEvent<JSONObject> getPartRefreshEvents() {
        if (partRefreshEvents == null) partRefreshEvents = new SingleLiveEvent<>();
        return partRefreshEvents;
    }

    public SingleLiveEvent<Boolean> getRefreshEvents() {
        if (refreshEvents == null) refreshEvents = new SingleLiveEvent<>();
        return refreshEvents;
    }

    public MutableLiveData<Boolean> getInvoiceEditFieldsLoaded() {
        if (invoiceEditFieldsLoaded == null) invoiceEditFieldsLoaded = new MutableLiveData<>();
        return invoiceEditFieldsLoaded;
    }

    public MutableLiveData<JSONObject> getBillingDetails() {
        if (billingDetails == null) billingDetails = new MutableLiveData<>();
        return billingDetails;
    }

    public MutableLiveData<WarehouseData> getBillingResult() {
        if (billingResult == null) billingResult = new MutableLiveData<>();
        return billingResult;
    }

    public MutableLiveData<ArrayList<String>> getSerialNumbers() {
        if (serialNumbers == null) serialNumbers = new MutableLiveData<>();
        return serialNumbers;
    }

    public MutableLiveData<JSONObject> getInvoiceSettings() {
        if (invoiceSettings == null) invoiceSettings = new MutableLiveData<>();
        return invoiceSettings;
    }

    public SingleLiveEvent<JSONArray> getWorkTypeParts() {
        if (workTypeParts == null) workTypeParts = new SingleLiveEvent<>();
        return workTypeParts;
    }

    public SingleLiveEvent<JSONArray> getSkills() {
        if (skills == null) skills = new SingleLiveEvent<>();
        return skills;
    }
}
