/*
 * Shows one work order as a tabbed detail screen. Around the tabs it keeps floating buttons for
 * notes, attachments, appointments and invoices, an action menu, a contact sheet and a line item
 * sheet. onCreate builds the view models, both bottom sheets and the pager; onResume reselects the
 * saved tab and registers the LiveData observers and click listeners. Fragments and view models
 * ask this screen to navigate by posting Intents, JSON configs or flags into LiveData, and many
 * observers here act on a non-null value and then set it back to null so it fires once. Pages
 * opened through resultLauncher report back to handleResult, whose "result code" extra picks which
 * record or related list to reload. Several view models sit in static fields so other classes can
 * reach them without the activity.
 */
package com.zoho.platform.fsm.workorder.detail;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.attachments.AttachmentFragment;
import app.attachments.AudioNoteFragment;


import com.google.android.gms.common.api.ResolvableApiException;

import com.example.localization.utils.StringUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.backgroundServices.download.ModuleDownloadService;
import com.zoho.platform.fsm.data.model.entity.ServiceTasks;
import com.zoho.platform.fsm.detailpage.notes.AttachmentDetailFragment;
import com.zoho.platform.fsm.detailpage.notes.CreateNoteFragment;
import com.zoho.platform.fsm.detailpage.notes.NoteDetailFragment;
import com.zoho.platform.fsm.detailpage.notes.NotesListFragment;
import com.zoho.platform.fsm.estimate.detail.EstimateDetailActivity;
import com.zoho.platform.fsm.pricing.FsmPriceBook;
import com.zoho.platform.fsm.pricing.PriceBookFormHelper;
import com.zoho.platform.fsm.pricing.PricingUtil;
import com.zoho.platform.fsm.requests.detail.RequestDetailActivity;
import com.zoho.platform.fsm.ralriLor.saDetailPage.ScheduleDetailActivity;
import com.zoho.platform.fsm.workorder.create.NewWoActivity;
import com.zoho.platform.fsm.workorder.detail.appointment.CreateAppointmentActivity;
import com.zoho.platform.fsm.workorder.detail.invoice.CreateInvoiceActivity;

import app.blueprint.BlueprintManager;
import app.blueprint.BlueprintFragment;

import app.lineitems.LineItemActions;
import app.lineitems.LineItemsListFragment;
import app.lineitems.NewLineItemFragment;

import app.forms.LineItemViewModel;

import app.billing.BillingViewModel;

import app.offline.sync.OfflineModeHelper;

import app.notes.ActionListAdapter;
import app.notes.AppConstants;
import app.notes.ApplicationUtil;
import com.zoho.platform.fsm.detailpage.notes.AttachmentPreviewFragment;
import app.notes.ConnectivitySnackbar;
import app.notes.DataFormatter;
import app.notes.EdgeToEdgeUtil;
import app.notes.KeyboardUtils;
import app.notes.LoadingDialogs;
import app.notes.LocationUtil;
import app.notes.NoteAttachment;
import app.notes.Pref;
import app.notes.PricingDialogs;
import app.notes.Record;

import app.attachments2.NoteViewModel;

import app.workorder.model.WorkOrderDetailFragment;
import app.workorder.model.WorkOrderDetailViewModel;

import app.lookup.RecordDetailFormBottomDialog;

import app.forms.FormViewModel;

import app.crew.ServiceAppointmentsFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import com.google.android.gms.common.util.CollectionUtils;

import workorder.invoice.InvoiceLinkAlert;
import workorder.invoice.InvoiceListFragment;

import kotlin.Unit;

import app.ui.PhoneListAdapter;
import app.ui.PrintPreviewFragment;
import app.ui.PrintViewModel;

import app.permissions.PermissionUtils;

import app.modules.list.FabData;
import app.modules.list.LoadController;

import app.relatedlist.RelatedListFragment;
import app.relatedlist.RelatedListViewModel;

import androidx.core.content.ContextCompat;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppSettings;

import app.dialogs.LeavePageDialog;

import androidx.appcompat.widget.ListPopupWindow;

import app.callback.ResultCallback;

import app.imageupload.FsmBaseActivity;

import app.ui.binding2.WoDetailPageBinding;

import app.strings.FieldsSingleton;
import app.strings.ModulesSingleton;

import app.analytics3.ZennonixTracker;

import app.detail.ServiceTaskFragment;
import app.detail.TaskListFragment;

import androidx.core.content.ContextCompat;

import com.zoho.platform.fsm.detailpage.notes.AttachmentPreviewFragment;
import app.attachments3.AttachmentsListFragment;
import app.attachments3.AttachmentsViewModel;
import app.attachments3.CreateAttachmentsFragment;

import app.lookup3.LookupViewModel;
import app.lookup3.SearchLookupFragment;

import androidx.core.content.res.ResourcesCompat;

import changeowner.ChangeOwnerDialogFragment;

/**
 * Work order detail screen hosting the record's tabs, action buttons and bottom sheets.
 */
public class WoDetailActivity extends FsmBaseActivity {

    /**
     * These statics are reassigned by every instance's onCreate and onStart, so after a second
     * instance of this screen (a follow-up or reopened work order) closes, they refer to the first
     * instance's view models again.
     */
    public static NoteViewModel detailViewModel;
    public static RelatedListViewModel relatedListManager;
    public static LineItemViewModel lineItemHelper;
    public static AttachmentsViewModel transitionViewModel;
    public static BillingViewModel estimateViewModel;
    /**
     * Also reassigned in onStart from this instance's layout, so it points at the pager of
     * whichever instance of this screen started most recently.
     */
    public static ViewPager viewPager;
    public static WorkOrderDetailViewModel workOrderViewModel;
    public static PrintViewModel relatedRecordViewModel;
    /**
     * These three view models are per instance, not static; other classes reach
     * relatedListViewModel through getRelatedListViewModel, which takes the activity explicitly.
     */
    public FormViewModel fileViewModel;
    public BlueprintManager cardViewModel;
    public LookupViewModel relatedListViewModel;
    public WoDetailPageBinding binding;
    public TabLayout tabLayout;
    /**
     * Holds the last dialog opened by showProgressDialog, so dismissProgress can close it when the
     * delete outcome arrives in onDeleteResult.
     */
    public AlertDialog progressDialog;
    /**
     * Null until setupViewPager succeeds, which is why onResume checks it before calling
     * notifyDataSetChanged; refreshRelatedTabs replaces it with a new adapter.
     */
    public WoDetailPagerAdapter pagerAdapter;
    /**
     * contactBottomSheet is built in setupLineItemSheet and lineItemBottomSheet in
     * setupSheetsText, both from onCreate; dispatchTouchEvent reads both states, so both must
     * exist before any touch arrives.
     */
    public BottomSheetBehavior<RelativeLayout> contactBottomSheet;
    public BottomSheetBehavior<RelativeLayout> lineItemBottomSheet;
    /**
     * Remembered so showLineItemSheet can remove the previous callback before it adds a new one;
     * otherwise each opened item would register one more callback toggling the overlay and close
     * button.
     */
    private BottomSheetBehavior.BottomSheetCallback lineItemSheetCallback;

    /**
     * Within this class it launches the file and media picker Intents from
     * onRequestPermissionsResult. A RESULT_OK result that carries data is handed to the note view
     * model's attachment intent LiveData; cancelled results or results without data are dropped.
     */
    public ActivityResultLauncher<Intent> cancelLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        if (result.getResultCode() == RESULT_OK) {
                            Intent data = result.getData();
                            if (data != null) {
                                detailViewModel.getAttachmentIntent().setValue(data);
                            }
                        }
                    });

    /**
     * Tab requested by the launching Intent's TAB_NAME extra, and null when that extra is absent.
     * setupViewPager consumes it once and resets it to an empty string, so later pager rebuilds
     * and later onStart calls no longer react to it.
     */
    public String tabName = "";

    /**
     * Shared launcher for edit, clone, create, detail and lookup pages; every result it receives
     * goes to handleResult, which tells them apart by the "result code" extra.
     */
    public ActivityResultLauncher<Intent> resultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::handleResult);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the binding and stores it in the field in one expression; every later step
        // reads views through binding, so this must stay first after super.onCreate.
        setContentView((binding = WoDetailPageBinding.inflate(getLayoutInflater())).getRoot());
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        // Edge-to-edge setup passes the top bars, the bottom bar and both sheets, and the four
        // floating buttons as separate groups; any exception is logged and the rest of onCreate
        // still runs.
        try {
            EdgeToEdgeUtil.enableEdgeToEdge(this);
            EdgeToEdgeUtil.applyInsetPadding(binding.displayLayout, binding.viewStatusBarSpacer, null, CollectionUtils.listOf(binding.woDetailPageToolbar, binding.tabs), CollectionUtils.listOf(binding.offlineBottomBar.getRoot(), binding.callBottomSheet.getRoot(), binding.lineItemBottomSheet.getRoot()), CollectionUtils.listOf(binding.addAttachments, binding.addWoNotes, binding.addAppointment, binding.addInvoice));
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        // TAB_NAME has to be read before initViewModels, which checks it to decide whether a note
        // should be highlighted for the Notes tab.
        tabName = getIntent().getStringExtra("TAB_NAME");
        initViewModels();
        // The title starts from the WO_NAME extra; onRecordLoaded replaces it with the loaded
        // record's Name once that value is non-empty.
        String woName = getIntent().getStringExtra("WO_NAME");
        binding.woDetailPageToolbar.setTitle(woName);
        setSupportActionBar(binding.woDetailPageToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The toolbar's up arrow goes through onBackPressed, so it gets the same per-page back
        // handling as the system back key instead of simply finishing.
        binding.woDetailPageToolbar.setNavigationOnClickListener(this::onBackPressClick);
        // Both sheet behaviours must exist before the pager and observers are set up, because
        // observers and touch handling call setState on them.
        setupLineItemSheet();
        setupSheetsText();
        // setupFragments fills workOrderViewModel.fragments, which setupViewPager hands to the
        // adapter by reference and uses for the offscreen limit, so it has to run first.
        workOrderViewModel.setupFragments();
        setupViewPager();
        // Connectivity observers: each change of the online flag runs updateFabState, which
        // recomputes the dimming and tint of every button.
        FSM.requireGlobalViewModel().getOnline().observe(this, this::onNetworkStateChanged);
        FSM.requireGlobalViewModel().getNetworkStatus().observe(this, this::showConnectivitySnackbar);
        FSM.requireGlobalViewModel().getErrorText().observe(this, this::showSnackbar);
        FSM.requireGlobalViewModel().getMessageDismissed().observe(this, this::dismissSnackbar);
        // Initial dimming of the edit and menu buttons looks only at offline mode; updateFabState
        // later also takes actual network connectivity into account.
        if (ApplicationUtil.shouldUseOfflineMode()) {
            hideFabAlpha();
        } else {
            showFabAlpha();
        }
    }

    @Override
    public void onStart() {
        // Runs before super.onStart so that the static view model fields and the pager point at
        // this instance again before its fragments start, after another instance of this screen
        // may have replaced them.
        initViewModels();
        viewPager = findViewById(R.id.viewpager);
        super.onStart();
    }

    /**
     * ViewModelProvider returns the same instance for this activity on every call and across
     * configuration changes, so calling this from both onCreate and onStart only refreshes the
     * fields. An exception part way through leaves the later fields unchanged and is only logged.
     */
    private void initViewModels() {
        try {
            workOrderViewModel = getOrCreateWorkOrder(this);
            lineItemHelper = new ViewModelProvider(this).get(LineItemViewModel.class);
            fileViewModel = new ViewModelProvider(this).get(FormViewModel.class);
            detailViewModel = new ViewModelProvider(this).get(NoteViewModel.class);
            transitionViewModel = new ViewModelProvider(this).get(AttachmentsViewModel.class);
            // When opened for the Notes tab, the RELATED_ID extra names the note to highlight.
            // Because setupViewPager resets tabName to empty, the onStart call of this method
            // skips the step.
            if (tabName != null && tabName.equalsIgnoreCase("Notes")) {
                String noteId = getIntent().getStringExtra("RELATED_ID");
                detailViewModel.setHighlightedRelatedId(noteId);
            }
            relatedRecordViewModel = new ViewModelProvider(this).get(PrintViewModel.class);
            relatedListManager = new ViewModelProvider(this).get(RelatedListViewModel.class);
            relatedListViewModel = new ViewModelProvider(this).get(LookupViewModel.class);
            cardViewModel = new ViewModelProvider(this).get(BlueprintManager.class);
            estimateViewModel = new ViewModelProvider(this).get(BillingViewModel.class);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Static accessor used by the pager and tab listeners and the line item editor; it returns
     * whichever instance last ran initViewModels or getOrCreateWorkOrder.
     */
    public static WorkOrderDetailViewModel getWorkOrderViewModel() {
        return workOrderViewModel;
    }

    /**
     * Gets the view model scoped to the given activity and stores it in the static field, so
     * calling it with another activity retargets every static reader. The record is loaded only
     * while the view model has no id; after rotation, or on the second call from onStart, the
     * existing state is reused without reloading.
     */
    public static WorkOrderDetailViewModel getOrCreateWorkOrder(FragmentActivity owner) {
        String woId = owner.getIntent().getStringExtra("WO_ID");
        workOrderViewModel = new ViewModelProvider(owner).get(WorkOrderDetailViewModel.class);
        // Example: on a fresh screen getWorkOrderId() returns null, so loadWorkOrder runs with the
        // WO_ID extra and the name is seeded from WO_NAME; when an id is already set, neither
        // happens.
        if (workOrderViewModel.getWorkOrderId() == null) {
            workOrderViewModel.loadWorkOrder(woId);
            String woName = owner.getIntent().getStringExtra("WO_NAME");
            workOrderViewModel.setWorkOrderName(woName);
        }
        return workOrderViewModel;
    }

    /**
     * Builds a new adapter over workOrderViewModel.fragments and ties the tab strip to the pager.
     * refreshRelatedTabs calls it again after rebuilding the fragment list, and any exception is
     * only logged.
     */
    private void setupViewPager() {
        try {
            viewPager = findViewById(R.id.viewpager);
            pagerAdapter = new WoDetailPagerAdapter(getSupportFragmentManager(), workOrderViewModel.fragments);
            // Keeps every page except the current one alive, so all tabs stay attached; with 6
            // fragments the limit is 5. For a list of 1 or 0 the value is 0 or -1, which ViewPager
            // raises to its minimum of 1.
            viewPager.setOffscreenPageLimit(workOrderViewModel.fragments.size() - 1);
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }

                @Override
                public void onPageSelected(int position) {
                    getWorkOrderViewModel().setSelectedTabPosition(position);
                }
            });
            tabLayout = findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(viewPager);
            // Unselected tabs use tabTextColor and the selected tab white. An indicator colour of
            // -1 is 0xFFFFFFFF as an ARGB int, which is opaque white.
            tabLayout.setTabTextColors(getResources().getColor(R.color.tabTextColor), Color.WHITE);
            tabLayout.setSelectedTabIndicatorColor(-1);
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            // The index for TAB_NAME is computed now, and the jump is posted 800 ms later on the
            // main looper with smooth scrolling. tabName is cleared immediately, so a later
            // rebuild by refreshRelatedTabs does not jump again.
            if (tabName != null && !tabName.isEmpty()) {
                int position = DataFormatter.findTabIndex(workOrderViewModel.fragments, tabName);
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    viewPager.setCurrentItem(position, true);
                }, 800);
                setTabName("");
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Registers the tab listener, the LiveData observers and the button listeners. onResume calls
     * it after reselecting the saved tab.
     */
    private void setupTabListeners() {

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    int position = tab.getPosition();
                    // Tab taps pass the position to updateTabState; the pager listener in
                    // setupViewPager separately records the selected position.
                    getWorkOrderViewModel().updateTabState(position);
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Both LookupViewModel streams are one-shot: onFileIntent launches the posted Intent,
        // onSearchRequested opens the search panel from the posted config, and each then clears
        // its value.
        relatedListViewModel.getActivityResults().observe(this, this::onFileIntent);
        relatedListViewModel.getFileDownloadResult().observe(this, this::onSearchRequested);
        // After a blueprint transition, notes are reloaded on the next main-loop turn. The flag is
        // reset to null so the reload happens once per transition, and a null or false value does
        // nothing.
        workOrderViewModel.getBlueprintRefresh().observe(this, isTransitionExecuted -> {
            if (isTransitionExecuted != null && isTransitionExecuted) {
                Runnable runnable = () -> {
                    detailViewModel.loadNotes();
                };
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(runnable);
                workOrderViewModel.getBlueprintRefresh().setValue(null);
            }
        });
        // Each tab posts a visibility flag for its floating button. The appointment and invoice
        // buttons are also rechecked when their lists change, because whether they show depends on
        // those lists.
        workOrderViewModel.getNotesTabVisible().observe(this, this::updateCreateFab);
        workOrderViewModel.getAppointmentsTabVisible().observe(this, this::updateAppointmentButton);
        workOrderViewModel.getAttachmentsTabVisible().observe(this, this::updateFabVisibility);
        workOrderViewModel.getAppointmentList().observe(this, this::onRelatedListChanged);
        workOrderViewModel.getInvoicesTabVisible().observe(this, this::updateInvoiceButton);
        workOrderViewModel.getInvoiceList().observe(this, this::onSectionChanged);
        // Three view models ask this screen to open pages by posting an Intent; each handler
        // launches it through resultLauncher, so the result returns to handleResult, and then
        // clears the value.
        workOrderViewModel.getActivityIntent().observe(this, this::handleLauncherIntent);
        fileViewModel.getIntentEvent().observe(this, this::handleActivityIntent);
        workOrderViewModel.getWorkOrderLive().observe(this, this::onRecordLoaded);
        // Any templates change reloads the Work_Orders print templates in DOWNLOAD output mode;
        // the posted value itself is not read.
        workOrderViewModel.getTemplatesChanged().observe(this, isLinked -> {
            PrintViewModel printViewModel = relatedRecordViewModel;
            if (printViewModel != null) {
                printViewModel.loadTemplates("Work_Orders", PrintPreviewFragment.OutputType.DOWNLOAD);
            }
        });
        binding.editWo.setOnClickListener(this::onEditClick);
        binding.menu.setOnClickListener(this::onMenuClick);
        // A load failure hides the tabs and the edit and menu buttons and shows the error message,
        // through showLoadError.
        workOrderViewModel.getWorkOrderLoadFailed().observe(this, this::showLoadError);
        binding.addWoNotes.setOnClickListener(this::onMenuOpenClick);
        binding.addAttachments.setOnClickListener(v -> workOrderViewModel.onAddAttachment());
        // Attachment refreshes reload notes, and notes that add attachments refetch the
        // attachments list, keeping the Notes and Attachments tabs in step.
        transitionViewModel.getRefreshTrigger().observe(this, isTransitionExecuted -> {
            detailViewModel.loadNotes();
        });
        detailViewModel.getAttachmentsAdded().observe(this, isDataRefreshed -> {
            transitionViewModel.fetchAttachments();
        });
        workOrderViewModel.getOpenNoteRequest().observe(this, this::openNotesFragment);
        binding.addAppointment.setOnClickListener(this::onAppointmentClick);
        setupFabMenu();
        // The posted Integer is used as a permission request code; its outcome comes back through
        // onRequestPermissionsResult.
        workOrderViewModel.getPermissionRequestCode().observe(this, this::onCountChanged);
        workOrderViewModel.getDeleteResult().observe(this, this::onDeleteResult);
        fileViewModel.getContactsEvent().observe(this, this::onContactDataChanged);
        workOrderViewModel.getSelectedLineItem().observe(this, this::onLineItemChanged);
        workOrderViewModel.getLineItemSheetClosed().observe(this, this::resetMenuIconBoolean);
        binding.lineItemBottomSheet.closeLineItemSheet.setOnClickListener(this::onLineItemSheetClose);
        estimateViewModel.getIntentEvents().observe(this, this::onEntityIntent);
    }

    public final void onBackPressClick(View v) {
        onBackPressed();
    }

    private void onEditClick(View v) {
        openEditWorkOrder();
    }

    private void onAppointmentClick(View v) {
        openAppointments();
    }

    private void onMenuClick(View v) {
        setupContactSheet();
    }

    public final void onMenuOpenClick(View v) {
        startNewNote();
    }

    /**
     * Clears the attachments, selected note, title and downloaded attachment in the note view
     * model before asking for the editor, so a new note does not open with a previous note's data.
     */
    public final void startNewNote() {
        detailViewModel.setAttachments(null);
        detailViewModel.setSelectedNote(null);
        detailViewModel.setNoteTitle(null);
        detailViewModel.setDownloadedAttachment(null);
        workOrderViewModel.openNoteEditor();
    }

    /**
     * Runs when the leave dialog is confirmed. Setting the quit option to "true" makes the next
     * closeCreateNote call take the discard path instead of showing the dialog again.
     */
    private void onLeaveNoteConfirmed() {
        detailViewModel.setQuitOption("true");
        KeyboardUtils.INSTANCE.hideKeyboard(this);
        closeCreateNote();
    }

    /**
     * Leaves the note editor in two passes. When the quit option is null or empty it only shows
     * the leave dialog. Confirming sets the option and calls back in, and this time the draft's
     * attachment files and fields are cleared and the editor is popped. Example: back with the
     * quit option null shows the dialog; tapping leave sets "true", so the second call pops the
     * fragment.
     */
    private void closeCreateNote() {
        try {
            String discardConfirmed = detailViewModel.getQuitOption();
            if (discardConfirmed != null && !discardConfirmed.isEmpty()) {
                detailViewModel.clearAttachmentFiles();
                detailViewModel.setAttachments(null);
                detailViewModel.setAttachments(null);
                detailViewModel.setSelectedNote(null);
                detailViewModel.setNoteTitle(null);
                // super.onBackPressed pops the editor directly. This class's own onBackPressed
                // would send a CreateNoteFragment back here.
                super.onBackPressed();
                // After the pop, the notes button is shown again only when the page now in
                // detail_page is neither a note detail nor an attachment detail.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.detail_page);
                if (!(fragment instanceof NoteDetailFragment) && !(fragment instanceof AttachmentDetailFragment)) {
                    workOrderViewModel.getNotesTabVisible().setValue(Boolean.TRUE);
                }
                return;
            }
            LeavePageDialog.showLeavePage(this, () -> onLeaveNoteConfirmed());
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Recomputes every button after a connectivity change: dims or restores edit and menu, then
     * reapplies each tab button from its current flag, so its tint follows the new network state.
     */
    private void updateFabState() {
        if (!ApplicationUtil.shouldUseOfflineMode() && ApplicationUtil.isNetworkConnected()) {
            showFabAlpha();
        }else {
            hideFabAlpha();
        }
        updateCreateFab(workOrderViewModel.getNotesTabVisible().getValue());
        updateFabVisibility(workOrderViewModel.getAttachmentsTabVisible().getValue());
        updateAppointmentButton(workOrderViewModel.getAppointmentsTabVisible().getValue());
        updateInvoiceButton(workOrderViewModel.getInvoicesTabVisible().getValue());
    }

    private void resetFabVisibility() {
        MutableLiveData<Boolean> noteFabVisible = workOrderViewModel.getNotesTabVisible();
        Boolean hidden = Boolean.FALSE;
        noteFabVisible.setValue(hidden);
        workOrderViewModel.getAppointmentsTabVisible().setValue(hidden);
        workOrderViewModel.getInvoicesTabVisible().setValue(hidden);
    }

    private void reapplyTabPosition() {
        WorkOrderDetailViewModel viewModel = workOrderViewModel;
        viewModel.setSelectedTabPosition(viewModel.getSelectedTabPosition());
    }

    /**
     * Hides the notes button, then slides CreateNoteFragment over detail_page with the work order
     * id and name as arguments. addToBackStack lets back, through closeCreateNote, return to the
     * tabs. The posted Boolean is not read.
     */
    private void openNotesFragment(Boolean value) {
        workOrderViewModel.getNotesTabVisible().setValue(false);
        Bundle bundle = new Bundle();
        bundle.putString("id", workOrderViewModel.getWorkOrderId());
        bundle.putString("name", workOrderViewModel.getWorkOrderName());
        CreateNoteFragment fragment = new CreateNoteFragment();
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right).replace(R.id.detail_page, fragment).addToBackStack(null).commit();
    }

    private void openSearchLookup(Bundle bundle) {
        if (!getSupportFragmentManager().isStateSaved()) {
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.detail_page);
            if (currentFragment instanceof SearchLookupFragment) {
                ((SearchLookupFragment) currentFragment).applyArguments(bundle, Boolean.TRUE);
                return;
            }
            Fragment fragment = new SearchLookupFragment();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right).replace(R.id.detail_page, fragment).addToBackStack(null).commit();
        }
    }

    /**
     * The posted value is used as a permission request code. It is cleared after the request so
     * that a repeated delivery of the same value does not ask again.
     */
    public final void onCountChanged(Integer tabCount) {
        if (tabCount != null) {
            PermissionUtils.requestPermission(this, tabCount);
            workOrderViewModel.getPermissionRequestCode().setValue(null);
        }
    }

    /**
     * Handles the outcome of deleteWorkOrder. It always closes the progress dialog first. On
     * success it toasts, returns a result and finishes. On failure it shows the server's error in
     * a dialog when there is one, otherwise a generic toast, and clears the stored error. The
     * value is reset to null last so the outcome is handled once.
     */
    private void onDeleteResult(Boolean success) {
        if (success != null) {
            dismissProgress();
            if (success) {
                Toast.makeText(this, StringUtils.getStringValue(FSM.instance, R.string.common_info_record_delete_success, ModulesSingleton.getModuleName("Work_Orders", true)), Toast.LENGTH_LONG).show();
                Intent intent = new Intent();
                intent.putExtra("result", true);
                // Tells the caller which list to refresh. Any "result code" extra on this screen's
                // own Intent, such as the one openFollowUpWorkOrder sets, reports
                // RESULT_FOLLOW_UP_WORK_ORDER; without one, getIntExtra returns -1 and
                // RESULT_WORK_ORDER is reported.
                if (getIntent().getIntExtra("result code", -1) != -1) {
                    intent.putExtra("result code", AppConstants.RESULT_FOLLOW_UP_WORK_ORDER);
                } else {
                    intent.putExtra("result code", AppConstants.RESULT_WORK_ORDER);
                }
                setResult(RESULT_OK, intent);
                finish();
            } else {
                String error = workOrderViewModel.getDeleteError();
                if (error != null && !error.isEmpty()) {
                    ScheduleDetailActivity.showDeleteFailedDialog(this, error);
                } else {
                    Toast.makeText(this, StringUtils.getStringValue(FSM.instance, R.string.common_info_record_delete_error, ModulesSingleton.getModuleName("Work_Orders", true)), Toast.LENGTH_LONG).show();
                }
                workOrderViewModel.setDeleteError(null);
            }
            workOrderViewModel.getDeleteResult().setValue(null);
        }
    }

    /**
     * The map holds the contact entries plus "name" and "type" keys; setupContactSheetFromMap
     * removes those two keys and lists the rest. Clearing the value stops it from reopening the
     * sheet.
     */
    public final void onContactDataChanged(HashMap<String, String> data) {
        if (data != null) {
            setupContactSheetFromMap(data);
            fileViewModel.getContactsEvent().setValue(null);
        }
    }

    /**
     * Each posted line item opens the sheet once; setting null afterwards keeps the observer from
     * reopening it.
     */
    public final void onLineItemChanged(JSONObject data) {
        if (data != null) {
            showLineItemSheet(data);
            workOrderViewModel.getSelectedLineItem().setValue(null);
        }
    }

    /**
     * Any non-null value hides the line item sheet and removes the dim overlay directly, then
     * clears the flag.
     */
    private void resetMenuIconBoolean(Boolean v) {
        if (v != null) {
            hideOverlay();
            lineItemBottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            workOrderViewModel.getLineItemSheetClosed().setValue(null);
        }
    }

    /**
     * Hiding the sheet triggers the callback installed by showLineItemSheet, which removes the
     * overlay.
     */
    private void onLineItemSheetClose(View v) {
        lineItemBottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Restores the plain menu icon when the action popup closes; setupContactSheet switched it to
     * the selected icon when the popup opened.
     */
    public final void resetMenuIcon() {
        binding.menu.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.menu_white, null));

    }

    /**
     * True shows the notes button in the primary colour and syncs notes; false or null hides it
     * and dismisses any shown message. Unlike the other buttons, its tint does not depend on
     * connectivity.
     */
    private void updateCreateFab(Boolean show) {
        try {
            if (show != null && show) {

                binding.addWoNotes.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primaryColor)));
                binding.addWoNotes.show();
                detailViewModel.syncNotes();
            } else {
                dismissMessage(this);
                binding.addWoNotes.hide();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

    }

    /**
     * The button shows only when its flag is true, the appointment list has loaded and the work
     * order has pending service items. It is tinted primary only when online, not in offline mode,
     * and the user can both create appointments and has a service resource; otherwise it shows
     * grey. Example: online and creatable but without a service resource gives a grey button whose
     * tap makes openAppointments toast.
     */
    public final void updateAppointmentButton(Boolean show) {
        try {
            if (show != null && show) {
                if (workOrderViewModel.getAppointmentList().getValue() != null) {
                    if (workOrderViewModel.hasPendingServiceItems()) {
                        if (!ApplicationUtil.shouldUseOfflineMode() && ApplicationUtil.isNetworkConnected()) {
                            if (PermissionUtils.isModuleCreatable("Service_Appointments") && PermissionUtils.hasServiceResource()) {
                                binding.addAppointment.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primaryColor)));
                            } else {
                                binding.addAppointment.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.disable_icon)));
                            }
                        } else {
                            binding.addAppointment.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.disable_icon)));
                        }
                        binding.addAppointment.show();
                    } else {
                        binding.addAppointment.hide();
                    }
                } else {
                    binding.addAppointment.hide();
                }
            } else {
                binding.addAppointment.hide();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * The button shows whenever its flag is true, tinted grey when offline or disconnected; the
     * tap still goes to onAddAttachment in every case.
     */
    private void updateFabVisibility(Boolean isVisible) {
        try {
            if (isVisible != null && isVisible) {
                if (!ApplicationUtil.shouldUseOfflineMode() && ApplicationUtil.isNetworkConnected()) {
                    binding.addAttachments.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primaryColor)));
                } else {
                    binding.addAttachments.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.disable_icon)));
                }
                binding.addAttachments.show();
            } else {
                binding.addAttachments.hide();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * The invoice button depends on the invoice list size, so each non-null list reruns
     * updateInvoiceButton with the current flag; the appointment handler below does the same for
     * appointments.
     */
    public final void onSectionChanged(JSONArray sections) {
        if (sections != null) {
            try {
                updateInvoiceButton(workOrderViewModel.getInvoicesTabVisible().getValue());
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
    }

    public final void onRelatedListChanged(List<?> data) {
        if (data != null) {
            try {
                updateAppointmentButton(workOrderViewModel.getAppointmentsTabVisible().getValue());
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
    }

    /**
     * Builds a non-cancelable custom dialog from the sa_nosr_confirmation_alert layout, filling
     * its title, subtitle, description and action button with delete texts. The delete button goes
     * to onDeleteConfirm; cancel only dismisses. Any exception is logged and no dialog shows.
     */
    private void showDeleteConfirmation() {
        try {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(WoDetailActivity.this);
            View dialogView = getLayoutInflater().inflate(R.layout.sa_nosr_confirmation_alert, null);
            ImageView info = dialogView.findViewById(R.id.alert_img);
            TextView message = dialogView.findViewById(R.id.ap_name);
            TextView subtitle = dialogView.findViewById(R.id.timing);
            TextView description = dialogView.findViewById(R.id.summary);
            TextView cancel = dialogView.findViewById(R.id.cancel);
            AppCompatButton deleteButton = dialogView.findViewById(R.id.dispatch);
            description.setText(StringUtils.getStringValue(FSM.instance, R.string.common_info_message_confirm_delete_des));
            deleteButton.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_delete));
            message.setText(StringUtils.getStringValue(FSM.instance, R.string.common_info_delete_item, ModulesSingleton.getModuleName("Work_Orders", true)));
            info.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.wo_info_alert, null));
            subtitle.setText(StringUtils.getStringValue(FSM.instance, R.string.wo_info_related_records_delete_alert, ModulesSingleton.getModuleName("Work_Orders", true), ModulesSingleton.getModuleName("Service_Appointments", false)));
            builder.setView(dialogView);
            builder.setCancelable(false);
            androidx.appcompat.app.AlertDialog dialog = builder.create();
            // ColorDrawable(0) is fully transparent; wrapping it in an InsetDrawable of 50 px
            // leaves a transparent margin around the dialog's content.
            ColorDrawable colorDrawable = new ColorDrawable(0);
            InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, 50);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(insetDrawable);
            }
            deleteButton.setOnClickListener(v -> onDeleteConfirm(dialog, v));
            cancel.setOnClickListener(v -> dialog.dismiss());
            dialog.show();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Shows a non-cancelable progress dialog, then posts the delete to the main looper so it runs
     * after this click handler returns. The outcome arrives through onDeleteResult, which
     * dismisses the dialog.
     */
    public final void onDeleteConfirm(androidx.appcompat.app.AlertDialog dialog, View v) {
        dialog.dismiss();
        showProgressDialog(StringUtils.getStringValue(FSM.instance, R.string.common_info_deleting), true);
        Runnable runnable = () -> {
            workOrderViewModel.deleteWorkOrder();
        };
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    /**
     * Posts a refetch of the work order with both flags true, the same call handleResult makes
     * directly for RESULT_REFRESH.
     */
    public final void refreshAfterUpdate() {
        Runnable runnable = () -> {
            workOrderViewModel.fetchWorkOrder(true, true);
        };
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    /**
     * Only deletes make the dialog non-cancelable, so back cannot close it while the delete runs.
     * The dialog is stored for dismissProgress; an exception while showing is logged and the field
     * keeps its previous value.
     */
    public final void showProgressDialog(String message, boolean isDelete) {
        try {
            progressDialog = LoadingDialogs.showLoadingDialog(this, getLayoutInflater(), message);
            if (isDelete && progressDialog != null) {
                progressDialog.setCancelable(false);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

    }

    public void dismissProgress() {
        LoadingDialogs.dismissDialog(progressDialog);
    }

    /**
     * Handles every result from resultLauncher. Results other than RESULT_OK, or without data, are
     * ignored. Otherwise "result code" picks a branch, and "Id" and "Name" may name a record to
     * open next. Most branches clear cached related records and post the reload to the main
     * looper. An unknown code does nothing.
     */
    public final void handleResult(ActivityResult activityResult) {
        if (activityResult.getResultCode() == RESULT_OK) {
            Intent intent = activityResult.getData();
            if (intent != null) {
                String Id = intent.getStringExtra("Id");
                String name = intent.getStringExtra("Name");
                int actionCode = intent.getIntExtra("result code", -1);
                // Estimate created: clears the cached estimate and its error, posts a refetch of
                // the work order and of page 1 of Follow_Up_Estimates, and opens the estimate when
                // an Id came back. Opening it through resultLauncher means its own result also
                // returns here.
                if (actionCode == AppConstants.RESULT_ESTIMATE) {
                    relatedListManager.clearRecords();
                    WoDetailActivity.workOrderViewModel.getEstimateRecord().setValue(null);
                    WoDetailActivity.workOrderViewModel.getEstimateLoadFailed().setValue(null);
                    Runnable runnable = () -> {
                        workOrderViewModel.fetchWorkOrder(false, false);
                        relatedListManager.loadRelatedList("Follow_Up_Estimates", "", "Work_Orders", workOrderViewModel.getWorkOrderId(), 1);
                    };
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(runnable);
                    if (Id != null && !Id.isEmpty()) {
                        openEstimateDetail(Id, name);
                    }
                } else if (actionCode == AppConstants.RESULT_REQUEST) {
                    relatedListManager.clearRecords();
                    WoDetailActivity.workOrderViewModel.getRequestRecord().setValue(null);
                    WoDetailActivity.workOrderViewModel.getRequestLoadFailed().setValue(null);
                    Runnable runnable = () -> {
                        workOrderViewModel.fetchWorkOrder(false, false);
                    };
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(runnable);
                    if (Id != null && !Id.isEmpty()) {
                        openRequestDetail(Id, name);
                    }
                } else if (actionCode == AppConstants.RESULT_FOLLOW_UP_WORK_ORDER) {
                    relatedListManager.clearRecords();
                    Runnable runnable = () -> {
                        relatedListManager.loadRelatedList("Follow_Up_Work_Orders", "", "Work_Orders", workOrderViewModel.getWorkOrderId(), 1);
                    };
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(runnable);
                    if (Id != null && !Id.isEmpty()) {
                        openFollowUpWorkOrder(Id, name);
                    }
                    Intent intent1 = new Intent();
                    intent1.putExtra("result", true);
                    intent1.putExtra("result code", AppConstants.RESULT_FOLLOW_UP_WORK_ORDER);
                    setResult(RESULT_OK, intent1);
                } else if (actionCode == AppConstants.RESULT_SERVICE_APPOINTMENT) {
                    workOrderViewModel.refreshAppointments();
                    refreshAfterUpdate();
                    if (Id != null && !Id.isEmpty()) {
                        Intent scheduleDetail = new Intent(this, ScheduleDetailActivity.class);
                        scheduleDetail.putExtra("SA_ID", Id);
                        scheduleDetail.putExtra("SA_NAME", name);
                        startActivity(scheduleDetail);
                    }
                } else if (actionCode == AppConstants.RESULT_REFRESH) {
                    workOrderViewModel.fetchWorkOrder(true, true);
                } else if (actionCode == AppConstants.RESULT_WORK_ORDER) {
                    workOrderViewModel.getRecordUpdated().setValue(true);
                    relatedListManager.clearRecords();
                    Runnable runnable = () -> {
                        onSkillsChanged();
                    };
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(runnable);
                    Intent intent1 = new Intent();
                    intent1.putExtra("result", true);
                    intent1.putExtra("result code", AppConstants.RESULT_WORK_ORDER);
                    setResult(RESULT_OK, intent1);
                    if (Id != null && !Id.isEmpty()) {
                        Intent intent2 = new Intent(this, WoDetailActivity.class);
                        intent2.putExtra("WO_ID", Id);
                        intent2.putExtra("WO_NAME", name);
                        startActivity(intent2);

                    }
                } else if (actionCode == AppConstants.RESULT_TASK) {
                    RelatedListViewModel viewModel = RelatedListViewModel.restore(this, intent, relatedListManager);
                    if (viewModel != null) {
                        viewModel.clearRecords();
                        Runnable runnable = () -> {
                            viewModel.loadRelatedList("Tasks", "", "Work_Orders", workOrderViewModel.getWorkOrderId(), 1);
                        };
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(runnable);
                    }
                } else if (actionCode == AppConstants.RESULT_REMINDER) {
                    RelatedListViewModel viewModel = RelatedListViewModel.restore(this, intent, relatedListManager);
                    if (viewModel != null) {
                        viewModel.clearRecords();
                        Runnable runnable = () -> {
                            viewModel.loadRelatedList("Reminders", "", "Work_Orders", workOrderViewModel.getWorkOrderId(), 1);
                        };
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(runnable);
                    }
                } else if (actionCode == AppConstants.RESULT_PRODUCT) {
                    if (Id != null && !Id.isEmpty()) {
                        Runnable runnable = () -> {
                            String lookupCategoryType = intent.getStringExtra("Type");
                            if (lookupCategoryType != null) {
                                lineItemHelper.loadLookupProduct(Id, "Products", !lookupCategoryType.equalsIgnoreCase("Service") ? "Part" : "Service");
                            }
                        };
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(runnable);
                        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.detail_page);
                        if (currentFragment instanceof SearchLookupFragment) {
                            ((SearchLookupFragment) currentFragment).clearSearchData();
                            getSupportFragmentManager().popBackStack();
                        }
                    }
                } else if (actionCode == AppConstants.RESULT_CONTACT || actionCode == AppConstants.RESULT_COMPANY || actionCode == AppConstants.RESULT_ASSET) {
                    boolean isLineItem = intent.getBooleanExtra("isLineItem", false);
                    if (isLineItem && actionCode == AppConstants.RESULT_ASSET && Id != null && !Id.isEmpty()) {
                        Runnable runnable = () -> {
                            lineItemHelper.loadLookupProduct(Id, "Assets", "Asset");
                        };
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(runnable);
                        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.detail_page);
                        if (currentFragment instanceof SearchLookupFragment) {
                            ((SearchLookupFragment) currentFragment).clearSearchData();
                            getSupportFragmentManager().popBackStack();
                        }
                    } else {
                        if (actionCode == AppConstants.RESULT_CONTACT) {
                            workOrderViewModel.getContactData().setValue(null);
                            workOrderViewModel.getContactLoadFailed().setValue(null);
                        } else if (actionCode == AppConstants.RESULT_COMPANY) {
                            workOrderViewModel.getCompanyData().setValue(null);
                            workOrderViewModel.getCompanyLoadFailed().setValue(null);
                        }
                        Runnable runnable = () -> {
                            workOrderViewModel.fetchWorkOrder(false, false);
                        };
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(runnable);
                    }
                }
            }
        }
    }

    /**
     * Dims edit and menu while offline but leaves them clickable; their handlers show the offline
     * message when tapped.
     */
    private void hideFabAlpha() {
        binding.editWo.setAlpha(0.268F);
        binding.menu.setAlpha(0.268F);
    }

    private void showFabAlpha() {
        binding.editWo.setAlpha(1F);
        binding.menu.setAlpha(1F);
    }

    /**
     * Refetches the record, reloads page 1 of workorder_skill_line_items and clears the blueprint
     * cache when the blueprint view model exists.
     */
    public final void onSkillsChanged() {
        workOrderViewModel.fetchWorkOrder(true, false);
        relatedListManager.loadRelatedList("workorder_skill_line_items", "", "Work_Orders", workOrderViewModel.getWorkOrderId(), 1);
        BlueprintManager manager = cardViewModel;
        if (manager != null) {
            manager.clearCache();
        }
    }

    /**
     * Estimate and request detail pages take the record under the WO_ID and WO_NAME keys and are
     * launched for a result, so closing them returns to handleResult.
     */
    private void openEstimateDetail(String id, String name) {
        Intent estimateDetail = new Intent(this, EstimateDetailActivity.class);
        estimateDetail.putExtra("WO_ID", id);
        estimateDetail.putExtra("WO_NAME", name);
        resultLauncher.launch(estimateDetail);
    }

    private void openRequestDetail(String id, String name) {
        Intent requestDetail = new Intent(this, RequestDetailActivity.class);
        requestDetail.putExtra("WO_ID", id);
        requestDetail.putExtra("WO_NAME", name);
        resultLauncher.launch(requestDetail);
    }

    /**
     * Sets "result code" to RESULT_FOLLOW_UP_WORK_ORDER on the new screen; its onDeleteResult
     * reads that extra to pick the code it reports back.
     */
    private void openFollowUpWorkOrder(String id, String name) {
        Intent intent = new Intent(this, WoDetailActivity.class);
        intent.putExtra("WO_ID", id);
        intent.putExtra("WO_NAME", name);
        intent.putExtra("result code", AppConstants.RESULT_FOLLOW_UP_WORK_ORDER);
        resultLauncher.launch(intent);
    }

    /**
     * Checks the same conditions as the appointment button's tint, in order: online and not in
     * offline mode, appointments creatable, service resource present. Each failure shows its own
     * message, because the button stays visible and tappable while grey.
     */
    public final void openAppointments() {
        if (!ApplicationUtil.shouldUseOfflineMode() && ApplicationUtil.isNetworkConnected()) {
            if (PermissionUtils.isModuleCreatable("Service_Appointments")) {
                if (PermissionUtils.hasServiceResource()) {
                    Intent scheduleIntent = new Intent(this, CreateAppointmentActivity.class);
                    scheduleIntent.putExtra("WO_ID", workOrderViewModel.getWorkOrderId());
                    resultLauncher.launch(scheduleIntent);
                } else {
                    Toast.makeText(this, StringUtils.getStringValue(FSM.instance, R.string.common_info_no_sr_permission, ModulesSingleton.getModuleName("Service_Resources", true)), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
            }
        } else {
            OfflineModeHelper.showOfflineNotSupported(this);
        }
    }

    /**
     * Edit re-checks connectivity and permission because the edit button stays visible when either
     * is missing. The "woId" extra carries the record's id, which the edit page loads and saves to.
     */
    public final void openEditWorkOrder() {
        if (!ApplicationUtil.shouldUseOfflineMode() && ApplicationUtil.isNetworkConnected()) {
            if (PermissionUtils.isEditPermittedByRecord(workOrderViewModel.getWorkOrderLive().getValue())) {
                Intent intent = new Intent(this, NewWoActivity.class);
                intent.putExtra("isEdit", true);
                // hasSa is set only when at least one appointment exists; an empty or null list
                // leaves the extra absent.
                if (workOrderViewModel.getAppointmentsJson() != null && workOrderViewModel.getAppointmentsJson().length() > 0) {
                    intent.putExtra("hasSa", true);
                }
                if (workOrderViewModel.getWorkOrderLive().getValue() != null) {
                    intent.putExtra("woId", workOrderViewModel.getWorkOrderId());
                }
                if (workOrderViewModel.getContactData().getValue() != null) {
                    intent.putExtra("Customer", workOrderViewModel.getContactData().getValue().toString());
                }
                if (workOrderViewModel.getCompanyData().getValue() != null) {
                    intent.putExtra("Company", workOrderViewModel.getCompanyData().getValue().toString());
                }

                // The full appointment list goes to the edit page only when the Inventory feature
                // is enabled and the INVENTORY_ENABLED preference is true.
                if (PricingUtil.Companion.isFeatureEnabled("Inventory") && Pref.getBoolean("INVENTORY_ENABLED", false)) {
                    JSONArray serviceAppointments = workOrderViewModel.getAppointmentsJson();
                    if (serviceAppointments != null && serviceAppointments.length() > 0) {
                        intent.putExtra("AppointmentList", serviceAppointments.toString());
                    }
                }
                resultLauncher.launch(intent);
            } else {
                Toast.makeText(this, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
            }
        } else {
            OfflineModeHelper.showOfflineNotSupported(this);
        }
    }

    /**
     * Builds a one-section form layout for a line item dialog from the cached Workorder read
     * layout. It takes the section whose fsm_section_name matches the argument, ignoring case,
     * drops fields whose api_name is in hiddenFields, marks the section "simple", wraps it as
     * layout, sections, section, and applies the price book field rules. An empty cached layout
     * returns an empty object, and any exception is logged and returns an empty object.
     */
    private JSONObject buildSectionLayout(String section, List<String> hiddenFields) {
        JSONObject layoutSection = new JSONObject();
        try {
            String customModuleLayout = PermissionUtils.getSyncData("Workorder Read layout pattern_New");
            if (!customModuleLayout.isEmpty()) {
                JSONObject customModule = new JSONObject(customModuleLayout);
                JSONObject layoutObject = customModule.optJSONObject("layout");
                JSONArray sections = layoutObject.optJSONArray("sections");
                if (sections != null && sections.length() > 0) {
                    for (int index = 0; index < sections.length(); index++) {
                        if (sections.optJSONObject(index).optString("fsm_section_name").equalsIgnoreCase(section)) {
                            layoutSection = sections.optJSONObject(index);
                            break;
                        }
                    }
                }
                JSONArray fields = layoutSection.optJSONArray("fields");
                JSONArray visibleFields = new JSONArray();
                // Example: fields Name, Quantity and Status with hiddenFields Name, Status,
                // Billing_Status and the total field keep only Quantity. An empty hiddenFields
                // list keeps every field.
                if (!hiddenFields.isEmpty()) {
                    for (int index = 0; index < fields.length(); index++) {
                        if (!hiddenFields.contains(fields.optJSONObject(index).optString("api_name"))) {
                            visibleFields.put(fields.optJSONObject(index));
                        }
                    }
                    fields = visibleFields;
                }
                layoutSection.put("fields", fields);
                layoutSection.put("fsm_section_type", "simple");
                JSONObject finalLayout = new JSONObject().put("layout", new JSONObject().put("sections", new JSONArray().put(layoutSection)));
                PriceBookFormHelper.applyPriceBookFieldRulesBasic(finalLayout);
                return finalLayout;
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return new JSONObject();
        }
        return layoutSection;
    }

    /**
     * Fills and opens the contact sheet. "type" picks the heading: "call", "message", or any other
     * value for email, each with the name formatted in; a null type keeps the previous heading.
     * The map loses its "name" and "type" keys before it reaches the adapter, so the rows and the
     * click handler see only the contact entries. The page is dimmed before the sheet opens.
     */
    public void setupContactSheetFromMap(HashMap<String, String> contacts) {

        try {
            String type = contacts.get("type");
            String name = contacts.get("name");
            contacts.remove("name");
            contacts.remove("type");
            if (type != null) {
                if (type.equalsIgnoreCase("call")) {
                    binding.callBottomSheet.callHead.setText(String.format(StringUtils.getStringValue(FSM.instance, R.string.common_action_contact_call), name));
                } else if (type.equalsIgnoreCase("message")) {
                    binding.callBottomSheet.callHead.setText(String.format(StringUtils.getStringValue(FSM.instance, R.string.common_action_contact_message), name));
                } else {
                    binding.callBottomSheet.callHead.setText(String.format(StringUtils.getStringValue(FSM.instance, R.string.common_action_contact_email), name));
                }
            }
            PhoneListAdapter adapter = new PhoneListAdapter(contacts, this);
            binding.callBottomSheet.numbersList.setAdapter(adapter);
            binding.callBottomSheet.numbersList.setOnItemClickListener((adapterView, view, pos, id) -> {
                onContactItemClick(contacts, type, adapterView, view, pos, id);
            });
            binding.callBottomSheet.getRoot().setClickable(true);
            showOverlay();
            contactBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Turns the tapped row back into a value by indexing a copy of the map's key set with pos, so
     * the adapter must list rows in the same HashMap iteration order. Nothing happens when type is
     * null.
     */
    public final void onContactItemClick(HashMap<String, String> contacts, String type, AdapterView<?> adapterView, View view, int pos, long id) {
        try {
            Set<String> keys = contacts.keySet();
            String value = contacts.get(new ArrayList<>(keys).get(pos));
            if (type != null) {
                Intent intent;
                // Example: type "call" with value 12345 builds a dial Intent for tel:12345;
                // "message" builds a view Intent for sms:, and any other type builds a send-to
                // Intent for mailto:. The sheet hides after the chooser starts.
                if (type.equalsIgnoreCase("call")) {
                    intent = new Intent("android.intent.action.DIAL");
                    intent.setData(Uri.parse("tel:" + value));
                } else if (type.equalsIgnoreCase("message")) {
                    intent = new Intent("android.intent.action.VIEW", Uri.parse("sms:" + value));
                } else {
                    intent = new Intent("android.intent.action.SENDTO", Uri.parse("mailto:" + value));
                }
                PhoneListAdapter.startIntentChooser(intent, this);
                contactBottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Service and part line items, which are server-backed, get "server" set true and open the
     * editable form dialog. Every other module fills the read-only sheet: pricing rows, quantity
     * or duration, description, name, module-specific rows and the linked record's name. Any
     * exception is logged.
     */
    private void showLineItemSheet(JSONObject data) {
        try {
            KeyboardUtils.INSTANCE.hideKeyboard(this);
            String module = data.optString("module");
            List<String> serverModule = Arrays.asList("Service_Line_Items", "Part_Line_Items");
            if (serverModule.contains(module)) {
                data.put("server", true);
                showLineItemEditor(module, data);
            } else {
                showOverlay();
                // The sheet starts hidden, with the close button gone; the state callback below
                // shows that button only once the expanded sheet fills the page.
                lineItemBottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                binding.lineItemBottomSheet.closeLineItemSheet.setVisibility(View.GONE);
                String status = DataFormatter.getStringField(data, "Status", "");
                String billingStatus = DataFormatter.getStringField(data, "Billing_Status", "");
                // Price rows need both the price setting and a total field in the data. Each money
                // value is shown as the currency symbol, a space, then formatCurrency's output,
                // with a total defaulting to "0.00".
                if (AppSettings.isPriceShown() && data.has(ServiceTasks.totalTax)) {
                    String listPrice = DataFormatter.getStringField(data, "List_Price", "");
                    String discountPercentage = DataFormatter.getStringField(data, "Discount_Type", "");
                    String tax = DataFormatter.getStringField(data, ServiceTasks.totalTax, "0.00");
                    binding.lineItemBottomSheet.totalLay.setVisibility(View.VISIBLE);
                    binding.lineItemBottomSheet.discountLay.setVisibility(View.VISIBLE);
                    binding.lineItemBottomSheet.listPriceLay.setVisibility(View.VISIBLE);
                    String currencySymbol = workOrderViewModel.getCurrencySymbol();
                    binding.lineItemBottomSheet.totalValue.setText(
                            currencySymbol.concat(" ").concat(DataFormatter.formatCurrency(tax, currencySymbol, false, true))
                    );
                    binding.lineItemBottomSheet.listPriceValue.setText(
                            currencySymbol.concat(" ").concat(DataFormatter.formatCurrency(listPrice, currencySymbol, false, true))
                    );
                    // Discount_Type picks the format. "currency" prefixes the symbol, defaulting
                    // to "0.00", or uses no symbol and "0" when the symbol is empty. "percent"
                    // appends a percent sign, so Discount 10 shows "10%". Any other type shows the
                    // raw value.
                    if (discountPercentage.equalsIgnoreCase("currency")) {
                        if (!currencySymbol.isEmpty()) {
                            binding.lineItemBottomSheet.discountValue.setText(currencySymbol.concat(" ").concat(DataFormatter.formatCurrency(DataFormatter.getStringField(data, "Discount", "0.00"), currencySymbol, false, true)));
                        } else {
                            binding.lineItemBottomSheet.discountValue.setText(DataFormatter.formatCurrency(DataFormatter.getStringField(data, "Discount", "0"), currencySymbol, false, true));
                        }
                    } else if (discountPercentage.equalsIgnoreCase("percent")) {
                        binding.lineItemBottomSheet.discountValue.setText(DataFormatter.getStringField(data, "Discount", "0").concat("%"));
                    } else {
                        binding.lineItemBottomSheet.discountValue.setText(DataFormatter.getStringField(data, "Discount", "0"));
                    }
                    // The price book row shows only when price books are available and the item
                    // names one; its label comes from the module's Price_Book field.
                    String priceBookName = PriceBookFormHelper.getPriceBookName(data);
                    if (FsmPriceBook.isPriceBookAvailable() && !priceBookName.isEmpty()) {
                        String priceBookLabel = FieldsSingleton.getFieldLabel(module, "Price_Book").concat(":");
                        binding.lineItemBottomSheet.priceBookLay.setVisibility(View.VISIBLE);
                        binding.lineItemBottomSheet.priceBookTitle.setText(priceBookLabel);
                        binding.lineItemBottomSheet.priceBookValue.setText(priceBookName);
                    } else {
                        binding.lineItemBottomSheet.priceBookLay.setVisibility(View.GONE);
                    }
                } else {
                    binding.lineItemBottomSheet.totalLay.setVisibility(View.GONE);
                    binding.lineItemBottomSheet.discountLay.setVisibility(View.GONE);
                    binding.lineItemBottomSheet.listPriceLay.setVisibility(View.GONE);
                    binding.lineItemBottomSheet.priceBookLay.setVisibility(View.GONE);
                }
                // Most modules show Quantity, with the Unit appended after a space when present,
                // for example "3 hrs". Service tasks show their estimated duration instead.
                if (!module.equals("Service_Tasks_Line_Items")) {
                    String quantity = DataFormatter.getStringField(data, "Quantity", "");
                    String unit = DataFormatter.getStringField(data, "Unit", "");
                    if (unit.isEmpty()) {
                        binding.lineItemBottomSheet.qtyValue.setText(quantity);
                    } else {
                        binding.lineItemBottomSheet.qtyValue.setText(quantity.concat(" ").concat(unit));
                    }
                } else {
                    // A String or Integer duration is parsed as total minutes, so "90" is passed
                    // to formatDurationMinutes as 90. A JSONObject supplies its formattedString,
                    // and anything else, including a missing key, shows zero minutes.
                    Object estimatedDuration = data.opt(ServiceTasks.getServiceTaskDurationKey());
                    if (estimatedDuration instanceof String || estimatedDuration instanceof Integer) {
                        String duration = DataFormatter.getStringField(data, ServiceTasks.getServiceTaskDurationKey(), "0");
                        int totalMinutes = Integer.parseInt(duration);
                        binding.lineItemBottomSheet.qtyValue.setText(DataFormatter.formatDurationMinutes(totalMinutes));
                    } else if (estimatedDuration instanceof JSONObject) {
                        JSONObject duration = new JSONObject(estimatedDuration.toString());
                        binding.lineItemBottomSheet.qtyValue.setText(duration.optString("formattedString"));
                    } else {
                        binding.lineItemBottomSheet.qtyValue.setText(DataFormatter.formatDurationMinutes(0));
                    }
                }
                String description = DataFormatter.getStringField(data, "Description", "");
                if (description.isEmpty()) {
                    binding.lineItemBottomSheet.description.setVisibility(View.GONE);
                } else {
                    binding.lineItemBottomSheet.description.setVisibility(View.VISIBLE);
                    binding.lineItemBottomSheet.description.setText(description);
                }
                binding.lineItemBottomSheet.lineItemName.setText(DataFormatter.getStringField(data, "Name", ""));
                String lineItem = "";
                String key = "";
                // The switch sets the header, status colours and which rows show, and picks the
                // key whose JSON value holds the linked record; that record's "name" later
                // replaces the number line.
                switch (module) {
                    case "Service_Line_Items":
                        key = "Service";
                        binding.lineItemBottomSheet.qtyTitle.setText(FieldsSingleton.getFieldLabel("Service_Line_Items", "Quantity").concat(":"));
                        binding.lineItemBottomSheet.parentNumber.setVisibility(View.GONE);
                        binding.lineItemBottomSheet.lineItemHead.setText(ModulesSingleton.getModuleName("Service_Line_Items", true));
                        binding.lineItemBottomSheet.status.setText(status);
                        binding.lineItemBottomSheet.actionLay.setVisibility(View.GONE);
                        LineItemActions.setStatusColor("Service_Line_Items", status, binding.lineItemBottomSheet.status);
                        if (!billingStatus.isEmpty()) {
                            binding.lineItemBottomSheet.billingStatus.setText(billingStatus);
                            LineItemActions.setBillingStatusColor(billingStatus, binding.lineItemBottomSheet.billingStatus);
                            binding.lineItemBottomSheet.billingStatus.setVisibility(View.VISIBLE);
                            binding.lineItemBottomSheet.billingStatus.setVisibility(View.VISIBLE);
                        } else {
                            binding.lineItemBottomSheet.billingStatus.setVisibility(View.GONE);
                            binding.lineItemBottomSheet.billingStatus.setVisibility(View.GONE);
                        }
                        binding.lineItemBottomSheet.statusLay.setVisibility(View.VISIBLE);
                        binding.lineItemBottomSheet.saIcon.setVisibility(View.GONE);
                        String asset = DataFormatter.getStringField(data, "Asset", "");
                        binding.lineItemBottomSheet.assetTitle.setText(FieldsSingleton.getFieldLabel("Service_Line_Items", "Asset").concat(" : "));
                        if (FieldsSingleton.hasField("Service_Line_Items", "Asset") && !asset.isEmpty()) {
                            JSONObject assetObject = new JSONObject(asset);
                            binding.lineItemBottomSheet.assetValue.setText(assetObject.optString("name", "Asset"));
                            binding.lineItemBottomSheet.assetTitle.setVisibility(View.VISIBLE);
                            binding.lineItemBottomSheet.assetValue.setVisibility(View.VISIBLE);
                        } else {
                            binding.lineItemBottomSheet.assetTitle.setVisibility(View.GONE);
                            binding.lineItemBottomSheet.assetValue.setVisibility(View.GONE);
                        }
                        break;
                    case "Part_Line_Items":
                        key = "Part";
                        binding.lineItemBottomSheet.qtyTitle.setText(FieldsSingleton.getFieldLabel("Service_Line_Items", "Quantity").concat(":"));
                        // Parts and service tasks look up their parent service line item by id and
                        // show its Name in parentheses; without a parent reference the row's
                        // visibility is not changed here.
                        JSONObject serviceLineItem = data.optJSONObject(ServiceTasks.serviceLineItem);
                        if (serviceLineItem != null) {
                            JSONObject lineItemData = workOrderViewModel.getServiceLineItem(serviceLineItem.optString("id"));
                            String parentName = "(".concat(DataFormatter.getStringField(lineItemData, "Name", "")).concat(")");
                            binding.lineItemBottomSheet.parentNumber.setText(parentName);
                            binding.lineItemBottomSheet.parentNumber.setVisibility(View.VISIBLE);
                        }
                        binding.lineItemBottomSheet.lineItemHead.setText(ModulesSingleton.getModuleName("Part_Line_Items", true));
                        binding.lineItemBottomSheet.statusLay.setVisibility(View.GONE);
                        binding.lineItemBottomSheet.actionLay.setVisibility(View.GONE);
                        binding.lineItemBottomSheet.saIcon.setVisibility(View.GONE);
                        break;
                    case "Service_Tasks_Line_Items":
                        key = "Service_Task";
                        lineItem = DataFormatter.getStringField(data, "ServiceTask_Name", "");
                        binding.lineItemBottomSheet.qtyTitle.setText(FieldsSingleton.getFieldLabel("Service_Tasks_Line_Items", ServiceTasks.getServiceTaskDurationKey()).concat(":"));
                        JSONObject serviceTaskLineItem = data.optJSONObject(ServiceTasks.serviceLineItem);
                        if (serviceTaskLineItem != null) {
                            JSONObject lineDataWithServiceTask = workOrderViewModel.getServiceLineItem(serviceTaskLineItem.optString("id"));
                            String parentName = "(".concat(DataFormatter.getStringField(lineDataWithServiceTask, "Name", "")).concat(")");
                            binding.lineItemBottomSheet.parentNumber.setText(parentName);
                            binding.lineItemBottomSheet.parentNumber.setVisibility(View.VISIBLE);
                        }
                        binding.lineItemBottomSheet.lineItemHead.setText(ModulesSingleton.getModuleName("Service_Tasks_Line_Items", true));
                        binding.lineItemBottomSheet.status.setText(status);
                        binding.lineItemBottomSheet.actionLay.setVisibility(View.GONE);
                        LineItemActions.setStatusColor("Service_Tasks_Line_Items", status, binding.lineItemBottomSheet.status);
                        binding.lineItemBottomSheet.billingStatus.setVisibility(View.GONE);
                        binding.lineItemBottomSheet.billingStatus.setVisibility(View.GONE);
                        binding.lineItemBottomSheet.statusLay.setVisibility(View.VISIBLE);
                        binding.lineItemBottomSheet.saIcon.setVisibility(View.VISIBLE);
                        // The appointment icon gets a new listener bound to this item every time
                        // the sheet opens, so it always schedules the item now shown.
                        binding.lineItemBottomSheet.saIcon.setOnClickListener(view -> onServiceTaskAppointmentClick(data, view));
                        break;
                    default:
                        key = "Service_Task";
                        break;
                }
                // Example: a Service_Task value whose JSON has name "Inspect" shows "Inspect". An
                // empty value keeps the earlier text, which is ServiceTask_Name for service tasks
                // and empty for the rest.
                String detail = DataFormatter.getStringField(data, key, "");
                if (!detail.isEmpty()) {
                    JSONObject detailObject = new JSONObject(detail);
                    if (detailObject.has("name")) {
                        lineItem = detailObject.getString("name");
                    }
                }
                binding.lineItemBottomSheet.lineItemNumber.setText(lineItem);
                // The previous callback is removed before the new one is added, so only one
                // callback reacts to state changes.
                if (lineItemSheetCallback != null) {
                    lineItemBottomSheet.removeBottomSheetCallback(lineItemSheetCallback);
                }
                lineItemSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View v, int newState) {
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            hideOverlay();
                        } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                            // The close button appears only when the expanded sheet is at least as
                            // tall as the detail page; then no area outside the sheet is left for
                            // dispatchTouchEvent to treat as an outside tap.
                            int bottomSheetHeight = v.getHeight();
                            int maxVisibleHeight = binding.detailPage.getHeight();
                            if (bottomSheetHeight >= maxVisibleHeight) {
                                binding.lineItemBottomSheet.closeLineItemSheet.setVisibility(View.VISIBLE);
                            } else {
                                binding.lineItemBottomSheet.closeLineItemSheet.setVisibility(View.GONE);
                            }
                        } else {
                            binding.lineItemBottomSheet.closeLineItemSheet.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    }
                };
                lineItemBottomSheet.addBottomSheetCallback(lineItemSheetCallback);
                lineItemBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Opens the bottom form dialog for a server line item. The layout is built once per module by
     * buildSectionLayout, with the fields listed in getItems removed, and cached on the work order
     * view model so later opens reuse it; any other module gets an empty layout.
     */
    private void showLineItemEditor(String module, JSONObject selectedItem) {
        try {
            RecordDetailFormBottomDialog bottomDialog = new RecordDetailFormBottomDialog(this, selectedItem, module, false, "", false, binding.getRoot());
            bottomDialog.setBottomSetup(new RecordDetailFormBottomDialog.Companion.BottomSetup() {
                @Override
                @NotNull
                public JSONObject getRecord() {
                    if (module.equalsIgnoreCase("Service_Line_Items")) {
                        if (getWorkOrderViewModel().serviceLineItemLayout == null) {
                            getWorkOrderViewModel().serviceLineItemLayout = getLayoutSection(WoDetailActivity.this, module, getItems());
                        }
                        return getWorkOrderViewModel().serviceLineItemLayout;
                    }
                    if (module.equalsIgnoreCase("Part_Line_Items")) {
                        if (getWorkOrderViewModel().partLineItemLayout == null) {
                            getWorkOrderViewModel().partLineItemLayout = getLayoutSection(WoDetailActivity.this, module, getItems());
                        }
                        return getWorkOrderViewModel().partLineItemLayout;
                    }
                    return new JSONObject();
                }

                @Override
                @NotNull
                public String getTitle() {
                    return ModulesSingleton.getModuleName(module, true);
                }

                @Override
                @NotNull
                public List<String> getItems() {
                    return Arrays.asList("Name", "Status", "Billing_Status", ServiceTasks.totalTax);
                }
            });
            bottomDialog.setupButtons();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Swaps the icon to its pressed image and shows the schedule menu for this task line item,
     * anchored to the icon.
     */
    public final void onServiceTaskAppointmentClick(JSONObject woLineItem, View anchor) {
        binding.lineItemBottomSheet.saIcon.setImageDrawable(ContextCompat.getDrawable(FSM.instance, R.drawable.sa_icon_clicked));
        TaskListFragment.showScheduleMenu(woLineItem, binding.lineItemBottomSheet.saIcon, this, workOrderViewModel);
    }

    /**
     * Opens the record action popup with change owner, clone and delete, anchored under the menu
     * button with end gravity and a fixed width of 430 px. The icon switches to its selected image
     * and resetMenuIcon restores it on dismiss. Offline, only the not-supported message shows.
     */
    private void setupContactSheet() {
        if (!ApplicationUtil.shouldUseOfflineMode() && ApplicationUtil.isNetworkConnected()) {
            try {
                binding.menu.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.menu_selected, null));
                ListPopupWindow actionMenu = new ListPopupWindow(this);
                actionMenu.setWidth(430);
                ArrayList<String> menuItems = new ArrayList<>();
                menuItems.add(StringUtils.getStringValue(FSM.instance, R.string.common_action_record_change_owner));
                menuItems.add(StringUtils.getStringValue(FSM.instance, R.string.common_action_clone));
                menuItems.add(StringUtils.getStringValue(FSM.instance, R.string.common_action_delete));
                actionMenu.setOnItemClickListener((adapterView, view, pos, id) -> onPopupItemClick(menuItems, actionMenu, adapterView, view, pos, id));
                actionMenu.setAnchorView(binding.menu);
                actionMenu.setDropDownGravity(Gravity.END);
                actionMenu.setAdapter(new ActionListAdapter(this, menuItems, R.layout.sheet_action_popup));
                actionMenu.setOnDismissListener(this::resetMenuIcon);
                actionMenu.show();
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        } else {
            OfflineModeHelper.showOfflineNotSupported(this);
        }
    }

    /**
     * Matches the tapped label against the localized strings rather than using the position, and
     * rechecks connectivity at tap time. Any exception is logged.
     */
    public final void onPopupItemClick(ArrayList<String> menuItems, ListPopupWindow actionMenu, AdapterView<?> adapterView, View view, int pos, long id) {
        try {
            if (!ApplicationUtil.shouldUseOfflineMode() && ApplicationUtil.isNetworkConnected()) {
                String item = menuItems.get(pos);
                if (item.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_action_delete))) {
                    // A pending approval blocks delete before its permission is even checked.
                    if (workOrderViewModel.isApprovalPending()) {
                        showToast10(StringUtils.getStringValue(FSM.instance, R.string.common_text_approval_pending_msg));
                        return;
                    }
                    if (PermissionUtils.isDeletePermittedByJson(workOrderViewModel.getWorkOrderJsonData())) {
                        showDeleteConfirmation();
                    } else {
                        Toast.makeText(this, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
                    }
                } else if (item.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_action_record_change_owner))) {
                    if (PermissionUtils.canModifyOwner("Work_Orders")) {
                        // The result listener is registered before the dialog shows, so a result
                        // under RESULT_KEY refetches the record; the result bundle is not read.
                        getSupportFragmentManager().setFragmentResultListener(ChangeOwnerDialogFragment.RESULT_KEY, this, (key, result) -> workOrderViewModel.fetchWorkOrder(false, false));
                        ChangeOwnerDialogFragment.Companion
                                .newInstance("Work_Orders", workOrderViewModel.getWorkOrderId(), workOrderViewModel.getWorkOrderName())
                                .show(getSupportFragmentManager(), "ChangeOwnerDialogFragment");
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
                    }
                } else if (item.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_action_clone))) {
                    // Clone opens the create page with isCloned, the id from the record's JSON,
                    // and the cached contact and company; its result returns to handleResult.
                    if (PermissionUtils.isModuleCreatable("Work_Orders")) {
                        Intent intent = new Intent(this, NewWoActivity.class);
                        intent.putExtra("isCloned", true);
                        intent.putExtra("woId", DataFormatter.getStringField(workOrderViewModel.getWorkOrderJsonData(), "id", ""));
                        if (workOrderViewModel.getContactData().getValue() != null) {
                            intent.putExtra("Customer", workOrderViewModel.getContactData().getValue().toString());
                        }
                        if (workOrderViewModel.getCompanyData().getValue() != null) {
                            intent.putExtra("Company", workOrderViewModel.getCompanyData().getValue().toString());
                        }
                        resultLauncher.launch(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                OfflineModeHelper.showOfflineNotSupported(this);
            }

            actionMenu.dismiss();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * On a load failure, hides pager, tabs, edit and menu, and shows the message panel. A server
     * message is used once and then cleared to empty, so a later failure without one falls back to
     * the generic fetching error.
     */
    private void showLoadError(Boolean hasError) {
        try {
            if (hasError != null && hasError) {
                viewPager.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
                String error = workOrderViewModel.getErrorMessage();
                if (error != null && !error.isEmpty()) {
                    workOrderViewModel.setErrorMessage("");
                } else {
                    error = StringUtils.getStringValue(getApplicationContext(), R.string.common_info_fetching_your_record_error, ModulesSingleton.getModuleName("Work_Orders", true));
                }
                binding.lockMsg.setText(error);
                binding.noWo.setVisibility(View.VISIBLE);
                binding.editWo.setVisibility(View.GONE);
                binding.menu.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    private void handleLauncherIntent(Intent intent) {
        if (intent != null) {
            resultLauncher.launch(intent);
            workOrderViewModel.getActivityIntent().setValue(null);
        }
    }

    /**
     * If the keyboard is open, this call only closes it and no dialog opens; the search has to be
     * triggered again. Otherwise it opens the form dialog with the given search flags. An Intent
     * the dialog wants to start is posted to the LookupViewModel's activity results, which
     * onFileIntent launches.
     */
    private void showSearchPanel(JSONObject object, String recordModule, JSONObject record, boolean enableClear, boolean isSearch, String searchField) {

        try {
            if (ApplicationUtil.isKeyboardOpen(binding.getRoot())) {
                KeyboardUtils.INSTANCE.hideKeyboard(this);
            } else {
                RecordDetailFormBottomDialog bottomDialog = new RecordDetailFormBottomDialog(this, object, recordModule, isSearch, searchField, enableClear, binding.getRoot());
                bottomDialog.setListener(new RecordDetailFormBottomDialog.Listener() {
                    @Override
                    public void onDismiss() {
                    }

                    @Override
                    public void onActivityResult(@NonNull Intent data) {
                        getRelatedListViewModel(WoDetailActivity.this).getActivityResults().setValue(data);
                    }

                    @Override
                    public void onSelected(@Nullable JSONObject result) {
                    }
                });
                bottomDialog.setupButtons();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Unpacks the search config posted by the lookup view model; isSearch defaults to true and
     * enableClear to false when absent.
     */
    private void onSearchRequested(JSONObject config) {
        if (config != null) {
            showSearchPanel(config.optJSONObject("record"), config.optString("recordModule"), config.optJSONObject("fieldJson"), config.optBoolean("enableClear", false), config.optBoolean("isSearch", true), config.optString("searchField"));
            relatedListViewModel.getFileDownloadResult().setValue(null);
        }
    }

    public final void onFileIntent(Intent intent) {
        if (intent != null) {
            resultLauncher.launch(intent);
            relatedListViewModel.getActivityResults().setValue(null);
        }
    }

    public final void onEntityIntent(Intent intent) {
        if (intent != null) {
            resultLauncher.launch(intent);
            estimateViewModel.getIntentEvents().setValue(null);
        }
    }

    public final void handleActivityIntent(Intent intent) {
        if (intent != null) {
            resultLauncher.launch(intent);
            fileViewModel.getIntentEvent().setValue(null);
        }
    }

    /**
     * Shown only when its flag is true, the device is connected, the work order has at least one
     * appointment, and the invoice list has loaded with fewer than 10 entries; it is tinted grey
     * when invoices cannot be created. Example: 3 appointments and 10 invoices hides it, and 0
     * appointments hides it whatever the invoice count.
     */
    public final void updateInvoiceButton(Boolean show) {
        try {
            if (show != null && show && ApplicationUtil.isNetworkConnected()) {
                JSONArray scheduleSARecords = workOrderViewModel.getAppointmentsJson();
                JSONArray sections = workOrderViewModel.getInvoiceList().getValue();

                if (scheduleSARecords != null && scheduleSARecords.length() > 0 && sections != null && sections.length() < 10) {
                    if (PermissionUtils.isModuleCreatable("Invoices")) {
                        binding.addInvoice.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primaryColor)));
                    } else {
                        binding.addInvoice.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.disable_icon)));
                    }
                    binding.addInvoice.setVisibility(View.VISIBLE);
                } else {
                    binding.addInvoice.setVisibility(View.GONE);
                }
            } else {
                binding.addInvoice.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * With create permission, posts createInvoiceRecord to the main looper; without it, only a
     * toast shows.
     */
    public final void showInvoiceCreateFlow() {
        if (PermissionUtils.isModuleCreatable("Invoices")) {
            Runnable runnable = () -> {
                createInvoiceRecord();
            };
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(runnable);
            return;
        }
        Toast.makeText(this, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks the view model for the Invoices record limit. A "SUCCESS" message opens the create
     * page; any other message shows the limit dialog with count and limit, and errors show their
     * message as a toast.
     */
    public final void createInvoiceRecord() {
        try {
            workOrderViewModel.checkLimit("Invoices", new ResultCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject limits) {
                    if ("SUCCESS".equals(limits.optString("message"))) {
                        startInvoiceActivity(WoDetailActivity.this);
                    } else {
                        showLimitToast(WoDetailActivity.this, limits.optInt("count"), limits.optInt("limit"));
                    }
                }

                @Override
                public void onError(ZennonixTracker error) {
                    showToastOn(WoDetailActivity.this, error.message);
                }
            });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * When the work order has pending service items but the pager has no TaskListFragment yet,
     * clears and refills the fragment list and rebuilds the pager so the task tab appears. Later
     * loads find the task tab and skip the rebuild.
     */
    public final void refreshRelatedTabs() {
        try {
            if (workOrderViewModel.hasPendingServiceItems()) {
                boolean hasTasks = false;
                for (int index = 0; index < workOrderViewModel.fragments.size(); index++) {
                    Fragment fragment = workOrderViewModel.fragments.get(index);
                    if (fragment instanceof TaskListFragment) {
                        hasTasks = true;
                    }
                }
                if (!hasTasks) {
                    workOrderViewModel.fragments.clear();
                    workOrderViewModel.setupFragments();
                    setupViewPager();
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void startCreateInvoice() {
        Intent intent = new Intent(this, CreateInvoiceActivity.class);
        intent.putExtra("WO_ID", workOrderViewModel.getWorkOrderId());
        resultLauncher.launch(intent);
    }

    /**
     * Runs on each record load: updates name and title when Name is non-empty, adds the task tab
     * when needed, greys the edit icon when the record cannot be edited, and shows edit and menu
     * again. If an appointment or invoice list page is in detail_page, its button flag is set
     * true.
     */
    public final void onRecordLoaded(Record workOrderData) {
        if (workOrderData != null) {
            String name = DataFormatter.getRecordString(workOrderData, "Name", "");
            if (!name.isEmpty()) {
                workOrderViewModel.setWorkOrderName(name);
                binding.woDetailPageToolbar.setTitle(name);
            }
            refreshRelatedTabs();
            if (PermissionUtils.isEditPermittedByRecord(workOrderViewModel.getWorkOrderLive().getValue())) {
                binding.editWo.clearColorFilter();
            } else {
                binding.editWo.setColorFilter(Color.parseColor("#B1B1B1"));
            }
            binding.editWo.setVisibility(View.VISIBLE);
            binding.menu.setVisibility(View.VISIBLE);
            try {
                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.detail_page);
                if (currentFragment instanceof ServiceAppointmentsFragment) {
                    workOrderViewModel.getAppointmentsTabVisible().setValue(true);
                } else if (currentFragment instanceof InvoiceListFragment) {
                    workOrderViewModel.getInvoicesTabVisible().setValue(true);
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
    }

    /**
     * Starts the foreground download service for the selected print template, passing the record
     * id, a file name of Name plus ".pdf", the picked Uri and the Work_Orders module. With no
     * template selected it only toasts the download failure.
     */
    private void startDownload(Uri path) {
        try {
            Intent intent = new Intent(FSM.instance, ModuleDownloadService.class);
            PrintPreviewFragment.PrintTemplate template = relatedRecordViewModel.getPrintTemplateEvent().getValue();
            if (template != null) {
                intent.putExtra("template_id", template.templateId);
                intent.putExtra("fileName", DataFormatter.getStringField(workOrderViewModel.getWorkOrderJsonData(), "Name", "").concat(".pdf"));
                intent.putExtra("WO_ID", DataFormatter.getStringField(workOrderViewModel.getWorkOrderJsonData(), "id", ""));
                intent.putExtra("pathUri", path.toString());
                intent.putExtra("module", "Work_Orders");
                ContextCompat.startForegroundService(FSM.instance, intent);
                return;
            }
            Toast.makeText(this, StringUtils.getStringValue(FSM.instance, R.string.common_info_download_failed), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Adds a black layer at alpha 127 of 255, about half transparent, sized to the detail page's
     * current bounds. hideOverlay clears every overlay at once, so two calls stack two layers and
     * one hide removes both.
     */
    public void showOverlay() {
        Drawable overlay = new ColorDrawable(Color.BLACK);
        overlay.setBounds(0, 0, binding.detailPage.getWidth(), binding.detailPage.getHeight());
        overlay.setAlpha(127);
        binding.detailPage.getOverlay().add(overlay);
    }

    public void hideOverlay() {
        binding.detailPage.getOverlay().clear();
    }

    /**
     * Builds the line item sheet behaviour, hideable and starting hidden, and sets its pricing and
     * quantity labels from Service_Line_Items field labels; showLineItemSheet later resets the
     * quantity label per module.
     */
    public final void setupSheetsText() {
        lineItemBottomSheet = BottomSheetBehavior.from(binding.lineItemBottomSheet.getRoot());
        lineItemBottomSheet.setSkipCollapsed(true);
        lineItemBottomSheet.setHideable(true);
        lineItemBottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        binding.lineItemBottomSheet.qtyTitle.setText(FieldsSingleton.getFieldLabel("Service_Line_Items", "Quantity").concat(":"));
        binding.lineItemBottomSheet.listPriceTitle.setText(FieldsSingleton.getFieldLabel("Service_Line_Items", "List_Price").concat(":"));
        binding.lineItemBottomSheet.discountTitle.setText(FieldsSingleton.getFieldLabel("Service_Line_Items", "Discount").concat(":"));
        binding.lineItemBottomSheet.totalTitle.setText(FieldsSingleton.getFieldLabel("Service_Line_Items", ServiceTasks.totalTax).concat(":"));
    }

    /**
     * Builds the contact sheet behaviour, hideable and starting hidden, with a callback that
     * removes the dim overlay whenever the sheet reaches the hidden state, whether by code or by a
     * drag.
     */
    private void setupLineItemSheet() {
        contactBottomSheet = BottomSheetBehavior.from(binding.callBottomSheet.getRoot());
        contactBottomSheet.setSkipCollapsed(true);
        contactBottomSheet.setHideable(true);
        contactBottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        contactBottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View v, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    hideOverlay();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    /**
     * Gives the invoice button its two actions, create and link, with their icons. The
     * LoadController hooks carry them: onLoadStarted starts invoice creation and onLoadFinished
     * opens the link alert through showSkillDialog. hasMore returns false with a toast when
     * offline mode is on or invoices cannot be created.
     */
    public final void setupFabMenu() {
        FabData fabData = new FabData(StringUtils.getStringValue(FSM.instance, R.string.common_action_record_create, ModulesSingleton.getModuleName("Invoices", true)), StringUtils.getStringValue(FSM.instance, R.string.common_action_link_field, ModulesSingleton.getModuleName("Invoices", true)), R.drawable.trip_create_fab, R.drawable.trip_create_fab_selected, R.drawable.link_invoice_fab, R.drawable.link_invoice_fab_selected);
        LoadController loadController = new LoadController() {
            @Override
            public void onLoadStarted() {
                onCreateInvoiceClicked(WoDetailActivity.this);

            }

            @Override
            public void onLoadFinished() {
                onAddSkillClicked(WoDetailActivity.this);
            }

            @Override
            public boolean hasMore() {
                if (ApplicationUtil.shouldUseOfflineMode()) {
                    showToastOn(WoDetailActivity.this, StringUtils.getStringValue(FSM.instance, R.string.offline_info_not_support));
                    return false;
                } else if (!PermissionUtils.isModuleCreatable("Invoices")) {
                    showToastOn(WoDetailActivity.this, StringUtils.getStringValue(FSM.instance, R.string.common_info_no_permission_contact_admin));
                    return false;
                } else {
                    return true;
                }

            }
        };
        binding.addInvoice.setActions(fabData, loadController);
    }

    private void showToast10(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Runs after the leave dialog is confirmed: discards the form, clears pending attachments,
     * then pops through super.onBackPressed so this class's back handling does not ask again. The
     * fragment must be an AttachmentFragment; discardForm below does the same for
     * AudioNoteFragment and its recordings.
     */
    public final void discardEditForm(Fragment fragment) {
        AttachmentFragment editFormFragment = (AttachmentFragment) fragment;
        editFormFragment.discardChanges();
        editFormFragment.clearPendingAttachments();
        super.onBackPressed();
    }

    public final void discardForm(Fragment fragment) {
        AudioNoteFragment formFragment = (AudioNoteFragment) fragment;
        formFragment.discardChanges();
        formFragment.clearRecordings();
        super.onBackPressed();
    }

    public final void onNetworkStateChanged(Boolean isConnected) {
        try {
            updateFabState();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * The connectivity snackbar's action posts a refetch of the work order.
     */
    public final void onSnackbarAction(View view) {
        refreshAfterUpdate();
    }

    public final void showConnectivitySnackbar(String message) {
        try {
            ConnectivitySnackbar.updateSnackbar(message, findViewById(R.id.mySnackbar), this::onSnackbarAction);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void showSnackbar(String message) {
        try {
            showMessage(this, message);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void dismissSnackbar(Boolean dismiss) {
        try {
            dismissMessage(this);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    // Routes touches to the visible detail page and closes an open bottom sheet on taps outside it.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only down and scroll actions are routed to pages; every other event goes straight to
        // super.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_SCROLL) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.detail_page);
            if (fragment instanceof NewLineItemFragment) {
                // The line item form and the service task page receive the event through
                // LineItemViewModel's touch LiveData; the event still reaches the views.
                lineItemHelper.getTouchEvents().setValue(event);
            } else if (fragment instanceof PrintPreviewFragment) {
                // A print preview may consume the event, and then the views never see it.
                if (((PrintPreviewFragment) fragment).handleTouchEvent(event)) {
                    return true;
                }
            } else if (fragment instanceof AttachmentPreviewFragment) {
                ((AttachmentPreviewFragment) fragment).hideMediaController();
            } else if (fragment instanceof ServiceTaskFragment) {
                lineItemHelper.getTouchEvents().setValue(event);
            } else {
                // Note editor and attachment detail pages forward the event to the note view
                // model; the editor also gets handleOutsideTouch first.
                boolean isCreateNote = fragment instanceof CreateNoteFragment;
                if (!isCreateNote && !(fragment instanceof AttachmentDetailFragment)) {
                    if (fragment instanceof SearchLookupFragment) {
                        relatedListViewModel.getTouchEvents().setValue(event);
                    } else if (fragment instanceof NoteDetailFragment) {
                        ((NoteDetailFragment) fragment).onTouchOutside(event);
                    } else if (contactBottomSheet.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                        // With a sheet open and the touch outside its on-screen bounds, the sheet
                        // hides, the overlay clears and the event is consumed, so the tap does not
                        // also reach the view beneath. The contact sheet is checked before the
                        // line item sheet.
                        Rect rect = new Rect();
                        binding.callBottomSheet.getRoot().getGlobalVisibleRect(rect);
                        if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                            hideOverlay();
                            contactBottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                            return true;
                        }
                    } else if (lineItemBottomSheet.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                        Rect rect = new Rect();
                        binding.lineItemBottomSheet.getRoot().getGlobalVisibleRect(rect);
                        if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                            hideOverlay();
                            lineItemBottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                            return true;
                        }
                    } else if (workOrderViewModel.getCurrentFragment() instanceof NotesListFragment) {
                        ((NotesListFragment) workOrderViewModel.getCurrentFragment()).handleTouchOutside(event);
                    }
                } else {
                    if (isCreateNote) {
                        ((CreateNoteFragment) fragment).handleOutsideTouch(event);
                    }
                    detailViewModel.getTouchEvents().setValue(event);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Setting the reverse transition after finish gives every way of closing this screen,
     * including the delete path, the same back animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    /**
     * Handles results of requests not made through launchers, after forwarding every result to the
     * in-app update helper. Request 6 is the location resolution started in
     * resolveLocationException: OK submits the blueprint transition, anything else toasts. Request
     * 7206 delivers a Uri for the print download: a missing Uri toasts a failure, a non-OK result
     * toasts that no activity was found.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        com.zoho.zennonix.appupdates.ZennonixInAppUpdates.INSTANCE.onActivityResult(requestCode, resultCode);
        if (requestCode == 6) {
            if (resultCode == RESULT_OK) {
                submitTransition();
                return;
            }
            showToast10(StringUtils.getStringValue(FSM.instance, R.string.blueprint_info_location_msg));
            return;
        }
        if (requestCode == 7206) {
            if (resultCode == RESULT_OK) {
                Uri uri;
                if (data == null) {
                    uri = null;
                } else {
                    uri = data.getData();
                }
                if (uri == null) {
                    Toast.makeText(this, StringUtils.getStringValue(FSM.instance, R.string.common_info_download_failed), Toast.LENGTH_LONG).show();
                    return;
                }
                startDownload(uri);
            } else {
                Toast.makeText(this, StringUtils.getStringValue(FSM.instance, R.string.note_info_no_activity_found), Toast.LENGTH_LONG).show();
            }
            // After a 7206 result other than the missing-Uri case, the overview's loading dialog
            // is hidden while a download request is still set.
            if (fileViewModel.getDownloadRequest().getValue() != null) {
                workOrderViewModel.getOverviewFragment().hideLoadingDialog();
            }
        }
    }

    /**
     * Back is routed by the page in detail_page. Each overlay page clears the state it owns in its
     * view model before popping, and forms with unsaved changes ask first. super.onBackPressed
     * pops the top back stack entry, or finishes the screen when none is left.
     */
    @Override
    public void onBackPressed() {
        try {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.detail_page);
            // Blueprint page: clears its transaction data and list, pops the back stack, and also
            // removes the fragment in a separate transaction.
            if (fragment instanceof BlueprintFragment) {
                cardViewModel.setTransactionData(null);
                cardViewModel.getListData().setValue(null);
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                supportFragmentManager.popBackStack();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.remove(fragment);
                transaction.commit();
                return;
            }
            if (fragment instanceof CreateNoteFragment) {
                closeCreateNote();
                return;
            }
            if (fragment instanceof NoteDetailFragment) {
                detailViewModel.setSelectedNote(null);
                detailViewModel.getNoteSelection().setValue(null);
                workOrderViewModel.getNotesTabVisible().setValue(Boolean.TRUE);
                super.onBackPressed();
                return;
            }
            if (fragment instanceof AttachmentDetailFragment) {
                detailViewModel.setDownloadedAttachment(null);
                super.onBackPressed();
                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.detail_page);
                if (!(currentFragment instanceof NoteDetailFragment)
                        && !(currentFragment instanceof CreateNoteFragment)) {
                    workOrderViewModel.getNotesTabVisible().setValue(Boolean.TRUE);
                }
                return;
            }
            if (fragment instanceof SearchLookupFragment) {
                ((SearchLookupFragment) fragment).clearSearchData();
                super.onBackPressed();
                return;
            }
            // Line item form: for the "Service" type, parts, skills, temp tasks and the service
            // form are cleared. In every case the temp item is cleared, the type reset to
            // "Service", estimate data marked unloaded and the work order form restored from the
            // service form. Example: type "Service" restores a null form, while type "Part"
            // restores the existing service form.
            if (fragment instanceof NewLineItemFragment) {
                if (lineItemHelper.getServiceType().equalsIgnoreCase("Service")) {
                    estimateViewModel.getWorkTypeParts().setValue(null);
                    estimateViewModel.getSkills().setValue(null);
                    lineItemHelper.setTempTasks(null);
                    lineItemHelper.setServiceForm(null);
                }
                lineItemHelper.setTempLineItem(null);
                lineItemHelper.setServiceType("Service");
                estimateViewModel.dataLoaded = false;
                LineItemViewModel viewModel = lineItemHelper;
                viewModel.setWorkOrderForm(viewModel.getServiceForm());
                lineItemHelper.getSerialNumbers().setValue(null);
                lineItemHelper.getLookupResult().setValue(null);
                getSupportFragmentManager().popBackStack();
                return;
            }
            if (fragment instanceof ServiceTaskFragment) {
                lineItemHelper.setTempTaskLineItem(null);
                lineItemHelper.setTaskForm(null);
                super.onBackPressed();
                return;
            }
            // Attachment and audio forms with unsaved changes show the leave dialog, whose confirm
            // runs discardEditForm or discardForm. Without changes, pending attachments or
            // recordings are cleared and the page pops.
            if (fragment instanceof AttachmentFragment) {
                if (((AttachmentFragment) fragment).hasUnsavedChanges()) {
                    LeavePageDialog.showLeavePage(this, () -> discardEditForm(fragment));
                    return;
                }
                ((AttachmentFragment) fragment).clearPendingAttachments();
                super.onBackPressed();
                return;
            }
            if (fragment instanceof AudioNoteFragment) {
                if (((AudioNoteFragment) fragment).hasUnsavedChanges()) {
                    LeavePageDialog.showLeavePage(this, () -> discardForm(fragment));
                    return;
                }
                ((AudioNoteFragment) fragment).clearRecordings();
                super.onBackPressed();
                return;
            }
            // Preview: clears preview data and stops playback before popping; the attachments
            // button comes back only when the current tab is the attachments list.
            if (fragment instanceof AttachmentPreviewFragment) {
                transitionViewModel.getPreviewData().setValue(null);
                ((AttachmentPreviewFragment) fragment).stopPlayback();
                if (workOrderViewModel.getCurrentFragment() instanceof AttachmentsListFragment) {
                    workOrderViewModel.getAttachmentsTabVisible().setValue(Boolean.TRUE);
                }
                super.onBackPressed();
                return;
            }
            if (fragment instanceof CreateAttachmentsFragment) {
                super.onBackPressed();
                workOrderViewModel.getAttachmentsTabVisible().setValue(Boolean.TRUE);
                return;
            }
            super.onBackPressed();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Stores the selected tab on this activity's own Intent so onResume can reselect it when the
     * screen comes back.
     */
    @Override
    public void onPause() {
        super.onPause();
        getIntent().putExtra("tabPosition", workOrderViewModel.getSelectedTabPosition());
    }

    /**
     * Dispatches by request code; a grant is a non-empty result with grantResults[0] equal to 0,
     * which is PackageManager.PERMISSION_GRANTED, and empty results count as denied. 100: a
     * blueprint page gets onPermissionGranted, else the photo page opens. 101: a file picker opens
     * through cancelLauncher. 123: the blueprint callback, else a media picker. 155: location
     * settings are checked, with a toast on denial. 181, 182 and 183 open the attachments page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 100) {
            if (requestCode != 101) {
                if (requestCode != 123) {
                    if (requestCode == 155) {
                        if (grantResults.length > 0 && grantResults[0] == 0) {
                            checkLocationSettings();
                            return;
                        }
                        showToast10(StringUtils.getStringValue(FSM.instance, R.string.blueprint_info_location_msg));
                        return;
                    }
                    switch (requestCode) {
                        case 181:
                            if (grantResults.length > 0 && grantResults[0] == 0) {
                                // 181 granted: if 182 is already held, the attachments page opens
                                // at once; otherwise 182 is requested, and its grant opens the
                                // page.
                                if (PermissionUtils.hasRuntimePermission(this, 182)) {
                                    CreateNoteFragment.openAttachmentsPage(this, "Work_Orders", FSM.requireGlobalViewModel().getPendingSubModule());
                                    return;
                                }
                                PermissionUtils.requestPermission(this, 182);
                                return;
                            }
                            break;
                        case 182:
                            if (grantResults.length > 0 && grantResults[0] == 0) {
                                CreateNoteFragment.openAttachmentsPage(this, "Work_Orders", FSM.requireGlobalViewModel().getPendingSubModule());
                                return;
                            }
                            break;
                        case 183:
                            if (grantResults.length > 0 && grantResults[0] == 0) {
                                CreateNoteFragment.openAttachmentsPage(this, "Work_Orders", FSM.requireGlobalViewModel().getPendingSubModule());
                                return;
                            }
                            break;
                        default:
                            break;
                    }
                } else if (grantResults.length > 0 && grantResults[0] == 0) {
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.detail_page);
                    if (fragment instanceof BlueprintFragment) {
                        ((BlueprintFragment) fragment).onPermissionGranted();
                        return;
                    }
                    Intent intent = NoteAttachment.createMediaPickerIntent(this);
                    if (intent != null) {
                        cancelLauncher.launch(intent);
                        return;
                    }
                }
            } else if (grantResults.length > 0 && grantResults[0] == 0) {
                Intent intent = NoteAttachment.createFilePickerIntent(this);
                if (intent != null) {
                    cancelLauncher.launch(intent);
                    return;
                }
            }
        } else if (grantResults.length > 0 && grantResults[0] == 0) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.detail_page);
            if (fragment instanceof BlueprintFragment) {
                ((BlueprintFragment) fragment).onPermissionGranted();
                return;
            }
            CreateNoteFragment.openPhotoPage(this, "Work_Orders", FSM.requireGlobalViewModel().getPendingSubModule());
        }
    }

    /**
     * Refreshes the adapter, which rebuilds the pages because getItemPosition returns
     * POSITION_NONE. It then shows any in-app update alert, refreshes module names and reselects
     * the tab saved by onPause, 0 on first start, before registering listeners and storing that
     * position.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            WoDetailPagerAdapter adapter = pagerAdapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            com.zoho.zennonix.appupdates.ZennonixInAppUpdates.INSTANCE.showUpdateAlert(this);
            ModulesSingleton.refresh();
            int tabPosition = getIntent().getIntExtra("tabPosition", 0);
            TabLayout.Tab tab = ((TabLayout) findViewById(R.id.tabs)).getTabAt(tabPosition);
            if (tab != null) {
                tab.select();
            }
            setupTabListeners();
            workOrderViewModel.setSelectedTabPosition(tabPosition);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Serves the same ArrayList object as workOrderViewModel.fragments, so clearing that list
     * in refreshRelatedTabs empties this adapter until setupViewPager builds a new one.
     */
    public class WoDetailPagerAdapter extends FragmentStatePagerAdapter {
        public ArrayList<Fragment> pages;

        public WoDetailPagerAdapter(FragmentManager fm, ArrayList<Fragment> pages) {
            super(fm);
            this.pages = pages;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        /**
         * POSITION_NONE makes every notifyDataSetChanged treat all pages as removed, so they are
         * instantiated again through getItem; this is how a rebuilt fragment list takes effect.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        /**
         * Titles come from the "Wo related lists_New" labels by fragment type. The appointments
         * tab falls back to the Service_Appointments label when fsm_appointments has none, and the
         * overview uses a fixed string. Any other fragment type, or an exception, gives an empty
         * title.
         */
        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            try {
                if (!pages.isEmpty()) {
                    Fragment data = pages.get(position);
                    if (data instanceof WorkOrderDetailFragment) {
                        return StringUtils.getStringValue(FSM.instance, R.string.common_text_overview);
                    } else if (data instanceof LineItemsListFragment) {
                        return DataFormatter.getRelatedListLabel("fsm_service_and_parts", "Wo related lists_New");
                    } else if (data instanceof ServiceAppointmentsFragment) {
                        String label = DataFormatter.getRelatedListLabel("fsm_appointments", "Wo related lists_New");
                        if (label.isEmpty()) {
                            return DataFormatter.getRelatedListLabel("Service_Appointments", "Wo related lists_New");
                        } else {
                            return label;
                        }
                    } else if (data instanceof NotesListFragment) {
                        return DataFormatter.getRelatedListLabel("Notes", "Wo related lists_New");
                    } else if (data instanceof AttachmentsListFragment) {
                        return DataFormatter.getRelatedListLabel("Attachments", "Wo related lists_New");
                    } else if (data instanceof RelatedListFragment) {
                        return DataFormatter.getRelatedListLabel("fsm_relatedlist", "Wo related lists_New");
                    } else if (data instanceof InvoiceListFragment) {
                        return DataFormatter.getRelatedListLabel("Invoices", "Wo related lists_New");
                    } else if (pages.get(position) instanceof TaskListFragment) {
                        return DataFormatter.getRelatedListLabel("Service_Tasks_Line_Items", "Wo related lists_New");
                    }
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
            return "";
        }
    }

    public static LookupViewModel getRelatedListViewModel(WoDetailActivity activity) {
        return activity.relatedListViewModel;
    }

    public static WoDetailPageBinding getBinding(WoDetailActivity activity) {
        return activity.binding;
    }

    public static JSONObject getLayoutSection(WoDetailActivity activity, String key, List<String> items) {
        return activity.buildSectionLayout(key, items);
    }

    /**
     * These static bridges take the activity explicitly. onAddSkillClicked leads to
     * showSkillDialog, which opens the invoice link alert, and onCreateInvoiceClicked leads to the
     * permission-checked create flow.
     */
    public static void onAddSkillClicked(WoDetailActivity activity) {
        activity.showSkillDialog();
    }

    public static void onCreateInvoiceClicked(WoDetailActivity activity) {
        activity.showInvoiceCreateFlow();
    }

    public static void startInvoiceActivity(WoDetailActivity activity) {
        activity.startCreateInvoice();
    }

    public static void showToastOn(WoDetailActivity woDetailActivity, String string) {
        woDetailActivity.showToast10(string);
    }

    public static void showLimitToast(WoDetailActivity woDetailActivity, int count, int currentLimit) {
        woDetailActivity.showLimitDialog(count, currentLimit);
    }

    /**
     * The exception passed here is cast to ResolvableApiException by resolveLocationException;
     * checkLocationSettings passes on only non-null results.
     */
    public static void handleResolutionError(WoDetailActivity woDetailActivity, Exception exception) {
        woDetailActivity.resolveLocationException(exception);
    }

    public static void fetchTransitionData(WoDetailActivity activity) {
        activity.submitTransition();
    }

    /**
     * Shows the Invoices feature limit as count, slash, limit; for example count 5 and limit 5
     * give "5/5".
     */
    public final void showLimitDialog(int count, int currentLimit) {
        PricingDialogs.showFeatureLimitDialog(ModulesSingleton.getModuleName("Invoices", false), count + "/" + currentLimit, this, getLayoutInflater(), "");
    }

    /**
     * Runs after location permission 155 is granted. A null result submits the transition at once.
     * A non-null exception starts the system resolution dialog, whose result returns as request 6
     * in onActivityResult. An error shows the location toast.
     */
    private void checkLocationSettings() {
        LocationUtil.checkLocationSettings2(this, new ResultCallback<Exception>() {
            @Override
            public void onError(ZennonixTracker e) {
                showToastOn(WoDetailActivity.this, StringUtils.getStringValue(FSM.instance, R.string.blueprint_info_location_msg));
            }

            @Override
            public void onSuccess(Exception result) {
                if (result == null) {
                    fetchTransitionData(WoDetailActivity.this);
                } else {
                    handleResolutionError(WoDetailActivity.this, result);
                }
            }
        });
    }

    /**
     * Starts the resolution with request code 6; if the resolution Intent cannot be sent, logs it
     * and shows the location toast.
     */
    public final void resolveLocationException(Exception exception) {
        try {
            ResolvableApiException resolutionHelper = (ResolvableApiException) exception;
            resolutionHelper.startResolutionForResult(this, 6);
        } catch (IntentSender.SendIntentException sendEx) {
            ZennonixTracker.logThrowable(sendEx);
            showToast10(StringUtils.getStringValue(FSM.instance, R.string.blueprint_info_location_msg));
        }
    }

    /**
     * Reads the saved location-step payload and starts the blueprint transition. Keys are read in
     * order data, isPartial, transitionId, blueprint, and a missing key stops the reading.
     * Example: without "isPartial", transitionData is read, setAsImmediate stays false, and
     * transitionId and blueprint stay empty objects; the transition still starts with these
     * values.
     */
    public final void submitTransition() {
        JSONObject info = workOrderViewModel.getBlueprintLocationData();
        JSONObject transitionData = new JSONObject();
        JSONObject transitionId = new JSONObject();
        JSONObject blueprintData = new JSONObject();
        boolean setAsImmediate = false;
        try {
            transitionData = info.getJSONObject("data");
            setAsImmediate = info.getBoolean("isPartial");
            transitionId = info.getJSONObject("transitionId");
            blueprintData = info.getJSONObject("blueprint");
        } catch (JSONException jsonException) {
            ZennonixTracker.logThrowable(jsonException);
        }
        workOrderViewModel.startBlueprint(transitionData, setAsImmediate, this, transitionId, blueprintData);
    }

    /**
     * Opens the invoice link alert only when the work order id is non-empty. When the alert calls
     * back with a linked id, the record is refetched, and the lambda returns Unit.INSTANCE for the
     * Kotlin function type.
     */
    public final void showSkillDialog() {
        String workOrderId = workOrderViewModel.getWorkOrderId();
        if (workOrderId != null && !workOrderId.isEmpty()) {
            String workOrderName = workOrderViewModel.getWorkOrderName();
            new InvoiceLinkAlert(this, new InvoiceLinkAlert.WoData(workOrderId, workOrderName), linkedId -> {
                workOrderViewModel.fetchWorkOrder(true, true);
                return Unit.INSTANCE;
            });
        }
    }
}
