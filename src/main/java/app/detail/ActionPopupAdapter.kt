/*
 * Serves a popup list from a fixed list of strings. The count and the items come straight from
 * that list. Rows are recycled when one is handed back, so only the label text changes between
 * rows.
 */
package app.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.zoho.platform.fsm.R

/** Rows of a task's action menu: one label each, in the layout's action_name */
class ActionPopupAdapter(
    private val context: Context,
    private val actions: List<String>,
    private val layoutRes: Int
) : BaseAdapter() {

    override fun getCount(): Int = actions.size

    override fun getItem(position: Int): String = actions[position]

    /**
     * Ids are just positions, so they follow the row rather than the label.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // If the layout has no action_name, the safe call leaves the row's text unset instead of
        // throwing.
        val view = convertView ?: LayoutInflater.from(context).inflate(layoutRes, parent, false)
        view.findViewById<TextView>(R.id.action_name)?.text = actions[position]
        return view
    }
}
