/*
 * Delivers each view data to the view tagged with its key. The search uses the fragment's
 * container, or the root container when that is null, and posts through the view's UILiveData tag.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.sdk.navigation.data.UILiveData
import com.zoho.desk.platform.sdk.ui.classic.findViewByTag

class ItemClickNotifier(private val fragment: AppBarFragment): Function1<ArrayList<ZPlatformViewData>, Unit> {

    override fun invoke(p1: ArrayList<ZPlatformViewData>) {
        p1.forEach { layout ->
            (fragment.container ?: fragment.rootContainer)?.let {
                findViewByTag(it, layout.key)?.let {
                    // Views without a UILiveData tag or a one-argument postValue are skipped.
                    @Suppress("UNCHECKED_CAST")
                    ((it.tag as? UILiveData)?.postValue as? (ZPlatformViewData) -> Unit)?.invoke(layout)
                }
            }
        }
    }
}
