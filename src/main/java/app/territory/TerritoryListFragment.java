/*
 * Shows territory records in an active section and an inactive section, and gates editing and
 * adding behind user permission and pricing limits. onCreateView inflates the layout, sets up the
 * toolbar and builds two RecordAdapters backed by a UserViewModel scoped to the host activity. On
 * each resume, refreshLists sorts the view model's current territory array into the two adapters
 * by End_Date_Time, and observeTerritories re-registers a LiveData observer so later changes
 * repeat that sorting. The static openEditPage and openAddTerritory methods put a
 * ServiceResourceFormFragment into the detail_page container, passing its mode and module in a
 * Bundle.
 */
package app.territory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.example.localization.utils.StringUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.pricing.PricingUtil;

import app.analytics3.ZennonixTracker;
import app.employees.ServiceResourceFormFragment;
import app.notes.DateUtils;
import app.notes.DataFormatter;
import app.notes.Pref;
import app.notes.PricingDialogs;
import app.permissions.PermissionUtils;
import app.strings.ModulesSingleton;
import app.ui.spinner.SpacingItemDecoration;
import feed.list.RecordAdapters;
import feed.list.RecordAdapters.RecordAdapter;
import androidx.annotation.NonNull;
import ui.profile.UserViewModel;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that displays list of territories with add and edit functionality.
 */
public class TerritoryListFragment extends Fragment {

    /**
     * Hidden together with inactiveRecycler whenever no territory has a past end time.
     */
    public TextView inactiveHeadView;

    public ProgressBar progressBar;

    /**
     * Holds territories with no end time or an end time not yet passed; its item menu is enabled.
     */
    public RecordAdapter activeAdapter;

    public RecordAdapter inactiveAdapter;

    public RecyclerView inactiveRecycler;

    /**
     * Obtained with the activity as scope, so this fragment shares one instance with any other
     * fragment of the same host activity.
     */
    public UserViewModel viewModel;

    /**
     * Made visible and given its click handler only in refreshLists, not during view creation.
     */
    public FloatingActionButton addButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v= inflater.inflate(R.layout.fragment_territory_list, container, false);

        // The view model must exist before the adapter listeners below run, because they read the
        // current user from it on every tap.
        viewModel = new ViewModelProvider(requireActivity()).get(UserViewModel.class);

        Toolbar toolbar = v.findViewById(R.id.territory_toolbar);

        RecyclerView activeRecycler= v.findViewById(R.id.active_recycler_view);


        inactiveRecycler= v.findViewById(R.id.inactive_recycler_view);

        progressBar= v.findViewById(R.id.loading);

        inactiveHeadView= v.findViewById(R.id.inactive_head);

        TextView activeHead= v.findViewById(R.id.active_head);

        addButton= v.findViewById(R.id.add_territory);

        try {

            // The configurable module name is appended to both headings, giving for example the
            // active label, a space, then the territory module name.
            String tName= ModulesSingleton.getModuleName("Territories", false);

            activeHead.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_active).concat(" " + tName));

            inactiveHeadView.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_inactive).concat(" " + tName));

            // The host must be an AppCompatActivity; if the cast fails, the catch below logs it
            // and the remaining setup is skipped.
            AppCompatActivity activity = (AppCompatActivity) getActivity();

            if(activity!=null) {

                activity.setSupportActionBar(toolbar);

                ActionBar actionBar = activity.getSupportActionBar();

                if (actionBar!=null) {
                    actionBar.setDisplayHomeAsUpEnabled(true);

                }

            }

            toolbar.setTitle(ModulesSingleton.getModuleName("Territories", false));

            toolbar.setNavigationOnClickListener(this::onNavigateBack);

            activeRecycler.addItemDecoration(new SpacingItemDecoration(getContext()));

            // A tap first checks the user-level manage_territory permission, and openEditPage then
            // checks the record's own edit flag, so both must pass before the form opens.
            activeAdapter = new RecordAdapter("Service_Resource_X_Territory", new RecordAdapter.RecordAdapterListener() {
                @Override
                public void onItemClick(@NonNull JSONObject item) {
                    // Use ViewModel to check permission
                    if (PermissionUtils.hasUserPermission(viewModel.getCurrentUser(), "manage_territory")) {
                        openEditPage(item, requireActivity());
                    } else {
                        Toast.makeText(FSM.instance, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onMenuClick(@NonNull JSONObject item, @NonNull ImageView v) {
                    RecordAdapters.recordMenus.show(item, v, requireActivity(), viewModel.getCurrentUser());
                }

                @Override
                public boolean isMenuEnabled() {
                    return true;
                }
            });

            activeRecycler.setAdapter(activeAdapter);


            inactiveRecycler.addItemDecoration(new SpacingItemDecoration(getContext()));

            // Inactive rows can still be opened for editing, but their menu is disabled and
            // onMenuClick does nothing.
            inactiveAdapter = new RecordAdapter("Service_Resource_X_Territory", new RecordAdapter.RecordAdapterListener() {
                @Override
                public void onItemClick(@NonNull JSONObject item) {
                    // Use ViewModel to check permission
                    if (PermissionUtils.hasUserPermission(viewModel.getCurrentUser(), "manage_territory")) {
                        openEditPage(item, requireActivity());
                    } else {
                        Toast.makeText(FSM.instance, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onMenuClick(@NonNull JSONObject item, @NonNull ImageView v) {

                }

                @Override
                public boolean isMenuEnabled() {
                    return false;
                }
            });

            inactiveRecycler.setAdapter(inactiveAdapter);



        } catch (Exception exception) {

            // Any setup failure is only logged, and the inflated view is still returned, possibly
            // with some views left unwired.
            ZennonixTracker.logThrowable(exception);

        }


        return v;

    }

    /**
     * Refreshes and distributes territories to active and inactive lists based on end date/time.
     */
    private void refreshLists() {

        try {
            // Reads the LiveData's current value directly. When it is null, both lists stay as
            // they were, but the add button is still shown and the progress bar hidden.
            JSONArray territories = viewModel.getTerritories().getValue();

                if (territories!=null) {

                    ArrayList<JSONObject> activeList= new ArrayList<>();

                    ArrayList<JSONObject> inActiveList= new ArrayList<>();

                    for (int i=0; i < territories.length(); i++) {

                        JSONObject territory= territories.getJSONObject(i);

                        // A missing End_Date_Time defaults to an empty string, so such a territory
                        // counts as active.
                        String endTimeString= DataFormatter.getStringField(territory, "End_Date_Time", "");

                        if(!endTimeString.isEmpty()) {

                            Date endDate= DateUtils.parseServerDateTime(endTimeString);

                            // Each territory is compared with the time taken during its own loop
                            // pass.
                            Date currentTime= new Date();

                            // Date.before is strict: an end time one second in the past goes to
                            // the inactive list, while an end time equal to now or later stays
                            // active.
                            if (endDate.before(currentTime)) {

                                inActiveList.add(territory);

                            } else {

                                activeList.add(territory);

                            }
                        }
                        else
                        {

                            activeList.add(territory);

                        }

                    }

                    activeAdapter.setItems(activeList);

                    // When the inactive list is empty, the inactive adapter is not updated; it
                    // keeps its earlier items while hidden.
                    if(inActiveList.isEmpty())
                    {
                        inactiveHeadView.setVisibility(View.GONE);
                        inactiveRecycler.setVisibility(View.GONE);
                    }
                    else
                    {
                        inactiveHeadView.setVisibility(View.VISIBLE);
                        inactiveRecycler.setVisibility(View.VISIBLE);
                        inactiveAdapter.setItems(inActiveList);
                    }
                }

                // Runs whether or not data was present, so the add button appears after the first
                // refresh even before territories load.
                addButton.setVisibility(View.VISIBLE);
                addButton.setOnClickListener(this::onAddClicked);
                progressBar.setVisibility(View.GONE);

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Observes territories LiveData and updates UI when data changes.
     */
    private void observeTerritories() {

        // The method reference creates a new observer object on each call, so removing this
        // owner's observers first keeps repeated resumes from stacking duplicates. Because observe
        // delivers the current value when the owner is active, this can trigger a second
        // refreshLists right after the one in onResume.
        viewModel.getTerritories().removeObservers(this);
        viewModel.getTerritories().observe(this, this::onTerritoriesChanged);

    }

    /**
     * Handles add button click - opens add territory form.
     */
    private void onAddClicked(View v) {
        if (PermissionUtils.hasUserPermission(viewModel.getCurrentUser(), "manage_territory")) {
            // Passes the current territory array so openAddTerritory can compare its count with
            // the plan limit.
            openAddTerritory(requireActivity(), viewModel.getTerritories().getValue());
        } else {
            Toast.makeText(FSM.instance, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called when territories data changes in ViewModel.
     */
    private void onTerritoriesChanged(JSONArray territories) {
        if (territories != null) {
            // The argument only serves as a null check; refreshLists re-reads the same value from
            // the view model.
            refreshLists();
        }
    }

    /**
     * Navigates back when toolbar back button is clicked.
     */
    private void onNavigateBack(View v) {
        getActivity().onBackPressed();
    }

    /**
     * Opens the edit page for an existing territory.
     * Checks the record's edit permission before navigating.
     */
    public static void openEditPage(JSONObject territory, FragmentActivity activity) {

        try{
            // If $permissions or its edit flag is missing, a JSONException is thrown and only
            // logged, so nothing opens and no toast appears.
            JSONObject permissions= territory.getJSONObject("$permissions");

            if(permissions.getBoolean("edit")) {
                Bundle bundle = new Bundle();

                bundle.putBoolean("isEdit", true);
                // The whole record is passed as a JSON string so the form can pre-fill it; the
                // parent_module value marks the record as belonging under users.
                bundle.putString("data", territory.toString());
                bundle.putString("module", "Service_Resource_X_Territory");
                bundle.putString("parent_module", "users");

                Fragment frag = new ServiceResourceFormFragment();
                FragmentManager fragmentManager = activity.getSupportFragmentManager();

                frag.setArguments(bundle);

                // The four animations cover enter, exit, pop enter and pop exit. Adding to the
                // back stack lets Back pop the form, which resumes this list and refreshes it.
                fragmentManager.beginTransaction().
                        setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right).
                        replace(R.id.detail_page, frag).addToBackStack(null).commit();
            }
            else {
                Toast.makeText(activity, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception exception)
        {
            ZennonixTracker.logThrowable(exception);
        }

    }




    /**
     * Opens the form to add a new territory entry.
     * Checks pricing limits before allowing addition.
     */
    public static void openAddTerritory(FragmentActivity activity, JSONArray territories) {

        try {
                // A plan without the Territories feature gets the unsupported-feature dialog
                // instead of the form.
                if (PricingUtil.Companion.isFeatureEnabled("Territories")) {

                    int limit = PricingUtil.Companion.getFeatureLimit("Territories");

                    // A null array counts as zero. With a limit of 5, four existing territories
                    // open the form, while five show the limit dialog.
                    if ((territories != null ? territories.length() : 0) < limit) {

                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isEdit", false);
                        // The form for a new entry is linked to the service resource id stored in
                        // preferences, defaulting to an empty string when none is saved.
                        bundle.putString("srId", Pref.getString("SERVICE_RESOURCE_ID", ""));
                        bundle.putString("module", "Service_Resource_X_Territory");
                        bundle.putString("parent_module", "users");

                        Fragment frag = new ServiceResourceFormFragment();
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();

                        frag.setArguments(bundle);

                        fragmentManager.beginTransaction().
                                setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right).
                                replace(R.id.detail_page, frag).addToBackStack(null).commit();
                    } else {
                        // The limit is passed to the dialog as text, alongside the module's
                        // display name.
                        PricingDialogs.showFeatureLimitDialog(ModulesSingleton.getModuleName("Territories", false), String.valueOf(limit), activity, activity.getLayoutInflater(), "");
                    }

                } else {
                    PricingDialogs.showUnsupportedFeatureDialog(ModulesSingleton.getModuleName("Territories", false), activity, activity.getLayoutInflater());
                }
        }
        catch (Exception exception)
        {

            ZennonixTracker.logThrowable(exception);

        }

    }



    /**
     * Refreshes data when fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Renders whatever value is already cached before the observer is attached, so returning
        // from the form shows data at once.
        refreshLists();
        observeTerritories();
    }
}
