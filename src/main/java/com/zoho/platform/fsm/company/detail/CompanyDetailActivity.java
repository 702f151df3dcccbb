/*
 * Shows one company record: a toolbar with edit and overflow-menu buttons, a ViewPager of tabs
 * built from fragments that the company view model supplies, and floating buttons for adding
 * notes, contacts, addresses and attachments. onCreate inflates the views, creates the view models
 * and builds the pager, and the first onResume registers the observers that tie view-model
 * LiveData to button visibility, navigation and delete handling. The view models are kept in
 * static fields, so other classes can reach this page's state through the activity class. Screens
 * opened from here return through one result launcher, whose callback routes on a "result code"
 * extra to refresh the matching list and sometimes open the new record's detail page. A
 * detail_page container holds overlay fragments for notes and attachments, which the back handling
 * and touch routing check before falling through to normal activity behaviour.
 */
package com.zoho.platform.fsm.company.detail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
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

import address.fetch.AddressListFragment;
import address.fetch.AddressesViewModel;
import app.analytics3.ZennonixTracker;
import com.zoho.platform.fsm.detailpage.notes.AttachmentPreviewFragment;
import app.attachments3.AttachmentsListFragment;
import app.attachments3.AttachmentsViewModel;
import app.attachments3.CreateAttachmentsFragment;
import app.imageupload.FsmBaseActivity;
import billing.BillingTabFragment;
import java.util.Arrays;
import app.blueprint.ListFactory;
import app.attachments.AttachmentFragment;
import app.attachments.AudioNoteFragment;
import changeowner.ChangeOwnerDialogFragment;
import app.company.detail.CompanyDetailViewModel;
import java.util.Collections;
import contacts.ContactListFragment;
import contacts.ContactListViewModel;
import app.dashboard2.DashboardFragment;
import app.dashboard2.DashboardConstants;
import app.ui.binding2.ActivityCompanyDetailBinding;
import app.dialogs.LeavePageDialog;
import androidx.core.content.res.ResourcesCompat;
import app.forms.FormViewModel;
import app.modules.list.ModulesListPageFragment;
import app.attachments2.NoteViewModel;
import app.permissions.PermissionUtils;
import androidx.appcompat.widget.ListPopupWindow;
import app.ui.RecordDetailFragment;
import app.ui.RecordViewModel;
import app.relatedlist.RelatedListFragment;
import app.relatedlist.RelatedListViewModel;
import app.strings.ModulesSingleton;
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

import com.example.localization.utils.StringUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.assets.detail.AssetDetailActivity;
import com.zoho.platform.fsm.company.create.NewCompanyActivity;
import com.zoho.platform.fsm.contact.create.NewContactActivity;
import com.zoho.platform.fsm.contact.detail.ContactDetailActivity;
import com.zoho.platform.fsm.data.model.entity.Company;
import com.zoho.platform.fsm.detailpage.addresses.CreateAddressActivity;
import com.zoho.platform.fsm.detailpage.notes.AttachmentDetailFragment;
import com.zoho.platform.fsm.detailpage.notes.CreateNoteFragment;
import com.zoho.platform.fsm.detailpage.notes.NoteDetailFragment;
import com.zoho.platform.fsm.detailpage.notes.NotesListFragment;
import com.zoho.platform.fsm.estimate.detail.EstimateDetailActivity;
import com.zoho.platform.fsm.requests.detail.RequestDetailActivity;
import com.zoho.platform.fsm.workorder.detail.WoDetailActivity;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Each onCreate overwrites the static view-model fields, so with several instances alive the
 * statics point at the newest one; onResume reassigns companyViewModel to restore this activity's
 * own instance.
 */
public class CompanyDetailActivity extends FsmBaseActivity {

    public static CompanyDetailViewModel companyViewModel;
    public static CompanyDetailViewModel getCompanyViewModel() {
        return companyViewModel;
    }
    public static ContactListViewModel contactsViewModel;
    public static AddressesViewModel listViewModel;
    public static AttachmentsViewModel notesViewModel;
    public FormViewModel eventViewModel;
    public static NoteViewModel detailViewModel;
    public static RelatedListViewModel relatedListViewModel;
    public static RecordViewModel touchViewModel;

    public CompanyPagerAdapter pagerAdapter;

    public static ViewPager viewPager;
    public Toolbar toolbar;
    public LinearLayout noCompanyLayout;
    public TextView lockMessageView;
    public ImageButton editCompanyButton;
    public ImageView menuButton;
    public TabLayout tabLayout;
    public String tabName = "";
    public AlertDialog deletingDialog;
    public boolean backPending = false;
    private boolean listenersRegistered = false;
    public FloatingActionButton addNotesButton, addContactButton, addAddressButton, addAttachmentsButton;
    /**
     * Registered as a field initializer because registerForActivityResult must run before the
     * activity is started; cancelled picks or results without data are dropped, and any returned
     * intent is handed to the note view model's attachment LiveData.
     */
    public ActivityResultLauncher<Intent> recordResultLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                if (data != null) {
                    detailViewModel.getAttachmentIntent().setValue(data);
                }
            }
        });

    /**
     * Shared launcher for every screen this page opens; onDetailResult decides what to refresh
     * from the result's "result code" extra.
     */
    public ActivityResultLauncher<Intent> detailResultLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        this::onDetailResult);


    /**
     * Order matters here: tabName must be read before initViewModels, which uses it to pick a
     * highlighted note, and setupTabs must fill tabFragments before setupViewPager hands that list
     * to the adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityCompanyDetailBinding binding = ActivityCompanyDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        // May be null when the caller names no tab; both later uses check for null first.
        tabName = getIntent().getStringExtra("TAB_NAME");

        initViewModels();

        toolbar = findViewById(R.id.company_detail_page_toolbar);
        toolbar.setTitle(ModulesSingleton.getModuleName("Accounts", true));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Toolbar navigation acts as back
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        noCompanyLayout = findViewById(R.id.no_company);
        lockMessageView = findViewById(R.id.lock_msg);
        editCompanyButton = findViewById(R.id.edit_company);
        menuButton = findViewById(R.id.menu);

        addNotesButton = findViewById(R.id.add_notes);
        addAttachmentsButton = findViewById(R.id.add_attachments);
        addAddressButton = findViewById(R.id.add_address);
        addContactButton = findViewById(R.id.add_contact);

        // Builds companyViewModel.tabFragments, which the pager adapter and the offscreen limit
        // both read directly.
        companyViewModel.setupTabs();
        setupViewPager();

        // Enable edge-to-edge and apply window insets for display layout
        try {
            // Insets are applied to the root layout, status-bar spacer, toolbar, tabs, pager and
            // the four floating buttons; any failure is only logged, so the page still shows
            // without edge-to-edge.
            EdgeToEdgeUtil.enableEdgeToEdge(this);
            EdgeToEdgeUtil.applyInsetPadding(
                binding.displayLayout,
                binding.viewStatusBarSpacer,
                null,
                Arrays.asList(binding.companyDetailPageToolbar, binding.tabs),
                Collections.singletonList(binding.viewpager),
                ListFactory.asList(binding.addAttachments, binding.addNotes, binding.addAddress, binding.addContact)
            );
        } catch (Exception e) {
            ZennonixTracker.logException(e);
        }

        // When the global freeze state changes, updateEditState reloads the company if editing is
        // enabled and re-checks offline mode for the notes button.
        FSM.requireGlobalViewModel().getFreezeState().observe(this, this::updateEditState);
    }

    /**
     * Every view model except the company one is scoped to this activity through
     * ViewModelProvider, so the same instances come back after a configuration change; an
     * exception part way through is logged and leaves the remaining fields unset.
     */
    private void initViewModels() {
        try {
            companyViewModel = initCompanyViewModel(this);
            eventViewModel = new ViewModelProvider(this).get(FormViewModel.class);
            detailViewModel = new ViewModelProvider(this).get(NoteViewModel.class);
            // Opening with TAB_NAME "Notes" (any case) passes the RELATED_ID extra to the note
            // view model so that note can be highlighted; any other tab leaves it unset.
            if (tabName != null && tabName.equalsIgnoreCase("Notes")) {
                String id = getIntent().getStringExtra("RELATED_ID");
                detailViewModel.setHighlightedRelatedId(id);
            }
            relatedListViewModel = new ViewModelProvider(this).get(RelatedListViewModel.class);
            listViewModel = new ViewModelProvider(this).get(AddressesViewModel.class);
            touchViewModel = new ViewModelProvider(this).get(RecordViewModel.class);
            contactsViewModel = new ViewModelProvider(this).get(ContactListViewModel.class);
            notesViewModel = new ViewModelProvider(this).get(AttachmentsViewModel.class);
        } catch (Exception e) {
            ZennonixTracker.logException(e);
        }
    }

    /**
     * Static and typed on FragmentActivity so any activity can get a CompanyDetailViewModel wired
     * the same way; it reads the WO_ID and WO_NAME extras for the record id and name and also
     * stores the result in the static field.
     */
    public static CompanyDetailViewModel initCompanyViewModel(FragmentActivity owner) {
        String companyId = owner.getIntent().getStringExtra("WO_ID");
        String companyName = owner.getIntent().getStringExtra("WO_NAME");

        // For a retained view model (after rotation, say) getCompanyId is already set, so the
        // guard below keeps the record from loading a second time.
        companyViewModel = new ViewModelProvider(owner).get(CompanyDetailViewModel.class);

        // Check permission before loading company
        if (PermissionUtils.isModuleViewable("Accounts")) {
            // Load only if not already loaded
            if (companyViewModel.getCompanyId() == null) {
                // On first creation the id from WO_ID starts the load and the name from WO_NAME is
                // stored alongside it.
                companyViewModel.loadCompany(companyId);
                companyViewModel.setCompanyName(companyName);
            }
        } else {
            // Don't load data, set error message
            companyViewModel.setErrorMessage(StringUtils.getStringValue(FSM.instance, R.string.common_info_no_record_access, ModulesSingleton.getModuleName("Accounts", true)));
            // Setting dataLoaded to true is the signal showNoCompanyState observes to hide the
            // tabs and show the message set just above.
            companyViewModel.getDataLoaded().setValue(true);
        }
        return companyViewModel;
    }



    /**
     * Builds the pager from the view model's fragment list, links the tab strip to it, and
     * schedules a jump to the tab named in TAB_NAME; exceptions are logged and leave the page
     * without tabs.
     */
    private void setupViewPager() {
        try {
            viewPager = findViewById(R.id.viewpager);
            pagerAdapter = new CompanyPagerAdapter(
                getSupportFragmentManager(),
                companyViewModel.tabFragments
            );
            viewPager.setAdapter(pagerAdapter);
            // Keeps every tab page alive: with 5 tabs the limit is 4; with a single tab it is 0,
            // which ViewPager raises to its default of 1.
            viewPager.setOffscreenPageLimit(companyViewModel.tabFragments.size() - 1);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Each page change tells the view model which tab is showing, which drives the
                    // visibility LiveData behind the floating buttons.
                    getCompanyViewModel().updateTabVisibility(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Not needed
                }
            });

            tabLayout = findViewById(R.id.tabs);
            // setupWithViewPager takes tab titles from the adapter's getPageTitle.
            tabLayout.setupWithViewPager(viewPager);

            tabLayout.setTabTextColors(getResources().getColor(R.color.tabTextColor), -1);
            tabLayout.setSelectedTabIndicatorColor(-1);
            // A second listener so the tab indicator follows swipes as well as taps.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

            // The index is looked up now but applied after a fixed delay on the main looper; the
            // null check covers onDestroy having cleared the static viewPager before the post
            // runs.
            if (tabName != null && !tabName.isEmpty()) {
                int tabIndex = DataFormatter.findTabIndex(companyViewModel.tabFragments, tabName);
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (viewPager != null) viewPager.setCurrentItem(tabIndex, true);
                }, 800);
                // Clears tabName so the requested tab is applied once and not reused.
                setTabName("");
            }
        } catch (Exception e) {
            ZennonixTracker.logException(e);
        }
    }

    /**
     * Handles the toolbar navigation click.
     */
    public final void onNavigationClick(View view) {
        onBackPressed();
    }

    /**
     * Called from onResume behind the listenersRegistered flag, because observe and
     * addOnTabSelectedListener add a new listener on every call and repeating them would fire each
     * handler several times.
     */
    private void setupListeners() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    int position = tab.getPosition();
                    getCompanyViewModel().setSelectedTab(position);
                } catch (Exception e) {
                    ZennonixTracker.logException(e);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Not needed for this implementation
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Not needed for this implementation
            }

        });

        // The notes, contacts, addresses and attachments flags each drive one floating button, and
        // every button also checks that actions are allowed and the record is active.
        companyViewModel.getNotesVisible().observe(this, this::updateNotesButton);
        companyViewModel.getContactsVisible().observe(this, this::updateContactButton);
        companyViewModel.getAddressesVisible().observe(this, this::updateAddressButton);

        addContactButton.setOnClickListener(this::onAddContactClicked);
        addAddressButton.setOnClickListener(this::onAddAddressClicked);
        editCompanyButton.setOnClickListener(this::onEditClicked);
        menuButton.setOnClickListener(this::onMenuClicked);

        // The company JSON arriving decides the edit and menu buttons; dataLoaded turning true
        // shows the no-record view.
        companyViewModel.getCompanyDetails().observe(this, this::updateEditVisibility);
        companyViewModel.getDataLoaded().observe(this, this::showNoCompanyState);
        addNotesButton.setOnClickListener(this::onAddNotesClicked);
        // The note form is opened from this refresh-signal observer, not from the add-notes click
        // handler.
        companyViewModel.getRefreshSignal().observe(this, this::openNotesFragment);
        companyViewModel.getAttachmentsVisible().observe(this, this::updateAttachmentsButton);
        addAttachmentsButton.setOnClickListener(view -> companyViewModel.goBack());
        // The two lists keep each other current: an attachments refresh trigger reloads notes, and
        // attachments added through a note refetch the attachments list.
        notesViewModel.getRefreshTrigger().observe(this, v -> detailViewModel.loadNotes());
        detailViewModel.getAttachmentsAdded().observe(this, v -> notesViewModel.fetchAttachments());
        // Deletion finishes here, and the two intent events let the view models ask this activity
        // to open screens through detailResultLauncher.
        companyViewModel.getDeleteResult().observe(this, this::onDeleteResult);
        companyViewModel.getIntentEvent().observe(this, this::handleLaunchIntent);
        eventViewModel.getIntentEvent().observe(this, this::handleEventIntent);
    }


    /**
     * Used as the action menu's dismiss listener to undo the highlighted icon that showActionMenu
     * sets.
     */
    public final void resetMenuIcon() {
        menuButton.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.menu_white, null));
    }

    /**
     * Hides only the notes and addresses buttons; the contacts and attachments flags are left as
     * they are.
     */
    private void hideActionButtons() {
        companyViewModel.getNotesVisible().setValue(false);
        companyViewModel.getAddressesVisible().setValue(false);
    }

    /**
     * Re-applies button visibility for the tab the view model last recorded as selected.
     */
    private void restoreTabPosition() {
        CompanyDetailViewModel viewModel = companyViewModel;
        viewModel.updateTabVisibility(viewModel.getSelectedTab());
    }




    /**
     * A null record changes nothing; an inactive record hides edit and menu; an active record
     * shows both, and the edit icon is greyed but still clickable without edit permission, so a
     * tap reaches the permission toast in openEditCompany.
     */
    public final void updateEditVisibility(JSONObject companyDetails) {
        if (companyDetails != null) {
            if(PermissionUtils.isRecordActive(companyDetails)) {
                if (PermissionUtils.isEditPermittedByJson(companyViewModel.getCompanyDetails().getValue())) {
                    editCompanyButton.clearColorFilter();
                } else {
                    editCompanyButton.setColorFilter(Color.parseColor("#B1B1B1"));
                }
                editCompanyButton.setVisibility(View.VISIBLE);
                menuButton.setVisibility(View.VISIBLE);
            } else{
                editCompanyButton.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the address form in create mode, tied to this company's id with module "Accounts"; the
     * form's result comes back through onDetailResult.
     */
    private void openCreateAddress() {
        try {
            if (PermissionUtils.isModuleCreatable("Addresses")) {
                Intent intent = new Intent(this, CreateAddressActivity.class);
                intent.putExtra("module", "Accounts");
                intent.putExtra("isEdit", false);
                intent.putExtra("id", companyViewModel.getCompanyId());
                detailResultLauncher.launch(intent);
            } else {
                Toast.makeText(FSM.instance, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            ZennonixTracker.logException(e);
        }
    }

    /**
     * Permission is checked against the current company JSON from the view model, and a denied
     * user sees a toast instead of the form.
     */
    private void openEditCompany() {
        if (PermissionUtils.isEditPermittedByJson(companyViewModel.getCompanyDetails().getValue())) {
            Intent intent = new Intent(this, NewCompanyActivity.class);
            intent.putExtra("isEdit", true);
            intent.putExtra("companyId", companyViewModel.getCompanyId());
            // Echoed back by the form once stored, so the page and its caller load the record again
            intent.putExtra("result code", AppConstants.requestCodeRecordChanged);
            detailResultLauncher.launch(intent);
        } else {
            Toast.makeText(this, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pre-fills the new contact's Company lookup as a JSON string with this company's id and name;
     * a JSONException from put is caught and only logged.
     */
    public final void openNewContact() {
        try {
            if (PermissionUtils.isModuleCreatable("Contacts")) {
                Intent intent = new Intent(this, NewContactActivity.class);
                JSONObject recordJson = new JSONObject();
                JSONObject companyJson = new JSONObject();
                companyJson.put("id", companyViewModel.getCompanyId());
                // The account name falls back to an empty string when the loaded JSON lacks it.
                companyJson.put("name", DataFormatter.getStringField(companyViewModel.getCompanyDetails().getValue(), Company.account_name, ""));
                recordJson.put("Company", companyJson);
                intent.putExtra("record", recordJson.toString());
                detailResultLauncher.launch(intent);
            } else {
                Toast.makeText(FSM.instance, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            ZennonixTracker.logException(e);
        }
    }

    /**
     * A null flag counts as false, and the button is shown only when the flag is true, actions are
     * allowed and the record is active; every other case hides it.
     */
    private void updateNotesButton(Boolean visible) {
        if (visible != null && visible && ApplicationUtil.isActionAllowed()) {
            JSONObject data = companyViewModel.getCompanyDetails().getValue();
            if (PermissionUtils.isRecordActive(data)) {
                addNotesButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primaryColor)));
                addNotesButton.show();
            } else {
                addNotesButton.hide();
            }
        } else {
            addNotesButton.hide();
        }
    }

    /**
     * Unlike the notes button, this one stays visible without create permission and only turns to
     * the disabled tint, so the click still reaches openNewContact and its toast.
     */
    private void updateContactButton(Boolean visible) {
        if (visible != null && visible && ApplicationUtil.isActionAllowed()) {
            JSONObject data = companyViewModel.getCompanyDetails().getValue();
            if (PermissionUtils.isRecordActive(data)) {
                if (PermissionUtils.isModuleCreatable("Contacts")) {
                    addContactButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primaryColor)));
                } else {
                    addContactButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.disable_icon)));
                }
                addContactButton.show();
            } else {
                addContactButton.hide();
            }
        } else {
            addContactButton.hide();
        }
    }

    /**
     * Same rules as the contact button, with the create check on the Addresses module.
     */
    public final void updateAddressButton(Boolean visible) {
        if (visible != null && visible && ApplicationUtil.isActionAllowed()) {
            JSONObject data = companyViewModel.getCompanyDetails().getValue();
            if (PermissionUtils.isRecordActive(data)) {
                if (PermissionUtils.isModuleCreatable("Addresses")) {
                    addAddressButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primaryColor)));
                } else {
                    addAddressButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.disable_icon)));
                }
                addAddressButton.show();
            } else {
                addAddressButton.hide();
            }
        } else {
            addAddressButton.hide();
        }
    }

    public final void onMenuClicked(View v) {
        showActionMenu();
    }

    public final void onAddAddressClicked(View v) {
        openCreateAddress();
    }

    public final void onAddContactClicked(View v) {
        openNewContact();
    }

    public final void onEditClicked(View v) {
        openEditCompany();
    }

    /**
     * Only a true value acts; false or null leaves the tabs visible, so this reacts just to the
     * no-record state set during loading or by the view permission check.
     */
    public final void showNoCompanyState(Boolean isLoaded) {
        try {
            if (isLoaded != null && isLoaded) {
                viewPager.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
                
                // A stored message is shown once and then cleared, so a later trigger falls back
                // to the generic fetch error; an empty or null message uses that generic text
                // straight away.
                String errorMessage = companyViewModel.getErrorMessage();
                if (errorMessage == null || errorMessage.isEmpty()) {
                    
                    errorMessage = StringUtils.getStringValue(getApplicationContext(), R.string.common_info_fetching_your_record_error, 
                            ModulesSingleton.getModuleName("Accounts", true));
                } else {
                    companyViewModel.setErrorMessage("");
                }

                lockMessageView.setText(errorMessage);
                noCompanyLayout.setVisibility(View.VISIBLE);
                editCompanyButton.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ZennonixTracker.logException(e);
        }
    }

    /**
     * The button is disabled to block a second tap, and the note fields are reset so the form
     * starts empty; exitDetailMode enables the button again.
     */
    public final void onAddNotesClicked(View v) {
        addNotesButton.setEnabled(false);
        detailViewModel.setSelectedNote(null);
        detailViewModel.setNoteTitle(null);
        detailViewModel.setNoteContent(null);
        detailViewModel.setDownloadedAttachment(null);
        companyViewModel.refresh(); 
    }

    /**
     * The Boolean argument is ignored; any emission hides the notes button and pushes
     * CreateNoteFragment for this company into detail_page, on the back stack so back returns to
     * the tabs.
     */
    public final void openNotesFragment(Boolean value) {
        companyViewModel.getNotesVisible().setValue(false);
        Bundle args = new Bundle();
        args.putString("id", companyViewModel.getCompanyId());
        Fragment fragment = new CreateNoteFragment();
        fragment.setArguments(args);
        getSupportFragmentManager()
            .beginTransaction()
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

    /**
     * Same rules as the notes button: shown with the primary tint only when the flag is true,
     * actions are allowed and the record is active.
     */
    public final void updateAttachmentsButton(Boolean visible) {
        if (visible != null && visible && ApplicationUtil.isActionAllowed()) {
            JSONObject data = companyViewModel.getCompanyDetails().getValue();
            if (PermissionUtils.isRecordActive(data)) {
                addAttachmentsButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primaryColor)));
                addAttachmentsButton.show();
            } else {
                addAttachmentsButton.hide();
            }
        } else {
            addAttachmentsButton.hide();
        }
    }

    /**
     * A null value is ignored, which also covers the reset at the end of this method, since
     * setValue(null) on the main thread notifies this observer again at once.
     */
    public final void onDeleteResult(Boolean success) {
        if (success == null){
            return;
        }
        try {
            android.content.Context context = getApplicationContext();
            String moduleName = ModulesSingleton.getModuleName("Accounts", true);
            // The loading dialog is dismissed in both outcomes before any message is shown.
            dismissDeletingDialog();
            if (success) {
                Toast.makeText(this, StringUtils.getStringValue(context, R.string.common_info_record_delete_success, moduleName), Toast.LENGTH_LONG).show();
                Intent resultIntent = new Intent();
                resultIntent.putExtra("result", true);
                // The caller receives the record-changed code so it can refresh its own list once
                // this page finishes.
                resultIntent.putExtra("result code", AppConstants.requestCodeRecordChanged);
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
            } else {
                String deleteError = companyViewModel.getDeleteError();
                if (deleteError != null && !deleteError.isEmpty()) {
                    DialogUtil.showInfoDialog(this, "", deleteError, null);
                } else {
                    Toast.makeText(this, StringUtils.getStringValue(context, R.string.common_info_record_delete_error, moduleName), Toast.LENGTH_LONG).show();
                }
                // A server error text is shown in a dialog once and cleared; without one a generic
                // delete-failed toast is used.
                companyViewModel.setDeleteError(null);
            }
            companyViewModel.getDeleteResult().setValue(null);
        } catch (Exception e) {
            ZennonixTracker.logException(e);
        }
    }

    /**
     * The event is reset to null after launching. LiveData gives the current value to every new
     * observer, so without the reset a later observer would launch the screen again.
     */
    public final void handleLaunchIntent(Intent intent) {
        if (intent != null) {
            detailResultLauncher.launch(intent);
            companyViewModel.getIntentEvent().setValue(null);
        }
    }

    /**
     * Same one-shot reset as handleLaunchIntent, for intents the form view model posts.
     */
    public final void handleEventIntent(Intent intent) {
        if (intent != null) {
            detailResultLauncher.launch(intent);
            eventViewModel.getIntentEvent().setValue(null);
        }
    }

    /**
     * An inner adapter that keeps a reference to the view model's fragment list rather than a
     * copy, so changes to that list appear after notifyDataSetChanged.
     */
    public class CompanyPagerAdapter extends FragmentStatePagerAdapter {
        public ArrayList<Fragment> fragments;

        public CompanyPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // A null list gives zero pages instead of an exception.
            return fragments != null ? fragments.size() : 0;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE for every item makes each notifyDataSetChanged, such as the
            // one in onResume, drop and re-add all pages instead of keeping them in place.
            return POSITION_NONE;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles depend on the fragment's class, not its position; an empty list, an unknown
            // fragment type or any exception such as a bad index gives an empty title.
            try {
                if (fragments.isEmpty()) {
                    return "";
                }

                Fragment fragment = fragments.get(position);

                if (fragment instanceof NotesListFragment) {
                    return DataFormatter.getRelatedListLabel("Notes", "Company related lists_New");
                }
                else if(fragment instanceof AttachmentsListFragment){
                    return DataFormatter.getRelatedListLabel("Attachments", "Company related lists_New");
                }
                else if (fragment instanceof RelatedListFragment) {
                    return DataFormatter.getRelatedListLabel("fsm_relatedlist", "Company related lists_New");
                }
                else if (fragment instanceof RecordDetailFragment) {
                    return StringUtils.getStringValue(FSM.instance, R.string.common_text_overview);
                }
                else if (fragment instanceof AddressListFragment) {
                    return DataFormatter.getRelatedListLabel("Addresses", "Company related lists_New");
                }
                else if (fragment instanceof ContactListFragment) {
                    return DataFormatter.getRelatedListLabel("Contacts", "Company related lists_New");
                }
                else if (fragment instanceof BillingTabFragment) {
                    return DataFormatter.getRelatedListLabel("Billing", "Company related lists_New");
                }
                else if (fragment instanceof DashboardFragment) {
                    // The dashboard label tries the API name first, then the dashboard title, then
                    // the built-in "dashboard" string; with both related-list lookups empty the
                    // built-in text is used.
                    String label = DataFormatter.getRelatedListLabel(DashboardConstants.dashboardApiName, "Company related lists_New");
                    if (label.isEmpty()) label = DataFormatter.getRelatedListLabel(DashboardConstants.dashboardTitle, "Company related lists_New");
                    return label.isEmpty() ? StringUtils.getStringValue(FSM.instance, R.string.common_text_dashboard) : label;
                }

                return "";
            } catch (Exception e) {
                ZennonixTracker.logException(e);
                return "";
            }
        }
    }

    /**
     * A true freeze-state value reloads the company; whatever the value, the notes button is
     * enabled only when offline mode is not in use.
     */
    private void updateEditState(Boolean isEditEnabled) {
        try {
            if (isEditEnabled)
                companyViewModel.reload();

            boolean isOfflineMode = ApplicationUtil.shouldUseOfflineMode();
            addNotesButton.setEnabled(!isOfflineMode);
        } catch (Exception e) {
            ZennonixTracker.logException(e);
        }
    }

    /**
     * Builds a two-item popup anchored to the menu button; the icon shows its selected state until
     * the popup is dismissed.
     */
    private void showActionMenu() {
        try {
            menuButton.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.menu_selected, null));
            ListPopupWindow actionMenu = new ListPopupWindow(this);
            actionMenu.setWidth(430);
            ArrayList<String> menuItems = new ArrayList<>();
            menuItems.add(StringUtils.getStringValue(FSM.instance, R.string.common_action_record_change_owner));
            menuItems.add(StringUtils.getStringValue(FSM.instance, R.string.common_action_delete));

            actionMenu.setOnItemClickListener((parent, view, position, id) -> {
                try {
                    String selectedItem = menuItems.get(position);

                    // The tapped item is matched against the localized labels again, so the two
                    // branches depend on those label strings staying distinct.
                    if (selectedItem.equalsIgnoreCase(StringUtils.getStringValue(getApplicationContext(), R.string.common_action_delete))) {
                        if (PermissionUtils.isDeletePermittedByJson(companyViewModel.getCompanyDetails().getValue())) {
                            confirmDelete();
                        } else {
                            Toast.makeText(this, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
                        }
                    } else if (selectedItem.equalsIgnoreCase(StringUtils.getStringValue(getApplicationContext(), R.string.common_action_record_change_owner))) {
                        if (PermissionUtils.canModifyOwner("Accounts")) {
                            // The result listener is registered before the dialog is shown and
                            // bound to this activity's lifecycle, so the dialog's result triggers
                            // fetchCompany to pick up the new owner.
                            getSupportFragmentManager().setFragmentResultListener(ChangeOwnerDialogFragment.RESULT_KEY, this, (key, result) -> companyViewModel.fetchCompany());
                            ChangeOwnerDialogFragment.Companion.newInstance("Accounts", companyViewModel.getCompanyId(), companyViewModel.getCompanyName())
                                    .show(getSupportFragmentManager(), "ChangeOwnerDialogFragment");
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
                        }
                    }

                    // The popup closes after either branch, including when a permission toast was
                    // shown.
                    actionMenu.dismiss();
                } catch (Exception e) {
                    ZennonixTracker.logException(e);
                }
            });
            actionMenu.setAnchorView(menuButton);

            actionMenu.setDropDownGravity(Gravity.END);
            actionMenu.setAdapter(new ActionListAdapter(this, menuItems, R.layout.sheet_action_popup));
            // Dismissal by any route restores the normal menu icon.
            actionMenu.setOnDismissListener(this::resetMenuIcon);
            actionMenu.show();
        } catch (Exception e) {
            ZennonixTracker.logException(e);
        }
    }


    /**
     * Nothing happens unless the user confirms; confirmation shows the blocking dialog and then
     * asks the view model to delete, whose result arrives through onDeleteResult.
     */
    private void confirmDelete() {
        try {
            String moduleName = ModulesSingleton.getModuleName("Accounts", true);
            DialogUtil.showDeleteDialog(this, moduleName, confirmed -> {
                if (confirmed) {
                    showDeletingDialog();
                    // The delete call is posted to the main looper instead of run directly, so it
                    // runs after the confirmation callback returns.
                    Runnable runnable = () -> companyViewModel.deleteCompany();
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(runnable);
                }
            });
        } catch (Exception e) {
            ZennonixTracker.logException(e);
        }
    }

    /**
     * Made non-cancelable so back or outside taps cannot close it while the delete is running;
     * onDeleteResult dismisses it.
     */
    private void showDeletingDialog() {
        try {
            String message = StringUtils.getStringValue(FSM.instance, R.string.common_info_deleting);
            deletingDialog = LoadingDialogs.showLoadingDialog(this, getLayoutInflater(), message);
            if (deletingDialog != null) {
                deletingDialog.setCancelable(false);
            }
        } catch (Exception e) {
            ZennonixTracker.logException(e);
        }
    }

    /**
     * Hands the stored dialog to LoadingDialogs for dismissal; the field is not cleared
     * afterwards.
     */
    public void dismissDeletingDialog() {
        LoadingDialogs.dismissDialog(deletingDialog);
    }

    /**
     * Used to consume the TAB_NAME request once it has been scheduled.
     */
    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    /**
     * The record detail helpers all pass id and name as WO_ID and WO_NAME, the same extras
     * initCompanyViewModel reads, and launch through the shared result launcher.
     */
    private void openWoDetail(String id , String name) {
        Intent intent = new Intent(this, WoDetailActivity.class);
        intent.putExtra("WO_ID", id);
        intent.putExtra("WO_NAME", name);
        detailResultLauncher.launch(intent);
    }

    public final void openContactDetail(String id , String name) {
        Intent intent = new Intent(this, ContactDetailActivity.class);
        intent.putExtra("WO_ID", id);
        intent.putExtra("WO_NAME", name);
        detailResultLauncher.launch(intent);
    }

    private void openRequestDetail(String id , String name) {
        Intent intent = new Intent(this, RequestDetailActivity.class);
        intent.putExtra("WO_ID", id);
        intent.putExtra("WO_NAME", name);
        detailResultLauncher.launch(intent);
    }

    private void openEstimateDetail(String id , String name) {
        Intent intent = new Intent(this, EstimateDetailActivity.class);
        intent.putExtra("WO_ID", id);
        intent.putExtra("WO_NAME", name);
        detailResultLauncher.launch(intent);    }

    private void openAssetDetail(String id, String name) {
        Intent intent = new Intent(this, AssetDetailActivity.class);
        intent.putExtra("WO_ID", id);
        intent.putExtra("WO_NAME", name);
        // The asset helper alone adds a result code, so the asset page can send requestCodeAsset
        // back and have the assets list reloaded here.
        intent.putExtra("result code", AppConstants.requestCodeAsset);
        detailResultLauncher.launch(intent);    }

    // Routes results of launched screens by their result code
    public final void onDetailResult(ActivityResult result) {
        // Only RESULT_OK with data is handled; the optional Id and Name extras identify a record
        // to open, and a missing "result code" reads as -1.
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                String Id = data.getStringExtra("Id");
                String name = data.getStringExtra("Name");
                int requestCode = data.getIntExtra("result code", -1);
                // A new contact's detail page opens when its id comes back, and the contacts list
                // is refetched on the next main-loop turn either way.
                if (requestCode == AppConstants.requestCodeContact){
                    if (Id != null && !Id.isEmpty()) {
                        openContactDetail(Id,name);
                    }
                    Runnable runnable = () -> {
                        contactsViewModel.fetchContacts();
                    };
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(runnable);
                } else if (requestCode == AppConstants.requestCodeAddress){
                     Runnable runnable = () -> {
                        listViewModel.fetchFields();
                     };
                     Handler handler = new Handler(Looper.getMainLooper());
                     handler.post(runnable);
                 } else if (requestCode == AppConstants.requestCodeWorkOrder){
                    if (Id != null && !Id.isEmpty()) {
                        openWoDetail(Id,name);
                    }
                    // Related-list branches clear the old records at once and post a reload of
                    // page 1 for that module filtered by this company's id, so stale rows are not
                    // shown while it loads.
                    relatedListViewModel.clearRecords();
                    Runnable runnable = () -> {
                        relatedListViewModel.loadRelatedList("Work_Orders", "", "Accounts", companyViewModel.getCompanyId(), 1);
                    };
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(runnable);
                } else if (requestCode == AppConstants.requestCodeRecordChanged) {
                     Runnable runnable = () -> {companyViewModel.fetchCompany();};
                     listViewModel.fetchFields();
                     Handler handler = new Handler(Looper.getMainLooper());
                     handler.post(runnable);
                     Intent resultIntent = new Intent();
                     resultIntent.putExtra("result", true);
                     resultIntent.putExtra("result code", AppConstants.requestCodeRecordChanged);
                     setResult(Activity.RESULT_OK, resultIntent);
                } else if (requestCode == AppConstants.requestCodeAsset){
                    if (Id != null && !Id.isEmpty()) {
                        openAssetDetail(Id,name);
                    }
                    relatedListViewModel.clearRecords();
                    Runnable runnable = () -> {relatedListViewModel.loadRelatedList("Assets", "", "Accounts", companyViewModel.getCompanyId(), 1);};
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(runnable);}
                else if (requestCode == AppConstants.requestCodeRequest) {
                    if (Id != null && !Id.isEmpty()) {
                        openRequestDetail(Id,name);
                    }
                    relatedListViewModel.clearRecords();
                    Runnable runnable = () -> {
                        relatedListViewModel.loadRelatedList("Requests", "", "Accounts", companyViewModel.getCompanyId(), 1);
                    };
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(runnable);
                } else if (requestCode == AppConstants.requestCodeEstimate){
                    if (Id != null && !Id.isEmpty()) {
                        openEstimateDetail(Id,name);
                    }
                    relatedListViewModel.clearRecords();
                    Runnable runnable = () -> {
                        relatedListViewModel.loadRelatedList("Estimates", "", "Accounts", companyViewModel.getCompanyId(), 1);
                    };
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(runnable);
                }
                else if (requestCode == AppConstants.requestCodeTask) {
                    // Task and reminder results may name another related-list view model; restore
                    // picks it from the result data with relatedListViewModel as fallback, and a
                    // null result skips the reload.
                    RelatedListViewModel viewModel = RelatedListViewModel.restore(this, data, relatedListViewModel);
                    if (viewModel != null) {
                        viewModel.clearRecords();
                        Runnable runnable = () -> {
                            viewModel.loadRelatedList("Tasks", "", "Accounts", companyViewModel.getCompanyId(), 1);
                        };
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(runnable);
                    }
                }
                else if (requestCode == AppConstants.requestCodeReminder){
                    RelatedListViewModel viewModel = RelatedListViewModel.restore(this, data, relatedListViewModel);
                    if (viewModel != null) {
                        viewModel.clearRecords();
                        Runnable runnable = () -> {
                            viewModel.loadRelatedList("Reminders", "", "Accounts", companyViewModel.getCompanyId(), 1);
                        };
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(runnable);
                    }
                }
            }
        }
    }

    /**
     * Runs before any view sees the touch; on a press or scroll it informs the overlay fragment in
     * detail_page, or the notes list tab when no overlay matches, and always passes the event on
     * through super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_SCROLL) {
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.detail_page);
            if (currentFragment instanceof CreateNoteFragment || currentFragment instanceof AttachmentDetailFragment) {

                if (currentFragment instanceof CreateNoteFragment){
                    ((CreateNoteFragment) currentFragment).handleOutsideTouch(ev);
                }

                // Note-form and attachment-detail overlays get the raw event through the note view
                // model's touch LiveData as well as any direct call.
                detailViewModel.getTouchEvents().setValue(ev);
            }
            else if (currentFragment instanceof CreateAttachmentsFragment) {
                ((CreateAttachmentsFragment) currentFragment).onTouchOutsideSearch(ev);
            }
            else if (currentFragment instanceof NoteDetailFragment){
                ((NoteDetailFragment) currentFragment).onTouchOutside(ev);
            }
            else if (companyViewModel.getCurrentFragment() instanceof NotesListFragment){
                ((NotesListFragment) companyViewModel.getCurrentFragment()).handleTouchOutside(ev);
            }
            // Any popup the form view model reports as open is dismissed on every press or scroll,
            // whichever fragment is showing.
            if (eventViewModel.getOpenPopup().getValue() != null) eventViewModel.getOpenPopup().getValue().dismiss();
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * Reassigning companyViewModel restores the static field to this activity's instance; the
     * stored tab is selected, button visibility is updated for it, and the listeners are
     * registered on the first resume only.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            companyViewModel = new ViewModelProvider(this).get(CompanyDetailViewModel.class);
            // With getItemPosition returning POSITION_NONE, this rebuilds every page from the
            // current fragment list each time the activity resumes.
            if(pagerAdapter !=null)
                pagerAdapter.notifyDataSetChanged();
            com.zoho.zennonix.appupdates.ZennonixInAppUpdates.INSTANCE.showUpdateAlert(this);
            ModulesSingleton.obtainInstance();
            // The tab saved by onPause is reselected; the first resume gets 0 unless the launching
            // intent carried the extra, and a TAB_NAME jump scheduled in setupViewPager can still
            // move the pager afterwards.
            int position = getIntent().getIntExtra("tabPosition", 0);
            TabLayout tabsLayout = findViewById(R.id.tabs);
            TabLayout.Tab tab = tabsLayout.getTabAt(position);
            if (tab != null) {
                tab.select();
            }
            if (!listenersRegistered) {
                setupListeners();
                listenersRegistered = true;
            }
            companyViewModel.updateTabVisibility(position);
        } catch (Exception e) {
            ZennonixTracker.logException(e);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // The selected tab is stored in the activity's own intent, which onResume reads back, so
        // the tab survives leaving and returning to the page.
        getIntent().putExtra("tabPosition", companyViewModel.getSelectedTab());

    }

    /**
     * Overlay fragments in detail_page get custom handling: forms with unsaved work ask before
     * leaving, and buttons hidden for the overlay are shown again when it closes.
     */
    @Override
    public void onBackPressed() {
        try {
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.detail_page);
            // With backPending set, the overlay checks are skipped and a plain back is done below,
            // with the flag cleared first.
            if (!backPending) {
                if (currentFragment instanceof CreateNoteFragment) {
                    // The note form's exit, with its confirm dialog and state reset, is handled by
                    // exitDetailMode.
                    exitDetailMode();
                } else if (currentFragment instanceof AttachmentFragment) {
                    // Pending attachment work triggers the leave dialog and return; only its
                    // confirm action pops the fragment through closeDetailFragment.
                    if (((AttachmentFragment) currentFragment).hasPendingWork()) {

                        LeavePageDialog.showLeavePage(
                                this,
                                () -> closeDetailFragment(currentFragment)
                        );
                        return;
                    } else {
                        ((AttachmentFragment) currentFragment).clearPendingAttachments();
                        super.onBackPressed();
                    }
                } else if (currentFragment instanceof AudioNoteFragment) {
                    if (((AudioNoteFragment) currentFragment).hasAudioFile()) {
                        LeavePageDialog.showLeavePage(
                                this,
                                () -> closeFormFragment(currentFragment)
                        );
                        return;
                    } else {
                    ((AudioNoteFragment) currentFragment).clearRecordings();
                        super.onBackPressed();
                    }
                } else if (currentFragment instanceof NoteDetailFragment) {
                    // Leaving a note's detail clears the selected note and selection event and
                    // shows the add-note button again.
                    detailViewModel.setSelectedNote(null);
                    detailViewModel.getNoteSelection().setValue(null);
                    companyViewModel.getNotesVisible().setValue(true);
                    super.onBackPressed();
                } else if (currentFragment instanceof CreateAttachmentsFragment) {
                    // Closing the attachment creator clears its filter options and the contents of
                    // the image folder, and shows the attachments button again only if the
                    // attachments tab is current.
                    notesViewModel.getFilterOptions().setValue(null);
                    FileUtils.deleteFolderContents(FileUtils.imagesDir);
                    if (companyViewModel.getCurrentFragment() instanceof AttachmentsListFragment) {
                        companyViewModel.getAttachmentsVisible().setValue(true);
                    }
                    super.onBackPressed();
                } else if (currentFragment instanceof AttachmentPreviewFragment) {
                    // The attachments button is shown again after the preview is popped.
                    super.onBackPressed();
                    companyViewModel.getAttachmentsVisible().setValue(true);
                } else if (currentFragment instanceof AttachmentDetailFragment) {
                    detailViewModel.setDownloadedAttachment(null);
                    super.onBackPressed();
                    // The fragment left on top after the pop decides whether the notes button
                    // comes back; it stays hidden when a note detail or note form is still
                    // showing.
                    Fragment nextFragment = getSupportFragmentManager().findFragmentById(R.id.detail_page);
                    if (!(nextFragment instanceof NoteDetailFragment) && !(nextFragment instanceof CreateNoteFragment)) {
                        companyViewModel.getNotesVisible().setValue(true);
                    }
                } else {
                    super.onBackPressed();
                }
            }
            if (backPending) {
                backPending = false;
                super.onBackPressed();
            }
        } catch (Exception e) {
            ZennonixTracker.logException(e);
        }
    }

    /**
     * Invoked from the leave dialog; calling super.onBackPressed directly skips this activity's
     * override, which would otherwise find the same fragment and open the dialog again.
     */
    public final void closeDetailFragment(Fragment currentFragment) {
        ((AttachmentFragment) currentFragment).pauseCapture();
        ((AttachmentFragment) currentFragment).clearPendingAttachments();
        super.onBackPressed();
    }

    /**
     * Same route as closeDetailFragment for the audio note form: recording is stopped and
     * recordings cleared before the plain back.
     */
    public final void closeFormFragment(Fragment currentFragment) {
        ((AudioNoteFragment) currentFragment).stopRecordingIfActive();
        ((AudioNoteFragment) currentFragment).clearRecordings();
        super.onBackPressed();
    }

    /**
     * The static viewPager is cleared only if it still points at this activity's pager, so a newer
     * instance that has set its own is not affected.
     */
    @Override
    public void onDestroy() {
        if (viewPager != null && viewPager == findViewById(R.id.viewpager)) {
            viewPager = null;
        }
        super.onDestroy();
    }

    /**
     * The transition is overridden after finish so the page leaves with the back animations,
     * mirroring the forward pair set in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }


    /**
     * Each request code resumes the action that asked for the permission, and only when the first
     * result is granted; an empty grantResults, as on an interrupted request, counts as denied and
     * does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    CreateNoteFragment.openAttachmentsPage(this, "Accounts", FSM.requireGlobalViewModel().getPendingSubModule());
                }
                break;
            case 181:
                if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    // This code chains to a second permission: with it already held the photo page
                    // opens at once, otherwise a second request follows and the photo page opens
                    // from the next case.
                    if(PermissionUtils.hasRuntimePermission(this,182)) {
                        CreateNoteFragment.openPhotoPage(this, "Accounts", FSM.requireGlobalViewModel().getPendingSubModule());
                    }else
                        PermissionUtils.requestPermission(this, 182);
                }
                break;
            case 182:
                if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    CreateNoteFragment.openPhotoPage(this, "Accounts", FSM.requireGlobalViewModel().getPendingSubModule());
                }
                break;
            case 183:
                if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    CreateNoteFragment.openAttachmentsPage(this, "Accounts", FSM.requireGlobalViewModel().getPendingSubModule());
                }
                break;
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Media and file pickers launch through recordResultLauncher, so the chosen
                    // item reaches the note view model; a null picker intent is skipped.
                    Intent pickImageIntent = NoteAttachment.createMediaPickerIntent(this);
                    if (pickImageIntent != null) {
                        recordResultLauncher.launch(pickImageIntent);
                    }
                }
                break;
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent pickFileIntent = NoteAttachment.createFilePickerIntent(this);
                    if (pickFileIntent != null) {
                        recordResultLauncher.launch(pickFileIntent);
                    }
                }
                break;

        }
    }

    /**
     * Works in two passes: with no quit option stored, only the leave dialog is shown; its
     * confirmation stores "true" through onLeaveConfirmed and calls this again, which then takes
     * the reset branch and pops the form.
     */
    private void exitDetailMode(){
        try{
            String voiceNoteKey = detailViewModel.getQuitOption();
            if (voiceNoteKey == null || voiceNoteKey.isEmpty()) {
                LeavePageDialog.showLeavePage(this, this::onLeaveConfirmed);
            }
            else {
                // Attachment files, attachments and note fields are cleared and the add-note
                // button re-enabled before the pop, so the next note starts empty.
                detailViewModel.clearAttachmentFiles();
                addNotesButton.setEnabled(true);
                detailViewModel.setAttachments(null);
                detailViewModel.setSelectedNote(null);
                detailViewModel.setNoteTitle(null);
                detailViewModel.setNoteContent(null);
                super.onBackPressed();
                Fragment fragmentExit = getSupportFragmentManager().findFragmentById(R.id.detail_page);
                // The notes button comes back only when the pop lands outside a note detail or
                // attachment detail overlay.
                if(!(fragmentExit instanceof NoteDetailFragment || fragmentExit instanceof AttachmentDetailFragment))
                    companyViewModel.getNotesVisible().setValue(true);
            }
        } catch (Exception e) {
            ZennonixTracker.logException(e);
        }
    }

    /**
     * Setting a non-empty quit option is what lets the second exitDetailMode pass skip the dialog;
     * the keyboard is hidden first so it does not stay open over the tabs.
     */
    public final void onLeaveConfirmed() {
        detailViewModel.setQuitOption("true");
        KeyboardUtils.INSTANCE.hideKeyboard(CompanyDetailActivity.this);
        exitDetailMode();
    }
}
