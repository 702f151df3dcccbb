/*
 * Shows a form for adding or editing a product's service task, backed by one of two
 * activity-scoped view models chosen by the "page" argument. onCreate picks the view model and
 * pushes the "isEdit" flag into it. onViewCreated shows a spinner, wires listeners and builds a
 * FieldsForm on a background thread, then posts it to the main thread to attach it. The "detail"
 * path hands a saved record to ProductDetailViewModel and waits for the taskSaving result, while
 * any other page edits the shared serviceTasks array directly and goes back. A hidden bottom sheet
 * serves as the pick list for choice fields.
 */
package app.products;

import app.notes.DataFormatter;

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
import android.widget.Toast;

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

import app.billing.LineItemTaxUtil;

import app.notes.ViewUtils;
import app.notes.EdgeToEdgeUtil;
import app.notes.ApplicationUtil;
import app.notes.PricingDialogs;
import app.notes.KeyboardUtils;
import app.notes.JsonUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.Arrays;
import app.permissions.PermissionUtils;
import java.util.Collections;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import workorder.products.WorkOrderProductViewModel;

import app.ui.binding2.NewProductTaskBinding;

import app.strings.ModulesSingleton;

import app.analytics3.ZennonixTracker;

import app.fields.ui.PickListAdapter;

/**
 * At most one of detailViewModel and taskViewModel is set, matching pageType, so every branch on
 * pageType must use the matching one.
 */
public class TaskFormFragment extends Fragment {

    public NewProductTaskBinding binding;
    /**
     * Holds the "page" argument: "detail" selects the detail path and any other non-null value
     * selects the list path. Code that branches on it calls equals on it, so it must be set.
     */
    public String pageType;
    /**
     * Starts hidden; showPickList moves it to collapsed, and a close click, an outside touch or an
     * item pick moves it back to hidden.
     */
    public BottomSheetBehavior<RelativeLayout> bottomSheetBehavior;

    public ProductDetailViewModel detailViewModel;
    public WorkOrderProductViewModel taskViewModel;

    /**
     * Runs buildForm off the main thread. Having one thread means builds run one at a time, in the
     * order they were submitted.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Posts view and view-model work from the executor thread back onto the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readPageArguments();
        // Must follow readPageArguments, because it needs pageType and the view model that call
        // resolves.
        applyEditMode();
    }

    @Override
    public void onDestroy() {
        // Lets a build that is already queued finish, but refuses new submissions.
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        binding = NewProductTaskBinding.inflate(inflater, container, false);
        // setupToolbar reads isEditMode, which depends on the flag that applyEditMode stored
        // during onCreate.
        setupToolbar();
        initBottomSheet();
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied again on resume so the shared view model holds this screen's edit flag.
        applyEditMode();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // If inset handling fails, the error is logged and the screen still builds without the
            // padding.
            EdgeToEdgeUtil.enableEdgeToEdge(this);
            EdgeToEdgeUtil.applyInsetPadding(
                    binding.displayLayout,
                    binding.viewStatusBarSpacer,
                    null,
                    Collections.singletonList(binding.newTaskToolbar),
                    Arrays.asList(binding.taskEditDetail, binding.bottomSheet.getRoot()),
                    null
            );
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        // The spinner goes up before the asynchronous build starts; attachForm later hides it
        // again and reveals the form and the save button.
        showProgress();
        bindListeners();
        loadFormAsync();
    }

    public final void initBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet.getRoot());
        // With skipCollapsed set, dragging the expanded sheet down hides it instead of stopping at
        // the collapsed height.
        bottomSheetBehavior.setSkipCollapsed(true);
        bottomSheetBehavior.setHideable(true);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // Removes the dim layer that showPickList adds, so hiding the sheet by any
                    // route also clears the overlay.
                    ViewUtils.clearOverlay(binding.freezePage);
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    // Shows the close button only when the expanded sheet is at least as tall as
                    // the details view. For example, a 900px sheet over 800px of details shows the
                    // button, and a 600px sheet hides it.
                    if (bottomSheet.getHeight() >= binding.details.getHeight()) {
                        binding.bottomSheet.closeSheet.setVisibility(View.VISIBLE);
                    } else {
                        binding.bottomSheet.closeSheet.setVisibility(View.GONE);
                    }
                } else {
                    binding.bottomSheet.closeSheet.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    /**
     * Compares the touch's raw screen coordinates with the sheet's on-screen rectangle. For
     * example, a touch at y=100 while the sheet spans y=900..1600 hides the sheet and clears the
     * dim layer. Nothing happens while the sheet is already hidden.
     */
    private void dismissSheetIfOutside(MotionEvent event) {
        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            Rect rect = new Rect();
            binding.bottomSheet.getRoot().getGlobalVisibleRect(rect);
            if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                ViewUtils.clearOverlay(binding.freezePage);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        }
    }

    private void bindListeners() {
        binding.taskSave.setOnClickListener(this::onSaveClicked);

        // Only the detail path observes taskSaving, so onSaveResult runs only when detailViewModel
        // is set.
        if (pageType.equals("detail")) {
            // Observers are bound to the view lifecycle, so they stop when the view is destroyed
            // and attach again when it is recreated.
            detailViewModel.getTouchEvent().observe(getViewLifecycleOwner(),
                    this::onDetailEvent);
            detailViewModel.getTaskSaving().observe(getViewLifecycleOwner(),
                    this::onSaveResult);
        } else {
            taskViewModel.getTouchEvents().observe(getViewLifecycleOwner(),
                    this::onListEvent);
        }

        binding.bottomSheet.closeSheet.setOnClickListener(this::onCloseSheetClicked);
    }

    public final void onDetailEvent(MotionEvent event) {
        // Null marks a consumed event. Resetting the value to null afterwards keeps a re-observed
        // LiveData from replaying the same touch, and the null it emits is ignored here.
        if (event != null) {
            dismissSheetIfOutside(event);
            detailViewModel.getTouchEvent().setValue(null);
        }
    }

    public final void onListEvent(MotionEvent event) {
        // Same consume-and-reset pattern as onDetailEvent, using the list view model's touch
        // stream.
        if (event != null) {
            dismissSheetIfOutside(event);
            taskViewModel.getTouchEvents().setValue(null);
        }
    }

    /**
     * Delegates to the form, which calls back into the SearchCallback.saveForm set in buildForm.
     * Before attachForm has stored a form, a click does nothing.
     */
    private void onSaveClicked(View view) {
        if (pageType.equals("detail")) {
            if (detailViewModel.getTaskForm() != null) {
                detailViewModel.getTaskForm().saveForm();
            }
        } else {
            if (taskViewModel.getTaskForm() != null) {
                taskViewModel.getTaskForm().saveForm();
            }
        }
    }

    private void onSaveResult(Boolean success) {
        // Null is the cleared state this method writes at its end, so it is skipped.
        if (success == null) return;

        if (success) {
            String message;
            if (!isEditMode()) {
                message = StringUtils.getStringValue(
                        FSM.instance,
                        R.string.common_info_record_create_success,
                        ModulesSingleton.getModuleName("Service_Tasks", true)
                );
            } else {
                message = StringUtils.getStringValue(
                        FSM.instance,
                        R.string.common_info_record_update_success,
                        ModulesSingleton.getModuleName("Service_Tasks", true)
                );
            }
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            // Flags a product reload. The posted reloadDetail then runs after this handler
            // returns, and so after onBackPressed.
            detailViewModel.getReloadProducts().setValue(true);
            mainHandler.post(this::reloadDetail);
            requireActivity().onBackPressed();
        } else {
            String errorMessage = detailViewModel.getErrorMessage();
            JSONObject limitError = detailViewModel.getLimitExceededError();

            // A non-empty limit error takes precedence over any text error and opens the limit
            // dialog instead of a toast.
            if (limitError != null && limitError.length() > 0) {
                showLimitError(limitError);
            } else {
                String fallback;
                if (!isEditMode()) {
                    fallback = StringUtils.getStringValue(
                            FSM.instance,
                            R.string.common_info_record_create_error,
                            ModulesSingleton.getModuleName("Service_Tasks", true)
                    );
                } else {
                    fallback = StringUtils.getStringValue(
                            FSM.instance,
                            R.string.common_info_record_update_error,
                            ModulesSingleton.getModuleName("Service_Tasks", true)
                    );
                }

                // Uses the server message when it is present and non-empty, otherwise the generic
                // create or update error.
                String message = (errorMessage != null && !errorMessage.isEmpty()) ? errorMessage : fallback;
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            }

            // Clears both errors so a later failure cannot show stale details.
            detailViewModel.setErrorMessage(null);
            detailViewModel.setLimitExceededError(null);

            // Undoes the progress state that the save callback set, so the user can edit the form
            // and retry.
            binding.loading.setVisibility(View.GONE);
            binding.details.setVisibility(View.VISIBLE);
            binding.taskSave.setVisibility(View.VISIBLE);
        }

        // Resets the result to null so the observer does not replay it after the view is
        // recreated.
        detailViewModel.getTaskSaving().setValue(null);
    }

    private void showLimitError(JSONObject limitError) {
        try {
            String moduleName = ModulesSingleton.getModuleName("Service_Tasks", true);
            // "limit" is required: if it is missing, getString throws, the exception is logged and
            // no dialog is shown. "per" falls back to "Record".
            String limit = limitError.getString("limit");
            String per = limitError.has("per") ? limitError.getString("per") : "Record";

            PricingDialogs.showFeatureLimitDialog(
                    moduleName, limit, requireContext(), getLayoutInflater(), per
            );
        } catch (JSONException e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void onCloseSheetClicked(View view) {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    private void readPageArguments() {
        try {
            if (getArguments() != null) {
                // Without arguments, pageType stays null and no view model is resolved.
                pageType = getArguments().getString("page");
            }
            if (pageType != null) {
                if (pageType.equals("detail")) {
                    // The view models are scoped to the activity, so this fragment shares their
                    // form, record and task state with the screen that opened it.
                    detailViewModel = new ViewModelProvider(requireActivity())
                            .get(ProductDetailViewModel.class);
                } else {
                    taskViewModel = new ViewModelProvider(requireActivity())
                            .get(WorkOrderProductViewModel.class);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void setupToolbar() {
        try {
            String title;
            // In create mode the title is the "add" string. In edit mode the "edit" string is set
            // first and then replaced by the record's Name field.
            if (!isEditMode()) {
                title = StringUtils.getStringValue(
                        FSM.instance,
                        R.string.common_action_record_add,
                        ModulesSingleton.getModuleName("Service_Tasks", true)
                );
                binding.newTaskToolbar.setTitle(title);
            } else {
                title = StringUtils.getStringValue(
                        FSM.instance,
                        R.string.common_action_record_edit,
                        ModulesSingleton.getModuleName("Service_Tasks", true)
                );
                binding.newTaskToolbar.setTitle(title);

                // The record shown comes from the detail model's taskFormData or from the list
                // model's tempTask.
                JSONObject formData = pageType.equals("detail")
                        ? detailViewModel.getTaskFormData()
                        : taskViewModel.getTempTask();

                String name = DataFormatter.getStringField(formData, "Name", "");
                binding.newTaskToolbar.setTitle(name);
            }

            AppCompatActivity activity = (AppCompatActivity) getActivity();
            if (activity != null) {
                // Makes the toolbar the support action bar with an up arrow, and routes its
                // navigation click to onNavigateUp.
                activity.setSupportActionBar(binding.newTaskToolbar);
                ActionBar appBar = activity.getSupportActionBar();
                if (appBar != null) {
                    appBar.setDisplayHomeAsUpEnabled(true);
                }
            }

            binding.newTaskToolbar.setNavigationOnClickListener(this::onNavigateUp);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void onNavigateUp(View view) {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    private void loadFormAsync() {
        try {
            // After onDestroy has shut the executor down, submit throws. The throw is caught here
            // and logged, so no form is built.
            executor.submit(this::buildForm);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void showProgress() {
        binding.loading.setVisibility(View.VISIBLE);
        binding.details.setVisibility(View.GONE);
        binding.taskSave.setVisibility(View.GONE);
    }

    private void buildForm() {
        try {
            JSONObject recordData;

            // Reusing a form already stored in the view model keeps its current, possibly unsaved,
            // values when the view is rebuilt. Otherwise the view model's stored record is used.
            FieldsForm existing = pageType.equals("detail")
                    ? detailViewModel.getTaskForm()
                    : taskViewModel.getTaskForm();

            if (existing != null) {
                recordData = existing.getRecordData();
            } else if (pageType.equals("detail")) {
                recordData = detailViewModel.getTaskFormData();
            } else {
                recordData = taskViewModel.getTempTask();
            }

            // The layout is parsed from a sync-data string. If parsing fails, the exception is
            // logged and attachForm never runs, so the spinner stays up.
            String layoutJsonStr = PermissionUtils.getSyncData("Product Task layout pattern");
            JSONObject layout = new JSONObject(layoutJsonStr);

            FieldsForm form = new FieldsForm(
                    "taskForm", getActivity(), recordData, layout, false, false);

            form.setLayoutPattern(layout);
            // The form's own save button stays hidden, because the fragment's taskSave button
            // triggers saveForm instead.
            form.setShowSave(false);
            form.setEdit(isEditMode());
            form.setShowParaSub(true);

            // Of these callbacks, only saveForm does work: getCustomer returns an empty object and
            // calculateSpecialFields returns null.
            form.sendListener(new SearchCallback() {
                @Override
                public JSONObject getCustomer(String starts) {
                    return new JSONObject();
                }

                @Override
                public void saveForm(JSONObject formData) {
                    try {
                        // Copies formData through its string form, so later puts on data do not
                        // change the form's own object.
                        JSONObject data = new JSONObject(formData.toString());
                        KeyboardUtils.INSTANCE.hideKeyboard(requireActivity());
                        // Shows the spinner before branching. On the detail path, onSaveResult
                        // later hides it again.
                        showSaveProgress(TaskFormFragment.this);

                        // Handles four cases: create or edit, each on the detail path or the list
                        // path.
                        if (!checkEditMode(TaskFormFragment.this)) {
                            if (getPageType(TaskFormFragment.this).equals("detail")) {
                                // Merges the edited values into the detail record and adds the
                                // product id under "Service". saveTask is posted to the main
                                // thread, and its outcome arrives through taskSaving.
                                JSONObject complete = JsonUtils.copyRecordToFormData(
                                        data,
                                        getDetailViewModel(TaskFormFragment.this).getTaskFormData());
                                complete.put("Service",
                                        getDetailViewModel(TaskFormFragment.this).getProductId());
                                mainHandler.post(() -> notifyCreated(complete));
                            } else {
                                JSONArray arr = getTaskViewModel(TaskFormFragment.this)
                                        .getServiceTasks().getValue();
                                // Gives each new list entry a generated id, so a later edit can
                                // find it through replaceRecordById.
                                data.put("id",
                                        LineItemTaxUtil.generateRandomId());
                                // Appends to the existing array and sets the same instance again
                                // so observers are notified. When the array is null, a new one is
                                // started.
                                if (arr != null) {
                                    arr.put(data);
                                    getTaskViewModel(TaskFormFragment.this).getServiceTasks().setValue(arr);
                                } else {
                                    JSONArray newArr = new JSONArray();
                                    newArr.put(data);
                                    getTaskViewModel(TaskFormFragment.this)
                                            .getServiceTasks().setValue(newArr);
                                }
                                requireActivity().onBackPressed();
                                getTaskViewModel(TaskFormFragment.this)
                                        .getLayoutName().setValue("Service_Tasks");
                            }
                        } else {
                            if (getPageType(TaskFormFragment.this).equals("detail")) {
                                JSONObject complete = JsonUtils.copyRecordToFormData(
                                        data,
                                        getDetailViewModel(TaskFormFragment.this).getTaskFormData());
                                mainHandler.post(() -> notifyUpdated(complete));
                            } else {
                                // The edited data keeps the id it was created with, which
                                // replaceRecordById uses to find the entry to swap.
                                JSONArray updated = LineItemTaxUtil.replaceRecordById(data,
                                        getTaskViewModel(TaskFormFragment.this)
                                                .getServiceTasks().getValue());
                                getTaskViewModel(TaskFormFragment.this)
                                        .getServiceTasks().setValue(updated);
                                requireActivity().onBackPressed();
                                getTaskViewModel(TaskFormFragment.this)
                                        .getLayoutName().setValue("Service_Tasks");
                            }
                        }
                    } catch (JSONException e) {
                        ZennonixTracker.logThrowable(e);
                    }
                }

                // Create and update differ only in which view-model call they make: saveTask here,
                // submitTask below.
                private void notifyCreated(JSONObject record) {
                    getDetailViewModel(TaskFormFragment.this).saveTask(record);
                }

                public final void notifyUpdated(JSONObject record) {
                    getDetailViewModel(TaskFormFragment.this).submitTask(record);
                }

                @Override
                public String calculateSpecialFields(String fieldName) {
                    return null;
                }
            });

            // Choice fields ask the fragment for a list, and the fragment shows it in the bottom
            // sheet.
            form.setPickListCallback(this::onPickListRequested);
            // The createLayout callback passes a flag that is ignored. Attaching is posted so that
            // view changes happen on the main thread.
            form.createLayout(formView -> postAttachForm(form, formView));

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void postAttachForm(FieldsForm form, boolean ignored) {
        // Posting makes the attach safe whichever thread createLayout calls back on.
        mainHandler.post(() -> attachForm(form));
    }

    public final void attachForm(FieldsForm form) {
        binding.taskEditDetail.removeAllViews();
        // A view can have only one parent, so the form is removed from any earlier container
        // before it is added here.
        if (form.getParent() != null) {
            ((ViewGroup) form.getParent()).removeView(form);
        }
        binding.taskEditDetail.addView(form);

        if (pageType.equals("detail")) {
            // Storing the form lets the save button and later rebuilds reach it.
            detailViewModel.setTaskForm(form);
        } else {
            taskViewModel.setTaskForm(form);
        }

        binding.loading.setVisibility(View.GONE);
        binding.details.setVisibility(View.VISIBLE);
        binding.taskSave.setVisibility(View.VISIBLE);
    }

    /**
     * Bundle.getBoolean returns false when "isEdit" is absent, which means create mode. The detail
     * path also hides the service-tasks list. Without arguments or pageType, nothing is changed.
     */
    public final void applyEditMode() {
        try {
            Bundle args = getArguments();
            if (args != null) {
                boolean editMode = args.getBoolean("isEdit");
                if (pageType != null) {
                    if (pageType.equals("detail")) {
                        detailViewModel.getServiceTasksVisible().setValue(false);
                        detailViewModel.setTaskEdit(editMode);
                    } else {
                        taskViewModel.setTaskEdit(editMode);
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final boolean isEditMode() {
        // Reads the flag back from the view model rather than from the arguments, so it reflects
        // the latest applyEditMode call.
        return pageType.equals("detail")
                ? detailViewModel.getTaskEdit()
                : taskViewModel.getTaskEdit();
    }

    private void reloadDetail() {
        detailViewModel.loadProducts();
    }

    public final void onPickListRequested(JSONObject field, TextView output,
                                          LinkedHashMap<String, String> options) {
        // The LinkedHashMap is passed on as itself, so the options keep their insertion order in
        // the adapter.
        showPickList(options, field, output);
    }

    private void showPickList(HashMap<String, String> data, JSONObject field, TextView output) {
        // While the keyboard is visible, a tap only hides the keyboard and returns; a second tap
        // opens the list.
        if (ApplicationUtil.isKeyboardVisible(binding.details)) {
            KeyboardUtils.INSTANCE.hideKeyboardForFragment(this);
            return;
        }

        PickListAdapter adapter;
        if (field != null) {
            String dataType = field.optString("data_type");
            adapter = new PickListAdapter(getActivity(), data, dataType);
            // Only fields whose data_type is "picklist" get the color map on the adapter.
            if (dataType.equalsIgnoreCase("picklist")) {
                adapter.colorMap = FormUtil.getPickListWithColor(field);
            }
        } else {
            adapter = new PickListAdapter(getActivity(), data, null);
        }

        try {
            // The item listener is replaced on every call, so a pick always writes into the
            // TextView of the latest request.
            binding.bottomSheet.fieldList.setOnItemClickListener(
                    (parent, view, position, id) -> onPickItemSelected(
                            adapter, output, parent, view, position, id));

            KeyboardUtils.INSTANCE.hideKeyboardForFragment(this);
            ViewUtils.clearOverlay(binding.freezePage);
            // Hides any sheet that is already open and clears its overlay before reconfiguring the
            // sheet.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

            binding.bottomSheet.getRoot().setClickable(true);

            // With no field, the label is empty and the header reads the choose-field string with
            // a blank label.
            String label = field != null ? field.optString("fsm_field_label") : "";
            binding.bottomSheet.closeSheet.setVisibility(View.GONE);
            binding.bottomSheet.fieldList.setAdapter(adapter);
            binding.bottomSheet.save.setVisibility(View.GONE);
            binding.bottomSheet.fieldList.setDivider(null);

            String hint = StringUtils.getStringValue(FSM.instance,
                    R.string.common_action_choose_filter_field, label);
            binding.bottomSheet.head.setText(hint);

            // Dims the page behind the sheet at half opacity; hiding the sheet clears it again.
            ViewUtils.addDimOverlay(0.5f, binding.freezePage);

            // Empty options show the no-list message instead of an empty list.
            if (data.size() == 0) {
                binding.bottomSheet.noList.setVisibility(View.VISIBLE);
                binding.bottomSheet.fieldList.setVisibility(View.GONE);
            } else {
                binding.bottomSheet.noList.setVisibility(View.GONE);
                binding.bottomSheet.fieldList.setVisibility(View.VISIBLE);
            }

            // Opens the sheet at its collapsed height. In that state onStateChanged keeps the
            // close button gone.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void onPickItemSelected(PickListAdapter adapter, TextView output,
                                         AdapterView<?> parent, View view,
                                         int position, long id) {
        try {
            // Writes the chosen item's text into the requesting field's view, then closes the
            // sheet and clears the dim layer.
            output.setText(adapter.getItem(position));
            ViewUtils.clearOverlay(binding.freezePage);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * These static accessors let the anonymous save callback read the fragment's current fields at
     * call time, so they return whatever value each field holds then.
     */
    public static ProductDetailViewModel getDetailViewModel(
            TaskFormFragment instance) {
        return instance.detailViewModel;
    }

    public static WorkOrderProductViewModel getTaskViewModel(
            TaskFormFragment instance) {
        return instance.taskViewModel;
    }

    public static String getPageType(TaskFormFragment instance) {
        return instance.pageType;
    }

    public static boolean checkEditMode(
            TaskFormFragment instance) {
        return instance.isEditMode();
    }

    public static void showSaveProgress(TaskFormFragment instance) {
        instance.showProgress();
    }

    public static NewProductTaskBinding getBinding(
            TaskFormFragment instance) {
        return instance.binding;
    }
}
