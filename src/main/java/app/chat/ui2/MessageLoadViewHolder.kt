/*
 * Holds the row inflated from item_messageloadview and exposes its header text and container as
 * public fields that other code can fill.
 */
package app.chat.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zoho.im.sdk.R

class MessageLoadViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {


    val messageHeader: TextView =
        itemView.findViewById(R.id.messageHeader)
    val container: FrameLayout

    init {
        this.container = itemView.findViewById(R.id.container)
    }


    fun reset() {

    }


    /**
     * The layout is inflated with attachToRoot false, so the row stays detached until RecyclerView
     * adds it during layout.
     */
    companion object Factory {
        fun create(parent: ViewGroup): MessageLoadViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_messageloadview, parent, false)
            return MessageLoadViewHolder(view)
        }
    }
}
