/*
 * Shows a paged list of attendance records in a RecyclerView, with a spinner row at the end while
 * more records load. Callers append pages through addItems and wrap each fetch in addLoadingFooter
 * and removeLoadingFooter. Those two methods add and drop a placeholder record at the end of the
 * same list and set the loading flag that getItemViewType checks. Each item holder receives the
 * list reference the adapter holds when the holder is created, and reads records from it by
 * position. Tapping a row opens the module detail screen for that record.
 */
package attendance

import app.analytics3.ZennonixTracker
import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.contact.detail.ModulesDetailPageActivity
import com.zoho.platform.fsm.data.model.responses.AttendanceList
import app.ui.binding2.AttendanceItemBinding
import app.strings.FieldsSingleton
import app.notes.DateUtils
import app.workorder.list.BaseViewHolder

class AttendanceListAdapter(private var items: MutableList<AttendanceList>?,
                            val  host: FragmentActivity?):RecyclerView.Adapter<BaseViewHolder>(){
    /**
     * Set by addLoadingFooter and cleared by removeLoadingFooter; only while it is true is the
     * last position treated as the footer.
     */
    private var loading:Boolean = false
    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    // While loading, the last row is the loading footer
    override fun getItemViewType(position: Int): Int {
        return if (loading ) {
            // Example: with 10 entries including the placeholder, position 9 gets
            // VIEW_TYPE_LOADING and positions 0 to 8 get VIEW_TYPE_ITEM.
            if (position == (items?.size ?: 0) - 1) VIEW_TYPE_LOADING
            else VIEW_TYPE_ITEM
        } else VIEW_TYPE_ITEM
    }

    /**
     * Appends a page at the end and creates the list if it is null; a null page adds nothing but
     * still triggers a full refresh.
     */
    fun addItems(data: List<AttendanceList>?){
        try {
            if (data!=null){
                if (items==null)items = mutableListOf()
                items?.addAll(data)
            }
            notifyDataSetChanged()
        } catch (e: Exception) {
            ZennonixTracker.delegate.e(e)
        }
    }

    fun addLoadingFooter() {
        try {
            loading = true
            if (items==null)items = mutableListOf()
            // The empty record is a placeholder, so the footer takes a real position in items and
            // getItemCount counts it.
            items?.add(AttendanceList())
            // Notifies only the new last index; for example, a size of 11 after adding gives
            // position 10.
            items?.size?.minus(1)?.let { notifyItemInserted(it) }
        } catch (e: Exception) {
            ZennonixTracker.delegate.e(e)
        }
    }


    /**
     * Empties the existing list in place, so holders that share the reference also see it empty.
     */
    fun clear() {
        try {
            items?.clear()
            notifyDataSetChanged()
        } catch (e: Exception) {
            ZennonixTracker.delegate.e(e)
        }
    }

    fun getItem(position: Int): AttendanceList? {
        return items?.get(position)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
       holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == VIEW_TYPE_LOADING)
            LoadingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.loading, parent, false))
        else AttendanceViewHolder(AttendanceItemBinding.inflate(host!!.layoutInflater),items,host)
    }

    fun removeLoadingFooter() {
        try {
            loading = false
            // Takes the last index as the placeholder, so this must run while the placeholder is
            // still last, before the next page is appended with addItems.
            val position = items?.size?.minus(1) ?: 0
            val item = getItem(position)
            if (item != null && items != null) {
                items?.removeAt(position)
                notifyItemRemoved(position)
            }
        } catch (e: Exception) {
            ZennonixTracker.delegate.e(e)
        }
    }

    class LoadingViewHolder(v: View) : BaseViewHolder(v) {
        var progressBar : ProgressBar = v.findViewById(R.id.progressBar1)

        override fun clear() {

        }
    }

    companion object{
        const val VIEW_TYPE_LOADING = 0
        const val VIEW_TYPE_ITEM = 1
    }

    /**
     * Fills one row from the shared list; the headings do not depend on the record, so init sets
     * them once per holder.
     */
    @SuppressLint("SetTextI18n")
    class AttendanceViewHolder(val binding:AttendanceItemBinding,
                               private val items: MutableList<AttendanceList>?,
                               private val host: FragmentActivity?): BaseViewHolder(binding.root){
        init {
            binding.dateHead.text = StringUtils.getStringValue(FSM.applicationInstance, R.string.common_text_date) + ":"
            binding.resourceHead.text = FieldsSingleton.getFieldLabel("Trips", "Service_Resource") + ": "
        }
        override fun bind(position: Int) {
            super.bind(position)
            try {
                items?.get(position)?.let {
                    binding.attendanceName.text = it.attendanceId
                    binding.resource.text = it.serviceResource?.name ?: " -"
                    // Converts the stored date from yyyy-MM-dd into the app's date pattern; a
                    // missing date shows " -".
                    binding.date.text = it.date?.let { date-> DateUtils.convertDateString(date, DateUtils.getDatePattern(), "yyyy-MM-dd") } ?: " -"
                    val firstCheckin = it.firstCheckIn
                    val lastCheckout = it.lastCheckOut
                    // A null or empty check-out means only the first check-in is shown, under the
                    // first-check-in heading.
                    if ((lastCheckout?: "").isEmpty()) {
                        binding.checkInHead.text = StringUtils.getStringValue(FSM.applicationInstance, R.string.common_text_first_check_in)
                        binding.checkInTime.text = firstCheckin?.let { checkIn -> DateUtils.convertDateString(checkIn, DateUtils.getDateTimePattern(), "yyyy-MM-dd'T'HH:mm:ssZ") } ?: " -"
                    } else {
                        binding.checkInHead.text = StringUtils.getStringValue(FSM.applicationInstance, R.string.common_text_first_check_in_last_check_out)
                        val firstDate = DateUtils.parseServerDateTime(it.firstCheckIn)
                        val lastDate = DateUtils.parseServerDateTime(it.lastCheckOut)
                        // Two dates count as the same day when their year, month and day of
                        // month all match.
                        val firstTime = DateUtils.formatDateWithLocale("yyyy-MM-dd", firstDate)
                        val lastTime = DateUtils.formatDateWithLocale("yyyy-MM-dd", lastDate)
                        // On the same day only the check-out time is shown
                        val firstCheckinDisplay =
                            if (firstTime.equals(lastTime, true)) {
                                // The time-pattern output has lower-case am and pm markers
                                // rewritten in upper case.
                                val lastCheckOutTime = DateUtils.formatDateWithLocale(DateUtils.getTimePattern(), lastDate).replace("am","AM").replace("pm","PM")
                                // Example: a check-in and check-out on the same day give the full
                                // check-in date-time, the "to" label, then just the check-out
                                // time.
                                DateUtils.formatDateTime(it.firstCheckIn) + " " + StringUtils.getStringValue(FSM.applicationInstance, R.string.common_send_mail_field_to) + " " + lastCheckOutTime
                            }else DateUtils.formatDateTime(it.firstCheckIn) + " " + StringUtils.getStringValue(FSM.applicationInstance, R.string.common_send_mail_field_to) + " " + DateUtils.formatDateTime(it.lastCheckOut)
                        binding.checkInTime.text = firstCheckinDisplay
                    }
                    // The listener captures this record, and each bind sets a new one, so a
                    // recycled holder opens the record it now shows.
                    binding.rowFG.setOnClickListener { _ ->
                        val intent = Intent(host, ModulesDetailPageActivity::class.java)
                        intent.putExtra("SA_NAME", it.attendanceId)
                        intent.putExtra("SA_ID", it.id)
                        intent.putExtra("module", "Attendance")
                        host!!.startActivity(intent)
                    }
                }
            } catch (e: Exception) {
                // Any failure while binding is sent to the tracker's delegate, and the row keeps
                // whatever text was already set.
                ZennonixTracker.delegate.e(e)
            }
        }
        override fun clear() {

        }

    }
}
