/*
 * Writes the picked value's label into the given TextView, ignoring the id; with a null view,
 * picks change nothing.
 */
package com.zoho.platform.fsm.servicereports.create

import android.widget.TextView
import app.lookup.PickListBottomDialog2

internal class TextViewPickCallback(private val view: TextView?) : PickListBottomDialog2.PickListener {
    override fun onPickClicked(value: String, id: String) {
        view?.text = value
    }
}
