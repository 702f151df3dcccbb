/*
 * Shows one estimate email, chosen by the "id" argument, from the related-list JSON held by an
 * activity-scoped EstimateDetailViewModel. onCreateView inflates the layout, applies edge-to-edge
 * insets, and sets up the toolbar and field labels. onResume registers the observers and binds the
 * current list, and any later related-list emission binds again. For a pending status, a menu
 * offers Invalidate, which leads through a confirmation dialog to a loading dialog and a posted
 * viewModel.invalidateEstimate call. The transition result then shows a toast, dismisses the
 * loader and resets itself to null. The view model lives in a static field, so all instances share
 * the most recently assigned one.
 */
package estimate.detail;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;

import app.analytics3.ZennonixTracker;
import app.notes.ActionListAdapter;
import app.notes.AppointmentStatus;
import app.notes.DataFormatter;
import app.notes.DateUtils;
import app.notes.EdgeToEdgeUtil;
import app.notes.LoadingDialogs;
import app.strings.FieldsSingleton;
import app.strings.PickListSingleton;
import app.ui.binding2.EmailDetailBinding;
import java.util.Arrays;
import androidx.appcompat.widget.ListPopupWindow;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmailDetailFragment extends Fragment {

    /**
     * Reassigned in every onCreateView. observeData and loadEmail need it set before onResume.
     */
    public static EstimateDetailViewModel viewModel;
    public TextView subjectView;
    public TextView sentOnView;
    public TextView sentToView;
    public TextView senderView;
    public TextView ownerView;
    public TextView statusView;
    public ImageView menuButton;
    /**
     * Set when invalidation is confirmed and dismissed by onInvalidateResult.
     */
    public AlertDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Scans the list in order, binds the first email whose id matches and stops. If nothing
     * matches, the views keep their previous text.
     */
    private void loadEmail() {
        try {
            // Stays empty without arguments. If the bundle lacks "id", getString returns null, the
            // equals below throws into the catch, and nothing is bound.
            String emailId = "";
            if (getArguments() != null) {
                emailId = getArguments().getString("id");
            }

            JSONArray emails = viewModel.getRelatedListResult().getValue();
            if (emails != null && emails.length() > 0) {
                for (int i = 0; i < emails.length(); i++) {
                    JSONObject email = emails.getJSONObject(i);
                    // An entry without an id throws, and the catch ends the scan.
                    String id = email.getString("id");

                    if (emailId.equals(id)) {
                        bindEmail(email);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void bindEmail(JSONObject email) {
        try {
            String subjectText = DataFormatter.getStringField(email, "Subject", "");
            subjectView.setText(subjectText);

            String senderText = DataFormatter.getStringField(email, "Sender", "");
            senderView.setText(senderText);

            String sentTo = DataFormatter.getStringField(email, "Sent_To", "");
            // Strips the angle brackets and spaces out the commas, so "<a>,<b>" becomes "a, b".
            String sentToText = sentTo.replaceAll("<", "").replaceAll(">", "").replaceAll(",", ", ");
            sentToView.setText(sentToText);

            String sentOnText = DataFormatter.getStringField(email, "Sent_On", "");
            sentOnText = DateUtils.formatDateTime(sentOnText);
            sentOnView.setText(sentOnText);

            String status = DataFormatter.getStringField(email, "Estimate_Status", "");
            // The English picklist value is used for comparisons, while the view shows the
            // original status text.
            String engStatus = PickListSingleton.getEngValue(status);
            // Both an empty mapping and the NONE status show a dash instead of the status.
            if (engStatus.isEmpty() || engStatus.equalsIgnoreCase(AppointmentStatus.Status.NONE.getValue())) {
                statusView.setText("-");
            } else {
                statusView.setText(status);
            }

            JSONObject ownerObject = email.optJSONObject("Owner");
            String ownerText = DataFormatter.getStringField(ownerObject, "name", "");
            ownerView.setText(ownerText);

            // The action menu appears only for PENDING. The click listener captures this email for
            // the invalidate flow.
            if (engStatus.equalsIgnoreCase(AppointmentStatus.Status.PENDING.getValue())) {
                menuButton.setVisibility(View.VISIBLE);
                menuButton.setOnClickListener(v -> showActionMenu(email, v));
            } else {
                menuButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EmailDetailBinding binding = EmailDetailBinding.inflate(inflater, container, false);
        View view = binding.getRoot();
        // Scoping to the activity shares the view model with the activity and its other fragments.
        viewModel = new ViewModelProvider(requireActivity()).get(EstimateDetailViewModel.class);

        try {
            // An inset failure is only logged, and the rest of the view setup continues.
            EdgeToEdgeUtil.enableEdgeToEdge(this);
            EdgeToEdgeUtil.applyInsetPadding(binding.displayLayout, binding.viewStatusBarSpacer, null,
                    Arrays.asList(binding.emailDetailToolbar, binding.emailCard), null, null);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        Toolbar toolbar = view.findViewById(R.id.email_detail_toolbar);
        toolbar.setTitle(StringUtils.getStringValue(FSM.instance, R.string.common_action_email));

        subjectView = view.findViewById(R.id.subject);
        menuButton = view.findViewById(R.id.menu);
        senderView = view.findViewById(R.id.sender);
        sentToView = view.findViewById(R.id.sent_to);
        sentOnView = view.findViewById(R.id.sent_on);
        ownerView = view.findViewById(R.id.owner);
        statusView = view.findViewById(R.id.status);

        TextView subjectLabelView = view.findViewById(R.id.subject_label);
        TextView senderLabelView = view.findViewById(R.id.sender_label);
        TextView sentToLabelView = view.findViewById(R.id.sent_to_label);
        TextView sentOnLabelView = view.findViewById(R.id.sent_on_label);
        TextView ownerLabelView = view.findViewById(R.id.owner_label);
        TextView statusLabelView = view.findViewById(R.id.status_label);

        // Labels come from the Emails module's field metadata rather than fixed strings.
        subjectLabelView.setText(FieldsSingleton.getFieldLabel("Emails", "Subject"));
        senderLabelView.setText(FieldsSingleton.getFieldLabel("Emails", "Sender"));
        sentToLabelView.setText(FieldsSingleton.getFieldLabel("Emails", "Sent_To"));
        sentOnLabelView.setText(FieldsSingleton.getFieldLabel("Emails", "Sent_On"));
        ownerLabelView.setText(FieldsSingleton.getFieldLabel("Emails", "Owner"));
        statusLabelView.setText(FieldsSingleton.getFieldLabel("Emails", "Estimate_Status"));

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            // The toolbar becomes the support action bar with an up arrow, and the navigation
            // listener below turns the arrow into a back press.
            activity.setSupportActionBar(toolbar);
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        toolbar.setNavigationOnClickListener(v -> onBackClicked(v));

        return view;
    }

    private void onBackClicked(View v) {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Observers are registered before the direct bind. LiveData also delivers its current
        // value to the new observer, so binding can run twice, which only rewrites the same text.
        observeData();
        loadEmail();
    }

    private void observeData() {
        // Removing first stops duplicate observers from piling up across repeated resumes.
        viewModel.getRelatedListResult().removeObservers(getViewLifecycleOwner());
        viewModel.getTransitionResult().removeObservers(this);
        viewModel.getRelatedListResult().observe(getViewLifecycleOwner(), this::onEmailsLoaded);
        // The transition result is tied to the fragment's lifecycle, while the related list is
        // tied to the view's lifecycle.
        viewModel.getTransitionResult().observe(this, this::onInvalidateResult);
    }

    private void onEmailsLoaded(JSONArray emails) {
        if (emails != null) {
            loadEmail();
        }
    }

    private void onInvalidateResult(Boolean success) {
        // Null is the reset value written at the end of this method, so ignoring it keeps the
        // reset from raising another toast.
        if (success == null) {
            return;
        }

        if (success) {
            Toast.makeText(getContext(), R.string.estimate_info_invalidate_success, Toast.LENGTH_SHORT).show();
        } else {
            // Falls back to a generic message when no error text is set. The error is then cleared
            // so it is not shown again for a later failure.
            String error = viewModel.getEmailError();
            if (error.isEmpty()) {
                error = StringUtils.getStringValue(FSM.instance, R.string.common_info_invalidating_email_error);
            }
            Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
            viewModel.setEmailError("");
        }

        LoadingDialogs.dismissDialog(loadingDialog);
        // Resets to null because LiveData replays its last value to new observers, which would
        // otherwise repeat the toast after the next resume.
        viewModel.getTransitionResult().setValue(null);
    }

    public final void showInvalidateDialog(final JSONObject email) {
        try {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
            View layout = getLayoutInflater().inflate(R.layout.clear_filter_layout, null);

            TextView summaryView = layout.findViewById(R.id.summary);
            TextView headView = layout.findViewById(R.id.head);
            AppCompatButton proceedButton = layout.findViewById(R.id.proceed);
            TextView cancelButton = layout.findViewById(R.id.cancel);

            summaryView.setText(StringUtils.getStringValue(FSM.instance, R.string.estimate_info_invalidate_email_desc));
            proceedButton.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_invalidate));
            headView.setText(StringUtils.getStringValue(FSM.instance, R.string.common_info_invalidate_email));

            builder.setView(layout);
            androidx.appcompat.app.AlertDialog dialog = builder.create();
            ColorDrawable inset = new ColorDrawable(Color.TRANSPARENT);
            // Wraps a transparent background in a 50-pixel inset, so the dialog window gets a
            // margin around the custom layout.
            InsetDrawable colorDrawable = new InsetDrawable(inset, 50);
            dialog.getWindow().setBackgroundDrawable(colorDrawable);

            // Proceed hands over the dialog and the captured email; cancel only dismisses the
            // dialog.
            proceedButton.setOnClickListener(v -> onInvalidateConfirmed(dialog, email, v));

            cancelButton.setOnClickListener(v -> {
                dialog.dismiss();
            });

            dialog.show();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void onInvalidateConfirmed(androidx.appcompat.app.AlertDialog dialog, JSONObject email, View v) {
        // The confirmation closes before the loader opens, so only one dialog is on screen.
        dialog.dismiss();

        loadingDialog = LoadingDialogs.showLoadingDialog(getContext(), getLayoutInflater(), StringUtils.getStringValue(FSM.instance, R.string.common_info_loading));
        // Touches outside don't close the loader; onInvalidateResult dismisses it when the result
        // arrives.
        if (loadingDialog != null) {
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // Posting runs the invalidation after the current click handling finishes.
        new Handler(Looper.myLooper()).post(() -> {
            viewModel.invalidateEstimate(email, true);
        });
    }

    public final void showActionMenu(JSONObject email, View view) {
        try {
            // The highlighted icon marks the open menu, and the dismiss listener restores it.
            menuButton.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.menu_selected, null));

            ListPopupWindow actionMenu = new ListPopupWindow(requireActivity());
            // The width is a fixed 350 pixels.
            actionMenu.setWidth(350);

            ArrayList<String> actionList = new ArrayList<>();
            String invalidateText = StringUtils.getStringValue(FSM.instance, R.string.common_text_invalidate);
            actionList.add(invalidateText);

            // The clicked position indexes actionList, whose only entry is the invalidate label.
            actionMenu.setOnItemClickListener((parent, view1, position, id) -> onActionSelected(actionList, email, actionMenu, parent, view1, position, id));
            actionMenu.setAnchorView(menuButton);
            actionMenu.setDropDownGravity(Gravity.END);

            ActionListAdapter adapter = new ActionListAdapter(getActivity(), actionList, R.layout.sheet_action_popup);
            actionMenu.setAdapter(adapter);
            actionMenu.setOnDismissListener(() -> resetMenuIcon());

            actionMenu.show();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void onActionSelected(ArrayList<String> actionList, JSONObject email, ListPopupWindow actionMenu, AdapterView<?> parent, View view, int position, long id) {
        try {
            String action = actionList.get(position);
            String invalidateText = StringUtils.getStringValue(FSM.instance, R.string.common_text_invalidate);
            // Actions are matched by their localized display text, because the list holds display
            // strings.
            if (action.equalsIgnoreCase(invalidateText)) {
                showInvalidateDialog(email);
            }
            // Dismissing runs even when no action matches and fires the dismiss listener, which
            // resets the icon.
            actionMenu.dismiss();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void resetMenuIcon() {
        // Restores the default menu icon after the popup closes.
        menuButton.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.menu_white, null));
    }
}
