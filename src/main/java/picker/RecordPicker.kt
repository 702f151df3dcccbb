package picker

import android.app.Activity
import android.view.ViewGroup
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.notes.DataFormatter
import app.strings.FieldsSingleton
import app.strings.PickListSingleton
import app.ui.binding2.AppointmentReportCreateListBinding
import org.json.JSONArray
import org.json.JSONObject

/** Record lists to pick one record from. */
object RecordPicker {

    /**
     * The appointments a new service report can be made for: one row each with its name, status,
     * summary, account and contact; the row of the selected id is shown selected, a tap hands the
     * row's position and record to the click listener.
     */
    class AppointmentsRecyclerAdapter(
        private val activity: Activity,
        private val module: String,
        private var records: JSONArray,
    ) : RecyclerView.Adapter<AppointmentsRecyclerAdapter.Holder>() {

        class Holder(val binding: AppointmentReportCreateListBinding) : RecyclerView.ViewHolder(binding.root)

        private var selectedId: String? = null
        private var itemClickListener: ((Int, JSONObject) -> Unit)? = null

        fun setDataSource(data: JSONArray) {
            records = data
            notifyDataSetChanged()
        }

        fun setSelectedId(id: String?) {
            selectedId = id
            notifyDataSetChanged()
        }

        fun setItemClickListener(listener: (Int, JSONObject) -> Unit) {
            itemClickListener = listener
        }

        override fun getItemCount(): Int = records.length()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(AppointmentReportCreateListBinding.inflate(activity.layoutInflater, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val record = records.optJSONObject(position) ?: return
            val binding = holder.binding
            binding.saName.text = DataFormatter.getStringField(record, "Name", "")
            val status = DataFormatter.getStringField(record, "Status", "")
            binding.saStatus.text = PickListSingleton.getLocalValue(status)
            binding.statusDivider.visibility = if (status.isEmpty()) View.GONE else View.VISIBLE
            val summary = DataFormatter.getStringField(record, "Summary", "")
            binding.summary.text = summary
            binding.summary.visibility = if (summary.isEmpty()) View.GONE else View.VISIBLE
            bindLookup(binding.companyLay, binding.companyHead, binding.company, record, "Company")
            bindLookup(binding.contactLay, binding.contactHead, binding.contact, record, "Contact")
            binding.billingStatus.text = PickListSingleton.getLocalValue(DataFormatter.getStringField(record, "Billing_Status", ""))
            binding.root.isSelected = record.optString("id") == selectedId
            binding.root.setOnClickListener { itemClickListener?.invoke(holder.bindingAdapterPosition, record) }
        }

        private fun bindLookup(lay: View, head: android.widget.TextView, value: android.widget.TextView, record: JSONObject, field: String) {
            val name = record.optJSONObject(field)?.optString("name").orEmpty()
            lay.visibility = if (name.isEmpty()) View.GONE else View.VISIBLE
            head.text = FieldsSingleton.getFieldLabel(module, field)
            value.text = name
        }
    }
}
