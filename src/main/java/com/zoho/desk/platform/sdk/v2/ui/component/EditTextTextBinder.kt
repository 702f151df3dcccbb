/*
 * Replaces the EditText content with a CharSequence value; TextView shows null as empty text.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import android.widget.EditText

class EditTextTextBinder(private val editText: EditText) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        editText.setText(value as CharSequence?)
    }
}
