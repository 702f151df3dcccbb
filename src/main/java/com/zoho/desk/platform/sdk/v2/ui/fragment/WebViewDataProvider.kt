/*
 * Creates web view data (DataSource, imported as ZPWebViewData) on each call, bound to the view
 * model's coroutine scope and to a fresh MutableSharedFlow.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment

import androidx.lifecycle.viewModelScope
import com.zoho.desk.platform.sdk.data.DataSource as ZPWebViewData
import com.zoho.desk.platform.sdk.v2.ui.viewmodel.PlatformScreenViewModel
import kotlinx.coroutines.flow.MutableSharedFlow

internal class WebViewDataProvider(private val receiver: PlatformScreenViewModel) : () -> ZPWebViewData {
    override fun invoke(): ZPWebViewData {
        return ZPWebViewData(receiver.viewModelScope, MutableSharedFlow())
    }

}
