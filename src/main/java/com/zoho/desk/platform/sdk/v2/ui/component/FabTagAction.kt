/*
 * Stores each ScreenComponentState it receives as the floating action button's view tag, replacing
 * any tag the button held before.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState

class FabTagAction(private val fab: FloatingActionButton) : (ScreenComponentState) -> Unit {
    override fun invoke(it: ScreenComponentState) {
        fab.tag = it
    }
}
