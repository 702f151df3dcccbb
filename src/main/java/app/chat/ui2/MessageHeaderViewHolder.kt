/*
 * Holds a header row whose text comes from a raw timestamp string that UiUtils.formatChatTimestamp
 * formats before it is shown.
 */
package app.chat.ui2

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import attachment.UiUtils
import com.zoho.im.sdk.R

class MessageHeaderViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    val messageHeader: TextView =
        itemView.findViewById(R.id.messageHeader)


    fun setHeaderText(text: String) {
        messageHeader.text = UiUtils.formatChatTimestamp(text)
    }
}
