/*
 * Shows the Button for true. For false it sets the Button to GONE, so it then takes no layout
 * space.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import android.view.View
import android.widget.Button

internal class ButtonVisibilitySetter(
    val button: Button
) : (Boolean) -> Unit {
    override fun invoke(data: Boolean) {
        button.visibility = if (data) View.VISIBLE else View.GONE
    }
}
