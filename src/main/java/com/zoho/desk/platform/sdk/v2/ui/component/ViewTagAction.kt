/*
 * Stores each ScreenComponentState it receives as the View's tag, replacing any earlier tag on
 * that view.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import android.view.View
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState

class ViewTagAction(private val view: View) : (ScreenComponentState) -> Unit {
    override fun invoke(it: ScreenComponentState) {
        view.tag = it
    }
}
