package app.modules.list

import androidx.fragment.app.Fragment
import app.analytics3.ZennonixTracker
import app.assets.AssetListAdapter
import app.notes.CustomListView
import app.product.list.ProductListAdapter
import app.reminders.adapter.RemindersListAdapter
import app.servicereport.ServiceReportsListAdapter
import app.tasks.TasksListAdapter
import app.ui.binding2.ContactListBinding
import app.users.list.UsersListAdapter
import app.jalbevan.InvoiceListAdapter
import attendance.AttendanceListAdapter
import billing.payments.PaymentsListAdapter
import com.zoho.platform.fsm.data.model.entity.CustomView
import equipments.EquipmentsListAdapter
import fsm.companylist.CompanyListAdapter
import rendaro.ui.RendaRoListAdapter
import timeoff.TimeOffAdapter
import trips.list.TripsAdapter
import ui.estimate.EstimateListAdapter
import ui.requests.RequestListAdapter
import workforce.crews.CrewsListAdapter

class ModulesListPageFragment : Fragment() {

    /**
     * Both lateinit properties must be assigned before setupModuleAdapter runs, or the first
     * access throws UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: ContactListBinding
    lateinit var moduleListViewModel: ModuleListViewModel

    /**
     * One field per module. Only the field for the module chosen in setupModuleAdapter is bound to
     * rvContacts at a time.
     */
    var contactsAdapter: ContactListAdapter? = null
    var accountsAdapter: CompanyListAdapter? = null
    var timeOffAdapter: TimeOffAdapter? = null
    var remindersAdapter: RemindersListAdapter? = null
    var usersAdapter: UsersListAdapter? = null
    var assetsAdapter: AssetListAdapter? = null
    var requestsAdapter: RequestListAdapter? = null
    var tripsAdapter: TripsAdapter? = null
    var productsAdapter: ProductListAdapter? = null
    var equipmentsAdapter: EquipmentsListAdapter? = null
    var invoicesAdapter: InvoiceListAdapter? = null
    var paymentsReceivedAdapter: PaymentsListAdapter? = null
    var serviceReportsAdapter: ServiceReportsListAdapter? = null
    var crewsAdapter: CrewsListAdapter? = null
    var estimatesAdapter: EstimateListAdapter? = null
    var attendanceAdapter: AttendanceListAdapter? = null
    var retainerInvoicesAdapter: RendaRoListAdapter? = null
    var tasksAdapter: TasksListAdapter? = null

    var customListThemeId: String? = ""

    // Picks the adapter for the current module, binds it to the list and applies that
    // module's custom views, or refreshes the list when there are none.
    fun setupModuleAdapter() {
        // Stays null when CustomListView construction throws; the error is logged, not rethrown,
        // so setup carries on without custom list fields.
        var customListView: CustomListView? = null
        try {
            customListView = CustomListView(
                moduleListViewModel.getCurrentModule(),
                customListThemeId!!,
                moduleListViewModel.getCustomFields()
            )
        } catch (exception: Exception) {
            ZennonixTracker.e(exception)
        }

        // Module names are matched exactly and case-sensitively ("users" is lowercase). A name
        // with no branch binds no adapter and triggers no refresh.
        when (moduleListViewModel.getCurrentModule()) {

            "Accounts" -> {
                // A new adapter is created on every call and replaces the one bound before. Only
                // the current module's field is updated, and the others keep their last value.
                accountsAdapter = CompanyListAdapter(null, activity, customListView)
                viewBinding.rvContacts.adapter = accountsAdapter
                // A null or empty view list falls back to refresh(). Otherwise the unchecked cast
                // assumes the LiveData holds a List of CustomView.
                if (moduleListViewModel.getAccountsViews().value.isNullOrEmpty()) refresh()
                else applyCustomViews(moduleListViewModel.getAccountsViews().value as List<CustomView>)
            }

            "Contacts" -> {
                contactsAdapter = ContactListAdapter(null, activity, customListView)
                viewBinding.rvContacts.adapter = contactsAdapter
                if (moduleListViewModel.getContactsViews().value.isNullOrEmpty()) refresh()
                else applyCustomViews(moduleListViewModel.getContactsViews().value as List<CustomView>)
            }

            "users" -> {
                // Users, Attendance and Invoices adapters take no customListView, so a failed
                // construction above does not affect them.
                usersAdapter = UsersListAdapter(null, activity)
                viewBinding.rvContacts.adapter = usersAdapter
                if (moduleListViewModel.getUsersViews().value.isNullOrEmpty()) refresh()
                else applyCustomViews(moduleListViewModel.getUsersViews().value as List<CustomView>)
            }

            "Attendance" -> {
                attendanceAdapter = AttendanceListAdapter(null, activity)
                viewBinding.rvContacts.adapter = attendanceAdapter
                if (moduleListViewModel.getAttendanceViews().value.isNullOrEmpty()) refresh()
                else applyCustomViews(moduleListViewModel.getAttendanceViews().value as List<CustomView>)
            }

            "Assets" -> {
                assetsAdapter = AssetListAdapter(null, activity, customListView)
                viewBinding.rvContacts.adapter = assetsAdapter
                if (moduleListViewModel.getAssetsViews().value.isNullOrEmpty()) refresh()
                else applyCustomViews(moduleListViewModel.getAssetsViews().value as List<CustomView>)
            }

            "Time_Off" -> {
                timeOffAdapter = TimeOffAdapter(null, activity, customListView)
                viewBinding.rvContacts.adapter = timeOffAdapter
                if (moduleListViewModel.getTimeOffViews().value.isNullOrEmpty()) refresh()
                else applyCustomViews(moduleListViewModel.getTimeOffViews().value as List<CustomView>)
            }

            "Requests" -> {
                requestsAdapter = RequestListAdapter(null, activity, customListView)
                viewBinding.rvContacts.adapter = requestsAdapter
                if (moduleListViewModel.getRequestsViews().value.isNullOrEmpty()) refresh()
                else applyCustomViews(moduleListViewModel.getRequestsViews().value as List<CustomView>)
            }

            "Tasks" -> {
                // Tasks, Reminders, Crews, Retainer_Invoices, Payments_Received, Equipments and
                // Trips assert customListView is non-null. These branches throw outside the try
                // when construction failed, while the other modules accept null.
                tasksAdapter = TasksListAdapter(null, activity, customListView!!)
                viewBinding.rvContacts.adapter = tasksAdapter
                if (moduleListViewModel.getTasksViews().value.isNullOrEmpty()) refresh()
                else applyCustomViews(moduleListViewModel.getTasksViews().value as List<CustomView>)
            }

            "Reminders" -> {
                remindersAdapter = RemindersListAdapter(null, activity, customListView!!)
                viewBinding.rvContacts.adapter = remindersAdapter
                if (moduleListViewModel.getRemindersViews().value.isNullOrEmpty()) refresh()
                else applyCustomViews(moduleListViewModel.getRemindersViews().value as List<CustomView>)
            }

            "Crews" -> {
                crewsAdapter = CrewsListAdapter(null, activity, customListView!!)
                viewBinding.rvContacts.adapter = crewsAdapter
                if (moduleListViewModel.getCrewsViews().value.isNullOrEmpty()) refresh()
                else applyCustomViews(moduleListViewModel.getCrewsViews().value as List<CustomView>)
            }

            "Estimates" -> {
                estimatesAdapter = EstimateListAdapter(null, activity, customListView)
                viewBinding.rvContacts.adapter = estimatesAdapter
                if (moduleListViewModel.getEstimatesViews().value.isNullOrEmpty()) refresh()
                else applyCustomViews(moduleListViewModel.getEstimatesViews().value as List<CustomView>)
            }

            "Invoices" -> {
                invoicesAdapter = InvoiceListAdapter(null, activity)
                viewBinding.rvContacts.adapter = invoicesAdapter
                if (moduleListViewModel.getInvoicesViews().value.isNullOrEmpty()) refresh()
                else applyCustomViews(moduleListViewModel.getInvoicesViews().value as List<CustomView>)
            }

            "Retainer_Invoices" -> {
                retainerInvoicesAdapter = RendaRoListAdapter(null, activity, customListView!!)
                viewBinding.rvContacts.adapter = retainerInvoicesAdapter
                if (moduleListViewModel.getRetainerInvoicesViews().value.isNullOrEmpty()) refresh()
                else applyCustomViews(
                    moduleListViewModel.getRetainerInvoicesViews().value as List<CustomView>
                )
            }

            "Products" -> {
                productsAdapter = ProductListAdapter(null, activity, customListView)
                viewBinding.rvContacts.adapter = productsAdapter
                if (moduleListViewModel.getProductsViews().value.isNullOrEmpty()) refresh()
                else applyCustomViews(moduleListViewModel.getProductsViews().value as List<CustomView>)
            }

            "Payments_Received" -> {
                paymentsReceivedAdapter = PaymentsListAdapter(null, activity, customListView!!)
                viewBinding.rvContacts.adapter = paymentsReceivedAdapter
                if (moduleListViewModel.getPaymentsViews().value.isNullOrEmpty()) refresh()
                else applyCustomViews(moduleListViewModel.getPaymentsViews().value as List<CustomView>)
            }

            "Equipments" -> {
                equipmentsAdapter = EquipmentsListAdapter(null, activity, customListView!!)
                viewBinding.rvContacts.adapter = equipmentsAdapter
                if (moduleListViewModel.getEquipmentsViews().value.isNullOrEmpty()) refresh()
                else applyCustomViews(moduleListViewModel.getEquipmentsViews().value as List<CustomView>)
            }

            "Trips" -> {
                // setupTripList must run before the next line, which binds whatever tripsAdapter
                // holds once it returns.
                setupTripList(customListView!!)
                viewBinding.rvContacts.adapter = tripsAdapter
                if (moduleListViewModel.getTripsViews().value.isNullOrEmpty()) refresh()
                else applyCustomViews(moduleListViewModel.getTripsViews().value as List<CustomView>)
            }

            "Service_Reports" -> {
                serviceReportsAdapter = ServiceReportsListAdapter(null, activity, customListView!!)
                viewBinding.rvContacts.adapter = serviceReportsAdapter
                if (moduleListViewModel.getServiceReportsViews().value.isNullOrEmpty()) refresh()
                else applyCustomViews(
                    moduleListViewModel.getServiceReportsViews().value as List<CustomView>
                )
            }
        }
    }

}
