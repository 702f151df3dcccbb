/*
 * Switches a ListViewComponent between VISIBLE and GONE from a Boolean, so a hidden list takes no
 * layout space.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import android.view.View
import com.zoho.desk.platform.sdk.v2.ui.component.listview.ListViewComponent

internal class ListViewVisibilitySetter(
    val listView: ListViewComponent
) : (Boolean) -> Unit {
    override fun invoke(data: Boolean) {
        listView.visibility = if (data) View.VISIBLE else View.GONE
    }
}
