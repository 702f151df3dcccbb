/*
 * Shows a form for scheduling an appointment through a blueprint transition, or for rescheduling
 * it when the isSchedule argument is false, together with resource chips and a lead picker. The
 * form's layout pattern is built on a single background thread, and the finished form is attached
 * on the main thread through a Handler. LiveData observers on two activity-scoped view models
 * drive the chips, the lead options, the layout errors and the save outcome. Most methods read and
 * write one shared JSON object, viewModel.getSelectedEvents(). Saving runs in this order: the save
 * button, the form's saveForm callback, applyRecordChanges, checkDataValid, checkDurationLimit, an
 * optional credit check, the confirmation dialog, saveAppointment, and finally onScheduleResult.
 */
package com.zoho.platform.fsm.workorder.detail.appointment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.analytics3.ZennonixTracker;
import app.imageupload.FsmBaseActivity;
import java.util.Arrays;
import app.callback.ResultCallback;
import java.util.Collections;
import app.conflict.ConflictSABottomDialog;
import app.crew.OverlapDialogLauncher;
import app.crew.SaOverlapFlags;
import app.crew.SaSchedulingUtil;
import app.crew.SelectionViewModel;
import com.example.dynamicfields.FieldsForm;
import com.example.dynamicfields.callbacks.SearchCallback;
import com.example.dynamicfields.utils.FormUtil;
import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.entity.Event;
import com.zoho.platform.fsm.ralriLor.viewmodel.RalriLorViewModel;
import kotlin.Pair;
import kotlin.Unit;
import dordato.DordaToFetcher;
import logging.Logger;
import app.lookup3.SearchLookupFragment;
import org.json.JSONArray;
import org.json.JSONObject;
import app.permissions.PermissionUtils;
import picklist.PickListBottomDialog;
import androidx.core.content.res.ResourcesCompat;
import app.strings.FieldsSingleton;
import app.strings.ModulesSingleton;
import app.strings.PickListSingleton;
import app.notes.DataFormatter;
import app.notes.DateUtils;
import app.notes.EdgeToEdgeUtil;
import app.notes.ApplicationUtil;
import app.notes.KeyboardUtils;
import app.notes.MultiDayUtils;
import app.notes.Pref;
import app.notes.PricingDialogs;
import app.notes.AppointmentStatus;
import app.notes.ViewUtils;
import app.ui.binding2.FragmentScheduleSaBinding;
import app.ui.binding2.UserChipBinding;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ScheduleAppointmentFragment extends Fragment {
    /**
     * Created in onCreateView and read by almost every method, so UI work must not start before
     * then.
     */
    public FragmentScheduleSaBinding binding;
    /**
     * Both view models are scoped to the activity, so the form, the selected events and the
     * results outlive this fragment's view.
     */
    public RalriLorViewModel viewModel;
    public SelectionViewModel listViewModel;
    /**
     * Read from the arguments. It switches the titles, the button labels, the validation for New
     * appointments and which view model call saves the record.
     */
    public boolean isSchedule;
    /**
     * One worker thread, so form builds and lead computations run one at a time in the order they
     * were submitted. onDestroy shuts it down.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Runs posted work on the main thread, where views and LiveData setValue must be touched.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Logger logger = new Logger("ScheduleSAFragment");
    /**
     * These type values are compared case-insensitively with the English picklist value of each
     * resource's Type field.
     */
    public String crewType = AppointmentStatus.ResourceType.CREW.getValue();
    public String equipmentType = AppointmentStatus.ResourceType.EQUIPMENT.getValue();
    public String agentType = AppointmentStatus.ResourceType.AGENT.getValue();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(RalriLorViewModel.class);
        listViewModel = new ViewModelProvider(requireActivity()).get(SelectionViewModel.class);
        // Without arguments, isSchedule stays false and the screen behaves as a reschedule.
        if (getArguments() != null) {
            isSchedule = getArguments().getBoolean("isSchedule");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentScheduleSaBinding.inflate(inflater, container, false);
        // Observers use the view lifecycle owner, so they are registered per view and removed when
        // the view is destroyed.
        setupToolbar();
        bindObservers();
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // shutdownNow interrupts a running form build or lead computation and discards any jobs
        // still queued.
        executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A failure in the edge-to-edge setup is only logged, and the form still loads.
        try {
            EdgeToEdgeUtil.enableEdgeToEdge(this);
            EdgeToEdgeUtil.applyInsetPadding(
                    binding.displayLayout,
                    binding.viewStatusBarSpacer,
                    null,
                    Arrays.asList(binding.scheduleToolbar, binding.detailContainer1),
                    Collections.singletonList(binding.buttonLay),
                    null
            );
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        setupLabels();
        // The loading state stays until onFormAttached shows the form or onLoadingChanged shows
        // the error message.
        showLoading();
        loadLayoutPattern();
    }

    private void bindObservers() {
        // Changes to the resource map redraw the chips and the leads, and availability results
        // from the resource picker are handed back to the view model.
        viewModel.getCrewAgentsEvents().observe(getViewLifecycleOwner(), this::onResourceMapChanged);
        listViewModel.getResults().observe(getViewLifecycleOwner(), this::onAvailabilityLoaded);
        // The loading LiveData carries the save outcome: true, false, or null when idle.
        viewModel.getLoadingLiveData().observe(getViewLifecycleOwner(), this::onScheduleResult);
        viewModel.getWarningEvents().observe(getViewLifecycleOwner(), this::onScheduleDone);
        binding.scheduleButton.setOnClickListener(this::onSaveClicked);
        binding.multidayErrorInfoIcon.setOnClickListener(this::onSupportClicked);
        // A false layout status means the layout fetch failed. A non-null pattern starts a new
        // form build.
        viewModel.getLayoutLoadStatus().observe(getViewLifecycleOwner(), this::onLoadingChanged);
        viewModel.getBlueprintPattern().observe(getViewLifecycleOwner(), this::onPatternReceived);
    }

    private void setupToolbar() {
        try {
            String title;
            // The title embeds the appointment's Name, falling back to an empty string.
            String blueprintName = DataFormatter.getStringField(viewModel.getAppointmentLiveData().getValue(), "Name", "");
            if (isSchedule) {
                title = StringUtils.getStringValue(FSM.instance, R.string.common_action_blueprint_schedule_appointment, blueprintName);
            } else {
                title = StringUtils.getStringValue(FSM.instance, R.string.common_action_blueprint_reschedule_appointment, blueprintName);
            }
            binding.scheduleToolbar.setTitle(title);
            // The toolbar only becomes the action bar when the fragment is attached to an
            // activity.
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            if (activity != null) {
                activity.setSupportActionBar(binding.scheduleToolbar);
                ActionBar actionBar = activity.getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                }
            }
            binding.scheduleToolbar.setNavigationOnClickListener(this::onBackClicked);
        }catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void setupLabels() {
        if (isSchedule) {
            binding.scheduleButton.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_schedule));
        } else {
            binding.scheduleButton.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_blueprint_reschedule));
        }
        binding.resourceText.setText(ModulesSingleton.getModuleName("Service_Resources", true));
        // The red asterisk is rendered through HTML to mark the Lead field as required.
        binding.leadText.setText(Html.fromHtml("<font color=red>*</font>  " + FieldsSingleton.getFieldLabel("Service_Appointments", "Lead")));
    }

    /**
     * Runs each time a form is attached. It wires the three resource-area clicks to the picker.
     * Only when no resource map has been published yet does it seed one from the appointment's
     * linked resources.
     */
    private void bindListeners() {
        try {
            binding.usersSpinner.setOnClickListener(this::onResourceAreaClick);
            binding.resourceFlex.setOnClickListener(this::onChipsAreaClick);
            binding.usersLay.setOnClickListener(this::onSummaryClick);
            if (viewModel.getAppointmentLiveData().getValue() != null && viewModel.getCrewAgentsEvents().getValue() == null) {
                JSONArray resourceArray = viewModel.getAppointmentLiveData().getValue().optJSONArray("Service_Appointment_X_Service_Resources");
                LinkedHashMap<String, JSONObject> resourceMap = new LinkedHashMap<>();
                if (resourceArray != null && resourceArray.length() > 0) {
                    for (int i = 0; i < resourceArray.length(); i++) {
                        JSONObject obj = resourceArray.getJSONObject(i);
                        JSONObject parent = obj.optJSONObject("Parent_Id");
                        JSONObject resource = obj.getJSONObject("Service_Resource");
                        // Entries that have a Parent_Id are skipped. The others are keyed by the
                        // Service_Resource id, and a repeated id keeps its first position but
                        // takes the last object.
                        if (parent == null) {
                            resourceMap.put(resource.getString("id"), resource);
                        }
                    }
                    // Only reached for a non-empty array. An empty or missing array leaves the
                    // LiveData without a value.
                    updateResources(resourceMap);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Returns false and shows a toast when more resources are selected than allowed. The limit is
     * 10 unless the SA_USER_LIMIT preference parses as JSON with a "limit" object; in that case it
     * is limit.SA_USER_LIMIT, which optInt reads as 0 when the key is missing. Example: with the
     * default limit, 11 resources fail and 10 pass.
     */
    private boolean validateResourceLimit() {
        JSONArray resourceArray = viewModel.getSelectedEvents().optJSONArray("$Service_Resources");
        String limitString = Pref.getString("SA_USER_LIMIT", "");
        int mLimit = 10;
        if (limitString != null && !limitString.isEmpty()) {
            try {
                JSONObject JsonObject = new JSONObject(limitString);
                JSONObject limitJson = JsonObject.getJSONObject("limit");
                mLimit = limitJson.optInt("SA_USER_LIMIT");
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }

        if (resourceArray != null && resourceArray.length() > mLimit) {
            String msg = StringUtils.getStringValue(FSM.instance, R.string.form_info_field_exceeds_max_file_size, FieldsSingleton.getFieldLabel("Service_Appointments", "FsmServiceResources_Name__V"), mLimit);
            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Shown when the surplus days fit only by using add-on credits; remaining is the number of
     * credits left, placed in the message. Proceed dismisses the dialog and moves on to the
     * confirmation dialog. The other button is Upgrade, which opens the store page, for the
     * Administrator profile, and Cancel for every other profile.
     */
    private void showCreditWarningDialog(int remaining) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            View dialogView = getLayoutInflater().inflate(R.layout.credit_warning_alert, null);
            TextView limitMsg = dialogView.findViewById(R.id.sa_limit_reached);
            TextView limitCredit = dialogView.findViewById(R.id.credit_details);
            AppCompatButton upgradeBtn = dialogView.findViewById(R.id.upgrade);
            AppCompatButton confirmBtn = dialogView.findViewById(R.id.proceed);
            TextView learnMoreBtn = dialogView.findViewById(R.id.learn_more);
            String profileName = Pref.getString("USER_PROFILE", "");
            limitMsg.setText(StringUtils.getStringValue(FSM.instance, R.string.sa_info_sa_limit_reached));
            limitCredit.setText(StringUtils.getStringValue(FSM.instance, R.string.sa_info_sa_credit_msg, remaining));
            learnMoreBtn.setOnClickListener(this::openCreditHelp);
            builder.setView(dialogView);
            AlertDialog dialog = builder.create();
            ViewUtils.clearWindowBackground(dialog);
            // The listeners are set after create() so the lambdas can capture the dialog and
            // dismiss it.
            confirmBtn.setOnClickListener(v -> onCreditConfirm(dialog, v));
            if (profileName != null && profileName.equalsIgnoreCase("Administrator")) {
                upgradeBtn.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_upgrade));
                upgradeBtn.setOnClickListener(v -> onCreditUpgradeClick(dialog, v));
            } else {
                upgradeBtn.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_cancel));
                upgradeBtn.setOnClickListener(v -> dialog.dismiss());
            }
            dialog.show();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void openCreditHelp(View view) {
        // Opens the help article about appointment credits in whichever app handles ACTION_VIEW.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://help.example/portal/en/kb/fsm/getting-started/articles/manage-fsm-subscriptions#Appointment_Credits"));
        startActivity(intent);
    }

    public final void onCreditConfirm(AlertDialog dialog, View view) {
        dialog.dismiss();
        showConfirmationDialog();
    }

    public final void onCreditUpgradeClick(AlertDialog dialog, View view) {
        dialog.dismiss();
        MultiDayUtils.openStorePage(requireActivity());
    }

    /**
     * Hides the form and the button while work is in progress. showForm reverses this but leaves
     * errorMsg as it is.
     */
    private void showLoading() {
        binding.loading.setVisibility(View.VISIBLE);
        binding.detailLay.setVisibility(View.GONE);
        binding.buttonLay.setVisibility(View.GONE);
        binding.errorMsg.setVisibility(View.GONE);
    }

    private void showForm() {
        binding.loading.setVisibility(View.GONE);
        binding.detailLay.setVisibility(View.VISIBLE);
        binding.buttonLay.setVisibility(View.VISIBLE);
    }

    /**
     * Turns the selected events into a request and hands it to the view model through a
     * main-thread post. userFlags is non-null only on a retry from the conflict dialog. The
     * outcome arrives later through onScheduleResult.
     */
    private void saveAppointment(SaOverlapFlags userFlags) {
        Logger.LogEntry entry = logger.begin("createAppointment");
        entry.log("started");
        entry.log("userFlags: " + userFlags);
        try {
            // On failure the catch brings the form back. On success, loading stays visible until
            // the result arrives.
            showLoading();
            // A deep copy made through a string round trip, so the removals and the id rewrite
            // below leave the view model's object, which the chips and the form still use,
            // unchanged.
            JSONObject data = new JSONObject(viewModel.getSelectedEvents().toString());
            JSONObject transitionData = new JSONObject();
            entry.log("data: " + data);
            entry.log("transitionData: " + transitionData);
            entry.log("isSchedule: " + isSchedule);
            entry.log("getArguments(): " + getArguments());
            // With no "data" argument, transitionData stays empty. The schedule branch then throws
            // at getJSONArray, and the catch shows the form again.
            if (getArguments() != null) {
                String params = getArguments().getString("data");
                if (params != null) {
                    transitionData = new JSONObject(params);
                }
            }
            // The request wants ids only. For example, [{id:"1",Name:"A"},{id:"2",Name:"B"}]
            // becomes ["1","2"], and a missing array becomes [].
            JSONArray crews = data.optJSONArray("$Service_Resources");
            JSONArray selectedCrews = new JSONArray();
            if (crews != null && crews.length() > 0) {
                for (int i = 0; i < crews.length(); i++) {
                    JSONObject crew = crews.getJSONObject(i);
                    selectedCrews.put(crew.getString("id"));
                }
            }
            data.put("$Service_Resources", selectedCrews);
            // The default warning flags are written first and the user's choices from the conflict
            // dialog second, both on the same data object.
            SaSchedulingUtil.applyWithoutWarningFlags(data);
            if (userFlags != null) {
                userFlags.applyTo(data);
            }
            // A missing Schedule_Type counts as time-bound. Time-bound keeps start and end and
            // drops the date and duration. Other types drop start and end, and also drop
            // Appointment_Date when the module has no such field.
            if (PickListSingleton.getEngValue(DataFormatter.getStringField(data, "Schedule_Type", Event.ScheduleType.TIME_BOUND.apiName)).equalsIgnoreCase(Event.ScheduleType.TIME_BOUND.apiName)) {
                data.remove("Appointment_Date");
                data.remove("Scheduled_Duration");
            } else {
                data.remove("Scheduled_Start_Date_Time");
                data.remove("Scheduled_End_Date_Time");
                if (!FieldsSingleton.hasField("Service_Appointments", "Appointment_Date")) {
                    data.remove("Appointment_Date");
                }
            }
            // Wraps the record as {data:[record]}. This is used only by the reschedule call.
            JSONObject params = new JSONObject();
            JSONArray dataArray = new JSONArray();
            dataArray.put(data);
            params.put("data", dataArray);
            if (isSchedule) {
                // The record replaces the "data" of the first blueprint entry. It carries the
                // Transition Name taken from that entry's old data first, then from the entry
                // itself, and is left out when both are empty.
                JSONObject blueprint = transitionData.getJSONArray("blueprint").getJSONObject(0);
                JSONObject newBlueprintData = blueprint.optJSONObject("data");
                String transitionName = "";
                if (newBlueprintData != null) {
                    transitionName = newBlueprintData.optString("Transition Name");
                }
                transitionName = transitionName.isEmpty() ? blueprint.optString("Transition Name") : transitionName;
                if (!transitionName.isEmpty()) {
                    data.put("Transition Name", transitionName);
                }
                blueprint.put("data", data);
                entry.log("updateScheduleBlueprint data: " + transitionData);
                // The activity is passed only when it is an FsmBaseActivity, and null otherwise.
                FsmBaseActivity fsmBaseActivity = (requireActivity() instanceof FsmBaseActivity) ? (FsmBaseActivity) requireActivity() : null;
                JSONObject finalTransitionData = transitionData;
                FsmBaseActivity finalFsmBaseActivity = fsmBaseActivity;
                // Posted, so the view model call runs after this method and its logging have
                // finished.
                handler.post(() -> scheduleBlueprint(finalTransitionData, finalFsmBaseActivity));
            } else {
                entry.log("reScheduleAppointment data: " + params);
                handler.post(() -> rescheduleAppointment(params));
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            entry.logException("Exception ", e);
            showForm();
        }
        entry.log("Ended");

    }

    /**
     * Observes the save result. null is the idle value and is ignored. true shows a success toast
     * and leaves the screen. false shows one error view and returns to the form. Resetting to null
     * at the end keeps the same result from being handled twice when the LiveData is observed
     * again.
     */
    private void onScheduleResult(Boolean aBoolean) {
        if (aBoolean != null) {
            String moduleLabel = ModulesSingleton.getModuleName("Service_Appointments", true);
            if (aBoolean) {
                String msg = "";
                if (isSchedule) {
                    msg = StringUtils.getStringValue(FSM.instance, R.string.ap_info_sa_schedule_success, moduleLabel);
                } else {
                    msg = StringUtils.getStringValue(FSM.instance, R.string.ap_info_sa_reschedule_success, moduleLabel);
                }
                Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                requireActivity().onBackPressed();
            } else {
                String msg = "";
                if (isSchedule) {
                    msg = StringUtils.getStringValue(FSM.instance, R.string.ap_info_sa_schedule_error, moduleLabel);
                } else {
                    msg = StringUtils.getStringValue(FSM.instance, R.string.ap_info_sa_reschedule_error, moduleLabel);
                }
                String errMsg = viewModel.getSheetErrorMessage();
                JSONObject limitJson = viewModel.getLimitExceedError();
                JSONObject overlap = viewModel.getBlueprintExtras();
                JSONObject leadSa = viewModel.getScheduleSaJson();
                // Error views are checked in a fixed order: credit limit, overlap extras, lead
                // conflict, and finally a plain message. Only the first one present is shown, and
                // the view model value next to it is set to null.
                if (limitJson != null && limitJson.length() > 0) {
                    showCreditLimitDialog(limitJson.optInt("limit", 0), limitJson.optInt("credit_limit", 0));
                    viewModel.setLimitExceedError(null);
                } else if (overlap != null) {
                    OverlapDialogLauncher.showOverlapDetails(requireActivity(), overlap, binding.detailLay);
                    viewModel.setDuplicateSrError(null);
                } else if (leadSa != null) {
                    showConflictDialog(leadSa);
                    viewModel.setAppointmentConflictError(null);
                } else {
                    // Falls back to the generic schedule or reschedule error when the server
                    // message is null or empty.
                    errMsg = errMsg != null && !errMsg.isEmpty() ? errMsg : msg;
                    Toast.makeText(getContext(), errMsg, Toast.LENGTH_LONG).show();
                    viewModel.setSheetErrorMessage(null);
                }
                showForm();
            }
            viewModel.getLoadingLiveData().setValue(null);
        }
    }

    private void showCreditLimitDialog(int limit, int creditLimit) {
        // Each number is followed by "/" and the month text. For example, a limit of 20 becomes
        // "20/" plus that text.
        PricingDialogs.showCreditLimitDialog(ModulesSingleton.getModuleName("Service_Appointments", false), limit + "/" + StringUtils.getStringValue(FSM.instance, R.string.common_text_month), requireContext(), getLayoutInflater(), "", creditLimit + "/" + StringUtils.getStringValue(FSM.instance, R.string.common_text_month));
    }

    private void showConflictDialog(JSONObject leadConflictData) {
        try {
            // The dialog returns the user's overlap choices, and onOverlapFlagsSelected restarts
            // saveAppointment with them.
            new ConflictSABottomDialog(requireActivity(), leadConflictData, binding.detailLay, userFlags -> onOverlapFlagsSelected(userFlags));
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void onOverlapFlagsSelected(SaOverlapFlags userFlags) {
        saveAppointment(userFlags);
    }

    private void onScheduleDone(Boolean done) {
        // Only true restores the form. false and null are ignored.
        if (done != null && done) {
            showForm();
        }
    }

    private void onSupportClicked(View view) {
        MultiDayUtils.showMultiDayDialog(requireActivity());
    }

    /**
     * A false status means the layout could not be loaded, so only the error message is shown.
     * Resetting to null keeps the status from being handled again.
     */
    private void onLoadingChanged(Boolean isLoading) {
        if (isLoading != null && !isLoading) {
            try {
                binding.loading.setVisibility(View.GONE);
                binding.errorMsg.setVisibility(View.VISIBLE);
                binding.detailLay.setVisibility(View.GONE);
                binding.buttonLay.setVisibility(View.GONE);
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
            viewModel.getLayoutLoadStatus().setValue(null);
        }
    }

    /**
     * Runs on the executor. If a form already exists, its record data is reused, so a rebuild
     * keeps the user's edits. Otherwise the data comes from buildScheduleJson, which fills the
     * selected events in place, and is stored as the schedule data.
     */
    private void buildForm(JSONObject layoutPattern) {
        try {
            JSONObject data;
            if (viewModel.getFieldsForm() != null) {
                data = viewModel.getFieldsForm().getRecordData();
            } else {
                data = buildScheduleJson(viewModel.getAppointmentLiveData().getValue(), viewModel.getSelectedEvents());
                viewModel.setScheduleSaData(data);
            }
            FieldsForm scheduleForm = new FieldsForm("scheduleForm", getActivity(), data, layoutPattern, false, false);
            scheduleForm.setShowSave(false);
            scheduleForm.setLayoutPattern(layoutPattern);
            scheduleForm.setModule("Service_Appointments");
            scheduleForm.setDordaToFetchProvider(new DordaToFetcher());
            scheduleForm.setShowParaSub(false);
            scheduleForm.setWithoutCardView(true);
            scheduleForm.setSACallback(true);
            // Form changes are routed to verifyMultiDayRange, which refreshes the multi-day error
            // and re-checks the resources.
            scheduleForm.sendFormCallback(this::verifyMultiDayRange);
            scheduleForm.setLookupListener(new ScheduleLookupCallback(this));
            scheduleForm.sendListener(new SearchCallback() {
                @Override
                public String calculateSpecialFields(String s) {
                    return "";
                }

                @Override
                public void saveForm(JSONObject recordData) {
                    try {
                        JSONObject newRecordData = new JSONObject(recordData.toString());
                        applyRecordChanges(newRecordData);
                        if (Boolean.TRUE.equals(isDataValid(ScheduleAppointmentFragment.this))) {
                            if (getBinding(ScheduleAppointmentFragment.this).multidayErrorLay.getVisibility() == View.VISIBLE) {
                                MultiDayUtils.showMultiDayDialog(requireActivity());
                            } else {
                                confirmFromForm(ScheduleAppointmentFragment.this);
                            }
                        }
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }
                }

                @Override
                public JSONObject getCustomer(String s) {
                    return null;
                }
            });
            scheduleForm.setPickListCallback(this::onPickListRequested);
            scheduleForm.setRadioChoiceClickCallback(this::onRadioChoiceClicked);
            scheduleForm.setLookupSearchCallback(this::openLookupSearch);
            // createLayout reports back through the callback. The view is attached on the main
            // thread in onFormAttached.
            scheduleForm.createLayout(b -> onFormCreated(scheduleForm, b));
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void onPatternReceived(JSONObject jsonObject) {
        if (jsonObject != null) {
            // Old form views are removed on the main thread before the rebuild is queued on the
            // executor.
            binding.saForm.removeAllViews();
            executor.submit(() -> {
                onPatternLoaded(jsonObject);
            });
        }
    }

    private void onPatternLoaded(JSONObject layoutPattern) {
        buildForm(layoutPattern);
    }

    public final void resetLayout() {
        viewModel.fetchScheduleLayout();
    }

    /**
     * Uses the layout pattern cached in sync data when there is one. Otherwise it asks the view
     * model to fetch one, and the result comes back through onPatternReceived.
     */
    private void loadLayoutPattern() {
        try {
            String pattern = PermissionUtils.getSyncData("Appointment schedule layout pattern_New");
            if (pattern.isEmpty()) {
                handler.post(() -> resetLayout());
            } else {
                binding.saForm.removeAllViews();
                executor.submit(() -> {
                    buildFormFromPattern(pattern);
                });
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void buildFormFromPattern(String pattern) {
        try {
            // Invalid JSON is logged, and the screen stays in its loading state.
            JSONObject layoutPattern = new JSONObject(pattern);
            buildForm(layoutPattern);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * showParentCard is not used here; attaching is posted because the callback may arrive on the
     * executor thread.
     */
    public final void onFormCreated(FieldsForm form, boolean showParentCard) {
        handler.post(() -> onFormAttached(form));
    }

    public final void onFormAttached(FieldsForm form) {
        try {
            // A view can have only one parent, so any previous parent is removed first; addView
            // would fail otherwise.
            if (form.getParent() != null) {
                ((ViewGroup) form.getParent()).removeView(form);
            }
            binding.saForm.addView(form);
            // The form is stored before bindListeners, because updateResources and the resource
            // picker read getFieldsForm().
            viewModel.setScheduleForm(form);
            bindListeners();
            showForm();
            binding.errorMsg.setVisibility(View.GONE);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void onRadioChoiceClicked(JSONObject fieldJson, TextView textView, LinkedHashMap<String, String> values) {
        openPickList(values, fieldJson, textView);
    }

    private void onPickListRequested(JSONObject fieldJson, TextView textView, LinkedHashMap<String, String> values) {
        openPickList(values, fieldJson, textView);
    }

    /**
     * labelMap maps labels to values. If the keyboard is open, the tap only hides it and returns,
     * so the user must tap again to get the picker.
     */
    private void openPickList(LinkedHashMap<String, String> labelMap, JSONObject fieldJson, TextView textView) {
        if (ApplicationUtil.isKeyboardVisible(binding.detailLay)) {
            KeyboardUtils.INSTANCE.hideKeyboardForFragment(this);
            return;
        }
        PickListBottomDialog dialog = new PickListBottomDialog(requireActivity(), false, labelMap, StringUtils.getStringValue(FSM.instance, R.string.common_action_choose_filter_field, fieldJson.optString("fsm_field_label")), binding.detailLay, fieldJson);
        // The picker opens with the field's current text as the selected value.
        dialog.setSelectedValue(textView.getText().toString());
        dialog.setOnValueSelected((labelValue, selectedValue) -> onPickListValueSelected(textView, labelValue, selectedValue));
        dialog.show();
    }

    public final void onPickListValueSelected(TextView textView, String labelValue, String selectedValue) {
        try {
            textView.setText(labelValue);
            // Only the lead spinner writes its value into the selected events. For other fields,
            // only the label text is set here.
            if (textView.getId() == R.id.lead_spinner) {
                viewModel.getSelectedEvents().put("Lead", selectedValue);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void openLookupSearch(JSONObject jsonObject, JSONObject recordData, Boolean maskedLookup) {
        try {
            SearchLookupFragment fragment = new SearchLookupFragment();
            Bundle bundle = new Bundle();
            bundle.putString("data", jsonObject.toString());
            bundle.putString("record", recordData.toString());
            bundle.putString("module", "Sa_detail");
            bundle.putBoolean("isSearch", true);
            fragment.setArguments(bundle);
            // The search screen is added over detail_page, not replaced, and put on the back
            // stack, so Back returns to this form.
            requireActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right).add(R.id.detail_page, fragment).addToBackStack(null).commit();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * The changed map is ignored. showResources reads the LiveData's current value itself.
     */
    public final void onResourceMapChanged(LinkedHashMap<String, JSONObject> newMap) {
        showResources();
    }

    /**
     * Draws one chip per resource, stores the resource objects in the selected events under
     * $Service_Resources, and queues a recomputation of the leads. A null or empty map clears the
     * lead, shows the empty spinner and stores [], but only when the selected events already have
     * content.
     */
    private void showResources() {
        try {
            LinkedHashMap<String, JSONObject> resourceMap = viewModel.getCrewAgentsEvents().getValue();
            binding.usersValueLoading.setVisibility(View.GONE);
            binding.usersValueLay.setVisibility(View.VISIBLE);
            if (resourceMap == null || resourceMap.isEmpty()) {
                if (viewModel.getSelectedEvents() != null && viewModel.getSelectedEvents().length() > 0) {
                    clearLead();
                    binding.resourceFlex.setVisibility(View.GONE);
                    binding.usersSpinner.setVisibility(View.VISIBLE);
                    viewModel.getSelectedEvents().put("$Service_Resources", new JSONArray());
                }
                return;
            }
            ViewGroup.MarginLayoutParams marginLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // One layout-params object with 10 px side margins is shared by every chip.
            marginLayoutParams.setMargins(10, 0, 10, 0);
            binding.resourceFlex.removeAllViews();
            JSONArray resourceArray = new JSONArray();
            for (Map.Entry<String, JSONObject> entry : resourceMap.entrySet()) {
                JSONObject resource = entry.getValue();
                resourceArray.put(resource);
                String type = PickListSingleton.getEngValue(resource.optString("Type"));
                UserChipBinding chipBinding = UserChipBinding.inflate(getLayoutInflater());
                chipBinding.chip.setText(DataFormatter.getStringField(resource, "name", DataFormatter.getStringField(resource, "Name", "")));
                chipBinding.chip.setLayoutParams(marginLayoutParams);
                // The close listener captures its map entry, so closing a chip removes exactly
                // that key.
                chipBinding.chip.setOnCloseIconClickListener(view -> onChipClose(entry, view));
                chipBinding.chip.setOnClickListener(this::onChipClick);
                // Crew and equipment get fixed icons. Any other type gets a placeholder, replaced
                // by the user's photo when one is available.
                if (type.equalsIgnoreCase(crewType)) {
                    Drawable background = ResourcesCompat.getDrawable(getResources(), R.drawable.crew_icon, null);
                    chipBinding.chip.setChipIcon(background);
                } else if (type.equalsIgnoreCase(equipmentType)) {
                    Drawable background = ResourcesCompat.getDrawable(getResources(), R.drawable.equipment_rounded_icon, null);
                    chipBinding.chip.setChipIcon(background);
                } else {
                    Drawable background = ResourcesCompat.getDrawable(getResources(), R.drawable.no_user_img, null);
                    chipBinding.chip.setChipIcon(background);
                    JSONObject userJson = resource.optJSONObject("User");
                    if (userJson != null) {
                        Drawable userImg = DataFormatter.getUserImage(userJson.optString("id"));
                        if (userImg != null) {
                            // The photo is bounded to 24dp by 24dp so it has the same size as the
                            // drawable icons.
                            userImg.setBounds(0, 0, (int) getResources().getDimension(R.dimen.margin_24dp), (int) getResources().getDimension(R.dimen.margin_24dp));
                            chipBinding.chip.setChipIcon(userImg);
                        }
                    }
                }
                binding.resourceFlex.addView(chipBinding.chip);
            }
            // Full objects are stored here. saveAppointment reduces them to ids.
            viewModel.getSelectedEvents().put("$Service_Resources", resourceArray);
            binding.resourceFlex.setVisibility(View.VISIBLE);
            binding.usersSpinner.setVisibility(View.GONE);
            loadLeadOptionsAsync();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Removes the key from the current map in place and republishes the map through
     * applySelectedAgents, which redraws the chips.
     */
    public final void onChipClose(Map.Entry<String, JSONObject> entry, View view) {
        try {
            LinkedHashMap<String, JSONObject> newMap = viewModel.getCrewAgentsEvents().getValue();
            if (newMap != null) {
                newMap.remove(entry.getKey());
            }
            viewModel.applySelectedAgents(newMap);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void onChipClick(View view) {
        openResourcePicker();
    }

    /**
     * Opens the resource picker with the form's date range, the appointment's territory, the
     * current lead id and the resources already chosen. It does nothing without a form, record
     * data or date range, and only shows a toast while availability is still loading.
     */
    private void openResourcePicker() {
        try {
            if (viewModel == null || viewModel.getFieldsForm() == null) {
                return;
            }
            if (binding.usersValueLoading.getVisibility() == View.VISIBLE) {
                Toast.makeText(getContext(), R.string.common_info_loading, Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject data = viewModel.getFieldsForm().getRecordData();
            if (data != null) {
                CreateAppointmentActivity.AppointmentUtils.DateRange dateRange = CreateAppointmentActivity.AppointmentUtils.getRecordDateRange(data);
                if (dateRange != null) {
                    JSONObject appointment = viewModel.getAppointmentLiveData().getValue();
                    Objects.requireNonNull(appointment);
                    JSONObject territory = appointment.optJSONObject("Territory");
                    SrFilter.MetaData.Territory metaTerritory = territory != null ? new SrFilter.MetaData.Territory(territory.optString("id"), territory.optString("name")) : null;
                    ArrayList<JSONObject> resourceMap = new ArrayList<>();
                    LinkedHashMap<String, JSONObject> crewResources = viewModel.getCrewAgentsEvents().getValue();
                    if (crewResources != null) {
                        for (Map.Entry<String, JSONObject> entry : crewResources.entrySet()) {
                            resourceMap.add(entry.getValue());
                        }
                    }
                    String leadId = viewModel.getLeadLiveData().getValue();
                    // The selected resource JSONs are converted to picker resources, so the dialog
                    // opens with them preselected.
                    SrFilter.MetaData metaData = new SrFilter.MetaData(dateRange.getStart(), dateRange.getEnd(), metaTerritory, leadId, AddSrDialogFragment.Companion.srJsonsToResources(resourceMap));
                    AddSrDialogFragment.Companion.show(getChildFragmentManager(), metaData);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void loadLeadOptionsAsync() {
        executor.submit(() -> {
            computeLeadOptions();
        });
    }

    /**
     * Runs on the executor. It builds name-to-id lead candidates from the crew agents and then
     * from agent-type resources, and posts the UI decision. Names are keys, so two candidates with
     * the same name keep only the later id. With one candidate, the lead is chosen silently. With
     * several, the current lead is kept if it is among them, and otherwise the selection is reset.
     * With none, the lead is cleared.
     */
    public final void computeLeadOptions() {
        try {
            JSONArray resourceArray = viewModel.getSelectedEvents().optJSONArray("$Service_Resources");
            if (resourceArray == null || resourceArray.length() == 0) {
                handler.post(() -> clearLead());
                return;
            }
            LinkedHashMap<String, String> leadMap = new LinkedHashMap<>();
            JSONArray users = viewModel.getCrewAgents();
            if (users != null && users.length() > 0) {
                for (int i = 0; i < users.length(); i++) {
                    leadMap.put(users.getJSONObject(i).optString("Name"), users.getJSONObject(i).optString("id"));
                }
            }
            for (int i = 0; i < resourceArray.length(); i++) {
                JSONObject resourceJson = resourceArray.getJSONObject(i);
                String type = PickListSingleton.getEngValue(resourceJson.optString("Type"));
                if (type.equalsIgnoreCase(agentType)) {
                    leadMap.put(DataFormatter.getStringField(resourceJson, "Name", DataFormatter.getStringField(resourceJson, "name", "")), resourceJson.getString("id"));
                }
            }
            String lead = viewModel.getSelectedEvents().optString("Lead");
            if (!leadMap.isEmpty()) {
                if (leadMap.size() == 1) {
                    String onlyLead = (String) leadMap.values().toArray()[0];
                    handler.post(() -> applySingleLead(onlyLead));
                } else if (leadMap.containsValue(lead)) {
                    handler.post(() -> selectExistingLead(lead, leadMap));
                } else {
                    handler.post(() -> resetLeadSelection());
                }
            } else {
                handler.post(() -> clearLead());
            }
            // Posted after the selection update, so the spinner's listener always uses the newest
            // candidate map.
            handler.post(() -> bindLeadField(leadMap));
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * With a single candidate, that lead is stored, but its row stays hidden because there is no
     * choice to make.
     */
    private void applySingleLead(String leadId) {
        try {
            binding.leadLay.setVisibility(View.GONE);
            binding.leadSpinner.setText("");
            viewModel.getSelectedEvents().put("Lead", leadId);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void selectExistingLead(String leadId, LinkedHashMap<String, String> leadMap) {
        // The label is found by a reverse lookup of the id in the name-to-id map.
        setLead(leadId, FormUtil.getKeyByValue(leadMap, leadId));
    }

    public final void resetLeadSelection() {
        // Shows the lead row with nothing chosen and an empty Lead, so checkDataValid then asks
        // the user to pick one.
        setLead("", "");
    }

    public final void bindLeadField(LinkedHashMap<String, String> leadMap) {
        binding.leadSpinner.setOnClickListener(view -> onLeadSpinnerClick(leadMap, view));
    }

    public final void onLeadSpinnerClick(LinkedHashMap<String, String> leadMap, View view) {
        try {
            // This JSON only supplies the label used in the picker's title.
            JSONObject fieldJson = new JSONObject();
            fieldJson.put("fsm_field_label", "Lead");
            openPickList(leadMap, fieldJson, binding.leadSpinner);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void setLead(String leadId, String leadName) {
        try {
            binding.leadLay.setVisibility(View.VISIBLE);
            binding.leadSpinner.setText(leadName);
            viewModel.getSelectedEvents().put("Lead", leadId);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void clearLead() {
        try {
            binding.leadLay.setVisibility(View.GONE);
            binding.leadSpinner.setText("");
            // An empty Lead keeps the key present, so later reads see "" and not a stale id.
            viewModel.getSelectedEvents().put("Lead", "");
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void onAvailabilityLoaded(List list) {
        try {
            // The picker's results are handed to the view model, which publishes them back as the
            // resource map.
            viewModel.applySrResources(list);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void onBackClicked(View view) {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Entry point of the save flow. The resource count is checked first. Reschedule always goes on
     * to the form's save. Schedule needs scheduling permission and shows a toast without it. The
     * flow continues in the SearchCallback's saveForm.
     */
    private void onSaveClicked(View view) {
        try {
            KeyboardUtils.INSTANCE.hideKeyboardForFragment(this);
            if (!validateResourceLimit()) {
                return;
            }
            if (!isSchedule) { //Reschedule
                if (viewModel.getFieldsForm() != null) {
                    viewModel.getFieldsForm().saveForm();
                }
            } else {
                if (CreateAppointmentActivity.ScheduleAccess.canSchedule()) {
                    if (viewModel.getFieldsForm() != null) {
                        viewModel.getFieldsForm().saveForm();
                    }
                } else {
                    Toast.makeText(getContext(), R.string.common_info_no_permission_contact_admin, Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void onChipsAreaClick(View view) {
        openResourcePicker();
    }

    public final void onResourceAreaClick(View view) {
        openResourcePicker();
    }

    public final void onSummaryClick(View view) {
        openResourcePicker();
    }

    /**
     * Public wrapper so verifyMultiDayRange can post a refresh.
     */
    public final void refreshResources(LinkedHashMap<String, JSONObject> result) {
        updateResources(result);
    }

    /**
     * A null or empty result is published as it is, with no availability check. Otherwise the ids
     * are verified for the form's date range, territory and lead, and the answer goes through
     * updateResourcesSelection. Without record data or a date range, nothing is published.
     */
    private void updateResources(LinkedHashMap<String, JSONObject> result) {
        if (result == null || result.isEmpty()) {
            binding.usersValueLoading.setVisibility(View.GONE);
            binding.usersValueLay.setVisibility(View.VISIBLE);
            viewModel.getCrewAgentsEvents().setValue(result);
        } else {
            List<String> ids = new ArrayList<>(result.keySet());
            JSONObject data = viewModel.getFieldsForm().getRecordData();
            if (data != null) {
                String leadId = viewModel.getLeadLiveData().getValue();
                JSONObject extras = viewModel.getAppointmentLiveData().getValue();
                Objects.requireNonNull(extras);
                JSONObject territory = extras.optJSONObject("Territory");
                SrFilter.MetaData.Territory metaTerritory = territory != null ? new SrFilter.MetaData.Territory(territory.optString("id"), territory.optString("name")) : null;
                CreateAppointmentActivity.AppointmentUtils.DateRange dateRange = CreateAppointmentActivity.AppointmentUtils.getRecordDateRange(data);
                if (dateRange != null) {
                    // The loading indicator and the hidden lead row stay until
                    // updateResourcesSelection republishes the map.
                    binding.usersValueLoading.setVisibility(View.VISIBLE);
                    binding.usersValueLay.setVisibility(View.GONE);
                    binding.leadLay.setVisibility(View.GONE);
                    Objects.requireNonNull(leadId);
                    com.zoho.platform.fsm.workorder.detail.appointment.RalriLorViewModel.Companion.verifyUsers(ids, dateRange.getStart(), dateRange.getEnd(), metaTerritory, leadId, list -> updateResourcesSelection(result, list));
                }
            }
        }
    }

    public final void rescheduleAppointment(JSONObject params) {
        viewModel.rescheduleAppointment(params);
    }

    public final void scheduleBlueprint(JSONObject transitionData, FsmBaseActivity fsmBaseActivity) {
        viewModel.initBlueprintEvents(transitionData, fsmBaseActivity);
    }

    /**
     * Copies the schedule fields from the appointment into scheduleAppointment in place and
     * returns that same object. Territory and Lead are reduced to their ids, while Asset is copied
     * whole. If a step throws, for example on a missing id, the fields copied so far remain.
     */
    public final JSONObject buildScheduleJson(JSONObject appointment, JSONObject scheduleAppointment) {
        Logger.LogEntry entry = logger.begin("createScheduleAppointmentJson");
        entry.log("started");
        try {
            scheduleAppointment.put("Scheduled_Start_Date_Time", appointment.opt("Scheduled_Start_Date_Time"));
            scheduleAppointment.put("Scheduled_End_Date_Time", appointment.opt("Scheduled_End_Date_Time"));
            if (FieldsSingleton.hasField("Service_Appointments", "Appointment_Date")) {
                scheduleAppointment.put("Appointment_Date", appointment.opt("Appointment_Date"));
            }
            scheduleAppointment.put("Scheduled_Duration", appointment.opt("Scheduled_Duration"));
            scheduleAppointment.put("Schedule_Type", appointment.opt("Schedule_Type"));
            JSONObject account = appointment.optJSONObject("Asset");
            if (account != null) {
                scheduleAppointment.put("Asset", account);
            }
            JSONObject territory = appointment.optJSONObject("Territory");
            if (territory != null) {
                scheduleAppointment.put("Territory", territory.getString("id"));
            }
            JSONObject lead = appointment.optJSONObject("Lead");
            if (lead != null) {
                scheduleAppointment.put("Lead", lead.getString("id"));
            }
            scheduleAppointment.put("id", appointment.getString("id"));
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            entry.logException("Exception ", e);
        }
        entry.log("ended");
        return scheduleAppointment;
    }

    /**
     * Shows the multi-day error, with the maximum day count formatted into the message, when
     * isMultiDayAllowed rejects the record, and hides it otherwise. It then clears the cached crew
     * agents and re-verifies the current resources against the dates, which may have changed.
     */
    public final void verifyMultiDayRange(JSONObject jsonObject) {
        Logger.LogEntry entry = logger.begin("verifyMultiDay");
        try {
            boolean isAllDay = PickListSingleton.getEngValue(DataFormatter.getStringField(jsonObject, "Schedule_Type", Event.ScheduleType.TIME_BOUND.apiName)).equalsIgnoreCase(Event.ScheduleType.ALL_DAY.apiName);
            if (!isAllDay) {
                binding.multidayErrorLay.setVisibility(View.GONE);
            }
            if (!MultiDayUtils.isMultiDayAllowed(jsonObject, isAllDay)) {
                int maxDays = MultiDayUtils.getMultiDayLimit();
                String msg = StringUtils.getStringValue(FSM.instance, R.string.sa_info_multi_day_error);
                msg = String.format(msg, maxDays);
                binding.multidayErrorText.setText(msg);
                binding.multidayErrorLay.setVisibility(View.VISIBLE);
            } else {
                binding.multidayErrorLay.setVisibility(View.GONE);
            }
            // Cleared so the lead candidates are rebuilt from fresh crew data.
            viewModel.setCrewAgents(null);
            LinkedHashMap<String, JSONObject> resoureMap = viewModel.getCrewAgentsEvents().getValue();
            handler.post(() -> refreshResources(resoureMap));
        } catch (Exception e) {
            entry.logException("Exception ", e);
            ZennonixTracker.logThrowable(e);
        }
        entry.log("ended");
    }

    /**
     * Compares the number of scheduled days with the appointment's Duration.appointment_count. For
     * example, 4 days against a count of 3 calls checkCredits(4, 3). 3 days, or no Duration block,
     * goes straight to confirmation.
     */
    public final void checkDurationLimit() {
        try {
            int userSelectedLimit = MultiDayUtils.getScheduledDayCount(viewModel.getSelectedEvents());
            if (viewModel.getAppointmentLiveData().getValue() != null) {
                JSONObject durationBlock = viewModel.getAppointmentLiveData().getValue().optJSONObject("Duration");
                if (durationBlock != null) {
                    int actualLimit = durationBlock.optInt("appointment_count", 0);
                    if (userSelectedLimit > actualLimit) {
                        checkCredits(userSelectedLimit, actualLimit);
                        return;
                    }
                }
            }
            showConfirmationDialog();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void showConfirmationDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            View dialogView = getLayoutInflater().inflate(R.layout.sa_confirmation_alert, null);
            TextView apName = dialogView.findViewById(R.id.ap_name);
            TextView resources = dialogView.findViewById(R.id.resource_value);
            TextView fromDate = dialogView.findViewById(R.id.from_time);
            TextView toDate = dialogView.findViewById(R.id.to_time);
            TextView cancelBtn = dialogView.findViewById(R.id.cancel);
            AppCompatButton dispatchBtn = dialogView.findViewById(R.id.dispatch);
            TextView resourceName = dialogView.findViewById(R.id.resource_head);
            TextView msg = dialogView.findViewById(R.id.summary);
            // Fills the summary with the module name, the chosen resources and the start and end
            // times taken from the selected events.
            msg.setText(StringUtils.getStringValue(FSM.instance, R.string.ap_info_sa_create_confirm, ModulesSingleton.getModuleName("Service_Appointments", true)));
            resourceName.setText(ModulesSingleton.getModuleName("Service_Resources", true));
            if (isSchedule) {
                dispatchBtn.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_schedule));
                apName.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_blueprint_schedule_appointment, ModulesSingleton.getModuleName("Service_Appointments", true)));
            } else {
                dispatchBtn.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_blueprint_reschedule));
                apName.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_blueprint_reschedule_appointment, ModulesSingleton.getModuleName("Service_Appointments", true)));
            }
            JSONObject saData = viewModel.getSelectedEvents();
            JSONArray resourceArray = saData.optJSONArray("$Service_Resources");
            String resourcesValue = "";
            if (resourceArray != null && resourceArray.length() > 0) {
                // Names are joined with ", ", giving for example "A, B, C". Name is preferred over
                // name, and the default text stays when the result is empty.
                for (int i = 0; i < resourceArray.length(); i++) {
                    JSONObject obj = resourceArray.getJSONObject(i);
                    String name = DataFormatter.getStringField(obj, "Name", DataFormatter.getStringField(obj, "name", ""));
                    resourcesValue += name;
                    if (i < resourceArray.length() - 1) {
                        resourcesValue += ", ";
                    }
                }
            }
            if (!resourcesValue.isEmpty()) {
                resources.setText(resourcesValue);
            }
            Pair<String, String> scheduleTime = CreateAppointmentActivity.AppointmentUtils.getScheduledTime(saData);
            String startDate = scheduleTime.getFirst();
            String endDate = scheduleTime.getSecond();
            // A missing start or end time hides its row.
            if (startDate != null && !startDate.isEmpty()) {
                fromDate.setText(startDate);
            } else {
                fromDate.setVisibility(View.GONE);
            }
            if (endDate != null && !endDate.isEmpty()) {
                toDate.setText(endDate);
            } else {
                toDate.setVisibility(View.GONE);
            }
            builder.setView(dialogView);
            AlertDialog confirmDialog = builder.create();
            cancelBtn.setOnClickListener(v -> confirmDialog.dismiss());
            dispatchBtn.setOnClickListener(v -> onDispatchClick(confirmDialog, v));
            ViewUtils.clearWindowBackground(confirmDialog);
            confirmDialog.show();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void onDispatchClick(AlertDialog dialog, View view) {
        try {
            // saveAppointment only queues the request, so dismissing the dialog right after it is
            // safe for the flow.
            saveAppointment(null);
            dialog.dismiss();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Asks for the current appointment limits. If the limits request fails, the flow still moves
     * on to confirmation.
     */
    public final void checkCredits(int userSelectedLimit, int actualLimit) {
        viewModel.fetchAppointmentLimits(new ResultCallback<JSONObject>() {
            @Override
            public void onError(ZennonixTracker error) {
                confirmCreditSave(ScheduleAppointmentFragment.this);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // Example: 5 selected days against 2 counted gives a surplus of 3. With limit
                    // 10 and count 8, 2 remain, so the plan alone does not cover it. With
                    // credit_limit 5 and credit_count 1, 4 credits remain; 3 is at most 2 + 4, so
                    // the credit warning shows 4. A surplus of 7 would show the limit error.
                    int surplus = userSelectedLimit - actualLimit;
                    // The remaining plan allowance is floored at 0. For example, limit 10 and
                    // count 12 gives 0, not -2.
                    int limit = Math.max(jsonObject.optInt("limit", 0) - jsonObject.optInt("count", 0), 0);
                    if (surplus <= limit) {
                        confirmCreditSave(ScheduleAppointmentFragment.this);
                    } else {
                        int creditLimit = jsonObject.optInt("credit_limit", 0) - jsonObject.optInt("credit_count", 0);
                        if (surplus <= limit + creditLimit) {
                            showCreditWarning(ScheduleAppointmentFragment.this, creditLimit);
                        } else {
                            showCreditLimitError(ScheduleAppointmentFragment.this, jsonObject.optInt("limit", 0), jsonObject.optInt("credit_limit", 0));
                        }
                    }
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            }
        });
    }

    /**
     * These static helpers let the anonymous callbacks reach the instance methods.
     */
    public static void showCreditWarning(ScheduleAppointmentFragment fragment, int remaining) {
        fragment.showCreditWarningDialog(remaining);
    }

    public static void showCreditLimitError(ScheduleAppointmentFragment fragment, int limit, int credit_limit) {
        fragment.showCreditLimitDialog(limit, credit_limit);
    }

    public static void confirmCreditSave(ScheduleAppointmentFragment fragment) {
        fragment.showConfirmationDialog();
    }

    public static void confirmFromForm(ScheduleAppointmentFragment fragment) {
        fragment.checkDurationLimit();
    }

    public static Boolean isDataValid(ScheduleAppointmentFragment fragment) {
        return fragment.checkDataValid();
    }

    /**
     * Checks three rules in order: for time-bound schedules, the end is after the start; at least
     * one resource is chosen; and a lead is set. The resource and lead rules are skipped when
     * rescheduling an appointment whose Status is New. A failed rule shows a toast and returns
     * false. Exceptions are logged and the method returns true.
     */
    public final Boolean checkDataValid() {
        logger.begin("checkDataValid").log("started");
        try {
            JSONObject jsonObject = viewModel.getSelectedEvents();
            boolean isTimeBound = PickListSingleton.getEngValue(DataFormatter.getStringField(jsonObject, "Schedule_Type", Event.ScheduleType.TIME_BOUND.apiName)).equalsIgnoreCase(Event.ScheduleType.TIME_BOUND.apiName);
            if (isTimeBound) {
                String startTime = DataFormatter.getStringField(jsonObject, "Scheduled_Start_Date_Time", "");
                String endTime = DataFormatter.getStringField(jsonObject, "Scheduled_End_Date_Time", "");
                Date startDate = DateUtils.parseServerDateTime(startTime);
                Date endDate = DateUtils.parseServerDateTime(endTime);
                // The end must be strictly after the start. An empty end skips the check, and a
                // set end with an unparsable start fails it.
                if (!endTime.isEmpty() && (startDate == null || endDate == null || endDate.before(startDate) || endDate.equals(startDate))) {
                    Toast.makeText(getContext(), R.string.form_info_time_after_end, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            boolean isNewBlueprint = false;
            if (!isSchedule && viewModel.getAppointmentLiveData().getValue() != null) {
                isNewBlueprint = DataFormatter.getStringField(viewModel.getAppointmentLiveData().getValue(), "Status", "").equalsIgnoreCase("New");
            }
            JSONArray crews = jsonObject.optJSONArray("$Service_Resources");
            if (!isNewBlueprint && (crews == null || crews.length() <= 0)) {
                String msg = StringUtils.getStringValue(FSM.instance, R.string.form_info_select_a_item, ModulesSingleton.getModuleName("Service_Resources", true));
                Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                return false;
            }
            String leadId = DataFormatter.getStringField(jsonObject, "Lead", "");
            int equipmentCount = 0;
            int crewCount = 0;
            for (int i = 0; i < crews.length(); i++) {
                JSONObject resource = crews.getJSONObject(i);
                String type = PickListSingleton.getEngValue(resource.optString("Type"));
                if (type.equalsIgnoreCase(equipmentType)) {
                    equipmentCount = equipmentCount + 1;
                } else if (type.equalsIgnoreCase(crewType)) {
                    crewCount = crewCount + 1;
                }
            }
            if (!isNewBlueprint) {
                // When every resource is equipment, no lead can exist, so a specific error is
                // shown.
                if (equipmentCount == crews.length()) {
                    String msg = StringUtils.getStringValue(FSM.instance, R.string.appointment_schedule_no_lead_error, FieldsSingleton.getFieldLabel("Service_Appointments", "Lead"));
                    Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                    return false;
                }
                if (leadId.isEmpty()) {
                    // With no lead: if every resource is a crew and the crew agents list is empty,
                    // the crews have no members. Otherwise the user is asked to pick a lead.
                    if (crewCount == crews.length() && (viewModel.getCrewAgents() == null || viewModel.getCrewAgents().length() == 0)) {
                        String msg = StringUtils.getStringValue(FSM.instance, R.string.common_text_no_members_in_crew);
                        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                        return false;
                    }
                    String msg = StringUtils.getStringValue(FSM.instance, R.string.form_info_select_a_item, FieldsSingleton.getFieldLabel("Service_Appointments", "Lead"));
                    Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                    return false;
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return true;
    }

    /**
     * Merges form values into the selected events one key at a time, so a bad key does not stop
     * the others. A lookup object with childFields becomes those fields plus its id; for example,
     * {childFields:{a:1},id:"9"} becomes {a:1,id:"9"}. A lookup with an id becomes the id alone,
     * such as {id:"7",name:"X"} becoming "7". Other objects and plain values are copied as they
     * are.
     */
    public void applyRecordChanges(JSONObject record) {
        try {
            if (record != null && record.length() > 0) {
                Iterator<String> iterator = record.keys();
                while (iterator.hasNext()) {
                    try {
                        String key = iterator.next();
                        Object value = record.get(key);
                        if (value instanceof JSONObject) {
                            JSONObject valueJson = new JSONObject(value.toString());
                            if (valueJson.optJSONObject("childFields") != null
                                    && valueJson.getJSONObject("childFields").length() > 0) {
                                JSONObject childFields = new JSONObject(DataFormatter.getStringField(valueJson, "childFields", "{}"));
                                childFields.put("id", DataFormatter.getStringField(valueJson, "id", ""));
                                viewModel.getSelectedEvents().put(key, childFields);
                                continue;
                            }
                            if (valueJson.has("id")) {
                                String id = valueJson.getString("id");
                                viewModel.getSelectedEvents().put(key, id);
                                continue;
                            }
                            viewModel.getSelectedEvents().put(key, valueJson);
                            continue;
                        }
                        viewModel.getSelectedEvents().put(key, value);
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Unavailable resources get a toast and are dropped. Available ones keep their original JSON
     * from existingResources, in the order of newResources. Returns null as the Unit result for
     * the Kotlin callback.
     */
    public final Unit updateResourcesSelection(LinkedHashMap<String, JSONObject> existingResources, List<? extends SrResource> newResources) {
        LinkedHashMap<String, JSONObject> resources = new LinkedHashMap<>();
        for (SrResource resource : newResources) {
            if (!resource.getAvailable()) {
                String msg = StringUtils.getStringValue(FSM.instance, R.string.common_text_selected_sr_not_available, resource.getName());
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            } else {
                JSONObject selectedResource = existingResources.get(resource.getId());
                resources.put(resource.getId(), selectedResource);
            }
        }
        viewModel.applySelectedAgents(resources);
        return null;
    }

    /**
     * Static accessors for callbacks outside this class, such as LookupFieldResponse and
     * ScheduleLookupCallback.
     */
    public static RalriLorViewModel getViewModel(ScheduleAppointmentFragment fragment) {
        return fragment.viewModel;
    }

    public static FragmentScheduleSaBinding getBinding(ScheduleAppointmentFragment fragment) {
        return fragment.binding;
    }
}
