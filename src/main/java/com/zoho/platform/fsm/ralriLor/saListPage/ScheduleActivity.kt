package com.zoho.platform.fsm.ralriLor.saListPage

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.text.SpannedString
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.modules.list.ModulesListPageViewModel
import androidx.lifecycle.lifecycleScope
import app.dashboard.DashboardFragment
import app.evsano.EvsaNoFragment
import app.imageupload.ActivityHelper
import app.permissions.PermissionUtils
import app.modules.list.ModulesListPageFragment
import app.notes.Pref
import app.notification.NotificationListFragment
import app.schedule.map.ScheduleMapFragment
import app.ui.binding2.FragmentWoListBinding
import customview2.CustomViewFragment
import app.workorder.list.WoListFragment
import whatsapp.inbox.WhatsappInboxFragment
import app.storage3.SettingsFragment
import com.zoho.platform.fsm.profile.view.NewProfileActivity
import app.strings.ModulesSingleton
import app.ui.binding2.ScheduleBinding
import com.google.android.gms.common.api.ResolvableApiException
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.home.BaseActivity
import com.zoho.platform.fsm.ralriLor.saListPage.NavigationMenuAdapter.MenuItem2
import com.zoho.platform.fsm.ralriLor.viewmodel.ScheduleViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray

/**
 * The home screen. Its drawer lists the modules that ScheduleViewModel builds, and its fragment
 * container shows the dashboard, the appointment list, a module list, the schedule map or the
 * settings. The "Tab" extra names the first page: "Dashboard", a module's api name, or none for
 * the appointment list.
 */
class ScheduleActivity : AppCompatActivity(), PermissionUtils.PermissionManagerProvider {

    lateinit var binding: ScheduleBinding
    /** Asks for the runtime permissions that its pages request through PermissionUtils (the dashboard's check-in: location) */
    private lateinit var permissionHelper: ActivityHelper
    lateinit var menuAdapter: NavigationMenuAdapter
    private val menuItems = ArrayList<MenuItem2>()
    private val menuMap = LinkedHashMap<MenuItem2, List<MenuItem2>>()
    /** Starts the screens the module lists hand to home; a form that stored its record (RESULT_OK) has the list load again */
    private val listScreens = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) getModuleListViewModel(this)?.setRefreshRequested(true)
    }

    companion object {
        /** Menu ids of the drawer entries that are not modules */
        const val MENU_SCHEDULE_MAP = 100
        const val MENU_OFFLINE_LOG = 101
        const val MENU_SETTINGS = 102

        /** The schedule view model of the running home screen, shared with its fragments */
        @JvmStatic
        var viewModel: ScheduleViewModel? = null

        @JvmStatic
        fun createViewModel(activity: ScheduleActivity): ScheduleViewModel =
            ViewModelProvider(activity).get(ScheduleViewModel::class.java)

        @JvmStatic
        fun getViewModel(activity: ScheduleActivity): ScheduleViewModel = createViewModel(activity)

        @JvmStatic
        fun getScheduleViewModel(): ScheduleViewModel? = viewModel

        @JvmStatic
        fun getScheduleViewModel(activity: ScheduleActivity): ScheduleViewModel? = createViewModel(activity)

        /** The module-list view model, scoped to the home screen so the list page, sort and filter share it */
        @JvmStatic
        fun getModuleListViewModel(activity: ScheduleActivity): ModulesListPageViewModel? =
            ViewModelProvider(activity).get(ModulesListPageViewModel::class.java)

        @JvmStatic
        fun createListController(activity: ScheduleActivity): SaListViewModel =
            ViewModelProvider(activity).get(SaListViewModel::class.java)

        /** Shows the text as the title in the drawer's header */
        @JvmStatic
        fun applyHeaderText(activity: ScheduleActivity, text: String) {
            activity.binding.navHeader.navUserName.text = text
        }

        /** Continues a logout or an organisation switch once the pending uploads are done */
        @JvmStatic
        fun forwardStatus(activity: ScheduleActivity, status: String) {
            activity.createViewModel().logoutUser(status)
        }

        @JvmStatic
        fun refreshOnCreate(activity: ScheduleActivity) {
            activity.recreate()
        }

        /** Shows the current page again, as for a new start */
        @JvmStatic
        fun reloadContent(activity: ScheduleActivity) {
            activity.openTab(activity.intent.getStringExtra("Tab"))
        }
    }

    private fun createViewModel(): ScheduleViewModel = createViewModel(this)

    override fun getPermissionManager(): ActivityHelper = permissionHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        permissionHelper = ActivityHelper(this)
        setTheme(R.style.AppTheme)
        binding = ScheduleBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = createViewModel()
        buildMenu()
        viewModel!!.getUserNameEvent().observe(this) { name -> binding.navHeader.navUserName.text = name }
        viewModel!!.getUserEmailEvent().observe(this) { mail -> binding.navHeader.userMailid.text = mail }
        // The module lists hand the create and edit screens they open to home, which starts them
        viewModel!!.getIntentEvent().observe(this) { intent -> intent?.let { listScreens.launch(it) } }
        viewModel!!.getLogoutResult().observe(this) { result ->
            if (result == ScheduleViewModel.LOGOUT_SUCCESS) {
                // The app starts again from the launcher: sign-in, or the sync of the new organisation.
                startActivity(Intent(this, BaseActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                finish()
            } else if (result == ScheduleViewModel.LOGOUT_FAILED || result == ScheduleViewModel.TRIP_FAILED ||
                result == ScheduleViewModel.CHECKOUT_FAILED
            ) {
                showMessage(true, viewModel!!.getErrorMessage())
            }
        }
        viewModel!!.loadUserDetails()
        // The sync keeps the permissions that the organisation no longer gives the user; they wait here for approval
        val downgraded = Pref.getString("downgraded_permissions", "")
        if (savedInstanceState == null && !downgraded.isNullOrEmpty()) showDowngradedPermissions(JSONArray(downgraded))
        binding.navHeader.showNotifications.setOnClickListener {
            openOver(NotificationListFragment())
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        }
        binding.navHeader.showProfile.setOnClickListener { startActivity(Intent(this, NewProfileActivity::class.java)) }
        if (savedInstanceState == null) {
            openTab(intent.getStringExtra("Tab"))
        }
    }

    /** Lists the downgraded permissions; Approve sends the approval, and home starts again without them */
    private fun showDowngradedPermissions(permissions: JSONArray) {
        val names = (0 until permissions.length()).joinToString(", ") { permissions.optString(it) }
        AlertDialog.Builder(this)
            .setTitle(R.string.home_title_downgraded_permissions)
            .setMessage(getString(R.string.home_info_downgraded_permissions, names))
            .setCancelable(false)
            .setPositiveButton(R.string.common_action_approve) { _, _ -> viewModel!!.approveDowngradedPermissions(DowngradePermissionsCallback(this)) }
            .show()
    }

    /** Fills the drawer: Dashboard and the appointments, the modules the user may see, then the app's own pages */
    fun buildMenu() {
        menuItems.clear()
        menuMap.clear()
        val schedule = viewModel!!
        if (!schedule.buildWebTabSections(menuItems, menuMap)) {
            addMenuItem(ScheduleViewModel.getModuleCode("Dashboard"), "Dashboard",
                getString(R.string.common_text_dashboard))
            addMenuItem(ScheduleViewModel.getModuleCode("Service_Appointments"), "Service_Appointments",
                ModulesSingleton.getModuleName("Service_Appointments", false))
            schedule.buildModuleSections(menuItems, menuMap)
        }
        addMenuItem(MENU_SCHEDULE_MAP, "Service_Appointments", getString(R.string.schedule_text_map))
        addMenuItem(MENU_OFFLINE_LOG, "", getString(R.string.settings_offline_text_log))
        addMenuItem(MENU_SETTINGS, "", getString(R.string.common_text_settings))
        menuAdapter = NavigationMenuAdapter(this, menuItems, HashMap(menuMap))
        binding.expandableListView.setAdapter(menuAdapter)
        binding.expandableListView.setOnGroupClickListener { _, _, groupPosition, _ ->
            val item = menuItems[groupPosition]
            if (item.getItemType() == MenuItem2.TYPE_CHILD) {
                onMenuSelected(item)
                true
            } else {
                false
            }
        }
        binding.expandableListView.setOnChildClickListener { _, _, groupPosition, childPosition, _ ->
            onMenuSelected(menuMap[menuItems[groupPosition]]!![childPosition])
            true
        }
    }

    private fun addMenuItem(menuId: Int, moduleApiName: String, title: String?) {
        val item = MenuItem2(menuId, MenuItem2.TYPE_CHILD, SpannedString(title ?: moduleApiName),
            viewModel!!.getModuleIcon(moduleApiName, true), viewModel!!.getModuleIcon(moduleApiName, false))
        menuItems.add(item)
        menuMap[item] = ArrayList()
    }

    /** Opens the page of a drawer entry and closes the drawer */
    fun onMenuSelected(item: MenuItem2) {
        if (!item.isEnabled()) return
        menuAdapter.setCheckedById(item.getMenuId())
        when (item.getMenuId()) {
            MENU_SCHEDULE_MAP -> openPage(ScheduleMapFragment())
            MENU_OFFLINE_LOG -> openOver(EvsaNoFragment())
            MENU_SETTINGS -> openPage(SettingsFragment())
            else -> openTab(moduleOf(item.getMenuId()), item.getTitle().toString())
        }
        binding.drawerLayout.closeDrawer(GravityCompat.START)
    }

    /** The module api name whose code ScheduleViewModel.getModuleCode gives */
    private fun moduleOf(menuId: Int): String? = listOf(
        "Dashboard", "Service_Appointments", "Work_Orders", "Requests", "Estimates", "Contacts",
        "Accounts", "Products", "Assets", "Time_Off", "Crews", "Equipments", "users", "Trips",
        "Tasks", "Attendance", "Reminders", "Invoices", "Retainer_Invoices", "Payments_Received",
        "Service_Reports", "WhatsApp"
    ).firstOrNull { ScheduleViewModel.getModuleCode(it) == menuId }

    /** Shows the page of a tab: the dashboard, the appointment list, or a module's list */
    fun openTab(tab: String?, title: String? = null) {
        val fragment: Fragment = when (tab) {
            "Dashboard" -> DashboardFragment()
            null, "", "Service_Appointments" -> SaListFragment()
            "Work_Orders" -> WoListFragment()
            "WhatsApp" -> WhatsappInboxFragment()
            else -> ModulesListPageFragment()
        }
        val args = Bundle()
        args.putString("module", tab)
        args.putString("toolbarTitle", title ?: ModulesSingleton.getModuleName(tab ?: "Service_Appointments", false))
        args.putBoolean("deeplink_redirection", intent.getBooleanExtra("deeplink_redirection", false))
        args.putString("selected_cv_id", intent.getStringExtra("selected_cv_id"))
        fragment.arguments = args
        menuAdapter.setCheckedById(ScheduleViewModel.getModuleCode(tab ?: "Service_Appointments"))
        openPage(fragment)
    }

    /** Shows a page of the drawer in place of the pages opened over another, so Back leaves no page under it */
    fun openPage(fragment: Fragment) {
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()
    }

    /**
     * The toolbar row of a list page (fragment_wo_list): Menu opens the drawer, Maps the schedule map, the bell the
     * notification list and Settings the fields of the module's list; Back returns to the list from the last three
     */
    fun bindListButtons(list: FragmentWoListBinding, module: String) {
        list.menu.setOnClickListener { binding.drawerLayout.openDrawer(GravityCompat.START) }
        list.mapView.setOnClickListener { openOver(ScheduleMapFragment()) }
        list.notifications.setOnClickListener { openOver(NotificationListFragment()) }
        list.settings.setOnClickListener { openOver(CustomViewFragment().apply { arguments = bundleOf("module" to module) }) }
    }

    private fun openOver(page: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, page).addToBackStack(null).commit()
    }

    /** The pages' toolbar Menu button (the action bar's home, drawable/dashboard_menu) opens the drawer */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != android.R.id.home) return super.onOptionsItemSelected(item)
        binding.drawerLayout.openDrawer(GravityCompat.START)
        return true
    }

    /** Asks the user to turn on location settings when the check found them off */
    fun resolveSettingsIntent(exception: Exception, requestCode: Int) {
        if (exception is ResolvableApiException) {
            try {
                exception.startResolutionForResult(this, requestCode)
            } catch (e: Exception) {
                showMessage(true, e.message)
            }
        }
    }

    /** Shows the message, or nothing when show is false */
    fun showMessage(show: Boolean, message: String?) {
        if (show && !message.isNullOrEmpty()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Logs out, or with an organisation switches to it: syncs the offline changes, uploads a
     * running trip and the check-out, then the view model clears the session (all of it, or this
     * organisation's data) and the app starts again.
     */
    fun loadSyncStatus(orgId: String?) {
        createViewModel().syncWithServer()
        val uploadTrip = Pref.getBoolean("isTripInProgress", false)
        val uploadCheckout = Pref.getBoolean("IS_USER_CHECKED_IN", false)
        lifecycleScope.launch(Dispatchers.IO) {
            LogoutFlowCoroutine(uploadTrip, uploadCheckout, this@ScheduleActivity, orgId.orEmpty()).execute()
        }
    }
}
