/*
 * Holds a list row with a progress bar that setLoading shows or hides.
 */
package app.chat.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.zoho.im.sdk.R

class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val progressBar: ProgressBar =
        itemView.findViewById(R.id.loadingProgress)


    /**
     * The bar is hidden first and shown again only when isLoading is true, so a reused row never
     * keeps a visible spinner by accident.
     */
    fun setLoading(isLoading: Boolean) {

        progressBar.visibility = View.GONE
        if (isLoading) {
            progressBar.visibility = View.VISIBLE
        }
    }

    companion object {
        fun create(parent: ViewGroup): LoadingViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_loading, parent, false)
            return LoadingViewHolder(view)
        }
    }
}
