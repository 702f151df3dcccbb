/*
 * Shows one time-off record on a tabbed detail screen, with a toolbar that offers edit and an
 * overflow menu holding delete. The screen's state lives in a TimeOffDetailViewModel that is also
 * kept in a static field, so the pager adapter, the tab listener and callers of getViewModel all
 * read the same instance. onCreate obtains the view model from the intent extras, builds its tab
 * fragments and binds the views. Each onResume fetches the details again, rebuilds the pager,
 * reselects the saved tab and attaches the observers once. The view model's LiveData then updates
 * the title and buttons, shows the error layout, launches navigation intents and finishes the
 * screen after a successful delete. Changes made on child screens come back through resultLauncher
 * and are passed on to this screen's caller.
 */
package com.zoho.platform.fsm.absence.detail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.example.localization.utils.StringUtils;
import com.google.android.material.tabs.TabLayout;
import com.zoho.zennonix.appupdates.ZennonixInAppUpdates;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.absence.create.NewTimeOffActivity;

import app.analytics3.ZennonixTracker;
import app.imageupload.FsmBaseActivity;
import app.notes.ActionListAdapter;
import app.notes.AppConstants;
import app.notes.DataFormatter;
import app.notes.DialogUtil;
import app.notes.EdgeToEdgeUtil;
import app.notes.LoadingDialogs;
import app.ui.binding2.TimeOffDetailBinding;
import androidx.core.content.res.ResourcesCompat;
import java.util.Arrays;
import java.util.Collections;
import androidx.appcompat.widget.ListPopupWindow;
import app.strings.ModulesSingleton;
import app.permissions.PermissionUtils;
import app.ui.RecordDetailFragment;
import app.timeoff2.TimeOffDetailViewModel;

import org.json.JSONObject;

import java.util.ArrayList;

public class TimeOffDetailActivity extends FsmBaseActivity {
    /**
     * Static, so it holds the pager and view model of the most recently resumed instance. Each
     * instance reassigns both in onResume.
     */
    public static ViewPager viewPager;
    public static TimeOffDetailViewModel viewModel3;
    public TabLayout tabLayout;
    public TimeOffDetailActivity.TimeOffPagerAdapter pagerAdapter;
    public Toolbar toolbar;
    /**
     * When true, onBackPressed sets it back to false before running the default back handling.
     */
    public boolean exitPending = false;
    /**
     * Registered while the field is initialised, because registerForActivityResult must be called
     * before the activity reaches STARTED. Results from the edit screen and from view-model
     * navigation intents both arrive in onActivityResult.
     */
    public ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onActivityResult(result));
    public LinearLayout noTimeOffLayout;
    public TextView lockMessage;
    public ImageButton editButton;
    public ImageView menuButton;
    public AlertDialog deletingDialog;
    /**
     * Kept so setupViewPager, which runs on every resume, can remove the previous listener before
     * adding a new one. Otherwise each resume would stack another listener on the pager.
     */
    private TabLayout.TabLayoutOnPageChangeListener pageChangeListener;
    /**
     * Stays false until the first observeLogoutState call completes, then blocks every later call
     * on this instance.
     */
    private boolean observersAttached = false;

    /**
     * Returns the static view model that was last assigned by obtainViewModel; the tab-selection
     * listener reads it through this method.
     */
    public static TimeOffDetailViewModel getViewModel() {
        return viewModel3;
    }

    /**
     * Builds a new adapter over viewModel3.tabFragments on every call, so setupTabs must already
     * have filled that list. Any failure is logged, and the screen keeps whatever pager state it
     * had.
     */
    private void setupViewPager() {
        try {
            viewPager = findViewById(R.id.viewpager);
            pagerAdapter = new TimeOffDetailActivity.TimeOffPagerAdapter(getSupportFragmentManager(), viewModel3.tabFragments);
            viewPager.setAdapter(pagerAdapter);
            // Keeps every tab alive offscreen. For example, three fragments give a limit of 2.
            // ViewPager raises any value below 1 to 1.
            viewPager.setOffscreenPageLimit(viewModel3.tabFragments.size() - 1);
            TabLayout tabs = findViewById(R.id.tabs);
            this.tabLayout = tabs;
            // Fills the tabs from the adapter's page titles, so only the RecordDetailFragment tab
            // has a label.
            tabs.setupWithViewPager(viewPager);
            tabLayout.setTabTextColors(this.getResources().getColor(R.color.tabTextColor), Color.WHITE);
            tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
            if (pageChangeListener != null) {
                viewPager.removeOnPageChangeListener(pageChangeListener);
            }
            // Moves the tab indicator along when the user swipes between pages.
            pageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
            viewPager.addOnPageChangeListener(pageChangeListener);
        } catch (Exception e1) {
            ZennonixTracker.logThrowable(e1);
        }
    }

    /**
     * Must run after setupViewPager, because tabLayout is only assigned there. It is called from
     * onResume, but attaches its listeners and observers only once per instance.
     */
    private void observeLogoutState() {
        if (observersAttached) {
            return;
        }

        // Stores the selected index in the view model. onPause later copies it into the intent so
        // the same tab can be reselected on resume.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    int position = tab.getPosition();
                    getViewModel().setSelectedTab(position);
                } catch (Exception e1) {
                    ZennonixTracker.logThrowable(e1);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        editButton.setOnClickListener(this::onEditClicked);
        menuButton.setOnClickListener(this::onMenuClicked);

        // Each observer is tied to this activity's lifecycle, so updates stop on destroy, and an
        // observer receives the latest value when it becomes active.
        viewModel3.getDetailsLiveData().observe(this, this::onDetailChanged);

        viewModel3.getFetchComplete().observe(this, this::onErrorStateChanged);

        viewModel3.getNavigationEvent().observe(this, this::onLaunchIntent);

        viewModel3.getSaveResult().observe(this, this::onDeleteResult);
        observersAttached = true;
    }

    /**
     * ViewModelProvider scoped to the activity returns the same instance across configuration
     * changes. The record id and name from the intent are applied only while getRecordId is null,
     * so a second call, such as the one in onResume, does not reload them.
     */
    public static TimeOffDetailViewModel obtainViewModel(FragmentActivity activity) {
        String timeOffId = activity.getIntent().getStringExtra("WO_ID");
        String timeOffName = activity.getIntent().getStringExtra("WO_NAME");
        ViewModelProvider viewModelProvider = new ViewModelProvider(activity);
        viewModel3 = viewModelProvider.get(TimeOffDetailViewModel.class);
        if (viewModel3.getRecordId() == null) {
            viewModel3.loadRecord(timeOffId);
            viewModel3.setTimeOffName(timeOffName);
        }
        return viewModel3;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TimeOffDetailBinding binding = TimeOffDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The enter animation pairs with the back animation that finish applies.
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);

        // Inset setup failures are logged and ignored, and the screen then shows without
        // edge-to-edge padding.
        try {
            EdgeToEdgeUtil.enableEdgeToEdge(this);
            EdgeToEdgeUtil.applyInsetPadding(
                    binding.displayLayout,
                    binding.viewStatusBarSpacer,
                    null,
                    Arrays.asList(binding.timeOffDetailPageToolbar, binding.tabs),
                    Collections.singletonList(binding.viewpager),
                    null);
        } catch (Exception e1) {
            ZennonixTracker.logThrowable(e1);
        }

        viewModel3 = obtainViewModel(this);
        // Fills tabFragments, which setupViewPager later reads in onResume.
        viewModel3.setupTabs();

        toolbar = findViewById(R.id.time_off_detail_page_toolbar);
        setSupportActionBar(toolbar);
        // Shows the name from the intent until onDetailChanged replaces it with the record's
        // "Name" field.
        toolbar.setTitle(viewModel3.getTimeOffName());

        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(this::onBackClicked);

        noTimeOffLayout = findViewById(R.id.no_time_off);
        lockMessage = findViewById(R.id.lock_msg);
        editButton = findViewById(R.id.edit_time_off);
        menuButton = findViewById(R.id.menu);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the selected tab into this activity's own intent, so the next onResume of this
        // instance selects it again.
        getIntent().putExtra("tabPosition", viewModel3.getSelectedTab());
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            viewModel3 = obtainViewModel(this);
            // The adapter is null on the first resume. Later resumes mark every page as stale,
            // because getItemPosition returns POSITION_NONE.
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }

            ZennonixInAppUpdates.INSTANCE.showUpdateAlert(this);

            // Fetched on every resume, so the screen shows fresh data after the user returns from
            // edit or other screens.
            viewModel3.fetchDetails();

            ModulesSingleton.obtainInstance();

            setupViewPager();

            // Defaults to the first tab when nothing has been saved yet.
            int tabPosition = getIntent().getIntExtra("tabPosition", 0);
            TabLayout tabLayout = findViewById(R.id.tabs);
            TabLayout.Tab tab = tabLayout.getTabAt(tabPosition);
            if (tab != null) {
                tab.select();
            }
            // Must follow setupViewPager, because it adds a listener to the tabLayout field that
            // setupViewPager assigns.
            observeLogoutState();
        } catch (Exception e1) {
            ZennonixTracker.logThrowable(e1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static pager only when it belongs to this instance. A newer instance's pager
        // is left in place when an older instance is destroyed.
        if (viewPager != null && viewPager.getContext() == this) {
            viewPager = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling once either way: directly when exitPending is false, or
        // after resetting it when it is true.
        try {
            if (!exitPending) {
                super.onBackPressed();
            }
            if (exitPending) {
                exitPending = false;
                super.onBackPressed();
            }
        } catch (Exception e1) {
            ZennonixTracker.logThrowable(e1);
        }
    }

    /**
     * Ignores null. An active record shows both buttons, and the edit button is greyed out when
     * editing is not permitted but stays clickable, because openEditScreen checks the permission
     * again. A record that is not active hides both buttons.
     */
    public final void onDetailChanged(JSONObject detail) {
        if (detail != null) {
            toolbar.setTitle(DataFormatter.getStringField(detail, "Name", ""));
            if (PermissionUtils.isRecordActive(detail)) {
                if (PermissionUtils.isEditPermittedByJson(viewModel3.getDetailsLiveData().getValue())) {
                    editButton.clearColorFilter();
                } else {
                    editButton.setColorFilter(Color.parseColor("#B1B1B1"));
                }
                editButton.setVisibility(View.VISIBLE);
                menuButton.setVisibility(View.VISIBLE);
            } else {
                editButton.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Acts only on RESULT_OK together with a "result code" extra equal to detailResultCode. It
     * refetches on the main looper and sets this screen's own result, so its caller can refresh as
     * well.
     */
    public final void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null && data.getIntExtra("result code", -1) == AppConstants.detailResultCode) {
                new Handler(Looper.getMainLooper()).post(() -> viewModel3.fetchDetails());
                setResult(RESULT_OK, createResultIntent());
            }
        }
    }

    /**
     * Ignores null, which is the value this method writes back after it handles a result. On
     * success it returns "result" true to the caller and finishes. On failure it only shows a
     * toast, and the screen stays open.
     */
    public final void onDeleteResult(Boolean isDeleted) {
        if (isDeleted != null) {
            try {
                dismissDeletingDialog();
                if (isDeleted) {
                    Toast.makeText(this, StringUtils.getStringValue(getApplicationContext(), com.zoho.platform.fsm.R.string.common_info_record_delete_success,
                            ModulesSingleton.getModuleName("Time_Off", true)), Toast.LENGTH_LONG).show();
                    Intent resultIntent = createResultIntent();
                    resultIntent.putExtra("result", true);
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                } else {
                    Toast.makeText(this, StringUtils.getStringValue(getApplicationContext(), com.zoho.platform.fsm.R.string.common_info_record_delete_error,
                            ModulesSingleton.getModuleName("Time_Off", true)), Toast.LENGTH_LONG).show();
                }
                // Clearing the value stops the toast and the finish from repeating when the
                // observer receives the last value again.
                viewModel3.getSaveResult().setValue(null);
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
    }

    public final void onEditClicked(View v) {
        openEditScreen();
    }

    public final void onMenuClicked(View v) {
        showMenuPopup();
    }

    public final void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * Only true switches the screen into its error state; false and null leave it unchanged. In
     * that state the pager, tabs and action buttons are hidden and a message naming the module is
     * shown.
     */
    public final void onErrorStateChanged(Boolean isError) {
        try {
            if (isError != null && isError) {
                viewPager.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
                String messageString = StringUtils.getStringValue(getApplicationContext(), com.zoho.platform.fsm.R.string.common_info_fetching_your_record_error,
                        ModulesSingleton.getModuleName("Time_Off", true));
                lockMessage.setText(messageString);
                noTimeOffLayout.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);
            }
        } catch (Exception e1) {
            ZennonixTracker.logThrowable(e1);
        }
    }

    /**
     * Clears the event after launching, so the same intent is not launched again when the observer
     * receives the last value again.
     */
    public final void onLaunchIntent(Intent navIntent) {
        if (navIntent != null) {
            resultLauncher.launch(navIntent);
            viewModel3.getNavigationEvent().setValue(null);
        }
    }

    public final Intent createResultIntent() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("result code", AppConstants.detailResultCode);

        // The related-list key is passed back only when the caller supplied one.
        String relatedListViewModelKey = getIntent().getStringExtra("RELATED_LIST_VM_KEY");
        if (relatedListViewModelKey != null) {
            resultIntent.putExtra("RELATED_LIST_VM_KEY", relatedListViewModelKey);
        }

        return resultIntent;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    /**
     * The dialog reports the user's choice to onDeleteConfirmed.
     */
    public final void confirmDelete() {
        try {
            DialogUtil.showDeleteDialog(
                    this,
                    ModulesSingleton.getModuleName("Time_Off", true),
                    this::onDeleteConfirmed
            );
        } catch (Exception e1) {
            ZennonixTracker.logThrowable(e1);
        }
    }

    /**
     * Shows a blocking loading dialog and then asks the view model to submit. The outcome arrives
     * through getSaveResult in onDeleteResult, which dismisses the dialog.
     */
    public final void onDeleteConfirmed(Boolean confirmed) {
        if (confirmed) {
            showDeletingDialog();
            new Handler(Looper.getMainLooper()).post(() -> viewModel3.submitAction());
        }
    }

    /**
     * Checks the permission against the latest details value. The edit screen receives isEdit and
     * the record id, and it reports back through onActivityResult.
     */
    public final void openEditScreen() {
        if (PermissionUtils.isEditPermittedByJson(viewModel3.getDetailsLiveData().getValue())) {
            Intent intent = new Intent(this, NewTimeOffActivity.class);
            intent.putExtra("isEdit", true);
            intent.putExtra("id", viewModel3.getRecordId());
            resultLauncher.launch(intent);
        } else {
            Toast.makeText(this, com.zoho.platform.fsm.R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
        }
    }

    private void showDeletingDialog() {
        try {
            deletingDialog = LoadingDialogs.showLoadingDialog(this, getLayoutInflater(), StringUtils.getStringValue(com.zoho.platform.fsm.application.FSM.instance, com.zoho.platform.fsm.R.string.common_info_deleting));
            if (deletingDialog != null) {
                // Not cancelable, so the dialog stays up until onDeleteResult dismisses it.
                deletingDialog.setCancelable(false);
            }
        } catch (Exception e1) {
            ZennonixTracker.logThrowable(e1);
        }
    }

    public final void showMenuPopup() {
        try {
            // Shows the selected menu icon while the popup is open. resetMenuIcon, registered as
            // the dismiss listener, restores the normal icon.
            menuButton.setImageDrawable(ResourcesCompat.getDrawable(com.zoho.platform.fsm.application.FSM.instance.getResources(), com.zoho.platform.fsm.R.drawable.menu_selected, null));

            ListPopupWindow listPopup = new ListPopupWindow(this);
            // The width is given in pixels, so it is not scaled by screen density.
            listPopup.setWidth(430);
            ArrayList<String> menuItems = new ArrayList<>();
            // The menu has a single entry, delete.
            menuItems.add(StringUtils.getStringValue(com.zoho.platform.fsm.application.FSM.instance, com.zoho.platform.fsm.R.string.common_action_delete));

            listPopup.setOnItemClickListener((parent, view, position, id) -> {
                onMenuItemSelected(menuItems, listPopup, parent, view, position, id);
            });
            listPopup.setAnchorView(menuButton);
            listPopup.setDropDownGravity(Gravity.END);
            ActionListAdapter adapter = new ActionListAdapter(this, menuItems, R.layout.sheet_action_popup);

            listPopup.setAdapter(adapter);
            listPopup.setOnDismissListener(this::resetMenuIcon);
            listPopup.show();
        } catch (Exception e1) {
            ZennonixTracker.logThrowable(e1);
        }
    }

    public final void resetMenuIcon() {
        menuButton.setImageDrawable(ResourcesCompat.getDrawable(com.zoho.platform.fsm.application.FSM.instance.getResources(), R.drawable.menu_white, null));
    }

    /**
     * Picks the action by comparing the localized label without regard to case, not by position.
     * The popup is dismissed whether or not the delete permission check passes.
     */
    public final void onMenuItemSelected(ArrayList<String> menuItems, ListPopupWindow menuWindow,
                                    AdapterView<?> parent, View view, int position, long id) {
        try {
            if (menuItems.get(position).equalsIgnoreCase(StringUtils.getStringValue(getApplicationContext(), R.string.common_action_delete))) {
                if (PermissionUtils.isDeletePermittedByJson(viewModel3.getDetailsLiveData().getValue())) {
                    confirmDelete();
                } else {
                    Toast.makeText(this, com.zoho.platform.fsm.R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
                }
            }
            menuWindow.dismiss();
        } catch (Exception e1) {
            ZennonixTracker.logThrowable(e1);
        }
    }

    public void dismissDeletingDialog() {
        LoadingDialogs.dismissDialog(deletingDialog);
    }

    /**
     * Pages come straight from the view model's fragment list, and this adapter keeps a reference
     * to that list rather than a copy.
     */
    public class TimeOffPagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList<Fragment> fragments;

        public TimeOffPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            try {
                // Only a RecordDetailFragment gets a title, and every other page gets an empty
                // string. A position outside the list throws, is logged and also gives an empty
                // string.
                if (fragments.size() > 0) {
                    if (fragments.get(position) instanceof RecordDetailFragment) {
                        return StringUtils.getStringValue(com.zoho.platform.fsm.application.FSM.instance, com.zoho.platform.fsm.R.string.common_text_overview);
                    } else {
                        return "";
                    }
                } else {
                    return "";
                }
            } catch (Exception e1) {
                ZennonixTracker.logThrowable(e1);
                return "";
            }
        }

        @Override
        public int getCount() {
            // A null list is counted as having no pages.
            if (fragments != null) {
                return fragments.size();
            } else {
                return 0;
            }
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Makes every notifyDataSetChanged remove and re-add all pages. onResume relies on
            // this to refresh the tabs.
            return POSITION_NONE;
        }
    }
}
