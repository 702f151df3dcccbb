package com.zoho.platform.fsm.workorder.create;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.example.dynamicfields.utils.FormUtil;
import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.billing.invoice.InvoiceSettingsRepository;
import com.zoho.platform.fsm.data.model.entity.ServiceTasks;
import com.zoho.platform.fsm.data.model.entity.WorkOrder;
import com.zoho.platform.fsm.pricing.ConversionPriceBookInitializer;
import com.zoho.platform.fsm.pricing.PriceBookFormHelper;
import com.zoho.platform.fsm.pricing.PricingUtil;
import com.zoho.platform.fsm.searchLookup.barcode.BarcodeLookupLauncher;
import com.zoho.platform.fsm.usecase.UseCase;

import address.ui.WorkOrderViewModel;
import app.activityresult.ActivityResultLauncher;
import app.analytics3.ZennonixTracker;
import app.billing.BillingViewModel;
import app.billing.LineItemTaxUtil;
import app.filter.AttachmentUploader;
import app.imageupload.FsmBaseActivity;
import app.lookup3.LookupViewModel;
import app.lookup3.SearchLookupFragment;
import app.notes.DataFormatter;
import app.strings.FieldsSingleton;
import app.ui.binding2.ActivityNewWoBinding;
import autocomplete.AutocompleteViewModel;
import app.callback.ResultCallback;
import workorder.lineitem.SkillLineItemFragment;
import workorder.lineitem.WoLineItemFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewWoActivity extends FsmBaseActivity {

    public boolean skillsReady;
    public boolean serviceTasksReady;
    public ActivityNewWoBinding binding;
    public String scrollTarget;
    public WorkOrderViewModel viewModel13;
    public LookupViewModel attachments;
    public BillingViewModel cacheStore;
    public AutocompleteViewModel taxRepository;
    public AttachmentUploader loadingState;
    public AttachmentUploader partsLoader;
    public AttachmentUploader loader;
    public AttachmentUploader partLoading;
    public AttachmentUploader itemLoader;
    public AttachmentUploader listLoader;
    public ItemTouchHelper itemTouchHelper;
    public boolean partsReady;
    public boolean servicesReady;
    public boolean canadaTaxApplies = false;
    public JSONObject canadaTaxConfig = null;
    public boolean serviceTasksRequested = false;
    public boolean servicesRequested = false;
    public boolean partsRequested = false;
    public boolean skillsRequested = false;
    public Observer<JSONArray> partsObserver;
    public Observer<JSONArray> servicesObserver;
    public Observer<JSONArray> liveRecords;
    public final ExecutorService backgroundExecutor;
    public final Handler mainHandler;
    public ActivityResultLauncher<Intent> resultLauncher;
    public boolean hasPendingChanges;

    private void loadParts(ResultCallback<Boolean> callback) {
        // Skipped once partsRequested is set; this method does not set it itself.
        if (!partsRequested) {
            backgroundExecutor.submit(() -> fetchParts(callback));
        }
    }

    // Opens the line item editor for a part or service line item
    private void editLineItem(JSONObject lineItem, String module) {
        try {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isEdit", true);
            if (module.equalsIgnoreCase("Part_Line_Items")) {
                viewModel13.setLineItemType("Product");
            } else {
                viewModel13.setSelectedService(viewModel13.getServiceById(lineItem.getString("id")));
                viewModel13.setLineItemType("Service");
            }
            // Serialising and reparsing gives the editor its own JSONObject, so changes in the
            // fragment do not touch the object held by the list.
            JSONObject object = new JSONObject(lineItem.toString());
            viewModel13.setEditLineItem(object);
            Fragment fragment = new WoLineItemFragment();
            // The fragment always receives "Work_Orders" as its module, whatever module was passed
            // in.
            bundle.putString("module", "Work_Orders");
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right).y(R.id.new_workorder_page, fragment).k(null).m();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void updateSkillsList(JSONArray records, Integer position) {
        try {
            // A null or empty array hides the list. refreshLineItems still runs afterwards with
            // the same records, including null.
            if (records != null && records.length() > 0) {
                if (binding.skillsSection.list.getAdapter() == null) {
                    // The adapter is built on the calling thread; only attaching it is posted to
                    // the UI thread.
                    SkillLineItemAdapter adapter = createSkillsAdapter(records);
                    runOnUiThread(() -> refreshSkillsAdapter(adapter));
                } else {
                    SkillLineItemAdapter adapter = (SkillLineItemAdapter) binding.skillsSection.list.getAdapter();
                    if (adapter != null) {
                        runOnUiThread(() -> populateSkillsAdapter(position, adapter, records));
                    }
                }
            } else {
                runOnUiThread(() -> hideSkillsList());
            }
            refreshLineItems(records, "Skill_Line_Items", false);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public static Handler getMainHandler(NewWoActivity activity) {
        return activity.mainHandler;
    }

    /**
     * Guarded by servicesRequested in the same way as loadParts.
     */
    private void loadServices(ResultCallback<Boolean> callback) {
        if (!servicesRequested) {
            backgroundExecutor.submit(() -> fetchServices(callback));
        }
    }

    // Opens the line item editor for a skill line item
    private void editSkillLineItem(JSONObject lineItem) {
        try {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isEdit", true);
            bundle.putString("module", "Work_Orders");
            // Copied through a string for the same reason as in editLineItem: the editor works on
            // a separate object.
            JSONObject object = new JSONObject(lineItem.toString());
            viewModel13.setEditLineItem(object);
            Fragment fragment = new SkillLineItemFragment();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right).y(R.id.new_workorder_page, fragment).k(null).m();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public static AttachmentUploader getPartLoading(NewWoActivity activity) {
        return activity.partLoading;
    }

    // Skills are only loaded when the Skills module is enabled; otherwise the section is hidden
    private void loadSkills(ResultCallback<Boolean> callback) {
        if (!PricingUtil.Companion.isModuleEnabled("Skills")) {
            binding.skillsSection.getRoot().setVisibility(View.GONE);
            // A disabled Skills module reports success rather than an error, so anything waiting
            // on the callback proceeds as if skills had loaded.
            callback.onSuccess(Boolean.TRUE);
            return;
        }
        if (!skillsRequested) {
            backgroundExecutor.submit(() -> fetchSkills(callback));
        }
    }

    private void addServiceTaskAsync(String serviceName, String serviceId) {
        backgroundExecutor.submit(() -> addServiceTask(serviceId, serviceName));
    }

    public static LookupViewModel getAttachments(NewWoActivity activity) {
        return activity.attachments;
    }

    private void refreshServices() {
        try {
            LinkedHashMap<JSONObject, JSONArray> map = new LinkedHashMap<>();
            // A null task map is treated like an empty one and shows the tasks empty state.
            if (viewModel13.getTaskMap().getValue() != null) {
                map = new LinkedHashMap<>((Map<JSONObject, JSONArray>) viewModel13.getTaskMap().getValue());
            }
            if (!map.isEmpty()) {
                showServices(map);
                return;
            }
            showTasksEmptyState();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void openPriceBookLookup() {
        try {
            if (viewModel13.getWorkOrderForm() != null) {
                JSONObject field = PriceBookFormHelper.getPriceBookField(viewModel13.getWorkOrderForm(), "Work_Orders");
                if (field != null) {
                    openLookupSearch(field, viewModel13.getWorkOrderForm().getRecordData(), true);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public static AttachmentUploader getItemLoader(NewWoActivity activity) {
        return activity.itemLoader;
    }

    private void openLookupSearch(JSONObject field, JSONObject record, Boolean isBigLookup) {
        try {
            JSONObject lookup = field.getJSONObject("lookup");
            JSONObject module = lookup.optJSONObject("module");

            // Address lookups need at least one of customer, company, asset, billing contact or
            // billing company. The toast names only the first three labels.
            if (module != null && module.getString("api_name").equals("Addresses")) {

                String clApi = WorkOrder.customer;
                String campApi = "Company";
                String assetApi = "Asset";
                String billingContactApi = "Billing_Contact";
                String billingCompanyApi = "Billing_Company";

                String customer = DataFormatter.getStringField(record, clApi, "");
                String company = DataFormatter.getStringField(record, campApi, "");
                String asset = DataFormatter.getStringField(record, assetApi, "");
                String billingContact = DataFormatter.getStringField(record, billingContactApi, "");
                String billingCompany = DataFormatter.getStringField(record, billingCompanyApi, "");

                String clLabel = FieldsSingleton.getFieldLabel("Work_Orders", clApi);
                String campLabel = FieldsSingleton.getFieldLabel("Work_Orders", campApi);
                String assetLabel = FieldsSingleton.getFieldLabel("Work_Orders", assetApi);

                if (customer.isEmpty() && company.isEmpty() && asset.isEmpty() && billingContact.isEmpty() && billingCompany.isEmpty()) {
                    Toast.makeText(this, StringUtils.getStringValue(FSM.instance, R.string.form_info_address_mandate_cca, clLabel, campLabel, assetLabel), Toast.LENGTH_SHORT).show();

                    return;
                }

            }

            // The record passed in is modified in place: part, skill and service task line items
            // are dropped, and service line items are added only when at least one is selected.
            record.remove("Part_Line_Items");

            if (viewModel13.getSelectedServiceLineItems().getValue() != null && ((JSONArray) viewModel13.getSelectedServiceLineItems().getValue()).length() > 0) {
                record.put("Service_Line_Items", viewModel13.getSelectedServiceLineItems().getValue());
            }
            record.remove("Skill_Line_Items");
            record.remove("Service_Tasks_Line_Items");


            // Big lookups open the search screen. Otherwise the barcode scanner is launched, and
            // its callback uses field and record strings captured before the scan.
            if (isBigLookup) {
                Bundle bundle = new Bundle();

                bundle.putString("data", field.toString());
                bundle.putString("record", record.toString());

                String module_name = "Work_Orders";
                bundle.putString("module", module_name);
                bundle.putBoolean("isSearch", true);

                String fieldName = field.optString("field_api_name");
                // Only company, customer, billing company and billing contact lookups offer record
                // creation from search.
                if (fieldName.equals("Work_Orders___Company") || fieldName.equals("Work_Orders___" + WorkOrder.customer) || fieldName.equals("Work_Orders___Billing_Company") || fieldName.equals("Work_Orders___Billing_Contact")) {
                    bundle.putBoolean("showCreate", true);
                }

                showSearchFragment(bundle);
                return;
            }

            String fieldString = field.toString();
            String recordString = record.toString();
            String fieldName = field.optString("field_api_name");
            boolean showCreate = fieldName.equals("Work_Orders___Company") || fieldName.equals("Work_Orders___" + WorkOrder.customer) || fieldName.equals("Work_Orders___Billing_Company") || fieldName.equals("Work_Orders___Billing_Contact");
            BarcodeLookupLauncher.launchScanner(
                    this,
                    field,
                    binding.getRoot(),
                    null,
                    (scannedId, scannedName) -> openSearch2(fieldString, recordString, showCreate, scannedId, scannedName)
            );

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public static ItemTouchHelper getItemTouchHelper(NewWoActivity activity) {
        return activity.itemTouchHelper;
    }

    private void showSearchFragment(Bundle bundle) {
        // Does nothing while a1() on the fragment manager returns true.
        if (!getSupportFragmentManager().a1()) {
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.new_workorder_page);

            // If SearchLookupFragment is already shown, reuse it instead of adding a new one
            if (f instanceof SearchLookupFragment) {
                ((SearchLookupFragment) f).readArguments(bundle, true);
                return;
            }

            Fragment fragment = new SearchLookupFragment();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right).b(R.id.new_workorder_page, fragment).k(null).m();
        }
    }

    public static AttachmentUploader getListLoader(NewWoActivity activity) {
        return activity.listLoader;
    }

    private void onServiceTasksClicked(View v) {
        openServiceTasks();
    }

    public void updateSectionVisibility() {
        try {
            // Despite their names, serviceVisible reads priceBookField, taskVisible reads
            // serviceField and priceBookVisible reads detailsField.
            boolean serviceVisible = binding.priceBookField.getVisibility() == View.VISIBLE;
            boolean taskVisible = binding.serviceField.getVisibility() == View.VISIBLE;
            boolean priceBookVisible = binding.detailsField.getVisibility() == View.VISIBLE;

            // Simplifies to: price book field visible and either service field or details field
            // visible.
            binding.priceBookDivider.setVisibility((serviceVisible && taskVisible) || (serviceVisible && priceBookVisible && !taskVisible) ? View.VISIBLE : View.GONE);

            binding.serviceDivider.setVisibility((taskVisible && priceBookVisible) ? View.VISIBLE : View.GONE);

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public static AttachmentUploader getPartsLoader(NewWoActivity activity) {
        return activity.partsLoader;
    }

    // Runs once every section has reported that it is ready
    private void checkAllSectionsReady() {
        // Fires on every call made while all four flags are true; nothing here resets them.
        // Callers may be on background threads, hence the UI-thread post.
        if (partsReady && servicesReady && skillsReady && serviceTasksReady) {
            runOnUiThread(() -> onAllSectionsReady());
        }
    }

    private void onServiceClicked(View v) {
        openServiceFragment();
    }

    void refreshPriceBookView() {
        try {
            PriceBookFormHelper.bindPriceBookView(binding.priceBookField, viewModel13.getWorkOrderForm(), "Work_Orders", viewModel13.getWoRecord());
            updateSectionVisibility();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public static ActivityNewWoBinding getBinding(NewWoActivity activity) {
        return activity.binding;
    }

    /**
     * Puts the section back into its loading state: hides its content, shows the
     * loading view and resets the loader.
     */
    private void resetPartsLoader() {
        // Works on the services section's views while resetting partsLoader.
        binding.servicesSection.content.setVisibility(View.GONE);
        binding.servicesSection.loadingView.setVisibility(View.VISIBLE);
        binding.servicesSection.progressView.o();
        partsLoader.reset();
    }

    // Removes the part line items linked to the given temporary service id and renumbers the rest
    private boolean removeTempPartItem(String tempId) {
        try {
            JSONArray filteredItems = new JSONArray();

            if (viewModel13.getSelectedPartLineItems().getValue() != null) {
                JSONArray selectedItems = (JSONArray) viewModel13.getSelectedPartLineItems().getValue();
                List<Integer> indexesToRemove = new ArrayList<>();
                boolean itemFound = false;

                int newSequence = 0;  // counter that only increments for kept items

                // filteredItems.put(i, item) keeps each kept item at its original index, and
                // org.json pads the gaps with JSONObject.NULL. Example: A, B (removed), C gives
                // [A, NULL, C].
                for (int i = selectedItems.length() - 1; i >= 0; i--) {
                    JSONObject item = selectedItems.getJSONObject(i);
                    JSONObject product = item.optJSONObject(ServiceTasks.serviceLineItem);

                    // Items without a linked service object are neither kept nor marked for
                    // removal, so they are not copied into filteredItems.
                    if (product != null) {
                        if (!product.getString("id").equals(tempId)) {
                            // Keep this item
                            newSequence++;
                            item.put("Sequence", newSequence);
                            filteredItems.put(i, item);
                        } else {
                            // This item will be removed
                            indexesToRemove.add(i);
                            itemFound = true;
                            // Don't increment newSequence for removed items
                        }
                    }
                }

                if (itemFound) {
                    // indexesToRemove is filled in descending order, so removing the highest index
                    // first leaves lower positions valid. [A, NULL, C] minus index 1 gives [A, C].
                    // An index past the end, as when the last item was removed, is a no-op in
                    // org.json.
                    for (Integer index : indexesToRemove) {
                        filteredItems.remove(index);
                    }

                    refreshLineItems(filteredItems, "Part_Line_Items", true);

                    if (filteredItems.length() > 0) {
                        LineItemAdapter adapter = (LineItemAdapter) binding.partsSection.list.getAdapter();

                        if (adapter != null) {
                            runOnUiThread(() -> {
                                removePartItems(adapter, indexesToRemove);
                            });
                        }
                    } else {
                        runOnUiThread(this::showPartsEmptyState);
                    }

                    // Returns true only when tempId matched at least one item; no match or any
                    // exception returns false.
                    return true;
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        return false;
    }

    public static WorkOrderViewModel getViewModel(NewWoActivity activity) {
        return activity.viewModel13;
    }

    // Removes the skill line items linked to the given temporary service id
    private boolean removeTempSkillItem(String tempId) {
        try {
            JSONArray filteredItems = new JSONArray();

            if (viewModel13.getSelectedSkillLineItems().getValue() != null) {
                JSONArray selectedItems = (JSONArray) viewModel13.getSelectedSkillLineItems().getValue();
                List<Integer> indexesToRemove = new ArrayList<>();
                boolean itemFound = false;

                // Same backward walk and index-preserving copy as removeTempPartItem, but without
                // renumbering Sequence.
                for (int i = selectedItems.length() - 1; i >= 0; i--) {
                    JSONObject item = selectedItems.getJSONObject(i);
                    JSONObject product = item.optJSONObject(ServiceTasks.serviceLineItem);

                    if (product != null) {
                        if (!product.getString("id").equals(tempId)) {
                            // Keep this item
                            filteredItems.put(i, item);
                        } else {
                            // This item will be removed
                            indexesToRemove.add(i);
                            itemFound = true;
                        }
                    }
                }

                if (itemFound) {
                    for (Integer index : indexesToRemove) {
                        filteredItems.remove(index);
                    }

                    refreshLineItems(filteredItems, "Skill_Line_Items", false);

                    if (filteredItems.length() > 0) {
                        SkillLineItemAdapter adapter = (SkillLineItemAdapter) binding.skillsSection.list.getAdapter();

                        if (adapter != null) {
                            runOnUiThread(() -> {
                                removeSkillItems(adapter, indexesToRemove);
                            });
                        }
                    } else {
                        // When no skill items remain, the services empty state is what gets shown.
                        runOnUiThread(this::showServicesEmptyState);
                    }

                    return true;
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        return false;
    }

    public static BillingViewModel getCacheStore(NewWoActivity activity) {
        return activity.cacheStore;
    }

    private void refreshAfterResume() {
        String version = LineItemTaxUtil.getOrgVersion();
        // The tax clickability update is posted to the main thread; the org version is read
        // beforehand on the calling thread.
        mainHandler.post(() -> {
            updateTaxClickable(version);
        });
        // Defaults are loaded only for a plain new work order. hasPendingChanges suppresses this
        // for a single resume, because it is cleared on every call.
        if (!viewModel13.getPriceBookFlag() && !viewModel13.getCloned() && !viewModel13.getFollowUp() && !hasPendingChanges) {
            loadDefaultsIfNeeded();
        }
        hasPendingChanges = false;
    }

    private void onSubmitRequested(Boolean actionId) {
        submitIfReady();
    }

    private void removeServiceFromMap(JSONObject serviceTask) {
        try {
            // The cast holds for the LinkedHashMap built in this class, since LinkedHashMap
            // extends HashMap.
            HashMap<JSONObject, JSONArray> currentMap = (HashMap<JSONObject, JSONArray>) viewModel13.getTaskMap().getValue();
            LinkedHashMap<JSONObject, JSONArray> newMap = new LinkedHashMap<>();

            if (currentMap == null || currentMap.isEmpty()) {
                return;
            }

            for (Map.Entry<JSONObject, JSONArray> entry : currentMap.entrySet()) {

                // Entries are matched by their "id" string, not by object identity. A fresh map is
                // published, so observers always receive a new instance.
                if (!entry.getKey().getString("id").equals(serviceTask.getString("id"))) {
                    newMap.put(entry.getKey(), entry.getValue());
                }
            }

            ((MutableLiveData) viewModel13.getTaskMap()).o(newMap);

        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
    }

    public static void setCanadaTaxConfig(NewWoActivity activity, JSONObject object) {
        activity.canadaTaxConfig = object;
    }

    private void bindObservers() {
        viewModel13.getLayoutFailed().observe(this, this::handleFlagResult);

        viewModel13.getSelectedPartLineItems().observe(this, partsObserver);
        viewModel13.getSelectedServiceLineItems().observe(this, servicesObserver);
        viewModel13.getSelectedSkillLineItems().observe(this, liveRecords);

        viewModel13.getTaskMap().observe(this, this::onWarehouseMapLoaded);
        binding.servicesSection.actionButton.setOnClickListener(this::onSaveClicked2);

        binding.partsSection.addButton.setOnClickListener(this::onAddPartClicked);
        binding.serviceTasksSection.addButton.setOnClickListener(this::onServiceTasksClicked);
        binding.skillsSection.addButton.setOnClickListener(this::onServiceClicked);

        viewModel13.getLocationId().observe(this, status -> {
            highlightModule(status);
        });

        binding.saveButton.setOnClickListener(this::onSaveClicked);
        viewModel13.getLoading().observe(this, this::onSubmitRequested);
        binding.serviceField.setOnClickListener(this::onAddServiceClicked);
        binding.priceBookField.setOnClickListener(this::onPriceBookClicked);
        viewModel13.getFormLoaded().observe(this,this::onFormLoaded);
        viewModel13.getUpdateFlag().observe(this,this::setSubtitle);
        viewModel13.getSaveStatus().observe(this,this::handleSaveResult);
        viewModel13.getLayoutPattern().observe(this,this::loadLayoutPattern);
        viewModel13.getFetchFailed().observe(this,this::showFetchError);
        viewModel13.getWoDetails().observe(this,this::onRecordUpdated);
        // lineItemListener is a plain field on the view model, not lifecycle-bound, so it keeps a
        // reference to this activity until it is replaced.
        viewModel13.lineItemListener=(b, d)->addTempItem(b, d);
        cacheStore.getBillingUpdate().observe(this,this::removeTempItem);
        viewModel13.getLayoutResult().observe(this,this::onFormUpdated);
        taxRepository.getTaxResult().observe(this,this::onAddressSelected);
        attachments.getLookupIntent().observe(this,this::onPhotoResult);
        cacheStore.getBillingIntent().observe(this,this::onSignatureResult);
        viewModel13.getIntentEvent().observe(this,this::handleActivityResult);
        attachments.getLookupResult().observe(this,this::applyRecordData);

    }

    private void onAddServiceClicked(View v) {
        openServicePicker();
    }

    public static void setCanadaTaxApplies(NewWoActivity activity, boolean applies) {
        activity.canadaTaxApplies = applies;
    }

    /**
     * Observers and click listeners are attached before any load starts; the edit path returns
     * early, so it skips initDefaults' siblings below: the background config check and the
     * warehouse location load.
     */
    private void initScreen() {
        bindObservers();
        taxRepository.loadTaxes();
        initDefaults();
        setupFormController();
        // Edit mode wins over the price book, cloned and follow-up flags; a brand-new work order
        // is the only case that runs checkConfigAndLoad and loadWarehouseLocations.
        if (viewModel13.getEdit()) {
            loadEditData();
            return;
        }
        if (viewModel13.getPriceBookFlag() || viewModel13.getCloned() || viewModel13.getFollowUp()) {
            loadWorkOrderData();
        } else {
            backgroundExecutor.submit(() -> checkConfigAndLoad());
            loadWarehouseLocations();
        }
    }


    private void onPriceBookClicked(View v) {
        openPriceBookLookup();
    }

    private void readIntentFlags() {
        try {
            // Absent boolean extras default to false. isFollowUp is stored through setFollowUp
            // despite the local name clone.
            boolean edit = getIntent().getBooleanExtra("isEdit", false);
            viewModel13.setEdit(edit);
            boolean clone = getIntent().getBooleanExtra("isFollowUp", false);
            viewModel13.setFollowUp(clone);
            boolean cloned = getIntent().getBooleanExtra("isCloned", false);
            viewModel13.setCloned(cloned);
            boolean hasSA = getIntent().getBooleanExtra("hasSa", false);
            viewModel13.setHasServiceAppointments(hasSA);
            String id = getIntent().getStringExtra("woId");
            viewModel13.setWoId(id);
            String data = getIntent().getStringExtra("WO_DATA");
            // Malformed WO_DATA JSON jumps to the outer catch, so none of the later extras are
            // read.
            if (data != null) {
                JSONObject object = new JSONObject(data);
                viewModel13.setWoRecord(object);
            }
            String linkField = getIntent().getStringExtra("linkField");
            // Extra intent data is read only for new work orders that did not come through a link
            // field.
            if ((linkField == null || linkField.isEmpty()) && !edit) {
                readIntentExtras();
            }
            Boolean isMapping = getIntent().getBooleanExtra("isMapping", false);
            viewModel13.setMapping(isMapping);
            if (isMapping) {
                String estimateId = getIntent().getStringExtra("estId");
                viewModel13.setConvertId(estimateId);
                String module = getIntent().getStringExtra("parentModule");
                viewModel13.setConvertModule(module);
            }
            String appointmentList = getIntent().getStringExtra("AppointmentList");
            // Skips both a missing extra and the literal string "null".
            if (appointmentList != null && !appointmentList.equalsIgnoreCase("null")) {
                JSONArray array = new JSONArray(appointmentList);
                viewModel13.getTaskLineItems().r(array);
            }

            String extraModulesJson = getIntent().getStringExtra("MappingSystemFields");
            if (extraModulesJson != null && !extraModulesJson.isEmpty()) {
                // Caught separately so a malformed MappingSystemFields value still lets scroll be
                // read.
                try {
                    viewModel13.extraLineItems = new JSONArray(extraModulesJson);
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            }

            scrollTarget = getIntent().getStringExtra("scroll");
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

    }

    public static void setServicesReady(NewWoActivity activity, boolean ready) {
        activity.servicesReady = ready;
    }

    // Edited or cloned work orders without a loaded form resolve their price book before the layout loads
    private void loadPriceBookThenLayout() {
        // The price book is resolved first only for edited or cloned records that are neither
        // price-book nor follow-up flows and have no form loaded yet; every other case loads the
        // layout at once.
        if (!(viewModel13.getEdit() || viewModel13.getCloned())
                || viewModel13.getPriceBookFlag() || viewModel13.getFollowUp()
                || viewModel13.getWorkOrderForm() != null) {
            loadLayoutAsync();
            return;
        }

        // loadLayoutAsync runs only from the completion callback, so the layout never loads before
        // the price book is resolved on this path.
        ConversionPriceBookInitializer.resolvePriceBook(
                viewModel13.getWoRecord(),
                (JSONObject) viewModel13.getLayoutJson().getValue(),
                "Work_Orders",
                this,
                () -> loadLayoutAsync()
        );
    }

    private void loadBillingSettings() {
        try {
            InvoiceSettingsRepository.Companion store = InvoiceSettingsRepository.Companion;
            store.setTaxCallback(new UseCase.UseCaseCallback<String>() {
                @Override
                public void onSuccess(String resp) {
                    // Only a case-insensitive "true" enables the tax flag; null or anything else
                    // disables it.
                    canadaTaxApplies = resp != null && resp.equalsIgnoreCase("true");
                }

                @Override
                public void onError(ZennonixTracker error) {
                }
            });
            store.setSettingsCallback(new UseCase.UseCaseCallback<String>() {
                @Override
                public void onSuccess(String resp) {
                    try {
                        // A null or empty response clears the config. Malformed JSON is logged and
                        // leaves the previous config unchanged.
                        canadaTaxConfig = FormUtil.isStringNullOrEmpty(resp).booleanValue() ? null : new JSONObject(resp);
                    } catch (JSONException e) {
                        ZennonixTracker.logThrowable(e);
                    }
                }

                @Override
                public void onError(ZennonixTracker error) {
                }
            });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public static void setPartsReady(NewWoActivity activity, boolean ready) {
        activity.partsReady = ready;
    }

    private void initViewModels() {
        // The view models are scoped to this activity and survive configuration changes. They must
        // exist before bindObservers runs.
        viewModel13 = new ViewModelProvider(this).get(WorkOrderViewModel.class);
        attachments = new ViewModelProvider(this).get(LookupViewModel.class);
        cacheStore = new ViewModelProvider(this).get(BillingViewModel.class);
        taxRepository = new ViewModelProvider(this).get(AutocompleteViewModel.class);

    }
}
