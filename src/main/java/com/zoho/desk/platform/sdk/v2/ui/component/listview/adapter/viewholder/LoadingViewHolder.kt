package com.zoho.desk.platform.sdk.v2.ui.component.listview.adapter.viewholder

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

/** The list's footer row while more items load: a centred progress spinner. */
class LoadingViewHolder(view: FrameLayout) : ListItemViewHolder(view) {
    init {
        view.addView(ProgressBar(view.context), FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    override fun bind(position: Int, payloads: List<Any>?) {}
}
