/*
 * Runs one blueprint (workflow state) transition for a record and reports every outcome through a
 * BlueprintView callback. executeTransition reads the transition entry in currentRecord and picks
 * one path: a before-criteria or billing-status confirmation, a layout-form fragment, a hand-off
 * to onCacheUpdated, a named event, a direct submission, or a layout fetch through
 * BlueprintDataFetcher that is merged and then submitted. Submission failures are sorted into
 * several kinds: before-criteria blocks, which may carry a proceed token; expired tokens, which
 * restart the fetch; timesheet conflicts; job-sheet and service-resource errors; and plain
 * messages. The instance fields transitionData, fetchPayload, latestResponse, proceedToken,
 * preloadPending and the pending* values carry data from a first attempt into its retries.
 * callbacks, module, record and currentRecord must be set before executeTransition runs, because
 * the code dereferences them without null checks.
 */
package com.zoho.platform.fsm.blueprintEvents;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;

import app.conflict.TimesheetConflictBottomDialog;

import com.example.localization.utils.StringUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;

import app.blueprint.BlueprintFragment;
import app.blueprint.BlueprintManager;
import app.blueprint.LayoutTransitionTree;
import app.blueprint.TransitionListener;
import app.blueprint.BlueprintView;

import kotlin.Unit;

import app.notes.DataFormatter;
import app.notes.LoadingDialogs;
import app.notes.ViewUtils;

import app.analytics3.ZennonixTracker;
import app.strings.ModulesSingleton;
import app.util.AppSettings;
import app.ui.spinner.Debouncer;
import app.imageupload.DetailIntentRouter;
import app.imageupload.FsmBaseActivity;
import app.ui.binding2.BottomSheetWarnAlertBinding;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callback.ResultCallback;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

/**
 * One instance holds the state of one transition attempt. Its methods and the asynchronous
 * callbacks from submitWithToken, the fetcher and the dialogs all read and write the same public
 * fields, so the order in which a field is changed matters.
 */
public class BlueprintTransitionHandler
{
    /**
     * Submission payload of the form {"blueprint":[{"transition_id", "data":{..., "Transition
     * Name"}}]}. getTransitionName reads the name from blueprint[0].data. The field is replaced by
     * processTransitionDataWithFetch, submitTransitionPayload and the fragment callback.
     */
    public JSONObject transitionData = null;
    /**
     * Record the transition runs on. Its "id" is the record id sent to the fetcher and the
     * proceed-payload builder, and its "Name" is put in front of the success messages.
     */
    public JSONObject record;
    /**
     * Transition entry, not the record. Its "id" is passed on as the transition id, and its
     * "disabled", "fields" and "transition_tasks" keys steer executeTransition's decision tree.
     */
    public JSONObject currentRecord;
    /**
     * Response with a "transitions" array. showTransitionFragment looks up the chosen transition
     * in it by id.
     */
    public JSONObject blueprintData;
    public Context context;
    /**
     * Receives every outcome: onResult for messages, onCacheUpdated, onValidChanged,
     * onLoadingChanged and onError. submitWithToken performs the network submission.
     */
    public BlueprintView callbacks;
    /**
     * When false, submitTransitionUpdate passes the data to onCacheUpdated instead of submitting
     * it. The fragment callback sets it, and submitTransitionPayload clears it before it
     * dispatches an event.
     */
    public boolean partialSave;
    /**
     * API module name such as "Work_Orders". resolveAction, completeWork, isSpecialTransition and
     * the billing alert all compare against it.
     */
    public String module = "";
    /**
     * Hosts the dialogs, the fragment and the fetch. If it is null, runTransitionWithFetch returns
     * without reporting anything.
     */
    public final FsmBaseActivity activity;
    /**
     * One-shot flag set by the Void/Non Billable alert. executeTransition resets it to false as
     * soon as it passes that check, so the next run asks again.
     */
    public boolean confirmed = false;
    /**
     * Last payload passed to updateTransition, stored before the request goes out. Retries, the
     * timesheet handling, submitFallbackPayload and mergeLayoutData read its blueprint[0] block.
     */
    public JSONObject latestResponse;
    /**
     * Seed passed to BlueprintDataFetcher and the base that mergeLayoutData builds on. While it is
     * non-null, executeTransition skips its direct-routing step. submitTransitionPayload clears it
     * after each merge, and a "sendMail" flag in it can stand in for the transition id.
     */
    public JSONObject fetchPayload;
    /** Set on a retry so the next merge reuses the last submitted blueprint data once. */
    public boolean preloadPending;
    /**
     * Loading dialog shown while a timesheet-conflict proceed resubmits. It is dismissed before a
     * fetch starts, in timesheet handling, and in the success path and final error path of
     * updateTransition.
     */
    public AlertDialog progressDialog = null;
    /**
     * Token from a before-criteria block that lets the user go on anyway. proceedWithToken stores
     * it. showErrorDialog, updateTransition's success path and most of its error paths set it back
     * to null.
     */
    public String proceedToken;

    /** Event, transition id and name of the transition being fetched; reused when it is retried. */
    public String pendingEvent;
    public String pendingTransitionId;
    public String pendingTransitionName;

    /**
     * context is used for the message strings and activity for the UI. The initial transitionData
     * is stored as given.
     */
    public BlueprintTransitionHandler(JSONObject transitionData,Context context, FsmBaseActivity activity) {
        this.context = context;
        this.activity = activity;
        setTransitionData(transitionData);
    }
    /**
     * Transition and event names. getEventTitle, executeTransition and the result handlers compare
     * them case-insensitively, but dispatchEvent's switch matches them exactly.
     */
    public static final String CANCEL = "Cancel";
    public static final String TERMINATE = "Terminate";
    public static final String REVERT = "Revert";
    public static final String END_TIMER = "End Timer";
    public static final String SEND_ESTIMATE = "Send Estimate";
    public static final String RESEND = "Resend";
    public static final String CONVERT_TO_WORK_ORDER = "Convert to Work Order";
    public static final String CONVERT_TO_ESTIMATE = "Convert to Estimate";
    public static final String MARK_AS_APPROVED = "Mark as Approved";
    public static final String APPROVE = "Approve";
    public static final String REJECT = "Reject";
    public static final String MARK_AS_SENT = "Mark as Sent";
    public static final String MARK_AS_EXPIRED ="Mark as Expired";
    public static final String CREATE_APPOINTMENT = "Create Appointment";
    public static final String CHANGE_TERRITORY = "Change Territory";
    public static final String VOID = "Void";
    public static final String NON_BILLABLE = "Non Billable";
    public static final String PRINT = "Print";
    public static final String DOWNLOAD = "Download";
    public static final String MANAGE_APPOINTMENT = "Manage Appointment";
    public static final String SHIFTS = "Shifts";
    public static final String VIEW = "View";
    public static final String MAKE_CALL = "Make Call";
    public static final String CANCEL_APPROVAL = "Cancel Approval";
    public static final String MARKED_AS_SENT = "Marked as Sent";
    public static final String CLOSE = "Close";
    public static final String KEEP_IN_PROGRESS = "Keep it in \"In Progress\"";
    public static final String SEND = "Send";
    public static final String EXPORT = "Export";
    public static final String SEND_EMAIL = "Send Email";

    /**
     * Maps module → transition name → {"action": event}. For example, module
     * "Service_Appointments" with transition "Reschedule" resolves to event "Reschedule", while
     * "Work_Orders" with "Manage Appointment" resolves to "Create Appointment". Any pair missing
     * from the map resolves to null, which routeTransition sends to the update call.
     */
    public static final String ACTION_MAP_JSON =
            "{\"Work_Orders\":" +
                    "{\"Manage Appointment\":{\"action\":\"Create Appointment\"}},"+
                    "\"Service_Appointments\":{" +
                    "\"Reschedule\":{\"action\":\"Reschedule\"}," +
                    "\"Schedule\":{\"action\":\"Schedule\"}," +
                    "\"Start Work\":{\"action\":\"Start Work\"}," +
                    "\"Complete Work\":{\"action\":\"Complete Work\"}" +
                    "}" +
                    "}";

    /**
     * START_TIMER is handled only in dispatchEvent. The other five names below also appear in the
     * title and result-message branches.
     */
    public static final String START_TIMER = "Start Timer";
    public static final String START_WORK = "Start Work";
    public static final String COMPLETE_WORK = "Complete Work";
    public static final String PARTIALLY_COMPLETED = "Partially Completed";
    public static final String COMPLETE = "Complete";
    public static final String SCHEDULE = "Schedule";
    public static final String RESCHEDULE = "Reschedule";
    public static final String DISPATCH = "Dispatch";
    public void setCurrentRecord(JSONObject currentRecord) {
        this.currentRecord = currentRecord;
    }

    /**
     * Resolves through the application instance FSM.instance, so static helpers can localize
     * without an activity.
     */
    public static String getLocalizedString(int resId) {
        return StringUtils.getStringValue(FSM.instance, resId);
    }

    /**
     * The result is "<title> - <module>". For example, "Start Work" with a resolved module name M
     * gives the localized Start Work label, then " - M". If the resolver returns an empty string,
     * only the title is returned.
     */
    public static String buildEventTitle(String eventName, JSONObject record) {
        String moduleName = LayoutTransitionTree.resolveModuleName(record, "");
        String eventTitle = getEventTitle(eventName);
        if (moduleName.isEmpty()) {
            return eventTitle;
        }
        return eventTitle + " - " + moduleName;
    }

    /**
     * A case-insensitive chain maps each known transition name to a localized label. A few labels
     * fill a module's display name into a format string. Any name not listed is returned
     * unchanged, so "Foo" stays "Foo".
     */
    public static String getEventTitle(String eventName) {
        String actionStr ;
        if (eventName.equalsIgnoreCase(START_WORK)) {
            actionStr = getLocalizedString(R.string.common_action_blueprint_start_work);

        } else if (eventName.equalsIgnoreCase(COMPLETE_WORK)) {
            actionStr = getLocalizedString(R.string.common_action_blueprint_complete_work);
        }
        else if(eventName.equalsIgnoreCase(COMPLETE)){
            actionStr = getLocalizedString(R.string.common_text_complete_rec);
        }
        else if(eventName.equalsIgnoreCase(SCHEDULE)){
            actionStr = getLocalizedString(R.string.common_action_schedule);
        }
        else if(eventName.equalsIgnoreCase(RESCHEDULE)){
            actionStr = getLocalizedString(R.string.common_action_blueprint_reschedule);
        }
        else if(eventName.equalsIgnoreCase(DISPATCH)){
            actionStr = getLocalizedString(R.string.common_action_blueprint_dispatch);
        }
        else if(eventName.equalsIgnoreCase(CANCEL)){
            actionStr = getLocalizedString(R.string.common_action_cancel);
        }
        else if(eventName.equalsIgnoreCase(TERMINATE)){
            actionStr = getLocalizedString(R.string.common_action_terminate);
        }
        else if(eventName.equalsIgnoreCase(REVERT)){
            actionStr = getLocalizedString(R.string.common_action_blueprint_revert);
        }
        else if(eventName.equalsIgnoreCase(SEND_ESTIMATE)){
            // The Estimates module's display name is inserted into the generic "send record"
            // format string, so the label follows the module name configured in ModulesSingleton.
            actionStr = StringUtils.getStringValue(FSM.instance, R.string.common_action_record_send, ModulesSingleton.getModuleName("Estimates", true));
        }
        else if(eventName.equalsIgnoreCase(RESEND)){
            actionStr = getLocalizedString(R.string.common_action_send_mail_resend);
        }
        else if(eventName.equalsIgnoreCase(CONVERT_TO_WORK_ORDER)){
            actionStr = StringUtils.getStringValue(FSM.instance, R.string.common_text_convert_to, ModulesSingleton.getModuleName("Work_Orders", true));
        }
        else if(eventName.equalsIgnoreCase(CONVERT_TO_ESTIMATE)){
            actionStr = StringUtils.getStringValue(FSM.instance, R.string.common_text_convert_to, ModulesSingleton.getModuleName("Estimates", true));
        }
        else if(eventName.equalsIgnoreCase(MARK_AS_APPROVED)){
            actionStr = getLocalizedString(R.string.fsm_permissions_mark_as_approved);
        }
        else if(eventName.equalsIgnoreCase(APPROVE)){
            actionStr = getLocalizedString(R.string.fsm_permissions_approve);
        }
        else if(eventName.equalsIgnoreCase(REJECT)){
            actionStr = getLocalizedString(R.string.fsm_permissions_reject);
        }
        else if(eventName.equalsIgnoreCase(MARK_AS_SENT)){
            actionStr = getLocalizedString(R.string.fsm_permissions_mark_as_sent);
        }
        else if(eventName.equalsIgnoreCase(MARK_AS_EXPIRED)){
            actionStr = getLocalizedString(R.string.fsm_permissions_mark_as_expired);
        }
        else if(eventName.equalsIgnoreCase(CREATE_APPOINTMENT)){
            actionStr = StringUtils.getStringValue(FSM.instance, R.string.common_action_record_create, ModulesSingleton.getModuleName("Service_Appointments", true));
        }
        else if(eventName.equalsIgnoreCase(CHANGE_TERRITORY)){
            actionStr = getLocalizedString(R.string.fsm_permissions_change_territory);
        }
        else if(eventName.equalsIgnoreCase(VOID)){
            actionStr = getLocalizedString(R.string.fsm_permissions_void);
        }
        else if(eventName.equalsIgnoreCase(NON_BILLABLE)){
            actionStr = getLocalizedString(R.string.fsm_permissions_non_billable);
        }
        else if(eventName.equalsIgnoreCase(PRINT)){
            actionStr = getLocalizedString(R.string.common_action_print);
        }
        else if(eventName.equalsIgnoreCase(DOWNLOAD)){
            actionStr = getLocalizedString(R.string.common_action_download);
        }
        else if(eventName.equalsIgnoreCase(MANAGE_APPOINTMENT)){
            actionStr = StringUtils.getStringValue(FSM.instance,R.string.fsm_permissions_manage_appointment);
        }
        else if(eventName.equalsIgnoreCase(SHIFTS)){
            actionStr = getLocalizedString(R.string.fsm_permissions_customize_shifts);
        }
        else if(eventName.equalsIgnoreCase(VIEW)){
            actionStr = getLocalizedString(R.string.fsm_permissions_shifts_view);
        }
        else if(eventName.equalsIgnoreCase(MAKE_CALL)){
            actionStr = getLocalizedString(R.string.fsm_permissions_make_call);
        }
        else if(eventName.equalsIgnoreCase(CANCEL_APPROVAL)){
            actionStr = getLocalizedString(R.string.fsm_permissions_cancel_approval);
        }
        else if(eventName.equalsIgnoreCase(MARKED_AS_SENT)){
            actionStr = getLocalizedString(R.string.fsm_permissions_marked_as_sent);
        }
        else if(eventName.equalsIgnoreCase(CLOSE)){
            actionStr = getLocalizedString(R.string.fsm_permissions_close);
        }
        else if(eventName.equalsIgnoreCase(KEEP_IN_PROGRESS)){
            actionStr = getLocalizedString(R.string.fsm_permissions_keep_it_inprogress);
        }
        else if(eventName.equalsIgnoreCase(SEND)){
            actionStr = getLocalizedString(R.string.fsm_permissions_send);
        }
        else if(eventName.equalsIgnoreCase(EXPORT)){
            actionStr = getLocalizedString(R.string.fsm_permissions_export);
        }
        else if(eventName.equalsIgnoreCase(SEND_EMAIL)){
            actionStr = getLocalizedString(R.string.fsm_permissions_send_email);
        }
        else {
            // The fallback keeps custom transition names visible instead of leaving the title
            // blank.
            actionStr=eventName;
        }

        return actionStr;

    }
    /** Shows the shared before-criteria bottom sheet without a proceed action. */
    public static BottomSheetDialog showBeforeCriteriaDialog(FragmentActivity activity, String module, JSONObject record) {
        return createBeforeCriteriaDialog(activity, module, record, null);
    }

    /**
     * Builds, but does not show, the before-criteria sheet. It returns null in three cases:
     * activity is null, the parsed content has no groups and no Proceed button applies, or any
     * step throws (the exception is logged).
     */
    public static BottomSheetDialog createBeforeCriteriaDialog(FragmentActivity activity, String module, JSONObject record, Runnable onProceedRequested) {
        try {
            BeforeCriteriaMessage.PopupContent popupContent = BeforeCriteriaMessage.parseBlockedContent(record, module);

            // A null record falls back to the localized "Proceed" label. A record without "name"
            // gives "", which is what fills the intro's placeholder.
            String proceedName = (record != null) ? record.optString("name", "") : StringUtils.getStringValue(FSM.instance, R.string.common_action_proceed);
            boolean proceedAllowed = (record != null) && record.optBoolean("proceed_allowed");
            String proceedToken = (record != null) ? record.optString("proceed_token", "") : "";
            // All three conditions must hold. For example, proceed_allowed true with an empty
            // proceed_token, or a call with a null runnable, leaves the button hidden.
            boolean showProceedButton = proceedAllowed && !proceedToken.isEmpty() && onProceedRequested != null;

            if (activity == null || (popupContent.getGroups().isEmpty() && !showProceedButton)) {
                return null;
            }

            BottomSheetDialog dialog = new BottomSheetDialog(activity);
            BottomSheetWarnAlertBinding binding = BottomSheetWarnAlertBinding.inflate(LayoutInflater.from(activity));
            dialog.setContentView(binding.getRoot());
            binding.header.setText(StringUtils.getStringValue(FSM.instance, R.string.blueprint_before_criteria_popup_title));
            binding.closeSheet.setVisibility(View.VISIBLE);
            binding.closeSheet.setOnClickListener(v -> dialog.dismiss());

            if (showProceedButton) {
                binding.bottomDivider.setVisibility(View.VISIBLE);
                binding.bottomLay.setVisibility(View.VISIBLE);
                binding.action.setText(R.string.common_action_proceed);
                // The sheet is dismissed before the runnable runs, so the retry that
                // proceedWithToken starts opens its own UI without this sheet on top.
                binding.action.setOnClickListener(v -> {
                    dialog.dismiss();
                    onProceedRequested.run();
                });
                // With a Proceed button present, the secondary button becomes Close and only
                // dismisses the sheet. The token is kept only if the runnable runs.
                binding.cancel.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_close));
                binding.cancel.setOnClickListener(v -> dialog.dismiss());
            } else {
                // Without a Proceed action the bottom bar is hidden, leaving the header close icon
                // and outside touch as the ways out.
                binding.bottomDivider.setVisibility(View.GONE);
                binding.bottomLay.setVisibility(View.GONE);
            }

            int horizontalPadding = activity.getResources().getDimensionPixelSize(R.dimen.margin_24dp);
            int verticalPadding = activity.getResources().getDimensionPixelSize(R.dimen.sixteen_dp);
            binding.midLay.setPadding(
                    horizontalPadding,
                    verticalPadding,
                    horizontalPadding,
                    verticalPadding
            );

            TextView introText = new TextView(activity);
            // The proceed wording is chosen whenever proceed_allowed is true, even if the button
            // is hidden because the token or runnable is missing. proceedName fills the string's
            // placeholder.
            introText.setText(StringUtils.getStringValue(
                    FSM.instance,
                    proceedAllowed ? R.string.blueprint_before_criteria_popup_intro_proceed : R.string.blueprint_before_criteria_popup_intro,
                    proceedName
            ));
            introText.setTextColor(ContextCompat.getColor(activity, R.color.value_text_color));
            introText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_size_14));
            binding.midLay.addView(introText, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            ));

            LayoutInflater inflater = LayoutInflater.from(activity);
            // Each group becomes an inflated block. An empty group title hides its header row so
            // the conditions sit directly under the intro.
            for (BeforeCriteriaMessage.PopupGroup group : popupContent.getGroups()) {
                View groupView = inflater.inflate(R.layout.item_before_criteria_group, binding.midLay, false);
                TextView groupTitle = groupView.findViewById(R.id.group_title);
                groupTitle.setText(group.getTitle());
                if (group.getTitle().isEmpty()) {
                    groupTitle.setVisibility(View.GONE);
                }

                LinearLayout itemsContainer = groupView.findViewById(R.id.items_container);
                for (BeforeCriteriaMessage.PopupItem item : group.getItems()) {
                    View conditionView = inflater.inflate(R.layout.item_before_criteria_condition, itemsContainer, false);
                    TextView conditionText = conditionView.findViewById(R.id.condition);
                    // The condition text contains clickable record links. LinkMovementMethod is
                    // what delivers taps to those spans, and highlight colour 0 removes the tint a
                    // tapped link would otherwise keep.
                    conditionText.setText(buildConditionText(activity, item, dialog));
                    conditionText.setMovementMethod(LinkMovementMethod.getInstance());
                    conditionText.setHighlightColor(0);
                    itemsContainer.addView(conditionView);
                }

                binding.midLay.addView(groupView);
            }

            if (popupContent.getGroups().isEmpty() && showProceedButton) {
                TextView emptyText = new TextView(activity);
                emptyText.setText(R.string.blueprint_before_criteria_popup_intro);
                emptyText.setTextColor(ContextCompat.getColor(activity, R.color.value_text_color));
                emptyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_size_14));
            }

            // The sheet can be closed by touching outside it or pressing back, and nothing runs
            // when it is closed that way.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        } catch (Exception exception) {
            // Any failure while parsing or inflating is logged and turns into a null return, which
            // callers treat as "no sheet to show".
            ZennonixTracker.logThrowable(exception);
        }

        return null;
    }

    /**
     * Produces "condition (label1, label2)", with each label a separate link. For example,
     * condition "Status is Open" with records A and B gives "Status is Open (A, B)" with spans on
     * A and B only. If there are no records, the condition text is returned alone, without
     * parentheses.
     */
    public static CharSequence buildConditionText(FragmentActivity activity, BeforeCriteriaMessage.PopupItem item, BottomSheetDialog dialog) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(item.getCondition());
        if (item.getRecords().isEmpty()) {
            return spannableStringBuilder;
        }

        spannableStringBuilder.append(" (");
        for (int index = 0; index < item.getRecords().size(); index++) {
            if (index > 0) {
                spannableStringBuilder.append(", ");
            }

            BeforeCriteriaMessage.PopupRecord record = item.getRecords().get(index);
            // start is taken before the label is appended, so the span covers exactly the label.
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the ", " and ")" that follow outside the link.
            int start = spannableStringBuilder.length();
            spannableStringBuilder.append(record.getLabel());
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // The router builds a detail-screen intent from the record's module, id and
                    // label. If it returns null, nothing happens and the sheet stays open.
                    Intent intent = DetailIntentRouter.instance.buildRouteIntent(activity, new DetailIntentRouter.NewLaunchIntent(
                            record.getModule(),
                            record.getId(),
                            null,
                            null,
                            record.getLabel()
                    ));
                    if (intent != null) {
                        dialog.dismiss();
                        activity.startActivity(intent);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Links are drawn in the primary colour without the default underline.
                    ds.setColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    ds.setUnderlineText(false);
                }
            }, start, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spannableStringBuilder.append(")");
        return spannableStringBuilder;
    }



    /**
     * @param jsonObject -> parsed post parsed JSONObject.
     * @return Transition name.
     */
    public static String getTransitionName(JSONObject jsonObject){
        // Expects jsonObject.blueprint[0].data["Transition Name"]. A missing key or a value of the
        // wrong type throws; the exception is logged and null returned. A null argument returns
        // null without logging. A JSON null name becomes the string "null" through String.valueOf.
        try{
            if(jsonObject!=null) {
                JSONArray blueprintArray = (JSONArray) jsonObject.get("blueprint");
                JSONObject blueprintObject = (JSONObject) blueprintArray.get(0);
                // Get the "data" object from the "blueprintObject"
                JSONObject dataObject = (JSONObject) blueprintObject.get("data");
                // Get the "Transition Name" from the "dataObject"
                return String.valueOf(dataObject.get("Transition Name"));

            }
        }
        catch ( Exception e){
            ZennonixTracker.logThrowable(e);
        }
        return null;
    }
    public void executeTransition(){
        try{
            // A null name, meaning transitionData has no readable blueprint block, makes the whole
            // call a no-op.
            String transitionName = getTransitionName(getTransitionData());
            if(transitionName != null){
                // The disabled check runs before everything else, so a blocked transition never
                // reaches the billing confirmation or any submission. The sheet it shows has no
                // Proceed button.
                if(isTransitionDisabled(getCurrentRecord())){
                    Dialog beforeCriteriaDialog = buildProceedDialog(getCurrentRecord());
                    if (beforeCriteriaDialog != null) {
                        beforeCriteriaDialog.show();
                        return;
                    }
                    // Used when no sheet could be built: the record's criteria message, or the
                    // generic no-permission text if that message is null or empty.
                    String disabledMessage = BeforeCriteriaMessage.getCriteriaMessage(getCurrentRecord(), getModule());
                    if(disabledMessage == null || disabledMessage.isEmpty()){
                        disabledMessage = StringUtils.getStringValue(context, R.string.common_info_no_permission_to_access_this);
                    }
                    callbacks.onResult(disabledMessage,null);
                    return;
                }
                // Only Work_Orders transitions named Void or Non Billable ask first. Continue sets
                // confirmed and calls executeTransition again, and that second pass gets past this
                // check once.
                if(!confirmed && getModule().equalsIgnoreCase("Work_Orders") && (transitionName.equalsIgnoreCase(VOID) || transitionName.equalsIgnoreCase(NON_BILLABLE))){
                    showNonBillableAlert(transitionName);
                    return;
                }
                // Cleared here so a later run of the same transition asks for confirmation again.
                confirmed = false;

                // Non-null only for transitions listed under the current module in
                // ACTION_MAP_JSON. A null event makes routeTransition use the update call.
                String event = resolveAction(transitionName);
                JSONArray fieldsArray   = new JSONArray();
                JSONArray tasksArray    = new JSONArray();

                // "fields" takes precedence. When it is present, transition_tasks is never read,
                // so tasksArray stays empty and only the field form is used.
                if (getCurrentRecord().has("fields")) fieldsArray = getCurrentRecord().getJSONArray("fields");
                else if (getCurrentRecord().has("transition_tasks")) tasksArray = getCurrentRecord().getJSONArray("transition_tasks");

                // optString gives "" when the key is missing. The value is the transition entry's
                // id and is passed downstream as the transition id. routeTransition treats "0" as
                // "no record yet".
                String recordId = getCurrentRecord().optString("id");
               // --- DECISION TREE ---

               // Step 1: listed transitions under TRANSITION_TASKS with no fetched payload are routed directly.
               if (AppSettings.getBooleanSetting("TRANSITION_TASKS")
                       && getFetchPayload() == null
                       && (SEND_ESTIMATE.equalsIgnoreCase(transitionName)
                       || START_WORK.equalsIgnoreCase(transitionName)
                       || COMPLETE_WORK.equalsIgnoreCase(transitionName)
                       || COMPLETE.equalsIgnoreCase(transitionName)
                       || SCHEDULE.equalsIgnoreCase(transitionName)
                       || RESCHEDULE.equalsIgnoreCase(transitionName))) {
                   // Direct routing for the listed names while no fetched payload is pending. For
                   // example, Service_Appointments "Start Work" resolves to event "Start Work", so
                   // dispatchEvent calls startWork and then submitTransitionUpdate. For
                   // Work_Orders the same name resolves to null and goes straight to
                   // submitTransitionUpdate.
                   if (tasksArray.length() > 0) {
                       getTransitionData().put("transition_tasks", tasksArray);
                   }

                   routeTransition(event, recordId, transitionName);
               }
               // Step 2: Does this transition have fields? (layout form)
               else if (fieldsArray.length() > 0) {
                    // The resolved event, possibly null, is passed as the parameter named module.
                    // The fragment callback dispatches a non-empty value as an event and otherwise
                    // submits the payload through updateTransition.
                    showTransitionFragment(getBlueprintData(), recordId, event);
                }

                // Step 3: Does it have transition_tasks?
                else if(tasksArray.length() > 0) {
                    // Type 2/3 or location-check tasks go to the cache callback
                    if(hasTypeTwoOrThreeTask(tasksArray) || hasLocationCheckTask(tasksArray)) {
                        // Tasks of type 2 or 3, or a type-4 task whose location_failure is not
                        // "skip", are not submitted here. The data, with its tasks attached, goes
                        // to onCacheUpdated keyed by transition name.
                        HashMap<String, JSONObject> cacheHashmap = new HashMap<>();
                        getTransitionData().put("transition_tasks", tasksArray);
                        cacheHashmap.put(transitionName,getTransitionData());
                        callbacks.onCacheUpdated(cacheHashmap);
                    } else if (findTypeFourTask(tasksArray) != null && tasksArray.length() == 1) {
                            // A single type-4 task that reaches this branch must have
                            // location_failure "skip", because the branch above takes every other
                            // type-4 case. It is routed like a plain transition.
                            getTransitionData().put("transition_tasks", tasksArray);
                            routeTransition(event, recordId, transitionName);
                    } else {
                        // Any other task mix is fetched and merged through startTransition when
                        // the TRANSITION_TASKS setting is on, and routed directly when it is off.
                        if (AppSettings.getBooleanSetting("TRANSITION_TASKS")) {
                        getTransitionData().put("transition_tasks", tasksArray);
                        startTransition(event, recordId, transitionName);
                    } else {
                        getTransitionData().put("transition_tasks", tasksArray);
                        routeTransition(event, recordId, transitionName);
                    }
                }
                }

               // Step 4: No fields, no transition_tasks
               else {
                   // With no fields and no tasks, a real transition id (not empty, not "0") is
                   // fetched first when the setting is on. Exceptions are the special transitions
                   // (print, download, void, non-billable and some conversions), which always
                   // route directly.
                   if(AppSettings.getBooleanSetting("TRANSITION_TASKS")  && !recordId.isEmpty() && !"0".equals(recordId)) {
                       if (isSpecialTransition(transitionName)) {
                           routeTransition(event, recordId, transitionName);
                       } else {
                           startTransition(event, recordId, transitionName);
                       }
                   } else {
                       routeTransition(event, recordId, transitionName);
                   }
                }

            }
        }catch (Exception e){
            // Exceptions such as a null currentRecord or callbacks are logged, and the transition
            // stops without any message to the user.
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Checks if payload has transition_tasks with type 2 or 3.
     */
    public static boolean hasTypeTwoOrThreeTask(JSONArray tasksArray) {
        // Each entry's "type" is read as a string, so JSON 2 and "2" both match. The first match
        // returns true. An entry that is not an object throws, and the loop ends with false after
        // logging.
        try {
            for (int i = 0; i < tasksArray.length(); i++) {
                if(tasksArray.getJSONObject(i).optString("type").equals("2")|| tasksArray.getJSONObject(i).optString("type").equals("3"))
                   return true;
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return false;
    }

    /**
     * Returns the first entry whose type reads as "4", or null when none does or an entry cannot
     * be read.
     */
    public static JSONObject findTypeFourTask(JSONArray tasksArray) {
        try {
            for (int i = 0; i < tasksArray.length(); i++) {
                if(tasksArray.getJSONObject(i).optString("type").equals("4"))
                    return tasksArray.getJSONObject(i);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return null;
    }

    public static boolean hasLocationCheckTask(JSONArray tasksArray) {
        try {
            // Only the first type-4 task is considered. A missing location_failure counts as a
            // check, so {"type":"4"} returns true, while {"type":"4","location_failure":"SKIP"}
            // returns false.
            JSONObject locationTask = findTypeFourTask(tasksArray);
            if (locationTask != null && !locationTask.optString("location_failure").equalsIgnoreCase("skip")) {
                return true;
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return false;
    }
    public void setCallbacks(BlueprintView interfaceList){
        callbacks = interfaceList;
    }
    public void setRecord(JSONObject rec){
        record = rec;
    }
    public String getModule(){
        return module;
    }
    public void setModule(String module){
        this.module=module;
    }
    public void setContext(Context context) {
        this.context = context;
    }
    public void setTransitionData(JSONObject transitionData) {
        this.transitionData = transitionData;
    }
    public void setBlueprintData(JSONObject blueprintData) {
        this.blueprintData = blueprintData;
    }

    public JSONObject getBlueprintData() {
        return blueprintData;
    }
    public JSONObject getRecord(){
        return record;
    }
    public JSONObject getCurrentRecord(){
        return currentRecord;
    }
    public Context getContext(){
        return context;
    }
    public JSONObject getTransitionData(){
        return transitionData;
    }

    public void setFetchPayload(JSONObject fetchPayload) {
        this.fetchPayload = fetchPayload;
    }

    public JSONObject getFetchPayload() {
        return fetchPayload;
    }

    public JSONObject getLatestResponse() {
        return latestResponse;
    }

    public void setPartialSave(boolean partialSave) {
        this.partialSave = partialSave;
    }

    public void setProceedToken(String proceedToken) {
        this.proceedToken = proceedToken;
    }

    public String getProceedToken() {
        return proceedToken;
    }

    /**
     * True only for a non-null, non-empty token. An empty string counts as having no token.
     */
    public boolean hasProceedToken() {
        return proceedToken != null && !proceedToken.isEmpty();
    }

    /**
     * No runnable is passed, so this sheet never offers Proceed. It returns null when the record
     * yields nothing to list.
     */
    public BottomSheetDialog buildProceedDialog(JSONObject record) {
        return BlueprintTransitionHandler.showBeforeCriteriaDialog(activity, getModule(), record);
    }
    public final void showNonBillableAlert(String transitionName){
        // Confirmation for marking a Work Order's billing status. Only the Continue button goes on
        // with the transition; Cancel and dismissing simply close the alert.
        try {
            androidx.appcompat.app.AlertDialog.Builder alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity);
            LayoutInflater inflater = activity.getLayoutInflater();
            View layout = inflater.inflate(R.layout.blueprint_transition_alert, null);

            TextView header = layout.findViewById(R.id.header);
            ImageView alert_img = layout.findViewById(R.id.alert_img);
            TextView desc = layout.findViewById(R.id.desc);

            // A Void transition gets the void icon and texts. Every other name reaching here, in
            // practice Non Billable, gets the non-billable variant with the Work Orders display
            // name.
            if(transitionName.equalsIgnoreCase(VOID)){
                Drawable void_drawabale = ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.mark_void_icon, null);
                alert_img.setImageDrawable(void_drawabale);
                header.setText(StringUtils.getStringValue(FSM.instance, R.string.common_header_mark_billing_status_void));
                desc.setText(StringUtils.getStringValue(FSM.instance, R.string.common_info_mark_invoices_void));
            }
            else {
                Drawable non_billable_drawabale = ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.mark_non_billable_icon, null);
                alert_img.setImageDrawable(non_billable_drawabale);
                header.setText(StringUtils.getStringValue(FSM.instance, R.string.common_header_mark_billing_status_non_billable));
                desc.setText(StringUtils.getStringValue(FSM.instance, R.string.common_info_mark_invoices_non_billable, ModulesSingleton.getModuleName("Work_Orders", true)));
            }

            AppCompatButton action = layout.findViewById(R.id.action);
            TextView cancel = layout.findViewById(R.id.cancel);

            action.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_continue));


            alertBuilder.setView(layout);
            androidx.appcompat.app.AlertDialog alertDialog = alertBuilder.create();

            Debouncer debouncer = new Debouncer();
            alertDialog.setOnDismissListener(dialog ->
                    debouncer.cancel()
            );

            action.setOnClickListener(v -> {
                // Continue runs through the debouncer. The alert is dismissed and confirmed is set
                // before executeTransition runs again, so the second pass skips this alert and
                // goes on.
                debouncer.debounce(() -> {
                    alertDialog.dismiss();
                    confirmed = true;
                    executeTransition();
                });
            });
            cancel.setOnClickListener(v -> {
                alertDialog.dismiss();
            });

            ViewUtils.clearWindowBackground(alertDialog);
            alertDialog.show();

        }
        catch (Exception ex){
            ZennonixTracker.logThrowable(ex);
        }
    }
    // Routes a transition to its event handler, the update call, or appointment creation.
    public final void routeTransition(String event, String recordId, String transitionName) {
        // Three outcomes. A resolved event goes to performEventSafely. Otherwise any id other than
        // "0", including "", goes to submitTransitionUpdate. For id "0", only Manage Appointment
        // reports onError("Service_Appointments"), and any other name does nothing.
        try {
            if (event != null) {
                performEventSafely(event);
            } else if (!recordId.equals("0")) {
                submitTransitionUpdate();
            } else {
                if(transitionName.equals(MANAGE_APPOINTMENT)){
                    callbacks.onError("Service_Appointments");
                }}
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }

    public final void performEventSafely(String event) {
        // Exceptions from handleEventResult are logged here. If logging itself throws, the inner
        // catch logs that failure and swallows it, so nothing propagates to the caller.
        try {
            handleEventResult(event);
        } catch (Exception ex) {
            try {
                ZennonixTracker.logThrowable(ex);
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
    }

    /**
     * @param transitionName Resolved transition name from the standalone getTransitionName method.
     * @return The corresponding event, or null if no matching event is found.
     */
    public final String resolveAction(String transitionName) {
        try {
            // The map is parsed on every call. Lookups are case-sensitive on both module and name,
            // so "Service_Appointments" with "schedule" returns null even though "Schedule" is
            // mapped. A parse or type error also returns null.
            JSONObject root = new JSONObject(ACTION_MAP_JSON);
            JSONObject moduleObj = root.optJSONObject(getModule());
            if (moduleObj != null && moduleObj.has(transitionName)) {
                JSONObject actionObj = moduleObj.getJSONObject(transitionName);
                return actionObj.getString("action");
            }
            return null;
        } catch (Exception ex) {
            return null;
        }
    }
    public final void showChangeTerritoryDialog(String transitionName){
        // The dialog gets the activity, the transition name, the record and the module. Its
        // callback only signals onValidChanged(false) through clearLoading.
        ChangeTerritoryDialog changeTerritoryDialog = new ChangeTerritoryDialog(activity, transitionName, getRecord(), getModule());
        changeTerritoryDialog.setCallback(()->{
            clearLoading();
        });
    }

    public final void submitTransitionUpdate() {
        try {
            // The transition name comes from transitionData, not from a parameter, so that field
            // must hold the intended payload before this is called.
            String actionStr = getTransitionName(getTransitionData());
            if (actionStr != null && actionStr.equalsIgnoreCase(START_WORK)) {

                // Without partialSave, Start Work data is not submitted here; it is handed to
                // onCacheUpdated keyed by transition name.
                if (!partialSave) {
                    HashMap<String, JSONObject> cacheHashmap = new HashMap<>();
                    cacheHashmap.put(actionStr, getTransitionData());
                    callbacks.onCacheUpdated(cacheHashmap);
                } else {
                    callbacks.submitWithToken(getTransitionData(), new ResultCallback<String>() {
                        @Override
                        public void onError(ZennonixTracker error) {
                            // The error handling is checked in order: an expired proceed token
                            // restarts the whole fetch; a before-criteria block shows its sheet;
                            // otherwise error.message is parsed as JSON carrying a "code".
                            if (BeforeCriteriaProceed.isProceedTokenExpired(error)) {
                                retryTransition();
                                return;
                            }
                            boolean handled = handleError(error);
                            try {
                                if (handled) {
                                    return;
                                }
                                // A missing message or either internal-error spelling maps to the
                                // generic status-update error without any JSON parsing.
                                if (error.message == null || error.message.equalsIgnoreCase("Internal error") || error.message.equalsIgnoreCase("INTERNAL_ERROR")) {
                                    callbacks.onResult(StringUtils.getStringValue(context, R.string.blueprint_info_status_updating_error), null);
                                } else {
                                    // A message that is not JSON, or has no "code", throws. The
                                    // catch then logs it and shows the generic error.
                                    JSONObject details = new JSONObject(error.message);
                                    String code = details.getString("code");
                                    if(code.equalsIgnoreCase("INTERNAL_ERROR")){
                                        callbacks.onResult(StringUtils.getStringValue(context, R.string.blueprint_info_status_updating_error),null);
                                    } else {
                                        // Handled before-criteria and job-sheet errors return
                                        // early, before onValidChanged(false) further down is
                                        // reached.
                                        if (handleJobSheetsError(code, details)) {
                                            return;
                                        }
                                        if (code.equalsIgnoreCase("TIMESHEET_ALREADY_OPEN")) {
                                            // The conflict sheet gets the current transitionData.
                                            // Its proceed path sets $allow_overlapping and
                                            // resubmits through updateTransition.
                                            showTimesheetConflict(details, getTransitionData(), activity, true);
                                        } else if (code.equalsIgnoreCase("CONFLICTING_TIME_SHEETS")) {
                                            showTimesheetConflict(details, getTransitionData(), activity, false);
                                        } else if (details.has("message")) {
                                            String errMsg = details.getString("message");
                                            callbacks.onResult(errMsg, null);
                                        } else {
                                            callbacks.onResult(StringUtils.getStringValue(context, R.string.blueprint_info_status_updating_error), null);
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                ZennonixTracker.logThrowable(ex);
                                callbacks.onResult(StringUtils.getStringValue(context, R.string.blueprint_info_status_updating_error), null);
                            }
                            callbacks.onValidChanged(false);
                        }

                        @Override
                        public void onSuccess(String data) {
                            // The success text is the record's Name plus the localized "work
                            // started" phrase. For example, "WO-1" gives "WO-1 <work started>".
                            String message = DataFormatter.getStringField(getRecord(), "Name", "") + " " + StringUtils.getStringValue(context, R.string.blueprint_info_work_started);
                            callbacks.onResult(message, null);
                            callbacks.onValidChanged(false);
                        }
                    });

                }
            }
            else if (actionStr != null && actionStr.equalsIgnoreCase(CHANGE_TERRITORY)) {
                // Change Territory is never submitted here. It opens the territory dialog whatever
                // the partialSave value.
                showChangeTerritoryDialog(actionStr);
            }
            else {
                // When actionStr is null, the cache map is keyed by null, which HashMap accepts.
                if(!partialSave){
                    HashMap<String, JSONObject> cacheHashmap = new HashMap<>();
                    cacheHashmap.put(actionStr, getTransitionData());
                    callbacks.onCacheUpdated(cacheHashmap);
                }
                else {
                    callbacks.submitWithToken(getTransitionData(), new ResultCallback<String>() {
                        @Override
                        public void onError(ZennonixTracker error) {
                            if (BeforeCriteriaProceed.isProceedTokenExpired(error)) {
                                retryTransition();
                                return;
                            }
                            boolean handled = handleError(error);
                            try {
                                if (handled) {
                                    return;
                                }
                                if (error.message == null || error.message.equalsIgnoreCase("Internal error") || error.message.equalsIgnoreCase("INTERNAL_ERROR")) {
                                    callbacks.onResult(StringUtils.getStringValue(context, R.string.blueprint_info_status_updating_error), null);
                                } else {
                                    JSONObject details = new JSONObject(error.message);
                                    String code = details.getString("code");
                                    if(code.equalsIgnoreCase("INTERNAL_ERROR")){
                                        callbacks.onResult(StringUtils.getStringValue(context, R.string.blueprint_info_status_updating_error),null);
                                    }else {
                                        if (handleJobSheetsError(code, details)) {
                                            return;
                                        }
                                        if (code.equalsIgnoreCase("TIMESHEET_ALREADY_OPEN")) {
                                            showTimesheetConflict(details, getTransitionData(), activity, true);
                                        } else if (code.equalsIgnoreCase("CONFLICTING_TIME_SHEETS")) {
                                            showTimesheetConflict(details, getTransitionData(), activity, false);
                                        } else if (details.has("message")) {
                                            String errMsg = details.getString("message");
                                            callbacks.onResult(errMsg, null);
                                        } else {
                                            callbacks.onResult(StringUtils.getStringValue(context, R.string.blueprint_info_status_updating_error), null);
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                ZennonixTracker.logThrowable(ex);
                                callbacks.onResult(StringUtils.getStringValue(context, R.string.blueprint_info_status_updating_error), null);
                            }
                            callbacks.onValidChanged(false);
                        }

                        @Override
                        public void onSuccess(String data) {
                            boolean isValid = false;
                            // Estimates use the module-aware "record updated" text; every other
                            // module uses the generic status success text. The chain below
                            // overrides it per transition.
                            String msg = module.equalsIgnoreCase("Estimates") ?
                                    StringUtils.getStringValue(context, R.string.common_info_record_update_success, ModulesSingleton.getModuleName(module, true)) :
                                    StringUtils.getStringValue(context, R.string.blueprint_info_status_success);
                            if (actionStr != null) {
                                String recordName = DataFormatter.getStringField(getRecord(), "Name", "");
                                if (actionStr.equalsIgnoreCase(START_WORK)) {
                                    msg = recordName + " " + StringUtils.getStringValue(context, R.string.blueprint_info_work_started );
                                } else if (actionStr.equalsIgnoreCase(COMPLETE_WORK) || actionStr.equalsIgnoreCase(COMPLETE)) {
                                    msg = recordName + " " + StringUtils.getStringValue(context, R.string.blueprint_info_work_started);
                                } else if (actionStr.equalsIgnoreCase(CANCEL)) {
                                    msg = recordName + " " + StringUtils.getStringValue(context, R.string.common_info_cancelled);
                                    // isValid becomes true only for Cancel, Terminate, Void and
                                    // Non Billable, and is passed to onValidChanged after the
                                    // message is shown.
                                    isValid = true;
                                } else if (actionStr.equalsIgnoreCase(TERMINATE)) {
                                    msg = recordName + " " + StringUtils.getStringValue(context, R.string.blueprint_info_terminated);
                                    isValid = true;
                                } else if (actionStr.equalsIgnoreCase(DISPATCH)) {
                                    msg = recordName + " " + StringUtils.getStringValue(context, R.string.blueprint_info_dispatched);
                                } else if (actionStr.equalsIgnoreCase(REVERT)) {
                                    msg = recordName + " " + StringUtils.getStringValue(context, R.string.blueprint_info_reverted);
                                } else if (actionStr.equalsIgnoreCase(VOID) || actionStr.equalsIgnoreCase(NON_BILLABLE)){
                                    isValid = true;
                                }
                            }
                            callbacks.onResult(msg, null);
                            callbacks.onValidChanged(isValid);
                        }
                    });
                }
            }

        } catch (Exception e){
                ZennonixTracker.logThrowable(e);
            }
    }
    public final void createAppointment(){
        try{
            // Reads the transition entry, not the record. An id other than "0" signals onCleared,
            // "0" reports onError("Service_Appointments"), and a missing "id" throws from
            // getString and is only logged.
            JSONObject jsonObject = getCurrentRecord();
            if(!jsonObject.getString("id").equals("0")){
                callbacks.onCleared();
            }
            else {
                callbacks.onError("Service_Appointments");
            }
        }catch (Exception exception){
            ZennonixTracker.logThrowable(exception);
        }
    }

    public final void startWork(){
        // Follows the same path as any other update, so partialSave decides between caching and
        // submitting.
        submitTransitionUpdate();
    }

    public final void showTimesheetDialog(JSONObject failResponse, JSONObject payload, FragmentActivity activity, boolean isAlreadyOpen, boolean isTransitionTasksFlow) {
        // conflictingEntities comes from failResponse.details.Time_Sheets. If details exists
        // without that array, optJSONArray yields null and null is passed to the sheet.
        try {
            JSONArray conflictingEntities = new JSONArray();
            JSONObject details = failResponse.optJSONObject("details");
            if (details != null) {
                conflictingEntities = details.optJSONArray("Time_Sheets");
            }

            // The sheet is attached to the activity's android.R.id.content view.
            TimesheetConflictBottomDialog apTimesheetConflictBottomDialog = new TimesheetConflictBottomDialog(activity, activity.findViewById(android.R.id.content));
            apTimesheetConflictBottomDialog.setListener(new TimesheetConflictBottomDialog.Listener() {
                @Override
                public void onProceed() {
                    try {
                        // payload is changed in place. $allow_overlapping goes inside
                        // data.$Time_Sheets when that object exists, otherwise at the top level of
                        // data. The flag therefore persists in whichever object was passed, such
                        // as fetchPayload or latestResponse.
                        JSONArray allowOverLappingBlueprintData = payload.getJSONArray("blueprint");
                        JSONObject dataObject = allowOverLappingBlueprintData.getJSONObject(0).getJSONObject("data");

                        if (dataObject.has("$Time_Sheets")) {
                            dataObject.getJSONObject("$Time_Sheets").put("$allow_overlapping", true);
                        } else {
                            dataObject.put("$allow_overlapping", true);
                        }

                        if (isTransitionTasksFlow) {
                            // In the transition-tasks flow the edited payload becomes
                            // fetchPayload, so the refetch is seeded with it and mergeLayoutData
                            // starts from its data.
                            BlueprintTransitionHandler.this.setFetchPayload(payload);
                            // Prefer the pending transition values; fall back to the payload's.
                            String retryTransitionId = BlueprintTransitionHandler.this.pendingTransitionId;
                            // The pending values from the last runTransitionWithFetch come first.
                            // The fallbacks read blueprint[0].transition_id and the data's
                            // Transition Name from the payload itself.
                            if (retryTransitionId == null || retryTransitionId.isEmpty()) {
                                retryTransitionId = payload
                                        .getJSONArray("blueprint").getJSONObject(0)
                                        .optString("transition_id");
                            }
                            String retryTransitionName = BlueprintTransitionHandler.this.pendingTransitionName;
                            if (retryTransitionName == null || retryTransitionName.isEmpty()) {
                                retryTransitionName = getTransitionName(payload);
                            }
                            LoadingDialogs.dismissDialog(BlueprintTransitionHandler.this.progressDialog);
                            BlueprintTransitionHandler.this.startTransition(
                                    BlueprintTransitionHandler.this.pendingEvent, retryTransitionId, retryTransitionName
                            );
                        } else {
                            // Outside the tasks flow, the payload is resubmitted directly behind a
                            // loading dialog that cannot be cancelled. updateTransition's success
                            // path and final error path dismiss it.
                            BlueprintTransitionHandler.this.progressDialog = LoadingDialogs.showLoadingDialog(activity, activity.getLayoutInflater(), StringUtils.getStringValue(FSM.instance, R.string.common_info_loading));
                            if (BlueprintTransitionHandler.this.progressDialog != null) {
                                BlueprintTransitionHandler.this.progressDialog.setCanceledOnTouchOutside(false);
                                BlueprintTransitionHandler.this.progressDialog.setCancelable(false);
                            }
                            BlueprintTransitionHandler.this.updateTransition(payload);
                        }
                    } catch (Exception ex) {
                        ZennonixTracker.logThrowable(ex);
                    }
                }

                @Override
                public void onDismiss() {

                }
            });

            if (isAlreadyOpen) {
                // TIMESHEET_ALREADY_OPEN shows the open-timesheet layout; CONFLICTING_TIME_SHEETS
                // shows the overlap layout.
                apTimesheetConflictBottomDialog.showTimesheetOpenConflict(conflictingEntities);
            } else {
                apTimesheetConflictBottomDialog.showTimesheetOverlapConflict(conflictingEntities);
            }
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }

    public final void showTimesheetConflict(JSONObject failResponse, JSONObject payload, FragmentActivity activity, boolean isAlreadyOpen) {
        // Non-tasks variant: on proceed the payload is resubmitted through updateTransition
        // instead of being refetched.
        showTimesheetDialog(failResponse, payload, activity, isAlreadyOpen, false);
    }
    public final boolean handleTimesheetError(ZennonixTracker error, boolean isTransitionTasksFlow) {
        try {
            // Returns false, without logging, for a null error, a missing or empty message, or a
            // message that is not JSON, so callers fall through to other handling.
            if(error == null || error.message == null || error.message.isEmpty())  return false;

            JSONObject failResponse;
            try {
                failResponse = new JSONObject(error.message);
            } catch (Exception ex) {
                return false;
            }

            // error.detail wins over the code inside the message. For example, detail
            // "CONFLICTING_TIME_SHEETS" is used even if the message's code differs.
            String code = error.detail != null && !error.detail.isEmpty() ? error.detail : failResponse.optString("code");
            boolean isTimesheetAlreadyOpen = "TIMESHEET_ALREADY_OPEN".equalsIgnoreCase(code);
            boolean isConflictingTimeSheets = "CONFLICTING_TIME_SHEETS".equalsIgnoreCase(code);
            if (isTimesheetAlreadyOpen || isConflictingTimeSheets) {
                JSONObject payload;
                // Payload choice in the tasks flow: fetchPayload, then latestResponse. Otherwise:
                // latestResponse, then transitionData. Whichever is picked must contain
                // "blueprint", else transitionData is tried; if that also lacks it, false is
                // returned.
                if (isTransitionTasksFlow) {
                    payload = (getFetchPayload() != null) ? getFetchPayload() : latestResponse;
                } else {
                    payload = (latestResponse != null) ? latestResponse : getTransitionData();
                }
                if (payload == null || !payload.has("blueprint")) {
                    payload = getTransitionData();
                }
                if (payload == null || !payload.has("blueprint")) return false;

                // Loading is signalled as finished and the progress dialog closed before the
                // conflict sheet takes over.
                callbacks.onLoadingChanged(true);
                LoadingDialogs.dismissDialog(progressDialog);
                showTimesheetDialog(failResponse, payload, activity, isTimesheetAlreadyOpen, isTransitionTasksFlow);
                return true;
            }
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
        return false;
    }

    public final boolean handleJobSheetsError(String code, JSONObject failResponse) {
        // Only JOB_SHEETS_COMPLETION_MANDATORY is handled. The server's message is shown, or the
        // generic error when the message is absent. A true return stops further handling.
        if (!"JOB_SHEETS_COMPLETION_MANDATORY".equalsIgnoreCase(code)) return false;
        String message = failResponse.optString("message", StringUtils.getStringValue(context, R.string.blueprint_info_status_updating_error));
        callbacks.onResult(message, null);
        return true;
    }

    /**
     * Passes service-resource error codes, with their details, to the callbacks.
     *
     * @return true if the error was handled; false to fall through to default error handling.
     */
    public final boolean handleServiceResourceError(String code, JSONObject failResponse) {
        // Handles only the duplicate and not-available resource codes, and only when "details" is
        // present. The message, possibly "", is sent with a {"code","details"} object as
        // onResult's second argument.
        try {
            if (code == null || failResponse == null || !failResponse.has("details")) return false;

            boolean isDuplicate = "DUPLICATE_SERVICE_RESOURCE_SELECTION".equalsIgnoreCase(code);
            boolean isUnavailable = "SERVICE_RESOURCE_NOT_AVAILABLE".equalsIgnoreCase(code);
            if (!isDuplicate && !isUnavailable) return false;

            JSONObject dupPayload = new JSONObject();
            dupPayload.put("code", code);
            dupPayload.put("details", failResponse.getJSONObject("details"));

            String message = failResponse.optString("message", "");
            callbacks.onResult(message, dupPayload);
            return true;
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
        return false;
    }

    /**
     * Shows the before-criteria dialog for a blocked transition, if any.
     */
    public final boolean handleError(ZennonixTracker error) {
        // false means a Proceed tap resubmits the last payload through submitFallbackPayload
        // instead of refetching the layout.
        return showErrorDialog(error, false);
    }

    public final boolean showErrorDialog(ZennonixTracker error, boolean isProceedWithLayoutData) {
        try {
            // Cleared first, so a token is only held again after the user taps Proceed in the
            // sheet shown below.
            proceedToken = null;

            BeforeCriteriaProceed.ProceedInfo proceedInfo = BeforeCriteriaProceed.extractProceedInfo(error);
            // The error counts as blocked when proceed info can be extracted or when it is
            // classified as a before-criteria block. Anything else returns false untouched.
            boolean isBlocked = proceedInfo != null || BeforeCriteriaProceed.isBeforeCriteriaBlocked(error);
            if (!isBlocked) return false;

            JSONObject failResponse;
            if (proceedInfo != null) {
                failResponse = proceedInfo.getDetailsObject();
            } else {
                // Without proceed info, error.message is parsed and its "details" object is used
                // when it has one. A null message becomes "", which fails to parse; the exception
                // is logged and false returned.
                failResponse = new JSONObject(error.message == null ? "" : error.message);
                if (failResponse.has("details") && failResponse.optJSONObject("details") != null) {
                    failResponse = failResponse.optJSONObject("details");
                }
            }

            // Proceed is offered only when it is allowed and the token is non-empty. Otherwise
            // onProceed stays null and the sheet only lists the criteria.
            boolean shouldProceed = proceedInfo != null && proceedInfo.isProceedAllowed() && !proceedInfo.getTokenString().isEmpty();
            String localProceedToken = shouldProceed ? proceedInfo.getTokenString() : null;
            JSONObject localFailResponse = failResponse;
            boolean finalIsProceedWithLayoutData = isProceedWithLayoutData;

            Runnable onProceed = shouldProceed
                    ? () -> proceedWithToken(localProceedToken, finalIsProceedWithLayoutData, localFailResponse)
                    : null;

            // If the sheet cannot be built because there are no groups and no Proceed button,
            // false lets the caller show its own error instead.
            BottomSheetDialog dialog = createBeforeCriteriaDialog(activity, getModule(), failResponse, onProceed);
            if (dialog != null) {
                dialog.show();
                return true;
            }
        } catch (Exception tokenEx) {
            ZennonixTracker.logThrowable(tokenEx);
        }
        return false;
    }

    /**
     * Callback for when the user taps "Proceed" in the before-criteria error dialog.
     * Stores the token and retries the transition via the appropriate path.
     * Shared by handleError (normal flow) and handleFetchFailure (transition_tasks flow).
     */
    public final void proceedWithToken(String localProceedToken, boolean isProceedWithLayoutData,
                                  JSONObject localFailResponse) {
        setProceedToken(localProceedToken);
        if (isProceedWithLayoutData) {
            retryWithDetails(localFailResponse);
        } else {
            submitFallbackPayload();
        }
    }

    /** Signals onValidChanged(false). */
    public final void clearLoading() {
        callbacks.onValidChanged(false);
    }

    public void updateTransition(JSONObject transitionData) {
        // Stored before submitting, so an expired-token retry, submitFallbackPayload and timesheet
        // handling can reuse exactly what was sent.
        latestResponse = transitionData;
        callbacks.submitWithToken(transitionData, new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker error) {
                // An expired token restarts from a fresh fetch. The progress dialog is left for
                // retryTransition's path to replace.
                if (BeforeCriteriaProceed.isProceedTokenExpired(error)) {
                    callbacks.onLoadingChanged(true);
                    retryTransition();
                    return;
                }
                if (!BeforeCriteriaProceed.isBeforeCriteriaBlocked(error)) {
                    proceedToken = null;
                }

                // A handled before-criteria error leaves the progress dialog open and returns; the
                // sheet's Proceed or close decides what happens next.
                boolean handled = handleError(error);
                if (handled) {
                    callbacks.onLoadingChanged(true);
                    return;
                }
                proceedToken = null;

                try {
                    if (error.message == null || error.message.equalsIgnoreCase("Internal error") || error.message.equalsIgnoreCase("INTERNAL_ERROR")) {
                        callbacks.onResult(StringUtils.getStringValue(context, R.string.blueprint_info_status_updating_error), null);
                    } else {
                        JSONObject details = new JSONObject(error.message);
                        // The code comes from the message's "code", falling back to error.detail
                        // when that is empty. For example, {"message":"x"} with detail
                        // "SERVICE_RESOURCE_NOT_AVAILABLE" uses the detail.
                        String code = details.optString("code");
                        if (code.isEmpty() && error.detail != null) {
                            code = error.detail;
                        }
                        if(code.equalsIgnoreCase("INTERNAL_ERROR")){
                            callbacks.onResult(StringUtils.getStringValue(context, R.string.blueprint_info_status_updating_error),null);
                        } else {
                            if (handleJobSheetsError(code, details)) {
                                return;
                            }
                            if (code.equalsIgnoreCase("TIMESHEET_ALREADY_OPEN")) {
                                // The conflict sheet gets the payload that was just submitted, not
                                // the current transitionData, so proceeding resubmits that exact
                                // payload.
                                showTimesheetConflict(details, transitionData, activity, true);
                            } else if (code.equalsIgnoreCase("CONFLICTING_TIME_SHEETS")) {
                                showTimesheetConflict(details, transitionData, activity, false);
                            } else if (handleServiceResourceError(code, details)) {
                                callbacks.onLoadingChanged(true);
                                return;
                            } else if (details.has("message")) {
                                String errMsg = details.getString("message");
                                callbacks.onResult(errMsg, null);
                            } else {
                                callbacks.onResult(StringUtils.getStringValue(context, R.string.blueprint_info_status_updating_error), null);
                            }
                        }
                    }
                } catch (Exception ex) {
                    ZennonixTracker.logThrowable(ex);
                    callbacks.onResult(StringUtils.getStringValue(context, R.string.blueprint_info_status_updating_error), null);
                }
                // Common tail for the message paths: close the progress dialog, mark the state
                // invalid and signal that loading has finished.
                LoadingDialogs.dismissDialog(progressDialog);
                callbacks.onValidChanged(false);
                callbacks.onLoadingChanged(true);
            }

            @Override
            public void onSuccess(String data) {
                // The token is used up by a successful submission and cleared before any message
                // is built.
                proceedToken = null;
                callbacks.onLoadingChanged(true);
                LoadingDialogs.dismissDialog(progressDialog);
                boolean isValid = false;
                // The transition name is read from transitionData, not from the submitted
                // argument. Callers that submit another payload rely on both carrying the same
                // name.
                String actionStr = getTransitionName(getTransitionData());
                String msg = module.equalsIgnoreCase("Estimates") ?
                        StringUtils.getStringValue(context, R.string.common_info_record_update_success, ModulesSingleton.getModuleName(module, true)) :
                        StringUtils.getStringValue(context, R.string.blueprint_info_status_success);
                // The partial-save reply string and a null data value both take the second branch.
                // The two branches differ only in which string Complete Work and Complete use.
                if (data != null && !data.equalsIgnoreCase("Fields are partially saved with in transition")) {
                if (actionStr != null) {
                    String recordName = DataFormatter.getStringField(getRecord(), "Name", "");
                    if (actionStr.equalsIgnoreCase(START_WORK)) {
                        msg = recordName + " " + StringUtils.getStringValue(context, R.string.blueprint_info_work_started);
                    } else if (actionStr.equalsIgnoreCase(COMPLETE_WORK)  || actionStr.equalsIgnoreCase(COMPLETE)) {
                        msg = recordName + " " + StringUtils.getStringValue(context, R.string.blueprint_info_work_completed);
                    } else if (actionStr.equalsIgnoreCase(CANCEL)) {
                        msg = recordName + " " + StringUtils.getStringValue(context, R.string.common_info_cancelled);
                        isValid = true;
                    } else if (actionStr.equalsIgnoreCase(TERMINATE)) {
                        msg = recordName + " " + StringUtils.getStringValue(context, R.string.blueprint_info_terminated);
                        isValid = true;
                    } else if (actionStr.equalsIgnoreCase(DISPATCH)) {
                        msg = recordName + " " + StringUtils.getStringValue(context, R.string.blueprint_info_dispatched);
                    } else if (actionStr.equalsIgnoreCase(REVERT)) {
                        msg = recordName + " " + StringUtils.getStringValue(context, R.string.blueprint_info_reverted);
                    } else if (actionStr.equalsIgnoreCase(VOID) || actionStr.equalsIgnoreCase(NON_BILLABLE)) {
                        isValid = true;
                    }
                }
                }
                else {
                    if (actionStr != null) {
                        String recordName = DataFormatter.getStringField(getRecord(), "Name", "");
                        if (actionStr.equalsIgnoreCase(START_WORK)) {
                            msg = recordName + " " + StringUtils.getStringValue(context, R.string.blueprint_info_work_started);
                        } else if (actionStr.equalsIgnoreCase(COMPLETE_WORK) || actionStr.equalsIgnoreCase(COMPLETE)) {
                            msg = recordName + " " + StringUtils.getStringValue(context, R.string.blueprint_info_work_started);
                        } else if (actionStr.equalsIgnoreCase(CANCEL)) {
                            msg = recordName + " " + StringUtils.getStringValue(context, R.string.common_info_cancelled);
                            isValid = true;
                        } else if (actionStr.equalsIgnoreCase(TERMINATE)) {
                            msg = recordName + " " + StringUtils.getStringValue(context, R.string.blueprint_info_terminated);
                            isValid = true;
                        } else if (actionStr.equalsIgnoreCase(DISPATCH)) {
                            msg = recordName + " " + StringUtils.getStringValue(context, R.string.blueprint_info_dispatched);
                        } else if (actionStr.equalsIgnoreCase(REVERT)) {
                            msg = recordName + " " + StringUtils.getStringValue(context, R.string.blueprint_info_reverted);
                        } else if (actionStr.equalsIgnoreCase(VOID) || actionStr.equalsIgnoreCase(NON_BILLABLE)) {
                            isValid = true;
                        }
                    }
                }
                callbacks.onResult(msg, null);
                callbacks.onValidChanged(isValid);
            }
        });
    }

    public void processTransitionData(JSONObject data) {
        processTransitionDataWithFetch(data, false);
    }

    public void processTransitionDataWithFetch(JSONObject data, boolean refreshTasksForPartialSave) {
        // A null argument does nothing. Otherwise data becomes transitionData before any branch,
        // so the later message lookup reads its name.
        if (data == null) return;
        try {
            setTransitionData(data);
            JSONArray blueprintArray = data.optJSONArray("blueprint");
            // A payload without a blueprint array skips the fetch and is submitted as it is.
            if (blueprintArray == null || blueprintArray.length() == 0) {
                updateTransition(data);
                return;
            }
            JSONObject firstEntry = blueprintArray.getJSONObject(0);
            String transitionId = firstEntry.optString("transition_id");
            JSONObject blueprintData = firstEntry.optJSONObject("data");
            // A missing data block becomes an empty object, so the seed payload still has a "data"
            // key.
            if (blueprintData == null) blueprintData = new JSONObject();

            JSONArray tasksArray = getCurrentRecord() != null
                    ? getCurrentRecord().optJSONArray("transition_tasks") : null;
            boolean hasTasks = tasksArray != null && tasksArray.length() > 0;

            // With transition tasks (or a forced refresh), fetch the layout before submitting.
            if (AppSettings.getBooleanSetting("TRANSITION_TASKS") && (hasTasks
                    || (refreshTasksForPartialSave && !transitionId.isEmpty()))) {
                JSONObject fetchPayload = new JSONObject();
                fetchPayload.put("transition_id", transitionId);
                fetchPayload.put("data", blueprintData);
                JSONObject payloadData = new JSONObject();
                payloadData.put("blueprint", new JSONArray().put(fetchPayload));
                setFetchPayload(payloadData);
                // The progress dialog closes before the fetch, which brings its own UI.
                LoadingDialogs.dismissDialog(progressDialog);
                callbacks.onLoadingChanged(true);
                // A null event means the fetched and merged payload is submitted through
                // updateTransition, not dispatched as an event.
                startTransition(null, transitionId, getTransitionName(data));
            } else {
                updateTransition(data);
            }
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
            callbacks.onResult(StringUtils.getStringValue(context, R.string.blueprint_info_status_updating_error), null);
        }
    }

    /**
     * Retries the transition with the layout data built from the proceed details,
     * or submits the fallback payload when there is nothing to fill in.
     */
    public final void retryWithDetails(JSONObject details) {
        try {
            JSONObject currentRecordData = getRecord();
            // The proceed payload is built from the block details, the record id, the module and
            // the transition entry's tasks. Null record or module become "".
            JSONObject proceedPayload = BeforeCriteriaProceed.buildTransitionPayload(
                    details,
                    currentRecordData != null ? getRecord().optString("id") : "",
                    getModule() != null ? getModule() : "",
                    getCurrentRecord() != null ? getCurrentRecord().optJSONArray("transition_tasks") : null);
            String transitionId = pendingTransitionId;
            if (transitionId == null || transitionId.isEmpty()) {
                // The fallback uses the transition entry's id, matching what executeTransition
                // passes as the transition id.
                transitionId = getCurrentRecord() != null ? getCurrentRecord().optString("id") : "";
            }
            String transitionName = pendingTransitionName;
            if (transitionName == null || transitionName.isEmpty()) {
                transitionName = getTransitionName(getTransitionData());
            }
            // A proceed payload with at least one record task to fill is fetched as a preloaded layout, and
            // failures of that fetch are dropped. Otherwise the last payload is resubmitted.
            if (proceedPayload != null && !LayoutTransitionTree.enabledNodes(LayoutTransitionTree.parseTransitionNodes(proceedPayload)).isEmpty()) {
                // pendingEvent is reused, so an event-driven transition is dispatched again once
                // the preloaded layout has been fetched.
                runTransitionWithFetch(pendingEvent, transitionId, transitionName, proceedPayload);
                return;
            }
            submitFallbackPayload();
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
            callbacks.onResult(StringUtils.getStringValue(context, R.string.blueprint_info_status_updating_error), null);
        }
    }

    /**
     * Submits the latest known blueprint payload, or builds one from the
     * pending transition when none is available.
     */
    public final void submitFallbackPayload() {
        try {
            // Source priority: latestResponse, then transitionData, then fetchPayload, each used
            // only if it has a "blueprint" key. The first match is resubmitted unchanged.
            JSONObject source = (latestResponse != null && latestResponse.has("blueprint"))
                    ? latestResponse
                    : getTransitionData();
            if ((source == null || !source.has("blueprint")) && (fetchPayload != null && fetchPayload.has("blueprint"))) {
                source = fetchPayload;
            }
            if (source != null && source.has("blueprint")) {
                updateTransition(source);
                return;
            }

            // With no usable payload, a minimal one is built from the pending transition id or the
            // entry's id. If neither exists, the generic update error is shown.
            String transitionId = pendingTransitionId != null && !pendingTransitionId.isEmpty()
                    ? pendingTransitionId
                    : (getCurrentRecord() != null ? getCurrentRecord().optString("id") : "");
            if (transitionId.isEmpty()) {
                callbacks.onResult(StringUtils.getStringValue(context, R.string.blueprint_info_status_updating_error), null);
                return;
            }

            JSONObject transitionBlock = new JSONObject();
            if (fetchPayload != null) {
                JSONArray blocks = fetchPayload.optJSONArray("blueprint");
                if (blocks != null && blocks.length() > 0 && blocks.optJSONObject(0) != null) {
                    JSONObject fetchedDataBlock = blocks.getJSONObject(0).optJSONObject("data");
                    if (fetchedDataBlock != null) {
                        // The fetched data is copied through its JSON text, so adding the
                        // Transition Name below does not change fetchPayload.
                        transitionBlock = new JSONObject(fetchedDataBlock.toString());
                    }
                }
            }

            // A non-null but empty pendingTransitionName wins over the transitionData name, and
            // then no name is added.
            String transitionName = pendingTransitionName != null ? pendingTransitionName : getTransitionName(getTransitionData());
            if (transitionName != null && !transitionName.isEmpty()) {
                transitionBlock.put("Transition Name", transitionName);
            }

            JSONObject blueprintBlock = new JSONObject();
            blueprintBlock.put("transition_id", transitionId);
            blueprintBlock.put("data", transitionBlock);

            JSONObject submitPayload = new JSONObject();
            submitPayload.put("blueprint", new JSONArray().put(blueprintBlock));
            updateTransition(submitPayload);
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
            callbacks.onResult(StringUtils.getStringValue(context, R.string.blueprint_info_status_updating_error), null);
        }
    }

    /** Retries the transition from scratch after proceed_token has expired. */
    public final void retryTransition() {
        try {
            // Any expired token is dropped before the new fetch, which can only run without one.
            proceedToken = null;
            // The entry's id comes first. Only when it is empty are the transition id and name
            // taken from latestResponse's block, with the name read from the block and then from
            // its data.
            String recordId = getCurrentRecord() != null ? getCurrentRecord().optString("id") : "";
            String savedTransitionName = getTransitionName(getTransitionData());
            if (recordId.isEmpty()) {
                JSONObject source = latestResponse;
                if (source != null) {
                    JSONArray blocks = source.optJSONArray("blueprint");
                    if (blocks != null && blocks.length() > 0 && blocks.optJSONObject(0) != null) {
                        recordId = blocks.getJSONObject(0).optString("transition_id");
                        if (savedTransitionName == null || savedTransitionName.isEmpty()) {
                            savedTransitionName = blocks.getJSONObject(0).optString("Transition Name");
                            if (savedTransitionName.isEmpty()) {
                                JSONObject blockData = blocks.getJSONObject(0).optJSONObject("data");
                                if (blockData != null) {
                                    savedTransitionName = blockData.optString("Transition Name");
                                }
                            }
                        }
                    }
                }
            }
            if (recordId.isEmpty()) {
                callbacks.onResult(StringUtils.getStringValue(context, R.string.common_info_unable_fetch_data_from_account), null);
                return;
            }
            if (latestResponse != null) {
                // latestResponse is copied through its JSON text, so the seed and latestResponse
                // are separate objects and edits to one do not reach the other.
                setFetchPayload(new JSONObject(latestResponse.toString()));
            }

            preloadPending = true;  // next layout save must reuse this flow's Blueprint data
            startTransition(null, recordId, savedTransitionName);
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
            callbacks.onResult(StringUtils.getStringValue(context, R.string.common_info_unable_fetch_data_from_account), null);
        }
    }

    public final void startTransition(String event, String transitionId, String transitionName) {
        // No preloaded payload means a fetch failure goes through handleFetchFailure's full
        // classification instead of being dropped.
        runTransitionWithFetch(event, transitionId, transitionName, null);
    }

    public final void runTransitionWithFetch(String event, String transitionId, String transitionName, JSONObject preloadedPayload) {
        try {
            // Returns without calling back when there is no activity. Every other missing input
            // reports "unable to fetch".
            if (activity == null) return;

            String currentModule = getModule();
            String currentRecordId = getRecord() != null ? getRecord().optString("id") : "";
            // Without a transition id, a sendMail fetch payload stands in as the id.
            boolean sendMailSeeded = fetchPayload != null && fetchPayload.optBoolean("sendMail");
            // For example, fetchPayload {"sendMail":true} with an empty transition id uses
            // "sendMail" as the id. A real id is never replaced.
            if ((transitionId == null || transitionId.isEmpty()) && sendMailSeeded) {
                transitionId = "sendMail";
            }
            if (currentModule == null || currentModule.isEmpty() || currentRecordId.isEmpty()
                    || transitionId == null || transitionId.isEmpty()) {
                callbacks.onResult(StringUtils.getStringValue(context, R.string.common_info_unable_fetch_data_from_account), null);
                return;
            }

            // A preloaded payload marks this fetch as the proceed-with-layout path, whose failures
            // handleFetchFailure ignores.
            boolean isProceedWithLayoutData = preloadedPayload != null;
            // Recorded before the fetch, so a timesheet proceed, retryWithDetails and
            // submitFallbackPayload can rebuild the same request later.
            pendingEvent = event;
            pendingTransitionId = transitionId;
            pendingTransitionName = transitionName;
            JSONObject capturedRecordData = getRecord();
            String currentModuleSnapshot = getModule();
            // capturedLatestData is the data block of the last submitted payload, or null when
            // there is none, and is handed to the fetcher.
            JSONObject capturedLatestData = null;
            if (latestResponse != null) {
                JSONArray latestBlocks = latestResponse.optJSONArray("blueprint");
                if (latestBlocks != null && latestBlocks.length() > 0 && latestBlocks.optJSONObject(0) != null) {
                    capturedLatestData = latestBlocks.getJSONObject(0).optJSONObject("data");
                }
            }
            String capturedTransitionId = transitionId;
            BlueprintDataFetcher.fetchBlueprintData(
                    activity,
                    currentModuleSnapshot,
                    currentRecordId,
                    transitionId,
                    transitionName != null ? transitionName : "",
                    buildEventTitle(transitionName != null ? transitionName : "", capturedRecordData),
                    fetchPayload,
                    currentModuleSnapshot,
                    capturedRecordData,
                    node -> {
                        // The node resolver returns the captured record only for the node whose
                        // identifier equals that record's id. Every other node gets null.
                        if (capturedRecordData != null && node.getRecordIdentifier().equals(capturedRecordData.optString("id"))) {
                            return capturedRecordData;
                        }
                        return null;
                    },
                    capturedLatestData,
                    result -> onDataFetched(
                            transitionName,
                            capturedTransitionId,
                            event,
                            result
                    ),
                    failure -> handleFetchFailure(isProceedWithLayoutData, failure),
                    preloadedPayload
            );
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
            callbacks.onResult(StringUtils.getStringValue(context, R.string.common_info_unable_fetch_data_from_account), null);
        }
    }

    public final void showTransitionFragment(JSONObject blueprintData, String recordId, String module) {
        // The entry is found by id in blueprintData. If nothing matches, the "Data" argument
        // becomes the text "null". getRecord() must be non-null, or toString throws.
        JSONObject transitionData = findTransitionById(recordId, blueprintData);
        BlueprintManager manager = new BlueprintManager();
        manager.setTransactionData(transitionData);
        BlueprintFragment fragment = new BlueprintFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Data", String.valueOf(transitionData));
        bundle.putString("TransitionId", recordId);
        bundle.putString("Blueprint", String.valueOf(blueprintData));
        bundle.putString("module", getModule());
        bundle.putString("recordData", getRecord().toString());
        fragment.setArguments(bundle);
        fragment.setCallback(new TransitionListener() {
            @Override
            public boolean isApprovalPending() {
                return false;
            }

            @Override
            public void onTransitionRequested(JSONObject payload, boolean partialSave, JSONObject apiResponse, JSONObject blueprintData) {
                // The fragment's payload replaces transitionData. A non-empty module parameter,
                // which holds the resolved event, is dispatched after storing the fragment's
                // partialSave choice; otherwise the payload is submitted directly.
                setTransitionData(payload);
                if (module != null && !module.isEmpty()) {
                    try {
                        setPartialSave(partialSave);
                        handleEventResult(module);
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }
                } else {
                    updateTransition(getTransitionData());
                }
            }
        });

        // Without an activity the fragment is built but never shown. Otherwise it replaces the
        // detail_page container and is added to the back stack, so back returns to the detail
        // screen.
        if (activity != null) {
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(
                            com.zoho.platform.fsm.R.anim.slide_from_right,
                            com.zoho.platform.fsm.R.anim.slide_to_left,
                            com.zoho.platform.fsm.R.anim.slide_from_left,
                            com.zoho.platform.fsm.R.anim.slide_to_right
                    )
                    .replace(
                            R.id.detail_page,
                           fragment
                    )
                    .addToBackStack(null)
                    .commit();
        }
    }

    public final void handleEventResult(String event) {
        try {
            // dispatchEvent reports through this callback only when one of its branches throws,
            // and it passes a ZennonixTracker built from the exception's message.
            dispatchEvent(event, new ResultCallback<Boolean>() {
                @Override
                public void onError(ZennonixTracker error) {
                    boolean handled = handleError(error);
                    try {
                        if (!handled) {
                            // The message is expected to be JSON with a "code". Plain text such as
                            // an exception message fails to parse, and the catch shows the generic
                            // error.
                            if (error.message == null || error.message.equalsIgnoreCase("Internal error")) {
                                callbacks.onResult(StringUtils.getStringValue(context, R.string.blueprint_info_status_updating_error), null);
                            } else {
                                JSONObject details = new JSONObject(error.message);
                                String code = details.getString("code");
                                if (handleJobSheetsError(code, details)) {
                                    return;
                                }
                                if (code.equalsIgnoreCase("TIMESHEET_ALREADY_OPEN")) {
                                    showTimesheetConflict(details, getTransitionData(), activity, true);
                                } else if (code.equalsIgnoreCase("CONFLICTING_TIME_SHEETS")) {
                                    showTimesheetConflict(details, getTransitionData(), activity, false);
                                } else if (details.has("message")) {
                                    String errMsg = details.getString("message");
                                    callbacks.onResult(errMsg, null);
                                } else {
                                    callbacks.onResult(StringUtils.getStringValue(context, R.string.blueprint_info_status_updating_error), null);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ZennonixTracker.logThrowable(ex);
                        callbacks.onResult(StringUtils.getStringValue(context, R.string.blueprint_info_status_updating_error), null);
                    }
                }

                @Override
                public void onSuccess(Boolean data) {
                }
            });
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }

    public final boolean isSpecialTransition(String actionStr) {
        // Matches case-insensitively. For example, "print" and "NON BILLABLE" are special
        // everywhere, while "Convert to Estimate" is special only in Requests and "Convert to Work
        // Order" only in Requests and Estimates.
        if (actionStr == null || actionStr.isEmpty()) return false;
        List<String> specialTransitions = Arrays.asList(
                DOWNLOAD.toLowerCase(),
                PRINT.toLowerCase(),
                VOID.toLowerCase(),
                NON_BILLABLE.toLowerCase()
        );
        if (specialTransitions.contains(actionStr.toLowerCase())) {
            return true;
        }
        String moduleName = getModule();
        if ("Requests".equalsIgnoreCase(moduleName)) {
            return CONVERT_TO_WORK_ORDER.equalsIgnoreCase(actionStr) ||
                    CONVERT_TO_ESTIMATE.equalsIgnoreCase(actionStr);
        }
        if ("Estimates".equalsIgnoreCase(moduleName)) {
            return CONVERT_TO_WORK_ORDER.equalsIgnoreCase(actionStr);
        }
        return false;
    }

    public final void dispatchEvent(String event, ResultCallback<Boolean> callback) {
        try {
            // A String switch uses exact equality, so "schedule" in lower case falls to default
            // and does nothing. A null event throws, is logged, and is reported through
            // callback.onError.
            switch (event) {
                case SCHEDULE:
                case RESCHEDULE:
                case DISPATCH:
                case END_TIMER:
                case START_TIMER:
                    submitTransitionUpdate();
                    break;

                case START_WORK:
                    startWork();
                    break;

                case COMPLETE_WORK:
                    completeWork();
                    break;
                case CHANGE_TERRITORY:
                    // The event string is passed as the dialog's transition name.
                    showChangeTerritoryDialog(event);
                    break;
                case CREATE_APPOINTMENT:
                    createAppointment();
                    break;
                default:
                    break;
            }
        }
        catch (Exception e){
            ZennonixTracker.logThrowable(e);
            callback.onError(new ZennonixTracker(e.getMessage()));
        }
    }
    public final void completeWork(){
        // Only Service_Appointments and Work_Orders submit. Complete Work in any other module does
        // nothing.
        if(getModule().equals("Service_Appointments")){
            submitTransitionUpdate();
        }
        else if(getModule().equals("Work_Orders")){
            submitTransitionUpdate();
        }

    }



    public final Unit onDataFetched(
            String transitionName,
            String transitionId,
            String event,
            BlueprintDataFetcher.BlueprintResult result
    ) {
        // Returns Unit because it is called from a Kotlin lambda. A result without a ready payload
        // is rebuilt from its nodes under the transition name.
        try {
            JSONObject payload = result.getPayload();
            if (payload == null) {
                payload = LayoutTransitionTree.buildTransitionPayload(result.getNodes(), transitionName);
            }
            submitTransitionPayload(payload, transitionId, event, transitionName);
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
            callbacks.onResult(StringUtils.getStringValue(context, R.string.common_info_unable_fetch_data_from_account), null);
        }
        return Unit.INSTANCE;
    }

    public final void submitTransitionPayload(JSONObject datamap, String transitionId, String event, String transitionName) {
        try {
            // The fetched layout data is merged over any existing block data before being wrapped.
            // The Transition Name is written both on the block and inside its data, where
            // getTransitionName reads it.
            JSONObject mergedData = mergeLayoutData(datamap);

            JSONObject blockObject = new JSONObject();
            blockObject.put("transition_id", transitionId);
            blockObject.put("Transition Name", transitionName);

            mergedData.put("Transition Name", transitionName);
            blockObject.put("data", mergedData);

            JSONArray blueprintArray = new JSONArray();
            blueprintArray.put(blockObject);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("blueprint", blueprintArray);
            LayoutTransitionTree.attachTrackingData(jsonObject);

            setTransitionData(jsonObject);
            // Clearing the seed prevents the next merge from reusing it, and lets
            // executeTransition's direct-routing step apply again.
            setFetchPayload(null);
            if (event != null && !event.isEmpty()) {
                // partialSave is forced to false, so an event that reaches submitTransitionUpdate
                // passes the merged payload to onCacheUpdated instead of submitting it.
                setPartialSave(false);
                handleEventResult(event);
            } else {
                updateTransition(jsonObject);
            }
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
            callbacks.onResult(StringUtils.getStringValue(context, R.string.blueprint_info_status_updating_error), null);
        }
    }

    /**
     * Handles errors from the transition_tasks fetch.
     * Checks before-criteria first, then timesheet conflicts, then service-resource
     * errors; otherwise shows the error message.
     */
    public final Unit handleFetchFailure(boolean isProceedWithLayoutData, ZennonixTracker error) {
        // Failures of a proceed-with-layout fetch are dropped without any message, as
        // retryWithDetails expects.
        if (isProceedWithLayoutData) return Unit.INSTANCE;

        // BP_ACTION_ERROR wraps the real error. For example, a message
        // {"details":{"error":{"code":"X","details":{...}}}} is rewritten to the inner error
        // object with detail "X", so the checks below see the inner code.
        if (error != null && error.detail != null && error.detail.equalsIgnoreCase("BP_ACTION_ERROR")) {
            try {
                JSONObject jsonObject = new JSONObject(error.message);
                JSONObject details = jsonObject.optJSONObject("details");
                if (details != null && details.has("error") && details.getJSONObject("error").has("details")) {
                    error.message = details.getJSONObject("error").toString();
                    error.detail = details.getJSONObject("error").optString("code");
                }
            } catch (Exception ex) {
                ZennonixTracker.logThrowable(ex);
            }
        }

        // Order matters: a before-criteria block is checked first, with Proceed refetching layout
        // data; then timesheet conflicts in the tasks flow; then service-resource errors; and only
        // then is a message shown.
        boolean isTransitionFail = showErrorDialog(error, true);
        if (isTransitionFail) return Unit.INSTANCE;

        if (handleTimesheetError(error, true)) return Unit.INSTANCE;

        try {
            if (error != null && error.message != null) {
                JSONObject details = new JSONObject(error.message);
                String code = details.optString("code");
                if (code.isEmpty() && error.detail != null) code = error.detail;
                if (handleServiceResourceError(code, details)) {
                    callbacks.onLoadingChanged(true);
                    return Unit.INSTANCE;
                }
            }
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }

        // The generic "unable to fetch" text replaces an unhandled BEFORE_CRITERIA_BLOCKED error,
        // a null error, and a missing or empty message. Otherwise the raw message is used.
        String msg = (error != null && error.detail != null && error.detail.equalsIgnoreCase("BEFORE_CRITERIA_BLOCKED")) || error == null || error.message == null || error.message.isEmpty()
                ? StringUtils.getStringValue(context, R.string.common_info_unable_fetch_data_from_account)
                : error.message;
        // A JSON message shows its "message" field, for example {"message":"Busy"} shows "Busy".
        // JSON without that field, or text that fails to parse, is shown as it is.
        if (msg.startsWith("{")) {
            try { msg = new JSONObject(msg).has("message") ? new JSONObject(msg).getString("message") : msg; }
            catch (Exception ex) { ZennonixTracker.logThrowable(ex); }
        }
        callbacks.onResult(msg, null);
        return Unit.INSTANCE;
    }

    public final JSONObject mergeLayoutData(JSONObject layoutData) {
        try {
            if (layoutData == null) layoutData = new JSONObject();
            JSONObject existingData = null;
            // The base comes from fetchPayload's first block. Only when fetchPayload is null does
            // a pending retry take latestResponse's block once, and the flag is cleared whether or
            // not a block was found.
            if (fetchPayload != null) {
                JSONArray blocks = fetchPayload.optJSONArray("blueprint");
                if (blocks != null && blocks.length() > 0) {
                    JSONObject block = blocks.optJSONObject(0);
                    if (block != null) existingData = block.optJSONObject("data");
                }
            } else if (preloadPending && latestResponse != null) {
                // After a retry, fold the last submitted data in once.
                JSONArray blocks = latestResponse.optJSONArray("blueprint");
                if (blocks != null && blocks.length() > 0) {
                    JSONObject block = blocks.optJSONObject(0);
                    if (block != null) existingData = block.optJSONObject("data");
                }
                preloadPending = false;
            }
            // With no base, or an empty one, layoutData itself is returned and not copied.
            if (existingData == null || existingData.length() == 0) return layoutData;
            JSONObject merged = new JSONObject();
            Iterator<String> existingKeys = existingData.keys();
            while (existingKeys.hasNext()) {
                String key = existingKeys.next();
                merged.put(key, existingData.get(key));
            }
            // Layout keys are written last and win. For example, existing {"A":1,"B":2} merged
            // with layout {"B":3} gives {"A":1,"B":3}.
            Iterator<String> newKeys = layoutData.keys();
            while (newKeys.hasNext()) {
                String key = newKeys.next();
                merged.put(key, layoutData.get(key));
            }
            return merged;
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
            // On failure the one-shot flag is cleared too, so a broken base cannot be retried on
            // every later merge.
            preloadPending = false;
            return layoutData;
        }
    }



    public static JSONObject findTransitionById(String transitionId, JSONObject transitionsResponse) {
        // A null id or response returns null. Ids compare exactly as strings, and getString also
        // turns a numeric "id" into text. A missing "transitions" array, or an entry without "id",
        // is logged and returns null even if a later entry would match.
        if (transitionId == null || transitionsResponse == null) return null;
        try {
            JSONArray allTransitions = transitionsResponse.getJSONArray("transitions");
            for (int i = 0; i < allTransitions.length(); i++) {
                JSONObject transition = allTransitions.getJSONObject(i);
                if (transitionId.equals(transition.getString("id"))) {
                    return transition;
                }
            }
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
        return null;
    }

    public static JSONObject findTransitionByName(String transitionName, JSONObject transitionsResponse) {
        // Same scan by "name", compared case-sensitively. For example, "start work" does not find
        // "Start Work".
        if (transitionName == null || transitionsResponse == null) return null;
        try {
            JSONArray allTransitions = transitionsResponse.getJSONArray("transitions");
            for (int i = 0; i < allTransitions.length(); i++) {
                JSONObject transition = allTransitions.getJSONObject(i);
                if (transitionName.equals(transition.getString("name"))) {
                    return transition;
                }
            }
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
        return null;
    }

    public static boolean isTransitionDisabled(JSONObject transition) {
        // A missing key is false. optBoolean also accepts the string "true" in any letter case.
        return transition != null && transition.optBoolean("disabled");
    }

    public static boolean isLayoutType(Object value) {
        // Several forms count as a layout: an object with key "LAYOUT" in any case, an object
        // whose "value" is 0, the number 0, or the text "0" or "layout". JSONObject.NULL, null and
        // every other value are false.
        if (value == null || value == JSONObject.NULL) return false;
        try {
            if (value instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) value;
                if ("LAYOUT".equalsIgnoreCase(jsonObject.optString("key"))) return true;
                return jsonObject.optInt("value", -1) == 0;
            }
            if (value instanceof Number) {
                return ((Number) value).intValue() == 0;
            }
            String rawValue = String.valueOf(value);
            return "0".equals(rawValue) || "LAYOUT".equalsIgnoreCase(rawValue);
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
        return false;
    }

}
