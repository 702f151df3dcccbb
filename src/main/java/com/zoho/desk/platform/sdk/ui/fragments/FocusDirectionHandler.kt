/*
 * Routes a focus-direction request to the screen fragment's moveFocus extension, so callers can
 * move focus without holding the fragment.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.binder.core.data.ZPFocusDirection
import com.zoho.desk.platform.sdk.v2.ui.util.moveFocus

class FocusDirectionHandler(private val screenFragment: ClassicScreenFragment) : (ZPFocusDirection) -> Unit {
    override fun invoke(focusDirection: ZPFocusDirection) {
        screenFragment.moveFocus(focusDirection)
    }
}
