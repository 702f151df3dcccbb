package app.modules.list

import android.content.Intent
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.absence.create.NewTimeOffActivity
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.assets.create.NewAssetActivity
import com.zoho.platform.fsm.company.create.NewCompanyActivity
import com.zoho.platform.fsm.contact.create.NewContactActivity
import com.zoho.platform.fsm.contact.create.NewModuleRecordActivity
import com.zoho.platform.fsm.estimate.create.NewEstimateActivity
import com.zoho.platform.fsm.requests.create.NewRequestActivity
import com.zoho.platform.fsm.ralriLor.viewmodel.ScheduleViewModel
import com.zoho.platform.fsm.servicepart.create.NewProductActivity
import com.zoho.platform.fsm.trips.create.NewTripActivity
import timeoff.TimeOffAdapter
import trips.list.TripsAdapter
import ui.estimate.EstimateListAdapter
import ui.requests.RequestListAdapter
import app.assets.AssetListAdapter
import app.product.list.ProductListAdapter
import app.reminders.adapter.RemindersListAdapter
import app.tasks.TasksListAdapter
import equipments.EquipmentsListAdapter
import fsm.companylist.CompanyListAdapter
import app.analytics3.ZennonixTracker
import producttype.ProductTypeMapper
import rendaro.ui.RendaRoListAdapter
import workforce.crews.CrewsListAdapter

/**
 * Lists records for one module at a time. The module is chosen by
 * moduleListViewModel.estimatesPage, and each module keeps its own adapter field.
 */
class ModulesListPageFragment : Fragment() {

    private var INITIAL_PAGE = 1
    private var isLoading = false
    var inactiveVisible = false
    /**
     * Only the adapter for the page currently shown is expected to be set. The others can stay
     * null.
     */
    private var contactsAdapter: ContactListAdapter? = null
    private var accountsAdapter: CompanyListAdapter? = null

    private var assetsAdapter: AssetListAdapter? = null
    private var productsAdapter: ProductListAdapter? = null
    private var requestsAdapter: RequestListAdapter? = null
    private var tripsAdapter: TripsAdapter? = null
    private var estimatesAdapter: EstimateListAdapter? = null
    private var timeOffAdapter : TimeOffAdapter? = null
    private var crewsAdapter : CrewsListAdapter? = null
    private var equipmentsAdapter : EquipmentsListAdapter? = null

    private var tasksAdapter: TasksListAdapter? = null
    private var remindersAdapter: RemindersListAdapter? = null
    private var retainerInvoicesAdapter : RendaRoListAdapter? = null


    /**
     * Both view models are lateinit. Calling editItemAt before they are set throws, and the catch
     * below only logs it.
     */
    private lateinit var moduleListViewModel: ModulesListPageViewModel
    private lateinit var saViewModel: ScheduleViewModel

    /**
     * Opens the editor for the row at position on the current page, which is chosen by the exact
     * text of moduleListViewModel.estimatesPage. A page name that matches no branch does nothing.
     * Most branches show an "inactive" toast and stop before checking edit permission. A record
     * that is both inactive and not editable gets the inactive message.
     */
    private fun editItemAt(position: Int) {
        try {
            if (moduleListViewModel.estimatesPage == "Contacts") {
                val contact = contactsAdapter!!.getItem(position)
                // A null inactive flag is treated as active.
                if (contact.inactive == true) {
                    // The inactive message is a format string whose argument is the localized
                    // "edit" action label. The same template is shared by every page.
                    Toast.makeText(
                        context,
                        String.format(
                            StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                com.zoho.platform.fsm.R.string.common_info_no_action_inactive
                            ),
                            StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                com.zoho.platform.fsm.R.string.common_action_edit
                            )
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                // edit is compared with `== true`, so a null edit flag counts as no permission.
                if (contact.permissions != null && contact.permissions!!.edit == true) {
                    val intent = Intent(activity, NewContactActivity::class.java)
                    intent.putExtra("isEdit", true)
                    // Each editor reads the record id under its own key: contactId, companyId,
                    // productId, estimateId, requestId or assetId. A key must match what that
                    // activity reads.
                    intent.putExtra("contactId", contact.id.toString())
                    // The fragment does not start the activity itself. It hands the intent to
                    // saViewModel.intentEvent, so edits depend on whoever consumes that event.
                    saViewModel.intentEvent.send(intent)
                } else {
                    Toast.makeText(
                        context,
                        com.zoho.platform.fsm.R.string.common_info_no_permission_contact_admin,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            } else if (moduleListViewModel.estimatesPage == "Accounts") {
                val account = accountsAdapter!!.getItem(position)
                if (account.isInactive == true) {
                    Toast.makeText(
                        context,
                        String.format(
                            StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                com.zoho.platform.fsm.R.string.common_info_no_action_inactive
                            ),
                            StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                com.zoho.platform.fsm.R.string.common_action_edit
                            )
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                if (account.permissions != null && account.permissions!!.edit == true) {
                    val intent = Intent(activity, NewCompanyActivity::class.java)
                    intent.putExtra("isEdit", true)
                    intent.putExtra("companyId", account.id.toString())
                    saViewModel.intentEvent.send(intent)
                } else {
                    Toast.makeText(
                        context,
                        com.zoho.platform.fsm.R.string.common_info_no_permission_contact_admin,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            } else if (moduleListViewModel.estimatesPage == "Products") {
                val product = productsAdapter!!.getItem(position)
                if (product.inactive == true) {
                    Toast.makeText(
                        context,
                        String.format(
                            StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                com.zoho.platform.fsm.R.string.common_info_no_action_inactive
                            ),
                            StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                com.zoho.platform.fsm.R.string.common_action_edit
                            )
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                if (product.permissions != null && product.permissions!!.edit == true) {
                    val intent = Intent(activity, NewProductActivity::class.java)
                    intent.putExtra("isEdit", true)
                    // Product edits also need the product type, mapped through ProductTypeMapper,
                    // under "Type".
                    intent.putExtra("Type", ProductTypeMapper.mapType(product.type))
                    intent.putExtra("productId", product.id.toString())
                    saViewModel.intentEvent.send(intent)
                } else {
                    Toast.makeText(
                        context,
                        com.zoho.platform.fsm.R.string.common_info_no_permission_contact_admin,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            } else if (moduleListViewModel.estimatesPage == "Estimates") {
                val estimate = estimatesAdapter!!.getItem(position)
                if (estimate.inactive == true) {
                    Toast.makeText(
                        context,
                        String.format(
                            StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                com.zoho.platform.fsm.R.string.common_info_no_action_inactive
                            ),
                            StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                com.zoho.platform.fsm.R.string.common_action_edit
                            )
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                if (estimate.permissions != null && estimate.permissions!!.edit == true) {
                    val intent = Intent(activity, NewEstimateActivity::class.java)
                    intent.putExtra("isEdit", true)
                    intent.putExtra("estimateId", estimate.id.toString())
                    saViewModel.intentEvent.send(intent)
                } else {
                    Toast.makeText(
                        context,
                        com.zoho.platform.fsm.R.string.common_info_no_permission_contact_admin,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            } else if (moduleListViewModel.estimatesPage == "Requests") {
                val request = requestsAdapter!!.getItem(position)
                if (request.inactive == true) {
                    Toast.makeText(
                        context,
                        String.format(
                            StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                com.zoho.platform.fsm.R.string.common_info_no_action_inactive
                            ),
                            StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                com.zoho.platform.fsm.R.string.common_action_edit
                            )
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                if (request.permissions != null && request.permissions!!.edit == true) {
                    val intent = Intent(activity, NewRequestActivity::class.java)
                    intent.putExtra("isEdit", true)
                    intent.putExtra("requestId", request.id.toString())
                    saViewModel.intentEvent.send(intent)
                } else {
                    Toast.makeText(
                        context,
                        com.zoho.platform.fsm.R.string.common_info_no_permission_contact_admin,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            } else if (moduleListViewModel.estimatesPage == "Assets") {
                val asset = assetsAdapter!!.getItem(position)
                if (asset.isInactive == true) {
                    Toast.makeText(
                        context,
                        String.format(
                            StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                com.zoho.platform.fsm.R.string.common_info_no_action_inactive
                            ),
                            StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                com.zoho.platform.fsm.R.string.common_action_edit
                            )
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                if (asset.permissions != null && asset.permissions!!.edit == true) {
                    val intent = Intent(activity, NewAssetActivity::class.java)
                    intent.putExtra("isEdit", true)
                    intent.putExtra("assetId", asset.id.toString())
                    saViewModel.intentEvent.send(intent)
                } else {
                    Toast.makeText(
                        context,
                        com.zoho.platform.fsm.R.string.common_info_no_permission_contact_admin,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }
            else if (moduleListViewModel.estimatesPage == "Equipments") {
                // The item may be null here. A null item fails both checks below and ends in the
                // no-permission toast.
                val item = equipmentsAdapter!!.getItem(position)

                // Permission check for edit
                if (item?.inactive == true) {
                    Toast.makeText(
                        context,
                        String.format(
                            StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                com.zoho.platform.fsm.R.string.common_info_no_action_inactive
                            ),
                            StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                com.zoho.platform.fsm.R.string.common_action_edit
                            )
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                // The `== true` test lets the compiler treat item as non-null inside this branch,
                // so item.id needs no safe call.
                if (item?.permissions?.edit == true) {
                    val intent = Intent(activity, NewModuleRecordActivity::class.java)
                    // The generic record editor has no screen per module. It is told which module
                    // by name and gets the record id under "SA_ID", whatever the module is.
                    intent.putExtra("module", "Equipments")
                    intent.putExtra("isEdit", true)
                    intent.putExtra("SA_ID", item.id.toString())
                    saViewModel.intentEvent.send(intent)
                } else {
                    Toast.makeText(
                        context,
                        com.zoho.platform.fsm.R.string.common_info_no_permission_contact_admin,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            else if (moduleListViewModel.estimatesPage == "Retainer_Invoices") {
                // This page has no inactive check, so inactive retainer invoices go straight to
                // the permission test.
                val item = retainerInvoicesAdapter!!.getItem(position)

                // Permission check for edit
                if (item?.permissions?.edit == true) {
                    val intent = Intent(activity, NewModuleRecordActivity::class.java)
                    intent.putExtra("module", "Retainer_Invoices")
                    intent.putExtra("isEdit", true)
                    // Unlike the other NewModuleRecordActivity branches, the id is put without
                    // toString(), so the extra's type follows the type of item.id.
                    intent.putExtra("SA_ID", item.id)
                    saViewModel.intentEvent.send(intent)
                } else {
                    Toast.makeText(
                        context,
                        com.zoho.platform.fsm.R.string.common_info_no_permission_contact_admin,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            else if (moduleListViewModel.estimatesPage == "Crews") {
                // Crews read the row through getCrew rather than getItem. A null result is handled
                // the same way as in Equipments.
                val item = crewsAdapter!!.getCrew(position)

                // Permission check for edit
                if (item?.inactive == true) {
                    Toast.makeText(
                        context,
                        String.format(
                            StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                com.zoho.platform.fsm.R.string.common_info_no_action_inactive
                            ),
                            StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                com.zoho.platform.fsm.R.string.common_action_edit
                            )
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                if (item?.permissions?.edit == true) {
                    val intent = Intent(activity, NewModuleRecordActivity::class.java)
                    intent.putExtra("module", "Crews")
                    intent.putExtra("isEdit", true)
                    intent.putExtra("SA_ID", item.id.toString())
                    saViewModel.intentEvent.send(intent)
                } else {
                    Toast.makeText(
                        context,
                        com.zoho.platform.fsm.R.string.common_info_no_permission_contact_admin,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            else if (moduleListViewModel.estimatesPage == "Tasks") {
                // A null task from getTask skips the whole branch silently.
                val item = tasksAdapter!!.getTask(position)

                // Permission check for edit
                item?.let { task ->
                    val json = task.rawJson
                    // When the task carries no rawJson, nothing happens at all: no editor and no
                    // toast. The inactive flag and permissions are read only from this JSON, not
                    // from typed fields.
                    json?.let {
                        // Check inactive
                        if (it.optBoolean("\$inactive")) {
                            Toast.makeText(
                                context,
                                String.format(
                                    StringUtils.getStringValue(
                                        FSM.getApplicationInstance(),
                                        com.zoho.platform.fsm.R.string.common_info_no_action_inactive
                                    ),
                                    StringUtils.getStringValue(
                                        FSM.getApplicationInstance(),
                                        com.zoho.platform.fsm.R.string.common_action_edit
                                    )
                                ),
                                Toast.LENGTH_SHORT
                            ).show()
                            // let is inline, so this return leaves editItemAt itself, not just the
                            // lambda.
                            return
                        }

                        // Check edit permission
                        val permissions = it.optJSONObject("\$permissions")
                        // A missing "$permissions" object, or a missing "edit" key inside it,
                        // counts as not editable and gives the no-permission toast.
                        val canEdit = permissions?.optBoolean("edit") ?: false

                        if (canEdit) {
                            val intent = Intent(activity, NewModuleRecordActivity::class.java)
                            intent.putExtra("module", "Tasks")
                            intent.putExtra("isEdit", true)
                            intent.putExtra("SA_ID", task.id.toString())
                            saViewModel.intentEvent.send(intent)
                        } else {
                            Toast.makeText(
                                context,
                                com.zoho.platform.fsm.R.string.common_info_no_permission_contact_admin,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }
            else if (moduleListViewModel.estimatesPage == "Reminders") {
                val item = remindersAdapter!!.getReminder(position)

                // Permission check for edit
                item?.let { reminder ->
                    val json = reminder.rawJson
                    // Same rules as Tasks: a null rawJson ends silently, and the flags come from
                    // "$inactive" and "$permissions" in the JSON.
                    json?.let {
                        // Check inactive
                        if (it.optBoolean("\$inactive")) {
                            Toast.makeText(
                                context,
                                String.format(
                                    StringUtils.getStringValue(
                                        FSM.getApplicationInstance(),
                                        com.zoho.platform.fsm.R.string.common_info_no_action_inactive
                                    ),
                                    StringUtils.getStringValue(
                                        FSM.getApplicationInstance(),
                                        com.zoho.platform.fsm.R.string.common_action_edit
                                    )
                                ),
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }

                        // Check edit permission
                        val permissions = it.optJSONObject("\$permissions")
                        // If "$permissions" or its "edit" key is absent, canEdit is false.
                        val canEdit = permissions?.optBoolean("edit") ?: false

                        if (canEdit) {
                            val intent = Intent(activity, NewModuleRecordActivity::class.java)
                            intent.putExtra("module", "Reminders")
                            intent.putExtra("isEdit", true)
                            intent.putExtra("SA_ID", reminder.id.toString())
                            saViewModel.intentEvent.send(intent)
                        } else {
                            Toast.makeText(
                                context,
                                com.zoho.platform.fsm.R.string.common_info_no_permission_contact_admin,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }
            else if (moduleListViewModel.estimatesPage == "Time_Off") {
                val timeOff = timeOffAdapter!!.getItem(position)
                if (timeOff.inactive == true) {
                    Toast.makeText(
                        context,
                        String.format(
                            StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                com.zoho.platform.fsm.R.string.common_info_no_action_inactive
                            ),
                            StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                com.zoho.platform.fsm.R.string.common_action_edit
                            )
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                if (timeOff.permissions != null && timeOff.permissions!!.edit == true) {
                    val intent = Intent(activity, NewTimeOffActivity::class.java)
                    intent.putExtra("isEdit", true)
                    // Time off uses the plain key "id" rather than a module-specific key like the
                    // other typed editors.
                    intent.putExtra("id", timeOff.id.toString())
                    saViewModel.intentEvent.send(intent)
                } else {
                    Toast.makeText(
                        context,
                        com.zoho.platform.fsm.R.string.common_info_no_permission_contact_admin,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }
            else if (moduleListViewModel.estimatesPage == "Trips") {
                // Trips open the editor without a permission check
                val trip = tripsAdapter!!.getItemAt(position)
                val intent = Intent(activity, NewTripActivity::class.java)
                intent.putExtra("TRIP_EDIT", true)
                // If trip.trip is null, toString() on the null id puts the text "null" as TRIP_ID.
                intent.putExtra("TRIP_ID", trip.trip?.id.toString())
                // The ongoing check uses the outer row's id, while TRIP_ID comes from the nested
                // trip.trip.
                intent.putExtra("TRIP_ONGOING_TRIP", FSM.getTripGlobalViewModel().isOngoingTrip(trip.id))
                intent.putExtra("TRIP_NAME", trip.trip?.name)
                // These name and appointment extras may be null when trip.trip or its appointment
                // is null.
                intent.putExtra("TRIP_SA_ID", trip.trip?.appointment?.id)
                intent.putExtra("TRIP_SA_NAME", trip.trip?.appointment?.name)
                saViewModel.intentEvent.send(intent)
            }
        } catch (e: Exception) {
            // Any exception here is logged and swallowed, and the user sees no toast. This covers
            // a null adapter for the current page (from `!!`), a bad position, and lateinit view
            // models that were never assigned.
            ZennonixTracker.logException(e)
        }
    }


}
