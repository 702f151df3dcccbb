package app.appointment.overview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.permissions.PermissionUtils;
import app.analytics3.ZennonixTracker;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.ui.binding2.ContactBusinessCardBinding;
import app.ui.binding2.SaOverviewBinding;
import app.blueprint.BlueprintButtons;
import app.blueprint.BlueprintFragment;
import app.blueprint.BlueprintManager;
import app.blueprint.TransitionBlockedBanner;
import app.blueprint.TransitionListener;
import app.notes.ApplicationUtil;
import app.notes.DataFormatter;
import app.notes.DateUtils;
import app.notes.LayoutPatternUtil;
import app.notes.LoadingDialogs;
import app.notes.LocationUtil;
import app.notes.PricingDialogs;
import app.notes.Pref;
import app.notes.Record;
import app.notes.ViewUtils;
import app.compat.resources.ResourceCompat;
import app.conflict.MapSheet;
import app.conflict.OverlapDialog;
import kotlin.Pair;
import kotlin.Unit;
import app.dashboard.DashboardFragment;
import app.dialogs.AlertDialogHelper;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import logging.Logger;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapsInitializer;
import app.strings.FieldsSingleton;
import app.strings.ModulesSingleton;
import app.strings.PickListSingleton;
import app.attachments2.NoteViewModel;
import app.offline.sync.OfflineModeHelper;
import app.imageupload.ActivityHelper;
import app.workorder.list.WorkOrderListAdapter;
import quickactions.QuickActionsAdapter;
import form.ReadFormView;
import app.valrarel.ServiceReportsFragment;
import androidx.core.content.res.ResourcesCompat;
import app.filter.AttachmentUploader;
import app.filter.SkeletonFactory;
import app.lineitems.LineItemActions;
import timesheet.TimeSheetStartAlert;
import timesheet.TimesheetFragment;
import timesheet.TimesheetListFragment;
import timesheet.SelfTimesheetFragment;
import trips.start.TripsStartAlert;
import app.ui.PhoneListAdapter;
import app.ui.PrintPreviewFragment;
import app.util.AesUtils;
import app.util.AppSettings;
import app.ui.spinner.Debouncer;
import app.ui.spinner.SpacingItemDecoration;

import com.example.localization.utils.StringUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.chip.Chip;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.assets.detail.AssetDetailActivity;
import com.zoho.platform.fsm.blueprintEvents.BlueprintTransitionHandler;
import com.zoho.platform.fsm.company.detail.CompanyDetailActivity;
import com.zoho.platform.fsm.contact.detail.ContactDetailActivity;
import com.zoho.platform.fsm.data.model.entity.Company;
import com.zoho.platform.fsm.data.model.entity.Event;
import com.zoho.platform.fsm.data.model.entity.WorkOrder;
import com.zoho.platform.fsm.data.model.offline.source.main.TimeSheet;
import com.zoho.platform.fsm.pricing.PricingUtil;
import com.zoho.platform.fsm.ralriLor.saDetailPage.ScheduleDetailActivity;
import com.zoho.platform.fsm.ralriLor.viewmodel.RalriLorViewModel;
import com.zoho.platform.fsm.workorder.detail.WoDetailActivity;
import com.zoho.platform.fsm.workorder.detail.appointment.CreateAppointmentActivity;
import com.zoho.platform.fsm.workorder.detail.appointment.ScheduleAppointmentFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class RalriLorOverviewFragment extends Fragment {
    /**
     * Static, so the static helpers (showLoadingDialog, showCompleteWorkDialog) and every instance
     * share it; each showLoadingDialog call overwrites it, and dismissLoadingDialog acts on
     * whatever it holds last. onDestroy clears it.
     */
    public static AlertDialog loadingDialog;
    /**
     * Shared log tag for the entries opened by renderAppointment, setScheduleText,
     * setTimeBasedText, setupDuration and renderUsage, which log their inputs and
     * "started"/"ended" markers.
     */
    public static final Logger logger = new Logger("SAOverviewFragment");
    /**
     * Set by openMapSheet; onMapUsersUpdated pushes refreshed agent groups into it only while it
     * is non-null, so no push happens before the sheet has been opened once.
     */
    public MapSheet assetsSheet;
    /**
     * Activity-scoped BlueprintManager whose getBlueprintAction holds a transition name queued
     * before the buttons existed; renderBlueprintButtons triggers it and clears it so it runs
     * once.
     */
    public BlueprintManager transitionRecordViewModel;
    /**
     * Skeleton overlays created and shown in onCreateView; the renderers hide them when their data
     * arrives. Observers only fire after onCreateView returns, so these are non-null by the time
     * any handler reads them.
     */
    public AttachmentUploader headerSkeleton, contentSkeleton, timeSheetSkeleton, timerSkeleton, scheduleTimeSkeleton, scheduleTypeSkeleton, scheduleDurationSkeleton, actualTimeSkeleton, resourceSkeleton;
    /**
     * Shared with the host activity and its other fragments through the activity's
     * ViewModelProvider, and passed to static helpers such as showCompleteWorkDialog.
     */
    public RalriLorViewModel viewModel;
    public NoteViewModel scheduleViewModel;
    /**
     * Skeletons over the time-sheet card's title, start row and list; renderTimeSheetCard hides
     * all three at the end of each successful render.
     */
    public AttachmentUploader timesheetSkeleton, timesheetCardSkeleton, timesheetTimerSkeleton;
    /**
     * Skeletons for the address, territory and map headers and for the contact and company cards;
     * renderTerritoryAndAddress, renderContactCard, renderCompanyFields, renderCompany and the
     * show…Error methods hide them.
     */
    public AttachmentUploader addressSkeleton, territorySkeleton, mapSkeleton, contactNameSkeleton, contactSkeleton, companySkeleton, companyTextSkeleton;
    /**
     * Skeletons for the agents, work-order, blueprint and asset cards. blueprintSkeleton is shown
     * again by onTimesheetCreated while a transition is loading and hidden by
     * renderBlueprintButtons.
     */
    public AttachmentUploader agentsSkeleton, agentsTextSkeleton, workOrderSkeleton, workOrderTitleSkeleton, blueprintSkeleton, assetTextSkeleton, assetSkeleton;
    /**
     * Ticks the running time sheet's duration; renderTimeSheetCard cancels and replaces it on
     * every render, and onDestroyView cancels it because its task writes to the binding.
     */
    public Timer timeSheetTimer;
    /**
     * Ticks the time elapsed since Actual_Start_Date_Time; startElapsedTimer replaces it, and
     * onPause and onDestroyView cancel it.
     */
    public Timer actualStartTimer;
    public SaOverviewBinding binding;
    /**
     * Adapter for the expanded quick-actions list; created by setupQuickActions, and
     * setQuickActionBadge creates it lazily if a render runs first.
     */
    public QuickActionsAdapter quickActionsAdapter;
    /**
     * Main-looper handler used to defer work, such as rendering the read layout, until the current
     * observer dispatch or click has finished.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Held in a final field so that onResume registers, and onPause unregisters, the very same
     * instance; SharedPreferences does not keep a strong reference to its listeners, so this field
     * also keeps the listener alive.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = this::onPreferenceChanged;

    /**
     * Builds the view in a fixed order: inflate, resolve the activity-scoped view models, put
     * skeletons on every card, show or hide cards by field availability, then wire quick actions
     * and observers, apply inactive-mode visibility and labels. The map view receives its onCreate
     * only when the Map_View feature is on, and the asset card is removed when the "Assets"
     * preference is false.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = SaOverviewBinding.inflate(inflater, container, false);
        // All three view models come from the activity's provider, so they survive this view being
        // recreated and hold the same state for sibling fragments.
        viewModel = new ViewModelProvider(requireActivity()).get(RalriLorViewModel.class);
        scheduleViewModel = new ViewModelProvider(requireActivity()).get(NoteViewModel.class);
        transitionRecordViewModel = new ViewModelProvider(requireActivity()).get(BlueprintManager.class);

        // Each bind/load/show call lays a skeleton layout over the target view and returns a
        // handle whose hide() removes it; small, full and text skeleton layouts are chosen to
        // match each view's shape.
        headerSkeleton = SkeletonFactory.bind(binding.saName).load(R.layout.layout_small_skeleton).show();
        contentSkeleton = SkeletonFactory.bind(binding.saDescription).load(R.layout.layout_full_skeleton).show();
        timeSheetSkeleton = SkeletonFactory.bind(binding.statusLay).load(R.layout.layout_small_skeleton).show();
        timerSkeleton = SkeletonFactory.bind(binding.timeElapsed).load(R.layout.layout_small_skeleton).show();
        scheduleTimeSkeleton = SkeletonFactory.bind(binding.scheduleTimeLay).load(R.layout.layout_small_skeleton).show();
        scheduleTypeSkeleton = SkeletonFactory.bind(binding.scheduleTypeLabel).load(R.layout.layout_small_skeleton).show();
        scheduleDurationSkeleton = SkeletonFactory.bind(binding.scheduleDurationLay).load(R.layout.layout_small_skeleton).show();
        actualTimeSkeleton = SkeletonFactory.bind(binding.actualTimeLay).load(R.layout.layout_small_skeleton).show();
        resourceSkeleton = SkeletonFactory.bind(binding.resourceLay).load(R.layout.layout_small_skeleton).show();
        blueprintSkeleton = SkeletonFactory.bind(binding.blueprintRecyclerView).load(R.layout.layout_full_skeleton).show();
        // When ApplicationUtil.isUserInactive() is true the blueprint area stays hidden
        // (updateVisibilityByMode hides it as well), so its shimmer is not started.
        if (ApplicationUtil.isUserInactive()) {
            binding.blueprintSkeleton.setVisibility(View.GONE);
        } else {
            binding.blueprintSkeleton.setVisibility(View.VISIBLE);
            binding.blueprintSkeleton.startShimmerAnimation();
        }

        binding.saSkeleton.startShimmerAnimation();
        // The time-sheet card and the blueprint list are made visible up front so their skeletons
        // have space to show before any data arrives.
        binding.timesheetCard.timesheetCard.setVisibility(View.VISIBLE);
        binding.blueprintRecyclerView.setVisibility(View.VISIBLE);
        timesheetSkeleton = SkeletonFactory.bind(binding.timesheetCard.sheetTitle).load(R.layout.layout_small_skeleton).show();
        timesheetCardSkeleton = SkeletonFactory.bind(binding.timesheetCard.sheetStartLay).load(R.layout.layout_full_skeleton).show();
        timesheetTimerSkeleton = SkeletonFactory.bind(binding.timesheetCard.sheets).load(R.layout.layout_full_skeleton).show();
        binding.timesheetCard.sheetSkeleton.startShimmerAnimation();

        addressSkeleton = SkeletonFactory.bind(binding.addressCard.addressFieldName).load(R.layout.layout_text_skeleton).show();
        territorySkeleton = SkeletonFactory.bind(binding.addressCard.terrLay).load(R.layout.layout_small_skeleton).show();
        mapSkeleton = SkeletonFactory.bind(binding.addressCard.saAddressTitle).load(R.layout.layout_small_skeleton).show();
        binding.addressCard.mapSkeleton.startShimmerAnimation();

        // The contact and company cards depend on whether the Service_Appointments module defines
        // those fields; a hidden card still gets skeleton handles below, so later hide() calls
        // have a target.
        boolean hasContact = FieldsSingleton.hasField("Service_Appointments", "Contact");
        boolean hasCompany = FieldsSingleton.hasField("Service_Appointments", "Company");
        if (hasContact) {
            binding.contactCard.getRoot().setVisibility(View.VISIBLE);
        } else {
            binding.contactCard.getRoot().setVisibility(View.GONE);
        }
        if (hasCompany) {
            binding.companyCard.setVisibility(View.VISIBLE);
        } else {
            binding.companyCard.setVisibility(View.GONE);
        }

        contactNameSkeleton = SkeletonFactory.bind(binding.contactCard.customerTitle).load(R.layout.layout_text_skeleton).show();
        contactSkeleton = SkeletonFactory.bind(binding.contactCard.customerLayScreen).load(R.layout.layout_full_skeleton).show();
        binding.contactCard.customerSkeleton.startShimmerAnimation();

        companyTextSkeleton = SkeletonFactory.bind(binding.companyTitle).load(R.layout.layout_text_skeleton).show();
        companySkeleton = SkeletonFactory.bind(binding.companyCard).load(R.layout.layout_full_skeleton).show();
        binding.companySkeleton.startShimmerAnimation();

        agentsTextSkeleton = SkeletonFactory.bind(binding.agentsCard.agentsTitle).load(R.layout.layout_text_skeleton).show();
        agentsSkeleton = SkeletonFactory.bind(binding.agentsCard.agentsLay).load(R.layout.layout_full_skeleton).show();
        binding.agentsCard.agentsSkeleton.startShimmerAnimation();

        workOrderTitleSkeleton = SkeletonFactory.bind(binding.woCard.woTitle).load(R.layout.layout_text_skeleton).show();
        workOrderSkeleton = SkeletonFactory.bind(binding.woCard.woLay).load(R.layout.layout_full_skeleton).show();
        binding.woCard.woSkeleton.startShimmerAnimation();

        assetTextSkeleton = SkeletonFactory.bind(binding.assetCard.assetTitle).load(R.layout.layout_text_skeleton).show();
        assetSkeleton = SkeletonFactory.bind(binding.assetCard.parentAssetContainer).load(R.layout.layout_full_skeleton).show();
        binding.assetCard.assetSkeleton.startShimmerAnimation();

        // Order matters: the quick-action adapter exists before observers may call
        // setQuickActionBadge, and observers are registered before labels and visibility are
        // applied. LiveData delivers a held value only once the view lifecycle is STARTED, which
        // is after this method returns.
        setupQuickActions();
        observeViewModel();
        updateVisibilityByMode();
        bindLabels();

        // The last-synced line is only meaningful while ApplicationUtil.isUserInactive() is true;
        // onErrorMessage fills its text.
        binding.lastSynced.setVisibility(ApplicationUtil.isUserInactive() ? View.VISIBLE : View.GONE);

        // The MapView must receive onCreate before loadMap later forwards onResume and requests
        // the map; a failure is logged and the map card keeps its layout visibility.
        if (PricingUtil.Companion.isFeatureEnabledOrTrue("Map_View")) {
            try {
                binding.addressCard.mapStatic.onCreate(savedInstanceState);
                binding.addressCard.mapCard.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }

        // With the "Assets" preference off the asset card is removed and its shimmer stopped; the
        // asset observers still run and may set texts on the hidden card.
        if (!Pref.getBoolean("Assets", false)) {
            try {
                assetSkeleton.hide();
                assetTextSkeleton.hide();
                binding.assetCard.assetSkeleton.stopShimmerAnimation();
                binding.assetCard.assetCard.setVisibility(View.GONE);
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }

        return binding.getRoot();
    }

    /**
     * Paired with onPause, which cancels the elapsed timer and unregisters the listener registered
     * here. Any exception is logged so that the resume itself completes.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            // Re-runs on every resume: labels, the preference listener, the elapsed timer (which
            // cancels its predecessor) and mode-dependent visibility.
            bindLabels();
            registerPreferenceListener();
            startElapsedTimer();
            updateVisibilityByMode();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Only the elapsed-time timer stops here; the time-sheet timer keeps running until
     * onDestroyView. The map view gets onPause to keep its lifecycle in step with the fragment.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (actualStartTimer != null) {
                actualStartTimer.cancel();
                actualStartTimer = null;
            }
            // getContext() is null once the fragment is detached; the "appPreference" file name
            // must match the one used in registerPreferenceListener for the unregister to find the
            // listener.
            if (getContext() != null) {
                getContext().getSharedPreferences("appPreference", 0).unregisterOnSharedPreferenceChangeListener(preferenceListener);
            }
            binding.addressCard.mapStatic.onPause();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Both timers are cancelled because their tasks write to the binding, which is no longer valid
     * after the view goes. The map view is destroyed before super.onDestroyView().
     */
    @Override
    public void onDestroyView() {
        try {
            if (timeSheetTimer != null) {
                timeSheetTimer.cancel();
                timeSheetTimer = null;
            }
            if (actualStartTimer != null) {
                actualStartTimer.cancel();
                actualStartTimer = null;
            }
            binding.addressCard.mapStatic.onDestroy();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        super.onDestroyView();
    }

    /**
     * Any loading dialog still showing is dismissed and the static reference is dropped, so the
     * field no longer refers to a dialog tied to this fragment's activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
        loadingDialog = null;
    }

    /**
     * No work here; all view setup happens in onCreateView.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Field and module labels are looked up at runtime by API name through FieldsSingleton and
     * ModulesSingleton rather than taken from resources, so the cards show the names configured
     * for those fields. It runs in onCreateView and again in each onResume; a lookup failure is
     * logged and leaves the labels set so far.
     */
    private void bindLabels() {
        try {
            binding.addressCard.addressFieldName.setText(FieldsSingleton.getFieldLabel("Service_Appointments", "Service_Address"));
            binding.addressCard.terrFieldName.setText(FieldsSingleton.getFieldLabel("Service_Appointments", "Territory"));
            binding.addressCard.saAddressTitle.setText(FieldsSingleton.getFieldLabel("Service_Appointments", "Service_Address"));
            binding.contactCard.customerTitle.setText(FieldsSingleton.getFieldLabel("Service_Appointments", "Contact"));
            binding.billingContactCard.customerTitle.setText(FieldsSingleton.getFieldLabel("Service_Appointments", "Billing_Contact"));
            binding.companyTitle.setText(FieldsSingleton.getFieldLabel("Service_Appointments", "Company"));
            binding.billingCompanyTitle.setText(FieldsSingleton.getFieldLabel("Service_Appointments", "Billing_Company"));
            binding.woCard.woTitle.setText(ModulesSingleton.getModuleName("Work_Orders", true));
            binding.agentsCard.agentsTitle.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_assigned_resources));
            binding.assetCard.assetTitle.setText(ModulesSingleton.getModuleName("Assets", true));
            binding.assetCard.assetName.setText(FieldsSingleton.getFieldLabel("Service_Appointments", "Asset"));
            binding.assetCard.noAsset.setText(StringUtils.getStringValue(FSM.instance, R.string.sa_info_no_asset,
                    FieldsSingleton.getFieldLabel("Service_Appointments", "Asset")));
            // The message takes two arguments, the singular Work_Orders module name and the
            // singular Service_Appointments module name, in that order.
            String workOrderInfoTxt = StringUtils.getStringValue(FSM.instance, R.string.sa_info_no_wo_assign,
                    ModulesSingleton.getModuleName("Work_Orders", true),
                    ModulesSingleton.getModuleName("Service_Appointments", true));
            binding.woError.setText(workOrderInfoTxt);
            // Built as the singular Time_Sheets module name, a space, then the common "entry"
            // string.
            String timeSheetTitle = ModulesSingleton.getModuleName("Time_Sheets", true) + " "
                    + StringUtils.getStringValue(FSM.instance, R.string.common_text_entry);
            binding.timesheetCard.sheetTitle.setText(timeSheetTitle);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Every LiveData is observed with the view lifecycle owner, so subscriptions end when the view
     * is destroyed and are made again for a new view. Several handlers treat their value as a
     * one-shot event: they ignore null and set the LiveData back to null after acting, so the
     * event is not replayed when a new view subscribes.
     */
    private void observeViewModel() {
        // A loaded record only triggers the read-layout render, posted so it runs after the
        // current dispatch; the cards themselves are filled from getBlueprintData in
        // onAppointmentReady.
        viewModel.getRecordLoaded().observe(getViewLifecycleOwner(), this::onAppointmentObserved);
        viewModel.getReadLayoutState().observe(getViewLifecycleOwner(), this::onLeadChanged);
        viewModel.getTrackingEnabled().observe(getViewLifecycleOwner(), this::onTimeSheetsChanged);
        viewModel.getTimeSheetUpdated().observe(getViewLifecycleOwner(), this::showTimeSheetUpdateResult);
        viewModel.getRefreshTimeSheets().observe(getViewLifecycleOwner(), this::onDispatchReady);
        viewModel.getBlueprintData().observe(getViewLifecycleOwner(), this::onAppointmentReady);
        viewModel.getRefreshSkeletons().observe(getViewLifecycleOwner(), this::onRefreshRequested);
        viewModel.getServiceResources().observe(getViewLifecycleOwner(), this::onAgentsChanged);
        viewModel.getResourcesFetchError().observe(getViewLifecycleOwner(), this::onAgentsError);
        viewModel.getAsset().observe(getViewLifecycleOwner(), this::onAssetChanged);
        viewModel.getAssetFetchState().observe(getViewLifecycleOwner(), this::onAssetLoaded);
        viewModel.getChildAssets().observe(getViewLifecycleOwner(), this::onRelatedChanged);
        viewModel.getContactLive().observe(getViewLifecycleOwner(), this::onContactChanged);
        viewModel.getBillingContact().observe(getViewLifecycleOwner(), this::renderBillingContact);
        viewModel.getBillingCompany().observe(getViewLifecycleOwner(), this::renderCompany);
        viewModel.getContactFetchState().observe(getViewLifecycleOwner(), this::onCustomerLoaded);
        viewModel.getWorkOrder().observe(getViewLifecycleOwner(), this::onWorkOrderChanged);
        viewModel.getServiceLineItemsLive().observe(getViewLifecycleOwner(), this::onAssetsListChanged);
        viewModel.getCompanyLive().observe(getViewLifecycleOwner(), this::renderCompanyFields);
        viewModel.getCompanyFetchState().observe(getViewLifecycleOwner(), this::onCompanyLoaded);
        viewModel.getProcessInfoLive().observe(getViewLifecycleOwner(), this::onTransitionDataReady);
        // Any change to the user-location LiveData rebuilds the map's current-user marker through
        // updateLocationMap; the value itself is not read.
        viewModel.getUserLocation().observe(getViewLifecycleOwner(), this::onHeaderErrorClick);
        viewModel.getCloseTransitionPage().observe(getViewLifecycleOwner(), this::onTransitionRefresh);
        viewModel.getSelectedTransition().observe(getViewLifecycleOwner(), this::onTransitionsChanged);
        // The loading flag drives the shared loading dialog: false shows it and true dismisses it
        // (see onPrimaryClick).
        viewModel.getLoading().observe(getViewLifecycleOwner(), this::onPrimaryClick);
        viewModel.getBlueprintResponse().observe(getViewLifecycleOwner(), this::onRecordResult);
        viewModel.getBlueprintLoading().observe(getViewLifecycleOwner(), this::onTimesheetCreated);
        // The last-synced value is an epoch-milliseconds string that onErrorMessage formats into
        // the lastSynced label.
        viewModel.getLastSyncedTime().observe(getViewLifecycleOwner(), this::onErrorMessage);
        viewModel.getTimeSheetAdded().observe(getViewLifecycleOwner(), this::onTimeSheetAdded);
        viewModel.getErrorMessage().observe(getViewLifecycleOwner(), this::onErrorOccurred);
        // The quick-action icons and the header toggle share showTripSection's keys with the
        // expanded list adapter, so both entry points run the same checks.
        binding.quickActionsHeadLay.setOnClickListener(this::toggleOverlapSection);
        binding.quickTimeSheet.setOnClickListener(this::onTimeSheetsRowClicked);
        binding.quickReport.setOnClickListener(this::onReportsClicked);
        binding.quickTrip.setOnClickListener(this::onTripsClicked);
        binding.quickNote.setOnClickListener(this::onNotesClicked);
        binding.quickAttachment.setOnClickListener(this::onAttachmentsClicked);
        binding.quickGarteLor.setOnClickListener(this::onJobSheetsClicked);
        viewModel.getGroups().observe(getViewLifecycleOwner(), this::onMapUsersUpdated);
    }

    /**
     * Posting defers the read-layout build until this observer callback has returned; null records
     * are ignored.
     */
    private void onAppointmentObserved(JSONObject appointment) {
        if (appointment != null) {
            mainHandler.post(this::renderReadLayout);
        }
    }

    /**
     * Whatever the value, null included, the read form container is hidden; onReadFormReady is
     * what makes it visible again.
     */
    private void onLeadChanged(Boolean isError) {
        binding.readForm.setVisibility(View.GONE);
    }

    /**
     * Result of a time-sheet update: true shows a success toast; false shows the view model's
     * specific error if it has one, clears it so it is not reused, and otherwise a generic failure
     * toast. The static progress dialog of TimesheetListFragment is dismissed first, and the
     * LiveData is reset to null so the toast is not repeated.
     */
    private void showTimeSheetUpdateResult(Boolean result) {
        if (result != null) {
            try {
                LoadingDialogs.dismissDialog(TimesheetListFragment.progressDialog);
                if (result) {
                    String name = StringUtils.getStringValue(FSM.instance, R.string.common_info_record_update_success,
                            ModulesSingleton.getModuleName("Time_Sheets", true));
                    Toast.makeText(getContext(), name, Toast.LENGTH_LONG).show();
                } else {
                    String error = viewModel.getSheetErrorMessage();
                    if (error != null && !error.isEmpty()) {
                        Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
                        viewModel.setSheetErrorMessage(null);
                    } else {
                        String name = StringUtils.getStringValue(FSM.instance, R.string.common_info_record_update_error,
                                ModulesSingleton.getModuleName("Time_Sheets", true));
                        Toast.makeText(getContext(), name, Toast.LENGTH_LONG).show();
                    }
                }
                viewModel.getTimeSheetUpdated().setValue(null);
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
    }

    /**
     * A new time-sheet list redraws the card and its start row and closes TimesheetListFragment's
     * static progress dialog; null lists are ignored.
     */
    private void onTimeSheetsChanged(ArrayList<TimeSheet> list) {
        if (list != null) {
            renderTimeSheetCard();
            renderTimeSheetCardActions();
            LoadingDialogs.dismissDialog(TimesheetListFragment.progressDialog);
        }
    }

    /**
     * One-shot refresh: a true value posts a time-sheet fetch and resets the flag to null; false
     * and null do nothing.
     */
    private void onDispatchReady(Boolean refresh) {
        if (refresh != null && refresh) {
            mainHandler.post(this::refreshTimeSheetState);
            viewModel.getRefreshTimeSheets().setValue(null);
        }
    }

    /**
     * Main render path when the appointment JSON arrives: banner, approval card, header and
     * schedule, then all header skeletons are hidden, address and map are filled, the read layout
     * is posted and the quick actions are laid out. The loading dialog is dismissed here because a
     * transition or refresh that showed it ends with new appointment data.
     */
    private void onAppointmentReady(JSONObject result) {
        if (result != null) {
            // The banner calls showBlueprintBlock with its block JSON when tapped, which turns the
            // block into a transition request.
            TransitionBlockedBanner.bind(binding.transitionBlockedBanner, result, "Service_Appointments", this::showBlueprintBlock);
            renderApproval();
            renderAppointment();
            dismissLoadingDialog();
            binding.saSkeleton.stopShimmerAnimation();
            contentSkeleton.hide();
            timerSkeleton.hide();
            scheduleTimeSkeleton.hide();
            actualTimeSkeleton.hide();
            resourceSkeleton.hide();
            timeSheetSkeleton.hide();
            headerSkeleton.hide();
            scheduleDurationSkeleton.hide();
            scheduleTypeSkeleton.hide();
            renderTerritoryAndAddress();
            mainHandler.post(this::renderReadLayout);
            renderActionButtons();
        }
    }

    /**
     * Hides the header skeletons without rendering data, so the header stops shimmering even when
     * no appointment JSON arrives.
     */
    private void onRefreshRequested(Boolean refresh) {
        if (refresh != null && refresh) {
            binding.saSkeleton.stopShimmerAnimation();
            contentSkeleton.hide();
            timerSkeleton.hide();
            scheduleTimeSkeleton.hide();
            actualTimeSkeleton.hide();
            resourceSkeleton.hide();
            timeSheetSkeleton.hide();
            headerSkeleton.hide();
            scheduleDurationSkeleton.hide();
            scheduleTypeSkeleton.hide();
        }
    }

    /**
     * A non-null map, even an empty one, is handed to renderAgentList, which has its own empty
     * case; null means no resources and shows the "no agents" text straight away.
     */
    private void onAgentsChanged(LinkedHashMap<String, JSONArray> agents) {
        if (agents != null) {
            renderAgentList(agents);
            return;
        }
        binding.agentsCard.agentsSkeleton.stopShimmerAnimation();
        agentsTextSkeleton.hide();
        agentsSkeleton.hide();
        binding.agentsCard.agentsLay.setVisibility(View.GONE);
        binding.agentsCard.agentsLocation.setVisibility(View.GONE);
        binding.agentsCard.noAgents.setText(StringUtils.getStringValue(FSM.instance, R.string.sa_info_no_agents));
        binding.agentsCard.noAgents.setVisibility(View.VISIBLE);
    }

    /**
     * Null assets are ignored; the asset fetch-state handler below covers the failure and no-asset
     * cases.
     */
    private void onAssetChanged(JSONObject asset) {
        if (asset != null) {
            renderAsset(asset);
        }
    }

    /**
     * Runs on every non-null fetch state, where true means the fetch failed. It falls back to the
     * appointment's own Asset lookup: an Asset object is rendered by name only and the child list
     * hidden; an "Asset" key whose value is not an object gives an error or "no item linked" text
     * by isError; no "Asset" key hides the whole card; and no appointment data at all gives the
     * same error text. A lookup without "name" throws and ends in the "no item linked" text.
     */
    private void onAssetLoaded(Boolean isError) {
        if (isError != null) {
            try {
                JSONObject data = viewModel.getBlueprintData().getValue();
                if (data != null) {
                    JSONObject asset = data.optJSONObject("Asset");
                    if (asset != null) {
                        JSONObject assetObject = new JSONObject();
                        assetObject.put("Name", asset.getString("name"));
                        renderAsset(assetObject);
                        binding.assetCard.childAssetContainer.getRoot().setVisibility(View.GONE);
                        return;
                    }
                    if (data.has("Asset")) {
                        showAssetError(isError
                                ? StringUtils.getStringValue(FSM.instance, R.string.common_info_fetching_record_details_error,
                                FieldsSingleton.getFieldLabel("Service_Appointments", "Asset"))
                                : StringUtils.getStringValue(FSM.instance, R.string.common_text_no_item_linked,
                                FieldsSingleton.getFieldLabel("Service_Appointments", "Asset")));
                        return;
                    }
                    binding.assetCard.getRoot().setVisibility(View.GONE);
                    return;
                }
                showAssetError(isError
                        ? StringUtils.getStringValue(FSM.instance, R.string.common_info_fetching_record_details_error,
                        FieldsSingleton.getFieldLabel("Service_Appointments", "Asset"))
                        : StringUtils.getStringValue(FSM.instance, R.string.common_text_no_item_linked,
                        FieldsSingleton.getFieldLabel("Service_Appointments", "Asset")));
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
                showAssetError(StringUtils.getStringValue(FSM.instance, R.string.common_text_no_item_linked,
                        FieldsSingleton.getFieldLabel("Service_Appointments", "Asset")));
            }
        }
    }

    /**
     * The child-asset array is passed to renderAgents, which fills the child-asset list on the
     * asset card; null is ignored.
     */
    private void onRelatedChanged(JSONArray array) {
        if (array != null) {
            renderAgents(array);
        }
    }

    /**
     * A new service line-item list re-evaluates the time-sheet quick action and redraws the
     * time-sheet card, because whether work can start depends on these items.
     */
    private void onAssetsListChanged(JSONArray result) {
        if (result != null) {
            renderTimeSheetCardState();
        }
    }

    /**
     * Null contacts reach renderContactCard, which ignores them; onCustomerLoaded handles the
     * missing-contact case.
     */
    private void onContactChanged(JSONObject contact) {
        renderContactCard(contact, binding.contactCard, Boolean.FALSE);
    }

    /**
     * The billing contact card is shown only for a non-empty record when the module has a
     * Billing_Contact field; otherwise it is hidden, which also covers null.
     */
    private void renderBillingContact(JSONObject contact) {
        boolean hasBillingContact = FieldsSingleton.hasField("Service_Appointments", "Billing_Contact");
        if (contact != null && contact.length() > 0 && hasBillingContact) {
            binding.billingContactCard.getRoot().setVisibility(View.VISIBLE);
            renderContactCard(contact, binding.billingContactCard, Boolean.TRUE);
            return;
        }
        binding.billingContactCard.getRoot().setVisibility(View.GONE);
    }

    /**
     * Non-null fetch states fall back to the appointment's Company lookup. A fully fetched company
     * in getCompanyLive is preferred; otherwise a minimal object with the lookup's name, and its
     * id when present, is rendered. With no Company object, or no appointment data, the text
     * depends on isError: true gives the fetch error and false the "no item linked" text.
     */
    private void onCompanyLoaded(Boolean isError) {
        if (isError != null) {
            try {
                JSONObject data = viewModel.getBlueprintData().getValue();
                if (data != null) {
                    JSONObject company = data.optJSONObject("Company");
                    if (company != null) {
                        JSONObject companyObject = new JSONObject();
                        if (viewModel.getCompanyLive().getValue() != null && viewModel.getCompanyLive().getValue().length() > 0) {
                            companyObject = viewModel.getCompanyLive().getValue();
                        } else {
                            companyObject.put(Company.account_name, company.getString("name"));
                            // The id is copied only when present, so openCompanyDetail can still
                            // navigate from the minimal object; without it the tap shows the
                            // no-permission toast.
                            if (!company.optString("id", "").isEmpty()) {
                                companyObject.put("id", company.getString("id"));
                            }
                        }
                        renderCompanyFields(companyObject);
                        return;
                    }
                    showCompanyError(isError
                            ? StringUtils.getStringValue(FSM.instance, R.string.common_info_fetching_record_details_error,
                            FieldsSingleton.getFieldLabel("Service_Appointments", "Company"))
                            : StringUtils.getStringValue(FSM.instance, R.string.common_text_no_item_linked,
                            FieldsSingleton.getFieldLabel("Service_Appointments", "Company")));
                    return;
                }
                showCompanyError(isError
                        ? StringUtils.getStringValue(FSM.instance, R.string.common_info_fetching_record_details_error,
                        FieldsSingleton.getFieldLabel("Service_Appointments", "Company"))
                        : StringUtils.getStringValue(FSM.instance, R.string.common_text_no_item_linked,
                        FieldsSingleton.getFieldLabel("Service_Appointments", "Company")));
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
                showCompanyError(StringUtils.getStringValue(FSM.instance, R.string.common_text_no_item_linked,
                        FieldsSingleton.getFieldLabel("Service_Appointments", "Company")));
            }
        }
    }

    /**
     * Same fallback as onCompanyLoaded for the contact, keyed by WorkOrder.customer: a non-empty
     * live contact wins, otherwise a Full_Name-only object is built from the lookup's name. With
     * no lookup object, or no appointment data, the error or "no item linked" text is shown by
     * isError.
     */
    private void onCustomerLoaded(Boolean isError) {
        if (isError != null) {
            try {
                JSONObject data = viewModel.getBlueprintData().getValue();
                if (data != null) {
                    JSONObject customer = data.optJSONObject(WorkOrder.customer);
                    if (customer != null) {
                        JSONObject customerObj = new JSONObject();
                        if (viewModel.getContactLive().getValue() != null && viewModel.getContactLive().getValue().length() > 0) {
                            customerObj = viewModel.getContactLive().getValue();
                        } else {
                            customerObj.put("Full_Name", customer.getString("name"));
                        }
                        renderContactCard(customerObj, binding.contactCard, Boolean.FALSE);
                        return;
                    }
                    showContactError(isError
                            ? StringUtils.getStringValue(FSM.instance, R.string.common_info_fetching_record_details_error,
                            FieldsSingleton.getFieldLabel("Service_Appointments", WorkOrder.customer))
                            : StringUtils.getStringValue(FSM.instance, R.string.common_text_no_item_linked,
                            FieldsSingleton.getFieldLabel("Service_Appointments", WorkOrder.customer)));
                    return;
                }
                showContactError(isError
                        ? StringUtils.getStringValue(FSM.instance, R.string.common_info_fetching_record_details_error,
                        FieldsSingleton.getFieldLabel("Service_Appointments", WorkOrder.customer))
                        : StringUtils.getStringValue(FSM.instance, R.string.common_text_no_item_linked,
                        FieldsSingleton.getFieldLabel("Service_Appointments", WorkOrder.customer)));
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
                showContactError(StringUtils.getStringValue(FSM.instance, R.string.common_text_no_item_linked,
                        FieldsSingleton.getFieldLabel("Service_Appointments", WorkOrder.customer)));
            }
        }
    }

    /**
     * Only non-null work orders are rendered here; renderWorkOrder also has a fallback for an
     * empty object.
     */
    private void onWorkOrderChanged(JSONObject workOrder) {
        if (workOrder != null) {
            renderWorkOrder(workOrder);
        }
    }

    /**
     * Reacts to any value, null included, because renderBlueprintButtons reads the process info
     * from the LiveData itself and hides the list when it is null.
     */
    private void onTransitionDataReady(JSONObject data) {
        binding.blueprintSkeleton.stopShimmerAnimation();
        renderBlueprintButtons();
    }

    /**
     * The selected transition is a one-shot event, cleared to null once dispatched.
     */
    private void onTransitionsChanged(HashMap<String, JSONObject> transitions) {
        if (transitions != null) {
            onTransitionSelected(transitions);
            viewModel.getSelectedTransition().setValue(null);
        }
    }

    /**
     * A blueprint response is toasted once and then cleared.
     */
    private void onRecordResult(JSONObject result) {
        if (result != null) {
            showBlueprintMessage(result);
            viewModel.getBlueprintResponse().setValue(null);
        }
    }

    /**
     * Only a true flag restarts the blueprint shimmer and skeleton, which renderBlueprintButtons
     * hides again on the next process-info update; the flag is then reset to null.
     */
    private void onTimesheetCreated(Boolean loading) {
        if (loading != null && loading) {
            binding.blueprintSkeleton.startShimmerAnimation();
            blueprintSkeleton.show();
            viewModel.getBlueprintLoading().setValue(null);
        }
    }

    /**
     * The synced time is parsed as epoch milliseconds and formatted with "MMM dd, yyyy  hh:mm aa";
     * a value that is not a number throws NumberFormatException, which is logged and leaves the
     * label unchanged. Empty or null values are skipped.
     */
    private void onErrorMessage(String syncedTime) {
        try {
            if (syncedTime != null && !syncedTime.isEmpty()) {
                String dateToStr = DateUtils.formatDateWithLocale("MMM dd, yyyy  hh:mm aa",
                        new Date(Long.parseLong(syncedTime)));
                binding.lastSynced.setText("Last synced on ".concat(dateToStr));
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * The error text itself is not shown: the loading dialog is closed and a generic message
     * toasted with FSM.instance as the context, so it does not depend on the fragment being
     * attached.
     */
    private void onErrorOccurred(String error) {
        dismissLoadingDialog();
        String name = StringUtils.getStringValue(FSM.instance, R.string.common_info_error_occurred);
        Toast.makeText(FSM.instance, name, Toast.LENGTH_LONG).show();
    }

    /**
     * Rebuilds the transition buttons from getProcessInfoLive. The container is emptied first, so
     * repeated calls do not stack buttons. No process info, or an empty "transitions" array, hides
     * the list; a missing "transitions" key throws JSONException, which is logged with the
     * container left empty.
     */
    private void renderBlueprintButtons() {
        try {
            if (getContext() != null && getActivity() != null) {
                binding.blueprintRecyclerView.removeAllViews();
                if (viewModel.getProcessInfoLive().getValue() != null) {
                    if (viewModel.getProcessInfoLive().getValue().getJSONArray("transitions").length() <= 0) {
                        binding.blueprintRecyclerView.setVisibility(View.GONE);
                        blueprintSkeleton.hide();
                        return;
                    }
                    // The cast needs an AppCompatActivity host; any other host throws
                    // ClassCastException, which the outer catch logs.
                    BlueprintButtons buttons = new BlueprintButtons((AppCompatActivity) getActivity(), getContext());
                    buttons.setModuleName("Service_Appointments");
                    Context context = getContext();
                    JSONObject blueprintData = viewModel.getProcessInfoLive().getValue();
                    Boolean showAll = Boolean.TRUE;
                    View view = buttons.createTransitionButtons(context, blueprintData, showAll, Boolean.FALSE);
                    // While an approval is pending the buttons stay visible but are drawn at half
                    // opacity; the listener below refuses the action.
                    if (viewModel.isApprovalPending()) {
                        view.setAlpha(0.5F);
                    }
                    binding.blueprintRecyclerView.addView(view);
                    buttons.setListener(new TransitionListener() {
                        @Override
                        public boolean isApprovalPending() {
                            return viewModel.isApprovalPending();
                        }

                        @Override
                        public void onTransitionRequested(JSONObject data, boolean isPartial, JSONObject transition, JSONObject blueprint) {
                            // Approval-pending is checked at tap time, not when the buttons were
                            // built, so an approval that starts later still blocks the tap.
                            if (viewModel.isApprovalPending()) {
                                showErrorToast(StringUtils.getStringValue(FSM.instance,
                                        R.string.common_text_approval_pending_msg));
                                return;
                            }
                            // canPerformTransition returns a Boolean that may be null; only an
                            // explicit true lets the transition through.
                            Boolean canPerform = viewModel.canPerformTransition();
                            if (canPerform != null && canPerform) {
                                handleTransition(data, isPartial, transition, blueprint);
                            }
                        }
                    });
                    binding.blueprintRecyclerView.setVisibility(View.VISIBLE);
                    blueprintSkeleton.hide();
                    // A transition requested before the buttons were ready is triggered now
                    String pendingTransition = transitionRecordViewModel.getBlueprintAction();
                    // The queued transition goes to handleTransition without the
                    // canPerformTransition check used by button taps.
                    if (pendingTransition != null) {
                        JSONArray transitions = viewModel.getProcessInfoLive().getValue().getJSONArray("transitions");
                        BlueprintButtons.showTransitionByName(requireContext(), transitions, pendingTransition, showAll,
                                viewModel.getProcessInfoLive().getValue(), new TransitionListener() {
                                    @Override
                                    public boolean isApprovalPending() {
                                        return viewModel.isApprovalPending();
                                    }

                                    @Override
                                    public void onTransitionRequested(JSONObject data, boolean isPartial, JSONObject transition, JSONObject blueprint) {
                                        handleTransition(data, isPartial, transition, blueprint);
                                    }
                                }, "Service_Appointments");
                        // Clearing the queued name makes the queued transition fire only once,
                        // even though this method runs again on later updates.
                        transitionRecordViewModel.setBlueprintAction(null);
                    }
                } else {
                    binding.blueprintRecyclerView.setVisibility(View.GONE);
                    blueprintSkeleton.hide();
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Fills the header from the appointment JSON: name, status, summary, schedule type and time,
     * scheduled and actual durations, billing status, lead, type, overlap badge and usage. Every
     * field goes through DataFormatter.getStringField with a default, so missing keys fall back to
     * the default. A null appointment fails at the first read; the exception is logged and nothing
     * is drawn.
     */
    @SuppressLint("SetTextI18n")
    public final void renderAppointment() {
        Logger.LogEntry entry = logger.entry("updateSA");
        entry.info("started");
        try {
            JSONObject sa = viewModel.getBlueprintData().getValue();
            entry.info("sa Name: " + sa.opt("Name"));
            String name = DataFormatter.getStringField(sa, "Name", "");
            String summary = DataFormatter.getStringField(sa, "Summary", "");
            String status = DataFormatter.getStringField(sa, "Status", "");
            String startTime = DataFormatter.getStringField(sa, "Actual_Start_Date_Time", "");
            String endTime = DataFormatter.getStringField(sa, "Actual_End_Date_Time", "");
            binding.saName.setText(name);
            binding.saStatus.setText(status);
            // An empty summary hides the description view instead of showing a blank line.
            if (!summary.isEmpty()) {
                binding.saDescription.setText(summary);
            } else {
                binding.saDescription.setVisibility(View.GONE);
            }
            // Phone numbers, web URLs and email addresses in the summary become tappable links.
            Linkify.addLinks(binding.saDescription, Linkify.PHONE_NUMBERS | Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);

            // A missing Schedule_Type defaults to TIME_BOUND's API name. The value shown is the
            // stored one, while the ALL_DAY test below uses PickListSingleton.getEngValue of it.
            String scheduleType = DataFormatter.getStringField(sa, "Schedule_Type", Event.ScheduleType.TIME_BOUND.apiName);
            String engValue = PickListSingleton.getEngValue(scheduleType);
            // The schedule-type row is shown only when the record carries the key, not merely when
            // it has the defaulted value.
            if (sa.has("Schedule_Type")) {
                binding.scheduleTypeLay.setVisibility(View.VISIBLE);
                String fieldLabel = FieldsSingleton.getFieldLabel("Service_Appointments", "Schedule_Type") + " - ";
                binding.scheduleTypeLabel.setText(fieldLabel);
                WorkOrderListAdapter.bindPickList(binding.scheduleTypePickListColor, "Service_Appointments", scheduleType, "Schedule_Type");
                binding.scheduleType.setText(scheduleType);
            }

            // Three cases: all-day with an Appointment_Date field shows that date; any other type
            // shows the scheduled start–end range; an all-day appointment whose module lacks the
            // Appointment_Date field hides the row.
            boolean isAllDay = engValue.equalsIgnoreCase(Event.ScheduleType.ALL_DAY.apiName);
            boolean hasAppointmentDate = FieldsSingleton.hasField("Service_Appointments", "Appointment_Date");
            if (isAllDay && hasAppointmentDate) {
                binding.scheduleTimeLay.setVisibility(View.VISIBLE);
                binding.scheduleTimeFieldName.setText(FieldsSingleton.getFieldLabel("Service_Appointments", "Appointment_Date"));
                setScheduleText(true, binding.scheduleTimeValue, sa);
            } else if (!isAllDay) {
                binding.scheduleTimeLay.setVisibility(View.VISIBLE);
                binding.scheduleTimeFieldName.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_scheduled_time));
                setScheduleText(false, binding.scheduleTimeValue, sa);
            } else {
                binding.scheduleTimeLay.setVisibility(View.GONE);
            }

            // An empty Scheduled_Duration string makes setupDuration fail to parse it; the failure
            // is logged and the label is still set.
            String scheduleDurationJsonStr = DataFormatter.getStringField(sa, "Scheduled_Duration", "");
            setupDuration("Scheduled_Duration", binding.scheduleDurationValue, binding.scheduleDurationLabel, scheduleDurationJsonStr);

            // Actual times: started but not ended shows the start time and starts the ticking
            // timer; started and ended shows the actual range and duration and hides the timer;
            // never started hides both rows.
            if (!startTime.equalsIgnoreCase("")) {
                if (endTime.equalsIgnoreCase("")) {
                    // The server timestamp, in "yyyy-MM-dd'T'HH:mm:ssZ" form, is re-formatted with
                    // the device date-time pattern and its am/pm markers are upper-cased.
                    String startedAt = DateUtils.formatDateWithDeviceLocale(DateUtils.getDateTimePattern(),
                            DateUtils.parseDateWithDeviceLocale("yyyy-MM-dd'T'HH:mm:ssZ", startTime))
                            .replace("am", "AM").replace("pm", "PM");
                    binding.actualTimeValue.setText(startedAt);
                    binding.actualTimeFieldName.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_started_work_at));
                    binding.actualTimeLay.setVisibility(View.VISIBLE);
                    startElapsedTimer();
                } else {
                    setTimeBasedText(binding.actualTimeValue, startTime, endTime);
                    String actualDurationJsonStr = DataFormatter.getStringField(sa, "Actual_Duration", "");
                    setupDuration("Actual_Duration", binding.actualDurationValue, binding.actualDurationLabel, actualDurationJsonStr);
                    binding.actualDurationLay.setVisibility(View.VISIBLE);
                    binding.actualTimeFieldName.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_actual_time));
                    binding.actualTimeLay.setVisibility(View.VISIBLE);
                    timerSkeleton.hide();
                    binding.timeElapsed.setVisibility(View.GONE);
                }
            } else {
                timerSkeleton.hide();
                binding.timeElapsed.setVisibility(View.GONE);
                actualTimeSkeleton.hide();
                binding.actualTimeLay.setVisibility(View.GONE);
            }

            // "-None-" is treated like an empty value, hiding the billing-status chip and its
            // divider.
            String billingStatus = DataFormatter.getStringField(sa, "Billing_Status", null);
            if (billingStatus != null && !billingStatus.isEmpty() && !billingStatus.equalsIgnoreCase("-None-")) {
                binding.saBillingStatus.setText(billingStatus);
                LineItemActions.setBillingStatusColor(billingStatus, binding.saBillingStatus);
                binding.saBillingStatus.setVisibility(View.VISIBLE);
                binding.statusDivider.setVisibility(View.VISIBLE);
            } else {
                binding.saBillingStatus.setVisibility(View.GONE);
                binding.statusDivider.setVisibility(View.GONE);
            }

            LineItemActions.setStatusColor("Service_Appointments", status, binding.saStatus);

            // The lead is the Lead lookup's name followed by its field label in a grey font tag;
            // without a name the resource row and its skeleton are hidden.
            if (viewModel.getBlueprintData().getValue() != null) {
                JSONObject lead = viewModel.getBlueprintData().getValue().optJSONObject("Lead");
                if (lead != null && lead.has("name")) {
                    binding.resourceValue.setText(Html.fromHtml(lead.getString("name") + "  <font color=#55617A> ("
                            + FieldsSingleton.getFieldLabel("Service_Appointments", "Lead") + ")</font>"));
                    binding.resourceLay.setVisibility(View.VISIBLE);
                } else {
                    resourceSkeleton.hide();
                    binding.resourceLay.setVisibility(View.GONE);
                }
            }

            // Type is shown with its picklist color only when present; getStringField's null
            // default marks it absent.
            String typeOfRequest = DataFormatter.getStringField(sa, "Type", null);
            if (typeOfRequest != null) {
                binding.typeLabel.setText(FieldsSingleton.getFieldLabel("Service_Appointments", "Type").concat(" - "));
                binding.type.setText(typeOfRequest);
                binding.saType.setVisibility(View.VISIBLE);
                WorkOrderListAdapter.bindPickList(binding.saTypePickListColor, "Service_Appointments", typeOfRequest, "Type");
            } else {
                binding.saType.setVisibility(View.GONE);
            }

            // The default "0" hides the badge; any other count is shown, and it opens the overlap
            // dialog unless ApplicationUtil.isUserInactive() is true, in which case it is
            // disabled.
            String overlapping = DataFormatter.getStringField(sa, "Overlapping_Appointments", "0");
            if (!overlapping.equalsIgnoreCase("0")) {
                binding.overlapCount.setText(overlapping);
                binding.overlapCount.setVisibility(View.VISIBLE);
                if (ApplicationUtil.isUserInactive()) {
                    binding.overlapCount.setEnabled(false);
                } else {
                    binding.overlapCount.setOnClickListener(this::onOverlapCountClicked);
                    binding.overlapCount.setEnabled(true);
                }
            } else {
                binding.overlapCount.setVisibility(View.GONE);
            }

            // Duration holds a JSON string; when it parses, renderUsage shows the usage block
            // (administrators only), and a parse failure is logged without affecting the rest of
            // the header.
            String duration = DataFormatter.getStringField(sa, "Duration", "");
            if (!duration.isEmpty()) {
                try {
                    renderUsage(new JSONObject(duration));
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            entry.error("Exception ", e);
        }
        entry.info("Ended");
    }

    /**
     * Static so other screens can reuse it. Duration-based appointments with an Appointment_Date
     * field show that date, converted from yyyy-MM-dd with DateUtils.getDatePattern(). Everything
     * else shows AppointmentUtils' formatted start and end, joined with " - ", or the start alone
     * when the end is empty or null.
     */
    @SuppressLint("SetTextI18n")
    public static void setScheduleText(boolean isDurationBased, TextView field, JSONObject recordData) {
        Logger.LogEntry entry = logger.entry("setInterval");
        try {
            entry.info("started");
            entry.info("isDurationBased : " + isDurationBased);
            entry.info("recordData - Name: " + recordData.opt("Name"));
            if (isDurationBased && FieldsSingleton.hasField("Service_Appointments", "Appointment_Date")) {
                field.setText(DateUtils.convertDatePattern(DataFormatter.getStringField(recordData, "Appointment_Date", ""),
                        DateUtils.getDatePattern(), "yyyy-MM-dd"));
            } else {
                Pair<String, String> range = CreateAppointmentActivity.AppointmentUtils.getTimeRangeFormatted(
                        DataFormatter.getStringField(recordData, "Scheduled_Start_Date_Time", ""),
                        DataFormatter.getStringField(recordData, "Scheduled_End_Date_Time", ""));
                String rawStart = range.getFirst();
                String rawEnd = range.getSecond();
                if (rawEnd != null && !rawEnd.isEmpty()) {
                    field.setText(rawStart + " - " + rawEnd);
                } else {
                    field.setText(rawStart);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            entry.error(e);
        }
        entry.info("ended");
    }

    /**
     * Formats an actual start–end pair the same way as the schedule range; null halves become "",
     * so a missing end shows only the start.
     */
    @SuppressLint("SetTextI18n")
    public static void setTimeBasedText(TextView field, String startInput, String endInput) {
        Logger.LogEntry entry = logger.entry("setTimeBased");
        try {
            entry.info("started");
            entry.info("startInput : " + startInput);
            entry.info("endInput : " + endInput);
            Pair<String, String> range = CreateAppointmentActivity.AppointmentUtils.getTimeRangeFormatted(startInput, endInput);
            String rawStart = range.getFirst() != null ? range.getFirst() : "";
            String rawEnd = range.getSecond() != null ? range.getSecond() : "";
            if (!rawEnd.isEmpty()) {
                field.setText(rawStart + " - " + rawEnd);
            } else {
                field.setText(rawStart);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            entry.error(e);
        }
        entry.info("ended");
    }

    /**
     * Sets the field label first, then parses the duration JSON and appends " (HH:mm:ss)". An
     * empty or invalid string throws JSONException after the label is set, so the value view keeps
     * its previous text.
     */
    public static void setupDuration(String apiName, TextView valueTextView, TextView labelTextView, String duration) {
        Logger.LogEntry entry = logger.entry("setupDuration");
        entry.info("started");
        entry.info("apiName : " + apiName);
        entry.info("duration : " + duration);
        try {
            labelTextView.setText(FieldsSingleton.getFieldLabel("Service_Appointments", apiName));
            valueTextView.setText(DataFormatter.getDurationText(new JSONObject(duration), true) + " (HH:mm:ss)");
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            entry.error("Exception ", e);
        }
        entry.info("ended");
    }

    /**
     * Restarts the elapsed-time ticker: any running timer is cancelled first, so calls from
     * onResume and renderAppointment never leave two timers. It runs only while the start time
     * parses and no end time is recorded; otherwise the elapsed row is hidden. With no appointment
     * data yet, only the cancel happens.
     */
    public final void startElapsedTimer() {
        try {
            JSONObject sa = viewModel.getBlueprintData().getValue();
            if (actualStartTimer != null) {
                actualStartTimer.cancel();
                actualStartTimer = null;
            }
            if (sa != null) {
                Date startDate = DateUtils.parseServerDateTime(DataFormatter.getStringField(sa, "Actual_Start_Date_Time", ""));
                String endTime = DataFormatter.getStringField(sa, "Actual_End_Date_Time", "");
                if (startDate != null && endTime.equalsIgnoreCase("")) {
                    binding.timeElapsed.setVisibility(View.VISIBLE);
                    // Always true here because the timer was cancelled and cleared above; the new
                    // timer's first tick comes after one second and it repeats each second.
                    if (actualStartTimer == null) {
                        (actualStartTimer = new Timer()).schedule(new TimerTask() {
                            // Opens the negative-duration explanation when the elapsed row is
                            // tapped while the duration is negative.
                            public final void onWarningClicked(View view) {
                                DashboardFragment.showNegativeDurationDialog(getActivity());
                            }

                            // Splits the elapsed milliseconds into whole hours, the remaining
                            // minutes and the remaining seconds. For example 3,725,000 ms gives
                            // toHours 1, minutes 62 - 60 = 2 and seconds 3725 - 3720 = 5, shown as
                            // " - 01:02:05".
                            public final void updateElapsed(Date date) {
                                long duration = new Date(System.currentTimeMillis()).getTime() - date.getTime();
                                TimeUnit unit = TimeUnit.MILLISECONDS;
                                long hours = unit.toHours(duration);
                                long minutes = unit.toMinutes(duration) - TimeUnit.HOURS.toMinutes(unit.toHours(duration));
                                long seconds = unit.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(unit.toMinutes(duration));
                                // A negative duration means the device clock is behind the recorded start
                                if (duration < 0L) {
                                    binding.elapsedIcon.setImageDrawable(ResourceCompat.getDrawable(FSM.instance, R.drawable.info_red));
                                    binding.timeElapsed.setClickable(true);
                                    binding.timeElapsed.setOnClickListener(this::onWarningClicked);
                                } else {
                                    binding.elapsedIcon.setImageDrawable(ResourceCompat.getDrawable(FSM.instance, R.drawable.clock_red));
                                    binding.timeElapsed.setClickable(false);
                                }
                                // Locale.ENGLISH keeps the digits ASCII whatever the device
                                // locale.
                                binding.timer.setText(" - " + String.format(Locale.ENGLISH, "%02d:%02d:%02d",
                                        hours, minutes, seconds));
                            }

                            // Runs on the Timer's own thread, so the view update is handed to the
                            // UI thread, and skipped when the fragment has no activity.
                            @Override
                            @SuppressLint("SetTextI18n")
                            public void run() {
                                try {
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(() -> updateElapsed(startDate));
                                    }
                                } catch (Exception e) {
                                    ZennonixTracker.logThrowable(e);
                                }
                            }
                        }, 1000L, 1000L);
                    }
                } else {
                    // No start time, or an end time already set, hides the elapsed row and its
                    // skeleton.
                    timerSkeleton.hide();
                    binding.timeElapsed.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Result of adding a time sheet: success toasts the add message; failure toasts the view
     * model's error, clearing it, or a generic start error. Both TimesheetListFragment's progress
     * dialog and this fragment's loading dialog are closed, then the event is cleared.
     */
    private void onTimeSheetAdded(Boolean result) {
        if (result != null) {
            LoadingDialogs.dismissDialog(TimesheetListFragment.progressDialog);
            if (result) {
                String name = StringUtils.getStringValue(FSM.instance, R.string.common_info_record_add_success,
                        ModulesSingleton.getModuleName("Time_Sheets", true));
                Toast.makeText(getContext(), name, Toast.LENGTH_LONG).show();
            } else {
                String error = viewModel.getSheetErrorMessage();
                if (error != null && !error.isEmpty()) {
                    Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
                    viewModel.setSheetErrorMessage(null);
                } else {
                    String name = StringUtils.getStringValue(FSM.instance, R.string.timesheet_info_starting_error,
                            ModulesSingleton.getModuleName("Time_Sheets", true));
                    Toast.makeText(getContext(), name, Toast.LENGTH_LONG).show();
                }
            }
            LoadingDialogs.dismissDialog(loadingDialog);
            viewModel.getTimeSheetAdded().setValue(null);
        }
    }

    /**
     * The overlap badge opens the overlap dialog for this appointment.
     */
    private void onOverlapCountClicked(View v) {
        openScheduleDetail();
    }

    /**
     * Play button on the time-sheet card. Approval pending blocks it; inactive or offline shows
     * the offline message. When TIMESHEETS_START_STOP is off, a time sheet is started directly
     * once canCreateTimeSheets allows it; when it is on, TimeSheetStartAlert opens if canShow
     * allows. Unlike showTripSection's Time_Sheets path, this one also requires a network
     * connection.
     */
    private void onTimeSheetClicked(View v) {
        if (viewModel.isApprovalPending()) {
            showErrorToast(StringUtils.getStringValue(FSM.instance, R.string.common_text_approval_pending_msg));
            return;
        }
        if (!ApplicationUtil.isUserInactive() && ApplicationUtil.isNetworkConnected()) {
            if (!AppSettings.getBooleanSetting("TIMESHEETS_START_STOP")) {
                if (!PermissionUtils.canCreateTimeSheets()) {
                    Toast.makeText(getContext(), R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
                    return;
                }
                TimesheetListFragment.startTimeSheet(requireActivity(), viewModel);
                return;
            }
            if (TimeSheetStartAlert.canShow(requireActivity(), viewModel, true)) {
                new TimeSheetStartAlert(requireActivity(), viewModel, binding.getRoot()).show();
            }
            return;
        }
        OfflineModeHelper.showOfflineNotSupported(requireActivity());
    }

    /**
     * Constructs OverlapDialog with the host activity, the coordinator layout and the current
     * appointment JSON; no other call is made on the result here.
     */
    public final void openScheduleDetail() {
        try {
            new OverlapDialog(requireActivity(), binding.coordinateLayout, viewModel.getBlueprintData().getValue());
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Creates the map sheet over the coordinator layout and gives it a data source: locations come
     * from the view model's latitude/longitude map and agents from the current groups value.
     * initSheet is called only after setMapData.
     */
    public final void openMapSheet() {
        (assetsSheet = new MapSheet(requireActivity(), viewModel.getBlueprintData().getValue(), binding.coordinateLayout))
                .setMapData(new MapSheet.DataSource() {
                    @Override
                    @NonNull
                    public LinkedHashMap<String, ArrayList<Double>> getLocations() {
                        return viewModel.getLatLng();
                    }

                    @Override
                    @Nullable
                    public LinkedHashMap<String, Record> getAgents() {
                        return viewModel.getGroups().getValue();
                    }

                    @Override
                    public void onNoData() {
                        // With no agent data the sheet asks for a reload, posted to the main
                        // thread, which calls viewModel.getUserLocations(); results reach the
                        // sheet through onMapUsersUpdated.
                        mainHandler.post(this::reloadUserLocations);
                    }

                    public final void reloadUserLocations() {
                        viewModel.getUserLocations();
                    }
                });
        assetsSheet.initSheet();
    }

    /**
     * Shows the parent asset's name. When active, the name is in the primary color and the
     * container opens the asset detail; when inactive, it is plain text and not clickable. The "no
     * asset" text is hidden.
     */
    public final void renderAsset(JSONObject asset) {
        try {
            String assetName = DataFormatter.getStringField(asset, "Name", "");
            binding.assetCard.assetValue.setText(assetName);
            assetTextSkeleton.hide();
            assetSkeleton.hide();
            if (!ApplicationUtil.isUserInactive()) {
                binding.assetCard.assetValue.setTextColor(ResourcesCompat.getColor(FSM.instance.getResources(), R.color.colorPrimary, null));
                binding.assetCard.parentAssetContainer.setOnClickListener(v -> openAssetDetailFromAgent(asset, assetName, v));
                binding.assetCard.parentAssetContainer.setClickable(true);
            } else {
                binding.assetCard.assetValue.setTextColor(ResourcesCompat.getColor(FSM.instance.getResources(), R.color.text_color, null));
                binding.assetCard.parentAssetContainer.setClickable(false);
            }
            binding.assetCard.assetLay.setVisibility(View.VISIBLE);
            binding.assetCard.assetSkeleton.stopShimmerAnimation();
            binding.assetCard.noAsset.setVisibility(View.GONE);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Shared by the contact and billing-contact cards through the passed binding. The name is
     * Full_Name, or Last_Name when that is empty. Phone and message buttons are enabled only if
     * the phone details map is non-empty; the shown number is the one under the localized "Phone"
     * key, then "Mobile", and is hidden if neither is present. Null records are ignored.
     */
    public final void renderContactCard(JSONObject record, ContactBusinessCardBinding contactCard, Boolean isBillingContact) {
        if (record != null) {
            try {
                String contactName = DataFormatter.getStringField(record, "Full_Name", "");
                if (contactName.isEmpty()) {
                    contactName = DataFormatter.getStringField(record, "Last_Name", "");
                }
                contactCard.customerName.setText(contactName);
                // Copied into a final local because the lambdas below capture it.
                String finalContactName = contactName;
                // Map of localized label to value for the record's phone-type fields; its
                // emptiness decides whether the phone and message buttons are enabled.
                LinkedHashMap<String, String> contactDetails = DataFormatter.getContactDetails(record, "Contacts", "phone");
                if (contactDetails != null && !contactDetails.isEmpty()) {
                    contactCard.customerPhone.setImageResource(R.drawable.phn_bg);
                    contactCard.customerPhone.setEnabled(true);
                    contactCard.customerMsg.setImageResource(R.drawable.msg_enable_icon);
                    contactCard.customerMsg.setEnabled(true);
                    if (contactDetails.containsKey(StringUtils.getStringValue(FSM.instance, R.string.common_text_phone))) {
                        contactCard.phone.setText(contactDetails.get(StringUtils.getStringValue(FSM.instance, R.string.common_text_phone)));
                        contactCard.phone.setVisibility(View.VISIBLE);
                    } else if (contactDetails.containsKey(StringUtils.getStringValue(FSM.instance, R.string.common_text_mobile))) {
                        contactCard.phone.setText(contactDetails.get(StringUtils.getStringValue(FSM.instance, R.string.common_text_mobile)));
                        contactCard.phone.setVisibility(View.VISIBLE);
                    } else {
                        contactCard.phone.setText("");
                        contactCard.phone.setVisibility(View.GONE);
                    }
                    // Each button passes the whole details map on, so openContactAction can offer
                    // a chooser when there are several numbers.
                    contactCard.customerPhone.setOnClickListener(v -> onContactCallClicked(finalContactName, contactDetails, v));
                    contactCard.customerMsg.setOnClickListener(v -> onContactMessageClicked(finalContactName, contactDetails, v));
                } else {
                    contactCard.customerMsg.setImageResource(R.drawable.ic_baseline_msg_disable);
                    contactCard.customerMsg.setEnabled(false);
                    contactCard.customerPhone.setImageResource(R.drawable.ic_baseline_phone_disable);
                    contactCard.customerPhone.setEnabled(false);
                    contactCard.phone.setText("");
                    contactCard.phone.setVisibility(View.GONE);
                }
                // The displayed email is the entry under the localized "Email" key; with no email
                // entries the mail button is disabled and the address hidden.
                LinkedHashMap<String, String> mailDetails = DataFormatter.getContactDetails(record, "Contacts", "email");
                if (mailDetails != null && !mailDetails.isEmpty()) {
                    contactCard.customerMail.setImageResource(R.drawable.mail_enable_icon);
                    contactCard.customerMail.setEnabled(true);
                    contactCard.mail.setText(mailDetails.get(StringUtils.getStringValue(FSM.instance, R.string.common_action_email)));
                    contactCard.customerMail.setOnClickListener(v -> onContactMailClicked(finalContactName, mailDetails, v));
                } else {
                    contactCard.customerMail.setImageResource(R.drawable.ic_baseline_mail_disable);
                    contactCard.customerMail.setEnabled(false);
                    contactCard.mail.setVisibility(View.GONE);
                }
                // The name opens the contact detail only when active; inactive mode shows it in
                // plain text color and makes the container not clickable.
                if (!ApplicationUtil.isUserInactive()) {
                    contactCard.customerName.setTextColor(ResourcesCompat.getColor(FSM.instance.getResources(), R.color.colorPrimary, null));
                    contactCard.customerContainer.setOnClickListener(v -> openContactDetail(record, finalContactName, v));
                    contactCard.customerContainer.setClickable(true);
                } else {
                    contactCard.customerName.setTextColor(ResourcesCompat.getColor(FSM.instance.getResources(), R.color.text_color, null));
                    contactCard.customerContainer.setClickable(false);
                }
                // The three action buttons stay visible even when disabled, so the card layout
                // does not shift.
                contactCard.customerPhone.setVisibility(View.VISIBLE);
                contactCard.customerMail.setVisibility(View.VISIBLE);
                contactCard.customerMsg.setVisibility(View.VISIBLE);
                contactCard.customerSkeleton.stopShimmerAnimation();
                contactSkeleton.hide();
                contactNameSkeleton.hide();
                contactCard.noCustomer.setVisibility(View.GONE);
                contactCard.customerContainer.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
    }

    /**
     * Fills the primary company card: account name, website (hidden when empty), phone and message
     * buttons from the Accounts phone details, using the same Phone-then-Mobile rule as the
     * contact card, and a detail link when active. Null companies are ignored.
     */
    public final void renderCompanyFields(JSONObject company) {
        if (company != null) {
            try {
                String name = DataFormatter.getStringField(company, Company.account_name, "");
                binding.companyName.setText(name);
                String website = DataFormatter.getStringField(company, "Website", "");
                if (!website.equals("")) {
                    binding.website.setText(website);
                } else {
                    binding.website.setVisibility(View.GONE);
                }
                LinkedHashMap<String, String> contactDetails = DataFormatter.getContactDetails(company, "Accounts", "phone");
                if (contactDetails != null && !contactDetails.isEmpty()) {
                    binding.companyCall.setImageResource(R.drawable.phn_bg);
                    binding.companyCall.setEnabled(true);
                    binding.companyMsg.setImageResource(R.drawable.msg_enable_icon);
                    binding.companyMsg.setEnabled(true);
                    if (contactDetails.containsKey(StringUtils.getStringValue(FSM.instance, R.string.common_text_phone))) {
                        binding.companyPhone.setText(contactDetails.get(StringUtils.getStringValue(FSM.instance, R.string.common_text_phone)));
                        binding.companyPhone.setVisibility(View.VISIBLE);
                    } else if (contactDetails.containsKey(StringUtils.getStringValue(FSM.instance, R.string.common_text_mobile))) {
                        binding.companyPhone.setText(contactDetails.get(StringUtils.getStringValue(FSM.instance, R.string.common_text_mobile)));
                        binding.companyPhone.setVisibility(View.VISIBLE);
                    } else {
                        binding.companyPhone.setText("");
                        binding.companyPhone.setVisibility(View.GONE);
                    }
                    binding.companyCall.setOnClickListener(v -> onBillingCallClicked(name, contactDetails, v));
                    binding.companyMsg.setOnClickListener(v -> onBillingMessageClicked(name, contactDetails, v));
                } else {
                    binding.companyMsg.setImageResource(R.drawable.ic_baseline_msg_disable);
                    binding.companyMsg.setEnabled(false);
                    binding.companyCall.setImageResource(R.drawable.ic_baseline_phone_disable);
                    binding.companyCall.setEnabled(false);
                    binding.companyPhone.setText("");
                    binding.companyPhone.setVisibility(View.GONE);
                }
                binding.companyCall.setVisibility(View.VISIBLE);
                binding.companyMsg.setVisibility(View.VISIBLE);
                if (!ApplicationUtil.isUserInactive()) {
                    binding.companyName.setTextColor(ResourcesCompat.getColor(FSM.instance.getResources(), R.color.colorPrimary, null));
                    binding.companyContainer.setOnClickListener(v -> openCompanyDetail(company, name, v));
                    binding.companyContainer.setClickable(true);
                } else {
                    binding.companyName.setTextColor(ResourcesCompat.getColor(FSM.instance.getResources(), R.color.text_color, null));
                    binding.companyContainer.setClickable(false);
                }
                binding.companySkeleton.stopShimmerAnimation();
                companySkeleton.hide();
                companyTextSkeleton.hide();
                binding.noCompany.setVisibility(View.GONE);
                binding.companyContainer.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
    }

    /**
     * More than one entry: the name and type are written into the given map itself and the map is
     * posted to getContactOptions for a picker. Exactly one entry: "call" opens the dialer with
     * tel:, "message" opens sms:, and any other non-null type opens mailto:. A null type does
     * nothing, and an empty map makes next() throw, which is logged.
     */
    public final void openContactAction(String name, HashMap<String, String> contacts, String type) {
        try {
            if (contacts.size() > 1) {
                contacts.put("name", name);
                contacts.put("type", type);
                viewModel.getContactOptions().setValue(contacts);
                return;
            }
            // With exactly one entry this is the only value, for example the single phone number
            // when the map holds only the "Phone" entry.
            String value = contacts.values().iterator().next();
            if (type != null) {
                Intent intent;
                if (type.equalsIgnoreCase("call")) {
                    // ACTION_DIAL only pre-fills the dialer; the user still places the call, so no
                    // call permission is needed.
                    intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + value));
                } else if (type.equalsIgnoreCase("message")) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + value));
                } else {
                    intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + value));
                }
                PhoneListAdapter.startIntentChooser(intent, requireActivity());
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Prefers the fetched contact in getContactLive for the id and falls back to the tapped
     * record. The check groups as (neither readable) || (neither has an id), because && binds
     * tighter than ||; either case shows the no-permission toast. The detail activity is started
     * by the host through getIntentEvent.
     */
    private void openContactDetail(JSONObject contact, String finalContactName, View view) {
        JSONObject contactObj;
        if (viewModel.getContactLive().getValue() != null) {
            contactObj = viewModel.getContactLive().getValue();
        } else {
            contactObj = new JSONObject();
        }
        if (!PermissionUtils.isReadPermittedByJson(contact) && !PermissionUtils.isReadPermittedByJson(contactObj)
                || contact.optString("id").isEmpty() && contactObj.optString("id", "").isEmpty()) {
            Toast.makeText(getContext(), R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(requireActivity(), ContactDetailActivity.class);
        intent.putExtra("WO_ID", !contactObj.optString("id", "").isEmpty()
                ? contactObj.optString("id", "") : contact.optString("id", ""));
        intent.putExtra("WO_NAME", finalContactName);
        viewModel.getIntentEvent().setValue(intent);
    }

    /**
     * Used by the child assets' "show more" link: opens the fetched asset's detail on its
     * related-list tab when it is readable and has an id; otherwise shows the no-permission toast.
     */
    private void openAssetDetail(View v) {
        JSONObject asset = viewModel.getAsset().getValue();
        if (asset != null && PermissionUtils.isReadPermittedByJson(asset) && !asset.optString("id").isEmpty()) {
            Intent intent = new Intent(requireActivity(), AssetDetailActivity.class);
            intent.putExtra("WO_ID", asset.optString("id"));
            intent.putExtra("WO_NAME", asset.optString("Name"));
            intent.putExtra("TAB_NAME", "fsm_relatedlist");
            viewModel.getIntentEvent().setValue(intent);
            return;
        }
        Toast.makeText(getContext(), R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
    }

    /**
     * Used by the parent asset row with the JSON that was rendered; the same read and id checks as
     * openAssetDetail apply, but no tab is selected.
     */
    private void openAssetDetailFromAgent(JSONObject asset, String assetName, View view) {
        if (PermissionUtils.isReadPermittedByJson(asset) && !asset.optString("id").isEmpty()) {
            Intent intent = new Intent(requireActivity(), AssetDetailActivity.class);
            intent.putExtra("WO_ID", asset.optString("id"));
            intent.putExtra("WO_NAME", assetName);
            viewModel.getIntentEvent().setValue(intent);
            return;
        }
        Toast.makeText(getContext(), R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same rule as openContactDetail for the primary company, preferring getCompanyLive's id over
     * the tapped record's.
     */
    private void openCompanyDetail(JSONObject company, String name, View view) {
        JSONObject companyObj;
        if (viewModel.getCompanyLive().getValue() != null) {
            companyObj = viewModel.getCompanyLive().getValue();
        } else {
            companyObj = new JSONObject();
        }
        if (!PermissionUtils.isReadPermittedByJson(company) && !PermissionUtils.isReadPermittedByJson(companyObj)
                || company.optString("id").isEmpty() && companyObj.optString("id", "").isEmpty()) {
            Toast.makeText(getContext(), R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(requireActivity(), CompanyDetailActivity.class);
        intent.putExtra("WO_ID", !companyObj.optString("id", "").isEmpty()
                ? companyObj.optString("id", "") : company.optString("id", ""));
        intent.putExtra("WO_NAME", name);
        viewModel.getIntentEvent().setValue(intent);
    }

    /**
     * Same rule for the billing company, preferring getBillingCompany's id.
     */
    private void openBillingCompanyDetail(JSONObject company, String name, View view) {
        JSONObject companyObj;
        if (viewModel.getBillingCompany().getValue() != null) {
            companyObj = viewModel.getBillingCompany().getValue();
        } else {
            companyObj = new JSONObject();
        }
        if (!PermissionUtils.isReadPermittedByJson(company) && !PermissionUtils.isReadPermittedByJson(companyObj)
                || company.optString("id").isEmpty() && companyObj.optString("id", "").isEmpty()) {
            Toast.makeText(getContext(), R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(requireActivity(), CompanyDetailActivity.class);
        intent.putExtra("WO_ID", !companyObj.optString("id", "").isEmpty()
                ? companyObj.optString("id", "") : company.optString("id", ""));
        intent.putExtra("WO_NAME", name);
        viewModel.getIntentEvent().setValue(intent);
    }

    /**
     * Each click helper below only fixes the action type ("call", "message" or "mail") handed to
     * openContactAction.
     */
    private void onContactCallClicked(String contactName, LinkedHashMap<String, String> contactDetails, View view) {
        openContactAction(contactName, contactDetails, "call");
    }

    private void onBillingCallClicked(String contactName, LinkedHashMap<String, String> contactDetails, View view) {
        openContactAction(contactName, contactDetails, "call");
    }

    private void onContactMessageClicked(String contactName, LinkedHashMap<String, String> contactDetails, View view) {
        openContactAction(contactName, contactDetails, "message");
    }

    private void onBillingMessageClicked(String contactName, LinkedHashMap<String, String> contactDetails, View view) {
        openContactAction(contactName, contactDetails, "message");
    }

    private void onMessageClicked(String contactName, LinkedHashMap<String, String> contactDetails, View view) {
        openContactAction(contactName, contactDetails, "message");
    }

    private void onContactMailClicked(String contactName, LinkedHashMap<String, String> contactDetails, View view) {
        openContactAction(contactName, contactDetails, "mail");
    }

    private void onCallClicked(String contactName, LinkedHashMap<String, String> contactDetails, View view) {
        openContactAction(contactName, contactDetails, "call");
    }

    /**
     * Needs at least one stored location; without one the map card is hidden. With locations the
     * card is shown, and the map is initialised and requested only when the fragment is attached
     * and Play Services is available, so the card can appear without a loaded map.
     */
    public final void loadMap() {
        try {
            if (!viewModel.getLatLng().isEmpty()) {
                if (getActivity() != null && getView() != null && getContext() != null
                        && LocationUtil.isPlayServicesAvailable(requireActivity(), true)) {
                    // MapsInitializer.initialize runs before the map view is resumed and asked for its
                    // map.
                    MapsInitializer.initialize(getActivity());
                    binding.addressCard.mapStatic.onResume();
                    binding.addressCard.mapStatic.getMapAsync(this::updateMapView);
                }
                binding.addressCard.mapCard.setVisibility(View.VISIBLE);
                return;
            }
            binding.addressCard.mapCard.setVisibility(View.GONE);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Adds a marker per stored location, reading [0] as latitude and [1] as longitude. The current
     * user's entry gets the current-location icon and stays out of the bounds; every other point
     * extends the bounds, restricts the camera target to them and re-registers the load callback.
     * Because the builder accumulates, the last registered callback frames all non-user points
     * with 120 px padding. If only the user's location is stored, no bounds are set at all.
     */
    public final void updateMapView(final GoogleMap googleMap) {
        try {
            if (viewModel.getLatLng().size() > 0) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (Map.Entry<String, ArrayList<Double>> entry : viewModel.getLatLng().entrySet()) {
                    String key = String.valueOf(entry.getKey());
                    ArrayList<Double> locationArray = entry.getValue();
                    LatLng location = new LatLng(locationArray.get(0).doubleValue(), locationArray.get(1).doubleValue());
                    if (getContext() != null) {
                        // The marker key is compared with the decrypted stored user id, the same
                        // key updateLocationMap stores the user's location under.
                        if (key.equalsIgnoreCase(AesUtils.decryptFromJson(Pref.getString("USER_ID", "")))) {
                            googleMap.addMarker(new MarkerOptions().position(location).title(key)
                                    .icon(toMarkerIcon(ResourceCompat.getDrawable(FSM.instance, R.drawable.ic_current_location_18dp))));
                        } else {
                            googleMap.addMarker(new MarkerOptions().position(location).title(key)
                                    .icon(toMarkerIcon(ResourceCompat.getDrawable(FSM.instance, R.drawable.ic_location_sa))));
                            builder.include(location);
                            LatLngBounds bounds = builder.build();
                            googleMap.setLatLngBoundsForCameraTarget(bounds);
                            googleMap.setOnMapLoadedCallback(() -> {
                                try {
                                    googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 120));
                                } catch (Exception e) {
                                    ZennonixTracker.logThrowable(e);
                                }
                            });
                        }
                        // A minimum zoom of 12 is applied once per location when a context is
                        // available.
                        googleMap.setMinZoomPreference(12.0F);
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Inactive mode leaves the map alone. With Map_View enabled, the "lat,long" preference is
     * split on the comma and stored under the current user id, so "12.5,77.1" becomes [12.5,
     * 77.1]; the map is then reloaded. A value with no comma or with non-numeric parts throws
     * here. With the feature off the map card is hidden.
     */
    public final void updateLocationMap() {
        if (ApplicationUtil.isUserInactive()) {
            return;
        }
        if (PricingUtil.Companion.isFeatureEnabledOrTrue("Map_View")) {
            if (getContext() != null) {
                String userLocation = Pref.getString("USER_LAT_LONG", "");
                String currentUserId = AesUtils.decryptFromJson(Pref.getString("USER_ID", ""));
                if (userLocation != null && !userLocation.isEmpty()) {
                    List<String> locationArr = new ArrayList<>(Arrays.asList(userLocation.split(",")));
                    String latitude = locationArr.get(0);
                    String longitude = locationArr.get(1);
                    if (latitude != null && longitude != null) {
                        ArrayList<Double> location = new ArrayList<>();
                        location.add(Double.valueOf(latitude));
                        location.add(Double.valueOf(longitude));
                        viewModel.getLatLng().put(currentUserId, location);
                    }
                }
            }
            loadMap();
            return;
        }
        binding.addressCard.mapCard.setVisibility(View.GONE);
    }

    /**
     * Registers on the "appPreference" file in private mode (0); onPause unregisters the same
     * listener from the same file.
     */
    private void registerPreferenceListener() {
        if (getContext() != null) {
            getContext().getSharedPreferences("appPreference", 0).registerOnSharedPreferenceChangeListener(preferenceListener);
        }
    }

    /**
     * Only USER_LAT_LONG changes refresh the map; the key can be null, for example after clear()
     * on newer Android versions, which the null check skips.
     */
    private void onPreferenceChanged(SharedPreferences preferences, String key) {
        if (key != null && key.equals("USER_LAT_LONG") && getContext() != null) {
            updateLocationMap();
        }
    }

    /**
     * Rasterises the drawable at its intrinsic size into an ARGB_8888 bitmap for a marker icon; a
     * null drawable yields null, which leaves MarkerOptions with its default marker.
     */
    private BitmapDescriptor toMarkerIcon(Drawable background) {
        if (background != null) {
            background.setBounds(0, 0, background.getIntrinsicWidth(), background.getIntrinsicHeight());
            Bitmap bitmap = Bitmap.createBitmap(background.getIntrinsicWidth(), background.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            background.draw(new Canvas(bitmap));
            return BitmapDescriptorFactory.fromBitmap(bitmap);
        }
        return null;
    }

    /**
     * One-shot request to close the transition screens shown over this page; reset after use.
     */
    private void onTransitionRefresh(Boolean refresh) {
        if (refresh != null && refresh) {
            popDetailPage();
            viewModel.getCloseTransitionPage().setValue(null);
        }
    }

    /**
     * Inactive mode hides the blueprint area and the map card and dims the agents' map icon to
     * 0.268 opacity. Active mode shows them, stops the map shimmer and refreshes the map through
     * updateLocationMap. Runs from onCreateView and each onResume.
     */
    private void updateVisibilityByMode() {
        try {
            int visibility;
            if (ApplicationUtil.isUserInactive()) {
                visibility = View.GONE;
            } else {
                visibility = View.VISIBLE;
            }
            binding.blueprintSkeleton.setVisibility(visibility);
            binding.addressCard.mapCard.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                binding.addressCard.mapSkeleton.stopShimmerAnimation();
                updateLocationMap();
            }
            if (ApplicationUtil.isUserInactive()) {
                binding.agentsCard.agentsLocation.setAlpha(0.268F);
                return;
            }
            binding.agentsCard.agentsLocation.setAlpha(1.0F);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Closes the loading dialog first, so an error raised during a request does not leave the
     * spinner up; with no context no toast is shown.
     */
    public void showErrorToast(String msg) {
        dismissLoadingDialog();
        if (getContext() != null) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A null sheet, meaning no open time sheet, does nothing.
     */
    public final void openTimeSheetDetail(TimeSheet finalProgressSheet) {
        if (finalProgressSheet != null) {
            SelfTimesheetFragment.openTimeSheetDetail(finalProgressSheet, requireActivity());
        }
    }

    /**
     * Posted from onDispatchReady; the fetch result comes back through getTrackingEnabled into
     * onTimeSheetsChanged.
     */
    private void refreshTimeSheetState() {
        viewModel.fetchTimeSheets();
    }

    /**
     * Pause button: editPermission was computed when the card was rendered. Inactive or offline
     * shows the offline message, otherwise a permitted tap opens the open sheet's detail and an
     * unpermitted one shows the no-permission toast.
     */
    private void onTimeSheetEditClicked(boolean editPermission, TimeSheet selectedTimeSheet, View v) {
        if (!ApplicationUtil.isUserInactive() && ApplicationUtil.isNetworkConnected()) {
            if (editPermission) {
                openTimeSheetDetail(selectedTimeSheet);
                return;
            }
            Toast.makeText(getContext(), R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
            return;
        }
        OfflineModeHelper.showOfflineNotSupported(requireActivity());
    }

    /**
     * Posts the index of the time-sheet tab so the host switches to the list.
     */
    private void onTimeSheetDetailClicked(View v) {
        int index = viewModel.getTimesheetFragmentIndex();
        viewModel.getOpenTimeSheetList().setValue(index);
    }

    private void onTimeWarningClicked(View v) {
        DashboardFragment.showNegativeDurationDialog(getActivity());
    }

    /**
     * Redraws the time-sheet card from getTrackingEnabled. The duration is reset and the old timer
     * cancelled first. An open sheet gets a ticking duration, the pause button (greyed when not
     * editable) and its edit permission; otherwise the play button appears only when canStartWork
     * allows. The total hours are summed over all sheets. Click listeners are re-bound on every
     * render so they capture the current sheet and permission.
     */
    public final void renderTimeSheetCard() {
        boolean canEdit = false;
        Integer zero = 0;
        try {
            binding.timesheetCard.duration.setText("00:00:00");
            TimeSheet finalProgressSheet = null;
            if (timeSheetTimer != null) {
                timeSheetTimer.cancel();
                timeSheetTimer = null;
            }
            boolean inactive = ApplicationUtil.isUserInactive();
            binding.timesheetCard.negativeTime.setOnClickListener(this::onTimeWarningClicked);
            boolean timeSheetFeatureEnabled = PricingUtil.Companion.isFeatureEnabledOrTrue("Time_Sheets");
            boolean timeSheetModulePermitted = PermissionUtils.isModuleViewable("Time_Sheets");
            // Play is tinted grey when the Time_Sheets feature is off, an approval is pending, the
            // user is inactive, there is no service resource, or the module is not viewable. It
            // stays clickable, and onTimeSheetClicked does its own checks.
            if (!timeSheetFeatureEnabled || viewModel.isApprovalPending() || inactive
                    || !PermissionUtils.hasServiceResource() || !timeSheetModulePermitted) {
                binding.timesheetCard.play.setColorFilter(Color.parseColor("#B1B1B1"));
            } else {
                binding.timesheetCard.play.clearColorFilter();
            }
            binding.timesheetCard.totalHead.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_total_hr_spent)
                    .concat(" ").concat(DataFormatter.getStringField(viewModel.getBlueprintData().getValue(), "Name", "")));
            String viewRecord = StringUtils.getStringValue(FSM.instance, R.string.common_action_view_record,
                    ModulesSingleton.getModuleName("Time_Sheets", true));
            binding.timesheetCard.viewSheetPage.setText(viewRecord);
            ArrayList<TimeSheet> timeSheets = viewModel.getTrackingEnabled().getValue();
            if (timeSheets != null && !timeSheets.isEmpty()) {
                finalProgressSheet = TimesheetListFragment.findOpenTimeSheet(timeSheets);
                if (finalProgressSheet != null) {
                    JSONObject editSheet = new JSONObject();
                    // A sheet without rawJson is checked against an empty JSON object.
                    canEdit = PermissionUtils.isEditPermittedByJson(finalProgressSheet.rawJson != null
                            ? new JSONObject(finalProgressSheet.rawJson) : editSheet);
                    if (inactive || !PermissionUtils.hasServiceResource()) {
                        canEdit = false;
                    }
                    if (!canEdit) {
                        binding.timesheetCard.pause.setColorFilter(Color.parseColor("#B1B1B1"));
                    } else {
                        binding.timesheetCard.pause.clearColorFilter();
                    }
                    // timeSheetTimer is always null here, since it was cancelled above; the new
                    // timer ticks once a second after a one-second delay.
                    if (getContext() != null && timeSheetTimer == null) {
                        TimeSheet runningSheet = finalProgressSheet;
                        (timeSheetTimer = new Timer()).schedule(new TimerTask() {
                            // Same split as the elapsed timer, with seconds taken as duration /
                            // 1000 % 60; for 3,725,000 ms that is 3725 % 60 = 5, shown as
                            // "01:02:05". A negative duration shows the warning icon next to the
                            // time.
                            public final void updateTimer(TimeSheet sheet) {
                                if (getContext() != null) {
                                    try {
                                        Date startDate = DateUtils.parseServerDateTime(sheet.startDateTime);
                                        long duration = new Date(System.currentTimeMillis()).getTime() - startDate.getTime();
                                        TimeUnit unit = TimeUnit.MILLISECONDS;
                                        long hours = unit.toHours(duration);
                                        long minutes = unit.toMinutes(duration) - TimeUnit.HOURS.toMinutes(unit.toHours(duration));
                                        long seconds = duration / 1000L % 60L;
                                        if (duration < 0L) {
                                            binding.timesheetCard.negativeTime.setVisibility(View.VISIBLE);
                                        } else {
                                            binding.timesheetCard.negativeTime.setVisibility(View.GONE);
                                        }
                                        binding.timesheetCard.duration.setText(String.format(Locale.ENGLISH, "%02d:%02d:%02d",
                                                hours, minutes, seconds));
                                    } catch (Exception e) {
                                        ZennonixTracker.logThrowable(e);
                                    }
                                }
                            }

                            @Override
                            public void run() {
                                try {
                                    if (getActivity() != null) {
                                        requireActivity().runOnUiThread(() -> updateTimer(runningSheet));
                                    }
                                } catch (Exception e) {
                                    ZennonixTracker.logThrowable(e);
                                }
                            }
                        }, 1000L, 1000L);
                    }
                    binding.timesheetCard.play.setVisibility(View.GONE);
                    binding.timesheetCard.pause.setVisibility(View.VISIBLE);
                } else {
                    boolean canStartWork = PermissionUtils.canStartWork(viewModel.getBlueprintData().getValue());
                    binding.timesheetCard.play.setVisibility(canStartWork ? View.VISIBLE : View.GONE);
                    binding.timesheetCard.pause.setVisibility(View.GONE);
                }
                // Totals are whole hours and minutes, with seconds dropped: 5,459 s gives 5459 /
                // 60 % 60 = 30 minutes and 5459 / 3600 = 1 hour, shown as "01:30" followed by the
                // hours text.
                Integer totalSeconds = TimesheetListFragment.sumDurations(timeSheets);
                if (totalSeconds != null && totalSeconds.intValue() > 0) {
                    long minutes = totalSeconds.intValue() / 60 % 60;
                    long hours = totalSeconds.intValue() / 60 / 60;
                    binding.timesheetCard.totalHrs.setText(String.format(Locale.ENGLISH, "%02d:%02d", hours, minutes)
                            .concat(" ").concat(StringUtils.getStringValue(FSM.instance, R.string.common_text_hrs)));
                } else {
                    binding.timesheetCard.totalHrs.setText(String.format(Locale.ENGLISH, "%02d:%02d", zero, zero)
                            .concat(" ").concat(StringUtils.getStringValue(FSM.instance, R.string.common_text_hrs)));
                }
            } else {
                boolean canStartWork = PermissionUtils.canStartWork(viewModel.getBlueprintData().getValue());
                binding.timesheetCard.play.setVisibility(canStartWork ? View.VISIBLE : View.GONE);
                binding.timesheetCard.pause.setVisibility(View.GONE);
                binding.timesheetCard.totalHrs.setText(String.format(Locale.ENGLISH, "%02d:%02d", zero, zero)
                        .concat(" ").concat(StringUtils.getStringValue(FSM.instance, R.string.common_text_hrs)));
            }
            // The pause listener gets final copies of canEdit and the open sheet as they were in
            // this render.
            binding.timesheetCard.play.setOnClickListener(this::onTimeSheetClicked);
            final boolean finalCanEdit = canEdit;
            final TimeSheet finalProgressSheet3 = finalProgressSheet;
            binding.timesheetCard.pause.setOnClickListener(v -> onTimeSheetEditClicked(finalCanEdit, finalProgressSheet3, v));
            binding.timesheetCard.viewSheetPage.setOnClickListener(this::onTimeSheetDetailClicked);
            timesheetSkeleton.hide();
            timesheetTimerSkeleton.hide();
            timesheetCardSkeleton.hide();
            binding.timesheetCard.sheetSkeleton.stopShimmerAnimation();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Time-sheet quick icon; it takes the same path as the expanded list's Time_Sheets entry.
     */
    private void onTimeSheetsRowClicked(View v) {
        showTripSection("Time_Sheets");
    }

    /**
     * Shows the time-sheet quick action, position 1, only when work can start on this appointment
     * and PermissionUtils.isPhoneOnly() holds, then redraws the card.
     */
    public final void renderTimeSheetCardState() {
        try {
            if (PermissionUtils.canStartWork(viewModel.getBlueprintData().getValue()) && PermissionUtils.isPhoneOnly()) {
                setQuickActionBadge(1);
                binding.quickTimeSheet.setVisibility(View.VISIBLE);
            } else {
                binding.quickTimeSheet.setVisibility(View.GONE);
            }
            renderTimeSheetCard();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * The start-work row and its divider appear only when the "Start Work" transition is enabled
     * for Service_Appointments.
     */
    public final void renderTimeSheetCardActions() {
        try {
            if (PermissionUtils.isTransitionEnabled("Service_Appointments", "Start Work")) {
                binding.timesheetCard.sheetStartLay.setVisibility(View.VISIBLE);
                binding.timesheetCard.sheetDivider.setVisibility(View.VISIBLE);
                return;
            }
            binding.timesheetCard.sheetStartLay.setVisibility(View.GONE);
            binding.timesheetCard.sheetDivider.setVisibility(View.GONE);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Controls the quickGarteLor icon, enabling list position 0, which buildQuickActions assigns
     * to Job_Sheets, when PermissionUtils.isPhoneOnly() holds.
     */
    public final void renderRevertButton() {
        try {
            if (PermissionUtils.isPhoneOnly()) {
                setQuickActionBadge(0);
                binding.quickGarteLor.setVisibility(View.VISIBLE);
                return;
            }
            binding.quickGarteLor.setVisibility(View.GONE);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Controls the attachments icon and enables position 5 (Attachments) under the same
     * isPhoneOnly condition.
     */
    public final void renderDispatchButton() {
        try {
            if (PermissionUtils.isPhoneOnly()) {
                setQuickActionBadge(5);
                binding.quickAttachment.setVisibility(View.VISIBLE);
                return;
            }
            binding.quickAttachment.setVisibility(View.GONE);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Controls the report icon and enables position 2 (Service_Reports) under the same isPhoneOnly
     * condition.
     */
    public final void renderReportsButton() {
        try {
            if (PermissionUtils.isPhoneOnly()) {
                setQuickActionBadge(2);
                binding.quickReport.setVisibility(View.VISIBLE);
                return;
            }
            binding.quickReport.setVisibility(View.GONE);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * The trip icon and position 3 (Trips) require both canStartTrip for this appointment and
     * isPhoneOnly.
     */
    public final void renderCreateButton() {
        try {
            if (PermissionUtils.canStartTrip(viewModel.getBlueprintData().getValue()) && PermissionUtils.isPhoneOnly()) {
                setQuickActionBadge(3);
                binding.quickTrip.setVisibility(View.VISIBLE);
                return;
            }
            binding.quickTrip.setVisibility(View.GONE);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * When active, the section starts collapsed with the icon row showing; Notes, position 4, is
     * always enabled, and the helpers add the others. The position numbers passed to
     * setQuickActionBadge must match the order and ids in buildQuickActions. Inactive mode hides
     * the whole quick-action section.
     */
    public final void renderActionButtons() {
        try {
            if (!ApplicationUtil.isUserInactive()) {
                binding.quickNote.setVisibility(View.VISIBLE);
                setQuickActionBadge(4);
                binding.quickActionsLay.setVisibility(View.VISIBLE);
                binding.quickActionsHeadLay.setVisibility(View.VISIBLE);
                binding.quickActionsList.setVisibility(View.GONE);
                binding.quickActionsIconsLay.setVisibility(View.VISIBLE);
                renderReportsButton();
                renderCreateButton();
                renderRevertButton();
                renderDispatchButton();
                return;
            }
            binding.quickActionsLay.setVisibility(View.GONE);
            binding.quickActionsHeadLay.setVisibility(View.GONE);
            binding.quickActionsList.setVisibility(View.GONE);
            binding.quickActionsIconsLay.setVisibility(View.GONE);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Fills territory ("--" when absent) and the formatted service address. With an address it
     * wires view-on-map, directions and copy, stores the appointment's coordinates under its Name
     * in the view model's location map, and refreshes the map. Without one, or without appointment
     * data, the links and map are hidden. The skeletons are hidden at the end of every successful
     * path.
     */
    public final void renderTerritoryAndAddress() {
        try {
            JSONObject sa = viewModel.getBlueprintData().getValue();
            if (sa != null) {
                JSONObject territory = sa.optJSONObject("Territory");
                if (territory != null && territory.has("name")) {
                    binding.addressCard.terrValue.setText(territory.getString("name"));
                } else {
                    binding.addressCard.terrValue.setText("--");
                }
                JSONObject serviceAddress = sa.optJSONObject("Service_Address");
                String fullAddress = DataFormatter.formatServiceAddress(serviceAddress, "", true);
                if (!fullAddress.isEmpty()) {
                    binding.addressCard.addValue.setText(fullAddress);
                    String latitude;
                    String longitude;
                    if (serviceAddress != null) {
                        // Missing coordinates default to "0.00", which parses as 0.0 and is what
                        // openDirections treats as "no coordinates".
                        latitude = DataFormatter.getStringField(serviceAddress, "Service_Latitude", "0.00");
                        longitude = DataFormatter.getStringField(serviceAddress, "Service_Longitude", "0.00");
                    } else {
                        longitude = "";
                        latitude = "";
                    }
                    String name = DataFormatter.getStringField(viewModel.getBlueprintData().getValue(), "Name", "");
                    final String finalLatitude = latitude;
                    final String finalLongitude = longitude;
                    binding.addressCard.viewOnMap.setOnClickListener(v -> openGeoMap(finalLatitude, finalLongitude, v));
                    ArrayList<Double> location = new ArrayList<>();
                    location.add(Double.valueOf(latitude));
                    location.add(Double.valueOf(longitude));
                    // Keyed by the appointment's Name, which updateMapView compares against the
                    // user id to choose the marker icon.
                    viewModel.getLatLng().put(name, location);
                    if (!ApplicationUtil.isUserInactive()) {
                        binding.addressCard.viewOnMap.setVisibility(View.VISIBLE);
                    } else {
                        binding.addressCard.viewOnMap.setVisibility(View.GONE);
                    }
                    binding.addressCard.direction.setVisibility(View.VISIBLE);
                    binding.addressCard.direction.setOnClickListener(v -> openDirections(finalLatitude, finalLongitude, fullAddress, v));
                    binding.addressCard.editLocation.setVisibility(View.VISIBLE);
                    binding.addressCard.editLocation.setOnClickListener(v -> copyAddress(fullAddress, v));
                    updateLocationMap();
                } else {
                    binding.addressCard.addValue.setText("--");
                    binding.addressCard.editLocation.setVisibility(View.GONE);
                    binding.addressCard.direction.setVisibility(View.GONE);
                    binding.addressCard.viewOnMap.setVisibility(View.GONE);
                    binding.addressCard.mapCard.setVisibility(View.GONE);
                }
            } else {
                binding.addressCard.addValue.setText("--");
                binding.addressCard.terrValue.setText("--");
                binding.addressCard.viewOnMap.setVisibility(View.GONE);
                binding.addressCard.mapCard.setVisibility(View.GONE);
                binding.addressCard.editLocation.setVisibility(View.GONE);
                binding.addressCard.direction.setVisibility(View.GONE);
            }
            binding.addressCard.mapSkeleton.stopShimmerAnimation();
            addressSkeleton.hide();
            mapSkeleton.hide();
            territorySkeleton.hide();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Fills the child-asset list on the asset card. The "show more" link appears only when there
     * are more than five children and opens the parent asset's related list. The item decoration
     * is added only once, so re-renders do not stack spacing. An empty or null array hides the
     * child section.
     */
    public final void renderAgents(JSONArray jsonArray) {
        try {
            if (jsonArray != null && jsonArray.length() > 0) {
                if (jsonArray.length() > 5) {
                    binding.assetCard.childAssetContainer.showMoreAsset.setVisibility(View.VISIBLE);
                } else {
                    binding.assetCard.childAssetContainer.showMoreAsset.setVisibility(View.GONE);
                }
                binding.assetCard.childAssetContainer.childAssetName.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_child)
                        + " " + ModulesSingleton.getModuleName("Assets", false));
                binding.assetCard.assetName.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_parent)
                        + " " + ModulesSingleton.getModuleName("Assets", true));
                LinearLayoutManager manager = new LinearLayoutManager(getContext());
                if (getContext() != null && binding.assetCard.childAssetContainer.childAssetsList.getItemDecorationCount() == 0) {
                    SpacingItemDecoration itemDecoration = new SpacingItemDecoration(getContext());
                    binding.assetCard.childAssetContainer.childAssetsList.addItemDecoration(itemDecoration);
                }
                binding.assetCard.childAssetContainer.childAssetsList.setLayoutManager(manager);
                binding.assetCard.childAssetContainer.childAssetsList.setAdapter(new ChildAssetsAdapter(jsonArray, 0));
                binding.assetCard.childAssetContainer.getRoot().setVisibility(View.VISIBLE);
                binding.assetCard.childAssetContainer.showMoreAsset.setOnClickListener(this::openAssetDetail);
                return;
            }
            binding.assetCard.childAssetContainer.getRoot().setVisibility(View.GONE);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Shown only when the stored USER_PROFILE is "Administrator": a single row with the
     * appointment_count from the Duration JSON and an info icon that opens the deduction details.
     * Earlier rows are removed first, so repeated renders leave one row.
     */
    public final void renderUsage(JSONObject duration) {
        Logger.LogEntry entry = logger.entry("updateApDurationUsage");
        entry.info("started");
        entry.info("duration : " + duration);
        String profile = Pref.getString("USER_PROFILE", "");
        entry.info("profile : " + profile);
        if (profile != null && profile.equalsIgnoreCase("Administrator")) {
            String saTitle = ModulesSingleton.getModuleName("Service_Appointments", true);
            String saTitlePlural = ModulesSingleton.getModuleName("Service_Appointments", false);
            String subText = StringUtils.getStringValue(FSM.instance, R.string.sa_info_usage_status_details, saTitle);
            String saName = StringUtils.getStringValue(FSM.instance, R.string.sa_info_usage_status_deducted, saTitlePlural);
            String saNamePlural = StringUtils.getStringValue(FSM.instance, R.string.sa_info_usage_status_deducted_days,
                    saTitlePlural, saTitle);
            binding.apUsage.getRoot().setVisibility(View.VISIBLE);
            binding.apUsage.simpleTitle.setText(subText);
            // Inflated without a parent and added below, after simpleDetails has been emptied.
            View view = getLayoutInflater().inflate(R.layout.read_simple_field_layout, null, false);
            ((TextView) view.findViewById(R.id.field_name)).setText(saName);
            ((TextView) view.findViewById(R.id.field_value)).setText(duration.optString("appointment_count"));
            View info = view.findViewById(R.id.sa_usage_info);
            info.setVisibility(View.VISIBLE);
            info.setOnClickListener(v -> onUsageInfoClicked(entry, subText, saNamePlural, v));
            binding.apUsage.simpleDetails.removeAllViews();
            binding.apUsage.simpleDetails.addView(view);
        }
    }

    /**
     * The dialog shows the usage details text as its title and the deducted-days text as its
     * message.
     */
    private void onUsageInfoClicked(Logger.LogEntry entry, String subText, String saNamePlural, View v) {
        entry.info("saUsageInfo OnClick");
        AlertDialogHelper.showAlert(requireActivity(), subText, saNamePlural);
    }

    /**
     * Builds a geo: URI with the coordinates also as the query, for example "12.9" and "77.6" give
     * "geo:12.9,77.6?q=12.9%2C77.6" because Uri.encode escapes the comma. When no installed app
     * handles it, a toast replaces the launch.
     */
    private void openGeoMap(String latitude, String longitude, View v) {
        try {
            Uri geoLocation = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + Uri.encode(latitude + "," + longitude));
            Intent geoIntent = new Intent(Intent.ACTION_VIEW, geoLocation);
            if (getActivity() != null && geoIntent.resolveActivity(getActivity().getPackageManager()) == null) {
                Toast.makeText(getActivity(), StringUtils.getStringValue(FSM.instance, R.string.note_info_no_activity_found),
                        Toast.LENGTH_LONG).show();
                return;
            }
            startActivity(geoIntent);
        } catch (Exception e) {
            Toast.makeText(getActivity(), StringUtils.getStringValue(FSM.instance, R.string.note_info_no_activity_found),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Puts the formatted address on the system clipboard as plain text and confirms with a short
     * toast.
     */
    private void copyAddress(String addressStr, View v) {
        try {
            ((ClipboardManager) FSM.instance.getSystemService(Context.CLIPBOARD_SERVICE))
                    .setPrimaryClip(ClipData.newPlainText("text", addressStr));
            Toast.makeText(getContext(), StringUtils.getStringValue(FSM.instance, R.string.common_info_text_copy),
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * With coordinates "12.9" and "77.6" the URL ends "daddr=12.9,77.6&dirflg=d&layer=t"; if
     * either is "0.00" the URL-encoded address text is used as the destination instead.
     */
    private void openDirections(String latitude, String longitude, String addressStr, View v) {
        // Coordinates are used only when both are set, otherwise the address text is searched
        String url = !latitude.equalsIgnoreCase("0.00") && !longitude.equalsIgnoreCase("0.00")
                ? "http://maps.google.com/maps?f=d&daddr=" + latitude + "," + longitude + "&dirflg=d&layer=t"
                : "http://maps.google.com/maps?f=d&daddr=" + Uri.encode(addressStr) + "&dirflg=d&layer=t";
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (getActivity() != null && intent.resolveActivity(getActivity().getPackageManager()) == null) {
                Toast.makeText(getActivity(), StringUtils.getStringValue(FSM.instance, R.string.note_info_no_activity_found),
                        Toast.LENGTH_LONG).show();
                return;
            }
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getActivity(), StringUtils.getStringValue(FSM.instance, R.string.note_info_no_activity_found),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fills the billing company card only when the module has a Billing_Company field; otherwise
     * the card is hidden. A null company leaves the card unchanged. Phone, message and detail
     * behave as for the primary company, but the detail opens through openBillingCompanyDetail.
     */
    public final void renderCompany(JSONObject company) {
        if (!FieldsSingleton.hasField("Service_Appointments", "Billing_Company")) {
            binding.billingCompanyCard.setVisibility(View.GONE);
            return;
        }
        if (company != null) {
            try {
                binding.billingCompanyCard.setVisibility(View.VISIBLE);
                String name = DataFormatter.getStringField(company, Company.account_name, "");
                binding.billingCompanyName.setText(name);
                String website = DataFormatter.getStringField(company, "Website", "");
                if (!website.isEmpty()) {
                    binding.billingWebsite.setText(website);
                } else {
                    binding.billingWebsite.setVisibility(View.GONE);
                }
                LinkedHashMap<String, String> contactDetails = DataFormatter.getContactDetails(company, "Accounts", "phone");
                if (contactDetails != null && !contactDetails.isEmpty()) {
                    binding.billingCompanyCall.setImageResource(R.drawable.phn_bg);
                    binding.billingCompanyCall.setEnabled(true);
                    binding.billingCompanyMsg.setImageResource(R.drawable.msg_enable_icon);
                    binding.billingCompanyMsg.setEnabled(true);
                    if (contactDetails.containsKey(StringUtils.getStringValue(FSM.instance, R.string.common_text_phone))) {
                        binding.billingCompanyPhone.setText(contactDetails.get(StringUtils.getStringValue(FSM.instance, R.string.common_text_phone)));
                        binding.billingCompanyPhone.setVisibility(View.VISIBLE);
                    } else if (contactDetails.containsKey(StringUtils.getStringValue(FSM.instance, R.string.common_text_mobile))) {
                        binding.billingCompanyPhone.setText(contactDetails.get(StringUtils.getStringValue(FSM.instance, R.string.common_text_mobile)));
                        binding.billingCompanyPhone.setVisibility(View.VISIBLE);
                    } else {
                        binding.billingCompanyPhone.setText("");
                        binding.billingCompanyPhone.setVisibility(View.GONE);
                    }
                    binding.billingCompanyCall.setOnClickListener(v -> onCallClicked(name, contactDetails, v));
                    binding.billingCompanyMsg.setOnClickListener(v -> onMessageClicked(name, contactDetails, v));
                } else {
                    binding.billingCompanyMsg.setImageResource(R.drawable.ic_baseline_msg_disable);
                    binding.billingCompanyMsg.setEnabled(false);
                    binding.billingCompanyCall.setImageResource(R.drawable.ic_baseline_phone_disable);
                    binding.billingCompanyCall.setEnabled(false);
                    binding.billingCompanyPhone.setText("");
                    binding.billingCompanyPhone.setVisibility(View.GONE);
                }
                binding.billingCompanyCall.setVisibility(View.VISIBLE);
                binding.billingCompanyMsg.setVisibility(View.VISIBLE);
                if (!ApplicationUtil.isUserInactive()) {
                    binding.billingCompanyName.setTextColor(ResourcesCompat.getColor(FSM.instance.getResources(), R.color.colorPrimary, null));
                    binding.billingCompanyContainer.setOnClickListener(v -> openBillingCompanyDetail(company, name, v));
                    binding.billingCompanyContainer.setClickable(true);
                } else {
                    binding.billingCompanyName.setTextColor(ResourcesCompat.getColor(FSM.instance.getResources(), R.color.text_color, null));
                    binding.billingCompanyContainer.setClickable(false);
                }
                binding.billingCompanySkeleton.stopShimmerAnimation();
                companySkeleton.hide();
                companyTextSkeleton.hide();
                binding.noCompany.setVisibility(View.GONE);
                binding.billingCompanyContainer.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
    }

    /**
     * A non-empty work order fills name, summary, price (when shown), status and billing status
     * and becomes clickable. An empty or null one falls back to the appointment's Work_Order
     * lookup name, with status and summary hidden. No appointment data, or a missing lookup
     * (getJSONObject throws), ends in the fetch-error text.
     */
    public final void renderWorkOrder(JSONObject workOrder) {
        try {
            if (workOrder != null && workOrder.length() > 0) {
                String woName = DataFormatter.getStringField(workOrder, "Name", "");
                String woSummary = DataFormatter.getStringField(workOrder, "Summary", "");
                binding.woCard.woName.setText(woName);
                binding.woCard.summary.setText(woSummary);
                // The price row appears only when AppSettings.isPriceShown(); Grand_Total defaults
                // to "0.00" and is prefixed with the view model's currency symbol.
                if (AppSettings.isPriceShown()) {
                    String total = DataFormatter.getStringField(workOrder, "Grand_Total", "0.00");
                    Boolean withSymbol = Boolean.TRUE;
                    binding.woCard.amount.setText(viewModel.getCurrencySymbol().concat(" ").concat(
                            DataFormatter.formatCurrency(total, viewModel.getCurrencySymbol(), withSymbol, withSymbol)));
                    binding.woCard.amountLay.setVisibility(View.VISIBLE);
                } else {
                    binding.woCard.amountLay.setVisibility(View.GONE);
                }
                binding.woCard.woName.setTextColor(ResourcesCompat.getColor(FSM.instance.getResources(), R.color.colorPrimary, null));
                binding.woCard.woContainer.setOnClickListener(v -> openWorkOrderDetail(workOrder, woName, v));
                binding.woCard.woContainer.setClickable(true);
                String statusName = DataFormatter.getStringField(workOrder, "Status", "");
                String woBillingStatus = DataFormatter.getStringField(workOrder, "Billing_Status", "");
                binding.woCard.status.setText(statusName);
                LineItemActions.setStatusColor("Work_Orders", statusName, binding.woCard.status);
                // "-None-" counts as no billing status, hiding the chip and its divider, as in the
                // header.
                if (woBillingStatus != null && !woBillingStatus.isEmpty() && !woBillingStatus.equalsIgnoreCase("-None-")) {
                    binding.woCard.billingStatus.setText(woBillingStatus);
                    LineItemActions.setBillingStatusColor(woBillingStatus, binding.woCard.billingStatus);
                    binding.woCard.billingStatus.setVisibility(View.VISIBLE);
                    binding.woCard.divider.setVisibility(View.VISIBLE);
                } else {
                    binding.woCard.billingStatus.setVisibility(View.GONE);
                    binding.woCard.divider.setVisibility(View.GONE);
                }
                binding.woCard.noWo.setVisibility(View.GONE);
                binding.woCard.woContainer.setVisibility(View.VISIBLE);
                workOrderSkeleton.hide();
                workOrderTitleSkeleton.hide();
                binding.woCard.woSkeleton.stopShimmerAnimation();
                return;
            }
            JSONObject sa = viewModel.getBlueprintData().getValue();
            if (sa != null) {
                JSONObject workOrderJson = sa.getJSONObject("Work_Order");
                binding.woCard.woName.setText(workOrderJson.getString("name"));
                binding.woCard.woName.setTextColor(ResourcesCompat.getColor(FSM.instance.getResources(), R.color.text_color, null));
                binding.woCard.statusLay.setVisibility(View.GONE);
                binding.woCard.summary.setVisibility(View.GONE);
                binding.woCard.noWo.setVisibility(View.GONE);
                binding.woCard.woContainer.setVisibility(View.VISIBLE);
                workOrderSkeleton.hide();
                workOrderTitleSkeleton.hide();
                binding.woCard.woSkeleton.stopShimmerAnimation();
                return;
            }
            renderWorkOrderError();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            renderWorkOrderError();
        }
    }

    /**
     * Opens the work-order detail when the JSON grants read permission; otherwise shows the
     * no-permission toast.
     */
    private void openWorkOrderDetail(JSONObject workOrder, String woName, View v) {
        if (PermissionUtils.isReadPermittedByJson(workOrder)) {
            Intent intent = new Intent(getContext(), WoDetailActivity.class);
            intent.putExtra("WO_ID", workOrder.optString("id"));
            intent.putExtra("WO_NAME", woName);
            viewModel.getIntentEvent().setValue(intent);
            return;
        }
        Toast.makeText(getContext(), R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
    }

    /**
     * Replaces the card with the fetch-error text naming the Work_Orders module and stops its
     * skeletons.
     */
    public final void renderWorkOrderError() {
        try {
            String name = StringUtils.getStringValue(FSM.instance, R.string.common_info_fetching_record_details_error,
                    ModulesSingleton.getModuleName("Work_Orders", true));
            binding.woCard.noWo.setText(name);
            binding.woCard.noWo.setVisibility(View.VISIBLE);
            binding.woCard.woContainer.setVisibility(View.GONE);
            workOrderSkeleton.hide();
            workOrderTitleSkeleton.hide();
            binding.woCard.woSkeleton.stopShimmerAnimation();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Toggles between the expanded quick-action list and the collapsed icon row, flipping the
     * arrow icon to match.
     */
    private void toggleOverlapSection(View v) {
        try {
            if (binding.quickActionsList.getVisibility() == View.VISIBLE) {
                binding.quickActionsList.setVisibility(View.GONE);
                binding.quickActionsIconsLay.setVisibility(View.VISIBLE);
                binding.quickActionsArrow.setImageResource(R.drawable.down_arrow);
                return;
            }
            binding.quickActionsList.setVisibility(View.VISIBLE);
            binding.quickActionsIconsLay.setVisibility(View.GONE);
            binding.quickActionsArrow.setImageResource(R.drawable.up_arrow);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Replaces the asset row and child list with the given message and stops the asset skeletons.
     */
    public void showAssetError(String errorMsg) {
        try {
            binding.assetCard.noAsset.setText(errorMsg);
            assetSkeleton.hide();
            assetTextSkeleton.hide();
            binding.assetCard.childAssetContainer.getRoot().setVisibility(View.GONE);
            binding.assetCard.assetSkeleton.stopShimmerAnimation();
            binding.assetCard.noAsset.setVisibility(View.VISIBLE);
            binding.assetCard.assetLay.setVisibility(View.GONE);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Shows the message in place of the company container and hides its call and message buttons.
     */
    public void showCompanyError(String noCompanyText) {
        try {
            binding.noCompany.setText(noCompanyText);
            binding.companySkeleton.stopShimmerAnimation();
            companySkeleton.hide();
            binding.companyCall.setVisibility(View.GONE);
            binding.companyMsg.setVisibility(View.GONE);
            companyTextSkeleton.hide();
            binding.noCompany.setVisibility(View.VISIBLE);
            binding.companyContainer.setVisibility(View.GONE);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Shows the message in place of the contact container and stops its skeletons.
     */
    public void showContactError(String errorMsg) {
        try {
            binding.contactCard.noCustomer.setText(errorMsg);
            binding.contactCard.customerSkeleton.stopShimmerAnimation();
            contactSkeleton.hide();
            contactNameSkeleton.hide();
            binding.contactCard.noCustomer.setVisibility(View.VISIBLE);
            binding.contactCard.customerContainer.setVisibility(View.GONE);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * The quick icons below each pass the same key the expanded list uses, so both routes go
     * through showTripSection.
     */
    private void onReportsClicked(View view) {
        showTripSection("Service_Reports");
    }

    private void onTripsClicked(View view) {
        showTripSection("Trips");
    }

    private void onNotesClicked(View view) {
        showTripSection("Notes");
    }

    private void onAttachmentsClicked(View view) {
        showTripSection("Attachments");
    }

    private void onJobSheetsClicked(View view) {
        showTripSection("Job_Sheets");
    }

    /**
     * Dispatches a quick action by key; unknown keys do nothing. Service_Reports, Time_Sheets,
     * Trips and Job_Sheets are refused while an approval is pending, and each then checks its own
     * permission or feature. Notes and Attachments go straight to the view model.
     */
    public final void showTripSection(String section) {
        try {
            if (section.equalsIgnoreCase("Service_Reports")) {
                if (viewModel.isApprovalPending()) {
                    showErrorToast(StringUtils.getStringValue(FSM.instance, R.string.common_text_approval_pending_msg));
                    return;
                }
                if (!PermissionUtils.isServiceReportsEnabled()) {
                    Toast.makeText(getContext(), R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
                    return;
                }
                ServiceReportsFragment.launchCreate(requireActivity(), viewModel);
                return;
            }
            if (section.equalsIgnoreCase("Time_Sheets")) {
                if (viewModel.isApprovalPending()) {
                    showErrorToast(StringUtils.getStringValue(FSM.instance, R.string.common_text_approval_pending_msg));
                    return;
                }
                // Same flow as onTimeSheetClicked without its inactive and network check: direct
                // start when TIMESHEETS_START_STOP is off, otherwise TimeSheetStartAlert if
                // canShow allows.
                if (!AppSettings.getBooleanSetting("TIMESHEETS_START_STOP")) {
                    if (!PermissionUtils.canCreateTimeSheets()) {
                        Toast.makeText(getContext(), R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    TimesheetListFragment.startTimeSheet(requireActivity(), viewModel);
                    return;
                }
                if (TimeSheetStartAlert.canShow(requireActivity(), viewModel, true)) {
                    new TimeSheetStartAlert(requireActivity(), viewModel, binding.getRoot()).show();
                }
            } else if (section.equalsIgnoreCase("Trips")) {
                if (viewModel.isApprovalPending()) {
                    showErrorToast(StringUtils.getStringValue(FSM.instance, R.string.common_text_approval_pending_msg));
                    return;
                }
                if (!PermissionUtils.canCreateTrips()) {
                    Toast.makeText(getContext(), R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
                    return;
                }
                FragmentActivity fragmentActivity = getActivity();
                if (fragmentActivity != null && isAdded()) {
                    // The trip view model calls startTripsAlert back; the fragment must still be
                    // added, since the callback may come later.
                    FSM.requireTripGlobalViewModel().startTrip(fragmentActivity, viewModel, () -> startTripsAlert());
                }
            } else if (section.equalsIgnoreCase("Notes")) {
                viewModel.openNewNote();
            } else if (section.equalsIgnoreCase("Attachments")) {
                viewModel.openAttachments();
            } else if (section.equalsIgnoreCase("Job_Sheets")) {
                boolean garteLorFeatureEnabled = PricingUtil.Companion.isFeatureEnabledOrTrue("Job_Sheets");
                boolean garteLorModulePermitted = PermissionUtils.isModuleCreatable("Job_Sheets");
                if (viewModel.isApprovalPending()) {
                    showErrorToast(StringUtils.getStringValue(FSM.instance, R.string.common_text_approval_pending_msg));
                    return;
                }
                // A disabled Job_Sheets feature shows the unsupported-feature dialog, which is
                // checked before module permission.
                if (!garteLorFeatureEnabled) {
                    PricingDialogs.showUnsupportedFeatureDialog(ModulesSingleton.getModuleName("Job_Sheets", false),
                            requireContext(), getLayoutInflater());
                    return;
                }
                if (!garteLorModulePermitted) {
                    Toast.makeText(getContext(), R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
                    return;
                }
                FragmentActivity activity = requireActivity();
                // The Job_Sheets tab can be opened only when the host is ScheduleDetailActivity;
                // other hosts do nothing.
                if (activity instanceof ScheduleDetailActivity) {
                    ((ScheduleDetailActivity) activity).openJobSheetsTab();
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Builds the expanded quick-action list; a tap on any entry calls showTripSection with the
     * entry's key.
     */
    public final void setupQuickActions() {
        (quickActionsAdapter = new QuickActionsAdapter(buildQuickActions())).setOnActionClickListener(this::showTripSection);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        binding.quickActionsList.setLayoutManager(manager);
        binding.quickActionsList.setAdapter(quickActionsAdapter);
    }

    /**
     * All six actions start hidden (false). Their first argument, 0 to 5, is both their id and
     * their list position, which the render…Button methods pass to setQuickActionBadge.
     */
    public final List<QuickActionsAdapter.QuickAction> buildQuickActions() {
        List<QuickActionsAdapter.QuickAction> actions = new ArrayList<>();
        actions.add(new QuickActionsAdapter.QuickAction(0, false, "Job_Sheets",
                ModulesSingleton.getModuleName("Job_Sheets", true), R.drawable.gartelor_quick_action));
        actions.add(new QuickActionsAdapter.QuickAction(1, false, "Time_Sheets",
                ModulesSingleton.getModuleName("Time_Sheets", true), R.drawable.timesheet_quick_action));
        actions.add(new QuickActionsAdapter.QuickAction(2, false, "Service_Reports",
                ModulesSingleton.getModuleName("Service_Reports", true), R.drawable.report_quick_action));
        actions.add(new QuickActionsAdapter.QuickAction(3, false, "Trips",
                ModulesSingleton.getModuleName("Trips", true), R.drawable.trip_quick_action));
        actions.add(new QuickActionsAdapter.QuickAction(4, false, "Notes",
                StringUtils.getStringValue(FSM.instance, R.string.common_text_notes), R.drawable.notes_quick_action));
        actions.add(new QuickActionsAdapter.QuickAction(5, false, "Attachments",
                StringUtils.getStringValue(FSM.instance, R.string.common_text_attachments), R.drawable.attachment_quick_action));
        return actions;
    }

    /**
     * true closes the loading dialog and false opens one; the flag is then reset to null so it
     * acts once.
     */
    private void onPrimaryClick(Boolean loaded) {
        if (loaded != null) {
            if (loaded) {
                dismissLoadingDialog();
            } else {
                showLoadingDialog(getActivity());
            }
            viewModel.getLoading().setValue(null);
        }
    }

    /**
     * Any user-location update rebuilds the current user's marker; the Record passed in is not
     * read.
     */
    private void onHeaderErrorClick(Record userLocation) {
        updateLocationMap();
    }

    /**
     * Tapping the agents' map icon opens the map sheet; inactive mode shows the offline message
     * instead.
     */
    private void onOverlapClicked(View view) {
        if (ApplicationUtil.isUserInactive()) {
            OfflineModeHelper.showOfflineNotSupported(requireActivity());
            return;
        }
        openMapSheet();
    }

    /**
     * Asks the view model to fetch the read layout pattern when none was stored.
     */
    private void onTimerTick() {
        viewModel.fetchReadLayout();
    }

    /**
     * Needs appointment data. With a stored read layout pattern it builds a ReadFormView from the
     * cleaned layout and renders it; onReadFormReady installs the view when its layout is ready.
     * An empty pattern posts a fetch of the layout instead.
     */
    private void renderReadLayout() {
        try {
            if (viewModel.getBlueprintData().getValue() != null) {
                String pattern = PermissionUtils.getSyncData("Appointment Read layout pattern");
                if (!pattern.isEmpty() && getActivity() != null) {
                    JSONObject layout = LayoutPatternUtil.cleanLayout(new JSONObject(pattern));
                    ReadFormView readFormView = new ReadFormView(requireActivity(), viewModel.getBlueprintData().getValue(),
                            layout, "Service_Appointments");
                    readFormView.setOnLayoutReadyListener(() -> onReadFormReady(readFormView));
                    readFormView.render();
                    return;
                }
                mainHandler.post(this::onTimerTick);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * A view can have only one parent, so it is detached from any earlier container before the
     * form area is replaced with it; the view model keeps a reference to the form.
     */
    private void onReadFormReady(ReadFormView readFormView) {
        try {
            if (readFormView.getParent() != null) {
                ((ViewGroup) readFormView.getParent()).removeView(readFormView);
            }
            binding.readForm.removeAllViews();
            binding.readForm.addView(readFormView);
            binding.readForm.setVisibility(View.VISIBLE);
            viewModel.setReadForm(readFormView);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * The approval card is shown only when $approval_state is approval_process_pending, and only
     * when $approval_details exists; without details the card's visibility is left unchanged.
     * Missing allowed_actions or actions_config keys throw, and the exception is logged.
     */
    public final void renderApproval() {
        try {
            JSONObject sa = viewModel.getBlueprintData().getValue();
            if (sa != null) {
                if (!DataFormatter.getStringField(sa, "$approval_state", "").equalsIgnoreCase("approval_process_pending")) {
                    binding.approvalCard.getRoot().setVisibility(View.GONE);
                    return;
                }
                JSONObject approvalDetail = sa.optJSONObject("$approval_details");
                if (approvalDetail != null) {
                    JSONObject allowedActions = approvalDetail.getJSONObject("allowed_actions");
                    JSONObject actionsConfig = approvalDetail.getJSONObject("actions_config");
                    boolean canApprove = allowedActions.optBoolean("approve", false);
                    boolean canReject = allowedActions.optBoolean("reject", false);
                    boolean canPullback = allowedActions.optBoolean("pullback", false);
                    // Inactive mode dims the buttons but leaves them clickable; showApprovalDialog
                    // then shows the offline message.
                    if (ApplicationUtil.isUserInactive()) {
                        binding.approvalCard.approveButton.setAlpha(0.5F);
                        binding.approvalCard.rejectButton.setAlpha(0.5F);
                        binding.approvalCard.pullBackButton.setAlpha(0.7F);
                    } else {
                        binding.approvalCard.approveButton.setAlpha(1.0F);
                        binding.approvalCard.rejectButton.setAlpha(1.0F);
                        binding.approvalCard.pullBackButton.setAlpha(1.0F);
                    }
                    binding.approvalCard.approveButton.setOnClickListener(v -> onApproveClicked(actionsConfig, v));
                    binding.approvalCard.rejectButton.setOnClickListener(v -> onRejectClicked(actionsConfig, v));
                    binding.approvalCard.pullBackButton.setOnClickListener(v -> onPullBackClicked(actionsConfig, v));
                    // All three actions allowed: "waiting for your response" with approve, reject
                    // and pull back, and neither submitter nor approver shown.
                    if (canApprove && canReject && canPullback) {
                        binding.approvalCard.approvalTitle.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_waiting_for_your_response));
                        binding.approvalCard.submittedLay.setVisibility(View.GONE);
                        binding.approvalCard.assignedLay.setVisibility(View.GONE);
                        binding.approvalCard.approvalBtnLay.setVisibility(View.VISIBLE);
                        binding.approvalCard.approveButton.setVisibility(View.VISIBLE);
                        binding.approvalCard.rejectButton.setVisibility(View.VISIBLE);
                        binding.approvalCard.pullBackButton.setVisibility(View.VISIBLE);
                        renderApprovalExpiry(approvalDetail);
                    } else if (canApprove && canReject) {
                        binding.approvalCard.approvalTitle.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_waiting_for_your_response));
                        binding.approvalCard.submittedLay.setVisibility(View.VISIBLE);
                        binding.approvalCard.assignedLay.setVisibility(View.GONE);
                        binding.approvalCard.approvalBtnLay.setVisibility(View.VISIBLE);
                        binding.approvalCard.approveButton.setVisibility(View.VISIBLE);
                        binding.approvalCard.rejectButton.setVisibility(View.VISIBLE);
                        binding.approvalCard.pullBackButton.setVisibility(View.GONE);
                        JSONObject submitBy = approvalDetail.getJSONObject("submitted_by");
                        binding.approvalCard.approvalSubmittedUser.setText(submitBy.getString("name"));
                        RoundedBitmapDrawable avatar = DataFormatter.getOwnerAvatarLarge(submitBy.getString("id"));
                        if (avatar != null) {
                            binding.approvalCard.submittedUserImage.setImageDrawable(avatar);
                        } else {
                            binding.approvalCard.submittedUserImage.setImageDrawable(ResourceCompat.getDrawable(FSM.instance, R.drawable.no_user_img));
                        }
                        renderApprovalExpiry(approvalDetail);
                    } else if (!canApprove && !canReject && canPullback) {
                        binding.approvalCard.approvalTitle.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_record_waiting_for_approval));
                        binding.approvalCard.submittedLay.setVisibility(View.GONE);
                        binding.approvalCard.assignedLay.setVisibility(View.VISIBLE);
                        binding.approvalCard.approvalAssignedTitle.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_assigned_to));
                        binding.approvalCard.approvalBtnLay.setVisibility(View.VISIBLE);
                        binding.approvalCard.approveButton.setVisibility(View.GONE);
                        binding.approvalCard.rejectButton.setVisibility(View.GONE);
                        binding.approvalCard.pullBackButton.setVisibility(View.VISIBLE);
                        JSONObject approver = approvalDetail.getJSONObject("approvers").getJSONArray("users").getJSONObject(0);
                        binding.approvalCard.approvalAssignedUser.setText(approver.getString("name"));
                        RoundedBitmapDrawable avatar = DataFormatter.getOwnerAvatarLarge(approver.getString("id"));
                        if (avatar != null) {
                            binding.approvalCard.userImage.setImageDrawable(avatar);
                        } else {
                            binding.approvalCard.userImage.setImageDrawable(ResourceCompat.getDrawable(FSM.instance, R.drawable.no_user_img));
                        }
                        renderApprovalExpiry(approvalDetail);
                    } else {
                        binding.approvalCard.approvalTitle.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_record_waiting_for_approval));
                        binding.approvalCard.submittedLay.setVisibility(View.VISIBLE);
                        binding.approvalCard.assignedLay.setVisibility(View.VISIBLE);
                        binding.approvalCard.approvalAssignedTitle.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_assigned_to));
                        binding.approvalCard.approvalBtnLay.setVisibility(View.GONE);
                        binding.approvalCard.approvalExpiry.setVisibility(View.GONE);
                        JSONObject submitBy = approvalDetail.getJSONObject("submitted_by");
                        binding.approvalCard.approvalSubmittedUser.setText(submitBy.getString("name"));
                        RoundedBitmapDrawable avatar = DataFormatter.getOwnerAvatarLarge(submitBy.getString("id"));
                        if (avatar != null) {
                            binding.approvalCard.submittedUserImage.setImageDrawable(avatar);
                        } else {
                            binding.approvalCard.submittedUserImage.setImageDrawable(ResourceCompat.getDrawable(FSM.instance, R.drawable.no_user_img));
                        }
                        JSONObject approver = approvalDetail.getJSONObject("approvers").getJSONArray("users").getJSONObject(0);
                        binding.approvalCard.approvalAssignedUser.setText(approver.getString("name"));
                        RoundedBitmapDrawable approverImage = DataFormatter.getOwnerAvatarLarge(approver.getString("id"));
                        if (approverImage != null) {
                            binding.approvalCard.userImage.setImageDrawable(approverImage);
                        } else {
                            binding.approvalCard.userImage.setImageDrawable(ResourceCompat.getDrawable(FSM.instance, R.drawable.no_user_img));
                        }
                    }
                    binding.approvalCard.getRoot().setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Shows the time left until expires_on as the difference in milliseconds from now; a missing
     * or unparseable date makes the parse result unusable, the exception is logged, and the expiry
     * line keeps its previous state.
     */
    public final void renderApprovalExpiry(JSONObject details) {
        try {
            String diffInStr = DataFormatter.formatMillisDifference(
                    DateUtils.parseServerDateTime(details.optString("expires_on")).getTime()
                            - new Date(System.currentTimeMillis()).getTime());
            binding.approvalCard.approvalExpiry.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_approval_expires_in, diffInStr));
            binding.approvalCard.approvalExpiry.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Each approval button passes its action key, which is also the key looked up in
     * actions_config.
     */
    private void onApproveClicked(JSONObject actionsConfig, View view) {
        showApprovalDialog("approve", actionsConfig);
    }

    private void onRejectClicked(JSONObject actionsConfig, View view) {
        showApprovalDialog("reject", actionsConfig);
    }

    private void onPullBackClicked(JSONObject actionsConfig, View view) {
        showApprovalDialog("pullback", actionsConfig);
    }

    /**
     * Only actions present in actions_config open a dialog. The first entry of its "fields"
     * supplies the API name that will carry the reason and whether a reason is required. The
     * dialog cannot be dismissed by tapping outside; only Cancel or a valid Proceed closes it.
     */
    public final void showApprovalDialog(String action, JSONObject actionsConfig) {
        try {
            if (ApplicationUtil.isUserInactive()) {
                OfflineModeHelper.showOfflineNotSupported(requireActivity());
                return;
            }
            JSONObject actionObject = actionsConfig.optJSONObject(action);
            if (actionObject != null) {
                JSONObject actionField = actionObject.getJSONArray("fields").getJSONObject(0);
                String apiName = actionField.getString("api_name");
                boolean required = actionField.optBoolean("required");
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireContext());
                View view = getLayoutInflater().inflate(R.layout.sa_approve_alert, null);
                TextView header = view.findViewById(R.id.head);
                TextView reason = view.findViewById(R.id.comment);
                AppCompatButton proceedBtn = view.findViewById(R.id.proceed);
                TextView cancel = view.findViewById(R.id.cancel);
                String commonKey;
                if (action.equalsIgnoreCase("approve")) {
                    header.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_sure_to_approve, viewModel.getName().getValue()));
                    proceedBtn.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_approve));
                    commonKey = "Approve";
                } else if (action.equalsIgnoreCase("reject")) {
                    header.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_sure_to_reject, viewModel.getName().getValue()));
                    proceedBtn.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_reject));
                    commonKey = "Reject";
                } else if (action.equalsIgnoreCase("pullback")) {
                    header.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_sure_to_pull_back, viewModel.getName().getValue()));
                    proceedBtn.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_continue));
                    commonKey = "PullBack";
                } else {
                    // Unknown actions leave the header and button text as inflated and send an
                    // empty key.
                    commonKey = "";
                }
                if (required) {
                    ((TextView) view.findViewById(R.id.desc))
                            .setText(StringUtils.addMandatoryAsterisk(FSM.instance, R.string.common_text_share_reason));
                }
                builder.setView(view);
                builder.setCancelable(false);
                androidx.appcompat.app.AlertDialog dialog = builder.create();
                ViewUtils.clearWindowBackground(dialog);
                proceedBtn.setOnClickListener(v -> onApprovalProceed(dialog, required, reason, apiName, commonKey, v));
                cancel.setOnClickListener(v -> dialog.dismiss());
                dialog.show();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * A required but empty reason puts an error on the field and keeps the dialog open. Otherwise
     * it sends {"data":[{"id": recordId, <apiName>: reason}]} with the action key, for example
     * "Reject", after showing the loading dialog.
     */
    private void onApprovalProceed(androidx.appcompat.app.AlertDialog dialog, boolean required, TextView reason,
            String apiName, String commonKey, View v) {
        try {
            if (required && reason.getText().toString().isEmpty()) {
                reason.setError(StringUtils.getStringValue(FSM.instance, R.string.common_text_reason) + " "
                        + StringUtils.getStringValue(FSM.instance, R.string.form_info_mandate_txt));
                return;
            }
            dialog.dismiss();
            JSONObject object = new JSONObject();
            object.put("id", viewModel.getRecordId().getValue());
            object.put(apiName, reason.getText().toString());
            JSONObject request = new JSONObject().put("data", new JSONArray().put(object));
            showLoadingDialog(getActivity());
            viewModel.updateApproval(request, commonKey);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Opens the trip start alert anchored to the trip quick icon, only while the fragment is added
     * and has a view, since the trip view model may call this after the screen has gone.
     */
    public final Unit startTripsAlert() {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null && isAdded() && getView() != null) {
            new TripsStartAlert(fragmentActivity, binding.quickTrip, viewModel.getBlueprintData().getValue());
        }
        return null;
    }

    /**
     * Passes refreshed agent groups to the map sheet if one has been opened.
     */
    private void onMapUsersUpdated(LinkedHashMap<String, Record> data) {
        MapSheet sheet = assetsSheet;
        if (sheet != null) {
            sheet.populateAgents(data);
        }
    }

    /**
     * Static so other screens can open it. The user picks between leaving (the default) and
     * completing the related line items by tapping the rows; the radios themselves are not
     * clickable. Complete writes the choice into the first blueprint entry's data, for example
     * leave gives $complete_pc_li = false and $do_not_update_pcli = true, then opens the
     * complete-work dialog and closes this one.
     */
    public static void showUpdateServiceDialog(JSONObject transitionData, RalriLorViewModel viewModel,
            FragmentActivity activity) {
        try {
            String recordName = DataFormatter.getStringField(viewModel.getBlueprintData().getValue(), "Name", "");
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
            View view = activity.getLayoutInflater().inflate(R.layout.sa_update_service_popup, null);
            ((TextView) view.findViewById(R.id.header))
                    .setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_complete_rec).concat(" " + recordName));
            TextView completeMsg = view.findViewById(R.id.complete_msg);
            TextView leaveMsg = view.findViewById(R.id.leave_msg);
            RadioButton completeRadio = view.findViewById(R.id.complete_btn);
            RadioButton leaveRadio = view.findViewById(R.id.leave_btn);
            RelativeLayout leaveSaLayout = view.findViewById(R.id.leave_sa);
            RelativeLayout completeSaLayout = view.findViewById(R.id.complete_sa);
            AppCompatButton complete = view.findViewById(R.id.complete);
            TextView cancel = view.findViewById(R.id.cancel);
            leaveRadio.setChecked(true);
            completeRadio.setClickable(false);
            leaveRadio.setClickable(false);
            leaveMsg.setTypeface(leaveMsg.getTypeface(), Typeface.BOLD);
            completeMsg.setTypeface(completeMsg.getTypeface(), Typeface.NORMAL);
            leaveSaLayout.setOnClickListener(v -> {
                leaveRadio.setChecked(true);
                completeRadio.setChecked(false);
                leaveMsg.setTypeface(leaveMsg.getTypeface(), Typeface.BOLD);
                completeMsg.setTypeface(null, Typeface.NORMAL);
            });
            completeSaLayout.setOnClickListener(v -> {
                leaveRadio.setChecked(false);
                completeRadio.setChecked(true);
                leaveMsg.setTypeface(null, Typeface.NORMAL);
                completeMsg.setTypeface(completeMsg.getTypeface(), Typeface.BOLD);
            });
            builder.setView(view);
            androidx.appcompat.app.AlertDialog dialog = builder.create();
            complete.setOnClickListener(v -> {
                try {
                    JSONObject data = transitionData.getJSONArray("blueprint").getJSONObject(0).getJSONObject("data");
                    data.put("$complete_pc_li", !leaveRadio.isChecked());
                    data.put("$do_not_update_pcli", leaveRadio.isChecked());
                    showCompleteWorkDialog(transitionData, viewModel, activity);
                    dialog.dismiss();
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            });
            cancel.setOnClickListener(v -> dialog.dismiss());
            ViewUtils.clearWindowBackground(dialog);
            dialog.show();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * A non-empty map fills the agents list, with the Lead's id passed so the adapter can mark the
     * lead, and shows the map icon when Map_View is enabled. The item decoration is added once. An
     * empty map shows the "no agents" text.
     */
    public final void renderAgentList(LinkedHashMap<String, JSONArray> users) {
        try {
            if (!users.isEmpty()) {
                binding.agentsCard.agentsSkeleton.stopShimmerAnimation();
                agentsTextSkeleton.hide();
                agentsSkeleton.hide();
                binding.agentsCard.agentsLay.setVisibility(View.VISIBLE);
                binding.agentsCard.noAgents.setVisibility(View.GONE);
                binding.agentsCard.agentsList.removeAllViews();
                if (getContext() != null && binding.agentsCard.agentsList.getItemDecorationCount() == 0) {
                    SpacingItemDecoration itemDecoration = new SpacingItemDecoration(getContext());
                    binding.agentsCard.agentsList.addItemDecoration(itemDecoration);
                }
                String leadId = "";
                if (viewModel.getBlueprintData().getValue() != null) {
                    JSONObject leadObject = viewModel.getBlueprintData().getValue().optJSONObject("Lead");
                    if (leadObject != null && leadObject.has("id")) {
                        leadId = leadObject.getString("id");
                    }
                }
                AgentsAdapter agentsAdapter = new AgentsAdapter(users, leadId, requireActivity(), viewModel);
                binding.agentsCard.agentsList.setAdapter(agentsAdapter);
                if (PricingUtil.Companion.isFeatureEnabledOrTrue("Map_View")) {
                    binding.agentsCard.agentsLocation.setVisibility(View.VISIBLE);
                    binding.agentsCard.agentsLocation.setOnClickListener(this::onOverlapClicked);
                    return;
                }
                binding.agentsCard.agentsLocation.setVisibility(View.GONE);
                return;
            }
            binding.agentsCard.agentsSkeleton.stopShimmerAnimation();
            agentsTextSkeleton.hide();
            agentsSkeleton.hide();
            binding.agentsCard.agentsLay.setVisibility(View.GONE);
            binding.agentsCard.agentsLocation.setVisibility(View.GONE);
            binding.agentsCard.noAgents.setText(StringUtils.getStringValue(FSM.instance, R.string.sa_info_no_agents));
            binding.agentsCard.noAgents.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * A true error flag shows the "unable to fetch agents" text in place of the list.
     */
    private void onAgentsError(Boolean onError) {
        if (onError != null && onError) {
            binding.agentsCard.agentsSkeleton.stopShimmerAnimation();
            agentsTextSkeleton.hide();
            agentsSkeleton.hide();
            binding.agentsCard.agentsLay.setVisibility(View.GONE);
            binding.agentsCard.agentsLocation.setVisibility(View.GONE);
            binding.agentsCard.noAgents.setText(StringUtils.getStringValue(FSM.instance, R.string.sa_info_unable_fetch_agents));
            binding.agentsCard.noAgents.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dismisses whatever dialog the static field holds; a null field does nothing.
     */
    public void dismissLoadingDialog() {
        try {
            AlertDialog dialog = loadingDialog;
            if (dialog != null) {
                LoadingDialogs.dismissDialog(dialog);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Static so dialogs without a fragment reference can show it. The new dialog replaces the
     * stored reference and does not close when the user taps outside it.
     */
    public static void showLoadingDialog(FragmentActivity activity) {
        try {
            AlertDialog dialog = LoadingDialogs.showLoadingDialog(activity, activity.getLayoutInflater(),
                    StringUtils.getStringValue(FSM.instance, R.string.common_info_loading));
            loadingDialog = dialog;
            if (dialog != null) {
                dialog.setCanceledOnTouchOutside(false);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Closes the transition screens over this page. A BlueprintFragment on top takes a back press
     * plus an immediate pop, and one more pop if a ScheduleAppointmentFragment is then on top; a
     * ScheduleAppointmentFragment on top takes one back press. Other fragments are left alone.
     */
    private void popDetailPage() {
        if (getActivity() != null) {
            FragmentManager fragManager = requireActivity().getSupportFragmentManager();
            Fragment fragment = fragManager.findFragmentById(R.id.detail_page);
            if (fragment instanceof BlueprintFragment) {
                getActivity().onBackPressed();
                fragManager.popBackStackImmediate();
                if (fragManager.findFragmentById(R.id.detail_page) instanceof ScheduleAppointmentFragment) {
                    fragManager.popBackStackImmediate();
                }
            } else if (fragment instanceof ScheduleAppointmentFragment) {
                getActivity().onBackPressed();
            }
        }
    }

    /**
     * The map is read as a single action-to-data pair; with several entries the last one iterated
     * would win. Start Work, Complete Work, Schedule, Reschedule, Dispatch, Revert, Download and
     * Print have their own flows; any other action asks for a yes/no confirmation before updating
     * the transition.
     */
    private void onTransitionSelected(HashMap<String, JSONObject> map) {
        try {
            String action = "";
            JSONObject transitionData = new JSONObject();
            for (Map.Entry<String, JSONObject> entry : map.entrySet()) {
                action = entry.getKey();
                transitionData = entry.getValue();
            }
            if (action.equalsIgnoreCase("Start Work")) {
                showStartWorkDialog(transitionData);
                return;
            }
            if (action.equalsIgnoreCase("Complete Work")) {
                // With TRANSITION_TASKS on, Complete Work goes straight to the dialogs: first the
                // line-item choice when shouldConfirmTransition says so, otherwise the
                // complete-work dialog.
                if (AppSettings.getBooleanSetting("TRANSITION_TASKS")) {
                    if (viewModel.shouldConfirmTransition()) {
                        showUpdateServiceDialog(transitionData, viewModel, requireActivity());
                        return;
                    }
                    showCompleteWorkDialog(transitionData, viewModel, requireActivity());
                    return;
                }
                // Otherwise transition tasks route to the trips flow unless the type-four task
                // exists and its location_failure (default "skip") is "skip". For example tasks
                // whose type-four entry says "block" go to trips, while one saying "skip", or no
                // tasks at all, continue to the dialogs.
                JSONArray transitionTasks = transitionData.optJSONArray("transition_tasks");
                JSONObject taskObj = BlueprintTransitionHandler.findTypeFourTask(transitionTasks);
                if (transitionTasks != null && transitionTasks.length() > 0
                        && (taskObj == null || !taskObj.optString("location_failure", "skip").equalsIgnoreCase("skip"))) {
                    viewModel.getTrips().setValue(transitionData);
                    return;
                }
                if (viewModel.shouldConfirmTransition()) {
                    showUpdateServiceDialog(transitionData, viewModel, requireActivity());
                    return;
                }
                showCompleteWorkDialog(transitionData, viewModel, requireActivity());
                return;
            }
            if (action.equalsIgnoreCase("Schedule")) {
                openScheduleScreen(transitionData, Boolean.TRUE);
                return;
            }
            if (action.equalsIgnoreCase("Reschedule")) {
                openScheduleScreen(transitionData, Boolean.FALSE);
                return;
            }
            if (action.equalsIgnoreCase("Dispatch")) {
                showDispatchDialog(transitionData);
                return;
            }
            if (action.equalsIgnoreCase("Revert")) {
                onRevertTransition(transitionData);
                return;
            }
            if (action.equalsIgnoreCase("Download")) {
                openReportPage(true);
                return;
            }
            if (action.equalsIgnoreCase("Print")) {
                openReportPage(false);
                return;
            }
            // Generic confirmation; only "yes" shows the loading dialog and sends the transition.
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireContext());
            builder.setMessage(StringUtils.getStringValue(FSM.instance, R.string.common_info_proceed_transition));
            JSONObject finalTransitionData = transitionData;
            builder.setPositiveButton(Html.fromHtml("<font color='#3F51B5'>" + StringUtils.getStringValue(FSM.instance, R.string.common_action_yes)
                    + "</font>"), (di, i) -> onProceedTransitionConfirmed(finalTransitionData, di, i));
            builder.setNegativeButton(Html.fromHtml("<font color='#3F51B5'>" + StringUtils.getStringValue(FSM.instance, R.string.common_action_no)
                    + "</font>"), (di, i) -> di.dismiss());
            builder.show();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Sends the transition through the blueprint events handler after showing the loading dialog.
     */
    private void onProceedTransitionConfirmed(JSONObject transitionData, DialogInterface dialog, int which) {
        showLoadingDialog(getActivity());
        viewModel.getBlueprintEventsHandler().updateTransition(transitionData);
    }

    /**
     * Needs the "Revert" transition enabled, otherwise a no-permission toast. The confirm button
     * is debounced so quick double taps send one request, and dismissing the dialog cancels any
     * pending debounced call.
     */
    public final void onRevertTransition(JSONObject transitionData) {
        if (PermissionUtils.isTransitionEnabled("Service_Appointments", "Revert")) {
            String recordName = DataFormatter.getStringField(viewModel.getBlueprintData().getValue(), "Name", "");
            try {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireActivity());
                View view = requireActivity().getLayoutInflater().inflate(R.layout.blueprint_transition_alert, null);
                TextView header = view.findViewById(R.id.header);
                ((ImageView) view.findViewById(R.id.alert_img))
                        .setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.revert_sa_icon, null));
                header.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_confirm) + " "
                        + StringUtils.getStringValue(FSM.instance, R.string.common_action_blueprint_revert));
                ((TextView) view.findViewById(R.id.desc)).setText(StringUtils.getStringValue(FSM.instance,
                        R.string.ap_info_revert_desc, ModulesSingleton.getModuleName("Service_Appointments", true)));
                AppCompatButton actionBtn = view.findViewById(R.id.action);
                TextView cancel = view.findViewById(R.id.cancel);
                actionBtn.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_blueprint_revert));
                builder.setView(view);
                androidx.appcompat.app.AlertDialog dialog = builder.create();
                Debouncer debouncer = new Debouncer();
                dialog.setOnDismissListener(di -> debouncer.cancel());
                actionBtn.setOnClickListener(v -> debouncer.debounce(() -> onRevertConfirmed(dialog, transitionData, recordName)));
                cancel.setOnClickListener(v -> dialog.dismiss());
                ViewUtils.clearWindowBackground(dialog);
                dialog.show();
            } catch (Exception e) {
                ZennonixTracker.logThrowableWithMessage(new Throwable("Error revert click-"), "Error revert click " + recordName);
            }
            return;
        }
        Toast.makeText(getContext(), R.string.common_info_no_permission_contact_admin, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows the loading dialog, closes the confirmation and sends the revert transition.
     */
    private void onRevertConfirmed(androidx.appcompat.app.AlertDialog dialog, JSONObject transitionData, String recordName) {
        try {
            showLoadingDialog(getActivity());
            dialog.dismiss();
            viewModel.getBlueprintEventsHandler().updateTransition(transitionData);
        } catch (Exception e) {
            ZennonixTracker.logThrowableWithMessage(new Throwable("Error revert click-"), "Error revert click " + recordName);
        }
    }

    /**
     * Static so other screens can open it. Shows the name, summary, actual start and time worked
     * so far, and sets $complete_wo in the first blueprint entry's data from settings.
     * AUTOCOMPLETE_WO sets it true and hides the work-order choice; PROMPT_BEFORE_COMPLETING_WO
     * shows the checkbox; otherwise it is set false and hidden. Complete is debounced and sends
     * the transition through processTransitionData.
     */
    public static void showCompleteWorkDialog(JSONObject transitionData, RalriLorViewModel viewModel,
            FragmentActivity activity) {
        String recordName = DataFormatter.getStringField(viewModel.getBlueprintData().getValue(), "Name", "");
        try {
            // Records a breadcrumb with the record name through logThrowableWithMessage each time
            // the dialog opens.
            ZennonixTracker.logThrowableWithMessage(new Throwable("complete ap dialog open-"), "complete ap dialog open " + recordName);
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
            View view = activity.getLayoutInflater().inflate(R.layout.sa_complete_work_alert, null);
            TextView name = view.findViewById(R.id.ap_name);
            TextView summary = view.findViewById(R.id.summary);
            TextView timingValue = view.findViewById(R.id.timing_value);
            TextView duration = view.findViewById(R.id.duration_value);
            RelativeLayout timingLay = view.findViewById(R.id.timing);
            RelativeLayout completeWoLay = view.findViewById(R.id.complete_wo);
            FrameLayout divider = view.findViewById(R.id.divider);
            TextView cancel = view.findViewById(R.id.cancel);
            AppCompatButton complete = view.findViewById(R.id.complete);
            CheckBox checkbox = view.findViewById(R.id.check_wo);
            TextView msg = view.findViewById(R.id.msg);
            name.setText(DataFormatter.getStringField(viewModel.getBlueprintData().getValue(), "Name", ""));
            summary.setText(DataFormatter.getStringField(viewModel.getBlueprintData().getValue(), "Summary", ""));
            String timingStr = DataFormatter.getStringField(viewModel.getBlueprintData().getValue(), "Actual_Start_Date_Time", "");
            if (timingStr.isEmpty()) {
                timingLay.setVisibility(View.GONE);
            } else {
                timingLay.setVisibility(View.VISIBLE);
                timingValue.setText(DateUtils.convertDateString(timingStr, DateUtils.getDateTimePattern(), "yyyy-MM-dd'T'HH:mm:ssZ")
                        .replace("am", "AM").replace("pm", "PM"));
                Date timing = DateUtils.parseServerDateTime(timingStr);
                // Time worked is now minus the actual start, formatted by formatMillisDifference.
                duration.setText(DataFormatter.formatMillisDifference(new Date(System.currentTimeMillis()).getTime() - timing.getTime()));
            }
            boolean promptComplete = AppSettings.getBooleanSetting("PROMPT_BEFORE_COMPLETING_WO");
            JSONObject data = transitionData.getJSONArray("blueprint").getJSONObject(0).getJSONObject("data");
            if (AppSettings.getBooleanSetting("AUTOCOMPLETE_WO")) {
                data.put("$complete_wo", true);
                divider.setVisibility(View.GONE);
                completeWoLay.setVisibility(View.GONE);
            } else if (promptComplete) {
                msg.setText(StringUtils.getStringValue(FSM.instance, R.string.ap_info_complete_wo_msg,
                        ModulesSingleton.getModuleName("Work_Orders", true)));
                divider.setVisibility(View.VISIBLE);
                completeWoLay.setVisibility(View.VISIBLE);
            } else {
                data.put("$complete_wo", false);
                divider.setVisibility(View.GONE);
                completeWoLay.setVisibility(View.GONE);
            }
            builder.setView(view);
            androidx.appcompat.app.AlertDialog dialog = builder.create();
            Debouncer debouncer = new Debouncer();
            dialog.setOnDismissListener(di -> debouncer.cancel());
            cancel.setOnClickListener(v -> dialog.dismiss());
            complete.setOnClickListener(v -> debouncer.debounce(() -> {
                try {
                    dialog.dismiss();
                    showLoadingDialog(activity);
                    data.put("$complete_wo", checkbox.isChecked());
                    BlueprintTransitionHandler transitionHandler = viewModel.getBlueprintEventsHandler();
                    if (transitionHandler != null) {
                        transitionHandler.processTransitionData(transitionData);
                    }
                } catch (Exception e) {
                    ZennonixTracker.logThrowableWithMessage(new Throwable("Error complete ap click-"), "Error complete ap click " + recordName);
                    ZennonixTracker.logThrowable(e);
                }
            }));
            ViewUtils.clearWindowBackground(dialog);
            dialog.show();
        } catch (Exception e) {
            ZennonixTracker.logThrowableWithMessage(new Throwable("Error complete ap dialog open-"), "Error complete ap dialog open " + recordName);
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Adds, not replaces, a PrintPreviewFragment on the detail page with this record's id and name
     * and the download or print output code, on the back stack so back returns here.
     */
    private void openReportPage(boolean isDownload) {
        Fragment fragment = new PrintPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("module", "Service_Appointments");
        bundle.putString("WO_ID", DataFormatter.getStringField(viewModel.getBlueprintData().getValue(), "id", ""));
        bundle.putString("WO_NAME", DataFormatter.getStringField(viewModel.getBlueprintData().getValue(), "Name", ""));
        bundle.putInt("type", isDownload ? PrintPreviewFragment.OutputType.DOWNLOAD.getCode() : PrintPreviewFragment.OutputType.PRINT.getCode());
        fragment.setArguments(bundle);
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right)
                    .add(R.id.detail_page, fragment).addToBackStack(null).commit();
        }
    }

    /**
     * Same debounced confirm pattern as the revert dialog, gated on the "Dispatch" transition
     * being enabled.
     */
    public final void showDispatchDialog(JSONObject transitionData) {
        if (PermissionUtils.isTransitionEnabled("Service_Appointments", "Dispatch")) {
            String recordName = DataFormatter.getStringField(viewModel.getBlueprintData().getValue(), "Name", "");
            try {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireActivity());
                View view = requireActivity().getLayoutInflater().inflate(R.layout.blueprint_transition_alert, null);
                TextView header = view.findViewById(R.id.header);
                ((ImageView) view.findViewById(R.id.alert_img))
                        .setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.dispatch_icon, null));
                header.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_confirm) + " "
                        + StringUtils.getStringValue(FSM.instance, R.string.common_action_blueprint_dispatch));
                ((TextView) view.findViewById(R.id.desc)).setText(StringUtils.getStringValue(FSM.instance,
                        R.string.ap_info_dispatch_desc, ModulesSingleton.getModuleName("Service_Appointments", true)));
                AppCompatButton actionBtn = view.findViewById(R.id.action);
                TextView cancel = view.findViewById(R.id.cancel);
                actionBtn.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_blueprint_dispatch));
                builder.setView(view);
                androidx.appcompat.app.AlertDialog dialog = builder.create();
                Debouncer debouncer = new Debouncer();
                dialog.setOnDismissListener(di -> debouncer.cancel());
                actionBtn.setOnClickListener(v -> debouncer.debounce(() -> onDispatchConfirmed(dialog, transitionData, recordName)));
                cancel.setOnClickListener(v -> dialog.dismiss());
                ViewUtils.clearWindowBackground(dialog);
                dialog.show();
            } catch (Exception e) {
                ZennonixTracker.logThrowableWithMessage(new Throwable("Error dispatch click-"), "Error dispatch click " + recordName);
            }
            return;
        }
        Toast.makeText(getContext(), R.string.common_info_no_permission_contact_admin, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows the loading dialog, closes the confirmation and sends the dispatch transition.
     */
    private void onDispatchConfirmed(androidx.appcompat.app.AlertDialog dialog, JSONObject transitionData, String recordName) {
        try {
            showLoadingDialog(getActivity());
            dialog.dismiss();
            viewModel.getBlueprintEventsHandler().updateTransition(transitionData);
        } catch (Exception e) {
            ZennonixTracker.logThrowableWithMessage(new Throwable("Error dispatch click-"), "Error dispatch click " + recordName);
        }
    }

    /**
     * Transitions that need the device location before they run when the User_Locations feature is
     * on.
     */
    public static List<String> getLocationRequiredTransitions() {
        return Arrays.asList("Complete Work", "Start Work");
    }

    /**
     * Submits through the view model, which needs ScheduleDetailActivity as host; another host
     * throws ClassCastException, which is logged. With no activity it closes the transition
     * screens and shows the status-update error.
     */
    public final void runTransitionInternal(JSONObject data, boolean isPartial, JSONObject transitionId, JSONObject blueprint) {
        try {
            ScheduleDetailActivity activity = (ScheduleDetailActivity) getActivity();
            if (activity != null) {
                viewModel.submitBlueprint(data, isPartial, activity, transitionId, blueprint);
                return;
            }
            popDetailPage();
            showErrorToast(StringUtils.getStringValue(FSM.instance, R.string.blueprint_info_status_updating_error));
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Stores the four inputs in the view model as blueprint location data, then, for the
     * location-required transitions when the User_Locations feature is on and
     * BLUEPRINT_LOCATION_NOT_MANDATORY is off, asks for location permission first. Everything else
     * runs at once.
     */
    private void handleTransition(final JSONObject data, final boolean isPartial, final JSONObject transitionId,
            final JSONObject blueprint) {
        JSONObject blueprintData = new JSONObject();
        try {
            blueprintData.put("data", data);
            blueprintData.put("isPartial", isPartial);
            blueprintData.put("transitionId", transitionId);
            blueprintData.put("blueprint", blueprint);
            viewModel.setBlueprintLocationData(blueprintData);
        } catch (JSONException e) {
            ZennonixTracker.logThrowable(e);
        }
        if (PricingUtil.Companion.isFeatureEnabledOrTrue("User_Locations")
                && getLocationRequiredTransitions().contains(transitionId.optString("name"))
                && !AppSettings.getBooleanSetting("BLUEPRINT_LOCATION_NOT_MANDATORY")) {
            PermissionUtils.attachPermissionCallback(getActivity(), ActivityHelper.PermissionType.LOCATION, 199,
                    granted -> onLocationPermissionResult(data, isPartial, transitionId, blueprint, granted));
        } else {
            runTransitionInternal(data, isPartial, transitionId, blueprint);
        }
    }

    /**
     * Ignored once the fragment is detached. Granted: fetch a location, then run through
     * LocationGrantedCallback. Denied: the type-four task's location_failure decides; "skip", or
     * no such task, runs anyway. Any other value sends Complete Work to the trips flow, with the
     * blueprint array attached, and other transitions to the transition-location task.
     */
    private void onLocationPermissionResult(JSONObject data, boolean isPartial, JSONObject transitionId,
            JSONObject blueprint, boolean granted) {
        if (isAdded() && getActivity() != null) {
            if (granted) {
                new app.notes.LocationHelper().fetchLocation(requireActivity(),
                        new LocationGrantedCallback(this, data, isPartial, transitionId, blueprint));
                return;
            }
            JSONObject locationTask = BlueprintTransitionHandler.findTypeFourTask(transitionId.optJSONArray("transition_tasks"));
            if (locationTask != null) {
                if (!locationTask.optString("location_failure").equalsIgnoreCase("skip")) {
                    try {
                        // Copied through toString so adding "blueprint" does not change the
                        // caller's transition object.
                        JSONObject transition = new JSONObject(transitionId.toString());
                        if (transitionId.optString("name").equalsIgnoreCase("Complete Work")) {
                            transition.put("blueprint", data.optJSONArray("blueprint"));
                            viewModel.getTrips().postValue(transition);
                        } else {
                            TransitionLocationRequest request = new TransitionLocationRequest(this, transition);
                            viewModel.getTransitionLocationTask().postValue(request);
                        }
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                        showErrorToast(StringUtils.getStringValue(FSM.instance, R.string.blueprint_info_status_updating_error));
                    }
                } else {
                    runTransitionInternal(data, isPartial, transitionId, blueprint);
                }
            } else {
                runTransitionInternal(data, isPartial, transitionId, blueprint);
            }
        }
    }

    /**
     * Start-work dialog: the record name, the chosen service resource and the current time, plus
     * the services to be covered. Without service tasks it lists active service line items; with
     * tasks it lists services grouped with their task chips. Both show two entries until "more" is
     * tapped. Start is debounced; "edit details" switches to the full time-sheet form.
     */
    public final void showStartWorkDialog(JSONObject transitionData) {
        String recordName = DataFormatter.getStringField(viewModel.getBlueprintData().getValue(), "Name", "");
        try {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireActivity());
            View view = requireActivity().getLayoutInflater().inflate(R.layout.start_work_timesheet_alert, null);
            TextView name = view.findViewById(R.id.ap_name);
            TextView resourceValue = view.findViewById(R.id.resource_value);
            TextView timeValue = view.findViewById(R.id.time_value);
            TextView moreService = view.findViewById(R.id.more_service);
            LinearLayout serviceLayout = view.findViewById(R.id.service_lay);
            TextView editDetails = view.findViewById(R.id.edit_details);
            AppCompatButton start = view.findViewById(com.zoho.applock.R.id.start);
            ScrollView serviceScroll = view.findViewById(R.id.service_lay_scroll);
            TextView resourceHead = view.findViewById(R.id.resource_head);
            ((TextView) view.findViewById(R.id.time_head))
                    .setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_start_time).concat(": "));
            resourceHead.setText(FieldsSingleton.getFieldLabel("Time_Sheets", "Service_Resource").concat(": "));
            name.setText(DataFormatter.getStringField(viewModel.getBlueprintData().getValue(), "Name", ""));
            JSONObject resource = TimesheetListFragment.getServiceResourceJson(viewModel.getServiceResources().getValue(),
                    viewModel.getBlueprintData().getValue());
            resourceValue.setText(" ".concat(DataFormatter.getStringField(resource, "name", "")));
            timeValue.setText(" ".concat(DateUtils.formatDateWithDeviceLocale(DateUtils.getDateTimePattern(), new Date())));
            JSONObject selectedServices = viewModel.getStartWorkData() != null
                    ? viewModel.getStartWorkData().optJSONObject("selectedServices") : null;
            JSONArray serviceIds = new JSONArray();
            JSONObject serviceTasks = new JSONObject();
            // At most two services or task groups are shown at first.
            int limit = 2;
            if (!viewModel.isServiceTasksEnabled()) {
                JSONArray services = TimesheetListFragment.filterActiveServices(viewModel.getTimeSheets(),
                        viewModel.getServiceLineItemsLive().getValue());
                JSONArray visibleServices = new JSONArray();
                // Only the first two services are listed until "more" is tapped
                if (services.length() > 2) {
                    visibleServices.put(services.getJSONObject(0));
                    visibleServices.put(services.getJSONObject(1));
                    moreService.setVisibility(View.VISIBLE);
                } else {
                    moreService.setVisibility(View.GONE);
                    visibleServices = services;
                }
                renderServices(visibleServices, serviceLayout, serviceScroll);
                moreService.setOnClickListener(v -> onMoreServicesClicked(services, serviceLayout, serviceScroll, moreService, v));
                // Every listed service's id is sent, not only the two displayed.
                for (int i = 0; i < services.length(); i++) {
                    serviceIds.put(services.getJSONObject(i).getString("id"));
                }
            } else {
                HashMap<JSONObject, JSONArray> tasks = TimesheetListFragment.groupServicesForTasks(viewModel.getTimeSheets(),
                        viewModel.getServiceTasksList().getJSONArray("Service_Tasks_Line_Items"),
                        viewModel.getServiceLineItemsLive().getValue(), selectedServices);
                // With more than two groups the limit stays 2 and "more" appears; otherwise the
                // limit becomes the group count, so all are shown.
                if (tasks.size() > 2) {
                    moreService.setVisibility(View.VISIBLE);
                } else {
                    limit = tasks.size();
                    moreService.setVisibility(View.GONE);
                }
                serviceTasks = renderServiceTasks(tasks, serviceLayout, limit, serviceScroll);
                moreService.setOnClickListener(v -> onMoreServiceTasksClicked(tasks, serviceLayout, serviceScroll, moreService, v));
            }
            builder.setView(view);
            androidx.appcompat.app.AlertDialog dialog = builder.create();
            Debouncer debouncer = new Debouncer();
            dialog.setOnDismissListener(di -> debouncer.cancel());
            editDetails.setOnClickListener(v -> onEditTimeSheetDetails(transitionData, dialog, v));
            final JSONObject finalServiceTasks = serviceTasks;
            start.setOnClickListener(v -> onStartWorkClicked(recordName, debouncer, dialog, transitionData, resource,
                    serviceIds, finalServiceTasks, v));
            ViewUtils.clearWindowBackground(dialog);
            dialog.show();
        } catch (Exception e) {
            ZennonixTracker.logThrowableWithMessage(new Throwable("Error New timesheet dialog open-"),
                    "Error New timesheet dialog open " + recordName);
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Replaces the list with one row per service, "<service name> (<line item name>)". More than
     * three rows fix the scroll area's height to half the screen, placed below the service header.
     */
    public final void renderServices(JSONArray services, LinearLayout serviceLayout, ScrollView scroll) {
        try {
            serviceLayout.removeAllViews();
            int count = 0;
            for (int i = 0; i < services.length(); i++) {
                View view = getLayoutInflater().inflate(R.layout.startwork_sheet_service_item, null);
                TextView serviceName = view.findViewById(R.id.service_name);
                JSONObject service = services.optJSONObject(i);
                String lineItemName = DataFormatter.getStringField(service, "Name", "");
                serviceName.setText(DataFormatter.getStringField(service.getJSONObject("Service"), "name", "")
                        .concat(" (").concat(lineItemName).concat(")"));
                count++;
                serviceLayout.addView(view);
            }
            // Long lists are limited to half of the screen height
            if (count > 3) {
                DisplayMetrics metrics = new DisplayMetrics();
                requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // -1 is MATCH_PARENT for the width.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, metrics.heightPixels / 2);
                params.addRule(RelativeLayout.BELOW, R.id.service_head);
                scroll.setLayoutParams(params);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Renders every group's chips but adds only the first limit groups to the layout, while
     * collecting all service ids and task ids. With four groups and limit 2, two are shown and all
     * four services' ids, and all their tasks' ids, are returned under Service_Line_Items and
     * Service_Tasks_Line_Items. More than three shown groups cap the scroll height at half the
     * screen. On failure the partly filled result is returned.
     */
    public final JSONObject renderServiceTasks(HashMap<JSONObject, JSONArray> availableMap, LinearLayout serviceLayout,
            int limit, ScrollView scroll) {
        JSONObject result = new JSONObject();
        try {
            serviceLayout.removeAllViews();
            JSONArray serviceIds = new JSONArray();
            JSONArray taskIds = new JSONArray();
            Iterator<Map.Entry<JSONObject, JSONArray>> iterator = availableMap.entrySet().iterator();
            int index = 0;
            int shown = 0;
            while (iterator.hasNext()) {
                Map.Entry<JSONObject, JSONArray> entry = iterator.next();
                index++;
                JSONObject service = entry.getKey();
                JSONArray tasks = entry.getValue();
                serviceIds.put(service.getString("id"));
                View view = getLayoutInflater().inflate(R.layout.startwork_task_alert, null);
                TextView serviceName = view.findViewById(R.id.service_name);
                String lineItemName = DataFormatter.getStringField(service, "Name", "");
                serviceName.setText(DataFormatter.getStringField(service.getJSONObject("Service"), "name", "")
                        .concat(" (").concat(lineItemName).concat(")"));
                ViewGroup chipGroup = (FlexboxLayout) view.findViewById(R.id.task_chip_lay);
                // -2 is WRAP_CONTENT; one params object with an end margin of chip_gap and a
                // bottom margin of 13 px is shared by all chips of the group.
                ViewGroup.MarginLayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
                params.setMargins(0, 0, (int) FSM.instance.getResources().getDimension(R.dimen.chip_gap), 13);
                for (int i = 0; i < tasks.length(); i++) {
                    String taskName = DataFormatter.getStringField(tasks.getJSONObject(i), "Name", "");
                    Chip chip = (Chip) getLayoutInflater().inflate(R.layout.partial_task_chip, null, true);
                    chip.setText(taskName);
                    chip.setLayoutParams(params);
                    chipGroup.addView(chip);
                    taskIds.put(tasks.getJSONObject(i).getString("id"));
                }
                if (index <= limit) {
                    shown++;
                    serviceLayout.addView(view);
                }
            }
            result.put("Service_Tasks_Line_Items", taskIds);
            result.put("Service_Line_Items", serviceIds);
            if (shown > 3) {
                DisplayMetrics metrics = new DisplayMetrics();
                requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, metrics.heightPixels / 2);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.service_head);
                scroll.setLayoutParams(layoutParams);
            }
            return result;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return result;
        }
    }

    /**
     * Shows every service and hides the "more" link.
     */
    private void onMoreServicesClicked(JSONArray services, LinearLayout layout, ScrollView scroll, TextView more, View v) {
        renderServices(services, layout, scroll);
        more.setVisibility(View.GONE);
    }

    /**
     * Passing the map size as the limit shows every group.
     */
    private void onMoreServiceTasksClicked(HashMap<JSONObject, JSONArray> tasks, LinearLayout layout, ScrollView scroll,
            TextView more, View v) {
        renderServiceTasks(tasks, layout, tasks.size(), scroll);
        more.setVisibility(View.GONE);
    }

    /**
     * Replaces the detail page with the time-sheet form in create mode for this blueprint
     * transition, passing the transition JSON as a string, and closes the dialog.
     */
    private void onEditTimeSheetDetails(JSONObject transitionData, androidx.appcompat.app.AlertDialog dialog, View v) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEdit", false);
        bundle.putBoolean("isBlueprint", true);
        bundle.putString("transitionData", transitionData.toString());
        Fragment fragment = new TimesheetFragment();
        fragment.setArguments(bundle);
        requireActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right)
                .replace(R.id.detail_page, fragment).addToBackStack(null).commit();
        dialog.dismiss();
    }

    /**
     * Logs a breadcrumb, then runs the start through the dialog's debouncer so a double tap starts
     * work once.
     */
    private void onStartWorkClicked(String recordName, Debouncer debouncer, androidx.appcompat.app.AlertDialog dialog,
            JSONObject transitionData, JSONObject resource, JSONArray serviceIds, JSONObject serviceTasks, View v) {
        ZennonixTracker.logThrowableWithMessage(new Throwable("timesheet dialog start clicked-"),
                "Start work timesheet dialog start clicked " + recordName);
        debouncer.debounce(() -> onStartWorkConfirmed(dialog, transitionData, resource, serviceIds, serviceTasks, recordName));
    }

    /**
     * Writes $Time_Sheets into the first blueprint entry's data: without tasks it is a new object
     * with resource id, start time with offset, the service ids and the appointment id; with tasks
     * the collected ids object gets the same resource, time and appointment fields. The transition
     * is then processed with the loading dialog showing.
     */
    private void onStartWorkConfirmed(androidx.appcompat.app.AlertDialog dialog, JSONObject transitionData,
            JSONObject resource, JSONArray serviceIds, JSONObject serviceTasks, String recordName) {
        try {
            showLoadingDialog(getActivity());
            dialog.dismiss();
            JSONObject data = transitionData.getJSONArray("blueprint").getJSONObject(0).getJSONObject("data");
            if (!viewModel.isServiceTasksEnabled()) {
                JSONObject timeSheet = new JSONObject();
                timeSheet.put("Service_Resource", resource.getString("id"));
                timeSheet.put("Start_Date_Time", DateUtils.formatDateTimeWithOffset(new Date()));
                timeSheet.put("Service_Line_Items", serviceIds);
                timeSheet.put("Service_Appointment", viewModel.getRecordId().getValue());
                data.put("$Time_Sheets", timeSheet);
            } else {
                serviceTasks.put("Service_Resource", resource.getString("id"));
                serviceTasks.put("Start_Date_Time", DateUtils.formatDateTimeWithOffset(new Date()));
                serviceTasks.put("Service_Appointment", viewModel.getRecordId().getValue());
                data.put("$Time_Sheets", serviceTasks);
            }
            BlueprintTransitionHandler transitionHandler = viewModel.getBlueprintEventsHandler();
            if (transitionHandler != null) {
                transitionHandler.processTransitionData(transitionData);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowableWithMessage(new Throwable("Error timesheet start click-"),
                    "Error timesheet start click " + recordName);
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Enables the quick action at the given position, creating the adapter first if no list has
     * been set up yet.
     */
    public final void setQuickActionBadge(int modulePosition) {
        try {
            if (quickActionsAdapter == null) {
                setupQuickActions();
            }
            quickActionsAdapter.showAction(modulePosition);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Opens the schedule screen, true for Schedule and false for Reschedule, in place of the
     * detail page when the user has a service resource; otherwise a toast names the
     * Service_Resources module.
     */
    public final void openScheduleScreen(JSONObject transitionData, Boolean isSchedule) {
        try {
            if (PermissionUtils.hasServiceResource()) {
                Fragment fragment = new ScheduleAppointmentFragment();
                Bundle bundle = new Bundle();
                bundle.putString("data", transitionData.toString());
                bundle.putBoolean("isSchedule", isSchedule);
                fragment.setArguments(bundle);
                if (getActivity() != null) {
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left,
                                    R.anim.slide_to_right).replace(R.id.detail_page, fragment).addToBackStack(null).commit();
                }
                return;
            }
            String message = StringUtils.getStringValue(FSM.instance, R.string.common_info_no_sr_permission,
                    ModulesSingleton.getModuleName("Service_Resources", true));
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Turns the banner's block into a transition request against the current process info; when no
     * payload can be built, an error toast is shown instead.
     */
    private void showBlueprintBlock(JSONObject block) {
        TransitionBlockedBanner.TransitionPayload payload = TransitionBlockedBanner.buildTransitionPayload(block,
                viewModel.getProcessInfoLive().getValue());
        if (payload == null) {
            showErrorToast(StringUtils.getStringValue(FSM.instance, R.string.common_info_unable_fetch_data_from_account));
            return;
        }
        handleTransition(payload.getPayload(), false, payload.getTransition(), payload.getBlueprint());
    }

    /**
     * Toasts the response's "Message" if present; a failure reading it is logged and replaced by
     * the generic status-update error.
     */
    private void showBlueprintMessage(JSONObject response) {
        try {
            if (response.has("Message")) {
                String message = response.getString("Message");
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            Toast.makeText(getContext(), StringUtils.getStringValue(FSM.instance, R.string.blueprint_info_status_updating_error),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The current fix after the location permission was granted: with a fix the transition runs
     * (the view model reads the position when it submits); without one it goes the way a refused
     * permission goes, which honours the transition's location_failure setting.
     */
    static final class LocationGrantedCallback implements app.callback.ResultCallback<android.location.Location> {
        /**
         * Held strongly until the location result arrives, so onSuccess can check isAdded before
         * running.
         */
        private final RalriLorOverviewFragment fragment;
        /**
         * The transition inputs captured when permission was requested, passed on unchanged to
         * either outcome.
         */
        private final JSONObject data;
        private final boolean isPartial;
        private final JSONObject transitionId;
        private final JSONObject blueprint;

        /**
         * Stores the fragment and the transition inputs unchanged.
         */
        LocationGrantedCallback(RalriLorOverviewFragment fragment, JSONObject data, boolean isPartial,
                JSONObject transitionId, JSONObject blueprint) {
            this.fragment = fragment;
            this.data = data;
            this.isPartial = isPartial;
            this.transitionId = transitionId;
            this.blueprint = blueprint;
        }

        /**
         * The Location argument is not read here; the transition runs only while the fragment is
         * still added.
         */
        @Override
        public void onSuccess(android.location.Location location) {
            if (fragment.isAdded()) {
                fragment.runTransitionInternal(data, isPartial, transitionId, blueprint);
            }
        }

        /**
         * Reuses the denied-permission path, which checks isAdded itself.
         */
        @Override
        public void onError(ZennonixTracker error) {
            fragment.onLocationPermissionResult(data, isPartial, transitionId, blueprint, false);
        }
    }
}
