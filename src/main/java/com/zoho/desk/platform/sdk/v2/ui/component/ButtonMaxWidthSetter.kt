/*
 * Acts as a callback that writes each received width into the Button's maxWidth.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import android.widget.Button

internal class ButtonMaxWidthSetter(private val button: Button) : Function1<Int, Unit> {
    override fun invoke(width: Int) {
        button.maxWidth = width
    }
}
