/*
 * Shows one request's detail screen: header fields, a form of related records built from a synced
 * layout pattern, and blueprint transition buttons. onCreateView inflates the binding, gets the
 * view model and builds the shimmer placeholders; onViewCreated then registers the observers,
 * which depend on those objects. Data flows one way: the view model publishes record, layout,
 * contact, account, process and event values, and each observer updates the views or starts a
 * follow-up such as building the form or rendering buttons. Event-style observers set their value
 * back to null once handled, so a later observer does not act on the same event again. User
 * actions such as transitions, conversions, print and download go back into the view model or open
 * new screens.
 */
package request.detail.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.entity.Company;
import com.zoho.platform.fsm.data.model.entity.WorkOrder;
import com.zoho.platform.fsm.estimate.create.NewEstimateActivity;
import com.zoho.platform.fsm.requests.detail.RequestDetailActivity;
import com.zoho.platform.fsm.workorder.create.NewWoActivity;
import com.zoho.platform.fsm.workorder.detail.WoDetailActivity;

import app.analytics3.ZennonixTracker;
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
import app.notes.LoadingDialogs;
import app.permissions.PermissionUtils;
import form.ReadFormView;
import app.strings.FieldsSingleton;
import app.strings.ModulesSingleton;
import app.strings.PickListSingleton;
import app.ui.PrintPreviewFragment;
import app.ui.binding2.RequestOverviewBinding;
import app.workorder.list.WorkOrderListAdapter;
import applogger.ZennonixLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestDetailFragment extends Fragment {
    /**
     * Holds the progress dialog from the latest showProgressDialog call; dismissProgressDialog
     * acts only on this reference, and a later show replaces it.
     */
    public AlertDialog loadingDialog;
    public RequestOverviewBinding binding;
    /**
     * Obtained from the host activity in onCreateView and read by every observer and action
     * handler, so it must be set before observeViewModel runs.
     */
    public RequestDetailViewModel viewModel;

    /**
     * Placeholders wrapping the header views, built in onCreateView; onRequestLoaded and
     * onLoadingStateChanged hide them all.
     */
    public AttachmentUploader nameSkeleton;
    public AttachmentUploader summarySkeleton;
    /**
     * Covers the transition button area; handleContentRefresh shows it again during a refresh, and
     * renderTransitions hides it on every path that doesn't throw.
     */
    public AttachmentUploader transitionsSkeleton;
    public AttachmentUploader prioritySkeleton;
    public AttachmentUploader dueDateSkeleton;
    public AttachmentUploader ownerSkeleton;
    public AttachmentUploader createdTimeSkeleton;
    public AttachmentUploader statusSkeleton;

    /**
     * The transition buttons' listener in renderTransitions calls this to forward the transition
     * the user picked into submitTransition.
     */
    public static void submitTransitionFor(RequestDetailFragment fragment, JSONObject data, boolean isPartial, JSONObject transition, JSONObject blueprint) {
        fragment.submitTransition(data, isPartial, transition, blueprint);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = RequestOverviewBinding.inflate(inflater, container, false);
        // Must be assigned before onViewCreated, because observeViewModel and every handler use it
        // without a null check.
        viewModel = RequestDetailActivity.initDetailViewModel(requireActivity());

        nameSkeleton = SkeletonFactory.create(binding.requestName)
                .layout(R.layout.layout_small_skeleton)
                .build();

        summarySkeleton = SkeletonFactory.create(binding.requestDescription).layout(R.layout.layout_full_skeleton).build();
        statusSkeleton = SkeletonFactory.create(binding.statusLay).layout(R.layout.layout_small_skeleton).build();
        prioritySkeleton = SkeletonFactory.create(binding.reqPriority).layout(R.layout.layout_small_skeleton).build();
        dueDateSkeleton = SkeletonFactory.create(binding.reqDue).layout(R.layout.layout_small_skeleton).build();
        ownerSkeleton = SkeletonFactory.create(binding.reqOwner).layout(R.layout.layout_small_skeleton).build();
        createdTimeSkeleton = SkeletonFactory.create(binding.reqTime).layout(R.layout.layout_small_skeleton).build();

        // Both shimmers start here; requestSkeleton stops when the record loads or fetching
        // finishes, and blueprintSkeleton stops when process info arrives in onRequestUpdated.
        binding.requestSkeleton.startShimmerAnimation();
        binding.blueprintSkeleton.startShimmerAnimation();
        transitionsSkeleton = SkeletonFactory.create(binding.blueprintRecyclerView).layout(R.layout.layout_full_skeleton)
                .build();
        binding.formLoading.animate();

        return binding.getRoot();
    }

    private void submitTransition(JSONObject data, boolean isPartial, JSONObject transition, JSONObject blueprint) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("data", data);
            payload.put("isPartial", isPartial);
            payload.put("transitionId", transition);
            payload.put("blueprint", blueprint);
        } catch (JSONException e) {
            ZennonixTracker.logThrowable(e);
        }
        // If the fragment is no longer attached, there is no activity to run the blueprint flow,
        // so any open blueprint screen is popped and an error toast is shown, which also dismisses
        // the progress dialog.
        RequestDetailActivity activity = (RequestDetailActivity) getActivity();
        if (activity != null) {
            viewModel.openBlueprint(data, isPartial, activity, transition, blueprint);
        } else {
            popTransitionFragment();
            showErrorToast(StringUtils.getStringValue(FSM.instance, R.string.blueprint_info_status_updating_error));
        }
    }

    /**
     * Goes back only when the fragment in the detail_page container is a BlueprintFragment, so
     * when no transition screen is on top this does nothing and never closes the detail screen.
     */
    private void popTransitionFragment() {
        if (getActivity() != null) {
            Fragment currentFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.detail_page);

            if (currentFragment instanceof BlueprintFragment) {
                getActivity().onBackPressed();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        observeViewModel();
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    /**
     * Needs the record to be loaded. With a non-empty synced layout pattern and an attached
     * activity, it builds a ReadFormView that calls showRelatedView once loaded. Otherwise it asks
     * the view model for the read layout, and when layout data arrives onRequestDataChanged calls
     * this method again.
     */
    private void showRelatedRecords() {
        try {
            if (viewModel.getRecordData().getValue() != null) {
                String readLayout = PermissionUtils.getSyncData("Request Read layout pattern_New");

                if (!readLayout.isEmpty() && getActivity() != null) {
                    JSONObject pattern = new JSONObject(readLayout);
                    ReadFormView readForm = new ReadFormView(getActivity(), viewModel.getRecordData().getValue(), pattern, "Requests");
                    readForm.setLoadingListener(() -> showRelatedView(readForm));
                    readForm.refreshForm();
                } else {
                    // Posting to the main looper makes the fetch run after the current observer
                    // callback returns, not inside it.
                    new Handler(Looper.getMainLooper()).post(this::reloadRequest);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Called from onViewCreated, so observers are registered once per view. All observers are
     * tied to the view lifecycle and stop when the view is destroyed.
     */
    private void observeViewModel() {
        viewModel.getLayoutData().observe(getViewLifecycleOwner(), this::onRequestDataChanged);
        viewModel.getLayoutAvailable().observe(getViewLifecycleOwner(), this::hideRelatedContainer);
        viewModel.getRecordData().observe(getViewLifecycleOwner(), this::onRequestLoaded);
        viewModel.getFetchFinished().observe(getViewLifecycleOwner(), this::onLoadingStateChanged);
        viewModel.getProcessInfoData().observe(getViewLifecycleOwner(), this::onRequestUpdated);
        viewModel.getActionCompleted().observe(getViewLifecycleOwner(), this::onDetailDismissed);
        viewModel.getRelatedShowMap().observe(getViewLifecycleOwner(), this::onActionsChanged);
        viewModel.getBlueprintRefresh().observe(getViewLifecycleOwner(), this::onProgressVisibilityChanged);
        viewModel.getEventDetail().observe(getViewLifecycleOwner(), this::onMessageReceived);
        viewModel.getEventInProgress().observe(getViewLifecycleOwner(), this::handleContentRefresh);
        viewModel.getContactData().observe(getViewLifecycleOwner(), this::updateContactRecord);
        viewModel.getContactStatus().observe(getViewLifecycleOwner(), this::updateCustomerInfo);
        viewModel.getAccountData().observe(getViewLifecycleOwner(), this::updateCompanyRecord);
        viewModel.getAccountStatus().observe(getViewLifecycleOwner(), this::updateCompanyInfo);
    }

    private void showRelatedView(ReadFormView readForm) {
        try {
            // Clears any earlier form so repeated loads don't stack forms in the container.
            binding.readForm.removeAllViews();

            // A view can have only one parent, and addView below throws if the form is still
            // attached elsewhere, so it is detached first.
            if (readForm.getParent() != null) {
                ((ViewGroup) readForm.getParent()).removeView(readForm);
            }

            binding.formLoading.clearAnimation();
            binding.formLoading.setVisibility(View.GONE);

            binding.readForm.addView(readForm);
            // Storing the form in the view model lets the contact and company observers push their
            // data into it later.
            viewModel.setReadForm(readForm);

            binding.readForm.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void reloadRequest() {
        viewModel.fetchReadLayout();
    }

    /**
     * A true value restarts the transition placeholders, and resetting to null means the event
     * runs once; renderTransitions hides them again when new process info arrives.
     */
    private void handleContentRefresh(Boolean inProgress) {
        if (inProgress != null && inProgress) {
            binding.blueprintSkeleton.startShimmerAnimation();
            transitionsSkeleton.show();
            viewModel.getEventInProgress().setValue(null);
        }
    }

    /**
     * The contact is applied only once the form exists; a contact that arrives before the form is
     * built is not applied here.
     */
    private void updateContactRecord(JSONObject contact) {
        if (contact != null && viewModel.getReadForm() != null) {
            viewModel.getReadForm().setContactRecord(contact);
        }
    }

    /**
     * Any non-null status runs this once the record is loaded. If the record has an embedded
     * customer object, the form gets a minimal contact with just Full_Name taken from its "name".
     * With no customer, true picks the fetch-error text and false picks the no-item-linked text,
     * both filled with the Requests customer field label. For example, false with no customer
     * shows the no-item-linked message.
     */
    private void updateCustomerInfo(Boolean isError) {
        try {
            if (isError != null && viewModel.getRecordData().getValue() != null) {
                JSONObject record = viewModel.getRecordData().getValue();
                JSONObject contact = record.optJSONObject(WorkOrder.customer);

                if (contact != null) {
                    JSONObject contactObject = new JSONObject();
                    contactObject.put("Full_Name", DataFormatter.getStringField(contact, "name", ""));

                    if (viewModel.getReadForm() != null) {
                        viewModel.getReadForm().setContactRecord(contactObject);
                    }
                } else {
                    String error = isError ? StringUtils.getStringValue(FSM.instance, R.string.common_info_fetching_record_details_error,
                            FieldsSingleton.getFieldLabel("Requests", WorkOrder.customer)) :
                            StringUtils.getStringValue(FSM.instance, R.string.common_text_no_item_linked,
                                    FieldsSingleton.getFieldLabel("Requests", WorkOrder.customer));
                    if (viewModel.getReadForm() != null) {
                        viewModel.getReadForm().setCustomerError(error);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a JSONException from put, falls back to the no-item-linked
            // message whatever the status was.
            ZennonixTracker.logThrowable(e);
            if (viewModel.getReadForm() != null) {
                String error = StringUtils.getStringValue(FSM.instance, R.string.common_text_no_item_linked,
                        FieldsSingleton.getFieldLabel("Requests", WorkOrder.customer));
                viewModel.getReadForm().setCustomerError(error);
            }
        }
    }

    private void updateCompanyRecord(JSONObject company) {
        if (company != null && viewModel.getReadForm() != null) {
            viewModel.getReadForm().setCompanyRecord(company);
        }
    }

    /**
     * Same rules as updateCustomerInfo, but for the record's "Company" object, which is reduced to
     * an object holding only the account name from its "name".
     */
    private void updateCompanyInfo(Boolean isError) {
        try {
            if (isError != null && viewModel.getRecordData().getValue() != null) {
                JSONObject record = viewModel.getRecordData().getValue();
                JSONObject company = record.optJSONObject("Company");

                if (company != null) {
                    JSONObject companyObject = new JSONObject();
                    companyObject.put(Company.account_name, DataFormatter.getStringField(company, "name", ""));

                    if (viewModel.getReadForm() != null) {
                        viewModel.getReadForm().setCompanyRecord(companyObject);
                    }
                } else {
                    String error = isError ? StringUtils.getStringValue(FSM.instance, R.string.common_info_fetching_record_details_error,
                            FieldsSingleton.getFieldLabel("Requests", "Company")) :
                            StringUtils.getStringValue(FSM.instance, R.string.common_text_no_item_linked,
                                    FieldsSingleton.getFieldLabel("Requests", "Company"));
                    if (viewModel.getReadForm() != null) {
                        viewModel.getReadForm().setCompanyError(error);
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            if (viewModel.getReadForm() != null) {
                String error = StringUtils.getStringValue(FSM.instance, R.string.common_text_no_item_linked,
                        FieldsSingleton.getFieldLabel("Requests", "Company"));
                viewModel.getReadForm().setCompanyError(error);
            }
        }
    }

    /**
     * Any value, including null, hides the form container; showRelatedView makes it visible again
     * once a form is ready.
     */
    private void hideRelatedContainer(Boolean isAvailable) {
        binding.readForm.setVisibility(View.GONE);
    }

    /**
     * Details are bound before the placeholders are hidden, so real values are in place when they
     * appear. The banner's callback lets the user start a transition straight from a
     * blocked-transition notice.
     */
    private void onRequestLoaded(JSONObject requestData) {
        if (requestData != null) {
            TransitionBlockedBanner.bind(binding.transitionBlockedBanner, requestData, "Requests", this::onAccountBlockSelected);
            bindRequestDetails();
            showRelatedRecords();
            binding.requestSkeleton.stopShimmerAnimation();
            summarySkeleton.hide();
            prioritySkeleton.hide();
            dueDateSkeleton.hide();
            ownerSkeleton.hide();
            createdTimeSkeleton.hide();
            statusSkeleton.hide();
            nameSkeleton.hide();
        }
    }


    /**
     * Hides the same placeholders as onRequestLoaded, so the shimmer stops even when fetching ends
     * without a record being delivered.
     */
    private void onLoadingStateChanged(Boolean isFinished) {
        if (isFinished != null && isFinished) {
            binding.requestSkeleton.stopShimmerAnimation();
            summarySkeleton.hide();
            statusSkeleton.hide();
            prioritySkeleton.hide();
            dueDateSkeleton.hide();
            ownerSkeleton.hide();
            createdTimeSkeleton.hide();
            nameSkeleton.hide();
        }
    }

    /**
     * Runs on every value, including null; renderTransitions then hides the button area because no
     * process info is present.
     */
    private void onRequestUpdated(JSONObject record) {
        binding.blueprintSkeleton.stopShimmerAnimation();
        renderTransitions();
    }

    /**
     * A completed action closes the blueprint screen if it is on top, and the value is reset so
     * the pop runs once.
     */
    private void onDetailDismissed(Boolean completed) {
        if (completed != null && completed) {
            popTransitionFragment();
            viewModel.getActionCompleted().setValue(null);
        }
    }

    /**
     * True dismisses the progress dialog and false shows it, and the value is reset afterwards so
     * a repeated observation does nothing.
     */
    private void onProgressVisibilityChanged(Boolean isRefreshing) {
        if (isRefreshing != null) {
            if (isRefreshing) {
                dismissProgressDialog();
            } else {
                showProgressDialog();
            }
            viewModel.getBlueprintRefresh().setValue(null);
        }
    }

    /**
     * Builds the transition from the banner's block and the current process info. A null result
     * means the data could not be resolved, so an error toast is shown; otherwise it is submitted
     * as a non-partial transition.
     */
    private void onAccountBlockSelected(JSONObject block) {
        TransitionBlockedBanner.TransitionPayload payload = TransitionBlockedBanner.buildTransitionPayload(block, viewModel.getProcessInfoData().getValue());

        if (payload == null) {
            showErrorToast(StringUtils.getStringValue(FSM.instance, R.string.common_info_unable_fetch_data_from_account));
        } else {
            submitTransition(payload.getPayload(), false, payload.getTransition(), payload.getBlueprint());
        }
    }

    public final void onRequestDataChanged(JSONObject layout) {
        if (layout != null) {
            showRelatedRecords();
        }
    }

    /**
     * Handles a one-shot action request: after dispatching, the value is reset so the same action
     * is not run again.
     */
    public final void onActionsChanged(HashMap actions) {
        if (actions != null) {
            onActionSelected(actions);
            viewModel.getRelatedShowMap().setValue(null);
        }
    }

    /**
     * Shows the message once, then clears the event.
     */
    public final void onMessageReceived(JSONObject response) {
        if (response != null) {
            showMessage(response);
            viewModel.getEventDetail().setValue(null);
        }
    }


    /**
     * Dispatches by action name, ignoring case: four fixed names open conversion or report
     * screens, and any other name is treated as a blueprint transition that needs confirming. For
     * example, a map holding only "print" opens the print preview. An empty map leaves the name
     * empty and the action an empty object, which falls through to the confirmation dialog.
     */
    private void onActionSelected(HashMap actions) {
        try {
            String actionName = "";
            JSONObject action = new JSONObject();
            Iterator entryIterator = actions.entrySet().iterator();

            // Only the last entry of the map is used
            while (entryIterator.hasNext()) {
                Map.Entry pair = (Map.Entry) entryIterator.next();
                actionName = (String) pair.getKey();
                action = (JSONObject) pair.getValue();
            }

            if (actionName.equalsIgnoreCase("Convert to Work Order")) {
                startWorkOrderConversion();
            } else if (actionName.equalsIgnoreCase("Convert to Estimate")) {
                startEstimateConversion();
            } else if (actionName.equalsIgnoreCase("Download")) {
                openReportPreview(true);
            } else if (actionName.equalsIgnoreCase("Print")) {
                openReportPreview(false);
            } else {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireContext());
                builder.setMessage(StringUtils.getStringValue(FSM.instance, R.string.common_info_proceed_transition));
                // The lambda needs an effectively final variable, and action is reassigned in the
                // loop, so it is copied here.
                JSONObject finalAction = action;
                // Html.fromHtml renders the font tag, so the button label shows in that color.
                builder.setPositiveButton(Html.fromHtml("<font color='#3F51B5'>" + StringUtils.getStringValue(FSM.instance, R.string.common_action_yes) + "</font>"), (dialog, which) -> {
                    onTransitionConfirmed(finalAction, dialog, which);
                });
                builder.setNegativeButton(Html.fromHtml("<font color='#3F51B5'>" + StringUtils.getStringValue(FSM.instance, R.string.common_action_no) + "</font>"), (dialog, which) -> {
                    dialog.dismiss();
                });
                builder.show();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * The progress dialog stays up until the view model publishes a blueprint refresh value of
     * true, which dismisses it.
     */
    public final void onTransitionConfirmed(JSONObject action, DialogInterface dialog, int which) {
        showProgressDialog();
        viewModel.getBlueprintHandler().updateTransition(action);
    }

    /**
     * Opens the work-order detail screen by id and name; without a context nothing happens.
     */
    public final void openWorkOrder(String id, String name, DialogInterface dialog, int which) {
        if (getContext() != null) {
            Intent detailIntent = new Intent(getContext(), WoDetailActivity.class);
            detailIntent.putExtra("WO_ID", id);
            detailIntent.putExtra("WO_NAME", name);
            getContext().startActivity(detailIntent);
        }
    }

    /**
     * buildFieldMap receives the empty systemFields array, and the array is forwarded only if it
     * holds entries afterwards. Customer and Company extras are added only when the stored object
     * has at least one key, since length() counts keys. The intent goes to the view model's intent
     * event instead of being started here.
     */
    private void startWorkOrderConversion() {
        Intent creationIntent = new Intent(getActivity(), NewWoActivity.class);
        JSONArray systemFields = new JSONArray();

        JSONObject mappingData = viewModel.buildFieldMap("REQUEST to Wo", systemFields);
        creationIntent.putExtra("WO_DATA", mappingData.toString());

        if (viewModel.getContactData().getValue() != null && viewModel.getContactData().getValue().length() > 0) {
            creationIntent.putExtra("Customer", viewModel.getContactData().getValue().toString());
        }

        if (viewModel.getAccountData().getValue() != null && viewModel.getAccountData().getValue().length() > 0) {
            creationIntent.putExtra("Company", viewModel.getAccountData().getValue().toString());
        }

        // The request id travels under the "estId" key in both conversion flows.
        creationIntent.putExtra("estId", viewModel.getRequestId());
        creationIntent.putExtra("parentModule", "Requests");
        creationIntent.putExtra("isMapping", true);

        try {
            if (systemFields.length() > 0) {
                ZennonixLogger.INSTANCE.info("Mapping Conversion", "Passing - System Fields - " + systemFields);
                creationIntent.putExtra("MappingSystemFields", systemFields.toString());
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        viewModel.getIntentEvent().setValue(creationIntent);
    }

    /**
     * Same flow as startWorkOrderConversion, but with the request-to-estimate mapping and the
     * estimate creation screen.
     */
    public final void startEstimateConversion() {
        Intent creationIntent = new Intent(getActivity(), NewEstimateActivity.class);
        JSONArray systemFields = new JSONArray();

        JSONObject mappingData = viewModel.buildFieldMap("REQUEST to ESTIMATE", systemFields);
        creationIntent.putExtra("WO_DATA", mappingData.toString());

        if (viewModel.getContactData().getValue() != null && viewModel.getContactData().getValue().length() > 0) {
            creationIntent.putExtra("Customer", viewModel.getContactData().getValue().toString());
        }

        if (viewModel.getAccountData().getValue() != null && viewModel.getAccountData().getValue().length() > 0) {
            creationIntent.putExtra("Company", viewModel.getAccountData().getValue().toString());
        }

        creationIntent.putExtra("estId", viewModel.getRequestId());
        creationIntent.putExtra("parentModule", "Requests");
        creationIntent.putExtra("isMapping", true);

        try {
            if (systemFields.length() > 0) {
                ZennonixLogger.INSTANCE.info("Mapping Conversion", "Passing - System Fields - " + systemFields);
                creationIntent.putExtra("MappingSystemFields", systemFields.toString());
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        viewModel.getIntentEvent().setValue(creationIntent);
    }

    private void showProgressDialog() {
        try {
            // If this throws, the failure is logged and loadingDialog keeps its earlier value.
            loadingDialog = LoadingDialogs.showLoadingDialog(getContext(), getLayoutInflater(), StringUtils.getStringValue(FSM.instance, R.string.common_info_loading));
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Response must have "Message", and when it has "id" it must also have "Name"; otherwise
     * getString throws, the error is logged and nothing is shown. For example, Message "Created",
     * id "42", Name "WO-1" gives a dialog whose positive button reads the go-to text, a space and
     * WO-1, and opens that work order.
     */
    private void showMessage(JSONObject response) {
        try {
            String message = response.getString("Message");
            if (response.has("id")) {
                String id = response.getString("id");
                String name = response.getString("Name");
                String goMsg = StringUtils.getStringValue(FSM.instance, R.string.common_action_go_to) + " " + name;
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireContext());
                builder.setMessage(message);
                builder.setPositiveButton(goMsg, (dialog, which) -> {
                    openWorkOrder(id, name, dialog, which);
                });
                builder.setNegativeButton(StringUtils.getStringValue(FSM.instance, R.string.common_action_cancel), (dialog, which) -> {
                    dialog.dismiss();
                });
                builder.show();
            } else {
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Id and Name fall back to empty strings when absent. The type code tells the preview to
     * download or to print.
     */
    private void openReportPreview(boolean isDownload) {
        Fragment fragment = new PrintPreviewFragment();
        Bundle args = new Bundle();
        args.putString("module", "Requests");
        args.putString("WO_ID", DataFormatter.getStringField(viewModel.getRecordData().getValue(), "id", ""));
        args.putString("WO_NAME", DataFormatter.getStringField(viewModel.getRecordData().getValue(), "Name", ""));
        args.putInt("type", isDownload ? PrintPreviewFragment.OutputType.DOWNLOAD.getCode() : PrintPreviewFragment.OutputType.PRINT.getCode());
        fragment.setArguments(args);

        if (getActivity() != null) {
            // Added on top of the detail_page container with a back-stack entry, so back returns
            // to this screen. The four animations are for enter, exit, pop-enter and pop-exit.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(
                            R.anim.slide_from_right,
                            R.anim.slide_to_left,
                            R.anim.slide_from_left,
                            R.anim.slide_to_right
                    )
                    .add(R.id.detail_page, fragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    private void renderTransitions() {
        try {
            if (getContext() != null && getActivity() != null) {
                // Old buttons are cleared first so re-rendering on each process-info update
                // doesn't stack button rows.
                binding.blueprintRecyclerView.removeAllViews();

                if (viewModel.getProcessInfoData().getValue() != null) {
                    JSONObject processInfo = viewModel.getProcessInfoData().getValue();
                    // getJSONArray throws when "transitions" is missing, and the catch below only
                    // logs it, so the transitions placeholder then stays on screen.
                    JSONArray transitions = processInfo.getJSONArray("transitions");

                    if (transitions.length() > 0) {
                        BlueprintButtons blueprintButtons = new BlueprintButtons((AppCompatActivity) getActivity(), getContext());
                        LinearLayout buttonsLay = blueprintButtons.createTransitionButtons(getContext(), processInfo, Boolean.TRUE, Boolean.FALSE);
                        binding.blueprintRecyclerView.addView(buttonsLay);

                        // Approval is never reported as pending, and each chosen transition goes
                        // through submitTransition.
                        blueprintButtons.setListener(new TransitionListener() {
                            @Override
                            public boolean isApprovalPending() {
                                return false;
                            }

                            @Override
                            public void onTransitionRequested(JSONObject data, boolean isCoordinate, JSONObject transition, JSONObject blueprint) {
                                submitTransitionFor(RequestDetailFragment.this, data, isCoordinate, transition, blueprint);
                            }
                        });
                        binding.blueprintRecyclerView.setVisibility(View.VISIBLE);
                        transitionsSkeleton.hide();
                    } else {
                        binding.blueprintRecyclerView.setVisibility(View.GONE);
                        transitionsSkeleton.hide();
                        binding.blueprintRecyclerView.setVisibility(View.GONE);
                    }
                } else {
                    binding.blueprintRecyclerView.setVisibility(View.GONE);
                    transitionsSkeleton.hide();
                    binding.blueprintRecyclerView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Tolerates a null reference. The reference is not cleared, so a repeated call passes the same
     * dialog to dismissDialog again.
     */
    public void dismissProgressDialog() {
        try {
            if (loadingDialog != null) {
                LoadingDialogs.dismissDialog(loadingDialog);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * The progress dialog is dismissed first so a waiting state doesn't stay up behind the error.
     * The toast is shown only while the fragment is attached.
     */
    public void showErrorToast(String message) {
        dismissProgressDialog();
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Everything runs in one try, so an exception partway through leaves the later fields as they
     * were before. Priority, due date and created time default to null, so when a field is absent
     * its row is hidden.
     */
    public final void bindRequestDetails() {
        try {
            JSONObject data = viewModel.getRecordData().getValue();

            String name = DataFormatter.getStringField(data, "Name", "");

            String description = DataFormatter.getStringField(data, "Summary", "");

            String status = DataFormatter.getStringField(data, "Status", "");
            String priority = DataFormatter.getStringField(data, "Priority", null);
            String duedate = DataFormatter.getStringField(data, "Due_Date", null);
            String createdTime = DataFormatter.getStringField(data, "Created_Time", null);

            binding.requestName.setText(name);
            binding.requestStatus.setText(status);

            if (!description.equals("")) {
                binding.requestDescription.setText(description);
                binding.requestDescription.setVisibility(View.VISIBLE);
            } else {
                binding.requestDescription.setVisibility(View.GONE);
            }
            // Runs even when the description is empty and hidden, turning web addresses, email
            // addresses and phone numbers in the text into links.
            Linkify.addLinks(binding.requestDescription, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);


            // The localized pick-list value is mapped to its English value for matching against
            // the priority codes, while the shown text stays localized.
            String engPriority = PickListSingleton.getEngValue(priority);

            if (!engPriority.isEmpty()) {
                binding.priority.setText(priority);
                // Stays 0 when the value matches none of the four priority codes.
                int icon = 0;
                if (engPriority.equalsIgnoreCase(AppointmentStatus.Priority.LOW.getCode()))
                    icon = R.drawable.priority_low;
                if (engPriority.equalsIgnoreCase(AppointmentStatus.Priority.MEDIUM.getCode()))
                    icon = R.drawable.priority_medium;

                if (engPriority.equalsIgnoreCase(AppointmentStatus.Priority.HIGH.getCode())) {
                    icon = R.drawable.priority_high;
                }

                if (engPriority.equalsIgnoreCase(AppointmentStatus.Priority.CRITICAL.getCode())) {
                    icon = R.drawable.priority_critical;
                }
                binding.priorityIcon.setImageResource(icon);
                binding.reqPriority.setVisibility(View.VISIBLE);
            } else {
                binding.reqPriority.setVisibility(View.GONE);
            }

            // Stored as yyyy-MM-dd and converted to the user's display pattern from DateUtils.
            if (duedate != null) {
                String displayDatePattern = DateUtils.getDatePattern();
                String dbPattern = "yyyy-MM-dd";
                binding.reqDueLabel.setText(FieldsSingleton.getFieldLabel("Requests", "Due_Date").concat(" - "));
                binding.dueDate.setText(DateUtils.convertDateString(duedate, displayDatePattern, dbPattern));
                binding.reqDue.setVisibility(View.VISIBLE);
            } else {
                binding.reqDue.setVisibility(View.GONE);
            }

            // Owner is a nested object whose "name" is shown; without data the owner row is left
            // unchanged.
            if (data != null) {
                JSONObject owner = data.optJSONObject("Owner");
                if (owner != null) {
                    binding.ownerLabel.setText(FieldsSingleton.getFieldLabel("Requests", "Owner").concat(" - "));
                    binding.owner.setText(owner.optString("name"));
                    binding.reqOwner.setVisibility(View.VISIBLE);
                } else {
                    binding.reqOwner.setVisibility(View.GONE);
                }
            }

            if (createdTime != null) {
                binding.timeLabel.setText(FieldsSingleton.getFieldLabel("Requests", "Created_Time").concat(" - "));

                binding.time.setText(DateUtils.formatDateTime(createdTime));
                binding.reqTime.setVisibility(View.VISIBLE);
            } else {
                binding.reqTime.setVisibility(View.GONE);
            }

            // The status badge color comes from the status value for the Requests module.
            LineItemActions.setStatusColor("Requests", status, binding.requestStatus);
            binding.divider.setVisibility(View.GONE);

            String origin = DataFormatter.getStringField(data, "Request_Origin", "");

            // Shown only when the origin is non-empty; the label joins the module name, the origin
            // text and " - ", and the pick-list color for that origin value is bound to its
            // indicator.
            if (!origin.isEmpty()) {
                String originLabel = ModulesSingleton.getModuleName("Requests", true).concat(StringUtils.getStringValue(FSM.instance, R.string.common_text_origin)).concat(" - ");
                binding.originLabel.setText(originLabel);
                binding.origin.setText(origin);
                binding.reqOrigin.setVisibility(View.VISIBLE);
                WorkOrderListAdapter.bindPickList(binding.originPickListColor, "Requests", origin, "Request_Origin");
            } else {
                binding.reqOrigin.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }
}
