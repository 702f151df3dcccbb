package com.zoho.platform.fsm.workorder.create;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;

import app.analytics3.ZennonixTracker;
import app.imageupload.FsmBaseActivity;
import app.notes.DataFormatter;
import app.notes.LayoutPatternUtil;
import app.notes.Pref;
import app.ui.binding2.ActivityNewWoBinding;
import app.ui.binding2.KsaTaxPrefBinding;
import app.strings.FieldsSingleton;
import app.activityresult.i_2;
import app.lookup3.LookupViewModel;
import app.util.AppSettings;
import address.fetch.TaxViewModel;
import app.filter.AttachmentUploader;
import address.ui.WorkOrderViewModel;

import com.example.dynamicfields.FieldsForm;
import com.example.dynamicfields.utils.FormUtil;
import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.pricing.CustomerPriceBookAlertHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the work order form. The tax dialogs below write the chosen treatment into
 * Config.Tax_Details and the Place_of_Supply field. Both the record JSON and the form's record
 * data get the same values, so the two copies agree.
 */
public class NewWoActivity extends FsmBaseActivity {
    public ActivityNewWoBinding binding;
    public WorkOrderViewModel viewModel13;
    public LookupViewModel attachments;
    public TaxViewModel taxRepository;
    public AttachmentUploader partLoading, loader;
    public JSONObject canadaTaxConfig = null;
    public boolean formReady = false;
    public Observer<JSONArray> servicesObserver;
    public final Handler mainHandler;
    public i_2<Intent> activityLauncher;
    public final CustomerPriceBookAlertHelper priceBookAlertHelper;
    public boolean alertShown;

    /**
     * Applies the tax treatment picked in the dialog. An empty or "select" choice only shows a
     * toast and leaves the dialog open. Otherwise the spinner label is turned into its stored
     * value, and Tax_Details {Tax_Treatment, Tax_Reg_Number} is written into config. Any exception
     * is logged and the dialog stays open, because dismiss comes last.
     */
    public final void applyTaxTreatment(KsaTaxPrefBinding taxBinding, String countryCode, JSONObject config, AlertDialog dialog, View alert) {
        try {
            String treatment = taxBinding.taxTreatmentSpinner.getSelectedItem().toString();
            if (!treatment.isEmpty() && !treatment.equalsIgnoreCase("select")) {
                String treatmentValue = FormUtil.getTreatmentValue(this, treatment, "tax_treatments");
                String taxRegNo = taxBinding.taxRegNoInput.getText().toString();
                if (countryCode.equalsIgnoreCase("kenya") && treatmentValue.equalsIgnoreCase("vat_registered") && taxRegNo.isEmpty()) {
                    String label = StringUtils.getStringValue(FSM.instance, R.string.common_text_vat_registration_number);
                    label = StringUtils.getStringValue(FSM.instance, R.string.form_info_enter_valid, label);
                    Toast.makeText(FSM.instance, label, Toast.LENGTH_SHORT).show();
                }
                JSONObject taxDetails = new JSONObject();
                taxDetails.put("Tax_Treatment", treatmentValue);
                taxDetails.put("Tax_Reg_Number", taxRegNo);
                // Matched case-sensitively, unlike the Kenya check above, so only exactly "mx"
                // reads the dropdown rows.
                if(countryCode.equals("mx")) {
                    List<String> unAllowedKeySet = Arrays.asList("CFDI_Usage", "Payment_Form", "Payment_Method");
                    // Each row has its own try/catch, so one bad row is logged and skipped. The
                    // other rows are still read, and Tax_Details is still saved.
                    for (int i = 0; i < taxBinding.getRoot().getChildCount(); i++) {
                        try {
                            View view = taxBinding.getRoot().getChildAt(i);
                            // Only the tax preference dropdown rows carry a value in their tag
                            if (view.getId() == R.id.tax_pref_dd_lay) {
                                View ddField = view.findViewById(R.id.tax_pref_dd_field);
                                Object viewTag = ddField.getTag();    // "<apiName>__<value>"
                                String fieldTag = (viewTag instanceof String) ? ((String) viewTag) : "";
                                if (!fieldTag.isEmpty()) {
                                    // Worked example: tag "CFDI_Usage__X" splits to ["CFDI_Usage",
                                    // "X"] and stores Tax_Details.CFDI_Usage = "X". "CFDI_Usage"
                                    // or "CFDI_Usage__" gives one element, because split drops
                                    // trailing empty strings. For a key in unAllowedKeySet that
                                    // shows the select-an-item toast. In "a__b__c" only "a" and
                                    // "b" are used.
                                    String[] spitTag = fieldTag.split("__");
                                    if (spitTag.length > 1) {
                                        taxDetails.put(spitTag[0], spitTag[1]);
                                    } else if (spitTag.length > 0 && unAllowedKeySet.contains(spitTag[0])) {
                                        String label = StringUtils.getStringValue(FSM.instance, R.string.common_text_tax_treatment);
                                        label = StringUtils.getStringValue(FSM.instance, R.string.form_info_select_a_item, label);
                                        Toast.makeText(FSM.instance, label, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                        }
                    }
                }
                // The same config object goes into the record JSON and into the form's record
                // data.
                config.put("Tax_Details",taxDetails);
                viewModel13.getRecordJson().put("Config", config);
                viewModel13.getFieldsForm().getRecordData().put("Config", config);
                String msg = StringUtils.getStringValue(FSM.instance, R.string.common_text_vat_treatment);
                msg += " : " + treatment;
                binding.taxTreatmentText.setText(msg);
                // Updating for Germany VAT Moss
                if (FormUtil.isGermanyVatMossEnabled(FSM.instance)) {
                    // Only eu_vat_not_registered shows Place_of_Supply filled from the EU country
                    // list. Every other treatment clears and hides it.
                    if (treatmentValue.equalsIgnoreCase("eu_vat_not_registered")) {
                        JSONObject customer = viewModel13.getCustomerJson();
                        JSONObject company = viewModel13.getCompanyJson();
                        // Place_of_Supply prefers the company's value. The customer's is used only
                        // when the company is null or has none. If both are empty, "" is stored.
                        String posId = "";
                        if(company != null){
                            posId = DataFormatter.getStringField(company, "Place_of_Supply", "");
                        }
                        if(posId.isEmpty() && customer != null){
                            posId = DataFormatter.getStringField(customer, "Place_of_Supply", "");
                        }
                        viewModel13.getRecordJson().put("Place_of_Supply", posId);
                        viewModel13.getFieldsForm().getRecordData().put("Place_of_Supply", posId);
                        String posName = FormUtil.getGccCountry(posId, this, "country", "eucountries");
                        viewModel13.getFieldsForm().setValueForText("Work_Orders___Place_of_Supply",posName);
                        viewModel13.getFieldsForm().makeFieldVisible("Work_Orders___Place_of_Supply", true);
                        viewModel13.getFieldsForm().makeFieldEnable("Work_Orders___Place_of_Supply", true, true, false, 3);
                    } else {
                        viewModel13.getRecordJson().put("Place_of_Supply", "");
                        viewModel13.getFieldsForm().getRecordData().put("Place_of_Supply", "");
                        viewModel13.getFieldsForm().setValueForText("Work_Orders___Place_of_Supply","");
                        viewModel13.getFieldsForm().makeFieldVisible("Work_Orders___Place_of_Supply", false);
                        viewModel13.getFieldsForm().makeFieldEnable("Work_Orders___Place_of_Supply", true, false, false, 3);
                    }
                }
                onTaxTreatmentChanged();
                dialog.dismiss();
            } else {
                String msg = StringUtils.getStringValue(FSM.instance, R.string.common_text_tax_treatment);
                msg = StringUtils.getStringValue(FSM.instance, R.string.form_info_select_a_item, msg);
                Toast.makeText(FSM.instance, msg, Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Same flow as applyTaxTreatment, with extra rules. When the registration number row is
     * visible, the number must be non-blank. Otherwise the method returns with the dialog still
     * open and nothing written. The spinner label is mapped through taxMap.
     */
    public final void applyGccTaxTreatment(KsaTaxPrefBinding taxBinding, LinkedHashMap<String, String> taxMap, JSONObject config, AlertDialog dialog, View alert) {
        try {
            String treatment = taxBinding.taxTreatmentSpinner.getSelectedItem().toString();
            if (!treatment.isEmpty() && !treatment.equalsIgnoreCase("select")) {
                if (taxBinding.taxRegNoLayout.getVisibility() == View.VISIBLE && taxBinding.taxRegNoInput.getText().toString().trim().isEmpty()) {
                    Toast.makeText(this, R.string.form_info_tax_reg_no_mandatory_cca, Toast.LENGTH_SHORT).show();
                    return; // Stop here – cannot close dialog
                }

                // A label missing from taxMap gives null. org.json's put drops the key for a null
                // value, so Tax_Details then has no Tax_Treatment, and the Place_of_Supply block
                // below is skipped.
                treatment = taxMap.get(treatment);
                String taxRegNo = taxBinding.taxRegNoInput.getText().toString();
                JSONObject taxDetails = new JSONObject();
                taxDetails.put("Tax_Treatment", treatment);
                taxDetails.put("Tax_Reg_Number", taxRegNo);
                config.put("Tax_Details",taxDetails);
                viewModel13.getRecordJson().put("Config", config);
                viewModel13.getFieldsForm().getRecordData().put("Config", config);

                String msg = StringUtils.getStringValue(FSM.instance, R.string.common_text_tax_treatment);
                // The summary shows the spinner label, not the mapped value.
                msg += ": " + taxBinding.taxTreatmentSpinner.getSelectedItem().toString();
                binding.taxTreatmentText.setText(msg);
                if (treatment != null) {
                    // dz_/plain VAT treatments look up Place_of_Supply in the emirate list, and
                    // gcc_ treatments in the GCC country list. non_gcc and out_of_scope clear the
                    // field and make it optional. Any other value leaves Place_of_Supply as it
                    // was.
                    if (treatment.equalsIgnoreCase("dz_vat_registered") || treatment.equalsIgnoreCase("dz_vat_not_registered") ||
                            treatment.equalsIgnoreCase("vat_registered") || treatment.equalsIgnoreCase("vat_not_registered")) {
                        JSONObject customer = viewModel13.getCustomerJson();
                        JSONObject company = viewModel13.getCompanyJson();
                        String posId = "";
                        if(company != null){
                            posId = DataFormatter.getStringField(company, "Place_of_Supply", "");
                        }
                        if(posId.isEmpty() && customer != null){
                            posId = DataFormatter.getStringField(customer, "Place_of_Supply", "");
                        }
                        viewModel13.getRecordJson().put("Place_of_Supply", posId);
                        viewModel13.getFieldsForm().getRecordData().put("Place_of_Supply", posId);
                        String posName = FormUtil.getGccCountry(posId, this, "emirate", "emirateCountries");
                        viewModel13.getFieldsForm().setValueForText("Work_Orders___Place_of_Supply",posName);
                        viewModel13.getFieldsForm().makeFieldMandatory("Work_Orders___Place_of_Supply",true);
                        viewModel13.getFieldsForm().makeFieldVisible("Work_Orders___Place_of_Supply", true);
                        viewModel13.getFieldsForm().makeFieldEnable("Work_Orders___Place_of_Supply", true, true, true, 3);
                        viewModel13.getFieldsForm().setEmiratePOS();
                    } else if (treatment.equalsIgnoreCase("non_gcc") || treatment.equalsIgnoreCase("out_of_scope")) {
                        viewModel13.getRecordJson().put("Place_of_Supply", "");
                        viewModel13.getFieldsForm().getRecordData().put("Place_of_Supply", "");
                        viewModel13.getFieldsForm().makeFieldMandatory("Work_Orders___Place_of_Supply",false);
                        viewModel13.getFieldsForm().makeFieldVisible("Work_Orders___Place_of_Supply", false);
                        viewModel13.getFieldsForm().makeFieldEnable("Work_Orders___Place_of_Supply", true, false, false, 3);
                    } else if (treatment.equalsIgnoreCase("gcc_vat_registered") || treatment.equalsIgnoreCase("gcc_vat_not_registered")) {
                        JSONObject customer = viewModel13.getCustomerJson();
                        JSONObject company = viewModel13.getCompanyJson();
                        String posId = "";
                        if(company != null){
                            posId = DataFormatter.getStringField(company, "Place_of_Supply", "");
                        }
                        if(posId.isEmpty() && customer != null){
                            posId = DataFormatter.getStringField(customer, "Place_of_Supply", "");
                        }
                        viewModel13.getRecordJson().put("Place_of_Supply", posId);
                        viewModel13.getFieldsForm().getRecordData().put("Place_of_Supply", posId);
                        String posName = FormUtil.getGccCountry(posId, this, "country", "gcccountries");
                        viewModel13.getFieldsForm().setValueForText("Work_Orders___Place_of_Supply",posName);
                        viewModel13.getFieldsForm().makeFieldMandatory("Work_Orders___Place_of_Supply", true);
                        viewModel13.getFieldsForm().makeFieldVisible("Work_Orders___Place_of_Supply", true);
                        viewModel13.getFieldsForm().makeFieldEnable("Work_Orders___Place_of_Supply", true, true, true, 3);
                        viewModel13.getFieldsForm().setGccPOS();
                    }
                }
                onTaxTreatmentChanged();
                dialog.dismiss();
            } else {
                String msg = StringUtils.getStringValue(FSM.instance, R.string.common_text_tax_treatment);
                msg = StringUtils.getStringValue(FSM.instance, R.string.form_info_select_a_item, msg);
                Toast.makeText(FSM.instance, msg, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Same checks and Tax_Details write as applyGccTaxTreatment. Place_of_Supply changes only when
     * countryCode is exactly "saudiarabia". Otherwise only the treatment and the summary are
     * updated.
     */
    public final void applySaudiTaxTreatment(KsaTaxPrefBinding taxBinding, LinkedHashMap<String, String> taxMap, JSONObject config, String countryCode, AlertDialog dialog, View alert) {
        try {
            String treatment = taxBinding.taxTreatmentSpinner.getSelectedItem().toString();

            if (!treatment.isEmpty() && !treatment.equalsIgnoreCase("select")) {
                if (taxBinding.taxRegNoLayout.getVisibility() == View.VISIBLE && taxBinding.taxRegNoInput.getText().toString().trim().isEmpty()) {
                    Toast.makeText(this, R.string.form_info_tax_reg_no_mandatory_cca, Toast.LENGTH_SHORT).show();
                    return;
                }
                treatment = taxMap.get(treatment);
                String taxRegNo = taxBinding.taxRegNoInput.getText().toString();
                JSONObject taxDetails = new JSONObject();
                taxDetails.put("Tax_Treatment", treatment);
                taxDetails.put("Tax_Reg_Number", taxRegNo);
                config.put("Tax_Details", taxDetails);
                viewModel13.getRecordJson().put("Config", config);
                viewModel13.getFieldsForm().getRecordData().put("Config", config);

                String msg = StringUtils.getStringValue(FSM.instance, R.string.common_text_tax_treatment);
                msg += ": " + taxBinding.taxTreatmentSpinner.getSelectedItem().toString();
                binding.taxTreatmentText.setText(msg);
                if (countryCode.equals("saudiarabia")) {
                    if (treatment != null) {
                        // VAT registered and not registered both fix Place_of_Supply to "SA"
                        // instead of reading the company or customer. makeFieldEnable gets false
                        // as its first flag here, unlike the other branches.
                        if (treatment.equalsIgnoreCase("vat_registered") || treatment.equalsIgnoreCase("vat_not_registered")) {
                            viewModel13.getRecordJson().put("Place_of_Supply", "SA");
                            viewModel13.getFieldsForm().getRecordData().put("Place_of_Supply", "SA");
                            String posName = FormUtil.getGccCountry("SA", this, "country", "gcccountries");
                            viewModel13.getFieldsForm().setValueForText("Work_Orders___Place_of_Supply", posName);
                            viewModel13.getFieldsForm().makeFieldMandatory("Work_Orders___Place_of_Supply", true);
                            viewModel13.getFieldsForm().makeFieldVisible("Work_Orders___Place_of_Supply", true);
                            viewModel13.getFieldsForm().makeFieldEnable("Work_Orders___Place_of_Supply", false, true, true, 3);
                        } else if (treatment.equalsIgnoreCase("non_gcc") || treatment.equalsIgnoreCase("out_of_scope")) {
                            viewModel13.getRecordJson().put("Place_of_Supply", "");
                            viewModel13.getFieldsForm().getRecordData().put("Place_of_Supply", "");
                            viewModel13.getFieldsForm().makeFieldMandatory("Work_Orders___Place_of_Supply", false);
                            viewModel13.getFieldsForm().makeFieldVisible("Work_Orders___Place_of_Supply", false);
                            viewModel13.getFieldsForm().makeFieldEnable("Work_Orders___Place_of_Supply", true, false, false, 3);
                        } else if (treatment.equalsIgnoreCase("gcc_vat_registered") || treatment.equalsIgnoreCase("gcc_vat_not_registered")) {
                            JSONObject customer = viewModel13.getCustomerJson();
                            JSONObject company = viewModel13.getCompanyJson();
                            String posId = "";
                            if (company != null) {
                                posId = DataFormatter.getStringField(company, "Place_of_Supply", "");
                            }
                            if (posId.isEmpty() && customer != null) {
                                posId = DataFormatter.getStringField(customer, "Place_of_Supply", "");
                            }
                            viewModel13.getRecordJson().put("Place_of_Supply", posId);
                            viewModel13.getFieldsForm().getRecordData().put("Place_of_Supply", posId);
                            String posName = FormUtil.getGccCountry(posId, this, "country", "gcccountries");
                            viewModel13.getFieldsForm().setValueForText("Work_Orders___Place_of_Supply", posName);
                            viewModel13.getFieldsForm().makeFieldMandatory("Work_Orders___Place_of_Supply", true);
                            viewModel13.getFieldsForm().makeFieldVisible("Work_Orders___Place_of_Supply", true);
                            viewModel13.getFieldsForm().makeFieldEnable("Work_Orders___Place_of_Supply", true, true, true, 3);
                        }
                    }
                }
                onTaxTreatmentChanged();
                dialog.dismiss();
            } else {
                String msg = StringUtils.getStringValue(FSM.instance, R.string.common_text_tax_treatment);
                msg = StringUtils.getStringValue(FSM.instance, R.string.form_info_select_a_item, msg);
                Toast.makeText(FSM.instance, msg, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Always hands showDynamicForm to mainHandler, whatever awaitTrigger is.
     */
    public final void postFieldsFormLayout(FieldsForm form, boolean awaitTrigger){
        mainHandler.post(() -> showDynamicForm(form));
    }

    /**
     * An empty string hides the tax line instead of showing blank text. The summary is refreshed
     * either way.
     */
    public final void showTaxInfo(String taxInfo) {
        if(!taxInfo.isEmpty()){
            binding.taxTreatmentText.setText(taxInfo);
            binding.taxTreatmentText.setVisibility(View.VISIBLE);
        }else{
            binding.taxTreatmentText.setVisibility(View.GONE);
        }
        refreshSummary();
    }

    /**
     * Shows the empty view in place of the list. Stops the same loader and progress view as
     * showLineItems.
     */
    public final void showEmptyState(){
        loader.b();
        binding.lineItemsLayout.lineItemsList.setVisibility(View.GONE);
        binding.lineItemsLayout.emptyView.setVisibility(View.VISIBLE);
        binding.lineItemsLayout.lineItemsContent.setVisibility(View.VISIBLE);
        binding.lineItemsLayout.progressView.o();
    }

    /**
     * The currency is set before the items, so the adapter has it when the rows are bound.
     */
    public final void showLineItems(LineItemAdapter lineItemAdapter, JSONArray lineItems){
        lineItemAdapter.setCurrency(viewModel13.getCurrency());
        lineItemAdapter.setLineItems(lineItems);

        loader.b();
        binding.lineItemsLayout.lineItemsList.setVisibility(View.VISIBLE);
        binding.lineItemsLayout.emptyView.setVisibility(View.GONE);
        binding.lineItemsLayout.lineItemsContent.setVisibility(View.VISIBLE);
        binding.lineItemsLayout.progressView.o();
    }

    public final void onWarehouseMapLoaded(LinkedHashMap<String,String> warehouseMap){
        refreshLayout();
    }

    public final void onLineItemAdapterReady(LineItemAdapter lineItemAdapter){
        setupLineItems(lineItemAdapter);
    }

    /**
     * Wrapped in runOnUiThread so showTaxInfo changes views on the UI thread whichever thread
     * delivers the result.
     */
    public final void postTaxInfo(String taxInfo){
        runOnUiThread(() -> {
            showTaxInfo(taxInfo);
        });
    }

    public final void loadDefaultTax(boolean allow){
        FormUtil.getDefaultTax(viewModel13.getRecordJson(), allow, this, false, new TaxDetailsProvider(this), this::postTaxInfo);
    }

    /**
     * Hands the price-book choice to the view model's applyPriceBookWithItems for the Work_Orders
     * module.
     */
    public final void showPriceBookAlert(JSONObject fieldJson) {
        priceBookAlertHelper.onCustomerChanged(
            this,
            viewModel13.getFieldsForm(),
            "Work_Orders",
            viewModel13.getRecordJson(),
            fieldJson,
            viewModel13::applyPriceBookWithItems
        );
    }

    /**
     * Reads the warehouse locations stored under FINANCE_LOCATIONS_WAREHOUSE. The JSON is keyed
     * the same way as the record's Location value. Entries with no location_name are skipped. A
     * missing "general" object throws and ends the whole load, so no picker is bound.
     */
    public final void loadWarehouseLocations() {
        try{
            String locations = Pref.getString3("FINANCE_LOCATIONS_WAREHOUSE", null);
            if (locations != null) {
                JSONObject jsonObject = new JSONObject(locations);
                ArrayList<String> warehouseList = new ArrayList<>();
                LinkedHashMap<String, String> warehouseMap = new LinkedHashMap<>();
                HashMap<String, JSONObject> warehouseObjMap = new HashMap<>();
                Iterator<String> locationsKeys = jsonObject.keys();
                // Default pick is the first listed warehouse. The last entry marked
                // is_primary_location overrides it. Example: A "North" and B "South" (primary)
                // give the list [North, South] and index 1.
                int warehouseIndex = 0;
                while (locationsKeys.hasNext()) {
                    String key = locationsKeys.next();
                    JSONObject warehouseInfo = jsonObject.getJSONObject(key);
                    JSONObject generalInfo = warehouseInfo.getJSONObject("general");
                    String warehouse = generalInfo.optString("location_name", "");
                    if (warehouse.isEmpty()) {
                        continue;
                    }
                    // Two entries with the same name both go into warehouseList. The maps keep
                    // only the later entry.
                    warehouseObjMap.put(warehouse, warehouseInfo);
                    warehouseList.add(warehouse);
                    warehouseMap.put(warehouse, warehouse);
                    boolean isPrimary = generalInfo.optBoolean("is_primary_location", false);
                    if (isPrimary) {
                        warehouseIndex = warehouseList.size() - 1;
                    }
                }
                JSONObject recordJson = (JSONObject) viewModel13.getRecordLiveData().f();
                if (recordJson != null) {
                    String currentLocation = recordJson.optString("Location");
                    // A Location already on the record wins over the primary one. Its id is taken
                    // straight from that entry, so the index lookup below is needed only when no
                    // warehouse id is set yet.
                    if (!currentLocation.isEmpty() && jsonObject.has(currentLocation)) {
                        JSONObject currentLocationObj = jsonObject.getJSONObject(currentLocation);
                        String warehouse = currentLocationObj.getJSONObject("general").getString("location_name");
                        String warehouseId = currentLocationObj.getJSONObject("general").getString("location_id");
                        viewModel13.getWarehouseIdLiveData().o(warehouseId);
                        warehouseIndex = warehouseList.indexOf(warehouse);
                    }
                }
                if (!warehouseList.isEmpty()) {
                    if(viewModel13.getWarehouseIdLiveData().f() == null) {
                        JSONObject object = warehouseObjMap.get(warehouseList.get(warehouseIndex));
                        if(object != null) {
                            viewModel13.getWarehouseIdLiveData().o(object.getJSONObject("general").optString("location_id",""));
                        }
                    }
                    String label = FieldsSingleton.getFieldLabel("Work_Orders", "Location");
                    // Views are touched only on the UI thread, whichever thread loads the
                    // locations.
                    runOnUiThread(() -> {
                        bindLocationPicker(warehouseMap, label, warehouseObjMap);
                    });
                }
            }
        }catch (Exception e){
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * A null source record only posts refreshViewModel and stops there. Otherwise an Estimates
     * source is attached as "Estimate" and a Requests source as "Request". Any other module
     * attaches nothing but still goes on to build the form. Fields are prepared before the form is
     * set up, and locations load last.
     */
    public final void loadOriginRecord(){
        JSONObject record = (JSONObject) viewModel13.getSourceRecordLiveData().f();

        if(record == null){
            mainHandler.post(() -> {
                refreshViewModel();
            });
            return;
        }

        String obj = viewModel13.getSourceModule();

        try{
            if ("Estimates".equals(obj)) {
                viewModel13.getRecordJson().put("Estimate", record);
            } else if ("Requests".equals(obj)) {
                viewModel13.getRecordJson().put("Request", record);
            }
        }catch (JSONException e){
            ZennonixTracker.logThrowable(e);
        }

        prepareFields();
        setupFieldsForm();
        loadWarehouseLocations();
    }

    /**
     * Builds the extra form for "aggregate" sections. Aggregate disabled, or no such sections,
     * just hides the aggregate layout.
     */
    public final void setupAggregateForm() {
        try {
            if (AppSettings.isAggregateEnabled()) {
                JSONObject layoutPattern = (JSONObject) viewModel13.getLayoutPatternLiveData().f();
                JSONObject aggregatePanel = new JSONObject();
                if(layoutPattern != null) {
                    // The pattern is copied through a string round-trip, so whatever
                    // filterSections does to its input leaves the LiveData's pattern untouched.
                    JSONObject patternCopy = new JSONObject(layoutPattern.toString());
                    aggregatePanel = LayoutPatternUtil.filterSections(patternCopy, "fsm_section_type", "aggregate");
                }

                if (aggregatePanel.length() > 0) {
                    // Uses the current form's record data when there is one, so the aggregate form
                    // sees values already typed. Otherwise it uses the record JSON.
                    JSONObject recordData = viewModel13.getCurrentForm() != null
                            ? viewModel13.getCurrentForm().getRecordData()
                            : viewModel13.getRecordJson();

                    FieldsForm aggregateForm = new FieldsForm(
                            "group4Form",
                            this,
                            recordData,
                            aggregatePanel,
                            false,
                            false
                    );

                    aggregateForm.setShowSave(false);
                    aggregateForm.setLayoutPattern(layoutPattern);
                    aggregateForm.setAllowAggregate(true);
                    aggregateForm.setEdit(viewModel13.isEdit());
                    aggregateForm.setClone(viewModel13.isClone());

                    aggregateForm.setShowParaSub(false);

                    aggregateForm.sendListener(new AggregateFormListener(this));

                    aggregateForm.setPickListCallback(this::onPickListClicked);

                    aggregateForm.createLayout(showLayoutFuture -> postFieldsFormLayout(aggregateForm, showLayoutFuture));
                } else {
                    runOnUiThread(this::hideLoadingIndicator);
                }
            } else {
                runOnUiThread(this::hideProgressIndicator);
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Takes the currency from the parent record. The ISO code is stored on the record before the
     * variable is reused for the symbol.
     */
    public final void updateCurrency(String apiName, String oldExchange){
        try{
            JSONObject customer = FormUtil.getParentBySync(viewModel13.getRecordJson(), this);

            String currency = (customer != null) ? customer.optString("Currency") : "";
            viewModel13.getRecordJson().put("Currency", currency);
            if(!currency.isEmpty()){
                String currencies = Pref.getString3("ORG_CURRENCIES", "");
                if(currencies != null && !currencies.isEmpty()){
                    JSONObject obj = new JSONObject(currencies);
                    JSONArray array = obj.getJSONArray("currencies");
                    for(int i = 0; i < array.length(); i++){
                        JSONObject currencyObj = array.getJSONObject(i);
                        String code = currencyObj.getString("iso_code");
                        // Worked example: customer "EUR" matches iso_code "eur", since case is
                        // ignored. The record keeps Currency "EUR", the symbol becomes that
                        // entry's symbol, and Exchange_Rate becomes its exchange_rate. The old
                        // rate is saved first, defaulting to "1", so later conversion can use it.
                        // When no code matches, symbol and rate stay unchanged.
                        if(code.equalsIgnoreCase(currency)) {
                            currency = currencyObj.getString("symbol");
                            String exchangeRate = currencyObj.getString("exchange_rate");
                            viewModel13.setOldExchangeValue(viewModel13.getRecordJson().optString("Exchange_Rate", "1"));
                            viewModel13.setCurrencySymbol(currency);
                            viewModel13.getRecordJson().put("Exchange_Rate", exchangeRate);
                            updateExchangeRate(exchangeRate, apiName, oldExchange);
                            boolean exchange = FormUtil.checkExchangeConversion("Work_Orders", this);
                            viewModel13.getFieldsForm().convertAllCurrencyFields(exchange);
                            break;
                        }
                    }
                }
            }else {
                // No currency resets the symbol and sets Exchange_Rate to "1", after saving the
                // previous rate.
                viewModel13.setCurrencySymbol("");
                viewModel13.setOldExchangeValue(viewModel13.getRecordJson().optString("Exchange_Rate", "1"));
                viewModel13.getRecordJson().put("Exchange_Rate", "1");
                updateExchangeRate("1", apiName, oldExchange);
                boolean exchange = FormUtil.checkExchangeConversion("Work_Orders", this);
                viewModel13.getFieldsForm().convertAllCurrencyFields(exchange);
            }
            // Runs for both outcomes, including a null customer, but not after an exception.
            onCustomerLoaded(customer);
        }catch (Exception e){
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void dismissProgress(){
        partLoading.b();
    }

    /**
     * A null result is ignored. Otherwise a prefilled record or an empty record is loaded,
     * according to the view model.
     */
    public final void handleFlagResult(Boolean result) {
        if(result == null){
            return;
        }
        if (viewModel13.isPrefilled()) {
            loadPrefilledRecord();
        } else {
            loadEmptyRecord();
        }
    }

    public final void onSaveClicked2(View view){
        saveWorkOrder();
    }

    public final void hideLoadingIndicator(){
        binding.aggregateLayout.setVisibility(View.GONE);
    }

    public final void handleActivityResult(Intent intent){
        if (intent != null) {
            activityLauncher.b(intent);
            viewModel13.getLaunchIntentLiveData().r(null);
        }
    }

    /**
     * Handles the lookup selection result from the ViewModel.
     *
     * @param response The response, or {@code null} if unavailable.
     */
    public final void applyRecordData(JSONObject response) {
        // Missing keys fall back to: record and fieldJson null, recordModule and searchField "",
        // enableClear false, isSearch true.
        if (response != null) {
            onLookupSelected(response.optJSONObject("record"), response.optString("recordModule"),
                    response.optJSONObject("fieldJson"), response.optBoolean("enableClear", false),
                    response.optBoolean("isSearch", true), response.optString("searchField"));
            attachments.getLookupResultLiveData().r(null);
        }
    }

    public final void hideProgressIndicator(){
        binding.aggregateLayout.setVisibility(View.GONE);
    }
}
