package app.modules.list

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import app.analytics.ErrorReporter
import app.annotations.Exported
import app.assets.AssetListAdapter
import app.permissions.PermissionUtils
import app.product.list.ProductListAdapter
import app.reminders.adapter.RemindersListAdapter
import app.servicereport.ServiceReportsListAdapter
import app.tasks.TasksListAdapter
import app.ui.binding2.ContactListBinding
import app.util.AppSettings
import billing.payments.PaymentsListAdapter
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.responses.AttendanceList
import com.zoho.platform.fsm.ralriLor.viewmodel.ScheduleViewModel
import equipments.EquipmentsListAdapter
import fsm.companylist.CompanyListAdapter
import timeoff.TimeOffAdapter
import trips.list.TripsAdapter
import ui.estimate.EstimateListAdapter
import ui.requests.RequestListAdapter
import workforce.crews.CrewsListAdapter

class ModulesListPageFragment : Fragment() {

    lateinit var viewBinding: ContactListBinding
    lateinit var moduleListViewModel: ModulesListPageViewModel
    lateinit var saViewModel: ScheduleViewModel

    private var contactsAdapter: ContactListAdapter? = null
    private var accountsAdapter: CompanyListAdapter? = null
    private var requestsAdapter: RequestListAdapter? = null

    private var tasksAdapter: TasksListAdapter? = null
    private var remindersAdapter: RemindersListAdapter? = null
    private var paymentsReceivedAdapter: PaymentsListAdapter? = null
    private var productsAdapter: ProductListAdapter? = null
    private var estimatesAdapter: EstimateListAdapter? = null
    private var tripsAdapter: TripsAdapter? = null
    private var crewsAdapter: CrewsListAdapter? = null
    private var equipmentsAdapter: EquipmentsListAdapter? = null
    private var timeOffAdapter: TimeOffAdapter? = null
    private var serviceReportsAdapter: ServiceReportsListAdapter? = null
    private var assetsAdapter: AssetListAdapter? = null
    /**
     * The first fetch asks for page 1.
     */
    private var currentPage = 1

    private var moduleName: String? = null
    /**
     * May be null. Some branches of openModuleDetail pass it through as is, while others require a
     * value.
     */
    private var customListThemeId: String? = null


    /**
     * Fetches currentPage of the selected custom view, 100 records per page.
     */
    fun loadModules() {
        val body = moduleListViewModel.buildFilterBody()
        moduleListViewModel.estimatesPage
        moduleListViewModel.fetchRecords(
            saViewModel.getSelectedCv(),
            false,
            body,
            100,
            currentPage
        )
    }


    fun loadRecords(module: String, page: Int) {
        // Reload only while the result event is unset or false
        if (saViewModel.getResultEvent().value == null || saViewModel.getResultEvent().value == false) {
            // The list is shown as empty before the fetch starts, so rows from the previous module
            // or page are not left on screen while it loads.
            showEmptyView()
            val body = moduleListViewModel.buildFilterBody()
            moduleListViewModel.estimatesPage
            moduleListViewModel.fetchRecords(
                module,
                false,
                body,
                100,
                page
            )
        }
        // Reset on every call, including skipped ones, so a true result event suppresses exactly
        // one reload and the next call fetches again.
        saViewModel.getResultEvent().value = false
    }
    /**
     * Clears the list first, then reloads the custom views; records are not fetched here.
     */
    fun refresh() {
        showEmptyView()
        moduleListViewModel.loadCustomViews()
    }

    /**
     * Applies customListThemeId to the adapter for the current moduleName. An adapter that is
     * still null is skipped silently.
     */
    public fun openModuleDetail() {
        try {
            // Matching is exact and case sensitive; a null or unlisted moduleName does nothing.
            when (moduleName) {
                "Contacts" -> {
                    contactsAdapter?.applyCustomView(customListThemeId)
                }

                "Accounts" -> {
                    accountsAdapter?.selectCustomView(customListThemeId)
                }

                "Requests" -> {
                    requestsAdapter?.showCustomView(customListThemeId)
                }

                "Tasks" -> {
                    // From here on, the branches that use !! throw when customListThemeId is null;
                    // the catch below logs the exception and no custom view is applied.
                    tasksAdapter?.selectCv(customListThemeId!!)
                }

                "Reminders" -> {
                    remindersAdapter?.openCustomView(customListThemeId!!)
                }

                "Products" -> {
                    productsAdapter?.showCustomView(customListThemeId)

                }

                "Payments_Received" -> {
                    paymentsReceivedAdapter?.selectCustomLayout(customListThemeId!!)
                }

                "Estimates" -> {
                    estimatesAdapter?.applyCustomView(customListThemeId)
                }

                "Trips" -> {
                    tripsAdapter?.setCustomViewName(customListThemeId!!)
                }

                "Crews" -> {
                    crewsAdapter?.openCustomView(customListThemeId!!)
                }

                "Equipments" -> {
                    equipmentsAdapter?.filter(customListThemeId!!)
                }

                "Time_Off" -> {
                    timeOffAdapter?.openCustomView(customListThemeId)
                }

                "Service_Reports" -> {
                    serviceReportsAdapter?.selectCustomView(customListThemeId!!)
                }

                "Assets" -> {
                    assetsAdapter?.openCustomView(customListThemeId)
                }
            }
        } catch (err: Exception) {
            ErrorReporter.ERROR_LOGGER.e(err)
        }
    }


    fun updateButtonVisibility() {
        try {
            // Both buttons are made visible again first, so a page that hid them does not leave
            // them hidden on the next page.
            viewBinding.menu.visibility = View.VISIBLE
            viewBinding.settings.visibility = View.VISIBLE
            // Attendance hides only settings; users and Invoices hide both menu and settings.
            if(moduleListViewModel.estimatesPage == "Attendance")
                viewBinding.settings.visibility = View.GONE
            if (moduleListViewModel.estimatesPage == "users" || moduleListViewModel.estimatesPage == "Invoices") {
                viewBinding.menu.visibility = View.GONE
                viewBinding.settings.visibility = View.GONE
            }
            // These two pages hide both create controls and skip the tinting below entirely.
            if (moduleListViewModel.estimatesPage == "users" || moduleListViewModel.estimatesPage == "Payments_Received") {
                viewBinding.fabExpand.visibility = View.GONE
                viewBinding.createContact.visibility = View.GONE
            } else {
                // Products, Trips, and Invoices with GROUPED_INVOICE enabled show the expandable
                // FAB; every other page shows the single create button.
                val grouped_invoice = AppSettings.getBooleanSetting("GROUPED_INVOICE")
                if (moduleListViewModel.estimatesPage == "Products" || (grouped_invoice && moduleListViewModel.estimatesPage == "Invoices")) {
                    viewBinding.fabExpand.visibility = View.VISIBLE
                    viewBinding.createContact.visibility = View.GONE
                } else {
                    if (moduleListViewModel.estimatesPage == "Trips") {
                        viewBinding.fabExpand.visibility = View.VISIBLE
                        viewBinding.createContact.visibility = View.GONE
                    } else {
                        viewBinding.fabExpand.visibility = View.GONE
                        viewBinding.createContact.visibility = View.VISIBLE
                    }
                }

                var showAdd = PermissionUtils.isModuleCreatable(moduleListViewModel.estimatesPage)
                // Attendance permission is looked up under AttendanceList.getLogName(), not under
                // the page name.
                if (moduleListViewModel.estimatesPage == "Attendance") {
                    showAdd = PermissionUtils.isModuleCreatable(AttendanceList.getLogName())
                }
                // For Retainer_Invoices this setting replaces the permission result. It also
                // overrides the createContact visibility chosen above.
                if (moduleListViewModel.estimatesPage == "Retainer_Invoices") {
                    val showRetainerInvoices = AppSettings.getBooleanSetting("Retainer_Invoices_Operations")
                    showAdd = showRetainerInvoices
                    viewBinding.createContact.visibility = if(showRetainerInvoices) View.VISIBLE else View.GONE
                }
                // Without create permission the buttons stay visible and only take the disabled
                // tint. Both are tinted, whichever one is showing.
                if (showAdd) {
                    viewBinding.createContact.backgroundTintList =
                        ColorStateList.valueOf(
                            ResourcesCompat.getColor(
                                FSM.getApplicationInstance().resources,
                                R.color.colorPrimaryDark, null
                            )
                        )
                    viewBinding.fabExpand.backgroundTintList =
                        ColorStateList.valueOf(
                            ResourcesCompat.getColor(
                                FSM.getApplicationInstance().resources,
                                R.color.colorPrimaryDark,
                                null
                            )
                        )
                } else {
                    viewBinding.createContact.backgroundTintList =
                        ColorStateList.valueOf(
                            ResourcesCompat.getColor(
                                FSM.getApplicationInstance().resources,
                                R.color.disable_icon,
                                null
                            )
                        )
                    viewBinding.fabExpand.backgroundTintList =
                        ColorStateList.valueOf(
                            ResourcesCompat.getColor(
                                FSM.getApplicationInstance().resources,
                                R.color.disable_icon,
                                null
                            )
                        )
                }
            }
        } catch (e: Exception) {
            // A failure part way through leaves the earlier visibility changes in place.
            ErrorReporter.ERROR_LOGGER.e(e)
        }
    }

    companion object {
        private fun dismissDialog(dialog: AlertDialog, dr: View) {
            dialog.dismiss()
        }

        @Exported
        fun showDeleteError(activity: Activity, error: String) {
            val builder = AlertDialog.Builder(activity)
            val dialogView =
                activity.layoutInflater.inflate(R.layout.sa_nosr_confirmation_alert, null)
            val delIcon = dialogView.findViewById<ImageView>(R.id.alert_img)
            val title = dialogView.findViewById<TextView>(R.id.ap_name)
            val message = dialogView.findViewById<TextView>(R.id.timing)
            val summary = dialogView.findViewById<TextView>(R.id.summary)
            val btnCancel = dialogView.findViewById<TextView>(R.id.cancel)
            val btnOk = dialogView.findViewById<AppCompatButton>(R.id.dispatch)

            btnCancel.visibility = View.GONE
            delIcon.setImageDrawable(
                ResourcesCompat.getDrawable(
                    FSM.getApplicationInstance().resources,
                    R.drawable.wo_info_alert,
                    null
                )
            )
            title.text = StringUtils.getStringValue(
                FSM.getApplicationInstance(),
                R.string.common_info_deletion_failed
            )
            btnOk.text = StringUtils.getStringValue(
                FSM.getApplicationInstance(),
                R.string.common_action_ok
            )
            summary.text = StringUtils.getStringValue(
                FSM.getApplicationInstance(),
                R.string.common_info_lookup_delete_err
            )
            message.text = error
            builder.setView(dialogView)
            val dialog = builder.create()

            val back = ColorDrawable(Color.TRANSPARENT)
            // The transparent background is inset by 50 pixels on every side, so the dialog
            // content does not reach the screen edges. The value is in pixels, not dp.
            val inset = InsetDrawable(back, 50)
            dialog.window!!.setBackgroundDrawable(inset)
            btnOk.setOnClickListener { dr ->
                dismissDialog(dialog, dr)
            }
            dialog.show()
        }

    }
}
