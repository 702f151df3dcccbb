/*
 * Sets the TextView's enabled state from a Boolean; null or any other type fails the cast.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import android.widget.TextView

class TextViewEnabledBinder(private val textView: TextView) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        textView.isEnabled = value as Boolean
    }
}
