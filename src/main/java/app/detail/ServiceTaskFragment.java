/*
 * Shows a form for adding or editing a service task line item, shared by three host pages chosen
 * by the "page" argument: "newWo", "detail", and a default branch. onCreate reads the arguments
 * and binds the activity-scoped view model for that page, and most methods then branch the same
 * three ways, so each page keeps its own temp task list, task form and touch events. The form is
 * built on a single background thread and attached on the main thread. The save button calls
 * saveForm on the stored form, whose callback writes the task into the page's temp task list or,
 * for a task under a parent service, posts it into the page's service-to-tasks map. A bottom sheet
 * acts as a picklist chooser and is dismissed by outside touches that the host view models relay
 * as LiveData events.
 */
package app.detail;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.example.dynamicfields.FieldsForm;
import com.example.dynamicfields.callbacks.SearchCallback;
import com.example.dynamicfields.utils.FormUtil;
import com.example.localization.utils.StringUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.entity.ServiceTasks;

import appointment.RalriLorViewModel;

import app.billing.LineItemTaxUtil;

import app.notes.ApplicationUtil;
import app.notes.DataFormatter;
import app.notes.EdgeToEdgeUtil;
import app.notes.KeyboardUtils;
import app.notes.ViewUtils;

import address.ui.WorkOrderViewModel;

import app.forms.LineItemViewModel;

import app.permissions.PermissionUtils;

import java.util.Collections;

import java.util.Arrays;

import app.analytics3.ZennonixTracker;

import app.ui.binding2.NewServiceTaskBinding;

import app.fields.ui.PickListAdapter;

import app.lookup3.SearchLookupFragment;

import app.strings.ModulesSingleton;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceTaskFragment extends Fragment {
    /**
     * Only one of these three view models is set per instance, chosen in initViewModel from
     * pageName; the other two stay null, so page-specific code must take the matching branch.
     */
    public RalriLorViewModel editSaViewModel;
    public LineItemViewModel detailViewModel;
    public WorkOrderViewModel newWorkOrderViewModel;

    /**
     * One thread runs the form build off the main thread.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Posts work to the main looper. The form build and the task-map insert both use it to reach
     * the main thread, where views and LiveData setValue must be touched.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Read from the "page" argument; initViewModel calls equalsIgnoreCase on it, so the argument
     * has to be present.
     */
    public String pageName;
    /**
     * From the "isEdit" argument. It picks the toolbar title, sets the form's edit flag, and
     * chooses between replacing a record by id and adding a new one on save.
     */
    public boolean editMode;

    public NewServiceTaskBinding binding;

    /**
     * Wraps the included bottom-sheet layout and serves as the picklist chooser. It starts hidden
     * and is shown only by showFieldPicker.
     */
    public BottomSheetBehavior<RelativeLayout> bottomSheet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read first because initViewModel branches on pageName.
        readArguments();
        initViewModel();
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation happens before setupToolbar and setupBottomSheet because both reach their
        // views through binding.
        binding = NewServiceTaskBinding.inflate(inflater, container, false);
        // Runs after onCreate has bound the view model, which edit mode needs to read the temp
        // task line item for the title.
        setupToolbar();
        setupBottomSheet();
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // After shutdown the executor rejects new submissions; loadFormAsync catches that and logs
        // it.
        executor.shutdown();
        super.onDestroy();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Inset setup failures are logged and skipped, so the rest of view setup still runs.
        try {
            EdgeToEdgeUtil.enableEdgeToEdge(this);
            EdgeToEdgeUtil.applyInsetPadding(
                    binding.displayLayout,
                    binding.viewStatusBarSpacer,
                    null,
                    Collections.singletonList(binding.newTaskToolbar),
                    Arrays.asList(
                            binding.detailContainer1,
                            binding.bottomSheet.getRoot()
                    ),
                    null
            );
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        // Shows the loading indicator and hides the save button and details until attachForm
        // reveals them, so save cannot be tapped before a form is stored in the view model.
        applyEmptyState();
        setupClickListeners();
        // Starts last, after listeners are registered; the finished form arrives later through
        // mainHandler.
        loadFormAsync();
    }

    /**
     * Fetches the view model from the activity's ViewModelProvider, so it is shared with the host
     * page and outlives this fragment. Any page name other than "newWo" or "detail" falls through
     * to RalriLorViewModel.
     */
    private void initViewModel() {
        if (pageName.equalsIgnoreCase("newWo")) {
            newWorkOrderViewModel =
                    new ViewModelProvider(requireActivity())
                            .get(WorkOrderViewModel.class);
        } else if (pageName.equalsIgnoreCase("detail")) {
            detailViewModel = new ViewModelProvider(requireActivity()).get(LineItemViewModel.class);
        } else {
            editSaViewModel = new ViewModelProvider(requireActivity()).get(RalriLorViewModel.class);
        }
    }


    private void setupBottomSheet() {
        // setSkipCollapsed and setHideable let the sheet move between hidden and open, and it
        // starts hidden so the chooser is invisible until a picklist field is tapped.
        bottomSheet = BottomSheetBehavior.from(binding.bottomSheet.getRoot());
        bottomSheet.setSkipCollapsed(true);
        bottomSheet.setHideable(true);
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheet.addBottomSheetCallback(
                new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    }

                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        // Hiding the sheet also removes the dim overlay that showFieldPicker added
                        // over the page.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            ViewUtils.clearOverlay(binding.freezePage);
                        } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                            // The close button shows only when the expanded sheet is at least as
                            // tall as the details area, for example a 900-pixel sheet over
                            // 800-pixel details. In every other state the button is hidden.
                            if (bottomSheet.getHeight() >= binding.details.getHeight()) {
                                binding.bottomSheet.closeSheet.setVisibility(View.VISIBLE);
                            } else {
                                binding.bottomSheet.closeSheet.setVisibility(View.GONE);
                            }
                        } else {
                            binding.bottomSheet.closeSheet.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Each page wires the save button to its own view model's form and observes that view model's
     * touch LiveData with the view lifecycle, so observers are removed when the view is destroyed.
     */
    private void setupClickListeners() {
        if (pageName.equalsIgnoreCase("newWo")) {
            binding.taskSave.setOnClickListener(this::onNewWoSave);
            newWorkOrderViewModel.getTouchEvent().observe(
                    getViewLifecycleOwner(), this::onNewWoTouch);
        } else if (pageName.equalsIgnoreCase("detail")) {
            binding.taskSave.setOnClickListener(this::onDetailSave);
            detailViewModel.getTouchEvents().observe(
                    getViewLifecycleOwner(), this::onDetailTouch);
        } else {
            binding.taskSave.setOnClickListener(this::onEditSaSave);
            editSaViewModel.getMotionEvents().observe(
                    getViewLifecycleOwner(), this::onEditSaTouch);
        }
        // Closing only sets the sheet hidden; the state callback then clears the overlay.
        binding.bottomSheet.closeSheet.setOnClickListener(this::onCloseSheetClicked);
    }


    /**
     * Any exception here, including a Service_Task value that is not valid JSON, is logged and
     * skips the rest of this method, so the action bar and navigation listener are then not set.
     */
    private void setupToolbar() {
        try {
            // Add mode puts the module label into the "add record" string. Edit mode starts from
            // the "edit record" title and replaces it with the task's own name when one exists.
            if (!editMode) {
                String title =
                        StringUtils.getStringValue(
                                FSM.instance,
                                R.string.common_action_record_add,
                                ModulesSingleton.getModuleLabel("Service_Tasks_Line_Items", true));
                binding.newTaskToolbar.setTitle(title);
            } else {
                String target = ModulesSingleton.getModuleLabel("Service_Tasks_Line_Items", true);
                String title =
                        StringUtils.getStringValue(
                                FSM.instance, R.string.common_action_record_edit, target);
                binding.newTaskToolbar.setTitle(title);
                JSONObject jsonObject =
                        pageName.equalsIgnoreCase("newWo")
                                ? newWorkOrderViewModel.getTempTaskLineItem()
                                : pageName.equalsIgnoreCase("detail")
                                ? detailViewModel.getTempTaskLineItem()
                                : editSaViewModel.getTempTaskLineItem();
                // Service_Task holds a JSON object as a string; an empty string means no task is
                // linked, and the generic edit title stays.
                String name = DataFormatter.getStringField(jsonObject, "Service_Task", "");
                if (!name.isEmpty()) {
                    JSONObject obj = new JSONObject(name);
                    if (obj.has("name")) {
                        name = obj.getString("name");
                        binding.newTaskToolbar.setTitle(name);
                    } else {
                        binding.newTaskToolbar.setTitle(title);
                    }
                } else {
                    binding.newTaskToolbar.setTitle(title);
                }
            }
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            if (activity != null) {
                // The toolbar becomes the activity's action bar so the up arrow shows, and its
                // navigation click is handled by onNavigationClicked.
                activity.setSupportActionBar(binding.newTaskToolbar);
                ActionBar actionBar = activity.getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                }
            }
            binding.newTaskToolbar.setNavigationOnClickListener(this::onNavigationClicked);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Keeps the form build off the main thread. submit throws if the executor was already shut
     * down in onDestroy, and that is logged here.
     */
    private void loadFormAsync() {
        try {
            executor.submit(
                    () -> {
                        showServiceTaskForm();
                    });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Runs on the executor thread. Record data comes from the form stored on the view model by an
     * earlier build, if there is one, or else from the page's temp task line item; the layout
     * pattern is parsed fresh from synced data each time.
     */
    private void showServiceTaskForm() {
        try {
            String layoutPattern = PermissionUtils.getSyncData("Service task layout pattern");
            JSONObject model = new JSONObject(layoutPattern);
            FieldsForm formTask;
            JSONObject serviceTaskLineItem;
            if (pageName.equalsIgnoreCase("newWo")) {
                formTask = newWorkOrderViewModel.getTaskForm();
            } else if (pageName.equalsIgnoreCase("detail")) {
                formTask = detailViewModel.getTaskForm();
            } else {
                formTask = editSaViewModel.getTaskForm();
            }
            if (formTask != null) {
                serviceTaskLineItem = formTask.getRecordData();
            } else {
                serviceTaskLineItem =
                        pageName.equalsIgnoreCase("newWo")
                                ? newWorkOrderViewModel.getTempTaskLineItem()
                                : pageName.equalsIgnoreCase("detail")
                                ? detailViewModel.getTempTaskLineItem()
                                : editSaViewModel.getTempTaskLineItem();
            }
            // Edits model in place before it is passed to the form, so the restrictions are part
            // of the layout the form renders.
            ServiceTaskFragment.applyFieldRestrictions(model, serviceTaskLineItem);
            FieldsForm form = new FieldsForm(
                            "formTask",
                            getActivity(),
                            serviceTaskLineItem,
                            model,
                            false,
                            false);
            form.setLayoutPattern(model);
            form.setShowSave(false);
            form.setEdit(editMode);
            form.setShowParaSub(true);
            // The callback runs when saveForm is called on this form, which the save button does
            // through the view model's stored form.
            form.sendListener(new SearchCallback() {
                @Override
                public void saveForm(JSONObject obj) {
                    try {
                        // Round-trips through a string to work on a new JSONObject rather than the
                        // object the form passed in.
                        JSONObject jsonObject = new JSONObject(obj.toString());
                        KeyboardUtils.INSTANCE.hideKeyboard(requireActivity());
                        // Puts the page back into the loading state while the record is stored and
                        // the page navigates back.
                        showEmptyState(ServiceTaskFragment.this);
                        JSONArray serviceTaskLineItem =
                                pageName.equalsIgnoreCase("newWo")
                                        ? newWorkOrderViewModel.getTempTasks()
                                        : pageName.equalsIgnoreCase("detail")
                                        ? detailViewModel.getTempTasks()
                                        : editSaViewModel.getTempTasks();
                        if (!editMode) {
                            // saveRecord gives the record a new random id and the next sequence
                            // for this page's task list, or returns null on failure, which every
                            // later branch checks.
                            JSONObject record = saveRecord(jsonObject);
                            Bundle args = getArguments();
                            // Only the isParent path reads the "Service" argument. It expects a
                            // JSON object whose "id" selects the entry in the task map.
                            if (args != null && args.getBoolean("isParent")) {
                                String serviceData = args.getString("Service");
                                if (record != null && serviceData != null && !serviceData.isEmpty()) {
                                    JSONObject dataObj = new JSONObject(serviceData);
                                    record.put(ServiceTasks.serviceLineItem, dataObj);
                                    // The insert is posted to the main thread; navigation happens
                                    // right away without waiting for it.
                                    submitTask(ServiceTaskFragment.this, record, dataObj.optString("id"));
                                    requireActivity().onBackPressed();
                                }
                                // A task under a parent service is stored in the service map, not the task list
                                return;
                            } else if (serviceTaskLineItem != null && record != null) {
                                serviceTaskLineItem.put(record);
                                if (pageName.equalsIgnoreCase("newWo")) {
                                    newWorkOrderViewModel.setTempTasks(serviceTaskLineItem);
                                } else if (pageName.equalsIgnoreCase("detail")) {
                                    detailViewModel.setTempTasks(serviceTaskLineItem);
                                } else {
                                    editSaViewModel.setTempTasks(serviceTaskLineItem);
                                }
                            } else if (record != null) {
                                JSONArray array = new JSONArray();
                                array.put(record);
                                if (pageName.equalsIgnoreCase("newWo")) {
                                    newWorkOrderViewModel.setTempTasks(array);
                                } else if (pageName.equalsIgnoreCase("detail")) {
                                    detailViewModel.setTempTasks(array);
                                } else {
                                    editSaViewModel.setTempTasks(array);
                                }
                            }
                        } else {
                            // Edit mode keeps the record's id and swaps it into the temp task list
                            // by that id instead of appending.
                            serviceTaskLineItem = LineItemTaxUtil.replaceRecordById(jsonObject, serviceTaskLineItem);
                            if (pageName.equalsIgnoreCase("newWo")) {
                                newWorkOrderViewModel.setTempTasks(serviceTaskLineItem);
                            } else if (pageName.equalsIgnoreCase("detail")) {
                                detailViewModel.setTempTasks(serviceTaskLineItem);
                            } else {
                                editSaViewModel.setTempTasks(serviceTaskLineItem);
                            }
                        }
                        // Leaves the form after a successful save; a JSONException skips this, and
                        // the form stays shown.
                        requireActivity().onBackPressed();
                    } catch (JSONException e) {
                        ZennonixTracker.logThrowable(e);
                    }
                }

                @Override
                public JSONObject getCustomer(String customerId) {
                    // Always returns an empty object; the form receives no customer data from this
                    // fragment.
                    return new JSONObject();
                }

                @Override
                public String calculateSpecialFields(String formula) {
                    return null;
                }
            });
            form.setPickListCallback(this::openPickList);
            form.setLookupSearchCallback(this::openSearchPage);
            // The completion callback is posted to the main thread because attachForm adds the
            // form to the view hierarchy.
            form.createLayout(
                    isValid -> {
                        mainHandler.post(() -> attachForm(form));
                    });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * When the record has no Service_Task value, every field named ServiceTask_Name in every
     * section has both its edit and create read-only flags set to false, and the field named by
     * ServiceTasks.serviceLineItem has fsm_visible set to false. A missing key throws, is logged,
     * and leaves any edits made before it in place.
     */
    public static void applyFieldRestrictions(
            JSONObject layoutPattern,
            JSONObject recordData
    ) {
        try {
            String taskName = DataFormatter.getStringField(recordData, "Service_Task", "");
            if (taskName.isEmpty()) {
                JSONObject layout = layoutPattern.getJSONObject("layout");
                JSONArray sections = layout.getJSONArray("sections");
                for (int i = 0; i < sections.length(); i++) {
                    JSONObject section = (JSONObject) sections.get(i);
                    JSONArray fields = section.getJSONArray("fields");
                    for (int j = 0; j < fields.length(); j++) {
                        JSONObject field = fields.getJSONObject(j);
                        String apiName = field.getString("api_name");
                        if ("ServiceTask_Name".equalsIgnoreCase(apiName)) {
                            JSONObject readOnly = field.getJSONObject("fsm_read_only");
                            readOnly.put("edit", false);
                            readOnly.put("create", false);
                        }
                        if (ServiceTasks.serviceLineItem.equalsIgnoreCase(apiName)) {
                            field.put("fsm_visible", false);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Adapts the form's picklist callback to showFieldPicker's parameter order.
     */
    private void openPickList(JSONObject fieldJson, TextView textView, LinkedHashMap<String, String> stringMap) {
        showFieldPicker(stringMap, fieldJson, textView);
    }

    /**
     * Clears earlier content first so rebuilding the form does not stack a second copy.
     */
    private void attachForm(FieldsForm form) {
        binding.taskEditDetail.removeAllViews();
        // A view can have only one parent, so the form is detached from any previous one before
        // addView.
        if (form.getParent() != null) {
            ((ViewGroup) form.getParent()).removeView(form);
        }
        binding.taskEditDetail.addView(form);
        // Storing the form lets the save button call saveForm on it, and lets the next
        // showServiceTaskForm reuse its record data.
        if (pageName.equalsIgnoreCase("newWo")) {
            newWorkOrderViewModel.setTaskForm(form);
        } else if (pageName.equalsIgnoreCase("detail")) {
            detailViewModel.setTaskForm(form);
        } else {
            editSaViewModel.setTaskForm(form);
        }
        // Reverses applyEmptyState: details and save become visible and the loading view is
        // hidden.
        binding.details.setVisibility(View.VISIBLE);
        binding.loading.setVisibility(View.GONE);
        binding.taskSave.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the lookup screen over the host page's own container, tagged with a module key per
     * page. The transaction uses add and the back stack, so going back returns to this form as it
     * was.
     */
    private void openSearchPage(
            JSONObject fieldJson,
            JSONObject recordData,
            Boolean isSearch
    ) {
        try {
            Fragment fragment = new SearchLookupFragment();
            Bundle bundle = new Bundle();
            bundle.putString("data", fieldJson.toString());
            bundle.putString("record", recordData.toString());
            bundle.putBoolean("isSearch", true);
            if (pageName.equalsIgnoreCase("newWo")) {
                bundle.putString("module", "Wo_create_task");
                fragment.setArguments(bundle);
                requireActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(
                                R.anim.slide_from_right,
                                R.anim.slide_to_left,
                                R.anim.slide_from_left,
                                R.anim.slide_to_right)
                        .add(R.id.new_workorder_page, fragment)
                        .addToBackStack(null)
                        .commit();
            } else if (pageName.equalsIgnoreCase("detail")) {
                bundle.putString("module", "Sa_detail_line_item");
                fragment.setArguments(bundle);
                requireActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(
                                R.anim.slide_from_right,
                                R.anim.slide_to_left,
                                R.anim.slide_from_left,
                                R.anim.slide_to_right)
                        .add(R.id.detail_page, fragment)
                        .addToBackStack(null)
                        .commit();
            } else {
                bundle.putString("module", "Sa_edit_task");
                fragment.setArguments(bundle);
                requireActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(
                                R.anim.slide_from_right,
                                R.anim.slide_to_left,
                                R.anim.slide_from_left,
                                R.anim.slide_to_right)
                        .add(R.id.edit_sa_page, fragment)
                        .addToBackStack(null)
                        .commit();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * With no arguments, editMode stays false and pageName stays null.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            editMode = bundle.getBoolean("isEdit");
            pageName = bundle.getString("page");
        }
    }

    /**
     * Static entry point so the anonymous SearchCallback can reset the view through a plain method
     * call.
     */
    public static void showEmptyState(ServiceTaskFragment
                                               serviceTaskFragment) {
        serviceTaskFragment.applyEmptyState();
    }

    /**
     * Static entry point for the isParent save path; it only schedules the insert on the main
     * thread.
     */
    public static void submitTask(ServiceTaskFragment
                                           serviceTaskFragment, JSONObject record, String id) {
        serviceTaskFragment.saveTaskInBackground(record, id);
    }

    /**
     * The loading state hides the error message along with details and save.
     */
    private void applyEmptyState() {
        binding.loading.setVisibility(View.VISIBLE);
        binding.taskSave.setVisibility(View.GONE);
        binding.errorMsg.setVisibility(View.GONE);
        binding.details.setVisibility(View.GONE);
    }

    /**
     * When the keyboard is open, the first tap only hides it and returns without opening the
     * sheet.
     */
    private void showFieldPicker(
            HashMap<String, String> fieldList,
            JSONObject fieldJson,
            TextView textView
    ) {
        if (ApplicationUtil.isKeyboardVisible(binding.details)) {
            KeyboardUtils.INSTANCE.hideKeyboard(requireActivity());
            return;
        }
        PickListAdapter adapter;
        // The adapter is told the field's data_type; only picklist fields also get a color map
        // from the field JSON.
        if (fieldJson != null) {
            String type = fieldJson.optString("data_type");
            adapter = new PickListAdapter(getActivity(), fieldList, type);
            if (type.equalsIgnoreCase("picklist")) {
                adapter.colorMap = FormUtil.getPickListWithColor(fieldJson);
            }
        } else {
            adapter = new PickListAdapter(getActivity(), fieldList, null);
        }
        try {
            binding.bottomSheet.fieldList.setOnItemClickListener((parent, view, position, id) -> onFieldSelected(adapter, textView, parent, view, position, id));
            KeyboardUtils.INSTANCE.hideKeyboard(requireActivity());
            ViewUtils.clearOverlay(binding.freezePage);
            // The sheet is first set hidden and its overlay cleared, then refilled and opened, so
            // a previous chooser's state does not carry over.
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            binding.bottomSheet.getRoot().setClickable(true);
            // The field label fills the placeholder in the "choose field" heading.
            Object[] labelArgs = {fieldJson.optString("fsm_field_label")};
            binding.bottomSheet.closeSheet.setVisibility(View.GONE);
            binding.bottomSheet.fieldList.setAdapter(adapter);
            binding.bottomSheet.save.setVisibility(View.GONE);
            binding.bottomSheet.fieldList.setDivider(null);
            String headText =
                    StringUtils.getStringValue(
                            FSM.instance,
                            R.string.common_action_choose_filter_field,
                            labelArgs);
            binding.bottomSheet.head.setText(headText);
            ViewUtils.addDimOverlay(0.5F, binding.freezePage);
            // An empty option map shows the no-list message instead of an empty list view.
            if (fieldList.size() == 0) {
                binding.bottomSheet.noList.setVisibility(View.VISIBLE);
                binding.bottomSheet.fieldList.setVisibility(View.GONE);
            } else {
                binding.bottomSheet.noList.setVisibility(View.GONE);
                binding.bottomSheet.fieldList.setVisibility(View.VISIBLE);
            }
            // Opening the sheet is the last step, after the adapter, heading and overlay are
            // ready.
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Builds a placeholder task for a service line: the service's "name", or else its "label", or
     * else an empty string, becomes both the task name and the reference name, duration is 0, and
     * a random id is assigned. The line's "id" is read with getString, so a line without one
     * throws.
     */
    public final JSONObject buildServiceTaskRecord(JSONObject serviceLineRecord) throws JSONException {
        JSONObject record = new JSONObject();
        record.put("Description", "");
        // With org.json, putting null removes the key rather than storing a null value.
        record.put("Service_Task", null);
        JSONObject service = serviceLineRecord.optJSONObject("Service");
        String label = DataFormatter.getStringField(service, "name", DataFormatter.getStringField(service, "label", ""));
        record.put("ServiceTask_Name", label);
        record.put(ServiceTasks.getServiceTaskDurationKey(), 0);
        JSONObject serviceLineRef = new JSONObject();
        serviceLineRef.put("name", label);
        serviceLineRef.put("id", serviceLineRecord.getString("id"));
        record.put("Service_Line_Item", serviceLineRef);
        record.put("id", LineItemTaxUtil.generateRandomId());
        return record;
    }

    /**
     * Replaces any id the form gave the record. The sequence is taken from the page's current temp
     * task list before the record is added to it.
     */
    public JSONObject saveRecord(JSONObject record) {
        try {
            record.put("id", LineItemTaxUtil.generateRandomId());
            DataFormatter.assignNextSequence(this.pageName.equalsIgnoreCase("newWo") ? this.newWorkOrderViewModel.getTempTasks() : this.pageName.equalsIgnoreCase("detail") ? this.detailViewModel.getTempTasks() : this.editSaViewModel.getTempTasks(), record);
            return record;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return null;
        }
    }

    // When some services have tasks and others have none, the empty ones get a placeholder task
    public final LinkedHashMap<JSONObject, JSONArray> fillEmptyLineItems(LinkedHashMap<JSONObject, JSONArray> taskMap) {
        // Starts as the input map, so an exception partway through returns the original map.
        LinkedHashMap<JSONObject, JSONArray> filledMap = taskMap;
        try {
            Collection<JSONArray> values = taskMap.values();
            boolean mixed = false;
            boolean hasTasks = false;
            boolean hasEmpty = false;
            // The map counts as mixed once at least one service has tasks and one has none. For
            // {A: [t1], B: []}, B gets a placeholder; if all are empty, all are filled, or the map
            // is empty, the input map is returned unchanged.
            for (JSONArray tasks : values) {
                if (tasks.length() > 0) {
                    hasTasks = true;
                } else {
                    hasEmpty = true;
                }
                if (hasTasks && hasEmpty) {
                    mixed = true;
                }
            }
            if (!mixed) {
                return taskMap;
            }
            // The new map keeps the input's order and shares its arrays, so placeholders are also
            // appended into the arrays held by the input map.
            filledMap = new LinkedHashMap<>();
            for (Map.Entry<JSONObject, JSONArray> entry : taskMap.entrySet()) {
                JSONObject key = entry.getKey();
                JSONArray value = entry.getValue();
                if (value.length() <= 0) {
                    value.put(buildServiceTaskRecord(key));
                }
                filledMap.put(key, value);
            }
            return filledMap;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return filledMap;
        }
    }

    /**
     * Compares the touch's raw screen coordinates with the sheet's on-screen bounds; any touch
     * outside the visible sheet hides it and removes the overlay. A hidden sheet ignores touches.
     */
    private void hideSheetIfTouchedOutside(MotionEvent motion) {
        if (bottomSheet.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            Rect rect = new Rect();
            binding.bottomSheet.getRoot().getGlobalVisibleRect(rect);
            if (!rect.contains((int) motion.getRawX(), (int) motion.getRawY())) {
                ViewUtils.clearOverlay(binding.freezePage);
                bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        }
    }

    public final void onEditSaTouch(MotionEvent motionEvent) {
        if (motionEvent != null) {
            hideSheetIfTouchedOutside(motionEvent);
            // Resetting the LiveData to null keeps the same event from being delivered again to a
            // later observer; the null check above skips that reset value.
            editSaViewModel.getMotionEvents().setValue(null);
        }
    }

    public final void onNewWoTouch(MotionEvent motionEvent) {
        if (motionEvent != null) {
            hideSheetIfTouchedOutside(motionEvent);
            newWorkOrderViewModel.getTouchEvent().setValue(null);
        }
    }

    public final void onDetailTouch(MotionEvent motionEvent) {
        if (motionEvent != null) {
            hideSheetIfTouchedOutside(motionEvent);
            detailViewModel.getTouchEvents().setValue(null);
        }
    }

    /**
     * Writes the chosen option's text straight into the field's TextView, then closes the sheet
     * and overlay.
     */
    public final void onFieldSelected(PickListAdapter pickListAdapter, TextView textView, AdapterView<?> adapterView, View view, int position, long id) {
        try {
            String item = pickListAdapter.getItem(position);
            textView.setText(item);
            ViewUtils.clearOverlay(binding.freezePage);
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void onCloseSheetClicked(View view) {
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Relies on attachForm having stored a form; the save button stays hidden until then.
     */
    private void onNewWoSave(View view) {
        newWorkOrderViewModel.getTaskForm().saveForm();
    }

    private void onDetailSave(View view) {
        detailViewModel.getTaskForm().saveForm();
    }

    private void onEditSaSave(View view) {
        editSaViewModel.getTaskForm().saveForm();
    }

    /**
     * Clears the page's temp task line item before going back, so a later open does not reuse this
     * task's data as its starting record or title.
     */
    private void onNavigationClicked(View view) {
        if (pageName.equalsIgnoreCase("newWo")) {
            newWorkOrderViewModel.setTempTaskLineItem(null);
        } else if (pageName.equalsIgnoreCase("detail")) {
            detailViewModel.setTempTaskLineItem(null);
        } else {
            editSaViewModel.setTempTaskLineItem(null);
        }
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Runs on the main thread. Only "newWo" and "editSa" have a task map; any other page, or an empty
     * map, returns without change.
     */
    public final void addTaskToRecords(String serviceId, JSONObject task) {
        try {
            // The raw cast is unchecked, so the LiveData value has to hold JSONObject keys and
            // JSONArray values.
            LinkedHashMap<JSONObject, JSONArray> taskMap = this.pageName.equalsIgnoreCase("newWo") ? (LinkedHashMap) this.newWorkOrderViewModel.getTaskMap().getValue() : this.pageName.equalsIgnoreCase("editSa") ? (LinkedHashMap) this.editSaViewModel.getServiceTasksMap().getValue() : new LinkedHashMap<>();
            if (taskMap == null || taskMap.size() <= 0) {
                return;
            }
            // Only the first service whose "id" matches gets the task; when none matches, nothing
            // is changed or published.
            for (Map.Entry<JSONObject, JSONArray> entry : taskMap.entrySet()) {
                JSONObject key = entry.getKey();
                if (key.optString("id").equals(serviceId)) {
                    JSONArray value = entry.getValue();
                    value.put(task);
                    taskMap.put(key, value);
                    LinkedHashMap<JSONObject, JSONArray> filledMap = fillEmptyLineItems(taskMap);
                    // Published in a later message on the main thread.
                    this.mainHandler.post(() -> publishRecords(filledMap));
                    return;
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * setValue needs the main thread, which is why addTaskToRecords posts this call. Pages other
     * than "newWo" and "editSa" publish nothing.
     */
    public final void publishRecords(LinkedHashMap<JSONObject, JSONArray> taskMap) {
        if (this.pageName.equalsIgnoreCase("newWo")) {
            this.newWorkOrderViewModel.getTaskMap().setValue(taskMap);
        } else if (this.pageName.equalsIgnoreCase("editSa")) {
            this.editSaViewModel.getServiceTasksMap().setValue(taskMap);
        }
    }

    /**
     * These static getters expose the fragment's fields to callers that hold only an instance
     * reference.
     */
    public static LineItemViewModel getDetailViewModel(ServiceTaskFragment serviceTaskFragment) {
        return serviceTaskFragment.detailViewModel;
    }

    public static RalriLorViewModel getEditSaViewModel(ServiceTaskFragment serviceTaskFragment) {
        return serviceTaskFragment.editSaViewModel;
    }

    public static WorkOrderViewModel getNewWorkOrderViewModel(ServiceTaskFragment serviceTaskFragment) {
        return serviceTaskFragment.newWorkOrderViewModel;
    }

    public static boolean isEditMode(ServiceTaskFragment serviceTaskFragment) {
        return serviceTaskFragment.editMode;
    }

    public static String getPageName(ServiceTaskFragment serviceTaskFragment) {
        return serviceTaskFragment.pageName;
    }

    public static NewServiceTaskBinding getBinding(ServiceTaskFragment serviceTaskFragment) {
        return serviceTaskFragment.binding;
    }

    /**
     * Returns at once without waiting for the insert, so callers may navigate away before the map
     * is updated.
     */
    public final void saveTaskInBackground(JSONObject task, String serviceId) {
        // Posted to the main thread, where the map is read, so inserts run one at a time in call order.
        this.mainHandler.post(() -> addTaskToRecords(serviceId, task));
    }
}
