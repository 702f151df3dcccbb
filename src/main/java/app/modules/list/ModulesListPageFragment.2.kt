package app.modules.list

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.analytics3.ZennonixTracker
import app.jalbevan.InvoiceListAdapter
import app.product.list.ProductListAdapter
import app.reminders.adapter.RemindersListAdapter
import app.strings.ModulesSingleton
import app.ui.binding2.ContactListBinding
import app.workorder.list.EndlessScrollListener
import billing.payments.PaymentsListAdapter
import kotlin.text.equals
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.ralriLor.saDetailPage.ScheduleDetailActivity
import com.zoho.platform.fsm.ralriLor.viewmodel.ScheduleViewModel
import equipments.EquipmentsListAdapter
import ui.estimate.EstimateListAdapter
import ui.requests.RequestListAdapter
import workforce.crews.CrewsListAdapter

class ModulesListPageFragment : Fragment() {


    private lateinit var viewBinding: ContactListBinding
    private var moduleName: String? = null
    private var lastPageReached = false

    private lateinit var saViewModel: ScheduleViewModel

    private var isLoading = false
    private val maxPage = 0

    private lateinit var paginationListener: EndlessScrollListener
    private var currentPage = 1

    var contactsAdapter: ContactListAdapter? = null

    var productsAdapter: ProductListAdapter? = null

    var requestsAdapter: RequestListAdapter? = null

    var estimatesAdapter: EstimateListAdapter? = null

    var crewsAdapter: CrewsListAdapter? = null

    var equipmentsAdapter: EquipmentsListAdapter? = null

    var remindersAdapter: RemindersListAdapter? = null

    var invoicesAdapter : InvoiceListAdapter? = null

    var paymentsReceivedAdapter: PaymentsListAdapter? = null




    private lateinit var moduleListViewModel: ModulesListPageViewModel


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()

    }

    private fun onListRecordsLoaded(list: List<*>?) {
        // A null list is not a result, so it is ignored. Empty lists are handled by the separate
        // empty-list observers.
        if (list == null) return
        try {
            // An empty page still clears isLoading and hides the spinner, but it leaves the empty
            // layout and the list visibility unchanged.
            if (list.isNotEmpty()) {
                updateButtonVisibility()
                viewBinding.rvContacts.visibility = View.VISIBLE
                viewBinding.emptyLay.root.visibility = View.GONE
            }
            // Pages after the first drop the loading footer before the new rows are added, which
            // keeps the footer from sitting in the middle of the list. On page 1 no footer is
            // removed.
            if (currentPage != 1) productsAdapter!!.removeLoadingFooter()
            productsAdapter!!.addItems(list)
            if (currentPage >= maxPage) lastPageReached = true
            isLoading = false
            viewBinding.rvContacts.n(paginationListener)
            viewBinding.loading.visibility = View.GONE
            moduleListViewModel.productsPage.r(null)
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    private fun onRefreshChanged(refreshing: Boolean?) {
        if (refreshing == true) updateSortLabel()
    }

    private fun onHeaderRecordsChanged(list: List<CustomView>) {
        applyCustomViews(list)
    }

    private fun onDeleteCompleted(deleted: Boolean?) {
        // A null value carries no delete result and is ignored.
        if (deleted == null) return
        try {
            if (deleted) {
                // Adapters are reset before reloading, so the list is rebuilt for the selected
                // custom view instead of adding rows after the deleted record's list.
                resetModuleAdapters()
                val cvId = saViewModel.selectedCv
                loadRecords(cvId, currentPage)
                Toast.makeText(
                    context, StringUtils.getStringValue(
                        requireContext(),
                        R.string.common_info_record_delete_success,
                        ModulesSingleton.getModuleName(
                            moduleListViewModel.moduleApiName,
                            true
                        )
                    ), Toast.LENGTH_LONG
                ).show()
            } else {
                viewBinding.loading.visibility = View.GONE
                viewBinding.rvContacts.visibility = View.VISIBLE
                viewBinding.emptyLay.root.visibility = View.GONE
                val error = moduleListViewModel.errorMessage
                // An empty error falls back to a generic failure message that names the module.
                if (error.isEmpty()) {
                    Toast.makeText(
                        context, StringUtils.getStringValue(
                            requireContext(),
                            R.string.common_info_record_delete_error,
                            ModulesSingleton.getModuleName(
                                moduleListViewModel.moduleApiName,
                                true
                            )
                        ), Toast.LENGTH_LONG
                    ).show()
                } else {
                    // A non-empty error is routed by deleteCode. CANNOT_DELETE_CHILD uses the
                    // schedule detail dialog, RECORD_LOOKUP_IN_OTHER_MODULE gets the dependency
                    // explanation, and any other code shows the raw text as a toast.
                    when (moduleListViewModel.deleteCode) {
                        "CANNOT_DELETE_CHILD" -> ScheduleDetailActivity.showDeleteErrorDialog(requireActivity(), error)
                        "RECORD_LOOKUP_IN_OTHER_MODULE" -> showDeleteError(
                            requireActivity(),
                            error
                        )
                        else -> Toast.makeText(context, error, Toast.LENGTH_LONG).show()
                    }
                }
                // Both fields are cleared after the message is shown, so the next failed delete
                // starts with no error text or code. Without this, an old code could route a later
                // error to the wrong dialog.
                moduleListViewModel.errorMessage = ""
                moduleListViewModel.deleteCode = ""
            }
            moduleListViewModel.moreRecords.r(null)
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    private fun onRecordsChangedEmpty(list: List<*>?) {
        // Only a non-null, empty list switches to the empty or content state. A null value is
        // ignored.
        if (list != null && list.isEmpty()) showEmptyOrContent()
    }

    private fun onFabClicked(view: View) {
        openCustomListSettings()
    }

    private fun onGridRecordsLoaded(list: List<*>?) {
        if (list == null) return
        try {
            if (list.isNotEmpty()) {
                updateButtonVisibility()
                viewBinding.rvContacts.visibility = View.VISIBLE
                viewBinding.emptyLay.root.visibility = View.GONE
            }
            if (currentPage != 1) requestsAdapter!!.removeLoading()
            requestsAdapter!!.addItems(list)
            if (currentPage >= maxPage) lastPageReached = true
            isLoading = false
            viewBinding.rvContacts.n(paginationListener)
            viewBinding.loading.visibility = View.GONE
            moduleListViewModel.requestsPage.r(null)
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    private fun onCustomViewSelected(requestKey: String, bundle: Bundle) {
        // Only results for the "req_cv_id_filter" request are handled. Other request keys are
        // ignored.
        if (requestKey.equals("req_cv_id_filter", true)) {
            val selectedCvId = bundle.getString("selected_cv_id")
            val selectedCvApiName = bundle.getString("selected_cv_api_name")
            val selectedCvName = bundle.getString("selected_cv_name")


            viewBinding.filterName.text = selectedCvName
            // selectedCvName receives the API name, not the display name. The display name only
            // goes to filterName.
            saViewModel.selectedCv = selectedCvId
            saViewModel.selectedCvName = selectedCvApiName
            resetModuleAdapters()
            // With a null id the filter label and view-model state are still updated and the
            // adapters reset, but no request is sent.
            if (selectedCvId != null) {
                moduleListViewModel.putRequestParam("Custom_View", selectedCvId)
                // For Invoices, the pending fetch is cancelled before the new load, so a request
                // for the previous view cannot land in the freshly reset list.
                if (moduleName == "Invoices"){
                    moduleListViewModel.pendingFetch?.f()?.let { it.cancel() }
                }
                loadRecords(selectedCvId, currentPage)
            }
        }
    }

    private fun onFirstRecordsLoaded(list: List<*>?) {
        if (list == null) return
        try {
            if (list.isNotEmpty()) {
                updateButtonVisibility()
                viewBinding.rvContacts.visibility = View.VISIBLE
                viewBinding.emptyLay.root.visibility = View.GONE
            }
            if (currentPage != 1) contactsAdapter!!.removeLoadingFooter()
            contactsAdapter!!.appendItems(list)
            if (currentPage >= maxPage) lastPageReached = true
            isLoading = false
            viewBinding.rvContacts.n(paginationListener)
            viewBinding.loading.visibility = View.GONE
            moduleListViewModel.contactsPage.r(null)
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    private fun onSearchClicked(view: View) {
        openAdvancedFilter()
    }

    private fun onFilterRecordsChanged(filtered: List<CustomView>) {
        applyCustomViews(filtered)
    }

    private fun onRelatedRecordsChanged(customViews: List<CustomView>) {
        applyCustomViews(customViews)
    }

    private fun onLookupResultsEmpty(empty: List<*>?) {
        if (empty != null && empty.isEmpty()) showEmptyOrContent()
    }

    private fun onRelatedResultsEmpty(empty: List<*>?) {
        if (empty != null && empty.isEmpty()) showEmptyOrContent()
    }

    private fun onPageRecordsLoaded(list: List<*>?){
        if (list == null) return
        try {
            if (list.isNotEmpty()) {
                updateButtonVisibility()
                viewBinding.rvContacts.visibility = View.VISIBLE
                viewBinding.emptyLay.root.visibility = View.GONE
            }
            if (currentPage != 1) estimatesAdapter!!.removeLoadingFooter()
            estimatesAdapter!!.appendItems(list)
            if (currentPage >= maxPage) lastPageReached = true
            isLoading = false
            viewBinding.rvContacts.n(paginationListener)
            viewBinding.loading.visibility = View.GONE
            moduleListViewModel.estimatesPageLive.r(null)
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    private fun onSortResultsEmpty(empty: List<*>?){
        if (empty != null && empty.isEmpty()) showEmptyOrContent()
    }

    private fun onSortRecordsChanged(sorted: List<CustomView>){
        applyCustomViews(sorted)
    }

    private fun setupToolbar() {

        (activity as AppCompatActivity?)?.let { activity ->
            activity.setSupportActionBar(viewBinding.contactToolbar)
            activity.supportActionBar?.let { actionBar ->
                actionBar.setDisplayHomeAsUpEnabled(true)
                actionBar.j0(R.drawable.dashboard_menu)
            }
        }
        // The title comes from the "toolbarTitle" argument and is null when that argument is
        // absent.
        viewBinding.contactToolbar.setTitle(arguments?.getString("toolbarTitle"))


    }



    companion object {


        /**
         * An alert appears only when the message contains one of the listed keys. For any other
         * message moreInfo stays null and nothing is shown. The checks run in order and the first
         * match wins, so a message holding both COUPLER_CHILD and PO_TAX gets the coupler text.
         */
        fun showDeleteError(activity: Activity, message: String) {
            val moreInfo: String? = when {
                message.contains("COUPLER_CHILD") -> activity.getString(R.string.product_cannot_delete_couplerChild)
                message.contains("COUPLER_PARENT") -> activity.getString(R.string.product_cannot_delete_couplerParent)
                message.contains("PRODUCT_VARIANTS") -> activity.getString(R.string.product_cannot_delete_variant)
                message.contains("PART_KITS") -> activity.getString(R.string.product_cannot_delete_partKits)
                message.contains("PRODUCT_SUBSCRIPTION") -> activity.getString(R.string.product_cannot_delete_subscription)
                message.contains("PRODUCT_BUILD") -> activity.getString(R.string.product_cannot_delete_product_build)
                // PO_TAX and PE_TAX both map to the same tax-rate text.
                message.contains("PO_TAX") -> activity.getString(R.string.product_cannot_delete_taxRate)
                message.contains("PE_TAX") -> activity.getString(R.string.product_cannot_delete_taxRate)
                else -> null
            }

            if (moreInfo != null) {
                CustomAlertDialogHelper.openAlertDialog(
                    activity,
                    "",
                    activity.getString(R.string.common_alert_delete_failure_msg),
                    activity.getString(R.string.common_info_record_associated_in_other_modules) + "\n" + moreInfo,
                    activity.getString(R.string.common_button_ok)
                )
            }

        }
    }


}
