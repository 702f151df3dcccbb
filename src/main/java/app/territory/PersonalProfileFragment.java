/*
 * Shows a read-only view of the current user's profile, built from user data and a layout JSON
 * held in a UserViewModel scoped to the hosting activity. On each resume it tries to render at
 * once and then re-registers observers, so later changes to the user or the layout re-render the
 * form. When the layout is still null, rendering is put off: a retry posted to the current looper
 * asks the view model to load the profile, and the layout observer renders once a non-empty layout
 * arrives. The loading bar is hidden and the detail view shown only after a form has been built.
 */
package app.territory;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zoho.platform.fsm.R;

import app.notes.User;

import form.ReadFormView;

import org.json.JSONObject;

import ui.profile.UserViewModel;

import app.analytics3.ZennonixTracker;

public class PersonalProfileFragment extends Fragment {
    public UserViewModel viewModel;
    public NestedScrollView detailView;
    public ProgressBar progressBar;
    public LinearLayout formContainer;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.fragment_personal, container, false);
        // Scoped to the hosting activity, so the instance outlives this fragment's view and is
        // shared with any fragment that asks the same activity for it.
        viewModel = new ViewModelProvider(requireActivity()).get(UserViewModel.class);
        progressBar = (ProgressBar) view.findViewById(R.id.loading);
        detailView = (NestedScrollView) view.findViewById(R.id.detail);
        formContainer = view.findViewById(R.id.user_form);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // LiveData hands a newly added observer its current value once the owner is active, so
        // observeData can trigger a second render right after this one.
        renderForm();
        observeData();
    }

    private void renderForm() {
        try {
            // A null user skips rendering entirely, leaving the loading bar in place.
            JSONObject userData = viewModel.getCurrentUser();
            JSONObject layout = viewModel.getUserProfile().getValue();
            if (layout == null) {
                // The layout is not loaded yet; request it on the next loop pass
                new Handler(Looper.myLooper()).post(() -> retryLoad());
                return;
            }
            if (userData != null) {
                ReadFormView formView = new ReadFormView(getActivity(), userData, layout);
                // Each render builds a new ReadFormView, so old views are removed first; otherwise
                // repeated renders would stack copies of the form.
                formContainer.removeAllViews();
                if (formView.getParent() != null) {
                    ((ViewGroup) formView.getParent()).removeView(formView);
                }
                formContainer.addView(formView);
                formView.renderSections();
                progressBar.setVisibility(View.GONE);
                detailView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any failure is only logged, so the screen stays in whatever visibility state it had.
            ZennonixTracker.logThrowable(e);
        }
    }

    private void observeData() {
        // Removing first keeps one observer per LiveData even though onResume runs many times on
        // the same view lifecycle.
        viewModel.getUser().removeObservers(getViewLifecycleOwner());
        viewModel.getUserProfile().removeObservers(getViewLifecycleOwner());
        viewModel.getUser().observe(getViewLifecycleOwner(), user -> onStatusChanged(user));
        viewModel.getUserProfile().observe(getViewLifecycleOwner(), new Observer<JSONObject>() {
            @Override
            public void onChanged(JSONObject profile) {
                // An empty layout object is ignored, just like null.
                if (profile != null && profile.length() > 0) {
                    refreshContent(PersonalProfileFragment.this);
                }
            }
        });
    }

    /**
     * Only requests the load; the form is drawn later, when the layout LiveData changes and its
     * observer calls renderForm.
     */
    public final void retryLoad() {
        viewModel.loadUserProfile();
    }

    /**
     * A null user is ignored.
     */
    public final void onStatusChanged(User user) {
        if (user != null) {
            renderForm();
        }
    }

    public static void refreshContent(PersonalProfileFragment fragment) {
        fragment.renderForm();
    }
}
