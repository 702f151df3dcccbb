/*
 * Screen where the user links service line items to a record and saves them. On each resume it
 * sets the title, renders the current service choices from the activity-scoped view model into
 * serviceSpinner, and wires the save button and its result observer. Picking services goes through
 * ServiceLineHelper, which is given the view model's link-service JSON object. Saving adds the
 * record id to that object, wraps it and hands it to the view model. The view model's edit
 * LiveData then reports back: true means an error to show and the form returns, false means
 * success and the screen closes.
 */
package app.lineitems;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.ralriLor.saDetailPage.editpage.EditSaActivity;
import com.zoho.platform.fsm.ralriLor.viewmodel.RalriLorViewModel;

import app.notes.EdgeToEdgeUtil;
import app.notes.PricingDialogs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Collections;
import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.binding2.FragmentLinkServiceBinding;

import app.strings.ModulesSingleton;

import app.analytics3.ZennonixTracker;

import app.detail.ServiceLineHelper;

public class ServiceLineItemsFragment extends Fragment {
    /**
     * Obtained from the hosting activity's ViewModelProvider, so it is shared with that activity's
     * other fragments and holds the link data, record id, service response and save result.
     */
    public RalriLorViewModel viewModel;
    public Toolbar toolbar;
    public LinearLayout serviceSpinner;
    public RelativeLayout serviceValueLayout;
    public TextView serviceText;
    public NestedScrollView detailLayout;
    public ProgressBar loadingBar;
    public TextView saveButton;

    private void setupServiceSelection() {
        try {
            // Creates an empty link object on first entry, so the renderers, the dialogs and
            // submitLineItem all receive a non-null object; on later resumes the earlier object is
            // kept.
            if (viewModel.getLinkServiceData() == null) {
                JSONObject linkData = new JSONObject();
                viewModel.setLinkServiceData(linkData);
            }
            JSONArray serviceArray = new JSONArray();
            if (viewModel.getServiceResponse().getValue() != null) {
                JSONObject response = viewModel.getServiceResponse().getValue();
                // optJSONArray returns null when the response has no Service_Line_Items key, so
                // serviceArray can end up null as well as empty.
                serviceArray = response.optJSONArray("Service_Line_Items");
            }
            // Plain work orders choose from the flat line-item list; advanced ones choose from the
            // view model's services map. In either case no click listener is attached when that
            // source is null or empty.
            if (!viewModel.isAdvancedWorkOrder()) {
                JSONArray allServices = viewModel.getLineItems();
                if (allServices != null && allServices.length() > 0) {
                    ArrayList<String> selectedIds = collectServiceIds(allServices);
                    ServiceLineHelper.renderServiceLinesSimple(serviceSpinner, viewModel.getLinkServiceData(), getActivity(), serviceArray);
                    // A separate local is needed because a lambda may only capture effectively
                    // final variables, and serviceArray is reassigned above.
                    JSONArray serviceRef = serviceArray;
                    serviceValueLayout.setOnClickListener(click -> onServiceSelected(allServices, selectedIds, serviceRef, click));
                }
            } else {
                HashMap serviceMap = viewModel.getAvailableServicesTasks();
                if (serviceMap != null && !serviceMap.isEmpty()) {
                    ServiceLineHelper.renderServiceLines(serviceSpinner, viewModel.getLinkServiceData(), getActivity(), serviceArray, viewModel.getServiceResponse().getValue());
                    JSONArray serviceRef = serviceArray;
                    serviceValueLayout.setOnClickListener(click -> onMapServiceSelected(serviceMap, serviceRef, click));
                }
            }
        } catch (Exception err) {
            ZennonixTracker.logThrowable(err);
        }
    }

    private void setupSaveAction() {
        saveButton.setOnClickListener(this::onSaveClicked);
        // Removing first matters because onResume calls this every time; without it each return to
        // the screen would add another observer and handle the result more than once.
        viewModel.getEditLive().removeObservers(this);
        viewModel.getEditLive().observe(this, this::handleSaveResult);
    }

    private void onSaveClicked(View view) {
        submitLineItem();
    }

    /**
     * true means the save failed and false means it succeeded; null is the reset value written at
     * the end of this method and is ignored.
     */
    private void handleSaveResult(Boolean result) {
        if (result == null) return;
        try {
            if (result) {
                String responseMsg = viewModel.getSheetErrorMessage();
                JSONObject exceedJson = viewModel.getLimitExceedError();
                JSONObject inUseJson = viewModel.getLineItemsInUseError();
                // Errors are shown in priority order: the plan-limit dialog, then the in-use
                // alert, then a toast with the sheet message, or a fallback link-error text when
                // that message is null or empty.
                if (exceedJson != null && exceedJson.length() > 0) {
                    String feature = exceedJson.optString("feature");
                    // The per field is optional, so a missing key gives an empty duration; limit
                    // is read with getString, so a missing limit throws and is logged by the catch
                    // below.
                    String duration = exceedJson.has("per") ? exceedJson.getString("per") : "";
                    PricingDialogs.showFeatureLimitDialog(feature, exceedJson.getString("limit"), requireContext(), getLayoutInflater(), duration);
                } else if (inUseJson != null && inUseJson.length() > 0) {
                    EditSaActivity.showLineItemInUseAlert(inUseJson, getActivity());
                } else {
                    String finalMsg = (responseMsg == null || responseMsg.isEmpty()) ? StringUtils.getStringValue(FSM.instance, R.string.line_item_info_link_error) : responseMsg;
                    showToast(finalMsg);
                }
                // Clearing all three errors keeps a stale error from reappearing on the next
                // failed save; the form and save button are shown again so the user can retry.
                viewModel.setSheetErrorMessage("");
                viewModel.setLimitExceedError(null);
                viewModel.setLineItemsInUseError(null);
                loadingBar.setVisibility(View.GONE);
                detailLayout.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.VISIBLE);
            } else {
                String successText = StringUtils.getStringValue(requireContext(), R.string.line_item_info_link_success, ModulesSingleton.getModuleName("Service_Appointments", true));
                showToast(successText);
                getActivity().onBackPressed();
            }
            // Resetting to null stops LiveData from redelivering this result to the observer that
            // setupSaveAction adds again on the next resume.
            viewModel.getEditLive().setValue(null);
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }

    private void onNavigateBack(View view) {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Opens the task picker only when lineItems has entries; selectedIds comes from
     * collectServiceIds over the same list.
     */
    public final void onServiceSelected(JSONArray lineItems, ArrayList<String> selectedIds, JSONArray services, View anchor) {
        if (lineItems.length() > 0) {
            ServiceLineHelper.showTaskSelectionDialog(lineItems, selectedIds, viewModel.getLinkServiceData(), getActivity(), serviceSpinner, services);
        }
    }

    public final void onMapServiceSelected(HashMap serviceGroups, JSONArray services, View anchor) {
        if (!serviceGroups.isEmpty()) {
            ServiceLineHelper.showMultiSelectDropdown(serviceGroups, viewModel.getLinkServiceData(), getActivity(), serviceSpinner, services, viewModel.getServiceResponse().getValue());
        }
    }

    /**
     * Collects each entry's id string in order. A failure ends the loop but keeps what was
     * gathered: if the third entry has no id, the first two ids are returned.
     */
    public final ArrayList<String> collectServiceIds(JSONArray services) {
        ArrayList<String> ids = new ArrayList<>();
        try {
            for (int idx = 0; idx < services.length(); idx++) {
                JSONObject svc = services.getJSONObject(idx);
                ids.add(svc.getString("id"));
            }
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
        return ids;
    }

    private void bindTitle() {
        toolbar.setTitle(StringUtils.getStringValue(FSM.instance, R.string.common_text_link_service));
        serviceText.setText(StringUtils.addMandatoryAsterisk(requireContext(), R.string.common_text_service));
    }

    public final void submitDetail(JSONObject body) {
        // isFirstLoad is set before the view model call, which then sends the body for the record
        // id currently held in the record-id LiveData.
        viewModel.isFirstLoad = true;
        viewModel.submitRecordUpdate(body, viewModel.getRecordIdLive().getValue());
    }

    public final void submitLineItem() {
        try {
            JSONObject linkData = viewModel.getLinkServiceData();
            JSONArray serviceItems = linkData.optJSONArray("$Service_Line_Items");
            // At least one selected service is required; with none, a warning toast is shown and
            // nothing is sent.
            if (serviceItems != null && serviceItems.length() > 0) {
                // The record id goes into the link object itself, which is then wrapped as data
                // holding a one-element array, e.g.
                // {"data":[{"$Service_Line_Items":[...],"id":"42"}]}.
                linkData.put("id", viewModel.getRecordIdLive().getValue());
                JSONObject wrapper = new JSONObject();
                JSONArray wrapperArr = new JSONArray();
                wrapperArr.put(linkData);
                wrapper.put("data", wrapperArr);
                // The form and save button stay hidden behind the progress bar until
                // handleSaveResult restores them on error or leaves the screen on success.
                loadingBar.setVisibility(View.VISIBLE);
                detailLayout.setVisibility(View.GONE);
                saveButton.setVisibility(View.GONE);
                Handler uiHandler = new Handler(Looper.getMainLooper());
                // Posting to the main looper runs the submit after the current click handling
                // returns rather than inside it.
                uiHandler.post(() -> submitDetail(wrapper));
            } else {
                Application app = FSM.instance;
                String warning = StringUtils.getStringValue(app, R.string.form_info_task_empty_error, StringUtils.getStringValue(app, R.string.common_text_service));
                Toast.makeText(getContext(), warning, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }

    private void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final FragmentLinkServiceBinding binding = FragmentLinkServiceBinding.inflate(inflater, container, false);
        View rootLayout = binding.getRoot();
        try {
            // Inset setup failures are logged and do not stop the view from being built.
            EdgeToEdgeUtil.enableEdgeToEdge(this);
            EdgeToEdgeUtil.applyInsetPadding(binding.displayLayout, binding.viewStatusBarSpacer, null, Collections.singletonList(binding.linkToolbar), Collections.singletonList(binding.displayLayout), null);
        } catch (Exception error) {
            ZennonixTracker.logThrowable(error);
        }
        viewModel = new ViewModelProvider(requireActivity()).get(RalriLorViewModel.class);
        toolbar = (Toolbar) rootLayout.findViewById(R.id.link_toolbar);
        serviceSpinner = (LinearLayout) rootLayout.findViewById(R.id.service_spinner);
        serviceValueLayout = (RelativeLayout) rootLayout.findViewById(R.id.service_value_lay);
        serviceText = (TextView) rootLayout.findViewById(R.id.service_text);
        detailLayout = (NestedScrollView) rootLayout.findViewById(R.id.detail_lay);
        loadingBar = (ProgressBar) rootLayout.findViewById(R.id.loading);
        saveButton = (TextView) rootLayout.findViewById(R.id.save);
        // The toolbar becomes the activity's action bar with an up arrow, and its navigation click
        // goes back through onNavigateBack.
        AppCompatActivity act = (AppCompatActivity) getActivity();
        if (act != null) {
            act.setSupportActionBar(toolbar);
            androidx.appcompat.app.ActionBar ab = act.getSupportActionBar();
            if (ab != null) ab.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(this::onNavigateBack);
        return rootLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // All three setup steps run on every resume, so the title, the service choices and the
        // save observer follow the current view model state.
        bindTitle();
        setupServiceSelection();
        setupSaveAction();
    }
}
