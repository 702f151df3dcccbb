/*
 * Builds the settings screen inside the schedule activity. It shows the user, organization, time
 * zone, language, subscription and storage details read from preferences, and sends taps to other
 * screens, system settings and an in-app help portal. onCreateView inflates the binding and takes
 * the shared view model from the host activity. onResume then wires the click listeners and calls
 * bindProfile, which fans out to the smaller bind methods. Slow work such as the profile photo and
 * edition reloads is requested through the view model, and results come back through observed
 * LiveData; scroll offset and version-tap counters are kept in fields across pause and resume.
 */
package app.storage3;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.example.dynamicfields.ObjectDefaults;
import com.example.localization.utils.StringUtils;
import com.zoho.accounts.zohoaccounts.k_2;
import com.zoho.accounts.zohoaccounts.s_2;
import com.zoho.desk.asap.asap_community.ZDPortalCommunity;
import com.zoho.desk.asap.asap_tickets.ZDPortalSubmitTicket;
import com.zoho.desk.asap.asap_tickets.utils.PreFillTicketField;
import com.zoho.desk.asap.common.ZDPortalConfiguration;
import com.zoho.desk.asap.common.utils.ZDPTheme;
import com.zoho.desk.asap.kb.ZDPortalKB;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.ralriLor.saListPage.ScheduleActivity;
import com.zoho.platform.fsm.ralriLor.viewmodel.ScheduleViewModel;
import com.zoho.platform.fsm.settings.DeveloperOptionsFragment;
import com.zoho.platform.fsm.settings.ImageResolutionSelectorActivity;
import com.zoho.platform.fsm.settings.OfflineSettingsActivity;
import com.zoho.platform.fsm.settings.OrganizationSettingsActivity;
import com.zoho.platform.fsm.settings.PrivacyFragment;
import com.zoho.platform.fsm.syncPage.SyncPageActivity;

import kotlin.Unit;

import app.offline.sync.OfflineModeHelper;

import app.notes.EdgeToEdgeUtil;
import app.notes.ApplicationUtil;
import app.notes.DateUtils;
import app.notes.DataFormatter;
import app.notes.FileUtils;
import app.notes.LocaleUtils;
import app.notes.Pref;
import app.notes.StatusTagUtils;
import app.notes.ViewUtils;
import app.notes.ZgidProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.Collections;
import org.json.JSONArray;
import org.json.JSONObject;

import app.datastore.LocalDataSourceImpl;

import app.callback.ResultCallback;

import app.util.AesUtils;

import binding.SettingsBinding;
import app.analytics3.ZennonixTracker;

import app.evsano.EvsaNoFragment;

public class SettingsFragment extends Fragment {

    /**
     * View binding created in onCreateView; every bind and click method reads it, so none of them
     * may run before onCreateView.
     */
    public SettingsBinding binding;
    /**
     * Number of version-label taps in the current three-second window; set back to 1 when a tap
     * falls outside the window.
     */
    public int tapCount = 0;
    /**
     * Wall-clock time in milliseconds of the tap that opened the current window; zero until the
     * first tap.
     */
    public long lastTapTime = 0;
    /**
     * Shared with the host activity; supplies the profile photo file, the edition reload signal
     * and the one-shot request to open the info screen.
     */
    public ScheduleViewModel viewModel;
    /**
     * Set once per view creation from the inactive-user check; it greys the logout icon and the
     * time zone spinner text.
     */
    public boolean isReadOnly;
    /**
     * Vertical scroll offset captured on pause and restored on resume; zero means there is nothing
     * to restore.
     */
    public int scrollPosition = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Opts in to the options menu so onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes any items already in the shared menu, leaving the settings toolbar with no
        // actions.
        menu.clear();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = SettingsBinding.inflate(inflater, container, false);
        // The cast requires the host to be a ScheduleActivity; any other host throws
        // ClassCastException here.
        viewModel = ScheduleActivity.createViewModel(((ScheduleActivity) requireActivity()));
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            // The fragment's own toolbar becomes the activity's action bar, with the dashboard
            // menu icon in place of the up arrow.
            activity.setSupportActionBar(binding.settingsToolbar);
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeAsUpIndicator(R.drawable.dashboard_menu);
            }
        }
        binding.versionDesc.setText("V3.15.1");
        // Read-only state drives three things below: the logout icon tint, the enabled state of
        // the refresh, time zone and organization rows, and their text colours.
        isReadOnly = ApplicationUtil.isUserInactive();
        int greyColor = Color.parseColor("#c3c3c3");
        ViewUtils.setImageViewStateWithColors(binding.logout,  !isReadOnly, Color.parseColor("#ef5350"), greyColor, null, null);
        ViewUtils.setViewsEnabled(isReadOnly, binding.refresh, binding.privacyImg, binding.refreshTitle, binding.refreshDesc, binding.timezone, binding.timezoneSpinner, binding.timezoneImg, binding.timezoneTitle, binding.organizationLayout, binding.orgImg, binding.orgTitle, binding.orgDesc);
        // Active users get the normal title and description colours; read-only users keep the
        // layout's defaults.
        if (!isReadOnly) {
            int primaryColor = Color.parseColor("#111119");
            binding.refreshDesc.setTextColor(Color.parseColor("#55617A"));
            binding.refreshTitle.setTextColor(primaryColor);
            binding.timezoneTitle.setTextColor(primaryColor);
            binding.orgDesc.setTextColor(Color.parseColor("#55617A"));
            binding.orgTitle.setTextColor(primaryColor);
        }
        // One-shot flag: the info screen opens once and the flag is cleared, so recreating the
        // view does not open it again.
        if (viewModel.getOpenEvsaNo()) {
            openInfoFragment();
            viewModel.setOpenEvsaNo(false);
        }
        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Captures only while no offset is held, so once a nonzero offset is saved, later pauses
        // leave it unchanged.
        if (scrollPosition == 0) scrollPosition = binding.scrollview.getScrollY();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are wired on every resume rather than once, so each return to the screen runs
        // this binding again.
        bindListeners();
        bindProfile();
        // Posted to the scroll view's queue so the scroll runs after the content has been laid out
        // and can reach the saved offset.
        if (scrollPosition != 0) binding.scrollview.post(this::restoreScroll);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Edge-to-edge setup pads the layout for the system bars; any failure is logged and
            // the screen still shows, without the insets.
            EdgeToEdgeUtil.enableEdgeToEdge(this);
            EdgeToEdgeUtil.applyInsetPadding(
                    binding.displayLayout,
                    binding.viewStatusBarSpacer,
                    null,
                    Arrays.asList(binding.settingsLayout, binding.settingsToolbar),
                    Collections.singletonList(binding.settingsLayout),
                    null
            );
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void bindProfile() {
        // Any exception in this method is logged and stops the remaining steps, so a bad
        // preference value can leave later sections unbound.
        try {
            if (getContext() != null) {
                // Name, email and user id are stored encrypted and decoded here; login time, time
                // zone id and the org-time-zone flag are read as plain values.
                String userName = AesUtils.decryptFromJson(Pref.getString3("USER_NAME", ""));
                String email = AesUtils.decryptFromJson(Pref.getString3("USER_EMAIL", ""));
                String zuid = AesUtils.decryptFromJson(Pref.getString3("USER_ZUID", ""));
                String loginTime = Pref.getString3("Login time", "");
                String timezoneId = Pref.getString3("USER_TIMEZONE", "");
                boolean orgSelected = Pref.getBoolean2("ORG_TIMEZONE", false);

                binding.userName.setText(userName);
                binding.userEmail.setText(email);

                // Converts the stored login time from the app's date-time pattern to a long form
                // with weekday, month, day, time, zone and year; an empty result hides the line.
                String formattedTime = DateUtils.convertDatePattern(loginTime, DateUtils.getDateTimePattern(), "EEE MMM dd hh:mm:ss z yyyy");
                if (formattedTime != null && !formattedTime.isEmpty()) {
                    binding.loginTime.setText(StringUtils.getStringValue(FSM.instance, R.string.settings_text_last_login).concat(" ").concat(formattedTime));
                    binding.loginTime.setVisibility(View.VISIBLE);
                } else binding.loginTime.setVisibility(View.GONE);

                // The cached photo lives in the app files folder under the user id. When it is
                // missing and the id is known, a fetch is posted to the main thread, and its
                // result returns through the file event observed in bindListeners.
                File profilePicFile = new File(FileUtils.filesDir, zuid + "_Profile_Photo.txt");
                if (profilePicFile.exists()) loadProfilePhoto(profilePicFile);
                else if (!zuid.isEmpty()) new Handler(Looper.getMainLooper()).post(() -> fetchUserProfile(zuid));

                // Offer a choice only when the device and organization time zones differ
                if (timezoneId != null && !timezoneId.isEmpty()) {
                    ArrayList<String> timezoneNames = new ArrayList<>();
                    TimeZone currentTimezone = TimeZone.getDefault();
                    TimeZone orgTimezone = TimeZone.getTimeZone(timezoneId);
                    // Zones are compared by display name, so two different ids with the same
                    // display name count as equal and hide the row.
                    if (!currentTimezone.getDisplayName().equals(orgTimezone.getDisplayName())) {
                        // Index 0 is always the device zone and index 1 the organization zone.
                        timezoneNames.add(currentTimezone.getDisplayName());
                        timezoneNames.add(orgTimezone.getDisplayName());
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_text, timezoneNames) {
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                View view = super.getView(position, convertView, parent);
                                // Read-only users see the selected value in grey; dropdown rows
                                // keep their colour because only getView is overridden.
                                if (isReadOnly) {
                                    TextView tv = (TextView) view;
                                    tv.setTextColor(Color.parseColor("#c3c3c3"));
                                }
                                return view;
                            }
                        };
                        adapter.setDropDownViewResource(R.layout.dropdown_list_item);
                        binding.timezoneSpinner.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // Restores the saved choice: the org-time-zone flag picks index 1,
                        // otherwise the device zone at index 0.
                        if (orgSelected) binding.timezoneSpinner.setSelection(timezoneNames.indexOf(orgTimezone.getDisplayName()));
                        else {
                            int index = timezoneNames.indexOf(currentTimezone.getDisplayName());
                            binding.timezoneSpinner.setSelection(index);
                        }
                        binding.timezoneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Stores true only when the chosen row's text matches the
                                // organization zone's display name, ignoring case.
                                Pref.putBoolean("ORG_TIMEZONE", (binding.timezoneSpinner.getAdapter().getItem(position).toString().equalsIgnoreCase(orgTimezone.getDisplayName())));
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                        binding.timezone.setVisibility(View.VISIBLE);
                    } else binding.timezone.setVisibility(View.GONE);
                } else binding.timezone.setVisibility(View.GONE);
                String profile = Pref.getString3("USER_PROFILE", "");
                if (profile != null) {
                    // Only the Administrator profile, compared ignoring case, sees subscription
                    // and storage details; any other profile hides them.
                    if (profile.equalsIgnoreCase("Administrator")) {
                        binding.subscriptionLay.setVisibility(View.VISIBLE);
                        bindEditionDetails();
                        bindStorage();
                    } else binding.subscriptionLay.setVisibility(View.GONE);
                } else binding.subscriptionLay.setVisibility(View.GONE);
                bindLanguage();
                bindOrganization();
                // The flag both shows or hides the developer row and sets the switch; if the
                // switch changes state here, its listener from bindListeners writes the same value
                // back to preferences.
                boolean developer = Pref.getBoolean2("Developer", false);
                setDeveloperVisible(developer);
                binding.enableDev.setChecked(developer);
            }
            // Offline row visibility and support links are bound even when no context is attached,
            // since they sit outside the context check.
            if (OfflineModeHelper.isOfflineModeEnabled()) binding.offlineModeLayout.setVisibility(View.VISIBLE);
            else binding.offlineModeLayout.setVisibility(View.GONE);
            String storageText = StringUtils.getStringValue(FSM.instance, R.string.settings_info_message_storage, "Vendor FSM");
            binding.storageDesc.setText(storageText);
            bindSupportClicks();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void bindListeners() {
        // Photo files delivered by the view model after fetchUserProfile are decoded and shown;
        // this observer follows the view lifecycle.
        viewModel.getFileEvent().observe(getViewLifecycleOwner(), this::loadProfilePhoto);
        binding.enableDev.setOnCheckedChangeListener(this::onDeveloperToggle);
        binding.permissionSettings.setOnClickListener(this::openAppSettings);
        binding.notificationSettings.setOnClickListener(this::openNotificationSettings);
        // The logout row asks the activity to load sync status with a null organization id; org
        // switching makes the same call with the chosen id.
        binding.logout.setOnClickListener(this::openScheduleFilter);
        binding.changeOrg.setOnClickListener(this::onOrganizationClick);
        // The whole organization switch row forwards to the change button, so both run the same
        // picker.
        binding.organizationSwitchLayout.setOnClickListener(this::onProxyClick);
        binding.privacy.setOnClickListener(this::onPrivacyClick);
        binding.organizationLayout.setOnClickListener(this::onOrgSettingsClick);
        binding.personalSettingLayout.setOnClickListener(this::onOrgSettingsSecondClick);
        binding.dataStorageCard.setOnClickListener(this::onFeaturesClick);
        binding.refresh.setOnClickListener(this::onOfflineClick);
        binding.unsyncDownload.setOnClickListener(this::onDeveloperOptionsClick);
        binding.imageProcess.setOnClickListener(this::onImageResolutionClick);
        binding.version.setOnClickListener(this::onVersionTapped);
        binding.offlineModeLayout.setOnClickListener(this::onOfflineSettingsClick);
        binding.evsaNoLayout.setOnClickListener(this::onInfoClick);
        // Observed with the fragment's lifecycle, not the view's; onAvailabilityChanged shows how
        // the value is consumed.
        viewModel.getEditionLoaded().observe(this, this::onAvailabilityChanged);
        // Posted so the spinner has a measured width when the dropdown size is computed.
        binding.timezoneSpinner.post(this::adjustDropdownWidth);
    }

    private void openAppSettings(View view) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package uri selects this app's details page; it is only added while a context is
        // attached.
        if (getContext() != null) intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
        startActivity(intent);
    }

    private void openNotificationSettings(View view) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // The package extra names the app whose notification settings are shown.
        if (getContext() != null) intent.putExtra(Settings.EXTRA_APP_PACKAGE, getContext().getPackageName());
        startActivity(intent);
    }

    private void openScheduleFilter(View view) {
        ScheduleActivity scheduleActivity = (ScheduleActivity) requireActivity();
        scheduleActivity.loadSyncStatus(null);
    }

    private void onOrganizationClick(View view) {
        openOrganizationPicker();
    }

    private void onProxyClick(View view) {
        binding.changeOrg.performClick();
    }

    private void onPrivacyClick(View view) {
        openPrivacy();
    }

    private void onOrgSettingsClick(View view) {
        openOrganizationSettings();
    }

    private void onOrgSettingsSecondClick(View view) {
        openOrganizationSettingsAgain();
    }

    private void onFeaturesClick(View view) {
        openFeaturesFragment();
    }

    private void onOfflineClick(View view) {
        startSync();
    }

    private void onDeveloperOptionsClick(View view) {
        openDeveloperOptions();
    }

    private void onImageResolutionClick(View view) {
        openImageResolution();
    }

    // Taps within three seconds of the first one count; the seventh enables developer options
    private void onVersionTapped(View view) {
        long currentTime = System.currentTimeMillis();
        // With a first tap at 0 ms, taps at 1000 and 2900 ms raise the count to 3. A tap at 3100
        // ms instead restarts the count at 1 and moves the window start.
        if (lastTapTime != 0 && (currentTime - lastTapTime <= 3000)) tapCount++;
        else {
            lastTapTime = currentTime;
            tapCount = 1;
        }
        boolean developerMode = Pref.getBoolean2("Developer", false);
        // The third tap shows a hint only while developer mode is off; the seventh tap enables it
        // either way, and later taps in the window pass 7 with no effect.
        if (!developerMode && tapCount == 3) Toast.makeText(getContext(), R.string.settings_dev_info_message_dev_option_click, Toast.LENGTH_SHORT).show();
        if (tapCount == 7) {
            Toast.makeText(getContext(), R.string.settings_dev_info_message_dev_option_enabled, Toast.LENGTH_LONG).show();
            Pref.putBoolean("Developer", true);
            binding.enableDev.setChecked(true);
            setDeveloperVisible(true);
        }
    }

    private void onOfflineSettingsClick(View view) {
        startActivity(new Intent(getActivity(), OfflineSettingsActivity.class));
    }

    public final void onInfoClick(View view) {
        openInfoFragment();
    }

    /**
     * Handles the edition reload signal: true rebinds edition and storage, false rebinds nothing,
     * and both values are consumed by setting the signal back to null.
     */
    private void onAvailabilityChanged(Boolean available) {
        if (available != null) {
            if (available) {
                bindEditionDetails();
                bindStorage();
            }
            // The reset comes after bindEditionDetails, which requests a reload only when the
            // signal is null, so the rebind sees a non-null value and does not start another
            // reload. The null update also reaches this observer and is ignored by the null check.
            viewModel.getEditionLoaded().setValue(null);
        }
    }

    private void adjustDropdownWidth() {
        int spinnerWidth = binding.timezoneSpinner.getWidth();
        // The dropdown takes the right three fifths of the spinner: a 500 px spinner gives a 300
        // px dropdown shifted 200 px from the left edge.
        int dropdownWidth = (spinnerWidth * 3) / 5;
        int horizontalOffset = (spinnerWidth * 2) / 5;
        binding.timezoneSpinner.setDropDownWidth(dropdownWidth);
        binding.timezoneSpinner.setDropDownHorizontalOffset(horizontalOffset);
    }

    public final void openImageResolution() {
        Intent intent=new Intent(getActivity(), ImageResolutionSelectorActivity.class);
        startActivity(intent);
    }

    public final void openInfoFragment() {
        EvsaNoFragment fragment = new EvsaNoFragment();
        // Replaces the host container and adds the change to the back stack so back returns to
        // settings, with slide animations for enter, exit, pop enter and pop exit.
        requireActivity().getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right)
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    public final void openOrganizationSettings(){
        Intent intent = new Intent(getContext(),OrganizationSettingsActivity.class);
        requireActivity().startActivity(intent);
    }
    /**
     * Starts the same organization settings screen as openOrganizationSettings; it backs the
     * personal settings row.
     */
    public final void openOrganizationSettingsAgain(){
        Intent intent = new Intent(getContext(),OrganizationSettingsActivity.class);
        requireActivity().startActivity(intent);
    }

    public final void openPrivacy() {
        Intent intent = new Intent(getContext(), PrivacyFragment.class);
        if (getActivity() != null) getActivity().startActivity(intent);
    }

    public final void openFeaturesFragment() {
        CacheSettingsFragment fragment = new CacheSettingsFragment();
        requireActivity().getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right)
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    public final void startSync() {
        // A running sync only shows a toast; otherwise the pending-sync check runs asynchronously.
        if (DataFormatter.hasRunningSync()) Toast.makeText(getContext(), R.string.sync_progress, Toast.LENGTH_LONG).show();
        else {
            LocalDataSourceImpl.INSTANCE.checkPendingSyncAsync(new ResultCallback<Boolean>() {
                private void handleAvailability(Boolean available) {
                    // True leads to the unsynced data dialog; false offers the full refresh
                    // dialog.
                    if (available) checkAccountState();
                    else showRefreshDialog();
                }

                @Override
                public void onSuccess(Boolean available) {
                    // Posts to the main looper so the dialogs are always built on the UI thread,
                    // whatever thread delivered the result.
                    new Handler(Looper.getMainLooper()).post(() -> handleAvailability(available));
                }

                // Errors from the check are dropped, so the tap then has no visible effect.
                @Override
                public void onError(ZennonixTracker error) {
                }
            });
        }
    }

    public final void showRefreshDialog() {
        AlertDialog.Builder b = new AlertDialog.Builder(requireContext());
        b.setMessage(R.string.settings_dev_info_message_refresh_alert);
        b.setPositiveButton(R.string.common_action_yes, this::onRefreshConfirmed);
        b.setNegativeButton(R.string.common_action_no, (dialog, which) -> dialog.dismiss());
        b.show();
    }

    /**
     * Clears the stored profile id and cached preferences, closes the host activity and starts the
     * sync page with a custom transition.
     */
    public final void onRefreshConfirmed(DialogInterface dialog, int which) {
        Pref.removeKey("PROFILE_ID");
        DataFormatter.clearCachedPreferences();
        requireActivity().finish();
        Intent intent = new Intent(getContext(), SyncPageActivity.class);
        // CLEAR_TOP removes activities above an existing sync page instance in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        requireActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    public final void openOrganizationPicker() {
        try {
            // Inactive users and devices without a network get the offline notice instead of the
            // picker.
            if (ApplicationUtil.isUserInactive() || !ApplicationUtil.isNetworkConnected()) {
                OfflineModeHelper.showOfflineNotSupported(requireActivity());
                return;
            }

            String orgsString = Pref.getString3("ORGANIZATIONS", "");
            // An empty or malformed organizations string throws here; the error is logged and no
            // picker is shown.
            List<OrgSwitchBottomDialog.Organization> organizations = OrgSwitchBottomDialog.Organization.fromJsonArray(new JSONArray(orgsString));

            new OrgSwitchBottomDialog(
                    requireActivity(),
                    organizations,
                    ZgidProvider.getZgid(),
                    this::onOrganizationSelected
            ).show();

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Returns Unit because the picker takes a Kotlin function; picking the current organization
     * does nothing.
     */
    public final Unit onOrganizationSelected(OrgSwitchBottomDialog.Organization selectedOrg) {
        if (ZgidProvider.getZgid().equals(selectedOrg.getId())) {
            return Unit.INSTANCE;
        }
        ScheduleActivity scheduleActivity = (ScheduleActivity) requireActivity();
        scheduleActivity.loadSyncStatus(selectedOrg.getId());

        return Unit.INSTANCE;
    }

    /**
     * Finds the current organization by id in the stored list and shows its name, id and logo; no
     * match leaves the previous values in place.
     */
    public final void bindOrganization() {
        String orgsString = Pref.getString3("ORGANIZATIONS", "");
        String currentZgid = ZgidProvider.getZgid();
        try {
            JSONArray jsonArray = new JSONArray(orgsString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject orgJson = jsonArray.getJSONObject(i);
                // getString throws when name or id is missing, which aborts the whole search, not
                // just that entry.
                String orgName = orgJson.getString("name");
                String orgZgid = orgJson.getString("id");
                if (orgZgid.equals(currentZgid)) {
                    binding.orgName.setText(orgName);
                    binding.orgId.setText(orgZgid);
                    // The logo loads through Glide with the default icon shown while loading and
                    // on failure, including an empty url, and is cropped to a circle.
                    Glide.with(requireActivity())
                            .load(orgJson.optString("company_logo_url", ""))
                            .placeholder(R.drawable.org_default_icon)
                            .error(R.drawable.org_default_icon)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .circleCrop()
                            .into(binding.orgImg);
                    break;
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void checkAccountState() {
        // Shows the unsynced data dialog; both callback outcomes are ignored here.
        OfflineModeHelper.showUnsyncedDataDialog(false, requireActivity(), new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean available) {
            }

            @Override
            public void onError(ZennonixTracker error) {
            }
        });
    }

    public final void openDeveloperOptions() {
        Intent intent = new Intent(getContext(), DeveloperOptionsFragment.class);
        if (getActivity() != null) getActivity().startActivity(intent);
    }

    /**
     * Shows or hides the developer row; showing it also scrolls the page two seconds later through
     * scrollToTop.
     */
    public final void setDeveloperVisible(boolean visible) {
        if (visible) {
            binding.unsyncDownload.setVisibility(View.VISIBLE);
            // Handler() binds to the calling thread's looper, so callers must be on the main
            // thread, as the lifecycle, click and switch callers here are.
            if (visible) new Handler().postDelayed(this::scrollToTop, 2000);
        } else binding.unsyncDownload.setVisibility(View.GONE);
    }

    /**
     * Reads the cached edition JSON and fills the edition tag, the trial or renewal message, and
     * appointment and invoice usage. A missing required key throws and skips everything after it,
     * including the reload request at the end.
     */
    public final void bindEditionDetails() {
        try {
            String editionData = Pref.getString3("EDITION_DETAILS", "");
            if (editionData != null && !editionData.isEmpty()) {
                JSONObject edition = new JSONObject(editionData);
                String editionName = edition.getString("current_edition");
                // Known edition names get a matching tag; any other name leaves the tag as it was.
                if (editionName.equalsIgnoreCase("Standard")) {
                    StatusTagUtils.bindStatusTag(binding.editionName, "Standard");
                } else if (editionName.equalsIgnoreCase("Free")) {
                    StatusTagUtils.bindStatusTag(binding.editionName, "Free");
                } else if (editionName.equalsIgnoreCase("Beta")) {
                    StatusTagUtils.bindStatusTag(binding.editionName, "Beta");
                } else if (editionName.equalsIgnoreCase("Professional")) {
                    StatusTagUtils.bindStatusTag(binding.editionName, "Professional");
                } else if (editionName.equalsIgnoreCase("Premium")) {
                    StatusTagUtils.bindStatusTag(binding.editionName, "Premium");
                }
                boolean istrial = edition.getBoolean("is_trial");
                if (istrial) {
                    // Trial expiry prefers the full timestamp and falls back to the date-only
                    // field.
                    Date expiredate=edition.has("expiry_date_time") ? DateUtils.parseDateTime(edition.getString("expiry_date_time"), "yyyy-MM-dd'T'HH:mm:ssZ") : DateUtils.parseDateTime(edition.getString("expiry_date"), "yyyy-MM-dd");
                    if (expiredate != null) {
                        Date datetime = new Date(System.currentTimeMillis());
                        long diff = expiredate.getTime() - datetime.getTime();
                        // toDays truncates: 36 hours left gives 1 and the in-N-days message, while
                        // 20 hours or an expiry already passed gives 0 or less and the today
                        // message.
                        long daysdiff = TimeUnit.MILLISECONDS.toDays(diff);
                        if (daysdiff >= 1) {
                            binding.trialMsg.setText(StringUtils.getStringValue(FSM.instance, R.string.settings_text_trial_extend_msg).concat(" ").concat(StringUtils.getStringValue(FSM.instance, R.string.common_text_in)).concat(" ")
                                    .concat(String.valueOf(daysdiff)).concat(" ").concat(StringUtils.getStringValue(FSM.instance, R.string.common_text_days_brackets)));
                        } else binding.trialMsg.setText(StringUtils.getStringValue(FSM.instance, R.string.settings_text_trial_extend_msg).concat(" ").concat(StringUtils.getStringValue(FSM.instance, R.string.common_action_today_small)));
                        binding.trialMsg.setVisibility(View.VISIBLE);
                    }
                    // Trial editions replace the plain tag with a trial variant; a Free or Beta
                    // trial keeps the plain tag.
                    if (editionName.equalsIgnoreCase("Professional"))
                        StatusTagUtils.bindStatusTag(binding.editionName, "Professional Trial");
                    else if (editionName.equalsIgnoreCase("Standard"))
                        StatusTagUtils.bindStatusTag(binding.editionName, "Standard Trial");
                    else if (editionName.equalsIgnoreCase("Premium"))
                        StatusTagUtils.bindStatusTag(binding.editionName, "Premium Trial");
                    binding.renewalLay.setVisibility(View.GONE);
                } else {
                    // Paid editions hide the trial text and show a reset date for yearly plans or
                    // a renewal date for monthly plans; any other pay period leaves the renewal
                    // row as it was.
                    binding.trialMsg.setVisibility(View.GONE);
                    String payPeriod = edition.optString("pay_period");
                    String resultPattern = DateUtils.getDateTimePattern();
                    if (payPeriod.equalsIgnoreCase("YEAR")) {
                        String renewalDate = edition.optString("reset_date");
                        // Lower-case am and pm in the formatted date are upper-cased for display.
                        String date = DateUtils.convertDateString(renewalDate, resultPattern, "yyyy-MM-dd'T'HH:mm:ssZ").replace("am", "AM").replace("pm", "PM");
                        binding.renewalDate.setText(StringUtils.getStringValue(FSM.instance, R.string.settings_label_reset_date).concat(" ").concat(date));
                        binding.renewalLay.setVisibility(View.VISIBLE);
                    } else if (payPeriod.equalsIgnoreCase("MONTH")) {
                        String renewalDate = edition.optString("renewal_date");
                        String date = DateUtils.convertDateString(renewalDate, resultPattern, "yyyy-MM-dd'T'HH:mm:ssZ").replace("am", "AM").replace("pm", "PM");
                        binding.renewalDate.setText(StringUtils.getStringValue(FSM.instance, R.string.settings_label_renewal_date).concat(" ").concat(date));
                        binding.renewalLay.setVisibility(View.VISIBLE);
                    }
                }
                JSONObject saobj = edition.getJSONObject("appointments_count_vs_limit");
                int count = saobj.getInt("count");
                int saLimit = saobj.getInt("limit");
                binding.saLimit.setText(String.valueOf(count).concat(" / ").concat(String.valueOf(saLimit)));
                // Appointment credits appear only when a nonzero credit limit is present; the help
                // icon then opens the subscription article.
                if (saobj.has("credit_limit")) {
                    int creditCount = saobj.optInt("credit_count", 0);
                    int creditLimit = saobj.optInt("credit_limit", 0);
                    if (creditLimit != 0) {
                        binding.appointmentCredit.setText(String.valueOf(creditCount).concat(" / ").concat(String.valueOf(creditLimit)));
                        binding.appointmentCreditLay.setVisibility(View.VISIBLE);
                        binding.creditHelp.setOnClickListener(this::openSubscriptionHelp);
                    } else binding.appointmentCreditLay.setVisibility(View.GONE);
                } else binding.appointmentCreditLay.setVisibility(View.GONE);
                JSONObject invoiceCount = edition.getJSONObject("invoices_count_vs_limit");
                int invoiceCountInt = invoiceCount.getInt("count");
                int invoiceLimit = invoiceCount.getInt("limit");
                String message;
                // An addon splits the invoice limit into base plus addon: count 40, limit 150 and
                // addon 50 show "40 / (100 + 50)", while no addon shows "40 / 150".
                if (invoiceCount.has("addon_limit")) {
                    int addonLimit = invoiceCount.getInt("addon_limit");
                    if (addonLimit > 0)
                        message = "(".concat(String.valueOf(invoiceLimit - addonLimit)).concat(" + ").concat(String.valueOf(addonLimit).concat(")"));
                    else message = String.valueOf(invoiceLimit);
                } else message = String.valueOf(invoiceLimit);
                binding.invoiceLimit.setText(invoiceCountInt + " / " + message);
                binding.saLay.setVisibility(View.VISIBLE);
                binding.invoiceLay.setVisibility(View.VISIBLE);
            }
            // Requests fresh edition details only when no reload signal is pending;
            // onAvailabilityChanged calls this method before clearing the signal, so the reload
            // triggered here does not trigger another.
            if (viewModel.getEditionLoaded().getValue()==null) new Handler(Looper.getMainLooper()).post(this::reloadData);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void scrollToTop() {
        // fullScroll with FOCUS_DOWN moves to the bottom of the scroll view.
        binding.scrollview.fullScroll(View.FOCUS_DOWN);
    }

    public void loadProfilePhoto(File bmFile) {
        try {
            if (bmFile.exists()) {
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                // A file that cannot be decoded gives a null bitmap and the next step throws; the
                // error is logged and the previous photo stays.
                Bitmap bitmap = BitmapFactory.decodeFile(bmFile.getAbsolutePath(), bmOptions);
                bitmap = Bitmap.createBitmap(bitmap);
                RoundedBitmapDrawable profilePicDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                // The radius is eight times the bitmap width, well beyond half of either side.
                profilePicDrawable.setCornerRadius(bitmap.getWidth() * 8.0f);
                binding.profilePhoto.setImageDrawable(profilePicDrawable);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void bindLanguage() {
        try {
            // The device locale is matched to a supported locale, and the saved locale wins when
            // one exists.
            Locale defaultLocale = LocaleUtils.matchSupportedLocale(requireActivity().getResources().getConfiguration().locale);
            Locale selectedLocale = (Locale) ObjectDefaults.valueOrDefault(LocaleUtils.getSavedLocale(), defaultLocale);
            // Locales are compared by their string form, ignoring case. Equal means a single
            // language row; different means the saved language is shown marked unsupported, with
            // the device default beside it.
            if (selectedLocale.toString().equalsIgnoreCase(defaultLocale.toString())) {
                binding.displayLanguageValue.setText(selectedLocale.getDisplayName());
                binding.displayLanguage.setText(StringUtils.getStringValue(requireContext(), R.string.settings_info_text_language));
                binding.displayLanguage.setVisibility(View.VISIBLE);
                binding.displayLanguageValue.setVisibility(View.VISIBLE);
                binding.displayLanguageColon.setVisibility(View.VISIBLE);
                binding.selectedLanguage.setVisibility(View.GONE);
                binding.selectedLanguageValue.setVisibility(View.GONE);
                binding.selectedLanguageColon.setVisibility(View.GONE);
            } else {
                String unsuppo = StringUtils.getStringValue(FSM.instance, R.string.settings_info_text_unsupported);
                // Html.fromHtml renders the font tag, so the unsupported label appears in its own
                // colour after the language name.
                binding.selectedLanguageValue.setText(Html.fromHtml(selectedLocale.getDisplayName(selectedLocale).concat(" <font color=#EF7070>" + unsuppo + "</font>")));
                binding.displayLanguageValue.setText(defaultLocale.getDisplayName(defaultLocale));
                binding.displayLanguage.setText(StringUtils.getStringValue(requireContext(), R.string.settings_info_text_default_language));
                binding.displayLanguage.setVisibility(View.VISIBLE);
                binding.displayLanguageValue.setVisibility(View.VISIBLE);
                binding.displayLanguageColon.setVisibility(View.VISIBLE);
                binding.selectedLanguage.setVisibility(View.VISIBLE);
                binding.selectedLanguageValue.setVisibility(View.VISIBLE);
                binding.selectedLanguageColon.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void openSubscriptionHelp(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://help.vendor.example/portal/en/kb/fsm/getting-started/articles/manage-fsm-subscriptions#Appointment_Credits")));
    }

    /**
     * The fetched photo is not returned here; it arrives through the file event observed in
     * bindListeners.
     */
    public final void fetchUserProfile(String userZUID) {
        viewModel.loadProfilePhoto(userZUID);
    }

    /**
     * Results arrive through the edition signal handled by onAvailabilityChanged.
     */
    public final void reloadData(){
        viewModel.loadEditionDetails();
    }

    public final void restoreScroll() {
        binding.scrollview.scrollTo(0, scrollPosition);
    }

    /**
     * Shows the exact used amount in a small popup below the percentage label; the popup is
     * anchored to that label, not to the view argument.
     */
    public final void showStorageDetail(JSONObject jsonObject, View view) {
        try {
            PopupWindow popupWindow = new PopupWindow(getContext());
            TextView textView = (TextView) getLayoutInflater().inflate(R.layout.sort_list_item, null);
            // optInt parses numeric strings, so "0.5" counts as 0 and the popup falls back to
            // megabytes; any value of 1 or more shows gigabytes.
            if (jsonObject.optInt("used_gb", 0) > 0)
                textView.setText(jsonObject.getString("used_gb").concat(" GB"));
            else textView.setText(jsonObject.getString("used_mb").concat(" MB"));
            popupWindow.setFocusable(true);
            popupWindow.setElevation(20);
            popupWindow.setContentView(textView);
            popupWindow.setBackgroundDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.card_background, null));
            // Focusable plus outside-touchable let back or a tap elsewhere dismiss the popup.
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAsDropDown(binding.usedStoragePercent, 0, 0, Gravity.END);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Fills the storage card from the same cached edition JSON; an empty cache leaves the card as
     * it was and a missing storage object hides it.
     */
    public final void bindStorage() {
        try {
            String editionData = Pref.getString3("EDITION_DETAILS", "");
            if (editionData != null && !editionData.isEmpty()) {
                JSONObject edition = new JSONObject(editionData);
                JSONObject storageObject = edition.optJSONObject("storage_details");
                if (storageObject != null) {
                    String usedGb = storageObject.getString("message_formatted");
                    // The label uses the percentage string with "%" added, while the bar uses
                    // optInt of the same key, so "42.7" shows "42.7%" and fills 42.
                    binding.usedStoragePercent.setText(StringUtils.getStringValue(FSM.instance, R.string.settings_dev_info_message_used_storage, storageObject.getString("used_percentage").concat("%")));
                    binding.usedGb.setText(usedGb);
                    int percentageInt = storageObject.optInt("used_percentage", 0);
                    binding.storageProgress.setProgress(percentageInt);
                    // The click handler keeps this storageObject, so each later bind replaces the
                    // popup's data.
                    binding.usedStoragePercent.setOnClickListener(view -> showStorageDetail(storageObject, view));
                    binding.storageLay.setVisibility(View.VISIBLE);
                } else binding.storageLay.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void bindSupportClicks() {
        try {
            binding.writeToUs.setOnClickListener(this::onSupportClick);
            binding.community.setOnClickListener(this::onCommunityClick);
            binding.helpGuide.setOnClickListener(this::onHelpGuideClick);
            binding.faq.setOnClickListener(this::onFaqClick);
            binding.liveWebinar.setOnClickListener(this::onWebinarClick);
            binding.requestDemo.setOnClickListener(this::onRequestDemoClick);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void onSupportClick(View view) {
        openSupport();
    }

    public final void onCommunityClick(View view) {
        openCommunity();
    }

    public final void onHelpGuideClick(View view) {
        openHelpGuide();
    }

    public final void onFaqClick(View view) {
        openFaq();
    }

    public final void onWebinarClick(View view) {
        openWebinars();
    }

    public final void onRequestDemoClick(View view) {
        openRequestDemo();
    }

    /**
     * Switch changes show or hide the developer row and persist the flag for the next bind.
     */
    public final void onDeveloperToggle(CompoundButton buttonView, boolean isChecked) {
        setDeveloperVisible(isChecked);
        Pref.putBoolean("Developer", isChecked);
    }

    public final void openSupport() {
        // Each support tap swaps in the selected icon variant for its button.
        binding.writeToUs.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.selected_write_to_us_icon, 0, 0);
        // When the global view model is ready, support goes through an email chooser; otherwise
        // the in-app ticket form opens.
        if (FSM.Companion.isGlobalViewModelInitialized()) {
            try {
                Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@eu.vendor.example"));
                // A chooser is shown only when some app can handle the mailto intent; otherwise a
                // toast reports that no app was found.
                if (i.resolveActivity(requireActivity().getPackageManager()) != null)
                    requireActivity().startActivity(Intent.createChooser(i, "Choose the app"));
                else
                    Toast.makeText(requireActivity(), StringUtils.getStringValue(FSM.instance, R.string.note_info_no_activity_found), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        } else {
            try {
                applyThemeConfig();
                // These four field names are passed as the form's shown-fields list for the
                // configured department and layout.
                List<String> hideFieldList = Arrays.asList("subject", "description", "contactId", "email");
                ZDPortalSubmitTicket.setTicketsFieldsListTobeShown(hideFieldList, "YOUR_DEPARTMENT_ID", "YOUR_LAYOUT_ID");
                List<PreFillTicketField> preFillTicketFieldList = new ArrayList<>();
                s_2 user = k_2.G(FSM.instance).D();
                // Prefill fields are added only when the user object is not null; otherwise the
                // form opens without them.
                if (user != null) {
                    preFillTicketFieldList.add(new PreFillTicketField("contactId", user.r(), false));
                    preFillTicketFieldList.add(new PreFillTicketField("contactName", user.r(), false));
                    preFillTicketFieldList.add(new PreFillTicketField("email", user.s(), false));
                }
                // Prefill and form setup run before show so the form opens with them applied.
                ZDPortalSubmitTicket.preFillTicketFields(preFillTicketFieldList, "YOUR_DEPARTMENT_ID", "YOUR_LAYOUT_ID");
                ZDPortalSubmitTicket.configureFormToLoad("YOUR_DEPARTMENT_ID", "YOUR_LAYOUT_ID");
                ZDPortalSubmitTicket.show(requireActivity());
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
    }

    public final void openCommunity() {
        binding.community.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.selected_community_icon, 0, 0);
        applyThemeConfig();
        ZDPortalCommunity.show(requireActivity());
    }

    public final void openHelpGuide() {
        binding.helpGuide.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.selected_help_guide, 0, 0);
        applyThemeConfig();
        ZDPortalKB.show(requireActivity());
    }

    public final void openFaq() {
        binding.faq.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.selected_faq_icon, 0, 0);
        applyThemeConfig();
        // Opens the knowledge base directly at the FAQ category by its permalink.
        ZDPortalKB.showCategoryWithPermalink(requireActivity(), "fsm/faqs");
    }

    public final void openRequestDemo() {
        binding.requestDemo.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.selected_request_demo_icon, 0, 0);
        // Demo and webinar links open through ACTION_VIEW in whatever app handles web urls,
        // without the portal theme.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/fsm/request-demo.html"));
        requireActivity().startActivity(intent);
    }

    public final void openWebinars() {
        binding.liveWebinar.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.selected_webinar_icon, 0, 0);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/fsm/webinars.html"));
        requireActivity().startActivity(intent);
    }

    /**
     * Sets the portal colour theme; openSupport's ticket path, openCommunity, openHelpGuide and
     * openFaq call it before opening a portal screen.
     */
    public static void applyThemeConfig() {
        ZDPortalConfiguration.setThemeBuilder(new ZDPTheme.Builder(false)
                .setColorPrimary(Color.parseColor("#3e90f5"))
                .setColorPrimaryDark(Color.parseColor("#1169c3"))
                .setColorOnPrimary(Color.parseColor("#ffffff"))
                .setColorAccent(Color.parseColor("#4885ed")).build());
    }
}
