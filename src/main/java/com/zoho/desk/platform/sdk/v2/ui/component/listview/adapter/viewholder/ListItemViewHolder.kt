package com.zoho.desk.platform.sdk.v2.ui.component.listview.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row of the screen renderer's list: binds the data of its position. */
abstract class ListItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(position: Int, payloads: List<Any>?)
}
