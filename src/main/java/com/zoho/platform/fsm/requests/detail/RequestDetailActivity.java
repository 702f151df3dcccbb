/*
 * Shows one request record as a swipeable set of tabs, with a toolbar edit button, an overflow
 * menu for change owner, clone and delete, floating buttons for notes and attachments, and a
 * bottom sheet listing a contact's numbers or addresses. onCreate reads the intent extras, builds
 * the view models (initDetailViewModel also opens the record), binds the views and builds the
 * pager from the detail view model's tab fragments; onResume re-selects the saved tab and
 * registers the observers. Most work is driven by LiveData events from the detail, note,
 * attachments and form view models: the activity launches screens through resultLauncher and turns
 * their results into record refetches or related-list reloads in handleActivityResult. The pager
 * and view models sit in static fields, so other code reaches them through getDetailViewModel.
 * Back presses and touches are routed by the type of fragment currently in the detail_page
 * container.
 */
package com.zoho.platform.fsm.requests.detail;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroupOverlay;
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
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.analytics3.ZennonixTracker;
import app.attachments.AttachmentFragment;
import app.attachments.AudioNoteFragment;
import app.imageupload.FsmBaseActivity;
import app.ui.binding2.ActivityRequestDetailBinding;
import app.blueprint.BlueprintManager;
import changeowner.ChangeOwnerDialogFragment;

import com.example.localization.utils.StringUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.backgroundServices.download.ModuleDownloadService;
import com.zoho.platform.fsm.detailpage.notes.AttachmentDetailFragment;
import com.zoho.platform.fsm.detailpage.notes.CreateNoteFragment;
import com.zoho.platform.fsm.detailpage.notes.NoteDetailFragment;
import com.zoho.platform.fsm.detailpage.notes.NotesListFragment;
import com.zoho.platform.fsm.estimate.detail.EstimateDetailActivity;
import com.zoho.platform.fsm.requests.create.NewRequestActivity;
import com.zoho.platform.fsm.workorder.detail.WoDetailActivity;

import app.dialogs.LeavePageDialog;
import app.forms.FormViewModel;
import app.strings.ModulesSingleton;
import app.attachments2.NoteViewModel;
import app.permissions.PermissionUtils;
import androidx.appcompat.widget.ListPopupWindow;
import app.relatedlist.RelatedListFragment;
import app.relatedlist.RelatedListViewModel;
import request.detail.fragment.RequestDetailFragment;
import request.detail.fragment.RequestDetailViewModel;
import app.ui.PhoneListAdapter;
import app.ui.PrintPreviewFragment;
import app.ui.PrintViewModel;
import com.zoho.platform.fsm.detailpage.notes.AttachmentPreviewFragment;
import app.attachments3.AttachmentsListFragment;
import app.attachments3.AttachmentsViewModel;
import app.attachments3.CreateAttachmentsFragment;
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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class RequestDetailActivity extends FsmBaseActivity {

    /**
     * Static, so it outlives this instance; onDestroy clears it only when it still points at this
     * activity's own pager, so a newer instance's pager is left alone.
     */
    public static ViewPager viewPager;
    public LinearLayout noRequestLayout;
    public TextView lockMessage;
    public ImageButton editButton;
    public ImageView menuIcon;
    public FloatingActionButton addNotesButton, addAttachmentsButton;
    public BottomSheetBehavior<RelativeLayout> callSheetBehavior;
    public RelativeLayout callBottomSheet;
    public TextView callHead;
    public ListView numbersList;
    public TabLayout tabLayout;
    public CoordinatorLayout freezeLayout;
    /**
     * Static and assigned inside initDetailViewModel, so it holds the model of whichever activity
     * called that method last.
     */
    public static RequestDetailViewModel detailViewModel;
    public static PrintViewModel printViewModel;
    public static NoteViewModel noteViewModel;
    public static AttachmentsViewModel attachmentsViewModel;
    public static RelatedListViewModel relatedListViewModel;
    public Toolbar toolbar;
    public AlertDialog deletingDialog;
    /**
     * When set, onBackPressed skips all per-fragment handling, clears the flag and does one plain
     * back.
     */
    public boolean backPressedPending = false;
    /**
     * Filled from the TAB_NAME extra; setupViewPager uses it once to jump to that tab and then
     * resets it to an empty string.
     */
    public String tabName = "";
    public FormViewModel formViewModel;
    /**
     * Keeps the refresh-event observer to a single registration per instance, even though
     * observeViewModels runs on every resume.
     */
    private boolean refreshObserved = false;

    /**
     * Launched for file pickers from permission results 101 and 123. Only an OK result with
     * non-null data reaches the note view model, where it is posted as the navigation intent; a
     * cancel or an empty result is dropped.
     */
    public ActivityResultLauncher<Intent> fileLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null)
                        noteViewModel.getNavigationIntent().setValue(data);
                }
            });

    /**
     * Lets the pager and tab listeners reach the model through the class rather than through a
     * captured instance.
     */
    public static RequestDetailViewModel getDetailViewModel() {
        return detailViewModel;
    }

    /**
     * One launcher is shared by edit, clone, work order, estimate and intent events, so every
     * returned result goes through handleActivityResult and is told apart by its "result code"
     * extra.
     */
    public ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> handleActivityResult(result)
    );

    /**
     * Runs when CreateNoteFragment is on top, and again from confirmLeavePage. On the first pass
     * the quit option is empty, so only the leave dialog appears; confirming it sets the option to
     * "true" and calls back in, and this second pass clears the draft state and pops the fragment.
     */
    private void handleDetailBack() {
        try {
            String quitOption = noteViewModel.getQuitOption();
            if (quitOption == null || quitOption.isEmpty()) {
                LeavePageDialog.showLeavePage(this, this::confirmLeavePage);
                return;
            }
            // The draft is cleared before the pop so the notes screen that comes back does not see
            // the abandoned attachments, title or content. The add button is re-enabled here
            // because onAddNotesClick disabled it.
            noteViewModel.clearAttachmentFiles();
            addNotesButton.setEnabled(true);
            noteViewModel.setAttachments(null);
            noteViewModel.setSelectedNote(null);
            noteViewModel.setNoteTitle(null);
            noteViewModel.setNoteContent(null);
            super.onBackPressed();
            // After the pop, this lookup returns the fragment now on top. The notes button comes
            // back only when that fragment is neither a note detail nor an attachment detail,
            // since those screens keep it hidden.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.detail_page);
            if (!(fragment instanceof NoteDetailFragment || fragment instanceof AttachmentDetailFragment)) {
                detailViewModel.getNotesVisible().setValue(true);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * The menu icon switches to its selected drawable while the popup is open, and restoreMenuIcon
     * puts it back on dismiss. The item labels are the same string resources that
     * onOverflowItemClick compares against, so the text alone identifies the action.
     */
    private void showOverflowMenu() {
        try {
            menuIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.menu_selected, null));
            ListPopupWindow wmOverflowMenu = new ListPopupWindow(this);
            // ListPopupWindow takes this width in pixels, so the popup's size on screen depends on
            // display density.
            wmOverflowMenu.setWidth(430);
            ArrayList<String> overFlowItems = new ArrayList<>();
            overFlowItems.add(StringUtils.getStringValue(FSM.instance, R.string.common_action_record_change_owner));
            overFlowItems.add(StringUtils.getStringValue(FSM.instance, R.string.common_action_clone));
            overFlowItems.add(StringUtils.getStringValue(FSM.instance, R.string.common_action_delete));
            // The label list and the popup are passed along so the handler can read the tapped
            // label and dismiss the menu itself.
            wmOverflowMenu.setOnItemClickListener((parent, view, i, id)-> onOverflowItemClick(overFlowItems, wmOverflowMenu, parent, view, i, id));
            wmOverflowMenu.setAnchorView(menuIcon);
            wmOverflowMenu.setDropDownGravity(Gravity.END);
            wmOverflowMenu.setAdapter(new ActionListAdapter(RequestDetailActivity.this, overFlowItems, R.layout.sheet_action_popup));
            wmOverflowMenu.setOnDismissListener(this::restoreMenuIcon);
            wmOverflowMenu.show();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void hideNotesVisible() {
        // Hides the notes button through the same LiveData that updateNotesFabState observes.
        detailViewModel.getNotesVisible().setValue(false);
    }

    /**
     * Builds the pager over detailViewModel.tabFragments, so onCreate must call setupTabFragments
     * first. An offscreen limit of size minus one keeps every page alive: with four tabs the limit
     * is 3. ViewPager raises any limit below 1 to 1.
     */
    private void setupViewPager() {
        try {
            RequestPagerAdapter adapter = new RequestPagerAdapter(getSupportFragmentManager(), detailViewModel.tabFragments);
            viewPager.setAdapter(adapter);
            viewPager.setOffscreenPageLimit(detailViewModel.tabFragments.size() - 1);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float positionOffset, int positionOffsetPx) {}

                @Override
                public void onPageScrollStateChanged(int i) {}

                @Override
                public void onPageSelected(int position) {
                    // Each page change updates the model's tab visibility state. This is the same
                    // update that onResume applies for the restored position.
                    RequestDetailActivity.getDetailViewModel().updateTabVisibility(position);
                }
            });
            tabLayout = findViewById(R.id.tabs);
            // Tab titles come from RequestPagerAdapter.getPageTitle once the layout is linked to
            // the pager.
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setTabTextColors(getResources().getColor(R.color.tabTextColor), Color.WHITE);
            tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            // A requested tab is looked up by name in the fragment list. The switch is posted 800
            // ms later on the main looper as a smooth scroll. tabName is then cleared, so a later
            // run of this method does not jump again.
            if (tabName != null && !tabName.isEmpty()) {
                int tabIndex = DataFormatter.findTabIndex(detailViewModel.tabFragments, tabName);
                // The pager is copied to a local, so the delayed lambda scrolls this pager even if
                // the static field is cleared or replaced before it runs.
                ViewPager pager = viewPager;
                new Handler(Looper.getMainLooper()).postDelayed(() ->
                        pager.setCurrentItem(tabIndex, true), 800);
                setTabName("");
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * The view models are scoped to this activity, so fragments that ask the activity's provider
     * get the same instances. initDetailViewModel also starts loading the record. When tabName is
     * null the highlight step is skipped.
     */
    private void initViewModels() {
        try {
            detailViewModel = initDetailViewModel(this);
            printViewModel = new ViewModelProvider(this).get(PrintViewModel.class);
            formViewModel = new ViewModelProvider(this).get(FormViewModel.class);
            noteViewModel = new ViewModelProvider(this).get(NoteViewModel.class);
            attachmentsViewModel = new ViewModelProvider(this).get(AttachmentsViewModel.class);
            // Only a "Notes" tab request, in any letter case, passes the RELATED_ID extra on as
            // the note to highlight.
            if (tabName != null && tabName.equalsIgnoreCase("Notes")) {
                String id = getIntent().getStringExtra("RELATED_ID");
                noteViewModel.setHighlightedRelatedId(id);
            }
            relatedListViewModel = new ViewModelProvider(this).get(RelatedListViewModel.class);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * The notes button shows only when the value is true, editing is allowed and the current
     * record counts as active; null or false hides it. When shown, it is tinted with the primary
     * colour.
     */
    private void updateNotesFabState(Boolean visible) {
        if (visible == null || !visible || !ApplicationUtil.isEditAllowed()) {
            addNotesButton.hide();
            return;
        }
        if (PermissionUtils.isRecordActive(detailViewModel.getRecordData().getValue())) {
            addNotesButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primaryColor)));
            addNotesButton.show();
        } else {
            addNotesButton.hide();
        }
    }

    private void onEditClick(View view) {
        openEditRequest();
    }

    private void onMenuClick(View view) {
        showOverflowMenu();
    }

    /**
     * Follows the same rules as updateNotesFabState, applied to the attachments button and its own
     * visibility LiveData.
     */
    private void updateAttachFabState(Boolean visible) {
        if (visible == null || !visible || !ApplicationUtil.isEditAllowed()) {
            addAttachmentsButton.hide();
            return;
        }
        if (PermissionUtils.isRecordActive(detailViewModel.getRecordData().getValue())) {
            addAttachmentsButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primaryColor)));
            addAttachmentsButton.show();
        } else {
            addAttachmentsButton.hide();
        }
    }

    /**
     * Observer of getFetchFinished, so only a true value acts; null and false leave the screen
     * unchanged. It swaps the pager and tabs for the no-record layout and hides the edit and menu
     * buttons.
     */
    private void showErrorState(Boolean fetchFinished) {
        try {
            if (fetchFinished == null || !fetchFinished)
                return;
            viewPager.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            String detailError = detailViewModel.getErrorMessage();
            // A stored error message is shown once and then reset to an empty string, so a later
            // true value falls back to the generic fetch-error text with the module's display
            // name.
            if (detailError != null && !detailError.isEmpty()) {
                lockMessage.setText(detailError);
                detailViewModel.setErrorMessage("");
            } else
                lockMessage.setText(StringUtils.getStringValue(getApplicationContext(),
                        R.string.common_info_fetching_your_record_error,
                        ModulesSingleton.getModuleName("Requests", true)));
            noRequestLayout.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.GONE);
            menuIcon.setVisibility(View.GONE);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * The button is disabled at once so a double tap cannot start two drafts; handleDetailBack and
     * onFetchFinished are what enable it again. The note state is reset so the new note starts
     * empty.
     */
    private void onAddNotesClick(View view) {
        addNotesButton.setEnabled(false);
        noteViewModel.setSelectedNote(null);
        noteViewModel.setNoteTitle(null);
        noteViewModel.setNoteContent(null);
        noteViewModel.setDownloadedAttachment(null);
        // The refresh event that observeViewModels listens to opens CreateNoteFragment through
        // showNotesFragment.
        detailViewModel.triggerRefresh();
    }

    /**
     * Observer of getActionEvent. On success it shows a toast, hands RESULT_DELETED back to the
     * caller and closes this screen; on failure it shows an error toast and the screen stays.
     */
    private void onDeleteResult(Boolean success) {
        // Null is also the value this method writes back at the end, so the reset does not loop
        // into another toast.
        if (success == null)
            return;
        dismissDeletingDialog();
        if (success) {
            Toast.makeText(RequestDetailActivity.this,
                    StringUtils.getStringValue(FSM.instance, R.string.common_info_record_delete_success,
                            ModulesSingleton.getModuleName("Requests", true)),
                    Toast.LENGTH_LONG).show();
            Intent resultIntent = new Intent();
            resultIntent.putExtra("result", true);
            resultIntent.putExtra("result code", AppConstants.RESULT_DELETED);
            setResult(RESULT_OK, resultIntent);
            finish();
        } else {
            Toast.makeText(RequestDetailActivity.this,
                    StringUtils.getStringValue(FSM.instance, R.string.common_info_record_delete_error, ModulesSingleton.getModuleName("Requests", true)),
                    Toast.LENGTH_LONG).show();
        }
        // LiveData hands its last value to any new observer, and observers are added again on each
        // resume, so clearing it stops an old result from showing again.
        detailViewModel.getActionEvent().setValue(null);
    }

    private void onNavigateUp(View view) {
        onBackPressed();
    }

    /**
     * Observer of the global freeze state. A true value asks the detail model to reload. Read-only
     * mode keeps the add-note button disabled.
     */
    private void onFetchFinished(Boolean updated) {
        try {
            if (updated)
                detailViewModel.triggerReload();
            boolean removeNotes = ApplicationUtil.isReadOnly();
            addNotesButton.setEnabled(!removeNotes);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Reads the WO_ID and WO_NAME extras, the same keys openWorkOrder and openEstimate put in. The
     * record is opened only while the model has no request id, so a recreated activity that gets
     * the same model back does not load again.
     */
    public static RequestDetailViewModel initDetailViewModel(FragmentActivity activity) {
        String id = activity.getIntent().getStringExtra("WO_ID");
        String name = activity.getIntent().getStringExtra("WO_NAME");
        detailViewModel = new ViewModelProvider(activity).get(RequestDetailViewModel.class);
        if (PermissionUtils.isModuleViewable("Requests")) {
            if (detailViewModel.getRequestId() == null) {
                detailViewModel.openRequest(id);
                detailViewModel.setAssetName(name);
            }
        } else {
            detailViewModel.setErrorMessage(StringUtils.getStringValue(FSM.instance,
                    R.string.common_info_no_record_access, ModulesSingleton.getModuleName("Requests", true)));
            detailViewModel.getFetchFinished().setValue(true);
        }
        return detailViewModel;
    }

    /**
     * Permission is checked against the loaded record's JSON. The record, contact and account go
     * to the edit screen as JSON strings, each only when present. A denied check shows a toast and
     * launches nothing.
     */
    private void openEditRequest() {
        try {
            if (PermissionUtils.isEditPermittedByJson(detailViewModel.getRecordData().getValue())) {
                Intent intent = new Intent(this, NewRequestActivity.class);
                intent.putExtra("isEdit", true);
                intent.putExtra("requestId", detailViewModel.getRequestId());
                if (detailViewModel.getRecordData().getValue() != null)
                    intent.putExtra("record", detailViewModel.getRecordData().getValue().toString());
                if (detailViewModel.getContactData().getValue() != null)
                    intent.putExtra("Customer", detailViewModel.getContactData().getValue().toString());
                if (detailViewModel.getAccountData().getValue() != null)
                    intent.putExtra("Company", detailViewModel.getAccountData().getValue().toString());
                resultLauncher.launch(intent);
            } else {
                Toast.makeText(this, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Uses the same WO_ID and WO_NAME keys that initDetailViewModel reads, and the shared
     * launcher, so the work order's result comes back through handleActivityResult.
     */
    private void openWorkOrder(String id, String name) {
        Intent intent = new Intent(this, WoDetailActivity.class);
        intent.putExtra("WO_ID", id);
        intent.putExtra("WO_NAME", name);
        resultLauncher.launch(intent);
    }

    /**
     * Confirming the dialog calls onDeleteConfirmed with the user's choice.
     */
    private void showDeleteConfirmation() {
        try {
            DialogUtil.showDeleteDialog(this, ModulesSingleton.getModuleName("Requests", true),
                    this::onDeleteConfirmed);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Needs both a chosen print template and the save location picked for request 7206; with no
     * template it only shows a failed toast. The file name is the record's Name plus ".pdf", so
     * "R-12" becomes "R-12.pdf" and a missing Name becomes ".pdf".
     */
    private void downloadPdf(Uri pathUri) {
        try {
            Intent intent = new Intent(FSM.instance, ModuleDownloadService.class);
            PrintPreviewFragment.PrintTemplate selected = printViewModel.getPrintTemplateEvent().getValue();
            if (selected != null) {
                intent.putExtra("template_id", selected.templateId);
                intent.putExtra("fileName", DataFormatter.getStringField(detailViewModel.getRecordData().getValue(), "Name", "").concat(".pdf"));
                intent.putExtra("WO_ID", DataFormatter.getStringField(detailViewModel.getRecordData().getValue(), "id", ""));
                intent.putExtra("pathUri", pathUri.toString());
                intent.putExtra("module", "Requests");
                // The download runs as a foreground service started on the application context, so
                // it is not tied to this activity's lifecycle.
                ContextCompat.startForegroundService(FSM.instance, intent);
            } else
                Toast.makeText(this, StringUtils.getStringValue(FSM.instance, R.string.common_info_download_failed),
                        Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void refreshTabVisibility() {
        // Re-applies tab visibility for the position last stored by the tab-selected listener.
        detailViewModel.updateTabVisibility(detailViewModel.getTabPosition());
    }

    /**
     * The dialog cannot be cancelled, so it stays up until onDeleteResult dismisses it when the
     * delete outcome arrives.
     */
    private void showDeletingDialog() {
        try {
            deletingDialog = LoadingDialogs.showLoadingDialog(this, getLayoutInflater(), StringUtils.getStringValue(FSM.instance, R.string.common_info_deleting));
            if (deletingDialog != null) {
                deletingDialog.setCancelable(false);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Called from onResume, so these listeners and observers are registered each time the screen
     * resumes, except the refresh observer, which is registered once per instance.
     */
    private void observeViewModels() {
        // Stores every selected tab's position in the model. onPause copies it into the intent and
        // onResume selects it again.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    int selectedTabPosition = tab.getPosition();
                    RequestDetailActivity.getDetailViewModel().setTabPosition(selectedTabPosition);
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
        detailViewModel.getNotesVisible().observe(RequestDetailActivity.this, this::updateNotesFabState);
        editButton.setOnClickListener(this::onEditClick);
        detailViewModel.getRecordData().observe(RequestDetailActivity.this, this::updateEditButton);
        // Print templates are loaded for the download output once the record reports its load is
        // done; the null check covers the case where initViewModels failed before creating the
        // print model.
        detailViewModel.getLoadDoneEvent().observe(RequestDetailActivity.this, done -> {
            if(printViewModel!=null)
                printViewModel.loadTemplates("Requests", PrintPreviewFragment.OutputType.DOWNLOAD);
        });
        menuIcon.setOnClickListener(this::onMenuClick);
        detailViewModel.getAttachmentsVisible().observe(RequestDetailActivity.this, this::updateAttachFabState);
        // The attachments button only triggers the submit event on the detail model; the
        // attachments screen is not opened here.
        addAttachmentsButton.setOnClickListener(view -> detailViewModel.triggerSubmit());
        // Cross refresh: a change on the attachments side reloads the notes, and a change on the
        // notes side refetches the attachments, so both tabs stay in step.
        attachmentsViewModel.getRefreshTrigger().observe(this, refresh -> noteViewModel.loadNotes());
        noteViewModel.getRefreshTrigger().observe(this, refresh -> attachmentsViewModel.fetchAttachments());
        detailViewModel.getFetchFinished().observe(RequestDetailActivity.this, this::showErrorState);
        addNotesButton.setOnClickListener(this::onAddNotesClick);
        // With a single observer, each refresh event pushes only one CreateNoteFragment onto the
        // back stack.
        if (!refreshObserved) {
            refreshObserved = true;
            detailViewModel.getRefreshEvent().observe(RequestDetailActivity.this, this::showNotesFragment);
        }
        detailViewModel.getActionEvent().observe(RequestDetailActivity.this, this::onDeleteResult);
        // Both intent events and the contacts event are consumed and reset to null by their
        // handlers, which stops LiveData from replaying them when this method registers again.
        detailViewModel.getIntentEvent().observe(this, this::onIntentEvent);
        formViewModel.getIntentEvent().observe(this, this::onFormIntentEvent);
        formViewModel.getContactsEvent().observe(this, this::onContactsReady);
    }

    /**
     * Draws half-opaque black (alpha 127 of 255) over freezeLayout's current size through its
     * overlay, which does not change the layout. Bounds are read when this is called, so the view
     * must already be measured.
     */
    public void showDimOverlay() {
        ColorDrawable dimColor = new ColorDrawable(Color.BLACK);
        dimColor.setBounds(0, 0, freezeLayout.getWidth(), freezeLayout.getHeight());
        dimColor.setAlpha(127);
        ViewGroupOverlay overlay = freezeLayout.getOverlay();
        overlay.add(dimColor);
    }

    public void hideDimOverlay() {
        // clear removes every drawable in the overlay, not just the dim layer.
        ViewGroupOverlay overlay = freezeLayout.getOverlay();
        overlay.clear();
    }

    /**
     * Observer of the record data. A null record leaves the buttons as they were. An inactive
     * record hides both edit and menu. An active record shows both, but without edit permission
     * the edit icon is greyed and a tap only gets the toast from openEditRequest.
     */
    public final void updateEditButton(JSONObject data) {
        if (data != null) {
            if (PermissionUtils.isRecordActive(data)) {
                if (PermissionUtils.isEditPermittedByJson(detailViewModel.getRecordData().getValue()))
                    editButton.clearColorFilter();
                else
                    editButton.setColorFilter(Color.parseColor("#B1B1B1"));
                editButton.setVisibility(View.VISIBLE);
                menuIcon.setVisibility(View.VISIBLE);
            } else {
                editButton.setVisibility(View.GONE);
                menuIcon.setVisibility(View.GONE);
            }
        }
    }

    public void dismissDeletingDialog() {
        LoadingDialogs.dismissDialog(deletingDialog);
    }

    /**
     * Setting the quit option to "true" is what lets the second pass through handleDetailBack skip
     * the dialog and discard the draft.
     */
    public final void confirmLeavePage() {
        noteViewModel.setQuitOption("true");
        KeyboardUtils.INSTANCE.hideKeyboard(this);
        handleDetailBack();
    }

    /**
     * Matches the tapped label against the same string resources used to build the menu, ignoring
     * case. Each action checks its own permission and shows the contact-admin toast when denied.
     * The popup is dismissed whatever was chosen, unless an exception is thrown first.
     */
    public final void onOverflowItemClick(ArrayList<String> overFlowItems, ListPopupWindow wmOverflowMenu, AdapterView<?> parent, View view, int position, long id) {
        try {
            String itemName = overFlowItems.get(position);
            if (itemName.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_action_delete))) {
                if (PermissionUtils.isDeletePermittedByJson(detailViewModel.getRecordData().getValue())) {
                    showDeleteConfirmation();
                } else {
                    Toast.makeText(this, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
                }
            } else if (itemName.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_action_record_change_owner))) {
                if (PermissionUtils.canModifyOwner("Requests")) {
                    ChangeOwnerDialogFragment dialogFragment = ChangeOwnerDialogFragment.Companion.newInstance(
                            "Requests",
                            detailViewModel.getRequestId(),
                            detailViewModel.getAssetName()
                    );
                    // The listener is tied to this activity's lifecycle and replaces any earlier
                    // one for the same key, so repeated use of the menu does not stack reloads. A
                    // successful owner change reloads the record and clears the blueprint cache.
                    getSupportFragmentManager().setFragmentResultListener(ChangeOwnerDialogFragment.RESULT_KEY, this, (key, result) -> reloadRecord());
                    dialogFragment.show(getSupportFragmentManager(), "ChangeOwnerDialogFragment");
                } else {
                    Toast.makeText(getApplicationContext(), R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
                }
            } else if (itemName.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_action_clone))) {
                // A clone passes only the request id and, when present, the contact and account
                // JSON; unlike an edit, it does not send the record JSON.
                if (PermissionUtils.isModuleCreatable("Requests")) {
                    Intent intent = new Intent(getApplicationContext(), NewRequestActivity.class);
                    intent.putExtra("isCloned", true);
                    intent.putExtra("requestId", detailViewModel.getRequestId());
                    if (detailViewModel.getContactData().getValue() != null)
                        intent.putExtra("Customer", detailViewModel.getContactData().getValue().toString());
                    if (detailViewModel.getAccountData().getValue() != null)
                        intent.putExtra("Company", detailViewModel.getAccountData().getValue().toString());
                    resultLauncher.launch(intent);
                } else {
                    Toast.makeText(getApplicationContext(), R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
                }
            }
            wmOverflowMenu.dismiss();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void restoreMenuIcon() {
        menuIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.menu_white, null));
    }

    /**
     * The Boolean value is ignored; any refresh event opens a new-note screen. The notes button is
     * hidden first. The screen receives the request id and replaces detail_page with slide
     * animations. Because it goes on the back stack, a back press finds it on top and goes through
     * handleDetailBack.
     */
    public final void showNotesFragment(Boolean aBoolean) {
        detailViewModel.getNotesVisible().setValue(false);
        Bundle dataToCheck = new Bundle();
        dataToCheck.putString("id", detailViewModel.getRequestId());
        Fragment fragment = new CreateNoteFragment();
        fragment.setArguments(dataToCheck);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right)
                .replace(R.id.detail_page,fragment).addToBackStack(null).commit();
    }

    /**
     * Launches the intent through the shared launcher and then resets the event to null, so
     * re-observing on resume does not launch it twice. A null event does nothing.
     */
    public final void onIntentEvent(Intent intent) {
        if (intent != null) {
            resultLauncher.launch(intent);
            detailViewModel.getIntentEvent().setValue(null);
        }
    }

    public final void onFormIntentEvent(Intent intent) {
        if (intent != null) {
            resultLauncher.launch(intent);
            formViewModel.getIntentEvent().setValue(null);
        }
    }

    /**
     * A non-null map opens the contact bottom sheet, and the event is then cleared so it does not
     * reopen on resume.
     */
    public final void onContactsReady(HashMap<String, String> contacts) {
        if (contacts != null) {
            showContactOptions(contacts);
            formViewModel.getContactsEvent().setValue(null);
        }
    }

    // The result code sent back by the launched screen decides what gets refreshed or opened next.
    public final void handleActivityResult(ActivityResult result) {
        // Only an OK result that carries data is handled. A missing "result code" extra reads as
        // -1.
        if (result.getResultCode() == RESULT_OK) {
            Intent intent = result.getData();
            if (intent != null) {
                String relatedId = intent.getStringExtra("Id");
                String relatedName = intent.getStringExtra("Name");
                RelatedListViewModel viewModel;
                int requestCode = intent.getIntExtra("result code", -1);
                // A related record was deleted: the reload is posted to the main looper so it runs
                // after this callback returns, and RESULT_DELETED is passed on to this activity's
                // own caller.
                if (requestCode == AppConstants.RESULT_DELETED) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(this::reloadRecord);
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("result", true);
                    resultIntent.putExtra("result code", AppConstants.RESULT_DELETED);
                    setResult(RESULT_OK, resultIntent);
                } else if (requestCode == AppConstants.RESULT_ESTIMATE) {
                    relatedListViewModel.clearRecords();
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(
                            () -> {
                                detailViewModel.fetchRecord(false);
                                relatedListViewModel.loadRelatedList("Estimates", "", "Requests", detailViewModel.getRequestId(), 1);
                            }
                    );
                    if (relatedId != null && !relatedId.isEmpty()) {
                        openEstimate(relatedId, relatedName);
                    }
                } else if (requestCode == AppConstants.RESULT_WORK_ORDER) {
                    relatedListViewModel.clearRecords();
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(
                            () -> {
                                detailViewModel.fetchRecord(false);
                                relatedListViewModel.loadRelatedList("Work_Orders", "", "Requests", detailViewModel.getRequestId(), 1);
                            }
                    );
                    if (relatedId != null && !relatedId.isEmpty()) {
                        openWorkOrder(relatedId, relatedName);
                    }
                } else if (requestCode == AppConstants.RESULT_TASK) {
                    // restore chooses which related-list model to reload from the returned intent
                    // and the current model; when it returns null, nothing is reloaded.
                    viewModel = RelatedListViewModel.restore(this, intent, relatedListViewModel);
                    if (viewModel != null) {
                        viewModel.clearRecords();
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(() -> viewModel.loadRelatedList("Tasks", "", "Requests", detailViewModel.getRequestId(), 1));
                    }
                } else if (requestCode == AppConstants.RESULT_REMINDER) {
                    viewModel = RelatedListViewModel.restore(this, intent, relatedListViewModel);
                    if (viewModel != null) {
                        viewModel.clearRecords();
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(
                                () -> viewModel.loadRelatedList("Reminders", "", "Requests", detailViewModel.getRequestId(), 1)
                        );
                    }
                } else if (requestCode == AppConstants.RESULT_UPDATED || requestCode == AppConstants.RESULT_SAVED) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(
                            () -> detailViewModel.fetchRecord(true)
                    );
                } else if (requestCode == AppConstants.RESULT_REFRESH) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(
                            () -> detailViewModel.fetchRecord(false)
                    );
                }
            }
        }
    }

    /**
     * Refetches the record and clears the blueprint cache. The cache manager comes from this
     * activity's provider, so the instance cleared is the one shared with this activity's
     * fragments.
     */
    public final void reloadRecord() {
        detailViewModel.fetchRecord(true);
        BlueprintManager blueprintManager = new ViewModelProvider(this).get(BlueprintManager.class);
        blueprintManager.clearCache();
    }

    /**
     * Runs after the leave dialog is confirmed: pending edits are discarded and the fragment is
     * cleaned up. It then calls the base back handler directly, because this class's onBackPressed
     * would see the changes again and reopen the dialog.
     */
    public final void closeAttachmentFragment(Fragment attachmentFragment) {
        ((AttachmentFragment) attachmentFragment).discardChanges();
        ((AttachmentFragment) attachmentFragment).cleanup();
        super.onBackPressed();
    }

    public final void closeAudioFragment(Fragment audioFragment) {
        ((AudioNoteFragment) audioFragment).discardChanges();
        ((AudioNoteFragment) audioFragment).cleanup();
        super.onBackPressed();
    }

    // Passes touches to the fragment on top and closes the contact sheet when tapped outside it.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only touch-down and scroll actions are inspected, and the checks run in order. The
        // contact sheet is tested only when the top fragment is not a note or attachment editor. A
        // tap outside a showing sheet hides it, removes the dim and is swallowed, so it never
        // reaches the views underneath.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_SCROLL) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.detail_page);
            if (fragment instanceof CreateNoteFragment || fragment instanceof AttachmentDetailFragment) {
                if (fragment instanceof CreateNoteFragment)
                    ((CreateNoteFragment) fragment).handleOutsideTouch(event);
                noteViewModel.getTouchEvents().setValue(event);
            } else if (fragment instanceof CreateAttachmentsFragment) {
                ((CreateAttachmentsFragment) fragment).onTouchOutsideSearch(event);
            } else if (callSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                // The sheet's visible area is taken in screen coordinates to match the raw touch
                // position.
                Rect outRect = new Rect();
                callBottomSheet.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    hideDimOverlay();
                    callSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    return true;
                }
            } else if (fragment instanceof PrintPreviewFragment) {
                // A print preview that handles the touch consumes it, and the event stops there.
                if (((PrintPreviewFragment) fragment).handleTouchEvent(event))
                    return true;
            } else if (fragment instanceof NoteDetailFragment)
                ((NoteDetailFragment) fragment).onTouchOutside(event);
            else if (detailViewModel.getCurrentFragment() instanceof NotesListFragment)
                ((NotesListFragment) detailViewModel.getCurrentFragment()).handleTouchOutside(event);
            // Whenever a form field is active, the read form is told about the outside touch. This
            // applies in every branch that did not return early.
            if(formViewModel.getActiveField().getValue()!=null) {
                detailViewModel.getReadForm().onTouchOutside();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * The tapped position indexes the map's keys in iteration order, and that value is the number
     * or address. A call opens the dialer, a message opens an SMS view, and any other type
     * composes an email; the sheet is then hidden. A null type does nothing.
     */
    public final void onContactItemClick(HashMap<String, String> contacts, String type, AdapterView<?> parent, View view, int position, long id) {
        try {
            ArrayList<String> keys = new ArrayList<>(contacts.keySet());
            String contactValue = contacts.get(keys.get(position));
            if (type != null) {
                Intent intent;
                if (type.equalsIgnoreCase("call"))
                    intent = new Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:" + contactValue));
                else if (type.equalsIgnoreCase("message"))
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + contactValue));
                else
                    intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + contactValue));
                PhoneListAdapter.startIntentChooser(intent, this);
                callSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Applies the back transition animations whenever this screen closes, including after a
     * delete.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    /**
     * Shows the non-cancellable deleting dialog, then posts the action-availability fetch on the
     * main looper. onDeleteResult, observing the action event, later dismisses the dialog and
     * reports the outcome.
     */
    public final void onDeleteConfirmed(Boolean confirmed) {
        if (confirmed) {
            showDeletingDialog();
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(
                    () -> detailViewModel.fetchActionAvailability()
            );
        }
    }

    /**
     * The map carries "type" and "name" entries beside the contact entries. Both are read and then
     * removed from the caller's map, so the list shows only contacts; for example {type: call,
     * name: X, Mobile: …} leaves just Mobile. If type is missing, the header text is left
     * unchanged.
     */
    public void showContactOptions(HashMap<String, String> contacts) {
        try {
            String method = contacts.get("type");
            String contactName = contacts.get("name");
            contacts.remove("name");
            contacts.remove("type");
            if (method != null) {
                if (method.equalsIgnoreCase("call"))
                    callHead.setText(String.format(StringUtils.getStringValue(FSM.instance, R.string.common_action_contact_call), contactName));
                else if (method.equalsIgnoreCase("message"))
                    callHead.setText(String.format(StringUtils.getStringValue(FSM.instance, R.string.common_action_contact_message), contactName));
                else
                    callHead.setText(String.format(StringUtils.getStringValue(FSM.instance, R.string.common_action_contact_email), contactName));
            }
            numbersList.setAdapter(new PhoneListAdapter(contacts, this));
            numbersList.setOnItemClickListener((parent, view, position, id)-> onContactItemClick(contacts, method, parent, view, position, id));
            callBottomSheet.setClickable(true);
            showDimOverlay();
            // Opening the sheet also dims the screen; the sheet callback in onCreate and
            // dispatchTouchEvent remove the dim again when it is hidden.
            callSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Uses the same WO_ID and WO_NAME keys as openWorkOrder, and the result returns through
     * handleActivityResult.
     */
    public final void openEstimate(String id, String name) {
        Intent intent = new Intent(this, EstimateDetailActivity.class);
        intent.putExtra("WO_ID", id);
        intent.putExtra("WO_NAME", name);
        resultLauncher.launch(intent);
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first passed to the in-app update helper, whatever its request code.
        com.zoho.zennonix.appupdates.ZennonixInAppUpdates.INSTANCE.onActivityResult(requestCode, resultCode);
        // Handles the result for a PDF save location. A missing Uri reports a failed download, and
        // any result other than OK or a cancel shows the no-activity message.
        if (requestCode == 7206) {
            if (resultCode == RESULT_OK) {
                Uri pathUri = null;
                if (data != null)
                    pathUri = data.getData();
                if (pathUri != null)
                    downloadPdf(pathUri);
                else
                    Toast.makeText(this, StringUtils.getStringValue(FSM.instance, R.string.common_info_download_failed),
                            Toast.LENGTH_LONG).show();
            } else if (resultCode != RESULT_CANCELED)
                Toast.makeText(this, StringUtils.getStringValue(FSM.instance, R.string.note_info_no_activity_found),
                        Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Back behaviour depends on the fragment on top. Editors with unsaved changes ask first. Note
     * detail clears the selection and shows the notes button again. Attachment detail pops and
     * then checks the new top. The attachment creator empties its list and deletes the temp
     * folder. Preview pops and shows the attachments button. Any exception is logged, and no
     * navigation happens.
     */
    @Override
    public void onBackPressed() {
        try {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.detail_page);
            if (!backPressedPending) {
                if (fragment instanceof CreateNoteFragment) {
                    handleDetailBack();
                } else if (fragment instanceof AttachmentFragment) {
                    if (((AttachmentFragment) fragment).hasChanges()) {
                        LeavePageDialog.showLeavePage(this, () -> closeAttachmentFragment(fragment));
                        return;
                    }
                    ((AttachmentFragment) fragment).cleanup();
                    super.onBackPressed();
                } else if (fragment instanceof AudioNoteFragment) {
                    if (((AudioNoteFragment) fragment).hasChanges()) {
                        LeavePageDialog.showLeavePage(this, () -> closeAudioFragment(fragment));
                        return;
                    }
                    ((AudioNoteFragment) fragment).cleanup();
                    super.onBackPressed();
                } else if (fragment instanceof NoteDetailFragment) {
                    noteViewModel.setSelectedNote(null);
                    noteViewModel.getNoteSelection().setValue(null);
                    detailViewModel.getNotesVisible().setValue(true);
                    super.onBackPressed();
                } else if (fragment instanceof AttachmentDetailFragment) {
                    noteViewModel.setDownloadedAttachment(null);
                    super.onBackPressed();
                    Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.detail_page);
                    // The notes button returns only when the fragment now showing is neither a
                    // note detail nor a note editor.
                    if (!(currentFragment instanceof NoteDetailFragment) && !(currentFragment instanceof CreateNoteFragment)) {
                        detailViewModel.getNotesVisible().setValue(true);
                    }
                } else if (fragment instanceof CreateAttachmentsFragment) {
                    attachmentsViewModel.getAttachmentList().setValue(null);
                    FileUtils.deleteDirectory(FileUtils.tempFolder);
                    // The attachments button comes back only when the current tab is the
                    // attachments list.
                    if (detailViewModel.getCurrentFragment() instanceof AttachmentsListFragment)
                        detailViewModel.getAttachmentsVisible().setValue(true);
                    super.onBackPressed();
                } else if (fragment instanceof AttachmentPreviewFragment) {
                    super.onBackPressed();
                    detailViewModel.getAttachmentsVisible().setValue(true);
                } else
                    super.onBackPressed();
            }
            // When the flag is set, the per-fragment block above is skipped; it is cleared here
            // before a single plain back, so the next press is handled normally.
            if (backPressedPending) {
                backPressedPending = false;
                super.onBackPressed();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Order matters. initViewModels must run before any view code uses detailViewModel.
     * setupTabFragments must fill the fragment list before setupViewPager builds the adapter over
     * it. A failure while applying edge-to-edge insets is logged and does not stop the screen from
     * loading.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRequestDetailBinding binding = ActivityRequestDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        try {
            EdgeToEdgeUtil.enableEdgeToEdge(this);
            EdgeToEdgeUtil.applyInsetPadding(binding.displayLayout, binding.viewStatusBarSpacer, null, java.util.Arrays.asList(binding.requestDetailPageToolbar, binding.tabs), java.util.Arrays.asList(binding.viewpager, binding.callBottomSheet.getRoot()), java.util.Arrays.asList(binding.addAttachments, binding.addNotes));
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        // May be null when no tab was requested; setupViewPager and initViewModels both check for
        // null.
        tabName = getIntent().getStringExtra("TAB_NAME");
        initViewModels();
        toolbar = findViewById(R.id.request_detail_page_toolbar);
        toolbar.setTitle(ModulesSingleton.getModuleName("Requests", true));
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(this::onNavigateUp);
        noRequestLayout = findViewById(R.id.no_request);
        lockMessage = findViewById(R.id.lock_msg);
        editButton = findViewById(R.id.edit_request);
        menuIcon = findViewById(R.id.menu);
        addNotesButton = findViewById(R.id.add_notes);
        addAttachmentsButton = findViewById(R.id.add_attachments);
        freezeLayout = findViewById(R.id.freeze_lay);
        callBottomSheet = findViewById(R.id.call_bottom_sheet);
        callHead = findViewById(R.id.call_head);
        numbersList = findViewById(R.id.numbers_list);
        // The contact sheet starts hidden and can be hidden by dragging. setSkipCollapsed means a
        // drag down from expanded goes straight to hidden, and the callback removes the dim
        // whenever the sheet reaches the hidden state.
        callSheetBehavior = BottomSheetBehavior.from(callBottomSheet);
        callSheetBehavior.setSkipCollapsed(true);
        callSheetBehavior.setHideable(true);
        callSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        callSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN)
                    hideDimOverlay();
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        viewPager = findViewById(R.id.viewpager);
        detailViewModel.setupTabFragments();
        setupViewPager();
        // The global freeze state is observed once, from onCreate, for the lifetime of this
        // activity.
        FSM.requireGlobalViewModel().getFreezeState().observe(this, this::onFetchFinished);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the current tab into the activity's intent, and onResume reads it back to
        // re-select that tab.
        getIntent().putExtra("tabPosition", detailViewModel.getTabPosition());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Identity comparison: the static field is cleared only if it still refers to this
        // activity's pager.
        if (viewPager == findViewById(R.id.viewpager))
            viewPager = null;
    }

    /**
     * Each request code resumes the action that asked for permission, and only when the first
     * result was granted; an empty or denied result does nothing. Photo and attachment pages take
     * the sub-module stored in the global view model. Request 181 leads on to 182 when that
     * permission is not yet held.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Opens the photo page for the pending sub-module once the first permission
                    // result is granted.
                    CreateNoteFragment.openPhotoPage(this, "Requests", FSM.requireGlobalViewModel().getPendingSubModule());
                }
                break;
            }
            case 101: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent audioIntent = NoteAttachment.createFilePickerIntent(this);
                    if(audioIntent!=null)
                        fileLauncher.launch(audioIntent);
                }
                break;
            }
            case 123: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent fileIntent = NoteAttachment.createFilePickerIntent(this);
                    if (fileIntent != null)
                        fileLauncher.launch(fileIntent);
                }
                break;
            }
            case 181: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (PermissionUtils.hasRuntimePermission(this, 182)) {
                        CreateNoteFragment.openAttachmentsPage(this, "Requests", FSM.requireGlobalViewModel().getPendingSubModule());
                    } else {
                        PermissionUtils.requestPermission(this, 182);
                    }
                }
                break;
            }
            case 182: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CreateNoteFragment.openAttachmentsPage(this, "Requests", FSM.requireGlobalViewModel().getPendingSubModule());
                }
                break;
            }
            case 183: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CreateNoteFragment.openAttachmentsPage(this, "Requests", FSM.requireGlobalViewModel().getPendingSubModule());
                }
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Each resume may show the update alert and refreshes the module names before the tabs
            // are touched.
            com.zoho.zennonix.appupdates.ZennonixInAppUpdates.INSTANCE.showUpdateAlert(this);
            ModulesSingleton.refresh();
            // Defaults to the first tab when onPause has not stored a position; a position with no
            // matching tab is skipped.
            int position = getIntent().getIntExtra("tabPosition", 0);
            TabLayout tabs = findViewById(R.id.tabs);
            TabLayout.Tab tab = tabs.getTabAt(position);
            if (tab != null)
                tab.select();
            observeViewModels();
            detailViewModel.updateTabVisibility(position);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Shares the fragment list given by the detail model; the list is assigned, not copied.
     * POSITION_NONE tells the pager that no page keeps its place, so notifyDataSetChanged rebuilds
     * every page. Titles are chosen by fragment type.
     */
    public static class RequestPagerAdapter extends FragmentStatePagerAdapter {
        public ArrayList<Fragment> fragments;

        public RequestPagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
            super(fragmentManager);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages rather than failing.
            return fragments != null ? fragments.size() : 0;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // An empty list, a fragment of another type, or an error while building the label
            // gives an empty title. Errors are logged rather than thrown.
            try {
                if (!fragments.isEmpty()) {
                    Fragment fragment = fragments.get(position);
                    if (fragment instanceof NotesListFragment) {
                        return DataFormatter.getRelatedListLabel("Notes", "Request related lists_New");
                    }
                    if (fragment instanceof AttachmentsListFragment) {
                        return DataFormatter.getRelatedListLabel("Attachments", "Request related lists_New");
                    }
                    if (fragment instanceof RelatedListFragment) {
                        return DataFormatter.getRelatedListLabel("fsm_relatedlist", "Request related lists_New");
                    }
                    if (fragment instanceof RequestDetailFragment) {
                        return StringUtils.getStringValue(FSM.instance, R.string.common_text_overview);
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
