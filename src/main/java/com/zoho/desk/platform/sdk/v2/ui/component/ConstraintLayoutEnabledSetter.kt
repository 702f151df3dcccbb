/*
 * Acts as a callback that copies each received boolean into the ConstraintLayout's enabled state.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import androidx.constraintlayout.widget.ConstraintLayout

internal class ConstraintLayoutEnabledSetter(private val layout: ConstraintLayout) :
    Function1<Boolean, Unit> {
    override fun invoke(enabled: Boolean) {
        layout.isEnabled = enabled
    }
}
