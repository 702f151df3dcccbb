/*
 * Static helpers for billing line items held as org.json objects: they read organisation settings
 * from the preference store, walk field-layout patterns (layout, then sections, then fields, each
 * field named Module___Field in fsm_field_api_name) to find or patch fields, copy and reorder
 * line-item arrays, recompute amounts and totals through formulas, and choose the tax data written
 * onto a line item. applyTaxByCountry dispatches on getOrgVersion, while the rule helpers chain
 * into one another and end in FieldUtil.setTaxData. Many methods mutate the JSON they receive.
 * Most catch exceptions, log them and return a neutral value (null, "", false, an empty container
 * or the input) rather than throwing.
 */
package app.billing;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.dynamicfields.ErrorResponse;
import com.example.dynamicfields.FieldsForm;
import com.example.dynamicfields.Formula;
import com.example.dynamicfields.ObjectParser;
import com.example.dynamicfields.pojo.Tax;
import com.example.dynamicfields.pojo.TaxRule;
import com.example.dynamicfields.utils.FieldUtil;
import com.example.dynamicfields.utils.FormUtil;
import com.example.dynamicfields.utils.Formatter;
import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.entity.ServiceTasks;

import app.notes.DataFormatter;
import app.notes.FieldUtil2;
import app.notes.SendReportViewModel;
import app.notes.FormulaUtil;
import app.notes.Pref;
import app.notes.Record;

import app.permissions.PermissionUtils;

import app.analytics3.ZennonixTracker;

import applogger.ZennonixLogger;

import asset.ListUtils;

import address.fetch.TaxViewModel;

import androidx.annotation.NonNull;

import app.callback.ResultCallback;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and one nested record, with no fields, so nothing is kept between
 * calls; shared settings are read from the preference stores on every call.
 */
public class LineItemTaxUtil {

    /**
     * Bundles the copied line-item array with the map from each source line item's id string to
     * the random int id it received. The map is filled only when prepareLineItems runs in clone
     * mode for service line items; it is meant to be handed back as serviceIdMapping when copying
     * the items that point to those service line items, so their references follow the new ids.
     */
    public record LineItemCopyResult(JSONArray lineItems, HashMap<String, Integer> idMapping) {
    }

    /**
     * Parses the org-details JSON kept in preferences and returns its createdOrgID. An unset or
     * empty preference, malformed JSON or a missing key all end at the empty-string fallback, the
     * last two through the exception thrown by parsing or getString, which is logged.
     */
    public static String getCreatedOrgId() {
        try {
            String orgDetails = Pref.getString("zbooks_org_details", "");
            if (orgDetails != null && !orgDetails.isEmpty()) {
                JSONObject jsonObject = new JSONObject(orgDetails);
                String createdOrgID = jsonObject.getString("createdOrgID");
                return createdOrgID;
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return "";
    }

    /**
     * Chooses a record from the stored CONTACT_TYPE string. "11" and "31" return companyRecord and
     * "21" returns contactRecord, each possibly null, because the ternaries return the same record
     * either way. "32" returns the company record when present and otherwise the contact record.
     * Any other value, including an empty one, falls through to null, as does "32" with both
     * records null.
     */
    public static JSONObject getContactOrCompany(JSONObject contactRecord, JSONObject companyRecord) {
        try {
            String contactType = Pref.getString("CONTACT_TYPE", "");
            if (contactType != null) {
                if (contactType.equalsIgnoreCase("11")) {
                    return companyRecord != null ? companyRecord : null;
                } else if (contactType.equalsIgnoreCase("21")) {
                    return contactRecord != null ? contactRecord : null;
                } else if (contactType.equalsIgnoreCase("31")) {
                    return companyRecord != null ? companyRecord : null;
                } else if (contactType.equalsIgnoreCase("32")) {
                    if (companyRecord != null)
                        return companyRecord;
                    if (contactRecord != null)
                        return contactRecord;
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return null;
    }

    /**
     * Reads Exchange_Rate from the layout record. A null record, a missing or non-numeric value
     * (optDouble gives NaN) and a zero rate all become 1, so the result is never zero or NaN.
     * Example: {"Exchange_Rate": 0} gives 1, {"Exchange_Rate": "82.5"} gives 82.5, and a null
     * record gives 1. Negative values pass through unchanged.
     */
    public static double getExchangeRate(JSONObject layoutRecord) {
        double exchangeRate = 1D;
        try {
            if (layoutRecord != null) {
                exchangeRate = layoutRecord.optDouble("Exchange_Rate");
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return exchangeRate == 0D || Double.isNaN(exchangeRate) ? 1D : exchangeRate;
    }

    /**
     * Returns the fsm_on_select object of the line-item field whose short name (the part after
     * "___") equals fieldName, ignoring case. The search covers only the Service_Line_Items
     * section, or the Line_Items section when the pattern has no Service_Line_Items section. Null
     * comes back when neither section exists or no field matches. It also comes back when the
     * matching field has no fsm_on_select, because getJSONObject throws and the exception is
     * logged.
     */
    public static JSONObject findOnSelectAction(JSONObject fieldsPattern, String fieldName) {
        try {

            // findSectionBySubmodule returns null for an absent section, so the Line_Items
            // fallback is tried only in that case.
            JSONObject section = findSectionBySubmodule(fieldsPattern, "Service_Line_Items");
            if (section == null)
                section = findSectionBySubmodule(fieldsPattern, "Line_Items");
            if (section != null && section.length() > 0) {
                JSONArray sections = section.getJSONObject("layout").getJSONArray("sections");
                for (int i = 0; i < sections.length(); i++) {
                    JSONArray fields = ((JSONObject) sections.get(i)).getJSONArray("fields");
                    for (int j = 0; j < fields.length(); j++) {
                        JSONObject fsmField = fields.getJSONObject(j);
                        // Splitting on "___" keeps the segment after the module prefix, so
                        // "Service_Line_Items___Total_Tax" becomes "Total_Tax". A field name
                        // without "___" makes index 1 throw, which abandons the whole search and
                        // returns null even if a later field would match.
                        String apiName = fsmField.getString("fsm_field_api_name").split("___")[1];
                        if (apiName.equalsIgnoreCase(fieldName)) {
                            return fsmField.getJSONObject("fsm_on_select");
                        }
                    }
                }
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return null;
    }

    /**
     * Wraps the first section whose fsm_section_name equals subModuleName (ignoring case) in a new
     * {"layout":{"sections":[section]}} object, so callers can run the usual layout walk over that
     * one section. The section goes in by reference, so edits made to its fields through the
     * wrapper also change layoutRecord. A null layoutRecord, no match, or a layout lacking
     * sections or section names gives null.
     */
    public static JSONObject findSectionBySubmodule(JSONObject layoutRecord, String subModuleName) {
        if (layoutRecord == null)
            return null;
        try {
            JSONArray sections = layoutRecord.getJSONObject("layout").getJSONArray("sections");
            for (int i = 0; i < sections.length(); i++) {
                JSONObject section = (JSONObject) sections.get(i);
                String sectionName = section.getString("fsm_section_name");

                if (sectionName.equalsIgnoreCase(subModuleName)) {
                    JSONArray sectionsArrayNew = new JSONArray();
                    sectionsArrayNew.put(section);
                    JSONObject lineItemSection = new JSONObject();
                    lineItemSection.put("layout", new JSONObject().put("sections", sectionsArrayNew));
                    return lineItemSection;
                }
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return null;
    }

    /**
     * Reads is_registered_for_tax from the stored org details with optBoolean, so a missing flag,
     * an empty preference or malformed JSON all give false.
     */
    public static boolean isRegisteredForTax() {
        try {
            String orgDetails = Pref.getString("zbooks_org_details", "");
            if (orgDetails != null && !orgDetails.isEmpty()) {
                JSONObject orgObject = new JSONObject(orgDetails);
                boolean result = orgObject.optBoolean("is_registered_for_tax", false);
                return result;
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return false;
    }

    /**
     * Returns the stored CONTACT_TYPE as it is, including an empty string when the preference
     * holds one. The "21" fallback is reached only when the preference lookup yields null or
     * throws.
     */
    public static String getContactType() {
        try {
            String contactType = Pref.getString("CONTACT_TYPE", "");
            if (contactType != null) {
                return contactType;
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return "21";
    }


    /**
     * Finds the first field named Invoice___payment_terms (ignoring case) and returns the id of
     * the first pick-list value flagged is_default. As a side effect it copies that value's
     * payment_terms_label into customer. Once the payment-terms field is found, the method ends
     * there: no pick list or no default gives "", and later fields are not examined.
     */
    public static String getDefaultPaymentTermId(JSONObject fsmFieldsPattern, JSONObject customer) {
        try {
            JSONObject layout = fsmFieldsPattern.getJSONObject("layout");
            JSONArray sections = layout.getJSONArray("sections");

            for (int i = 0; i < sections.length(); i++) {
                JSONObject section = (JSONObject) sections.get(i);
                JSONArray fields = section.getJSONArray("fields");
                for (int j = 0; j < fields.length(); j++) {
                    JSONObject field = fields.getJSONObject(j);
                    if (("Invoice___payment_terms").equalsIgnoreCase(field.getString("fsm_field_api_name"))) {
                        if (field.has("pick_list_values")) {
                            JSONArray pickListValues = field.getJSONArray("pick_list_values");
                            for (int k = 0; k < pickListValues.length(); k++) {
                                JSONObject valueObject = pickListValues.getJSONObject(k);
                                if (valueObject.optBoolean("is_default")) {
                                    customer.put("payment_terms_label", valueObject.optString("payment_terms_label"));
                                    return valueObject.getString("id");
                                }
                            }
                        }
                        return "";
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return "";
    }

    /**
     * Picks a warehouse for the line item, skipping every entry whose status is not "active". When
     * the line item has a Warehouse_Id, the first active entry with that warehouse_id wins;
     * without one, the first active primary entry wins. Example: with entries [W1 active primary,
     * W2 active], Warehouse_Id "W2" gives W2 and a line item with no id gives W1. An id that
     * matches only an inactive entry gives null. A null line item is read as having no id.
     */
    public static JSONObject findWarehouse(JSONArray warHouses, JSONObject lineItem) {
        try {
            String lineItemWarehouseId = DataFormatter.getStringField(lineItem == null ? new JSONObject() : lineItem, "Warehouse_Id", "");
            for (int i = 0; i < warHouses.length(); i++) {
                JSONObject warehouse = warHouses.getJSONObject(i);
                if (DataFormatter.getStringField(warehouse, "status", "").equalsIgnoreCase("active")) {
                    String warehouseId = DataFormatter.getStringField(warehouse, "warehouse_id", "");
                    boolean isPrimary = warehouse.optBoolean("is_primary");
                    // the line item's own warehouse, or the primary one when the line item has none
                    if (!lineItemWarehouseId.isEmpty() && lineItemWarehouseId.equals(warehouseId)
                            || lineItemWarehouseId.isEmpty() && isPrimary) {
                        return warehouse;
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return null;
    }

    /**
     * Builds a one-element array [{"value": treatment}] by parsing the string form of
     * parent[field] as JSON and reading its Tax_Details. UK organisations read VAT_Treatment and
     * all others read Tax_Treatment. Example: field "Tax" holding
     * {"Tax_Details":{"Tax_Treatment":"non_gcc"}} gives [{"value":"non_gcc"}]. A null parent, a
     * missing field or Tax_Details, an empty treatment, or unparsable JSON all return an empty
     * array.
     */
    public static JSONArray getTaxTreatmentValue(JSONObject parent, String field) {
        JSONArray treatmentArray = new JSONArray();
        if (parent != null) {
            try {
                if (parent.has(field)) {
                    String jsonString = Formatter.getJsonString(parent, field, "{}");
                    JSONObject taxDetails = new JSONObject(jsonString).optJSONObject("Tax_Details");
                    if (taxDetails != null) {
                        // UK organisations keep the treatment in VAT_Treatment
                        String treatment;
                        if (getOrgVersion().equalsIgnoreCase("uk")) {
                            treatment = taxDetails.optString("VAT_Treatment");
                        } else {
                            treatment = taxDetails.optString("Tax_Treatment");
                        }
                        if (!treatment.isEmpty()) {
                            JSONObject treatmentObject = new JSONObject();
                            treatmentObject.put("value", treatment);
                            treatmentArray.put(treatmentObject);
                        }
                    }
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
        return treatmentArray;
    }

    /**
     * Returns option labels for a treatment picker: the localized select prompt first, then the
     * label of every entry in the Sync_Data array stored under the given preference key. When
     * nothing is stored, or the stored object has no Sync_Data, a UK organisation gets four fixed
     * labels and any other organisation gets only the prompt. A parse error midway keeps the
     * labels added before it.
     */
    public static ArrayList<String> getTaxTreatmentLabels(String label) {
        ArrayList<String> labels = new ArrayList<>();
        try {
            String storedData = Pref.getString(label, "");
            // The prompt is added before any parsing, so it stays at index 0 even when the stored
            // data is missing or broken.
            labels.add(StringUtils.getStringValue(FSM.instance, R.string.common_action_select));
            if (storedData != null && !storedData.isEmpty()) {
                String syncData = Formatter.getJsonString(new JSONObject(storedData), "Sync_Data", "");
                if (!syncData.isEmpty()) {
                    JSONArray treatments = new JSONArray(syncData);
                    for (int i = 0; i < treatments.length(); i++) {
                        labels.add(treatments.getJSONObject(i).getString("label"));
                    }
                } else if (getOrgVersion().equalsIgnoreCase("uk")) {
                    labels.add("United Kingdom");
                    labels.add("EU - Non VAT Registered");
                    labels.add("EU - VAT Registered");
                    labels.add("Non-European Union");
                }
            } else if (getOrgVersion().equalsIgnoreCase("uk")) {
                labels.add("United Kingdom");
                labels.add("EU - Non VAT Registered");
                labels.add("EU - VAT Registered");
                labels.add("Non-European Union");
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return labels;
    }

    /**
     * Prepares records for reuse on a new record. Each item is stripped in place of Work_Order,
     * Estimate, Billing_Status, audit and permission fields, Name, customer and Owner. The
     * returned array holds these same objects, so the input records change too. In clone mode each
     * item gets a random id. Service line items record their old-to-new id pair; other items
     * rewrite their Service_Line_Item reference through serviceIdMapping. So service line items
     * are copied first and their map passed in for the dependent items. An exception stops the
     * loop and returns the items done so far.
     */
    public static LineItemCopyResult prepareLineItems(JSONArray records, boolean isCloneOrFollowup,
                                                      boolean isServiceLineItem,
                                                      HashMap<String, Integer> serviceIdMapping) {
        JSONArray lineItems = new JSONArray();
        HashMap<String, Integer> idMapping = new HashMap<>();
        if (records != null) {
            try {
                for (int i = 0; i < records.length(); i++) {
                    JSONObject lineItem = records.getJSONObject(i);
                    if (lineItem.has("Work_Order")) {
                        lineItem.remove("Work_Order");
                    }
                    if (lineItem.has("Estimate")) {
                        lineItem.remove("Estimate");
                    }
                    if (lineItem.has("Billing_Status")) {
                        lineItem.remove("Billing_Status");
                    }
                    // These removals need no has() check, because JSONObject.remove on an absent
                    // key just returns null.
                    lineItem.remove("Created_Time");
                    lineItem.remove("Created_By");
                    lineItem.remove("Modified_By");
                    lineItem.remove("Modified_Time");
                    lineItem.remove("$permissions");
                    lineItem.remove("$editable");
                    if (lineItem.has("Name")) {
                        lineItem.remove("Name");
                    }
                    if (lineItem.has(ServiceTasks.customer)) {
                        lineItem.remove(ServiceTasks.customer);
                    }
                    if (lineItem.has("Owner")) {
                        lineItem.remove("Owner");
                    }
                    // A Sequence key that is present but empty gets a new value from
                    // assignNextSequence, which receives the whole records array. Items without
                    // the key at all are left without a sequence.
                    if (lineItem.has("Sequence") && DataFormatter.getStringField(lineItem, "Sequence", "").isEmpty()) {
                        DataFormatter.assignNextSequence(records, lineItem);
                    }
                    // Kept in its own try, because getAutoQuantitySourceValue can throw
                    // JSONException; a failure here skips only this step and the item is still
                    // copied.
                    try {
                        // timesheet based quantities are not copied
                        String quantitySource = Formatter.getJsonString(lineItem, "Quantity_Source", null);
                        // The comparison is against the option's display value, ignoring case. A
                        // match removes Quantity together with totalTax and totalCostPrice.
                        if (quantitySource != null && quantitySource.equalsIgnoreCase(getAutoQuantitySourceValue())) {
                            lineItem.remove("Quantity");
                            lineItem.remove(ServiceTasks.totalTax);
                            lineItem.remove(ServiceTasks.totalCostPrice);
                        }
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }
                    if (isCloneOrFollowup) {
                        // optString gives "" for an item without an id, so several such items
                        // share the key "" and only the last one's new id stays in the map.
                        String oldId = lineItem.optString("id");
                        // The new id comes from generateRandomId, an int from 10 to 11000000, and
                        // it replaces the old string id with a number.
                        int newId = generateRandomId();
                        lineItem.put("id", newId);
                        if (isServiceLineItem) {
                            idMapping.put(oldId, newId);
                        } else {
                            // For non-service items, the nested service line item reference is
                            // updated in place. Example: with serviceIdMapping {"501": 2345678}, a
                            // reference {"id":"501"} becomes {"id":2345678}. A reference to "777",
                            // which is absent from the map, loses its id entirely. With a null
                            // mapping the reference is left untouched.
                            JSONObject serviceLineItem = lineItem.optJSONObject(ServiceTasks.serviceLineItem);
                            if (serviceLineItem != null && serviceIdMapping != null) {
                                String serviceLineItemId = serviceLineItem.optString("id");
                                if (serviceIdMapping.containsKey(serviceLineItemId)) {
                                    serviceLineItem.put("id", serviceIdMapping.get(serviceLineItemId));
                                } else {
                                    serviceLineItem.remove("id");
                                }
                            }
                        }
                    }
                    lineItems.put(lineItem);
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
        return new LineItemCopyResult(lineItems, idMapping);
    }

    /**
     * Plain copy: no new ids and no mapping, only the stripped array is returned.
     */
    public static JSONArray prepareLineItems(JSONArray records) {
        return prepareLineItems(records, false, false, null).lineItems();
    }

    /**
     * Copies each field named in systemFields from recordDataMapped into recordData, overwriting
     * any existing value. Names absent from recordDataMapped leave recordData as it was. The whole
     * list is logged afterwards, whether or not any field was copied. A null systemFields or
     * recordDataMapped throws on first use and is only logged.
     */
    public static void applySystemFields(JSONObject recordData, JSONObject recordDataMapped, JSONArray systemFields) {
        try {
            for (int i = 0; i < systemFields.length(); i++) {
                String fieldName = systemFields.optString(i);
                if (recordDataMapped.has(fieldName)) {
                    recordData.put(fieldName, recordDataMapped.opt(fieldName));
                }
            }
            ZennonixLogger.INSTANCE.info("Mapping Conversion", "Applied - System Fields - " + systemFields);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Reads item.track_serial_number as a string and passes it to Boolean.parseBoolean, so only
     * "true" in any letter case gives true. A null object, a missing item, or any other value
     * gives false.
     */
    public static boolean isSerialNumberTracked(JSONObject jsonObject) {
        try {
            if (jsonObject != null && jsonObject.has("item")) {
                return Boolean.parseBoolean(DataFormatter.getStringField(jsonObject.getJSONObject("item"), "track_serial_number", "false"));
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return false;
    }


    /**
     * Recomputes Line_Item_Amount and Amount on instance. The pattern first goes through
     * updateTaxFormula, which parses the string form into a new object, so the Total_Tax formula
     * is refreshed only in that copy and lineItemFieldsPattern is left unchanged. Each matching
     * field's fsm_formula is then evaluated with field references read from instance, rounded to
     * the decimal places of symbol, printed as currency, and stored back under the field's
     * api_name. Fields are matched on api_name here, not on fsm_field_api_name as in the other
     * walks.
     */
    public static void computeLineItemAmount(JSONObject lineItemFieldsPattern, String syncDataLabel, JSONObject instance, String subModule, String symbol) {
        try {
            JSONArray sectionsLineItem = LineItemTaxUtil.updateTaxFormula(syncDataLabel, lineItemFieldsPattern.toString(), subModule).getJSONObject("layout").getJSONArray("sections");
            for (int m = 0; m < sectionsLineItem.length(); m++) {

                JSONObject section = (JSONObject) sectionsLineItem.get(m);

                JSONArray fields = section.getJSONArray("fields");
                for (int j = 0; j < fields.length(); j++) {
                    JSONObject field = fields.getJSONObject(j);
                    String fieldName = field.getString("api_name");

                    if ("Line_Item_Amount".equalsIgnoreCase(fieldName) || ("Amount".equalsIgnoreCase(fieldName))) {
                        String fsmFormula = field.getString("fsm_formula");
                        // The parser answers scalar references from instance via
                        // FormUtil.getFieldValue; any formula term that asks for an array gets an
                        // empty one.
                        String calculatedValue = String.valueOf(Formula.execute(fsmFormula, new ObjectParser() {
                            @Override
                            public String getValueFromString(String s) {
                                String value = FormUtil.getFieldValue(s, instance);
                                return value;
                            }

                            @Override
                            public Double[] getArray(String s) {
                                return new Double[0];
                            }
                        }, FormulaUtil.getDecimalPlaces(symbol)));
                        instance.put(fieldName, FormUtil.printCurrency(calculatedValue, symbol, Boolean.FALSE, FSM.instance, false));
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }


    /**
     * Passes null as the optional line-item list to evaluateTotalAggregates, with every other
     * argument unchanged.
     */
    public static void evaluateAggregatesWithoutOptional(JSONObject fieldsPattern, JSONObject woModel, JSONArray swoLineItems, JSONArray products, String symbol, JSONObject instance, ResultCallback<JSONObject> callback) {
        evaluateTotalAggregates(fieldsPattern, woModel, swoLineItems, null, products, symbol, instance, callback);
    }

    /**
     * Runs the evaluateaggr actions configured on the line-item Rate field. The field's on-select
     * actions are looked up once and cached in instance under "Rate", so later calls with the same
     * instance reuse them. Each key in the action's "*" object whose action is "evaluateaggr"
     * makes SendReportViewModel.putLineItemTotal work on the field named by the key's part after
     * "___". On success the callback gets the instance, created if it was null. After an exception
     * the callback is never called.
     */
    public static void evaluateRateAggregates(JSONObject fieldsPattern, JSONObject woModel, JSONArray products, String symbol, JSONObject instance, ResultCallback<JSONObject> callback) {

        String fieldName = "Rate";
        try {

            if (instance == null)
                instance = new JSONObject();

            // When no action is found, put with a null value removes the key in org.json, so the
            // lookup is repeated on the next call instead of being cached.
            JSONObject actions = instance.optJSONObject(fieldName);
            if (actions == null || actions.length() == 0) {
                actions = findOnSelectAction(fieldsPattern, fieldName);
                instance.put(fieldName, actions);
            }

            // The single action is wrapped in a one-element array, so this loop runs exactly once.
            JSONArray actionsArray = new JSONArray();
            actionsArray.put(actions);
            for (int i = 0; i < actionsArray.length(); i++) {
                JSONObject actionInner = actionsArray.optJSONObject(i);
                if (actionInner != null) {
                    Object additionalAction = null;
                    // Only the "*" entry is read. Other keys of the action object are ignored, and
                    // a "*" value that is not an object skips the item.
                    if (actionInner.has("*"))
                        additionalAction = actionInner.get("*");
                    if (additionalAction instanceof JSONObject) {
                        actionInner = ((JSONObject) additionalAction);
                        Iterator<String> k = actionInner.keys();
                        while (k.hasNext()) {
                            String key = k.next();
                            String action = actionInner.getJSONObject(key).getString("action");
                            if (action.equalsIgnoreCase("evaluateaggr")) {
                                // Example: a key "Service_Line_Items___Sub_Total" passes
                                // "Sub_Total". A key without "___" throws and ends the method
                                // before the callback.
                                SendReportViewModel.putLineItemTotal(key.split("___")[1], woModel, products, fieldName, symbol);
                            }
                        }
                    }
                }
            }

            callback.onSuccess(instance);

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

    }

    /*
        method will find Total Tax and Total Cost field in the subform fields to perform total aggregate functions
     */

    public static void evaluateTotalAggregates(JSONObject fieldsPattern, JSONObject woModel, JSONArray swoLineItems, JSONArray swoLineItemsOptional, JSONArray products, String symbol, JSONObject instance, ResultCallback<JSONObject> callback) {

        // Works like evaluateRateAggregates but for two fields. The Total_Tax and total cost
        // actions are each cached in instance on first use. Then every evaluateaggr key under
        // their "*" entries calls SendReportViewModel.computeTotals with both line-item lists, one
        // of which may be null. The callback receives instance only when nothing throws.
        String fieldName = ServiceTasks.totalTax;
        try {
            JSONObject action;
            if (instance == null)
                instance = new JSONObject();

            action = instance.optJSONObject(fieldName);
            if (action == null || action.length() == 0) {
                action = findOnSelectAction(fieldsPattern, fieldName);
                instance.put(fieldName, action);
            }

            String fieldName2 = ServiceTasks.totalCostPrice;
            JSONObject action2;
            action2 = instance.optJSONObject(fieldName2);
            if (action2 == null || action2.length() == 0) {
                action2 = findOnSelectAction(fieldsPattern, fieldName2);
                instance.put(fieldName2, action2);
            }

            JSONArray actionsArray = new JSONArray();

            // The cost action is queued before the tax action, so its evaluateaggr keys run first.
            // Either slot may be null and is then skipped.
            actionsArray.put(action2);
            actionsArray.put(action);

            for (int i = 0; i < actionsArray.length(); i++) {
                JSONObject actionInner = actionsArray.optJSONObject(i);
                if (actionInner != null) {
                    Object additionalAction = null;
                    if (actionInner.has("*"))
                        additionalAction = actionInner.get("*");
                    if (additionalAction instanceof JSONObject) {
                        actionInner = ((JSONObject) additionalAction);
                        Iterator<String> k = actionInner.keys();
                        while (k.hasNext()) {
                            String key = k.next();
                            String action3 = actionInner.getJSONObject(key).getString("action");
                            if (action3.equalsIgnoreCase("evaluateaggr")) {
                                SendReportViewModel.computeTotals(key.split("___")[1], woModel, swoLineItems, swoLineItemsOptional, products, symbol);

                            }
                        }
                    }
                }
            }

            callback.onSuccess(instance);

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

    }


    /**
     * Converts the line items in servicesArray in place from the old exchange rate to the new one
     * and returns the same array. Fields of type exchangecurrency named List_Price or Cost_Price
     * are divided by oldExchangeRate, multiplied by exchangeRate and stored as printed currency.
     * The totalTax, subTotal and totalCostPrice fields are re-evaluated from their formulas
     * against each line item. Example: List_Price 100, old rate 2, new rate "4" gives 200. A
     * non-numeric exchangeRate throws and stops partway, keeping whatever was converted before it.
     */
    public static JSONArray convertCurrencyFields(String fieldsPattern, JSONArray servicesArray, String exchangeRate, Double oldExchangeRate, String currencySymbol) {
        try {
            JSONArray sectionsLineItem = new JSONObject(fieldsPattern).getJSONObject("layout").getJSONArray("sections");
            List<String> customCalculatedFieldName = ListUtils.listOf(ServiceTasks.totalTax, ServiceTasks.subTotal, ServiceTasks.totalCostPrice);
            String finalsymbol = currencySymbol;
            for (int m = 0; m < sectionsLineItem.length(); m++) {

                JSONObject section = (JSONObject) sectionsLineItem.get(m);
                JSONArray fields = section.getJSONArray("fields");

                for (int i = 0; i < fields.length(); i++) {

                    JSONObject lineItemField = fields.getJSONObject(i);
                    String dataType = lineItemField.getString("fsm_data_type");
                    String fieldName_fsm = lineItemField.getString("fsm_field_api_name");
                    String fieldName = fieldName_fsm.split("___")[1];


                    // Fields are visited in layout order, and each calculated field reads the line
                    // item as it stands at that moment. So a total placed before a currency field
                    // in the layout is computed from the unconverted price.
                    if (dataType.equals("exchangecurrency") || customCalculatedFieldName.contains(fieldName)) {


                        for (int j = 0; j < servicesArray.length(); j++) {

                            JSONObject lineitemTemp = servicesArray.getJSONObject(j);


                            if (dataType.equals("exchangecurrency")) {
                                // optDouble gives NaN for a missing or non-numeric price, which
                                // skips the conversion. The NaN check also unboxes
                                // oldExchangeRate, so it must not be null.
                                double value = lineitemTemp.optDouble("List_Price");
                                if (!Double.isNaN(value) && !Double.isNaN(oldExchangeRate))
                                    if (fieldName.equalsIgnoreCase("List_Price")) {
                                        // Example: 50 at old rate 1.25 and new rate 1.5 gives 50 /
                                        // 1.25 × 1.5 = 60.
                                        value = value / oldExchangeRate * Double.parseDouble(exchangeRate);
                                        lineitemTemp.put(fieldName, FormUtil.printCurrency(String.valueOf(value), finalsymbol, Boolean.FALSE, FSM.instance, false));


                                    }

                                value = lineitemTemp.optDouble("Cost_Price");
                                if (!Double.isNaN(value) && !Double.isNaN(oldExchangeRate))
                                    if (fieldName.equalsIgnoreCase("Cost_Price")) {
                                        value = value / oldExchangeRate * Double.parseDouble(exchangeRate);
                                        lineitemTemp.put(fieldName, FormUtil.printCurrency(String.valueOf(value), finalsymbol, Boolean.FALSE, FSM.instance, false));


                                    }


                            }

                            if (customCalculatedFieldName.contains(fieldName)) {
                                // The formula is evaluated with references resolved from this line
                                // item and rounded to the decimal places of currencySymbol before
                                // printing.
                                String fsmFormula = lineItemField.getString("fsm_formula");
                                int precision = FormulaUtil.getDecimalPlaces(currencySymbol);
                                String value = String.valueOf(Formula.execute(fsmFormula, new ObjectParser() {
                                    @Override
                                    public String getValueFromString(String s) {
                                        String value = FormUtil.getFieldValue(s, lineitemTemp);
                                        return value;
                                    }

                                    @Override
                                    public Double[] getArray(String s) {
                                        return new Double[0];
                                    }
                                }, precision));
                                lineitemTemp.put(fieldName, FormUtil.printCurrency(value, finalsymbol, Boolean.FALSE, FSM.instance, false));
                            }
                            servicesArray.put(j, lineitemTemp);

                        }
                    }
                }
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        return servicesArray;

    }

    /**
     * Returns the contact's payment_terms_label and makes sure the Invoice___payment_terms field
     * can offer it. If no pick-list entry has that label (ignoring case), a new entry is appended
     * with the contact's payment_terms id as both payment_terms and id, which mutates
     * fsmFieldsPattern. Example: an absent label "Net 45" adds {"payment_terms": id, "id": id,
     * "payment_terms_label": "Net 45"}. No payment-terms field, or a customer without a contact
     * object, gives "". A field without pick_list_values returns the label and adds nothing.
     */
    public static String resolvePaymentTerms(JSONObject fsmFieldsPattern, JSONObject customer) {
        try {
            String paymentTermsLabel = DataFormatter.getStringField(customer.getJSONObject("contact"), "payment_terms_label", "");
            JSONObject layout = fsmFieldsPattern.getJSONObject("layout");
            JSONArray sections = layout.getJSONArray("sections");

            for (int i = 0; i < sections.length(); i++) {
                JSONObject section = (JSONObject) sections.get(i);
                JSONArray fields = section.getJSONArray("fields");
                for (int j = 0; j < fields.length(); j++) {
                    JSONObject field = fields.getJSONObject(j);
                    if (("Invoice___payment_terms").equalsIgnoreCase(field.getString("fsm_field_api_name"))) {
                        if (field.has("pick_list_values")) {
                            JSONArray pickListValues = field.getJSONArray("pick_list_values");
                            for (int k = 0; k < pickListValues.length(); k++) {
                                JSONObject valueObject = pickListValues.getJSONObject(k);
                                String label = valueObject.optString("payment_terms_label");
                                if (paymentTermsLabel.equalsIgnoreCase(label))
                                    return paymentTermsLabel;
                            }
                            JSONObject newField = new JSONObject();
                            String id = DataFormatter.getStringField(customer.getJSONObject("contact"), "payment_terms", "");
                            newField.put("payment_terms", id);
                            newField.put("id", id);
                            newField.put("payment_terms_label", paymentTermsLabel);
                            pickListValues.put(newField);
                            field.put("pick_list_values", pickListValues);
                        }
                        return paymentTermsLabel;
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return "";
    }


    /**
     * Adjusts the Place_of_Supply field in fieldsPattern in place, according to the stored
     * organisation version. For india it is hidden and made optional only when the customer's
     * GST_Treatment is Overseas. For uae and saudiarabia it is made non-editable through its
     * fsm_read_only object. In those two versions it is also hidden and made optional when the
     * customer's tax treatment is empty, non_gcc or out_of_scope. Other versions, or an empty
     * preference, change nothing, and only the first Place_of_Supply field is touched.
     */
    public static void hidePlaceOfSupply(JSONObject fieldsPattern, JSONObject customer) {
        try {
            String orgDetails = Pref.getString("zbooks_org_details", "");
            if (orgDetails != null && !orgDetails.isEmpty()) {
                String orgVersion = new JSONObject(orgDetails).getString("version");
                if (orgVersion.equalsIgnoreCase("india")) {
                    String gstTreatment = DataFormatter.getStringField(customer, "GST_Treatment", "");
                    if (gstTreatment.equalsIgnoreCase("Overseas")) {
                        JSONArray sections = fieldsPattern.getJSONObject("layout").getJSONArray("sections");
                        for (int i = 0; i < sections.length(); i++) {
                            JSONObject section = (JSONObject) sections.get(i);
                            JSONArray fields = section.getJSONArray("fields");
                            for (int j = 0; j < fields.length(); j++) {
                                JSONObject field = fields.getJSONObject(j);
                                String fieldName = field.getString("fsm_field_api_name").split("___")[1];
                                if ("Place_of_Supply".equalsIgnoreCase(fieldName)) {
                                    field.put("fsm_visible", false);
                                    field.put("required", false);
                                    return;
                                }
                            }
                        }
                    }

                } else if (!orgVersion.isEmpty() && (orgVersion.equalsIgnoreCase("uae") || orgVersion.equalsIgnoreCase("saudiarabia"))) {
                    //for ksa and uae
                    JSONArray sections = fieldsPattern.getJSONObject("layout").getJSONArray("sections");
                    for (int i = 0; i < sections.length(); i++) {
                        JSONObject section = (JSONObject) sections.get(i);
                        JSONArray fields = section.getJSONArray("fields");
                        for (int j = 0; j < fields.length(); j++) {
                            JSONObject field = fields.getJSONObject(j);
                            String fieldName = field.getString("fsm_field_api_name").split("___")[1];
                            if ("Place_of_Supply".equalsIgnoreCase(fieldName)) {
                                JSONObject readOnly = field.optJSONObject("fsm_read_only");
                                // A field without an fsm_read_only object is left entirely as it
                                // is, visibility included, yet the search still ends here.
                                if (readOnly != null) {
                                    readOnly.put("edit", false);
                                    String taxTreatmentLabel = FieldUtil.getTaxTreatmentFromRecord(customer, "Tax_Treatment");
                                    if (taxTreatmentLabel.isEmpty() || taxTreatmentLabel.equalsIgnoreCase("non_gcc") || taxTreatmentLabel.equalsIgnoreCase("out_of_scope")) {
                                        field.put("fsm_visible", false);
                                        field.put("required", false);
                                    }
                                }
                                return;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Parses lineItemFieldsPattern into a new object. It writes the chosen formula into the first
     * Total_Tax field only when the organisation is registered for tax or its version is global,
     * and both the sync data and the stored TAX FORMULA preference are non-empty. The parsed
     * pattern is returned whether or not it changed; null comes back only when the pattern string
     * cannot be parsed. Org details without is_registered_for_tax make getBoolean throw, and the
     * pattern is returned unchanged.
     */
    public static JSONObject updateTaxFormula(String syncDataLabel, String lineItemFieldsPattern, String subModule) {
        String fsmFormula = "";
        JSONObject lineItemPattern = null;
        try {
            lineItemPattern = new JSONObject(lineItemFieldsPattern);
            String orgDetails = Pref.getString("zbooks_org_details", "");
            if (orgDetails != null && !orgDetails.isEmpty()) {
                JSONObject orgObject = new JSONObject(orgDetails);
                boolean isRegisteredForTax = orgObject.getBoolean("is_registered_for_tax");
                String version = orgObject.getString("version");
                if (isRegisteredForTax || version.equalsIgnoreCase("global")) {
                    String storedPref = Pref.getString("TAX FORMULA", "");
                    if (syncDataLabel != null && !syncDataLabel.isEmpty() && storedPref != null && !storedPref.isEmpty()) {

                        JSONObject zbooksTaxFormula = new JSONObject(storedPref);
                        // Expressions must hold an object for subModule, and the sync data must
                        // carry is_discount_before_tax; if either is missing, the method throws
                        // before any write.
                        JSONObject expressions = zbooksTaxFormula.getJSONObject("Expressions").getJSONObject(subModule);
                        JSONObject taxRateSyncData = new JSONObject(syncDataLabel);

                        boolean isTaxBeforeDiscount = taxRateSyncData.getBoolean("is_discount_before_tax");
                        String tax_calculation_type;
                        // sales_tax_type "inclusive" (ignoring case) takes
                        // Line_Item_Total_Tax_Inclusive, and any other value takes the Exclusive
                        // one. If that expression is empty, the item_tax_* expression for the same
                        // type and for the discount order in is_discount_before_tax is used
                        // instead. Example: "exclusive" with an empty
                        // Line_Item_Total_Tax_Exclusive and is_discount_before_tax true picks
                        // item_tax_exclusive_discount_before_tax. Without sales_tax_type the
                        // formula stays "" and the Total_Tax formula is overwritten with "". A
                        // missing expression key throws before the write.
                        if (taxRateSyncData.has("sales_tax_type")) {
                            tax_calculation_type = taxRateSyncData.getString("sales_tax_type");
                            if (tax_calculation_type.equalsIgnoreCase("inclusive")) {
                                fsmFormula = expressions.getString("Line_Item_Total_Tax_Inclusive");
                            } else {
                                fsmFormula = expressions.getString("Line_Item_Total_Tax_Exclusive");
                            }
                            if (fsmFormula.isEmpty() && isTaxBeforeDiscount) {
                                if (tax_calculation_type.equalsIgnoreCase("inclusive")) {
                                    fsmFormula = expressions.getString("item_tax_inclusive_discount_before_tax");
                                } else {
                                    fsmFormula = expressions.getString("item_tax_exclusive_discount_before_tax");
                                }
                            } else if (fsmFormula.isEmpty()) {
                                if (tax_calculation_type.equalsIgnoreCase("inclusive")) {
                                    fsmFormula = expressions.getString("item_tax_inclusive_discount_after_tax");
                                } else {
                                    fsmFormula = expressions.getString("item_tax_exclusive_discount_after_tax");
                                }
                            }
                        }
                        JSONObject layoutobject = lineItemPattern.getJSONObject("layout");
                        JSONArray sections = layoutobject.getJSONArray("sections");
                        for (int i = 0; i < sections.length(); i++) {
                            JSONObject section = (JSONObject) sections.get(i);
                            JSONArray fields = section.getJSONArray("fields");
                            for (int j = 0; j < fields.length(); j++) {
                                JSONObject field = fields.getJSONObject(j);
                                String apiName = field.getString("fsm_field_api_name").split("___")[1];
                                if (apiName.equalsIgnoreCase(ServiceTasks.totalTax)) {
                                    field.put("fsm_formula", fsmFormula);
                                    return lineItemPattern;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return lineItemPattern;
    }//updateTaxFormula


    /**
     * Shallow copy: the new list holds the same Record objects, so an edit to an element shows in
     * both lists. Null or empty input gives a new empty list.
     */
    public static ArrayList<Record> copyList(ArrayList<Record> list) {

        ArrayList<Record> newList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            newList.addAll(list);
        }
        return newList;
    }

    /**
     * For the Service_Address and Billing_Address fields in the "<module> Meta_New" sync data,
     * adds a childFields entry to woRecord's address object when the metadata lists child_fields.
     * The entry is a snapshot parsed from the address's string form. So the object does not
     * contain itself, and later edits to one do not touch the other. Example: {"city":"X"} becomes
     * {"city":"X","childFields":{"city":"X"}}. Each field has its own try, so one bad entry does
     * not stop the rest. Addresses missing from woRecord are skipped.
     */
    public static void ensureAddressChildFields(String module, JSONObject woRecord) {
        try {
            String syncData = PermissionUtils.getSyncData(module + " Meta_New");
            if (!syncData.isEmpty()) {

                JSONObject jsonObject = new JSONObject(syncData);
                JSONArray fields = (JSONArray) jsonObject.get("fields");

                boolean serviceAddrFlagFound = false;
                boolean billingAddrFlagFound = false;
                String fieldName = "";

                for (int i = 0; i < fields.length(); i++) {
                    try {
                        JSONObject field = (JSONObject) fields.get(i);
                        fieldName = field.getString("api_name");

                        if ((!fieldName.equals("Service_Address") && !fieldName.equals("Billing_Address"))) {
                            continue;
                        }

                        // The flags are set before the record is checked, but the early break
                        // below is reached only after handling a field that the record actually
                        // holds.
                        if (fieldName.equals("Service_Address"))
                            serviceAddrFlagFound = true;
                        else
                            billingAddrFlagFound = true;


                        JSONObject addrFormJson = null;
                        if (woRecord.has(fieldName) && woRecord.optJSONObject(fieldName) != null) {
                            addrFormJson = woRecord.getJSONObject(fieldName);
                        } else {
                            continue;
                        }

                        if (field.has("child_fields") && field.getJSONArray("child_fields").length() > 0) {
                            JSONObject addrJson = new JSONObject(addrFormJson.toString());
                            addrFormJson.put("childFields", addrJson);
                        }

                        woRecord.put(fieldName, addrFormJson);

                        if (serviceAddrFlagFound && billingAddrFlagFound)
                            break;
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
     * Returns a new object. Each nested object that has an id is replaced by that id as a string,
     * nested objects without an id are copied through their string form, and every other value,
     * arrays included, is carried over by reference. Example:
     * {"Owner":{"id":"9","name":"A"},"Qty":2} becomes {"Owner":"9","Qty":2}. A null or empty input
     * gives an empty object, and a key whose value fails to read is logged and left out.
     */
    public static JSONObject flattenRecordIds(JSONObject jsonObject) {
        JSONObject flatF = new JSONObject();
        if (jsonObject != null) {
            try {
                if (jsonObject.length() > 0) {
                    Iterator<String> keysItr = jsonObject.keys();
                    while (keysItr.hasNext()) {
                        try {
                            String key = keysItr.next();
                            Object value_obj = jsonObject.get(key);
                            if (value_obj instanceof JSONObject) {
                                JSONObject value_obj1 = new JSONObject(value_obj.toString());
                                if (value_obj1.has("id")) {
                                    String value = value_obj1.getString("id");
                                    flatF.put(key, value);
                                } else
                                    flatF.put(key, value_obj1);
                            } else
                                flatF.put(key, jsonObject.get(key));
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                        }
                    }
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
        return flatF;
    }

    /**
     * Removes the first element whose id string equals data0's id, and returns the same mutated
     * array. The index is found first and removed after the loop. So an element without an id
     * throws before anything is removed, and the array comes back unchanged. No match, a null or
     * empty array, or a null data0 also leave it as it was.
     */
    public static JSONArray removeLineItem(JSONArray array, JSONObject data0) {
        try {
            if (array != null && array.length() > 0 && data0 != null) {
                int recId = -1;

                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    String id = jsonObject.getString("id");
                    if (id.equals(data0.getString("id"))) {
                        recId = i;
                        break;
                    }
                }

                if (recId != -1) {
                    array.remove(recId);
                }

            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return array;

    }

    /**
     * Uses the same lookup as removeLineItem, but first calls DataFormatter.decrementSequenceAfter
     * with the found index while that index still holds the item being removed, and only then
     * removes it. Example: for the item at index 1 of three, the helper runs against the full
     * array before index 2 shifts down. A null data0 throws inside the loop and leaves the array
     * unchanged.
     */
    public static JSONArray removeLineItemAt(JSONArray array, JSONObject data0, String module) {
        try {

            if (array != null && array.length() > 0) {
                int recId = -1;

                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    String id = jsonObject.getString("id");
                    if (id.equals(data0.getString("id"))) {
                        recId = i;
                        break;
                    }
                }

                if (recId != -1) {

                    DataFormatter.decrementSequenceAfter(array, recId);
                    array.remove(recId);
                }

            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return array;

    }

    /**
     * Replaces every element whose id string equals currentRecord's id with currentRecord itself.
     * The loop does not stop at the first match, so duplicates all become the same object. An
     * element without an id throws and stops further replacements, keeping any made before it.
     * Returns the same array.
     */
    public static JSONArray replaceRecordById(JSONObject currentRecord, JSONArray array) {

        try {
            if (array != null && array.length() > 0) {

                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    String id = jsonObject.getString("id");
                    if (id.equals(currentRecord.getString("id"))) {
                        array.put(i, currentRecord);
                    }
                }
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return array;
    }

    /**
     * Sets fsm_read_only[method] to true on each field whose short name is in fieldNames; for
     * example, method "edit" sets fsm_read_only.edit. The list is consumed: each matched name is
     * removed from the caller's fieldNames, even when the field has no fsm_read_only and nothing
     * is set. The walk ends as soon as the list is empty, so afterwards the list holds only names
     * never found. Returns the same pattern object.
     */
    public static JSONObject setFieldsReadOnly(JSONObject fieldsPattern, ArrayList<String> fieldNames, String method) {

        try {

            JSONArray sections = fieldsPattern.getJSONObject("layout").getJSONArray("sections");

            for (int i = 0; i < sections.length(); i++) {
                JSONArray fields = ((JSONObject) sections.get(i)).getJSONArray("fields");

                for (int j = 0; j < fields.length(); j++) {
                    JSONObject fsmField = fields.getJSONObject(j);
                    String fsmApiName = fsmField.getString("fsm_field_api_name");
                    String fieldNameRec = fsmApiName.split("___")[1];

                    if (fieldNames.contains(fieldNameRec)) {
                        JSONObject fsmReadonly = fsmField.optJSONObject("fsm_read_only");
                        if (fsmReadonly != null) {
                            fsmReadonly.put(method, true);
                        }
                        fieldNames.remove(fieldNameRec);
                    }
                    if (fieldNames.size() == 0) {
                        return fieldsPattern;
                    }

                }
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return fieldsPattern;
    }


    /**
     * Sets create and edit to true on the fsm_read_only object of the first field whose api name
     * ends with "___" plus the service line item field name, then returns. A matching field
     * without fsm_read_only stops the search with nothing changed. Returns the same pattern
     * object.
     */
    public static JSONObject markServiceLineItemEditable(JSONObject fieldsPattern) {

        try {

            JSONArray sections = fieldsPattern.getJSONObject("layout").getJSONArray("sections");

            for (int i = 0; i < sections.length(); i++) {
                JSONObject section = sections.getJSONObject(i);
                JSONArray fields = section.getJSONArray("fields");

                for (int j = 0; j < fields.length(); j++) {
                    JSONObject fsmField = fields.getJSONObject(j);
                    if (fsmField.optString("fsm_field_api_name").endsWith("___" + ServiceTasks.serviceLineItem)) {
                        JSONObject fsmReadonly = fsmField.optJSONObject("fsm_read_only");
                        if (fsmReadonly != null) {
                            fsmReadonly.put("create", true);
                            fsmReadonly.put("edit", true);
                        }
                        return fieldsPattern;
                    }
                }
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return fieldsPattern;
    }

    /**
     * Returns SecureRandom.nextInt(10999991) plus 10, so results run from 10 to 11000000
     * inclusive. 0 is returned only when creating the generator or drawing from it throws. Each
     * call creates a new generator.
     */
    public static int generateRandomId() {
        int randomInt = 0;
        try {
            SecureRandom random = new SecureRandom();
            randomInt = random.nextInt(10999991);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return 0;
        }
        return randomInt + 10;
    }


    /**
     * Returns the sync-tax entry's label. When that is empty it returns the name of the entry's
     * Service object, falling back to Name. A missing Service object throws and "" is returned.
     */
    public static String getItemLabel(JSONObject syncTax) {
        String label = "";
        try {
            label = DataFormatter.getStringField(syncTax, "label", "");
            if (label.isEmpty()) {
                JSONObject item = syncTax.getJSONObject("Service");
                label = DataFormatter.getStringField(item, "name", DataFormatter.getStringField(item, "Name", ""));
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return label;
    }


    /**
     * Reads the JSON array stored under tax_treatments_from_invoice in the private appPreference
     * SharedPreferences file, and maps each entry's label to its value in insertion order. A
     * repeated label keeps its first position but takes the later value. An empty preference gives
     * an empty map. A malformed entry stops reading, and the entries read before it are returned.
     */
    public static LinkedHashMap<String, String> getTaxTreatmentsFromPrefs(Context context) {


        LinkedHashMap<String, String> taxTreatments = new LinkedHashMap<>();
        SharedPreferences defaultPreference;

        try {
            defaultPreference = context.getSharedPreferences("appPreference", Context.MODE_PRIVATE);
            String strTaxTreatments = defaultPreference.getString("tax_treatments_from_invoice", "");

            if (!strTaxTreatments.isEmpty()) {


                JSONArray objects = new JSONArray(strTaxTreatments);


                for (int count = 0; count < objects.length(); count++) {
                    JSONObject item = objects.getJSONObject(count);
                    taxTreatments.put(item.getString("label"), item.getString("value"));
                }

            }

        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }

        return taxTreatments;
    }

    /**
     * Returns the stored tax treatments minus those that do not fit the customer's treatment,
     * removing them by value. vat_registered and vat_not_registered customers, plain or dz_
     * prefixed, lose the gcc options. gcc customers lose the plain vat options, and in uae the dz
     * options too. non_gcc and out_of_scope customers lose vat_registered and both gcc options,
     * plus the dz options in uae. Example: "gcc_vat_registered" with "uae" removes four values.
     * Other treatments remove nothing. customerTaxTreatment must not be null, because switching on
     * null throws.
     */
    public static LinkedHashMap<String, String> filterTaxTreatments(String customerTaxTreatment, String countryCode, Context context) {

        LinkedHashMap<String, String> taxTreatments = getTaxTreatmentsFromPrefs(context);

        ArrayList<String> treatmentsToRemove = new ArrayList<>();


        switch (customerTaxTreatment) {
            case "dz_vat_registered":
            case "dz_vat_not_registered":
            case "vat_registered":
            case "vat_not_registered":

                treatmentsToRemove.add("gcc_vat_registered");
                treatmentsToRemove.add("gcc_vat_not_registered");

                break;

            case "gcc_vat_registered":
            case "gcc_vat_not_registered":

                treatmentsToRemove.add("vat_registered");
                treatmentsToRemove.add("vat_not_registered");

                // countryCode is compared exactly, so "UAE" in upper case does not remove the dz
                // options, and a null code throws here.
                if (countryCode.equals("uae")) {
                    treatmentsToRemove.add("dz_vat_registered");
                    treatmentsToRemove.add("dz_vat_not_registered");
                }
                break;

            case "non_gcc":
            case "out_of_scope":

                treatmentsToRemove.add("vat_registered");
                treatmentsToRemove.add("gcc_vat_registered");
                treatmentsToRemove.add("gcc_vat_not_registered");

                if (countryCode.equals("uae")) {
                    treatmentsToRemove.add("dz_vat_registered");
                    treatmentsToRemove.add("dz_vat_not_registered");
                }

                break;

        }

        removeTaxTreatments(taxTreatments, treatmentsToRemove);

        return taxTreatments;

    }

    /* Removes the tax treatments whose value is in valuesToBeRemoved */

    public static void removeTaxTreatments(LinkedHashMap<String, String> taxTreatments, ArrayList<String> valuesToBeRemoved) {

        // Removal goes through the iterator, so entries can be deleted during the walk without a
        // ConcurrentModificationException. Matching is on the map's values, not on its label keys.
        Iterator<Map.Entry<String, String>> iterator = taxTreatments.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (valuesToBeRemoved.contains(entry.getValue())) {
                iterator.remove();

            }
        }

    }


    /**
     * Looks up the label for a treatment value, in the gst_treatments sync data when
     * isGstTaxTreatment is true and in tax_treatments otherwise. Matching ignores case and takes
     * the first hit. For a UK organisation with no sync data at all,
     * FormUtil.getTreatmentLabelByKey supplies the label instead. No match gives "", and so does a
     * null isGstTaxTreatment, whose unboxing throws.
     */
    public static String getTaxTreatmentLabel(Boolean isGstTaxTreatment, String value) {


        String treatmentLabel = "";
        try {


            String syncDataLabel = "";
            if (isGstTaxTreatment) {

                syncDataLabel = PermissionUtils.getSyncData("gst_treatments");
            } else {
                syncDataLabel = PermissionUtils.getSyncData("tax_treatments");
            }

            if (!syncDataLabel.isEmpty()) {

                JSONArray jsonArray = new JSONArray(syncDataLabel);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject.getString("value").equalsIgnoreCase(value)) {
                        treatmentLabel = jsonObject.getString("label");
                        break;
                    }
                }
            }
            if (getOrgVersion().equalsIgnoreCase("uk") && syncDataLabel.isEmpty()) {

                treatmentLabel = FormUtil.getTreatmentLabelByKey(value);


            }


        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }


        return treatmentLabel;
    }


    public static boolean isGlobalOrg() {
        // The other half of the pair that updateTaxFormula checks beside version "global": the
        // org is registered for tax. False when org details are unset or lack the flag.
        try {
            String orgDetails = Pref.getString("zbooks_org_details", "");
            if (orgDetails != null && !orgDetails.isEmpty()) {
                return new JSONObject(orgDetails).optBoolean("is_registered_for_tax");
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return false;
    }

    /**
     * Returns the version string from the stored org details, exactly as stored. An unset
     * preference, malformed JSON or a missing version gives "", which matches none of the version
     * comparisons in this class.
     */
    public static String getOrgVersion() {
        try {
            String orgDetails = Pref.getString("zbooks_org_details", "");
            if (orgDetails != null && !orgDetails.isEmpty()) {
                JSONObject orgObject = new JSONObject(orgDetails);
                return orgObject.getString("version");
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return "";
    }

    /**
     * Writes Canada-style tax onto lineItemData, taking the first source that applies: a contact
     * tax exemption found in taxExemptions; then the service's tax rule (an exemption from its
     * address entry, otherwise applyContactTax); then the contact's tax id through
     * applyContactTax; then the default rule's entry for the address; and finally
     * applyCanadaDefaultTax. Country and province come from updatedTax, falling back to
     * booksAddress. Each branch returns after it writes or delegates, so only one source is
     * applied.
     */
    public static void applyCanadaTax(JSONObject lineItemData, JSONObject booksAddress, JSONObject updatedTax,
                                      JSONObject service, ArrayList<Tax> taxes, JSONArray taxExemptions,
                                      ArrayList<TaxRule> taxRules, TaxRule defaultTaxRule) {
        try {
            // Service_Country is read only when Country is absent. taxCountry stays "All
            // Countries" unless the country came from the fallback or equals Canada, so a contact
            // country such as "USA" is looked up under "All Countries". Example: an empty Country
            // with address country "Canada" gives "Canada", and with no address both become "All
            // Countries".
            String country = updatedTax.optString(!updatedTax.has("Country") ? "Service_Country" : "Country", "");
            String taxCountry = "All Countries";
            if (FormUtil.isStringNullOrEmpty(country)) {
                if (booksAddress != null) {
                    country = booksAddress.optString("country", "");
                } else {
                    country = "All Countries";
                }
                taxCountry = country;
            } else if (country.equalsIgnoreCase("canada")) {
                taxCountry = country;
            }
            String province;
            if (updatedTax.has("State")) {
                province = updatedTax.optString("State");
            } else {
                province = updatedTax.optString("Service_State", "");
            }
            if (FormUtil.isStringNullOrEmpty(province)) {
                if (booksAddress != null) {
                    province = booksAddress.optString("state", "");
                } else {
                    province = "";
                }
            }
            String contactTaxId = FieldUtil.getTaxFieldFromRecord(updatedTax, "Tax_Id");
            String contactExemptionId = FieldUtil.getTaxFieldFromRecord(updatedTax, "Tax_Exemption_Id");
            String serviceTaxRuleId = FieldUtil.getTaxFieldFromRecord(service, "Tax_Rule_Id");
            // An exemption match writes taxable true with no tax id, percentage "0", and the
            // exemption id and code. An exemption id not found in the list falls through to the
            // rule checks.
            if (!FormUtil.isStringNullOrEmpty(contactExemptionId)) {
                for (int i = 0; i < taxExemptions.length(); i++) {
                    JSONObject exemption = taxExemptions.optJSONObject(i);
                    if (exemption != null && exemption.optString("tax_exemption_id").equalsIgnoreCase(contactExemptionId)) {
                        FieldUtil.setTaxData(lineItemData, Boolean.TRUE, "", "", "0",
                                exemption.optString("tax_exemption_id"), exemption.optString("tax_exemption_code"));
                        return;
                    }
                }
            }
            // With a service rule id set and a rule list, this block always returns. An exemption
            // from a matching rule's address entry wins; otherwise applyContactTax decides, even
            // if no rule has that id.
            if (!FormUtil.isStringNullOrEmpty(serviceTaxRuleId) && taxRules != null) {
                for (TaxRule taxRule : taxRules) {
                    if (taxRule.getRuleId().equalsIgnoreCase(serviceTaxRuleId)) {
                        JSONObject taxData = FieldsForm.getCanadaTaxByAddress(taxRule.getTaxRules(), taxCountry, province);
                        // Only an exemption in the rule's address entry is taken here. A plain tax
                        // entry falls through to applyContactTax, which may reach the same rule
                        // again through applyCanadaTaxByRule.
                        if (taxData != null && !taxData.optString("tax_exemption_id", "").isEmpty()) {
                            String taxExemption = taxData.optString("tax_exemption_id");
                            String taxExemptionCode = taxData.optString("tax_exemption_code");
                            FieldUtil.setTaxData(lineItemData, Boolean.TRUE, "", "", "0", taxExemption, taxExemptionCode);
                            return;
                        }
                    }
                }
                applyContactTax(taxes, taxRules, lineItemData, taxCountry, province, contactTaxId, serviceTaxRuleId, defaultTaxRule);
                return;
            }
            if (!FormUtil.isStringNullOrEmpty(contactTaxId)) {
                applyContactTax(taxes, taxRules, lineItemData, taxCountry, province, contactTaxId, serviceTaxRuleId, defaultTaxRule);
                return;
            }
            // When a default rule is given, the method ends here even if the address has no entry
            // in it, leaving lineItemData untouched.
            if (defaultTaxRule != null) {
                JSONObject taxData = FieldsForm.getCanadaTaxByAddress(defaultTaxRule.getTaxRules(), taxCountry, province);
                if (taxData != null) {
                    FieldUtil.setTaxData(lineItemData, Boolean.TRUE, taxData.optString("tax_id"),
                            taxData.optString("tax_name"),
                            taxData.optString("tax_percentage_formatted", "0"),
                            taxData.optString("tax_exemption_id", ""),
                            taxData.optString("tax_exemption_code", ""));
                }
                return;
            }
            // Reached only when defaultTaxRule is null; applyCanadaDefaultTax then looks for a
            // rule flagged default in taxRules.
            applyCanadaDefaultTax(taxRules, lineItemData, taxCountry, province, defaultTaxRule);
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    /**
     * Writes tax data onto serviceVPartsObject according to the organisation version. Versions not
     * listed, including an empty one, write nothing. contact must be non-null, and its Taxable
     * flag drives several branches. Most branches fall back to the service's own Tax object when
     * the contact does not settle the tax.
     */
    public static void applyTaxByCountry(JSONObject formPrefilledObject, JSONObject serviceVPartsObject, JSONObject contact, JSONObject service, ArrayList<Tax> taxList) {

        try {
            String version = getOrgVersion();
            boolean Taxable = contact.optBoolean("Taxable");

            switch (version) {
                case "global":
                case "belgium":
                case "spain": {

                    // global, belgium, spain: a non-empty taxable contact supplies its own tax.
                    // Otherwise a service tax that is not taxable and has no id (or the literal
                    // "null") is written as non-taxable and blank. Any other service tax with an
                    // id is copied, taking the percentage from taxList when the service has none.
                    // Example: service Tax_Id "T7" with no percentage, and taxList holding T7 at
                    // "12", writes "12". With no service Tax object, nothing is written.
                    if (contact.length() > 0 && Taxable) {

                        FieldUtil.setTaxData(serviceVPartsObject, Boolean.TRUE, contact.optString("Tax_Id"), contact.optString("Tax_Name"), contact.optString("Tax_Percentage"), "", "");

                    } else if (service != null && service.optJSONObject("Tax") != null) {

                        JSONObject serviceTax = service.getJSONObject("Tax");

                        if (!serviceTax.optBoolean("Taxable") && (serviceTax.optString("Tax_Id").isEmpty() || "null".equalsIgnoreCase(serviceTax.optString("Tax_Id")))) {


                            FieldUtil.setTaxData(serviceVPartsObject, Boolean.FALSE, "", "", "", "", "");

                        } else {
                            String taxId = FieldUtil.getTaxFieldFromRecord(serviceTax, "Tax_Id");
                            if (taxId != null && !taxId.isEmpty()) {
                                String taxName = FieldUtil.getTaxFieldFromRecord(serviceTax, "Tax_Name");
                                String taxPercentage = FieldUtil.getTaxFieldFromRecord(serviceTax, "Tax_Percentage");
                                if (taxPercentage.isEmpty()) {

                                    // There is no break, so if taxList repeats an id, the last
                                    // matching entry's percentage is kept.
                                    for (Tax tax : taxList) {

                                        if (tax.getId().equalsIgnoreCase(taxId)) {
                                            taxPercentage = tax.getTaxPercentage();
                                        }
                                    }
                                }
                                FieldUtil.setTaxData(serviceVPartsObject, Boolean.TRUE, taxId, taxName, taxPercentage, "", "");
                            } else {
                                FieldUtil.setTaxData(serviceVPartsObject, Boolean.FALSE, "", "", "", "", "");
                            }

                        }

                    }
                    break;
                }

                case "canada":
                case "us":
                case "australia": {

                    // canada, us, australia: a non-empty contact that is not taxable wins, with
                    // non-taxable at "0". Otherwise a non-taxable service writes its exemption id
                    // and code when it has one, and nothing when it does not. A taxable service
                    // takes the contact's Tax_Id, Tax_Name and Tax_Percentage rather than its own.
                    if (contact.length() > 0 && !Taxable) {
                        FieldUtil.setTaxData(serviceVPartsObject, Boolean.FALSE, "", "", "0", "", "");
                    } else if (service != null && service.optJSONObject("Tax") != null) {
                        JSONObject serviceTax = service.getJSONObject("Tax");
                        if (!serviceTax.optBoolean("Taxable")) {
                            String exemptionId = FieldUtil.getTaxFieldFromRecord(serviceTax, "Tax_Exemption_Id");
                            if (exemptionId != null && !exemptionId.isEmpty()) {
                                String exemptionCode = FieldUtil.getTaxFieldFromRecord(serviceTax, "Tax_Exemption_Code");
                                FieldUtil.setTaxData(serviceVPartsObject, Boolean.FALSE, "", "", "0", exemptionId, exemptionCode);
                            }
                        } else {
                            FieldUtil.setTaxData(serviceVPartsObject, Boolean.TRUE, contact.optString("Tax_Id"), contact.optString("Tax_Name"), contact.optString("Tax_Percentage"), "", "");
                        }
                    }
                    break;
                }

                case "uk": {
                    // uk: VAT_Treatment non_eu, eu_vat_registered or eu_vat_not_registered writes
                    // taxable with no id at "0". Any other treatment copies the service's tax id,
                    // name and percentage when the service has a tax id; otherwise nothing is
                    // written.
                    String taxTreatment = contact.optString("VAT_Treatment");

                    if (taxTreatment.equalsIgnoreCase("non_eu") || taxTreatment.equalsIgnoreCase("eu_vat_registered") || taxTreatment.equalsIgnoreCase("eu_vat_not_registered")) {
                        FieldUtil.setTaxData(serviceVPartsObject, Boolean.TRUE, "", "", "0", "", "");

                    } else if (service != null && service.optJSONObject("Tax") != null) {

                        JSONObject serviceTax = service.getJSONObject("Tax");
                        String taxId = FieldUtil.getTaxFieldFromRecord(serviceTax, "Tax_Id");
                        if (taxId != null && !taxId.isEmpty()) {
                            String taxName = FieldUtil.getTaxFieldFromRecord(serviceTax, "Tax_Name");
                            String taxPercentage = FieldUtil.getTaxFieldFromRecord(serviceTax, "Tax_Percentage");
                            FieldUtil.setTaxData(serviceVPartsObject, Boolean.TRUE, taxId, taxName, taxPercentage, "", "");
                        }

                    }
                    break;
                }


                case "india": {

                    // india, checked in order: Overseas or SEZ GST treatments get the tax named
                    // IGST0 from taxList at "0". A non-taxable service writes its exemption when
                    // it has one. A non-empty non-taxable contact writes non-taxable. Otherwise
                    // the place of supply chooses between the service's intra-state and
                    // inter-state rate ids.
                    String orgTaxTreatment = contact.optString("GST_Treatment");

                    if (orgTaxTreatment.equalsIgnoreCase("Overseas") || orgTaxTreatment.equalsIgnoreCase("business_sez") || orgTaxTreatment.equalsIgnoreCase("sez_developer")) {
                        FieldUtil.setTaxData(serviceVPartsObject, Boolean.TRUE, Tax.getTaxIdByName(taxList, "IGST0"), "IGST0", "0", "", "");
                    } else if (service != null && service.optJSONObject("Tax") != null && !service.getJSONObject("Tax").optBoolean("Taxable")) {
                        JSONObject serviceTax = service.getJSONObject("Tax");
                        String exemptionId = FieldUtil.getTaxFieldFromRecord(serviceTax, "Tax_Exemption_Id");
                        if (exemptionId != null && !exemptionId.isEmpty()) {
                            String exemptionCode = FieldUtil.getTaxFieldFromRecord(serviceTax, "Tax_Exemption_Code");
                            FieldUtil.setTaxData(serviceVPartsObject, Boolean.FALSE, "", "", "0", exemptionId, exemptionCode);
                        }
                    } else if (contact.length() > 0 && !Taxable)
                        FieldUtil.setTaxData(serviceVPartsObject, Boolean.FALSE, "", "",
                                "0", "", "");
                    else {
                        String placeOfSupply = formPrefilledObject.optString("Place_of_Supply");
                        // checkPlaceOfSupply returns a Boolean: true selects Intra_State_Tax_Rate,
                        // false selects Inter_State_Tax_Rate, and null leaves the line item
                        // untouched. The chosen rate id's name and percentage are looked up in
                        // taxList, and an empty rate id writes nothing.
                        Boolean isPlaceofSupplyOrgState = FormUtil.checkPlaceOfSupply(FSM.instance, placeOfSupply);
                        if (isPlaceofSupplyOrgState != null) {
                            String taxRateId = "";

                            if (isPlaceofSupplyOrgState) {
                                // you calculate intrastate rate id
                                taxRateId = FieldUtil.getTaxFieldFromRecord(service, "Intra_State_Tax_Rate");
                            } else {
                                // you calculate interstate rate id
                                taxRateId = FieldUtil.getTaxFieldFromRecord(service, "Inter_State_Tax_Rate");
                            }
                            // if the rate id is present
                            if (taxRateId != null && !taxRateId.isEmpty()) {
                                String taxName = Tax.getTaxNameById(taxList, taxRateId);
                                String taxPercentage = Tax.getTaxPercentageById(taxList, taxRateId);

                                FieldUtil.setTaxData(serviceVPartsObject, Boolean.TRUE, taxRateId, taxName, taxPercentage, "", "");
                            }
                        }
                    }
                    break;
                }
                case "uae": {

                    // uae, checked in order: out_of_scope writes non-taxable at "0" and clears
                    // Tax_Treatment_Code in the Tax data. non_gcc takes the zero tax when taxList
                    // has one. gcc treatments depend on the place of supply. Any other treatment
                    // uses the service tax, then the default tax, then the standard tax found by
                    // "5". A non_gcc contact with no zero tax in the list falls through to that
                    // last branch.
                    String taxTreatment = contact.optString("Tax_Treatment");
                    Tax zeroTaxObj = FormUtil.getZeroTax(taxList);
                    if (taxTreatment.equalsIgnoreCase("out_of_scope")) {
                        FieldUtil.setTaxData(serviceVPartsObject, Boolean.FALSE, "", "", "0", "", "");
                        JSONObject taxData = FieldUtil.getTaxDataFromRecord(serviceVPartsObject);
                        // setTaxData runs first, so getTaxDataFromRecord reads the Tax data just
                        // written; Tax_Treatment_Code is then blanked and the object is stored
                        // back under Tax.
                        taxData.put("Tax_Treatment_Code", "");
                        serviceVPartsObject.put("Tax", taxData);

                    } else if (taxTreatment.equalsIgnoreCase("non_gcc") && zeroTaxObj != null) {

                        FieldUtil.setTaxData(serviceVPartsObject, Boolean.TRUE, zeroTaxObj.getId(), zeroTaxObj.getTaxName(), "0", "", "");

                    } else if (taxTreatment.equalsIgnoreCase("gcc_vat_registered") || taxTreatment.equalsIgnoreCase("gcc_vat_not_registered")) {
                        String placeOfSupply = formPrefilledObject.optString("Place_of_Supply");
                        // A place of supply found among the emirate values takes the service's
                        // tax, or the zero tax when the service has no tax id. Any other place, or
                        // an empty one, takes the zero tax. service must carry a Tax object here;
                        // otherwise getJSONObject throws and nothing is written.
                        if (!placeOfSupply.isEmpty()) {
                            if (FormUtil.getEmirateCountriesList(FSM.instance).containsValue(placeOfSupply)) {//Same Emirate, Intrastate
                                JSONObject serviceTaxData = service.getJSONObject("Tax");//Service Default TaxData
                                String taxId = FieldUtil.getTaxFieldFromRecord(serviceTaxData, "Tax_Id");
                                if (taxId != null && !taxId.isEmpty()) {
                                    String taxName = FieldUtil.getTaxFieldFromRecord(serviceTaxData, "Tax_Name");
                                    String taxPercentage = Tax.getTaxPercentageById(taxList, taxId);
                                    FieldUtil.setTaxData(serviceVPartsObject, Boolean.TRUE, taxId, taxName, taxPercentage, "", "");
                                } else {
                                    if (zeroTaxObj != null) {
                                        FieldUtil.setTaxData(serviceVPartsObject, Boolean.TRUE, zeroTaxObj.getId(), zeroTaxObj.getTaxName(), "0", "", "");
                                    }
                                }
                            } else { //Diff Emirate, Interstate : Zero Rated
                                if (zeroTaxObj != null) {
                                    FieldUtil.setTaxData(serviceVPartsObject, Boolean.TRUE, zeroTaxObj.getId(), zeroTaxObj.getTaxName(), "0", "", "");
                                }
                            }
                        } else {//No PlaceOfSupply selected : Zero Rated
                            if (zeroTaxObj != null) {
                                FieldUtil.setTaxData(serviceVPartsObject, Boolean.TRUE, zeroTaxObj.getId(), zeroTaxObj.getTaxName(), "0", "", "");
                            }
                        }
                    } else if (service != null && service.optJSONObject("Tax") != null) {
                        JSONObject serviceTax = service.getJSONObject("Tax");
                        String taxId = FieldUtil.getTaxFieldFromRecord(serviceTax, "Tax_Id");

                        if (taxId != null && !taxId.isEmpty()) {
                            String taxName = FieldUtil.getTaxFieldFromRecord(serviceTax, "Tax_Name");
                            String taxPercentage = Tax.getTaxPercentageById(taxList, taxId);
                            FieldUtil.setTaxData(serviceVPartsObject, Boolean.TRUE, taxId, taxName, taxPercentage, "", "");
                        } else {
                            Tax defaultTax = Tax.getDefaultTax(taxList);
                            if (defaultTax != null) {
                                //default tax
                                FieldUtil.setTaxData(serviceVPartsObject, Boolean.TRUE, defaultTax.getId(), defaultTax.getTaxName(), defaultTax.getTaxPercentage(), "", "");
                            } else {//no such tax present get default tax percent
                                Tax defaultTaxpercent = FormUtil.getStandardTax(taxList, "5");
                                if (defaultTaxpercent != null)
                                    FieldUtil.setTaxData(serviceVPartsObject, Boolean.TRUE, defaultTaxpercent.getId(), defaultTaxpercent.getTaxName(), defaultTaxpercent.getTaxPercentage(), "", "");
                            }
                        }
                    }

                    break;
                }
                case "saudiarabia": {

                    // saudiarabia follows the uae branches with two differences. Only the place of
                    // supply "SA" takes the service's tax, and the last-resort standard tax is
                    // found by "15". As in uae, a gcc contact needs a service with a Tax object.
                    String taxTreatment = contact.optString("Tax_Treatment");
                    Tax zeroTaxObj = FormUtil.getZeroTax(taxList);
                    if (taxTreatment.equalsIgnoreCase("out_of_scope")) {
                        FieldUtil.setTaxData(serviceVPartsObject, Boolean.FALSE, "", "", "0", "", "");
                        JSONObject taxData = FieldUtil.getTaxDataFromRecord(serviceVPartsObject);
                        taxData.put("Tax_Treatment_Code", "");
                        serviceVPartsObject.put("Tax", taxData);

                    } else if (taxTreatment.equalsIgnoreCase("non_gcc") && zeroTaxObj != null) {

                        FieldUtil.setTaxData(serviceVPartsObject, Boolean.TRUE, zeroTaxObj.getId(), zeroTaxObj.getTaxName(), "0", "", "");

                    } else if (taxTreatment.equalsIgnoreCase("gcc_vat_registered") || taxTreatment.equalsIgnoreCase("gcc_vat_not_registered")) {

                        String placeOfSupply = formPrefilledObject.optString("Place_of_Supply");

                        if (placeOfSupply.equalsIgnoreCase("SA")) {//Supply within Saudi Arabia
                            JSONObject serviceTaxData = service.getJSONObject("Tax");//Service Default TaxData
                            String taxId = FieldUtil.getTaxFieldFromRecord(serviceTaxData, "Tax_Id");
                            if (taxId != null && !taxId.isEmpty()) {
                                String taxName = FieldUtil.getTaxFieldFromRecord(serviceTaxData, "Tax_Name");
                                String taxPercentage = Tax.getTaxPercentageById(taxList, taxId);
                                FieldUtil.setTaxData(serviceVPartsObject, Boolean.TRUE, taxId, taxName, taxPercentage, "", "");
                            } else {
                                if (zeroTaxObj != null) {
                                    FieldUtil.setTaxData(serviceVPartsObject, Boolean.TRUE, zeroTaxObj.getId(), zeroTaxObj.getTaxName(), "0", "", "");
                                }
                            }
                        } else { //Supply outside Saudi Arabia : Zero Rated
                            if (zeroTaxObj != null) {
                                FieldUtil.setTaxData(serviceVPartsObject, Boolean.TRUE, zeroTaxObj.getId(), zeroTaxObj.getTaxName(), "0", "", "");
                            }
                        }


                    } else if (service != null && service.optJSONObject("Tax") != null) {
                        JSONObject serviceTax = service.getJSONObject("Tax");
                        String taxId = FieldUtil.getTaxFieldFromRecord(serviceTax, "Tax_Id");

                        if (taxId != null && !taxId.isEmpty()) {
                            String taxName = FieldUtil.getTaxFieldFromRecord(serviceTax, "Tax_Name");
                            String taxPercentage = Tax.getTaxPercentageById(taxList, taxId);
                            FieldUtil.setTaxData(serviceVPartsObject, Boolean.TRUE, taxId, taxName, taxPercentage, "", "");
                        } else {
                            Tax defaultTax = Tax.getDefaultTax(taxList);
                            if (defaultTax != null) {
                                //default tax
                                FieldUtil.setTaxData(serviceVPartsObject, Boolean.TRUE, defaultTax.getId(), defaultTax.getTaxName(), defaultTax.getTaxPercentage(), "", "");
                            } else {//no such tax present get default tax percent
                                Tax defaultTaxpercent = FormUtil.getStandardTax(taxList, "15");
                                if (defaultTaxpercent != null)
                                    FieldUtil.setTaxData(serviceVPartsObject, Boolean.TRUE, defaultTaxpercent.getId(), defaultTaxpercent.getTaxName(), defaultTaxpercent.getTaxPercentage(), "", "");
                            }
                        }
                    }


                    break;
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Applies the default tax rule's entry for the place of supply, then falls back to its "EU"
     * entry and then to its empty-country entry. Each step runs only if the previous one wrote
     * nothing. An empty placeOfSupply skips the first step. With no default rule, nothing is
     * written. placeOfSupply must not be null.
     */
    public static void applyTaxRuleForPos(String placeOfSupply,
                                          ArrayList<TaxRule> taxRules,
                                          JSONObject serviceVPartsObject) {


        TaxRule defTaxRule = FormUtil.getDefaultTaxRule(taxRules);
        if (defTaxRule != null) {//any default vat moss tax is available

            boolean isDone = false;
            if (!placeOfSupply.isEmpty()) {
                //default rule
                isDone = applyTaxRuleForCountry(defTaxRule, placeOfSupply, serviceVPartsObject);
            }
            if (!isDone) {
                isDone = applyTaxRuleForCountry(defTaxRule, "EU", serviceVPartsObject);
            }
            if (!isDone) {
                isDone = applyTaxRuleForCountry(defTaxRule, "", serviceVPartsObject);
            }
        }
    }

    /**
     * Picks the service's tax rule by Tax_Rule_Id, or the first default rule when the service has
     * none. It applies that rule's entry for "KE", or for the empty country code when the
     * contact's treatment is non_kenya. An entry with a tax id or exemption id is written and the
     * method returns. A rule id that is not found, an entry with neither id, or any exception ends
     * at the final write of taxable with no tax at "0".
     */
    public static void applyTaxRuleFromService(JSONObject serviceVPartsObject,
                                               JSONObject contact,
                                               JSONObject service,
                                               ArrayList<TaxRule> taxRules) {

        try {
            String treatment = contact.optString("Tax_Treatment");
            String serviceTaxRuleId = "";

            JSONObject serviceTaxData = service.optJSONObject("Tax");
            if (serviceTaxData != null && serviceTaxData.has("Tax_Rule_Id")) {
                serviceTaxRuleId = FieldUtil.getTaxFieldFromRecord(serviceTaxData, "Tax_Rule_Id");
            }

            TaxRule serviceTaxRule = null;
            for (TaxRule taxRule : taxRules) {

                // A service rule id that matches no rule does not fall back to the default rule;
                // the loop looks for defaults only when the id is empty.
                if (serviceTaxRuleId != null && !serviceTaxRuleId.isEmpty()) {
                    //if tax is available use that else default
                    if (taxRule.getRuleId().equalsIgnoreCase(serviceTaxRuleId)) {
                        serviceTaxRule = taxRule;
                        break;
                    }
                } else if (taxRule.isDefault()) {
                    serviceTaxRule = taxRule;
                    break;
                }

            }


            if (serviceTaxRule != null) {

                JSONArray data = serviceTaxRule.getTaxRules();
                String taxCountryCode = "KE";//kenya

                if (treatment.equalsIgnoreCase("non_kenya")) {//non_kenya
                    taxCountryCode = "";
                }

                JSONObject taxData = FieldsForm.taxForCountryCode(data, taxCountryCode);

                // An entry counts only when it has a non-empty tax_id or tax_exemption_id; with
                // both empty, the method falls to the write below.
                if (taxData != null && ((taxData.has("tax_id") && !taxData.optString("tax_id").isEmpty()) || ((taxData.has("tax_exemption_id") && !taxData.optString("tax_exemption_id").isEmpty())))) {

                    FieldUtil.setTaxData(serviceVPartsObject, Boolean.TRUE,
                            taxData.optString("tax_id"), taxData.optString("tax_name"),
                            taxData.optString("tax_percentage"),
                            taxData.optString("tax_exemption_id"),
                            taxData.optString("tax_exemption_code"));
                    return;

                }
            }


        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }


        // Reached on every path except the successful return above, including when no rule is
        // chosen, taxRules or service is null, or an exception was logged.
        FieldUtil.setTaxData(serviceVPartsObject, Boolean.TRUE, "", "", "0", "", "");

    }

    /**
     * Applies the default rule's "DE" entry, then its "EU" entry, then its empty-country entry,
     * stopping at the first that writes a tax id. Nothing is written when there is no default rule
     * or none of the three has a tax id.
     */
    public static void applyGermanyDefaultTaxRule(ArrayList<TaxRule> taxRules, JSONObject serviceVPartsObject) {

        TaxRule defTaxRule = FormUtil.getDefaultTaxRule(taxRules);

        if (defTaxRule != null) {//any default vat moss tax is available
            boolean isDone = false;
            //default rule
            isDone = applyTaxRuleForCountry(defTaxRule, "DE", serviceVPartsObject);
            if (!isDone) {
                isDone = applyTaxRuleForCountry(defTaxRule, "EU", serviceVPartsObject);
            }
            if (!isDone) {
                applyTaxRuleForCountry(defTaxRule, "", serviceVPartsObject);
            }
        }


    }


    /**
     * Finds the first entry whose country_code equals countryCode (ignoring case) and writes the
     * first rule of that entry. It returns true only when that rule has a tax id. The search stops
     * at that entry even when its tax id is empty, so later entries with the same code are never
     * tried. Every visited entry needs a rules array. A missing array, an empty rules list, or a
     * missing tax name or percentage is logged and returns false. Example: code "de" matches an
     * entry "DE".
     */
    public static boolean applyTaxRuleForCountry(TaxRule taxRule, String countryCode, JSONObject serviceVPartsObject) {


        boolean isDone = false;
        try {
            JSONArray taxRuleJson = taxRule.getTaxRules();
            for (int i = 0; i < taxRuleJson.length(); i++) {
                JSONObject taxRuleObject = taxRuleJson.getJSONObject(i);
                JSONArray rulesArray = taxRuleObject.getJSONArray("rules");
                if (taxRuleObject.getString("country_code").equalsIgnoreCase(countryCode)) {
                    JSONObject taxrulesObject = rulesArray.getJSONObject(0);
                    if (taxrulesObject != null) {

                        String taxid = Formatter.getJsonString(taxrulesObject, "tax_id", "");
                        if (!taxid.isEmpty()) {
                            FieldUtil.setTaxData(serviceVPartsObject, Boolean.TRUE, taxid, taxrulesObject.getString("tax_name"),
                                    taxrulesObject.getString("tax_percentage"), "",
                                    "");

                            isDone = true;
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
            isDone = false;
        }
        return isDone;
    }

    /**
     * Sets a part's tax. eu_vat_registered and Overseas customers take the zero tax from taxList.
     * Otherwise the Germany mode decides. With VAT MOSS, home_country tries the part's rule for
     * DE, then EU, then the empty code, before the Germany default rule. eu_vat_not_registered
     * tries the place of supply first and falls back to applyTaxRuleForPos. With international
     * trade, the part's own tax id wins, else the default rule chosen by treatment. With neither
     * mode, the part's tax id or the Germany default rule applies. Other treatments under VAT MOSS
     * write nothing.
     */
    public static void applyPartTax(JSONObject formPrefilledObject, JSONObject serviceVPartsObject,
                                    JSONObject contact, JSONObject part,
                                    ArrayList<TaxRule> taxRules, ArrayList<Tax> taxList) {
        try {
            String treatment = contact.optString("Tax_Treatment");
            String partTaxRuleId = FieldUtil.getTaxFieldFromRecord(part, "Tax_Rule_Id");
            if (treatment.equalsIgnoreCase("eu_vat_registered") || treatment.equalsIgnoreCase("Overseas")) {
                Tax zeroTaxObj = FormUtil.getZeroTax(taxList);
                if (zeroTaxObj != null) {
                    FieldUtil.setTaxData(serviceVPartsObject, Boolean.TRUE, zeroTaxObj.getId(), zeroTaxObj.getTaxName(), zeroTaxObj.getTaxPercentage(), "", "");
                }
            } else {
                if (FormUtil.isGermanyVatMossEnabled(FSM.instance)) {
                    boolean isDone = false;
                    if (treatment.equalsIgnoreCase("home_country")) {
                        if (partTaxRuleId.isEmpty())
                            applyGermanyDefaultTaxRule(taxRules, serviceVPartsObject);
                        else {
                            // findTaxRule may return null for an unknown id; that case skips the
                            // three lookups and goes straight to the default rule.
                            TaxRule partTaxRule = TaxViewModel.findTaxRule(taxRules, partTaxRuleId);
                            String placeOfSupply = "DE";
                            if (partTaxRule != null) {
                                isDone = applyTaxRuleForCountry(partTaxRule, placeOfSupply, serviceVPartsObject);
                                if (!isDone) {
                                    isDone = applyTaxRuleForCountry(partTaxRule, "EU", serviceVPartsObject);
                                }
                                if (!isDone) {
                                    isDone = applyTaxRuleForCountry(partTaxRule, "", serviceVPartsObject);
                                }
                            }
                            if (!isDone) {
                                applyGermanyDefaultTaxRule(taxRules, serviceVPartsObject);
                            }
                        }
                    } else if (treatment.equalsIgnoreCase("eu_vat_not_registered")) {
                        String placeOfSupply = formPrefilledObject.optString("Place_of_Supply");
                        if (partTaxRuleId.isEmpty()) {
                            applyTaxRuleForPos(placeOfSupply, taxRules, serviceVPartsObject);
                        } else {
                            TaxRule partTaxRule = TaxViewModel.findTaxRule(taxRules, partTaxRuleId);
                            if (partTaxRule != null) {
                                //POS rule
                                if (!placeOfSupply.isEmpty()) {
                                    isDone = applyTaxRuleForCountry(partTaxRule, placeOfSupply, serviceVPartsObject);
                                }
                                if (!isDone) {
                                    isDone = applyTaxRuleForCountry(partTaxRule, "EU", serviceVPartsObject);
                                }
                                if (!isDone) {
                                    isDone = applyTaxRuleForCountry(partTaxRule, "", serviceVPartsObject);
                                }
                            }
                            if (!isDone) {
                                applyTaxRuleForPos(placeOfSupply, taxRules, serviceVPartsObject);
                            }
                        }
                    }
                } else if (FormUtil.isGermanyInternationalTradeEnabled(FSM.instance)) {
                    String partTaxId = FieldUtil.getTaxFieldFromRecord(part, "Tax_Id");
                    // When the part has no tax id, treatments other than home_country and
                    // eu_vat_not_registered write nothing.
                    if (partTaxId != null && !partTaxId.isEmpty()) {//no need of any calculation
                        String partTaxName = FieldUtil.getTaxFieldFromRecord(part, "Tax_Name");
                        String partTaxPercentage = FieldUtil.getTaxFieldFromRecord(part, "Tax_Percentage");
                        FieldUtil.setTaxData(serviceVPartsObject, Boolean.TRUE, partTaxId, partTaxName, partTaxPercentage, "", "");
                    } else {
                        if (treatment.equalsIgnoreCase("home_country")) {
                            applyGermanyDefaultTaxRule(taxRules, serviceVPartsObject);
                        } else if (treatment.equalsIgnoreCase("eu_vat_not_registered")) {
                            // An empty place of supply makes applyTaxRuleForPos go straight to the
                            // default rule's EU entry and then to its empty-code entry.
                            applyTaxRuleForPos("", taxRules, serviceVPartsObject);
                        }
                    }
                } else {
                    String partTaxId = FieldUtil.getTaxFieldFromRecord(part, "Tax_Id");
                    if (partTaxId != null && !partTaxId.isEmpty()) {
                        String partTaxName = FieldUtil.getTaxFieldFromRecord(part, "Tax_Name");
                        String partTaxPercentage = FieldUtil.getTaxFieldFromRecord(part, "Tax_Percentage");
                        FieldUtil.setTaxData(serviceVPartsObject, Boolean.TRUE, partTaxId, partTaxName, partTaxPercentage, "", "");
                    } else {
                        applyGermanyDefaultTaxRule(taxRules, serviceVPartsObject);
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }//applyPartTax


    /**
     * Calls applySouthAfricaTax with the part's tax rule, or with the default rule when the part
     * names none. A rule id not found in taxRules, or no default rule, writes nothing.
     */
    public static void applyPartTaxRule(JSONObject serviceVPartsObject,
                                        JSONObject contact, JSONObject part,
                                        ArrayList<TaxRule> taxRules) {


        try {

            String treatment = contact.optString("Tax_Treatment");
            String partTaxRuleId = FieldUtil.getTaxFieldFromRecord(part, "Tax_Rule_Id");

            if (partTaxRuleId.isEmpty()) {
                //default rule
                TaxRule defRule = FormUtil.getDefaultTaxRule(taxRules);
                if (defRule != null) {
                    applySouthAfricaTax(defRule, treatment, serviceVPartsObject);
                }
            } else {
                TaxRule partTaxRule = TaxViewModel.findTaxRule(taxRules, partTaxRuleId);
                if (partTaxRule != null) {
                    applySouthAfricaTax(partTaxRule, treatment, serviceVPartsObject);
                }
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);

        }

    }

    /**
     * Looks for the first rule with the service's rule id whose address lookup returns data. It
     * writes that entry's tax id, name and formatted percentage (default "0"), without the
     * exemption fields that the default path copies. A missing id, no matching rule, or no data
     * for the address hands over to applyCanadaDefaultTax.
     */
    public static void applyCanadaTaxByRule(ArrayList<TaxRule> taxRules,
                                            JSONObject serviceVPartsObject,
                                            String country, String province,
                                            String serviceTaxRuleId, TaxRule defRule) {
        try {

            boolean isDefault = false;

            if (!FormUtil.isStringNullOrEmpty(serviceTaxRuleId)) {
                //if tax is available use that else default
                for (TaxRule taxRule : taxRules) {
                    if (taxRule.getRuleId().equalsIgnoreCase(serviceTaxRuleId)) {
                        JSONObject taxData = FieldsForm.getCanadaTaxByAddress(taxRule.getTaxRules(), country, province);
                        if (taxData != null) {
                            String taxId = taxData.optString("tax_id");
                            String taxName = taxData.optString("tax_name");
                            String taxPercentage = taxData.optString("tax_percentage_formatted", "0");
                            FieldUtil.setTaxData(serviceVPartsObject, Boolean.TRUE, taxId, taxName, taxPercentage, "", "");
                            isDefault = true;
                            break;
                        }
                    }

                }
            }

            if (!isDefault) {
                applyCanadaDefaultTax(taxRules, serviceVPartsObject, country, province, defRule);
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Writes the address entry of the first rule flagged default that has one, including the
     * exemption id and code. When no flagged rule has an entry for the address, defRule's entry is
     * used instead. Nothing is written when neither yields data. defRule must be non-null whenever
     * no flagged rule matches, or the exception is only logged.
     */
    public static void applyCanadaDefaultTax(ArrayList<TaxRule> taxRules,
                                             JSONObject serviceVPartsObject,
                                             String country, String province,
                                             TaxRule defRule) {
        try {

            boolean isTaxDefault = false;
            //default rule
            for (TaxRule rule : taxRules) {
                if (rule.isDefault()) {
                    JSONObject taxData = FieldsForm.getCanadaTaxByAddress(rule.getTaxRules(), country, province);
                    if (taxData != null) {
                        String taxId = taxData.optString("tax_id");
                        String taxName = taxData.optString("tax_name");
                        String taxPercentage = taxData.optString("tax_percentage_formatted", "0");
                        String taxExemption = taxData.optString("tax_exemption_id", "");
                        String taxExemptionCode = taxData.optString("tax_exemption_code", "");
                        FieldUtil.setTaxData(serviceVPartsObject, Boolean.TRUE, taxId, taxName, taxPercentage, taxExemption, taxExemptionCode);
                        isTaxDefault = true;
                        break;
                    }

                }
            }

            if (!isTaxDefault) {

                JSONObject taxData = FieldsForm.getCanadaTaxByAddress(defRule.getTaxRules(), country, province);
                if (taxData != null) {
                    String taxId = taxData.optString("tax_id");
                    String taxName = taxData.optString("tax_name");
                    String taxPercentage = taxData.optString("tax_percentage_formatted", "0");
                    String taxExemption = taxData.optString("tax_exemption_id", "");
                    String taxExemptionCode = taxData.optString("tax_exemption_code", "");
                    FieldUtil.setTaxData(serviceVPartsObject, Boolean.TRUE, taxId, taxName, taxPercentage, taxExemption, taxExemptionCode);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }


    }

    /**
     * When taxes contains a tax whose id equals taxId (ignoring case), writes its id, name and
     * percentage. An empty taxId, or an id not in the list, hands over to applyCanadaTaxByRule
     * with the service rule id and defRule. Example: taxId "T1" absent from taxes falls back to
     * the rule entry for the address.
     */
    public static void applyContactTax(ArrayList<Tax> taxes,
                                       ArrayList<TaxRule> taxRules,
                                       JSONObject serviceVPartsObject,
                                       String country, String province,
                                       String taxId, String serviceTaxRuleId, TaxRule defRule) {

        try {

            boolean isDone = false;


            if (!FormUtil.isStringNullOrEmpty(taxId)) {

                //use line item taxId

                for (Tax tax : taxes) {
                    if (tax.getId().equalsIgnoreCase(taxId)) {
                        String id = tax.getId();
                        String taxName = tax.getTaxName();
                        String taxPercentage = tax.getTaxPercentage();
                        FieldUtil.setTaxData(serviceVPartsObject, Boolean.TRUE, id, taxName, taxPercentage, "", "");
                        isDone = true;
                        break;
                    }
                }

            }

            if (!isDone) {
                applyCanadaTaxByRule(taxRules, serviceVPartsObject, country, province, serviceTaxRuleId, defRule);
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Scans the rule's entries and uses the first that fits the treatment. The ZA entry fits
     * vat_registered or vat_not_registered, matched exactly including case. The empty-country
     * entry fits Overseas, ignoring case. From that entry's first rule, a tax id is written as
     * taxable, otherwise an exemption id as non-taxable at "0"; with neither, nothing is written.
     * Any other treatment writes nothing. Each visited entry needs a rules array, or the scan
     * stops with a logged error.
     */
    public static void applySouthAfricaTax(TaxRule taxRule, String treatment, JSONObject serviceVPartsObject) {
        try {
            JSONArray taxRuleJson = taxRule.getTaxRules();
            for (int i = 0; i < taxRuleJson.length(); i++) {
                JSONObject taxRuleObject = taxRuleJson.getJSONObject(i);
                JSONArray rulesArray = taxRuleObject.getJSONArray("rules");
                if (taxRuleObject.getString("country_code").equals("ZA")
                        && (treatment.equals("vat_registered")
                        || treatment.equals("vat_not_registered"))) {
                    JSONObject taxrulesObject = rulesArray.getJSONObject(0);
                    if (taxrulesObject != null) {

                        String taxid = Formatter.getJsonString(taxrulesObject, "tax_id", "");
                        String taxExemptionId = Formatter.getJsonString(taxrulesObject, "tax_exemption_id", "");
                        if (!taxid.isEmpty()) {
                            FieldUtil.setTaxData(serviceVPartsObject, Boolean.TRUE, taxid, taxrulesObject.getString("tax_name"),
                                    taxrulesObject.getString("tax_percentage"), "",
                                    "");
                        } else if (!taxExemptionId.isEmpty()) {
                            FieldUtil.setTaxData(serviceVPartsObject, Boolean.FALSE, "", "",
                                    "0", taxExemptionId, taxrulesObject.getString("tax_exemption_code"));
                        }
                    }
                    break;
                } else if (taxRuleObject.getString("country_code").isEmpty()
                        && treatment.equalsIgnoreCase("Overseas")) {
                    JSONObject taxrulesObject = rulesArray.getJSONObject(0);
                    if (taxrulesObject != null) {

                        String taxid = Formatter.getJsonString(taxrulesObject, "tax_id", "");
                        String taxExemptionId = Formatter.getJsonString(taxrulesObject, "tax_exemption_id", "");
                        if (!taxid.isEmpty()) {
                            FieldUtil.setTaxData(serviceVPartsObject, Boolean.TRUE, taxid, taxrulesObject.getString("tax_name"),
                                    taxrulesObject.getString("tax_percentage"), "",
                                    "");
                        } else if (!taxExemptionId.isEmpty()) {
                            FieldUtil.setTaxData(serviceVPartsObject, Boolean.FALSE, "", "",
                                    "0", taxExemptionId, taxrulesObject.getString("tax_exemption_code"));
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }


    /**
     * Returns the rule object whose state_name equals state, from an entry whose country_name
     * equals country, both compared ignoring case. If the first matching country entry lacks that
     * state, later entries with the same country are still searched. A null rule, an empty rule
     * list, or no match gives null.
     */
    public static JSONObject findTaxRuleEntryByState(TaxRule taxRule,
                                                     String state, String country) {

        if (taxRule == null)
            return null;

        JSONArray taxRuleJson = taxRule.getTaxRules();

        if (taxRuleJson == null || taxRuleJson.length() == 0)
            return null;

        try {
            for (int i = 0; i < taxRuleJson.length(); i++) {
                JSONObject taxRuleObject = taxRuleJson.getJSONObject(i);
                if (country.equalsIgnoreCase(taxRuleObject.optString("country_name"))) {
                    JSONArray rulesArray = taxRuleObject.optJSONArray("rules");
                    if (rulesArray != null && rulesArray.length() > 0) {
                        for (int j = 0; j < rulesArray.length(); j++) {
                            JSONObject ruleTaxObject = rulesArray.getJSONObject(j);
                            if (state.equalsIgnoreCase(ruleTaxObject.optString("state_name"))) {
                                return ruleTaxObject;
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return null;
    }


    /**
     * Does the reverse of the GST half of getTaxTreatmentLabel: it returns the value of the first
     * gst_treatments entry whose label equals labelToFind, ignoring case. It gives "" when there
     * is no sync data, no match, or the data cannot be parsed.
     */
    public static String getGstTreatmentValue(String labelToFind) {
        String treatmentValue = "";
        try {


            String gstTreatments = PermissionUtils.getSyncData("gst_treatments");

            if (!gstTreatments.isEmpty()) {

                JSONArray jsonArray = new JSONArray(gstTreatments);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject.getString("label").equalsIgnoreCase(labelToFind)) {
                        treatmentValue = jsonObject.getString("value");
                        break;
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }


        return treatmentValue;
    }

    /**
     * Returns the display value of the Quantity_Source pick-list entry whose actual value is "Auto
     * (Timesheet based)"; prepareLineItems compares each item's Quantity_Source against this
     * result. It falls back to that literal when there is no pick list or no such entry. Unlike
     * most methods here it does not catch exceptions: an entry lacking actual_value or
     * display_value throws JSONException to the caller.
     */
    @NonNull
    public static String getAutoQuantitySourceValue() throws JSONException {
        JSONArray array = FieldUtil2.helper.getPickListValues("Service_Line_Items", "Quantity_Source");

        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                String actualValue = item.getString("actual_value");
                if ("Auto (Timesheet based)".equalsIgnoreCase(actualValue)) {
                    return item.getString("display_value");
                }
            }
        }

        return "Auto (Timesheet based)";
    }//getAutoQuantitySourceValue

}
