/*
 * Sets the EditText hint from a nullable String value, so null clears the hint.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import android.widget.EditText

class EditTextHintBinder(private val editText: EditText) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        editText.hint = value as String?
    }
}
