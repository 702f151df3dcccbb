/*
 * Runs the screen that creates, edits, clones, follows up or converts a work order. onCreate sets
 * up the skeleton loaders, reads the intent flags into WorkOrderViewModel and calls initialize,
 * which registers the LiveData observers and starts loading the record, the layout pattern and the
 * FieldsForm. Most loading runs on the single-thread executor and posts view work back through
 * mainHandler, so work queued there runs one step at a time. The service, part, skill and task
 * line items live in the view model's selected LiveData lists: updateLineItems republishes them,
 * the observers rebuild each section, and the page appears once all four ready flags are set.
 * Saving checks the line items and the discount, then hands the form data to the view model, whose
 * update flag either closes the page or shows the error.
 */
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
import android.widget.Toast;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import com.example.dynamicfields.utils.FormUtil;
import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.billing.invoice.InvoiceDetailViewModel;
import com.zoho.platform.fsm.data.model.entity.ServiceTasks;
import com.zoho.platform.fsm.data.model.entity.WorkOrder;
import com.zoho.platform.fsm.pricing.ConversionPriceBookInitializer;
import com.zoho.platform.fsm.pricing.PricingUtil;
import com.zoho.platform.fsm.searchLookup.barcode.BarcodeLookupLauncher;
import com.zoho.platform.fsm.usecase.UseCase;
import app.strings.FieldsSingleton;
import workorder.lineitem.SkillLineItemFragment;
import java.util.List;
import java.util.Map;
import android.widget.LinearLayout;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import app.ui.spinner.SpacingItemDecoration;
import app.strings.ModulesSingleton;
import app.permissions.PermissionUtils;
import app.solnozo.RecordData;
import app.solnozo.TemplateError;
import app.solnozo.TemplateListener;
import app.filter.SkeletonFactory;
import app.notes.PricingDialogs;
import com.zoho.platform.fsm.data.model.entity.Company;
import android.app.Activity;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import com.example.dynamicfields.Formula;
import com.example.dynamicfields.ObjectParser;
import com.example.dynamicfields.pojo.TaxRule;
import app.lookup.PickListBottomDialog2;
import androidx.core.content.res.ResourcesCompat;
import app.notes.FormulaUtil;
import app.notes.ViewUtils;
import java.util.Objects;
import android.view.ViewGroup;
import com.example.dynamicfields.FieldsForm;
import app.detail.ServiceTaskFragment;
import app.notes.AppointmentStatus;
import app.notes.LayoutPatternUtil;
import app.notes.CustomListView;
import app.notes.JsonUtils;
import app.util.AppSettings;
import dordato.DordaToFetcher;
import com.example.dynamicfields.FieldsForm;
import com.example.dynamicfields.callbacks.AddressCallback;
import com.example.dynamicfields.callbacks.LineItemCallback;
import com.example.dynamicfields.callbacks.LookupCallback;
import com.example.dynamicfields.callbacks.SearchCallback;
import com.example.dynamicfields.callbacks.TaxAvailabilityCallback;
import com.example.dynamicfields.callbacks.TaxDetailsCallback;
import com.example.dynamicfields.pojo.Tax;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import android.view.MotionEvent;
import android.widget.ImageButton;
import com.example.dynamicfields.utils.FieldUtil;
import app.lineitems.WarehouseData;
import workorder.lineitem.LineItemTaskAdapter;
import app.ui.binding2.UkTaxPrefLayBinding;
import app.ui.binding2.UsTaxPrefBinding;
import app.ui.binding2.InTaxPrefLayBinding;
import picklist.PickListAdapter;
import app.notes.Pref;
import app.ui.binding2.KsaTaxPrefBinding;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Collections;
import app.dialogs.LeavePageDialog;
import app.notes.DataFilterUtils;
import app.notes.EdgeToEdgeUtil;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import app.ui.binding2.KsaTaxPrefDdItemBinding;
import app.ui.binding2.TaxTreatmentPopupBinding;
import java.util.Set;


/**
 * Screen that creates or edits a work order. It builds the dynamic form and wires its callbacks,
 * and tax handling depends on the org version.
 *
 * Builds the work order form. The tax dialogs below write the chosen treatment into
 * Config.Tax_Details and the Place_of_Supply field. Both the record JSON and the form's record
 * data get the same values, so the two copies agree.
 */
public class NewWoActivity extends FsmBaseActivity {
    public boolean layoutReady;
    public boolean detailsLoaded;
    /**
     * View binding inflated in onCreate. Every view in the class is reached through it, so any
     * code that touches views must run after onCreate has assigned it; the anonymous listeners
     * reach it through getBinding.
     */
    public ActivityNewWoBinding binding;
    /**
     * Key of the line item section to highlight and scroll to when the page first appears.
     * openPendingModule compares it with Service_Line_Items, Part_Line_Items and
     * Service_Tasks_Line_Items; any other value opens nothing.
     */
    public String pendingModule;
    public SolnoZo solnoZo;
    /**
     * The four view models are obtained in initViewModels before any observer is registered.
     * Listeners inside anonymous classes reach them through the static getters further down
     * (getViewModel, getAttachments, getCacheStore and getTaxViewModel).
     */
    public WorkOrderViewModel viewModel;
    public LookupViewModel lookupViewModel;
    public BillingViewModel billingViewModel;
    public TaxViewModel taxViewModel;
    public AttachmentUploader serviceUploader;
    public AttachmentUploader partUploader;
    public AttachmentUploader taskUploader;
    public AttachmentUploader skillUploader;
    /**
     * partLoading covers the parts title and loader covers the parts list area. Both are created
     * in setupPartsSkeleton and hidden when the parts list or its empty message is shown.
     */
    public AttachmentUploader partLoading;
    public AttachmentUploader loader;
    public AttachmentUploader assetUploader;
    public AttachmentUploader contactUploader;
    /**
     * Created in setupServicesList and attached only to the service list. A long press on a
     * service row starts a drag through it, so it is null until the first service adapter has been
     * attached.
     */
    public ItemTouchHelper itemTouchHelper;
    public boolean servicesLoaded;
    public boolean partsLoaded;
    public boolean isCopy = false;
    public JSONObject prefillData = null;
    public boolean pendingModuleOpened = false;
    public boolean isSaving = false;
    public boolean isDiscarding = false;
    /**
     * Cleared on every refreshAfterResume, and one of the two flags that submitIfReady needs
     * before it re-runs the pricing.
     */
    public boolean hasChanges = false;
    /**
     * Kept as fields so that updateLineItems can detach and re-attach these exact instances around
     * each setValue. layoutObserver is the one attached to the selected skill list, not to any
     * layout.
     */
    public Observer<JSONArray> servicesObserver;
    public Observer<JSONArray> partsObserver;
    public Observer<JSONArray> layoutObserver;
    /**
     * A single worker thread, so tasks submitted here run one at a time in the order they were
     * submitted: layout loading, tax recalculation and adapter building never overlap. onDestroy
     * shuts it down, and any submission after that is rejected.
     */
    public final ExecutorService executor;
    /**
     * Bound to the main looper. Work from the executor or from new threads posts its view changes
     * through it, because Android views may only be changed on the main thread.
     */
    public final Handler mainHandler;
    /**
     * Billing ids passed to addTempItem whose billing details are still being resolved.
     * removeTempItem drops an id when its result arrives, and the parts adapter receives
     * isTempIdAdded as its warehouse fetch checker.
     */
    public ArrayList<String> selectedIds;
    /**
     * Launches the intents forwarded by the view models, such as photo and signature requests.
     * Results come back to handleActivityResult(ActivityResult), which only acts on lookup request
     * codes.
     */
    public ActivityResultLauncher<Intent> activityResultLauncher;
    public final CustomerPriceBookAlertHelper customerPriceBookAlertHelper;
    @NotNull
    public JSONObject priceBookDetails;
    public boolean priceBookAlertShown;

    /**
     * Runs before onCreate. The result launcher is registered here because
     * registerForActivityResult must be called before the activity reaches STARTED; calling it
     * later throws.
     */
    public NewWoActivity() {
        // Each observer is a lambda over a private method, so the same instance can be detached
        // and re-attached later. Each one rebuilds its section when the matching selected list is
        // replaced.
        servicesObserver = array -> refreshAfterLoad(array);
        partsObserver = array -> onArrayLoaded(array);
        layoutObserver = array -> onLayoutDataChanged(array);
        executor = Executors.newSingleThreadExecutor();
        mainHandler = new Handler(Looper.getMainLooper());
        selectedIds = new ArrayList<>();
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> handleActivityResult(result));
        customerPriceBookAlertHelper = new CustomerPriceBookAlertHelper();
        priceBookDetails = new JSONObject();
        priceBookAlertShown = false;
    }

    /**
     * Builds the adapter for the service list over the given array, passing the record's Config as
     * a string ("" when it is absent) and the current currency symbol. A tap opens the editor and
     * a long press starts a drag. A delete goes through handleLineItemDelete, a reorder
     * republishes the list with the price refresh flag, and onDataCleared re-sorts the dependent
     * part, skill and task lists.
     */
    private LineItemAdapter createServiceAdapter(JSONArray tasks) {
        String config = DataFormatter.getStringField(viewModel.getWoRecord(), "Config", "");
        return new LineItemAdapter(binding.serviceLay.lineitemContainer, tasks, "Service_Line_Items", this,
                viewModel.getCurrencySymbol(), config, new LineItemAdapter.LineItemListener() {
            @Override
            public void onItemClick(JSONObject item) {
                editLineItem(item, "Service_Line_Items");
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder viewHolder) {
                // Uses the touch helper from setupServicesList. That method creates the helper
                // before it attaches this adapter, so the helper exists once a row can be
                // long-pressed.
                NewWoActivity.getItemTouchHelper(NewWoActivity.this).startDrag(viewHolder);
            }

            @Override
            public void onDeleteClick(JSONObject item, int position, ImageView deleteLineItem) {
                handleLineItemDelete(item, "Service_Line_Items", position);
            }

            @Override
            public void onItemsReordered(JSONArray list) {
                // TRUE makes updateLineItems fire getPriceBookUpdated after it stores the
                // reordered services.
                NewWoActivity.bridgeLoadLineItems(NewWoActivity.this, list, "Service_Line_Items", Boolean.TRUE);
            }

            @Override
            public void onDataCleared() {
                // The re-sort is queued on the executor. It runs after any layout or tax work
                // already waiting there and never blocks the main thread.
                NewWoActivity.getExecutor(NewWoActivity.this).submit(() -> {
                    reorderLinkedItems();
                });
            }

            // Re-sorts the part, skill and task line items so they follow the new service sequence.
            private void reorderLinkedItems() {
                // Everything sits in one outer try, so a malformed entry is logged rather than
                // ending the worker thread. A null entry in the services array throws on optString
                // and ends the whole re-sort in the outer catch.
                try {
                    JSONArray services = NewWoActivity.getViewModel(NewWoActivity.this)
                            .getServiceLineItems().getValue();
                    // Maps each service id to its Sequence. Id "11" with Sequence 2 and id "12"
                    // with Sequence 1 give {11→2, 12→1}. optInt turns a missing Sequence into 0.
                    HashMap<String, Integer> sequences = new HashMap<>();
                    if (services != null) {
                        for (int i = 0; i < services.length(); i++) {
                            JSONObject service = services.optJSONObject(i);
                            sequences.put(service.optString("id"), service.optInt("Sequence"));
                        }
                    }
                    // Without any service sequence nothing is re-sorted, and the part, skill and
                    // task lists stay as they are.
                    if (!sequences.isEmpty()) {
                        JSONArray parts = NewWoActivity.getViewModel(NewWoActivity.this)
                                .getPartLineItems().getValue();
                        if (parts != null && parts.length() > 0) {
                            // This method runs on the executor, so hiding the parts title skeleton
                            // is posted to the main thread. The hide is posted before the sort
                            // starts.
                            NewWoActivity.getMainHandler(NewWoActivity.this)
                                    .post(() -> NewWoActivity.getPartLoading(NewWoActivity.this).hide());
                            try {
                                // Parts are ordered by the Sequence of the service each one points
                                // to through its Service_Line_Item/id path, using the map built
                                // above.
                                JSONArray sortedParts = DataFormatter.sortBySequence(parts, "Service_Line_Item/id",
                                        sequences);
                                // An empty sort result is not published, so the current parts list
                                // stays in place.
                                if (sortedParts.length() > 0) {
                                    NewWoActivity.getViewModel(NewWoActivity.this).getPartLineItems().postValue(sortedParts);
                                }
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                                NewWoActivity.getMainHandler(NewWoActivity.this)
                                        .post(() -> NewWoActivity.getPartLoading(NewWoActivity.this).hide());
                            }
                        }
                        // Skills follow the same service order, but the sorted skill list is
                        // published even when it is empty.
                        JSONArray skills = NewWoActivity.getViewModel(NewWoActivity.this)
                                .getSkillLineItems().getValue();
                        if (skills != null && skills.length() > 0) {
                            // getListLoader returns errorState, the skills title skeleton created
                            // in setupSkillsSkeleton.
                            NewWoActivity.getMainHandler(NewWoActivity.this)
                                    .post(() -> NewWoActivity.getListLoader(NewWoActivity.this).hide());
                            try {
                                JSONArray sortedSkills = DataFormatter.sortBySequence(skills, "Service_Line_Item/id",
                                        sequences);
                                NewWoActivity.getViewModel(NewWoActivity.this).getSkillLineItems().postValue(sortedSkills);
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                            }
                        }
                        LinkedHashMap<JSONObject, JSONArray> serviceTasks = NewWoActivity
                                .getViewModel(NewWoActivity.this).getTaskMap().getValue();
                        if (serviceTasks != null && !serviceTasks.isEmpty()) {
                            // getItemLoader returns partsPresenter, the tasks title skeleton
                            // created in setupTasksSkeleton.
                            NewWoActivity.getMainHandler(NewWoActivity.this)
                                    .post(() -> NewWoActivity.getItemLoader(NewWoActivity.this).hide());
                            try {
                                // The keys are the service objects themselves, sorted ascending by
                                // the sequence found for their id. With the map above, id 12
                                // (Sequence 1) comes before id 11 (Sequence 2). An id with no
                                // entry yields null, and unboxing that null throws, so the catch
                                // logs it and leaves the task map unchanged.
                                ArrayList<JSONObject> keys = new ArrayList<>(serviceTasks.keySet());
                                keys.sort(Comparator.comparingInt(service -> sequences.get(service.optString("id"))));
                                LinkedHashMap<JSONObject, JSONArray> sortedTasks = new LinkedHashMap<>();
                                if (!keys.isEmpty()) {
                                    // A LinkedHashMap keeps insertion order, so adding the entries
                                    // in sorted key order is what fixes the display order of the
                                    // task groups.
                                    keys.forEach(service -> sortedTasks.put(service, serviceTasks.get(service)));
                                    // postValue is used because this runs off the main thread.
                                    // Observers get the sorted map when the main thread handles
                                    // the post.
                                    NewWoActivity.getViewModel(NewWoActivity.this).getTaskMap().postValue(sortedTasks);
                                }
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                                NewWoActivity.getMainHandler(NewWoActivity.this)
                                        .post(() -> NewWoActivity.getItemLoader(NewWoActivity.this).hide());
                            }
                        }
                    }
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            }
        });
    }

    /**
     * Fires when the selected skill list changes; reloadLayout then runs the skill section load
     * again.
     */
    private void onLayoutDataChanged(JSONArray array) {
        reloadLayout();
    }

    /**
     * Each new task map goes to loadServicesAdapter on a fresh thread. That method builds or
     * refills the task adapter and posts the view work to the main thread.
     */
    private void updateServiceTasksAsync(LinkedHashMap<JSONObject, JSONArray> services) {
        new Thread(() -> loadServicesAdapter(services)).start();
    }

    /**
     * Called from updateCurrency, which runs on the executor. The price book alert shows dialogs,
     * so it is posted to the main thread.
     */
    private void applyCustomerOnUi(JSONObject customer) {
        mainHandler.post(() -> showPriceBookAlert(customer));
    }

    /**
     * Builds the skill list adapter. Touching the drag handle does nothing here, a delete goes
     * through handleLineItemDelete with the row position, and a reorder republishes the skills
     * with FALSE, so no price refresh follows.
     */
    private SkillLineItemAdapter createSkillAdapter(JSONArray skillItems) {
        SkillLineItemAdapter newSkillsAdapter = new SkillLineItemAdapter(
                binding.skillsLay.skillsContainer,
                skillItems,
                this,
                new SkillLineItemAdapter.SkillItemListener() {
                    @Override
                    public void onItemClicked(JSONObject selectedSkillItem) {
                        editSkillLineItem(selectedSkillItem);
                    }

                    @Override
                    public void onDragHandleTouched(RecyclerView.ViewHolder viewHolder) {

                    }

                    @Override
                    public void onDeleteClicked(JSONObject skillItem, int position, ImageView deleteLineItem) {
                        handleLineItemDelete(skillItem, "Skill_Line_Items", position);
                    }

                    @Override
                    public void onSequenceChanged(JSONArray updatedSkillLineItems) {
                        bridgeLoadLineItems(NewWoActivity.this, updatedSkillLineItems, "Skill_Line_Items", Boolean.FALSE);
                    }
                });
        return newSkillsAdapter;
    }

    /**
     * Despite its name, this only loads the skill section. Its success callback sets skillsReady
     * and checks whether the whole page can be shown. Errors are ignored, so a load that reports
     * an error leaves skillsReady false.
     */
    private void reloadLayout() {
        loadSkills(new ResultCallback<Boolean>() {
            @Override
            public void onError(ZennonixTracker error) {}

            @Override
            public void onSuccess(Boolean aBoolean) {
                NewWoActivity.this.skillsReady = true;
                checkAllSectionsReady();
            }
        });
    }

    /**
     * Loads the default tax on a new thread rather than on the executor, so it can run alongside
     * work already queued there.
     */
    private void applyTaxConfigAsync(boolean setNoTaxConfig) {
        new Thread(() -> loadDefaultTax(setNoTaxConfig)).start();
    }

    /**
     * Removes one line item from its module's list and updates that section. position is the
     * adapter row, used to remove only that row; when the list becomes empty the section's empty
     * state shows instead.
     */
    private void handleLineItemDelete(JSONObject lineItem, String module, int position) {
        try {
            if (module.equalsIgnoreCase("Part_Line_Items")) {
                // removeLineItemAt returns the list without the item. updateLineItems stores it
                // and, with TRUE, fires getPriceBookUpdated.
                JSONArray array = LineItemTaxUtil.removeLineItemAt(viewModel.getPartLineItems().getValue(), lineItem, module);
                updateLineItems("Part_Line_Items", array, Boolean.TRUE);
                // While parts remain, only the deleted row is removed from the adapter, on the
                // main thread. When none remain, the empty parts message shows.
                if (array != null && array.length() > 0) {
                    LineItemAdapter adapter = (LineItemAdapter) binding.partsLay.partsContainer.getAdapter();
                    if (adapter != null) {
                        runOnUiThread(() -> selectPartLine(adapter, position));
                    }
                } else {
                    runOnUiThread(() -> hidePartsList2());
                }
            } else if (module.equalsIgnoreCase("Service_Line_Items")) {
                JSONArray array = LineItemTaxUtil.removeLineItemAt(viewModel.getServiceLineItems().getValue(), lineItem,
                        "Service_Line_Items");
                try {
                    // Only a service whose Asset value is a JSON object (its string form starts
                    // with "{") can have dependent fields to clear once it is deleted.
                    if (lineItem.has("Asset") && lineItem.optString("Asset").startsWith("{")) {
                        // Actions already waiting in lookupRecords are kept, and new ones are
                        // appended after them.
                        JSONArray clearActions = lookupViewModel.lookupRecords;
                        if (clearActions == null) {
                            clearActions = new JSONArray();
                        }
                        JSONObject fieldJson = viewModel.getWorkOrderForm().getFieldJson("Service_Line_Items___Asset");
                        // fsm_on_select may be missing, empty or the literal text "null"; only a
                        // real value goes on to be read.
                        if (fieldJson.has("fsm_on_select") && !fieldJson.getString("fsm_on_select").equalsIgnoreCase("")
                                && !fieldJson.getString("fsm_on_select").equalsIgnoreCase("null")) {
                            // The actions under the "*" key are read. Each clear_if_relative
                            // action is given the deleted asset's id, which clearDependentFields
                            // later compares with the fields it may clear. The id is written into
                            // the action object inside the field's JSON.
                            JSONArray actions = fieldJson.getJSONObject("fsm_on_select").optJSONArray("*");
                            if (actions != null && actions.length() > 0) {
                                for (int i = 0; i < actions.length(); i++) {
                                    try {
                                        JSONObject action = actions.optJSONObject(i);
                                        if (action.optString("action").equalsIgnoreCase("clear_if_relative")) {
                                            action.put("id", lineItem.optJSONObject("Asset").optString("id"));
                                            clearActions.put(action);
                                        }
                                    } catch (Exception e) {
                                        ZennonixTracker.logThrowable(e);
                                    }
                                }
                            }
                            // lookupRecords is replaced only when it holds at least one action.
                            // clearDependentFields takes it and sets it to null once the services
                            // list has been republished.
                            if (clearActions.length() > 0) {
                                lookupViewModel.lookupRecords = clearActions;
                            }
                        }
                    }
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
                // FALSE means storing the shorter service list does not fire the price book
                // refresh.
                updateLineItems("Service_Line_Items", array, Boolean.FALSE);
                if (array != null && array.length() > 0) {
                    LineItemAdapter adapter = (LineItemAdapter) binding.serviceLay.lineitemContainer.getAdapter();
                    if (adapter != null) {
                        runOnUiThread(() -> selectAndRefresh(adapter, position));
                    }
                } else {
                    // With no services left, showTasksPanel shows the services empty state.
                    runOnUiThread(() -> showTasksPanel());
                }
                // The deleted service's entry is dropped from the task map on a separate thread;
                // removeServiceFromMap posts the new map when it is done.
                new Thread(() -> removeServiceFromMap(lineItem)).start();
            } else if (module.equalsIgnoreCase("Skill_Line_Items")) {
                // Passing position lets populateSkillsAdapter remove just that row instead of
                // replacing every row.
                updateSkillsList(LineItemTaxUtil.removeLineItemAt(viewModel.getSkillLineItems().getValue(), lineItem,
                        "Skill_Line_Items"), position);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Handles results from activityResultLauncher. A result is used only when it is OK and its
     * data has a non-empty "Id" and a "result code" that matches one of the six lookup request
     * codes.
     */
    private void handleActivityResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent intent = result.getData();
            if (intent != null) {
                try {
                    String recordId = intent.getStringExtra("Id");
                    // -1 when the extra is missing. That value matches none of the lookup codes,
                    // so such a result is ignored.
                    int resultCode = intent.getIntExtra("result code", -1);
                    if ((resultCode == AppConstants.requestCodeContact || resultCode == AppConstants.requestCodeCompany
                            || resultCode == AppConstants.requestCodeAsset || resultCode == AppConstants.requestCodeProduct
                            || resultCode == AppConstants.requestCodeBillingContact || resultCode == AppConstants.requestCodeBillingCompany)
                            && recordId != null && !recordId.isEmpty()) {
                        // Posted, so the lookup runs on the main thread after this method has
                        // returned.
                        Runnable runnable = () -> handleLookupResult(resultCode, recordId, intent);
                        new Handler(Looper.getMainLooper()).post(runnable);
                        // When the search screen is on top, it reloads its results and is popped
                        // so the form shows again.
                        Fragment fragment = getSupportFragmentManager()
                                .findFragmentById(com.zoho.platform.fsm.R.id.new_workorder_page);
                        if (fragment instanceof SearchLookupFragment) {
                            ((SearchLookupFragment) fragment).loadFilteredResults();
                            getSupportFragmentManager().popBackStack();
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
        // Billing details are requested only while none are loaded. refreshController fetches the
        // territories that isRecordActive reads later.
        if (billingViewModel.getBillingDetails().getValue() == null) {
            mainHandler.post(() -> refreshController());
        }
    }

    private void updateExchangeRateAsync(String fieldApiName, String oldExchange) {
        // Runs updateCurrency on the executor. The currency lookup reads preferences and parses
        // JSON, which stays off the main thread this way.
        executor.submit(() -> {
            updateCurrency(fieldApiName, oldExchange);
        });
    }

    private void refreshLineItemsAsync() {
        executor.submit(() -> {
            refreshLineItems();
        });
    }

    private void syncLineItemsAsync() {
        // Re-evaluates the work order aggregates on the executor, after any work already queued
        // there.
        executor.execute(() -> submitPricing());
    }

    // Opens the line item section the page was started for, only once.
    private void openPendingModule() {
        // The module is opened at most once, because the flag is set at the end whether or not a
        // module matched.
        String module = pendingModule;
        if (module != null && !pendingModuleOpened) {
            if (module.equalsIgnoreCase("Service_Line_Items")) {
                // The card highlight waits 1000 ms while the scroll starts at once. new Handler()
                // binds to the calling thread's looper, so this has to be called on the main
                // thread, as showLineItemsSection is.
                new Handler().postDelayed(() -> highlightLineItems("Service_Line_Items"), 1000L);
                scrollToTasks();
            } else if (pendingModule.equalsIgnoreCase("Part_Line_Items")) {
                new Handler().postDelayed(() -> highlightLineItems("Part_Line_Items"), 1000L);
                scrollToPartsSection();
            } else if (pendingModule.equalsIgnoreCase("Service_Tasks_Line_Items")) {
                new Handler().postDelayed(() -> highlightLineItems("Service_Tasks_Line_Items"), 1000L);
                // The task module scrolls to the bottom of the tasks title, which is what
                // scrollToSkills does.
                scrollToSkills();
            }
        }
        // Set even when no module is pending, so later calls from showLineItemsSection never open
        // a section again.
        pendingModuleOpened = true;
    }

    // Converts service and part prices after a currency exchange rate change.
    private void applyExchangeRate(String exchangeRate, String fieldApiName, String oldExchange) {
        // Converts the price fields of the service and part line items from the old exchange rate
        // to exchangeRate, then refreshes taxes. Each list is converted on a copy made from its
        // JSON text, using the Service or Product field pattern.
        try {
            JSONArray services = new JSONArray();
            double previousRate = 1.0;
            double parsedRate;
            // The old rate comes from oldExchange. "2.5" gives 2.5, "" or null gives 1.0, and "0"
            // parses to 0.0, which is replaced by 1.0 below. A value that is not a number throws
            // into the catch, so nothing is converted.
            if (oldExchange != null && !oldExchange.isEmpty()) {
                parsedRate = Double.parseDouble(oldExchange);
            } else {
                parsedRate = 1.0;
            }
            if (parsedRate != 0.0) {
                previousRate = parsedRate;
            }
            Object currentServices = viewModel.getServiceLineItems().getValue();
            boolean converted;
            JSONObject serviceFields;
            // Services are converted only when the list has items and a Service pattern exists.
            // Otherwise services stays the empty array created above.
            if (currentServices != null && viewModel.getServiceLineItems().getValue().length() > 0
                    && (serviceFields = viewModel.getPatternForType("Service")) != null) {
                // The converted array is built from the copy, so the live list is untouched until
                // updateLineItems stores the result.
                services = LineItemTaxUtil.convertCurrencyFields(serviceFields.toString(),
                        new JSONArray(viewModel.getServiceLineItems().getValue().toString()), exchangeRate,
                        previousRate, viewModel.getCurrencySymbol());
                converted = true;
            } else {
                converted = false;
            }
            JSONArray parts = new JSONArray();
            JSONObject productFields;
            if (viewModel.getPartLineItems().getValue() != null && viewModel.getPartLineItems().getValue().length() > 0
                    && (productFields = viewModel.getPatternForType("Product")) != null) {
                parts = LineItemTaxUtil.convertCurrencyFields(productFields.toString(),
                        new JSONArray(viewModel.getPartLineItems().getValue().toString()), exchangeRate,
                        previousRate, viewModel.getCurrencySymbol());
                converted = true;
            }
            // When either list was converted, both are stored. Only storing the parts fires the
            // price book refresh.
            if (converted) {
                updateLineItems("Service_Line_Items", services, Boolean.FALSE);
                updateLineItems("Part_Line_Items", parts, Boolean.TRUE);
            }
            if (viewModel.getWorkOrderForm() != null) {
                // isChangeConfig returns null when the field does not affect the tax config. A
                // non-null answer goes to updateDefaultTax, and the adapters are not rebound here.
                Boolean changeConfig = viewModel.getWorkOrderForm().isChangeConfig(fieldApiName);
                if (changeConfig != null) {
                    viewModel.getWorkOrderForm().updateDefaultTax(changeConfig);
                } else if (converted) {
                    // Otherwise the converted lists go straight into their adapters. These helpers
                    // post their view work to the main thread.
                    bindServiceAdapter(services);
                    bindPartAdapter(parts);
                }
            }
            // When nothing was converted, taxes are still recalculated on the executor.
            if (!converted) {
                recalculateTaxesAsync();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * One of many one-line static accessors that let listeners outside the class read or set a
     * field of the activity.
     */
    public static JSONObject getPrefillData(NewWoActivity activity) {
        return activity.prefillData;
    }

    /**
     * Re-evaluates the aggregates on the calling thread, then hides the parts title and parts list
     * skeletons.
     */
    private void showSummary() {
        submitPricing();
        partLoading.hide();
        loader.hide();
    }

    /**
     * Opens the line item editor in add mode. The caller sets the service type first (Service or
     * Product). replace plus addToBackStack means the back button returns to the form.
     */
    private void openWoLineItemPage() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEdit", false);
        bundle.putString("module", "Work_Orders");
        Fragment fragment = new WoLineItemFragment();
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(com.zoho.platform.fsm.R.anim.slide_from_right, com.zoho.platform.fsm.R.anim.slide_to_left,
                        com.zoho.platform.fsm.R.anim.slide_from_left, com.zoho.platform.fsm.R.anim.slide_to_right)
                .replace(com.zoho.platform.fsm.R.id.new_workorder_page, fragment).addToBackStack(null).commit();
    }

    public static TaxViewModel getTaxViewModel(NewWoActivity activity) {
        return activity.taxViewModel;
    }

    /**
     * Queues applyTaxDetails on the executor, so the tax recalculation does not run on the main
     * thread.
     */
    private void recalculateTaxesAsync() {
        executor.submit(() -> {
            applyTaxDetails();
        });
    }

    /**
     * Opens the address form over the page. isAdd, the field's api name and the record data are
     * passed in the arguments; the record travels as JSON text, so the fragment works on its own
     * copy.
     */
    private void openLookupForm(Boolean isAdd, String apiName, JSONObject recordData) {
        try {
            Fragment fragment = new AddressFormFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isAdd", isAdd);
            bundle.putString("apiname", apiName);
            bundle.putString("module", "Work_Orders");
            bundle.putBoolean("newWo", true);
            bundle.putString("data", recordData.toString());
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(com.zoho.platform.fsm.R.anim.slide_from_right, com.zoho.platform.fsm.R.anim.slide_to_left,
                            com.zoho.platform.fsm.R.anim.slide_from_left, com.zoho.platform.fsm.R.anim.slide_to_right)
                    .replace(com.zoho.platform.fsm.R.id.new_workorder_page, fragment).addToBackStack(null).commit();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Shows the parts after a recalculation. A first call builds the adapter on the calling thread
     * from a copy of records and attaches it on the main thread. Later calls hand the records to
     * the existing adapter, and an empty or null list shows the empty parts message.
     */
    private void bindPartAdapter(JSONArray records) {
        try {
            if (records != null && records.length() > 0) {
                if (binding.partsLay.partsContainer.getAdapter() == null) {
                    LineItemAdapter partAdapter = createPartsAdapter(new JSONArray(records.toString()));
                    runOnUiThread(() -> refreshLineItemAdapter(partAdapter));
                    return;
                }
                LineItemAdapter adapter = (LineItemAdapter) binding.partsLay.partsContainer.getAdapter();
                if (adapter != null) {
                    runOnUiThread(() -> populatePartsAdapter(adapter, records));
                }
                return;
            }
            runOnUiThread(() -> hidePartsList());
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * executor accessor for the anonymous listeners, which queue their own work on the same
     * thread.
     */
    public static ExecutorService getExecutor(NewWoActivity activity) {
        return activity.executor;
    }

    /**
     * Startup order: tax label state and default tax, the task section, observers and data
     * loading, then the skill section. The four calls share one try, so a failure in one skips the
     * rest.
     */
    private void initialize() {
        try {
            refreshAfterResume();
            refreshServices();
            initScreen();
            reloadLayout();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Opens the detail sheet for a lookup field. selectedItem is the current value and apiName the
     * target module; enableClear, closeOnSelect and searchField are passed to the sheet.
     */
    private void showLookupDialog(JSONObject selectedItem, String apiName, JSONObject fieldJson, boolean enableClear,
                                  boolean closeOnSelect, String searchField) {
        try {
            // While the keyboard is showing, the first call only hides it and returns; the sheet
            // opens on the next call.
            if (ApplicationUtil.isKeyboardVisible(binding.newWorkorderPage)) {
                KeyboardUtils.INSTANCE.hideKeyboard(this);
                return;
            }
            RecordDetailFormBottomDialog dialog = new RecordDetailFormBottomDialog(this, selectedItem, apiName,
                    closeOnSelect, searchField, enableClear, binding.newWorkorderPage);
            dialog.setListener(new RecordDetailFormBottomDialog.Listener() {
                @Override
                public void onDismiss() {
                    if (NewWoActivity.getViewModel(NewWoActivity.this).getWorkOrderForm() != null) {
                        // Dismissing the sheet clears an ordinary lookup field. For the price book
                        // field, PriceBookRemovalHelper asks first and passes its answer to
                        // resetPrices.
                        if (!"Price_Books".equalsIgnoreCase(apiName) && !PriceBookFormHelper.isPriceBookField(fieldJson)) {
                            NewWoActivity.getViewModel(NewWoActivity.this).getWorkOrderForm().setLookupRecord(fieldJson, null, apiName);
                            return;
                        }
                        PriceBookRemovalHelper.showRemovalDialog(NewWoActivity.this,
                                removed -> NewWoActivity.getViewModel(NewWoActivity.this).resetPrices(removed));
                    }
                }

                @Override
                public void onActivityResult(@NonNull Intent intent) {
                    NewWoActivity.getAttachments(NewWoActivity.this).getActivityResults().setValue(intent);
                }

                @Override
                public void onSelected(@Nullable JSONObject selectedItem) throws JSONException {
                    // An ordinary lookup value is written into the form, and the form is set on
                    // the view model again. A price book choice is applied together with its items
                    // through PriceBookSelectionHelper.
                    if (!"Price_Books".equalsIgnoreCase(apiName) && !PriceBookFormHelper.isPriceBookField(fieldJson)) {
                        NewWoActivity.getViewModel(NewWoActivity.this).getWorkOrderForm().setLookupRecord(fieldJson, selectedItem, apiName);
                        NewWoActivity.getViewModel(NewWoActivity.this)
                                .setWorkOrderForm(NewWoActivity.getViewModel(NewWoActivity.this).getWorkOrderForm());
                    } else {
                        NewWoActivity activity = NewWoActivity.this;
                        PriceBookSelectionHelper.applyPriceBook(activity, selectedItem,
                                NewWoActivity.getViewModel(activity)::applyPriceBookWithItems,
                                NewWoActivity.getViewModel(NewWoActivity.this)::resetPrices);
                    }
                    // closeOnSelect also pops the back stack, closing the search screen
                    // underneath.
                    if (closeOnSelect) {
                        NewWoActivity.this.getSupportFragmentManager().popBackStack();
                    }
                }
            });
            dialog.setupButtons();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * The service version of bindPartAdapter. A first call builds the adapter from a copy and
     * attaches it through reapplyPartsAdapter, which sets up the service list. Later calls refill
     * the existing adapter, and an empty list shows the services empty state.
     */
    private void bindServiceAdapter(JSONArray records) {
        try {
            if (records != null && records.length() > 0) {
                if (binding.serviceLay.lineitemContainer.getAdapter() == null) {
                    LineItemAdapter serviceAdapter = createServiceAdapter(new JSONArray(records.toString()));
                    runOnUiThread(() -> reapplyPartsAdapter(serviceAdapter));
                    return;
                }
                LineItemAdapter adapter = (LineItemAdapter) binding.serviceLay.lineitemContainer.getAdapter();
                if (adapter != null) {
                    runOnUiThread(() -> populateTasksAdapter(adapter, records));
                }
                return;
            }
            runOnUiThread(() -> showTasksPanel());
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public static boolean isCopyMode(NewWoActivity activity) {
        return activity.isCopy;
    }

    /**
     * The four *Ready flags record which sections have finished loading; checkAllSectionsReady
     * shows the page only when all four are true. A template load in setupFormController resets
     * partsReady and servicesReady, so the page waits for the rebuilt lists.
     */
    public boolean skillsReady;
    public boolean serviceTasksReady;
    /**
     * Value of the "scroll" intent extra, read in readIntentFlags.
     */
    public String scrollTarget;
    public AttachmentUploader loadingState;
    public AttachmentUploader partsLoader;
    public AttachmentUploader partsPresenter;
    public AttachmentUploader errorState;
    public boolean partsReady;
    public boolean servicesReady;
    /**
     * Canada tax rule state, filled asynchronously by loadBillingSettings. Until those callbacks
     * answer, applyTaxAndTotals and updateTaxClickable treat Canada as having no tax rules.
     */
    public boolean canadaTaxApplies = false;
    public JSONObject canadaTaxConfig = null;
    /**
     * Each load method checks its requested flag and only starts work while that flag is false.
     */
    public boolean serviceTasksRequested = false;
    public boolean servicesRequested = false;
    public boolean partsRequested = false;
    public boolean skillsRequested = false;

    /**
     * Builds the parts section on the executor; fetchParts always ends by reporting success.
     */
    private void loadParts(ResultCallback<Boolean> callback) {
        if (!partsRequested) {
            executor.submit(() -> fetchParts(callback));
        }
    }

    // Opens the line item editor for a part or service line item
    private void editLineItem(JSONObject lineItem, String module) {
        try {
            // The editor reads the item from the view model. The service type picks the product or
            // service form, and a copy of the item is stored, so the object in the list is not the
            // one being edited.
            Bundle bundle = new Bundle();
            bundle.putBoolean("isEdit", true);
            if (module.equalsIgnoreCase("Part_Line_Items")) {
                viewModel.setServiceType("Product");
            } else {
                viewModel.setServiceType("Service");
            }
            JSONObject object = new JSONObject(lineItem.toString());
            viewModel.setTempLineItem(object);
            Fragment fragment = new WoLineItemFragment();
            bundle.putString("module", "Work_Orders");
            fragment.setArguments(bundle);
            // replace plus addToBackStack lets onBackPressed find the editor on top and reset its
            // state before popping it.
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right).replace(R.id.new_workorder_page, fragment).addToBackStack(null).commit();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Shows an updated skill list, then publishes it. position is null when the whole list was
     * replaced, and it is the index of the removed row after a delete, so populateSkillsAdapter
     * removes only that row.
     */
    private void updateSkillsList(JSONArray records, Integer position) {
        try {
            if (records != null && records.length() > 0) {
                if (binding.skillsLay.skillsContainer.getAdapter() == null) {
                    SkillLineItemAdapter adapter = createSkillAdapter(records);
                    runOnUiThread(() -> refreshSkillsAdapter(adapter));
                } else {
                    SkillLineItemAdapter adapter = (SkillLineItemAdapter) binding.skillsLay.skillsContainer.getAdapter();
                    if (adapter != null) {
                        runOnUiThread(() -> populateSkillsAdapter(position, adapter, records));
                    }
                }
            } else {
                runOnUiThread(() -> hideSkillsList());
            }
            // refreshLineItems posts updateLineItems, which stores the list on the main thread;
            // false means no price refresh.
            refreshLineItems(records, "Skill_Line_Items", false);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public static Handler getMainHandler(NewWoActivity activity) {
        return activity.mainHandler;
    }

    private void loadServices(ResultCallback<Boolean> callback) {
        // Services are built on the executor; fetchServices always ends by reporting success.
        if (!servicesRequested) {
            executor.submit(() -> fetchServices(callback));
        }
    }

    // Opens the line item editor for a skill line item
    private void editSkillLineItem(JSONObject lineItem) {
        try {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isEdit", true);
            bundle.putString("module", "Work_Orders");
            // The editor works on a copy placed in the view model, so the skill object in the list
            // is not the one being edited.
            JSONObject object = new JSONObject(lineItem.toString());
            viewModel.setTempLineItem(object);
            Fragment fragment = new SkillLineItemFragment();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right).replace(R.id.new_workorder_page, fragment).addToBackStack(null).commit();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Returns partLoading, the parts title skeleton.
     */
    public static AttachmentUploader getPartLoading(NewWoActivity activity) {
        return activity.partLoading;
    }

    // Skills are only loaded when the Skills module is enabled; otherwise the section is hidden
    private void loadSkills(ResultCallback<Boolean> callback) {
        // With the Skills feature off, the section is hidden and success is still reported, so
        // skillsReady gets set and the page is not held back.
        if (!PricingUtil.Companion.isFeatureEnabled("Skills")) {
            binding.skillsLay.getRoot().setVisibility(View.GONE);
            callback.onSuccess(Boolean.TRUE);
            return;
        }
        if (!skillsRequested) {
            executor.submit(() -> fetchSkills(callback));
        }
    }

    private void addServiceTaskAsync(String serviceName, String serviceId) {
        // addServiceTask takes the id first and the name second, the reverse of this method's
        // parameters.
        executor.submit(() -> addServiceTask(serviceId, serviceName));
    }

    public static LookupViewModel getAttachments(NewWoActivity activity) {
        return activity.lookupViewModel;
    }

    /**
     * Copies the task map into a new LinkedHashMap and shows it, or shows the task empty state
     * when the map is missing or empty.
     */
    private void refreshServices() {
        try {
            LinkedHashMap<JSONObject, JSONArray> map = new LinkedHashMap<>();
            if (viewModel.getTaskMap().getValue() != null) {
                map = new LinkedHashMap<>((Map<JSONObject, JSONArray>) viewModel.getTaskMap().getValue());
            }
            if (!map.isEmpty()) {
                loadServicesAdapter(map);
                return;
            }
            showTasksEmptyState();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Opens the full search for the form's price book field with the form's record data. Nothing
     * happens before the form exists or when the layout has no price book field.
     */
    private void openPriceBookLookup() {
        try {
            if (viewModel.getWorkOrderForm() != null) {
                JSONObject field = PriceBookFormHelper.findPriceBookField(viewModel.getWorkOrderForm(), "Work_Orders");
                if (field != null) {
                    openLookupSearch(field, viewModel.getWorkOrderForm().getRecordData(), true);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Returns partsPresenter, which setupTasksSkeleton binds to the tasks title.
     */
    public static AttachmentUploader getItemLoader(NewWoActivity activity) {
        return activity.partsPresenter;
    }

    /**
     * Opens the search for a lookup field, either as the full search screen or through the barcode
     * launcher. field must carry a "lookup" object, or it throws into the catch; record is the
     * form's record and is changed in place.
     */
    private void openLookupSearch(JSONObject field, JSONObject record, Boolean isBigLookup) {
        try {
            JSONObject lookup = field.getJSONObject("lookup");
            JSONObject module = lookup.optJSONObject("module");

            // An address lookup needs at least one of customer, company, asset, billing contact or
            // billing company on the record. Otherwise a toast names the first three fields and
            // nothing opens.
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

            // The record passed in is edited itself: the part, skill and task line items are
            // removed, and the selected services replace Service_Line_Items whenever there are
            // any.
            record.remove("Part_Line_Items");

            if (viewModel.getSelectedServiceLineItems().getValue() != null && viewModel.getSelectedServiceLineItems().getValue().length() > 0) {
                record.put("Service_Line_Items", viewModel.getSelectedServiceLineItems().getValue());
            }
            record.remove("Skill_Line_Items");
            record.remove("Service_Tasks_Line_Items");


            if (isBigLookup) {
                Bundle bundle = new Bundle();

                bundle.putString("data", field.toString());
                bundle.putString("record", record.toString());

                String module_name = "Work_Orders";
                bundle.putString("module", module_name);
                bundle.putBoolean("isSearch", true);

                String fieldName = field.optString("fsm_field_api_name");
                // Only the company, customer, billing company and billing contact lookups get a
                // create option in the search.
                if (fieldName.equals("Work_Orders___Company") || fieldName.equals("Work_Orders___" + WorkOrder.customer) || fieldName.equals("Work_Orders___Billing_Company") || fieldName.equals("Work_Orders___Billing_Contact")) {
                    bundle.putBoolean("showCreate", true);
                }

                // showSearchFragment reuses a search screen that is already on top, giving it the
                // new arguments instead of stacking another.
                showSearchFragment(bundle);
                return;
            }

            // The strings are taken now. When a scan resolves, openSearch2 opens the search with
            // the scanned id and name.
            String fieldString = field.toString();
            String recordString = record.toString();
            String fieldName = field.optString("fsm_field_api_name");
            boolean showCreate = fieldName.equals("Work_Orders___Company") || fieldName.equals("Work_Orders___" + WorkOrder.customer) || fieldName.equals("Work_Orders___Billing_Company") || fieldName.equals("Work_Orders___Billing_Contact");
            BarcodeLookupLauncher.launch(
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

    /**
     * Adds the search screen only while the fragment manager has not saved its state. commit()
     * after that point throws IllegalStateException, so the request is dropped instead.
     */
    private void showSearchFragment(Bundle bundle) {
        if (!getSupportFragmentManager().isStateSaved()) {
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.new_workorder_page);

            // If SearchLookupFragment is already shown, reuse it instead of adding a new one
            if (f instanceof SearchLookupFragment) {
                ((SearchLookupFragment) f).applyArguments(bundle, true);
                return;
            }

            // add rather than replace, so the form stays in place under the search screen.
            Fragment fragment = new SearchLookupFragment();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right).add(R.id.new_workorder_page, fragment).addToBackStack(null).commit();
        }
    }

    /**
     * Returns errorState, which setupSkillsSkeleton binds to the skills title.
     */
    public static AttachmentUploader getListLoader(NewWoActivity activity) {
        return activity.errorState;
    }

    private void onServiceTasksClicked(View v) {
        openServiceTasks();
    }

    /**
     * Shows the dividers between the price book, tax and finance location labels. The first
     * divider shows when the price book label shows with the tax label, or with the location label
     * while tax is hidden; the second shows when tax and location both show. Example: price book
     * and location visible with tax hidden gives the first visible and the second gone.
     */
    public void updateSectionVisibility() {
        try {
            boolean serviceVisible = binding.defaultPriceBook.getVisibility() == View.VISIBLE;
            boolean taskVisible = binding.defaultTaxName.getVisibility() == View.VISIBLE;
            boolean priceBookVisible = binding.defaultFinanceLocation.getVisibility() == View.VISIBLE;

            binding.priceBookTaxDivider.setVisibility((serviceVisible && taskVisible) || (serviceVisible && priceBookVisible && !taskVisible) ? View.VISIBLE : View.GONE);

            binding.taxFinanceLocationDivider.setVisibility((taskVisible && priceBookVisible) ? View.VISIBLE : View.GONE);

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * partsLoader accessor; that loader is the services list skeleton.
     */
    public static AttachmentUploader getPartsLoader(NewWoActivity activity) {
        return activity.partsLoader;
    }

    // Runs once every section has reported that it is ready
    private void checkAllSectionsReady() {
        // Can be called from worker threads, so showing the page is posted to the UI thread.
        if (partsReady && servicesReady && skillsReady && serviceTasksReady) {
            runOnUiThread(() -> showLineItemsSection());
        }
    }

    private void onServiceClicked(View v) {
        // Opens the skill editor, which needs at least one service.
        openServiceFragment();
    }

    /**
     * Binds the default price book label from the form and the record, then refreshes the dividers
     * because that label's visibility may have changed.
     */
    void refreshPriceBookView() {
        try {
            PriceBookFormHelper.bindPriceBookView(binding.defaultPriceBook, viewModel.getWorkOrderForm(), "Work_Orders", viewModel.getWoRecord());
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
        binding.serviceLay.lineItemCard.setVisibility(View.GONE);
        binding.serviceLay.servicesSkeleton.setVisibility(View.VISIBLE);
        binding.serviceLay.productSkeleton.stopShimmerAnimation();
        // partsLoader is the services list skeleton created in setupServicesSkeleton.
        partsLoader.hide();
    }

    // Removes the part line items linked to the given temporary service id and renumbers the rest
    private boolean removeTempPartItem(String tempId) {
        // Returns true only when at least one part was linked to tempId; onServiceSaved runs a
        // separate refresh when the answer is false. Kept items go to their old indexes in
        // filteredItems, leaving null gaps where removed items were.
        try {
            JSONArray filteredItems = new JSONArray();

            if (viewModel.getSelectedPartLineItems().getValue() != null) {
                JSONArray selectedItems = viewModel.getSelectedPartLineItems().getValue();
                List<Integer> indexesToRemove = new ArrayList<>();
                boolean itemFound = false;

                int newSequence = 0;  // counter that only increments for kept items

                for (int i = 0; i < selectedItems.length(); i++) {
                    JSONObject item = selectedItems.getJSONObject(i);
                    JSONObject product = item.optJSONObject(ServiceTasks.serviceLineItem);

                    // Items without a linked service object are kept.
                    if (product != null) {
                        if (!product.getString("id").equals(tempId)) {
                            // Keep this item
                            newSequence++;
                            // Sequence is set on the list's own object, so the live list already
                            // carries the new numbers. Example: A kept, B removed, C kept gives A
                            // Sequence 1 and C Sequence 2.
                            item.put("Sequence", newSequence);
                            filteredItems.put(i, item);
                        } else {
                            // This item will be removed
                            indexesToRemove.add(i);
                            itemFound = true;
                            // Don't increment newSequence for removed items
                        }
                    } else {
                        newSequence++;
                        item.put("Sequence", newSequence);
                        filteredItems.put(i, item);
                    }
                }

                if (itemFound) {
                    // indexesToRemove is put in descending order, so removing the highest index
                    // first leaves lower positions valid. [A, NULL, C] minus index 1 gives [A, C].
                    // An index past the end, as when the last item was removed, is a no-op in
                    // org.json.
                    Collections.reverse(indexesToRemove);
                    for (Integer index : indexesToRemove) {
                        filteredItems.remove(index);
                    }

                    // TRUE makes the store fire the price book refresh after the parts change.
                    refreshLineItems(filteredItems, "Part_Line_Items", true);

                    if (filteredItems.length() > 0) {
                        LineItemAdapter adapter = (LineItemAdapter) binding.partsLay.partsContainer.getAdapter();

                        if (adapter != null) {
                            runOnUiThread(() -> {
                                // The adapter removes the same positions, in the same descending
                                // order as they were removed from the array.
                                replaceLineItems(adapter, indexesToRemove);
                            });
                        }
                    } else {
                        // With no parts left, the parts empty state shows.
                        runOnUiThread(this::showPartsEmptyState);
                    }

                    return true;
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        return false;
    }

    public static WorkOrderViewModel getViewModel(NewWoActivity activity) {
        return activity.viewModel;
    }

    // Removes the skill line items linked to the given temporary service id
    private boolean removeTempSkillItem(String tempId) {
        try {
            JSONArray filteredItems = new JSONArray();

            if (viewModel.getSelectedSkillLineItems().getValue() != null) {
                JSONArray selectedItems = viewModel.getSelectedSkillLineItems().getValue();
                List<Integer> indexesToRemove = new ArrayList<>();
                boolean itemFound = false;

                // Walks backward with the same index-preserving copy as removeTempPartItem, but
                // without renumbering Sequence.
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
                    } else {
                        filteredItems.put(i, item);
                    }
                }

                // indexesToRemove is already descending here, because the loop walks from the end.
                if (itemFound) {
                    for (Integer index : indexesToRemove) {
                        filteredItems.remove(index);
                    }

                    // false means skills do not fire the price book refresh.
                    refreshLineItems(filteredItems, "Skill_Line_Items", false);

                    if (filteredItems.length() > 0) {
                        SkillLineItemAdapter adapter = (SkillLineItemAdapter) binding.skillsLay.skillsContainer.getAdapter();

                        if (adapter != null) {
                            runOnUiThread(() -> {
                                replaceSkillItems(adapter, indexesToRemove);
                            });
                        }
                    } else {
                        // showServicesEmptyState hides the skills list and shows the no-skill
                        // message.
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

    /**
     * Returns billingViewModel.
     */
    public static BillingViewModel getCacheStore(NewWoActivity activity) {
        return activity.billingViewModel;
    }

    private void refreshAfterResume() {
        String version = LineItemTaxUtil.getOrgVersion();
        // The clickability of the tax label depends on the org version and is set on the main
        // thread.
        mainHandler.post(() -> {
            updateTaxClickable(version);
        });
        // Defaults are loaded only for a plain new work order. hasChanges suppresses this
        // for a single resume, because it is cleared on every call.
        if (!Boolean.TRUE.equals(viewModel.getPriceBookFlag().getValue()) && !viewModel.getCloned() && !viewModel.getFollowUp() && !hasChanges) {
            loadDefaultTax(true);
        }
        hasChanges = false;
    }

    /**
     * Reacts to getPriceBookUpdated by re-running the pricing whenever submitIfReady allows it.
     */
    private void onSubmitRequested(Boolean actionId) {
        submitIfReady();
    }

    /**
     * Runs on a separate thread. It drops the entry whose key id equals the deleted service's id
     * and posts the remaining entries in the same order; a missing or empty map is left as it is.
     */
    private void removeServiceFromMap(JSONObject serviceTask) {
        try {
            HashMap<JSONObject, JSONArray> currentMap = (HashMap<JSONObject, JSONArray>) viewModel.getTaskMap().getValue();
            LinkedHashMap<JSONObject, JSONArray> newMap = new LinkedHashMap<>();

            if (currentMap == null || currentMap.isEmpty()) {
                return;
            }

            for (Map.Entry<JSONObject, JSONArray> entry : currentMap.entrySet()) {

                if (!entry.getKey().getString("id").equals(serviceTask.getString("id"))) {
                    newMap.put(entry.getKey(), entry.getValue());
                }
            }

            ((MutableLiveData) viewModel.getTaskMap()).postValue(newMap);

        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
    }

    /**
     * Setter used by the Canada tax helpers outside the class.
     */
    public static void setCanadaTaxConfig(NewWoActivity activity, JSONObject object) {
        activity.canadaTaxConfig = object;
    }

    private void bindObservers() {
        // handleFlagResult and handleLoadFailure both observe getLayoutFailed. Any non-null value
        // reloads the layout in the first; true also shows the error page in the second, which
        // resets the value to null, and handleFlagResult ignores null.
        viewModel.getLayoutFailed().observe(this, this::handleFlagResult);

        // The three selected lists drive the section rebuilds; layoutObserver is the skills
        // observer.
        viewModel.getSelectedPartLineItems().observe(this, partsObserver);
        viewModel.getSelectedServiceLineItems().observe(this, servicesObserver);
        viewModel.getSelectedSkillLineItems().observe(this, layoutObserver);

        // A task map change rebuilds the service task section.
        viewModel.getTaskMap().observe(this, this::updateServiceTasksAsync);
        binding.saveWo.setOnClickListener(this::onSaveClicked2);

        binding.partsLay.newPart.setOnClickListener(this::onAddPartClicked);
        // Adding a service or a part first checks the feature and its line item limit.
        binding.serviceLay.newService.setOnClickListener(v -> checkServiceLineItems());
        binding.tasksLay.newTask.setOnClickListener(this::onServiceTasksClicked);
        binding.skillsLay.newSkill.setOnClickListener(this::onServiceClicked);

        viewModel.getLookupId().observe(this, status -> {
            highlightModule(status);
        });

        binding.saveWo.setOnClickListener(this::onSaveClicked);
        // getPriceBookUpdated is fired by updateLineItems and by refreshLineItems(); it leads to
        // submitIfReady.
        viewModel.getPriceBookUpdated().observe(this, this::onSubmitRequested);
        binding.defaultTaxName.setOnClickListener(this::onAddServiceClicked);
        binding.defaultPriceBook.setOnClickListener(this::onPriceBookClicked);
        // getFetchDone reports that the work order fetch finished. onFormLoaded then applies the
        // record or, for a conversion, reads the source record.
        viewModel.getFetchDone().observe(this,this::onFormLoaded);
        // A line item page saved into the section's list: the page shows and saves that list.
        viewModel.getUpdatedSection().observe(this, section -> refreshLineItems("Skill_Line_Items".equals(section) ? viewModel.getSkillLineItems().getValue()
                : "Part_Line_Items".equals(section) ? viewModel.getPartLineItems().getValue() : viewModel.getServiceLineItems().getValue(), section, "Part_Line_Items".equals(section)));
        // A location id change shows that warehouse's name on the finance location label.
        viewModel.getLocationId().observe(this,this::setSubtitle);
        // The save result flag drives handleSaveResult, which resets it to null each time it
        // handles a value.
        viewModel.getUpdateFlag().observe(this,this::handleSaveResult);
        // getLoading false loads the synced layout pattern into woDetails.
        viewModel.getLoading().observe(this,this::loadLayoutPattern);
        viewModel.getLayoutFailed().observe(this,this::handleLoadFailure);
        // woDetails holds the layout pattern. When it changes, taxes are recalculated, the form is
        // built if missing and the line items are loaded.
        viewModel.getWoDetails().observe(this,this::onRecordUpdated);
        // Set directly on the view model rather than through LiveData. It starts billing detail
        // resolution for a part's warehouse and billing id.
        viewModel.lineItemListener=(b, d)->addTempItem(b, d);
        // A resolved billing result clears its pending id and refreshes that part row.
        billingViewModel.getBillingResult().observe(this,this::removeTempItem);
        // A new layout result starts another layout load on the executor.
        viewModel.getLayoutResult().observe(this,this::onRecordStatus);
        taxViewModel.getRecordResult().observe(this,this::onAddressSelected);
        // Intent events from the lookup, billing and work order view models are launched here and
        // then reset to null.
        lookupViewModel.getActivityResults().observe(this,this::onPhotoResult);
        billingViewModel.getIntentEvents().observe(this,this::onSignatureResult);
        viewModel.getIntentEvent().observe(this,this::handleActivityResult);
        // getFileDownloadResult carries the lookup sheet requests that applyRecordData opens.
        lookupViewModel.getFileDownloadResult().observe(this,this::applyRecordData);

    }

    private void onAddServiceClicked(View v) {
        showTaxDialog();
    }

    public static void setCanadaTaxApplies(NewWoActivity activity, boolean applies) {
        activity.canadaTaxApplies = applies;
    }

    /**
     * Registers the observers and starts data loading. Edit, clone, follow-up and price-book
     * starts reuse the fetched record through applyWorkOrderData; a plain new order checks its
     * Config on the executor and loads the warehouse list now.
     */
    private void initScreen() {
        bindObservers();
        // Taxes load in the background, and their results sit in taxViewModel's LiveData for later
        // reads.
        taxViewModel.loadTaxesAsync();
        loadBillingDetailsIfNeeded();
        setupFormController();
        if (viewModel.getEdit()) {
            applyWorkOrderData();
            return;
        }
        if (Boolean.TRUE.equals(viewModel.getPriceBookFlag().getValue()) || viewModel.getCloned() || viewModel.getFollowUp()) {
            applyWorkOrderData();
        } else {
            executor.submit(() -> checkConfigAndLoad());
            loadWarehouseLocations();
        }
    }


    private void onPriceBookClicked(View v) {
        openPriceBookLookup();
    }

    private void readIntentFlags() {
        // Reads the launch extras into the view model in this order: mode flags, ids, record data,
        // prefilled customer and company, mapping, appointments, extra modules and scroll target.
        // A malformed extra throws into the outer catch and the extras after it are skipped.
        try {
            boolean edit = getIntent().getBooleanExtra("isEdit", false);
            viewModel.setEdit(edit);
            boolean clone = getIntent().getBooleanExtra("isFollowUp", false);
            viewModel.setFollowUp(clone);
            boolean cloned = getIntent().getBooleanExtra("isCloned", false);
            viewModel.setCloned(cloned);
            boolean hasSA = getIntent().getBooleanExtra("hasSa", false);
            viewModel.setHasServiceAppointments(hasSA);
            String id = getIntent().getStringExtra("woId");
            viewModel.setWoId(id);
            String data = getIntent().getStringExtra("WO_DATA");
            if (data != null) {
                JSONObject object = new JSONObject(data);
                viewModel.setWoRecord(object);
            }
            String linkField = getIntent().getStringExtra("linkField");
            // The Customer and Company extras are copied into the record only for a new order
            // without a linkField; a linked record is applied in attachForm instead.
            if ((linkField == null || linkField.isEmpty()) && !edit) {
                loadCustomerAndCompany();
            }
            Boolean isMapping = getIntent().getBooleanExtra("isMapping", false);
            viewModel.setEstimateMap(isMapping);
            // A mapped conversion keeps the source id and module, so loadOriginRecord can fetch
            // the source record later.
            if (isMapping) {
                String estimateId = getIntent().getStringExtra("estId");
                viewModel.setConvertId(estimateId);
                String module = getIntent().getStringExtra("parentModule");
                viewModel.setConvertModule(module);
            }
            String appointmentList = getIntent().getStringExtra("AppointmentList");
            // The literal text "null" counts as absent. The list goes straight into the task line
            // items LiveData with setValue, so this must run on the main thread.
            if (appointmentList != null && !appointmentList.equalsIgnoreCase("null")) {
                JSONArray array = new JSONArray(appointmentList);
                viewModel.getTaskLineItems().setValue(array);
            }

            String extraModulesJson = getIntent().getStringExtra("MappingSystemFields");
            // A malformed MappingSystemFields value is logged and skipped without stopping the
            // extras after it.
            if (extraModulesJson != null && !extraModulesJson.isEmpty()) {
                try {
                    viewModel.extraLineItems = new JSONArray(extraModulesJson);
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
        // The price book is resolved first only for an edited or cloned order that is not a
        // follow-up, has no price book flag and has no form yet. Every other case goes straight to
        // the layout. Example: a fresh edit with no form resolves first, while a new order loads
        // the layout at once.
        if (!(viewModel.getEdit() || viewModel.getCloned())
                || Boolean.TRUE.equals(viewModel.getPriceBookFlag().getValue()) || viewModel.getFollowUp()
                || viewModel.getWorkOrderForm() != null) {
            loadLayoutAsync();
            return;
        }

        // The resolver gets the record and the current layout result; its completion callback
        // starts the layout load.
        ConversionPriceBookInitializer.resolvePriceBook(
                viewModel.getWoRecord(),
                viewModel.getLayoutResult().getValue(),
                "Work_Orders",
                this,
                () -> loadLayoutAsync()
        );
    }

    private void loadBillingSettings() {
        try {
            // onCreate only calls this for Canada. canadaTaxApplies becomes true only for the text
            // "true" in any case, and a response that FormUtil.isStringNullOrEmpty flags leaves
            // canadaTaxConfig null; any other response is parsed as JSON.
            InvoiceDetailViewModel.Companion store = InvoiceDetailViewModel.Companion;
            store.fetchTaxRuleEnabled(new UseCase.UseCaseCallback<String>() {
                @Override
                public void onSuccess(String resp) {
                    canadaTaxApplies = resp != null && resp.equalsIgnoreCase("true");
                }

                @Override
                public void onError(ZennonixTracker error) {
                }
            });
            store.fetchOrgAddress(new UseCase.UseCaseCallback<String>() {
                @Override
                public void onSuccess(String resp) {
                    try {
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
        // The providers are scoped to this activity, so these instances outlive configuration
        // changes and are shared with anything that asks the same activity for them.
        viewModel = new ViewModelProvider(this).get(WorkOrderViewModel.class);
        lookupViewModel = new ViewModelProvider(this).get(LookupViewModel.class);
        billingViewModel = new ViewModelProvider(this).get(BillingViewModel.class);
        taxViewModel = new ViewModelProvider(this).get(TaxViewModel.class);

    }

    public boolean loading;
    /**
     * The template form, created only for a plain new order in setupFormController. setFormVisible
     * and onRecordUpdated skip it while it is null.
     */
    public SolnoZo dynamicForm;
    public AttachmentUploader loadingState2;
    public AttachmentUploader equipmentLoading;
    public boolean formAttached;
    public boolean formReady = false;
    /**
     * Set by refreshLineItems when a list for that module is published.
     */
    public boolean serviceItemsReceived = false;
    public boolean partItemsReceived = false;
    public boolean skillItemsReceived = false;

    /**
     * Despite its name, shows the chosen warehouse's name on the finance location label. A null id
     * is ignored.
     */
    private void setSubtitle(String warehouseId) {
        if (warehouseId != null) {
            try {
                String warehouseName = DataFormatter.getWarehouseName(warehouseId);

                binding.defaultFinanceLocation.setText(warehouseName);

            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
    }

    /**
     * Prefills customer and company from JSON extras, adding a "label" for display: Full_Name for
     * the contact and the account name for the company. An empty object is stored without a label,
     * and the literal text "null" is skipped.
     */
    private void loadCustomerAndCompany() {
        try {
            String customerExtra = getIntent().getStringExtra("Customer");
            if (customerExtra != null && !customerExtra.equalsIgnoreCase("null")) {
                JSONObject customer = new JSONObject(customerExtra);
                if (customer.length() > 0) {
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

    /**
     * True when any selected service line item has an Asset whose id equals assetId, ignoring
     * case; a null list gives false.
     */
    private boolean containsAsset(String assetId) {
        JSONArray serviceLineItemsLive = viewModel.getSelectedServiceLineItems().getValue();
        if (serviceLineItemsLive == null) return false;
        for (int i = 0; i < serviceLineItemsLive.length(); i++) {
            JSONObject item = serviceLineItemsLive.optJSONObject(i);
            if (item != null && item.optJSONObject("Asset") != null && assetId.equalsIgnoreCase(item.optJSONObject("Asset").optString("id"))) {
                return true;
            }
        }
        return false;
    }

    // failed is true when saving the work order did not succeed
    private void handleSaveResult(Boolean failed) {
        // null means there is nothing to report. On failure the message is chosen in this order:
        // limit exceeded, invalid tax, line items in use, then the stored message or a create,
        // clone or update default.
        if (failed != null) {
            try {
                if (failed) {
                    String errorMsg = viewModel.getErrorMsg();
                    JSONObject limitError = viewModel.getLimitExceededError();
                    JSONObject inUseError = viewModel.getLineItemsInUseError();
                    String invalidTaxError = viewModel.getInvalidTaxError();
                    if (limitError != null && limitError.length() > 0) {
                        // A limit error with linkTo is the address limit. Without linkTo the
                        // general limit dialog shows, naming the work order module unless the
                        // error carries "per".
                        String linkTo = limitError.optString("linkTo");
                        if (linkTo.isEmpty()) {
                            String feature = limitError.optString("feature");
                            String per = limitError.has("per") ? limitError.getString("per") : ModulesSingleton.getModuleName("Work_Orders", true);
                            PricingDialogs.showLimitExceededDialog(feature, limitError.getString("limit"), this, getLayoutInflater(), per);
                        } else {
                            showAddressLimitAlert(linkTo);
                        }
                    } else if (invalidTaxError != null && !invalidTaxError.isEmpty()) {
                        showLineItemInUseAlert(invalidTaxError, this);
                    } else if (inUseError != null && inUseError.length() > 0) {
                        showLineItemInUseError(inUseError);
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
                    // The error fields are cleared so the next save starts clean, and the form is
                    // shown again for correction.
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
                            intent.putExtra("result code", AppConstants.RESULT_WORK_ORDER);
                        }
                        // The value -1 is Activity.RESULT_OK. The reply tells the caller that the
                        // edit went through, and a caller that passed any "result code" extra gets
                        // RESULT_CODE_REQUESTED back; the others get RESULT_WORK_ORDER, which the
                        // work order's page and the pages that convert to one read.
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
                        // The new record's id and UID go back to the caller as Id and Name.
                        intent.putExtra("Id", createdWo.getString("id"));
                        intent.putExtra("Name", createdWo.getString("UID"));
                        if (getIntent().getIntExtra("result code", -1) != -1) {
                            intent.putExtra("result code", AppConstants.RESULT_CODE_REQUESTED);
                        } else {
                            intent.putExtra("result code", AppConstants.RESULT_WORK_ORDER);
                        }
                        setResult(-1, intent);
                    }
                    // Only a successful save closes the page; a failure keeps it open.
                    finish();
                }
                // Resets the flag; a null value returns at once at the top of this method.
                viewModel.getUpdateFlag().setValue(null);
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
    }

    /**
     * Fills the tax config once per view model. It is skipped when the FormUtil integration check
     * at the start returns true, and it only runs for edit, follow-up, clone or conversion. For a
     * conversion whose Config exists, the default tax is allowed only when Tax_Details is a
     * non-empty object; every other case allows it.
     */
    private void checkTaxConfiguration() {
        try {
            if (!FormUtil.isAvalaraIntegrated(FSM.instance) && (viewModel.getEdit() || viewModel.getFollowUp() || viewModel.getCloned() || viewModel.getEstimateMap())) {
                if (!viewModel.getConfigFilled()) {
                    boolean taxConfigAvailable = true;
                    if (viewModel.getEstimateMap() && viewModel.getWoRecord().optJSONObject("Config") != null) {

                        JSONObject config = viewModel.getWoRecord().getJSONObject("Config");
                        taxConfigAvailable = config.has("Tax_Details") && config.optJSONObject("Tax_Details") != null && config.getJSONObject("Tax_Details").length() > 0;
                    }
                    loadDefaultTax(taxConfigAvailable);
                    // configFilled also switches handleFlagResult to the price book path.
                    viewModel.setConfigFilled(true);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public static void accessOnLineItemsChanged(NewWoActivity activity) {
        activity.applyTaxDetails();
    }

    /**
     * Three states: true or null returns before the reset; false loads the synced layout pattern
     * into woDetails and then resets the value to null.
     */
    private void loadLayoutPattern(Boolean state) {
        try {
            if (state == null || state) return;
            viewModel.getWoDetails().setValue(new JSONObject(PermissionUtils.getSyncData("Workorder layout pattern_New")));
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        viewModel.getLoading().setValue(null);

    }

    /**
     * Shows the default tax name. An empty name hides the label, and a null one throws into the
     * catch before the dividers refresh.
     */
    private void setHeaderName(String locationName) {
        {
            try {

                if (!locationName.isEmpty()) {

                    binding.defaultTaxName.setText(locationName);
                    binding.defaultTaxName.setVisibility(View.VISIBLE);

                } else {
                    binding.defaultTaxName.setVisibility(View.GONE);
                }
                updateSectionVisibility();
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
    }

    public static JSONArray accessApplyTaxAndTotals(NewWoActivity activity, String fieldLineId, JSONArray products, String type, JSONObject lineItems) {
        return activity.applyTaxAndTotals(fieldLineId, products, type, lineItems);
    }

    private void handleLoadFailure(Boolean failed) {
        // Replaces the page with the fetch error, hides the form, and then resets the flag to
        // null.
        if (failed != null && failed) {
            binding.loading.setVisibility(View.GONE);
            binding.saveWo.setVisibility(View.GONE);

            setFormVisible(false);

            binding.woDetailContainer.setVisibility(View.GONE);

            binding.errorMsg.setText(StringUtils.getStringValue(FSM.instance, R.string.common_info_unable_fetch_data_from_account));
            binding.errorMsg.setVisibility(View.VISIBLE);
            viewModel.getLayoutFailed().setValue(null);
        }
    }

    /**
     * Marks the module as received and stores the list on the main thread, so it can be called
     * from any thread. calculate becomes the refreshFromApi flag of updateLineItems.
     */
    private void refreshLineItems(JSONArray list, String module, Boolean calculate) {
        try {
            if (module.equalsIgnoreCase("Part_Line_Items")) {
                partItemsReceived = true;
            } else if (module.equalsIgnoreCase("Service_Line_Items")) {
                serviceItemsReceived = true;
            } else if (module.equalsIgnoreCase("Skill_Line_Items")) {
                skillItemsReceived = true;
            }
            new Handler(Looper.getMainLooper()).post(() -> updateLineItems(module, list, calculate));
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public static boolean checkRecord(NewWoActivity activity, JSONObject record) {
        return activity.validateDiscount(record);
    }

    private void onRecordUpdated(JSONObject recordData) {
        // woDetails is the layout pattern that saveLayout and saveConfig write. A change
        // recalculates taxes, hands it to the template form, builds the field form when there is
        // none yet, and loads the line items.
        if (recordData != null) {
            executor.submit(() -> applyTaxDetails());

            if (dynamicForm != null) {
                dynamicForm.setRecordData(recordData);

            }
            if (viewModel.getWorkOrderForm() == null) executor.submit(this::showLayoutForm);

            viewModel.loadWorkOrderLineItems();
        }
    }

    /**
     * Only a plain new order has a template form to show or hide, so for every other mode this
     * does nothing.
     */
    private void setFormVisible(boolean visible) {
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
        // Two skeletons are made for the parts section: partLoading over the title and loader over
        // the list area. The list gets its layout manager, spacing and item animator once, here.
        partLoading = SkeletonFactory.bind(binding.partsLay.partsTitle)
                .load(R.layout.layout_text_skeleton).show();
        binding.partsLay.partsSkeleton.startShimmerAnimation();
        binding.partsLay.partsContainer.setLayoutManager(new LinearLayoutManager(this));
        binding.partsLay.partsContainer.addItemDecoration(new SpacingItemDecoration(this));
        binding.partsLay.partsContainer.setItemAnimator(new DefaultItemAnimator());

        loader = SkeletonFactory.bind((LinearLayout) findViewById(R.id.parts_skeleton_screen))
                .load(R.layout.layout_lineitem_list_skeleton)
                .show();
    }

    public static void accessOpenLineItem(NewWoActivity activity, JSONObject lineItem, String module, int position) {
        activity.editLineItem(lineItem, module);
    }

    /**
     * Attaches a new parts adapter and shows the parts card. The adapter gets the Product field
     * pattern, a pending-billing checker and a billing item provider, and its scroll-end listener
     * stops the shimmer once.
     */
    private void setupPartsList(LineItemAdapter lineItemAdapter) {
        try {
            loader.hide();
            binding.partsLay.partsContainer.setVisibility(View.VISIBLE);
            binding.partsLay.noPart.setVisibility(View.GONE);
            binding.partsLay.partsCard.setVisibility(View.VISIBLE);

            lineItemAdapter.setLayoutProvider(() -> getProductField());
            binding.partsLay.partsContainer.setAdapter(lineItemAdapter);
            lineItemAdapter.setScrollEndListener(() -> clearPartLines(lineItemAdapter));
            lineItemAdapter.setWarehouseFetchChecker(NewWoActivity.this::isTempIdAdded);
            lineItemAdapter.setWarehouseDataProvider(
                    NewWoActivity.this::getBillingItem);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

    }

    public static void reloadData(NewWoActivity activity) {
        activity.submitIfReady();
    }

    /**
     * A non-null layout result loads the layout again on the executor.
     */
    private void onRecordStatus(JSONObject recordStatus) {
        if (recordStatus != null) {
            loadLayoutAsync();
        }
    }

    /**
     * Attaches a new service adapter with drag support. The touch helper is created before the
     * adapter is set, so rows can be dragged as soon as they appear.
     */
    private void setupServicesList(LineItemAdapter lineItemAdapter) {
        try {
            ItemTouchCallback callback = new ItemTouchCallback(lineItemAdapter);

            itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(binding.serviceLay.lineitemContainer);
            lineItemAdapter.setLayoutProvider(() -> getServiceJson());
            binding.serviceLay.lineitemContainer.setAdapter(lineItemAdapter);

            // resetServiceLines shows the list, hides the no-service text and stops the services
            // skeleton.
            resetServiceLines();
            binding.serviceLay.lineItemCard.setVisibility(View.VISIBLE);
            lineItemAdapter.setScrollEndListener(() -> clearServiceItems(lineItemAdapter));
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

    }

    public static void refreshCalculations(NewWoActivity activity) {
        activity.applyTaxDetails();
    }

    /**
     * An address chosen in the address form is written into the matching field, Work_Orders___
     * plus its apiname, and the address form is closed through onBackPressed. The result is reset
     * to null either way.
     */
    private void onAddressSelected(JSONObject data) {
        if (data != null) {

            if (viewModel.getWorkOrderForm() != null) {
                try {
                    JSONObject fieldJo = viewModel.getWorkOrderForm().getFieldJson("Work_Orders___" + data.getString("apiname"));
                    viewModel.getWorkOrderForm().setAddressRecord(fieldJo, data.getJSONObject("record"), "Addresses");
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
                onBackPressed();
            }
            taxViewModel.getRecordResult().setValue(null);

        }
    }

    /**
     * Services section skeletons: loadingState over the title and partsLoader over the list.
     */
    private void setupServicesSkeleton() {
        loadingState = SkeletonFactory.bind(binding.serviceLay.lineitemTitle)
                .load(R.layout.layout_text_skeleton).show();
        binding.serviceLay.productSkeleton.startShimmerAnimation();
        binding.serviceLay.lineitemContainer.setLayoutManager(new LinearLayoutManager(this));
        binding.serviceLay.lineitemContainer.addItemDecoration(new SpacingItemDecoration(this));
        binding.serviceLay.lineitemContainer.setItemAnimator(new DefaultItemAnimator());

        partsLoader = SkeletonFactory.bind((LinearLayout) findViewById(R.id.services_skeleton))
                .load(R.layout.layout_lineitem_list_skeleton)
                .show();
    }

    public static void notifyLoadFailure(NewWoActivity activity) {
        activity.handleLoadFailure(true);
    }

    /**
     * Launched, then reset to null, so a value delivered again is not launched twice.
     */
    private void onPhotoResult(Intent photo) {
        if (photo != null) {
            activityResultLauncher.launch(photo);
            lookupViewModel.getActivityResults().setValue(null);
        }

    }

    /**
     * Tasks section skeletons: partsPresenter over the title and loadingState2 over the list.
     */
    private void setupTasksSkeleton() {
        partsPresenter = SkeletonFactory.bind(binding.tasksLay.tasksTitle)
                .load(R.layout.layout_text_skeleton).show();
        binding.tasksLay.tasksContainer.setLayoutManager(new LinearLayoutManager(this));
        binding.tasksLay.tasksContainer.addItemDecoration(new SpacingItemDecoration(this));
        binding.tasksLay.tasksContainer.setItemAnimator(new DefaultItemAnimator());

        loadingState2 = SkeletonFactory.bind(binding.tasksLay.tasksSkeletonScreen)
                .load(R.layout.layout_lineitem_list_skeleton)
                .show();

    }

    public static void accessReloadAllLineItems(NewWoActivity activity) {
        activity.loadPriceBookThenLayout();
    }

    private void onSignatureResult(Intent signature) {
        if (signature != null) {
            activityResultLauncher.launch(signature);
            billingViewModel.getIntentEvents().setValue(null);
        }
    }

    /**
     * Skills section skeletons: errorState over the title and equipmentLoading over the list.
     */
    private void setupSkillsSkeleton() {
        errorState = SkeletonFactory.bind(binding.skillsLay.skillsTitle)
                .load(R.layout.layout_text_skeleton).show();
        binding.skillsLay.skillsSkeleton.startShimmerAnimation();
        binding.skillsLay.skillsContainer.setLayoutManager(new LinearLayoutManager(this));
        binding.skillsLay.skillsContainer.addItemDecoration(new SpacingItemDecoration(this));

        equipmentLoading = SkeletonFactory.bind((LinearLayout) findViewById(R.id.skills_skeleton_screen))
                .load(R.layout.layout_lineitem_list_skeleton)
                .show();
    }

    public static boolean hasAsset(NewWoActivity activity, String id) {
        return activity.containsAsset(id);
    }

    /**
     * Attaches the skill adapter and shows the list; the last-item listener stops the shimmer once
     * and then removes itself.
     */
    private void setupSkillsList(SkillLineItemAdapter lineItemAdapter) {
        try {
            binding.skillsLay.skillsContainer.setAdapter(lineItemAdapter);
            lineItemAdapter.setLastItemListener(() -> clearSkillItems(lineItemAdapter));
            showSkillLinesList();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }


    }

    public static void accessHandleRecordChange(NewWoActivity activity, Boolean isAdd, String apiName, JSONObject recordData) {
        activity.openLookupForm(isAdd, apiName, recordData);
    }

    private void setupToolbar() {
        // Title order of precedence: follow-up, then edit, clone, conversion, and plain create;
        // each uses the singular module name.
        try {
            String title;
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
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            binding.newWoToolbar.setNavigationOnClickListener(this::onBackClicked);

            String addPartText = StringUtils.getStringValue(FSM.instance, R.string.common_text_add_item_tap, ModulesSingleton.getModuleName("Part_Line_Items", true));
            binding.partsLay.noPart.setText(addPartText);
            String addServiceText = StringUtils.getStringValue(FSM.instance, R.string.common_text_add_item_tap, ModulesSingleton.getModuleName("Service_Line_Items", true));
            binding.serviceLay.noService.setText(addServiceText);
            binding.skillsLay.noSkill.setText(StringUtils.getStringValue(FSM.instance, R.string.common_info_no_records));
            binding.serviceLay.lineitemTitle.setText(ModulesSingleton.getModuleName("Service_Line_Items", false));
            final String partsTitle = ModulesSingleton.getModuleName("Part_Line_Items", false);
            binding.partsLay.partsTitle.setText(partsTitle);
            String skillsTitle = ModulesSingleton.getModuleName("Skill_Line_Items", false);
            binding.skillsLay.skillsTitle.setText(skillsTitle);
            final String addSkillText = StringUtils.getStringValue(FSM.instance, R.string.common_text_add_item_tap, ModulesSingleton.getModuleName("Skill_Line_Items", true));
            binding.skillsLay.noSkill.setText(addSkillText);
            binding.tasksLay.tasksTitle.setText(ModulesSingleton.getModuleName("Service_Tasks_Line_Items", false));
            binding.tasksLay.tasksCard.setVisibility(View.VISIBLE);
            binding.tasksLay.tasksSkeleton.startShimmerAnimation();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

    }

    // A saved line item joins the end of its module's selected list, which then refreshes as a
    // reorder does (parts also re-run the pricing).
    private void insertLineItem(JSONObject lineItem, String module) {
        MutableLiveData<JSONArray> selected = module.equalsIgnoreCase("Part_Line_Items") ? viewModel.getSelectedPartLineItems()
                : module.equalsIgnoreCase("Skill_Line_Items") ? viewModel.getSelectedSkillLineItems() : viewModel.getSelectedServiceLineItems();
        JSONArray list = selected.getValue() != null ? selected.getValue() : new JSONArray();
        // put edits the array the LiveData already holds, before refreshLineItems republishes it.
        list.put(lineItem);
        refreshLineItems(list, module, module.equalsIgnoreCase("Part_Line_Items"));
    }

    public static void accessInsertLineItem(NewWoActivity activity, JSONObject lineItem, String module) {
        activity.insertLineItem(lineItem, module);
    }

    public static void accessCalculateLineItemTaxes(NewWoActivity activity, JSONObject lineItem) {
        activity.applyTaxDetails();
    }

    private void setupFormController() {
        // Built once, and only for a plain new order; edit, clone and follow-up never get a
        // template form.
        if (dynamicForm == null && !viewModel.getEdit() && !viewModel.getCloned() && !viewModel.getFollowUp()) {
            dynamicForm = new SolnoZo(this, this, "Work_Orders", binding.detailContainer1, binding.recordTemplateMenu);

            dynamicForm.setListener(new TemplateListener() {
                @Override
                public void onRecordLoaded(@NotNull RecordData data) {
                    try {
                        // Runs when a template is applied. Config without Tax_Details and the
                        // current location carry over, the old customer, company and asset go into
                        // priceBookDetails, the selected lists and forms are cleared, and the
                        // template's record replaces woRecord.
                        JSONObject formData = data.getRecordData();
                        priceBookAlertShown = true;
                        if (formData != null) {
                            JSONObject woRecord = viewModel.getWoRecord();
                            JSONObject configData = woRecord.optJSONObject("Config");
                            if (configData != null) {
                                // Removing Tax_Details means the template record keeps the rest of
                                // Config but not the previous tax choice.
                                configData.remove("Tax_Details");
                                formData.put("Config", configData);
                            }
                            String locationId = DataFormatter.getStringField(formData, "Location", "");
                            // An empty Location in the template keeps the current location id.
                            locationId = locationId.isEmpty() ? viewModel.getLocationId().getValue() : locationId;
                            viewModel.getLocationId().postValue(locationId);
                            // Customer, company and asset are saved into priceBookDetails before woRecord
                            // is replaced below. Otherwise they would be lost with the old record.
                            priceBookDetails.put(WorkOrder.customer, woRecord.opt(WorkOrder.customer));
                            priceBookDetails.put("Company", woRecord.opt("Company"));
                            priceBookDetails.put("Asset", woRecord.opt("Asset"));
                            // Because the selections are cleared first, the refreshCalculations
                            // call below finds empty lists and changes nothing until the
                            // template's line items are set.
                            viewModel.getSelectedServiceLineItems().setValue(new JSONArray());
                            viewModel.getSelectedPartLineItems().setValue(new JSONArray());
                            viewModel.getSelectedSkillLineItems().setValue(new JSONArray());
                            viewModel.setAggregateForm(null);
                            // Clearing the forms lets onRecordUpdated and loadPriceBookThenLayout
                            // build a fresh form for the new record.
                            viewModel.setWorkOrderForm(null);
                            viewModel.setWoRecord(formData);
                            refreshCalculations(NewWoActivity.this);
                        }
                        JSONArray serviceItems = data.getServiceLineItems();
                        JSONArray partItems = data.getPartsLineItems();

                        JSONArray skillItems = data.getSkillsLineItems();
                        // The page waits again for the rebuilt parts and services sections.
                        setPartsReady(NewWoActivity.this, false);
                        setServicesReady(NewWoActivity.this, false);
                        try {
                            JSONArray serviceResults;

                            if (serviceItems != null) {
                                serviceResults = DataFormatter.sortRecordsByField(serviceItems, "Sequence");
                                viewModel.fetchLineItemProducts(new JSONArray(serviceResults.toString()), "Service_Line_Items");
                                viewModel.getSelectedServiceLineItems().setValue(serviceResults);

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
                                // When any service carries tasks, the task map is built from a
                                // copy of all services; otherwise an empty array is published.
                                // Example: S1 with two tasks and S2 with none builds the map,
                                // while S1 and S2 both without tasks publish an empty map.
                                viewModel.publishTaskMap(hasAnyTasks ? new JSONArray(serviceResults.toString()) : new JSONArray());
                            } else {
                                viewModel.getSelectedServiceLineItems().setValue(new JSONArray());
                            }

                            if (partItems != null) {
                                // Parts and skills are ordered by their parent service's position
                                // in the template's service list as received.
                                JSONArray partResults = DataFormatter.sortChildrenByParent(partItems, "Service_Line_Item/id", serviceItems);
                                viewModel.fetchLineItemProducts(new JSONArray(partResults.toString()), "Part_Line_Items");
                                viewModel.getSelectedPartLineItems().setValue(partResults);

                            } else {
                                viewModel.getSelectedPartLineItems().setValue(new JSONArray());
                            }
                            if (skillItems != null) {
                                JSONArray skillResults = new JSONArray(DataFormatter.sortChildrenByParent(skillItems, "Service_Line_Item", serviceItems).toString());
                                // Only the skills branch clears the loading flag.
                                setLoading(NewWoActivity.this, false);
                                viewModel.getSelectedSkillLineItems().setValue(skillResults);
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
                    // onComplete puts the page back into its loading state and hides the template
                    // form while the new record loads.
                    binding.loading.setVisibility(View.VISIBLE);
                    binding.woDetailContainer.setVisibility(View.GONE);
                    binding.saveWo.setVisibility(View.GONE);
                    binding.errorMsg.setVisibility(View.GONE);
                    bridgeSetVisible(NewWoActivity.this, false);

                }

                @Override
                public void onError(@NonNull TemplateError errorType) {

                    // Any template error shows the fetch error page.
                    notifyLoadFailure(NewWoActivity.this);

                }
            });
        }
    }
    public boolean hasPendingLoad;

    public static void bridgeNameSelected(NewWoActivity activity, String name) {
        activity.setHeaderName(name);
    }

    private void onAddPartClicked(View v) {
        checkPartLineItems();
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void refreshViewModel() {
        viewModel.fetchWorkOrderRecord(viewModel.getConvertId(), viewModel.getConvertModule());
    }

    private void openServiceFragment() {
//check service line itemcount

        int count = viewModel.getServiceLineItems().getValue() != null ? viewModel.getServiceLineItems().getValue().length() : 0;

        // At least one service is needed before a skill can be added; otherwise a toast names the
        // service module.
        if (count == 0) {
            Toast.makeText(this, StringUtils.getStringValue(FSM.instance, com.zoho.platform.fsm.R.string.form_info_task_empty_error, ModulesSingleton.getModuleName("Service_Line_Items", true)), Toast.LENGTH_SHORT).show();
        } else {
            Bundle args = new Bundle();
            args.putBoolean("isEdit", false);
            args.putString("module", "Work_Orders");
            SkillLineItemFragment fsm = new SkillLineItemFragment();
            fsm.setArguments(args);
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(com.zoho.platform.fsm.R.anim.slide_from_right, com.zoho.platform.fsm.R.anim.slide_to_left, com.zoho.platform.fsm.R.anim.slide_from_left, com.zoho.platform.fsm.R.anim.slide_to_right)
                    .replace(com.zoho.platform.fsm.R.id.new_workorder_page, fsm).addToBackStack(null).commit();
        }
    }

    private void openServiceTasks() {
        try {
            // With service tasks enabled, a picker lists the services by id, showing each
            // Service's name, or its label, or "". Without the feature an upgrade alert shows
            // instead.
            if (PricingUtil.Companion.isFeatureEnabled("Service_Tasks_Line_Items")) {
                JSONArray array = viewModel.getServiceLineItems().getValue();
                LinkedHashMap<String, String> items = new LinkedHashMap<>();
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        JSONObject service = json.optJSONObject("Service");
                        String name = DataFormatter.getStringField(service, "name", DataFormatter.getStringField(service, "label", ""));
                        items.put(json.optString("id"), name);
                    }
                }
                showPicker(items);
            } else {
                PricingDialogs.showUpgradeAlert(ModulesSingleton.getModuleName("Service_Tasks_Line_Items", false), this, getLayoutInflater());
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Small helpers that move view work onto the UI thread or the executor for callers on other
     * threads.
     */
    private void runOnUiStatusUpdate() {
        runOnUiThread(() -> resetServiceLines());
    }

    private void submitBackgroundUpdate() {
        executor.submit(() -> loadOriginRecord());
    }

    private void postUiUpdate() {
        mainHandler.post(() -> showInternalError());
    }

    private void postSecondaryUpdate() {
        mainHandler.post(() -> showContentView());
    }

    /**
     * Recalculates tax, subtotal and total tax on each line item. lineItemModule picks the Service
     * or Product pattern and the item's Service or Part object; rule is the Config string, and
     * plOrSl is the Tax_Details object passed to the tax helpers.
     */
    private JSONArray applyTaxAndTotals(String lineItemModule, JSONArray result, String rule, JSONObject plOrSl) {
        JSONArray modifiedResultArray = new JSONArray();
        try {
            String mod = "Service";
            JSONObject obj = lineItemModule.equalsIgnoreCase("Service_Line_Items") ?
                    viewModel.getPatternForType("Service") : viewModel.getPatternForType("Product");
            // requireNonNull throws when no pattern exists, which drops into the catch and returns
            // the input unchanged.
            HashMap<String, String> formulaFields = viewModel.getFormulaFields(rule, Objects.requireNonNull(obj).toString(), lineItemModule);

            for (int i = 0; i < result.length(); i++) {
                JSONObject listItem = result.getJSONObject(i);
                JSONObject modObj = lineItemModule.equalsIgnoreCase("Service_Line_Items") ? listItem.getJSONObject(mod) : listItem.getJSONObject("Part");
                // The tax source is the product on the line item when it carries a Tax object;
                // otherwise it is the cached record stored under the line item's id.
                JSONObject selectedMod = modObj.optJSONObject("Tax") == null ? viewModel.getCachedRecords().get(listItem.getString("id")) : modObj;
                // Tax routing by org version: South Africa and Kenya use tax rules, Germany uses
                // rules and taxes together with the work order record, Canada uses its rule set
                // only while canadaTaxApplies is true, and every other version uses taxes by
                // country.
                String country = LineItemTaxUtil.getOrgVersion();

                if (country.equals("southafrica")) {
                    LineItemTaxUtil.applyPartTaxRule(listItem, plOrSl, selectedMod, (ArrayList) taxViewModel.getTaxRules().getValue());
                } else if (country.equals("germany")) {
                    LineItemTaxUtil.applyPartTax(viewModel.getWoRecord(), listItem, plOrSl, selectedMod, (ArrayList) taxViewModel.getTaxRules().getValue(), (ArrayList) taxViewModel.getTaxes().getValue());
                } else if (country.equals("kenya")) {
                    LineItemTaxUtil.applyPartTaxRule(listItem, plOrSl, selectedMod, (ArrayList) taxViewModel.getTaxRules().getValue());
                } else if (country.equals("canada") && canadaTaxApplies) {
                    LineItemTaxUtil.applyCanadaTax(listItem, canadaTaxConfig, plOrSl, selectedMod, (ArrayList) taxViewModel.getTaxes().getValue(), taxViewModel.getTaxExemptions().getValue(), (ArrayList) taxViewModel.getTaxRules().getValue(), taxViewModel.getSelectedTaxRule().getValue());
                } else {
                    LineItemTaxUtil.applyTaxByCountry(viewModel.getWoRecord(), listItem, plOrSl, selectedMod, (ArrayList) taxViewModel.getTaxes().getValue());
                }
                String subTotalFormula = formulaFields.get(ServiceTasks.subTotal);
                // The number of decimal places follows the currency in use. The subtotal and total
                // tax formulas come from formulaFields and read the line item's own field values.
                int newFormat = FormulaUtil.getDecimalPlaces(viewModel.getCurrencySymbol());
                Double subtotal = Formula.execute(subTotalFormula, new ObjectParser() {
                    @Override
                    public String getValueFromString(String fieldName) {
                        return FormUtil.getFieldValue(fieldName, listItem);
                    }

                    @Override
                    public Double[] getArray(String s) {
                        // Array references in a formula evaluate to an empty array.
                        return new Double[0];
                    }
                }, newFormat);

                // The computed number is stored as a formatted currency string, not as a number.
                listItem.put(ServiceTasks.subTotal, FormUtil.printCurrency(String.valueOf(subtotal), viewModel.getCurrencySymbol(), false, FSM.instance, false));
                Double totalTax = Formula.execute(formulaFields.get(ServiceTasks.totalTax), new ObjectParser() {

                    @Override
                    public String getValueFromString(String fieldName) {
                        return FormUtil.getFieldValue(fieldName, listItem);
                    }

                    @Override
                    public Double[] getArray(String s) {
                        return new Double[0];
                    }
                }, newFormat);

                listItem.put(ServiceTasks.totalTax, FormUtil.printCurrency(String.valueOf(totalTax), viewModel.getCurrencySymbol(), false, FSM.instance, false));
                // The items are edited in place, so the input array and the returned array hold
                // the same objects.
                modifiedResultArray.put(i, listItem);
            }
            return modifiedResultArray;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        // On failure the input array comes back; items processed before the error keep their new
        // values.
        return result;
    }

    private void showPicker(LinkedHashMap<String, String> items) {
        // While the keyboard is up, the first call only hides it.
        if (ApplicationUtil.isKeyboardVisible(binding.woDetailContainer)) {
            KeyboardUtils.INSTANCE.hideKeyboard(this);
            return;
        }
        PickListBottomDialog2 dailog = new PickListBottomDialog2(this, true, items, StringUtils.getStringValue(FSM.instance, com.zoho.platform.fsm.R.string.common_action_choose_filter_field, ModulesSingleton.getModuleName("Service_Line_Items", true)), binding.woDetailContainer, null);
        // The pick listener receives the chosen name and id; addServiceTaskAsync passes them to
        // addServiceTask in the order id, name.
        dailog.setPickListener((fieldName, id) -> addServiceTaskAsync(fieldName, id));
        dailog.show();

    }

    /**
     * Generic picklist for a form field; the chosen label is written into textView.
     */
    private void showFieldPicker(LinkedHashMap<String, String> items, JSONObject fieldJSON, TextView textView) {
        if (ApplicationUtil.isKeyboardVisible(binding.woDetailContainer)) {
            KeyboardUtils.INSTANCE.hideKeyboard(this);
            return;
        }
        PickListBottomDialog2 fieldPicker = new PickListBottomDialog2(this, false, items, StringUtils.getStringValue(FSM.instance, com.zoho.platform.fsm.R.string.common_action_choose_filter_field, fieldJSON.optString("fsm_field_label")), binding.woDetailContainer, fieldJSON);
        fieldPicker.setPickListener((fieldName, id) -> {
            textView.setText(fieldName);
        });
        fieldPicker.show();
    }

    /**
     * A change of the selected parts reloads the parts section.
     */
    private void onArrayLoaded(JSONArray array) {
        loadInitialData();
    }

    private void loadInitialData() {
        // On success the parts are marked ready, the page is checked for readiness, and the
        // pricing may re-run through reloadData.
        loadParts(new ResultCallback<Boolean>() {
            @Override
            public void onError(ZennonixTracker error) {
            }

            @Override
            public void onSuccess(Boolean state) {
                NewWoActivity.setPartsReady(NewWoActivity.this, true);
                checkAllSectionsReady();
                NewWoActivity.reloadData(NewWoActivity.this);
            }
        });
    }

    private void submitIfReady() {
        // Pricing re-runs on the executor only when hasPendingLoad and hasChanges are both true.
        if (hasPendingLoad && hasChanges) {
            executor.submit(() -> {
                submitPricing();
            });
        }
    }

    /**
     * Checks the form data before saving and returns false, with a toast or a scroll, on the first
     * problem. A currency discount must not be negative, and a percent discount must be from 0 to
     * 100. Example: Discount "120" as percent gives false. Services and then parts are checked for
     * their first invalid row.
     */
    private boolean validateDiscount(JSONObject dataObject) {
        try {
            String discountValue = dataObject.has("Discount") ? DataFormatter.getStringField(dataObject, "Discount", "") : "";
            String discountType = dataObject.has("Discount_Type") ? dataObject.getString("Discount_Type") : "";
            // A Discount that is not a number throws into the catch, which also returns false.
            Double discount = !discountValue.isEmpty() ? Double.valueOf(discountValue) : 0.0;
            if (discountType.equalsIgnoreCase("currency")) {
                String errorMsg = StringUtils.getStringValue(FSM.instance, com.zoho.platform.fsm.R.string.form_info_discount_error, FieldsSingleton.getFieldLabel("Work_Orders", "Discount"));
                if (discount < 0) {
                    showToast(errorMsg);
                    return false;
                }
            } else if (discountType.equalsIgnoreCase("percent")) {
                String errorMsg = StringUtils.getStringValue(FSM.instance, com.zoho.platform.fsm.R.string.form_info_discount_neg_error, FieldsSingleton.getFieldLabel("Work_Orders", "Discount"));
                if (discount < 0) {
                    showToast(errorMsg);
                    return false;
                } else if (discount > 100) {
                    showToast(errorMsg);
                    return false;
                }
            }

            JSONArray jsonArray = viewModel.getServiceLineItems().getValue();
            // Despite its name, isTaskEmpty is true when the service list has items.
            boolean isTaskEmpty = jsonArray != null && jsonArray.length() > 0;
            LineItemAdapter adapter = (LineItemAdapter) binding.serviceLay.lineitemContainer.getAdapter();
            if (adapter != null) {
                if (isTaskEmpty) {
                    // A position other than -1 is the first invalid row. The page scrolls so that
                    // row sits 100 px below the top of the scroll view, over 1000 ms.
                    int position = adapter.findFirstInvalidItem(jsonArray, false);
                    if (position != -1) {
                        int scrollPosition = binding.serviceLay.lineitemContainer.getChildAt(position).getTop() + binding.serviceLay.getRoot().getTop() - 100;
                        binding.woDetailContainer.smoothScrollTo(0, scrollPosition, 1000);
                        return false;
                    }
                }
            }

            // Parts get the same check, with the product flag set to true.
            JSONArray productArray = viewModel.getPartLineItems().getValue();
            boolean isProductEmpty = productArray != null && productArray.length() > 0;
            LineItemAdapter productAdapter = (LineItemAdapter) binding.partsLay.partsContainer.getAdapter();
            if (productAdapter != null) {
                if (isProductEmpty) {
                    int position = productAdapter.findFirstInvalidItem(productArray, true);
                    if (position != -1) {
                        int scrollPosition = binding.partsLay.partsContainer.getChildAt(position).getTop() + binding.partsLay.getRoot().getTop() - 100;
                        binding.woDetailContainer.smoothScrollTo(0, scrollPosition, 1000);
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return false;
    }

    /**
     * Checks before saving: at least one service and no more than the service limit, parts within
     * their limit, and a task map that does not mix services with and without tasks.
     */
    private Boolean validateLineItems() {
        try {
            JSONArray serviceArray = viewModel.getServiceLineItems().getValue();
            boolean isNotEmpty = serviceArray != null && serviceArray.length() > 0;
            if (isNotEmpty) {
                int lineItemLimit = PricingUtil.Companion.getFeatureLimit("Service_Line_Items");
                // Example: a limit of 10 with 11 services shows the limit alert, while 10 services
                // pass.
                if (serviceArray.length() > lineItemLimit) {
                    PricingDialogs.showLimitAlert(ModulesSingleton.getModuleName("Service_Line_Items", false), String.valueOf(lineItemLimit), this, getLayoutInflater(), ModulesSingleton.getModuleName("Work_Orders", true));
                    return false;
                }
            } else {
                Toast.makeText(this, StringUtils.getStringValue(FSM.instance, com.zoho.platform.fsm.R.string.form_info_task_empty_error, ModulesSingleton.getModuleName("Service_Line_Items", true)), Toast.LENGTH_SHORT).show();
                return false;
            }

            JSONArray productArray = viewModel.getPartLineItems().getValue();
            if (productArray != null) {
                int lineItemLimit = PricingUtil.Companion.getFeatureLimit("Part_Line_Items");
                if (productArray.length() > lineItemLimit) {
                    PricingDialogs.showLimitAlert(ModulesSingleton.getModuleName("Part_Line_Items", false), String.valueOf(lineItemLimit), this, getLayoutInflater(), ModulesSingleton.getModuleName("Work_Orders", true));
                    return false;
                }
            }

            // isSkillEmpty turns true once any service has tasks, and isTaskEmpty once any service
            // has none; when both are true the save stops. Example: S1 with two tasks and S2 with
            // none blocks, while all with tasks or all without passes.
            HashMap<JSONObject, JSONArray> skillMap = (HashMap<JSONObject, JSONArray>) viewModel.getTaskMap().getValue();
            if (skillMap != null && !skillMap.isEmpty()) {
                boolean isSkillEmpty = false;
                boolean isTaskEmpty = false;
                for (Map.Entry<JSONObject, JSONArray> skillEntry : skillMap.entrySet()) {
                    JSONArray taskArray = skillEntry.getValue();
                    isSkillEmpty = isSkillEmpty || (taskArray.length() > 0);
                    isTaskEmpty = isTaskEmpty || (taskArray.length() == 0);
                    if (isSkillEmpty && isTaskEmpty) {
                        showToast(StringUtils.getStringValue(FSM.instance, com.zoho.platform.fsm.R.string.service_task_info_tasks_missing, ModulesSingleton.getModuleName("Service_Tasks_Line_Items", false), ModulesSingleton.getModuleName("Service_Line_Items", false)));
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        // An exception is logged and the save is allowed to go on.
        return true;
    }

    /**
     * Looks up a territory by id in the fetched list. It counts as active only when it is found
     * with an isActive flag that is true; a missing list, id or flag gives false.
     */
    private boolean isRecordActive(String id) {
        try {
            JSONArray taxGroups = billingViewModel.getTerritories().getValue();
            if (taxGroups != null) {
                for (int i = 0; i < taxGroups.length(); i++) {
                    JSONObject taxGroupObj = taxGroups.getJSONObject(i);
                    if (taxGroupObj.getString("id").equals(id)) {
                        if (taxGroupObj.has("isActive")) {
                            return taxGroupObj.getBoolean("isActive");
                        }
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return false;
    }

    /**
     * Dialog for the address limit error. Proceed runs onImportFromBooksConfirmed and Cancel only
     * closes it; it cannot be dismissed by tapping outside.
     */
    private void showAddressLimitAlert(String linkTo) {
        try {
            AlertDialog.Builder alertbuilder = new AlertDialog.Builder(this);
            View view = getLayoutInflater().inflate(com.zoho.platform.fsm.R.layout.sa_nosr_confirmation_alert, null);
            ImageView alert_img = view.findViewById(com.zoho.platform.fsm.R.id.alert_img);
            TextView ap_name = view.findViewById(com.zoho.platform.fsm.R.id.ap_name);
            TextView timing = view.findViewById(com.zoho.platform.fsm.R.id.timing);
            TextView summary = view.findViewById(com.zoho.platform.fsm.R.id.summary);
            TextView cancel = view.findViewById(com.zoho.platform.fsm.R.id.cancel);
            AppCompatButton dispatch = view.findViewById(com.zoho.platform.fsm.R.id.dispatch);
            summary.setText(StringUtils.getStringValue(FSM.instance, com.zoho.platform.fsm.R.string.common_info_message_confirm_delete_des));
            dispatch.setText(StringUtils.getStringValue(FSM.instance, com.zoho.platform.fsm.R.string.common_action_proceed));
            String addressesLabel = ModulesSingleton.getModuleName("Addresses", true);
            ap_name.setText(StringUtils.getStringValue(FSM.instance, com.zoho.platform.fsm.R.string.address_info_address_limit_head, addressesLabel, linkTo));
            timing.setVisibility(View.GONE);
            alert_img.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), com.zoho.platform.fsm.R.drawable.wo_info_alert, null));
            summary.setText(StringUtils.getStringValue(FSM.instance, com.zoho.platform.fsm.R.string.address_info_address_limit_desc, ModulesSingleton.getModuleName("Work_Orders", true), addressesLabel, linkTo));
            alertbuilder.setView(view);
            alertbuilder.setCancelable(false);
            final AlertDialog alertDialog = alertbuilder.create();
            ViewUtils.clearWindowBackground(alertDialog);
            dispatch.setOnClickListener(v -> onImportFromBooksConfirmed(alertDialog, v));
            cancel.setOnClickListener(v -> alertDialog.dismiss());
            alertDialog.show();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Adding a part needs the Parts feature, fewer parts than the limit, and at least one service.
     * Example: a limit of 5 with 5 parts shows the limit alert.
     */
    private void checkPartLineItems() {
        if (PricingUtil.Companion.isFeatureEnabled("Part_Line_Items")) {
            int lineItemLimit = PricingUtil.Companion.getFeatureLimit("Part_Line_Items");
            int productArrayLength = viewModel.getPartLineItems().getValue() != null ? viewModel.getPartLineItems().getValue().length() : 0;
            if (productArrayLength < lineItemLimit) {
                int submittedServiceLineItems = viewModel.getServiceLineItems().getValue() != null ? viewModel.getServiceLineItems().getValue().length() : 0;
                if (submittedServiceLineItems == 0) {
                    showToast(StringUtils.getStringValue(FSM.instance, com.zoho.platform.fsm.R.string.form_info_task_empty_error, ModulesSingleton.getModuleName("Service_Line_Items", true)));
                } else {
                    viewModel.setServiceType("Product");
                    openWoLineItemPage();
                }
            } else {
                PricingDialogs.showLimitAlert(ModulesSingleton.getModuleName("Part_Line_Items", false), String.valueOf(lineItemLimit), this, getLayoutInflater(), ModulesSingleton.getModuleName("Work_Orders", true));
            }
        } else {
            PricingDialogs.showUpgradeAlert(ModulesSingleton.getModuleName("Part_Line_Items", false), this, getLayoutInflater());
        }
    }

    /**
     * Adding a service needs the feature and fewer services than the limit. Example: a limit of 10
     * with 9 services opens the editor, while 10 shows the alert.
     */
    private void checkServiceLineItems() {

        if (PricingUtil.Companion.isFeatureEnabled("Service_Line_Items")) {
            int lineItemLimit = PricingUtil.Companion.getFeatureLimit("Service_Line_Items");
            int submittedLineItems = viewModel.getServiceLineItems().getValue() != null ? viewModel.getServiceLineItems().getValue().length() : 0;
            if (submittedLineItems < lineItemLimit) {
                viewModel.setServiceType("Service");
                openWoLineItemPage();
            } else {
                PricingDialogs.showLimitAlert(ModulesSingleton.getModuleName("Service_Line_Items", false), String.valueOf(lineItemLimit), this, getLayoutInflater(), ModulesSingleton.getModuleName("Work_Orders", true));
            }
        } else {
            PricingDialogs.showUpgradeAlert(ModulesSingleton.getModuleName("Service_Line_Items", false), this, getLayoutInflater());
        }
    }

    public static void bridgeLoadLineItems(NewWoActivity activity, JSONArray list, String key, Boolean edit) {
        activity.refreshLineItems(list, key, edit);
    }

    public static void bridgeSetVisible(NewWoActivity activity, boolean visible) {
        activity.setFormVisible(visible);
    }

    /**
     * Lists the names of the time sheets that use the service line items. If building the dialog
     * fails, a toast shows the same message without the names.
     */
    private void showLineItemInUseError(JSONObject json) {
        try {
            AlertDialog.Builder alertbuilder = new AlertDialog.Builder(this);
            View view = getLayoutInflater().inflate(com.zoho.platform.fsm.R.layout.lineitem_inuse_alert, null);
            TextView alert_msg = view.findViewById(com.zoho.platform.fsm.R.id.alert_msg);
            AppCompatButton proceed = view.findViewById(com.zoho.platform.fsm.R.id.proceed);
            StringBuilder tsBuilder = new StringBuilder();
            if (json.has("Service_Line_Items")) {
                JSONArray serviceArray = json.getJSONArray("Service_Line_Items");
                for (int i = 0; i < serviceArray.length(); i++) {
                    JSONObject serviceObj = serviceArray.getJSONObject(i);
                    if (serviceObj.has("Time_Sheets")) {
                        JSONArray timeSheetArray = serviceObj.getJSONArray("Time_Sheets");
                        for (int j = 0; j < timeSheetArray.length(); j++) {
                            JSONObject tsObj = timeSheetArray.getJSONObject(j);
                            String tsName = tsObj.getString("name");
                            tsBuilder.append(tsName).append(", ");
                        }
                    }
                }
            }
            String timeSheetsLabel = ModulesSingleton.getModuleName("Time_Sheets", false);
            alert_msg.setText(StringUtils.getStringValue(FSM.instance, com.zoho.platform.fsm.R.string.line_items_info_in_use_warning, timeSheetsLabel, tsBuilder, timeSheetsLabel));
            alertbuilder.setView(view);
            alertbuilder.setCancelable(false);
            final AlertDialog alertDialog = alertbuilder.create();
            ViewUtils.clearWindowBackground(alertDialog);
            proceed.setOnClickListener(v -> {
                alertDialog.dismiss();

            });
            alertDialog.show();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            String timeSheetsLabel = ModulesSingleton.getModuleName("Time_Sheets", false);
            String message = StringUtils.getStringValue(FSM.instance, com.zoho.platform.fsm.R.string.line_items_info_in_use_warning, timeSheetsLabel, "", timeSheetsLabel);
            showToast(message);
        }
    }

    /**
     * Static, so other screens can show the same alert with their own message. The heading is
     * hidden, and a failure falls back to a toast.
     */
    public static void showLineItemInUseAlert(String message, Activity activity) {
        try {
            AlertDialog.Builder alertbuilder = new AlertDialog.Builder(activity);
            View view = activity.getLayoutInflater().inflate(com.zoho.platform.fsm.R.layout.lineitem_inuse_alert, null);
            TextView alert_msg = view.findViewById(com.zoho.platform.fsm.R.id.alert_msg);
            ((TextView) view.findViewById(com.zoho.platform.fsm.R.id.alert_head)).setVisibility(View.GONE);
            AppCompatButton proceed = view.findViewById(com.zoho.platform.fsm.R.id.proceed);
            alert_msg.setText(message);
            alertbuilder.setView(view);
            alertbuilder.setCancelable(false);
            final AlertDialog alertDialog = alertbuilder.create();
            ViewUtils.clearWindowBackground(alertDialog);
            proceed.setOnClickListener(v -> alertDialog.dismiss());
            alertDialog.show();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Bridges like these let the anonymous listeners call the private section loaders;
     * bridgeApplyRecords reloads parts and bridgeRefreshRecords reloads services.
     */
    public static void bridgeApplyRecords(NewWoActivity activity, JSONArray array) {
        activity.onArrayLoaded(array);
    }

    public static void bridgeRefreshRecords(NewWoActivity activity, JSONArray array) {
        activity.refreshAfterLoad(array);
    }

    public static void bridgePostSecondaryUpdate(NewWoActivity activity) {
        activity.postSecondaryUpdate();
    }

    public static void bridgePostUiUpdate(NewWoActivity activity) {
        activity.postUiUpdate();
    }

    public static void bridgeUpdateExchangeRate(NewWoActivity activity, String fieldApiName, String oldExchange) {
        activity.updateCurrency(fieldApiName, oldExchange);
    }

    public static void bridgeRefreshForm(NewWoActivity activity) {
        activity.refreshLineItemsAsync();
    }
    /**
     * Each *Changed flag is cleared by updateLineItems after its list has been stored.
     */
    public boolean serviceItemsChanged = false;

    public boolean partItemsChanged = false;
    public boolean skillItemsChanged = false;

    /**
     * Parts adapter: a tap opens the editor, a long press does nothing, a delete goes through
     * handleLineItemDelete, and a reorder republishes the list with the price refresh flag.
     */
    private LineItemAdapter createPartsAdapter(JSONArray parts) {
        String config = DataFormatter.getStringField(viewModel.getWoRecord(), "Config", "");
        LineItemAdapter adapter = new LineItemAdapter(binding.partsLay.partsContainer, parts, "Part_Line_Items", this, viewModel.getCurrencySymbol(), config,
                new LineItemAdapter.LineItemListener() {
                    @Override
                    public void onItemClick(JSONObject item) {
                        editLineItem(item, "Part_Line_Items");
                    }

                    @Override
                    public void onItemLongClick(RecyclerView.ViewHolder holder) {
                    }

                    @Override
                    public void onDeleteClick(JSONObject item, int position, ImageView deleteLineItem) {
                        handleLineItemDelete(item, "Part_Line_Items", position);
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

    /**
     * A change of the selected services reloads the services section, clears fields tied to a
     * removed asset, and updates whether the task title shows.
     */
    private void refreshAfterLoad(JSONArray data) {
        clearDependentFields();
        updateEmptyState();
    }

    /**
     * Reloads the services section, then applies the clear_if_relative actions that
     * handleLineItemDelete queued for a deleted asset. The queue is taken and set to null first,
     * so each action runs once. The form must exist while actions are queued, because its record
     * data is read outside any try.
     */
    private void clearDependentFields() {
        loadServices(new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                setServicesReady(NewWoActivity.this, true);
                reloadData(NewWoActivity.this);
                checkAllSectionsReady();
            }

            @Override
            public void onError(ZennonixTracker error) {
            }
        });

        LookupViewModel lookupViewModel = this.lookupViewModel;
        if (lookupViewModel == null || lookupViewModel.lookupRecords == null) {
            return;
        }

        JSONObject address = viewModel.getWorkOrderForm().getRecordData();

        JSONArray lookupRecords = lookupViewModel.lookupRecords;
        lookupViewModel.lookupRecords = null;

        // Each action names the form field to clear (field_Api), the record field to check
        // (fieldName) and relative_field. For an Asset relative, the field is kept when the work
        // order's own Asset is the deleted one, when the named address has no value, or when
        // another service still uses the asset.
        for (int i = 0; i < lookupRecords.length(); i++) {
            JSONObject obj = lookupRecords.optJSONObject(i);
            if (obj.optString("action").equalsIgnoreCase("clear_if_relative")) {
                String fieldName = obj.optString("fieldName");
                String field_api = obj.optString("field_Api");
                String relative_field = obj.optString("relative_field");
                String id = obj.optString("id");
                JSONObject oldFieldJson = viewModel.getWorkOrderForm().getFieldJson(field_api);
                // The module name is the part before "___"; "Work_Orders___Asset" gives
                // "Work_Orders".
                String moduleName = field_api.split("___")[0];
                try {
                    if (address != null && relative_field.equalsIgnoreCase("Asset")) {
                        if (address.optJSONObject("Asset") != null && address.optJSONObject("Asset").optString("id").equalsIgnoreCase(id)) {
                            continue;
                        }

                        // For an address field, the address's asset decides. Without one, the
                        // address record is loaded and the field is cleared in the callback only
                        // when its Asset matches and no service still holds it; with one, the
                        // field is kept unless it matches.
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
                                            if (Objects.equals(addressObj.optJSONObject("Asset").optString("id"), id) && !NewWoActivity.hasAsset(NewWoActivity.this, id))
                                                getViewModel(NewWoActivity.this).getWorkOrderForm().setLookupRecord(oldFieldJson, null, moduleName);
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
                                if (!Objects.equals(address.optJSONObject(fieldName).optJSONObject("Asset").optString("id"), id)) {
                                    continue;
                                }
                            }
                        }
                        if (containsAsset(id)) {
                            continue;
                        }
                    }

                    // Reached when no keep-condition applied, so the field is cleared.
                    viewModel.getWorkOrderForm().setLookupRecord(oldFieldJson, null, moduleName);
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            }
        }
    }

    /**
     * Uses the record's Config when it has one. Without it the invoice settings are fetched; on a
     * true answer they become the record's Config and the layout reloads, otherwise the internal
     * error shows.
     */
    private void checkConfigAndLoad() {
        String config = DataFormatter.getStringField(viewModel.getWoRecord(), "Config", "");
        if (config.isEmpty()) {
            // The loading view shows while the settings are fetched.
            postSecondaryUpdate();
            billingViewModel.fetchInvoiceSettings(new ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean hasAssociatedDiscount) {
                    if (hasAssociatedDiscount) {
                        try {
                            JSONObject woRecord = getViewModel(NewWoActivity.this).getWoRecord();
                            woRecord.put("Config", getCacheStore(NewWoActivity.this).getInvoiceSettings().getValue());
                        } catch (JSONException e) {
                            ZennonixTracker.logThrowable(e);
                        }
                        getBinding(NewWoActivity.this).errorMsg.setVisibility(View.GONE);
                        accessReloadAllLineItems(NewWoActivity.this);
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
            loadPriceBookThenLayout();
        }
    }

    /**
     * Storing the pattern in woDetails triggers onRecordUpdated.
     */
    public final void saveLayout(JSONObject response) {
        viewModel.getWoDetails().setValue(response);
    }

    /**
     * This runs on executor through loadLayoutAsync. Anything touching views or the
     * stored pattern is posted to mainHandler. An existing layout pattern short-circuits straight
     * to showing the form.
     */
    public final void loadLayout() {
        try {
            String code;

            // A cached form layout skips all loading and builds the form straight away.
            if (viewModel.getLayoutPattern() != null) {
                showLayoutForm();
                return;
            }

            // Edit, clone and conversion choose the layout by the record's Config, and with no
            // Config nothing happens.
            if (viewModel.getEdit() || viewModel.getCloned() || viewModel.getEstimateMap()) {
                JSONObject cachedPattern = viewModel.getWoDetails().getValue();
                String config = DataFormatter.getStringField(viewModel.getWoRecord(), "Config", "");
                if (!(config == null || config.isEmpty())) {
                    String patternData;

                    if (cachedPattern != null) {
                        patternData = cachedPattern.toString();
                    } else {
                        // The pattern held in woDetails wins over the synced copy; an empty synced
                        // copy fetches a fresh pattern.
                        patternData = PermissionUtils.getSyncData("Workorder layout pattern_New");
                    }
                    if (patternData.isEmpty()) {
                        postSecondaryUpdate();
                        viewModel.fetchWorkOrderLayoutPattern();
                        return;
                    }

                    // "org" means the org pattern applies, and it is stored on the main thread;
                    // any other code fetches the layout for that code.
                    code = LayoutPatternUtil.getDiscountLayoutCode(config, patternData);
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

            // A plain new order uses the synced pattern, or fetches one when that copy is empty.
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

    /**
     * Maps a lookup request code to the module and field that receive the picked record. Assets
     * also pass whether the pick was for a line item, and products go to Service or Part by the
     * Type extra, skipped when it is missing.
     */
    public final void handleLookupResult(int requestCode, String id, Intent data) {
        if (requestCode == AppConstants.requestCodeContact) {
            viewModel.lookupRecord(id, "Contacts", WorkOrder.customer);
        } else if (requestCode == AppConstants.requestCodeCompany) {
            viewModel.lookupRecord(id, "Accounts", "Company");
        } else if (requestCode == AppConstants.requestCodeAsset) {
            boolean isLineItem = data.getBooleanExtra("isLineItem", false);
            viewModel.fetchLookupRecord(id, "Assets", "Asset", isLineItem);
        } else if (requestCode == AppConstants.requestCodeProduct) {
            String type = data.getStringExtra("Type");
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

    /**
     * Shows the task empty state, whose message depends on whether the task feature is enabled,
     * stops the task skeletons, and marks the task section ready.
     */
    public final void showTasksEmptyState() {
        try {
            binding.tasksLay.tasksContainer.removeAllViews();
            binding.tasksLay.tasksContainer.setVisibility(View.GONE);
            updateEmptyState();

            String taskModule = "Service_Tasks_Line_Items";
            boolean taskEnabled = PricingUtil.Companion.isFeatureEnabled(taskModule);

            String message;
            if (taskEnabled) {
                message = StringUtils.getStringValue(FSM.instance, com.zoho.platform.fsm.R.string.common_info_no_tasks_added, ModulesSingleton.getModuleName(taskModule, true));
            } else {
                message = StringUtils.getStringValue(FSM.instance, com.zoho.platform.fsm.R.string.common_info_feature_not_supported_this_edition, ModulesSingleton.getModuleName(taskModule, false));
            }

            binding.tasksLay.noTask.setText(message);
            binding.tasksLay.noTask.setVisibility(View.VISIBLE);

            partsPresenter.hide();
            loadingState2.hide();
            binding.tasksLay.tasksSkeleton.stopShimmerAnimation();
            serviceTasksReady = true;
            checkAllSectionsReady();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    // The counterpart of showTasksEmptyState: the task list shows and its loaders stop; either
    // one marks the task section ready.
    public final void showTasksList() {
        binding.tasksLay.tasksContainer.setVisibility(View.VISIBLE);
        binding.tasksLay.noTask.setVisibility(View.GONE);
        partsPresenter.hide();
        loadingState2.hide();
        binding.tasksLay.tasksSkeleton.stopShimmerAnimation();
        serviceTasksReady = true;
        checkAllSectionsReady();
    }

    public final void populatePicklist(JSONObject field, TextView textView, LinkedHashMap picks) {
        showFieldPicker(picks, field, textView);
    }

    /**
     * Opens the service task editor for one service, passing the service as JSON text with page
     * "newWo" and isParent true.
     */
    public final void openServiceDetail(JSONObject serviceObj) {
        Bundle arguments = new Bundle();
        arguments.putString("page", "newWo");
        arguments.putBoolean("isParent", true);
        arguments.putString("Service", serviceObj.toString());
        Fragment fragment = new ServiceTaskFragment();
        fragment.setArguments(arguments);

        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(com.zoho.platform.fsm.R.anim.slide_from_right, com.zoho.platform.fsm.R.anim.slide_to_left, com.zoho.platform.fsm.R.anim.slide_from_left, com.zoho.platform.fsm.R.anim.slide_to_right)
                .replace(com.zoho.platform.fsm.R.id.new_workorder_page, fragment)
                .addToBackStack(null)
                .commit();
    }

    public final void runOnUiRefresh() {
        try {
            runOnUiThread(() -> showSkillLinesList());
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void setLookupField(JSONObject field, String title, JSONObject lookupData, boolean isMandatory) {
        // isMandatory is passed as enableClear; closeOnSelect is false and no search field is
        // given.
        showLookupDialog(lookupData, title, field, isMandatory, false, "");
    }

    public final void showMaxTasksDialog(int maxAllowed) {
        PricingDialogs.showFeatureLimitDialog(ModulesSingleton.getModuleName("Service_Tasks_Line_Items", false), String.valueOf(maxAllowed), NewWoActivity.this, getLayoutInflater(), ModulesSingleton.getModuleName("Service_Line_Items", true));
    }

    /**
     * Puts the built form into the detail container and makes it the view model's form. A form
     * still inside another parent is detached first, since a view can have only one parent.
     */
    public final void attachForm(FieldsForm dynamicForm) {
        try {
            binding.woDetail.removeAllViews();
            if (dynamicForm.getParent() != null) {
                ((ViewGroup) dynamicForm.getParent()).removeView(dynamicForm);
            }
            binding.woDetail.addView(dynamicForm);

            viewModel.setWorkOrderForm(dynamicForm);
            formAttached = true;
            refreshPriceBookView();

            // The tax check runs on executor, off the caller's thread.
            executor.submit(() -> {
                checkTaxConfiguration();
            });

            // A record passed through linkField and its extra is applied once; recordLinked stops
            // it from being applied again on a later attach.
            String linkField = getIntent().getStringExtra("linkField");
            String value = getIntent().getStringExtra(linkField);

            if (linkField != null && !linkField.isEmpty() && value != null && !value.isEmpty() && !viewModel.getRecordLinked()) {
                String module = getIntent().getStringExtra("linkModule");

                JSONObject fieldJson = viewModel.getWorkOrderForm().getFieldJson("Work_Orders___" + linkField);
                JSONObject object = new JSONObject(value);
                viewModel.getWorkOrderForm().setLinkedRecord(fieldJson, object, module);

                viewModel.setRecordLinked(Boolean.TRUE);
            }
            // Only one priceBookDetails is applied, in the order Asset, then contact, then Company. Empty
            // objects count as absent.
            if (priceBookDetails.length() > 0) {
                JSONObject company = priceBookDetails.optJSONObject("Company");
                JSONObject contact = priceBookDetails.optJSONObject(WorkOrder.customer);
                JSONObject asset = priceBookDetails.optJSONObject("Asset");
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

                priceBookDetails = new JSONObject();
            }
            // The aggregate panel is set up after the main form exists, so it reads that form's
            // record data.
            setupAggregateForm();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Opens the task editor for a service while it has fewer tasks than the task limit, otherwise
     * shows the limit dialog. Both are posted to the main thread because this runs on the
     * executor. Example: a limit of 3 with 3 tasks shows the dialog.
     */
    public final void addServiceTask(String serviceId, String serviceName) {
        try {
            LinkedHashMap<JSONObject, JSONArray> linkedHashMap = (LinkedHashMap) viewModel.getTaskMap().getValue();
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
            int maxAllowed = instance.getFeatureLimit("Service_Tasks_Line_Items");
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

    /**
     * The task title shows only when there is at least one service and the order is new (not
     * editing, or with status NEW) or some service already has tasks.
     */
    public final void updateEmptyState() {
        try {
            JSONArray list = viewModel.getSelectedServiceLineItems().getValue();
            boolean hasService = list != null && list.length() > 0;

            boolean isNewMode = !viewModel.getEdit() || viewModel.getWoRecord().optString("Status").equalsIgnoreCase(AppointmentStatus.Status.NEW.getValue());

            boolean hasTasks = false;
            if (!isNewMode) {
                LinkedHashMap<JSONObject, JSONArray> taskMap = (LinkedHashMap) viewModel.getTaskMap().getValue();
                if (taskMap != null) {
                    for (JSONArray tasks : taskMap.values()) {
                        if (tasks != null && tasks.length() > 0) {
                            hasTasks = true;
                            break;
                        }
                    }
                }
            }
            boolean showLists = hasService && (isNewMode || hasTasks);
            binding.tasksLay.tasksTitle.setVisibility(showLists ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Attaching is posted to the main thread, where the view changes in attachForm must happen.
     */
    public final void attachFormLater(FieldsForm dynamicForm, boolean isMap) {
        mainHandler.post(() -> attachForm(dynamicForm));
    }

    /**
     * The first two arguments are the field and record JSON texts from openLookupSearch, the third
     * becomes showCreate, the fourth scanField and the fifth result; isSearch is false on this
     * path.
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
        showSearchFragment(bundle);
    }

    /**
     * Called when the task adapter has bound its last row; hasItems picks between showing the list
     * and the empty state.
     */
    public final void refreshItemsSection(boolean hasItems) {
        if (hasItems) {
            mainHandler.post(() -> showTasksList());
        } else {
            mainHandler.post(() -> showTasksEmptyState());
        }
    }

    /**
     * Removes the given positions from the parts adapter and keeps the list visible.
     */
    public final void replaceLineItems(LineItemAdapter adapter, List productIds) {
        adapter.removeItems(productIds);
        binding.partsLay.partsContainer.setVisibility(View.VISIBLE);
        binding.partsLay.noPart.setVisibility(View.GONE);
    }

    /**
     * Reveals the page once all sections are ready, then opens the pending module.
     */
    public final void showLineItemsSection() {
        binding.loading.setVisibility(View.GONE);
        binding.woDetailContainer.setVisibility(View.VISIBLE);
        binding.saveWo.setVisibility(View.VISIBLE);

        setFormVisible(true);
        binding.errorMsg.setVisibility(View.GONE);

        openPendingModule();
    }

    public final void showPartsEmptyState() {
        binding.partsLay.partsContainer.setVisibility(View.GONE);
        binding.partsLay.noPart.setVisibility(View.VISIBLE);
    }

    public final void replaceSkillItems(SkillLineItemAdapter adapter, List productIds) {
        adapter.removeItems(productIds);
        binding.skillsLay.skillsContainer.setVisibility(View.VISIBLE);
        binding.skillsLay.noSkill.setVisibility(View.GONE);
    }

    public final void resetOuterCardStyle() {
        binding.serviceLay.lineItemCard.setCardElevation(0f);
        binding.serviceLay.lineItemCard.setStrokeColor(getResources().getColor(com.zoho.platform.fsm.R.color.card_stroke_color));
    }

    public final void showServicesEmptyState() {
        binding.skillsLay.skillsContainer.setVisibility(View.GONE);
        binding.skillsLay.noSkill.setVisibility(View.VISIBLE);
    }

    public final void resetSecondCardStyle() {
        binding.partsLay.partsCard.setCardElevation(0f);
        binding.partsLay.partsCard.setStrokeColor(getResources().getColor(com.zoho.platform.fsm.R.color.card_stroke_color));
    }

    public final void resetThirdCardStyle() {
        binding.tasksLay.tasksCard.setCardElevation(0f);
        binding.tasksLay.tasksCard.setStrokeColor(getResources().getColor(com.zoho.platform.fsm.R.color.card_stroke_color));
    }

    /**
     * Stores a list in the matching selected LiveData. setValue must run on the main thread, so
     * callers on other threads go through refreshLineItems. The section's own observer is detached
     * during setValue and re-attached after; LiveData hands its current value to an observer added
     * while the owner is active, so it can still run once.
     */
    public final void updateLineItems(String key, JSONArray items, Boolean refreshFromApi) {
        if (key.equalsIgnoreCase("Part_Line_Items")) {
            viewModel.getSelectedPartLineItems().removeObserver(partsObserver);
            viewModel.getSelectedPartLineItems().setValue(items);
            if (refreshFromApi) {
                viewModel.getPriceBookUpdated().call();
            }
            viewModel.getSelectedPartLineItems().observe(this, partsObserver);
            partItemsChanged = false;
        } else if (key.equalsIgnoreCase("Service_Line_Items")) {
            viewModel.getSelectedServiceLineItems().removeObserver(servicesObserver);
            viewModel.getSelectedServiceLineItems().setValue(items);
            if (refreshFromApi) {
                viewModel.getPriceBookUpdated().call();
            }
            viewModel.getSelectedServiceLineItems().observe(this, servicesObserver);
            serviceItemsChanged = false;
        } else if (key.equalsIgnoreCase("Skill_Line_Items")) {
            viewModel.getSelectedSkillLineItems().removeObserver(layoutObserver);
            viewModel.getSelectedSkillLineItems().setValue(items);
            viewModel.getSelectedSkillLineItems().observe(this, layoutObserver);
            skillItemsChanged = false;
        }
    }

    /**
     * Queues loadLayout on the executor behind any work already waiting there.
     */
    public final void loadLayoutAsync() {
        executor.submit(() -> {
            loadLayout();
        });
    }

    public final void resetFourthCardStyle() {
        binding.skillsLay.skillsCard.setCardElevation(0f);
        binding.skillsLay.skillsCard.setStrokeColor(getResources().getColor(com.zoho.platform.fsm.R.color.card_stroke_color));
    }

    public final JSONObject getProductField() {
        return viewModel.getPatternForType("Product");
    }
    public boolean formLoaded;
    public TaxDetailsProvider taxSettings;
    public FieldsForm primarySection;
    public FieldsForm secondarySection;
    public FieldsForm tertiarySection;
    public boolean dataChanged;
    public boolean priceBookPrompted = false;
    public boolean saving = false;
    public Observer<JSONArray> lineItemsData;
    public boolean territoryUpdated;

    /**
     * Builds the main field form from the layout pattern and wires every callback. The record data
     * comes from the existing form or from woRecord, and the cached form layout is reused when
     * present.
     */
    public final void showLayoutForm() {
        try {
            JSONObject recordData = viewModel.getWorkOrderForm() != null ?
                    viewModel.getWorkOrderForm().getRecordData() : viewModel.getWoRecord();
            JSONObject layoutPattern = new JSONObject();
            if (viewModel.getWoDetails().getValue() != null) {
                layoutPattern = new JSONObject(viewModel.getWoDetails().getValue().toString());
            }
            JSONObject formLayout = viewModel.getLayoutPattern();
            if (formLayout == null) {
                String orgVersion = LineItemTaxUtil.getOrgVersion();
                // For these three org versions, hidePlaceOfSupply adjusts the pattern using the
                // record before the copy is taken.
                if (orgVersion.equalsIgnoreCase("saudiarabia") ||
                        orgVersion.equalsIgnoreCase("uae") ||
                        orgVersion.equalsIgnoreCase("india")) {
                    if (orgVersion.equalsIgnoreCase("saudiarabia") || orgVersion.equalsIgnoreCase("uae")) {
                        LineItemTaxUtil.hidePlaceOfSupply(layoutPattern, viewModel.getWoRecord());
                    } else {
                        LineItemTaxUtil.hidePlaceOfSupply(layoutPattern, viewModel.getWoRecord());
                    }
                }
                JSONObject patternCopy = new JSONObject(layoutPattern.toString());
                // The copy goes to LayoutPatternUtil.replaceSectionsByType with type "simple", and
                // the result is cached, so later builds skip this step.
                formLayout = LayoutPatternUtil.replaceSectionsByType(
                        patternCopy, "fsm_section_type", "simple");
                viewModel.setLayoutPattern(formLayout);
            }
            PriceBookFormHelper.applyPriceBookFieldRules(formLayout, true);
            FieldsForm fieldsForm = new FieldsForm(
                "group1Form", this, recordData, formLayout, Boolean.FALSE, Boolean.FALSE);
            fieldsForm.setShowSave(Boolean.FALSE);
            fieldsForm.setLayoutPattern(layoutPattern);
            fieldsForm.setModule("Work_Orders");
            fieldsForm.setDordaToFetchProvider(new DordaToFetcher());
            fieldsForm.setEdit(viewModel.getEdit());
            fieldsForm.setClone(viewModel.getCloned());
            fieldsForm.setShowParaSub(Boolean.FALSE);
            // The form reads the previous exchange rate through this callback when it converts
            // currency fields.
            fieldsForm.setExchangeCallBack(() -> getOldExchangeValue());
            // The listener is kept on lookupViewModel, so it stays reachable after this method
            // ends and is the one the form uses.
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
                        JSONObject formCopy = new JSONObject(formData.toString());
                        // checkRecord runs validateDiscount on a copy, so a failed check leaves
                        // the form data untouched.
                        if (checkRecord(NewWoActivity.this, formCopy)) {
                            // Order matters. The secondary update runs, then the copy is merged
                            // into the view model's work order data, and only then is the save posted.
                            bridgePostSecondaryUpdate(NewWoActivity.this);
                            DataFormatter.copyRecordToFormData(
                                formCopy, getViewModel(NewWoActivity.this).getWorkOrderData());
                            new Handler(
                                Looper.getMainLooper()).post(() -> reloadRecords());
                        } else {
                            // 8 is View.GONE and 0 is View.VISIBLE: a failed check hides the
                            // loading view and shows the form again.
                            getBinding(NewWoActivity.this).loading.setVisibility(8);
                            getBinding(NewWoActivity.this).woDetailContainer.setVisibility(0);
                            getBinding(NewWoActivity.this).saveWo.setVisibility(0);
                            bridgeSetVisible(NewWoActivity.this, true);
                        }
                    } catch (JSONException e) {
                        ZennonixTracker.logThrowable(e);
                    }
                }

                private void reloadRecords() {
                    // Edit mode updates the existing work order, otherwise a new one is created.
                    // Both send the payload built from the work order data.
                    if (getViewModel(NewWoActivity.this).getEdit()) {
                        getViewModel(NewWoActivity.this).updateWorkOrderLater(new ArrayList<>());
                    } else {
                        getViewModel(NewWoActivity.this).saveWorkOrderLater(new ArrayList<>());
                    }
                }
            });
            // For Canada, the form reads the org address and the tax rule flag from the fields
            // that loadBillingSettings fills.
            fieldsForm.setOrgVariableCallback(new TaxDetailsCallback.OrgVariableCallback() {
                @Override
                public JSONObject getBooksDefaultAddress() {
                    return NewWoActivity.this.canadaTaxConfig;
                }

                @Override
                public Boolean getIsTaxRuleEnabled() {
                    return NewWoActivity.this.canadaTaxApplies;
                }
            });
            // The tax lookups read taxViewModel's current LiveData values. The OrFetch variants
            // search the loaded list and fetch when the id is missing.
            fieldsForm.setTaxDetailsCallback(new TaxDetailsCallback() {
                @Override
                public JSONArray getTaxTreatmentValue() {
                    return LineItemTaxUtil.getTaxTreatmentValue(
                        getViewModel(NewWoActivity.this).getWoRecord(), "Config");
                }

                @Override
                public JSONArray getTaxExemptions() {
                    return getTaxViewModel(NewWoActivity.this)
                        .getTaxExemptions().getValue();
                }

                @Override
                public JSONArray getTaxAuthorities() {
                    return getTaxViewModel(NewWoActivity.this)
                        .getTaxAuthorities().getValue();
                }

                @Override
                public Tax getDefaultTax() {
                    return Tax.getDefaultTax(getTaxViewModel(NewWoActivity.this)
                        .getTaxes().getValue());
                }

                @Override
                public ArrayList<Tax> getTaxList() {
                    return getTaxViewModel(NewWoActivity.this)
                        .getTaxes().getValue();
                }

                @Override
                public TaxRule getDefaultTaxRule() {
                    return getTaxViewModel(NewWoActivity.this)
                        .getSelectedTaxRule().getValue();
                }

                @Override
                public ArrayList<TaxRule> getTaxRules() {
                    return getTaxViewModel(NewWoActivity.this)
                        .getTaxRules().getValue();
                }

                @Override
                public void isTaxRuleAvailable(String id, TaxAvailabilityCallback<TaxRule>
                    taxAvailabilityCallback) {
                    getTaxViewModel(NewWoActivity.this)
                        .findTaxRuleOrFetch(
                            getTaxViewModel(NewWoActivity.this)
                                .getTaxRules().getValue(), id, taxAvailabilityCallback);
                }

                @Override
                public void isAuthorityAvailable(String id, TaxAvailabilityCallback<JSONObject>
                    taxAvailabilityCallback) {
                    TaxViewModel.findTaxAuthority(
                        getTaxViewModel(NewWoActivity.this)
                            .getTaxAuthorities().getValue(), id, taxAvailabilityCallback);
                }

                @Override
                public void isExemptionAvailable(String id, TaxAvailabilityCallback<JSONObject>
                    taxAvailabilityCallback) {
                    TaxViewModel.findTaxExemption(getTaxViewModel(NewWoActivity.this)
                        .getTaxExemptions().getValue(), id, taxAvailabilityCallback);
                }

                @Override
                public void isTaxAvailable(String id, TaxAvailabilityCallback<Tax> taxAvailabilityCallback) {
                    getTaxViewModel(NewWoActivity.this)
                        .findTaxOrFetch(getTaxViewModel(NewWoActivity.this)
                                .getTaxes().getValue(), id, taxAvailabilityCallback);
                }
            });
            fieldsForm.setPickListCallback((fieldJson, view, values) ->
                populatePicklist(fieldJson, view, values));
            fieldsForm.setAssignmentRuleCallback(
                new LookupCallback.AssignmentRule() {
                    @Override
                    public void applyAssignmentRules(JSONObject recordData) {
                        // Territory assignment runs on the executor.
                        getExecutor(NewWoActivity.this).submit(() ->
                            assignTerritories(recordData));
                    }

                    private void assignTerritories(JSONObject recordData) {
                        try {
                            // Runs only while AUTO_ASSIGN_TERRITORIES is on and the record has no
                            // Territory yet, so an existing territory is never replaced.
                            if (AppSettings.getBooleanSetting("AUTO_ASSIGN_TERRITORIES")) {
                                JSONObject formData = new JSONObject();
                                DataFormatter.copyRecordToFormData(recordData, formData);
                                if (!formData.has("Territory") ||
                                        formData.optString("Territory").isEmpty()) {
                                    getViewModel(NewWoActivity.this).autoAssignTerritories(formData);
                                }
                            }
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                        }
                    }
                });
            // The form watches these two address fields for the assignment rule callback.
            fieldsForm.setAssignmentRuleWatchFields(
                Arrays.asList("Service_Address", "Billing_Address"));
            fieldsForm.setLookupSearchCallback((fieldJson, searchParams, callback) ->
                openLookupSearch(fieldJson, searchParams, callback));
            fieldsForm.setLookUpDetailCallback((fieldJson, apiName, lookupData, selected) ->
                setLookupField(fieldJson, apiName, lookupData, selected));
            fieldsForm.setLineItemListener(new LineItemCallback() {
                @Override
                public void clearLineItemField(String module, String fieldApi) {
                    // Clearing runs on the executor.
                    getExecutor(NewWoActivity.this)
                            .submit(() ->
                                    clearFieldValues(fieldApi, module));
                }

                private void clearFieldValues(String fieldApi, String module) {
                    try {
                        // The field name follows the "___" separator in the field's API name
                        String fieldName = fieldApi.split("___")[1];
                        // Only services are handled. Each service with a non-empty value for that
                        // field gets "" on a copy of the list; for example, fieldApi
                        // "Service_Line_Items___Discount" clears "Discount". If anything changed,
                        // the copy is stored and the parts section reloads.
                        if (module.equalsIgnoreCase("Service_Line_Items") &&
                                getViewModel(NewWoActivity.this).getSelectedServiceLineItems()
                                        .getValue() != null) {
                            try {
                                JSONArray lineItems =
                                    new JSONArray(getViewModel(NewWoActivity.this)
                                        .getSelectedServiceLineItems()
                                        .getValue().toString());
                                boolean changed = false;
                                for (int i = 0; i < lineItems.length(); i++) {
                                    JSONObject lineItem =
                                        lineItems.optJSONObject(i);
                                    if (lineItem.has(fieldName) &&
                                            !CustomListView.INSTANCE.isEmpty(
                                                lineItem.optString(fieldName))) {
                                        lineItem.put(fieldName, "");
                                        changed = true;
                                    }
                                }
                                if (changed) {
                                    bridgeLoadLineItems(NewWoActivity.this,
                                        lineItems, "Service_Line_Items",
                                        Boolean.FALSE);
                                    bridgeApplyRecords(NewWoActivity.this,
                                        lineItems);
                                }
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                            }
                        }
                    } catch (Exception e2) {
                        ZennonixTracker.logThrowable(e2);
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
                    accessHandleRecordChange(NewWoActivity.this, isAdd, apiName, recordData);
                }

                @Override
                public boolean isTerritoryActive(String id) {
                    return checkId(NewWoActivity.this, id);
                }
            });
            fieldsForm.setParentFormFieldActionCallback(new TaxDetailsCallback.ParentFieldFormActions() {

                // Cached service address, filled lazily by getServiceAddress and replaced when a
                // new address is applied.
                public JSONObject serviceAddress = null;

                @Override
                public void addressValueSelected(JSONObject fieldJson,
                        JSONObject addressObj, String fieldApiName) {
                    getExecutor(NewWoActivity.this).submit(() ->
                        applyAddressValue(fieldApiName, addressObj));
                }

                @Override
                public JSONObject getParentRecordData() {
                    return null;
                }

                @Override
                public JSONObject getServiceAddress() {
                    try {
                        // The first non-null address from the form is cached. A missing one
                        // returns a new empty object without caching it, and a failure caches an
                        // empty object.
                        if(this.serviceAddress == null) {
                            JSONObject formAddress = getViewModel(NewWoActivity.this)
                                        .getWorkOrderForm().getRecordData().optJSONObject("Service_Address");
                            if (formAddress == null) {
                                return new JSONObject();
                            }
                            this.serviceAddress = formAddress;
                        }
                    } catch (Exception e) {
                        this.serviceAddress = new JSONObject();
                    }
                    return this.serviceAddress;
                }

                @Override
                public String getVatTreatment() {
                    String config = getViewModel(NewWoActivity.this)
                        .getWorkOrderForm().getRecordData().optString("Config", "");
                    // Reads Tax_Details/Tax_Treatment from the form's Config text.
                    return JsonUtils.INSTANCE.findValueInJsonString(config,
                        "Tax_Details/Tax_Treatment");
                }

                // Runs on the executor when an address field changes. Only a Service_Address whose
                // country or state differs is applied; it becomes the cached address, and line
                // item taxes are updated only for Mexico, and for Canada with tax rules.
                public final void applyAddressValue(String fieldApiName, JSONObject addressObj) {
                    String orgVersion;
                    JSONObject customer;
                    try {
                        if (!fieldApiName.equalsIgnoreCase("Service_Address")) {
                            return;
                        }
                        if (getServiceAddress().optString("Country").equalsIgnoreCase(
                            addressObj.optString("Country")) && getServiceAddress()
                            .optString("State").equalsIgnoreCase(
                                addressObj.optString("State"))) {
                            return;
                        }
                        this.serviceAddress = addressObj;
                        orgVersion = LineItemTaxUtil.getOrgVersion();
                        customer = getViewModel(NewWoActivity.this)
                            .getWorkOrderForm().getRecordData().optJSONObject(WorkOrder.customer);
                        // Line item taxes follow the service address only in Mexico, and in Canada with tax rules enabled
                        if (!orgVersion.equalsIgnoreCase("mx")
                                && !(orgVersion.equalsIgnoreCase("canada") && NewWoActivity.this.canadaTaxApplies)) {
                            return;
                        }
                        JSONArray serviceLineItems =
                            getViewModel(NewWoActivity.this)
                                .getSelectedServiceLineItems().getValue();
                        if (orgVersion.equalsIgnoreCase("canada")) {
                            boolean hasChanges = false;
                            String config =
                                DataFormatter.getStringField(getViewModel(NewWoActivity.this)
                                    .getWoRecord(), "Config", "{}");
                            JSONObject configJson = new JSONObject(config);
                            JSONObject taxDetails = configJson.optJSONObject("Tax_Details");
                            if (taxDetails == null) {
                                taxDetails = new JSONObject();
                            }
                            // Country and State come from the new address and keep the old
                            // Tax_Details values when the address lacks them; Config is written
                            // back as text.
                            taxDetails.put("Country", this.serviceAddress.optString("Country",
                                    taxDetails.optString("Country", "")));
                            taxDetails.put("State", this.serviceAddress.optString("State",
                                    taxDetails.optString("State", "")));
                            configJson.put("Tax_Details", taxDetails);
                            getViewModel(NewWoActivity.this)
                                .getWoRecord().put("Config", configJson.toString());
                            JSONArray serviceItems = getViewModel(NewWoActivity.this)
                                .getSelectedServiceLineItems().getValue();
                            if (serviceItems != null && serviceItems.length() > 0) {
                                // Both lists are recalculated with config, the Config text read
                                // before this update, and the updated taxDetails object.
                                serviceItems = accessApplyTaxAndTotals(NewWoActivity.this,
                                    "Service_Line_Items", serviceItems,
                                    config, taxDetails);
                                hasChanges = true;
                            }
                            JSONArray partItems = getViewModel(NewWoActivity.this)
                                .getSelectedPartLineItems().getValue();
                            if (partItems != null && partItems.length() > 0) {
                                partItems = accessApplyTaxAndTotals(NewWoActivity.this,
                                    "Part_Line_Items", partItems, config,
                                    taxDetails);
                                hasChanges = true;
                            }
                            if (hasChanges) {
                                bridgeLoadLineItems(NewWoActivity.this, serviceItems,
                                        "Service_Line_Items", Boolean.FALSE);
                                bridgeLoadLineItems(NewWoActivity.this, partItems,
                                        "Part_Line_Items", Boolean.TRUE);
                                // bridgeApplyRecords reloads the parts section and
                                // bridgeRefreshRecords the services section.
                                bridgeApplyRecords(NewWoActivity.this, serviceItems);
                                bridgeRefreshRecords(NewWoActivity.this, partItems);
                                return;
                            }
                            return;
                        }
                        if (serviceLineItems != null && serviceLineItems.length() > 0) {
                            // The services list is emptied on the main thread while a copy is
                            // reworked, and the copy is put back afterwards.
                            getMainHandler(NewWoActivity.this)
                                .post(() ->
                                    clearServiceLines());
                            // A latch is only created for Canada, with one count per service, and
                            // is handed to setNewCanadaTaxRule. For every other org it stays null
                            // and nothing waits.
                            CountDownLatch countDownLatch = orgVersion.equalsIgnoreCase("canada")
                                    ? new CountDownLatch(serviceLineItems.length()) : null;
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
                                            getViewModel(NewWoActivity.this)
                                                .getWorkOrderForm().setMexicoTaxRule(lineItem,
                                                    null, Boolean.TRUE);
                                            continue;
                                        }
                                        if (orgVersion.equalsIgnoreCase("canada")) {
                                            lineItem.put("Tax", serviceTax);
                                            getViewModel(NewWoActivity.this)
                                                .getWorkOrderForm().setNewCanadaTaxRule(customer,
                                                    lineItem, countDownLatch);
                                            continue;
                                        }
                                    }
                                    if (lineItem == null) {
                                        continue;
                                    }
                                    LinkedHashMap<String, JSONObject> cachedRecords =
                                        getViewModel(NewWoActivity.this)
                                            .getCachedRecords();
                                    // getOrDefault with an empty object makes an uncached id give
                                    // a null tax instead of throwing.
                                    JSONObject cachedTax = cachedRecords.getOrDefault(
                                            lineItem.optString("id"), new JSONObject())
                                        .optJSONObject("Tax");
                                    if (cachedTax != null) {
                                        // Example: for Mexico, a cached tax whose Tax_Id and
                                        // Tax_Rule_Id are both "null" sets the line item's Tax_Id
                                        // and Tax_Rule_Id to "".
                                        if (lineTax != null &&
                                                (orgVersion.equalsIgnoreCase("mx") &&
                                                        "null".equalsIgnoreCase(cachedTax.optString("Tax_Id")) &&
                                                        "null".equalsIgnoreCase(cachedTax.optString("Tax_Rule_Id")))) {
                                            lineTax.put("Tax_Id", "");
                                            lineTax.put("Tax_Rule_Id", "");
                                            lineItem.put("Tax", lineTax);
                                            getViewModel(NewWoActivity.this)
                                                .getWorkOrderForm().setMexicoTaxRule(lineItem,
                                                    null, Boolean.TRUE);
                                        }
                                        if (orgVersion.equalsIgnoreCase("canada")) {
                                            lineItem.put("Tax", cachedTax);
                                            getViewModel(NewWoActivity.this)
                                                .getWorkOrderForm().setNewCanadaTaxRule(customer,
                                                    lineItem, countDownLatch);
                                        }
                                    }
                                } catch (Exception e) {
                                    ZennonixTracker.logThrowable(e);
                                }
                            }
                            if (countDownLatch != null) {
                                // Waits at most 3 seconds; after that the copy is restored even if
                                // not every count has come down.
                                countDownLatch.await(3L, TimeUnit.SECONDS);
                            }
                            getMainHandler(NewWoActivity.this)
                                .post(() ->
                                    setServiceLines(serviceCopy));
                        }
                    } catch (Exception e2) {
                        ZennonixTracker.logThrowable(e2);
                        return;
                    }

                    try {
                        JSONArray selectedPartLineItems = getViewModel(NewWoActivity.this)
                            .getSelectedPartLineItems().getValue();
                        // Parts follow the same steps as services, and an empty parts list ends
                        // the method here.
                        if (selectedPartLineItems == null || selectedPartLineItems.length() <= 0) return;
                        getMainHandler(NewWoActivity.this).post(() -> clearPartLines());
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
                                        getViewModel(NewWoActivity.this).getWorkOrderForm()
                                                .setMexicoTaxRule(entry, null, Boolean.TRUE);
                                        continue;
                                    }
                                    if (orgVersion.equalsIgnoreCase("canada")) {
                                        entry.put("Tax", partTaxObject);
                                        getViewModel(NewWoActivity.this).getWorkOrderForm()
                                                .setNewCanadaTaxRule(customer, entry, partCountDownLatch);
                                        continue;
                                    }
                                }
                                if (entry == null) continue;
                                LinkedHashMap<String, JSONObject> partCachedMap =
                                        getViewModel(NewWoActivity.this).getCachedRecords();
                                JSONObject cachedTaxObject = partCachedMap.getOrDefault(
                                        entry.optString("id"), new JSONObject()).optJSONObject("Tax");
                                if (cachedTaxObject != null) {
                                    if (entryTaxObject != null && (orgVersion.equalsIgnoreCase("mx")
                                            && ("null".equalsIgnoreCase(cachedTaxObject.optString("Tax_Id"))
                                            && "null".equalsIgnoreCase(cachedTaxObject.optString("Tax_Rule_Id"))))) {
                                        entryTaxObject.put("Tax_Id", "");
                                        entryTaxObject.put("Tax_Rule_Id", "");
                                        entry.put("Tax", entryTaxObject);
                                        getViewModel(NewWoActivity.this)
                                                .getWorkOrderForm().setMexicoTaxRule(entry, null, Boolean.TRUE);
                                    }
                                    if (orgVersion.equalsIgnoreCase("canada")) {
                                        entry.put("Tax", cachedTaxObject);
                                        getViewModel(NewWoActivity.this)
                                                .getWorkOrderForm().setNewCanadaTaxRule(customer,
                                                        entry, partCountDownLatch);
                                    }
                                }
                            } catch (Exception itemError) {
                                ZennonixTracker.logThrowable(itemError);
                            }
                        }
                        if (partCountDownLatch != null) {
                            partCountDownLatch.await(3L, TimeUnit.SECONDS);
                        }
                        getMainHandler(NewWoActivity.this).post(() -> setPartLines(partLineJsonArray));
                    } catch (Exception outerError) {
                        ZennonixTracker.logThrowable(outerError);
                    }
                }

                private void clearServiceLines()  {
                    getViewModel(NewWoActivity.this).getSelectedServiceLineItems().setValue(new JSONArray());
                }

                private void setServiceLines(JSONArray lineItems)  {
                    getViewModel(NewWoActivity.this).getSelectedServiceLineItems().setValue(lineItems);
                }

                private void clearPartLines() {
                    getViewModel(NewWoActivity.this).getSelectedPartLineItems().setValue(new JSONArray());
                }

                private void setPartLines(JSONArray lineItems)  {
                    getViewModel(NewWoActivity.this).getSelectedPartLineItems().setValue(lineItems);
                }
            });
            // When the form layout is created, it is attached on the main thread; the line item
            // pricing is queued right after.
            fieldsForm.createLayout(created -> attachFormLater(fieldsForm, created));
            syncLineItemsAsync();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }
    public final void updateTaxClickable(String countryCode) {
        // The default tax label cannot be clicked for global, india, spain, belgium, or canada
        // with tax rules. Example: "india" cannot be clicked, "us" can. global and india are
        // compared with case, the others without.
        binding.defaultTaxName.setClickable(!(countryCode.equals("global") || countryCode.equals("india") || countryCode.equalsIgnoreCase("spain") || (canadaTaxApplies && countryCode.equalsIgnoreCase("canada")) || countryCode.equalsIgnoreCase("belgium"))
        );
    }

    public final void clearPartLines(LineItemAdapter adapter) {
        // Stops the parts shimmer and removes the listener, so this runs once.
        binding.partsLay.partsSkeleton.stopShimmerAnimation();
        adapter.setScrollEndListener(null);
    }

    @NonNull
    public final LineItemTaskAdapter createServiceLinesHelper(LinkedHashMap<JSONObject, JSONArray> lineItemTaskMap) {
        // The task adapter is built on the calling thread. A task change publishes the new map
        // with setValue, and the last-bound listener switches between the list and the empty
        // state.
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

                        NewWoActivity.getViewModel(NewWoActivity.this).getTaskMap().setValue(map);
                    }
                }
        );
        lineItemTaskAdapter.setLastBoundListener(b -> refreshItemsSection(b));
        return lineItemTaskAdapter;
    }
    public boolean isLocationSet = false;
    public AttachmentUploader delegateLoading;
    public AttachmentUploader serviceLoading;
    public boolean isFormLoaded;

    /**
     * selectedIds can hold duplicates because addTempItem doesn't check before adding.
     * ArrayList.remove drops only the first match, so one removal can leave the id still reported
     * as added.
     */
    public final boolean isTempIdAdded(String checkString) {
        return selectedIds.contains(checkString);
    }

    /**
     * Returns the corresponding billing item for a part object.
     *
     * @param object data
     * @return Billing item, or null.
     */
    public final JSONObject getBillingItem(JSONObject object) {
        try {
            // A part without a Part object throws into the catch and gives null.
            String billableId = object.getJSONObject("Part").optString("ZBilling_Id");
            if (!billableId.isEmpty())
                // The billing id is present, so the item is taken from the billing cache.
                return billingViewModel.billingCache.get(billableId);
            else {
                // Without a billing id, the billing item id is looked up in the cached records.
                String id = DataFormatter.getStringField(object, "id", "");
                JSONObject fetchedRecord = viewModel.getCachedRecords().get(id);
                if (fetchedRecord != null) {
                    String zbillingItemId = DataFormatter.getStringField(fetchedRecord, "ZBilling_Id", "");
                    return billingViewModel.billingCache.get(zbillingItemId);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return null;
    }

    /**
     * Highlights the module named by getLookupId and resets the value to null, so the highlight is
     * not repeated.
     */
    public final void highlightModule(String key) {
        if (key != null) {
            highlightLineItems(key);
            viewModel.getLookupId().setValue(null);
        }
    }

    public final JSONObject getServiceJson() {
        return viewModel.getPatternForType("Service");
    }

    /**
     * A highlighted card gets elevation 13 and the primary color stroke for 3000 ms; the matching
     * reset method then restores elevation 0 and the normal stroke. An unknown key does nothing.
     */
    public final void highlightLineItems(String key) {
        switch (key) {
            case "Service_Line_Items":
                binding.serviceLay.lineItemCard.setCardElevation(13.0f);
                binding.serviceLay.lineItemCard.setStrokeColor(getResources().getColor(R.color.primaryColor));
                new Handler().postDelayed(() -> resetOuterCardStyle(), 3000);
                break;
            case "Part_Line_Items":
                binding.partsLay.partsCard.setCardElevation(13.0f);
                binding.partsLay.partsCard.setStrokeColor(getResources().getColor(R.color.primaryColor));
                new Handler().postDelayed(() -> resetSecondCardStyle(), 3000);
                break;
            case "Service_Tasks_Line_Items":
                binding.tasksLay.tasksCard.setCardElevation(13.0f);
                binding.tasksLay.tasksCard.setStrokeColor(getResources().getColor(R.color.primaryColor));
                new Handler().postDelayed(() -> resetThirdCardStyle(), 3000);
                break;
            case "Skill_Line_Items":
                binding.skillsLay.skillsCard.setCardElevation(13.0f);
                binding.skillsLay.skillsCard.setStrokeColor(getResources().getColor(R.color.primaryColor));
                new Handler().postDelayed(() -> resetFourthCardStyle(), 3000);
                break;
        }
    }

    public final void onSaveClicked(View v) {
        saveWorkOrder();
    }

    public final void clearServiceItems(LineItemAdapter adapter) {
        binding.serviceLay.productSkeleton.stopShimmerAnimation();
        adapter.setScrollEndListener(null);
    }

    public final void clearSkillItems(SkillLineItemAdapter adapter) {
        binding.skillsLay.skillsSkeleton.stopShimmerAnimation();
        adapter.setLastItemListener(null);
    }

    public final void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * Hides the keyboard and runs the line item checks; only when they pass is the form asked to
     * save. Without a form, the save flag is set to true, which handleSaveResult shows as a
     * failure.
     */
    public final void saveWorkOrder() {
        try {
            KeyboardUtils.INSTANCE.hideKeyboard(this);
            if (validateLineItems()) {
                if (viewModel.getWorkOrderForm() != null)
                    viewModel.getWorkOrderForm().saveForm();
                else {
                    ZennonixTracker.logThrowable(new Exception("work order form null"));
                    viewModel.getUpdateFlag().setValue(true);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * pos is the chosen location name, used as the key in locationMap. A different, non-empty
     * location_id becomes the new location, and every selected part gets that warehouse id with
     * its serial numbers removed.
     */
    public final void onLocationSelected(HashMap<String, JSONObject> locationMap, String pos, String id) {
        try {
            final JSONArray[] selectedItems = {null};
            JSONObject locDetail = locationMap.get(pos);
            if (locDetail != null) {
                locDetail = locDetail.getJSONObject("general");
                final String selectedLocation = locDetail.optString("location_id", "");
                if (!Objects.equals(viewModel.getLocationId().getValue(), selectedLocation)) {
                    // Apply changes only if a location is provided.
                    if (!selectedLocation.isEmpty()) {
                        // retrieve all selected part lineItems
                        selectedItems[0] = viewModel.getSelectedPartLineItems().getValue();
                        // set current selected location
                        viewModel.getLocationId().postValue(selectedLocation);
                        // Update the location for each part in the 'selectedItems' array.
                        if (selectedItems[0] != null && selectedItems[0].length() > 0) {
                            for (int i = 0; i < selectedItems[0].length(); i++) {
                                JSONObject part = selectedItems[0].getJSONObject(i);
                                part.remove("Serial_Numbers");
                                part.remove("Warehouse_Id");
                                part.put("Warehouse_Id", selectedLocation);
                            }
                        }
                        // update field value in LineItem view model
                        viewModel.getSelectedPartLineItems().setValue(selectedItems[0]);
                    }
                }
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void onFormLoaded(Boolean isLoaded) {
        // Once the fetch is done, a conversion reads its source record and every other case
        // applies the fetched work order.
        if (Boolean.TRUE.equals(isLoaded))
            if (viewModel.getEstimateMap()) submitBackgroundUpdate(); else applyWorkOrderData();
    }

    /**
     * Opens a searchable picker of locations, with the current location's name as the initial
     * query; the pick goes to onLocationSelected.
     */
    public final void showLocationPicker(LinkedHashMap<String, String> locationDisplays, String currentCurrencyName, HashMap<String, JSONObject> locationMap, View v) {
        try {
            String currencyHint = StringUtils.getStringValue(FSM.instance, R.string.common_action_select_field, currentCurrencyName);
            PickListBottomDialog2 dialog = new PickListBottomDialog2(
                    NewWoActivity.this,
                    true,
                    locationDisplays,
                    currencyHint,
                    binding.getRoot(),
                    null
            );
            PickListBottomDialog2.PickSearchCallback searchCb = new LocationSearchCallback(
                    this,
                    locationDisplays,
                    dialog
            );
            dialog.setSearchCallback(searchCb);
            JSONObject loc = DataFormatter.getLocationById(viewModel.getLocationId().getValue());
            if (loc != null) {
                loc = loc.getJSONObject("general");
                String locName = loc.optString("location_name", "");
                dialog.setInitialQuery(locName);
            }
            dialog.show();
            PickListBottomDialog2.PickListener listener = (value, label) -> onLocationSelected(locationMap, value, label);
            dialog.setPickListener(listener);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }


    /**
     * Shows the finance location label, updates the dividers, and makes the label open the picker.
     */
    public final void bindLocationPicker(LinkedHashMap<String, String> locationDisplays, String currentCurrencyName, HashMap<String, JSONObject> locationMap) {
        binding.defaultFinanceLocation.setVisibility(View.VISIBLE);
        updateSectionVisibility();
        binding.defaultFinanceLocation.setOnClickListener(v -> showLocationPicker(locationDisplays, currentCurrencyName, locationMap, v));

    }

    public final void applyNewImportedWorkOrder(JSONObject object) {
        viewModel.updateWorkOrder(object);
    }

    /**
     * The result comes back through SelectActionsCallback; callers run this on the executor or on
     * the UI thread.
     */
    public final void submitPricing() {
        // Recalculate the aggregates of the work order record and its line items.
        LineItemTaxUtil.evaluateAggregatesWithoutOptional(
                viewModel.getWoDetails().getValue(),             // get woDetails
                viewModel.getWoRecord(),                  // get woRecord
                viewModel.getSelectedServiceLineItems().getValue(), // get selectServiceLineItems
                viewModel.getSelectedPartLineItems().getValue(),   // get selectPartLineItems
                viewModel.getCurrencySymbol(),             // get CurrencySymbol
                viewModel.getLineItemTotalActions(), // get line item total actions
                new SelectActionsCallback(this)
        );
    }

    public final void applyExistingImportedWorkOrder(JSONObject object) {
        viewModel.saveWorkOrder(object);
    }

    /**
     * Removes one part row after a delete and keeps the list visible.
     */
    public final void selectPartLine(LineItemAdapter adapter, int position) {
        adapter.removeItem(position);
        binding.partsLay.partsContainer.setVisibility(View.VISIBLE);
        binding.partsLay.noPart.setVisibility(View.GONE);
    }

    /**
     * Clears importedFromBooks on both addresses, stores the record and sends it as
     * {"data":[record]}. Edit calls applyNewImportedWorkOrder (update); any other mode calls
     * applyExistingImportedWorkOrder (save).
     */
    public final void onImportFromBooksConfirmed(AlertDialog dialog, View view) {
        try {

            dialog.dismiss();
            binding.loading.setVisibility(View.VISIBLE);
            binding.woDetailContainer.setVisibility(View.GONE);
            binding.saveWo.setVisibility(View.GONE);
            setFormVisible(false);
            JSONObject woObject = viewModel.getWorkOrderData();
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
            viewModel.setWorkOrderData(woObject);
            JSONObject finalWoObject = new JSONObject();
            JSONArray resArr = new JSONArray();
            resArr.put(woObject);
            finalWoObject.put("data", resArr);
            Runnable r;

            if (viewModel.getEdit())
                r = () -> applyNewImportedWorkOrder(finalWoObject);
            else
                r = () -> applyExistingImportedWorkOrder(finalWoObject);

            new Handler(Looper.getMainLooper()).post(r);

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void hidePartsList() {
        binding.partsLay.partsContainer.setVisibility(View.GONE);
        binding.partsLay.noPart.setVisibility(View.VISIBLE);
    }

    public final void showInternalError() {
        String internalError = StringUtils.getStringValue(FSM.instance, R.string.common_info_internal_error);
        binding.errorMsg.setText(internalError);
        binding.errorMsg.setVisibility(View.VISIBLE);
        binding.loading.setVisibility(View.GONE);
        binding.woDetailContainer.setVisibility(View.GONE);
        binding.saveWo.setVisibility(View.GONE);
        setFormVisible(false);
    }

    public final void selectAndRefresh(LineItemAdapter adapter, int position) {
        // Removes the deleted service row, then shows the list and stops its skeleton.
        adapter.removeItem(position);
        runOnUiStatusUpdate();
    }

    /**
     * Records the billing id as pending and requests its billing details; removeTempItem clears
     * the id when the result arrives.
     */
    public final void addTempItem(String warehouseId, String billingId) {
        selectedIds.add(billingId);
        billingViewModel.resolveBillingDetails(warehouseId, billingId);
    }

    /**
     * Despite its name, puts the page into its loading state: loading view on, and form, save
     * button and error hidden.
     */
    public final void showContentView() {
        binding.loading.setVisibility(View.VISIBLE);
        binding.woDetailContainer.setVisibility(View.GONE);
        binding.saveWo.setVisibility(View.GONE);
        binding.errorMsg.setVisibility(View.GONE);
        setFormVisible(false);
    }

    public final void refreshLineItems() {
        // Fires getPriceBookUpdated, which leads to submitIfReady.
        viewModel.getPriceBookUpdated().call();
    }

    public final void removeTempItem(WarehouseData warehouse) {
        // Only the first matching id is removed from selectedIds, and the part row with that line
        // item id is refreshed.
        if (warehouse != null) {
            try {
                selectedIds.remove(warehouse.getLineItemId());
                LineItemAdapter adapter = (LineItemAdapter) binding.partsLay.partsContainer.getAdapter();
                if (adapter != null && warehouse.getLineItemId() != null) {
                    adapter.refreshLineItem(warehouse.getLineItemId());
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
    }

    public final void resetServiceLines() {
        binding.serviceLay.lineitemContainer.setVisibility(View.VISIBLE);
        binding.serviceLay.noService.setVisibility(View.GONE);
        binding.serviceLay.productSkeleton.stopShimmerAnimation();
        partsLoader.hide();
    }

    public final void onServiceSaved(JSONObject serviceJson) {
        // Called after a service is saved. Parts and skills linked to the service's id are
        // removed, the price book refresh fires when no part was removed, and the service is
        // appended to the services list.
        boolean addNewItem = removeTempPartItem(serviceJson.optString("id"));
        removeTempSkillItem(serviceJson.optString("id"));

        if (!addNewItem) {
            runOnUiThread(() -> refreshLineItems());
        }
        insertLineItem(serviceJson, "Service_Line_Items");
    }

    /**
     * Saves the tax choice from the US, Canada or Australia dialog. Taxable needs a tax;
     * Non-taxable needs an exemption and, outside Australia, an authority. "Select" in the taxable
     * picker matches neither branch, so nothing happens.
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
                    Tax selectedTax = Tax.getTaxById(taxViewModel.getTaxes().getValue(), adapter.getValueAt(taxView.taxField.getSelectedItemPosition()));
                    // When no loaded tax matches the selected id, Tax_Details is stored without
                    // tax values.
                    if (selectedTax != null)
                        // set the values from the selected 'selectedTax' object.
                        FieldUtil.setTaxConfig(fsmTaxDetails, true, selectedTax.getId(), selectedTax.getTaxName(), selectedTax.getTaxPercentage(), "", "");
                    if (!country.equals("australia")) {
                        fsmTaxDetails.put("Tax_Authority_Id", "");
                        fsmTaxDetails.put("Tax_Authority", "");
                    }

                    config.put("Tax_Details", fsmTaxDetails);
                    // Merge this details to the 'woRecord' JsonObject.
                    viewModel.getWoRecord().put("Config", config);
                    viewModel.getWorkOrderForm().getRecordData().put("Config", config);
                    // set the value to the target text view.
                    binding.defaultTaxName.setText(value);
                    taxDialog.dismiss();
                    // Taxes are recalculated at once, on the calling thread.
                    applyTaxDetails();
                } else {
                    String itemErrorMessage = StringUtils.getStringValue(FSM.instance, R.string.form_info_select_a_item, StringUtils.getStringValue(FSM.instance, R.string.common_text_tax));
                    Toast.makeText(FSM.instance, itemErrorMessage, Toast.LENGTH_SHORT).show();
                }
            } else if (isTaxable.equalsIgnoreCase("Non-taxable")) {
                String currentValue = taxView.taxExempField.getSelectedItem().toString();
                Object taxAuthItem = taxView.taxAuthField.getSelectedItem();
                String taxAuthValue = taxAuthItem != null ? taxAuthItem.toString() : "";
                if (!currentValue.isEmpty() && !currentValue.equalsIgnoreCase("select")) {
                    // Outside Australia a tax authority has to be selected.
                    if (country.equals("australia") || !taxAuthValue.isEmpty() && !taxAuthValue.equalsIgnoreCase("select")) {
                        // Create a new JSON object for tax details and populate it from the form.
                        JSONObject fsmTaxDetails = new JSONObject();

                        FieldUtil.setTaxConfig(fsmTaxDetails, false, "", "", "0", exemptionValues.get(taxView.taxExempField.getSelectedItemPosition()), currentValue);
                        // add authority id and authority to Tax_Details
                        if (!country.equals("australia")) {
                            fsmTaxDetails.put("Tax_Authority_Id", authValues.get(taxView.taxAuthField.getSelectedItemPosition()));
                            fsmTaxDetails.put("Tax_Authority", taxAuthValue);
                        }
                        config.put("Tax_Details", fsmTaxDetails);

                        // Merge this details to the 'woRecord' JsonObject.
                        viewModel.getWoRecord().put("Config", config);
                        viewModel.getWorkOrderForm().getRecordData().put("Config", config);
                        // Display "Tax Exempt" as the default tax name and dismiss the tax selection dialog.
                        binding.defaultTaxName.setText("Tax Exempt");
                        taxDialog.dismiss();
                        applyTaxDetails();
                    } else {
                        String itemErrorMessage = StringUtils.getStringValue(FSM.instance, R.string.form_info_select_a_item, StringUtils.getStringValue(FSM.instance, R.string.common_text_tax_authority));
                        Toast.makeText(FSM.instance, itemErrorMessage, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    String itemErrorMessage = StringUtils.getStringValue(FSM.instance, R.string.form_info_select_a_item, StringUtils.getStringValue(FSM.instance, R.string.common_text_exemption_code));
                    Toast.makeText(FSM.instance, itemErrorMessage, Toast.LENGTH_SHORT).show();
                }
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // A down event is forwarded to the view model of the fragment on top, which exposes it as
        // a LiveData value; the event still reaches the views as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_SCROLL) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.new_workorder_page);
            if (fragment instanceof WoLineItemFragment || fragment instanceof ServiceTaskFragment)
                viewModel.getTouchEvent().setValue(ev);
            else if (fragment instanceof AddressFormFragment)
                taxViewModel.getTouchEvents().setValue(ev);
            else if (fragment instanceof SearchLookupFragment)
                lookupViewModel.getTouchEvents().setValue(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public final void showSkillLinesList() {
        binding.skillsLay.skillsContainer.setVisibility(View.VISIBLE);
        binding.skillsLay.noSkill.setVisibility(View.GONE);
        binding.skillsLay.newSkill.setVisibility(View.VISIBLE);
        equipmentLoading.hide();
    }

    /**
     * UK: the selected label is mapped to its treatment value, saved as VAT_Treatment, and shown
     * on the tax label as "VAT : " plus the label.
     */
    public final void onVatTreatmentSelected(UkTaxPrefLayBinding ukTaxView, JSONObject config, AlertDialog taxDialog, View v) {
        try {
            String treatment = ukTaxView.taxTreatField.getSelectedItem().toString();
            if (!treatment.isEmpty() && !treatment.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_action_select))) {
                String taxTreatment = FormUtil.getTreatmentValue(this, treatment, "tax_treatments");
                JSONObject taxData = new JSONObject();
                taxData.put("VAT_Treatment", taxTreatment);
                config.put("Tax_Details", taxData);
                viewModel.getWoRecord().put("Config", config);
                // update the latest config json to the recordData object in 'WorkOrderForm'.
                viewModel.getWorkOrderForm().getRecordData().put("Config", config);
                // set the corresponding treatment text to tax default label.
                binding.defaultTaxName.setText("VAT : " + treatment);
                applyTaxDetails();
                // Dismiss the dialog after the submission.
                taxDialog.dismiss();
            } else {
                String itemErrorMessage = StringUtils.getStringValue(FSM.instance, R.string.form_info_select_a_item, StringUtils.getStringValue(FSM.instance, R.string.common_text_vat_treatment));
                Toast.makeText(FSM.instance, itemErrorMessage, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void showPickerDialog(JSONObject fieldJson, TextView target, LinkedHashMap<String, String> fieldPicks) {
        showFieldPicker(fieldPicks, fieldJson, target);
    }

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
                    viewModel.getWoRecord().put("Place_of_Supply", "");
                    viewModel.getWorkOrderForm().getRecordData().put("Place_of_Supply", "");
                    // make the place of supply optional and hide it.
                    viewModel.getWorkOrderForm().makeFieldMandatory("Work_Orders___Place_of_Supply", false);
                    viewModel.getWorkOrderForm().makeFieldVisible("Work_Orders___Place_of_Supply", false);
                    viewModel.getWorkOrderForm().makeFieldEnable("Work_Orders___Place_of_Supply", true, false, false, 3);
                } else {
                    viewModel.getWoRecord().put("Place_of_Supply", "");
                    viewModel.getWorkOrderForm().getRecordData().put("Place_of_Supply", "");
                    // clear the place of supply value in the form.
                    viewModel.getWorkOrderForm().setValueForText("Work_Orders___Place_of_Supply", "");
                    viewModel.getWorkOrderForm().makeFieldMandatory("Work_Orders___Place_of_Supply", true);
                    viewModel.getWorkOrderForm().makeFieldVisible("Work_Orders___Place_of_Supply", true);
                    viewModel.getWorkOrderForm().makeFieldEnable("Work_Orders___Place_of_Supply", true, true, true, 3);
                }
            } else {
                // If the registration number is empty, display an error message.
                String txtValue = indiaTax.gstRegistrationField.getText() != null ? indiaTax.gstRegistrationField.getText().toString() : "";
                if (txtValue.isEmpty()) {
                    // Returning here keeps the dialog open with Config unchanged.
                    Toast.makeText(FSM.instance, R.string.form_info_gst_reg_no_mandatory_cca, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Add the registration number to the tax details JsonObject.
                taxDetails.put("Tax_Reg_Number", txtValue);
                // Set the "Place_of_Supply" field in the woRecord and recordData JsonObjects to be empty.
                viewModel.getWoRecord().put("Place_of_Supply", "");
                viewModel.getWorkOrderForm().getRecordData().put("Place_of_Supply", "");
                // clear the place of supply value in the form.
                viewModel.getWorkOrderForm().setValueForText("Work_Orders___Place_of_Supply", "");
                viewModel.getWorkOrderForm().makeFieldMandatory("Work_Orders___Place_of_Supply", true);
                viewModel.getWorkOrderForm().makeFieldVisible("Work_Orders___Place_of_Supply", true);
                viewModel.getWorkOrderForm().makeFieldEnable("Work_Orders___Place_of_Supply", true, true, true, 3);
            }
            // update tax details to the config object.
            config.put("Tax_Details", taxDetails); // put the updated config into the record object.
            viewModel.getWoRecord().put("Config", config);
            // update the latest config json to the recordData object in 'WorkOrderForm'.
            viewModel.getWorkOrderForm().getRecordData().put("Config", config);
            // show the selected GST treatment on the default tax label.
            binding.defaultTaxName.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_gst_treatment).concat(": ").concat(treatment));
            applyTaxDetails();
            // Dismiss the dialog after the submission.
            taxDialog.dismiss();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);

        }
    }

    /**
     * Puts the aggregate form into its container and shows it. Unlike attachForm, an old parent is
     * emptied of all its views before the form is added.
     */
    public final void showDynamicForm(FieldsForm form) {
        try {
            binding.woAggregateDetail.removeAllViews();
            if (form.getParent() != null) {
                ((ViewGroup) form.getParent()).removeAllViews();
            }
            binding.woAggregateDetail.addView(form);
            viewModel.setAggregateForm(form);
            binding.woAggregateDetail.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Germany, Mexico and Kenya. Kenya's vat_registered needs a registration number, Mexico adds
     * the dropdown tags to Tax_Details, and Germany with VAT MOSS sets the place of supply.
     */
    public final void applyTaxTreatment(KsaTaxPrefBinding taxBinding, String countryCode, JSONObject config, AlertDialog dialog, View alert) {
        try {
            String treatment = taxBinding.taxTreatmentField.getSelectedItem().toString();
            if (!treatment.isEmpty() && !treatment.equalsIgnoreCase("select")) {
                String treatmentValue = FormUtil.getTreatmentValue(this, treatment, "tax_treatments");
                String taxRegNo = taxBinding.taxRegistrationField.getText().toString();
                // Example: Kenya with vat_registered and an empty registration number shows a
                // toast and the dialog stays open.
                if (countryCode.equalsIgnoreCase("kenya") && treatmentValue.equalsIgnoreCase("vat_registered") && taxRegNo.isEmpty()) {
                    String label = StringUtils.getStringValue(FSM.instance, R.string.common_text_vat_registration_number);
                    label = StringUtils.getStringValue(FSM.instance, R.string.form_info_enter_valid, label);
                    Toast.makeText(FSM.instance, label, Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONObject taxDetails = new JSONObject();
                taxDetails.put("Tax_Treatment", treatmentValue);
                taxDetails.put("Tax_Reg_Number", taxRegNo);
                if(countryCode.equals("mx")) {
                    List<String> unAllowedKeySet = Arrays.asList("CFDI_Usage", "Payment_Form", "Payment_Method");
                    for (int i = 0; i < taxBinding.getRoot().getChildCount(); i++) {
                        try {
                            View view = taxBinding.getRoot().getChildAt(i);
                            // Only the tax preference dropdown rows carry a value in their tag
                            if (view.getId() == R.id.tax_pref_dd_lay) {
                                View ddField = view.findViewById(R.id.tax_pref_dd_field);
                                Object viewTag = ddField.getTag();    // "<apiName>__<value>"
                                String fieldTag = (viewTag instanceof String) ? ((String) viewTag) : "";
                                if (!fieldTag.isEmpty()) {
                                    // A tag "CFDI_Usage__X" gives key CFDI_Usage and value X.
                                    // "Payment_Form__" splits to one element because Java drops
                                    // trailing empty strings, and for the three required keys that
                                    // case raises the toast.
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
                config.put("Tax_Details",taxDetails);
                viewModel.getWoRecord().put("Config", config);
                viewModel.getWorkOrderForm().getRecordData().put("Config", config);
                String msg = StringUtils.getStringValue(FSM.instance, R.string.common_text_vat_treatment);
                msg += " : " + treatment;
                // Updating for Germany VAT Moss
                if (FormUtil.isGermanyVatMossEnabled(FSM.instance)) {
                    // With VAT MOSS on, eu_vat_not_registered takes the place of supply from the
                    // company, then the customer, and shows it; any other treatment clears and
                    // hides it.
                    if (treatmentValue.equalsIgnoreCase("eu_vat_not_registered")) {
                        JSONObject customer = viewModel.getCustomerJson();
                        JSONObject company = viewModel.getCompanyJson();
                        String posId = "";
                        if(company != null){
                            posId = DataFormatter.getStringField(company, "Place_of_Supply", "");
                        }
                        if(posId.isEmpty() && customer != null){
                            posId = DataFormatter.getStringField(customer, "Place_of_Supply", "");
                        }
                        viewModel.getWoRecord().put("Place_of_Supply", posId);
                        viewModel.getWorkOrderForm().getRecordData().put("Place_of_Supply", posId);
                        String posName = FormUtil.getGccCountry(posId, this, "country", "eucountries");
                        viewModel.getWorkOrderForm().setValueForText("Work_Orders___Place_of_Supply",posName);
                        viewModel.getWorkOrderForm().makeFieldVisible("Work_Orders___Place_of_Supply", true);
                        viewModel.getWorkOrderForm().makeFieldEnable("Work_Orders___Place_of_Supply", true, true, false, 3);
                    } else {
                        viewModel.getWoRecord().put("Place_of_Supply", "");
                        viewModel.getWorkOrderForm().getRecordData().put("Place_of_Supply", "");
                        viewModel.getWorkOrderForm().setValueForText("Work_Orders___Place_of_Supply","");
                        viewModel.getWorkOrderForm().makeFieldVisible("Work_Orders___Place_of_Supply", false);
                        viewModel.getWorkOrderForm().makeFieldEnable("Work_Orders___Place_of_Supply", true, false, false, 3);
                    }
                }
                applyTaxDetails();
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
     * UAE: taxMap maps the label to its treatment value, and a visible registration field must be
     * filled. Registered types take the place of supply from company or customer as an emirate,
     * non_gcc and out_of_scope clear and hide it, and gcc types take it as a GCC country.
     */
    public final void applyGccTaxTreatment(KsaTaxPrefBinding taxBinding, LinkedHashMap<String, String> taxMap, JSONObject config, AlertDialog dialog, View alert) {
        try {
            String treatment = taxBinding.taxTreatmentField.getSelectedItem().toString();
            if (!treatment.isEmpty() && !treatment.equalsIgnoreCase("select")) {
                if (taxBinding.taxRegistrationLayout.getVisibility() == View.VISIBLE && taxBinding.taxRegistrationField.getText().toString().trim().isEmpty()) {
                    Toast.makeText(this, R.string.form_info_tax_reg_no_mandatory_cca, Toast.LENGTH_SHORT).show();
                    return; // Stop here – cannot close dialog
                }

                // A label missing from taxMap gives null, which is saved as it is and skips the
                // place-of-supply branches.
                treatment = taxMap.get(treatment);
                String taxRegNo = taxBinding.taxRegistrationField.getText().toString();
                JSONObject taxDetails = new JSONObject();
                taxDetails.put("Tax_Treatment", treatment);
                taxDetails.put("Tax_Reg_Number", taxRegNo);
                config.put("Tax_Details",taxDetails);
                viewModel.getWoRecord().put("Config", config);
                viewModel.getWorkOrderForm().getRecordData().put("Config", config);

                String msg = StringUtils.getStringValue(FSM.instance, R.string.common_text_tax_treatment);
                msg += ": " + taxBinding.taxTreatmentField.getSelectedItem().toString();
                if (treatment != null) {
                    if (treatment.equalsIgnoreCase("dz_vat_registered") || treatment.equalsIgnoreCase("dz_vat_not_registered") ||
                            treatment.equalsIgnoreCase("vat_registered") || treatment.equalsIgnoreCase("vat_not_registered")) {
                        JSONObject customer = viewModel.getCustomerJson();
                        JSONObject company = viewModel.getCompanyJson();
                        String posId = "";
                        if(company != null){
                            posId = DataFormatter.getStringField(company, "Place_of_Supply", "");
                        }
                        if(posId.isEmpty() && customer != null){
                            posId = DataFormatter.getStringField(customer, "Place_of_Supply", "");
                        }
                        viewModel.getWoRecord().put("Place_of_Supply", posId);
                        viewModel.getWorkOrderForm().getRecordData().put("Place_of_Supply", posId);
                        String posName = FormUtil.getGccCountry(posId, this, "emirate", "emirateCountries");
                        viewModel.getWorkOrderForm().setValueForText("Work_Orders___Place_of_Supply",posName);
                        viewModel.getWorkOrderForm().makeFieldMandatory("Work_Orders___Place_of_Supply",true);
                        viewModel.getWorkOrderForm().makeFieldVisible("Work_Orders___Place_of_Supply", true);
                        viewModel.getWorkOrderForm().makeFieldEnable("Work_Orders___Place_of_Supply", true, true, true, 3);
                        viewModel.getWorkOrderForm().setEmiratePOS();
                    } else if (treatment.equalsIgnoreCase("non_gcc") || treatment.equalsIgnoreCase("out_of_scope")) {
                        viewModel.getWoRecord().put("Place_of_Supply", "");
                        viewModel.getWorkOrderForm().getRecordData().put("Place_of_Supply", "");
                        viewModel.getWorkOrderForm().makeFieldMandatory("Work_Orders___Place_of_Supply",false);
                        viewModel.getWorkOrderForm().makeFieldVisible("Work_Orders___Place_of_Supply", false);
                        viewModel.getWorkOrderForm().makeFieldEnable("Work_Orders___Place_of_Supply", true, false, false, 3);
                    } else if (treatment.equalsIgnoreCase("gcc_vat_registered") || treatment.equalsIgnoreCase("gcc_vat_not_registered")) {
                        JSONObject customer = viewModel.getCustomerJson();
                        JSONObject company = viewModel.getCompanyJson();
                        String posId = "";
                        if(company != null){
                            posId = DataFormatter.getStringField(company, "Place_of_Supply", "");
                        }
                        if(posId.isEmpty() && customer != null){
                            posId = DataFormatter.getStringField(customer, "Place_of_Supply", "");
                        }
                        viewModel.getWoRecord().put("Place_of_Supply", posId);
                        viewModel.getWorkOrderForm().getRecordData().put("Place_of_Supply", posId);
                        String posName = FormUtil.getGccCountry(posId, this, "country", "gcccountries");
                        viewModel.getWorkOrderForm().setValueForText("Work_Orders___Place_of_Supply",posName);
                        viewModel.getWorkOrderForm().makeFieldMandatory("Work_Orders___Place_of_Supply", true);
                        viewModel.getWorkOrderForm().makeFieldVisible("Work_Orders___Place_of_Supply", true);
                        viewModel.getWorkOrderForm().makeFieldEnable("Work_Orders___Place_of_Supply", true, true, true, 3);
                        viewModel.getWorkOrderForm().setGccPOS();
                    }
                }
                applyTaxDetails();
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
     * Saudi Arabia and South Africa. Only Saudi Arabia changes the place of supply: registered
     * types fix it to "SA", non_gcc and out_of_scope clear it, and gcc types take it from the
     * company, then the customer.
     */
    public final void applySaudiTaxTreatment(KsaTaxPrefBinding taxBinding, LinkedHashMap<String, String> taxMap, JSONObject config, String countryCode, AlertDialog dialog, View alert) {
        try {
            String treatment = taxBinding.taxTreatmentField.getSelectedItem().toString();

            if (!treatment.isEmpty() && !treatment.equalsIgnoreCase("select")) {
                if (taxBinding.taxRegistrationLayout.getVisibility() == View.VISIBLE && taxBinding.taxRegistrationField.getText().toString().trim().isEmpty()) {
                    Toast.makeText(this, R.string.form_info_tax_reg_no_mandatory_cca, Toast.LENGTH_SHORT).show();
                    return;
                }
                treatment = taxMap.get(treatment);
                String taxRegNo = taxBinding.taxRegistrationField.getText().toString();
                JSONObject taxDetails = new JSONObject();
                taxDetails.put("Tax_Treatment", treatment);
                taxDetails.put("Tax_Reg_Number", taxRegNo);
                config.put("Tax_Details", taxDetails);
                viewModel.getWoRecord().put("Config", config);
                viewModel.getWorkOrderForm().getRecordData().put("Config", config);

                String msg = StringUtils.getStringValue(FSM.instance, R.string.common_text_tax_treatment);
                msg += ": " + taxBinding.taxTreatmentField.getSelectedItem().toString();
                if (countryCode.equals("saudiarabia")) {
                    if (treatment != null) {
                        if (treatment.equalsIgnoreCase("vat_registered") || treatment.equalsIgnoreCase("vat_not_registered")) {
                            viewModel.getWoRecord().put("Place_of_Supply", "SA");
                            viewModel.getWorkOrderForm().getRecordData().put("Place_of_Supply", "SA");
                            String posName = FormUtil.getGccCountry("SA", this, "country", "gcccountries");
                            viewModel.getWorkOrderForm().setValueForText("Work_Orders___Place_of_Supply", posName);
                            viewModel.getWorkOrderForm().makeFieldMandatory("Work_Orders___Place_of_Supply", true);
                            viewModel.getWorkOrderForm().makeFieldVisible("Work_Orders___Place_of_Supply", true);
                            viewModel.getWorkOrderForm().makeFieldEnable("Work_Orders___Place_of_Supply", false, true, true, 3);
                        } else if (treatment.equalsIgnoreCase("non_gcc") || treatment.equalsIgnoreCase("out_of_scope")) {
                            viewModel.getWoRecord().put("Place_of_Supply", "");
                            viewModel.getWorkOrderForm().getRecordData().put("Place_of_Supply", "");
                            viewModel.getWorkOrderForm().makeFieldMandatory("Work_Orders___Place_of_Supply", false);
                            viewModel.getWorkOrderForm().makeFieldVisible("Work_Orders___Place_of_Supply", false);
                            viewModel.getWorkOrderForm().makeFieldEnable("Work_Orders___Place_of_Supply", true, false, false, 3);
                        } else if (treatment.equalsIgnoreCase("gcc_vat_registered") || treatment.equalsIgnoreCase("gcc_vat_not_registered")) {
                            JSONObject customer = viewModel.getCustomerJson();
                            JSONObject company = viewModel.getCompanyJson();
                            String posId = "";
                            if (company != null) {
                                posId = DataFormatter.getStringField(company, "Place_of_Supply", "");
                            }
                            if (posId.isEmpty() && customer != null) {
                                posId = DataFormatter.getStringField(customer, "Place_of_Supply", "");
                            }
                            viewModel.getWoRecord().put("Place_of_Supply", posId);
                            viewModel.getWorkOrderForm().getRecordData().put("Place_of_Supply", posId);
                            String posName = FormUtil.getGccCountry(posId, this, "country", "gcccountries");
                            viewModel.getWorkOrderForm().setValueForText("Work_Orders___Place_of_Supply", posName);
                            viewModel.getWorkOrderForm().makeFieldMandatory("Work_Orders___Place_of_Supply", true);
                            viewModel.getWorkOrderForm().makeFieldVisible("Work_Orders___Place_of_Supply", true);
                            viewModel.getWorkOrderForm().makeFieldEnable("Work_Orders___Place_of_Supply", true, true, true, 3);
                        }
                    }
                }
                applyTaxDetails();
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

    public final void postFieldsFormLayout(FieldsForm form, boolean awaitTrigger){
        mainHandler.post(() -> showDynamicForm(form));
    }

    /**
     * The summary is refreshed with the new tax (the screen's layout has no tax line to show it).
     */
    public final void showTaxInfo(String taxInfo) {
        // The tax text is not shown; only the aggregates are re-evaluated.
        submitPricing();
    }

    public final void showEmptyState(){
        // Parts empty state: the list skeleton is hidden and the shimmer stops, while the card
        // itself stays visible.
        loader.hide();
        binding.partsLay.partsContainer.setVisibility(View.GONE);
        binding.partsLay.noPart.setVisibility(View.VISIBLE);
        binding.partsLay.partsCard.setVisibility(View.VISIBLE);
        binding.partsLay.partsSkeleton.stopShimmerAnimation();
    }

    /**
     * Refills an existing parts adapter with the current currency symbol and shows the list.
     */
    public final void showLineItems(LineItemAdapter lineItemAdapter, JSONArray lineItems){
        lineItemAdapter.setCurrency(viewModel.getCurrencySymbol());
        lineItemAdapter.setLineItems(lineItems);

        loader.hide();
        binding.partsLay.partsContainer.setVisibility(View.VISIBLE);
        binding.partsLay.noPart.setVisibility(View.GONE);
        binding.partsLay.partsCard.setVisibility(View.VISIBLE);
        binding.partsLay.partsSkeleton.stopShimmerAnimation();
    }

    public final void onWarehouseMapLoaded(LinkedHashMap<String,String> warehouseMap){
        loadLayoutAsync();
    }

    public final void onLineItemAdapterReady(LineItemAdapter lineItemAdapter){
        refreshLineItemAdapter(lineItemAdapter);
    }

    /**
     * Posted so the pricing runs on the UI thread.
     */
    public final void postTaxInfo(String taxInfo){
        runOnUiThread(() -> {
            showTaxInfo(taxInfo);
        });
    }

    /**
     * allow is passed on to FormUtil.getDefaultTax; the tax text comes back through postTaxInfo.
     */
    public final void loadDefaultTax(boolean allow){
        FormUtil.getDefaultTax(viewModel.getWoRecord(), allow, this, false, new TaxDetailsProvider(this), this::postTaxInfo);
    }

    /**
     * A customer change asks the helper whether to apply that customer's price book; applying goes
     * through applyPriceBookWithItems.
     */
    public final void showPriceBookAlert(JSONObject fieldJson) {
        customerPriceBookAlertHelper.onCustomerChanged(
            this,
            viewModel.getWorkOrderForm(),
            "Work_Orders",
            viewModel.getWoRecord(),
            fieldJson,
            viewModel::applyPriceBookWithItems
        );
    }

    /**
     * Reads the finance locations saved in preferences and binds the location picker. Locations
     * without a name are skipped. The primary location is the default unless the record's Location
     * names a known one; example: A, B (primary), C gives index 1.
     */
    public final void loadWarehouseLocations() {
        try{
            String locations = Pref.getString("FINANCE_LOCATIONS_WAREHOUSE", null);
            if (locations != null) {
                JSONObject jsonObject = new JSONObject(locations);
                ArrayList<String> warehouseList = new ArrayList<>();
                LinkedHashMap<String, String> warehouseMap = new LinkedHashMap<>();
                HashMap<String, JSONObject> warehouseObjMap = new HashMap<>();
                Iterator<String> locationsKeys = jsonObject.keys();
                int warehouseIndex = 0;
                while (locationsKeys.hasNext()) {
                    String key = locationsKeys.next();
                    JSONObject warehouseInfo = jsonObject.getJSONObject(key);
                    JSONObject generalInfo = warehouseInfo.getJSONObject("general");
                    String warehouse = generalInfo.optString("location_name", "");
                    if (warehouse.isEmpty()) {
                        continue;
                    }
                    warehouseObjMap.put(warehouse, warehouseInfo);
                    warehouseList.add(warehouse);
                    warehouseMap.put(warehouse, warehouse);
                    boolean isPrimary = generalInfo.optBoolean("is_primary_location", false);
                    if (isPrimary) {
                        warehouseIndex = warehouseList.size() - 1;
                    }
                }
                // A Location id found in the saved map becomes the location id, and its name sets
                // the default index.
                JSONObject recordJson = viewModel.getWoData().getValue();
                if (recordJson != null) {
                    String currentLocation = recordJson.optString("Location");
                    if (!currentLocation.isEmpty() && jsonObject.has(currentLocation)) {
                        JSONObject currentLocationObj = jsonObject.getJSONObject(currentLocation);
                        String warehouse = currentLocationObj.getJSONObject("general").getString("location_name");
                        String warehouseId = currentLocationObj.getJSONObject("general").getString("location_id");
                        viewModel.getLocationId().postValue(warehouseId);
                        warehouseIndex = warehouseList.indexOf(warehouse);
                    }
                }
                if (!warehouseList.isEmpty()) {
                    // When no location id is set yet, the default location's id is posted.
                    if(viewModel.getLocationId().getValue() == null) {
                        JSONObject object = warehouseObjMap.get(warehouseList.get(warehouseIndex));
                        if(object != null) {
                            viewModel.getLocationId().postValue(object.getJSONObject("general").optString("location_id",""));
                        }
                    }
                    String label = FieldsSingleton.getFieldLabel("Work_Orders", "Location");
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
     * Conversion: without the fetched source record, it is fetched first, and the fetch done flag
     * calls back into this path. Otherwise the record is stored as Estimate or Request, and the
     * regular loading goes on.
     */
    public final void loadOriginRecord(){
        JSONObject record = viewModel.getFetchedWo().getValue();

        if(record == null){
            mainHandler.post(() -> {
                refreshViewModel();
            });
            return;
        }

        String obj = viewModel.getConvertModule();

        try{
            if ("Estimates".equals(obj)) {
                viewModel.getWoRecord().put("Estimate", record);
            } else if ("Requests".equals(obj)) {
                viewModel.getWoRecord().put("Request", record);
            }
        }catch (JSONException e){
            ZennonixTracker.logThrowable(e);
        }

        refreshPriceBookView();
        checkConfigAndLoad();
        loadWarehouseLocations();
    }

    public final void setupAggregateForm() {
        try {
            // Only when prices are shown. The pattern's aggregate sections become the aggregate
            // form; with none, or with prices hidden, the container is hidden.
            if (AppSettings.isPriceShown()) {
                JSONObject layoutPattern = viewModel.getWoDetails().getValue();
                JSONObject aggregatePanel = new JSONObject();
                if(layoutPattern != null) {
                    JSONObject patternCopy = new JSONObject(layoutPattern.toString());
                    aggregatePanel = LayoutPatternUtil.filterSectionsByType(patternCopy, "fsm_section_type", "aggregate");
                }

                if (aggregatePanel.length() > 0) {
                    JSONObject recordData = viewModel.getWorkOrderForm() != null
                            ? viewModel.getWorkOrderForm().getRecordData()
                            : viewModel.getWoRecord();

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
                    aggregateForm.setEdit(viewModel.getEdit());
                    aggregateForm.setClone(viewModel.getCloned());

                    aggregateForm.setShowParaSub(false);

                    aggregateForm.sendListener(new SpecialFieldsCallback(this));

                    aggregateForm.setPickListCallback(this::showPickerDialog);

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
     * Sets the record's currency from the parent customer. A matched org currency gives its symbol
     * and exchange rate, and no currency resets the rate to "1". Then prices and form currency
     * fields convert and the price book alert may show. Example: rate "1" with a new rate "1.25"
     * saves "1" as the old value.
     */
    public final void updateCurrency(String apiName, String oldExchange){
        try{
            JSONObject customer = FormUtil.getParentBySync(viewModel.getWoRecord(), this);

            // A missing parent gives "", which takes the reset branch.
            String currency = (customer != null) ? customer.optString("Currency") : "";
            viewModel.getWoRecord().put("Currency", currency);
            if(!currency.isEmpty()){
                String currencies = Pref.getString("ORG_CURRENCIES", "");
                if(currencies != null && !currencies.isEmpty()){
                    JSONObject obj = new JSONObject(currencies);
                    JSONArray array = obj.getJSONArray("currencies");
                    for(int i = 0; i < array.length(); i++){
                        JSONObject currencyObj = array.getJSONObject(i);
                        String code = currencyObj.getString("iso_code");
                        if(code.equalsIgnoreCase(currency)) {
                            currency = currencyObj.getString("symbol");
                            String exchangeRate = currencyObj.getString("exchange_rate");
                            viewModel.setOldExchangeValue(viewModel.getWoRecord().optString("Exchange_Rate", "1"));
                            viewModel.setCurrencySymbol(currency);
                            viewModel.getWoRecord().put("Exchange_Rate", exchangeRate);
                            applyExchangeRate(exchangeRate, apiName, oldExchange);
                            boolean exchange = FormUtil.checkExchangeConversion("Work_Orders", this);
                            viewModel.getWorkOrderForm().convertAllCurrencyFields(exchange);
                            break;
                        }
                    }
                }
            }else {
                viewModel.setCurrencySymbol("");
                viewModel.setOldExchangeValue(viewModel.getWoRecord().optString("Exchange_Rate", "1"));
                viewModel.getWoRecord().put("Exchange_Rate", "1");
                applyExchangeRate("1", apiName, oldExchange);
                boolean exchange = FormUtil.checkExchangeConversion("Work_Orders", this);
                viewModel.getWorkOrderForm().convertAllCurrencyFields(exchange);
            }
            applyCustomerOnUi(customer);
        }catch (Exception e){
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void dismissProgress(){
        partLoading.hide();
    }

    /**
     * Any non-null failure value reloads the layout: through the price book path once the config
     * is filled, otherwise directly.
     */
    public final void handleFlagResult(Boolean result) {
        if(result == null){
            return;
        }
        if (viewModel.getConfigFilled()) {
            loadPriceBookThenLayout();
        } else {
            loadLayoutAsync();
        }
    }

    public final void onSaveClicked2(View view){
        saveWorkOrder();
    }

    public final void hideLoadingIndicator(){
        binding.woAggregateDetail.setVisibility(View.GONE);
    }

    /**
     * Launched, then reset to null, so a value delivered again is not launched twice.
     */
    public final void handleActivityResult(Intent intent){
        if (intent != null) {
            activityResultLauncher.launch(intent);
            viewModel.getIntentEvent().setValue(null);
        }
    }

    /**
     * Handles the lookup selection result from the ViewModel.
     *
     * @param response The response, or {@code null} if unavailable.
     */
    public final void applyRecordData(JSONObject response) {
        if (response != null) {
            // Keys: record, recordModule, fieldJson, enableClear (false by default), isSearch
            // (true by default) used as closeOnSelect, and searchField. The value is reset to null
            // afterwards.
            showLookupDialog(response.optJSONObject("record"), response.optString("recordModule"),
                    response.optJSONObject("fieldJson"), response.optBoolean("enableClear", false),
                    response.optBoolean("isSearch", true), response.optString("searchField"));
            lookupViewModel.getFileDownloadResult().setValue(null);
        }
    }

    public final void hideProgressIndicator(){
        binding.woAggregateDetail.setVisibility(View.GONE);
    }

    /**
     * Order: binding and edge-to-edge, view models, loading state, skeletons, intent flags,
     * toolbar, then initialize; for Canada the billing settings load as well.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityNewWoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);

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

        initViewModels();

        // The loading view shows before any section is built.
        postSecondaryUpdate();
        setupServicesSkeleton();
        setupPartsSkeleton();
        setupTasksSkeleton();
        setupSkillsSkeleton();

        // The flags must be read before setupToolbar and initialize, because both branch on edit,
        // clone and follow-up.
        readIntentFlags();
        setupToolbar();
        ModulesSingleton.obtainInstance();

        initialize();

        String orgVersion = LineItemTaxUtil.getOrgVersion();
        if (orgVersion != null && orgVersion.equalsIgnoreCase("canada")) {
            loadBillingSettings();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Queued tasks still run after shutdown, but new submissions are rejected.
        executor.shutdown();
        super.onDestroy();
    }

    /**
     * Each editor on top has its view model state reset before it closes. With no fragment on top,
     * the leave-page dialog asks before finishing.
     */
    @Override
    public void onBackPressed() {
        try {
            Fragment currentFragment = getSupportFragmentManager()
                    .findFragmentById(R.id.new_workorder_page);

            // The line item editor clears the service-only data only for services, resets the
            // shared state and pops the back stack directly.
            if (currentFragment instanceof WoLineItemFragment) {

                if (viewModel.getServiceType().equalsIgnoreCase("Service")) {

                    billingViewModel.getWorkTypeParts().setValue(null);
                    billingViewModel.getSkills().setValue(null);
                    viewModel.setTempTasks(null);
                    viewModel.setServiceForm( null);
                }

                // Reset common state
                viewModel.setTempLineItem(null);
                viewModel.setServiceType("Service");
                billingViewModel.dataLoaded = false;
                viewModel.setLineItemForm(viewModel.getServiceForm());
                billingViewModel.getSerialNumbers().setValue(null);

                getSupportFragmentManager().popBackStack();

            } else if (currentFragment instanceof SkillLineItemFragment) {
                viewModel.setTempLineItem(null);
                viewModel.setLineItemForm( null);
                super.onBackPressed();

            } else if (currentFragment instanceof AddressFormFragment) {
                taxViewModel.getAddressFields().setValue(null);
                taxViewModel.setAddressForm(null);
                taxViewModel.setContactAddress(null);
                super.onBackPressed();

            } else if (currentFragment instanceof ServiceTaskFragment) {
                viewModel.setTempTaskLineItem( null);
                viewModel.setTaskForm( null);
                super.onBackPressed();

            }
            else if (currentFragment instanceof SearchLookupFragment) {
                SearchLookupFragment searchLookup = (SearchLookupFragment) currentFragment;
                searchLookup.clearSearchData();
                super.onBackPressed();

            }
            else if (currentFragment == null) {
                LeavePageDialog.showLeavePage(this, this::finish);
            }

            else {

                super.onBackPressed();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Runs on the executor. It builds or refills the parts adapter from a copy of the selected
     * parts and posts the view work; success is reported even after an exception.
     */
    public final void fetchParts(ResultCallback callback) {
        try {

            mainHandler.post(this::dismissProgress);

            JSONArray partsToShow = new JSONArray();
            if (viewModel.getSelectedPartLineItems().getValue() != null) {
                partsToShow = new JSONArray(viewModel.getSelectedPartLineItems().getValue().toString());
            }

            if (partsToShow.length() > 0) {
                if (binding.partsLay.partsContainer.getAdapter() == null) {
                    LineItemAdapter newAdapter =
                            createPartsAdapter(partsToShow);

                    mainHandler.post(() ->
                            onLineItemAdapterReady(newAdapter)
                    );

                } else {
                    LineItemAdapter adapter1 =
                            (LineItemAdapter) binding.partsLay.partsContainer.getAdapter();

                    if (adapter1 != null) {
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

        callback.onSuccess(Boolean.TRUE);
    }

    /**
     * The service version of fetchParts; partsToShow holds services here.
     */
    public final void fetchServices(ResultCallback callback) {
        try {

            mainHandler.post(this::hideTasksLoader);

            JSONArray partsToShow = new JSONArray();
            if (viewModel.getSelectedServiceLineItems().getValue() != null) {
                partsToShow = new JSONArray(viewModel.getSelectedServiceLineItems().getValue().toString());
            }

            if (partsToShow.length() > 0) {
                if (binding.serviceLay.lineitemContainer.getAdapter() == null) {
                    LineItemAdapter newAdapter =
                            createServiceAdapter(partsToShow);

                    mainHandler.post(() ->
                            refreshPartsAdapter(newAdapter)
                    );

                } else {
                    LineItemAdapter adapter1 =
                            (LineItemAdapter) binding.serviceLay.lineitemContainer.getAdapter();

                    if (adapter1 != null) {
                        JSONArray partsToShowCopy = partsToShow;

                        mainHandler.post(() ->
                                updatePartsItems(adapter1, partsToShowCopy)
                        );
                    }
                }

            } else {
                mainHandler.post(this::showTasksPanel);
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        // Always reports success, as in fetchParts.
        callback.onSuccess(Boolean.TRUE);
    }

    /**
     * Without fetched data, the work order is fetched and the fetch done flag calls back here. A
     * clone drops read-only fields, a follow-up keeps its current record, and other modes take the
     * fetched data.
     */
    public final void applyWorkOrderData() {
        JSONObject woData = viewModel.getWoData().getValue();
        if (woData == null) {
            mainHandler.post(this::openWorkOrdersPage);
            return;
        }

        if (viewModel.getCloned()) {

            viewModel.setWoRecord(DataFilterUtils.Companion.clearReadOnlyFields(woData, "Work_Orders"));

        } else if (!viewModel.getFollowUp()) {
            viewModel.setWoRecord(woData);
        }

        refreshPriceBookView();
        checkConfigAndLoad();
        loadWarehouseLocations();
    }

    /**
     * The skill version of fetchParts; success is always reported.
     */
    public final void fetchSkills(ResultCallback callback) {
        try {

            mainHandler.post(this::hideSkillsLoader);

            JSONArray skillsToShow = new JSONArray();
            if (viewModel.getSelectedSkillLineItems().getValue() != null) {
                skillsToShow = new JSONArray(viewModel.getSelectedSkillLineItems().getValue().toString());
            }

            if (skillsToShow.length() > 0) {

                if (binding.skillsLay.skillsContainer.getAdapter() == null) {

                    SkillLineItemAdapter newAdapter =
                            createSkillAdapter(skillsToShow);

                    mainHandler.post(() ->
                            reapplySkillsAdapter(newAdapter)
                    );

                } else {

                    SkillLineItemAdapter adapter1 =
                            (SkillLineItemAdapter) binding.skillsLay.skillsContainer.getAdapter();

                    if (adapter1 != null) {
                        JSONArray skillsToShowCopy = skillsToShow;

                        mainHandler.post(() ->
                                adapter1.replaceTasks(skillsToShowCopy)
                        );
                    }

                    runOnUiRefresh();
                }

            } else {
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

    /**
     * Services empty state: the services skeleton is off and the no-service text is on.
     */
    public final void showTasksPanel() {
        resetPartsLoader();
        binding.serviceLay.noService.setVisibility(View.VISIBLE);
    }

    /**
     * Refills the task adapter with the new grouping and marks the task section ready.
     */
    public final void bindServicesMap(LineItemTaskAdapter adapter, LinkedHashMap groupedItems) {
        adapter.setTasks(groupedItems);
        showTasksList();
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
        binding.skillsLay.skillsContainer.setVisibility(View.GONE);
        binding.skillsLay.noSkill.setVisibility(View.VISIBLE);
    }

    public final void showSkillsError() {
        binding.skillsLay.skillsContainer.setVisibility(View.GONE);
        binding.skillsLay.noSkill.setVisibility(View.VISIBLE);
        binding.skillsLay.noSkill.setVisibility(View.VISIBLE);
        equipmentLoading.hide();
        binding.skillsLay.skillsSkeleton.stopShimmerAnimation();
    }

    public final void updatePartsItems(LineItemAdapter adapter, JSONArray items) {
        adapter.setCurrency(viewModel.getCurrencySymbol());
        adapter.setLineItems(items);
        runOnUiStatusUpdate();
    }

    public final void refreshController() {
        billingViewModel.fetchTerritories();
    }

    public final void openWorkOrdersPage() {
        viewModel.fetchWorkOrder(viewModel.getWoId(), "Work_Orders");
    }

    public final void refreshSkillsAdapter(SkillLineItemAdapter newAdapter) {
        setupSkillsList(newAdapter);
    }

    public final void refreshLineItemAdapter(LineItemAdapter adapter) {
        setupPartsList(adapter);
    }

    public final void scrollToTasks() {
        binding.woDetailContainer.smoothScrollTo(0, binding.serviceLay.lineitemTitle.getTop());
    }

    public final void scrollToSkills() {
        binding.woDetailContainer.smoothScrollTo(0, binding.tasksLay.tasksTitle.getBottom());
    }

    public final void showServicesAdapter(LineItemTaskAdapter newAdapter) {
        binding.tasksLay.tasksContainer.setAdapter(newAdapter);
        showTasksList();
    }

    public final void scrollToPartsSection() {
        binding.woDetailContainer.smoothScrollTo(0, binding.partsLay.partsTitle.getBottom());
    }

    public final void hidePartsList2() {
        binding.partsLay.partsContainer.setVisibility(View.GONE);
        binding.partsLay.noPart.setVisibility(View.VISIBLE);
    }

    public final void populatePartsAdapter(LineItemAdapter adapter, JSONArray items) {
        try {
            adapter.setCurrency(viewModel.getCurrencySymbol());
            adapter.setLineItems(new JSONArray(items.toString()));

            binding.partsLay.partsContainer.setVisibility(View.VISIBLE);
            binding.partsLay.noPart.setVisibility(View.GONE);

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void populateTasksAdapter(LineItemAdapter adapter, JSONArray items) {
        try {
            adapter.setCurrency(viewModel.getCurrencySymbol());
            adapter.setLineItems(new JSONArray(items.toString()));
            runOnUiStatusUpdate();

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Runs on a plain thread from updateServiceTasksAsync, or directly from refreshServices.
     * Attaching or refilling the adapter is posted to the main thread.
     */
    public final void loadServicesAdapter(LinkedHashMap groupedItems) {
        try {
            if (binding.tasksLay.tasksContainer.getAdapter() == null) {
                LineItemTaskAdapter adapter24 = createServiceLinesHelper(groupedItems);

                mainHandler.post(() -> showServicesAdapter(adapter24));
                return;
            } else {
                LineItemTaskAdapter adapter24 = (LineItemTaskAdapter) binding.tasksLay.tasksContainer.getAdapter();
                if (adapter24 != null) {
                    mainHandler.post(() -> bindServicesMap(adapter24, groupedItems));
                }
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

    }

    /**
     * A null position replaces every row; otherwise only the row at that position is removed.
     */
    public final void populateSkillsAdapter(Integer skillPosition, SkillLineItemAdapter adapter, JSONArray skillsToShow1) {
        if (skillPosition == null) {
            adapter.replaceTasks(skillsToShow1);
        } else {
            adapter.removeItem(skillPosition);
        }

        binding.skillsLay.skillsContainer.setVisibility(View.VISIBLE);
        binding.skillsLay.noSkill.setVisibility(View.GONE);
    }

    public final void reapplyPartsAdapter(LineItemAdapter adapter) {
        setupServicesList(adapter);
    }

    /**
     * Recalculates taxes for services and parts from the record's Config. With no Config nothing
     * happens, and a missing Tax_Details becomes an empty object. Each non-empty list is
     * recalculated, stored and pushed into its adapter.
     */
    public final void applyTaxDetails() {
        try {
            String config = DataFormatter.getStringField(viewModel.getWoRecord(), "Config", "");

            if (config == null || config.isEmpty()) {
                return;
            }
            JSONObject configObj = new JSONObject(config);
            JSONObject taxDetails = configObj.optJSONObject("Tax_Details");

            if (taxDetails == null) {
                taxDetails = new JSONObject();
            }

            boolean needsUpdate = false;

            // Arrays that are null or empty are passed on unchanged
            JSONArray serviceArray = viewModel.getSelectedServiceLineItems().getValue();
            if (serviceArray != null && serviceArray.length() > 0) {
                serviceArray = applyTaxAndTotals(
                        "Service_Line_Items",
                        serviceArray,
                        config,
                        taxDetails
                );
                needsUpdate = true;
            }

            JSONArray partsArray = viewModel.getSelectedPartLineItems().getValue();
            if (partsArray != null && partsArray.length() > 0) {
                partsArray = applyTaxAndTotals(
                        "Part_Line_Items",
                        partsArray,
                        config,
                        taxDetails
                );
                needsUpdate = true;
            }

            if (needsUpdate) {
                if (serviceArray != null) {
                    refreshLineItems(serviceArray, "Service_Line_Items", false);
                    bindServiceAdapter(serviceArray);
                }
                if (partsArray != null) {
                    // Parts are stored with true, which fires the price book refresh.
                    refreshLineItems(partsArray, "Part_Line_Items", true);
                    bindPartAdapter(partsArray);
                }
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }
    public boolean isFormReady;

    /**
     * Opens the tax dialog for the org version; the default case shows the dialog without fields.
     * Each case fills its pickers from Config and wires Save to the matching apply method.
     */
    public final void showTaxDialog() {
        try {
            String country = LineItemTaxUtil.getOrgVersion();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            TaxTreatmentPopupBinding tsLayout = TaxTreatmentPopupBinding.inflate(getLayoutInflater());
            builder.setView(tsLayout.getRoot());
            AlertDialog alertDialog = builder.create();
            switch (country) {
                case "germany":
                case "mx":
                case "kenya": {

                    KsaTaxPrefBinding ksaLay = KsaTaxPrefBinding.inflate(getLayoutInflater());
                    ksaLay.taxTreatmentLabel.setText(StringUtils.addMandatoryAsterisk(getApplicationContext(), R.string.common_text_vat_treatment));
                    if (country.equals("kenya")) {
                        ksaLay.taxRegistrationLabel.setText(StringUtils.addMandatoryAsterisk(getApplicationContext(), R.string.common_text_vat_registration_number));
                    } else {
                        ksaLay.taxRegistrationLabel.setText(StringUtils.getStringValue(getApplicationContext(), R.string.common_text_vat_registration_number));
                    }
                    String config = DataFormatter.getStringField(viewModel.getWoRecord(), "Config", "{}");
                    JSONObject configO = new JSONObject(config);
                    // A Config without Tax_Details, Tax_Treatment or Tax_Reg_Number throws into
                    // the catch, so no dialog opens.
                    JSONObject taxDetail = configO.getJSONObject("Tax_Details");
                    String taxTreatment = taxDetail.getString("Tax_Treatment");
                    String taxReg = taxDetail.getString("Tax_Reg_Number");
                    String paymentForm = taxDetail.optString("Payment_Form");
                    String paymentMethod = taxDetail.optString("Payment_Method");
                    String cfdiUsage = taxDetail.optString("CFDI_Usage");
                    // This applies to all three countries: digits only, at most 9 characters. The
                    // filters are set before the priceBookDetails below, and setText runs through them, so
                    // a stored 12-digit number opens showing only its first 9 digits.
                    ksaLay.taxRegistrationField.setInputType(InputType.TYPE_CLASS_NUMBER);
                    InputFilter[] FilterArray = new InputFilter[1];
                    FilterArray[0] = new InputFilter.LengthFilter(9);
                    ksaLay.taxRegistrationField.setFilters(FilterArray);
                    String taxT = FormUtil.getTreatmentLabel(this, taxTreatment, "tax_treatments");
                    // The registration field is hidden for eu_vat_not_registered, and in Kenya for
                    // every treatment except vat_registered; the selection listener below applies
                    // the same rule.
                    if (taxTreatment.equalsIgnoreCase("eu_vat_not_registered") || country.equals("kenya") && !taxTreatment.equalsIgnoreCase("vat_registered")) {
                        ksaLay.taxRegistrationLayout.setVisibility(View.GONE);
                    } else {
                        ksaLay.taxRegistrationField.setText(taxReg);
                        ksaLay.taxRegistrationLayout.setVisibility(View.VISIBLE);
                    }
                    LinkedHashMap<String, String> tts = FormUtil.getTreatmentList(this, "tax_treatments");
                    Set<String> set = tts.keySet();
                    ArrayList<String> treatments = new ArrayList<>(set);

                    ArrayAdapter<String> ttAdp = new ArrayAdapter<String>(this, R.layout.spinner_text, treatments) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            return super.getView(position, convertView, parent);
                        }
                    };
                    ttAdp.setDropDownViewResource(R.layout.dropdown_list_item);
                    ksaLay.taxTreatmentField.setAdapter(ttAdp);
                    ttAdp.notifyDataSetChanged();
                    // indexOf gives -1 when the stored treatment label is not in the list.
                    ksaLay.taxTreatmentField.setSelection(treatments.indexOf(taxT));
                    ksaLay.taxTreatmentField.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            String selectedTreatment = ksaLay.taxTreatmentField.getAdapter().getItem(i).toString();
                            String taxTream = FormUtil.getTreatmentValue(FSM.instance, selectedTreatment, "tax_treatments");
                            if (taxTream != null && taxTream.equalsIgnoreCase("eu_vat_not_registered") || country.equals("kenya") && !"vat_registered".equalsIgnoreCase(taxTream)) {
                                ksaLay.taxRegistrationLayout.setVisibility(View.GONE);
                            } else {
                                ksaLay.taxRegistrationLayout.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });

                    tsLayout.save.setOnClickListener(view -> applyTaxTreatment(ksaLay, country, configO, alertDialog, view));
                    if (country.equals("mx")) {
                        try {
                            KsaTaxPrefDdItemBinding cfdiLay = KsaTaxPrefDdItemBinding.inflate(getLayoutInflater());
                            cfdiLay.taxPrefDdLabel.setText(StringUtils.addMandatoryAsterisk(getApplicationContext(), R.string.common_text_cfdi_usage));
                            LinkedHashMap<String, String> cfdiUsages = FormUtil.getTaxParamsFromPrefKey(this, "INVOICE_EDIT_FIELDS", "cfdi_usage", "value_formatted", "value");
                            ArrayList<String> cfdiList = new ArrayList<>(cfdiUsages.keySet());
                            ArrayAdapter<String> cfdiAdp = new ArrayAdapter<String>(this, R.layout.spinner_text, cfdiList) {
                                @Override
                                public View getView(int position, View convertView, ViewGroup parent) {
                                    return super.getView(position, convertView, parent);
                                }
                            };
                            cfdiAdp.setDropDownViewResource(R.layout.dropdown_list_item);
                            cfdiLay.taxPrefDdField.setAdapter(cfdiAdp);
                            cfdiAdp.notifyDataSetChanged();
                            cfdiLay.taxPrefDdField.setSelection(cfdiList.indexOf(cfdiUsage));
                            // Each Mexican dropdown keeps its API name and value in its tag as
                            // "<name>__<value>", which applyTaxTreatment reads back.
                            cfdiLay.taxPrefDdField.setTag("CFDI_Usage__" + cfdiUsage);
                            cfdiLay.taxPrefDdField.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    try {
                                        String selected = cfdiLay.taxPrefDdField.getAdapter().getItem(i).toString();
                                        String value = FormUtil.getLabelFromPrefKey(NewWoActivity.this.getApplicationContext(),
                                                "INVOICE_EDIT_FIELDS", "cfdi_usage", selected, "value_formatted", "value");
                                        cfdiLay.taxPrefDdField.setTag("CFDI_Usage__" + value);
                                        cfdiLay.taxPrefDdField.setVisibility(View.VISIBLE);
                                    } catch (Exception e) {
                                        ZennonixTracker.logThrowable(e);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                            ksaLay.getRoot().addView(cfdiLay.getRoot());

                            KsaTaxPrefDdItemBinding paymentFormLay = KsaTaxPrefDdItemBinding.inflate(getLayoutInflater());
                            paymentFormLay.taxPrefDdLabel.setText(StringUtils.addMandatoryAsterisk(getApplicationContext(), R.string.common_text_payment_form));
                            LinkedHashMap<String, String> paymentForms = FormUtil.getTaxParamsFromPrefKey(this, "INVOICE_EDIT_FIELDS", "payment_forms", "value_formatted", "value");
                            ArrayList<String> paymentFormList = new ArrayList<>(paymentForms.keySet());
                            ArrayAdapter<String> paymentFormAdp = new ArrayAdapter<String>(this, R.layout.spinner_text, paymentFormList) {
                                @Override
                                public View getView(int position, View convertView, ViewGroup parent) {
                                    return super.getView(position, convertView, parent);
                                }
                            };
                            paymentFormAdp.setDropDownViewResource(R.layout.dropdown_list_item);
                            paymentFormLay.taxPrefDdField.setAdapter(paymentFormAdp);
                            paymentFormAdp.notifyDataSetChanged();
                            paymentFormLay.taxPrefDdField.setSelection(paymentFormList.indexOf(paymentForm));
                            paymentFormLay.taxPrefDdField.setTag("Payment_Form__" + paymentForm);
                            paymentFormLay.taxPrefDdField.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    try {
                                        String selected = paymentFormLay.taxPrefDdField.getAdapter().getItem(i).toString();
                                        String value = FormUtil.getLabelFromPrefKey(NewWoActivity.this.getApplicationContext(),
                                                "INVOICE_EDIT_FIELDS", "payment_forms", selected, "value_formatted", "value");
                                        paymentFormLay.taxPrefDdField.setTag("Payment_Form__" + value);
                                        paymentFormLay.taxPrefDdField.setVisibility(View.VISIBLE);
                                    } catch (Exception e) {
                                        ZennonixTracker.logThrowable(e);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });

                            KsaTaxPrefDdItemBinding paymentMethodLay = KsaTaxPrefDdItemBinding.inflate(getLayoutInflater());
                            paymentMethodLay.taxPrefDdLabel.setText(StringUtils.addMandatoryAsterisk(getApplicationContext(), R.string.common_text_payment_method));
                            LinkedHashMap<String, String> paymentMethods = FormUtil.getTaxParamsFromPrefKey(this, "INVOICE_EDIT_FIELDS", "payment_method", "value_formatted", "code");
                            ArrayList<String> paymentMethodList = new ArrayList<>(paymentMethods.keySet());
                            ArrayList<String> paymentMethodCodes = new ArrayList<>(paymentMethods.values());
                            ArrayAdapter<String> paymentMethodAdp = new ArrayAdapter<String>(this, R.layout.spinner_text, paymentMethodList) {
                                @Override
                                public View getView(int position, View convertView, ViewGroup parent) {
                                    return super.getView(position, convertView, parent);
                                }
                            };
                            paymentMethodAdp.setDropDownViewResource(R.layout.dropdown_list_item);
                            paymentMethodLay.taxPrefDdField.setAdapter(paymentMethodAdp);
                            paymentMethodAdp.notifyDataSetChanged();
                            paymentMethodLay.taxPrefDdField.setTag("Payment_Method__" + paymentMethod);
                            paymentMethodLay.taxPrefDdField.setSelection(paymentMethodCodes.indexOf(paymentMethod));
                            paymentMethodLay.taxPrefDdField.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    try {
                                        String selected = paymentMethodLay.taxPrefDdField.getAdapter().getItem(i).toString();
                                        String code = FormUtil.getLabelFromPrefKey(NewWoActivity.this.getApplicationContext(),
                                                "INVOICE_EDIT_FIELDS", "payment_method", selected, "value_formatted", "code");
                                        paymentMethodLay.taxPrefDdField.setTag("Payment_Method__" + code);
                                        // A "true" code locks the payment form to "to_define"
                                        if (code.equalsIgnoreCase("true")) {
                                            paymentFormLay.taxPrefDdField.setEnabled(false);
                                            if (paymentForms.containsValue("to_define")) {
                                                // Labels and values share one LinkedHashMap order,
                                                // so the index of "to_define" among the values is
                                                // the row to select.
                                                int toDefineIndex = new ArrayList<>(paymentForms.values()).indexOf("to_define");
                                                paymentFormLay.taxPrefDdField.setSelection(toDefineIndex);
                                            }
                                        } else {
                                            paymentFormLay.taxPrefDdField.setEnabled(true);
                                            paymentFormLay.taxPrefDdField.setSelection(paymentFormList.indexOf(paymentForm));
                                        }
                                        paymentMethodLay.taxPrefDdField.setVisibility(View.VISIBLE);
                                    } catch (Exception e) {
                                        ZennonixTracker.logThrowable(e);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                            ksaLay.getRoot().addView(paymentFormLay.getRoot());
                            ksaLay.getRoot().addView(paymentMethodLay.getRoot());
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                        }
                    }
                    tsLayout.fieldsLayout.addView(ksaLay.getRoot());
                    break;
                }

                case "saudiarabia":
                case "southafrica": {
                    KsaTaxPrefBinding saTax = KsaTaxPrefBinding.inflate(getLayoutInflater());
                    saTax.taxTreatmentLabel.setText(StringUtils.addMandatoryAsterisk(getApplicationContext(), R.string.common_text_tax_treatment));
                    saTax.taxRegistrationLabel.setText(StringUtils.addMandatoryAsterisk(getApplicationContext(), R.string.common_text_tax_registration_number));
                    String saConfig = DataFormatter.getStringField(viewModel.getWoRecord(), "Config", "{}");
                    JSONObject saConfigO = new JSONObject(saConfig);
                    JSONObject saTaxDetails = saConfigO.getJSONObject("Tax_Details");
                    String saTreatment = saTaxDetails.getString("Tax_Treatment");
                    String saTaxReg = saTaxDetails.optString("Tax_Reg_Number");
                    String saTreatmentLabel = FormUtil.getTaxTreatmentFromInvoiceValue(this, "tax_treatments_from_invoice", saTreatment, "value", "label");
                    // The registration field shows only for vat_registered and gcc_vat_registered.
                    if (!saTreatment.equalsIgnoreCase("vat_registered") && !saTreatment.equalsIgnoreCase("gcc_vat_registered")) {
                        saTax.taxRegistrationLayout.setVisibility(View.GONE);
                    } else {
                        saTax.taxRegistrationField.setText(saTaxReg);
                        saTax.taxRegistrationLayout.setVisibility(View.VISIBLE);
                    }
                    // The treatment list is filtered by the current treatment and the country.
                    LinkedHashMap<String, String> saTreatments = LineItemTaxUtil.filterTaxTreatments(saTreatment, country, this);
                    ArrayList<String> saTreatmentList = new ArrayList<>(saTreatments.keySet());
                    ArrayAdapter<String> saAdp = new ArrayAdapter<String>(this, R.layout.spinner_text, saTreatmentList) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            return super.getView(position, convertView, parent);
                        }
                    };
                    saAdp.setDropDownViewResource(R.layout.dropdown_list_item);
                    saTax.taxTreatmentField.setAdapter(saAdp);
                    saAdp.notifyDataSetChanged();
                    saTax.taxTreatmentField.setSelection(saTreatmentList.indexOf(saTreatmentLabel));
                    saTax.taxTreatmentField.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            String selectedTreatment = saTax.taxTreatmentField.getAdapter().getItem(i).toString();
                            String treatmentValue = saTreatments.get(selectedTreatment);
                            if (treatmentValue != null && !treatmentValue.equalsIgnoreCase("vat_registered")
                                    && !treatmentValue.equalsIgnoreCase("gcc_vat_registered")) {
                                saTax.taxRegistrationLayout.setVisibility(View.GONE);
                            } else {
                                saTax.taxRegistrationLayout.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });
                    tsLayout.save.setOnClickListener(view -> applySaudiTaxTreatment(saTax, saTreatments, saConfigO, country, alertDialog, view));
                    tsLayout.fieldsLayout.addView(saTax.getRoot());
                    break;
                }

                case "uae": {
                    KsaTaxPrefBinding uaeTax = KsaTaxPrefBinding.inflate(getLayoutInflater());
                    uaeTax.taxTreatmentLabel.setText(StringUtils.addMandatoryAsterisk(getApplicationContext(), R.string.common_text_tax_treatment));
                    uaeTax.taxRegistrationLabel.setText(StringUtils.addMandatoryAsterisk(getApplicationContext(), R.string.common_text_tax_registration_number));
                    String uaeConfig = DataFormatter.getStringField(viewModel.getWoRecord(), "Config", "{}");
                    JSONObject uaeConfigO = new JSONObject(uaeConfig);
                    JSONObject uaeTaxDetails = uaeConfigO.getJSONObject("Tax_Details");
                    String uaeTreatment = uaeTaxDetails.getString("Tax_Treatment");
                    String uaeTaxReg = uaeTaxDetails.getString("Tax_Reg_Number");
                    String uaeTreatmentLabel = FormUtil.getTaxTreatmentFromInvoiceValue(this, "tax_treatments_from_invoice", uaeTreatment, "value", "label");
                    if (!uaeTreatment.equalsIgnoreCase("vat_registered") && !uaeTreatment.equalsIgnoreCase("gcc_vat_registered")) {
                        uaeTax.taxRegistrationLayout.setVisibility(View.GONE);
                    } else {
                        uaeTax.taxRegistrationField.setText(uaeTaxReg);
                        uaeTax.taxRegistrationLayout.setVisibility(View.VISIBLE);
                    }
                    LinkedHashMap<String, String> uaeTreatments = LineItemTaxUtil.filterTaxTreatments(uaeTreatment, country, this);
                    ArrayList<String> uaeTreatmentList = new ArrayList<>(uaeTreatments.keySet());
                    ArrayAdapter<String> uaeAdp = new ArrayAdapter<String>(this, R.layout.spinner_text, uaeTreatmentList) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            return super.getView(position, convertView, parent);
                        }
                    };
                    uaeAdp.setDropDownViewResource(R.layout.dropdown_list_item);
                    uaeTax.taxTreatmentField.setAdapter(uaeAdp);
                    uaeAdp.notifyDataSetChanged();
                    uaeTax.taxTreatmentField.setSelection(uaeTreatmentList.indexOf(uaeTreatmentLabel));
                    uaeTax.taxTreatmentField.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            String selectedTreatment = uaeTax.taxTreatmentField.getAdapter().getItem(i).toString();
                            String treatmentValue = uaeTreatments.get(selectedTreatment);
                            // In the UAE listener, dz_vat_registered also shows the registration
                            // field.
                            if (treatmentValue != null && !treatmentValue.equalsIgnoreCase("vat_registered")
                                    && !treatmentValue.equalsIgnoreCase("gcc_vat_registered")
                                    && !treatmentValue.equalsIgnoreCase("dz_vat_registered")) {
                                uaeTax.taxRegistrationLayout.setVisibility(View.GONE);
                            } else {
                                uaeTax.taxRegistrationLayout.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });
                    tsLayout.save.setOnClickListener(view -> applyGccTaxTreatment(uaeTax, uaeTreatments, uaeConfigO, alertDialog, view));
                    tsLayout.fieldsLayout.addView(uaeTax.getRoot());
                    break;
                }

                case "us":
                case "canada":
                case "australia": {
                    UsTaxPrefBinding usTax = UsTaxPrefBinding.inflate(getLayoutInflater());
                    usTax.taxableLabel.setText(StringUtils.addMandatoryAsterisk(getApplicationContext(), R.string.common_text_taxable));
                    usTax.taxLabel.setText(StringUtils.addMandatoryAsterisk(getApplicationContext(), R.string.common_text_tax));
                    usTax.taxExempLabel.setText(StringUtils.addMandatoryAsterisk(getApplicationContext(), R.string.common_text_exemption_code));
                    usTax.taxAuthLabel.setText(StringUtils.addMandatoryAsterisk(getApplicationContext(), R.string.common_text_tax_authority));
                    // "Select" is the placeholder that PicklistAdapter disables and hides.
                    ArrayList<String> preferenceList = new ArrayList<>();
                    preferenceList.add("Select");
                    preferenceList.add("Taxable");
                    preferenceList.add("Non-taxable");
                    ArrayAdapter<String> sAdapter = new PicklistAdapter(this, R.layout.spinner_text, preferenceList);
                    sAdapter.setDropDownViewResource(R.layout.dropdown_list_item);
                    usTax.taxableField.setAdapter(sAdapter);
                    LinkedHashMap<String, String> taxIdList = taxViewModel.getTaxOptions();
                    PickListAdapter taxAdapter = new PickListAdapter(this, R.layout.spinner_text, taxIdList);
                    taxAdapter.setDropDownViewResource(R.layout.dropdown_list_item);
                    usTax.taxField.setAdapter(taxAdapter);
                    ArrayList<String> exempList = taxViewModel.getCustomerExemptionNames(false);
                    ArrayList<String> exempIDList = taxViewModel.getCustomerExemptionNames(true);
                    ArrayAdapter<String> eAdapter = new PicklistAdapter(this, R.layout.spinner_text, exempList);
                    eAdapter.setDropDownViewResource(R.layout.dropdown_list_item);
                    usTax.taxExempField.setAdapter(eAdapter);
                    ArrayList<String> autIDList = new ArrayList<>();
                    // Outside Australia the authority picker is filled; in Australia it is hidden.
                    if (!country.equals("australia")) {
                        ArrayList<String> autList = taxViewModel.getTaxAuthorityNames(Boolean.FALSE);
                        autIDList = taxViewModel.getTaxAuthorityNames(Boolean.TRUE);
                        ArrayAdapter<String> autAdapter = new PicklistAdapter(this, R.layout.spinner_text, autList);
                        autAdapter.setDropDownViewResource(R.layout.dropdown_list_item);
                        usTax.taxAuthField.setAdapter(autAdapter);
                    } else {
                        usTax.taxAuthLayout.setVisibility(View.GONE);
                    }
                    usTax.taxableField.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            String selectedPref = usTax.taxableField.getAdapter().getItem(i).toString();

                            if (selectedPref.equalsIgnoreCase("Non-taxable")) {
                                usTax.taxExempLayout.setVisibility(View.VISIBLE);
                                usTax.taxAuthLayout.setVisibility(View.VISIBLE);
                                usTax.taxLayout.setVisibility(View.GONE);
                                usTax.taxField.setSelection(0);
                            } else if (selectedPref.equalsIgnoreCase("taxable")) {
                                usTax.taxExempLayout.setVisibility(View.GONE);
                                usTax.taxAuthLayout.setVisibility(View.GONE);
                                usTax.taxLayout.setVisibility(View.VISIBLE);
                                usTax.taxExempField.setSelection(0);
                                usTax.taxAuthField.setSelection(0);
                            } else {
                                usTax.taxExempLayout.setVisibility(View.GONE);
                                usTax.taxAuthLayout.setVisibility(View.GONE);
                                usTax.taxLayout.setVisibility(View.VISIBLE);

                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });
                    String conf = viewModel.getWoRecord().optString("Config");
                    JSONObject confO = new JSONObject();
                    if (!conf.isEmpty()) {
                        confO = new JSONObject(conf);
                        if (confO.has("Tax_Details")) {
                            JSONObject taxDetails = confO.getJSONObject("Tax_Details");
                            // A taxable Config preselects its tax; otherwise the exemption and the
                            // authority are preselected when their ids are known.
                            if (taxDetails.optBoolean("Taxable")) {
                                usTax.taxableField.setSelection(sAdapter.getPosition("Taxable"));
                                String taxID = taxDetails.optString("Tax_Id", "");
                                int selection = taxAdapter.indexOf(taxID);
                                if (selection != -1) {
                                    usTax.taxField.setSelection(selection);
                                }
                                usTax.taxExempLayout.setVisibility(View.GONE);
                                usTax.taxAuthLayout.setVisibility(View.GONE);
                                usTax.taxLayout.setVisibility(View.VISIBLE);
                                usTax.taxExempField.setSelection(0);
                                usTax.taxAuthField.setSelection(0);
                            } else {
                                usTax.taxableField.setSelection(sAdapter.getPosition("Non-taxable"));
                                String exemptionID = taxDetails.optString("Tax_Exemption_Id");
                                if (exempIDList.contains(exemptionID)) {
                                    usTax.taxExempField.setSelection(exempIDList.indexOf(exemptionID));
                                }

                                if (!country.equals("australia")) {
                                    String autID = taxDetails.optString("Tax_Authority_Id");
                                    if (autIDList.contains(autID)) {
                                        usTax.taxAuthField.setSelection(autIDList.indexOf(autID));
                                    }
                                }
                                usTax.taxExempLayout.setVisibility(View.VISIBLE);
                                usTax.taxAuthLayout.setVisibility(View.VISIBLE);
                                usTax.taxLayout.setVisibility(View.GONE);
                                usTax.taxField.setSelection(0);
                            }
                        }
                    }
                    JSONObject finalConfO = confO;
                    ArrayList<String> finalAutIDList = autIDList;
                    tsLayout.save.setOnClickListener(view -> onTaxDialogConfirmed(usTax, taxAdapter, country, finalConfO, alertDialog, exempIDList, finalAutIDList, view));
                    tsLayout.fieldsLayout.addView(usTax.getRoot());
                    break;
                }
                case "india": {
                    InTaxPrefLayBinding taxPrefLay = InTaxPrefLayBinding.inflate(getLayoutInflater());
                    taxPrefLay.gstRegistrationLabel.setText(StringUtils.addMandatoryAsterisk(getApplicationContext(), R.string.common_text_gst_in_number));
                    taxPrefLay.gstTreatmentLabel.setText(StringUtils.addMandatoryAsterisk(getApplicationContext(), R.string.common_text_gst_treatment));
                    ArrayList<String> gstTreatments = LineItemTaxUtil.getTaxTreatmentLabels("gst_treatments");
                    ArrayAdapter<String> adapter = new PicklistAdapter(this, R.layout.spinner_text, gstTreatments);
                    adapter.setDropDownViewResource(R.layout.dropdown_list_item);
                    taxPrefLay.gstTreatmentField.setAdapter(adapter);
                    taxPrefLay.gstTreatmentField.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            String selectedLabel = gstTreatments.get(i);
                            String selectedValue = LineItemTaxUtil.getGstTreatmentValue(selectedLabel);
                            // Overseas, consumer and business_none hide the GSTIN field.
                            if (selectedValue.equalsIgnoreCase("Overseas") || selectedValue.equals("consumer") || selectedValue.equals("business_none")) {
                                taxPrefLay.gstRegistrationLayout.setVisibility(View.GONE);
                            } else {
                                taxPrefLay.gstRegistrationLayout.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });
                    String config3 = viewModel.getWoRecord().optString("Config");
                    JSONObject config3O = new JSONObject();
                    if (!config3.isEmpty()) {
                        config3O = new JSONObject(config3);
                        if (config3O.has("Tax_Details")) {
                            JSONObject taxDetails = config3O.getJSONObject("Tax_Details");
                            if (taxDetails.has("GST_Treatment")) {
                                String gstTreatment = taxDetails.getString("GST_Treatment");
                                String label = FormUtil.getTreatmentLabel(this, gstTreatment, "gst_treatments");
                                int index = adapter.getPosition(label);
                                taxPrefLay.gstTreatmentField.setSelection(index);
                            }
                            String taxRegNumber = taxDetails.optString("Tax_Reg_Number");
                            taxPrefLay.gstRegistrationField.setText(taxRegNumber);
                        }
                    }
                    JSONObject finalConfig1 = config3O;
                    tsLayout.save.setOnClickListener(view -> onGstTreatmentSelected(taxPrefLay, finalConfig1, alertDialog, view));
                    tsLayout.fieldsLayout.addView(taxPrefLay.getRoot());
                    break;
                }

                case "uk": {
                    UkTaxPrefLayBinding ukTaxt = UkTaxPrefLayBinding.inflate(getLayoutInflater());
                    ukTaxt.taxTreatLabel.setText(StringUtils.addMandatoryAsterisk(getApplicationContext(), R.string.common_text_vat_treatment));
                    ArrayList<String> vatTreatments = LineItemTaxUtil.getTaxTreatmentLabels("tax_treatments");
                    ArrayAdapter<String> ukAdapter = new PicklistAdapter(this, R.layout.spinner_text, vatTreatments);
                    ukAdapter.setDropDownViewResource(R.layout.dropdown_list_item);
                    ukTaxt.taxTreatField.setAdapter(ukAdapter);
                    String config2 = viewModel.getWoRecord().optString("Config");
                    JSONObject config2O = new JSONObject();
                    if (!config2.isEmpty()) {
                        config2O = new JSONObject(config2);
                        if (config2O.has("Tax_Details")) {
                            JSONObject configDetails = config2O.getJSONObject("Tax_Details");
                            if (configDetails.has("VAT_Treatment")) {
                                String uk_vatTreatment = configDetails.getString("VAT_Treatment");

                                if(!uk_vatTreatment.isEmpty()){
                                    String uk_vatTreatment_label = FormUtil.getTreatmentLabelByKey(uk_vatTreatment);
                                    int position = ukAdapter.getPosition(uk_vatTreatment_label);
                                    ukTaxt.taxTreatField.setSelection(position);
                                }

                            }
                        }
                    }
                    JSONObject finalConfig = config2O;
                    tsLayout.save.setOnClickListener(view -> onVatTreatmentSelected(ukTaxt, finalConfig, alertDialog, view));
                    tsLayout.fieldsLayout.addView(ukTaxt.getRoot());
                    break;
                }

                default:
                    break;
            }
            builder.setCancelable(false);
            // Cancel only dismisses the dialog; nothing in Config changes.
            tsLayout.cancel.setOnClickListener(view -> alertDialog.dismiss());
            ViewUtils.clearWindowBackground(alertDialog);
            alertDialog.show();

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Storing the pattern in woDetails triggers onRecordUpdated.
     */
    public final void saveConfig(JSONObject config) {
        viewModel.getWoDetails().setValue(config);
    }

    /**
     * Spinner adapter whose first item is a placeholder.
     */
    public static class PicklistAdapter extends ArrayAdapter<String> {

        public ArrayList<String> items;

        public PicklistAdapter(Activity context, int layout, ArrayList<String> prefArr) {
            super(context, layout, prefArr);
            items = prefArr;
        }

        @Override
        public boolean isEnabled(int position) {
            // The localized "no result" entry and position 0 cannot be chosen.
            if (items.get(position).equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_info_no_result_dot))) {
                return false;
            }
            return position != 0;
        }

        // The first entry acts as a placeholder and is hidden in the drop-down
        @Override
        public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
            View view = super.getDropDownView(position, convertView, parent);
            TextView tv = (TextView) view;
            // A height of 0 hides the placeholder row in the drop-down; the other rows use the
            // picklist item height.
            if (position == 0) {
                tv.setHeight(0);
            } else {
                tv.setHeight((int) FSM.instance.getResources().getDimension(R.dimen.picklist_item_height));
            }
            return view;
        }
    }
}
