/*
 * Builds the line item tab for one of three hosts, chosen by the "module" argument: Estimates,
 * Service_Appointments, or anything else, which is treated as a work order. Each branch takes the
 * host's activity-scoped view model and observes its record. The observers call render, which
 * fills the service and part adapters and toggles the empty placeholders. Item taps go to
 * showDetail, which either hands the item to the host's selected-line-item LiveData or opens a
 * dialog. For estimates, a chip row lists the line item options, and each option's menu launches
 * its action in the view's lifecycle scope.
 */
package app.lineitems

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics3.ZennonixTracker
import app.conflict.LineItemDetailDialog
import app.lookup.RenameDialog
import app.modules.list.ActionMenu
import app.notes.ActionListAdapter
import app.notes.DataFormatter
import app.notes.DialogUtil
import app.ui.binding2.WoDetailLineItemsBinding
import app.workorder.model.WorkOrderDetailViewModel
import com.example.dynamicfields.fields.MultiOptionChipLayout
import com.example.dynamicfields.fields.MultiOptionItem
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.ralriLor.viewmodel.RalriLorViewModel
import com.zoho.platform.fsm.data.model.offline.source.main.PLI
import estimate.detail.EstimateDetailViewModel
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * The service and parts tab of a work order or an estimate: its service line items and the parts
 * under them, read from the record the detail screen loaded. A tap opens the line item's detail.
 */
class LineItemsListFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so render and showDetail do nothing once
     * the view is gone.
     */
    private var binding: WoDetailLineItemsBinding? = null
    private var lineItemsViewModel: LineItemsViewModel? = null
    /**
     * Set only in the Estimates branch. showDetail checks it before the work order view model.
     */
    private var estimateViewModel: EstimateDetailViewModel? = null
    /** The estimate's options' own: an option's action posts its deleteResult once the option changed (the page's deleteResult closes the page). */
    private var optionsViewModel: EstimateDetailViewModel? = null
    /**
     * Set only in the work order branch. While it is null, isApprovalPending answers false.
     */
    private var workOrderViewModel: WorkOrderDetailViewModel? = null
    private var serviceAdapter: ServiceLineItemsAdapter? = null
    private var partAdapter: PartLineItemsAdapter? = null
    /**
     * Passed to both adapters and to the detail dialog, and it selects the branch in onCreateView.
     */
    private var module = "Work_Orders"

    /**
     * Let code outside the fragment read its private view models. Both return null before
     * onCreateView runs, and getEstimateViewModel also returns null outside the Estimates branch.
     */
    companion object {
        @JvmStatic
        fun getLineItemsViewModel(fragment: LineItemsListFragment): LineItemsViewModel? = fragment.lineItemsViewModel

        @JvmStatic
        fun getEstimateViewModel(fragment: LineItemsListFragment): EstimateDetailViewModel? = fragment.optionsViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = WoDetailLineItemsBinding.inflate(inflater, container, false)
        binding = b
        // Read before the adapters are built, because both adapters take the module.
        module = arguments?.getString("module") ?: "Work_Orders"
        lineItemsViewModel = ViewModelProvider(this).get(LineItemsViewModel::class.java)
        // Every callback ends in showDetail. onActionClick ignores the actions array and the
        // button.
        val listener = object : ServiceLineItemsAdapter.OnItemClickListener {
            override fun onItemClick(item: JSONObject) = showDetail(item)
            override fun onActionClick(appointmentItem: JSONObject, actions: JSONArray, v: ImageButton) =
                showDetail(appointmentItem)
            override fun isApprovalPending(): Boolean = workOrderViewModel?.isApprovalPending() == true
            override fun onActionNameClicked(appointmentItem: JSONObject, action: String) = showDetail(appointmentItem)
        }
        serviceAdapter = ServiceLineItemsAdapter(module, "Service_Line_Items", listener)
        partAdapter = PartLineItemsAdapter(module, object : PartLineItemsAdapter.OnItemClickListener {
            override fun onClick(json: JSONObject) = showDetail(json)
        })
        b.serviceContainer.layoutManager = LinearLayoutManager(requireContext())
        b.serviceContainer.adapter = serviceAdapter
        b.partsContainer.layoutManager = LinearLayoutManager(requireContext())
        b.partsContainer.adapter = partAdapter
        // Any module other than Estimates or Service_Appointments, including the default, takes
        // the work order path.
        if (module == "Estimates") {
            val vm = ViewModelProvider(requireActivity()).get(EstimateDetailViewModel::class.java)
            estimateViewModel = vm
            // The estimate's line item options as a row of chips, the default one selected; an option's menu
            // marks it default, renames or deletes it, and the estimate is loaded again
            val options = MultiOptionChipLayout(requireContext())
            b.multiOption.addView(options)
            options.setOnOptionAccessoryClickCallback { item, _, icon -> showOptionMenu(item, icon) }
            // A true deleteResult is forwarded as a refresh request to the activity's estimate
            // view model, while false is ignored.
            optionsViewModel = ViewModelProvider(this).get(EstimateDetailViewModel::class.java).also { changed ->
                changed.deleteResult.observe(viewLifecycleOwner) { if (it == true) vm.getRefreshResult().value = true }
            }
            // Each emission re-renders both lists and rebuilds the chips. A null record renders
            // empty lists and hides the chip row.
            vm.getEstimateRecord().observe(viewLifecycleOwner) { record ->
                render(record?.optJSONArray("Service_Line_Items"), vm.getPartLineItems())
                val list = record?.optJSONArray("LineItemOptions") ?: JSONArray()
                // Picks the first option flagged default. For options A(false), B(true) and
                // C(true), B's id is selected, and with no default selectedId is null.
                val default = (0 until list.length()).map { list.getJSONObject(it) }.firstOrNull { it.optBoolean("Is_Default") }
                options.submitJsonOptions(list, selectedId = default?.optString("id"))
                b.multiOption.visibility = if (list.length() > 0) View.VISIBLE else View.GONE
            }
        } else if (module == "Service_Appointments") {
            // The appointment's linked service line items and parts; "link service" opens the
            // linking page over the appointment screen.
            val vm = ViewModelProvider(requireActivity()).get(RalriLorViewModel::class.java)
            // The appointment record (getBlueprintData) and its parts (getTrips2, from loadPartLineItems).
            vm.getBlueprintData().observe(viewLifecycleOwner) { appointment ->
                render(appointment?.optJSONArray("Service_Line_Items"), vm.getTrips2().value)
            }
            // Each observer renders with the other source's current value. The first one to arrive
            // shows an empty placeholder for the missing side, and the second fills it in.
            vm.getTrips2().observe(viewLifecycleOwner) { parts ->
                render(vm.getBlueprintData().value?.optJSONArray("Service_Line_Items"), parts)
            }
            // Linking is offered only on the appointment branch.
            b.linkService.visibility = View.VISIBLE
            b.linkService.setOnClickListener { openLinkService() }
        } else {
            val vm = ViewModelProvider(requireActivity()).get(WorkOrderDetailViewModel::class.java)
            workOrderViewModel = vm
            // The emitted work order itself is unused: render reads both lists from the view
            // model's getters.
            vm.getWorkOrderLive().observe(viewLifecycleOwner) { render(vm.getServiceLineItems(), vm.getPartLineItems()) }
            // Renders at once, so lists already held by the view model show even before the
            // LiveData emits.
            render(vm.getServiceLineItems(), vm.getPartLineItems())
        }
        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the binding is dropped. The view models and adapters live as long as the fragment.
        binding = null
    }

    /**
     * Hides both skeletons on every call, even with null input. Null services become an empty
     * array and null parts an empty list. An exception is logged and leaves whatever was set
     * before it.
     */
    private fun render(services: JSONArray?, parts: List<PLI>?) {
        val b = binding ?: return
        try {
            b.serviceSkeleton.visibility = View.GONE
            b.partsSkeleton.visibility = View.GONE
            // The placeholder checks the converted list, not the raw JSON array.
            val serviceList = serviceAdapter?.convertToList(services ?: JSONArray()) ?: emptyList()
            serviceAdapter?.submitList(serviceList)
            b.noService.visibility = if (serviceList.isEmpty()) View.VISIBLE else View.GONE
            partAdapter?.submitList(parts ?: emptyList())
            b.noPart.visibility = if (parts.isNullOrEmpty()) View.VISIBLE else View.GONE
        } catch (e: Exception) {
            ZennonixTracker.logThrowable(e)
        }
    }

    /**
     * The map keeps insertion order, so the popup lists "mark as default" (only for a non-default
     * option), then rename, then delete. The label list maps a clicked position back to its
     * action: for a default option the labels are rename and delete, and position 1 runs delete.
     */
    private fun showOptionMenu(item: MultiOptionItem<*>, icon: ImageView) {
        val activity = requireActivity()
        val actions = linkedMapOf<String, () -> Unit>()
        // If the option's data is not a JSONObject or lacks Is_Default, the check is not true, so
        // "mark as default" is offered.
        if ((item.data as? JSONObject)?.optBoolean("Is_Default") != true) {
            // Launched in the view's lifecycle scope, so the action is cancelled if the view is
            // destroyed before it finishes.
            actions[getString(R.string.common_action_mark_as_default)] = {
                viewLifecycleOwner.lifecycleScope.launch { ShowOptionAccessoryMenuAction(this@LineItemsListFragment, item)() }
            }
        }
        // Launches the update with the entered name. Because isNameTaken always answers false,
        // this listener refuses no name.
        actions[getString(R.string.common_action_rename)] = {
            RenameDialog(activity, item.label, object : RenameDialog.RenameListener {
                override fun onRename(value: String): Boolean {
                    viewLifecycleOwner.lifecycleScope.launch { ShowOptionDialogUpdateAction(this@LineItemsListFragment, item, value)() }
                    return true
                }
                override fun isNameTaken(value: String) = false
            })
        }
        // The delete runs only after the user confirms in the dialog. Declining does nothing.
        actions[getString(R.string.common_action_delete)] = {
            DialogUtil.showDeleteDialog(activity, item.label) { ok ->
                if (ok) viewLifecycleOwner.lifecycleScope.launch { ShowOptionDialogDeleteAction(this@LineItemsListFragment, item)() }
            }
        }
        val labels = ArrayList(actions.keys)
        val menu = ActionMenu(activity)
        menu.setAnchorView(icon)
        menu.setAdapter(ActionListAdapter(activity, labels, R.layout.sheet_action_popup))
        // The popup closes before the action runs. The labels are the map's own keys, so each
        // position finds its action.
        menu.setOnItemClickListener { _, _, position, _ ->
            menu.dismiss()
            actions.getValue(labels[position])()
        }
        menu.show()
    }

    /**
     * Slides ServiceLineItemsFragment over the activity's detail_page container. The back stack
     * entry returns to the appointment screen with the reverse slide.
     */
    private fun openLinkService() {
        requireActivity().supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right)
            .replace(R.id.detail_page, ServiceLineItemsFragment())
            .addToBackStack(null)
            .commit()
    }

    /**
     * When the host exposes a selected line item, the item is posted there and no dialog opens.
     * Otherwise a dialog opens with the record's currency symbol. On the appointment branch both
     * view models are null, so the dialog always opens there, and the record is null.
     */
    private fun showDetail(lineItem: JSONObject) {
        val b = binding ?: return
        try {
            // The detail screen shows the line item in its own sheet.
            val selected = estimateViewModel?.getSelectedLineItem() ?: workOrderViewModel?.getSelectedLineItem()
            if (selected != null) {
                selected.value = lineItem
                return
            }
            val record = estimateViewModel?.getEstimateRecord()?.value ?: workOrderViewModel?.getWorkOrderJsonData()
            // Falls back to "" when the record has no currency symbol.
            val currency = DataFormatter.getStringField(record, "\$currency_symbol", "")
            LineItemDetailDialog(requireActivity(), lineItem, currency, b.root, module).showDialog()
        } catch (e: Exception) {
            ZennonixTracker.logThrowable(e)
        }
    }
}
