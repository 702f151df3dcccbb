package com.zoho.platform.fsm.workorder.create;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import app.analytics3.ZennonixTracker;
import app.billing.BillingViewModel;
import app.billing.LineItemTaxUtil;
import java.util.Collections;
import app.detail.ServiceTaskFragment;
import app.dialogs.LeavePageDialog;
import app.filter.AttachmentUploader;
import app.imageupload.FsmBaseActivity;
import app.lookup3.SearchLookupFragment;
import app.notes.DataFilterUtils;
import app.notes.DataFormatter;
import app.notes.EdgeToEdgeUtil;
import app.strings.ModulesSingleton;
import app.ui.binding2.ActivityNewWoBinding;
import address.fetch.TaxViewModel;
import address.ui.AddressFormFragment;
import address.ui.WorkOrderViewModel;
import workorder.lineitem.LineItemTaskAdapter;
import workorder.lineitem.SkillLineItemFragment;
import workorder.lineitem.WoLineItemFragment;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callback.ResultCallback;

public class NewWoActivity extends FsmBaseActivity {

    public boolean formReady = false;
    public ActivityNewWoBinding binding;
    public WorkOrderViewModel viewModel13;
    public BillingViewModel cacheStore;
    public TaxViewModel taxRepository;

    public AttachmentUploader loadingState;
    public AttachmentUploader partsLoader;
    public AttachmentUploader errorState;
    public AttachmentUploader equipmentLoading;
    public boolean hasPendingLoad;

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whichever thread the
     * load methods are called from.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityNewWoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);

        // Edge-to-edge and inset setup failures are only logged, so the screen still opens without
        // the insets.
        try {
            EdgeToEdgeUtil.enableEdgeToEdge(this);
            EdgeToEdgeUtil.applyInsetPadding(
                    binding.displayLayout,
                    binding.viewStatusBarSpacer,
                    null,
                    Collections.singletonList(binding.newWoToolbar),
                    Collections.singletonList(binding.detailContainer1),
                    null
            );
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        readIntentExtras();

        postSecondaryUpdate();
        setupServicesSkeleton();
        setupPartsSkeleton();
        setupTasksSkeleton();
        setupSkillsSkeleton();

        setupClickListeners();
        setupToolbar();
        ModulesSingleton.obtainInstance();

        observeData();

        String orgVersion = LineItemTaxUtil.getOrgVersion();
        // The org version check is null-safe and case-insensitive, so "Canada" and "CANADA" also
        // apply the Canada tax settings.
        if (orgVersion != null && orgVersion.equalsIgnoreCase("canada")) {
            applyCanadaTaxSettings();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Any exception in a branch is only logged. The back press is then consumed and the screen
        // stays where it is.
        try {
            Fragment currentFragment = getSupportFragmentManager()
                    .findFragmentById(R.id.new_workorder_page);

            if (currentFragment instanceof WoLineItemFragment) {

                // Parts, skills, tasks and the service form are cleared only when the type is
                // "Service". This runs before the service form is copied into the line item form
                // below, so in that case the line item form ends up null.
                if (viewModel13.getServiceType().equalsIgnoreCase("Service")) {

                    cacheStore.getWorkTypeParts().r(null);
                    cacheStore.getSkills().r(null);
                    viewModel13.setTempTasks(null);
                    viewModel13.setServiceForm( null);
                }

                // Reset common state
                viewModel13.setTempLineItem(null);
                // The type is always reset to "Service" when leaving the line item page, whatever
                // it was before.
                viewModel13.setServiceType("Service");
                cacheStore.dataLoaded = false;
                viewModel13.setLineItemForm(viewModel13.getServiceForm());
                cacheStore.getSerialNumbers().r(null);

                // This branch does not call super.onBackPressed.
                getSupportFragmentManager().r1();

            } else if (currentFragment instanceof SkillLineItemFragment) {
                viewModel13.setTempLineItem(null);
                viewModel13.setLineItemForm( null);
                super.onBackPressed();

            } else if (currentFragment instanceof AddressFormFragment) {
                taxRepository.getAddressFields().r(null);
                taxRepository.setAddressForm(null);
                taxRepository.setContactAddress(null);
                super.onBackPressed();

            } else if (currentFragment instanceof ServiceTaskFragment) {
                viewModel13.setTempTaskLineItem( null);
                viewModel13.setTaskForm( null);
                super.onBackPressed();

            }
            else if (currentFragment instanceof SearchLookupFragment) {
                SearchLookupFragment searchLookup = (SearchLookupFragment) currentFragment;
                searchLookup.resetSearchState();
                super.onBackPressed();

            }
            else if (currentFragment == null) {
                // With no fragment in the container, a leave-page dialog is shown and finish is
                // passed to it as the callback. The activity is not finished directly.
                LeavePageDialog.showLeavePage(this, this::finish);
            }

            else {

                super.onBackPressed();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void loadParts(ResultCallback callback) {
        try {

            // The loader is hidden first, so it goes away even if reading the selected items below
            // throws.
            mainHandler.post(this::dismissProgress);

            JSONArray partsToShow = new JSONArray();
            if (viewModel13.getSelectedPartLineItems().f() != null) {
                // Parsing the string form gives a fresh array, so the adapter does not share the
                // view model's array.
                partsToShow = new JSONArray(viewModel13.getSelectedPartLineItems().f().toString());
            }

            if (partsToShow.length() > 0) {
                if (binding.partsSection.recyclerView.getAdapter() == null) {
                    LineItemAdapter newAdapter =
                            createPartsAdapter(partsToShow);

                    mainHandler.post(() ->
                            onLineItemAdapterReady(newAdapter)
                    );

                } else {
                    LineItemAdapter adapter1 =
                            (LineItemAdapter) binding.partsSection.recyclerView.getAdapter();

                    if (adapter1 != null) {
                        // The lambda needs an effectively final variable, and partsToShow is
                        // reassigned above.
                        JSONArray partsToShowCopy = partsToShow;

                        mainHandler.post(() ->
                                showLineItems(adapter1, partsToShowCopy)
                        );
                    }
                }

            } else {
                mainHandler.post(this::showEmptyState);
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        // This is outside the try, so the caller is always told it succeeded, even when loading
        // failed and was only logged.
        callback.onSuccess(Boolean.TRUE);
    }

    public final void loadTasks(ResultCallback callback) {
        try {

            mainHandler.post(this::hideTasksLoader);

            // This holds the selected service line items, which feed servicesSection.
            JSONArray partsToShow = new JSONArray();
            if (viewModel13.getSelectedServiceLineItems().f() != null) {
                partsToShow = new JSONArray(viewModel13.getSelectedServiceLineItems().f().toString());
            }

            if (partsToShow.length() > 0) {
                if (binding.servicesSection.recyclerView.getAdapter() == null) {
                    LineItemAdapter newAdapter =
                            createServicesAdapter(partsToShow);

                    mainHandler.post(() ->
                            refreshPartsAdapter(newAdapter)
                    );

                } else {
                    LineItemAdapter adapter1 =
                            (LineItemAdapter) binding.servicesSection.recyclerView.getAdapter();

                    if (adapter1 != null) {
                        JSONArray partsToShowCopy = partsToShow;

                        mainHandler.post(() ->
                                updatePartsItems(adapter1, partsToShowCopy)
                        );
                    }
                }

            } else {
                // With no selected service items, the services list is reset and its empty layout
                // is shown.
                mainHandler.post(this::showTasksPanel);
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        // Always reports success, as in loadParts.
        callback.onSuccess(Boolean.TRUE);
    }

    public final void applyWorkOrderData() {
        JSONObject woData = (JSONObject) viewModel13.getWoData().f();
        // With no work order data yet, a fetch is posted and nothing below runs.
        if (woData == null) {
            mainHandler.post(this::openWorkOrdersPage);
            return;
        }

        // A cloned record is filtered for cloning before it is stored. A follow-up keeps the
        // record already set. Binding and loading below run in all three cases.
        if (viewModel13.getCloned()) {

            viewModel13.setWoRecord(DataFilterUtils.Companion.filterForClone(woData, "Work_Orders"));

        } else if (!viewModel13.getFollowUp()) {
            viewModel13.setWoRecord(woData);
        }

        bindWorkOrderDetails();
        checkConfigAndLoad();
        loadWarehouseLocations();
    }

    public final void loadSkills(ResultCallback callback) {
        try {

            mainHandler.post(this::hideSkillsLoader);

            JSONArray skillsToShow = new JSONArray();
            if (viewModel13.getSelectedSkillLineItems().f() != null) {
                skillsToShow = new JSONArray(viewModel13.getSelectedSkillLineItems().f().toString());
            }

            if (skillsToShow.length() > 0) {

                if (binding.skillsSection.recyclerView.getAdapter() == null) {

                    SkillLineItemAdapter newAdapter =
                            createSkillsAdapter(skillsToShow);

                    mainHandler.post(() ->
                            reapplySkillsAdapter(newAdapter)
                    );

                } else {

                    SkillLineItemAdapter adapter1 =
                            (SkillLineItemAdapter) binding.skillsSection.recyclerView.getAdapter();

                    if (adapter1 != null) {
                        JSONArray skillsToShowCopy = skillsToShow;

                        // The replacement is posted, so runOnUiRefresh below runs on the calling
                        // thread before the new skills are in the adapter.
                        mainHandler.post(() ->
                                adapter1.replaceTasks(skillsToShowCopy)
                        );
                    }

                    runOnUiRefresh();
                }

            } else {
                // When no skills are selected, this hides the list, shows the empty text and stops
                // both skill loaders.
                mainHandler.post(this::showSkillsError);
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        callback.onSuccess(Boolean.TRUE);

    }

    public final void hideTasksLoader() {
        loadingState.hide();
    }

    public final void showTasksPanel() {
        resetServicesList();
        binding.servicesSection.emptyLayout.setVisibility(View.VISIBLE);
    }

    public final void bindServicesMap(LineItemTaskAdapter adapter, LinkedHashMap groupedItems) {
        adapter.setGroupedItems(groupedItems);
        refreshTasksState();
    }

    public final void refreshPartsAdapter(LineItemAdapter newAdapter) {
        setupServicesList(newAdapter);
    }

    public final void reapplySkillsAdapter(SkillLineItemAdapter newAdapter) {
        setupSkillsList(newAdapter);
    }

    public final void hideSkillsLoader() {
        errorState.hide();
    }

    public final void hideSkillsList() {
        binding.skillsSection.recyclerView.setVisibility(View.GONE);
        binding.skillsSection.emptyLayout.setVisibility(View.VISIBLE);
    }

    public final void showSkillsError() {
        binding.skillsSection.recyclerView.setVisibility(View.GONE);
        binding.skillsSection.emptyLayout.setVisibility(View.VISIBLE);
        binding.skillsSection.emptyText.setVisibility(View.VISIBLE);
        equipmentLoading.hide();
        binding.skillsSection.loadingView.stopLoading();
    }

    public final void updatePartsItems(LineItemAdapter adapter, JSONArray items) {
        adapter.setCurrencySymbol(viewModel13.getCurrencySymbol());
        adapter.setItems(items);
        runOnUiStatusUpdate();
    }

    public final void refreshController() {
        cacheStore.fetchTerritories();
    }

    public final void openWorkOrdersPage() {
        viewModel13.fetchWorkOrder(viewModel13.getWoId(), "Work_Orders");
    }

    public final void refreshSkillsAdapter(SkillLineItemAdapter newAdapter) {
        setupSkillsList(newAdapter);
    }

    public final void refreshLineItemAdapter(LineItemAdapter adapter) {
        setupPartsList(adapter);
    }

    public final void scrollToTasks() {
        binding.woDetailContainer.smoothScrollTo(0, binding.servicesSection.headerLayout.getTop());
    }

    public final void scrollToSkills() {
        binding.woDetailContainer.smoothScrollTo(0, binding.tasksSection.headerLayout.getBottom());
    }

    public final void showServicesAdapter(LineItemTaskAdapter newAdapter) {
        binding.tasksSection.recyclerView.setAdapter(newAdapter);
        refreshTasksState();
    }

    public final void scrollToPartsSection() {
        binding.woDetailContainer.smoothScrollTo(0, binding.partsSection.headerLayout.getBottom());
    }

    public final void hidePartsList2() {
        binding.partsSection.recyclerView.setVisibility(View.GONE);
        binding.partsSection.emptyLayout.setVisibility(View.VISIBLE);
    }

    public final void populatePartsAdapter(LineItemAdapter adapter, JSONArray items) {
        try {
            adapter.setCurrencySymbol(viewModel13.getCurrencySymbol());
            // Copies the items so that later changes to the caller's array do not reach the
            // adapter.
            adapter.setItems(new JSONArray(items.toString()));

            binding.partsSection.recyclerView.setVisibility(View.VISIBLE);
            binding.partsSection.emptyLayout.setVisibility(View.GONE);

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void populateTasksAdapter(LineItemAdapter adapter, JSONArray items) {
        try {
            adapter.setCurrencySymbol(viewModel13.getCurrencySymbol());
            adapter.setItems(new JSONArray(items.toString()));
            runOnUiStatusUpdate();

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void loadServicesAdapter(LinkedHashMap groupedItems) {
        try {
            if (binding.tasksSection.recyclerView.getAdapter() == null) {
                // A new adapter is built only when none is attached. Otherwise the grouped items
                // are posted to the existing one.
                LineItemTaskAdapter adapter24 = createServiceLinesHelper(groupedItems);

                mainHandler.post(() -> showServicesAdapter(adapter24));
                return;
            } else {
                LineItemTaskAdapter adapter24 = (LineItemTaskAdapter) binding.tasksSection.recyclerView.getAdapter();
                if (adapter24 != null) {
                    mainHandler.post(() -> bindServicesMap(adapter24, groupedItems));
                }
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

    }

    public final void populateSkillsAdapter(Integer skillPosition, SkillLineItemAdapter adapter, JSONArray skillsToShow1) {
        // A null position replaces every skill. Any other value removes only the item at that
        // index.
        if (skillPosition == null) {
            adapter.replaceTasks(skillsToShow1);
        } else {
            adapter.removeItem(skillPosition);
        }

        // The list is made visible even if removing an item left it empty.
        binding.skillsSection.recyclerView.setVisibility(View.VISIBLE);
        binding.skillsSection.emptyLayout.setVisibility(View.GONE);
    }

    public final void reapplyPartsAdapter(LineItemAdapter adapter) {
        setupServicesList(adapter);
    }

    public final void applyTaxDetails() {
        try {
            // A missing Config field falls back to "", which ends the method with no change.
            String config = DataFormatter.getStringField(viewModel13.getWoRecord(), "Config", "");

            if (config == null || config.isEmpty()) {
                return;
            }
            JSONObject configObj = new JSONObject(config);
            JSONObject taxDetails = configObj.optJSONObject("Tax_Details");

            // A config without Tax_Details is handled as an empty tax details object rather than
            // skipped.
            if (taxDetails == null) {
                taxDetails = new JSONObject();
            }

            boolean needsUpdate = false;

            // Arrays that are null or empty are passed on unchanged
            JSONArray serviceArray = (JSONArray) viewModel13.getSelectedServiceLineItems().f();
            if (serviceArray != null && serviceArray.length() > 0) {
                serviceArray = applyTaxAndTotals(
                        "Service_Line_Items",
                        serviceArray,
                        config,
                        taxDetails
                );
                needsUpdate = true;
            }

            JSONArray partsArray = (JSONArray) viewModel13.getSelectedPartLineItems().f();
            if (partsArray != null && partsArray.length() > 0) {
                partsArray = applyTaxAndTotals(
                        "Part_Line_Items",
                        partsArray,
                        config,
                        taxDetails
                );
                needsUpdate = true;
            }

            // Once either list had items, each non-null list is refreshed and stored, including an
            // empty one that skipped the tax step.
            if (needsUpdate) {
                if (serviceArray != null) {
                    refreshLineItems(serviceArray, "Service_Line_Items", false);
                    updateServiceLineItems(serviceArray);
                }
                if (partsArray != null) {
                    // Parts pass true here and services pass false.
                    refreshLineItems(partsArray, "Part_Line_Items", true);
                    updatePartLineItems(partsArray);
                }
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

}
