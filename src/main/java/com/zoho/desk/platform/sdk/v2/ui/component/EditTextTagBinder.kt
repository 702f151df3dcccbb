/*
 * Stores a ScreenComponentState as the EditText's view tag; null or any other type makes the cast
 * fail.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import android.widget.EditText
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState

class EditTextTagBinder(private val editText: EditText) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        editText.tag = value as ScreenComponentState
    }
}
