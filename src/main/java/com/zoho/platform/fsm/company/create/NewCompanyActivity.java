/*
 * Runs the screen that creates or edits a company record. It reads launch extras into a
 * CompanyFormViewModel, starts loading taxes, tax exemptions and, depending on the org version,
 * tax authorities and tax rules, then builds a dynamic FieldsForm from a layout pattern and
 * attaches it. Fetching and form building run on one single-thread executor, while LiveData
 * observers and Handler posts bring results back to the main thread. Each observer that sees a new
 * prerequisite queues tryRenderForm again, and that method goes ahead only when all three tax
 * lists are present. Address and lookup pickers open as fragments in the new_company_page
 * container, and touch events are forwarded to them through their view models. A save goes from
 * the form's saveForm callback to the view model, whose saving flag is read as failure when true
 * and success when false.
 */
package com.zoho.platform.fsm.company.create;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.analytics3.ZennonixTracker;
import app.billing.LineItemTaxUtil;
import app.companyform.CompanyFormViewModel;
import java.util.Collections;
import app.dialogs.LeavePageDialog;
import app.imageupload.FsmBaseActivity;
import app.lookup.PickListBottomDialog2;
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
import app.ui.binding2.ActivityNewCompanyBinding;
import address.fetch.TaxViewModel;
import address.ui.AddressFormFragment;
import dordato.DordaToFetcher;

import com.example.dynamicfields.FieldsForm;
import com.example.dynamicfields.callbacks.AddressCallback;
import com.example.dynamicfields.callbacks.SearchCallback;
import com.example.dynamicfields.callbacks.TaxAvailabilityCallback;
import com.example.dynamicfields.callbacks.TaxDetailsCallback;
import com.example.dynamicfields.pojo.Tax;
import com.example.dynamicfields.pojo.TaxRule;
import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.pricing.CustomerPriceBookCurrencyChange;
import com.zoho.platform.fsm.pricing.PriceBookFormHelper;
import com.zoho.platform.fsm.workorder.create.NewWoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewCompanyActivity extends FsmBaseActivity {
    public CompanyFormViewModel companyViewModel;
    /**
     * Static, so each instance overwrites it in initViewModels with a model scoped to itself, and
     * getTaxViewModel returns whichever was set last without needing an activity reference.
     */
    public static TaxViewModel taxViewModel;
    public PickListBottomDialog2 pickListDialog;
    /**
     * Static like taxViewModel; in this class it only receives touch events meant for a shown
     * SearchLookupFragment.
     */
    public static LookupViewModel lookupViewModel;
    /**
     * Set by tryRenderForm after its first pass that finds all three tax lists loaded, whichever
     * branch that pass takes; later tryRenderForm calls then do nothing. It does not gate
     * renderLoadedPattern.
     */
    public boolean layoutRendered = false;
    /**
     * One worker thread for record fetching and form building, so render attempts queued by
     * different observers run one after another; it is shut down in onDestroy.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Used to return to the UI thread for view changes and LiveData setValue calls made from
     * executor tasks.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public ActivityNewCompanyBinding binding;

    private void initViewModels() {
        companyViewModel = new ViewModelProvider(this).get(CompanyFormViewModel.class);
        taxViewModel = new ViewModelProvider(this).get(TaxViewModel.class);
        lookupViewModel = new ViewModelProvider(this).get(LookupViewModel.class);
    }

    /**
     * Must run after initViewModels, because it writes into companyViewModel. A malformed record
     * string throws inside the try, so the result code below is not read and the error is only
     * logged.
     */
    public final void readIntentExtras() {
        try {
            boolean isEdit = getIntent().getBooleanExtra("isEdit", false);
            companyViewModel.setEdit(isEdit);
            String companyId = getIntent().getStringExtra("companyId");
            companyViewModel.setCompanyId(companyId);
            String jObjStr = getIntent().getStringExtra("record");
            // A missing or empty record extra leaves the view model's company data unchanged.
            if (jObjStr != null && !jObjStr.isEmpty()) {
                companyViewModel.setCompanyData(new JSONObject(jObjStr));
            }
            // Echoed back in the result intent, where values of 0 or below are replaced by
            // AppConstants.RESULT_CODE_DEFAULT.
            companyViewModel.currentIndex = getIntent().getIntExtra("result code", AppConstants.RESULT_CODE_DEFAULT);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Each handler below ignores null. Handlers that consume a one-time value set their LiveData
     * back to null afterwards, which tells a reset apart from a new result.
     */
    private void observeLiveData() {
        companyViewModel.getAddresses().observe(this, jArr -> onAccountsLoaded(jArr));
        companyViewModel.getAccountData().observe(this, account -> onLookupFetched(account));
        companyViewModel.getLoadFailed().observe(this, showError -> onAccountFetchError(showError));
        companyViewModel.getCompanyLayout().observe(this, layout -> onRecordFetched(layout));
        companyViewModel.getLoadedRecord().observe(this, layoutPattern -> onPatternFetched(layoutPattern));
        companyViewModel.getTaxes().observe(this, taxes -> onTaxesLoaded(taxes));
        companyViewModel.getCustomerTaxExemptions().observe(this, exemptions -> onExemptionsLoaded(exemptions));
        companyViewModel.getTaxAuthorities().observe(this, authorities -> onAuthoritiesLoaded(authorities));
        binding.saveCompany.setOnClickListener(v -> onSaveClicked(v));
        companyViewModel.getSaving().observe(this, isSaved -> onSaveResult(isSaved));
        taxViewModel.getRecordResult().observe(this, newAddress -> onAddressSaved(newAddress));
        companyViewModel.getNewTaxes().observe(this, newTaxListMap -> onPickListUpdated(newTaxListMap));
        companyViewModel.getTaxLoadFailed().observe(this, resetDefault -> onCurrencyRefresh(resetDefault));
    }

    /**
     * Second half of the edit fetch: once loadAccountData publishes an account, fetchRecord is
     * queued again and this time takes its branch that has a record.
     */
    public final void onLookupFetched(JSONObject account) {
        if (account != null) {
            submitRecordFetch();
        }
    }

    /**
     * The title names the Accounts module in its create or edit wording. The Up arrow goes through
     * onBackPressed, so it gets the same leave-page dialog as the back key.
     */
    private void setupToolbar() {
        try {
            String title;
            if (companyViewModel.getEdit()) {
                title = StringUtils.getStringValue(getApplicationContext(), R.string.common_action_record_edit, ModulesSingleton.getModuleName("Accounts", true));
            } else {
                title = StringUtils.getStringValue(getApplicationContext(), R.string.common_action_record_create, ModulesSingleton.getModuleName("Accounts", true));
            }
            binding.newCompanyToolbar.setTitle(title);
            setSupportActionBar(binding.newCompanyToolbar);
            androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            binding.newCompanyToolbar.setNavigationOnClickListener(v -> onNavigationClick(v));
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Edit mode first fetches the existing account, while create mode goes straight to loading tax
     * data and rendering; both paths end in tryRenderForm on the executor. The loader shown here
     * stays until attachForm or an error handler replaces it.
     */
    private void initializeData() {
        try {
            observeLiveData();
            scheduleLoader();
            if (companyViewModel.getEdit()) {
                submitRecordFetch();
            } else {
                executor.submit(() -> loadAndRender());
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Called at start in edit mode and again from onLookupFetched once the account has loaded.
     */
    public final void submitRecordFetch() {
        executor.submit(() -> fetchRecord());
    }

    /**
     * Runs on the executor in create mode. It starts any missing tax loads, then makes a first
     * render attempt, which does nothing until all three tax lists are present.
     */
    public final void loadAndRender() {
        loadPrerequisites();
        tryRenderForm();
    }

    /**
     * Fires when the view model publishes a company layout and queues another render attempt.
     */
    public final void onRecordFetched(JSONObject layout) {
        if (layout != null) {
            executor.submit(() -> tryRenderForm());
        }
    }

    /**
     * Any non-null loaded pattern, whether stored by storeLayoutPattern or by other code, is
     * rendered on the executor without checking layoutRendered.
     */
    public final void onPatternFetched(JSONObject layoutPattern) {
        if (layoutPattern != null) {
            executor.submit(() -> renderLoadedPattern(layoutPattern));
        }
    }

    public final void renderLoadedPattern(JSONObject layoutPattern) {
        renderForm(layoutPattern.toString());
    }

    /**
     * Merges fetched addresses into the view model's local address map, keyed by each entry's id,
     * so a later entry with the same id replaces an earlier one. After merging, the LiveData is
     * reset to null. An entry without an id makes getString throw, which ends the loop with the
     * earlier entries already stored and skips the reset.
     */
    public final void onAccountsLoaded(JSONArray array) {
        try {
            if (array != null && array.length() > 0) {
                HashMap<String, JSONObject> arrayValues = companyViewModel.getLocalAddresses();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jObj = array.getJSONObject(i);
                    arrayValues.put(jObj.getString("id"), jObj);
                }
                companyViewModel.getAddresses().setValue(null);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Runs on the executor. Without a loaded account it only requests one on the main thread and
     * returns, and onLookupFetched brings control back here when the account arrives. With the
     * account it starts the tax loads, stores the record as company data, requests addresses and
     * tries to render.
     */
    public final void fetchRecord() {
        try {
            JSONObject record = companyViewModel.getAccountData().getValue();
            if (record == null) {
                new Handler(Looper.getMainLooper()).post(() -> requestRecordFetch());
            } else {
                loadPrerequisites();
                companyViewModel.setCompanyData(record);
                // Address loading is posted to the main thread while tryRenderForm continues on
                // this thread, so the form can be built before onAccountsLoaded fills the local
                // address map.
                new Handler(Looper.getMainLooper()).post(() -> requestLayoutFetch());
                tryRenderForm();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void requestRecordFetch() {
        companyViewModel.loadAccountData();
    }

    public final void requestLayoutFetch() {
        companyViewModel.loadAddresses();
    }

    /**
     * Replaces the form area with the fetch-failure text and hides the save button. The flag is
     * then reset so the same failure is not shown again.
     */
    public final void onAccountFetchError(Boolean showError) {
        if (showError != null && showError) {
            binding.loading.setVisibility(View.GONE);
            binding.detailContainer.setVisibility(View.GONE);
            binding.saveCompany.setVisibility(View.GONE);
            binding.errorMsg.setText(StringUtils.getStringValue(FSM.instance, R.string.common_info_unable_fetch_data_from_account));
            binding.errorMsg.setVisibility(View.VISIBLE);
            companyViewModel.getLoadFailed().setValue(null);
        }
    }

    /**
     * One of three prerequisite observers, along with exemptions and authorities. Each one queues
     * a render attempt, which goes ahead once all three lists are non-null.
     */
    public final void onTaxesLoaded(ArrayList taxes) {
        if (taxes != null) {
            try {
                executor.submit(() -> tryRenderForm());
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
    }

    /**
     * Starts only the loads whose LiveData is still null, so a second call after the data has
     * arrived starts nothing new.
     */
    public final void loadPrerequisites() {
        try {
            ArrayList taxList = companyViewModel.getTaxes().getValue();
            if (taxList == null) {
                companyViewModel.startLoadTaxes();
            }
            JSONArray jArr = companyViewModel.getCustomerTaxExemptions().getValue();
            if (jArr == null) {
                companyViewModel.startLoadCustomerTaxExemptions();
            }
            String orgVersion = LineItemTaxUtil.getOrgVersion();
            // Tax rules are loaded only for canada, and tryRenderForm does not wait for them.
            if (orgVersion.equalsIgnoreCase("canada")) {
                ArrayList taxRule = taxViewModel.getTaxRules().getValue();
                if (taxRule == null) {
                    taxViewModel.loadTaxRulesAsync("Accounts");
                }
            }
            if (orgVersion.equalsIgnoreCase("us") || orgVersion.equalsIgnoreCase("canada")) {
                JSONArray jArr2 = companyViewModel.getTaxAuthorities().getValue();
                if (jArr2 == null) {
                    new Handler(Looper.getMainLooper()).post(() -> requestTaxAuthorities());
                }
            } else {
                // clearTaxAuthorities calls setValue, which LiveData allows only on the main
                // thread, so it is posted from this executor thread. For example, an org version
                // of uk gets an empty authorities list, which still passes the non-null check in
                // tryRenderForm.
                mainHandler.post(() -> clearTaxAuthorities());
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Gate for building the form. It goes ahead only when taxes, exemptions and authorities are
     * all loaded and layoutRendered is false. In this class every call reaches it through executor
     * tasks, so two attempts never run at the same time.
     */
    public final void tryRenderForm() {
        try {
            ArrayList taxList = companyViewModel.getTaxes().getValue();
            JSONArray jArr = companyViewModel.getCustomerTaxExemptions().getValue();
            JSONArray jArr2 = companyViewModel.getTaxAuthorities().getValue();
            if (taxList != null && jArr != null && jArr2 != null && !layoutRendered) {
                // Edit mode prefers the pattern already loaded in the view model and falls back to
                // the locally synced one; create mode reads only the synced pattern.
                if (companyViewModel.getEdit()) {
                    JSONObject record = companyViewModel.getLoadedRecord().getValue();
                    String layoutPattern;
                    if (record == null) {
                        layoutPattern = PermissionUtils.getSyncData("Company layout pattern");
                    } else {
                        layoutPattern = record.toString();
                    }
                    // With no layout yet, the loader is shown and the layout is requested from the
                    // view model; layoutRendered is still set below.
                    if(layoutPattern.isEmpty()){
                        scheduleLoader();
                        companyViewModel.loadCompanyLayout();
                    }else {
                        renderForm(layoutPattern);
                    }
                } else {
                    String layoutPattern = PermissionUtils.getSyncData("Company layout pattern");
                    if (layoutPattern.isEmpty()) {
                        scheduleLoader();
                        companyViewModel.loadCompanyLayout();
                    } else {
                        // Create mode does not render here. It posts the parsed pattern into
                        // getLoadedRecord, whose observer onPatternFetched queues
                        // renderLoadedPattern on the executor.
                        JSONObject patternObject = new JSONObject(layoutPattern);
                        mainHandler.post(() -> storeLayoutPattern(patternObject));
                    }
                }
                layoutRendered = true;
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void onAuthoritiesLoaded(JSONArray jArr) {
        if (jArr != null) {
            try {
                executor.submit(() -> tryRenderForm());
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
    }

    public final void onExemptionsLoaded(JSONArray jArr) {
        if (jArr != null) {
            try {
                executor.submit(() -> tryRenderForm());
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
    }

    /**
     * Runs on the executor and builds a new FieldsForm; the view is attached later, on the main
     * thread, in attachForm. When a form already exists, its record data is reused so entered
     * values carry into the rebuilt form; the first build uses the company data from the intent or
     * the fetch.
     */
    public final void renderForm(String layout) {
        try {
            JSONObject recordData;
            if (companyViewModel.getFieldsForm() != null) {
                recordData = companyViewModel.getFieldsForm().getRecordData();
            } else {
                recordData = companyViewModel.getCompanyData();
            }

            JSONObject patternJObj = new JSONObject(layout);
            // The filtered pattern is computed only when nothing is cached in the view model, so
            // applyEditLayout runs only on that first build and later renders reuse the stored
            // result.
            JSONObject jObj = companyViewModel.getLayoutPattern();
            if (jObj == null) {
                // Filtering works on a copy made through toString, so any change made while
                // filtering does not reach patternJObj, which is passed whole to setLayoutPattern.
                jObj = LayoutPatternUtil.filterSectionsByType(new JSONObject(patternJObj.toString()), "fsm_section_type", "simple");
                if (companyViewModel.getEdit()) {
                    companyViewModel.applyEditLayout(recordData, jObj);
                }
                companyViewModel.setLayoutPattern(jObj);
            }
            // Price-book field rules are applied on every render, including to a cached pattern.
            PriceBookFormHelper.applyPriceBookFieldRulesBasic(jObj);
            FieldsForm form = new FieldsForm("group1Form", this, recordData, jObj, false, false);
            form.setShowSave(false);
            form.setLayoutPattern(patternJObj);
            form.setModule("Accounts");
            form.setDordaToFetchProvider(new DordaToFetcher());
            form.setEdit(companyViewModel.getEdit());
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

                // The form calls this when it saves, starting from saveForm3. The data is copied
                // before populateFormData, and the update or create call is posted to the main
                // thread; its outcome returns through getSaving to onSaveResult.
                @Override
                public void saveForm(JSONObject jsonObject) {
                    try {
                        scheduleLoader();
                        JSONObject jobj = new JSONObject(jsonObject.toString());
                        companyViewModel.populateFormData(jobj);
                        Runnable runnable = () -> {
                            if (companyViewModel.getEdit()) {
                                companyViewModel.submitFormData();
                            } else {
                                companyViewModel.saveFormData();
                            }
                        };
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(runnable);
                    } catch (JSONException e) {
                        ZennonixTracker.logThrowable(e);
                    }
                }
            });
            // The tax callbacks read the view model at call time, so lists loaded after this form
            // was built are still seen.
            setupTaxCallbacks(form);
            form.setAddressCallback(new AddressCallback() {

                @Override
                public void addressSelected(Boolean isAdd, String apiName, JSONObject data) {
                    openAddressFragment(isAdd, apiName, data);
                }

                @Override
                public boolean isTerritoryActive(String id) {
                    return false;
                }
            });
            form.setLookupSearchCallback(((fieldJson, data, isEdit) -> openLookupFragment(fieldJson, data, isEdit)));
            form.setPickListCallback((fieldJson, textView, map) -> onPickListRequested(fieldJson, textView, map));
            // Lookup selections go through LookupSearchListener, which syncs the record and
            // refills dependent fields of whichever form the view model holds at that moment.
            LookupSearchListener listener = new LookupSearchListener(this);
            form.setLookupListener(listener);
            // createLayout reports back through onFormCreated, which posts attachForm to the main
            // thread; the completion flag is not checked.
            form.createLayout(onComplete -> onFormCreated(form, onComplete));
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Setting loadedRecord triggers onPatternFetched, which renders this pattern.
     */
    public final void storeLayoutPattern(JSONObject patternObject) {
        companyViewModel.getLoadedRecord().setValue(patternObject);
    }

    public final void onPickListRequested(JSONObject fieldJson, TextView textView, LinkedHashMap map) {
        openPickList(map, fieldJson, textView);
    }

    public final void onFormCreated(FieldsForm form, boolean onComplete) {
        mainHandler.post(() -> attachForm(form));
    }

    /**
     * Removes the form from any previous parent before adding it, because Android's addView throws
     * when a child already has a parent. Storing the form in the view model is what saveForm3,
     * onAddressSaved and the lookup callback rely on.
     */
    public final void attachForm(FieldsForm form) {
        try {
            binding.companyDetail.removeAllViews();
            if (form.getParent() != null) {
                ((ViewGroup) form.getParent()).removeView(form);
            }
            binding.companyDetail.addView(form);
            companyViewModel.setFieldsForm(form);
            showFormContent();
            binding.errorMsg.setVisibility(View.GONE);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void showFormContent() {
        binding.loading.setVisibility(View.GONE);
        binding.detailContainer.setVisibility(View.VISIBLE);
        binding.saveCompany.setVisibility(View.VISIBLE);
    }

    public final void requestTaxAuthorities() {
        companyViewModel.loadTaxAuthorities();
    }

    public final void clearTaxAuthorities() {
        companyViewModel.getTaxAuthorities().setValue(new JSONArray());
    }

    public final void onSaveClicked(View view) {
        saveForm3();
    }

    /**
     * If no form is attached, an error is logged and saving is set to true, which onSaveResult
     * treats as a failed save and answers with the generic error toast.
     */
    public final void saveForm3() {
        try {
            KeyboardUtils.INSTANCE.hideKeyboard(this);
            if (companyViewModel.getFieldsForm() != null) {
                companyViewModel.getFieldsForm().saveForm();
            } else {
                Exception e = new Exception("company form null");
                ZennonixTracker.logThrowable(e);
                companyViewModel.getSaving().setValue(true);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * The saving value is true for failure and false for success. Success shows a toast, sets the
     * result intent and finishes, while failure shows the form again through handleSaveError. The
     * value is reset to null afterwards so the observer does not act on it twice.
     */
    public final void onSaveResult(Boolean isSaved) {
        if (isSaved != null) {
            try {
                if (isSaved) {
                    handleSaveError();
                } else {
                    if (companyViewModel.getEdit()) {
                        showUpdateSuccess();
                    } else {
                        showCreateSuccess();
                    }
                    finish();
                }
                companyViewModel.getSaving().setValue(null);
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
    }

    /**
     * Shows one message, chosen in this order: the feature-limit dialog, the invalid-tax alert, a
     * generic create or update failure when the view model has no error message, and otherwise
     * that message. For example, limit data with feature and limit but no per key uses the
     * Accounts module name as per.
     */
    private void handleSaveError() {
        try {
            String errorMsg = companyViewModel.getErrorMessage();
            JSONObject limitExceededInfo = companyViewModel.getLimitExceededError();
            JSONObject data = limitExceededInfo;
            String invalidTaxMsg = companyViewModel.getInvalidTaxMessage();
            if (data != null && data.length() > 0) {
                String feature = data.optString("feature");
                String per = data.has("per") ? data.getString("per") : ModulesSingleton.getModuleName("Accounts", true);
                PricingDialogs.showFeatureLimitDialog(feature, data.getString("limit"), this, getLayoutInflater(), per);
            } else if (invalidTaxMsg != null && !invalidTaxMsg.isEmpty()) {
                NewWoActivity.showLineItemInUseAlert(invalidTaxMsg, this);
            } else if (errorMsg == null || errorMsg.isEmpty()) {
                String msg;
                if (companyViewModel.getEdit()) {
                    msg = StringUtils.getStringValue(getApplicationContext(), R.string.common_info_record_update_error, ModulesSingleton.getModuleName("Accounts", true));
                } else {
                    msg = StringUtils.getStringValue(getApplicationContext(), R.string.common_info_record_create_error, ModulesSingleton.getModuleName("Accounts", true));
                }
                showToast3(msg);
            } else {
                showToast3(errorMsg);
            }
            // The error state is cleared so the next failure starts from empty values, and the
            // form, hidden by the loader during the save, is shown again.
            companyViewModel.setErrorMessage("");
            companyViewModel.setInvalidTaxMessage("");
            companyViewModel.setLimitExceededError(null);
            showFormContent();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Applies a saved address published by TaxViewModel. The record goes into the form field named
     * Accounts___ plus the returned apiname, so an apiname of Billing_Address fills
     * Accounts___Billing_Address, and it is also added to the local address map by id. The back
     * press then pops the address fragment, even if reading the result failed.
     */
    public final void onAddressSaved(JSONObject newAddress) {
        if (newAddress != null) {
            if (companyViewModel.getFieldsForm() != null) {
                try {
                    JSONObject address = newAddress.getJSONObject("record");
                    JSONObject fieldJson = companyViewModel.getFieldsForm().getFieldJson("Accounts___" + newAddress.getString("apiname"));
                    companyViewModel.getFieldsForm().setAddressRecord(fieldJson, address, "Addresses");
                    HashMap<String, JSONObject> localAddresses = companyViewModel.getLocalAddresses();
                    localAddresses.put(address.getString("id"), address);
                    companyViewModel.setLocalAddresses(localAddresses);
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
                onBackPressed();
            }
            // Reset even when no form exists, so the same result is not applied again.
            taxViewModel.getRecordResult().setValue(null);
        }
    }

    /**
     * Posted because callers include executor tasks, such as the empty-layout branch of
     * tryRenderForm, and showLoader changes views.
     */
    private void scheduleLoader() {
        mainHandler.post(() -> showLoader());
    }

    public final void showLoader() {
        binding.loading.setVisibility(View.VISIBLE);
        binding.detailContainer.setVisibility(View.GONE);
        binding.saveCompany.setVisibility(View.GONE);
        binding.errorMsg.setVisibility(View.GONE);
    }

    /**
     * Search results from loadNewTaxes reach the open picklist here. Nothing is updated if no
     * dialog has been opened, and the value is reset to null either way.
     */
    public final void onPickListUpdated(HashMap newTaxListMap) {
        if (newTaxListMap != null) {
            try {
                if (pickListDialog != null) {
                    pickListDialog.updateItems(newTaxListMap);
                }
                companyViewModel.getNewTaxes().setValue(null);
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
    }

    /**
     * A true flag clears the open picklist's items by passing null. Any non-null flag is reset to
     * null afterwards.
     */
    public final void onCurrencyRefresh(Boolean resetDefault) {
        if (resetDefault != null) {
            if (resetDefault) {
                if (pickListDialog != null) {
                    pickListDialog.updateItems(null);
                }
            }
            companyViewModel.getTaxLoadFailed().setValue(null);
        }
    }

    /**
     * Decides by the fragment in new_company_page. An address form clears the tax view model's
     * address state before popping, and a lookup search clears its search data before popping.
     * With no fragment the form itself is showing, so the leave-page dialog is shown with finish
     * as its callback.
     */
    @Override
    public void onBackPressed() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.new_company_page);
        if (currentFragment instanceof AddressFormFragment) {
            taxViewModel.getAddressFields().setValue(null);
            taxViewModel.setAddressForm(null);
            super.onBackPressed();
        } else if (currentFragment instanceof SearchLookupFragment) {
            ((SearchLookupFragment) currentFragment).clearSearchData();
            super.onBackPressed();
        } else if (currentFragment == null) {
            LeavePageDialog.showLeavePage(this, this::finish);
        } else super.onBackPressed();
    }

    public final void onNavigationClick(View v) {
        onBackPressed();
    }

    /**
     * Each getter reads the LiveData at call time. getTaxTreatmentValue and getDefaultTaxRule
     * return null.
     */
    public final void setupTaxCallbacks(FieldsForm form) {
        form.setTaxDetailsCallback(new TaxDetailsCallback() {
            @Override
            public Tax getDefaultTax() {
                return Tax.getDefaultTax(companyViewModel.getTaxes().getValue());
            }

            @Override
            public JSONArray getTaxExemptions() {
                return companyViewModel.getCustomerTaxExemptions().getValue();
            }

            @Override
            public JSONArray getTaxAuthorities() {
                return companyViewModel.getTaxAuthorities().getValue();
            }

            @Override
            public JSONArray getTaxTreatmentValue() {
                return null;
            }

            @Override
            public ArrayList<Tax> getTaxList() {
                return companyViewModel.getTaxes().getValue();
            }

            @Override
            public void isTaxAvailable(String taxId, TaxAvailabilityCallback<Tax> result) {
                companyViewModel.findTax(companyViewModel.getTaxes().getValue(), taxId, result);
            }

            @Override
            public void isExemptionAvailable(String taxExemptionId, TaxAvailabilityCallback<JSONObject> result) {
                TaxViewModel.findTaxExemption(companyViewModel.getCustomerTaxExemptions().getValue(), taxExemptionId, result);
            }

            @Override
            public void isAuthorityAvailable(String taxAuthorityId, TaxAvailabilityCallback<JSONObject> result) {
                TaxViewModel.findTaxAuthority(companyViewModel.getTaxAuthorities().getValue(), taxAuthorityId, result);
            }

            @Override
            public ArrayList<TaxRule> getTaxRules() {
                return taxViewModel.getTaxRules().getValue();
            }

            @Override
            public TaxRule getDefaultTaxRule() {
                return null;
            }

            @Override
            public void isTaxRuleAvailable(String taxRuleId, TaxAvailabilityCallback<TaxRule> result) {
                taxViewModel.findTaxRuleOrFetch(taxViewModel.getTaxRules().getValue(), taxRuleId, result);
            }
        });
    }

    /**
     * If the keyboard is up, the tap only hides it and the picker does not open; a later tap, with
     * the keyboard hidden, opens it. The view's tag sets the style: a tag of tax_name turns on
     * colors, and a missing tag counts as empty.
     */
    private void openPickList(LinkedHashMap<String, String> list, JSONObject fieldJson, TextView view) {
        if (ApplicationUtil.isKeyboardVisible(binding.detailContainer)) {
            KeyboardUtils.INSTANCE.hideKeyboard(this);
        } else {
            String showTag;
            if (view.getTag() != null) {
                showTag = view.getTag().toString();
            } else {
                showTag = "";
            }
            boolean showColors = showTag.equalsIgnoreCase("tax_name");
            String title = StringUtils.getStringValue(FSM.instance, R.string.common_action_choose_filter_field, fieldJson.optString("fsm_field_label"));
            // Kept in a field so onPickListUpdated and onCurrencyRefresh can update the open
            // dialog.
            pickListDialog = new PickListBottomDialog2(this, showColors, list, title, binding.detailContainer, fieldJson);
            // Typed searches go to loadNewTaxes, and their results come back through getNewTaxes
            // to onPickListUpdated.
            pickListDialog.setSearchCallback(new PickListBottomDialog2.PickSearchCallback() {
                @Nullable
                @Override
                public LinkedHashMap<String, String> getOriginalData() {
                    return getCompanyViewModel(NewCompanyActivity.this).getDefaultTaxData();
                }

                @Override
                public void search(@NonNull String searchText) {
                    getCompanyViewModel(NewCompanyActivity.this).loadNewTaxes(searchText);
                }

                @Override
                public void setOriginalData(@Nullable LinkedHashMap<String, String> originalData) {
                    getCompanyViewModel(NewCompanyActivity.this).setDefaultTaxData(originalData);
                }

                @Override
                public void updateOriginalData(@Nullable LinkedHashMap<String, String> map) {
                    getCompanyViewModel(NewCompanyActivity.this).getNewTaxes().setValue(new LinkedHashMap<>(map));
                }
            });
            // showTag is captured now, because applyPickedValue may replace the view's tag.
            pickListDialog.setPickListener((s, s1) -> applyPickedValue(showTag, view, fieldJson, s, s1));
            pickListDialog.show();
        }
    }

    /**
     * For the four tax kinds, the view's tag becomes the second picked value s1 and its text
     * becomes s, so after a pick the tag no longer reads tax_name. A field whose api name ends in
     * ___Currency, such as Accounts___Currency, triggers the price-book currency change.
     */
    public final void applyPickedValue(String showTag, TextView view, JSONObject fieldJson, String s, String s1){
        try {
            if (showTag.equalsIgnoreCase("tax_name") || showTag.equalsIgnoreCase("tax_exemption") || showTag.equalsIgnoreCase("tax_authority") || showTag.equalsIgnoreCase("tax_rule")) {
                view.setTag(s1);
            }
            view.setText(s);
            String fieldType = fieldJson.optString("fsm_field_api_name");
            if (fieldType.endsWith("___Currency")) {
                CustomerPriceBookCurrencyChange.handleCurrencyChange(NewCompanyActivity.this, companyViewModel.getFieldsForm(), companyViewModel.getCompanyData());
            }
        }catch (Exception e){
            ZennonixTracker.logThrowable(e);
        }
    }
    /**
     * Copies touch events to the view model of the fragment on top; every event still goes through
     * the normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Only ACTION_DOWN and ACTION_SCROLL are forwarded, so moves and lifts are not.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_SCROLL) {
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.new_company_page);
            if (currentFragment instanceof AddressFormFragment) {
                taxViewModel.getTouchEvents().setValue(ev);
            } else if (currentFragment instanceof SearchLookupFragment) {
                lookupViewModel.getTouchEvents().setValue(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Replaces the container content and adds to the back stack, so onBackPressed finds
     * AddressFormFragment and pops back to the form. Edit mode passes the company id as editId,
     * and create mode passes only the newCompany flag. A null jObj throws at toString, which is
     * logged, and nothing opens.
     */
    private void openAddressFragment(Boolean isAdd, String apiName, JSONObject jObj) {
        try {
            Fragment fragment = new AddressFormFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isAdd", isAdd);
            bundle.putString("apiname", apiName);
            bundle.putString("module", "Accounts");
            if (companyViewModel.getEdit()) {
                bundle.putBoolean("editCompany", true);
                bundle.putString("editId", companyViewModel.getCompanyId());
            } else {
                bundle.putBoolean("newCompany", true);
            }
            bundle.putString("data", jObj.toString());
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right)
                    .replace(R.id.new_company_page, fragment)
                    .addToBackStack(null)
                    .commit();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void openLookupFragment(JSONObject fieldJson, JSONObject jObj, Boolean isEdit) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("data", fieldJson.toString());
            bundle.putString("record", jObj.toString());
            bundle.putString("module", "Accounts");
            bundle.putBoolean("isSearch", true);
            String fieldApi = fieldJson.optString("fsm_field_api_name");
            // Only the service and billing address lookups offer creating a new record.
            if (fieldApi.equals("Accounts___Service_Address") || fieldApi.equals("Accounts___Billing_Address")) {
                bundle.putBoolean("showCreate", true);
            }
            Fragment fragment = new SearchLookupFragment();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right)
                    .replace(R.id.new_company_page, fragment)
                    .addToBackStack(null)
                    .commit();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Returns the new record's id and UID from getCreatedWorkOrder to the caller. If either key is
     * missing, the exception is logged and no result is set, though onSaveResult still calls
     * finish.
     */
    private void showCreateSuccess() {
        try {
            showToast3(StringUtils.getStringValue(getApplicationContext(), R.string.common_info_record_create_success, ModulesSingleton.getModuleName("Accounts", true)));
            Intent intent = new Intent();
            intent.putExtra("result", true);
            JSONObject jObj = companyViewModel.getCreatedWorkOrder();
            intent.putExtra("Id", jObj.getString("id"));
            intent.putExtra("Name", jObj.getString("UID"));
            int resultCode = companyViewModel.currentIndex;
            // For example, a launching "result code" of 0 is returned as
            // AppConstants.RESULT_CODE_DEFAULT.
            intent.putExtra("result code", resultCode <= 0 ? AppConstants.RESULT_CODE_DEFAULT : resultCode);
            setResult(RESULT_OK, intent);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * The update result carries only the result flag and code, with no id or name.
     */
    private void showUpdateSuccess() {
        showToast3(StringUtils.getStringValue(getApplicationContext(), R.string.common_info_record_update_success, ModulesSingleton.getModuleName("Accounts", true)));
        Intent intent = new Intent();
        intent.putExtra("result", true);
        int resultCode = companyViewModel.currentIndex;
        // A launching code of 5 comes back as 5, while -1 comes back as the default.
        intent.putExtra("result code", resultCode <= 0 ? AppConstants.RESULT_CODE_DEFAULT : resultCode);
        setResult(RESULT_OK, intent);
    }

    private void showToast3(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * LookupSearchListener and LookupDataCallback reach this instance's view model through this
     * accessor.
     */
    public static CompanyFormViewModel getCompanyViewModel(NewCompanyActivity activity) {
        return activity.companyViewModel;
    }

    public static TaxViewModel getTaxViewModel() {
        return taxViewModel;
    }

    /**
     * This and refreshFormLoader expose the private openAddressFragment and scheduleLoader to
     * callers that hold the activity.
     */
    public static void forwardAddressSelected(NewCompanyActivity activity, Boolean isAdd, String apiName, JSONObject jObj) {
        activity.openAddressFragment(isAdd, apiName, jObj);
    }

    public static void refreshFormLoader(NewCompanyActivity activity) {
        activity.scheduleLoader();
    }

    /**
     * The order matters. The binding must exist before inset padding and the toolbar, the view
     * models must exist before readIntentExtras writes into them, and the extras must be read
     * before setupToolbar and initializeData check the edit flag. An inset failure is only logged,
     * so the screen still opens.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityNewCompanyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        try {
            EdgeToEdgeUtil.enableEdgeToEdge(this);
            EdgeToEdgeUtil.applyInsetPadding(binding.displayLayout,
                    binding.viewStatusBarSpacer,
                    null,
                    Collections.singletonList(binding.newCompanyToolbar),
                    Collections.singletonList(binding.detailContainer1),
                    null);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        initViewModels();
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        readIntentExtras();
        setupToolbar();
        ModulesSingleton.obtainInstance();
        initializeData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * After shutdown, tasks already queued still run, but any further submit throws
     * RejectedExecutionException.
     */
    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

}
