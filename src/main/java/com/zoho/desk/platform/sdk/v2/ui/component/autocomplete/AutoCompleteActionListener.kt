/*
 * Handles actions coming from autocomplete suggestions.
 */
package com.zoho.desk.platform.sdk.v2.ui.component.autocomplete

import com.zoho.desk.platform.binder.core.ZPListView
import com.zoho.desk.platform.sdk.data.ZPActionDataHolder

class AutoCompleteActionListener(
    private val autoCompleteView: AutoCompleteView,
    private val listView: ZPListView
) : (ZPActionDataHolder) -> Unit {
    override fun invoke(p1: ZPActionDataHolder) {
        // The action reaches the view's component listener first.
        autoCompleteView.componentListener.onPerformAction(
            p1
        )
        // It runs on the list view only if it carries an actionHandler. A null handler means only
        // the forward happens.
        p1.actionHandler?.let(listView::doPerform)
    }
}
