/*
 * Feeds a RecyclerView with reminders and can show a loading footer. The footer is a blank
 * ReminderList appended to the same list, and a flag makes the last position report TYPE_LOADING.
 * Item rows draw a card built by the shared CustomListView and open a detail screen when tapped.
 * Because the footer is a real list entry, hideLoadingItem has to run before addReminders;
 * otherwise the placeholder ends up in the middle of the list.
 */
package app.reminders.adapter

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
import app.ui.binding2.ItemModuleListBinding
import app.workorder.list.BaseViewHolder
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.contact.detail.ModulesDetailPageActivity
import com.zoho.platform.fsm.data.model.responses.ReminderList

/**
 * Each ReminderViewHolder gets the list reference that exists when it is created. If addReminders
 * later replaces a null list, holders made before that still see null.
 */
class RemindersListAdapter(private var reminders: MutableList<ReminderList>?, val fragment: FragmentActivity?,private val customLV: CustomListView): RecyclerView.Adapter<BaseViewHolder>() {
    companion object {
        const val TYPE_LOADING = 0
        const val TYPE_ITEM = 1
    }
    /**
     * When true, the last entry of reminders is the placeholder and not real data.
     */
    private var hasLoadingFooter = false

    override fun getItemCount(): Int = reminders?.size?:0
    override fun getItemViewType(position: Int): Int {
        var type = TYPE_ITEM
        // Example: three reminders plus the footer give four entries, so position 3 is
        // TYPE_LOADING.
        if(hasLoadingFooter && position == (reminders?.size?:0)-1){
            type = TYPE_LOADING
        }
        return type
    }
    /**
     * Appends to the existing list. A null argument leaves the data unchanged but still refreshes
     * the view.
     */
    fun addReminders(reminders: List<ReminderList>?){
        try {
            if(reminders != null){
                if(this.reminders == null){
                    this.reminders = mutableListOf()
                }
                this.reminders?.addAll(reminders)
            }
            notifyDataSetChanged()
        }catch (e:Exception){
            ZennonixTracker.errorLogger.e(e)
        }
    }
    fun showLoadingItem(){
        try {
            hasLoadingFooter = true
            if(reminders == null){
                reminders = mutableListOf()
            }
            reminders?.let { reminders->
                this@RemindersListAdapter.reminders?.add(ReminderList())
                notifyItemInserted(reminders.size-1)
            }
        }catch (e:Exception){
            ZennonixTracker.errorLogger.e(e)
        }
    }

    fun clearReminders(){
        try {
            // hasLoadingFooter is not reset here. showLoadingItem and hideLoadingItem are the only
            // methods that change it.
            reminders?.clear()
            notifyDataSetChanged()
        }catch (e:Exception){
            ZennonixTracker.errorLogger.e(e)
        }
    }

    /**
     * An out-of-range position throws from the list rather than returning null. Null comes back
     * only when there is no list.
     */
    fun getReminder(position: Int): ReminderList?{
        return reminders?.get(position)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if(viewType== TYPE_LOADING){
            val pView = LayoutInflater.from(parent.context).inflate(R.layout.loading, parent, false)
            return ProgressViewHolder(pView)
        }else {
            // This path needs a non-null fragment, or creating the item row fails.
            val binding = ItemModuleListBinding.inflate(fragment!!.layoutInflater, parent, false)
            return ReminderViewHolder(binding, reminders, fragment,customLV)
        }
    }
    fun hideLoadingItem(){
        try {
            hasLoadingFooter = false
            // On an empty list lastPos is -1, so getReminder throws; the catch below logs it and
            // nothing is removed.
            val lastPos = (reminders?.size?:0)-1
            // Whatever entry is last gets removed. The check only skips the removal when there is
            // no list.
            if(getReminder(lastPos) != null){
                reminders?.removeAt(lastPos)
                notifyItemRemoved(lastPos)
            }
        }catch (e:Exception){
            ZennonixTracker.errorLogger.e(e)
        }
    }

    /**
     * Changes the name on the CustomListView that every row shares.
     */
    fun openCustomView(cvName:String){
        customLV.cvName = cvName
    }

    class ReminderViewHolder(val binding: ItemModuleListBinding, private val reminders: MutableList<ReminderList>?, private val fragment: FragmentActivity?, private val customLV: CustomListView): BaseViewHolder(binding.root) {
        init {
            try {
                // The view's parent must be a RelativeLayout for the cast below to work. If it is
                // not, the cast throws and the catch logs it.
                val relativeLayout = itemView.findViewById<LinearLayout>(R.id.rowBG)
                // Direction is read from the application-wide configuration, not from this view's
                // context.
                val configuration = FSM.instance.resources.configuration
                // Anchor the row background to the start edge in right-to-left layouts
                if(configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL){
                    val layoutParams = (relativeLayout.layoutParams as RelativeLayout.LayoutParams).also {
                        it.addRule(RelativeLayout.ALIGN_PARENT_START)
                        it.removeRule((RelativeLayout.ALIGN_PARENT_END))
                    }
                    relativeLayout.layoutParams = layoutParams
                }
            }catch (e:Exception){
                ZennonixTracker.errorLogger.e(e)
            }
        }
        override fun clear() {

        }

        override fun bind(position: Int) {
            super.bind(position)
            try {
                val reminder:ReminderList? = reminders?.get(position)
                reminder?.also {reminder->
                    val jsonObject = reminder.rawJson
                    jsonObject.put("name", reminder.name)


                    binding.rowFG.also { rowFG ->
                        if (rowFG.childCount != 0) {
                            customLV.bindCard(fragment!!, jsonObject, rowFG[0])
                        } else {
                            rowFG.addView(customLV.createCard(fragment!!, jsonObject))
                        }
                        // The listener is set again on every bind so a tap refers to the reminder
                        // now shown in this row.
                        rowFG.setOnClickListener {
                            openReminderDetail(this, reminder, it)
                        }
                    }
                }
            }catch (e:Exception){
                ZennonixTracker.errorLogger.e(e)
            }
        }

        private fun openReminderDetail(holder: BaseViewHolder, reminder: ReminderList, view: View) {
            // The detail screen gets the reminder's name and id, plus the fixed module label
            // "Reminders".
            val intent = Intent(fragment,
                    ModulesDetailPageActivity::class.java)
            intent.putExtra("SA_NAME",reminder.name)
            intent.putExtra("SA_ID",reminder.id)
            intent.putExtra("module","Reminders")

            fragment!!.startActivity(intent)
        }

    }

    class ProgressViewHolder(v: View) : BaseViewHolder(v){
        /**
         * Looked up once, when the footer row is inflated.
         */
        var progressBar: ProgressBar
        init {
            progressBar = v.findViewById(R.id.progressBar1)
        }
        override fun clear() {

        }

    }
}
