package trips.start

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.strings.FieldsSingleton
import app.ui.binding2.DialogStartTripBinding
import app.ui.binding2.SinglePickListItemBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.locationService.TripSessionController
import java.text.DateFormat
import java.util.Date
import org.json.JSONArray
import org.json.JSONObject

/**
 * The start-trip sheet of an appointment, shown by its constructor: the appointment's name, the
 * current time, a transport mode from the Trips module's Transport_Mode picklist and a
 * description; Start begins the trip session for the appointment. Its record picker rows serve the
 * start and create alerts (a trip's appointment, a report's, an invoice's work order).
 */
class TripsStartAlert(private val activity: Activity, private val anchor: View, private val appointment: JSONObject?) {

    private val dialog = BottomSheetDialog(activity)
    private var transportMode: String? = null

    init {
        // Without the appointment's record there is nothing to start the trip for.
        if (appointment != null) show(appointment)
    }

    private fun show(record: JSONObject) {
        val binding = DialogStartTripBinding.inflate(activity.layoutInflater)
        binding.textViewTitle.text = activity.getString(R.string.trip_title_start)
        binding.textViewAPLabel.text = FieldsSingleton.getFieldLabel("Trips", "Appointment")
        binding.textViewAP.text = record.optString("Name")
        binding.textViewCurrentTimeLabel.text = activity.getString(R.string.trip_label_current_time)
        binding.textViewCurrentTime.text = DateFormat.getTimeInstance(DateFormat.SHORT).format(Date())
        binding.textViewTransportLabel.text = FieldsSingleton.getFieldLabel("Trips", "Transport_Mode")
        binding.editTextDescription.hint = FieldsSingleton.getFieldLabel("Trips", "Description")
        binding.textViewTransportSpinner.setOnClickListener { pickTransportMode(binding) }
        binding.buttonCancel.text = activity.getString(R.string.common_action_cancel)
        binding.buttonCancel.setOnClickListener { dialog.dismiss() }
        binding.buttonStartTrip.text = activity.getString(R.string.common_action_start)
        binding.buttonStartTrip.setOnClickListener {
            val started = TripSessionController.createTripSession(
                record.toString(), record.optString("id"), record.optString("Name"),
                binding.editTextDescription.text?.toString(), transportMode
            )
            dialog.dismiss()
            // A start still loading from an earlier tap refuses this one.
            if (!started) Snackbar.make(anchor, R.string.trip_info_start_failed, Snackbar.LENGTH_LONG).show()
        }
        dialog.setContentView(binding.root)
        dialog.show()
    }

    /** The picklist's display values; the actual value of the picked one is sent with the trip. */
    private fun pickTransportMode(binding: DialogStartTripBinding) {
        val values = FieldsSingleton.getFieldMeta("Trips", "Transport_Mode")?.optJSONArray("pick_list_values") ?: JSONArray()
        val entries = (0 until values.length()).mapNotNull { values.optJSONObject(it) }
        AlertDialog.Builder(activity)
            .setTitle(FieldsSingleton.getFieldLabel("Trips", "Transport_Mode"))
            .setItems(entries.map { it.optString("display_value") }.toTypedArray()) { _, which ->
                transportMode = entries[which].optString("actual_value", entries[which].optString("display_value"))
                binding.textViewTransportSpinner.text = entries[which].optString("display_value")
            }
            .show()
    }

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
