/*
 * Expanding the menu item sets the view model's refining flag; collapsing resets the view model.
 * Returning true lets each change proceed.
 */
package com.zoho.im.sdk.ui.ai

import android.view.MenuItem

class RefineSearchExpandListener(private val host: IMUIAIRefineActivity) : MenuItem.OnActionExpandListener {
    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
        host.viewModel.reset()
        return true
    }

    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
        host.viewModel.refining = true
        return true
    }
}
