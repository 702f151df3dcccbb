/*
 * Creates or edits a Time_Off record through a FieldsForm built at runtime from a layout pattern.
 * Startup reads intent extras into TimeOffViewModel and then observes its LiveData. Record,
 * layout-pattern and wo values queue work on a single-thread executor, which loads the pattern
 * from sync data or the wo value and builds the form. View changes are posted back to the main
 * thread through mainHandler. On a save tap, the stored form's SearchCallback reshapes Date-type
 * start and end values, copies the record into the view model and calls saveAsync or submitAsync.
 * The loading LiveData then leads either to an error toast or pricing dialog, or to an activity
 * result and finish().
 */
package com.zoho.platform.fsm.absence.create;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.example.dynamicfields.FieldsForm;
import com.example.dynamicfields.LookupSearchCallback;
import com.example.dynamicfields.callbacks.SearchCallback;
import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;

import app.analytics3.ZennonixTracker;
import java.util.Collections;
import app.lookup.PickListBottomDialog2;
import app.lookup3.LookupViewModel;
import app.lookup3.SearchLookupFragment;
import app.notes.AppConstants;
import app.notes.ApplicationUtil;
import app.notes.DataFormatter;
import app.notes.DateUtils;
import app.notes.EdgeToEdgeUtil;
import app.notes.KeyboardUtils;
import app.notes.LayoutPatternUtil;
import app.notes.PricingDialogs;
import app.notes.Pref;
import app.permissions.PermissionUtils;
import app.strings.ModulesSingleton;
import app.strings.PickListSingleton;
import app.timeoff.TimeOffViewModel;
import app.ui.binding2.NewTimeOffBinding;

import app.callback.ResultCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class NewTimeOffActivity extends AppCompatActivity {
    private TimeOffViewModel viewModel;
    /**
     * Static, so it is shared by every instance of this activity and reassigned by initViewModels
     * on each onCreate; dispatchTouchEvent reads it to forward touches to the lookup fragment.
     */
    private static LookupViewModel sharedFormViewModel;
    private NewTimeOffBinding binding;
    private boolean patternLoaded = false;

    /**
     * One worker thread, so queued loadLayout, fetchRecordData and buildForm runs never overlap
     * and run in the order they were submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Executor tasks must not touch views or call LiveData.setValue, so they post that work to the
     * main thread through this handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Observers are registered before any work is queued, so values published by the fetches
     * started below reach onLoadedData, onRecordFetched and renderFormAsync. Edit mode goes
     * through fetchRecordData to get the record first, and create mode goes straight to loadLayout
     * on the executor.
     */
    private void initData() {
        try {
            ModulesSingleton.obtainInstance();
            observeViewModel();

            if (viewModel.getEdit()) {
                fetchRecordInBackground();
            } else {
                executor.submit(this::loadLayout);
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Runs on the main thread via postAddFormView. The form is first detached from any earlier
     * parent because a View can have only one parent, and addView would otherwise throw
     * IllegalStateException. A Time_Off_Type of Date, in any case, makes the time-off fields
     * date-only; any other or missing value gives datetime.
     */
    private void addFormView(FieldsForm fieldsForm, JSONObject WORecord) {
        binding.timeOffDetail.removeAllViews();
        if (fieldsForm.getParent() != null) {
            ((ViewGroup) fieldsForm.getParent()).removeView(fieldsForm);
        }
        try {
            if (WORecord.optString("Time_Off_Type").equalsIgnoreCase("Date"))
                fieldsForm.changeTimeOffFieldDataType("date",false);
            else
                fieldsForm.changeTimeOffFieldDataType("datetime",false);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        binding.timeOffDetail.addView(fieldsForm);
        // Stored so saveForm2, the lookup listener and later buildForm runs reuse this instance
        // and the edits held in its record data.
        viewModel.setFieldsForm(fieldsForm);
        showContentView();
        binding.errorMsg.setVisibility(View.GONE);
    }

    /**
     * buildForm runs on the executor, so the view work is handed to the main looper here.
     */
    private void postAddFormView(FieldsForm fieldsForm, JSONObject WORecord, boolean isPublicLevel) {
        mainHandler.post(() -> addFormView(fieldsForm, WORecord));
    }

    /**
     * A non-null record reruns fetchRecordData on the executor, which then takes the branch that
     * stores the record and loads the layout; null is ignored.
     */
    private void onLoadedData(JSONObject record) {
        if (record == null) return;
        fetchRecordInBackground();
    }

    /**
     * Only a true value replaces the form with the error text; null and false do nothing.
     */
    private void onFetchError(Boolean isError) {
        if (isError != null && isError) {
            binding.loading.setVisibility(View.GONE);
            binding.detailContainer.setVisibility(View.GONE);
            binding.errorMsg.setText(StringUtils.getStringValue(FSM.instance, R.string.common_info_unable_fetch_data_from_account));
            binding.errorMsg.setVisibility(View.VISIBLE);
            // Resetting to null means an observer that becomes active again receives null, which
            // the check above ignores, instead of showing the error again.
            viewModel.getFailureLiveData().setValue(null);
        }
    }

    /**
     * A non-null layout-pattern value queues loadLayout again, which acts only while patternLoaded
     * is still false.
     */
    private void onRecordFetched(JSONObject record) {
        if (record != null)
            executor.submit(this::loadLayout);
    }

    private void renderForm(JSONObject wo) {
        buildForm(wo.toString());
    }

    /**
     * Each non-null wo value, including the layout that setRecordValue posts in create mode,
     * builds a new form on the executor from its JSON text.
     */
    private void renderFormAsync(JSONObject wo) {
        if (wo != null)
            executor.submit(() -> renderForm(wo));
    }

    private void onSaveClick(View v) {
        saveForm2();
    }

    /**
     * The loading LiveData carries the save outcome. True is handled as a failure, and saveForm2
     * also sets it when no form exists. False is success: the activity result is set and the
     * activity finishes. Null is ignored.
     */
    private void onSaveResult(Boolean isSaving) {
        if (isSaving == null) return;
        try {
            if (isSaving) {
                handleSaveFailure();
            } else {
                if (viewModel.getEdit()) finishWithUpdateResult();
                else finishWithCreateResult();
                finish();
            }
            // Cleared after handling so the same outcome is not acted on again when the observer
            // becomes active once more.
            viewModel.getLoadingLiveData().setValue(null);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void refreshRecord() {
        viewModel.fetchRecord();
    }

    /**
     * Runs on the executor. With no record yet, it shows the loader and asks the view model to
     * fetch one on the main thread, and onLoadedData reruns this method when a non-null record
     * arrives. With a record, it copies it into the view model's data and calls loadLayout
     * directly on this same thread.
     */
    private void fetchRecordData() {
        try {
            JSONObject record = viewModel.getRecordLiveData().getValue();
            if (record == null) {
                showLoadingIndicatorOnMain();
                mainHandler.post(this::refreshRecord);
            } else {
                viewModel.setData(record);
                loadLayout();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Calls the superclass back handling directly so the confirmation in this class's
     * onBackPressed is not shown a second time.
     */
    private void leaveWithoutSaving(DialogInterface dialog, int which) {
        dialog.dismiss();
        super.onBackPressed();
    }

    private void onNavigationClick(View v) {
        onBackPressed();
    }

    /**
     * Touches views, so callers off the main thread go through showLoadingIndicatorOnMain.
     */
    private void showLoadingIndicator() {
        binding.loading.setVisibility(View.VISIBLE);
        binding.detailContainer.setVisibility(View.GONE);
        binding.errorMsg.setVisibility(View.GONE);
        binding.saveTimeOff.setVisibility(View.GONE);
    }

    private void fetchRecordInBackground() {
        executor.submit(this::fetchRecordData);
    }


    /**
     * Only loadLookupData does work; the tax, currency and treatment hooks are empty and
     * getTreatmentLabel returns null.
     */
    private class LookupListener implements LookupSearchCallback {

        @Override
        public String getTreatmentLabel(Boolean enableTreatment, String treatmentLabel) {
            return null;
        }

        @Override
        public void loadLookupData(JSONObject recordJson, String module,
                                   String selectedItemApiName, JSONObject fieldJson,
                                   JSONObject selectedItem, String selectedField,
                                   String woFieldApiName, JSONObject secondaryItem) {
            // load the lookup on the main thread
            Runnable uiTask = () -> loadLookupValue(recordJson, module,
                    selectedItemApiName, selectedItem, selectedField, woFieldApiName,
                    secondaryItem, fieldJson);
            new Handler(Looper.getMainLooper()).post(uiTask);
        }

        private void loadLookupValue(JSONObject recordJson, String module, String selectedItemApiName,
                                     JSONObject selectedItem, String selectedField, String woFieldApiName,
                                     JSONObject secondaryItem, JSONObject fieldJson) {
            // On success the form first gets the view model's current data and then loads the
            // fields tied to the selected lookup. Errors are dropped, and nothing happens if no
            // form has been stored yet.
            viewModel.fetchAndMergeRecord(recordJson, module, selectedItemApiName, selectedItem,
                    selectedField, woFieldApiName, secondaryItem, new ResultCallback<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject data) {
                            if (viewModel.getFieldsForm() != null) {
                                viewModel.getFieldsForm().setRecordData(viewModel.getData());
                                viewModel.getFieldsForm().loadOnSelectFields(fieldJson, data, woFieldApiName);
                            }
                        }

                        @Override
                        public void onError(ZennonixTracker error) {

                        }
                    });
        }

        @Override
        public void setDefaultTax(String taxFieldAPIName) {

        }

        @Override
        public void updateLineItemTax() {

        }

        @Override
        public void updateCurrency(String currencyFieldAPIName, String lookupCurrencyCode) {

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = NewTimeOffBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);

        // Handle system insets
        try {
            EdgeToEdgeUtil.enableEdgeToEdge(this);
            // An inset failure is logged and does not stop the screen from loading.
            EdgeToEdgeUtil.applyInsetPadding(binding.displayLayout, binding.viewStatusBarSpacer,null,java.util.Collections.singletonList(binding.newTimeOffToolbar), java.util.Collections.singletonList(binding.detailContainerLayout),null);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        // Order matters: view models must exist before extras are read into them. The edit flag
        // from the extras then decides the toolbar title and which startup path initData takes.
        initViewModels();
        readIntentExtras();
        setupToolbar();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // shutdown lets already queued tasks finish but rejects new ones; any submit after this
        // point throws RejectedExecutionException.
        executor.shutdown();
        super.onDestroy();
    }

    private void loadLayout() {
        try {
            // All calls to loadLayout run on the single-thread executor, so patternLoaded is only
            // read and written from that one thread. Once a pattern has been applied the method
            // does nothing. A run that only starts the remote fetch leaves the flag unset.
            if (!patternLoaded) {
                if (!viewModel.getEdit()) {
                    // In create mode the pattern comes from sync data. When that is empty, the
                    // loader is shown and the view model asked to fetch one, and onRecordFetched
                    // queues this method again once the layout-pattern LiveData gets a value.
                    String layoutPattern = PermissionUtils.getSyncData("Time Off layout pattern");
                    if (layoutPattern.isEmpty()) {
                        showLoadingIndicatorOnMain();
                        viewModel.fetchLayoutPattern();
                        return;
                    } else {
                        JSONObject layout = new JSONObject(layoutPattern);
                        // The parsed layout is not built here: it is set on the wo LiveData on the
                        // main thread, and renderFormAsync then queues buildForm with it.
                        mainHandler.post(() -> setRecordValue(layout));
                    }
                } else {
                    JSONObject record = viewModel.getWoLiveData().getValue();
                    // Edit mode prefers the current wo value as the pattern and falls back to sync
                    // data when it is null; the form is then built directly on this thread.
                    String WOFieldPattern = record == null ? PermissionUtils.getSyncData("Time Off layout pattern") : record.toString();
                    if (WOFieldPattern.isEmpty()) {
                        showLoadingIndicatorOnMain();
                        viewModel.fetchLayoutPattern();
                        return;
                    } else {
                        buildForm(WOFieldPattern);
                    }
                }
                patternLoaded = true;
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void buildForm(String WOFiledPattern) {
        try {
            // Only for a new record, when the Time_Off tab is not public and no data is present
            // yet, Service_Resource is prefilled with the id and name from preferences, each
            // defaulting to an empty string.
            if (!viewModel.getEdit() && (!PermissionUtils.isTabPublic("Time_Off") && viewModel.getData().length() <= 0)) {
                JSONObject resource = new JSONObject();
                resource.put("id", Pref.getString("SERVICE_RESOURCE_ID", ""));
                resource.put("name", Pref.getString("SERVICE_RESOURCE_NAME", ""));
                viewModel.getData().put("Service_Resource", resource);
            }

            // A form that was already built holds the user's edits in its record data, so a
            // rebuild starts from those rather than from the view model's copy.
            JSONObject WOData = viewModel.getFieldsForm() != null
                    ? viewModel.getFieldsForm().getRecordData()
                    : viewModel.getData();

            FieldsForm fieldsForm;
            JSONObject WOFieldPattern = new JSONObject(WOFiledPattern);
            // The section filter runs once and its result is cached in the view model; later
            // builds reuse the cached result even when given a different pattern.
            JSONObject formSectionFields = viewModel.getUpdatedLayoutPattern();
            if (formSectionFields == null) {
                // Parsing the text again gives an independent copy, so the filter cannot change
                // the WOFieldPattern object passed to setLayoutPattern.
                JSONObject WOSectionFields = new JSONObject(WOFieldPattern.toString());
                formSectionFields = LayoutPatternUtil.filterSectionsByType(WOSectionFields, "fsm_section_type", "simple");
                viewModel.setUpdatedLayoutPattern(formSectionFields);
            }

            fieldsForm = new FieldsForm("group1Form", this, WOData, formSectionFields, false, false);

            fieldsForm.setShowSave(false);
            fieldsForm.setLayoutPattern(WOFieldPattern);
            fieldsForm.setEdit(viewModel.getEdit());
            fieldsForm.setShowParaSub(false);

            fieldsForm.sendListener(new SearchCallback() {
                @Override
                public String calculateSpecialFields(String result) {
                    return "";
                }

                @Override
                public void saveForm(JSONObject json) {
                    try {
                        showLoadingIndicatorOnMain();
                        JSONObject object = new JSONObject(json.toString());

                        // Start and end are normalized only when the picklist value maps to Date
                        // in English. Each must yield a yyyy-MM-dd date through formatDate, or the
                        // save stops with the create or update error toast.
                        if (PickListSingleton.getEngValue(object.optString("Time_Off_Type")).equals("Date")) {
                            String startDate = formatDate(object.optString("Start_Date_Time", ""));
                            String endDate = formatDate(object.optString("End_Date_Time", ""));

                            if (startDate.isEmpty() || endDate.isEmpty()) {
                                throw new Exception("Invalid start or end date for time off");
                            }

                            // Whole-day bounds: start and end dates yyyy-MM-dd become yyyy-MM-dd
                            // 00:00 AM and yyyy-MM-dd 11:59 PM. SimpleDateFormat parses leniently
                            // by default, so hour 00 with AM reads as midnight.
                            String startDateTime = startDate + " 00:00 AM";
                            String endDateTime = endDate + " 11:59 PM";

                            // Locale.ENGLISH makes the AM and PM markers match the English text
                            // appended above; parsing uses the device's default time zone.
                            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.ENGLISH);

                            Date startDateObj = inputFormat.parse(startDateTime);
                            Date endDateObj = inputFormat.parse(endDateTime);

                            object.put("Start_Date_Time", DateUtils.formatDateTimeWithOffset(startDateObj));
                            object.put("End_Date_Time", DateUtils.formatDateTimeWithOffset(endDateObj));
                        }

                        // The possibly adjusted copy is merged into the view model's wo data, and
                        // the save call is then posted to the main thread.
                        DataFormatter.copyRecordToFormData(object, viewModel.getWoData());
                        mainHandler.post(() -> callSaveMethod());
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                        mainHandler.post(() -> showContentView()); //otherwise if catches for any exception, the content screen never displayed
                        String errorMsg = viewModel.getEdit()
                                ? StringUtils.getStringValue(getApplicationContext(), R.string.common_info_record_update_error, ModulesSingleton.getModuleName("Time_Off", true))
                                : StringUtils.getStringValue(getApplicationContext(), R.string.common_info_record_create_error, ModulesSingleton.getModuleName("Time_Off", true));
                        showToast(errorMsg);
                    }
                }

                private void callSaveMethod() {
                    if (viewModel.getEdit()) viewModel.submitAsync();
                    else viewModel.saveAsync();
                }


                @Override
                public JSONObject getCustomer(String id) {
                    return null;
                }


            });

            // Lookup taps open the search fragment, picklist taps open a bottom sheet, and changes
            // to a lookup value go through LookupListener.
            fieldsForm.setLookupSearchCallback((fieldData, fieldDataForLookupSearch, isNewLookup) -> showSearchPage(fieldData, fieldDataForLookupSearch, isNewLookup));
            fieldsForm.setPickListCallback((selectedFieldJson, calculatedFields, fieldRegionDetails) -> openPickList(selectedFieldJson, calculatedFields, fieldRegionDetails));
            fieldsForm.setLookupListener(new LookupListener());

            // The form is attached from the createLayout callback, with the view work posted to
            // the main thread.
            fieldsForm.createLayout(isPublic -> postAddFormView(fieldsForm, WOData, isPublic));

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * LiveData.setValue must run on the main thread, which is why loadLayout posts this call.
     */
    private void setRecordValue(JSONObject layout) {
        viewModel.getWoLiveData().setValue(layout);
    }

    /**
     * The error text's visibility is not changed here; addFormView and onFetchError manage it.
     */
    private void showContentView() {
        binding.loading.setVisibility(View.GONE);
        binding.detailContainer.setVisibility(View.VISIBLE);
        binding.saveTimeOff.setVisibility(View.VISIBLE);
    }

    /**
     * The lookup field and the record context are passed as JSON text under data and record, with
     * module Time_Off and isSearch true.
     */
    private void showSearchPage(JSONObject field, JSONObject fieldDataForLookupSearch, Boolean isRecentSearch) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("data", field.toString());
            bundle.putString("record", fieldDataForLookupSearch.toString());
            bundle.putString("module", "Time_Off");
            bundle.putBoolean("isSearch", true);
            showFragment(bundle);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * replace plus addToBackStack means Back removes the fragment and shows the form again, and
     * onBackPressed uses the fragment's presence in new_time_off_page to skip the leave prompt.
     */
    private void showFragment(Bundle bundle) {
        try {
            SearchLookupFragment fragment = new SearchLookupFragment();
            fragment.setArguments(bundle);
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right)
                    .replace(R.id.new_time_off_page, fragment)
                    .addToBackStack(null)
                    .commit();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * These observers follow the activity lifecycle, so each receives the latest value whenever it
     * becomes active. Several handlers therefore reset their LiveData to null after acting, and
     * null values are ignored.
     */
    private void observeViewModel() {
        viewModel.getRecordLiveData().observe(this, this::onLoadedData);
        viewModel.getFailureLiveData().observe(this, this::onFetchError);
        viewModel.getLayoutPatternLiveData().observe(this, this::onRecordFetched);
        viewModel.getWoLiveData().observe(this, this::renderFormAsync);
        binding.saveTimeOff.setOnClickListener(this::onSaveClick);
        viewModel.getLoadingLiveData().observe(this, this::onSaveResult);
    }

    /**
     * With no form yet, a save tap is reported as a failure by setting loading to true, which
     * shows the create or update error toast.
     */
    private void saveForm2() {
        try {
            if (viewModel.getFieldsForm() != null) {
                viewModel.getFieldsForm().saveForm();
            } else {
                ZennonixTracker.logThrowable(new Exception("time off form null"));
                viewModel.getLoadingLiveData().setValue(true);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Missing extras give create mode and a null id. A record extra is parsed into the view
     * model's data; malformed JSON is logged, and by then isEdit and id are already set.
     */
    private void readIntentExtras() {
        try {
            boolean isEdit = getIntent().getBooleanExtra("isEdit", false);
            viewModel.setEdit(isEdit);

            String id = getIntent().getStringExtra("id");
            viewModel.setId(id);

            String recordJson = getIntent().getStringExtra("record");
            if (recordJson != null && !recordJson.isEmpty()) {
                JSONObject record = new JSONObject(recordJson);
                viewModel.setData(record);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }


    /**
     * ViewModelProvider(this) returns the same instances after a configuration change. A formData
     * extra seeds the record LiveData, which onLoadedData receives once observers are registered;
     * malformed JSON is ignored.
     */
    private void initViewModels() {
        viewModel = new ViewModelProvider(this).get(TimeOffViewModel.class);
        sharedFormViewModel = new ViewModelProvider(this).get(LookupViewModel.class);

        String json = getIntent().getStringExtra("formData");
        if (json != null && !json.isEmpty()) {
            try {
                viewModel.getRecordLiveData().setValue(new JSONObject(json));
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * Returns yyyy-MM-dd, or an empty string for null, empty or the text null, for values shorter
     * than ten characters or without dashes at index 4 and 7, and for text that does not parse.
     * Only the first ten characters are used, so a date-time value keeps just its date part.
     * Parsing is lenient, so an out-of-range month rolls over: month 13 becomes January of the
     * next year.
     */
    private String formatDate(String dateStr) {
        if (dateStr == null || dateStr.isEmpty() || "null".equalsIgnoreCase(dateStr)) return "";

        try {
            if (dateStr.length() >= 10 && dateStr.charAt(4) == '-' && dateStr.charAt(7) == '-') {
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                String date = dateStr.substring(0, 10);

                Date dateObj = inputFormat.parse(date);
                if (dateObj != null) {
                    return inputFormat.format(dateObj);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        return "";
    }

    /**
     * The title uses the edit or create string with the Time_Off module name, and the navigation
     * icon routes to onBackPressed so it shows the same leave prompt.
     */
    private void setupToolbar() {
        try {
            String headerTitle = viewModel.getEdit()
                    ? StringUtils.getStringValue(getApplicationContext(), R.string.common_action_record_edit, ModulesSingleton.getModuleName("Time_Off", true))
                    : StringUtils.getStringValue(getApplicationContext(), R.string.common_action_record_create, ModulesSingleton.getModuleName("Time_Off", true));

            binding.newTimeOffToolbar.setTitle(headerTitle);
            setSupportActionBar(binding.newTimeOffToolbar);

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true); // Enable Back button
            }
            binding.newTimeOffToolbar.setNavigationOnClickListener(this::onNavigationClick);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Returns the created record's id and UID as Id and Name. If either key is missing, getString
     * throws, the error is logged and no result is set, so the caller gets the default
     * RESULT_CANCELED after onSaveResult calls finish.
     */
    private void finishWithCreateResult() {
        try {
            String msg = StringUtils.getStringValue(getApplicationContext(),
                    R.string.common_info_record_create_success,
                    ModulesSingleton.getModuleName("Time_Off", true));
            showToast(msg);

            Intent intent = new Intent();
            intent.putExtra("result", true);

            JSONObject createdRecord = viewModel.getCreatedWo();
            intent.putExtra("Id", createdRecord.getString("id"));
            intent.putExtra("Name", createdRecord.getString("UID"));
            intent.putExtra("result code", AppConstants.TIME_OFF_RESULT_CODE);

            setResult(RESULT_OK, intent);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void openPickList(JSONObject rec, TextView view, LinkedHashMap<String, String> picklistData) {
        showPickList(picklistData, rec, view);
    }

    /**
     * If the keyboard is showing, this tap only hides it and returns, so the picklist opens on a
     * later tap. The chosen label is written straight into the tapped TextView.
     */
    private void showPickList(LinkedHashMap<String, String> picklistData, JSONObject fieldData, TextView view) {
        try {
            if (ApplicationUtil.isKeyboardVisible(binding.detailContainer)) {
                KeyboardUtils.INSTANCE.hideKeyboard(this);
                return;
            }
            PickListBottomDialog2 pickListBottomDialog = new PickListBottomDialog2(
                    this,
                    false,
                    picklistData,
                    StringUtils.getStringValue(FSM.instance, R.string.common_action_choose_filter_field, fieldData.optString("fsm_field_label")),
                    binding.detailContainer,
                    fieldData
            );

            pickListBottomDialog.setPickListener((val, id) -> view.setText(val));
            pickListBottomDialog.show();

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Unlike the create case, no record ids are returned, only the result flag and the time-off
     * result code.
     */
    private void finishWithUpdateResult() {
        String msg = StringUtils.getStringValue(getApplicationContext(),
                R.string.common_info_record_update_success,
                ModulesSingleton.getModuleName("Time_Off", true));
        showToast(msg);

        Intent intent = new Intent();
        intent.putExtra("result", true);
        intent.putExtra("result code", AppConstants.TIME_OFF_RESULT_CODE);
        setResult(RESULT_OK, intent);
    }


    /**
     * A non-empty limit-exceeded object from the view model takes priority and opens the pricing
     * dialog, with per defaulting to the module name. Otherwise the view model's message is shown,
     * or the generic create or update error when that message is empty.
     */
    private void handleSaveFailure() {
        try {
            String errorMsg = viewModel.getErrorMsg();
            JSONObject limitExceeded = viewModel.getLimitExceededError();

            if (limitExceeded != null && limitExceeded.length() > 0) {
                String feature = limitExceeded.optString("feature");
                String per = limitExceeded.has("per") ?
                        limitExceeded.getString("per") :
                        ModulesSingleton.getModuleName("Time_Off", true);

                PricingDialogs.showFeatureLimitDialog(feature, limitExceeded.getString("limit"), this, getLayoutInflater(), per);
            } else {
                if (errorMsg == null || errorMsg.isEmpty()) {
                    errorMsg = viewModel.getEdit()
                            ? StringUtils.getStringValue(getApplicationContext(), R.string.common_info_record_update_error, ModulesSingleton.getModuleName("Time_Off", true))
                            : StringUtils.getStringValue(getApplicationContext(), R.string.common_info_record_create_error, ModulesSingleton.getModuleName("Time_Off", true));
                }
                showToast(errorMsg);
            }

            // Both error fields are cleared so a later failure does not reuse them, and the form
            // is shown again in place of the loader.
            viewModel.setErrorMsg("");
            viewModel.setLimitExceededError(null);
            showContentView();

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Used from executor tasks, which must not touch views directly.
     */
    private void showLoadingIndicatorOnMain() {
        mainHandler.post(this::showLoadingIndicator);
    }


    /**
     * While SearchLookupFragment is the fragment in new_time_off_page, down and scroll actions are
     * also published on the shared LookupViewModel; every event still goes through normal
     * dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_SCROLL) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.new_time_off_page);
            if (fragment instanceof SearchLookupFragment) {
                sharedFormViewModel.getTouchEvents().setValue(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * With no fragment in new_time_off_page, the user must confirm leaving, and only Yes leaves,
     * through leaveWithoutSaving. Otherwise the default handling pops the lookup fragment off the
     * back stack.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().findFragmentById(R.id.new_time_off_page) == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.common_info_msg_leave_page_alert);
            builder.setPositiveButton(R.string.common_action_yes, this::leaveWithoutSaving);
            builder.setNegativeButton(R.string.common_action_no, (dialog, which) -> dialog.dismiss());
            builder.create().show();
        } else {
            super.onBackPressed();
        }
    }
}
