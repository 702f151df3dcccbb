/*
 * Builds a summary screen with three sections: territories, crews and skills. Each section shows
 * skeleton placeholders until its array arrives, then at most two rows plus a "view all" button
 * when there are more. The arrays live in the activity-scoped UserViewModel. On each resume,
 * loadInitialData renders any cached array or posts a load, then bindObservers re-attaches
 * LiveData observers so every later value re-renders its section. UserDetailViewModel supplies
 * refresh and action-completed signals that trigger reloads. The "view all" buttons push full-list
 * fragments into the detail_page container, and the add buttons check user permissions before
 * opening editors.
 */
package app.territory;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.pricing.PricingUtil;

import feed.list.RecordAdapters;

import app.notes.DataFormatter;
import app.notes.DateUtils;
import app.notes.LoadingDialogs;

import io.supercharge.shimmerlayout.ShimmerLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Date;

import app.ui.spinner.SpacingItemDecoration;

import app.permissions.PermissionUtils;

import app.filter.SkeletonFactory;
import app.filter.AttachmentUploader;

import app.employees.UserDetailViewModel;

import org.json.JSONArray;
import org.json.JSONObject;

import ui.profile.UserViewModel;

import app.analytics3.ZennonixTracker;

import app.strings.ModulesSingleton;

public class WorkResourcesFragment extends Fragment {

    public RecyclerView territoryView, crewView, skillView;
    public UserViewModel resourceViewModel;
    public UserDetailViewModel userViewModel;
    public TextView viewCrewButton, viewTerritoryButton, viewSkillButton,territoryError, crewError, skillError;
    public ImageButton newTerritoryButton, newCrewButton, newSkillButton;
    /**
     * Each shimmer is started in onCreateView and stopped by the matching show method once its
     * data is rendered.
     */
    public ShimmerLayout skillSkeleton, territorySkeleton, crewSkeleton;
    /**
     * Handles for the list placeholders, kept so each show method can hide its own section's
     * skeleton.
     */
    public AttachmentUploader territoryLoader,crewLoader, skillLoader;
    /**
     * Same as above, but for the section heading text.
     */
    public  AttachmentUploader territoryHeadLoader,crewHeadLoader, skillHeadLoader;
    public RelativeLayout skillCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Every view is bound here, so the show methods can be called at any time after this and
        // before the view is destroyed.
        View view = inflater.inflate(R.layout.fragment_work, container, false);
        resourceViewModel = new ViewModelProvider(requireActivity()).get(UserViewModel.class);
        userViewModel= new ViewModelProvider(requireActivity()).get(UserDetailViewModel.class);
        territorySkeleton= view.findViewById(R.id.territory_skeleton);
        crewSkeleton= view.findViewById(R.id.crew_skeleton);
        skillSkeleton= view.findViewById(R.id.skill_skeleton);
        newTerritoryButton= view.findViewById(R.id.new_territory);
        newCrewButton= view.findViewById(R.id.new_crew);
        newSkillButton= view.findViewById(R.id.new_skill);
        territoryView=view.findViewById(R.id.territory_view);
        crewView=view.findViewById(R.id.crew_view);
        skillView=view.findViewById(R.id.skill_view);
        viewTerritoryButton=view.findViewById(R.id.view_territory);
        viewCrewButton=view.findViewById(R.id.view_crew);
        viewSkillButton=view.findViewById(R.id.view_skill);
        territoryError=view.findViewById(R.id.territory_error);
        crewError=view.findViewById(R.id.crew_error);
        skillError=view.findViewById(R.id.skill_error);
        TextView territoryHead = view.findViewById(R.id.territory_head);
        TextView crewHead = view.findViewById(R.id.crew_head);
        TextView skillHead = view.findViewById(R.id.skill_head);
        skillCard= view.findViewById(R.id.skill_card);
        territoryHead.setText(ModulesSingleton.getModuleName("Territories", false));
        // show() puts the placeholder over the RecyclerView and returns the handle that
        // showTerritories later hides.
        territoryLoader = SkeletonFactory.from(territoryView)
                .load(R.layout.layout_full_skeleton)
                .show();
        crewHead.setText(ModulesSingleton.getModuleName("Crews", false));
        crewLoader = SkeletonFactory.from(crewView)
                .load(R.layout.layout_full_skeleton)
                .show();
        // A non-empty related-list label wins; an empty one falls back to the module name.
        String moduleLabel = DataFormatter.getRelatedListLabel("Service_Resource_X_Skills", "users_related_lists");
        skillHead.setText(moduleLabel.isEmpty() ? ModulesSingleton.getModuleName("Service_Resource_X_Skills", false) : moduleLabel);
        skillLoader = SkeletonFactory.from(skillView)
                .load(R.layout.layout_full_skeleton)
                .show();
        territoryHeadLoader = SkeletonFactory.fromView(territoryHead)
                .load(R.layout.layout_text_skeleton)
                .show();
        crewHeadLoader = SkeletonFactory.fromView(crewHead)
                .load(R.layout.layout_text_skeleton)
                .show();
        skillHeadLoader = SkeletonFactory.fromView(skillHead)
                .load(R.layout.layout_text_skeleton)
                .show();
        territorySkeleton.startShimmerAnimation();
        crewSkeleton.startShimmerAnimation();
        skillSkeleton.startShimmerAnimation();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cached data is rendered before the observers are attached. A newly attached observer
        // also receives a value already held, so a cached array can be drawn twice; each show
        // method rebuilds its section from scratch each time.
        loadInitialData();
        bindObservers();
    }

    /**
     * This runs on every resume. All observers use this fragment as owner and are removed before
     * they are bound again.
     */
    private void bindObservers() {
        resourceViewModel.getTerritories().removeObservers(this);
        resourceViewModel.getCrews().removeObservers(this);
        resourceViewModel.getSkills().removeObservers(this);
        resourceViewModel.getTerritories().observe(this, this::onTerritoriesChanged);
        // The Boolean carried by these signals is not read by their handlers, so any emission,
        // true or false, triggers a reload.
        userViewModel.getSectionRefresh().removeObservers(this);
        userViewModel.getSkillsRefresh().removeObservers(this);
        userViewModel.getActionCompleted().removeObservers(this);
        userViewModel.getSectionRefresh().observe(this, this::onTerritoryUpdated);
        userViewModel.getSkillsRefresh().observe(this, this::onUserUpdated);
        // onSkillDeleteResult resets this value to null after handling it, so rebinding on the
        // next resume does not replay an old result.
        userViewModel.getActionCompleted().observe(this, this::onSkillDeleteResult);

        resourceViewModel.getCrews().observe(this, this::onCrewsChanged);

        resourceViewModel.getSkills().observe(this, this::onSkillsChanged);

        viewTerritoryButton.setOnClickListener(this::onViewTerritoryClick);
        viewCrewButton.setOnClickListener(this::onViewCrewClick);
        viewSkillButton.setOnClickListener(this::onViewSkillClick);
    }

    /**
     * A null array is ignored, so the skeleton stays up until real data arrives.
     */
    private void onTerritoriesChanged(JSONArray t) {
        if (t != null) {
            showTerritories(t);
        }
    }

    private void onTerritoryUpdated(Boolean success) {
        resourceViewModel.loadTerritories();
    }

    private void onUserUpdated(Boolean success) {
        resourceViewModel.loadSkills();
    }

    private void onCrewsChanged(JSONArray t) {
        if (t != null) {
            showCrews(t);
        }
    }

    private void onSkillsChanged(JSONArray t) {
        if (t != null) {
            showSkills(t);
        }
    }

    private void onViewTerritoryClick(View v) {
        openTerritoryList();
    }

    private void onViewCrewClick(View v) {
        openCrewList();
    }

    private void onViewSkillClick(View v) {
        openSkillList();
    }

    /**
     * For each section, a cached array is drawn at once; otherwise a load is posted to the main
     * looper. The posted load runs after onResume returns, and by then bindObservers has attached
     * the observer that will render the result.
     */
    private void loadInitialData() {
        try {

            // --- TERRITORY LOGIC ---
            JSONArray cachedTerritories = resourceViewModel.getTerritories().getValue();
            if (cachedTerritories != null) {
                showTerritories(cachedTerritories);
            } else {
                new Handler(Looper.getMainLooper()).post(this::refreshTerritories);
            }

            // --- CREW LOGIC ---
            JSONArray cachedCrews = resourceViewModel.getCrews().getValue();
            if (cachedCrews != null) {
                showCrews(cachedCrews);
            } else {
                new Handler(Looper.getMainLooper()).post(this::refreshCrews);
            }

            // --- SKILL LOGIC ---
            JSONArray cachedSkills = resourceViewModel.getSkills().getValue();
            if (cachedSkills != null) {
                showSkills(cachedSkills);
            } else {
                new Handler(Looper.getMainLooper()).post(this::refreshSkills);
            }
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Only asks the view model to load; the result reaches the screen through the getTerritories
     * observer.
     */
    private void refreshTerritories() {
        resourceViewModel.loadTerritories();
    }

    public final void refreshCrews() {
        resourceViewModel.loadCrews();
    }

    public final void refreshSkills() {
        resourceViewModel.loadSkills();
    }

    /**
     * Hides the loaders first, so even an empty array replaces the skeleton with the "no items"
     * text. Any exception is logged and leaves the section in whatever state it had reached.
     */
    public final void showTerritories(JSONArray territories) {
        try {
            territoryHeadLoader.hide();
            territoryLoader.hide();
            territorySkeleton.stopShimmerAnimation();
            if (territories.length() > 0) {
                territoryError.setVisibility(View.GONE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                territoryView.setLayoutManager(layoutManager);

                ArrayList<JSONObject> jsonObjectArrayList = new ArrayList<>();

                // With three or more rows, the two shown ones are chosen by end date. A row with
                // no End_Date_Time, or one still in the future, goes to activeTerritories. A row
                // that has already ended goes to scheduledTerritories.
                if (territories.length() > 2) {
                    ArrayList<JSONObject> activeTerritories = new ArrayList<>();
                    ArrayList<JSONObject> scheduledTerritories = new ArrayList<>();

                    for (int i = 0; i < territories.length(); i++) {
                        JSONObject territory = territories.getJSONObject(i);
                        String endDateTime = DataFormatter.getStringField(territory, "End_Date_Time", "");

                        if (!endDateTime.isEmpty()) {
                            Date endDate = DateUtils.parseServerDateTime(endDateTime);
                            if (endDate.before(new Date())) {
                                scheduledTerritories.add(territory);
                            } else {
                                activeTerritories.add(territory);
                            }
                        } else {
                            activeTerritories.add(territory);
                        }
                    }

                    // Example: end dates none, yesterday and tomorrow give active = [first, third]
                    // and ended = [second], so the first and third are shown. When none are
                    // active, all three or more rows are ended ones, so index 1 exists.
                    if (activeTerritories.isEmpty()) {
                        jsonObjectArrayList.add(scheduledTerritories.get(0));
                        jsonObjectArrayList.add(scheduledTerritories.get(1));
                    } else if (activeTerritories.size() >= 2) {
                        jsonObjectArrayList.add(activeTerritories.get(0));
                        jsonObjectArrayList.add(activeTerritories.get(1));
                    } else {
                        jsonObjectArrayList.add(activeTerritories.get(0));
                        if (!scheduledTerritories.isEmpty()) {
                            jsonObjectArrayList.add(scheduledTerritories.get(0));
                        }
                    }

                    viewTerritoryButton.setVisibility(View.VISIBLE);
                } else {
                    viewTerritoryButton.setVisibility(View.GONE);

                    for (int i = 0; i < territories.length(); i++) {
                        jsonObjectArrayList.add(territories.getJSONObject(i));
                    }
                }
                SpacingItemDecoration dividerItemDecoration = new SpacingItemDecoration(getContext());
                // This method runs on every render; the check stops the spacing from being added
                // again each time.
                if (territoryView.getItemDecorationCount() == 0) {
                    territoryView.addItemDecoration(dividerItemDecoration);
                }

                // A fresh adapter is created on every render. A row tap needs manage_territory on
                // the current user to open the editor; the menu receives that user for its own
                // checks.
                RecordAdapters.RecordAdapter territoryAdapter = new RecordAdapters.RecordAdapter("Service_Resource_X_Territory",new RecordAdapters.RecordAdapter.RecordAdapterListener() {
                    @Override
                    public boolean isEnabled() {
                        return true;
                    }

                    @Override
                    public void onItemClick(@NonNull JSONObject field) {
                        if (PermissionUtils.hasUserPermission(resourceViewModel.getCurrentUser(), "manage_territory")) {
                            TerritoryListFragment.openEditPage(field,requireActivity());
                        } else {
                            Toast.makeText(FSM.instance, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onMenuClick(@NonNull JSONObject field, @NonNull ImageView v) {
                        RecordAdapters.RecordMenus.showTerritoryMenu(field, v, requireActivity(), resourceViewModel.getCurrentUser());
                    }
                });
                territoryView.setAdapter(territoryAdapter);
                territoryAdapter.setItems(jsonObjectArrayList);

                territoryView.setVisibility(View.VISIBLE);
            } else {
                territoryError.setText(StringUtils.getStringValue(FSM.instance,R.string.wo_info_no_item_created,ModulesSingleton.getModuleName("Territories",false)));
                territoryError.setVisibility(View.VISIBLE);
                territoryView.setVisibility(View.GONE);
                viewTerritoryButton.setVisibility(View.GONE);
            }

            // The add button is shown and rebound after every render, whether or not the list is
            // empty.
            newTerritoryButton.setVisibility(View.VISIBLE);
            newTerritoryButton.setOnClickListener(this::onNewTerritoryClick);

        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Same layout as territories, but with three or more crews the first two are shown as they
     * come, without any date split.
     */
    public final void showCrews(JSONArray crewList) {
        try {
            crewHeadLoader.hide();
            crewLoader.hide();
            crewSkeleton.stopShimmerAnimation();
            if (crewList.length() > 0) {
                crewError.setVisibility(View.GONE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                crewView.setLayoutManager(layoutManager);

                ArrayList<JSONObject> arrayList= new ArrayList<>();
                if(crewList.length() > 2){
                    arrayList.add((crewList.getJSONObject(0)));
                    arrayList.add((crewList.getJSONObject(1)));
                    viewCrewButton.setVisibility(View.VISIBLE);
                }else{
                    viewCrewButton.setVisibility(View.GONE);
                    for (int i=0;i<crewList.length();i++){
                        arrayList.add(crewList.getJSONObject(i));
                    }
                }

                SpacingItemDecoration dividerItemDecoration = new SpacingItemDecoration(getContext());
                if (crewView.getItemDecorationCount() == 0) {
                    crewView.addItemDecoration(dividerItemDecoration);
                }

                // Shares CrewListFragment's detail opener, so permission handling is identical in
                // both places.
                RecordAdapters.RecordAdapter crewAdapter = new RecordAdapters.RecordAdapter("Crew_X_Service_Resources",new RecordAdapters.RecordAdapter.RecordAdapterListener() {
                    @Override
                    public boolean isEnabled() {
                        return true;
                    }

                    @Override
                    public void onItemClick(@NonNull JSONObject field) {
                        CrewListFragment.openCrewDetail(field,requireActivity(), userViewModel);
                    }

                    @Override
                    public void onMenuClick(@NonNull JSONObject field, @NonNull ImageView v) {

                    }
                });
                crewView.setAdapter(crewAdapter);
                crewAdapter.setItems(arrayList);

                crewView.setVisibility(View.VISIBLE);
            } else {
                crewError.setText(StringUtils.getStringValue(FSM.instance,R.string.wo_info_no_item_created,ModulesSingleton.getModuleName("Crews",false)));
                crewError.setVisibility(View.VISIBLE);
                crewView.setVisibility(View.GONE);
                viewCrewButton.setVisibility(View.GONE);
            }

            // The add button for crews stays hidden in every case.
            newCrewButton.setVisibility(View.GONE);

        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * The Skills feature check comes first. When the feature is off, the loaders are cleared, the
     * whole card is hidden and skillList is never read.
     */
    public final void showSkills(JSONArray skillList) {
        try {
            // --- Skill feature availability check ---
            if (!PricingUtil.Companion.isFeatureEnabled("Skills")) {
                skillHeadLoader.hide();
                skillLoader.hide();
                skillSkeleton.stopShimmerAnimation();
                skillCard.setVisibility(View.GONE);
                return;
            }
            skillCard.setVisibility(View.VISIBLE);
            // --- UI rendering ---
            skillHeadLoader.hide();
            skillLoader.hide();
            skillSkeleton.stopShimmerAnimation();
            if (skillList.length() > 0) {
                skillError.setVisibility(View.GONE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                skillView.setLayoutManager(layoutManager);
                ArrayList<JSONObject> arrayList = new ArrayList<>();
                if(skillList.length() > 2){
                    arrayList.add((skillList.getJSONObject(0)));
                    arrayList.add((skillList.getJSONObject(1)));
                    viewSkillButton.setVisibility(View.VISIBLE);
                }else{
                    viewSkillButton.setVisibility(View.GONE);
                    for (int i=0;i<skillList.length();i++){
                        arrayList.add(skillList.getJSONObject(i));
                    }
                }
                SpacingItemDecoration dividerItemDecoration = new SpacingItemDecoration(getContext());
                if (skillView.getItemDecorationCount() == 0) {
                    skillView.addItemDecoration(dividerItemDecoration);
                }
                RecordAdapters.RecordAdapter skillAdapter = new RecordAdapters.RecordAdapter("Service_Resource_X_Skills",new RecordAdapters.RecordAdapter.RecordAdapterListener() {
                    @Override
                    public boolean isEnabled() {
                        return true;
                    }
                    @Override
                    public void onItemClick(@NonNull JSONObject field) {
                        // The item tap checks manage_skill against the user record held in
                        // UserDetailViewModel, while onNewSkillClick checks the view model's
                        // current user.
                        if (PermissionUtils.hasUserPermission(userViewModel.getUserRecord().getValue(), "manage_skill")) {
                            SkillsFragment.openSkillEditor(field,requireActivity());
                        } else {
                            Toast.makeText(FSM.instance, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onMenuClick(@NonNull JSONObject field, @NonNull ImageView v) {
                        RecordAdapters.RecordMenus.showRecordMenu(field,v,requireActivity(), userViewModel,"Service_Resource_X_Skills");
                    }
                });
                skillView.setAdapter(skillAdapter);
                skillAdapter.setItems(arrayList);
                skillView.setVisibility(View.VISIBLE);
            } else {
                skillError.setText(StringUtils.getStringValue(FSM.instance,R.string.wo_info_no_item_created,ModulesSingleton.getModuleName("Skills",false)));
                skillError.setVisibility(View.VISIBLE);
                skillView.setVisibility(View.GONE);
                viewSkillButton.setVisibility(View.GONE);
                // If no skills are left while a SkillsFragment is on top in detail_page, it is
                // popped, so the full skill list does not stay open with nothing in it.
                if(requireActivity().getSupportFragmentManager().findFragmentById(R.id.detail_page) instanceof SkillsFragment) {
                    requireActivity().getSupportFragmentManager().popBackStack();
                }
            }
            newSkillButton.setVisibility(View.VISIBLE);
            newSkillButton.setOnClickListener(this::onNewSkillClick);
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * replace plus addToBackStack stops this fragment, and its observers stay inactive until back
     * navigation resumes it.
     */
    public final void openCrewList() {
        try {
            Fragment fragment = new CrewListFragment();
            if (getActivity() != null) {
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right)
                        .replace(R.id.detail_page, fragment)
                        .addToBackStack(null)
                        .commit();
            }
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * add, unlike the other two lists, keeps this fragment started beneath SkillsFragment. Its
     * skills observer therefore keeps running, which lets showSkills pop that fragment when the
     * skills run out.
     */
    public final void openSkillList() {
        try {
            Fragment fragment = new SkillsFragment();
            if (getActivity() != null) {
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right)
                        .add(R.id.detail_page, fragment)
                        .addToBackStack(null)
                        .commit();
            }
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    public final void openTerritoryList() {
        try {
            Fragment fragment = new TerritoryListFragment();
            if (getActivity() != null) {
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right)
                        .replace(R.id.detail_page, fragment)
                        .addToBackStack(null)
                        .commit();
            }
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Passes the cached skills array to the add screen; it is null if skills have not loaded yet.
     */
    public final void onNewSkillClick(View v) {
        if (PermissionUtils.hasUserPermission(resourceViewModel.getCurrentUser(), "manage_skill")) {
            SkillsFragment.openAddSkill(requireActivity(), resourceViewModel.getSkills().getValue());
        } else {
            Toast.makeText(FSM.instance, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
        }
    }

    public final void onNewTerritoryClick(View v) {
        if (PermissionUtils.hasUserPermission(resourceViewModel.getCurrentUser(), "manage_territory")) {
            TerritoryListFragment.openAddTerritory(requireActivity(), resourceViewModel.getTerritories().getValue());
        } else {
            Toast.makeText(FSM.instance, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Null is ignored because the value is reset to null once handled. The loading dialog from the
     * record menu is dismissed for both outcomes, and only a success triggers a skills reload.
     */
    public final void onSkillDeleteResult(Boolean success) {
        if (success != null) {
            try {
                LoadingDialogs.dismissDialog(RecordAdapters.RecordMenus.getLoadingDialog());
                if (success) {
                    String msg = StringUtils.getStringValue(FSM.instance,R.string.common_info_record_delete_success, ModulesSingleton.getModuleName("Skills", true));
                    Toast.makeText(requireContext(), msg, Toast.LENGTH_LONG).show();
                    resourceViewModel.loadSkills();
                } else {
                    String msg = StringUtils.getStringValue(FSM.instance,R.string.common_info_record_delete_error, ModulesSingleton.getModuleName("Skills", true));
                    Toast.makeText(requireContext(), msg, Toast.LENGTH_LONG).show();
                }
                userViewModel.getActionCompleted().setValue(null);
            } catch (Exception e) {
                ZennonixTracker.log(e);
            }
        }
    }

}
