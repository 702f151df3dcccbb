/*
 * Shows one contact record as a tabbed pager of fragments, with floating buttons to add notes,
 * attachments and addresses, a toolbar edit button and a popup menu for owner change and delete.
 * onCreate reads the contact id and tab name from the launching intent, fills the static view
 * model fields, binds views, builds the pager and then attaches every listener and LiveData
 * observer in observeLogoutState. Child screens start through detailLauncher, and
 * handleActivityResult reads the returned "result code" extra to decide which related list or
 * record to reload. Back presses and touches are routed by the fragment currently in
 * R.id.detail_page, and a bottom sheet lists numbers or addresses for call, message or email.
 * Event LiveData values (launch intents, delete result, call sheet data) are set back to null once
 * handled.
 */
package com.zoho.platform.fsm.contact.detail;

import static com.example.localization.utils.StringUtils.getStringValue;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.attachments.AttachmentFragment;
import app.attachments.AudioNoteFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.assets.detail.AssetDetailActivity;
import com.zoho.platform.fsm.contact.create.NewContactActivity;
import com.zoho.platform.fsm.detailpage.addresses.CreateAddressActivity;
import com.zoho.platform.fsm.detailpage.notes.AttachmentDetailFragment;
import com.zoho.platform.fsm.detailpage.notes.CreateNoteFragment;
import com.zoho.platform.fsm.detailpage.notes.NoteDetailFragment;
import com.zoho.platform.fsm.detailpage.notes.NotesListFragment;
import com.zoho.platform.fsm.estimate.detail.EstimateDetailActivity;
import com.zoho.platform.fsm.requests.detail.RequestDetailActivity;
import com.zoho.platform.fsm.workorder.detail.WoDetailActivity;

import app.notes.ActionListAdapter;
import app.notes.ApplicationUtil;
import app.notes.DataFormatter;
import app.notes.DialogUtil;
import app.notes.EdgeToEdgeUtil;
import app.notes.FileUtils;
import app.notes.KeyboardUtils;
import app.notes.LoadingDialogs;
import app.notes.NoteAttachment;
import app.notes.AppConstants;

import app.attachments2.NoteViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import app.garrotor.ContactsViewModel;

import app.ui.PhoneListAdapter;
import app.ui.RecordDetailFragment;
import app.ui.RecordViewModel;

import app.ui.binding2.ContactDetailBinding;

import app.permissions.PermissionUtils;

import app.notes.DialogUtil;

import app.relatedlist.RelatedListFragment;
import app.relatedlist.RelatedListViewModel;
import java.util.Collections;
import com.zoho.platform.fsm.detailpage.notes.AttachmentPreviewFragment;
import app.attachments3.AttachmentsListFragment;
import app.attachments3.AttachmentsViewModel;
import app.attachments3.CreateAttachmentsFragment;

import app.dashboard2.FeaturesFragment;
import app.dashboard2.DashboardConstants;

import app.dialogs.LeavePageDialog;

import app.strings.ModulesSingleton;

import app.analytics3.ZennonixTracker;

import app.imageupload.FsmBaseActivity;

import asset.ListUtils;

import address.fetch.AddressListFragment;
import address.fetch.AddressesViewModel;

import billing.BillingTabFragment;

import changeowner.ChangeOwnerDialogFragment;

import app.forms.FormViewModel;
import java.util.Arrays;
import androidx.appcompat.widget.ListPopupWindow;

import androidx.core.content.res.ResourcesCompat;

import org.json.JSONObject;

/**
 * The view models are kept in static fields, so other classes can reach the live instances, for
 * example through getDetailViewModel. Each new instance overwrites them in initViewModels, so they
 * always point at the most recently created activity's view models.
 */
public class ContactDetailActivity extends FsmBaseActivity {

    // Receives the picked file or media from the permission flows
    public ActivityResultLauncher<Intent> filePickerLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        // Only a RESULT_OK result with a non-null Intent is forwarded into the
                        // note view model's attachment intent LiveData. A cancelled pick, or one
                        // that returns no data, changes nothing. onRequestPermissionsResult
                        // launches it for request codes 101 and 123.
                        if (result.getResultCode() == RESULT_OK) {
                            Intent data = result.getData();
                            if (data != null) {
                                relatedViewModel.getAttachmentIntent().setValue(data);
                            }
                        }
                    });

    /**
     * Shared by every child screen this activity opens (edit, create address, record details and
     * intents from the view models), so all their results arrive in handleActivityResult.
     */
    public ActivityResultLauncher<Intent> detailLauncher;

    public static ContactsViewModel detailViewModel;
    public static NoteViewModel relatedViewModel;
    public static AttachmentsViewModel sheetViewModel;
    public static RelatedListViewModel relatedListManager;
    public static AddressesViewModel listViewModel;
    public static RecordViewModel contactViewModel;

    public FloatingActionButton addNotesButton, addAttachmentsButton, addAddressButton;
    public ImageButton editContactButton;
    public ImageView menuButton;
    public LinearLayout noContactLayout;
    public AlertDialog deletingDialog;
    public ContactPagerAdapter pagerAdapter;
    public FormViewModel alertViewModel;
    public TabLayout tabs;
    public CoordinatorLayout freezeLayout;
    /**
     * When true, onBackPressed skips all fragment-specific handling, pops once and sets it back to
     * false.
     */
    public boolean popPending = false;
    public TextView lockMessage;
    public RelativeLayout bottomSheetLayout;
    public BottomSheetBehavior<RelativeLayout> sheetBehavior;
    public TextView callHead;
    public ListView numbersList;
    /**
     * Static, so it outlives the activity that set it. setupViewPager assigns it and onDestroy
     * clears it only when it still belongs to the instance being destroyed.
     */
    public static ViewPager viewPager;
    /**
     * Filled from the TAB_NAME extra in onCreate. initViewModels reads it to highlight a note, and
     * setupViewPager reads it to pick the start tab and then resets it to "".
     */
    public String tabName = "";

    /**
     * Registering in the constructor creates the launcher before the activity reaches STARTED,
     * which the Activity Result API requires. Calling registerForActivityResult later in the
     * lifecycle throws.
     */
    public ContactDetailActivity() {
        detailLauncher =
                registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(),
                        result -> {
                            handleActivityResult(result);
                        });
    }

    /**
     * Returns whatever the latest initViewModels call stored. This is null until some instance has
     * run initViewModels.
     */
    public static ContactsViewModel getDetailViewModel() {
        return detailViewModel;
    }

    /**
     * Runs in two passes. When the note view model's quit option is null or empty, it only shows
     * the leave-page dialog. On confirm, closeContactDetail sets the option to "true" and calls
     * this again, and that second pass clears the note draft state and pops the back stack through
     * super.onBackPressed, which bypasses this class's override. It then checks the fragment that
     * detail_page holds after the pop: add-notes is switched back on unless a note or attachment
     * detail page is still showing.
     */
    private void handleBackFromDetail() {
        try {
            String quitControl = relatedViewModel.getQuitOption();
            if (quitControl == null || quitControl.isEmpty()) {
                LeavePageDialog.showLeavePage(this, this::closeContactDetail);
            } else {
                relatedViewModel.clearAttachmentFiles();
                addNotesButton.setEnabled(true);
                relatedViewModel.setAttachments(null);
                relatedViewModel.setSelectedNote(null);
                relatedViewModel.setNoteTitle(null);
                relatedViewModel.setNoteContent(null);
                super.onBackPressed();

                    Fragment currentFragment =
                            getSupportFragmentManager().findFragmentById(R.id.detail_page);
                    boolean isDetailFragment =
                            (currentFragment instanceof NoteDetailFragment
                                    || currentFragment instanceof AttachmentDetailFragment);
                    if (!isDetailFragment) {
                        detailViewModel.getAddNotesEnabled().setValue(true);
                    }
                }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Swaps the menu icon to its selected drawable, then builds a popup with exactly two labels:
     * change owner first, delete second. A click is resolved in onActionItemSelected by comparing
     * label text, and dismissing the popup in any way restores the icon through resetMenuIcon.
     * ListPopupWindow.setWidth takes pixels, so the width does not scale with screen density.
     */
    private void showActionMenu() {
        try {
            Drawable menuIcon =
                    ResourcesCompat.getDrawable(
                            FSM.instance.getResources(), R.drawable.menu_selected, null);
            menuButton.setImageDrawable(menuIcon);

            final ListPopupWindow actionMenu = new ListPopupWindow(ContactDetailActivity.this);
            actionMenu.setWidth(430);
            ArrayList<String> actionMenuItems = new ArrayList<>();
            actionMenuItems.add(getStringValue(FSM.instance, R.string.common_action_record_change_owner));
            actionMenuItems.add(getStringValue(FSM.instance, R.string.common_action_delete));
            actionMenu.setOnItemClickListener((parent, view, position, id) -> onActionItemSelected(actionMenuItems, actionMenu, parent, view, position, id));
            actionMenu.setAnchorView(menuButton);
            actionMenu.setDropDownGravity(Gravity.END);
            actionMenu.setAdapter(new ActionListAdapter(ContactDetailActivity.this, actionMenuItems, R.layout.sheet_action_popup));
            actionMenu.setOnDismissListener(this::resetMenuIcon);
            actionMenu.show();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Writing false to both flags makes their observers hide the add-notes and add-address
     * buttons.
     */
    private void resetFlags() {
        detailViewModel.getAddNotesEnabled().setValue(false);
        detailViewModel.getAddAddressEnabled().setValue(false);
    }

    /**
     * The adapter wraps detailViewModel.fragments, so this must run after that list is filled. The
     * offscreen limit of size minus one keeps every tab alive: six fragments give a limit of 5.
     * ViewPager raises any value below 1 to 1, so a list of one or zero fragments still gets a
     * limit of 1.
     */
    private void setupViewPager() {
        try {
            viewPager = (ViewPager) findViewById(R.id.viewpager);
            pagerAdapter = new ContactDetailActivity.ContactPagerAdapter(getSupportFragmentManager(), detailViewModel.fragments);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(detailViewModel.fragments.size() - 1);
            viewPager.addOnPageChangeListener(
                    new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }
                        @Override
                        public void onPageSelected(int position) {
                            // Keeps the view model's tab position in step with swipes. The tab
                            // listener in observeLogoutState does the same for taps.
                            getDetailViewModel().setTabPosition(position);
                        }
                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });
            tabs = (TabLayout) findViewById(R.id.tabs);
            tabs.setupWithViewPager(viewPager);
            tabs.setTabTextColors(getResources().getColor(R.color.tabTextColor), Color.WHITE);
            tabs.setSelectedTabIndicatorColor(Color.WHITE);
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
            // A non-empty tab name is turned into an index by findTabIndex, and that page is
            // selected with smooth scrolling 800 ms later on the main looper. The lambda captures
            // the local pager rather than the static field, so a later reassignment or clearing of
            // viewPager does not affect it. The name is then reset, so the jump happens only once.
            if (tabName != null && !tabName.isEmpty()) {
                int selectableTabs = DataFormatter.findTabIndex(detailViewModel.fragments, tabName);
                Handler handler = new Handler(Looper.getMainLooper());
                ViewPager pager = viewPager;
                handler.postDelayed(
                        () -> pager.setCurrentItem(selectableTabs, true),
                        800);
                setTabName("");
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * The attachments button is shown only when the flag is true, the device has a network
     * connection and the current contact record counts as active. In that case it is tinted with
     * the primary colour. A null or false flag, no connection or an inactive record hides it.
     */
    private void updateAttachmentsButton(Boolean aBoolean) {
        if (aBoolean != null && aBoolean && ApplicationUtil.isNetworkConnected()) {
            JSONObject record = detailViewModel.getContactRecord().getValue();
            if (PermissionUtils.isRecordActive(record)) {
                addAttachmentsButton.setBackgroundTintList(
                        ColorStateList.valueOf(getResources().getColor(R.color.primaryColor)));
                addAttachmentsButton.show();
            } else {
                addAttachmentsButton.hide();
            }
        } else {
            addAttachmentsButton.hide();
        }
    }

    /**
     * The Boolean value of the event is ignored: any emission opens the page. Setting add-notes to
     * false first hides the floating button while the form is open. The fragment gets the contact
     * id under "id", replaces whatever is in detail_page, and is added to the back stack so back
     * returns to the previous view. The four animations are enter, exit, pop-enter and pop-exit.
     */
    private void openNotesFragment(Boolean aBoolean) {
        detailViewModel.getAddNotesEnabled().setValue(false);
        Bundle args = new Bundle();
        args.putString("id", detailViewModel.getContactId());
        Fragment createNoteFragment = new CreateNoteFragment();
        createNoteFragment.setArguments(args);
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(
                        R.anim.slide_from_right,
                        R.anim.slide_to_left,
                        R.anim.slide_from_left,
                        R.anim.slide_to_right)
                .replace(R.id.detail_page, createNoteFragment)
                .addToBackStack(null)
                .commit();
    }

    private void onEditClick(View v) {
        openEditContact();
    }

    /**
     * Acts only on true; false or null leaves the views as they are. A stored error message is
     * used once and then reset to "", so a later error falls back to the generic "error fetching
     * record" text with the Contacts module name. The pager, tabs, edit button and menu are hidden
     * and the no-contact layout is shown.
     */
    private void showErrorState(Boolean isError) {
        try {
            if (isError != null && isError) {
                viewPager.setVisibility(View.GONE);
                tabs.setVisibility(View.GONE);
                String loadError = detailViewModel.getErrorMessage();
                String message;
                if (loadError != null && !loadError.isEmpty()) {
                    message = loadError;
                    detailViewModel.setErrorMessage("");
                } else {
                    message = getStringValue(getApplicationContext(), R.string.common_info_fetching_your_record_error, ModulesSingleton.getModuleName("Contacts", true));
        }
                lockMessage.setText(message);
                noContactLayout.setVisibility(View.VISIBLE);
                editContactButton.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * ViewModelProvider scoped to the activity returns the same instance when the activity is
     * recreated. The contact id is set only while it is still null, so a recreated activity keeps
     * its first id. When the module is not viewable, the no-access message and error state are set
     * before any observer exists. The error-state observer in observeLogoutState still receives
     * that latest value once it becomes active, and showErrorState then uses the stored message.
     */
    public static ContactsViewModel createViewModel(FragmentActivity activity, String contactId) {
        detailViewModel = new ViewModelProvider(activity).get(ContactsViewModel.class);
        if (PermissionUtils.isModuleViewable("Contacts")) {
            if (detailViewModel.getContactId() == null) {
                detailViewModel.setContactId(contactId);
            }
        } else {
            String noAccessMessage =
                    getStringValue(
                            FSM.instance,
                            R.string.common_info_no_record_access,
                            ModulesSingleton.getModuleName(
                                    "Contacts", true));
            detailViewModel.setErrorMessage(noAccessMessage);
            detailViewModel.getErrorState().setValue(true);
        }
        return detailViewModel;
    }

    /**
     * The edit permission is read from the record JSON currently held in the view model. Without
     * permission the form is not opened and a short toast is shown instead.
     */
    private void openEditContact() {
        JSONObject record = detailViewModel.getContactRecord().getValue();
        boolean hasPermission = PermissionUtils.isEditPermittedByJson(record);
        if (hasPermission) {
            Intent intent = new Intent(ContactDetailActivity.this, NewContactActivity.class);
            intent.putExtra("isEdit", true);
            intent.putExtra("contactId", detailViewModel.getContactId());
            // Echoed back by the form once stored, so the page and its caller load the record again
            intent.putExtra("result code", AppConstants.RECORD_CHANGED_RESULT_CODE);
            detailLauncher.launch(intent);
        } else {
            Toast.makeText(
                            ContactDetailActivity.this,
                            R.string.common_info_no_permission_contact_admin,
                            Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Only create permission on the Addresses module is checked, not the contact record. The form
     * is told it creates (isEdit false) an address for the Contacts module with this contact's id,
     * and its result returns through detailLauncher.
     */
    private void openCreateAddress() {
        try {
            boolean hasPermission =
                    PermissionUtils.isModuleCreatable("Addresses");
            if (hasPermission) {
                Intent intent = new Intent(ContactDetailActivity.this, CreateAddressActivity.class);
                intent.putExtra("module", "Contacts");
                intent.putExtra("isEdit", false);
                intent.putExtra("id", detailViewModel.getContactId());
                detailLauncher.launch(intent);
            } else {
                Toast.makeText(
                                this,
                                R.string.common_info_no_permission_contact_admin,
                                Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * The work order, request, estimate and asset openers all pass the id and name under WO_ID and
     * WO_NAME, the same keys onCreate reads for the contact id. Each one routes its result back
     * through handleActivityResult.
     */
    private void openWorkOrderDetail(String id, String Name) {
        Intent intent = new Intent(ContactDetailActivity.this, WoDetailActivity.class);
        intent.putExtra("WO_ID", id);
        intent.putExtra("WO_NAME", Name);
        detailLauncher.launch(intent);
    }

    private void openRequestDetail(String id, String Name) {
        Intent intent = new Intent(ContactDetailActivity.this, RequestDetailActivity.class);
        intent.putExtra("WO_ID", id);
        intent.putExtra("WO_NAME", Name);
        detailLauncher.launch(intent);
    }

    private void openEstimateDetail(String id, String Name) {
        Intent intent = new Intent(ContactDetailActivity.this, EstimateDetailActivity.class);
        intent.putExtra("WO_ID", id);
        intent.putExtra("WO_NAME", Name);
        detailLauncher.launch(intent);
    }

    private void openAssetDetail(String id, String Name) {
        Intent intent = new Intent(ContactDetailActivity.this, AssetDetailActivity.class);
        intent.putExtra("WO_ID", id);
        intent.putExtra("WO_NAME", Name);
        intent.putExtra("result code", AppConstants.RESULT_ASSET);
        detailLauncher.launch(intent);
    }

    /**
     * Wires the tab selection listener, the button clicks and every LiveData observer of this
     * page, bound to this activity's lifecycle. The observers receive each LiveData's current
     * value as soon as the activity is active, which is how state set during createViewModel
     * reaches the UI.
     */
    private void observeLogoutState() {
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    int pos = tab.getPosition();
                    getDetailViewModel().setTabPosition(pos);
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

        detailViewModel.getAddNotesEnabled().observe(this, this::updateAddNotesButton);
        addNotesButton.setOnClickListener(this::onAddNotesClick);
        addAttachmentsButton.setOnClickListener(v -> detailViewModel.requestAddAttachments());
        // The two refresh triggers are cross-wired: an attachments refresh reloads notes, and a
        // notes refresh refetches attachments.
        sheetViewModel.getRefreshTrigger().observe(this, aVoid -> relatedViewModel.loadNotes());
        relatedViewModel.getRefreshTrigger().observe(this, aVoid -> sheetViewModel.fetchAttachments());
        detailViewModel.getAddAddressEnabled().observe(this, this::updateAddAddressButton);
        detailViewModel.getAttachmentsEnabled().observe(this, this::updateAttachmentsButton);
        addAddressButton.setOnClickListener(this::onAddAddressClick);
        detailViewModel.getOpenNotesEvent().observe(this, this::openNotesFragment);
        editContactButton.setOnClickListener(this::onEditClick);
        menuButton.setOnClickListener(this::onMenuClick);
        // Every new contact record re-evaluates the edit and menu buttons. The three
        // floating-button handlers read the record only when their own flags change.
        detailViewModel.getContactRecord().observe(this, this::updateEditVisibility);
        detailViewModel.getErrorState().observe(this, this::showErrorState);
        detailViewModel.getLaunchIntentEvent().observe(this, this::launchIntent);
        alertViewModel.getIntentEvent().observe(this, this::launchAlternateIntent);
        detailViewModel.getDeleteResult().observe(this, this::handleDeleteResult);
        alertViewModel.getContactsEvent().observe(this, this::onCallSheetRequested);
    }

    /**
     * The dialog passes the user's choice to onDeleteConfirmed.
     */
    private void confirmDelete() {
        try {
            DialogUtil.showDeleteDialog(this, ModulesSingleton.getModuleName("Contacts", true), this::onDeleteConfirmed);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void restoreTabPosition() {
        int savedTabPosition = detailViewModel.getTabPosition();
        detailViewModel.setTabPosition(savedTabPosition);
    }

    /**
     * Made non-cancelable so back or an outside tap cannot dismiss it while the delete runs.
     * handleDeleteResult dismisses it. The null check covers the helper returning no dialog.
     */
    private void showDeletingDialog() {
        try {
            deletingDialog = LoadingDialogs.showLoadingDialog(ContactDetailActivity.this, getLayoutInflater(), getStringValue(FSM.instance, R.string.common_info_deleting));
            if (deletingDialog != null) {
                deletingDialog.setCancelable(false);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * A black drawable at alpha 127 of 255, roughly half opacity, is added to the freeze layout's
     * view overlay. Its bounds are taken from the layout's size at call time and are not updated
     * if the layout later resizes.
     */
    public void showDimOverlay() {
        Drawable dim = new ColorDrawable(Color.BLACK);
        dim.setBounds(0, 0, freezeLayout.getWidth(), freezeLayout.getHeight());
        dim.setAlpha(127);
        freezeLayout.getOverlay().add(dim);
    }

    /**
     * Clears every drawable in the freeze layout's overlay, not only the one added by
     * showDimOverlay.
     */
    public void hideDimOverlay() {
        freezeLayout.getOverlay().clear();
    }

    public void dismissDeletingDialog() {
        LoadingDialogs.dismissDialog(deletingDialog);
    }

    /**
     * Must run after tabName is read in onCreate, because a "Notes" tab (any case) makes the note
     * list highlight the id from the RELATED_ID extra. Every view model comes from the
     * activity-scoped provider. If one step throws, the exception is logged and the fields after
     * it keep whatever they held before.
     */
    public final void initViewModels(String contactId) {
        try {
            detailViewModel = createViewModel(ContactDetailActivity.this, contactId);
            alertViewModel = new ViewModelProvider(ContactDetailActivity.this).get(FormViewModel.class);
            relatedViewModel = new ViewModelProvider(ContactDetailActivity.this).get(NoteViewModel.class);
            sheetViewModel = new ViewModelProvider(ContactDetailActivity.this).get(AttachmentsViewModel.class);

            if (tabName != null && tabName.equalsIgnoreCase("Notes")) {
                String recordId = getIntent().getStringExtra("RELATED_ID");
                relatedViewModel.setHighlightedRelatedId(recordId);
            }

            relatedListManager = new ViewModelProvider(ContactDetailActivity.this).get(RelatedListViewModel.class);
            listViewModel = new ViewModelProvider(ContactDetailActivity.this).get(AddressesViewModel.class);
            contactViewModel = new ViewModelProvider(ContactDetailActivity.this).get(RecordViewModel.class);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Setting the quit option to "true" makes handleBackFromDetail take its clearing branch
     * instead of showing the leave-page dialog again.
     */
    public final void closeContactDetail() {
        relatedViewModel.setQuitOption("true");
        KeyboardUtils.INSTANCE.hideKeyboard(ContactDetailActivity.this);
        ContactDetailActivity.this.handleBackFromDetail();
    }

    /**
     * The tapped label is compared case-insensitively with the same string resources used to build
     * the menu. Delete needs delete permission on the record and goes through confirmDelete.
     * Change owner needs owner-change permission on the module, and the dialog opens with the
     * record's Full_Name (or "" when absent). The fragment result listener is registered before
     * the dialog is shown and is bound to this activity's lifecycle; any result under RESULT_KEY
     * triggers refreshRecord. The popup is dismissed after either branch unless an exception was
     * thrown.
     */
    public final void onActionItemSelected(ArrayList<String> actionMenuItems, ListPopupWindow actionMenu, AdapterView<?> parent, View view, int position, long id) {
        try {
            String actionItemSelected = actionMenuItems.get(position);
            if (actionItemSelected.equalsIgnoreCase(getStringValue(getApplicationContext(), R.string.common_action_delete))) {
                JSONObject record = detailViewModel.getContactRecord().getValue();
                if (PermissionUtils.isDeletePermittedByJson(record)) {
                    ContactDetailActivity.this.confirmDelete();
                } else {
                    Toast.makeText(ContactDetailActivity.this, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
                }
            } else if (actionItemSelected.equalsIgnoreCase(getStringValue(getApplicationContext(), R.string.common_action_record_change_owner))) {
                if (PermissionUtils.canModifyOwner("Contacts")) {
                    JSONObject contact = detailViewModel.getContactRecord().getValue();
                    String recordName = DataFormatter.getStringField(contact, "Full_Name", "");
                    ChangeOwnerDialogFragment dialog =
                            ChangeOwnerDialogFragment.Companion.newInstance(
                                    "Contacts",
                                    detailViewModel.getContactId(),
                                    recordName);
                    getSupportFragmentManager().setFragmentResultListener(ChangeOwnerDialogFragment.RESULT_KEY, this, (key, result) -> detailViewModel.refreshRecord());
                    dialog.show(getSupportFragmentManager(), "ChangeOwnerDialogFragment");
                } else {
                    Toast.makeText(getApplicationContext(), R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
                }
            }
            actionMenu.dismiss();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

    }

    /**
     * Installed as the popup's dismiss listener, so the icon returns to the white drawable however
     * the menu closes.
     */
    public final void resetMenuIcon() {
        Drawable menuIconWhite =
                        ResourcesCompat.getDrawable(
                                FSM.instance.getResources(), R.drawable.menu_white, null);
        menuButton.setImageDrawable(menuIconWhite);
    }

    public final void onAddAddressClick(View v) {
        openCreateAddress();
    }

    public final void onMenuClick(View v) {
        showActionMenu();
    }

    /**
     * A null record is ignored, so the buttons keep their previous state. An inactive record hides
     * both the edit and menu buttons. An active one shows both, and the edit button without edit
     * permission is only tinted with a fixed grey. It stays clickable, and openEditContact then
     * shows the no-permission toast.
     */
    public final void updateEditVisibility(JSONObject record) {
        if (record != null) {
            if (PermissionUtils.isRecordActive(record)) {
                boolean hasPermission = PermissionUtils.isEditPermittedByJson(detailViewModel.getContactRecord().getValue());
                if (hasPermission) {
                    editContactButton.clearColorFilter();
                } else {
                    int disableColor = Color.parseColor("#B1B1B1");
                    editContactButton.setColorFilter(disableColor);
                }
                editContactButton.setVisibility(View.VISIBLE);
                menuButton.setVisibility(View.VISIBLE);
            } else {
                editContactButton.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);
            }
        }
    }

    public final void launchIntent(Intent intent) {
        if (intent != null) {
            detailLauncher.launch(intent);
            // The event is reset to null after launching so the intent is not replayed when an
            // observer re-attaches (observers are added again when the activity is recreated).
            // The null guard above ignores that reset.
            detailViewModel.getLaunchIntentEvent().setValue(null);
        }
    }

    /**
     * Same one-shot handling as launchIntent, but for the intent event of the form view model.
     */
    public final void launchAlternateIntent(Intent alternateIntent) {
        if (alternateIntent != null) {
            detailLauncher.launch(alternateIntent);
            alertViewModel.getIntentEvent().setValue(null);
        }
    }

    /**
     * A null value is the reset written at the end of this method, so it is skipped. On success
     * the toast is shown, a RESULT_OK with RECORD_CHANGED_RESULT_CODE is set so the caller reloads
     * its data, and the activity finishes. On failure a server-supplied message appears in an info
     * dialog, otherwise a generic toast is shown, and the stored message is cleared. The loading
     * dialog is dismissed in both cases.
     */
    public final void handleDeleteResult(Boolean success) {
        if (success != null) {
            try {
                dismissDeletingDialog();
                if (success) {
                    String successMsg = getStringValue(getApplicationContext(), R.string.common_info_record_delete_success, ModulesSingleton.getModuleName("Contacts", true));
                    Toast.makeText(ContactDetailActivity.this, successMsg, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    intent.putExtra("result", true);
                    intent.putExtra("result code", AppConstants.RECORD_CHANGED_RESULT_CODE);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    String deleteError = detailViewModel.getDeleteErrorMessage();
                    if (deleteError != null && !deleteError.isEmpty()) {
                        DialogUtil.showInfoDialog(this, "", deleteError, null);
                    } else {
                        String failureMsg = getStringValue(getApplicationContext(), R.string.common_info_record_delete_error, ModulesSingleton.getModuleName("Contacts", true));
                        Toast.makeText(ContactDetailActivity.this, failureMsg, Toast.LENGTH_LONG).show();
                    }
                    detailViewModel.setDeleteErrorMessage(null);
                }
                detailViewModel.getDeleteResult().setValue(null);
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
    }

    /**
     * Null is the reset value, so it is ignored. The map is handed to showCallSheet and the event
     * is then cleared so recreation does not reopen the sheet.
     */
    public final void onCallSheetRequested(HashMap<String, String> numbers) {
        if (numbers != null) {
            ContactDetailActivity.this.showCallSheet(numbers);
            alertViewModel.getContactsEvent().setValue(null);
        }
    }

    /**
     * Uses the same rules as updateAttachmentsButton: visible with the primary tint only for a
     * true flag, a network connection and an active record.
     */
    public final void updateAddNotesButton(Boolean aBoolean) {
        if (aBoolean != null && aBoolean && ApplicationUtil.isNetworkConnected()) {
            JSONObject record = detailViewModel.getContactRecord().getValue();
        if (PermissionUtils.isRecordActive(record)) {
                addNotesButton.setBackgroundTintList(
                        ColorStateList.valueOf(getResources().getColor(R.color.primaryColor)));
                addNotesButton.show();
            } else {
                addNotesButton.hide();
            }
        } else {
            addNotesButton.hide();
        }
    }

    /**
     * Disabling the button blocks repeated taps until handleBackFromDetail or the freeze-state
     * observer enables it again. The selected note, title, content and downloaded attachment are
     * cleared first, so the create form does not start from a previous note.
     */
    public final void onAddNotesClick(View v) {
        addNotesButton.setEnabled(false);
        relatedViewModel.setSelectedNote(null);
        relatedViewModel.setNoteTitle(null);
        relatedViewModel.setNoteContent(null);
        relatedViewModel.setDownloadedAttachment(null);
        detailViewModel.triggerAddNotes();
    }

    /**
     * Unlike the notes and attachments buttons, this button stays visible when the user lacks
     * create permission on Addresses; it only gets the disabled tint. A tap then reaches
     * openCreateAddress, which shows the no-permission toast.
     */
    public final void updateAddAddressButton(Boolean aBoolean) {
        if (aBoolean != null && aBoolean && ApplicationUtil.isNetworkConnected()) {
            JSONObject record = detailViewModel.getContactRecord().getValue();
        if (PermissionUtils.isRecordActive(record)) {
                if (PermissionUtils.isModuleCreatable("Addresses")) {
                    addAddressButton.setBackgroundTintList(
                            ColorStateList.valueOf(getResources().getColor(R.color.primaryColor)));
                } else {
                    addAddressButton.setBackgroundTintList(
                            ColorStateList.valueOf(
                                    getResources().getColor(R.color.disable_icon)));
                }
                addAddressButton.show();
            } else {
                addAddressButton.hide();
            }
        } else {
            addAddressButton.hide();
        }
    }

    /**
     * Only RESULT_OK with data is handled, and the branch is chosen by the "result code" extra,
     * which is -1 when absent. For work orders, estimates, requests and assets, a non-empty
     * returned Id first opens that record's detail page. Page counts are then reset and page 1 of
     * the matching related list is reloaded for this contact. For example, a work order result
     * with Id present opens WoDetailActivity and reloads "Work_Orders" from page 1. The reloads
     * are posted, so they run on a later main-loop pass after this callback returns.
     */
    public final void handleActivityResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                int resultCode = data.getIntExtra("result code", -1);
                if (resultCode == AppConstants.RESULT_WORK_ORDER) {
                    String woId = data.getStringExtra("Id");
                    String woName = data.getStringExtra("Name");
                    if (woId != null && !woId.isEmpty()) {
                        openWorkOrderDetail(woId, woName);
                    }
                    relatedListManager.resetPageCounts();
                    Runnable assetFetch =
                            () -> {
                                relatedListManager.loadRelatedList(
                                        "Work_Orders",
                                        "",
                                        "Contacts",
                                        detailViewModel.getContactId(),
                                        1);
                            };
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(assetFetch);
                } else if (resultCode == AppConstants.RESULT_CODE_ADDRESS) {
                    Runnable fieldFetch = () -> {
                        listViewModel.fetchFields();
                    };
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(fieldFetch);
                } else if (resultCode == AppConstants.RESULT_ESTIMATE) {
                    String estimateId = data.getStringExtra("Id");
                    String estimateName = data.getStringExtra("Name");
                    if (estimateId != null && !estimateId.isEmpty())
                        openEstimateDetail(estimateId, estimateName);
                    relatedListManager.resetPageCounts();
                    Runnable assetFetch =
                            () -> {
                                relatedListManager.loadRelatedList(
                                        "Estimates",
                                        "",
                                        "Contacts",
                                        detailViewModel.getContactId(),
                                        1);
                            };
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(assetFetch);
                } else if (resultCode == AppConstants.RESULT_REQUEST) {
                    String requestId = data.getStringExtra("Id");
                    String requestName = data.getStringExtra("Name");
                    if (requestId != null && !requestId.isEmpty())
                        openRequestDetail(requestId, requestName);
                    relatedListManager.resetPageCounts();
                    Runnable assetFetch =
                            () -> {
                                relatedListManager.loadRelatedList(
                                        "Requests",
                                        "",
                                        "Contacts",
                                        detailViewModel.getContactId(),
                                        1);
                            };
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(assetFetch);
                } else if (resultCode == AppConstants.RESULT_ASSET) {
                    String assetId = data.getStringExtra("Id");
                    String assetName = data.getStringExtra("Name");
                    if (assetId != null && !assetId.isEmpty()) openAssetDetail(assetId, assetName);
                    relatedListManager.resetPageCounts();
                    Runnable assetFetch =
                            () -> {
                                relatedListManager.loadRelatedList(
                                        "Assets",
                                        "",
                                        "Contacts",
                                        detailViewModel.getContactId(),
                                        1);
                            };
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(assetFetch);
                } else if (resultCode == AppConstants.RESULT_TASK) {
                    // This local shadows the static note view model field of the same name. Within
                    // this branch and the reminder branch it is the RelatedListViewModel returned
                    // by restore, and a null result skips the reload.
                    RelatedListViewModel relatedViewModel =
                            RelatedListViewModel.restore(
                                    ContactDetailActivity.this, data, relatedListManager);
                    if (relatedViewModel != null) {
                        relatedViewModel.resetPageCounts();
                        Runnable taskFetch =
                                () -> {
                                    relatedViewModel.loadRelatedList(
                                            "Tasks",
                                            "",
                                            "Contacts",
                                            detailViewModel.getContactId(),
                                            1);
                                };
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(taskFetch);
                    }
                } else if (resultCode == AppConstants.RESULT_REMINDER) {
                    RelatedListViewModel relatedViewModel =
                            RelatedListViewModel.restore(
                                    ContactDetailActivity.this, data, relatedListManager);
                    if (relatedViewModel != null) {
                        relatedViewModel.resetPageCounts();
                        Runnable reminderFetch =
                                () -> {
                                    relatedViewModel.loadRelatedList(
                                            "Reminders",
                                            "",
                                            "Contacts",
                                            detailViewModel.getContactId(),
                                            1);
                                };
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(reminderFetch);
                    }
                } else if (resultCode == AppConstants.RECORD_CHANGED_RESULT_CODE
                        || resultCode == AppConstants.RESULT_RECORD_UPDATED) {
                    // Only RESULT_RECORD_UPDATED clears the cached company values, and only
                    // RECORD_CHANGED_RESULT_CODE passes a changed result on to this activity's own
                    // caller. Both codes refetch the address fields immediately and post a record
                    // refresh.
                    if (resultCode == AppConstants.RESULT_RECORD_UPDATED) {
                        contactViewModel.getCompany().setValue(null);
                        contactViewModel.getCompanyLoaded().setValue(null);
                    }
                    if (resultCode == AppConstants.RECORD_CHANGED_RESULT_CODE) {
                        Intent disableIntent = new Intent();
                        disableIntent.putExtra("result", true);
                        disableIntent.putExtra("result code", AppConstants.RECORD_CHANGED_RESULT_CODE);
                        setResult(RESULT_OK, disableIntent);
                    }
                    Runnable deactivated =
                            () -> {
                                detailViewModel.refreshRecord();
                            };
                    listViewModel.fetchFields();
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(deactivated);
                }
            }
        }
    }

    /**
     * Only ACTION_DOWN and ACTION_SCROLL are inspected, and the handling depends on the fragment
     * in detail_page. A create-note or attachment-detail page gets the event through the note view
     * model's touch LiveData, and a create-note page also gets handleOutsideTouch. The
     * create-attachments and note-detail pages get their own outside-touch callbacks. When none of
     * these is showing, the notes list tab is notified only while the bottom sheet is hidden.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_SCROLL) {
            Fragment currentFragment =
                    getSupportFragmentManager().findFragmentById(R.id.detail_page);
            if (currentFragment instanceof CreateNoteFragment
                    || currentFragment instanceof AttachmentDetailFragment) {
                if (currentFragment instanceof CreateNoteFragment) {
                    CreateNoteFragment createNoteFragment = (CreateNoteFragment) currentFragment;
                    createNoteFragment.handleOutsideTouch(event);
                }
                relatedViewModel.getTouchEvents().setValue(event);
        } else if (currentFragment instanceof CreateAttachmentsFragment) {
                ((CreateAttachmentsFragment) currentFragment).onTouchOutsideSearch(event);
        } else if (currentFragment instanceof NoteDetailFragment) {
                ((NoteDetailFragment) currentFragment).onTouchOutside(event);
        } else if (sheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN
                && detailViewModel.getCurrentFragment() instanceof NotesListFragment) {
                NotesListFragment listView = (NotesListFragment) detailViewModel.getCurrentFragment();
                listView.handleTouchOutside(event);
        } else {
                // While the call sheet is visible, a touch outside its visible rectangle hides the
                // sheet, clears the dim and returns true. The event then never reaches the views
                // below, and the active-field check further down is skipped for that touch.
                if (sheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                    Rect bounds = new Rect();
                    bottomSheetLayout.getGlobalVisibleRect(bounds);
                    if (!bounds.contains((int) event.getRawX(), (int) event.getRawY())) {
                        hideDimOverlay();
                        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                        return true;
                    }
                }
            }
            // Whenever a form field is active, every inspected touch also notifies the read-only
            // form, after the fragment-specific handling above.
            if (alertViewModel.getActiveField().getValue() != null) {
                contactViewModel.getReadForm().onTouchOutside();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * The fragment must be an AttachmentFragment, otherwise the cast throws. Capture is paused and
     * pending attachments are cleared before the pop. super.onBackPressed is used so the
     * override's hasPendingWork check does not show the leave dialog a second time.
     */
    public final void popSubFragment(Fragment currentFragment) {
        AttachmentFragment attachmentFragment = (AttachmentFragment) currentFragment;
        attachmentFragment.pauseCapture();
        attachmentFragment.clearPendingAttachments();
        super.onBackPressed();
    }

    /**
     * The fragment must be an AudioNoteFragment. Any active recording is stopped and all
     * recordings are cleared before the pop, matching the discard choice of the leave-page dialog.
     */
    public final void popSubFragmentWithSave(Fragment currentFragment) {
        AudioNoteFragment audioNoteFragment = (AudioNoteFragment) currentFragment;
        audioNoteFragment.stopRecordingIfActive();
        audioNoteFragment.clearRecordings();
        super.onBackPressed();
    }

    /**
     * Applies the back transition to every finish, including the one after a successful delete.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    /**
     * The map carries "type" and "name" entries besides the contact values. Both are removed
     * before the adapter is built, so only the values are listed, and the caller's map is changed
     * in place. A type of "call" or "message" (any case) picks those headers, and any other
     * non-null type gets the email header. A null type leaves the previous header text. The sheet
     * is shown collapsed with the dim overlay behind it.
     */
    public void showCallSheet(HashMap<String, String> numbersMap) {
        try {
            String contactAction = numbersMap.get("type");
            String contactName = numbersMap.get("name");
            numbersMap.remove("name");
            numbersMap.remove("type");
            if (contactAction != null) {
                if (contactAction.equalsIgnoreCase("call")) {
                    callHead.setText(String.format(getStringValue(FSM.instance, R.string.common_action_contact_call), contactName));
                } else if (contactAction.equalsIgnoreCase("message")) {
                    callHead.setText(String.format(getStringValue(FSM.instance, R.string.common_action_contact_message), contactName));
                } else {
                    callHead.setText(String.format(getStringValue(FSM.instance, R.string.common_action_contact_email), contactName));
                }
            }
            PhoneListAdapter adapter = new PhoneListAdapter(numbersMap, ContactDetailActivity.this);
            numbersList.setAdapter(adapter);

            numbersList.setOnItemClickListener((parent, view, position, id) -> onContactItemClick(numbersMap, contactAction, parent, view, position, id));

            bottomSheetLayout.setClickable(true);
            showDimOverlay();
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Back is routed by the fragment in detail_page. Pages with unsaved work (a note form, pending
     * attachments, a recorded audio file) first ask through the leave-page dialog or
     * handleBackFromDetail. Other pages clear their view model state and pop directly. After the
     * pop, the matching floating button is enabled again where the page below needs it.
     */
    @Override
    public void onBackPressed() {
        try {
            Fragment currentFragment =
                    getSupportFragmentManager().findFragmentById(R.id.detail_page);
            if (!popPending) {
                if (currentFragment instanceof CreateNoteFragment) {
                    handleBackFromDetail();
                } else if (currentFragment instanceof AttachmentFragment) {
                    AttachmentFragment attachmentFragment = (AttachmentFragment) currentFragment;
                    boolean attachmentsExists = attachmentFragment.hasPendingWork();
                    if (attachmentsExists) {
                        LeavePageDialog.showLeavePage(this, () -> popSubFragment(currentFragment));
                    } else {
                        attachmentFragment.clearPendingAttachments();
                        super.onBackPressed();
                    }
                } else if (currentFragment instanceof AudioNoteFragment) {
                    AudioNoteFragment audioNoteFragment = (AudioNoteFragment) currentFragment;
                    boolean audioExists = audioNoteFragment.hasAudioFile();
                    if (audioExists) {
                        LeavePageDialog.showLeavePage(this, () -> popSubFragmentWithSave(currentFragment));
                    } else {
                        audioNoteFragment.clearRecordings();
                        super.onBackPressed();
                    }
                } else if (currentFragment instanceof NoteDetailFragment) {
                    relatedViewModel.setSelectedAttachments(null);
                    relatedViewModel.getNoteSelection().setValue(null);
                    detailViewModel.getAddNotesEnabled().setValue(true);
                    super.onBackPressed();
                } else if (currentFragment instanceof CreateAttachmentsFragment) {
                    sheetViewModel.getAttachmentList().setValue(null);
                    FileUtils.deleteFolderContents(FileUtils.imagesDir);
                    Fragment attachmentFragment = detailViewModel.getCurrentFragment();
                    if (attachmentFragment instanceof AttachmentsListFragment) {
                        detailViewModel.getAttachmentsEnabled().setValue(true);
                    }
                    super.onBackPressed();
                } else if (currentFragment instanceof AttachmentDetailFragment) {
                    relatedViewModel.setDownloadedAttachment(null);
                    super.onBackPressed();
                    Fragment nextFragment =
                            getSupportFragmentManager().findFragmentById(R.id.detail_page);
                    boolean isNoteDetail =
                            (nextFragment instanceof NoteDetailFragment
                                    || nextFragment instanceof CreateNoteFragment);
                    if (!isNoteDetail) {
                        detailViewModel.getAddNotesEnabled().setValue(true);
                    }
                } else if (currentFragment instanceof AttachmentPreviewFragment) {
                    super.onBackPressed();
                    detailViewModel.getAttachmentsEnabled().setValue(true);
                } else {
                    super.onBackPressed();
                }
            }
            // Not part of the else-if chain above. When popPending was set, the fragment handling
            // is skipped, exactly one plain pop is done, and the flag is reset.
            if (popPending) {
                popPending = false;
                super.onBackPressed();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Sends the toolbar's up arrow through the same routing as the system back button.
     */
    public final void onNavigationClick(View v) {

        ContactDetailActivity.this.onBackPressed();
    }

    /**
     * A null value throws on unboxing, and the exception is caught and logged. A frozen state
     * resets the view model through resetOnFreeze. Either way, add-notes is enabled exactly when
     * the user is not inactive.
     */
    public final void updateFreezeState(Boolean isFrozen) {
        try {
            if (isFrozen) {
                detailViewModel.resetOnFreeze();
            }
            boolean isInactive = ApplicationUtil.isUserInactive();
            addNotesButton.setEnabled(!isInactive);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

    }

    /**
     * The tapped position is resolved by indexing the map's keys in iteration order, so the rows
     * shown by the adapter must follow that same order. A call opens the dialer through
     * ACTION_DIAL without placing the call, a message opens an sms: view, and anything else sends
     * to a mailto: address. A null action launches nothing and leaves the sheet open. Hiding the
     * sheet lets its state callback clear the dim overlay.
     */
    public final void onContactItemClick(HashMap<String, String> numbersMap, String contactAction, AdapterView<?> parent, View view, int position, long id) {
        try {
            Set<String> contactNumbers = numbersMap.keySet();
            ArrayList<String> contactTypes = new ArrayList<>(contactNumbers);
            String selectedNumber = numbersMap.get(contactTypes.get(position));
            if (contactAction != null) {
                Intent contactIntent;
                if (contactAction.equalsIgnoreCase("call")) {
                    contactIntent = new Intent(Intent.ACTION_DIAL);
                    String numberUri = "tel:" + selectedNumber;
                    contactIntent.setData(Uri.parse(numberUri));
                } else if (contactAction.equalsIgnoreCase("message")) {
                    String numberUri = "sms:" + selectedNumber;
                    contactIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(numberUri));
                } else {
                    contactIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + selectedNumber));
                }
                PhoneListAdapter.startIntentChooser(contactIntent, ContactDetailActivity.this);
                sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * A null argument throws on unboxing, since this method has no try block. The loading dialog
     * is shown first, and the delete is posted to a later main-loop pass. Its outcome arrives
     * through the delete-result observer in handleDeleteResult.
     */
    public final void onDeleteConfirmed(Boolean isDelete) {
        if (isDelete) {
            ContactDetailActivity.this.showDeletingDialog();
            Runnable deleteFetch =
                    () -> {
                        detailViewModel.deleteRecord();
                    };
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(deleteFetch);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContactDetailBinding binding = ContactDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        // The contact id arrives under WO_ID, the same key the detail openers in this class use.
        // tabName has to be read before initViewModels, which checks it.
        Intent intent = getIntent();
        String contactId = intent.getStringExtra("WO_ID");
        tabName = getIntent().getStringExtra("TAB_NAME");
        initViewModels(contactId);
        Toolbar toolbar = (Toolbar) findViewById(R.id.contact_detail_page_toolbar);
        toolbar.setTitle(ModulesSingleton.getModuleName("Contacts", true));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        noContactLayout = (LinearLayout) findViewById(R.id.no_contact);
        lockMessage = (TextView) findViewById(R.id.lock_msg);
        editContactButton = (ImageButton) findViewById(R.id.edit_contact);
        menuButton = (ImageView) findViewById(R.id.menu);
        addNotesButton = (FloatingActionButton) findViewById(R.id.add_notes);
        addAttachmentsButton = (FloatingActionButton) findViewById(R.id.add_attachments);
        addAddressButton = (FloatingActionButton) findViewById(R.id.add_address);
        freezeLayout = (CoordinatorLayout) findViewById(R.id.freeze_lay);

        bottomSheetLayout = (RelativeLayout) findViewById(R.id.call_bottom_sheet);
        callHead = (TextView) findViewById(R.id.call_head);
        numbersList = (ListView) findViewById(R.id.numbers_list);
        // The sheet can be hidden and skips the collapsed state when dismissed by dragging, and it
        // starts hidden. The callback clears the dim whenever the sheet reaches the hidden state,
        // whether from a drag, an outside touch or an item click.
        sheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);
        sheetBehavior.setSkipCollapsed(true);
        sheetBehavior.setHideable(true);
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        sheetBehavior.addBottomSheetCallback(
                new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {

                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            hideDimOverlay();
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    }
                });
        // setupViewPager reads detailViewModel.fragments, so it runs after initialize.
        detailViewModel.initialize();
        setupViewPager();
        // The listeners and LiveData observers are attached once here. observeLogoutState needs
        // the tabs and buttons set up above.
        observeLogoutState();
        // Observes the app-wide freeze state, so add-notes follows the user's active status from
        // the first value onward.
        FSM.requireGlobalViewModel().getFreezeState().observe(this, this::updateFreezeState);

        EdgeToEdgeUtil.enableEdgeToEdge(this);
        EdgeToEdgeUtil.applyInsetPadding(
                binding.displayLayout,
                binding.viewStatusBarSpacer,
                Collections.singletonList(binding.callBottomSheet.getRoot()),
                Arrays.asList(binding.contactDetailPageToolbar, binding.tabs),
                Collections.singletonList(binding.viewpager),
                ListUtils.listOf(
                        binding.addAttachments,
                        binding.addNotes,
                        binding.addAddress
                )
        );
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stores the current tab in the activity's own intent extras, and onResume reads it back
        // from there.
        getIntent().putExtra("tabPosition", detailViewModel.getTabPosition());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only if the pager still belongs to this instance. A newer instance may already
        // have reassigned the static field in its setupViewPager, and its reference must stay.
        if (viewPager != null && viewPager.getContext() == this) {
            viewPager = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each code acts only when the first grant result is PERMISSION_GRANTED; a denial does
        // nothing. Codes 100, 182 and 183 open the photo, video and attachments pages for the
        // pending submodule, and 101 and 123 launch file and media pickers through
        // filePickerLauncher. Code 181 chains a second request: when 182 is already held the video
        // page opens, otherwise 182 is requested and its own result opens the page.
        switch (requestCode) {
            case 100:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CreateNoteFragment.openPhotoPage(this, "Contacts", FSM.requireGlobalViewModel().getPendingSubModule());
                }
                return;
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent fileIntent = NoteAttachment.createFilePickerIntent(this);
                    if (fileIntent != null) {
                        filePickerLauncher.launch(fileIntent);
                    }
                }
                return;
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent mediaIntent = NoteAttachment.createMediaPickerIntent(this);
                    if (mediaIntent != null) {
                        filePickerLauncher.launch(mediaIntent);
                    }
                }
                return;
            case 181:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (PermissionUtils.hasRuntimePermission(this, 182)) {
                        CreateNoteFragment.openVideoPage(this, "Contacts", FSM.requireGlobalViewModel().getPendingSubModule());
                    } else {
                        PermissionUtils.requestPermission(this, 182);
                    }
                }
                return;
            case 182:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CreateNoteFragment.openVideoPage(this, "Contacts", FSM.requireGlobalViewModel().getPendingSubModule());
                }
                return;
            case 183:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CreateNoteFragment.openAttachmentsPage(this, "Contacts", FSM.requireGlobalViewModel().getPendingSubModule());
                }
                return;
            default:
                break;
        }
    }

    /**
     * With getItemPosition returning POSITION_NONE, notifyDataSetChanged makes the pager
     * re-instantiate every page from the fragments list. The tab from the saved extra is then
     * selected, 0 when none was stored. The TAB_NAME selection posted by setupViewPager fires 800
     * ms after onCreate, so when onResume runs before then, that later selection replaces the one
     * made here.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
            com.zoho.zennonix.appupdates.ZennonixInAppUpdates.INSTANCE.showUpdateAlert(this);
            ModulesSingleton.obtainInstance();

            int tabPosition = getIntent().getIntExtra("tabPosition", 0);
            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
            TabLayout.Tab tab = tabLayout.getTabAt(tabPosition);
            if (tab != null) {
                tab.select();
            }
                // Stored even when no tab exists at that index, so the view model can hold a
                // position the tab bar does not have.
                detailViewModel.setTabPosition(tabPosition);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    /**
     * Holds the list object it was given rather than a copy of it, so fragments the view model
     * adds or removes show up after notifyDataSetChanged.
     */
    public static class ContactPagerAdapter extends FragmentStatePagerAdapter {
        public ArrayList<Fragment> fragments;

        public ContactPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reporting every page as changed makes ViewPager destroy and recreate all pages on
            // each notifyDataSetChanged instead of keeping them in place.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Fragment getItem(int pos) {
            // Returns the existing instance from the list rather than creating a new fragment.
            return fragments.get(pos);
        }

        @Override
        public int getCount() {
            return fragments != null ? fragments.size() : 0;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the related list labels keyed by "Contact related lists_New",
            // chosen by fragment type. The overview tab uses a string resource, and an address tab
            // uses its own module name as the key. The features tab tries the dashboard API name,
            // then the dashboard title, then a string resource. An empty list or an unmatched type
            // gives "", and an out-of-range position throws inside the try and also yields "".
            try {
                if (!fragments.isEmpty()) {
                    Fragment fragment = fragments.get(position);
                    if (fragment instanceof NotesListFragment) {
                        return DataFormatter.getRelatedListLabel("Notes", "Contact related lists_New");
                    } else if (fragment instanceof AttachmentsListFragment) {
                        return DataFormatter.getRelatedListLabel("Attachments", "Contact related lists_New");
                    } else if (fragment instanceof RelatedListFragment) {
                        return DataFormatter.getRelatedListLabel("fsm_relatedlist", "Contact related lists_New");
                    } else if (fragment instanceof RecordDetailFragment) {
                        return getStringValue(FSM.instance, R.string.common_text_overview);
                    } else if (fragment instanceof AddressListFragment) {
                        AddressListFragment addressFragment = (AddressListFragment) fragment;
                        String moduleName = addressFragment.getModuleName();
                        return DataFormatter.getRelatedListLabel(moduleName, "Contact related lists_New");
                    } else if (fragment instanceof BillingTabFragment) {
                        return DataFormatter.getRelatedListLabel("Billing", "Contact related lists_New");
                    } else if (fragment instanceof FeaturesFragment) {
                        String label = DataFormatter.getRelatedListLabel(DashboardConstants.dashboardApiName, "Contact related lists_New");
                        if (label.isEmpty()) {
                            label = DataFormatter.getRelatedListLabel(DashboardConstants.dashboardTitle, "Contact related lists_New");
                        }
                        return label.isEmpty() ? getStringValue(FSM.instance, R.string.common_text_dashboard) : label;
                    }
                }
                return "";
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
                return "";
            }
        }
    }
}
