/*
 * Sets the wrapped floating action button's enabled state to whatever Boolean the callback
 * receives.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import com.google.android.material.floatingactionbutton.FloatingActionButton

class FabEnabledAction(private val fab: FloatingActionButton) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        fab.isEnabled = it
    }
}
