/*
 * Sets a TextView's maximum width, in pixels, to the given Int.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import android.widget.TextView

internal class TextViewMaxWidthSetter(
    val textView: TextView
) : (Int) -> Unit {
    override fun invoke(data: Int) {
        textView.maxWidth = data
    }
}
