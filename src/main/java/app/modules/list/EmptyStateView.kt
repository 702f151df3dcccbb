/*
 * Fills a list page's empty layout (illustration, heading and message, an action button and a help
 * link) from a module name and a state string, all once, in init. The state may first be rewritten
 * to NO_PERMISSION; the four bind steps then read it. Each step tests the state first and falls
 * back to per-module content only when no special state matches. A tap on the create button goes
 * through onActionClick: Products, Trips and Invoices open a ListPopupWindow anchored to the
 * button, whose picks reach selectionListener as type strings, and any other module reports null.
 * Modules without a branch keep whatever the layout already shows.
 */
package app.modules.list

import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.example.localization.utils.StringUtils
import com.zoho.desk.asap.kb.ZDPortalKB
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM.Companion.getApplicationInstance
import com.zoho.platform.fsm.application.FSM.Companion.getLocalizedString
import com.zoho.platform.fsm.data.model.responses.AttendanceList
import app.notes.ActionListAdapter
import app.notes.ApplicationUtil.isUserInactive
import app.ui.binding2.ListPageEmptyLayoutBinding
import androidx.core.content.res.ResourcesCompat
import app.storage3.SettingsFragment.applyThemeConfig
import app.analytics3.ZennonixTracker
import app.permissions.PermissionUtils
import androidx.appcompat.widget.ListPopupWindow
import app.imageupload.DetailIntentRouter
import app.util.AppSettings
import app.strings.ModulesSingleton.Companion.getModuleName
import java.util.Locale

/**
 * Binds the empty / error state of a list page.
 *
 * Owns text binding, illustration binding, action button labels/drawables, help link, and click
 * behaviour for product / trip / invoice toggle actions.
 *
 * Callers attach [selectionListener] for the create action and the product / trip / invoice selections,
 * and [retryListener] for the retry button shown on internal error and no-network states. Both are null
 * by default.
 */
class EmptyStateView(
    val module: String,
    val viewBinding: ListPageEmptyLayoutBinding,
    var state: String,
    val activity: FragmentActivity,
) {

    /**
     * Receives the create button's outcome. onActionClick passes null for modules without a menu,
     * and each popup dismisses itself before mapping the picked label to its own type string.
     */
    fun interface SelectionListener {
        /** [type] is one of "Service", "Part", "start", "create", "single", "grouped", or null. */
        fun onSelected(type: String?)
    }

    /**
     * Each tap on the retry button calls onRetry again. Nothing here disables the button while a
     * retry is running, so the callback may fire several times.
     */
    fun interface RetryListener {
        fun onRetry()
    }

    /**
     * Read only when a click happens, not captured in init, so a listener attached after
     * construction still takes effect. While it is null, a pick in a popup only dismisses the
     * popup and resets the arrow.
     */
    var selectionListener: SelectionListener? = null
    /**
     * Likewise read only when the retry button is tapped; while it is null the tap does nothing.
     */
    var retryListener: RetryListener? = null

    /** The list pages' Kotlin calls; Java's reach the properties' own setters under these names. */
    @JvmName("attachSelectionListener")
    fun setSelectionListener(listener: SelectionListener) { selectionListener = listener }

    @JvmName("attachRetryListener")
    fun setRetryListener(listener: RetryListener) { retryListener = listener }

    /**
     * The bind methods compare state with these values using ==, so callers must pass the exact
     * strings. Only the permission check in init ignores case.
     */
    companion object {
        const val EMPTY_PAGE = "EmptyPage"
        const val SEARCH_EMPTY_PAGE = "SearchEmptyPage"
        const val INTERNAL_ERROR = "InternalError"
        const val NO_NETWORK = "NoNetwork"
        const val NO_EDITION_PERMISSION = "NoEditionPermission"
        const val NO_PERMISSION = "NoPermission"
        /**
         * Unlike the other constants, this one is compared against module, not state. It gives a
         * bare "no records" message with no heading, image, create button or help link, unless an
         * error, network or permission state applies, since those are checked first.
         */
        const val COMMON_TAB = "CommonTab"

        /**
         * Runs applyThemeConfig before ZDPortalKB opens the article named by permaLink. Both help
         * click handlers end here, and the companion lets other classes open an article the same
         * way.
         */
        fun showHelpArticle(activity: FragmentActivity, permaLink: String) {
            applyThemeConfig()
            ZDPortalKB.showArticleWithPermalink(activity, permaLink)
        }
    }

    /**
     * Runs once. State is read only by the four bind calls below, so assigning state later redraws
     * nothing. The permission rewrite has to come first so that every bind step sees
     * NO_PERMISSION.
     */
    init {
        // A routable module that the user may not view shows the permission page instead of the error page.
        if (state.equals(INTERNAL_ERROR, ignoreCase = true) && DetailIntentRouter.hasRoute(module) && !PermissionUtils.isModuleViewable(module)) {
            // Example: state "InternalError" for a routable module that the user cannot view
            // becomes NO_PERMISSION. The page then shows the no_edition_support image, the
            // permission-denied heading with the no-record-access message, no create button, and
            // the module's help article.
            state = NO_PERMISSION
        }
        bindIllustration()
        bindEmptyMessage()
        updateActionButton()
        bindHelpLink()
    }

    /**
     * Picks one of three button modes in priority order. First comes a retry button for the error
     * and network states. Then the button is hidden for permission and search states and for the
     * listed modules, which never get a create button even on an empty page. Every other case gets
     * a create button.
     */
    private fun updateActionButton() {
        if ((state == INTERNAL_ERROR) || (state == NO_NETWORK)) {
            viewBinding.createBtn.visibility = View.VISIBLE
            viewBinding.createBtn.text = StringUtils.getStringValue(getApplicationInstance(), R.string.common_action_try_again)
            viewBinding.createBtn.setOnClickListener { onRetryClick(it) }
        } else if (state == NO_EDITION_PERMISSION || state == NO_PERMISSION || state == SEARCH_EMPTY_PAGE || module == "Notes" || module == "Job_Sheets" || module == "Time_Sheets" || module == "users" || module == "Payments_Received" || module == "Attachments" || module == COMMON_TAB || module == "Skills" || module == "Territories"|| module == "Service_Tasks") {
            viewBinding.createBtn.visibility = View.GONE
        } else {
            // Retainer invoices need the Retainer_Invoices_Operations setting. Without it the
            // button is hidden, and the label, alpha, drawable and listener below are never set.
            if (module == "Retainer_Invoices" && !AppSettings.getBooleanSetting("Retainer_Invoices_Operations")) {
                viewBinding.createBtn.visibility = View.GONE
                return
            }
            viewBinding.createBtn.visibility = View.VISIBLE
            var label = StringUtils.getStringValue(getApplicationInstance(), R.string.common_action_record_create, getModuleName(module, true))
            var enabled = PermissionUtils.isModuleCreatable(module)
            // Attendance takes both its label and its create permission from
            // AttendanceList.logName rather than from module. The two lines must stay in
            // step.
            if (module == "Attendance") {
                label = StringUtils.getStringValue(getApplicationInstance(), R.string.common_action_record_create, getModuleName(AttendanceList.logName, true))
                enabled = PermissionUtils.isModuleCreatable(AttendanceList.logName)
            }
            viewBinding.createBtn.text = label
            // The button is only dimmed, never disabled: at alpha 0.6 it still gets the click
            // listener below, so the click path must do its own checks. Example: Trips with create
            // permission but an inactive user shows at 0.6, and a tap brings the offline toast
            // from showTripActionSheet.
            viewBinding.createBtn.alpha = if (enabled && !isUserInactive) 1.0f else 0.6f
            // These three modules open a popup on tap, so their button carries a trailing down
            // arrow in the end slot. For every other module the end drawable is cleared.
            val hasMenu = module == "Products" || module == "Trips" || module == "Invoices"
            if (hasMenu) {
                viewBinding.createBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.down_icon_white, 0)
            } else {
                viewBinding.createBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            }
            viewBinding.createBtn.setOnClickListener { onActionClick(it) }
        }
    }

    /**
     * States take precedence over the module, in this order: search, no network, no edition
     * permission, no permission, internal error. Only an ordinary empty page falls through, first
     * to COMMON_TAB and then to the per-module text. A module with no branch in the when keeps the
     * layout's own heading and message.
     */
    private fun bindEmptyMessage() {
        if (state == SEARCH_EMPTY_PAGE) {
            viewBinding.head.text = getApplicationInstance().resources.getString(R.string.common_info_no_result)
            viewBinding.msg.text = getApplicationInstance().resources.getString(R.string.common_text_try_search_with_another)
        } else if (state == NO_NETWORK) {
            viewBinding.head.text = getApplicationInstance().resources.getString(R.string.common_text_oops)
            viewBinding.msg.text = getApplicationInstance().resources.getString(R.string.sync_info_message_no_network_error)
        } else if (state == NO_EDITION_PERMISSION) {
            // Edition-limited pages use the module's getModuleName(module, false) form as their
            // heading, not a fixed string.
            viewBinding.head.text = getModuleName(module, false)
            viewBinding.msg.text = getApplicationInstance().resources.getString(R.string.common_info_no_feature_msg)
        } else if (state == NO_PERMISSION) {
            viewBinding.head.text = StringUtils.getStringValue(getApplicationInstance(), R.string.common_info_permission_denied)
            viewBinding.msg.text = StringUtils.getStringValue(getApplicationInstance(), R.string.common_info_no_record_access, getModuleName(module, true))
        } else if (state == INTERNAL_ERROR) {
            viewBinding.head.text = getApplicationInstance().resources.getString(R.string.common_text_oops)
            viewBinding.msg.text = getApplicationInstance().resources.getString(R.string.common_info_unable_fetch_data_from_account)
        } else if (module == COMMON_TAB) {
            viewBinding.head.visibility = View.GONE
            viewBinding.msg.text = getApplicationInstance().resources.getString(R.string.common_info_no_records)
        } else {
            when (module) {
                "Assets" -> {
                    viewBinding.head.text = getModuleName(module, false)
                    viewBinding.msg.text = getApplicationInstance().resources.getString(R.string.common_intro_asset)
                }
                "Equipments" -> {
                    viewBinding.head.text = getModuleName(module, false)
                    viewBinding.msg.text = getApplicationInstance().resources.getString(R.string.common_intro_equipments)
                }
                "Accounts" -> {
                    viewBinding.head.text = getModuleName(module, false)
                    viewBinding.msg.text = getApplicationInstance().resources.getString(R.string.common_intro_company)
                }
                "Territories" -> {
                    viewBinding.head.text = getModuleName(module, false)
                    viewBinding.msg.text = getApplicationInstance().resources.getString(R.string.common_intro_territory)
                }
                "Service_Appointments" -> {
                    viewBinding.head.text = getModuleName(module, false)
                    viewBinding.msg.text = getApplicationInstance().resources.getString(R.string.common_intro_appointments)
                }
                "Work_Orders" -> {
                    viewBinding.head.text = getModuleName(module, false)
                    viewBinding.msg.text = getApplicationInstance().resources.getString(R.string.common_intro_work_orders)
                }
                "Products" -> {
                    viewBinding.head.text = getModuleName(module, false)
                    viewBinding.msg.text = getApplicationInstance().resources.getString(R.string.common_intro_products)
                }
                "Service_Tasks" -> {
                    viewBinding.head.text = getModuleName(module, false)
                    viewBinding.msg.text = getApplicationInstance().resources.getString(R.string.common_intro_service_tasks)
                }
                "users" -> {
                    viewBinding.head.text = getModuleName(module, false)
                    viewBinding.msg.text = getApplicationInstance().resources.getString(R.string.common_intro_users)
                }
                "Crews" -> {
                    viewBinding.head.text = getModuleName(module, false)
                    viewBinding.msg.text = getApplicationInstance().resources.getString(R.string.common_intro_crews)
                }
                "Contacts" -> {
                    viewBinding.head.text = getModuleName(module, false)
                    viewBinding.msg.text = getApplicationInstance().resources.getString(R.string.common_intro_contacts)
                }
                "Requests" -> {
                    viewBinding.head.text = getModuleName(module, false)
                    viewBinding.msg.text = getApplicationInstance().resources.getString(R.string.common_intro_request)
                }
                "Invoices" -> {
                    viewBinding.head.text = getModuleName(module, false)
                    // Fills three placeholders: getModuleName(module, true), the false-form name
                    // of Work_Orders, and the module's false-form name lowercased with
                    // Locale.ROOT. Locale.ROOT keeps the lowercasing from following the device
                    // locale's casing rules.
                    viewBinding.msg.text = StringUtils.getStringValue(getApplicationInstance(), R.string.common_intro_invoices_dynamic, getModuleName(module, true), getModuleName("Work_Orders", false), getModuleName(module, false).lowercase(Locale.ROOT))
                }
                "Retainer_Invoices" -> {
                    viewBinding.head.text = getModuleName(module, false)
                    // Uses the same template as Invoices, but the second placeholder names
                    // Estimates instead of Work_Orders.
                    viewBinding.msg.text = StringUtils.getStringValue(getApplicationInstance(), R.string.common_intro_invoices_dynamic, getModuleName(module, true), getModuleName("Estimates", false), getModuleName(module, false).lowercase(Locale.ROOT))
                }
                "Attendance" -> {
                    viewBinding.head.text = getModuleName(module, false)
                    viewBinding.msg.text = getApplicationInstance().resources.getString(R.string.common_intro_attendance)
                }
                "Payments_Received" -> {
                    viewBinding.head.text = getModuleName(module, false)
                    viewBinding.msg.text = getApplicationInstance().resources.getString(R.string.common_intro_payments)
                }
                "Service_Reports" -> {
                    viewBinding.head.text = getModuleName(module, false)
                    viewBinding.msg.text = getApplicationInstance().resources.getString(R.string.common_intro_service_report)
                }
                "Estimates" -> {
                    viewBinding.head.text = getModuleName(module, false)
                    viewBinding.msg.text = getApplicationInstance().resources.getString(R.string.common_intro_estimate)
                }
                "Notes" -> {
                    // Notes and Attachments take their headings from fixed strings rather than
                    // from getModuleName.
                    viewBinding.head.text = getApplicationInstance().resources.getString(R.string.common_text_notes)
                    viewBinding.msg.text = getApplicationInstance().resources.getString(R.string.common_intro_notes)
                }
                "Attachments" -> {
                    viewBinding.head.text = getApplicationInstance().resources.getString(R.string.common_text_attachments)
                    viewBinding.msg.text = getApplicationInstance().resources.getString(R.string.common_intro_attachments)
                }
                "Time_Off" -> {
                    viewBinding.head.text = getModuleName(module, false)
                    viewBinding.msg.text = getApplicationInstance().resources.getString(R.string.common_intro_time_off)
                }
                "Time_Sheets" -> {
                    viewBinding.head.text = getModuleName(module, false)
                    viewBinding.msg.text = getApplicationInstance().resources.getString(R.string.common_intro_time_sheets)
                }
                "Job_Sheets" -> {
                    viewBinding.head.text = getModuleName(module, false)
                    viewBinding.msg.text = getApplicationInstance().resources.getString(R.string.common_intro_job_sheets)
                }
                "Skills" -> {
                    viewBinding.head.text = getModuleName(module, false)
                    viewBinding.msg.text = getApplicationInstance().resources.getString(R.string.common_intro_skills)
                }
                "Reminders" -> {
                    viewBinding.head.text = getModuleName(module, false)
                    // Reminders and Tasks have no intro text; they show the generic no-records
                    // message under the module name.
                    viewBinding.msg.text = StringUtils.getStringValue(getApplicationInstance(), R.string.common_info_no_records)
                }
                "Trips" -> {
                    viewBinding.head.text = getModuleName(module, false)
                    viewBinding.msg.text = getApplicationInstance().resources.getString(R.string.common_intro_trips)
                }
                "Tasks" -> {
                    viewBinding.head.text = getModuleName(module, false)
                    viewBinding.msg.text = StringUtils.getStringValue(getApplicationInstance(), R.string.common_info_no_records)
                }
            }
        }
    }

    /**
     * Follows the same precedence as the message, except that INTERNAL_ERROR is tested first and
     * returns at once. Some modules share artwork: Reminders reuses the crews image, Tasks the
     * trips image, and both invoice modules no_invoice. An unlisted module keeps the layout's
     * image.
     */
    private fun bindIllustration() {
        if (state == INTERNAL_ERROR) {
            viewBinding.img.setImageDrawable(ResourcesCompat.getDrawable(getApplicationInstance().resources, R.drawable.error_red_icon, null))
            return
        }
        if (state == NO_EDITION_PERMISSION || state == NO_PERMISSION) {
            viewBinding.img.setImageDrawable(ResourcesCompat.getDrawable(getApplicationInstance().resources, R.drawable.no_edition_support, null))
        } else if (state == NO_NETWORK) {
            viewBinding.img.setImageDrawable(ResourcesCompat.getDrawable(getApplicationInstance().resources, R.drawable.full_page_offline_icon, null))
        } else if (state == SEARCH_EMPTY_PAGE) {
            viewBinding.img.setImageDrawable(ResourcesCompat.getDrawable(getApplicationInstance().resources, R.drawable.empty_search, null))
        } else {
            when (module) {
                "Assets" -> viewBinding.img.setImageDrawable(ResourcesCompat.getDrawable(getApplicationInstance().resources, R.drawable.no_asset_img, null))
                "Equipments" -> viewBinding.img.setImageDrawable(ResourcesCompat.getDrawable(getApplicationInstance().resources, R.drawable.no_equipments_img, null))
                "Accounts" -> viewBinding.img.setImageDrawable(ResourcesCompat.getDrawable(getApplicationInstance().resources, R.drawable.no_company_img, null))
                "Territories" -> viewBinding.img.setImageDrawable(ResourcesCompat.getDrawable(getApplicationInstance().resources, R.drawable.no_territory_img, null))
                "Service_Appointments" -> viewBinding.img.setImageDrawable(ResourcesCompat.getDrawable(getApplicationInstance().resources, R.drawable.no_sa_image, null))
                "Work_Orders" -> viewBinding.img.setImageDrawable(ResourcesCompat.getDrawable(getApplicationInstance().resources, R.drawable.no_wo_img, null))
                "users" -> viewBinding.img.setImageDrawable(ResourcesCompat.getDrawable(getApplicationInstance().resources, R.drawable.no_users_img, null))
                "Crews" -> viewBinding.img.setImageDrawable(ResourcesCompat.getDrawable(getApplicationInstance().resources, R.drawable.no_crews_img, null))
                "Products" -> { viewBinding.img.setImageDrawable(ResourcesCompat.getDrawable(getApplicationInstance().resources, R.drawable.products_empty_page, null)) }
                "Service_Tasks" -> viewBinding.img.setImageDrawable(ResourcesCompat.getDrawable(getApplicationInstance().resources, R.drawable.no_tasks_img, null))
                "Contacts" -> viewBinding.img.setImageDrawable(ResourcesCompat.getDrawable(getApplicationInstance().resources, R.drawable.no_contact_img, null))
                "Requests" -> viewBinding.img.setImageDrawable(ResourcesCompat.getDrawable(getApplicationInstance().resources, R.drawable.no_request_img, null))
                "Invoices" -> viewBinding.img.setImageDrawable(ResourcesCompat.getDrawable(getApplicationInstance().resources, R.drawable.no_invoice, null))
                "Retainer_Invoices" -> viewBinding.img.setImageDrawable(ResourcesCompat.getDrawable(getApplicationInstance().resources, R.drawable.no_invoice, null))
                "Estimates" -> viewBinding.img.setImageDrawable(ResourcesCompat.getDrawable(getApplicationInstance().resources, R.drawable.no_estimate_img, null))
                "Attachments" -> viewBinding.img.setImageDrawable(ResourcesCompat.getDrawable(getApplicationInstance().resources, R.drawable.ic_no_attachments, null))
                "Attendance" -> viewBinding.img.setImageDrawable(ResourcesCompat.getDrawable(getApplicationInstance().resources, R.drawable.no_attendance_img, null))
                "Job_Sheets" -> viewBinding.img.setImageDrawable(ResourcesCompat.getDrawable(getApplicationInstance().resources, R.drawable.no_job_sheets, null))
                "Trips" -> viewBinding.img.setImageDrawable(ResourcesCompat.getDrawable(getApplicationInstance().resources, R.drawable.no_trips_img, null))
                "Time_Off" -> viewBinding.img.setImageDrawable(ResourcesCompat.getDrawable(getApplicationInstance().resources, R.drawable.no_timeoff_img, null))
                "Payments_Received" -> viewBinding.img.setImageDrawable(ResourcesCompat.getDrawable(getApplicationInstance().resources, R.drawable.no_payments_img, null))
                "Time_Sheets" -> viewBinding.img.setImageDrawable(ResourcesCompat.getDrawable(getApplicationInstance().resources, R.drawable.no_timesheet_img, null))
                "Service_Reports" -> viewBinding.img.setImageDrawable(ResourcesCompat.getDrawable(getApplicationInstance().resources, R.drawable.no_reports_img, null))
                "Reminders" -> viewBinding.img.setImageDrawable(ResourcesCompat.getDrawable(getApplicationInstance().resources, R.drawable.no_crews_img, null))
                "Notes" -> viewBinding.img.setImageDrawable(ResourcesCompat.getDrawable(getApplicationInstance().resources, R.drawable.ic_no_notes, null))
                "Skills" -> viewBinding.img.setImageDrawable(ResourcesCompat.getDrawable(getApplicationInstance().resources, R.drawable.no_skills_img, null))
                "Tasks" -> viewBinding.img.setImageDrawable(ResourcesCompat.getDrawable(getApplicationInstance().resources, R.drawable.no_trips_img, null))
            }
            // COMMON_TAB has no entry in the when, so no image is loaded and the view is hidden.
            // Because this sits in the else branch, a common tab in a network, search or
            // permission state keeps its state image.
            if (module == COMMON_TAB) {
                viewBinding.img.visibility = View.GONE
            }
        }
    }

    /**
     * The link is made visible first and hidden only for COMMON_TAB. NO_NETWORK is checked before
     * COMMON_TAB, so every module, the common tab included, links to the offline article when
     * there is no network. All other states, error and permission pages among them, use the
     * module's article.
     */
    private fun bindHelpLink() {
        viewBinding.help.visibility = View.VISIBLE
        if (state == NO_NETWORK) {
            viewBinding.help.setOnClickListener { onNoNetworkHelpClick(it) }
        } else if (module == COMMON_TAB) {
            viewBinding.help.visibility = View.GONE
        } else {
            // Maps the module to a help-article permalink. Notes, Attachments, Reminders and Tasks
            // share one article. A module not listed gets the empty string, which the click still
            // passes to showHelpArticle.
            val permaLink = when (module) {
                "Assets" -> "manage-assets"
                "Equipments" -> "equipment-management"
                "Accounts" -> "manage-companies"
                "Territories" -> "service-territory-management"
                "Service_Appointments" -> "service-appointments"
                "Work_Orders" -> "work-orders"
                "Invoices" -> "invoice"
                "Retainer_Invoices" -> "retainer-invoice"
                "Estimates" -> "estimates"
                "Attendance" -> "attendance"
                "Job_Sheets" -> "job-sheets"
                "Trips" -> "trips"
                "Products" -> "manage-services-and-parts"
                "Service_Tasks" -> "service-tasks"
                "users" -> "users"
                "Time_Off" -> "time-off"
                "Payments_Received" -> "making-payments"
                "Time_Sheets" -> "time-sheets"
                "Service_Reports" -> "service-report"
                "Crews" -> "crew-management"
                "Contacts" -> "add-fsm-contact"
                "Requests" -> "requests"
                "Reminders" -> "managing-notes-attachments"
                "Notes", "Attachments" -> "managing-notes-attachments"
                "Skills" -> "set-up-skills"
                "Tasks" -> "managing-notes-attachments"
                else -> ""
            }
            viewBinding.help.setOnClickListener { onHelpClick(permaLink, it) }
        }
    }

    /**
     * Checks come first. An inactive user gets a long offline toast, a user who cannot create
     * Invoices gets a short permission toast, and in either case no popup opens. Otherwise the
     * popup lists the single-invoice option, plus the grouped option when the GROUPED_INVOICE
     * setting is on.
     */
    private fun showInvoiceTypeSheet() {
        if (isUserInactive) {
            Toast.makeText(activity, getLocalizedString(R.string.offline_info_not_support), Toast.LENGTH_LONG).show()
            return
        }
        if (!PermissionUtils.isModuleCreatable("Invoices")) {
            Toast.makeText(activity, getLocalizedString(R.string.common_info_no_permission_contact_admin), Toast.LENGTH_SHORT).show()
            return
        }
        val actionMenu = ListPopupWindow(activity)
        // ListPopupWindow.setWidth takes pixels, so this popup is 400 px wide whatever the screen
        // density.
        actionMenu.setWidth(400)
        val actionStringList: ArrayList<String> = ArrayList()
        val invoiceOptionStr = getModuleName("Invoices", true)
        val groupedInvoiceOptionStr = StringUtils.getStringValue(getApplicationInstance(), R.string.common_text_grouped_invoice, getModuleName("Invoices", true))
        actionStringList.add(invoiceOptionStr)
        if (AppSettings.getBooleanSetting("GROUPED_INVOICE")) {
            actionStringList.add(groupedInvoiceOptionStr)
        }

        // The picked row is matched back to its label by string equality and reported as "single"
        // or "grouped". Example: with grouped invoices off, the list holds one entry, so position
        // 0 always reports "single". Any exception here goes to ZennonixTracker.logError instead
        // of escaping the click.
        actionMenu.setOnItemClickListener { _, _, position, _ ->
            try {
                actionMenu.dismiss()
                val actionStr = actionStringList[position]
                if (actionStr == invoiceOptionStr) {
                    selectionListener?.onSelected("single")
                } else if (actionStr == groupedInvoiceOptionStr) {
                    selectionListener?.onSelected("grouped")
                }
            } catch (ex: Exception) {
                ZennonixTracker.logError(ex)
            }
        }
        actionMenu.setAnchorView(viewBinding.createBtn)
        actionMenu.setDropDownGravity(Gravity.END)
        val adapter = ActionListAdapter(activity, actionStringList, R.layout.sheet_action_popup)
        actionMenu.setAdapter(adapter)
        // Any dismissal, by a pick or by a tap outside, sets the create button's end drawable back
        // to the down arrow.
        actionMenu.setOnDismissListener {
            viewBinding.createBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.down_icon_white, 0)
        }
        actionMenu.show()
    }

    /**
     * Has no inactive-user or permission check of its own: onActionClick checks create permission
     * for Products and turns the arrow up before calling it. Lists Service and Part in a 300 px
     * popup and reports "Service" or "Part"; dismissal turns the arrow back down.
     */
    private fun showItemTypeSheet() {
        val actionMenu = ListPopupWindow(activity)
        actionMenu.setWidth(300)
        val actionStringList: ArrayList<String> = ArrayList()
        val serviceActionStr = StringUtils.getStringValue(getApplicationInstance(), R.string.common_text_service_capital)
        val partActionStr = StringUtils.getStringValue(getApplicationInstance(), R.string.common_text_part)
        actionStringList.add(serviceActionStr)
        actionStringList.add(partActionStr)

        actionMenu.setOnItemClickListener { _, _, position, _ ->
            try {
                actionMenu.dismiss()
                val actionStr = actionStringList[position]
                // The labels are resolved again and compared ignoring case.
                if (actionStr.equals(StringUtils.getStringValue(getApplicationInstance(), R.string.common_text_service_capital), ignoreCase = true)) {
                    selectionListener?.onSelected("Service")
                } else if (actionStr.equals(StringUtils.getStringValue(getApplicationInstance(), R.string.common_text_part), ignoreCase = true)) {
                    selectionListener?.onSelected("Part")
                }
            } catch (ex: Exception) {
                ZennonixTracker.logError(ex)
            }
        }
        actionMenu.setAnchorView(viewBinding.createBtn)
        actionMenu.setDropDownGravity(Gravity.END)
        val adapter = ActionListAdapter(activity, actionStringList, R.layout.sheet_action_popup)
        actionMenu.setAdapter(adapter)
        actionMenu.setOnDismissListener {
            viewBinding.createBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.down_icon_white, 0)
        }
        actionMenu.show()
    }

    /**
     * Applies the same two checks as the invoice sheet, passing the raw Toast durations 1
     * (LENGTH_LONG) and 0 (LENGTH_SHORT). Offers start and create in a 300 px popup. Unlike
     * Products, the arrow is not turned up when the popup opens, though dismissal still sets the
     * down icon.
     */
    private fun showTripActionSheet() {
        if (isUserInactive) {
            Toast.makeText(activity, getLocalizedString(R.string.offline_info_not_support), 1).show()
            return
        }
        if (!PermissionUtils.isModuleCreatable("Trips")) {
            Toast.makeText(activity, getLocalizedString(R.string.common_info_no_permission_contact_admin), 0).show()
            return
        }
        val actionMenu = ListPopupWindow(activity)
        actionMenu.setWidth(300)
        val actionStringList: ArrayList<String?> = ArrayList()
        val startNewTripActionStr = getLocalizedString(R.string.common_action_start)
        val createNewTripActionStr = getLocalizedString(R.string.common_action_create)
        actionStringList.add(startNewTripActionStr)
        actionStringList.add(createNewTripActionStr)

        actionMenu.setOnItemClickListener { _, _, position, _ ->
            try {
                actionMenu.dismiss()
                val actionStr = actionStringList[position]
                // Matching is by equality with the strings put into the list. If the two localized
                // labels were equal, every pick would report "start".
                if (actionStr == startNewTripActionStr) {
                    selectionListener?.onSelected("start")
                } else if (actionStr == createNewTripActionStr) {
                    selectionListener?.onSelected("create")
                }
            } catch (ex: Exception) {
                ZennonixTracker.logError(ex)
            }
        }
        actionMenu.setAnchorView(viewBinding.createBtn)
        actionMenu.setDropDownGravity(Gravity.END)
        val adapter = ActionListAdapter(activity, actionStringList, R.layout.sheet_action_popup)
        actionMenu.setAdapter(adapter)
        actionMenu.setOnDismissListener {
            viewBinding.createBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.down_icon_white, 0)
        }
        actionMenu.show()
    }

    /**
     * The view argument is unused. With no retryListener attached, the tap does nothing.
     */
    private fun onRetryClick(view: View) {
        retryListener?.onRetry()
    }

    /**
     * Routes a create tap by module. Products checks create permission here and flips the arrow up
     * before opening its sheet, while Trips and Invoices run their checks inside their sheets. Any
     * other module reports null to selectionListener with no check in this class, even when the
     * button was dimmed.
     */
    private fun onActionClick(view: View) {
        when (module) {
            "Products" -> {
                if (PermissionUtils.isModuleCreatable(module)) {
                    viewBinding.createBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.up_arrow_white, 0)
                    showItemTypeSheet()
                } else {
                    Toast.makeText(activity, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show()
                }
            }
            "Trips" -> showTripActionSheet()
            "Invoices" -> showInvoiceTypeSheet()
            else -> selectionListener?.onSelected(null)
        }
    }

    /**
     * The offline article is the same whatever the module.
     */
    private fun onNoNetworkHelpClick(view: View) {
        showHelpArticle(activity, "using-fsm-mobile-offline")
    }

    /**
     * permaLink is the value that bindHelpLink chose for the module, possibly the empty string.
     */
    private fun onHelpClick(permaLink: String, view: View) {
        showHelpArticle(activity, permaLink)
    }
}
