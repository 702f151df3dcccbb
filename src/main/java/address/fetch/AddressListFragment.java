/*
 * Shows a parent record's related list, either addresses or, depending on the "current_module"
 * argument, emails or retainer invoices, in a RecyclerView, with a placeholder and a progress bar
 * for the empty, loading and error states. onCreateView copies the fragment arguments into an
 * activity-scoped AddressesViewModel and, for certain parent modules, fetches the host's detail
 * view model so it can read whether the parent record is active. onResume builds the list from any
 * fields already cached, posts a fetch when there are none, and then registers observers whose
 * callbacks switch the three views and rebuild the adapter. Address rows open an edit or delete
 * popup, and retainer invoice rows open invoice detail. Edits are published to the parent's view
 * model as an intent event, and confirmed deletes go through AddressesViewModel, whose result
 * LiveData raises a toast.
 */
package address.fetch;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics3.ZennonixTracker;
import androidx.annotation.NonNull;
import asset.AssetDetailViewModel;
import app.ui.binding2.CustomFieldItemLayoutBinding;
import app.company.detail.CompanyDetailViewModel;
import app.garrotor.ContactsViewModel;
import customview2.ThemeConstants;
import estimate.detail.EstimateDetailViewModel;
import app.notes.ActionListAdapter;
import app.notes.AppConstants;
import app.notes.DataFormatter;
import app.notes.LayoutPatternUtil;
import app.permissions.PermissionUtils;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.res.ResourcesCompat;
import app.servicereport.ReportDetailViewModel;
import app.strings.FieldsSingleton;
import app.strings.ModulesSingleton;

import com.example.dynamicfields.utils.FormUtil;
import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.billing.invoice.InvoiceDetailActivity;
import com.zoho.platform.fsm.data.model.entity.ServiceTasks;
import com.zoho.platform.fsm.detailpage.addresses.CreateAddressActivity;
import com.zoho.platform.fsm.estimate.detail.EstimateDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The view model is taken from requireActivity(), so its module, id, fields and active flag are
 * shared with the host and outlive this fragment's view. The adapter and the static helpers below
 * reach it through getViewModel.
 */
public class AddressListFragment extends Fragment {
    // Address list fragment for related list display.
    // Manages address list display, adapter setup, and edit/delete actions.
    // Integrates with parent activities for address management.
    public AddressesViewModel viewModel;
    /**
     * Together these fill the placeholder: noAddressText holds the explanation, and
     * noAddressHeadText holds an add prompt or a no-record heading, chosen by getParentActive.
     */
    public TextView noAddressText, noAddressHeadText;
    public LinearLayout noAddressLayout;
    /**
     * Most callbacks below set progressBar, noAddressLayout and recyclerView together, so that one
     * of the three is shown.
     */
    public ProgressBar progressBar;
    /**
     * Each parent view model is obtained in onCreateView only when the "module" argument matches,
     * and stays null otherwise. observeData and openEditScreen use each one only under the same
     * module check.
     */
    public CompanyDetailViewModel accountViewModel;
    public RecyclerView recyclerView;
    public ContactsViewModel contactViewModel;
    public ReportDetailViewModel serviceReportViewModel;
    /**
     * Set only when the current module is Retainer_Invoices and the host is
     * EstimateDetailActivity. openInvoiceDetail then sends its intent through this view model
     * instead of starting the activity itself.
     */
    public EstimateDetailViewModel rendaRoViewModel;
    public AssetDetailViewModel assetViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads three arguments: "module" (the parent module), "current_module" (which records the
     * list shows) and "id" (the parent record). It then seeds the parent-active flag and, for some
     * modules, the related-list field definitions.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called when the fragment initializes its UI and binds views
        View view = inflater.inflate(R.layout.fragment_address_list, container, false);


        // Text view for showing "No address" message
        noAddressText = view.findViewById(R.id.no_address);
        noAddressHeadText = view.findViewById(R.id.no_address_head);

        // Layout to display when no addresses are found
        noAddressLayout = view.findViewById(R.id.no_address_lay);

        // ViewModel for managing address data: the host page's, which reloads it when an address is created there
        viewModel = new ViewModelProvider(requireActivity()).get(AddressesViewModel.class);


        progressBar = view.findViewById(R.id.loading);
        recyclerView = view.findViewById(R.id.address_recycler_view);

        // With no arguments none of the view model setters run, so it keeps whatever values it
        // already held.
        if (getArguments() != null) {
            // Defaults to "", so every module comparison below fails and no parent view model is
            // obtained.
            String module = getArguments().getString("module", "");
            viewModel.setParentModule(module);

            String currentModule = getArguments().getString("current_module", "");
            viewModel.setCurrentModule(currentModule);
            // No default is given here, so the parent id passed on can be null.
            String id = getArguments().getString("id");
            viewModel.setParentId(id);

            // Each branch reads the parent record's current LiveData value once to set the active
            // flag. The matching observer registered in observeData updates the flag whenever that
            // record changes later.
            if (module.equals("Contacts")) {
                contactViewModel = new ViewModelProvider(requireActivity()).get(ContactsViewModel.class);
                viewModel.setParentActive(PermissionUtils.isRecordActive(contactViewModel.getContactRecord().getValue()));
            } else if (module.equals("Accounts")) {
                accountViewModel = new ViewModelProvider(requireActivity()).get(CompanyDetailViewModel.class);
                viewModel.setParentActive(PermissionUtils.isRecordActive(accountViewModel.getCompanyDetails().getValue()));
            }else if (module.equals("Assets")){
                assetViewModel = new ViewModelProvider(requireActivity()).get(AssetDetailViewModel.class);
                viewModel.setParentActive(PermissionUtils.isRecordActive(assetViewModel.getAssetRecord().getValue()));
            }else if (module.equals("Service_Reports")) {
                serviceReportViewModel = new ViewModelProvider(requireActivity()).get(ReportDetailViewModel.class);
                viewModel.setParentActive(PermissionUtils.isRecordActive(serviceReportViewModel.getReportLiveData().getValue()));
                // For service reports, the field list is the "Emails" related list of the "Service
                // Report related lists_New" layout, and the empty-state image switches to the
                // email icon.
                JSONArray addressFields=DataFormatter.getRelatedListFields("Service Report related lists_New",
                        "Emails");
                viewModel.setFields(addressFields);

                // Set the icon drawable for the no address image view
                ImageView noAddressImageView = view.findViewById(R.id.no_address_img);
                noAddressImageView.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(),R.drawable.no_emails_icon,null));
            }
            // This check runs after the module branches. For retainer invoices it replaces the
            // fields only when AppConstants.getGarroTorLabel(module) gives a non-empty label;
            // otherwise the fields already held stay in place.
            if (currentModule.equalsIgnoreCase("Retainer_Invoices")) {
                String relatedListName = AppConstants.getGarroTorLabel(module);

                if (!FormUtil.isStringNullOrEmpty(relatedListName)) {
                    JSONArray addressFields = DataFormatter.getRelatedListFields(relatedListName, "Retainer_Invoices");
                    viewModel.setFields(addressFields);
                }
                // Without an activity the class name is empty, so the match fails and
                // rendaRoViewModel stays null.
                String currentClass = getActivity() != null ? getActivity().getClass().getName() : "";
                // The host is matched by fully qualified class name, ignoring case.
                if (currentClass.equalsIgnoreCase(EstimateDetailActivity.class.getName())) {
                    rendaRoViewModel = new ViewModelProvider(requireActivity()).get(EstimateDetailViewModel.class);
                }

            }
        }
        return view;
    }

    /**
     * refreshListView runs before observeData, so its posted fetch only runs after the observers
     * are registered again. LiveData then redelivers its latest value to the new observers.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshListView();
        observeData();
    }

    /**
     * Works from the fields LiveData's current value rather than waiting for the observer. Any
     * exception is logged and leaves the views as they were.
     */
    private void refreshListView() {
        try {
            JSONArray addresses = viewModel.getFieldsLiveData().getValue();

            // Checking the decoration count adds the divider only once. Without it, every onResume
            // would stack another divider on the same RecyclerView.
            if (getContext() != null && recyclerView.getItemDecorationCount() == 0) {
                DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
                Drawable divider = ResourcesCompat.getDrawable(getResources(), R.drawable.recyclerview_divider,null);
                itemDecoration.setDrawable(divider);
                recyclerView.addItemDecoration(itemDecoration);
            }
            // A null or empty array (length 0) shows the loading state and triggers a fetch.
            // Because of this, an empty list is fetched again on every resume.
            if (addresses != null && addresses.length() > 0) {
                noAddressLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                noAddressLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                // The fetch is posted to the current (main) looper, so it runs after onResume
                // returns and observeData has attached the observers that will receive its result.
                new Handler(Looper.myLooper()).post(this::reloadAddresses);
            }
            // Called on both paths. With null records getItemCount returns 0, so the adapter stays
            // empty until onAddressesLoaded rebuilds it.
            setupAdapter(addresses);
        } catch (Exception e) {
               ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * removeObservers(owner) detaches every observer this view lifecycle added before. Without it,
     * each onResume would add another copy of each callback, and every change would be handled
     * several times.
     */
    private void observeData() {
        viewModel.getFieldsLiveData().removeObservers(getViewLifecycleOwner());
        viewModel.getErrorLiveData().removeObservers(getViewLifecycleOwner());
        viewModel.getDeleteResultEvent().removeObservers(getViewLifecycleOwner());
        viewModel.getFieldsLiveData().observe(getViewLifecycleOwner(), this::onAddressesLoaded);
        viewModel.getErrorLiveData().observe(getViewLifecycleOwner(), this::showFetchError);
        viewModel.getDeleteResultEvent().observe(getViewLifecycleOwner(), this::onDeleteResult);

        // Uses the same module strings as onCreateView, so the parent view model dereferenced in
        // each branch is the one created there.
        if (viewModel.getParentModule().equals("Contacts")) {
            contactViewModel.getContactRecord().removeObservers(getViewLifecycleOwner());
            contactViewModel.getContactRecord().observe(getViewLifecycleOwner(), this::onContactsLoaded);
        } else if (viewModel.getParentModule().equals("Accounts")) {
            accountViewModel.getCompanyDetails().removeObservers(getViewLifecycleOwner());
            accountViewModel.getCompanyDetails().observe(getViewLifecycleOwner(), this::onAccountsLoaded);
        } else if (viewModel.getParentModule().equals("Assets")) {
            assetViewModel.getAssetRecord().removeObservers(getViewLifecycleOwner());
            assetViewModel.getAssetRecord().observe(getViewLifecycleOwner(), this::onAssetsLoaded);
        } else if (viewModel.getParentModule().equals("Service_Reports")) {
            serviceReportViewModel.getReportLiveData().removeObservers(getViewLifecycleOwner());
            serviceReportViewModel.getReportLiveData().observe(getViewLifecycleOwner(), this::onServiceReportsLoaded);
        }
    }


    /**
     * Each call creates a new adapter and layout manager instead of updating the old ones. The
     * adapter reads the current module at construction, so a rebuild also picks up module changes.
     */
    public final void setupAdapter(JSONArray addresses) {
        try {
            AddressAdapter adapter = new AddressAdapter(addresses);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            // Every adapter gets openInvoiceDetail as its row listener. Only title-and-fields rows
            // attach a row click, and openInvoiceDetail acts only for Retainer_Invoices.
            adapter.setOnItemClickListener(this::openInvoiceDetail);
        } catch (Exception e) {
               ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Observer for the error LiveData. It acts only on true: it sets the error text, picks the
     * heading from the parent-active flag, and shows the placeholder.
     */
    private void showFetchError(Boolean hasError) {
        try {
            if (hasError != null && hasError) {
                String errorText = StringUtils.getStringValue(FSM.instance.getApplicationContext(), R.string.common_info_record_fetching_error, ModulesSingleton.getModuleName("Addresses", false));
                noAddressText.setText(errorText);
                if (viewModel.getParentActive()) {
                    String actionText = StringUtils.getStringValue(FSM.instance.getApplicationContext(), R.string.common_action_record_add, ModulesSingleton.getModuleName("Addresses", true));
                    noAddressHeadText.setText(actionText);

                } else {
                    String noRecordText = StringUtils.getStringValue(FSM.instance.getApplicationContext(), R.string.common_info_no_record, ModulesSingleton.getModuleName("Addresses", true));
                    noAddressHeadText.setText(noRecordText);
                }
                noAddressLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                // Resetting to null consumes the error, so re-observing on the next resume does
                // not redeliver true and show it again. The null this delivers is ignored by the
                // check above.
                viewModel.getErrorLiveData().setValue(null);
            }
        } catch (Exception e) {
               ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Observer for the delete result. Null is the consumed state and is ignored.
     */
    private void onDeleteResult(Boolean success) {
        if (success != null) {
            String str;

            // Unboxing is safe only because of the null check above.
            boolean isSuccess = success;

            // On success only a toast is shown; this method leaves the list and views unchanged.
            if (isSuccess) {
                str = StringUtils.getStringValue(FSM.instance.getApplicationContext(), R.string.common_info_record_delete_success, ModulesSingleton.getModuleName("Addresses", true));
            } else {
                // On failure, the loading state replaces the list and the placeholder before the
                // error toast is shown.
                progressBar.setVisibility(View.VISIBLE);
                noAddressLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                str = StringUtils.getStringValue(FSM.instance.getApplicationContext(), R.string.common_info_record_delete_error, ModulesSingleton.getModuleName("Addresses", true));
            }

            Toast toast = Toast.makeText(getContext(), str, Toast.LENGTH_LONG);
            toast.show();
            // Cleared after handling, like the error LiveData, so a re-registered observer does
            // not show the toast again.
            viewModel.getDeleteResultEvent().setValue(null);
        }
    }

    // Callback for when addresses are loaded
    public final void onAddressesLoaded(JSONArray addresses) {
        try {
            // A non-empty array rebuilds the adapter. Null or empty shows the placeholder worded
            // with the current module's display name, and the progress bar is hidden on both
            // paths.
            if (addresses != null && addresses.length() > 0) {
                setupAdapter(addresses);
                recyclerView.setVisibility(View.VISIBLE);
                noAddressLayout.setVisibility(View.GONE);

            } else {
                String str;
                String moduleName=viewModel.getCurrentModule();
                // An empty current module falls back to "Addresses". For example, with
                // current_module "Retainer_Invoices" the message names that module instead.
                if(moduleName.isEmpty()){
                    moduleName="Addresses";
                }
                recyclerView.setVisibility(View.GONE);
                str = StringUtils.getStringValue(FSM.instance.getApplicationContext(), R.string.common_info_not_created_any_item_yet, ModulesSingleton.getModuleName(moduleName, true));
                noAddressText.setText(str);
                if (viewModel.getParentActive()) {
                    str = StringUtils.getStringValue(FSM.instance.getApplicationContext(), R.string.common_action_record_add, ModulesSingleton.getModuleName(moduleName, true));
                    noAddressHeadText.setText(str);
                } else {
                    str = StringUtils.getStringValue(FSM.instance.getApplicationContext(), R.string.common_info_no_record, ModulesSingleton.getModuleName(moduleName, true));
                    noAddressHeadText.setText(str);
                }
                noAddressLayout.setVisibility(View.VISIBLE);

            }
            progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
               ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Observer for the parent contact record; null values are skipped. The active flag is
     * refreshed first so that rows bound afterwards use the new value.
     */
    private void onContactsLoaded(JSONObject contacts) {
        if (contacts != null) {
            try {
                viewModel.setParentActive(PermissionUtils.isRecordActive(contacts));
                // Only null fields trigger a fetch. An empty array counts as loaded and takes the
                // notify path.
                if (viewModel.getFieldsLiveData().getValue() == null) {
                    progressBar.setVisibility(View.VISIBLE);
                    noAddressLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    new Handler(Looper.myLooper()).post(this::reloadContacts);
                } else if (recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            } catch (Exception e) {
                   ZennonixTracker.logThrowable(e);
            }
        }
    }

    /**
     * Same flow as onContactsLoaded, but for the service report record; it posts
     * reloadServiceReports when no fields are loaded yet.
     */
    public final void onServiceReportsLoaded(JSONObject serviceReport) {
        if (serviceReport != null) {
            try {
                viewModel.setParentActive(PermissionUtils.isRecordActive(serviceReport));
                if (viewModel.getFieldsLiveData().getValue() == null) {
                    progressBar.setVisibility(View.VISIBLE);
                    noAddressLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    new Handler(Looper.myLooper()).post(this::reloadServiceReports);
                } else if (recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            } catch (Exception e) {
                   ZennonixTracker.logThrowable(e);
            }
        }
    }

    /**
     * This and the other reload methods below each call fetchFields only. They give each
     * observer's posted Runnable its own method reference.
     */
    public final void reloadContacts() {
        viewModel.fetchFields();
    }

    private void onAccountsLoaded(JSONObject accounts) {
        if (accounts != null) {
            try {
                viewModel.setParentActive(PermissionUtils.isRecordActive(accounts));
                if (viewModel.getFieldsLiveData().getValue() == null) {
                    progressBar.setVisibility(View.VISIBLE);
                    noAddressLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    new Handler(Looper.myLooper()).post(this::reloadAccounts);
                } else if (recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            } catch (Exception e) {
                   ZennonixTracker.logThrowable(e);
            }
        }
    }

    /**
     * Posted by onAccountsLoaded.
     */
    private void reloadAccounts() {
        viewModel.fetchFields();
    }

    /**
     * Posted by onServiceReportsLoaded.
     */
    public final void reloadServiceReports() {
        viewModel.fetchFields();
    }

    /**
     * Posted by refreshListView when there are no cached fields.
     */
    public final void reloadAddresses() {
        viewModel.fetchFields();
    }

    private void onAssetsLoaded(JSONObject asset) {
        if (asset != null) {
            try {
                viewModel.setParentActive(PermissionUtils.isRecordActive(asset));
                if (viewModel.getFieldsLiveData().getValue() == null) {
                    progressBar.setVisibility(View.VISIBLE);
                    noAddressLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    new Handler(Looper.myLooper()).post(this::reloadAssets);
                } else if (recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            } catch (Exception e) {
                   ZennonixTracker.logThrowable(e);
            }
        }
    }

    /**
     * Posted by onAssetsLoaded.
     */
    public final void reloadAssets() {
        viewModel.fetchFields();
    }

    /**
     * Puts the views in the loading state and posts reloadAfterError, which fetches the fields
     * again.
     */
    public void showLoading() {
        try {
            progressBar.setVisibility(View.VISIBLE);
            noAddressLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            new Handler(Looper.myLooper()).post(this::reloadAfterError);
        } catch (Exception e) {
               ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Same fetch as the other reloads, posted from showLoading.
     */
    public final void reloadAfterError() {
        viewModel.fetchFields();
    }

    /**
     * An inner class, so it can use the fragment's layout inflater, activity and view model while
     * binding rows.
     */
    public class AddressAdapter extends RecyclerView.Adapter<AddressViewHolder> {

        /**
         * Null until setupAdapter sets it; onItemClick checks for null before calling it.
         */
        public OnAddressClickListener clickListener = null;

        /**
         * Holds the array it was given; getItemCount and onBindViewHolder read it directly.
         */
        public final JSONArray records;


        public AddressAdapter(JSONArray records) {
            this.records = records;
        }

        /**
         * Field initializers run when the adapter is constructed, so the module is read once per
         * adapter. setupAdapter's rebuild is what picks up a new value.
         */
        public final String moduleName = getViewModel(AddressListFragment.this).getCurrentModule();
        @NonNull
        @Override
        public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.address_list_item, parent, false);
            return new AddressViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull AddressViewHolder holder, int position) {
            try {
                // Each row layout is chosen by module. "Emails" rows use Subject then subject as
                // the title, Retainer_Invoices rows use Name, name, then Invoice_Number, and any
                // other module binds an address. If binding throws, the error is logged and the
                // recycled holder keeps what a previous bind left in it.
                if (records != null && records.length() > 0) {
                    JSONObject record = records.getJSONObject(position);
                    // Compared ignoring case, so "emails" also takes this branch.
                    if (moduleName.equalsIgnoreCase("Emails")) {
                        bindTitleAndFields(holder, record, "Subject", "subject");
                    } else if (moduleName.equalsIgnoreCase("Retainer_Invoices")) {
                        bindTitleAndFields(holder, record, "Name", "name", "Invoice_Number");
                    }
                    else {
                        bindAddressDetails(holder, record);
                    }
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }


        public void setOnItemClickListener(OnAddressClickListener listener) {
            this.clickListener = listener;
        }

        @Override
        public int getItemCount() {
            // A null array counts as empty, so no binding is requested.
            return records != null ? records.length() : 0;
        }

        /**
         * Has a single method, so the fragment can pass openInvoiceDetail as a method reference.
         */
        public interface OnAddressClickListener {
            void onAddressSelected(JSONObject address);
        }

        /** Binds the record title and the related list's custom fields */
        public final void bindTitleAndFields(AddressViewHolder holder, JSONObject record,String ... spanField) {
            try {
                // These rows never get the edit or delete menu.
                holder.menuButton.setVisibility(View.GONE);
                String subjectValue = "";
                // The title is the first non-empty value among the given keys, in order, and empty
                // key names are skipped. For example, with keys ("Name", "name",
                // "Invoice_Number"), a record whose Name is "" and name is "INV A" is titled "INV
                // A".
                for (String field : spanField) {
                    if (!field.isEmpty()) {
                        subjectValue = DataFormatter.getStringField(record, field, "");
                        if (!FormUtil.isStringNullOrEmpty(subjectValue)) {
                            break;
                        }
                    }
                }

                // If every key is empty, the title falls back to "name" and then "Name", and is
                // hidden when both are empty.
                if (subjectValue.isEmpty()) {
                    String name = DataFormatter.getStringField(record, "name", DataFormatter.getStringField(record, "Name", ""));
                    holder.titleText.setText(name);
                    holder.titleText.setVisibility(name.isEmpty() ? View.GONE : View.VISIBLE);
                } else {
                    holder.titleText.setVisibility(View.VISIBLE);
                    holder.titleText.setText(subjectValue);
                }

                // Fields already used as title candidates are left out of the custom field list so
                // they do not appear twice.
                List<String> spannedField = Arrays.asList(spanField);

                // Holders are recycled, so the views added by the previous bind are removed first.
                // Without this, a row would keep growing with earlier rows' fields.
                holder.customFieldsLayout.removeAllViews();
                // This is the list set by setFields in onCreateView, shared by every row.
                JSONArray subRelatedListFields = getViewModel(AddressListFragment.this).getFields();
                if (subRelatedListFields.length() > 0) {
                    // Each field has its own try, so a malformed entry, for example one without
                    // "api_name", skips only that field.
                    for (int i = 0; i < subRelatedListFields.length(); i++) {
                        try {
                            JSONObject field = subRelatedListFields.getJSONObject(i);
                            String apiName = field.getString("api_name");

                            if (spannedField.contains(apiName)) {
                                continue;
                            }

                            // Inflated with the activity's inflater, so it relies on the fragment
                            // still being attached while rows bind.
                            CustomFieldItemLayoutBinding fieldBinding = CustomFieldItemLayoutBinding.inflate(getActivity().getLayoutInflater());
                            String fieldName = apiName;
                            // The displayed label is chosen in priority order: field_label, then
                            // display_label, then display_name, and otherwise the api_name itself.
                            if (field.has("field_label")) {
                                fieldName = field.optString("field_label");
                            } else if (field.has("display_label")) {
                                fieldName = field.optString("display_label");
                            } else if (field.has("display_name")) {
                                fieldName = field.optString("display_name");
                            }


                            fieldBinding.fieldName.setVisibility(View.VISIBLE);
                            fieldBinding.fieldIcon.setVisibility(View.VISIBLE);
                            fieldBinding.fieldSeparator.setVisibility(View.VISIBLE);

                            try {
                                // The field's view is added only after rendering, naming and the
                                // icon all succeed. If any of them throws, the row omits that
                                // field.
                                ThemeConstants.FieldRenderer.render(record, field, fieldBinding.fieldValue, "-", false);
                                fieldBinding.fieldName.setText(fieldName);
                                LayoutPatternUtil.setFieldIcon(fieldBinding.fieldIcon, field.getString("api_name"), field.optString("data_type"));
                                holder.customFieldsLayout.addView(fieldBinding.getRoot());
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                            }
                        }
                        catch (Exception e){
                            ZennonixTracker.logThrowable(e);
                        }
                    }
                    // Made visible only when there are field definitions. Otherwise this bind
                    // leaves the visibility unchanged.
                    holder.customFieldsLayout.setVisibility(View.VISIBLE);
                }

                // Only title-and-fields rows register a row click; address rows act through the
                // menu button.
                holder.itemView.setOnClickListener(v -> onItemClick(record, v));
            } catch (Exception e) {

                ZennonixTracker.logThrowable(e);
            }
        }

        /** Handles item click for a record */
        public final void onItemClick(JSONObject address, View view) {
            try {
                // With no listener set, row clicks do nothing.
                if (clickListener != null) {
                    clickListener.onAddressSelected(address);
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }

        /** Handles menu click for address */
        public final void onMenuClick(AddressViewHolder holder, JSONObject address, View view) {
            // The popup is anchored to this holder's menu button, and its actions act on this
            // row's address.
            showPopupMenu(holder.menuButton, address);
        }

        /** Binds the address details; shows the menu only when the parent record is active */
        public final void bindAddressDetails(AddressViewHolder holder, JSONObject address) {
            try {
                // Set the Address title
                String name = DataFormatter.getStringField(address, "Address_Name", "");
                if (name.isEmpty()) {
                    holder.titleText.setVisibility(View.GONE);
                } else {
                    holder.titleText.setVisibility(View.VISIBLE);
                    holder.titleText.setText(name);
                }

                // Combine address fields into description
                String street1 = DataFormatter.getStringField(address, "Street_1", "");
                String street2 = DataFormatter.getStringField(address, "Street_2", "");
                String city = DataFormatter.getStringField(address, "City", "");
                String state = DataFormatter.getStringField(address, "State", "");
                String country = DataFormatter.getStringField(address, "Country", "");
                String postcode = DataFormatter.getStringField(address, "Zip_Code", "");


                // Non-empty parts are joined with ", " in a fixed order. For example, Street_1 "12
                // Main St", City "Springfield" and an empty Zip_Code give "12 Main St,
                // Springfield, ", which the trim below cuts to "12 Main St, Springfield".
                StringBuilder description = new StringBuilder();
                if (!street1.isEmpty()) {
                    description.append(street1).append(", ");
                }
                if (!street2.isEmpty()) {
                    description.append(street2).append(", ");
                }
                if (!city.isEmpty()) {
                    description.append(city).append(", ");
                }
                if (!state.isEmpty()) {
                    description.append(state).append(", ");
                }
                if (!country.isEmpty()) {
                    description.append(country).append(", ");
                }
                if (!postcode.isEmpty()) {
                    description.append(postcode);
                }
                // A trailing separator appears only when the last non-empty part comes before
                // Zip_Code, and it is removed here.
                if (description.toString().endsWith(", ")) {
                    description.setLength(description.length() - 2);
                }


                // A row whose address parts are all empty hides the description line.
                if (description.toString().isEmpty()) {
                    holder.descText.setVisibility(View.GONE);
                } else {
                    holder.descText.setVisibility(View.VISIBLE);
                    holder.descText.setText(description.toString());
                }
                holder.descText.setText(description.toString());

                // The label comes from the Addresses field configuration. When a territory exists
                // the heading gets " -" appended and the territory name is shown; otherwise the
                // value is "--".
                JSONObject territory = address.optJSONObject("Territory");
                String territoryLable = FieldsSingleton.getFieldLabel("Addresses",
                        "Territory");
                if (territory != null) {
                    String territoryName = territory.optString("name");
                    holder.territoryHeadText.setText(territoryLable.concat(" -"));
                    holder.territoryText.setText(territoryName);
                } else {
                    holder.territoryHeadText.setText(territoryLable);
                    holder.territoryText.setText("--");
                }

                // The status key inside the tax object comes from ServiceTasks.getTaxExemptionKey.
                // An empty status is shown the same way as a missing tax object.
                JSONObject tax = address.optJSONObject("Tax");
                String taxLable = FieldsSingleton.getFieldLabel("Addresses",
                        "Tax");
                // The tax row is always shown, even when its value is "--".
                holder.taxLayout.setVisibility(View.VISIBLE);
                if (tax != null) {
                    String taxStatus = DataFormatter.getStringField(tax,
                            ServiceTasks.getTaxExemptionKey(tax),  "");
                    if (taxStatus.isEmpty()) {
                        holder.taxHeadText.setText(taxLable);
                        holder.taxText.setText("--");
                    } else {
                        holder.taxHeadText.setText(taxLable.concat(" -"));
                        holder.taxText.setText(taxStatus);
                    }
                } else {
                    holder.taxHeadText.setText(taxLable);
                    holder.taxText.setText("--");
                }

                // The menu is shown only while the parent record is active, so edit and delete
                // cannot be reached for inactive parents. The listener is set again on each bind
                // so that it acts on the current address.
                if (getViewModel(AddressListFragment.this).getParentActive()) {
                    holder.menuButton.setOnClickListener(v -> onMenuClick(holder, address, v));
                    holder.menuButton.setVisibility(View.VISIBLE);
                } else {
                    holder.menuButton.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }

        /** Handles selection of popup menu item (Edit / Delete) */
        public final void onPopupItemSelected(ArrayList<String> actions, final JSONObject address, ListPopupWindow popupMenu, AdapterView<?> parent, View view, int which, long id) {
            try {
                // The label at the clicked position is compared, ignoring case, with the localized
                // Edit and Delete strings. This works because showPopupMenu builds the list from
                // those same strings.
                String action = actions.get(which);
                if (action.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance.getApplicationContext(), R.string.common_action_edit))) {
                    startEdit(AddressListFragment.this, address);
                } else if (action.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance.getApplicationContext(), R.string.common_action_delete))) {
                    confirmDelete(AddressListFragment.this, address);
                }
                // Dismissing fires the dismiss listener, which restores the menu icon to its
                // unselected state.
                popupMenu.dismiss();
            } catch (Exception e) {

                   ZennonixTracker.logThrowable(e);
            }
        }

        /** Shows the edit / delete popup menu for an address */
        private void showPopupMenu(ImageView menuButton, JSONObject address) {
            try {
                // The icon switches to the selected state while the popup is open; the dismiss
                // listener below switches it back.
                menuButton.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(),R.drawable.menu_selected,null));
                final ListPopupWindow popupMenu = new ListPopupWindow(requireActivity());
                // ListPopupWindow widths are in pixels, so the popup is 350 px wide on every
                // screen density.
                popupMenu.setWidth(350);
                ArrayList<String> actions = new ArrayList<>();
                actions.add(StringUtils.getStringValue(FSM.instance, R.string.common_action_edit));
                actions.add(StringUtils.getStringValue(FSM.instance, R.string.common_action_delete));
                popupMenu.setOnItemClickListener((parent, view, which, id) -> onPopupItemSelected(actions, address, popupMenu, parent, view, which, id));
                popupMenu.setAnchorView(menuButton);
                popupMenu.setDropDownGravity(Gravity.END);
                popupMenu.setAdapter(new ActionListAdapter(requireActivity(), actions,R.layout.sheet_action_popup));
                // Runs on every kind of dismissal, including an action choice and an outside tap,
                // so the icon is always restored.
                popupMenu.setOnDismissListener(() -> menuButton.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(),R.drawable.menu_not_selected,null)));
                popupMenu.show();
            } catch (Exception e) {

                   ZennonixTracker.logThrowable(e);
            }
        }
    }

    /**
     * Looks up each row view once per holder, so binding a recycled row needs no view searches.
     */
    public static class AddressViewHolder  extends RecyclerView.ViewHolder {
        public TextView titleText, descText, territoryText, territoryHeadText, taxText, taxHeadText;
        public ImageView menuButton;
        public LinearLayout taxLayout, customFieldsLayout;

        public AddressViewHolder(View itemView) {
            super(itemView);
            // View binding
            titleText = itemView.findViewById(R.id.address_title);
            descText = itemView.findViewById(R.id.address_desc);
            menuButton = itemView.findViewById(R.id.menu);
            territoryText = itemView.findViewById(R.id.territory);
            taxLayout = itemView.findViewById(R.id.taxLay);
            taxText = itemView.findViewById(R.id.tax);
            taxHeadText = itemView.findViewById(R.id.tax_head);
            territoryHeadText = itemView.findViewById(R.id.terr_head);
            customFieldsLayout = itemView.findViewById(R.id.customFields);
        }
    }



    /**
     * Static entry points used by the adapter's popup; each one forwards to the fragment's
     * instance method.
     */
    public static void startEdit(AddressListFragment fragment, JSONObject address) {
        fragment.openEditScreen(address);
    }

    public static void confirmDelete(AddressListFragment fragment, JSONObject address) {
        fragment.showDeleteConfirmation(address);
    }

    /** Returns the ViewModel instance for address data access */
    public static AddressesViewModel getViewModel(AddressListFragment fragment) {
        // Returns the field as it is, which is null until onCreateView has run.
        return fragment.viewModel;
    }

    /** Shows delete confirmation dialog */
    public final void showDeleteConfirmation(JSONObject address) {
        try {
            // Check the delete permission on the address record
            if (!PermissionUtils.isDeletePermittedByJson(address)) {
                Toast.makeText(FSM.instance, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
                return;
            }

            // If the address has no "id", getString throws, the error is logged below, and no
            // dialog is shown.
            String recordId = address.getString("id");

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(requireContext());
            // Reuses a general confirmation layout: its timing line is hidden and its confirm
            // button is relabeled Delete.
            final View customFields = getLayoutInflater().inflate(R.layout.sa_nosr_confirmation_alert, null);
            ImageView img = customFields.findViewById(R.id.alert_img);
            TextView head = customFields.findViewById(R.id.ap_name);
            TextView timeText = customFields.findViewById(R.id.timing);
            TextView des = customFields.findViewById(R.id.summary);
            TextView cancelBtn = customFields.findViewById(R.id.cancel);
            AppCompatButton confirmBtn = customFields.findViewById(R.id.dispatch);

            des.setText(StringUtils.getStringValue(FSM.instance, R.string.common_info_message_confirm_delete_des));
            confirmBtn.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_delete));
            head.setText(StringUtils.getStringValue(FSM.instance, R.string.common_info_delete_item, ModulesSingleton.getModuleName("Addresses",true)));
            img.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.wo_info_alert,null));

            timeText.setVisibility(View.GONE);

            alertDialog.setView(customFields);
            final AlertDialog dialog = alertDialog.create();
            // The transparent inset background lets the inflated layout draw its own surface,
            // inset 50 px from the dialog window's edges.
            final ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
            InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, 50);
            dialog.getWindow().setBackgroundDrawable(insetDrawable);

            // Only the record id is passed on, so the delete does not depend on the JSON object
            // afterwards.
            confirmBtn.setOnClickListener(view -> onDeleteConfirmed(dialog, recordId, view));

            cancelBtn.setOnClickListener(view -> dialog.dismiss());
            dialog.show();
        } catch (Exception e) {
               ZennonixTracker.logThrowable(e);
        }
    }

    /** Opens the edit screen for the given address */
    public final void openEditScreen(JSONObject address) {
        try {
            // Checks the permission on the address JSON; when it is denied, a toast is shown and
            // nothing opens.
            if (!PermissionUtils.isEditPermittedByJson(address)) {
                Toast.makeText(FSM.instance, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
                return;
            }
            // The intent carries the parent module, an edit flag and the address as a JSON string.
            Intent intent = new Intent(getActivity(), CreateAddressActivity.class);
            intent.putExtra("module", viewModel.getParentModule());
            intent.putExtra("isEdit", true);
            intent.putExtra("recordData", address.toString());
            // The intent is not started here; it is published to the parent's view model as an
            // event. For a parent module other than these three, no branch matches and nothing
            // opens.
            if (viewModel.getParentModule().equals("Contacts")) {
                contactViewModel.getLaunchIntentEvent().setValue(intent);
            } else if (viewModel.getParentModule().equals("Accounts")) {
                accountViewModel.getIntentEvent().setValue(intent);
            }
            else if (viewModel.getParentModule().equals("Assets")){
                assetViewModel.getIntentEvent().setValue(intent);
            }
        } catch (Exception e) {
               ZennonixTracker.logThrowable(e);
        }
    }

    public String getModuleName() {
        try {
            // Order of sources: the "current_module" argument, then the view model's current
            // module, then "Addresses". For example, with no arguments and a current module of
            // "Retainer_Invoices", that module is returned.
            String moduleName = getArguments() != null ? getArguments().getString("current_module", "") : "";
            if (FormUtil.isStringNullOrEmpty(moduleName)) {
                moduleName = viewModel != null ? viewModel.getCurrentModule() : "";
            }
            if (!FormUtil.isStringNullOrEmpty(moduleName)) {
                return moduleName;
            }
        } catch (Exception e) {
               ZennonixTracker.logThrowable(e);
        }
        return "Addresses";
    }

    public final void openInvoiceDetail(JSONObject invoiceRecord) {
        try {
            // A null record, or a record with no keys, is ignored.
            if (invoiceRecord == null || invoiceRecord.length() <= 0) return;
            if (Objects.equals(getModuleName(), "Retainer_Invoices")) {
                Intent intent = new Intent(getActivity(), InvoiceDetailActivity.class);
                // Uses "name" if present, otherwise "Name", otherwise an empty string.
                String invoiceName = invoiceRecord.optString("name", invoiceRecord.optString("Name"));
                intent.putExtra("invoiceName", invoiceName);
                intent.putExtra("module", "Retainer_Invoices");
                intent.putExtra("fsmId", invoiceRecord.optString("id"));
                intent.putExtra("navigateWo", true);
                JSONObject invoiceContact = invoiceRecord.optJSONObject("Contact");
                if (invoiceContact != null) {
                    intent.putExtra("contact", invoiceContact.toString());
                }
                JSONObject invoiceAccount = invoiceRecord.optJSONObject("Company");
                if (invoiceAccount != null) {
                    intent.putExtra("company", invoiceAccount.toString());
                }

                // Without an estimate host the activity is started directly; otherwise the intent
                // goes out as rendaRoViewModel's result event.
                if (rendaRoViewModel == null) {
                    requireActivity().startActivity(intent);
                } else {
                    rendaRoViewModel.getIntentResult().setValue(intent);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /** Dismisses the dialog, shows loading and posts the delete of the record */
    public final void onDeleteConfirmed(AlertDialog dialog, String recordId, View v) {
        // The dialog is dismissed and the loading state shown before any delete work starts.
        dialog.dismiss();
        progressBar.setVisibility(View.VISIBLE);
        noAddressLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        // Posting defers the call until after this click handler returns.
        new Handler(Looper.myLooper()).post(() -> deleteRecordById(recordId));
    }

    public final void deleteRecordById(String recordId) {
        // Passes the id to viewModel.loadAddresses; onDeleteResult reacts to the delete-result
        // LiveData observed in observeData.
        viewModel.loadAddresses(recordId);
    }



}
