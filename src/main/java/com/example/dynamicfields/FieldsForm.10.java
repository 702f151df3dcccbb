package com.example.dynamicfields;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import com.example.dynamicfields.callbacks.TaxDetailsCallback;
import com.example.dynamicfields.dordato.DordaToUiCallback;
import com.example.dynamicfields.pojo.Tax;
import com.example.dynamicfields.pojo.TaxRule;
import com.example.dynamicfields.utils.FieldUtil;
import com.example.dynamicfields.utils.FormUtil;
import com.example.localization.utils.StringUtils;
import com.google.android.flexbox.FlexboxLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONObject;

import menu.ActionMenu;

import res.DrawableLoader;

public class FieldsForm extends RelativeLayout implements DordaToUiCallback {

    /** Value snapshots per field, refreshed after each scheduled layout-rule evaluation. */
    private final Map<String, String> layoutRuleEvaluatedValues = new HashMap<>();

    /**
     * Insertion-ordered and duplicate-free, so a field committed twice before the run is evaluated
     * once, in first-commit order.
     */
    private final Set<String> dordaToPendingFields = new LinkedHashSet<>();
    /**
     * When set, the next run evaluates every rule instead of the queued fields.
     */
    private boolean dordaToPendingAll = false;
    private final AtomicInteger dordaToSuppressDepth = new AtomicInteger();
    private Runnable dordaToEvalRunnable;

    private final FormViewModel viewModel;

    private FragmentActivity activity;

    private LookupSearchCallback lookupCallback = null;
    private TaxDetailsCallback taxDetailsCallback = null;

    /**
     * Stores a field value in the record data and schedules layout-rule evaluation for it,
     * with a longer delay when requested.
     */
    private void applyParentFieldValue(String fieldName, Object value, JSONObject recordData, boolean setLaterOnRunnable) {
        try {
            putFieldValueInRecordData(fieldName, value, recordData);
            viewModel.setRecordData(viewModel.getRecordData());
            if (setLaterOnRunnable) {
                // Uses a 600 ms delay instead of the default overload.
                maybeScheduleDordaToAfterFieldCommit(fieldName, 600L);
            } else {
                maybeScheduleDordaToAfterFieldCommit(fieldName);
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void applyLayoutRuleFieldValue(String fieldName, Object value, JSONObject recordData, String tag, String fieldType) {
        // Raised before the write and lowered in finally, so an exception never leaves the depth
        // raised; a counter keeps nested calls balanced.
        dordaToSuppressDepth.incrementAndGet();
        try {
            putFieldValueInRecordData(fieldName, value, recordData);
            viewModel.setRecordData(viewModel.getRecordData());
            applySetValueToFieldView(tag, recordData, fieldType);
            markLayoutRuleWrittenValue(fieldName);
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        } finally {
            dordaToSuppressDepth.decrementAndGet();
        }
    }

    /**
     * Pending state is copied and cleared before the early return, so requests queued while there
     * are no rules, or before the initial evaluation, are dropped rather than kept for later.
     */
    private void runScheduledDordaTo() {
        // Clearing the reference first lets a commit made during this evaluation schedule a fresh
        // run.
        dordaToEvalRunnable = null;
        boolean all = dordaToPendingAll;
        List<String> list = new ArrayList<>(dordaToPendingFields);
        dordaToPendingAll = false;
        dordaToPendingFields.clear();
        // From here on, pending work already taken from the queue is discarded if rules are absent
        // or the initial pass has not finished.
        if (!viewModel.getDordaToState().hasRules() || !viewModel.getDordaToState().getInitialEvalDone()) return;
        // A full-evaluation request wins over the field list; the listed fields are then not
        // evaluated on their own.
        if (all) {
            viewModel.evaluateAllDordaTo();
        } else if (!list.isEmpty()) {
            viewModel.evaluateDordaToForFields(list);
        }
        // Snapshots are refreshed only for fields already present in the map, even after a full
        // evaluation; untracked fields stay absent.
        for (String fn : list) {
            if (layoutRuleEvaluatedValues.containsKey(fn)) {
                layoutRuleEvaluatedValues.put(fn, layoutRuleValueSnapshot(fn));
            }
        }
    }

    private void onSerialNumbersClick(ArrayList<String> serialNumbers, boolean isActiveOrInactiveList, View view) {
        openSerialNumberPopup(serialNumbers, isActiveOrInactiveList);
    }

    private void onSerialNumberItemClick(FlexboxLayout flexboxLayout, ArrayList<String> serialNumbers, int[] quantity, String lineItem, TextView serialNumberTextView, ArrayAdapter<String> serialNumberListingAdapter, ListView listView, ArrayList<String> availableSerialNumbers, boolean isActiveOrInactiveList, TextView alertTextView, AdapterView<?> adapter, View targetView, int position, long id) {
        // The tapped item is passed on as text through String.valueOf.
        serialItemClick(String.valueOf(adapter.getItemAtPosition(position)), flexboxLayout, serialNumbers, quantity, lineItem, serialNumberTextView, serialNumberListingAdapter, listView, availableSerialNumbers, isActiveOrInactiveList, alertTextView);
    }

    private void applyPosActionLabel(TextView posTextView, JSONObject fieldJson) {
        // field_Api must have the form Module___Field; index 1 is the field part, e.g.
        // "Invoices___Place_Of_Supply" gives "Place_Of_Supply". Without "___", index 1 throws.
        String fieldDisplayName = FormViewModel.getFieldLabel(fieldJson.optString("field_Api").split("___")[1], viewModel.getLayoutPattern());
        // The label is drawn with a red asterisk in front, through HTML.
        posTextView.setText(Html.fromHtml("<font color=red>*</font>  " + fieldDisplayName));
    }

    private void bindGccPosClick(TextView posTextView, LinkedHashMap<String, Integer> pickList) {
        posTextView.setOnClickListener(v -> onGccPosClick(posTextView, pickList, v));
    }

    private void onGccPosClick(TextView posTextView, LinkedHashMap<String, Integer> pickList, View clickedView) {
        if (getPickListCallback() != null) {
            // The Place of Supply field is looked up under the current module prefix.
            JSONObject fieldJson = getFieldJson(getModule() + "___Place_Of_Supply");
            getPickListCallback().pickListClicked(fieldJson, posTextView, pickList);
        }
    }

    private void applyGlobalTaxSpinnerAlt(String taxText, boolean isTaxfieldShown, Tax tax) {
        if (isTaxfieldShown) {
            makeTaxSpinnerVisible("Tax_field", tax.getTaxName() + "(" + tax.getTaxPercentage() + "%)", taxText);
        }
    }

    private void applyDefaultTaxDetails(String fieldApi, String fieldType) {
        try {
            // Same Module___Field form; a missing field part throws here and is only logged by the
            // catch below.
            String[] apiParts = fieldApi.split("___");
            if (apiParts[1].equals("Contact") || apiParts[1].equals("Company")) {
                // Contact or Company lookups on Work_Orders or Estimates update the currency
                // instead of the default tax.
                if (apiParts[0].equalsIgnoreCase("Work_Orders") || apiParts[0].equalsIgnoreCase("Estimates")) {
                    lookupCallback.updateCurrency(fieldApi, fieldType);
                } else {
                    Boolean isChangeConfig = isChangeConfig(fieldApi);
                    // A null result means no default-tax update at all.
                    if (isChangeConfig != null) {
                        updateDefaultTax(isChangeConfig);
                    }
                }
            } else {
                Boolean isChangeConfig = isChangeConfig(fieldApi);
                if (isChangeConfig != null) {
                    updateDefaultTax(isChangeConfig);
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    /**
     * Fallback order: a named tax rule, then the contact tax id code, then the default rule; with
     * isChangeConfig the rule is applied as exempt right away.
     */
    private void applyNewCanadaTaxFallback(JSONObject selectedPickJson, CountDownLatch countDownLatch, String taxRuleName, String category, String state, String code, boolean isChangeConfig, JSONObject rule) {
        if (isChangeConfig) {
            setCanadaTax(true, selectedPickJson, rule, countDownLatch);
            return;
        }
        if (!FormUtil.isStringNullOrEmpty(taxRuleName)) {
            taxDetailsCallback.isTaxRuleAvailable(taxRuleName, (isAvailable, taxRule) -> applyNewCanadaTaxMatch(category, state, selectedPickJson, countDownLatch, code, taxRuleName, isAvailable, taxRule));
        } else if (!FormUtil.isStringNullOrEmpty(code)) {
            setNewCanadaTax_contactTaxId(selectedPickJson, countDownLatch, category, state, code, taxRuleName);
        } else {
            setNewCanadaTax_defaultRule(selectedPickJson, countDownLatch, category, state);
        }
    }

    private void applyNewCanadaTaxMatch(String category, String state, JSONObject selectedPickJson, CountDownLatch countDownLatch, String code, String rule, boolean isRuleAvailable, TaxRule taxRule) {
        if (isRuleAvailable) {
            JSONObject rawJson = getCanadaTaxByAddress(taxRule.getTaxRules(), category, state);
            // Only an address match that carries a non-empty tax_exemption_id is applied as
            // exempt; anything else falls through to the contact tax id.
            if (rawJson != null && !rawJson.optString("tax_exemption_id", "").isEmpty()) {
                setCanadaTax(true, selectedPickJson, rawJson, countDownLatch);
                verifyAndCountDown(countDownLatch);
                return;
            }
        }
        setNewCanadaTax_contactTaxId(selectedPickJson, countDownLatch, category, state, code, rule);
    }

    private void applyNewCanadaTaxContactTaxId(JSONObject selectedPickJson, CountDownLatch countDownLatch, String category, String state, String code, boolean isRuleAvailable, Tax tax) {
        if (isRuleAvailable) {
            setCanadaTax(false, selectedPickJson, tax.getDataJson(), countDownLatch);
            verifyAndCountDown(countDownLatch);
        } else {
            setNewCanadaTax_serviceRule(selectedPickJson, countDownLatch, category, state, code);
        }
    }

    /**
     * An address match from the service rule is applied as non-exempt; no match or no rule falls
     * back to the default rule.
     */
    private void applyNewCanadaTaxServiceRule(String category, String state, JSONObject selectedPickJson, CountDownLatch countDownLatch, boolean isRuleAvailable, TaxRule taxRule) {
        if (isRuleAvailable) {
            JSONObject rawJson = getCanadaTaxByAddress(taxRule.getTaxRules(), category, state);
            if (rawJson != null) {
                setCanadaTax(false, selectedPickJson, rawJson, countDownLatch);
                verifyAndCountDown(countDownLatch);
            } else {
                setNewCanadaTax_defaultRule(selectedPickJson, countDownLatch, category, state);
            }
            return;
        }
        setNewCanadaTax_defaultRule(selectedPickJson, countDownLatch, category, state);
    }

    private void applyMiddleEastTaxSpinner(String taxText, boolean isTaxable, Tax tax) {
        if (isTaxable) {
            makeTaxSpinnerVisible("Tax_field", tax.getTaxName() + "(" + tax.getTaxPercentage() + "%)", taxText);
            return;
        }
        // Not taxable: the zero-rate tax from the list is shown, or nothing if the list has none.
        Tax zeroTax = FormUtil.getZeroTax(taxDetailsCallback.getTaxList());
        if (zeroTax != null) {
            makeTaxSpinnerVisible("Tax_field", zeroTax.getTaxName() + "(" + zeroTax.getTaxPercentage() + "%)", zeroTax.getId());
        }
    }

    private void applyMiddleEastTaxSpinnerByCountry(String taxText, String isChangeConfig, boolean isTaxable, Tax tax) {
        if (isTaxable) {
            makeTaxSpinnerVisible("Tax_field", tax.getTaxName() + "(" + tax.getTaxPercentage() + "%)", taxText);
            return;
        }
        // Not taxable: the default tax is tried first, then a standard rate.
        Tax defaultTax = Tax.getDefaultTax(taxDetailsCallback.getTaxList());
        if (defaultTax != null) {
            makeTaxSpinnerVisible("Tax_field", defaultTax.getTaxName() + "(" + defaultTax.getTaxPercentage() + "%)", defaultTax.getId());
            return;
        }
        // The standard rate is "15" when isChangeConfig is "saudiarabia" in any case, otherwise
        // "5"; it is passed as a string.
        Tax uaeTax = FormUtil.getStandardTax(taxDetailsCallback.getTaxList(), (isChangeConfig.equalsIgnoreCase("saudiarabia") ? 15 : 5) + "");
        if (uaeTax != null) {
            makeTaxSpinnerVisible("Tax_field", uaeTax.getTaxName() + "(" + uaeTax.getTaxPercentage() + "%)", uaeTax.getId());
        }
    }

    private void bindEmiratePosClick(TextView textView, LinkedHashMap<String, Integer> pickList) {
        textView.setOnClickListener(v -> onEmiratePosClick(textView, pickList, v));
    }

    private void onEmiratePosClick(TextView posTextView, LinkedHashMap<String, Integer> pickList, View clickedView) {
        if (getPickListCallback() != null) {
            JSONObject fieldJson = getFieldJson(getModule() + "___Place_Of_Supply");
            getPickListCallback().pickListClicked(fieldJson, posTextView, pickList);
        }
    }

    private void applyActionText(String value, String tag) {
        try {
            // The result is shown through String.valueOf, so a null result shows as "null".
            Object result = checkParentAndSetValue(value, tag, new JSONObject(), false);
            setValueForText(value, String.valueOf(result));
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void applyActionObject(String value, JSONObject fieldType) {
        checkParentAndSetValue(value, fieldType, new JSONObject(), false);
    }

    private void applyActionString(String value, String tag) {
        checkParentAndSetValue(value, tag, new JSONObject(), false);
    }

    private void applyEnabledColors(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.text_color));
        textView.setHintTextColor(getResources().getColor(R.color.secondary_color));
    }

    private void applyDisabledColors(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.disabled_color));
        textView.setHintTextColor(getResources().getColor(R.color.disabled_color));
    }

    private void applyGlobalTaxSpinner(String taxText, boolean isTaxable, Tax tax) {
        if (isTaxable) {
            makeTaxSpinnerVisible("Tax_field", tax.getTaxName() + "(" + tax.getTaxPercentage() + "%)", taxText);
        }
    }

    private void onEditionTaxClick(TextView textView, JSONObject fieldJson, LinkedHashMap<String, Integer> pickList, View clickedView) {
        if (getPickListCallback() != null) {
            // The tag is overwritten with "tax_name" before the pick list opens; nothing happens
            // without a pick-list callback.
            textView.setTag("tax_name");
            getPickListCallback().pickListClicked(fieldJson, textView, pickList);
        }
    }

    private void onInterTaxClick(TextView textView, JSONObject fieldJson, LinkedHashMap<String, Integer> pickList, View clickedView) {
        if (getPickListCallback() != null) {
            textView.setTag("tax_name");
            getPickListCallback().pickListClicked(fieldJson, textView, pickList);
        }
    }

    private void onInterStateTaxClick(TextView textView, JSONObject fieldJson, LinkedHashMap<String, Integer> pickList, View clickedView) {
        if (getPickListCallback() != null) {
            textView.setTag("tax_name");
            getPickListCallback().pickListClicked(fieldJson, textView, pickList);
        }
    }

    private void onIntraStateTaxClick(TextView textView, JSONObject fieldJson, LinkedHashMap<String, Integer> pickList, View clickedView) {
        if (getPickListCallback() != null) {
            textView.setTag("tax_name");
            getPickListCallback().pickListClicked(fieldJson, textView, pickList);
        }
    }

    /**
     * Home rules are tried for the country code, then "EU", then ""; the first that applies wins.
     * An empty country code skips the first try.
     */
    private void applyGermanyTaxRuleForCountry(String countryCode, boolean shouldShowGermanyTaxField, TaxRule taxRule) {
        boolean isApplied = false;
        if (shouldShowGermanyTaxField) {
            if (!countryCode.isEmpty()) {
                isApplied = setGermanyHomeRule(taxRule, countryCode);
            }
            if (!isApplied) {
                isApplied = setGermanyHomeRule(taxRule, "EU");
            }
            if (!isApplied) {
                isApplied = setGermanyHomeRule(taxRule, "");
            }
        }
        // Reached when the field is hidden or no home rule applied.
        if (!isApplied) {
            setGermanyStdEUNOVATRule(countryCode);
        }
    }

    private void applyGermanyTaxRule(boolean shouldShowGermanyTaxField, TaxRule taxRule) {
        boolean isApplied = false;
        if (shouldShowGermanyTaxField) {
            // Same chain as the per-country variant, starting from "DE".
            isApplied = setGermanyHomeRule(taxRule, "DE");
            if (!isApplied) {
                isApplied = setGermanyHomeRule(taxRule, "EU");
            }
            if (!isApplied) {
                isApplied = setGermanyHomeRule(taxRule, "");
            }
        }
        if (!isApplied) {
            setGermanyStdHomeRule();
        }
    }

    private void applyGermanyTaxSpinnerDefault(String taxText, boolean isTaxable, Tax tax) {
        if (isTaxable) {
            makeTaxSpinnerVisible("Tax_field", tax.getTaxName() + "(" + tax.getTaxPercentage() + "%)", taxText);
            // A shown tax also shows and enables the Taxable field.
            makeTaxSpinnerVisible("Taxable", "Taxable", null);
            makeTaxSpinnerEnable("Taxable", true);
        } else {
            setGermanyStdHomeRule();
        }
    }

    private void applyGermanyTaxSpinnerByCountry(String taxText, String isChangeConfig, boolean isTaxfieldShown, Tax tax) {
        if (isTaxfieldShown) {
            makeTaxSpinnerVisible("Tax_field", tax.getTaxName() + "(" + tax.getTaxPercentage() + "%)", taxText);
            makeTaxSpinnerVisible("Taxable", "Taxable", null);
            makeTaxSpinnerEnable("Taxable", true);
            return;
        }
        // Values other than these two leave the tax fields unchanged.
        if (isChangeConfig.equalsIgnoreCase("home_country")) {
            setGermanyStdHomeRule();
        } else if (isChangeConfig.equalsIgnoreCase("eu_vat_not_registered")) {
            setGermanyStdEUNOVATRule("");
        }
    }

    private void applySouthAfricaTaxRule(boolean shouldShowSouthAfricaTaxField, TaxRule taxRule) {
        if (shouldShowSouthAfricaTaxField) {
            setSouthAfricaRule(taxRule);
        }
    }

    /**
     * Shows the exemption code and marks the item non-taxable when the exemption applies.
     */
    private void applyExemptionValue(String taxValue, boolean isChangeConfig, JSONObject resData) {
        if (isChangeConfig) {
            makeTaxSpinnerVisible("Taxexemption", resData.optString("tax_exemption_code", ""), taxValue);
            // An exemption marks the item Non-taxable and enables both fields.
            makeTaxSpinnerVisible("Taxable", "Non-taxable", null);
            makeTaxSpinnerEnable("Taxable", true);
            makeTaxSpinnerEnable("Taxexemption", true);
        }
    }

    private void applyMexicoTaxSpinner(String taxText, boolean isChangeConfig, Tax tax) {
        if (isChangeConfig) {
            makeTaxSpinnerVisible("Tax_field", tax.getTaxName() + "(" + tax.getTaxPercentage() + "%)", taxText);
            makeTaxSpinnerVisible("Taxable", "Taxable", null);
            makeTaxSpinnerEnable("Taxable", true);
        } else {
            setGermanyStdHomeRule();
        }
    }

    private void applyMexicoTaxRule(JSONObject selectedPickJson, String category, Boolean isChangeConfig, boolean isTaxfieldShown, TaxRule taxRule) {
        // An empty category defaults to "mexico".
        String country = category.isEmpty() ? "mexico" : category;
        setMexicoTaxRuleByCountry(selectedPickJson, taxRule.getTaxRules(), country, isChangeConfig);
    }

    private void applyExemptionCodeToView(TextView textView, String taxText, JSONObject resData, boolean isChangeConfig, JSONObject rule) {
        if (isChangeConfig) {
            textView.setTag(taxText);
            textView.setText(FieldUtil.getTaxFieldFromRecord(resData, "Tax_Exemption_Code"));
            // In the Addresses module the exemption code stays editable.
            if (getModule().equals("Addresses")) {
                return;
            }
            textView.setEnabled(false);
            setDisabledColor(textView);
        } else {
            textView.setTag("");
            textView.setText("");
        }
    }

    private void applyExemptionCodeToView2(TextView textView, String taxText, JSONObject resData, boolean isChangeConfig, JSONObject rule) {
        if (isChangeConfig) {
            textView.setTag(taxText);
            textView.setText(FieldUtil.getTaxFieldFromRecord(resData, "Tax_Exemption_Code"));
            if (getModule().equals("Addresses")) {
                return;
            }
            textView.setEnabled(false);
            setDisabledColor(textView);
        } else {
            textView.setTag("");
            textView.setText("");
        }
    }

    private void loadIfEmptyLookup(JSONObject lookupData, String fieldName, String fieldId, JSONObject lookupField, JSONObject data, String moduleName, String[] apiParts) {
        lookupCallback.loadLookupData(lookupData, viewModel.getLookupModule(fieldName), fieldId, lookupField, data, moduleName, apiParts[1], null);
    }

    private void loadFromFieldsLookup(JSONObject lookupData, String fieldName, String fieldId, JSONObject lookupField, JSONObject data, String moduleName, String[] apiParts, JSONObject copyLookupData) {
        lookupCallback.loadLookupData(lookupData, viewModel.getLookupModule(fieldName), fieldId, lookupField, data, moduleName, apiParts[1], copyLookupData);
    }

    private void onAddressMenuItemClick(ArrayList<String> menuItems, String fieldTitle, ActionMenu actionMenu, AdapterView<?> parent, View view, int position, long id) {
        try {
            // Items are matched by their localized label, ignoring case; Edit opens the existing
            // address, Add opens a new one, and any other item only dismisses the menu.
            String menuItem = menuItems.get(position);
            String addAddress = StringUtils.getStringValue(activity.getApplicationContext(), R.string.common_action_add_address);
            if (menuItem.equalsIgnoreCase(StringUtils.getStringValue(activity.getApplicationContext(), R.string.common_action_edit))) {
                openAddressForm(fieldTitle, false);
            } else if (menuItem.equalsIgnoreCase(addAddress)) {
                openAddressForm(fieldTitle, true);
            }
            actionMenu.dismiss();
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void resetAddressMenuIcon(ImageView imageView) {
        imageView.setImageDrawable(DrawableLoader.getDrawable(activity.getResources(), R.drawable.menu_icon, null));
    }

    private void onSerialNumberConfirm(String serialAvailableQuantity, int[] selectedQuantity, TextView perItemSerialNumberListingAlert, ArrayList<String> serialNumbersToMap, boolean isActiveOrInactiveList, ArrayList<String> availableSerialNumbers, AlertDialog serialNumbersDialog, View view) {
        try {
            // The available quantity is parsed as a double and truncated, then must equal the
            // selected count exactly: "3.0" gives 3, "2.9" gives 2. A non-numeric value throws, is
            // logged, and leaves the dialog open.
            if ((int) Double.parseDouble(serialAvailableQuantity) != selectedQuantity[0]) {
                perItemSerialNumberListingAlert.setText(StringUtils.getStringValue(activity.getApplicationContext(), R.string.line_item_msg_quantity_serial_number_error));
                perItemSerialNumberListingAlert.setVisibility(View.VISIBLE);
            } else {
                perItemSerialNumberListingAlert.setVisibility(View.GONE);
                String serialNumberSelectionValue = "";
                if (!serialNumbersToMap.isEmpty()) {
                    StringBuilder builder = new StringBuilder();
                    for (String serialNumber : serialNumbersToMap) {
                        if (isActiveOrInactiveList) {
                            // In active/inactive mode, one selected serial missing from the
                            // available list aborts the whole confirm: nothing is stored and the
                            // dialog stays open.
                            if (availableSerialNumbers.contains(serialNumber)) {
                                builder.append(serialNumber);
                                builder.append(",");
                            } else {
                                perItemSerialNumberListingAlert.setText(StringUtils.getStringValue(activity.getApplicationContext(), R.string.line_item_msg_inactive_serial_number_error));
                                perItemSerialNumberListingAlert.setVisibility(View.VISIBLE);
                                return;
                            }
                        } else {
                            builder.append(serialNumber);
                            builder.append(",");
                        }
                    }
                    // Each serial was followed by a comma, so the last one is removed: A, B
                    // becomes "A,B". An empty selection stores "".
                    serialNumberSelectionValue = builder.deleteCharAt(builder.length() - 1).toString();
                }

                // The record value is written before the text view, and the dialog closes only
                // after both.
                checkParentAndSetValue("Part_Line_Items___Serial_Numbers", serialNumberSelectionValue, new JSONObject(), false);
                setValueForText("Part_Line_Items___Serial_Numbers", serialNumberSelectionValue);
                serialNumbersDialog.dismiss();
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }
}
