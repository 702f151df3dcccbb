/*
 * Drives the overview tab of a work-order detail screen: record header, finance error card,
 * read-only form, linked-record slots and blueprint transition buttons. onViewCreated wires
 * observeViewModel, and from then on LiveData values from WorkOrderDetailViewModel drive the work.
 * A loaded record fills the header and builds the form, transitions build buttons, and link-load
 * results fill or flag the form's Request, Estimate, Customer and Company slots. A chosen
 * transition passes through a confirmation dialog to the view model's BlueprintTransitionHandler,
 * with the shared loadingDialog shown before the request and hidden by result or message handlers.
 * Many one-shot LiveData events are reset to null after handling so they are not replayed to a
 * later observer.
 */
package app.workorder.model;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.example.localization.utils.StringUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.chip.Chip;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.blueprintEvents.BlueprintTransitionHandler;
import com.zoho.platform.fsm.data.model.entity.Company;
import com.zoho.platform.fsm.data.model.entity.WorkOrder;
import com.zoho.platform.fsm.workorder.detail.WoDetailActivity;
import com.zoho.platform.fsm.workorder.detail.appointment.CreateAppointmentActivity;

import app.blueprint.BlueprintButtons;
import app.blueprint.BlueprintFragment;
import app.blueprint.BlueprintManager;
import app.blueprint.TransitionBlockedBanner;
import app.blueprint.TransitionListener;

import app.notes.AppointmentStatus;
import app.notes.ApplicationUtil;
import app.notes.DataFormatter;
import app.notes.DateUtils;
import app.notes.LoadingDialogs;
import app.notes.Lookup;
import app.notes.Owner;
import app.notes.Record;
import app.notes.ViewUtils;

import app.filter.AttachmentUploader;
import app.filter.SkeletonFactory;

import form.ReadFormView;

import app.ui.PrintPreviewFragment;
import app.ui.binding2.OverviewErrorCardBinding;
import app.ui.binding2.WoOverviewBinding;
import app.ui.spinner.Debouncer;

import app.lineitems.LineItemActions;
import app.permissions.PermissionUtils;
import app.strings.FieldsSingleton;
import app.strings.ModulesSingleton;
import app.strings.PickListSingleton;
import app.util.AppSettings;
import app.workorder.list.WorkOrderListAdapter;
import app.analytics3.ZennonixTracker;

import timesheet.TimesheetListFragment;

import androidx.core.content.res.ResourcesCompat;

import androidx.annotation.NonNull;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkOrderDetailFragment extends Fragment {

    /**
     * Holds the work order, its transitions and linked-record state; set in onCreateView and read
     * by nearly every method here, so they assume onCreateView has already run.
     */
    public WorkOrderDetailViewModel viewModel;
    public WoOverviewBinding binding;
    /**
     * Placeholders created and shown in onCreateView over each header field; onRecordLoaded and
     * hideSkeletons hide the eight header ones, while skeletonTransitions is hidden by
     * setupTransitionButtons and shown again by showTransitionsLoading.
     */
    public AttachmentUploader skeletonName, skeletonCard, skeletonDescription;
    public AttachmentUploader skeletonPriority, skeletonType, skeletonDueDate;
    public AttachmentUploader skeletonOwner, skeletonCreatedTime, skeletonTransitions;

    /**
     * Single slot for the loading dialog, shared by every request path: each path that shows it
     * relies on a later result, message or failure handler to call hideLoadingDialog.
     */
    public android.app.AlertDialog loadingDialog;

    /**
     * Observer of getErrorLive: moves the activity's static view pager to the tab whose name
     * DataFormatter.findTabIndex finds in viewModel.fragments. Clearing the LiveData afterwards
     * makes it a one-shot event, and the resulting null call is ignored by the null check.
     */
    public final void selectTab(String tabName) {
        if (tabName != null) {
            try {
                WoDetailActivity.viewPager.setCurrentItem(DataFormatter.findTabIndex(viewModel.fragments, tabName));
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
            viewModel.getErrorLive().setValue(null);
        }
    }

    /**
     * Runs when the blueprint-refresh event fires. With a loaded appointment list and pending
     * service items it starts appointment creation, provided the user may create appointments and
     * has a service resource; lacking either shows a toast. With no appointment list or no pending
     * items it only switches to the Service_Appointments tab.
     */
    private void openAppointments() {
        try {
            if (viewModel.getAppointmentList().getValue() != null) {
                if (viewModel.hasPendingServiceItems()) {
                    if (PermissionUtils.isModuleCreatable("Service_Appointments")) {
                        if (PermissionUtils.hasServiceResource()) {
                            // The intent is not started here; it is posted to the view model's
                            // activity-intent LiveData with the work-order id under "WO_ID",
                            // leaving the launch to its observer.
                            Intent intent = new Intent(requireActivity(), CreateAppointmentActivity.class);
                            intent.putExtra("WO_ID", viewModel.workOrderId);
                            viewModel.getActivityIntent().setValue(intent);
                        } else {
                            String message = StringUtils.getStringValue(FSM.instance, R.string.common_info_no_sr_permission, ModulesSingleton.getModuleName("Service_Resources", true));

                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getContext(), R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    WoDetailActivity.viewPager.setCurrentItem(DataFormatter.findTabIndex(viewModel.fragments, "Service_Appointments"));
                }
            } else {
                WoDetailActivity.viewPager.setCurrentItem(DataFormatter.findTabIndex(viewModel.fragments, "Service_Appointments"));
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Pushes a PrintPreviewFragment over R.id.detail_page carrying the work order's id and name,
     * with the flag choosing the DOWNLOAD or PRINT output code. Using add with addToBackStack
     * keeps this overview underneath so Back returns to it; missing id or name fields are passed
     * as empty strings.
     */
    private void openDownloadOrPrint(boolean download) {
        PrintPreviewFragment printPreviewFragment = new PrintPreviewFragment();
        Bundle b = new Bundle();
        b.putString("module", "Work_Orders");
        b.putString("WO_ID", DataFormatter.getStringField(viewModel.getWorkOrderJsonData(), "id", ""));
        b.putString("WO_NAME", DataFormatter.getStringField(viewModel.getWorkOrderJsonData(), "Name", ""));
        b.putInt("type", download ? PrintPreviewFragment.OutputType.DOWNLOAD.getCode() : PrintPreviewFragment.OutputType.PRINT.getCode());
        printPreviewFragment.setArguments(b);
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right)
                    .add(R.id.detail_page, printPreviewFragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * Observer of getReadLayoutFailed; any emitted value hides the read form container.
     */
    private void hideLayoutContainer(Boolean hide) {
        binding.readForm.setVisibility(View.GONE);
    }

    /**
     * Observer of the work-order load-failure flag; only true stops the shimmer and hides the same
     * eight header skeletons that onRecordLoaded hides, leaving skeletonTransitions as it is.
     */
    private void hideSkeletons(Boolean hide) {
        if (hide != null && hide) {
            binding.woSkeleton.stopShimmerAnimation();
            skeletonDescription.hide();
            skeletonCard.hide();
            skeletonName.hide();
            skeletonPriority.hide();
            skeletonType.hide();
            skeletonDueDate.hide();
            skeletonOwner.hide();
            skeletonCreatedTime.hide();
        }
    }

    /**
     * Positive-button handler from showGoToDialog: opens another WoDetailActivity for the given id
     * and name, and does nothing once the fragment has no context.
     */
    public final void openWorkOrder(String workOrderId, String workorderName, DialogInterface dialogInterface, int i) {
        if (getContext() != null) {
            Intent woIntent = new Intent(getContext(), WoDetailActivity.class);
            woIntent.putExtra("WO_ID", workOrderId);
            woIntent.putExtra("WO_NAME", workorderName);
            getContext().startActivity(woIntent);
        }
    }

    /**
     * Closes the detail page only when the fragment now in R.id.detail_page is a
     * BlueprintFragment, by sending a back press to the activity; any other fragment there, such
     * as a print preview, stays open.
     */
    private void popDetailPage() {
        if ((getActivity() != null) && (getActivity().getSupportFragmentManager().findFragmentById(R.id.detail_page) instanceof BlueprintFragment)) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Observer of getShowMap; the map is cleared after handling so the same selection is not
     * handled again when LiveData redelivers its latest value.
     */
    public final void onTransitionSelected(HashMap<String, JSONObject> transition) {
        if (transition != null) {
            handleTransitionSelection(transition);
            viewModel.getShowMap().setValue(null);
        }
    }

    /**
     * Expects a map holding one transition name and its JSON. The loop keeps the last entry
     * iterated, so with several entries HashMap order decides which wins; an empty map leaves the
     * name empty and the object empty, which lands in the generic confirmation branch.
     */
    private void handleTransitionSelection(final HashMap<String, JSONObject> transitionNamePair) {
        try {
            String name = "";
            JSONObject transition = new JSONObject();
            for (HashMap.Entry<String, JSONObject> entry : transitionNamePair.entrySet()) {
                name = entry.getKey();
                transition = entry.getValue();
            }

            // Names are matched ignoring case: "Complete Work" or "Complete" open the completion
            // flow, "Revert" the revert dialog, "Download" and "Print" the preview, e.g. "print"
            // gives openDownloadOrPrint(false); any other name asks yes or no before
            // confirmTransition.
            if (name.equalsIgnoreCase("Complete Work") || name.equalsIgnoreCase("Complete")) {
                showCompleteWorkDialog(transition);
            } else if (name.equalsIgnoreCase("Revert")) {
                showRevertDialog(transition);
            } else if (name.equalsIgnoreCase("Download")) {
                openDownloadOrPrint(true);
            } else if (name.equalsIgnoreCase("Print")) {
                openDownloadOrPrint(false);
            } else {
                JSONObject selectedTransition = transition;
                AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                builder.setMessage(StringUtils.getStringValue(FSM.instance, R.string.common_info_proceed_transition));
                // The lambda captures selectedTransition because transition is reassigned in the
                // loop and Java lets lambdas capture only effectively final locals.
                builder.setPositiveButton(Html.fromHtml("<font color='#3F51B5'>" + StringUtils.getStringValue(FSM.instance, R.string.common_action_yes) + "</font>"), (dialog, which) -> confirmTransition(selectedTransition, dialog, which));
                builder.setNegativeButton(Html.fromHtml("<font color='#3F51B5'>" + StringUtils.getStringValue(FSM.instance, R.string.common_action_no) + "</font>"), (dialog, which) -> dialog.dismiss());
                builder.show();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Completes the work order through the given transition. It first gathers service line items
     * whose status, mapped to its English picklist value, is partially completed. If any exist, a
     * force-complete dialog lists them and its Complete button adds force flags; otherwise a plain
     * confirmation shows the work order's name and summary and sends the transition unchanged. Any
     * exception while building either dialog is logged and no dialog appears.
     */
    public final void showCompleteWorkDialog(final JSONObject finalTransition) {
        try {
            JSONArray partials = new JSONArray();
            JSONArray serviceLineItems = viewModel.getServiceLineItems();

            if (serviceLineItems != null && serviceLineItems.length() > 0) {
                for (int j = 0; j < serviceLineItems.length(); j++) {
                    JSONObject jsonObject = serviceLineItems.getJSONObject(j);
                    String status = DataFormatter.getStringField(jsonObject, "Status", "");
                    if (PickListSingleton.getEngValue(status).equalsIgnoreCase(AppointmentStatus.ServiceStatus.PARTIALLY_COMPLETED.getValue())) {
                        partials.put(jsonObject);
                    }
                }
            }

            if (partials.length() > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
                View alertView = getLayoutInflater().inflate(R.layout.wo_force_complete_alert, null);
                TextView serviceHead = alertView.findViewById(R.id.service_head);
                TextView desc = alertView.findViewById(R.id.summary);
                desc.setText(StringUtils.getStringValue(FSM.instance, R.string.wo_info_complete_wo_force_desc, ModulesSingleton.getModuleName("Service_Line_Items", false), ModulesSingleton.getModuleName("Work_Orders", true), ModulesSingleton.getModuleName("Work_Orders", true)));
                ScrollView serviceScroll = alertView.findViewById(R.id.service_lay_scroll);
                LinearLayout servicelist = alertView.findViewById(R.id.service_lay);
                TextView cancel = alertView.findViewById(R.id.cancel);
                AppCompatButton complete = alertView.findViewById(R.id.complete);

                // Advanced work orders also list, under each partial service, chips for its own
                // partially completed service tasks; tasks in other states get no chip, and the
                // chip row stays hidden when the item has no task array.
                if (viewModel.isAdvancedWorkOrder()) {
                    serviceHead.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_service_service_task));
                    servicelist.removeAllViews();
                    int x = 0;

                    for (int i = 0; i < partials.length(); i++) {
                        JSONObject jsonObject = partials.getJSONObject(i);
                        View serviceView = getLayoutInflater().inflate(R.layout.force_completewo_service, null);
                        TextView name = serviceView.findViewById(R.id.service_name);
                        FlexboxLayout flexboxLayout = serviceView.findViewById(R.id.task_chip_lay);
                        String referenceId = DataFormatter.getStringField(jsonObject, "Name", "");
                        // getJSONObject throws when an item lacks a "Service" object, which drops
                        // the whole dialog through the outer catch. Row text is "service name
                        // (reference id)", e.g. service "Install" with Name "SLI-7" gives "Install
                        // (SLI-7)".
                        String serviceName = DataFormatter.getStringField(jsonObject.getJSONObject("Service"), "name", "");
                        name.setText(serviceName.concat(" (").concat(referenceId).concat(")"));

                        JSONArray serviceTaskLineItems = jsonObject.optJSONArray("Service_Tasks_Line_Items");
                        if (serviceTaskLineItems != null && serviceTaskLineItems.length() > 0) {
                            RelativeLayout.LayoutParams chipParams = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            // Every chip of this item shares one params object, with chip_gap as
                            // its right margin and 13 pixels at the bottom.
                            chipParams.setMargins(0, 0, (int) getResources().getDimension(R.dimen.chip_gap), 13);
                            for (int j = 0; j < serviceTaskLineItems.length(); j++) {
                                JSONObject serviceTaskObject = serviceTaskLineItems.getJSONObject(j);
                                String serviceTaskStatus = DataFormatter.getStringField(serviceTaskObject, "Status", "");
                                if (PickListSingleton.getEngValue(serviceTaskStatus).equalsIgnoreCase(AppointmentStatus.ServiceStatus.PARTIALLY_COMPLETED.getValue())) {
                                    String taskTitle = DataFormatter.getStringField(serviceTaskObject, "Name", "");
                                    Chip chip = (Chip) getLayoutInflater().inflate(R.layout.partial_task_chip, null, true);
                                    chip.setText(taskTitle);
                                    chip.setLayoutParams(chipParams);
                                    flexboxLayout.addView(chip);
                                }
                            }
                            flexboxLayout.setVisibility(View.VISIBLE);
                        }
                        x = x + 1;
                        servicelist.addView(serviceView);
                    }

                    // x counts the rows added and so equals partials.length(); three or more rows
                    // fix the scroll view at the partial_services_scroll height, e.g. 3 partial
                    // items switch to the fixed height while 2 keep the layout's own height.
                    if (x > 2) {
                        serviceScroll.getLayoutParams().height = (int) FSM.instance.getResources().getDimension(R.dimen.partial_services_scroll);
                    }
                } else {
                    serviceHead.setText(StringUtils.getStringValue(FSM.instance, R.string.common_label_services));
                    int x = 0;

                    servicelist.removeAllViews();

                    for (int i = 0; i < partials.length(); i++) {
                        JSONObject jsonObject = partials.getJSONObject(i);
                        View serviceView = getLayoutInflater().inflate(R.layout.force_completewo_service, null);
                        TextView name = serviceView.findViewById(R.id.service_name);
                        String referenceId = DataFormatter.getStringField(jsonObject, "Name", "");
                        String serviceName = DataFormatter.getStringField(jsonObject.getJSONObject("Service"), "name", "");
                        name.setText(serviceName.concat(" (").concat(referenceId).concat(")"));
                        x = x + 1;
                        servicelist.addView(serviceView);
                    }

                    if (x > 2) {
                        serviceScroll.getLayoutParams().height = (int) FSM.instance.getResources().getDimension(R.dimen.partial_services_scroll);
                    }
                }

                builder.setView(alertView);
                AlertDialog dialog = builder.create();
                cancel.setOnClickListener(v -> dialog.dismiss());
                // Clicks run through this Debouncer, which is cancelled whenever the dialog is
                // dismissed, including by Cancel and by the click action itself.
                Debouncer debounce = new Debouncer();
                dialog.setOnDismissListener(dialog1 -> debounce.cancel());
                complete.setOnClickListener(v -> debounce.debounce(() -> {
                    try {
                        dialog.dismiss();
                        showLoadingDialog();
                        // Edits the first blueprint entry's data inside finalTransition in place.
                        // Both send paths below then carry the two force-complete flags. The code
                        // needs "blueprint" to have an entry at index 0 with "data". Otherwise the
                        // JSONException is logged and the loading dialog is hidden again.
                        JSONArray arrayBlueprint = finalTransition.getJSONArray("blueprint");
                        JSONObject blueprintDataObject = arrayBlueprint.getJSONObject(0);
                        JSONObject blueprintData = blueprintDataObject.getJSONObject("data");
                        blueprintData.put("$force_complete", true);             // No I18N
                        blueprintData.put("$force_complete_wo", true);          // No I18N

                        // With an in-progress appointment and the TRANSITION_TASKS setting off,
                        // the appointments are checked first through checkTransitionAppointments
                        // on the main thread. Otherwise the handler processes the transition with
                        // a fetch, passing true only when an appointment exists, which on this
                        // path means the setting is on. A null handler just hides the loading
                        // dialog.
                        JSONObject transitionDataObject = viewModel.getInProgressAppointment();
                        if (transitionDataObject != null && !AppSettings.getBooleanSetting("TRANSITION_TASKS")) {
                            new Handler(Looper.getMainLooper()).post(() ->
                                    viewModel.checkTransitionAppointments(transitionDataObject, finalTransition));
                        } else {
                            BlueprintTransitionHandler transitionHandler = viewModel.getBlueprintHandler();
                            if (transitionHandler != null) {
                                transitionHandler.processTransitionDataWithFetch(finalTransition, transitionDataObject != null);
                            } else {
                                hideLoadingDialog();
                            }
                        }
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                        hideLoadingDialog();
                    }
                }));
                ViewUtils.clearWindowBackground(dialog);
                dialog.show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
                View alertView = getLayoutInflater().inflate(R.layout.sa_start_alert, null);
                ImageView image = alertView.findViewById(R.id.alert_img);
                TextView ap_name = alertView.findViewById(R.id.ap_name);
                TextView subjectText = alertView.findViewById(R.id.summary);
                TextView cancel = alertView.findViewById(R.id.cancel);
                AppCompatButton start = alertView.findViewById(com.zoho.applock.R.id.start);

                image.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.wo_complete_icon, null));
                start.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_blueprint_complete_work));
                ap_name.setText(DataFormatter.getRecordString(viewModel.getWorkOrderLive().getValue(), "Name", ""));
                subjectText.setText(DataFormatter.getRecordString(viewModel.getWorkOrderLive().getValue(), "Summary", ""));

                builder.setView(alertView);
                AlertDialog dialog = builder.create();
                cancel.setOnClickListener(v -> dialog.dismiss());
                Debouncer debounce = new Debouncer();
                dialog.setOnDismissListener(dialog1 -> debounce.cancel());
                // Unlike the force path, the transition goes to processTransitionData unchanged,
                // and nothing is sent when the view model has no handler.
                start.setOnClickListener(v -> debounce.debounce(() -> {
                    dialog.dismiss();
                    showLoadingDialog();
                    BlueprintTransitionHandler blueprintController = viewModel.getBlueprintHandler();
                    if (blueprintController != null) {
                        blueprintController.processTransitionData(finalTransition);
                    }
                }));
                ViewUtils.clearWindowBackground(dialog);
                dialog.show();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Common end point for failure and info messages: the loading dialog is hidden first, then a
     * long toast appears only while the fragment is still attached.
     */
    public void showMessage(String message) {
        hideLoadingDialog();
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Observer of getBlueprintRefresh; the Boolean is not inspected, so any emitted value, false
     * included, leads to openAppointments.
     */
    private void onOpenAppointments(Boolean open) {
        openAppointments();
    }

    /**
     * Observer of getBlueprintMessage; the message goes to showGoToDialog and is then cleared so
     * it is shown once.
     */
    private void onMessageReceived(JSONObject message) {
        if (message != null) {
            showGoToDialog(message);
            viewModel.getBlueprintMessage().setValue(null);
        }
    }

    /**
     * Observer of getTransitionInProgress: true restarts the blueprint shimmer and shows the
     * transition skeleton until setupTransitionButtons hides it again, then the flag is reset to
     * null.
     */
    private void showTransitionsLoading(Boolean pending) {
        if (pending != null && pending) {
            binding.blueprintSkeleton.startShimmerAnimation();
            skeletonTransitions.show();
            viewModel.getTransitionInProgress().setValue(null);
        }
    }

    /**
     * Static bridges used by ErrorCardCallback and the anonymous listeners in this class to reach
     * the view model and the private blueprint and loading methods.
     */
    public static WorkOrderDetailViewModel viewModelOf(WorkOrderDetailFragment fragment) {
        return fragment.viewModel;
    }

    public static void applyTransitionFrom(WorkOrderDetailFragment fragment, JSONObject dataObject, boolean isPartial, JSONObject transitionBlock, JSONObject blueprintBlock) {
        fragment.updateBlueprintStatus(dataObject, isPartial, transitionBlock, blueprintBlock);
    }

    public static void showLoadingFrom(WorkOrderDetailFragment fragment) {
        fragment.showLoadingDialog();
    }

    /**
     * Returns the value as a JSONObject, parsing it from its text if needed, or null when it is empty or invalid.
     */
    public static JSONObject parseJsonObject(Object value) {
        // JSONObject.NULL is org.json's marker for a stored JSON null, so it is treated like a
        // Java null.
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        // Other values are parsed from their string form, e.g. the String {"code":"LINK_MISSING"}
        // becomes an object with that code, while "  null  " trims to "null" and returns null;
        // text that is not a JSON object is logged and gives null.
        String text = String.valueOf(value).trim();
        if (text.isEmpty() || "null".equalsIgnoreCase(text)) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            ZennonixTracker.logThrowable(e);
            return null;
        }
    }

    /**
     * Listener for the transition-blocked banner. buildTransitionPayload combines the banner's
     * block with the current transitions value; a null result shows the unable-to-fetch message,
     * otherwise the payload starts the blueprint as a non-partial transition.
     */
    private void onBlockedTransitionSelected(JSONObject block) {
        TransitionBlockedBanner.TransitionPayload blockedTransition = TransitionBlockedBanner.buildTransitionPayload(block, viewModel.getTransitions().getValue());
        if (blockedTransition == null) {
            showMessage(StringUtils.getStringValue(FSM.instance, R.string.common_info_unable_fetch_data_from_account));
            return;
        }
        updateBlueprintStatus(blockedTransition.getPayload(), false, blockedTransition.getTransition(), blockedTransition.getBlueprint());
    }

    /**
     * Observer of getWorkOrderLive. For a non-null record it binds the blocked banner, the finance
     * error card, the header fields and the read form, and only then hides the header skeletons,
     * so placeholders cover the views until they are filled.
     */
    public final void onRecordLoaded(Record record) {
        if (record != null) {
            TransitionBlockedBanner.bind(binding.transitionBlockedBanner, viewModel.getWorkOrderJsonData(), "Work_Orders", this::onBlockedTransitionSelected);
            showFinanceSoError();
            showRecordDetails();
            loadLayoutPattern();
            binding.woSkeleton.stopShimmerAnimation();
            skeletonDescription.hide();
            skeletonCard.hide();
            skeletonName.hide();
            skeletonPriority.hide();
            skeletonType.hide();
            skeletonDueDate.hide();
            skeletonOwner.hide();
            skeletonCreatedTime.hide();
        }
    }

    /**
     * this method is used to show last synced time to textview
     */
    public final void showLastSynced(String updateTime) {
        try {
            if (updateTime != null && !updateTime.isEmpty()) {
                // The value is read as epoch milliseconds and formatted for the locale as month,
                // day, year and 12-hour time after "Last synced on ". A non-numeric string throws
                // NumberFormatException, which is logged and leaves the old text; null or empty
                // skips the update.
                updateTime = DateUtils.formatDateWithLocale("MMM dd, yyyy  hh:mm aa", new Date(Long.parseLong(updateTime)));
                binding.lastSynced.setText("Last synced on ".concat(updateTime));
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Yes handler of the generic confirmation; the loading dialog is shown only when a handler
     * exists, so with no handler the screen stays unchanged.
     */
    public final void confirmTransition(JSONObject transition, DialogInterface dialog, int which) {
        BlueprintTransitionHandler transitionHandler = viewModel.getBlueprintHandler();
        if (transitionHandler != null) {
            showLoadingDialog();
            transitionHandler.updateTransition(transition);
        }
    }

    /**
     * Revert asks for confirmation only when the Revert transition is available for Work_Orders;
     * otherwise a long no-permission toast appears. The work-order name is read first so both
     * error logs can include it.
     */
    private void showRevertDialog(JSONObject transition) {
        if (PermissionUtils.isTransitionAvailable("Work_Orders", "Revert")) {
            String woName = DataFormatter.getStringField(viewModel.getWorkOrderJsonData(), "Name", "");
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
                View alertView = requireActivity().getLayoutInflater().inflate(R.layout.blueprint_transition_alert, null);
                TextView header = alertView.findViewById(R.id.header);
                ImageView img = alertView.findViewById(R.id.alert_img);
                Drawable drawable = ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.revert_wo_icon, null);

                img.setImageDrawable(drawable);
                header.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_confirm) + " " + StringUtils.getStringValue(FSM.instance, R.string.common_action_blueprint_revert));
                TextView desc = alertView.findViewById(R.id.desc);
                desc.setText(StringUtils.getStringValue(FSM.instance, R.string.ap_info_revert_desc, ModulesSingleton.getModuleName("Work_Orders", true)));
                AppCompatButton revertButton = alertView.findViewById(R.id.action);
                TextView cancel = alertView.findViewById(R.id.cancel);
                revertButton.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_blueprint_revert));
                builder.setView(alertView);
                AlertDialog dialog = builder.create();
                Debouncer debounce = new Debouncer();
                dialog.setOnDismissListener(dialog1 -> debounce.cancel());

                revertButton.setOnClickListener(v -> debounce.debounce(() -> {
                    try {
                        // The loading dialog is shown before dismissing, and a throw from the
                        // handler lookup or updateTransition is logged and hides it again.
                        showLoadingDialog();
                        dialog.dismiss();
                        viewModel.getBlueprintHandler().updateTransition(transition);
                    } catch (Exception e) {
                        ZennonixTracker.logThrowableWithMessage(new Throwable("Error revert click-"), "Error revert click " + woName);
                        hideLoadingDialog();
                    }
                }));

                cancel.setOnClickListener(v -> dialog.dismiss());

                ViewUtils.clearWindowBackground(dialog);
                dialog.show();
            } catch (Exception e) {
                ZennonixTracker.logThrowableWithMessage(new Throwable("Error revert click-"), "Error revert click " + woName);
            }
        } else {
            Toast.makeText(getContext(), R.string.common_info_no_permission_contact_admin, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stores the transition context in the view model through setBlueprintLocationData, keyed as
     * data, isPartial, transitionId and blueprint, before starting it. Starting needs the host
     * WoDetailActivity; when the fragment is detached, an open blueprint page is popped and an
     * error message shown instead. A JSONException while building the stored object is logged and
     * the start still goes ahead.
     */
    private void updateBlueprintStatus(final JSONObject dataObject, final boolean isPartial, final JSONObject transitionBlock, final JSONObject blueprintBlock) {
        JSONObject blueprintLocationData = new JSONObject();
        try {
            blueprintLocationData.put("data", dataObject);
            blueprintLocationData.put("isPartial", isPartial);
            blueprintLocationData.put("transitionId", transitionBlock);
            blueprintLocationData.put("blueprint", blueprintBlock);
            viewModel.setBlueprintLocationData(blueprintLocationData);
        } catch (JSONException e) {
            ZennonixTracker.logThrowable(e);
        }
        WoDetailActivity activity = (WoDetailActivity) getActivity();
        if (activity != null) {
            viewModel.startBlueprint(dataObject, isPartial, activity, transitionBlock, blueprintBlock);
        } else {
            popDetailPage();
            showMessage(StringUtils.getStringValue(FSM.instance, R.string.blueprint_info_status_updating_error));
        }
    }

    /**
     * Inactive users see the last-synced line and no blueprint skeleton; active users get the
     * reverse. Exceptions here are dropped without logging.
     */
    private void updateSyncVisibility() {
        try {
            int isVisible = ApplicationUtil.isUserInactive() ? View.GONE : View.VISIBLE;
            binding.lastSynced.setVisibility(ApplicationUtil.isUserInactive() ? View.VISIBLE : View.GONE);
            binding.blueprintSkeleton.setVisibility(isVisible);
        } catch (Exception ignore) {
        }
    }

    /**
     * Rebuilds the transition buttons from the transitions LiveData, removing old ones first so
     * repeated updates do not stack. The value must hold a "transitions" array: a non-empty one
     * gives a BlueprintButtons row whose picks reach updateBlueprintStatus, while an empty array
     * or a null value hides the row. Each completed branch hides the transition skeleton.
     */
    private void setupTransitionButtons() {
        try {
            if (getContext() != null && getActivity() != null) {
                binding.blueprintRecyclerView.removeAllViews();
                if (viewModel.getTransitions().getValue() != null) {
                    if (viewModel.getTransitions().getValue().getJSONArray("transitions").length() > 0) {
                        // populating blueprints buttons into linearLayout as a single record get transition
                        BlueprintButtons recyclerAdapter = new BlueprintButtons((AppCompatActivity) getActivity(), getContext());
                        recyclerAdapter.setModuleName("Work_Orders");
                        LinearLayout recyclerViewNew = recyclerAdapter.createTransitionButtons(getContext(), viewModel.getTransitions().getValue(), true, false);
                        // setting up layout to display
                        binding.blueprintRecyclerView.addView(recyclerViewNew);
                        // listening for transition selection from BlueprintButtons
                        recyclerAdapter.setListener(new TransitionListener() {
                            @Override
                            public boolean isApprovalPending() {
                                // The approval check reads the view model at click time, not when
                                // the buttons are built.
                                return viewModelOf(WorkOrderDetailFragment.this).isApprovalPending();
                            }

                            @Override
                            public void onTransitionRequested(JSONObject dataObject, boolean isPartial, JSONObject transitionBlock, JSONObject blueprintBlock) {
                                applyTransitionFrom(WorkOrderDetailFragment.this, dataObject, isPartial, transitionBlock, blueprintBlock);
                            }
                        });
                        binding.blueprintRecyclerView.setVisibility(View.VISIBLE);
                        skeletonTransitions.hide();
                    } else {
                        binding.blueprintRecyclerView.setVisibility(View.GONE);
                        skeletonTransitions.hide();
                    }
                } else {
                    binding.blueprintRecyclerView.setVisibility(View.GONE);
                    skeletonTransitions.hide();
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Fills the header from the current work-order record. Summary, priority, type, due date,
     * created time, owner and billing status each control their own row, and a field read as null
     * or empty hides its row instead of showing blank text.
     */
    public final void showRecordDetails() {
        try {
            String woStatus;
            Record record = viewModel.getWorkOrderLive().getValue();
            String name = DataFormatter.getRecordValueAsString(record, "Name");
            String summary = DataFormatter.getRecordString(record, "Summary", "");
            String status = DataFormatter.getRecordValueAsString(record, "Status");
            String billingStatus = DataFormatter.getRecordString(record, "Billing_Status", null);
            String priority = DataFormatter.getRecordString(record, "Priority", null);
            String type = DataFormatter.getRecordString(record, "Type", null);
            String dueDate = DataFormatter.getRecordString(record, "Due_Date", null);
            String createdTime = DataFormatter.getRecordString(record, "Created_Time", null);

            binding.woName.setText(name);
            binding.woStatus.setText(status);
            if (!summary.equals("")) {
                binding.woDescription.setText(summary);
                binding.woDescription.setVisibility(View.VISIBLE);
            } else {
                binding.woDescription.setVisibility(View.GONE);
            }
            // Linkify runs even when the description is hidden, turning web URLs, email addresses
            // and phone numbers in the summary into links.
            Linkify.addLinks(binding.woDescription, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
            // Priority shows only when the Work_Orders module has a Priority field and the record
            // has a value. Its English picklist value picks the icon, e.g. a translated label
            // mapping to the HIGH value gives priority_high; an unmatched value leaves p at 0, so
            // no icon is drawn.
            if (FieldsSingleton.hasField("Work_Orders", "Priority") && priority != null) {
                woStatus = PickListSingleton.getEngValue(priority);
                int p = 0;
                if (woStatus.equalsIgnoreCase(AppointmentStatus.Priority.LOW.getValue())) {
                    p = R.drawable.priority_low;
                } else if (woStatus.equalsIgnoreCase(AppointmentStatus.Priority.MEDIUM.getValue())) {
                    p = R.drawable.priority_medium;
                } else if (woStatus.equalsIgnoreCase(AppointmentStatus.Priority.HIGH.getValue())) {
                    p = R.drawable.priority_high;
                } else if (woStatus.equalsIgnoreCase(AppointmentStatus.Priority.CRITICAL.getValue())) {
                    p = R.drawable.priority_critical;
                }
                binding.priority.setText(priority);
                binding.priorityIcon.setImageResource(p);
                binding.woPriority.setVisibility(View.VISIBLE);
            } else {
                binding.woPriority.setVisibility(View.GONE);
            }

            if (type != null) {
                binding.typeLabel.setText(FieldsSingleton.getFieldLabel("Work_Orders", "Type").concat(" - ")); // No I18N
                binding.type.setText(type);
                binding.woType.setVisibility(View.VISIBLE);
                WorkOrderListAdapter.bindPickList(binding.typePickListColor, "Work_Orders", type, "Type");
            } else {
                binding.woType.setVisibility(View.GONE);
            }
            if (dueDate != null) {
                binding.dueLabel.setText(FieldsSingleton.getFieldLabel("Work_Orders", "Due_Date").concat(" - ")); // No I18N
                // Converted by DateUtils between the display pattern and the stored "yyyy-MM-dd"
                // form.
                binding.duedate.setText(DateUtils.convertDateString(dueDate, DateUtils.getDatePattern(), "yyyy-MM-dd")); // No I18N
                binding.woDuedate.setVisibility(View.VISIBLE);
            } else {
                binding.woDuedate.setVisibility(View.GONE);
            }
            if (createdTime != null) {
                binding.timeLabel.setText(FieldsSingleton.getFieldLabel("Work_Orders", "Created_Time").concat(" - ")); // No I18N
                binding.time.setText(DateUtils.formatDateTime(createdTime));
                binding.woTime.setVisibility(View.VISIBLE);
            } else {
                binding.woTime.setVisibility(View.GONE);
            }

            // With a null record the owner row keeps whatever visibility it had.
            if (record != null) {
                Owner owner = record.getOwner();
                if (owner != null) {
                    binding.ownerLabel.setText(FieldsSingleton.getFieldLabel("Work_Orders", "Owner").concat(" - ")); // No I18N
                    binding.owner.setText(owner.getFullName());
                    binding.woOwner.setVisibility(View.VISIBLE);
                } else {
                    binding.woOwner.setVisibility(View.GONE);
                }
            }

            LineItemActions.setStatusColor("Work_Orders", status, binding.woStatus);

            // Billing status shows with its divider unless it is null, empty or the "-None-"
            // placeholder, compared ignoring case.
            if (billingStatus != null && !billingStatus.isEmpty() && !billingStatus.equalsIgnoreCase("-None-")) {
                binding.woBillingStatus.setText(billingStatus);
                LineItemActions.setBillingStatusColor(billingStatus, binding.woBillingStatus);
                binding.woBillingStatus.setVisibility(View.VISIBLE);
                binding.divider.setVisibility(View.VISIBLE);
            } else {
                binding.woBillingStatus.setVisibility(View.GONE);
                binding.divider.setVisibility(View.GONE);
            }

        } catch (
                Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * The returned dialog replaces whatever loadingDialog held, and hideLoadingDialog dismisses
     * only that latest one through LoadingDialogs.
     */
    private void showLoadingDialog() {
        try {
            loadingDialog = LoadingDialogs.showLoadingDialog(getContext(), getLayoutInflater(), StringUtils.getStringValue(FSM.instance, R.string.common_info_loading));
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public void hideLoadingDialog() {
        try {
            if (loadingDialog != null) {
                LoadingDialogs.dismissDialog(loadingDialog);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Shows or hides the finance SO error card based on WorkOrder data.
     */
    private void showFinanceSoError() {
        try {
            JSONObject workOrderJson = viewModel.getWorkOrderJsonData();
            // The card stays hidden unless Finance_SO, then its Integration_Info, then a non-empty
            // "code" are all present; each missing step hides it and returns.
            if (workOrderJson == null || !workOrderJson.has("Finance_SO")) {
                binding.errorCardLayout.setVisibility(View.GONE);
                return;
            }

            JSONObject financeSO = workOrderJson.optJSONObject("Finance_SO");
            if (financeSO == null || !financeSO.has("Integration_Info")) {
                binding.errorCardLayout.setVisibility(View.GONE);
                return;
            }

            // Integration_Info may be stored as a JSON object or as JSON text, and parseJsonObject
            // accepts both.
            JSONObject errorInfo = parseJsonObject(financeSO.opt("Integration_Info"));
            if (errorInfo == null) {
                binding.errorCardLayout.setVisibility(View.GONE);
                return;
            }

            try {
                String code = errorInfo.optString("code", "");
                if (!code.isEmpty()) {
                    // Populate and show the error card using ViewBinding
                    binding.errorCardLayout.removeAllViews();
                    OverviewErrorCardBinding errorCardBinding = OverviewErrorCardBinding.inflate(getLayoutInflater());
                    errorCardBinding.recordName.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_finance_so_error_title));
                    String message = errorInfo.optString("message", "");
                    String description = StringUtils.getStringValue(FSM.instance, R.string.common_text_finance_so_error_description, StringUtils.getStringValue(FSM.instance, R.string.common_text_finance_so_error_title).toLowerCase());
                    String knowMore = StringUtils.getStringValue(FSM.instance, R.string.common_action_know_more);

                    // A non-empty message appends the know-more text, and that suffix becomes a
                    // blue clickable span whose tap toasts the raw message. startOffset is the
                    // first occurrence of that text, e.g. after a 40-character description plus
                    // the joining space it is 41; without a message the description stays plain.
                    if (!message.isEmpty()) {
                        description = description.concat(" ").concat(knowMore);
                    }

                    final SpannableString messageText = new SpannableString(description);

                    if (!message.isEmpty()) {
                        int startOffset = description.indexOf(knowMore);
                        messageText.setSpan(
                                new ForegroundColorSpan(Color.parseColor("#3E90F5")),
                                startOffset,
                                description.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        );
                        messageText.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                Toast.makeText(
                                        requireContext(),
                                        message, Toast.LENGTH_SHORT
                                ).show();
                            }
                        }, startOffset, description.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // A TextView passes taps to a ClickableSpan only with LinkMovementMethod
                        // set.
                        errorCardBinding.message.setMovementMethod(LinkMovementMethod.getInstance());
                    }

                    errorCardBinding.message.setText(messageText);

                    // Only LINK_MISSING offers retry, which re-fetches the work order through
                    // retryLinkClicked; other codes show the card without a retry button.
                    if (code.equalsIgnoreCase("LINK_MISSING")) {
                        errorCardBinding.retrySync.setVisibility(View.VISIBLE);
                        errorCardBinding.retrySync.setOnClickListener(v -> retryLinkClicked(errorCardBinding, workOrderJson, v));
                    } else {
                        errorCardBinding.retrySync.setVisibility(View.GONE);
                    }

                    binding.errorCardLayout.addView(errorCardBinding.getRoot());
                    binding.errorCardLayout.setVisibility(View.VISIBLE);
                    return;
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
            // Reached when the code is empty or filling the card threw; either way the card is
            // hidden.
            binding.errorCardLayout.setVisibility(View.GONE);

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Swaps the retry button for its spinner, then fetches the record by the work order's "id";
     * ErrorCardCallback swaps them back when the result arrives.
     */
    public final void retryLinkClicked(OverviewErrorCardBinding errorCardBinding, JSONObject workOrderJson, View view) {
        errorCardBinding.retrySync.setVisibility(View.GONE);
        errorCardBinding.retrySyncLoading.setVisibility(View.VISIBLE);
        viewModel.fetchWorkOrderRecord(workOrderJson.optString("id"), new ErrorCardCallback(this, errorCardBinding));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view model comes from WoDetailActivity.getOrCreateWorkOrder for the host activity.
        // Each header field and the transition area get a shown skeleton while the shimmer layouts
        // animate; these must exist before onViewCreated wires observers, since the handlers hide
        // them.
        binding = WoOverviewBinding.inflate(inflater, container, false);
        viewModel = WoDetailActivity.getOrCreateWorkOrder(requireActivity());
        // setting up skeleton effect in record details
        skeletonName = SkeletonFactory.bind(binding.woName).load(R.layout.layout_small_skeleton).show();
        skeletonDescription = SkeletonFactory.bind(binding.woDescription).load(R.layout.layout_full_skeleton).show();
        skeletonCard = SkeletonFactory.bind(binding.statusLay).load(R.layout.layout_small_skeleton).show();
        skeletonPriority = SkeletonFactory.bind(binding.woPriority).load(R.layout.layout_small_skeleton).show();
        skeletonType = SkeletonFactory.bind(binding.woType).load(R.layout.layout_small_skeleton).show();
        skeletonDueDate = SkeletonFactory.bind(binding.woDuedate).load(R.layout.layout_small_skeleton).show();
        skeletonOwner = SkeletonFactory.bind(binding.woOwner).load(R.layout.layout_small_skeleton).show();
        skeletonCreatedTime = SkeletonFactory.bind(binding.woTime).load(R.layout.layout_small_skeleton).show();
        binding.woSkeleton.startShimmerAnimation();
        binding.blueprintSkeleton.startShimmerAnimation();
        skeletonTransitions = SkeletonFactory.bind(binding.blueprintRecyclerView).load(R.layout.layout_full_skeleton).show();
        binding.formLoading.animate();
        // to show or hide last sync time,blueprints skeleton view
        updateSyncVisibility();
        return binding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The observers are wired once per view.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        observeViewModel();
    }

    /**
     * Sync visibility is checked again on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateSyncVisibility();
    }

    private void onRecordChanged(JSONObject json) {
        if (json != null) {
            loadLayoutPattern();
        }
    }

    /**
     * A ReadFormView may still sit in an earlier container, and an Android view can have only one
     * parent, so it is detached before being added here. Storing it in the view model lets the
     * link-state handlers put Request, Estimate, Customer and Company data into it.
     */
    private void addLayoutView(ReadFormView form) {
        try {
            binding.readForm.removeAllViews();
            if (form.getParent() != null) {
                ((ViewGroup) form.getParent()).removeView(form);
            }
            binding.formLoading.clearAnimation();
            binding.formLoading.setVisibility(View.GONE);
            viewModel.setReadForm(form);
            binding.readForm.setVisibility(View.VISIBLE);
            binding.readForm.addView(form);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Posted by loadLayoutPattern once a layout pattern exists, starting the related-record
     * fetches whose results fill the form slots.
     */
    private void onLayoutLoaded() {
        viewModel.fetchRelatedRecords();
    }

    /**
     * Posted when no stored layout pattern exists; the read layout is requested, and getReadLayout
     * is observed by onRecordChanged, which calls loadLayoutPattern again.
     */
    private void onLayoutEmpty() {
        viewModel.fetchReadLayout();
    }

    /**
     * Observer of getTransitions; the value itself is not used because setupTransitionButtons
     * reads the LiveData directly after the blueprint shimmer stops.
     */
    private void onWorkOrderUpdated(JSONObject json) {
        binding.blueprintSkeleton.stopShimmerAnimation();
        setupTransitionButtons();
    }

    /**
     * Observer of getBlueprintTransitionEvent; the response goes to openRalriLorTransition and the
     * event is then cleared so it is not handled twice.
     */
    private void onTransitionResult(JSONObject json) {
        if (json != null) {
            openRalriLorTransition(json);
            viewModel.getBlueprintTransitionEvent().setValue(null);
        }
    }

    /**
     * Forwarded to the read form only when one exists; a record that arrives before the form is
     * built is skipped by this call.
     */
    public final void updateRequestRecord(Record record) {
        if (record != null) {
            if (viewModel.getReadForm() != null) {
                viewModel.getReadForm().setRequestRecord(record);
            }
        }
    }

    /**
     * Fills the Request slot of the form after a load result. While the work order still has a
     * Request lookup, a placeholder Record holding only the lookup label as Name is shown. Without
     * one, true gives the could-not-fetch message and false the no-item-linked text, and any
     * exception falls back to the no-item-linked text.
     */
    private void showRequestLinkState(Boolean show) {
        try {
            if (show != null) {
                if (viewModel.getWorkOrderLive().getValue() != null) {
                    Lookup request = viewModel.getWorkOrderLive().getValue().getLookup("Request");
                    if (request != null) {
                        Record record = new Record("Requests");
                        record.putValue("Name", request.getLabel());
                        if (viewModel.getReadForm() != null) {
                            viewModel.getReadForm().setRequestRecord(record);
                        }
                    } else {
                        String error;
                        if (show) {
                            error = StringUtils.getStringValue(FSM.instance, R.string.common_info_fetching_record_details_error, FieldsSingleton.getFieldLabel("Work_Orders", "Request"));
                        } else {
                            error = StringUtils.getStringValue(FSM.instance, R.string.common_text_no_item_linked, FieldsSingleton.getFieldLabel("Work_Orders", "Request"));
                        }
                        if (viewModel.getReadForm() != null) {
                            viewModel.getReadForm().setRequestError(error);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            if (viewModel.getReadForm() != null) {
                String error = StringUtils.getStringValue(FSM.instance, R.string.common_text_no_item_linked, FieldsSingleton.getFieldLabel("Work_Orders", "Request"));
                viewModel.getReadForm().setRequestError(error);
            }

        }
    }

    public final void updateEstimateRecord(Record record) {
        if (record != null) {
            if (viewModel.getReadForm() != null) {
                viewModel.getReadForm().setEstimateRecord(record);
            }
        }
    }

    /**
     * Same handling as showRequestLinkState, for the Estimate lookup with a placeholder Estimates
     * record.
     */
    private void showEstimateLinkState(Boolean show) {
        try {
            if (show != null) {
                if (viewModel.getWorkOrderLive().getValue() != null) {
                    Lookup estimate = viewModel.getWorkOrderLive().getValue().getLookup("Estimate");
                    if (estimate != null) {
                        Record record = new Record("Estimates");
                        record.putValue("Name", estimate.getLabel());
                        if (viewModel.getReadForm() != null) {
                            viewModel.getReadForm().setEstimateRecord(record);
                        }
                    } else {
                        String error;
                        if (show) {
                            error = StringUtils.getStringValue(FSM.instance, R.string.common_info_fetching_record_details_error, FieldsSingleton.getFieldLabel("Work_Orders", "Estimate"));
                        } else {
                            error = StringUtils.getStringValue(FSM.instance, R.string.common_text_no_item_linked, FieldsSingleton.getFieldLabel("Work_Orders", "Estimate"));
                        }
                        if (viewModel.getReadForm() != null) {
                            viewModel.getReadForm().setEstimateError(error);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            if (viewModel.getReadForm() != null) {
                String error = StringUtils.getStringValue(FSM.instance, R.string.common_text_no_item_linked, FieldsSingleton.getFieldLabel("Work_Orders", "Estimate"));
                viewModel.getReadForm().setEstimateError(error);
            }
        }
    }

    private void showContactRecord(JSONObject json) {
        if (json != null) {
            if (viewModel.getReadForm() != null) {
                viewModel.getReadForm().setContactRecord(json);
            }
        }
    }

    /**
     * Same pattern for the customer lookup, but the placeholder is a JSONObject whose Full_Name is
     * the lookup label, set as the contact record.
     */
    private void showCustomerLinkState(Boolean show) {
        try {
            if (show != null) {
                if (viewModel.getWorkOrderLive().getValue() != null) {
                    Lookup contact = viewModel.getWorkOrderLive().getValue().getLookup(WorkOrder.customer);
                    if (contact != null) {
                        JSONObject json = new JSONObject();
                        json.put("Full_Name", contact.getLabel());
                        if (viewModel.getReadForm() != null) {
                            viewModel.getReadForm().setContactRecord(json);
                        }
                    } else {
                        String error;
                        if (show) {
                            error = StringUtils.getStringValue(FSM.instance, R.string.common_info_fetching_record_details_error, FieldsSingleton.getFieldLabel("Work_Orders", WorkOrder.customer));
                        } else {
                            error = StringUtils.getStringValue(FSM.instance, R.string.common_text_no_item_linked, FieldsSingleton.getFieldLabel("Work_Orders", WorkOrder.customer));
                        }
                        if (viewModel.getReadForm() != null) {
                            viewModel.getReadForm().setCustomerError(error);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            if (viewModel.getReadForm() != null) {
                String error = StringUtils.getStringValue(FSM.instance, R.string.common_text_no_item_linked, FieldsSingleton.getFieldLabel("Work_Orders", WorkOrder.customer));
                viewModel.getReadForm().setCustomerError(error);
            }
        }
    }

    private void showCompanyRecord(JSONObject json) {
        if (json != null) {
            if (viewModel.getReadForm() != null) {
                viewModel.getReadForm().setCompanyRecord(json);
            }
        }
    }

    /**
     * Same pattern for the Company lookup, placing the label under Company.account_name in the
     * company JSON.
     */
    private void showCompanyLinkState(Boolean show) {
        try {
            if (show != null) {
                if (viewModel.getWorkOrderLive().getValue() != null) {
                    Lookup company = viewModel.getWorkOrderLive().getValue().getLookup("Company");
                    if (company != null) {
                        JSONObject json = new JSONObject();
                        json.put(Company.account_name, company.getLabel());
                        if (viewModel.getReadForm() != null) {
                            viewModel.getReadForm().setCompanyRecord(json);
                        }
                    } else {
                        String error;
                        if (show) {
                            error = StringUtils.getStringValue(FSM.instance, R.string.common_info_fetching_record_details_error, FieldsSingleton.getFieldLabel("Work_Orders", "Company"));
                        } else {
                            error = StringUtils.getStringValue(FSM.instance, R.string.common_text_no_item_linked, FieldsSingleton.getFieldLabel("Work_Orders", "Company"));
                        }
                        if (viewModel.getReadForm() != null) {
                            viewModel.getReadForm().setCompanyError(error);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            if (viewModel.getReadForm() != null) {
                String error = StringUtils.getStringValue(FSM.instance, R.string.common_text_no_item_linked, FieldsSingleton.getFieldLabel("Work_Orders", "Company"));
                viewModel.getReadForm().setCompanyError(error);
            }
        }
    }

    /**
     * Observer of getSortDone: only true closes an open blueprint page and then clears the flag.
     */
    private void onCloseRequested(Boolean close) {
        if (close != null && close) {
            popDetailPage();
            viewModel.getSortDone().setValue(null);
        }
    }

    /**
     * Observer of getUpdateFailed: true hides the loading dialog and false shows it, after which
     * either value is cleared.
     */
    private void onLoadingToggled(Boolean show) {
        if (show != null) {
            if (show) {
                hideLoadingDialog();
            } else {
                showLoadingDialog();
            }
            viewModel.getUpdateFailed().setValue(null);
        }
    }

    /**
     * "Message" is required, and a missing key throws JSONException, which is logged with nothing
     * shown. With an "id", a dialog offers to open that work order, its button titled with the
     * go-to text and the required "Name"; without one the message is only toasted.
     */
    private void showGoToDialog(JSONObject messageJson) {
        try {
            String message = messageJson.getString("Message");
            if (messageJson.has("id")) {
                String id = messageJson.getString("id");
                String name = messageJson.getString("Name");
                String title = StringUtils.getStringValue(FSM.instance, R.string.common_action_go_to) + " " + name;
                AlertDialog.Builder builder = new AlertDialog.Builder(this.requireActivity());
                builder.setMessage(message);
                builder.setPositiveButton(title, (dialog, which) -> openWorkOrder(id, name, dialog, which));
                builder.setNegativeButton(StringUtils.getStringValue(FSM.instance, R.string.common_action_cancel), (dialog, which) -> dialog.dismiss());
                builder.show();
            } else {
                Toast.makeText(this.getContext(), message, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Called from onViewCreated, so the view, binding and skeletons already exist.
     * getViewLifecycleOwner() is available only while a view exists.
     */
    private void observeViewModel() {
        viewModel.getBlueprintRefresh().observe(getViewLifecycleOwner(), this::onOpenAppointments);
        viewModel.getErrorLive().observe(getViewLifecycleOwner(), this::selectTab);
        viewModel.getReadLayout().observe(getViewLifecycleOwner(), this::onRecordChanged);
        viewModel.getReadLayoutFailed().observe(getViewLifecycleOwner(), this::hideLayoutContainer);
        viewModel.getWorkOrderLive().observe(getViewLifecycleOwner(), this::onRecordLoaded);
        viewModel.getWorkOrderIdLive().observe(getViewLifecycleOwner(), this::showLastSynced);
        // getWorkOrderLoadFailed has two observers: hideSkeletons acts only on true, while
        // showRequestLinkState below handles both true and false.
        viewModel.getWorkOrderLoadFailed().observe(getViewLifecycleOwner(), this::hideSkeletons);
        viewModel.getTransitions().observe(getViewLifecycleOwner(), this::onWorkOrderUpdated);
        viewModel.getBlueprintTransitionEvent().observe(getViewLifecycleOwner(), this::onTransitionResult);
        viewModel.getRequestRecord().observe(getViewLifecycleOwner(), this::updateRequestRecord);
        viewModel.getWorkOrderLoadFailed().observe(getViewLifecycleOwner(), this::showRequestLinkState);
        viewModel.getEstimateRecord().observe(getViewLifecycleOwner(), this::updateEstimateRecord);
        viewModel.getEstimateLoadFailed().observe(getViewLifecycleOwner(), this::showEstimateLinkState);
        viewModel.getContactData().observe(getViewLifecycleOwner(), this::showContactRecord);
        viewModel.getContactLoadFailed().observe(getViewLifecycleOwner(), this::showCustomerLinkState);
        viewModel.getCompanyData().observe(getViewLifecycleOwner(), this::showCompanyRecord);
        viewModel.getCompanyLoadFailed().observe(getViewLifecycleOwner(), this::showCompanyLinkState);
        viewModel.getSortDone().observe(getViewLifecycleOwner(), this::onCloseRequested);
        viewModel.getShowMap().observe(getViewLifecycleOwner(), this::onTransitionSelected);
        viewModel.getUpdateFailed().observe(getViewLifecycleOwner(), this::onLoadingToggled);
        viewModel.getBlueprintMessage().observe(getViewLifecycleOwner(), this::onMessageReceived);
        viewModel.getTransitionInProgress().observe(getViewLifecycleOwner(), this::showTransitionsLoading);
    }

    /**
     * Builds the read-only form from the "Workorder Read layout pattern_New" sync entry, only once
     * the record is loaded. With a stored pattern the form is made for the current work-order JSON
     * and added by addLayoutView when its loading listener fires, and related records are fetched
     * on a later main-thread message. An empty entry requests the layout instead, and a malformed
     * pattern throws JSONException, which is logged.
     */
    private void loadLayoutPattern() {
        try {
            if (viewModel.getWorkOrderLive().getValue() != null) {
                String layout = PermissionUtils.getSyncData("Workorder Read layout pattern_New");
                if (!layout.isEmpty() && getActivity() != null) {
                    JSONObject layoutPattern = new JSONObject(layout);
                    ReadFormView readFormView = new ReadFormView(getActivity(), viewModel.getWorkOrderJsonData(), layoutPattern, "Work_Orders");
                    readFormView.setLoadingListener(() -> addLayoutView(readFormView));
                    readFormView.refreshForm();
                    new Handler(Looper.getMainLooper()).post(this::onLayoutLoaded);
                } else {
                    new Handler(Looper.getMainLooper()).post(() -> onLayoutEmpty());
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Handles a transition result carrying service-appointment transition tasks. Only a
     * "saTransition" with a non-empty "transition_tasks" array opens a BlueprintFragment for the
     * appointment, replacing the detail page and kept on the back stack. "saRecord" and
     * "woTransition" must then be present, or the JSONException is logged and nothing opens; other
     * results only hide the loading dialog.
     */
    public final void openRalriLorTransition(JSONObject response) {
        try {
            hideLoadingDialog();
            // when transition is having transition tasks to update then open this
            JSONObject arrayAppointment = response.optJSONObject("saTransition");
            if (arrayAppointment != null && arrayAppointment.optJSONArray("transition_tasks") != null && arrayAppointment.getJSONArray("transition_tasks").length() > 0) {
                BlueprintManager manager = new BlueprintManager();
                manager.setTransactionData(arrayAppointment);

                BlueprintFragment bpFragment = new BlueprintFragment();
                Bundle args = new Bundle();
                args.putString("Data", String.valueOf(arrayAppointment));
                args.putString("TransitionId", arrayAppointment.optString("id"));
                args.putString("Blueprint", String.valueOf(viewModel.getTransitions().getValue()));
                args.putString("module", "Service_Appointments");
                args.putString("recordData", response.getJSONObject("saRecord").toString());
                bpFragment.setArguments(args);

                JSONObject woTransitionArray = response.getJSONObject("woTransition");
                bpFragment.setCallback(new TransitionListener() {
                    @Override
                    public boolean isApprovalPending() {
                        return WorkOrderDetailFragment.viewModelOf(WorkOrderDetailFragment.this).isApprovalPending();
                    }

                    @Override
                    public void onTransitionRequested(JSONObject data, boolean isPartial, JSONObject transition, JSONObject blueprint) {
                        // On submit, the task list from the first blueprint entry of the
                        // appointment data is copied into the work-order transition's blueprint
                        // data as $transition_tasks. A JSONException during the copy is logged and
                        // the work-order transition is still sent, after the blueprint dialog is
                        // dismissed and the loading dialog shown.
                        try {
                            JSONArray woArrayBlueprint = woTransitionArray.getJSONArray("blueprint");
                            JSONObject woBlueprintDataObject = woArrayBlueprint.getJSONObject(0);
                            JSONObject woBlueprintData = woBlueprintDataObject.getJSONObject("data");

                            JSONArray tasksUpdated = data.optJSONArray("blueprint");
                            if (tasksUpdated != null && tasksUpdated.optJSONObject(0) != null) {
                                JSONObject data1 = tasksUpdated.getJSONObject(0).getJSONObject("data");
                                woBlueprintData.put("$transition_tasks", data1.optJSONArray("transition_tasks"));
                            }
                        } catch (JSONException e) {
                            ZennonixTracker.logThrowable(e);
                        }
                        TimesheetListFragment.dismissBlueprintDialog(requireActivity());
                        showLoadingFrom(WorkOrderDetailFragment.this);
                        viewModelOf(WorkOrderDetailFragment.this).getBlueprintHandler().updateTransition(woTransitionArray);
                    }
                });
                requireActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right)
                        .replace(R.id.detail_page, bpFragment)
                        .addToBackStack(null)
                        .commit();
            }
        } catch (JSONException e) {
            ZennonixTracker.logThrowable(e);
        }
    }

}
