/*
 * Hosts the estimate form. onCreate reads the intent into the EstimatePresenter and then fetches
 * either the stored record (edit or clone) or only the layout; a loaded record is stored and then
 * triggers the layout fetch. Each delivered layout is built into a FieldsForm on a single-thread
 * executor and attached on the main thread by showForm. Two static fields hand the presenter and
 * tax view model of the most recently created screen to the form's callback classes. Saving goes
 * through the form, whose saveForm callback posts submit; the presenter's saving flag then either
 * closes the screen with a result or shows the form again with a message.
 */
package com.zoho.platform.fsm.estimate.create;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.dynamicfields.FieldsForm;
import com.example.dynamicfields.callbacks.SearchCallback;
import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;

import app.analytics3.ZennonixTracker;
import app.billing.LineItemTaxUtil;
import app.notes.DataFormatter;
import com.zoho.platform.fsm.data.model.entity.WorkOrder;
import com.zoho.platform.fsm.workorder.create.LineItemAdapter;
import estimate.EstimatePresenter;
import app.imageupload.FsmBaseActivity;
import app.notes.EdgeToEdgeUtil;
import app.notes.LayoutPatternUtil;
import address.fetch.TaxViewModel;
import app.strings.ModulesSingleton;
import app.ui.binding2.ActivityNewEstimateBinding;
import workorder.lineitem.WoLineItemFragment;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates an estimate, edits one ("isEdit" with "estimateId") or clones one ("isCloned"). A request
 * being converted hands in its mapped fields as "WO_DATA"; callers may also pass "record",
 * "Customer" and "Company". The form is built from the estimate layout that EstimatePresenter
 * loads, and the presenter saves it with its line items; its saving flag reports false for a saved
 * record and true for a failed save. Each line item section of the layout (services, parts and
 * their optional ones) shows its lines; its add button and a line's row open the line item page
 * (WoLineItemFragment), which puts the line into the presenter's list of that section.
 */
public class NewEstimateActivity extends FsmBaseActivity {

    public ActivityNewEstimateBinding binding;
    /**
     * Obtained from ViewModelProvider, so a screen recreated after a configuration change gets the
     * same presenter and its state.
     */
    public EstimatePresenter presenter;
    public TaxViewModel taxViewModel;

    /** The form's lookup, tax and formula callbacks reach the open estimate through these. */
    private static EstimatePresenter estimateState;
    /**
     * Static so that callback classes holding no activity instance can reach the open estimate;
     * each onCreate overwrites both fields, so with two screens alive they point at the newer one.
     */
    private static TaxViewModel lineItemHelper;

    public static EstimatePresenter getEstimateState() {
        return estimateState;
    }

    public static TaxViewModel getLineItemHelper() {
        return lineItemHelper;
    }

    /**
     * EstimateLookupCallback posts applyDefaultTax through this handler, so the Tax write runs on
     * the main thread after the current call has returned.
     */
    public static Handler getHandler(NewEstimateActivity activity) {
        return activity.mainHandler;
    }

    /** A default tax picked in the form is written into the estimate's record. */
    public static void invokeSetModule(NewEstimateActivity activity, String selectedTax) {
        try {
            // put replaces any earlier Tax value; a JSONException is only logged and the record
            // keeps its previous Tax.
            activity.presenter.getEstimateData().put("Tax", selectedTax);
        } catch (JSONException e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /** A tax or price change reprices the line items from the estimate's price book. */
    public static void invokeResetState(NewEstimateActivity activity) {
        activity.presenter.resetPrices(true);
    }

    public static void invokeUpdateExchange(NewEstimateActivity activity, String fieldApiName, String oldExchange) {
        // Stores the exchange value first, then makes the same repricing call as invokeResetState.
        activity.presenter.setExchangeValue(oldExchange);
        activity.presenter.resetPrices(true);
    }

    /** Called once the select actions are evaluated: the form is shown. */
    public static void invokeShowItems(NewEstimateActivity activity) {
        // In this class the form is stored only by showForm, so before the first showForm this
        // call does nothing.
        if (activity.presenter.getEstimateForm() != null) {
            activity.showForm(activity.presenter.getEstimateForm());
        }
    }
    /**
     * One thread, so layouts delivered one after another are built in the order they arrive; it is
     * shut down in onDestroy.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Brings results from the executor back to the main thread, the only thread that may touch the
     * views.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        binding = ActivityNewEstimateBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        try {
            EdgeToEdgeUtil.enableEdgeToEdge(this);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        presenter = new ViewModelProvider(this).get(EstimatePresenter.class);
        taxViewModel = new ViewModelProvider(this).get(TaxViewModel.class);
        // Published before the fetches start, so callbacks created while the form is built already
        // find this screen's presenter.
        estimateState = presenter;
        lineItemHelper = taxViewModel;
        ModulesSingleton.obtainInstance();
        // The arguments must reach the presenter before setupToolbar reads isEditMode for the
        // title and before the choice of fetch below.
        readArguments();
        setupToolbar();
        // Observers are registered before any fetch is started; LiveData would also deliver a
        // value that was set earlier.
        observeViewModel();
        showLoadingState();
        // Edit and clone first fetch the stored record, and its observer then fetches the layout;
        // a new estimate fetches the layout straight away and uses the data from the intent.
        if (presenter.isEditMode() || presenter.isCloning()) {
            presenter.fetchRecordForEdit("Estimates");
        } else {
            presenter.fetchEstimateLayout();
        }
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        // Cleared only while they still point at this screen's objects: a newer screen's onCreate
        // may already have replaced them, and clearing them then would cut that screen's callbacks
        // off.
        if (estimateState == presenter) {
            estimateState = null;
        }
        if (lineItemHelper == taxViewModel) {
            lineItemHelper = null;
        }
        super.onDestroy();
    }

    private void readArguments() {
        try {
            presenter.setEditMode(getIntent().getBooleanExtra("isEdit", false));
            presenter.setCloned(getIntent().getBooleanExtra("isCloned", false));
            presenter.setFollowUp(getIntent().getBooleanExtra("isFollowUp", false));
            presenter.setEstimateId(getIntent().getStringExtra("estimateId"));
            String record = getIntent().getStringExtra("record");
            String mapped = getIntent().getStringExtra("WO_DATA");
            // Precedence is record, then WO_DATA, then an empty object; with both extras present,
            // WO_DATA is ignored. Invalid JSON throws, which skips the rest of this method,
            // setEstimateData included, after the flags and id are already set.
            JSONObject estimateData = record != null ? new JSONObject(record) : mapped != null ? new JSONObject(mapped) : new JSONObject();
            String customer = getIntent().getStringExtra("Customer");
            if (customer != null) {
                // Customer and Company overwrite any value under the same keys from record or
                // WO_DATA.
                estimateData.put(WorkOrder.customer, new JSONObject(customer));
            }
            String company = getIntent().getStringExtra("Company");
            if (company != null) {
                estimateData.put("Company", new JSONObject(company));
            }
            presenter.setEstimateData(estimateData);
        } catch (JSONException e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void setupToolbar() {
        // Only edit mode is checked, so a cloned estimate gets the create title.
        int title = presenter.isEditMode() ? R.string.common_action_record_edit : R.string.common_action_record_create;
        binding.newEstimateToolbar.setTitle(StringUtils.getStringValue(getApplicationContext(), title, ModulesSingleton.getModuleName("Estimates", true)));
        setSupportActionBar(binding.newEstimateToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Leaves without saving; nothing entered is kept.
        binding.newEstimateToolbar.setNavigationOnClickListener(v -> finish());
        binding.saveEstimate.setOnClickListener(v -> onSaveClicked());
        // An add button passes no line, so the page opens empty; the kind picks Service or Product
        // and the flag marks the optional sections.
        binding.serviceLay.newService.setOnClickListener(v -> openLineItemPage("Service", false, null));
        binding.partLay.newPart.setOnClickListener(v -> openLineItemPage("Product", false, null));
        binding.optServiceLay.newService.setOnClickListener(v -> openLineItemPage("Service", true, null));
        binding.optPartLay.newPart.setOnClickListener(v -> openLineItemPage("Product", true, null));
    }

    private void observeViewModel() {
        presenter.getEstimateRecord().observe(this, record -> {
            // null is skipped; only an empty object counts as a failed load.
            if (record == null) {
                return;
            }
            // An empty record is a failed load.
            if (record.length() == 0) {
                showError(StringUtils.getStringValue(getApplicationContext(), R.string.common_info_error_occurred));
                return;
            }
            // The record becomes the estimate data before the layout is fetched, so buildForm
            // fills the form from it.
            presenter.setEstimateData(record);
            presenter.fetchEstimateLayout();
        });
        presenter.getEstimateLayoutPattern().observe(this, layout -> {
            if (layout != null) {
                // The line item sections (getPatternFor) come from the same layout
                presenter.getLayoutPatternResult().setValue(layout);
                // Building runs off the main thread; buildForm posts the finished form back
                // through mainHandler.
                executor.submit(() -> buildForm(layout));
            }
        });
        presenter.getLayoutLoadError().observe(this, failed -> {
            // Boolean.TRUE.equals treats null as no error.
            if (Boolean.TRUE.equals(failed)) {
                showError(StringUtils.getStringValue(getApplicationContext(), R.string.common_info_error_occurred));
            }
        });
        presenter.getSaving().observe(this, this::onSaveResult);
        // Optional services and parts use the same module names as the regular ones and differ
        // only by the optional flag.
        showLineItems(presenter.getServiceTaskItems(), binding.serviceLay.lineitemContainer, binding.serviceLay.noService, "Service_Line_Items", false);
        showLineItems(presenter.getPartLineItems(), binding.partLay.partsContainer, binding.partLay.noPart, "Part_Line_Items", false);
        showLineItems(presenter.getOptionalServiceItems(), binding.optServiceLay.lineitemContainer, binding.optServiceLay.noService, "Service_Line_Items", true);
        showLineItems(presenter.getOptionalPartLineItems(), binding.optPartLay.partsContainer, binding.optPartLay.noPart, "Part_Line_Items", true);
    }

    /** The lines of a section in its grid: a row opens its line to edit, its delete takes it out of the list. */
    private void showLineItems(MutableLiveData<JSONArray> lines, RecyclerView grid, View empty, String module, boolean optional) {
        grid.setLayoutManager(new LinearLayoutManager(this));
        // The section of the layout that the lines' tax field comes from, as the work order form hands it
        String section = module.equals("Part_Line_Items") ? (optional ? "Optional_Part_Line_Items" : "Product") : (optional ? "Optional_Line_Items" : module);
        lines.observe(this, items -> {
            // A null list counts as empty, which shows the placeholder view.
            JSONArray list = items != null ? items : new JSONArray();
            empty.setVisibility(list.length() == 0 ? View.VISIBLE : View.GONE);
            // A new adapter is made on each change of the list, so the grid is redrawn in full,
            // with the currency symbol and Config read at that moment.
            LineItemAdapter adapter = new LineItemAdapter(grid, list, module, this, presenter.getCurrencySymbol(),
                    DataFormatter.getStringField(presenter.getEstimateData(), "Config", ""), new LineItemAdapter.LineItemListener() {
                @Override
                public void onItemClick(JSONObject item) {
                    // Service_Line_Items lines open as Service and any other module as Product,
                    // the same kinds the add buttons use.
                    openLineItemPage(module.equals("Service_Line_Items") ? "Service" : "Product", optional, item);
                }

                @Override
                public void onItemLongClick(RecyclerView.ViewHolder holder) {
                }

                @Override
                public void onDeleteClick(JSONObject item, int position, ImageView imageView) {
                    // Setting the returned array runs this observer again, which rebuilds the
                    // adapter and the placeholder state.
                    lines.setValue(LineItemTaxUtil.removeLineItemAt(list, item, module));
                }

                @Override
                public void onItemsReordered(JSONArray lineItems) {
                }

                @Override
                public void onDataCleared() {
                }
            }, "Estimates");
            // The provider asks the presenter at each call, so it sees the layout pattern that is
            // current at that moment.
            adapter.setLayoutProvider(() -> presenter.getPatternFor(section));
            grid.setAdapter(adapter);
        });
    }

    /** The line item page over the form, for a new line of the kind (Service or Product) or the line given. */
    private void openLineItemPage(String kind, boolean optional, JSONObject lineItem) {
        // The kind and the line reach the fragment through the presenter, not through the bundle;
        // a null line means a new one.
        presenter.setServiceType(kind);
        presenter.setTempLineItem(lineItem);
        Bundle args = new Bundle();
        args.putString("module", "Estimates");
        args.putBoolean("isEdit", lineItem != null);
        args.putBoolean("isOptional", optional);
        WoLineItemFragment page = new WoLineItemFragment();
        page.setArguments(args);
        // The page replaces the container's content and is added to the back stack, so Back
        // returns to the form.
        getSupportFragmentManager().beginTransaction().replace(R.id.new_estimate_page, page).addToBackStack(null).commit();
    }

    /** A line item block shows where the layout holds its section. */
    private int sectionVisibility(String key) {
        return presenter.getPatternFor(key) != null ? View.VISIBLE : View.GONE;
    }

    /**
     * Runs on the executor. A rebuilt form keeps what the user entered.
     */
    public final void buildForm(JSONObject layout) {
        try {
            // Once a form exists its current record data is the source, so a layout that arrives
            // again is built around the values already typed; before that the estimate data is
            // used.
            JSONObject recordData = presenter.getEstimateForm() != null ? presenter.getEstimateForm().getRecordData() : presenter.getEstimateData();
            // The layout is copied through toString, so the filtering leaves the delivered object
            // untouched; the form's pattern keeps only sections of type simple, while
            // setLayoutPattern below gets the full layout.
            JSONObject pattern = LayoutPatternUtil.filterSectionsByType(new JSONObject(layout.toString()), "fsm_section_type", "simple");
            presenter.setLayoutPatternJson(pattern);
            FieldsForm form = new FieldsForm("group1Form", this, recordData, pattern, false, false);
            form.setShowSave(false);
            form.setLayoutPattern(layout);
            form.setModule("Estimates");
            form.setEdit(presenter.isEditMode());
            form.setLookupListener(new EstimateLookupCallback(this));
            form.sendListener(new SearchCallback() {
                @Override
                public JSONObject getCustomer(String country) {
                    return null;
                }

                @Override
                public String calculateSpecialFields(String name) {
                    return new SearchFormCallback(NewEstimateActivity.this, recordData).calculateSpecialFields(name);
                }

                @Override
                public void saveForm(JSONObject formData) {
                    // submit changes views, so it is posted to the main thread.
                    mainHandler.post(() -> submit(formData));
                }
            });
            // showForm runs on the main thread once createLayout reports that the form is done.
            form.createLayout(created -> mainHandler.post(() -> showForm(form)));
        } catch (Exception e) {
            // Any failure is only logged; the loading view stays up.
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void showForm(FieldsForm form) {
        // Empties the container first; an Android view can have only one parent, so the form is
        // taken out of any earlier parent before it is added.
        binding.estimateDetail.removeAllViews();
        if (form.getParent() != null) {
            ((ViewGroup) form.getParent()).removeView(form);
        }
        binding.estimateDetail.addView(form);
        // Stored here so that onSaveClicked, invokeShowItems and the next buildForm find this
        // form.
        presenter.setEstimateForm(form);
        binding.loading.setVisibility(View.GONE);
        binding.errorMsg.setVisibility(View.GONE);
        // A block is shown only when the layout holds its section; the keys are the same ones
        // showLineItems maps its sections to.
        binding.serviceLay.getRoot().setVisibility(sectionVisibility("Service_Line_Items"));
        binding.partLay.getRoot().setVisibility(sectionVisibility("Product"));
        binding.optServiceLay.getRoot().setVisibility(sectionVisibility("Optional_Line_Items"));
        binding.optPartLay.getRoot().setVisibility(sectionVisibility("Optional_Part_Line_Items"));
        binding.multiOption.setVisibility(View.GONE);
        binding.estDetailContainer.setVisibility(View.VISIBLE);
        binding.saveEstimate.setVisibility(View.VISIBLE);
    }

    public final void onSaveClicked() {
        if (presenter.getEstimateForm() != null) {
            // The save goes through the form, which calls back the listener's saveForm; before any
            // form exists the button does nothing.
            presenter.getEstimateForm().saveForm();
        }
    }

    private void submit(JSONObject formData) {
        // The loading view stays until onSaveResult shows the form again or closes the screen.
        showLoadingState();
        presenter.storeRecordFields(formData);
        if (presenter.isEditMode()) {
            // Only edit mode takes the checked save; new and cloned estimates both use
            // saveWorkOrder, and both calls get an empty list.
            presenter.saveWorkOrderChecked(new ArrayList<>(), true);
        } else {
            presenter.saveWorkOrder(new ArrayList<>());
        }
    }

    /**
     * null is the cleared state. false means the record was saved, so the result goes back to the
     * caller and the screen closes; true means the save failed.
     */
    private void onSaveResult(Boolean failed) {
        if (failed == null) {
            return;
        }
        if (failed) {
            String message = presenter.getErrorMessage();
            // Shows the form again with the values entered; a missing or empty error message falls
            // back to the generic error text.
            showForm(presenter.getEstimateForm());
            Toast.makeText(this, message != null && !message.isEmpty() ? message : StringUtils.getStringValue(getApplicationContext(), R.string.common_info_error_occurred), Toast.LENGTH_SHORT).show();
            return;
        }
        boolean edit = presenter.isEditMode();
        Toast.makeText(this, StringUtils.getStringValue(getApplicationContext(), edit ? R.string.common_info_record_update_success : R.string.common_info_record_create_success, ModulesSingleton.getModuleName("Estimates", true)), Toast.LENGTH_SHORT).show();
        Intent data = new Intent();
        data.putExtra("result", true);
        // Without a created record only the result extra is returned; optString gives an empty
        // string for a missing id or Name.
        JSONObject created = presenter.getCreatedWorkOrder();
        if (created != null) {
            data.putExtra("Id", created.optString("id"));
            data.putExtra("Name", created.optString("Name"));
        }
        setResult(RESULT_OK, data);
        finish();
    }

    public final void showLoadingState() {
        // The form container and the save button are hidden while loading, so no save can be
        // started.
        binding.loading.setVisibility(View.VISIBLE);
        binding.estDetailContainer.setVisibility(View.GONE);
        binding.saveEstimate.setVisibility(View.GONE);
        binding.errorMsg.setVisibility(View.GONE);
    }

    private void showError(String message) {
        // Error view replacing the loading view and the form.
        binding.loading.setVisibility(View.GONE);
        binding.estDetailContainer.setVisibility(View.GONE);
        binding.saveEstimate.setVisibility(View.GONE);
        binding.errorMsg.setText(message);
        binding.errorMsg.setVisibility(View.VISIBLE);
    }
}
