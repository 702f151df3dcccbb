/*
 * Lists the contacts related to a parent record named by the "module" and "id" arguments. It
 * shares an activity-scoped ContactListViewModel and, for Accounts, the activity's
 * CompanyDetailViewModel. On each resume it shows any cached contacts, or a spinner while a fetch
 * is posted, and then observes the contact list, fetch errors and the account record. Those
 * callbacks switch between the list, the progress bar and an empty-state layout whose subtext
 * depends on whether the account record is active. Tapping a row builds a detail Intent and hands
 * it to the account view model's intent event instead of starting it here.
 */
package contacts;

import android.app.Activity;
import android.content.Intent;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.contact.detail.ContactDetailActivity;

import app.analytics3.ZennonixTracker;
import app.company.detail.CompanyDetailViewModel;
import app.notes.CustomListView;
import app.notes.DataFormatter;
import app.permissions.PermissionUtils;
import androidx.core.content.res.ResourcesCompat;
import app.strings.ModulesSingleton;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactListFragment extends Fragment {
    /**
     * Obtained from the activity's ViewModelProvider, so it outlives this fragment's view and
     * keeps the last fetched list.
     */
    public ContactListViewModel viewModel;
    public RecyclerView recyclerView;
    public TextView noContactText;
    public TextView noContactSubtext;
    public LinearLayout noContactLayout;
    public ProgressBar progressBar;
    /**
     * Assigned only when the parent module is "Accounts"; observeLiveData, the empty-state
     * branches and openContactDetail all read it.
     */
    public CompanyDetailViewModel accountViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_list, container, false);

        noContactText = view.findViewById(R.id.no_contact);
        noContactSubtext = view.findViewById(R.id.no_contact_head);
        noContactLayout = view.findViewById(R.id.no_contact_lay);
        viewModel = new ViewModelProvider(requireActivity()).get(ContactListViewModel.class);
        progressBar = view.findViewById(R.id.loading);
        recyclerView = view.findViewById(R.id.contact_recycler_view);

        if (getArguments() != null) {
            String parentModule = getArguments().getString("module");
            // Parent module and id go into the view model before any fetch, because fetchContacts
            // builds its request from them.
            viewModel.setParentModule(parentModule);
            String parentId = getArguments().getString("id");
            viewModel.setParentId(parentId);
            // Exact, case-sensitive match on the module name.
            if (parentModule.equals("Accounts")) {
                accountViewModel = new ViewModelProvider(requireActivity()).get(CompanyDetailViewModel.class);
            }
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // populateRecyclerView shows cached data or posts a fetch; the observers registered next
        // receive any value the LiveData already holds.
        populateRecyclerView();
        observeLiveData();
    }

    private void observeLiveData() {
        viewModel.getContactsLiveData().observe(getViewLifecycleOwner(), this::onContactsChanged);
        viewModel.getFetchErrorLiveData().observe(getViewLifecycleOwner(), this::onFetchError);
        accountViewModel.getCompanyDetails().observe(getViewLifecycleOwner(), this::onAccountChanged);
    }

    private void onFetchError(Boolean isError) {
        try {
            // Acts only on a true flag; the null set after handling is ignored.
            if (isError != null && isError) {
                noContactText.setText(StringUtils.getStringValue(requireContext(), R.string.common_info_record_fetching_error, ModulesSingleton.getModuleName("Contacts", false)));
                // An active account record gets the add-record subtext, any other record gets the
                // no-record subtext.
                if (PermissionUtils.isRecordActive(accountViewModel.getCompanyDetails().getValue())) {
                    noContactSubtext.setText(StringUtils.getStringValue(requireContext(), R.string.common_action_record_add, ModulesSingleton.getModuleName("Contacts", true)));
                } else {
                    noContactSubtext.setText(StringUtils.getStringValue(requireContext(), R.string.common_info_no_record, ModulesSingleton.getModuleName("Contacts", true)));
                }
                noContactLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                // Cleared after display so a later observer does not get the error redelivered as
                // the LiveData's last value.
                viewModel.getFetchErrorLiveData().setValue(null);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void onContactsChanged(JSONArray data) {
        try {
            // A non-empty array installs a new adapter; an empty array, as stored after an empty
            // fetch, shows the empty state with the not-created-yet message.
            if (data != null && data.length() > 0) {
                ContactAdapter adapter = new ContactAdapter(data);
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
                noContactLayout.setVisibility(View.GONE);
            } else {
                noContactText.setText(StringUtils.getStringValue(requireContext(), R.string.common_info_not_created_any_item_yet, ModulesSingleton.getModuleName("Contacts", true)));
                if (PermissionUtils.isRecordActive(accountViewModel.getCompanyDetails().getValue())) {
                    noContactSubtext.setText(StringUtils.getStringValue(requireContext(), R.string.common_action_record_add, ModulesSingleton.getModuleName("Contacts", true)));
                } else {
                    noContactSubtext.setText(StringUtils.getStringValue(requireContext(), R.string.common_info_no_record, ModulesSingleton.getModuleName("Contacts", true)));
                }
                noContactLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            // The spinner is hidden on both paths, since any delivered list means the fetch has
            // finished.
            progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void populateRecyclerView() {
        JSONArray data = viewModel.getContactsLiveData().getValue();

        if (getContext() != null && recyclerView.getItemDecorationCount() == 0) {
            // Skipped while detached, since the divider needs a context, and once already added.
            DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
            divider.setDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.recyclerview_divider, null));
            recyclerView.addItemDecoration(divider);
        }

        // With no cached data the spinner shows and a fetch is posted to the current looper, so it
        // starts after this resume pass completes.
        if (data != null && data.length() > 0) {
            noContactLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            noContactLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            new Handler(Looper.myLooper()).post(this::retryFetch);
        }

        // The adapter is set even when data is null; getItemCount then reports 0 until
        // onContactsChanged installs a filled adapter.
        ContactAdapter adapter = new ContactAdapter(data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void reloadContacts() {
        viewModel.fetchContacts();
    }

    private void retryFetch() {
        viewModel.fetchContacts();
    }

    private void onAccountChanged(JSONObject data) {
        // Refetches only while no contact list has been delivered; an empty array from an earlier
        // fetch is non-null, so it does not trigger another fetch.
        if (data != null && viewModel.getContactsLiveData().getValue() == null) {
            progressBar.setVisibility(View.VISIBLE);
            noContactLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            // Posted rather than called directly, so the fetch starts after this observer callback
            // returns.
            new Handler(Looper.myLooper()).post(this::reloadContacts);
        }
    }

    /**
     * Holds the row container and one CustomListView per holder; whole-item clicks go to the empty
     * onClick, while row taps use the listener set in onBindViewHolder.
     */
    public static class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RelativeLayout rowLayout;
        public CustomListView customListView;
        public Activity activity;

        public ContactViewHolder(View itemView, Activity activity, CustomListView customListView) {
            super(itemView);
            itemView.setOnClickListener(this);
            rowLayout = itemView.findViewById(R.id.rowFG);
            this.customListView = customListView;
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Inner class, so it reaches the fragment's inflater, activity and accountViewModel.
     */
    public class ContactAdapter extends RecyclerView.Adapter<ContactViewHolder> {
        public final JSONArray contacts;

        public ContactAdapter(JSONArray dataList) {
            this.contacts = dataList;
        }

        @NonNull
        @Override
        public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_module_list, parent, false);
            // Each holder gets its own CustomListView built for the "Contacts" module.
            CustomListView customListView = new CustomListView("Contacts");
            FragmentActivity activity = requireActivity();
            return new ContactViewHolder(view, activity, customListView);
        }

        @Override
        public void onBindViewHolder(@NonNull ContactViewHolder holder, int position) {
            try {
                if (contacts != null && contacts.length() > 0) {
                    JSONObject contact = contacts.getJSONObject(position);
                    // Copies Full_Name into "name" on the JSON object itself, so the shared array
                    // element is changed before the card is built from it.
                    contact.put("name", DataFormatter.getStringField(contact, "Full_Name", ""));
                    if (holder.rowLayout.getChildCount() > 0) {
                        // A recycled holder still holds the previous contact's card, which is
                        // removed before the new one is added.
                        holder.rowLayout.removeAllViews();
                    }
                    holder.rowLayout.addView(holder.customListView.createCard(requireActivity(), contact));
                    holder.rowLayout.setOnClickListener(view -> openContactDetail(contact, view));
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }

        private void openContactDetail(JSONObject item, View v) {
            try {
                // Permission is read from the contact's own JSON; without read permission only a
                // toast is shown.
                if (PermissionUtils.isReadPermittedByJson(item)) {
                    Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
                    intent.putExtra("WO_ID", item.getString("id"));
                    intent.putExtra("WO_NAME", item.getString("Full_Name"));
                    // The Intent is posted to the account view model's event LiveData rather than
                    // started here. A missing id or Full_Name throws JSONException before posting,
                    // and the catch below logs it.
                    accountViewModel.getIntentEvent().postValue(intent);
                } else {
                    Toast.makeText(getContext(), R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }

        @Override
        public int getItemCount() {
            // A null array counts as zero rows.
            if (contacts != null) {
                return contacts.length();
            }
            return 0;
        }
    }
}
