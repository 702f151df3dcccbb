/*
 * Forwards view data through the view's tag. This works only when the tag is a UILiveData whose
 * postValue casts to a function taking the data. Otherwise the call does nothing.
 */
package com.zoho.desk.platform.sdk.ui.animation

import android.view.View
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.sdk.navigation.data.UILiveData

class TagCallbackInvoker(private val view: View) : (ZPlatformViewData) -> Unit {
    override fun invoke(data: ZPlatformViewData) {
        @Suppress("UNCHECKED_CAST")
        ((view.tag as? UILiveData)?.postValue as? (ZPlatformViewData) -> Unit)?.invoke(data)
    }
}
