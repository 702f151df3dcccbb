/*
 * True makes the TextView visible and false uses GONE, so it takes no layout space; null fails the
 * cast.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import android.view.View
import android.widget.TextView

class TextViewVisibilityBinder(private val textView: TextView) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        textView.visibility = if (value as Boolean) View.VISIBLE else View.GONE
    }
}
