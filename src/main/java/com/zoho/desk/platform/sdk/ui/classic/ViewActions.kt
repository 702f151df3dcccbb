package com.zoho.desk.platform.sdk.ui.classic

import android.annotation.SuppressLint
import android.view.View
import com.zoho.desk.platform.sdk.ui.classic.listview.ComponentListView
import com.zoho.desk.platform.sdk.v2.ui.component.imageView.ImageViewComponent

/** What a screen asks of one of its item views by key. */
object ViewActions {
    /** Shows the view's content again: an image loads again, a nested list binds its rows again. */
    @SuppressLint("NotifyDataSetChanged")
    fun refresh(view: View) {
        when (view) {
            is ImageViewComponent -> view.refresh()
            is ComponentListView -> view.adapter?.notifyDataSetChanged()
            else -> view.invalidate()
        }
    }
}
