/*
 * Shows a JSON array of appointment records as popup rows. Each record is read by position from
 * the array on every bind, so nothing is cached. Recycled rows get their three texts overwritten
 * each time.
 */
package app.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.zoho.platform.fsm.R
import org.json.JSONArray
import org.json.JSONObject

/**
 * Rows of a service task's appointment menu: each appointment's name, its status and its
 * scheduled start, in the layout's sa_name, sa_status and sa_desc.
 */
class AppointmentPopupAdapter(
    private val context: Context,
    private val appointments: JSONArray,
    private val layoutRes: Int
) : BaseAdapter() {

    override fun getCount(): Int = appointments.length()

    /**
     * getJSONObject throws when the element is missing or isn't an object, and getView goes
     * through here as well.
     */
    override fun getItem(position: Int): JSONObject = appointments.getJSONObject(position)

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(layoutRes, parent, false)
        val appointment = getItem(position)
        // optString gives an empty string for a missing key, so an appointment without a field
        // shows a blank text instead of failing. The start time is shown unformatted, as the
        // record holds it.
        view.findViewById<TextView>(R.id.sa_name)?.text = appointment.optString("Service_Appointments")
        view.findViewById<TextView>(R.id.sa_status)?.text = appointment.optString("Status")
        view.findViewById<TextView>(R.id.sa_desc)?.text = appointment.optString("Scheduled_Start_Date_Time")
        return view
    }
}
