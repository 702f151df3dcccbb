package app.servicereport

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.notes.StringPair
import com.zoho.platform.fsm.R

/**
 * Suggestions of the mail recipient fields: each row shows a person's email, and typing filters
 * the people whose name or email starts with the typed text.
 */
class PersonAdapter(context: Context?, private val layoutId: Int, people: ArrayList<StringPair>) :
    FilteredArrayAdapter<StringPair>(context!!, layoutId, people) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(layoutId, parent, false)
        view.findViewById<TextView>(R.id.email).text = getItem(position)?.second
        return view
    }

    override fun matches(item: StringPair, prefix: String?): Boolean {
        val typed = prefix.orEmpty().lowercase()
        return item.first.orEmpty().lowercase().startsWith(typed) ||
            item.second.orEmpty().lowercase().startsWith(typed)
    }
}
