/*
 * Shows the job sheet list for either a service appointment or a product, chosen by the "module"
 * argument, and handles linking, delinking, status changes and opening sheet forms. In
 * Service_Appointments mode it combines not-yet-started and filled sheets from JobSheetsViewModel
 * alongside RalriLorViewModel; otherwise it lists the product's ServiceGarteLor rows using
 * ProductDetailViewModel. LiveData observers registered in onViewCreated feed updateList, which
 * picks the loading, error, empty or list view and hands rows to JobSheetsAdapter. The adapter
 * binds three row classes, lays out configured fields for each row and reports clicks back through
 * OnItemClickListener. The isFetching and isSyncing flags decide when finishRefreshing stops the
 * swipe spinner.
 */
package app.gartelor

import android.graphics.Color
import app.notes.KeyboardUtils.hideKeyboardForFragment
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.ZennonixTracker
import app.common.SelectionCallback
import com.example.dynamicfields.utils.ReadUtil
import app.dialogs.AlertDialogHelper
import app.modules.list.EmptyStateView
import app.offline.sync.OfflineModeHelper
import app.permissions.PermissionUtils
import app.products.ProductDetailViewModel
import app.strings.FieldsSingleton
import app.strings.ModulesSingleton
import app.strings.PickListSingleton
import app.ui.binding2.CustomFieldItemLayoutBinding
import app.ui.binding2.CustomSpinnerBinding
import app.ui.binding2.JobSheetsBinding
import app.ui.spinner.SearchableSpinnerAdapter
import app.notes.ActionListAdapter
import app.notes.ApplicationUtil
import app.notes.DataFormatter
import app.notes.DialogUtil
import app.notes.LayoutPatternUtil
import app.notes.KeyboardUtils
import app.utils.PickListColorUtil
import app.notes.PricingDialogs
import app.utils.StatusConstants.ServiceStatus
import app.notes.ViewUtils
import applogger.ZennonixLogger
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.offline.source.main.GarteLor
import com.zoho.platform.fsm.data.model.offline.source.main.ServiceGarteLor
import com.zoho.platform.fsm.data.model.offline.source.main.YetToGarteLor
import com.zoho.platform.fsm.detailpage.notes.MediaTypeChecker
import com.zoho.platform.fsm.pricing.PricingUtil
import com.zoho.platform.fsm.ralriLor.viewmodel.RalriLorViewModel
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * The mode is fixed in onCreate and most methods branch on moduleName == "Service_Appointments",
 * so one instance never switches between appointment and product behaviour.
 */
class JobSheetsFragment : Fragment() {

    private var productViewModel: ProductDetailViewModel? = null
    /**
     * It comes from the activity's ViewModelProvider, so its lists and its one-shot values, such
     * as the selected sheet id and the refresh-pending flag, are shared with other fragments of
     * the activity and outlive this fragment's view.
     */
    private lateinit var jobSheetsViewModel: JobSheetsViewModel
    private var ralriLorViewModel: RalriLorViewModel? = null
    private lateinit var binding: JobSheetsBinding
    /**
     * It stays empty without arguments. A missing key becomes the text "null" through toString. In
     * both cases it differs from "Service_Appointments", so the product branch is taken.
     */
    private var moduleName: String = ""
    /**
     * Set while an appointment list load is in flight. Cleared when jobSheets emits a non-null
     * list, when the yet-to-start load fails, or when no appointment id is available.
     */
    private var isFetching = false
    /**
     * Set on an appointment refresh unless the user is inactive. Cleared when a pageState emission
     * reports that it is no longer loading.
     */
    private var isSyncing = false
    private var jobSheetsAdapter: JobSheetsAdapter? = null

    /**
     * View model loads posted here run on a later pass of the main loop instead of inside the
     * observer or click callback that requested them.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        jobSheetsViewModel = ViewModelProvider(requireActivity()).get(JobSheetsViewModel::class.java)

        if (arguments != null) {
            moduleName = requireArguments().getString("module").toString()
        }

        // Only one of ralriLorViewModel and productViewModel is set. The other stays
        // null for this fragment's life, and later code reaches each one only on its own branch.
        if (moduleName == "Service_Appointments") {
            ralriLorViewModel =
                ViewModelProvider(requireActivity()).get(RalriLorViewModel::class.java)
            return
        }
        productViewModel = ViewModelProvider(requireActivity()).get(ProductDetailViewModel::class.java)
    }

    /**
     * Builds the list view: a divider between rows, the refresh spinner colour, and an adapter
     * whose callbacks route every row event back into this fragment.
     */
    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = JobSheetsBinding.inflate(inflater, container, false)
        // The divider is added only while the fragment has a context.
        context?.let {
            val itemDecorator = DividerItemDecoration(it, DividerItemDecoration.VERTICAL)
            // The drawable lookup is forced non-null, so a divider resource that cannot be loaded
            // throws here.
            itemDecorator.setDrawable(
                ResourcesCompat.getDrawable(FSM.applicationInstance.resources,
                    R.drawable.recyclerview_divider, null)!!)

            binding.jobsContainer.addItemDecoration(itemDecorator)
        }

        binding.swipeRefresh.setColorSchemeColors(
            ResourcesCompat.getColor(FSM.applicationInstance.resources,
                R.color.primaryColor,
                null)
        )
        // The listener is the adapter's only link to fragment state. Record activity, row menus,
        // delinking, opening details and line item labels all pass through it.
        jobSheetsAdapter = JobSheetsAdapter(object : JobSheetsAdapter.OnItemClickListener {
            override fun isRecordActive(): Boolean {
                // In appointment mode productViewModel is null, so null details reach
                // PermissionUtils.isRecordActive and its result decides whether delete icons show.
                return PermissionUtils.isRecordActive(productViewModel?.productDetails?.value)
            }

            override fun onMenuClick(menu: ImageView, garteLor: Any) {
                showGarteLorMenu(menu, garteLor)
            }

            override fun onServiceSheetClick(garteLor: ServiceGarteLor) {
                // The delete icon of a ServiceGarteLor row starts the delink checks, not the
                // delete request itself.
                delinkServiceGarteLor(garteLor)
            }

            override fun onGarteLorClick(garteLor: GarteLor) {
                // An appointment that awaits approval blocks opening a sheet. showGarteLorMenu
                // makes the same check before it shows a menu.
                if (moduleName == "Service_Appointments" && ralriLorViewModel?.isApprovalPending == true) {
                    Toast.makeText(
                        FSM.applicationInstance,
                        StringUtils.getStringValue(
                            FSM.applicationInstance,
                            R.string.common_text_approval_pending_msg
                        ),
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                openGarteLorDetail(garteLor)
            }

            override fun getLineItemLabel(lineItemId: String?): String {
                // Only GarteLor and YetToGarteLor rows call this. Those rows are listed only in
                // Service_Appointments mode, where ralriLorViewModel is set.
                return ralriLorViewModel!!.getServiceNameWithLineItem(lineItemId)
            }
        })
        binding.jobsContainer.adapter = jobSheetsAdapter

        return binding.root
    }

    /**
     * The refresh listener and observers are registered before the first updateList, so a list
     * already held by the shared view model shows at once and later emissions redraw it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.swipeRefresh.setOnRefreshListener {
            fetchJobSheets()
        }
        observeViewModels()

        if (moduleName == "Service_Appointments") {
            // Only appointment mode calls ensurePageState and observes service line items. Each
            // line item emission rebuilds the adapter's id-to-line-item map, which bindFields
            // reads for SERVICE_LINE_ITEM fields.
            jobSheetsViewModel.ensurePageState()
            ralriLorViewModel?.serviceLineItemsLive?.observe(viewLifecycleOwner) {
                jobSheetsAdapter?.updateConfiguration(it)
            }
        }
        updateList()
    }

    /**
     * Shows a dialog listing the product's linkable sheets. The user picks one through
     * showLinkPopup, and Proceed submits the link. In product mode it runs on each non-null
     * serviceJobSheetsState emission. An empty list shows only a "no item available" toast.
     */
    fun showLinkSheetPopup(serviceJobSheets: List<ServiceGarteLor>) {
        try {
            if (serviceJobSheets.isEmpty()) {
                Toast.makeText(
                    requireContext(),
                    StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.common_info_no_item_available,
                        ModulesSingleton.getModuleName("Job_Sheets", true)
                    ), Toast.LENGTH_SHORT
                ).show()
                return
            }
            val builder = AlertDialog.Builder(requireContext())
            val dialogView = layoutInflater.inflate(R.layout.link_service_job_sheet_popup, null)

            val subject = dialogView.findViewById<TextView>(R.id.summary)
            val desc = dialogView.findViewById<TextView>(R.id.desc)
            val title = dialogView.findViewById<TextView>(R.id.head)
            val spinner = dialogView.findViewById<TextView>(R.id.spinner)
            val proceed = dialogView.findViewById<AppCompatButton>(R.id.proceed)
            val cancel = dialogView.findViewById<TextView>(R.id.cancel)

            title.text = StringUtils.getStringValue(
                FSM.applicationInstance,
                R.string.common_action_associate,
                ModulesSingleton.getModuleName(
                    "Job_Sheets",
                    true
                )
            )

            desc.text = StringUtils.getStringValue(
                FSM.applicationInstance,
                R.string.common_info_associate_gartelor_msg,
                ModulesSingleton.getModuleName("Job_Sheets", false),
                ModulesSingleton.getModuleName("Job_Sheets", false),
                ModulesSingleton.getModuleName("Service_Appointments", true)
            )
            subject.text =
                StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.common_action_select_field, ModulesSingleton.getModuleName(
                        "Job_Sheets",
                        true
                    )
                )

            proceed.text = StringUtils.getStringValue(
                FSM.applicationInstance,
                R.string.common_action_link_field,
                ModulesSingleton.getModuleName(
                    "Job_Sheets",
                    true
                )
            )

            // Each spinner item carries the sheet's id and name. showLinkPopup uses the id to find
            // the chosen ServiceGarteLor again after the list has been filtered.
            val spinnerItems = ArrayList<SearchableSpinnerAdapter.Item>()
            if (serviceJobSheets.isNotEmpty()) {
                for (i in serviceJobSheets.indices) {
                    spinnerItems.add(
                        SearchableSpinnerAdapter.Item(
                           serviceJobSheets[i].id,
                           serviceJobSheets[i].name
                        )
                    )
                }
            }

            val garteLorSpinnerAdapter = SearchableSpinnerAdapter(
                requireContext(),
                R.layout.custom_spinner_list_item,
                spinnerItems
            )

            // A local captured by both click listeners, so each dialog keeps its own selection. It
            // starts null and changes only through the selection callback.
            var selectedSheet: ServiceGarteLor? = null
            spinner.setOnClickListener { view ->
                showLinkPopup(
                    garteLorSpinnerAdapter, spinner, serviceJobSheets,
                    object : SelectionCallback<ServiceGarteLor> {
                        override fun onSelected(item: ServiceGarteLor) {
                            selectedSheet = item
                        }
                    }
                )
            }

            builder.setView(dialogView)
            // Back presses and outside taps do not close the dialog. Only Cancel, or Proceed with
            // a selection, dismisses it.
            builder.setCancelable(false)
            val dialog = builder.create()
            ViewUtils.clearWindowBackground(dialog)

            // Proceed without a selection hides the keyboard, shows "<module name> <mandatory
            // text>" and leaves the dialog open.
            proceed.setOnClickListener { view ->
                if (selectedSheet == null) {
                    this.hideKeyboardForFragment()
                    Toast.makeText(
                        context,
                        ModulesSingleton.getModuleName("Job_Sheets", true) + " " + StringUtils.getStringValue(FSM.applicationInstance, R.string.form_info_mandate_txt),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }
                val errorMessage = StringUtils.getStringValue(FSM.applicationInstance, R.string.line_item_info_link_error)
                val message = StringUtils.getStringValue(FSM.applicationInstance, R.string.line_item_info_link_success, ModulesSingleton.getModuleName(
                    "Job_Sheets", true))

                // Sent against the chosen sheet's id. Example:
                // {"Services":[{"id":"<productId>"}]}. The delete in confirmDeleteServiceGarteLor
                // adds "$delete": true to the same entry.
                val payload = JSONObject().put("Services", JSONArray().put(JSONObject().put("id", productViewModel?.productId)))
                // The !! relies on the null check above. The lambda reads the captured var at
                // click time, so the latest pick is the one sent.
                jobSheetsViewModel.submitGarteLor(selectedSheet!!.id, productViewModel?.productId, payload, message, errorMessage)
                dialog.dismiss()
            }
            cancel.setOnClickListener { view ->
                dialog.dismiss()
            }
            dialog.show()
            // The listener is attached after show(). It hides the keyboard whether Proceed or
            // Cancel closed the dialog.
            dialog.setOnDismissListener { di ->
                this.hideKeyboardForFragment()
            }
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
    }

    /**
     * Asks the view model, inside the view lifecycle scope, whether an offline copy of the sheet
     * exists, then opens the edit form with that flag. If the view is destroyed first, the
     * coroutine is cancelled and no form opens.
     */
    fun openEditForm(garteLor: GarteLor) {
        viewLifecycleOwner.lifecycleScope.launch {
            val hasOfflineGarteLor: Boolean = jobSheetsViewModel.hasOfflineGarteLor(garteLor.id)
            openGarteLorForm(garteLor.id, hasOfflineGarteLor)
        }
    }

    /**
     * Opens NewGarteLorFragment in edit mode for an existing sheet id. It replaces the detail_page
     * container and adds the change to the back stack, so Back returns to this list.
     * openPendingRecord passes true for both optional flags.
     */
    fun openGarteLorForm(id: String, isOfflineSimulation: Boolean = false, finishActivityOnSave: Boolean = false) {
        try {
            // The pricing check comes before the id check, so a disabled feature shows the
            // unsupported dialog even for an empty id.
            if (!PricingUtil.isFeatureEnabledOrTrue("Job_Sheets")) {
                val moduleDisplayName = ModulesSingleton.getModuleName("Job_Sheets", false)
                PricingDialogs.showUnsupportedFeatureDialog(moduleDisplayName, requireContext(), layoutInflater)
                return
            }

            // An empty id returns without showing anything.
            if (id.isEmpty()) return

            val bundle = Bundle()
            bundle.putBoolean("isEdit", true)
            bundle.putString("id", id)
            bundle.putBoolean("loadRecord", true)
            bundle.putBoolean("offlineSimulation", isOfflineSimulation)
            bundle.putBoolean("finishActivityOnSave", finishActivityOnSave)

            val detailFragment: Fragment = NewGarteLorFragment()
            detailFragment.arguments = bundle
            requireActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(
                    R.anim.slide_from_right,
                    R.anim.slide_to_left,
                    R.anim.slide_from_left,
                    R.anim.slide_to_right
                )
                .replace(R.id.detail_page, detailFragment).addToBackStack(null).commit()
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
    }

    /**
     * Opens NewGarteLorFragment to create a sheet from a not-yet-started row. It passes the row's
     * layout, form, line item and service names and ids, and any missing part goes through as a
     * null string. Pricing is checked first, then module edit permission.
     */
    fun openYetToGarteLorForm(yetToGarteLor: YetToGarteLor) {
        try {
            if (!PricingUtil.isFeatureEnabledOrTrue("Job_Sheets")) {
                val moduleDisplayName = ModulesSingleton.getModuleName("Job_Sheets", false)
                PricingDialogs.showUnsupportedFeatureDialog(moduleDisplayName, requireContext(), layoutInflater)
                return
            }
            if (!PermissionUtils.isModuleEditable("Job_Sheets")) {
                Toast.makeText(
                    FSM.applicationInstance,
                    R.string.common_info_no_permission_contact_admin,
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            val bundle = Bundle()
            bundle.putString("layoutId", yetToGarteLor.layout?.id)
            bundle.putString("layoutName", yetToGarteLor.layout?.name)
            bundle.putString("formId", yetToGarteLor.garteLor?.id)
            bundle.putString("formName", yetToGarteLor.garteLor?.name)
            bundle.putString(
                "serviceLineItemId",
                yetToGarteLor.serviceLineItem?.id
            )
            bundle.putString(
                "serviceLineItemName",
                yetToGarteLor.serviceLineItem?.name
            )
            bundle.putString("serviceName", yetToGarteLor.service?.name)
            // A create request carries no "id" or "loadRecord", unlike the bundle built in
            // openGarteLorForm.
            bundle.putBoolean("isEdit", false)

            val detailFragment: Fragment = NewGarteLorFragment()
            detailFragment.setArguments(bundle)
            requireActivity().supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.slide_from_right,
                    R.anim.slide_to_left,
                    R.anim.slide_from_left,
                    R.anim.slide_to_right
                )
                .replace(R.id.detail_page, detailFragment).addToBackStack(null).commit()
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
    }

    /**
     * Opens GarteLorDetailFragment with the sheet's id, name and layout name. There is no pricing
     * or permission check here. onGarteLorClick checks approval before calling, but
     * showGarteLorList does not.
     */
    fun openGarteLorDetail(garteLor: GarteLor) {
        try {
            val detailFragment: Fragment = GarteLorDetailFragment()

            val bundle = Bundle()
            bundle.putString("id", garteLor.id)
            bundle.putString("name", garteLor.name)
            bundle.putString("layoutName", garteLor.layout?.name)

            detailFragment.arguments = bundle
            requireActivity().supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.slide_from_right,
                    R.anim.slide_to_left,
                    R.anim.slide_from_left,
                    R.anim.slide_to_right
                )
                .replace(R.id.detail_page, detailFragment).addToBackStack(null).commit()
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
    }

    /**
     * After the delete dialog is confirmed, sends the linking payload with "$delete": true through
     * submitGarteLor, together with the success and error texts. If the user declines, nothing is
     * sent.
     */
    fun confirmDeleteServiceGarteLor(serviceGarteLor: ServiceGarteLor) {
        try {
            val activity = requireActivity()
            DialogUtil.showDeleteDialog(activity,
                ModulesSingleton.getModuleName("Job_Sheets", true),
                object : DialogUtil.Callback<Boolean> {
                    override fun onResult(isConfirmed: Boolean) {
                        if (isConfirmed) {
                            val errorMessage = StringUtils.getStringValue(
                                FSM.applicationInstance,
                                R.string.job_sheet_remove_error, ModulesSingleton.getModuleName(
                                    "Job_Sheets", true)
                            )

                            val message = StringUtils.getStringValue(
                                FSM.applicationInstance, R.string.job_sheet_remove_success,
                                ModulesSingleton.getModuleName("Job_Sheets", true)
                            )
                            val payload = JSONObject()
                                .put("Services", JSONArray().put(JSONObject().put("id", productViewModel?.productId).put("\$delete",true)))

                            jobSheetsViewModel.submitGarteLor(serviceGarteLor.id, productViewModel?.productId, payload, message, errorMessage)
                        }
                    }
                })
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
    }

    /**
     * Checks run in order: pricing, then an active product record, then the delink_job_sheet flag
     * of the service_and_parts_jobsheets entry in the cached "Product related lists_New"
     * permissions. Only a true flag opens the confirm dialog. A false or absent flag shows the
     * no-permission toast.
     */
    fun delinkServiceGarteLor(serviceGarteLor: ServiceGarteLor) {
        try {
            // The permission checks run only when ApplicationUtil.isUserInactive is false and
            // the network is up. In every other case the offline alert is shown instead.
            if (!ApplicationUtil.isUserInactive && ApplicationUtil.isNetworkConnected) {
                if (!PricingUtil.isFeatureEnabledOrTrue("Job_Sheets")) {
                    val moduleDisplayName = ModulesSingleton.getModuleName("Job_Sheets", false)
                    PricingDialogs.showUnsupportedFeatureDialog(moduleDisplayName, requireContext(), layoutInflater)
                    return
                }
                if (!PermissionUtils.isRecordActive(productViewModel?.productDetails?.value)) {
                    val inactiveMessage = StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.common_info_no_action_inactive
                    )
                    val message = String.format(
                        inactiveMessage,
                        StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_delete)
                    )
                    Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                    return
                }
                val permissions = PermissionUtils.getSyncData("Product related lists_New")
                if (permissions.isNotEmpty()) {
                    val array = JSONArray(permissions)

                    // The scan stops at the first entry whose api_name matches. getString throws
                    // on an entry without api_name, and the catch below handles that.
                    for (i in 0 until array.length()) {
                        val obj = array.getJSONObject(i)
                        if (obj.getString("api_name") == "service_and_parts_jobsheets") {
                            if (obj.optBoolean("delink_job_sheet")) {
                                confirmDeleteServiceGarteLor(serviceGarteLor)
                                return
                            }
                            Toast.makeText(
                                requireContext(),
                                R.string.common_info_no_permission_contact_admin,
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                    }
                }
                // With an empty cache, or no matching entry, the method returns here with no
                // dialog and no toast.
                return
            }
            // Reached when the user is inactive or the network is down.
            OfflineModeHelper.showOfflineNotSupported(activity)
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
    }

    /**
     * Every list observer calls this redraw. It checks, in order: source not loaded, so do
     * nothing; nothing fetched yet, so show the loader and request a fetch; yet-to-start load
     * failed, so show the error view; no rows, so show the empty state; otherwise show the
     * combined list.
     */
    private fun updateList() {
        try {
            // In appointment mode this is a nullable Boolean. Null and false both fail the check
            // below. In product mode it is true once product details exist.
            val isLoaded = if (moduleName == "Service_Appointments") {
                ralriLorViewModel?.appointmentLoaded?.value
            } else {
                productViewModel?.getProductDetails()?.value != null
            }
            if (isLoaded != true) return

            // Nothing fetched yet: show the loader and request the list.
            if (moduleName == "Service_Appointments") {
                if (jobSheetsViewModel.jobSheets.value == null && jobSheetsViewModel.yetToStartSheets.value == null) {
                    showLoading()
                    // Posted so the fetch starts after the current observer pass has returned.
                    mainHandler.post { applyServiceSearch() }
                    return
                }
            } else {
                if (jobSheetsViewModel.serviceJobSheets.value == null) {
                    showLoading()
                    // In product mode the view model's openGarteLorDetail call is the fetch for
                    // the product's sheets, the same call fetchJobSheets makes.
                    mainHandler.post { jobSheetsViewModel.openGarteLorDetail(productViewModel?.productId) }
                    return
                }
            }

            // The failure flag is checked before the empty check, so a failed load shows the error
            // view instead of the empty state. It clears isFetching itself before finishRefreshing
            // runs.
            if (jobSheetsViewModel.yetToStartLoadFailed.value == true) {
                showInternalError()
                isFetching = false
                finishRefreshing()
                return
            }

            if (moduleName == "Service_Appointments") {
                if (jobSheetsViewModel.jobSheets.value.isNullOrEmpty() && jobSheetsViewModel.yetToStartSheets.value.isNullOrEmpty()) {
                    showEmptyState()
                    finishRefreshing()
                    return
                }
            } else {
                if (jobSheetsViewModel.serviceJobSheets.value.isNullOrEmpty()) {
                    showEmptyState()
                    finishRefreshing()
                    return
                }
            }

            // Not-yet-started sheets go first and filled sheets after. showGarteLorList relies on
            // this when it looks for the first YetToGarteLor.
            val currentList = if(moduleName == "Service_Appointments") {
                val combinedList = ArrayList<Any>()
                if(jobSheetsViewModel.yetToStartSheets.value != null) {
                    // Either list may still be null. Only the non-null ones are added, and the
                    // emptiness check above ensures at least one has rows.
                    combinedList.addAll(jobSheetsViewModel.yetToStartSheets.value!!)
                }
                if(jobSheetsViewModel.jobSheets.value != null) {
                    combinedList.addAll(jobSheetsViewModel.jobSheets.value!!)
                }
                combinedList
            } else {
                val combinedList = ArrayList<Any>()
                // The !! is covered by the isNullOrEmpty return above.
                combinedList.addAll(jobSheetsViewModel.serviceJobSheets.value!!)
                combinedList
            }
            showGarteLorList(currentList)
            finishRefreshing()
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
    }

    /**
     * Shows the list view, opens the first yet-to-start row's menu when a refresh is pending,
     * submits the rows, and then handles any pending request to open one sheet's detail.
     */
    fun showGarteLorList(garteLorList: ArrayList<Any>) {
        binding.jobsContainer.visibility = View.VISIBLE
        binding.loading.visibility = View.GONE
        binding.emptyListView.getRoot().visibility = View.GONE
        // Opens the action menu of the first not-yet-started row, once per pending refresh. It
        // runs before submitList, so the position indexes the new list, whose rows are usually not
        // bound yet. Example: [YetToGarteLor, GarteLor] gives position 0. With no YetToGarteLor,
        // position stays -1, which no row will match.
        if (jobSheetsViewModel.isRefreshPending()) {
            var position = -1
            for (i in garteLorList.indices) {
                if (garteLorList[i] is YetToGarteLor) {
                    position = i
                    break
                }
            }
            jobSheetsAdapter?.performClickAt(binding.jobsContainer, position)
            jobSheetsViewModel.setRefreshPending(false)
        }
        // updateList builds a new ArrayList on every call, so submitList always diffs it against
        // the current rows using DIFF_CALLBACK rather than skipping it as the same instance.
        jobSheetsAdapter?.submitList(garteLorList)
        // selectedGarteLorId is a one-shot request to open a sheet's detail. It is cleared only
        // when that id is found in the list. Otherwise it waits for a later update.
        if (jobSheetsViewModel.getSelectedGarteLorId() != null) {
            // Only GarteLor rows are matched. A ServiceGarteLor or YetToGarteLor with the same id
            // is skipped.
            var selectedIndex = -1
            for (i in garteLorList.indices) {
                if (garteLorList[i] is GarteLor && (garteLorList[i] as GarteLor).id == jobSheetsViewModel.getSelectedGarteLorId()) {
                    selectedIndex = i
                    break
                }
            }
            if (selectedIndex != -1) {
                val item = garteLorList[selectedIndex]
                if (item is GarteLor) {
                    openGarteLorDetail(item)
                }
                jobSheetsViewModel.setSelectedGarteLorId(null)
            }
        }
    }

    /**
     * Runs on each emission of ProductDetailViewModel's action-complete LiveData. After the
     * pricing and permission checks it posts loadServiceJobSheets for the product. The link dialog
     * itself is opened by the serviceJobSheetsState observer.
     */
    fun checkLinkPermission() {
        try {
            if (!PricingUtil.isFeatureEnabledOrTrue("Job_Sheets")) {
                val moduleDisplayName = ModulesSingleton.getModuleName("Job_Sheets", false)
                PricingDialogs.showUnsupportedFeatureDialog(moduleDisplayName, requireContext(), layoutInflater)
                return
            }
            val permissions = PermissionUtils.getSyncData("Product related lists_New")
            // Unlike delinkServiceGarteLor, an empty cache or a missing entry does not block. Only
            // an entry whose link_job_sheet flag is false stops the fetch.
            if (permissions.isNotEmpty()) {
                val array = JSONArray(permissions)

                for (i in 0 until array.length()) {
                    val obj = array.getJSONObject(i)
                    if (obj.getString("api_name") == "service_and_parts_jobsheets") {
                        val value = obj.optBoolean("link_job_sheet")
                        if (!value) {
                            Toast.makeText(
                                requireContext(),
                                StringUtils.getStringValue(
                                    FSM.applicationInstance,
                                    R.string.common_info_no_permission_contact_admin
                                ), Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                        // The first matching entry with a true flag ends the scan, and the load is
                        // posted.
                        break
                    }
                }
            }
            mainHandler.post { jobSheetsViewModel.loadServiceJobSheets(productViewModel?.productId) }
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
    }

    /**
     * Builds a popup whose entries depend on the row class. A click maps back to an action by
     * comparing its label with freshly built localized strings, so the labels here and the
     * comparisons below must use the same string resources and arguments.
     */
    fun showGarteLorMenu(menuIcon: ImageView,
                         item: Any?
    ) {
        try {
            if (moduleName == "Service_Appointments" && ralriLorViewModel?.isApprovalPending == true) {
                Toast.makeText(
                    FSM.applicationInstance,
                    StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.common_text_approval_pending_msg
                    ),
                    Toast.LENGTH_LONG
                ).show()
                return
            }

            // The icon switches to the selected state while the menu is open. The dismiss listener
            // below restores it.
            menuIcon.setImageDrawable(
                ResourcesCompat.getDrawable(FSM.applicationInstance.resources, R.drawable.menu_selected, null)
            )

            val actionMenu = ListPopupWindow(requireContext())
            // ListPopupWindow.setWidth takes pixels, so this is a fixed pixel width, not dp.
            actionMenu.setWidth(450)

            val actionLabels = ArrayList<String>()

            // A row whose English pick list status equals COMPLETED gets "Mark as Draft" and Edit.
            // Any other GarteLor status gets "Mark as Completed" and Edit. A YetToGarteLor gets
            // only start filling, and other classes get an empty menu.
            if (item is GarteLor) {
                val serviceStatus = PickListSingleton.getEngValue(item.status)
                if (serviceStatus == ServiceStatus.COMPLETED.value()){
                    actionLabels.add(
                        StringUtils.getStringValue(
                            FSM.applicationInstance,
                            R.string.common_action_mark_as_status,
                            StringUtils.getStringValue(
                                FSM.applicationInstance,
                                R.string.common_label_draft
                            )
                        )
                    )
                } else {
                    actionLabels.add(
                        StringUtils.getStringValue(
                            FSM.applicationInstance,
                            R.string.common_action_mark_as_status,
                            StringUtils.getStringValue(
                                FSM.applicationInstance,
                                R.string.common_label_completed
                            )
                        )
                    )
                }
                actionLabels.add(
                    StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_edit))
            } else if (item is YetToGarteLor) {
                actionLabels.add(
                    StringUtils.getStringValue(FSM.applicationInstance, R.string.start_filling)
                )
            }

            actionMenu.setOnItemClickListener { adapterView, view, position, id ->
                try {
                    // position indexes actionLabels because the adapter set below is built on the
                    // same list.
                    val selectedAction = actionLabels[position]
                    // Edit and start-filling labels are matched ignoring case. The two mark-as
                    // labels must match exactly.
                    if (selectedAction.equals(
                            StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_edit), ignoreCase = true
                        )
                    ) {
                        // Elvis binds tighter than &&, so this reads item is GarteLor &&
                        // (item.permissions?.edit ?: isUserInactive()). When permissions or its
                        // edit flag is null, ApplicationUtil.isUserInactive decides. A
                        // YetToGarteLor never reaches the edit form from here.
                        if (item is GarteLor && item.permissions?.edit ?: ApplicationUtil.isUserInactive) {
                            openEditForm(item)
                        } else {
                            Toast.makeText(
                                activity,
                                R.string.common_info_no_permission_contact_admin,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else if (selectedAction == StringUtils.getStringValue(
                            FSM.applicationInstance,
                            R.string.common_action_mark_as_status,
                            StringUtils.getStringValue(FSM.applicationInstance, R.string.common_label_completed)
                        )
                    ) {
                        // markGarteLorStatus repeats the pricing and edit-permission checks before
                        // it changes anything.
                        markGarteLorStatus(ServiceStatus.COMPLETED.value(), item)
                    } else if (selectedAction == StringUtils.getStringValue(
                            FSM.applicationInstance,
                            R.string.common_action_mark_as_status,
                            StringUtils.getStringValue(FSM.applicationInstance, R.string.common_label_draft)
                        )
                    ) {
                        markGarteLorStatus(ServiceStatus.DRAFT.value(), item)
                    } else if (selectedAction.equals(StringUtils.getStringValue(FSM.applicationInstance, R.string.start_filling), ignoreCase = true) && item is YetToGarteLor) {
                        openYetToGarteLorForm(item)
                    }

                    actionMenu.dismiss()
                } catch (e: Exception) {
                    ZennonixTracker.trackException(e)
                }
            }

            actionMenu.setAnchorView(menuIcon)
            actionMenu.setDropDownGravity(Gravity.END)

            actionMenu.setAdapter(
                ActionListAdapter(
                    activity,
                    actionLabels,
                    R.layout.sheet_action_popup
                )
            )
            actionMenu.setOnDismissListener { setMenuIcon(menuIcon) }
            actionMenu.show()
        } catch (exception: Exception) {
            ZennonixTracker.trackException(exception)
        }
    }

    private fun setMenuIcon(imageView: ImageView) {
        imageView.setImageDrawable(
            ResourcesCompat.getDrawable(FSM.applicationInstance.resources, R.drawable.menu_not_selected, null)
        )
    }

    /**
     * Opens a focusable drop-down under the spinner text, as wide as that view, with a search box
     * that filters spinnerAdapter. Each call replaces the adapter's item-selected listener, so
     * only the most recent popup's callback receives a pick.
     */
    fun showLinkPopup(
        spinnerAdapter: SearchableSpinnerAdapter,
        spinnerView: TextView,
        garteLorList: List<ServiceGarteLor>,
        callback: SelectionCallback<ServiceGarteLor>
    ) {
        val popupBinding = CustomSpinnerBinding.inflate(layoutInflater)
        spinnerView.background = ResourcesCompat.getDrawable(resources,R.drawable.edit_field_selected, null)
        popupBinding.searchView.setPadding(12, 0, 12, 0)
        popupBinding.listView.adapter = spinnerAdapter
        popupBinding.searchView.setOnQueryTextListener(SearchQueryListener(spinnerAdapter))

        // Focusable, so the search view can take keyboard input. Together with isOutsideTouchable,
        // a touch outside closes the popup.
        val popupWindow = PopupWindow(
            popupBinding.root,
            spinnerView.width,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        popupWindow.setBackgroundDrawable(
            ContextCompat.getDrawable(requireContext(),R.drawable.edit_field_no_select)
        )
        popupWindow.isOutsideTouchable = true
        popupWindow.showAsDropDown(spinnerView)

        spinnerAdapter.setOnItemSelectedListener(object : SearchableSpinnerAdapter.OnItemSelectedListener {
            override fun onItemSelected(itemId: String) {
                // Filtering changes row positions, so the picked item is mapped back to its
                // ServiceGarteLor by id. An id not in the list leaves the earlier selection
                // unchanged.
                val picked = garteLorList.firstOrNull { it.id == itemId }
                picked?.let { callback.onSelected(it) }
                spinnerView.text = picked?.name
                // Dismissing runs the listener below, which restores the field background and
                // hides the keyboard.
                popupWindow.dismiss()
            }
        })

        popupWindow.setOnDismissListener {
            spinnerView.background = ResourcesCompat.getDrawable(resources,R.drawable.edit_field_no_select, null)
            this.hideKeyboardForFragment()
        }
    }

    /**
     * In Service_Appointments mode, isFetching and isSyncing keep the swipe spinner on until the
     * search and the layout sync have both reported back. isSyncing is set only when
     * ApplicationUtil.isUserInactive is false. In product mode neither flag is set, so
     * updateList stops the spinner.
     */
    private fun fetchJobSheets() {
        // The appointment branch calls refreshGarroTor, then posts loadJobSheets for the current
        // appointment id. Example: with a blank id and an active user, isFetching drops at once
        // but isSyncing stays true, so the spinner keeps running until pageState reports it is not
        // loading.
        try {
            if(moduleName == "Service_Appointments") {
                isFetching = true
                isSyncing = !ApplicationUtil.isUserInactive
                jobSheetsViewModel.refreshGarroTor()
                val appointmentId = ralriLorViewModel?.appointmentIdLive?.value
                if (!appointmentId.isNullOrBlank()) {
                    mainHandler.post { jobSheetsViewModel.loadJobSheets(appointmentId) }
                    return
                }
                isFetching = false
                finishRefreshing()
                return
            }
            // This reuses the fetch from updateList's first-load path. Neither flag is set, so the
            // next finishRefreshing call stops the spinner.
            mainHandler.post { jobSheetsViewModel.openGarteLorDetail(productViewModel?.productId) }
        } catch (e: Exception) {
            // Both flags are cleared on failure so the spinner is not left running.
            ZennonixTracker.trackException(e)
            isFetching = false
            isSyncing = false
            finishRefreshing()
        }
    }

    /**
     * Only a GarteLor row can change status. A YetToGarteLor, ServiceGarteLor or null item gets
     * the no-permission toast. In product mode the appointment id passed to changeStatus is null.
     */
    fun markGarteLorStatus(status: String, item: Any?) {
        if (!PricingUtil.isFeatureEnabledOrTrue("Job_Sheets")) {
            val moduleDisplayName = ModulesSingleton.getModuleName("Job_Sheets", false)
            PricingDialogs.showUnsupportedFeatureDialog(moduleDisplayName, requireContext(), layoutInflater)
            return
        }
        if (item is GarteLor) {
            val permissions = item.permissions
            // permissions?.edit decides when present. Only when permissions or edit is null does
            // ApplicationUtil.isUserInactive supply the answer, as in the Edit action of
            // showGarteLorMenu.
            val canEdit = permissions?.edit ?: ApplicationUtil.isUserInactive
            if (canEdit) {
                val appointmentId = ralriLorViewModel?.appointmentIdLive?.value
                jobSheetsViewModel.changeStatus(item, status, appointmentId)
                return
            }
            Toast.makeText(
                FSM.applicationInstance,
                R.string.common_info_no_permission_contact_admin,
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        Toast.makeText(
            FSM.applicationInstance,
            R.string.common_info_no_permission_contact_admin,
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Loads both appointment lists with loadAllJobSheets. The id is null if the appointment has
     * not reported one yet.
     */
    private fun applyServiceSearch() {
        val appointmentId = ralriLorViewModel?.appointmentIdLive?.value
        jobSheetsViewModel.loadAllJobSheets(appointmentId)
    }

    /**
     * Only in appointment mode. consumePendingGarteLorId returns an id or null, and an id opens
     * the edit form with offline simulation and finish-on-save set. It is posted after
     * appointmentLoaded turns true.
     */
    fun openPendingRecord() {
        if (moduleName == "Service_Appointments") {
            jobSheetsViewModel.consumePendingGarteLorId()?.let {
                openGarteLorForm(it, true, true)
            }
        }
    }

    /**
     * The state helpers share the emptyListView binding and toggle the same three views, so only
     * one of list, loader and state view is visible after any of them.
     */
    private fun showEmptyState() {
        EmptyStateView("Job_Sheets", binding.emptyListView, "EmptyPage", requireActivity())
        binding.emptyListView.root.visibility = View.VISIBLE
        binding.jobsContainer.visibility = View.GONE
        binding.loading.visibility = View.GONE
    }

    /**
     * Retry turns the spinner on by hand, since this refresh did not start from a swipe. errorText
     * is shown once and then cleared, so a later error without text keeps the EmptyStateView
     * default message.
     */
    private fun showInternalError() {
        EmptyStateView("Job_Sheets", binding.emptyListView, "InternalError", requireActivity())
            .setRetryListener(object : EmptyStateView.RetryListener {
                override fun onRetry() {
                    binding.swipeRefresh.isRefreshing = true
                    fetchJobSheets()
                }
            })
        if (!jobSheetsViewModel.errorText.isNullOrEmpty()) {
            binding.emptyListView.msg.text = jobSheetsViewModel.errorText
        }
        jobSheetsViewModel.errorText = null
        binding.jobsContainer.visibility = View.GONE
        binding.loading.visibility = View.GONE
        binding.emptyListView.root.visibility = View.VISIBLE
    }

    private fun showLoading() {
        binding.jobsContainer.visibility = View.GONE
        binding.emptyListView.root.visibility = View.GONE
        binding.loading.visibility = View.VISIBLE
    }

    /**
     * The same view switch as showInternalError with the "NoNetwork" state. Its retry uses the
     * lambda form of setRetryListener.
     */
    private fun showNoNetwork() {
        try {
            EmptyStateView("Job_Sheets", binding.emptyListView, "NoNetwork", requireActivity())
                .setRetryListener {
                    binding.swipeRefresh.isRefreshing = true
                    fetchJobSheets()
                }
            binding.emptyListView.root.visibility = View.VISIBLE
            binding.jobsContainer.visibility = View.GONE
            binding.loading.visibility = View.GONE
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
    }

    /**
     * The spinner stops only when both flags are false. Example: after jobSheets arrives
     * isFetching is false, but while isSyncing is true the spinner keeps running until the
     * pageState observer clears it and calls this again.
     */
    fun finishRefreshing() {
        val shouldKeepRefreshing = isFetching || isSyncing
        if (!shouldKeepRefreshing) {
            binding.swipeRefresh.isRefreshing = false
        }
    }

    /**
     * Treats the message as a pick list value. English DRAFT or COMPLETED values become the
     * localized success text, and any other text is shown as is. The value is then reset to null
     * so LiveData does not replay it to an observer registered after the view is recreated.
     */
    private fun showStatusMessage(message: String?) {
        if (message != null) {
            try {
                val status = PickListSingleton.getEngValue(message)
                if (status == ServiceStatus.DRAFT.value()) {
                    val text = StringUtils.getStringValue(
                        requireContext(),
                        R.string.job_sheet_status_change_success_msg,
                        StringUtils.getStringValue(requireContext(), R.string.common_label_draft)
                    )
                    Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()
                } else if (status == ServiceStatus.COMPLETED.value()) {
                    val text = StringUtils.getStringValue(
                        requireContext(),
                        R.string.job_sheet_status_change_success_msg,
                        StringUtils.getStringValue(requireContext(), R.string.common_label_completed)
                    )
                    Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                }
                jobSheetsViewModel.statusChangeMessage.value = null
            } catch (e: Exception) {
                ZennonixTracker.trackException(e)
            }
        }
    }

    /**
     * Every observer uses viewLifecycleOwner, so all are removed when the view is destroyed and
     * registered again by onViewCreated. Mode-specific observers come first, then observers shared
     * by both modes.
     */
    private fun observeViewModels() {
        if (moduleName == "Service_Appointments") {
            // Each count emission posts a reload for the current appointment. The !! relies on
            // onCreate setting ralriLorViewModel in this mode.
            ralriLorViewModel!!.getCountLive().observe(viewLifecycleOwner) {
                mainHandler.post {
                    jobSheetsViewModel.loadJobSheets(ralriLorViewModel!!.appointmentIdLive.value)
                }
            }
            jobSheetsViewModel.jobSheets.observe(viewLifecycleOwner) {
                // Null emissions are ignored, so a list reset to null does not redraw.
                if (it != null) {
                    isFetching = false
                    updateList()
                    finishRefreshing()
                }
            }
            // On a true emission this observer and the shared one below both run. This one clears
            // isFetching and may stop the spinner, and the shared one shows the error view.
            jobSheetsViewModel.yetToStartLoadFailed.observe(viewLifecycleOwner) {
                if (it == true) {
                    isFetching = false
                    finishRefreshing()
                }
            }
            // Every emission, including those while loading, replaces the adapter configuration
            // and rebinds all rows. noPermission takes precedence over hasError, so at most one
            // toast is shown.
            jobSheetsViewModel.pageState.observe(viewLifecycleOwner) { state ->
                jobSheetsAdapter?.applyConfiguration(state.configuration)
                if (!state.isLoading) {
                    isSyncing = false
                }
                if (state.noPermission) {
                    Toast.makeText(
                        requireContext(),
                        R.string.common_info_no_permission_contact_admin,
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (state.hasError) {
                    Toast.makeText(requireContext(), R.string.common_info_error_occurred, Toast.LENGTH_SHORT).show()
                }
                finishRefreshing()
            }
            jobSheetsViewModel.yetToStartSheets.observe(viewLifecycleOwner) {
                if (it != null) {
                    updateList()
                }
            }
            // After SyncCompleted both lists reload, and the app-level value is reset to null so
            // the same event is not handled again when observers are registered anew.
            FSM.applicationInstance.noteEvents.observe(viewLifecycleOwner) {
                if (it?.type == MediaTypeChecker.NoteEventType.SyncCompleted) {
                    mainHandler.post { applyServiceSearch() }
                    FSM.applicationInstance.noteEvents.value = null
                }
            }
            // A null emission reaches the adapter as an empty set, which hides every "Yet to sync"
            // label.
            jobSheetsViewModel.allowedLayoutIds.observe(viewLifecycleOwner) {
                jobSheetsAdapter?.setUnsyncedIds(it ?: emptySet())
            }
            // A true value redraws the list and then posts openPendingRecord, so a pending sheet
            // opens after the list has been handled.
            ralriLorViewModel!!.appointmentLoaded.observe(viewLifecycleOwner) {
                if (it == true) {
                    updateList()
                    mainHandler.post { openPendingRecord() }
                }
            }
            jobSheetsViewModel.statusChangeMessage.observe(viewLifecycleOwner) {
                showStatusMessage(it)
            }
        } else {
            // The first non-null product emission lets updateList request the product's sheets,
            // since serviceJobSheets is still null then.
            productViewModel!!.getProductDetails().observe(viewLifecycleOwner) {
                if (it != null) {
                    updateList()
                }
            }
            jobSheetsViewModel.serviceJobSheets.observe(viewLifecycleOwner) {
                if (it != null) {
                    updateList()
                }
            }
            jobSheetsViewModel.serviceJobSheetsState.observe(viewLifecycleOwner) {
                if (it != null) {
                    showLinkSheetPopup(it)
                }
            }
            // Each emission runs checkLinkPermission, including the current value that LiveData
            // delivers when this observer is registered.
            productViewModel!!.getActionComplete().observe(viewLifecycleOwner) {
                checkLinkPermission()
            }
            // Product mode shows the message as is, without the pick list mapping that
            // showStatusMessage applies.
            jobSheetsViewModel.statusChangeMessage.observe(viewLifecycleOwner) { message ->
                if (message != null) {
                    try {
                        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                        jobSheetsViewModel.statusChangeMessage.value = null
                    } catch (e: Exception) {
                        ZennonixTracker.trackException(e)
                    }
                }
            }
        }

        jobSheetsViewModel.yetToStartLoadFailed.observe(viewLifecycleOwner) {
            if (it == true) {
                showInternalError()
            }
        }
        // The result pairs a GarteLor with an error whose string form is parsed as JSON. Only the
        // MANDATORY_NOT_FOUND code opens a dialog, whose Edit action opens that sheet's edit form.
        // Other codes show nothing. The reset below sits outside the try, so it runs even after a
        // parse failure.
        jobSheetsViewModel.changeStatusResult.observe(viewLifecycleOwner) { result ->
            if (result != null) {
                try {
                    val garteLor = result.first
                    val error = result.second
                    val errorJson = JSONObject(error.toString())
                    val code = errorJson.optString("code")
                    val message = errorJson.optString("message")
                    if (code == "MANDATORY_NOT_FOUND") {
                        val alertDialog = AlertDialogHelper()
                        alertDialog.title = FSM.getLocalizedString(R.string.form_info_mandatory_missing)
                        alertDialog.message = message
                        alertDialog.confirmText = FSM.getLocalizedString(R.string.common_action_edit)
                        alertDialog.cancelText = FSM.getLocalizedString(R.string.common_action_cancel)
                        alertDialog.showWithProceed(requireActivity()) {
                            openEditForm(garteLor)
                        }
                    }
                } catch (e: Exception) {
                    ZennonixTracker.trackException(e)
                }
                jobSheetsViewModel.changeStatusResult.value = null
            }
        }
        // Only a true emission shows the loader.
        jobSheetsViewModel.isLoadingSheets.observe(viewLifecycleOwner) {
            if (it == true) {
                showLoading()
            }
        }
    }

    /**
     * A ListAdapter over Any whose rows are GarteLor, YetToGarteLor or ServiceGarteLor. Besides
     * the rows it holds three pieces of display state: unsynced ids, field configuration and line
     * items by id. Each setter replaces one and calls notifyDataSetChanged, because the diff
     * callback never compares them.
     */
    class JobSheetsAdapter(private val onItemClickListener: OnItemClickListener) :
        ListAdapter<Any, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

        private var unsyncedIds: Set<String> = emptySet()
        /**
         * Built from null inputs until a pageState emission supplies the real configuration.
         * GarteLorListFieldConfiguration.fromJson decides which fields that default holds.
         */
        private var configuration: GarteLorListFieldConfiguration = GarteLorListFieldConfiguration.fromJson(null, null, null)
        /**
         * Keyed by line item id and filled by updateConfiguration. bindFields reads it for
         * SERVICE_LINE_ITEM fields.
         */
        private var serviceLineItems: Map<String, JSONObject> = emptyMap()
        /**
         * A value of -1 means no pending click. performClickAt sets it, and only the binding of a
         * YetToGarteLor row at that position consumes it.
         */
        private var pendingClickPosition = -1

        interface OnItemClickListener {
            fun isRecordActive(): Boolean

            fun onMenuClick(menu: ImageView, garteLor: Any)

            fun onServiceSheetClick(garteLor: ServiceGarteLor)

            fun onGarteLorClick(garteLor: GarteLor)

            fun getLineItemLabel(lineItemId: String?): String
        }

        /**
         * A bound YetToGarteLor row has its menu clicked now, and a bound row of another class
         * gets nothing. Position -1 finds no holder, so pendingClickPosition becomes -1 and any
         * earlier pending click is dropped.
         */
        fun performClickAt(recyclerView: RecyclerView, position: Int) {
            val holder = recyclerView.findViewHolderForAdapterPosition(position)
            if (holder == null) {
                // Not bound yet; the click happens once the item is bound.
                pendingClickPosition = position
                return
            }
            (holder as? YetToGarteLorViewHolder)?.menu?.performClick()
        }

        fun applyConfiguration(configuration: GarteLorListFieldConfiguration) {
            this.configuration = configuration
            notifyDataSetChanged()
        }

        /**
         * Entries that are not objects or that have a blank id are skipped. For a duplicate id the
         * later entry wins. A null array clears the map.
         */
        fun updateConfiguration(array: JSONArray?) {
            val lineItems = LinkedHashMap<String, JSONObject>()
            if (array != null) {
                for (i in 0 until array.length()) {
                    val lineItem = array.optJSONObject(i)
                    if (lineItem != null) {
                        val id = lineItem.optString("id")
                        if (id.isNotBlank()) {
                            lineItems[id] = lineItem
                        }
                    }
                }
            }
            serviceLineItems = lineItems
            notifyDataSetChanged()
        }

        fun setUnsyncedIds(ids: Set<String>) {
            unsyncedIds = ids
            notifyDataSetChanged()
        }

        override fun getItemViewType(position: Int): Int {
            // The list may hold only GarteLor, YetToGarteLor and ServiceGarteLor. Any other
            // element throws here while the list is laid out.
            return when (getItem(position)) {
                is GarteLor -> VIEW_TYPE_JOB_SHEET
                is YetToGarteLor -> VIEW_TYPE_YET_TO_JOB_SHEET
                is ServiceGarteLor -> VIEW_TYPE_SERVICE_JOB_SHEET
                else -> throw IllegalArgumentException("Unknown type at position $position")
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            try {
                when (holder.itemViewType) {
                    VIEW_TYPE_JOB_SHEET -> {
                        // The casts rely on getItemViewType and onCreateViewHolder using the same
                        // view type constants.
                        val garteLor = getItem(position) as GarteLor
                        val viewHolder = holder as GarteLorViewHolder
                        try {
                            val name = garteLor.name
                            // Example: name "Pump check" with layout "Default" shows "Pump check /
                            // Default". Without a layout, only the name shows.
                            val title = if (garteLor.layout != null) name + " / " + garteLor.layout?.name else name
                            viewHolder.title.text = title
                            // Only the first linked service is shown.
                            val service = garteLor.garteLorXServices?.firstOrNull()
                            // The service name is used if non-empty. Otherwise the listener's line
                            // item label is used, and an empty label becomes null.
                            // getLineItemLabel is reached only when the service name is missing or
                            // empty.
                            val serviceName = service?.name?.takeIf { it.isNotEmpty() }
                                ?: onItemClickListener.getLineItemLabel(service?.serviceLineItem?.id)
                                    .takeIf { it.isNotEmpty() }
                            val serviceLabel = buildServiceLabel(serviceName, service?.serviceLineItem?.name)
                            setStatus(viewHolder.status, garteLor.status)
                            bindFields(viewHolder.fields, garteLor.rawJson, service?.serviceLineItem?.id, serviceLabel)
                            viewHolder.menu.setOnClickListener {
                                onItemClickListener.onMenuClick(viewHolder.menu, garteLor)
                            }
                            setSyncStatus(viewHolder.syncStatus, garteLor.id)
                        } catch (e: Exception) {
                            ZennonixTracker.trackException(e)
                        }
                    }
                    VIEW_TYPE_YET_TO_JOB_SHEET -> {
                        val yetToGarteLor = getItem(position) as YetToGarteLor
                        val viewHolder = holder as YetToGarteLorViewHolder
                        viewHolder.title.text = yetToGarteLor.garteLor?.name ?: ""
                        // A missing name or layout id only logs a warning, and the row still binds
                        // with whatever values exist.
                        if (yetToGarteLor.garteLor?.name == null || yetToGarteLor.layout?.id == null) {
                            ZennonixLogger.warning("Job sheet", "Yet to job sheet field is null")
                        }
                        setStatus(viewHolder.status, yetToGarteLor.status)
                        // Unlike the GarteLor branch, an empty label from the listener is kept
                        // here. buildServiceLabel drops it as blank anyway.
                        val serviceName = yetToGarteLor.service?.name?.takeIf { it.isNotEmpty() }
                            ?: onItemClickListener.getLineItemLabel(yetToGarteLor.serviceLineItem?.id)
                        val serviceLabel = buildServiceLabel(serviceName, yetToGarteLor.serviceLineItem?.name)
                        // No record JSON is passed, so JOB_SHEET fields show "-" or a formatted
                        // empty value. The Service field still shows the built label.
                        bindFields(viewHolder.fields, null, yetToGarteLor.serviceLineItem?.id, serviceLabel)
                        viewHolder.menu.setOnClickListener {
                            onItemClickListener.onMenuClick(viewHolder.menu, yetToGarteLor)
                        }
                        // This completes the click deferred by performClickAt once the row is
                        // bound. The reset keeps a later rebind of the row from opening the menu
                        // again.
                        if (pendingClickPosition == position) {
                            viewHolder.menu.performClick()
                            pendingClickPosition = -1
                        }
                    }
                    VIEW_TYPE_SERVICE_JOB_SHEET -> {
                        val serviceGarteLor = getItem(position) as ServiceGarteLor
                        val viewHolder = holder as ServiceGarteLorViewHolder
                        viewHolder.title.text = serviceGarteLor.name
                        viewHolder.status.text = PickListSingleton.getLocalValue(serviceGarteLor.status)
                        // "Active" in any letter case shows green, and any other status uses the
                        // secondary text colour.
                        if (serviceGarteLor.status.equals("Active", ignoreCase = true)) {
                            viewHolder.status.setTextColor(
                                ResourcesCompat.getColor(FSM.applicationInstance.resources, R.color.completed_green_color, null)
                            )
                        } else {
                            viewHolder.status.setTextColor(
                                ResourcesCompat.getColor(FSM.applicationInstance.resources, R.color.secondary_text_color, null)
                            )
                        }
                        if (!serviceGarteLor.description.isNullOrEmpty()) {
                            viewHolder.description.text = serviceGarteLor.description
                            viewHolder.description.visibility = View.VISIBLE
                        } else {
                            viewHolder.description.visibility = View.GONE
                        }
                        // The icon is hidden for an inactive record, but its click listener is
                        // still attached.
                        if (onItemClickListener.isRecordActive()) {
                            viewHolder.delete.visibility = View.VISIBLE
                        } else {
                            viewHolder.delete.visibility = View.GONE
                        }
                        viewHolder.delete.setOnClickListener {
                            onItemClickListener.onServiceSheetClick(serviceGarteLor)
                        }
                    }
                }
            } catch (e: Exception) {
                ZennonixTracker.trackException(e)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                VIEW_TYPE_JOB_SHEET -> GarteLorViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.job_sheet_list_item, parent, false)
                )
                VIEW_TYPE_YET_TO_JOB_SHEET -> YetToGarteLorViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.yet_to_job_sheet_list_item, parent, false)
                )
                VIEW_TYPE_SERVICE_JOB_SHEET -> ServiceGarteLorViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.service_job_sheet_list_item, parent, false)
                )
                else -> throw IllegalArgumentException("Unknown view type $viewType")
            }
        }

        /**
         * Rebuilds the field rows on every bind. It clears the layout, parses the record, then
         * walks configuration.fields and reads each value from the record of that field's source.
         * Malformed JSON is reported and treated as an empty record.
         */
        private fun bindFields(fieldsLayout: LinearLayout, recordJson: String?, lineItemId: String?, serviceLabel: String) {
            fieldsLayout.removeAllViews()
            val record = try {
                JSONObject(recordJson ?: "{}")
            } catch (e: Exception) {
                ZennonixTracker.trackException(e)
                JSONObject()
            }
            val emptyRecord = JSONObject()
            // A null id, or an id missing from serviceLineItems, makes SERVICE_LINE_ITEM fields
            // read an empty record.
            val lineItemRecord = if (lineItemId != null) serviceLineItems[lineItemId] else null
            for (field in configuration.fields) {
                // Name and status are shown in the item header.
                if (field.source == ApiResult.FieldSource.JOB_SHEET &&
                    (field.name.equals("Name", ignoreCase = true) || field.name.equals("Status", ignoreCase = true))
                ) {
                    continue
                }
                val fieldRecord = when (field.source) {
                    ApiResult.FieldSource.JOB_SHEET -> record
                    ApiResult.FieldSource.SERVICE_LINE_ITEM -> lineItemRecord ?: emptyRecord
                    ApiResult.FieldSource.UNKNOWN -> emptyRecord
                }
                // In legacy fallback mode a blank Description gets no row at all, instead of a row
                // showing "-".
                if (configuration.isLegacyFallback && field.name.equals("Description", ignoreCase = true)) {
                    val description = fieldRecord.optString(field.name)
                    if (description.isBlank()) {
                        continue
                    }
                }
                val itemBinding = CustomFieldItemLayoutBinding.inflate(
                    LayoutInflater.from(fieldsLayout.context), fieldsLayout, false
                )
                // Legacy fallback looks up the label by field name for the Job_Sheets module.
                // Otherwise the configuration's own label is used.
                itemBinding.fieldName.text = if (configuration.isLegacyFallback) {
                    FieldsSingleton.getFieldLabel("Job_Sheets", field.name)
                } else {
                    field.label
                }
                itemBinding.fieldIcon.visibility = View.VISIBLE
                LayoutPatternUtil.setFieldIcon(itemBinding.fieldIcon, field.name, field.fieldData.optString("data_type"))
                // "-" is the default. UNKNOWN-source fields and failed lookups keep it.
                itemBinding.fieldValue.text = "-"
                if (field.source == ApiResult.FieldSource.JOB_SHEET && field.name.equals("Service", ignoreCase = true)) {
                    itemBinding.fieldValue.text = if (!serviceLabel.isBlank()) serviceLabel else "-"
                } else if (field.source != ApiResult.FieldSource.UNKNOWN) {
                    try {
                        val dataType = field.fieldData.optString("data_type")
                        // With a data_type, formatting is done by
                        // ReadUtil.getFormattedValue. Without one, the raw value is shown,
                        // or its "name" for a nested object. A null value leaves "-".
                        if (!dataType.isBlank()) {
                            itemBinding.fieldValue.text = ReadUtil.getFormattedValue(itemBinding.root.context, field.name, dataType, field.fieldData, fieldRecord, "-")
                        } else {
                            val rawValue = fieldRecord.opt(field.name)
                            if (rawValue != null && rawValue != JSONObject.NULL) {
                                // Example: {"Owner":{"name":"A","id":"1"}} shows "A", an object
                                // without "name" shows "-", and the number 5 shows "5".
                                itemBinding.fieldValue.text =
                                    if (rawValue is JSONObject) rawValue.optString("name", "-") else rawValue.toString()
                            }
                        }
                    } catch (e: Exception) {
                        ZennonixTracker.trackException(e)
                    }
                }
                fieldsLayout.addView(itemBinding.root)
            }
        }

        private fun setSyncStatus(view: TextView, id: String) {
            // "Yet to sync" appears only when ApplicationUtil.isUserInactive is true and the
            // non-empty id is in unsyncedIds.
            if (ApplicationUtil.isUserInactive && id.isNotEmpty() && unsyncedIds.contains(id)) {
                view.text = StringUtils.getStringValue(FSM.applicationInstance, R.string.common_text_yet_to_sync)
                view.visibility = View.VISIBLE
                return
            }
            view.visibility = View.GONE
        }

        /**
         * Visibility follows whether the configuration has a status field, not whether this row
         * has a status. The colour is reset to the placeholder first because holders are reused. A
         * colour that cannot be parsed is reported, and the placeholder colour remains.
         */
        private fun setStatus(view: TextView, status: String?) {
            val displayStatus = status?.takeIf { it.isNotEmpty() }?.let { PickListSingleton.getLocalValue(it) }
            view.text = displayStatus ?: ""
            view.visibility = if (configuration.hasStatusGarteLorField()) View.VISIBLE else View.GONE
            view.setTextColor(ResourcesCompat.getColor(FSM.applicationInstance.resources, R.color.placeholder_color, null))
            if (configuration.hasStatusGarteLorField() && !status.isNullOrEmpty()) {
                try {
                    val colorCode = PickListColorUtil.getColor("Job_Sheets", status, "Status")
                    if (colorCode != null) {
                        view.setTextColor(Color.parseColor(colorCode))
                    }
                } catch (e: Exception) {
                    ZennonixTracker.trackException(e)
                }
            }
        }

        // "<service> (<line item>)", leaving out blank parts.
        private fun buildServiceLabel(serviceName: String?, lineItemName: String?): String {
            // Example: ("Repair", "LI-1") gives "Repair (LI-1)", (null, "LI-1") gives "(LI-1)",
            // and ("  ", null) gives "".
            val name = if (serviceName == null || serviceName.isBlank()) null else serviceName
            val lineItem = lineItemName?.takeIf { !it.isBlank() }?.let { "($it)" }
            return listOfNotNull(name, lineItem).joinToString(" ")
        }

        /**
         * An inner class so it can read the adapter's rows through getItem. A tap anywhere on the
         * row opens the sheet through the listener.
         */
        inner class GarteLorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
            val title: TextView = itemView.findViewById(R.id.job_name)
            val status: TextView = itemView.findViewById(R.id.job_status)
            val syncStatus: TextView = itemView.findViewById(R.id.sync_status)
            val fields: LinearLayout = itemView.findViewById(R.id.job_fields)
            val menu: ImageView = itemView.findViewById(R.id.menu)

            init {
                itemView.setOnClickListener(this)
            }

            override fun onClick(view: View) {
                // Clicks while the holder has no adapter position, such as during a removal or a
                // pending update, are ignored.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val garteLor = getItem(position) as GarteLor
                    onItemClickListener.onGarteLorClick(garteLor)
                }
            }
        }

        inner class ServiceGarteLorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val title: TextView = itemView.findViewById(R.id.job_name)
            val status: TextView = itemView.findViewById(R.id.job_status)
            val description: TextView = itemView.findViewById(R.id.desc)
            val delete: ImageView = itemView.findViewById(R.id.delete_job_sheet)
        }

        inner class YetToGarteLorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val title: TextView = itemView.findViewById(R.id.job_name)
            val status: TextView = itemView.findViewById(R.id.job_status)
            val fields: LinearLayout = itemView.findViewById(R.id.job_fields)
            val menu: ImageView = itemView.findViewById(R.id.menu)
        }

        companion object {
            /**
             * Each constant must appear in both getItemViewType and onCreateViewHolder, and the
             * bind switch relies on that match for its casts.
             */
            const val VIEW_TYPE_JOB_SHEET = 0
            const val VIEW_TYPE_YET_TO_JOB_SHEET = 1
            const val VIEW_TYPE_SERVICE_JOB_SHEET = 2

            /**
             * Rows of different classes are never the same item. A YetToGarteLor has no id of its
             * own, so its identity is the combination of job sheet, layout, line item and service
             * ids.
             */
            private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Any>() {
                override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                    if (oldItem is GarteLor && newItem is GarteLor) {
                        return oldItem.id == newItem.id
                    }
                    if (oldItem is YetToGarteLor && newItem is YetToGarteLor) {
                        return oldItem.garteLor?.id == newItem.garteLor?.id &&
                            oldItem.layout?.id == newItem.layout?.id &&
                            oldItem.serviceLineItem?.id == newItem.serviceLineItem?.id &&
                            oldItem.service?.id == newItem.service?.id
                    }
                    if (oldItem is ServiceGarteLor && newItem is ServiceGarteLor) {
                        return oldItem.id == newItem.id
                    }
                    return false
                }

                // Decides whether a row judged the same item needs a rebind. Unsynced ids,
                // configuration and line items are not compared here, which is why their setters
                // call notifyDataSetChanged.
                override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
                    if (oldItem is GarteLor && newItem is GarteLor) {
                        // rawJson covers the configured fields, and the other comparisons cover
                        // the header title and status.
                        return oldItem.rawJson == newItem.rawJson &&
                            oldItem.name == newItem.name &&
                            oldItem.layout?.name == newItem.layout?.name &&
                            oldItem.status == newItem.status &&
                            oldItem.modifiedTime == newItem.modifiedTime
                    }
                    if (oldItem is YetToGarteLor && newItem is YetToGarteLor) {
                        return oldItem.status == newItem.status &&
                            oldItem.layout?.name == newItem.layout?.name &&
                            oldItem.garteLor?.name == newItem.garteLor?.name &&
                            oldItem.serviceLineItem?.name == newItem.serviceLineItem?.name &&
                            oldItem.service?.name == newItem.service?.name
                    }
                    if (oldItem is ServiceGarteLor && newItem is ServiceGarteLor) {
                        return oldItem.id == newItem.id &&
                            oldItem.name == newItem.name &&
                            oldItem.description == newItem.description &&
                            oldItem.status == newItem.status
                    }
                    return false
                }
            }
        }
    }
}
