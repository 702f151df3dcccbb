/*
 * Function object that enables or disables a Button from a Boolean.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import android.widget.Button

internal class ButtonEnabledSetter(
    val button: Button
) : (Boolean) -> Unit {
    override fun invoke(data: Boolean) {
        button.isEnabled = data
    }
}
