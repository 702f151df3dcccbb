/*
 * Drives a field worker's home dashboard: a check-in/check-out button with a live clock or
 * elapsed-time counter, an ongoing-trip card, ongoing, upcoming and overdue appointment cards, a
 * route-progress card and a notification badge. onCreateView inflates the binding and takes the
 * activity-scoped ScheduleViewModel, and onViewCreated subscribes to view-model and global
 * LiveData so that results arriving from those models redraw the screen. Several handlers set
 * their LiveData back to null after acting, so a redelivered value is ignored. onResume requests
 * check-in status, appointment lists and the route again, then re-applies the stored check-in
 * phase. A single one-second Timer held by the view model serves either the wall clock or the
 * elapsed counter, so every switch cancels and nulls it first; check-in state itself lives in Pref
 * keys such as CHECK_IN_STATUS and IS_USER_CHECKED_IN.
 */
package app.dashboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.localization.utils.StringUtils;
import com.google.gson.Gson;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.application.GlobalViewModel;
import com.zoho.platform.fsm.backgroundServices.upload.CheckoutUploadService;
import com.zoho.platform.fsm.data.model.offline.source.main.Trip;
import com.zoho.platform.fsm.data.model.responses.AppointmentList;
import com.zoho.platform.fsm.data.model.responses.AppointmentResponse;
import com.zoho.platform.fsm.data.model.responses.AttendanceList;
import com.zoho.platform.fsm.locationService.LocationService;
import com.zoho.platform.fsm.locationService.TripSessionController;
import com.zoho.platform.fsm.pricing.PricingUtil;
import com.zoho.platform.fsm.ralriLor.saDetailPage.ScheduleDetailActivity;
import com.zoho.platform.fsm.ralriLor.saListPage.SaListFragment;
import com.zoho.platform.fsm.ralriLor.viewmodel.ScheduleViewModel;
import com.zoho.platform.fsm.trips.detail.TripDetailActivity;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.workorder.detail.appointment.CreateAppointmentActivity;

import workorder.invoice.InvoiceCreateAlert;
import app.analytics3.ZennonixTracker;
import applogger.ZennonixLogger;
import app.ralrilor.list.AppointmentListAdapter;
import app.callback.ResultCallback;
import app.ui.binding2.FragmentDashboardBinding;
import app.ui.binding2.StatFieldBinding;
import app.modules.list.EmptyStateView;
import java.util.Arrays;
import app.notes.AppointmentStatus;
import app.notes.ApplicationUtil;
import app.notes.DataFormatter;
import app.notes.DateUtils;
import app.notes.EdgeToEdgeUtil;
import app.notes.FieldUtil2;
import app.notes.LocationUtil;
import app.notes.Pref;
import app.notes.PricingDialogs;
import app.notes.Record;
import app.notes.ViewUtils;
import java.util.Collections;
import kotlin.Unit;
import locationlog.TripLocationLogWriter;
import app.strings.ModulesSingleton;
import app.notification.NotificationListFragment;
import app.notification.NotificationListViewModel;
import app.offline.sync.OfflineModeHelper;
import app.permissions.PermissionUtils;
import app.imageupload.ActivityHelper;
import app.filter.AttachmentUploader;
import app.filter.SkeletonFactory;
import customview2.ThemeConstants;
import tracking.FetchState;
import tracking.FlowLogger;
import tracking.StartPhaseStore;
import app.trip.session.TripGlobalViewModel;
import app.util.AesUtils;
import app.util.AppSettings;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The public fields below are shared between lifecycle callbacks, LiveData observers, Timer
 * threads and runnables posted to the main looper, so their set-up order in onCreateView matters
 * to every other method.
 */
public class DashboardFragment extends Fragment {

    /**
     * Assigned in onCreateView. Nearly every handler, posted runnable and timer tick writes
     * through it; only showRouteSkeleton and showRouteRefresh check it for null first.
     */
    public FragmentDashboardBinding binding;
    /**
     * Scoped to the hosting activity, so it is shared with other fragments of that activity and
     * outlives this fragment's view. It also holds the shared clock/elapsed Timer, which is why
     * onDestroy has to cancel that timer explicitly.
     */
    public ScheduleViewModel scheduleViewModel;
    /**
     * Repeating timer that refreshes the trip distance every two seconds. updateNextAppointment
     * cancels the previous one before creating a new one, and onDestroy cancels it.
     */
    public Timer distanceTimer;
    /**
     * Placeholder over the route title. showRouteSkeleton creates it on first use and reuses it
     * afterwards, and showRouteRefresh hides it once real route text is ready.
     */
    public AttachmentUploader skeleton;
    /**
     * Fragment-scoped view model that this class uses to fetch the unread-notification count for
     * the badge; created lazily in initViewModel.
     */
    public NotificationListViewModel checkInViewModel;
    public Animation zoomInAnimation;
    public Animation zoomOutAnimation;
    /**
     * A single worker thread, so route fetches queued by fetchRouteInBackground run one after
     * another and never in parallel.
     */
    public final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    /**
     * Main-looper handler that runs the self-reposting trip-duration updater from
     * showRouteDistance; clearing it with removeCallbacksAndMessages(null) stops that loop.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper());

    public DashboardFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Every observer uses the view lifecycle owner, so the observers detach when the view is
     * destroyed and are added again for the next view. The method is called once per view from
     * onViewCreated; calling it twice would run each handler twice per emission. It also wires the
     * click listeners for check-in, notifications, stopping a trip and the negative-duration info
     * icon.
     */
    private void registerObservers() {
        FSM.requireGlobalViewModel().getOnline().observe(this.getViewLifecycleOwner(), this::onCheckInStateChanged);
        binding.checkIn.setOnClickListener(this::onCheckInClicked);
        this.scheduleViewModel.getReloadFlag().observe(this.getViewLifecycleOwner(), this::onCheckedOut);
        this.scheduleViewModel.getCheckInLog().observe(this.getViewLifecycleOwner(), this::applyCheckInDetails);
        this.scheduleViewModel.getCheckInStatusLoaded().observe(this.getViewLifecycleOwner(), this::onCheckInStatusChanged);
        FSM.requireGlobalViewModel().getStatusMessage().observe(this.getViewLifecycleOwner(), this::onCheckOutError);
        FSM.requireGlobalViewModel().getCheckInState().observe(this.getViewLifecycleOwner(), this::onCheckoutStateChanged);
        this.scheduleViewModel.getServerCheckInLoaded().observe(this.getViewLifecycleOwner(), this::syncCheckInStatus);
        scheduleViewModel.getCheckInLoaded().observe(this.getViewLifecycleOwner(), this::showFetchError);
        scheduleViewModel.getInProgressAppointments().observe(this.getViewLifecycleOwner(), this::onTodayLoaded);
        scheduleViewModel.getDispatchedAppointments().observe(this.getViewLifecycleOwner(), this::onUpcomingLoaded);
        scheduleViewModel.getOverdueAppointments().observe(this.getViewLifecycleOwner(), this::onOverdueLoaded);
        binding.allNotifications.setOnClickListener(this::openNotifications);
        binding.stopTrip.setOnClickListener(this::onLocationClicked);
        binding.negativeTime.setOnClickListener(this::onDurationInfoClicked);
    }

    /**
     * The online value itself is not read. Any change simply restyles the button, because
     * updateCheckInButtonAppearance derives its look from ApplicationUtil.isUserInactive().
     */
    private void onCheckInStateChanged(Boolean loggedIn) {
        updateCheckInButtonAppearance();
    }

    /**
     * The dimmed button stays clickable, so the inactive-user check here is what blocks the
     * action. An inactive user gets the offline notice instead of performCheckInOrOut.
     */
    private void onCheckInClicked(View v) {
        if (getContext() == null) return;

        if (ApplicationUtil.isUserInactive()) {
            OfflineModeHelper.showOfflineNotSupported(requireActivity());
        } else {
            ZennonixLogger.INSTANCE.info("CheckIn", "CheckIn Button Clicked");
            performCheckInOrOut();
        }
    }

    /**
     * A true reload flag marks a finished checkout. The trip notification is cancelled when a trip
     * was flagged in progress, location tracking is told to stop when the feature is on, and the
     * flag is reset to null so a new observer does not repeat this for the same value.
     */
    private void onCheckedOut(Boolean aBoolean) {
        if (aBoolean != null && aBoolean) {
            // The application instance supplies the context, so this works even when the fragment
            // is detached from its activity.
            NotificationManager notificationManager = (NotificationManager) FSM.instance.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Pref.getBoolean("isTripInProgress", false)) {
                notificationManager.cancel(1002);
            }
            if (PricingUtil.Companion.isFeatureEnabledOrTrue("User_Locations")) {
                sendLocationAction("CHECKIN_STOP");
            }
            scheduleViewModel.getReloadFlag().setValue(null);
        }
    }

    /**
     * Null means the value was already handled. False shows an error toast and puts the check-in
     * button back. True switches to the checkout look and, when a cached check-in record exists,
     * shows its time and starts the elapsed counter. The LiveData is reset to null at the end of
     * the try block.
     */
    private void onCheckInStatusChanged(Boolean result) {
        if (result == null) return;

        try {
            if (!result) {
                Toast.makeText(getContext(), R.string.common_info_check_in_error, Toast.LENGTH_LONG).show();
                showCheckInButton();
                binding.loading.setVisibility(View.INVISIBLE);
                setCheckInButtonVisible(true);
            } else {
                showCheckOutState();
                binding.dashboard.setVisibility(View.VISIBLE);
                // CHECK_IN_STATUS holds the cached check-in record as JSON; this method reads its
                // Check_In_Time, and other methods read its id.
                String checkInLog = Pref.getString("CHECK_IN_STATUS", "");
                if (checkInLog != null && !checkInLog.isEmpty()) {
                    JSONObject jsonObject = new JSONObject(checkInLog);
                    Date checkInTime = DateUtils.parseServerDateTime(jsonObject.getString("Check_In_Time"));

                    binding.lastCheckInTime.setVisibility(View.VISIBLE);
                    binding.checkOutSpace.setVisibility(View.VISIBLE);
                    // The "being tracked" message needs both the User_Locations feature and a
                    // running location service; otherwise it is hidden.
                    if (PricingUtil.Companion.isFeatureEnabledOrTrue("User_Locations") && LocationService.Companion.isServiceRunning(requireActivity())) {
                        binding.trackMsg.setVisibility(View.VISIBLE);
                    } else {
                        binding.trackMsg.setVisibility(View.GONE);
                    }
                    String hrsText = StringUtils.getStringValue(FSM.instance, R.string.common_text_hrs);
                    binding.hrs.setText(hrsText);
                    // For a check-in made today only the time is shown, and for an earlier day the
                    // user's date pattern is put in front. With a 12-hour setting, 9:05 in the
                    // morning becomes "9:05 am" and then "9:05 AM"; the replace calls only affect
                    // lower-case am/pm.
                    Boolean isToday = scheduleViewModel.isSameDay(checkInTime, new Date());
                    String timeFormat = getTimeFormat();
                    String formattedDate = isToday
                            ? DateUtils.formatDateWithDeviceLocale(timeFormat + ":mm a", checkInTime).replace("am", "AM").replace("pm", "PM")
                            : DateUtils.formatDateWithDeviceLocale(DateUtils.getUserDatePattern() + " " + timeFormat + ":mm a", checkInTime).replace("am", "AM").replace("pm", "PM");

                    String lastCheckIn = StringUtils.getStringValue(FSM.instance, R.string.common_text_last_check_time_hyphen) + " " + formattedDate;
                    binding.lastCheckInTime.setText(lastCheckIn);

                    // startElapsedTimer returns at once if a timer already exists, so the running
                    // clock timer must be cancelled and cleared first or the elapsed counter would
                    // never start.
                    if (scheduleViewModel.getTimer() != null) scheduleViewModel.getTimer().cancel();
                    scheduleViewModel.setTimer(null);
                    startElapsedTimer(checkInTime);
                }

                setCheckInButtonVisible(true);
                binding.loading.setVisibility(View.INVISIBLE);
                binding.homeCard.setVisibility(View.VISIBLE);
                binding.homeLoading.setVisibility(View.GONE);
                binding.homeError.setVisibility(View.GONE);
            }

            scheduleViewModel.getCheckInStatusLoaded().setValue(null);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Runs when the server's check-in status has loaded. It compares the id in the cached check-in
     * record with the id in the last server record. If they differ while online, for example
     * cached "A" against an empty server record, local check-in state is cleared, the check-in
     * look is restored and the cached record's location log is uploaded. Offline, the cached state
     * is kept.
     */
    private void syncCheckInStatus(Boolean aBoolean) {
        if (aBoolean == null || !aBoolean) return;

        boolean isCachedCheckedIn = true;
        String savedServerCheckInStatus = Pref.getString("CHECK_IN_STATUS_SERVER", "");
        String cachedCheckInStatus = Pref.getString("CHECK_IN_STATUS", "");

        if (cachedCheckInStatus != null && !cachedCheckInStatus.isEmpty()) {
            try {
                String cachedId = new JSONObject(cachedCheckInStatus).getString("id");
                String savedServerId = (savedServerCheckInStatus != null && !savedServerCheckInStatus.isEmpty())
                        ? new JSONObject(savedServerCheckInStatus).getString("id")
                        : "";

                // Only an explicit TRUE counts as online; a null value is treated as offline, so
                // the local check-in is not discarded.
                Boolean isOnline = FSM.requireGlobalViewModel().getOnline().getValue();
                if (!savedServerId.equalsIgnoreCase(cachedId) && Boolean.TRUE.equals(isOnline)) {
                    clearCheckInState();
                    isCachedCheckedIn = false;
                    // Posted, so the upload starts on a later main-thread turn, after
                    // restoreCheckInState below has redrawn the card.
                    new Handler(Looper.getMainLooper()).post(() -> updateServerCheckIn(cachedId));
                }

                // With false, restoreCheckInState skips the "checking out" branch. Because
                // clearCheckInState just removed CHECK_IN_STATUS and IS_USER_CHECKED_IN, it falls
                // to the plain check-in look with the clock.
                restoreCheckInState(isCachedCheckedIn);
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        } else {
            // With no cached record there is nothing to compare, so the state is restored from the
            // preferences as they are.
            restoreCheckInState(true);
        }

        // Reset to null so the same loaded value is not compared again when the observer is
        // attached again.
        scheduleViewModel.getServerCheckInLoaded().setValue(null);
    }

    /**
     * A true value means the account data could not be fetched. The appointment area is replaced
     * by the error text, and the check-in button is shown again so the user is not left without a
     * control.
     */
    private void showFetchError(Boolean aBoolean) {
        if (aBoolean != null && aBoolean) {
            binding.dashboard.setVisibility(View.GONE);
            binding.homeLoading.setVisibility(View.GONE);
            binding.homeError.setVisibility(View.VISIBLE);
            String message = StringUtils.getStringValue(FSM.instance, R.string.common_info_unable_fetch_data_from_account);
            binding.homeError.setText(message);
            setCheckInButtonVisible(true);
            binding.loading.setVisibility(View.INVISIBLE);
            scheduleViewModel.getCheckInLoaded().setValue(null);
        }
    }

    /**
     * Only the look changes, not clickability: an inactive user sees a greyed stop-trip label and
     * icon and a faded check-in button. onCheckInClicked handles the click separately.
     */
    private void updateCheckInButtonAppearance() {
        if (ApplicationUtil.isUserInactive()) {
            binding.tripStopText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.disable_icon, null));
            binding.tripStopIcon.setColorFilter(Color.parseColor("#B1B1B1"));
            binding.checkIn.setAlpha(0.268f);
        } else {
            binding.tripStopText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimary, null));
            binding.tripStopIcon.clearColorFilter();
            binding.checkIn.setAlpha(1.0f);
        }
    }

    /**
     * The branches are tried in order. A running checkout upload (when canShowCheckout is true)
     * shows the "checking out" spinner. No check-in flag and no cached record shows the check-in
     * button with the wall clock. A cached record other than the "Error Occurred" or "success"
     * markers shows the checkout look and loads that record's details by id. If none match, the
     * card is left as it is. The trip-state observer is refreshed in every case.
     */
    public final void restoreCheckInState(boolean canShowCheckout) {
        try {
            if (getContext() == null) return;

            boolean isUserCheckedIn = Pref.getBoolean("IS_USER_CHECKED_IN", false);
            String cachedCheckInStatus = Pref.getString("CHECK_IN_STATUS", "");
            String name = AesUtils.decryptFromJson(Pref.getString("USER_NAME", ""));
            // htmlEncode escapes the user's name, so characters in it are not read as markup by
            // Html.fromHtml; only the bold tags around it take effect.
            String welcomeText = StringUtils.getStringValue(FSM.instance, R.string.common_text_welcome) + "<b> " + TextUtils.htmlEncode(String.valueOf(name)) + "</b> ";
            binding.welcome.setText(Html.fromHtml(welcomeText));

            if (CheckoutUploadService.Companion.isRunning() && canShowCheckout) {
                binding.loading.setVisibility(View.VISIBLE);
                setCheckInButtonVisible(false);
                binding.loadingMsg.setText(StringUtils.getStringValue(FSM.instance, R.string.dashboard_info_checking_out));

                // The ticking clock is stopped during a checkout upload, so the time digits stay
                // frozen while the spinner is shown.
                if (scheduleViewModel.getTimer() != null) scheduleViewModel.getTimer().cancel();
                scheduleViewModel.setTimer(null);
            } else if (!isUserCheckedIn && (cachedCheckInStatus == null || cachedCheckInStatus.isEmpty())) {
                showCheckInButton();
                if (scheduleViewModel.getTimer() != null) scheduleViewModel.getTimer().cancel();
                scheduleViewModel.setTimer(null);
                // The timer was just cleared, so startClockTimer passes its guard and starts the
                // one-second wall clock.
                startClockTimer();

                binding.lastCheckInTime.setVisibility(View.GONE);
                binding.checkOutSpace.setVisibility(View.GONE);

                // Clearing the check-in log keeps applyCheckInDetails from drawing an old check-in
                // time over this fresh check-in look.
                scheduleViewModel.getCheckInLog().setValue(null);
                binding.dashboard.setVisibility(View.VISIBLE);
                binding.homeLoading.setVisibility(View.GONE);
                setCheckInButtonVisible(true);
                binding.loading.setVisibility(View.INVISIBLE);
                binding.trackMsg.setVisibility(View.GONE);
            } else if (cachedCheckInStatus != null && !cachedCheckInStatus.isEmpty() && !cachedCheckInStatus.equalsIgnoreCase("Error Occurred") && !cachedCheckInStatus.equalsIgnoreCase("success")) {
                JSONObject jsonObject = new JSONObject(cachedCheckInStatus);
                String checkInId = jsonObject.getString("id");
                showCheckOutState();

                if (scheduleViewModel.getTimer() != null) scheduleViewModel.getTimer().cancel();
                scheduleViewModel.setTimer(null);
                // The details load on a later main-thread turn. Their result comes back through
                // getCheckInLog to applyCheckInDetails, which starts the elapsed counter.
                new Handler(Looper.getMainLooper()).post(() -> loadCheckInDetails(checkInId));
            }

            // This method runs again on every resume and status sync, so earlier trip-state
            // observers are removed before adding one; otherwise they would pile up and each trip
            // change would redraw the trip card several times.
            FSM.requireTripGlobalViewModel().getTripState().removeObservers(getViewLifecycleOwner());
            FSM.requireTripGlobalViewModel().getTripState().observe(getViewLifecycleOwner(), this::onTrackingStateChanged);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * With more than one ongoing appointment only the first is shown, and the "all" link opens the
     * full list; with one, it is shown without the link. For example, three appointments give one
     * row plus the link. Callers hide the card instead of calling this for an empty or missing
     * list. removeAllViews drops rows left by an earlier adapter.
     */
    public final void renderTodayList(List<AppointmentList> list) {
        try {
            binding.ongoingRecycler.removeAllViews();

            if (list.size() > 1) {
                binding.allOngoing.setVisibility(View.VISIBLE);
                List<AppointmentList> filteredList = new ArrayList<>();
                filteredList.add(list.get(0));
                AppointmentListAdapter adapter = new AppointmentListAdapter(filteredList, requireActivity());
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

                binding.ongoingRecycler.setLayoutManager(layoutManager);
                binding.ongoingRecycler.setAdapter(adapter);
                // The link does not open a screen itself; onOngoingFilterClicked publishes
                // "ONGOING" through the view model's snackbar message for the host to act on.
                binding.allOngoing.setOnClickListener(this::onOngoingFilterClicked);
            } else {
                binding.allOngoing.setVisibility(View.GONE);
                AppointmentListAdapter adapter = new AppointmentListAdapter(list, requireActivity());
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

                binding.ongoingRecycler.setLayoutManager(layoutManager);
                binding.ongoingRecycler.setAdapter(adapter);
            }

            binding.appointmentCard.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Same one-row preview rule as renderTodayList, for overdue appointments: two or more show the
     * first row plus an "all" link that publishes "OVERDUE".
     */
    public final void renderOverdueList(List<AppointmentList> list) {
        try {
            binding.overdueRecyclerview.removeAllViews();

            if (list.size() > 1) {
                binding.allOverdue.setVisibility(View.VISIBLE);
                List<AppointmentList> filteredList = new ArrayList<>();
                filteredList.add(list.get(0));
                AppointmentListAdapter adapter = new AppointmentListAdapter(filteredList, requireActivity());
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

                binding.overdueRecyclerview.setLayoutManager(layoutManager);
                binding.overdueRecyclerview.setAdapter(adapter);
                binding.allOverdue.setOnClickListener(this::onOverdueFilterClicked);
            } else {
                binding.allOverdue.setVisibility(View.GONE);
                AppointmentListAdapter adapter = new AppointmentListAdapter(list, requireActivity());
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

                binding.overdueRecyclerview.setLayoutManager(layoutManager);
                binding.overdueRecyclerview.setAdapter(adapter);
            }

            binding.overdueCard.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Same one-row preview rule, for upcoming (dispatched) appointments: two or more show the
     * first row plus an "all" link that publishes "UPCOMING".
     */
    public final void renderUpcomingList(List<AppointmentList> list) {
        try {
            binding.upcomingRecycler.removeAllViews();

            if (list.size() > 1) {
                binding.allUpcoming.setVisibility(View.VISIBLE);
                List<AppointmentList> filteredList = new ArrayList<>();
                filteredList.add(list.get(0));
                AppointmentListAdapter adapter = new AppointmentListAdapter(filteredList, requireActivity());
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

                binding.upcomingRecycler.setLayoutManager(layoutManager);
                binding.upcomingRecycler.setAdapter(adapter);
                binding.allUpcoming.setOnClickListener(this::onUpcomingFilterClicked);
            } else {
                binding.allUpcoming.setVisibility(View.GONE);
                AppointmentListAdapter adapter = new AppointmentListAdapter(list, requireActivity());
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

                binding.upcomingRecycler.setLayoutManager(layoutManager);
                binding.upcomingRecycler.setAdapter(adapter);
            }

            binding.upcomingCard.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Shows the route's next stop inside the route card. A null appointment or one without an id
     * hides the row, its divider and the "view more" link together, so no empty section is left.
     * Otherwise the single appointment is shown with the duration theme.
     */
    public final void renderSingleAppointment(AppointmentList list) {
        try {
            binding.workSeqAppointment.removeAllViews();

            if (list == null || list.getId() == null || list.getId().isEmpty()) {
                binding.workSeqViewMore.setVisibility(View.GONE);
                binding.workSeqAppointment.setVisibility(View.GONE);
                binding.workSeqDetailDivider.setVisibility(View.GONE);

                return;
            }

            binding.workSeqViewMore.setVisibility(View.VISIBLE);
            binding.workSeqAppointment.setVisibility(View.VISIBLE);
            binding.workSeqDetailDivider.setVisibility(View.VISIBLE);

            List<AppointmentList> nextSa = new ArrayList<>();
            nextSa.add(list);

            AppointmentListAdapter adapter = new AppointmentListAdapter(nextSa, requireActivity());
            adapter.setThemeId(ThemeConstants.ThemeType.DurationView.name());
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

            binding.workSeqAppointment.setLayoutManager(layoutManager);
            binding.workSeqAppointment.setAdapter(adapter);
            binding.workSeqViewMore.setOnClickListener(this::onWorkSequenceClicked);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Asks the view model for the route sequence. On success the response goes to
     * handleRouteResponse, which also hides the loading state. On failure, a silent refresh
     * (cached content already on screen) only shows the retry icon, while a first load shows the
     * loaded layout and then hides the whole route card. UI changes are posted to the main looper,
     * not made directly in the callback.
     */
    public final void fetchRoute(boolean silentRefresh) {
        scheduleViewModel.loadRouteSequence(new ResultCallback<JSONObject>() {
            // Hides the whole card; posted from onError after postShowRouteLoading, so it runs
            // after that layout change.
            private void hideRouteCardAfterError() {
                binding.workSequence.setVisibility(View.GONE);
            }

            @Override
            public void onError(ZennonixTracker error) {
                if (silentRefresh) {
                    postShowRouteUnavailable();
                    return;
                }
                postShowRouteLoading();
                new Handler(Looper.getMainLooper()).post(this::hideRouteCardAfterError);
            }

            @Override
            public void onSuccess(JSONObject obj) {
                handleRouteResponse(obj, true);
            }
        });
    }

    /**
     * Handles three cases. With data and a route, the order comes from Route_Points, for example
     * [{Service_Appointment:"a"},{Service_Appointment:"b"}] gives [a, b], and that type is used.
     * With data only, the order of arrival is kept and repeated ids dropped, so ids x, x, y give
     * [x, y] and the type is empty. Otherwise the cached and saved sequences are cleared and the
     * card is hidden. optString returns "" for missing keys, so points without an appointment id
     * are skipped.
     */
    public final void handleRouteResponse(JSONObject obj, boolean hideLoading) {
        try {
            JSONArray data = obj.optJSONArray("data");
            JSONObject route = obj.optJSONObject("route");
            if (data != null && route != null) {
                JSONArray routePoints;
                if (route.optJSONArray("Route_Points") != null) {
                    routePoints = route.optJSONArray("Route_Points");
                } else {
                    routePoints = new JSONArray();
                }
                String routeType = route.optString("Route_Type", "");
                LinkedList<String> seqAppIds = new LinkedList<>();
                for (int i = 0; i < routePoints.length(); i++) {
                    JSONObject routePoint = routePoints.optJSONObject(i);
                    if (routePoint != null) {
                        String appointmentId = routePoint.optString("Service_Appointment");
                        if (!appointmentId.isEmpty()) {
                            seqAppIds.add(appointmentId);
                        }
                    }
                }
                applyRouteSequence(routeType, data, seqAppIds, hideLoading);
                return;
            }
            if (data != null && data.length() > 0) {
                // Without a planned route, the appointments are taken in the order they arrive
                LinkedList<String> seqAppIds = new LinkedList<>();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject appointment = data.optJSONObject(i);
                    if (appointment != null) {
                        String appointmentId = appointment.optString("id");
                        if (!appointmentId.isEmpty() && !seqAppIds.contains(appointmentId)) {
                            seqAppIds.add(appointmentId);
                        }
                    }
                }
                applyRouteSequence("", data, seqAppIds, hideLoading);
                return;
            }
            // Nothing to show, so both the in-memory response cache and the saved summary are
            // cleared; otherwise loadRouteForDashboard would keep drawing an outdated route from
            // them.
            scheduleViewModel.clearCachedSequence();
            scheduleViewModel.clearWorkSequence();
            if (hideLoading) {
                postShowRouteLoading();
            }
            new Handler(Looper.getMainLooper()).post(this::hideRouteCardOnEmpty);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Runs on the executor thread from resolveStartTimeAsync, so the callback is called on that
     * thread. The trip's own start time is used when set; otherwise the first entry of the
     * location log is used. An empty result goes to onError, as does a log that cannot be parsed
     * as JSON.
     */
    public final void resolveTripStartTime(Trip trip, UseCase.UseCaseCallback<String> callback) {
        try {
            String startTime = trip.startTime;
            if (startTime == null || startTime.isEmpty()) {
                startTime = getLatestTripStartTime();
            }
            if (startTime.isEmpty()) {
                callback.onError(new ZennonixTracker("No start time found"));
                return;
            }
            callback.onSuccess(startTime);
        } catch (JSONException e) {
            ZennonixTracker.logThrowable(e);
            callback.onError(new ZennonixTracker(e.toString()));
        }
    }

    /**
     * Counts and the next stop are handed to showRouteSummary on the main thread, because this is
     * reached from route callbacks and the background route fetch.
     */
    @SuppressLint("SetTextI18n")
    public final void postRouteProgress(String routeType, int total, int completed, AppointmentList nextSa) {
        new Handler(Looper.getMainLooper()).post(() -> showRouteSummary(total, routeType, completed, nextSa));
    }

    /**
     * Starts the checkout in the view model; reached from the checkout branch of
     * performCheckInOrOut. The outcome comes back through the reload flag and checkout-state
     * observers.
     */
    public final void refreshCheckInStatus() {
        this.scheduleViewModel.startCheckout();
    }

    /**
     * Switches the route card to its loaded layout: progress bar and stat rows visible, loading
     * and retry icons hidden. It then calls showRouteRefresh so the title skeleton is removed and
     * the subtitle returns.
     */
    public final void showRouteLoading() {
        binding.workSeqIconLoading.setVisibility(View.GONE);
        binding.workSeqIconRetry.setVisibility(View.GONE);
        binding.workSeqProgress.setVisibility(View.VISIBLE);
        binding.workSeqDetail.setVisibility(View.VISIBLE);
        showRouteRefresh();
    }

    public final void postShowRouteLoading() {
        new Handler(Looper.getMainLooper()).post(this::showRouteLoading);
    }

    public final void postShowRouteContent() {
        new Handler(Looper.getMainLooper()).post(this::showRouteContent);
    }

    /**
     * The in-flight layout: card and loading icon visible, progress bar and stat rows hidden until
     * a result arrives.
     */
    public final void showRouteContent() {
        binding.workSequence.setVisibility(View.VISIBLE);
        binding.workSeqIconLoading.setVisibility(View.VISIBLE);
        binding.workSeqIconRetry.setVisibility(View.GONE);
        binding.workSeqProgress.setVisibility(View.GONE);
        binding.workSeqDetail.setVisibility(View.GONE);
    }

    public final void postRouteSkeleton() {
        new Handler(Looper.getMainLooper()).post(this::showRouteSkeleton);
    }

    /**
     * The first call builds the skeleton over the route title and shows it, and later calls show
     * the same instance again. The subtitle is hidden so the placeholder stands alone.
     */
    public final void showRouteSkeleton() {
        FragmentDashboardBinding dashboardBinding = binding;
        if (dashboardBinding == null) {
            return;
        }
        dashboardBinding.workSeqSubTitle.setVisibility(View.GONE);
        AttachmentUploader currentSkeleton = skeleton;
        if (currentSkeleton == null) {
            skeleton = SkeletonFactory.bind(binding.workSeqTitle).load(R.layout.layout_text_skeleton).show();
            return;
        }
        currentSkeleton.show();
    }

    public final void postShowRouteUnavailable() {
        new Handler(Looper.getMainLooper()).post(this::showRouteUnavailable);
    }

    /**
     * Used after a failed silent refresh: the retry icon replaces the loading icon, and the
     * content already shown stays. The retry click handler is attached in showRouteSummary.
     */
    public final void showRouteUnavailable() {
        binding.workSeqIconLoading.setVisibility(View.GONE);
        binding.workSeqIconRetry.setVisibility(View.VISIBLE);
        showRouteRefresh();
    }

    /**
     * Undoes showRouteSkeleton: hides the placeholder if one was built and shows the subtitle
     * again.
     */
    public final void showRouteRefresh() {
        AttachmentUploader currentSkeleton = skeleton;
        if (currentSkeleton != null) {
            currentSkeleton.hide();
        }
        FragmentDashboardBinding dashboardBinding = binding;
        if (dashboardBinding != null) {
            dashboardBinding.workSeqSubTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing if a timer already exists, so callers cancel and null the shared timer first.
     * Ticks start after one second and repeat every second on the Timer thread, then switch to the
     * UI thread. The time is drawn only while the user is not checked in. With the 12-hour format,
     * 2:07:09 in the afternoon shows "2:", "07:", "09" and "PM".
     */
    public final void startClockTimer() {
        try {
            if (scheduleViewModel.getTimer() != null) return;
            scheduleViewModel.setTimer(new Timer());
            scheduleViewModel.getTimer().schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                if (getContext() != null && !Pref.getBoolean("IS_USER_CHECKED_IN", false)) {
                                    Date date = new Date();
                                    String hour = DateUtils.formatDateWithDeviceLocale(getTimeFormat(), date);
                                    String minute = DateUtils.formatDateWithDeviceLocale("mm", date);
                                    String second = DateUtils.formatDateWithDeviceLocale("ss", date);
                                    binding.time.setText(hour + ":");
                                    binding.minute.setText(minute + ":");
                                    binding.second.setText(second);

                                    String amPM = DateUtils.formatDateWithDeviceLocale("a", date).replace("am", "AM").replace("pm", "PM");
                                    binding.hrs.setText(amPM);
                                    binding.hrs.setVisibility(View.VISIBLE);
                                }

                            });
                        }
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }
                }
            }, 1000L, 1000L);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Same guard and one-second schedule as startClockTimer, but it draws the time since check-in,
     * and only while the user is checked in. For example, 3,725,000 ms gives 1 hour, 62 − 60 = 2
     * minutes and 3725 − 3720 = 5 seconds, shown as "01:", "02:", "05".
     */
    public final void startElapsedTimer(final Date checkInTime) {
        try {
            if (scheduleViewModel.getTimer() != null) return;
            scheduleViewModel.setTimer(new Timer());
            scheduleViewModel.getTimer().schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                if (getContext() != null && Pref.getBoolean("IS_USER_CHECKED_IN", false)) {
                                    binding.hrs.setVisibility(View.VISIBLE);
                                    long diffInMillis = new Date(System.currentTimeMillis()).getTime() - checkInTime.getTime();
                                    long diffInHours = TimeUnit.MILLISECONDS.toHours(diffInMillis);
                                    long diffIMin = TimeUnit.MILLISECONDS.toMinutes(diffInMillis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(diffInMillis));
                                    long diffInSeconds = TimeUnit.MILLISECONDS.toSeconds(diffInMillis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(diffInMillis));

                                    // A negative difference means the check-in time is later than
                                    // the device clock, so the info icon that explains a negative
                                    // duration is shown.
                                    if (diffInMillis < 0) {
                                        binding.negativeTime.setVisibility(View.VISIBLE);
                                    } else {
                                        binding.negativeTime.setVisibility(View.GONE);
                                    }

                                    binding.time.setText(String.format(FSM.instance.getResources().getConfiguration().locale, "%02d:", diffInHours));
                                    binding.minute.setText(String.format(FSM.instance.getResources().getConfiguration().locale, "%02d:", diffIMin));
                                    binding.second.setText(String.format(FSM.instance.getResources().getConfiguration().locale, "%02d", diffInSeconds));
                                }
                            });
                        }
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }
                }
            }, 1000L, 1000L);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Any "H" in the saved date-time format selects 24-hour hours ("HH"); otherwise the 12-hour
     * "h" is used. For example, "dd/MM/yyyy HH:mm" gives "HH".
     */
    public final String getTimeFormat() {
        String pref = Pref.getString("DateTime format", "");
        return (pref != null && pref.contains("H")) ? "HH" : "h";
    }

    /**
     * Hides the route card; posted by applyCachedRoutePrefs when the saved sequence is empty.
     */
    public final void hideRouteCard() {
        binding.workSequence.setVisibility(View.GONE);
    }

    /**
     * The binding is created first because every later step writes to it. The view model is taken
     * from the activity so its timer and cached route survive this view. The home spinner stays
     * visible until the appointment lists arrive, and the home card is hidden when the user has no
     * service resource. The badge-count fetch is started before the view is returned.
     */
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentDashboardBinding.inflate(inflater, container, false);
        scheduleViewModel = new ViewModelProvider(requireActivity()).get(ScheduleViewModel.class);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            // The dashboard toolbar becomes the activity's action bar, and its home button shows
            // the menu icon instead of the usual back arrow.
            activity.setSupportActionBar(binding.homeToolbar);
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeAsUpIndicator(R.drawable.dashboard_menu);
            }
        }
        
        zoomInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_in);
        binding.second.setAnimation(zoomInAnimation);
        
        zoomOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_out);
        binding.second.setAnimation(zoomOutAnimation);
        
        binding.homeLoading.setVisibility(View.VISIBLE);
        
        // The welcome line is drawn here and again in restoreCheckInState, from the same
        // decrypted, HTML-escaped stored name.
        String name = AesUtils.decryptFromJson(Pref.getString("USER_NAME", ""));
        String welcomeText = StringUtils.getStringValue(FSM.instance, R.string.common_text_welcome) + "<b> " + TextUtils.htmlEncode(String.valueOf(name)) + "</b> ";
        binding.welcome.setText(Html.fromHtml(welcomeText));
        if (!PermissionUtils.hasServiceResource()) binding.homeCard.setVisibility(View.GONE);
        updateCheckInButtonAppearance();
        initViewModel();
        applyEdgeToEdge();
        FSM.requireTripGlobalViewModel().attachTripActivity(requireActivity());
        return binding.getRoot();
    }

    /**
     * The check-in phase observer is added before the others, so a phase change is handled on the
     * same path as the phase re-applied in onResume.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scheduleViewModel.getCheckInPhase().observe(getViewLifecycleOwner(), this::onCheckInPhaseChanged);
        registerObservers();
    }

    /**
     * Creates the notification view model only once, then runs the unread-count fetch on a fresh
     * single-thread executor. Calling shutdown right away lets the queued task finish and then
     * ends the thread. Failures are logged and the badge stays as it was.
     */
    private void initViewModel() {
        try {
            if (checkInViewModel == null) {
                checkInViewModel = new ViewModelProvider(DashboardFragment.this).get(NotificationListViewModel.class);
            }
            ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
            singleThreadExecutor.execute(this::loadNotificationCount);
            singleThreadExecutor.shutdown();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Runs on the executor thread; the count reaches onNotificationCountChanged through the view
     * model's callback.
     */
    public final void loadNotificationCount() {
        checkInViewModel.fetchUnreadCount(this::onNotificationCountChanged);
    }

    /**
     * Has the Kotlin function shape (returns Unit, here null) that fetchUnreadCount expects. The
     * badge update is moved to the UI thread, and it is skipped when the fragment is no longer
     * attached to an activity.
     */
    public final Unit onNotificationCountChanged(Integer count) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> updateBadgeCount(count));
        }
        return null;
    }

    /**
     * Turns on edge-to-edge drawing and pads the layout for system bars, using the status-bar
     * spacer view. Failures are logged so the screen still shows, just without the insets.
     */
    private void applyEdgeToEdge() {
        try {
            EdgeToEdgeUtil.enableEdgeToEdge(this);
            FragmentDashboardBinding dashboardBinding = binding;
            EdgeToEdgeUtil.applyInsetPadding(dashboardBinding.displayLayout, dashboardBinding.viewStatusBarSpacer, null,
                    Arrays.asList(dashboardBinding.homeToolbar, dashboardBinding.dashboard),
                    Collections.singletonList(binding.dashboard), new ArrayList<>());
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Hides the route card; posted by loadRouteForDashboard when the route planner setting is off.
     */
    public final void hideRouteCardOnUi() {
        binding.workSequence.setVisibility(View.GONE);
    }

    /**
     * The view model outlives this fragment, so its timer must be cancelled here. Otherwise it
     * would keep ticking against a dead view, and the next fragment's startClockTimer would see a
     * timer and return without starting its own.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scheduleViewModel.getTimer() != null) scheduleViewModel.getTimer().cancel();
        scheduleViewModel.setTimer(null);
        if (distanceTimer != null) distanceTimer.cancel();
        distanceTimer = null;
    }

    /**
     * Observers are registered once per view in onViewCreated. The stored check-in phase is applied last, so a
     * phase reached while the screen was away is shown without waiting for a new emission.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Titles use the module display names, which can change between visits, so they are set
        // again on each resume.
        updateCardTitles();
        // Update check-in button appearance based on user active status
        updateCheckInButtonAppearance();
        // The check-in status request and schedule reload are both posted, so they run after
        // onResume returns, in the order queued.
        syncCheckInStatusOnResume();
        postReloadSchedule();
        FetchState phase = StartPhaseStore.getCheckInStartPhase();
        handleCheckInPhase(phase);
    }

    /**
     * Posting puts the three list fetches and the route load after the current lifecycle callback.
     */
    public final void postReloadSchedule() {
        new Handler(Looper.getMainLooper()).post(this::reloadSchedule);
    }

    /**
     * Each fetch result comes back through its own observer (onTodayLoaded, onOverdueLoaded,
     * onUpcomingLoaded). The route card is loaded only when the ENABLE_ROUTE_PLANNER setting is
     * on; otherwise it is hidden.
     */
    public final void reloadSchedule() {
        this.scheduleViewModel.fetchInProgressAppointments();
        this.scheduleViewModel.fetchOverdueAppointments();
        this.scheduleViewModel.fetchDispatchedAppointments();
        if (AppSettings.getBooleanSetting("ENABLE_ROUTE_PLANNER")) {
            loadRouteForDashboard();
            return;
        }

        new Handler(Looper.getMainLooper()).post(this::hideRouteCardOnResume);
    }

    public final void hideRouteCardOnResume() {
        binding.workSequence.setVisibility(View.GONE);
    }

    public final void hideRouteCardOnEmpty() {
        binding.workSequence.setVisibility(View.GONE);
    }

    /**
     * Users with a service resource get a fresh status from the server, and the result comes back
     * through the view-model observers. Everyone else is restored from the preferences, which
     * shows the plain layout.
     */
    public final void syncCheckInStatusOnResume() {
        if (PermissionUtils.hasServiceResource()) {
            new Handler(Looper.getMainLooper()).post(this::requestCheckInStatus);
            return;
        }
        restoreCheckInState(true);
    }

    public final void requestCheckInStatus() {
        this.scheduleViewModel.loadCheckInStatus();
    }

    /**
     * The state passed in is ignored; updateNextAppointment reads the latest value itself on the
     * next main-thread turn, so rapid changes draw the newest state.
     */
    public final void onTrackingStateChanged(TripGlobalViewModel.TripState tripState) {
        new Handler(Looper.getMainLooper()).post(this::updateNextAppointment);
    }

    /**
     * No trip state hides the trip card. Otherwise it fills in the appointment and trip names and
     * applies the status: RUNNING shows the stop button, UPLOADING shows a spinner in its place,
     * and COMPLETED hides the card and returns before a new distance timer is made. Any other
     * status leaves those controls alone. Afterwards a new distance timer, the click targets and
     * the duration loop are set up.
     */
    public final void updateNextAppointment() {
        TripGlobalViewModel.TripState tripState = FSM.requireTripGlobalViewModel().getTripState().getValue();
        if (tripState == null) {
            binding.tripCard.setVisibility(View.GONE);
            return;
        }
        try {
            String saId;
            String saName;
            // A trip without an appointment gets empty id and name, so the appointment row is
            // blank and opening it passes empty extras.
            if (tripState.getTrip() != null && tripState.getTrip().appointment != null) {
                saId = tripState.getTrip().appointment.getId();
                saName = tripState.getTrip().appointment.getName();
            } else {
                saId = "";
                saName = "";
            }
            String tripId = tripState.getTripId();
            String tripName = tripState.getTrip() != null ? tripState.getTrip().name : null;
            binding.tripSa.setText(saName);
            // The header and arrow are set only when the trip has a name; otherwise the previous
            // header text stays.
            if (tripName != null && !tripName.isEmpty()) {
                binding.tripHead.setText(tripName); // Set trip name if available
                binding.tripArrow.setVisibility(View.VISIBLE);
            }

            // The old distance timer is cancelled before the status switch, so a completed trip
            // leaves no timer running.
            if (distanceTimer != null) distanceTimer.cancel();

            switch (tripState.getStatus()) {
                case RUNNING -> {
                    binding.tripStopLoading.setVisibility(View.GONE);
                    binding.stopTrip.setVisibility(View.VISIBLE);

                }
                case UPLOADING -> {
                    binding.tripStopLoading.setVisibility(View.VISIBLE);
                    binding.stopTrip.setVisibility(View.GONE);
                }
                case COMPLETED -> {
                    binding.tripCard.setVisibility(View.GONE);
                    return;
                }
                default -> {
                }
            }

            // First run after one second, then every two seconds. Each tick moves to the UI thread
            // and asks LocationUtil for the distance, and the result is posted back to the main
            // thread. The value is cut to an integer, so 12.9 becomes "12" followed by the short
            // distance unit. Errors are ignored and the last value stays.
            distanceTimer = new Timer();
            distanceTimer.schedule(new TimerTask() {
                public final void updateDistance() {
                    if (getContext() != null) {
                        LocationUtil.fetchTripDistance(new ResultCallback<Double>() {
                            @Override
                            public void onError(ZennonixTracker error) {}

                            public final void showDistance(Double distance) {
                                int intValue = distance.intValue();
                                binding.tripDistance.setText(String.valueOf(intValue).concat(DataFormatter.getDistanceUnitShort(DataFormatter.getDistanceUnit())));
                            }

                            @Override
                            public void onSuccess(Double distance) {
                                new Handler(Looper.getMainLooper()).post(() -> showDistance(distance));
                            }
                        });
                    }
                }

                @Override
                public void run() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> updateDistance());
                    }
                }
            }, 1000L, 2000L);

            binding.tripSa.setOnClickListener(view -> openScheduleDetail(saId, saName, view));
            binding.tripHead.setOnClickListener(view -> openTripDetail(tripId, view));

            // The elapsed trip time needs a Trip, so states without one show no duration.
            if (tripState.getTrip() != null) showRouteDistance(tripState.getTrip());

            binding.tripCard.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Finds the trip start time off the main thread. On failure any running duration loop is
     * stopped. On success the old loop is removed and a new one posted. Each run updates the label
     * on the UI thread and posts itself again one second later while the fragment is attached. For
     * example, 5 minutes shows " 5 mins" ("%2d" pads with a space) and 125 minutes shows "02:05
     * hrs".
     */
    public final void showRouteDistance(@NotNull Trip trip) {
        try {
            resolveStartTimeAsync(trip, new UseCase.UseCaseCallback<String>() {
                @Override
                public void onError(ZennonixTracker errorResponse) {
                    uiHandler.removeCallbacksAndMessages(null);
                }

                @Override
                public void onSuccess(String startTime) {
                    Runnable durationUpdater = new Runnable() {
                        public final void onInvalidDurationClicked(View view) {
                            showNegativeDurationDialog(getActivity());
                        }

                        public final void updateDuration(String tripStartTime) {
                            Date date = DateUtils.parseServerDateTime(tripStartTime);
                            long diffInMillis = new Date(System.currentTimeMillis()).getTime() - date.getTime();
                            // A start time in the future gives a negative duration; the red info
                            // icon then becomes clickable and opens the explanatory dialog.
                            // Otherwise the icon and listener are removed.
                            if (diffInMillis < 0L) {
                                binding.tripTime.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.info_red, 0);
                                binding.tripTime.setOnClickListener(view -> onInvalidDurationClicked(view));
                            } else {
                                binding.tripTime.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                                binding.tripTime.setOnClickListener(null);
                            }
                            TimeUnit unit = TimeUnit.MILLISECONDS;
                            long hours = unit.toHours(diffInMillis);
                            long minutes = unit.toMinutes(diffInMillis) - TimeUnit.HOURS.toMinutes(unit.toHours(diffInMillis));
                            if (hours == 0L) {
                                binding.tripTime.setText(String.format(Locale.ENGLISH, "%2d", minutes) + " mins");
                                return;
                            }
                            binding.tripTime.setText(String.format(Locale.ENGLISH, "%02d:%02d", hours, minutes) + " hrs");
                        }

                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> updateDuration(startTime));
                                uiHandler.postDelayed(this, 1000L);
                            }
                        }
                    };
                    uiHandler.removeCallbacksAndMessages(null);
                    uiHandler.post(durationUpdater);
                }
            });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * A new executor is made per call and shut down at once; it finishes the one task and stops.
     * The callback therefore runs on that executor's thread, not the main thread.
     */
    public final void resolveStartTimeAsync(@NonNull Trip trip, UseCase.UseCaseCallback<String> callback) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> resolveTripStartTime(trip, callback));
        executor.shutdown();
    }

    /**
     * The whole location log is parsed as a JSON array, and the Time of its first entry is used as
     * the start time; an empty array gives "". Unparsable text or a first entry without Time
     * throws JSONException to resolveTripStartTime.
     */
    public final String getLatestTripStartTime() throws JSONException {
        String logs = TripLocationLogWriter.INSTANCE.readLog();
        JSONArray array = new JSONArray(logs);
        if (array.length() > 0) {
            return array.getJSONObject(0).getString("Time");
        }
        return "";
    }

    /**
     * The loaded record comes back through getCheckInLog to applyCheckInDetails.
     */
    public final void loadCheckInDetails(String checkInId) {
        this.scheduleViewModel.loadCheckInLog(checkInId);
    }

    /**
     * Puts the button in its check-in look: label, check-in image, and a disabled background for
     * inactive users instead of the check-in one. Visibility is left to setCheckInButtonVisible.
     */
    public final void showCheckInButton() {
        binding.checkIn.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_home_check_in));
        if (ApplicationUtil.isUserInactive()) {
            binding.checkIn.setBackgroundDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.button_disable_bg, null));
        } else {
            binding.checkIn.setBackgroundDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.check_in_btn, null));
        }
        binding.checkInImage.setVisibility(View.VISIBLE);
        binding.checkOutImage.setVisibility(View.GONE);
        binding.checkIn.setTextColor(Color.WHITE);
    }

    /**
     * Users without a service resource never see the button, whatever is asked; for the rest the
     * flag picks VISIBLE or GONE.
     */
    public final void setCheckInButtonVisible(Boolean visible) {
        if (!PermissionUtils.hasServiceResource()) {
            binding.checkIn.setVisibility(View.GONE);
            return;
        }

        if (visible) {
            binding.checkIn.setVisibility(View.VISIBLE);
        } else {
            binding.checkIn.setVisibility(View.GONE);
        }
    }

    /**
     * Shown for the ALREADY phase. An empty response hides both detail rows. Otherwise each row
     * (device information and last check-in time) appears only when its field is present. The time
     * is reformatted with DateUtils.convertDateString using the app's date-time pattern and the
     * ISO pattern with an offset. The dialog is not cancelable, so Cancel or Proceed must be used.
     */
    public final void showForceCheckInDialog(JSONObject responseJson) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            View rootView = getLayoutInflater().inflate(R.layout.force_checkin_popup, null);

            TextView cancel = rootView.findViewById(R.id.cancel);
            TextView deviceHead = rootView.findViewById(R.id.device_head);
            TextView deviceValue = rootView.findViewById(R.id.device_value);
            TextView lastHead = rootView.findViewById(R.id.last_head);
            TextView lastValue = rootView.findViewById(R.id.last_value);
            AppCompatButton proceed = rootView.findViewById(R.id.proceed);

            builder.setView(rootView);
            builder.setCancelable(false);
            AlertDialog alertDialog = builder.create();
            ViewUtils.clearWindowBackground(alertDialog);

            // The dialog is shown before its rows are filled, but all of this runs in one
            // main-thread call, so the user sees the rows already set.
            alertDialog.show();

            if (responseJson.length() <= 0) {
                deviceHead.setVisibility(View.GONE);
                deviceValue.setVisibility(View.GONE);
                lastHead.setVisibility(View.GONE);
                lastValue.setVisibility(View.GONE);
            } else {
                String deviceInformation = DataFormatter.getStringField(responseJson, "Device_Information", "");
                if (!deviceInformation.isEmpty()) {
                    deviceValue.setText(" " + deviceInformation);
                    deviceHead.setVisibility(View.VISIBLE);
                    deviceValue.setVisibility(View.VISIBLE);
                } else {
                    deviceHead.setVisibility(View.GONE);
                    deviceValue.setVisibility(View.GONE);
                }

                String checkInTime = DataFormatter.getStringField(responseJson, "Check_In_Time", "");
                if (!checkInTime.isEmpty()) {
                    lastValue.setText(" " + DateUtils.convertDateString(checkInTime, DateUtils.getDateTimePattern(), "yyyy-MM-dd'T'HH:mm:ssZ").replace("am", "AM").replace("pm", "PM"));
                    lastHead.setVisibility(View.VISIBLE);
                    lastValue.setVisibility(View.VISIBLE);
                } else {
                    lastHead.setVisibility(View.GONE);
                    lastValue.setVisibility(View.GONE);
                }
            }

            cancel.setOnClickListener(view -> onCheckInCancelled(alertDialog, view));
            proceed.setOnClickListener(view -> onForceCheckInConfirmed(alertDialog, view));
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Backing out of a forced check-in returns to the check-in look with the button visible and
     * the spinner hidden.
     */
    public final void onCheckInCancelled(AlertDialog alertDialog, View view) {
        alertDialog.dismiss();
        showCheckInButton();
        binding.loading.setVisibility(View.INVISIBLE);
        setCheckInButtonVisible(true);
    }

    /**
     * Proceeding shows the "checking in" spinner and asks for location permission again. A grant
     * goes through onLocationPermissionResult to retryCheckIn, which starts the session with true
     * instead of the false used by a normal check-in.
     */
    public final void onForceCheckInConfirmed(AlertDialog alertDialog, View view) {
        alertDialog.dismiss();
        binding.loading.setVisibility(View.VISIBLE);
        setCheckInButtonVisible(false);
        binding.loadingMsg.setText(StringUtils.getStringValue(FSM.instance, R.string.dashboard_info_checking_in));
        PermissionUtils.attachPermissionCallback(requireActivity(), ActivityHelper.PermissionType.LOCATION, 121, this::onLocationPermissionResult);
    }

    /**
     * Reuses the clear-filter layout as an information dialog: Proceed is hidden, Cancel closes
     * it, and "more details" opens a help article in the browser. It is static, so it needs a
     * non-null activity from the caller.
     */
    public static void showNegativeDurationDialog(FragmentActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View rootView = activity.getLayoutInflater().inflate(R.layout.clear_filter_layout, null);

        AppCompatButton proceed = rootView.findViewById(R.id.proceed);
        TextView cancel = rootView.findViewById(R.id.cancel);
        TextView head = rootView.findViewById(R.id.head);
        TextView summary = rootView.findViewById(R.id.summary);
        TextView moreDetails = rootView.findViewById(R.id.more_details);
        moreDetails.setVisibility(View.VISIBLE); // show info link for negative duration dialog
        proceed.setVisibility(View.GONE);

        head.setText(StringUtils.getStringValue(FSM.instance, R.string.dashboard_info_invalid_duration));
        summary.setText(StringUtils.getStringValue(FSM.instance, R.string.dashboard_info_invalid_duration_desc));

        builder.setView(rootView);
        AlertDialog alertDialog = builder.create();
        cancel.setOnClickListener(view -> alertDialog.dismiss());
        moreDetails.setOnClickListener(view -> {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://help.vendor.example/portal/en/kb/fsm/mobilize-your-workforce/articles/fsm-mobile-app#Negative_Time_Duration"));
            activity.startActivity(browserIntent);
        });

        ViewUtils.clearWindowBackground(alertDialog);
        alertDialog.show();
    }

    /**
     * The status message is JSON with code and message. NO_PERMISSION maps to the localized
     * "contact admin" text, and any other code shows the server's message. Text that cannot be
     * parsed shows the generic checkout error. The LiveData is reset to null so the same error is
     * not shown again when the observer is attached again.
     */
    public final void onCheckOutError(String errorMessage) {
        if (errorMessage == null) return;

        String msg;
        try {
            JSONObject jsonObject = new JSONObject(errorMessage);
            if (jsonObject.getString("code").equalsIgnoreCase("NO_PERMISSION")) {
                msg = StringUtils.getStringValue(FSM.instance, R.string.common_info_no_permission_contact_admin);
            } else {
                msg = jsonObject.getString("message");
            }
            FSM.requireGlobalViewModel().getStatusMessage().postValue(null);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            msg = StringUtils.getStringValue(FSM.instance, R.string.common_info_check_out_error);
        }

        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
        FSM.requireGlobalViewModel().getStatusMessage().postValue(null);
    }

    /**
     * The button is hidden first and shown again only by states that end an operation. Uploading
     * shows the spinner. CheckedIn returns the button to its check-in look with a fresh wall
     * clock, clears the shown check-in log and asks for the status again. Idle only removes the
     * spinner. Any state not matched here leaves the button hidden.
     */
    public final void onCheckoutStateChanged(GlobalViewModel.CheckInState checkInState) {
        try {
            setCheckInButtonVisible(false);
            if (checkInState instanceof GlobalViewModel.CheckInState.Uploading) {
                binding.loading.setVisibility(View.VISIBLE);
                setCheckInButtonVisible(false);
            } else if (checkInState instanceof GlobalViewModel.CheckInState.CheckedIn) {
                // The elapsed counter must stop before startClockTimer below, which returns
                // without starting while any timer exists.
                if (scheduleViewModel.getTimer() != null) scheduleViewModel.getTimer().cancel();
                scheduleViewModel.setTimer(null);
                scheduleViewModel.getCheckInLog().setValue(null);
                showCheckInButton();
                startClockTimer();
                binding.trackMsg.setVisibility(View.GONE);
                binding.lastCheckInTime.setVisibility(View.GONE);
                binding.checkOutSpace.setVisibility(View.GONE);
                binding.dashboard.setVisibility(View.VISIBLE);

                binding.homeLoading.setVisibility(View.GONE);

                scheduleViewModel.loadCheckInStatus();
                binding.loading.setVisibility(View.INVISIBLE);
                setCheckInButtonVisible(true);
            } else if (checkInState instanceof GlobalViewModel.CheckInState.Idle) {
                binding.loading.setVisibility(View.INVISIBLE);
                setCheckInButtonVisible(true);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Null values from the observer are ignored here; handleCheckInPhase repeats the check so
     * onResume can pass the stored phase straight in.
     */
    public final void onCheckInPhaseChanged(FetchState state) {
        if (state != null) handleCheckInPhase(state);
    }

    /**
     * IDLE and null do nothing. LOADING shows the "checking in" spinner. SUCCESS sets
     * checkInStatusLoaded to TRUE, so onCheckInStatusChanged draws the checkout look. ALREADY
     * restores the button and opens the force-check-in dialog with the stored details. ERROR logs
     * the stored reason and shows a toast. The three end phases clear the view model's cached flow
     * state afterwards.
     */
    public final void handleCheckInPhase(FetchState state) {
        try {
            if (state == null || state == FetchState.IDLE) return;

            FlowLogger.logCheckInInfoDetail("ui_phase", "phase=" + state.name());
            if (state == FetchState.LOADING) {
                binding.loading.setVisibility(View.VISIBLE);
                setCheckInButtonVisible(false);
                binding.loadingMsg.setText(StringUtils.getStringValue(FSM.instance, R.string.dashboard_info_checking_in));
            } else if (state == FetchState.SUCCESS) {
                scheduleViewModel.getCheckInStatusLoaded().setValue(Boolean.TRUE);
                scheduleViewModel.clearFsmCache();
            } else if (state == FetchState.ALREADY) {
                showCheckInButton();
                binding.loading.setVisibility(View.INVISIBLE);
                setCheckInButtonVisible(true);
                // An empty JSONObject is the fallback, so missing or unparsable stored details
                // still open the dialog, just without its detail rows.
                JSONObject response = new JSONObject();
                try {
                    String raw = StartPhaseStore.getCheckInAlreadyDetails();
                    if (raw != null && !raw.isEmpty()) response = new JSONObject(raw);
                } catch (Exception parseEx) {
                    ZennonixTracker.logThrowable(parseEx);
                }
                showForceCheckInDialog(response);
                scheduleViewModel.clearFsmCache();
            } else if (state == FetchState.ERROR) {
                String detailMsg = StartPhaseStore.getCheckInStartErrorMsg();
                FlowLogger.logCheckInFailureDetail("ui_checkin_failed", detailMsg != null ? "reason=" + detailMsg : "reason=unknown");
                Toast.makeText(getContext(), R.string.common_info_check_in_error, Toast.LENGTH_LONG).show();
                showCheckInButton();
                binding.loading.setVisibility(View.INVISIBLE);
                setCheckInButtonVisible(true);
                scheduleViewModel.clearFsmCache();
            }
        } catch (Exception e) {
            FlowLogger.logCheckInFailureCause("ui_phase_exception", null, e);
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Appointments not in the sequence are ignored. A completed one adds to the count; any other
     * one moves nextIndex to the lowest sequence position seen. For example, sequence [a, b, c]
     * with a completed and b and c new gives completed 1 and nextIndex 1, so b is the next stop.
     * With all completed, nextIndex stays equal to the size and there is no next stop.
     */
    public final void applyRouteSequence(String routeType, JSONArray appointments, LinkedList<String> seqAppIds, boolean hideLoading) {
        int size = seqAppIds.size();
        int nextIndex = size;
        int completedCount = 0;
        // Count completed stops and find the earliest pending one in route order
        for (int i = 0; i < appointments.length(); i++) {
            JSONObject appointment = appointments.optJSONObject(i);
            if (appointment != null && seqAppIds.contains(appointment.optString("id"))) {
                if (appointment.optString("Status").equalsIgnoreCase(AppointmentStatus.AppointmentStatusCode.COMPLETED.getValue())) {
                    completedCount++;
                } else {
                    nextIndex = Math.min(seqAppIds.indexOf(appointment.optString("id")), nextIndex);
                }
            }
        }
        AppointmentList nextAppointment = null;
        if (nextIndex < size) {
            String nextId = seqAppIds.get(nextIndex);
            for (int i = 0; i < appointments.length(); i++) {
                JSONObject appointment = appointments.optJSONObject(i);
                if (appointment != null && appointment.optString("id").equalsIgnoreCase(nextId)) {
                    // The full appointment is built with Gson, and its raw JSON is kept too, for
                    // the adapter that draws the next-stop row.
                    nextAppointment = new Gson().fromJson(appointment.toString(), AppointmentList.class);
                    nextAppointment.setRawJson(appointment);
                    break;
                }
            }
        }
        // The type, the ids and the completed count are saved, so a later visit can draw counts
        // from loadWorkSequence before the network answers.
        scheduleViewModel.saveWorkSequence(routeType, seqAppIds, completedCount);
        if (hideLoading) {
            postShowRouteLoading();
        }
        postRouteProgress(routeType, size, completedCount, nextAppointment);
    }

    /**
     * Reads the saved summary (sequence_appointment, completed_count, route_type). An empty or
     * missing sequence hides the card. Otherwise the counts are drawn with no next stop, because
     * the summary holds only ids, which hides the next-stop row.
     */
    public final void applyCachedRoutePrefs(JSONObject prefCache) {
        try {
            JSONArray sequence = prefCache.optJSONArray("sequence_appointment");
            int length;
            if (sequence != null) {
                length = sequence.length();
            } else {
                length = 0;
            }
            int completedCount = prefCache.optInt("completed_count", 0);
            String routeType = prefCache.optString("route_type", "");
            if (length <= 0) {
                new Handler(Looper.getMainLooper()).post(this::hideRouteCard);
                return;
            }
            postRouteProgress(routeType, length, completedCount, null);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * The checks run in order. Without the CheckIn/CheckOut transition permission a toast is
     * shown. While a checkout upload runs, taps are ignored. If the session controller already
     * reports a check-in, the status retry is sent unless a check-in is still loading (a double
     * tap). If the stored flag says not checked in, check-in starts once the attendance feature is
     * confirmed. Otherwise checkout starts behind the spinner.
     */
    public final void performCheckInOrOut() {
        try {
            boolean hasCheckInCheckOutPermission = PermissionUtils.isTransitionEnabled(AttendanceList.Companion.getLogName(), "CheckIn/CheckOut");

            if (!hasCheckInCheckOutPermission) {
                String msg = StringUtils.getStringValue(FSM.instance, R.string.common_info_no_permission_contact_admin);
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                return;
            }

            if (CheckoutUploadService.Companion.isRunning()) {
                ZennonixLogger.INSTANCE.info("CheckIn", "Ignored — checkout in progress");
                return;
            }

            if (TripSessionController.isUserCheckedIn()) {
                if (StartPhaseStore.getCheckInStartPhase() != FetchState.LOADING) {
                    sendLocationAction("CHECKIN_RETRY_STATUS");
                } else {
                    ZennonixLogger.INSTANCE.info("CheckIn", "Ignored double tap — check-in in flight");
                }
                return;
            }

            if (!Pref.getBoolean("IS_USER_CHECKED_IN", false)) {
                if (!PricingUtil.Companion.isFeatureEnabledOrTrue(AttendanceList.Companion.getLogNameAlt())) {
                    PricingDialogs.showUnsupportedFeatureDialog("Check-in", this.requireContext(), getLayoutInflater());
                    return;
                }

                // The wall clock is stopped before check-in so the later elapsed counter can
                // start; startElapsedTimer returns while any timer exists.
                if (scheduleViewModel.getTimer() != null) scheduleViewModel.getTimer().cancel();
                scheduleViewModel.setTimer(null);

                ZennonixLogger.INSTANCE.info("CheckIn", "CheckIn starting");
                startCheckIn();
            } else {
                binding.loading.setVisibility(View.VISIBLE);
                setCheckInButtonVisible(false);
                binding.loadingMsg.setText(StringUtils.getStringValue(FSM.instance, R.string.dashboard_info_checking_out));
                if (scheduleViewModel.getTimer() != null) scheduleViewModel.getTimer().cancel();
                ZennonixLogger.INSTANCE.info("CheckOut", "CheckOut starting");
                scheduleViewModel.setTimer(null);

                // Posted so the spinner and hidden button are drawn before the checkout request
                // starts.
                new Handler(Looper.getMainLooper()).post(this::refreshCheckInStatus);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Check-in needs location permission first; the result arrives in onCheckInPermissionResult.
     */
    public final void startCheckIn() {
        FlowLogger.logCheckInInfo("ui_click_checkin");
        PermissionUtils.attachPermissionCallback(requireActivity(), ActivityHelper.PermissionType.LOCATION, 121, this::onCheckInPermissionResult);
    }

    /**
     * A grant shows the spinner and starts the session with false. A denial only shows a toast,
     * and the button stays as it was. Progress then arrives as check-in phases to
     * handleCheckInPhase.
     */
    public final void onCheckInPermissionResult(boolean granted) {
        if (granted) {
            FlowLogger.logCheckInInfoDetail("ui_permission_result", "granted=true");
            binding.loading.setVisibility(View.VISIBLE);
            setCheckInButtonVisible(false);
            binding.loadingMsg.setText(StringUtils.getStringValue(FSM.instance, R.string.dashboard_info_checking_in));
            TripSessionController.startCheckInSession(false);
        } else {
            FlowLogger.logCheckInInfoDetail("ui_permission_result", "granted=false");
            String err = StringUtils.getStringValue(FSM.instance, R.string.common_info_permission_denied);
            Toast.makeText(getContext(), err, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This is the callback for the force-check-in flow. A grant restarts the session with true on
     * the next main-thread turn. A denial removes the spinner that onForceCheckInConfirmed showed
     * and brings the button back.
     */
    public final void onLocationPermissionResult(boolean granted) {
        if (granted) {
            new Handler(Looper.getMainLooper()).post(this::retryCheckIn);
        } else {
            binding.loading.setVisibility(View.INVISIBLE);
            setCheckInButtonVisible(true);
            Toast.makeText(getContext(), StringUtils.getStringValue(FSM.instance, R.string.common_info_permission_denied), Toast.LENGTH_SHORT).show();
        }
    }

    public final void retryCheckIn() {
        TripSessionController.startCheckInSession(true);
    }

    /**
     * The route request is queued on the single background thread, so the calling main-thread
     * method returns at once.
     */
    public final void fetchRouteInBackground(boolean silentRefresh) {
        backgroundExecutor.execute(() -> fetchRoute(silentRefresh));
    }

    /**
     * Cached data is tried first. A kept response is drawn in full and then refreshed silently. A
     * saved summary shows only the counts, also refreshed silently. With neither, the skeleton is
     * shown and a normal fetch runs, which hides the card if it fails. The silent flag changes
     * only how fetchRoute shows errors.
     */
    public final void loadRouteForDashboard() {
        if (!AppSettings.getBooleanSetting("ENABLE_ROUTE_PLANNER")) {
            new Handler(Looper.getMainLooper()).post(this::hideRouteCardOnUi);
            return;
        }
        JSONObject cachedRoute = scheduleViewModel.getCachedSequence();
        if (cachedRoute != null) {
            handleRouteResponse(cachedRoute, false);
            postShowRouteContent();
            fetchRouteInBackground(true);
            return;
        }
        JSONObject routePrefCache = scheduleViewModel.loadWorkSequence();
        if (routePrefCache != null) {
            applyCachedRoutePrefs(routePrefCache);
            postShowRouteContent();
            fetchRouteInBackground(true);
            return;
        }
        postShowRouteContent();
        postRouteSkeleton();
        fetchRouteInBackground(false);
    }

    /**
     * Retry runs the same cache-first load as a resume.
     */
    public final void onRouteRetryClicked(View view) {
        loadRouteForDashboard();
    }

    /**
     * A total of 0 hides the card. Otherwise the bar and dots use the status colours defined for
     * completed and new appointments, falling back to resource colours when none is set. The bar's
     * maximum is the total, and three stat rows are rebuilt from scratch. For example, total 5 and
     * completed 2 give "- 5", "- 2" and "- 3". A colour string Color.parseColor cannot read
     * throws; the error is logged and the card is left part-drawn.
     */
    public final void showRouteSummary(int total, String routeType, int completed, AppointmentList nextSa) {
        try {
            if (total == 0) {
                binding.workSequence.setVisibility(View.GONE);
                return;
            }
            binding.workSequence.setVisibility(View.VISIBLE);
            showRouteRefresh();
            binding.workSeqTitle.setText(StringUtils.getStringValue(FSM.instance, R.string.route_planner_title));
            binding.workSeqSubTitle.setText(SaListFragment.Companion.getRouteTypeLabel(FSM.instance, routeType));
            String completedColor = FieldUtil2.getColorCode("Service_Appointments", AppointmentStatus.AppointmentStatusCode.COMPLETED.getValue(), "Status");
            int completedTint;
            if (completedColor != null && !completedColor.isEmpty()) {
                completedTint = Color.parseColor(completedColor);
            } else {
                completedTint = getResources().getColor(R.color.primaryColor, null);
            }
            String pendingColor = FieldUtil2.getColorCode("Service_Appointments", AppointmentStatus.AppointmentStatusCode.NEW.getValue(), "Status");
            int pendingTint;
            if (pendingColor != null && !pendingColor.isEmpty()) {
                pendingTint = Color.parseColor(pendingColor);
            } else {
                pendingTint = getResources().getColor(com.zoho.flux.R.color.blue_color_bg_surface_inverse_primary, null);
            }
            binding.workSeqProgress.setMax(total);
            binding.workSeqProgress.setProgressCompat(completed, true);
            binding.workSeqProgress.setIndicatorColor(completedTint);
            binding.workSeqProgress.setTrackColor(pendingTint);
            // The stat rows are rebuilt on every call, so old views are removed first to avoid
            // duplicate rows.
            binding.workSeqDetail.removeAllViews();
            StatFieldBinding totalField = StatFieldBinding.inflate(getLayoutInflater(), binding.workSeqDetail, false);
            totalField.statTitle.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_total));
            totalField.statValue.setText(" - " + total);
            binding.workSeqDetail.addView(totalField.getRoot());
            StatFieldBinding completedField = StatFieldBinding.inflate(getLayoutInflater(), binding.workSeqDetail, false);
            completedField.statTitle.setText(StringUtils.getStringValue(FSM.instance, R.string.common_label_completed));
            completedField.statValue.setText(" - " + completed);
            completedField.statColor.setImageTintList(ColorStateList.valueOf(completedTint));
            binding.workSeqDetail.addView(completedField.getRoot());
            StatFieldBinding pendingField = StatFieldBinding.inflate(getLayoutInflater(), binding.workSeqDetail, false);
            pendingField.statTitle.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_pending));
            pendingField.statValue.setText(" - " + (total - completed));
            pendingField.statDivider.setVisibility(View.GONE);
            pendingField.statColor.setImageTintList(ColorStateList.valueOf(pendingTint));
            binding.workSeqDetail.addView(pendingField.getRoot());
            if (nextSa != null) {
                renderSingleAppointment(nextSa);
            } else {
                binding.workSeqViewMore.setVisibility(View.GONE);
                binding.workSeqAppointment.setVisibility(View.GONE);
                binding.workSeqDetailDivider.setVisibility(View.GONE);
            }
            binding.workSeqIconRetry.setOnClickListener(this::onRouteRetryClicked);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * The checkout counterpart of showCheckInButton: checkout label, image and background, or the
     * disabled background for inactive users.
     */
    public final void showCheckOutState() {
        try {
            ZennonixLogger.INSTANCE.info("checkout", "Checkout showing");
            binding.checkIn.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_home_check_out));
            if (ApplicationUtil.isUserInactive()) {
                binding.checkIn.setBackgroundDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.button_disable_bg, null));
            } else {
                binding.checkIn.setBackgroundDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.check_out_btn, null));
            }
            binding.checkInImage.setVisibility(View.GONE);
            binding.checkOutImage.setVisibility(View.VISIBLE);
            binding.checkIn.setTextColor(Color.WHITE);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Draws a check-in record loaded by id, the same way onCheckInStatusChanged draws the cached
     * one: last check-in time, tracking message and an elapsed counter started from a cleared
     * timer. A record without Check_In_Time still restores the card and button but starts no
     * counter. The LiveData reset sits outside the try, so it runs even when drawing fails.
     */
    public final void applyCheckInDetails(Record data) {
        if (data == null) return;

        try {
            binding.dashboard.setVisibility(View.VISIBLE);
            String checkInTimeStr = DataFormatter.getRecordString(data, "Check_In_Time", "");
            if (!checkInTimeStr.equalsIgnoreCase("")) {
                Date checkInTime = DateUtils.parseServerDateTime(checkInTimeStr);
                binding.lastCheckInTime.setVisibility(View.VISIBLE);
                binding.checkOutSpace.setVisibility(View.VISIBLE);

                if (PricingUtil.Companion.isFeatureEnabledOrTrue("User_Locations") && LocationService.Companion.isServiceRunning(requireActivity())) {
                    binding.trackMsg.setVisibility(View.VISIBLE);
                } else {
                    binding.trackMsg.setVisibility(View.GONE);
                }

                String hrsText = StringUtils.getStringValue(FSM.instance, R.string.common_text_hrs);
                binding.hrs.setText(hrsText);

                Boolean isToday = scheduleViewModel.isSameDay(checkInTime, new Date());
                String timeFormat = getTimeFormat();
                String formattedDate = isToday
                        ? DateUtils.formatDateWithDeviceLocale(timeFormat + ":mm a", checkInTime).replace("am", "AM").replace("pm", "PM")
                        : DateUtils.formatDateWithDeviceLocale(DateUtils.getUserDatePattern() + " " + timeFormat + ":mm a", checkInTime).replace("am", "AM").replace("pm", "PM");

                String lastCheckIn = StringUtils.getStringValue(FSM.instance, R.string.common_text_last_check_time_hyphen) + " " + formattedDate;
                binding.lastCheckInTime.setText(lastCheckIn);

                if (scheduleViewModel.getTimer() != null) scheduleViewModel.getTimer().cancel();
                scheduleViewModel.setTimer(null);
                startElapsedTimer(checkInTime);
            }

            setCheckInButtonVisible(true);
            binding.homeCard.setVisibility(View.VISIBLE);
            binding.homeLoading.setVisibility(View.GONE);
            binding.homeError.setVisibility(View.GONE);
            binding.loading.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        scheduleViewModel.getCheckInLog().setValue(null);
    }

    /**
     * Sends an action string such as CHECKIN_STOP or CHECKIN_RETRY_STATUS to the location service
     * through ApplicationUtil.
     */
    public final void sendLocationAction(String locationAction) {
        ApplicationUtil.INSTANCE.startLocationServiceAction(locationAction);
    }

    /**
     * Ends the local check-in: cancels the trip notification when a trip was flagged in progress,
     * stops location tracking when the feature is on, and removes the cached record, the tracking
     * flag and the checked-in flag. After this, restoreCheckInState treats the user as not checked
     * in.
     */
    public final void clearCheckInState() {
        try {
            NotificationManager notificationManager = (NotificationManager) FSM.instance.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Pref.getBoolean("isTripInProgress", false)) {
                notificationManager.cancel(1002);
            }

            if (PricingUtil.Companion.isFeatureEnabledOrTrue("User_Locations")) {
                sendLocationAction("CHECKIN_STOP");
            }

            Pref.remove("CHECK_IN_STATUS");
            Pref.remove("IS_LOCATION_TRACKING_IN_PROGRESS");
            Pref.remove("IS_USER_CHECKED_IN");
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Uploads the cached record's location log by its id; reached from syncCheckInStatus when the
     * server no longer has that record.
     */
    public final void updateServerCheckIn(String recordId) {
        this.scheduleViewModel.uploadCheckInLocationLog(recordId);
    }

    /**
     * Null is ignored and zero or less hides the badge. Counts from 1 to 9 are shown as is, and
     * anything above 9 shows the formatted number with "+", so 12 becomes "12+". The bell shakes
     * on every non-null update, including zero.
     */
    public final void updateBadgeCount(Integer countTotal) {
        if (countTotal != null) {
            try {
                if (countTotal > 0) {
                    binding.notificationCount.setVisibility(View.VISIBLE);
                    if (countTotal > 9) {
                        binding.notificationCount.setText(DataFormatter.formatInteger(countTotal) + "+");
                    } else {
                        binding.notificationCount.setText(DataFormatter.formatInteger(countTotal));
                    }
                } else {
                    binding.notificationCount.setVisibility(View.GONE);
                }

                binding.allNotifications.postInvalidate();
                Animation shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.notification_shake);
                binding.allNotifications.startAnimation(shakeAnimation);
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
    }

    /**
     * Despite its name, this is the stop-trip button's handler: it asks the trip view model to
     * stop the current trip with the hosting activity.
     */
    public final void onLocationClicked(View view) {
        FSM.requireTripGlobalViewModel().stopTrip(requireActivity());
    }

    /**
     * Opens the appointment's detail screen with its id and name as SA_ID and SA_NAME; skipped
     * when the fragment has no context.
     */
    public final void openScheduleDetail(String saId, String saName, View view) {
        try {
            if (getContext() != null) {
                Intent intent = new Intent(getContext(), ScheduleDetailActivity.class);
                intent.putExtra("SA_ID", saId);
                intent.putExtra("SA_NAME", saName);
                getContext().startActivity(intent);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Inactive users get the offline notice. Otherwise the trip-detail intent is published through
     * the view model's intent event for the host to launch.
     */
    public final void openTripDetail(String tripId, View view) {
        try {
            if (ApplicationUtil.isUserInactive()) {
                OfflineModeHelper.showOfflineNotSupported(requireActivity());
            } else {
                scheduleViewModel.getIntentEvent().setValue(TripDetailActivity.intentFor(tripId));
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * An empty or missing list hides the ongoing card. Every call then rechecks the empty state,
     * sets the home card by service-resource access, and clears the spinner, leaving a visible
     * fetch error in place.
     */
    public final void onTodayLoaded(AppointmentResponse response) {
        if (response != null && response.saList != null && !response.saList.isEmpty()) {
            renderTodayList(response.saList);
        } else {
            binding.appointmentCard.setVisibility(View.GONE);
        }
        updateEmptyState();

        if (PermissionUtils.hasServiceResource()) {
            binding.homeCard.setVisibility(View.VISIBLE);
        } else {
            binding.homeCard.setVisibility(View.GONE);
        }

        binding.homeLoading.setVisibility(View.GONE);
        if (binding.homeError.getVisibility() != View.VISIBLE) binding.homeError.setVisibility(View.GONE);
    }

    /**
     * Same handling as onTodayLoaded, for upcoming (dispatched) appointments and their card.
     */
    public final void onUpcomingLoaded(AppointmentResponse response) {
        if (response != null && response.saList != null && !response.saList.isEmpty()) {
            renderUpcomingList(response.saList);
        } else {
            binding.upcomingCard.setVisibility(View.GONE);
        }
        updateEmptyState();

        if (PermissionUtils.hasServiceResource()) {
            binding.homeCard.setVisibility(View.VISIBLE);
        } else {
            binding.homeCard.setVisibility(View.GONE);
        }

        binding.homeLoading.setVisibility(View.GONE);
        if (binding.homeError.getVisibility() != View.VISIBLE) binding.homeError.setVisibility(View.GONE);
    }

    /**
     * Same handling as onTodayLoaded, for overdue appointments and their card.
     */
    public final void onOverdueLoaded(AppointmentResponse response) {
        if (response != null && response.saList != null && !response.saList.isEmpty()) {
            renderOverdueList(response.saList);
        } else {
            binding.overdueCard.setVisibility(View.GONE);
        }
        updateEmptyState();

        if (PermissionUtils.hasServiceResource()) {
            binding.homeCard.setVisibility(View.VISIBLE);
        } else {
            binding.homeCard.setVisibility(View.GONE);
        }

        binding.homeLoading.setVisibility(View.GONE);
        if (binding.homeError.getVisibility() != View.VISIBLE) binding.homeError.setVisibility(View.GONE);
    }

    /**
     * Decides only after all three lists have loaded, so an early empty list does not flash the
     * empty page. All three empty with no trip in progress builds the empty-state view with its
     * create action and shows it; any content or a running trip hides it.
     */
    public final void updateEmptyState() {
        try {
            AppointmentResponse inProgress = scheduleViewModel.getInProgressAppointments().getValue();
            AppointmentResponse dispatched = scheduleViewModel.getDispatchedAppointments().getValue();
            AppointmentResponse overdue = scheduleViewModel.getOverdueAppointments().getValue();
            boolean isTripRunning = getContext() != null && Pref.getBoolean("isTripInProgress", false);

            if (inProgress != null && dispatched != null && overdue != null) {
                if (inProgress.saList.isEmpty()
                        && dispatched.saList.isEmpty()
                        && overdue.saList.isEmpty()
                        && !isTripRunning) {
                    new EmptyStateView("Service_Appointments", binding.emptyLay, "EmptyPage", requireActivity()).setSelectionListener(this::onEmptyPageAction);
                    binding.emptyLay.getRoot().setVisibility(View.VISIBLE);
                    return;
                }
                binding.emptyLay.getRoot().setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * The message from the empty page is not used; any action there leads to creating an
     * appointment.
     */
    public final void onEmptyPageAction(String message) {
        openServiceAppointments();
    }

    /**
     * Replaces the activity's fragment container with the notification list, with slide
     * animations, and adds the change to the back stack so Back returns to the dashboard.
     */
    public final void openNotifications(View view) {
        ZennonixLogger.INSTANCE.info("Notification", "Notification List Opened");
        NotificationListFragment fragment = new NotificationListFragment();

        if (this.getActivity() == null) return;

        FragmentManager fragmentManager = this.getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right);
        transaction.replace(R.id.fragment_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Called with the work order picked in the create dialog. A null choice does nothing;
     * otherwise the create-appointment intent, carrying WO_ID, is published through the view
     * model's intent event.
     */
    public final void openCreateAppointment(JSONObject workOrder) {
        if (workOrder == null) return;

        Intent intent = new Intent(requireActivity(), CreateAppointmentActivity.class);
        intent.putExtra("WO_ID", workOrder.optString("id"));
        scheduleViewModel.getIntentEvent().setValue(intent);
    }

    /**
     * Inactive users get the offline notice. Users who may create appointments get a picker whose
     * choice goes to openCreateAppointment. Everyone else gets the "contact admin" toast.
     */
    private void openServiceAppointments() {
        if (ApplicationUtil.isUserInactive()) {
            OfflineModeHelper.showOfflineNotSupported(requireActivity());
        } else if (PermissionUtils.isModuleCreatable("Service_Appointments")) {
            InvoiceCreateAlert alert = new InvoiceCreateAlert(requireActivity(), binding.getRoot(), "Service_Appointments");
            alert.setListener(this::openCreateAppointment);
        } else {
            Toast.makeText(requireContext(), R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Publishes "work_sequence" through the view model's snackbar message, which the host reads as
     * a request to show the work sequence.
     */
    public final void onWorkSequenceClicked(View view) {
        try {
            scheduleViewModel.getSnackbarMessage().setValue("work_sequence");
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Publishes "UPCOMING" so the host can open the full upcoming list behind the card's "all"
     * link.
     */
    public final void onUpcomingFilterClicked(View view) {
        try {
            scheduleViewModel.getSnackbarMessage().setValue("UPCOMING");
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * The negative-time icon next to the elapsed counter opens the same dialog as the
     * trip-duration icon.
     */
    public final void onDurationInfoClicked(View view) {
        showNegativeDurationDialog(getActivity());
    }

    /**
     * Publishes "ONGOING" for the ongoing card's "all" link.
     */
    public final void onOngoingFilterClicked(View view) {
        try {
            scheduleViewModel.getSnackbarMessage().setValue("ONGOING");
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Publishes "OVERDUE" for the overdue card's "all" link.
     */
    public final void onOverdueFilterClicked(View view) {
        try {
            scheduleViewModel.getSnackbarMessage().setValue("OVERDUE");
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Card titles are built from the current module display names, singular for the trip card and
     * plural for the appointment cards. It does nothing when there is no view yet.
     */
    private void updateCardTitles() {
        try {
            if (getView() != null) {
                TextView tripCardTitle = getView().findViewById(R.id.trip_card_title);
                String firstLetterTrip = StringUtils.getStringValue(FSM.instance, R.string.common_info_ongoing_module, ModulesSingleton.getModuleName("Trips", true));
                tripCardTitle.setText(firstLetterTrip);

                TextView overdueTitle = getView().findViewById(R.id.overdue_title);
                TextView upcomingTitle = getView().findViewById(R.id.upcoming_title);
                TextView ongoingTitle = getView().findViewById(R.id.card_title);
                String overdue_title = StringUtils.getStringValue(FSM.instance.getApplicationContext(), R.string.common_info_overdue_appointment, ModulesSingleton.getModuleName("Service_Appointments", false));
                String upcoming_title = StringUtils.getStringValue(FSM.instance.getApplicationContext(), R.string.common_info_upcoming_appointment, ModulesSingleton.getModuleName("Service_Appointments", false));
                String ongoing_title = StringUtils.getStringValue(FSM.instance.getApplicationContext(), R.string.common_info_ongoing_module, ModulesSingleton.getModuleName("Service_Appointments", false));
                overdueTitle.setText(overdue_title);
                ongoingTitle.setText(ongoing_title);
                upcomingTitle.setText(upcoming_title);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }
}
