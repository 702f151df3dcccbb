/*
 * Switches a ScrollViewComponent between VISIBLE and GONE from a Boolean, so a hidden scroll view
 * takes no layout space.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import android.view.View
import com.zoho.desk.platform.sdk.v2.ui.component.scrollview.ScrollViewComponent

internal class ScrollViewVisibilitySetter(
    val scrollView: ScrollViewComponent
) : (Boolean) -> Unit {
    override fun invoke(data: Boolean) {
        scrollView.visibility = if (data) View.VISIBLE else View.GONE
    }
}
