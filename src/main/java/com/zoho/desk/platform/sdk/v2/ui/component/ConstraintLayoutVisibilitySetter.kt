/*
 * Acts as a callback that shows the ConstraintLayout when true. When false it sets the layout to
 * GONE, so the layout takes no space.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

internal class ConstraintLayoutVisibilitySetter(private val layout: ConstraintLayout) :
    Function1<Boolean, Unit> {
    override fun invoke(visible: Boolean) {
        layout.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
