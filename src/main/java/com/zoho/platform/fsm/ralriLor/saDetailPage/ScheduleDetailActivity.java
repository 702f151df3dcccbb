/*
 * Hosts the detail screen of one "Service_Appointments" record. It has a ViewPager of related-list
 * tabs whose fragments viewModel7 builds and keeps, a toolbar with edit and more-menu buttons,
 * floating buttons for notes, attachments, reports, trips and time sheets, and two bottom sheets:
 * one for contact actions and one for a trip route map. Most behaviour is event-driven.
 * observeViewModels subscribes to LiveData on viewModel7 and a dozen other activity-scoped view
 * models, and many handlers act and then set their event back to null. Child screens open either
 * as fragments in R.id.detail_page or as activities through editResultLauncher, whose "result
 * code" extra handleActivityResult turns into reloads. onBackPressed and dispatchTouchEvent branch
 * on whichever fragment sits in R.id.detail_page, clearing its view model state or forwarding the
 * touch to it.
 */
package com.zoho.platform.fsm.ralriLor.saDetailPage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.dialogs.LeavePageDialog;

import com.zoho.platform.fsm.detailpage.notes.AttachmentPreviewFragment;
import app.attachments3.AttachmentsListFragment;
import app.attachments3.AttachmentsViewModel;
import app.attachments3.CreateAttachmentsFragment;

import app.imageupload.FsmBaseActivity;

import app.billing.BillingViewModel;

import app.ui.binding2.ScheduleDetailBinding;

import app.blueprint.TransitionViewModel;
import app.blueprint.BlueprintFragment;
import app.blueprint.BlueprintManager;

import app.callback.ResultCallback;

import com.example.dynamicfields.utils.FormUtil;
import com.example.localization.utils.StringUtils;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.backgroundServices.download.ModuleDownloadService;
import com.zoho.platform.fsm.blueprintEvents.BeforeCriteriaProceed;
import com.zoho.platform.fsm.blueprintEvents.BlueprintErrorHandler;
import com.zoho.platform.fsm.blueprintEvents.BlueprintTransitionHandler;
import com.zoho.platform.fsm.data.model.offline.source.main.GarteLor;
import com.zoho.platform.fsm.data.model.offline.source.main.Trip;
import com.zoho.platform.fsm.data.model.offline.source.main.YetToGarteLor;
import com.zoho.platform.fsm.detailpage.notes.AttachmentDetailFragment;
import com.zoho.platform.fsm.detailpage.notes.CreateNoteFragment;
import com.zoho.platform.fsm.detailpage.notes.NoteDetailFragment;
import com.zoho.platform.fsm.detailpage.notes.NotesListFragment;
import com.zoho.platform.fsm.pricing.PriceBookFormHelper;
import com.zoho.platform.fsm.ralriLor.saDetailPage.editpage.EditSaActivity;
import com.zoho.platform.fsm.ralriLor.viewmodel.RalriLorViewModel;
import com.zoho.platform.fsm.trips.create.NewTripActivity;
import com.zoho.platform.fsm.workorder.detail.appointment.ScheduleAppointmentFragment;

import detailviews.RecordInfoFragment;

import app.conflict.FormPresenter;
import app.conflict.LineItemDetailDialog;
import app.conflict.TimesheetConflictBottomDialog;

import editors.LayoutEditFragment;
import editors.RecordEditFragment;

import app.analytics3.ZennonixTracker;

import app.modules.list.LoadController;
import app.modules.list.FabData;

import config.FeatureFlags;

import app.forms.FormViewModel;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import app.gartelor.GarteLorDetailFragment;
import app.gartelor.JobSheetsFragment;
import app.gartelor.JobSheetsViewModel;
import app.gartelor.NewGarteLorFragment;

import kotlin.Unit;

import app.forms.LineItemViewModel;

import app.lineitems.LineItemActions;
import lineitems.LineItemDetailFragment;
import app.lineitems.NewLineItemFragment;
import app.lineitems.LineItemsListFragment;

import app.lookup3.SearchLookupFragment;
import app.lookup3.LookupViewModel;

import app.strings.ModulesSingleton;
import app.strings.PickListSingleton;

import app.attachments2.NoteViewModel;

import app.offline.sync.OfflineModeHelper;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

import app.appointment.overview.RalriLorOverviewFragment;


import app.permissions.PermissionUtils;

import app.ui.PhoneListAdapter;
import app.ui.PrintPreviewFragment;
import app.ui.PrintViewModel;

import app.lookup.RecordDetailFormBottomDialog;

import app.relatedlist.RelatedListFragment;
import app.relatedlist.RelatedListViewModel;

import app.valrarel.ServiceReportsFragment;

import servicetask.ServiceTaskViewModel;

import app.detail.ServiceTaskFragment;
import app.detail.TaskListFragment;

import taskparts.TaskPartsFragment;

import timesheet.TimeSheetDetailFragment;
import timesheet.TimeSheetStartAlert;
import timesheet.TimesheetListFragment;
import timesheet.TimesheetFragment;

import app.trip.session.TripViewModel;
import app.trip.session.TripsFragment;

import trips.start.TripsStartAlert;

import app.notes.ActionListAdapter;
import utils.AttachmentCache;
import app.notes.ApplicationUtil;
import app.notes.AppointmentStatus;
import app.notes.DataFormatter;
import app.notes.EdgeToEdgeUtil;
import app.notes.KeyboardUtils;
import app.notes.Record;
import app.notes.LoadingDialogs;
import app.notes.LocationHelper;
import app.notes.LocationUtil;
import utils.MediaIntents;
import utils.RequestCodes;
import app.notes.ConnectivitySnackbar;
import app.notes.ViewUtils;

/**
 * Fields are public and the activity itself is handed to helpers such as TimesheetListFragment,
 * LineItemActions and ServiceReportsFragment. The view model fields are assigned in
 * initViewModels, which onCreate runs before setupViewPager and observeViewModels, so every
 * handler below assumes they are non-null.
 */
public class ScheduleDetailActivity extends FsmBaseActivity {
    /**
     * Static, so it is shared by every instance and overwritten by the newest one in
     * initViewModels. downloadPdf reads the selected print template and record identity from it,
     * and the print-refresh observer clears it.
     */
    public static PrintViewModel pdfReportHelper;
    /**
     * Stroke width in screen pixels, used for both the travelled route in drawRouteOnMap and the
     * optimized route in onOptimizedRouteToggled.
     */
    public static final float DEFAULT_POLYLINE_WIDTH = 8.0F;
    /**
     * Dash of 20 pixels then gap of 25 pixels. It is applied only to the optimized route, so that
     * line is drawn dashed while the travelled route stays solid.
     */
    public static final List<PatternItem> polylinePatterns = Arrays.asList(
            new PatternItem[]{new Dash(20.0F), new Gap(25.0F)});
    /**
     * Built in setupViewPager over viewModel7.fragments. onResume calls notifyDataSetChanged on
     * it, and because getItemPosition returns POSITION_NONE, each call rebuilds every page.
     */
    public DetailPagerAdapter pagerAdapter;
    public ScheduleDetailBinding binding;
    /**
     * Set up in initTripSheet and initBottomSheet during onCreate, hidden and hideable.
     * dispatchTouchEvent hides whichever sheet is open when a tap lands outside it.
     */
    public BottomSheetBehavior<RelativeLayout> tripSheet;
    public BottomSheetBehavior<RelativeLayout> contactSheet;
    public FormViewModel approvalViewModel;
    /**
     * Main view model of the screen. It holds the record JSON (getBlueprintData), the tab fragment
     * list, the pendingRecord that the conflict dialogs resubmit, cached line item layouts, and
     * most of the one-shot events observed below.
     */
    public RalriLorViewModel viewModel7;
    public NoteViewModel notesListViewModel;
    public ServiceTaskViewModel relatedViewModel;
    public LookupViewModel fileViewModel;
    public LineItemViewModel productsViewModel;
    public BillingViewModel pricingViewModel;
    public AttachmentsViewModel lineItemsViewModel;
    public TripViewModel tripsViewModel;
    public JobSheetsViewModel jobSheetsViewModel;
    public RelatedListViewModel tasksViewModel;
    /**
     * The open blueprint transition form, or null. It is set in startTransition and reset to null
     * in that form's dismiss callback. The records, job sheet and transition data observers push
     * updates into it only while it is non-null.
     */
    public FormPresenter transitionDialog;
    /**
     * The last dialog built by showLineItemMenu. onLineItemRefresh re-initialises and re-shows
     * this same instance.
     */
    public LineItemDetailDialog lineItemMenu;
    public BlueprintManager blueprintViewModel;

    /**
     * Shared launcher for edit screens, the new trip form, lookups, forms, billing and service
     * task intents. Every result goes to handleActivityResult, which dispatches on the "result
     * code" extra rather than on a request code. It is registered as a field initializer because
     * registerForActivityResult must run before the activity reaches STARTED.
     */
    public ActivityResultLauncher<Intent> editResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::handleActivityResult
    );
    /**
     * Used for the camera and picker intents launched from onRequestPermissionsResult. An OK
     * result's data goes to onNotesResult.
     */
    public ActivityResultLauncher<Intent> attachmentLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onNotesResult
    );

    /**
     * When true, onBackPressed skips all fragment-specific handling. It sets the reload result,
     * resets this flag and leaves through the base back handling.
     */
    public boolean resultPending = false;
    /**
     * Tab to open, taken from the TAB_NAME extra in onCreate before initViewModels reads it for
     * "Notes" and "Job_Sheets". setupViewPager selects it once and then resets it to "" so a later
     * setup does not jump again.
     */
    public String tabName = "";
    /**
     * Main-looper handler used to run work after the current message. Examples are starting a trip
     * after a location resolution, posting a delete after its dialog is shown, and selecting a tab
     * 1500 ms after the pager is built.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Shows the line item dialog and then clears the event. Because observeViewModels re-registers
     * observers on every resume and LiveData hands each new observer its current value, a cleared
     * event is redelivered as null and ignored instead of reopening the dialog.
     */
    private void onLineItemSelected(JSONObject lineItem) {
        if (lineItem != null) {
            showLineItemMenu(lineItem);
            viewModel7.getLineItemSelection().setValue(null);
        }
    }

    /**
     * Acts only once a dialog has been built. With lineItemMenu still null the event value stays
     * set, and a later delivery can act on it after showLineItemMenu has run.
     */
    private void onLineItemRefresh(Boolean refresh) {
        if (refresh != null) {
            LineItemDetailDialog menu = lineItemMenu;
            if (menu != null) {
                menu.initViews();
                menu.showDialog();
                viewModel7.getLineItemRefresh().setValue(null);
            }
        }
    }

    /**
     * Click handler of the sheet's close button. Setting the state to hidden triggers the callback
     * in initTripSheet, which does the overlay, map and button cleanup.
     */
    private void hideTripSheet(View view) {
        tripSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Launches an intent posted on the lookup view model, for example by the line item dialog's
     * result callback in showLineItemMenu. The event is then cleared so the intent launches once.
     */
    private void onLookupIntent(Intent intent) {
        if (intent != null) {
            editResultLauncher.launch(intent);
            fileViewModel.getActivityResults().setValue(null);
        }
    }

    /**
     * true swaps the pager and tabs for the lock message, which names the module through
     * ModulesSingleton; false restores them. The event is cleared inside the try, so an exception
     * is logged and the value stays set.
     */
    private void onAccessResult(Boolean noAccess) {
        if (noAccess != null) {
            try {
                if (noAccess) {
                    binding.viewpager.setVisibility(View.GONE);
                    binding.tabs.setVisibility(View.GONE);
                    String message = StringUtils.getStringValue(FSM.instance, R.string.common_info_no_sa_access,
                            ModulesSingleton.getModuleName("Service_Appointments", true));
                    binding.lockMsg.setText(message);
                    binding.noWo.setVisibility(View.VISIBLE);
                } else {
                    binding.viewpager.setVisibility(View.VISIBLE);
                    binding.tabs.setVisibility(View.VISIBLE);
                    binding.noWo.setVisibility(View.GONE);
                }
                viewModel7.getNoAccess().setValue(null);
            } catch (Exception e) {
                ZennonixTracker.log(e);
            }
        }
    }

    /**
     * Replaces the pager and tabs with an error message when loading the record fails. A false or
     * null value does nothing.
     */
    private void showLoadError(Boolean failed) {
        try {
            if (failed != null && failed) {
                binding.viewpager.setVisibility(View.GONE);
                binding.tabs.setVisibility(View.GONE);

                String message = viewModel7.errorMsg;
                // A message left by the view model is shown once and then reset to "". A later
                // failure without its own text therefore falls back to the generic fetch error,
                // not a stale message.
                if (message != null && !message.isEmpty()) {
                    viewModel7.setErrorMsg("");
                } else {
                    message = StringUtils.getStringValue(getApplicationContext(),
                            R.string.common_info_fetching_your_record_error,
                            ModulesSingleton.getModuleName("Service_Appointments", true));
                }

                binding.lockMsg.setText(message);
                binding.noWo.setVisibility(View.VISIBLE);

                // Drives onRecordLoaded(false) through its observer, which hides the edit and
                // more-menu buttons for a record that did not load.
                viewModel7.getAppointmentLoaded().setValue(Boolean.FALSE);
            }
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * The Boolean is not read, so every emission opens the note editor. The notes button is hidden
     * first by setting getReady to false, which updateNotesVisibility turns into a hide.
     */
    private void openNotesFragment(Boolean open) {
        viewModel7.getReady().setValue(Boolean.FALSE);

        Bundle args = new Bundle();
        args.putString("id", viewModel7.getRecordId().getValue());
        args.putString("name", viewModel7.getName().getValue());
        Fragment fragment = new CreateNoteFragment();
        fragment.setArguments(args);

        // Replaces whatever R.id.detail_page holds and adds to the back stack. Back then returns
        // to the previous content, and onBackPressed routes CreateNoteFragment to
        // handleBackWithNotes.
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(
                        R.anim.slide_from_right,
                        R.anim.slide_to_left,
                        R.anim.slide_from_left,
                        R.anim.slide_to_right
                )
                .replace(R.id.detail_page, fragment)
                .addToBackStack(null).commit();
    }

    /**
     * Empties the editor fields on the notes view model before viewModel7 opens a new note.
     * Without this, the editor would show the previously selected note's title, content and
     * downloaded attachment.
     */
    public static void clearNotesState(RalriLorViewModel viewModel, NoteViewModel notesListViewModel) {
        notesListViewModel.setSelectedNote(null);
        notesListViewModel.setNoteTitle(null);
        notesListViewModel.setNoteContent(null);
        notesListViewModel.setDownloadedAttachment(null);
        viewModel.openNewNote();
    }

    private void showDetailFragment(Bundle args) {
        // Skipped once state is saved, because committing a fragment transaction after
        // onSaveInstanceState throws IllegalStateException.
        if (!getSupportFragmentManager().isStateSaved()) {
            Fragment detailFragment = getSupportFragmentManager().findFragmentById(R.id.detail_page);

            // A lookup already on screen is reused with the new arguments, so repeated lookups do
            // not stack several SearchLookupFragments on the back stack.
            if (detailFragment instanceof SearchLookupFragment) {
                ((SearchLookupFragment) detailFragment).applyArguments(args, Boolean.TRUE);
                return;
            }
            Fragment fragment = new SearchLookupFragment();
            fragment.setArguments(args);

            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(
                            R.anim.slide_from_right,
                            R.anim.slide_to_left,
                            R.anim.slide_from_left,
                            R.anim.slide_to_right
                    )
                    .replace(R.id.detail_page, fragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * Checks device location settings before starting a trip. A null exception in onSuccess means
     * settings are satisfied. A non-null one is resolved under request code 7, which
     * onActivityResult turns into startTripAfterLocation on OK or location status
     * LOCATION_NOT_FOUND otherwise.
     */
    private void checkLocationForTrip() {
        LocationUtil.checkLocationSettings(this, new ResultCallback<Exception>() {
            @Override
            public void onError(ZennonixTracker error) {
            }

            // Starts the global trip session for this activity and then refetches the
            // appointment's trips so the trips tab shows the new one.
            public final void startTrip() {
                FSM.requireTripGlobalViewModel().start(ScheduleDetailActivity.this);
                viewModel7.fetchTrips();
            }

            @Override
            public void onSuccess(Exception locationAccessInfo) {
                if (locationAccessInfo == null) {
                    // Posted through mainHandler so the trip start and fetch run on the main
                    // thread after the settings callback returns.
                    mainHandler.post(() -> startTrip());
                    return;
                }
                startResolution(locationAccessInfo, 7);
            }
        });
    }

    /**
     * Builds a non-cancelable confirmation from the sa_nosr_confirmation_alert layout. Its warning
     * text names this module plus the Time_Sheets, Trips and Service_Reports module names. Delete
     * goes to onDeleteConfirmed and cancel only dismisses. Any failure while building is logged
     * and no dialog appears.
     */
    private void showDeleteConfirm() {
        try {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            final View view = getLayoutInflater().inflate(R.layout.sa_nosr_confirmation_alert, null);
            ImageView image = (ImageView) view.findViewById(R.id.alert_img);
            TextView pop = (TextView) view.findViewById(R.id.ap_name);
            TextView relatedDetail = (TextView) view.findViewById(R.id.timing);
            TextView key = (TextView) view.findViewById(R.id.summary);
            View cancel = (TextView) view.findViewById(R.id.cancel);
            AppCompatButton okButton = (AppCompatButton) view.findViewById(R.id.dispatch);

            key.setText(StringUtils.getStringValue(FSM.instance, R.string.common_info_message_confirm_delete_des));
            okButton.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_delete));

            String moduleName = ModulesSingleton.getModuleName("Service_Appointments", true);
            pop.setText(StringUtils.getStringValue(FSM.instance, R.string.common_info_delete_item, moduleName));

            image.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.wo_info_alert, null));

            String message = StringUtils.getStringValue(FSM.instance,
                    R.string.appointment_info_related_records_delete_alert,
                    moduleName,
                    ModulesSingleton.getModuleName("Time_Sheets", false),
                    ModulesSingleton.getModuleName("Trips", false),
                    ModulesSingleton.getModuleName("Service_Reports", false));

            relatedDetail.setText(message);

            builder.setView(view);
            // Not cancelable, so a back press or outside tap does not close it; only the two
            // buttons do.
            builder.setCancelable(false);

            final androidx.appcompat.app.AlertDialog dialog = builder.create();
            ViewUtils.clearWindowBackground(dialog);

            // onDeleteConfirmed dismisses this dialog itself before starting the delete.
            okButton.setOnClickListener(v -> onDeleteConfirmed(dialog, v));

            cancel.setOnClickListener(v -> dialog.dismiss());
            dialog.show();
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Back handling for the note editor. With a quit option set, the draft is dropped, the editor
     * is popped, and the notes button shows again only if nothing remains in either container and
     * the current tab is the notes list. Without a quit option, the leave-page dialog asks first
     * and, on confirmation, completeBack sets the option to "true" and re-enters here.
     */
    private void handleBackWithNotes() {
        try {
            String discardConfirmed = notesListViewModel.getQuitOption();
            if (discardConfirmed != null && !discardConfirmed.isEmpty()) {
                // Clears the draft's attachment files and fields before popping, so the next
                // editor opened through clearNotesState starts empty.
                notesListViewModel.clearAttachmentFiles();
                notesListViewModel.setAttachments(null);
                notesListViewModel.setSelectedNote(null);
                notesListViewModel.setNoteTitle(null);
                notesListViewModel.setNoteContent(null);

                // Calls the base handler, not this class's onBackPressed, so the editor is popped
                // without being routed back here.
                super.onBackPressed();

                // Looked up after the pop, so these reflect what remains on screen once the editor
                // is gone.
                Fragment reportFragment = getSupportFragmentManager().findFragmentById(R.id.new_report_page);
                Fragment detailFragment = getSupportFragmentManager().findFragmentById(R.id.detail_page);
                if (reportFragment == null && detailFragment == null
                        && viewModel7.getCurrentFragment() instanceof NotesListFragment) {
                    viewModel7.getReady().setValue(Boolean.TRUE);
                    return;
                }
                viewModel7.getReady().setValue(Boolean.FALSE);
                return;
            }

            LeavePageDialog.showLeavePage(this, () -> completeBack());
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Opens the more menu, which holds the delete action. It needs online mode and a network
     * connection, and with approval pending a toast replaces the menu.
     */
    private void showMoreMenu() {
        if (!ApplicationUtil.shouldUseOfflineMode() && ApplicationUtil.isNetworkConnected()) {
            if (viewModel7.isApprovalPending()) {
                showToast(StringUtils.getStringValue(FSM.instance, R.string.common_text_approval_pending_msg),
                        Toast.LENGTH_LONG);
                return;
            }
            try {
                // The icon switches to its selected drawable while the popup is open; the dismiss
                // listener restores the white icon through setMenuIcon.
                binding.menu.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(),
                        R.drawable.menu_selected, null));
                androidx.appcompat.widget.ListPopupWindow deleteMenu = new androidx.appcompat.widget.ListPopupWindow(this);
                // ListPopupWindow widths are in pixels, so the menu is 430 pixels wide on every
                // density.
                deleteMenu.setWidth(430);
                ArrayList<String> deleteOption = new ArrayList<>();
                deleteOption.add(StringUtils.getStringValue(FSM.instance, R.string.common_action_delete));
                deleteMenu.setOnItemClickListener((adapterView, view, position, id) ->
                        onMoreMenuItemClick(deleteOption, deleteMenu, adapterView, view, position, id));
                deleteMenu.setAnchorView(binding.menu);
                deleteMenu.setDropDownGravity(Gravity.END);
                deleteMenu.setAdapter(new ActionListAdapter(this, deleteOption, R.layout.sheet_action_popup));
                deleteMenu.setOnDismissListener(() -> setMenuIcon());
                deleteMenu.show();
            } catch (Exception e) {
                ZennonixTracker.log(e);
            }
            return;
        }
        // Reached when offline mode is on or no network is connected.
        OfflineModeHelper.showOfflineNotSupported(this);
    }

    /**
     * Static and needs only an activity. It reuses the clear_filter_layout with its cancel button
     * hidden, and shows the server's error text under a deletion-failed heading with a single OK
     * button.
     */
    public static void showDeleteFailedDialog(Activity activity, String error) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);

        final View layout = activity.getLayoutInflater().inflate(R.layout.clear_filter_layout, null);
        ImageView image = (ImageView) layout.findViewById(R.id.alert_img);
        TextView head = (TextView) layout.findViewById(R.id.head);
        TextView summary = (TextView) layout.findViewById(R.id.summary);
        ((TextView) layout.findViewById(R.id.cancel)).setVisibility(View.GONE);
        AppCompatButton proceed = (AppCompatButton) layout.findViewById(R.id.proceed);

        image.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.wo_info_alert, null));
        head.setText(StringUtils.getStringValue(FSM.instance, R.string.common_info_deletion_failed));
        proceed.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_ok));
        summary.setText(error);

        builder.setView(layout);
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        // Colour 0 is fully transparent. Insetting it by 50 pixels on every side leaves a clear
        // margin between the window edge and the custom layout.
        ColorDrawable colorDrawable = new ColorDrawable(0);
        InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, 50);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(insetDrawable);
        }

        proceed.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Hands the URI chosen for the PDF to ModuleDownloadService, started as a foreground service
     * with the template id, file name, record id and module. Without a selected print template, a
     * download-failed toast is shown instead.
     */
    private void downloadPdf(Uri path) {
        try {
            Intent intent = new Intent(FSM.instance, ModuleDownloadService.class);
            PrintPreviewFragment.PrintTemplate template = pdfReportHelper.getPrintTemplateEvent().getValue();
            if (template != null) {
                intent.putExtra("template_id", template.getTemplateId());
                String module = pdfReportHelper.getModule();
                String recordId = pdfReportHelper.getRecordId();
                String recordName = pdfReportHelper.getRecordName();
                // A print view model without a module falls back to this appointment itself:
                // module Service_Appointments, with id and Name taken from the record JSON.
                if (module == null) {
                    module = "Service_Appointments";
                    recordId = DataFormatter.getStringField(viewModel7.getBlueprintData().getValue(), "id", "");
                    recordName = DataFormatter.getStringField(viewModel7.getBlueprintData().getValue(), "Name", "");
                }
                // A null record name still yields a file name, ".pdf".
                intent.putExtra("fileName", (recordName != null ? recordName : "").concat(".pdf"));
                intent.putExtra("WO_ID", recordId);
                intent.putExtra("pathUri", path.toString());
                intent.putExtra("module", module);
                ContextCompat.startForegroundService(FSM.instance, intent);
                return;
            }
            Toast.makeText(this,
                    StringUtils.getStringValue(FSM.instance, R.string.common_info_download_failed), Toast.LENGTH_LONG)
                    .show();
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Reapplies button visibility for the tab stored as selected. It is used when leaving time
     * sheet screens, which may have changed which buttons show.
     */
    private void restoreSelectedTab() {
        RalriLorViewModel viewModel = viewModel7;
        viewModel.updateTabVisibility(viewModel.getSelectedTab());
    }

    /**
     * The dialog is stored in the static TimesheetListFragment.progressDialog, which
     * dismissProgress closes when onDeleteResult arrives. A null dialog is tolerated.
     */
    private void showDeletingDialog() {
        try {
            AlertDialog dialog = LoadingDialogs.showLoadingDialog(this, getLayoutInflater(),
                    StringUtils.getStringValue(FSM.instance, R.string.common_info_deleting));
            TimesheetListFragment.progressDialog = dialog;
            if (dialog != null) {
                dialog.setCancelable(false);
            }
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Builds a one-section layout for the line item dialog from the cached appointment edit
     * layout. It picks the section whose fsm_section_name matches type ignoring case, drops fields
     * whose api_name is listed, marks it simple, and wraps it as {"layout":{"sections":[section]}}
     * before applying price book field rules. An empty cached layout returns the empty section
     * object, and any exception returns a new empty object.
     */
    private JSONObject buildLayoutSection(String type, List<String> skipFieldApiNames) {
        JSONObject section = new JSONObject();
        try {
            String layoutPattern = PermissionUtils.getCachedLayout("Appointment edit layout pattern");
            // An empty cached string skips all parsing and returns the still-empty section built
            // above.
            if (!layoutPattern.isEmpty()) {
                JSONArray sections = new JSONObject(layoutPattern).optJSONObject("layout").optJSONArray("sections");
                if (sections != null && sections.length() > 0) {
                    for (int i = 0; i < sections.length(); i++) {
                        // The first match wins. For example, type "Part_Line_Items" picks the
                        // section whose fsm_section_name is "part_line_items" and stops the loop.
                        if (sections.optJSONObject(i).optString("fsm_section_name").equalsIgnoreCase(type)) {
                            section = sections.optJSONObject(i);
                            break;
                        }
                    }
                }
                // If no section matched, section is still empty and fields is null. With a
                // non-empty skip list, the loop below then throws and the catch returns an empty
                // object.
                JSONArray fields = section.optJSONArray("fields");
                JSONArray keptFields = new JSONArray();
                // Example: fields [Name, Quantity, Status] with skip list [Name, Status,
                // Billing_Status] leaves [Quantity]. An empty skip list keeps fields as they are.
                if (!skipFieldApiNames.isEmpty()) {
                    for (int i = 0; i < fields.length(); i++) {
                        if (!skipFieldApiNames.contains(fields.optJSONObject(i).optString("api_name"))) {
                            keptFields.put(fields.optJSONObject(i));
                        }
                    }
                    fields = keptFields;
                }
                section.put("fields", fields);
                section.put("fsm_section_type", "simple");
                JSONObject layout = new JSONObject()
                        .put("layout", new JSONObject().put("sections", new JSONArray().put(section)));
                PriceBookFormHelper.applyPriceBookFieldRulesBasic(layout);
                return layout;
            }
            return section;
        } catch (Exception e) {
            ZennonixTracker.log(e);
            return new JSONObject();
        }
    }

    /**
     * Sets the four events that drive the notes, time sheet, trip and report buttons to false.
     * Their observers in observeViewModels then hide each button.
     */
    private void hideFabs() {
        MutableLiveData<Boolean> notesFabVisible = viewModel7.getReady();
        Boolean hidden = Boolean.FALSE;
        notesFabVisible.setValue(hidden);
        viewModel7.getDashboardContent().setValue(hidden);
        viewModel7.getCrewLoadedLive().setValue(hidden);
        viewModel7.getAgentsLiveData().setValue(hidden);
    }

    /**
     * Casts the settings exception to ResolvableApiException and shows the system resolution
     * dialog. The outcome arrives in onActivityResult under requestCode: 7 from
     * checkLocationForTrip, 6 from checkLocationForStartWork.
     */
    private void startResolution(Exception code, int requestCode) {
        ResolvableApiException resolvable = (ResolvableApiException) code;
        try {
            resolvable.startResolutionForResult(this, requestCode);
        } catch (IntentSender.SendIntentException e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Runs after an edit screen returns RESULT_RECORD_EDITED. It reloads the record, refreshes
     * related lists with the same flags as refreshLineItemLists, and clears the blueprint cache so
     * transitions are fetched again for the changed record.
     */
    private void onRecordEdited() {
        viewModel7.loadAppointment(true, false);
        RalriLorViewModel viewModel = viewModel7;
        Boolean skip = Boolean.FALSE;
        viewModel.refreshRelatedRecords(skip, skip, Boolean.TRUE);
        // ViewModelProvider on this activity returns the same BlueprintManager instance held in
        // blueprintViewModel, so this clears the cache the transition code uses.
        new ViewModelProvider(this).get(BlueprintManager.class).clearCache();
    }

    /**
     * Wires the pager, tab layout and view model together. Page changes update which buttons show
     * for that tab, and tab selection stores the index in viewModel7. Any failure is logged and
     * leaves the pager without tabs.
     */
    private void setupViewPager() {
        try {
            pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager(), viewModel7.fragments);

            // Keeps every tab alive once created: with 8 tabs the limit is 7. ViewPager raises
            // values below 1 to 1, so a single-tab list still works.
            binding.viewpager.setOffscreenPageLimit(viewModel7.fragments.size() - 1);
            binding.viewpager.setAdapter(pagerAdapter);

            binding.viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageSelected(int position) {
                    viewModel7.updateTabVisibility(position);
                }
            });

            ScheduleDetailBinding detailBinding = binding;
            detailBinding.tabs.setupWithViewPager(detailBinding.viewpager);
            // Unselected tab text uses tabTextColor. -1 is the ARGB int 0xFFFFFFFF, so selected
            // text and the indicator are opaque white.
            binding.tabs.setTabTextColors(getResources().getColor(R.color.tabTextColor), -1);
            binding.tabs.setSelectedTabIndicatorColor(-1);
            ScheduleDetailBinding pagerBinding = binding;
            // Keeps the tab indicator following the pager while swiping.
            pagerBinding.viewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(pagerBinding.tabs));

            binding.tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int position = tab.getPosition();
                    // Stored so restoreSelectedTab can reapply the same tab's button state after a
                    // time sheet screen closes.
                    viewModel7.setSelectedTab(position);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }
            });

            String name = tabName;
            if (name != null && !name.isEmpty()) {
                // The index is computed now from the current fragment list, and the selection
                // itself runs 1500 ms later on the main looper.
                int position = DataFormatter.findTabIndex(viewModel7.fragments, tabName);

                mainHandler.postDelayed(() -> selectTab(position), 1500L);

                // Reset so the requested tab is applied only once per launch.
                setTabName("");
            }
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Fetches every activity-scoped view model and seeds them from the intent. The order matters:
     * viewModel7 must be assigned before ensureViewModel reads it, and the related-list model's
     * parent id is read only after ensureViewModel runs. Any exception is logged and leaves later
     * fields unassigned.
     */
    private void initViewModels(String saName) {
        try {
            viewModel7 = new ViewModelProvider(this).get(RalriLorViewModel.class);

            // Loads the appointment from the intent only when the view model has no id yet, so an
            // activity recreated with the same view model reuses the record already loaded.
            viewModel7 = ensureViewModel(this);

            (tasksViewModel = new ViewModelProvider(this).get(RelatedListViewModel.class))
                    .setRelatedModule("Service_Appointments");
            // Related lists (tasks, reminders) of this screen are queried with the appointment as
            // parent, using the id held by viewModel7.
            tasksViewModel.setParentRecordId(viewModel7.getRecordId().getValue());

            viewModel7.getName().setValue(saName);

            notesListViewModel = new ViewModelProvider(this).get(NoteViewModel.class);

            String notesTab = tabName;
            // When opening on the Notes tab, RELATED_ID names the note the notes list should
            // highlight.
            if (notesTab != null && notesTab.equalsIgnoreCase("Notes")) {
                String noteId = getIntent().getStringExtra("RELATED_ID");
                notesListViewModel.setHighlightedRelatedId(noteId);
            }

            lineItemsViewModel = new ViewModelProvider(this).get(AttachmentsViewModel.class);
            // Assigns the static field, so the newest activity instance's print model is the one
            // downloadPdf uses.
            pdfReportHelper = new ViewModelProvider(this).get(PrintViewModel.class);
            blueprintViewModel = new ViewModelProvider(this).get(BlueprintManager.class);
            productsViewModel = new ViewModelProvider(this).get(LineItemViewModel.class);
            relatedViewModel = new ViewModelProvider(this).get(ServiceTaskViewModel.class);
            fileViewModel = new ViewModelProvider(this).get(LookupViewModel.class);
            approvalViewModel = new ViewModelProvider(this).get(FormViewModel.class);
            pricingViewModel = new ViewModelProvider(this).get(BillingViewModel.class);
            tripsViewModel = new ViewModelProvider(this).get(TripViewModel.class);
            jobSheetsViewModel = new ViewModelProvider(this).get(JobSheetsViewModel.class);

            String jobSheetsTab = tabName;
            if (jobSheetsTab != null && jobSheetsTab.equalsIgnoreCase("Job_Sheets")) {
                String garteLorId = getIntent().getStringExtra("RELATED_ID");
                boolean openEdit = getIntent().getBooleanExtra("OPEN_JOB_SHEET_EDIT", false);
                // With OPEN_JOB_SHEET_EDIT the id is queued as pending; otherwise it is only
                // marked as selected. A missing RELATED_ID does neither.
                if (garteLorId != null && openEdit) {
                    jobSheetsViewModel.setPendingGarteLorId(garteLorId);
                    // The early return only skips setSelectedGarteLorId; every view model is
                    // already assigned by this point.
                    return;
                }
                if (garteLorId != null) {
                    jobSheetsViewModel.setSelectedGarteLorId(garteLorId);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Same flags as onRecordEdited's refresh, without the record reload.
     */
    private void refreshLineItemLists() {
        RalriLorViewModel viewModel = viewModel7;
        Boolean skip = Boolean.FALSE;
        viewModel.refreshRelatedRecords(skip, skip, Boolean.TRUE);
    }

    /**
     * Handles RESULT_RELOAD_LIST from a child screen. It marks the next load as a first load,
     * reloads the record, refetches service reports, and clears the blueprint cache.
     */
    private void reloadAfterResult() {
        RalriLorViewModel viewModel = viewModel7;
        viewModel.isFirstLoad = Boolean.TRUE;
        viewModel.loadAppointment(true, false);
        viewModel.fetchServiceReports();
        new ViewModelProvider(this).get(BlueprintManager.class).clearCache();
    }

    /**
     * Replaces the trip map with a generic error message. The event is cleared outside the inner
     * try, so it is reset even if updating the views failed.
     */
    private void showTripError(Boolean failed) {
        if (failed != null && failed) {
            try {
                binding.tripMapBottomSheet.mapProgress.setVisibility(View.GONE);

                String message = StringUtils.getStringValue(FSM.instance, R.string.common_info_error_occurred);
                binding.tripMapBottomSheet.noLocation.setText(message);
                binding.tripMapBottomSheet.noLocation.setVisibility(View.VISIBLE);
                binding.tripMapBottomSheet.mapCard.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                ZennonixTracker.log(e);
            }

            tripsViewModel.getTripFinished().setValue(null);
        }
    }

    public final void onTripLocations(ArrayList<LatLng> locations) {
        // Null is ignored; the trip sheet callback sets the points to null on hide. An empty list
        // still reaches drawRoute, which shows the no-locations message.
        if (locations != null) {
            try {
                drawRoute(locations);
            } catch (Exception e) {
                ZennonixTracker.log(e);
            }
        }
    }

    /**
     * Runs from the leave-page dialog for a record edit form. It discards changes, clears the form
     * state, and pops through the base handler so this class's RecordEditFragment check is not
     * entered again.
     */
    public final void discardRecordEdit(Fragment fragment) {
        RecordEditFragment editFragment = (RecordEditFragment) fragment;
        editFragment.discardChanges();
        editFragment.clearState();
        super.onBackPressed();
    }

    /**
     * The map carries "type" and "name" entries besides the contacts; showContactMenu removes them
     * before listing. The event is cleared so the sheet opens once per request.
     */
    public final void onContacts(HashMap<String, String> contacts) {
        if (contacts != null) {
            showContactMenu(contacts);
            viewModel7.getLabels().setValue(null);
        }
    }

    public final void onNavigationClick(View view) {
        onBackPressed();
    }

    /**
     * The connectivity value is not read. Any change reapplies dimming and the tint of every
     * floating button through refreshTabs.
     */
    public final void onConnectionChanged(Boolean connected) {
        try {
            refreshTabs();
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    public final void onSnackbarClick(View view) {
        retryLastAction();
    }

    /**
     * The snackbar's click runs onSnackbarClick, which resends the last pending record action
     * through retryLastAction.
     */
    public final void showSnackbar(String message) {
        try {
            ConnectivitySnackbar.updateSnackbar(message, findViewById(R.id.mySnackbar), view -> onSnackbarClick(view));
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    public final void onMessage(String message) {
        try {
            showMessage(this, message);
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    public final void reloadNotes() {
        notesListViewModel.loadNotes();
    }

    public final void onResetFocus(Boolean reset) {
        try {
            resetFocus(this);
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * The reload is posted to the main looper and the event is cleared at once, so a redelivered
     * value is null and does not reload twice.
     */
    public final void onNotesRefresh(Boolean refresh) {
        if (refresh != null && refresh) {
            Runnable runnable = () -> reloadNotes();
            new Handler(Looper.getMainLooper()).post(runnable);
            viewModel7.getNotesEvents().setValue(null);
        }
    }

    /**
     * Opens the dialer, messaging or mail for the tapped contact value, then hides the contact
     * sheet.
     */
    public final void onContactClick(HashMap<String, String> contacts, String contactType, AdapterView<?> adapterView,
            View view, int position, long id) {
        try {
            Set<String> keys = contacts.keySet();
            // The tapped value is found by listing the HashMap's keys in iteration order and
            // taking the key at position, then reading its value.
            String selectedValue = contacts.get(new ArrayList<>(keys).get(position));
            if (contactType != null) {
                Intent intent;
                // "call" dials, "message" opens an sms: view, and any other type composes mail.
                // For example, type "call" with value "5550100" builds tel:5550100 for
                // ACTION_DIAL.
                if (contactType.equalsIgnoreCase("call")) {
                    intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + selectedValue));
                } else if (contactType.equalsIgnoreCase("message")) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + selectedValue));
                } else {
                    intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + selectedValue));
                }
                PhoneListAdapter.startIntentChooser(intent, this);
                // Reached only with a non-null type; a null type launches nothing and leaves the
                // sheet open.
                contactSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * The outcome comes back through getEnabled to onDeleteResult, which dismisses the deleting
     * dialog.
     */
    public final void deleteRecord() {
        viewModel7.deleteAppointment();
    }

    /**
     * Order matters. The confirmation closes and the deleting dialog is shown first, and the
     * delete is posted to run after the current message.
     */
    public final void onDeleteConfirmed(androidx.appcompat.app.AlertDialog dialog, View view) {
        dialog.dismiss();
        showDeletingDialog();
        mainHandler.post(() -> deleteRecord());
    }

    /**
     * Opens NewTripActivity prefilled from the record: id, name, currency symbol (defaulting to
     * FormUtil's symbol), exchange rate (defaulting to "1.0"), edit flag false, and agent or
     * equipment resources as a JSON string. A failure while reading resources is logged, and the
     * form still opens without them.
     */
    public final void openNewTripForm() {
        Intent intent = new Intent(this, NewTripActivity.class);
        intent.putExtra(NewTripActivity.Extra.TRIP_SA_ID.name(), viewModel7.getRecordId().getValue());
        intent.putExtra(NewTripActivity.Extra.CURRENCY_SYMBOL.name(),
                DataFormatter.getStringField(viewModel7.getBlueprintData().getValue(), "$currency_symbol",
                        FormUtil.getDefaultCurrencySymbol(FSM.instance)));
        intent.putExtra(NewTripActivity.Extra.EXCHANGE_RATE.name(),
                DataFormatter.getStringField(viewModel7.getBlueprintData().getValue(), "Exchange_Rate", "1.0"));
        intent.putExtra(NewTripActivity.Extra.TRIP_SA_NAME.name(), viewModel7.getName().getValue());
        intent.putExtra(NewTripActivity.Extra.TRIP_EDIT.name(), false);
        try {
            JSONObject record = viewModel7.getBlueprintData().getValue();
            Objects.requireNonNull(record);
            JSONArray resources = record.getJSONArray("Service_Appointment_X_Service_Resources");
            // The resources extra is added only when the record lists at least one resource. If
            // none pass the type filter, "[]" is still sent.
            if (resources.length() > 0) {
                JSONArray selectedResources = new JSONArray();
                for (int i = 0; i < resources.length(); i++) {
                    JSONObject resource = resources.getJSONObject(i).getJSONObject("Service_Resource");
                    String type = resource.optString("Type");
                    // Compared by its actual pick-list value, while the stored Type keeps the
                    // value as read from the record.
                    String actualType = PickListSingleton.getActualValue(type);
                    String agent = AppointmentStatus.ResourceType.AGENT.getValue();
                    String equipment = AppointmentStatus.ResourceType.EQUIPMENT.getValue();
                    if (actualType.equalsIgnoreCase(agent) || actualType.equalsIgnoreCase(equipment)) {
                        // Name falls back to the lowercase "name" key, then to "".
                        String name = DataFormatter.getStringField(resource, "Name",
                                DataFormatter.getStringField(resource, "name", ""));
                        JSONObject item = new JSONObject();
                        item.put("id", DataFormatter.getStringField(resource, "id", ""));
                        item.put("name", name);
                        item.put("Type", type);
                        // Each kept resource becomes
                        // {"Service_Resource":{"id":..,"name":..,"Type":..}}. For example, three
                        // resources of which one is neither agent nor equipment give a two-element
                        // array.
                        selectedResources.put(new JSONObject().put("Service_Resource", item));
                    }
                }
                intent.putExtra(NewTripActivity.Extra.TRIP_SERVICE_RESOURCES.name(), selectedResources.toString());
            }
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
        // Launched through editResultLauncher, so a saved trip's result code reaches
        // handleActivityResult.
        editResultLauncher.launch(intent);
    }

    public final void onNotesFabClick(View view) {
        // Notes button: clears the editor fields and asks viewModel7 to open a new note, which
        // leads to openNotesFragment through getOpenNotes.
        clearNotesState(viewModel7, notesListViewModel);
    }

    /**
     * SA_ID wins over WO_ID. With neither extra present nothing is loaded, and the view model
     * stays without a record.
     */
    public RalriLorViewModel ensureViewModel(ScheduleDetailActivity baseActivityView) {
        if (viewModel7.getAppointmentIdLive().getValue() == null) {
            String appointmentId = baseActivityView.getIntent().getStringExtra("SA_ID");
            if (appointmentId == null) {
                appointmentId = baseActivityView.getIntent().getStringExtra("WO_ID");
            }
            if (appointmentId != null) {
                viewModel7.loadAppointment(baseActivityView.getApplicationContext(), appointmentId);
            }
        }
        return viewModel7;
    }

    public final void onMenuFabClick(View view) {
        // Attachments button; it sets the view model's refresh event to TRUE for its observers to
        // act on.
        viewModel7.getRefreshEvent().setValue(Boolean.TRUE);
    }

    /**
     * Mutates the caller's map: "type" and "name" are removed so only the entries to list remain.
     * The heading follows the type, and a null type leaves the previous heading text. The sheet
     * opens collapsed over a 50% dim overlay, which the sheet callback in initBottomSheet clears
     * on hide.
     */
    public void showContactMenu(HashMap<String, String> contacts) {
        try {
            String contactType = contacts.get("type");
            String contactName = contacts.get("name");
            contacts.remove("name");
            contacts.remove("type");

            if (contactType != null) {
                if (contactType.equalsIgnoreCase("call")) {
                    binding.callBottomSheet.callHead.setText(String.format(StringUtils.getStringValue(FSM.instance,
                            R.string.common_action_contact_call), contactName));
                } else if (contactType.equalsIgnoreCase("message")) {
                    binding.callBottomSheet.callHead.setText(String.format(StringUtils.getStringValue(FSM.instance,
                            R.string.common_action_contact_message), contactName));
                } else {
                    binding.callBottomSheet.callHead.setText(String.format(StringUtils.getStringValue(FSM.instance,
                            R.string.common_action_contact_email), contactName));
                }
            }

            binding.callBottomSheet.numbersList.setAdapter(new PhoneListAdapter(contacts, this));
            // contactType is captured here, after its key was removed, so onContactClick still
            // knows which kind of intent to build.
            binding.callBottomSheet.numbersList.setOnItemClickListener((adapterView, view, position, id) ->
                    onContactClick(contacts, contactType, adapterView, view, position, id));

            binding.callBottomSheet.bottomSheet.setClickable(true);

            ViewUtils.addDimOverlay(0.5F, binding.detailPage);
            contactSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * The value is not read; any refresh of the attachments model reloads the notes list.
     */
    public final void onAttachmentsRefresh(Boolean refresh) {
        notesListViewModel.loadNotes();
    }

    /**
     * Builds a new dialog on each call and keeps it in lineItemMenu. getLineItemLayout caches per
     * module on viewModel7, so its second call returns the same object. The action listener
     * forwards single actions, service actions and menus back to this activity, and approval state
     * and service item lookup come from viewModel7.
     */
    public final void showLineItemMenu(JSONObject lineItem) {
        (lineItemMenu = new LineItemDetailDialog(this, lineItem, viewModel7.getCurrencySymbol(), binding.detailPage,
                getLineItemLayout(lineItem) != null ? getLineItemLayout(lineItem).toString() : null))
                .setActionListener(new LineItemDetailDialog.ActionListener() {
                    @Override
                    public boolean isApprovalPending() {
                        return viewModel7.isApprovalPending();
                    }

                    @Override
                    public void onSingleAction(@NonNull String action, @NonNull JSONObject lineItem) {
                        performLineItemAction(action, lineItem);
                    }

                    @Override
                    public void onDetailsAction(@Nullable String action, @NotNull JSONObject service,
                            @NotNull JSONObject finalServiceJson) {
                        performServiceItemAction(action, service, finalServiceJson);
                    }

                    @Override
                    public void showActionMenu(@NonNull ImageButton actionMenu, @NonNull JSONObject lineItem,
                            @NonNull JSONArray actions, @Nullable Drawable drawable) {
                        ScheduleDetailActivity.this.showActionMenu(actionMenu, lineItem, actions, drawable);
                    }

                    @Override
                    @NonNull
                    public JSONObject findServiceLineItem(@NonNull String id) {
                        return viewModel7.findServiceLineItem(id);
                    }

                    @Override
                    public void showMenu(@NonNull ImageButton actionMenu, @NonNull JSONObject lineItem,
                            @Nullable String action, @NonNull JSONObject finalServiceJson, @Nullable Drawable drawable) {
                        showServiceMenu(actionMenu, lineItem, action, finalServiceJson, drawable);
                    }
                });

        // The result callback only forwards intents. They go through the lookup view model's
        // getActivityResults, whose observer onLookupIntent launches them with editResultLauncher.
        lineItemMenu.setResultCallback(new RecordDetailFormBottomDialog.Listener() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onActivityResult(@NotNull Intent intent) {
                fileViewModel.getActivityResults().setValue(intent);
            }

            @Override
            public void onSelected(@org.jetbrains.annotations.Nullable JSONObject selectedItem) {
            }
        });

        lineItemMenu.showDialog();
    }

    public final void onNotesChanged(Boolean changed) {
        // Refetches attachments when the notes model reports attachments added, so the attachments
        // tab reflects files added from a note.
        lineItemsViewModel.fetchAttachments();
    }

    /**
     * Passes customer and company JSON when loaded, wo_config, the appointment id and the parent
     * Work_Order id to EditSaActivity. A record without a Work_Order object makes getJSONObject
     * throw, which the catch logs, and the screen does not open.
     */
    public final void openEditSa() {
        try {
            Intent intent = new Intent(this, EditSaActivity.class);

            if (viewModel7.getContactLive().getValue() != null) {
                intent.putExtra("Customer", viewModel7.getContactLive().getValue().toString());
            }
            if (viewModel7.getCompanyLive().getValue() != null) {
                intent.putExtra("Company", viewModel7.getCompanyLive().getValue().toString());
            }

            intent.putExtra("config", DataFormatter.getStringField(viewModel7.getBlueprintData().getValue(), "wo_config", ""));
            intent.putExtra("saId", viewModel7.getRecordId().getValue());
            if (viewModel7.getBlueprintData().getValue() != null) {
                intent.putExtra("woId", viewModel7.getBlueprintData().getValue().getJSONObject("Work_Order").optString("id"));
            }

            editResultLauncher.launch(intent);
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    public final void onEditClick(View view) {
        onEditSaClick();
    }

    /**
     * Renders the drawable at its intrinsic size into an ARGB_8888 bitmap so it can serve as a map
     * marker icon. A null drawable returns null.
     */
    public final BitmapDescriptor fromDrawable(Drawable background) {
        if (background != null) {
            background.setBounds(0, 0, background.getIntrinsicWidth(), background.getIntrinsicHeight());
            Bitmap bitmap = Bitmap.createBitmap(background.getIntrinsicWidth(), background.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            background.draw(new Canvas(bitmap));
            return BitmapDescriptorFactory.fromBitmap(bitmap);
        }
        return null;
    }

    public final void onMoreClick(View view) {
        showMoreMenu();
    }

    /**
     * Two paths. A transition holding only the type-four task and no location check either fetches
     * the current location for a caller's listener or, without a listener, starts work. Any other
     * transition opens a FormPresenter form over a dim overlay with both sheets hidden, and the
     * form's callbacks update this screen. Errors anywhere are logged and nothing opens.
     */
    public final void startTransition(JSONObject transition, FormPresenter.TransitionListener transitionListener,
            boolean isStartWork) {
        try {
            JSONArray tasks = transition.optJSONArray("transition_tasks");
            // Example: tasks of length 1 holding the type-four task and no location check task
            // take the quick path. Two tasks, or a location check task, open the form.
            if (BlueprintTransitionHandler.findTypeFourTask(tasks) != null
                    && (tasks.length() == 1 && !BlueprintTransitionHandler.hasLocationCheckTask(tasks))) {
                if (transitionListener != null) {
                    AlertDialog loadingDialog = LoadingDialogs.showLoadingDialog(this, getLayoutInflater(),
                            StringUtils.getStringValue(FSM.instance, R.string.common_info_loading));
                    if (loadingDialog != null) {
                        loadingDialog.setCancelable(false);
                        loadingDialog.show();
                    }
                    try {
                        new LocationHelper().getCurrentLocation(new ResultCallback<Location>() {
                            @Override
                            public void onError(ZennonixTracker error) {
                                Dialog dialog = loadingDialog;
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // On a location error the listener still proceeds, with an empty
                                // data object and no ACTIONS_GEOTAGGING entry.
                                transitionListener.onTransitionReady(new JSONObject(), transition);
                            }

                            @Override
                            public void onSuccess(Location location) {
                                JSONObject locationData = new JSONObject();
                                try {
                                    JSONObject coordinates = new JSONObject();
                                    // Coordinates are rounded by LocationUtil.roundCoordinate and
                                    // sent under $latitude and $longitude inside
                                    // ACTIONS_GEOTAGGING, which applyLayoutResponse later splits
                                    // out as tracking data.
                                    coordinates.put("$latitude", LocationUtil.roundCoordinate(location.getLatitude()));
                                    coordinates.put("$longitude", LocationUtil.roundCoordinate(location.getLongitude()));
                                    locationData.put("ACTIONS_GEOTAGGING", coordinates);
                                } catch (Exception e) {
                                    ZennonixTracker.log(e);
                                }
                                Dialog dialog = loadingDialog;
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                transitionListener.onTransitionReady(locationData, transition);
                            }
                        });
                    } catch (Exception e) {
                        ZennonixTracker.log(e);
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    return;
                }
                // Quick path without a listener: the blueprint flow starts directly.
                startWork();
                return;
            }
            contactSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            tripSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            (transitionDialog = new FormPresenter(this, transition, viewModel7.getBlueprintData().getValue(), binding.detailPage,
                    isStartWork)).setListener(new FormPresenter.TransitionListener() {
                @Override
                public void onSaveSuccess(@NonNull String saId) {
                    // Reloads job sheets after the form saves, posted to run after the callback
                    // returns.
                    mainHandler.post(() -> loadJobSheets());
                }

                @Override
                public void onTransitionReady(@org.jetbrains.annotations.Nullable JSONObject data,
                        @NotNull JSONObject transitionData) {
                    // A caller's listener takes over completely, so none of the steps below run
                    // for it.
                    FormPresenter.TransitionListener listener = transitionListener;
                    if (listener != null) {
                        listener.onTransitionReady(data, transitionData);
                        return;
                    }
                    if (isStartWork) {
                        startWork();
                        return;
                    }
                    // Without a proceed token the pending blueprint is submitted first. In either
                    // case the form data is then merged into the transition by
                    // applyLayoutResponse.
                    if (viewModel7.getProceedToken() == null) {
                        openSaRelated();
                    }
                    applyLayoutResponse(data, transitionData);
                }

                @Override
                public void onLayoutSelected(@NonNull String layoutId) {
                    // Fetches the chosen layout for Service_Appointments after the callback
                    // returns.
                    mainHandler.post(() -> loadLayout(layoutId));
                }

                @Override
                public void openServiceReport() {
                    ScheduleDetailActivity.this.openServiceReport();
                }

                @Override
                public void dismiss() {
                    // Restores the time sheet button hidden when the form opened, removes the dim
                    // overlay, and hides the keyboard. transitionDialog is cleared before the
                    // caller's dismiss runs.
                    updateExpensesTab(viewModel7.getDashboardContent().getValue());
                    ViewUtils.clearOverlay(binding.freezeLay);
                    dismissKeyboard();
                    transitionDialog = null;
                    FormPresenter.TransitionListener listener = transitionListener;
                    if (listener != null) {
                        listener.dismiss();
                    }
                }

                @Override
                @Nullable
                public ArrayList<Record> getCurrentRecords() {
                    return viewModel7.getRecordsLive().getValue();
                }

                @Override
                @Nullable
                public List<YetToGarteLor> getYetToJobSheets() {
                    return jobSheetsViewModel.getYetToStartSheets().getValue();
                }

                @Override
                public void showJobSheetsTab() {
                    // Posts the Job_Sheets tab index; onTabRequested moves the pager and clears
                    // the event.
                    viewModel7.getTabSelection()
                            .setValue(DataFormatter.findTabIndex(viewModel7.fragments, "Job_Sheets"));
                }

                @Override
                @Nullable
                public List<GarteLor> getJobSheets() {
                    return jobSheetsViewModel.getJobSheets().getValue();
                }

                @Override
                public void refreshFields() {
                    // Posted so the record reload runs after the form's callback returns.
                    mainHandler.post(() -> refreshRecordDetails());
                }

                public final void loadJobSheets() {
                    jobSheetsViewModel.loadJobSheets(viewModel7.getRecordId().getValue());
                }

                public final void loadLayout(String layoutId) {
                    blueprintViewModel.fetchLayout(layoutId, "Service_Appointments", Boolean.TRUE, null);
                }

                public final void refreshRecordDetails() {
                    viewModel7.reloadAppointment();
                }
            });
            transitionDialog.show();
            // Dims the freeze layer behind the form. dismiss clears that overlay.
            ViewUtils.addDimOverlay(0.5F, binding.freezeLay);
            // The time sheet button is hidden while the form is open; dismiss restores it from
            // getDashboardContent.
            updateExpensesTab(Boolean.FALSE);
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Tells the caller to reload its list. The extras have the same shape handleActivityResult
     * reads: "result" true and RESULT_RELOAD_LIST under "result code".
     */
    public final void setReloadResult() {
        Intent intent = new Intent();
        intent.putExtra("result", true);
        intent.putExtra("result code", RequestCodes.RESULT_RELOAD_LIST);
        setResult(RESULT_OK, intent);
    }

    public final void onReportFabClick(View view) {
        ServiceReportsFragment.launchCreate(this, viewModel7);
    }

    public final void startTransitionFromData(JSONObject transitionData, boolean isStartWork) {
        // Transitions from plain data have no caller listener, so the form's own callbacks decide
        // what happens after it completes.
        startTransition(transitionData, null, isStartWork);
    }

    /**
     * Same pattern as checkLocationForTrip, with request code 6. A settings error shows the
     * location-required toast, and a resolved OK result in onActivityResult starts work.
     */
    public final void checkLocationForStartWork() {
        LocationUtil.checkLocationSettings(this, new ResultCallback<Exception>() {
            @Override
            public void onError(ZennonixTracker error) {
                showToast(StringUtils.getStringValue(FSM.instance, R.string.blueprint_info_location_msg),
                        Toast.LENGTH_LONG);
            }

            @Override
            public void onSuccess(Exception locationAccessInfo) {
                if (locationAccessInfo == null) {
                    // Unlike the trip path, work starts directly in the callback without posting.
                    startWork();
                    return;
                }
                startResolution(locationAccessInfo, 6);
            }
        });
    }

    public final void onEditIntent(Intent intent) {
        if (intent != null) {
            editResultLauncher.launch(intent);
            // Launched first and then cleared, so a redelivered value is null and does not launch
            // twice.
            viewModel7.getEditIntent().setValue(null);
        }
    }

    /**
     * Fills the trip sheet header and distances from the trip's raw JSON and opens the sheet. The
     * route itself arrives later through getLocationPoints and drawRoute. Any failure, such as
     * malformed JSON, is logged and the sheet stays hidden.
     */
    public final void bindTrip(Trip trip) {
        try {
            contactSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            // Hides the trip button while the sheet is open; the sheet's hide callback restores it
            // from getCrewLoadedLive.
            updateFileTab(Boolean.FALSE);

            String name = trip.name;
            binding.tripMapBottomSheet.head.setText(name);
            binding.tripMapBottomSheet.mapProgress.setVisibility(View.VISIBLE);
            binding.tripMapBottomSheet.mapCard.setVisibility(View.INVISIBLE);

            MapsInitializer.initialize(this);
            // MapView needs its lifecycle calls forwarded, so onCreate and onResume are called
            // here by hand before the map is used.
            binding.tripMapBottomSheet.tripMap.onCreate(null);
            binding.tripMapBottomSheet.tripMap.onResume();

            binding.tripMapBottomSheet.closeSheet.setVisibility(View.GONE);
            binding.tripMapBottomSheet.noLocation.setVisibility(View.GONE);
            binding.tripMapBottomSheet.tripDetailsLay.setVisibility(View.GONE);
            binding.tripMapBottomSheet.originalDistance.setVisibility(View.VISIBLE);
            binding.tripMapBottomSheet.optimizedSwitch.setVisibility(View.VISIBLE);
            binding.tripMapBottomSheet.originalSwitch.setVisibility(View.VISIBLE);
            binding.tripMapBottomSheet.divider.setVisibility(View.VISIBLE);

            String rawJson = trip.rawJson;
            // A null rawJson becomes "", which JSONObject rejects with an exception. The catch
            // logs it and the sheet does not open.
            JSONObject raw = new JSONObject(rawJson == null ? "" : rawJson);

            String optimizedDistance = DataFormatter.getStringField(raw, "Optimized_Distance", "");
            String distanceTravelled = DataFormatter.getStringField(raw, "Distance_Travelled", "");
            String optimizedPathFile = DataFormatter.getStringField(raw, "Optimized_Path_File", "");

            JSONArray pathFiles;
            String fileId;
            // Only the first entry of Optimized_Path_File is read. An empty fileId later hides the
            // optimized and original switches.
            if (!optimizedPathFile.isEmpty() && (pathFiles = new JSONArray(optimizedPathFile)).length() > 0) {
                fileId = pathFiles.getJSONObject(0).getString("file_Id");
            } else {
                fileId = "";
            }

            if (!optimizedDistance.isEmpty()) {
                JSONObject distance = new JSONObject(optimizedDistance);
                // The value is formatted to 2 decimals by DataFormatter.formatNumber, followed by
                // a space and the short unit label. A missing value defaults to "0.00".
                String text = DataFormatter.formatNumber(
                        Double.parseDouble(DataFormatter.getStringField(distance, "value", "0.00")), 2)
                        .concat(" " + DataFormatter.getDistanceUnitShort(DataFormatter.getStringField(distance, "unit", "")));
                binding.tripMapBottomSheet.optimizedDistance.setText(StringUtils.getStringValue(FSM.instance,
                        R.string.trip_label_optimized_distance, text));
            }

            if (!distanceTravelled.isEmpty()) {
                JSONObject distance = new JSONObject(distanceTravelled);
                String text = DataFormatter.formatNumber(
                        Double.parseDouble(DataFormatter.getStringField(distance, "value", "0.00")), 2)
                        .concat(" " + DataFormatter.getDistanceUnitShort(DataFormatter.getStringField(distance, "unit", "")));

                // With both distances, optimized and original are labelled separately. With only
                // the travelled distance, it fills the optimized slot as a plain distance line and
                // the comparison views are hidden.
                if (!optimizedDistance.isEmpty()) {
                    binding.tripMapBottomSheet.originalDistance.setText(StringUtils.getStringValue(FSM.instance,
                            R.string.trip_label_original_distance, text));
                } else {
                    String data = StringUtils.getStringValue(FSM.instance, R.string.common_label_distance)
                            .concat(" ").concat(text);
                    binding.tripMapBottomSheet.optimizedDistance.setText(data);
                    binding.tripMapBottomSheet.originalDistance.setVisibility(View.GONE);
                    binding.tripMapBottomSheet.optimizedSwitch.setVisibility(View.GONE);
                    binding.tripMapBottomSheet.originalSwitch.setVisibility(View.GONE);
                    binding.tripMapBottomSheet.divider.setVisibility(View.GONE);
                }
            }

            if (fileId.isEmpty()) {
                binding.tripMapBottomSheet.optimizedSwitch.setVisibility(View.GONE);
                binding.tripMapBottomSheet.originalSwitch.setVisibility(View.GONE);
            }
            // Dims the page behind the sheet; initTripSheet's callback clears the dim when the
            // sheet is hidden.
            ViewUtils.addDimOverlay(0.5F, binding.detailPage);
            tripSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    public final void onFormIntent(Intent intent) {
        if (intent != null) {
            editResultLauncher.launch(intent);
            // Cleared after launching so the form intent is not launched again when observers
            // re-register.
            approvalViewModel.getIntentEvent().setValue(null);
        }
    }

    /**
     * true takes the toolbar title and stored name from the record's Name, replacing the name
     * passed in the intent. It also shows edit and menu, reapplies all button states, and shows
     * the lock icon when $approval_state is approval_process_pending. false hides edit and menu.
     * The event is not cleared here.
     */
    public final void onRecordLoaded(Boolean loaded) {
        if (loaded != null) {
            if (loaded) {
                String name = DataFormatter.getStringField(viewModel7.getBlueprintData().getValue(), "Name", "");
                binding.scheduleDetailToolbar.setTitle(name);
                viewModel7.getName().setValue(name);
                binding.editSa.setVisibility(View.VISIBLE);
                binding.menu.setVisibility(View.VISIBLE);
                refreshTabs();
                if (DataFormatter.getStringField(viewModel7.getBlueprintData().getValue(), "$approval_state", "")
                        .equalsIgnoreCase("approval_process_pending")) {
                    binding.saLock.setVisibility(View.VISIBLE);
                } else {
                    binding.saLock.setVisibility(View.GONE);
                }
            } else {
                binding.editSa.setVisibility(View.GONE);
                binding.menu.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Merges a transition form's data into what gets submitted. With a pending transition on
     * viewModel7, the tasks and tracking data go onto its record, which is submitted by the route
     * its keys choose. Otherwise the tasks go onto the first blueprint entry's data and an
     * update-service or complete-work dialog is shown. Errors are logged and nothing is submitted.
     */
    public final void applyLayoutResponse(JSONObject layoutResponse, JSONObject transitionData) {
        JSONObject layoutData = layoutResponse;
        try {
            JSONArray tasks = transitionData.getJSONArray("transition_tasks");
            JSONObject trackingData;
            // ACTIONS_GEOTAGGING is removed from the same object the caller passed. For example,
            // {"ACTIONS_GEOTAGGING":{..}} alone leaves layoutData null, while
            // {"ACTIONS_GEOTAGGING":{..},"Field":1} passes {"Field":1} on.
            if (layoutResponse.has("ACTIONS_GEOTAGGING")) {
                trackingData = layoutResponse.optJSONObject("ACTIONS_GEOTAGGING");
                layoutResponse.remove("ACTIONS_GEOTAGGING");
                if (layoutResponse.length() == 0) {
                    layoutData = null;
                }
            } else {
                trackingData = null;
            }
            JSONArray transitionTasks = viewModel7.buildTransitionTasks(tasks, layoutData);
            JSONObject pendingTransition = viewModel7.getPendingTransition();
            if (pendingTransition != null) {
                JSONObject record = pendingTransition.getJSONObject("record");
                record.put("$transition_tasks", transitionTasks);
                if (trackingData != null) {
                    record.put("$tracking_data", trackingData);
                }
                // The keys pick the route. "action" submits a record action behind a loading
                // dialog, "isCreate" goes through TimesheetListFragment.updateRecord, and anything
                // else goes through showSaveProgress.
                if (pendingTransition.has("action")) {
                    TimesheetListFragment.progressDialog = LoadingDialogs.showLoadingDialog(this, getLayoutInflater(),
                            StringUtils.getStringValue(FSM.instance, R.string.common_info_loading));
                    viewModel7.submitRecordAction(pendingTransition.getString("module"),
                            pendingTransition.getString("action"), pendingTransition.getString("task"),
                            record, Boolean.FALSE);
                } else if (pendingTransition.has("isCreate")) {
                    TimesheetListFragment.updateRecord(record, pendingTransition.getBoolean("isCreate"), this, viewModel7);
                } else {
                    TimesheetListFragment.showSaveProgress(record, this, viewModel7);
                }
                // Cleared once submitted, so the next transition takes the blueprint path below.
                viewModel7.setPendingTransition(null);
                return;
            }
            transitionData.remove("transition_tasks");
            JSONArray blueprint = transitionData.optJSONArray("blueprint");
            (blueprint != null ? blueprint.optJSONObject(0) : new JSONObject()).getJSONObject("data")
                    .put("$transition_tasks", transitionTasks);
            Boolean confirmTransition = viewModel7.shouldConfirmTransition();
            JSONObject checklistTask = BlueprintTransitionHandler.findTypeFourTask(tasks);
            // Only the type-four task is kept in transition_tasks for the dialogs below.
            if (checklistTask != null && checklistTask.length() > 0) {
                transitionData.put("transition_tasks", new JSONArray().put(checklistTask));
            }
            // The view model decides between the update-service dialog and the complete-work
            // dialog.
            if (confirmTransition) {
                RalriLorOverviewFragment.showUpdateServiceDialog(transitionData, viewModel7, this);
                return;
            }
            RalriLorOverviewFragment.showCompleteWorkDialog(transitionData, viewModel7, this);
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    public final void onPermissionRequest(Integer requestCode) {
        if (requestCode != null) {
            PermissionUtils.requestPermission(this, requestCode);
            // Cleared after requesting, so re-registered observers do not request the permission
            // again.
            viewModel7.getPermissionRequest().setValue(null);
        }
    }

    public final void showApiMessage(JSONObject jsonObject) {
        try {
            // Closes the loading dialog shared through TimesheetListFragment.progressDialog before
            // showing the message, or "" when there is no "message" key.
            LoadingDialogs.dismissDialog(TimesheetListFragment.progressDialog);
            showToast(jsonObject.optString("message"), Toast.LENGTH_LONG);
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * With skipCollapsed and hideable set, dragging the sheet down hides it rather than stopping
     * at the peek height. Hiding clears the dim overlay that showContactMenu adds.
     */
    public final void initBottomSheet() {
        (contactSheet = BottomSheetBehavior.from(binding.callBottomSheet.getRoot())).setSkipCollapsed(true);
        contactSheet.setHideable(true);
        contactSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        contactSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    ViewUtils.clearOverlay(binding.detailPage);
                }
            }
        });
    }

    public final void onApiMessage(JSONObject message) {
        if (message != null) {
            showApiMessage(message);
            // Cleared after showing so a re-registered observer does not toast the same message
            // again.
            viewModel7.getApiMessage().setValue(null);
        }
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    /**
     * Builds a name to action_name map for the popup. Duplicate names keep the last action, and an
     * entry that fails is logged and skipped.
     */
    public final void showActionMenu(ImageButton actionMenu, JSONObject lineItem, JSONArray actions, Drawable drawable) {
        HashMap<String, String> optionMap = new HashMap<>();
        for (int i = 0; i < actions.length(); i++) {
            try {
                JSONObject action = actions.optJSONObject(i);
                optionMap.put(action.optString("name"), action.optString("action_name"));
            } catch (Exception e) {
                ZennonixTracker.log(e);
            }
        }
        LineItemActions.showSampleDataPopup(actionMenu, lineItem, optionMap, this, viewModel7);
    }

    public final void onTimeSheetConflicts(JSONArray sheets) {
        if (sheets != null) {
            // Closes the loading dialog of the failed submit, then offers to resubmit allowing
            // overlap through showTimeSheetDialog.
            LoadingDialogs.dismissDialog(TimesheetListFragment.progressDialog);
            showTimeSheetDialog(sheets, this);
            viewModel7.getTimeSheetConflictEvents().setValue(null);
        }
    }

    public final void showServiceMenu(ImageButton actionMenu, JSONObject lineItem, String action,
            JSONObject finalServiceJson, Drawable drawable) {
        // Delegates to TaskListFragment's menu for the Service_Tasks_Line_Items module, passing
        // this activity and viewModel7.
        TaskListFragment.showActionMenu(actionMenu, lineItem, action, "Service_Tasks_Line_Items",
                finalServiceJson, drawable, this, viewModel7);
    }

    public final void onGarteLorConflicts(JSONArray sheets) {
        if (sheets != null) {
            // Closes the loading dialog of the failed submit before showing the overlap variant in
            // showGarteLorDialog.
            LoadingDialogs.dismissDialog(TimesheetListFragment.progressDialog);
            showGarteLorDialog(sheets, this);
            viewModel7.getConflictingTimeSheetEvents().setValue(null);
        }
    }

    /**
     * Shows the attachments button for true. It is tinted primary when online and not in offline
     * mode, and grey otherwise. Null or false hides it.
     */
    public final void updateTabVisibility(Boolean tabVisibility) {
        try {
            if (tabVisibility != null && tabVisibility) {
                if (!ApplicationUtil.shouldUseOfflineMode() && ApplicationUtil.isNetworkConnected()) {
                    binding.addAttachments.setBackgroundTintList(ColorStateList.valueOf(getResources()
                            .getColor(R.color.primaryColor)));
                } else {
                    binding.addAttachments.setBackgroundTintList(ColorStateList.valueOf(getResources()
                            .getColor(R.color.disable_icon)));
                }
                binding.addAttachments.show();
                return;
            }
            binding.addAttachments.hide();
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Sets up the trip map sheet the same way as the contact sheet: hideable, skipping the
     * collapsed state, and starting hidden.
     */
    public final void initTripSheet() {
        (tripSheet = BottomSheetBehavior.from(binding.tripMapBottomSheet.getRoot())).setSkipCollapsed(true);
        tripSheet.setHideable(true);
        tripSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        tripSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    ViewUtils.clearOverlay(binding.detailPage);
                    binding.tripMapBottomSheet.tripMap.invalidate();
                    // Unchecking fires the switch listener set in drawRouteOnMap, which removes
                    // the optimized polyline.
                    binding.tripMapBottomSheet.optimizedSwitch.setChecked(false);
                    // Restores the trip button that bindTrip hid while the sheet was open.
                    updateFileTab(viewModel7.getCrewLoadedLive().getValue());
                    // Nulled so re-registered observers do not redraw an old route;
                    // onTripLocations ignores null.
                    tripsViewModel.getLocationPoints().setValue(null);
                    tripsViewModel.getOptimizedPoints().setValue(null);
                    return;
                }
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    // The close button is only needed once the sheet covers the whole screen
                    if (bottomSheet.getHeight() >= binding.detailPage.getHeight()) {
                        binding.tripMapBottomSheet.closeSheet.setVisibility(View.VISIBLE);
                        return;
                    }
                    binding.tripMapBottomSheet.closeSheet.setVisibility(View.GONE);
                    return;
                }
                binding.tripMapBottomSheet.closeSheet.setVisibility(View.GONE);
            }
        });
    }

    public final void onOverlappingConflicts(JSONArray sheets) {
        if (sheets != null) {
            LoadingDialogs.dismissDialog(TimesheetListFragment.progressDialog);
            showOverlapSheetDialog(sheets, this);
            viewModel7.getConflictSheetsEvent().setValue(null);
        }
    }

    public final void dimActions() {
        // Dims the edit and menu buttons to about a quarter opacity in offline mode or while
        // approval is pending. They stay clickable, and their handlers show the reason.
        binding.editSa.setAlpha(0.268F);
        binding.menu.setAlpha(0.268F);
    }

    /**
     * Proceed path after a blueprint criteria error. The token is stored on the view model, and
     * the pending record is sent again through updateRecord. If there is no pending record, or no
     * "record" inside it, nothing is sent.
     */
    public final void runBlueprintCallback(String proceedToken) {
        try {
            viewModel7.setStopProceedToken(proceedToken);
            JSONObject pendingRecord = viewModel7.pendingRecord;
            JSONObject record;
            if (pendingRecord != null) {
                record = pendingRecord.optJSONObject("record");
            } else {
                record = null;
            }
            if (record != null) {
                viewModel7.updateRecord(record);
            }
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Draws non-empty points once the map is ready. Null or empty points instead show the
     * no-locations message naming the Trips module over a hidden map.
     */
    public void drawRoute(final ArrayList<LatLng> locations) {
        if (locations != null && locations.size() > 0) {
            binding.tripMapBottomSheet.tripMap.getMapAsync(map -> drawRouteOnMap(locations, map));
            return;
        }
        binding.tripMapBottomSheet.mapProgress.setVisibility(View.GONE);
        String message = StringUtils.getStringValue(FSM.instance, R.string.trip_info_no_trip_locations,
                ModulesSingleton.getModuleName("Trips", true));
        binding.tripMapBottomSheet.noLocation.setText(message);
        binding.tripMapBottomSheet.noLocation.setVisibility(View.VISIBLE);
        binding.tripMapBottomSheet.mapCard.setVisibility(View.INVISIBLE);
    }

    /**
     * Parses the error and hands it to BlueprintErrorHandler. If proceeding is allowed with a
     * non-empty token, it passes a callback that retries with that token; otherwise the callback
     * is null. A parsing failure sets transitionInProgress to false. The event is cleared after
     * the try in every non-null case.
     */
    public final void onBlueprintError(JSONObject response) {
        if (response == null) {
            return;
        }
        try {
            LoadingDialogs.dismissDialog(TimesheetListFragment.progressDialog);
            ZennonixTracker error = BeforeCriteriaProceed.parseError(response.toString());
            BeforeCriteriaProceed.ProceedInfo info = BeforeCriteriaProceed.extractProceedInfo(error);
            Runnable callbackRunnable;
            if (info != null && info.isProceedAllowed() && info.getTokenString() != null
                    && !info.getTokenString().isEmpty()) {
                String proceedToken = info.getTokenString();
                callbackRunnable = () -> runBlueprintCallback(proceedToken);
            } else {
                callbackRunnable = null;
            }
            BlueprintErrorHandler.handleError(this, "Service_Appointments", error, callbackRunnable);
        } catch (Exception e) {
            ZennonixTracker.log(e);
            viewModel7.getTransitionInProgress().setValue(Boolean.FALSE);
        }
        viewModel7.getBlueprintError().setValue(null);
    }

    /**
     * Checks run in order: offline or no network shows the offline message, no edit permission on
     * the record shows a toast, and pending approval shows a toast. Only a record passing all
     * three opens the edit screen.
     */
    public final void onEditSaClick() {
        if (!ApplicationUtil.shouldUseOfflineMode() && ApplicationUtil.isNetworkConnected()) {
            if (PermissionUtils.isEditPermittedByJson(viewModel7.getBlueprintData().getValue())) {
                if (viewModel7.isApprovalPending()) {
                    showToast(StringUtils.getStringValue(FSM.instance, R.string.common_text_approval_pending_msg),
                            Toast.LENGTH_LONG);
                    return;
                }
                openEditSa();
                return;
            }
            showToast(StringUtils.getStringValue(FSM.instance, R.string.common_info_no_permission_contact_admin),
                    Toast.LENGTH_SHORT);
            return;
        }
        OfflineModeHelper.showOfflineNotSupported(this);
    }

    /**
     * true shows the success toast, sets the reload result for the caller and finishes. false
     * shows the view model's companyRecord text in the failure dialog if it is non-empty, else a
     * generic toast, and resets the delete error. The event is cleared in both cases.
     */
    public final void onDeleteResult(Boolean deleted) {
        if (deleted != null) {
            try {
                dismissProgress();
                if (deleted) {
                    showToast(StringUtils.getStringValue(FSM.instance, R.string.common_info_record_delete_success,
                            ModulesSingleton.getModuleName("Service_Appointments", true)), Toast.LENGTH_LONG);
                    Intent intent = new Intent();
                    intent.putExtra("result", true);
                    intent.putExtra("result code", RequestCodes.RESULT_RELOAD_LIST);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    String error = viewModel7.companyRecord;
                    if (error != null && !error.isEmpty()) {
                        showDeleteFailedDialog(this, error);
                    } else {
                        showToast(StringUtils.getStringValue(FSM.instance, R.string.common_info_record_delete_error,
                                ModulesSingleton.getModuleName("Service_Appointments", true)), Toast.LENGTH_LONG);
                    }
                    viewModel7.setDeleteError(null);
                }
                viewModel7.getEnabled().setValue(null);
            } catch (Exception e) {
                ZennonixTracker.log(e);
            }
        }
    }

    public final void showToast(String message, int duration) {
        Toast.makeText(this, message, duration).show();
    }

    /**
     * Reapplies the dimming and every floating button from the current LiveData values. It is used
     * after connectivity or record changes when no button event has fired.
     */
    public final void refreshTabs() {
        if (!ApplicationUtil.shouldUseOfflineMode() && !viewModel7.isApprovalPending()) {
            enableActions();
        } else {
            dimActions();
        }
        updateNotesVisibility(viewModel7.getReady().getValue());
        updateTabVisibility(viewModel7.getReadOnly().getValue());
        updateExpensesTab(viewModel7.getDashboardContent().getValue());
        updateFileTab(viewModel7.getCrewLoadedLive().getValue());
        updateReportsTab(viewModel7.getAgentsLiveData().getValue());
    }

    public final void onServiceTaskIntent(Intent intent) {
        if (intent != null) {
            editResultLauncher.launch(intent);
            // Cleared after launching so the service task screen opens once.
            relatedViewModel.getLaunchIntent().setValue(null);
        }
    }

    /**
     * Shows the notes button for true and also triggers syncNotes. Grey is used only when both the
     * network check and the global online flag say offline. Null or false hides it, and resetFocus
     * closes the keyboard and clears focus.
     */
    public final void updateNotesVisibility(Boolean tabVisibility) {
        try {
            if (tabVisibility != null && tabVisibility) {
                if (!ApplicationUtil.isNetworkConnected()
                        && !Boolean.TRUE.equals(FSM.requireGlobalViewModel().getOnline().getValue())) {
                    binding.addNotes.setBackgroundTintList(ColorStateList.valueOf(getResources()
                            .getColor(R.color.disable_icon)));
                } else {
                    binding.addNotes.setBackgroundTintList(ColorStateList.valueOf(getResources()
                            .getColor(R.color.primaryColor)));
                }
                binding.addNotes.show();
                notesListViewModel.syncNotes();
                return;
            }
            resetFocus(this);
            binding.addNotes.hide();
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    // Routes touches to the visible detail fragment, or closes an open bottom sheet on an outside touch
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only down and scroll events are inspected. Every event still reaches super at the end,
        // unless the print preview consumes it or it is an outside tap on an open sheet.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_SCROLL) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.detail_page);
            if (fragment instanceof NewLineItemFragment) {
                // Fragments with their own outside-touch handling receive the event through their
                // view model's touch LiveData or a direct call.
                productsViewModel.getTouchEvents().setValue(event);
            } else if (fragment instanceof PrintPreviewFragment) {
                if (((PrintPreviewFragment) fragment).handleTouchEvent(event)) {
                    return true;
                }
            } else if (fragment instanceof ServiceTaskFragment) {
                productsViewModel.getTouchEvents().setValue(event);
                relatedViewModel.getTouchEvents().setValue(event);
            } else if (!(fragment instanceof TimesheetFragment) && !(fragment instanceof NewGarteLorFragment)) {
                if (fragment instanceof ScheduleAppointmentFragment) {
                    viewModel7.getPendingEventLive().setValue(event);
                } else {
                    boolean isCreateNote = fragment instanceof CreateNoteFragment;
                    if (!isCreateNote && !(fragment instanceof AttachmentDetailFragment)) {
                        if (fragment instanceof BlueprintFragment) {
                            blueprintViewModel.getTouchEvents().setValue(event);
                        } else if (fragment instanceof SearchLookupFragment) {
                            fileViewModel.getTouchEvents().setValue(event);
                        } else if (fragment instanceof CreateAttachmentsFragment) {
                            ((CreateAttachmentsFragment) fragment).onTouchOutsideSearch(event);
                        } else if (fragment instanceof NoteDetailFragment) {
                            ((NoteDetailFragment) fragment).onTouchOutside(event);
                        } else if (viewModel7.getCurrentFragment() instanceof NotesListFragment) {
                            ((NotesListFragment) viewModel7.getCurrentFragment()).handleTouchOutside(event);
                        } else {
                            // Reached only when no special fragment is showing. A tap outside an
                            // open sheet closes it and is consumed, so it does not reach the views
                            // underneath.
                            if (tripSheet.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                                Rect outRect = new Rect();
                                binding.tripMapBottomSheet.getRoot().getGlobalVisibleRect(outRect);
                                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                                    ViewUtils.clearOverlay(binding.detailPage);
                                    tripSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                                    return true;
                                }
                            } else if (contactSheet.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                                Rect outRect = new Rect();
                                binding.callBottomSheet.getRoot().getGlobalVisibleRect(outRect);
                                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                                    ViewUtils.clearOverlay(binding.detailPage);
                                    contactSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                                    return true;
                                }
                            }
                            // When a form field is active, the form binder's focus is cleared on a
                            // touch that reaches this point.
                            if (approvalViewModel.getActiveField().getValue() != null) {
                                viewModel7.getFormBinder().clearFocus();
                            }
                        }
                    } else {
                        // The note editor gets a direct call, and the note editor, attachment
                        // detail and notes models all receive the event.
                        if (isCreateNote) {
                            ((CreateNoteFragment) fragment).handleOutsideTouch(event);
                        }
                        notesListViewModel.getTouchEvents().setValue(event);
                    }
                }
            } else {
                viewModel7.getPendingEventLive().setValue(event);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Restores full opacity on the edit and menu buttons, undoing dimActions.
     */
    public final void enableActions() {
        binding.editSa.setAlpha(1.0F);
        binding.menu.setAlpha(1.0F);
    }

    public final void onBillingIntent(Intent intent) {
        if (intent != null) {
            editResultLauncher.launch(intent);
            // Cleared after launching so re-registered observers do not launch the billing screen
            // again.
            pricingViewModel.getIntentEvents().setValue(null);
        }
    }

    /**
     * Shows the report button for true. It is tinted primary only when service reports are
     * enabled, the check for phone is true, and no approval is pending; otherwise grey. Null or
     * false hides it.
     */
    public final void updateReportsTab(Boolean tabVisibility) {
        try {
            if (tabVisibility != null && tabVisibility) {
                if (PermissionUtils.isServiceReportEnabled() && PermissionUtils.isPhoneOnly()
                        && !viewModel7.isApprovalPending()) {
                    binding.createReport.setBackgroundTintList(ColorStateList.valueOf(getResources()
                            .getColor(R.color.primaryColor)));
                } else {
                    binding.createReport.setBackgroundTintList(ColorStateList.valueOf(getResources()
                            .getColor(R.color.disable_icon)));
                }
                binding.createReport.show();
                return;
            }
            binding.createReport.hide();
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    public final void performLineItemAction(String action, JSONObject lineItem) {
        // Single actions picked in the line item dialog go to LineItemActions.performServiceAction
        // with this activity and viewModel7.
        LineItemActions.performServiceAction(action, lineItem, this, viewModel7);
    }

    /** A transition that needs the device's location, which was refused: the user is told so. */
    public final void onTransitionLocationRequired(Object request) {
        if (request != null) {
            showToast(StringUtils.getStringValue(FSM.instance, R.string.blueprint_info_location_msg), Toast.LENGTH_LONG);
            viewModel7.getTransitionLocationTask().setValue(null);
        }
    }

    public final void onTransitionRequested(JSONObject transitionData) {
        if (transitionData != null) {
            // Data-only transitions are not start-work transitions and have no caller listener.
            startTransitionFromData(transitionData, false);
            viewModel7.getTransitionRequest().setValue(null);
        }
    }

    public final void openServiceReport() {
        // Moves to the Service_Reports tab with animation, then opens report creation.
        binding.viewpager.setCurrentItem(DataFormatter.findTabIndex(viewModel7.fragments, "Service_Reports"), true);
        ServiceReportsFragment.launchCreate(this, viewModel7);
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the back animations, mirroring the entry animations set in onCreate.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    public final void performServiceItemAction(String action, JSONObject service, JSONObject finalServiceJson) {
        // Service actions from the dialog go to LineItemActions.performLineItemAction for the
        // Service_Tasks_Line_Items module.
        LineItemActions.performLineItemAction(action, service, "Service_Tasks_Line_Items", finalServiceJson, this,
                viewModel7);
    }

    public final void onTransitionRequest(FormPresenter.TransitionRequest request) {
        if (request != null) {
            // Requests carrying a listener start as start-work transitions, and the listener
            // receives the location or form data.
            startTransition(request.getRecordData(), request.getListener(), true);
            viewModel7.getTransitionRequest().setValue(null);
        }
    }

    /**
     * On proceed, $allow_overlapping is set on the nested $Time_Sheets object if there is one,
     * else on the record itself. The pending action is then resubmitted behind a loading dialog.
     * Dismissing drops the pending record, and a missing pending record makes the resubmit throw,
     * which is logged.
     */
    public final void showTimeSheetDialog(JSONArray sheets, FragmentActivity activity) {
        TimesheetConflictBottomDialog dialog = new TimesheetConflictBottomDialog(this, binding.detailPage);
        dialog.setListener(new TimesheetConflictBottomDialog.Listener() {
            @Override
            public void onProceed() {
                try {
                    JSONObject record = viewModel7.pendingRecord.optJSONObject("record");
                    if (record != null) {
                        if (record.has("$Time_Sheets")) {
                            record.getJSONObject("$Time_Sheets").put("$allow_overlapping", true);
                        } else {
                            record.put("$allow_overlapping", true);
                        }
                    }
                    TimesheetListFragment.progressDialog = LoadingDialogs.showLoadingDialog(activity,
                            activity.getLayoutInflater(),
                            StringUtils.getStringValue(FSM.instance, R.string.common_info_loading));
                    // Module, action, taskId and isTimeSheet come from the pending record stored
                    // when the original submit failed.
                    viewModel7.submitRecordAction(viewModel7.pendingRecord.getString("module"),
                            viewModel7.pendingRecord.getString("action"),
                            viewModel7.pendingRecord.getString("taskId"), record,
                            viewModel7.pendingRecord.optBoolean("isTimeSheet"));
                } catch (Exception e) {
                    ZennonixTracker.log(e);
                }
            }

            @Override
            public void onDismiss() {
                viewModel7.pendingRecord = null;
            }
        });
        dialog.showTimesheetOpenConflict(sheets);
    }

    public final void onRecordsChanged(ArrayList<Record> records) {
        if (records != null) {
            FormPresenter dialog = transitionDialog;
            if (dialog != null) {
                // Keeps the open transition form's record list in step with the view model.
                dialog.setRecords(records, true);
            }
        }
    }

    /**
     * Same resubmit as showTimeSheetDialog, but it shows the overlap variant of the conflict
     * dialog.
     */
    public final void showGarteLorDialog(JSONArray sheets, FragmentActivity activity) {
        TimesheetConflictBottomDialog dialog = new TimesheetConflictBottomDialog(this, binding.detailPage);
        dialog.setListener(new TimesheetConflictBottomDialog.Listener() {
            @Override
            public void onProceed() {
                try {
                    JSONObject record = viewModel7.pendingRecord.optJSONObject("record");
                    if (record != null) {
                        if (record.has("$Time_Sheets")) {
                            record.getJSONObject("$Time_Sheets").put("$allow_overlapping", true);
                        } else {
                            record.put("$allow_overlapping", true);
                        }
                    }
                    TimesheetListFragment.progressDialog = LoadingDialogs.showLoadingDialog(activity,
                            activity.getLayoutInflater(),
                            StringUtils.getStringValue(FSM.instance, R.string.common_info_loading));
                    viewModel7.submitRecordAction(viewModel7.pendingRecord.getString("module"),
                            viewModel7.pendingRecord.getString("action"),
                            viewModel7.pendingRecord.getString("taskId"), record,
                            viewModel7.pendingRecord.optBoolean("isTimeSheet"));
                } catch (Exception e) {
                    ZennonixTracker.log(e);
                }
            }

            @Override
            public void onDismiss() {
                viewModel7.pendingRecord = null;
            }
        });
        dialog.showTimesheetOverlapConflict(sheets);
    }

    /**
     * Returns the dialog layout for service and part line items, built once per module and cached
     * on viewModel7. Other modules get null. Name, Status and Billing_Status are left out. For
     * example, two calls for "Service_Line_Items" build once and return the same object.
     */
    public final JSONObject getLineItemLayout(JSONObject lineItem) {
        List<String> hideFields = Arrays.asList(new String[]{"Name", "Status", "Billing_Status"});
        String module = lineItem.optString("module");
        if (module.equalsIgnoreCase("Service_Line_Items")) {
            RalriLorViewModel viewModel = viewModel7;
            if (viewModel.serviceLineItemLayout == null) {
                viewModel.serviceLineItemLayout = buildLayoutSection(module, hideFields);
            }
            return viewModel7.serviceLineItemLayout;
        }
        if (module.equalsIgnoreCase("Part_Line_Items")) {
            RalriLorViewModel viewModel = viewModel7;
            if (viewModel.partLineItemLayout == null) {
                viewModel.partLineItemLayout = buildLayoutSection(module, hideFields);
            }
            return viewModel7.partLineItemLayout;
        }
        return null;
    }

    public final void onRecordsCleared(Boolean cleared) {
        if (cleared != null && cleared) {
            FormPresenter dialog = transitionDialog;
            if (dialog != null) {
                // A cleared record list is passed to the open form as null.
                dialog.setRecords(null, true);
            }
        }
    }

    /**
     * Shows the time sheet button only when the tab asks for it and time sheets are enabled for
     * the record. It is primary for a service resource who can create time sheets or, with
     * TIMESHEETS_START_STOP on, can start one, on phone with no approval pending; otherwise grey.
     * With the flag off, canStartTimesheets is true, so any service resource on phone without
     * pending approval gets primary.
     */
    public final void updateExpensesTab(Boolean tabVisibility) {
        try {
            // Before the tabs exist nothing is changed, and the button keeps its layout
            // visibility.
            if (!viewModel7.fragments.isEmpty()) {
                boolean canAccess = PermissionUtils.isTimeSheetEnabled(viewModel7.getBlueprintData().getValue());
                if (tabVisibility != null && tabVisibility && canAccess) {
                    boolean isServiceResource = PermissionUtils.isServiceResource();
                    boolean isTimesheetsCreatable = PermissionUtils.isModuleCreatable("Time_Sheets");
                    boolean canStartTimesheets = FeatureFlags.isEnabled("TIMESHEETS_START_STOP")
                            ? TimeSheetStartAlert.canStartTimeSheet(this, viewModel7, false) : true;
                    if (isServiceResource && (isTimesheetsCreatable || canStartTimesheets)
                            && PermissionUtils.isPhoneOnly() && !viewModel7.isApprovalPending()) {
                        binding.addTimesheet.setBackgroundTintList(ColorStateList.valueOf(getResources()
                                .getColor(R.color.primaryColor)));
                    } else {
                        binding.addTimesheet.setBackgroundTintList(ColorStateList.valueOf(getResources()
                                .getColor(R.color.disable_icon)));
                    }
                    binding.addTimesheet.setVisibility(View.VISIBLE);
                    return;
                }
                binding.addTimesheet.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    public final void dismissKeyboard() {
        // Hides the soft keyboard through the app's keyboard helper, used when the transition form
        // closes.
        KeyboardUtils.INSTANCE.hideKeyboard(this);
    }

    public final void onJobSheetsChanged(List<GarteLor> jobSheets) {
        if (jobSheets != null) {
            FormPresenter dialog = transitionDialog;
            if (dialog != null) {
                // Tells the open transition form to reload its job sheet data.
                dialog.refreshJobSheets(true);
            }
        }
    }

    public final void showOverlapSheetDialog(JSONArray sheets, FragmentActivity activity) {
        TimesheetConflictBottomDialog dialog = new TimesheetConflictBottomDialog(this, binding.detailPage);
        dialog.setListener(new TimesheetConflictBottomDialog.Listener() {
            @Override
            public void onProceed() {
                try {
                    // Unlike the other two conflict dialogs, the flag always goes on the record
                    // itself. The record is resaved through saveTimeSheetRequest using the stored
                    // "isEdit" flag.
                    viewModel7.pendingRecord.optJSONObject("record").put("$allow_overlapping", true);
                    TimesheetListFragment.progressDialog = LoadingDialogs.showLoadingDialog(activity,
                            activity.getLayoutInflater(),
                            StringUtils.getStringValue(FSM.instance, R.string.common_info_loading));
                    viewModel7.saveTimeSheetRequest(viewModel7.pendingRecord.optJSONObject("record"),
                            viewModel7.pendingRecord.optBoolean("isEdit"));
                } catch (Exception e) {
                    ZennonixTracker.log(e);
                }
            }

            @Override
            public void onDismiss() {
                // Dropping the pending record also stops retryLastAction from resending it.
                viewModel7.pendingRecord = null;
            }
        });
        dialog.showTimesheetOverlapConflict(sheets);
    }

    public final void onJobSheetsRefresh(Boolean refresh) {
        if (refresh != null && refresh) {
            FormPresenter dialog = transitionDialog;
            if (dialog != null) {
                dialog.refreshJobSheets(true);
            }
        }
    }

    /**
     * Trip button: shown only when the tab asks for it and trips are enabled for the record. It is
     * primary when trips can be created, the check for phone is true and no approval is pending;
     * otherwise grey.
     */
    public final void updateFileTab(Boolean tabVisibility) {
        try {
            boolean canAccess = PermissionUtils.isTripEnabled(viewModel7.getBlueprintData().getValue());
            if (tabVisibility != null && tabVisibility && canAccess) {
                if (PermissionUtils.canCreateTrips() && PermissionUtils.isPhoneOnly()
                        && !viewModel7.isApprovalPending()) {
                    binding.fabExpand.setBackgroundTintList(ColorStateList.valueOf(getResources()
                            .getColor(R.color.primaryColor)));
                } else {
                    binding.fabExpand.setBackgroundTintList(ColorStateList.valueOf(getResources()
                            .getColor(R.color.disable_icon)));
                }
                binding.fabExpand.setVisibility(View.VISIBLE);
                return;
            }
            binding.fabExpand.setVisibility(View.GONE);
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    public void dismissProgress() {
        // Closes the loading dialog shared through the static
        // TimesheetListFragment.progressDialog, whichever screen opened it.
        LoadingDialogs.dismissDialog(TimesheetListFragment.progressDialog);
    }

    public final void onTransitionData(JSONObject transitionData) {
        if (transitionData != null) {
            FormPresenter dialog = transitionDialog;
            if (dialog != null) {
                // Pushes new transition data into the open form; with no form open the data is
                // dropped.
                dialog.setData(transitionData);
            }
        }
    }

    public final void checkAppUpdates() {
        // Runs on every resume. onActivityResult forwards every result to the same helper first.
        com.zoho.zennonix.appupdates.ZennonixInAppUpdates.INSTANCE.showUpdateAlert(this);
    }

    public final void selectTab(int position) {
        binding.viewpager.setCurrentItem(position, true);
    }

    public final void startWork() {
        // Starts the blueprint flow on viewModel7, after location settings and permissions have
        // passed.
        viewModel7.startBlueprintFlow(this);
    }

    public final void openSaRelated() {
        // Submits the pending blueprint through viewModel7, used when no proceed token is stored.
        viewModel7.submitPendingBlueprint(this);
    }

    /**
     * Sets up the trip button's two actions: create opens the new trip form, and start checks
     * location before showing TripsStartAlert. hasMore checks pending approval, offline mode and
     * Trips create permission in that order. It shows a message and returns false at the first
     * that fails, and returns true otherwise.
     */
    public final void setupFab() {
        FabData fabData = new FabData(
                StringUtils.getStringValue(FSM.instance, R.string.common_action_create),
                StringUtils.getStringValue(FSM.instance, R.string.common_action_start),
                R.drawable.trip_create_fab,
                R.drawable.trip_create_fab_selected,
                R.drawable.trip_start_fab,
                R.drawable.trip_start_fab_selected);
        LoadController listener = new LoadController() {
            @Override
            public void onLoadStarted() {
                openNewTripForm();
            }

            @Override
            public void onLoadFinished() {
                FSM.requireTripGlobalViewModel().checkLocationAndStart(ScheduleDetailActivity.this, null,
                        () -> showTripsStartAlert());
            }

            @Override
            public boolean hasMore() {
                if (viewModel7.isApprovalPending()) {
                    showToast(StringUtils.getStringValue(FSM.instance, R.string.common_text_approval_pending_msg),
                            Toast.LENGTH_LONG);
                    return false;
                }
                if (ApplicationUtil.shouldUseOfflineMode()) {
                    Toast.makeText(ScheduleDetailActivity.this,
                            StringUtils.getStringValue(FSM.instance, R.string.offline_info_not_support),
                            Toast.LENGTH_LONG).show();
                    return false;
                }
                if (!PermissionUtils.isModuleCreatable("Trips")) {
                    Toast.makeText(ScheduleDetailActivity.this,
                            StringUtils.getStringValue(FSM.instance, R.string.common_info_no_permission_contact_admin),
                            Toast.LENGTH_SHORT).show();
                    return false;
                }
                return true;
            }

            // Returns Unit for the Kotlin lambda type; null is returned after the alert is
            // constructed.
            public final Unit showTripsStartAlert() {
                new TripsStartAlert(ScheduleDetailActivity.this, binding.detailPage,
                        viewModel7.getBlueprintData().getValue());
                return null;
            }
        };
        binding.fabExpand.setActions(fabData, listener);
    }

    public final void refreshServiceLists() {
        RalriLorViewModel viewModel = viewModel7;
        Boolean refresh = Boolean.TRUE;
        Boolean skip = Boolean.FALSE;
        // Flags true, false, false, the first of the three refresh groups used by
        // handleActivityResult.
        viewModel.refreshRelatedRecords(refresh, skip, skip);
    }

    /**
     * Handles results of resolution dialogs and activities started outside the launchers. Every
     * result is first forwarded to the update helper. Code 7 is the trip location resolution, 6
     * the start-work resolution, UPDATE_RECORD and RELOAD_RECORD reload the record, and 7206
     * downloads a PDF to the returned URI.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            com.zoho.zennonix.appupdates.ZennonixInAppUpdates.INSTANCE.onActivityResult(requestCode, resultCode);
            if (requestCode == 7) {
                if (resultCode == RESULT_OK) {
                    // Posted so the trip starts after this callback returns.
                    mainHandler.post(() -> startTripAfterLocation());
                    return;
                }
                // A declined trip location resolution is reported through the view model's
                // location status.
                viewModel7.getLocationStatus().setValue("LOCATION_NOT_FOUND");
                return;
            }
            if (requestCode == RequestCodes.UPDATE_RECORD) {
                if (resultCode == RESULT_OK) {
                    viewModel7.getRecordUpdated().setValue(Boolean.TRUE);
                    return;
                }
            } else {
                if (requestCode == 6) {
                    if (resultCode == RESULT_OK) {
                        startWork();
                        return;
                    }
                    showToast(StringUtils.getStringValue(FSM.instance, R.string.blueprint_info_location_msg),
                            Toast.LENGTH_LONG);
                    return;
                }
                if (requestCode == RequestCodes.RELOAD_RECORD) {
                    if (resultCode == RESULT_OK) {
                        mainHandler.post(() -> reloadRecord());
                        return;
                    }
                } else if (requestCode == 7206) {
                    if (resultCode == RESULT_OK) {
                        Uri uri;
                        // An OK result without data or a URI shows the download-failed toast
                        // instead.
                        if (data == null) {
                            uri = null;
                        } else {
                            uri = data.getData();
                        }
                        if (uri == null) {
                            showToast(StringUtils.getStringValue(FSM.instance, R.string.common_info_download_failed),
                                    Toast.LENGTH_LONG);
                            return;
                        }
                        downloadPdf(uri);
                        return;
                    }
                    // Cancelling stays silent; any other non-OK result shows the no-activity-found
                    // toast.
                    if (resultCode != RESULT_CANCELED)
                        showToast(StringUtils.getStringValue(FSM.instance, R.string.note_info_no_activity_found),
                                Toast.LENGTH_LONG);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.detail_page);
            // Routes back by the fragment in R.id.detail_page. Each branch clears that screen's
            // view model state before popping, so reopening it starts fresh.
            if (!resultPending) {
                if (fragment instanceof BlueprintFragment) {
                    blueprintViewModel.setTransactionData(null);
                    blueprintViewModel.getListData().setValue(null);
                    FragmentManager supportFragmentManager = getSupportFragmentManager();
                    // Pops immediately and then also removes the blueprint fragment in its own
                    // transaction.
                    supportFragmentManager.popBackStackImmediate();
                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    transaction.remove(fragment);
                    transaction.commit();
                } else if (fragment instanceof CreateNoteFragment) {
                    handleBackWithNotes();
                } else if (fragment instanceof NoteDetailFragment) {
                    notesListViewModel.setSelectedNote(null);
                    notesListViewModel.getNoteSelection().setValue(null);
                    viewModel7.getReady().setValue(Boolean.TRUE);
                    super.onBackPressed();
                } else if (fragment instanceof AttachmentDetailFragment) {
                    notesListViewModel.setDownloadedAttachment(null);
                    super.onBackPressed();
                    Fragment current = getSupportFragmentManager().findFragmentById(R.id.detail_page);
                    if (!(current instanceof NoteDetailFragment) && !(current instanceof CreateNoteFragment)) {
                        viewModel7.getReady().setValue(Boolean.TRUE);
                    }
                } else if (fragment instanceof TimesheetFragment) {
                    viewModel7.setTimeSheetEdit(null);
                    restoreSelectedTab();
                    viewModel7.setSheetForm(null);
                    super.onBackPressed();
                } else if (fragment instanceof TimeSheetDetailFragment) {
                    restoreSelectedTab();
                    super.onBackPressed();
                } else if (fragment instanceof NewGarteLorFragment) {
                    ((NewGarteLorFragment) fragment).handleBackPress();
                } else if (fragment instanceof GarteLorDetailFragment) {
                    jobSheetsViewModel.getGarteLorDetail().setValue(null);
                    jobSheetsViewModel.getLayoutData().setValue(null);
                    super.onBackPressed();
                } else if (fragment instanceof NewLineItemFragment) {
                    // A service-type form also drops work type parts, skills, temporary tasks and
                    // the service form. Every type then resets to "Service" and pops without going
                    // through the base handler.
                    if (productsViewModel.getServiceType().equalsIgnoreCase("Service")) {
                        pricingViewModel.getWorkTypeParts().setValue(null);
                        pricingViewModel.getSkills().setValue(null);
                        productsViewModel.setTempTasks(null);
                        productsViewModel.setServiceForm(null);
                    }
                    productsViewModel.setTempLineItem(null);
                    productsViewModel.setServiceType("Service");
                    pricingViewModel.dataLoaded = false;
                    LineItemViewModel lineItemViewModel = productsViewModel;
                    lineItemViewModel.setWorkOrderForm(lineItemViewModel.getServiceForm());
                    productsViewModel.getSerialNumbers().setValue(null);
                    productsViewModel.getLookupResult().setValue(null);
                    getSupportFragmentManager().popBackStackImmediate();
                } else if (fragment instanceof ScheduleAppointmentFragment) {
                    viewModel7.setScheduleForm(null);
                    viewModel7.setScheduleSaData(null);
                    viewModel7.getScheduleSelection().setValue(null);
                    viewModel7.setScheduleResources(null);
                    super.onBackPressed();
                } else if (fragment instanceof ServiceTaskFragment) {
                    productsViewModel.setTempTaskLineItem(null);
                    productsViewModel.setTaskForm(null);
                    relatedViewModel.setServiceTask(null);
                    relatedViewModel.setServiceDetails(null);
                    super.onBackPressed();
                } else if (fragment instanceof LineItemDetailFragment) {
                    viewModel7.setLineItemDetail(null);
                    super.onBackPressed();
                } else if (fragment instanceof TaskPartsFragment) {
                    relatedViewModel.setTaskRecord(null);
                    relatedViewModel.setTaskDetails(null);
                    super.onBackPressed();
                } else if (fragment instanceof LayoutEditFragment) {
                    // Unsaved layout changes ask first. discardLayoutEdit pops only after the user
                    // confirms.
                    if (((LayoutEditFragment) fragment).hasChanges()) {
                        LeavePageDialog.showLeavePage(this, () -> discardLayoutEdit(fragment));
                        return;
                    }
                    ((LayoutEditFragment) fragment).clearState();
                    super.onBackPressed();
                } else if (fragment instanceof RecordEditFragment) {
                    if (((RecordEditFragment) fragment).hasChanges()) {
                        LeavePageDialog.showLeavePage(this, () -> discardRecordEdit(fragment));
                        return;
                    }
                    ((RecordEditFragment) fragment).clearState();
                    super.onBackPressed();
                } else if (fragment instanceof SearchLookupFragment) {
                    ((SearchLookupFragment) fragment).clearSearchData();
                    super.onBackPressed();
                } else if (fragment instanceof RecordInfoFragment) {
                    super.onBackPressed();
                } else if (fragment instanceof CreateAttachmentsFragment) {
                    lineItemsViewModel.getFilterOptions().setValue(null);
                    AttachmentCache.clear(AttachmentCache.pendingAttachments);
                    // When returning to the attachments list, its button is shown again through
                    // getReadOnly.
                    if (viewModel7.getCurrentFragment() instanceof AttachmentsListFragment) {
                        viewModel7.getReadOnly().setValue(Boolean.TRUE);
                    }
                    super.onBackPressed();
                } else if (fragment instanceof AttachmentPreviewFragment) {
                    super.onBackPressed();
                    viewModel7.getReadOnly().setValue(Boolean.TRUE);
                } else {
                    setReloadResult();
                    super.onBackPressed();
                }
            }
            // Checked after the branch above, which is skipped when the flag is set. This path
            // sets the reload result and goes back once.
            if (resultPending) {
                setReloadResult();
                resultPending = false;
                super.onBackPressed();
            }
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Order matters. The content is inflated and insets applied, the name and TAB_NAME are read
     * before initViewModels uses them, then the view model is initialised and notification and
     * blueprint extras applied. After that come the toolbar and sheets, the global observers, then
     * the tabs, the view model observers and the saved tab.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be set before any other step, since every later step reads its views.
        setContentView((binding = ScheduleDetailBinding.inflate(getLayoutInflater())).getRoot());
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        try {
            EdgeToEdgeUtil.enableEdgeToEdge(this);
            ScheduleDetailBinding insetBinding = binding;
            LinearLayout contentLayout = insetBinding.displayLayout;
            View insetView = insetBinding.viewStatusBarSpacer;
            List topViews = Arrays.asList(insetBinding.scheduleDetailToolbar, insetBinding.tabs);
            List bottomViews = Arrays.asList(insetBinding.viewpager, insetBinding.tripMapBottomSheet.getRoot(),
                    binding.callBottomSheet.getRoot(), binding.mySnackbar.getRoot(), binding.offlineBottomBar.getRoot());
            ScheduleDetailBinding fabBinding = binding;
            // The top views get the status bar inset, while the pager, sheets, snackbar and
            // offline bar get bottom insets, as do the five floating buttons in the last list.
            EdgeToEdgeUtil.applyInsetPadding(contentLayout, insetView, null, topViews, bottomViews,
                    Arrays.asList(fabBinding.addAttachments, fabBinding.addNotes, fabBinding.createReport, fabBinding.fabExpand,
                            fabBinding.addTimesheet));
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
        String name = getIntent().getStringExtra("SA_NAME");
        // WO_NAME is the fallback when SA_NAME is missing or empty.
        if (name == null || name.isEmpty()) {
            name = getIntent().getStringExtra("WO_NAME");
        }
        tabName = getIntent().getStringExtra("TAB_NAME");
        initViewModels(name);
        viewModel7.init();
        Intent intent = getIntent();
        int tabPosition = 0;
        if (intent.getBooleanExtra("TRIGGER_FROM_NOTIFICATION", false)) {
            // A missing NOTIFICATION_ID passes 0.
            viewModel7.removeNotificationId(getIntent().getLongExtra("NOTIFICATION_ID", 0L));
        }
        String blueprintAction = getIntent().getStringExtra("Blueprint_Action");
        if (blueprintAction != null) {
            blueprintViewModel.setBlueprintAction(blueprintAction);
        }
        binding.scheduleDetailToolbar.setTitle(name);
        setSupportActionBar(binding.scheduleDetailToolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        binding.scheduleDetailToolbar.setNavigationOnClickListener(view -> onNavigationClick(view));
        initTripSheet();
        initBottomSheet();
        // Observes app-wide connectivity, network status, error text and focus reset from the
        // global view model for this activity's lifetime.
        FSM.requireGlobalViewModel().getOnline().observe(this, connected -> onConnectionChanged(connected));
        FSM.requireGlobalViewModel().getNetworkStatus().observe(this, message -> showSnackbar(message));
        FSM.requireGlobalViewModel().getErrorText().observe(this, message -> onMessage(message));
        FSM.requireGlobalViewModel().getResetFocusEvent().observe(this, reset -> onResetFocus(reset));
        try {
            if (ApplicationUtil.shouldUseOfflineMode()) {
                dimActions();
            } else {
                enableActions();
            }
            ModulesSingleton.obtainInstance();
            // The tabs of the appointment's related lists, built once (the view model keeps them)
            if (viewModel7.fragments.isEmpty()) {
                viewModel7.loadService();
            }
            setupViewPager();
            observeViewModels();
            Intent startIntent = getIntent();
            if (startIntent != null && startIntent.getExtras() != null) {
                // tabPosition is the value that onPause and onStop put into this activity's
                // intent, defaulting to the first tab.
                tabPosition = startIntent.getExtras().getInt("tabPosition", 0);
            }
            TabLayout layout = (TabLayout) findViewById(R.id.tabs);
            TabLayout.Tab tab = layout.getTabAt(tabPosition);
            if (tab != null) {
                tab.select();
            }
            viewModel7.updateTabVisibility(tabPosition);
            int position = tabPosition;
            // Scrolls the tab strip 100 ms later so the selected tab is scrolled into view.
            new Handler().postDelayed(() -> layout.setScrollPosition(position, 0.0F, true), 100L);
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    @Override
    public void onDestroy() {
        JobSheetsViewModel viewModel = this.jobSheetsViewModel;
        if (viewModel != null) {
            // Clears the pending job sheet id set from the intent, since the activity-scoped view
            // model can outlive this instance.
            viewModel.setPendingGarteLorId(null);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the current tab into the intent so onCreate can reselect it; onStop repeats this.
        getIntent().putExtra("tabPosition", viewModel7.getCurrentPosition());
    }

    /**
     * Maps permission request codes to follow-up actions, looking only at the first grant result.
     * 100 opens the photo page or notifies a BlueprintFragment, 101 launches the picker, and 123
     * launches capture or notifies a BlueprintFragment. 155 checks location for start work, 199
     * for a trip, and 181, 182 and 183 open the attachments page. Denials are ignored except for
     * 155.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 100) {
            if (requestCode != 101) {
                if (requestCode != 123) {
                    if (requestCode == 155) {
                        // Only 155 reports a denial, with the location-required toast.
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            checkLocationForStartWork();
                            return;
                        }
                        showToast(StringUtils.getStringValue(FSM.instance, R.string.blueprint_info_location_msg),
                                Toast.LENGTH_LONG);
                        return;
                    }
                    if (requestCode != 199) {
                        switch (requestCode) {
                            case 181:
                                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                    // 181 chains to 182: the attachments page opens only once 182
                                    // is also held, otherwise 182 is requested next.
                                    if (PermissionUtils.hasPermission(this, 182)) {
                                        CreateNoteFragment.openAttachmentsPage(this, "Service_Appointments",
                                                FSM.requireGlobalViewModel().getPendingSubModule());
                                        return;
                                    }
                                    PermissionUtils.requestPermission(this, 182);
                                    return;
                                }
                                break;
                            case 182:
                                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                    CreateNoteFragment.openAttachmentsPage(this, "Service_Appointments",
                                            FSM.requireGlobalViewModel().getPendingSubModule());
                                    return;
                                }
                                break;
                            case 183:
                                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                    CreateNoteFragment.openAttachmentsPage(this, "Service_Appointments",
                                            FSM.requireGlobalViewModel().getPendingSubModule());
                                    return;
                                }
                                break;
                            default:
                                break;
                        }
                    } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        checkLocationForTrip();
                        return;
                    }
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.detail_page);
                    // A blueprint screen that asked for the permission handles it itself;
                    // otherwise the camera capture intent is launched.
                    if (fragment instanceof BlueprintFragment) {
                        ((BlueprintFragment) fragment).onPermissionGranted();
                        return;
                    }
                    Intent intent = MediaIntents.createCaptureIntent(this);
                    // A null intent from MediaIntents launches nothing.
                    if (intent != null) {
                        attachmentLauncher.launch(intent);
                        return;
                    }
                }
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = MediaIntents.createPickerIntent(this);
                if (intent != null) {
                    attachmentLauncher.launch(intent);
                    return;
                }
            }
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.detail_page);
            if (fragment instanceof BlueprintFragment) {
                ((BlueprintFragment) fragment).onPermissionGranted();
                return;
            }
            CreateNoteFragment.openPhotoPage(this, "Service_Appointments", FSM.requireGlobalViewModel().getPendingSubModule());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PagerAdapter adapter = pagerAdapter;
        if (adapter != null) {
            // Because getItemPosition returns POSITION_NONE, this rebuilds every page on each
            // resume.
            adapter.notifyDataSetChanged();
        }
        checkAppUpdates();
        // Registers observers again on every resume. Handlers that null their event after acting
        // ignore the current value redelivered to the new observers.
        observeViewModels();
    }

    // Drops the saved fragment state when it is too large to be parceled
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // Measures the fragment state by writing it to a Parcel. Over 300000 bytes it is
            // dropped, and fragments then restore without saved state.
            Bundle bundle = outState.getBundle("android:support:fragments");
            if (bundle != null) {
                Parcel parcel = Parcel.obtain();
                bundle.writeToParcel(parcel, 0);
                int dataSize = parcel.dataSize();
                // Recycled straight after reading the size; only the size is needed.
                parcel.recycle();
                if (dataSize > 300000) {
                    outState.remove("android:support:fragments");
                }
            }
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Same as onPause, so the position is current even if onPause ran before a later tab
        // change.
        getIntent().putExtra("tabPosition", viewModel7.getCurrentPosition());
    }

    public final void refreshPartLists() {
        RalriLorViewModel viewModel = viewModel7;
        Boolean skip = Boolean.FALSE;
        // Flags false, true, false: the second refresh group, used for RESULT_PARTS_UPDATED.
        viewModel.refreshRelatedRecords(skip, Boolean.TRUE, skip);
    }

    public final void onAssetSelected(String id) {
        // In the new line item form the asset loads as a lookup product; elsewhere it is added to
        // the service task through the related view model.
        if (getSupportFragmentManager().findFragmentById(R.id.detail_page) instanceof NewLineItemFragment) {
            productsViewModel.loadLookupProduct(id, "Assets", "Asset");
            return;
        }
        relatedViewModel.addAsset(id, "Assets", "Asset", true);
    }

    public void openJobSheetsTab() {
        // Marks the job sheets list for refresh before switching to its tab.
        jobSheetsViewModel.setRefreshPending(true);
        binding.viewpager.setCurrentItem(DataFormatter.findTabIndex(viewModel7.fragments, "Job_Sheets"), true);
    }

    /**
     * Registers every observer and click listener of the screen, and also builds both floating
     * button action sets. It runs in onCreate and on each onResume, and each run adds another set
     * of observers, which LiveData serves with its current value. Most event handlers therefore
     * null their event after acting, so the redelivered value is null and ignored.
     */
    public void observeViewModels() {
        viewModel7.getTabSelection().observe(this, position -> onTabRequested(position));
        tripsViewModel.getTripFinished().observe(this, failed -> showTripError(failed));
        tripsViewModel.getCurrentTrip().observe(this, trip -> onTripChanged(trip));
        tripsViewModel.getLocationPoints().observe(this, locations -> onTripLocations(locations));
        viewModel7.getLabels().observe(this, contacts -> onContacts(contacts));
        viewModel7.getLineItemSelection().observe(this, lineItem -> onLineItemSelected(lineItem));
        viewModel7.getLineItemRefresh().observe(this, refresh -> onLineItemRefresh(refresh));
        binding.tripMapBottomSheet.closeSheet.setOnClickListener(view -> hideTripSheet(view));
        fileViewModel.getActivityResults().observe(this, intent -> onLookupIntent(intent));
        viewModel7.getCrewLoadedLive().observe(this, visible -> updateFileTab(visible));
        viewModel7.getReady().observe(this, visible -> updateNotesVisibility(visible));
        viewModel7.getReadOnly().observe(this, visible -> updateTabVisibility(visible));
        viewModel7.getNotesEvents().observe(this, refresh -> onNotesRefresh(refresh));
        viewModel7.getDashboardContent().observe(this, visible -> updateExpensesTab(visible));
        viewModel7.getAgentsLiveData().observe(this, visible -> updateReportsTab(visible));
        viewModel7.getNoAccess().observe(this, noAccess -> onAccessResult(noAccess));
        viewModel7.getConfirmLive().observe(this, failed -> showLoadError(failed));
        viewModel7.getOpenNotes().observe(this, open -> openNotesFragment(open));
        binding.addNotes.setOnClickListener(view -> onNotesFabClick(view));
        binding.addAttachments.setOnClickListener(view -> onMenuFabClick(view));
        lineItemsViewModel.getRefreshTrigger().observe(this, refresh -> onAttachmentsRefresh(refresh));
        notesListViewModel.getAttachmentsAdded().observe(this, changed -> onNotesChanged(changed));
        // Time sheet button with two actions: create starts a time sheet and start opens
        // TimeSheetStartAlert when allowed. hasMore checks offline mode and pending approval. With
        // TIMESHEETS_START_STOP off it creates the time sheet directly and returns false.
        binding.addTimesheet.setActions(new FabData(
                StringUtils.getStringValue(FSM.instance, R.string.common_action_create),
                StringUtils.getStringValue(FSM.instance, R.string.common_action_start),
                R.drawable.trip_create_fab,
                R.drawable.trip_create_fab_selected,
                R.drawable.trip_start_fab,
                R.drawable.trip_start_fab_selected), new LoadController() {
            @Override
            public void onLoadStarted() {
                TimesheetListFragment.startTimeSheet(ScheduleDetailActivity.this, viewModel7);
            }

            @Override
            public void onLoadFinished() {
                if (viewModel7.isApprovalPending()) {
                    showToast(StringUtils.getStringValue(FSM.instance, R.string.common_text_approval_pending_msg),
                            Toast.LENGTH_LONG);
                    return;
                }
                // The true argument asks the check to report why a start is not allowed;
                // updateExpensesTab passes false for tinting.
                if (TimeSheetStartAlert.canStartTimeSheet(ScheduleDetailActivity.this, viewModel7, true)) {
                    new TimeSheetStartAlert(ScheduleDetailActivity.this, viewModel7, binding.getRoot()).show();
                }
            }

            @Override
            public boolean hasMore() {
                if (ApplicationUtil.shouldUseOfflineMode()) {
                    Toast.makeText(ScheduleDetailActivity.this,
                            StringUtils.getStringValue(FSM.instance, R.string.offline_info_not_support),
                            Toast.LENGTH_LONG).show();
                    return false;
                }
                if (viewModel7.isApprovalPending()) {
                    showToast(StringUtils.getStringValue(FSM.instance, R.string.common_text_approval_pending_msg),
                            Toast.LENGTH_LONG);
                    return false;
                }
                if (!FeatureFlags.isEnabled("TIMESHEETS_START_STOP")) {
                    TimesheetListFragment.startTimeSheet(ScheduleDetailActivity.this, viewModel7);
                    return false;
                }
                return true;
            }
        });
        binding.editSa.setOnClickListener(view -> onEditClick(view));
        binding.menu.setOnClickListener(view -> onMoreClick(view));
        binding.createReport.setOnClickListener(view -> onReportFabClick(view));
        viewModel7.getEditIntent().observe(this, intent -> onEditIntent(intent));
        approvalViewModel.getIntentEvent().observe(this, intent -> onFormIntent(intent));
        // The tabs' screens (reports, the overview's contact, company and asset) are opened through the appointment's view model.
        viewModel7.getIntentEvent().observe(this, intent -> { if (intent != null) editResultLauncher.launch(intent); });
        viewModel7.getAppointmentLoaded().observe(this, loaded -> onRecordLoaded(loaded));
        viewModel7.getPermissionRequest().observe(this, requestCode -> onPermissionRequest(requestCode));
        viewModel7.getApiMessage().observe(this, message -> onApiMessage(message));
        viewModel7.getTimeSheetConflictEvents().observe(this, sheets -> onTimeSheetConflicts(sheets));
        viewModel7.getConflictingTimeSheetEvents().observe(this, sheets -> onGarteLorConflicts(sheets));
        viewModel7.getConflictSheetsEvent().observe(this, sheets -> onOverlappingConflicts(sheets));
        viewModel7.getBlueprintError().observe(this, response -> onBlueprintError(response));
        viewModel7.getEnabled().observe(this, deleted -> onDeleteResult(deleted));
        relatedViewModel.getLaunchIntent().observe(this, intent -> onServiceTaskIntent(intent));
        pricingViewModel.getIntentEvents().observe(this, intent -> onBillingIntent(intent));
        // Any emission clears the shared print view model when it is set.
        viewModel7.getPrintRefresh().observe(this, refresh -> {
            PrintViewModel printViewModel = pdfReportHelper;
            if (printViewModel != null) {
                printViewModel.clear();
            }
        });
        viewModel7.getTransitionRequest().observe(this, transitionData -> onTransitionRequested(transitionData));
        viewModel7.getTransitionLocationTask().observe(this, request -> onTransitionLocationRequired(request));
        viewModel7.getTransitionRequestWithListener().observe(this, request -> onTransitionRequest(request));
        viewModel7.getRecordsLive().observe(this, records -> onRecordsChanged(records));
        viewModel7.getRecordsCleared().observe(this, cleared -> onRecordsCleared(cleared));
        jobSheetsViewModel.getJobSheets().observe(this, jobSheets -> onJobSheetsChanged(jobSheets));
        jobSheetsViewModel.getRefreshEvent().observe(this, refresh -> onJobSheetsRefresh(refresh));
        // Transition data is observed on the activity-scoped TransitionViewModel, so other screens
        // can push data into the open form through onTransitionData.
        new ViewModelProvider(this).get(TransitionViewModel.class).getTransitionData().observe(this, transitionData -> onTransitionData(transitionData));
        setupFab();
    }

    public final void completeBack() {
        KeyboardUtils.INSTANCE.hideKeyboard(this);
        // Marks the draft as discarded and re-enters handleBackWithNotes, which now takes the
        // clearing path.
        notesListViewModel.setQuitOption("true");
        handleBackWithNotes();
    }

    public final void onMoreMenuItemClick(ArrayList<String> deleteOption, androidx.appcompat.widget.ListPopupWindow deleteMenu, AdapterView<?> adapterView,
            View view, int position, long id) {
        try {
            // Matched against the localized Delete text, the only option the menu adds. Delete
            // still re-checks online state and the record's delete permission.
            if (deleteOption.get(position)
                    .equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_action_delete))) {
                if (!ApplicationUtil.shouldUseOfflineMode() && ApplicationUtil.isNetworkConnected()) {
                    if (PermissionUtils.isDeletePermittedByJson(viewModel7.getBlueprintData().getValue())) {
                        showDeleteConfirm();
                    } else {
                        showToast(StringUtils.getStringValue(FSM.instance,
                                R.string.common_info_no_permission_contact_admin), Toast.LENGTH_SHORT);
                    }
                } else {
                    OfflineModeHelper.showOfflineNotSupported(this);
                }
            }
            // The popup closes after any tap; the dismiss listener restores the menu icon.
            deleteMenu.dismiss();
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Adds a selected product. Type "Service" keeps Service and any other value becomes Part, so
     * "Goods" loads as a Part. It goes into the new line item form as a lookup, or elsewhere onto
     * the service task. A missing Type does nothing.
     */
    public final void onProductSelected(Intent intent, String selectedId) {
        String type = intent.getStringExtra("Type");
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.detail_page);
        if (type != null) {
            boolean isLineItemForm = fragment instanceof NewLineItemFragment;
            String part = "Part";
            if (isLineItemForm) {
                productsViewModel.loadLookupProduct(selectedId, "Products", type.equalsIgnoreCase("Service") ? "Service" : part);
                return;
            }
            relatedViewModel.addProduct(selectedId, "Products", type.equalsIgnoreCase("Service") ? "Service" : part);
        }
    }

    public final void setMenuIcon() {
        // Restores the normal menu icon after the popup closes.
        binding.menu.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(),
                R.drawable.menu_white, null));
    }

    public final void loadRelatedList(RelatedListViewModel viewModel, String module) {
        // Reloads the first page of the module's related list for this appointment with an empty
        // filter.
        viewModel.loadRelatedList(module, "", "Service_Appointments", viewModel7.getRecordId().getValue(), 1);
    }

    /**
     * Draws or removes the dashed optimized route. On check it adds the polyline, fits the camera
     * to its points with 100 pixels of padding, and marks its first and last points. On uncheck it
     * removes the stored polyline; the markers stay. Missing or empty optimized points draw
     * nothing.
     */
    public final void onOptimizedRouteToggled(Polyline[] lineHolder, GoogleMap map, CompoundButton button,
            boolean isChecked) {
        try {
            if (isChecked) {
                ArrayList<LatLng> optimizedRoute = tripsViewModel.getOptimizedPoints().getValue();
                if (optimizedRoute != null && optimizedRoute.size() > 0) {
                    PolylineOptions polylineOptions = new PolylineOptions().width(DEFAULT_POLYLINE_WIDTH)
                            .color(ContextCompat.getColor(this, R.color.secondary_text_color)).geodesic(true)
                            .pattern(polylinePatterns);
                    polylineOptions.addAll(optimizedRoute);
                    LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                    for (int i = 0; i < optimizedRoute.size(); i++) {
                        boundsBuilder.include(optimizedRoute.get(i));
                    }
                    // Stored in the one-element holder created in drawRouteOnMap, so the uncheck
                    // branch can remove this polyline.
                    lineHolder[0] = map.addPolyline(polylineOptions);
                    map.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 100));
                    map.addMarker(new MarkerOptions().position(optimizedRoute.get(0))
                            .icon(fromDrawable(AppCompatResources.getDrawable(FSM.instance,
                                    R.drawable.secondary_map_marker))));
                    map.addMarker(new MarkerOptions().position(optimizedRoute.get(optimizedRoute.size() - 1))
                            .icon(fromDrawable(AppCompatResources.getDrawable(FSM.instance,
                                    R.drawable.secondary_map_marker))));
                }
            } else {
                Polyline line = lineHolder[0];
                if (line != null) {
                    line.remove();
                }
            }
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /**
     * Dispatches on the "result code" extra from child screens rather than on a request code.
     * Edited records reload and service, part and line item updates refresh their lists. Selected
     * products or assets are added and the lookup is closed. Tasks and reminders reload their
     * list, and schedule and record updates reload or flag the record. Non-OK results and missing
     * data are ignored.
     */
    public final void handleActivityResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                int code = data.getIntExtra("result code", -1);
                if (code == RequestCodes.RESULT_RECORD_EDITED) {
                    // Set before posting so the reload in onRecordEdited counts as a first load.
                    viewModel7.isFirstLoad = Boolean.TRUE;
                    new Handler(Looper.getMainLooper()).post(() -> onRecordEdited());
                    return;
                }
                if (code == RequestCodes.RESULT_SERVICES_UPDATED) {
                    new Handler(Looper.getMainLooper()).post(() -> refreshServiceLists());
                    return;
                }
                if (code == RequestCodes.RESULT_PARTS_UPDATED) {
                    new Handler(Looper.getMainLooper()).post(() -> refreshPartLists());
                    return;
                }
                if (code == RequestCodes.RESULT_LINE_ITEM_UPDATED) {
                    // Without the isLineItem flag only the lists refresh. With it and a non-empty
                    // Id, the asset is added and any open lookup is cleared and popped.
                    if (!data.getBooleanExtra("isLineItem", false)) {
                        new Handler(Looper.getMainLooper()).post(() -> refreshLineItemLists());
                        return;
                    }
                    String selectedId = data.getStringExtra("Id");
                    if (selectedId != null && !selectedId.isEmpty()) {
                        new Handler(Looper.getMainLooper()).post(() -> onAssetSelected(selectedId));
                        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.detail_page);
                        if (fragment instanceof SearchLookupFragment) {
                            ((SearchLookupFragment) fragment).clearSearchData();
                            getSupportFragmentManager().popBackStackImmediate();
                        }
                    }
                } else {
                    if (code == RequestCodes.RESULT_RELOAD_LIST) {
                        new Handler(Looper.getMainLooper()).post(() -> reloadAfterResult());
                        return;
                    }
                    if (code == RequestCodes.RESULT_PRODUCT_SELECTED) {
                        String selectedId = data.getStringExtra("Id");
                        if (selectedId != null && !selectedId.isEmpty()) {
                            new Handler(Looper.getMainLooper()).post(() -> onProductSelected(data, selectedId));
                            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.detail_page);
                            if (fragment instanceof SearchLookupFragment) {
                                ((SearchLookupFragment) fragment).clearSearchData();
                                getSupportFragmentManager().popBackStackImmediate();
                            }
                        }
                    } else if (code != RequestCodes.RESULT_TASK_CREATED && code != RequestCodes.RESULT_REMINDER_CREATED) {
                        if (code == RequestCodes.RESULT_SCHEDULE_UPDATED) {
                            viewModel7.reloadAppointment();
                            return;
                        }
                        if (code == RequestCodes.UPDATE_RECORD) {
                            MutableLiveData<Boolean> recordUpdated = viewModel7.getRecordUpdated();
                            Boolean updated = Boolean.TRUE;
                            recordUpdated.setValue(updated);
                            // Besides flagging the record as updated, notes are reloaded through
                            // onNotesRefresh.
                            viewModel7.getNotesEvents().setValue(updated);
                        }
                    } else {
                        RelatedListViewModel viewModel = RelatedListViewModel.restore(this, data, tasksViewModel);
                        if (viewModel != null) {
                            String module = code == RequestCodes.RESULT_TASK_CREATED ? "Tasks" : "Reminders";
                            viewModel.resetPageCounts();
                            new Handler(Looper.getMainLooper()).post(() -> loadRelatedList(viewModel, module));
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws the travelled route as a solid line, with markers on its first and last points. It
     * then shows the map card and enables zoom and scroll gestures. Tapping the optimized distance
     * label refits the camera to the route. Errors are logged and the progress view stays.
     */
    public final void drawRouteOnMap(ArrayList<LatLng> points, GoogleMap map) {
        try {
            PolylineOptions polylineOptions = new PolylineOptions().width(DEFAULT_POLYLINE_WIDTH)
                    .color(ContextCompat.getColor(this, R.color.timer_progress)).geodesic(true);
            polylineOptions.addAll(points);
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int i = 0; i < points.size(); i++) {
                builder.include(points.get(i));
            }
            map.addMarker(new MarkerOptions().position(points.get(0))
                    .icon(fromDrawable(AppCompatResources.getDrawable(FSM.instance,
                            R.drawable.ic_baseline_person_pin_circle_24px))));
            map.addMarker(new MarkerOptions().position(points.get(points.size() - 1))
                    .icon(fromDrawable(AppCompatResources.getDrawable(FSM.instance,
                            R.drawable.ic_baseline_person_pin_circle_24px))));
            // The move waits for the map to finish loading, because newLatLngBounds with padding
            // fails if the map has no size yet.
            map.setOnMapLoadedCallback(() -> map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100)));
            map.addPolyline(polylineOptions);
            binding.tripMapBottomSheet.optimizedDistance.setOnClickListener(view -> map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100)));
            binding.tripMapBottomSheet.mapProgress.setVisibility(View.GONE);
            binding.tripMapBottomSheet.mapCard.setVisibility(View.VISIBLE);
            binding.tripMapBottomSheet.tripDetailsLay.setVisibility(View.VISIBLE);
            map.getUiSettings().setZoomControlsEnabled(true);
            map.getUiSettings().setZoomGesturesEnabled(true);
            map.getUiSettings().setScrollGesturesEnabled(true);
            // A one-element array so the switch lambda can keep the optimized polyline it adds and
            // remove it on uncheck.
            Polyline[] lineHolder = new Polyline[1];
            binding.tripMapBottomSheet.optimizedSwitch.setOnCheckedChangeListener((button, isChecked) ->
                    onOptimizedRouteToggled(lineHolder, map, button, isChecked));
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    public final void onNotesResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                // Hands the camera or picker result to the notes model, whose observers handle
                // navigation; non-OK results are ignored.
                notesListViewModel.getNavigationIntent().setValue(data);
            }
        }
    }

    public final void onTabRequested(Integer position) {
        if (position != null) {
            binding.viewpager.setCurrentItem(position, true);
            // Cleared after moving the pager so re-registered observers do not jump to the tab
            // again.
            viewModel7.getTabSelection().setValue(null);
        }
    }

    public final void startTripAfterLocation() {
        FSM.requireTripGlobalViewModel().start(this);
        // Same steps as the startTrip helper in checkLocationForTrip, run after a successful
        // resolution.
        viewModel7.fetchTrips();
    }

    public final void reloadRecord() {
        // Used for RELOAD_RECORD results, posted from onActivityResult.
        viewModel7.reloadAppointment();
    }

    public final void onTripChanged(Trip trip) {
        if (trip != null) {
            bindTrip(trip);
            // Cleared after binding so the trip sheet opens once per selection.
            tripsViewModel.getCurrentTrip().setValue(null);
        }
    }

    /**
     * Runs from the leave-page dialog for a layout edit form. It discards and clears the form,
     * then pops through the base handler so this class's LayoutEditFragment check is not entered
     * again.
     */
    public final void discardLayoutEdit(Fragment fragment) {
        LayoutEditFragment editFragment = (LayoutEditFragment) fragment;
        editFragment.discardChanges();
        editFragment.clearState();
        super.onBackPressed();
    }

    /**
     * Pages are the fragment instances kept in viewModel7.fragments. Returning POSITION_NONE from
     * getItemPosition makes every notifyDataSetChanged recreate all pages.
     */
    public static class DetailPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The same list the view model holds, so adding or removing tabs there changes the pager
         * after notifyDataSetChanged.
         */
        public ArrayList<Fragment> fragments;

        public DetailPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Override
        @Nullable
        public CharSequence getPageTitle(int position) {
            // Types are tested in order and the first match sets the label from the "Sa related
            // lists_New" related-list config. Unknown types and failures give "".
            try {
                Fragment fragment = fragments.get(position);
                if (fragment instanceof RalriLorOverviewFragment) {
                    return StringUtils.getStringValue(FSM.instance, R.string.common_text_overview);
                }
                if (fragment instanceof LineItemsListFragment) {
                    return DataFormatter.getRelatedListLabel("fsm_service_and_parts", "Sa related lists_New");
                }
                if (fragment instanceof NotesListFragment) {
                    return DataFormatter.getRelatedListLabel("Notes", "Sa related lists_New");
                }
                if (fragment instanceof AttachmentsListFragment) {
                    return DataFormatter.getRelatedListLabel("Attachments", "Sa related lists_New");
                }
                if (fragment instanceof TripsFragment) {
                    return DataFormatter.getRelatedListLabel("Trips", "Sa related lists_New");
                }
                if (fragment instanceof TimesheetListFragment) {
                    return DataFormatter.getRelatedListLabel("Time_Sheets", "Sa related lists_New");
                }
                if (fragment instanceof ServiceReportsFragment) {
                    return DataFormatter.getRelatedListLabel("Service_Reports", "Sa related lists_New");
                }
                if (fragment instanceof TaskListFragment) {
                    return DataFormatter.getRelatedListLabel("Service_Tasks_Line_Items", "Sa related lists_New");
                }
                if (fragment instanceof JobSheetsFragment) {
                    return DataFormatter.getRelatedListLabel("Job_Sheets", "Sa related lists_New");
                }
                if (fragment instanceof RelatedListFragment) {
                    return DataFormatter.getRelatedListLabel("fsm_relatedlist", "Sa related lists_New");
                }
                return "";
            } catch (Exception e) {
                ZennonixTracker.log(e);
                return "";
            }
        }

        @Override
        @NonNull
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /** The snackbar's retry: sends the line item action that failed again. */
    private void retryLastAction() {
        try {
            JSONObject pending = viewModel7.pendingRecord;
            if (pending != null && pending.has("action")) {
                viewModel7.submitRecordAction(pending.getString("module"), pending.getString("action"),
                        pending.getString("taskId"), pending.getJSONObject("record"), pending.optBoolean("isTimeSheet"));
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /** Hides the keyboard and clears the focused field of the screen. */
    private static void resetFocus(ScheduleDetailActivity activity) {
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            ((android.view.inputmethod.InputMethodManager) activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focused.getWindowToken(), 0);
            focused.clearFocus();
        }
    }
}
