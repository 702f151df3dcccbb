/*
 * Shows one asset record as a tabbed detail screen and hosts the note, attachment, camera, contact
 * and address flows that open over it. onCreate binds the layout, creates the view models, builds
 * the pager from the asset model's tab fragments and then wires observers, so most actions travel
 * as LiveData events that an observer handles and often resets to null. Screens opened through
 * navigationLauncher report back with a "result code" extra, which onActionResult turns into a
 * related-list reload, a record refetch or a jump to another detail screen. Record images go from
 * picker or camera into a local file, through an upload, and end as a Record_Image update whose
 * result observer refreshes the record.
 */
package com.zoho.platform.fsm.assets.detail;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.attachments.AttachmentFragment;
import app.attachments.AudioNoteFragment;

import com.example.localization.utils.StringUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.assets.create.NewAssetActivity;
import com.zoho.platform.fsm.detailpage.addresses.CreateAddressActivity;
import com.zoho.platform.fsm.detailpage.notes.AttachmentDetailFragment;
import com.zoho.platform.fsm.detailpage.notes.CreateNoteFragment;
import com.zoho.platform.fsm.detailpage.notes.NoteDetailFragment;
import com.zoho.platform.fsm.detailpage.notes.NotesListFragment;
import com.zoho.platform.fsm.estimate.detail.EstimateDetailActivity;
import com.zoho.platform.fsm.requests.detail.RequestDetailActivity;
import com.zoho.platform.fsm.workorder.detail.WoDetailActivity;

import app.notes.ActionListAdapter;
import app.notes.AppConstants;
import app.notes.ApplicationUtil;
import app.notes.DataFormatter;
import app.notes.DialogUtil;
import app.notes.EdgeToEdgeUtil;
import app.notes.FileUtils;
import app.notes.KeyboardUtils;
import app.notes.LoadingDialogs;
import app.notes.NoteAttachment;
import app.notes.ViewUtils;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import app.analytics3.ZennonixTracker;
import app.attachments2.NoteViewModel;
import com.zoho.platform.fsm.detailpage.notes.AttachmentPreviewFragment;
import app.attachments3.AttachmentsListFragment;
import app.attachments3.AttachmentsViewModel;
import app.attachments3.CreateAttachmentsFragment;
import app.camera.CameraFragment;
import app.camera.ImagePreview;
import java.util.Collections;
import app.dialogs.LeavePageDialog;
import app.imageupload.FsmBaseActivity;
import app.lookup.PickListBottomDialog2;
import app.lookup3.LookupViewModel;
import app.permissions.PermissionUtils;
import app.relatedlist.RelatedListFragment;
import app.relatedlist.RelatedListViewModel;
import app.strings.ModulesSingleton;
import app.ui.PhoneListAdapter;
import app.ui.RecordDetailFragment;
import app.ui.RecordViewModel;
import app.ui.binding2.AssetDetailBinding;

import address.fetch.AddressListFragment;
import address.fetch.AddressesViewModel;
import asset.AssetDetailViewModel;
import asset.ListUtils;
import changeowner.ChangeOwnerDialogFragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.callback.ResultCallback;
import androidx.core.content.res.ResourcesCompat;
import app.forms.FormViewModel;
import java.util.Arrays;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.activity.result.contract.ActivityResultContracts;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class AssetDetailActivity extends FsmBaseActivity {

    public AssetDetailBinding binding;
    /**
     * Holds the tab label from the TAB_NAME extra. setupViewPager selects that tab and then
     * empties this field, so the request is applied only once.
     */
    public String tabName = "";

    /**
     * One progress dialog reference is shared by the upload, image removal and delete flows. Each
     * show replaces it, and every dismiss path closes whatever is stored here.
     */
    public AlertDialog loadingDialog;

    /**
     * Static, so getViewModel can read it without an activity reference. loadAssetViewModel and
     * onResume both reassign it.
     */
    public static AssetDetailViewModel assetViewModel;

    /**
     * Receives picker results for the pickers opened after permission codes 101 and 123 are
     * granted. A returned intent is passed on to the notes model's navigation intent, not handled
     * here. Cancelled results and results without data are dropped.
     */
    public ActivityResultLauncher<Intent> fileLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        if (result.getResultCode() == RESULT_OK) {

                            Intent intent = result.getData();
                            if (intent != null) {
                                notesViewModel.getNavigationIntent().setValue(intent);
                            }
                        }
                    }
            );

    /**
     * The edit, address and related-detail screens opened from here all return through
     * onActionResult, which branches on the returned "result code" extra.
     */
    public ActivityResultLauncher<Intent> navigationLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> onActionResult(result));

    /**
     * Gallery and file-explorer picks for the record image arrive here; onFileResult copies and
     * uploads them.
     */
    public ActivityResultLauncher<Intent> uploadLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> onFileResult(result));

    /**
     * The shared models are static and are reassigned on each initViewModels call. Among the view
     * model fields, recordViewModel is the only instance field.
     */
    public static NoteViewModel notesViewModel;
    public static AttachmentsViewModel sharedViewModel;
    public static RelatedListViewModel relatedListViewModel;
    public FormViewModel recordViewModel;
    public static RecordViewModel attachmentViewModel;
    public static AddressesViewModel overviewViewModel;

    /**
     * Controls the call, message and email sheet. It starts hidden, and showContactOptions opens
     * it.
     */
    public BottomSheetBehavior<RelativeLayout> bottomSheetBehavior;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The binding has to exist before the insets helper and every setup method below, because
        // they all read its views.
        binding = AssetDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        this.tabName = getIntent().getStringExtra("TAB_NAME");

        // A failure in the edge-to-edge setup is only logged, so the rest of onCreate still runs.
        try {
            EdgeToEdgeUtil.enableEdgeToEdge(this);
            EdgeToEdgeUtil.applyInsetPadding(binding.displayLayout, binding.viewStatusBarSpacer,
                    Collections.singletonList(binding.callBottomSheet.getRoot()),
                    Arrays.asList(binding.assetDetailPageToolbar, binding.tabs),
                    Collections.singletonList(binding.viewpager),
                    ListUtils.listOf(binding.addAttachments, binding.addNotes, binding.addAddress));

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        setupToolbar();

        // The view models must exist before the pager and observers are set up, because those
        // methods use them directly.
        initViewModels();

        setupBottomSheet();

        // buildTabs fills tabFragments, which setupViewPager hands to the adapter, so buildTabs
        // has to run first.
        assetViewModel.buildTabs();
        setupViewPager();

        setupObservers();

        // The global freeze state drives updateEnabledState. Every emitted value re-reads trial
        // expiry for the add-notes button, and a true value also refetches the record.
        FSM.requireGlobalViewModel().getFreezeState().observe(this, enable -> {

            updateEnabledState(enable);
        });
    }

    private void initViewModels() {

        try {

            // ViewModelProvider(this) returns the same instances to this activity across
            // configuration changes, so state such as the highlighted note survives a rotation.
            assetViewModel = loadAssetViewModel(this);

            recordViewModel = new ViewModelProvider(this).get(FormViewModel.class);

            notesViewModel = new ViewModelProvider(this).get(NoteViewModel.class);

            // When the screen opens straight onto the Notes tab, the RELATED_ID extra tells the
            // notes model which note to highlight. For other tabs it stays unset.
            if (tabName != null && tabName.equalsIgnoreCase("Notes")) {

                String relatedId = getIntent().getStringExtra("RELATED_ID");

                notesViewModel.setHighlightedRelatedId(relatedId);
            }

            sharedViewModel = new ViewModelProvider(this).get(AttachmentsViewModel.class);
            relatedListViewModel = new ViewModelProvider(this).get(RelatedListViewModel.class);
            attachmentViewModel = new ViewModelProvider(this).get(RecordViewModel.class);
            overviewViewModel = new ViewModelProvider(this).get(AddressesViewModel.class);

        } catch (Exception e) {

            // If one of these calls throws, the models after it stay unassigned and the exception
            // is only logged.
            ZennonixTracker.logThrowable(e);
        }
    }

    private void updateEnabledState(Boolean enable) {

        try {

            // Only a true value triggers a refetch. A false value still falls through to the trial
            // check below.
            if (enable) {

                assetViewModel.fetchAssetRecord();
            }

            boolean isTrialExpired = ApplicationUtil.isTrialExpired();

            // After the trial expires, the add-notes button is disabled but not hidden;
            // updateEditButton decides visibility separately.
            binding.addNotes.setEnabled(!isTrialExpired);

        } catch (Exception e) {

            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Public and static, so any FragmentActivity can build the model from its own intent. It reads
     * the WO_ID and WO_NAME extras, the same names every open*Detail method below sets.
     */
    public static AssetDetailViewModel loadAssetViewModel(
            FragmentActivity activity) {

        String recordId = activity.getIntent()
                .getStringExtra("WO_ID");

        String recordName = activity.getIntent()
                .getStringExtra("WO_NAME");

        // This assigns the static field, so the AssetDetailActivity created or resumed most
        // recently decides what getViewModel() returns. That includes one opened from openAssetDetail.
        assetViewModel =
                new ViewModelProvider(activity)
                        .get(AssetDetailViewModel.class);

        boolean isAllowed =
                PermissionUtils.isModuleViewable("Assets");

        // Without view access no load starts. The access message is stored, and getDetailsLoaded
        // is set to true, which showFetchError treats as an error and shows with that stored
        // message.
        if (!isAllowed) {

            assetViewModel.setErrorMessage(
                    StringUtils.getStringValue(
                            FSM.instance,
                            R.string.common_info_no_record_access,
                            ModulesSingleton.getModuleName("Assets", true)
                    )
            );

            assetViewModel.getDetailsLoaded().setValue(true);

        } else {

            // The null-id check stops a recreated activity from loading again, because it gets
            // back the model it already loaded. Only the first creation loads the asset and sets
            // its name.
            if (assetViewModel.getAssetId() == null) {
                assetViewModel.loadAsset(recordId);
                assetViewModel.setAssetName(recordName);
            }
        }

        return assetViewModel;
    }

    private void setupObservers() {

        // Listeners and observers are registered once per onCreate and are bound to this
        // activity's lifecycle. Several event observers below reset the value to null after
        // handling it and skip the null they then receive.
        binding.tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {

                    int tabIndex = tab.getPosition();

                    // The selected index is stored so that onPause can save it into the intent and
                    // onResume can restore it.
                    getViewModel().setSelectedTab(tabIndex);

                } catch (Exception e) {

                    ZennonixTracker.logThrowable(e);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });

        // Three visibility flags on the asset model drive the three floating buttons: the notes
        // flag drives addNotes, the attachments flag drives addAttachments and the addresses flag
        // drives addAddress.
        assetViewModel.getNotesVisible()
                .observe(this, enabled -> updateEditButton(enabled));

        binding.editAsset.setOnClickListener(v -> onEditClicked(v));

        binding.menu.setOnClickListener(v -> onMoreClicked(v));

        assetViewModel.getAssetRecord().observe(this, this::onRecordChanged);

        assetViewModel.getDetailsLoaded().observe(this, isError -> showFetchError(isError));

        // addNotes opens an empty note editor through onCancelClicked.
        binding.addNotes.setOnClickListener(view -> onCancelClicked(view));

        assetViewModel.getAttachmentsVisible().observe(this,
                enabled -> updateActionButton(enabled));

        // The attachments button also calls triggerNotes on the asset model.
        binding.addAttachments.setOnClickListener(view -> {

            assetViewModel.triggerNotes();
        });

        // The two models refresh each other. A refresh trigger from the attachments model reloads
        // the notes, and an attachments-added signal from the notes model refetches the attachment
        // list.
        sharedViewModel.getRefreshTrigger().observe(this, isLoading -> notesViewModel.loadNotes());

        notesViewModel.getAttachmentsAdded().observe(this, isSaved -> sharedViewModel.fetchAttachments());

        assetViewModel.getAddressesVisible().observe(this, enabled -> updateAddressButton(enabled));

        binding.addAddress.setOnClickListener(view -> onAddAddressClicked(view));

        // Intent events from either model are launched through navigationLauncher, so their
        // results reach onActionResult.
        assetViewModel.getIntentEvent().observe(this, intent -> launchIntent(intent));

        recordViewModel.getIntentEvent().observe(this, intent -> launchRelatedIntent(intent));

        assetViewModel.getNotesEvent().observe(this, enabled -> openNotes(enabled));

        // getLoadSuccess carries the outcome of the delete that onDeleteResult starts.
        assetViewModel.getLoadSuccess().observe(this, isDeleted -> onDeleteComplete(isDeleted));

        recordViewModel.getContactsEvent().observe(this, contacts -> onContactsChanged(contacts));

        // Image picks open the add-image sheet, and the upload result feeds onImageUploaded.
        attachmentViewModel.getImagePicks().observe(this, picks -> onImagePicksChanged(picks));

        attachmentViewModel.getImageUploadResult().observe(this, success -> onImageUploaded(success));
    }

    private void launchIntent(Intent intent) {
        // Clearing the event after launching matters because LiveData delivers its last value
        // again when an observer re-attaches, for example after a rotation. Without the reset, the
        // same intent would launch again.
        if (intent != null) {
            navigationLauncher.launch(intent);
            assetViewModel.getIntentEvent().setValue(null);
        }
    }

    private void launchRelatedIntent(Intent intent) {
        if (intent != null) {
            navigationLauncher.launch(intent);
            recordViewModel.getIntentEvent().setValue(null);
        }
    }

    /**
     * The argument is not used. Any notes event opens a CreateNoteFragment for the current asset
     * id over detail_page and hides the notes button while the editor is on top.
     */
    private void openNotes(Boolean data) {

        assetViewModel.getNotesVisible().setValue(false);

        Fragment fragment;
        Bundle arguments = new Bundle();
        arguments.putString("id", assetViewModel.getAssetId());

        fragment = new CreateNoteFragment();

        fragment.setArguments(arguments);

        // The editor goes onto the back stack, so onBackPressed finds it in detail_page and sends
        // it through exitDetail.
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_from_right,
                        R.anim.slide_to_left,
                        R.anim.slide_from_left,
                        R.anim.slide_to_right)
                .replace(R.id.detail_page, fragment)
                .addToBackStack(null)
                .commit();
    }

    private void onEditClicked(View view) {
        openEditAsset();
    }

    private void onMoreClicked(View view) {
        showActionPopup();
    }

    private void onCancelClicked(View view) {
        // The button is disabled at once so a second tap can't start another editor; exitDetail
        // enables it again when the editor closes.
        binding.addNotes.setEnabled(false);

        // Clears the previous note's selection, attachments, title and downloaded file so the
        // editor opens empty.
        notesViewModel.setSelectedNote(null);
        notesViewModel.setAttachments(null);
        notesViewModel.setNoteTitle(null);
        notesViewModel.setDownloadedAttachment(null);

        assetViewModel.triggerNotes();
    }

    private void uploadFromIntent(Intent data) {
        // Runs on the executor thread that onFileResult starts, not on the main thread.
        saveImageFromUri(data);
    }

    private void setupToolbar() {

        // The title is the module's display name from ModulesSingleton, not a fixed string.
        binding.assetDetailPageToolbar.setTitle(
                ModulesSingleton.getModuleName("Assets", true));

        setSupportActionBar(binding.assetDetailPageToolbar);

        androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {

            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The toolbar's up arrow goes through onBackPressed, so it passes the same fragment checks
        // as the system back button.
        binding.assetDetailPageToolbar.setNavigationOnClickListener(view -> onNavigateUp(view));
    }

    private void onNavigateUp(View view) {

        onBackPressed();
    }

    private void setupViewPager() {

        try {
            // The adapter gets the model's fragment list itself, so the pager and the model read
            // the same tabs.
            AssetPagerAdapter adapter =
                    new AssetPagerAdapter(
                            getSupportFragmentManager(),
                            assetViewModel.tabFragments
                    );

            binding.viewpager.setAdapter(adapter);

            // Keeps every tab except the current one alive off screen: with 5 tabs the limit is 4,
            // so switching tabs never rebuilds a page. With 0 or 1 fragments the value drops below
            // 1, and ViewPager then uses its default of 1.
            binding.viewpager.setOffscreenPageLimit(assetViewModel.tabFragments.size() - 1);

            binding.viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int i, float v, int i1) { }

                @Override
                public void onPageScrollStateChanged(int i) { }

                @Override
                public void onPageSelected(int position) {

                    // Each page change tells the model which tab is now visible; onResume makes
                    // the same call for the restored position.
                    getViewModel().updateTabVisibility(position);
                }
            });

            // setupWithViewPager takes the tab titles from the adapter's getPageTitle.
            binding.tabs.setupWithViewPager(binding.viewpager);

            binding.tabs.setTabTextColors(
                    getResources().getColor(R.color.tabTextColor),
                    Color.WHITE);

            binding.tabs.setSelectedTabIndicatorColor(Color.WHITE);

            // This listener moves the tab indicator along while the pages are swiped.
            binding.viewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(binding.tabs));

            if (tabName != null && !tabName.isEmpty()) {

                // findTabIndex turns the requested label into a position in tabFragments.
                int tabIndex =
                        DataFormatter.findTabIndex(
                                assetViewModel.tabFragments,
                                tabName
                        );

                // The jump to the requested tab waits 800 ms on the main looper and then animates,
                // so it happens after the pager setup above has finished.
                new Handler(Looper.getMainLooper()).postDelayed(
                        () -> binding.viewpager.setCurrentItem(tabIndex, true),
                        800
                );

                // The label is cleared right away, before the delayed jump runs, so later code
                // sees no pending tab request.
                setTabName("");
            }

        } catch (Exception e) {

            ZennonixTracker.logThrowable(e);
        }
    }

    private void saveTabPosition() {

        assetViewModel.updateTabVisibility(
                assetViewModel.getSelectedTab()
        );
    }

    private void resetState() {

        assetViewModel.getNotesVisible().setValue(false);
        assetViewModel.getAddressesVisible().setValue(false);
    }

    private void updateEditButton(Boolean enabled) {

        int color = getResources().getColor(R.color.primaryColor);

        // addNotes shows only when three checks pass: the flag is true,
        // ApplicationUtil.isFeatureEnabled returns true, and the current record is active. A null
        // flag counts as false, and any failed check hides the button.
        if (enabled == null || !enabled || !ApplicationUtil.isFeatureEnabled()) {

            binding.addNotes.hide();
            return;
        }

        boolean isAllowed =
                PermissionUtils.isRecordActive(
                        assetViewModel.getAssetRecord().getValue()
                );

        if (!isAllowed) {

            binding.addNotes.hide();
            return;
        }

        binding.addNotes.setBackgroundTintList(ColorStateList.valueOf(color));

        binding.addNotes.show();
    }

    private void updateActionButton(Boolean enabled) {

        int color = getResources().getColor(R.color.primaryColor);

        // Makes the same three checks as updateEditButton, applied to addAttachments.
        if (enabled == null || !enabled || !ApplicationUtil.isFeatureEnabled()) {

            binding.addAttachments.hide();
            return;
        }

        boolean isAllowed =
                PermissionUtils.isRecordActive(
                        assetViewModel.getAssetRecord().getValue()
                );

        if (!isAllowed) {

            binding.addAttachments.hide();
            return;
        }

        binding.addAttachments.setBackgroundTintList(ColorStateList.valueOf(color));

        binding.addAttachments.show();
    }

    private void updateAddressButton(Boolean enabled) {

        int color = getResources().getColor(R.color.primaryColor);

        if (enabled == null || !enabled || !ApplicationUtil.isFeatureEnabled()) {

            binding.addAddress.hide();
            return;
        }

        boolean isAllowed =
                PermissionUtils.isRecordActive(
                        assetViewModel.getAssetRecord().getValue()
                );

        if (!isAllowed) {

            binding.addAddress.hide();
            return;
        }

        // Unlike the other two buttons, a missing create permission still shows this one, tinted
        // with disable_icon. openAddAddress then checks again and shows a toast instead of opening
        // the form.
        isAllowed = PermissionUtils.isModuleCreatable("Addresses");

        if (isAllowed) {

            binding.addAddress.setBackgroundTintList(ColorStateList.valueOf(color));

        } else {
            binding.addAddress.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.disable_icon)));
        }

        binding.addAddress.show();
    }

    private void onAddAddressClicked(View view) {
        openAddAddress();
    }

    private void setupBottomSheet() {

        bottomSheetBehavior = BottomSheetBehavior.from(binding.callBottomSheet.getRoot());

        // With skipCollapsed and hideable both set, the sheet closes straight to hidden; it starts
        // hidden.
        bottomSheetBehavior.setSkipCollapsed(true);

        bottomSheetBehavior.setHideable(true);

        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Reaching the hidden state by any route, a swipe or a call in code, removes the
                // dim overlay that showContactOptions adds.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {

                    ViewUtils.clearOverlay(binding.freezeLay);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    private void onContactsChanged(HashMap<String, String> contacts) {
        // After the options are shown, the event is reset to null so a re-attached observer does
        // not open the sheet again.
        if (contacts != null) {

            showContactOptions(contacts);

            recordViewModel.getContactsEvent().setValue(null);
        }
    }

    public void showContactOptions(HashMap<String, String> contacts) {

        try {

            // The map needs "type" and "name" entries plus one entry per contact value. The first
            // two are removed from the caller's map itself, so only contact rows reach the
            // adapter. Example: {type=call, name=Site, Mobile=555} gives the call header formatted
            // with Site and a single Mobile row.
            String type = contacts.get("type");

            String contactTitle = contacts.get("name");

            contacts.remove("name");

            contacts.remove("type");

            // A null type leaves the header text unchanged, and any type other than call or
            // message gets the email header.
            if (type != null) {

                if (type.equalsIgnoreCase("call")) {

                    String title =
                            StringUtils.getStringValue(
                                    FSM.instance,
                                    R.string.common_action_contact_call
                            );

                    binding.callBottomSheet.callHead.setText(
                            String.format(title, contactTitle)
                    );

                } else if (type.equalsIgnoreCase("message")) {

                    String title =
                            StringUtils.getStringValue(
                                    FSM.instance,
                                    R.string.common_action_contact_message
                            );

                    binding.callBottomSheet.callHead.setText(
                            String.format(title, contactTitle)
                    );

                } else {

                    binding.callBottomSheet.callHead.setText(
                            String.format(
                                    StringUtils.getStringValue(
                                            FSM.instance,
                                            R.string.common_action_contact_email
                                    ),
                                    contactTitle
                            )
                    );
                }
            }

            PhoneListAdapter adapter =
                    new PhoneListAdapter(contacts, this);

            binding.callBottomSheet.numbersList.setAdapter(adapter);

            binding.callBottomSheet.numbersList.setOnItemClickListener((parent, view, position, id) -> {

                // The trimmed map is passed on so a tapped row can be resolved back to its value.
                onContactItemClick(contacts, type, parent, view, position, id);
            });

            binding.callBottomSheet.getRoot().setClickable(true);

            // freezeLay is dimmed at 0.5 before the sheet opens. The sheet callback and
            // dispatchTouchEvent clear it again when the sheet closes.
            ViewUtils.addDimOverlay(0.5f, binding.freezeLay);

            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        } catch (Exception e) {

            ZennonixTracker.logThrowable(e);
        }
    }

    private void onContactItemClick(
            HashMap<String, String> contacts,
            String type,
            AdapterView<?> parent,
            View view,
            int position,
            long id) {

        try {

            Set<String> keys = contacts.keySet();

            // The row position is used as an index into the key set's iteration order, then that
            // key is looked up for the value.
            String selectedKey =
                    new ArrayList<>(keys).get(position);

            String value = contacts.get(selectedKey);

            // With a null type nothing launches and the sheet stays open.
            if (type != null) {

                Intent intent;

                if (type.equalsIgnoreCase("call")) {

                    // ACTION_DIAL only fills in the dialer; the user still places the call.
                    intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + value));

                } else if (type.equalsIgnoreCase("message")) {

                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("sms:" + value));

                } else {

                    intent = new Intent(Intent.ACTION_SENDTO,
                            Uri.parse("mailto:" + value));
                }

                PhoneListAdapter.startIntentChooser(intent, this);

                // Hiding the sheet also clears the overlay, through the callback set in
                // setupBottomSheet.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }

        } catch (Exception e) {

            ZennonixTracker.logThrowable(e);
        }
    }

    private void openAddAddress() {
        try {
            // Opens the address form in create mode for this asset. Its result reaches
            // onActionResult, where the requestCodeAddress branch reloads the address data.
            if (PermissionUtils.isModuleCreatable("Addresses")) {

                Intent intent =
                        new Intent(
                                this,
                                CreateAddressActivity.class
                        );

                intent.putExtra(
                        "module",
                        "Assets"
                );

                intent.putExtra("isEdit", false);

                intent.putExtra(
                        "id",
                        assetViewModel.getAssetId()
                );

                navigationLauncher.launch(intent);

            } else {

                Toast.makeText(this, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {

            ZennonixTracker.logThrowable(e);
        }
    }

    private void openEditAsset() {

        // onRecordChanged only greys the edit pencil and never hides it for missing permission, so
        // this check is what actually refuses an edit.
        boolean hasPermission =
                PermissionUtils.isEditPermittedByJson(assetViewModel.getAssetRecord().getValue());

        if (!hasPermission) {

            Toast.makeText(this, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();

            return;
        }
        Intent intent = new Intent(this, NewAssetActivity.class);
        intent.putExtra("isEdit", true);
        intent.putExtra("assetId", assetViewModel.getAssetId());
        navigationLauncher.launch(intent);
    }

    private void showActionPopup() {

        try {

            // While the popup is open, the menu icon switches to its selected drawable; the
            // dismiss listener below restores it.
            binding.menu.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.menu_selected, null));

            // setContentWidth takes pixels, so the popup has the same pixel width on every screen
            // density.
            int width = 430;
            ListPopupWindow actionMenu = new ListPopupWindow(this);
            actionMenu.setContentWidth(width);

            ArrayList<String> actionList = new ArrayList<>();

            // The list holds two actions, change owner and then delete. onActionItemClick matches
            // them by their localized label, not by position.
            actionList.add(
                    StringUtils.getStringValue(
                            FSM.instance,
                            R.string.common_action_record_change_owner
                    )
            );

            actionList.add(
                    StringUtils.getStringValue(
                            FSM.instance,
                            R.string.common_action_delete
                    )
            );

            actionMenu.setOnItemClickListener((parent, view, position, id) -> onActionItemClick(actionList, actionMenu, parent, view, position, id));

            actionMenu.setAnchorView(binding.menu);
            actionMenu.setDropDownGravity(Gravity.END);
            ActionListAdapter actionListAdapter = new ActionListAdapter(this, actionList, R.layout.sheet_action_popup);
            actionMenu.setAdapter(actionListAdapter);
            // Restores the normal menu icon whenever the popup closes, whether from a choice or an
            // outside tap.
            actionMenu.setOnDismissListener(() -> resetMenuIcon());
            actionMenu.show();

        } catch (Exception e) {

            ZennonixTracker.logThrowable(e);
        }
    }

    private void onActionItemClick(ArrayList<String> actionList, ListPopupWindow actionMenu, @NonNull AdapterView<?> adapterView, @NonNull View view, int position, long id) {

        try {

            String actionName =
                    actionList.get(position);

            // The tapped label is compared with the same string resources that built the list.
            // Delete first checks the record JSON for permission, then asks for confirmation
            // through promptDelete.
            if (
                    actionName.equalsIgnoreCase(
                            StringUtils.getStringValue(
                                    getApplicationContext(),
                                    R.string.common_action_delete
                            )
                    )
            ) {

                boolean hasPermission =
                        PermissionUtils.isDeletePermittedByJson(
                                assetViewModel.getAssetRecord().getValue()
                        );

                if (!hasPermission) {

                    Toast.makeText(
                            this,
                            R.string.common_info_no_permission_contact_admin,
                            Toast.LENGTH_SHORT
                    ).show();

                } else {

                    promptDelete();
                }

            } else if (
                    actionName.equalsIgnoreCase(
                            StringUtils.getStringValue(
                                    getApplicationContext(),
                                    R.string.common_action_record_change_owner
                            )
                    )
            ) {

                boolean isAllowed =
                        PermissionUtils.canModifyOwner("Assets");

                if (isAllowed) {

                    // Registered before the dialog shows, so a result under RESULT_KEY refetches
                    // the record. A later tap registers again, which replaces the earlier listener
                    // for that key.
                    getSupportFragmentManager().setFragmentResultListener(ChangeOwnerDialogFragment.RESULT_KEY, this, (key, result) -> assetViewModel.fetchAssetRecord());
                    ChangeOwnerDialogFragment
                            .Companion
                            .newInstance(
                                    "Assets",
                                    assetViewModel.getAssetId(),
                                    assetViewModel.getAssetName()
                            )
                            .show(
                                    getSupportFragmentManager(),
                                    "ChangeOwnerDialogFragment"
                            );

                } else {

                    Toast.makeText(
                            getApplicationContext(),
                            R.string.common_info_no_permission_contact_admin,
                            Toast.LENGTH_SHORT
                    ).show();
                }
            }

            // Dismissing the popup here also fires its dismiss listener, which restores the menu
            // icon.
            actionMenu.dismiss();

        } catch (Exception e) {

            ZennonixTracker.logThrowable(e);
        }
    }

    private void resetMenuIcon() {

        binding.menu.setImageDrawable(
                ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.menu_white, null)
        );
    }

    private void onRecordChanged(JSONObject record) {
        // A null record changes nothing. An inactive record hides the edit and menu buttons. An
        // active one shows both and greys the pencil with #B1B1B1 when editing isn't permitted,
        // leaving openEditAsset to refuse the edit.
        if (record != null) {

            boolean isAllowed =
                    PermissionUtils.isRecordActive(record);

            if (isAllowed) {

                boolean hasPermission =
                        PermissionUtils.isEditPermittedByJson(
                                assetViewModel.getAssetRecord().getValue()
                        );

                if (hasPermission) {

                    binding.editAsset.clearColorFilter();

                } else {

                    binding.editAsset.setColorFilter(
                            Color.parseColor("#B1B1B1")
                    );
                }

                binding.editAsset.setVisibility(View.VISIBLE);
                binding.menu.setVisibility(View.VISIBLE);

            } else {

                binding.editAsset.setVisibility(View.GONE);
                binding.menu.setVisibility(View.GONE);
            }
        }
    }

    // Forwards touches to the open editor fragment; a touch outside the open contact sheet closes it.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_SCROLL) {

            // Whichever fragment is in detail_page decides where the touch goes.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.detail_page);

            boolean isCreateNote = fragment instanceof CreateNoteFragment;

            if (!isCreateNote && !(fragment instanceof AttachmentDetailFragment)) {

                // An open CreateAttachmentsFragment takes priority over the current tab being a
                // NotesListFragment. The contact sheet check is reached when no editor or detail
                // fragment claimed the touch and, on the notes tab, while the sheet is open.
                if (fragment instanceof CreateAttachmentsFragment) {

                    ((CreateAttachmentsFragment) fragment).onTouchOutsideSearch(event);

                } else if (fragment instanceof NoteDetailFragment) {

                    ((NoteDetailFragment) fragment).onTouchOutside(event);

                } else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN
                        && assetViewModel.getCurrentFragment() instanceof NotesListFragment) {

                    ((NotesListFragment) assetViewModel.getCurrentFragment()).handleTouchOutside(event);

                } else if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {

                    Rect rect = new Rect();
                    binding.callBottomSheet.getRoot().getGlobalVisibleRect(rect);

                    if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {

                        ViewUtils.clearOverlay(binding.freezeLay);

                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

                        // Returning true consumes this touch, so the tap that closes the sheet
                        // does not also reach the view underneath.
                        return true;
                    }
                }

            } else {

                if (isCreateNote) {
                    ((CreateNoteFragment) fragment).handleOutsideTouch(event);
                }

                // The note editor and attachment detail also get the raw event through the notes
                // model's touch events.
                notesViewModel.getTouchEvents().setValue(event);
            }

            // Any active form field loses focus on every down or scroll event, except when the
            // sheet-closing branch above has already returned.
            if (recordViewModel.getActiveField().getValue() != null) {

                recordViewModel.getActiveField().getValue().clearFocus();
            }
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Serves the fragment list the asset model built. FragmentStatePagerAdapter saves and drops
     * pages that fall outside the offscreen limit.
     */
    public static class AssetPagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList<Fragment> fragments;

        public AssetPagerAdapter(FragmentManager fm,
                                 ArrayList<Fragment> data) {

            super(fm);
            // Keeps a reference to the model's list, not a copy.
            this.fragments = data;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments != null
                    ? fragments.size()
                    : 0;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes every notifyDataSetChanged rebuild all pages instead of keeping
            // the existing ones.
            return POSITION_NONE;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // The title depends on the fragment's type: the overview uses a fixed string and the
            // other tabs use a related-list label lookup. An unmatched type, an empty list or any
            // exception gives an empty title.
            try {

                String title = "";

                if (!fragments.isEmpty()) {

                    Fragment fragment =
                            fragments.get(position);

                    if (fragment instanceof NotesListFragment) {

                        title = DataFormatter.getRelatedListLabel("Notes", "Asset related lists_New");

                    } else if (fragment instanceof AttachmentsListFragment) {

                        title = DataFormatter.getRelatedListLabel("Attachments", "Asset related lists_New");

                    } else if (fragment instanceof RelatedListFragment) {

                        title = DataFormatter.getRelatedListLabel("fsm_relatedlist", "Asset related lists_New");

                    } else if (fragment instanceof RecordDetailFragment) {

                        title = StringUtils.getStringValue(FSM.instance, R.string.common_text_overview);

                    } else if (fragment instanceof AddressListFragment) {

                        title = DataFormatter.getRelatedListLabel(((AddressListFragment) fragment).getModuleName(), "Asset related lists_New");
                    }
                }

                return title;

            } catch (Exception e) {

                ZennonixTracker.logThrowable(e);

                return "";
            }
        }
    }

    public void setTabName(String name) {
        this.tabName = name;
    }

    private void onActionResult(ActivityResult result) {
        // Only RESULT_OK with data is handled. The "result code" extra, -1 by default, picks the
        // branch, and -1 or an unlisted code does nothing. Reloads are posted to the main looper,
        // so they run after this callback returns.
        if (result.getResultCode() == RESULT_OK) {

            Intent data = result.getData();
            if (data != null) {

                String recordID = data.getStringExtra("Id");
                String recordName = data.getStringExtra("Name");
                int resultCode = data.getIntExtra("result code", -1);

                if (resultCode == AppConstants.requestCodeWorkOrder) {

                    // For a new or changed work order, clears the list and reloads page 1 of this
                    // asset's Work_Orders related list, then opens the returned record if an Id
                    // came back.
                    relatedListViewModel.clearRecords();

                    Runnable task = () -> {

                        relatedListViewModel.loadRelatedList("Work_Orders", "", "Assets", assetViewModel.getAssetId(), 1);

                    };

                    new Handler(Looper.getMainLooper()).post(task);


                    if (recordID != null && !recordID.isEmpty()) {
                        openWorkOrderDetail(recordID, recordName);
                    }

                } else if (resultCode == AppConstants.requestCodeAsset) {

                    relatedListViewModel.clearRecords();

                    Runnable task = () -> {

                        relatedListViewModel.loadRelatedList("Assets", "", "Assets", assetViewModel.getAssetId(), 1);

                    };

                    new Handler(Looper.getMainLooper()).post(task);

                    if (recordID != null && !recordID.isEmpty()) {
                        // Opens another copy of this activity for the related asset.
                        openAssetDetail(recordID, recordName);
                    }
                } else if (resultCode == AppConstants.requestCodeRecordUpdate) {

                    // Clears the cached record image and refetches the record. This screen then
                    // sets its own RESULT_OK, passing on the opener's result code or, when the
                    // opener sent none (-1), requestCodeRecordUpdate.
                    attachmentViewModel.getRecordImage().setValue(null);

                    Runnable task = () -> { assetViewModel.fetchAssetRecord(); };

                    new Handler(Looper.getMainLooper()).post(task);

                    Intent intent = new Intent();
                    resultCode = getIntent().getIntExtra("result code", -1);
                    if (resultCode != -1) {
                        intent.putExtra("result code", resultCode);
                    } else {
                        intent.putExtra("result code", AppConstants.requestCodeRecordUpdate);
                    }

                    setResult(RESULT_OK, intent);

                } else if (resultCode == AppConstants.requestCodeRequest) {

                    if (recordID != null && !recordID.isEmpty()) {
                        openRequestDetail(recordID, recordName);
                    }

                    relatedListViewModel.clearRecords();

                    Runnable task = () -> {

                        relatedListViewModel.loadRelatedList("Requests", "", "Assets", assetViewModel.getAssetId(), 1);

                    };

                    new Handler(Looper.getMainLooper()).post(task);

                } else if (resultCode == AppConstants.requestCodeEstimate) {

                    if (recordID != null && !recordID.isEmpty()) {
                        openEstimateDetail(recordID, recordName);
                    }

                    relatedListViewModel.clearRecords();
                    Runnable task = () -> {

                        relatedListViewModel.loadRelatedList("Estimates", "", "Assets", assetViewModel.getAssetId(), 1);
                    };
                    new Handler(Looper.getMainLooper()).post(task);

                } else if (resultCode == AppConstants.requestCodeTask) {

                    // Tasks and reminders refresh the list model that restore returns. When it
                    // returns null, nothing is refreshed.
                    RelatedListViewModel listViewModel = RelatedListViewModel.restore(this, data, relatedListViewModel);
                    if (listViewModel != null) {
                        listViewModel.clearRecords();

                        Runnable task = () -> {

                            listViewModel.loadRelatedList("Tasks", "", "Assets", assetViewModel.getAssetId(), 1);
                        };
                        new Handler(Looper.getMainLooper()).post(task);
                    }

                } else if (resultCode == AppConstants.requestCodeReminder) {

                    RelatedListViewModel listViewModel = RelatedListViewModel.restore(this, data, relatedListViewModel);
                    if (listViewModel != null) {
                        listViewModel.clearRecords();

                        Runnable task = () -> {

                            listViewModel.loadRelatedList("Reminders", "", "Assets", assetViewModel.getAssetId(), 1);
                        };
                        new Handler(Looper.getMainLooper()).post(task);
                    }

                } else if (resultCode == AppConstants.requestCodeProducts || resultCode == AppConstants.requestCodeServices || resultCode == AppConstants.requestCodeRefresh) {

                    // Products and services first clear their pending list and totals;
                    // requestCodeRefresh only refetches the record.
                    if (resultCode == AppConstants.requestCodeProducts) {
                        attachmentViewModel.getPendingProducts().setValue(null);
                        attachmentViewModel.getPendingProductTotals().setValue(null);
                    } else if (resultCode == AppConstants.requestCodeServices) {
                        attachmentViewModel.getPendingServices().setValue(null);
                        attachmentViewModel.getPendingServiceTotals().setValue(null);
                    }

                    Runnable task = () -> {

                        assetViewModel.fetchAssetRecord();
                    };
                    new Handler(Looper.getMainLooper()).post(task);

                } else if (resultCode == AppConstants.requestCodeAddress) {

                    Runnable task = () -> {

                        // Refetches the overview fields when that model exists, and reloads
                        // addresses only when the address list is the current tab.
                        if (overviewViewModel != null) {
                            overviewViewModel.fetchFields();
                        }
                        Fragment fragment = assetViewModel.getCurrentFragment();
                        if (fragment instanceof AddressListFragment) {
                            ((AddressListFragment) fragment).reloadAddresses();
                        }
                    };
                    new Handler(Looper.getMainLooper()).post(task);
                }
            }
        }
    }

    private void showFetchError(Boolean isError) {

        try {

            // Only true replaces the pager and tabs with the noAsset message. A stored message,
            // such as the no-access text from loadAssetViewModel, is shown once and then cleared;
            // otherwise the generic fetch error with the module name is shown.
            if (isError != null && isError) {

                binding.viewpager.setVisibility(View.GONE);

                binding.tabs.setVisibility(View.GONE);

                String error = assetViewModel.getErrorMessage();

                if (error != null && !error.isEmpty()) {

                    assetViewModel.setErrorMessage("");

                } else {

                    error = StringUtils.getStringValue(getApplicationContext(), R.string.common_info_fetching_your_record_error, ModulesSingleton.getModuleName("Assets", true));

                }

                binding.lockMsg.setText(error);
                binding.noAsset.setVisibility(View.VISIBLE);

                binding.editAsset.setVisibility(View.GONE);

                binding.menu.setVisibility(View.GONE);
            }
        } catch (Exception e) {

            ZennonixTracker.logThrowable(e);
        }
    }

    private void onImagePicksChanged(LinkedHashMap<String, String> picks) {
        // The picks are reset to null after the sheet opens, so a re-attached observer does not
        // open it again.
        if (picks != null) {
            showPickList(picks);
            attachmentViewModel.getImagePicks().setValue(null);
        }
    }

    private void showPickList(LinkedHashMap<String, String> picks) {

        try {

            String title = StringUtils.getStringValue(FSM.instance, R.string.common_action_add_image);

            // The sheet lists the label-to-value picks, and onImageOptionSelected acts on the
            // chosen label alone.
            PickListBottomDialog2 dialog = new PickListBottomDialog2(this, false, picks, title, binding.freezeLay, null);
            dialog.setPickListener((name, value) -> {

                onImageOptionSelected(name, value);
            });

            dialog.show();

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void onImageOptionSelected(String name, String value) {

        try {

            // The chosen label is compared with each localized option in turn: take photo,
            // gallery, file explorer, remove, preview. The first three check a runtime permission
            // code and request it when missing; onRequestPermissionsResult resumes the same action
            // when that code is granted. An unmatched label does nothing.
            String header = StringUtils.getStringValue(FSM.instance, R.string.common_action_attachments_take_photo);

            if (name.equals(header)) {

                if (PermissionUtils.hasRuntimePermission(this, 1001)) {

                    showCameraFragment();

                } else {
                    PermissionUtils.requestPermission(this, 1001);
                }

            } else {

                header = StringUtils.getStringValue(FSM.instance, R.string.common_action_attachments_gallery);

                if (name.equals(header)) {
                    if (PermissionUtils.hasRuntimePermission(this, 1231)) {

                        openGallery();

                    } else {
                        PermissionUtils.requestPermission(this, 1231);
                    }

                } else {

                    header = StringUtils.getStringValue(FSM.instance, R.string.common_action_attachments_file_explorer);

                    if (name.equals(header)) {
                        if (PermissionUtils.hasRuntimePermission(this, 1011)) {

                            openFileExplorer();

                        } else {
                            PermissionUtils.requestPermission(this, 1011);
                        }

                    } else {

                        header = StringUtils.getStringValue(FSM.instance, R.string.common_action_Remove);

                        if (name.equals(header)) {

                            // Remove shows the updating dialog and sends an empty Record_Image
                            // value; the dialog stays open until a dismiss path such as
                            // onImageUploaded runs.
                            loadingDialog = LoadingDialogs.showLoadingDialog(this, getLayoutInflater(), StringUtils.getStringValue(FSM.instance, R.string.common_info_updating));

                            setRecordImage("");

                        } else {
                            header = StringUtils.getStringValue(FSM.instance, R.string.common_action_preview);

                            if (name.equals(header)) {

                                // Preview uses the bitmap already cached in the record model;
                                // without one, nothing opens.
                                Bitmap image = attachmentViewModel.getRecordImage().getValue();
                                if (image != null) {

                                    ImagePreview.showPreview(image, this);
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {

            ZennonixTracker.logThrowable(e);
        }
    }

    @Override
    public void onBackPressed() {
        try {

            // Back is routed by the fragment in detail_page. If there is none or its type isn't
            // matched, the record-image folder is emptied and the activity handles back as usual.
            // Fragments with unsaved work ask through LeavePageDialog before they are popped.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.detail_page);

            if (fragment instanceof CreateNoteFragment) {

                exitDetail();

            } else if (fragment instanceof AttachmentFragment) {

                if (((AttachmentFragment) fragment).hasUnsavedChanges()) {
                    LeavePageDialog.showLeavePage(this, () -> exitConfirmDetail(fragment));
                } else {

                    ((AttachmentFragment) fragment).clearTempFiles();
                    super.onBackPressed();
                }

            } else if (fragment instanceof AudioNoteFragment) {

                if (((AudioNoteFragment) fragment).isRecordingPending()) {
                    LeavePageDialog.showLeavePage(this, () -> confirmExitNotes(fragment));
                } else {

                    ((AudioNoteFragment) fragment).stopPlayback();
                    super.onBackPressed();
                }

            } else if (fragment instanceof NoteDetailFragment) {

                // Leaving note detail clears the selected note and shows the notes button again
                // before popping.
                notesViewModel.setSelectedNote(null);
                notesViewModel.getNoteSelection().setValue(null);

                assetViewModel.getNotesVisible().setValue(true);

                super.onBackPressed();

            } else if (fragment instanceof AttachmentDetailFragment) {

                notesViewModel.setDownloadedAttachment(null);

                // Pops first, then checks what is now on top. The notes button shows only when
                // neither a note detail nor the editor remains.
                super.onBackPressed();

                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.detail_page);

                if (!(currentFragment instanceof NoteDetailFragment) &&
                        !(currentFragment instanceof CreateNoteFragment)) {

                    assetViewModel.getNotesVisible().setValue(true);
                }

            } else if (fragment instanceof CreateAttachmentsFragment) {

                // Clears the filter options and the staged images. The attachments button comes
                // back only when the attachments tab is the current one.
                sharedViewModel.getFilterOptions().setValue(null);

                FileUtils.deleteFolderContents(FileUtils.imagesDir);

                if (assetViewModel.getCurrentFragment() instanceof AttachmentsListFragment) {

                    assetViewModel.getAttachmentsVisible().setValue(true);
                }

                super.onBackPressed();

            } else if (fragment instanceof AttachmentPreviewFragment) {

                super.onBackPressed();

                assetViewModel.getAttachmentsVisible().setValue(true);

            } else if (fragment instanceof CameraFragment) {

                // A photo taken in the camera is uploaded as the record image when leaving. The
                // static lastFileId names a png file under recordImagesDir.
                String lastFileId = CameraFragment.lastFileId;

                if (lastFileId != null && !lastFileId.isEmpty()) {
                    uploadCachedImage(lastFileId);
                }


                super.onBackPressed();

            } else {

                FileUtils.deleteFolderContents(FileUtils.recordImagesDir);

                super.onBackPressed();
            }

        } catch (Exception e) {

            // If an exception is thrown before super.onBackPressed, it is logged and the screen
            // stays where it is.
            ZennonixTracker.logThrowable(e);
        }
    }

    private void confirmExitNotes(Fragment fragment) {

        ((AudioNoteFragment) fragment).deleteRecording();
        ((AudioNoteFragment) fragment).stopPlayback();
        // Runs after the user confirms leaving: the pending recording is deleted and playback
        // stopped. It calls super so it doesn't go through this activity's back checks again.
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // The back animation is set right after super.finish, which is when
        // overridePendingTransition applies to the closing transition.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    private void openGallery() {
        Intent intent = NoteAttachment.createImagePickerIntent(this, false);
        // If no picker intent is returned, nothing opens.
        if (intent != null) {
            uploadLauncher.launch(intent);
        }
    }

    private void showCameraFragment() {

        try {

            CameraFragment fragment = new CameraFragment();

            // The camera fragment is put on the back stack; onBackPressed uploads the captured
            // file on the way out.
            getSupportFragmentManager().beginTransaction()

                    .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left,
                            R.anim.slide_from_left, R.anim.slide_to_right)
                    .replace(R.id.detail_page, fragment)
                    .addToBackStack(null)
                    .commit();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void openFileExplorer() {
        Intent intent = NoteAttachment.createFilePickerIntent(this);
        if (intent != null) {
            uploadLauncher.launch(intent);
        }
    }

    private void saveImageFromUri(Intent data) {
        try {

            // Runs on the executor thread. The picked content is copied into recordImagesDir as a
            // random UUID name with a .png suffix, whatever its source format, and then uploaded.
            // A failed copy closes the dialog on the UI thread; an exception closes it and also
            // shows an error toast.
            Uri imageUri = data.getData();

            String folderPath = FileUtils.recordImagesDir;
            FileUtils.ensureDirectory(folderPath);

            // The random id keeps each copy's file name distinct and is also the id handed to the
            // upload.
            String fileId = UUID.randomUUID().toString();

            File savedFile = FileUtils.copyUriToFile(this, imageUri, new File(folderPath, fileId + ".png"));

            if (savedFile != null) {
                uploadImageFile(savedFile, fileId);
            } else {

                runOnUiThread(() -> hideUploadDialog());
            }

        } catch (Exception e) {

            ZennonixTracker.logThrowable(e);

            runOnUiThread(() -> showUploadError());
        }
    }

    private void uploadCachedImage(String fileId) {

        try {

            File imageFile = new File(FileUtils.recordImagesDir, fileId + ".png");

            // Called on the main thread from onBackPressed. If the file is missing, any open
            // dialog is simply dismissed.
            if (imageFile.exists()) {
                loadingDialog = LoadingDialogs.showLoadingDialog(this, getLayoutInflater(), StringUtils.getStringValue(FSM.instance, R.string.common_info_uploading));
                uploadImageFile(imageFile, fileId);
            } else {
                LoadingDialogs.dismissDialog(loadingDialog);
            }

        } catch (Exception e) {

            ZennonixTracker.logThrowable(e);

            Toast.makeText(FSM.instance, String.format(StringUtils.getStringValue(FSM.instance, R.string.common_msg_image_update_error), ModulesSingleton.getModuleName("Assets", true)), Toast.LENGTH_SHORT).show();

            LoadingDialogs.dismissDialog(loadingDialog);
        }

    }

    private void uploadImageFile(File imageFile, String fileId) {

        try {

            long fileSizeInBytes = imageFile.length();

            // Example: 3,145,728 bytes is 3072 KB, which is 3.0 MB, so it uploads; 6,291,456 bytes
            // is 6.0 MB and gets the size toast instead.
            double fileSizeInKB = (double) fileSizeInBytes / 1024.0;

            float fileSizeInMB = (float) fileSizeInKB / 1024.0F;

            // Record images are limited to 5 MB.
            if (fileSizeInMB <= 5.0F) {

                // On success, the id from the callback goes to setRecordImage. On error, a toast
                // shows and the dialog is dismissed on the UI thread.
                LookupViewModel.uploadFile(fileId, imageFile, new ResultCallback<String>() {

                    @Override
                    public void onSuccess(String fileId) {
                        setRecordImage(fileId);
                    }

                    @Override
                    public void onError(ZennonixTracker e) {
                        runOnUiThread(() -> onUploadFailed());
                    }

                    private void onUploadFailed() {
                        Toast.makeText(FSM.instance, String.format(StringUtils.getStringValue(FSM.instance, R.string.common_msg_image_update_error), ModulesSingleton.getModuleName("Assets", true)), Toast.LENGTH_SHORT).show();

                        LoadingDialogs.dismissDialog(loadingDialog);
                    }
                });

            } else {
                // Uses runOnUiThread because this method may be running on the executor thread
                // from saveImageFromUri.
                runOnUiThread(() -> showImageSizeError());
            }

        } catch (Exception e) {

            ZennonixTracker.logThrowable(e);
        }
    }

    private void showImageSizeError() {

        // The limit is passed into the message as 5, the same value the check above uses.
        Toast.makeText(FSM.instance, String.format(StringUtils.getStringValue(FSM.instance, R.string.note_info_record_image_size_limit_exceed_error), 5), Toast.LENGTH_SHORT).show();

        LoadingDialogs.dismissDialog(loadingDialog);
    }

    private void showUploadError() {

        LoadingDialogs.dismissDialog(loadingDialog);

        Toast.makeText(FSM.instance, String.format(StringUtils.getStringValue(FSM.instance, R.string.common_msg_image_update_error), ModulesSingleton.getModuleName("Assets", true)), Toast.LENGTH_SHORT).show();
    }

    private void hideUploadDialog() {
        LoadingDialogs.dismissDialog(loadingDialog);
    }

    private void onImageUploaded(Boolean success) {
        // Handles the outcome of the Record_Image update. Success clears the cached bitmap and
        // refetches the record; in both cases the dialog is dismissed and the event reset to null,
        // which this method then skips.
        if (success != null) {
            if (success) {

                attachmentViewModel.getRecordImage().setValue(null);

                Runnable task = () -> {

                    assetViewModel.fetchAssetRecord();
                };

                new Handler(Looper.getMainLooper()).post(task);

                Toast.makeText(FSM.instance, String.format(StringUtils.getStringValue(FSM.instance, R.string.common_msg_record_image_upload_success), ModulesSingleton.getModuleName("Assets", true)), Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(FSM.instance, String.format(StringUtils.getStringValue(FSM.instance, R.string.common_msg_image_update_error), ModulesSingleton.getModuleName("Assets", true)), Toast.LENGTH_SHORT).show();
            }

            LoadingDialogs.dismissDialog(loadingDialog);

            attachmentViewModel.getImageUploadResult().setValue(null);
        }
    }

    private void onFileResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {

            Intent data = result.getData();
            if (data != null) {

                // The uploading dialog is shown on the main thread. The copy and upload then go to
                // a one-off single-thread executor, and shutdown lets the submitted task finish
                // before the thread is released.
                loadingDialog = LoadingDialogs.showLoadingDialog(this, getLayoutInflater(), StringUtils.getStringValue(FSM.instance, R.string.common_info_uploading));

                ExecutorService executor =
                        Executors.newSingleThreadExecutor();

                executor.submit(() -> {

                    uploadFromIntent(data);
                });

                executor.shutdown();
            }
        }
    }

    private void setRecordImage(String fileId) {

        try {

            // The payload sets Record_Image to the given id, which is empty when removing, for
            // this asset. Posting to the main looper makes addProduct run on the main thread even
            // when this is called from the upload callback.
            JSONObject payload = new JSONObject();
            payload.put("Record_Image", fileId);
            payload.put("id", assetViewModel.getAssetId());

            Runnable task = () -> {

                attachmentViewModel.addProduct(payload, "Assets");
            };

            new Handler(Looper.getMainLooper()).post(task);

        } catch (Exception e) {

            ZennonixTracker.logThrowable(e);
        }
    }

    private void openAssetDetail(String id, String title) {
        Intent intent = new Intent(this, AssetDetailActivity.class);

        intent.putExtra("WO_ID", id);
        intent.putExtra("WO_NAME", title);

        // Passes requestCodeAsset as the nested screen's own result code, which that screen
        // returns when it updates or deletes its record.
        intent.putExtra("result code", AppConstants.requestCodeAsset);
        navigationLauncher.launch(intent);
    }

    private void openWorkOrderDetail(String id, String title) {
        Intent intent = new Intent(this, WoDetailActivity.class);

        // Related detail screens reuse the WO_ID and WO_NAME extra names for the record id and
        // title.
        intent.putExtra("WO_ID", id);
        intent.putExtra("WO_NAME", title);
        navigationLauncher.launch(intent);
    }

    private void openEstimateDetail(String id, String title) {

        Intent intent = new Intent(this, EstimateDetailActivity.class);

        intent.putExtra("WO_ID", id);
        intent.putExtra("WO_NAME", title);
        navigationLauncher.launch(intent);
    }

    private void openRequestDetail(String id, String title) {
        Intent intent = new Intent(this, RequestDetailActivity.class);

        intent.putExtra("WO_ID", id);
        intent.putExtra("WO_NAME", title);
        navigationLauncher.launch(intent);
    }

    private void exitConfirmDetail(Fragment fragment) {

        ((AttachmentFragment) fragment).discardChanges();

        ((AttachmentFragment) fragment).clearTempFiles();
        // Runs after the user confirms: the fragment's changes are discarded and its temp files
        // removed before popping. It calls super so the back checks above are not run again.
        super.onBackPressed();
    }

    // Leaves the note editor; without a confirmed exit the leave-page dialog is shown first.
    private void exitDetail() {

        try {

            // A null or empty quit option means the exit is not confirmed yet. Confirming the
            // dialog runs confirmDelete, which sets the option to "true" and calls back in here to
            // take the else branch.
            String exitConfirmed = notesViewModel.getQuitOption();
            if (exitConfirmed == null || exitConfirmed.isEmpty()) {
                LeavePageDialog.showLeavePage(this, () -> confirmDelete());
            } else {
                notesViewModel.clearAttachmentFiles();
                binding.addNotes.setEnabled(true);

                notesViewModel.setNoteContent(null);
                notesViewModel.setSelectedNote(null);
                notesViewModel.setAttachments(null);
                notesViewModel.setNoteTitle(null);
                // Pops the editor. Afterwards the notes button is shown again unless a note or
                // attachment detail is now on top.
                super.onBackPressed();

                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.detail_page);

                if (!(fragment instanceof NoteDetailFragment) &&
                        !(fragment instanceof AttachmentDetailFragment)) {

                    assetViewModel.getNotesVisible().setValue(true);
                }
            }

        } catch (Exception e) {

            ZennonixTracker.logThrowable(e);
        }
    }

    private void confirmDelete() {

        notesViewModel.setQuitOption("true");

        // The keyboard is hidden before exitDetail runs again and pops the editor.
        KeyboardUtils.INSTANCE.hideKeyboard(this);

        exitDetail();
    }

    private void promptDelete() {

        try {

            // The confirmation callback calls onDeleteResult, and only true starts the delete.
            DialogUtil.showDeleteDialog(this, ModulesSingleton.getModuleName("Assets", true), confirmed -> onDeleteResult(confirmed));

        } catch (Exception e) {

            ZennonixTracker.logThrowable(e);
        }
    }

    private void onDeleteResult(Boolean confirmed) {

        if (confirmed) {

            // The dialog can't be cancelled and stays open until onDeleteComplete hides it.
            showDeletingDialog();

            // The outcome of loadAssetAction comes back through getLoadSuccess to
            // onDeleteComplete.
            Runnable task = () -> { assetViewModel.loadAssetAction(); };

            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults);

        // Each case resumes the action that asked for its code, and only when the first grant
        // result is granted; denials and empty results do nothing. Codes 101 and 123 open pickers
        // through fileLauncher for notes, while 1231 and 1011 go through uploadLauncher for the
        // record image.
        switch (requestCode) {

            case 101:

                if (grantResults.length > 0
                        && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {

                    Intent intent = NoteAttachment.createFilePickerIntent(this);
                    if (intent != null) {
                        fileLauncher.launch(intent);
                    }
                }
                break;

            case 123:

                if (grantResults.length > 0
                        && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {

                    Intent intent = NoteAttachment.createMediaPickerIntent(this);
                    if (intent != null) {
                        fileLauncher.launch(intent);
                    }
                }
                break;

            case 100: {

                if (grantResults.length > 0
                        && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {

                    CreateNoteFragment.openAttachmentsPage(
                            this,
                            "Assets",
                            FSM.requireGlobalViewModel().getPendingSubModule());
                }
                break;
            }
            case 1001: {

                if (grantResults.length > 0
                        && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {

                    showCameraFragment();
                }
                break;
            }
            case 181: {

                if (grantResults.length > 0
                        && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {

                    // Code 181 chains to 182: after 181 is granted, 182 is checked and requested
                    // if still missing, and the attachments page opens only when both are granted.
                    if (PermissionUtils.hasRuntimePermission(this, 182))
                    {
                        CreateNoteFragment.openAttachmentsPage(
                                this,
                                "Assets",
                                FSM.requireGlobalViewModel().getPendingSubModule());
                    }
                    else {

                        PermissionUtils.requestPermission(this, 182);
                    }
                }
                break;
            }
            case 182: {

                if (grantResults.length > 0
                        && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {

                    CreateNoteFragment.openAttachmentsPage(
                            this,
                            "Assets",
                            FSM.requireGlobalViewModel().getPendingSubModule());
                }
                break;
            }
            case 183: {

                if (grantResults.length > 0
                        && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {

                    CreateNoteFragment.openPhotoPage(
                            this,
                            "Assets",
                            FSM.requireGlobalViewModel().getPendingSubModule());
                }
                break;
            }
            case 1231: {

                if (grantResults.length > 0
                        && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {

                    openGallery();
                }
                break;
            }

            case 1011: {

                if (grantResults.length > 0
                        && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {

                    openFileExplorer();
                }
                break;
            }
        }
    }

    public void hideProgressDialog() {

        LoadingDialogs.dismissDialog(loadingDialog);
    }

    @Override
    public void onResume() {
        super.onResume();

        try {

            // The static model is reassigned before the tab restore, so the restore works on this
            // activity's model.
            assetViewModel = new ViewModelProvider(this).get(AssetDetailViewModel.class);

            com.zoho.zennonix.appupdates.ZennonixInAppUpdates.INSTANCE.showUpdateAlert(this);

            ModulesSingleton.obtainInstance();

            // Reads back the tab that onPause saved. The extra defaults to 0, so the first resume
            // selects the first tab.
            int position = getIntent().getIntExtra("tabPosition", 0);

            TabLayout tabLayout = findViewById(R.id.tabs);

            TabLayout.Tab tab = tabLayout.getTabAt(position);

            // getTabAt returns null for an out-of-range position. Selection is then skipped, but
            // the visibility update below still runs with that position.
            if (tab != null) {
                tab.select();
            }

            assetViewModel.updateTabVisibility(position);

        } catch (Exception e) {

            ZennonixTracker.logThrowable(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        Intent selectedIntent = getIntent();
        // Saves the selected tab into this activity's own intent, where onResume reads it back.
        selectedIntent.putExtra("tabPosition", assetViewModel.getSelectedTab());
    }

    public static AssetDetailViewModel getViewModel() {
        return assetViewModel;
    }

    private void showDeletingDialog() {

        try {

            loadingDialog = LoadingDialogs.showLoadingDialog(this, getLayoutInflater(), StringUtils.getStringValue(FSM.instance, R.string.common_info_deleting));
            if (loadingDialog != null) {
                loadingDialog.setCancelable(false);
            }
        } catch (Exception e) {

            ZennonixTracker.logThrowable(e);
        }
    }

    private void onDeleteComplete(Boolean isDeleted) {
        // A null value is the reset after handling and is skipped. On success the result carries
        // "result" true and the opener's result code, or requestCodeRecordUpdate when none (-1)
        // was sent, and the activity finishes. On failure the screen stays and shows an error
        // toast.
        if (isDeleted != null) {

            try {

                String moduleName = ModulesSingleton.getModuleName("Assets", true);

                hideProgressDialog();

                if (isDeleted) {

                    Toast.makeText(this, StringUtils.getStringValue(getApplicationContext(), R.string.common_info_record_delete_success, moduleName), Toast.LENGTH_LONG).show();

                    Intent intent = new Intent();
                    intent.putExtra("result", true);
                    int resultCode = getIntent().getIntExtra("result code", -1);
                    if (resultCode != -1) {
                        intent.putExtra("result code", resultCode);
                    } else {
                        intent.putExtra("result code", AppConstants.requestCodeRecordUpdate);
                    }
                    setResult(RESULT_OK, intent);

                    finish();
                } else {

                    Toast.makeText(this, StringUtils.getStringValue(getApplicationContext(), R.string.common_info_record_delete_error, moduleName), Toast.LENGTH_LONG).show();
                }

                assetViewModel.getLoadSuccess().setValue(null);

            } catch (Exception e) {

                ZennonixTracker.logThrowable(e);
            }
        }
    }

}
