package com.zoho.platform.fsm.workorder.create;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.example.dynamicfields.FieldsForm;
import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.entity.WorkOrder;
import com.zoho.platform.fsm.pricing.PricingUtil;

import app.annotations.NonNull;

import address.ui.WorkOrderViewModel;
import app.analytics3.ZennonixTracker;
import app.attachments.AttachmentViewModelHolder;
import app.billing.BillingViewModel;
import app.callback.ResultCallback;
import app.detail.ServiceTaskFragment;
import app.filter.AttachmentUploader;
import app.imageupload.FsmBaseActivity;
import app.notes.AppConstants;
import app.notes.AppointmentStatus;
import app.notes.DataFormatter;
import app.notes.LayoutPatternUtil;
import app.notes.PricingDialogs;
import app.permissions.PermissionUtils;
import app.strings.ModulesSingleton;
import app.ui.binding2.ActivityNewWoBinding;
import app.solnozo.SolnoZo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewWoActivity extends FsmBaseActivity {
    public final ExecutorService backgroundExecutor;
    public final Handler mainHandler;

    public WorkOrderViewModel viewModel;
    public AttachmentUploader partsPresenter;
    public AttachmentUploader loadingState2;

    public ActivityNewWoBinding binding;
    public SolnoZo dynamicForm;
    public BillingViewModel cacheStore;

    public AttachmentViewModelHolder attachments;
    public boolean hasPendingChanges;
    /**
     * After a prefill is used, this is replaced with an empty object, never null.
     */
    @NonNull
    public JSONObject prefill;

    public boolean formReady = false;
    public boolean isSaving;
    public boolean formAttached;
    public boolean serviceItemsChanged = false;

    public boolean partItemsChanged = false;
    public boolean skillItemsChanged = false;
    public Observer<JSONArray> partsObserver;
    public Observer<JSONArray> servicesObserver;
    public Observer<JSONArray> liveRecords;

    /**
     * The listener routes every action to the static helpers with the key "Part_Line_Items".
     * Reorders pass Boolean.TRUE as the last argument.
     */
    private LineItemAdapter createPartsAdapter(JSONArray parts) {
        String config = DataFormatter.getStringField(viewModel.getWoRecord(), "Config", "");
        LineItemAdapter adapter = new LineItemAdapter(binding.partsLay.list, parts, "Part_Line_Items", this, viewModel.isLineItemEditable(), config,
                new LineItemAdapter.LineItemListener() {
                    @Override
                    public void onItemClick(JSONObject item) {
                        NewWoActivity.addPartItem(NewWoActivity.this, item, "Part_Line_Items");
                    }

                    @Override
                    public void onItemLongClick(RecyclerView.ViewHolder holder) {
                    }

                    @Override
                    public void onDeleteClick(JSONObject item, int position, ImageView deleteLineItem) {
                        NewWoActivity.bindLineItem(NewWoActivity.this, item, "Part_Line_Items", position);
                    }

                    @Override
                    public void onItemsReordered(JSONArray newItems) {
                        NewWoActivity.bridgeLoadLineItems(NewWoActivity.this, newItems, "Part_Line_Items", Boolean.TRUE);
                    }

                    @Override
                    public void onDataCleared() {
                    }
                });
        return adapter;
    }

    private void refreshAfterLoad(JSONArray data) {
        clearDependentFields();
        updateEmptyState();
    }

    private void clearDependentFields() {
        // On success the steps run in a fixed order: setSaving, then reloadData, then
        // onLoadFailed. Errors are ignored.
        checkPendingLoad(new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                setSaving(NewWoActivity.this, true);
                reloadData(NewWoActivity.this);
                onLoadFailed(NewWoActivity.this);
            }

            @Override
            public void onError(ZennonixTracker error) {
            }
        });

        AttachmentViewModelHolder lookupViewModel = attachments;
        if (lookupViewModel == null || lookupViewModel.lookupRecords == null) {
            return;
        }

        JSONObject address = viewModel.getWorkOrderForm().getRecordData();

        JSONArray lookupRecords = attachments.lookupRecords;
        // The pending list is taken and the field nulled before the loop, so each batch of lookup
        // rules is applied once. A repeat call returns at the null check above until new rules are
        // stored.
        attachments.lookupRecords = null;

        for (int i = 0; i < lookupRecords.length(); i++) {
            JSONObject obj = lookupRecords.optJSONObject(i);
            if (obj.optString("action").equalsIgnoreCase("clear_if_relative")) {
                String fieldName = obj.optString("fieldName");
                String field_api = obj.optString("field_Api");
                String relative_field = obj.optString("relative_field");
                String id = obj.optString("id");
                JSONObject oldFieldJson = viewModel.getWorkOrderForm().getFieldJson(field_api);
                // The module name is the text before the first "___": "Work_Orders___Asset" gives
                // "Work_Orders". With no separator, the whole api name is used.
                String moduleName = field_api.split("___")[0];
                try {
                    // Only rules tied to Asset get these checks. Any other relative_field falls
                    // straight through to the clear at the bottom.
                    if (address != null && relative_field.equalsIgnoreCase("Asset")) {
                        // The form's current Asset is the one the rule refers to, so the dependent
                        // field stays.
                        if (address.optJSONObject("Asset") != null && address.optJSONObject("Asset").optString("id").equalsIgnoreCase(id)) {
                            continue;
                        }

                        // For an address lookup, the asset is read from the address held on the
                        // form. If that address has no embedded Asset, the Addresses record is
                        // loaded and the clear decision moves into the callback. The continue
                        // keeps the synchronous clear below from also running.
                        if (fieldName.contains("Address")) {
                            if (address.optJSONObject(fieldName) == null) {
                                continue;
                            }

                            String addressId = address.optJSONObject(fieldName).optString("id");
                            if (address.optJSONObject(fieldName).optJSONObject("Asset") == null) {
                                viewModel.loadRecord("Addresses", addressId, new ResultCallback<JSONObject>() {
                                    @Override
                                    public void onSuccess(JSONObject addressObj) {
                                        try {
                                            // The field is cleared only when the loaded address
                                            // points at this asset id and hasAsset does not report
                                            // it. An address without an Asset throws here, and the
                                            // exception is logged.
                                            if (Objects.equals(addressObj.optJSONObject("Asset").optString("id"), id) && !NewWoActivity.hasAsset(NewWoActivity.this, id))
                                                viewModelOf(NewWoActivity.this).getWorkOrderForm().setLookupRecord(oldFieldJson, null, moduleName);
                                        } catch (Exception e) {
                                            ZennonixTracker.logThrowable(e);
                                        }
                                    }

                                    @Override
                                    public void onError(ZennonixTracker error) {
                                    }
                                });
                                continue;
                            } else {
                                // The address already carries its asset, so the field is kept
                                // unless that asset differs from the rule's id.
                                if (!Objects.equals(address.optJSONObject(fieldName).optJSONObject("Asset").optString("id"), id)) {
                                    continue;
                                }
                            }
                        }
                        if (containsAsset(id)) {
                            continue;
                        }
                    }

                    // Clearing means setting the lookup to null for the module taken from
                    // field_api.
                    viewModel.getWorkOrderForm().setLookupRecord(oldFieldJson, null, moduleName);
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            }
        }
    }

    private void checkConfigAndLoad() {
        String config = DataFormatter.getStringField(viewModel.getWoRecord(), "Config", "");
        // A record without Config shows the secondary state and loads billing config first. A
        // layout needs that config, see loadLayout.
        if (config.isEmpty()) {
            postSecondaryUpdate();
            cacheStore.loadConfig(new ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean hasAssociatedDiscount) {
                    // On true, Config is copied into the work order record before the line items
                    // reload, so they see the new value. False or an error falls back to
                    // bridgePostUiUpdate.
                    if (hasAssociatedDiscount) {
                        try {
                            JSONObject woRecord = viewModelOf(NewWoActivity.this).getWoRecord();
                            woRecord.put("Config", billingViewModelOf(NewWoActivity.this).getConfig().f());
                        } catch (JSONException e) {
                            ZennonixTracker.logThrowable(e);
                        }
                        bindingOf(NewWoActivity.this).errorMsg.setVisibility(View.GONE);
                        reloadLineItems(NewWoActivity.this);
                    } else {
                        bridgePostUiUpdate(NewWoActivity.this);
                    }
                }

                @Override
                public void onError(ZennonixTracker error) {
                    bridgePostUiUpdate(NewWoActivity.this);
                }
            });
        } else {
            showDefaultLayout();
        }
    }

    public final void saveLayout(JSONObject response) {
        viewModel.getWoDetails().r(response);
    }

    /**
     * This runs on backgroundExecutor through loadLayoutAsync. Anything touching views or the
     * stored pattern is posted to mainHandler. An existing layout pattern short-circuits straight
     * to showing the form.
     */
    public final void loadLayout() {
        try {
            String code;

            if (viewModel.getLayoutPattern() != null) {
                showLayoutForm();
                return;
            }

            // An edit, clone or estimate needs the record's Config to pick a layout. With an empty
            // Config nothing is loaded here and the method returns.
            if (viewModel.getEdit() || viewModel.getCloned() || viewModel.getEstimateMap()) {
                JSONObject cachedPattern = (JSONObject) viewModel.getWoDetails().f();
                String config = DataFormatter.getStringField(viewModel.getWoRecord(), "Config", "");
                if (!(config == null || config.isEmpty())) {
                    String patternData;

                    // The cached pattern from getWoDetails wins over the synced "Workorder layout
                    // pattern_New" data. If both are empty, the pattern is fetched instead.
                    if (cachedPattern != null) {
                        patternData = cachedPattern.toString();
                    } else {
                        patternData = PermissionUtils.getSyncData("Workorder layout pattern_New");
                    }
                    if (patternData.isEmpty()) {
                        postSecondaryUpdate();
                        viewModel.fetchWorkOrderLayoutPattern();
                        return;
                    }

                    code = LayoutPatternUtil.getDiscountLayoutCode(config, patternData);
                    // "org" means the stored pattern applies as is. Any other code asks for that
                    // record layout from Work_Orders.
                    if (code.equals("org")) {
                        JSONObject pattern = new JSONObject(patternData);
                        mainHandler.post(() -> saveLayout(pattern));
                    } else {
                        postSecondaryUpdate();
                        viewModel.fetchLayoutForRecord("Work_Orders", code);
                    }
                }
                return;
            }

            // New records always use the synced pattern. An empty sync triggers a fetch, and the
            // result arrives through the view model.
            String savedLayout = PermissionUtils.getSyncData("Workorder layout pattern_New");
            if (savedLayout.isEmpty()) {
                postSecondaryUpdate();
                viewModel.fetchWorkOrderLayoutPattern();
                return;
            }

            JSONObject config = new JSONObject(savedLayout);
            mainHandler.post(() -> saveConfig(config));
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void handleLookupResult(int requestCode, String id, Intent data) {
        if (requestCode == AppConstants.requestCodeContact) {
            viewModel.lookupRecord(id, "Contacts", WorkOrder.customer);
        } else if (requestCode == AppConstants.requestCodeCompany) {
            viewModel.lookupRecord(id, "Accounts", "Company");
        } else if (requestCode == AppConstants.requestCodeAsset) {
            // The asset request reads the isLineItem extra from data, so data must be non-null for
            // this code.
            boolean isLineItem = data.getBooleanExtra("isLineItem", false);
            viewModel.fetchLookupRecord(id, "Assets", "Asset", isLineItem);
        } else if (requestCode == AppConstants.requestCodeProduct) {
            String type = data.getStringExtra("Type");
            // Type "Service", ignoring case, maps to the Service field and every other value maps
            // to Part. A missing Type is ignored.
            if (type != null) {
                String fieldName = type.equalsIgnoreCase("Service") ? "Service" : "Part";
                viewModel.lookupRecord(id, "Products", fieldName);
            }
        } else if (requestCode == AppConstants.requestCodeBillingContact) {
            viewModel.lookupRecord(id, "Contacts", "Billing_Contact");
        } else if (requestCode == AppConstants.requestCodeBillingCompany) {
            viewModel.lookupRecord(id, "Accounts", "Billing_Company");
        }
    }

    public final String getOldExchangeValue() {
        return viewModel.getOldExchangeValue();
    }

    public final void showTasksEmptyState() {
        try {
            binding.tasksLay.list.removeAllViews();
            binding.tasksLay.list.setVisibility(View.GONE);
            updateEmptyState();

            String taskModule = "Service_Tasks_Line_Items";
            boolean taskEnabled = PricingUtil.Companion.isFeatureAvailable(taskModule);

            String message;
            // The empty text says either that no tasks were added or that the edition lacks the
            // feature, based on PricingUtil.
            if (taskEnabled) {
                message = StringUtils.getStringValue(FSM.instance, com.zoho.platform.fsm.R.string.common_info_no_tasks_added, ModulesSingleton.getModuleName(taskModule, true));
            } else {
                message = StringUtils.getStringValue(FSM.instance, com.zoho.platform.fsm.R.string.common_info_feature_not_supported_this_edition, ModulesSingleton.getModuleName(taskModule, false));
            }

            binding.tasksLay.emptyText.setText(message);
            binding.tasksLay.emptyText.setVisibility(View.VISIBLE);

            // Both uploaders are reset along with the loading view whenever the task list is
            // emptied.
            partsPresenter.reset();
            loadingState2.reset();
            binding.tasksLay.loadingView.o();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void populatePicklist(JSONObject field, TextView textView, LinkedHashMap picks) {
        showFieldPicker(picks, field, textView);
    }

    public final void openServiceDetail(JSONObject serviceObj) {
        Bundle arguments = new Bundle();
        // ServiceTaskFragment receives the page tag, the parent flag and the service JSON as a
        // string. The fragment replaces new_workorder_page, with slide animations and null passed
        // to k.
        arguments.putString("page", "newWo");
        arguments.putBoolean("isParent", true);
        arguments.putString("Service", serviceObj.toString());
        Fragment fragment = new ServiceTaskFragment();
        fragment.setArguments(arguments);

        getSupportFragmentManager()
                .w()
                .K(com.zoho.platform.fsm.R.anim.slide_from_right, com.zoho.platform.fsm.R.anim.slide_to_left, com.zoho.platform.fsm.R.anim.slide_from_left, com.zoho.platform.fsm.R.anim.slide_to_right)
                .y(com.zoho.platform.fsm.R.id.new_workorder_page, fragment)
                .k(null)
                .m();
    }

    public final void runOnUiRefresh() {
        try {
            runOnUiThread(() -> showSkillLinesList());
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void setLookupField(JSONObject field, String title, JSONObject lookupData, boolean isMandatory) {
        setupLookupField(field, title, lookupData, isMandatory, false, "");
    }

    public final void showMaxTasksDialog(int maxAllowed) {
        PricingDialogs.showFeatureLimitDialog(ModulesSingleton.getModuleName("Service_Tasks_Line_Items", false), String.valueOf(maxAllowed), NewWoActivity.this, getLayoutInflater(), ModulesSingleton.getModuleName("Service_Line_Items", true));
    }

    /**
     * A FieldsForm still attached elsewhere is detached first, because Android throws when a View
     * that already has a parent is added again.
     */
    public final void attachForm(FieldsForm dynamicForm) {
        try {
            binding.woDetail.removeAllViews();
            if (dynamicForm.getParent() != null) {
                ((ViewGroup) dynamicForm.getParent()).removeView(dynamicForm);
            }
            binding.woDetail.addView(dynamicForm);

            viewModel.setWorkOrderForm(dynamicForm);
            // formAttached is set before refreshFormState so that call sees the form as present.
            formAttached = true;
            refreshFormState();

            // The tax check runs on backgroundExecutor, off the caller's thread.
            backgroundExecutor.submit(() -> {
                checkTaxConfiguration();
            });

            String linkField = getIntent().getStringExtra("linkField");
            String value = getIntent().getStringExtra(linkField);

            // The intent's linkField extra names a second extra that holds the record JSON. The
            // link is applied once per view model, guarded by getRecordLinked.
            if (linkField != null && !linkField.isEmpty() && value != null && !value.isEmpty() && !viewModel.getRecordLinked()) {
                String module = getIntent().getStringExtra("linkModule");

                JSONObject fieldJson = viewModel.getWorkOrderForm().getFieldJson("Work_Orders___" + linkField);
                JSONObject object = new JSONObject(value);
                viewModel.getWorkOrderForm().setLinkedRecord(fieldJson, object, module);

                viewModel.setRecordLinked(Boolean.TRUE);
            }
            // Only one prefill is applied, in the order Asset, then contact, then Company. Empty
            // objects count as absent.
            if (prefill.length() > 0) {
                JSONObject company = prefill.optJSONObject("Company");
                JSONObject contact = prefill.optJSONObject(WorkOrder.customer);
                JSONObject asset = prefill.optJSONObject("Asset");
                if (asset != null && asset.length() > 0) {
                    JSONObject fieldJson = viewModel.getWorkOrderForm().getFieldJson("Work_Orders___Asset");
                    viewModel.getWorkOrderForm().setLookupRecord(fieldJson, asset, "Asset");
                } else if (contact != null && contact.length() > 0) {
                    JSONObject fieldJson = viewModel.getWorkOrderForm().getFieldJson("Work_Orders___" + WorkOrder.customer);
                    viewModel.getWorkOrderForm().setLookupRecord(fieldJson, contact, WorkOrder.customer);
                } else if (company != null && company.length() > 0) {
                    JSONObject fieldJson = viewModel.getWorkOrderForm().getFieldJson("Work_Orders___Company");
                    viewModel.getWorkOrderForm().setLookupRecord(fieldJson, company, "Company");
                }

                // Prefill is reset to an empty object rather than null, so the field stays
                // non-null and a later attach skips it.
                prefill = new JSONObject();
            }
            finishFormSetup();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void addServiceTask(String serviceId, String serviceName) {
        try {
            // Existing tasks are counted only for the first entry whose key id equals serviceId. A
            // key without "id" throws and is logged.
            LinkedHashMap<JSONObject, JSONArray> linkedHashMap = (LinkedHashMap) viewModel.getTaskMap().f();
            int childrens = 0;
            if (linkedHashMap != null && !linkedHashMap.isEmpty()) {
                for (Map.Entry<JSONObject, JSONArray> entry : linkedHashMap.entrySet()) {
                    JSONObject jsonObject = entry.getKey();
                    if (jsonObject.getString("id").equals(serviceId)) {
                        JSONArray array = entry.getValue();
                        childrens = array.length();
                        break;
                    }
                }
            }
            PricingUtil.Companion instance = PricingUtil.Companion;
            int maxAllowed = instance.getLineItemLimit("Service_Tasks_Line_Items");
            // The limit is exclusive. With a limit of 5, a service holding 4 tasks opens the
            // detail and one holding 5 shows the limit dialog.
            if (childrens < maxAllowed) {
                JSONObject serviceObj = new JSONObject();
                serviceObj.put("name", serviceName);
                serviceObj.put("id", serviceId);
                mainHandler.post(() -> openServiceDetail(serviceObj));
            } else {
                mainHandler.post(() -> showMaxTasksDialog(maxAllowed));
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void updateEmptyState() {
        try {
            JSONArray list = (JSONArray) viewModel.getSelectedServiceLineItems().f();
            boolean hasService = list != null && list.length() > 0;

            // A record counts as new when it is not being edited or when its Status equals NEW,
            // ignoring case.
            boolean isNewMode = !viewModel.getEdit() || viewModel.getWoRecord().optString("Status").equalsIgnoreCase(AppointmentStatus.Status.NEW.getValue());

            boolean hasTasks = false;
            if (!isNewMode) {
                LinkedHashMap<JSONObject, JSONArray> taskMap = (LinkedHashMap) viewModel.getTaskMap().f();
                if (taskMap != null) {
                    for (JSONArray tasks : taskMap.values()) {
                        if (tasks != null && tasks.length() > 0) {
                            hasTasks = true;
                            break;
                        }
                    }
                }
            }
            // The tasks header is shown only when services exist and, for non-new records, at
            // least one service has a non-empty task list. For example, an edit with two services
            // and no tasks hides it.
            boolean showLists = hasService && (isNewMode || hasTasks);
            binding.tasksLay.headerView.setVisibility(showLists ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void attachFormLater(FieldsForm dynamicForm, boolean isMap) {
        mainHandler.post(() -> attachForm(dynamicForm));
    }

    /**
     * The isSearch argument is stored as "showCreate", while the "isSearch" key is always false.
     * The id goes under "result" and searchId under "scanField".
     */
    public final void openSearch2(String searchText, String selectedCountry, boolean isSearch, String searchId, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("data", searchText);
        bundle.putString("record", selectedCountry);
        bundle.putString("module", "Work_Orders");
        bundle.putBoolean("showCreate", isSearch);
        bundle.putString("result", id);
        bundle.putString("scanField", searchId);
        bundle.putBoolean("isSearch", false);
        launchSearch(bundle);
    }

    public final void refreshItemsSection(boolean hasItems) {
        // Both branches post to mainHandler, so the view changes run on its thread.
        if (hasItems) {
            mainHandler.post(() -> showTasksList());
        } else {
            mainHandler.post(() -> showTasksEmptyState());
        }
    }

    /**
     * After the given product ids are removed, the parts list is forced visible and its empty text
     * hidden, whatever remains in it.
     */
    public final void replaceLineItems(LineItemAdapter adapter, List productIds) {
        adapter.removeItems(productIds);
        binding.partsLay.list.setVisibility(View.VISIBLE);
        binding.partsLay.emptyText.setVisibility(View.GONE);
    }

    /**
     * The loading view is hidden while the form, the save button and the detail container are
     * shown. The error message is cleared before the line-item layout resets.
     */
    public final void showLineItemsSection() {
        binding.loading.setVisibility(View.GONE);
        binding.woDetailContainer.setVisibility(View.VISIBLE);
        binding.saveWo.setVisibility(View.VISIBLE);

        setFormVisible(true);
        binding.errorMsg.setVisibility(View.GONE);

        resetLineItemsLayout();
    }

    public final void showPartsEmptyState() {
        binding.partsLay.list.setVisibility(View.GONE);
        binding.partsLay.emptyText.setVisibility(View.VISIBLE);
    }

    public final void replaceSkillItems(SkillLineItemAdapter adapter, List productIds) {
        adapter.removeItems(productIds);
        binding.skillsLay.list.setVisibility(View.VISIBLE);
        binding.skillsLay.emptyText.setVisibility(View.GONE);
    }

    public final void resetOuterCardStyle() {
        binding.serviceLay.card.setCardElevation(0f);
        binding.serviceLay.card.setStrokeColor(getResources().getColor(com.zoho.platform.fsm.R.color.card_stroke_color));
    }

    public final void showServicesEmptyState() {
        binding.skillsLay.list.setVisibility(View.GONE);
        binding.skillsLay.emptyText.setVisibility(View.VISIBLE);
    }

    public final void resetSecondCardStyle() {
        binding.partsLay.card.setCardElevation(0f);
        binding.partsLay.card.setStrokeColor(getResources().getColor(com.zoho.platform.fsm.R.color.card_stroke_color));
    }

    public final void resetThirdCardStyle() {
        binding.tasksLay.card.setCardElevation(0f);
        binding.tasksLay.card.setStrokeColor(getResources().getColor(com.zoho.platform.fsm.R.color.card_stroke_color));
    }

    /**
     * The steps for each key run in this order: the observer goes to p, the items to r, then k
     * with this activity and the same observer. The matching changed flag is reset last.
     */
    public final void updateLineItems(String key, JSONArray items, Boolean refreshFromApi) {
        if (key.equalsIgnoreCase("Part_Line_Items")) {
            viewModel.getSelectedPartLineItems().p(partsObserver);
            viewModel.getSelectedPartLineItems().r(items);
            // refreshFromApi is a Boolean, so null unboxes to a NullPointerException. Only parts
            // and services fire the price-book trigger; skills never do.
            if (refreshFromApi) {
                viewModel.getPriceBookUpdated().t();
            }
            viewModel.getSelectedPartLineItems().k(this, partsObserver);
            partItemsChanged = false;
        } else if (key.equalsIgnoreCase("Service_Line_Items")) {
            viewModel.getSelectedServiceLineItems().p(servicesObserver);
            viewModel.getSelectedServiceLineItems().r(items);
            if (refreshFromApi) {
                viewModel.getPriceBookUpdated().t();
            }
            viewModel.getSelectedServiceLineItems().k(this, servicesObserver);
            serviceItemsChanged = false;
        } else if (key.equalsIgnoreCase("Skill_Line_Items")) {
            viewModel.getSelectedSkillLineItems().p(liveRecords);
            viewModel.getSelectedSkillLineItems().r(items);
            viewModel.getSelectedSkillLineItems().k(this, liveRecords);
            skillItemsChanged = false;
        }
    }

    public final void loadLayoutAsync() {
        backgroundExecutor.submit(() -> {
            loadLayout();
        });
    }

    public final void resetFourthCardStyle() {
        binding.skillsLay.card.setCardElevation(0f);
        binding.skillsLay.card.setStrokeColor(getResources().getColor(com.zoho.platform.fsm.R.color.card_stroke_color));
    }

    public final JSONObject getProductField() {
        return viewModel.getPatternForType("Product");
    }
}
