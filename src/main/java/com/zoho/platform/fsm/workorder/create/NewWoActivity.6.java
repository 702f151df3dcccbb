package com.zoho.platform.fsm.workorder.create;

import android.os.Handler;
import android.os.Looper;
import androidx.lifecycle.Observer;

import app.imageupload.FsmBaseActivity;
import address.fetch.TaxViewModel;
import app.notes.CustomListView;
import app.notes.DataFormatter;
import app.notes.JsonUtils;
import app.notes.LayoutPatternUtil;
import app.util.AppSettings;
import app.ui.binding2.ActivityNewWoBinding;
import java.util.Arrays;
import dordato.DordaToFetcher;
import logging.ErrorReporter;
import app.lookup3.LookupViewModel;
import sections.FormSection;
import app.billing.LineItemTaxUtil;
import tax.TaxSettings;
import address.ui.WorkOrderViewModel;

import com.example.dynamicfields.FieldsForm;
import com.example.dynamicfields.callbacks.AddressCallback;
import com.example.dynamicfields.callbacks.LineItemCallback;
import com.example.dynamicfields.callbacks.LookupCallback;
import com.example.dynamicfields.callbacks.SearchCallback;
import com.example.dynamicfields.callbacks.TaxAvailabilityCallback;
import com.example.dynamicfields.callbacks.TaxDetailsCallback;
import com.example.dynamicfields.pojo.Tax;
import com.example.dynamicfields.pojo.TaxRule;
import com.zoho.platform.fsm.data.model.entity.WorkOrder;
import com.zoho.platform.fsm.pricing.CustomerPriceBookAlertHelper;
import com.zoho.platform.fsm.pricing.PriceBookFormHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that creates or edits a work order. It builds the dynamic form and wires its callbacks,
 * and tax handling depends on the org version.
 */
public class NewWoActivity extends FsmBaseActivity {
    public boolean formLoaded;
    public boolean layoutReady;
    public ActivityNewWoBinding binding;
    public WorkOrderViewModel viewModel;
    public LookupViewModel lookupViewModel;
    public TaxSettings taxSettings;
    public TaxViewModel taxViewModel;
    public FormSection primarySection;
    public FormSection secondarySection;
    public FormSection tertiarySection;
    public boolean dataChanged;
    public boolean priceBookPrompted = false;
    public boolean saving = false;
    public Observer<JSONArray> lineItemsData;
    public final ExecutorService backgroundExecutor;
    public final Handler mainHandler;
    public ArrayList<String> selectedIds;
    public final CustomerPriceBookAlertHelper priceBookAlertHelper;
    public boolean territoryUpdated;

    public final void showLayoutForm() {
        try {
            JSONObject recordData = viewModel.getFieldsForm() != null ?
                    viewModel.getFieldsForm().getRecordData() : viewModel.getRecordData();
            JSONObject layoutPattern = new JSONObject();
            if (viewModel.getLayoutPattern().f() != null) {
                // The layout pattern is re-parsed from its string, so hidePlaceOfSupply below
                // edits a fresh object and not the one held by the view model.
                layoutPattern = new JSONObject(((JSONObject) viewModel.getLayoutPattern().f()).toString());
            }
            JSONObject formLayout = viewModel.getFormLayout();
            // The form layout is built once and cached in the view model. Later calls reuse it and
            // skip the place-of-supply and section steps.
            if (formLayout == null) {
                String orgVersion = LineItemTaxUtil.getOrgVersion();
                if (orgVersion.equalsIgnoreCase("saudiarabia") ||
                        orgVersion.equalsIgnoreCase("uae") ||
                        orgVersion.equalsIgnoreCase("india")) {
                    // Saudi Arabia and UAE take place-of-supply data from the record data, India
                    // from the tax record data. Other org versions keep the field.
                    if (orgVersion.equalsIgnoreCase("saudiarabia") || orgVersion.equalsIgnoreCase("uae")) {
                        LineItemTaxUtil.hidePlaceOfSupply(layoutPattern, viewModel.getRecordData());
                    } else {
                        LineItemTaxUtil.hidePlaceOfSupply(layoutPattern, viewModel.getTaxRecordData());
                    }
                }
                // Section replacement works on a copy, so the layoutPattern given to the form at
                // 98 keeps its original section types.
                JSONObject patternCopy = new JSONObject(layoutPattern.toString());
                formLayout = LayoutPatternUtil.replaceSectionsByType(
                        patternCopy, "fsm_section_type", "simple");
                viewModel.setFormLayout(formLayout);
            }
            // Price book rules are applied on every call, to both a newly built layout and a
            // cached one.
            PriceBookFormHelper.applyPriceBookFieldRules(formLayout, true);
            FieldsForm fieldsForm = new FieldsForm(
                "group1Form", this, recordData, formLayout, Boolean.FALSE, Boolean.FALSE);
            fieldsForm.setShowSave(Boolean.FALSE);
            fieldsForm.setLayoutPattern(layoutPattern);
            fieldsForm.setModule("Work_Orders");
            fieldsForm.setDordaToFetchProvider(new DordaToFetcher());
            fieldsForm.setEdit(viewModel.isEdit());
            fieldsForm.setClone(viewModel.isClone());
            fieldsForm.setShowParaSub(Boolean.FALSE);
            fieldsForm.setExchangeCallBack(() -> getExchangeRate());
            lookupViewModel.lookupListener = new NewWoLookupCallback(this);
            fieldsForm.setLookupListener(lookupViewModel.lookupListener);
            fieldsForm.sendListener(new SearchCallback() {
                @Override
                public String calculateSpecialFields(String name) {
                    return "";
                }

                @Override
                public JSONObject getCustomer(String country) {
                    return null;
                }

                @Override
                public void saveForm(JSONObject formData) {
                    try {
                        // Validation and formatting use a copy, so the form's own data is not
                        // changed by checkRecord.
                        JSONObject formCopy = new JSONObject(formData.toString());
                        if (checkRecord(NewWoActivity.this, formCopy)) {
                            // Order matters. The secondary update runs, then the copy is merged
                            // into the view model's form data, and only then is the save posted.
                            bridgePostSecondaryUpdate(NewWoActivity.this);
                            DataFormatter.copyRecordToFormData(
                                formCopy, accessViewModel(NewWoActivity.this).getFormData());
                            // The save is posted to the main looper after the form data is
                            // updated, so create or update sees the merged values.
                            new Handler(
                                Looper.getMainLooper()).post(() -> reloadRecords());
                        } else {
                            // When the record check fails, the loading view is hidden (8 is
                            // View.GONE) and the form and save button are shown again (0 is
                            // View.VISIBLE), so the user can edit and retry.
                            accessBinding(NewWoActivity.this).loading.setVisibility(8);
                            accessBinding(NewWoActivity.this).woDetailContainer.setVisibility(0);
                            accessBinding(NewWoActivity.this).saveWo.setVisibility(0);
                            bridgeSetVisible(NewWoActivity.this, true);
                        }
                    } catch (JSONException e) {
                        ErrorReporter.logThrowable(e);
                    }
                }

                private void reloadRecords() {
                    // Edit mode updates the existing work order, otherwise a new one is created.
                    // Both pass the current tax data.
                    if (accessViewModel(NewWoActivity.this).isEdit()) {
                        accessViewModel(NewWoActivity.this).updateWorkOrder(accessTaxViewModel(NewWoActivity.this).getTaxData());
                    } else {
                        accessViewModel(NewWoActivity.this).createWorkOrder(accessTaxViewModel(NewWoActivity.this).getTaxData());
                    }
                }
            });
            fieldsForm.setOrgVariableCallback(new TaxDetailsCallback.OrgVariableCallback() {
                @Override
                public JSONObject getBooksDefaultAddress() {
                    return accessBooksDefaultAddress(NewWoActivity.this);
                }

                @Override
                public Boolean getIsTaxRuleEnabled() {
                    return accessTaxRuleEnabled(NewWoActivity.this);
                }
            });
            fieldsForm.setTaxDetailsCallback(new TaxDetailsCallback() {
                @Override
                public JSONArray getTaxTreatmentValue() {
                    return LineItemTaxUtil.getTaxTreatmentArray(
                        accessViewModel(NewWoActivity.this).getRecordData(), "Config");
                }

                @Override
                public JSONArray getTaxExemptions() {
                    return (JSONArray) accessTaxViewModel(NewWoActivity.this)
                        .getTaxExemptions().f();
                }

                @Override
                public JSONArray getTaxAuthorities() {
                    return (JSONArray) accessTaxViewModel(NewWoActivity.this)
                        .getTaxAuthorities().f();
                }

                @Override
                public Tax getDefaultTax() {
                    return Tax.getDefaultTax((ArrayList<Tax>) accessTaxViewModel(NewWoActivity.this)
                        .getTaxes().f());
                }

                @Override
                public ArrayList<Tax> getTaxList() {
                    return (ArrayList<Tax>) accessTaxViewModel(NewWoActivity.this)
                        .getTaxes().f();
                }

                @Override
                public TaxRule getDefaultTaxRule() {
                    return (TaxRule) accessTaxViewModel(NewWoActivity.this)
                        .getDefaultTaxRule().f();
                }

                @Override
                public ArrayList<TaxRule> getTaxRules() {
                    return (ArrayList<TaxRule>) accessTaxViewModel(NewWoActivity.this)
                        .getTaxRules().f();
                }

                @Override
                public void isTaxRuleAvailable(String id, TaxAvailabilityCallback<TaxRule>
                    taxAvailabilityCallback) {
                    accessTaxViewModel(NewWoActivity.this)
                        .findTaxRuleOrFetch((ArrayList<TaxRule>)
                            accessTaxViewModel(NewWoActivity.this)
                                .getTaxRules().f(), id, taxAvailabilityCallback);
                }

                @Override
                public void isAuthorityAvailable(String id, TaxAvailabilityCallback<JSONObject>
                    taxAvailabilityCallback) {
                    TaxViewModel.findTaxAuthority((JSONArray)
                        accessTaxViewModel(NewWoActivity.this)
                            .getTaxAuthorities().f(), id, taxAvailabilityCallback);
                }

                @Override
                public void isExemptionAvailable(String id, TaxAvailabilityCallback<JSONObject>
                    taxAvailabilityCallback) {
                    TaxViewModel.findTaxExemption((JSONArray) accessTaxViewModel(NewWoActivity.this)
                        .getTaxExemptions().f(), id, taxAvailabilityCallback);
                }

                @Override
                public void isTaxAvailable(String id, TaxAvailabilityCallback<Tax> taxAvailabilityCallback) {
                    accessTaxViewModel(NewWoActivity.this)
                        .findTaxOrFetch((ArrayList<Tax>) accessTaxViewModel(NewWoActivity.this)
                                .getTaxes().f(), id, taxAvailabilityCallback);
                }
            });
            fieldsForm.setPickListCallback((fieldJson, view, values) ->
                populatePicklist(fieldJson, view, values));
            fieldsForm.setAssignmentRuleCallback(
                new LookupCallback.AssignmentRule() {
                    @Override
                    public void applyAssignmentRules(JSONObject recordData) {
                        // Territory assignment runs on the background executor, not on the thread
                        // that reports the field change.
                        accessExecutor(NewWoActivity.this).submit(() ->
                            assignTerritories(recordData));
                    }

                    private void assignTerritories(JSONObject recordData) {
                        try {
                            // Only when AUTO_ASSIGN_TERRITORIES is on and the record has no
                            // Territory or an empty one. A territory that is already set is never
                            // overwritten here.
                            if (AppSettings.getBooleanSetting("AUTO_ASSIGN_TERRITORIES")) {
                                JSONObject formData = new JSONObject();
                                DataFormatter.copyRecordToFormData(recordData, formData);
                                if (!formData.has("Territory") ||
                                        formData.optString("Territory").isEmpty()) {
                                    accessViewModel(NewWoActivity.this).autoAssignTerritories(formData);
                                }
                            }
                        } catch (Exception e) {
                            ErrorReporter.logThrowable(e);
                        }
                    }
                });
            // Assignment rules are triggered by changes to the service or billing address only.
            fieldsForm.setAssignmentRuleWatchFields(
                Arrays.asList("Service_Address", "Billing_Address"));
            fieldsForm.setLookupSearchCallback((fieldJson, searchParams, callback) ->
                searchLookup(fieldJson, searchParams, callback));
            fieldsForm.setLookUpDetailCallback((fieldJson, apiName, lookupData, selected) ->
                setLookupField(fieldJson, apiName, lookupData, selected));
            fieldsForm.setLineItemListener(new LineItemCallback() {
                @Override
                public void clearLineItemField(String module, String fieldApi) {
                    accessExecutor(NewWoActivity.this)
                            .submit(() ->
                                    clearFieldValues(fieldApi, module));
                }

                private void clearFieldValues(String fieldApi, String module) {
                    try {
                        // The field name follows the "___" separator in the field's API name
                        String fieldName = fieldApi.split("___")[1];
                        // Only Service_Line_Items is handled. Other modules, or no selected
                        // service lines, leave everything unchanged.
                        if (module.equalsIgnoreCase("Service_Line_Items") &&
                                accessViewModel(NewWoActivity.this).getSelectedServiceLineItems()
                                        .f() != null) {
                            try {
                                // The selected lines are copied through toString, so edits do not
                                // touch the held array until bridgeApplyRecords.
                                JSONArray lineItems =
                                    new JSONArray(((JSONArray) accessViewModel(NewWoActivity.this)
                                        .getSelectedServiceLineItems()
                                        .f()).toString());
                                boolean changed = false;
                                for (int i = 0; i < lineItems.length(); i++) {
                                    JSONObject lineItem =
                                        lineItems.optJSONObject(i);
                                    // Only non-empty values are blanked. `changed` stays false
                                    // when every value was already empty, which avoids a reload
                                    // that would change nothing.
                                    if (lineItem.has(fieldName) &&
                                            !CustomListView.INSTANCE.isEmpty(
                                                lineItem.optString(fieldName))) {
                                        lineItem.put(fieldName, "");
                                        changed = true;
                                    }
                                }
                                if (changed) {
                                    // The list view is reloaded first, then the records are
                                    // applied with the same edited array.
                                    bridgeLoadLineItems(NewWoActivity.this,
                                        lineItems, "Service_Line_Items",
                                        Boolean.FALSE);
                                    bridgeApplyRecords(NewWoActivity.this,
                                        lineItems);
                                }
                            } catch (Exception e) {
                                ErrorReporter.logThrowable(e);
                            }
                        }
                    } catch (Exception e2) {
                        ErrorReporter.logThrowable(e2);
                    }
                }

                @Override
                public void itemSelected(String itemId) {
                }

                @Override
                public void onQuantityChanged() {
                }

                @Override
                public void onQuantitySourceChanged(String quantitySourceDisplay) {
                }

                @Override
                public void hideLoading() {
                }

                @Override
                public void serviceSelected(JSONObject service) {
                }

                @Override
                public String getTypeEngValue(String type) {
                    return "";
                }
            });
            fieldsForm.setAddressCallback(new AddressCallback() {
                @Override
                public void addressSelected(Boolean isAdd, String apiName, JSONObject recordData) {
                    addRecord(NewWoActivity.this, isAdd, apiName, recordData);
                }

                @Override
                public boolean isTerritoryActive(String id) {
                    return checkId(NewWoActivity.this, id);
                }
            });
            fieldsForm.setParentFormFieldActionCallback(new TaxDetailsCallback.ParentFieldFormActions() {

                public JSONObject serviceAddress = new JSONObject();

                @Override
                public void addressValueSelected(JSONObject fieldJson,
                        JSONObject addressObj, String fieldApiName) {
                    accessExecutor(NewWoActivity.this).submit(() ->
                        applyAddressValue(fieldApiName, addressObj));
                }

                @Override
                public JSONObject getParentRecordData() {
                    return null;
                }

                @Override
                public JSONObject getServiceAddress() {
                    // If the form's record data cannot be read, an empty object is stored and
                    // returned, so callers never get the exception.
                    try {
                        if(this.serviceAddress == null)
                            this.serviceAddress = accessViewModel(NewWoActivity.this)
                                        .getFieldsForm().getRecordData().optJSONObject("Service_Address");
                    } catch (Exception e) {
                        this.serviceAddress = new JSONObject();
                    }
                    return this.serviceAddress;
                }

                @Override
                public String getVatTreatment() {
                    // A missing Config gives "", and the lookup follows the path
                    // Tax_Details/Tax_Treatment inside that string.
                    String config = accessViewModel(NewWoActivity.this)
                        .getFieldsForm().getRecordData().optString("Config", "");
                    return JsonUtils.INSTANCE.findValueInJsonString(config,
                        "Tax_Details/Tax_Treatment");
                }

                // Runs on the background executor, submitted at 353. Only a Service_Address change
                // whose Country or State differs (case-insensitively) from the stored service
                // address goes further. Only Mexico orgs, and Canada orgs with tax rules enabled,
                // change line item taxes. The Canada branch always returns after refetching, so
                // only the Mexico path reaches the part line section below.
                public final void applyAddressValue(String fieldApiName, JSONObject addressObj) {
                    String orgVersion;
                    JSONObject customer;
                    try {
                        // Addresses other than the service address never affect line item taxes.
                        if (!fieldApiName.equalsIgnoreCase("Service_Address")) {
                            return;
                        }
                        if (getServiceAddress().optString("Country").equalsIgnoreCase(
                            addressObj.optString("Country")) && getServiceAddress()
                            .optString("State").equalsIgnoreCase(
                                addressObj.optString("State"))) {
                            return;
                        }
                        // The stored address is replaced before the org check, so the next
                        // comparison uses this address even when no tax change is applied.
                        this.serviceAddress = addressObj;
                        orgVersion = LineItemTaxUtil.getOrgVersion();
                        customer = accessViewModel(NewWoActivity.this)
                            .getFieldsForm().getRecordData().optJSONObject(WorkOrder.customer);
                        // Line item taxes follow the service address only in Mexico, and in Canada with tax rules enabled
                        if (!orgVersion.equalsIgnoreCase("mx")
                                && !(orgVersion.equalsIgnoreCase("canada") && accessTaxRuleEnabled(NewWoActivity.this))) {
                            return;
                        }
                        // The service line items are read after the org check, so their state at
                        // this point is what the Mexico loop below works on.
                        JSONArray serviceLineItems = (JSONArray)
                            accessViewModel(NewWoActivity.this)
                                .getSelectedServiceLineItems().f();
                        if (orgVersion.equalsIgnoreCase("canada")) {
                            boolean hasChanges = false;
                            String config =
                                DataFormatter.getStringField(accessViewModel(NewWoActivity.this)
                                    .getRecordData(), "Config", "{}");
                            JSONObject configJson = new JSONObject(config);
                            JSONObject taxDetails = configJson.optJSONObject("Tax_Details");
                            if (taxDetails == null) {
                                taxDetails = new JSONObject();
                            }
                            // Country and State come from the new service address and fall back to
                            // the values already in Tax_Details, then to "".
                            taxDetails.put("Country", this.serviceAddress.optString("Country",
                                    taxDetails.optString("Country", "")));
                            taxDetails.put("State", this.serviceAddress.optString("State",
                                    taxDetails.optString("State", "")));
                            configJson.put("Tax_Details", taxDetails);
                            // Config is kept on the record as a JSON string, not as a nested
                            // object.
                            accessViewModel(NewWoActivity.this)
                                .getRecordData().put("Config", configJson.toString());
                            JSONArray serviceItems = (JSONArray) accessViewModel(NewWoActivity.this)
                                .getSelectedServiceLineItems().f();
                            if (serviceItems != null && serviceItems.length() > 0) {
                                // config still holds the Config string read before the update at
                                // 422. The new Country and State reach fetchLineItems only through
                                // taxDetails.
                                serviceItems = fetchLineItems(NewWoActivity.this,
                                    "Service_Line_Items", serviceItems,
                                    config, taxDetails);
                                hasChanges = true;
                            }
                            JSONArray partItems = (JSONArray) accessViewModel(NewWoActivity.this)
                                .getSelectedPartLineItems().f();
                            if (partItems != null && partItems.length() > 0) {
                                partItems = fetchLineItems(NewWoActivity.this,
                                    "Part_Line_Items", partItems, config,
                                    taxDetails);
                                hasChanges = true;
                            }
                            if (hasChanges) {
                                bridgeLoadLineItems(NewWoActivity.this, serviceItems,
                                        "Service_Line_Items", Boolean.FALSE);
                                bridgeLoadLineItems(NewWoActivity.this, partItems,
                                        "Part_Line_Items", Boolean.TRUE);
                                bridgeApplyRecords(NewWoActivity.this, serviceItems);
                                bridgeRefreshRecords(NewWoActivity.this, partItems);
                                return;
                            }
                            return;
                        }
                        if (serviceLineItems != null && serviceLineItems.length() > 0) {
                            // This method runs off the main thread, so view changes are posted to
                            // the main handler. The clear posted here runs before the
                            // setServiceLines post at 525, because both go to the same handler in
                            // order.
                            accessMainHandler(NewWoActivity.this)
                                .post(() ->
                                    clearServiceLines());
                            CountDownLatch countDownLatch = orgVersion.equalsIgnoreCase("canada")
                                    ? new CountDownLatch(serviceLineItems.length()) : null;
                            // The loop edits a copy. The selected service line items are replaced
                            // only when the copy is posted back at 525.
                            JSONArray serviceCopy = new JSONArray(serviceLineItems.toString());
                            for (int i = 0; i < serviceCopy.length(); i++) {
                                JSONObject lineItem = serviceCopy.optJSONObject(i);
                                JSONObject service = lineItem != null ?
                                    lineItem.optJSONObject("Service") : null;
                                JSONObject lineTax = lineItem != null ?
                                    lineItem.optJSONObject("Tax") : null;
                                try {
                                    JSONObject serviceTax = service != null ?
                                        service.optJSONObject("Tax") : null;
                                    // The service's own Tax wins over the cached record when both
                                    // it and the line's Tax exist. "null" is compared as text, and
                                    // optString also returns that text for a JSON null. A Mexico
                                    // tax with "null" ids clears the line item's tax and skips the
                                    // cache lookup.
                                    if (serviceTax != null && lineTax != null) {
                                        // Mexico: a "null" tax and tax rule clear the line item's tax
                                        if (orgVersion.equalsIgnoreCase("mx") &&
                                                "null".equalsIgnoreCase(serviceTax
                                                .optString("Tax_Id")) && "null"
                                                    .equalsIgnoreCase(serviceTax
                                                            .optString("Tax_Rule_Id"))) {
                                            lineTax.put("Tax_Id", "");
                                            lineTax.put("Tax_Rule_Id", "");
                                            lineItem.put("Tax", lineTax);
                                            accessViewModel(NewWoActivity.this)
                                                .getFieldsForm().setMexicoTaxRule(lineItem,
                                                    null, Boolean.TRUE);
                                            continue;
                                        }
                                        if (orgVersion.equalsIgnoreCase("canada")) {
                                            lineItem.put("Tax", serviceTax);
                                            accessViewModel(NewWoActivity.this)
                                                .getFieldsForm().setNewCanadaTaxRule(customer,
                                                    lineItem, countDownLatch);
                                            continue;
                                        }
                                    }
                                    // Reached when the service or line item has no Tax object, or
                                    // none was applied above.
                                    if (lineItem == null) {
                                        continue;
                                    }
                                    // Fallback: the tax from the cached record with the same id. A
                                    // line with no id, or no cached record, gets an empty object
                                    // and therefore no Tax, so nothing is changed.
                                    LinkedHashMap<String, JSONObject> cachedRecords =
                                        accessViewModel(NewWoActivity.this)
                                            .getCachedRecords();
                                    JSONObject cachedTax = cachedRecords.getOrDefault(
                                            lineItem.optString("id"), new JSONObject())
                                        .optJSONObject("Tax");
                                    if (cachedTax != null) {
                                        // Unlike at 467, this path does not `continue`, so the
                                        // Canada check below still runs for the same line.
                                        if (lineTax != null &&
                                                (orgVersion.equalsIgnoreCase("mx") &&
                                                        "null".equalsIgnoreCase(cachedTax.optString("Tax_Id")) &&
                                                        "null".equalsIgnoreCase(cachedTax.optString("Tax_Rule_Id")))) {
                                            lineTax.put("Tax_Id", "");
                                            lineTax.put("Tax_Rule_Id", "");
                                            lineItem.put("Tax", lineTax);
                                            accessViewModel(NewWoActivity.this)
                                                .getFieldsForm().setMexicoTaxRule(lineItem,
                                                    null, Boolean.TRUE);
                                        }
                                        if (orgVersion.equalsIgnoreCase("canada")) {
                                            // Canada replaces the line's Tax with the cached one
                                            // before the tax rule is recalculated.
                                            lineItem.put("Tax", cachedTax);
                                            accessViewModel(NewWoActivity.this)
                                                .getFieldsForm().setNewCanadaTaxRule(customer,
                                                    lineItem, countDownLatch);
                                        }
                                    }
                                } catch (Exception e) {
                                    ErrorReporter.logThrowable(e);
                                }
                            }
                            // The wait is capped at 3 seconds and its result is ignored, so the
                            // lines are posted back even if some tax rule callbacks have not
                            // finished.
                            if (countDownLatch != null) {
                                countDownLatch.await(3L, TimeUnit.SECONDS);
                            }
                            // The edited copy replaces the selected service line items on the main
                            // thread.
                            accessMainHandler(NewWoActivity.this)
                                .post(() ->
                                    setServiceLines(serviceCopy));
                        }
                    } catch (Exception e2) {
                        ErrorReporter.logThrowable(e2);
                        return;
                    }

                    // Same steps as the service line loop, with the tax taken from the Part
                    // object. This block only runs after the service line step above completes
                    // without throwing.
                    try {
                        JSONArray selectedPartLineItems = (JSONArray) accessViewModel(NewWoActivity.this)
                            .getSelectedPartLineItems().f();
                        // No selected parts means nothing to clear or post.
                        if (selectedPartLineItems == null || selectedPartLineItems.length() <= 0) return;
                        accessMainHandler(NewWoActivity.this).post(() -> clearPartLines());
                        // The latch counts one per part line. It exists only for Canada, so the
                        // await at 595 is skipped otherwise.
                        CountDownLatch partCountDownLatch = orgVersion.equalsIgnoreCase("canada")
                                ? new CountDownLatch(selectedPartLineItems.length()) : null;
                        JSONArray partLineJsonArray = new JSONArray(selectedPartLineItems.toString());
                        for (int index = 0; index < partLineJsonArray.length(); index++) {
                            JSONObject entry = partLineJsonArray.optJSONObject(index);
                            JSONObject partObject = entry != null
                                    ? entry.optJSONObject("Part") : null;
                            JSONObject entryTaxObject = entry != null
                                    ? entry.optJSONObject("Tax") : null;
                            try {
                                JSONObject partTaxObject = partObject != null
                                        ? partObject.optJSONObject("Tax") : null;
                                if (partTaxObject != null && entryTaxObject != null) {
                                    if (orgVersion.equalsIgnoreCase("mx")
                                            && ("null".equalsIgnoreCase(partTaxObject.optString("Tax_Id"))
                                            && "null".equalsIgnoreCase(partTaxObject.optString("Tax_Rule_Id")))) {
                                        entryTaxObject.put("Tax_Id", "");
                                        entryTaxObject.put("Tax_Rule_Id", "");
                                        entry.put("Tax", entryTaxObject);
                                        accessViewModel(NewWoActivity.this).getFieldsForm()
                                                .setMexicoTaxRule(entry, null, Boolean.TRUE);
                                        continue;
                                    }
                                    if (orgVersion.equalsIgnoreCase("canada")) {
                                        entry.put("Tax", partTaxObject);
                                        accessViewModel(NewWoActivity.this).getFieldsForm()
                                                .setNewCanadaTaxRule(customer, entry, partCountDownLatch);
                                        continue;
                                    }
                                }
                                if (entry == null) continue;
                                LinkedHashMap<String, JSONObject> partCachedMap =
                                        accessViewModel(NewWoActivity.this).getCachedRecords();
                                JSONObject cachedTaxObject = partCachedMap.getOrDefault(
                                        entry.optString("id"), new JSONObject()).optJSONObject("Tax");
                                if (cachedTaxObject != null) {
                                    // For Mexico, a cached tax whose Tax_Id and Tax_Rule_Id are
                                    // both "null" clears the entry's tax ids.
                                    if (entryTaxObject != null && (orgVersion.equalsIgnoreCase("mx")
                                            && ("null".equalsIgnoreCase(cachedTaxObject.optString("Tax_Id"))
                                            && "null".equalsIgnoreCase(cachedTaxObject.optString("Tax_Rule_Id"))))) {
                                        entryTaxObject.put("Tax_Id", "");
                                        entryTaxObject.put("Tax_Rule_Id", "");
                                        entry.put("Tax", entryTaxObject);
                                        accessViewModel(NewWoActivity.this)
                                                .getFieldsForm().setMexicoTaxRule(entry, null, Boolean.TRUE);
                                    }
                                    if (orgVersion.equalsIgnoreCase("canada")) {
                                        entry.put("Tax", cachedTaxObject);
                                        accessViewModel(NewWoActivity.this)
                                                .getFieldsForm().setNewCanadaTaxRule(customer,
                                                        entry, partCountDownLatch);
                                    }
                                }
                            } catch (Exception itemError) {
                                ErrorReporter.logThrowable(itemError);
                            }
                        }
                        if (partCountDownLatch != null) {
                            partCountDownLatch.await(3L, TimeUnit.SECONDS);
                        }
                        // The edited part lines replace the selected part line items on the main
                        // thread, after the clear posted at 538.
                        accessMainHandler(NewWoActivity.this).post(() -> setPartLines(partLineJsonArray));
                    } catch (Exception outerError) {
                        ErrorReporter.logThrowable(outerError);
                    }
                }

                private void clearServiceLines()  {
                    accessServiceLineItemsView(NewWoActivity.this).clear();
                }

                private void setServiceLines(JSONArray lineItems)  {
                    accessViewModel(NewWoActivity.this).getSelectedServiceLineItems().r(lineItems);
                }

                private void clearPartLines() {
                    accessPartLineItemsView(NewWoActivity.this).clear();
                }

                private void setPartLines(JSONArray lineItems)  {
                    accessViewModel(NewWoActivity.this).getSelectedPartLineItems().r(lineItems);
                }
            });
            // attachFormLater receives the form and the result of createLayout. Observers are set
            // up right after the call returns.
            fieldsForm.createLayout(created -> attachFormLater(fieldsForm, created));
            initFormObservers();
        } catch (Exception e) {
            // Any failure while building the form is only logged, and nothing is retried.
            ErrorReporter.logThrowable(e);
        }
    }
}
