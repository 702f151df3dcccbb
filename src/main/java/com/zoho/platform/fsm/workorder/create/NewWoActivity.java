package com.zoho.platform.fsm.workorder.create;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.zoho.platform.fsm.pricing.CustomerPriceBookAlertHelper;
import com.zoho.platform.fsm.pricing.PriceBookFormHelper;
import com.zoho.platform.fsm.pricing.PriceBookRemovalHelper;
import com.zoho.platform.fsm.pricing.PriceBookSelectionHelper;

import org.jetbrains.annotations.NotNull;
import app.notes.AppConstants;
import app.notes.ApplicationUtil;
import app.notes.DataFormatter;
import app.notes.KeyboardUtils;

import address.ui.AddressFormFragment;
import address.ui.WorkOrderViewModel;

import workorder.lineitem.WoLineItemFragment;

import app.lookup.RecordDetailFormBottomDialog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.solnozo.SolnoZo;

import app.imageupload.FsmBaseActivity;
import app.ui.binding2.ActivityNewWoBinding;

import address.fetch.TaxViewModel;

import app.lookup3.LookupViewModel;
import app.lookup3.SearchLookupFragment;

import app.analytics3.ZennonixTracker;
import app.filter.AttachmentUploader;
import app.billing.BillingViewModel;
import app.billing.LineItemTaxUtil;
import app.callback.ResultCallback;

/**
 * Screen for creating a work order. Line item work often runs off the main thread, and every view
 * change it needs is posted back through mainHandler or runOnUiThread.
 */
public class NewWoActivity extends FsmBaseActivity {
    public boolean layoutReady;
    public boolean detailsLoaded;
    public ActivityNewWoBinding binding;
    public String pendingModule;
    public SolnoZo solnoZo;
    public WorkOrderViewModel viewModel;
    public LookupViewModel lookupViewModel;
    public BillingViewModel billingViewModel;
    public TaxViewModel taxViewModel;
    public AttachmentUploader serviceUploader;
    public AttachmentUploader partUploader;
    public AttachmentUploader taskUploader;
    public AttachmentUploader skillUploader;
    public AttachmentUploader summaryUploader;
    public AttachmentUploader taxUploader;
    public AttachmentUploader assetUploader;
    public AttachmentUploader contactUploader;
    public ItemTouchHelper itemTouchHelper;
    public boolean servicesLoaded;
    public boolean partsLoaded;
    public boolean isCopy = false;
    public JSONObject prefillData = null;
    public boolean pendingModuleOpened = false;
    public boolean isSaving = false;
    public boolean isDiscarding = false;
    public boolean hasChanges = false;
    public Observer<JSONArray> servicesObserver;
    public Observer<JSONArray> partsObserver;
    public Observer<JSONArray> layoutObserver;
    public final ExecutorService executor;
    public final Handler mainHandler;
    public ArrayList<String> selectedIds;
    public ActivityResultLauncher<Intent> activityResultLauncher;
    public final CustomerPriceBookAlertHelper customerPriceBookAlertHelper;
    @NotNull
    public JSONObject priceBookDetails;
    public boolean priceBookAlertShown;

    public NewWoActivity() {
        servicesObserver = array -> onServicesChanged(array);
        partsObserver = array -> onPartsChanged(array);
        layoutObserver = array -> onLayoutDataChanged(array);
        // A single thread, so work given to executor runs one task at a time in the order
        // submitted. This covers exchange rate updates, refreshes, syncs, tax recalculation and
        // sequence reorders.
        executor = Executors.newSingleThreadExecutor();
        mainHandler = new Handler(Looper.getMainLooper());
        selectedIds = new ArrayList<>();
        // The launcher is registered during construction because an activity result launcher has
        // to be registered before the activity reaches STARTED; registering later throws.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> handleActivityResult(result));
        customerPriceBookAlertHelper = new CustomerPriceBookAlertHelper();
        // Starts as an empty object rather than null.
        priceBookDetails = new JSONObject();
        priceBookAlertShown = false;
    }

    private LineItemAdapter createServiceAdapter(JSONArray tasks) {
        String config = DataFormatter.getStringField(viewModel.getLayoutInfo(), "Config", "");
        return new LineItemAdapter(binding.serviceSection.serviceList, tasks, "Service_Line_Items", this,
                viewModel.getCurrencyDetails(), config, new LineItemAdapter.Listener() {
            @Override
            public void onItemClicked(JSONObject item) {
                NewWoActivity.openLineItem(NewWoActivity.this, item, "Service_Line_Items");
            }

            @Override
            public void onDragHandleTouched(RecyclerView.ViewHolder viewHolder) {
                NewWoActivity.getItemTouchHelper(NewWoActivity.this).startDrag(viewHolder);
            }

            @Override
            public void onDeleteClicked(JSONObject item, int position, ImageView deleteLineItem) {
                NewWoActivity.bindLineItem(NewWoActivity.this, item, "Service_Line_Items", position);
            }

            @Override
            public void onSequenceChanged(JSONArray list) {
                NewWoActivity.bridgeLoadLineItems(NewWoActivity.this, list, "Service_Line_Items", Boolean.TRUE);
            }

            @Override
            public void onSequenceSaved() {
                // Runs on the executor, so the reorder waits behind any exchange rate or tax work
                // already queued.
                NewWoActivity.getExecutor(NewWoActivity.this).submit(() -> {
                    reorderLinkedItems();
                });
            }

            // Re-sorts the part, skill and task line items so they follow the new service sequence.
            private void reorderLinkedItems() {
                try {
                    JSONArray services = (JSONArray) NewWoActivity.getViewModel(NewWoActivity.this)
                            .getServiceLineItems().f();
                    // Maps each service id to its Sequence; a service with no Sequence maps to 0.
                    HashMap<String, Integer> sequences = new HashMap<>();
                    if (services != null) {
                        for (int i = 0; i < services.length(); i++) {
                            JSONObject service = services.optJSONObject(i);
                            sequences.put(service.optString("id"), service.optInt("Sequence"));
                        }
                    }
                    // With no services there is nothing to sort by, so the linked lists stay as
                    // they are and the section is never hidden.
                    if (!sequences.isEmpty()) {
                        // The section is hidden while the lists are replaced and shown again at
                        // the end. Both changes are posted because this runs off the main thread.
                        NewWoActivity.getMainHandler(NewWoActivity.this).post(() -> NewWoActivity
                                .getBinding(NewWoActivity.this).lineItemsLayout.setVisibility(View.GONE));
                        JSONArray parts = (JSONArray) NewWoActivity.getViewModel(NewWoActivity.this)
                                .getPartLineItems().f();
                        if (parts != null && parts.length() > 0) {
                            NewWoActivity.getMainHandler(NewWoActivity.this)
                                    .post(() -> NewWoActivity.getPartsUploader(NewWoActivity.this).refresh());
                            try {
                                JSONArray sortedParts = DataFormatter.sortBySequence(parts, "Service_Line_Item/id",
                                        sequences);
                                // An empty sort result is not stored, so the current part list is
                                // kept.
                                if (sortedParts.length() > 0) {
                                    NewWoActivity.getViewModel(NewWoActivity.this).getPartLineItems().o(sortedParts);
                                }
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                                NewWoActivity.getMainHandler(NewWoActivity.this)
                                        .post(() -> NewWoActivity.getPartsUploader(NewWoActivity.this).refresh());
                            }
                        }
                        JSONArray skills = (JSONArray) NewWoActivity.getViewModel(NewWoActivity.this)
                                .getSkillLineItems().f();
                        if (skills != null && skills.length() > 0) {
                            NewWoActivity.getMainHandler(NewWoActivity.this)
                                    .post(() -> NewWoActivity.getSkillsUploader(NewWoActivity.this).refresh());
                            try {
                                JSONArray sortedSkills = DataFormatter.sortBySequence(skills, "Service_Line_Item/id",
                                        sequences);
                                NewWoActivity.getViewModel(NewWoActivity.this).getSkillLineItems().o(sortedSkills);
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                            }
                        }
                        LinkedHashMap<JSONObject, JSONArray> serviceTasks = (LinkedHashMap<JSONObject, JSONArray>) NewWoActivity
                                .getViewModel(NewWoActivity.this).getServiceTasks().f();
                        if (serviceTasks != null && !serviceTasks.isEmpty()) {
                            NewWoActivity.getMainHandler(NewWoActivity.this)
                                    .post(() -> NewWoActivity.getTasksUploader(NewWoActivity.this).refresh());
                            try {
                                ArrayList<JSONObject> keys = new ArrayList<>(serviceTasks.keySet());
                                // Sorts services ascending by Sequence: A with Sequence 2 and B
                                // with Sequence 1 gives B, then A. A service whose id is not in
                                // sequences makes get return null, the unboxing throws, and the
                                // catch below keeps the old task order.
                                keys.sort(Comparator.comparingInt(service -> sequences.get(service.optString("id"))));
                                LinkedHashMap<JSONObject, JSONArray> sortedTasks = new LinkedHashMap<>();
                                if (!keys.isEmpty()) {
                                    // Rebuilt as a LinkedHashMap because its insertion order is
                                    // the order the tasks are kept in.
                                    keys.forEach(service -> sortedTasks.put(service, serviceTasks.get(service)));
                                    NewWoActivity.getViewModel(NewWoActivity.this).getServiceTasks().o(sortedTasks);
                                }
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                                NewWoActivity.getMainHandler(NewWoActivity.this)
                                        .post(() -> NewWoActivity.getTasksUploader(NewWoActivity.this).refresh());
                            }
                        }
                        NewWoActivity.getMainHandler(NewWoActivity.this).post(() -> NewWoActivity
                                .getBinding(NewWoActivity.this).lineItemsLayout.setVisibility(View.VISIBLE));
                    }
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            }
        });
    }

    private void onLayoutDataChanged(JSONArray array) {
        reloadLayout();
    }

    private void updateServiceTasksAsync(LinkedHashMap<JSONObject, JSONArray> services) {
        // A plain thread rather than executor, so this is not ordered with the work queued on the
        // executor.
        new Thread(() -> updateServiceTasks(services)).start();
    }

    private void applyCustomerOnUi(JSONObject customer) {
        // Posted to the main looper so this can be called from worker threads.
        mainHandler.post(() -> applyCustomer(customer));
    }

    private SkillLineItemAdapter createSkillAdapter(JSONArray skillItems) {
        SkillLineItemAdapter newSkillsAdapter = new SkillLineItemAdapter(
                binding.skillSection.skillList,
                skillItems,
                this,
                new SkillLineItemAdapter.Listener() {
                    @Override
                    public void onItemClicked(JSONObject selectedSkillItem) {
                        addServiceItem(NewWoActivity.this, selectedSkillItem);
                    }

                    // Left empty: skill rows never start a drag.
                    @Override
                    public void onDragHandleTouched(RecyclerView.ViewHolder viewHolder) {

                    }

                    @Override
                    public void onDeleteClicked(JSONObject skillItem, int position, ImageView deleteLineItem) {
                        bindLineItem(NewWoActivity.this, skillItem, "Skill_Line_Items", position);
                    }

                    @Override
                    public void onSequenceChanged(JSONArray updatedSkillLineItems) {
                        bridgeLoadLineItems(NewWoActivity.this, updatedSkillLineItems, "Skill_Line_Items", Boolean.FALSE);
                    }
                });
        return newSkillsAdapter;
    }

    private void reloadLayout() {
        // Failure is ignored, so the layout flag is left as it was and onLayoutLoaded is not
        // called.
        loadLayout(new ResultCallback<Boolean>() {
            @Override
            public void onFailure(ZennonixTracker error) {}

            @Override
            public void onSuccess(Boolean aBoolean) {
                // The flag is set before onLayoutLoaded runs, so that code already sees the layout
                // as loaded.
                NewWoActivity.setLayoutLoaded(NewWoActivity.this, true);
                NewWoActivity.onLayoutLoaded(NewWoActivity.this);
            }
        });
    }

    private void applyTaxConfigAsync(boolean setNoTaxConfig) {
        // A plain thread as well, not ordered with the executor's queue.
        new Thread(() -> applyTaxConfig(setNoTaxConfig)).start();
    }

    private void handleLineItemDelete(JSONObject lineItem, String module, int position) {
        try {
            if (module.equalsIgnoreCase("Part_Line_Items")) {
                // The new list is stored first. The adapter then removes only the row at position,
                // and an emptied list takes the all-removed path instead.
                JSONArray array = LineItemTaxUtil.removeLineItem((JSONArray) viewModel.getPartLineItems().f(), lineItem, module);
                updateLineItems(array, "Part_Line_Items", Boolean.TRUE);
                if (array != null && array.length() > 0) {
                    LineItemAdapter adapter = (LineItemAdapter) binding.partSection.partList.getAdapter();
                    if (adapter != null) {
                        runOnUiThread(() -> removePartAt(adapter, position));
                    }
                } else {
                    runOnUiThread(() -> onAllPartsRemoved());
                }
            } else if (module.equalsIgnoreCase("Service_Line_Items")) {
                JSONArray array = LineItemTaxUtil.removeLineItem((JSONArray) viewModel.getServiceLineItems().f(), lineItem,
                        "Service_Line_Items");
                try {
                    // Only an Asset held as JSON object text has an id to hand to the asset
                    // field's clear_if_relative actions.
                    if (lineItem.has("Asset") && lineItem.optString("Asset").startsWith("{")) {
                        JSONArray clearActions = lookupViewModel.clearIfRelativeActions;
                        if (clearActions == null) {
                            clearActions = new JSONArray();
                        }
                        JSONObject fieldJson = viewModel.getFormData().getFieldJson("Service_Line_Items___Asset");
                        // An empty value, or the text null, in fsm_on_select means the asset field
                        // has no on-select actions.
                        if (fieldJson.has("fsm_on_select") && !fieldJson.getString("fsm_on_select").equalsIgnoreCase("")
                                && !fieldJson.getString("fsm_on_select").equalsIgnoreCase("null")) {
                            JSONArray actions = fieldJson.getJSONObject("fsm_on_select").optJSONArray("*");
                            if (actions != null && actions.length() > 0) {
                                for (int i = 0; i < actions.length(); i++) {
                                    try {
                                        JSONObject action = actions.optJSONObject(i);
                                        if (action.optString("action").equalsIgnoreCase("clear_if_relative")) {
                                            // Each matching action is tagged with the deleted
                                            // asset's id and appended to any actions already
                                            // waiting in lookupViewModel.
                                            action.put("id", lineItem.optJSONObject("Asset").optString("id"));
                                            clearActions.put(action);
                                        }
                                    } catch (Exception e) {
                                        ZennonixTracker.logThrowable(e);
                                    }
                                }
                            }
                            // The view model's list is only replaced when it would hold at least
                            // one action.
                            if (clearActions.length() > 0) {
                                lookupViewModel.clearIfRelativeActions = clearActions;
                            }
                        }
                    }
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
                // Runs even if collecting the asset actions failed, because that step has its own
                // catch.
                updateLineItems(array, "Service_Line_Items", Boolean.FALSE);
                if (array != null && array.length() > 0) {
                    LineItemAdapter adapter = (LineItemAdapter) binding.serviceSection.serviceList.getAdapter();
                    if (adapter != null) {
                        runOnUiThread(() -> removeServiceAt(adapter, position));
                    }
                } else {
                    runOnUiThread(() -> hideServiceList());
                }
                // The removed service's tasks are dropped on a separate thread after the list and
                // view updates are queued.
                new Thread(() -> removeServiceTasks(lineItem)).start();
            } else if (module.equalsIgnoreCase("Skill_Line_Items")) {
                bindSkillAdapter(LineItemTaxUtil.removeLineItem((JSONArray) viewModel.getSkillLineItems().f(), lineItem,
                        "Skill_Line_Items"), position);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void handleActivityResult(ActivityResult result) {
        // Only RESULT_OK with a non-empty Id and one of the six create or update result codes is
        // handled; anything else is ignored.
        if (result.getResultCode() == RESULT_OK) {
            Intent intent = result.getData();
            if (intent != null) {
                try {
                    String recordId = intent.getStringExtra("Id");
                    int resultCode = intent.getIntExtra("result code", -1);
                    if ((resultCode == AppConstants.RECORD_CREATED || resultCode == AppConstants.RECORD_UPDATED
                            || resultCode == AppConstants.LOOKUP_CREATED || resultCode == AppConstants.LOOKUP_UPDATED
                            || resultCode == AppConstants.ADDRESS_UPDATED || resultCode == AppConstants.ADDRESS_CREATED)
                            && recordId != null && !recordId.isEmpty()) {
                        Runnable runnable = () -> handleCreatedRecord(resultCode, recordId, intent);
                        // Posted rather than run directly, so handleCreatedRecord runs after this
                        // callback, including the lookup fragment handling below.
                        new Handler(Looper.getMainLooper()).post(runnable);
                        Fragment fragment = getSupportFragmentManager()
                                .findFragmentById(com.zoho.platform.fsm.R.id.new_workorder_page);
                        if (fragment instanceof SearchLookupFragment) {
                            ((SearchLookupFragment) fragment).refreshLookup();
                            getSupportFragmentManager().r1();
                            return;
                        }
                    }
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            }
        }
    }

    private void loadBillingDetailsIfNeeded() {
        // Loads only while the billing view model holds no value, so repeat calls don't reload it.
        if (billingViewModel.getBillingDetails().f() == null) {
            mainHandler.post(() -> loadBillingDetails());
        }
    }

    private void updateExchangeRateAsync(String fieldApiName, String oldExchange) {
        executor.submit(() -> {
            updateExchangeRate(fieldApiName, oldExchange);
        });
    }

    private void refreshLineItemsAsync() {
        executor.submit(() -> {
            refreshLineItems();
        });
    }

    private void syncLineItemsAsync() {
        // Uses execute rather than submit, so an exception from syncLineItems reaches the thread's
        // uncaught handler instead of being held in a discarded Future.
        executor.execute(() -> syncLineItems());
    }

    // Opens the line item section the page was started for, only once.
    private void openPendingModule() {
        String module = pendingModule;
        // pendingModuleOpened is set below even when no module matches, so later calls do nothing.
        if (module != null && !pendingModuleOpened) {
            if (module.equalsIgnoreCase("Service_Line_Items")) {
                // new Handler() binds to the calling thread's looper, so this must be called on a
                // looper thread. The highlight runs 1000 ms after openLineItems is called.
                new Handler().postDelayed(() -> highlightServices(), 1000L);
                openLineItems("Service_Line_Items");
            } else if (pendingModule.equalsIgnoreCase("Part_Line_Items")) {
                new Handler().postDelayed(() -> highlightParts(), 1000L);
                openLineItems("Part_Line_Items");
            } else if (pendingModule.equalsIgnoreCase("Service_Tasks_Line_Items")) {
                new Handler().postDelayed(() -> highlightTasks(), 1000L);
                openLineItems("Service_Tasks_Line_Items");
            }
        }
        pendingModuleOpened = true;
    }

    // Converts service and part prices after a currency exchange rate change.
    private void applyExchangeRate(String exchangeRate, String fieldApiName, String oldExchange) {
        try {
            JSONArray services = new JSONArray();
            // A missing, empty or zero old rate is treated as 1.0: "0" gives 1.0 and "1.25" gives
            // 1.25. A value that does not parse throws, and nothing is converted.
            double previousRate = 1.0;
            double parsedRate;
            if (oldExchange != null && !oldExchange.isEmpty()) {
                parsedRate = Double.parseDouble(oldExchange);
            } else {
                parsedRate = 1.0;
            }
            if (parsedRate != 0.0) {
                previousRate = parsedRate;
            }
            Object currentServices = viewModel.getServiceLineItems().f();
            boolean converted;
            JSONObject serviceFields;
            if (currentServices != null && ((JSONArray) viewModel.getServiceLineItems().f()).length() > 0
                    && (serviceFields = viewModel.getPriceFields("Service")) != null) {
                // Conversion works on a copy made through toString, so the live list changes only
                // through updateLineItems.
                services = LineItemTaxUtil.convertCurrency(serviceFields.toString(),
                        new JSONArray(((JSONArray) viewModel.getServiceLineItems().f()).toString()), exchangeRate,
                        previousRate, viewModel.getCurrencyDetails());
                converted = true;
            } else {
                converted = false;
            }
            JSONArray parts = new JSONArray();
            JSONObject productFields;
            if (viewModel.getPartLineItems().f() != null && ((JSONArray) viewModel.getPartLineItems().f()).length() > 0
                    && (productFields = viewModel.getPriceFields("Product")) != null) {
                parts = LineItemTaxUtil.convertCurrency(productFields.toString(),
                        new JSONArray(((JSONArray) viewModel.getPartLineItems().f()).toString()), exchangeRate,
                        previousRate, viewModel.getCurrencyDetails());
                converted = true;
            }
            // If only one list had items to convert, the other is passed on as an empty array.
            if (converted) {
                updateLineItems(services, "Service_Line_Items", Boolean.FALSE);
                updateLineItems(parts, "Part_Line_Items", Boolean.TRUE);
            }
            if (viewModel.getFormData() != null) {
                Boolean changeConfig = viewModel.getFormData().isChangeConfig(fieldApiName);
                // A non-null change config for the field updates the default tax instead of
                // rebinding the adapters.
                if (changeConfig != null) {
                    viewModel.getFormData().updateDefaultTax(changeConfig);
                } else if (converted) {
                    bindServiceAdapter(services);
                    bindPartAdapter(parts);
                }
            }
            // Taxes are recalculated here only when no line item was converted.
            if (!converted) {
                recalculateTaxesAsync();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public static JSONObject getPrefillData(NewWoActivity activity) {
        return activity.prefillData;
    }

    private void showSummary() {
        binding.summarySection.summaryContent.setVisibility(View.VISIBLE);
        binding.summarySection.summaryPlaceholder.setVisibility(View.GONE);
        refreshSummary();
        summaryUploader.reset();
        taxUploader.reset();
        binding.summarySection.summaryLoader.o();
    }

    private void openWoLineItemPage() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEdit", false);
        bundle.putString("module", "Work_Orders");
        Fragment fragment = new WoLineItemFragment();
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(com.zoho.platform.fsm.R.anim.slide_from_right, com.zoho.platform.fsm.R.anim.slide_to_left,
                        com.zoho.platform.fsm.R.anim.slide_from_left, com.zoho.platform.fsm.R.anim.slide_to_right)
                .y(com.zoho.platform.fsm.R.id.new_workorder_page, fragment).addToBackStack(null).m();
    }

    public static TaxViewModel getTaxViewModel(NewWoActivity activity) {
        return activity.taxViewModel;
    }

    private void recalculateTaxesAsync() {
        executor.submit(() -> {
            recalculateTaxes();
        });
    }

    private void openLookupForm(Boolean isAdd, String apiName, JSONObject recordData) {
        try {
            Fragment fragment = new AddressFormFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isAdd", isAdd);
            bundle.putString("apiname", apiName);
            bundle.putString("module", "Work_Orders");
            bundle.putBoolean("newWo", true);
            // recordData must be non-null; a null value throws here, and the form is not opened.
            bundle.putString("data", recordData.toString());
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(com.zoho.platform.fsm.R.anim.slide_from_right, com.zoho.platform.fsm.R.anim.slide_to_left,
                            com.zoho.platform.fsm.R.anim.slide_from_left, com.zoho.platform.fsm.R.anim.slide_to_right)
                    .y(com.zoho.platform.fsm.R.id.new_workorder_page, fragment).addToBackStack(null).m();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void bindPartAdapter(JSONArray records) {
        try {
            // A null or empty list hides the part list.
            if (records != null && records.length() > 0) {
                if (binding.partSection.partList.getAdapter() == null) {
                    // The first adapter gets a copy of records; later updates hand records as is
                    // to the existing adapter.
                    LineItemAdapter partAdapter = createPartAdapter(new JSONArray(records.toString()));
                    // The adapter is built on the calling thread; only attaching it runs on the UI
                    // thread.
                    runOnUiThread(() -> setPartAdapter(partAdapter));
                    return;
                }
                LineItemAdapter adapter = (LineItemAdapter) binding.partSection.partList.getAdapter();
                if (adapter != null) {
                    runOnUiThread(() -> updatePartAdapter(adapter, records));
                }
                return;
            }
            runOnUiThread(() -> hidePartList());
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public static ExecutorService getExecutor(NewWoActivity activity) {
        return activity.executor;
    }

    private void initialize() {
        try {
            setupViews();
            setupLineItemLists();
            observeData();
            // The layout load runs last, after views, lists and observers are set up.
            reloadLayout();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void showLookupDialog(JSONObject selectedItem, String apiName, JSONObject fieldJson, boolean enableClear,
                                  boolean closeOnSelect, String searchField) {
        try {
            // While the keyboard is open, a call only hides the keyboard; the dialog appears on a
            // later call.
            if (ApplicationUtil.isKeyboardVisible(binding.rootLayout)) {
                KeyboardUtils.Companion.hideKeyboard(this);
                return;
            }
            RecordDetailFormBottomDialog dialog = new RecordDetailFormBottomDialog(this, selectedItem, apiName,
                    closeOnSelect, searchField, enableClear, binding.rootLayout);
            dialog.setListener(new RecordDetailFormBottomDialog.Listener() {
                @Override
                public void onClear() {
                    if (NewWoActivity.getViewModel(NewWoActivity.this).getFormData() != null) {
                        // Price book fields are not cleared directly; removal goes through a
                        // confirmation and then onPriceBookCleared.
                        if (!"Price_Books".equalsIgnoreCase(apiName) && !PriceBookFormHelper.isPriceBookField(fieldJson)) {
                            NewWoActivity.getViewModel(NewWoActivity.this).getFormData().setLookupRecord(fieldJson, null, apiName);
                            return;
                        }
                        PriceBookRemovalHelper.confirmRemoval(NewWoActivity.this,
                                removed -> NewWoActivity.getViewModel(NewWoActivity.this).onPriceBookCleared(removed));
                    }
                }

                @Override
                public void onLaunchIntent(@NonNull Intent intent) {
                    NewWoActivity.getLookupViewModel(NewWoActivity.this).getLauncher().launch(intent);
                }

                @Override
                public void onSelected(@Nullable JSONObject selectedItem) throws JSONException {
                    // Price book lookups go through PriceBookSelectionHelper, which reports either
                    // a selection or a clear. Other lookups set the record and push the form data
                    // back to the view model.
                    if (!"Price_Books".equalsIgnoreCase(apiName) && !PriceBookFormHelper.isPriceBookField(fieldJson)) {
                        NewWoActivity.getViewModel(NewWoActivity.this).getFormData().setLookupRecord(fieldJson, selectedItem, apiName);
                        NewWoActivity.getViewModel(NewWoActivity.this)
                                .updateFormData(NewWoActivity.getViewModel(NewWoActivity.this).getFormData());
                    } else {
                        NewWoActivity activity = NewWoActivity.this;
                        PriceBookSelectionHelper.applySelection(activity, selectedItem,
                                NewWoActivity.getViewModel(activity)::onPriceBookSelected,
                                NewWoActivity.getViewModel(NewWoActivity.this)::onPriceBookCleared);
                    }
                    if (closeOnSelect) {
                        NewWoActivity.this.getSupportFragmentManager().r1();
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void bindServiceAdapter(JSONArray records) {
        try {
            if (records != null && records.length() > 0) {
                if (binding.serviceSection.serviceList.getAdapter() == null) {
                    // Same rule as parts: the first adapter gets a copy, and later updates pass
                    // records as is.
                    LineItemAdapter serviceAdapter = createServiceAdapter(new JSONArray(records.toString()));
                    runOnUiThread(() -> setServiceAdapter(serviceAdapter));
                    return;
                }
                LineItemAdapter adapter = (LineItemAdapter) binding.serviceSection.serviceList.getAdapter();
                if (adapter != null) {
                    runOnUiThread(() -> updateServiceAdapter(adapter, records));
                }
                return;
            }
            runOnUiThread(() -> hideServiceList());
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public static boolean isCopyMode(NewWoActivity activity) {
        return activity.isCopy;
    }
}
