/*
 * Shows the profile screen by placing a profile fragment in the detail_page container, and routes
 * intents posted by the detail view model through a result launcher. When a launched screen
 * returns RESULT_OK with the refresh result code, crews are reloaded through the user view model
 * on the main thread. While the edit fragment fills the container, touch-down and scroll events
 * are pushed into the user view model. Going back clears the current form and hands the caller a
 * back result code.
 */
package com.zoho.platform.fsm.profile.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.zoho.zennonix.appupdates.ZennonixInAppUpdates;
import com.zoho.platform.fsm.R;

import app.notes.AppConstants;
import app.employees.ServiceResourceFormFragment;
import app.employees.UserDetailViewModel;
import app.analytics3.ZennonixTracker;
import app.territory.ProfileEditFragment;
import app.territory.ProfileFragment;
import app.imageupload.FsmBaseActivity;
import ui.profile.UserViewModel;

public class NewProfileActivity extends FsmBaseActivity {
    /**
     * Assigned only in onCreate; getViewModel, dispatchTouchEvent and onBackPressed all read it
     * from there.
     */
    public UserViewModel viewModel6;

    public UserDetailViewModel actionViewModel;

    public ActivityResultLauncher<Intent> resultLauncher;

    public NewProfileActivity(){
        // Registered in the constructor because AndroidX requires result launchers to be
        // registered before the activity reaches STARTED.
        resultLauncher = registerForActivityResult((
                new ActivityResultContracts.StartActivityForResult()),(ActivityResult result) -> handleActivityResult(result)
        );
    }

    public final void handleActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            // A null data intent is skipped, and a missing extra is read as -1.
            if(data != null && data.getIntExtra("result code",-1) == AppConstants.resultCodeRefresh){
                // Reload the profile data once the launched screen reports a change
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Reached through the static accessor because the anonymous Runnable has
                        // its own this.
                        getViewModel(NewProfileActivity.this).loadCrews();
                    }
                });
            }
        }
    }


    public final void launchIntent(Intent intent) {
        if(intent != null){
            // Null intents from the event stream are dropped rather than launched.
            resultLauncher.launch(intent);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Forward touch-down and scroll events to the edit form while it is shown
        if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_SCROLL){
            // Only the fragment currently in detail_page decides whether events are forwarded.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.detail_page);
            if(fragment instanceof ProfileEditFragment){
                viewModel6.getTouchEvents().setValue(event);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.detail_page);
        Intent mIntent = new Intent();
        // The result is set before super.onBackPressed, so the caller receives it when the
        // activity finishes.
        mIntent.putExtra("result code", AppConstants.resultCodeBack);
        setResult(Activity.RESULT_OK, mIntent);
        if(fragment instanceof ProfileEditFragment){
            viewModel6.setFormFields(null);
        }else if(fragment instanceof ServiceResourceFormFragment){
            ((ServiceResourceFormFragment) fragment).clearForm();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any setup failure is logged instead of crashing the screen.
        try {
            setContentView(R.layout.activity_profile_page);
            viewModel6 = new ViewModelProvider(this).get(UserViewModel.class);
            actionViewModel = new ViewModelProvider(this).get(UserDetailViewModel.class);
            ProfileFragment profileFragment = new ProfileFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.detail_page,profileFragment).commit();
            // The observer is tied to this activity's lifecycle, so intents are launched only
            // while it is active.
            actionViewModel.getIntentEvent().observe(this, intent -> launchIntent(intent));

        }catch (Exception e){
            ZennonixTracker.logException(e);
        }
    }

    public static UserViewModel getViewModel (NewProfileActivity activity){
        return activity.viewModel6;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the update alert can appear again each time the user returns.
        ZennonixInAppUpdates.INSTANCE.showUpdateAlert(this);
    }
}
