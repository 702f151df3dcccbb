/*
 * Drives a RecyclerView of tasks that grows page by page and can show a spinner row at its end.
 * appendTasks adds a page to the list. showLoading adds an empty TaskList placeholder and sets the
 * loading flag, so getItemViewType renders the last position as the spinner. hideLoading drops
 * whatever entry is last, so it should run before the next appendTasks. Each item holder draws its
 * card through the shared CustomListView and opens the module detail page when tapped.
 */
package app.tasks

import app.notes.DataFormatter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.view.get
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.ZennonixTracker
import app.notes.CustomListView
import app.notes.JsonUtils
import app.ui.binding2.ItemModuleListBinding
import app.workorder.list.BaseViewHolder
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.contact.detail.ModulesDetailPageActivity
import com.zoho.platform.fsm.data.model.responses.TaskList
import org.json.JSONObject

class TasksListAdapter(
    private var tasks: MutableList<TaskList>?,
    val activity: FragmentActivity?,
    private var customLV: CustomListView
) : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * While true, the last position is treated as the spinner row instead of a task.
     */
    private var loading = false

    /**
     * Creates the list on first use; null data leaves it unchanged but still triggers a full
     * refresh.
     */
    fun appendTasks(data: List<TaskList>?) {
        try {
            if (data != null) {
                if (tasks == null) {
                    tasks = ArrayList<TaskList>()
                }
                tasks?.addAll(data)
            }
            notifyDataSetChanged()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logError(e)
        }
    }

    fun showLoading() {
        try {
            loading = true
            if (tasks == null) {
                tasks = ArrayList<TaskList>()
            }
            // The placeholder carries no data; the spinner view type is picked by its position,
            // not by its content.
            tasks?.add(TaskList())
            // With 20 tasks, the placeholder makes the size 21, so it is inserted at index 20.
            val pos = tasks?.size?.minus(1)
            if (pos != null) {
                notifyItemInserted(pos)
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logError(e)
        }
    }

    fun clearTasks() {
        try {
            tasks?.clear()
            notifyDataSetChanged()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logError(e)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // With loading on and 21 entries, only position 20 is the spinner; a null list gives -1,
        // which never matches.
        return if (loading && position == (tasks?.size ?: 0) - 1) VIEW_TYPE_LOADING else VIEW_TYPE_ITEM
    }

    override fun getItemCount(): Int {
        return tasks?.size ?: 0
    }

    fun getTask(position: Int): TaskList? {
        return tasks?.get(position)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType == VIEW_TYPE_LOADING) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.loading, parent, false)
            return LoadingViewHolder(view)
        }
        // The activity must be non-null here, because the !! throws otherwise.
        val binding = ItemModuleListBinding.inflate(activity!!.layoutInflater, parent, false)
        // The holder keeps this same list reference, so later appends are visible when it binds.
        return ViewHolder(binding, tasks, activity, customLV)
    }

    fun hideLoading() {
        try {
            loading = false
            tasks?.let {
                val last = it.size - 1
                // Elements are non-null TaskList objects, so this check passes for any non-empty
                // list. On an empty list, index -1 throws and the catch logs it.
                if (getTask(last) != null) {
                    it.removeAt(last)
                    notifyItemRemoved(last)
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logError(e)
        }
    }

    /**
     * Only changes the view name on the shared CustomListView that the cards use; it triggers no
     * refresh.
     */
    fun selectCv(cvName: String) {
        customLV.cvName = cvName
    }

    companion object {
        const val VIEW_TYPE_ITEM = 1
        const val VIEW_TYPE_LOADING = 0
    }

    class ViewHolder(
        val binding: ItemModuleListBinding,
        private val taskList: List<TaskList?>?,
        private val activity: FragmentActivity?,
        private val customLV: CustomListView
    ) : BaseViewHolder(binding.getRoot()) {

        init {
            try {
                val listItemLinearLayout = itemView
                    .findViewById<LinearLayout>(R.id.rowBG)

                // In right-to-left layouts the row is anchored to the parent's start instead of
                // its end; the cast assumes a RelativeLayout parent.
                if (FSM.instance.getResources().getConfiguration().getLayoutDirection()
                    == View.LAYOUT_DIRECTION_RTL) {
                    val params = listItemLinearLayout.getLayoutParams()
                            as RelativeLayout.LayoutParams
                    params.addRule(RelativeLayout.ALIGN_PARENT_START)
                    params.removeRule(RelativeLayout.ALIGN_PARENT_END)
                    listItemLinearLayout.setLayoutParams(params)
                }
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.logError(e)
            }
        }

        override fun bind(pos: Int) {
            super.bind(pos)
            try {
                val task = taskList?.get(pos)
                if (task != null) {
                    var map: JSONObject = task.rawJson
                    val name = task.name
                    // The Title field wins, then the task name, then an empty string.
                    val subject = DataFormatter.getStringField(
                        map,
                        "Title",
                        name ?: ""
                    )
                    // The card reads the resolved subject from this name key.
                    map.put("name", subject)
                    val rowLayout = binding.rowFG
                    // A recycled row already holds a card, which is rebound; a fresh row gets a
                    // new card built once.
                    if (rowLayout.getChildCount() != 0) {
                        customLV.bindCard(activity!!, map, rowLayout[0])
                    } else {
                        rowLayout.addView(customLV.createCard(activity!!, map))
                    }

                    // The listener is replaced on every bind, so it captures the task and subject
                    // of the current position.
                    binding.rowFG.setOnClickListener { view ->
                        val intent = Intent(
                            activity,
                            ModulesDetailPageActivity::class.java
                        )
                        intent.putExtra("SA_NAME", subject)
                        intent.putExtra("SA_ID", task.id)
                        intent.putExtra("module", "Tasks")
                        activity.startActivity(intent)
                    }
                }
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.logError(e)
            }
        }

        /**
         * Nothing is held that needs releasing.
         */
        override fun clear() {
        }
    }

    /**
     * Holds the spinner row; binding needs no data from the list.
     */
    class LoadingViewHolder(v: View) : BaseViewHolder(v) {
        var progressBar: ProgressBar

        init {
            progressBar = v.findViewById<ProgressBar>(R.id.progressBar1)
        }

        override fun clear() {
            // no-op
        }

    }
}
