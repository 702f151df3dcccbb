/*
 * Builds and saves a request form: onCreate copies the intent extras into RequestViewModel, and an
 * edit or clone loads the stored record before the layout, while a new request loads the layout at
 * once. Each layout is turned into a FieldsForm on a background executor, and the finished form is
 * attached on the main thread. The save button asks the form for its data, submit hands it to the
 * view model, and the loading flag then decides between showing the form again and returning a
 * result. The form and the record data live in the view model, so a recreated screen rebuilds from
 * them.
 */
package com.zoho.platform.fsm.requests.create;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProvider;

import com.example.dynamicfields.FieldsForm;
import com.example.dynamicfields.callbacks.SearchCallback;
import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;

import app.analytics3.ZennonixTracker;
import app.notes.AppConstants;
import app.notes.DataFormatter;
import app.requests.RequestViewModel;
import app.imageupload.FsmBaseActivity;
import app.notes.EdgeToEdgeUtil;
import app.notes.LayoutPatternUtil;
import app.strings.ModulesSingleton;
import com.zoho.platform.fsm.data.model.entity.WorkOrder;
import app.ui.binding2.NewRequestBinding;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a request, edits one ("isEdit" with "requestId") or clones one ("isCloned"). The caller
 * may hand in the request's "record" and its "Customer" and "Company". The form is built from the
 * request layout that RequestViewModel loads, and the view model saves it; its loading flag reports
 * false for a saved record and true for a failed save.
 */
public class NewRequestActivity extends FsmBaseActivity {

    public NewRequestBinding binding;
    public RequestViewModel requestViewModel;
    /**
     * One thread, so form builds run one after another off the main thread; it is shut down in
     * onDestroy.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Work started on the executor or in form callbacks is posted through this handler, because
     * views may only be touched on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        binding = NewRequestBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        try {
            EdgeToEdgeUtil.enableEdgeToEdge(this);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        // ViewModelProvider returns the same view model after a configuration change, so the form
        // and record outlive this activity instance.
        requestViewModel = new ViewModelProvider(this).get(RequestViewModel.class);
        ModulesSingleton.obtainInstance();
        // readArguments must run first: setupToolbar and the fetch choice below both read the edit
        // flag it sets.
        readArguments();
        setupToolbar();
        observeViewModel();
        showLoadingState();
        // Edit and clone fetch the record first; the record observer then fetches the layout, so
        // the form starts with the stored values.
        if (requestViewModel.isEdit() || requestViewModel.getCloned()) {
            requestViewModel.fetchRequests();
        } else {
            requestViewModel.fetchRequestLayout();
        }
    }

    private void readArguments() {
        try {
            requestViewModel.setEdit(getIntent().getBooleanExtra("isEdit", false));
            requestViewModel.setCloned(getIntent().getBooleanExtra("isCloned", false));
            requestViewModel.setRequestId(getIntent().getStringExtra("requestId"));
            String record = getIntent().getStringExtra("record");
            // A missing record becomes an empty object, so Customer and Company can still be added
            // to it.
            JSONObject requestData = record != null ? new JSONObject(record) : new JSONObject();
            String customer = getIntent().getStringExtra("Customer");
            if (customer != null) {
                requestData.put(WorkOrder.customer, customer);
            }
            String company = getIntent().getStringExtra("Company");
            if (company != null) {
                requestData.put("Company", company);
            }
            requestViewModel.setRequestData(requestData);
        } catch (JSONException e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void setupToolbar() {
        // A clone without isEdit gets the create title.
        int title = requestViewModel.isEdit() ? R.string.common_action_record_edit : R.string.common_action_record_create;
        binding.newRequestToolbar.setTitle(StringUtils.getStringValue(getApplicationContext(), title, ModulesSingleton.getModuleName("Requests", true)));
        setSupportActionBar(binding.newRequestToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Up navigation closes the screen with no result set.
        binding.newRequestToolbar.setNavigationOnClickListener(v -> finish());
        binding.saveRequest.setOnClickListener(v -> onSaveClicked());
    }

    private void observeViewModel() {
        requestViewModel.getRecordLiveData().observe(this, record -> {
            // null means nothing has been loaded yet.
            if (record == null) {
                return;
            }
            // An empty record is a failed load.
            if (record.length() == 0) {
                showError(StringUtils.getStringValue(getApplicationContext(), R.string.common_info_error_occurred));
                return;
            }
            requestViewModel.setRequestData(record);
            requestViewModel.fetchRequestLayout();
        });
        requestViewModel.getLayoutLiveData().observe(this, layout -> {
            if (layout != null) {
                // Each new layout value queues another build on the executor.
                executor.submit(() -> buildForm(layout));
            }
        });
        requestViewModel.getFailureLiveData().observe(this, failed -> {
            if (Boolean.TRUE.equals(failed)) {
                showError(StringUtils.getStringValue(getApplicationContext(), R.string.common_info_error_occurred));
            }
        });
        // The loading flag doubles as the save outcome; onSaveResult reads it.
        requestViewModel.getLoadingLiveData().observe(this, this::onSaveResult);
    }

    /**
     * Runs on the executor. A rebuilt form keeps what the user entered.
     */
    public final void buildForm(JSONObject layout) {
        try {
            // A form that already exists supplies its current values, so a build after a rotation
            // or a new layout starts from what is on screen rather than from the loaded record.
            JSONObject recordData = requestViewModel.getFieldsForm() != null ? requestViewModel.getFieldsForm().getRecordData() : requestViewModel.getRequestData();
            // Filtering runs on a parsed copy, so the unfiltered layout handed to setLayoutPattern
            // below is left unchanged.
            JSONObject pattern = LayoutPatternUtil.filterSectionsByType(new JSONObject(layout.toString()), "fsm_section_type", "simple");
            requestViewModel.setUpdatedLayoutPattern(pattern);
            FieldsForm form = new FieldsForm("group1Form", this, recordData, pattern, false, false);
            // The activity's own save button drives saving, so the form's save control is hidden.
            form.setShowSave(false);
            form.setLayoutPattern(layout);
            form.setModule("Requests");
            form.setEdit(requestViewModel.isEdit());
            form.sendListener(new SearchCallback() {
                @Override
                public JSONObject getCustomer(String country) {
                    return null;
                }

                @Override
                public String calculateSpecialFields(String name) {
                    return "";
                }

                @Override
                public void saveForm(JSONObject formData) {
                    // Posted so that submit, which changes views, runs on the main thread.
                    mainHandler.post(() -> submit(formData));
                }
            });
            // The form is attached only once its layout is created.
            form.createLayout(created -> mainHandler.post(() -> showForm(form)));
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            // Any build failure replaces the loading state with the error message.
            mainHandler.post(() -> showError(StringUtils.getStringValue(getApplicationContext(), R.string.common_info_error_occurred)));
        }
    }

    public final void showForm(FieldsForm form) {
        // The form may still be attached to an earlier container, and a view can have only one
        // parent, so it is detached before it is added.
        binding.requestDetail.removeAllViews();
        if (form.getParent() != null) {
            ((ViewGroup) form.getParent()).removeView(form);
        }
        binding.requestDetail.addView(form);
        // Stored so that onSaveClicked, onSaveResult, onDestroy and the next buildForm can reach
        // it.
        requestViewModel.setFieldsForm(form);
        binding.loading.setVisibility(View.GONE);
        binding.errorMsg.setVisibility(View.GONE);
        binding.reqDetailContainer.setVisibility(View.VISIBLE);
        binding.saveRequest.setVisibility(View.VISIBLE);
    }

    public final void onSaveClicked() {
        // Before a form is built, the save button does nothing.
        if (requestViewModel.getFieldsForm() != null) {
            requestViewModel.getFieldsForm().saveForm();
        }
    }

    private void submit(JSONObject formData) {
        showLoadingState();
        DataFormatter.copyRecordToFormData(formData, requestViewModel.getFormData());
        // The keys of the entered data become the list of edited fields; for example {"Subject":
        // …, "Priority": …} gives ["Subject", "Priority"].
        ArrayList<String> editedData = new ArrayList<>();
        for (Iterator<String> keys = formData.keys(); keys.hasNext(); ) {
            editedData.add(keys.next());
        }
        // Only edit updates an existing record; create and clone both submit a new one.
        if (requestViewModel.isEdit()) {
            requestViewModel.uploadWithEdits(editedData);
        } else {
            requestViewModel.submitWithEdits(editedData);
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
            String message = requestViewModel.getErrorMessage();
            // submit hid the form behind the loading view, so on failure the form is shown again
            // with the entered values.
            if (requestViewModel.getFieldsForm() != null) {
                showForm(requestViewModel.getFieldsForm());
            }
            Toast.makeText(this, message != null && !message.isEmpty() ? message : StringUtils.getStringValue(getApplicationContext(), R.string.common_info_error_occurred), Toast.LENGTH_SHORT).show();
            return;
        }
        boolean edit = requestViewModel.isEdit();
        Toast.makeText(this, StringUtils.getStringValue(getApplicationContext(), edit ? R.string.common_info_record_update_success : R.string.common_info_record_create_success, ModulesSingleton.getModuleName("Requests", true)), Toast.LENGTH_SHORT).show();
        Intent data = new Intent();
        data.putExtra("result", true);
        // The result code tells the caller whether a record was updated or created.
        data.putExtra("result code", edit ? AppConstants.RESULT_UPDATED : AppConstants.RESULT_SAVED);
        JSONObject created = requestViewModel.getCreatedWorkOrder();
        // Id and Name are returned only when the view model holds the created work order.
        if (created != null) {
            data.putExtra("Id", created.optString("id"));
            data.putExtra("Name", created.optString("Name"));
        }
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onDestroy() {
        // The form's values are copied back into the request data and the form is released, so the
        // view model keeps no view of a destroyed activity and the next instance rebuilds from
        // those values.
        FieldsForm form = requestViewModel.getFieldsForm();
        if (form != null) {
            requestViewModel.setRequestData(form.getRecordData());
            requestViewModel.setFieldsForm(null);
        }
        // shutdownNow drops queued builds and interrupts the running one.
        executor.shutdownNow();
        super.onDestroy();
    }

    public final void showLoadingState() {
        // The save button is hidden while loading, so a save in progress cannot be started again.
        binding.loading.setVisibility(View.VISIBLE);
        binding.reqDetailContainer.setVisibility(View.GONE);
        binding.saveRequest.setVisibility(View.GONE);
        binding.errorMsg.setVisibility(View.GONE);
    }

    private void showError(String message) {
        binding.loading.setVisibility(View.GONE);
        binding.reqDetailContainer.setVisibility(View.GONE);
        binding.saveRequest.setVisibility(View.GONE);
        binding.errorMsg.setText(message);
        binding.errorMsg.setVisibility(View.VISIBLE);
    }
}
