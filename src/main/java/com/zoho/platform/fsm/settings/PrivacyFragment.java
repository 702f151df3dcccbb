/*
 * Implements a settings screen as an activity with four switches: app lock, push notifications,
 * screenshot blocking and text copy. It also has two rows that open the terms and privacy pages in
 * a browser. onCreate binds the layout, finds the views, registers a connectivity receiver and
 * reads saved switch states from Pref and PasscodePrefs. onResume re-reads the app lock state and
 * only then attaches the listeners, so the setChecked calls made while restoring do not write back
 * to Pref. The push switch is enabled only while the receiver reports a connection.
 */
package com.zoho.platform.fsm.settings;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import app.analytics3.ZennonixTracker;
import java.util.Collections;
import app.imageupload.FsmBaseActivity;
import applock.AppLockTheme;
import applock.NoOpAppLockListener;
import app.notes.EdgeToEdgeUtil;
import app.notes.Pref;
import app.ui.binding2.PrivacyBinding;

import com.zoho.applock.AppLock;
import com.zoho.applock.PasscodePrefs;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.backgroundServices.NetworkChangeReceiver;
import com.zoho.platform.fsm.ralriLor.viewmodel.ScheduleViewModel;

public class PrivacyFragment extends FsmBaseActivity implements NetworkChangeReceiver.ConnectivityListener {

    public ScheduleViewModel viewModel;
    public SwitchCompat pushSwitch;
    public LinearLayout termsLayout;
    public LinearLayout policyLayout;
    public NetworkChangeReceiver networkReceiver;
    public SwitchCompat screenshotSwitch;
    public SwitchCompat clipboardSwitch;
    public SwitchCompat appLockSwitch;

    /**
     * Hands the terms URL to whatever app handles ACTION_VIEW; the view argument is there only to
     * match the click-listener signature.
     */
    private void openTerms(View view) {
        String url = "http://www.company.example/terms.html";
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(i);
    }

    private void openPrivacyPolicy(View view) {
        String url = "http://www.company.example/privacy.html";
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(i);
    }

    /**
     * Toolbar navigation uses the same path as the system back button.
     */
    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Attaches all click and change listeners; called from onResume, so each resume replaces the
     * previous listeners rather than adding more.
     */
    private void observeLogoutState() {
        // App lock uses a click listener, not a checked-change listener, so setChecked calls in
        // onResume and restoreSwitchStates never open the passcode screen.
        appLockSwitch.setOnClickListener(this::onAppLockClicked);
        // These three Pref keys must match the ones read in restoreSwitchStates, or the switches
        // will not show what was saved.
        pushSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> Pref.putBoolean("push notifications", isChecked));
        screenshotSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> Pref.putBoolean("Screenshot disable", isChecked));
        clipboardSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> Pref.putBoolean("Text copy", isChecked));
        termsLayout.setOnClickListener(this::openTerms);
        policyLayout.setOnClickListener(this::openPrivacyPolicy);
    }

    /**
     * PasscodePrefs is given the application context before the read; the lock counts as on only
     * when getLockState returns exactly 1.
     */
    public boolean isAppLockEnabled() {
        PasscodePrefs.setAppContext(FSM.instance);
        return PasscodePrefs.getLockState(1) == 1;
    }

    /**
     * Called from onCreate before any listener exists, so these setChecked calls only update the
     * UI; a missing key shows as off.
     */
    public final void restoreSwitchStates() {
        appLockSwitch.setChecked(isAppLockEnabled());
        boolean pushNotification = Pref.getBoolean2("push notifications", false);
        boolean screenshot = Pref.getBoolean2("Screenshot disable", false);
        boolean textCopy = Pref.getBoolean2("Text copy", false);
        pushSwitch.setChecked(pushNotification);
        screenshotSwitch.setChecked(screenshot);
        clipboardSwitch.setChecked(textCopy);
    }

    public final void onAppLockClicked(View view) {
        showAppLock();
    }

    /**
     * Scopes the view model to this activity; a null user context is replaced by an empty string
     * so it is never null afterwards.
     */
    public ScheduleViewModel initViewModel(PrivacyFragment baseActivityView) {
        viewModel = new ViewModelProvider(baseActivityView).get(ScheduleViewModel.class);
        if (viewModel.getUserContext() == null) {
            viewModel.setUserContext("");
        }
        return viewModel;
    }

    /**
     * Sets up AppLock again on every click, with the app's launcher icon, then opens passcode
     * settings over this activity; onResume later refreshes the switch from the result.
     */
    public final void showAppLock() {
        Application application = FSM.instance;
        AppLock.initializeWithTheme(application, new NoOpAppLockListener(application.getApplicationContext()),
                new AppLockTheme(), R.mipmap.ic_launcher_round).openPasscodeSettings(this);
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        // Called by NetworkChangeReceiver; while offline the push switch is greyed out but keeps
        // its checked state.
        pushSwitch.setEnabled(isConnected);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrivacyBinding bind = PrivacyBinding.inflate(getLayoutInflater());
        setContentView(bind.getRoot());
        Toolbar toolbar = findViewById(R.id.privacy_toolbar);
        // A failure in edge-to-edge setup is only logged, so the screen still builds without inset
        // padding.
        try {
            EdgeToEdgeUtil.enableEdgeToEdge(this);
            EdgeToEdgeUtil.applyInsetPadding(bind.displayLayout, bind.viewStatusBarSpacer, null,
                    Collections.singletonList(bind.privacyToolbar), Collections.singletonList(bind.mainLayout), null
            );
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(this::onBackClicked);
        // The view model is created before the views are looked up; the switches are still null
        // until the findViewById calls below.
        viewModel = initViewModel(this);
        pushSwitch = findViewById(R.id.push_switch);
        termsLayout = findViewById(R.id.terms_service);
        policyLayout = findViewById(R.id.policy);
        networkReceiver = new NetworkChangeReceiver(this);
        screenshotSwitch = findViewById(R.id.scrnsht_switch);
        clipboardSwitch = findViewById(R.id.clipboard_switch);
        appLockSwitch = findViewById(R.id.app_lock_switch);
        // Listens for the platform connectivity broadcast, which drives onConnectivityChanged.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registration and restore share one try: if registerReceiver throws, restoreSwitchStates
        // is skipped and the switches keep their layout defaults.
        try {
            registerReceiver(networkReceiver, intentFilter);
            restoreSwitchStates();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registerReceiver call made in onCreate.
        unregisterReceiver(networkReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the app lock switch after returning from passcode settings, then re-attaches
        // the listeners.
        appLockSwitch.setChecked(isAppLockEnabled());
        observeLogoutState();
    }
}
