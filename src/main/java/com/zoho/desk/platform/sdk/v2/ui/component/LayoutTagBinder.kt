package com.zoho.desk.platform.sdk.v2.ui.component

import android.widget.LinearLayout
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState

/**
 * Binder class to set a screen component state as a tag on a layout
 *
 * @property layout The layout to set the tag on
 */
class LayoutTagBinder(private val layout: LinearLayout) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        // Null or another type throws, so this binder only stores a ScreenComponentState.
        layout.tag = value as ScreenComponentState
    }
}
