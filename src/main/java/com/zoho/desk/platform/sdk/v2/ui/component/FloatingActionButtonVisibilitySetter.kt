/*
 * Acts as a callback that switches the FloatingActionButton between VISIBLE and GONE. GONE removes
 * the button from layout instead of leaving an empty gap.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import android.view.View
import com.google.android.material.floatingactionbutton.FloatingActionButton

internal class FloatingActionButtonVisibilitySetter(private val floatingActionButton: FloatingActionButton) :
    Function1<Boolean, Unit> {

    override fun invoke(visible: Boolean) {
        floatingActionButton.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
