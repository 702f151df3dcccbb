/*
 * Shows one module record as a tabbed detail page, with floating add buttons, an edit button and a
 * delete menu. onCreate copies the module, id and name from the launching intent into a
 * GarroTorViewModel and then either starts a fetch or marks permission as denied. LiveData from
 * that model switches the screen between the loading, no-permission, error and content states.
 * Sub-screens are placed in the detail_page container on the back stack, and the back callback
 * decides per fragment whether to confirm, clean up, re-show a button or pop. Edit and time-off
 * screens report back through resultLauncher, whose codes trigger reloads or are passed on to this
 * activity's caller.
 */
package com.zoho.platform.fsm.contact.detail

import address.fetch.AddressListFragment
import android.app.AlertDialog
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.attachments.AttachmentFragment
import app.attachments.AudioNoteFragment
import app.imageupload.FsmBaseActivity
import com.example.dynamicfields.utils.FormUtil
import com.example.localization.utils.StringUtils
import com.google.android.material.tabs.TabLayout
import com.zoho.zennonix.appupdates.ZennonixInAppUpdates
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.absence.create.NewTimeOffActivity
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.contact.create.NewModuleRecordActivity
import com.zoho.platform.fsm.detailpage.notes.AttachmentDetailFragment
import com.zoho.platform.fsm.detailpage.notes.CreateNoteFragment
import com.zoho.platform.fsm.detailpage.notes.NoteDetailFragment
import com.zoho.platform.fsm.detailpage.notes.NotesListFragment
import com.zoho.platform.fsm.pricing.PricingUtil
import app.ui.binding2.ActivityModulesDetailPageBinding
import app.dialogs.LeavePageDialog
import app.modules.list.EmptyStateView
import app.employees.EmployeeDetailFragment
import app.employees.ServiceResourceFormFragment
import com.zoho.platform.fsm.detailpage.notes.AttachmentPreviewFragment
import app.attachments3.AttachmentsListFragment
import app.attachments3.AttachmentsViewModel
import app.attachments3.CreateAttachmentsFragment
import app.forms.FormViewModel as FormViewModelType
import androidx.core.content.res.ResourcesCompat
import feed.list.RecordAdapters
import app.analytics3.ZennonixTracker
import androidx.appcompat.widget.ListPopupWindow
import app.strings.ModulesSingleton
import app.attachments2.NoteViewModel
import org.json.JSONObject
import app.permissions.PermissionUtils
import app.ui.RecordDetailFragment
import app.ui.RecordViewModel
import app.relatedlist.RelatedListFragment
import app.garrotor.GarroTorViewModel
import app.servicereport.ReportDetailFragment
import app.notes.AppConstants
import app.notes.ApplicationUtil
import app.notes.DataFormatter
import app.notes.DialogUtil
import app.notes.EdgeToEdgeUtil
import app.notes.FileUtils
import utils.FragmentTouchUtil
import app.notes.LoadingDialogs
import app.notes.PricingDialogs
import app.notes.ActionListAdapter as TemplateMenuAdapter

class ModulesDetailPageActivity : FsmBaseActivity() {
    /**
     * View binding, set in onCreate; many methods later use binding!! and rely on it being
     * non-null from then on.
     */
    var binding: ActivityModulesDetailPageBinding? = null
    /**
     * Holds the module, record id and name, the loaded record JSON, the tab fragments and the
     * LiveData flags that drive the add buttons. readIntentExtras fills it, and it is read
     * throughout the activity.
     */
    var recordViewModel: GarroTorViewModel? = null
    /**
     * Used only in dispatchTouchEvent, to forward an outside touch to its read form.
     */
    var relatedListViewModel: RecordViewModel? = null
    /**
     * Its activeField tells dispatchTouchEvent whether a form field is currently active.
     */
    var userViewModel: FormViewModelType? = null
    /**
     * Holds the note editor's draft state: title, parent id, attachments, error and quit option.
     * onNotesClicked resets this state and confirmLeaveNote clears it. The model also receives
     * touch events, and its refresh trigger makes the activity refetch attachments.
     */
    var notesViewModel: NoteViewModel? = null
    /**
     * Its attachment list is cleared when the create-attachments screen is left, and its refresh
     * trigger makes the activity reload notes.
     */
    var attachmentsViewModel: AttachmentsViewModel? = null
    /**
     * Progress dialog shown while a delete runs; onDeleteResult dismisses it whether the delete
     * succeeded or failed.
     */
    var deletingDialog: AlertDialog? = null
    /**
     * Registered while the activity is being constructed, as AndroidX requires. Every edit,
     * time-off or forwarded intent launched through it reports back to onResultCallback.
     */
    var resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result -> onResultCallback(this, result) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityModulesDetailPageBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        // On API level 34 and above, overrideActivityTransition is used. Lower levels fall back to
        // overridePendingTransition with the same enter and exit animations.
        if (android.os.Build.VERSION.SDK_INT >= 34) {
            overrideActivityTransition(
                OVERRIDE_TRANSITION_OPEN,
                R.anim.activity_in,
                R.anim.activity_out,
                Color.TRANSPARENT
            )
        } else {
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }

        // Inset handling is wrapped so that a failure is only logged and the remaining setup steps
        // still run.
        try {
            EdgeToEdgeUtil.enableEdgeToEdge(this)
            EdgeToEdgeUtil.applyInsetPadding(
                binding!!.displayLayout,
                binding!!.viewStatusBarSpacer,
                null,
                listOf(binding!!.recordDetailPageToolbar, binding!!.tabs),
                listOf(binding!!.viewpager),
                listOf(binding!!.addNotes, binding!!.addAddress, binding!!.addAttachments,
                    binding!!.addTerritory, binding!!.addSkill, binding!!.addCrewMember, binding!!.addTimeOff, binding!!.addNote)
            )
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }

        // The order matters. The view models must exist before readIntentExtras writes into
        // recordViewModel, and setupToolbar needs the module read from the intent. The observers
        // are also in place before checkRecordState starts the fetch or touches permissionDenied.
        initViewModels()
        readIntentExtras()
        setupToolbar()
        observeViewModels()
        checkRecordState()
        registerBackHandler()
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // On each press or scroll, an active form field is told that the touch fell outside it. A
        // create-note or create-attachments screen in detail_page also gets the event, and the
        // note screen's event is published to notesViewModel. The event then always goes to super,
        // so normal dispatch is unchanged.
        if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_SCROLL) {
            val target = this.userViewModel?.activeField?.value
            if (target != null) {
                this.relatedListViewModel?.getReadForm()?.onTouchOutside()
            }
            val currentFragment = supportFragmentManager.findFragmentById(R.id.detail_page)
            if (currentFragment != null) {
                if (currentFragment is CreateNoteFragment) {
                    FragmentTouchUtil.handleTouch(currentFragment)
                    currentFragment.handleOutsideTouch(event)
                    this.notesViewModel?.getTouchEvents()?.setValue(event)
                } else if (currentFragment is CreateAttachmentsFragment) {
                    currentFragment.onTouchOutsideSearch(event)
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun finish() {
        super.finish()
        // The closing animation is set after super.finish, so every way of leaving uses the back
        // animations, including the finish in onDeleteResult.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    private fun setupToolbar() {
        val mVar = this.recordViewModel
        // Attendance records are titled with the record name from the intent. Other modules show
        // the module's display name, where module!! relies on readIntentExtras having set the
        // module.
        if (mVar?.module == "Attendance") {
            this.binding?.recordDetailPageToolbar?.setTitle(this.recordViewModel?.recordName)
        } else {
            val mVar2 = this.recordViewModel
            this.binding?.recordDetailPageToolbar?.setTitle(ModulesSingleton.Companion.getModuleName(mVar2?.module!!, true))
        }
        setSupportActionBar(this.binding?.recordDetailPageToolbar)
        val supportActionBar = getSupportActionBar()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The navigation arrow goes through the back dispatcher, so it follows the same
        // per-fragment rules as the system back button.
        this.binding?.recordDetailPageToolbar?.setNavigationOnClickListener { onToolbarNavigationClicked(this, it) }
    }

    private fun registerBackHandler() {
        // This callback stays enabled for the activity's lifetime and replaces the default back
        // behaviour. It inspects the fragment in detail_page, and when there is none the activity
        // finishes. Otherwise each branch either handles the press itself and returns, or falls
        // through to pop one back-stack entry. The activity finishes only when the back stack is
        // empty.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    val currentFragment = supportFragmentManager.findFragmentById(R.id.detail_page)
                    if (currentFragment != null) {
                        // Leaving a service-resource form clears it and sets the flag of the list
                        // tab currently shown, so that tab's add button reappears. For example, a
                        // current Service_Resource_X_Skills list sets skillsSelected, and
                        // updateSkillsFabTint then shows addSkill. The press then falls through to
                        // the pop below.
                        if (currentFragment is ServiceResourceFormFragment) {
                            currentFragment.clearForm()
                            val listFragment = recordViewModel?.getCurrentFragment()
                            if (listFragment is RecordAdapters) {
                                if (listFragment.getModuleName() == "Service_Resource_X_Territory") {
                                    recordViewModel?.territorySelected?.setValue(true)
                                } else if (listFragment.getModuleName() == "Service_Resource_X_Skills") {
                                    recordViewModel?.skillsSelected?.setValue(true)
                                } else if (listFragment.getModuleName() == "fsm_crew_members") {
                                    recordViewModel?.crewMembersSelected?.setValue(true)
                                } else if (listFragment.getModuleName() == "fsm_time_off") {
                                    recordViewModel?.timeOffSelected?.setValue(true)
                                }
                            }
                        } else if (currentFragment !is NoteDetailFragment && currentFragment !is CreateNoteFragment) {
                            // Attachment and audio editors with unsaved changes show the leave
                            // dialog and stop here. Only the dialog's action discards the changes,
                            // cleans up and pops. Editors without changes clean up and fall
                            // through to the pop below.
                            if (currentFragment is AttachmentFragment) {
                                if (currentFragment.hasUnsavedChanges()) {
                                    LeavePageDialog.showLeavePage(this@ModulesDetailPageActivity) {
                                        val attachmentFragment = currentFragment as AttachmentFragment
                                        attachmentFragment.discardChanges()
                                        attachmentFragment.cleanUp()
                                        supportFragmentManager.popBackStack()
                                    }
                                    return
                                }
                                currentFragment.cleanUp()
                            } else if (currentFragment is AudioNoteFragment) {
                                if (currentFragment.hasUnsavedChanges()) {
                                    LeavePageDialog.showLeavePage(this@ModulesDetailPageActivity) {
                                        val audioNoteFragment = currentFragment as AudioNoteFragment
                                        audioNoteFragment.discardChanges()
                                        audioNoteFragment.cleanUp()
                                        supportFragmentManager.popBackStack()
                                    }
                                    return
                                }
                                currentFragment.cleanUp()
                            } else if (currentFragment is AttachmentDetailFragment) {
                                // The detail screen is popped at once so that the fragment
                                // underneath can be checked, and the notes button is shown again
                                // unless that fragment is a note screen. If nothing was popped,
                                // the code falls through, finds an empty back stack and finishes.
                                val popped = supportFragmentManager.popBackStackImmediate()
                                val previousFragment = supportFragmentManager.findFragmentById(R.id.detail_page)
                                if (previousFragment !is NoteDetailFragment && previousFragment !is CreateNoteFragment) {
                                    recordViewModel?.notesSelected?.setValue(true)
                                }
                                if (popped) {
                                    return
                                }
                            } else if (currentFragment is CreateAttachmentsFragment) {
                                // Leaving the create-attachments screen drops the picked list and
                                // empties the images folder. The attachments button is shown again
                                // only when the attachments list is the current tab.
                                attachmentsViewModel?.attachmentList?.setValue(null)
                                FileUtils.deleteFolderContents(FileUtils.imagesDir)
                                if (recordViewModel?.getCurrentFragment() is AttachmentsListFragment) {
                                    recordViewModel?.attachmentsSelected?.setValue(true)
                                }
                            } else if (currentFragment is AttachmentPreviewFragment) {
                                recordViewModel?.attachmentsSelected?.setValue(true)
                            }
                        } else {
                            // A new note without a stored quit option asks for confirmation
                            // through confirmLeaveNote and stops. Once confirmed, or when a note
                            // detail screen is open, the notes button is shown again before the
                            // pop.
                            if (currentFragment is CreateNoteFragment) {
                                val leaveConfirmed = notesViewModel?.getQuitOption()
                                if (leaveConfirmed.isNullOrEmpty()) {
                                    confirmLeaveNote()
                                    return
                                }
                            }
                            recordViewModel?.notesSelected?.setValue(true)
                        }
                        if (supportFragmentManager.getBackStackEntryCount() > 0) {
                            supportFragmentManager.popBackStack()
                            return
                        }
                        finish()
                        return
                    }
                    finish()
                } catch (e: Exception) {
                    ZennonixTracker.ERROR_LOGGER.e(e)
                }
            }
        })
    }

    // Leaves the note editor once the leave confirmation is stored, otherwise asks for it first.
    private fun confirmLeaveNote() {
        try {
            // The quit option serves as the confirmation marker: any non-empty value means leaving
            // was already agreed to.
            val leaveConfirmed = this.notesViewModel?.getQuitOption()
            if (!leaveConfirmed.isNullOrEmpty()) {
                // With confirmation given, the notes button returns and the draft title, parent,
                // attachments and error are cleared. The base class then handles the back press,
                // and stored attachment files are removed last.
                this.recordViewModel?.notesSelected?.setValue(true)
                this.notesViewModel?.setNoteTitle(null)
                this.notesViewModel?.setParentId(null)
                this.notesViewModel?.setAttachments(null)
                this.notesViewModel?.setCreateError(null)
                super.onBackPressed()
                this.notesViewModel?.clearAttachmentFiles()
                return
            }
            // Without confirmation, the dialog's action stores "true" as the quit option and calls
            // this method again, which then takes the leave branch above.
            LeavePageDialog.showLeavePage(this) {
                this.notesViewModel?.setQuitOption("true")
                confirmLeaveNote()
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    fun onToolbarNavigationClicked(modulesDetailPageActivity: ModulesDetailPageActivity, view: View?) {
        // The view argument is unused; the press is simply routed into the shared back handling.
        modulesDetailPageActivity.onBackPressedDispatcher.onBackPressed()
    }

    private fun checkRecordState() {
        // A module the user cannot view never starts a fetch. Otherwise the loading view is shown
        // and fetchGarroTor begins. This method is also the retry action of the error state.
        if (!PermissionUtils.isModuleViewable(this.recordViewModel?.module)) {
            this.recordViewModel?.permissionDenied?.clearValue()
        } else {
            showProgressState()
            this.recordViewModel?.fetchGarroTor()
        }
    }

    private fun initViewModels() {
        // All five models are scoped to this activity, so any fragment that asks the activity for
        // the same classes gets these same instances.
        this.recordViewModel = ViewModelProvider(this).get(GarroTorViewModel::class.java)
        this.relatedListViewModel = ViewModelProvider(this).get(RecordViewModel::class.java)
        this.userViewModel = ViewModelProvider(this).get(FormViewModelType::class.java)
        this.notesViewModel = ViewModelProvider(this).get(NoteViewModel::class.java)
        this.attachmentsViewModel = ViewModelProvider(this).get(AttachmentsViewModel::class.java)
    }

    fun showNoPermissionState() {
        // Hides loading, tabs, pager, edit and menu, then shows the empty view inside the scroll
        // view with the NoPermission layout for this module.
        this.binding?.loading?.setVisibility(View.GONE)
        this.binding?.scrollView?.setVisibility(View.VISIBLE)
        this.binding?.tabs?.setVisibility(View.GONE)
        this.binding?.viewpager?.setVisibility(View.GONE)
        this.binding?.editRecord?.setVisibility(View.GONE)
        this.binding?.menu?.setVisibility(View.GONE)
        EmptyStateView(this.recordViewModel?.module!!, this.binding?.emptyView!!, "NoPermission", this)
        this.binding?.emptyView?.root?.setVisibility(View.VISIBLE)
    }

    private fun showErrorState() {
        this.binding?.loading?.setVisibility(View.GONE)
        this.binding?.scrollView?.setVisibility(View.VISIBLE)
        this.binding?.tabs?.setVisibility(View.GONE)
        this.binding?.viewpager?.setVisibility(View.GONE)
        this.binding?.editRecord?.setVisibility(View.GONE)
        this.binding?.menu?.setVisibility(View.GONE)
        // Same layout as the no-permission state but with the InternalError view. Its retry runs
        // checkRecordState again, which shows loading and fetches again.
        EmptyStateView(this.recordViewModel?.module!!, this.binding?.emptyView!!, "InternalError", this).setRetryListener(object : EmptyStateView.RetryListener {
            override fun onRetry() {
                checkRecordState()
            }
        })
        this.binding?.emptyView?.root?.setVisibility(View.VISIBLE)
    }

    fun showProgressState() {
        // Only the loading view and the scroll view are toggled; tabs and buttons keep their last
        // visibility.
        this.binding?.loading?.setVisibility(View.VISIBLE)
        this.binding?.scrollView?.setVisibility(View.GONE)
    }

    private fun showContentState() {
        try {
            this.binding?.loading?.setVisibility(View.GONE)
            this.binding?.emptyView?.root?.setVisibility(View.GONE)
            this.binding?.scrollView?.setVisibility(View.VISIBLE)
            this.binding?.viewpager?.setVisibility(View.VISIBLE)
            this.binding?.tabs?.setVisibility(View.VISIBLE)
            // Runs on each layoutReady emission and builds a fresh adapter from the view model's
            // fragment list, passing the module for tab titles.
            val tabsAdapter = ModuleTabsAdapter(
                supportFragmentManager,
                this.recordViewModel?.fragments,
                this.recordViewModel?.module!!
            )
            this.binding?.viewpager?.setAdapter(tabsAdapter)
            // Keeps all other pages alive: 4 tab fragments give a limit of 3. A null list gives 2
            // - 1 = 1.
            this.binding?.viewpager?.setOffscreenPageLimit(((this.recordViewModel?.fragments?.size ?: 2) - 1))
            this.binding?.viewpager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageScrollStateChanged(state: Int) {}
                // Swiping pages tells the view model which tab is now selected.
                override fun onPageSelected(position: Int) {
                    recordViewModel?.updateTabSelection(position)
                }
            })
            // setupWithViewPager links the tabs to the pager and takes the labels from
            // ModuleTabsAdapter.getPageTitle.
            this.binding?.tabs?.setupWithViewPager(this.binding?.viewpager)
            this.binding?.tabs?.setTabTextColors(getResources().getColor(R.color.tabTextColor), -1)
            this.binding?.tabs?.setSelectedTabIndicatorColor(-1)
            this.binding?.viewpager?.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(this.binding?.tabs))
            // Edit and menu appear only for an active record outside Attendance. Without edit
            // permission, the edit icon is greyed but still shown, and onEditRecordClicked then
            // shows the no-permission toast. When the record data is null, both keep their current
            // visibility.
            val recordObject = this.recordViewModel?.recordData?.value
            if (recordObject != null) {
                if (PermissionUtils.isRecordActive(recordObject) && this.recordViewModel?.module != "Attendance") {
                    if (PermissionUtils.isEditPermittedByJson(recordObject)) {
                        this.binding?.editRecord?.clearColorFilter()
                    } else {
                        this.binding?.editRecord?.setColorFilter(Color.parseColor("#B1B1B1"))
                    }
                    this.binding?.editRecord?.setVisibility(View.VISIBLE)
                    this.binding!!.menu.setVisibility(View.VISIBLE)
                    return
                }
                this.binding?.editRecord?.setVisibility(View.GONE)
                this.binding!!.menu.setVisibility(View.GONE)
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    private fun observeViewModels() {
        // Each LiveData is bound to a handler. intentEvent launches the intents it carries through
        // resultLauncher, while permissionDenied, loadFailed and layoutReady select the
        // no-permission, error or content state.
        this.recordViewModel?.intentEvent?.observe(this) { intent -> forwardResultIntent(this, intent) }
        this.recordViewModel?.permissionDenied?.observe(this) { permissionDenied -> onNoPermission(this, permissionDenied) }
        this.recordViewModel?.loadFailed?.observe(this) { recordError -> onRecordError(this, recordError) }
        this.recordViewModel?.layoutReady?.observe(this) { layoutReady -> onContentStateChanged(this, layoutReady) }
        this.binding?.tabs?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}
            // Selecting a tab stores its index, which onPause saves into the intent.
            override fun onTabSelected(tab: TabLayout.Tab) {
                try {
                    this@ModulesDetailPageActivity.recordViewModel?.selectedIndex = tab.position
                } catch (e: Exception) {
                    ZennonixTracker.ERROR_LOGGER.e(e)
                }
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
        })
        this.binding?.editRecord?.setOnClickListener { onEditClicked(this, it) }
        this.binding?.menu?.setOnClickListener { onMoreClicked(this, it) }
        // This second observer on permissionDenied means any emission both shows the no-permission
        // state and finishes the activity.
        this.recordViewModel?.permissionDenied?.observe(this) { close -> onCloseRequested(this, close) }
        this.recordViewModel?.actionSuccess?.observe(this) { deleted -> onDeleteResult(this, deleted) }
        // Each flag ending in Selected shows or hides its floating button through the matching
        // tint method, and each button's click goes to its handler below. addAttachments is wired
        // to onSyncClicked.
        this.recordViewModel?.territorySelected?.observe(this) { updateTerritoryFabTint(it) }
        this.binding?.addTerritory?.setOnClickListener { onTerritoriesFabClicked(this, it) }
        this.recordViewModel?.skillsSelected?.observe(this) { updateSkillsFabTint(it) }
        this.binding?.addSkill?.setOnClickListener { onSkillsFabClicked(this, it) }
        this.recordViewModel?.crewMembersSelected?.observe(this) { updateCrewFabTint(it) }
        this.binding?.addCrewMember?.setOnClickListener { onAddFabClicked(this, it) }
        this.recordViewModel?.timeOffSelected?.observe(this) { updateTimeOffFabTint(it) }
        this.binding?.addTimeOff?.setOnClickListener { onTimeOffFabClicked(this, it) }
        this.recordViewModel?.notesSelected?.observe(this) { updateNotesFabTint(it) }
        this.recordViewModel?.attachmentsSelected?.observe(this) { updateAttachmentsFabTint(it) }
        this.binding?.addNote?.setOnClickListener { onNotesFabClicked(this, it) }
        this.binding?.addAttachments?.setOnClickListener { onSyncClicked(this, it) }
        // The refreshes cross over: an attachments refresh reloads notes, and a notes refresh
        // fetches attachments again.
        this.attachmentsViewModel?.refreshTrigger?.observe(this) { attachmentsChanged -> onAttachmentsChanged(this, attachmentsChanged) }
        this.notesViewModel?.getRefreshTrigger()?.observe(this) { notesChanged -> onNotesChanged(this, notesChanged) }
    }

    fun onEditClicked(modulesDetailPageActivity: ModulesDetailPageActivity, view: View?) {
        modulesDetailPageActivity.onEditRecordClicked()
    }

    fun onMoreClicked(modulesDetailPageActivity: ModulesDetailPageActivity, view: View?) {
        modulesDetailPageActivity.showActionsPopup()
    }

    fun onCloseRequested(modulesDetailPageActivity: ModulesDetailPageActivity, visible: Boolean?) {
        // Called for every permissionDenied value, whatever that value is.
        modulesDetailPageActivity.finish()
    }

    fun onAttachmentsChanged(modulesDetailPageActivity: ModulesDetailPageActivity, changed: Boolean?) {
        modulesDetailPageActivity.notesViewModel?.loadNotes()
    }

    fun onNotesChanged(modulesDetailPageActivity: ModulesDetailPageActivity, changed: Boolean?) {
        modulesDetailPageActivity.attachmentsViewModel?.fetchAttachments()
    }

    private fun onDeleteResult(modulesDetailPageActivity: ModulesDetailPageActivity, deleted: Boolean?) {
        // A null value means no result is pending. The value is set back to null at the end,
        // because LiveData replays its latest value to a new observer, for example after the
        // activity is recreated. Without the reset, the toast and the finish would repeat.
        if (deleted != null) {
            try {
                modulesDetailPageActivity.dismissDeletingDialog()
                // On success, the caller receives "result" = true, plus the crew-deleted code when
                // the module is Crews. The result code passed to setResult is the same one
                // onResultCallback accepts.
                if (deleted) {
                    val applicationContext = modulesDetailPageActivity.getApplicationContext()
                    val module = modulesDetailPageActivity.recordViewModel?.module
                    Toast.makeText(modulesDetailPageActivity, StringUtils.getStringValue(applicationContext, R.string.common_info_record_delete_success, ModulesSingleton.Companion.getModuleName(module!!, true)), 1).show()
                    val intent = Intent()
                    intent.putExtra("result", true)
                    if (modulesDetailPageActivity.recordViewModel?.module == "Crews") {
                        intent.putExtra("result code", AppConstants.CREW_DELETED_RESULT_CODE)
                    }
                    modulesDetailPageActivity.setResult(-1, intent)
                    modulesDetailPageActivity.finish()
                } else {
                    val applicationContext = modulesDetailPageActivity.getApplicationContext()
                    val module = modulesDetailPageActivity.recordViewModel?.module
                    Toast.makeText(modulesDetailPageActivity, StringUtils.getStringValue(applicationContext, R.string.common_info_record_delete_error, ModulesSingleton.Companion.getModuleName(module!!, true)), 1).show()
                }
                modulesDetailPageActivity.recordViewModel?.actionSuccess?.setValue(null)
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.e(e)
            }
        }
    }

    fun onAddClicked() {
        try {
            // Adds a crew member. The record must be active and editable, and the form receives
            // the record's own id as srId, where getString throws if the id is absent. An inactive
            // record and a missing edit permission each show a different toast.
            val isActive = PermissionUtils.isRecordActive(this.recordViewModel!!.recordData.value)
            if (isActive && PermissionUtils.isEditPermittedByJson(this.recordViewModel!!.recordData.value)) {
                val bundle = Bundle()
                bundle.putBoolean("isEdit", false)
                bundle.putString("module", "Crew_X_Service_Resources")
                bundle.putString("parent_module", recordViewModel?.module)
                bundle.putString("srId", recordViewModel?.recordData?.value?.getString("id"))
                val serviceResourceFormFragment = ServiceResourceFormFragment()
                serviceResourceFormFragment.arguments = bundle
                // replace with addToBackStack lets the back handler pop back to the pager. The
                // four animations cover entering, leaving and the reverse pop.
                supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right).replace(R.id.detail_page, serviceResourceFormFragment).addToBackStack(null).commit()
            } else if (!isActive) {
                Toast.makeText(this, getString(R.string.common_info_no_action_inactive, getString(R.string.common_action_add)), 0).show()
            } else {
                Toast.makeText(this, R.string.common_info_no_permission_contact_admin, 0).show()
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    fun onAddFabClicked(modulesDetailPageActivity: ModulesDetailPageActivity, view: View?) {
        modulesDetailPageActivity.onAddClicked()
    }

    fun onTerritoriesClicked() {
        try {
            // The checks run in order: edit permission, then whether the plan enables Territories,
            // then the plan's limit. With a limit of 5 and 5 territories loaded, 5 < 5 fails and
            // the limit dialog opens instead of the form. A null list counts as 0.
            if (PermissionUtils.isEditPermittedByJson(this.recordViewModel?.recordData?.value)) {
                val instance = PricingUtil.Companion
                if (instance.isFeatureEnabled("Territories")) {
                    val featureLimit = instance.getFeatureLimit("Territories")
                    val territories = this.recordViewModel?.territories?.value
                    val territoriesSize = if (territories != null) this.recordViewModel?.territories?.value?.size ?: 0 else 0
                    if (territoriesSize < featureLimit) {
                        val bundle = Bundle()
                        bundle.putBoolean("isEdit", false)
                        bundle.putString("module", "Service_Resource_X_Territory")
                        bundle.putString("parent_module", this.recordViewModel?.module)
                        // Unlike the crew-member case, srId here is the id inside the record's
                        // Service_Resources object. getString throws when that object has no id,
                        // and the error is only logged.
                        bundle.putString("srId", this.recordViewModel?.recordData?.value?.optJSONObject("Service_Resources")?.getString("id"))
                        val serviceResourceFormFragment = ServiceResourceFormFragment()
                        serviceResourceFormFragment.arguments = bundle
                        supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right).replace(R.id.detail_page, serviceResourceFormFragment).addToBackStack(null).commit()
                        return
                    }
                    PricingDialogs.Companion.showFeatureLimitDialog(ModulesSingleton.Companion.getModuleName("Territories", false), featureLimit.toString(), this, layoutInflater, "")
                    return
                }
                PricingDialogs.Companion.showUnsupportedFeatureDialog(ModulesSingleton.Companion.getModuleName("Territories", false), this, layoutInflater)
                return
            }
            Toast.makeText(this, R.string.common_info_no_permission_contact_admin, 0).show()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    fun onTerritoriesFabClicked(modulesDetailPageActivity: ModulesDetailPageActivity, view: View?) {
        modulesDetailPageActivity.onTerritoriesClicked()
    }

    fun onSkillsClicked() {
        try {
            // Same order of checks as onTerritoriesClicked, applied to the Skills feature and the
            // loaded skills list.
            val hasPermissionWithRecordPermission = PermissionUtils.isEditPermittedByJson(this.recordViewModel?.recordData?.value)
            if (hasPermissionWithRecordPermission) {
                val instance = PricingUtil.Companion
                if (instance.isFeatureEnabled("Skills")) {
                    val featureLimit = instance.getFeatureLimit("Skills")
                    val skills = this.recordViewModel?.skills?.value
                    val skillsSize = if (skills != null) this.recordViewModel?.skills?.value?.size ?: 0 else 0
                    if (skillsSize < featureLimit) {
                        val bundle = Bundle()
                        bundle.putBoolean("isEdit", false)
                        bundle.putString("module", "Service_Resource_X_Skills")
                        bundle.putString("parent_module", this.recordViewModel?.module)
                        val recordData = this.recordViewModel?.recordData?.value
                        bundle.putString("srId", recordData?.optJSONObject("Service_Resources")?.getString("id"))
                        val serviceResourceFormFragment = ServiceResourceFormFragment()
                        serviceResourceFormFragment.arguments = bundle
                        supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right).replace(R.id.detail_page, serviceResourceFormFragment).addToBackStack(null).commit()
                        return
                    }
                    val shortModuleName = ModulesSingleton.Companion.getModuleName("Skills", false)
                    PricingDialogs.Companion.showFeatureLimitDialog(shortModuleName, featureLimit.toString(), this, layoutInflater, "")
                    return
                }
                PricingDialogs.Companion.showUnsupportedFeatureDialog(ModulesSingleton.Companion.getModuleName("Skills", false), this, layoutInflater)
                return
            }
            Toast.makeText(this, R.string.common_info_no_permission_contact_admin, 0).show()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    fun onSkillsFabClicked(modulesDetailPageActivity: ModulesDetailPageActivity, view: View?) {
        modulesDetailPageActivity.onSkillsClicked()
    }

    fun onNotesClicked() {
        // Only an active record can get a new note. The draft state, including the quit option, is
        // reset so the editor starts empty and asks before leaving. Setting notesSelected to false
        // hides the notes button while the editor is open.
        if (PermissionUtils.isRecordActive(this.recordViewModel!!.recordData.value)) {
            this.recordViewModel!!.notesSelected.setValue(false)
            this.notesViewModel?.setParentId(null)
            this.notesViewModel?.setAttachments(null)
            this.notesViewModel?.setCreateError(null)
            this.notesViewModel?.setQuitOption(null)
            this.notesViewModel?.setNoteTitle(null)
            val bundle = Bundle()
            bundle.putString("id", this.recordViewModel!!.recordId)
            val createNoteFragment = CreateNoteFragment()
            createNoteFragment.arguments = bundle
            supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right).replace(R.id.detail_page, createNoteFragment).addToBackStack(null).commit()
            return
        }
        // An inactive record shows the unsupported-feature dialog for Notes rather than a toast.
        PricingDialogs.Companion.showUnsupportedFeatureDialog(ModulesSingleton.Companion.getModuleName("Notes", false), this, layoutInflater)
    }

    fun onNotesFabClicked(modulesDetailPageActivity: ModulesDetailPageActivity, view: View?) {
        modulesDetailPageActivity.onNotesClicked()
    }

    fun onTimeOffFabClicked(modulesDetailPageActivity: ModulesDetailPageActivity, view: View?) {
        modulesDetailPageActivity.onTimeOffClicked()
    }

    fun onSyncClicked(modulesDetailPageActivity: ModulesDetailPageActivity, view: View?) {
        // The attachments button uses this handler, so a click asks the record view model to
        // reload rather than opening an editor.
        modulesDetailPageActivity.recordViewModel?.requestReload()
    }

    private fun onEditRecordClicked() {
        // Edits open NewModuleRecordActivity with the record id as SA_ID, through resultLauncher
        // so the returned code reaches onResultCallback.
        if (PermissionUtils.isEditPermittedByJson(this.recordViewModel?.recordData?.value)) {
            val intent = Intent(this, NewModuleRecordActivity::class.java)
            intent.putExtra("module", this.recordViewModel?.module)
            intent.putExtra("isEdit", true)
            intent.putExtra("SA_ID", this.recordViewModel?.recordId)
            this.resultLauncher.launch(intent)
            return
        }
        Toast.makeText(this, R.string.common_info_no_permission_contact_admin, 0).show()
    }

    fun onTimeOffClicked() {
        try {
            // Needs edit permission on the record and create permission on Time_Off, and after
            // that the Time_Off feature in the plan.
            if (PermissionUtils.isEditPermittedByJson(this.recordViewModel!!.recordData.value) && PermissionUtils.isModuleCreatable("Time_Off")) {
                if (PricingUtil.Companion.isFeatureEnabled("Time_Off")) {
                    val intent = Intent(this, NewTimeOffActivity::class.java)
                    intent.putExtra("isEdit", false)
                    // The record extra is JSON text that holds the Service_Resources object under
                    // Service_Resource, with every case-sensitive "Name" turned into "name". For
                    // example, {"Name":"A","Last_Name":"B"} becomes {"name":"A","Last_name":"B"}.
                    // It stays "{}" when recordId is null. It also becomes "{}" when the record
                    // has no Service_Resources object, because org.json's put with null removes
                    // the key.
                    var jSONObject = "{}"
                    if (this.recordViewModel?.recordId != null) {
                        val jSONObject2 = JSONObject()
                        val recordText = jSONObject2.put("Service_Resource", this.recordViewModel?.recordData?.value?.optJSONObject("Service_Resources")).toString()
                        jSONObject = recordText.replace("Name", "name", false)
                    }
                    intent.putExtra("record", jSONObject)
                    this.resultLauncher.launch(intent)
                    return
                }
                PricingDialogs.Companion.showUnsupportedFeatureDialog(ModulesSingleton.Companion.getModuleName("Time_Off", false), this, layoutInflater)
                return
            }
            Toast.makeText(this, R.string.common_info_no_permission_contact_admin, 0).show()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * The territory button is shown only when its flag is true, ApplicationUtil.isEditAllowed
     * holds and the record is active. It is tinted primary with record edit permission and grey
     * otherwise, but remains clickable.
     */
    private fun updateTerritoryFabTint(visible: Boolean?) {
        val isActive = PermissionUtils.isRecordActive(this.recordViewModel!!.recordData.value)
        if (visible != null && visible && ApplicationUtil.isEditAllowed() && isActive) {
            if (PermissionUtils.isEditPermittedByJson(this.recordViewModel?.recordData?.value)) {
                this.binding?.addTerritory?.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primaryColor)))
            } else {
                this.binding?.addTerritory?.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.disable_icon)))
            }
            this.binding?.addTerritory?.show()
        } else {
            this.binding?.addTerritory?.hide()
        }
    }

    /**
     * Same visibility and tint rules as the territory button.
     */
    private fun updateSkillsFabTint(visible: Boolean?) {
        val isActive = PermissionUtils.isRecordActive(this.recordViewModel!!.recordData.value)
        if (visible != null && visible && ApplicationUtil.isEditAllowed() && isActive) {
            if (PermissionUtils.isEditPermittedByJson(this.recordViewModel?.recordData?.value) && PermissionUtils.isRecordActive(this.recordViewModel!!.recordData.value)) {
                this.binding?.addSkill?.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primaryColor)))
            } else {
                this.binding?.addSkill?.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.disable_icon)))
            }
            this.binding?.addSkill?.show()
        } else {
            this.binding?.addSkill?.hide()
        }
    }

    /**
     * Unlike the territory and skill buttons, the crew button stays visible on an inactive record
     * and is only greyed; onAddClicked then shows the inactive toast.
     */
    private fun updateCrewFabTint(visible: Boolean?) {
        val isActive = PermissionUtils.isRecordActive(this.recordViewModel!!.recordData.value)
        if (visible != null && visible && ApplicationUtil.isEditAllowed()) {
            if (isActive && PermissionUtils.isEditPermittedByJson(this.recordViewModel!!.recordData.value)) {
                this.binding?.addCrewMember?.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primaryColor)))
            } else {
                this.binding?.addCrewMember?.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.disable_icon)))
            }
            this.binding?.addCrewMember?.show()
        } else {
            this.binding?.addCrewMember?.hide()
        }
    }

    private fun updateTimeOffFabTint(visible: Boolean?) {
        // The time-off button shows on its flag alone, and its tint follows the same two checks
        // that onTimeOffClicked makes.
        if (visible != null && visible) {
            this.binding?.addTimeOff?.show()
            if (PermissionUtils.isEditPermittedByJson(this.recordViewModel!!.recordData.value) && PermissionUtils.isModuleCreatable("Time_Off")) {
                this.binding?.addTimeOff?.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primaryColor)))
            } else {
                this.binding?.addTimeOff?.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.disable_icon)))
            }
        } else {
            this.binding?.addTimeOff?.hide()
        }
    }

    private fun updateNotesFabTint(visible: Boolean?) {
        // The notes button shows on its flag alone and is greyed for an inactive record, matching
        // the check in onNotesClicked.
        if (visible != null && visible) {
            this.binding?.addNote?.show()
            if (PermissionUtils.isRecordActive(this.recordViewModel!!.recordData.value)) {
                this.binding?.addNote?.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primaryColor)))
            } else {
                this.binding?.addNote?.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.disable_icon)))
            }
        } else {
            this.binding?.addNote?.hide()
        }
    }

    private fun updateAttachmentsFabTint(visible: Boolean?) {
        // The attachments button is hidden on an inactive record rather than greyed.
        if (visible != null && visible && ApplicationUtil.isEditAllowed()) {
            if (PermissionUtils.isRecordActive(this.recordViewModel?.recordData?.value)) {
                this.binding?.addAttachments?.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primaryColor)))
                this.binding?.addAttachments?.show()
            } else {
                this.binding?.addAttachments?.hide()
            }
        } else {
            this.binding?.addAttachments?.hide()
        }
    }

    private fun showDeletingDialog() {
        try {
            // The dialog cannot be cancelled, so it stays up while the delete runs until
            // onDeleteResult dismisses it.
            this.deletingDialog = LoadingDialogs.showLoadingDialog(this, layoutInflater, StringUtils.getStringValue(FSM.Companion.getApplicationInstance(), R.string.common_info_deleting))
            this.deletingDialog?.setCancelable(false)
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    fun dismissDeletingDialog() {
        LoadingDialogs.dismissDialog(this.deletingDialog)
    }

    private fun deleteRecord() {
        try {
            // After the user confirms, the loading dialog is shown and runAction is posted to the
            // main looper, so it runs after this callback returns. Its outcome comes back through
            // actionSuccess.
            DialogUtil.showDeleteDialog(this, ModulesSingleton.Companion.getModuleName(this.recordViewModel?.module!!, true), object : DialogUtil.Callback<Boolean> {
                override fun onResult(shouldDelete: Boolean) {
                    if (shouldDelete) {
                        showDeletingDialog()
                        Handler(Looper.getMainLooper()).post { recordViewModel?.runAction() }
                    }
                }
            })
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    private fun readIntentExtras() {
        try {
            // Missing extras become empty strings, so module, recordId and recordName are non-null
            // once this step has run.
            this.recordViewModel?.module = intent.getStringExtra("module") ?: ""
            this.recordViewModel?.recordId = intent.getStringExtra("SA_ID") ?: ""
            this.recordViewModel?.recordName = intent.getStringExtra("SA_NAME") ?: ""
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    private fun showActionsPopup() {
        try {
            // The menu icon switches to its selected form while the popup is open, and
            // resetMenuIcon restores it on dismiss.
            this.binding!!.menu.setImageDrawable(ResourcesCompat.getDrawable(FSM.Companion.getApplicationInstance().resources, R.drawable.menu_selected, null))
            val popup = ListPopupWindow(this)
            popup.setWidth(430)
            // Delete is the only option, and it is matched later by its localized label.
            val options = ArrayList<String>()
            options.add(StringUtils.getStringValue(FSM.Companion.getApplicationInstance(), R.string.common_action_delete))
            popup.setOnItemClickListener { parent, view, index, id ->
                onDeleteMenuItemClicked(options, this, popup, parent, view, index, id)
            }
            popup.setAnchorView(this.binding!!.menu)
            popup.setDropDownGravity(8388613)
            popup.setAdapter(TemplateMenuAdapter(this, options, R.layout.sheet_action_popup))
            popup.setOnDismissListener { resetMenuIcon(this) }
            popup.show()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    fun onDeleteMenuItemClicked(options: ArrayList<String>, modulesDetailPageActivity: ModulesDetailPageActivity, popup: ListPopupWindow, parent: AdapterView<*>?, view: View?, index: Int, id: Long) {
        try {
            // The chosen label is compared, ignoring case, with the localized delete text, and
            // delete permission is checked before the confirm dialog opens. The popup closes
            // whenever no exception is thrown.
            if (options[index].equals(StringUtils.getStringValue(modulesDetailPageActivity.getApplicationContext(), R.string.common_action_delete), true)) {
                if (PermissionUtils.isDeletePermittedByJson(modulesDetailPageActivity.recordViewModel?.recordData?.value)) {
                    modulesDetailPageActivity.deleteRecord()
                } else {
                    Toast.makeText(modulesDetailPageActivity, R.string.common_info_no_permission_contact_admin, 0).show()
                }
            }
            popup.dismiss()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    fun resetMenuIcon(modulesDetailPageActivity: ModulesDetailPageActivity) {
        modulesDetailPageActivity.binding!!.menu.setImageDrawable(ResourcesCompat.getDrawable(FSM.Companion.getApplicationInstance().resources, R.drawable.menu_white, null))
    }

    fun onResultCallback(modulesDetailPageActivity: ModulesDetailPageActivity, result: ActivityResult) {
        // Only results with the success code that onDeleteResult also sets are handled, and only
        // when data is present. The value under "result code" picks the action, and a missing
        // value reads as -1.
        if (result.resultCode == -1) {
            val data = result.data
            if (data != null) {
                val resultCode = data.getIntExtra("result code", -1)
                // Crew-deleted and forward codes are copied into this activity's own result so its
                // caller sees them, and then the record is reloaded.
                if (resultCode == AppConstants.CREW_DELETED_RESULT_CODE || resultCode == AppConstants.FORWARD_RESULT_CODE) {
                    val intent = Intent()
                    intent.putExtra("result", true)
                    intent.putExtra("result code", resultCode)
                    modulesDetailPageActivity.setResult(-1, intent)
                    // Posting to the main looper runs the reload after this result callback has
                    // returned.
                    Handler(Looper.getMainLooper()).post { reloadRecordOnResult(modulesDetailPageActivity) }
                } else if (resultCode == AppConstants.RELOAD_RESULT_CODE || resultCode == AppConstants.RELOAD_AFTER_SAVE_RESULT_CODE) {
                    // Reload codes refresh the record without setting a result for the caller.
                    Handler(Looper.getMainLooper()).post { reloadRecordOnSave(modulesDetailPageActivity) }
                } else if (resultCode == AppConstants.LIST_REFRESH_RESULT_CODE || resultCode == AppConstants.TIME_OFF_REFRESH_RESULT_CODE) {
                    // List refresh codes are handled only while the current tab is a
                    // RecordAdapters, because refreshListTab casts to that type.
                    if (modulesDetailPageActivity.recordViewModel?.getCurrentFragment() is RecordAdapters) {
                        Handler(Looper.getMainLooper()).post { refreshListTab(modulesDetailPageActivity, resultCode) }
                    }
                }
            }
        }
    }

    /**
     * Both casts assume the current tab is still a RecordAdapters, as onResultCallback checked
     * before posting. After the list is refreshed, a list-refresh code also reloads the record,
     * and a time-off code fetches time offs with 1 as the argument.
     */
    fun refreshListTab(modulesDetailPageActivity: ModulesDetailPageActivity, resultCode: Int) {
        (modulesDetailPageActivity.recordViewModel?.getCurrentFragment() as RecordAdapters).refreshItems()
        (modulesDetailPageActivity.recordViewModel?.getCurrentFragment() as RecordAdapters).reloadData()
        if (resultCode == AppConstants.LIST_REFRESH_RESULT_CODE) {
            modulesDetailPageActivity.recordViewModel?.requestReload()
        } else if (resultCode == AppConstants.TIME_OFF_REFRESH_RESULT_CODE) {
            modulesDetailPageActivity.recordViewModel?.fetchTimeOffs(1)
        }
    }

    /**
     * Same body as reloadRecordOnSave: this one serves the crew-deleted and forward codes, the
     * other serves the reload codes.
     */
    fun reloadRecordOnResult(modulesDetailPageActivity: ModulesDetailPageActivity) {
        modulesDetailPageActivity.recordViewModel?.reloadRecord()
    }

    fun reloadRecordOnSave(modulesDetailPageActivity: ModulesDetailPageActivity) {
        modulesDetailPageActivity.recordViewModel?.reloadRecord()
    }

    public override fun onPause() {
        super.onPause()
        // The selected tab is saved in the activity's own intent, which onResume reads back.
        intent.putExtra("tabPosition", this.recordViewModel?.selectedIndex)
    }

    public override fun onResume() {
        super.onResume()
        try {
            // Each resume checks for an app update, obtains the ModulesSingleton instance and
            // reselects the saved tab, defaulting to the first tab. The view model is also told
            // about that tab directly.
            ZennonixInAppUpdates.showUpdateAlert(this)
            ModulesSingleton.obtainInstance()
            val selectedIndex = getIntent().getIntExtra("tabPosition", 0)
            (findViewById<TabLayout>(R.id.tabs)).getTabAt(selectedIndex)?.select()
            this.recordViewModel?.updateTabSelection(selectedIndex)
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    fun onNoPermission(modulesDetailPageActivity: ModulesDetailPageActivity, permissionDenied: Boolean?) {
        modulesDetailPageActivity.showNoPermissionState()
    }

    fun onRecordError(modulesDetailPageActivity: ModulesDetailPageActivity, recordError: Boolean?) {
        modulesDetailPageActivity.showErrorState()
    }

    fun onContentStateChanged(modulesDetailPageActivity: ModulesDetailPageActivity, layoutReady: Boolean?) {
        modulesDetailPageActivity.showContentState()
    }

    fun forwardResultIntent(modulesDetailPageActivity: ModulesDetailPageActivity, resultIntent: Intent?) {
        // A null intent is ignored; other intents go through resultLauncher so their results reach
        // onResultCallback.
        if (resultIntent != null) {
            modulesDetailPageActivity.resultLauncher.launch(resultIntent)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is checked. Each request code opens a different
        // CreateNoteFragment page for the pending sub-module held by the global view model.
        val granted = grantResults.isNotEmpty() && grantResults[0] == 0
        if (requestCode == 100) {
            if (granted) {
                CreateNoteFragment.Companion.openPhotoPage(this, this.recordViewModel!!.module, FSM.getGlobalViewModel().pendingSubModule)
            }
        } else if (requestCode == 181) {
            if (granted) {
                // After a grant for 181, the video page opens only if 182 is already held.
                // Otherwise 182 is requested, and the 182 branch opens the page when that answer
                // arrives.
                if (PermissionUtils.hasRuntimePermission(this, 182)) {
                    CreateNoteFragment.Companion.openVideoPage(this, this.recordViewModel!!.module, FSM.getGlobalViewModel().pendingSubModule)
                } else {
                    PermissionUtils.requestPermission(this, 182)
                }
            }
        } else if (requestCode == 182) {
            if (granted) {
                CreateNoteFragment.Companion.openVideoPage(this, this.recordViewModel!!.module, FSM.getGlobalViewModel().pendingSubModule)
            }
        } else if (requestCode == 183) {
            if (granted) {
                CreateNoteFragment.Companion.openAttachmentsPage(this, this.recordViewModel!!.module, FSM.getGlobalViewModel().pendingSubModule)
            }
        }
        // Any grant, whatever the request code, hides the notes button.
        if (granted) {
            recordViewModel?.notesSelected?.setValue(false)
        }
    }

    /**
     * Serves the view model's fragment list as pager pages and labels each tab by fragment type.
     */
    class ModuleTabsAdapter : FragmentStatePagerAdapter {
        var fragments: ArrayList<Fragment>?
        var module: String

        /**
         * fm!! throws when no fragment manager is given.
         */
        constructor(fm: FragmentManager?, fragments: ArrayList<Fragment>?, module: String) : super(fm!!) {
            this.fragments = fragments
            this.module = module
        }

        override fun getItem(position: Int): Fragment {
            // The pager asks only for positions below getCount, so a null list, whose count is 0,
            // never reaches this.
            return this.fragments!![position]
        }

        override fun getCount(): Int {
            return this.fragments?.size ?: 0
        }

        override fun getItemPosition(`object`: Any): Int {
            return -2
        }

        override fun getPageTitle(position: Int): CharSequence? {
            try {
                // Labels are related-list labels looked up under this.module + "_related_lists".
                // For module Crews, a RecordAdapters tab for Service_Appointments_X_Crew is titled
                // with the Service_Appointments module name, and a territory list gets the
                // fsm_territories label. Any other fragment type gets an empty title.
                if (this.fragments!!.isNotEmpty()) {
                    val fragment = this.fragments!![position]
                    return when (fragment) {
                        is NotesListFragment -> DataFormatter.getRelatedListLabel("Notes", this.module + "_related_lists")
                        is AttachmentsListFragment -> DataFormatter.getRelatedListLabel("Attachments", this.module + "_related_lists")
                        is RelatedListFragment -> {
                            val tabName = fragment.arguments?.getString("tabName")
                            // A related list uses its tabName argument and falls back to the
                            // generic fsm_relatedlist label when tabName is null or empty.
                            if (FormUtil.isStringNullOrEmpty(tabName)) DataFormatter.getRelatedListLabel("fsm_relatedlist", this.module + "_related_lists") else tabName!!
                        }
                        is RecordDetailFragment, is EmployeeDetailFragment -> StringUtils.getStringValue(FSM.Companion.getApplicationInstance(), R.string.common_text_overview)
                        is RecordAdapters -> {
                            when (fragment.getModuleName()) {
                                "Service_Appointments_X_Crew", "Service_Appointments_X_SR", "fsm_sr_appointments" -> ModulesSingleton.Companion.getModuleName("Service_Appointments", false)
                                else -> if (this.module != "users" && (fragment.getModuleName() == "Service_Resource_X_Territory" || fragment.getModuleName() == "Service_Resource_X_Skills")) {
                                    if (fragment.getModuleName() == "Service_Resource_X_Territory") DataFormatter.getRelatedListLabel("fsm_territories", this.module + "_related_lists") else DataFormatter.getRelatedListLabel("fsm_skills", this.module + "_related_lists")
                                } else if (this.module == "Attendance") DataFormatter.getRelatedListLabel("Attendance_Logs", this.module + "_related_lists") else DataFormatter.getRelatedListLabel(fragment.getModuleName(), this.module + "_related_lists")
                            }
                        }
                        is ReportDetailFragment -> StringUtils.getStringValue(FSM.Companion.getApplicationInstance(), R.string.common_text_overview)
                        is AddressListFragment -> DataFormatter.getRelatedListLabel("Emails", "Service Report related lists_New")
                        else -> ""
                    }
                }
                // An empty fragment list gives an empty title, and so does any exception.
                return ""
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.e(e)
                return ""
            }
        }
    }
}
