/*
 * Lists the records of the Service_Resource_X_Skills module in a RecyclerView with an add button
 * and a per-row menu. The rows come from the activity-scoped UserViewModel's skills LiveData.
 * Permission to add or edit comes from the "manage_skill" right on UserDetailViewModel's user
 * record. Each resume fills the list from the current value and keeps a single observer that
 * refills it on change. The static openSkillEditor and openAddSkill push
 * ServiceResourceFormFragment into the activity's detail_page container; adding also checks the
 * plan's skill limit.
 */
package app.territory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.pricing.PricingUtil;

import feed.list.RecordAdapters;

import app.notes.EdgeToEdgeUtil;
import app.notes.Pref;
import app.notes.PricingDialogs;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import app.ui.spinner.SpacingItemDecoration;

import app.permissions.PermissionUtils;
import java.util.Collections;
import app.employees.ServiceResourceFormFragment;
import app.employees.UserDetailViewModel;

import app.strings.ModulesSingleton;

import app.analytics3.ZennonixTracker;

import org.json.JSONArray;
import org.json.JSONObject;

import ui.profile.UserViewModel;

import app.ui.binding2.FragmentSkillListBinding;

public class SkillsFragment extends Fragment {

    // --------------------------------------------- Views -------------------------------------------
    public FloatingActionButton addButton;
    public ProgressBar loadingBar;
    public RecordAdapters.RecordAdapter adapter;


    // --------------------------------------------- View Model -------------------------------------------
    public UserViewModel skillViewModel;
    public UserDetailViewModel userViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container, as the fragment host adds the returned root
        // itself.
        FragmentSkillListBinding b = FragmentSkillListBinding.inflate(inflater, container, false);
        View view = b.getRoot();
        try {
            EdgeToEdgeUtil.enableEdgeToEdge(this);
            EdgeToEdgeUtil.applyInsetPadding(b.displayLayout, b.viewStatusBarSpacer, null,
                    Collections.singletonList(b.skillToolbar), Collections.singletonList(b.skillRecyclerView), Collections.singletonList(b.addSkill));
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        // Both models are activity-scoped, so the skills and the user record are shared with the
        // other fragments of the same activity.
        skillViewModel = new ViewModelProvider(requireActivity()).get(UserViewModel.class);
        userViewModel = new ViewModelProvider(requireActivity()).get(UserDetailViewModel.class);
        Toolbar toolbar = view.findViewById(R.id.skill_toolbar);
        RecyclerView skills = view.findViewById(R.id.skill_recycler_view);
        loadingBar = view.findViewById(R.id.loading);
        addButton = view.findViewById(R.id.add_skill);
        String name = ModulesSingleton.getModuleName("Service_Resource_X_Skills", false);
        // Any exception in this setup is logged and the view is still returned, possibly without
        // an adapter or toolbar wiring.
        try {
            AppCompatActivity act = (AppCompatActivity) getActivity();
            // The activity and its action bar are null-checked here, so a detached fragment or a
            // missing bar skips the title setup.
            if (act != null) {
                act.setSupportActionBar(toolbar);
                ActionBar actionBar = act.getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle(name);
                    actionBar.setDisplayHomeAsUpEnabled(true);
                }
            }
            toolbar.setTitle(name);
            toolbar.setNavigationOnClickListener(this::onBackClick);
            skills.addItemDecoration(new SpacingItemDecoration(getContext()));
            adapter = new RecordAdapters.RecordAdapter("Service_Resource_X_Skills", new RecordAdapters.RecordAdapter.RecordAdapterListener() {
                @Override
                public boolean isMenuEnabled() {
                    return true;
                }

                @Override
                public void onItemClick(@NonNull JSONObject jObj) {
                    // The record is read at click time, so the check uses the latest user loaded
                    // into the model.
                    JSONObject user = userViewModel.getUserRecord().getValue();
                    if (PermissionUtils.hasUserPermission(user, "manage_skill")) {
                        // openSkillEditor checks the row's own "$permissions" edit flag as a
                        // second gate.
                        openSkillEditor(jObj, requireActivity());
                    } else {
                        Toast.makeText(FSM.instance, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onMenuClick(@NonNull JSONObject jObj, @NonNull ImageView imageView) {
                    // Row menu handling is delegated to the shared helper with this activity, the
                    // user model and the module name.
                    RecordAdapters.menuHelper.showMenu(jObj, imageView, requireActivity(), userViewModel, "Service_Resource_X_Skills");
                }
            });
            skills.setAdapter(adapter);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return view;
    }


    // --------------------------------------------- On Resume -------------------------------------------


    @Override
    public void onResume() {
        super.onResume();
        loadSkills();
        observeSkills();
    }

    // --------------------------------------------- load Data -------------------------------------------

    private void loadSkills() {
        try {
            // A null value, i.e. skills not loaded yet, leaves the adapter's rows unchanged.
            JSONArray skills = skillViewModel.getSkills().getValue();
            if (skills != null) {
                ArrayList<JSONObject> list = new ArrayList<>();
                for (int i = 0; i < skills.length(); i++) {
                    // Each element must be a JSON object; anything else throws, skipping the
                    // button and loading-bar steps below.
                    list.add(skills.getJSONObject(i));
                }
                adapter.setItems(list);
            }
            JSONObject user = userViewModel.getUserRecord().getValue();
            // The permission is captured now and baked into the click lambda, so it is refreshed
            // only when loadSkills runs again.
            boolean canAdd = PermissionUtils.hasUserPermission(user, "manage_skill");
            // The button is shown whatever the permission; a refusal is reported by a toast on
            // click.
            addButton.setVisibility(View.VISIBLE);
            addButton.setOnClickListener((v) -> onAddClick(canAdd, v));
            loadingBar.setVisibility(View.GONE);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    // --------------------------------------------- Observe Data -------------------------------------------

    private void observeSkills() {
        // Dropping all observers for this owner first keeps exactly one observer across repeated
        // resumes.
        skillViewModel.getSkills().removeObservers(getViewLifecycleOwner());
        skillViewModel.getSkills().observe(getViewLifecycleOwner(), this::onSkillsChanged);
    }

    // --------------------------------------------- Update Data -------------------------------------------
    private void onSkillsChanged(JSONArray skills) {
        // A null emission is ignored, keeping the current rows.
        if (skills != null) {
            loadSkills();
        }
    }

    // --------------------------------------------- onClick Listeners -------------------------------------------
    private void onBackClick(View v) {
        requireActivity().onBackPressed();
    }

    public final void onAddClick(boolean canAdd, View v) {
        if (canAdd) {
            // The current skills array is passed so openAddSkill can count them against the plan
            // limit.
            openAddSkill(requireActivity(), skillViewModel.getSkills().getValue());
        } else {
            Toast.makeText(FSM.instance, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
        }
    }

    // --------------------------------------------- Methods -------------------------------------------
    public static void openSkillEditor(JSONObject skill, FragmentActivity activity) {
        try {
            // The skill must carry a "$permissions" object with a boolean "edit"; a missing key
            // throws, is logged, and nothing opens.
            JSONObject perm = skill.getJSONObject("$permissions");
            if (perm.getBoolean("edit")) {
                Bundle args = new Bundle();
                args.putBoolean("isEdit", true);
                // The whole record is passed as a string for the form to edit, with isEdit set to
                // true.
                args.putString("data", skill.toString());
                args.putString("module", "Service_Resource_X_Skills");
                args.putString("parent_module", "users");
                Fragment fragment = new ServiceResourceFormFragment();
                fragment.setArguments(args);
                activity.getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left,
                                R.anim.slide_from_left, R.anim.slide_to_right)
                        .replace(R.id.detail_page, fragment)
                        .addToBackStack(null)
                        .commit();
            } else {
                Toast.makeText(activity, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public static void openAddSkill(FragmentActivity activity, JSONArray skills) {
        try {
            // Adding is allowed only while the plan's skill limit is not reached
            if (PricingUtil.Companion.isFeatureEnabled("Skills")) {
                // Example: with a limit of 5, four skills open the form while five show the limit
                // dialog with "5".
                int addonCount = PricingUtil.Companion.getFeatureLimit("Skills");
                // A null array counts as zero skills, so adding is only blocked once a loaded list
                // reaches the limit.
                int skillCount = (skills != null) ? skills.length() : 0;
                if (skillCount < addonCount) {
                    Bundle args = new Bundle();
                    args.putBoolean("isEdit", false);
                    // A new record is tied to the service resource id kept in preferences instead
                    // of passing existing data.
                    args.putString("srId", Pref.getString("SERVICE_RESOURCE_ID", ""));
                    args.putString("module", "Service_Resource_X_Skills");
                    args.putString("parent_module", "users");
                    Fragment fragment = new ServiceResourceFormFragment();
                    fragment.setArguments(args);
                    activity.getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left,
                                    R.anim.slide_from_left, R.anim.slide_to_right)
                            .replace(R.id.detail_page, fragment)
                            .addToBackStack(null)
                            .commit();
                } else {
                    String name = ModulesSingleton.getModuleName("Skills", false);
                    // The limit is turned into text by string concatenation for the dialog.
                    PricingDialogs.showLimitReachedDialog(name, "" + addonCount, activity, activity.getLayoutInflater(), "");
                }
            } else {
                String name = ModulesSingleton.getModuleName("Skills", false);
                // When the feature is off in the plan, an upgrade dialog is shown instead of the
                // form.
                PricingDialogs.showUpgradeDialog(name, activity, activity.getLayoutInflater());
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

}
