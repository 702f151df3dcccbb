/*
 * Storage settings screen. It shows the attachments size, a save-to-gallery toggle, a clear-cache
 * action and a bottom sheet for picking how long files are kept. The chosen period is stored under
 * "FILES_CLEAN_UP_PERIOD" as a CleanUpPeriods value and passed to the scheduling calls on
 * FSM.Companion. onCreateView inflates the binding, gets a ScheduleViewModel from the host, which
 * must be a ScheduleActivity, and hides the sheet. onResume then binds listeners and refreshes the
 * labels. Touch events from the view model close the sheet when they land outside it, and a
 * translucent overlay dims the main layout while the sheet is open.
 */
package app.storage3;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.analytics3.ZennonixTracker;
import java.util.Collections;
import app.datastore.LocalDataSourceImpl;
import app.notes.DataFormatter;
import app.notes.EdgeToEdgeUtil;
import app.notes.FileUtils;
import app.notes.GalleryUtils;
import app.notes.Pref;
import app.ui.binding2.FragmentDataStorageBinding;

import com.example.localization.utils.StringUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.ralriLor.saListPage.ScheduleActivity;
import com.zoho.platform.fsm.ralriLor.viewmodel.ScheduleViewModel;
import java.util.Arrays;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CacheSettingsFragment extends Fragment {

    /**
     * Supplies the touch events that close the sheet; assigned in onCreateView.
     */
    public ScheduleViewModel scheduleViewModel;
    public FragmentDataStorageBinding binding;
    /**
     * Built in setupBottomSheet; every sheet method depends on it, so none of them may run before
     * onCreateView.
     */
    public BottomSheetBehavior<RelativeLayout> bottomSheet;
    /**
     * Kept so showCleanUpSheet can remove the previous callback before adding a new one, leaving
     * at most one registered.
     */
    private BottomSheetBehavior.BottomSheetCallback cleanUpSheetCallback;

    private void onBackArrowClicked(View view) {
        // Routes through the dispatcher so the toolbar arrow behaves like the system back action.
        requireActivity().getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Compares the raw screen coordinates of the touch with the sheet's global visible rectangle;
     * touches inside the sheet are left alone.
     */
    private void hideSheetOnOutsideTouch(MotionEvent motionEvent) {
        if (bottomSheet.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            return;
        }

        Rect rect = new Rect();
        binding.storageBottomSheet.getRoot().getGlobalVisibleRect(rect);

        boolean inSheet = rect.contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY());
        if (!inSheet) {
            // The overlay is cleared here directly; the sheet callback also clears it when the
            // hidden state is reported.
            hideOverlay();
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    private void setupBottomSheet() {
        bottomSheet = BottomSheetBehavior.from(binding.storageBottomSheet.getRoot());

        // The sheet starts hidden and only appears through showCleanUpSheet.
        bottomSheet.setSkipCollapsed(true);
        bottomSheet.setHideable(true);
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Sums file lengths recursively. A missing directory, or one whose listFiles returns null,
     * contributes 0. An exception is logged and the partial sum is returned, and a null argument
     * yields 0.
     */
    public static long calculateDirectorySize(File directory) {
        long size = 0;
        try {
            if (directory.exists()) {
                File[] files = directory.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (file.isFile()) {
                            size += file.length();
                        } else if (file.isDirectory()) {
                            size += calculateDirectorySize(file);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return size;
    }

    private void refreshStorageInfo() {
        try {
            // The listener is detached while the stored value is applied, so setting the check
            // state here does not write the preference back.
            binding.saveToGalleryToggle.setOnCheckedChangeListener(null);
            boolean isSaveEnabled = GalleryUtils.isSaveToGalleryEnabled();
            binding.saveToGalleryToggle.setChecked(isSaveEnabled);
            binding.saveToGalleryToggle.setOnCheckedChangeListener((button, isChecked) -> {
                GalleryUtils.setSaveToGalleryEnabled(isChecked);
            });

            // Clear cache description
            String clearCache = StringUtils.getStringValue(FSM.instance, R.string.settings_storage_info_message_clear_cache, "Example Service App");
            binding.cacheDesc.setText(clearCache);

            // A null, unknown or one-week value all show the one-week label; values are matched in
            // any letter case.
            String cleanUpPeriod = Pref.getString3("FILES_CLEAN_UP_PERIOD", CleanUpPeriods.PERIOD_ONE_WEEK);
            if (cleanUpPeriod == null) {
                cleanUpPeriod = StringUtils.getStringValue(FSM.instance, R.string.settings_storage_text_one_week);
            } else if (cleanUpPeriod.equalsIgnoreCase(CleanUpPeriods.PERIOD_FOREVER)) {
                cleanUpPeriod = StringUtils.getStringValue(FSM.instance, R.string.settings_storage_text_forever);
            } else if (cleanUpPeriod.equalsIgnoreCase(CleanUpPeriods.PERIOD_ONE_WEEK)) {
                cleanUpPeriod = StringUtils.getStringValue(FSM.instance, R.string.settings_storage_text_one_week);
            } else if (cleanUpPeriod.equalsIgnoreCase(CleanUpPeriods.PERIOD_TWO_DAYS)) {
                cleanUpPeriod = StringUtils.getStringValue(FSM.instance, R.string.settings_storage_text_two_days);
            } else if (cleanUpPeriod.equalsIgnoreCase(CleanUpPeriods.PERIOD_ONE_MONTH)) {
                cleanUpPeriod = StringUtils.getStringValue(FSM.instance, R.string.settings_storage_text_one_month);
            } else {
                cleanUpPeriod = StringUtils.getStringValue(FSM.instance, R.string.settings_storage_text_one_week);
            }
            binding.storeMediaValue.setText(cleanUpPeriod);

            // Only the attachments directory is measured, although clearCache empties more
            // directories.
            double attachmentSizeBytes = calculateDirectorySize(new File(FileUtils.attachmentsDir));

            // Bytes become KB here and MB below once above 1024 KB. Example: 3,145,728 bytes gives
            // 3072 KB, which is shown as 3 MB with two decimal places requested.
            double attachmentSizekb = attachmentSizeBytes / 1024;

            // Total overall media
            if (attachmentSizekb > 1024) {
                binding.overallMedia.setText(StringUtils.getStringValue(FSM.instance,
                        R.string.settings_storage_text_overall_media,
                        DataFormatter.formatNumberEnglish(attachmentSizekb / 1024, 2) + " MB"));
            } else {
                binding.overallMedia.setText(StringUtils.getStringValue(FSM.instance,
                        R.string.settings_storage_text_overall_media,
                        DataFormatter.formatNumberEnglish(attachmentSizekb, 2) + " KB"));
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void bindListeners() {
        binding.clearCache.setOnClickListener(this::onClearCacheClicked);
        binding.storeMediaValue.setOnClickListener(this::onStorageInfoClicked);
        // Removing old observers first stops repeated onResume calls from stacking duplicate
        // observers.
        scheduleViewModel.getTouchEvent().removeObservers(this);
        scheduleViewModel.getTouchEvent().observe(this, event -> onTouchEventReceived(event));
    }

    private void onClearCacheClicked(View view) {
        clearCache();
    }

    private void onStorageInfoClicked(View view) {
        showCleanUpSheet();
    }

    private void onTouchEventReceived(MotionEvent event) {
        if (event != null) {
            hideSheetOnOutsideTouch(event);
            // Resets the event so it is not delivered again to an observer added on the next
            // resume. Resetting also calls the observer with null, which the null check ignores.
            scheduleViewModel.getTouchEvent().setValue(null);
        }
    }

    /**
     * Empties the attachments, images and record-image directories, then refreshes the size label.
     * An exception stops any remaining deletes and is logged.
     */
    public final void clearCache() {
        try {
            FileUtils.deleteFolderContents(FileUtils.attachmentsDir);
            FileUtils.deleteFolderContents(FileUtils.imagesDir);
            FileUtils.deleteFolderContents(FileUtils.recordImagesDir);

            // Only clear pending-sync media when no job sheets remain
            if (!LocalDataSourceImpl.INSTANCE.hasJobSheets()) {
                FileUtils.deleteFolderContents(FileUtils.pendingSyncDir);
            }
            refreshStorageInfo();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public void showCleanUpSheet() {
        try {
            // Starts hidden so setting the collapsed state at the end always shows the sheet
            // afresh.
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            String cleanUpPeriod = Pref.getString3("FILES_CLEAN_UP_PERIOD", CleanUpPeriods.PERIOD_ONE_WEEK);
            // Listeners are detached and all boxes cleared first, so the programmatic checks below
            // do not trigger the save handlers.
            clearPeriodSelection();
            // Week is checked first so that a null or unrecognised stored value still shows a
            // selection.
            binding.storageBottomSheet.weekBtn.setChecked(true);
            if (cleanUpPeriod != null) {
                if (cleanUpPeriod.equalsIgnoreCase(CleanUpPeriods.PERIOD_FOREVER)) {
                    binding.storageBottomSheet.foreverBtn.setChecked(true);
                } else if (cleanUpPeriod.equalsIgnoreCase(CleanUpPeriods.PERIOD_ONE_WEEK)) {
                    binding.storageBottomSheet.weekBtn.setChecked(true);
                } else if (cleanUpPeriod.equalsIgnoreCase(CleanUpPeriods.PERIOD_TWO_DAYS)) {
                    binding.storageBottomSheet.daysBtn.setChecked(true);
                } else if (cleanUpPeriod.equalsIgnoreCase(CleanUpPeriods.PERIOD_ONE_MONTH)) {
                    binding.storageBottomSheet.monthBtn.setChecked(true);
                }
            }
            // Listeners are attached only after the stored choice is shown, so only a user's tap
            // saves a period.
            binding.storageBottomSheet.foreverBtn.setOnCheckedChangeListener((buttonView, isChecked) -> onForeverSelected(buttonView, isChecked));
            binding.storageBottomSheet.weekBtn.setOnCheckedChangeListener((buttonView, isChecked) -> onOneWeekSelected(buttonView, isChecked));
            binding.storageBottomSheet.daysBtn.setOnCheckedChangeListener((buttonView, isChecked) -> onTwoDaysSelected(buttonView, isChecked));
            binding.storageBottomSheet.monthBtn.setOnCheckedChangeListener((buttonView, isChecked) -> onOneMonthSelected(buttonView, isChecked));
            binding.storageBottomSheet.bottomSheet.setClickable(true);
            showOverlay();
            // Removing the previous callback before creating a new one keeps repeated openings
            // from stacking callbacks.
            bottomSheet.removeBottomSheetCallback(cleanUpSheetCallback);
            cleanUpSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }

                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Covers the sheet being dragged away as well as hidden from code, so the
                    // overlay never outlives the sheet.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        hideOverlay();
                    }
                }
            };
            bottomSheet.addBottomSheetCallback(cleanUpSheetCallback);
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Detaching the listeners must come before unchecking; otherwise each setChecked(false) would
     * run a save handler. It is also called from inside those handlers without re-entering them.
     */
    public final void clearPeriodSelection() {
        binding.storageBottomSheet.monthBtn.setOnCheckedChangeListener(null);
        binding.storageBottomSheet.weekBtn.setOnCheckedChangeListener(null);
        binding.storageBottomSheet.daysBtn.setOnCheckedChangeListener(null);
        binding.storageBottomSheet.foreverBtn.setOnCheckedChangeListener(null);
        binding.storageBottomSheet.monthBtn.setChecked(false);
        binding.storageBottomSheet.weekBtn.setChecked(false);
        binding.storageBottomSheet.daysBtn.setChecked(false);
        binding.storageBottomSheet.foreverBtn.setChecked(false);
    }

    /**
     * Runs on any check change, since isChecked is not read. Stores the period, cancels scheduled
     * cleanup, hides the sheet and refreshes the label.
     */
    public final void onForeverSelected(CompoundButton button, boolean isChecked) {
        Pref.putString("FILES_CLEAN_UP_PERIOD", CleanUpPeriods.PERIOD_FOREVER);
        FSM.Companion.cancelFileCleanup();
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        clearPeriodSelection();
        refreshStorageInfo();
    }

    public final void onOneWeekSelected(CompoundButton button, boolean isChecked) {
        // 7 days is 604,800,000 ms. Scheduling happens before the preference is saved, the reverse
        // of the forever handler.
        FSM.Companion.setFileCleanupPeriod(TimeUnit.DAYS.toMillis(7));
        Pref.putString("FILES_CLEAN_UP_PERIOD", CleanUpPeriods.PERIOD_ONE_WEEK);
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        clearPeriodSelection();
        refreshStorageInfo();
    }

    public final void onTwoDaysSelected(CompoundButton button, boolean isChecked) {
        // 2 days is 172,800,000 ms.
        FSM.Companion.setFileCleanupPeriod(TimeUnit.DAYS.toMillis(2));
        Pref.putString("FILES_CLEAN_UP_PERIOD", CleanUpPeriods.PERIOD_TWO_DAYS);
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        clearPeriodSelection();
        refreshStorageInfo();
    }

    public final void onOneMonthSelected(CompoundButton button, boolean isChecked) {
        // ChronoUnit.MONTHS has an estimated length of one twelfth of a 365.2425-day year,
        // 2,629,746,000 ms or about 30.44 days.
        FSM.Companion.setFileCleanupPeriod(ChronoUnit.MONTHS.getDuration().multipliedBy(1).toMillis());
        Pref.putString("FILES_CLEAN_UP_PERIOD", CleanUpPeriods.PERIOD_ONE_MONTH);
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        clearPeriodSelection();
        refreshStorageInfo();
    }


    public void showOverlay() {
        // A black layer at alpha 127 of 255, sized to the main layout at the time of the call.
        // Each call adds another layer, and hideOverlay clears all of them.
        Drawable overlay = new ColorDrawable(Color.BLACK);
        overlay.setBounds(0, 0, binding.mainLayout.getWidth(), binding.mainLayout.getHeight());
        overlay.setAlpha(127); // 50% transparency
        binding.mainLayout.getOverlay().add(overlay);
    }

    public void hideOverlay() {
        binding.mainLayout.getOverlay().clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentDataStorageBinding.inflate(inflater, container, false);
        AppCompatActivity activity = (AppCompatActivity) requireActivity();
        // The cast fails unless the host is a ScheduleActivity.
        scheduleViewModel = ScheduleActivity.createViewModel((ScheduleActivity) activity);
        if (activity != null) {
            activity.setSupportActionBar(binding.storageToolbar);
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        binding.storageToolbar.setNavigationOnClickListener(this::onBackArrowClicked);

        // Done here so the sheet behaviour exists before onResume binds the listeners that use it.
        setupBottomSheet();

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding and refreshing on every resume keeps the size and period labels current after
        // returning to the screen.
        bindListeners();
        refreshStorageInfo();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            EdgeToEdgeUtil.enableEdgeToEdge(this);
            LinearLayout contentView = binding.displayLayout;
            View statusBarSpacer = binding.viewStatusBarSpacer;


            // The toolbar is passed as the only entry in this list, and the main layout and the
            // sheet root in the next list.
            List<View> navBarIgnoredViews = Collections.singletonList(binding.storageToolbar);

            List<View> additionalSpacerList = Arrays.asList(
                    binding.mainLayout,
                    binding.storageBottomSheet.getRoot()
            );

            EdgeToEdgeUtil.applyInsetPadding(
                    contentView,
                    statusBarSpacer,
                    null,
                    navBarIgnoredViews,
                    additionalSpacerList,
                    null
            );
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Preference values for the cleanup period; they are compared in any letter case when read
     * back.
     */
    public static class CleanUpPeriods {
        public static final String PERIOD_FOREVER = "FOREVER";
        public static final String PERIOD_ONE_WEEK = "ONE_WEEK";
        public static final String PERIOD_TWO_DAYS = "TWO_DAYS";
        public static final String PERIOD_ONE_MONTH = "ONE_MONTH";
    }

}
