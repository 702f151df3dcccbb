package suggestions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zoho.platform.fsm.detailpage.notes.usertag.mentions.MentionItem

/** Builds the row of a mention suggestion: the name, and the email below it. */
class MentionAdapterHelper {

    fun getView(item: MentionItem, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_2, parent, false)
        view.findViewById<TextView>(android.R.id.text1).text = item.getMentionName()
        view.findViewById<TextView>(android.R.id.text2).text = item.getMentionEmail().orEmpty()
        return view
    }
}
