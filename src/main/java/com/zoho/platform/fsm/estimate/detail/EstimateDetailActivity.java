/*
 * Shows one estimate record as a tabbed detail screen and is the host through which its notes,
 * attachments, send sheet, line items and related lists are opened and closed. onCreate reads the
 * WO_ID, WO_NAME and TAB_NAME extras, creates the activity-scoped view models, looks up the views,
 * fills the tab list and builds the ViewPager from it. The first onResume then wires the LiveData
 * observers and click listeners, and from then on state flows from the view models into small
 * handler methods. Many of these handlers set their LiveData back to null once handled, so a value
 * acts as a one-shot event. Child screens are pushed onto the detail_page container and torn down
 * in onBackPressed according to their type, and activities started through refreshResultLauncher
 * report back to onEditResult, which reloads data according to a "result code" extra.
 */
package com.zoho.platform.fsm.estimate.detail;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import androidx.appcompat.widget.AppCompatButton;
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

import app.forms.FormViewModel;

import app.analytics3.ZennonixTracker;

import com.zoho.platform.fsm.detailpage.notes.AttachmentPreviewFragment;
import app.attachments3.AttachmentsListFragment;
import app.attachments3.AttachmentsViewModel;
import app.attachments3.CreateAttachmentsFragment;

import app.imageupload.FsmBaseActivity;

import app.blueprint.BlueprintManager;

import app.attachments.AttachmentFragment;
import app.attachments.AudioNoteFragment;

import changeowner.ChangeOwnerDialogFragment;

import com.example.localization.utils.StringUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.backgroundServices.download.ModuleDownloadService;
import com.zoho.platform.fsm.contact.create.NewModuleRecordActivity;
import com.zoho.platform.fsm.data.model.entity.ServiceTasks;
import com.zoho.platform.fsm.detailpage.notes.AttachmentDetailFragment;
import com.zoho.platform.fsm.detailpage.notes.CreateNoteFragment;
import com.zoho.platform.fsm.detailpage.notes.NoteDetailFragment;
import com.zoho.platform.fsm.detailpage.notes.NotesListFragment;
import com.zoho.platform.fsm.estimate.create.NewEstimateActivity;
import com.zoho.platform.fsm.pricing.PriceBookFormHelper;
import com.zoho.platform.fsm.workorder.detail.WoDetailActivity;

import app.notes.ActionListAdapter;
import app.notes.AppConstants;
import app.notes.ApplicationUtil;
import app.notes.AppointmentStatus;
import app.notes.DataFormatter;
import app.notes.DialogUtil;
import app.notes.EdgeToEdgeUtil;
import app.notes.FileUtils;
import app.notes.KeyboardUtils;
import app.notes.LoadingDialogs;
import app.notes.NoteAttachment;

import app.ui.binding2.EstimateDetailBinding;

import org.jetbrains.annotations.NotNull;

import app.dialogs.LeavePageDialog;

import estimate.detail.EstimateDetailFragment;
import estimate.detail.EstimateDetailViewModel;
import estimate.detail.EstimateEmailsFragment;
import estimate.detail.EstimatePreviewFragment;
import estimate.detail.SendEstimateFragment;

import app.lineitems.LineItemActions;
import app.lineitems.LineItemsListFragment;

import app.lookup.RecordDetailFormBottomDialog;

import app.strings.FieldsSingleton;
import app.strings.ModulesSingleton;
import app.strings.PickListSingleton;

import address.fetch.AddressListFragment;

import app.attachments2.NoteViewModel;

import org.json.JSONArray;
import org.json.JSONObject;

import app.permissions.PermissionUtils;

import app.relatedlist.RelatedListFragment;
import app.relatedlist.RelatedListViewModel;

import androidx.appcompat.widget.ListPopupWindow;

import app.util.AppSettings;

import app.ui.PhoneListAdapter;
import app.ui.PrintPreviewFragment;
import app.ui.PrintViewModel;

import asset.ListUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Views and view models are kept in public fields, and the static getters near the end of the
 * class also hand out freezeLay, the close button, the view model and built form layouts to code
 * that holds an activity reference.
 */
public class EstimateDetailActivity extends FsmBaseActivity {
    public Toolbar toolbar;
    public LinearLayout noEstimateLay;
    public ImageButton editEstimateBtn;
    public ImageView menuImg;
    /**
     * createRendaRoBtn is bound to the addCustomAddressListButton view and is shown only by
     * updateRetainerButton, where a click starts a new Retainer_Invoices record.
     */
    public FloatingActionButton createRendaRoBtn, addNotesFab, addFilesFab;
    /**
     * Set by initViewModel; it supplies the estimate record, the tab fragment list, the selected
     * tab position and most of the one-shot events observed in observeLogoutState.
     */
    public EstimateDetailViewModel estimateDetailViewModel;
    public NoteViewModel noteViewModel;
    public AttachmentsViewModel attachmentsViewModel;

    /**
     * Every child activity that can change the estimate is started through this launcher, so its
     * result ends up in onEditResult.
     */
    public ActivityResultLauncher<Intent> refreshResultLauncher;
    /**
     * Used only for the file and media pickers started after permission requests 101 and 123;
     * results go to onPickResult.
     */
    public ActivityResultLauncher<Intent> pickAttachmentLauncher;
    public CoordinatorLayout freezeLay;
    public BottomSheetBehavior<RelativeLayout> contactBottomSheetBehaviour;

    public RelativeLayout callBottomSheetLayout;
    public ListView phoneListView;

    public TextView headView;
    /**
     * Created in showDeletingDialog when a delete is confirmed and closed in onDeleteResult once
     * the outcome is known.
     */
    public AlertDialog deletingDialog;
    public ViewPager viewPager;
    public TabLayout tabLayout;

    /**
     * Holds the TAB_NAME extra; setupViewModels checks it for "Notes" and setupViewPager turns it
     * into a tab index, then clears it so the jump happens once.
     */
    public String tabName = "";
    public RelatedListViewModel relatedListViewModel;
    /**
     * A FormViewModel used here for blueprint intent events, contact sheet events and the
     * currently active form field.
     */
    public FormViewModel blueprintActionViewModel;
    public PrintViewModel printViewModel;

    /**
     * Controls the line item sheet; it starts hidden in onCreate and is collapsed into view by
     * showLineItemDetails.
     */
    public BottomSheetBehavior<RelativeLayout> lineItemBottomSheetBehaviour;

    public RelativeLayout lineItemBottomSheetLayout;
    public TextView head2, listPriceValue, discountValue, totalValue, assetTitle, assetValue, lineItemName, lineItemNumber, lineItemDesc;
    public TextView qtyValue, lineItemStatusLabelText, statusDivider, lineItemBillingStatusLabelText, lineItemParentName;
    public TextView serviceRootBlock;
    public ImageButton closeLineItemSheetButton, serviceAvailableButton;
    public LinearLayout listPriceLay, discountLay, statusLay, totalLay, actionLay;
    /**
     * Becomes true after observeLogoutState runs, so later resumes do not register a second set of
     * observers and listeners.
     */
    private boolean observersWired = false;

    public EstimateDetailActivity() {
        // Both launchers are registered in the constructor because registerForActivityResult must
        // be called before the activity reaches STARTED.
        refreshResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onEditResult);
        pickAttachmentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onPickResult);
    }

    private void reloadRecord() {
        // Used after an owner change and after an estimate edit result; it calls refreshDetails
        // rather than loadEstimateDetails.
        estimateDetailViewModel.refreshDetails();
    }

    /**
     * Runs only when the delete dialog reports a confirmation; the blocking dialog is shown first
     * and refreshAfterDelete is posted so it runs after the dialog callback returns.
     */
    public final void onDeleteConfirmed(Boolean isConfirmed) {
        if (isConfirmed) {
            showDeletingDialog();
            new Handler(Looper.getMainLooper()).post(this::refreshAfterDelete);
        }
    }

    public final void refreshAfterDelete() {
        // The outcome of the deletion comes back through getDeleteResult, which onDeleteResult
        // observes and which also closes the deleting dialog.
        estimateDetailViewModel.loadPdfSendOptions();
    }

    public final void forwardIntent(Intent intent) {
        if (intent != null) {
            refreshResultLauncher.launch(intent);
            // The event is set back to null after launching because LiveData hands its last value
            // to every new observer, which would start the same activity again.
            blueprintActionViewModel.getIntentEvent().setValue(null);
        }
    }

    private void scrollToTab(int index) {
        // Passing true animates the pager to the target tab rather than jumping.
        this.viewPager.setCurrentItem(index, true);
    }

    private void openEditEstimate() {
        try {
            // Edit permission is read from the record JSON itself; without it a toast is shown and
            // no editor opens.
            Boolean hasPermission = PermissionUtils.isEditPermittedByJson(estimateDetailViewModel.getEstimateRecord().getValue());
            if (hasPermission) {
                // The Status field is passed through PickListSingleton.getEngValue before it is
                // compared with the EstimateStatus values; a missing field gives an empty string,
                // which matches none of them.
                String status = PickListSingleton.getEngValue(DataFormatter.getStringField(estimateDetailViewModel.getEstimateRecord().getValue(), "Status", ""));
                // A record that is waiting for approval and has a pending status gets the modify
                // confirmation first; its proceed button leads to openEditForSend instead of this
                // intent.
                if (status.equalsIgnoreCase(AppointmentStatus.EstimateStatus.WAITING_FOR_APPROVAL.getValue())
                        && estimateDetailViewModel.hasPendingStatus()) {
                    showModifyDialog();
                } else {
                    // The editor is opened in edit mode with the estimate id; the record, line
                    // items and invoice results are attached under "record", "Customer" and
                    // "Company" only when each value is present.
                    Intent intent = new Intent(this, NewEstimateActivity.class);
                    intent.putExtra("isEdit", true);
                    intent.putExtra("estimateId", estimateDetailViewModel.getEstimateId());
                    if (estimateDetailViewModel.getEstimateRecord().getValue() != null) {
                        intent.putExtra("record", estimateDetailViewModel.getEstimateRecord().getValue().toString());
                    }
                    if (estimateDetailViewModel.getLineItemsResult().getValue() != null) {
                        intent.putExtra("Customer", estimateDetailViewModel.getLineItemsResult().getValue().toString());
                    }
                    if (estimateDetailViewModel.getInvoiceResult().getValue() != null) {
                        intent.putExtra("Company", estimateDetailViewModel.getInvoiceResult().getValue().toString());
                    }
                    // The editor is told to offer sending when the status is anything other than
                    // New and the "Send Estimate" transition is enabled for Estimates.
                    if (!status.equalsIgnoreCase(AppointmentStatus.EstimateStatus.NEW.getValue())
                            && PermissionUtils.isTransitionEnabled("Estimates", "Send Estimate")) {
                        intent.putExtra("showSend", true);
                    }
                    // When the editor returns, onEditResult decides from the result code what to
                    // reload.
                    refreshResultLauncher.launch(intent);
                }
            } else {
                Toast.makeText(this, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any failure while reading the record or building the intent is logged and the tap
            // then has no visible effect.
            ZennonixTracker.logException(e);
        }
    }


    private void clearDetailFlag() {
        // Setting the notes tab flag to false makes updateAddNotesVisibility hide the add-notes
        // button.
        estimateDetailViewModel.getNotesTabResult().setValue(false);
    }

    /**
     * Observer of getTabSelectionResult, which delivers a module name for the selected tab; a null
     * name leaves the button as it was.
     */
    public final void updateRetainerButton(String moduleName) {
        if (moduleName != null) {
            JSONObject estimateRec = estimateDetailViewModel.getEstimateRecord().getValue();
            Boolean hasPermission = PermissionUtils.isRecordActive(estimateRec);
            if (hasPermission) {
                String status = PickListSingleton.getEngValue(DataFormatter.getStringField(estimateRec, "Status", ""));
                // All four checks must pass to show the button. For example, with the retainer
                // setting on, module "Retainer_Invoices", status Approved and create permission,
                // it is visible; switching to any other tab's module hides it.
                if (AppSettings.getBooleanSetting("Retainer_Invoices_Operations")
                        && moduleName.equalsIgnoreCase("Retainer_Invoices") &&
                        status.equalsIgnoreCase(AppointmentStatus.EstimateStatus.APPROVED.getValue())
                        && PermissionUtils.isModuleCreatable("Retainer_Invoices")) {
                    createRendaRoBtn.setVisibility(View.VISIBLE);
                } else {
                    createRendaRoBtn.setVisibility(View.GONE);
                }
                // The listener is replaced on each call so that it captures the module name of the
                // latest tab.
                createRendaRoBtn.setOnClickListener((v -> {
                    onCreateRendaRo(moduleName, v);
                }));
            } else {
                // On an inactive record the button is hidden whatever tab is selected.
                createRendaRoBtn.setVisibility(View.GONE);
            }
        }
    }

    public final void onCreateRendaRo(final String moduleName, View view) {
        // Only the Retainer_Invoices module starts anything; the estimate's id and name travel in
        // the WO_ID and WO_NAME extras as the parent of the new record.
        if (moduleName.equalsIgnoreCase("Retainer_Invoices")) {
            Intent i = new Intent(EstimateDetailActivity.this, NewModuleRecordActivity.class);
            i.putExtra("module", "Retainer_Invoices");
            i.putExtra("WO_ID", estimateDetailViewModel.getEstimateId());
            i.putExtra("WO_NAME", estimateDetailViewModel.getEstimateName());
            i.putExtra("isEdit", false);
            // The new record's result arrives in onEditResult, where the retainer result code
            // reloads the matching AddressListFragment.
            refreshResultLauncher.launch(i);
        }
    }


    /**
     * Observer of getRefreshResult; null and false are both ignored.
     */
    private void onReloadRequested(Boolean shouldReload) {
        if (shouldReload != null && shouldReload) {
            estimateDetailViewModel.loadEstimateDetails(true, false);
            // The value is reset after the reload so the same true does not trigger a second
            // reload for a new observer.
            estimateDetailViewModel.getRefreshResult().setValue(null);
        }
    }

    /**
     * Called from onEditResult with the returned record id and name; the name is passed in the
     * WO_NAME extra.
     */
    private void openWorkOrder(String id, String module) {
        Intent intent = new Intent(EstimateDetailActivity.this, WoDetailActivity.class);
        intent.putExtra("WO_ID", id);
        intent.putExtra("WO_NAME", module);
        refreshResultLauncher.launch(intent);
    }

    /**
     * Differs from reloadEstimate only in passing false as the first argument to
     * loadEstimateDetails.
     */
    private void reloadRecordNoCache() {
        estimateDetailViewModel.loadEstimateDetails(false, false);
    }

    private void reloadEstimate() {
        estimateDetailViewModel.loadEstimateDetails(true, false);
    }

    /**
     * Leaves the create-note screen. An empty quit option first asks the user; confirming runs
     * finishAfterDelete, which sets the option to "true" and calls back here so the second pass
     * skips the dialog and closes the screen.
     */
    private void exitNotesDetail() {
        try {
            String moduleName = noteViewModel.getQuitOption();
            if (moduleName == null || moduleName.isEmpty()) {
                LeavePageDialog.showLeavePage(EstimateDetailActivity.this, () -> {
                    finishAfterDelete();
                });
                return;
            }
            // The note draft is cleared and the add-notes button re-enabled, undoing what
            // resetNotesState set when the note was started.
            noteViewModel.clearAttachmentFiles();
            addNotesFab.setEnabled(true);
            noteViewModel.setNoteContent(null);
            noteViewModel.setAttachments(null);
            noteViewModel.setSelectedNote(null);
            noteViewModel.setNoteTitle(null);
            // super.onBackPressed is called directly so the pop does not re-enter this activity's
            // onBackPressed and loop back here.
            super.onBackPressed();
            // After the pop, the notes tab flag is raised only if the new top is not a note or
            // attachment detail screen, so the add-notes button does not appear on top of those.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.detail_page);
            if (!(fragment instanceof NoteDetailFragment) && !(fragment instanceof AttachmentDetailFragment)) {
                estimateDetailViewModel.getNotesTabResult().setValue(true);
            }
        } catch (Exception e) {
            ZennonixTracker.logException(e);
        }
    }

    private void restoreTabPosition() {
        // Re-sends the stored tab position to the view model; used when the send sheet closes so
        // the tab state under it is applied again.
        this.estimateDetailViewModel.onTabSelected(this.estimateDetailViewModel.getSelectedTabPosition());
    }

    private void onNavigateUp(View view) {
        // The toolbar's up arrow goes through onBackPressed so the same per-fragment clean-up runs
        // as for the system back key.
        this.onBackPressed();
    }

    /**
     * Observer of the estimate record; a null record leaves both buttons as they were.
     */
    public final void updateEditVisibility(JSONObject workorderObject) {
        if (workorderObject != null) {
            Boolean hasPermission = PermissionUtils.isRecordActive(workorderObject);
            if (hasPermission) {
                Boolean hasModuleRecEditPermission = PermissionUtils.isEditPermittedByJson(estimateDetailViewModel.getEstimateRecord().getValue());
                if (hasModuleRecEditPermission) {
                    // Without edit permission the edit button stays visible with a colour filter,
                    // and tapping it reaches openEditEstimate, which shows the no-permission
                    // toast.
                    this.editEstimateBtn.clearColorFilter();
                } else {
                    this.editEstimateBtn.setColorFilter(Color.parseColor("#B1B1B1"));
                }
                editEstimateBtn.setVisibility(View.VISIBLE);
                this.menuImg.setVisibility(View.VISIBLE);
            } else {
                editEstimateBtn.setVisibility(View.GONE);
                this.menuImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Click handler for the add-notes button. The button is disabled at once so a second tap
     * cannot start another note, and it is enabled again in exitNotesDetail or
     * updateAddNotesState.
     */
    private void resetNotesState(View view) {
        this.addNotesFab.setEnabled(false);
        noteViewModel.setAttachments(null);
        noteViewModel.setSelectedNote(null);
        noteViewModel.setNoteTitle(null);
        noteViewModel.setDownloadedAttachment(null);
        // Any previous draft, selection and downloaded attachment are cleared before the view
        // model is asked to add a note.
        estimateDetailViewModel.addNote();
    }

    /**
     * initViewModel runs first because the related list view model needs the estimate id it sets.
     */
    private void setupViewModels() {
        try {
            this.estimateDetailViewModel = initViewModel((FragmentActivity) this);
            // Every view model comes from ViewModelProvider(this), so each one is scoped to this
            // activity and survives configuration changes.
            relatedListViewModel = new ViewModelProvider(this).get(RelatedListViewModel.class);
            relatedListViewModel.setRelatedModule("Estimates");
            relatedListViewModel.setParentRecordId(estimateDetailViewModel.getEstimateId());
            noteViewModel = new ViewModelProvider(this).get(NoteViewModel.class);
            attachmentsViewModel = new ViewModelProvider(this).get(AttachmentsViewModel.class);
            printViewModel = new ViewModelProvider(this).get(PrintViewModel.class);
            // tabName must already hold the TAB_NAME extra here; onCreate reads it before calling
            // this method.
            if (tabName != null && tabName.equalsIgnoreCase("Notes")) {
                String relatedId = getIntent().getStringExtra("RELATED_ID");
                noteViewModel.setHighlightedRelatedId(relatedId);
            }
            // Any failure is only logged, and the fields created before it stay set while later
            // ones stay null.
            blueprintActionViewModel = new ViewModelProvider(this).get(FormViewModel.class);
        } catch (Exception e) {
            ZennonixTracker.logException(e);
        }
    }

    /**
     * Reads WO_ID and WO_NAME from the given activity's intent and returns the activity-scoped
     * EstimateDetailViewModel, also storing it in the field.
     */
    public EstimateDetailViewModel initViewModel(FragmentActivity fragmentActivity) {
        Intent intent = fragmentActivity.getIntent();
        String estimateId = intent.getStringExtra("WO_ID");
        String estimateName = intent.getStringExtra("WO_NAME");
        estimateDetailViewModel = new ViewModelProvider(fragmentActivity).get(EstimateDetailViewModel.class);
        Boolean hasModuleReadPermission = PermissionUtils.isModuleViewable("Estimates");

        if (hasModuleReadPermission) {
            // The id is set only while the view model has none, so a recreated activity keeps the
            // estimate it already had instead of re-reading the intent.
            if (estimateDetailViewModel.getEstimateId() == null) {
                estimateDetailViewModel.onEstimateIdChanged(estimateId);
                estimateDetailViewModel.setEstimateName(estimateName);
            }
        } else {
            // Without read permission for Estimates, the error text is stored and noAccess is set
            // to true, which showEmptyState observes to replace the page with the message.
            estimateDetailViewModel.setErrorMessage(StringUtils.getStringValue(FSM.instance, R.string.common_info_no_record_access, ModulesSingleton.getModuleName("Estimates", true)));
            estimateDetailViewModel.getNoAccess().setValue(true);
        }
        return estimateDetailViewModel;
    }

    /**
     * The pager shows the fragments held by the view model, so buildRelatedTabs must have filled
     * that list before this runs.
     */
    private void setupViewPager() {
        try {
            this.viewPager = findViewById(R.id.viewpager);
            TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), estimateDetailViewModel.fragments);
            // The limit keeps every page alive. For example, with 6 tabs the limit is 5, so no tab
            // is destroyed when it scrolls out of view; with one tab ViewPager raises 0 to its
            // minimum of 1.
            this.viewPager.setOffscreenPageLimit(estimateDetailViewModel.fragments.size() - 1);
            this.viewPager.setAdapter(tabPagerAdapter);
            this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Each page change is passed to the view model as the selected tab position,
                    // which onPause later saves into the intent.
                    estimateDetailViewModel.onTabSelected(position);
                }
            });
            this.tabLayout = findViewById(R.id.tabs);
            // setupWithViewPager builds one tab per page, with titles taken from
            // TabPagerAdapter.getPageTitle.
            tabLayout.setupWithViewPager(this.viewPager);
            this.tabLayout.setTabTextColors(getResources().getColor(R.color.tabTextColor), Color.WHITE);
            tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
            this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
            if (this.tabName != null && !this.tabName.isEmpty()) {
                // The requested tab is found by name in the fragment list and the pager is moved
                // there after 800 ms; tabName is then cleared so the jump happens only once.
                int index = DataFormatter.findTabIndex(estimateDetailViewModel.fragments, tabName);

                new Handler(Looper.getMainLooper()).postDelayed(() -> scrollToTab(index), 800);
                this.tabName = "";
            }
        } catch (Exception e) {
            ZennonixTracker.logException(e);
        }
    }

    private void confirmDeleteEstimate() {
        try {
            // The delete dialog's answer is passed on to onDeleteConfirmed, which starts the
            // delete when it is true.
            DialogUtil.showDeleteDialog(this, ModulesSingleton.getModuleName("Estimates", true), (doDelete) -> {
                onDeleteConfirmed(doDelete);
            });
        } catch (Exception e) {
            ZennonixTracker.logException(e);
        }
    }

    /**
     * Observer of noAccess; only true changes the screen, and the pager, tabs, edit button and
     * menu are hidden behind the no-estimate layout.
     */
    private void showEmptyState(Boolean isEmpty) {
        try {
            if (isEmpty != null && isEmpty) {
                this.viewPager.setVisibility(View.GONE);
                this.tabLayout.setVisibility(View.GONE);
                String toLockMsg = estimateDetailViewModel.getErrorMessage();
                // A stored error message is shown once and then cleared; without one a generic
                // fetching error naming the Estimates module is shown.
                if (toLockMsg == null || toLockMsg.isEmpty()) {
                    toLockMsg = StringUtils.getStringValue(getApplicationContext(), R.string.common_info_fetching_your_record_error, ModulesSingleton.getModuleName("Estimates", true));
                } else {
                    estimateDetailViewModel.setErrorMessage("");
                }
                this.headView.setText(toLockMsg);
                this.noEstimateLay.setVisibility(View.VISIBLE);
                this.editEstimateBtn.setVisibility(View.GONE);
                this.menuImg.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ZennonixTracker.logException(e);
        }
    }

    /**
     * Observer of getAddApprovalResult; opens the send screen only for true.
     */
    private void showSendSheet(Boolean isSend) {
        if (isSend != null && isSend) {
            SendEstimateFragment mailFragment = new SendEstimateFragment();
            Bundle bundle = new Bundle();
            boolean showApproval = true;
            try {
                JSONObject tempObject = estimateDetailViewModel.getDetailsResult().getValue();
                String jobSend = "";
                if (tempObject != null) {
                    // Searches the details JSON's "transitions" array for the first entry named
                    // "Send Estimate", ignoring case, and keeps its id.
                    JSONArray transitionArray = tempObject.optJSONArray("transitions");
                    if (transitionArray != null && transitionArray.length() > 0) {
                        for (int i = 0; i < transitionArray.length(); i++) {
                            JSONObject bluePrintTran = transitionArray.getJSONObject(i);
                            String transitionCategory = bluePrintTran.optString("name");
                            if (transitionCategory.equalsIgnoreCase("Send Estimate")) {
                                jobSend = bluePrintTran.optString("id");
                                break;
                            }
                        }
                    }
                }
                // With an id such as "t1" the bundle gets isSend true and transitionData
                // {"blueprint":[{"transition_id":"t1","data":{"Transition Name":"Send
                // Estimate"}}]}; without a match isSend is false and no transition data is passed.
                if (!jobSend.isEmpty()) {
                    JSONObject data = new JSONObject();
                    data.put("Transition Name", "Send Estimate");
                    JSONObject transData = new JSONObject();
                    transData.put("transition_id", jobSend);
                    transData.put("data", data);
                    JSONArray bluePrintData = new JSONArray();
                    bluePrintData.put(transData);
                    JSONObject yourTransition = new JSONObject();
                    yourTransition.put("blueprint", bluePrintData);
                    bundle.putBoolean("isSend", true);
                    bundle.putString("transitionData", yourTransition.toString());
                } else {
                    bundle.putBoolean("isSend", false);
                }
            } catch (Exception ex) {
                ZennonixTracker.logException(ex);
            }

            String status = PickListSingleton.getEngValue(DataFormatter.getStringField(estimateDetailViewModel.getEstimateRecord().getValue(), "Status", ""));
            // showApproval ends up true only when the mapped status is Rejected or Cancelled; any
            // other status gives false.
            showApproval = status.equalsIgnoreCase(AppointmentStatus.EstimateStatus.REJECTED.getValue()) || status.equalsIgnoreCase(AppointmentStatus.EstimateStatus.CANCELLED.getValue());


            bundle.putBoolean("showApproval", showApproval);
            mailFragment.setArguments(bundle);
            // The fragment is added rather than replacing the current one, and is put on the back
            // stack so onBackPressed can clean up the send state when it is popped.
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left,
                            R.anim.slide_from_left, R.anim.slide_to_right)
                    .add(R.id.detail_page, mailFragment)
                    .addToBackStack(null).commit();
            // The event is reset so the send screen is not opened again for a new observer.
            estimateDetailViewModel.getAddApprovalResult().setValue(null);
        }
    }

    /**
     * Observer of getCreateNoteEvent; it opens the create-note screen for the current estimate
     * whatever Boolean arrives.
     */
    private void showNotesFragment(Boolean isNotesCreate) {
        // Lowering the notes flag hides the add-notes button while the note is being written.
        this.estimateDetailViewModel.getNotesTabResult().setValue(false);
        Bundle bundle = new Bundle();
        bundle.putString("id", this.estimateDetailViewModel.getEstimateId());
        Fragment contactMail = new CreateNoteFragment();
        contactMail.setArguments(bundle);
        // replace puts the note screen on top inside detail_page, and the back stack entry lets
        // onBackPressed route back to exitNotesDetail.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left,
                        R.anim.slide_from_left, R.anim.slide_to_right)
                .replace(R.id.detail_page, contactMail)
                .addToBackStack(null)
                .commit();
    }

    private void onMenuClicked(View view) {
        showOverflowMenu();
    }

    private void onEditClicked(View view) {
        openEditEstimate();
    }

    /**
     * A change in attachments reloads the notes, and onNotesChanged does the reverse, so the two
     * lists follow each other's updates.
     */
    private void onAttachmentsChanged(Boolean isChanged) {
        noteViewModel.loadNotes();
    }

    private void onNotesChanged(Boolean state) {
        attachmentsViewModel.fetchAttachments();
    }

    /**
     * Observer of getDeleteResult; null means no result yet and is ignored.
     */
    private void onDeleteResult(Boolean result) {
        if (result != null) {
            try {
                dismissDeletingDialog();
                if (result) {
                    // On success the activity returns RESULT_OK with "result" true and the
                    // estimate result code, then finishes so the caller can refresh.
                    Toast.makeText(this, StringUtils.getStringValue(FSM.instance, R.string.common_info_record_delete_success, ModulesSingleton.getModuleName("Estimates", true)), Toast.LENGTH_LONG).show();
                    Intent i = new Intent();
                    i.putExtra("result", true);
                    i.putExtra("result code", AppConstants.ESTIMATE_RESULT_CODE);
                    setResult(RESULT_OK, i);
                    finish();
                } else {
                    Toast.makeText(this, StringUtils.getStringValue(FSM.instance, R.string.common_info_record_delete_error, ModulesSingleton.getModuleName("Estimates", true)), Toast.LENGTH_LONG).show();
                }
                // The result is reset so a new observer does not show the same toast again; on
                // failure the screen stays open.
                estimateDetailViewModel.getDeleteResult().setValue(null);
            } catch (Exception e) {
                ZennonixTracker.logException(e);
            }
        }
    }

    /**
     * Observer of the app-wide freeze state; on true the view model's releaseStateThree is called
     * first.
     */
    private void updateAddNotesState(Boolean added) {
        try {
            if (added) {
                estimateDetailViewModel.releaseStateThree();
            }
            boolean isTrashMode = ApplicationUtil.isTrashMode();
            // The add-notes button is usable unless the app is in trash mode.
            addNotesFab.setEnabled(!isTrashMode);
        } catch (Exception e) {
            ZennonixTracker.logException(e);
        }
    }

    /**
     * Observer of the notes tab flag; the button appears only when the flag is true, records may
     * be modified and the estimate record is active.
     */
    private void updateAddNotesVisibility(Boolean addNotes) {
        if (addNotes != null && addNotes && ApplicationUtil.canModifyRecords()) {
            Boolean hasPermission = PermissionUtils.isRecordActive(estimateDetailViewModel.getEstimateRecord().getValue());
            if (hasPermission) {
                addNotesFab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primaryColor)));
                addNotesFab.show();
            } else {
                addNotesFab.hide();
            }
        } else {
            addNotesFab.hide();
        }
    }

    /**
     * Loads page 1 of the given related module's list for this estimate, with an empty second
     * argument; onEditResult posts it after a task or reminder result.
     */
    public final void openCreateActivity(RelatedListViewModel relatedListViewModel, String relatedModule) {
        relatedListViewModel.loadRelatedList(relatedModule, "", "Estimates", estimateDetailViewModel.getEstimateId(), 1);
    }

    /**
     * The menu icon is swapped to its selected form while the popup is open and restored by the
     * dismiss listener through restoreMenuIcon.
     */
    private void showOverflowMenu() {
        try {
            Drawable menu_icon = ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.menu_selected, null);
            menuImg.setImageDrawable(menu_icon);
            ListPopupWindow popup;
            String deleteOpt = StringUtils.getStringValue(FSM.instance, R.string.common_action_delete);
            String cloneOpt = StringUtils.getStringValue(FSM.instance, R.string.common_action_clone);
            String transferOpt = StringUtils.getStringValue(FSM.instance, R.string.common_action_record_change_owner);
            popup = new ListPopupWindow(EstimateDetailActivity.this);
            // ListPopupWindow.setWidth takes pixels, so the popup is 430 pixels wide on every
            // screen density.
            popup.setWidth(430);
            // The three entries are localised labels; onOverflowItemClick matches the tapped label
            // against the same strings, so their order here does not matter.
            final ArrayList<String> menuItems = new ArrayList<>();
            menuItems.add(transferOpt);
            menuItems.add(cloneOpt);
            menuItems.add(deleteOpt);
            popup.setOnItemClickListener((parent, view, position, id) -> {
                onOverflowItemClick(menuItems, popup, parent, view, position, id);
            });
            popup.setAnchorView(menuImg);
            popup.setDropDownGravity(Gravity.END);
            ActionListAdapter customAdapter = new ActionListAdapter(this, menuItems, R.layout.sheet_action_popup);
            popup.setAdapter(customAdapter);
            popup.setOnDismissListener(() -> {
                restoreMenuIcon();
            });
            popup.show();
        } catch (Exception e) {
            ZennonixTracker.logException(e);
        }
    }

    private void restoreMenuIcon() {
        menuImg.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.menu_white,
                null));
    }

    /**
     * Decides the action by comparing the tapped label with the localised delete, change-owner and
     * clone strings; each action checks its own permission and shows a toast when it is missing.
     */
    private void onOverflowItemClick(final ArrayList<String> menuItems, final ListPopupWindow popup, AdapterView<?> parent, View view, int position, long menuId) {
        try {
            String option = menuItems.get(position);
            if (option.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_action_delete))) {
                Boolean hasModuleDeletePermission = PermissionUtils.isDeletePermittedByJson(estimateDetailViewModel.getEstimateRecord().getValue());
                if (hasModuleDeletePermission) {
                    this.confirmDeleteEstimate();
                } else {
                    Toast.makeText(EstimateDetailActivity.this, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
                }
            } else if (option.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_action_record_change_owner))) {
                if (PermissionUtils.canModifyOwner("Estimates")) {
                    ChangeOwnerDialogFragment fragment =
                            ChangeOwnerDialogFragment.Companion.newInstance("Estimates",
                                    estimateDetailViewModel.getEstimateId(),
                                    estimateDetailViewModel.getEstimateName());
                    // Registering again replaces any earlier listener for the same key, and a
                    // result from the owner dialog reloads the record.
                    getSupportFragmentManager().setFragmentResultListener(ChangeOwnerDialogFragment.RESULT_KEY, this, (key, result) -> reloadRecord());
                    fragment.show(getSupportFragmentManager(), "ChangeOwnerDialogFragment");
                } else {
                    Toast.makeText(getApplicationContext(), R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
                }
            } else if (option.equalsIgnoreCase(StringUtils.getStringValue(FSM.instance, R.string.common_action_clone))) {
                if (PermissionUtils.isModuleCreatable("Estimates")) {
                    // A clone opens the editor with isCloned and the estimate id plus the line
                    // items and invoice results; unlike an edit, no "record" extra is sent.
                    Intent intent = new Intent(EstimateDetailActivity.this, NewEstimateActivity.class);
                    intent.putExtra("isCloned", true);
                    intent.putExtra("estimateId", estimateDetailViewModel.getEstimateId());
                    if (estimateDetailViewModel.getLineItemsResult().getValue() != null) {
                        intent.putExtra("Customer", String.valueOf(estimateDetailViewModel.getLineItemsResult().getValue()));
                    }
                    if (estimateDetailViewModel.getInvoiceResult().getValue() != null) {
                        intent.putExtra("Company", String.valueOf(estimateDetailViewModel.getInvoiceResult().getValue()));
                    }
                    refreshResultLauncher.launch(intent);
                } else {
                    Toast.makeText(getApplicationContext(), R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show();
                }
            }
            // The popup is closed after any handled choice, including a refused permission.
            popup.dismiss();
        } catch (Exception e) {
            ZennonixTracker.logException(e);
        }
    }

    /**
     * Chooses the back behaviour from the fragment currently shown in detail_page; each branch
     * clears the view model state that fragment used before popping it.
     */
    @Override
    public void onBackPressed() {
        try {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.detail_page);
            if (fragment instanceof CreateNoteFragment) {
                exitNotesDetail();
            } else if (fragment instanceof SendEstimateFragment) {
                SendEstimateFragment mailFragment = (SendEstimateFragment) fragment;
                // A true return means the send fragment handled the back press itself, so nothing
                // is popped.
                if (mailFragment.handleBackPress()) {
                    return;
                } else {
                    // Leaving the send screen resets the tab state and then clears every
                    // recipient, sender, template, editor and document value, so the next send
                    // starts empty.
                    restoreTabPosition();
                    estimateDetailViewModel.setToMails(null);
                    estimateDetailViewModel.getCompanyContactsResult().setValue(null);
                    estimateDetailViewModel.setToMailsMap(null);
                    estimateDetailViewModel.getLoadedUsers().setValue(null);
                    estimateDetailViewModel.setFromMails(null);
                    estimateDetailViewModel.setContactEmailFields(null);
                    estimateDetailViewModel.setEditorState(null);
                    estimateDetailViewModel.setSelectedTemplate(null);
                    estimateDetailViewModel.setSentPdfName(null);
                    estimateDetailViewModel.setEstimateEmailFields(null);
                    estimateDetailViewModel.getSenderAddressesResult().setValue(null);
                    estimateDetailViewModel.getDocumentResult().setValue(null);
                    printViewModel.getPreviewTemplateEvent().setValue(null);
                    super.onBackPressed();
                }
            } else if (fragment instanceof AttachmentFragment) {
                // With unsaved changes the user must confirm first; the confirmed path pauses
                // capture before dropping pending attachments and popping.
                if (((AttachmentFragment) fragment).hasUnsavedChanges()) {
                    LeavePageDialog.showLeavePage(EstimateDetailActivity.this, () -> {
                        popDetailAfterConfirm(fragment);
                    });
                } else {
                    ((AttachmentFragment) fragment).clearPendingAttachments();
                    super.onBackPressed();
                }
            } else if (fragment instanceof AudioNoteFragment) {
                // Same confirm-then-pop rule as for attachments, but for recordings; a recording
                // in progress is stopped on confirmation.
                if (((AudioNoteFragment) fragment).hasUnsavedChanges()) {
                    LeavePageDialog.showLeavePage(EstimateDetailActivity.this, () -> {
                        popOwnerAfterConfirm(fragment);
                    });
                } else {
                    ((AudioNoteFragment) fragment).clearRecordings();
                    super.onBackPressed();
                }
            } else if (fragment instanceof NoteDetailFragment) {
                // Closing a note's detail clears the selection and raises the notes flag so the
                // add-notes button shows again.
                noteViewModel.setSelectedNote(null);
                noteViewModel.getNoteSelection().setValue(null);
                estimateDetailViewModel.getNotesTabResult().setValue(true);
                super.onBackPressed();
            } else if (fragment instanceof AttachmentDetailFragment) {
                noteViewModel.setDownloadedAttachment(null);
                super.onBackPressed();
                // After popping an attachment detail, the notes flag is raised only when the
                // screen now on top is not a note detail or create-note screen.
                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.detail_page);
                if (!(currentFragment instanceof NoteDetailFragment) && !(currentFragment instanceof CreateNoteFragment)) {
                    estimateDetailViewModel.getNotesTabResult().setValue(true);
                }
            } else if (fragment instanceof CreateAttachmentsFragment) {
                attachmentsViewModel.getFilterOptions().setValue(null);
                // Temporary images are deleted on leaving, and the attachments flag is raised only
                // when the current pager tab is the attachments list.
                FileUtils.clearDirectory(FileUtils.imagesDir);
                if (estimateDetailViewModel.getCurrentFragment() instanceof AttachmentsListFragment) {
                    estimateDetailViewModel.getAttachmentTabResult().setValue(true);
                }
                super.onBackPressed();
            } else if (fragment instanceof AttachmentPreviewFragment) {
                // The attachments flag is raised after the pop so the add-attachments button comes
                // back.
                super.onBackPressed();
                estimateDetailViewModel.getAttachmentTabResult().setValue(true);
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            ZennonixTracker.logException(e);
        }

    }

    /**
     * Runs only after the leave-page confirmation for an AudioNoteFragment; super.onBackPressed is
     * used so the unsaved-changes check is not run a second time.
     */
    private void popOwnerAfterConfirm(Fragment fragment) {
        ((AudioNoteFragment) fragment).stopRecordingIfActive();
        ((AudioNoteFragment) fragment).clearRecordings();
        super.onBackPressed();
    }

    /**
     * Runs only after the leave-page confirmation for an AttachmentFragment and pops it directly
     * through super.onBackPressed.
     */
    private void popDetailAfterConfirm(Fragment fragment) {
        ((AttachmentFragment) fragment).pauseCapture();
        ((AttachmentFragment) fragment).clearPendingAttachments();
        super.onBackPressed();
    }

    /**
     * Called from onActivityResult with the destination URI; the file name is the record's Name
     * plus ".pdf", for example "EST-1" gives "EST-1.pdf".
     */
    private void downloadPdf(Uri contentUri) {
        try {
            Intent downloadIntent = new Intent(FSM.instance, ModuleDownloadService.class);
            downloadIntent.putExtra("fileName", DataFormatter.getStringField(estimateDetailViewModel.getEstimateRecord().getValue(),
                            "Name", "")
                    .concat(".pdf"));
            // A print template must already be chosen; without one the download-failed toast is
            // shown and no service starts.
            PrintPreviewFragment.PrintTemplate template = printViewModel.getPrintTemplateEvent().getValue();
            if (template != null) {
                downloadIntent.putExtra("template_id", template.templateId);
                downloadIntent.putExtra("WO_ID", DataFormatter.getStringField(estimateDetailViewModel.getEstimateRecord().getValue(), "id", ""));
                downloadIntent.putExtra("pathUri", contentUri.toString());
                downloadIntent.putExtra("module", "Estimates");
                // The download runs in a foreground service with the template id, record id,
                // target URI and module, so it continues outside this screen.
                ContextCompat.startForegroundService(FSM.instance, downloadIntent);
            } else {
                Toast.makeText(this, StringUtils.getStringValue(FSM.instance, R.string.common_info_download_failed), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            ZennonixTracker.logException(e);
        }
    }

    private void showDeletingDialog() {
        try {
            // The dialog cannot be dismissed by the user and stays until dismissDeletingDialog is
            // called from onDeleteResult.
            deletingDialog = LoadingDialogs.showLoadingDialog(this, getLayoutInflater(), StringUtils.getStringValue(FSM.instance, R.string.common_info_deleting));
            if (deletingDialog != null) {
                deletingDialog.setCancelable(false);
            }
        } catch (Exception e) {
            ZennonixTracker.logException(e);
        }
    }

    public void dismissDeletingDialog() {
        LoadingDialogs.dismissDialog(deletingDialog);
    }

    /**
     * Proceed handler of the modify dialog: closes it and opens the editor in edit mode with
     * showSend always true; only the "record" extra is attached, not the line items or invoice
     * results.
     */
    public final void openEditForSend(final androidx.appcompat.app.AlertDialog alertDialog, View view) {
        alertDialog.dismiss();
        Intent intent = new Intent(EstimateDetailActivity.this, NewEstimateActivity.class);
        intent.putExtra("isEdit", true);
        intent.putExtra("estimateId", estimateDetailViewModel.getEstimateId());
        intent.putExtra("showSend", true);
        if (estimateDetailViewModel.getEstimateRecord().getValue() != null) {
            intent.putExtra("record", estimateDetailViewModel.getEstimateRecord().getValue().toString());
        }
        refreshResultLauncher.launch(intent);
    }

    /**
     * Despite its name, this wires the tab listener, the buttons and every observer of the screen.
     */
    private void observeLogoutState() {
        // Tab taps are reported to the view model here, in addition to the page-change listener
        // added in setupViewPager.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    int tabIndex = tab.getPosition();
                    estimateDetailViewModel.onTabSelected(tabIndex);
                } catch (Exception e) {
                    ZennonixTracker.logException(e);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Observers are tied to this activity's lifecycle, so they stop at destroy. Handlers such
        // as forwardIntent, launchPendingIntent, showSendSheet, onDeleteResult,
        // showContactOptions, onLineItemChanged, onDismissLineItem and onReloadRequested set their
        // value back to null after acting.
        estimateDetailViewModel.getNotesTabResult().observe(this, (this::updateAddNotesVisibility));
        estimateDetailViewModel.getTabSelectionResult().observe(this, (this::updateRetainerButton));
        editEstimateBtn.setOnClickListener((this::onEditClicked));
        menuImg.setOnClickListener((this::onMenuClicked));
        // Each new record value re-evaluates whether the edit and menu buttons are shown.
        estimateDetailViewModel.getEstimateRecord().observe(this, (this::updateEditVisibility));
        estimateDetailViewModel.getRefreshEvent().observe(this, (this::refreshRelatedList));
        estimateDetailViewModel.getIntentResult().observe(this, (this::launchPendingIntent));
        blueprintActionViewModel.getIntentEvent().observe(this, (this::forwardIntent));
        estimateDetailViewModel.getAddApprovalResult().observe(this, (this::showSendSheet));
        estimateDetailViewModel.getNoAccess().observe(this, (this::showEmptyState));
        this.addNotesFab.setOnClickListener((this::resetNotesState));
        estimateDetailViewModel.getCreateNoteEvent().observe(this, (this::showNotesFragment));
        estimateDetailViewModel.getAttachmentTabResult().observe(this, (this::updateAddAttachmentsVisibility));
        this.addFilesFab.setOnClickListener((this::onAddAttachmentsClicked));
        attachmentsViewModel.getRefreshTrigger().observe(this, (this::onAttachmentsChanged));
        noteViewModel.getAttachmentsAdded().observe(this, (this::onNotesChanged));
        estimateDetailViewModel.getDeleteResult().observe(this, (this::onDeleteResult));
        // A contacts event carries a map with type, name and numbers and opens the contact bottom
        // sheet.
        blueprintActionViewModel.getContactsEvent().observe(this, (this::showContactOptions));

        // Selecting a line item shows its details or form, and a dismiss event hides the line item
        // sheet and its dim overlay.
        estimateDetailViewModel.getSelectedLineItem().observe(this, (this::onLineItemChanged));
        estimateDetailViewModel.getDismissLineItem().observe(this, this::onDismissLineItem);
        this.closeLineItemSheetButton.setOnClickListener((this::onCloseLineItemClicked));

        estimateDetailViewModel.getRefreshResult().observe(this, (this::onReloadRequested));

    }

    /**
     * Observer of the attachments tab flag, with the same rules as the add-notes button: flag
     * true, records modifiable and the estimate record active.
     */
    public final void updateAddAttachmentsVisibility(Boolean attachments) {
        if (attachments != null && attachments && ApplicationUtil.canModifyRecords()) {
            Boolean hasPermission = PermissionUtils.isRecordActive(estimateDetailViewModel.getEstimateRecord().getValue());
            if (hasPermission) {
                addFilesFab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primaryColor)));
                addFilesFab.show();
            } else {
                addFilesFab.hide();
            }
        } else {
            addFilesFab.hide();
        }
    }

    /**
     * Starting a new attachment is left to the view model.
     */
    public final void onAddAttachmentsClicked(View view) {
        estimateDetailViewModel.addAttachment();
    }

    /**
     * Launches an intent placed in getIntentResult, for example the new detail screen onEditResult
     * queues, then resets it so it is launched only once.
     */
    public final void launchPendingIntent(Intent intent) {
        if (intent != null) {
            refreshResultLauncher.launch(intent);
            estimateDetailViewModel.getIntentResult().setValue(null);
        }
    }

    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);
        // The view binding is the content view, and its views are also looked up through
        // findViewById below.
        EstimateDetailBinding binding = EstimateDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        try {
            EdgeToEdgeUtil.enableEdgeToEdge(this);
            // Status bar and edge insets are applied as padding to the toolbar, tabs, container,
            // both sheets and the floating buttons; a failure here is logged and the screen still
            // builds.
            EdgeToEdgeUtil.applyInsetPadding(binding.displayLayout, binding.viewStatusBarSpacer, null,
                    java.util.Arrays.asList(binding.estimateDetailPageToolbar, binding.tabs),
                    ListUtils.listOf(binding.detailPage, binding.callBottomSheet.getRoot(),
                            binding.lineItemBottomSheet.getRoot()), ListUtils.listOf(binding.addAttachments,
                            binding.addNotes, binding.addCustomAddressListButton));
        } catch (Exception e) {
            ZennonixTracker.logException(e);
        }
        Intent intent = getIntent();
        // tabName may be null when no TAB_NAME was passed; setupViewModels and setupViewPager both
        // check for that.
        this.tabName = intent.getStringExtra("TAB_NAME");
        // The view models are created before the views are looked up and before setupViewPager,
        // which reads the fragment list from estimateDetailViewModel.
        setupViewModels();
        this.toolbar = findViewById(R.id.estimate_detail_page_toolbar);
        toolbar.setTitle(ModulesSingleton.getModuleName("Estimates", true));
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        this.toolbar.setNavigationOnClickListener((this::onNavigateUp));
        this.noEstimateLay = findViewById(R.id.no_estimate);
        this.headView = findViewById(R.id.lock_msg);
        this.editEstimateBtn = findViewById(R.id.edit_estimate);
        this.menuImg = findViewById(R.id.menu);
        this.addNotesFab = findViewById(R.id.add_notes);
        this.addFilesFab = findViewById(R.id.add_attachments);
        // The retainer-invoice button reuses the addCustomAddressListButton view.
        this.createRendaRoBtn = findViewById(R.id.addCustomAddressListButton);
        this.freezeLay = findViewById(R.id.freeze_lay);
        this.callBottomSheetLayout = findViewById(R.id.call_bottom_sheet);
        this.head2 = findViewById(R.id.call_head);

        this.phoneListView = findViewById(R.id.numbers_list);
        // The contact sheet is hideable, skips its collapsed state and starts hidden; hiding it by
        // any means removes the dim overlay through this callback.
        this.contactBottomSheetBehaviour = BottomSheetBehavior.from(this.callBottomSheetLayout);
        this.contactBottomSheetBehaviour.setSkipCollapsed(true);
        this.contactBottomSheetBehaviour.setHideable(true);
        this.contactBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
        this.contactBottomSheetBehaviour.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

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

        // line item bottom sheet initializing starts here
        this.lineItemBottomSheetLayout = findViewById(R.id.line_item_bottom_sheet);
        this.lineItemName = findViewById(R.id.line_item_head);
        this.lineItemNumber = findViewById(R.id.line_item_number);
        this.serviceRootBlock = findViewById(R.id.parent_number);
        this.actionLay = findViewById(R.id.action_lay);

        this.lineItemParentName = findViewById(R.id.line_item_name);
        this.lineItemStatusLabelText = findViewById(R.id.status);
        this.statusDivider = findViewById(R.id.status_divider);
        this.lineItemBillingStatusLabelText = findViewById(R.id.billing_status);
        this.lineItemDesc = findViewById(R.id.description);
        TextView quantityLabel = findViewById(R.id.qty_title);
        this.qtyValue = findViewById(R.id.qty_value);
        this.listPriceLay = findViewById(R.id.list_price_lay);
        TextView listPriceLabel = findViewById(R.id.list_price_title);
        this.listPriceValue = findViewById(R.id.list_price_value);
        this.discountLay = findViewById(R.id.discount_lay);
        this.statusLay = findViewById(R.id.status_lay);
        TextView discountLabel = findViewById(R.id.discount_title);
        this.discountValue = findViewById(R.id.discount_value);
        this.totalLay = findViewById(R.id.total_lay);
        TextView totalLabel = findViewById(R.id.total_title);
        this.totalValue = findViewById(R.id.total_value);

        this.assetTitle = findViewById(R.id.asset_title);
        this.assetValue = findViewById(R.id.asset_value);

        this.closeLineItemSheetButton = findViewById(R.id.close_line_item_sheet);
        this.serviceAvailableButton = findViewById(R.id.sa_icon);

        // The line item sheet uses the same hideable, skip-collapsed, start-hidden setup as the
        // contact sheet.
        this.lineItemBottomSheetBehaviour = BottomSheetBehavior.from(this.lineItemBottomSheetLayout);
        this.lineItemBottomSheetBehaviour.setSkipCollapsed(true);
        this.lineItemBottomSheetBehaviour.setHideable(true);
        this.lineItemBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
        // line item bottom sheet initializing ends here

        estimateDetailViewModel.buildRelatedTabs();

        setupViewPager();

        // Labels for the line item sheet come from the Service_Line_Items field metadata with ":"
        // appended.
        quantityLabel.setText(FieldsSingleton.getFieldLabel("Service_Line_Items", "Quantity").concat(":"));
        listPriceLabel.setText(FieldsSingleton.getFieldLabel("Service_Line_Items", "List_Price").concat(":"));
        discountLabel.setText(FieldsSingleton.getFieldLabel("Service_Line_Items", "Discount").concat(":"));
        totalLabel.setText(FieldsSingleton.getFieldLabel("Service_Line_Items",
                ServiceTasks.totalTax).concat(":"));

        // The freeze state comes from the app-wide view model and controls whether the add-notes
        // button is enabled.
        FSM.requireGlobalViewModel().getFreezeState().observe(this, (this::updateAddNotesState));
    }

    /**
     * The drawable is sized to freezeLay at the moment of the call and is not resized later; each
     * call adds another drawable to the overlay.
     */
    public void showDimOverlay() {
        // 🔲 Add black dim overlay with 50% opacity
        Drawable dimDrawable = new ColorDrawable(Color.BLACK);
        dimDrawable.setBounds(0, 0, freezeLay.getWidth(), freezeLay.getHeight());
        dimDrawable.setAlpha(127);
        freezeLay.getOverlay().add(dimDrawable);
    }

    public void hideDimOverlay() {
        // Clears every drawable on the overlay, so one call undoes any number of showDimOverlay
        // calls.
        freezeLay.getOverlay().clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The update alert check runs on each resume.
            com.zoho.zennonix.appupdates.ZennonixInAppUpdates.INSTANCE.showUpdateAlert(EstimateDetailActivity.this);
            ModulesSingleton.obtainInstance();
            // The position saved by onPause is read back from the activity's own intent,
            // defaulting to the first tab.
            int tabPosition = getIntent().getIntExtra("tabPosition", 0);
            TabLayout tabLayout = findViewById(R.id.tabs);
            TabLayout.Tab tab = tabLayout.getTabAt(tabPosition);
            if (tab != null) {
                tab.select();
            }
            // Wires the tab listener, the click listeners and every view-model observer. It needs
            // the views, tabLayout and all view models, so onCreate must already have run
            // setupViewModels and setupViewPager. It runs only on the first resume.
            if (!observersWired) {
                observeLogoutState();
                observersWired = true;
            }
            // The restored position is also sent to the view model, so tab-dependent state follows
            // it even if the tab was already selected.
            estimateDetailViewModel.onTabSelected(tabPosition);
        } catch (Exception ex) {
            ZennonixTracker.logException(ex);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Intent tabIntent = getIntent();
        // The position is written into the intent returned by getIntent, so the next onResume on
        // this instance reads it back.
        tabIntent.putExtra("tabPosition", estimateDetailViewModel.getSelectedTabPosition());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request code opens its page only when the first result is granted; a denial does
        // nothing. The pending sub-module comes from the app-wide view model.
        switch (requestCode) {
            case 100:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CreateNoteFragment.openPhotoPage(EstimateDetailActivity.this, "Estimates",
                            FSM.requireGlobalViewModel().getPendingSubModule());
                }
                break;
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = NoteAttachment.createFilePickerIntent(this);
                    if (intent != null) {
                        pickAttachmentLauncher.launch(intent);
                    }
                }
                break;
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = NoteAttachment.createMediaPickerIntent(this);
                    if (intent != null) {
                        pickAttachmentLauncher.launch(intent);
                    }
                }
                break;
            case 181:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // After 181 is granted, 182 is also checked: if it is held the video page
                    // opens, otherwise it is requested and case 182 opens the page when granted.
                    if (PermissionUtils.hasRuntimePermission(EstimateDetailActivity.this, 182)) {
                        CreateNoteFragment.openVideoPage(EstimateDetailActivity.this, "Estimates",
                                FSM.requireGlobalViewModel().getPendingSubModule());
                    } else {
                        PermissionUtils.requestPermission(EstimateDetailActivity.this, 182);
                    }
                }
                break;
            case 182:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CreateNoteFragment.openVideoPage(EstimateDetailActivity.this, "Estimates",
                            FSM.requireGlobalViewModel().getPendingSubModule());
                }
                break;
            case 183:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CreateNoteFragment.openAttachmentsPage(EstimateDetailActivity.this, "Estimates",
                            FSM.requireGlobalViewModel().getPendingSubModule());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Only press and scroll actions are inspected; other actions such as move and up go
        // straight to the normal dispatch.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_SCROLL) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.detail_page);
            // On the create-note and attachment detail screens the touch is published on the note
            // view model for those screens to react to.
            if (fragment instanceof CreateNoteFragment || fragment instanceof AttachmentDetailFragment) {
                if (fragment instanceof CreateNoteFragment) {
                    ((CreateNoteFragment) fragment).handleOutsideTouch(event);
                }
                noteViewModel.getTouchEvents().setValue(event);
            } else if (fragment instanceof PrintPreviewFragment) {
                // A true return from the preview means the touch is consumed and not dispatched
                // further.
                boolean val = ((PrintPreviewFragment) fragment).handleTouchEvent(event);
                if (val) {
                    return true;
                }
            } else if (fragment instanceof CreateAttachmentsFragment) {
                ((CreateAttachmentsFragment) fragment).onTouchOutsideSearch(event);
            } else {
                // A touch outside an open bottom sheet closes it
                if (contactBottomSheetBehaviour.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                    Rect dialogBounds = new Rect();
                    callBottomSheetLayout.getGlobalVisibleRect(dialogBounds);
                    // Raw coordinates are compared with the sheet's on-screen bounds; a touch
                    // outside hides the sheet and returns true, so the view beneath does not
                    // receive it. The contact sheet is checked before the line item sheet.
                    if (!dialogBounds.contains((int) event.getRawX(), (int) event.getRawY())) {
                        hideDimOverlay();
                        contactBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
                        return true;
                    }
                } else if (lineItemBottomSheetBehaviour.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                    Rect dialogBounds = new Rect();
                    lineItemBottomSheetLayout.getGlobalVisibleRect(dialogBounds);
                    if (!dialogBounds.contains((int) event.getRawX(), (int) event.getRawY())) {
                        hideDimOverlay();
                        lineItemBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
                        return true;
                    }
                } else if (fragment instanceof SendEstimateFragment) {
                    boolean val = ((SendEstimateFragment) fragment).onTouchOutside(event);
                    if (val) {
                        return true;
                    }
                } else if (fragment instanceof NoteDetailFragment) {
                    ((NoteDetailFragment) fragment).onTouchOutside(event);
                } else if (estimateDetailViewModel.getCurrentFragment() instanceof NotesListFragment) {
                    ((NotesListFragment) estimateDetailViewModel.getCurrentFragment()).handleTouchOutside(event);
                }
            }
            // While a form field is active, a press or scroll outside tells the read form, unless
            // an earlier branch already returned.
            if (blueprintActionViewModel.getActiveField().getValue() != null) {
                estimateDetailViewModel.getReadForm().onTouchOutside();
            }
        }
        // Every case that did not return above is dispatched normally.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Hides the sheet; the state callback added in showLineItemDetails then removes the dim
     * overlay.
     */
    public final void onCloseLineItemClicked(View view) {
        lineItemBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Any non-null value, true or false, hides the sheet and its overlay before the event is
     * reset.
     */
    public final void onDismissLineItem(Boolean dismiss) {
        if (dismiss != null) {
            hideDimOverlay();
            lineItemBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
            estimateDetailViewModel.getDismissLineItem().setValue(null);
        }
    }

    /**
     * The tapped position is used as an index into the map's keys turned into an array, so it
     * picks the right number only while the list rows follow the same key order.
     */
    public final void onContactItemClick(HashMap<String, String> nameNumberMap, String type, AdapterView<?> parent, View view, int position, long id) {
        try {
            Set<String> keys = nameNumberMap.keySet();
            String[] namesArray = keys.toArray(new String[keys.size()]);
            String number = nameNumberMap.get(namesArray[position]);
            Intent intent;

            if (type != null) {
                if (type.equalsIgnoreCase("call")) {
                    // ACTION_DIAL opens the dialer with the number filled in without placing the
                    // call.
                    intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + number));
                } else if (type.equalsIgnoreCase("message")) {
                    number = "sms:" + number;
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(number));

                } else {
                    // Any type other than call or message is treated as email and opens a mailto
                    // URI.
                    number = "mailto:" + number;
                    intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(number));
                }
                // The chooser is started and the sheet hidden only when a type is present; with a
                // null type the tap does nothing.
                PhoneListAdapter.startIntentChooser(intent, this);
                contactBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        } catch (Exception e) {
            ZennonixTracker.logException(e);
        }

    }

    /**
     * Opens the sheet for a non-null map, then resets the event so the sheet is not reopened for a
     * new observer.
     */
    private void showContactOptions(HashMap<String, String> nameNumberMap) {
        if (nameNumberMap != null) {
            showContactSheet(nameNumberMap);
            blueprintActionViewModel.getContactsEvent().setValue(null);
        }
    }

    @Override
    public void finish() {
        // The back animation is applied on every finish, including the finish after a successful
        // delete.
        super.finish();
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    /**
     * Shows the selected line item and resets the selection so the same item does not reopen the
     * sheet for a new observer.
     */
    public final void onLineItemChanged(JSONObject lineItemJson) {
        if (lineItemJson != null) {
            showLineItemDetails(lineItemJson);
            estimateDetailViewModel.getSelectedLineItem().setValue(null);
        }
    }

    /**
     * Reads and removes the "type" and "name" entries from the given map itself, so the list
     * adapter receives only the number entries. The header uses the call, message or email string
     * formatted with the name.
     */
    public void showContactSheet(HashMap<String, String> nameNumberMap) {
        try {
            String type = nameNumberMap.get("type");
            String name = nameNumberMap.get("name");
            nameNumberMap.remove("name");
            nameNumberMap.remove("type");
            if (type != null) {
                if (type.equalsIgnoreCase("call")) {
                    this.head2.setText(String.format(StringUtils.getStringValue(FSM.instance, R.string.common_action_contact_call), name));
                } else if (type.equalsIgnoreCase("message")) {
                    this.head2.setText(String.format(StringUtils.getStringValue(FSM.instance, R.string.common_action_contact_message), name));
                } else {
                    this.head2.setText(String.format(StringUtils.getStringValue(FSM.instance, R.string.common_action_contact_email), name));
                }
            }
            this.phoneListView.setAdapter(new PhoneListAdapter(nameNumberMap, this));
            // The listener captures the map and type used for this sheet so the tap can build the
            // matching intent.
            this.phoneListView.setOnItemClickListener((parent, view, position, id) -> {
                onContactItemClick(nameNumberMap, type, parent, view, position, id);
            });
            callBottomSheetLayout.setClickable(true);
            // The overlay is added before the sheet opens and is removed by the sheet's callback
            // or by an outside touch.
            showDimOverlay();
            contactBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } catch (Exception e) {
            ZennonixTracker.logException(e);
        }
    }

    // Shows the selected line item in the bottom sheet, or opens the form for service and part line items
    public final void showLineItemDetails(JSONObject jsonObject) {
        try {
            KeyboardUtils.INSTANCE.hideKeyboard(EstimateDetailActivity.this);
            // Service and part line items open the form dialog; any other module is shown in the
            // line item bottom sheet.
            String module = jsonObject.optString("module");
            List<String> moduleList = Arrays.asList(new String[]{"Service_Line_Items", "Part_Line_Items"});


            if (moduleList.contains(module)) {
                // The passed JSON object is changed in place with "server" set to true before the
                // form is opened.
                jsonObject.put("server", true);
                // Now open the form bottom sheet dialog
                openLineItemForm(module, jsonObject);

            } else {
                // The sheet is hidden while its views are filled and collapsed into view at the
                // end; the close button stays hidden until the sheet expands.
                showDimOverlay();
                lineItemBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
                closeLineItemSheetButton.setVisibility(View.GONE);
                String status = DataFormatter.getStringField(jsonObject, "Status", "");
                String desc = DataFormatter.getStringField(jsonObject, "Description", "");
                String billingStatus = DataFormatter.getStringField(jsonObject, "Billing_Status", "");

                // Prices are shown only when the app setting allows it and the item has the total
                // field; otherwise the total, discount and list price rows are hidden.
                if (AppSettings.isPriceShown() && jsonObject.has(ServiceTasks.totalTax)) {
                    String listPrice = DataFormatter.getStringField(jsonObject, "List_Price", "");
                    String discountType = DataFormatter.getStringField(jsonObject, "Discount_Type", "");
                    String tot = DataFormatter.getStringField(jsonObject, ServiceTasks.totalTax, "0.00");
                    totalLay.setVisibility(View.VISIBLE);
                    discountLay.setVisibility(View.VISIBLE);
                    listPriceLay.setVisibility(View.VISIBLE);
                    String currency = estimateDetailViewModel.getCurrencySymbol();
                    // Amounts are shown as the currency symbol, a space and the formatted value;
                    // the total defaults to "0.00" when missing.
                    totalValue.setText(currency.concat(" ").concat(DataFormatter.formatCurrency(tot, currency, false, true)));
                    listPriceValue.setText(currency.concat(" ").concat(DataFormatter.formatCurrency(listPrice, currency, false, true)));
                    // A "currency" discount gets the symbol prefix when one exists, "percent" gets
                    // a "%" suffix, for example "10" shows as "10%", and any other type shows the
                    // raw value.
                    if (discountType.equalsIgnoreCase("currency")) {
                        if (!currency.isEmpty()) {
                            discountValue.setText(currency.concat(" ").concat(DataFormatter.formatCurrency(DataFormatter.getStringField(jsonObject, "Discount", "0.00"), currency, false, true)));
                        } else {
                            discountValue.setText(DataFormatter.formatCurrency(DataFormatter.getStringField(jsonObject, "Discount", "0"), currency, false, true));
                        }
                    } else if (discountType.equalsIgnoreCase("percent")) {
                        discountValue.setText(DataFormatter.getStringField(jsonObject, "Discount", "0").concat("%"));
                    } else {
                        discountValue.setText(DataFormatter.getStringField(jsonObject, "Discount", "0"));
                    }
                } else {
                    totalLay.setVisibility(View.GONE);
                    discountLay.setVisibility(View.GONE);
                    listPriceLay.setVisibility(View.GONE);
                }
                String quantity = DataFormatter.getStringField(jsonObject, "Quantity", "");
                String uom = DataFormatter.getStringField(jsonObject, "Unit", "");
                // A unit is appended after a space when present, so quantity "2" with unit "hrs"
                // shows "2 hrs".
                if (uom.isEmpty()) {
                    qtyValue.setText(quantity);
                } else {
                    qtyValue.setText(quantity.concat(" ").concat(uom));
                }
                if (desc.isEmpty()) {
                    lineItemDesc.setVisibility(View.GONE);
                } else {
                    lineItemDesc.setVisibility(View.VISIBLE);
                    lineItemDesc.setText(desc);
                    // Tapping the description removes its line limit so the full text shows.
                    lineItemDesc.setOnClickListener(this::expandDescription);
                }

                // Check for linked field
                String nameField;
                if (module.equals("Service_Line_Items")) {
                    nameField = "Service";
                } else if (module.equals("Part_Line_Items")) {
                    nameField = "Part";
                } else {
                    nameField = "Service_Task";
                }

                lineItemNumber.setText(DataFormatter.getStringField(jsonObject, "Name", ""));

                switch (module) {
                    case "Part_Line_Items":
                        JSONObject checkService = jsonObject.optJSONObject(ServiceTasks.serviceLineItem);
                        if (checkService != null) {
                            JSONObject service = estimateDetailViewModel.findServiceLineItem(checkService.optString("id"));
                            String serviceNumber = "(".concat(DataFormatter.getStringField(service, "Name", "")).concat(")");
                            serviceRootBlock.setText(serviceNumber);
                            serviceRootBlock.setVisibility(View.VISIBLE);
                        }
                        lineItemName.setText(ModulesSingleton.getModuleName("Part_Line_Items", true));
                        statusLay.setVisibility(View.GONE);
                        actionLay.setVisibility(View.GONE);
                        serviceAvailableButton.setVisibility(View.GONE);
                        break;
                    case "Service_Line_Items":
                        serviceRootBlock.setVisibility(View.GONE);
                        lineItemName.setText(ModulesSingleton.getModuleName("Service_Line_Items", true));
                        lineItemStatusLabelText.setText(status);
                        actionLay.setVisibility(View.GONE);
                        LineItemActions.setStatusColor("Service_Line_Items", status, lineItemStatusLabelText);
                        if (!billingStatus.isEmpty()) {
                            lineItemBillingStatusLabelText.setText(billingStatus);
                            LineItemActions.setBillingStatusColor(billingStatus, lineItemBillingStatusLabelText);
                            lineItemBillingStatusLabelText.setVisibility(View.VISIBLE);
                            statusDivider.setVisibility(View.VISIBLE);
                        } else {
                            lineItemBillingStatusLabelText.setVisibility(View.GONE);
                            statusDivider.setVisibility(View.GONE);
                        }
                        statusLay.setVisibility(View.VISIBLE);
                        serviceAvailableButton.setVisibility(View.GONE);

                        String assetVal = DataFormatter.getStringField(jsonObject,
                                "Asset", "");
                        assetTitle.setText(FieldsSingleton.getFieldLabel("Service_Line_Items", "Asset").concat(" : "));

                        if (FieldsSingleton.hasField("Service_Line_Items", "Asset")
                                && !assetVal.isEmpty()) {
                            JSONObject asset = new JSONObject(assetVal);
                            assetValue.setText(asset.optString("name", "Asset"));
                            assetTitle.setVisibility(View.VISIBLE);
                            assetValue.setVisibility(View.VISIBLE);
                        } else {
                            assetTitle.setVisibility(View.GONE);
                            assetValue.setVisibility(View.GONE);
                        }
                        break;
                }

                // The parent field holds a JSON string; its "name" value is shown, and an empty
                // field or an object without "name" leaves the parent label empty.
                String parentObject = DataFormatter.getStringField(jsonObject, nameField, "");
                String parentName = "";
                if (!parentObject.isEmpty()) {
                    JSONObject object = new JSONObject(parentObject);
                    if (object.has("name")) {
                        parentName = object.getString("name");
                    }
                }
                lineItemParentName.setText(parentName);
                // On expansion the close button appears only when the sheet is at least as tall as
                // freezeLay; hiding the sheet removes the dim overlay.
                lineItemBottomSheetBehaviour.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            hideDimOverlay();
                        } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                            if (bottomSheet.getHeight() >= getFreezeLayout(EstimateDetailActivity.this).getHeight()) {
                                closeLineItemSheetButton.setVisibility(View.VISIBLE);
                            } else {
                                closeLineItemSheetButton.setVisibility(View.GONE);
                            }
                        } else {
                            closeLineItemSheetButton.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    }
                });
                // The sheet is opened in its collapsed state once every view has been filled.
                lineItemBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }

        } catch (Exception e) {
            ZennonixTracker.logException(e);
        }
    }

    // Builds a single-section form layout from the stored read layout, without the hidden fields
    public final JSONObject buildFormLayout(String sectionName, List<String> itemsToHide) {
        // Starts as an empty object, so when no section matches sectionName the fields are read
        // from an empty section.
        JSONObject section = new JSONObject();
        JSONObject layout = null;

        try {
            // The layout is read from synced data under a fixed key; an empty string skips
            // building and the method returns an empty object.
            String strLayout = PermissionUtils.getSyncData("Estimate Read layout pattern_New");

            if (!strLayout.isEmpty()) {
                JSONObject layoutJson = new JSONObject(strLayout);
                JSONObject layoutElement = layoutJson.optJSONObject("layout");

                // Get sections array
                JSONArray sectionsJson = layoutElement.optJSONArray("sections");

                if (sectionsJson != null && sectionsJson.length() > 0) {
                    for (int i = 0; i < sectionsJson.length(); i++) {
                        JSONObject sectionObject = sectionsJson.optJSONObject(i);
                        // Sections are matched on fsm_section_name, ignoring case, and the first
                        // match wins.
                        String foundSection = sectionObject.optString("fsm_section_name");

                        if (foundSection.equalsIgnoreCase(sectionName)) {
                            section = sectionObject;
                            break;
                        }
                    }
                }
                JSONArray updatedLayout = section.optJSONArray("fields");
                JSONArray newLayout = new JSONArray();
                // Fields whose api_name is in the hide list are dropped. For example, fields Name,
                // Quantity and Status with hide list Name, Status, Billing_Status and the total
                // field leave only Quantity.
                if (!itemsToHide.isEmpty()) {
                    for (int j = 0; j < updatedLayout.length(); j++) {
                        String fieldApi = updatedLayout.optJSONObject(j).optString("api_name");
                        if (!itemsToHide.contains(fieldApi)) {
                            newLayout.put(updatedLayout.optJSONObject(j));
                        }
                    }
                    updatedLayout = newLayout;
                }
                section.put("fields", updatedLayout);
                section.put("fsm_section_type", "simple");
                // The result has the form {"layout":{"sections":[section]}} with one section
                // marked "simple".
                layout = new JSONObject().put("layout", new JSONObject().put("sections", new JSONArray().put(section)));
                PriceBookFormHelper.applyPriceBookFieldRulesBasic(layout);
            }

        } catch (Exception e) {
            // Any failure, such as a missing layout element or a section without fields while
            // items are to be hidden, is logged and yields an empty object.
            ZennonixTracker.logException(e);
            return new JSONObject();
        }
        // The method returns an empty object instead of null when nothing was built.
        return layout == null ? new JSONObject() : layout;
    }

    // Opens the record form bottom sheet for a service or part line item
    public final void openLineItemForm(String module, JSONObject jsonObject) {
        try {
            // The dialog is given the line item JSON, its module and the detail_page container.
            RecordDetailFormBottomDialog bottomSheet = new RecordDetailFormBottomDialog(EstimateDetailActivity.this,
                    jsonObject, module, false, "", false, findViewById(R.id.detail_page));


            bottomSheet.setBottomSetup(new RecordDetailFormBottomDialog.Companion.BottomSetup() {
                @Override
                @NotNull
                public JSONObject getRecord() {
                    // The form layout for each module is built once and cached on the view model,
                    // so later openings reuse it for as long as the view model lives.
                    if (module.equalsIgnoreCase("Service_Line_Items")) {
                        if (estimateDetailViewModel.serviceLineItemLayout == null) {
                            estimateDetailViewModel.serviceLineItemLayout = buildFormLayout(module, getItems());
                        }
                        return estimateDetailViewModel.serviceLineItemLayout;
                    } else if (module.equalsIgnoreCase("Part_Line_Items")) {
                        if (estimateDetailViewModel.partLineItemLayout == null) {
                            estimateDetailViewModel.partLineItemLayout = buildFormLayout(module, getItems());
                        }
                        return estimateDetailViewModel.partLineItemLayout;
                    } else return new JSONObject();
                }

                @Override
                @NotNull
                public List<String> getItems() {
                    // These fields are left out of the line item form layout built by
                    // buildFormLayout.
                    return Arrays.asList("Name", "Status", "Billing_Status",
                            ServiceTasks.totalTax);
                }

                @Override
                @NotNull
                public String getTitle() {
                    return ModulesSingleton.getModuleName(module, true);
                }
            });
            // The setup object is attached before setupButtons is called.
            bottomSheet.setupButtons();
        } catch (
                Exception e) {
            ZennonixTracker.logException(e);
        }
    }

    // Pager adapter for the detail page tabs
    public class TabPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The adapter keeps the list it was given, which is the view model's fragments list,
         * rather than a copy.
         */
        public ArrayList<Fragment> pages;

        public TabPagerAdapter(FragmentManager fm, ArrayList<Fragment> pages) {
            super(fm);
            this.pages = pages;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages.
            if (pages != null) {
                return pages.size();
            }
            return 0;

        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes ViewPager treat every page as changed on notifyDataSetChanged
            // and rebuild it.
            return POSITION_NONE;
        }

        @Override
        public @Nullable CharSequence getPageTitle(int position) {
            // Titles come from the related-list labels for each fragment type, the overview string
            // for the detail fragment, and the address list's own module name; an unknown type or
            // an error gives an empty title.
            try {
                if (!pages.isEmpty()) {
                    Fragment fragment = pages.get(position);
                    if (fragment instanceof NotesListFragment) {
                        return DataFormatter.getRelatedListLabel("Notes", "Estimate related lists_New");
                    } else if (fragment instanceof AttachmentsListFragment) {
                        return DataFormatter.getRelatedListLabel("Attachments", "Estimate related lists_New");
                    } else if (fragment instanceof EstimateEmailsFragment) {
                        return DataFormatter.getRelatedListLabel("Emails", "Estimate related lists_New");
                    } else if (fragment instanceof LineItemsListFragment) {
                        return DataFormatter.getRelatedListLabel("fsm_service_and_parts", "Estimate related lists_New");
                    } else if (fragment instanceof EstimatePreviewFragment) {
                        return DataFormatter.getRelatedListLabel("fsm_pdf_preview", "Estimate related lists_New");
                    } else if (fragment instanceof EstimateDetailFragment) {
                        return StringUtils.getStringValue(FSM.instance, R.string.common_text_overview);
                    } else if (fragment instanceof RelatedListFragment) {
                        return DataFormatter.getRelatedListLabel("fsm_relatedlist", "Estimate related lists_New");
                    } else if (fragment instanceof AddressListFragment) {
                        return DataFormatter.getRelatedListLabel(((AddressListFragment) fragment).getModuleName(), "Estimate related lists_New");
                    }
                }
                return "";
            } catch (Exception e) {
                ZennonixTracker.logException(e);
                return "";
            }
        }

        @Override
        public @NonNull Fragment getItem(int position) {
            // Returns the existing fragment instance from the list instead of creating one.
            return pages.get(position);
        }
    }

    public void setTabName(String tabName) {
        // Only takes effect if set before setupViewPager reads it.
        this.tabName = tabName;
    }

    public static CoordinatorLayout getFreezeLayout(EstimateDetailActivity fragment) {
        return fragment.freezeLay;
    }

    public static ImageButton getCloseLineItemSheetButton(EstimateDetailActivity fragment) {
        return fragment.closeLineItemSheetButton;
    }

    public static EstimateDetailViewModel getViewModel(EstimateDetailActivity fragment) {
        return fragment.estimateDetailViewModel;
    }

    /**
     * Lets code holding the activity build a form layout section with the given module and hide
     * list through buildFormLayout.
     */
    public static JSONObject getLayoutSection(EstimateDetailActivity fragment, String module, List<String> hideItems) {
        return fragment.buildFormLayout(module, hideItems);
    }

    public final void expandDescription(View view) {
        // Removes the line limit that keeps the description short.
        lineItemDesc.setMaxLines(Integer.MAX_VALUE);
    }

    //Modify Estimate dialog
    public final void showModifyDialog() {
        try {
            final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            // Reuses the clear_filter_layout view with the modify heading, summary and button text
            // filled in.
            View modifyView = getLayoutInflater().inflate(R.layout.clear_filter_layout, null);
            TextView summary = modifyView.findViewById(R.id.summary);
            TextView head = modifyView.findViewById(R.id.head);
            AppCompatButton proceed = modifyView.findViewById(R.id.proceed);
            TextView cancel = modifyView.findViewById(R.id.cancel);
            String summaryStr = StringUtils.getStringValue(FSM.instance, R.string.estimate_info_modify_estimate_summary, ModulesSingleton.getModuleName("Estimates", true));
            String headStr = StringUtils.getStringValue(FSM.instance, R.string.estimate_info_modify_estimate_head, ModulesSingleton.getModuleName("Estimates", true));
            summary.setText(summaryStr);
            proceed.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_modify));
            head.setText(headStr);
            builder.setView(modifyView);
            // The dialog cannot be cancelled by tapping outside or by back; only proceed or cancel
            // closes it.
            builder.setCancelable(false);
            final androidx.appcompat.app.AlertDialog alertDialog = builder.create();
            ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
            // The transparent background is inset by 50 pixels on each side.
            InsetDrawable inset = new InsetDrawable(back, 50);
            alertDialog.getWindow().setBackgroundDrawable(inset);
            proceed.setOnClickListener((v) -> {
                // Proceed closes the dialog and opens the editor with the send option, and cancel
                // only closes it.
                openEditForSend(alertDialog, v);
            });
            cancel.setOnClickListener((v) -> {
                alertDialog.dismiss();
            });
            alertDialog.show();
        } catch (Exception e) {
            ZennonixTracker.logException(e);
        }

    }

    /**
     * Observer of getRefreshEvent; it clears the print view model whatever value arrives.
     */
    private void refreshRelatedList(Boolean refresh) {
        if (printViewModel != null) {
            printViewModel.clear();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the in-app update helper before the request code is checked.
        com.zoho.zennonix.appupdates.ZennonixInAppUpdates.INSTANCE.onActivityResult(requestCode, resultCode);
        // For request 7206, RESULT_OK with a data URI starts the PDF download to that URI. An OK
        // result without a URI shows the download-failed message, and any other result but a
        // cancel shows the no-activity message.
        if (requestCode == 7206) {
            if (resultCode == RESULT_OK) {
                Uri contentUri = null;
                if (data != null) {
                    contentUri = data.getData();
                }
                if (contentUri == null) {
                    Toast.makeText(this, StringUtils.getStringValue(FSM.instance, R.string.common_info_download_failed), Toast.LENGTH_LONG).show();
                } else {
                    downloadPdf(contentUri);
                }
            } else if (resultCode != RESULT_CANCELED) {
                Toast.makeText(this, StringUtils.getStringValue(FSM.instance, R.string.note_info_no_activity_found), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void finishAfterDelete() {
        // Setting the quit option to "true" makes exitNotesDetail take its closing path instead of
        // showing the leave-page dialog again.
        noteViewModel.setQuitOption("true");
        KeyboardUtils.INSTANCE.hideKeyboard(this);
        exitNotesDetail();
    }

    /**
     * Handles results from every activity started through refreshResultLauncher; only RESULT_OK
     * with data is used, and the "result code" extra, -1 when missing, picks the reload.
     */
    public final void onEditResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                Intent intent;
                String recordId = data.getStringExtra("Id");
                String recordName = data.getStringExtra("Name");
                int code = data.getIntExtra("result code", -1);
                if (code == AppConstants.ESTIMATE_RESULT_CODE) {
                    // "openSend" is passed to refreshAfterEdit as the view model's second
                    // argument.
                    boolean showSend = data.getBooleanExtra("openSend", false);
                    new Handler(Looper.getMainLooper()).post(() -> refreshAfterEdit(showSend));
                    // When a record id comes back and sending is not requested, a fresh detail
                    // screen for the returned record is queued through getIntentResult, which
                    // launchPendingIntent starts.
                    if (recordId != null && !recordId.isEmpty() && !showSend) {
                        intent = new Intent(EstimateDetailActivity.this, EstimateDetailActivity.class);
                        intent.putExtra("WO_ID", recordId);
                        intent.putExtra("WO_NAME", recordName);
                        estimateDetailViewModel.getIntentResult().setValue(intent);
                    }
                    // The estimate result code is also set as this activity's own result so the
                    // screen that opened it can refresh.
                    Intent i3 = new Intent();
                    i3.putExtra("result code", AppConstants.ESTIMATE_RESULT_CODE);
                    setResult(RESULT_OK, i3);
                    new Handler(Looper.getMainLooper()).post(this::reloadRecord);
                } else if (code == AppConstants.WORK_ORDER_RESULT_CODE || code == AppConstants.RECORD_CHANGED_RESULT_CODE ||
                        code == AppConstants.RECORD_UPDATED_RESULT_CODE) {
                    // Work order and record change or update codes reload through
                    // reloadRecordNoCache; a work order result with an id also opens that work
                    // order.
                    new Handler(Looper.getMainLooper()).post(() -> reloadRecordNoCache());
                    if (code == AppConstants.WORK_ORDER_RESULT_CODE) {
                        if (recordId != null && !recordId.isEmpty()) {
                            openWorkOrder(recordId, recordName);
                        }
                    }
                } else if (code == AppConstants.DETAIL_REFRESH_RESULT_CODE || code == AppConstants.LIST_REFRESH_RESULT_CODE) {
                    // Detail and list refresh codes reload through reloadEstimate.
                    new Handler(Looper.getMainLooper()).post(() -> reloadEstimate());

                } else if (code == AppConstants.TASK_RESULT_CODE || code == AppConstants.REMINDER_RESULT_CODE) {
                    // Task and reminder results restore a related list view model from the data;
                    // when one is found its records are cleared and page 1 of Tasks or Reminders
                    // is reloaded.
                    boolean isTask = (code == AppConstants.TASK_RESULT_CODE);
                    RelatedListViewModel listViewModel = RelatedListViewModel.restore(this, data,
                            relatedListViewModel);
                    if (listViewModel != null) {
                        String relatedModule = isTask ? "Tasks" : "Reminders";
                        listViewModel.clearRecords();
                        new Handler(Looper.getMainLooper()).post(() -> openCreateActivity(listViewModel, relatedModule));
                    }

                } else if (code == AppConstants.RETAINER_INVOICE_RESULT_CODE) {
                    // A retainer invoice result reloads every AddressListFragment tab whose module
                    // is Retainer_Invoices.
                    ArrayList<Fragment> pages = estimateDetailViewModel.fragments;
                    for (Fragment fragment : pages) {
                        if (fragment instanceof AddressListFragment) {
                            AddressListFragment preview = (AddressListFragment) fragment;
                            if (preview.getModuleName().equalsIgnoreCase("Retainer_Invoices")) {
                                preview.reloadAddresses();
                            }
                        }
                    }
                }
            }
        }
    }

    public final void onPickResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                // The picked file data is handed to the note view model; cancelled picks and empty
                // data are ignored.
                noteViewModel.getAttachmentIntent().setValue(data);
            }
        }
    }

    public final void refreshAfterEdit(boolean openDetail) {
        // Reloads the estimate and clears the activity-scoped BlueprintManager cache.
        estimateDetailViewModel.loadEstimateDetails(true, openDetail);
        new ViewModelProvider(this).get(BlueprintManager.class).clearCache();
    }
}
