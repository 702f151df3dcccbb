/*
 * Shows the picked value in the given text view and ignores the id. A null view is skipped.
 */
package com.zoho.platform.fsm.contact.create

import android.widget.TextView
import app.lookup.PickListBottomDialog2

class PickTextListener(private val view: TextView?) : PickListBottomDialog2.PickListener {
    override fun onPickClicked(value: String, id: String) {
        view?.text = value
    }
}
