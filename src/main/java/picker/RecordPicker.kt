package picker

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.AppointmentReportCreateListBinding
import com.zoho.platform.fsm.R
import org.json.JSONArray
import org.json.JSONObject

/**
 * The record list of the "pick a record" sheets (the appointment a service report is made for, the
 * work order an invoice is made for).
 */
class RecordPicker {

    /**
     * One row per record of [module] (Name, Status, Billing_Status, Summary, the company and the
     * contact as the COQL query of the sheet selects them); the row whose id was set with
     * setSelectedId is highlighted, and a tap reports the row's position and record.
     */
    class AppointmentsRecyclerAdapter(
        private val activity: FragmentActivity,
        val module: String,
        private var items: JSONArray
    ) : RecyclerView.Adapter<AppointmentsRecyclerAdapter.RecordViewHolder>() {

        private var selectedId: String? = null
        private var itemClickListener: ((Int, JSONObject) -> Unit)? = null

        fun setDataSource(items: JSONArray) {
            this.items = items
            notifyDataSetChanged()
        }

        fun setSelectedId(id: String?) {
            selectedId = id
            notifyDataSetChanged()
        }

        fun setItemClickListener(listener: (Int, JSONObject) -> Unit) {
            itemClickListener = listener
        }

        override fun getItemCount(): Int = items.length()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordViewHolder =
            RecordViewHolder(AppointmentReportCreateListBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: RecordViewHolder, position: Int) {
            val record = items.optJSONObject(position) ?: return
            with(holder.binding) {
                saName.text = record.optString("Name")
                saStatus.text = record.optString("Status")
                billingStatus.text = record.optString("Billing_Status")
                showValue(summary, summary, record.optString("Summary"))
                showValue(companyLay, company, lookupName(record, "Company", "Company_Name"))
                showValue(contactLay, contact, lookupName(record, "Contact", "Full_Name"))
                root.setBackgroundColor(
                    if (selectedId != null && record.optString("id") == selectedId)
                        ContextCompat.getColor(activity, R.color.selected_text_background)
                    else Color.TRANSPARENT
                )
                root.setOnClickListener {
                    val at = holder.bindingAdapterPosition
                    if (at != RecyclerView.NO_POSITION) itemClickListener?.invoke(at, record)
                }
            }
        }

        /** The lookup's name as COQL flattens it ("Company.Company_Name"), else from the lookup object. */
        private fun lookupName(record: JSONObject, lookup: String, field: String): String =
            record.optString("$lookup.$field").ifEmpty {
                record.optJSONObject(lookup)?.let { it.optString(field).ifEmpty { it.optString("name") } } ?: ""
            }

        private fun showValue(row: View, text: TextView, value: String) {
            text.text = value
            row.visibility = if (value.isEmpty() || value == "null") View.GONE else View.VISIBLE
        }

        class RecordViewHolder(val binding: AppointmentReportCreateListBinding) : RecyclerView.ViewHolder(binding.root)
    }
}
