package com.example.dynamicfields;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import com.example.dynamicfields.callbacks.SearchCallback;
import com.example.dynamicfields.callbacks.TaxDetailsCallback;
import com.example.dynamicfields.dordato.DordaToUiCallback;
import com.example.dynamicfields.utils.FieldUtil;
import com.example.dynamicfields.utils.FormUtil;
import com.example.dynamicfields.utils.Formatter;
import com.example.localization.utils.StringUtils;
import com.google.android.flexbox.FlexboxLayout;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

public class FieldsForm extends RelativeLayout implements DordaToUiCallback {
    public LinearLayout fieldsLayout;
    private FragmentActivity activity;

    private final FormViewModel viewModel;
    private final Boolean isReadOnly;
    private TaxDetailsCallback taxDetailsCallback;
    /**
     * Optional, and checked for null before use.
     */
    private TaxDetailsCallback.OrgVariableCallback orgVariableCallback;
    //custom on search

    private SearchCallback myInterface;

    /**
     * Maps a rule value to the picklist display key. An existing display key is returned as is. An
     * actual value is mapped back to its display key, so with {"Open"→"1"} the value "1" gives
     * "Open". An iso_code matched case-insensitively returns the stored casing, so "USD" against
     * "usd" gives "usd". Otherwise the input comes back unchanged, as do null and empty values.
     */
    private static String resolvePicklistDisplayForRuleValue(JSONObject refField, String ruleValue) {
        if (ruleValue == null || ruleValue.isEmpty()) {
            return ruleValue;
        }
        LinkedHashMap<String, String> pick = FormUtil.getPickListDisplayVsActual(refField);
        if (pick != null) {
            if (pick.containsKey(ruleValue)) {
                return ruleValue;
            }
            for (Map.Entry<String, String> en : pick.entrySet()) {
                if (ruleValue.equals(en.getValue())) {
                    return en.getKey();
                }
            }
        }
        // JSON errors while scanning pick_list_values are ignored, so a malformed list falls back
        // to the raw rule value.
        if (refField.has("pick_list_values")) {
            try {
                JSONArray plp = refField.getJSONArray("pick_list_values");
                for (int k = 0; k < plp.length(); k++) {
                    JSONObject po = plp.getJSONObject(k);
                    String isoCode = po.optString("iso_code");
                    if (!isoCode.isEmpty() && isoCode.equalsIgnoreCase(ruleValue)) {
                        return isoCode;
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return ruleValue;
    }

    @NonNull
    private static String resolveRenderableDataType(@Nullable JSONObject rawField) {
        // A null field or a missing fsm_data_type renders as "text".
        if (rawField == null) {
            return "text";
        }
        String src = rawField.optString("fsm_data_type", "text");
        // A mirror component renders as its related field's data_type. Without a related_field it
        // stays "mirror_component".
        if ("mirror_component".equalsIgnoreCase(src)) {
            JSONObject related = rawField.optJSONObject("related_field");
            if (related != null) {
                return related.optString("data_type", "text");
            }
        }
        return src;
    }

    //Restore the pending files
    private void restorePendingSyncFiles() {
        try {
            RestorePendingSyncFilesCallback callback = getrestorePendingSyncFilesCallback();
            // With no callback registered this does nothing.
            if (callback != null) {
                callback.restoreFiles(viewModel.getFormPattern(), viewModel.getRecordData());
            }

        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void serialItemClick(String resultValue, FlexboxLayout flexboxLayout, ArrayList<String> children, int[] countClick, String recordCountValue,
                                 TextView recordCount, ArrayAdapter<String> setAdapter, ListView lvEntity, ArrayList<String> selectedPositions,
                                 boolean isSerialSelectionRemoved, TextView listEmptyView) {
        try {

            // Each chip is tagged with its value, so finding the tag means the value is already
            // selected. A duplicate is not counted again but is still removed from the list.
            View existingChild = flexboxLayout.findViewWithTag(resultValue);
            // An empty selection clears whatever the layout held before the first chip is added.
            if (children.isEmpty())
                flexboxLayout.removeAllViews();
            if (existingChild == null){
                children.add(resultValue);
                // countClick is a one-element array so the chips created below share and update
                // the same counter.
                countClick[0]++;
                // Parsed as a double then truncated, so "3.0" gives a limit of 3 and the fourth
                // selection turns the count red.
                int rcount = (int) Double.parseDouble(recordCountValue);
                if (countClick[0] > rcount) {
                    recordCount.setTextColor(this.getResources().getColor(R.color.red));
                } else {
                    recordCount.setTextColor(this.getResources().getColor(R.color.search_result_head));
                }
                recordCount.setText(StringUtils.getStringValue(activity.getApplicationContext(), R.string.common_label_count).concat(String.valueOf(countClick[0])));
                String finalResultValue = resultValue;
                createChip(finalResultValue, flexboxLayout, setAdapter, lvEntity, countClick, recordCount, recordCountValue, children, selectedPositions, isSerialSelectionRemoved, listEmptyView);
            }
            // Removing the picked value keeps it from being selected twice. The empty view
            // replaces the list once nothing is left.
            if (setAdapter != null) {
                setAdapter.remove(resultValue);
                ListAdapter adapter = lvEntity.getAdapter();
                if (adapter.getCount() <= 0) {
                    listEmptyView.setVisibility(VISIBLE);
                    lvEntity.setVisibility(GONE);
                } else {
                    listEmptyView.setVisibility(GONE);
                    lvEntity.setVisibility(VISIBLE);
                }
            }

            // The chip area is hidden whenever it holds no chips.
            if (flexboxLayout.getChildCount() > 0) {
                flexboxLayout.setVisibility(VISIBLE);
            } else {
                flexboxLayout.setVisibility(GONE);
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }


    /**
     * Handles two rule shapes. fieldName with field_Api copies a value from the record. value with
     * field_Api sets a literal.
     */
    private void setAction(JSONObject rule, JSONObject record) {
        try {
            String result;
            if (rule.has("fieldName") && rule.has("field_Api")) {
                String fieldName = rule.getString("fieldName");
                String forFieldName = rule.getString("field_Api");
                if (shouldSkipUnitPriceToListPrice(forFieldName, fieldName)) {
                    return;
                }
                // A stored literal "null" is treated the same as a missing value.
                if (record != null && record.has(fieldName) && !(record.getString(fieldName)).equalsIgnoreCase("null")) {
                    result = record.getString(fieldName);
                } else {
                    result = "";
                }
                // A value containing "{" is read as a lookup object and shown by its label, then
                // its name, then as empty. If applyChildLookupSelectAction returns true it has
                // handled the field and nothing else is set.
                if (result.contains("{")) {
                    JSONObject sObject = new JSONObject(result);
                    if (applyChildLookupSelectAction(forFieldName, sObject)) {
                        return;
                    }
                    activity.runOnUiThread(() -> {
                        try {
                            String name = "";
                            if (sObject.has("label"))
                                name = sObject.getString("label");
                            else if (sObject.has("name"))
                                name = sObject.getString("name");
                            setValueForText(forFieldName,name);
                        } catch (Exception e) {
                            ErrorResponse.printErrorResponse(e);
                        }
                    });
                    String displayValue = "";
                    if (sObject.has("label"))
                        displayValue = sObject.getString("label");
                    else if (sObject.has("name"))
                        displayValue = sObject.getString("name");
                    setValueForText(forFieldName, displayValue);

                } else {
                    // With a record present, an empty source value leaves the target field
                    // unchanged. Without a record, the empty value is written and clears it.
                    if (record == null || !result.isEmpty()) {
                        if (result.isEmpty() && applyChildLookupSelectAction(forFieldName, null)) {
                            return;
                        }
                        activity.runOnUiThread(() -> {
                            setValueForText(forFieldName, result);
                        });
                    }
                }
            } else if (rule.has("value") && rule.has("field_Api")) {
                String forFieldName = rule.getString("field_Api");
                String value = rule.getString("value");

                // A non-empty literal is always set. An empty one is set only when the child
                // lookup action did not handle it.
                if (!value.isEmpty() || !applyChildLookupSelectAction(forFieldName, null)) {
                    activity.runOnUiThread(() -> {
                        setValueForText(forFieldName, value);
                    });
                    setValueForText(forFieldName, value);
                }
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
    }

    //Set the avalara tax details
    private void setAvalaraTaxCode(JSONObject avalaraTax) {
        try {
            JSONObject Tax = avalaraTax.optJSONObject("Tax");
            if (Tax != null) {
                String taxExemptionCode = Formatter.getJsonString(Tax, "Tax_Exemption_Id", "");
                if (!taxExemptionCode.isEmpty()) {
                    // This relies on the row layout: the fields container tagged "fields", the row
                    // tagged module + "___Tax_Exemption_Id", and its second child a RelativeLayout
                    // whose fourth child is the value TextView. Any other structure throws, and
                    // the catch below handles it.
                    View tickBoxTaxLayout = ((LinearLayout) fieldsLayout.findViewWithTag("fields")).findViewWithTag(getModule() + "___" + "Tax_Exemption_Id");
                    if (tickBoxTaxLayout instanceof LinearLayout) {
                        TextView lineTaxValue = (TextView) ((RelativeLayout) ((LinearLayout) tickBoxTaxLayout).getChildAt(1)).getChildAt(3);
                        // The tag keeps the exemption id and the text shows the code derived from
                        // it.
                        lineTaxValue.setTag(taxExemptionCode);
                        String exemptionCodeEmpty = FormUtil.getAvalaraTaxCode(getContext(), taxExemptionCode);
                        lineTaxValue.setText(exemptionCodeEmpty);
                    }
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }



    //set canada tax rules
    private void setCanadaOldEdition(Boolean isEmptyTax, JSONObject record, TextView label, TextView taxId, TextView textValue, LinearLayout layout) {
        try {
            // Without a Taxable flag on the record nothing is changed.
            String taxableFlag = FieldUtil.getTaxFieldFromRecord(record, "Taxable");
            if (taxableFlag == null || taxableFlag.isEmpty()) {
                return;
            }

            // Any value other than "true" (in any case) counts as non-taxable.
            boolean isTaxable = Boolean.parseBoolean(taxableFlag);
            if (!isTaxable) {
                // isEmptyTax only controls whether values are overwritten. The disabling below
                // happens either way.
                if (isEmptyTax) {
                    taxId.setTag("");
                    taxId.setText("");
                    textValue.setText("Non-taxable");
                }

                textValue.setEnabled(false);
                setDisabledColor(textValue);
                taxId.setEnabled(false);
                setDisabledColor(taxId);

                View exemptionView = layout.findViewWithTag("Taxexemption");
                if (exemptionView instanceof LinearLayout) {
                    ((LinearLayout) exemptionView).setVisibility(GONE);
                }

            } else {
                String taxIdFromRecord = FieldUtil.getTaxFieldFromRecord(record, "Tax_Id");
                if (taxIdFromRecord == null || taxIdFromRecord.isEmpty()) {
                    return;
                }

                if (isEmptyTax) {
                    // The tax label is filled in asynchronously and only when the tax exists, so
                    // it may update after "Taxable" is shown.
                    taxDetailsCallback.isTaxAvailable(taxIdFromRecord, (status, taxObj) -> {
                        if (status) {
                            label.setTag(taxIdFromRecord);
                            label.setText(taxObj.getTaxName().concat("(" + taxObj.getTaxPercentage() + "%)"));
                        }
                    });
                    textValue.setText("Taxable");
                }

                setEnabledColor(textValue);
            }

        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    //set tax value to form
    private void setCanadaTax(Boolean isEmptyceck, JSONObject record, JSONObject taxObj, CountDownLatch latch) {
        // With a latch, this only copies the tax keys into the record's Tax object and returns
        // without touching the UI. Each key is taken under its exact name first, then in lower
        // case, so "Tax_Id" and "tax_id" both land in Tax_Id. If the copy throws, for example when
        // the record has no Tax object, execution falls through to the UI update below.
        String taxName = "";
        String taxId = "";
        if (latch != null) {
            try {
                JSONObject Tax = record.optJSONObject("Tax");
                List<String> keys = Arrays.asList("Tax_Id", "Tax_Name", "Tax_Percentage", "Tax_Percentage_Formatted", "Tax_Exemption_Id", "Tax_Exemption_Code");
                for (String key : keys) {
                    if (taxObj.has(key)) {
                        Tax.put(key, taxObj.opt(key));
                    } else if (taxObj.has(key.toLowerCase())) {
                        Tax.put(key, taxObj.opt(key.toLowerCase()));
                    }
                }
                return;
            } catch (Exception e) {
                ErrorResponse.printErrorResponse(e);
            }
        }

        // A true isEmptyceck means non-taxable: both name and id become "Non-taxable" and the
        // exemption row is shown.
        if (isEmptyceck) {
            taxName = "Non-taxable";
            taxId = "Non-taxable";
        } else {
            taxId = taxObj.optString("tax_id");
        }
        if (!isEmptyceck) {
            taxName = taxObj.optString("tax_name");
        }
        // The formatted percentage is preferred over the raw one. For example, "GST" with "5.00"
        // gives "GST(5.00%)", and with no percentage the name is shown alone.
        String taxPercent = taxObj.optString("tax_percentage_formatted", taxObj.optString("tax_percentage", ""));
        if (!isEmptyceck && !taxPercent.isEmpty()) {
            taxName = taxName + "(" + taxPercent + "%)";
        }
        if (isEmptyceck) {
            LinearLayout layoutTax = (LinearLayout) makeTaxSpinnerVisible("Tax_field", taxName, taxId);
            layoutTax.setVisibility(VISIBLE);
            LinearLayout layoutexe = (LinearLayout) makeTaxSpinnerVisible("Taxexemption", taxObj.optString("tax_exemption_code"), taxObj.optString("tax_exemption_id"));
            layoutexe.setVisibility(VISIBLE);
        } else {
            // When taxable, the exemption is cleared and hidden before the tax row is shown.
            LinearLayout layoutexe = (LinearLayout) makeTaxSpinnerVisible("Taxexemption", "", "");
            layoutexe.setVisibility(GONE);
            LinearLayout layout = (LinearLayout) makeTaxSpinnerVisible("Tax_field", taxName, taxId);
            layout.setVisibility(VISIBLE);
        }

    }

    //set child field value from the parent record
    private String setChildField(JSONObject dependentField, TextView childTextView, JSONObject masterRecord, String fieldKey) {
        // Returns the formatted parent value and also writes it to childTextView. The view is only
        // written when the parent reference and the key both hold a non-"null" value. On an
        // exception, whatever result was built so far is returned.
        String result = "";
        try {
            if (dependentField.has("parent_field") && dependentField.getJSONObject("parent_field").length() > 0) {
                String sys_refName = dependentField.getJSONObject("parent_field").getString("sys_ref_name");
                if (masterRecord.has(sys_refName)) {
                    Object obj = masterRecord.get(sys_refName);
                    if (!obj.toString().equalsIgnoreCase("null")) {
                        JSONObject sObject = new JSONObject(obj.toString());
                        if (sObject.has(fieldKey)) {
                            Object value = sObject.get(fieldKey);
                            if (!value.toString().equalsIgnoreCase("null")) {
                                String fsmField = dependentField.getString("fsm_data_type");
                                if (fsmField.equalsIgnoreCase("currency") || fsmField.equalsIgnoreCase("exchangecurrency")) {
                                    Boolean isGtRate = false;
                                    // Grand_Total matches in any case but Total only exactly.
                                    // Either one switches printCurrency to the grand total rate.
                                    if (fieldKey.equalsIgnoreCase("Grand_Total") || fieldKey.equals("Total")) {
                                        isGtRate = true;
                                    }
                                    result = FormUtil.printCurrency(String.valueOf(value), getCurrencySymbol(), isGtRate, getContext(), isReadOnly);
                                } else if (fsmField.equalsIgnoreCase("discount")) {
                                    // The discount type comes from the form's current record, not
                                    // from masterRecord. Any type other than currency or percent
                                    // leaves the result empty.
                                    JSONObject record = viewModel.getRecordData();
                                    String discountType = "";
                                    if (record != null && record.length() > 0 && record.has("Discount_Type")) {
                                        Object type = record.get("Discount_Type");
                                        if (!type.toString().equalsIgnoreCase("null")) {
                                            discountType = (String) type;
                                        }
                                    }
                                    if (discountType.equalsIgnoreCase("currency")) {
                                        result = FormUtil.printCurrency(String.valueOf(value), getCurrencySymbol(), Boolean.FALSE, getContext(), isReadOnly);
                                    } else if (discountType.equalsIgnoreCase("percent")) {

                                        // Locale.ENGLISH keeps '.' as the decimal separator
                                        // whatever the device locale. The result is printed as a
                                        // double, so "12.50" shows as "12.5".
                                        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
                                        decimalFormat.applyPattern("####.00");
                                        if (decimalFormat.parse(String.valueOf(value)) != null)
                                            result = String.valueOf(decimalFormat.parse(String.valueOf(value)).doubleValue());
                                    }
                                } else if (fsmField.equalsIgnoreCase("date")) {
                                    result = String.valueOf(value);
                                    if (!result.isEmpty()) {
                                        // Date values are expected as yyyy-MM-dd, and datetime
                                        // values as ISO timestamps with an offset.
                                        result = Formatter.formatDate("", Formatter.parseDate("yyyy-MM-dd", result, getContext()), getContext());
                                    }
                                } else if (fsmField.equalsIgnoreCase("datetime")) {
                                    result = String.valueOf(value);
                                    if (!result.isEmpty()) {
                                        result = Formatter.formatDate("", Formatter.parseDate("yyyy-MM-dd'T'HH:mm:ssZ", result, getContext()), getContext());
                                    }
                                } else if (fsmField.equalsIgnoreCase("pos")) {
                                    result = String.valueOf(value);
                                    result = FormUtil.getPropertyByLabelAndValue(getContext(), "POS", result, "id", "text");
                                } else if (fsmField.equalsIgnoreCase("lookup") || fsmField.equalsIgnoreCase("ownerlookup") || fsmField.equalsIgnoreCase("userlookup") || fsmField.equalsIgnoreCase("pricebooklookup")) {
                                    JSONObject sObject1 = new JSONObject(value.toString());
                                    if (sObject1.has("label")) {
                                        result = sObject1.getString("label");
                                    } else if (sObject1.has("name")) {
                                        result = sObject1.getString("name");
                                    }
                                } else {
                                    result = String.valueOf(value);
                                }
                                childTextView.setText(result);
                            }
                        }


                    }
                }

            }
            return result;
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return result;
    }

    //Setting  exemption details country specific
    private void setCountrySpecificExemption(TextView taxExemId) {
        try {
            String currentCountry = FormUtil.getCountry(getContext());
            JSONObject relatedRecord = myInterface.getCustomer(currentCountry);
            if (relatedRecord != null && relatedRecord.length() > 0) {
                Boolean isTaxble = false;
                // Countries other than uk, india and global use this branch, and an empty country
                // matches no branch. India is handled only when GST_Treatment is not Overseas.
                if (!currentCountry.isEmpty() && !currentCountry.equalsIgnoreCase("uk") && !currentCountry.equalsIgnoreCase("india") && !currentCountry.equalsIgnoreCase("global")) {
                    String taxableFlag = FieldUtil.getTaxFieldFromRecord(relatedRecord, "Taxable");
                    if (taxableFlag == null || taxableFlag.isEmpty()) {
                        return;
                    }
                    isTaxble = Boolean.parseBoolean(taxableFlag);
                    // Only non-taxable customers with an exemption id get one filled in. The tag
                    // keeps the id and the text shows the code once the async lookup confirms it.
                    if (!isTaxble) {
                        String taxExemption = FieldUtil.getTaxFieldFromRecord(relatedRecord, "Tax_Exemption_Id");
                        if (taxExemption == null || taxExemption.isEmpty()) {
                            return;
                        }
                        String finalTaxExemption = taxExemption;
                        taxDetailsCallback.isExemptionAvailable(taxExemption, (status, taxonjObj) -> {
                            if (status) {
                                taxExemId.setTag(finalTaxExemption);
                                taxExemId.setText(taxonjObj.optString("tax_exemption_code"));
                            }
                        });
                    }
                } else if (currentCountry.equalsIgnoreCase("india")) {
                    String gstTreatment = FieldUtil.getTaxFieldFromRecord(relatedRecord, "GST_Treatment");
                    if (!gstTreatment.equalsIgnoreCase("Overseas")) {
                        String taxableFlag = FieldUtil.getTaxFieldFromRecord(relatedRecord, "Taxable");
                        if (taxableFlag == null || taxableFlag.isEmpty()) {
                            return;
                        }
                        isTaxble = Boolean.parseBoolean(taxableFlag);
                        if (!isTaxble) {
                            String taxExemption = FieldUtil.getTaxFieldFromRecord(relatedRecord, "Tax_Exemption_Id");
                            if (taxExemption == null || taxExemption.isEmpty()) {
                                return;
                            }
                            String finalTaxExemption = taxExemption;
                            taxDetailsCallback.isExemptionAvailable(taxExemption, (status, taxonjObj) -> {
                                if (status) {
                                    taxExemId.setTag(finalTaxExemption);
                                    taxExemId.setText(taxonjObj.optString("tax_exemption_code"));
                                }
                            });
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }

    }


    //set lineitem tax data
    private void setCountryTaxRuleToLineItem(JSONObject lineItem, JSONObject record) {
        try {
            // An Avalara integration takes precedence over every country rule.
            if (FormUtil.isAvalaraIntegrated(getContext())) {
                setAvalaraTaxCode(lineItem);
                return;
            }
            // Countries are compared case-insensitively. Any country not listed leaves the line
            // item unchanged.
            String CurrentCountry = FormUtil.getCountry(getContext());
            JSONObject customer = myInterface.getCustomer(CurrentCountry);
            if (CurrentCountry.equalsIgnoreCase("us") || CurrentCountry.equalsIgnoreCase("australia")) {
                setUCATaxRule(customer, lineItem);
            } else if (CurrentCountry.equalsIgnoreCase("canada")) {
                // The newer Canada rule needs the org callback and its flag. Without them Canada
                // follows the US/Australia rule.
                if (orgVariableCallback != null && orgVariableCallback.getIsTaxRuleEnabled()) {
                    setNewCanadaTaxRule(customer, lineItem, null);
                } else {
                    setUCATaxRule(customer, lineItem);
                }
            } else if (CurrentCountry.equalsIgnoreCase("global") || CurrentCountry.equalsIgnoreCase("spain") || CurrentCountry.equalsIgnoreCase("belgium")) {
                setGlobalTaxRule(CurrentCountry, customer, lineItem);
            } else if (CurrentCountry.equalsIgnoreCase("uk")) {
                setUKTaxRule(customer, lineItem);
            } else if (CurrentCountry.equalsIgnoreCase("india")) {
                setIndiaTaxRule(customer, lineItem, record);
            } else if (CurrentCountry.equalsIgnoreCase("saudiarabia") || CurrentCountry.equalsIgnoreCase("uae")) {
                setMiddleEastTaxRule(lineItem, CurrentCountry);
            } else if (CurrentCountry.equalsIgnoreCase("southafrica")) {
                setSouthAfricaTaxRule(lineItem);
            } else if (CurrentCountry.equalsIgnoreCase("germany")) {
                setGermanyTaxRule(lineItem, customer);

            } else if (CurrentCountry.equalsIgnoreCase("mx")) {
                setMexicoTaxRule(lineItem, customer);
            } else if (CurrentCountry.equalsIgnoreCase("kenya")) {
                setKenyaTaxRule(lineItem, customer);
            }

        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void setDefaultTaxDetails(String taxText) {
        try {
            // The record's Exchange_Rate value is what gets passed to getDefaultTaxDetails.
            String module = viewModel.getRecordData().optString("Exchange_Rate");
            // The defaults are fetched off the main thread and applied back on the UI thread.
            new Thread(() -> {
                try {
                    JSONObject defaultTaxData = FormUtil.getDefaultTaxDetails(getContext(), module);
                    activity.runOnUiThread(() -> {
                        setTaxDetails(taxText, defaultTaxData);
                    });
                } catch (Exception e) {
                    ErrorResponse.printErrorResponse(e);
                }
            }).start();
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void setDisabledColor(TextView textvale) {

        // Posted to the UI thread so it can be called from background work.
        activity.runOnUiThread(() -> {
            textvale.setTextColor(activity.getResources().getColor(R.color.otp_dialod_msg));
        });
    }


    /**
     * Receives the form pattern and record data so pending files can be put back on the form.
     */
    public interface RestorePendingSyncFilesCallback {
        void restoreFiles(JSONObject formPattern, JSONObject recordData);
    }
}
