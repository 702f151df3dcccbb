/*
 * Shows a form for adding or editing one skill line item and writes the result into the line item
 * list held by a shared ViewModel. The module argument picks either WorkOrderViewModel or
 * RalriLorViewModel, and most steps branch on it. The form is built on a single-thread executor
 * and then attached on the main thread through handler. Saving runs on a separate thread, and
 * LineItemFormCallback sends the saved JSON back through handleSaveResult, which appends or
 * replaces the record, posts the list and leaves the screen. A bottom sheet shows pick lists and
 * is hidden by outside touches relayed through the ViewModel.
 */
package workorder.lineitem;

import android.app.Activity;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.example.dynamicfields.FieldsForm;
import com.example.dynamicfields.utils.FormUtil;
import com.example.localization.utils.StringUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.searchLookup.barcode.BarcodeLookupLauncher;

import appointment.RalriLorViewModel;

import app.notes.ApplicationUtil;
import app.notes.DataFormatter;
import app.notes.EdgeToEdgeUtil;
import app.notes.KeyboardUtils;
import app.notes.LayoutPatternUtil;
import app.notes.ViewUtils;

import address.ui.WorkOrderViewModel;
import java.util.Collections;
import java.util.Arrays;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.binding2.WoSkillBinding;

import app.strings.ModulesSingleton;

import app.analytics3.ZennonixTracker;

import app.lookup3.SearchLookupFragment;

import app.fields.ui.PickListAdapter;

import app.billing.LineItemTaxUtil;

//Form for adding or editing a Skill Line Item
public class SkillLineItemFragment extends Fragment {

    /**
     * initViewModel creates only one of the two ViewModels, chosen by module, and leaves the other
     * null, so each use sits behind a module check.
     */
    public WorkOrderViewModel workOrderViewModel;
    public RalriLorViewModel ralriLorViewModel;
    public BottomSheetBehavior<RelativeLayout> bottomSheet;
    /**
     * Read from the isEdit argument. False takes the add path: preselection, an appended record
     * and the add title. True takes the edit path: replace by id and the edit title.
     */
    public boolean isEdit;
    /**
     * While this stays empty, every module check fails and the non-work-order branches run.
     */
    public String module = "";
    public WoSkillBinding binding;
    /**
     * Kept so that showPickList can remove the previous sheet callback before adding a new one;
     * otherwise each opened pick list would add one more listener.
     */
    private BottomSheetBehavior.BottomSheetCallback pickListSheetCallback;
    
    // Executor for off-main-thread loading
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Moves work from the executor and the save thread back onto the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    //onCreate will just read args and init ViewModel
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be read first, because initViewModel chooses the ViewModel from module.
        readArguments();
        initViewModel();
    }

    //onCreateView inflates the layout and sets up toolbar and bottom sheet
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        binding = WoSkillBinding.inflate(inflater, container, false);
        View rootView = binding.getRoot();

        // If inset setup fails, the failure is logged and the form still opens.
        try {
            // Make pages go edge to edge
            EdgeToEdgeUtil.enableEdgeToEdge(this);
            EdgeToEdgeUtil.applyInsetPadding(binding.displayLayout, binding.viewStatusBarSpacer, null, Collections.singletonList(binding.lineitemViewToolbar), Arrays.asList(binding.lineitemEditDetail, binding.bottomSheet.getRoot()), null);
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }

        //Setup toolbar and bottom sheet
        setupToolbar();
        setupBottomSheet();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // shutdown refuses new tasks, but tasks already queued still run.
        executor.shutdown();
        super.onDestroy();
    }

    //onViewCreated starts loading the dynamic form while showing a loading state
    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The loading state is set before the executor task starts, so the details area stays
        // hidden until showForm reverses it.
        showLoadingState();
        bindListeners();
        startFormLoad();
    }

    //Initializes the correct ViewModel based on module
    private void initViewModel() {
        if (module.equals("Work_Orders")) {
            // The ViewModel is scoped to the activity, so this fragment shares line item state
            // with other screens of the same activity.
            workOrderViewModel = new ViewModelProvider(requireActivity()).get(WorkOrderViewModel.class);
        } else {
            ralriLorViewModel = new ViewModelProvider(requireActivity()).get(RalriLorViewModel.class);
        }
    }

    private void bindListeners() {
        binding.lineItemSave.setOnClickListener(this::onSaveClicked);
        // For close
        binding.bottomSheet.closeSheet.setOnClickListener(this::onCloseClicked);

        if (module.equals("Work_Orders")) {
            // The observed value is a MotionEvent. It is used only to close the pick list sheet
            // when the user touches outside it.
            workOrderViewModel.getTouchEvent().observe(getViewLifecycleOwner(), this::onWorkOrderLineItemsChanged);
        } else {
            ralriLorViewModel.getMotionEvents().observe(getViewLifecycleOwner(), this::onRalriLorLineItemsChanged);
        }
    }

    //Starts form loading on background thread
    private void startFormLoad() {
        executor.submit(this::loadForm);
    }

    //Loads the dynamic form for the current record
    public final void loadForm() {
        try {
            // Get layout pattern and record
            JSONObject indLayout;
            if (module.equals("Work_Orders")) {
                indLayout = workOrderViewModel.getWoDetails().getValue();
            } else {
                indLayout = ralriLorViewModel.getWorkOrderResult().getValue();
            }

            if (indLayout != null) {
                // The details are copied through toString first, so whatever the filter does acts
                // on the copy and not on the ViewModel's JSON.
                JSONObject pattern = new JSONObject(indLayout.toString());
                indLayout = LayoutPatternUtil.filterSectionsByType(pattern, "fsm_section_name", "Skill_Line_Items");
            } else {
                // If no details are loaded yet, the form is built from an empty layout.
                indLayout = new JSONObject();
            }

            JSONObject record = null;
            // If the ViewModel already holds a form, that form's record data is reused; otherwise
            // the module's own record is read.
            if (module.equals("Work_Orders") ? workOrderViewModel.getLineItemForm() != null : ralriLorViewModel.getLineItemForm() != null)
                record = (module.equals("Work_Orders") ? workOrderViewModel.getLineItemForm() : ralriLorViewModel.getLineItemForm()).getRecordData();
            else
                record = getRecordOrEmpty();
            // When adding and there is exactly one service line item, preselect it
            JSONArray recordList;
            if (module.equals("Work_Orders"))
                recordList = workOrderViewModel.getServiceLineItems().getValue();
            else
                recordList = ralriLorViewModel.getServiceLineItemsLive().getValue();
            // Example: when adding, with no Service_Line_Item in the record and a list of exactly
            // one item, that item gets a label and goes into the record. With zero or two items,
            // or when editing, nothing is preselected.
            if (!isEdit && !record.has("Service_Line_Item") && recordList != null && recordList.length() == 1) {
                JSONObject slItem = recordList.getJSONObject(0);
                slItem.put("label", LineItemTaxUtil.getItemLabel(slItem));
                record.put("Service_Line_Item", slItem);
            }

            FieldsForm form = new FieldsForm("skillForm", getActivity(), record, indLayout, false, false);
            form.setLayoutPattern(indLayout);
            form.setShowSave(false);
            form.setEdit(isEdit);
            form.setShowParaSub(true);
            // The saved JSON comes back to this fragment through this callback's saveForm.
            form.sendListener(new LineItemFormCallback(this));
            // for picklist
            form.setPickListCallback((field, item, fieldList) -> onPickListRequested(field, item, fieldList));

            // Lookup search and barcode scan
            form.setLookupSearchCallback((field, record1, isForSearch) -> onLookupSearch(field, record1, isForSearch));

            // loadForm runs on the executor, so attaching the built form is posted to the main
            // thread.
            form.createLayout(success -> postShowForm(form, success));
        } catch (final Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }

    //Handles pick list requests from the form
    private void onPickListRequested(final JSONObject field, final TextView item, final LinkedHashMap fieldList) {
        showPickList(fieldList, field, item);
    }

    //Posts showing the dynamic form to the main thread
    private void postShowForm(final FieldsForm form, final boolean success) {
        handler.post(() -> showForm(form));
    }

    //Shows the dynamic form on the UI
    private void showForm(final FieldsForm form) {
        // Clears out a form left from an earlier load.
        binding.lineitemEditDetail.removeAllViews();
        // A View can have only one parent, so the form is detached from any earlier container;
        // addView would throw otherwise.
        if (form.getParent() != null)
            ((ViewGroup) form.getParent()).removeView(form);

        binding.lineitemEditDetail.addView(form);
        if (module.equals("Work_Orders")) {
            // Storing the form lets saveFormRecord call saveForm on it, and lets the next loadForm
            // reuse its record data.
            workOrderViewModel.setLineItemForm(form);

        } else {
            ralriLorViewModel.setLineItemForm(form);

        }
       
        // Reverses showLoadingState: the details and the save button appear and the loader hides.
        binding.details.setVisibility(View.VISIBLE);
        binding.loading.setVisibility(View.GONE);
        binding.lineItemSave.setVisibility(View.VISIBLE);

    }

    //Handles lookup search and barcode scan
    private void onLookupSearch(final JSONObject field, final JSONObject record, final Boolean isForSearch) {
        try {
            // True opens the search lookup screen directly. False starts a barcode scan and opens
            // the same screen afterwards, carrying the scan result.
            if (isForSearch) {
                // setup page and module for new page
                final Bundle bundle = new Bundle();
                bundle.putString("data", field.toString());
                bundle.putString("record", record.toString());
                bundle.putBoolean("isSearch", true);
                // Container for the non-work-order case; work orders replace into
                // new_workorder_page instead.
                int pageId = R.id.edit_sa_page;

                if (module.equals("Work_Orders")) {
                    bundle.putString("module", "Wo_create_line_item");
                    pageId = R.id.new_workorder_page;
                } else
                    bundle.putString("module", "Sa_edit_line_item");
                final Fragment fragment = new SearchLookupFragment();
                fragment.setArguments(bundle);

                // The back stack entry lets Back return to this form.
                requireActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right)
                        .replace(pageId, fragment)
                        .addToBackStack(null)
                        .commit();
                return;
            }
            final int pageId;
            final String scanModule;
            if (module.equals("Work_Orders")) {
                pageId = R.id.new_workorder_page;
                scanModule = "Wo_create_line_item";
            } else {
                pageId = R.id.edit_sa_page;
                scanModule = "Sa_edit_line_item";
            }
            // Field and record are turned into strings now, so the scan callback carries their
            // values as they were when the scan started.
            final String fieldJson = field.toString();
            final String recordJson = record.toString();
            BarcodeLookupLauncher.launch(requireActivity(), field, getView(),
                    null, (scanField, result) -> openLineItemResult(fieldJson, recordJson, scanModule, pageId, scanField, result));

        } catch (final Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }

    /**
     * Called from the barcode callback. It builds the same bundle as the search path, adds result
     * and scanField with isSearch false, and replaces the chosen container with a lookup screen.
     */
    public final void openLineItemResult(final String fieldJson, final String recordJson,
                                    final String scanModule, final int pageId,
                                    final String scanField, final String result) {
        // The scan result can arrive after the fragment has left its activity. requireActivity
        // would then throw, so the result is dropped.
        if (!isAdded()) {
            return;
        }
        final Bundle bundle = new Bundle();
        bundle.putString("data", fieldJson);
        bundle.putString("record", recordJson);
        bundle.putString("module", scanModule);
        bundle.putString("result", result);
        bundle.putString("scanField", scanField);
        bundle.putBoolean("isSearch", false);

        final Fragment fragment = new SearchLookupFragment();
        fragment.setArguments(bundle);
        requireActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right)
                .replace(pageId, fragment)
                .addToBackStack(null)
                .commit();
    }

    //Handles save button click
    private void onSaveClicked(final View v) {
        // The button stays disabled until saveFormRecord finishes, so repeated taps do not start
        // overlapping saves.
        v.setEnabled(false);
        // The stored form's save runs off the main thread, on its own new thread.
        new Thread(this::saveFormRecord).start();
    }

    private void saveFormRecord() {
        try {
            if (module.equals("Work_Orders")) {
                workOrderViewModel.getLineItemForm().saveForm();
            } else {
                ralriLorViewModel.getLineItemForm().saveForm();
            }
        } finally {
            // Re-enabling happens in finally and is posted to the main thread, so the button
            // becomes usable again even when saveForm throws.
            handler.post(() -> binding.lineItemSave.setEnabled(true));
        }
    }

    private void onNavigationClicked(final View view) {
        if (module.equals("Work_Orders")) {
            // The ViewModel's temporary line item is cleared before going back.
            workOrderViewModel.setTempLineItem(null);
        } else {
            ralriLorViewModel.setTempLineItem(null);
        }
        if (getActivity() != null)
            getActivity().onBackPressed();
    }

    //Sets up the toolbar with the correct title
    private void setupToolbar() {
        try {
            final String title;
            if (!isEdit) {
                // The title uses the add or edit wording, filled with the localized
                // Skill_Line_Items module name.
                title = StringUtils.getStringValue(FSM.instance, R.string.common_action_record_add,
                        ModulesSingleton.getModuleName("Skill_Line_Items", true));
            } else {
                title = StringUtils.getStringValue(FSM.instance, R.string.common_action_record_edit,
                        ModulesSingleton.getModuleName("Skill_Line_Items", true));
            }

            binding.lineitemViewToolbar.setTitle(title);
            final AppCompatActivity activity = (AppCompatActivity) getActivity();
            if (activity != null) {
                activity.setSupportActionBar(binding.lineitemViewToolbar);
                final androidx.appcompat.app.ActionBar actionBar = activity.getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                }
            }
            // The toolbar's up arrow clears the temporary line item and goes back.
            binding.lineitemViewToolbar.setNavigationOnClickListener((this::onNavigationClicked));
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }

    //Shows the bottom sheet for pick list selection
    private void showPickList(final HashMap<String, String> pick, final JSONObject fieldObj, final TextView currentItem) {
        // If the keyboard is open, the tap only closes it and the method returns without opening
        // the sheet; the next tap shows the list.
        if (ApplicationUtil.isKeyboardVisible(binding.details)) {
            KeyboardUtils.INSTANCE.hideKeyboardForFragment(this);
            return;
        }
        final PickListAdapter professionAdapter;
        if (fieldObj != null) {
            final String dataType = fieldObj.optString("data_type");
            professionAdapter = new PickListAdapter(getActivity(), pick, dataType);
            // Colors are attached only when data_type is picklist, ignoring case.
            if (dataType.equalsIgnoreCase("picklist")) {
                professionAdapter.colorMap = FormUtil.getPickListWithColor(fieldObj);
            }

        } else {
            professionAdapter = new PickListAdapter(getActivity(), pick, null);
        }
        try {
            binding.bottomSheet.fieldList
                    .setOnItemClickListener((parent, view, position, id) -> onPickListItemSelected(professionAdapter, currentItem, parent, view, position, id));

            KeyboardUtils.INSTANCE.hideKeyboardForFragment(this);

            ViewUtils.clearOverlay(binding.freezePage);
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            binding.bottomSheet.getRoot().setClickable(true);
            final Object[] array = new Object[1];
            array[0] = fieldObj.optString("fsm_field_label");
            final String headerText = StringUtils.getStringValue(FSM.instance, R.string.common_action_choose_filter_field, array);
            binding.bottomSheet.closeSheet.setVisibility(View.GONE);
            binding.bottomSheet.fieldList.setAdapter(professionAdapter);
            binding.bottomSheet.save.setVisibility(View.GONE);
            binding.bottomSheet.fieldList.setDivider(null);
            binding.bottomSheet.head.setText(headerText);

            // A dim overlay sits behind the sheet. It is cleared on item pick, on outside touch
            // and when the sheet reaches state 5.
            ViewUtils.addDimOverlay(0.5f, binding.freezePage);
            // An empty map shows the noList message in place of the list.
            if (pick.size() == 0) {
                binding.bottomSheet.noList.setVisibility(View.VISIBLE);
                binding.bottomSheet.fieldList.setVisibility(View.GONE);
            } else {
                binding.bottomSheet.noList.setVisibility(View.GONE);
                binding.bottomSheet.fieldList.setVisibility(View.VISIBLE);
            }
            // Removes the callback from the previous opening so only one listener stays attached.
            if (pickListSheetCallback != null)
                bottomSheet.removeBottomSheetCallback(pickListSheetCallback);
            pickListSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull final View bottomSheet, final int newState) {
                    // In state 5 the overlay is cleared. In state 3 the close button shows only if
                    // the sheet is at least as tall as the details view. Any other state hides the
                    // close button.
                    if (newState == 5) {
                        ViewUtils.clearOverlay(binding.freezePage);
                    } else if (newState == 3) {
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
                public void onSlide(@NonNull final View bottomSheet, final float slideOffset) {

                }
            };
            bottomSheet.addBottomSheetCallback(pickListSheetCallback);
            // Moving from hidden to collapsed is what makes the sheet appear.
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } catch (final Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }

    }

    //Handles selection from pick list bottom sheet
    private void onPickListItemSelected(final PickListAdapter adapter, final TextView textView,
                                        final AdapterView<?> parent, final View view,
                                        final int position, final long id) {
        try {
            // Writes the chosen entry's text into the form's TextView that asked for the list.
            textView.setText(adapter.getItem(position));
            ViewUtils.clearOverlay(binding.freezePage);
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        } catch (final Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }

    //Sets up the bottom sheet for showing lists
    private void setupBottomSheet() {
        bottomSheet = BottomSheetBehavior.from(binding.bottomSheet.getRoot());
        // The sheet starts hidden and may be hidden again, through the close button, item picks
        // and outside touches.
        bottomSheet.setSkipCollapsed(true);
        bottomSheet.setHideable(true);
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    //Reads arguments passed to the fragment
    private void readArguments() {
        final Bundle bundle = getArguments();
        // Without arguments, isEdit stays false and module keeps its empty default.
        if (bundle != null) {
            isEdit = bundle.getBoolean("isEdit");
            module = bundle.getString("module");
        }
    }

    //Shows loading state before the form is ready
    private void showLoadingState() {
        binding.loading.setVisibility(View.VISIBLE);
        binding.details.setVisibility(View.GONE);
        binding.lineItemSave.setVisibility(View.GONE);
    }

    // Returns the module's current record, or an empty one on error
    private JSONObject getRecordOrEmpty() {
        // This empty record is returned only when reading the module record throws.
        final JSONObject tempSaRecord = new JSONObject();
        try {
            if (module.equals("Work_Orders")) {
                return workOrderViewModel.getWoRecord();
            } else {
                return ralriLorViewModel.getSaData();
            }
        } catch (final Exception ex) {
            ZennonixTracker.logThrowable(ex);
            return tempSaRecord;
        }
    }

    private void onRalriLorLineItemsChanged(final MotionEvent event) {
        if (event != null) {
            hideSheetIfTouchedOutside(event);
            // Posting null marks the event as handled. The null that comes back through the
            // observer is ignored by the check above.
            ralriLorViewModel.getMotionEvents().postValue(null);
        }
    }

    private void onWorkOrderLineItemsChanged(final MotionEvent event) {
        if (event != null) {
            hideSheetIfTouchedOutside(event);
            workOrderViewModel.getTouchEvent().postValue(null);
        }
    }

    private void onCloseClicked(final View v) {
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    //ADD record in list
    public final void addNewRecord(final JSONObject recordJson) {
        try {
            JSONArray curList;
            if (module.equals("Work_Orders"))
                curList = workOrderViewModel.getSkillLineItems().getValue();
            else
                curList = ralriLorViewModel.getSkillLineItemsLive().getValue();
            recordJson.put("id", LineItemTaxUtil.generateRandomId());
            DataFormatter.assignNextSequence(curList, recordJson);
            // Set Name from the Skill label or name
            final JSONObject skillJson = recordJson.optJSONObject("Skill");
            if (skillJson != null) {
                // Example: Skill {"name":"Wiring"} with no label gives Name "Wiring"; with no
                // Skill object at all, Name is left unset.
                recordJson.put("Name", DataFormatter.getStringField(skillJson, "label", DataFormatter.getStringField(skillJson, "name", "")));
            }

            if (curList != null) {
                curList.put(recordJson);
                postRecordList(curList);
            } else {
                final JSONArray newList = new JSONArray();
                newList.put(recordJson);
                postRecordList(newList);
            }
        } catch (final Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }

    // Replace an edited record in the skill line item list
    public final void addRecordToList(final JSONObject recordJson) {
        // find and replace
        try {
            // Works on a string copy of the live list, so the ViewModel's list changes only
            // through the post. If the list is null, or the module is neither of the two named
            // ones, an empty array is passed on.
            JSONArray curList = new JSONArray();
            if (module.equals("Work_Orders") && workOrderViewModel.getSkillLineItems().getValue() != null)
                curList = new JSONArray(workOrderViewModel.getSkillLineItems().getValue().toString());
            else if (module.equals("Service_Appointments") && ralriLorViewModel.getSkillLineItemsLive().getValue() != null)
                curList = new JSONArray(ralriLorViewModel.getSkillLineItemsLive().getValue().toString());

            // The edited record is matched by id inside the copied list, and the result is posted.
            postRecordList(LineItemTaxUtil.replaceRecordById(recordJson, curList));
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }

    //Hides bottom sheet when touched outside
    private void hideSheetIfTouchedOutside(final MotionEvent event) {
        // Outside touches matter only while the sheet is showing.
        if (bottomSheet.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            final Rect outRect = new Rect();
            binding.bottomSheet.getRoot().getGlobalVisibleRect(outRect);
            // Raw coordinates are screen-based, which matches the global visible rect. A touch
            // inside the sheet leaves it open.
            if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                ViewUtils.clearOverlay(binding.freezePage);
                bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        }
    }

    //Posts updated record list to UI
    public final void postRecordList(JSONArray finalList) {
        // When there are two or more items and the module is not Service_Appointments, the list
        // goes through sortChildrenByParent, keyed on Service_Line_Item/id, against the work
        // order's service line items. If this throws, the unsorted list is still posted.
        try {
            if (finalList.length() > 1 && !module.equals("Service_Appointments"))
                finalList = DataFormatter.sortChildrenByParent(finalList, "Service_Line_Item/id", workOrderViewModel.getServiceLineItems().getValue());
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }

        // finalList may be reassigned above, so the lambda needs this effectively final copy.
        final JSONArray finalList1 = finalList;
        handler.post(() -> setRecordList(finalList1));

    }

    /**
     * postValue delivers the list to observers on a later main-loop pass, even when called from
     * the main thread.
     */
    public final void setRecordList(final JSONArray recordList) {
        if (module.equals("Work_Orders")) {
            workOrderViewModel.getSkillLineItems().postValue(recordList);
        } else {
            ralriLorViewModel.getSkillLineItemsLive().postValue(recordList);
        }
    }

    //Handles the result after save operation
    public final void onRecordSaved(final Object jsonObject) {
        try {
            // Copied through toString into a new JSONObject, whatever object type the caller
            // passed.
            final JSONObject recordJson = new JSONObject(jsonObject.toString());
            if (!isEdit) {
                addNewRecord(recordJson);
            } else {
                addRecordToList(recordJson);
            }

            // Both posts go to the same main-thread handler and run in order, so the list post
            // queued by addNewRecord or addRecordToList runs before the screen is left.
            handler.post(this::finishAfterSave);

        } catch (final Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }

    /**
     * Leaves the screen, then for work orders posts Skill_Line_Items as the updated section to
     * observers of that value.
     */
    public final void finishAfterSave() {
        final Activity activity = requireActivity();
        activity.onBackPressed();
        if (module.equals("Work_Orders"))
            workOrderViewModel.getUpdatedSection().postValue("Skill_Line_Items");
    }

    /**
     * Entry point for LineItemFormCallback; it runs on this fragment's executor thread.
     */
    public static void handleSaveResult(final SkillLineItemFragment fragment, final Object objectRec) {
        fragment.onRecordSaved(objectRec);
    }

    public static void showLoadingState(final SkillLineItemFragment fragment) {
        fragment.showLoadingState();
    }

    public String getModule() {
        return module;
    }

    public void setModule(final String module) {
        this.module = module;
    }

    /**
     * Lets LineItemFormCallback queue save handling on this fragment's single thread.
     */
    public static ExecutorService getExecutor(SkillLineItemFragment fragment) {
        return fragment.executor;
    }

    /**
     * Lets LineItemFormCallback post UI work to this fragment's main-thread handler.
     */
    public static Handler getHandler(SkillLineItemFragment fragment) {
        return fragment.handler;
    }

    public static WoSkillBinding getBinding(SkillLineItemFragment fragment) {
        return fragment.binding;
    }
}
