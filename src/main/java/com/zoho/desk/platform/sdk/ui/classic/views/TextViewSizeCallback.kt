package com.zoho.desk.platform.sdk.ui.classic.views

import android.widget.TextView

/** Takes the maximum width applyMaxWidth works out for a label or button. */
class TextViewSizeCallback(val textView: TextView) : Function1<Int, Unit> {
    override fun invoke(maxWidth: Int) {
        textView.maxWidth = maxWidth
    }
}
