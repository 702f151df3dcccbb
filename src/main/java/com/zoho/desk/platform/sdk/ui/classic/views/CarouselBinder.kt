package com.zoho.desk.platform.sdk.ui.classic.views

import android.view.View
import android.view.ViewGroup
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.sdk.ui.classic.bindItemListeners
import com.zoho.desk.platform.sdk.ui.classic.webview.WebViewContainer

/**
 * Adds a nested component that the screen creates for the item (onSelect, through
 * ComponentViewFactory): a web view shows its data's web content as it comes.
 */
object CarouselBinder {
    fun bind(
        item: ZPItem,
        parent: ViewGroup,
        recordId: String,
        uiData: (String) -> ZPlatformViewData?,
        componentListener: ClassicScreenViewModel
    ) {
        val view = componentListener.onSelect?.invoke(item, null) as? View ?: return
        val onData: (ZPlatformViewData?) -> Unit = { data ->
            (view as? WebViewContainer)?.let { ComponentViewFactory.bindWebData(it, recordId, item, data, componentListener) }
        }
        onData(uiData(item.key))
        bindItemListeners(view, item.key, componentListener, recordId, onData)
        parent.addView(view)
    }
}
