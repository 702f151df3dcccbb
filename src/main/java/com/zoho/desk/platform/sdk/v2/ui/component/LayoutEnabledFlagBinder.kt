/*
 * Sets the layout's enabled state from a Boolean; null or any other type fails the cast.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import android.widget.LinearLayout

class LayoutEnabledFlagBinder(private val layout: LinearLayout) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        layout.isEnabled = value as Boolean
    }
}
