/*
 * Builds and drives a filter screen for a module's record list. Field metadata read from sync
 * storage is rendered either as a simple form, with one input per field, or as an advanced form,
 * where each field has a checkbox, a comparator picker and value inputs that fit its type. Every
 * edit goes straight into the local filter held by the activity-scoped FormViewModel: one JSON
 * entry per field, keyed by the field's api name, with "comparator" and "value" members. Pickers
 * share one in-layout bottom sheet whose list, save button, heading and state callback are rebound
 * on each open, while territory lookups use separate sheet dialogs. On apply, the local filter is
 * validated, converted to a server filter and pushed, with the advanced flag, into the list view
 * model that onCreateView chose for the module name, and then the screen closes. onCreateView must
 * run before onResume, which builds the sheet behavior, seeds the local filter from the saved one
 * and schedules the metadata load.
 */
package app.fields.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.analytics3.ZennonixTracker;
import java.util.Collections;
import app.modules.list.ModulesListPageViewModel;
import app.notes.ApplicationUtil;
import app.notes.DataFormatter;
import app.notes.DateUtils;
import app.notes.EdgeToEdgeUtil;
import app.notes.AppConstants;
import app.notes.KeyboardUtils;
import app.permissions.PermissionUtils;
import app.strings.ModulesSingleton;
import app.ui.binding2.FilterBinding;
import app.workorder.list.WorkOrderListViewModel;
import applogger.ZennonixLogger;

import app.callback.ResultCallback;

import com.example.dynamicfields.DateTimePickerDialogFragment;
import com.example.dynamicfields.bottomdialog.MultiPickListAdapter;
import com.example.dynamicfields.databinding.PicklistBottomSheetBinding;
import com.example.dynamicfields.utils.Formatter;
import com.example.localization.utils.StringUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.searchLookup.barcode.BarcodeScannerActivity;
import com.zoho.platform.fsm.ralriLor.saListPage.SaListViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import java.util.Arrays;
/**
 * Fragment whose views are looked up once in onCreateView and then shared by every handler below.
 * Most handlers catch every exception, log it and carry on, so a failure part way through a step
 * leaves the screen in whatever partial state that step had reached, with no error shown to the
 * user.
 */
public class FilterFragment extends Fragment {

    /**
     * Trace logger that addDateTimeRangePicker and renderSimpleFields use to record the inputs
     * each one receives and the view each one builds.
     */
    public static final Logger logger = new Logger("FilterFragment");
    /**
     * Created in onResume from picklistBottomSheet, so it is null until the first resume. The
     * handlers read its state to decide whether a tap opens a picker or only closes the open
     * sheet, and none of those handlers may run before that first onResume.
     */
    public BottomSheetBehavior<RelativeLayout> bottomSheetBehavior;
    /**
     * Taken from the "Module" argument. It selects the list view model, the toolbar title, the
     * metadata key and the target of apply. A name outside the three switch groups leaves every
     * list view model null and leaves the apply step with nowhere to send the filter.
     */
    public String moduleName;

    /**
     * The single list inside the in-layout bottom sheet. Its adapter and item-click listener are
     * replaced on every open, so only the field that opened the sheet most recently receives the
     * selections made in it.
     */
    public ListView fieldList;
    /**
     * Heading and save action of the in-layout sheet. The save click listener is rebound per
     * multi-pick field each time the sheet opens, and it is hidden for single-choice lists, where
     * tapping a row selects it.
     */
    public TextView headView, saveButton;
    /**
     * scrimLayout carries the dimming drawable that dimBackground adds. picklistBottomSheet is the
     * view that the sheet behavior drives. bottomLayout holds the apply and clear buttons and is
     * hidden while a sheet is open, then restored by the sheet callbacks when the sheet hides.
     */
    public RelativeLayout bottomLayout, picklistBottomSheet, scrimLayout;
    public FrameLayout bottomDivider;
    public ProgressBar loadingProgress;
    /**
     * Links that switch between the simple and advanced forms. Their click listeners are set only
     * in loadFieldMetadata, after the fields have been loaded and the first form rendered.
     */
    public TextView showAdvancedView, hideAdvancedView;
    public AppCompatButton applyButton, clearButton;
    public ImageButton closeSheetButton;
    public NestedScrollView detailsScrollView;
    public RelativeLayout simpleLayout;
    /**
     * The container that both render methods empty and refill. Each row is tagged with its field's
     * api name, which showFieldError and hasValidFilters use to find the row again.
     */
    public LinearLayout simpleFieldsLayout;
    /**
     * Fields with is_filterable 2, sorted by field_sequence. The array is reassigned on each
     * metadata load and reused later by the hide-advanced link and by clear for non-retainer
     * modules.
     */
    public JSONArray simpleFields = new JSONArray();
    /**
     * Fields with is_filterable 1 that pass the module and type checks, plus every simple field.
     * The array is final, so loadFieldMetadata empties it in place rather than replacing it, and
     * renderAdvancedFields reads this same instance.
     */
    public final JSONArray advancedFields = new JSONArray();
    public Toolbar toolbar;
    /**
     * Activity-scoped model holding the working local filter and the advanced flag. It is reset on
     * each onCreateView before the arguments are applied to it.
     */
    public FormViewModel filterViewModel;
    /**
     * Only one of these three list view models is assigned, chosen by moduleName in onCreateView.
     * The other two stay null and are read only inside switch branches for their own module names.
     */
    public WorkOrderListViewModel workOrderViewModel;
    public SaListViewModel ralriLorViewModel;
    public ModulesListPageViewModel genericViewModel;
    /**
     * Modules that skip the simple form. For these the advanced rows are always rendered, both
     * mode links stay hidden, and clear re-renders the advanced rows. Example: with
     * "Retainer_Invoices" the screen opens straight into the advanced form.
     */
    public final List<String> retainerModules = Collections.singletonList("Retainer_Invoices");

    /**
     * Lifecycle Methods
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The binding is used here only for the inset setup. Every field below is still found by
        // id on the same inflated root, so both paths point at the same views.
        FilterBinding binding = FilterBinding.inflate(inflater, container, false);
        View rootView = binding.getRoot();
        EdgeToEdgeUtil.enableEdgeToEdge(this);
        EdgeToEdgeUtil.applyInsetPadding(
            binding.displayLayout,
            binding.viewStatusBarSpacer,
            null,
            Collections.singletonList(binding.filterToolbar),
            Arrays.asList(binding.bottomLay,
                binding.picklistBottomSheet.getRoot()),
            null);
        // The lookups must all succeed before any handler runs, since handlers use these fields
        // without null checks; a missing id would surface only as a logged exception later.
        toolbar = rootView.findViewById(R.id.filter_toolbar);
        applyButton = rootView.findViewById(R.id.apply);
        clearButton = rootView.findViewById(R.id.clear);
        detailsScrollView = rootView.findViewById(R.id.details);
        simpleLayout = rootView.findViewById(R.id.simple_lay);
        simpleFieldsLayout = rootView.findViewById(R.id.simple_fields_lay);
        loadingProgress = rootView.findViewById(R.id.loading);
        showAdvancedView = rootView.findViewById(R.id.show_advanced);
        hideAdvancedView = rootView.findViewById(R.id.hide_advanced);
        picklistBottomSheet = rootView.findViewById(R.id.picklist_bottom_sheet);
        fieldList = rootView.findViewById(R.id.fieldList);
        scrimLayout = rootView.findViewById(R.id.scrollview);
        saveButton = rootView.findViewById(R.id.save);
        headView = rootView.findViewById(R.id.head);
        closeSheetButton = rootView.findViewById(R.id.close_sheet);
        bottomLayout = rootView.findViewById(R.id.bottom_lay);
        bottomDivider = rootView.findViewById(R.id.bottom_divider);
        // Clear starts out visible. updateButtonVisibility later hides it, together with apply,
        // when neither the local filter nor the module's saved filter has entries.
        clearButton.setVisibility(View.VISIBLE);

        try {
            // The cast throws ClassCastException when the host is not an AppCompatActivity. The
            // catch below logs it, and the toolbar then gets no navigation handler.
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            if (activity != null) {
                activity.setSupportActionBar(toolbar);
                ActionBar actionBar = activity.getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                }
            }
            // The navigation icon acts like the system back action, so it leaves the screen
            // without applying the edits held in the local filter.
            toolbar.setNavigationOnClickListener(this::navigateBack);
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
            ZennonixLogger.INSTANCE.error("FilterFragment", "onCreateView Error in setting toolbar", exception);
        }

        // Scoped to the activity, so this is the same model instance any other fragment of the
        // activity gets for FormViewModel. Calling reset here clears what an earlier visit left
        // behind before the arguments below are applied.
        filterViewModel = new ViewModelProvider(requireActivity()).get(FormViewModel.class);
        filterViewModel.reset();

        try {
            if (getArguments() != null) {
                // A missing "Module" key leaves moduleName null. The view model switch below is
                // skipped for null, but the later string switches on moduleName throw.
                moduleName = getArguments().getString("Module");
                String localFilter = getArguments().getString("localFilter");
                // Bundle.getBoolean yields false when the key is absent. A missing flag therefore
                // means simple mode, unless loadFieldMetadata finds the separate "isAdvanced"
                // argument set.
                Boolean isAdvanced = getArguments().getBoolean("localAdvanced");

                filterViewModel.setAdvanced(isAdvanced);
                if (localFilter != null) {
                    try {
                        // A malformed localFilter string is only logged. The model then keeps the
                        // state that reset left it in, and initFilterState may seed it from the
                        // saved filter instead.
                        filterViewModel.setLocalFilter(new JSONObject(localFilter));
                    } catch (JSONException exception) {
                        ZennonixTracker.logThrowable(exception);
                    }
                }
            }
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
            ZennonixLogger.INSTANCE.error("FilterFragment", "onCreateView Error in getting arguments", exception);
        }
        try {
            // The three groups here match those in applyFilter, updateButtonVisibility and
            // initFilterState. A new module has to be added to all four switches for its filter to
            // be read and applied.
            if (moduleName != null) {
                switch (moduleName) {
                    case "Accounts":
                    case "Time_Off":
                    case "Reminders":
                    case "Payments_Received":
                    case "Products":
                    case "Contacts":
                    case "Attendance":
                    case "Requests":
                    case "Retainer_Invoices":
                    case "Crews":
                    case "Tasks":
                    case "Trips":
                    case "users":
                    case "Invoices":
                    case "Service_Reports":
                    case "Equipments":
                    case "Estimates":
                    case "Assets":
                        // Activity scope makes this the same list view model instance that any
                        // other fragment of this activity gets for this class, which is how
                        // applyFilter's writes reach it.
                        genericViewModel = new ViewModelProvider(requireActivity())
                                .get(ModulesListPageViewModel.class);
                        break;
                    case "Work_Orders":
                        workOrderViewModel = new ViewModelProvider(requireActivity())
                                .get(WorkOrderListViewModel.class);
                        break;
                    case "Service_Appointments":
                        ralriLorViewModel = new ViewModelProvider(requireActivity())
                                .get(SaListViewModel.class);
                        break;
                }
            }
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
            ZennonixLogger.INSTANCE.error("FilterFragment", "onCreateView Error in setting view model", exception);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Listeners are set again on every resume. Each setter replaces the previous listener,
            // so repeated resumes do not stack handlers.
            bindListeners();
            // BottomSheetBehavior.from needs the sheet's layout params to carry a
            // BottomSheetBehavior inside a CoordinatorLayout. Otherwise it throws, and the catch
            // skips initFilterState as well. Skipping the collapsed state and allowing hide lets a
            // downward drag dismiss the sheet outright, and the last call starts the sheet closed.
            bottomSheetBehavior = BottomSheetBehavior.from(picklistBottomSheet);
            bottomSheetBehavior.setSkipCollapsed(true);
            bottomSheetBehavior.setHideable(true);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            // Runs on every resume. Returning to the screen therefore reschedules the metadata
            // load and rebuilds the rows from whatever the local filter holds at that point.
            initFilterState();
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
    }

    /**
     * Event Binding
     */
    private void bindListeners() {
        // Touching the scroll content or the toolbar closes any open picker sheet. The close
        // button acts only on the sheet, and the sheet callbacks show it only when the sheet is
        // expanded to at least the scrim's height.
        applyButton.setOnClickListener(this::onApplyClicked);
        clearButton.setOnClickListener(this::onClearClicked);
        detailsScrollView.setOnTouchListener(this::onTouchDismiss);
        toolbar.setOnTouchListener(this::onToolbarTouch);
        closeSheetButton.setOnClickListener(this::hideBottomSheet);
    }

    private void onApplyClicked(View view) {
        // Hides the keyboard, then validates and applies. On an invalid entry the screen stays
        // open with the error under the first bad field.
        KeyboardUtils.INSTANCE.hideKeyboardForFragment(this);
        applyFilter();
    }

    private void onClearClicked(View view) {
        // Clears the working filter and re-renders. For non-retainer modules the form returns to
        // simple mode, so the show-advanced link is shown again and the hide link hidden.
        KeyboardUtils.INSTANCE.hideKeyboardForFragment(this);
        resetFilter();
        if (!retainerModules.contains(moduleName)) {
            showAdvancedView.setVisibility(View.VISIBLE);
            hideAdvancedView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false, leaving the touch unconsumed, so the scroll view still scrolls while the
     * sheet and its dimming are dismissed.
     */
    public final boolean onTouchDismiss(View view, MotionEvent motionEvent) {
        clearOverlay();
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        return false;
    }

    /**
     * Same as onTouchDismiss but for the toolbar. Because the touch is not consumed, the toolbar's
     * own navigation click still fires.
     */
    public final boolean onToolbarTouch(View view, MotionEvent motionEvent) {
        clearOverlay();
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        return false;
    }

    private void navigateBack(View view) {
        // Equivalent to pressing back, so the edits in the local filter are not applied to the
        // list view model.
        getActivity().onBackPressed();
    }

    private void hideBottomSheet(View view) {
        // Hiding the sheet fires the registered sheet callback, which removes the dimming and
        // restores the bottom buttons.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    public final void onShowAdvancedClick(View view) {
        // Show loading indicator
        loadingProgress.setVisibility(View.VISIBLE);
        // Hide the main content area
        detailsScrollView.setVisibility(View.GONE);
        // Hide the bottom buttons area
        bottomLayout.setVisibility(View.GONE);
        bottomDivider.setVisibility(View.GONE);
        // The no-argument Handler binds to the looper of the calling thread, here the main thread,
        // so showAdvancedFields runs there one second later and rebuilds the rows from
        // advancedFields.
        new Handler().postDelayed(this::showAdvancedFields, 1000);
    }

    public final void onHideAdvancedClick(View view) {
        // Switches back to the simple rows without touching the local filter. Entries made for
        // advanced-only fields therefore remain in the filter and are still applied.
        renderSimpleFields(simpleFields);
        showAdvancedView.setVisibility(View.VISIBLE);
        hideAdvancedView.setVisibility(View.GONE);
    }

    public final void onMultiPickFieldClick(AutoCompleteTextView fieldInput,
                                            String fieldName,
                                            ArrayList<String> pickListValues,
                                            JSONObject fieldApiJson,
                                            String dataType,
                                            View view) {
        // Click handler for a multi-pick field in the simple form. Each tap does one thing: with
        // the keyboard up it only hides the keyboard, with the sheet hidden it opens the sheet for
        // this field, and with the sheet open it only closes it.
        try {
            if (ApplicationUtil.isKeyboardVisible(detailsScrollView)) {
                KeyboardUtils.INSTANCE.hideKeyboardForFragment(this);
                fieldInput.clearFocus();
            } else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                // Current selection for the field, or an empty object when the field has no entry,
                // so that the sheet opens with nothing checked.
                JSONObject valueJson = new JSONObject();
                if (filterViewModel.getLocalFilter().has(fieldName)) {
                    valueJson = filterViewModel.getLocalFilter().getJSONObject(fieldName);
                }
                MultiPickListAdapter adapter = showMultiPickSheet(
                        fieldInput, pickListValues, fieldApiJson, valueJson);
                // The shared save button is rebound on each open, so that it writes to the field
                // that opened the sheet and not to one opened earlier.
                saveButton.setOnClickListener((v -> onMultiPickDone(
                        adapter, fieldName, fieldInput, dataType, v)));
            } else {
                fieldInput.clearFocus();
                KeyboardUtils.INSTANCE.hideKeyboardForFragment(this);
                clearOverlay();
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
    }

    public final void onMultiPickDone(MultiPickListAdapter adapter, String fieldName,
                                      AutoCompleteTextView fieldInput, String dataType, View view) {
        try {
            // Save action for the simple multi-pick sheet. It closes the sheet, converts the
            // checked names to stored values according to the data type, shows the names joined in
            // the field and stores the array through putFilterValue, whose returned object
            // replaces the local filter.
            clearOverlay();
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            ArrayList<String> selected = adapter.getSelected();
            JSONArray valuesArray = FilterJsonUtils.toValueArray(selected, dataType);
            fieldInput.setText(FilterJsonUtils.joinNames(selected));
            filterViewModel.setLocalFilter(FilterJsonUtils.putFilterValue(
                    filterViewModel.getLocalFilter(), fieldName, valuesArray));
            // This is the only place the simple multi-pick writes its value, so the buttons are
            // refreshed here. Apply and clear appear as soon as the filter is non-empty.
            updateButtonVisibility();
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
    }

    public final void onPickFieldFocusC(AutoCompleteTextView fieldInput, View view, boolean hasFocus) {
        // Gaining focus replays a click, so keyboard focus also opens the picker. Losing focus
        // puts back the down arrow and removes the dimming.
        if (hasFocus) {
            fieldInput.performClick();
        } else {
            showDropdownArrow(fieldInput);
        }
    }

    public final void showPicklistSheet(String fieldLabel, String fieldName, String dataType,
                                        AutoCompleteTextView pickList, TextInputLayout pickLayout,
                                        View view) {
        // Territory picker for the advanced form, shown in its own BottomSheetDialog rather than
        // the shared in-layout sheet. The dialog opens at once in its loading state. Fetching and
        // binding the list are left to PickListFilterCallback, which receives the binding, the
        // dialog and the ids already stored for the field.
        BottomSheetDialog sheetDialog = new BottomSheetDialog(requireContext());
        PicklistBottomSheetBinding binding = PicklistBottomSheetBinding.inflate(getLayoutInflater());

        String headingText = StringUtils.getStringValue(
                FSM.instance, R.string.common_action_choose_filter_field, fieldLabel);
        binding.head.setText(headingText);
        binding.noList.setVisibility(View.GONE);
        binding.fieldList.setVisibility(View.GONE);
        binding.fieldLoading.setVisibility(View.VISIBLE);
        binding.save.setVisibility(View.VISIBLE);

        // Stored values are read back as strings. An entry whose "value" is not an array, such as
        // the "" that applyComparatorVisibility stores, gives an empty preselection.
        ArrayList<String> existingValues = new ArrayList<>();
        try {
            if (filterViewModel.getLocalFilter().has(fieldName)) {
                JSONObject fieldFilter = filterViewModel.getLocalFilter().
                        getJSONObject(fieldName);
                JSONArray valueArray = fieldFilter.optJSONArray("value");
                if (valueArray != null) {
                    for (int index = 0; index < valueArray.length(); index++) {
                        existingValues.add(valueArray.getString(index));
                    }
                }
            }
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }

        // The fetch is started before the dialog is shown; since the load runs on another thread,
        // the dialog appears with its spinner and the callback fills it in later.
        fetchPickList(fieldName, dataType, new PickListFilterCallback(
                this, binding, existingValues, pickList, fieldName, pickLayout, sheetDialog));

        sheetDialog.setContentView(binding.getRoot());
        sheetDialog.show();
    }

    public final void applyComparatorVisibility(String comparatorValue, View fieldItemRoot,
                                                JSONObject existingFilterValue, boolean clearValues,
                                                String dataType, int isSearchable) {
        // Shows the value inputs that fit a comparator and data type. With clearValues true, the
        // stored value and the visible inputs are reset, as after picking a new comparator. With
        // false, as when saved rows are restored, they are kept. Comparators that need no input
        // always store "".
        try {
            TextInputLayout comparatorLayout = fieldItemRoot.findViewById(R.id.comparatorLay);
            // The comparator picker is shown for every comparator; only the value area below it
            // changes.
            comparatorLayout.setVisibility(View.VISIBLE);

            LinearLayout valueFieldLayout = fieldItemRoot.findViewById(R.id.value_lay);
            TextInputLayout textFieldLayout = fieldItemRoot.findViewById(
                    R.id.editFieldLay);
            TextInputEditText textField = fieldItemRoot.findViewById(R.id.editField);
            AutoCompleteTextView picklistField = fieldItemRoot.findViewById(
                    R.id.pickField);
            AutoCompleteTextView booleanField = fieldItemRoot.findViewById(R.id.booleanField);
            TextInputLayout dateFieldLayout = fieldItemRoot.findViewById(R.id.dateFieldLay);
            TextInputEditText dateField = fieldItemRoot.findViewById(R.id.dateField);
            LinearLayout dueInFieldLayout = fieldItemRoot.findViewById(R.id.dueInFieldLay);
            TextInputEditText dueInField = fieldItemRoot.findViewById(R.id.timeField);
            AutoCompleteTextView dueInTypeField = fieldItemRoot.findViewById(R.id.timeFieldPick);
            LinearLayout betweenDateFieldLayout = fieldItemRoot.findViewById(R.id.betweenFieldLay);
            TextInputEditText startDateField = fieldItemRoot.findViewById(R.id.date1);
            TextInputEditText endDateField = fieldItemRoot.findViewById(R.id.date2);
            LinearLayout betweenNumberFieldLayout = fieldItemRoot.findViewById(R.id.betweenNumberFieldLay);
            TextInputEditText startValueField = fieldItemRoot.findViewById(R.id.number1);
            TextInputEditText endValueField = fieldItemRoot.findViewById(R.id.number2);

            // A datetimerange field has just two value shapes: "on" with one date and "between"
            // with two dates. Every other comparator hides the value area.
            if (dataType.equalsIgnoreCase("datetimerange")) {
                dateFieldLayout.setVisibility(View.GONE);
                textFieldLayout.setVisibility(View.GONE);
                betweenDateFieldLayout.setVisibility(View.GONE);
                if (comparatorValue.equalsIgnoreCase("on")) {
                    valueFieldLayout.setVisibility(View.VISIBLE);
                    dateFieldLayout.setVisibility(View.VISIBLE);
                    if (clearValues) {
                        existingFilterValue.put("value", "");
                        dateField.setText("");
                    }
                } else if (comparatorValue.equalsIgnoreCase("between")) {
                    valueFieldLayout.setVisibility(View.VISIBLE);
                    betweenDateFieldLayout.setVisibility(View.VISIBLE);
                    if (clearValues) {
                        existingFilterValue.put("value", "");
                        startDateField.setText("");
                        endDateField.setText("");
                    }
                } else {
                    valueFieldLayout.setVisibility(View.GONE);
                }
            } else {
                // These comparators carry their whole meaning in their name, so the value area is
                // hidden and "value" is set to "" even when clearValues is false. hasValidFilters
                // has no case for them, so "" passes validation.
                if (comparatorValue.equalsIgnoreCase("is empty")) {
                    valueFieldLayout.setVisibility(View.GONE);
                    existingFilterValue.put("value", "");
                } else if (comparatorValue.equalsIgnoreCase("is not empty")) {
                    valueFieldLayout.setVisibility(View.GONE);
                    existingFilterValue.put("value", "");
                } else if (comparatorValue.equalsIgnoreCase("Today")) {
                    valueFieldLayout.setVisibility(View.GONE);
                    existingFilterValue.put("value", "");
                } else if (comparatorValue.equalsIgnoreCase("Last week")) {
                    valueFieldLayout.setVisibility(View.GONE);
                    existingFilterValue.put("value", "");
                } else if (comparatorValue.equalsIgnoreCase("Last month")) {
                    valueFieldLayout.setVisibility(View.GONE);
                    existingFilterValue.put("value", "");
                } else if (comparatorValue.equalsIgnoreCase("This week")) {
                    valueFieldLayout.setVisibility(View.GONE);
                    existingFilterValue.put("value", "");
                } else if (comparatorValue.equalsIgnoreCase("This Month")) {
                    valueFieldLayout.setVisibility(View.GONE);
                    existingFilterValue.put("value", "");
                } else if (comparatorValue.equalsIgnoreCase("This Year")) {
                    valueFieldLayout.setVisibility(View.GONE);
                    existingFilterValue.put("value", "");
                } else if (comparatorValue.equalsIgnoreCase("Yesterday")) {
                    valueFieldLayout.setVisibility(View.GONE);
                    existingFilterValue.put("value", "");
                } else if (comparatorValue.equalsIgnoreCase("between")) {
                    // The range inputs depend on the type. Date and datetime, compared
                    // case-sensitively here, show two date fields; anything else shows two number
                    // fields. Example: "between" on an integer field shows number1 and number2
                    // and, with clearValues, empties both and stores "".
                    valueFieldLayout.setVisibility(View.VISIBLE);
                    dueInFieldLayout.setVisibility(View.GONE);
                    dateFieldLayout.setVisibility(View.GONE);
                    textFieldLayout.setVisibility(View.GONE);
                    if (dataType.equals("date") || dataType.equals("datetime")) {
                        betweenDateFieldLayout.setVisibility(View.VISIBLE);
                        if (clearValues) {
                            existingFilterValue.put("value", "");
                            startDateField.setText("");
                            endDateField.setText("");
                        }
                    } else {
                        betweenNumberFieldLayout.setVisibility(View.VISIBLE);
                        if (clearValues) {
                            existingFilterValue.put("value", "");
                            startValueField.setText("");
                            endValueField.setText("");
                        }
                    }
                } else if (comparatorValue.equalsIgnoreCase("not between")) {
                    // "not between" always uses the number range inputs, whatever the data type.
                    valueFieldLayout.setVisibility(View.VISIBLE);
                    dueInFieldLayout.setVisibility(View.GONE);
                    dateFieldLayout.setVisibility(View.GONE);
                    betweenDateFieldLayout.setVisibility(View.GONE);
                    betweenNumberFieldLayout.setVisibility(View.VISIBLE);
                    textFieldLayout.setVisibility(View.GONE);
                    if (clearValues) {
                        existingFilterValue.put("value", "");
                        startValueField.setText("");
                        endValueField.setText("");
                    }
                } else if (comparatorValue.equalsIgnoreCase("due in") ||
                        comparatorValue.equalsIgnoreCase("in the last")) {
                    // Relative-duration comparators show a count and a unit. With clearValues, the
                    // unit becomes days, with its tag taken from durationUnits, and the count
                    // becomes "2". Setting the count text fires the TextWatcher that
                    // renderAdvancedFields attached to that field, which rebuilds "value" from the
                    // unit and count.
                    valueFieldLayout.setVisibility(View.VISIBLE);
                    betweenDateFieldLayout.setVisibility(View.GONE);
                    dueInFieldLayout.setVisibility(View.VISIBLE);
                    dateFieldLayout.setVisibility(View.GONE);
                    if (clearValues) {
                        dueInTypeField.setText(StringUtils.getStringValue(
                                requireContext(), R.string.common_comparator_label_days));
                        dueInTypeField.setTag(FilterJsonUtils.durationUnits.get("days"));
                        dueInField.setText("2");
                    }
                } else if (comparatorValue.equalsIgnoreCase("on") ||
                        comparatorValue.equalsIgnoreCase("before") ||
                        comparatorValue.equalsIgnoreCase("after")) {
                    // One-date comparators show the single date field; with clearValues the date
                    // and its stored value are emptied.
                    valueFieldLayout.setVisibility(View.VISIBLE);
                    betweenDateFieldLayout.setVisibility(View.GONE);
                    dueInFieldLayout.setVisibility(View.GONE);
                    dateFieldLayout.setVisibility(View.VISIBLE);
                    if (clearValues) {
                        existingFilterValue.put("value", "");
                        dateField.setText("");
                    }
                } else if (comparatorValue.equalsIgnoreCase("=") ||
                        comparatorValue.equalsIgnoreCase("!=") ||
                        comparatorValue.equalsIgnoreCase("<") ||
                        comparatorValue.equalsIgnoreCase("<=") ||
                        comparatorValue.equalsIgnoreCase(">") ||
                        comparatorValue.equalsIgnoreCase(">=")) {
                    // The numeric and equality comparators use the plain text input and hide every
                    // range and date input.
                    valueFieldLayout.setVisibility(View.VISIBLE);
                    betweenDateFieldLayout.setVisibility(View.GONE);
                    dueInFieldLayout.setVisibility(View.GONE);
                    dateFieldLayout.setVisibility(View.GONE);
                    betweenNumberFieldLayout.setVisibility(View.GONE);
                    textFieldLayout.setVisibility(View.VISIBLE);
                    if (clearValues) {
                        existingFilterValue.put("value", "");
                        textField.setText("");
                    }
                } else {
                    // Any other comparator, such as "is" on a pick list, keeps the value area
                    // visible. With clearValues it empties the text, pick and boolean inputs
                    // without touching the stored value.
                    if (clearValues) {
                        textField.setText("");
                        picklistField.setText("");
                        booleanField.setText("");
                    }
                    valueFieldLayout.setVisibility(View.VISIBLE);
                }

                // is_searchable 2 marks a field that can be filled by scanning. The barcode icon
                // also works as the scan button, through the touch handlers that test where a
                // touch lands.
                if (isSearchable == 2) {
                    textField.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            0, 0, R.drawable.barcode_icon, 0);
                }
            }
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
    }

    public final void onBooleanClick(AutoCompleteTextView booleanField, JSONObject fieldJson,
                                     String fieldName, TextInputLayout layoutRoot, View view) {
        // Opens the shared sheet with the boolean choices. The item-click listener is rebound to
        // this field each time, and a tap follows the same three-way rule as the multi-pick
        // handlers.
        if (ApplicationUtil.isKeyboardVisible(detailsScrollView)) {
            KeyboardUtils.INSTANCE.hideKeyboardForFragment(this);
            booleanField.clearFocus();
        } else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            PickListAdapter adapter = createListAdapterSheet(
                    booleanField, FilterJsonUtils.booleanValues, fieldJson);
            fieldList.setOnItemClickListener((parent, viewItem, selectedIndex, rowId) ->
                    onFilterItemSelected(adapter, fieldName, booleanField,
                            layoutRoot, parent, viewItem, selectedIndex, rowId));
        } else {
            booleanField.clearFocus();
            KeyboardUtils.INSTANCE.hideKeyboardForFragment(this);
            clearOverlay();
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    // Boolean value selected -> update field and filter
    public final void onFilterItemSelected(PickListAdapter adapter, String fieldName,
                                           AutoCompleteTextView booleanField,
                                           TextInputLayout layoutRoot,
                                           AdapterView parent, View viewItem,
                                           int selectedIndex, long rowId) {
        try {
            // The picked key is stored as the string "true" only for "selected", and as "false"
            // for anything else. The field shows the key's label and keeps the key itself in its
            // tag. Example: choosing "selected" stores {"value":"true"}, and renderAdvancedFields
            // later restores the selected label from it.
            clearOverlay();
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            String comparatorValue = adapter.getItem(selectedIndex);
            try {
                JSONObject filterJson = new JSONObject();
                if (filterViewModel.getLocalFilter().has(fieldName)) {
                    filterJson = filterViewModel.getLocalFilter().getJSONObject(fieldName);
                }
                booleanField.setText(FilterJsonUtils.getComparatorLabel(comparatorValue));
                booleanField.setTag(comparatorValue);
                if (comparatorValue.equalsIgnoreCase("selected")) {
                    filterJson.put("value", "true");
                } else {
                    filterJson.put("value", "false");
                }
                // The entry is written back under the field name, so a newly created object joins
                // the filter. An existing entry is the same object that getJSONObject returned,
                // and is simply put again.
                filterViewModel.getLocalFilter().put(fieldName, filterJson);
            } catch (Exception exception) {
                ZennonixTracker.logThrowable(exception);
            }
            // An empty error hides any validation message left on the field from an earlier apply.
            layoutRoot.setError("");
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
    }

    public final void onBooleanFocus(AutoCompleteTextView booleanField, View view, boolean hasFocus) {
        if (hasFocus) {
            // Same rule as the pick fields: focus opens the boolean sheet through a click, and
            // losing focus puts back the down arrow.
            booleanField.performClick();
        } else {
            showDropdownArrow(booleanField);
        }
    }

    public final void onDateFocus(TextInputEditText dateField, String datePattern,
                                  View view, boolean hasFocus) {
        // Gaining focus opens the date picker, unless a sheet is open. In that case this first
        // focus only closes the sheet, and a later tap opens the picker.
        if (hasFocus) {
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                openDatePicker(dateField, datePattern);
            } else {
                dateField.clearFocus();
                KeyboardUtils.INSTANCE.hideKeyboardForFragment(this);
                clearOverlay();
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        }
    }

    public final void onDateRange1Focus(TextInputEditText dateField, String datePattern,
                                        View view, boolean hasFocus) {
        // Same rule as onDateFocus, applied to the start field of a date range.
        if (hasFocus) {
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                openDatePicker(dateField, datePattern);
            } else {
                dateField.clearFocus();
                KeyboardUtils.INSTANCE.hideKeyboardForFragment(this);
                clearOverlay();
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        }
    }

    public final void onDateRange2Focus(TextInputEditText dateField, String datePattern,
                                        View view, boolean hasFocus) {
        // Same rule as onDateFocus, applied to the end field of a date range.
        if (hasFocus) {
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                openDatePicker(dateField, datePattern);
            } else {
                dateField.clearFocus();
                KeyboardUtils.INSTANCE.hideKeyboardForFragment(this);
                clearOverlay();
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        }
    }

    public final void onDateClick(TextInputEditText inputField, String datePattern, View view) {
        // A click reaches here when the date field already has focus, since the focus listener
        // does not fire again in that case.
        openDatePicker(inputField, datePattern);
    }

    public final void onDateRange1Click(TextInputEditText inputField, String datePattern, View view) {
        // Click path for the start field of a range, which is already focused.
        openDatePicker(inputField, datePattern);
    }

    public final void onDateRange2Click(TextInputEditText inputField, String datePattern, View view) {
        // Click path for the end field of a range, which is already focused.
        openDatePicker(inputField, datePattern);
    }

    public final void onLookupItemSelected(PickListAdapter adapter, String fieldName,
                                           AutoCompleteTextView comparatorField,
                                           TextInputEditText labelField,
                                           AdapterView parent, View viewItem,
                                           int selectedIndex, long rowId) {
        try {
            // Unit picked for a relative-duration row. The unit's label is shown, its key kept in
            // the tag, and "value" is rebuilt from the unit, the stored comparator and the count
            // typed so far.
            clearOverlay();
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            String comparatorValue = adapter.getItem(selectedIndex);
            try {
                JSONObject fieldFilter = new JSONObject();
                if (filterViewModel.getLocalFilter().has(fieldName)) {
                    fieldFilter = filterViewModel.getLocalFilter().getJSONObject(fieldName);
                }
                comparatorField.setText(FilterJsonUtils.getComparatorLabel(comparatorValue));
                comparatorField.setTag(comparatorValue);
                // getRelativeDateValue builds the marker from the unit and the current comparator,
                // and the count is appended. hasValidFilters later splits the result on "+" and
                // wants exactly two parts, the shape of the default "${AGEINDAYS}+2". getString
                // throws when no comparator is stored yet, and the catch then skips the write.
                String dateMarker = FilterJsonUtils.getRelativeDateValue(
                        comparatorValue, fieldFilter.getString("comparator"));
                if (labelField.getText() != null) {
                    dateMarker = dateMarker + labelField.getText().toString();
                }
                fieldFilter.put("value", dateMarker);
                filterViewModel.getLocalFilter().put(fieldName, fieldFilter);
            } catch (Exception exception) {
                ZennonixTracker.logThrowable(exception);
            }
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
    }

    public final void onLookupClick(AutoCompleteTextView comparatorField,
                                    JSONObject fieldJson,
                                    String fieldName, TextInputEditText labelField, View view) {
        // Unit picker for a relative-duration row. The selection goes to onLookupItemSelected
        // together with the count field, so the stored value stays in step with both inputs.
        if (ApplicationUtil.isKeyboardVisible(detailsScrollView)) {
            KeyboardUtils.INSTANCE.hideKeyboardForFragment(this);
            comparatorField.clearFocus();
        } else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            PickListAdapter adapter = createListAdapterSheet(
                    comparatorField, FilterJsonUtils.durationUnits, fieldJson);
            fieldList.setOnItemClickListener((parent, viewItem, selectedIndex, rowId) ->
                    onLookupItemSelected(adapter, fieldName, comparatorField,
                            labelField, parent, viewItem, selectedIndex, rowId));
        } else {
            comparatorField.clearFocus();
            KeyboardUtils.INSTANCE.hideKeyboardForFragment(this);
            clearOverlay();
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    // Duration unit focus -> open picker
    public final void onComparatorFocus(AutoCompleteTextView comparatorField, View view, boolean hasFocus) {
        if (hasFocus) {
            // Focus on the unit picker replays a click to open its sheet; losing focus restores
            // the down arrow.
            comparatorField.performClick();
        } else {
            showDropdownArrow(comparatorField);
        }
    }

    // Comparator selected -> apply visibility and update filter
    public final void onComparatorSelected(PickListAdapter adapter, String fieldName,
                                           AutoCompleteTextView comparatorField, View fieldRoot,
                                           String dataType, int isSearchable,
                                           AdapterView parent, View viewItem,
                                           int selectedIndex, long rowId) {
        try {
            // Stores the new comparator and at once resets the row through
            // applyComparatorVisibility with clearValues true, so a value typed for the old
            // comparator never travels with the new one. Example: switching "=" with value "5" to
            // "is empty" leaves {"comparator":"is empty","value":""}.
            clearOverlay();
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

            String comparatorValue = adapter.getItem(selectedIndex);
            try {
                JSONObject fieldFilter = new JSONObject();
                if (filterViewModel.getLocalFilter().has(fieldName)) {
                    fieldFilter = filterViewModel.getLocalFilter().getJSONObject(fieldName);
                }
                comparatorField.setText(FilterJsonUtils.getComparatorLabel(comparatorValue));
                comparatorField.setTag(comparatorValue);
                fieldFilter.put("comparator", comparatorValue);
                applyComparatorVisibility(comparatorValue, fieldRoot, fieldFilter,
                        true, dataType, isSearchable);
                filterViewModel.getLocalFilter().put(fieldName, fieldFilter);
            } catch (Exception exception) {
                ZennonixTracker.logThrowable(exception);
            }
            // Errors are cleared because the inputs they pointed at may have just been hidden or
            // emptied.
            clearFieldErrors(fieldRoot);
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
    }

    // Comparator clicked -> show picker sheet
    public final void onComparatorClick(AutoCompleteTextView comparatorField, LinkedHashMap comparatorMap,
                                        JSONObject fieldJson, String fieldName,
                                        View fieldRoot, String dataType, int isSearchable, View view) {
        // The comparator list comes from the row's data type, chosen in renderAdvancedFields.
        // Otherwise this follows the same three-way tap rule as the other pickers.
        if (ApplicationUtil.isKeyboardVisible(detailsScrollView)) {
            KeyboardUtils.INSTANCE.hideKeyboardForFragment(this);
            comparatorField.clearFocus();
        } else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            PickListAdapter adapter = createListAdapterSheet(
                    comparatorField, comparatorMap, fieldJson);
            fieldList.setOnItemClickListener((parent, viewItem, selectedIndex, rowId) ->
                    onComparatorSelected(adapter, fieldName, comparatorField,
                            fieldRoot, dataType, isSearchable, parent, viewItem,
                            selectedIndex, rowId));
        } else {
            comparatorField.clearFocus();
            KeyboardUtils.INSTANCE.hideKeyboardForFragment(this);
            clearOverlay();
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    // Checkbox toggled -> show/hide fields
    public final void onFieldToggled(TextInputLayout fieldRoot, LinearLayout valueLayout,
                                     String dataType, String fieldName,
                                     JSONObject existingFilterValue,
                                     TextInputLayout picklistLayout,
                                     TextInputLayout booleanLayout,
                                     TextInputEditText dateField,
                                     AutoCompleteTextView dateComparatorSpinner,
                                     LinearLayout dueInLayout, int isSearchable,
                                     TextInputEditText textField, TextInputLayout textFieldLayout,
                                     TextInputLayout dateFieldLayout,
                                     AutoCompleteTextView textComparatorSpinner,
                                     View fieldItemRoot,
                                     CompoundButton buttonView, boolean isChecked) {
        try {
            // The parameters come from renderAdvancedFields: fieldRoot is the comparator layout,
            // dateField receives the due-in count field and dateComparatorSpinner the unit picker.
            // existingFilterValue is the object captured when the row was built, so unchecking and
            // then rechecking reuses it together with its old comparator.
            if (isChecked) {
                // Show value layout and comparator
                fieldRoot.setVisibility(View.VISIBLE);
                valueLayout.setVisibility(View.VISIBLE);

                // Each type branch fills in a default comparator only when none is stored, and
                // then shows that type's input.
                if (FilterJsonUtils.isPickList(dataType)
                        || FilterPreferenceUtil.isTerritoryLookup(fieldName, dataType)) {
                    // Show multi-pick field
                    if (!existingFilterValue.has("comparator")
                            || existingFilterValue.getString("comparator").isEmpty()) {
                        existingFilterValue.put("comparator", "is");
                        existingFilterValue.put("value", "");
                    }
                    picklistLayout.setVisibility(View.VISIBLE);

                } else if (dataType.equalsIgnoreCase("boolean")) {
                    // Show boolean field
                    if (!existingFilterValue.has("comparator")
                            || existingFilterValue.getString("comparator").isEmpty()) {
                        existingFilterValue.put("comparator", "is");
                        existingFilterValue.put("value", "");
                    }
                    booleanLayout.setVisibility(View.VISIBLE);

                } else if (dataType.equalsIgnoreCase("date") || dataType.equalsIgnoreCase("datetime")) {
                    // Show date field
                    if (!existingFilterValue.has("comparator")
                            || existingFilterValue.getString("comparator").isEmpty()) {
                        // Dates default to the last 2 days: comparator "in the last", value
                        // "${AGEINDAYS}+2", count 2 and unit days.
                        existingFilterValue.put("comparator", "in the last");
                        existingFilterValue.put("value", "${AGEINDAYS}+2");
                        dateField.setText("2");
                        LinkedHashMap<String, String> durationUnits = FilterJsonUtils.durationUnits;
                        dateComparatorSpinner.setText(
                                FilterJsonUtils.getComparatorLabel(durationUnits.get("days")));
                        dateComparatorSpinner.setTag(durationUnits.get("days"));
                    }
                    dueInLayout.setVisibility(View.VISIBLE);

                } else if (dataType.equalsIgnoreCase("double")
                        || dataType.equalsIgnoreCase("currency")
                        || dataType.equals("integer")
                        || dataType.equals("bigint")) {
                    // Show numeric field
                    if (!existingFilterValue.has("comparator")
                            || existingFilterValue.getString("comparator").isEmpty()) {
                        existingFilterValue.put("comparator", "=");
                        existingFilterValue.put("value", "");
                    }
                    // Numeric and text rows both show the barcode icon when the field can be
                    // scanned, and take focus so typing can start at once.
                    if (isSearchable == 2) {
                        textField.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                0, 0, R.drawable.barcode_icon, 0);
                    }
                    textFieldLayout.setVisibility(View.VISIBLE);
                    textField.requestFocus();

                } else if (dataType.equalsIgnoreCase("datetimerange")) {
                    // Show datetime range field
                    if (!existingFilterValue.has("comparator")
                            || existingFilterValue.getString("comparator").isEmpty()) {
                        existingFilterValue.put("comparator", "on");
                        existingFilterValue.put("value", "");
                    }
                    dateFieldLayout.setVisibility(View.VISIBLE);

                } else {
                    // Show text field
                    if (!existingFilterValue.has("comparator")
                            || existingFilterValue.getString("comparator").isEmpty()) {
                        existingFilterValue.put("comparator", "contains");
                        existingFilterValue.put("value", "");
                    }
                    if (isSearchable == 2) {
                        textField.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                0, 0, R.drawable.barcode_icon, 0);
                    }
                    textFieldLayout.setVisibility(View.VISIBLE);
                    textField.requestFocus();
                }

                // Update comparator display
                String savedComparator = existingFilterValue.getString("comparator");
                textComparatorSpinner.setText(FilterJsonUtils.getComparatorLabel(savedComparator));
                textComparatorSpinner.setTag(savedComparator);
                // Because clearValues is true here, rechecking can reset a stored value. A numeric
                // row that held "=" and "5" comes back with "" and an empty box, while an "is"
                // pick-list row keeps its stored value.
                applyComparatorVisibility(existingFilterValue.getString("comparator"),
                        fieldItemRoot, existingFilterValue, true, dataType, isSearchable);
                filterViewModel.getLocalFilter().put(fieldName, existingFilterValue);

            } else {
                // Hide field and remove from filter
                fieldRoot.setVisibility(View.GONE);
                valueLayout.setVisibility(View.GONE);
                filterViewModel.getLocalFilter().remove(fieldName);
            }
            // The empty-state and button checks follow because the filter's size may have just
            // changed in either direction.
            clearFieldErrors(fieldItemRoot);
            updateEmptyState();
            updateButtonVisibility();
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
    }

    // Row clicked -> toggle the checkbox
    public final void onCheckBoxClick(CheckBox checkBox, View view) {
        // The row toggles only while no sheet is open. A tap while a sheet is open just closes it
        // and leaves the checkbox unchanged.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            checkBox.setChecked(!checkBox.isChecked());
        }
        clearOverlay();
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    // Picklist items selected -> update textfield and filter
    public final void onMultiPickSelected(MultiPickListAdapter adapter, String fieldName,
                                          AutoCompleteTextView dropdownView, String dataType,
                                          TextInputLayout fieldLayout, View view) {
        // Save action for an advanced multi-pick row. Unlike onMultiPickDone, it edits the stored
        // entry in place, keeping its comparator, and clears the row's error. The buttons are not
        // refreshed here.
        try {
            clearOverlay();
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            ArrayList<String> selected = adapter.getSelected();
            JSONArray selectedIds = FilterJsonUtils.toValueArray(selected, dataType);
            dropdownView.setText(FilterJsonUtils.joinNames(selected));

            JSONObject filterValue = new JSONObject();
            if (filterViewModel.getLocalFilter().has(fieldName)) {
                filterValue = filterViewModel.getLocalFilter().getJSONObject(fieldName);
            }
            filterValue.put("value", selectedIds);
            filterViewModel.getLocalFilter().put(fieldName, filterValue);
            fieldLayout.setError("");
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
    }

    public final void onPickFieldFocus(AutoCompleteTextView dropdownView, View view, boolean hasFocus) {
        // Focus opens the advanced pick sheet by replaying a click; losing focus restores the down
        // arrow.
        if (hasFocus) {
            dropdownView.performClick();
        } else {
            showDropdownArrow(dropdownView);
        }
    }

    public final void onPickFieldFocusB(AutoCompleteTextView dropdownView, View view, boolean hasFocus) {
        // Same focus rule, used for the territory field of the simple form.
        if (hasFocus) {
            dropdownView.performClick();
        } else {
            showDropdownArrow(dropdownView);
        }
    }

    public final void onPickFieldFocusAlt(AutoCompleteTextView dropdownView, View view, boolean hasFocus) {
        // Same focus rule, used for the territory field of the advanced form.
        if (hasFocus) {
            dropdownView.performClick();
        } else {
            showDropdownArrow(dropdownView);
        }
    }

    public final void onFirstTextFocus(TextInputEditText textField, View view, boolean hasFocus) {
        // The text fields share one rule: focusing while a sheet is open closes the sheet, and
        // losing focus hides the keyboard.
        if (hasFocus) {
            clearFieldFocus(textField);
        } else {
            KeyboardUtils.INSTANCE.hideKeyboardForFragment(FilterFragment.this);
        }
    }

    public final void onSecondTextFocus(TextInputEditText textField, View view, boolean hasFocus) {
        // Same rule, for the due-in count field.
        if (hasFocus) {
            clearFieldFocus(textField);
        } else {
            KeyboardUtils.INSTANCE.hideKeyboardForFragment(FilterFragment.this);
        }
    }

    public final void onThirdTextFocus(TextInputEditText textField, View view, boolean hasFocus) {
        // Same rule, for the range start number.
        if (hasFocus) {
            clearFieldFocus(textField);
        } else {
            KeyboardUtils.INSTANCE.hideKeyboardForFragment(FilterFragment.this);
        }
    }

    public final void onFourthTextFocus(TextInputEditText textField, View view, boolean hasFocus) {
        // Same rule, for the range end number.
        if (hasFocus) {
            clearFieldFocus(textField);
        } else {
            KeyboardUtils.INSTANCE.hideKeyboardForFragment(FilterFragment.this);
        }
    }

    public final void onEditFocus(TextInputEditText textField, View view, boolean hasFocus) {
        // Same rule, for the text field of a simple-form row.
        if (hasFocus) {
            clearFieldFocus(textField);
        } else {
            KeyboardUtils.INSTANCE.hideKeyboardForFragment(FilterFragment.this);
        }
    }

    // DateTimeRangePicker value changed -> update filter
    public final void onDateTimeRangeChanged(String fieldApi, String comparatorActualValue,
                                             JSONObject dateTimeRangeValue) {
        // A null value from the picker removes the field from the filter. Otherwise the value is
        // copied through its JSON text, so later changes to the picker's object do not alter the
        // stored filter, and comparatorActualValue is added for addDateTimeRangePicker to restore.
        if (dateTimeRangeValue == null) {
            filterViewModel.getLocalFilter().remove(fieldApi);
        } else {
            try {
                JSONObject updatedValue = new JSONObject(dateTimeRangeValue.toString());
                updatedValue.put("comparatorActualValue", comparatorActualValue);
                filterViewModel.getLocalFilter().put(fieldApi, updatedValue);
                updateButtonVisibility();
            } catch (Exception exception) {
                ZennonixTracker.logThrowable(exception);
            }
        }
        updateButtonVisibility();
    }

    public void dimBackground(float amount) {
        // Adds a black layer over scrimLayout, sized to its current bounds, with alpha amount ×
        // 255 cut to an int: 0.5 gives 127. Each call adds another layer and only clearOverlay
        // removes them, so the sheet openers clear first to avoid stacking.
        Drawable overlay = new ColorDrawable(Color.BLACK);
        overlay.setBounds(0, 0, scrimLayout.getWidth(), scrimLayout.getHeight());
        overlay.setAlpha((int) (amount * 255.0f));
        scrimLayout.getOverlay().add(overlay);
    }

    public void clearOverlay() {
        // Removes every layer that dimBackground has added, whatever their number.
        scrimLayout.getOverlay().clear();
    }

    public final void showDropdownArrow(AutoCompleteTextView dropdownView) {
        // Runs when a picker field loses focus. It swaps the up arrow that an open sheet set back
        // to the down arrow.
        clearOverlay();
        dropdownView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0, R.drawable.filter_down_arrow, 0);
    }

    public final void clearFieldFocus(TextInputEditText textField) {
        try {
            // Acts only while a sheet is open: the field loses focus, the keyboard hides and the
            // sheet closes, so the first tap into a text field just dismisses the picker.
            if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                textField.clearFocus();
                KeyboardUtils.INSTANCE.hideKeyboardForFragment(this);
                clearOverlay();
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
    }

    public final void openBarcodeScanner(String fieldName) {
        KeyboardUtils.INSTANCE.hideKeyboardForFragment(this);
        // Started through the activity, so the scan result goes to the activity's onActivityResult
        // with AppConstants.resultCodeBarcodeScanned and the field name under "scanField". The
        // touch handlers store an entry for the field before calling this.
        Intent scannerIntent = new Intent(getActivity(), BarcodeScannerActivity.class);
        scannerIntent.putExtra("scanField", fieldName);
        requireActivity().startActivityForResult(scannerIntent, AppConstants.resultCodeBarcodeScanned);
    }

    public final void updateEmptyState() {
        // The hide-advanced link shows only in advanced mode while the local filter is empty. As
        // soon as any field has an entry, it is hidden.
        if (filterViewModel.getLocalFilter().length() > 0 || !filterViewModel.isAdvanced()) {
            hideAdvancedView.setVisibility(View.GONE);
        } else {
            hideAdvancedView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picklist Methods
     */
    public final void fetchPickList(String fieldName, String dataType,
                                    ResultCallback<JSONArray> callback) {
        try {
            // Only territory lookups are fetched here. The work runs on a fresh single-thread
            // executor, and shutdown lets the submitted task finish before the thread ends, so
            // each call costs one short-lived thread and fetchTerritories runs off the main
            // thread.
            if (FilterPreferenceUtil.isTerritoryLookup(fieldName, dataType)) {
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.submit(() -> {
                    fetchTerritories(fieldName, callback);
                });
                executor.shutdown();
            }
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
    }

    private void showFieldError(String fieldApi) {
        try {
            // Finds the row by the api-name tag set at render time and takes its third child as
            // the value area. The row's label supplies the field name in the message.
            RelativeLayout fieldLayout = simpleFieldsLayout.findViewWithTag(fieldApi);
            LinearLayout valueLayout = (LinearLayout) fieldLayout.getChildAt(2);
            TextInputLayout textFieldLayout = valueLayout.findViewById(R.id.editFieldLay);
            TextInputLayout picklistLayout = valueLayout.findViewById(R.id.pickFieldLay);
            TextInputLayout booleanLayout = valueLayout.findViewById(R.id.booleanFieldLay);
            TextInputLayout dateLayout = valueLayout.findViewById(R.id.dateFieldLay);
            TextInputLayout number1Layout = valueLayout.findViewById(R.id.number1_lay);
            TextInputLayout number2Layout = valueLayout.findViewById(R.id.number2_lay);
            TextInputLayout date1Layout = valueLayout.findViewById(R.id.date1_lay);
            TextInputLayout date2Layout = valueLayout.findViewById(R.id.date2_lay);
            TextInputLayout dueInLayout = valueLayout.findViewById(R.id.dueInLay);
            LinearLayout dueInFieldLayout = valueLayout.findViewById(R.id.dueInFieldLay);
            LinearLayout betweenFieldLayout = valueLayout.findViewById(R.id.betweenFieldLay);
            LinearLayout betweenNumberFieldLayout = valueLayout.findViewById(R.id.betweenNumberFieldLay);
            TextView fieldNameText = fieldLayout.findViewById(R.id.field_name);
            String fieldName = fieldNameText.getText().toString();

            // The checks run in a fixed order and only the first visible input layout (both
            // inputs of a range) gets the error and the scroll.
            if (textFieldLayout.getVisibility() == View.VISIBLE) {
                textFieldLayout.setError(StringUtils.getStringValue(
                        getContext(), R.string.form_info_enter_valid, fieldName));
                detailsScrollView.smoothScrollTo(0, textFieldLayout.getBottom());
            } else if (picklistLayout.getVisibility() == View.VISIBLE) {
                picklistLayout.setError(StringUtils.getStringValue(
                        getContext(), R.string.form_info_enter_valid, fieldName));
                detailsScrollView.smoothScrollTo(0, picklistLayout.getBottom());
            } else if (booleanLayout.getVisibility() == View.VISIBLE) {
                booleanLayout.setError(StringUtils.getStringValue(
                        getContext(), R.string.form_info_enter_valid, fieldName));
                detailsScrollView.smoothScrollTo(0, booleanLayout.getBottom());
            } else if (dateLayout.getVisibility() == View.VISIBLE) {
                dateLayout.setError(StringUtils.getStringValue(
                        getContext(), R.string.form_info_enter_valid, fieldName));
                detailsScrollView.smoothScrollTo(0, dateLayout.getBottom());
            } else if (betweenNumberFieldLayout.getVisibility() == View.VISIBLE) {
                // For ranges both inputs get a message, using the from and to labels, and the
                // scroll goes to the first input.
                number1Layout.setError(StringUtils.getStringValue(requireContext(),
                        R.string.form_info_enter_valid, StringUtils.getStringValue(
                                requireContext(), R.string.common_send_mail_field_from)));
                number2Layout.setError(StringUtils.getStringValue(requireContext(),
                        R.string.form_info_enter_valid, StringUtils.getStringValue(
                                requireContext(), R.string.common_send_mail_field_to)));
                detailsScrollView.smoothScrollTo(0, number1Layout.getBottom());
            } else if (betweenFieldLayout.getVisibility() == View.VISIBLE) {
                date1Layout.setError(StringUtils.getStringValue(requireContext(),
                        R.string.form_info_enter_valid, StringUtils.getStringValue(
                                requireContext(), R.string.common_text_date)));
                date2Layout.setError(StringUtils.getStringValue(requireContext(),
                        R.string.form_info_enter_valid, StringUtils.getStringValue(
                                requireContext(), R.string.common_text_date)));
                detailsScrollView.smoothScrollTo(0, date1Layout.getBottom());
            } else if (dueInFieldLayout.getVisibility() == View.VISIBLE) {
                dueInLayout.setError(StringUtils.getStringValue(requireContext(),
                        R.string.form_info_enter_valid, StringUtils.getStringValue(
                                requireContext(), R.string.common_text_date)));
                detailsScrollView.smoothScrollTo(0, dueInLayout.getBottom());
            } else {
                // When no input of the row is visible, the message is shown as a toast instead.
                Toast.makeText(getContext(), StringUtils.getStringValue(
                        getContext(), R.string.form_info_enter_valid, fieldName), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
    }

    /**
     * Walks every entry in the local filter and stops at the first invalid one, showing its error
     * and returning false. An entry without a "comparator" string is checked for its value alone.
     */
    public final Boolean hasValidFilters() {
        try {
            // Entries are checked in the order the local filter's keys iterate, so when two fields
            // are invalid only the first one reached shows its error.
            Iterator<String> filterKeys = filterViewModel.getLocalFilter().keys();
            while (filterKeys.hasNext()) {
                String fieldApi = filterKeys.next();
                JSONObject filterValue = filterViewModel.getLocalFilter().getJSONObject(fieldApi);
                String comparator = filterValue.optString("comparator");
                Object value = filterValue.opt("value");
                // opt returns null only when "value" is absent, so an entry with only a comparator
                // fails here.
                if (value == null) {
                    showFieldError(fieldApi);
                    return false;
                }
                switch (comparator) {
                    // Relative durations must look like marker+count. Example: "${AGEINDAYS}+2"
                    // splits into two parts and passes; "${AGEINDAYS}+" splits into one part,
                    // since split drops trailing empty strings, and fails.
                    case "in the last":
                    case "due in": {
                        String valueString = value.toString();
                        if (valueString.isEmpty() || valueString.trim().length() <= 0) {
                            showFieldError(fieldApi);
                            return false;
                        }
                        String[] parts = valueString.split("\\+");
                        if (parts.length != 2) {
                            showFieldError(fieldApi);
                            return false;
                        }
                        if (parts[1].isEmpty() || parts[1].trim().length() <= 0) {
                            showFieldError(fieldApi);
                            return false;
                        }
                        break;
                    }
                    // Text and pick comparators fail on a blank string or an empty array. Other
                    // value types pass without checks.
                    case "is":
                    case "is not":
                    case "ends with":
                    case "starts with":
                    case "contains":
                    case "isn't":
                    case "doesn't contains": {
                        if (value instanceof String) {
                            String valueString = value.toString();
                            if (valueString.isEmpty() || valueString.trim().length() <= 0) {
                                showFieldError(fieldApi);
                                return false;
                            }
                        }
                        if (value instanceof JSONArray) {
                            JSONArray valuesArray = new JSONArray(value.toString());
                            if (valuesArray.length() <= 0) {
                                showFieldError(fieldApi);
                                return false;
                            }
                        }
                        break;
                    }
                    // One-value comparators fail only when the value's text is blank.
                    case "=":
                    case "!=":
                    case "<":
                    case "<=":
                    case ">":
                    case ">=":
                    case "before":
                    case "after":
                    case "on": {
                        String valueString = value.toString();
                        if (valueString.isEmpty() || valueString.trim().length() <= 0) {
                            showFieldError(fieldApi);
                            return false;
                        }
                        break;
                    }
                    // Ranges need two non-blank ends. Errors are set here directly, so only the
                    // empty end is flagged. Example: ["5",""] passes the first check, fails the
                    // second, and puts the error under the "to" number field only.
                    case "between":
                    case "not between": {
                        if (value instanceof String && ((String) value).isEmpty()) {
                            showFieldError(fieldApi);
                            return false;
                        }
                        // The value is parsed again from its text, so either a stored JSONArray or
                        // its string form is accepted.
                        JSONArray values = new JSONArray(value.toString());
                        if (values.length() <= 0) {
                            showFieldError(fieldApi);
                            return false;
                        }
                        RelativeLayout simpleFieldLayout =
                                simpleFieldsLayout.findViewWithTag(fieldApi);
                        LinearLayout valueLayout =
                                (LinearLayout) simpleFieldLayout.getChildAt(2);
                        TextInputLayout number1Layout =
                                valueLayout.findViewById(R.id.number1_lay);
                        TextInputLayout number2Layout =
                                valueLayout.findViewById(R.id.number2_lay);
                        TextInputLayout date1Layout =
                                valueLayout.findViewById(R.id.date1_lay);
                        TextInputLayout date2Layout =
                                valueLayout.findViewById(R.id.date2_lay);
                        LinearLayout betweenFieldLayout =
                                valueLayout.findViewById(R.id.betweenFieldLay);
                        LinearLayout betweenNumberFieldLayout =
                                valueLayout.findViewById(R.id.betweenNumberFieldLay);
                        TextView fieldNameText = simpleFieldLayout.findViewById(R.id.field_name);
                        String fieldName = fieldNameText.getText().toString();
                        if (values.getString(0).isEmpty() || values.getString(0).trim().length() <= 0) {
                            if (betweenNumberFieldLayout.getVisibility() == View.VISIBLE) {
                                number1Layout.setError(StringUtils.getStringValue(requireContext(),
                                        R.string.form_info_enter_valid, StringUtils.getStringValue(
                                                requireContext(), R.string.common_send_mail_field_from)));
                                detailsScrollView.smoothScrollTo(0, number1Layout.getBottom());
                            } else if (betweenFieldLayout.getVisibility() == View.VISIBLE) {
                                date1Layout.setError(StringUtils.getStringValue(requireContext(),
                                        R.string.form_info_enter_valid, StringUtils.getStringValue(
                                                requireContext(), R.string.common_text_date)));
                                detailsScrollView.smoothScrollTo(0, date1Layout.getBottom());
                            } else {
                                Toast.makeText(getContext(), StringUtils.getStringValue(
                                        getContext(), R.string.form_info_enter_valid, fieldName), Toast.LENGTH_SHORT).show();
                            }
                            return false;
                        }
                        if (values.getString(1).isEmpty() || values.getString(1).trim().length() <= 0) {
                            if (betweenNumberFieldLayout.getVisibility() == View.VISIBLE) {
                                number2Layout.setError(StringUtils.getStringValue(requireContext(),
                                        R.string.form_info_enter_valid, StringUtils.getStringValue(
                                                requireContext(), R.string.common_send_mail_field_to)));
                                detailsScrollView.smoothScrollTo(0, number2Layout.getBottom());
                            } else if (betweenFieldLayout.getVisibility() == View.VISIBLE) {
                                date2Layout.setError(StringUtils.getStringValue(requireContext(),
                                        R.string.form_info_enter_valid, StringUtils.getStringValue(
                                                requireContext(), R.string.common_text_date)));
                                detailsScrollView.smoothScrollTo(0, date2Layout.getBottom());
                            } else {
                                Toast.makeText(getContext(), StringUtils.getStringValue(
                                        getContext(), R.string.form_info_enter_valid, fieldName), Toast.LENGTH_SHORT).show();
                            }
                            return false;
                        }
                        break;
                    }
                    // Comparators with no case, such as "is empty" or "Today", pass whatever their
                    // value is.
                    default:
                        break;
                }
            }
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
        return true;
    }

    public final View addDateTimeRangePicker(String fieldName, String fieldLabel, JSONObject fieldApiJson) {
        // Builds the range picker for a datetimerange field of the simple form, and the picker
        // object is itself the returned view. It is preloaded from the stored entry: optString
        // yields "" for a missing key, and a null fieldApiJson leaves both values null.
        Logger.LogEntry traceLog = logger.begin("addDateTimeRangePicker");
        traceLog.begin();
        traceLog.log("fieldApi : " + fieldName);
        traceLog.log("fieldLabel : " + fieldLabel);
        traceLog.log("fieldApiJson : " + fieldApiJson);
        DateFieldFragment dateTimeRangeFragment = new DateFieldFragment(requireContext());
        try {
            String selectedComparator = null;
            String selectedValue = null;
            if (fieldApiJson != null) {
                selectedComparator = fieldApiJson.optString("comparatorActualValue");
                selectedValue = fieldApiJson.optString("value");
            }
            dateTimeRangeFragment.bind(fieldName, fieldLabel, requireActivity(),
                    detailsScrollView, selectedValue, selectedComparator);
            // Picker changes are routed to onDateTimeRangeChanged under the same api name.
            dateTimeRangeFragment.setOnValueChangeListener(((value, jsonObject) ->
                    onDateTimeRangeChanged(fieldName, value, jsonObject)));
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
            traceLog.logException(exception);
        }
        View dateTimeRangeView = dateTimeRangeFragment;
        traceLog.log("dateTimeRangePickerView : " + dateTimeRangeView);
        traceLog.end();
        // The view is returned even when binding failed, so the row still appears in the form.
        return dateTimeRangeView;
    }

    public final MultiPickListAdapter showMultiPickSheet(AutoCompleteTextView dropdownView, ArrayList<String> listValues,
                                                         JSONObject fieldApiJson, JSONObject valueJson) {
        // Opens the shared sheet as a multi-choice list for one field, preselected from the stored
        // values. The returned adapter is what the caller's save action reads the checked names
        // from.
        MultiPickListAdapter adapter = new MultiPickListAdapter(requireActivity(), R.layout.multi_pick_list_item, listValues);
        try {
            KeyboardUtils.INSTANCE.hideKeyboardForFragment(FilterFragment.this);
            clearOverlay();

            // Forced hidden before the new callback is registered, so any hide event from the
            // previous open reaches that open's callback and clears its field's focus.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            String fieldLabel = fieldApiJson.getString("field_label");
            String dataType = fieldApiJson.optString("data_type", "");
            closeSheetButton.setVisibility(View.GONE);
            ArrayList<String> selectedValueIds = new ArrayList<>();
            if (valueJson.has("value")) {
                JSONArray valueArray = valueJson.optJSONArray("value");
                if (valueArray != null) {
                    // Stored values are mapped back to the display names the adapter compares
                    // against, according to the data type.
                    selectedValueIds = FilterJsonUtils.getValueNames(valueArray, dataType);
                }
            }
            adapter.setSelected(selectedValueIds);
            fieldList.setAdapter(adapter);
            fieldList.setDivider(null);
            String headingText = StringUtils.getStringValue(FSM.instance, R.string.common_action_choose_filter_field, fieldLabel);
            headView.setText(headingText);
            saveButton.setVisibility(View.VISIBLE);
            // The bottom buttons are hidden while the sheet is open; the hidden state in the
            // callback restores them.
            bottomLayout.setVisibility(View.GONE);
            bottomDivider.setVisibility(View.GONE);
            dimBackground(0.5f);
            // setBottomSheetCallback replaces the earlier callback, so only the field opened last
            // reacts to state changes.
            bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Closing restores the buttons and clears the field's focus, and the field's
                    // focus listener then puts back the down arrow.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        clearOverlay();
                        bottomLayout.setVisibility(View.VISIBLE);
                        bottomDivider.setVisibility(View.VISIBLE);
                        dropdownView.clearFocus();
                    } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        // The close button is shown only when the expanded sheet is at least as
                        // tall as the scrim area. In every other state it stays hidden.
                        if (bottomSheet.getHeight() >= scrimLayout.getHeight()) {
                            closeSheetButton.setVisibility(View.VISIBLE);
                        } else {
                            closeSheetButton.setVisibility(View.GONE);
                        }
                    } else {
                        closeSheetButton.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });
            dropdownView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.filter_up_arrow, 0);

            // Moving to the collapsed state is what actually opens the sheet.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
        // The adapter is returned even when setup failed, so the caller can still bind its save or
        // item-click action.
        return adapter;
    }

    public final PickListAdapter createListAdapterSheet(AutoCompleteTextView dropdownView, LinkedHashMap<String, String> listValues, JSONObject fieldApiJson) {
        // Single-choice version of showMultiPickSheet. A row tap makes the selection, so the save
        // button is hidden, and the caller sets the list's item-click listener that uses the
        // returned adapter.
        PickListAdapter adapter = new PickListAdapter(getActivity(), listValues, null);
        try {
            KeyboardUtils.INSTANCE.hideKeyboardForFragment(FilterFragment.this);
            clearOverlay();

            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            // A clickable sheet consumes touches on its empty parts, so they do not reach the form
            // behind it.
            picklistBottomSheet.setClickable(true);
            Object[] fieldLabel = {fieldApiJson.getString("field_label")};
            closeSheetButton.setVisibility(View.GONE);
            fieldList.setAdapter(adapter);
            saveButton.setVisibility(View.GONE);
            fieldList.setDivider(null);
            String headingText = StringUtils.getStringValue(FSM.instance, R.string.common_action_choose_filter_field, fieldLabel);
            headView.setText(headingText);
            bottomLayout.setVisibility(View.GONE);
            bottomDivider.setVisibility(View.GONE);
            dimBackground(0.5f);
            bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        clearOverlay();
                        dropdownView.clearFocus();
                        bottomLayout.setVisibility(View.VISIBLE);
                        bottomDivider.setVisibility(View.VISIBLE);
                    } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        if (bottomSheet.getHeight() >= scrimLayout.getHeight()) {
                            closeSheetButton.setVisibility(View.VISIBLE);
                        } else {
                            closeSheetButton.setVisibility(View.GONE);
                        }
                    } else {
                        closeSheetButton.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });
            dropdownView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.filter_up_arrow, 0);

            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
        return adapter;
    }

    public final void openDatePicker(final EditText editText, final String formatPattern) {
        try {
            // The field text is in the device-locale form. It is parsed that way and reformatted
            // with the plain pattern, which the picker receives as its initial value.
            String oldValueString = editText.getText().toString();
            Date oldValueDate;
            if (!oldValueString.isEmpty()) {
                oldValueDate = Formatter.parseDateLocale(formatPattern, oldValueString, getContext());
                oldValueString = Formatter.formatDate(formatPattern, oldValueDate, getContext());
            }

            DateTimePickerDialogFragment dateTimePicker = DateTimePickerDialogFragment.newInstance(new DateTimePickerDialogFragment.DateTimePickerDialogInterface() {
                @Override
                public void OnDateSelected(String dateString) {
                    // The picker answers in the plain pattern. The field shows the locale form,
                    // and its TextWatcher converts that again for storage.
                    Date date = Formatter.parseDate(formatPattern, dateString, getContext());
                    String displayDateString = Formatter.formatDateLocale(formatPattern, date, getContext());
                    editText.setText(displayDateString);
                }

                @Override
                public void OnDateCleared() {
                    // Clearing sets empty text, which the date watchers store as "".
                    editText.setText(null);
                }

                @Override
                public void onDialogDismissed() {
                }
            }, false, oldValueString, formatPattern, formatPattern, false, "", Boolean.FALSE, null, null);
            // Enabling clear gives the picker a way to empty the field, which reaches
            // OnDateCleared above.
            dateTimePicker.setClearEnable(true);
            dateTimePicker.show(requireActivity().getSupportFragmentManager(), "DATETIMEPICKER");
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
    }

    public final void renderSimpleFields(JSONArray simpleFields) {
        Logger.LogEntry traceLog = logger.begin("showSimpleLay");
        traceLog.begin();
        traceLog.log("simpleFields : " + simpleFields);
        try {
            // Rendering the simple rows always switches the advanced flag off, which applyFilter
            // then reports as "isAdvancedFilter".
            filterViewModel.setAdvanced(false);
            // An empty array leaves the current rows and visibility untouched.
            if (simpleFields.length() > 0) {
                simpleFieldsLayout.removeAllViews();
                for (int arrayIndex = 0; arrayIndex < simpleFields.length(); arrayIndex++) {
                    try {
                        JSONObject fieldApiJson = simpleFields.getJSONObject(arrayIndex);
                        String fieldApiString = fieldApiJson.getString("api_name");
                        String fieldLabel = fieldApiJson.getString("field_label");
                        String dataType = fieldApiJson.getString("data_type");
                        JSONObject valueJson = new JSONObject();
                        if (filterViewModel.getLocalFilter().has(fieldApiString)) {
                            valueJson = filterViewModel.getLocalFilter().getJSONObject(fieldApiString);
                        }
                        View fieldItem;
                        if (dataType.equalsIgnoreCase("datetimerange")) {
                            traceLog.log("datetimerange's field : " + arrayIndex);
                            // A datetimerange row is the range picker view itself, with its own
                            // change listener.
                            fieldItem = addDateTimeRangePicker(fieldApiString, fieldLabel, valueJson);
                        } else {
                            // Inflated without a parent, so the root's layout params are dropped
                            // and the container's defaults apply.
                            fieldItem = getLayoutInflater().inflate(R.layout.filter_simple_field, null);
                            TextInputEditText textField = fieldItem.findViewById(R.id.editField);
                            TextInputLayout textLayout = fieldItem.findViewById(R.id.editFieldLay);
                            AutoCompleteTextView picklistField = fieldItem.findViewById(R.id.pickField);
                            TextInputLayout picklistLayout = fieldItem.findViewById(R.id.pickFieldLay);
                            int isSearchable = fieldApiJson.optInt("is_searchable");
                            // Choice types hide the text input and use the pick field, labelled
                            // through its hint.
                            if (FilterJsonUtils.isChoiceType(dataType)) {
                                textLayout.setVisibility(View.GONE);
                                picklistLayout.setHint(fieldLabel);
                                // Only owner lookups and fields with pick_list_values get options
                                // and handlers; other choice types get a pick field with no click
                                // handler.
                                if (FilterJsonUtils.isOwnerLookup(dataType) || fieldApiJson.has("pick_list_values")) {
                                    ArrayList<String> pickListValues = FilterJsonUtils.getFieldOptions(fieldApiJson, dataType);
                                    if (valueJson.has("value")) {
                                        JSONArray valueArray = valueJson.getJSONArray("value");
                                        picklistField.setText(FilterJsonUtils.joinValues(valueArray, dataType));
                                    }
                                    picklistField.setOnFocusChangeListener((v, hasFocus) -> onPickFieldFocusC(picklistField, v, hasFocus));
                                    picklistField.setOnClickListener(v -> onMultiPickFieldClick(
                                            picklistField, fieldApiString, pickListValues, fieldApiJson, dataType, v));
                                }
                            } else {
                                AutoCompleteTextView dropdownView = picklistField;
                                String fieldName = fieldApiString;
                                String dataType2 = dataType;
                                // Territory lookups open their own dialog, which loads the list in
                                // the background.
                                if (FilterPreferenceUtil.isTerritoryLookup(fieldName, dataType2)) {
                                    textLayout.setVisibility(View.GONE);
                                    picklistLayout.setHint(fieldLabel);
                                    picklistLayout.setVisibility(View.VISIBLE);
                                    if (valueJson.has("value")) {
                                        JSONArray valueArray = valueJson.optJSONArray("value");
                                        if (valueArray != null && valueArray.length() > 0) {
                                            // Stored ids are turned back into names for display.
                                            // When none match, the field stays empty.
                                            List<String> territoryNames = FilterPreferenceUtil.filterNamesByIds(fieldName, valueArray);
                                            if (territoryNames != null && !territoryNames.isEmpty()) {
                                                String joinedText = String.join(", ", territoryNames);
                                                dropdownView.setText(joinedText);
                                            }
                                        }
                                    }
                                    dropdownView.setOnFocusChangeListener((v, hasFocus) -> onPickFieldFocusB(dropdownView, v, hasFocus));
                                    dropdownView.setOnClickListener(v -> showPicklistSheetSimple(
                                            fieldLabel, fieldName, dataType2, dropdownView, picklistLayout, v));
                                } else {
                                    picklistLayout.setVisibility(View.GONE);
                                    textLayout.setHint(fieldLabel);
                                    // Scannable fields get the barcode icon, and a touch handler
                                    // that treats a release on the icon as a scan request.
                                    if (isSearchable == 2) {
                                        textField.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.barcode_icon, 0);
                                        textField.setOnTouchListener((v, motionEvent) -> onScanTouch(
                                                textField, fieldName,
                                                v, motionEvent));
                                    }

                                    // The text is restored before the watcher is added, so
                                    // restoring does not write to the filter again.
                                    if (valueJson.has("value")) {
                                        textField.setText(valueJson.getString("value"));
                                    } else {
                                        textField.setText(null);
                                    }
                                    textField.setOnFocusChangeListener((v, hasFocus) -> onEditFocus(textField, v, hasFocus));
                                    textField.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                            // Each keystroke stores the whole current text through
                                            // putFilterValue, whose result replaces the local
                                            // filter, and then refreshes the buttons.
                                            filterViewModel.setLocalFilter(FilterJsonUtils.putFilterValue(
                                                    filterViewModel.getLocalFilter(),
                                                    fieldName, s.toString()));
                                            updateButtonVisibility();
                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {
                                        }
                                    });
                                }
                            }
                        }
                        // The api-name tag lets showFieldError and hasValidFilters find this row
                        // later.
                        fieldItem.setTag(fieldApiString);
                        simpleFieldsLayout.addView(fieldItem);
                    } catch (Exception exception) {
                        ZennonixTracker.logThrowable(exception);
                    }
                }
                // The form is revealed only after every row has been added.
                loadingProgress.setVisibility(View.GONE);
                detailsScrollView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.VISIBLE);
                simpleLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
    }

    public final boolean onScanTouch(TextInputEditText textField, String fieldApi,
                                     View event, MotionEvent keyEvent) {
        try {
            // Index 2 of getCompoundDrawables is the right-hand drawable. A release counts as a
            // tap on the icon when x reaches the width minus the icon width: a 600 px field with a
            // 48 px icon answers from x 552 on.
            final int DRAWABLE_RIGHT = 2;
            if (keyEvent.getAction() == MotionEvent.ACTION_UP) {
                if (keyEvent.getX() >= (textField.getWidth() - textField.getCompoundDrawables()
                        [DRAWABLE_RIGHT].getBounds().width())) {
                    JSONObject valueJson = new JSONObject();
                    String queryString = "";
                    if (filterViewModel.getLocalFilter().has(fieldApi)) {
                        valueJson = filterViewModel.getLocalFilter().getJSONObject(fieldApi);
                        queryString = valueJson.optString("value");
                    }
                    // The entry is stored with comparator "contains" and its current text before
                    // the scanner opens, so a field that had no entry has one by then.
                    valueJson.put("value", queryString);
                    valueJson.put("comparator", "contains");
                    filterViewModel.getLocalFilter().put(fieldApi, valueJson);
                    openBarcodeScanner(fieldApi);
                    // Returning true consumes the touch, so the field does not take focus or raise
                    // the keyboard for this tap.
                    return true;
                }
            }
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
        return false;
    }

    public final void showPicklistSheetSimple(String fieldLabel, String fieldName, String dataType,
                                              AutoCompleteTextView dropdownView, TextInputLayout fieldLayout, View view) {
        // Simple-form territory picker, built the same way as showPicklistSheet but handing the
        // load to PickListLoadCallback, which receives the binding, the dialog and the stored ids.
        BottomSheetDialog sheetDialog = new BottomSheetDialog(requireContext());
        PicklistBottomSheetBinding picklistBottomSheetBinding = PicklistBottomSheetBinding.inflate(getLayoutInflater());
        String headingText = StringUtils.getStringValue(FSM.instance, R.string.common_action_choose_filter_field, fieldLabel);
        picklistBottomSheetBinding.head.setText(headingText);
        picklistBottomSheetBinding.noList.setVisibility(View.GONE);
        picklistBottomSheetBinding.fieldList.setVisibility(View.GONE);
        picklistBottomSheetBinding.fieldLoading.setVisibility(View.VISIBLE);
        picklistBottomSheetBinding.save.setVisibility(View.VISIBLE);
        // Stored ids are read as strings. A non-array "value" leaves the preselection empty.
        ArrayList<String> selectedValues = new ArrayList<>();
        try {
            if (filterViewModel.getLocalFilter().has(fieldName)) {
                JSONObject fieldFilter = filterViewModel.getLocalFilter().
                        getJSONObject(fieldName);
                JSONArray valueArray = fieldFilter.optJSONArray("value");
                if (valueArray != null) {
                    for (int index = 0; index < valueArray.length(); index++) {
                        selectedValues.add(valueArray.getString(index));
                    }
                }
            }
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
        fetchPickList(fieldName, dataType, new PickListLoadCallback(this,
                picklistBottomSheetBinding, selectedValues, dropdownView, fieldName,
                fieldLayout, sheetDialog));
        sheetDialog.setContentView(picklistBottomSheetBinding.getRoot());
        sheetDialog.show();
    }

    public final boolean onScannerTouch(TextInputEditText textField, AutoCompleteTextView comparatorSpinner,
                                        String fieldApi, View view, MotionEvent motionEvent) {
        try {
            // Advanced-form version of onScanTouch. The comparator comes from the comparator
            // picker's tag, or from its text when the tag is empty, but a stored entry's
            // comparator wins over both.
            final int DRAWABLE_RIGHT = 2;
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (motionEvent.getX() >= (textField.getWidth() - textField.getCompoundDrawables()
                        [DRAWABLE_RIGHT].getBounds().width())) {
                    String textFieldComparator = comparatorSpinner.getTag().toString();
                    if (textFieldComparator.isEmpty()) {
                        textFieldComparator = comparatorSpinner.getText().toString();
                    }
                    JSONObject fieldValue;
                    String fieldTextValue;
                    if (filterViewModel.getLocalFilter().has(fieldApi)) {
                        fieldValue = filterViewModel.getLocalFilter().getJSONObject(fieldApi);
                        fieldTextValue = fieldValue.optString("value");
                        textFieldComparator = fieldValue.optString("comparator");
                    } else {
                        fieldValue = new JSONObject();
                        fieldTextValue = "";
                    }
                    // The entry keeps its text and comparator and is stored before the scanner
                    // opens.
                    fieldValue.put("comparator", textFieldComparator);
                    fieldValue.put("value", fieldTextValue);
                    filterViewModel.getLocalFilter().put(fieldApi, fieldValue);
                    openBarcodeScanner(fieldApi);
                    return true;
                }
            }
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
        return false;
    }

    public final void fetchTerritories(String fieldApi, ResultCallback callback) {
        // Only the api name "Territory", matched without regard to case, triggers a load.
        // ForwardingJsonCallback wraps the caller's callback for the model's result.
        if (fieldApi.equalsIgnoreCase("Territory")) {
            filterViewModel.loadTerritories(new ForwardingJsonCallback(this, callback));
        }
    }

    public final void applyFilter() {
        try {
            // Nothing is sent unless every entry passes validation. A failing entry has already
            // shown its error by the time this returns false.
            if (hasValidFilters()) {
                // A converted filter with a "group" array is sent as that array, and a single
                // non-empty condition is wrapped in a one-element array. An empty one leaves
                // filterArray null, which the "Filter" entry then receives.
                JSONObject filterJson = FilterJsonUtils.toServerFilter(filterViewModel.getLocalFilter());
                JSONArray filterArray = null;
                if (filterJson.has("group")) {
                    filterArray = filterJson.optJSONArray("group");
                } else {
                    if (filterJson.length() > 0) {
                        filterArray = new JSONArray().put(filterJson);
                    }
                }
                switch (moduleName) {
                    case "Accounts":
                    case "Time_Off":
                    case "Reminders":
                    case "Payments_Received":
                    case "Products":
                    case "Contacts":
                    case "Attendance":
                    case "Requests":
                    case "Retainer_Invoices":
                    case "Crews":
                    case "Tasks":
                    case "Trips":
                    case "users":
                    case "Invoices":
                    case "Service_Reports":
                    case "Equipments":
                    case "Estimates":
                    case "Assets":
                        // Each view model gets the advanced flag, the raw local filter, and
                        // request entries "isAdvancedFilter" ("true" or "false") and "Filter".
                        genericViewModel.setAdvancedValue(filterViewModel.isAdvanced());
                        genericViewModel.setFilterJsonValue(filterViewModel.getLocalFilter());
                        genericViewModel.putRequestParam("isAdvancedFilter",
                                filterViewModel.isAdvanced().toString());
                        genericViewModel.putRequestParam("Filter", filterArray);
                        break;
                    case "Work_Orders":
                        workOrderViewModel.setFilterAdvanced(filterViewModel.isAdvanced());
                        workOrderViewModel.updateFilterJson(filterViewModel.getLocalFilter());
                        workOrderViewModel.putFilter("isAdvancedFilter", filterViewModel.isAdvanced().toString());
                        workOrderViewModel.putFilter("Filter", filterArray);
                        break;
                    case "Service_Appointments":
                        ralriLorViewModel.setFilterAdvanced(filterViewModel.isAdvanced());
                        ralriLorViewModel.setFilterJsonValue(filterViewModel.getLocalFilter());
                        ralriLorViewModel.putPreferenceField("isAdvancedFilter", filterViewModel.isAdvanced().toString());
                        ralriLorViewModel.putPreferenceField("Filter", filterArray);
                        break;
                }
                // The screen closes only after a successful push, so an invalid filter keeps it
                // open with its error.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
    }

    public final void resetFilter() {
        try {
            // Both branches drop the local filter and rebuild the rows from the stored field
            // lists. Retainer modules get the advanced form; all others get the simple form, which
            // also switches the advanced flag off.
            if (retainerModules.contains(moduleName)) {
                filterViewModel.setLocalFilter(null);
                renderAdvancedFields(advancedFields);
                updateButtonVisibility();
            } else {
                filterViewModel.setLocalFilter(null);
                renderSimpleFields(simpleFields);
                updateButtonVisibility();
            }
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
    }

    /** The filter model of the fragment, for its pick-list callbacks. */
    public static FormViewModel getFilterViewModel(FilterFragment fragment) {
        return fragment.filterViewModel;
    }

    /** Shows the apply and clear buttons as the fragment's filter now needs them. */
    public static void refreshButtons(FilterFragment fragment) {
        fragment.updateButtonVisibility();
    }

    private void updateButtonVisibility() {
        try {
            // Any entry in the local filter shows both buttons.
            if (filterViewModel.getLocalFilter().length() > 0) {
                clearButton.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.VISIBLE);
            } else {
                // With an empty local filter, the buttons still show when the module's saved
                // filter is non-empty, so the empty filter can be applied over it. An unknown
                // module leaves existingFilterJson null, which hides both.
                Boolean isFilterEmpty = true;
                JSONObject existingFilterJson = null;
                switch (moduleName) {
                    case "Accounts":
                    case "Time_Off":
                    case "Reminders":
                    case "Payments_Received":
                    case "Products":
                    case "Contacts":
                    case "Attendance":
                    case "Requests":
                    case "Retainer_Invoices":
                    case "Crews":
                    case "Tasks":
                    case "Trips":
                    case "users":
                    case "Invoices":
                    case "Service_Reports":
                    case "Equipments":
                    case "Estimates":
                    case "Assets":
                        existingFilterJson = genericViewModel.getFilterJson();
                        break;
                    case "Work_Orders":
                        existingFilterJson = workOrderViewModel.getFilterJson();
                        break;
                    case "Service_Appointments":
                        existingFilterJson = ralriLorViewModel.getFilterJson();
                        break;
                }
                if (existingFilterJson != null) {
                    isFilterEmpty = existingFilterJson.length() <= 0;
                }
                if (!isFilterEmpty) {
                    clearButton.setVisibility(View.VISIBLE);
                    applyButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                    applyButton.setVisibility(View.GONE);
                }
            }
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
    }

    private void initFilterState() {
        try {
            // Seeds the local filter from the module's saved filter, sets the toolbar title to the
            // filter label followed by the module's display name, and schedules the metadata load.
            JSONObject existingFilterJson = new JSONObject();
            switch (moduleName) {
                case "Accounts":
                case "Time_Off":
                case "Reminders":
                case "Payments_Received":
                case "Products":
                case "Contacts":
                case "Attendance":
                case "Requests":
                case "Retainer_Invoices":
                case "Crews":
                case "Tasks":
                case "Trips":
                case "users":
                case "Invoices":
                case "Service_Reports":
                case "Equipments":
                case "Estimates":
                case "Assets":
                    existingFilterJson = genericViewModel.getFilterJson();
                    // The saved filter seeds the form only when nothing came in through the
                    // arguments or an earlier resume. The string round trip makes an independent
                    // copy, so edits stay local until apply.
                    if (filterViewModel.getLocalFilter().length() <= 0 && existingFilterJson.length() > 0) {
                        filterViewModel.setLocalFilter(new JSONObject(existingFilterJson.toString()));
                    }
                    toolbar.setTitle(StringUtils.getStringValue(FSM.instance, R.string.common_action_filter).concat(" ")
                            .concat(ModulesSingleton.getModuleName(moduleName, false)));
                    break;
                case "Work_Orders":
                    existingFilterJson = workOrderViewModel.getFilterJson();
                    if (filterViewModel.getLocalFilter().length() <= 0 && existingFilterJson.length() > 0) {
                        filterViewModel.setLocalFilter(new JSONObject(existingFilterJson.toString()));
                    }
                    toolbar.setTitle(StringUtils.getStringValue(FSM.instance, R.string.common_action_filter).concat(" ")
                            .concat(ModulesSingleton.getModuleName(moduleName, false)));
                    break;
                case "Service_Appointments":
                    existingFilterJson = ralriLorViewModel.getFilterJson();

                    if (filterViewModel.getLocalFilter().length() <= 0 && existingFilterJson.length() > 0) {
                        filterViewModel.setLocalFilter(new JSONObject(existingFilterJson.toString()));
                    }
                    toolbar.setTitle(StringUtils.getStringValue(FSM.instance, R.string.common_action_filter).concat(" ")
                            .concat(ModulesSingleton.getModuleName(moduleName, false)));
                    break;
            }
            // Metadata is loaded 800 ms later on the main thread. A null moduleName throws at the
            // switch above, and the load is then never scheduled.
            new Handler().postDelayed(this::loadFieldMetadata, 800);
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
    }

    public final void loadFieldMetadata() {
        try {
            // Sync data is stored under the module name followed by " Meta_New". An empty response
            // leaves the screen as it is.
            String key = moduleName + " Meta_New";
            String response = PermissionUtils.getSyncData(key);
            if (!response.isEmpty()) {
                JSONObject responseJson = new JSONObject(response);
                // The cast expects "fields" to be an array; any other shape throws and the catch
                // leaves the form unbuilt.
                JSONArray fieldsArray = (JSONArray) responseJson.get("fields");
                simpleFields = new JSONArray();
                // advancedFields is final, so it is emptied by removing index 0 until its length
                // reaches 0.
                while (advancedFields.length() > 0) {
                    advancedFields.remove(0);
                }
                for (int index = 0; index < fieldsArray.length(); index++) {
                    JSONObject fieldData = (JSONObject) fieldsArray.get(index);
                    int isFilterable = fieldData.optInt("is_filterable");
                    String dataType = fieldData.getString("data_type");
                    // is_filterable 1 means advanced-only, and the field must also pass the module
                    // and type checks. 2 means both forms. Any other value keeps the field out of
                    // both.
                    if (isFilterable == 1) {
                        if (FilterJsonUtils.isFilterable(moduleName, dataType) &&
                                !FilterJsonUtils.isUnsupportedForFilter(dataType)) {
                            advancedFields.put(fieldData);
                        }
                    } else if (isFilterable == 2) {
                        if (!FilterJsonUtils.isUnsupportedForFilter(dataType)) {
                            simpleFields.put(fieldData);
                            advancedFields.put(fieldData);
                        }
                    }
                }
                // Simple rows follow field_sequence; advanced rows keep the metadata order.
                simpleFields = DataFormatter.sortRecordsByField(simpleFields, "field_sequence");
                // Retainer modules always use the advanced form. Otherwise the flag set from
                // "localAdvanced" wins, then the "isAdvanced" argument. Example: no arguments and
                // a non-retainer module gives the simple form.
                boolean useAdvanced = retainerModules.contains(moduleName);
                if (getArguments() != null && !useAdvanced) {
                    useAdvanced = filterViewModel.isAdvanced();
                    if (!useAdvanced && getArguments().getBoolean("isAdvanced")) {
                        useAdvanced = getArguments().getBoolean("isAdvanced");
                    }
                }
                if (!useAdvanced) {
                    renderSimpleFields(simpleFields);
                    // The show-advanced link appears only when there are advanced fields to switch
                    // to.
                    if (advancedFields.length() > 0) {
                        showAdvancedView.setVisibility(View.VISIBLE);
                    }
                } else {
                    renderAdvancedFields(advancedFields);
                    showAdvancedView.setVisibility(View.GONE);
                }
                // The mode links are wired after the first render, so they exist only once
                // metadata has loaded.
                showAdvancedView.setOnClickListener(this::onShowAdvancedClick);
                hideAdvancedView.setOnClickListener(this::onHideAdvancedClick);
                updateButtonVisibility();
            }
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
    }

    public final void showAdvancedFields() {
        // Runs from the delayed post in onShowAdvancedClick. It builds the advanced rows and hides
        // the link that led here.
        renderAdvancedFields(advancedFields);
        showAdvancedView.setVisibility(View.GONE);
    }

    /**
     * Builds one advanced row per field, restoring checkbox, comparator and values from the local
     * filter. All listeners are attached after the restore, so restoring writes nothing back and
     * runs no toggle logic.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void renderAdvancedFields(JSONArray advancedFields) {
        try {
            filterViewModel.setAdvanced(true);
            if (advancedFields.length() > 0) {
                simpleFieldsLayout.removeAllViews();
                for (int arrayIndex = 0; arrayIndex < advancedFields.length(); arrayIndex++) {
                    try {
                        JSONObject fieldApiJson = advancedFields.getJSONObject(arrayIndex);
                        View fieldItem = getLayoutInflater().inflate(R.layout.filter_advanced_field, null);
                        TextView fieldNameText = fieldItem.findViewById(R.id.field_name);
                        CheckBox fieldCheckBox = fieldItem.findViewById(R.id.field_check);
                        LinearLayout fieldLayout = fieldItem.findViewById(R.id.field_lay);

                        // Layouts
                        AutoCompleteTextView dateComparatorSpinner = fieldItem.findViewById(R.id.comparator);
                        TextInputLayout dateComparatorLayout = fieldItem.findViewById(R.id.comparatorLay);
                        LinearLayout valueLayout = fieldItem.findViewById(R.id.value_lay);
                        TextInputLayout textFieldLayout = fieldItem.findViewById(R.id.editFieldLay);
                        TextInputEditText textField = fieldItem.findViewById(R.id.editField);
                        TextInputLayout picklistLayout = fieldItem.findViewById(R.id.pickFieldLay);
                        AutoCompleteTextView picklistField = fieldItem.findViewById(R.id.pickField);
                        TextInputLayout booleanLayout = fieldItem.findViewById(R.id.booleanFieldLay);
                        AutoCompleteTextView booleanField = fieldItem.findViewById(R.id.booleanField);
                        TextInputLayout dateFieldLayout = fieldItem.findViewById(R.id.dateFieldLay);
                        TextInputEditText dateField = fieldItem.findViewById(R.id.dateField);
                        LinearLayout dueInFieldLayout = fieldItem.findViewById(R.id.dueInFieldLay);
                        TextInputLayout dueInLayout = fieldItem.findViewById(R.id.dueInLay);
                        TextInputEditText dueInField = fieldItem.findViewById(R.id.timeField);
                        AutoCompleteTextView dueInTypeField = fieldItem.findViewById(R.id.timeFieldPick);
                        LinearLayout betweenDateFieldLayout = fieldItem.findViewById(R.id.betweenFieldLay);
                        TextInputEditText startDateField = fieldItem.findViewById(R.id.date1);
                        TextInputEditText endDateField = fieldItem.findViewById(R.id.date2);
                        LinearLayout betweenNumberFieldLayout = fieldItem.findViewById(R.id.betweenNumberFieldLay);
                        TextInputEditText startValueField = fieldItem.findViewById(R.id.number1);
                        TextInputEditText endValueField = fieldItem.findViewById(R.id.number2);
                        TextInputLayout number1Layout = valueLayout.findViewById(R.id.number1_lay);
                        TextInputLayout number2Layout = valueLayout.findViewById(R.id.number2_lay);
                        TextInputLayout date1Layout = valueLayout.findViewById(R.id.date1_lay);
                        TextInputLayout date2Layout = valueLayout.findViewById(R.id.date2_lay);
                        String fieldApiString = fieldApiJson.getString("api_name");
                        String fieldLabel = fieldApiJson.getString("field_label");
                        String dataType = fieldApiJson.getString("data_type");
                        int isSearchable = fieldApiJson.optInt("is_searchable");
                        fieldNameText.setText(fieldLabel);
                        // When an entry exists, the row works on that stored object itself, so
                        // in-place edits elsewhere show up in it.
                        JSONObject existingFilterVal = filterViewModel.getLocalFilter().has(fieldApiString)
                                ? filterViewModel.getLocalFilter().getJSONObject(fieldApiString)
                                : new JSONObject();

                        // Set saved comparator
                        if (existingFilterVal.has("comparator")) {
                            // Saved comparators are restored with clearValues false, so the stored
                            // value and inputs survive the restore.
                            if (!existingFilterVal.getString("comparator").isEmpty()) {
                                dateComparatorSpinner.setText(FilterJsonUtils.getComparatorLabel(
                                        existingFilterVal.getString("comparator")));
                                dateComparatorSpinner.setTag(existingFilterVal.getString("comparator"));
                                applyComparatorVisibility(existingFilterVal.getString("comparator"),
                                        fieldItem, existingFilterVal, false, dataType, isSearchable);
                            }
                        }

                        // Scannable rows show the barcode icon from the start, with a touch
                        // handler that opens the scanner when the icon is tapped.
                        if (isSearchable == 2) {
                            textField.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                    0, 0, R.drawable.barcode_icon, 0);
                            textField.setOnTouchListener((v, motionEvent) -> onScannerTouch(
                                    textField, dateComparatorSpinner, fieldApiString, v, motionEvent));
                        }

                        // Focus listeners
                        textField.setOnFocusChangeListener((v, hasFocus) -> onFirstTextFocus(textField, v, hasFocus));
                        // The count and range fields share the text-focus rule: focusing closes an
                        // open sheet.
                        dueInField.setOnFocusChangeListener((v, hasFocus) -> onSecondTextFocus(dueInField, v, hasFocus));
                        startValueField.setOnFocusChangeListener((v, hasFocus) -> onThirdTextFocus(startValueField, v, hasFocus));
                        endValueField.setOnFocusChangeListener((v, hasFocus) -> onFourthTextFocus(endValueField, v, hasFocus));

                        // Type-specific setup
                        LinkedHashMap comparatorMap;
                        // Pick lists take their comparators from the data type and their options
                        // from the field metadata.
                        if (FilterJsonUtils.isPickList(dataType)) {
                            comparatorMap = FilterJsonUtils.getComparatorMap(dataType);
                            ArrayList<String> pickListValues = FilterJsonUtils.getFieldOptions(fieldApiJson, dataType);
                            if (existingFilterVal.has("value")) {
                                JSONArray valueArray = existingFilterVal.optJSONArray("value");
                                if (valueArray != null && valueArray.length() > 0) {
                                    picklistField.setText(FilterJsonUtils.joinValues(valueArray, dataType));
                                    picklistLayout.setVisibility(View.VISIBLE);
                                }
                                // True when a comparator is stored and it is "is" or "is not".
                                // Example: "is empty" leaves the pick layout as
                                // applyComparatorVisibility set it, while "is" shows it even with
                                // no values.
                                if (!(!existingFilterVal.has("comparator") ||
                                        (!existingFilterVal.getString("comparator").equalsIgnoreCase("is") &&
                                                !existingFilterVal.getString("comparator").equalsIgnoreCase("is not")))) {
                                    picklistLayout.setVisibility(View.VISIBLE);
                                }
                                // Any stored "value", even an empty one, marks the row as active.
                                fieldCheckBox.setChecked(true);
                            }
                            picklistField.setOnFocusChangeListener((v, hasFocus) -> onPickFieldFocus(picklistField, v, hasFocus));
                            picklistField.setOnClickListener(v -> onMultiPickClick(dateComparatorSpinner, fieldApiString, picklistField,
                                    pickListValues, fieldApiJson, dataType, picklistLayout, v));

                        } else if (FilterPreferenceUtil.isTerritoryLookup(fieldApiString, dataType)) {
                            comparatorMap = FilterJsonUtils.pickComparators;
                            if (existingFilterVal.has("value")) {
                                JSONArray valueArray = existingFilterVal.optJSONArray("value");

                                if (valueArray != null && valueArray.length() > 0) {
                                    List<String> fetchedNames = FilterPreferenceUtil.filterNamesByIds(fieldApiString, valueArray);
                                    if (fetchedNames != null && !fetchedNames.isEmpty()) {
                                        String joinedText = String.join(", ", fetchedNames);
                                        fieldCheckBox.setChecked(true);
                                        picklistField.setText(joinedText);
                                        picklistLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        // When the stored ids resolve to no names, the row is
                                        // turned off and its pick input hidden. The checkbox
                                        // listener is not set yet, so no toggle runs.
                                        fieldCheckBox.setChecked(false);
                                        picklistField.setVisibility(View.GONE);
                                        picklistLayout.setVisibility(View.GONE);
                                    }
                                }
                            }
                            picklistField.setOnFocusChangeListener((v, hasFocus) -> onPickFieldFocusAlt(picklistField, v, hasFocus));
                            picklistField.setOnClickListener(v -> showPicklistSheet(fieldLabel, fieldApiString, dataType,
                                    picklistField, picklistLayout, v));

                        } else if (dataType.equalsIgnoreCase("boolean")) {
                            // Boolean rows pick their value from a sheet of the boolean choices.
                            comparatorMap = FilterJsonUtils.selectedComparators;
                            booleanField.setOnClickListener(v -> onBooleanClick(booleanField, fieldApiJson,
                                    fieldApiString, booleanLayout, v));
                            booleanField.setOnFocusChangeListener((v, hasFocus) -> onBooleanFocus(booleanField, v, hasFocus));
                            if (existingFilterVal.has("value")) {
                                // Only the string "true" restores the selected label; any other
                                // stored value shows not selected.
                                if (!existingFilterVal.getString("value").equals("true")) {
                                    booleanField.setText(StringUtils.getStringValue(requireContext(),
                                            R.string.common_comparator_label_notSelected));
                                } else {
                                    booleanField.setText(StringUtils.getStringValue(requireContext(),
                                            R.string.common_comparator_label_selected));
                                }
                                fieldCheckBox.setChecked(true);
                                booleanLayout.setVisibility(View.VISIBLE);
                            }

                        } else if (dataType.equalsIgnoreCase("date") || dataType.equalsIgnoreCase("datetime") || dataType.equalsIgnoreCase("datetimerange")) {
                            if (dataType.equalsIgnoreCase("datetimerange")) {
                                // Appointment-time comparators apply to datetimerange; plain dates
                                // use the date comparators.
                                comparatorMap = FilterJsonUtils.appointmentTimeComparators;
                            } else {
                                comparatorMap = FilterJsonUtils.dateComparators;
                            }

                            String datePattern = DateUtils.getDatePattern();

                            if (existingFilterVal.has("value")) {
                                // The stored value is shaped by its comparator, so the matching
                                // inputs are shown and filled.
                                switch (existingFilterVal.getString("comparator")) {
                                    case "on":
                                    case "after":
                                    case "before":
                                        dateFieldLayout.setVisibility(View.VISIBLE);
                                        // The stored date is converted by DateUtils between
                                        // yyyy-MM-dd and the device pattern for display.
                                        dateField.setText(DateUtils.convertDateString(
                                                existingFilterVal.getString("value"), datePattern, "yyyy-MM-dd"));
                                        break;

                                    case "due in":
                                        String dueVal = existingFilterVal.getString("value");
                                        dueInFieldLayout.setVisibility(View.VISIBLE);
                                        // The count is the part after the plus sign, and the unit
                                        // is read from the marker name.
                                        dueInField.setText(dueVal.split("\\+")[1]);

                                        if (dueVal.contains("DUEINDAYS")) {
                                            dueInTypeField.setText(StringUtils.getStringValue(
                                                    requireContext(), R.string.common_comparator_label_days));
                                            dueInTypeField.setTag(FilterJsonUtils.durationUnits.get("days"));
                                        } else if (dueVal.contains("DUEINWEEKS")) {
                                            dueInTypeField.setText(StringUtils.getStringValue(
                                                    requireContext(), R.string.common_comparator_label_weeks));
                                            dueInTypeField.setTag(FilterJsonUtils.durationUnits.get("weeks"));
                                        } else if (dueVal.contains("DUEINMONTHS")) {
                                            dueInTypeField.setText(StringUtils.getStringValue(
                                                    requireContext(), R.string.common_comparator_label_months));
                                            dueInTypeField.setTag(FilterJsonUtils.durationUnits.get("months"));
                                        }
                                        break;

                                    case "in the last":
                                        String ageVal = existingFilterVal.getString("value");
                                        dueInFieldLayout.setVisibility(View.VISIBLE);
                                        // Example: "${AGEINDAYS}+2" gives count 2 and unit days.
                                        dueInField.setText(ageVal.split("\\+")[1]);

                                        if (ageVal.contains("AGEINDAYS")) {
                                            dueInTypeField.setText(StringUtils.getStringValue(
                                                    requireContext(), R.string.common_comparator_label_days));
                                            dueInTypeField.setTag(FilterJsonUtils.durationUnits.get("days"));
                                        } else if (ageVal.contains("AGEINWEEKS")) {
                                            dueInTypeField.setText(StringUtils.getStringValue(
                                                    requireContext(), R.string.common_comparator_label_weeks));
                                            dueInTypeField.setTag(FilterJsonUtils.durationUnits.get("weeks"));
                                        } else if (ageVal.contains("AGEINMONTHS")) {
                                            dueInTypeField.setText(StringUtils.getStringValue(
                                                    requireContext(), R.string.common_comparator_label_months));
                                            dueInTypeField.setTag(FilterJsonUtils.durationUnits.get("months"));
                                        }
                                        break;

                                    case "between":
                                        JSONArray rangeArray = existingFilterVal.optJSONArray("value");
                                        betweenDateFieldLayout.setVisibility(View.VISIBLE);
                                        // The stored range array fills the start and end fields;
                                        // an empty array leaves both blank.
                                        if (rangeArray != null && rangeArray.length() > 0) {
                                            startDateField.setText(DateUtils.convertDateString(
                                                    rangeArray.getString(0), datePattern, "yyyy-MM-dd"));
                                            endDateField.setText(DateUtils.convertDateString(
                                                    rangeArray.getString(1), datePattern, "yyyy-MM-dd"));
                                        }
                                        break;
                                }
                                fieldCheckBox.setChecked(true);
                            }

                            // The hints show users the date pattern that the watchers parse.
                            dateField.setHint(datePattern);
                            startDateField.setHint(datePattern);
                            endDateField.setHint(datePattern);

                            dateField.setOnFocusChangeListener((v, hasFocus) -> onDateFocus(dateField, datePattern, v, hasFocus));
                            startDateField.setOnFocusChangeListener((v, hasFocus) -> onDateRange1Focus(startDateField, datePattern, v, hasFocus));
                            endDateField.setOnFocusChangeListener((v, hasFocus) -> onDateRange2Focus(endDateField, datePattern, v, hasFocus));
                            dateField.setOnClickListener(v -> onDateClick(dateField, datePattern, v));
                            startDateField.setOnClickListener(v -> onDateRange1Click(startDateField, datePattern, v));
                            endDateField.setOnClickListener(v -> onDateRange2Click(endDateField, datePattern, v));
                            // Keeps "value" as a two-element array [start, end]. The edited end
                            // comes from the text, the other end is re-read from its field, and
                            // blank text stores "". Date fields store yyyy-MM-dd in the user's
                            // zone; datetime fields store an offset timestamp.
                            startDateField.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    try {
                                        JSONObject filterObj = new JSONObject();
                                        if (filterViewModel.getLocalFilter().has(fieldApiString)) {
                                            filterObj = filterViewModel.getLocalFilter().getJSONObject(fieldApiString);
                                        }
                                        JSONArray valueArray = null;
                                        if (filterObj.has("value")) {
                                            valueArray = filterObj.optJSONArray("value");
                                        }
                                        if (valueArray == null) {
                                            valueArray = new JSONArray();
                                        }
                                        String firstVal;
                                        if (s.toString().isEmpty() || s.toString().trim().isEmpty()) {
                                            firstVal = "";
                                        } else {
                                            Date parsed = DateUtils.parseDateWithDeviceLocale(datePattern, s.toString());
                                            if (dataType.equals("date")) {
                                                firstVal = DateUtils.formatDateInUserZone("yyyy-MM-dd", parsed);
                                            } else {
                                                firstVal = DateUtils.formatDateTimeWithOffset(parsed);
                                            }
                                            date1Layout.setError("");
                                        }
                                        // JSONArray.put at an index pads any gap with nulls, so
                                        // writing index 0 and then index 1 leaves at least two
                                        // elements.
                                        valueArray.put(0, firstVal);
                                        if (endDateField.getText() != null && !endDateField.getText().toString().isEmpty()) {
                                            Date parsed = DateUtils.parseDateWithDeviceLocale(datePattern, endDateField.getText().toString());
                                            if (dataType.equals("date")) {
                                                valueArray.put(1, DateUtils.formatDateInUserZone("yyyy-MM-dd", parsed));
                                            } else {
                                                valueArray.put(1, DateUtils.formatDateTimeWithOffset(parsed));
                                            }
                                        } else {
                                            valueArray.put(1, "");
                                        }
                                        filterObj.put("value", valueArray);
                                        filterViewModel.getLocalFilter().put(fieldApiString, filterObj);
                                    } catch (Exception exception) {
                                        ZennonixTracker.logThrowable(exception);
                                    }
                                }
                            });
                            // Mirror of the start watcher, with the edited end at index 1 and the
                            // start re-read from its field.
                            endDateField.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    try {
                                        JSONObject filterObj = new JSONObject();
                                        if (filterViewModel.getLocalFilter().has(fieldApiString)) {
                                            filterObj = filterViewModel.getLocalFilter().getJSONObject(fieldApiString);
                                        }
                                        JSONArray valueArray = null;
                                        if (filterObj.has("value")) {
                                            valueArray = filterObj.optJSONArray("value");
                                        }
                                        if (valueArray == null) {
                                            valueArray = new JSONArray();
                                        }
                                        String secondVal;
                                        if (s.toString().isEmpty() || s.toString().trim().isEmpty()) {
                                            secondVal = "";
                                        } else {
                                            Date parsed = DateUtils.parseDateWithDeviceLocale(datePattern, s.toString());
                                            if (dataType.equals("date")) {
                                                secondVal = DateUtils.formatDateInUserZone("yyyy-MM-dd", parsed);
                                            } else {
                                                // End of the selected day
                                                Calendar cal = Calendar.getInstance(Locale.ENGLISH);
                                                if (parsed != null) cal.setTime(parsed);
                                                cal.set(Calendar.HOUR, 23);
                                                cal.set(Calendar.MINUTE, 59);
                                                cal.set(Calendar.SECOND, 59);
                                                secondVal = DateUtils.formatDateTimeWithOffset(cal.getTime());
                                            }
                                            date2Layout.setError("");
                                        }
                                        valueArray.put(1, secondVal);
                                        if (startDateField.getText() != null && !startDateField.getText().toString().isEmpty()) {
                                            Date parsed = DateUtils.parseDateWithDeviceLocale(datePattern, startDateField.getText().toString());
                                            if (dataType.equals("date")) {
                                                valueArray.put(0, DateUtils.formatDateInUserZone("yyyy-MM-dd", parsed));
                                            } else {
                                                valueArray.put(0, DateUtils.formatDateTimeWithOffset(parsed));
                                            }
                                        } else {
                                            valueArray.put(0, "");
                                        }
                                        filterObj.put("value", valueArray);
                                        filterViewModel.getLocalFilter().put(fieldApiString, filterObj);
                                    } catch (Exception exception) {
                                        ZennonixTracker.logThrowable(exception);
                                    }
                                }
                            });
                            // A single date is stored as one string, in the same formats as the
                            // range ends, or as "" when blank.
                            dateField.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    try {
                                        String outputVal = "";
                                        if (!s.toString().isEmpty() &&
                                                !s.toString().trim().isEmpty()) {
                                            dateFieldLayout.setError("");
                                            Date parsed = DateUtils.parseDateWithDeviceLocale(datePattern, s.toString());
                                            if (dataType.equals("date")) {
                                                outputVal = DateUtils.formatDateInUserZone("yyyy-MM-dd", parsed);
                                            } else {
                                                outputVal = DateUtils.formatDateTimeWithOffset(parsed);
                                            }
                                        }
                                        JSONObject filterObj = new JSONObject();
                                        if (filterViewModel.getLocalFilter().has(fieldApiString)) {
                                            filterObj = filterViewModel.getLocalFilter().getJSONObject(fieldApiString);
                                        }
                                        filterObj.put("value", outputVal);
                                        filterViewModel.getLocalFilter().put(fieldApiString, filterObj);
                                    } catch (Exception exception) {
                                        ZennonixTracker.logThrowable(exception);
                                    }
                                }
                            });

                            // Rebuilds the relative value from the unit picker's visible text, the
                            // stored comparator and the typed count.
                            dueInField.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    try {
                                        if (!s.toString().isEmpty() && s.toString().trim().length() > 0) {
                                            dueInLayout.setError("");
                                        }
                                        JSONObject filterObj = new JSONObject();
                                        if (filterViewModel.getLocalFilter().has(fieldApiString)) {
                                            filterObj = filterViewModel.getLocalFilter().getJSONObject(fieldApiString);
                                        }
                                        // getString throws when the entry has no comparator yet,
                                        // and the catch then skips the write.
                                        String comparatorVal = filterObj.getString("comparator");
                                        String outputVal = FilterJsonUtils.getRelativeDateValue(
                                                dueInTypeField.getText().toString(), comparatorVal);
                                        outputVal = outputVal + s.toString();
                                        filterObj.put("value", outputVal);
                                        filterViewModel.getLocalFilter().put(fieldApiString, filterObj);
                                    } catch (Exception exception) {
                                        ZennonixTracker.logThrowable(exception);
                                    }
                                }
                            });
                            // The unit picker opens a sheet of duration units whose selection
                            // feeds onLookupItemSelected.
                            dueInTypeField.setOnClickListener(v -> onLookupClick(
                                    dueInTypeField, fieldApiJson, fieldApiString,
                                    dueInField, v));
                            dueInTypeField.setOnFocusChangeListener((v, hasFocus) -> onComparatorFocus(dueInTypeField, v, hasFocus));

                        } else {
                            if (dataType.equalsIgnoreCase("integer") || dataType.equalsIgnoreCase("bigint")) {
                                // Integers accept a sign; the range fields get the same input
                                // type.
                                textField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                                startValueField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                                endValueField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                                comparatorMap = FilterJsonUtils.numberComparators;
                                if (existingFilterVal.has("value")) {
                                    switch (existingFilterVal.getString("comparator")) {
                                        case "between":
                                        case "not between":
                                            JSONArray valueArray = existingFilterVal.optJSONArray("value");
                                            betweenNumberFieldLayout.setVisibility(View.VISIBLE);
                                            if (valueArray != null && valueArray.length() > 0) {
                                                startValueField.setText(valueArray.getString(0));
                                                endValueField.setText(valueArray.getString(1));
                                            }
                                            break;
                                        default:
                                            textField.setText(existingFilterVal.getString("value"));
                                            textFieldLayout.setVisibility(View.VISIBLE);
                                            break;
                                    }
                                    fieldCheckBox.setChecked(true);
                                }

                            } else if (dataType.equalsIgnoreCase("currency") || dataType.equals("double")) {
                                // Currency and double accept decimals.
                                textField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                startValueField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                endValueField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                comparatorMap = FilterJsonUtils.numberComparators;
                                if (existingFilterVal.has("value")) {
                                    switch (existingFilterVal.getString("comparator")) {
                                        case "between":
                                        case "not between":
                                            JSONArray valueArray = existingFilterVal.optJSONArray("value");
                                            betweenNumberFieldLayout.setVisibility(View.VISIBLE);
                                            if (valueArray != null && valueArray.length() > 0) {
                                                startValueField.setText(valueArray.getString(0));
                                                endValueField.setText(valueArray.getString(1));
                                            }
                                            break;
                                        default:
                                            textField.setText(existingFilterVal.getString("value"));
                                            textFieldLayout.setVisibility(View.VISIBLE);
                                            break;
                                    }
                                    fieldCheckBox.setChecked(true);
                                }

                            } else if (dataType.equals("phone")) {
                                // Phone numbers use text comparators with a phone keyboard.
                                comparatorMap = FilterJsonUtils.textComparators;
                                textField.setInputType(InputType.TYPE_CLASS_PHONE);
                                if (existingFilterVal.has("value")) {
                                    textField.setText(existingFilterVal.getString("value"));
                                    fieldCheckBox.setChecked(true);
                                    textFieldLayout.setVisibility(View.VISIBLE);
                                }

                            } else if (dataType.equalsIgnoreCase("csv_list")) {
                                // csv_list fields use substring comparators.
                                comparatorMap = FilterJsonUtils.substringComparators;
                                textField.setInputType(InputType.TYPE_CLASS_TEXT);
                                if (existingFilterVal.has("value")) {
                                    textField.setText(existingFilterVal.getString("value"));
                                    fieldCheckBox.setChecked(true);
                                    textFieldLayout.setVisibility(View.VISIBLE);
                                }

                            } else if (FilterPreferenceUtil.isTerritoryLookup(fieldApiString, dataType)) {
                                comparatorMap = FilterJsonUtils.pickComparators;
                                textField.setInputType(InputType.TYPE_CLASS_TEXT);
                                if (existingFilterVal.has("value")) {
                                    textField.setText(existingFilterVal.getString("value"));
                                    fieldCheckBox.setChecked(true);
                                    textFieldLayout.setVisibility(View.VISIBLE);
                                }

                            } else {
                                // All remaining types are treated as text.
                                comparatorMap = FilterJsonUtils.textComparators;
                                textField.setInputType(InputType.TYPE_CLASS_TEXT);
                                if (existingFilterVal.has("value")) {
                                    textField.setText(existingFilterVal.getString("value"));
                                    fieldCheckBox.setChecked(true);
                                    textFieldLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        // Every row gets the number range watchers, whatever its type. They fire
                        // only when those fields change.
                        startValueField.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                try {
                                    if (!s.toString().isEmpty() && s.toString().trim().length() > 0) {
                                        number1Layout.setError("");
                                    }
                                    JSONObject filterObj = new JSONObject();
                                    if (filterViewModel.getLocalFilter().has(fieldApiString)) {
                                        filterObj = filterViewModel.getLocalFilter().getJSONObject(fieldApiString);
                                    }
                                    JSONArray valueArray = null;
                                    if (filterObj.has("value")) {
                                        valueArray = filterObj.optJSONArray("value");
                                    }
                                    if (valueArray == null) {
                                        valueArray = new JSONArray();
                                    }
                                    // The start number is stored as typed, with the end re-read
                                    // from its field, keeping the array at two elements.
                                    valueArray.put(0, s.toString());
                                    if (endValueField.getText() != null) {
                                        valueArray.put(1, endValueField.getText().toString());
                                    } else {
                                        valueArray.put(1, "");
                                    }
                                    filterObj.put("value", valueArray);
                                    filterViewModel.getLocalFilter().put(fieldApiString, filterObj);
                                } catch (Exception exception) {
                                    ZennonixTracker.logThrowable(exception);
                                }
                            }
                        });

                        endValueField.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                try {
                                    if (!s.toString().isEmpty() && s.toString().trim().length() > 0) {
                                        number2Layout.setError("");
                                    }
                                    JSONObject filterObj = new JSONObject();
                                    if (filterViewModel.getLocalFilter().has(fieldApiString)) {
                                        filterObj = filterViewModel.getLocalFilter().getJSONObject(fieldApiString);
                                    }
                                    JSONArray valueArray = null;
                                    if (filterObj.has("value")) {
                                        valueArray = filterObj.optJSONArray("value");
                                    }
                                    if (valueArray == null) {
                                        valueArray = new JSONArray();
                                    }
                                    // Mirror of the start watcher for the end number.
                                    valueArray.put(1, s.toString());
                                    if (startValueField.getText() != null) {
                                        valueArray.put(0, startValueField.getText().toString());
                                    } else {
                                        valueArray.put(0, "");
                                    }
                                    filterObj.put("value", valueArray);
                                    filterViewModel.getLocalFilter().put(fieldApiString, filterObj);
                                } catch (Exception exception) {
                                    ZennonixTracker.logThrowable(exception);
                                }
                            }
                        });

                        int finalIsSearchable = isSearchable;
                        // Stores the comparator and the text on every change. The comparator is
                        // the picker's tag, or its visible text when the tag is empty.
                        textField.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                try {
                                    if (!s.toString().isEmpty() && !s.toString().trim().isEmpty()) {
                                        textFieldLayout.setError("");
                                        if (finalIsSearchable == 2) {
                                            textField.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                                    0, 0, R.drawable.barcode_icon, 0);
                                        }
                                    }
                                    JSONObject filterObj = new JSONObject();
                                    if (filterViewModel.getLocalFilter().has(fieldApiString)) {
                                        filterObj = filterViewModel.getLocalFilter().getJSONObject(fieldApiString);
                                    }
                                    String comparatorVal = dateComparatorSpinner.getTag().toString();
                                    if (comparatorVal.isEmpty()) {
                                        comparatorVal = dateComparatorSpinner.getText().toString();
                                    }
                                    filterObj.put("comparator", comparatorVal);
                                    filterObj.put("value", s.toString());
                                    filterViewModel.getLocalFilter().put(fieldApiString, filterObj);
                                } catch (Exception exception) {
                                    ZennonixTracker.logThrowable(exception);
                                }
                            }
                        });
                        // Focusing the comparator picker opens it; a click shows the comparators
                        // chosen above for the row's type.
                        dateComparatorSpinner.setOnFocusChangeListener((v, hasFocus) -> onComparatorFocusAlt(dateComparatorSpinner, v, hasFocus));
                        dateComparatorSpinner.setOnClickListener(v -> onComparatorClick(dateComparatorSpinner,
                                comparatorMap, fieldApiJson, fieldApiString, fieldItem, dataType, isSearchable, v));
                        // Set after the saved state is restored above, so the setChecked calls
                        // made during the restore do not run onFieldToggled and reset saved
                        // values.
                        fieldCheckBox.setOnCheckedChangeListener((((buttonView, isChecked) -> onFieldToggled(
                                dateComparatorLayout, valueLayout, dataType, fieldApiString,
                                existingFilterVal, picklistLayout, booleanLayout, dueInField,
                                dueInTypeField, dueInFieldLayout, isSearchable,
                                textField, textFieldLayout, dateFieldLayout,
                                dateComparatorSpinner, fieldItem, buttonView, isChecked))));
                        // A tap anywhere on the row toggles its checkbox, through the same path as
                        // the checkbox itself.
                        fieldLayout.setOnClickListener(v -> onCheckBoxClick(fieldCheckBox, v));
                        fieldItem.setTag(fieldApiString);
                        simpleFieldsLayout.addView(fieldItem);
                    } catch (Exception exception) {
                        ZennonixTracker.logThrowable(exception);
                    }
                }
            }
            // After all rows exist, the mode link and buttons reflect the restored filter, and the
            // form replaces the loading indicator.
            updateEmptyState();
            // Retainer modules have no simple form to return to, so the hide-advanced link stays
            // hidden.
            if (retainerModules.contains(moduleName)) {
                hideAdvancedView.setVisibility(View.GONE);
            }
            updateButtonVisibility();
            bottomLayout.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.GONE);
            detailsScrollView.setVisibility(View.VISIBLE);
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
    }

    public final void onMultiPickClick(AutoCompleteTextView dateComparatorSpinner,
                                       String fieldApiString, AutoCompleteTextView picklistField,
                                       ArrayList<String> pickListValues, JSONObject fieldApiJson,
                                       String dataType, TextInputLayout picklistLayout, View view) {
        try {
            // Advanced-form multi-pick, with the same three-way tap rule. Its save action edits
            // the stored entry in place through onMultiPickSelected.
            if (ApplicationUtil.isKeyboardVisible(detailsScrollView)) {
                KeyboardUtils.INSTANCE.hideKeyboardForFragment(this);
                dateComparatorSpinner.clearFocus();
            } else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                JSONObject valueJson = new JSONObject();
                if (filterViewModel.getLocalFilter().has(fieldApiString)) {
                    valueJson = filterViewModel.getLocalFilter().getJSONObject(fieldApiString);
                }
                MultiPickListAdapter adapter = showMultiPickSheet(picklistField,
                        pickListValues, fieldApiJson, valueJson);
                saveButton.setOnClickListener((v -> onMultiPickSelected(
                        adapter, fieldApiString, picklistField, dataType, picklistLayout, v)));
            } else {
                picklistField.clearFocus();
                KeyboardUtils.INSTANCE.hideKeyboardForFragment(this);
                clearOverlay();
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
    }

    public final void onComparatorFocusAlt(AutoCompleteTextView comparatorSpinner, View view, boolean hasFocus) {
        if (hasFocus) {
            // Focus on the comparator picker opens it; losing focus restores the down arrow.
            comparatorSpinner.performClick();
        } else {
            showDropdownArrow(comparatorSpinner);
        }
    }

    public final void clearFieldErrors(View root) {
        try {
            // Empties all nine error slots of one row. An empty message hides the error line in
            // TextInputLayout.
            TextInputLayout textFieldLay = root.findViewById(R.id.editFieldLay);
            TextInputLayout picklistLayout = root.findViewById(R.id.pickFieldLay);
            TextInputLayout booleanLay = root.findViewById(R.id.booleanFieldLay);
            TextInputLayout dateLay = root.findViewById(R.id.dateFieldLay);
            TextInputLayout dueInLay = root.findViewById(R.id.dueInLay);
            TextInputLayout number1Lay = root.findViewById(R.id.number1_lay);
            TextInputLayout number2Lay = root.findViewById(R.id.number2_lay);
            TextInputLayout date1Lay = root.findViewById(R.id.date1_lay);
            TextInputLayout date2Lay = root.findViewById(R.id.date2_lay);
            textFieldLay.setError("");
            picklistLayout.setError("");
            booleanLay.setError("");
            dateLay.setError("");
            dueInLay.setError("");
            number1Lay.setError("");
            number2Lay.setError("");
            date1Lay.setError("");
            date2Lay.setError("");
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
    }

}
