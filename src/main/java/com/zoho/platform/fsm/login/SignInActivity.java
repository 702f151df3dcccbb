/*
 * Runs a sign-in screen: a ViewPager of five intro layouts with a row of dot indicators, and a
 * button that starts an interactive token fetch. onCreate builds the pager, wires the view model
 * observer and the button, and tries a background token fetch when a non-empty CURRENT_ZGID is
 * stored. Both fetch paths send a successful token into completeSignIn. completeSignIn stores the
 * token and user details in preferences, rebuilds the API client and asks the view model to load
 * the organization. The observer on the view model's login status replaces this activity with
 * SyncPageActivity for any non-null value.
 */
package com.zoho.platform.fsm.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.model.ErrorCode;
import app.model.IAMTokenCallback2;
import app.model.IamToken;
import app.notes.ApplicationUtil;
import app.notes.Pref;
import app.remote.ApiClient;
import app.util.AesUtils;
import app.analytics3.ZennonixTracker;
import login.LoginViewModel;

import com.example.localization.utils.StringUtils;
import com.zoho.accounts.zohoaccounts.k_2;
import com.zoho.accounts.zohoaccounts.s_2;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.syncPage.SyncPageActivity;

import androidx.annotation.NonNull;

import androidx.viewpager.widget.PagerAdapter;

import logging.Logger;

import androidx.core.content.res.ResourcesCompat;

/**
 * Every visibility change in this class leaves the progress bar and the next button never both
 * visible at once.
 */
public class SignInActivity extends AppCompatActivity {

    public ViewPager viewPager;
    public ScreenPagerAdapter pagerAdapter;
    /**
     * Layout resource ids, one per intro page; its length sets both the adapter's page count and
     * the number of dots.
     */
    public int[] screenLayouts;
    public LinearLayout indicatorLayout;
    /**
     * Replaced with a new array on every updateIndicators call, one ImageView per entry of
     * screenLayouts.
     */
    public ImageView[] indicators;
    public Button nextButton;
    public LoginViewModel authViewModel;
    public ProgressBar progressBar;

    /**
     * Only onPageSelected does work here: it redraws the dots for the page index it receives.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }

        @Override
        public void onPageSelected(int i) {
            updateIndicators(i);
        }
    };

    /**
     * Clears the dot row, recreates every dot as unselected, then marks only the dot at screen as
     * selected. With five layouts, updateIndicators(2) adds five dots and highlights the third.
     * screen must be a valid index into screenLayouts. New views are created on each call rather
     * than reused.
     */
    public final void updateIndicators(int screen) {
        indicators = new ImageView[screenLayouts.length];
        indicatorLayout.removeAllViews();
        for (int i = 0; i < indicators.length; i++) {
            indicators[i] = new ImageView(this);
            indicators[i].setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), com.zoho.platform.fsm.R.drawable.dot_shape_notselected, null));
            indicatorLayout.addView(indicators[i]);
        }
        // An empty layout list adds no dots, and this check keeps it from indexing into the empty
        // array.
        if (indicators.length > 0) {
            indicators[screen].setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), com.zoho.platform.fsm.R.drawable.dot_shape_selected, null));
        }
    }

    /**
     * Adds offset to the current page index without clamping: page 1 with offset 1 gives 2, even
     * past the last page.
     */
    public final int getPageOffset(int offset) {
        return viewPager.getCurrentItem() + offset;
    }

    /**
     * Must run after authViewModel and nextButton are assigned, because both are dereferenced
     * here; the observer follows this activity's lifecycle.
     */
    public final void setupListeners() {
        authViewModel.getLoginStatus().observe(this, this::onAuthStateChanged);
        nextButton.setOnClickListener(this::onNextClicked);
    }

    /**
     * A null status is ignored. True and false both lead to openSyncPage and differ only in the
     * controls: true hides both, false hides the spinner and shows the button.
     */
    public final void onAuthStateChanged(Boolean isSignedIn) {
        if (isSignedIn != null) {
            if (isSignedIn) {
                openSyncPage();
                progressBar.setVisibility(View.GONE);
                nextButton.setVisibility(View.INVISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
                nextButton.setVisibility(View.VISIBLE);
                openSyncPage();
            }
        }
    }

    /**
     * Starts the sync screen as the root of a fresh task, clearing this activity and any others in
     * that task. It then finishes this one and applies the custom enter and exit animations to
     * that switch.
     */
    public final void openSyncPage() {
        Intent intent = new Intent(this, SyncPageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        overridePendingTransition(com.zoho.platform.fsm.R.anim.activity_in,
                com.zoho.platform.fsm.R.anim.activity_out);
    }

    /**
     * Only asks the view model to load the organization; it is the last step of completeSignIn.
     */
    public final void clearAuthState() {
        this.authViewModel.loadOrganization();
    }

    public final void onNextClicked(View view) {
        attemptSignIn();
    }

    /**
     * Shows the spinner and hides the button; completeSignIn posts it through runOnUiThread
     * because it changes views from inside a token callback.
     */
    public final void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.INVISIBLE);
    }

    public final void startSignIn() {
        // A successful fetch goes straight to completeSignIn. A failure is posted to the UI thread
        // before any view changes; if posting throws, the exception is logged and a generic
        // failure toast is shown.
        IAMTokenCallback2 callback = new IAMTokenCallback2() {
            @Override
            public void onTokenFetchComplete(IamToken token) {
                completeSignIn(token);
            }

            @Override
            public void onTokenFetchFailed(ErrorCode error) {
                try {
                    runOnUiThread(() -> showSignInError(error));

                } catch (Exception e) {
                    ZennonixTracker.logException(e);
                    Toast.makeText(getApplicationContext(), StringUtils.getStringValue(FSM.instance,
                            com.zoho.platform.fsm.R.string.login_info_message_sign_in_failed), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onTokenFetchStarted() {
            }

            // Restores the button first. A toast follows only when the description is non-null and
            // is neither a user cancel nor a photo fetch failure; those cases end silently. A
            // refresh-token-limit description gets its own message, any other gets the generic
            // failure text with an argument, and the raw description is logged.
            public final void showSignInError(ErrorCode error) {
                progressBar.setVisibility(View.GONE);
                nextButton.setVisibility(View.VISIBLE);

                try {
                    // Authentication error handling
                    if (error.getDescription() != null &&
                            !error.getDescription().equalsIgnoreCase("User Cancelled") &&
                            !error.getDescription().equalsIgnoreCase("photo fetch failed")) {

                        String loginError;
                        if (error.getDescription().equalsIgnoreCase("Limit for refresh token reached")) {
                            loginError = StringUtils.getStringValue(FSM.instance,
                                    com.zoho.platform.fsm.R.string.login_info_message_refresh_limit_reached);
                        } else {
                            loginError = StringUtils.getStringValue(FSM.instance,
                                    com.zoho.platform.fsm.R.string.login_info_message_sign_in_failed, ApplicationUtil.getFailureMessageArgument());
                        }

                        Toast.makeText(getApplicationContext(), loginError, Toast.LENGTH_SHORT).show();

                        String message = error.getDescription();
                        ZennonixTracker.logMessage(message);
                    }
                } catch (Exception e) {
                    // Any exception while building or showing the message still ends in the
                    // generic failure toast.
                    ZennonixTracker.logException(e);
                    String loginError = StringUtils.getStringValue(FSM.instance,
                            com.zoho.platform.fsm.R.string.login_info_message_sign_in_failed, ApplicationUtil.getFailureMessageArgument());
                    Toast.makeText(getApplicationContext(), loginError, Toast.LENGTH_SHORT).show();
                }
            }
        };

        // Passes this activity and the callback to E0 on the object that k_2.a.a returns; results
        // arrive only through the callback.
        k_2.a.a(FSM.instance)
                .E0(SignInActivity.this, callback);
    }

    /**
     * The view model is scoped to the given activity, so a configuration change returns the same
     * instance; the application context is set only when none is stored yet.
     */
    public LoginViewModel initViewModel(SignInActivity activity) {
        this.authViewModel = (new ViewModelProvider(activity)).get(LoginViewModel.class);
        if (this.authViewModel.getContext() == null) this.authViewModel.setContext(activity.getApplicationContext());
        return this.authViewModel;
    }

    /**
     * Shared by the interactive and background paths. The token and user data are stored before
     * ApiClient.reset and clearAuthState run. Any exception is logged, the controls are restored
     * and a failure toast is shown.
     */
    public final void completeSignIn(IamToken token) {
        try {
            runOnUiThread(this::showLoading);
            // A null token throws here, which lands in the catch below and restores the button.
            Pref.putString("authorization", token.getToken());

            s_2 user = k_2.a.a(getApplicationContext()).D();
            Pref.putString("USER_DC_LOCATION", user.y());

            // Only the e-mail is encrypted before storing; the value under USER_DC_LOCATION is
            // stored as returned.
            Pref.putString("USER_EMAIL", AesUtils.encryptJSON(user.s()).toString());

            // Mode 0 is MODE_PRIVATE; apply writes in the background, marking a new user and
            // dropping any earlier REAUTHORIZE_DONE flag.
            SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("Scope preference", 0).edit();
            editor.putBoolean("New_User", true);
            editor.remove("REAUTHORIZE_DONE");
            editor.apply();

            Pref.putInt("app_migration_version", 3151);
            ApplicationUtil.onUserSignedIn();
            ApiClient.rebuildRetrofit();
            clearAuthState();
        } catch (Exception e) {
            ZennonixTracker.logException(e);
            // All view changes on failure run on the UI thread and bring the button back so the
            // user can retry.
            runOnUiThread(() -> {
                progressBar.setVisibility(View.GONE);
                nextButton.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(), StringUtils.getStringValue(FSM.instance,
                        com.zoho.platform.fsm.R.string.login_info_message_sign_in_failed, ApplicationUtil.getFailureMessageArgument()), Toast.LENGTH_SHORT).show();
            });
        }
    }

    /**
     * On a rooted device that the app does not allow, the attempt is logged, an alert is shown and
     * no fetch starts. Otherwise the button is swapped for the spinner before the fetch begins.
     */
    public void attemptSignIn() {
        if (ApplicationUtil.isDeviceRooted(this) && !ApplicationUtil.isRootedDeviceAllowed()) {
            try {
                // A logging failure is recorded but still lets the alert show.
                new Logger("SignInActivity").withMethod("signInClicked").log("DeviceWithRootedOS");
            } catch (Exception e) {
                ZennonixTracker.logException(e);
            }
            ApplicationUtil.showRootedDeviceAlert(this);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
            startSignIn();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views and the view model are assigned before updateIndicators and setupListeners, which
        // dereference them.
        setContentView(com.zoho.platform.fsm.R.layout.activity_sign_in);
        viewPager = findViewById(com.zoho.platform.fsm.R.id.view_pager);
        authViewModel = initViewModel(this);
        progressBar = findViewById(com.zoho.platform.fsm.R.id.loading);
        indicatorLayout = findViewById(com.zoho.platform.fsm.R.id.layoutBars);
        nextButton = findViewById(com.zoho.platform.fsm.R.id.next);

        // Pages appear in this array's order, not in the order of the numbers in the layout names.
        screenLayouts = new int[]{
                com.zoho.platform.fsm.R.layout.intro_screen3,
                com.zoho.platform.fsm.R.layout.intro_screen5,
                com.zoho.platform.fsm.R.layout.intro_screen1,
                com.zoho.platform.fsm.R.layout.intro_screen4,
                com.zoho.platform.fsm.R.layout.intro_screen2
        };

        pagerAdapter = new ScreenPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Draws the dots for page 0 once up front; later redraws come from the page change
        // listener.
        updateIndicators(0);
        setupListeners();

        // Check if user is already logged in and launch background sign-in directly
        String zgid = Pref.getString3("CURRENT_ZGID", "");
        // A stored non-empty CURRENT_ZGID starts a background fetch that shares completeSignIn
        // with the button path. On failure the spinner is hidden and the button shown, leaving the
        // user on this screen.
        if (zgid != null && !zgid.isEmpty()) {
            // The background fetch calls S on the object k_2.G returns; unlike startSignIn, no
            // activity is passed.
            k_2.G(FSM.instance).S(new IAMTokenCallback2() {
                @Override
                public void onTokenFetchComplete(IamToken token) {
                    completeSignIn(token);
                }

                @Override
                public void onTokenFetchFailed(ErrorCode error) {
                    runOnUiThread(() -> {
                        // Silent sign-in failed, restore buttons and stay on sign-in page
                        progressBar.setVisibility(View.GONE);
                        nextButton.setVisibility(View.VISIBLE);
                    });
                }

                @Override
                public void onTokenFetchStarted() {
                }
            });
        } else {
            // For first time user, show buttons directly
            progressBar.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * As an inner class it reads screenLayouts from the enclosing activity, so the page count
     * always matches the dot count.
     */
    public class ScreenPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return screenLayouts.length;
        }

        /**
         * instantiateItem returns the inflated view itself as the page key, so an identity comparison is enough.
         */
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        /**
         * Inflates without attaching, then adds the view once. destroyItem removes that same view.
         */
        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = null;
            if (inflater != null) {
                view = inflater.inflate(screenLayouts[position], container, false);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
