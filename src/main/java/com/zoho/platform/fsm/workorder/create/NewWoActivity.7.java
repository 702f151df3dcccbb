package com.zoho.platform.fsm.workorder.create;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.example.dynamicfields.FieldsForm;
import com.example.dynamicfields.pojo.Tax;
import com.example.dynamicfields.utils.FieldUtil;
import com.example.dynamicfields.utils.FormUtil;
import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;

import app.lineitems.WarehouseData;
import app.notes.KeyboardUtils;
import app.notes.DataFormatter;

import address.ui.AddressFormFragment;
import address.ui.WorkOrderViewModel;

import workorder.lineitem.WoLineItemFragment;
import workorder.lineitem.LineItemTaskAdapter;

import app.lookup.PickListBottomDialog2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import app.imageupload.FsmBaseActivity;
import app.ui.binding2.UkTaxPrefLayBinding;
import app.ui.binding2.UsTaxPrefBinding;
import app.ui.binding2.InTaxPrefLayBinding;
import app.ui.binding2.ActivityNewWoBinding;

import app.filter.AttachmentUploader;
import app.analytics3.ZennonixTracker;
import app.detail.ServiceTaskFragment;
import picklist.PickListAdapter;
import app.billing.BillingViewModel;
import app.billing.LineItemTaxUtil;
import address.fetch.TaxViewModel;
import app.lookup3.LookupViewModel;
import app.lookup3.SearchLookupFragment;

public class NewWoActivity extends FsmBaseActivity {
    public final void updateTaxClickable(String countryCode) {
        // The tax label can't be tapped for global, india, spain and belgium, and for canada only
        // while canadaTaxApplies is set. "global" and "india" must match exactly, while the other
        // three ignore case. A null countryCode throws here, because it is dereferenced first.
        binding.defaultTaxName.setClickable(!(countryCode.equals("global") || countryCode.equals("india") || countryCode.equalsIgnoreCase("spain") || (canadaTaxApplies && countryCode.equalsIgnoreCase("canada")) || countryCode.equalsIgnoreCase("belgium"))
        );
    }

    public final void clearPartLines(LineItemAdapter adapter) {
        binding.partsLay.progressView.o();
        adapter.setScrollEndListener(null);
    }

    @NonNull
    public final LineItemTaskAdapter createServiceLinesHelper(LinkedHashMap<JSONObject, JSONArray> lineItemTaskMap) {
        LineItemTaskAdapter lineItemTaskAdapter = new LineItemTaskAdapter(
                "Work_Orders",
                lineItemTaskMap,
                this,
                this,
                new LineItemTaskAdapter.TaskActionListener() {

                    @Override
                    public void onTaskRemoved(JSONArray lineItems, JSONObject task, LinkedHashMap<JSONObject, JSONArray> map, JSONObject lineItem, ImageButton deleteTask) {

                    }

                    @Override
                    public void onTasksChanged(LinkedHashMap<JSONObject, JSONArray> map) {

                        NewWoActivity.accessViewModel(NewWoActivity.this).getTaskMap().r(map);
                    }
                }
        );
        // Each time the last row is bound, the items section is refreshed with the value the
        // adapter supplies.
        lineItemTaskAdapter.setLastBoundListener(b -> refreshItemsSection(b));
        return lineItemTaskAdapter;
    }

    public boolean canadaTaxApplies = false;
    public boolean isLocationSet = false;

    public ActivityNewWoBinding binding;
    public boolean isSaving;
    public TaxViewModel taxRepository;
    public WorkOrderViewModel viewModel13;
    public BillingViewModel cacheStore;
    public LookupViewModel attachments;
    public final Handler mainHandler;
    public ArrayList<String> fieldNames;
    public AttachmentUploader equipmentLoading;
    public AttachmentUploader partsLoader;
    public AttachmentUploader delegateLoading;
    public AttachmentUploader loadingState;
    public AttachmentUploader serviceLoading;
    public boolean hasPendingChanges;
    public boolean isFormLoaded;
    public ActivityResultLauncher<Intent> resultLauncher;

    /**
     * fieldNames can hold duplicates because addTempItem doesn't check before adding.
     * ArrayList.remove drops only the first match, so one removal can leave the id still reported
     * as added.
     */
    public final boolean isTempIdAdded(String checkString) {
        return fieldNames.contains(checkString);
    }

    /**
     * Returns the corresponding billing item for a part object.
     *
     * @param object data
     * @return Billing item, or null.
     */
    public final JSONObject getBillingItem(JSONObject object) {
        try {
            String billableId = object.getJSONObject("Part").optString("ZBilling_Id");
            if (!billableId.isEmpty())
                // The billing id is present, so the item is taken from the billing cache.
                return cacheStore.billingCache.get(billableId);
            else {
                // Without a billing id, the billing item id is looked up in the cached records.
                String id = DataFormatter.getStringField(object, "id", "");
                // With no cached record for the part's id, the method falls through and returns
                // null.
                JSONObject fetchedRecord = viewModel13.getCachedRecords().get(id);
                if (fetchedRecord != null) {
                    String zbillingItemId = DataFormatter.getStringField(fetchedRecord, "ZBilling_Id", "");
                    return cacheStore.billingCache.get(zbillingItemId);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return null;
    }

    /**
     * A null key does nothing. After highlighting, the lookup id is reset so the same key is not
     * highlighted again.
     */
    public final void highlightModule(String key) {
        if (key != null) {
            highlightLineItems(key);
            viewModel13.getLookupId().r(null);
        }
    }

    public final JSONObject getServiceJson() {
        return viewModel13.getModuleRecord("Service");
    }

    /**
     * Keys other than the four line-item sections are ignored. Each matching card is raised to
     * elevation 13 with a primary-colour stroke and reset 3000 ms later. The no-argument Handler
     * binds to the calling thread's Looper, so this must run on a thread that has one. Every call
     * posts its own reset, so a second highlight within 3 s is cleared by the first call's timer.
     */
    public final void highlightLineItems(String key) {
        switch (key) {
            case "Service_Line_Items":
                binding.serviceLay.card.setCardElevation(13.0f);
                binding.serviceLay.card.setStrokeColor(getResources().getColor(R.color.primaryColor));
                new Handler().postDelayed(() -> resetOuterCardStyle(), 3000);
                break;
            case "Part_Line_Items":
                binding.partsLay.card.setCardElevation(13.0f);
                binding.partsLay.card.setStrokeColor(getResources().getColor(R.color.primaryColor));
                new Handler().postDelayed(() -> resetSecondCardStyle(), 3000);
                break;
            case "Service_Tasks_Line_Items":
                binding.tasksLay.card.setCardElevation(13.0f);
                binding.tasksLay.card.setStrokeColor(getResources().getColor(R.color.primaryColor));
                new Handler().postDelayed(() -> resetThirdCardStyle(), 3000);
                break;
            case "Skill_Line_Items":
                binding.skillsLay.card.setCardElevation(13.0f);
                binding.skillsLay.card.setStrokeColor(getResources().getColor(R.color.primaryColor));
                new Handler().postDelayed(() -> resetFourthCardStyle(), 3000);
                break;
        }
    }

    public final void onSaveClicked(View v) {
        saveWorkOrder();
    }

    public final void clearServiceItems(LineItemAdapter adapter) {
        binding.serviceLay.progressView.o();
        adapter.setScrollEndListener(null);
    }

    public final void clearSkillItems(SkillLineItemAdapter adapter) {
        binding.skillsLay.progressView.o();
        adapter.setLastItemListener(null);
    }

    public final void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * The keyboard is hidden first. Nothing is saved when validateLineItems fails. A missing form
     * is logged and the update flag is set in place of a form save. Exceptions are logged only, so
     * a failed save gives no message here.
     */
    public final void saveWorkOrder() {
        try {
            KeyboardUtils.INSTANCE.hideKeyboard(this);
            if (validateLineItems()) {
                if (viewModel13.getWorkOrderForm() != null)
                    viewModel13.getWorkOrderForm().saveForm();
                else {
                    ZennonixTracker.logThrowable(new Exception("work order form null"));
                    viewModel13.getUpdateFlag().r(true);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * pos is the key into locationMap. Nothing changes when the key is absent, when the picked
     * location equals the current one (Objects.equals also covers a null current id), or when
     * location_id is empty or missing.
     */
    public final void onLocationSelected(HashMap<String, JSONObject> locationMap, String pos, String id) {
        try {
            final JSONArray[] selectedItems = {null};
            JSONObject locDetail = locationMap.get(pos);
            if (locDetail != null) {
                locDetail = locDetail.getJSONObject("general");
                final String selectedLocation = locDetail.optString("location_id", "");
                if (!Objects.equals(viewModel13.getLocationId().f(), selectedLocation)) {
                    // Apply changes only if a location is provided.
                    if (!selectedLocation.isEmpty()) {
                        // retrieve all selected part lineItems
                        selectedItems[0] = viewModel13.getSelectedPartLineItems().f();
                        // set current selected location
                        viewModel13.getLocationId().o(selectedLocation);
                        // Update the location for each part in the 'selectedItems' array.
                        if (selectedItems[0] != null && selectedItems[0].length() > 0) {
                            for (int i = 0; i < selectedItems[0].length(); i++) {
                                JSONObject part = (JSONObject) selectedItems[0].getJSONObject(i);
                                // Serial numbers are dropped and Warehouse_Id is set to the new
                                // location. Every part line then points at that location and
                                // carries no serials picked for the earlier one. An empty or null
                                // selection is passed back unchanged.
                                part.remove("Serial_Numbers");
                                part.remove("Warehouse_Id");
                                part.put("Warehouse_Id", selectedLocation);
                            }
                        }
                        // update field value in LineItem view model
                        viewModel13.getSelectedPartLineItems().r(selectedItems[0]);
                    }
                }
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void onFormLoaded(Boolean isLoaded) {
        if (Boolean.TRUE.equals(isLoaded))
            onFormReady();
    }

    /**
     * The hint puts currentCurrencyName into the "select field" text. When a current location
     * exists, its name is the initial search query. The selected value is used as the key into
     * locationMap.
     */
    public final void showLocationPicker(LinkedHashMap<String, String> locationDisplays, String currentCurrencyName, HashMap<String, JSONObject> locationMap, View v) {
        try {
            String currencyHint = StringUtils.getStringValue(FSM.e, R.string.common_action_select_field, currentCurrencyName);
            PickListBottomDialog2 dialog = new PickListBottomDialog2(
                    NewWoActivity.this,
                    true,
                    locationDisplays,
                    currencyHint,
                    binding.getRoot(),
                    null
            );
            PickListBottomDialog2.PickListSearchCallback searchCb = new LocationSearchCallback(
                    this,
                    locationDisplays,
                    dialog
            );
            dialog.setSearchCallback(searchCb);
            JSONObject loc = DataFormatter.getLocationById(viewModel13.getLocationId().f());
            if (loc != null) {
                loc = loc.getJSONObject("general");
                String locName = loc.optString("location_name", "");
                dialog.setInitialQuery(locName);
            }
            dialog.show();
            PickListBottomDialog2.OnItemSelected listener = (value, label) -> onLocationSelected(locationMap, value, label);
            dialog.setOnItemSelectedListener(listener);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }


    public final void bindLocationPicker(LinkedHashMap<String, String> locationDisplays, String currentCurrencyName, HashMap<String, JSONObject> locationMap) {
        binding.defaultFinanceLocation.setVisibility(View.VISIBLE);
        updateFinanceLocationView();
        binding.defaultFinanceLocation.setOnClickListener(v -> showLocationPicker(locationDisplays, currentCurrencyName, locationMap, v));

    }

    public final void applyNewImportedWorkOrder(JSONObject object) {
        viewModel13.updateWorkOrder(object);
    }

    /**
     * The aggregates are recalculated from the current details, the record and both selected
     * line-item lists. The results go to SelectActionsCallback.
     */
    public final void submitPricing() {
        // Recalculate the aggregates of the work order record and its line items.
        LineItemTaxUtil.evaluateAggregatesWithoutOptional(
                viewModel13.getWoDetails().f(),             // get woDetails
                viewModel13.getWoRecord(),                  // get woRecord
                viewModel13.getSelectedServiceLineItems().f(), // get selectServiceLineItems
                viewModel13.getSelectedPartLineItems().f(),   // get selectPartLineItems
                viewModel13.getCurrencySymbol(),             // get CurrencySymbol
                viewModel13.getLineItemTotalActions(), // get line item total actions
                new SelectActionsCallback(this)
        );
    }

    public final void applyExistingImportedWorkOrder(JSONObject object) {
        viewModel13.saveWorkOrder(object);
    }

    public final void selectPartLine(LineItemAdapter adapter, int position) {
        adapter.removeItem(position);
        binding.partsLay.list.setVisibility(View.VISIBLE);
        binding.partsLay.emptyView.setVisibility(View.GONE);
    }

    /**
     * The loading state is shown and the form hidden before any record work, so no stale form
     * stays visible while the import is applied. Clearing importedFromBooks on both addresses
     * makes them count as normal addresses afterwards. A missing address is left absent.
     */
    public final void onImportFromBooksConfirmed(AlertDialog dialog, View view) {
        try {

            dialog.dismiss();
            binding.loading.setVisibility(View.VISIBLE);
            binding.woDetailContainer.setVisibility(View.GONE);
            binding.saveWo.setVisibility(View.GONE);
            setFormVisible(false);
            JSONObject woObject = viewModel13.getWorkOrderData();
            JSONObject sAdd = woObject.optJSONObject("Service_Address");
            if (sAdd != null) {
                sAdd.put("importedFromBooks", false);
                woObject.put("Service_Address", sAdd);
            }
            JSONObject bAdd = woObject.optJSONObject("Billing_Address");
            if (bAdd != null) {
                bAdd.put("importedFromBooks", false);
                woObject.put("Billing_Address", bAdd);
            }
            viewModel13.setWorkOrderData(woObject);
            // The work order is wrapped as {"data":[workOrder]} before it is handed on. In edit
            // mode the wrapped record goes to updateWorkOrder, otherwise to saveWorkOrder.
            JSONObject finalWoObject = new JSONObject();
            JSONArray resArr = new JSONArray();
            resArr.put(woObject);
            finalWoObject.put("data", resArr);
            Runnable r;

            if (viewModel13.getEdit())
                r = () -> applyNewImportedWorkOrder(finalWoObject);
            else
                r = () -> applyExistingImportedWorkOrder(finalWoObject);

            // Posting to the main looper runs the apply step after the current UI work has
            // finished, even when this method is already on the main thread.
            new Handler(Looper.getMainLooper()).post(r);

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void hidePartsList() {
        binding.partsLay.list.setVisibility(View.GONE);
        binding.partsLay.emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Error, loading and content views are switched together, so only one of them shows at a time.
     * showContentView below shows the loading state.
     */
    public final void showInternalError() {
        String internalError = StringUtils.getStringValue(FSM.e, R.string.common_info_internal_error);
        binding.errorMsg.setText(internalError);
        binding.errorMsg.setVisibility(View.VISIBLE);
        binding.loading.setVisibility(View.GONE);
        binding.woDetailContainer.setVisibility(View.GONE);
        binding.saveWo.setVisibility(View.GONE);
        setFormVisible(false);
    }

    public final void selectAndRefresh(LineItemAdapter adapter, int position) {
        adapter.removeItem(position);
        runOnUiStatusUpdate();
    }

    /**
     * The id is recorded before billing details are resolved, so isTempIdAdded already reports it
     * while the lookup runs.
     */
    public final void addTempItem(String warehouseId, String billingId) {
        fieldNames.add(billingId);
        cacheStore.resolveBillingDetails(warehouseId, billingId);
    }

    public final void showContentView() {
        binding.loading.setVisibility(View.VISIBLE);
        binding.woDetailContainer.setVisibility(View.GONE);
        binding.saveWo.setVisibility(View.GONE);
        binding.errorMsg.setVisibility(View.GONE);
        setFormVisible(false);
    }

    public final void refreshLineItems() {
        viewModel13.getPriceBookUpdated().t();
    }

    /**
     * A null warehouse is ignored. The parts row is refreshed only when the adapter exists and the
     * line item id is not null.
     */
    public final void removeTempItem(WarehouseData warehouse) {
        if (warehouse != null) {
            try {
                fieldNames.remove(warehouse.getLineItemIdValue());
                LineItemAdapter adapter = (LineItemAdapter) binding.partsLay.list.getAdapter();
                if (adapter != null && warehouse.getLineItemIdValue() != null) {
                    adapter.refreshLineItem(warehouse.getLineItemIdValue());
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
    }

    public final void resetServiceLines() {
        binding.serviceLay.list.setVisibility(View.VISIBLE);
        binding.serviceLay.emptyView.setVisibility(View.GONE);
        binding.serviceLay.progressView.o();
        partsLoader.hide();
    }

    /**
     * checkTempService has to run before clearTempService, since clearing the temp entry would
     * change its answer. A service that wasn't temporary triggers a line-item refresh on the UI
     * thread. The line is added in both cases.
     */
    public final void onServiceSaved(JSONObject serviceJson) {
        boolean addNewItem = checkTempService(serviceJson.optString("id"));
        clearTempService(serviceJson.optString("id"));

        if (!addNewItem) {
            runOnUiThread(() -> refreshLineItems());
        }
        addServiceLine(serviceJson);
    }

    /**
     * Only "Taxable" and "Non-taxable" are handled, ignoring case. Any other selection does
     * nothing and leaves the dialog open. Each validation failure shows a toast and also keeps the
     * dialog open with the config unchanged. Country names are compared case-sensitively.
     */
    public final void onTaxDialogConfirmed(final UsTaxPrefBinding taxView,
                                      final PickListAdapter adapter,
                                      String country,
                                      final JSONObject config,
                                      final AlertDialog taxDialog,
                                      final ArrayList<String> exemptionValues,
                                      final ArrayList<String> authValues,
                                      View v) {
        try {
            String isTaxable = taxView.taxableField.getSelectedItem().toString();
            if (isTaxable.equalsIgnoreCase("Taxable")) {
                String value = taxView.taxField.getSelectedItem().toString();
                if (!value.isEmpty() && !value.equalsIgnoreCase("select")) {
                    JSONObject fsmTaxDetails = new JSONObject();
                    // get the tax matching the selected position.
                    Tax selectedTax = Tax.getTaxById(taxRepository.getTaxes().f(), adapter.getValueAt(taxView.taxField.getSelectedItemPosition()));
                    if (selectedTax != null)
                        // set the values from the selected 'selectedTax' object.
                        FieldUtil.setTaxConfig(fsmTaxDetails, true, selectedTax.getId(), selectedTax.getTaxName(), selectedTax.getTaxPercentage(), "", "");
                    // Outside Australia the authority fields are always written as empty strings,
                    // so no authority from an earlier exempt choice is left behind.
                    if (!country.equals("australia")) {
                        fsmTaxDetails.put("Tax_Authority_Id", "");
                        fsmTaxDetails.put("Tax_Authority", "");
                    }

                    config.put("Tax_Details", fsmTaxDetails);
                    // Merge this details to the 'woRecord' JsonObject.
                    viewModel13.getWoRecord().put("Config", config);
                    viewModel13.getWorkOrderForm().getRecordData().put("Config", config);
                    // set the value to the target text view.
                    binding.defaultTaxName.setText(value);
                    taxDialog.dismiss();
                    onTaxPreferenceUpdated();
                } else {
                    String itemErrorMessage = StringUtils.getStringValue(FSM.e, R.string.form_info_select_a_item, StringUtils.getStringValue(FSM.e, R.string.common_text_tax));
                    Toast.makeText(FSM.e, itemErrorMessage, Toast.LENGTH_SHORT).show();
                }
            } else if (isTaxable.equalsIgnoreCase("Non-taxable")) {
                String currentValue = taxView.taxExempField.getSelectedItem().toString();
                String taxAuthValue = taxView.taxAuthField.getSelectedItem().toString();
                if (!currentValue.isEmpty() && !currentValue.equalsIgnoreCase("select")) {
                    // Outside Australia a tax authority has to be selected.
                    if (country.equals("australia") || !taxAuthValue.isEmpty() && !taxAuthValue.equalsIgnoreCase("select")) {
                        // Create a new JSON object for tax details and populate it from the form.
                        JSONObject fsmTaxDetails = new JSONObject();

                        // The exemption and authority values are looked up by spinner position.
                        // exemptionValues and authValues must therefore stay index-aligned with
                        // the entries of their spinners, or the wrong code is saved or get()
                        // throws. A tax-exempt line always carries a percentage of "0".
                        FieldUtil.setTaxConfig(fsmTaxDetails, false, "", "", "0", exemptionValues.get(taxView.taxExempField.getSelectedItemPosition()), currentValue);
                        // add authority id and authority to Tax_Details
                        if (!country.equals("australia")) {
                            fsmTaxDetails.put("Tax_Authority_Id", authValues.get(taxView.taxAuthField.getSelectedItemPosition()));
                            fsmTaxDetails.put("Tax_Authority", taxAuthValue);
                        }
                        config.put("Tax_Details", fsmTaxDetails);

                        // Merge this details to the 'woRecord' JsonObject.
                        viewModel13.getWoRecord().put("Config", config);
                        viewModel13.getWorkOrderForm().getRecordData().put("Config", config);
                        // Display "Tax Exempt" as the default tax name and dismiss the tax selection dialog.
                        binding.defaultTaxName.setText("Tax Exempt");
                        taxDialog.dismiss();
                        onTaxPreferenceUpdated();
                    } else {
                        String itemErrorMessage = StringUtils.getStringValue(FSM.e, R.string.form_info_select_a_item, StringUtils.getStringValue(FSM.e, R.string.common_text_tax_authority));
                        Toast.makeText(FSM.e, itemErrorMessage, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    String itemErrorMessage = StringUtils.getStringValue(FSM.e, R.string.form_info_select_a_item, StringUtils.getStringValue(FSM.e, R.string.common_text_exemption_code));
                    Toast.makeText(FSM.e, itemErrorMessage, Toast.LENGTH_SHORT).show();
                }
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }


    /**
     * Only ACTION_DOWN and ACTION_SCROLL are forwarded, to the view model that belongs to the
     * fragment shown in new_workorder_page. The event always goes on to super, so forwarding never
     * consumes it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_SCROLL) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.new_workorder_page);
            if (fragment instanceof WoLineItemFragment || fragment instanceof ServiceTaskFragment)
                viewModel13.getTouchEvent().r(ev);
            else if (fragment instanceof AddressFormFragment)
                taxRepository.getTouchEvents().setValue(ev);
            else if (fragment instanceof SearchLookupFragment)
                attachments.getTouchEvents().r(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public final void showSkillLinesList() {
        binding.skillsLay.list.setVisibility(View.VISIBLE);
        binding.skillsLay.emptyView.setVisibility(View.GONE);
        binding.skillsLay.addButton.setVisibility(View.VISIBLE);
        equipmentLoading.hide();
    }

    public final void onVatTreatmentSelected(UkTaxPrefLayBinding ukTaxView, JSONObject config, AlertDialog taxDialog, View v) {
        try {
            String treatment = ukTaxView.taxTreatField.getSelectedItem().toString();
            // The "select" placeholder is compared with the localized string, so the check follows
            // the app language.
            if (!treatment.isEmpty() && !treatment.equalsIgnoreCase(StringUtils.getStringValue(FSM.e, R.string.common_action_select))) {
                String taxTreatment = FormUtil.getTreatmentValue(this, treatment, "tax_treatments");
                JSONObject taxData = new JSONObject();
                // Tax_Details is replaced as a whole, so only VAT_Treatment remains. Tax ids or
                // authorities from another country's dialog are dropped.
                taxData.put("VAT_Treatment", taxTreatment);
                config.put("Tax_Details", taxData);
                viewModel13.getWoRecord().put("Config", config);
                // update the latest config json to the recordData object in 'WorkOrderForm'.
                viewModel13.getWorkOrderForm().getRecordData().put("Config", config);
                // set the corresponding treatment text to tax default label.
                binding.defaultTaxName.setText("VAT : " + treatment);
                onTaxPreferenceUpdated();
                // Dismiss the dialog after the submission.
                taxDialog.dismiss();
            } else {
                String itemErrorMessage = StringUtils.getStringValue(FSM.e, R.string.form_info_select_a_item, StringUtils.getStringValue(FSM.e, R.string.common_text_vat_treatment));
                Toast.makeText(FSM.e, itemErrorMessage, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void showPickerDialog(JSONObject fieldJson, TextView target, LinkedHashMap<String, String> fieldPicks) {
        showFieldPicker(fieldPicks, fieldJson, target);
    }

    /**
     * Overseas, business_none and consumer need no registration number, and Tax_Reg_Number is
     * blanked for them. Overseas is matched ignoring case, the other two exactly. Every path
     * clears Place_of_Supply in both record copies.
     */
    public final void onGstTreatmentSelected(InTaxPrefLayBinding indiaTax, JSONObject config, AlertDialog taxDialog, View v) {
        try {
            // Get the name of tax treatment from the gstTreatmentField and create a JsonObject for tax details.
            String treatment = indiaTax.gstTreatmentField.getSelectedItem().toString();
            JSONObject taxDetails = new JSONObject();
            // Determine the value of GST treatment based on the name.
            String gstTreatment = LineItemTaxUtil.getGstTreatmentValue(treatment);
            // Add the GST treatment value to the tax details JsonObject.
            taxDetails.put("GST_Treatment", gstTreatment);
            // Check if the GST treatment is "Overseas", "business_none", or "consumer".
            if (gstTreatment.equalsIgnoreCase("Overseas") || gstTreatment.equals("business_none") || gstTreatment.equals("consumer")) {
                // Set the "Tax_Reg_Number" field in the GST details JsonObject back to empty.
                taxDetails.put("Tax_Reg_Number", "");
                // If the GST treatment is "Overseas"
                if (gstTreatment.equalsIgnoreCase("Overseas")) {
                    // Set the "Place_of_Supply" field in the woRecord JsonObject back to empty.
                    viewModel13.getWoRecord().put("Place_of_Supply", "");
                    viewModel13.getWorkOrderForm().getRecordData().put("Place_of_Supply", "");
                    // make the place of supply optional and hide it.
                    viewModel13.getWorkOrderForm().makeFieldMandatory("Work_Orders___Place_of_Supply", false);
                    viewModel13.getWorkOrderForm().makeFieldVisible("Work_Orders___Place_of_Supply", false);
                    viewModel13.getWorkOrderForm().makeFieldEnable("Work_Orders___Place_of_Supply", true, false, false, 3);
                } else {
                    viewModel13.getWoRecord().put("Place_of_Supply", "");
                    viewModel13.getWorkOrderForm().getRecordData().put("Place_of_Supply", "");
                    // clear the place of supply value in the form.
                    viewModel13.getWorkOrderForm().setValueForText("Work_Orders___Place_of_Supply", "");
                    viewModel13.getWorkOrderForm().makeFieldMandatory("Work_Orders___Place_of_Supply", true);
                    viewModel13.getWorkOrderForm().makeFieldVisible("Work_Orders___Place_of_Supply", true);
                    viewModel13.getWorkOrderForm().makeFieldEnable("Work_Orders___Place_of_Supply", true, true, true, 3);
                }
            } else {
                // If the registration number is empty, display an error message.
                String txtValue = indiaTax.gstRegistrationField.getText() != null ? indiaTax.gstRegistrationField.getText().toString() : "";
                // An empty registration number returns before Tax_Details or the label change, so
                // the dialog stays open and the config keeps its previous value.
                if (txtValue.isEmpty()) {
                    Toast.makeText(FSM.e, R.string.form_info_gst_reg_no_mandatory_cca, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Add the registration number to the tax details JsonObject.
                taxDetails.put("Tax_Reg_Number", txtValue);
                // Set the "Place_of_Supply" field in the woRecord and recordData JsonObjects to be empty.
                viewModel13.getWoRecord().put("Place_of_Supply", "");
                viewModel13.getWorkOrderForm().getRecordData().put("Place_of_Supply", "");
                // clear the place of supply value in the form.
                viewModel13.getWorkOrderForm().setValueForText("Work_Orders___Place_of_Supply", "");
                viewModel13.getWorkOrderForm().makeFieldMandatory("Work_Orders___Place_of_Supply", true);
                viewModel13.getWorkOrderForm().makeFieldVisible("Work_Orders___Place_of_Supply", true);
                viewModel13.getWorkOrderForm().makeFieldEnable("Work_Orders___Place_of_Supply", true, true, true, 3);
            }
            // update tax details to the config object.
            config.put("Tax_Details", taxDetails); // put the updated config into the record object.
            viewModel13.getWoRecord().put("Config", config);
            // update the latest config json to the recordData object in 'WorkOrderForm'.
            viewModel13.getWorkOrderForm().getRecordData().put("Config", config);
            // show the selected GST treatment on the default tax label.
            binding.defaultTaxName.setText(StringUtils.getStringValue(FSM.e, R.string.common_text_gst_treatment).concat(": ").concat(treatment));
            onTaxPreferenceUpdated();
            // Dismiss the dialog after the submission.
            taxDialog.dismiss();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);

        }
    }

    /**
     * A view may have only one parent, and Android throws when a view that is still attached is
     * added again. The form's old parent is cleared first, which removes all of its children, not
     * just the form. Clearing this container first keeps at most one form in it.
     */
    public final void showDynamicForm(FieldsForm form) {
        try {
            binding.woAggregateDetail.removeAllViews();
            if (form.getParent() != null) {
                ((ViewGroup) form.getParent()).removeAllViews();
            }
            binding.woAggregateDetail.addView(form);
            viewModel13.setAggregateForm(form);
            binding.woAggregateDetail.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }


}
