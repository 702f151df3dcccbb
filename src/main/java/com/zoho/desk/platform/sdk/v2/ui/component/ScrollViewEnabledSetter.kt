/*
 * Function object that sets a ScrollViewComponent's enabled state from a Boolean.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import com.zoho.desk.platform.sdk.v2.ui.component.scrollview.ScrollViewComponent

internal class ScrollViewEnabledSetter(
    val scrollView: ScrollViewComponent
) : (Boolean) -> Unit {
    override fun invoke(data: Boolean) {
        scrollView.isEnabled = data
    }
}
