/*
 * Shows a list of Record items as service report rows, and lets ListAdapter's DiffUtil work out
 * which rows changed by comparing the id and four text fields. onCreateViewHolder inflates a row
 * binding. onBindViewHolder fills in the name, owner, statement, status and created time, and
 * hides the statement, divider or status view when its value is empty. It also routes row taps
 * through dispatchItemClick to the ItemClickListener passed to the constructor. An exception while
 * binding is logged and leaves that row partly bound.
 */
package app.valrarel

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.ZennonixTracker
import config.FeatureFlags as FeatureToggle
import app.notes.ApplicationUtil
import app.notes.AppointmentStatus
import app.notes.DataFormatter
import app.notes.DateUtils
import app.notes.Owner
import app.notes.Record
import app.strings.PickListSingleton
import app.ui.binding2.ServiceReportItemBinding

class ReportListAdapter(private val itemClickListener: ItemClickListener) :
    ListAdapter<Record, ReportListAdapter.ReportViewHolder>(DIFF_CALLBACK) {
    inner class ReportViewHolder(val binding: ServiceReportItemBinding): RecyclerView.ViewHolder(binding.root)

    companion object {
        /**
         * Rows are matched by id alone. Contents count as the same only when id, Status, Name,
         * Created_Time and Modified_Time all read equal, so a change to any other field (Summary,
         * for example) does not rebind a visible row. A missing field reads as "", so two records
         * that both lack it compare equal.
         */
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<Record> = object : DiffUtil.ItemCallback<Record>() {
            override fun areItemsTheSame(oldItem: Record, newItem: Record): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: Record, newItem: Record): Boolean {
                return oldItem.id == newItem.id &&
                    DataFormatter.getRecordString(oldItem, "Status", "") == DataFormatter.getRecordString(newItem, "Status", "") &&
                    DataFormatter.getRecordString(oldItem, "Name", "") == DataFormatter.getRecordString(newItem, "Name", "") &&
                    DataFormatter.getRecordString(oldItem, "Created_Time", "") == DataFormatter.getRecordString(newItem, "Created_Time", "") &&
                    DataFormatter.getRecordString(oldItem, "Modified_Time", "") == DataFormatter.getRecordString(newItem, "Modified_Time", "")
            }
        }
    }

    private fun dispatchItemClick(item:Record,v:View){
        itemClickListener.onItemClick(item)
    }

    override fun onBindViewHolder(holder: ReportViewHolder, position: Int) {
       try{
           val item = getItem(position)
           // The SERVICE_REPORT_API_CHANGE flag is read on every bind. When it is on, the
           // statement comes from Problem_Statement; when it is off, it comes from Summary. If the
           // chosen field is missing it reads as "" and the statement is hidden.
           var mStatement =  if(FeatureToggle.isEnabled(
                   "SERVICE_REPORT_API_CHANGE")) DataFormatter.getRecordString(item, "Problem_Statement", "")!!
           else DataFormatter.getRecordString(item, "Summary", "")!!
           val mStatus = DataFormatter.getRecordString(item, "Status", "")
           holder.binding.name.text = DataFormatter.getRecordString(item, "Name", "")
           // The owner text is cleared first so a recycled holder never keeps the previous row's
           // owner when this record has no Created_By.
           holder.binding.detailsLay.owner.text = ""
           if (item.hasValue("Created_By")) {
               // A Created_By value that is not an Owner is logged, and the rest of the row still
               // binds.
               try {
                   item.getValue("Created_By")?.let {
                       holder.binding.detailsLay.owner.text = (it as Owner).fullName
                   }
               } catch (e: Exception) {
                   ZennonixTracker.logError(e)
               }
           }
           // The statement and divider always change together, and both branches set visibility
           // because a holder may arrive with either state from its last row.
           if(mStatement.isEmpty()) {
               holder.binding.statement.visibility = View.GONE
               holder.binding.divider.visibility = View.GONE
           } else {
               holder.binding.statement.visibility = View.VISIBLE
               holder.binding.divider.visibility = View.VISIBLE
               holder.binding.statement.text = mStatement
           }

           // When the status is empty the view is only hidden; the text colour set by an earlier
           // bind stays on the view.
           if (mStatus!!.isNotEmpty()) {
               holder.binding.status.text = mStatus
               holder.binding.status.visibility = View.VISIBLE
               // Status is compared by its English value
               val lblStatus = PickListSingleton.getEngValue(mStatus)
               // Only a status whose English value matches SENT, ignoring case, gets the first
               // colour. Every other non-empty status gets the second.
               val colorHex = if (lblStatus.equals(AppointmentStatus.SENT.getValue(),true))
                   "#75BDDD"
               else "#A6ACB9"

               holder.binding.status.setTextColor(Color.parseColor(colorHex))
           }
           else {
               holder.binding.status.visibility = View.GONE
           }
           // The raw Created_Time string goes to DateUtils.formatDateTime, and a record without
           // one passes "".
           holder.binding.detailsLay.time.text = DateUtils.formatDateTime(DataFormatter.getRecordString(item, "Created_Time", ""))

           // Rows for an inactive user have their click listener cleared by this bind.
           if(!ApplicationUtil.isUserInactive) holder.itemView.setOnClickListener { view ->
               this.dispatchItemClick(item,view)
           } else holder.itemView.setOnClickListener(null)
       } catch (e: Exception) {
           ZennonixTracker.logError(e)
       }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportViewHolder {
        // attachToParent is false because RecyclerView adds the row to the parent itself.
        val binding = ServiceReportItemBinding.inflate(LayoutInflater.from(parent.context),
            parent, false)
        return ReportViewHolder(binding)
    }

    /**
     * Implemented by the host to receive the tapped Record. It is reached only from rows bound
     * while the user was active.
     */
    interface ItemClickListener{
        fun onItemClick(it:Record)
    }
}
