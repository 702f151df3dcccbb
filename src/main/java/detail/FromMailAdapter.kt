package detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.zoho.platform.fsm.R

/**
 * The sender addresses of a mail screen's From menu: one row of [layoutId] (from_mail_item) per
 * address, its divider hidden under the last row.
 */
class FromMailAdapter(context: Context, private val emails: List<String>, private val layoutId: Int) :
    ArrayAdapter<String>(context, layoutId, emails) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(layoutId, parent, false)
        view.findViewById<TextView>(R.id.action_name)?.text = emails[position]
        view.findViewById<View>(R.id.divider)?.visibility =
            if (position == emails.size - 1) View.GONE else View.VISIBLE
        return view
    }
}
