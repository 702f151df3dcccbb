/*
 * Pushes each view-data item to the view whose tag matches its key. The search runs inside the
 * dialog's parent group, or inside its container layout when there is no parent group.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.sdk.navigation.data.UILiveData
import com.zoho.desk.platform.sdk.ui.classic.findViewByTag

class ViewDataDispatcher(private val listFragment: DialogScreenFragment) : (ArrayList<ZPlatformViewData>) -> Unit {
    override fun invoke(viewData: ArrayList<ZPlatformViewData>) {
        // An item is skipped silently if no view matches, the view's tag is not UILiveData, or
        // postValue is not a function.
        viewData.forEach { data ->
            val group = listFragment.parentGroup ?: listFragment.containerLayout
            // The view bound to this key carries its live data holder as tag
            ((findViewByTag(group, data.key)?.tag as? UILiveData)?.postValue as? (ZPlatformViewData) -> Unit)?.invoke(data)
        }
    }
}
