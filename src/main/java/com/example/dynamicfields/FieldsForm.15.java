package com.example.dynamicfields;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.example.dynamicfields.callbacks.TaxDetailsCallback;
import com.example.dynamicfields.dordato.DordaToUiCallback;
import com.example.dynamicfields.pojo.Tax;
import com.example.dynamicfields.utils.FieldUtil;
import com.example.dynamicfields.utils.FormUtil;
import com.example.dynamicfields.utils.Formatter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class FieldsForm extends RelativeLayout implements DordaToUiCallback
{

    private FragmentActivity activity;
    public LinearLayout fieldsLayout;


    private String module;

    private LookupSearchCallback lookupCallback;
    private TaxDetailsCallback.OrgVariableCallback orgVariableCallback;
    private TaxDetailsCallback taxDetailsCallback;

    private final FormViewModel viewModel;


    /**
     * Fills Invoice___due_date from the record's payment terms and invoice date. Nothing happens
     * unless both are non-empty, and nothing is written when the term yields no date. Errors are
     * logged, not thrown.
     */
    private void setDueDate()
    {
        try
        {
            JSONObject jsonObject = viewModel.getRecordData();
            String paymentTermName = Formatter.getJsonString(jsonObject, "payment_terms", "");
            String invoiceDate = Formatter.getJsonString(jsonObject, "date", "");
            if (!invoiceDate.isEmpty() && !paymentTermName.isEmpty())
            {
                JSONObject config = getFieldJson("Invoice___due_date");
                String orgFormat = null;
                if (config != null && config.has("fsm_date_format"))
                {
                    orgFormat = Formatter.getOrgDateFormat(config.getString("fsm_date_format"), getContext());
                }
                if (orgFormat == null || orgFormat.isEmpty())
                {
                    // With no usable org format, the shown date falls back to year-month-day
                    // order.
                    orgFormat = "yyyy-MM-dd";
                }
                Calendar cal = FieldUtil.getDueDateByTerm(invoiceDate, paymentTermName, getContext());
                if (cal != null)
                {
                    Date date = cal.getTime();
                    // Locale.ENGLISH keeps the formatted text independent of the device language.
                    String dateString = new SimpleDateFormat(orgFormat, Locale.ENGLISH).format(date);
                    //set DueDate View
                    View viewDueDate = ((LinearLayout) fieldsLayout.findViewWithTag("fields")).findViewWithTag("Invoice___due_date");
                    if (viewDueDate instanceof LinearLayout)
                    {
                        LinearLayout dueDate = (LinearLayout) viewDueDate;
                        // The due-date row must hold a RelativeLayout at index 1. Any other layout
                        // throws ClassCastException before the stored value is set.
                        RelativeLayout dueDateLay = (RelativeLayout) dueDate.getChildAt(1);
                        dueDateLay.setTag("no_change");
                        setValueForText("Invoice___due_date", dateString);
                        dueDate.setVisibility(View.VISIBLE);
                        makeFieldVisible("Invoice___due_date", true);
                    }
                    // The stored value uses Formatter.getDateString, not the display format. It is
                    // written even when no due-date view is found.
                    checkParentAndSetValue("Invoice___due_date", Formatter.getDateString(date, getContext()), config, false);
                }
            }
        }
        catch (Exception ex)
        {
            ErrorResponse.printErrorResponse(ex);
        }
    }

    /**
     * Sets the tax, taxable and exemption widgets from the tax fields in data, following the
     * country's rules. Prefilled values are written only for a new record, while enabling,
     * disabling and hiding also apply when editing. Lookups through taxDetailsCallback answer in
     * callbacks, so their text may arrive after this method returns. Any exception, including
     * unboxing a null isNewRecord, is logged and leaves the widgets as far as they got.
     */
    private void setEditionTax(JSONObject data, TextView fieldTaxText, TextView taxExemptText, TextView taxable, LinkedHashMap<String, String> taxList, JSONObject jsonObject, Boolean isNewRecord, LinearLayout taxExemption, ArrayList<Tax> standardArray)
    {
        try
        {
            // These modules carry no tax fields, so nothing is touched.
            if (module.equals("Addresses") || module.equals("Contacts") || module.equals("Company") || module.equals("Accounts"))
            {
                return;
            }
            String country = FormUtil.getCountry(getContext());
            // Without tax data or a known country, the widgets keep their current state.
            if (data == null || data.length() <= 0 || country.isEmpty())
            {
                return;
            }
            if (country.equalsIgnoreCase("us") || country.equalsIgnoreCase("australia"))
            {
                String taxableValue = FieldUtil.getTaxFieldFromRecord(data, "Taxable");
                if (taxableValue != null && !taxableValue.isEmpty())
                {
                    // Boolean.parseBoolean is true only for "true" in any letter case, so any
                    // other non-empty value, such as "yes" or "1", is handled as non-taxable.
                    if (!Boolean.parseBoolean(taxableValue))
                    {
                        if (isNewRecord)
                        {
                            taxExemptText.setTag("");
                            taxExemptText.setText("");
                            taxable.setText("Non-taxable");
                        }
                        // Disabling applies to existing records as well, so no tax or exemption
                        // can be picked for a non-taxable record.
                        taxable.setEnabled(false);
                        setDisabledColor(taxable);
                        taxExemptText.setEnabled(false);
                        setDisabledColor(taxExemptText);
                        View exemptionView = taxExemption.findViewWithTag("Taxexemption");
                        if (exemptionView instanceof LinearLayout)
                        {
                            ((LinearLayout) exemptionView).setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        String taxId = FieldUtil.getTaxFieldFromRecord(data, "Tax_Id");
                        if (taxId != null && !taxId.isEmpty())
                        {
                            if (isNewRecord)
                            {
                                taxDetailsCallback.isTaxAvailable(taxId, (isTaxAvailable, tax) ->
                                {
                                    if (isTaxAvailable)
                                    {
                                        fieldTaxText.setTag(taxId);
                                        fieldTaxText.setText(tax.getTaxName().concat("(" + tax.getTaxPercentage() + "%)"));
                                    }
                                });
                                taxable.setText("Taxable");
                            }
                            setEnabledColor(taxable);
                        }
                    }
                }
            }
            else if (country.equalsIgnoreCase("canada"))
            {
                if (orgVariableCallback != null && orgVariableCallback.getIsTaxRuleEnabled())
                {
                    String canadaTaxExem = FieldUtil.getTaxFieldFromRecord(data, "Tax_Exemption_Id");
                    String taxId = FieldUtil.getTaxFieldFromRecord(data, "Tax_Id");
                    // An exemption takes priority: when both ids are present, only the exemption
                    // is looked up and the tax id is ignored. The exemption is applied to existing
                    // records too, unlike the tax.
                    if (!canadaTaxExem.isEmpty() || !taxId.isEmpty())
                    {
                        if (!canadaTaxExem.isEmpty())
                        {
                            taxDetailsCallback.isExemptionAvailable(canadaTaxExem, (isAvailable, exemption) ->
                            {
                                if (isAvailable)
                                {
                                    fieldTaxText.setTag("Non-taxable");
                                    fieldTaxText.setText("Non-taxable");
                                    taxExemptText.setTag(canadaTaxExem);
                                    String exemptionName = exemption.optString("tax_exemption_code");
                                    taxExemptText.setText(exemptionName);
                                }
                            });
                        }
                        else if (isNewRecord)
                        {
                            taxDetailsCallback.isTaxAvailable(taxId, (isAvailable, tax) ->
                            {
                                if (isAvailable)
                                {
                                    fieldTaxText.setTag(taxId);
                                    fieldTaxText.setText(tax.getTaxName().concat("(" + tax.getTaxPercentage() + "%)"));
                                }
                            });
                        }
                    }
                }
                else
                {
                    setCanadaOldEdition(isNewRecord, data, fieldTaxText, taxExemptText, taxable, taxExemption);
                }
            }
            else if (country.equalsIgnoreCase("global"))
            {
                String taxId = FieldUtil.getTaxFieldFromRecord(data, "Tax_Id");
                if (taxId != null && !taxId.isEmpty())
                {
                    if (isNewRecord)
                    {
                        taxDetailsCallback.isTaxAvailable(taxId, (isTaxAvailable, tax) ->
                        {
                            if (isTaxAvailable)
                            {
                                fieldTaxText.setTag(taxId);
                                fieldTaxText.setText(tax.getTaxName().concat("(" + tax.getTaxPercentage() + "%)"));
                            }
                        });
                    }
                }
            }
            //INDIA
            else if (country.equalsIgnoreCase("india"))
            {
                String gstTreatment = FieldUtil.getTaxFieldFromRecord(data, "GST_Treatment");
                // These treatments always use inter-state rates, whatever the place of supply.
                if (gstTreatment.equalsIgnoreCase("Overseas") || gstTreatment.equalsIgnoreCase("business_sez") || gstTreatment.equalsIgnoreCase("sez_developer"))
                {
                    setInterTax(standardArray, fieldTaxText, taxable, isNewRecord, jsonObject);
                }
                else
                {
                    String taxableValue = FieldUtil.getTaxFieldFromRecord(data, "Taxable");
                    //Non Taxable value
                    if (taxableValue != null && (!taxableValue.isEmpty() && !Boolean.parseBoolean(taxableValue)))
                    {
                        if (isNewRecord)
                        {
                            taxExemptText.setTag("");
                            taxExemptText.setText("");
                            taxable.setText("Non-taxable");
                        }
                        taxable.setEnabled(false);
                        setDisabledColor(taxable);
                        taxExemptText.setEnabled(false);
                        setDisabledColor(taxExemptText);
                        View exemptionView = taxExemption.findViewWithTag("Taxexemption");
                        if (exemptionView instanceof LinearLayout)
                        {
                            ((LinearLayout) exemptionView).setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        Boolean checkPos = FormUtil.checkPlaceOfSupply(getContext(), getPOS());
                        // A null result leaves the tax widgets unchanged.
                        if (checkPos != null)
                        {
                            if (checkPos)
                            {
                                LinkedHashMap<String, String> gst = FormUtil.getStateTax(standardArray, "Intra_State_Tax_Rate");
                                // The intra-state picker is attached even when there is no
                                // GST0(0%) rate. Only the prefill and the enabling depend on that
                                // rate.
                                fieldTaxText.setOnClickListener((view) -> onIntraStateTaxClick(fieldTaxText, jsonObject, gst, view));
                                // The map key becomes the shown text and the map value becomes the
                                // tag.
                                if (gst.containsKey("GST0(0%)"))
                                {
                                    if (isNewRecord)
                                    {
                                        taxable.setText("Taxable");
                                        fieldTaxText.setTag(gst.get("GST0(0%)"));
                                        fieldTaxText.setText("GST0(0%)");
                                    }
                                    taxable.setEnabled(true);
                                    fieldTaxText.setEnabled(true);
                                    setEnabledColor(taxable);
                                    setEnabledColor(fieldTaxText);
                                }
                            }
                            else
                            {
                                setInterTax(standardArray, fieldTaxText, taxable, isNewRecord, jsonObject);
                            }
                        }
                    }
                }
            }
            //UK
            else if (country.equalsIgnoreCase("uk"))
            {
                String vatTreatment = FieldUtil.getTaxFieldFromRecord(data, "VAT_Treatment");
                if (vatTreatment.equalsIgnoreCase("eu_vat_not_registered") || vatTreatment.equalsIgnoreCase("eu_vat_registered") || vatTreatment.equalsIgnoreCase("non_eu"))
                {
                    if (isNewRecord)
                    {
                        fieldTaxText.setTag("");
                        fieldTaxText.setText("");
                    }
                    View taxFieldView = taxExemption.findViewWithTag("Tax_field");
                    if (taxFieldView instanceof LinearLayout)
                    {
                        ((LinearLayout) taxFieldView).setVisibility(View.GONE);
                    }
                    // The field is made optional before it is hidden, so a hidden tax field is not
                    // left required.
                    makeFieldMandatory(jsonObject.getString("fsm_field_api_name"), false);
                    makeFieldVisible(jsonObject.getString("fsm_field_api_name"), false);
                }
                else
                {
                    String taxId = FieldUtil.getTaxFieldFromRecord(data, "Tax_Id");
                    if (taxId != null && !taxId.isEmpty())
                    {
                        if (isNewRecord)
                        {
                            taxDetailsCallback.isTaxAvailable(taxId, (isTaxAvailable, tax) ->
                            {
                                if (isTaxAvailable)
                                {
                                    fieldTaxText.setTag(taxId);
                                    fieldTaxText.setText(tax.getTaxName().concat("(" + tax.getTaxPercentage() + "%)"));
                                }
                            });
                        }
                        View taxFieldView = taxExemption.findViewWithTag("Tax_field");
                        if (taxFieldView instanceof LinearLayout)
                        {
                            ((LinearLayout) taxFieldView).setVisibility(View.VISIBLE);
                        }
                        // When a tax id exists, the field is shown and required again, undoing the
                        // hiding done for the treatments above.
                        makeFieldMandatory(jsonObject.getString("fsm_field_api_name"), true);
                        makeFieldVisible(jsonObject.getString("fsm_field_api_name"), true);
                        setEnabledColor(taxable);
                    }
                }
            }
            //KSA
            else if (country.equalsIgnoreCase("saudiarabia"))
            {
                // The treatment comes from getTaxTreatmentValue, not from data. Non-GCC and GCC
                // treatments both get the zero-rate tax for new records, and only out_of_scope
                // hides the field.
                String gstTreatment = getTaxTreatmentValue();
                if (gstTreatment.equalsIgnoreCase("non_gcc"))
                {
                    if (isNewRecord)
                    {
                        Tax zeroTax = FormUtil.getZeroTax(standardArray);
                        if (zeroTax != null)
                        {
                            fieldTaxText.setTag(zeroTax.getId());
                            fieldTaxText.setText(zeroTax.getTaxName().concat("(" + zeroTax.getTaxPercentage() + "%)"));
                        }
                    }
                }
                else if (gstTreatment.equalsIgnoreCase("gcc_vat_registered") || gstTreatment.equalsIgnoreCase("gcc_vat_not_registered"))
                {
                    if (isNewRecord)
                    {
                        Tax zeroTax = FormUtil.getZeroTax(standardArray);
                        if (zeroTax != null)
                        {
                            fieldTaxText.setTag(zeroTax.getId());
                            fieldTaxText.setText(zeroTax.getTaxName().concat("(" + zeroTax.getTaxPercentage() + "%)"));
                        }
                    }
                }
                else if (gstTreatment.equalsIgnoreCase("out_of_scope"))
                {
                    String apiName = jsonObject.getString("fsm_field_api_name");
                    View taxFieldView = taxExemption.findViewWithTag("Tax_field");
                    if (taxFieldView instanceof LinearLayout)
                    {
                        ((LinearLayout) taxFieldView).setVisibility(View.GONE);
                    }
                    // Only visibility changes here; the mandatory flag stays as it was.
                    makeFieldVisible(apiName, false);
                }
                else
                {
                    if (isNewRecord)
                    {
                        // The default tax in standardArray is preferred. The full tax list is
                        // searched for the fixed rate only when there is no default.
                        Tax defaultTax = Tax.getDefaultTax(standardArray);
                        if (defaultTax != null)
                        {
                            fieldTaxText.setTag(defaultTax.getId());
                            fieldTaxText.setText(defaultTax.getTaxName().concat("(" + defaultTax.getTaxPercentage() + "%)"));
                        }
                        else
                        {
                            //Default 15% tax id
                            Tax ksaTax = FormUtil.getStandardTax(taxDetailsCallback.getTaxList(), "15");
                            if (ksaTax != null)
                            {
                                fieldTaxText.setTag(ksaTax.getId());
                                fieldTaxText.setText(ksaTax.getTaxName().concat("(" + ksaTax.getTaxPercentage() + "%)"));
                            }
                        }
                    }
                }
            }
            //UAE
            else if (country.equalsIgnoreCase("uae"))
            {
                // Same rules as the Saudi Arabia branch; only the fallback rate differs.
                String gstTreatment = getTaxTreatmentValue();
                if (gstTreatment.equalsIgnoreCase("non_gcc"))
                {
                    if (isNewRecord)
                    {
                        Tax zeroTax = FormUtil.getZeroTax(standardArray);
                        if (zeroTax != null)
                        {
                            fieldTaxText.setTag(zeroTax.getId());
                            fieldTaxText.setText(zeroTax.getTaxName().concat("(" + zeroTax.getTaxPercentage() + "%)"));
                        }
                    }
                }
                else if (gstTreatment.equalsIgnoreCase("gcc_vat_registered") || gstTreatment.equalsIgnoreCase("gcc_vat_not_registered"))
                {
                    if (isNewRecord)
                    {
                        Tax zeroTax = FormUtil.getZeroTax(standardArray);
                        if (zeroTax != null)
                        {
                            fieldTaxText.setTag(zeroTax.getId());
                            fieldTaxText.setText(zeroTax.getTaxName().concat("(" + zeroTax.getTaxPercentage() + "%)"));
                        }
                    }
                }
                else if (gstTreatment.equalsIgnoreCase("out_of_scope"))
                {
                    String apiName = jsonObject.getString("fsm_field_api_name");
                    View taxFieldView = taxExemption.findViewWithTag("Tax_field");
                    if (taxFieldView instanceof LinearLayout)
                    {
                        ((LinearLayout) taxFieldView).setVisibility(View.GONE);
                    }
                    // Only visibility changes here; the mandatory flag stays as it was.
                    makeFieldVisible(apiName, false);
                }
                else
                {
                    if (isNewRecord)
                    {
                        Tax defaultTax = Tax.getDefaultTax(standardArray);
                        if (defaultTax != null)
                        {
                            fieldTaxText.setTag(defaultTax.getId());
                            fieldTaxText.setText(defaultTax.getTaxName().concat("(" + defaultTax.getTaxPercentage() + "%)"));
                        }
                        else
                        {
                            //Default 5% tax id
                            Tax uaeTax = FormUtil.getStandardTax(taxDetailsCallback.getTaxList(), "5");
                            if (uaeTax != null)
                            {
                                fieldTaxText.setTag(uaeTax.getId());
                                fieldTaxText.setText(uaeTax.getTaxName().concat("(" + uaeTax.getTaxPercentage() + "%)"));
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            ErrorResponse.printErrorResponse(e);
        }
    }

    /**
     * Posted to the activity's UI thread so lookup callbacks can call it. The colour changes after
     * this returns.
     */
    private void setEnabledColor(TextView textView)
    {
        activity.runOnUiThread(() -> applyEnabledColor(textView));
    }

    /**
     * Null or empty ids are ignored. The result is handled later by onExemptionResult.
     */
    private void setExemptionValue(String exemptionId)
    {
        try
        {
            if (exemptionId == null || exemptionId.isEmpty())
            {
                return;
            }
            taxDetailsCallback.isExemptionAvailable(exemptionId, (isAvailable, exemption) ->
                    onExemptionResult(exemptionId, isAvailable, exemption));
        }
        catch (Exception e)
        {
            ErrorResponse.printErrorResponse(e);
        }
    }

    /**
     * Copies a value into the field named by field_Api. The value comes from jsonObject, or
     * failing that from the from_fields lookups in the record data. Nothing happens unless formJ
     * has both fieldName and field_Api.
     */
    private boolean setFromFields(JSONObject formJ, JSONObject jsonObject, JSONObject fieldJ)
    {
        try
        {
            if (formJ.has("fieldName") && formJ.has("field_Api"))
            {
                String field = fieldJ.getString("api_name");
                String[] fields = formJ.getString("field_Api").split("___");
                String lookupName = formJ.getString("fieldName");
                // Service_Address is read from the record under the key Address.
                if (lookupName.equalsIgnoreCase("Service_Address"))
                {
                    lookupName = "Address";
                }
                String value = "";
                String fieldApi = formJ.getString("field_Api");
                // The literal text "null" in the record is treated like a missing value.
                if (jsonObject != null && jsonObject.has(lookupName) && !jsonObject.getString(lookupName).equalsIgnoreCase("null"))
                {
                    value = jsonObject.getString(lookupName);
                }
                JSONObject lookupFieldJ = null;
                // Fall back to the first filled lookup among the "from_fields"
                if (value.isEmpty() && formJ.has("from_fields") && formJ.getJSONArray("from_fields").length() > 0)
                {
                    JSONArray fArray = formJ.getJSONArray("from_fields");
                    for (int k = 0; k < fArray.length(); k++)
                    {
                        JSONObject keyJson = fArray.getJSONObject(k);
                        String key = keyJson.getString("fieldName");
                        String fApi = keyJson.getString("formField");
                        // formField must contain "___". The part after it names the key in the
                        // record data.
                        if (viewModel.getRecordData().has(fApi.split("___")[1]))
                        {
                            Object objT = viewModel.getRecordData().opt(fApi.split("___")[1]);
                            if (objT != null && !objT.toString().equalsIgnoreCase("null"))
                            {
                                String lookupValues = viewModel.getRecordData().optString(fApi.split("___")[1]);
                                if (lookupValues.contains("{"))
                                {
                                    JSONObject tempJ = new JSONObject(lookupValues);
                                    if (tempJ.has(key) && !tempJ.getString(key).equalsIgnoreCase("null"))
                                    {
                                        lookupFieldJ = tempJ;
                                        value = tempJ.getString(key);
                                        field = fApi.split("___")[1];
                                        lookupName = key;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // Any value containing "{" is parsed as a JSON object. A plain string that merely
                // contains a brace throws here and ends in the catch.
                if (value.contains("{"))
                {
                    JSONObject finalJObj = new JSONObject(value);
                    // A value marked "server" is written straight into the field without a picker.
                    // So is any value when there is no lookup callback.
                    if (lookupCallback == null || finalJObj.has("server"))
                    {
                        // A child lookup select action can stop the assignment. Then nothing is
                        // written and false is returned.
                        boolean stopAlterResult = applyChildLookupSelectAction(formJ.getString("field_Api"), finalJObj);
                        if (stopAlterResult)
                        {
                            return false;
                        }
                        String lookupFieldValue = FormUtil.getSetAddressFieldValue(getFieldJson(formJ.getString("field_Api")), finalJObj);
                        checkParentAndSetValue(formJ.getString("field_Api"), finalJObj, new JSONObject(), false);
                        // When no address-style text can be built, the label is shown, else the
                        // name, else the field text stays empty.
                        if (lookupFieldValue.isEmpty())
                        {
                            if (finalJObj.has("label"))
                            {
                                lookupFieldValue = finalJObj.getString("label");
                            }
                            else if (finalJObj.has("name"))
                            {
                                lookupFieldValue = finalJObj.getString("name");
                            }
                            checkParentAndSetValue(formJ.getString("field_Api"), finalJObj, new JSONObject(), false);
                        }
                        setValueForText(formJ.getString("field_Api"), lookupFieldValue);
                    }
                    else
                    {
                        // The lambda needs effectively final copies, because the from_fields loop
                        // may have reassigned field, lookupName and lookupFieldJ.
                        String finalField = field;
                        String finalLookupName = lookupName;
                        JSONObject finalLookupFieldJ = lookupFieldJ;
                        activity.runOnUiThread(() ->
                                showFromFieldsLookup(finalJObj, fieldApi, finalField, fieldJ, jsonObject, finalLookupName, fields, finalLookupFieldJ));
                        // True is returned only here, when the choice is handed to a lookup shown
                        // on the UI thread and the field is filled later. Every other path returns
                        // false, including a caught exception.
                        return true;
                    }
                }
                else
                {
                    // fields comes from splitting field_Api on "___", so "Invoice___due_date"
                    // gives ["Invoice", "due_date"]. A field_Api without "___" makes fields[1]
                    // throw, and the catch turns that into a false return.
                    if ((module.equals("Requests") || module.equals("Work_Orders") || module.equals("Estimates")) && fields[1].equals("Currency"))
                    {
                        JSONObject parentJ = FormUtil.getParentBySync(viewModel.getRecordData(), activity);
                        if (parentJ != null && parentJ.has(lookupName) && !parentJ.getString(lookupName).equalsIgnoreCase("null"))
                        {
                            value = parentJ.getString(lookupName);
                        }
                    }
                    // With an empty value, a child lookup select action may veto clearing the
                    // field. When it does, the field keeps its current value and false is
                    // returned.
                    if (value.isEmpty())
                    {
                        boolean stopAlterResult = applyChildLookupSelectAction(formJ.getString("field_Api"), null);
                        if (stopAlterResult)
                        {
                            return false;
                        }
                    }
                    checkParentAndSetValue(formJ.getString("field_Api"), value, new JSONObject(), false);
                    setValueForText(formJ.getString("field_Api"), value);
                }
            }
        }
        catch (Exception e)
        {
            ErrorResponse.printErrorResponse(e);
        }
        return false;
    }
}
