/*
 * Fallback row that inflates item_unhandled and shows a message's displayMessage in one TextView.
 */
package app.chat.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zoho.im.sdk.R
import zim.model.ZIMMessage

/**
 * Displays a view for unhandled items.
 */
class UnhandledViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    companion object {
        fun create(parent: ViewGroup): UnhandledViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_unhandled, parent, false)
            return UnhandledViewHolder(view)
        }
    }

    val unhandledText : TextView = itemView.findViewById<TextView>(R.id.unhandledTextInfo)
    fun bind(message: ZIMMessage) {
        // Only this text is rebound, so nothing else in the row changes between messages.
        unhandledText.text = message.displayMessage
    }
}
