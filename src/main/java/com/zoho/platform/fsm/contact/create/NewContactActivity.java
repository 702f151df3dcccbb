/*
 * Screen that creates or edits a contact through a dynamic form built from a layout pattern.
 * onCreate sets up view models, copies intent extras into the contact model and binds LiveData
 * observers. Loading then runs on a single-thread executor: it fetches the record in edit mode and
 * requests missing taxes, exemptions, authorities and, for canada, tax rules. The form is built
 * only once all three tax lists are non-null, and observers retry the build as each list arrives.
 * Saving goes from the save button through the form's saveForm callback to the view model, whose
 * saving flag picks the error path or returns a result and finishes.
 */
package com.zoho.platform.fsm.contact.create;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.example.dynamicfields.FieldsForm;
import com.example.dynamicfields.callbacks.AddressCallback;
import com.example.dynamicfields.callbacks.SearchCallback;
import com.example.dynamicfields.callbacks.TaxAvailabilityCallback;
import com.example.dynamicfields.callbacks.TaxDetailsCallback;
import com.example.dynamicfields.pojo.Tax;
import com.example.dynamicfields.pojo.TaxRule;
import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.pricing.CustomerPriceBookCurrencyChange;
import com.zoho.platform.fsm.pricing.PriceBookFormHelper;
import com.zoho.platform.fsm.workorder.create.NewWoActivity;

import app.analytics3.ZennonixTracker;
import app.billing.LineItemTaxUtil;
import app.ui.binding2.ActivityNewContactBinding;
import app.contact.ContactFormViewModel;
import java.util.Collections;
import app.dialogs.LeavePageDialog;
import address.fetch.TaxViewModel;
import app.imageupload.FsmBaseActivity;
import dordato.DordaToFetcher;
import app.lookup.PickListBottomDialog2;
import app.lookup.RecordDetailFormBottomDialog;
import app.lookup3.LookupViewModel;
import app.lookup3.SearchLookupFragment;
import app.notes.AppConstants;
import app.notes.ApplicationUtil;
import app.notes.EdgeToEdgeUtil;
import app.notes.KeyboardUtils;
import app.notes.LayoutPatternUtil;
import app.notes.PricingDialogs;
import app.permissions.PermissionUtils;
import app.strings.ModulesSingleton;
import address.ui.AddressFormFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewContactActivity extends FsmBaseActivity {
    public ActivityNewContactBinding binding;
    public LookupViewModel formViewModel;
    public ContactFormViewModel contactViewModel;
    /**
     * This is static, so getTaxModel can reach it without an instance. It holds the TaxViewModel
     * of whichever NewContactActivity started last.
     */
    public static TaxViewModel taxViewModel;

    /**
     * Single worker thread, so record loading, layout checks and form building run one task at a
     * time in submission order. onDestroy shuts it down.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Moves LiveData setValue calls and view changes from executor tasks back to the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Last picklist dialog shown. onFormValuesChanged and onResetRequested push tax search results
     * into it.
     */
    public PickListBottomDialog2 pickerDialog;

    /**
     * Launches intents that arrive through onPickerResult, and their results come back to
     * handleActivityResult. It is registered in a field initializer because registration has to
     * happen before the activity is started.
     */
    public ActivityResultLauncher<Intent> activityLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::handleActivityResult);

    private void showToast4(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Static entry used by the form's address callback to open the address editor for one address
     * field.
     */
    public static void forwardAddressSelected(NewContactActivity ctx, Boolean isPrimary, String selectedField, JSONObject selectedItem) {
        ctx.showAddressFragment(isPrimary, selectedField, selectedItem);
    }

    /**
     * Shows one message for a failed save, in priority order. A non-empty limit error opens the
     * feature-limit dialog; otherwise an invalid-tax message opens the line-item alert; otherwise
     * the model's error text is toasted, or a generic create or update error if that text is
     * empty. For example, {"feature":"F","limit":"5"} with no per key uses the Contacts module
     * name. A missing limit key throws, is logged, and skips the reset and showContent below.
     */
    private void handleSaveResponse() {
        try {
            String errorMsg = contactViewModel.getErrorMsg();
            String invalidTaxMsg = contactViewModel.getInvalidTaxMsg();
            JSONObject limitError = contactViewModel.getLimitExceedError();
            if (limitError != null && limitError.length() > 0) {
                String featureName = limitError.optString("feature");
                String moduleApiName = limitError.has("per") ? limitError.getString("per") : ModulesSingleton.getModuleName("Contacts", true);
                PricingDialogs.showFeatureLimitDialog(featureName, limitError.getString("limit"), this, this.getLayoutInflater(), moduleApiName);
            } else if (invalidTaxMsg != null && !invalidTaxMsg.isEmpty()) {
                NewWoActivity.showLineItemInUseAlert(invalidTaxMsg, this);
            } else {
                if (errorMsg == null || errorMsg.isEmpty()) {
                    if (contactViewModel.getEdit()) {
                        errorMsg = StringUtils.getStringValue(getApplicationContext(), com.zoho.platform.fsm.R.string.common_info_record_update_error, ModulesSingleton.getModuleName("Contacts", true));
                    } else {
                        errorMsg = StringUtils.getStringValue(getApplicationContext(), com.zoho.platform.fsm.R.string.common_info_record_create_error, ModulesSingleton.getModuleName("Contacts", true));
                    }
                }
                showToast4(errorMsg);
            }
            // Clears all three messages so the next failed save shows no stale text, then brings
            // the form back from the loading view.
            contactViewModel.setErrorMsg("");
            contactViewModel.setInvalidTaxMsg("");
            contactViewModel.setLimitExceedError(null);
            showContent();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * The form reads tax data through these hooks at call time, so each call sees the current
     * LiveData value rather than a snapshot. Tax rules come from the static tax model, everything
     * else from the contact model. getDefaultTaxRule and getTaxTreatmentValue return null.
     */
    private void bindTaxCallbacks(FieldsForm form) {
        form.setTaxDetailsCallback(new TaxDetailsCallback() {
            @Override
            public Tax getDefaultTax() {
                return Tax.getDefaultTax(contactViewModel.getTaxesLiveData().getValue());
            }

            @Override
            public TaxRule getDefaultTaxRule() {
                return null;
            }

            @Override
            public JSONArray getTaxAuthorities() {
                return contactViewModel.getTaxAuthoritiesLiveData().getValue();
            }

            @Override
            public JSONArray getTaxExemptions() {
                return contactViewModel.getTaxExemptionsLiveData().getValue();
            }

            @Override
            public ArrayList<Tax> getTaxList() {
                return contactViewModel.getTaxesLiveData().getValue();
            }

            @Override
            public ArrayList<TaxRule> getTaxRules() {
                return getTaxModel().getTaxRules().getValue();
            }

            @Override
            public JSONArray getTaxTreatmentValue() {
                return null;
            }

            @Override
            public void isAuthorityAvailable(String id, TaxAvailabilityCallback<JSONObject> taxAvailabilityCallback) {
                TaxViewModel.findTaxAuthority(contactViewModel.getTaxAuthoritiesLiveData().getValue(), id, taxAvailabilityCallback);
            }

            @Override
            public void isExemptionAvailable(String id, TaxAvailabilityCallback<JSONObject> taxAvailabilityCallback) {
                TaxViewModel.findTaxExemption(contactViewModel.getTaxExemptionsLiveData().getValue(), id, taxAvailabilityCallback);
            }

            @Override
            public void isTaxAvailable(String id, TaxAvailabilityCallback<Tax> taxAvailabilityCallback) {
                contactViewModel.checkTaxAvailability(contactViewModel.getTaxesLiveData().getValue(), id, taxAvailabilityCallback);
            }

            @Override
            public void isTaxRuleAvailable(String id, TaxAvailabilityCallback<TaxRule> taxAvailabilityCallback) {
                getTaxModel().findTaxRuleOrFetch(getTaxModel().getTaxRules().getValue(), id, taxAvailabilityCallback);
            }
        });
    }

    public static void requestLoadingState(NewContactActivity ctx) {
        ctx.postLoadingState();
    }

    /**
     * Builds a new FieldsForm from the layout JSON and wires all its callbacks. It runs on the
     * executor, and the finished form is attached on the main thread through onFormCreated. The
     * filtered pattern is computed only the first time and then cached in the view model, so
     * rebuilds reuse it.
     */
    public final void buildForm(String layoutJson) {
        try {
            // Takes the record data from any existing form, so values already typed survive a
            // rebuild. The stored contact data is used only when there is no form yet.
            final JSONObject recordData = (contactViewModel.getFieldsForm() != null) ? contactViewModel.getFieldsForm().getRecordData() : contactViewModel.getContactData();

            JSONObject fullPattern = new JSONObject(layoutJson);
            JSONObject cachedPattern = contactViewModel.getLayoutPattern();
            if (cachedPattern == null) {
                // Copies through a string round trip, so the filtering and the edit pattern change
                // only the copy and fullPattern stays whole for setLayoutPattern below.
                cachedPattern = new JSONObject(fullPattern.toString());
                // Keeps only the sections whose fsm_section_type is simple.
                cachedPattern = LayoutPatternUtil.filterSectionsByType(cachedPattern, "fsm_section_type", "simple");
                if (contactViewModel.getEdit()) {
                    // In edit mode the pattern is adjusted once, using the existing record data.
                    contactViewModel.buildEditPattern(recordData, cachedPattern);
                }
                contactViewModel.setLayoutPattern(cachedPattern);
            }

            // Price-book field rules are applied on every build, including to a pattern taken from
            // the cache.
            PriceBookFormHelper.applyPriceBookFieldRulesBasic(cachedPattern);
            final FieldsForm form = new FieldsForm("group1Form", this, recordData, cachedPattern, false, false);
            form.setShowSave(false);
            form.setLayoutPattern(fullPattern);
            form.setModule("Contacts");
            form.setDordaToFetchProvider(new DordaToFetcher());
            form.setEdit(contactViewModel.getEdit());
            form.setShowParaSub(false);
            form.sendListener(new SearchCallback() {
                @Override
                public JSONObject getCustomer(String country) {
                    return null;
                }

                @Override
                public String calculateSpecialFields(String name) {
                    return "";
                }

                // Called by the form with its collected values. It shows the loading view, stores
                // a copy of the values in the view model, and posts the actual create or update to
                // the main thread. The outcome comes back through the saving LiveData to
                // onSaveResult.
                @Override
                public void saveForm(JSONObject recordData) {
                    try {
                        requestLoadingState(NewContactActivity.this);
                        JSONObject formData = new JSONObject(recordData.toString());

                        contactViewModel.putRecordFields(formData);

                        new Handler(Looper.getMainLooper()).post(this::submitForm);

                    } catch (JSONException e) {
                        ZennonixTracker.logThrowable(e);
                    }
                }

                private void submitForm() {
                    // Edit mode updates the existing record; otherwise a new one is created.
                    if(contactViewModel.getEdit()){
                        contactViewModel.uploadFormData();
                    } else {
                        contactViewModel.saveFormData();
                    }
                }
            });
            form.setAddressCallback(new AddressCallback() {
                @Override
                public void addressSelected(Boolean isAdd, String apiName, JSONObject recordData) {
                    forwardAddressSelected(NewContactActivity.this, isAdd, apiName, recordData);
                }

                @Override
                public boolean isTerritoryActive(String id) {
                    return false;
                }
            });
            // Lookup fields open the search fragment, picklists open a bottom dialog, and detail
            // requests open a record-detail dialog. Linked-record loads go through
            // LookupSearchHandler.
            form.setLookupSearchCallback((fieldName, data, isEdit) -> showLookupFragment(fieldName, data, isEdit));
            form.setPickListCallback((fields, recordData1, hashMap) -> onPickListSelected(fields, recordData1, hashMap));
            form.setLookupListener(new LookupSearchHandler(NewContactActivity.this));
            form.setLookUpDetailCallback((fieldJson, selectedField, recordJson, isSearchOnly) -> onLookupDetailSelected(fieldJson, selectedField, recordJson, isSearchOnly));
            bindTaxCallbacks(form);
            // onFormCreated ignores the created flag and shows the form either way.
            form.createLayout((created) ->
                    onFormCreated(form, created));
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Passes its last argument as showLookupSearch's addressPicker flag, with addressOnly false
     * and an empty filter.
     */
    public final void onLookupDetailSelected(JSONObject field, String module, JSONObject recordData, boolean addressOnly) {
        showLookupSearch(field, module, recordData, addressOnly, false, "");
    }

    public final void onPickListSelected(JSONObject fieldJson, TextView fieldValueView, LinkedHashMap<String, String> picklist) {
        showPicklist(picklist, fieldJson, fieldValueView);
    }

    //region Event Handlers
    public final void onFormCreated(FieldsForm form, boolean created) {
        // Form creation can finish off the main thread, so attaching the form is posted to the
        // main handler.
        mainHandler.post(() -> showForm(form));
    }

    public final void showForm(FieldsForm form) {
        try {
            // A view can have only one parent, so the form is detached from any earlier container
            // first; otherwise addView would throw.
            binding.detailContainer.removeAllViews();
            if (form.getParent() != null) {
                ((ViewGroup) form.getParent()).removeView(form);
            }
            binding.detailContainer.addView(form);
            // Kept in the view model so the save, lookup and address paths can reach the form, and
            // so buildForm can take its record data on a later rebuild.
            contactViewModel.setFieldsForm(form);
            showContent();
            binding.errorMsg.setVisibility(View.GONE);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Handles the saving flag. null is ignored. true goes to handleSaveResponse, which shows the
     * error messages. false shows the create or update success, sets the activity result and
     * finishes.
     */
    private void onSaveResult(Boolean success) {
        if (success != null) {
            try {
                if (success) {
                    handleSaveResponse();
                } else {
                    if (contactViewModel.getEdit()) {
                        showUpdateSuccess();
                    } else {
                        showCreateSuccess();
                    }
                    // finish runs even if building the result intent failed, because
                    // showCreateSuccess catches its own errors.
                    finish();
                }
                // Resets the flag so a re-attached observer is not handed the same outcome again.
                contactViewModel.getSavingLiveData().setValue(null);
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
    }

    /**
     * Receives an address saved in the address editor. The record's apiname picks the form field:
     * for example, apiname Service_Address gives the key Contacts___Service_Address. The address
     * is set on that field and cached in the local addresses under its id.
     */
    private void onNewRecordFetched(JSONObject recordJson) {
        if (recordJson != null) {
            if (contactViewModel.getFieldsForm() != null) {
                try {
                    JSONObject data = recordJson.getJSONObject("record");
                    JSONObject fieldJson = contactViewModel.getFieldsForm().getFieldJson("Contacts___" + recordJson.getString("apiname"));
                    contactViewModel.getFieldsForm().setAddressRecord(fieldJson, data, "Addresses");
                    HashMap<String, JSONObject> records = contactViewModel.getLocalAddresses();
                    records.put(data.getString("id"), data);
                    contactViewModel.setLocalAddresses(records);
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
                // Runs even when applying the address failed, because the catch is inside; this
                // closes the address fragment through onBackPressed.
                onBackPressed();
            }
            // Cleared so the same address is handled only once.
            taxViewModel.getRecordResult().setValue(null);
        }
    }

    /**
     * Accepts only RESULT_OK results whose result code extra equals requestCodeLookupCreate and
     * whose Id extra is non-empty. A missing result code reads as -1 and is dropped.
     */
    private void handleActivityResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                String code = data.getStringExtra("Id");
                int id = data.getIntExtra("result code", -1);
                if (id != AppConstants.requestCodeLookupCreate || code == null || code.isEmpty()) {
                    return;
                }
                // The new id becomes the model's contact id on a later main-loop turn. Meanwhile
                // an open search fragment is cleared and popped.
                Runnable changeRecordId = () -> selectRecord(code);
                new Handler(Looper.getMainLooper()).post(changeRecordId);
                Fragment fragment = getSupportFragmentManager().findFragmentById(com.zoho.platform.fsm.R.id.new_contact_page);
                if (fragment instanceof SearchLookupFragment) {
                    ((SearchLookupFragment) fragment).clearSearchData();
                    getSupportFragmentManager().popBackStackImmediate();
                }
            }
        }
    }

    /**
     * Launches an intent that a record-detail dialog pushed through the lookup view model. The
     * value is then cleared so the launch is not repeated when the observer re-attaches.
     */
    public final void onPickerResult(Intent data) {
        if (data != null) {
            activityLauncher.launch(data);
            formViewModel.getActivityResults().setValue(null);
        }
    }
    //endregion

    private void initViewModels() {
        // Each model is scoped to this activity and survives configuration changes. The tax model
        // is also written to the static field, so getTaxModel can reach it.
        contactViewModel = new ViewModelProvider(this).get(ContactFormViewModel.class);
        taxViewModel = new ViewModelProvider(this).get(TaxViewModel.class);
        formViewModel = new ViewModelProvider(this).get(LookupViewModel.class);
    }

    //region Data Loading
    private void initialize() {
        // Observers are bound before any load starts, so each load's result reaches its handler.
        // Edit mode starts from the existing record; create mode goes straight to tax data and the
        // layout.
        try {
            bindObservers();
            postLoadingState();
            if (contactViewModel.getEdit()) {
                loadRecordAsync();
            } else {
                executor.submit(this::loadInBackground);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Create-mode start on the executor: it requests whatever tax data is missing, then tries to
     * build. If some tax data is still loading, the observers call loadLayoutIfReady again when it
     * arrives.
     */
    public final void loadInBackground() {
        prepareLookupData();
        loadLayoutIfReady();
    }

    /**
     * Arrival of the record is another trigger for a layout attempt.
     */
    public final void onAccountLoaded(JSONObject account) {
        if (account != null) {
            executor.submit(this::loadLayoutIfReady);
        }
    }

    private void buildFormFromLayout(JSONObject layout) {
        buildForm(layout.toString());
    }

    /**
     * The form is built on the executor, so parsing the layout does not run on the main thread.
     */
    private void onLayoutLoaded(JSONObject layout) {
        if (layout != null) {
            executor.submit(() -> buildFormFromLayout(layout));
        }
    }

    /**
     * A non-null tax list is one of three triggers for a readiness check. Authorities and
     * exemptions below do the same, and the check builds only once all three are present.
     */
    public final void onTaxListLoaded(ArrayList<Tax> taxList) {
        if (taxList != null) {
            try {
                executor.submit(this::loadLayoutIfReady);
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
    }

    public final void onTaxAuthoritiesLoaded(JSONArray authorities) {
        if (authorities != null) {
            try {
                executor.submit(this::loadLayoutIfReady);
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
    }

    public final void onTaxExemptionsLoaded(JSONArray exemptions) {
        if (exemptions != null) {
            try {
                executor.submit(this::loadLayoutIfReady);
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
    }

    /**
     * Asks the model to load the contact. When the contact arrives, onRecordFetched calls
     * loadRecordAsync, which runs fetchRecordData again.
     */
    public final void retryAccountFetch() {
        contactViewModel.loadContact();
    }

    private void onRecordFetched(JSONObject recordJson) {
        if (recordJson != null) {
            loadRecordAsync();
        }
    }

    /**
     * Merges fetched addresses into the model's local map by id, so a later address with the same
     * id replaces the earlier one. Null or empty input changes nothing and leaves the LiveData
     * value in place.
     */
    public final void cacheRecords(JSONArray addresses) {
        try {
            if (addresses != null && addresses.length() > 0) {
                HashMap<String, JSONObject> local = contactViewModel.getLocalAddresses();
                for (int index = 0; index < addresses.length(); index++) {
                    JSONObject item = addresses.getJSONObject(index);
                    local.put(item.getString("id"), item);
                }
                contactViewModel.getAddressesLiveData().setValue(null);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * A true flag replaces the screen with the fetch error message; null or false do nothing. The
     * flag is cleared afterwards.
     */
    public final void onFetchError(Boolean ignored) {
        if (ignored != null && ignored) {
            this.binding.loading.setVisibility(View.GONE);
            this.binding.contactDetailContainer.setVisibility(View.GONE);
            this.binding.saveContact.setVisibility(View.GONE);
            this.binding.errorMsg.setText(StringUtils.getStringValue(FSM.instance, com.zoho.platform.fsm.R.string.common_info_unable_fetch_data_from_account));
            this.binding.errorMsg.setVisibility(View.VISIBLE);
            contactViewModel.getLayoutFailedLiveData().setValue(null);
        }
    }

    public final void reloadRecord() {
        contactViewModel.loadAddresses();
    }

    /**
     * Starts loads only for tax data that is still null, and tax rules are requested only for org
     * version canada. For org versions other than us and canada, authorities are not fetched: an
     * empty array is posted instead, which counts as loaded in loadLayoutIfReady. Writes go
     * through mainHandler because this runs on the executor.
     */
    private void prepareLookupData() {
        try {
            ArrayList<Tax> taxList = contactViewModel.getTaxesLiveData().getValue();
            JSONArray taxExemptions;
            if (taxList == null) {
                contactViewModel.loadCachedTaxesAsync();
            }
            taxExemptions = contactViewModel.getTaxExemptionsLiveData().getValue();
            if (taxExemptions == null) {
                contactViewModel.loadTaxExemptionsAsync();
            }
            String orgVersion = LineItemTaxUtil.getOrgVersion();
            if(orgVersion.equalsIgnoreCase("canada")){
                ArrayList<TaxRule> taxRules = taxViewModel.getTaxRules().getValue();
                if (taxRules == null) {
                    taxViewModel.loadTaxRulesAsync("Contacts");
                }
            }
            if (!orgVersion.equalsIgnoreCase("us") && !orgVersion.equalsIgnoreCase("canada")) {
                mainHandler.post(this::resetTaxAuthorities);
            } else if (contactViewModel.getTaxAuthoritiesLiveData().getValue() == null) {
                mainHandler.post(this::reloadTaxRules);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Edit-mode loader on the executor. With no record yet, it asks for one on the main thread and
     * stops; onRecordFetched brings control back here once the record arrives. With a record, it
     * requests missing tax data, stores the record as contact data, reloads its addresses and
     * tries to build.
     */
    public final void fetchRecordData() {
        try {
            JSONObject accountData = contactViewModel.getRecordLiveData().getValue();
            if (accountData == null) {
                new Handler(Looper.getMainLooper()).post(this::retryAccountFetch);
                return;
            }
            prepareLookupData();
            contactViewModel.setContactData(accountData);
            new Handler(Looper.getMainLooper()).post(this::reloadRecord);
            loadLayoutIfReady();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Hides the keyboard and asks the form to save; the form answers through the saveForm callback
     * set in buildForm.
     */
    public final void saveForm4() {
        try {
            KeyboardUtils.INSTANCE.hideKeyboard(this);
            if(contactViewModel.getFieldsForm() != null){
                this.contactViewModel.getFieldsForm().saveForm();
            } else {
                ZennonixTracker.logThrowable(new Exception("contact form null"));
                // Without a form, true sends onSaveResult to handleSaveResponse, so an error toast
                // appears and the content view returns.
                this.contactViewModel.getSavingLiveData().setValue(true);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Must run on the main thread because it uses setValue. The layout observer then builds the
     * form.
     */
    public final void postLayoutPattern(JSONObject layout) {
        contactViewModel.getLayoutLiveData().setValue(layout);
    }
    //endregion

    public final void reloadTaxRules() {
        // Loads tax authorities. prepareLookupData posts this for the us and canada org versions
        // when authorities are missing.
        contactViewModel.loadTaxAuthorities();
    }

    public final void resetTaxAuthorities() {
        // Marks tax authorities as loaded with an empty list, so loadLayoutIfReady stops waiting
        // for them.
        contactViewModel.getTaxAuthoritiesLiveData().setValue(new JSONArray());
    }

    /**
     * Handles a lookup request pushed through the lookup model's file-download LiveData. It reads
     * record, recordModule, fieldJson and searchField from the payload; opt calls give null or
     * empty text when a key is missing. The dialog opens with addressOnly true, so a selection
     * also pops the back stack, and the value is cleared afterwards.
     */
    public final void onLookupRequested(JSONObject lookupData) {
        if (lookupData != null) {
            JSONObject data = lookupData.optJSONObject("record");
            String module = lookupData.optString("recordModule");
            JSONObject field = lookupData.optJSONObject("fieldJson");
            String hidden = lookupData.optString("searchField");
            showLookupSearch(data, module, field, false, true, hidden);
            formViewModel.getFileDownloadResult().setValue(null);
        }
    }

    private void selectRecord(String recordId) {
        contactViewModel.setContactId(recordId);
    }

    public static LookupViewModel getFormModel(NewContactActivity ctx) {
        return ctx.formViewModel;
    }

    public static ContactFormViewModel getContactModel(NewContactActivity ctx) {
        return ctx.contactViewModel;
    }
    /**
     * Returns the static field, so the result is whichever activity last ran initViewModels or
     * onStart, not necessarily the caller.
     */
    public static TaxViewModel getTaxModel() {
        return taxViewModel;
    }

    private void showContent() {
        binding.loading.setVisibility(View.GONE);
        binding.contactDetailContainer.setVisibility(View.VISIBLE);
        binding.saveContact.setVisibility(View.VISIBLE);
    }

    /**
     * The order matters. View models must exist before readArguments writes the extras into the
     * contact model, and the edit flag from those extras decides the toolbar title and the load
     * path in initialize. Edge-to-edge failures are only logged.
     */
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        binding = ActivityNewContactBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        overridePendingTransition(com.zoho.platform.fsm.R.anim.activity_in, com.zoho.platform.fsm.R.anim.activity_out);

        try {
            EdgeToEdgeUtil.enableEdgeToEdge(this);
            EdgeToEdgeUtil.applyInsetPadding(binding.displayLayout, binding.viewStatusBarSpacer, null,
                    Collections.singletonList(binding.newContactToolbar),
                    Collections.singletonList(binding.contactDetailContainer),
                    null);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        initViewModels();
        ModulesSingleton.obtainInstance();
        readArguments();
        setupToolbar();
        initialize();
    }

    @Override
    public void onStart() {
        // Points the static field back at this activity's tax model each time it starts, since
        // another instance may have replaced it meanwhile.
        taxViewModel = new ViewModelProvider(this).get(TaxViewModel.class);
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Drops queued load tasks and interrupts the running one.
        executor.shutdownNow();
        super.onDestroy();
    }

    /**
     * Gate for building the form: it returns until taxes, exemptions and authorities are all
     * non-null, then acts only once, guarded by layoutBuilt. Create mode posts the synced layout
     * pattern to the layout LiveData, so onLayoutLoaded builds the form, or loads the pattern when
     * none is synced. Edit mode prefers the layout already in LiveData, then the synced copy, and
     * builds directly.
     */
    public final void loadLayoutIfReady() {
        try {
            if (contactViewModel.getTaxesLiveData().getValue() == null) {
                return;
            }
            if (contactViewModel.getTaxExemptionsLiveData().getValue() == null) {
                return;
            }
            if (contactViewModel.getTaxAuthoritiesLiveData().getValue() == null) {
                return;
            }
            if (!layoutBuilt) {
                if (!contactViewModel.getEdit()) {
                    String cached = PermissionUtils.getSyncData("Contact layout pattern");
                    if (cached.isEmpty()) {
                        postLoadingState();
                        contactViewModel.loadLayoutPattern();
                    } else {
                        JSONObject cachedLayout = new JSONObject(cached);
                        new Handler(Looper.getMainLooper()).post(() -> postLayoutPattern(cachedLayout));
                    }
                } else {
                    JSONObject layoutRecord = contactViewModel.getLayoutLiveData().getValue();
                    String layoutJson = layoutRecord == null ? PermissionUtils.getSyncData("Contact layout pattern") : layoutRecord.toString();
                    if (layoutJson.isEmpty()) {
                        postLoadingState();
                        contactViewModel.loadLayoutPattern();
                    } else {
                        buildForm(layoutJson);
                    }
                }
                // Set even while the pattern is still loading. The later layout arrives through
                // onLayoutLoaded, which builds without this check. If an exception is thrown
                // first, the flag stays false and a later trigger retries.
                layoutBuilt = true;
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Only loadLayoutIfReady reads and writes this, and it runs on the executor in every shown
     * call path except onLayoutLoaded, which does not touch it.
     */
    public boolean layoutBuilt = false;

    /**
     * While the keyboard is open, a tap only hides it and no dialog opens. Otherwise the field
     * view's tag names the picker; tax_name marks the tax picker. The dialog's search hooks read
     * and write the contact model's tax data, and loadTaxes results come back through
     * onFormValuesChanged.
     */
    private void showPicklist(LinkedHashMap<String, String> options, JSONObject field, TextView fieldValueView) {
        if (ApplicationUtil.isKeyboardVisible(this.binding.contactDetailContainer)) {
            KeyboardUtils.INSTANCE.hideKeyboard(this);
        } else {
            String selection = fieldValueView.getTag() != null ? fieldValueView.getTag().toString() : "";
            boolean taxSelected = selection.equalsIgnoreCase("tax_name");
            pickerDialog = new PickListBottomDialog2(this, taxSelected, options, StringUtils.getStringValue(FSM.instance, com.zoho.platform.fsm.R.string.common_action_choose_filter_field, field.optString("fsm_field_label")), this.binding.contactDetailContainer, field);
            pickerDialog.setSearchCallback(new PickListBottomDialog2.PickSearchCallback() {
                @Nullable
                @Override
                public LinkedHashMap<String, String> getOriginalData() {
                    return getContactModel(NewContactActivity.this).getDefaultTaxData();
                }

                @Override
                public void updateOriginalData(@Nullable LinkedHashMap<String, String> originalData) {
                    getContactModel(NewContactActivity.this).getTaxesMapLiveData().setValue(new LinkedHashMap<>(originalData));
                }

                @Override
                public void setOriginalData(@Nullable LinkedHashMap<String, String> data) {
                    getContactModel(NewContactActivity.this).setDefaultTaxData(data);
                }

                @Override
                public void search(@NonNull String value) {
                    getContactModel(NewContactActivity.this).loadTaxes(value);
                }
            });
            pickerDialog.setPickListener((selectedValue, selectedId) -> {
                applyLookupSelection(selection, fieldValueView, field, selectedValue, selectedId);
            });
            pickerDialog.show();
        }
    }

    /**
     * For the four tax pickers the view's tag is replaced with the chosen id, so the field keeps
     * the id while showing the name. Other pickers only change the text. A field whose api name
     * ends with ___Currency, for example Contacts___Currency, also runs the price-book currency
     * change on the current form and contact data.
     */
    public final void applyLookupSelection(String pickField, TextView view, JSONObject field, String selectedValue, String selectedId) {
        try {
            if (pickField.equalsIgnoreCase("tax_name") ||
                    pickField.equalsIgnoreCase("tax_exemption") ||
                    pickField.equalsIgnoreCase("tax_authority") ||
                    pickField.equalsIgnoreCase("tax_rule")) {
                view.setTag(selectedId);
            }
            view.setText(selectedValue);
            String fieldName = field.optString("fsm_field_api_name");
            if (fieldName.endsWith("___Currency")) {
                CustomerPriceBookCurrencyChange.handleCurrencyChange(this, getContactModel(this).getFieldsForm(), getContactModel(this).getContactData());
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void loadRecordAsync() {
        executor.submit(this::fetchRecordData);
    }

    /**
     * Copies intent extras into the contact model: isEdit defaults to false, and a non-empty
     * record extra becomes the contact data. A malformed record is logged, and selectedIndex then
     * keeps its prior value.
     */
    private void readArguments() {
        try {
            boolean edit = this.getIntent().getBooleanExtra("isEdit", false);
            this.contactViewModel.setEdit(edit);
            String contactId = this.getIntent().getStringExtra("contactId");
            this.contactViewModel.setContactId(contactId);
            String contact = this.getIntent().getStringExtra("record");
            if (contact != null && !contact.isEmpty()) {
                this.contactViewModel.setContactData(new JSONObject(contact));
            }
            // Echoed back in the result intent by the success methods.
            this.contactViewModel.selectedIndex = this.getIntent().getIntExtra("result code", AppConstants.requestCodeNewContact);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void setupToolbar() {
        try {
            String title = this.contactViewModel.getEdit() ? StringUtils.getStringValue(this.getApplicationContext(), com.zoho.platform.fsm.R.string.common_action_record_edit, ModulesSingleton.getModuleName("Contacts", true)) : StringUtils.getStringValue(this.getApplicationContext(), com.zoho.platform.fsm.R.string.common_action_record_create, ModulesSingleton.getModuleName("Contacts", true));
            this.binding.newContactToolbar.setTitle(title);
            this.setSupportActionBar(this.binding.newContactToolbar);
            ActionBar actionBar = this.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            // The toolbar's up arrow goes to onBackPressed, so it follows the same fragment and
            // leave-page rules.
            this.binding.newContactToolbar.setNavigationOnClickListener(this::onNavigateUp);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void showUpdateSuccess() {
        showToast4(StringUtils.getStringValue(this.getApplicationContext(), com.zoho.platform.fsm.R.string.common_info_record_update_success, ModulesSingleton.getModuleName("Contacts", true)));
        Intent data = new Intent();
        data.putExtra("result", true);
        // A positive caller code is returned as is; 0 or a negative code falls back to
        // requestCodeNewContact.
        data.putExtra("result code", contactViewModel.selectedIndex > 0 ? contactViewModel.selectedIndex : AppConstants.requestCodeNewContact);
        setResult(RESULT_OK, data);
    }

    /**
     * Returns the created record's id as Id and its UID as Name. If either is missing, the
     * exception is logged after the toast, and no result is set.
     */
    private void showCreateSuccess() {
        try {
            showToast4(StringUtils.getStringValue(this.getApplicationContext(), com.zoho.platform.fsm.R.string.common_info_record_create_success, ModulesSingleton.getModuleName("Contacts", true)));
            Intent data = new Intent();
            data.putExtra("result", true);
            JSONObject record = this.contactViewModel.getCreatedWo();
            data.putExtra("Id", record.getString("id"));
            data.putExtra("Name", record.getString("UID"));
            data.putExtra("result code", contactViewModel.selectedIndex > 0 ? contactViewModel.selectedIndex : AppConstants.requestCodeNewContact);
            setResult(RESULT_OK, data);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void showLoadingState() {
        this.binding.loading.setVisibility(View.VISIBLE);
        this.binding.contactDetailContainer.setVisibility(View.GONE);
        this.binding.saveContact.setVisibility(View.GONE);
        this.binding.errorMsg.setVisibility(View.GONE);
    }

    public final void onNavigateUp(View v) {
        this.onBackPressed();
    }

    /**
     * Posted so that executor tasks can call it too.
     */
    private void postLoadingState() {
        mainHandler.post(this::showLoadingState);
    }

    public final void onSaveClicked(View v) {
        saveForm4();
    }

    /**
     * Opens the address editor in the page container and adds it to the back stack. In edit mode
     * the contact id is passed as editId; otherwise a newContact flag is set. A saved address
     * comes back through the tax model's record result to onNewRecordFetched.
     */
    private void showAddressFragment(Boolean isPrimary, String addressField, JSONObject addressRecord) {
        try {
            Fragment addressFragment = new AddressFormFragment();
            Bundle args = new Bundle();
            args.putBoolean("isAdd", isPrimary);
            args.putString("apiname", addressField);
            args.putString("module", "Contacts");
            if (this.contactViewModel.getEdit()) {
                args.putBoolean("editContact", true);
                args.putString("editId", contactViewModel.getContactId());
            } else {
                args.putBoolean("newContact", true);
            }
            args.putString("data", addressRecord.toString());
            addressFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().setCustomAnimations(com.zoho.platform.fsm.R.anim.slide_from_right, com.zoho.platform.fsm.R.anim.slide_to_left, com.zoho.platform.fsm.R.anim.slide_from_left, com.zoho.platform.fsm.R.anim.slide_to_right).replace(com.zoho.platform.fsm.R.id.new_contact_page, addressFragment).addToBackStack(null).commit();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * As in showPicklist, an open keyboard only gets hidden. Otherwise a record-detail dialog
     * opens, and its callbacks write the chosen record into the form for the given module.
     */
    private void showLookupSearch(JSONObject field, String module, JSONObject recordData, boolean addressPicker, boolean addressOnly, String filter) {
        try {
            if (ApplicationUtil.isKeyboardVisible(this.binding.contactDetailContainer)) {
                KeyboardUtils.INSTANCE.hideKeyboard(this);
            } else {
                RecordDetailFormBottomDialog dialog = new RecordDetailFormBottomDialog(this, field, module, addressOnly, filter, addressPicker, this.binding.contactDetailContainer);
                dialog.setListener(new RecordDetailFormBottomDialog.Listener() {
                    @Override
                    public void onDismiss() {
                        // Dismissal sets the lookup record with a null selection.
                        if (getContactModel(NewContactActivity.this).getFieldsForm() != null) {
                            getContactModel(NewContactActivity.this).getFieldsForm().setLookupRecord(recordData, null, module);
                        }
                    }

                    @Override
                    public void onActivityResult(@NonNull Intent intent) {
                        getFormModel(NewContactActivity.this).getActivityResults().setValue(intent);
                    }

                    @Override
                    public void onSelected(@Nullable JSONObject record) {
                        getContactModel(NewContactActivity.this).getFieldsForm().setLookupRecord(recordData, record, module);
                        getContactModel(NewContactActivity.this).setFieldsForm(getContactModel(NewContactActivity.this).getFieldsForm());
                        // In address-only mode a selection also pops the fragment that sits over
                        // the form.
                        if (addressOnly) {
                            NewContactActivity.this.getSupportFragmentManager().popBackStackImmediate();
                        }
                    }
                });
                dialog.setupButtons();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Does nothing once state is saved, since committing a fragment transaction then would throw.
     * An open search fragment is reused with the new arguments; otherwise a new one replaces the
     * page content and joins the back stack.
     */
    private void showLookupFragment(JSONObject fieldData, JSONObject recordData, Boolean isSearch) {
        if (!this.getSupportFragmentManager().isStateSaved()) {
            Bundle args = new Bundle();
            args.putString("data", fieldData.toString());
            args.putString("record", recordData.toString());
            args.putString("module", "Contacts");
            args.putBoolean("isSearch", true);
            String fieldApiName = fieldData.optString("fsm_field_api_name");
            // Only these three fields offer creating a new record from the search.
            if (fieldApiName.equals("Contacts___Company") || fieldApiName.equals("Contacts___Service_Address") || fieldApiName.equals("Contacts___Billing_Address")) {
                args.putBoolean("showCreate", true);
            }
            Fragment fragment = this.getSupportFragmentManager().findFragmentById(com.zoho.platform.fsm.R.id.new_contact_page);
            if (fragment instanceof SearchLookupFragment) {
                ((SearchLookupFragment) fragment).applyArguments(args, true);
            } else {
                fragment = new SearchLookupFragment();
                fragment.setArguments(args);
                this.getSupportFragmentManager().beginTransaction().setCustomAnimations(com.zoho.platform.fsm.R.anim.slide_from_right, com.zoho.platform.fsm.R.anim.slide_to_left, com.zoho.platform.fsm.R.anim.slide_from_left, com.zoho.platform.fsm.R.anim.slide_to_right).replace(com.zoho.platform.fsm.R.id.new_contact_page, fragment).addToBackStack(null).commit();
            }
        }
    }

    /**
     * The record LiveData has two observers: onRecordFetched reruns the edit loader, and
     * onAccountLoaded retries the layout.
     */
    private void bindObservers() {
        binding.saveContact.setOnClickListener(this::onSaveClicked);
        contactViewModel.getAddressesLiveData().observe(this, this::cacheRecords);
        contactViewModel.getRecordLiveData().observe(this, this::onRecordFetched);
        contactViewModel.getLayoutFailedLiveData().observe(this, this::onFetchError);
        contactViewModel.getRecordLiveData().observe(this, this::onAccountLoaded);
        contactViewModel.getLayoutLiveData().observe(this, this::onLayoutLoaded);
        contactViewModel.getTaxesLiveData().observe(this, this::onTaxListLoaded);
        contactViewModel.getTaxExemptionsLiveData().observe(this, this::onTaxExemptionsLoaded);
        contactViewModel.getTaxAuthoritiesLiveData().observe(this, this::onTaxAuthoritiesLoaded);
        contactViewModel.getSavingLiveData().observe(this, this::onSaveResult);
        taxViewModel.getRecordResult().observe(this, this::onNewRecordFetched);
        formViewModel.getActivityResults().observe(this, this::onPickerResult);
        formViewModel.getFileDownloadResult().observe(this, this::onLookupRequested);
        contactViewModel.getTaxesMapLiveData().observe(this, this::onFormValuesChanged);
        contactViewModel.getTaxLoadFailedLiveData().observe(this, this::onResetRequested);
    }

    /**
     * Pushes tax search results into an open picker, then clears the map so it is applied only
     * once.
     */
    public final void onFormValuesChanged(HashMap hashMap) {
        if (hashMap != null) {
            try {
                if (this.pickerDialog != null) {
                    this.pickerDialog.updateItems(hashMap);
                }
                contactViewModel.getTaxesMapLiveData().setValue(null);
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }

        }
    }

    /**
     * true with an open picker empties its items; false only clears the flag.
     */
    public final void onResetRequested(Boolean ignored) {
        if (ignored != null) {
            if (ignored && this.pickerDialog != null) {
                this.pickerDialog.updateItems(null);
            }

            contactViewModel.getTaxLoadFailedLiveData().setValue(null);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Action codes 0 and 8 are MotionEvent ACTION_DOWN and ACTION_SCROLL. They go to the view
        // model of whichever fragment fills the page, and every event is still dispatched
        // normally.
        if (ev.getAction() == 0 || ev.getAction() == 8) {
            Fragment fragment = this.getSupportFragmentManager().findFragmentById(com.zoho.platform.fsm.R.id.new_contact_page);
            if (fragment instanceof AddressFormFragment) {
                taxViewModel.getTouchEvents().setValue(ev);
            } else if (fragment instanceof SearchLookupFragment) {
                formViewModel.getTouchEvents().setValue(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // The address fragment clears the tax model's address state before popping, and the search
        // fragment clears its search first. With no fragment in the page, back shows the
        // leave-page dialog, which is given finish to call.
        Fragment fragment = this.getSupportFragmentManager().findFragmentById(com.zoho.platform.fsm.R.id.new_contact_page);
        if (fragment instanceof AddressFormFragment) {
            taxViewModel.getAddressFields().setValue(null);
            taxViewModel.setAddressForm(null);
            super.onBackPressed();
        } else if (fragment instanceof SearchLookupFragment) {
            ((SearchLookupFragment) fragment).clearSearchData();
            super.onBackPressed();
        } else if (fragment == null)
            LeavePageDialog.showLeavePage(this,this::finish);
        else {
            super.onBackPressed();
        }
    }
}
