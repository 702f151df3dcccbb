/*
 * Acts as a callback that copies each received boolean into the View's enabled state.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import android.view.View

internal class ViewEnabledSetter(private val view: View) : Function1<Boolean, Unit> {
    override fun invoke(enabled: Boolean) {
        view.isEnabled = enabled
    }
}
