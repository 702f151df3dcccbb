package trips.start

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.SinglePickListItemBinding
import org.json.JSONArray
import org.json.JSONObject

/** The record pickers of the start and create alerts (a trip's appointment, a report's, an invoice's work order). */
object TripsStartAlert {

    /**
     * Lists records of [module] by name, with the summary after a bar when there is one (e.g.
     * "SA-12 | Pump check"), marks the selected one, and hands a tapped row to the listener.
     */
    class AppointmentsRecyclerAdapter(
        private val activity: Activity,
        val module: String,
        private var items: JSONArray
    ) : RecyclerView.Adapter<AppointmentsRecyclerAdapter.RowHolder>() {

        private var selectedId: String? = null
        private var listener: ((Int, JSONObject) -> Unit)? = null

        class RowHolder(val binding: SinglePickListItemBinding) : RecyclerView.ViewHolder(binding.root)

        fun setDataSource(data: JSONArray) {
            items = data
            notifyDataSetChanged()
        }

        fun setSelectedId(id: String) {
            selectedId = id
            notifyDataSetChanged()
        }

        fun setItemClickListener(listener: (position: Int, item: JSONObject) -> Unit) {
            this.listener = listener
        }

        override fun getItemCount(): Int = items.length()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
            RowHolder(SinglePickListItemBinding.inflate(activity.layoutInflater, parent, false))

        override fun onBindViewHolder(holder: RowHolder, position: Int) {
            val item = items.optJSONObject(position) ?: JSONObject()
            val name = item.optString("Name")
            val summary = item.optString("Summary")
            holder.binding.text1.text = if (summary.isEmpty()) name else "$name | $summary"
            holder.binding.spinnerLastColor.visibility =
                if (selectedId != null && item.optString("id") == selectedId) View.VISIBLE else View.GONE
            holder.binding.root.setOnClickListener {
                val index = holder.bindingAdapterPosition
                if (index != RecyclerView.NO_POSITION) {
                    selectedId = item.optString("id")
                    notifyDataSetChanged()
                    listener?.invoke(index, item)
                }
            }
        }
    }
}
