/*
 * Static helpers that the dynamic form screens call to read cached organisation and metadata JSON
 * from the private "appPreference" SharedPreferences file, turn field definitions and records into
 * display strings, pick-list maps and formatted amounts, and fill a record's Config with tax
 * details. getDefaultTax is the largest path: it takes the country from getCountry and the tax
 * source from getCustomer, writes Tax_Details into the record's Config when editing, and reports a
 * label through UpdateLineItemTaxCallBack, sometimes only after a TaxDetailsCallback lookup
 * answers. Field readers split an "fsm_field_api_name" on "___" and pass nested or typed values to
 * setChildField, which formats them with printCurrency and Formatter. The class keeps no state
 * beyond constants; many methods catch exceptions, log them through
 * ErrorResponse.printErrorResponse and return a fallback such as "", an empty map, false or null.
 */
package com.example.dynamicfields.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.example.dynamicfields.ErrorResponse;
import com.example.dynamicfields.FieldsForm;
import com.example.dynamicfields.R;
import com.example.dynamicfields.callbacks.TaxDetailsCallback;
import com.example.dynamicfields.callbacks.UpdateLineItemTaxCallBack;
import com.example.dynamicfields.pojo.Tax;
import com.example.dynamicfields.pojo.TaxRule;
import com.example.localization.utils.StringUtils;

import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import androidx.annotation.NonNull;

import androidx.annotation.Nullable;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormUtil {

    /**
     * Country keys compared with the "version" string that getCountry returns. Most comparisons
     * ignore case, but some use exact equals (the US service-address override, the Australia
     * authority checks, MEXICO in getDefaultTax, GERMANY and SOUTH_AFRICA in getTaxExemption), so
     * the stored case matters there.
     */
    public static final String CANADA = "canada";
    public static final String AUSTRALIA = "australia";
    public static final String BELGIUM = "belgium";
    public static final String GERMANY = "germany";
    public static final String UK = "uk";
    public static final String KSA = "saudiarabia";
    public static final String UAE = "uae";
    public static final String GLOBAL = "global";
    /**
     * First entry, as both key and value, of the maps built by getTaxRulesList and, for some
     * countries, getNewTax.
     */
    public static final String NONE = "None";
    public static final String MEXICO = "mx";
    public static final String SAUDI_ARABIA = "Saudi Arabia";
    public static final String NON_TAXABLE = "Non-taxable";
    /**
     * Also used as the JSON key that checkTaxMandate reads from the selected tax details.
     */
    public static final String TAXABLE = "Taxable";
    /**
     * Label that getDefaultTax shows for a non-taxable US, Canada or Australia customer who has a
     * tax exemption id.
     */
    public static final String TAX_EXEMPT = "Tax Exempt";
    /**
     * Same text that getTaxExemption puts in place of the "EXEMPT" code for Germany.
     */
    public static final String VAT_EXEMPT = "Vat Exempt";
    public static final String NON_GST_SUPPLY = "Non-GST Supply";
    public static final String OUT_OF_SCOPE = "Out of Scope";
    /**
     * getTaxExemption adds this as both key and value for KSA and UAE, and checkTaxMandate
     * compares a customer's Tax_Exemption_Code with it exactly, so case matters.
     */
    public static final String EXEMPT = "EXEMPT";
    public static final String KENYA = "kenya";
    public static final String SPAIN = "spain";
    public static final String INDIA = "india";
    public static final String SOUTH_AFRICA = "southafrica";

    public static final String US = "us";

    public static final int IMAGE_UPLOAD_COUNT_LIMIT = 5;
    public static final int IMAGE_UPLOAD_FILE_SIZE_IN_MB = 10;
    public static final int RECORD_IMAGE_FILE_SIZE_IN_MB = 5;

    /**
     * Returns the "version" field of the stored organisation details, or "" when that preference
     * is empty, is not valid JSON or lacks "version" (getString throws and the catch keeps "").
     * getDefaultTax and the UK fallbacks in getPickValueLabel and getTreatmentValue branch on this
     * value.
     */
    public static String getCountry(Context context) {
        String serviceTaxCountry = "";
        try {
            // Mode 0 is Context.MODE_PRIVATE. Every preference read in this class uses the same
            // "appPreference" file.
            SharedPreferences pref = context.getSharedPreferences("appPreference", 0);
            String orgDetailsStr = pref.getString("zbooks_org_details", "");
            JSONObject orgDetails;
            if (!orgDetailsStr.isEmpty()) {
                orgDetails = new JSONObject(orgDetailsStr);
                serviceTaxCountry = orgDetails.getString("version");
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return serviceTaxCountry;
    }

    /**
     * Resolves the tax that applies to a line item's customer, writes it into the record's Config
     * under Tax_Details when editing, and reports a display label through callBack.showTax. When
     * readOnly is true the record is left alone and only the label is reported. For US, Canada and
     * Australia isW2MEnabled also allows writing. Some branches ask taxDetailsCallback whether a
     * tax or exemption still exists and finish inside its lambda, so the record can change and the
     * label can arrive after this method has returned. Branches that end without return fall
     * through to the final showTax(""), so each synchronous path reports at most one label.
     */
    public static void getDefaultTax(JSONObject servicePartRecord, Boolean readOnly, Context context, boolean isW2MEnabled, TaxDetailsCallback taxDetailsCallback, UpdateLineItemTaxCallBack callBack) {
        try {
            // An empty country (no organisation details cached) skips every country branch and
            // goes to the clearing branch at the end.
            String country =  getCountry(context);

            // In read-only mode getCustomer returns the Tax_Details already saved in Config when
            // that is a non-empty object, so read-only views take tax fields from the saved
            // details instead of from the current Contact or Company.
            JSONObject customer = FormUtil.getCustomer(servicePartRecord, readOnly);

            if (customer != null && customer.length() > 0 && !country.isEmpty()) {
                // India: the label comes from the customer's GST treatment. If that treatment is
                // empty, control falls out of the branch chain and the trailing showTax("") runs.
                if (country.equalsIgnoreCase(INDIA)) {
                    String gstTreatment = FieldUtil.getTaxFieldFromRecord(customer, "GST_Treatment");
                    if (!gstTreatment.isEmpty()) {
                        if (!readOnly) {
                            JSONObject taxDetails = new JSONObject();
                            // The config object from FieldUtil is written back under "Config"
                            // below, so Tax_Details ends up stored in the record.
                            JSONObject config = FieldUtil.getTaxConfigFromRecord(servicePartRecord);

                            String regNumber = FieldUtil.getTaxFieldFromRecord(customer, "Tax_Reg_Number");
                            taxDetails.put("GST_Treatment", gstTreatment);
                            taxDetails.put("Tax_Reg_Number", regNumber);

                            // taxDetails is stored before setTaxConfig fills it further. The
                            // org.json put keeps the same object reference, so later changes to
                            // taxDetails, including those made inside the callback lambda, show up
                            // in the stored Config.
                            config.put("Tax_Details", taxDetails);

                            servicePartRecord.put("Config", config);
                            String taxable = FieldUtil.getTaxFieldFromRecord(customer, "Taxable");
                            if(taxable != null && !taxable.isEmpty()) {
                                // Boolean.parseBoolean returns true only for "true", ignoring
                                // case. Any other non-empty value, such as "false" or "yes", is
                                // treated as not taxable and goes to the exemption path.
                                if (Boolean.parseBoolean(taxable)) {
                                    FieldUtil.setTaxConfig(taxDetails,true,"","","0","","");
                                    callBack.showTax("GST Treatment : " + getTreatmentLabel(context,gstTreatment,"gst_treatments"));
                                }
                                else {
                                    // Getting Tax Exemptions
                                    String TaxExemptionID = FieldUtil.getTaxFieldFromRecord(customer, "Tax_Exemption_Id");
                                    // Copies captured by the lambda below. That lambda may run
                                    // after this method has returned and then writes into
                                    // servicePartRecord.
                                    String finalGstTreatment = gstTreatment;
                                    JSONObject finalTaxDetails = taxDetails;
                                    JSONObject finalConfig = config;
                                    if(TaxExemptionID != null && !TaxExemptionID.isEmpty()) {
                                        // FieldUtil.getTaxNameByData chooses which customer field
                                        // holds the exemption value. That field's value (TaxEx) is
                                        // passed to setTaxConfig together with the exemption id.
                                        String TaxExemptionType = FieldUtil.getTaxNameByData(customer);
                                        String TaxEx = FieldUtil.getTaxFieldFromRecord(customer,TaxExemptionType);
                                        // If the exemption still exists, the id and TaxEx are
                                        // stored. Otherwise the details are reset with empty
                                        // exemption fields. In both cases the GST label is shown
                                        // after the record is updated.
                                        taxDetailsCallback.isExemptionAvailable(TaxExemptionID, (isAvailable, exemption) -> {
                                            if (isAvailable) {
                                                try {
                                                    FieldUtil.setTaxConfig(finalTaxDetails,false,"","","0",TaxExemptionID, TaxEx);
                                                    finalConfig.put("Tax_Details", finalTaxDetails);
                                                    servicePartRecord.put("Config", finalConfig);
                                                } catch (Exception ex) {
                                                    ErrorResponse.printErrorResponse(ex);
                                                }
                                            } else {
                                                try {
                                                    FieldUtil.setTaxConfig(finalTaxDetails,false,"","","0","","");
                                                    finalConfig.put("Tax_Details", finalTaxDetails);
                                                    servicePartRecord.put("Config", finalConfig);
                                                } catch (Exception ex) {
                                                    ErrorResponse.printErrorResponse(ex);
                                                }
                                            }
                                            callBack.showTax("GST Treatment : " + getTreatmentLabel(context,finalGstTreatment,"gst_treatments"));
                                        });
                                    } else {
                                        // With no exemption id, the details keep only
                                        // GST_Treatment and Tax_Reg_Number, which were already put
                                        // into taxDetails above.
                                        callBack.showTax("GST Treatment : " + getTreatmentLabel(context,gstTreatment,"gst_treatments"));
                                    }

                                }
                            }else {
                                callBack.showTax("GST Treatment : " + getTreatmentLabel(context,gstTreatment,"gst_treatments"));
                            }

                        }
                        else {
                                callBack.showTax("GST Treatment : " + getTreatmentLabel(context,gstTreatment,"gst_treatments"));
                           
                        }
                        // Returning here keeps the trailing showTax("") from overwriting the GST
                        // label.
                        return;
                    }
                } else if (country.equalsIgnoreCase(UK)) {
                    // UK: VAT_Treatment is stored even when it is empty, so an editable record
                    // always receives a Tax_Details object with that key.
                    String vatTreatment = FieldUtil.getTaxFieldFromRecord(customer, "VAT_Treatment");
                    if (!vatTreatment.isEmpty()) {
                        // getTreatmentLabel searches the cached "tax_treatments" metadata and, for
                        // UK, falls back to getTreatmentLabelByKey. For example,
                        // "eu_vat_registered" with no cache gives "EU - VAT Registered".
                        String vatTreatmentLabel = getTreatmentLabel(context,vatTreatment,"tax_treatments");
                        if (!readOnly) {
                            JSONObject taxDetails = new JSONObject();
                            JSONObject config = FieldUtil.getTaxConfigFromRecord(servicePartRecord);

                            taxDetails.put("VAT_Treatment", vatTreatment);
                            config.put("Tax_Details", taxDetails);

                            servicePartRecord.put("Config", config);
                        }
                        callBack.showTax("VAT : " + vatTreatmentLabel);
                    }
                    else {
                        if (!readOnly) {
                            JSONObject taxDetails = new JSONObject();
                            JSONObject config = FieldUtil.getTaxConfigFromRecord(servicePartRecord);

                            taxDetails.put("VAT_Treatment", vatTreatment);
                            config.put("Tax_Details", taxDetails);

                            servicePartRecord.put("Config", config);
                        }
                        // An empty treatment is shown as "Not Configured" rather than as a blank
                        // label.
                        callBack.showTax("VAT : Not Configured");
                    }
                    return;
                } else if (country.equalsIgnoreCase(GLOBAL) || country.equalsIgnoreCase(SPAIN) || country.equalsIgnoreCase(BELGIUM)) {
                    String taxID = FieldUtil.getTaxFieldFromRecord(customer, "Tax_Id");

                    if (taxID != null && !taxID.isEmpty()) {
                        if (!readOnly) {
                            // The availability check may answer later. If the tax exists it is
                            // stored and shown as "name(percentage%)", for example "VAT(20%)". If
                            // not, the callback's default tax is used instead. When there is no
                            // default tax, the record is left unchanged and no label is reported
                            // for this call, because the method has already returned.
                            taxDetailsCallback.isTaxAvailable(taxID, (isAvailable, tax) -> {
                                JSONObject taxDetails = new JSONObject();
                                JSONObject config = FieldUtil.getTaxConfigFromRecord(servicePartRecord);
                                if (isAvailable) {
                                    try {
                                        FieldUtil.setTaxConfig(taxDetails,true,taxID,tax.getTaxName(),tax.getTaxPercentage(),"","");

                                        config.put("Tax_Details", taxDetails);

                                        servicePartRecord.put("Config", config);
                                    } catch (Exception ex) {
                                        ErrorResponse.printErrorResponse(ex);
                                    }

                                    callBack.showTax(tax.getTaxName() + "(" + tax.getTaxPercentage() + "%)");
                                } else {
                                    try {
                                        Tax defaultTax = taxDetailsCallback.getDefaultTax();
                                        if (defaultTax != null) {
                                            FieldUtil.setTaxConfig(taxDetails,true,defaultTax.getId(),defaultTax.getTaxName(),defaultTax.getTaxPercentage(),"","");

                                            config.put("Tax_Details", taxDetails);

                                            servicePartRecord.put("Config", config);
                                            callBack.showTax(defaultTax.getTaxName() + "(" + defaultTax.getTaxPercentage() + "%)");
                                        }
                                    } catch (Exception ex) {
                                        ErrorResponse.printErrorResponse(ex);
                                    }
                                }
                            });
                        } else {
                                // In read-only mode the customer object may be the saved
                                // Tax_Details (see getCustomer), so this shows the tax stored on
                                // the record.
                                String taxPercentage = FieldUtil.getTaxFieldFromRecord(customer, "Tax_Percentage");
                                String tax  = FieldUtil.getTaxFieldFromRecord(customer, "Tax_Name");
                                callBack.showTax(tax + "(" + taxPercentage + "%)");

                        }
                    } else {
                        if (!readOnly) {
                            JSONObject taxDetails = new JSONObject();
                            JSONObject config = FieldUtil.getTaxConfigFromRecord(servicePartRecord);

                            // No Tax_Id: an editable record gets non-taxable details with a "0"
                            // percentage, and the label is blank.
                            FieldUtil.setTaxConfig(taxDetails,false,"","","0","","");

                            config.put("Tax_Details", taxDetails);

                            servicePartRecord.put("Config", config);
                        }
                        callBack.showTax("");

                    }
                    return;
                } else if (country.equalsIgnoreCase(US) || country.equalsIgnoreCase(CANADA) || country.equalsIgnoreCase(AUSTRALIA)) {
                    // US, Canada and Australia use a Taxable flag, followed by either a tax id or
                    // an exemption id.
                    String Taxable = FieldUtil.getTaxFieldFromRecord(customer,
                            "Taxable");
                    // For country exactly "us" in an editable or W2M context, a Service_Address
                    // that has a "Tax" object and a non-empty Taxable value replaces the customer.
                    // All later reads in this branch, including Tax_Id, exemption fields and tax
                    // authority, then come from the service address.
                    if (country.equals(US) && (!readOnly || isW2MEnabled)) {
                        JSONObject serviceAddress = servicePartRecord.optJSONObject("Service_Address");
                        if (serviceAddress != null && serviceAddress.optJSONObject("Tax") != null) {
                            String serviceAddressTaxable = FieldUtil.getTaxFieldFromRecord(serviceAddress, "Taxable");
                            if (serviceAddressTaxable != null && !serviceAddressTaxable.isEmpty()) {
                                customer = serviceAddress;
                                Taxable = serviceAddressTaxable;
                            }
                        }
                    }
                    // An empty Taxable skips straight to the US/Australia default-tax check below.
                    if(Taxable != null && !Taxable.isEmpty()) {
                        JSONObject taxDetails = new JSONObject();
                        if (Boolean.parseBoolean(Taxable)) {

                            String tax_id = FieldUtil.getTaxFieldFromRecord(customer, "Tax_Id");
                            JSONObject config = FieldUtil.getTaxConfigFromRecord(servicePartRecord);

                            if (tax_id != null && !tax_id.isEmpty()) {

                                String tax_percentage = FieldUtil.getTaxFieldFromRecord(customer, "Tax_Percentage");
                                String tax_name = FieldUtil.getTaxFieldFromRecord(customer, "Tax_Name");
                                String serviceTaxRuleValue = FieldUtil.getTaxFieldFromRecord(customer, "Tax_Rule_Id");
                                // Unlike India, UK and Global, this branch also writes the record
                                // when readOnly is true but isW2MEnabled is set.
                                if (!readOnly || isW2MEnabled) {
                                    String finalCountry = country;
                                    // shownTax is the tax actually stored: the looked-up tax, or
                                    // else the callback's default. If both are missing, the label
                                    // uses the customer's own Tax_Name and Tax_Percentage, and
                                    // taxDetails is stored without tax fields.
                                    taxDetailsCallback.isTaxAvailable(tax_id, (isAvailable, tax) -> {
                                        Tax shownTax = null;
                                        try {
                                            if (isAvailable) {
                                                shownTax = tax;
                                                // This overload also takes the customer's
                                                // Tax_Rule_Id. The default-tax fallback just below
                                                // is called without a rule.
                                                FieldUtil.setTaxConfig(taxDetails,true,tax_id,tax.getTaxName(),tax.getTaxPercentage(),"","",serviceTaxRuleValue);
                                            } else {
                                                shownTax = taxDetailsCallback.getDefaultTax();
                                                if (shownTax != null) {
                                                    FieldUtil.setTaxConfig(taxDetails,true,shownTax.getId(),shownTax.getTaxName(),shownTax.getTaxPercentage(),"","");
                                                }
                                            }

                                            // For every country except Australia the tax authority
                                            // is blanked, so a looked-up tax does not carry an
                                            // authority from earlier details.
                                            if (!finalCountry.equals(AUSTRALIA)) {
                                                taxDetails.put("Tax_Authority_Id", "");
                                                taxDetails.put("Tax_Authority", "");
                                            }
                                            // Canada also stores the service address country and
                                            // state. optString with a fallback accepts "Country"
                                            // or "country" and "State" or "state", and gives ""
                                            // when both are absent.
                                            if (finalCountry.equalsIgnoreCase(CANADA) && servicePartRecord.optJSONObject("Service_Address") != null) {
                                                JSONObject serviceAddress = servicePartRecord.optJSONObject("Service_Address");
                                                String serviceCountry = serviceAddress.optString("Country", serviceAddress.optString("country", ""));
                                                String state = serviceAddress.optString("State", serviceAddress.optString("state", ""));
                                                taxDetails.put("Country", serviceCountry);
                                                taxDetails.put("State", state);
                                            }
                                            config.put("Tax_Details", taxDetails);

                                            servicePartRecord.put("Config", config);
                                        } catch (Exception e) {
                                            ErrorResponse.printErrorResponse(e);
                                        }
                                        if(shownTax != null) {
                                            JSONObject taxJson = shownTax.getDataJson();
                                            // For Canada, when the tax's data JSON names a tax
                                            // authority, that name is the label instead of
                                            // "name(percentage%)".
                                            if (finalCountry.equalsIgnoreCase(CANADA) && taxJson != null && taxJson.has("tax_authority_name") && !taxJson.optString("tax_authority_name").isEmpty()) {
                                                callBack.showTax(taxJson.optString("tax_authority_name"));
                                            } else {
                                                callBack.showTax(shownTax.getTaxName() + "(" + shownTax.getTaxPercentage() + "%)");
                                            }
                                        }else {
                                            callBack.showTax(tax_name + "(" + tax_percentage + "%)");
                                        }
                                    });
                                } else {
                                    callBack.showTax(tax_name + "(" + tax_percentage + "%)");
                                }
                                return;
                            } else {

                                // Taxable but with no Tax_Id: this runs only when Config already
                                // has content. Tax_Details is then replaced by an empty object, or
                                // for Canada by just the service address country and state.
                                // Control then falls through to the default-tax check, which does
                                // not run for Canada.
                                if ((!readOnly || isW2MEnabled) && config.length() > 0) {
                                    if (country.equalsIgnoreCase(CANADA)) {
                                        JSONObject serviceAddress = servicePartRecord.optJSONObject("Service_Address");
                                        if (serviceAddress != null) {
                                            String serviceTaxCountry = serviceAddress.optString("Country", serviceAddress.optString("country", ""));
                                            String serviceTaxState = serviceAddress.optString("State", serviceAddress.optString("state", ""));
                                            taxDetails.put("Country", serviceTaxCountry);
                                            taxDetails.put("State", serviceTaxState);
                                        }
                                    }
                                    config.put("Tax_Details", taxDetails);

                                    servicePartRecord.put("Config", config);
                                }

                            }
                        } else {
                            // Not taxable: an exemption id leads to exempt details. Without one,
                            // existing details are cleared and control falls through to the
                            // default-tax check.
                            JSONObject config = FieldUtil.getTaxConfigFromRecord(servicePartRecord);
                            String TaxExemptionID = FieldUtil.getTaxFieldFromRecord(customer, "Tax_Exemption_Id");
                            if(TaxExemptionID != null && !TaxExemptionID.isEmpty()){
                                String TaxRule = FieldUtil.getTaxFieldFromRecord(customer, "Tax_Rule_Id");
                                if(!readOnly || isW2MEnabled) {
                                    String TaxExemptionType = FieldUtil.getTaxNameByData(customer);
                                    String TaxEx = FieldUtil.getTaxFieldFromRecord(customer, TaxExemptionType);
                                    String finalCountry1 = country;
                                    String finalTaxRuleValue = TaxRule;
                                    // customerRecord may be the service address chosen above. The
                                    // tax authority copied in the lambda comes from that object.
                                    JSONObject customerRecord = customer;
                                    taxDetailsCallback.isExemptionAvailable(TaxExemptionID, (isAvailable, exemption) -> {
                                    try {
                                        if (isAvailable) {
                                            // Both cases keep the customer's tax rule. Only the
                                            // exemption id and its value depend on whether the
                                            // exemption still exists.
                                            FieldUtil.setTaxConfig(taxDetails,false,"","","0",TaxExemptionID, TaxEx,finalTaxRuleValue);
                                        } else {
                                            FieldUtil.setTaxConfig(taxDetails,false,"","","0","","",finalTaxRuleValue);
                                        }

                                        if (!finalCountry1.equals(AUSTRALIA)) {
                                            String taxAuthorityId = FieldUtil.getTaxFieldFromRecord(customerRecord, "Tax_Authority_Id");
                                            String taxAuthority = FieldUtil.getTaxFieldFromRecord(customerRecord, "Tax_Authority");
                                            taxDetails.put("Tax_Authority_Id",taxAuthorityId);
                                            taxDetails.put("Tax_Authority",taxAuthority);
                                        }

                                        config.put("Tax_Details", taxDetails);
                                        servicePartRecord.put("Config", config);
                                    } catch (Exception ex) {
                                        ErrorResponse.printErrorResponse(ex);
                                    }
                                        // The label is TAX_EXEMPT even when the exemption no
                                        // longer exists and was cleared from the details.
                                        callBack.showTax(TAX_EXEMPT);
                                });
                            }
                                else {
                                    callBack.showTax(TAX_EXEMPT);
                                }
                                return;
                        }else {
                                // Existing Tax_Details is replaced by an empty object only if
                                // Config already holds a Tax_Details object. A Config without one
                                // is left as it is.
                                if ((!readOnly || isW2MEnabled) && config.length() > 0 && config.optJSONObject("Tax_Details") != null) {
                                    config.put("Tax_Details", taxDetails);
                                    servicePartRecord.put("Config", config);
                                }
                            }
                        }
                    }

                    // US and Australia customers with neither a Tax_Id nor an exemption id get the
                    // callback's default tax, chosen synchronously. Canada has no such fallback
                    // and ends with a blank label.
                    if (country.equalsIgnoreCase(US) || country.equalsIgnoreCase(AUSTRALIA)) {
                        String taxValue = FieldUtil.getTaxFieldFromRecord(customer, "Tax_Exemption_Id");
                        if (FieldUtil.getTaxFieldFromRecord(customer, "Tax_Id").isEmpty() && taxValue.isEmpty()) {
                            Tax defaultTax = taxDetailsCallback.getDefaultTax();
                            if (defaultTax != null) {
                                if (!readOnly || isW2MEnabled) {
                                    JSONObject taxDetails = new JSONObject();
                                    JSONObject config = FieldUtil.getTaxConfigFromRecord(servicePartRecord);

                                    FieldUtil.setTaxConfig(taxDetails,true,defaultTax.getId(),defaultTax.getTaxName(),defaultTax.getTaxPercentage(),"","");

                                    // Uses exact equals, unlike the equalsIgnoreCase test that
                                    // selected this branch.
                                    if (!country.equals(AUSTRALIA)) {
                                        taxDetails.put("Tax_Authority_Id", "");
                                        taxDetails.put("Tax_Authority", "");
                                    }

                                    config.put("Tax_Details", taxDetails);

                                    servicePartRecord.put("Config", config);
                                }
                                callBack.showTax(defaultTax.getTaxName() + "(" + defaultTax.getTaxPercentage() + "%)");
                                return;
                            }
                        }
                    }
                } else if (country.equalsIgnoreCase(KSA) || country.equalsIgnoreCase(UAE) || country.equalsIgnoreCase(SOUTH_AFRICA) || country.equalsIgnoreCase(GERMANY) || country.equals(MEXICO) || country.equalsIgnoreCase(KENYA)) {
                    String taxTreatmentValue = FieldUtil.getTaxTreatmentFromRecord(customer, "Tax_Treatment");
                    if(taxTreatmentValue != null && !taxTreatmentValue.isEmpty()) {
                        if (!readOnly) {
                            JSONObject taxDetails = new JSONObject();
                            JSONObject config = FieldUtil.getTaxConfigFromRecord(servicePartRecord);

                            taxDetails.put("Tax_Treatment", taxTreatmentValue);
                            taxDetails.put("Tax_Reg_Number", FieldUtil.getTaxFieldFromRecord(customer, "Tax_Reg_Number"));
                            taxDetails.put("Tax_Percentage",FieldUtil.getTaxFieldFromRecord(customer, "Tax_Percentage"));
                            config.put("Tax_Details", taxDetails);

                            servicePartRecord.put("Config", config);
                        }

                        // The label value is read from servicePartRecord, not from customer. In
                        // editable mode this follows the Tax_Details written just above.
                        String taxTreatmentValue1 =  FieldUtil.getTaxTreatmentFromRecord(servicePartRecord,"Tax_Treatment");
                        if (country.equalsIgnoreCase(GERMANY) || country.equals(MEXICO) || country.equalsIgnoreCase(KENYA)) {
                            // Germany with neither international trade nor VAT MOSS enabled shows
                            // no label, and because of the return below, no showTax call happens
                            // at all. Mexico and Kenya always show the VAT treatment label. This
                            // test uses exact equals, so it applies only to the lowercase
                            // "germany" key.
                            if(!(country.equals(GERMANY) && !isGermanyInternationalTradeEnabled(context) && !isGermanyVatMossEnabled(context))){
                                String taxTreatmentLabel = getTreatmentLabel(context,taxTreatmentValue1, "tax_treatments");
                                callBack.showTax(StringUtils.getStringValue(context,R.string.common_text_vat_treatment) + " : " + taxTreatmentLabel);
                            }
                        } else {
                            // KSA, UAE and South Africa look up the label in the
                            // "tax_treatments_from_invoice" array, matching the element's "value"
                            // and returning its "label".
                            String taxTreatmentLabel = getTaxTreatmentFromInvoiceValue(context,"tax_treatments_from_invoice", taxTreatmentValue1, "value", "label");
                            callBack.showTax(StringUtils.getStringValue(context,R.string.common_text_tax_treatment) + " : " + taxTreatmentLabel);
                        }
                        return;
                    }

                }
            } else {
                // No customer object or no country: an editable record loses its tax details.
                if (!readOnly) {
                    JSONObject config = FieldUtil.getTaxConfigFromRecord(servicePartRecord);
                    if (config.has("Tax_Details") && (!config.optString("Tax_Details").isEmpty() || !"null".equalsIgnoreCase(config.optString("Tax_Details")))) {
                        // Stores the string "{}", not an object. optJSONObject returns null for a
                        // string, so getCustomer's read-only shortcut will not use it. The
                        // condition holds whenever the key exists, whatever its value.
                        config.put("Tax_Details", "{}");
                        servicePartRecord.put("Config", config);
                    }
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        // Reached after exceptions and after branches that set nothing to show, so callers are
        // told to clear the tax label.
        callBack.showTax("");
    }

    /**
     * Label for a stored treatment value, using the "label" column of the cached metadata named by
     * metaName.
     */
    public static String getTreatmentLabel(Context context, String value, String metaName) {
        return getPickValueLabel(context,value, metaName, "label");
    }

    /**
     * Finds the first "Sync_Data" entry whose "value" equals valueToLookup, ignoring case, and
     * returns its `key` column. If the cache is missing or has no match, UK organisations fall
     * back to the built-in treatment labels and other countries get "". An entry missing "value"
     * or the requested key throws and ends the search with "".
     */
    public static String getPickValueLabel(Context context, String valueToLookup, String metaName, String key) {
        try {
            SharedPreferences pref = context.getSharedPreferences("appPreference", 0);
            String dataStr = pref.getString(metaName, "");
            if (!dataStr.isEmpty()) {
                JSONObject data = new JSONObject(dataStr);
                // Sync_Data is read through Formatter.getJsonString and then parsed as a JSON
                // array.
                String syncDataStr = Formatter.getJsonString(data, "Sync_Data", "");
                if (!syncDataStr.isEmpty()) {
                    JSONArray syncData = new JSONArray(syncDataStr);
                    for (int i = 0; i < syncData.length(); i++) {
                        JSONObject syncDataObj = syncData.getJSONObject(i);
                        if (syncDataObj.getString("value").equalsIgnoreCase(valueToLookup)) {
                            return syncDataObj.getString(key);
                        }
                    }
                }
            }
            if (getCountry(context).equalsIgnoreCase(UK)) {
                return getTreatmentLabelByKey(valueToLookup);
            }
            return "";
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return "";
    }

    /**
     * Picks the JSON object whose tax fields describe the buyer, based on the Type in the record's
     * Config: "11" and "31" use Company, "21" uses Contact, "32" uses Company and falls back to
     * Contact. Any other or missing Type returns null, as does an empty chosen object. With
     * readonly true, a non-empty Tax_Details object in Config is returned first, so getDefaultTax
     * then reads the saved tax fields. A null readonly fails on unboxing inside the try and also
     * gives null.
     */
    public static JSONObject getCustomer(JSONObject request, Boolean readonly) {
        String contactType = "";
        JSONObject config = null;
        try {
            String configData = Formatter.getJsonString(request, "Config", "");
            if(!configData.isEmpty()) {
                config = new JSONObject(configData);
            }
            if (config != null && config.length() > 0) {
                if (config.has("Type")) {
                    contactType = config.getString("Type");
                }
                if (readonly) {
                    // optJSONObject returns null when Tax_Details is stored as a string such as
                    // "{}", so that form does not take the shortcut.
                    if(config.has("Tax_Details") && config.optJSONObject("Tax_Details") != null && config.getJSONObject("Tax_Details").length() > 0) {
                            return config.getJSONObject("Tax_Details");
                    }
                }
            }

            JSONObject contactBook;
            JSONObject companyBook;
            contactBook = request.optJSONObject("Contact");
            companyBook = request.optJSONObject("Company");
            if(contactType.equalsIgnoreCase("11")) {
                if(companyBook != null && companyBook.length() > 0) {
                    return companyBook;
                }
            }
            else if (contactType.equalsIgnoreCase("21")){
                if(contactBook != null && contactBook.length() > 0) {
                    return contactBook;
                }
            }
            else if (contactType.equalsIgnoreCase("31")){
                if(companyBook != null && companyBook.length() > 0) {
                    return companyBook;
                }
            }
            else if (contactType.equalsIgnoreCase("32")){
                if(companyBook != null && companyBook.length() > 0) {
                    return companyBook;
                }
                else if (contactBook != null && contactBook.length() > 0) {
                    return contactBook;
                }
            }

        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return null;
    }

    /**
     * Same Type-based choice as getCustomer, without the read-only Tax_Details shortcut. When
     * Config has no Type, the stored "CONTACT_TYPE" preference is used. Empty Contact or Company
     * objects are nulled first, so type "32" falls back to Contact only when Company is missing or
     * empty.
     */
    public static JSONObject getParentBySync(JSONObject request, Context context) {
        String contactType = "";
        try {
            String serviceConfig = Formatter.getJsonString(request, "Config", "");
            JSONObject config = null;
            if(!serviceConfig.isEmpty()){
                config = new JSONObject(serviceConfig);
            }
            if (config != null && config.length() > 0) {
                if (config.has("Type")) {
                    contactType = config.getString("Type");
                }
            }

            if(contactType.isEmpty()){
                SharedPreferences pref = context.getSharedPreferences("appPreference", 0);
                contactType = pref.getString("CONTACT_TYPE","");
            }

            JSONObject contactBook;
            JSONObject companyBook;
            contactBook = request.optJSONObject("Contact");
            if(contactBook!= null && contactBook.length()==0) {
                contactBook = null;
            }
            companyBook = request.optJSONObject("Company");
            if(companyBook!= null && companyBook.length()==0) {
                companyBook = null;
            }
            if(contactType.equalsIgnoreCase("11")) {
                if(companyBook != null) {
                    return companyBook;
                }
            }
            else if (contactType.equalsIgnoreCase("21")){
                if(contactBook != null) {
                    return contactBook;
                }
            }
            else if (contactType.equalsIgnoreCase("31")){
                if(companyBook != null) {
                    return companyBook;
                }
            }
            else if (contactType.equalsIgnoreCase("32")){
                if(companyBook != null) {
                    return companyBook;
                }
                else if (contactBook != null) {
                    return contactBook;
                }
            }

        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return null;
    }

    /**
     * Maps each pick-list display_value to itself, in list order. Duplicate display values
     * collapse into one entry, and a missing display_value becomes the key "".
     */
    public static LinkedHashMap<String, String> getPickListValues(JSONObject field) {
        LinkedHashMap<String, String> pickList = new LinkedHashMap<>();
        try {
            if (field.has("pick_list_values")) {
                JSONArray pickListValues = field.getJSONArray("pick_list_values");
                for (int i = 0; i < pickListValues.length(); i++) {
                    JSONObject pickListJson = pickListValues.getJSONObject(i);
                    String value = pickListJson.optString("display_value");
                    pickList.put(value, value);
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return pickList;
    }

    /**
     * Returns display values in order, keeping duplicates but dropping the "-None-" placeholder,
     * ignoring case. The cast needs a string: a numeric or missing display_value throws and
     * returns the values collected so far.
     */
    public static ArrayList<String> getPickLists(JSONObject field) {
        ArrayList<String> pickList = new ArrayList<>();
        try {
            if (field.has("pick_list_values")) {
                JSONArray pickListValues = field.getJSONArray("pick_list_values");
                for (int i = 0; i < pickListValues.length(); i++) {
                    JSONObject pickListJson = pickListValues.getJSONObject(i);
                    String value = (String) pickListJson.get("display_value");
                    if(value.equalsIgnoreCase("-None-"))
                        continue;

                    pickList.add(value);
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return pickList;
    }

    /**
     * Reads the cached "Tax_Treatment_Code" data, whose Sync_Data is an object of arrays keyed by
     * `key`. Each entry's "value" becomes the map key and its "key" becomes the map value. For
     * example, {"key":"k1","value":"Label 1"} gives "Label 1" → "k1", which suits a picker that
     * shows labels and saves codes.
     */
    public static LinkedHashMap<String, String> getTaxTreatmentList(Context context, String key) {

        LinkedHashMap<String, String> pickList = new LinkedHashMap<>();
        try {
            SharedPreferences pref = context.getSharedPreferences("appPreference", 0);
            String dataStr = pref.getString("Tax_Treatment_Code", "");
            if (!dataStr.isEmpty()) {
                JSONObject data = new JSONObject(dataStr);
                String syncDataStr = Formatter.getJsonString(data, "Sync_Data", "");
                if (!syncDataStr.isEmpty()) {
                    JSONObject syncData = new JSONObject(syncDataStr);
                    JSONArray pickListValues = syncData.optJSONArray(key);
                    if(pickListValues != null) {
                        for (int i = 0; i < pickListValues.length(); i++) {
                            JSONObject pickListJson = pickListValues.getJSONObject(i);
                            String label = pickListJson.getString("value");
                            String value = pickListJson.getString("key");
                            pickList.put(label, value);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return pickList;
    }

    /**
     * Formats one child value of a related record. parent_field.sys_ref_name names the entry in
     * parentField that holds the related record, as an object or as JSON text. childField is read
     * from that record and formatted according to the field's fsm_data_type. clientCurrencyCode is
     * reused: it is the output format for dates, and it is overwritten with the record's
     * Discount_Type for discounts. `format` becomes printCurrency's grouping flag. Missing keys,
     * JSON null and parse failures all give "".
     */
    private static String setChildField(JSONObject field, JSONObject parentField, String childField, String clientCurrencyCode, JSONObject record, Context context, String serviceCurrencyCode, boolean format) {
        String data = "";
        try {
            if (field.has("parent_field") && field.getJSONObject("parent_field").length() > 0) {
                String sysRefName = field.getJSONObject("parent_field").getString("sys_ref_name");

                if (parentField.has(sysRefName)) {
                    Object obj = parentField.get(sysRefName);

                    if(!obj.toString().isEmpty() && !obj.toString().equalsIgnoreCase("null")) {
                    // Rebuilding from toString accepts both a nested JSONObject and its JSON text.
                    // A plain non-JSON string throws and gives "".
                    JSONObject parent = new JSONObject(obj.toString());

                    if (parent.has(childField)) {
                        Object parentInfoValue = parent.get(childField);

                        if(!parentInfoValue.toString().equalsIgnoreCase("null")) {
                            String dataType = field.getString("fsm_data_type");
                            if (dataType.equalsIgnoreCase("currency") || dataType.equalsIgnoreCase("exchangecurrency")) {
                                boolean isTotal = false;
                                // Only Grand_Total (any case) and Total (exact case) count as
                                // totals, which lets printCurrency round them to whole numbers
                                // when the rounding preference is on.
                                if(childField.equalsIgnoreCase("Grand_Total") || childField.equals("Total")){
                                    isTotal = true;
                                }
                                data = printCurrency(String.valueOf(parentInfoValue), serviceCurrencyCode, isTotal, context, format);
                            } else if (dataType.equalsIgnoreCase("discount")) {
                                clientCurrencyCode = "";
                                if(record != null && record.length() > 0) {
                                    if (record.has("Discount_Type")) {
                                        Object discountType = record.get("Discount_Type");
                                        if (!discountType.toString().equalsIgnoreCase("null")) {
                                            clientCurrencyCode = (String) discountType;
                                        }
                                    }
                                }
                                if (clientCurrencyCode.equalsIgnoreCase("currency")) {
                                    data = printCurrency(String.valueOf(parentInfoValue), serviceCurrencyCode, false, context, format);
                                } else if (clientCurrencyCode.equalsIgnoreCase("percent")) {
                                    // The percent branch parses the value with an English
                                    // formatter and prints it as a double. For example, "12.50"
                                    // becomes "12.5" and "10" becomes "10.0". A text that does not
                                    // start with a number throws ParseException and gives "".
                                    // Discount types other than currency and percent leave "".
                                    DecimalFormat format1 = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
                                    format1.applyPattern("####.00");

                                    if (format1.parse(String.valueOf(parentInfoValue)) != null) {
                                        double finalValue = format1.parse(String.valueOf(parentInfoValue)).doubleValue();
                                        data = String.valueOf(finalValue);
                                    }
                                }
                            } else if (dataType.equalsIgnoreCase("date")) {
                                data = String.valueOf(parentInfoValue);
                                if (!data.isEmpty()) {
                                    // Dates are stored as yyyy-MM-dd and converted to the format
                                    // passed in clientCurrencyCode.
                                    Date date = Formatter.parseDate("yyyy-MM-dd", data, context);
                                    data = Formatter.formatDate(clientCurrencyCode, date, context);
                                }
                            } else if (dataType.equalsIgnoreCase("datetime")) {
                                data = String.valueOf(parentInfoValue);
                                if (!data.isEmpty()) {
                                    // The Z pattern letter expects an RFC 822 offset such as +0000
                                    // in the stored datetime.
                                    Date datetime = Formatter.parseDate("yyyy-MM-dd'T'HH:mm:ssZ", data, context);
                                    data = Formatter.formatDate(clientCurrencyCode, datetime, context);
                                }
                            } else if (dataType.equalsIgnoreCase("lookup") || dataType.equalsIgnoreCase("ownerlookup") || dataType.equalsIgnoreCase("userlookup") || dataType.equalsIgnoreCase("pricebooklookup")) {
                                // Lookup values are JSON objects. Their "label" is preferred over
                                // "name", and an object with neither gives "".
                                String value = parentInfoValue.toString();
                                JSONObject jsonObj = new JSONObject(value);
                                if(jsonObj.has("label")) {
                                    data = jsonObj.getString("label");
                                }else if(jsonObj.has("name")){
                                    data = jsonObj.getString("name");
                                }
                            } else {

                                data = String.valueOf(parentInfoValue);
                            }
                        }
                    }
                    }
                }
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return data;
    }


    /**
     * Reads a field whose fsm_field_api_name has the form "Parent___Child". For example,
     * "Contact___Email" reads record.Contact.Email. Fields with a parent_field go through
     * setChildField with grouping on. Otherwise the raw value is returned, with "" for JSON null,
     * an empty array "[]" or a missing child. A name without "___" or a missing parent object
     * throws and gives "".
     */
    public static String getStringFieldValue(JSONObject record, JSONObject field, Context context, String serviceCurrencyCode) {
        try {
            String fsm_config_map = field.getString("fsm_field_api_name");
            String[] parts = fsm_config_map.split("___");
            String parentApiName = parts[0];
            String childApiName = parts[1];
            String data = "";

            JSONObject jsonObject = record.getJSONObject(parentApiName);

            if (field.has("parent_field") && field.getJSONObject("parent_field").length() > 0) {
               return setChildField(field,jsonObject,childApiName,"",record,context, serviceCurrencyCode,true);
            } else {
                if (jsonObject.has(childApiName)) {
                    Object parentInfoValue = jsonObject.get(childApiName);
                    if (!parentInfoValue.toString().equalsIgnoreCase("null") && !parentInfoValue.toString().equals("[]")) {
                        return String.valueOf(parentInfoValue);
                    } else {
                        return "";
                    }
                }
            }
            return data;
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return "";
    }

    /**
     * Like getStringFieldValue, but reformats the child value from serverDateFormat to the format
     * passed as clientCurrencyCode. Fields with a parent_field use setChildField, which parses
     * with its own fixed patterns instead of serverDateFormat.
     */
    public static String getDateFieldValue(JSONObject record, JSONObject field, Context context, String serviceCurrencyCode, String clientCurrencyCode, String serverDateFormat) {
        String data = "";
        try {
            String fsm_config_map = field.getString("fsm_field_api_name");
            String[] parts = fsm_config_map.split("___");
            String parentApiName = parts[0];
            String childApiName = parts[1];
            JSONObject jsonObject = record.getJSONObject(parentApiName);
            if (field.has("parent_field") && field.getJSONObject("parent_field").length() > 0) {
                return setChildField(field,jsonObject,childApiName,clientCurrencyCode,record,context, serviceCurrencyCode,false);
            }else {
                if (jsonObject.has(childApiName)) {
                    Object dateValue = jsonObject.get(childApiName);
                    if (!dateValue.toString().equalsIgnoreCase("null")) {
                        data = String.valueOf(dateValue);
                        if (!data.isEmpty()) {
                            Date date = Formatter.parseDate(serverDateFormat, data, context);
                            data = Formatter.formatDate(clientCurrencyCode, date, context);
                        }
                    }
                }
            }
            return data;
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return data;
    }

    /**
     * Write-form variant: the child key is read directly from record, not from the part before
     * "___", which is ignored. record is also passed as the parent object to setChildField. Output
     * uses Formatter.formatDateLocale instead of formatDate.
     */
    public static String getDateWriteFieldValue(JSONObject record, JSONObject field, Context context, String serviceCurrencyCode, String clientCurrencyCode, String serverDateFormat) {
        String data ="";
        try {
            String fsmFieldApiName = field.getString("fsm_field_api_name");
            String[] fsmFieldParts = fsmFieldApiName.split("___");
            String childApiName = fsmFieldParts[1];
            if (field.has("parent_field") && field.getJSONObject("parent_field").length() > 0) {
                return setChildField(field, record, childApiName, clientCurrencyCode, record, context, serviceCurrencyCode, false);
            } else {
                if (record != null && record.length() > 0 && record.has(childApiName)) {
                    Object dateValue = record.get(childApiName);
                    if (!dateValue.toString().equalsIgnoreCase("null")) {
                        data = String.valueOf(dateValue);
                        if (!data.isEmpty()) {
                            Date date = Formatter.parseDate(serverDateFormat, data, context);
                            data = Formatter.formatDateLocale(clientCurrencyCode, date, context);
                        }
                    }
                }
            }
            return data;
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return data;
    }

    /**
     * Write-form string reader. The incoming `data` is returned unchanged when the child key is
     * missing, JSON null or "[]", so the caller chooses the default.
     */
    public static String getStringWriteFieldValue(JSONObject record, JSONObject field, Context context, String serviceCurrencyCode, String data) {
        try {
            String fsmFieldApiName = field.getString("fsm_field_api_name");
            String[] fsmFieldParts = fsmFieldApiName.split("___");
            String childApiName = fsmFieldParts[1];

            if (field.has("parent_field") && field.getJSONObject("parent_field").length() > 0) {
                return setChildField(field, record, childApiName, "", record, context, serviceCurrencyCode, false);
            } else {
                if (record != null && record.length() > 0 && record.has(childApiName)) {
                    Object stringWriteFieldValue = record.get(childApiName);
                    if (!stringWriteFieldValue.toString().equalsIgnoreCase("null") && !stringWriteFieldValue.toString().equals("[]")) {
                        data = String.valueOf(stringWriteFieldValue);
                    }
                }
            }
            return data;
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return data;
    }

    /**
     * Returns the record value for the part after "___" as text. An empty result or a failure,
     * such as a name without "___", gives "0", so callers always receive something
     * numeric-looking. For example, "Line___Quantity" with no stored value gives "0".
     */
    public static String getFieldValue(String apiName, JSONObject object) {
        String mycachedata = "";
        try {
            String[] mycache = apiName.split("___");
            apiName = mycache[1];
            Object data = FieldUtil.getFieldValueFromRecord(object, apiName);
            if (data != null) {
                mycachedata = data.toString();
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        if (mycachedata.isEmpty()) {
            mycachedata = "0";
        }
        return mycachedata;
    }
    /**
     * Scans layout.sections[].fields[] for the first field whose fsm_field_api_name matches,
     * ignoring case, and returns its fsm_data_type. A field without fsm_field_api_name throws and
     * ends the scan with "".
     */
    public static String getFieldDataType(JSONObject layoutContent, String fieldApiName) {
        if (layoutContent != null) {
            try {
                JSONArray sections = layoutContent.getJSONObject("layout").getJSONArray("sections");
                for (int i = 0; i < sections.length(); i++) {
                    JSONObject section = (JSONObject) sections.get(i);
                    JSONArray fields = section.getJSONArray("fields");
                    for (int j = 0; j < fields.length(); j++) {
                        JSONObject field = fields.getJSONObject(j);
                        if (fieldApiName.equalsIgnoreCase(field.getString("fsm_field_api_name"))) {
                            return field.optString("fsm_data_type");
                        }
                    }
                }
            } catch (Exception ex) {
                ErrorResponse.printErrorResponse(ex);
            }
        }
        return "";
    }

    /**
     * Sets fsm_visible on the first matching field in place. The change is made inside
     * layoutContent itself, so every holder of that JSON sees it.
     */
    public static void makeFieldVisible(JSONObject layoutContent, String fieldApiName, boolean isVisible) {
        if (layoutContent != null) {
            try {
                JSONArray sections = layoutContent.getJSONObject("layout").getJSONArray("sections");
                for (int i = 0; i < sections.length(); i++) {
                    JSONObject section = (JSONObject) sections.get(i);
                    JSONArray fields = section.getJSONArray("fields");
                    for (int j = 0; j < fields.length(); j++) {
                        JSONObject field = fields.getJSONObject(j);
                        if (fieldApiName.equalsIgnoreCase(field.getString("fsm_field_api_name"))) {
                            field.put("fsm_visible", isVisible);
                            return;
                        }
                    }
                }
            } catch (Exception ex) {
                ErrorResponse.printErrorResponse(ex);
            }
        }
    }

    /**
     * Returns the boolean stored under `type` for the first matching field. optBoolean also
     * accepts the string "true". No match, a missing key or a null layout gives false.
     */
    public static boolean getFieldVisibility(JSONObject layoutContent, String fieldApiName, String type) {
        if (layoutContent != null) {
            try {
                JSONArray sections = layoutContent.getJSONObject("layout").getJSONArray("sections");
                for (int i = 0; i < sections.length(); i++) {
                    JSONObject section = (JSONObject) sections.get(i);
                    JSONArray fields = section.getJSONArray("fields");
                    for (int j = 0; j < fields.length(); j++) {
                        JSONObject field = fields.getJSONObject(j);
                        if (fieldApiName.equalsIgnoreCase(field.getString("fsm_field_api_name"))) {
                            return field.optBoolean(type);
                        }
                    }
                }
            } catch (Exception ex) {
                ErrorResponse.printErrorResponse(ex);
            }
        }
        return false;
    }

    /**
     * Treats the literal text "null", in any case, as empty, since JSON values often arrive as
     * that string.
     */
    public static Boolean isStringNullOrEmpty(String strToCheck) {
        return strToCheck == null || strToCheck.isEmpty() || strToCheck.equalsIgnoreCase("null");
    }

    /**
     * Builds a label→value map from the Sync_Data array cached under `meta`. For "eucountries" the
     * entry with country_code DE is skipped. A repeated label keeps its first position but takes
     * the later value, because LinkedHashMap keeps insertion order on re-put. An entry missing
     * either column throws and stops the map at that point.
     */
    public static LinkedHashMap<String, String> getItemsByLabel (Context context, String meta, String label, String value) {
        LinkedHashMap<String, String> pickList = new LinkedHashMap<>();
        try {
            SharedPreferences pref = context.getSharedPreferences("appPreference", 0);
            String dataStr = pref.getString(meta, "");
            if (!dataStr.isEmpty()) {
                JSONObject data = new JSONObject(dataStr);
                String syncDataStr = Formatter.getJsonString(data, "Sync_Data", "");
                if (!syncDataStr.isEmpty()) {
                    JSONArray syncData = new JSONArray(syncDataStr);
                    for (int i = 0; i < syncData.length(); i++) {
                        JSONObject syncDataObj = syncData.getJSONObject(i);
                        if (meta.equalsIgnoreCase("eucountries") && syncDataObj.optString("country_code").equalsIgnoreCase("DE"))
                            continue;
                        String labelStr = syncDataObj.getString(label);
                        String valueStr = syncDataObj.getString(value);
                        pickList.put(labelStr, valueStr);
                    }
                }
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return pickList;
    }

    public static LinkedHashMap<String, String> getEUCountriesList (Context context) {
        return  getItemsByLabel(context, "eucountries", "country", "country_code");
    }

    public static LinkedHashMap<String, String> getEmirateCountriesList (Context context) {
        return  getItemsByLabel(context, "emirateCountries", "emirate", "country_code");
    }
    public static LinkedHashMap<String, String> getGccCountriesList (Context context) {
        return  getItemsByLabel(context, "gcccountries", "country", "country_code");
    }

    /**
     * Searches the array stored directly under `key`, without Sync_Data, for the first element
     * whose reqKey equals subKey, ignoring case, and returns its returnValue column. Each element
     * has its own try, so a non-object element is logged and skipped instead of ending the search.
     */
    public static String getLabelFromPrefKey (Context context, String metaName, String key, String subKey, String reqKey, String returnValue) {
        try {
            SharedPreferences pref = context.getSharedPreferences("appPreference", 0);
            String dataStr = pref.getString(metaName, "");
            if (!dataStr.isEmpty()) {
                JSONObject data = new JSONObject(dataStr);
                if(data.has(key) && data.optJSONArray(key) != null) {
                    JSONArray pickListValues = data.optJSONArray(key);
                    for (int i = 0; i < pickListValues.length(); i++) {
                        try {
                            JSONObject pickListJson = pickListValues.optJSONObject(i);
                            String label = pickListJson.optString(reqKey);
                            if (label.equalsIgnoreCase(subKey)) {
                                return pickListValues.optJSONObject(i).optString(returnValue);
                            }
                        } catch (Exception ex) {
                            ErrorResponse.printErrorResponse(ex);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return "";
    }

    /**
     * Same as getItemsByLabel: key names the label column and subKey the value column.
     */
    public static LinkedHashMap<String, String> getTaxParams(Context context, String meta, String key, String subKey) {
        return getItemsByLabel(context, meta, key, subKey);
    }

    /**
     * label→value map from the array stored directly under `key`. An element missing either column
     * is logged and skipped, and the rest are still added.
     */
    public static LinkedHashMap<String, String> getTaxParamsFromPrefKey(Context context, String metaName, String key, String label, String value) {
        LinkedHashMap<String, String> pickList = new LinkedHashMap<>();
        try {
            SharedPreferences pref = context.getSharedPreferences("appPreference", 0);
            String dataStr = pref.getString(metaName, "");
            if (!dataStr.isEmpty()) {
                JSONObject data = new JSONObject(dataStr);
                if (data.has(key) && data.optJSONArray(key) != null) {
                    JSONArray pickListValues = data.optJSONArray(key);
                    for (int i = 0; i < pickListValues.length(); i++) {
                        try {
                            JSONObject pickListJson = pickListValues.getJSONObject(i);
                            pickList.put(pickListJson.getString(label), pickListJson.getString(value));
                        } catch (Exception ex) {
                            ErrorResponse.printErrorResponse(ex);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return pickList;
    }

    /**
     * Finds the cached entry whose country_code equals subKey, ignoring case, and returns its
     * `value` column. getGccCountryCode does the reverse lookup.
     */
    public static String getGccCountry (String subKey, Context context, String value, String metaName) {
        try {
            SharedPreferences pref = context.getSharedPreferences("appPreference", 0);
            String dataStr = pref.getString(metaName, "");
            if (!dataStr.isEmpty()) {
                JSONObject data = new JSONObject(dataStr);
                String syncDataStr = Formatter.getJsonString(data, "Sync_Data", "");
                if (!syncDataStr.isEmpty()) {
                    JSONArray syncData = new JSONArray(syncDataStr);
                    for (int i = 0; i < syncData.length(); i++) {
                        JSONObject syncDataObj = syncData.getJSONObject(i);
                        if (syncDataObj.getString("country_code").equalsIgnoreCase(subKey)) {
                            return syncDataObj.getString(value);
                        }
                    }
                }
            }
            return "";
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return "";
    }

    /**
     * Reverse of getGccCountry: matches the `value` column and returns the entry's country_code.
     */
    public static String getGccCountryCode (String subKey, Context context, String value, String metaName) {
        try {
            SharedPreferences pref = context.getSharedPreferences("appPreference", 0);
            String dataStr = pref.getString(metaName, "");
            if (!dataStr.isEmpty()) {
                JSONObject data = new JSONObject(dataStr);
                String syncDataStr = Formatter.getJsonString(data, "Sync_Data", "");
                if (!syncDataStr.isEmpty()) {
                    JSONArray syncData = new JSONArray(syncDataStr);
                    for (int i = 0; i < syncData.length(); i++) {
                        JSONObject syncDataObj = syncData.getJSONObject(i);
                        if (syncDataObj.getString(value).equalsIgnoreCase(subKey)) {
                            return syncDataObj.getString("country_code");
                        }
                    }
                }
            }
            return "";
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return "";
    }

    /**
     * Converts an address between plain keys and prefixed keys, using the keys of
     * fsm_address_field_map. A record with a "server" key (of any value) becomes a copy of itself
     * with childFields holding "Service_"+key or "Billing_"+key values plus Territory. For
     * example, map key "City" on Service_Address gives childFields.Service_City. Other records go
     * the other way: prefixed values are read from their childFields, or from the record itself,
     * into plain keys, and "id" is kept. A field without the map returns an empty object. A
     * failure returns null.
     */
    public static JSONObject copyAddress(JSONObject record, JSONObject field, String fieldApiName) {
        try {
            JSONObject childFields = new JSONObject();
            if(field.optJSONObject("fsm_address_field_map") != null) {
                JSONObject fsmAddressField = field.getJSONObject("fsm_address_field_map");
                Iterator<String> keys = fsmAddressField.keys();
                String prefix = "Billing_";
                // In this direction the prefix comes from the field's own api_name. The other
                // direction uses the fieldApiName argument instead.
                if (field.getString("api_name").equalsIgnoreCase("Service_Address")) {
                    prefix = "Service_";
                }

                if (record.has("server")) {
                    JSONObject json = new JSONObject();
                    while (keys.hasNext()) {
                        try {
                            String key = keys.next();
                            Object value = record.opt(key);
                            // opt gives null for a missing key, and org.json's put with a null
                            // value removes the key, so missing parts are simply absent from
                            // childFields.
                            json.put(prefix + key, value);
                        } catch (Exception ex) {
                            ErrorResponse.printErrorResponse(ex);
                        }
                    }
                    json.put("Territory", record.opt("Territory"));
                    // childFields starts as a copy made through toString, so later changes do not
                    // affect the caller's record.
                    childFields = new JSONObject(record.toString());
                    childFields.put("childFields", json);
                } else {
                    JSONObject oldChildFields = new JSONObject(record.toString());
                    if(oldChildFields.has("childFields")) {
                        oldChildFields = oldChildFields.getJSONObject("childFields");
                    }
                    prefix = "Billing_";
                    if (fieldApiName.equalsIgnoreCase("Service_Address")) {
                        prefix = "Service_";
                    }
                    while (keys.hasNext()) {
                        try {
                            String key = keys.next();
                            Object value = oldChildFields.opt(prefix + key);
                            childFields.put(key, value);
                        } catch (Exception ex) {
                            ErrorResponse.printErrorResponse(ex);
                        }
                    }
                    childFields.put("id", record.optString("id"));
                }
            }
            return childFields;
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return null;
    }

    /**
     * Returns the address part names listed in fsm_search_result, flattened and trimmed. For
     * example, ["Street_1", ["City","State"], " "] gives [Street_1, City, State].
     */
    public static ArrayList<String> getFsmSearchResultFields(JSONObject field) {
        ArrayList<String> fields = new ArrayList<>();
        if (field == null || !field.has("fsm_search_result")) {
            return fields;
        }

        JSONArray fsmSearchResult = field.optJSONArray("fsm_search_result");
        collectFsmSearchResultFields(fsmSearchResult, fields);
        return fields;
    }

    /**
     * Recursively flattens nested arrays into fields. Blank strings and items that are neither
     * strings nor arrays are skipped.
     */
    private static void collectFsmSearchResultFields(JSONArray fieldArray, ArrayList<String> fields) {
        if (fieldArray == null) {
            return;
        }

        for (int i = 0; i < fieldArray.length(); i++) {
            Object item = fieldArray.opt(i);
            if (item instanceof String) {
                String field = ((String) item).trim();
                if (!field.isEmpty()) {
                    fields.add(field);
                }
            } else if (item instanceof JSONArray) {
                collectFsmSearchResultFields((JSONArray) item, fields);
            }
        }
    }

    /**
     * Joins an address's non-empty parts with ", ", in fsm_search_result order. `key` selects the
     * "Service_" or "Billing_" prefixed copies; any other key uses "" as the lookup key. For
     * example, Service_Street_1 "1 Main St", an empty Service_City and Service_State "CA" give "1
     * Main St, CA". If every prefixed part is empty, unprefixed keys are tried. If nothing is
     * found or an exception occurs, `string` is returned as the default.
     */
    public static String getServiceAddressChild(JSONObject data, String string, JSONObject field, String key) {
        try {
            StringBuilder dataStringBuilder;
            StringBuilder addressBuilder;

            dataStringBuilder = new StringBuilder();
            addressBuilder = new StringBuilder();
            ArrayList<String> data_array = new ArrayList<>();

            ArrayList<String> fields = getFsmSearchResultFields(field);
            for (String fsmSearchResult_child : fields) {
                String addressKey = key.equals("Service_Address") ? "Service_" + fsmSearchResult_child :
                        key.equals("Billing_Address") ? "Billing_" + fsmSearchResult_child : "";
                String addressDataFromObject = Formatter.getJsonString(data, addressKey, "");
                data_array.add(addressDataFromObject);
            }
            if(!data_array.isEmpty()){
                for (int j = 0; j < data_array.size(); j++){
                    if(!data_array.get(j).isEmpty()) {
                        addressBuilder.append(data_array.get(j));
                        addressBuilder.append(", ");
                    }
                }
                String tempDataString = addressBuilder.toString();
                if(!tempDataString.isEmpty()){
                    // Drops the trailing ", " left by the loop above.
                    return new StringBuilder(addressBuilder.substring(0, addressBuilder.length() - 2)).toString();
                }

                // Fall back to the unprefixed keys of the record
                if (field.has("fsm_search_result")) {
                    String addressData;
                    for (String fsmSearchResult_child : fields) {
                        if (data.has(fsmSearchResult_child)) {
                            addressData = data.getString(fsmSearchResult_child);
                        } else {
                            addressData = "";
                        }
                        // Here the literal "null" is skipped too. The prefixed pass above only
                        // skips empty values.
                        if (!addressData.isEmpty() && !addressData.equalsIgnoreCase("null")) {
                            dataStringBuilder.append(addressData).append(", ");
                        }
                    }
                    String fallbackString = dataStringBuilder.toString();
                    if(fallbackString.length() > 2) {
                        fallbackString = fallbackString.substring(0, fallbackString.length() - 2);
                    }
                    if (!fallbackString.isEmpty()) {
                        return fallbackString;
                    }
                }

            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return string;
    }

    /**
     * Builds the display text of an address field and also refreshes record.childFields. For each
     * search-result part, the mapped api name (text after "___" in the map value) is read from
     * childFields when that object is non-empty, otherwise the part name is read from the record
     * itself. Afterwards, each map key present on the record is copied into childFields under its
     * mapped name. Because the text is built first, a record without childFields is shown from its
     * top-level values. Returns "" when nothing is found or a search-result part is missing from
     * the map.
     */
    public static String getSetAddressFieldValue(JSONObject field, JSONObject record) {
        try {
            if (field != null && field.has("fsm_search_result")) {
                ArrayList<String> fsm_search_result = getFsmSearchResultFields(field);
                StringBuilder data = new StringBuilder();
                for (String data1 : fsm_search_result) {
                    String value = "";
                    // getString on a JSONObject value returns its JSON text, so this only checks
                    // that the map key exists and is not "" or "null".
                    if (field.has("fsm_address_field_map") && !field.getString("fsm_address_field_map").equalsIgnoreCase("") && !field.getString("fsm_address_field_map").equalsIgnoreCase("null")) {
                        JSONObject fmap = field.getJSONObject("fsm_address_field_map");
                        String fieldApiName = fmap.getString(data1).split("___")[1];
                        if (record.has("childFields") && record.getJSONObject("childFields").length() > 0) {
                            JSONObject childFields = record.getJSONObject("childFields");
                            if (childFields.has(fieldApiName)) {
                                value = childFields.optString(fieldApiName);
                            }
                            if (!value.isEmpty() && !value.equalsIgnoreCase("null")) {
                                data.append(value).append(", ");
                            }
                        } else {
                            if (record.has(data1)) {
                                value = record.optString(data1);
                                if (!value.isEmpty() && !value.equalsIgnoreCase("null")) {
                                    data.append(value).append(", ");
                                }
                            }
                        }
                    }
                }
                if(field.has("fsm_address_field_map") && !field.getString("fsm_address_field_map").equalsIgnoreCase("") && !field.getString("fsm_address_field_map").equalsIgnoreCase("null")) {
                    JSONObject fmap = field.getJSONObject("fsm_address_field_map");

                    Iterator<String> keys = fmap.keys();

                    JSONObject childFields;
                    if(record.has("childFields")){
                        childFields = record.getJSONObject("childFields");
                    }else {
                        childFields = new JSONObject();
                    }
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String fieldApiName = fmap.getString(key).split("___")[1];
                        if (record.has(key)) {
                            Object value = record.get(key);
                            childFields.put(fieldApiName, value);
                        }
                    }
                    record.put("childFields", childFields);
                }
                String string = data.toString();
                if (string.length() > 2) {
                    string = string.substring(0, string.length() - 2);
                }
                if (!string.isEmpty()) {
                    return string;
                }

            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return "";
    }

    /**
     * Returns decimal_places for the cached currency whose symbol equals code, ignoring case. A
     * format without that key gives 0. null is returned when there is no match or no currency
     * cache, so callers must not unbox it to int without checking.
     */
    public static Integer getDecimalPlaces(String code, Context context) {
        try {
            SharedPreferences pref = context.getSharedPreferences("appPreference", 0);
            String currency = pref.getString("ORG_CURRENCIES", "");
            JSONObject currencyMeta = new JSONObject(currency);
            JSONArray currencies = currencyMeta.getJSONArray("currencies");
            for (int i = 0; i < currencies.length(); i++) {
                JSONObject currencyObj = currencies.getJSONObject(i);
                String symbol = currencyObj.getString("symbol");
                if (symbol.equalsIgnoreCase(code)) {
                    JSONObject format = currencyObj.getJSONObject("format");
                    return format.optInt("decimal_places");
                }
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return null;
    }

    /**
     * Exemption id → code, matched with exact equals. "" when not found or when an element lacks
     * either field.
     */
    public static String getExemptionNameById(JSONArray data, String id) {
        try {
            if (data != null && data.length() > 0) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject obj = data.getJSONObject(i);
                    String exemptionId = obj.getString("tax_exemption_id");
                    if (exemptionId.equals(id)) {
                        return obj.getString("tax_exemption_code");
                    }
                }
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return "";
    }

    /**
     * Builds an exemption code → id map in array order. For South Africa and Kenya the loop stops
     * at the first OUTOFSCOPE code, so that entry and everything after it are left out. Germany's
     * "EXEMPT" code is shown as "Vat Exempt". KSA and UAE get an extra EXEMPT → EXEMPT entry, but
     * only when data is non-empty.
     */
    public static LinkedHashMap<String, String> getTaxExemption(JSONArray data, String country) {
        LinkedHashMap<String, String> pickList = new LinkedHashMap<>();
        try {
            if (data != null && data.length() > 0) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject obj = data.getJSONObject(i);
                    String labelStr = obj.getString("tax_exemption_code");
                    if((country.equals(SOUTH_AFRICA) || country.equalsIgnoreCase(KENYA)) && labelStr.equals("OUTOFSCOPE")){
                        break;
                    }
                    if(country.equals(GERMANY) && labelStr.equals("EXEMPT")){
                        labelStr ="Vat Exempt";
                    }
                    String valueStr = obj.getString("tax_exemption_id");
                    pickList.put(labelStr, valueStr);
                }
                if(country.equalsIgnoreCase(KSA) || country.equalsIgnoreCase(UAE)){
                    pickList.put(EXEMPT,EXEMPT);
                }
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return pickList;

    }

    /**
     * Tax authority name → id. A later duplicate name replaces the id.
     */
    public static LinkedHashMap<String, String> getTaxAuthority(JSONArray data) {
        LinkedHashMap<String, String> pickList = new LinkedHashMap<>();
        try {
            if (data != null && data.length() > 0) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject obj = data.getJSONObject(i);
                    String labelStr = obj.getString("tax_authority_name");
                    String valueStr = obj.getString("tax_authority_id");
                    pickList.put(labelStr, valueStr);
                }
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return pickList;
    }

    /**
     * Filters exemptions by their tax_type. Contacts, Accounts and Addresses keep "customer"
     * entries. Products and service or part line items keep "item" entries. Other modules keep
     * every entry whose tax_type is non-empty.
     */
    public static LinkedHashMap<String, String> getTaxExemptionMap(JSONArray data, String moduleAPIName) {
        LinkedHashMap<String, String> pickList = new LinkedHashMap<>();
        try {
            if (data != null && data.length() > 0) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject obj = data.getJSONObject(i);
                    String itemCode = obj.optString("tax_type");
                    if (itemCode.isEmpty())
                        continue;
                    if (moduleAPIName.equals("Contacts") || moduleAPIName.equals("Accounts") || moduleAPIName.equals("Addresses")) {
                        if (itemCode.equals("customer")) {
                            String labelStr = obj.getString("tax_exemption_code");
                            String valueStr = obj.getString("tax_exemption_id");
                            pickList.put(labelStr, valueStr);
                        }
                    } else if (moduleAPIName.equals("Products") || moduleAPIName.equals("Service_Line_Items") || moduleAPIName.equals("Part_Line_Items")) {
                        if (itemCode.equals("item")) {
                            String labelStr = obj.getString("tax_exemption_code");
                            String valueStr = obj.getString("tax_exemption_id");
                            pickList.put(labelStr, valueStr);
                        }
                    } else {
                        String labelStr = obj.getString("tax_exemption_code");
                        String valueStr = obj.getString("tax_exemption_id");
                        pickList.put(labelStr, valueStr);
                    }
                }
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return pickList;
    }

    /**
     * Case-insensitive code → id lookup. "" when nothing matches.
     */
    public static String getTaxExemptionIdByCode(JSONArray data, String code) {
        try {
            if (data != null && data.length() > 0) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject obj = data.getJSONObject(i);
                    String labelStr = obj.getString("tax_exemption_code");
                    String valueStr = obj.getString("tax_exemption_id");
                    if(code.equalsIgnoreCase(labelStr))
                        return valueStr;
                }
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return "";
    }

    /**
     * Rule name → id map with NONE first. A null list gives an empty map without NONE.
     */
    public static LinkedHashMap<String, String> getTaxRulesList(ArrayList<TaxRule> taxRulesList) {
        LinkedHashMap<String, String> pickList = new LinkedHashMap<>();
        try {
            if (taxRulesList != null) {
                pickList.put(NONE, NONE);
                for (int i = 0; i < taxRulesList.size(); i++) {
                    TaxRule taxRuleRecord = taxRulesList.get(i);
                    String name = taxRuleRecord.getRuleName();
                    String id = taxRuleRecord.getRuleId();
                    pickList.put(name, id);
                }
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return pickList;
    }

    /**
     * Builds "name (percentage%)" → id entries, with a space before the bracket. Global, Germany,
     * Spain and Belgium get NONE first even when the tax list is empty.
     */
    public static LinkedHashMap<String, String> getNewTax(ArrayList<Tax> taxList, String country) {
        LinkedHashMap<String, String> pickList = new LinkedHashMap<>();
        try {
            if(country.equalsIgnoreCase(GLOBAL) || country.equalsIgnoreCase(GERMANY) ||country.equalsIgnoreCase(SPAIN) || country.equalsIgnoreCase(BELGIUM))
                pickList.put(NONE, NONE);
            if (taxList != null && !taxList.isEmpty()) {
                for (int i = 0; i < taxList.size(); i++) {
                    Tax taxObj = taxList.get(i);
                    // Mexico lists only the fixed IVA taxes
                    if(country.equalsIgnoreCase(MEXICO)){
                        // Mexico lists only non-editable taxes whose specific type is "iva".
                        if(taxObj.isEditable() || !taxObj.getTaxSpecificType().equalsIgnoreCase("iva")) {
                            continue;
                        }
                    }
                    String name = taxObj.getTaxName() + " (" + taxObj.getTaxPercentage() + "%)";
                    String id = taxObj.getId();
                    pickList.put(name, id);
                }
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return pickList;
    }

    /**
     * Splits a picked label back into name and rate at the last "(" and the last "%)", then stores
     * them with FieldUtil.setTaxData. For example, "VAT (20%)" from getNewTax gives the name "VAT
     * " (with a trailing space) and the rate "20". A label without brackets throws inside
     * substring, and parent is returned unchanged.
     */
    public static JSONObject setTaxDetails(String selected, String selectedText, JSONObject parent) {
        try {
            if (parent != null && !selected.isEmpty() && !selectedText.isEmpty()) {
                String label = selectedText.substring(0, selectedText.lastIndexOf("("));
                String rate = selectedText.substring(selectedText.lastIndexOf("(") + 1, selectedText.lastIndexOf("%)"));
                FieldUtil.setTaxData(parent,true,selected,label,rate,"","");
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return parent;
    }

    /**
     * First rule flagged as default, or null.
     */
    public static TaxRule getDefaultTaxRule(ArrayList<TaxRule> taxRulesList) {
        if (taxRulesList != null && !taxRulesList.isEmpty()) {
            for (int i = 0; i < taxRulesList.size(); i++) {
                TaxRule taxRuleObj = taxRulesList.get(i);
                if (taxRuleObj.isDefault()) {
                    return taxRuleObj;
                }
            }
        }

        return null;
    }

    /**
     * Matches the percentage text exactly "0", so "0.0" or "0.00" would not match.
     */
    public static Tax getZeroTax(ArrayList<Tax> taxList) {
        if (taxList != null && !taxList.isEmpty()) {
            for (int i = 0; i < taxList.size(); i++) {
                Tax taxObj = taxList.get(i);
                String percentage = taxObj.getTaxPercentage();
                if (percentage.equalsIgnoreCase("0")) {
                    return taxObj;
                }
            }
        }

        return null;
    }

    /**
     * Compares percentages as strings, so "5" and "5.0" do not match.
     */
    public static Tax getStandardTax(ArrayList<Tax> taxList, String taxPercentage) {
        if (taxList != null && !taxList.isEmpty()) {
            for (int i = 0; i < taxList.size(); i++) {
                Tax taxObj = taxList.get(i);
                String percentage = taxObj.getTaxPercentage();
                if (percentage.equalsIgnoreCase(taxPercentage)) {
                    return taxObj;
                }
            }
        }

        return null;
    }

    /**
     * First tax whose name is "IGST0", ignoring case.
     */
    public static Tax getIGST0Tax(ArrayList<Tax> taxList) {
        if (taxList != null && !taxList.isEmpty()) {
            for (int i = 0; i < taxList.size(); i++) {
                Tax taxObj = taxList.get(i);
                String name = taxObj.getTaxName();
                if (name.equalsIgnoreCase("IGST0")) {
                    return taxObj;
                }
            }
        }

        return null;
    }

    /**
     * Builds "name(percentage%)" → id entries, without a space, for one of two state types. Any
     * other stateType returns an empty map. An associated id is matched to a tax in taxList by its
     * id. Ids that match nothing leave all flags false.
     */
    public static LinkedHashMap<String, String> getStateTax(ArrayList<Tax> taxList, String stateType) {
        LinkedHashMap<String, String> pickList = new LinkedHashMap<>();
        try {
            boolean isFound;
            Tax taxObj;
            String label;
            String value;
            String rate;
            JSONArray associatedTaxArray;
            switch (stateType) {
                case "Inter_State_Tax_Rate":
                    if (taxList != null && !taxList.isEmpty()) {
                        for (int i = 0; i < taxList.size(); i++) {
                            taxObj = taxList.get(i);
                            label = taxObj.getTaxName();
                            value = taxObj.getId();
                            rate = taxObj.getTaxPercentage();
                            JSONObject dataObj = new JSONObject(taxObj.getData());
                            String taxType = taxObj.getTaxType();
                            String taxSpecificType = taxObj.getTaxSpecificType();

                            // Inter-state: a tax group is listed when at least one of its
                            // associated ids resolves to an "igst" tax. The flags are reset for
                            // each associated id and can only be set one at a time, so both put
                            // branches come down to igstFound, and repeated puts of the same label
                            // leave a single entry.
                            if(taxType.equalsIgnoreCase("tax_group")) {
                                associatedTaxArray = dataObj.optJSONArray("associated_tax_ids");
                                if (associatedTaxArray != null) {
                                    for (int j = 0; j < associatedTaxArray.length(); ++j) {
                                        boolean igstFound = false;
                                        boolean cessFound = false;
                                        boolean isEntryPresent = false;

                                        for (int m = 0; m < taxList.size(); ++m) {
                                            Tax taxOb = taxList.get(m);
                                            if (associatedTaxArray.get(j).equals(taxOb.getId())) {
                                                String specific_type = taxOb.getTaxSpecificType();
                                                if (specific_type.equals("igst")) {
                                                    igstFound = true;
                                                } else if (taxOb.getTaxSpecificType().equals("cess")) {
                                                    cessFound = true;
                                                } else {
                                                    isEntryPresent = true;
                                                }
                                                break;
                                            }
                                        }

                                        if (!isEntryPresent) {
                                            if (igstFound && cessFound) {
                                                pickList.put(label + "(" + rate + "%)", value);
                                            } else if (igstFound && !cessFound) {
                                                pickList.put(label + "(" + rate + "%)", value);
                                            }
                                        }
                                    }
                                }
                            } else {
                            // Inter-state: a single tax is listed when its specific type is
                            // "igst", ignoring case.
                            if (taxSpecificType.equalsIgnoreCase("igst")) {
                                pickList.put(label + "(" + rate + "%)", value);
                            }
                        }
                    }
                }
                    break;
                case "Intra_State_Tax_Rate":
                    if (taxList != null && !taxList.isEmpty()) {
                        for (int i = 0; i < taxList.size(); i++) {
                            taxObj = taxList.get(i);
                            label = taxObj.getTaxName();
                            value = taxObj.getId();
                            rate = taxObj.getTaxPercentage();
                            JSONObject dataObj = new JSONObject(taxObj.getData());

                            // Intra-state: only tax groups are considered, and single taxes are
                            // never added. The inner search stops at the first associated id found
                            // in taxList, so only that first resolvable member is checked. The
                            // group is listed unless that member is "igst", and it is also listed
                            // when no member resolves or the array is missing.
                            if (taxObj.getTaxType().equalsIgnoreCase("tax_group")) {
                                associatedTaxArray = dataObj.optJSONArray("associated_tax_ids");
                                isFound = false;
                                boolean isEntryPresent =true;

                                if (associatedTaxArray != null) {
                                    for (int j = 0; j < associatedTaxArray.length(); ++j) {
                                        isEntryPresent = false;

                                        for (int m = 0; m < taxList.size(); ++m) {
                                            Tax taxOb = taxList.get(m);
                                            if (associatedTaxArray.get(j).equals(taxOb.getId())) {
                                                if (taxOb.getTaxSpecificType().equals("igst")) {
                                                    isFound = true;
                                                }

                                                isEntryPresent = true;
                                                break;
                                            }
                                        }

                                        if (isEntryPresent) {
                                            break;
                                        }
                                    }
                                }

                                if (!isFound) {
                                    pickList.put(label + "(" + rate + "%)", value);
                                }
                            }
                        }
                }
                    break;
            }
        }
        catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
            }
        return pickList;
    }

    /**
     * POS map from the cached "POS" entries, with "text" as both key and value.
     */
    public static LinkedHashMap<String, String> getPOSList(Context context) {
        return getItemsByLabel(context,"POS", "text", "text" );
    }

    /**
     * Computes the attachment changes to save for field `key` from its "<key>_Attachment" arrays
     * in oldData and newData. Signature fields use the new object format only when the
     * SIGNATURE_FIELD_NEW_FLOW preference is set, and other keys always use it. New ids come
     * first. Then each old id is either marked {"file_Id", "_delete": true} (object format only)
     * or kept. For example, old [A, B] and new [B, C] give C's full object, then A's delete marker
     * and B's bare id object. Old ids are iterated from a HashSet, so their order is unspecified.
     */
    public static JSONArray getUpdatedSignArr(Context context, JSONObject oldData, JSONObject newData, String key) {
        JSONArray filesArrToSave = new JSONArray();
        try {
            if(oldData == null) {
                oldData = new JSONObject();
            }
            if(newData == null) {
                newData = new JSONObject();
            }

            JSONArray oldImages = oldData.optJSONArray(key+"_Attachment");
            JSONArray newImages = newData.optJSONArray(key+"_Attachment");
            boolean newFlow = true;
            if(key.equalsIgnoreCase("Customer_Signature") || key.equalsIgnoreCase("Technician_Signature")) {
                SharedPreferences pref = context.getSharedPreferences("appPreference", 0);
                newFlow = pref.getBoolean("SIGNATURE_FIELD_NEW_FLOW", false);
            }
            if(oldImages == null) {
                oldImages = new JSONArray();
            }
            if(newImages == null) {
                newImages = new JSONArray();
            }
            Set<String> oldImagesId = new HashSet<>();
            Set<String> newImagesId = new HashSet<>();
            for(int i =0 ; i < oldImages.length(); i++) {
                String imageId;
                // In the object format every element must be a JSONObject. In the older format an
                // element may be an object with file_Id or a plain id string.
                if(newFlow) {
                    imageId = oldImages.getJSONObject(i).optString("file_Id");
                }
                else if (oldImages.get(i) instanceof JSONObject) {
                    imageId = oldImages.getJSONObject(i).optString("file_Id");
                }
                else {
                    imageId = oldImages.getString(i);
                }
                oldImagesId.add(imageId);
            }
            for(int i =0 ; i < newImages.length(); i++) {
                String imageId;
                if(newFlow) {
                    imageId = newImages.getJSONObject(i).optString("file_Id");
                }
                else if (newImages.get(i) instanceof JSONObject) {
                    imageId = newImages.getJSONObject(i).optString("file_Id");
                }
                else {
                    imageId = newImages.getString(i);
                }
                newImagesId.add(imageId);
                if(!oldImagesId.contains(imageId)) {
                    // Added items keep their full object in the object format. The older format
                    // sends just the id string.
                    if(newFlow) {
                        filesArrToSave.put(newImages.getJSONObject(i));
                    }
                    else if (newImages.get(i) instanceof JSONObject) {
                        filesArrToSave.put(newImages.getJSONObject(i).optString("file_Id"));
                    }
                    else {
                        filesArrToSave.put(newImages.getString(i));
                    }
                }
            }
            for (String imageId : oldImagesId) {
                if(!newImagesId.contains(imageId)) {
                    if(newFlow) {
                        // Removed items are only marked in the object format. In the older format
                        // they are simply left out of the result.
                        filesArrToSave.put(new JSONObject().put("file_Id", imageId).put("_delete", true));
                    }
                }
                else {
                    if(newFlow) {
                        // Kept items are sent as a bare {"file_Id": id}, without the other
                        // properties the new object had.
                        filesArrToSave.put(new JSONObject().put("file_Id", imageId));
                    }
                    else {
                        filesArrToSave.put(imageId);
                    }
                }
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return filesArrToSave;
    }
    /**
     * Decides whether currency fields are recalculated when the currency changes. Work_Orders,
     * Estimates, Requests and Service_Appointments read the transaction setting, and other modules
     * read the non-transaction setting. Only the exact value "modify" means yes. With no
     * CURRENCY_PREF, or if it cannot be parsed, transaction modules default to true and other
     * modules to false. For example, Estimates with the transaction setting "keep" gives false.
     */
    public static boolean checkExchangeConversion(String moduleAPIName, Context context) {
        SharedPreferences pref = context.getSharedPreferences("appPreference", 0);
        boolean modifyCurrencyFields = false;
        String currencyChangeCFSettings = pref.getString("CURRENCY_PREF", "");
        boolean isTransactionModule = moduleAPIName.equals("Work_Orders") ||
                moduleAPIName.equals("Estimates") ||
                moduleAPIName.equals("Requests") ||
                moduleAPIName.equals("Service_Appointments");
        if (!currencyChangeCFSettings.isEmpty()) {
            try {
                JSONObject prefData = new JSONObject(currencyChangeCFSettings);
                String modifyTransactionCurrencyFields = prefData.optString("transaction_module_currency_change_modify_currency_fields");
                String modifyNonTransactionCurrencyFields = prefData.optString("non_transaction_module_currency_change_modify_currency_fields");
                if (isTransactionModule) {
                    modifyCurrencyFields = modifyTransactionCurrencyFields.equals("modify");
                } else {
                    modifyCurrencyFields = modifyNonTransactionCurrencyFields.equals("modify");
                }
            } catch (Exception ex) {
                ErrorResponse.printErrorResponse(ex);
                modifyCurrencyFields = isTransactionModule;
            }
        } else {
            modifyCurrencyFields = isTransactionModule;
        }
        return modifyCurrencyFields;
    }

    /**
     * Returns the Sync_Data part of a cached metadata preference as text, or "".
     */
    public static String getPreferenceDataValue(String key, Context context) {
        try {
            SharedPreferences pref = context.getSharedPreferences("appPreference", 0);
            String dataStr = pref.getString(key, "");
            if (!dataStr.isEmpty()) {
                return Formatter.getJsonString(new JSONObject(dataStr), "Sync_Data", "");
            }
            return "";
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return "";
    }

    /**
     * Returns the "editable" flag of the matching module in Modules_Meta_New. The flag is read
     * before the name is compared, so an earlier module without "editable" throws and the result
     * is false. An unknown module also gives false.
     */
    public static Boolean allowModuleEdit(String moduleApiName, Context context) {
        try {
            String data = getPreferenceDataValue("Modules_Meta_New", context);
            if (!data.isEmpty()) {
                JSONArray modules = new JSONArray(data);
                for (int i = 0; i < modules.length(); i++) {
                    JSONObject module = modules.getJSONObject(i);
                    String calledModuleApiName = module.getString("api_name");
                    boolean editable = module.getBoolean("editable");
                    if (calledModuleApiName.equals(moduleApiName)) {
                        return editable;
                    }
                }
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return false;
    }

    /**
     * Same lookup as allowModuleEdit, reading "creatable". An earlier module without that flag
     * also ends the search with false.
     */
    public static Boolean allowRecordAdd(String moduleApiName, Context context) {
        try {
            String data = getPreferenceDataValue("Modules_Meta_New", context);
            if (!data.isEmpty()) {
                JSONArray modules = new JSONArray(data);
                for (int i = 0; i < modules.length(); i++) {
                    JSONObject module = modules.getJSONObject(i);
                    String calledModuleApiName = module.getString("api_name");
                    boolean creatable = module.getBoolean("creatable");
                    if (calledModuleApiName.equals(moduleApiName)) {
                        return creatable;
                    }
                }
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return false;
    }

    /**
     * Wraps the bitmap in a drawable with 50-pixel corners. A null bitmap or a failure returns
     * null.
     */
    public static RoundedBitmapDrawable roundedBitmap(Bitmap bitmap, Resources r) {
        RoundedBitmapDrawable dr = null;
        if (bitmap != null) {
            try {
                dr = RoundedBitmapDrawableFactory.create(r, bitmap);
                dr.setCornerRadius(50.0f);
            } catch (Exception e) {
                ErrorResponse.printErrorResponse(e);
                return null;
            }
        }
        return dr;
    }

    /**
     * Compares code with the organisation's address state_code, ignoring case. Returns null, not
     * false, when organisation details are missing, code is empty or the lookup fails, so callers
     * need to handle three states.
     */
    public static Boolean checkPlaceOfSupply(Context context, String code) {
        try {
            SharedPreferences pref = context.getSharedPreferences("appPreference", 0);
            String orgDetails = pref.getString("zbooks_org_details", "");
            if (!orgDetails.isEmpty() && !code.isEmpty()) {
                JSONObject orgDetailsObj = new JSONObject(orgDetails);
                JSONObject addressObj = orgDetailsObj.getJSONObject("address");
                String org_state_code = addressObj.getString("state_code");
                return org_state_code.equalsIgnoreCase(code);
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return null;
    }


    /**
     * The organisation's address "state" text, or "" when details are missing or lack it.
     */
    public static String getDefaultPOS(Context context) {
        try {
            SharedPreferences pref = context.getSharedPreferences("appPreference", 0);
            String orgDetails = pref.getString("zbooks_org_details", "");
            if (!orgDetails.isEmpty()) {
                JSONObject orgDetailsObj = new JSONObject(orgDetails);
                JSONObject addressObj = orgDetailsObj.getJSONObject("address");
                String org_state = addressObj.getString("state");
                return org_state;
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return "";
    }

    /**
     * Label → label map for the treatment metadata named by meta.
     */
    public static LinkedHashMap<String, String> getTreatmentList(Context context, String meta) {
        return getItemsByLabel(context,meta,"label", "label");
    }

    /**
     * Returns true when the chosen tax details mean no tax is charged. US, Canada, Australia and
     * India check that the Taxable flag is not true, and a missing flag counts as not taxable. UK
     * checks that VAT_Treatment is not "uk". KSA and UAE check for an "out_of_scope" treatment or
     * a customer exemption code exactly "EXEMPT"; for them the customer check also applies when no
     * tax is selected. Other countries, a null selectedTax outside KSA/UAE, or a null customer for
     * KSA/UAE all give false.
     */
    public static Boolean checkTaxMandate(JSONObject customer, String country, JSONObject selectedTax) {
        try {
            if (country.equalsIgnoreCase(US) || country.equalsIgnoreCase(CANADA) || country.equalsIgnoreCase(AUSTRALIA)) {
                if(selectedTax != null) {
                    return !selectedTax.optBoolean(TAXABLE);
                }
            } else if(country.equalsIgnoreCase(UK)){
                if(selectedTax != null) {
                    if (!selectedTax.optString("VAT_Treatment").equalsIgnoreCase("uk")) {
                        return true;
                    }
                }
            } else if (country.equalsIgnoreCase(KSA) || country.equalsIgnoreCase(UAE)) {
                String taxExemptionCode = customer.optString("Tax_Exemption_Code");
                if(selectedTax != null) {
                    String treatment = selectedTax.optString("Tax_Treatment");
                    if (treatment.equalsIgnoreCase("out_of_scope")) {
                        return true;
                    } else if (taxExemptionCode.equals(EXEMPT)) {
                        return true;
                    }
                } else {
                    if (taxExemptionCode.equals(EXEMPT)) {
                        return true;
                    }
                }
            }
            else if (country.equalsIgnoreCase(INDIA)) {
                if(selectedTax != null) {
                    return !selectedTax.optBoolean(TAXABLE);
                }
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return false;
    }

    /**
     * Boolean stored under `key` in the organisation details, or false when it is missing or
     * cannot be read.
     */
    public static boolean getZBooksOrgDetailBoolean(Context context, String key) {
        boolean orgDetails = false;
        try {
            SharedPreferences pref = context.getSharedPreferences("appPreference", 0);
            String org = pref.getString("zbooks_org_details", "");
            if (!org.isEmpty()) {
                JSONObject orgDetailsObj = new JSONObject(org);
                if (orgDetailsObj.has(key)) {
                    orgDetails = orgDetailsObj.optBoolean(key);
                }
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return orgDetails;
    }

    /**
     * Reverse of getPickValueLabel: returns the "value" of the first Sync_Data entry whose "label"
     * matches, ignoring case. If nothing matches, UK organisations try the four built-in treatment
     * keys, so "EU - VAT Registered" gives "eu_vat_registered".
     */
    public static String getTreatmentValue(Context context, String label, String meta) {
        try {
            SharedPreferences pref = context.getSharedPreferences("appPreference", 0);
            String dataStr = pref.getString(meta, "");
            if (!dataStr.isEmpty()) {
                String syncDataStr = Formatter.getJsonString(new JSONObject(dataStr), "Sync_Data", "");
                if (!syncDataStr.isEmpty()) {
                    JSONArray syncData = new JSONArray(syncDataStr);
                    for (int i = 0; i < syncData.length(); i++) {
                        JSONObject syncDataObj = syncData.getJSONObject(i);
                        if (syncDataObj.getString("label").equalsIgnoreCase(label)) {
                            return syncDataObj.getString("value");
                        }
                    }
                }
            }
            if (getCountry(context).equalsIgnoreCase(UK)) {
                for (String treatmentKey : new String[]{"uk", "eu_vat_not_registered", "eu_vat_registered", "non_eu"}) {
                    if (getTreatmentLabelByKey(treatmentKey).equalsIgnoreCase(label)) {
                        return treatmentKey;
                    }
                }
            }
            return "";
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return "";
    }



    /**
     * Symbol of the first cached currency. "$" is returned when there is no cache, the list is
     * empty or the entry has no symbol.
     */
    public static String getDefaultCurrencySymbol(Context context) {
        try {
            SharedPreferences pref = context.getSharedPreferences("appPreference", 0);
            String currency = pref.getString("ORG_CURRENCIES", "");
            JSONObject currencyMeta = new JSONObject(currency);
            JSONArray currencies = currencyMeta.getJSONArray("currencies");
            JSONObject currencyObj = currencies.getJSONObject(0);
            String symbol = currencyObj.getString("symbol");
            return symbol;
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return "$";
    }

    /**
     * Formats an amount with the cached currency whose symbol equals code. That currency supplies
     * the decimal places and separators; without a match the defaults are 2 places, '.' and ','.
     * Custom separators are applied only when groupingUsed is true. Zero, null and empty amounts
     * give "0.00". An amount that cannot be parsed, or a non-zero amount with no currency cache,
     * is returned unchanged.
     */
    public static String printCurrency(String amount, String code, Boolean isTotal, Context context, boolean groupingUsed) {
        try {
            SharedPreferences pref = context.getSharedPreferences("appPreference", 0);
            String currency = pref.getString("ORG_CURRENCIES", "");
            boolean roundOff = pref.getBoolean("roundoff_transaction", false);
            String roundIncrementVal = pref.getString("rounding_increment", "");
            String roundingType = "";
            if(!roundIncrementVal.isEmpty()) {
                try {
                    roundingType = (new JSONObject(roundIncrementVal)).optString("transaction_rounding_type", "");
                } catch (Exception ex) {
                    ErrorResponse.printErrorResponse(ex);
                }
            }
            double value = 0.0;
            if (amount != null && !amount.isEmpty()) {
                value = Double.parseDouble(amount);
            }
            if (value != 0.0) {
                JSONObject currencyMeta = new JSONObject(currency);
                JSONArray currencies = currencyMeta.getJSONArray("currencies");
                int maximumFractionDigits = 2;
                String decimalSeparator = ".";
                String thousandSeparator = ",";
                for (int i = 0; i < currencies.length(); i++) {
                    JSONObject currencyObj = currencies.getJSONObject(i);
                    String symbol = currencyObj.getString("symbol");
                    if (symbol.equalsIgnoreCase(code)) {
                        JSONObject format = currencyObj.getJSONObject("format");
                        // optInt gives 0 when the format lacks decimal_places, so such a currency
                        // is printed with no decimals instead of the default 2.
                        maximumFractionDigits = format.optInt("decimal_places");
                        decimalSeparator = format.optString("decimal_separator", ".");
                        if (decimalSeparator.equalsIgnoreCase("Comma")) {
                            decimalSeparator = ",";
                        } else if (decimalSeparator.equalsIgnoreCase("Period")) {
                            decimalSeparator = ".";
                        } else if (decimalSeparator.equalsIgnoreCase("Space")) {
                            decimalSeparator = " ";
                        } else {
                            decimalSeparator = ".";
                        }
                        thousandSeparator = format.optString("thousand_separator", ",");
                        if (thousandSeparator.equalsIgnoreCase("Comma")) {
                            thousandSeparator = ",";
                        } else if (thousandSeparator.equalsIgnoreCase("Period")) {
                            thousandSeparator = ".";
                        } else if (thousandSeparator.equalsIgnoreCase("Space")) {
                            thousandSeparator = " ";
                        } else {
                            thousandSeparator = ",";
                        }
                        break;
                    }
                }
                DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
                symbols.setDecimalSeparator(decimalSeparator.charAt(0));
                symbols.setGroupingSeparator(thousandSeparator.charAt(0));
                DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
                if(groupingUsed) {
                    decimalFormat.setDecimalFormatSymbols(symbols);
                }

                // Whole-number rounding applies only to totals, when the roundoff_transaction
                // preference is on and the rounding type is empty or nearest-whole. DecimalFormat
                // rounds half-even here. For example, 1234.5 becomes "1234" and is then printed as
                // "1,234.00" with grouping. The second formatter does not receive the custom
                // symbols, so rounded totals always use '.' and ','.
                if (isTotal && roundOff && (TextUtils.isEmpty(roundingType) || roundingType.equalsIgnoreCase("nearest_whole_number_rounding"))) {
                    decimalFormat.applyPattern("####0");
                    decimalFormat.setGroupingUsed(groupingUsed);
                    String roundedValue = decimalFormat.format(value);
                    decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
                    decimalFormat.applyPattern("####0.00");
                    decimalFormat.setGroupingUsed(groupingUsed);

                    decimalFormat.setGroupingSize(3);

                    Number num = decimalFormat.parse(roundedValue);
                    if (num != null) {
                        double num1 = num.doubleValue();
                        // -0.0 == 0.0 is true, so a negative zero is replaced by positive zero and
                        // prints as "0.00" rather than "-0.00".
                        if (num1 == 0.0) {
                            num1 = 0.0;
                        }
                        return decimalFormat.format(num1);
                    }
                } else {
                    decimalFormat.setGroupingUsed(groupingUsed);
                    // Equal minimum and maximum fix the decimals. For example, 1234567.891 with 2
                    // places, a "Comma" decimal separator and a "Period" thousand separator prints
                    // as "1.234.567,89". Without grouping it prints as "1234567.89".
                    decimalFormat.setMaximumFractionDigits(maximumFractionDigits);
                    decimalFormat.setMinimumFractionDigits(maximumFractionDigits);
                    decimalFormat.setGroupingSize(3);

                    return decimalFormat.format(value);
                }
            } else {
                DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
                decimalFormat.setMaximumFractionDigits(2);
                decimalFormat.setMinimumFractionDigits(2);
                if(groupingUsed) {
                    DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
                    symbols.setDecimalSeparator('.');
                    symbols.setGroupingSeparator(',');
                    decimalFormat.setDecimalFormatSymbols(symbols);
                }
                return decimalFormat.format(0.0);
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return amount;
    }

    /**
     * Symbol of the currency whose iso_code equals code exactly, or "".
     */
    public static String getCurrencySymbolByCode(Context context, String code) {
        try {
            SharedPreferences pref = context.getSharedPreferences("appPreference", 0);
            String currency = pref.getString("ORG_CURRENCIES", "");
            JSONObject currencyMeta = new JSONObject(currency);
            JSONArray currencies = currencyMeta.getJSONArray("currencies");
            for (int i = 0; i < currencies.length(); i++) {
                JSONObject currencyObj = currencies.getJSONObject(i);
                String isoCode = currencyObj.getString("iso_code");
                if (isoCode.equals(code)) {
                    String symbol = currencyObj.getString("symbol");
                    return symbol;
                }
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return "";
    }

    /**
     * Built-in labels for the four UK treatment keys, used when no treatment metadata is cached.
     * Any other key gives "".
     */
    public  static String getTreatmentLabelByKey(String key){
        if(key.equalsIgnoreCase("uk")) {
            return "United Kingdom";
        } else if(key.equalsIgnoreCase("eu_vat_not_registered")) {
            return "EU - Non VAT Registered";
        } else if(key.equalsIgnoreCase("eu_vat_registered")) {
            return "EU - VAT Registered";
        } else if(key.equalsIgnoreCase("non_eu")) {
            return "Non-European Union";
        }
        return "";
    }

    /**
     * Reads a top-level JSON array from the preference (no Sync_Data wrapper) and returns reqKey
     * from the first element whose `value` column equals subKey. getDefaultTax passes "value" and
     * "label", so a treatment code becomes its label.
     */
    public static String getTaxTreatmentFromInvoiceValue(Context context, String metaName, String subKey, String value, String reqKey) {
        try {
            SharedPreferences pref = context.getSharedPreferences("appPreference", 0);
            String dataStr = pref.getString(metaName, "");
            if (!dataStr.isEmpty()) {
               return (getPropertyByLabelAndValue(new JSONArray(dataStr), subKey, value, reqKey));
            }
        }
        catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return "";
    }

    /**
     * Tax code → tax code id map from the cached tax-code array. Later duplicates replace the id.
     */
    public static LinkedHashMap<String, String> getAvaTaxCodes(Context context) {
        LinkedHashMap<String, String> pickList = new LinkedHashMap<>();
        try {
            SharedPreferences pref = context.getSharedPreferences("appPreference", 0);
            String dataStr = pref.getString("avatax_tax_codes", "");
            if (!dataStr.isEmpty()) {
                JSONArray dataArr = new JSONArray(dataStr);
                for(int i=0; i<dataArr.length(); i++) {
                    JSONObject obj = dataArr.getJSONObject(i);
                    String taxCode = obj.getString("tax_code");
                    String taxCodeId = obj.getString("tax_code_id");
                    pickList.put(taxCode, taxCodeId);
                }
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return pickList;
    }

    /**
     * Reverse lookup: tax code id, ignoring case, → tax code, or "".
     */
    public static String getAvalaraTaxCode(Context context, String taxCodeId) {
        try {
            SharedPreferences pref = context.getSharedPreferences("appPreference", 0);
            String dataStr = pref.getString("avatax_tax_codes", "");
            if (!dataStr.isEmpty()) {
                JSONArray dataArr = new JSONArray(dataStr);
                for(int i = 0; i < dataArr.length(); i++) {
                    JSONObject obj = dataArr.getJSONObject(i);
                    String taxCodeIdValue = obj.getString("tax_code_id");
                    if (taxCodeIdValue.equalsIgnoreCase(taxCodeId))
                        return obj.getString("tax_code");
                }
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return "";
    }

    /**
     * Searches the Sync_Data array under metaName for the first element whose `key` column equals
     * value, ignoring case, and returns its requestedValue column. getString throws on a missing
     * column, which ends the search with "".
     */
    public static String getPropertyByLabelAndValue(Context context, String metaName, String value, String key, String requestedValue) {
        try {
            SharedPreferences pref = context.getSharedPreferences("appPreference", 0);
            String dataStr = pref.getString(metaName, "");
            if (!dataStr.isEmpty()) {
                JSONObject dataObj = new JSONObject(dataStr);
                String syncDataStr = Formatter.getJsonString(dataObj, "Sync_Data", "");
                if (!syncDataStr.isEmpty()) {
                    JSONArray dataArr = new JSONArray(syncDataStr);
                    for(int i = 0; i < dataArr.length(); i++) {
                        JSONObject obj = dataArr.getJSONObject(i);
                        String calledValue = obj.getString(key);
                        boolean boolCheck = calledValue.equalsIgnoreCase(value);
                        if(boolCheck)
                            return obj.getString(requestedValue);
                    }
                }
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return "";
    }

    /**
     * Array variant that uses opt reads: non-object elements are skipped and missing columns read
     * as "". An empty `value` therefore matches the first element that lacks the key column.
     */
    public static String getPropertyByLabelAndValue(JSONArray dataArr, String value, String key, String requestedValue) {
        try {

            for(int i = 0; i < dataArr.length(); i++) {
                JSONObject obj = dataArr.optJSONObject(i);
                if(obj != null) {
                    String calledValue = obj.optString(key);
                    boolean boolCheck = calledValue.equalsIgnoreCase(value);
                    if (boolCheck)
                        return obj.optString(requestedValue);
                }
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return "";
    }

    /**
     * Reads a boolean integration flag from the stored organisation details. A missing flag or
     * missing details gives false.
     */
    public static boolean isAvalaraIntegrated(Context context) {
        boolean isIntegrated = false;
        try {
            SharedPreferences pref = context.getSharedPreferences("appPreference", 0);
            String dataStr = pref.getString("zbooks_org_details", "");
            if (!dataStr.isEmpty()) {
                JSONObject orgDetails = new JSONObject(dataStr);
                isIntegrated = orgDetails.optBoolean("is_avalara_integration_enabled", false);
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return isIntegrated;
    }

    /**
     * Formats the absolute gap between two stored dates or datetimes as localized days, hours and
     * minutes. Seconds are dropped and zero parts are left out, so a gap under a minute gives "".
     * For example, 90,061 seconds is 1 day, 1 hour and 1 minute, printed with the singular strings
     * and a trailing space. Missing or unparsable values give "".
     */
    public static String getDuration(JSONObject mainObj, String startDate, String endDate, boolean isDatetime, Context context) {
        String durationStr = "";
        if(mainObj != null) {
            try {
                String startDateStr = mainObj.optString(startDate, "");
                String endDateStr = mainObj.optString(endDate, "");
                if (!startDateStr.isEmpty() && !endDateStr.isEmpty()) {
                    String format = isDatetime ? "yyyy-MM-dd'T'HH:mm:ssZ" : "yyyy-MM-dd";
                    SimpleDateFormat parser = new SimpleDateFormat(format, Locale.ENGLISH);
                    Date fromDate = parser.parse(startDateStr);
                    Date toDate = parser.parse(endDateStr);
                    if (toDate != null && fromDate != null) {
                        // Math.abs makes the order of the two dates irrelevant.
                        long diff = Math.abs((toDate.getTime() - fromDate.getTime()) / 1000);
                        long days = diff / (24 * 60 * 60);
                        long hours = (diff / 3600) % 24;
                        long mins = (diff / 60) % 60;
                        if (days > 0) {
                            durationStr += convertNumberToLocaleFormat(days) + " " + StringUtils.getStringValue(context, days == 1 ? R.string.common_text_day : R.string.common_text_days) + " ";
                        }
                        if (hours > 0) {
                            durationStr += convertNumberToLocaleFormat(hours) + " " + StringUtils.getStringValue(context, hours == 1 ? R.string.common_text_hr : R.string.common_text_hrs) + " ";
                        }
                        if (mins > 0) {
                            durationStr += convertNumberToLocaleFormat(mins) + " " + StringUtils.getStringValue(context, mins == 1 ? R.string.common_action_min : R.string.common_text_mins) + " ";
                        }
                        return durationStr;
                    }
                }
            } catch (Exception ex) {
                ErrorResponse.printErrorResponse(ex);
            }
        }
        return durationStr;
    }

    /**
     * Formats with the device's default locale, for example 1234 as "1,234" in English.
     */
    public static String convertNumberToLocaleFormat(long number){
        String formattedNumber;
        try {
            NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());
            formattedNumber = nf.format(number);
        }catch (Exception ex){
            formattedNumber = String.valueOf(number);
        }
        return formattedNumber;
    }

    /**
     * Weighted checksum over exactly 11 digits: non-digits are removed, 1 is subtracted from the
     * first digit, each digit is multiplied by its weight, and the sum must be divisible by 89.
     * For example, "12 345 678 901" sums to 455, and 455 % 89 = 10, so it fails. Other lengths or
     * a null input give false.
     */
    public static boolean validateABN(String stringABN) {
        try {
            int weighting[] = {10, 1, 3, 5, 7, 9, 11, 13, 15, 17, 19};
            // strip any non-digit characters
            stringABN = stringABN.replaceAll("[^\\d]","");
            int nineDigits = 0;

            int abnLength = 11;
            if (stringABN.length() == abnLength) {
                for (int i = 0; i < abnLength ; i++) {
                    // Adjust the current number as per the rule
                    int weight = Character.getNumericValue(stringABN.charAt(i)) - ((i == 0) ? 1 : 0);
                    // Multiply the weighting with the new number
                    // and add that to the total
                    nineDigits += weight * weighting[i];
                }
                return ((nineDigits % 89) == 0) ;
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return false;
    }

    /**
     * Accepts a null or empty number, or 1 to 16 ASCII letters and digits. Spaces, dots and longer
     * values fail.
     */
    public static boolean validateBelgiumRegNumber(String mRegNumber) {
        try {
            if ((mRegNumber != null && !mRegNumber.isEmpty() && mRegNumber.length() <= 16 && mRegNumber.matches("^[0-9a-zA-Z]+$")) || (mRegNumber == null || mRegNumber.isEmpty()))
                return true;
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return false;
    }

    /**
     * Exactly one letter, nine digits and one letter. A null input throws inside the try and gives
     * false.
     */
    public static boolean validateKTR(String kraPIN) {
        try {
            String kraPinPattern = "^[A-Za-z]{1}[0-9]{9}[A-Za-z]{1}$";
            return kraPIN.matches(kraPinPattern);
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return false;
    }

    /**
     * Decides whether an address already exists on the server. Empty, "0", "null" and "local" ids
     * give false. A "server" or "importedFromBooks" flag gives true. Otherwise a numeric id must
     * be above 20000, so "15000" gives false. A non-numeric id such as "abc123" gives true.
     */
    public static boolean isExistingServerAddress(JSONObject address) {
        if (address == null) {
            return false;
        }

        String addressId = address.optString("id", "");
        if (addressId.isEmpty() || addressId.equals("0")
                || addressId.equalsIgnoreCase("null")
                || addressId.equalsIgnoreCase("local")) {
            return false;
        }

        if (address.optBoolean("server", false)
                || address.optBoolean("importedFromBooks", false)) {
            return true;
        }

        try {
            return Long.parseLong(addressId) > 20000;
        } catch (NumberFormatException ignored) {
            return true;
        }
    }

    /**
     * Two addresses match if they share the same non-empty id, or if the seven listed parts are
     * equal after trimming, ignoring case, and at least one part is non-blank. Two blank addresses
     * therefore do not match.
     */
    public static boolean isSimilarAddress(JSONObject address1, JSONObject address2) {
        if (address1 == null || address2 == null) {
            return false;
        }

        try {
            String address1Id = address1.optString("id", "");
            String address2Id = address2.optString("id", "");
            if (!address1Id.isEmpty() && !address2Id.isEmpty() && address1Id.equals(address2Id)) {
                return true;
            }

            String[] keys = new String[] {
                    "Address_Name",
                    "Street_1",
                    "Street_2",
                    "City",
                    "State",
                    "Country",
                    "Zip_Code"
            };

            for (String key : keys) {
                String value1 = address1.optString(key, "").trim();
                String value2 = address2.optString(key, "").trim();
                if (!value1.equalsIgnoreCase(value2)) {
                    return false;
                }
            }

            for (String key : keys) {
                if (!address1.optString(key, "").trim().isEmpty()) {
                    return true;
                }
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return false;
    }

    /**
     * Display → actual value map. A null field returns null, not an empty map, and callers must
     * check for it.
     */
    public static LinkedHashMap<String, String> getPickListDisplayVsActual(JSONObject field) {
        LinkedHashMap<String, String> pickList = new LinkedHashMap<>();
        if (field == null) {
            return null;
        }
        try {
            if (field.has("pick_list_values")) {
                JSONArray pickListValues = field.getJSONArray("pick_list_values");
                for (int i = 0; i < pickListValues.length(); i++) {
                    JSONObject pickListJson = pickListValues.getJSONObject(i);
                    String displayValue = pickListJson.optString("display_value");
                    String actualValue = pickListJson.optString("actual_value");
                    pickList.put(displayValue, actualValue);
                }
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return pickList;
    }

    /**
     * Looks the field up by name in the form and delegates. A name the form does not know returns
     * null when getFieldJson yields null.
     */
    @Nullable
    public static LinkedHashMap<String, String> getPickListDisplayVsActual(@NonNull FieldsForm viewMode, String fieldName) {
        JSONObject field = viewMode.getFieldJson(fieldName);
        return getPickListDisplayVsActual(field);
    }

    /**
     * Display value → colour code. Entries with no colour or "transparent" are left out, so the
     * map can be smaller than the pick list.
     */
    public static LinkedHashMap<String, String> getPickListWithColor(@NonNull JSONObject field) {
        LinkedHashMap<String, String> pickList = new LinkedHashMap<>();
        try {
            if (field.has("pick_list_values")) {
                JSONArray pickListValues = field.getJSONArray("pick_list_values");
                for (int i = 0; i < pickListValues.length(); i++) {
                    JSONObject pickListJson = pickListValues.getJSONObject(i);
                    String displayValue = pickListJson.optString("display_value");
                    String colorcode = pickListJson.optString("colorcode");
                    if(!colorcode.isEmpty() && !colorcode.equalsIgnoreCase("transparent")) {
                        pickList.put(displayValue, colorcode);
                    }
                }
            }
        } catch (Exception e) {
                ErrorResponse.printErrorResponse(e);
        }
        return pickList;
    }

    /**
     * getDefaultTax uses this flag with the VAT MOSS flag to decide whether Germany shows a VAT
     * treatment label.
     */
    public static boolean isGermanyInternationalTradeEnabled(Context context) {
        try {
            SharedPreferences pref = context.getSharedPreferences("appPreference", 0);
            String dataStr = pref.getString("zbooks_org_details", "");
            if (!dataStr.isEmpty()) {
                JSONObject orgDetails = new JSONObject(dataStr);
                return orgDetails.optBoolean("international_trade_enabled", false);
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return false;
    }

    public static boolean isGermanyVatMossEnabled(Context context) {
        try {
            SharedPreferences pref = context.getSharedPreferences("appPreference", 0);
            String dataStr = pref.getString("zbooks_org_details", "");
            if (!dataStr.isEmpty()) {
                JSONObject orgDetails = new JSONObject(dataStr);
                return orgDetails.optBoolean("vat_moss_enabled", false);
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return false;

    }

    /**
     * Sets key.minDate in `date` to temp plus one minute, so the earliest allowed value is
     * strictly after temp. An existing entry has only its minDate updated. A new entry is created
     * with minDate, and the maxDate put with null removes that key in org.json instead of storing
     * JSON null. An unknown destinationFormat stores an empty object for a new key. An empty temp
     * returns `date` unchanged, which may be null.
     */
    public static JSONObject setMin(JSONObject date, String key, String temp, String sourceFormat, String destinationFormat, Context context){
        try {
            if (!temp.isEmpty()) {
                if (date == null) {
                    date = new JSONObject();
                }
                if (date.has(key)) {
                    JSONObject minMaxDate = date.getJSONObject(key);
                    Date tempMin = Formatter.parseDate(sourceFormat, temp, context);
                    tempMin.setTime(tempMin.getTime() + 60 * 1000);
                    if (destinationFormat.equalsIgnoreCase("date")) {
                        minMaxDate.put("minDate", Formatter.getDateString(tempMin, context));
                        return date;
                    } else if (destinationFormat.equalsIgnoreCase("datetime")) {
                        minMaxDate.put("minDate", Formatter.getDateTimeString(tempMin, context));
                    }
                } else {

                    JSONObject minMaxDate = new JSONObject();
                    Date tempMin = Formatter.parseDate(sourceFormat, temp, context);
                    tempMin.setTime(tempMin.getTime() + 60 * 1000);
                    if (destinationFormat.equalsIgnoreCase("date")) {
                        minMaxDate.put("minDate", Formatter.getDateString(tempMin, context));
                        minMaxDate.put("maxDate", null);
                    } else if (destinationFormat.equalsIgnoreCase("datetime")) {
                        minMaxDate.put("minDate", Formatter.getDateTimeString(tempMin, context));
                        minMaxDate.put("maxDate", null);
                    }
                    date.put(key, minMaxDate);
                }
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return date;

    }

    /**
     * Preference flag for rich-text terms and conditions, false when unset.
     */
    public static Boolean avoidTermsConditionsCharCheck (FragmentActivity context) {
        SharedPreferences pref = context.getSharedPreferences("appPreference", 0);
        return pref.getBoolean("Terms_And_Conditions_RTE", false);
    }

    /**
     * Reads limit.TERMS_AND_CONDITIONS from the cached JSON. def is kept only when the preference
     * is empty, invalid or has no "limit" object. A limit object without that key gives 0.
     */
    public static int getTermsConditionsFieldLength (FragmentActivity context, int def) {
        SharedPreferences prefs = context.getSharedPreferences("appPreference", 0);
        String data = prefs.getString("TERMS_AND_CONDITIONS", "");
        int finalValue = def;
        if(!data.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                JSONObject limitObject = jsonObject.optJSONObject("limit");
                if(limitObject != null) {
                    finalValue = limitObject.optInt("TERMS_AND_CONDITIONS");
                }
            } catch (Exception ex) {
                ErrorResponse.printErrorResponse(ex);
            }
        }
        return finalValue;
    }

    /**
     * Missing keys give false, and a key stored with another type throws ClassCastException, which
     * is also turned into false.
     */
    public static boolean isFeatureEnabled(Context context, String key) {
        try {
            SharedPreferences pref = context.getSharedPreferences("appPreference", 0);
            return pref.getBoolean(key, false);
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
        return false;
    }

    /**
     * Characters a numeric input accepts: digits, plus "." when decimals are allowed.
     */
    public static String getAllowedNumberFormat(Boolean allowDecimal) {
        if (allowDecimal) {
            return "0123456789" + ".";
        }
        return "0123456789";
    }

    /**
     * Uses the organisation's date or time format for the field's fsm_date_format. Without that
     * key, or if the format is empty, "dd MMM yyyy" is used for dates and "dd MMM yyyy, hh:mm a"
     * for datetimes.
     */
    public static String getDateFormat(JSONObject field, boolean isDate, Context context) {
        String dateFormat = "";
        try {
            if (field.has("fsm_date_format")) {
                String fsmDateFormat = field.getString("fsm_date_format");
                if (isDate) {
                    dateFormat = Formatter.getOrgDateFormat(fsmDateFormat, context);
                } else {
                    dateFormat = Formatter.getTimeFormatFormat(fsmDateFormat, context);
                }
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        if (dateFormat == null || dateFormat.isEmpty()) {
            if (isDate) {
                dateFormat = "dd MMM yyyy";
            } else {
                dateFormat = "dd MMM yyyy, hh:mm a";
            }
        }
        return dateFormat;
    }

    /**
     * Returns the first key whose value equals `value`. When nothing matches, `value` itself is
     * returned, so a picker can show the raw code.
     */
    public static String getKeyByValue(LinkedHashMap<String, String> pickList, String value) {
        try {
            if (pickList != null && !pickList.isEmpty()) {
                for (Map.Entry<String, String> entry : pickList.entrySet()) {
                    if (entry.getValue().equals(value)) {
                        return entry.getKey();
                    }
                }
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return value;
    }

    /**
     * api_name of the field's lookup module, or "" when there is no lookup module.
     */
    public static String getLookUpModule(JSONObject field) {
        try {
            JSONObject lookup = field.optJSONObject("lookup");
            if (lookup != null && lookup.optJSONObject("module") != null) {
                return lookup.getJSONObject("module").optString("api_name");
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return "";
    }

    /**
     * Accepts an optional sign, digits and at most one dot, for example "12.", ".5" or "-3". It
     * rejects empty, "null", a lone sign or dot, "-." and anything ending in "-". "+." still
     * passes the pattern, and exponents such as "1e5" do not.
     */
    public static boolean isValidInput(String input) {
        if (input != null && !input.isEmpty() && !input.equalsIgnoreCase("null") && !input.endsWith("-") && !input.equals(".")
                && !input.equals("-.")) {
            return input.matches("^(?![-+.]$)([-+]?([0-9]*[.]?[0-9]*|[0-9]+[.]?[0-9]*))$");
        }
        return false;
    }

    /**
     * Same pattern as isValidInput, but an absent value (null, empty or "null") counts as valid
     * here, so optional fields pass.
     */
    public static boolean isValidValue(Object value) {
        try {
            if (value != null && !value.toString().isEmpty() && !value.toString().equalsIgnoreCase("null")) {
                String valueStr = value.toString();
                if (!valueStr.endsWith("-") && !valueStr.equals(".") && !valueStr.equals("-.")) {
                    return valueStr.matches("^(?![-+.]$)([-+]?([0-9]*[.]?[0-9]*|[0-9]+[.]?[0-9]*))$");
                }
                return false;
            }
        } catch (Exception ex) {
            ErrorResponse.printErrorResponse(ex);
        }
        return true;
    }

    /** A stored multi-value text such as ["a","b"] as shown text: a, b. */
    public static String cleanUpText(String text) {
        // Quotes are removed everywhere, including inside the items, and each comma is surrounded
        // by exactly one space on its right. For example, '[ "a" ,"b"]' gives "a, b".
        if (text == null) {
            return "";
        }
        String cleaned = text.trim();
        if (cleaned.startsWith("[") && cleaned.endsWith("]")) {
            cleaned = cleaned.substring(1, cleaned.length() - 1);
        }
        cleaned = cleaned.replace("\"", "");
        return cleaned.replaceAll("\\s*,\\s*", ", ").trim();
    }

    /** An option label with the space that keeps it apart from its checkbox. */
    public static String getTextWithMargin(String text) {
        return " " + (text == null ? "" : text);
    }

    /** A record value as text: "" for null or JSON null. */
    public static String setString(Object value) {
        return value == null || JSONObject.NULL.equals(value) ? "" : String.valueOf(value);
    }

    /** The currency symbol in brackets, followed by the given closing text: "(" + symbol + suffix. */
    public static String getDisplayCurrency(String suffix, String currencySymbol) {
        String symbol = currencySymbol == null ? "" : currencySymbol.trim();
        // For example, (")", " $ ") gives "($)". A null suffix throws.
        return "(" + symbol + suffix.trim();
    }

    /** The value cut, not rounded, to the given number of decimals. */
    public static java.math.BigDecimal truncateDecimal(double value, int decimalPlaces) {
        // Going through String.valueOf keeps the short decimal form instead of the exact binary
        // value. DOWN cuts toward zero, so -1.239 at 2 places gives -1.23. Negative places are
        // treated as 0, and NaN or infinite values make the BigDecimal constructor throw.
        return new java.math.BigDecimal(String.valueOf(value)).setScale(Math.max(decimalPlaces, 0), java.math.RoundingMode.DOWN);
    }

    /** Tints the text view's background with the colour resource. */
    public static void changeTextViewBackgroundColor(Context context, android.widget.TextView textView, int colorRes) {
        if (textView != null) {
            textView.setBackgroundTintList(android.content.res.ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(context, colorRes)));
        }
    }

    /** Tints the spinner (its arrow and background) with the colour resource. */
    public static void changeSpinnerColor(Context context, android.view.View spinner, int colorRes) {
        if (spinner != null) {
            spinner.setBackgroundTintList(android.content.res.ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(context, colorRes)));
        }
    }
}
