package com.zoho.platform.fsm.workorder.create;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.analytics3.ZennonixTracker;
import org.jetbrains.annotations.NotNull;
import app.imageupload.FsmBaseActivity;
import app.billing.BillingViewModel;
import androidx.annotation.NonNull;
import app.ui.spinner.SpacingItemDecoration;
import launcher.IntentLauncher;
import app.lookup3.LookupViewModel;
import app.strings.ModulesSingleton;
import app.permissions.PermissionUtils;
import app.solnozo.RecordData;
import app.solnozo.SolnoZo;
import solnozo.TemplateError;
import solnozo.TemplateListener;
import app.filter.AttachmentUploader;
import app.filter.SkeletonFactory;
import address.fetch.TaxViewModel;
import app.notes.AppConstants;
import app.notes.DataFormatter;
import app.notes.PricingDialogs;
import app.ui.binding2.ActivityNewWoBinding;
import address.ui.WorkOrderViewModel;

import com.example.dynamicfields.utils.FormUtil;
import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.entity.Company;
import com.zoho.platform.fsm.data.model.entity.WorkOrder;

import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewWoActivity extends FsmBaseActivity {

    public boolean loading;
    public boolean hasPendingChanges;
    public ActivityNewWoBinding binding;
    public SolnoZo dynamicForm;
    public WorkOrderViewModel viewModel;
    public LookupViewModel attachments;
    public BillingViewModel cacheStore;
    public TaxViewModel taxRepository;
    public AttachmentUploader loadingState;
    public AttachmentUploader partsLoader;
    public AttachmentUploader partLoading;
    public AttachmentUploader loader;
    public AttachmentUploader partsPresenter;
    public AttachmentUploader loadingState2;
    public AttachmentUploader errorState;
    public AttachmentUploader equipmentLoading;
    public ItemTouchHelper itemTouchHelper;
    public boolean formAttached;
    public boolean formReady = false;
    public boolean serviceItemsReceived = false;
    public boolean partItemsReceived = false;
    public boolean skillItemsReceived = false;
    public Observer<JSONArray> partsObserver;
    public Observer<JSONArray> liveRecords;
    public final ExecutorService backgroundExecutor;
    public final Handler mainHandler;
    public IntentLauncher<Intent> resultLauncher;

    @NonNull
    public JSONObject prefill;
    public boolean alertShown;

    private void setSubtitle(String warehouseId) {
        // A null warehouse id leaves the current text unchanged.
        if (warehouseId != null) {
            try {
                String warehouseName = DataFormatter.getWarehouseName(warehouseId);

                binding.defaultFinanceLocation.setText(warehouseName);

            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
    }

    private void loadCustomerAndCompany() {
        try {
            String customerExtra = getIntent().getStringExtra("Customer");
            // The extras may hold the literal text "null", which is treated as absent. An empty
            // object is still stored, just without a label.
            if (customerExtra != null && !customerExtra.equalsIgnoreCase("null")) {
                JSONObject customer = new JSONObject(customerExtra);
                if (customer.length() > 0) {
                    // The label shown for the customer comes from Full_Name, or is empty when that
                    // field is missing.
                    customer.put("label", DataFormatter.getStringField(customer, "Full_Name", ""));
                }
                viewModel.getWoRecord().put(WorkOrder.customer, customer);
            }
            String companyExtra = getIntent().getStringExtra("Company");
            if (companyExtra != null && !companyExtra.equalsIgnoreCase("null")) {
                JSONObject company = new JSONObject(companyExtra);
                if (company.length() > 0) {
                    company.put("label", DataFormatter.getStringField(company, Company.account_name, ""));
                }
                viewModel.getWoRecord().put("Company", company);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public static void setLoading(NewWoActivity activity, boolean loading) {
        activity.loading = loading;
    }

    private boolean containsAsset(String assetId) {
        JSONArray serviceLineItemsLive = viewModel.getSelectedServiceLineItems().f();
        // No published service list means no asset can match.
        if (serviceLineItemsLive == null) return false;
        for (int i = 0; i < serviceLineItemsLive.length(); i++) {
            JSONObject item = serviceLineItemsLive.optJSONObject(i);
            // Matching is case-insensitive on the Asset id. Items without an Asset object are
            // skipped. assetId must not be null, because it is dereferenced outside any try.
            if (item != null && item.optJSONObject("Asset") != null && assetId.equalsIgnoreCase(item.optJSONObject("Asset").optString("id"))) {
                return true;
            }
        }
        return false;
    }

    // failed is true when saving the work order did not succeed
    private void handleSaveResult(Boolean failed) {
        if (failed != null) {
            try {
                if (failed) {
                    String errorMsg = viewModel.getErrorMsg();
                    JSONObject limitError = viewModel.getLimitExceededError();
                    JSONObject inUseError = viewModel.getLineItemsInUseError();
                    String invalidTaxError = viewModel.getInvalidTaxError();
                    // Only one failure is reported, in this order: plan limit, invalid tax, line
                    // items in use, then the generic message. Later errors set at the same time
                    // are dropped.
                    if (limitError != null && limitError.length() > 0) {
                        String linkTo = limitError.optString("linkTo");
                        // With no link to open, the limit dialog is shown. When "per" is absent,
                        // the plural module name stands in as the unit the limit counts against.
                        if (linkTo.isEmpty()) {
                            String feature = limitError.optString("feature");
                            String per = limitError.has("per") ? limitError.getString("per") : ModulesSingleton.getModuleName("Work_Orders", true);
                            PricingDialogs.showLimitExceededDialog(feature, limitError.getString("limit"), this, getLayoutInflater(), per);
                        } else {
                            openLink(linkTo);
                        }
                    } else if (invalidTaxError != null && !invalidTaxError.isEmpty()) {
                        showInvalidTaxDialog(invalidTaxError, this);
                    } else if (inUseError != null && inUseError.length() > 0) {
                        showLineItemsInUseDialog(inUseError);
                    } else {
                        if (errorMsg == null || errorMsg.isEmpty()) {
                            if (viewModel.getEdit()) {
                                errorMsg = StringUtils.getStringValue(FSM.instance,
                                        R.string.common_info_record_update_error,
                                        ModulesSingleton.getModuleName("Work_Orders", true));
                            } else if (viewModel.getCloned()) {
                                errorMsg = StringUtils.getStringValue(FSM.instance,
                                        R.string.common_info_record_clone_error,
                                        ModulesSingleton.getModuleName("Work_Orders", true));
                            } else {
                                errorMsg = StringUtils.getStringValue(FSM.instance,
                                        R.string.common_info_record_create_error,
                                        ModulesSingleton.getModuleName("Work_Orders", true));
                            }
                        }
                        showToast(errorMsg);
                    }
                    // All error holders are reset so the next failed save does not report a stale
                    // error from this one.
                    viewModel.setErrorMsg("");
                    viewModel.setInvalidTaxError("");
                    viewModel.setLimitExceededError(null);
                    viewModel.setLineItemsInUseError(null);
                    binding.loading.setVisibility(View.GONE);
                    binding.woDetailContainer.setVisibility(View.VISIBLE);
                    binding.saveWo.setVisibility(View.VISIBLE);
                    setFormVisible(true);
                } else {
                    if (viewModel.getEdit()) {
                        showToast(StringUtils.getStringValue(FSM.instance,
                                R.string.common_info_record_update_success,
                                ModulesSingleton.getModuleName("Work_Orders", true)));
                        Intent intent = new Intent();
                        intent.putExtra("result", true);
                        if (getIntent().getIntExtra("result code", -1) != -1) {
                            intent.putExtra("result code", AppConstants.RESULT_CODE_REQUESTED);
                        } else {
                            intent.putExtra("result code", AppConstants.RESULT_CODE_DEFAULT);
                        }
                        // The value -1 is Activity.RESULT_OK. The reply tells the caller that the
                        // edit went through, and a caller that passed any "result code" extra gets
                        // RESULT_CODE_REQUESTED back.
                        setResult(-1, intent);
                    } else {
                        showToast(viewModel.getCloned().booleanValue()
                                ? StringUtils.getStringValue(FSM.instance,
                                R.string.common_info_record_clone_success,
                                ModulesSingleton.getModuleName("Work_Orders", true))
                                : StringUtils.getStringValue(FSM.instance,
                                R.string.common_info_record_create_success,
                                ModulesSingleton.getModuleName("Work_Orders", true)));
                        Intent intent = new Intent();
                        intent.putExtra("result", true);
                        JSONObject createdWo = viewModel.getCreatedWo();
                        // The caller receives the new record's id and its UID as the display name.
                        intent.putExtra("Id", createdWo.getString("id"));
                        intent.putExtra("Name", createdWo.getString("UID"));
                        if (getIntent().getIntExtra("result code", -1) != -1) {
                            intent.putExtra("result code", AppConstants.RESULT_CODE_REQUESTED);
                        } else {
                            intent.putExtra("result code", AppConstants.RESULT_CODE_DEFAULT);
                        }
                        setResult(-1, intent);
                    }
                    finish();
                }
                // The result is cleared after handling so an observer that attaches again does not
                // repeat the toast, dialog or finish.
                viewModel.getResult().r(null);
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
    }

    private void checkTaxConfiguration() {
        try {
            // The tax defaults are applied only when Avalara is not integrated and the record
            // starts from existing data (edit, follow-up, clone or estimate). The configFilled
            // flag makes this happen once per view model.
            if (!FormUtil.isAvalaraIntegrated(FSM.instance) && (viewModel.getEdit() || viewModel.getFollowUp() || viewModel.getCloned() || viewModel.getEstimateMap())) {
                if (!viewModel.getConfigFilled()) {
                    boolean taxConfigAvailable = true;
                    // For an estimate conversion, tax config counts as available only when Config
                    // holds a non-empty Tax_Details object. In every other case it is assumed
                    // available.
                    if (viewModel.getEstimateMap() && viewModel.getWoRecord().optJSONObject("Config") != null) {

                        JSONObject config = viewModel.getWoRecord().getJSONObject("Config");
                        taxConfigAvailable = config.has("Tax_Details") && config.optJSONObject("Tax_Details") != null && config.getJSONObject("Tax_Details").length() > 0;
                    }
                    applyTaxConfig(taxConfigAvailable);
                    viewModel.setConfigFilled(true);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public static void accessOnLineItemsChanged(NewWoActivity activity) {
        activity.onLineItemsChanged();
    }

    private void loadLayoutPattern(Boolean state) {
        try {
            // Only an explicit false loads the stored layout. For null or true the method returns
            // early, so the loading flag below is left untouched as well.
            if (state == null || state) return;
            viewModel.getWoDetails().r(new JSONObject(PermissionUtils.getSyncData("Workorder layout pattern_New")));
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        // Reached after parsing succeeds or its exception is logged. The loading event is cleared
        // either way.
        viewModel.getLoading().r(null);

    }

    private void setHeaderName(String locationName) {
        {
            try {

                // A null locationName throws here. The exception is logged, and
                // updateHeaderVisibility is then skipped as well.
                if (!locationName.isEmpty()) {

                    binding.defaultTaxName.setText(locationName);
                    binding.defaultTaxName.setVisibility(View.VISIBLE);

                } else {
                    binding.defaultTaxName.setVisibility(View.GONE);
                }
                updateHeaderVisibility();
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
    }

    public static JSONArray accessApplyTaxAndTotals(NewWoActivity activity, String fieldLineId, JSONArray products, String type, JSONObject lineItems) {
        return activity.applyTaxAndTotals(fieldLineId, products, type, lineItems);
    }

    private void handleLoadFailure(Boolean failed) {
        if (failed != null && failed) {
            binding.loading.setVisibility(View.GONE);
            binding.saveWo.setVisibility(View.GONE);

            setFormVisible(false);

            binding.woDetailContainer.setVisibility(View.GONE);

            binding.errorMsg.setText(StringUtils.getStringValue(FSM.instance, R.string.common_info_unable_fetch_data_from_account));
            binding.errorMsg.setVisibility(View.VISIBLE);
            // The failure flag is cleared so the error state is applied once per failure.
            viewModel.getLayoutFailed().r(null);
        }
    }

    private void refreshLineItems(JSONArray list, String module, Boolean calculate) {
        try {
            if (module.equalsIgnoreCase("Part_Line_Items")) {
                partItemsReceived = true;
            } else if (module.equalsIgnoreCase("Service_Line_Items")) {
                serviceItemsReceived = true;
            } else if (module.equalsIgnoreCase("Skill_Line_Items")) {
                skillItemsReceived = true;
            }
            // The flags are set on the calling thread, while the list update is posted to the main
            // looper. This keeps view changes off background threads, and the update runs after
            // the current main-thread message.
            new Handler(Looper.getMainLooper()).post(() -> updateLineItems(module, list, calculate));
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public static boolean checkRecord(NewWoActivity activity, JSONObject record) {
        return activity.validateDiscount(record);
    }

    private void onRecordUpdated(JSONObject recordData) {
        if (recordData != null) {
            // The calculation runs on the background executor, so it may finish before or after
            // the form and line item updates below. Nothing here orders them.
            backgroundExecutor.submit(() -> processRecordData());

            if (dynamicForm != null) {
                dynamicForm.setRecordData(recordData);

            }

            viewModel.loadWorkOrderLineItems();
        }
    }

    private void setFormVisible(boolean visible) {
        // Visibility is toggled only for a plain create. Edit, clone, follow-up and estimate
        // conversion keep the form as it is.
        if (!viewModel.getEdit() && !viewModel.getCloned() && !viewModel.getFollowUp() && !viewModel.getEstimateMap()) {
            if (dynamicForm != null) {
                dynamicForm.setShown(visible);

            }
        }
    }

    public static boolean checkId(NewWoActivity activity, String id) {
        return activity.isRecordActive(id);
    }

    private void setupPartsSkeleton() {
        partLoading = SkeletonFactory.bind(binding.partsLayout.titleText)
                .load(R.layout.layout_text_skeleton).show();
        binding.partsLayout.flipper.n();
        binding.partsLayout.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.partsLayout.recyclerView.addItemDecoration(new SpacingItemDecoration(this));
        binding.partsLayout.recyclerView.setItemAnimator(new DefaultItemAnimator());

        loader = SkeletonFactory.bind((LinearLayout) findViewById(R.id.parts_skeleton_screen))
                .load(R.layout.layout_lineitem_list_skeleton)
                .show();
    }

    public static void accessOpenLineItem(NewWoActivity activity, JSONObject lineItem, String module, int position) {
        activity.openLineItem(lineItem, module, position);
    }

    private void setupPartsList(LineItemAdapter lineItemAdapter) {
        try {
            // loader is assigned in setupPartsSkeleton, which must run first. Otherwise this
            // throws, is logged, and the rest of the parts setup is skipped.
            loader.hide();
            binding.partsLayout.recyclerView.setVisibility(View.VISIBLE);
            binding.partsLayout.addItemText.setVisibility(View.GONE);
            binding.partsLayout.contentContainer.setVisibility(View.VISIBLE);

            lineItemAdapter.setLayoutProvider(() -> getProductField());
            binding.partsLayout.recyclerView.setAdapter(lineItemAdapter);
            // Scrolling to the end calls clearPartLines with this adapter, and the services list
            // below does the same with clearServiceItems.
            lineItemAdapter.setScrollEndListener(() -> clearPartLines(lineItemAdapter));
            // Adapters ask back through these method references for temp-id checks and billing
            // items. The activity must outlive the adapter's use of them.
            lineItemAdapter.setWarehouseFetchChecker(NewWoActivity.this::isTempIdAdded);
            lineItemAdapter.setBillingItemProvider(
                    NewWoActivity.this::getBillingItem);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

    }

    public static void reloadData(NewWoActivity activity) {
        activity.submitIfReady();
    }

    private void onRecordStatus(JSONObject recordStatus) {
        if (recordStatus != null) {
            setupLineItems();
        }
    }

    private void setupServicesList(LineItemAdapter lineItemAdapter) {
        try {
            ItemTouchCallback callback = new ItemTouchCallback(lineItemAdapter);

            // Drag and swipe handling is attached to the services list only. Parts, skills and
            // tasks have none.
            itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(binding.servicesLayout.recyclerView);
            lineItemAdapter.setLayoutProvider(() -> getServiceJson());
            binding.servicesLayout.recyclerView.setAdapter(lineItemAdapter);

            setupServicesSkeletonDone();
            binding.servicesLayout.contentContainer.setVisibility(View.VISIBLE);
            lineItemAdapter.setScrollEndListener(() -> clearServiceItems(lineItemAdapter));
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

    }

    public static void refreshCalculations(NewWoActivity activity) {
        activity.processRecordData();
    }

    private void onAddressSelected(JSONObject data) {
        if (data != null) {

            if (viewModel.getWorkOrderForm() != null) {
                try {
                    // Field keys in the form take the form "Work_Orders___" followed by the
                    // field's api name.
                    JSONObject fieldJo = viewModel.getWorkOrderForm().getFieldJson("Work_Orders___" + data.getString("apiname"));
                    viewModel.getWorkOrderForm().setAddressRecord(fieldJo, data.getJSONObject("record"), "Addresses");
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
                // Leaves the address picker only when a work order form exists to receive the
                // address.
                onBackPressed();
            }
            // Cleared so the same address result is not applied again when observed a second time.
            taxRepository.getRecordResult().r(null);

        }
    }

    private void setupServicesSkeleton() {
        loadingState = SkeletonFactory.bind(binding.servicesLayout.titleService)
                .load(R.layout.layout_text_skeleton).show();
        binding.servicesLayout.flipper.n();
        binding.servicesLayout.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.servicesLayout.recyclerView.addItemDecoration(new SpacingItemDecoration(this));
        binding.servicesLayout.recyclerView.setItemAnimator(new DefaultItemAnimator());

        partsLoader = SkeletonFactory.bind((LinearLayout) findViewById(R.id.services_skeleton))
                .load(R.layout.layout_lineitem_list_skeleton)
                .show();
    }

    public static void notifyLoadFailure(NewWoActivity activity) {
        activity.onTemplateLoadFailed();
    }

    private void onPhotoResult(Intent photo) {
        if (photo != null) {
            // The event is cleared right after launching, so re-observing it does not start the
            // camera again.
            resultLauncher.launch(photo);
            attachments.getActivityResults().r(null);
        }

    }

    private void setupTasksSkeleton() {
        partsPresenter = SkeletonFactory.bind(binding.tasksLayout.titleTask)
                .load(R.layout.layout_text_skeleton).show();
        binding.tasksLayout.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.tasksLayout.recyclerView.addItemDecoration(new SpacingItemDecoration(this));
        binding.tasksLayout.recyclerView.setItemAnimator(new DefaultItemAnimator());

        loadingState2 = SkeletonFactory.bind(binding.tasksLayout.skeletonContainer)
                .load(R.layout.layout_lineitem_list_skeleton)
                .show();

    }

    public static void accessReloadAllLineItems(NewWoActivity activity) {
        activity.reloadAllLineItems();
    }

    private void onSignatureResult(Intent signature) {
        if (signature != null) {
            // Cleared after launching so the signature screen is not reopened when the event is
            // observed again.
            resultLauncher.launch(signature);
            cacheStore.getIntentEvents().r(null);
        }
    }

    private void setupSkillsSkeleton() {
        errorState = SkeletonFactory.bind(binding.skillsLayout.titleSkill)
                .load(R.layout.layout_text_skeleton).show();
        binding.skillsLayout.flipper.n();
        binding.skillsLayout.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.skillsLayout.recyclerView.addItemDecoration(new SpacingItemDecoration(this));

        equipmentLoading = SkeletonFactory.bind((LinearLayout) findViewById(R.id.skills_skeleton_screen))
                .load(R.layout.layout_lineitem_list_skeleton)
                .show();
    }

    public static boolean hasAsset(NewWoActivity activity, String id) {
        return activity.containsAsset(id);
    }

    private void setupSkillsList(SkillLineItemAdapter lineItemAdapter) {
        try {
            binding.skillsLayout.recyclerView.setAdapter(lineItemAdapter);
            // Reaching the last skill calls clearSkillItems with this adapter.
            lineItemAdapter.setLastItemListener(() -> clearSkillItems(lineItemAdapter));
            reloadLineItemsUi();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }


    }

    public static void accessHandleRecordChange(NewWoActivity activity, Boolean isAdd, String apiName, JSONObject recordData) {
        activity.handleRecordChange(isAdd, apiName, recordData);
    }

    private void setupToolbar() {
        try {
            String title;
            // The title follows the first match in this order: follow-up, edit, clone, estimate
            // conversion, then create.
            if (viewModel.getFollowUp()) {
                title = StringUtils.getStringValue(FSM.instance, R.string.common_info_new_follow_up_head, ModulesSingleton.getModuleName("Work_Orders", true));
            } else if (viewModel.getEdit()) {
                title = StringUtils.getStringValue(FSM.instance, R.string.common_action_record_edit, ModulesSingleton.getModuleName("Work_Orders", true));
            } else if (viewModel.getCloned()) {
                title = StringUtils.getStringValue(FSM.instance, R.string.common_action_record_clone, ModulesSingleton.getModuleName("Work_Orders", true));
            } else if (viewModel.getEstimateMap()) {
                title = StringUtils.getStringValue(FSM.instance, R.string.common_text_convert_to, ModulesSingleton.getModuleName("Work_Orders", true));
            } else {
                title = StringUtils.getStringValue(FSM.instance, R.string.common_action_record_create, ModulesSingleton.getModuleName("Work_Orders", true));
            }
            binding.newWoToolbar.setTitle(title);

            setSupportActionBar(binding.newWoToolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.X(true);
            }
            binding.newWoToolbar.setNavigationOnClickListener(this::onBackClicked);

            String addPartText = StringUtils.getStringValue(FSM.instance, R.string.common_text_add_item_tap, ModulesSingleton.getModuleName("Part_Line_Items", true));
            binding.partsLayout.addItemText.setText(addPartText);
            String addServiceText = StringUtils.getStringValue(FSM.instance, R.string.common_text_add_item_tap, ModulesSingleton.getModuleName("Service_Line_Items", true));
            binding.servicesLayout.serviceAddText.setText(addServiceText);
            binding.skillsLayout.skillsAddText.setText(StringUtils.getStringValue(FSM.instance, R.string.common_info_no_records));
            binding.servicesLayout.titleService.setText(ModulesSingleton.getModuleName("Service_Line_Items", false));
            final String partsTitle = ModulesSingleton.getModuleName("Part_Line_Items", false);
            binding.partsLayout.titleText.setText(partsTitle);
            String skillsTitle = ModulesSingleton.getModuleName("Skill_Line_Items", false);
            binding.skillsLayout.titleSkill.setText(skillsTitle);
            final String addSkillText = StringUtils.getStringValue(FSM.instance, R.string.common_text_add_item_tap, ModulesSingleton.getModuleName("Skill_Line_Items", true));
            binding.skillsLayout.skillsAddText.setText(addSkillText);
            binding.tasksLayout.titleTask.setText(ModulesSingleton.getModuleName("Service_Tasks_Line_Items", false));
            binding.tasksLayout.taskContainer.setVisibility(View.VISIBLE);
            binding.tasksLayout.taskFlipper.n();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

    }

    public static void accessInsertLineItem(NewWoActivity activity, JSONObject lineItem, String module) {
        activity.insertLineItem(lineItem, module);
    }

    public static void accessCalculateLineItemTaxes(NewWoActivity activity, JSONObject lineItem) {
        activity.calculateLineItemTaxes(lineItem);
    }

    private void setupFormController() {
        // The template form is built once and only for a new record or an estimate conversion.
        // Edit, clone and follow-up never get a template picker.
        if (dynamicForm == null && !viewModel.getEdit() && !viewModel.getCloned() && !viewModel.getFollowUp()) {
            dynamicForm = new SolnoZo(this, this, "Work_Orders", binding.templateContainer, binding.formContainer);

            dynamicForm.setListener(new TemplateListener() {
                @Override
                public void onRecordLoaded(@NotNull RecordData data) {
                    try {
                        JSONObject formData = data.getRecordDataAlias();
                        // Set as soon as any template record arrives, even when it has no record
                        // data.
                        alertShown = true;
                        if (formData != null) {
                            JSONObject woRecord = viewModel.getWoRecord();
                            // The current Config is carried over to the template data without
                            // Tax_Details, so the template's record keeps the existing config but
                            // loses its stored tax details.
                            JSONObject configData = woRecord.optJSONObject("Config");
                            if (configData != null) {
                                configData.remove("Tax_Details");
                                formData.put("Config", configData);
                            }
                            // An empty Location in the template keeps the location already
                            // selected.
                            String locationId = DataFormatter.getStringField(formData, "Location", "");
                            locationId = locationId.isEmpty() ? viewModel.getLocationId().f() : locationId;
                            viewModel.getLocationId().o(locationId);
                            // Customer, company and asset are saved into prefill before woRecord
                            // is replaced below. Otherwise they would be lost with the old record.
                            prefill.put(WorkOrder.customer, woRecord.opt(WorkOrder.customer));
                            prefill.put("Company", woRecord.opt("Company"));
                            prefill.put("Asset", woRecord.opt("Asset"));
                            // The selected lists and both forms are reset so that the views
                            // rebuild from the template's data rather than merging with the
                            // previous record.
                            viewModel.getSelectedServiceLineItems().r(new JSONArray());
                            viewModel.getSelectedPartLineItems().r(new JSONArray());
                            viewModel.getSelectedSkillLineItems().r(new JSONArray());
                            viewModel.setAggregateForm(null);
                            viewModel.setWorkOrderForm(null);
                            viewModel.setWoRecord(formData);
                            // Totals are recalculated against the new woRecord on the background
                            // executor.
                            refreshCalculations(NewWoActivity.this);
                        }
                        JSONArray serviceItems = data.getServiceLineItemsAlias();
                        JSONArray partItems = data.getPartsLineItemsAlias();

                        JSONArray skillItems = data.getSkillsLineItemsAlias();
                        setPartsLoaded(NewWoActivity.this, false);
                        setServicesLoaded(NewWoActivity.this, false);
                        try {
                            JSONArray serviceResults;

                            if (serviceItems != null) {
                                serviceResults = DataFormatter.sortRecordsByField(serviceItems, "Sequence");
                                // The products fetch gets a copy made by a JSON round trip.
                                // Changes made during the fetch therefore do not touch the array
                                // published as the selected services.
                                viewModel.fetchLineItemProducts(new JSONArray(serviceResults.toString()), "Service_Line_Items");
                                viewModel.getSelectedServiceLineItems().r(serviceResults);

                                // publish the services only when at least one of them has service tasks
                                boolean hasAnyTasks = false;
                                for (int i = 0; i < serviceResults.length(); i++) {
                                    org.json.JSONObject svc = serviceResults.getJSONObject(i);
                                    org.json.JSONArray tasks = svc.optJSONArray("Service_Tasks_Line_Items");
                                    if (tasks != null && tasks.length() > 0) {
                                        hasAnyTasks = true;
                                        break;
                                    }
                                }
                                // An empty array is published when no service carries tasks, so
                                // the task list shows nothing rather than services without tasks.
                                viewModel.publishTaskMap(hasAnyTasks ? new JSONArray(serviceResults.toString()) : new JSONArray());
                            } else {
                                viewModel.getSelectedServiceLineItems().r(new JSONArray());
                            }

                            if (partItems != null) {
                                // Parts are grouped under their parent service by the
                                // "Service_Line_Item/id" path, using the unsorted service array.
                                // When serviceItems is null, the call still receives null here.
                                JSONArray partResults = DataFormatter.sortChildrenByParent(partItems, "Service_Line_Item/id", serviceItems);
                                viewModel.fetchLineItemProducts(new JSONArray(partResults.toString()), "Part_Line_Items");
                                viewModel.getSelectedPartLineItems().r(partResults);

                            } else {
                                viewModel.getSelectedPartLineItems().r(new JSONArray());
                            }
                            if (skillItems != null) {
                                // Skills use the "Service_Line_Item" key, not the "/id" path used
                                // for parts. When skillItems is null and the template had record
                                // data, the skill list stays the empty array set above.
                                JSONArray skillResults = new JSONArray(DataFormatter.sortChildrenByParent(skillItems, "Service_Line_Item", serviceItems).toString());
                                // The loading flag is cleared only when the template carries
                                // skills.
                                setLoading(NewWoActivity.this, false);
                                viewModel.getSelectedSkillLineItems().r(skillResults);
                            }


                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                        }

                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }
                }

                @Override
                public void onComplete() {
                    // Switches to the loading state. The form content stays hidden until the line
                    // item and record observers show it again.
                    binding.loading.setVisibility(View.VISIBLE);
                    binding.woDetailContainer.setVisibility(View.GONE);
                    binding.saveWo.setVisibility(View.GONE);
                    binding.errorMsg.setVisibility(View.GONE);
                    accessSetFormVisible(NewWoActivity.this, false);

                }

                @Override
                public void onError(@NonNull TemplateError errorType) {

                    // A template error is handled like any other load failure.
                    notifyLoadFailure(NewWoActivity.this);

                }
            });
        }
    }
}
