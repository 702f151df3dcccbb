/*
 * Shows the new message divider in the chat list. Bind puts the given text into the header label,
 * then reapplies the accent text color and a background tint on the line, so each recycled holder
 * is restyled on reuse. The Factory's create inflates the item layout without attaching it to the
 * parent.
 */
package app.chat.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import attachment.UiUtils
import com.zoho.im.sdk.R

class NewMessageHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val headerText: TextView = itemView.findViewById(R.id.newMessageHeader)
    val line: View = itemView.findViewById(R.id.lineView)
    fun applyLineStyle() {
        UiUtils.setTextColorAccent(headerText)
        UiUtils.applyBackgroundTint(line.context, line.background)
    }

    fun bind(text: String) {
        headerText.text = text
        applyLineStyle()
    }

    @Suppress("unused")
    companion object Factory {
        fun create(parent: ViewGroup): NewMessageHeaderViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_newmessageheader, parent, false)
            return NewMessageHeaderViewHolder(view)
        }
    }
}
