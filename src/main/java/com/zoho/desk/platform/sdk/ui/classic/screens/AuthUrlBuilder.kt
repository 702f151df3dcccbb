package com.zoho.desk.platform.sdk.ui.classic.screens

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout

/** Makes the empty holder view of one list row, which the row's pattern is then rendered into. */
object AuthUrlBuilder {
    fun createView(context: Context): FrameLayout = FrameLayout(context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
