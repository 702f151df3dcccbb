package app.detail

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.zoho.platform.fsm.R

/**
 * Popup list of action labels: each row inflates [layoutId], shows its label in R.id.action_name,
 * and is handed to [binder], whose returned view is the row.
 */
class SampleDataAdapter(
    context: Context,
    items: List<String>,
    layoutId: Int,
    private val binder: (View) -> View,
) : ArrayAdapter<String>(context, layoutId, R.id.action_name, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        binder(super.getView(position, convertView, parent))
}
