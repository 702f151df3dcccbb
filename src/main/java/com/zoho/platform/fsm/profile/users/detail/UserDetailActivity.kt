/*
 * Shows one user's detail record as tabs in a ViewPager, with floating buttons to add territories,
 * skills, notes and attachments, and lays forms and note or attachment screens over it in the
 * detail_page container through the fragment back stack. onCreate sets things up in a fixed order:
 * view models, intent extras, toolbar, LiveData observers, then the data load, so the observers
 * are attached before the fetch can post results. UserDetailViewModel drives the screen through
 * LiveData: sectionRefresh builds the tabs, loadErrorEvent and permissionDeniedEvent swap in an
 * empty-state view, and the per-tab flags show or hide the matching add button. The back handler
 * checks which overlay fragment is showing, cleans up its state or asks for confirmation, restores
 * the add button for the tab underneath, then pops the stack or finishes. Results from launched
 * activities come back through activityResultLauncher and reload the affected list on a later
 * main-thread message.
 */
package com.zoho.platform.fsm.profile.users.detail

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.zoho.platform.fsm.detailpage.notes.AttachmentPreviewFragment
import app.attachments3.AttachmentsListFragment
import app.attachments3.AttachmentsViewModel
import app.attachments3.CreateAttachmentsFragment
import app.imageupload.FsmBaseActivity
import app.attachments.AttachmentFragment
import app.attachments.AudioNoteFragment
import com.google.android.material.tabs.TabLayout
import com.zoho.zennonix.appupdates.ZennonixInAppUpdates
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.contact.detail.ModulesDetailPageActivity
import com.zoho.platform.fsm.detailpage.notes.AttachmentDetailFragment
import com.zoho.platform.fsm.detailpage.notes.CreateNoteFragment
import com.zoho.platform.fsm.detailpage.notes.NoteDetailFragment
import com.zoho.platform.fsm.pricing.PricingUtil
import app.notes.AppConstants
import app.notes.ApplicationUtil
import app.notes.EdgeToEdgeUtil
import app.notes.FileUtils
import app.notes.PricingDialogs
import app.ui.binding2.ActivityModulesDetailPageBinding
import app.dialogs.LeavePageDialog
import app.modules.list.EmptyStateView
import feed.list.RecordAdapters
import app.analytics3.ZennonixTracker
import app.strings.ModulesSingleton
import app.attachments2.NoteViewModel
import org.json.JSONObject
import app.permissions.PermissionUtils
import app.relatedlist.RelatedListViewModel
import app.employees.ServiceResourceFormFragment
import app.employees.UserDetailViewModel

/**
 * Hosts the user detail page. The tab index lives in the view model while the activity runs, and
 * in the launching intent between onPause and onResume.
 */
class UserDetailActivity : FsmBaseActivity() {

    /**
     * Assigned in onCreate before anything else touches a view, so every later method can read it.
     */
    private lateinit var binding: ActivityModulesDetailPageBinding
    /**
     * Nullable and set in initViewModels. Every use goes through ?., so a call made before
     * initViewModels does nothing rather than throwing.
     */
    private var viewModel: UserDetailViewModel? = null
    /**
     * Only used as the fallback instance passed to RelatedListViewModel.restore when a task or
     * reminder result comes back.
     */
    private var relatedListViewModel: RelatedListViewModel? = null
    /**
     * Holds the note editor state (selected note, attachments, content, quit option), which
     * openNotes and handleNotesBack reset.
     */
    private var notesViewModel: NoteViewModel? = null
    /**
     * Holds the pending attachment list, which is cleared when the create-attachments screen is
     * left with back.
     */
    private var attachmentViewModel: AttachmentsViewModel? = null

    //region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityModulesDetailPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Edge-to-edge and inset padding failures are only logged, so the rest of onCreate still
        // runs even if inset handling throws.
        try {
            EdgeToEdgeUtil.enableEdgeToEdge(this)
            with(binding) {
                EdgeToEdgeUtil.applyInsetPadding(
                    displayLayout,
                    viewStatusBarSpacer,
                    null,
                    listOf(recordDetailPageToolbar, tabs),
                    listOf(viewpager),
                    listOf(
                        addNotes, addAddress, addAttachments, addTerritory,
                        addSkill, addCrewMember, addTimeOff, addNote
                    )
                )
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
        
        // On API 34 and above the open transition is set with overrideActivityTransition; older
        // releases fall back to the deprecated overridePendingTransition with the same animations.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(OVERRIDE_TRANSITION_OPEN, R.anim.activity_in, R.anim.activity_out, 0)
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
        // The order matters. The view models must exist before the extras are stored in them,
        // observers must be attached before loadData can emit results, and the back callback is
        // registered last.
        initViewModels()
        readIntentExtras()
        setupToolbar()
        observeViewModels()
        loadData()
        registerBackHandler()
    }

    /**
     * Saves the current tab into the activity's own intent so onResume can reselect it. For
     * example, leaving while on tab 2 stores tabPosition = 2.
     */
    override fun onPause() {
        super.onPause()
        intent.putExtra("tabPosition", viewModel?.currentTabIndex)
    }

    override fun onResume() {
        super.onResume()
        try {
            // Replaces the module-name title set in setupToolbar with the user's name, because
            // onResume always runs after onCreate.
            binding.recordDetailPageToolbar.title = viewModel?.userName
            ZennonixInAppUpdates.showUpdateAlert(this)
            // Called on every resume, before the tab is restored.
            ModulesSingleton.reset()
            // Defaults to 0, so a first resume with no saved extra selects the first tab.
            val cacheIndex = intent.getIntExtra("tabPosition", 0)
            val tab = findViewById<TabLayout>(R.id.tabs).getTabAt(cacheIndex)
            tab?.select()
            // Posting the index through pageCount makes onPageSelected move the ViewPager.
            // Continuing the example, pageCount = 2 leads to setCurrentItem(2), after which
            // pageCount is set back to null.
            viewModel?.pageCount?.value = cacheIndex
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Plays the back animation on every finish, including finishes from the back handler and the
     * toolbar's up arrow.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    //endregion

    //region Initialization

    private fun initViewModels() {
        // Each view model is activity-scoped through ViewModelProvider(this), so it survives
        // configuration changes and is shared with anything else that asks this activity's store
        // for the same class.
        viewModel = ViewModelProvider(this).get(UserDetailViewModel::class.java)
        relatedListViewModel = ViewModelProvider(this).get(RelatedListViewModel::class.java)
        notesViewModel = ViewModelProvider(this).get(NoteViewModel::class.java)
        attachmentViewModel = ViewModelProvider(this).get(AttachmentsViewModel::class.java)
    }

    private fun readIntentExtras() {
        try {
            // Missing extras become empty strings, so userId and userName are never null after
            // this call.
            viewModel?.userId = intent.getStringExtra("SA_ID") ?: ""
            viewModel?.userName = intent.getStringExtra("SA_NAME") ?: ""
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    private fun setupToolbar() {
        // Starts with the module's display name. onResume later overwrites this title with
        // userName.
        binding.recordDetailPageToolbar.title = ModulesSingleton.getModuleName("users", true)
        setSupportActionBar(binding.recordDetailPageToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The up arrow goes through the same back dispatcher as the system back gesture, so both
        // share one cleanup path.
        binding.recordDetailPageToolbar.setNavigationOnClickListener { onNavigationClicked(it) }
    }

    private fun registerBackHandler() {
        // Stays enabled for the activity's whole life, so this callback handles every back press
        // instead of the default behavior.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    // detail_page is the container that overlay fragments replace into. If it is
                    // empty, no overlay is showing and the activity finishes.
                    val currentFragment = supportFragmentManager.findFragmentById(R.id.detail_page)
                    if (currentFragment != null) {
                        // The form is used for both territories and skills. After clearing it, the
                        // add button for whichever tab is underneath is shown again.
                        if (currentFragment is ServiceResourceFormFragment) {
                            currentFragment.clearForm()
                            var reloadFragment = viewModel?.currentFragment
                            if (reloadFragment is RecordAdapters) {
                                if (reloadFragment.getModule() == "Service_Resource_X_Territory") {
                                    viewModel?.territoryTab?.setValue(true)
                                } else if (reloadFragment.getModule() == "Service_Resource_X_Skills") {
                                    viewModel?.skillsTab?.setValue(true)
                                }
                            }
                        } else if (currentFragment is NoteDetailFragment || currentFragment is CreateNoteFragment) {
                            viewModel?.notesTab?.setValue(true)
                            if (currentFragment is CreateNoteFragment) {
                                val text = notesViewModel?.getQuitOption()
                                // An empty quit option means leaving has not been confirmed yet.
                                // handleNotesBack shows the dialog, and the return skips the pop
                                // below.
                                if (text == null || text.isEmpty()) {
                                    handleNotesBack()
                                    return
                                }
                            }
                        } else if (currentFragment is AttachmentFragment) {
                            // With unsaved changes, the pop only happens inside the dialog's
                            // confirm action after capture is paused and pending attachments are
                            // cleared. Without changes, the pending attachments are cleared and
                            // the code falls through to the normal pop.
                            if (currentFragment.hasUnsavedChanges()) {
                                LeavePageDialog.showLeavePage(this@UserDetailActivity,
                                    {
                                        currentFragment.pauseCapture()
                                        currentFragment.clearPendingAttachments()
                                        supportFragmentManager.popBackStack()
                                    })
                                return
                            }
                            currentFragment.clearPendingAttachments()
                        } else if (currentFragment is AudioNoteFragment) {
                            // During a recording, the recorder is stopped and released only when
                            // the user confirms leaving. Otherwise it is released at once and the
                            // code falls through to the pop.
                            if (currentFragment.isRecording()) {
                                LeavePageDialog.showLeavePage(this@UserDetailActivity,
                                    {
                                        currentFragment.stopRecording()
                                        currentFragment.releaseRecorder()
                                        supportFragmentManager.popBackStack()

                                    })
                                return
                            } else {
                                currentFragment.releaseRecorder()
                            }

                        } else if (currentFragment is AttachmentDetailFragment) {
                            // Clears the downloaded attachment before the preview is left.
                            notesViewModel?.setDownloadedAttachment(null)
                            val reloadFragment = supportFragmentManager.findFragmentById(R.id.detail_page)
                            if (reloadFragment !is NoteDetailFragment && reloadFragment !is CreateNoteFragment) {
                                viewModel?.notesTab?.setValue(true)
                            }

                        } else if (currentFragment is CreateAttachmentsFragment) {
                            // Drops the pending attachment list and empties the temp folder before
                            // the screen is popped.
                            attachmentViewModel?.attachmentList?.setValue(null)
                            FileUtils.deleteFolderContents(FileUtils.tempDirectory)
                            // Brings back the attachments add button only when the tab underneath
                            // is the attachments list.
                            if (viewModel?.currentFragment is AttachmentsListFragment) {
                                viewModel?.attachmentsTab?.setValue(true)
                            }

                        } else if (currentFragment is AttachmentPreviewFragment) {
                            viewModel?.attachmentsTab?.setValue(true)
                        }
                        // With no back-stack entry the activity finishes. Likewise, an empty
                        // detail_page container finishes directly.
                        if (supportFragmentManager.backStackEntryCount > 0) {
                            supportFragmentManager.popBackStack()
                        } else {
                            finish()
                        }
                    } else {
                        finish()
                    }
                } catch (e: Exception) {
                    ZennonixTracker.ERROR_LOGGER.e(e)
                }
            }
        })
    }

    /**
     * Called from observeViewModels, so selection events reach the view model only after the
     * observers are in place.
     */
    private fun setupTabListeners() {
        binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                try {
                    val position = tab.position
                    // Only selection is forwarded. Reselecting the current tab does nothing.
                    viewModel?.onTabSelected(position)
                } catch (e: Exception) {
                    ZennonixTracker.ERROR_LOGGER.e(e)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    //endregion

    //region Data Loading

    private fun loadData() {
        // Without view permission for the users module, no fetch is made; only the
        // permission-denied event is touched.
        if (!PermissionUtils.isModuleViewable("users")) {
            viewModel?.permissionDeniedEvent?.clearValue()
        } else {
            // The loading indicator is shown before the fetch starts, and the result observers
            // later replace it.
            showContent()
            viewModel?.fetchUserRecord()
        }
    }

    //endregion

    //region Observers

    private fun observeViewModels() {
        // The view model emits intents through this event, and this activity launches them so
        // their results come back to onActivityResult. A null value is ignored.
        viewModel?.intentEvent?.observe(this) { intent ->
            intent?.let { activityResultLauncher.launch(it) }
        }

        viewModel?.permissionDeniedEvent?.observe(this) { noPermission ->
            onNoPermissionChanged(noPermission)
        }

        viewModel?.loadErrorEvent?.observe(this) { error ->
            onErrorChanged(error)
        }

        // Each emission rebuilds the tabs from the view model's fragment list, whatever the value
        // is.
        viewModel?.sectionRefresh?.observe(this) { ready ->
            onTabsReady(ready)
        }

        setupTabListeners()

        // pageCount is a one-shot request to move the ViewPager. onPageSelected resets it to null,
        // and that null emission is ignored.
        viewModel?.pageCount?.observe(this) { position ->
            onPageSelected(position)
        }

        // The territory, skills, notes and attachments flags each drive one add button. Back
        // handling and openNotes set them to show or hide that button when overlays open and
        // close.
        viewModel?.territoryTab?.observe(this) { canManage ->
            updateTerritoryButton(canManage)
        }
        binding.addTerritory.setOnClickListener { onTerritoriesClicked(it) }

        viewModel?.skillsTab?.observe(this) { canManage ->
            updateSkillButton(canManage)
        }
        binding.addSkill.setOnClickListener { onSkillsClicked(it) }

        viewModel?.notesTab?.observe(this) { canManage ->
            updateEditButton(canManage)
        }

        viewModel?.attachmentsTab?.observe(this) { show ->
            updateCreateButton(show)
        }

        binding.addNote.setOnClickListener { onNotesClicked(it) }
        // The addAttachments button asks the view model to refresh attachments rather than opening
        // a create screen from here.
        binding.addAttachments.setOnClickListener { onRefreshClicked(it) }

        // The two refresh triggers cross over: an attachments refresh reloads notes, and a notes
        // refresh refetches attachments.
        attachmentViewModel?.refreshTrigger?.observe(this) { refresh ->
            onAttachmentsChanged(refresh)
        }

        notesViewModel?.refreshTrigger?.observe(this) { refresh ->
            onNotesChanged(refresh)
        }
    }

    //endregion

    //region UI State Management

    private fun showContent() {
        // Shows the loading indicator and hides the scroll view while the fetch runs.
        binding.loading.isVisible = true
        binding.scrollView.isGone = true
    }

    private fun showListTabs() {
        try {
            binding.loading.isGone = true
            binding.emptyView.root.isGone = true
            binding.scrollView.isVisible = true
            binding.viewpager.isVisible = true
            binding.tabs.isVisible = true
            binding.editRecord.isVisible = false
            binding.menu.isVisible = false
            val supportFragmentManager = supportFragmentManager
            // The adapter is built from the view model's current fragment list, so the list must
            // be filled before sectionRefresh fires.
            val adapter = ModulesDetailPageActivity.ModuleTabsAdapter(
                supportFragmentManager,
                viewModel?.fragments,
                "users"
            )
            binding.viewpager.setAdapter(adapter)
            // Keeps every page but the visible one alive off screen. Five fragments give a limit
            // of 4, and a null list gives 1.
            val offscreenPageLimit = viewModel?.fragments?.size?.minus(1) ?: 1
            binding.viewpager.setOffscreenPageLimit(offscreenPageLimit)
            binding.viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, i: Float, i2: Int) {}

                override fun onPageScrollStateChanged(position: Int) {

                }

                // Records the visible page so onPause can save it in the intent.
                override fun onPageSelected(position: Int) {
                    viewModel?.currentTabIndex = position
                }
            })
            // Links the tabs to the pager so tab titles come from the adapter and selection
            // follows swipes.
            binding.tabs.setupWithViewPager(binding.viewpager)
            binding.tabs.setTabTextColors(resources.getColor(R.color.tabTextColor), -0x1)
            binding.tabs.setSelectedTabIndicatorColor(-0x1)
            binding.viewpager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(binding.tabs))
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Hides the tabs and actions and shows an internal-error empty state. Retry runs loadData
     * again, which goes back through the permission check.
     */
    private fun showErrorState() {
        binding.loading.isGone = true
        binding.scrollView.isVisible = true
        binding.tabs.isGone = true
        binding.viewpager.isGone = true
        binding.editRecord.isGone = true
        binding.menu.isGone = true
        EmptyStateView("users", binding.emptyView, "InternalError", this)
            .setRetryListener(object : EmptyStateView.RetryListener {
                override fun onRetry() {
                    loadData()
                }
            })
        binding.emptyView.root.isVisible = true
    }

    /**
     * Same layout as the error state but with the no-permission message and no retry listener, so
     * this state stays until the activity is reopened.
     */
    private fun showNoPermissionState() {
        binding.loading.isGone = true
        binding.scrollView.isVisible = true
        binding.tabs.isGone = true
        binding.viewpager.isGone = true
        binding.editRecord.isGone = true
        binding.menu.isGone = true
        EmptyStateView("users", binding.emptyView, "NoPermission", this)
        binding.emptyView.root.isVisible = true
    }

    private fun updateEditButton(canManage: Boolean?) {
        // A null record gives a null status, and status?.startsWith(...) != true is then true, so
        // a missing record does not hide the button on status grounds.
        val status = (viewModel?.userRecord?.value as JSONObject?)?.optString("status")
        // Shown only if the tab allows it, edits are allowed app-wide, the status does not begin
        // with "deleted", and the record itself allows editing.
        val shouldShow = canManage == true && ApplicationUtil.isEditAllowed() && status?.startsWith("deleted") != true && PermissionUtils.isEditPermittedByJson(viewModel?.userRecord?.value as JSONObject?)
        
        if (shouldShow) {
            binding.addNote.backgroundTintList = android.content.res.ColorStateList.valueOf(resources.getColor(R.color.primaryColor))
            binding.addNote.show()
        } else {
            binding.addNote.hide()
        }
    }

    private fun updateTerritoryButton(canManage: Boolean?) {
        // Uses the same show rules as updateEditButton but without the record edit check.
        val status = (viewModel?.userRecord?.value as JSONObject?)?.optString("status")
        val shouldShow = canManage == true && ApplicationUtil.isEditAllowed() && status?.startsWith("deleted") != true
        
        if (shouldShow) {
            // Without manage_territory the button is still shown, just tinted as disabled. Tapping
            // it then reaches openTerritories, which shows a no-permission toast.
            if (PermissionUtils.hasUserPermission(viewModel?.userRecord?.value as JSONObject?, "manage_territory")) {
                binding.addTerritory.backgroundTintList = android.content.res.ColorStateList.valueOf(resources.getColor(R.color.primaryColor))
            } else {
                binding.addTerritory.backgroundTintList = android.content.res.ColorStateList.valueOf(resources.getColor(R.color.disable_icon))
            }
            binding.addTerritory.show()
        } else {
            binding.addTerritory.hide()
        }
    }

    private fun updateSkillButton(canManage: Boolean?) {
        val status = (viewModel?.userRecord?.value as JSONObject?)?.optString("status")
        val shouldShow = canManage == true && ApplicationUtil.isEditAllowed() && status?.startsWith("deleted") != true
        
        if (shouldShow) {
            // Mirrors the territory button. The disabled tint signals a missing manage_skill
            // permission, and openSkills enforces it with a toast.
            if (PermissionUtils.hasUserPermission(viewModel?.userRecord?.value as JSONObject?, "manage_skill")) {
                binding.addSkill.backgroundTintList = android.content.res.ColorStateList.valueOf(resources.getColor(R.color.primaryColor))
            } else {
                binding.addSkill.backgroundTintList = android.content.res.ColorStateList.valueOf(resources.getColor(R.color.disable_icon))
            }
            binding.addSkill.show()
        } else {
            binding.addSkill.hide()
        }
    }

    private fun updateCreateButton(showButton: Boolean?) {
        val status = (viewModel?.userRecord?.value as JSONObject?)?.optString("status")
        // Uses the same four conditions as the notes button, applied to the attachments button.
        val shouldShow = showButton == true && ApplicationUtil.isEditAllowed() && status?.startsWith("deleted") != true && PermissionUtils.isEditPermittedByJson(viewModel?.userRecord?.value as JSONObject?)
        
        if (shouldShow) {
            binding.addAttachments.backgroundTintList = android.content.res.ColorStateList.valueOf(resources.getColor(R.color.primaryColor))
            binding.addAttachments.show()
        } else {
            binding.addAttachments.hide()
        }
    }

    //endregion

    //region Actions

    private fun onNavigationClicked(view: View) {
        // Sends the up arrow through the back dispatcher so the overlay cleanup in
        // registerBackHandler runs for it too.
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * The flag's value is ignored: any emission shows the error state.
     */
    private fun onErrorChanged(error: Boolean?) {
        showErrorState()
    }

    private fun onTabsReady(ready: Boolean?) {
        showListTabs()
    }

    private fun onPageSelected(position: Int?) {
        // Skips the null that this method itself writes back, so the observer does not loop.
        position?.let {
            try {
                binding.viewpager.setCurrentItem(it)
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.e(e)
            }
            // Resets the request so the same index is not reapplied when the observer fires again.
            viewModel?.pageCount?.setValue(null)
        }
    }

    private fun openTerritories() {
        try {
            // Checks in this order: permission, then plan feature, then count limit. Each failed
            // check shows its own message and opens nothing.
            if (PermissionUtils.hasUserPermission(
                    viewModel?.userRecord?.value as JSONObject?,
                    "manage_territory",
            )
            ) {
                val territoryLimit = PricingUtil.isFeatureEnabled("Territories")
                if (territoryLimit) {
                    val limit = PricingUtil.getFeatureLimit("Territories")
                    // Counts the loaded territory records, or 0 when the value is null or not an
                    // ArrayList. For example, with a limit of 5 and 5 records, 5 < 5 is false, so
                    // the limit dialog shows "5".
                    val size = if ((viewModel?.territoryRecords?.value as ArrayList<*>?) != null) (viewModel?.territoryRecords?.value as ArrayList<*>?)?.size ?: 0 else 0
                    if (size < limit) {
                        val bundle = Bundle().apply {
                            putBoolean("isEdit", false)
                            putString("module", "Service_Resource_X_Territory")
                            putString(
                                "srId",
                                (viewModel?.userRecord?.value as JSONObject?)
                                    ?.optJSONObject("Service_Resources")
                                    ?.getString("id")
                            )
                            putString("parent_module", "users")
                        }
                        val fragment = ServiceResourceFormFragment()
                        fragment.arguments = bundle
                        // The form replaces whatever is in detail_page and goes on the back stack,
                        // so back returns to the tab view through registerBackHandler.
                        supportFragmentManager.beginTransaction()
                            .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right)
                            .replace(R.id.detail_page, fragment)
                            .addToBackStack(null)
                            .commit()
                    } else {
                        PricingDialogs.showFeatureLimitDialog(
                            ModulesSingleton.getModuleName("Territories", false), limit.toString(),
                            this@UserDetailActivity, layoutInflater, ""
                        )
                    }
                } else {
                    PricingDialogs.showUnsupportedFeatureDialog(
                        ModulesSingleton.getModuleName("Territories", false),
                        this,
                        layoutInflater
                    )
                }
            } else {
                Toast.makeText(
                    this,
                    R.string.common_info_no_permission_contact_admin,
                    Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    private fun onTerritoriesClicked(view: View) {
        openTerritories()
    }

    private fun openSkills() {
        try {
            if (PermissionUtils.hasUserPermission(
                    viewModel?.userRecord?.value as JSONObject?,
                    "manage_skill",
                )
            ) {
                val skillLimitExceedOrNot = PricingUtil.isFeatureEnabled("Skills")
                if (skillLimitExceedOrNot) {
                    val limit = PricingUtil.getFeatureLimit("Skills")
                    // Same count rule as territories, using the loaded skill records.
                    val size = if ((viewModel?.skillRecords?.value as ArrayList<*>?) != null) (viewModel?.skillRecords?.value as ArrayList<*>?)?.size ?: 0 else 0
                    if (size < limit) {
                        val bundle = Bundle().apply {
                            putBoolean("isEdit", false)
                            putString("module", "Service_Resource_X_Skills")
                            putString(
                                "srId",
                                (viewModel?.userRecord?.value as JSONObject?)
                                    ?.optJSONObject("Service_Resources")
                                    ?.getString("id")
                            )
                            putString("parent_module", "users")
                        }
                        // The same form fragment as for territories; only the module argument
                        // differs.
                        val fragment = ServiceResourceFormFragment()
                        fragment.arguments = bundle
                        supportFragmentManager.beginTransaction()
                            .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right)
                            .replace(R.id.detail_page, fragment)
                            .addToBackStack(null)
                            .commit()
                    } else {
                        PricingDialogs.showFeatureLimitDialog(
                            ModulesSingleton.getModuleName("Skills", false), limit.toString(),
                            this@UserDetailActivity, layoutInflater, ""
                        )
                    }
                } else {
                    PricingDialogs.showUnsupportedFeatureDialog(
                        ModulesSingleton.getModuleName("Skills", false),
                        this,
                        layoutInflater
                    )
                }
            } else {
                Toast.makeText(
                    this,
                    R.string.common_info_no_permission_contact_admin,
                    Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    private fun onSkillsClicked(view: View) {
        openSkills()

    }

    private fun openNotes() {
        try {
            // Unlike territories and skills, a failed check here shows the unsupported-feature
            // dialog rather than a no-permission toast.
            if (PermissionUtils.isEditPermittedByJson(viewModel?.userRecord?.value as JSONObject?)) {
                // Hides the notes add button while the editor is open. Back handling sets the flag
                // to true again.
                viewModel?.notesTab?.setValue(false)
                notesViewModel?.setSelectedNote(null)
                notesViewModel?.setSelectedAttachments(null)
                notesViewModel?.setAttachments(null)
                notesViewModel?.setDownloadedAttachment(null)
                notesViewModel?.setNoteContent(null)
                val bundle = Bundle().apply {
                    // Uses the linked service resource id when Service_Resources is present,
                    // falling back to userId and then to an empty string. If Service_Resources is
                    // present but has no "id", getString throws instead of falling back.
                    val id = (viewModel?.userRecord?.value as JSONObject?)
                        ?.optJSONObject("Service_Resources")
                        ?.getString("id")
                        ?: viewModel?.userId ?: ""
                    putString("id", id)
                }
                val fragment = CreateNoteFragment().apply { arguments = bundle }
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right)
                    .replace(R.id.detail_page, fragment)
                    .addToBackStack(null)
                    .commit()
            } else {
                PricingDialogs.showUnsupportedFeatureDialog(
                    ModulesSingleton.getModuleName("Notes", false),
                    this,
                    layoutInflater
                )
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    private fun onNotesClicked(view: View) {
        openNotes()
    }

    private fun onRefreshClicked(view: View) {
        viewModel?.refreshAttachments()
    }

    private fun onNotesChanged(refresh: Boolean?) {
        attachmentViewModel?.fetchAttachments()
    }

    private fun onAttachmentsChanged(refresh: Boolean?) {
        notesViewModel?.loadNotes()
    }

    private fun onNoPermissionChanged(noPermission: Boolean?) {
        showNoPermissionState()
    }

    /**
     * Registered as a property initializer, so registration happens while the activity is being
     * constructed, before it is started.
     */
    var activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onActivityResult(result) }

    private fun onActivityResult(result: ActivityResult) {
        // Any result code other than RESULT_OK is ignored.
        if (result.resultCode == RESULT_OK) {
            try {
                val data = result.data ?: return
                // The operation comes from the "result code" extra. If it is absent, -1 matches
                // none of the branches below.
                val op = data.getIntExtra("result code", -1)
                // Record and appointment updates reload only when the current tab shows a
                // RecordAdapters, which the unchecked casts in the reload methods rely on.
                if (op == AppConstants.RESULT_RECORD_UPDATED && viewModel?.currentFragment is RecordAdapters) {
                    // Posting runs the reload on a later main-thread message, after this result
                    // callback has returned.
                    Handler(Looper.getMainLooper()).post { refreshListTab() }
                } else if (op == AppConstants.RESULT_APPOINTMENT_UPDATED && viewModel?.currentFragment is RecordAdapters) {
                    Handler(Looper.getMainLooper()).post { reloadListTab() }
                } else if (op == AppConstants.RESULT_TASK_CREATED || op == AppConstants.RESULT_REMINDER_CREATED) {
                    // Restores the related-list view model named in the result, using this
                    // activity's instance as the fallback. Nothing reloads if restore returns
                    // null.
                    val vm = RelatedListViewModel.restore(this, data, relatedListViewModel)
                    if (vm != null) {
                        val tabName = if (op == AppConstants.RESULT_TASK_CREATED) "Tasks" else "Reminders"
                        vm.clearRecords()
                        Handler(Looper.getMainLooper()).post { openTasksOrReminders(vm, tabName) }
                    }
                } else if (op == AppConstants.RESULT_TIME_OFF_CREATED) {
                    val key = data.getStringExtra("RELATED_LIST_VM_KEY")
                    if (key != null) {
                        // Looks up the view model stored under that key in this activity's store,
                        // creating a new one if none exists.
                        val vm = ViewModelProvider(this)[key, RelatedListViewModel::class.java]
                        vm.clearRecords()
                        Handler(Looper.getMainLooper()).post { openTimeOff(vm) }
                    }
                } else if (op == AppConstants.RESULT_TRIP_CREATED) {
                    val key = data.getStringExtra("RELATED_LIST_VM_KEY")
                    if (key != null) {
                        val vm = ViewModelProvider(this)[key, RelatedListViewModel::class.java]
                        vm.clearRecords()
                        Handler(Looper.getMainLooper()).post { openTrips(vm) }
                    }
                }
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.e(e)
            }
        }
    }

    /**
     * Callers reach this only after checking that the current fragment is a RecordAdapters, which
     * the unchecked casts depend on. List and paging are reset so the reload starts again at page
     * 1.
     */
    private fun refreshListTab() {
        (viewModel?.currentFragment as RecordAdapters).resetList()
        (viewModel?.currentFragment as RecordAdapters).resetPaging()
        reloadCurrentTab(1)
    }

    /** Loads [page] of the related list the current tab shows: territories, skills, crews or shifts. */
    private fun reloadCurrentTab(page: Int) {
        // A module that matches none of the cases, or a current fragment that is not a
        // RecordAdapters (giving null), loads shifts.
        when ((viewModel?.currentFragment as? RecordAdapters)?.getModule()) {
            "Service_Resource_X_Territory" -> viewModel?.loadTerritories(page)
            "Service_Resource_X_Skills" -> viewModel?.loadSkills(page)
            "Crew_X_Service_Resources" -> viewModel?.loadCrews(page)
            else -> viewModel?.loadShifts(page)
        }
    }

    /**
     * Resets the current list, then loads the first 15 appointments again from page 1.
     */
    private fun reloadListTab() {
        (viewModel?.currentFragment as RecordAdapters).resetList()
        (viewModel?.currentFragment as RecordAdapters).resetPaging()
        // The boolean flag passed to the appointment load is true only for the
        // Service_Appointments_X_SR list.
        if (viewModel?.serviceAppointmentsListName == "Service_Appointments_X_SR") {
            viewModel?.loadAppointmentsPage(1, 15, true)
        } else {
            viewModel?.loadAppointmentsPage(1, 15, false)
        }
    }

    private fun openTasksOrReminders(vm: RelatedListViewModel, tabName: String) {
        // Reloads page 1 using the parent module and record id that the restored view model
        // already holds.
        vm.loadRelatedList(tabName, "", vm.relatedModule, vm.parentRecordId, 1)
    }

    private fun openTimeOff(vm: RelatedListViewModel) {
        // The id is null when the record or its Service_Resources object is missing, and getString
        // throws when "id" is absent.
        val id = (viewModel?.userRecord?.value as JSONObject?)
            ?.optJSONObject("Service_Resources")
            ?.getString("id")
        vm.loadRelatedList("Time_Off", "", "Service_Resources", id, 1)
    }

    private fun openTrips(vm: RelatedListViewModel) {
        val id = (viewModel?.userRecord?.value as JSONObject?)
            ?.optJSONObject("Service_Resources")
            ?.getString("id")
        vm.loadRelatedList("Trips", null, "Service_Resources", id, 1)
    }

    private fun retryNotes() {
        // Marks the quit as confirmed, so the call below takes the leave branch instead of showing
        // the dialog again.
        notesViewModel?.setQuitOption("true")
        handleNotesBack()
    }

    // Leaves the note editor; asks for confirmation first unless it was already given
    private fun handleNotesBack() {
        try {
            val notes = notesViewModel?.getQuitOption()
            // The first back press from the editor arrives with an empty option and shows the
            // dialog. Confirming calls retryNotes, which sets "true" and calls this method again
            // to clear and pop.
            if (notes.isNullOrEmpty()) {
                LeavePageDialog.showLeavePage(this@UserDetailActivity) { retryNotes() }
            } else {
                viewModel?.notesTab?.setValue(true)
                notesViewModel?.setNoteContent(null)
                notesViewModel?.setSelectedNote(null)
                notesViewModel?.setSelectedAttachments(null)
                notesViewModel?.setAttachments(null)
                // Pops only when an entry exists, so this path never finishes the activity.
                if (supportFragmentManager.backStackEntryCount > 0) {
                    supportFragmentManager.popBackStack()
                }
                // Runs after the pop is requested, so the editor's attachment files are cleared on
                // the confirmed leave path.
                notesViewModel?.clearAttachmentFiles()
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    //endregion
}
