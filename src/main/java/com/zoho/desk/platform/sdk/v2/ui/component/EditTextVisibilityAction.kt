/*
 * Shows or hides the wrapped EditText according to the Boolean it receives.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import android.view.View
import android.widget.EditText

class EditTextVisibilityAction(private val editText: EditText) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        // False maps to GONE rather than INVISIBLE, so a hidden field also gives up its layout
        // space.
        editText.visibility = if (it) View.VISIBLE else View.GONE
    }
}
