/*
 * Adapts updateView for one behaviour and view into a no-argument callback.
 */
package com.zoho.desk.platform.sdk.ui.animation

import android.view.View

class BehaviourViewAction(private val behaviour: ZPlatformCollapsingBehaviour, private val view: View) : () -> Unit {
    override fun invoke() { behaviour.updateView(view) }
}
