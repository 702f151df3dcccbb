/*
 * Lets the user fill in and save an asset form whose fields come from a layout. onCreate copies
 * the intent extras into AssetFormViewModel and shows the spinner. In edit mode it loads the
 * record first, and the record observer then loads the layout; otherwise it loads the layout at
 * once. Each layout that arrives is built into a FieldsForm on a single background thread, and the
 * finished form is posted back to the main thread to be shown. Save asks the form to collect its
 * data, the form hands it back through saveForm, and the loading LiveData then reports the outcome
 * to onSaveResult.
 */
package com.zoho.platform.fsm.assets.create;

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
import app.asset.form.AssetFormViewModel;
import app.imageupload.FsmBaseActivity;
import app.notes.EdgeToEdgeUtil;
import app.notes.LayoutPatternUtil;
import app.strings.ModulesSingleton;
import app.ui.binding2.NewAssetBinding;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates an asset, or edits one when started with "isEdit" and "assetId". A caller may hand in a
 * "record" whose values prefill the form (a lookup creating an asset for its account). The form is
 * built from the asset layout that AssetFormViewModel loads, and the view model saves it; its
 * loading flag reports false for a saved record and true for a failed save.
 */
public class NewAssetActivity extends FsmBaseActivity {

    public NewAssetBinding binding;
    public AssetFormViewModel assetViewModel;
    /**
     * A single thread builds the forms, so if two layouts arrive they are built one after the
     * other, never at the same time; onDestroy shuts it down.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Brings executor work and form callbacks back to the UI thread, where views may be changed.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        binding = NewAssetBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // If edge-to-edge fails, the failure is logged and the screen carries on without it.
        try {
            EdgeToEdgeUtil.enableEdgeToEdge(this);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        assetViewModel = new ViewModelProvider(this).get(AssetFormViewModel.class);
        ModulesSingleton.obtainInstance();
        // Must run before setupToolbar and the loads below, because both read the editMode that it
        // sets.
        readArguments();
        setupToolbar();
        observeViewModel();
        // The spinner stays up until showForm or showError replaces it.
        showLoadingState();
        // In edit mode the record's observer stores the record and then loads the layout, so the
        // form is built with the record's data.
        if (Boolean.TRUE.equals(assetViewModel.editMode)) {
            assetViewModel.loadAssetById();
        } else {
            assetViewModel.loadAssetLayout();
        }
    }

    private void readArguments() {
        try {
            assetViewModel.setEditMode(getIntent().getBooleanExtra("isEdit", false));
            assetViewModel.setAssetId(getIntent().getStringExtra("assetId"));
            String record = getIntent().getStringExtra("record");
            // A missing "record" extra gives an empty object. Malformed JSON throws before
            // setAssetData, so edit mode and asset id stay set but the asset data is not.
            assetViewModel.setAssetData(record != null ? new JSONObject(record) : new JSONObject());
        } catch (JSONException e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void setupToolbar() {
        int title = Boolean.TRUE.equals(assetViewModel.editMode) ? R.string.common_action_record_edit : R.string.common_action_record_create;
        binding.newAssetToolbar.setTitle(StringUtils.getStringValue(getApplicationContext(), title, ModulesSingleton.getModuleName("Assets", true)));
        setSupportActionBar(binding.newAssetToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Closing this way sets no result, so the caller gets the activity's default cancelled
        // result.
        binding.newAssetToolbar.setNavigationOnClickListener(v -> finish());
        binding.saveAsset.setOnClickListener(v -> onSaveClicked());
    }

    private void observeViewModel() {
        assetViewModel.getRecordLiveData().observe(this, record -> {
            // null is the LiveData's unset state and is ignored.
            if (record == null) {
                return;
            }
            // An empty record is a failed load.
            if (record.length() == 0) {
                showError(StringUtils.getStringValue(getApplicationContext(), R.string.common_info_error_occurred));
                return;
            }
            // The record is stored before the layout load so that buildForm's first build can
            // prefill from it.
            assetViewModel.setAssetData(record);
            assetViewModel.loadAssetLayout();
        });
        assetViewModel.getAssetLiveData().observe(this, layout -> {
            if (layout != null) {
                // Building the form happens off the main thread; buildForm posts back to it.
                executor.submit(() -> buildForm(layout));
            }
        });
        assetViewModel.getErrorLiveData().observe(this, failed -> {
            if (Boolean.TRUE.equals(failed)) {
                showError(StringUtils.getStringValue(getApplicationContext(), R.string.common_info_error_occurred));
            }
        });
        assetViewModel.getLoadingLiveData().observe(this, this::onSaveResult);
    }

    /**
     * Runs on the executor. A rebuilt form keeps what the user entered.
     */
    public final void buildForm(JSONObject layout) {
        try {
            // A first build has no form yet, so it falls back to the asset data that readArguments
            // or the record observer set.
            JSONObject recordData = assetViewModel.getFieldsForm() != null ? assetViewModel.getFieldsForm().getRecordData() : assetViewModel.getAssetData();
            // The filter runs on a copy made by reparsing layout, so the unfiltered layout passed
            // to the form on the following lines is left as it was.
            JSONObject pattern = LayoutPatternUtil.filterSectionsByType(new JSONObject(layout.toString()), "fsm_section_type", "simple");
            assetViewModel.setLayoutPattern(pattern);
            FieldsForm form = new FieldsForm("group1Form", this, recordData, pattern, false, false);
            // The form's own save button is hidden; the screen's saveAsset button drives saving
            // through onSaveClicked.
            form.setShowSave(false);
            form.setLayoutPattern(layout);
            form.setModule("Assets");
            form.setEdit(Boolean.TRUE.equals(assetViewModel.editMode));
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
                    // The form returns its collected data here after saveForm() is called from
                    // onSaveClicked. Posting keeps submit on the main thread whatever thread the
                    // form calls from.
                    mainHandler.post(() -> submit(formData));
                }
            });
            // The form is shown only once createLayout reports that it is done.
            form.createLayout(created -> mainHandler.post(() -> showForm(form)));
        } catch (Exception e) {
            // Any failure while building is logged, and the error state replaces the spinner.
            ZennonixTracker.logThrowable(e);
            mainHandler.post(() -> showError(StringUtils.getStringValue(getApplicationContext(), R.string.common_info_error_occurred)));
        }
    }

    public final void showForm(FieldsForm form) {
        binding.assetDetail.removeAllViews();
        // A form shown again after a failed save may still be attached. A view can have only one
        // parent, so it is detached first.
        if (form.getParent() != null) {
            ((ViewGroup) form.getParent()).removeView(form);
        }
        binding.assetDetail.addView(form);
        // Stored so that onSaveClicked, and the next build's recordData, use this form.
        assetViewModel.setFieldsForm(form);
        binding.loading.setVisibility(View.GONE);
        binding.errorMsg.setVisibility(View.GONE);
        binding.assetDetailContainer.setVisibility(View.VISIBLE);
        binding.saveAsset.setVisibility(View.VISIBLE);
    }

    public final void onSaveClicked() {
        // Before any form has been shown there is nothing to save; the button is also hidden until
        // showForm runs.
        if (assetViewModel.getFieldsForm() != null) {
            assetViewModel.getFieldsForm().saveForm();
        }
    }

    private void submit(JSONObject formData) {
        // The spinner covers the save; if the save fails, onSaveResult brings the form back.
        showLoadingState();
        assetViewModel.populateFormData(formData);
        // An edit uploads to the existing asset; a new asset is submitted.
        if (Boolean.TRUE.equals(assetViewModel.editMode)) {
            assetViewModel.uploadFormData();
        } else {
            assetViewModel.submitFormData();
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
            String message = assetViewModel.getErrorMsg();
            // After a failure the same form returns with the user's entries, and the toast uses
            // the view model's message or the generic one when that message is null or empty.
            showForm(assetViewModel.getFieldsForm());
            Toast.makeText(this, message != null && !message.isEmpty() ? message : StringUtils.getStringValue(getApplicationContext(), R.string.common_info_error_occurred), Toast.LENGTH_SHORT).show();
            return;
        }
        boolean edit = Boolean.TRUE.equals(assetViewModel.editMode);
        Toast.makeText(this, StringUtils.getStringValue(getApplicationContext(), edit ? R.string.common_info_record_update_success : R.string.common_info_record_create_success, ModulesSingleton.getModuleName("Assets", true)), Toast.LENGTH_SHORT).show();
        Intent data = new Intent();
        data.putExtra("result", true);
        // Id and Name let the caller pick the saved record; optString gives an empty string for a
        // missing key.
        JSONObject created = assetViewModel.getCreatedWorkOrder();
        if (created != null) {
            data.putExtra("Id", created.optString("id"));
            data.putExtra("Name", created.optString("Name"));
        }
        setResult(RESULT_OK, data);
        finish();
    }

    public final void showLoadingState() {
        binding.loading.setVisibility(View.VISIBLE);
        binding.assetDetailContainer.setVisibility(View.GONE);
        binding.saveAsset.setVisibility(View.GONE);
        binding.errorMsg.setVisibility(View.GONE);
    }

    /**
     * Hiding the save button means nothing can be saved from the error state.
     */
    private void showError(String message) {
        binding.loading.setVisibility(View.GONE);
        binding.assetDetailContainer.setVisibility(View.GONE);
        binding.saveAsset.setVisibility(View.GONE);
        binding.errorMsg.setText(message);
        binding.errorMsg.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // shutdown accepts no new builds but lets one already queued finish.
        executor.shutdown();
        super.onDestroy();
    }
}
