/*
 * Shows one estimate's detail page, using a view model taken from the host EstimateDetailActivity,
 * so the host must be that class. onCreateView inflates the layout and starts skeleton
 * placeholders, and onViewCreated registers observers that react as the view model publishes the
 * record, transition details and one-shot events. A loaded record fills the header, the status
 * card, the integration error card and the read-only form, then hides the placeholders; new
 * details rebuild the transition buttons. Chosen actions pass through handleAction to dialogs,
 * fragments stacked on detail_page, activities sent through the intent LiveData, or blueprint
 * transitions run by the view model.
 */
package estimate.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.blueprintEvents.BlueprintTransitionHandler;
import com.zoho.platform.fsm.estimate.create.NewEstimateActivity;
import com.zoho.platform.fsm.estimate.detail.EstimateDetailActivity;
import com.zoho.platform.fsm.workorder.create.NewWoActivity;
import com.zoho.platform.fsm.workorder.detail.WoDetailActivity;

import app.analytics3.ZennonixTracker;
import androidx.annotation.NonNull;
import applogger.ZennonixLogger;
import app.blueprint.BlueprintButtons;
import app.blueprint.BlueprintFragment;
import app.blueprint.TransitionBlockedBanner;
import app.blueprint.TransitionListener;
import app.filter.AttachmentUploader;
import app.filter.SkeletonFactory;
import app.lineitems.LineItemActions;
import app.notes.AppointmentStatus;
import app.notes.DataFormatter;
import app.notes.DateUtils;
import app.notes.FieldUtil2;
import app.notes.LoadingDialogs;
import app.notes.Pref;
import app.notes.ViewUtils;
import app.permissions.PermissionUtils;
import form.ReadFormView;
import androidx.core.content.res.ResourcesCompat;
import app.strings.FieldsSingleton;
import app.strings.ModulesSingleton;
import app.strings.PickListSingleton;
import app.ui.PrintPreviewFragment;
import app.ui.binding2.EstimateOverviewBinding;
import app.ui.binding2.OverviewErrorCardBinding;
import app.ui.spinner.Debouncer;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class EstimateDetailFragment extends Fragment {
    /**
     * Taken from the host in onCreateView, so every observer and click handler below depends on
     * onCreateView having run first.
     */
    public EstimateDetailViewModel viewModel;
    public EstimateOverviewBinding binding;
    /**
     * Placeholders created and shown in onCreateView. All but transitionsSkeleton are hidden
     * together once a record arrives or a reload is signalled. transitionsSkeleton is hidden by
     * renderTransitions and shown again by handleRefreshing.
     */
    public AttachmentUploader summarySkeleton, expirySkeleton, ownerSkeleton, detailSkeleton, nameSkeleton, createdSkeleton, transitionsSkeleton;
    /**
     * Holds only the most recent dialog from showLoadingDialog. A second show replaces the
     * reference, and hideLoadingDialog dismisses whatever it points to without clearing it.
     */
    public android.app.AlertDialog loadingDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = EstimateOverviewBinding.inflate(inflater, container, false);
        // The cast throws ClassCastException if any other activity hosts the fragment.
        viewModel = ((EstimateDetailActivity) requireActivity()).initViewModel(requireActivity());
        nameSkeleton = SkeletonFactory.bind(binding.estimateName).load(R.layout.layout_small_skeleton).show();
        summarySkeleton = SkeletonFactory.bind(binding.estimateDescription).load(R.layout.layout_full_skeleton).show();
        expirySkeleton = SkeletonFactory.bind(binding.estExpiry).load(R.layout.layout_full_skeleton).show();
        ownerSkeleton = SkeletonFactory.bind(binding.estOwner).load(R.layout.layout_small_skeleton).show();
        createdSkeleton = SkeletonFactory.bind(binding.estTime).load(R.layout.layout_small_skeleton).show();
        detailSkeleton = SkeletonFactory.bind(binding.readForm).load(R.layout.layout_small_skeleton).show();
        // Both shimmers run until data arrives: estimateSkeleton stops in onRecordLoaded or
        // handleReload, and blueprintSkeleton stops in onTransitionsChanged.
        binding.estimateSkeleton.startShimmerAnimation();
        binding.blueprintSkeleton.startShimmerAnimation();
        transitionsSkeleton = SkeletonFactory.bind(binding.blueprintRecyclerView).load(R.layout.layout_full_skeleton).show();
        binding.formLoading.animate();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observers are registered here rather than in onCreate because getViewLifecycleOwner is
        // only available once the view exists.
        observeViewModel();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds the read-only form for the current record from a cached layout pattern, and does
     * nothing when no record is loaded. An empty pattern or a detached fragment posts reloadData
     * so the view model can fetch the layout. Otherwise a ReadFormView is built and handed to
     * showLayoutView when it reports loaded, and refreshLayout is posted. Posting to the main
     * looper runs those calls after the current observer callback returns. A malformed pattern
     * makes the JSONObject constructor throw, and the catch only logs it.
     */
    private void loadLayoutPattern() {
        try {
            // The record comes from the LiveData, not from an argument, so callers that already
            // hold a record still see the latest stored value.
            if (viewModel.getEstimateRecord().getValue() != null) {
                String data = PermissionUtils.getSyncData("Estimate Read layout pattern_New");
                if (data.isEmpty() || getActivity() == null) {
                    new Handler(Looper.getMainLooper()).post(this::reloadData);
                } else {
                    JSONObject jsonObject = new JSONObject(data);
                    ReadFormView readFormView = new ReadFormView(getActivity(), viewModel.getEstimateRecord().getValue(), jsonObject, "Estimates");
                    // The listener is attached before refreshForm is called, and it passes this
                    // same form instance to showLayoutView.
                    readFormView.setLoadingListener(() -> showLayoutView(readFormView));
                    readFormView.refreshForm();
                    new Handler(Looper.getMainLooper()).post(this::refreshLayout);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * This runs each time the view is created. Handlers that consume one-shot events set the value back to
     * null. LiveData delivers its current value to every newly active observer, so without the
     * reset a dialog or navigation would repeat.
     */
    private void observeViewModel() {
        // All observers follow the view's lifecycle, which ends in onDestroyView.
        viewModel.getBlueprintEventsResult().observe(getViewLifecycleOwner(), this::onRecordChanged);
        // hideTransitions runs on every value of this LiveData, including null and false.
        viewModel.getBlueprintReady().observe(getViewLifecycleOwner(), this::hideTransitions);

        // LiveData redelivers the current record when the view is recreated, so the header and
        // form are rebuilt from it without a new fetch.
        viewModel.getEstimateRecord().observe(getViewLifecycleOwner(), this::onRecordLoaded);

        viewModel.getRefreshResult().observe(getViewLifecycleOwner(), this::handleReload);

        viewModel.getDetailsResult().observe(getViewLifecycleOwner(), this::onTransitionsChanged);

        viewModel.getBlueprintLoadingResult().observe(getViewLifecycleOwner(), this::onNavigateBack);

        viewModel.getEmailTemplatesResult().observe(getViewLifecycleOwner(), this::onActionsChanged);

        viewModel.getBleProgressResult().observe(getViewLifecycleOwner(), this::handleLoading);
        viewModel.getBleDataResult().observe(getViewLifecycleOwner(), this::handleMessage);
        viewModel.getBleLoadingResult().observe(getViewLifecycleOwner(), this::handleRefreshing);
    }

    /**
     * The null check also ends the second pass, because setValue(null) below dispatches to this
     * observer again while it is still running. A true value dismisses the loading dialog and
     * false shows it.
     */
    private void handleLoading(Boolean loading) {
        if (loading == null) return;
        if (loading) {
            hideLoadingDialog();
        } else {
            showLoadingDialog();
        }
        viewModel.getBleProgressResult().setValue(null);
    }

    /**
     * Null means "no message" and is also the value the reset writes back, so the reset happens
     * only after a dialog or toast was shown.
     */
    private void handleMessage(JSONObject data) {
        if (data != null) {
            showMessageDialog(data);
            viewModel.getBleDataResult().setValue(null);
        }
    }

    /**
     * Only true is acted on and reset; a false value stays in the LiveData.
     */
    private void handleRefreshing(Boolean loading) {
        if (loading != null && loading) {
            binding.blueprintSkeleton.startShimmerAnimation();
            transitionsSkeleton.show();
            viewModel.getBleLoadingResult().setValue(null);
        }
    }

    /**
     * Fired by blueprint event results. It rebuilds only the form; the header and status card are
     * not rebound here.
     */
    private void onRecordChanged(JSONObject record) {
        if (record != null) {
            loadLayoutPattern();
        }
    }

    /**
     * The value is not reset, so a recreated view receives true again at once and hides its fresh
     * placeholders.
     */
    private void handleReload(Boolean reload) {
        if (reload != null && reload) {
            binding.estimateSkeleton.stopShimmerAnimation();
            nameSkeleton.hide();
            summarySkeleton.hide();
            expirySkeleton.hide();
            ownerSkeleton.hide();
            createdSkeleton.hide();
            detailSkeleton.hide();

        }
    }

    /**
     * A failure to build the dialog, for example with no context, is logged and leaves
     * loadingDialog as it was.
     */
    private void showLoadingDialog() {
        try {
            loadingDialog = LoadingDialogs.showLoadingDialog(getContext(), getLayoutInflater(),
                    StringUtils.getStringValue(FSM.instance, R.string.common_info_loading));
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Stacks a preview over detail_page, and the back-stack entry lets Back remove it. Id and name
     * fall back to empty strings when no record is loaded. The flag picks the DOWNLOAD or PRINT
     * output code.
     */
    public final void openDocumentFragment(boolean isDownload) {
        PrintPreviewFragment fragment = new PrintPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("module", "Estimates");
        bundle.putString("WO_ID", DataFormatter.getStringField(viewModel.getEstimateRecord().getValue(), "id", ""));
        bundle.putString("WO_NAME", DataFormatter.getStringField(viewModel.getEstimateRecord().getValue(), "Name", ""));
        bundle.putInt("type", isDownload ? PrintPreviewFragment.OutputType.DOWNLOAD.getCode() : PrintPreviewFragment.OutputType.PRINT.getCode());
        fragment.setArguments(bundle);
        // A detached fragment has no activity, so nothing is shown.
        if (getActivity() != null) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left,
                    R.anim.slide_from_left, R.anim.slide_to_right)
                    .add(R.id.detail_page, fragment)
                    .addToBackStack(null).commit();
        }
    }

    /**
     * Offers three ways to resend: edit, clone, or resend as is, with edit checked by default. The
     * radio buttons are not clickable themselves, so the row listeners are the only way to change
     * the choice. Each listener checks one button and clears the other two. The approval checkbox
     * is shown only while the resend row is picked.
     */
    public final void showResendDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.resend_estimate_alert, null);
            TextView head = dialogView.findViewById(R.id.head);
            TextView summary = dialogView.findViewById(R.id.summary);
            RelativeLayout resendLay = dialogView.findViewById(R.id.resend_lay);
            RadioButton resend = dialogView.findViewById(R.id.resend_btn);

            TextView resendDesc = dialogView.findViewById(R.id.resend_desc);

            CheckBox approval = dialogView.findViewById(R.id.approval_check);

            RelativeLayout editLay = dialogView.findViewById(R.id.edit_lay);
            RadioButton edit = dialogView.findViewById(R.id.edit_btn);

            TextView editDesc = dialogView.findViewById(R.id.edit_desc);
            RelativeLayout clone = dialogView.findViewById(R.id.clone_lay);
            RadioButton cloneBtn = dialogView.findViewById(R.id.clone_btn);

            TextView cloneDesc = dialogView.findViewById(R.id.clone_desc);
            TextView cancel = dialogView.findViewById(R.id.cancel);

            AppCompatButton proceed = dialogView.findViewById(R.id.proceed);
            // status keeps the user's language for the summary text. en_status is the English
            // picklist value, passed on to proceedWithSelection.
            String status = DataFormatter.getStringField(viewModel.getEstimateRecord().getValue(), "Status", "");
            String en_status = PickListSingleton.getEngValue(status);

            head.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_record_resend, ModulesSingleton.getModuleName("Estimates", true)));
            summary.setText(StringUtils.getStringValue(FSM.instance, R.string.estimate_info_resend_msg, ModulesSingleton.getModuleName("Estimates", true), status));
            resendDesc.setText(StringUtils.getStringValue(FSM.instance, R.string.estimate_info_resend_desc, ModulesSingleton.getModuleName("Estimates", true)));
            editDesc.setText(StringUtils.getStringValue(FSM.instance, R.string.estimate_info_edit_resend_desc, ModulesSingleton.getModuleName("Estimates", true)));
            cloneDesc.setText(StringUtils.getStringValue(FSM.instance, R.string.estimate_info_clone_resend_desc, ModulesSingleton.getModuleName("Estimates", true)));
            edit.setChecked(true);
            resend.setChecked(false);
            approval.setChecked(false);
            approval.setVisibility(View.GONE);
            resend.setClickable(false);
            cloneBtn.setClickable(false);
            edit.setClickable(false);
            resendLay.setOnClickListener(v -> selectResendOption(resend, cloneBtn, edit, approval, v));
            editLay.setOnClickListener(v -> {
                if (!edit.isChecked()) {
                    edit.setChecked(true);
                    cloneBtn.setChecked(false);
                    resend.setChecked(false);
                    approval.setChecked(false);
                    approval.setVisibility(View.GONE);
                }
            });
            clone.setOnClickListener(v -> {
                if (!cloneBtn.isChecked()) {
                    cloneBtn.setChecked(true);
                    edit.setChecked(false);
                    resend.setChecked(false);
                    approval.setChecked(false);
                    approval.setVisibility(View.GONE);
                }
            });
            // The dialog is created before the cancel and proceed listeners so their lambdas can
            // close over it.
            builder.setView(dialogView);
            AlertDialog alertDialog = builder.create();
            cancel.setOnClickListener(v -> alertDialog.dismiss());
            proceed.setOnClickListener(v -> proceedWithSelection(edit, alertDialog, en_status, cloneBtn, approval, v));
            ViewUtils.clearWindowBackground(alertDialog);
            alertDialog.show();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void openSendFragment(JSONObject transitionData) {
        SendEstimateFragment fragment = new SendEstimateFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSend", true);
        bundle.putString("transitionData", transitionData.toString());
        fragment.setArguments(bundle);
        if (getActivity() != null) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left,
                            R.anim.slide_from_left, R.anim.slide_to_right)
                    .add(R.id.detail_page, fragment)
                    .addToBackStack(null).commit();
        }
    }

    /**
     * Fills the header from the record LiveData. Name, Summary, Status and the three end
     * timestamps default to an empty string. Billing_Status, Expiry_Date and Created_Time default
     * to null, so a missing field hides its row. Any exception, including a status background that
     * is not a GradientDrawable, is logged and leaves the remaining fields unbound.
     */
    public final void bindRecordDetails() {
        try {
            JSONObject data = viewModel.getEstimateRecord().getValue();
            String nameVal = DataFormatter.getStringField(data, "Name", "");
            String descVal = DataFormatter.getStringField(data, "Summary", "");
            String statusVal = DataFormatter.getStringField(data, "Status", "");
            String en_statusVal = PickListSingleton.getEngValue(statusVal);
            String billingStatusVal = DataFormatter.getStringField(data, "Billing_Status", null);
            String expiryVal = DataFormatter.getStringField(data, "Expiry_Date", null);
            String createdVal = DataFormatter.getStringField(data, "Created_Time", null);
            binding.estimateName.setText(nameVal);
            binding.estimateStatus.setText(statusVal);
            if (!descVal.equals("")) {
                binding.estimateDescription.setText(descVal);
                binding.estimateDescription.setVisibility(View.VISIBLE);
            } else {
                binding.estimateDescription.setVisibility(View.GONE);
            }
            // Linkify runs even when the summary is hidden, so links are already in place whenever
            // text is shown.
            Linkify.addLinks(binding.estimateDescription, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);

            if (expiryVal != null) {
                String expiryLabel = FieldsSingleton.getFieldLabel("Estimates", "Expiry_Date");
                binding.expiryLabel.setText(expiryLabel.concat(" - "));
                // The stored date is converted between yyyy-MM-dd and the pattern from
                // DateUtils.getDatePattern before it is shown.
                binding.expiry.setText(DateUtils.convertDateString(expiryVal, DateUtils.getDatePattern(), "yyyy-MM-dd"));
                binding.estExpiry.setVisibility(View.VISIBLE);
            } else {
                binding.estExpiry.setVisibility(View.GONE);
            }

            // With no record, the owner row keeps whatever visibility it had.
            if (data != null) {
                JSONObject ownerObj = data.optJSONObject("Owner");
                if (ownerObj != null) {
                    String ownerLabel = FieldsSingleton.getFieldLabel("Estimates", "Owner");
                    binding.ownerLabel.setText(ownerLabel.concat(" - "));
                    binding.owner.setText(ownerObj.optString("name"));
                    binding.estOwner.setVisibility(View.VISIBLE);
                } else {
                    binding.estOwner.setVisibility(View.GONE);
                }
            }

            if (createdVal != null) {
                String createdLabel = FieldsSingleton.getFieldLabel("Estimates", "Created_Time");
                binding.timeLabel.setText(createdLabel.concat(" - "));
                binding.time.setText(DateUtils.formatDateTime(createdVal));
                binding.estTime.setVisibility(View.VISIBLE);
            } else {
                binding.estTime.setVisibility(View.GONE);
            }
            LineItemActions.setStatusColor("Estimates", statusVal, binding.estimateStatus);
            // The -None- picklist placeholder counts as no billing status. The divider is shown
            // and hidden together with the billing status.
            if (billingStatusVal != null && !billingStatusVal.isEmpty() && !billingStatusVal.equalsIgnoreCase("-None-")) {
                binding.estimateBillingStatus.setText(billingStatusVal);
                LineItemActions.setBillingStatusColor(billingStatusVal, binding.estimateBillingStatus);
                binding.estimateBillingStatus.setVisibility(View.VISIBLE);
                binding.divider.setVisibility(View.VISIBLE);
            } else {
                binding.estimateBillingStatus.setVisibility(View.GONE);
                binding.divider.setVisibility(View.GONE);
            }
            String expredVal = DataFormatter.getStringField(data, "Expired_Time", "");
            String cancelledVal = DataFormatter.getStringField(data, "Cancelled_Time", "");
            String approvedVal = DataFormatter.getStringField(data, "Approved_Time", "");
            String statusColor = FieldUtil2.helper.getColorCode("Estimates", statusVal, "Status");
            // The status card shows the first matching case. Waiting for approval with an expiry
            // date gets a countdown. Expired, cancelled or approved with their timestamp get a
            // dated badge through showStatusBadge. Every other case hides the card.
            if (en_statusVal.equalsIgnoreCase(AppointmentStatus.Status.WAITING_FOR_APPROVAL.getCode()) && (expiryVal != null && !expiryVal.isEmpty())) {
                String status = ModulesSingleton.getModuleName("Estimates", true).concat(" " + StringUtils.getStringValue(FSM.instance, R.string.common_text_status));
                binding.estimateStatusHead.setText(status);
                binding.estimateStatusName.setText(statusVal);
                GradientDrawable back = (GradientDrawable) binding.estimateStatusName.getBackground();
                // With no color code the drawable keeps its existing stroke and fill, unlike
                // showStatusBadge, which applies a fallback.
                if (statusColor != null && !statusColor.isEmpty()) {
                    binding.estimateStatusName.setTextColor(ColorStateList.valueOf(Color.parseColor(statusColor)));
                    back.setStroke(2, ColorStateList.valueOf(Color.parseColor(statusColor)));
                    back.setColor(getResources().getColor(com.zoho.im.sdk.R.color.white));
                }
                binding.statusDateIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.ic_info, null));
                Date date = DateUtils.parseDateTime(expiryVal, "yyyy-MM-dd");
                Date currentTime = new Date();
                // An expiry that cannot be parsed gives a difference of zero, which renders as 0
                // mins.
                long diff = date != null ? date.getTime() - currentTime.getTime() : 0;
                // The sign is dropped, so an expiry 5 hours past and one 5 hours ahead give the
                // same text.
                if (diff < 0) {
                    diff = diff * (-1);
                }
                long diffHrs;
                long diffMins;
                String expText;
                // Worked example: 2 days 5 hours gives diffDays 2 and diffHrs 5, so the count
                // rounds up to 3 days. Exactly 1 day gives 1 day in the singular.
                long diffDays = TimeUnit.MILLISECONDS.toDays(diff);
                if (diffDays > 0) {
                    diffHrs = TimeUnit.MILLISECONDS.toHours(diff) % 24;
                    if (diffHrs > 0) {
                        diffDays = diffDays + 1;
                    }
                    expText = DataFormatter.formatLong(diffDays);
                    if (diffDays == 1)
                        expText += " " + StringUtils.getStringValue(FSM.instance, R.string.common_text_day);
                    else
                        expText += " " + StringUtils.getStringValue(FSM.instance, R.string.common_text_days);
                } else {
                    // Here diffDays is 0, so the hours are already below 24 and the modulo changes
                    // nothing. Example: 3 hours 20 minutes gives 3+ hrs, and exactly 1 hour gives
                    // 1 hr.
                    diffHrs = TimeUnit.MILLISECONDS.toHours(diff) % 24;
                    if (diffHrs > 0) {
                        diffMins = TimeUnit.MILLISECONDS.toMinutes(diff) % 60;
                        expText = DataFormatter.formatLong(diffHrs);
                        if (diffMins > 0)
                            expText += "+";
                        if (diffHrs == 1)
                            expText += " " + StringUtils.getStringValue(FSM.instance, R.string.common_text_hr);
                        else
                            expText += " " + StringUtils.getStringValue(FSM.instance, R.string.common_text_hrs);
                    } else {
                        // With days and hours both at zero, the total minutes are below 60, so no
                        // modulo is needed; 45 minutes gives 45 mins.
                        diffMins = TimeUnit.MILLISECONDS.toMinutes(diff);
                        expText = DataFormatter.formatLong(diffMins);
                        expText += " " + StringUtils.getStringValue(FSM.instance, R.string.common_text_mins);
                    }
                }
                String toExps = StringUtils.getStringValue(FSM.instance, R.string.estimate_info_expire_in, expText);
                binding.statusDate.setText(toExps);
                binding.estimateStatusCard.setVisibility(View.VISIBLE);
            } else if (en_statusVal.equalsIgnoreCase(AppointmentStatus.Status.EXPIRED.getCode()) && !expredVal.isEmpty()) {
                showStatusBadge(expredVal, statusVal, statusColor);
            } else if (en_statusVal.equalsIgnoreCase(AppointmentStatus.Status.CANCELLED.getCode()) && !cancelledVal.isEmpty()) {
                showStatusBadge(cancelledVal, statusVal, statusColor);
            } else if (en_statusVal.equalsIgnoreCase(AppointmentStatus.Status.APPROVED.getCode()) && !approvedVal.isEmpty()) {
                showStatusBadge(approvedVal, statusVal, statusColor);
            } else {
                binding.estimateStatusCard.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Rebuilds the transition buttons from the details LiveData and the record's status. The
     * container is emptied first, so repeated details updates never stack buttons. With no details
     * or no transitions, the section and its placeholder are hidden. With some, a BlueprintButtons
     * row is added and its requests go to applyTransition.
     */
    public final void renderTransitions() {
        try {
            // BlueprintButtons needs both a context and an activity, so a detached fragment
            // returns early.
            if (getContext() == null || getActivity() == null) return;
            binding.blueprintRecyclerView.removeAllViews();
            JSONObject data = viewModel.getEstimateRecord().getValue();
            String status = DataFormatter.getStringField(data, "Status", "");
            String en_status = PickListSingleton.getEngValue(status);
            boolean flag = true;
            if (viewModel.getDetailsResult().getValue() != null) {
                // getJSONArray throws if transitions is missing. The catch then logs it, and the
                // transitions placeholder stays shown.
                JSONObject details = new JSONObject(viewModel.getDetailsResult().getValue().toString());
                JSONArray transactions = details.getJSONArray("transitions");
                // Without any transition left, an already sent estimate still offers Resend
                if (transactions.length() <= 0 && (!en_status.equalsIgnoreCase(AppointmentStatus.Status.NEW.getCode()) && PermissionUtils.isTransitionAvailable("Estimates", "Send Estimate"))) {
                    JSONObject result = new JSONObject();
                    result.put("name", "Resend");
                    result.put("type", "primary");
                    // This put changes only the local copy of the details object, which is the
                    // copy passed to createTransitionButtons, so it includes Resend.
                    transactions.put(result);
                    // flag records that Resend was appended, so setShowResend below is used only
                    // when it was not.
                    flag = false;
                }
                if (transactions.length() > 0) {
                    BlueprintButtons blueprintButtons = new BlueprintButtons((AppCompatActivity) getActivity(), getContext());
                    if (!en_status.equalsIgnoreCase(AppointmentStatus.Status.NEW.getCode()) && (flag && PermissionUtils.isTransitionAvailable("Estimates", "Send Estimate")))
                        blueprintButtons.setShowResend(true);
                    LinearLayout linearLayout = blueprintButtons.createTransitionButtons(getContext(), details, true, false);
                    binding.blueprintRecyclerView.addView(linearLayout);
                    // isApprovalPending always returns false here, and each request is passed
                    // unchanged to applyTransition.
                    blueprintButtons.setListener(new TransitionListener() {
                        @Override
                        public void onTransitionRequested(JSONObject data, boolean isTask,
                                                          JSONObject transition, JSONObject blueprint) {
                            applyTransition(data, isTask, transition, blueprint);
                        }

                        @Override
                        public boolean isApprovalPending() {
                            return false;
                        }
                    });
                    binding.blueprintSkeleton.setVisibility(View.VISIBLE);
                    binding.blueprintRecyclerView.setVisibility(View.VISIBLE);
                    transitionsSkeleton.hide();
                } else {
                    transitionsSkeleton.hide();
                    binding.blueprintSkeleton.setVisibility(View.GONE);
                }
            } else {
                transitionsSkeleton.hide();
                binding.blueprintSkeleton.setVisibility(View.GONE);

            }


        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Hands a chosen transition to the view model, which needs the host activity. With no host
     * activity, the view model is not called and an error message path runs instead.
     */
    public final void applyTransition(final JSONObject data, final boolean isPartial, final JSONObject transitionId, final JSONObject blueprint) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("data", data);
            payload.put("isPartial", isPartial);
            payload.put("transitionId", transitionId);
            payload.put("blueprint", blueprint);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);

        }
        EstimateDetailActivity host = (EstimateDetailActivity) getActivity();
        if (host == null) {
            popDetailPage();
            showErrorMessage(StringUtils.getStringValue(FSM.instance, R.string.blueprint_info_status_updating_error));
            return;
        }
        viewModel.startBlueprint(data, isPartial, host, transitionId, blueprint);
    }

    /**
     * Goes back only when the fragment showing in detail_page is a BlueprintFragment, so send or
     * preview pages stacked there are left alone.
     */
    public final void popDetailPage() {
        if (getActivity() == null) return;
        Fragment visibleDetail = getActivity().getSupportFragmentManager().findFragmentById(R.id.detail_page);
        if (visibleDetail instanceof BlueprintFragment) {
            getActivity().onBackPressed();
        }
    }
    /**
     * Shows an error card when the record's $integration_info string holds a Retainer_Invoices
     * entry whose status is failure. The string is parsed as JSON. A parse error, an empty entry
     * or a missing key all fall through to hiding the card at the end. Any other status hides it
     * directly.
     */
    public final void showIntegrationError() {
        try {
            JSONObject job = viewModel.getEstimateRecord().getValue();
            String integrationInfo;
            if (job != null && job.has("$integration_info")) {
                integrationInfo = job.optString("$integration_info", "");
                if (!integrationInfo.isEmpty()) {
                    try {
                        JSONObject json = new JSONObject(integrationInfo);
                        JSONObject invoiceSync = json.optJSONObject("Retainer_Invoices");
                        if (invoiceSync != null && invoiceSync.length() > 0) {
                            String status = invoiceSync.optString("status");
                            if (status.equalsIgnoreCase("failure")) {
                                // The card is rebuilt from scratch each time, so a second call
                                // does not leave two cards in the layout.
                                binding.errorCardLayout.removeAllViews();
                                OverviewErrorCardBinding view = OverviewErrorCardBinding.inflate(getLayoutInflater());

                                String moduleName = ModulesSingleton.getModuleName("Retainer_Invoices", true);
                                view.recordName.setText(moduleName);
                                final String info = invoiceSync.optString("info", "");
                                String descText = StringUtils.getStringValue(FSM.instance, R.string.common_text_finance_so_error_description, moduleName);
                                String knowMore = StringUtils.getStringValue(FSM.instance, R.string.common_action_know_more);
                                // Example: with non-empty info, the text becomes the description,
                                // a space and the know-more phrase. Both spans below run from that
                                // phrase's first index to the end of the text.
                                if (!info.isEmpty()) {
                                    descText = descText + " " + knowMore;
                                }
                                SpannableString descSpan = new SpannableString(descText);
                                if (!info.isEmpty()) {
                                    int linkColor = Color.parseColor("#3E90F5");
                                    descSpan.setSpan(new ForegroundColorSpan(linkColor), descText.indexOf(knowMore), descText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    descSpan.setSpan(new ClickableSpan() {
                                        @Override
                                        public void onClick(@NonNull View widget) {
                                            Toast.makeText(requireContext(), info, Toast.LENGTH_SHORT).show();
                                        }
                                    }, descText.indexOf(knowMore), descText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    // LinkMovementMethod routes taps on the TextView to the
                                    // ClickableSpan; without it the span would not respond.
                                    view.message.setMovementMethod(LinkMovementMethod.getInstance());
                                }
                                view.message.setText(descSpan);
                                view.retrySync.setVisibility(View.VISIBLE);
                                // The retry handler receives this card's binding, so the
                                // ActionCallback it creates toggles this card's button and
                                // spinner.
                                view.retrySync.setOnClickListener(v -> retryIntegrationSync(view, job, v));
                                binding.errorCardLayout.addView(view.getRoot());
                                binding.errorCardLayout.setVisibility(View.VISIBLE);

                                return;
                            } else {
                                binding.errorCardLayout.setVisibility(View.GONE);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }
                }
            }
            binding.errorCardLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Does nothing when no dialog was ever shown. The reference is kept after dismissal.
     */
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
     * Moves a loaded form into the page and hands it to the view model.
     */
    public final void showLayoutView(ReadFormView readForm) {
        try {
            binding.readForm.removeAllViews();
            // A View can have only one parent, and addView throws IllegalStateException otherwise,
            // so a form still attached to an earlier container is detached first.
            if (readForm.getParent() != null) {
                ((ViewGroup) readForm.getParent()).removeView(readForm);
            }
            binding.formLoading.clearAnimation();
            binding.formLoading.setVisibility(View.GONE);
            binding.readForm.addView(readForm);
            viewModel.setReadForm(readForm);
            binding.readForm.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void refreshLayout() {
        viewModel.ensureLayoutLoaded();
    }

    public final void reloadData() {
        viewModel.loadReadLayout();
    }



    /**
     * Swaps the retry button for its spinner. ActionCallback swaps them back when the view model
     * reports the outcome.
     */
    public final void retryIntegrationSync(OverviewErrorCardBinding view, JSONObject job, View v) {
        view.retrySync.setVisibility(View.GONE);
        view.retrySyncLoading.setVisibility(View.VISIBLE);
        viewModel.createRendaRo(job.optString("id"), new ActionCallback(this, view));
    }

    /**
     * Each map is handled once and then cleared, so a recreated view does not replay the action.
     */
    public final void onActionsChanged(HashMap<String, JSONObject> map) {
        if (map != null) {
            handleAction(map);
            viewModel.getEmailTemplatesResult().setValue(null);
        }
    }

    public final void hideTransitions(Boolean isReady) {
        binding.readForm.setVisibility(View.GONE);
    }

    /**
     * Runs each time a record is delivered. The banner gets processBlock as its handler. The
     * skeletons are hidden only after the header, the form request and the error card have been
     * set up.
     */
    public final void onRecordLoaded(JSONObject record) {
        if (record != null) {
            TransitionBlockedBanner.bind(binding.transitionBlockedBanner, record, "Estimates", this::processBlock);
            bindRecordDetails();
            loadLayoutPattern();
            showIntegrationError();
            binding.estimateSkeleton.stopShimmerAnimation();
            nameSkeleton.hide();
            summarySkeleton.hide();
            expirySkeleton.hide();
            ownerSkeleton.hide();
            createdSkeleton.hide();
            detailSkeleton.hide();
        }
    }

    /**
     * The argument is not used: renderTransitions reads the details LiveData itself, so a null
     * value there hides the transitions section.
     */
    public final void onTransitionsChanged(JSONObject json) {
        binding.blueprintSkeleton.stopShimmerAnimation();
        renderTransitions();
    }

    /**
     * Only true pops the page and is then reset, so a recreated view does not pop again.
     */
    public final void onNavigateBack(Boolean shouldPop) {
        if (shouldPop != null && shouldPop) {
            popDetailPage();
            viewModel.getBlueprintLoadingResult().setValue(null);
        }
    }

    /**
     * The intent is published through the view model rather than started here. LiveData.setValue
     * must be called on the main thread.
     */
    public final void onIntent(Intent intent) {
        viewModel.getIntentResult().setValue(intent);
    }

    /**
     * Builds a transition from a banner block and the details LiveData. When no payload can be
     * built, an error toast is shown and nothing is sent.
     */
    public final void processBlock(JSONObject block) {
        JSONObject estimate = viewModel.getDetailsResult().getValue();
        TransitionBlockedBanner.TransitionPayload payload = TransitionBlockedBanner.buildTransitionPayload(block, estimate);
        if (payload == null) {
            showErrorMessage(StringUtils.getStringValue(FSM.instance, R.string.common_info_unable_fetch_data_from_account));
            return;
        }
        applyTransition(payload.getPayload(), false, payload.getTransition(), payload.getBlueprint());
    }

    /**
     * Every error message first dismisses any loading dialog started for the request.
     */
    public void showErrorMessage(String msg) {
        hideLoadingDialog();
        if (getContext() != null) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Message is required: without it getString throws, the catch logs it and nothing is shown.
     * When id is present, Name is required too, and a dialog offers to open that work order.
     * Otherwise the message is a short toast.
     */
    public final void showMessageDialog(JSONObject jsonObject) {
        try {
            String toastMessage = jsonObject.getString("Message");
            if (jsonObject.has("id")) {
                final String workOrderId = jsonObject.getString("id");
                final String workOrderName = jsonObject.getString("Name");
                String name = StringUtils.getStringValue(FSM.instance, R.string.common_action_go_to) + " " + workOrderName;
                AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                builder.setMessage(toastMessage)
                        .setPositiveButton(name, (dialog, which) -> openWorkOrderDetail(workOrderId, workOrderName, dialog, which))
                        .setNegativeButton(StringUtils.getStringValue(FSM.instance, R.string.common_action_cancel), (dialog, which) -> dialog.dismiss())
                        .show();
            } else {
                Toast.makeText(getContext(), toastMessage, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Opens the work order detail screen; nothing happens when the fragment is detached.
     */
    public final void openWorkOrderDetail(String workOrderId, String workOrderName, DialogInterface dialog, int which) {
        if (getContext() != null) {
            Intent intent = new Intent(getContext(), WoDetailActivity.class);
            intent.putExtra("WO_ID", workOrderId);
            intent.putExtra("WO_NAME", workOrderName);
            getContext().startActivity(intent);
        }
    }

    /**
     * Selecting resend checks the approval box and shows it. When the preference is off, the box
     * is disabled and greyed but stays checked, so proceedWithSelection still reads true from it.
     */
    public final void selectResendOption(RadioButton resend, RadioButton cloneBtn, RadioButton edit, CheckBox approval, View v) {
        if (!resend.isChecked()) {
            resend.setChecked(true);
            cloneBtn.setChecked(false);
            edit.setChecked(false);
            approval.setChecked(true);
            approval.setVisibility(View.VISIBLE);
            boolean enabledCstomerApproval = Pref.getBoolean("ESTIMATE_CUSTOMER_APPROVAL", true);
            approval.setEnabled(enabledCstomerApproval);
            if (enabledCstomerApproval)
                approval.setTextColor(getResources().getColor(R.color.text_color));
            else approval.setTextColor(getResources().getColor(R.color.secondary_color));
        }
    }

    /**
     * Acts on whichever of the three options is checked. Each branch checks a permission first.
     * Only a permitted branch closes the dialog; otherwise a toast is shown and the dialog stays
     * open for another choice.
     */
    public final void proceedWithSelection(RadioButton edit, AlertDialog alertDialog, String en_status, RadioButton cloneBtn, CheckBox approval, View v) {
        if (edit.isChecked()) {
            if (PermissionUtils.isEditPermittedByJson(viewModel.getEstimateRecord().getValue())) {
                alertDialog.dismiss();
                Intent intent = new Intent(requireActivity(), NewEstimateActivity.class);
                intent.putExtra("isEdit", true);
                intent.putExtra("estimateId", viewModel.getEstimateId());
                if (viewModel.getEstimateRecord().getValue() != null)
                    intent.putExtra("record", viewModel.getEstimateRecord().getValue().toString());
                if (viewModel.getLineItemsResult().getValue() != null)
                    intent.putExtra("Customer", viewModel.getLineItemsResult().getValue().toString());
                if (viewModel.getInvoiceResult().getValue() != null)
                    intent.putExtra("Company", viewModel.getInvoiceResult().getValue().toString());
                // showSend is added only for estimates past the NEW status.
                if (!en_status.equalsIgnoreCase(AppointmentStatus.Status.NEW.getCode()))
                    intent.putExtra("showSend", true);
                onIntent(intent);
            } else {
                Toast.makeText(FSM.instance, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
            }
        } else if (cloneBtn.isChecked()) {
            if (PermissionUtils.isModuleCreatable("Estimates")) {
                alertDialog.dismiss();
                Intent intent = new Intent(requireActivity(), NewEstimateActivity.class);
                // Unlike the edit branch, cloning puts no record extra on the intent.
                intent.putExtra("isCloned", true);
                intent.putExtra("estimateId", viewModel.getEstimateId());
                if (viewModel.getLineItemsResult().getValue() != null)
                    intent.putExtra("Customer", viewModel.getLineItemsResult().getValue().toString());
                if (viewModel.getInvoiceResult().getValue() != null)
                    intent.putExtra("Company", viewModel.getInvoiceResult().getValue().toString());
                onIntent(intent);
            } else {
                Toast.makeText(FSM.instance, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
            }
        } else {
            if (PermissionUtils.isTransitionAvailable("Estimates", "Send Estimate")) {
                alertDialog.dismiss();
                // The checkbox state is stored in the view model, where handleAction later reads
                // it through getAddApprovalFlag.
                viewModel.setAddApproval(approval.isChecked());
                SendEstimateFragment fragment = new SendEstimateFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSend", false);
                bundle.putBoolean("showApproval", true);
                fragment.setArguments(bundle);
                if (getActivity() != null) {
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left,
                                    R.anim.slide_from_left, R.anim.slide_to_right)
                            .add(R.id.detail_page, fragment)
                            .addToBackStack(null).commit();
                }
            } else {
                Toast.makeText(FSM.instance, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The intent is built on a new thread, and buildWorkOrderIntent hops back to the UI thread to
     * publish it.
     */
    public final void convertToWorkOrder() {
        new Thread(this::buildWorkOrderIntent).start();
    }

    public final void buildWorkOrderIntent() {
        androidx.fragment.app.FragmentActivity activity = getActivity();
        if (activity == null) return;
        JSONArray fieldMappings = new JSONArray();
        // fieldMappings is passed in empty. Any entries the view model adds to it are forwarded
        // below as MappingSystemFields. If it stays empty, nothing is added to the intent.
        JSONObject jsonObject = viewModel.buildTransitionPayload(fieldMappings);
        Intent intent = new Intent(activity, NewWoActivity.class);
        intent.putExtra("WO_DATA", jsonObject.toString());
        // Customer and Company extras are skipped when the cached results are null or empty.
        if (viewModel.getLineItemsResult().getValue() != null && viewModel.getLineItemsResult().getValue().length() > 0)
            intent.putExtra("Customer", viewModel.getLineItemsResult().getValue().toString());
        if (viewModel.getInvoiceResult().getValue() != null && viewModel.getInvoiceResult().getValue().length() > 0)
            intent.putExtra("Company", viewModel.getInvoiceResult().getValue().toString());
        intent.putExtra("estId", viewModel.getEstimateId());
        intent.putExtra("parentModule", "Estimates");
        intent.putExtra("isMapping", true);
        try {
            if (fieldMappings.length() > 0) {
                ZennonixLogger.INSTANCE.info("Mapping Conversion", "Passing - System Fields - WO - " + fieldMappings);
                intent.putExtra("MappingSystemFields", fieldMappings.toString());
            }
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
        // onIntent calls LiveData.setValue, which must run on the main thread, so it cannot be
        // called from this worker thread.
        activity.runOnUiThread(() -> onIntent(intent));
    }

    /**
     * Dispatches one action chosen elsewhere. The whole map is walked and the last entry's key and
     * value are kept. An empty map leaves name empty, which reaches the generic confirmation with
     * an empty object. Send, Download, Print, Resend and Convert have their own paths. The five
     * names in the last test get an illustrated alert, and any other name gets a yes/no dialog
     * that runs the transition.
     */
    public final void handleAction(HashMap<String, JSONObject> transitionData) {
        try {
            Iterator<Map.Entry<String, JSONObject>> itr = transitionData.entrySet().iterator();
            JSONObject selectedObject = new JSONObject();
            String name = "";
            while (itr.hasNext()) {
                Map.Entry<String, JSONObject> entry = itr.next();
                name = entry.getKey();
                selectedObject = entry.getValue();
            }
            JSONObject finalSelectedObject = selectedObject;
            if (name.equalsIgnoreCase("Send Estimate")) {
                openSendFragment(selectedObject);
            } else if (name.equalsIgnoreCase("Download")) {
                openDocumentFragment(true);
            } else if (name.equalsIgnoreCase("Print")) {
                openDocumentFragment(false);
            } else if (name.equalsIgnoreCase("Resend")) {
                String status = DataFormatter.getStringField(viewModel.getEstimateRecord().getValue(), "Status", "");
                String en_status = PickListSingleton.getEngValue(status);
                // Resend depends on the English status. Expired, rejected or cancelled estimates
                // get the edit/clone/resend choice. Waiting for approval asks for confirmation
                // only when the approval flag was set. Any other status opens the send screen
                // directly.
                if (en_status.equalsIgnoreCase(AppointmentStatus.Status.EXPIRED.getCode())
                        || en_status.equalsIgnoreCase(AppointmentStatus.Status.REJECTED.getCode())
                        || en_status.equalsIgnoreCase(AppointmentStatus.Status.CANCELLED.getCode())) {
                    showResendDialog();
                } else if (en_status.equalsIgnoreCase(AppointmentStatus.Status.WAITING_FOR_APPROVAL.getCode())) {
                    if (viewModel.getAddApprovalFlag()) {
                        showApprovalPrompt();
                    } else {
                        openResendFragment();
                    }
                } else {
                    openResendFragment();
                }
            } else if (name.equalsIgnoreCase("Convert to Work Order")) {
                convertToWorkOrder();
            } else if (!name.equalsIgnoreCase("Mark as Expired") && !name.equalsIgnoreCase("Reject") && !name.equalsIgnoreCase("Approve") && !name.equalsIgnoreCase("Mark as Approved") && !name.equalsIgnoreCase("Mark as Sent")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                builder.setMessage(StringUtils.getStringValue(FSM.instance, R.string.common_info_proceed_transition))
                        .setPositiveButton(Html.fromHtml("<font color='#3F51B5'>" + StringUtils.getStringValue(FSM.instance, R.string.common_action_yes) + "</font>"), (dialog, which) -> onConfirmYes(finalSelectedObject, dialog, which))
                        .setNegativeButton(Html.fromHtml("<font color='#3F51B5'>" + StringUtils.getStringValue(FSM.instance, R.string.common_action_no) + "</font>"), (dialog, which) -> dialog.dismiss()).show();
            } else {
                showTransitionAlert(selectedObject, name);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Fills the icon and text for the five known names. Any other name keeps the layout's defaults
     * and gets only the event title.
     */
    public final void showTransitionAlert(JSONObject transitionData, String blueprintName) {
        JSONObject data = viewModel.getEstimateRecord().getValue();
        String nameVal = DataFormatter.getStringField(data, "Name", "");
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            LayoutInflater inflater = requireActivity().getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.blueprint_transition_alert, null);
            TextView head = dialogView.findViewById(R.id.header);
            ImageView image = dialogView.findViewById(R.id.alert_img);
            TextView description = dialogView.findViewById(R.id.desc);
            if (blueprintName.equalsIgnoreCase("Approve")) {
                image.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.approve_estimate_icon, null));
                description.setText(StringUtils.getStringValue(FSM.instance, R.string.estimate_info_approve, nameVal));
            } else if (blueprintName.equalsIgnoreCase("Reject")) {
                image.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.reject_estimate_icon, null));
                description.setText(StringUtils.getStringValue(FSM.instance, R.string.estimate_info_reject, nameVal));
            } else if (blueprintName.equalsIgnoreCase("Mark as Sent")) {
                image.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.mark_as_sent_icon, null));
                description.setText(StringUtils.getStringValue(FSM.instance, R.string.estimate_info_mark_sent, nameVal));
            } else if (blueprintName.equalsIgnoreCase("Mark as Approved")) {
                image.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.approve_estimate_icon, null));
                description.setText(StringUtils.getStringValue(FSM.instance, R.string.estimate_info_mark_approve, nameVal));

            } else if (blueprintName.equalsIgnoreCase("Mark as Expired")) {
                image.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.mark_expired_icon, null));
                description.setText(StringUtils.getStringValue(FSM.instance, R.string.estimate_info_mark_expired, nameVal));
            }
            head.setText(BlueprintTransitionHandler.getEventTitle(blueprintName));
            AppCompatButton yesButton = dialogView.findViewById(R.id.action);
            TextView noButton = dialogView.findViewById(R.id.cancel);
            yesButton.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_yes_proceed));
            builder.setView(dialogView);
            AlertDialog alertDialog = builder.create();
            Debouncer debouncer = new Debouncer();
            // Cancelling the debouncer on dismiss stops a pending confirm from firing after the
            // dialog has gone.
            alertDialog.setOnDismissListener(dialog -> debouncer.cancel());
            yesButton.setOnClickListener(v -> onConfirmClick(debouncer, alertDialog, transitionData, blueprintName, nameVal, v));
            noButton.setOnClickListener(v -> alertDialog.dismiss());
            ViewUtils.clearWindowBackground(alertDialog);
            alertDialog.show();
        } catch (Exception e) {
            ZennonixTracker.logThrowableWithMessage(new Throwable("Error " + blueprintName + " click-"), "Error " + blueprintName + " click " + nameVal);
        }
    }

    /**
     * Repeated taps within the debounce window collapse into one confirmTransition call.
     */
    public final void onConfirmClick(Debouncer debouncer, AlertDialog alertDialog, JSONObject finalSelectedObject, String finalName, String nameVal, View v) {
        debouncer.debounce(() -> confirmTransition(alertDialog, finalSelectedObject, finalName, nameVal));
    }

    /**
     * The loading dialog is shown before the alert closes. Closing the alert also cancels the
     * debouncer, which by then has already fired.
     */
    public final void confirmTransition(AlertDialog alertDialog, JSONObject finalSelectedObject, String finalName, String nameVal) {
        try {
            showLoadingDialog();
            alertDialog.dismiss();
            viewModel.getBlueprintController().updateTransition(finalSelectedObject);
        } catch (Exception e) {
            ZennonixTracker.logThrowableWithMessage(new Throwable("Error " + finalName + " click-"), "Error " + finalName + " click " + nameVal);
        }
    }

    /**
     * Asks for confirmation before resending an estimate that is waiting for approval. Proceeding
     * opens the send screen through openDetailFragment.
     */
    public final void showApprovalPrompt() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.clear_filter_layout, null);
            TextView head = dialogView.findViewById(R.id.head);
            TextView message = dialogView.findViewById(R.id.summary);
            TextView cancel = dialogView.findViewById(R.id.cancel);
            AppCompatButton proceed = dialogView.findViewById(R.id.proceed);
            head.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_record_resend, ModulesSingleton.getModuleName("Estimates", true)) + " ?");
            message.setText(StringUtils.getStringValue(FSM.instance, R.string.estimate_info_resend_estimate_approval_desc));
            builder.setView(dialogView);
            AlertDialog alertDialog = builder.create();
            cancel.setOnClickListener(v -> alertDialog.dismiss());
            proceed.setOnClickListener(v -> openDetailFragment(alertDialog, v));
            ViewUtils.clearWindowBackground(alertDialog);
            alertDialog.show();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Opens the same send screen as openResendFragment, but closes the confirmation dialog first.
     */
    public final void openDetailFragment(AlertDialog alertDialog, View v) {
        alertDialog.dismiss();
        SendEstimateFragment fragment = new SendEstimateFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSend", false);
        fragment.setArguments(bundle);
        if (getActivity() != null) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left,
                            R.anim.slide_from_left, R.anim.slide_to_right)
                    .add(R.id.detail_page, fragment)
                    .addToBackStack(null).commit();
        }
    }

    /**
     * Stacks the send screen with isSend false and no showApproval argument, unlike the resend
     * branch of proceedWithSelection.
     */
    public final void openResendFragment() {
        SendEstimateFragment fragment = new SendEstimateFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSend", false);
        fragment.setArguments(bundle);
        if (getActivity() != null) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left,
                            R.anim.slide_from_left, R.anim.slide_to_right)
                    .add(R.id.detail_page, fragment)
                    .addToBackStack(null).commit();
        }
    }

    /**
     * The builder's buttons close the dialog themselves, so only the loading dialog and the
     * transition update are needed here.
     */
    public final void onConfirmYes(JSONObject jsonObject, DialogInterface dialog, int which) {
        showLoadingDialog();
        viewModel.getBlueprintController().updateTransition(jsonObject);
    }

    /**
     * cancelledDate receives the expired, cancelled or approved timestamp, depending on which
     * branch of bindRecordDetails makes the call. With a color code, the text and stroke use it on
     * a white fill. Without one, white text sits on a fill and stroke from sync_dot. The timestamp
     * is parsed with a numeric offset and shown in the device's date-time pattern after the on
     * prefix.
     */
    public final void showStatusBadge(String cancelledDate, String status, String color) {
        try {
            String statusHead = ModulesSingleton.getModuleName("Estimates", true).concat(" " + StringUtils.getStringValue(FSM.instance, R.string.common_text_status));
            binding.estimateStatusHead.setText(statusHead);
            binding.estimateStatusName.setText(status);
            GradientDrawable back = (GradientDrawable) binding.estimateStatusName.getBackground();
            if (color != null && !color.isEmpty()) {
                binding.estimateStatusName.setTextColor(ColorStateList.valueOf(Color.parseColor(color)));
                back.setStroke(2, ColorStateList.valueOf(Color.parseColor(color)));
                back.setColor(getResources().getColor(com.zoho.im.sdk.R.color.white));
            } else {
                binding.estimateStatusName.setTextColor(getResources().getColor(com.zoho.im.sdk.R.color.white));
                back.setStroke(2, getResources().getColor(R.color.sync_dot));
                back.setColor(getResources().getColor(R.color.sync_dot));
            }
            binding.statusDateIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.datetime_datatype_icon, null));
            Date cancelDate = DateUtils.parseDateWithDeviceLocale("yyyy-MM-dd'T'HH:mm:ssZ", cancelledDate);
            String cancelledDateTime = DateUtils.formatDateWithDeviceLocale(DateUtils.getDateTimePattern(), cancelDate);
            String cancStr = StringUtils.getStringValue(FSM.instance, R.string.common_text_on_capital).concat(" " + cancelledDateTime);
            binding.statusDate.setText(cancStr);
            binding.estimateStatusCard.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }
}
