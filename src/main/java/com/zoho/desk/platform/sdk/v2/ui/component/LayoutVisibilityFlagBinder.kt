/*
 * True makes the layout visible and false uses GONE, so it takes no layout space; null fails the
 * cast.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import android.view.View
import android.widget.LinearLayout

class LayoutVisibilityFlagBinder(private val layout: LinearLayout) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        layout.visibility = if (value as Boolean) View.VISIBLE else View.GONE
    }
}
