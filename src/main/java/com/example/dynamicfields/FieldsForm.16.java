package com.example.dynamicfields;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.example.dynamicfields.callbacks.TaxDetailsCallback;
import com.example.dynamicfields.dordato.DordaToUiCallback;
import com.example.dynamicfields.pojo.Tax;
import com.example.dynamicfields.pojo.TaxRule;
import com.example.dynamicfields.utils.FieldUtil;
import com.example.dynamicfields.utils.FormUtil;
import com.example.dynamicfields.utils.Formatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FieldsForm extends RelativeLayout implements DordaToUiCallback {

    private LookupSearchCallback lookupCallback;
    private FragmentActivity activity;
    private final FormViewModel viewModel;
    private TaxDetailsCallback taxDetailsCallback;
    private String pos;

    public LinearLayout fieldsLayout;

    /**
     * Stops at the first entry whose country_code matches, ignoring case, and reads only that
     * entry's first rule. A matching entry without a non-empty tax_id returns false without
     * looking at later entries. A missing "rules" array or an empty one throws, which is logged
     * and gives false. The label joins name and percentage, so "A" and "5" give "A(5%)".
     */
    private boolean setGermanyHomeRule(TaxRule taxRule, String country) {
        try {
            JSONArray taxRules = taxRule.getTaxRules();
            for (int index = 0; index < taxRules.length(); index++) {
                JSONObject taxObject = taxRules.getJSONObject(index);
                JSONArray ruleArray = taxObject.getJSONArray("rules");
                if (taxObject.getString("country_code").equalsIgnoreCase(country)) {
                    JSONObject ruleObject = ruleArray.getJSONObject(0);
                    if (ruleObject != null) {
                        String taxId = Formatter.getJsonString(ruleObject, "tax_id", "");
                        if (!taxId.isEmpty()) {
                            makeTaxSpinnerVisible("Tax_field", ruleObject.getString("tax_name") + "(" + ruleObject.getString("tax_percentage") + "%)", taxId);
                            makeTaxSpinnerVisible("Taxable", "Taxable", null);
                            makeTaxSpinnerEnable("Taxable", true);
                            return true;
                        }
                    }
                    return false;
                }
            }
            return false;
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return false;
    }

    /**
     * Tries the given country, then the "EU" entry, then the entry with an empty country_code. An
     * empty country skips the first try.
     */
    private void setGermanyStdEUNOVATRule(String country) {
        TaxRule taxRule = FormUtil.getDefaultTaxRule(taxDetailsCallback.getTaxRules());
        if (taxRule != null) {
            boolean isSet = false;
            if (!country.isEmpty()) {
                isSet = setGermanyHomeRule(taxRule, country);
            }
            if (!isSet) {
                isSet = setGermanyHomeRule(taxRule, "EU");
            }
            if (!isSet) {
                setGermanyHomeRule(taxRule, "");
            }
        }
    }

    /**
     * Same fallback as above, starting from the "DE" entry.
     */
    private void setGermanyStdHomeRule() {
        TaxRule taxRule = FormUtil.getDefaultTaxRule(taxDetailsCallback.getTaxRules());
        if (taxRule != null) {
            boolean isSet = setGermanyHomeRule(taxRule, "DE");
            if (!isSet) {
                isSet = setGermanyHomeRule(taxRule, "EU");
            }
            if (!isSet) {
                setGermanyHomeRule(taxRule, "");
            }
        }
    }

    /**
     * Zero-tax treatments are checked before the settings, so they apply whether or not VAT MOSS
     * or international trade is enabled. The MOSS branch only handles home_country and
     * eu_vat_not_registered. Other treatments there set nothing.
     */
    private void setGermanyTaxRule(JSONObject taxInfo, JSONObject treatmentInfo) {
        try {
            String taxRuleId = FieldUtil.getTaxFieldFromRecord(taxInfo, "Tax_Rule_Id");
            String germanyTreatment = FieldUtil.getTaxFieldFromRecord(treatmentInfo, "Tax_Treatment");

            if (germanyTreatment.equalsIgnoreCase("eu_vat_registered") || germanyTreatment.equalsIgnoreCase("Overseas")) {
                Tax zeroTax = FormUtil.getZeroTax(taxDetailsCallback.getTaxList());
                if (zeroTax != null) {
                    makeTaxSpinnerVisible("Tax_field", zeroTax.getTaxName() + "(" + zeroTax.getTaxPercentage() + "%)", zeroTax.getId());
                }
            } else if (FormUtil.isGermanyVatMossEnabled(getContext())) {
                if (germanyTreatment.equalsIgnoreCase("home_country")) {
                    if (!taxRuleId.isEmpty()) {
                        taxDetailsCallback.isTaxRuleAvailable(taxRuleId, (exist, available) -> {
                            FieldsForm.this.handleGermanyHomeRule(exist, available);
                        });
                    } else {
                        setGermanyStdHomeRule();
                    }
                } else if (germanyTreatment.equalsIgnoreCase("eu_vat_not_registered")) {
                    // Read before the async check so the callback uses the place of supply at
                    // request time.
                    String countryName = getPOS();
                    if (!taxRuleId.isEmpty()) {
                        taxDetailsCallback.isTaxRuleAvailable(taxRuleId, (exist, available) -> {
                            FieldsForm.this.handleGermanyEuNotRegisteredRule(countryName, exist, available);
                        });
                    } else {
                        setGermanyStdEUNOVATRule(countryName);
                    }
                }
            } else if (FormUtil.isGermanyInternationalTradeEnabled(getContext())) {
                String taxId = FieldUtil.getTaxFieldFromRecord(taxInfo, "Tax_Id");
                if (taxId != null && !taxId.isEmpty()) {
                    taxDetailsCallback.isTaxAvailable(taxId, (exist, availableTax) -> {
                        FieldsForm.this.handleGermanyInternationalTax(taxId, germanyTreatment, exist, availableTax);
                    });
                } else {
                    if (germanyTreatment.equalsIgnoreCase("home_country")) {
                        setGermanyStdHomeRule();
                    } else if (germanyTreatment.equalsIgnoreCase("eu_vat_not_registered")) {
                        setGermanyStdEUNOVATRule("");
                    }
                }
            } else {
                String taxId = FieldUtil.getTaxFieldFromRecord(taxInfo, "Tax_Id");
                if (taxId != null && !taxId.isEmpty()) {
                    taxDetailsCallback.isTaxAvailable(taxId, (exist, zeroTax) -> {
                        FieldsForm.this.handleGermanyTax(taxId, exist, zeroTax);
                    });
                } else {
                    setGermanyStdHomeRule();
                }
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
    }

    /**
     * Priority is the record's Tax_Id, then the treatment's Tax_Id, then the default tax. The
     * default tax is used only when taxCode is "belgium", ignoring case.
     */
    private void setGlobalTaxRule(String taxCode, JSONObject taxInfo, JSONObject treatmentInfo) {
        try {
            String taxId = FieldUtil.getTaxFieldFromRecord(taxInfo, "Tax_Id");
            if (taxId != null && !taxId.isEmpty()) {
                taxDetailsCallback.isTaxAvailable(taxId, (exist, availableTax) -> {
                    FieldsForm.this.handleGlobalPrimaryTax(taxId, exist, availableTax);
                });
            } else {
                String secondaryTaxId = FieldUtil.getTaxFieldFromRecord(treatmentInfo, "Tax_Id");
                if (secondaryTaxId != null && !secondaryTaxId.isEmpty()) {
                    taxDetailsCallback.isTaxAvailable(secondaryTaxId, (exist, secondaryTax) -> {
                        FieldsForm.this.handleGlobalSecondaryTax(secondaryTaxId, exist, secondaryTax);
                    });
                } else {
                    if (taxCode.equalsIgnoreCase("belgium")) {
                        Tax defaultTax = taxDetailsCallback.getDefaultTax();
                        if (defaultTax != null) {
                            makeTaxSpinnerVisible("Tax_field", defaultTax.getTaxName() + "(" + defaultTax.getTaxPercentage() + "%)", defaultTax.getId());
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
    }

    /**
     * Acts only when the record has no value, or a blank one, for the part of field_Api after
     * "___". A field_Api without that separator throws and is logged. Returns true only when a
     * lookup default was set and its follow-up was posted to the UI thread; every other path
     * returns false.
     */
    private boolean setIfEmptyAction(JSONObject fieldJson, JSONObject iFemptyJson, JSONObject dependentJson) {
        try {
            if (fieldJson.has("fieldName") && fieldJson.has("field_Api")) {
                String fieldApiName = fieldJson.getString("field_Api");
                String[] field = fieldApiName.split("___");
                Object valueO = viewModel.getRecordData().has(field[1])
                        ? viewModel.getRecordData().get(field[1])
                        : null;
                if (valueO == null || FormUtil.isStringNullOrEmpty(valueO.toString())) {
                    String fieldName = fieldJson.getString("fieldName");
                    String ifEmptyValue = "";
                    // A literal "null" string counts as no default.
                    if (iFemptyJson != null && iFemptyJson.has(fieldName) && !iFemptyJson.getString(fieldName).equalsIgnoreCase("null")) {
                        ifEmptyValue = iFemptyJson.getString(fieldName);
                    }
                    String fapi = fieldJson.getString("field_Api");
                    // A default containing "{" is treated as a JSON lookup value. dependentJson
                    // must then carry api_name, even when no lookup callback is set.
                    if (ifEmptyValue.contains("{")) {
                        JSONObject lookValue = new JSONObject(ifEmptyValue);
                        String apiName = dependentJson.getString("api_name");
                        if (lookupCallback != null) {
                            // Only small lookup objects (three keys or fewer) are set at once and
                            // finished later on the UI thread. Larger ones take the child-lookup
                            // path below.
                            if (lookValue.length() <= 3) {
                                JSONObject savedRecord = new JSONObject();
                                checkParentAndSetValue(fapi, lookValue, savedRecord, false);
                                setValueForText(fapi, lookValue.optString("label", lookValue.optString("name", "")));
                                activity.runOnUiThread(() -> {
                                    FieldsForm.this.handleIfEmptyLookup(lookValue, fapi, apiName, dependentJson, iFemptyJson, fieldName, field);
                                });
                                return true;
                            }
                        }

                        // When the child lookup action handles the field, the default is not
                        // written.
                        if (applyChildLookupSelectAction(fapi, lookValue)) {
                            return false;
                        }
                        JSONObject savedRecord = new JSONObject();
                        checkParentAndSetValue(fapi, lookValue, savedRecord, false);
                        setValueForText(fapi, lookValue.optString("label", lookValue.optString("name", "")));
                    } else {
                        // An empty default first gives the child lookup action a chance. Otherwise
                        // the field is cleared to "".
                        if (ifEmptyValue.isEmpty()) {
                            if (applyChildLookupSelectAction(fapi, null)) {
                                return false;
                            }
                        }
                        JSONObject savedRecord = new JSONObject();
                        checkParentAndSetValue(fapi, ifEmptyValue, savedRecord, false);
                        setValueForText(fapi, ifEmptyValue);
                    }
                }
            }
        }catch (Exception ex){
            ErrorResponse.printErrorResponse(ex);
        }
        return false;
    }

    /**
     * taxExemption holds the parsed Taxable flag. Boolean.parseBoolean gives false for null, empty
     * or anything other than "true", so a missing flag takes the non-taxable branch. The Overseas
     * and SEZ treatments are checked first and force IGST0 whatever the flag says.
     */
    private void setIndiaTaxRule(JSONObject treatmentInfo, JSONObject taxInfo, JSONObject validationResult) {
        try {
            String gstTreatment = FieldUtil.getTaxFieldFromRecord(treatmentInfo, "GST_Treatment");
            boolean taxExemption = Boolean.parseBoolean(FieldUtil.getTaxFieldFromRecord(taxInfo, "Taxable"));

            if (gstTreatment.equalsIgnoreCase("Overseas") || gstTreatment.equalsIgnoreCase("business_sez") || gstTreatment.equalsIgnoreCase("sez_developer")) {
                Tax igstTax = FormUtil.getIGST0Tax(taxDetailsCallback.getTaxList());
                if (igstTax != null) {
                    makeTaxSpinnerVisible("Tax_field", igstTax.getTaxName() + "(" + igstTax.getTaxPercentage() + "%)", igstTax.getId());
                    makeTaxSpinnerVisible("Taxable", "Taxable", null);
                    makeTaxSpinnerEnable("Taxable", true);
                }
            } else if (!taxExemption) {
                String exemptedId = FieldUtil.getTaxFieldFromRecord(treatmentInfo, "Taxable");
                // Only an explicit non-"true" Taxable on the treatment marks the record
                // non-taxable and hides the exemption row. A missing one applies the stored
                // exemption id instead.
                if (exemptedId != null && !exemptedId.isEmpty() && !Boolean.parseBoolean(exemptedId)) {
                    makeTaxSpinnerVisible("Taxexemption", "", "");
                    makeTaxSpinnerVisible("Taxable", "Non-taxable", null);
                    makeTaxSpinnerEnable("Taxexemption", false);
                    makeTaxSpinnerEnable("Taxable", false);
                    View view = fieldsLayout.findViewWithTag("fields");
                    View linearLayout = view.findViewWithTag("Taxexemption");
                    if (linearLayout instanceof LinearLayout) {
                        ((LinearLayout) linearLayout).setVisibility(View.GONE);
                    }
                } else {
                    setExemptionValue(FieldUtil.getTaxFieldFromRecord(taxInfo, "Tax_Exemption_Id"));
                }
            } else {
                String exemptedId = FieldUtil.getTaxFieldFromRecord(treatmentInfo, "Taxable");
                // In the taxable branch an empty treatment Taxable leaves the fields untouched.
                if (exemptedId != null && !exemptedId.isEmpty()) {
                    if (!Boolean.parseBoolean(exemptedId)) {
                        makeTaxSpinnerVisible("Taxexemption", "", "");
                        makeTaxSpinnerVisible("Taxable", "Non-taxable", null);
                        makeTaxSpinnerEnable("Taxexemption", false);
                        makeTaxSpinnerEnable("Taxable", false);
                        View view = fieldsLayout.findViewWithTag("fields");
                        View linearLayout = view.findViewWithTag("Taxexemption");
                        if (linearLayout instanceof LinearLayout) {
                            ((LinearLayout) linearLayout).setVisibility(View.GONE);
                        }
                    } else {
                        // null means the place of supply could not be compared and nothing is set.
                        // true selects intra-state rates, false selects inter-state rates.
                        Boolean isSame = FormUtil.checkPlaceOfSupply(getContext(), getPOS());
                        if (isSame != null) {
                            LinkedHashMap<String, String> taxMap = new LinkedHashMap<>();
                            String taxId = "";
                            if (isSame) {
                                taxId = FieldUtil.getTaxFieldFromRecord(taxInfo, "Intra_State_Tax_Rate");
                                if (taxId != null && !taxId.isEmpty()) {
                                    taxMap = setIntraStateTax(taxDetailsCallback.getTaxList(), validationResult);
                                }
                            } else {
                                taxId = FieldUtil.getTaxFieldFromRecord(taxInfo, "Inter_State_Tax_Rate");
                                if (taxId != null && !taxId.isEmpty()) {
                                    taxMap = setInterStateTax(taxDetailsCallback.getTaxList(), validationResult);
                                }
                            }
                            // The spinner is set only when the record's rate id is one of the
                            // listed taxes. A missing rate leaves taxId empty and taxMap empty, so
                            // nothing is shown.
                            if (taxMap.containsValue(taxId)) {
                                makeTaxSpinnerVisible("Tax_field", FormUtil.getKeyByValue(taxMap, taxId), taxId);
                                makeTaxSpinnerVisible("Taxable", "Taxable", null);
                                makeTaxSpinnerEnable("Taxable", true);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
    }

    /**
     * The returned map is keyed by display label with the tax id as value, so callers look up
     * labels by id. It is filled before the view lookup, so it is still returned if that lookup
     * fails. The tax text view is found by position (child 1 of the row, then child 8), so
     * reordering that row's children breaks the cast and only the listener is lost.
     */
    private LinkedHashMap<String, String> setInterStateTax(ArrayList<Tax> taxList, JSONObject validationResult) {
        LinkedHashMap<String, String> stateTaxMap = new LinkedHashMap<>();
        try {
            stateTaxMap = FormUtil.getStateTax(taxList, "Inter_State_Tax_Rate");
            View view = fieldsLayout.findViewWithTag("fields");
            View linearLayout = view.findViewWithTag("Tax_field");
            if (linearLayout instanceof LinearLayout) {
                RelativeLayout viewGroup = (RelativeLayout) ((LinearLayout) linearLayout).getChildAt(1);
                TextView taxTextView = (TextView) viewGroup.getChildAt(8);
                // The lambda needs an effectively final copy because stateTaxMap is reassigned
                // above.
                LinkedHashMap<String, String> taxMap = stateTaxMap;
                taxTextView.setOnClickListener(view3 -> {
                    FieldsForm.this.onInterStateTaxClick(taxTextView, validationResult, taxMap, view3);
                });
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return stateTaxMap;
    }

    /**
     * The click listener is always installed, but the controls are enabled only when "IGST0(0%)"
     * is among the inter-state rates. In add mode that rate is also preselected, with its id
     * stored as the view tag.
     */
    private void setInterTax(ArrayList<Tax> taxList, TextView taxabletext, TextView taxButton, Boolean isAddMode, JSONObject validationResult) {
        try {
            LinkedHashMap<String, String> stateIgstMap = FormUtil.getStateTax(taxList, "Inter_State_Tax_Rate");
            taxabletext.setOnClickListener(view -> {
                FieldsForm.this.onInterTaxClick(taxabletext, validationResult, stateIgstMap, view);
            });
            if (stateIgstMap.containsKey("IGST0(0%)")) {
                if (isAddMode) {
                    taxButton.setText("Taxable");
                    taxabletext.setTag(stateIgstMap.get("IGST0(0%)"));
                    taxabletext.setText("IGST0(0%)");
                }
                taxButton.setEnabled(true);
                taxabletext.setEnabled(true);
                setEnabledColor(taxButton);
                setEnabledColor(taxabletext);
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
    }

    /**
     * Same as setInterStateTax but for intra-state rates. The map is returned even when the
     * Tax_field row or its child layout cannot be found.
     */
    private LinkedHashMap<String, String> setIntraStateTax(ArrayList<Tax> taxList, JSONObject validationResult) {
        LinkedHashMap<String, String> stateTaxMap = new LinkedHashMap<>();
        try {
            stateTaxMap = FormUtil.getStateTax(taxList, "Intra_State_Tax_Rate");
            View view = fieldsLayout.findViewWithTag("fields");
            View linearLayout = view.findViewWithTag("Tax_field");
            if (linearLayout instanceof LinearLayout) {
                RelativeLayout viewGroup = (RelativeLayout) ((LinearLayout) linearLayout).getChildAt(1);
                TextView taxTextView = (TextView) viewGroup.getChildAt(8);
                LinkedHashMap<String, String> taxMap = stateTaxMap;
                taxTextView.setOnClickListener(view3 -> {
                    FieldsForm.this.onIntraStateTaxClick(taxTextView, validationResult, taxMap, view3);
                });
            }

        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return stateTaxMap;
    }

    /**
     * Fields are found by tag, so a missing container or field is ignored quietly.
     */
    private void setLayoutRuleFieldEnabled(String fieldAPiName, boolean isEnabled) {
        try {
            LinearLayout fieldsLayoutView = (LinearLayout) fieldsLayout.findViewWithTag("fields");
            if (fieldsLayoutView != null) {
                View fieldView = fieldsLayoutView.findViewWithTag(fieldAPiName);
                if (fieldView != null) {
                    fieldView.setEnabled(isEnabled);
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    /**
     * The detail icon is shown only when the record value is a JSON object with an "id". Plain
     * strings or a missing key hide it.
     */
    private void setLookUpDetailIcon(JSONObject lookupField, String apiName) {
        try {
            JSONObject recordObj = viewModel.getRecordData();
            if (recordObj.has(apiName)) {
                JSONObject lookupValue = recordObj.optJSONObject(apiName);
                if (lookupValue != null && lookupValue.has("id")) {
                    showLookupDetailIcon(lookupValue, lookupField);
                } else {
                    hideLookUpDetail(lookupField);
                }
            } else {
                hideLookUpDetail(lookupField);
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    /**
     * Only entries with a non-empty country_name equal to country, ignoring case, are used.
     * Returns true at the first rule whose zone_type is "default". Entries that are null or have
     * no rules give false.
     */
    private Boolean setMexicoTaxRuleByCountry(JSONObject formTaxData, JSONArray taxRules, String country, Boolean isDefaultSet) {
        try {
            for (int ind = 0; ind < taxRules.length(); ind++) {
                JSONObject taxObject = taxRules.optJSONObject(ind);
                if (!taxObject.optString("country_name").isEmpty()) {
                    if (taxObject.optString("country_name").equalsIgnoreCase(country)) {
                        try {
                            JSONArray ruleArray = taxObject.optJSONArray("rules");
                            if (ruleArray != null) {
                                for (int indx = 0; indx < ruleArray.length(); indx++) {
                                    JSONObject ruleObj = ruleArray.optJSONObject(indx);
                                    // Runs for every rule up to and including the default one, so
                                    // a later rule overwrites values from an earlier one. Only
                                    // keys already in formTaxData's "Tax" object are updated. An
                                    // exact key match wins over a lowercase one. A missing "Tax"
                                    // object is logged and the loop goes on.
                                    if (isDefaultSet) {
                                        try {
                                            JSONObject taxDetailsObj = formTaxData.optJSONObject("Tax");
                                            Iterator<String> keys = taxDetailsObj.keys();
                                            while (keys.hasNext()) {
                                                String key = keys.next();
                                                if (ruleObj.has(key)) {
                                                    taxDetailsObj.put(key, ruleObj.opt(key));
                                                } else {
                                                    if (ruleObj.has(key.toLowerCase())) {
                                                        taxDetailsObj.put(key, ruleObj.opt(key.toLowerCase()));
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            ErrorResponse.printErrorResponse(e);
                                        }
                                    }
                                    if (ruleObj.optString("zone_type").equalsIgnoreCase("default")) {
                                        makeTaxSpinnerVisible("Tax_field", ruleObj.optString("tax_name") + "(" + ruleObj.optString("tax_percentage_formatted") + "%)", ruleObj.optString("tax_id"));
                                        makeTaxSpinnerVisible("Taxable", "Taxable", null);
                                        makeTaxSpinnerEnable("Taxable", true);
                                        return true;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            ErrorResponse.printErrorResponse(e);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return false;
    }

}
