/*
 * Writes the picked value into the given TextView and does nothing when that view is null.
 */
package com.zoho.platform.fsm.workorder.detail.invoice

import android.widget.TextView
import app.lookup.PickListBottomDialog2

class PickClickListener(private val view: TextView?) : PickListBottomDialog2.PickListener {

    override fun onPickClicked(value: String, id: String) {
        view?.text = value
    }

}
