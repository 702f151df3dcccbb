package app.modules.list

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.assets.AssetListAdapter
import app.notes.DialogUtil
import app.product.list.ProductListAdapter
import app.reminders.adapter.RemindersListAdapter
import app.servicereport.ServiceReportsListAdapter
import app.strings.ModulesSingleton
import app.tasks.TasksListAdapter
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import org.json.JSONObject
import timeoff.TimeOffAdapter
import trips.list.TripsAdapter
import ui.estimate.EstimateListAdapter
import ui.requests.RequestListAdapter
import workforce.crews.CrewsListAdapter
import equipments.EquipmentsListAdapter
import fsm.companylist.CompanyListAdapter
import analytics.Logger
import rendaro.ui.RendaRoListAdapter

class ModulesListPageFragment :  Fragment() {

    private var isLoading: Boolean = false
    private var accountsAdapter: CompanyListAdapter? = null
    private var contactsAdapter: ContactListAdapter? = null
    private var assetsAdapter: AssetListAdapter? = null
    private var productsAdapter: ProductListAdapter? = null
    private var requestsAdapter: RequestListAdapter? = null
    private var serviceReportsAdapter: ServiceReportsListAdapter? = null
    private var tripsAdapter: TripsAdapter?= null
    private var estimatesAdapter: EstimateListAdapter? = null
    private var timeOffAdapter: TimeOffAdapter? = null
    private var crewsAdapter: CrewsListAdapter? = null
    private var equipmentsAdapter: EquipmentsListAdapter? = null
    private var tasksAdapter: TasksListAdapter? = null
    private var remindersAdapter: RemindersListAdapter? = null
    private var retainerInvoicesAdapter: RendaRoListAdapter? = null
    private lateinit var moduleListViewModel: ModuleListViewModel


    /**
     * Asks for confirmation and deletes the record at [position] of the current module's list,
     * provided the record is active and the user may delete it.
     */
    private fun confirmDeleteRecord(position: Int) {
        try {
            var recordId = ""
            // Both flags are assigned on every branch, so each new module case must set them too;
            // inactive is checked before permission.
            val isInActive: Boolean
            val hasDeletePermission: Boolean
            // A module not listed here falls to the else branch and always gets the no-permission
            // toast.
            when (moduleListViewModel.moduleName){
                "Contacts" -> {
                    // If the adapter for the current module was never set, or position is out of
                    // range, the exception is caught below and logged; nothing is shown to the
                    // user.
                    val contactsList = contactsAdapter!!.getItem(position)
                    recordId = contactsList.id.toString()
                    isInActive = contactsList.inactive == true
                    hasDeletePermission = contactsList.permissions?.delete == true
                }
                "Accounts" ->  {
                    val accountsList = accountsAdapter!!.getItem(position)
                    recordId = accountsList.id.toString()
                    isInActive = accountsList.inactive == true
                    hasDeletePermission = accountsList.permissions?.delete == true
                }
                "Products" ->  {
                    val products = productsAdapter!!.getItem(position)
                    recordId = products.id.toString()
                    isInActive = products.inactive == true
                    hasDeletePermission = products.permissions?.delete == true
                }
                "Estimates" ->  {
                    val estimates = estimatesAdapter!!.getItem(position)
                    recordId = estimates.id.toString()
                    isInActive = estimates.inactive == true
                    hasDeletePermission = estimates.permissions?.delete == true
                }
                "Requests" ->{
                    val requests = requestsAdapter!!.getItem(position)
                    recordId = requests.id.toString()
                    isInActive = requests.inactive == true
                    hasDeletePermission = requests.permissions?.delete == true
                }
                "Assets" -> {
                    val assets = assetsAdapter!!.getItem(position)
                    recordId = assets.id.toString()
                    isInActive = assets.inactive == true
                    hasDeletePermission = assets.permissions?.delete == true
                }
                "Equipments" -> {
                    val equipment = equipmentsAdapter!!.getItem(position)
                    // A null item gives the string "null" here, but the flags below come out
                    // false, so the no-permission toast is shown and nothing is deleted.
                    recordId = equipment?.id.toString()
                    isInActive = equipment?.inactive ?: false
                    // Unlike most modules, a permissions object whose delete flag is null counts
                    // as allowed; only a missing permissions object denies.
                    hasDeletePermission = equipment?.permissions?.let { it.delete ?: true } ?: false
                }
                "Crews" ->  {
                    val crews = crewsAdapter!!.getItem(position)
                    recordId = crews?.id.toString()
                    isInActive = crews?.inactive ?: false
                    hasDeletePermission = crews?.permissions?.let { it.delete ?: true } ?: false
                }
                "Tasks" -> {
                    val tasks = tasksAdapter!!.getItem(position)
                    recordId = tasks?.id.toString()
                    // Tasks and Reminders read the raw JSON keys; optBoolean yields false when a
                    // key is missing or not a boolean.
                    val json = tasks?.rawJson
                    if (json != null) {
                        isInActive = json.optBoolean("\$inactive")
                        val permissions = json.optJSONObject("\$permissions")
                        // A missing "$permissions" object denies deletion.
                        hasDeletePermission = permissions != null && permissions.optBoolean("delete")
                    } else {
                        isInActive = false
                        hasDeletePermission = false
                    }
                }
                "Reminders" ->  {
                    val reminders = remindersAdapter!!.getItem(position)
                    recordId = reminders?.id.toString()
                    val json = reminders?.rawJson
                    if (json != null) {
                        isInActive = json.optBoolean("\$inactive")
                        val permissions = json.optJSONObject("\$permissions")
                        hasDeletePermission = permissions != null && permissions.optBoolean("delete")
                    } else {
                        isInActive = false
                        hasDeletePermission = false
                    }
                }
                "Time_Off" ->  {
                    val timeOff = timeOffAdapter!!.getItem(position)
                    recordId = timeOff.id.toString()
                    isInActive = timeOff.inactive == true
                    hasDeletePermission = timeOff.permissions?.delete == true
                }
                "Service_Reports" -> {
                    val serviceReports = serviceReportsAdapter!!.getItem(position)
                    recordId = serviceReports?.id.toString()
                    // Service reports and retainer invoices are never treated as inactive.
                    isInActive = false
                    hasDeletePermission = serviceReports?.permissions?.delete == true
                }
                "Trips" -> {
                    val trips = tripsAdapter!!.getItemAt(position)
                    recordId = trips.id
                    // Trip rawJson is a string; malformed JSON makes JSONObject throw, which the
                    // outer catch logs, so no dialog appears.
                    val json = trips.trip.rawJson
                    if (json != null) {
                        val jsonObject = JSONObject(json)
                        isInActive = jsonObject.optBoolean("\$inactive")
                        val permissions = jsonObject.optJSONObject("\$permissions")
                        hasDeletePermission = permissions != null && permissions.optBoolean("delete")
                    } else {
                        isInActive = false
                        hasDeletePermission = false
                    }
                }
                "Retainer_Invoices" -> {
                    val serviceInvoices = retainerInvoicesAdapter!!.getItem(position)
                    recordId = serviceInvoices?.id.toString()
                    isInActive = false
                    hasDeletePermission = serviceInvoices?.permissions?.delete == true
                }
                else -> {
                    isInActive = false
                    hasDeletePermission = false
                }
            }
            // Inactive records get this message even when the user holds delete permission.
            if (isInActive) {
                Toast.makeText(context, String.format(StringUtils.getStringValue(FSM.applicationInstance, R.string.common_info_no_action_inactive), StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_delete) ), Toast.LENGTH_SHORT ).show()
                return
            }
            if (hasDeletePermission) {
                DialogUtil.showDeleteDialog(requireActivity(), ModulesSingleton.getModuleName(moduleListViewModel.moduleName, true), object :
                    DialogUtil.Callback<Boolean> {
                    // Reads moduleName when the posted task runs, while recordId is the value
                    // captured when the dialog opened.
                    private fun deleteRecord(
                        moduleListFragment: ModulesListPageFragment,
                        recordId: String
                    ) {
                        moduleListFragment.moduleListViewModel.deleteRecord(moduleListFragment.moduleListViewModel.moduleName, recordId)
                    }

                    override fun onResult(data: Boolean) {
                        if(data) {
                            // The list is refreshed first and the delete request is posted to run
                            // after the current message, so the delete call comes after the
                            // refresh call.
                            refreshList(this@ModulesListPageFragment)
                            // The calling thread must have a Looper; without one myLooper()
                            // returns null and the non-null assertion throws outside the try
                            // block.
                            Handler(Looper.myLooper()!!).post { deleteRecord(this@ModulesListPageFragment, recordId) }
                        }
                    }
                })?.summary?.text = StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.common_info_message_confirm_delete_record)
            } else {
                Toast.makeText(context, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show()
            }
        }catch (e: Exception){
            Logger.ERROR_LOGGER.e(e)
        }
    }

}
