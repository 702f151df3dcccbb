/*
 * Runs the edit screen for a service appointment: onCreate hands the intent's ids and config to
 * the view model, starts two fetches and shows a loading state, and the observers build the forms
 * once both the layout and the record have arrived. The appointment form is built first, and the
 * aggregate form follows once LineItemTaxUtil has evaluated the select actions. Save asks the
 * appointment form to save, and the view model's save result either closes the screen with
 * RESULT_OK or shows the error and brings the form back. The static methods that take the activity
 * reach its view model, binding and handler, and post work to the main thread.
 */
package com.zoho.platform.fsm.ralriLor.saDetailPage.editpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.dynamicfields.FieldsForm;
import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.workorder.create.NewWoActivity;

import appointment.RalriLorViewModel;
import app.billing.LineItemTaxUtil;
import app.imageupload.FsmBaseActivity;
import app.notes.DataFormatter;
import app.notes.EdgeToEdgeUtil;
import app.notes.LayoutPatternUtil;
import app.strings.FieldsSingleton;
import app.strings.ModulesSingleton;
import app.ui.binding2.EditSaBinding;
import app.analytics3.ZennonixTracker;
import workorder.lineitem.LineItemTaskAdapter;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Edits a service appointment from its detail page. The caller passes the appointment ("saId"),
 * its work order ("woId"), the work order's "config" and its "Customer" and "Company". The form is
 * built in two groups: the appointment's own fields (saved by FormSaveCallback) and the aggregate
 * fields (saved by SaveFormCallback); once both are saved the view model submits the work order
 * and reports through its save result.
 */
public class EditSaActivity extends FsmBaseActivity {

    public EditSaBinding binding;
    public RalriLorViewModel workOrderViewModel;
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread, whatever thread
     * posts it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Stays null until the layout observer delivers it; while it is null, buildEditFormIfReady
     * builds nothing.
     */
    public JSONObject layoutPattern;

    public static RalriLorViewModel getWorkOrderViewModel(EditSaActivity activity) {
        return activity.workOrderViewModel;
    }

    public static EditSaBinding getBinding(EditSaActivity activity) {
        return activity.binding;
    }

    public static Handler getHandler(EditSaActivity activity) {
        return activity.handler;
    }

    public static void callShowLoading(EditSaActivity activity) {
        // Posted rather than called directly, so the views change on the UI thread even when the
        // caller is on another thread.
        activity.handler.post(activity::showLoading);
    }

    public static void callBuildAggregateForm(EditSaActivity activity) {
        activity.handler.post(activity::buildAggregateForm);
    }

    /**
     * A missing or empty Discount counts as 0. A "currency" discount must be at least 0 and a
     * "percent" discount must lie between 0 and 100 inclusive; other types pass.
     */
    public static boolean isDiscountValid(EditSaActivity activity, JSONObject saData) {
        try {
            // has() is checked first so a missing key falls back to the empty-string default; an
            // empty value then counts as 0 below.
            String discountValue = saData.has("Discount") ? DataFormatter.getStringField(saData, "Discount", "") : "";
            String discountType = saData.has("Discount_Type") ? saData.getString("Discount_Type") : "";
            // A non-numeric value such as "abc" makes parseDouble throw; the catch logs it and the
            // method returns false.
            double discount = !discountValue.isEmpty() ? Double.parseDouble(discountValue) : 0.0;
            boolean percent = discountType.equalsIgnoreCase("percent");
            // Example: Discount "150" with type "Percent" gives percent true and 150 > 100, so a
            // toast shows and the method returns false; "-5" with "currency" also fails, and "150"
            // with "currency" passes.
            if ((discountType.equalsIgnoreCase("currency") || percent) && (discount < 0 || (percent && discount > 100))) {
                int message = percent ? R.string.form_info_discount_neg_error : R.string.form_info_discount_error;
                Toast.makeText(activity, StringUtils.getStringValue(FSM.instance, message, FieldsSingleton.getFieldLabel("Work_Orders", "Discount")), Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        // Reached only after an exception, so input that cannot be parsed counts as invalid.
        return false;
    }

    public static void showLineItemInUseAlert(JSONObject inUseJson, Activity activity) {
        // When the JSON has no "message", the alert shows the whole JSON text.
        NewWoActivity.showLineItemInUseAlert(inUseJson.optString("message", inUseJson.toString()), activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = EditSaBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        try {
            // A failure here is only logged; the screen carries on without edge-to-edge layout.
            EdgeToEdgeUtil.enableEdgeToEdge(this);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        workOrderViewModel = new ViewModelProvider(this).get(RalriLorViewModel.class);
        // The ids and config go into the view model before the two fetches below start.
        readIntentExtras();
        setupToolbar();
        observeViewModel();
        showLoading();
        workOrderViewModel.fetchEditData();
        workOrderViewModel.fetchRalriLor();
    }

    private void readIntentExtras() {
        try {
            workOrderViewModel.setSaId(getIntent().getStringExtra("saId"));
            workOrderViewModel.setWorkOrderId(getIntent().getStringExtra("woId"));
            String config = getIntent().getStringExtra("config");
            // A missing or empty config becomes an empty object; malformed JSON throws, and
            // because saId and woId are set first they stay set while the config does not.
            workOrderViewModel.setWoConfig(config == null || config.isEmpty() ? new JSONObject() : new JSONObject(config));
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void setupToolbar() {
        binding.editSaToolbar.setTitle(StringUtils.getStringValue(getApplicationContext(), R.string.common_action_record_edit, ModulesSingleton.getModuleName("Service_Appointments", true)));
        setSupportActionBar(binding.editSaToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Finishing here sets no result, so the caller gets RESULT_CANCELED.
        binding.editSaToolbar.setNavigationOnClickListener(v -> finish());
        binding.saveSa.setOnClickListener(v -> onSaveClicked());
        // The layout manager is set once here, so showTasks only swaps the adapter.
        binding.tasksLay.tasksContainer.setLayoutManager(new LinearLayoutManager(this));
    }

    private void observeViewModel() {
        workOrderViewModel.getWorkOrderResult().observe(this, layout -> {
            layoutPattern = layout;
            buildEditFormIfReady();
        });
        workOrderViewModel.getFetchDone().observe(this, done -> {
            JSONObject record = workOrderViewModel.getRalriLorData().getValue();
            // With no record, the error view replaces the loading state and no form is built.
            if (record == null || record.length() == 0) {
                showError();
                return;
            }
            workOrderViewModel.setSaData(record);
            buildEditFormIfReady();
        });
        workOrderViewModel.getServiceTasksMap().observe(this, this::showTasks);
        workOrderViewModel.getSaveResult().observe(this, this::onSaveResult);
    }

    /** The form needs both the layout and the appointment's data; whichever comes last builds it. */
    private void buildEditFormIfReady() {
        // The appointment's field, not getSaData(): that getter makes an empty record when none has come yet
        if (layoutPattern == null || workOrderViewModel.saData == null || workOrderViewModel.getEditForm() != null) {
            // Both observers call this method and either can fire again; a stored edit form marks
            // the form as built, so a second one is never made.
            return;
        }
        try {
            FieldsForm form = new FieldsForm("group1Form", this, workOrderViewModel.getSaData(), layoutPattern, false, false);
            form.setShowSave(false);
            form.setLayoutPattern(layoutPattern);
            form.setModule("Service_Appointments");
            form.setEdit(true);
            form.sendListener(new EditSaActivity$FormSaveCallback(this));
            form.setLookupListener(new EditSaActivity$LookupCallbacks(this));
            form.setParentFormFieldActionCallback(new EditSaActivity$ParentFieldActions(this));
            // Stored before createLayout so that Save and the guard above see the form at once.
            workOrderViewModel.setEditForm(form);
            // The callback's work is posted through the main-looper handler, so the form is
            // attached on the UI thread.
            form.createLayout(created -> handler.post(() -> showForm(binding.saDetail, form)));
            // The aggregate fields are built once the select actions are evaluated.
            LineItemTaxUtil.evaluateAggregatesWithoutOptional(
                    workOrderViewModel.getSaData(),
                    workOrderViewModel.getWorkOrderData(),
                    workOrderViewModel.getServiceItems().getValue(),
                    workOrderViewModel.getPartItems().getValue(),
                    workOrderViewModel.getCurrencySymbol(),
                    workOrderViewModel.getLineItemTotalActions(),
                    new EditSaActivity$SelectActionsCallback(this));
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void buildAggregateForm() {
        try {
            // Only the layout's aggregate sections, as the work order form builds its own; none, no form.
            JSONObject aggregatePanel = LayoutPatternUtil.filterSectionsByType(new JSONObject(layoutPattern.toString()), "fsm_section_type", "aggregate");
            // A layout without "layout" or "sections" throws JSONException, which the catch logs.
            if (aggregatePanel.getJSONObject("layout").getJSONArray("sections").length() == 0) {
                return;
            }
            // This form edits the work order's data under Work_Orders and goes into its own
            // container, saAggregateDetail.
            FieldsForm aggregate = new FieldsForm("group4Form", this, workOrderViewModel.getWorkOrderData(), aggregatePanel, false, false);
            aggregate.setShowSave(false);
            aggregate.setModule("Work_Orders");
            aggregate.setEdit(true);
            aggregate.sendListener(new EditSaActivity$SaveFormCallback(this));
            workOrderViewModel.setAggregateForm(aggregate);
            aggregate.createLayout(created -> handler.post(() -> showForm(binding.saAggregateDetail, aggregate)));
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void showForm(ViewGroup container, FieldsForm form) {
        // A View can have only one parent, so the form is first taken out of any earlier
        // container; otherwise addView would throw IllegalStateException.
        container.removeAllViews();
        if (form.getParent() != null) {
            ((ViewGroup) form.getParent()).removeView(form);
        }
        container.addView(form);
        // Whichever form is shown first ends the loading state and reveals the detail and the Save
        // button.
        binding.loading.setVisibility(View.GONE);
        binding.errorMsg.setVisibility(View.GONE);
        binding.detailContainer.setVisibility(View.VISIBLE);
        binding.saveSa.setVisibility(View.VISIBLE);
    }

    private void showTasks(LinkedHashMap<JSONObject, JSONArray> tasks) {
        // A null map and an empty map both show the no-task message.
        boolean empty = tasks == null || tasks.isEmpty();
        binding.tasksLay.noTask.setVisibility(empty ? View.VISIBLE : View.GONE);
        binding.tasksLay.tasksSkeletonScreen.setVisibility(View.GONE);
        if (!empty) {
            binding.tasksLay.tasksContainer.setAdapter(new LineItemTaskAdapter("Service_Appointments", tasks, this, this, new EditSaActivity$TaskListCallback(this)));
        } else {
            // Clearing the adapter removes the rows left by an earlier, non-empty map.
            binding.tasksLay.tasksContainer.setAdapter(null);
        }
    }

    /**
     * Asks before the service is unlinked from the appointment; an unlinked service and its tasks
     * leave the list and their ids go with the save.
     */
    public final void showServiceDelinkMenu(JSONObject service, JSONArray tasks, LinkedHashMap<JSONObject, JSONArray> map, JSONObject lineItem, ImageButton pointer) {
        new AlertDialog.Builder(this)
                .setMessage(StringUtils.getStringValue(getApplicationContext(), R.string.common_info_delete_item))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The ids collect in the view model's lists and are sent only when the
                    // appointment is saved; cancelling the screen keeps the service linked on the
                    // server.
                    workOrderViewModel.getDelinkServiceIds().add(service.optString("id"));
                    for (int i = 0; tasks != null && i < tasks.length(); i++) {
                        workOrderViewModel.getDelinkTaskIds().add(tasks.optJSONObject(i).optString("id"));
                    }
                    // The service object itself is the map key, so removal works on that same
                    // instance from the adapter.
                    map.remove(service);
                    // Setting the same map again makes the tasks observer run showTasks, which
                    // rebuilds the list without this service.
                    workOrderViewModel.getServiceTasksMap().setValue(map);
                })
                .show();
    }

    private void onSaveClicked() {
        FieldsForm form = workOrderViewModel.getEditForm();
        // Until the edit form exists, Save does nothing.
        if (form != null) {
            form.saveForm();
        }
    }

    /**
     * null is the cleared state; false means the appointment was saved and true that the save
     * failed.
     */
    private void onSaveResult(Boolean failed) {
        // A null value means no result yet or a cleared one, so nothing happens.
        if (failed == null) {
            return;
        }
        if (!failed) {
            Toast.makeText(this, StringUtils.getStringValue(getApplicationContext(), R.string.common_info_record_update_success, ModulesSingleton.getModuleName("Service_Appointments", true)), Toast.LENGTH_SHORT).show();
            Intent data = new Intent();
            data.putExtra("result", true);
            // The caller gets RESULT_OK with the "result" extra set to true.
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        JSONObject inUse = workOrderViewModel.getLineItemsInUseError();
        // A line-items-in-use error takes priority over the general message and shows as an alert.
        if (inUse != null && inUse.length() > 0) {
            showLineItemInUseAlert(inUse, this);
        } else {
            String message = workOrderViewModel.getErrorMessage();
            // An empty or missing error message falls back to the generic error text.
            Toast.makeText(this, message != null && !message.isEmpty() ? message : StringUtils.getStringValue(getApplicationContext(), R.string.common_info_error_occurred), Toast.LENGTH_SHORT).show();
        }
        // After a failure the form and Save come back, so the user can correct the data and save
        // again.
        binding.loading.setVisibility(View.GONE);
        binding.detailContainer.setVisibility(View.VISIBLE);
        binding.saveSa.setVisibility(View.VISIBLE);
    }

    public final void showLoading() {
        binding.loading.setVisibility(View.VISIBLE);
        binding.detailContainer.setVisibility(View.GONE);
        // Hiding Save while loading means it cannot be pressed before a form exists or while a
        // save is running.
        binding.saveSa.setVisibility(View.GONE);
        binding.errorMsg.setVisibility(View.GONE);
    }

    private void showError() {
        binding.loading.setVisibility(View.GONE);
        binding.detailContainer.setVisibility(View.GONE);
        // Save stays hidden in the error state, because there is no record to save.
        binding.saveSa.setVisibility(View.GONE);
        binding.errorMsg.setText(StringUtils.getStringValue(getApplicationContext(), R.string.common_info_error_occurred));
        binding.errorMsg.setVisibility(View.VISIBLE);
    }
}
