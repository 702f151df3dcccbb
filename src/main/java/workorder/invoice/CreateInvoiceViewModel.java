/*
 * Holds the state of a work order's invoice screen and runs its server calls, each through
 * withToken, which fetches an access token, enqueues the Retrofit call and hands the parsed JSON
 * body to a handler or posts a failure to errorMessage. fetchWorkOrder has to run first: it fills
 * services and parts and posts the work order that the customer, currency and prefill helpers
 * read. fetchLineItems then picks the items of the chosen services and sorts them, and
 * updateLineItemOrder can reorder them afterwards. generateInvoice builds its payload from the
 * form values, the discount and the picked line items, and reports through saveResult and
 * invoiceError, which prepareInvoice clears beforehand.
 */
package workorder.invoice;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.example.dynamicfields.FieldsForm;
import com.example.dynamicfields.utils.FormUtil;
import com.google.gson.JsonObject;
import com.zoho.platform.fsm.application.FSM;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.analytics3.ZennonixTracker;
import app.callback.ResultCallback;
import app.notes.ApplicationUtil;
import app.notes.ZgidProvider;
import app.remote.ApiClient;
import kotlin.Pair;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * State of the invoice screen of a work order (CreateInvoiceActivity): the work order and its
 * service and part line items, the services picked for the invoice, the billing contact, the
 * invoice's aggregate layout and form, and, when an invoice is edited, the invoice itself. Saving
 * creates the invoice from the work order with the picked services and the form's values.
 */
public class CreateInvoiceViewModel extends ViewModel {

    /**
     * True when an existing invoice is edited: fetchAggregateLayout then sends invoiceId, and a
     * successful save posts "update_success" instead of "success".
     */
    private boolean edit;
    private String workOrderId;
    /**
     * Further work orders the invoice covers; getWorkOrderIds merges them after workOrderId
     * without duplicates.
     */
    private ArrayList<String> relatedWorkOrderIds;
    private String invoiceId;
    /**
     * Ids of the services picked for the invoice; null or empty means every line item is taken,
     * and initialize sets it back to null.
     */
    private ArrayList<String> selectedServiceIds;
    private String statusFilter = "";
    /**
     * Passed to InvoiceLineItemSortUtil.sortAndMerge by applySort and sent along with
     * createInvoice.
     */
    private String sortOption = InvoiceLineItemSortUtil.orderSpsp;
    private FieldsForm invoiceForm;
    private FieldsForm fieldsForm;
    private boolean invoiceFormShown;
    /**
     * When set, generateInvoice sends these values instead of invoiceForm's record data.
     */
    private JSONObject formData;
    /**
     * Its keys are copied over the invoice values in generateInvoice, replacing any value of the
     * same name.
     */
    private JSONObject discountInfo;
    /**
     * The details object of the last failed save, or null; prepareInvoice clears it.
     */
    private JSONObject invoiceError;

    /** The work order's service and part line items. */
    private JSONArray services = new JSONArray();
    /**
     * fetchWorkOrder replaces both arrays; they start empty, so picking line items before the work
     * order arrives yields empty lists rather than failing on null.
     */
    private JSONArray parts = new JSONArray();
    /** The line items that go on the invoice: those of the picked services, in the chosen order. */
    private JSONArray serviceLineItems;
    /**
     * Null until fetchLineItems runs; generateInvoice then adds no ids for it.
     */
    private JSONArray partLineItems;

    /**
     * Network callbacks feed these with postValue, which may be called off the main thread;
     * observers receive the values on the main thread.
     */
    private final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    private final MutableLiveData<JSONObject> workOrderData = new MutableLiveData<>();
    private final MutableLiveData<JSONObject> invoiceData = new MutableLiveData<>();
    private final MutableLiveData<JSONObject> billingContact = new MutableLiveData<>();
    private final MutableLiveData<JSONObject> aggregateLayout = new MutableLiveData<>();
    /**
     * Holds "success", "update_success" or the server's message after generateInvoice, and null
     * after initialize or prepareInvoice.
     */
    private final MutableLiveData<String> saveResult = new MutableLiveData<>();
    private final MutableLiveData<Boolean> sortUpdated = new MutableLiveData<>();

    public boolean isEdit() { return edit; }
    public void setEdit(boolean edit) { this.edit = edit; }
    public void setWorkOrderId(String workOrderId) { this.workOrderId = workOrderId; }
    public void setRelatedWorkOrderIds(ArrayList<String> ids) { this.relatedWorkOrderIds = ids; }
    public void setInvoiceId(String invoiceId) { this.invoiceId = invoiceId; }
    public ArrayList<String> getSelectedServiceIds() { return selectedServiceIds; }
    public void setSelectedServiceIds(ArrayList<String> ids) { this.selectedServiceIds = ids; }
    public String getStatusFilter() { return statusFilter; }
    public void setStatusFilter(String statusFilter) { this.statusFilter = statusFilter; }
    public String getSortOption() { return sortOption; }
    public void setSortOption(String sortOption) { this.sortOption = sortOption; }
    public FieldsForm getInvoiceForm() { return invoiceForm; }
    public void setInvoiceForm(FieldsForm form) { this.invoiceForm = form; }
    public FieldsForm getFieldsForm() { return fieldsForm; }
    public void setFieldsForm(FieldsForm form) { this.fieldsForm = form; }
    public boolean isInvoiceFormShown() { return invoiceFormShown; }
    public void setInvoiceFormShown(boolean shown) { this.invoiceFormShown = shown; }
    public JSONObject getFormData() { return formData; }
    public void setFormData(JSONObject formData) { this.formData = formData; }
    public void setDiscountInfo(JSONObject discountInfo) { this.discountInfo = discountInfo; }
    public JSONObject getInvoiceError() { return invoiceError; }
    public JSONArray getServices() { return services; }
    public JSONArray getParts() { return parts; }
    public JSONArray getServiceLineItems() { return serviceLineItems; }
    public JSONArray getPartLineItems() { return partLineItems; }
    public MutableLiveData<String> getErrorMessage() { return errorMessage; }
    public MutableLiveData<JSONObject> getWorkOrderData() { return workOrderData; }
    public MutableLiveData<JSONObject> getInvoiceData() { return invoiceData; }
    public MutableLiveData<JSONObject> getBillingContact() { return billingContact; }
    public MutableLiveData<JSONObject> getAggregateLayout() { return aggregateLayout; }
    public MutableLiveData<String> getSaveResult() { return saveResult; }
    public MutableLiveData<Boolean> getSortUpdated() { return sortUpdated; }

    /** The work order and the related ones the invoice covers. */
    public ArrayList<String> getWorkOrderIds() {
        // Example: workOrderId "A" with related ["B", "A"] gives ["A", "B"]; the main id comes
        // first and a related id already listed is skipped.
        ArrayList<String> ids = new ArrayList<>();
        if (workOrderId != null && !workOrderId.isEmpty()) ids.add(workOrderId);
        if (relatedWorkOrderIds != null) {
            for (String id : relatedWorkOrderIds) if (!ids.contains(id)) ids.add(id);
        }
        return ids;
    }

    /** The invoice is billed to the work order's account, or to its contact without one. */
    public String getCustomerModule() {
        JSONObject workOrder = workOrderData.getValue();
        // Before fetchWorkOrder has posted, the value is null and this answers "Contact".
        return workOrder != null && workOrder.optJSONObject("Company") != null ? "Company" : "Contact";
    }

    public JSONObject getCustomerData() {
        JSONObject workOrder = workOrderData.getValue();
        // The empty object is new on each call and not kept, so writes to it are lost.
        return workOrder != null ? workOrder : new JSONObject();
    }

    /** The symbol of the work order's currency, else the app's default one. */
    public String getCurrencySymbol() {
        JSONObject workOrder = workOrderData.getValue();
        String symbol = workOrder != null ? workOrder.optString("$currency_symbol", "") : "";
        // Example: a work order without "$currency_symbol", or before it is fetched, yields the
        // default symbol for the app context.
        return symbol.isEmpty() ? FormUtil.getDefaultCurrencySymbol(FSM.Companion.getContext()) : symbol;
    }

    /** Clears what a previous screen left: the picked services and the forms. */
    public void initialize() {
        selectedServiceIds = null;
        invoiceForm = null;
        fieldsForm = null;
        invoiceFormShown = false;
        // setValue, unlike postValue, must run on the main thread, so initialize has to be called
        // there.
        saveResult.setValue(null);
    }

    /** A new invoice record: the work order's customer and currency. */
    public JSONObject buildRecordData() {
        JSONObject record = new JSONObject();
        try {
            JSONObject workOrder = workOrderData.getValue();
            if (workOrder != null) {
                // The Work_Order link carries only an id and a name, taken from the work order's
                // "id" and "Name".
                record.put("Work_Order", new JSONObject().put("id", workOrder.optString("id")).put("name", workOrder.optString("Name")));
                String module = getCustomerModule();
                // Copies the Company object when the work order has one, else the Contact if
                // present.
                if (workOrder.has(module)) record.put(module, workOrder.get(module));
                if (workOrder.has("Currency")) record.put("Currency", workOrder.get("Currency"));
            }
        } catch (Exception e) {
            // A JSON error is logged and the record built so far is returned.
            ZennonixTracker.logThrowable(e);
        }
        return record;
    }

    /** Fills [record] with the work order's values of the fields the invoice layout shares with it. */
    public void prefillRecordData(JSONObject record, JSONObject invoiceLayout) {
        JSONObject workOrder = workOrderData.getValue();
        // Returns unchanged until the work order has been fetched, or when the layout is missing.
        if (record == null || workOrder == null || invoiceLayout == null) return;
        try {
            JSONObject layout = invoiceLayout.optJSONObject("layout");
            JSONArray sections = layout != null ? layout.optJSONArray("sections") : null;
            // Reads layout.sections[].fields[].api_name; a layout without sections leaves the
            // record as it is.
            if (sections == null) return;
            for (int i = 0; i < sections.length(); i++) {
                JSONArray fields = sections.getJSONObject(i).optJSONArray("fields");
                if (fields == null) continue;
                for (int j = 0; j < fields.length(); j++) {
                    String apiName = fields.getJSONObject(j).optString("api_name");
                    // Only fields the record lacks are filled, so values from buildRecordData or
                    // the caller win; a record already holding "Currency" keeps its own.
                    if (!apiName.isEmpty() && !record.has(apiName) && workOrder.has(apiName)) {
                        record.put(apiName, workOrder.get(apiName));
                    }
                }
            }
        } catch (Exception e) {
            // A malformed section stops the loop; fields copied before it stay in the record.
            ZennonixTracker.logThrowable(e);
        }
    }

    public void fetchWorkOrder() {
        withToken(token -> ApiClient.getBaseService()
                .getRecord("Work_Orders", workOrderId, token, null, ZgidProvider.getZgid(), null), body -> {
            // Only the first record of "data" is used; an empty or missing array posts an error
            // and leaves services, parts and workOrderData as they were.
            JSONArray data = body.optJSONArray("data");
            JSONObject workOrder = data != null ? data.optJSONObject(0) : null;
            if (workOrder == null) {
                errorMessage.postValue("");
                return;
            }
            // services and parts are set before workOrderData is posted, so an observer of the
            // work order finds them filled; a missing array becomes an empty one.
            services = workOrder.optJSONArray("Service_Line_Items") != null ? workOrder.optJSONArray("Service_Line_Items") : new JSONArray();
            parts = workOrder.optJSONArray("Part_Line_Items") != null ? workOrder.optJSONArray("Part_Line_Items") : new JSONArray();
            workOrderData.postValue(workOrder);
        });
    }

    /**
     * Takes the line items of the picked services (all of them when none is picked) onto the
     * invoice; true when there is any.
     */
    public boolean fetchLineItems() {
        // Services and parts are picked against the same selected service ids; see pickLineItems.
        serviceLineItems = pickLineItems(services, false);
        partLineItems = pickLineItems(parts, true);
        // Each fetch re-sorts by sortOption, so an order set by updateLineItemOrder is replaced
        // here.
        applySort();
        // False when no item matched, as when the picked ids appear on none of the items.
        return serviceLineItems.length() + partLineItems.length() > 0;
    }

    private JSONArray pickLineItems(JSONArray items, boolean parts) {
        JSONArray picked = new JSONArray();
        // No picked ids means every item goes on the invoice.
        boolean all = selectedServiceIds == null || selectedServiceIds.isEmpty();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            // Entries that are not JSON objects are skipped.
            if (item == null) continue;
            // A part is matched by the service task id InvoiceLineItemSortUtil reads from it, or
            // by its own id; a service only by its own id.
            String id = parts ? InvoiceLineItemSortUtil.INSTANCE.getServiceTaskId(item) : item.optString("id");
            if (all || selectedServiceIds.contains(id) || selectedServiceIds.contains(item.optString("id"))) picked.put(item);
        }
        return picked;
    }

    /** Orders the invoice's line items by the chosen sort option. */
    public void applySort() {
        // Called by fetchLineItems after picking; calling it again after setSortOption reorders
        // the current selection.
        Pair<JSONArray, JSONArray> sorted = InvoiceLineItemSortUtil.INSTANCE.sortAndMerge(partLineItems, serviceLineItems, sortOption);
        // The services come first, then the parts
        serviceLineItems = sorted.getFirst();
        partLineItems = sorted.getSecond();
    }

    /** Keeps the order the user dragged the line items into. */
    public void updateLineItemOrder(List<JSONObject> list) {
        // Each item goes to the service or part list as InvoiceLineItemSortUtil.isService decides,
        // keeping the dragged order within each list; no sort is applied.
        JSONArray serviceItems = new JSONArray();
        JSONArray partItems = new JSONArray();
        for (JSONObject item : list) {
            if (InvoiceLineItemSortUtil.INSTANCE.isService(item)) serviceItems.put(item); else partItems.put(item);
        }
        serviceLineItems = serviceItems;
        partLineItems = partItems;
    }

    public void fetchInvoice() {
        withToken(token -> ApiClient.getBaseService()
                .getBooksInvoiceDetail(token, ZgidProvider.getZgid(), null, invoiceId, null), body -> {
            // Posts the "invoice" object, or the whole body when the response has none.
            JSONObject invoice = body.optJSONObject("invoice");
            invoiceData.postValue(invoice != null ? invoice : body);
        });
    }

    public void fetchBillingContact(String billingId) {
        // The whole response body is posted as the billing contact.
        withToken(token -> ApiClient.getBaseService()
                .getBooksContact(billingId, token, ZgidProvider.getZgid()), billingContact::postValue);
    }

    public void fetchAggregateLayout() {
        // The invoice id is sent only in edit mode.
        withToken(token -> ApiClient.getBaseService()
                .getLayoutsForInvoice(token, ZgidProvider.getZgid(), "Invoices", null, null, null, edit ? invoiceId : null, null),
                aggregateLayout::postValue);
    }

    /** Forgets an earlier save's outcome before the invoice form is saved. */
    public void prepareInvoice() {
        invoiceError = null;
        // Clearing here keeps an observer from taking an earlier result for this save's; setValue
        // needs the main thread.
        saveResult.setValue(null);
    }

    /**
     * Creates the invoice from the work order with the form's values, the discount and the picked
     * services. saveResult gets "success", or the server's message (its details in invoiceError).
     */
    public void generateInvoice() {
        Map<String, String> payload = new HashMap<>();
        try {
            // formData wins over the form's own record data; with neither, the invoice carries
            // only the discount keys.
            JSONObject values = formData != null ? formData : (invoiceForm != null ? invoiceForm.getRecordData() : new JSONObject());
            // Parsing a string copy keeps the discount keys out of formData and the form's record.
            JSONObject invoice = new JSONObject(values.toString());
            if (discountInfo != null) {
                Iterator<String> keys = discountInfo.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    invoice.put(key, discountInfo.get(key));
                }
            }
            JSONArray lineItemIds = new JSONArray();
            // Ids are listed services first, then parts, in the order fetchLineItems or
            // updateLineItemOrder left them; a null list adds none.
            if (serviceLineItems != null) for (int i = 0; i < serviceLineItems.length(); i++) lineItemIds.put(serviceLineItems.getJSONObject(i).optString("id"));
            if (partLineItems != null) for (int i = 0; i < partLineItems.length(); i++) lineItemIds.put(partLineItems.getJSONObject(i).optString("id"));
            payload.put("invoice", invoice.toString());
            payload.put("line_items", lineItemIds.toString());
            payload.put("work_orders", new JSONArray(getWorkOrderIds()).toString());
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        withToken(token -> ApiClient.getBaseService()
                .createInvoice(workOrderId, token, ZgidProvider.getZgid(), payload, true, true, sortOption), body -> {
            String code = body.optString("code");
            // The code is compared ignoring case, so "SUCCESS" counts too.
            if (code.equalsIgnoreCase("success")) {
                saveResult.postValue(edit ? "update_success" : "success");
            } else {
                // details may be absent, leaving invoiceError null; the message falls back to the
                // code when the body has none.
                invoiceError = body.optJSONObject("details");
                saveResult.postValue(body.optString("message", code));
            }
        });
    }

    /**
     * Builds the Retrofit call once the token is known; returning null skips the request.
     */
    private interface CallMaker {
        Call<JsonObject> make(String token);
    }

    /**
     * Receives the body as org.json; any exception it throws is logged and posted to errorMessage.
     */
    private interface BodyHandler {
        void onBody(JSONObject body) throws Exception;
    }

    /** Runs the call made with the user's token; its JSON body goes to [handler], a failure to errorMessage. */
    private void withToken(CallMaker maker, BodyHandler handler) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String token) {
                // The token is sent with the "Bearer " prefix.
                Call<JsonObject> call = maker.make("Bearer " + token);
                // A null call is dropped without posting anything, so observers get no result.
                if (call == null) return;
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        try {
                            JsonObject body = response.body();
                            // Retrofit gives a null body for an unsuccessful HTTP response, so its
                            // status message is posted instead.
                            if (body == null) {
                                errorMessage.postValue(response.message());
                                return;
                            }
                            // Gson's JsonObject is turned into an org.json object through its
                            // string form.
                            handler.onBody(new JSONObject(body.toString()));
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                            errorMessage.postValue("");
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Network and conversion failures land here; the throwable's message may
                        // be null.
                        errorMessage.postValue(t.getMessage());
                    }
                });
            }

            @Override
            public void onError(ZennonixTracker error) {
                // A failed token fetch posts an error and makes no call.
                errorMessage.postValue("");
            }
        });
    }
}
