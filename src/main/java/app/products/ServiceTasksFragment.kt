/*
 * Shows the service tasks of the product held in the activity-scoped ProductDetailViewModel as a
 * list, and gives each row an edit/delete popup. Data flows from productDetails to loadTasks,
 * which reads the "Service_Tasks" array, then to TaskListAdapter, which binds each task object
 * into a TaskViewHolder. Observers registered in onViewCreated switch between the loading, error,
 * empty and list states. They also react to taskSaved. Deleting runs popup, confirmDelete,
 * onDeleteConfirmed, performDelete and finally onDeleteResult, with a blocking loading dialog kept
 * in ProductDetailActivity.sharedDialog between the last two steps.
 */
package app.products

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.ZennonixTracker
import app.modules.list.EmptyStateView
import app.notes.ActionListAdapter
import app.notes.DataFormatter
import app.notes.DialogUtil
import app.notes.LoadingDialogs
import app.permissions.PermissionUtils
import app.strings.FieldsSingleton
import app.strings.ModulesSingleton
import app.ui.binding2.ServiceTasksTabBinding
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.entity.ServiceTasks
import com.zoho.platform.fsm.servicepart.detail.ProductDetailActivity
import androidx.core.content.res.ResourcesCompat
import org.json.JSONArray
import org.json.JSONObject
import androidx.appcompat.widget.ListPopupWindow

class ServiceTasksFragment : Fragment() {

    /**
     * Assigned in onCreate and read with !! in the adapter, the edit path and performDelete, so
     * those paths depend on onCreate having run first.
     */
    private var viewModel: ProductDetailViewModel? = null
    /**
     * Set in onCreateView and never cleared here; every view update goes through safe calls, so
     * nothing happens while it is null.
     */
    private  var binding: ServiceTasksTabBinding? = null

    /**
     * Inner so rows can read the fragment's viewModel and layoutInflater; it holds the JSONArray
     * taken from productDetails itself rather than a copy.
     */
    inner class TaskListAdapter(private val tasks: JSONArray?) : RecyclerView.Adapter<TaskViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskViewHolder {
            val itemView = layoutInflater.inflate(R.layout.task_list_item, parent, false)
            return TaskViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            // A null array counts as empty, e.g. null gives 0 rows and a 3-element array gives 3.
            return tasks?.length() ?: 0
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: TaskViewHolder, position: Int) {
            try {
                // Redundant with getItemCount but keeps getJSONObject from being reached on an
                // empty or null array; any JSON error below is caught and only logged, leaving the
                // row partly bound.
                if (tasks != null && tasks.length() > 0) {
                    val taskObj = tasks.getJSONObject(position)

                    holder.titleView.text = DataFormatter.getStringField(taskObj, "Name", "")

                    // The blank default with !! assumes getStringField returns its default when
                    // "Description" is absent.
                    val desc = DataFormatter.getStringField(taskObj, "Description", "")!!
                    if (desc.isEmpty()) {
                        holder.descriptionView.visibility = View.GONE
                    } else {
                        holder.descriptionView.visibility = View.VISIBLE
                        // Resets a recycled holder to its layout line limit, since a tap on a
                        // previous row may have set it to Int.MAX_VALUE.
                        holder.descriptionView.maxLines = holder.collapsedMaxLines
                        holder.descriptionView.text = desc
                        // Expand the description on tap
                        holder.descriptionView.setOnClickListener {
                            holder.descriptionView.maxLines = Int.MAX_VALUE
                        }
                    }


                    // The permission check is made on every bind against the current product
                    // details, so the menu's visibility follows the record state at bind time.
                    if (PermissionUtils.isRecordActive(viewModel!!.productDetails.value))
                    {
                        holder.menuView.visibility = View.VISIBLE
                        holder.menuView.setOnClickListener {
                            showActionMenu(holder.menuView, taskObj)
                        }
                    }
                    else
                    {
                        holder.menuView.visibility = View.GONE
                    }
                    // The raw value's JSON type picks how the duration is shown: a String or Int
                    // is treated as minutes, a JSONObject supplies a preformatted string, and
                    // anything else, including a missing key, shows "--".
                    val duration = taskObj.opt(ServiceTasks.getEstimatedDurationKey())
                    when (duration) {
                        is String, is Int -> {
                            // For example, 90 or "90" is formatted from 90 minutes; a non-numeric
                            // string makes toInt throw, and the catch below logs it with the
                            // duration fields left unset.
                            val durationInString = DataFormatter.getStringField(taskObj, ServiceTasks.getEstimatedDurationKey(), "0")
                            holder.durationHeadView.text =
                                "${FieldsSingleton.getFieldLabel("Service_Tasks", "Duration")} -"
                            holder.durationView.text = DataFormatter.formatDurationMinutes(
                                durationInString!!.toInt()
                            )
                        }
                        is JSONObject -> {
                            // Parses a fresh copy of the nested object; optString gives an empty
                            // string when "formattedString" is missing.
                            val dur = JSONObject(duration.toString())

                            holder.durationHeadView.text =
                                StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_label_duration)+" -"
                            holder.durationView.text = dur.optString("formattedString")
                        }
                        else -> {
                            holder.durationHeadView.text =
                                StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_label_duration)
                            holder.durationView.text ="--"
                        }
                    }
                }
            } catch (e: Exception) {
                ZennonixTracker.delegate.e(e)
            }
        }


        /**
         * Swaps the icon to its selected drawable while the popup is open; the dismiss listener
         * below restores it on every close, whether by item click or outside tap.
         */
        fun showActionMenu(menuIcon: ImageView, taskObj: JSONObject) {
            try {
                menuIcon.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        FSM.getApplicationInstance().getResources(),
                        R.drawable.menu_selected, null
                    )
                )

                val actionMenu = ListPopupWindow(requireActivity())
                // ListPopupWindow width is in pixels, so the popup's physical width varies with
                // screen density.
                actionMenu.setWidth(350)

                val items = ArrayList<String>()
                items.add(StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_action_edit))
                items.add(StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_action_delete))


                actionMenu.setOnItemClickListener { _: AdapterView<*>?, _: View?, position: Int, _: Long ->
                                try {
                                    val selected = items[position]
                                    // The choice is matched by comparing the label text
                                    // case-insensitively rather than by position, so reordering
                                    // items keeps the actions right.
                                    if (selected.equals(
                                            StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_action_edit),
                                            true)) {
                                        onEditSelected(this@ServiceTasksFragment, taskObj)
                                    } else if (selected.equals(
                                            StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_action_delete),
                                            true)) {
                                        onDeleteSelected(this@ServiceTasksFragment, taskObj)
                                    }

                                    // Only reached when the handler does not throw, so a failing
                                    // handler leaves the popup open.
                                    actionMenu.dismiss()
                                } catch (e: Exception) {
                                    ZennonixTracker.delegate.e(e)
                                }
                }

                actionMenu.setAnchorView(menuIcon)
                actionMenu.setDropDownGravity(Gravity.END)
                actionMenu.setAdapter(
                    ActionListAdapter(
                        requireActivity(),
                        items,
                        R.layout.sheet_action_popup
                    )
                )

                actionMenu.setOnDismissListener {
                    menuIcon.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            FSM.getApplicationInstance().getResources(),
                            R.drawable.menu_icon, null
                        )
                    )
                }

                actionMenu.show()
            } catch (e: Exception) {
                ZennonixTracker.delegate.e(e)
            }
        }



    }

    /**
     * Looks up each child view once per holder so binding only assigns values.
     */
    class TaskViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleView: TextView = itemView.findViewById(R.id.task_title)
        var descriptionView: TextView = itemView.findViewById(R.id.task_desc)
        /**
         * Captured at construction, before any tap can expand the text, so it keeps the layout's
         * collapsed limit for the holder's whole life.
         */
        val collapsedMaxLines: Int = descriptionView.maxLines
        var durationView: TextView = itemView.findViewById(R.id.duration)
        var durationHeadView: TextView = itemView.findViewById(R.id.duration_head)
        var menuView: ImageView = itemView.findViewById(R.id.menu)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so this fragment shares one view model instance with the
        // activity and the task form it opens.
        viewModel = ViewModelProvider(requireActivity()).get(ProductDetailViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ServiceTasksTabBinding.inflate(inflater, container, false)

        val drawable = ResourcesCompat.getDrawable(FSM.getApplicationInstance().getResources(), R.drawable.list_divider, null)

        // Add divider (itemDecoration)
        val dividerItemDecoration = DividerItemDecoration(requireContext(), RecyclerView.VERTICAL)
        // The !! fails fast if the divider drawable cannot be loaded.
        dividerItemDecoration.setDrawable(drawable!!)
        binding?.taskRecyclerView?.addItemDecoration(dividerItemDecoration)
        // Uses the host context; the adapter is attached later by loadTasks.
        binding?.taskRecyclerView?.layoutManager = LinearLayoutManager(context)
        return  binding!!.root
    }

    override fun onResume() {
        super.onResume()
        // The current value is rendered here, and later changes arrive through the observers
        // registered in onViewCreated.
        loadTasks()
    }

    /**
     * Observers are tied to viewLifecycleOwner, so they are removed when the view is destroyed and
     * added again if it is recreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    /**
     * Does nothing while productDetails holds null, so the loading indicator stays as it was;
     * otherwise a new adapter is attached each time, because onResume and the productDetails
     * observer can both call this.
     */
    private fun loadTasks() {
        try {
            if(viewModel?.productDetails?.value != null)
            {
                val productDetails = viewModel!!.productDetails.value!!
                val tasks = productDetails.optJSONArray("Service_Tasks")

                if (tasks != null && tasks.length() > 0) {
                    val adapter = TaskListAdapter(tasks)
                    binding?.taskRecyclerView?.adapter = adapter
                    binding?.taskRecyclerView?.visibility = View.VISIBLE
                    binding?.emptyListView?.root?.visibility = View.GONE
                } else {
                    showEmptyState()
                }
                // Both branches end with the loading indicator hidden, and showEmptyState hides it
                // as well.
                binding?.loading?.visibility = View.GONE
            }

        } catch (e: Exception) {
            ZennonixTracker.delegate.e(e)
        }
    }

    private fun observeViewModel() {
        // LiveData hands the current value to a newly started observer, so this can trigger
        // loadTasks close to the call in onResume.
        viewModel?.productDetails?.observe(
            viewLifecycleOwner
        ) { taskData: JSONObject? -> this.onTaskChanged(taskData) }
        // These two observers are bound to the view's lifecycle, like the productDetails and
        // taskSaved observers.
        viewModel?.reloadProducts?.observe(
            viewLifecycleOwner
        ) { loading: Boolean? -> this.onLoadingChanged(loading) }
        viewModel?.loadFailed?.observe(
            viewLifecycleOwner
        ) { error: Boolean? -> this.onErrorChanged(error) }
       viewModel?.taskSaved?.observe(viewLifecycleOwner
        ) { success: Boolean? -> this.onDeleteResult(success) }
    }

    private fun onTaskChanged(taskData: JSONObject?) {
        if (taskData != null) {
            loadTasks()
        }
    }

    /**
     * False and null values are ignored; only a true value switches the screen to the loading
     * state.
     */
    private fun onLoadingChanged(isLoading: Boolean?) {
        if (isLoading == true) {
            binding?.loading?.visibility=View.VISIBLE
            binding?.taskRecyclerView?.visibility=View.GONE
            binding?.emptyListView?.root?.visibility=View.GONE
            // Clears the event after handling so a re-registered observer, which receives the
            // latest value on start, does not show loading again.
            viewModel?.reloadProducts?.setValue(null)
        }
    }

    private fun onErrorChanged(isError: Boolean?) {
        try {
            // Only true shows the error; false or null leaves the current state unchanged.
            if (isError == true) {
                showInternalError()
            }
        } catch (e: Exception) {
            ZennonixTracker.delegate.e(e)
        }
    }

    private fun showEmptyState() {
        try {
            // The !! throws when binding is null, and the catch then logs it with no visible
            // change.
            EmptyStateView("Service_Tasks", binding?.emptyListView!!, "EmptyPage", requireActivity())

            // Hide the create button in tasks empty state
            binding?.emptyListView?.createBtn?.visibility = View.GONE

            binding?.taskRecyclerView?.visibility=View.GONE
            binding?.loading?.visibility=View.GONE
            binding?.emptyListView?.root?.visibility=View.VISIBLE

        } catch (exception: Exception) {
            ZennonixTracker.delegate.e(exception)
        }
    }

    fun showInternalError() {
        try {
            // Same layout changes as showEmptyState; only the "InternalError" argument differs.
            EmptyStateView("Service_Tasks", binding?.emptyListView!!, "InternalError", requireActivity())

            // Hide the create button in error state
            binding?.emptyListView?.createBtn?.visibility = View.GONE

            binding?.taskRecyclerView?.visibility=View.GONE
            binding?.loading?.visibility=View.GONE
            binding?.emptyListView?.root?.visibility=View.VISIBLE

        } catch (exception: Exception) {
            ZennonixTracker.delegate.e(exception)
        }
    }

    private fun openEditPage(task: JSONObject) {
        try {
            // Without permission the user sees only a toast and no navigation happens.
            if(PermissionUtils.isEditPermittedByJson(task) ) {
                // The form receives its mode and productId through arguments, and the task itself
                // through viewModel.tempTask, which is a copy parsed from the task's text so form
                // edits do not change the object held by the list's array.
                val detail = Bundle()
                detail.putBoolean("isEdit", true)
                detail.putString("page", "detail")
                detail.putString("productId", viewModel!!.productId)

                // Store the task to edit before opening the form
                viewModel!!.tempTask = JSONObject(task.toString())

                val taskForm = TaskFormFragment()
                taskForm.arguments = detail
                // Replaces the detail container and adds the change to the back stack, so going
                // back restores this fragment and its onResume reloads the list.
                requireActivity().supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right)
                    .replace(R.id.detail_page, taskForm)
                    .addToBackStack(null)
                    .commit()
            }else
            {
                Toast.makeText(context, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show()
            }

        } catch (exception: Exception) {
            ZennonixTracker.delegate.e(exception)
        }
    }

    private fun confirmDelete(task: JSONObject) {
        try {

            if( PermissionUtils.isDeletePermittedByJson(task))
            {
                // The dialog callback passes the user's choice to onDeleteConfirmed, which returns
                // at once when it is false.
                val diaglog = DialogUtil.showDeleteDialog(
                    requireActivity(),
                    ModulesSingleton.getModuleName("Service_Tasks", true)
                ) { ok-> onDeleteConfirmed(this,task,ok) }
                // The header is set after the dialog is created, replacing the default text with
                // the task's name filled into the delete prompt.
                diaglog?.head?.text = StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.common_info_delete_item,
                    DataFormatter.getStringField(task, "Name", "")
                )
            }
            else
            {
                Toast.makeText(context, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show()
            }

        } catch (e: Exception) {
            ZennonixTracker.delegate.e(e)
        }
    }


    /**
     * Null is the idle value written after each handled result, so only true or false from a
     * completed operation reach the body.
     */
    private fun onDeleteResult(success: Boolean?) {
        if (success != null) {
            try {
                // Dismiss loading dialog using ProductDetailActivity's dialog system
                LoadingDialogs.dismissDialog(ProductDetailActivity.sharedDialog)

                // Success only shows a toast and does not reload here, while failure reloads from
                // the current productDetails. Both paths then set taskSaved back to null so the
                // observer is not re-fired with the same result.
                if (success) {
                    // Delete was successful
                    val message = StringUtils.getStringValue(
                        FSM.getApplicationInstance(),
                        R.string.common_info_record_delete_success,
                        ModulesSingleton.getModuleName("Service_Tasks", true))
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                } else {
                    // Delete failed
                    val message = StringUtils.getStringValue(
                        FSM.getApplicationInstance(),
                        R.string.common_info_record_delete_error,
                        ModulesSingleton.getModuleName("Service_Tasks", true))
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show()

                    // Reload the list on error
                    loadTasks()
                }

                // Reset the task saved state
                viewModel?.taskSaved?.setValue(null)

            } catch (e: Exception) {
                ZennonixTracker.delegate.e(e)
            }
        }
    }

    /**
     * Static entry points that take the fragment explicitly. The popup calls onEditSelected or
     * onDeleteSelected, and the delete dialog calls onDeleteConfirmed.
     */
    companion object {
        /** -----------------------------------------------------
         *  Delete Selected (action menu)
         * ------------------------------------------------------*/
        @kotlin.jvm.JvmStatic
        fun onDeleteSelected(fragment: ServiceTasksFragment, task: JSONObject) {
            fragment.confirmDelete(task)
        }

        /** -----------------------------------------------------
         *  Edit Selected (overflow menu)
         * ------------------------------------------------------*/
        @kotlin.jvm.JvmStatic
        fun onEditSelected(fragment: ServiceTasksFragment, task: JSONObject) {
            fragment.openEditPage(task)
        }

        /** -----------------------------------------------------
         *  Delete Confirmed (from dialog)
         * ------------------------------------------------------*/
        @kotlin.jvm.JvmStatic
        fun onDeleteConfirmed(
            fragment: ServiceTasksFragment,
            task: JSONObject,
            confirmed: Boolean
        ) {
            if (!confirmed) return

            // Stored on the activity's static field so onDeleteResult can dismiss this same dialog
            // once taskSaved reports a result.
            ProductDetailActivity.sharedDialog =
                LoadingDialogs.showLoadingDialog(
                    fragment.activity,
                    fragment.requireActivity().layoutInflater,
                    StringUtils.getStringValue(
                        FSM.getApplicationInstance(),
                        R.string.common_info_loading
                    )
                )

            ProductDetailActivity.sharedDialog?.let { dialog ->
                dialog.setCanceledOnTouchOutside(false)
                // The dialog cannot be cancelled by the back key or an outside touch, so it stays
                // up until onDeleteResult dismisses it.
                dialog.setCancelable(false)
            }

            // Runs performDelete on the main thread in a later message, after the current dialog
            // callback has returned.
            Handler(Looper.getMainLooper()).post {
                performDelete(fragment, task)
            }
        }

        /** -----------------------------------------------------
         *  Perform the delete
         * ------------------------------------------------------*/
        @kotlin.jvm.JvmStatic
        private fun performDelete(
            fragment: ServiceTasksFragment,
            task: JSONObject
        ) {
            // The delete outcome arrives through the taskSaved observer, which calls
            // onDeleteResult.
            fragment.viewModel!!.fetchTask(task)
        }
    }
}
