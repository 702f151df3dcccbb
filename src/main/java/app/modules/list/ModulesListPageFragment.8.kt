package app.modules.list

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.analytics3.ErrorReporter
import app.employees.ServiceResourceFormFragment
import app.notes.PricingDialogs
import app.permissions.PermissionUtils
import app.servicereport.ServiceReportCreateAlert
import app.sort.SortFragment
import app.strings.ModulesSingleton
import app.ui.binding2.ContactListBinding
import app.util.AppSettings
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.absence.create.NewTimeOffActivity
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.assets.create.NewAssetActivity
import com.zoho.platform.fsm.company.create.NewCompanyActivity
import com.zoho.platform.fsm.contact.create.NewContactActivity
import com.zoho.platform.fsm.contact.create.NewModuleRecordActivity
import com.zoho.platform.fsm.data.model.responses.AttendanceList
import com.zoho.platform.fsm.estimate.create.NewEstimateActivity
import com.zoho.platform.fsm.pricing.PricingUtil
import com.zoho.platform.fsm.requests.create.NewRequestActivity
import com.zoho.platform.fsm.ralriLor.viewmodel.ScheduleViewModel
import com.zoho.platform.fsm.servicepart.create.NewProductActivity
import com.zoho.platform.fsm.trips.create.NewTripActivity
import customview2.ThemeConstants

class ModulesListPageFragment : Fragment() {


    lateinit var viewBinding: ContactListBinding
    lateinit var saViewModel: ScheduleViewModel
    lateinit var moduleListViewModel: ModulesListPageViewModel





    /**
     * The sort screen is added on top of the list rather than replacing it, so the list stays
     * underneath. Nothing happens if the fragment has no activity.
     */
    fun openSortOptions() {
        val bundle = Bundle()
        bundle.putString("Module", moduleListViewModel.moduleName())
        bundle.putString("cvid", saViewModel.getSelectedCv())
        activity?.let {
            with(it.supportFragmentManager) {
                beginTransaction().apply {
                    setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right)
                    add(R.id.fragment_container, SortFragment::class.java, bundle)
                    addToBackStack("SortFragment")
                }.commit()
            }
        }
    }



    fun openCustomListSettings() {
        // requireActivity throws when the fragment is detached. The catch logs that failure
        // instead of letting it crash the app.
        try {
            var bundle = Bundle()
            bundle.putString("module", moduleListViewModel.moduleName())
            // Unlike the sort screen, this replaces the list in the container.
            requireActivity().supportFragmentManager.beginTransaction().apply {
                setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right)
                replace(R.id.fragment_container, ThemeConstants::class.java, bundle)
                addToBackStack("CustomListViewSettingsFragment")
            }.commit()
        } catch (e: Exception) {
            ErrorReporter.ERROR_LOGGER.logException(e)
        }
    }

    /**
     * Opens the 'record' creation flow based on the current [moduleListViewModel] module name.
     *
     * This handles all supported modules (Contacts, Accounts, Assets, Requests, Invoices, etc.)
     * by checking the module name, and launches the appropriate add-new UI (Activity, Fragment, or Dialog).
     * Service Reports and Invoices open a further selection first.
     * Without create permission, a toast is shown instead.
     */
    fun openCreateForModule() {
        // Attendance checks create permission on AttendanceList.logName rather than on
        // "Attendance", and Retainer_Invoices uses the "Retainer_Invoices_Operations" app setting
        // instead of the module permission. Every other module uses this permission unchanged.
        val permission = PermissionUtils.isModuleCreatable(moduleListViewModel.moduleName())
        val isAttendance = moduleListViewModel.moduleName() == "Attendance"
        val isRendaRoCreatable = if(moduleListViewModel.moduleName() == "Retainer_Invoices") {
            AppSettings.getBooleanSetting("Retainer_Invoices_Operations")
        } else permission
        // Attendance is checked first, so the retainer-invoice override never applies to it.
        val isModuleCreatable = if (isAttendance) {
            PermissionUtils.isModuleCreatable(AttendanceList.logName)
        } else {
            isRendaRoCreatable
        }
        if (isModuleCreatable) {
            // There is no else branch, so a creatable module that is not listed here does nothing
            // and shows no message.
            when {
                moduleListViewModel.moduleName() == "Contacts" -> {
                    saViewModel.intentEvent.emit(Intent(context, NewContactActivity::class.java))
                }

                moduleListViewModel.moduleName() == "Accounts" -> {
                    saViewModel.intentEvent.emit(Intent(context, NewCompanyActivity::class.java))
                }

                moduleListViewModel.moduleName() == "Assets" -> {
                    saViewModel.intentEvent.emit(Intent(context, NewAssetActivity::class.java))
                }

                moduleListViewModel.moduleName() == "Requests" -> {
                    saViewModel.intentEvent.emit(Intent(context, NewRequestActivity::class.java))
                }

                moduleListViewModel.moduleName() == "Estimates" -> {
                    saViewModel.intentEvent.emit(Intent(context, NewEstimateActivity::class.java))
                }

                // Service reports open a chooser first. The record screen is launched only after
                // an option is picked.
                moduleListViewModel.moduleName() == "Service_Reports" -> {
                    showModulesPopup()
                }

                moduleListViewModel.moduleName() == "Invoices" -> {
                    showInvoiceFilterPicker()
                }

                // Time off needs both create permission and the pricing feature. Without the
                // feature, an unsupported-feature dialog is shown in place of the form.
                moduleListViewModel.moduleName() == "Time_Off" -> {
                    if (PricingUtil.isFeatureEnabledOrTrue("Time_Off")) {
                        saViewModel.intentEvent.emit(Intent(context, NewTimeOffActivity::class.java))
                    } else {
                        PricingDialogs.showUnsupportedFeatureDialog(ModulesSingleton.getModuleName("Time_Off", false), requireContext(), layoutInflater)
                    }
                }

                // These modules share NewModuleRecordActivity, which is told the module through
                // the "module" extra. Each one is opened with "isEdit" set to false.
                moduleListViewModel.moduleName() == "Equipments" -> {
                    val intent = Intent(context, NewModuleRecordActivity::class.java)
                    intent.putExtra("module", "Equipments")
                    intent.putExtra("isEdit", false)
                    saViewModel.intentEvent.emit(intent)
                }

                moduleListViewModel.moduleName() == "Tasks" -> {
                    val intent = Intent(context, NewModuleRecordActivity::class.java)
                    intent.putExtra("module", "Tasks")
                    intent.putExtra("isEdit", false)
                    saViewModel.intentEvent.emit(intent)
                }

                moduleListViewModel.moduleName() == "Reminders" -> {
                    val intent = Intent(context, NewModuleRecordActivity::class.java)
                    intent.putExtra("module", "Reminders")
                    intent.putExtra("isEdit", false)
                    saViewModel.intentEvent.emit(intent)
                }

                moduleListViewModel.moduleName() == "Crews" -> {
                    val intent = Intent(context, NewModuleRecordActivity::class.java)
                    intent.putExtra("module", "Crews")
                    intent.putExtra("isEdit", false)
                    saViewModel.intentEvent.emit(intent)
                }

                moduleListViewModel.moduleName() == "Retainer_Invoices" -> {
                    val intent = Intent(context, NewModuleRecordActivity::class.java)
                    intent.putExtra("module", "Retainer_Invoices")
                    intent.putExtra("isEdit", false)
                    saViewModel.intentEvent.emit(intent)
                }

                moduleListViewModel.moduleName() == "Trips" -> {
                    saViewModel.intentEvent.emit(Intent(context, NewTripActivity::class.java))
                }

                // Attendance opens a form fragment inside this activity instead of a new activity.
                // The form gets the log module as "module" and "Attendance" as "parent_module".
                // The back stack entry lets Back return to the list.
                moduleListViewModel.moduleName() == "Attendance" -> {
                    val args = Bundle()
                    args.putBoolean("isEdit", false)
                    args.putString("module", AttendanceList.logName)
                    args.putString("parent_module", "Attendance")
                    val fragment: Fragment = ServiceResourceFormFragment().apply { arguments = args }
                    requireActivity().supportFragmentManager.beginTransaction().setCustomAnimations(
                        R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left,
                        R.anim.slide_to_right
                    ).replace(R.id.fragment_container, fragment).addToBackStack(null).commit()
                }
            }
        } else {
            // This is also reached when attendance is blocked by missing create permission on the
            // log module.
            Toast.makeText(context, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Routes the invoice filter picker selection based on the chosen display mode.
     *
     * @param mode Selected invoice display mode (`"single"` or `"grouped"`), compared
     *             case-insensitively. Anything else is ignored.
     */
    fun dispatchDisplayMode(mode: String) {
        when {
            mode.equals("single", true) -> showInvoiceFilterPicker()
            mode.equals("grouped", true) -> openGroupedInvoice()
        }
    }

    /**
     * Opens the product creation screen.
     *
     * @param type Passed to the screen as the "Type" extra.
     */
    fun openNewProduct(type: String) {
        val intent = Intent(context, NewProductActivity::class.java)
        intent.putExtra("Type", type)
        saViewModel.intentEvent.emit(intent)
    }

    /**
     * Dispatches a UI action to the matching handler.
     *
     * @param action The action identifier (`"start"` or `"create"`), compared
     *               case-insensitively. Unmatched values are ignored.
     *               - `"start"` runs [checkAndStart].
     *               - `"create"` runs [openCreateForModule].
     */
    fun dispatchListAction(action: String) {
        when {
            action.equals("start", true) -> checkAndStart()
            action.equals("create", true) -> openCreateForModule()
        }
    }

    // Shows the service report creation options anchored to the list page.
    fun showModulesPopup() {
        // The item branches are checked in order, so an item whose related-module check passes
        // never reaches the inspection branch.
        ServiceReportCreateAlert(requireActivity(), viewBinding.modulesListPage).setListener { item ->
            with(item) {
                when {
                    isRelatedModuleType() -> {
                        saViewModel.onRelatedModuleCreate.emit(getOptionalString(Constants.RELATEDLIST))
                    }

                    // This comparison is case-sensitive, unlike the string dispatchers above.
                    getOptionalString(Constants.USERPERMISSION).equals("Inspection_Form") -> {
                        val bundle = Bundle()
                        bundle.putString("Module", Module.INSPECTIONS.moduleName)
                        val intent = Intent(context, NewModuleRecordActivity::class.java)
                        intent.putExtras(bundle)
                        saViewModel.intentEvent.emit(intent)
                    }

                    else -> {
                        saViewModel.intentEvent.emit(getRelatedModuleIntent(item))
                    }
                }
            }
        }
    }

    fun checkAndStart() {
        // Nothing happens when the fragment has no activity or is not added.
        activity?.let { activity ->
            if (isAdded) {
                val viewModel = FSM.requireGlobalViewModel()
                // The block runs only once the global view model reports that it is ready.
                viewModel.runWhenReady(activity, null) {
                    // A valid location asks the listener for the user's distance only when
                    // attendance location is enabled. Otherwise the call does nothing. An invalid
                    // location asks for the location dialog. Both calls are skipped when mListener
                    // is null.
                    if (isLocationValid) {
                        if (GlobalFunctions.isAttendanceLocationEnabled()) {
                            mListener?.getUserDistance(this)
                        }
                    } else {
                        mListener?.onLocationDialogNeeded()
                    }
                }
            }
        }
    }

}
