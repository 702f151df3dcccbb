package com.zoho.platform.fsm.workorder.create;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import app.analytics3.ZennonixTracker;
import app.billing.BillingViewModel;
import app.billing.LineItemTaxUtil;
import app.filter.AttachmentUploader;
import app.imageupload.FsmBaseActivity;
import app.lookup3.LookupViewModel;
import app.notes.DataFormatter;
import app.notes.ViewUtils;
import app.solnozo.SolnoZo;
import app.ui.binding2.InTaxPrefLayBinding;
import app.ui.binding2.KsaTaxPrefBinding;
import app.ui.binding2.KsaTaxPrefDdItemBinding;
import app.ui.binding2.TaxTreatmentPopupBinding;
import app.ui.binding2.UkTaxPrefLayBinding;
import app.ui.binding2.UsTaxPrefBinding;
import address.fetch.TaxViewModel;
import address.ui.WorkOrderViewModel;
import com.example.dynamicfields.utils.FormUtil;
import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import app.activityresult.i_2;
import androidx.annotation.NonNull;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;
import picklist.PickListAdapter;

public class NewWoActivity extends FsmBaseActivity {

    public WorkOrderViewModel viewModel;
    public SolnoZo dynamicForm;
    public LookupViewModel attachments;
    public Observer<JSONArray> liveRecords;
    public BillingViewModel cacheStore;
    public TaxViewModel taxRepository;
    public boolean isLocationSet;
    public boolean isFormReady;
    public boolean isSaving = false;
    public AttachmentUploader loadingState;
    public i_2<Intent> resultLauncher;
    public boolean hasPendingLoad = false;
    public final Handler mainHandler;

    /**
     * Builds a modal dialog for editing the Tax_Details part of the work order's Config, with
     * fields chosen by the org country string. Each branch inflates its own layout, prefills it
     * from Config and binds the save button to its own handler. Cancel only dismisses.
     */
    public final void showTaxDialog() {
        try {
            String country = LineItemTaxUtil.getOrgVersion();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            TaxTreatmentPopupBinding tsLayout = TaxTreatmentPopupBinding.inflate(getLayoutInflater());
            builder.setView(tsLayout.getRoot());
            AlertDialog alertDialog = builder.create();
            // Matching is exact and case-sensitive. A null country throws here and is caught
            // below.
            switch (country) {
                case "germany":
                case "mx":
                case "kenya": {

                    KsaTaxPrefBinding ksaLay = KsaTaxPrefBinding.inflate(getLayoutInflater());
                    ksaLay.taxTreatmentLabel.setText(StringUtils.addMandatoryAsterisk(getApplicationContext(), R.string.common_text_vat_treatment));
                    // Only kenya marks the registration number mandatory; germany and mx show the
                    // plain label.
                    if (country.equals("kenya")) {
                        ksaLay.taxRegistrationLabel.setText(StringUtils.addMandatoryAsterisk(getApplicationContext(), R.string.common_text_vat_registration_number));
                    } else {
                        ksaLay.taxRegistrationLabel.setText(StringUtils.getStringValue(getApplicationContext(), R.string.common_text_vat_registration_number));
                    }
                    String config = DataFormatter.getStringField(viewModel.getWoRecord(), "Config", "{}");
                    JSONObject configO = new JSONObject(config);
                    // getJSONObject and getString throw when Tax_Details, Tax_Treatment or
                    // Tax_Reg_Number is missing. With the "{}" default for an absent Config this
                    // always throws, and the outer catch logs it without showing the dialog. The
                    // payment and CFDI fields use optString and fall back to "".
                    JSONObject taxDetail = configO.getJSONObject("Tax_Details");
                    String taxTreatment = taxDetail.getString("Tax_Treatment");
                    String taxReg = taxDetail.getString("Tax_Reg_Number");
                    String paymentForm = taxDetail.optString("Payment_Form");
                    String paymentMethod = taxDetail.optString("Payment_Method");
                    String cfdiUsage = taxDetail.optString("CFDI_Usage");
                    // This applies to all three countries: digits only, at most 9 characters. The
                    // filters are set before the prefill below, and setText runs through them, so
                    // a stored 12-digit number opens showing only its first 9 digits.
                    ksaLay.taxRegistrationField.setInputType(InputType.TYPE_CLASS_NUMBER);
                    InputFilter[] FilterArray = new InputFilter[1];
                    FilterArray[0] = new InputFilter.LengthFilter(9);
                    ksaLay.taxRegistrationField.setFilters(FilterArray);
                    // The spinner lists labels, so the stored treatment value is turned into its
                    // label before the lookup for setSelection below.
                    String taxT = FormUtil.getTreatmentLabel(this, taxTreatment, "tax_treatments");
                    // `&&` binds tighter than `||`. The registration row is hidden when the
                    // treatment is eu_vat_not_registered in any of the three countries. It is also
                    // hidden when the country is kenya and the treatment is anything but
                    // vat_registered. The number is prefilled only when the row is shown.
                    if (taxTreatment.equalsIgnoreCase("eu_vat_not_registered") || country.equals("kenya") && !taxTreatment.equalsIgnoreCase("vat_registered")) {
                        ksaLay.taxRegistrationLayout.setVisibility(View.GONE);
                    } else {
                        ksaLay.taxRegistrationField.setText(taxReg);
                        ksaLay.taxRegistrationLayout.setVisibility(View.VISIBLE);
                    }
                    // LinkedHashMap keeps insertion order, so the spinner shows treatments in the
                    // map's order.
                    LinkedHashMap<String, String> tts = FormUtil.getTreatmentList(this, "tax_treatments");
                    Set<String> set = tts.keySet();
                    ArrayList<String> treatments = new ArrayList<>(set);

                    ArrayAdapter<String> ttAdp = new ArrayAdapter<String>(this, R.layout.spinner_text, treatments) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            return super.getView(position, convertView, parent);
                        }
                    };
                    ttAdp.setDropDownViewResource(R.layout.dropdown_list_item);
                    ksaLay.taxTreatmentField.setAdapter(ttAdp);
                    ttAdp.notifyDataSetChanged();
                    ksaLay.taxTreatmentField.setSelection(treatments.indexOf(taxT));
                    ksaLay.taxTreatmentField.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            String selectedTreatment = ksaLay.taxTreatmentField.getAdapter().getItem(i).toString();
                            String taxTream = FormUtil.getTreatmentValue(FSM.instance, selectedTreatment, "tax_treatments");
                            // This applies the same rule as the initial check. The null test
                            // guards only the first comparison. The kenya test calls
                            // equalsIgnoreCase on the literal, so a null value still hides the row
                            // for kenya and shows it elsewhere.
                            if (taxTream != null && taxTream.equalsIgnoreCase("eu_vat_not_registered") || country.equals("kenya") && !"vat_registered".equalsIgnoreCase(taxTream)) {
                                ksaLay.taxRegistrationLayout.setVisibility(View.GONE);
                            } else {
                                ksaLay.taxRegistrationLayout.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });

                    // The save listener is bound before the mx rows exist. It captures ksaLay,
                    // whose root later holds those rows as well.
                    tsLayout.save.setOnClickListener(view -> onVatDetailsSaved(ksaLay, country, configO, alertDialog, view));
                    if (country.equals("mx")) {
                        // The mx rows have their own try. A failure while building them is logged,
                        // and the dialog still opens with the shared treatment and registration
                        // fields. Rows already added stay; rows not yet added are dropped.
                        try {
                            KsaTaxPrefDdItemBinding cfdiLay = KsaTaxPrefDdItemBinding.inflate(getLayoutInflater());
                            cfdiLay.itemLabel.setText(StringUtils.addMandatoryAsterisk(getApplicationContext(), R.string.common_text_cfdi_usage));
                            // This maps the shown label ("value_formatted") to the stored "value";
                            // only the keys fill the spinner.
                            LinkedHashMap<String, String> cfdiUsages = FormUtil.getTaxParamsFromPrefKey(this, "INVOICE_EDIT_FIELDS", "cfdi_usage", "value_formatted", "value");
                            ArrayList<String> cfdiList = new ArrayList<>(cfdiUsages.keySet());
                            ArrayAdapter<String> cfdiAdp = new ArrayAdapter<String>(this, R.layout.spinner_text, cfdiList) {
                                @Override
                                public View getView(int position, View convertView, ViewGroup parent) {
                                    return super.getView(position, convertView, parent);
                                }
                            };
                            cfdiAdp.setDropDownViewResource(R.layout.dropdown_list_item);
                            cfdiLay.itemField.setAdapter(cfdiAdp);
                            cfdiAdp.notifyDataSetChanged();
                            cfdiLay.itemField.setSelection(cfdiList.indexOf(cfdiUsage));
                            // The tag holds the chosen stored value behind the prefix
                            // "CFDI_Usage__", not the shown label, and the listener rewrites it on
                            // each pick. With no CFDI_Usage in the config it starts as
                            // "CFDI_Usage__".
                            cfdiLay.itemField.setTag("CFDI_Usage__" + cfdiUsage);
                            cfdiLay.itemField.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    try {
                                        String selected = cfdiLay.itemField.getAdapter().getItem(i).toString();
                                        String value = FormUtil.getLabelFromPrefKey(NewWoActivity.this.getApplicationContext(),
                                                "INVOICE_EDIT_FIELDS", "cfdi_usage", selected, "value_formatted", "value");
                                        cfdiLay.itemField.setTag("CFDI_Usage__" + value);
                                        cfdiLay.itemField.setVisibility(View.VISIBLE);
                                    } catch (Exception e) {
                                        ZennonixTracker.logThrowable(e);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                            ksaLay.getRoot().addView(cfdiLay.getRoot());

                            KsaTaxPrefDdItemBinding paymentFormLay = KsaTaxPrefDdItemBinding.inflate(getLayoutInflater());
                            paymentFormLay.itemLabel.setText(StringUtils.addMandatoryAsterisk(getApplicationContext(), R.string.common_text_payment_form));
                            LinkedHashMap<String, String> paymentForms = FormUtil.getTaxParamsFromPrefKey(this, "INVOICE_EDIT_FIELDS", "payment_forms", "value_formatted", "value");
                            ArrayList<String> paymentFormList = new ArrayList<>(paymentForms.keySet());
                            ArrayAdapter<String> paymentFormAdp = new ArrayAdapter<String>(this, R.layout.spinner_text, paymentFormList) {
                                @Override
                                public View getView(int position, View convertView, ViewGroup parent) {
                                    return super.getView(position, convertView, parent);
                                }
                            };
                            paymentFormAdp.setDropDownViewResource(R.layout.dropdown_list_item);
                            paymentFormLay.itemField.setAdapter(paymentFormAdp);
                            paymentFormAdp.notifyDataSetChanged();
                            paymentFormLay.itemField.setSelection(paymentFormList.indexOf(paymentForm));
                            // Same tag scheme as CFDI usage, with prefix "Payment_Form__".
                            paymentFormLay.itemField.setTag("Payment_Form__" + paymentForm);
                            paymentFormLay.itemField.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    try {
                                        String selected = paymentFormLay.itemField.getAdapter().getItem(i).toString();
                                        String value = FormUtil.getLabelFromPrefKey(NewWoActivity.this.getApplicationContext(),
                                                "INVOICE_EDIT_FIELDS", "payment_forms", selected, "value_formatted", "value");
                                        paymentFormLay.itemField.setTag("Payment_Form__" + value);
                                        paymentFormLay.itemField.setVisibility(View.VISIBLE);
                                    } catch (Exception e) {
                                        ZennonixTracker.logThrowable(e);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });

                            KsaTaxPrefDdItemBinding paymentMethodLay = KsaTaxPrefDdItemBinding.inflate(getLayoutInflater());
                            paymentMethodLay.itemLabel.setText(StringUtils.addMandatoryAsterisk(getApplicationContext(), R.string.common_text_payment_method));
                            // Unlike the other two lists, this one maps the label to "code", not
                            // "value".
                            LinkedHashMap<String, String> paymentMethods = FormUtil.getTaxParamsFromPrefKey(this, "INVOICE_EDIT_FIELDS", "payment_method", "value_formatted", "code");
                            ArrayList<String> paymentMethodList = new ArrayList<>(paymentMethods.keySet());
                            ArrayList<String> paymentMethodCodes = new ArrayList<>(paymentMethods.values());
                            ArrayAdapter<String> paymentMethodAdp = new ArrayAdapter<String>(this, R.layout.spinner_text, paymentMethodList) {
                                @Override
                                public View getView(int position, View convertView, ViewGroup parent) {
                                    return super.getView(position, convertView, parent);
                                }
                            };
                            paymentMethodAdp.setDropDownViewResource(R.layout.dropdown_list_item);
                            paymentMethodLay.itemField.setAdapter(paymentMethodAdp);
                            paymentMethodAdp.notifyDataSetChanged();
                            // Same tag scheme, with prefix "Payment_Method__". It carries the
                            // code, not a value.
                            paymentMethodLay.itemField.setTag("Payment_Method__" + paymentMethod);
                            // The stored payment method is a code, so it is looked up in
                            // paymentMethodCodes. That list and paymentMethodList come from the
                            // same LinkedHashMap, so index k in one holds the code or label of
                            // entry k in the other.
                            paymentMethodLay.itemField.setSelection(paymentMethodCodes.indexOf(paymentMethod));
                            paymentMethodLay.itemField.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    try {
                                        String selected = paymentMethodLay.itemField.getAdapter().getItem(i).toString();
                                        String code = FormUtil.getLabelFromPrefKey(NewWoActivity.this.getApplicationContext(),
                                                "INVOICE_EDIT_FIELDS", "payment_method", selected, "value_formatted", "code");
                                        paymentMethodLay.itemField.setTag("Payment_Method__" + code);
                                        // A "true" code locks the payment form to "to_define"
                                        if (code.equalsIgnoreCase("true")) {
                                            paymentFormLay.itemField.setEnabled(false);
                                            // Without a "to_define" value the field is still
                                            // disabled but keeps whatever it showed.
                                            if (paymentForms.containsValue("to_define")) {
                                                // values() iterates in the same order as keySet(),
                                                // which backs the adapter. The index of "to_define"
                                                // among the values is therefore its spinner
                                                // position.
                                                int toDefineIndex = new ArrayList<>(paymentForms.values()).indexOf("to_define");
                                                paymentFormLay.itemField.setSelection(toDefineIndex);
                                            }
                                        } else {
                                            // Any code other than "true" re-enables the field and
                                            // moves it back to the form loaded from the config.
                                            // This discards a form picked while the field was
                                            // unlocked.
                                            paymentFormLay.itemField.setEnabled(true);
                                            paymentFormLay.itemField.setSelection(paymentFormList.indexOf(paymentForm));
                                        }
                                        paymentMethodLay.itemField.setVisibility(View.VISIBLE);
                                    } catch (Exception e) {
                                        ZennonixTracker.logThrowable(e);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                            // The rows appear below the shared fields in the order CFDI usage,
                            // payment form, payment method. All of them sit inside ksaLay's root.
                            ksaLay.getRoot().addView(paymentFormLay.getRoot());
                            ksaLay.getRoot().addView(paymentMethodLay.getRoot());
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                        }
                    }
                    tsLayout.fieldsLayout.addView(ksaLay.getRoot());
                    break;
                }

                case "saudiarabia":
                case "southafrica": {
                    KsaTaxPrefBinding saTax = KsaTaxPrefBinding.inflate(getLayoutInflater());
                    saTax.taxTreatmentLabel.setText(StringUtils.addMandatoryAsterisk(getApplicationContext(), R.string.common_text_tax_treatment));
                    saTax.taxRegistrationLabel.setText(StringUtils.addMandatoryAsterisk(getApplicationContext(), R.string.common_text_tax_registration_number));
                    String saConfig = DataFormatter.getStringField(viewModel.getWoRecord(), "Config", "{}");
                    JSONObject saConfigO = new JSONObject(saConfig);
                    JSONObject saTaxDetails = saConfigO.getJSONObject("Tax_Details");
                    String saTreatment = saTaxDetails.getString("Tax_Treatment");
                    // Tax_Treatment is required here but Tax_Reg_Number is optional. The uae
                    // branch instead requires both.
                    String saTaxReg = saTaxDetails.optString("Tax_Reg_Number");
                    // The stored value is converted to its label through the
                    // tax_treatments_from_invoice list, because the spinner holds labels.
                    String saTreatmentLabel = FormUtil.getTaxTreatmentFromInvoiceValue(this, "tax_treatments_from_invoice", saTreatment, "value", "label");
                    // The registration row is shown only for vat_registered or gcc_vat_registered,
                    // compared without case.
                    if (!saTreatment.equalsIgnoreCase("vat_registered") && !saTreatment.equalsIgnoreCase("gcc_vat_registered")) {
                        saTax.taxRegistrationLayout.setVisibility(View.GONE);
                    } else {
                        saTax.taxRegistrationField.setText(saTaxReg);
                        saTax.taxRegistrationLayout.setVisibility(View.VISIBLE);
                    }
                    // Keys are the labels shown in the spinner and values are the stored
                    // treatments. The listener reads the value back by label.
                    LinkedHashMap<String, String> saTreatments = LineItemTaxUtil.getTreatmentsForCountry(saTreatment, country, this);
                    ArrayList<String> saTreatmentList = new ArrayList<>(saTreatments.keySet());
                    ArrayAdapter<String> saAdp = new ArrayAdapter<String>(this, R.layout.spinner_text, saTreatmentList) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            return super.getView(position, convertView, parent);
                        }
                    };
                    saAdp.setDropDownViewResource(R.layout.dropdown_list_item);
                    saTax.taxTreatmentField.setAdapter(saAdp);
                    saAdp.notifyDataSetChanged();
                    saTax.taxTreatmentField.setSelection(saTreatmentList.indexOf(saTreatmentLabel));
                    saTax.taxTreatmentField.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            String selectedTreatment = saTax.taxTreatmentField.getAdapter().getItem(i).toString();
                            String treatmentValue = saTreatments.get(selectedTreatment);
                            // A label missing from the map gives null, which leaves the row
                            // visible.
                            if (treatmentValue != null && !treatmentValue.equalsIgnoreCase("vat_registered")
                                    && !treatmentValue.equalsIgnoreCase("gcc_vat_registered")) {
                                saTax.taxRegistrationLayout.setVisibility(View.GONE);
                            } else {
                                saTax.taxRegistrationLayout.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });
                    tsLayout.save.setOnClickListener(view -> onTaxTreatmentSaved(saTax, saTreatments, saConfigO, country, alertDialog, view));
                    tsLayout.fieldsLayout.addView(saTax.getRoot());
                    break;
                }

                case "uae": {
                    KsaTaxPrefBinding uaeTax = KsaTaxPrefBinding.inflate(getLayoutInflater());
                    uaeTax.taxTreatmentLabel.setText(StringUtils.addMandatoryAsterisk(getApplicationContext(), R.string.common_text_tax_treatment));
                    uaeTax.taxRegistrationLabel.setText(StringUtils.addMandatoryAsterisk(getApplicationContext(), R.string.common_text_tax_registration_number));
                    String uaeConfig = DataFormatter.getStringField(viewModel.getWoRecord(), "Config", "{}");
                    JSONObject uaeConfigO = new JSONObject(uaeConfig);
                    JSONObject uaeTaxDetails = uaeConfigO.getJSONObject("Tax_Details");
                    String uaeTreatment = uaeTaxDetails.getString("Tax_Treatment");
                    // getString makes Tax_Reg_Number required for uae; without it the dialog is
                    // not shown.
                    String uaeTaxReg = uaeTaxDetails.getString("Tax_Reg_Number");
                    String uaeTreatmentLabel = FormUtil.getTaxTreatmentFromInvoiceValue(this, "tax_treatments_from_invoice", uaeTreatment, "value", "label");
                    if (!uaeTreatment.equalsIgnoreCase("vat_registered") && !uaeTreatment.equalsIgnoreCase("gcc_vat_registered")) {
                        uaeTax.taxRegistrationLayout.setVisibility(View.GONE);
                    } else {
                        uaeTax.taxRegistrationField.setText(uaeTaxReg);
                        uaeTax.taxRegistrationLayout.setVisibility(View.VISIBLE);
                    }
                    LinkedHashMap<String, String> uaeTreatments = LineItemTaxUtil.getTreatmentsForCountry(uaeTreatment, country, this);
                    ArrayList<String> uaeTreatmentList = new ArrayList<>(uaeTreatments.keySet());
                    ArrayAdapter<String> uaeAdp = new ArrayAdapter<String>(this, R.layout.spinner_text, uaeTreatmentList) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            return super.getView(position, convertView, parent);
                        }
                    };
                    uaeAdp.setDropDownViewResource(R.layout.dropdown_list_item);
                    uaeTax.taxTreatmentField.setAdapter(uaeAdp);
                    uaeAdp.notifyDataSetChanged();
                    uaeTax.taxTreatmentField.setSelection(uaeTreatmentList.indexOf(uaeTreatmentLabel));
                    uaeTax.taxTreatmentField.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            String selectedTreatment = uaeTax.taxTreatmentField.getAdapter().getItem(i).toString();
                            String treatmentValue = uaeTreatments.get(selectedTreatment);
                            // Unlike the initial check above, picking dz_vat_registered also keeps
                            // the registration row visible.
                            if (treatmentValue != null && !treatmentValue.equalsIgnoreCase("vat_registered")
                                    && !treatmentValue.equalsIgnoreCase("gcc_vat_registered")
                                    && !treatmentValue.equalsIgnoreCase("dz_vat_registered")) {
                                uaeTax.taxRegistrationLayout.setVisibility(View.GONE);
                            } else {
                                uaeTax.taxRegistrationLayout.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });
                    tsLayout.save.setOnClickListener(view -> onUaeTaxTreatmentSaved(uaeTax, uaeTreatments, uaeConfigO, alertDialog, view));
                    tsLayout.fieldsLayout.addView(uaeTax.getRoot());
                    break;
                }

                case "us":
                case "canada":
                case "australia": {
                    UsTaxPrefBinding usTax = UsTaxPrefBinding.inflate(getLayoutInflater());
                    usTax.taxableLabel.setText(StringUtils.addMandatoryAsterisk(getApplicationContext(), R.string.common_text_taxable));
                    usTax.taxLabel.setText(StringUtils.addMandatoryAsterisk(getApplicationContext(), R.string.common_text_tax));
                    usTax.taxExempLabel.setText(StringUtils.addMandatoryAsterisk(getApplicationContext(), R.string.common_text_exemption_code));
                    usTax.taxAuthLabel.setText(StringUtils.addMandatoryAsterisk(getApplicationContext(), R.string.common_text_tax_authority));
                    // Position 0 is a placeholder that PicklistAdapter disables and hides.
                    // "Taxable" and "Non-taxable" are matched literally in the listener and by
                    // getPosition below, so these strings must change together.
                    ArrayList<String> preferenceList = new ArrayList<>();
                    preferenceList.add("Select");
                    preferenceList.add("Taxable");
                    preferenceList.add("Non-taxable");
                    ArrayAdapter<String> sAdapter = new PicklistAdapter(this, R.layout.spinner_text, preferenceList);
                    sAdapter.setDropDownViewResource(R.layout.dropdown_list_item);
                    usTax.taxableField.setAdapter(sAdapter);
                    LinkedHashMap<String, String> taxIdList = taxRepository.getTaxOptions();
                    PickListAdapter taxAdapter = new PickListAdapter(this, R.layout.spinner_text, taxIdList);
                    taxAdapter.setDropDownViewResource(R.layout.dropdown_list_item);
                    usTax.taxField.setAdapter(taxAdapter);
                    // Names fill the spinner, while the index of an ID is used directly as the
                    // spinner position. Both lists must have the same order and length.
                    ArrayList<String> exempList = taxRepository.getCustomerExemptionNames(false);
                    ArrayList<String> exempIDList = taxRepository.getCustomerExemptionNames(true);
                    ArrayAdapter<String> eAdapter = new PicklistAdapter(this, R.layout.spinner_text, exempList);
                    eAdapter.setDropDownViewResource(R.layout.dropdown_list_item);
                    usTax.taxExempField.setAdapter(eAdapter);
                    // This stays empty for australia, so no authority is ever preselected there.
                    ArrayList<String> autIDList = new ArrayList<>();
                    if (!country.equals("australia")) {
                        ArrayList<String> autList = taxRepository.getTaxAuthorityNames(Boolean.FALSE);
                        // This is the ID list matching autList by position, as with the exemption
                        // lists.
                        autIDList = taxRepository.getTaxAuthorityNames(Boolean.TRUE);
                        ArrayAdapter<String> autAdapter = new PicklistAdapter(this, R.layout.spinner_text, autList);
                        autAdapter.setDropDownViewResource(R.layout.dropdown_list_item);
                        usTax.taxAuthField.setAdapter(autAdapter);
                    } else {
                        usTax.taxAuthLayout.setVisibility(View.GONE);
                    }
                    usTax.taxableField.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            String selectedPref = usTax.taxableField.getAdapter().getItem(i).toString();

                            if (selectedPref.equalsIgnoreCase("Non-taxable")) {
                                usTax.taxExempLayout.setVisibility(View.VISIBLE);
                                usTax.taxAuthLayout.setVisibility(View.VISIBLE);
                                usTax.taxLayout.setVisibility(View.GONE);
                                // Choosing Non-taxable resets the hidden tax spinner to the
                                // placeholder. Choosing Taxable resets the exemption and authority
                                // spinners. A hidden choice never survives a switch.
                                usTax.taxField.setSelection(0);
                            } else if (selectedPref.equalsIgnoreCase("taxable")) {
                                usTax.taxExempLayout.setVisibility(View.GONE);
                                usTax.taxAuthLayout.setVisibility(View.GONE);
                                usTax.taxLayout.setVisibility(View.VISIBLE);
                                usTax.taxExempField.setSelection(0);
                                usTax.taxAuthField.setSelection(0);
                            } else {
                                usTax.taxExempLayout.setVisibility(View.GONE);
                                usTax.taxAuthLayout.setVisibility(View.GONE);
                                usTax.taxLayout.setVisibility(View.VISIBLE);

                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });
                    // optString yields "" when Config is absent, leaving confO empty and the form
                    // unfilled. Unlike the VAT branches, a missing Config or Tax_Details does not
                    // stop the dialog here.
                    String conf = viewModel.getWoRecord().optString("Config");
                    JSONObject confO = new JSONObject();
                    if (!conf.isEmpty()) {
                        confO = new JSONObject(conf);
                        if (confO.has("Tax_Details")) {
                            JSONObject taxDetails = confO.getJSONObject("Tax_Details");
                            // optBoolean is false when Taxable is absent, so such a config opens
                            // as Non-taxable.
                            if (taxDetails.optBoolean("Taxable")) {
                                usTax.taxableField.setSelection(sAdapter.getPosition("Taxable"));
                                String taxID = taxDetails.optString("Tax_Id", "");
                                int selection = taxAdapter.indexOf(taxID);
                                // A Tax_Id not in the adapter leaves the tax spinner on its
                                // current position.
                                if (selection != -1) {
                                    usTax.taxField.setSelection(selection);
                                }
                                // This sets the rows to match the listener's Taxable branch
                                // directly. The dialog opens in the matching state without relying
                                // on the selection callback.
                                usTax.taxExempLayout.setVisibility(View.GONE);
                                usTax.taxAuthLayout.setVisibility(View.GONE);
                                usTax.taxLayout.setVisibility(View.VISIBLE);
                                usTax.taxExempField.setSelection(0);
                                usTax.taxAuthField.setSelection(0);
                            } else {
                                usTax.taxableField.setSelection(sAdapter.getPosition("Non-taxable"));
                                String exemptionID = taxDetails.optString("Tax_Exemption_Id");
                                if (exempIDList.contains(exemptionID)) {
                                    usTax.taxExempField.setSelection(exempIDList.indexOf(exemptionID));
                                }

                                if (!country.equals("australia")) {
                                    String autID = taxDetails.optString("Tax_Authority_Id");
                                    if (autIDList.contains(autID)) {
                                        usTax.taxAuthField.setSelection(autIDList.indexOf(autID));
                                    }
                                }
                                // This mirrors the listener's Non-taxable branch.
                                usTax.taxExempLayout.setVisibility(View.VISIBLE);
                                usTax.taxAuthLayout.setVisibility(View.VISIBLE);
                                usTax.taxLayout.setVisibility(View.GONE);
                                usTax.taxField.setSelection(0);
                            }
                        }
                    }
                    // Copies are needed because confO and autIDList are reassigned above, and a
                    // lambda may only capture effectively final locals.
                    JSONObject finalConfO = confO;
                    ArrayList<String> finalAutIDList = autIDList;
                    tsLayout.save.setOnClickListener(view -> onTaxDialogConfirmed(usTax, taxAdapter, country, finalConfO, alertDialog, exempIDList, finalAutIDList, view));
                    tsLayout.fieldsLayout.addView(usTax.getRoot());
                    break;
                }
                case "india": {
                    InTaxPrefLayBinding taxPrefLay = InTaxPrefLayBinding.inflate(getLayoutInflater());
                    taxPrefLay.gstRegistrationLabel.setText(StringUtils.addMandatoryAsterisk(getApplicationContext(), R.string.common_text_gst_in_number));
                    taxPrefLay.gstTreatmentLabel.setText(StringUtils.addMandatoryAsterisk(getApplicationContext(), R.string.common_text_gst_treatment));
                    ArrayList<String> gstTreatments = LineItemTaxUtil.getTaxTreatmentLabels("gst_treatments");
                    ArrayAdapter<String> adapter = new PicklistAdapter(this, R.layout.spinner_text, gstTreatments);
                    adapter.setDropDownViewResource(R.layout.dropdown_list_item);
                    taxPrefLay.gstTreatmentField.setAdapter(adapter);
                    taxPrefLay.gstTreatmentField.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // The adapter wraps gstTreatments itself, so position i is index i of
                            // the list.
                            String selectedLabel = gstTreatments.get(i);
                            String selectedValue = LineItemTaxUtil.getGstTreatmentValue(selectedLabel);
                            // "Overseas" is compared without case, while "consumer" and
                            // "business_none" must match exactly. These three hide the
                            // registration row.
                            if (selectedValue.equalsIgnoreCase("Overseas") || selectedValue.equals("consumer") || selectedValue.equals("business_none")) {
                                taxPrefLay.gstRegistrationLayout.setVisibility(View.GONE);
                            } else {
                                taxPrefLay.gstRegistrationLayout.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });
                    String config3 = viewModel.getWoRecord().optString("Config");
                    JSONObject config3O = new JSONObject();
                    if (!config3.isEmpty()) {
                        config3O = new JSONObject(config3);
                        if (config3O.has("Tax_Details")) {
                            JSONObject taxDetails = config3O.getJSONObject("Tax_Details");
                            if (taxDetails.has("GST_Treatment")) {
                                String gstTreatment = taxDetails.getString("GST_Treatment");
                                // The spinner holds labels, so the stored GST value is converted
                                // before the position lookup.
                                String label = FormUtil.getTreatmentLabel(this, gstTreatment, "gst_treatments");
                                int index = adapter.getPosition(label);
                                taxPrefLay.gstTreatmentField.setSelection(index);
                            }
                            // optString gives "" when the number is absent. The field is filled
                            // even when the chosen treatment hides its row.
                            String taxRegNumber = taxDetails.optString("Tax_Reg_Number");
                            taxPrefLay.gstRegistrationField.setText(taxRegNumber);
                        }
                    }
                    JSONObject finalConfig1 = config3O;
                    tsLayout.save.setOnClickListener(view -> onGstTreatmentSelected(taxPrefLay, finalConfig1, alertDialog, view));
                    tsLayout.fieldsLayout.addView(taxPrefLay.getRoot());
                    break;
                }

                case "uk": {
                    UkTaxPrefLayBinding ukTaxt = UkTaxPrefLayBinding.inflate(getLayoutInflater());
                    ukTaxt.taxTreatLabel.setText(StringUtils.addMandatoryAsterisk(getApplicationContext(), R.string.common_text_vat_treatment));
                    ArrayList<String> vatTreatments = LineItemTaxUtil.getTaxTreatmentLabels("tax_treatments");
                    ArrayAdapter<String> ukAdapter = new PicklistAdapter(this, R.layout.spinner_text, vatTreatments);
                    ukAdapter.setDropDownViewResource(R.layout.dropdown_list_item);
                    ukTaxt.taxTreatField.setAdapter(ukAdapter);
                    String config2 = viewModel.getWoRecord().optString("Config");
                    JSONObject config2O = new JSONObject();
                    if (!config2.isEmpty()) {
                        config2O = new JSONObject(config2);
                        if (config2O.has("Tax_Details")) {
                            JSONObject configDetails = config2O.getJSONObject("Tax_Details");
                            if (configDetails.has("VAT_Treatment")) {
                                String uk_vatTreatment = configDetails.getString("VAT_Treatment");

                                // An empty VAT_Treatment leaves the spinner on the placeholder at
                                // position 0.
                                if(!uk_vatTreatment.isEmpty()){
                                    // The UK value is looked up by key alone, without a list name.
                                    String uk_vatTreatment_label = FormUtil.getTreatmentLabelByKey(uk_vatTreatment);
                                    int position = ukAdapter.getPosition(uk_vatTreatment_label);
                                    ukTaxt.taxTreatField.setSelection(position);
                                }

                            }
                        }
                    }
                    JSONObject finalConfig = config2O;
                    tsLayout.save.setOnClickListener(view -> onVatTreatmentSelected(ukTaxt, finalConfig, alertDialog, view));
                    tsLayout.fieldsLayout.addView(ukTaxt.getRoot());
                    break;
                }

                default:
                    break;
            }
            builder.setCancelable(false);
            tsLayout.cancel.setOnClickListener(view -> alertDialog.dismiss());
            ViewUtils.clearWindowBackground(alertDialog);
            alertDialog.show();

        } catch (Exception e) {
            // Any failure while building the dialog, including JSON parse errors, is logged here
            // and no dialog is shown. A country matching no case falls to default and opens a
            // dialog with no fields and a save button with no handler.
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void saveConfig(JSONObject config) {
        viewModel.getWoDetails().r(config);
    }

    /**
     * ArrayAdapter for spinners whose first entry is a placeholder: it cannot be picked and is
     * collapsed to zero height in the drop-down. An entry equal to the localized no-result text
     * also cannot be picked.
     */
    public static class PicklistAdapter extends ArrayAdapter<String> {

        public ArrayList<String> items;

        public PicklistAdapter(Activity context, int layout, ArrayList<String> prefArr) {
            super(context, layout, prefArr);
            // This is the same list the superclass displays, so isEnabled checks the entries
            // actually shown.
            items = prefArr;
        }

        @Override
        public boolean isEnabled(int position) {
            // The entry is compared without case against the current localized string, at any
            // position.
            if (items.get(position).equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_info_no_result_dot))) {
                return false;
            }
            return position != 0;
        }

        // The first entry acts as a placeholder and is hidden in the drop-down
        @Override
        public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
            View view = super.getDropDownView(position, convertView, parent);
            TextView tv = (TextView) view;
            if (position == 0) {
                tv.setHeight(0);
            } else {
                // A recycled row may come back at zero height from position 0, so every other
                // position restores the standard height.
                tv.setHeight((int) FSM.instance.getResources().getDimension(R.dimen.picklist_item_height));
            }
            return view;
        }
    }
}
