/*
 * Creates new list view data on each call, bound to the view model's scope and to a fresh
 * MutableSharedFlow that has no replay and no buffer.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment

import androidx.lifecycle.viewModelScope
import com.zoho.desk.platform.sdk.data.ZPListViewData
import com.zoho.desk.platform.sdk.v2.ui.viewmodel.PlatformScreenViewModel
import kotlinx.coroutines.flow.MutableSharedFlow

internal class ListViewDataProvider(private val receiver: PlatformScreenViewModel) : () -> ZPListViewData {
    override fun invoke(): ZPListViewData {
        return ZPListViewData(receiver.viewModelScope, MutableSharedFlow())
    }
}
