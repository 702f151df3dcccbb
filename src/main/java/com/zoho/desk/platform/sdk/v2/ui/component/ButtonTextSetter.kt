/*
 * Acts as a callback that sets the Button's text to each value it receives, null included.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import android.widget.Button

internal class ButtonTextSetter(private val button: Button) : Function1<CharSequence?, Unit> {
    override fun invoke(text: CharSequence?) {
        button.text = text
    }
}
