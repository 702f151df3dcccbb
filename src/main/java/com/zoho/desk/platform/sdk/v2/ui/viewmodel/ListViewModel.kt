package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import androidx.lifecycle.ViewModel
import com.zoho.desk.platform.binder.core.ZPListView
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * The view model of a list inside a screen: the list binder it shows, and the channels on which
 * the list's range events and permission requests (boundsChannel) and focus moves (dataChannel)
 * go to its view.
 */
class ListViewModel : ViewModel() {
    var listViewAdapter: ZPListView? = null
    val boundsChannel = Channel<Any>(Channel.UNLIMITED)
    val dataChannel = Channel<Any>(Channel.UNLIMITED)
    val boundsFlow = boundsChannel.receiveAsFlow()
    val dataFlow = dataChannel.receiveAsFlow()
}
