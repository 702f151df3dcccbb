/*
 * Sets the wrapped EditText's enabled state to whatever Boolean the callback receives.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import android.widget.EditText

class EditTextEnabledAction(private val editText: EditText) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        editText.isEnabled = it
    }
}
