/*
 * Shows the service line items of a record, each with its service tasks, in a scrolling container.
 * The fragment reads a "Module" argument in onCreate and uses it to pick either a work-order view
 * model or the shared RalriLorViewModel. onViewCreated observes that view model's LiveData and
 * calls reloadLineItems. reloadLineItems submits loadLineItems to a single-thread executor, which
 * reads the line-item JSON, builds one row per line item through bindLineItem, and posts every
 * container and visibility change to the main-thread handler. Clicks on rows, descriptions, action
 * areas and menus go through companion helpers that open popups, run
 * LineItemActions.performLineItemAction, or set detail LiveData on the active view model.
 */
package app.detail

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.analytics3.ZennonixTracker
import app.lineitems.LineItemActions
import app.modules.list.EmptyStateView
import app.notes.ApplicationUtil
import app.notes.DataFormatter
import app.notes.Record
import app.offline.sync.OfflineModeHelper
import app.strings.ModulesSingleton
import app.ui.binding2.ServiceTaskListBinding
import app.ui.binding2.ServiceTaskListItemBinding
import app.ui.binding2.ServiceTaskTabItemBinding
import app.workorder.model.WorkOrderDetailViewModel as WorkOrderViewModel
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.entity.ServiceTasks
import com.zoho.platform.fsm.ralriLor.saDetailPage.ScheduleDetailActivity
import com.zoho.platform.fsm.ralriLor.viewmodel.RalriLorViewModel
import com.zoho.platform.fsm.workorder.detail.WoDetailActivity
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import androidx.core.content.ContextCompat
import org.json.JSONArray
import org.json.JSONObject
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.res.ResourcesCompat

class TaskListFragment : Fragment() {
    /**
     * Assigned in onCreateView. Every companion helper that touches container, emptyListView,
     * serviceTasksScroll or loading needs it set first, which holds because loading starts only
     * from onViewCreated.
     */
    private lateinit var viewBinding: ServiceTaskListBinding
    /**
     * Set in onCreate only when module is "Work_Orders"; otherwise it stays null, and the
     * work-order paths dereference it with !!.
     */
    private var workOrderViewModel: WorkOrderViewModel? = null
    /**
     * Set in onCreate for every module other than "Work_Orders"; stays null for work orders.
     * Service-only paths (action menus, approval checks) dereference it with !!.
     */
    private var serviceViewModel: RalriLorViewModel? = null
    /**
     * Read from the "Module" argument and defaulted to an empty string. Exactly "Work_Orders"
     * selects the work-order path in onCreate, observeData and loadLineItems. Any other value,
     * including the empty default, takes the service path.
     */
    var module: String = ""
    /**
     * Bound to the main looper, so runnables that loadLineItems posts from the executor thread run
     * on the UI thread, in the order they were posted.
     */
    var mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * A single worker thread, so loads submitted by reloadLineItems run one at a time in
     * submission order. onDestroy shuts it down.
     */
    var executor: ExecutorService = Executors.newSingleThreadExecutor()

    companion object {

        // Opens a popup anchored to menuImage that lists one entry, the `complete` label. Picking
        // the entry goes to onPopupItemSelected, which always runs the fixed action name
        // "complete" whatever the label says. Callers switch the icon to a close icon before
        // calling. The dismiss listener puts `drawable` back.
        @JvmStatic
        fun showActionMenu(
            menuImage: ImageView,
            event: JSONObject,
            complete: String,
            module: String,
            lineItem: JSONObject,
            drawable: Drawable?,
            activity: FragmentActivity,
            viewModel: RalriLorViewModel?
        ) {
            val actionMenu = ListPopupWindow(activity)
            actionMenu.setWidth(600)
            actionMenu.setOnItemClickListener { parent, view, position, id -> onPopupItemSelected(actionMenu, viewModel, event, module, lineItem, activity, parent, view, position, id) }

            // The list holds exactly one entry, so the selected position is always 0.
            val list = mutableListOf<String>()
            list.add(complete)
            actionMenu.setAnchorView(menuImage)

            actionMenu.setAdapter(ActionPopupAdapter(activity, list, R.layout.task_list_popup_window))
            // The dismiss listener fires both after an item is picked (onPopupItemSelected
            // dismisses first) and when the user taps outside, so the icon is restored in both
            // cases.
            actionMenu.setOnDismissListener { setMenuIcon(menuImage, drawable) }
            actionMenu.show()
        }

        private fun setMenuIcon(menuImage: ImageView, drawable: Drawable?) {
            menuImage.setImageDrawable(drawable)
        }

        // Looks up the appointments linked to the task's "id" through the work-order view model.
        // If there are any, it lists them in a popup. If there are none, it resets the icon and
        // shows a toast. Any exception is tracked and swallowed, such as getString throwing on a
        // missing "id" or a null view model failing the !!. In that case the icon stays as the
        // caller left it.
        @JvmStatic
        fun showScheduleMenu(
            task: JSONObject,
            saIcon: ImageButton,
            activity: FragmentActivity,
            workOrderViewModel: WorkOrderViewModel?
        ) {
            try {
                val serviceTaskId = task.getString("id")
                val appointments: JSONArray = workOrderViewModel!!.getAppointmentsForTask(serviceTaskId)

                if (appointments.length() > 0) {
                    val actionMenu = ListPopupWindow(activity)
                    actionMenu.setWidth(600)
                    actionMenu.setAnchorView(saIcon)
                    actionMenu.setAdapter(
                        AppointmentPopupAdapter(
                            activity,
                            appointments,
                            R.layout.task_sa_list
                        )
                    )
                    // onScheduleSelected reads appointments at the clicked position, so it depends
                    // on the adapter showing entries in array order.
                    actionMenu.setOnItemClickListener { parent, view, position, id ->
                        onScheduleSelected(appointments, activity, actionMenu, parent, view, position, id)
                    }
                    actionMenu.setOnDismissListener { setSaIcon(saIcon) }
                    actionMenu.show()
                } else {
                    // No popup opens on this branch, so no dismiss listener will restore the icon;
                    // it is reset here directly.
                    saIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            FSM.getApplicationInstance(),
                            R.drawable.task_sa_icon
                        )
                    )
                    // The format string is filled with two display names from ModulesSingleton,
                    // one for "Service_Appointments" and one for "Service_Tasks_Line_Items".
                    val toastMsg = String.format(
                        StringUtils.getStringValue(
                            FSM.getApplicationInstance(),
                            R.string.service_task_info_no_sa_task
                        ),
                        ModulesSingleton.getModuleName("Service_Appointments", false),
                        ModulesSingleton.getModuleName("Service_Tasks_Line_Items", true))
                    Toast.makeText(activity, toastMsg, Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                ZennonixTracker.trackException(e)
            }
        }

        private fun setSaIcon(saIcon: ImageButton) {
            saIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    FSM.getApplicationInstance(),
                    R.drawable.task_sa_icon
                )
            )
        }

        // Dismisses the popup first. With a null view model nothing else happens. Otherwise it
        // marks the view model dirty and then runs the "complete" action with the given event,
        // module and line item.
        private fun onPopupItemSelected(
            actionMenu: ListPopupWindow,
            viewModel: RalriLorViewModel?,
            event: JSONObject,
            module: String,
            item: JSONObject,
            activity: FragmentActivity,
            parent: AdapterView<*>?,
            view: View?,
            pos: Int,
            id: Long
        ) {
            actionMenu.dismiss()
            viewModel?.let {
                it.getDirtyLive().value = true
                LineItemActions.performLineItemAction("complete", event, module, item, activity, it)
            }
        }

        // Opens ScheduleDetailActivity for the appointment at the clicked position. SA_ID uses
        // optString, so a missing "id" becomes an empty string instead of throwing. The menu is
        // dismissed only after startActivity returns. If getJSONObject throws, the popup stays
        // open and the exception is tracked.
        private fun onScheduleSelected(
            appointments: JSONArray,
            activity: FragmentActivity,
            actionMenu: ListPopupWindow,
            parent: AdapterView<*>?,
            view: View?,
            pos: Int,
            id: Long
        ) {
            try {
                val appointment = appointments.getJSONObject(pos)
                val i = Intent(activity, ScheduleDetailActivity::class.java)
                i.putExtra("SA_ID", appointment.optString("id"))
                i.putExtra(
                    "SA_NAME",
                    DataFormatter.getStringField(appointment, "Service_Appointments", "")
                )
                activity.startActivity(i)
                actionMenu.dismiss()
            } catch (e: Exception) {
                ZennonixTracker.trackException(e)
            }
        }

        // Checks the gates in this order: a pending approval shows a long toast, and only then
        // does an inactive user get the offline-not-supported notice. Only when neither applies
        // does it swap in the close icon and open the action menu. The line item is passed both as
        // the event and as the line item, with module "Service_Line_Items". The menu icon comes
        // back when the popup is dismissed.
        private fun onServiceLineItemMenuClick(fragment: TaskListFragment, itemBinding: ServiceTaskTabItemBinding, item: JSONObject, actionName: String, v: View?) {
            val viewModel = fragment.serviceViewModel!!

            if (viewModel.isApprovalPending()) {
                val msg = StringUtils.getStringValue(
                    FSM.getApplicationInstance(), R.string.common_text_approval_pending_msg
                )
                Toast.makeText(
                    FSM.getApplicationInstance(), msg,
                    Toast.LENGTH_LONG
                ).show()
            } else if (ApplicationUtil.isUserInactive) {
                OfflineModeHelper.showOfflineNotSupported(fragment.requireActivity())
            } else {
                itemBinding.serviceMenu.setImageDrawable(
                    ContextCompat.getDrawable(
                        FSM.getApplicationInstance(), R.drawable.task_action_close
                    )
                )
                val drawable = ContextCompat.getDrawable(
                    FSM.getApplicationInstance(), R.drawable.task_action_more
                )
                showActionMenu(
                    itemBinding.serviceMenu, item, actionName, "Service_Line_Items",
                    item, drawable, fragment.requireActivity(), fragment.serviceViewModel
                )
            }
        }

        // Runs the line item's first action (its action_name) directly. The item is passed both as
        // the event and as the line item, with no approval or inactive-user check here.
        private fun onServiceLineItemDetailsClick(actionName: String, item: JSONObject, fragment: TaskListFragment, v: View?) {
            LineItemActions.performLineItemAction(
                actionName, item, "Service_Line_Items", item,
                fragment.requireActivity(), fragment.serviceViewModel!!
            )
        }

        // Called only through mainHandler posts, so the container is changed on the UI thread.
        private fun clearLineItemViews(fragment: TaskListFragment) {
            fragment.viewBinding.container.removeAllViews()
        }

        private fun addLineItemView(fragment: TaskListFragment, itemBinding: ServiceTaskTabItemBinding) {
            fragment.viewBinding.container.addView(itemBinding.root)
        }

        // Reveals the list and hides the loading and empty views. If no line item had any tasks,
        // it posts a further runnable, so the empty state replaces the list after this and any
        // runnables already queued.
        private fun showLineItems(fragment: TaskListFragment, hasValidTasks: Boolean) {
            fragment.viewBinding.emptyListView.root.visibility = View.GONE
            fragment.viewBinding.serviceTasksScroll.visibility = View.VISIBLE
            fragment.viewBinding.loading.visibility = View.GONE

            if (!hasValidTasks) {
                fragment.mainHandler.post { refreshEmptyStateAfterLoad(fragment) }
            }
        }

        private fun refreshEmptyStateAfterLoad(fragment: TaskListFragment) {
            fragment.showEmptyState()
        }

        private fun showEmptyStateOnNoItems(fragment: TaskListFragment) {
            fragment.showEmptyState()
        }

        // Runs on the executor; view changes on the fragment's layout are posted to the main thread.
        @JvmStatic
        private fun loadLineItems(fragment: TaskListFragment) {
            try {
                // For work orders the source is the "Service_Line_Items" array of the work-order
                // JSON. For other modules it is the current value of the service LiveData. Either
                // can be null.
                val serviceLineItems: JSONArray? = if (fragment.module == "Work_Orders") {
                    val wo = fragment.workOrderViewModel!!
                    if (wo.getWorkOrderJsonData() != null) {
                        wo.getWorkOrderJsonData()?.optJSONArray("Service_Line_Items")
                    } else null
                } else {
                    fragment.serviceViewModel!!.getServiceLineItemsLive().value
                }

                // With a null array nothing is posted at all, so the loading and list views keep
                // whatever state they had.
                if (serviceLineItems != null) {
                    if (serviceLineItems.length() > 0) {
                        // Posted before any addLineItemView. Posts run in order, so a reload
                        // replaces the previous rows instead of appending to them.
                        fragment.mainHandler.post { clearLineItemViews(fragment) }
                        var hasValidTasks = false

                        for (i in 0 until serviceLineItems.length()) {
                            try {
                                val item = serviceLineItems.getJSONObject(i)
                                // Defaults to an empty array when the key is absent. optJSONArray
                                // yields null when the value is not an array. Both cases skip the
                                // item.
                                var tasks: JSONArray? = JSONArray()
                                if (item.has("Service_Tasks_Line_Items")) {
                                    tasks = item.optJSONArray("Service_Tasks_Line_Items")
                                }

                                // Only line items with at least one task get a row. Example: three
                                // items whose task counts are 0, 2 and 0 add one row and set
                                // hasValidTasks to true.
                                if (tasks != null && tasks.length() > 0) {
                                    hasValidTasks = true
                                    val itemBinding = ServiceTaskTabItemBinding.inflate(
                                        fragment.getLayoutInflater(), fragment.viewBinding.container, false
                                    )
                                    // Binding runs here on the executor thread, before the row is
                                    // handed to the main thread for insertion.
                                    fragment.bindLineItem(itemBinding, item)

                                    fragment.mainHandler.post { addLineItemView(fragment, itemBinding) }
                                }
                            } catch (e: Exception) {
                                ZennonixTracker.trackException(e)
                            }
                        }

                        val finalHasValidTasks = hasValidTasks
                        // Posted after every add, so visibility is settled only once all rows are
                        // queued.
                        fragment.mainHandler.post { showLineItems(fragment, finalHasValidTasks) }

                    } else {
                        // An empty, non-null array goes straight to the empty state without
                        // clearing the container.
                        fragment.mainHandler.post { showEmptyStateOnNoItems(fragment) }
                    }
                }
            } catch (e: Exception) {
                ZennonixTracker.trackException(e)
            }
        }

        // Ignores null emissions; any non-null work-order record triggers a full reload.
        private fun onWorkOrderChanged(fragment: TaskListFragment, woDetails: Record?) {
            if (woDetails != null) {
                fragment.reloadLineItems()
            }
        }

        // Ignores null emissions; any non-null array, even an empty one, triggers a full reload.
        private fun onLineItemsChanged(fragment: TaskListFragment, tasks: JSONArray?) {
            if (tasks != null) {
                fragment.reloadLineItems()
            }
        }

        // The first tap on a description that is capped at 2 or fewer lines but needs more expands
        // it fully. Example: maxLines 2 and lineCount 5 expands; the next tap sees maxLines at
        // Int.MAX_VALUE and falls through. A tap that does not expand forwards the task event to
        // the module's detail LiveData, the same way a row tap does. Modules other than the two
        // named ones do nothing.
        private fun onTaskDescriptionClick(listItemBinding: ServiceTaskListItemBinding, fragment: TaskListFragment, event: JSONObject, v: View?) {
            try {
                if (listItemBinding.taskDesc.maxLines <= 2 && listItemBinding.taskDesc.lineCount > 2) {
                    listItemBinding.taskDesc.maxLines = Int.MAX_VALUE
                } else if (fragment.module == "Service_Appointments") {
                    fragment.serviceViewModel!!.getRecordResult().setValue(event)
                } else if (fragment.module == "Work_Orders") {
                    fragment.workOrderViewModel!!.getDetailEvent().setValue(event)
                }
            } catch (e: Exception) {
                ZennonixTracker.trackException(e)
            }
        }

        // Shows the clicked icon. showScheduleMenu restores the normal icon on popup dismiss or
        // when there are no appointments.
        private fun onSaIconClick(listItemBinding: ServiceTaskListItemBinding, event: JSONObject, fragment: TaskListFragment, v: View?) {
            listItemBinding.saIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    FSM.getApplicationInstance(), R.drawable.sa_icon_clicked
                )
            )
            showScheduleMenu(
                event, listItemBinding.saIcon, fragment.requireActivity(), fragment.workOrderViewModel
            )
        }

        // Uses the same approval-pending-then-inactive gate as the line-item menu. Here the task
        // is the event, its parent line item is the line item, and the module is
        // "Service_Tasks_Line_Items".
        private fun onTaskMenuClick(fragment: TaskListFragment, listItemBinding: ServiceTaskListItemBinding, event: JSONObject, actionName: String, item: JSONObject, v: View?) {
            val viewModel = fragment.serviceViewModel!!

            if (viewModel.isApprovalPending()) {
                val msg = StringUtils.getStringValue(
                    FSM.getApplicationInstance(), R.string.common_text_approval_pending_msg
                )
                Toast.makeText(
                    FSM.getApplicationInstance(), msg,
                    Toast.LENGTH_LONG
                ).show()
            } else if (ApplicationUtil.isUserInactive) {
                OfflineModeHelper.showOfflineNotSupported(fragment.requireActivity())
            } else {
                listItemBinding.menu.setImageDrawable(
                    ContextCompat.getDrawable(
                        FSM.getApplicationInstance(), R.drawable.task_action_close
                    )
                )
                val drawable = ResourcesCompat.getDrawable(
                    FSM.getApplicationInstance().resources, R.drawable.task_action_more, null
                )
                showActionMenu(
                    listItemBinding.menu, event, actionName,
                    "Service_Tasks_Line_Items", item, drawable,
                    fragment.requireActivity(), fragment.serviceViewModel
                )
            }
        }

        // Runs the task's first action with the task as event and its parent line item, without
        // the approval or inactive-user checks the menu path performs.
        private fun onTaskActionClick(actionName: String, event: JSONObject, item: JSONObject, fragment: TaskListFragment, v: View?) {
            LineItemActions.performLineItemAction(
                actionName, event, "Service_Tasks_Line_Items", item,
                fragment.requireActivity(), fragment.serviceViewModel!!
            )
        }

        // Posts the tapped task into the active view model's detail LiveData. Modules other than
        // the two named ones do nothing.
        private fun onTaskItemClick(fragment: TaskListFragment, data: JSONObject, v: View?) {
            if (fragment.module == "Service_Appointments") {
                fragment.serviceViewModel!!.getRecordResult().setValue(data)
            } else if (fragment.module == "Work_Orders") {
                fragment.workOrderViewModel!!.getDetailEvent().setValue(data)
            }
        }
    }

    /**
     * Each call queues one more full load. Because the executor has one thread, loads never
     * overlap.
     */
    private fun reloadLineItems() {
        executor.submit { loadLineItems(this) }
    }

    /**
     * Observers are tied to viewLifecycleOwner, so they are dropped with the view. If the LiveData
     * already holds a value, the observer receives it once the view lifecycle starts, which can
     * trigger a load in addition to the one in onViewCreated.
     */
    private fun observeData() {
        if (module == "Work_Orders") {
            workOrderViewModel!!.getWorkOrderLive().observe(viewLifecycleOwner) { woDetails ->
                onWorkOrderChanged(this, woDetails)
            }
        } else {
            val serviceLiveData = serviceViewModel!!.getServiceLineItemsLive()
            serviceLiveData.observe(viewLifecycleOwner) { tasks ->
                onLineItemsChanged(this, tasks)
            }
        }
    }

    /**
     * Builds an EmptyStateView over the empty-list binding, then hides its create button, the list
     * and the loading view and shows the empty layout. On an exception the views are left as they
     * were.
     */
    private fun showEmptyState() {
        try {
            EmptyStateView(
                "Service_Tasks", viewBinding.emptyListView,
                "EmptyPage", requireActivity()
            )
            viewBinding.emptyListView.createBtn.visibility = View.GONE
            viewBinding.serviceTasksScroll.visibility = View.GONE
            viewBinding.emptyListView.root.visibility = View.VISIBLE
            viewBinding.loading.visibility = View.GONE
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, module keeps its empty default and the service path is chosen.
        arguments?.let {
            module = it.getString("Module", "")
        }

        try {
            if (module == "Work_Orders") {
                // The work-order view model comes from WoDetailActivity for the host activity. Any
                // other module gets the activity-scoped RalriLorViewModel, so it is the same
                // instance other fragments of that activity obtain.
                workOrderViewModel = WoDetailActivity.getOrCreateWorkOrder(requireActivity())
            } else {
                serviceViewModel = ViewModelProvider(requireActivity()).get(
                    RalriLorViewModel::class.java
                )
            }
        } catch (e: Exception) {
            // On failure the chosen view model stays null, and the later !! dereferences in
            // observeData and loadLineItems will throw.
            ZennonixTracker.trackException(e)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View {

        // attachToRoot is false because the fragment manager attaches the returned root itself.
        viewBinding = ServiceTaskListBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before the explicit load.
        observeData()
        reloadLineItems()
    }

    override fun onDestroy() {
        // shutdownNow interrupts a running load and drops queued ones. Runnables already posted to
        // mainHandler are not removed.
        executor.shutdownNow()
        super.onDestroy()
    }


    /**
     * Fills one line-item row: name, status, billing status, one child row per task, the line
     * item's own action area and the no-tasks text. For the name, the "Service" field is parsed as
     * JSON and its "name" is used when present. Otherwise the item's "Name" is used. If the
     * "Service" value is not valid JSON, the outer catch stops binding at that point, but
     * loadLineItems still adds the row.
     */
    private fun bindLineItem(itemBinding: ServiceTaskTabItemBinding, item: JSONObject) {
        try {
            val serviceRefObj = DataFormatter.getStringField(item, "Service", "")
            val status = DataFormatter.getStringField(item, "Status", "")
            val billingStatus = DataFormatter.getStringField(item, "Billing_Status", "")

            if (serviceRefObj.isNotEmpty()) {
                val serviceJSON = JSONObject(serviceRefObj)
                if (serviceJSON.has("name")) {
                    val serviceName = serviceJSON.getString("name")
                    itemBinding.serviceLineitemName.text = serviceName
                } else {
                    val serviceName = DataFormatter.getStringField(item, "Name", "")
                    itemBinding.serviceLineitemName.text = serviceName
                }
            } else {
                val serviceName = DataFormatter.getStringField(item, "Name", "")
                itemBinding.serviceLineitemName.text = serviceName
            }

            itemBinding.serviceLineitemStatus.text = status
            LineItemActions.setStatusColor("Service_Line_Items", status, itemBinding.serviceLineitemStatus)
            // The billing label and its divider appear together, and only when a billing status is
            // present.
            if (billingStatus.isNotEmpty()) {
                itemBinding.billingStatus.text = billingStatus
                LineItemActions.setBillingStatusColor(billingStatus, itemBinding.billingStatus)
                itemBinding.billingStatus.visibility = View.VISIBLE
                itemBinding.divider.visibility = View.VISIBLE
            } else {
                itemBinding.billingStatus.visibility = View.GONE
                itemBinding.divider.visibility = View.GONE
            }
            // getJSONArray throws if the value is not an array, which the outer catch absorbs.
            val tasks: JSONArray? = if (item.has("Service_Tasks_Line_Items")) {
                item.getJSONArray("Service_Tasks_Line_Items")
            } else {
                null
            }

            if (tasks != null && tasks.length() > 0) {

                // Cleared so that rebinding the same row does not duplicate task rows.
                itemBinding.serviceTasksContainer.removeAllViews()
                for (taskIndex in 0 until tasks.length()) {
                    try {
                        val event = tasks.getJSONObject(taskIndex)
                        // The parent is passed only for layout parameters. The row is attached to
                        // serviceTasksContainer further down.
                        val listItemBinding = ServiceTaskListItemBinding.inflate(
                            getLayoutInflater(), viewBinding.container, false
                        )

                        val taskRefObj =
                            DataFormatter.getStringField(event, "Service_Task", "")

                        listItemBinding.status.text =
                            DataFormatter.getStringField(event, "Status", "")
                        val moduleName = DataFormatter.getStringField(event, "Name", "")
                        val Ref_Name = DataFormatter.getStringField(
                            event,
                            "ServiceTask_Name", ""
                        )
                        val description = DataFormatter.getStringField(event, "Description", "")

                        // Fallback label built from ServiceTask_Name and Name. Example: "Inspect"
                        // and "ST-1" give "Inspect (ST-1)".
                        val actionName = "$Ref_Name ($moduleName)"
                        if (taskRefObj.isNotEmpty()) {
                            val taskJSON = JSONObject(taskRefObj)
                            if (taskJSON.has("name")) {
                                // When Service_Task holds JSON with a "name", that name replaces
                                // ServiceTask_Name but keeps the "(Name)" suffix.
                                val taskName = taskJSON.getString("name") + " (" + moduleName + ")"
                                listItemBinding.taskName.text = taskName
                            } else {
                                listItemBinding.taskName.text = actionName
                            }
                        } else {
                            listItemBinding.taskName.text = actionName
                        }

                        if (description.isNotEmpty()) {
                            listItemBinding.taskDesc.text = description
                            listItemBinding.taskDesc.setOnClickListener { v: View ->
                                onTaskDescriptionClick(
                                    listItemBinding, this@TaskListFragment, event, v
                                )
                            }
                            listItemBinding.taskDesc.visibility = View.VISIBLE
                        } else {
                            listItemBinding.taskDesc.visibility = View.GONE
                        }

                        val taskStatus = DataFormatter.getStringField(event, "Status", "")
                        LineItemActions.setStatusColor(
                            "Service_Tasks_Line_Items", taskStatus, listItemBinding.status
                        )

                        // Work orders show the appointment icon instead of task actions. The
                        // comparison here ignores case.
                        if (this@TaskListFragment.module.equals("Work_Orders", ignoreCase = true)) {
                            listItemBinding.taskAction.visibility = View.GONE
                            listItemBinding.saIcon.visibility = View.VISIBLE
                            listItemBinding.saIcon.setOnClickListener { v: View ->
                                onSaIconClick(
                                    listItemBinding, event, this@TaskListFragment, v
                                )
                            }
                        } else {
                            listItemBinding.saIcon.visibility = View.GONE
                            try {
                                val actions = DataFormatter.getStringField(event, "\$task_lineitem_actions", "");
                                // getJSONArray throws when the value is not an array; the catch
                                // below then hides the action area.
                                if (actions.isNotEmpty() && event.getJSONArray("\$task_lineitem_actions").length() > 0) {
                                    val actionsArray = event.getJSONArray("\$task_lineitem_actions")
                                    // The first action drives the tappable action area. The second
                                    // action, if present, becomes the menu entry. Entries after
                                    // the second are not shown.
                                    val actionObj = actionsArray.getJSONObject(0)
                                    val actionName2 =
                                        DataFormatter.getStringField(actionObj, "action_name", "")
                                    listItemBinding.actionName.text =
                                        DataFormatter.getStringField(actionObj, "name", "")

                                    LineItemActions.setServiceActionIcon(listItemBinding.actionIcon, actionName2)

                                    // Only the look changes here: the name, icon and menu get a
                                    // disabled color and a fixed tint. Listeners are still
                                    // attached below; onTaskMenuClick rechecks these same
                                    // conditions when tapped.
                                    if (ApplicationUtil.isUserInactive || serviceViewModel!!.isApprovalPending()) {
                                        listItemBinding.actionName.setTextColor(
                                            ResourcesCompat.getColor(
                                                resources, R.color.disable_icon, null
                                            )
                                        )
                                        listItemBinding.actionIcon.setColorFilter(Color.parseColor("#B1B1B1"))
                                        listItemBinding.menu.setColorFilter(Color.parseColor("#B1B1B1"))
                                    } else {
                                        listItemBinding.actionName.setTextColor(
                                            ResourcesCompat.getColor(
                                                resources, R.color.secondary_text_color, null
                                            )
                                        )
                                        listItemBinding.actionIcon.clearColorFilter()
                                        listItemBinding.menu.clearColorFilter()
                                    }

                                    // The menu appears only with at least two actions. Its popup
                                    // shows the second action's name.
                                    if (actionsArray.length() > 1) {
                                        listItemBinding.menu.visibility = View.VISIBLE
                                        val actionObj2 = actionsArray.getJSONObject(1)
                                        val actionName3 = DataFormatter.getStringField(
                                            actionObj2, "name",
                                            ""
                                        )
                                        listItemBinding.menu.setOnClickListener { v: View ->
                                            onTaskMenuClick(
                                                this@TaskListFragment,
                                                listItemBinding,
                                                event,
                                                actionName3,
                                                item,
                                                v
                                            )
                                        }
                                    } else {
                                        listItemBinding.menu.visibility = View.GONE
                                    }

                                    listItemBinding.actionLay.setOnClickListener { v: View ->
                                        onTaskActionClick(
                                            actionName2,
                                            event,
                                            item,
                                            this@TaskListFragment,
                                            v
                                        )
                                    }
                                    listItemBinding.taskAction.visibility = View.VISIBLE
                                } else {
                                    listItemBinding.taskAction.visibility = View.GONE
                                }
                            } catch (e: Exception) {
                                ZennonixTracker.trackException(e)
                                listItemBinding.taskAction.visibility = View.GONE
                            }
                        }
                        // event is the object held inside the source array, so this put changes
                        // that shared JSON in place before the listeners receive it.
                        event.put("module", "Service_Tasks_Line_Items")

                        listItemBinding.root.setOnClickListener { v: View ->
                            onTaskItemClick(
                                this@TaskListFragment,
                                event,
                                v
                            )
                        }

                        itemBinding.serviceTasksContainer.addView(listItemBinding.root)
                        // The duration is shown as follows. A String or Int is parsed as whole
                        // minutes, so "90" becomes formatDurationMinutes(90). A JSONObject
                        // supplies its "formattedString". Anything else, including an absent key,
                        // shows zero minutes. A non-integer string makes toInt throw; since the
                        // row is already added, it stays with its duration unset.
                        val duration = event.opt(ServiceTasks.getServiceTaskDurationKey())

                        if (duration is String || duration is Int) {
                            val durationString = DataFormatter.getStringField(
                                event, ServiceTasks.getServiceTaskDurationKey(), "0"
                            )
                            listItemBinding.duration.text =
                                DataFormatter.formatDurationMinutes(durationString.toInt())
                        } else if (duration is JSONObject) {
                            // Copied through a toString round trip before reading
                            // "formattedString".
                            val newObj = JSONObject(duration.toString())
                            listItemBinding.duration.text = newObj.optString("formattedString")
                        } else {
                            listItemBinding.duration.text =
                                DataFormatter.formatDurationMinutes(0)
                        }
                    } catch (e: Exception) {
                        ZennonixTracker.trackException(e)
                    }
                }

                itemBinding.noServiceTasks.visibility = View.GONE
                itemBinding.serviceTasksContainer.visibility = View.VISIBLE
            } else {
                itemBinding.noServiceTasks.visibility = View.VISIBLE
                itemBinding.serviceTasksContainer.visibility = View.GONE
            }

            // Line-item actions exist only outside work orders, where the same first-action and
            // second-action split as the task rows applies.
            if (module.equals("Work_Orders", ignoreCase = true)) {
                itemBinding.serviceAction.visibility = View.GONE
            } else {
                try {
                    val actions = DataFormatter.getStringField(item, "\$lineitem_actions", "");
                    // getJSONArray throws when the value is not an array; the catch hides the
                    // whole action area.
                    if (actions.isNotEmpty() && item.getJSONArray("\$lineitem_actions").length() > 0) {
                        val actionsArray = item.getJSONArray("\$lineitem_actions")
                        val actionObj = actionsArray.getJSONObject(0)
                        val actionName = DataFormatter.getStringField(actionObj, "action_name", "")
                        itemBinding.serviceActionName.text = DataFormatter.getStringField(actionObj, "name", "")
                        LineItemActions.setServiceActionIcon(itemBinding.serviceActionIcon, actionName)

                        // The disabled look only. onServiceLineItemMenuClick rechecks the same
                        // conditions, while the action-area tap runs without them.
                        if (ApplicationUtil.isUserInactive || serviceViewModel!!.isApprovalPending()) {
                            itemBinding.serviceActionName.setTextColor(
                                ResourcesCompat.getColor(resources, R.color.disable_icon, null)
                            )
                            itemBinding.serviceActionIcon.setColorFilter(Color.parseColor("#B1B1B1"))
                            itemBinding.serviceMenu.setColorFilter(Color.parseColor("#B1B1B1"))
                        } else {
                            itemBinding.serviceActionName.setTextColor(
                                ResourcesCompat.getColor(resources, R.color.secondary_text_color, null)
                            )
                            itemBinding.serviceActionIcon.clearColorFilter()
                            itemBinding.serviceMenu.clearColorFilter()
                        }
                        if (actionsArray.length() > 1) {
                            itemBinding.serviceMenu.visibility = View.VISIBLE
                            val actionObj2 = actionsArray.getJSONObject(1)
                            val actionName2 =
                                DataFormatter.getStringField(actionObj2, "name", "")
                            itemBinding.serviceMenu.setOnClickListener { v: View ->
                                onServiceLineItemMenuClick(
                                    this@TaskListFragment,
                                    itemBinding,
                                    item,
                                    actionName2,
                                    v
                                )
                            }
                        } else {
                            itemBinding.serviceMenu.visibility = View.GONE
                        }
                        // Tapping the action area runs the first action's action_name.
                        itemBinding.serviceActionLay.setOnClickListener { v: View ->
                            onServiceLineItemDetailsClick(
                                actionName, item, this@TaskListFragment, v
                            )
                        }
                        itemBinding.serviceAction.visibility = View.VISIBLE
                    } else {
                        itemBinding.serviceAction.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    ZennonixTracker.trackException(e)
                    itemBinding.serviceAction.visibility = View.GONE
                }
            }

            val fsmApp = FSM.getApplicationInstance()
            // Set whether or not tasks exist. It is visible only when the task list was empty or
            // absent.
            val customMessage =
                StringUtils.getStringValue(
                    fsmApp,
                    R.string.common_info_no_tasks_added,
                    ModulesSingleton.getModuleName("Service_Tasks_Line_Items", true)
                )

            itemBinding.noServiceTasks.text = customMessage
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
    }
}
