package com.zoho.desk.platform.sdk.ui.classic.views

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.sdk.ui.classic.createViewLayoutParams
import com.zoho.desk.platform.sdk.ui.classic.webview.EditorWebView
import com.zoho.desk.platform.sdk.ui.classic.webview.WebViewContainer
import com.zoho.desk.platform.sdk.ui.viewmodel.ZPlatformNavigationHandlerImpl

/**
 * Creates the web view component of a classic screen: a container holding the editor web view,
 * which shows its data's text as HTML and is editable where the item's text style says so.
 */
object ComponentViewFactory {
    fun create(
        context: Context,
        navigationHandler: ZPlatformNavigationHandlerImpl,
        item: ZPItem,
        componentListener: ClassicScreenViewModel
    ): View = WebViewContainer(context).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = createViewLayoutParams(this, item.itemSizeAttribute, null)
        val webView = EditorWebView(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            loadContent(null, null)
        }
        addView(webView)
    }

    /** Shows the data's text in the container's web view. */
    fun bindWebData(
        container: WebViewContainer,
        recordId: String,
        item: ZPItem,
        data: ZPlatformViewData?,
        componentListener: ClassicScreenViewModel
    ) {
        val webView = container.getWebView() ?: return
        webView.setIsEditable(item.style.textStyle.isEditable)
        data?.dataValue?.data?.let { webView.setContent(it, true) }
    }
}
