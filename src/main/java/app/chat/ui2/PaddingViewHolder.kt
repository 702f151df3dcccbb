/*
 * Holds a blank spacer row inflated from item_messagepadding. It binds no data, and reset has an
 * empty body.
 */
package app.chat.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zoho.im.sdk.R

class PaddingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


    fun reset() {

    }


    companion object {
        /**
         * The layout is inflated against the parent for its layout params but not attached,
         * because RecyclerView adds the row itself.
         */
        fun create(parent: ViewGroup): PaddingViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_messagepadding, parent, false)
            return PaddingViewHolder(view)
        }
    }
}
