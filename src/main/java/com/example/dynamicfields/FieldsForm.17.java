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
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A form view that fills, locks and hides tax and place-of-supply fields according to
 * country-specific rules.
 */
public class FieldsForm extends RelativeLayout implements DordaToUiCallback {
    private final FormViewModel viewModel;
    public LinearLayout fieldsLayout;
    private FragmentActivity activity;
    private TaxDetailsCallback taxDetailsCallback;

    /**
     * Chooses the Tax_field value from the tax treatment. non_gcc takes the zero tax. GCC
     * treatments take the record's tax only when the place of supply matches the country.
     * out_of_scope hides and clears the field. Anything else uses the record's tax, or else the
     * default and standard rates.
     */
    private void setMiddleEastTaxRule(JSONObject record, String country) {
        try {
            String taxTreatment = getTaxTreatmentValue();
            if (taxTreatment.equalsIgnoreCase("non_gcc")) {
                Tax tax = FormUtil.getZeroTax(taxDetailsCallback.getTaxList());
                if (tax != null) {
                    makeTaxSpinnerVisible("Tax_field", tax.getTaxName() + "(" + tax.getTaxPercentage() + "%)", tax.getId());
                }
            } else if (taxTreatment.equalsIgnoreCase("gcc_vat_registered") || taxTreatment.equalsIgnoreCase("gcc_vat_not_registered")) {
                // getPOS() must be non-null before it is compared. For uae, the place of supply is
                // matched against the values of the emirate map, not its keys. Any other country,
                // or a place of supply that doesn't match, falls through to the zero tax.
                if ((country.equalsIgnoreCase("saudiarabia") && getPOS() != null && getPOS().equalsIgnoreCase("SA")) || (country.equalsIgnoreCase("uae") && getPOS() != null && FormUtil.getEmirateCountriesList(getContext()).containsValue(getPOS()))) {
                    String taxId = FieldUtil.getTaxFieldFromRecord(record, "Tax_Id");
                    if (taxId != null && !taxId.isEmpty()) {
                        taxDetailsCallback.isTaxAvailable(taxId, (isAvailable, tax) -> {
                            setMiddleEastGccTaxId(taxId, isAvailable, tax);
                        });
                        return;
                    } else {
                        Tax zeroTax = FormUtil.getZeroTax(taxDetailsCallback.getTaxList());
                        if (zeroTax != null) {
                            makeTaxSpinnerVisible("Tax_field", zeroTax.getTaxName() + "(" + zeroTax.getTaxPercentage() + "%)", zeroTax.getId());
                        }
                    }
                } else {
                    Tax zeroTax = FormUtil.getZeroTax(taxDetailsCallback.getTaxList());
                    if (zeroTax != null) {
                        makeTaxSpinnerVisible("Tax_field", zeroTax.getTaxName() + "(" + zeroTax.getTaxPercentage() + "%)", zeroTax.getId());
                    }
                }
            } else if (taxTreatment.equalsIgnoreCase("out_of_scope")) {
                LinearLayout fields = (LinearLayout) fieldsLayout.findViewWithTag("fields");
                View v = fields.findViewWithTag("Tax_field");
                if (v instanceof LinearLayout) {
                    LinearLayout field = (LinearLayout) v;
                    field.setVisibility(GONE);
                }
                makeTaxSpinnerVisible("Tax_field", "", "");
            } else {
                String taxId = FieldUtil.getTaxFieldFromRecord(record, "Tax_Id");
                if (taxId != null && !taxId.isEmpty()) {
                    taxDetailsCallback.isTaxAvailable(taxId, (isAvailable, tax) -> {
                        setMiddleEastTaxId(taxId, country, isAvailable, tax);
                    });
                    // Returning here skips the standard-rate lookup below, so a record's own
                    // Tax_Id is never replaced by it. The field is filled later by
                    // setMiddleEastTaxId, once the availability check answers.
                    return;
                } else {
                    Tax defaultTax = Tax.getDefaultTax(taxDetailsCallback.getTaxList());
                    if (defaultTax != null) {
                        makeTaxSpinnerVisible("Tax_field", defaultTax.getTaxName() + "(" + defaultTax.getTaxPercentage() + "%)", defaultTax.getId());
                    }
                }
                // This runs only when the record has no Tax_Id, and it comes after the default
                // tax, so when both exist this is the later call. The rate is "15" for saudiarabia
                // and "5" for every other country.
                Tax tax = FormUtil.getStandardTax(taxDetailsCallback.getTaxList(), country.equalsIgnoreCase("saudiarabia") ? "15" : "5");
                if (tax != null) {
                    makeTaxSpinnerVisible("Tax_field", tax.getTaxName() + "(" + tax.getTaxPercentage() + "%)", tax.getId());
                }
            }
        } catch (Exception e) {
            // Any failure, including a null country, is logged, and the field keeps whatever was
            // set before it.
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void setNewCanadaTax_contactTaxId(JSONObject record, CountDownLatch latch, String country, String province, String contactTaxId, String placeOfSupply) {
        taxDetailsCallback.isTaxAvailable(contactTaxId, (isAvailable, tax) -> {
            // The latch is passed on with the lookup result; this method does not count it down
            // itself.
            handleCanadaContactTax(record, latch, country, province, placeOfSupply, isAvailable, tax);
        });
    }

    private void setNewCanadaTax_defaultRule(JSONObject record, CountDownLatch latch, String country, String province) {
        TaxRule taxRule = taxDetailsCallback.getDefaultTaxRule();
        if (taxRule != null) {
            JSONArray rules = taxRule.getTaxRules();
            JSONObject canadaTax = getCanadaTaxByAddress(rules, country, province);
            if (canadaTax != null) {
                // optString gives "" for a missing key, so an absent tax_exemption_id means the
                // Canada tax is treated as not exempt.
                String id = canadaTax.optString("tax_exemption_id");
                setCanadaTax(!FormUtil.isStringNullOrEmpty(id), record, canadaTax, latch);
            }
            // The latch is counted down only when a default rule exists. With no default rule,
            // this method leaves the count untouched.
            verifyAndCountDown(latch);
        }
    }


    private void setNewCanadaTax_serviceRule(JSONObject record, CountDownLatch latch, String country, String placeOfSupply, String ruleId) {

        taxDetailsCallback.isTaxRuleAvailable(ruleId, (isAvailable, taxRule) -> {
            // Counting down the latch is left to the rule handler, as with the contact tax lookup.
            handleCanadaServiceRule(country, placeOfSupply, record, latch, isAvailable, taxRule);
        });
    }

    // Sets the place-of-supply field from the parent contact or account.
    private void setPOSAction(JSONObject field, JSONObject parent, JSONObject JSRules) {
        try {
            LinearLayout fields = (LinearLayout) fieldsLayout.findViewWithTag("fields");
            String moduleName = FormUtil.getLookUpModule(JSRules);
            if ((moduleName.equalsIgnoreCase("Contacts") || moduleName.equalsIgnoreCase("Accounts")) && parent != null && field.has("field_Api")) {
                Object view = fields.findViewWithTag(field.getString("field_Api"));
                // An Overseas GST treatment hides the field, drops its mandatory flag and resets
                // it to "Select" with an empty value.
                if (parent.has("GST_Treatment") && parent.optString("GST_Treatment").equalsIgnoreCase("Overseas")) {
                    if (view instanceof LinearLayout) {
                        LinearLayout mLayout = (LinearLayout) view;
                        activity.runOnUiThread(() -> mLayout.setVisibility(GONE));
                    }
                    makeFieldVisible(field.getString("field_Api"), false);
                    makeFieldMandatory(field.getString("field_Api"), false);
                    checkParentAndSetValue(field.getString("field_Api"), "", new JSONObject(), false);
                    setValueForText(field.getString("field_Api"), "Select");

                } else {
                    // A Place_of_Supply holding the text "null" is treated as absent, and the
                    // field is then hidden and made optional.
                    JSONObject parentObject = FormUtil.getParentBySync(viewModel.getRecordData(), activity);
                    if (parentObject != null && parentObject.has("Place_of_Supply") && !parentObject.getString("Place_of_Supply").equalsIgnoreCase("null")) {
                        String placeOfSupply = parentObject.getString("Place_of_Supply");
                        String id = FormUtil.getCountry(getContext());
                        if (id.equalsIgnoreCase("saudiarabia")) {
                            JSONObject parentCustomer = FormUtil.getCustomer(viewModel.getRecordData(), true);
                            String customerTaxTreatment = FieldUtil.getTaxTreatmentFromRecord(parentCustomer, "Tax_Treatment");
                            placeOfSupply = FormUtil.getGccCountry(placeOfSupply, getContext(), "country", "gcccountries");
                            // For saudiarabia, a domestic VAT treatment locks the place of supply
                            // to the parent's value. GCC and all other treatments leave it
                            // editable.
                            if (customerTaxTreatment.equalsIgnoreCase("vat_registered") || customerTaxTreatment.equalsIgnoreCase("vat_not_registered")) {
                                if (view instanceof LinearLayout) {
                                    LinearLayout mLayout = (LinearLayout) view;
                                    // This relies on the row layout: child 1 is a RelativeLayout
                                    // whose fourth child is the spinner TextView. Any other row
                                    // structure throws, and the catch below handles it.
                                    TextView mSpinner = (TextView) ((RelativeLayout) mLayout.getChildAt(1)).getChildAt(3);
                                    activity.runOnUiThread(() -> mSpinner.setEnabled(false));
                                    setDisabledColor(mSpinner);
                                }
                            } else if (customerTaxTreatment.equalsIgnoreCase("gcc_vat_registered") || customerTaxTreatment.equalsIgnoreCase("gcc_vat_not_registered")) {
                                if (view instanceof LinearLayout) {
                                    LinearLayout mLayout = (LinearLayout) view;
                                    TextView mSpinner = (TextView) ((RelativeLayout) mLayout.getChildAt(1)).getChildAt(3);
                                    mSpinner.setEnabled(true);
                                    setEnabledColor(mSpinner);
                                }
                            } else {
                                if (view instanceof LinearLayout) {
                                    LinearLayout mLayout = (LinearLayout) view;
                                    TextView mSpinner = (TextView) ((RelativeLayout) mLayout.getChildAt(1)).getChildAt(3);
                                    activity.runOnUiThread(() -> mSpinner.setEnabled(true));
                                    setEnabledColor(mSpinner);
                                }
                            }
                        } else if (id.equalsIgnoreCase("uae")) {
                            // The UAE choice reads Tax_Treatment from the passed parent, not from
                            // the synced parentObject. GCC treatments get the GCC country list;
                            // all others get the emirate list.
                            String taxTreatment = parent.optString("Tax_Treatment");
                            if (!taxTreatment.equalsIgnoreCase("gcc_vat_registered") && !taxTreatment.equalsIgnoreCase("gcc_vat_not_registered")) {
                                placeOfSupply = FormUtil.getGccCountry(placeOfSupply, getContext(), "emirate", "emirateCountries");
                                setEmiratePOS();
                            } else {
                                placeOfSupply = FormUtil.getGccCountry(placeOfSupply, getContext(), "country", "gcccountries");
                                setGccPOS();
                            }
                        } else if (id.equalsIgnoreCase("germany")) {
                            placeOfSupply = FormUtil.getGccCountry(placeOfSupply, getContext(), "country", "eucountries");
                        } else {
                            placeOfSupply = FormUtil.getPropertyByLabelAndValue(getContext(), "POS", placeOfSupply, "id", "text");

                        }
                        if (placeOfSupply.isEmpty()) {
                            // fall back to the raw value when no label was found for it
                            placeOfSupply = parentObject.getString("Place_of_Supply");
                        }
                        if (view instanceof LinearLayout) {
                            LinearLayout mLayout = (LinearLayout) view;
                            activity.runOnUiThread(() -> mLayout.setVisibility(VISIBLE));
                        }
                        makeFieldVisible(field.getString("field_Api"), true);
                        // For germany, the place of supply is shown but stays optional, and its
                        // header gets no mandatory marker.
                        if (!id.equalsIgnoreCase("germany")) {
                            makeFieldMandatory(field.getString("field_Api"), true);
                            if (view instanceof LinearLayout) {
                                LinearLayout mLayout = (LinearLayout) view;
                                TextView headerView = (TextView) ((LinearLayout) mLayout.getChildAt(0)).getChildAt(0);
                                activity.runOnUiThread(() -> setMandatoryForHeader(headerView, field));
                            }
                        }
                        // The shown text is the looked-up label, while checkParentAndSetValue
                        // receives the raw Place_of_Supply.
                        setValueForText(field.getString("field_Api"), placeOfSupply);
                        checkParentAndSetValue(field.getString("field_Api"), parentObject.getString("Place_of_Supply"), new JSONObject(), false);
                    } else {
                        if (view instanceof LinearLayout) {
                            LinearLayout mLayout = (LinearLayout) view;
                            activity.runOnUiThread(() -> mLayout.setVisibility(GONE));
                        }
                        makeFieldVisible(field.getString("field_Api"), false);
                        makeFieldMandatory(field.getString("field_Api"), false);
                    }
                }
            } else {
                // Lookups to other modules or a null parent reset the field to "Select". A field
                // without field_Api throws here and is caught below.
                checkParentAndSetValue(field.getString("field_Api"), "", new JSONObject(), false);
                setValueForText(field.getString("field_Api"), "Select");
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void setSectionVisibility(String field, boolean isShowSection) {
        try {
            for (int c = 0; c < fieldsLayout.getChildCount(); c++) {
                final View im_cardView = fieldsLayout.getChildAt(c);
                // Only direct children of fieldsLayout are searched, and only the first one whose
                // tag equals field is changed.
                if (field.equals(im_cardView.getTag())) {
                    im_cardView.setVisibility(isShowSection ? VISIBLE : GONE);
                    break;
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void setSouthAfricaRule(TaxRule taxRule) {
        try {
            String taxTreatment = getTaxTreatmentValue();
            JSONArray rulesArray = taxRule.getTaxRules();
            for (int i = 0; i < rulesArray.length(); i++) {
                JSONObject jsonObject = rulesArray.getJSONObject(i);
                // "rules" is read before the country check, so every entry up to the match needs
                // that array. A missing array throws, and the catch below ends the whole scan.
                JSONArray rules = jsonObject.getJSONArray("rules");
                // The VAT treatments are compared case-sensitively here, while Overseas below is
                // not. Only the first matching entry is used, and only its first rule. tax_id wins
                // over tax_exemption_id, and with neither the field is left as it was.
                if (jsonObject.getString("country_code").equals("ZA") && (taxTreatment.equals("vat_registered") || taxTreatment.equals("vat_not_registered"))) {
                    // An empty rules array throws here and is caught below.
                    JSONObject jsonObject1 = rules.getJSONObject(0);
                    if (jsonObject1 != null) {
                        String taxId = Formatter.getJsonString(jsonObject1, "tax_id", "");
                        String taxExemptionId = Formatter.getJsonString(jsonObject1, "tax_exemption_id", "");
                        if (!taxId.isEmpty()) {
                            makeTaxSpinnerVisible("Tax_field", jsonObject1.getString("tax_name") + "(" + jsonObject1.getString("tax_percentage") + "%)", taxId);
                        } else {
                            if (!taxExemptionId.isEmpty()) {
                                makeTaxSpinnerVisible("Tax_field", jsonObject1.getString("tax_exemption_code"), taxExemptionId);
                            }
                        }
                    }
                    break;
                } else if (jsonObject.getString("country_code").isEmpty() && taxTreatment.equalsIgnoreCase("Overseas")) {

                    JSONObject jsonObject1 = rules.getJSONObject(0);
                    if (jsonObject1 != null) {
                        String taxId = Formatter.getJsonString(jsonObject1, "tax_id", "");
                        String taxExemptionId = Formatter.getJsonString(jsonObject1, "tax_exemption_id", "");
                        if (!taxId.isEmpty()) {
                            makeTaxSpinnerVisible("Tax_field", jsonObject1.getString("tax_name") + "(" + jsonObject1.getString("tax_percentage") + "%)", taxId);
                        } else {
                            if (!taxExemptionId.isEmpty()) {
                                makeTaxSpinnerVisible("Tax_field", jsonObject1.getString("tax_exemption_code"), taxExemptionId);
                            }
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void setSouthAfricaTaxRule(JSONObject parentObject) {
        try {

            String taxRuleId = FieldUtil.getTaxFieldFromRecord(parentObject, "Tax_Rule_Id");
            // With no Tax_Rule_Id on the parent, the default rule from the rule list is used.
            // Otherwise the rule is fetched and applied in the callback.
            if (taxRuleId.isEmpty()) {
                TaxRule taxRuleObject = FormUtil.getDefaultTaxRule(taxDetailsCallback.getTaxRules());
                if (taxRuleObject != null) {
                    setSouthAfricaRule(taxRuleObject);
                }
            } else {
                taxDetailsCallback.isTaxRuleAvailable(taxRuleId, (isAvailable, taxRule) -> {
                    handleSouthAfricaTaxRule(isAvailable, taxRule);
                });
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void setUCATaxRule(JSONObject parentObject, JSONObject taxObject) {
        try {
            // Boolean.parseBoolean is true only for "true" in any case. Null, empty or other text
            // all count as not taxable.
            boolean isParentTaxable = Boolean.parseBoolean(FieldUtil.getTaxFieldFromRecord(parentObject, "Taxable"));
            boolean isTaxObjectTaxable = Boolean.parseBoolean(FieldUtil.getTaxFieldFromRecord(taxObject, "Taxable"));
            if (isParentTaxable) {
                if (!isTaxObjectTaxable) {
                    setExemptionValue(FieldUtil.getTaxFieldFromRecord(taxObject, "Tax_Exemption_Id"));
                } else {
                    String taxId = FieldUtil.getTaxFieldFromRecord(parentObject, "Tax_Id");
                    // With a taxable parent and tax object but no Tax_Id, the tax field is left
                    // unchanged.
                    if (taxId != null && !taxId.isEmpty()) {
                        taxDetailsCallback.isTaxAvailable(taxId, (isAvailable, tax) -> {
                            setUCATaxId(taxId, isAvailable, tax);
                        });
                    }
                }
            } else if (parentObject == null || parentObject.length() <= 0) {
                if (!isTaxObjectTaxable) {
                    setExemptionValue(FieldUtil.getTaxFieldFromRecord(taxObject, "Tax_Exemption_Id"));
                }
            } else {

                // A parent that exists but is not taxable forces Non-taxable, locks both fields
                // and hides the exemption row.
                makeTaxSpinnerVisible("Taxexemption", "", "");
                makeTaxSpinnerVisible("Taxable", "Non-taxable", null);
                makeTaxSpinnerEnable("Taxexemption", false);
                makeTaxSpinnerEnable("Taxable", false);

                LinearLayout mainLayout = (LinearLayout) fieldsLayout.findViewWithTag("fields");
                final View itemView = mainLayout.findViewWithTag("Taxexemption");
                if (itemView instanceof LinearLayout) {
                    LinearLayout mLayout = (LinearLayout) itemView;
                    mLayout.setVisibility(GONE);
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void setUKTaxRule(JSONObject parent, JSONObject taxObject) {
        try {
            String vatTreatment = FieldUtil.getTaxFieldFromRecord(parent, "VAT_Treatment");
            // EU and non-EU VAT treatments clear the tax field and lock it.
            if (vatTreatment.equalsIgnoreCase("eu_vat_not_registered") || vatTreatment.equalsIgnoreCase("eu_vat_registered") || vatTreatment.equalsIgnoreCase("non_eu")) {
                makeTaxSpinnerVisible("Tax_field", "", "");
                makeTaxSpinnerEnable("Tax_field", false);
            } else {
                // The tax id comes from taxObject, not the parent. Without one, nothing changes.
                String taxId = FieldUtil.getTaxFieldFromRecord(taxObject, "Tax_Id");
                if (taxId != null && !taxId.isEmpty()) {
                    taxDetailsCallback.isTaxAvailable(taxId, (isAvailable, tax) -> {
                        setUKTaxId(taxId, isAvailable, tax);
                    });
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }
}
