package com.example.dynamicfields;

import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.fragment.app.FragmentActivity;
import com.example.dynamicfields.callbacks.AddressCallback;
import com.example.dynamicfields.callbacks.LineItemCallback;
import com.example.dynamicfields.callbacks.TaxDetailsCallback;
import com.example.dynamicfields.dordato.DordaToUiCallback;
import com.example.dynamicfields.utils.FieldUtil;
import com.example.dynamicfields.utils.FormUtil;
import com.example.dynamicfields.utils.Formatter;
import com.example.localization.utils.StringUtils;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import popup.ActionMenu;

import resources.DrawableLoader;

/**
 * Form view that edits the record held by FormViewModel and reports changes to whichever line
 * item, address and tax callbacks are set. Any of these callbacks may be null, and each use below
 * checks for that.
 */
public class FieldsForm extends RelativeLayout implements DordaToUiCallback {

    private final FormViewModel viewModel;
    private FragmentActivity activity;
    private TaxDetailsCallback.ParentFieldFormActions parentFieldFormAction;
    private LineItemCallback lineitemCallback;
    private AddressCallback addressCallback;

    /**
     * Applies a lookup pick, or clears the lookup when selectedValue is null. In both cases it
     * writes the record entry, derived fields, on-select actions and pricing notices, then
     * schedules layout rules. Any exception is logged and the remaining steps are skipped.
     */
    private void onLookupSelectAction(JSONObject selectedValue, JSONObject fieldConfig, EditText etEdit, String module) {
        try {
            String dataType = fieldConfig.getString("fsm_data_type");
            String searchBy = fieldConfig.optString("fsm_search_by");
            String apiField = fieldConfig.getString("fsm_field_api_name");
            // The record key is the part after "___" in the API name, so "Lookup___Service"
            // becomes "Service". A name without "___" throws here, and nothing else in this method
            // runs.
            String allFieldString = apiField.split("___")[1];
            // Keeps the previous lookup object before it is overwritten, so the background
            // on-select work can compare old and new values. It stays null when the stored value
            // is not a JSON object.
            JSONObject orgLookUpItem = null;
            if (viewModel.getRecordData() != null && !viewModel.getRecordData().optString(allFieldString).isEmpty()) {
                orgLookUpItem = viewModel.getRecordData().optJSONObject(allFieldString);
            }
            if (selectedValue == null) {
                etEdit.setTag("");
                etEdit.setText("");
                // Clearing stores an empty string rather than removing the key.
                viewModel.getRecordData().put(allFieldString, "");
                viewModel.setRecordData(viewModel.getRecordData());
                applyLookupDerivedFields(fieldConfig, null);
                // On-select work runs only when fsm_on_select is present and is neither empty nor
                // the literal "null".
                boolean onSelect = fieldConfig.has("fsm_on_select") && !fieldConfig.getString("fsm_on_select").equalsIgnoreCase("") && !fieldConfig.getString("fsm_on_select").equalsIgnoreCase("null");
                final JSONObject orgLookUpSnapshot = orgLookUpItem;
                boolean pricingInputsMaybeChanged = false;
                // A pricing change is reported only for the product module or a price book field,
                // and only when a line item callback exists.
                if (module.equalsIgnoreCase(FieldUtil.getProductModuleName())) {
                    pricingInputsMaybeChanged = true;
                    if (allFieldString.equals("Service")) {
                        if (lineitemCallback != null) {
                            lineitemCallback.serviceSelected(null);
                        }
                    }
                    if (lineitemCallback == null) {
                        pricingInputsMaybeChanged = false;
                    }
                } else if ("Price_Books".equalsIgnoreCase(module) || "Price_Book".equalsIgnoreCase(allFieldString) || "price_book".equalsIgnoreCase(allFieldString)) {
                    pricingInputsMaybeChanged = true;
                    if (lineitemCallback == null) {
                        pricingInputsMaybeChanged = false;
                    }
                }
                final boolean finalModifyProduct2 = pricingInputsMaybeChanged;
                if (onSelect) {
                    // Runs on a new thread. When there is on-select config, the pricing notice is
                    // left to refreshLookupPricing. The inline notice below fires only when there
                    // is no on-select config.
                    new Thread(() -> refreshLookupPricing(fieldConfig, orgLookUpSnapshot, finalModifyProduct2)).start();
                } else if (finalModifyProduct2) {
                    if (lineitemCallback != null) lineitemCallback.onLineItemPricingInputsChanged();
                }
                hideLookUpDetail(fieldConfig);
            } else {
                if (selectedValue.has("id")) {
                    etEdit.setTag(String.valueOf(selectedValue.get("id")));
                }
                Object nameObj = selectedValue.opt(searchBy);
                // Display name fallback order is searchBy, then "name", then "Name", then "label".
                // An empty string or the literal "null" counts as missing. If all are missing, the
                // text box keeps its current text.
                if (nameObj == null || nameObj.toString().isEmpty() || "null".equalsIgnoreCase(nameObj.toString())) {
                    nameObj = selectedValue.opt("name");
                    if (nameObj == null || nameObj.toString().isEmpty() || "null".equalsIgnoreCase(nameObj.toString())) {
                        nameObj = selectedValue.opt("Name");
                    }
                    if (nameObj == null || nameObj.toString().isEmpty() || "null".equalsIgnoreCase(nameObj.toString())) {
                        nameObj = selectedValue.opt("label");
                    }
                }
                String label = "";
                if (nameObj != null) {
                    // A name that is itself an object shows its label, name or Name, in that
                    // order.
                    if (nameObj instanceof JSONObject) {
                        JSONObject nameJson = new JSONObject(nameObj.toString());
                        label = nameJson.has("label") ? nameJson.getString("label") : nameJson.has("name") ? nameJson.getString("name") : nameJson.has("Name") ? nameJson.getString("Name") : "";
                        etEdit.setText(label);
                    } else {
                        etEdit.setText(nameObj.toString());
                    }
                }
                try {
                    if (selectedValue.has("id")) {
                        // Stores the id as a string, whatever JSON type it arrived as.
                        selectedValue.put("id", String.valueOf(selectedValue.get("id")));
                        showLookupDetailIcon(selectedValue, fieldConfig);
                    }

                    showLookupDescription(selectedValue, fieldConfig);
                    // label is non-empty only for an object-valued name. Otherwise the raw name
                    // value is stored under "label".
                    selectedValue.put("label", label.isEmpty() ? nameObj : label);
                    viewModel.getRecordData().put(allFieldString, selectedValue);
                    if (fieldConfig.has("fsm_address_field_map") && !fieldConfig.getString("fsm_address_field_map").equalsIgnoreCase("") && !fieldConfig.getString("fsm_address_field_map").equalsIgnoreCase("null")) {
                        JSONObject fields = fieldConfig.getJSONObject("fsm_address_field_map");
                        Iterator keys = fields.keys();
                        while (keys.hasNext()) {
                            String field = (String) keys.next();
                            String elValue = fields.getString(field);
                            String finalValue = elValue;
                            String[] splitFields = finalValue.split("___");
                            Object mapFiledData = null;
                            // A source field that is absent or "null" leaves mapFiledData null.
                            // Non-Territory targets are still passed to checkParentAndSetValue
                            // with that null.
                            if (selectedValue.has(field) && !selectedValue.getString(field).equalsIgnoreCase("null")) {
                                mapFiledData = selectedValue.get(field);
                            }
                            if (field.equals("Territory")) {
                                // Territory is copied only when it is active and the target field is still empty
                                try {
                                    JSONObject recordData = viewModel.getRecordData();
                                    // An existing target entry is filled only when it is empty. A
                                    // missing entry counts as empty. In both cases the territory
                                    // is copied only when addressCallback reports it active, so
                                    // with no callback it is never copied.
                                    if (recordData.has(splitFields[1])) {
                                        String value = Formatter.getJsonString(recordData, splitFields[1], "");
                                        if (value.isEmpty() && mapFiledData != null) {
                                            JSONObject TerritoryObj = new JSONObject(mapFiledData.toString());
                                            String territoryId = Formatter.getJsonString(TerritoryObj, "id", "");
                                            if (addressCallback != null && addressCallback.isTerritoryActive(territoryId)) {
                                                checkParentAndSetValue(finalValue, mapFiledData, new JSONObject(), true);
                                                setValueForText(finalValue, Formatter.getJsonString(TerritoryObj, "name", Formatter.getJsonString(TerritoryObj, "label", "")));
                                            }
                                        }
                                    } else if (mapFiledData != null) {
                                        JSONObject TerritoryObj = new JSONObject(mapFiledData.toString());
                                        String territoryId = Formatter.getJsonString(TerritoryObj, "id", "");
                                        if (addressCallback != null && addressCallback.isTerritoryActive(territoryId)) {
                                            checkParentAndSetValue(finalValue, mapFiledData, new JSONObject(), true);
                                            setValueForText(finalValue, Formatter.getJsonString(TerritoryObj, "name", Formatter.getJsonString(TerritoryObj, "label", "")));
                                        }
                                    }
                                } catch (Exception exception) {
                                    // A failure here is logged and the loop moves on to the next
                                    // mapped field.
                                    ErrorResponse.printErrorResponse(exception);
                                }
                            } else {
                                checkParentAndSetValue(finalValue, mapFiledData, new JSONObject(), true);
                            }
                        }
                    }
                    // Address text joins the non-empty fsm_search_result values with ", ". For
                    // example "Main St" and "Springfield" become "Main St, Springfield". When no
                    // value is found, the name set above stays.
                    if (dataType.equals("address")) {
                        StringBuilder addressBuilder = new StringBuilder();
                        if (fieldConfig.has("fsm_search_result")) {
                            for (final String s : FormUtil.getFsmSearchResultFields(fieldConfig)) {
                                String key = s;
                                String val = selectedValue.has(key) ? selectedValue.getString(key) : "";
                                if (!val.isEmpty() && !val.equalsIgnoreCase("null")) {
                                    addressBuilder.append(val).append(", ");
                                }
                            }
                            String addressByFormat = addressBuilder.toString();
                            // Drops the trailing ", " left by the last append.
                            if (addressByFormat.length() > 2) {
                                addressByFormat = addressByFormat.substring(0, addressByFormat.length() - 2);
                            }
                            if (!addressByFormat.isEmpty()) {
                                etEdit.setText(addressByFormat);
                            }
                        }
                        if (parentFieldFormAction != null) {
                            parentFieldFormAction.addressValueSelected(fieldConfig, selectedValue, allFieldString);
                        }
                        // Contacts, Accounts, Assets and Addresses modules skip the childFields
                        // merge.
                        if (viewModel.getRecordData().has(allFieldString) && (!getModule().equals("Contacts")) && (!getModule().equals("Accounts")) && (!getModule().equals("Assets")) && (!getModule().equals("Addresses"))) {
                            try {
                                // Re-reads the value stored above and parses it into a new object.
                                // The new object replaces the stored entry.
                                JSONObject prevAddressJson = new JSONObject(Formatter.getJsonString(viewModel.getRecordData(), allFieldString, "{}"));
                                JSONObject prevChildAddFields = prevAddressJson.optJSONObject("childFields") != null ? prevAddressJson.getJSONObject("childFields") : new JSONObject();
                                // With org.json, a missing Tax object makes put remove the key
                                // rather than store null.
                                prevChildAddFields.put("Tax", selectedValue.optJSONObject("Tax"));
                                boolean isServiceAddress = allFieldString.equals("Service_Address");
                                // Service_Address always carries the Books flags. Billing_Address
                                // carries them only when the selection has importedFromBooks.
                                if (isServiceAddress || (allFieldString.equals("Billing_Address") && selectedValue.has("importedFromBooks"))) {
                                    prevChildAddFields.put("importedFromBooks", selectedValue.opt("importedFromBooks"));
                                    prevChildAddFields.put("ZBillingID", selectedValue.opt("ZBillingID"));
                                }
                                // childFields is written only when it holds at least one entry.
                                if (prevChildAddFields.length() > 0) {
                                    prevAddressJson.put("childFields", prevChildAddFields);
                                }
                                viewModel.getRecordData().put(allFieldString, prevAddressJson);
                            } catch (Exception e5) {
                                ErrorResponse.printErrorResponse(e5);
                            }
                        }
                    }
                    applyLookupDerivedFields(fieldConfig, selectedValue);
                    boolean onSelect2 = fieldConfig.has("fsm_on_select") && !fieldConfig.getString("fsm_on_select").equalsIgnoreCase("") && !fieldConfig.getString("fsm_on_select").equalsIgnoreCase("null");
                    boolean pricingInputsMaybeChanged2 = false;
                    if (module.equalsIgnoreCase(FieldUtil.getProductModuleName())) {
                        pricingInputsMaybeChanged2 = true;
                        setCountryTaxRuleToLineItem(selectedValue, fieldConfig);
                        if (this.lineitemCallback != null) {
                            // Product selections are expected to carry Type. Otherwise getString
                            // throws and the rest of this block, including setRecordData, is
                            // skipped.
                            String typeEng = lineitemCallback.getTypeEngValue(selectedValue.getString("Type"));
                            // Types are compared through their English value. Goods or Part report
                            // the billing id, and Service reports the whole selection.
                            boolean isGoodPart2 = typeEng.equalsIgnoreCase("Goods") || typeEng.equalsIgnoreCase("Part");
                            if (selectedValue.has("Type") && isGoodPart2) {
                                lineitemCallback.itemSelected(selectedValue.getString("ZBilling_Id"));
                            } else if (selectedValue.has("Type") && typeEng.equals("Service")) {
                                lineitemCallback.serviceSelected(selectedValue);
                            }
                        } else {
                            pricingInputsMaybeChanged2 = false;
                        }
                    } else if ("Price_Books".equalsIgnoreCase(module) || "Price_Book".equalsIgnoreCase(allFieldString) || "price_book".equalsIgnoreCase(allFieldString)) {
                        pricingInputsMaybeChanged2 = true;
                        if (lineitemCallback == null) {
                            pricingInputsMaybeChanged2 = false;
                        }
                    }
                    final boolean finalModifyProduct = pricingInputsMaybeChanged2;
                    final JSONObject finalOrgLookUpItem = orgLookUpItem;
                    final JSONObject finalSelectedObject = selectedValue;
                    if (onSelect2) {
                        // Receives the earlier snapshot so the thread sees the value from before
                        // this pick.
                        new Thread(() -> applyLookupItemChange(fieldConfig, finalSelectedObject, finalOrgLookUpItem, finalModifyProduct)).start();
                    } else if (finalModifyProduct) {
                        if (lineitemCallback != null) lineitemCallback.onLineItemPricingInputsChanged();
                    }
                    // Hands the mutated record back only after every write above is done.
                    viewModel.setRecordData(viewModel.getRecordData());
                } catch (Exception e6) {
                    ErrorResponse.printErrorResponse(e6);
                }
            }
            // Runs for both clear and select.
            if (lineitemCallback != null) {
                lineitemCallback.lookupValueChanged(allFieldString);
            }
            if (dataType.equals("address")) {
                enableAddressActions(fieldConfig.getString("field_api_name"));
            }
            // Scheduled last, so layout rules see the committed value.
            maybeScheduleDordaToAfterFieldCommit(allFieldString);
        } catch (Exception e7) {
            ErrorResponse.printErrorResponse(e7);
        }
    }

    /**
     * Invokes on select actions
     */
    private void onSelectReadActions(JSONObject value, String selectedSingleValue, LinearLayout ll) {
        try {
            JSONObject rootFsmJsonObj = value.getJSONObject("fsm_on_select");
            JSONArray fieldsLists;
            String valueKey = selectedSingleValue;
            Object obj = null;
            // An exact value key wins over the "*" wildcard. valueKey records which one matched.
            // With neither key, nothing happens.
            if (rootFsmJsonObj.has(selectedSingleValue)) {
                obj = rootFsmJsonObj.get(selectedSingleValue);
            } else if (rootFsmJsonObj.has("*")) {
                obj = rootFsmJsonObj.get("*");
                valueKey = "*";
            }
            // Object form maps field tags to {action}. Array form lists {field_Api, action}
            // entries.
            if (obj instanceof JSONObject) {
                JSONObject sepActionObj = rootFsmJsonObj.getJSONObject(valueKey);
                Iterator keys = sepActionObj.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    JSONObject list = sepActionObj.getJSONObject(key);
                    String action = list.getString("action");
                    // The view may be null or not a LinearLayout. Field visibility is still
                    // updated through makeFieldVisible.
                    View findView = ll.findViewWithTag(key);
                    if (action.equalsIgnoreCase("show")) {
                        if (findView instanceof LinearLayout) {
                            ((LinearLayout) findView).setVisibility(VISIBLE);
                        }
                        makeFieldVisible(key, true);
                    }
                    // "showif" exists only in object form. It shows the field when the selected
                    // value is "true", ignoring case. Otherwise it hides the field and clears both
                    // its value and its text.
                    if (action.equalsIgnoreCase("showif")) {
                        if (selectedSingleValue.equalsIgnoreCase("true")) {
                            if (findView instanceof LinearLayout) {
                                ((LinearLayout) findView).setVisibility(VISIBLE);
                            }
                            makeFieldVisible(key, true);
                        } else {
                            if (findView instanceof LinearLayout) {
                                ((LinearLayout) findView).setVisibility(GONE);
                            }
                            makeFieldVisible(key, false);
                            checkParentAndSetValue(key, "", new JSONObject(), false);
                            setValueForText(key, "");
                        }
                    } else if (action.equalsIgnoreCase("hide")) {
                        if (findView instanceof LinearLayout) {
                            ((LinearLayout) findView).setVisibility(GONE);
                        }
                        makeFieldVisible(key, false);
                    } else if (action.equalsIgnoreCase("evaluate")) {
                        evaluateField(key);
                    } else if (action.equalsIgnoreCase("evaluateaggr")) {
                        evaluateAggregateField(key);
                    }
                }
            } else if (obj instanceof JSONArray) {
                fieldsLists = rootFsmJsonObj.optJSONArray(valueKey);
                if (fieldsLists != null && fieldsLists.length() > 0) {
                    for (int i = 0; i < fieldsLists.length(); i++) {
                        JSONObject list = fieldsLists.getJSONObject(i);
                        String action = list.getString("action");
                        if (action.equalsIgnoreCase("show")) {
                            View findView = ll.findViewWithTag(list.getString("field_Api"));
                            if (findView instanceof LinearLayout) {
                                ((LinearLayout) findView).setVisibility(VISIBLE);
                            }
                            makeFieldVisible(list.getString("field_Api"), true);
                        } else if (action.equalsIgnoreCase("hide")) {
                            View findView = ll.findViewWithTag(list.getString("field_Api"));
                            if (findView instanceof LinearLayout) {
                                ((LinearLayout) findView).setVisibility(GONE);
                            }
                            makeFieldVisible(list.getString("field_Api"), false);
                        } else if (action.equalsIgnoreCase("evaluate")) {
                            evaluateField(list.getString("field_Api"));
                        } else if (action.equalsIgnoreCase("evaluateaggr")) {
                            evaluateAggregateField(list.getString("field_Api"));
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }

    }

    /**
     * Does nothing without an address callback.
     */
    private void openAddressForm(String fieldName, boolean forEdit) {
        try {
            if (addressCallback != null) {
                addressCallback.addressSelected(forEdit, fieldName, viewModel.getRecordData());
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void openAddressMenu(String fieldName, ImageView fsmMenu) {
        try {
            fsmMenu.setImageDrawable(DrawableLoader.getDrawable(activity.getResources(), R.drawable.menu_selected_icon, null));
            ActionMenu mPopupMenu = new ActionMenu(activity);
            mPopupMenu.setWidth(400);
            // Order matters. Index 0 is Edit and index 1 is Add, so remove(0) drops Edit. The
            // click handler receives this trimmed list, so positions match what is shown.
            final ArrayList<String> addressMenuItems = new ArrayList<>();
            addressMenuItems.add(StringUtils.getStringValue(activity.getApplicationContext(), R.string.common_action_edit));
            addressMenuItems.add(StringUtils.getStringValue(activity.getApplicationContext(), R.string.common_action_add_address));
            JSONObject jsonObject = viewModel.getRecordData();
            // With no record, or no object stored for the field, only Add is offered.
            if (jsonObject == null || jsonObject.length() <= 0 || jsonObject.optJSONObject(fieldName) == null) {
                addressMenuItems.remove(0);
            } else {
                // The edit entry is offered only when the stored address has a non-empty value
                final JSONObject record = jsonObject.getJSONObject(fieldName);
                Iterator<String> keys = record.keys();
                // Stops at the first key with a non-empty value. If no such key exists, including
                // for an empty object, Edit is removed.
                while (true) {
                    if (!keys.hasNext()) {
                        addressMenuItems.remove(0);
                        break;
                    } else if (!Formatter.getJsonString(record, keys.next(), "").isEmpty()) {
                        break;
                    }
                }
            }
            mPopupMenu.setOnItemClickListener((parent, view, position, id) -> onAddressMenuItemClick(addressMenuItems, fieldName, mPopupMenu, parent, view, position, id));
            mPopupMenu.setAnchorView(fsmMenu);
            mPopupMenu.setGravity(Gravity.END);
            mPopupMenu.setAdapter(new PopupActionAdapter(activity, addressMenuItems, R.layout.action_item_lay));
            mPopupMenu.setOnDismissListener(() -> onAddressMenuDismiss(fsmMenu));
            mPopupMenu.show();
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }
}
