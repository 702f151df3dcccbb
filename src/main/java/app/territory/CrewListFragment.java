/*
 * Shows the full crew list in a RecyclerView, filled from the crews array already cached in the
 * activity-scoped UserViewModel. It never loads crews itself; it only reads that cached value on
 * each resume. Tapping a row goes through the static openCrewDetail. That method checks the row's
 * read permission and publishes a detail Intent on the shared UserDetailViewModel instead of
 * starting it here. WorkResourcesFragment reuses openCrewDetail for its own crew rows.
 */
package app.territory;

import android.content.Intent;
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

import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.contact.detail.ModulesDetailPageActivity;

import feed.list.RecordAdapters;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import app.ui.spinner.SpacingItemDecoration;
import java.util.Collections;
import app.employees.UserDetailViewModel;

import org.json.JSONArray;
import org.json.JSONObject;

import ui.profile.UserViewModel;

import app.ui.binding2.FragmentCrewListBinding;

import app.analytics3.ZennonixTracker;

import app.notes.EdgeToEdgeUtil;

public class CrewListFragment extends Fragment {

    /**
     * Activity-scoped, so it holds the same crews array that WorkResourcesFragment loaded in this
     * activity.
     */
    public UserViewModel resourceViewModel;
    public UserDetailViewModel userViewModel;
    public RecordAdapters.RecordAdapter crewAdapter;
    public ProgressBar loadingBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The binding is used for the root and the inset setup; the views below are still looked
        // up by id on the same root.
        FragmentCrewListBinding binding = FragmentCrewListBinding.inflate(inflater, container, false);
        View view=binding.getRoot();
        // Inset failures are only logged, so the list still appears without edge-to-edge padding.
        try {
            EdgeToEdgeUtil.enableEdgeToEdge(this);
            EdgeToEdgeUtil.applyInsetPadding(binding.displayLayout,binding.viewStatusBarSpacer,null,
                    Collections.singletonList(binding.crewToolbar), Collections.singletonList(binding.recyclerView),null);
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
        resourceViewModel = new ViewModelProvider(requireActivity()).get(UserViewModel.class);
        userViewModel = new ViewModelProvider(requireActivity()).get(UserDetailViewModel.class);
        Toolbar toolbar = view.findViewById(R.id.crew_toolbar);
        RecyclerView crewView = view.findViewById(R.id.recycler_view);
        loadingBar = view.findViewById(R.id.loading);
        try {
            // Any exception in this block, such as a failed cast, skips the remaining setup, but
            // the view is still returned.
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            if (activity != null) {
                activity.setSupportActionBar(toolbar);
                ActionBar ab = activity.getSupportActionBar();
                if (ab != null) {
                    ab.setDisplayHomeAsUpEnabled(true);
                }
            }
            toolbar.setNavigationOnClickListener(this::onBackClick);

            SpacingItemDecoration dividerItemDecoration = new SpacingItemDecoration(getContext());
            crewView.addItemDecoration(dividerItemDecoration);

            // Row taps open the crew detail; menu taps are accepted but do nothing.
            crewAdapter = new RecordAdapters.RecordAdapter("Crew_X_Service_Resources",new RecordAdapters.RecordAdapter.RecordAdapterListener() {
                @Override
                public boolean isEnabled() {
                    return true;
                }
                @Override
                public void onItemClick(@NonNull JSONObject field) {
                    openCrewDetail(field,requireActivity(), userViewModel);
                }

                @Override
                public void onMenuClick(@NonNull JSONObject field, @NonNull ImageView v) {

                }
            });
            crewView.setAdapter(crewAdapter);

        }  catch (Exception e) {
            ZennonixTracker.log(e);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a crew detail shows whatever crews the view
        // model holds at that moment.
        loadCrews();
    }

    private void loadCrews() {
        try {
            
            // A one-time read with no observer, so later changes to the crews appear only on the
            // next resume; a null value leaves the list as it was.
            JSONArray crewList = resourceViewModel.getCrews().getValue();
            if(crewList != null){
                ArrayList<JSONObject> arrayList= new ArrayList<>();
                for (int i=0;i<crewList.length();i++){
                    arrayList.add(crewList.getJSONObject(i));
                }
                crewAdapter.setItems(arrayList);
            }
            // Hidden even when there was no cached array, so an empty list never shows a spinner
            // forever.
            loadingBar.setVisibility(View.GONE);
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    private void onBackClick(View v) {
        requireActivity().onBackPressed();
    }

    /**
     * A row without a "permissions" object counts as readable. If the object lacks a "read" key,
     * or the row lacks a "Crew" object with "name" and "id", a JSONException is logged and nothing
     * opens. The Intent is not started here but set on the shared intent event, so this must run
     * on the main thread.
     */
    public static void openCrewDetail(JSONObject field, FragmentActivity activity,UserDetailViewModel userDetailSharedViewModel) {
        try {
            JSONObject perm = field.optJSONObject("permissions");
            if (perm != null ? perm.getBoolean("read") : true) {
                JSONObject crewObj = field.getJSONObject("Crew");
                Intent intent = new Intent(activity, ModulesDetailPageActivity.class);
                intent.putExtra("SA_NAME", crewObj.getString("name"));
                intent.putExtra("SA_ID", crewObj.getString("id"));
                intent.putExtra("module", "Crews");
                userDetailSharedViewModel.getIntentEvent().setValue(intent);
            } else {
                Toast.makeText(activity, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }
}
