/*
 * Acts as a callback that stores the received screen component state as the ConstraintLayout's
 * view tag, replacing any earlier tag.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import androidx.constraintlayout.widget.ConstraintLayout
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState

internal class ConstraintLayoutTagSetter(private val layout: ConstraintLayout) :
    Function1<ScreenComponentState, Unit> {
    override fun invoke(componentState: ScreenComponentState) {
        layout.tag = componentState
    }
}
