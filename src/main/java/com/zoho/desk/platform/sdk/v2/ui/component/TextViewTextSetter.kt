/*
 * Sets a TextView's text. A null value is passed through, and the view then shows empty text.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import android.widget.TextView

internal class TextViewTextSetter(
    val textView: TextView,
) : (CharSequence?) -> Unit {
    override fun invoke(data: CharSequence?) {
        textView.text = data
    }
}
