package com.zoho.desk.platform.sdk.v2.ui.component.util

import com.zoho.desk.platform.sdk.data.DataItemState as ZPViewDataProvider
import android.os.Bundle
import androidx.fragment.app.FragmentManager as k0_2
import androidx.lifecycle.Lifecycle as d0_2
import androidx.lifecycle.LifecycleCoroutineScope as g0_2
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.data.DataItemState
import com.zoho.desk.platform.sdk.data.ZPActionDataHolder
import com.zoho.desk.platform.sdk.provider.AppDataProvider

/**
 * Per-screen state handed to every component. As a data class, copy() can derive a variant with
 * different callbacks. Null callbacks mean that event is not handled.
 */
data class ScreenComponentState(
    override val appDataProvider: AppDataProvider,
    val screen: ZPlatformUIProto.ZPScreen? = null,
    val lifecycleScope: g0_2,
    val getViewData: (ZPViewDataProvider?) -> Unit,
    val proceedDoPerform: (ZPActionDataHolder?) -> Unit,
    val setOnPerformAction: (((ZPActionDataHolder) -> Unit)?) -> Unit,
    val savedState : Bundle? = null,
    val onClickCallback : (() -> Unit)? = null,
    val onLongClickCallback : (() -> Unit)? = null,
    override val fragmentManager: k0_2? = null,
    override val lifecycleOwner: d0_2? = null,
    val onPrepareDataCallback: ((ZPViewDataProvider?) -> Unit)? = null,
    val onHideCallback : (() -> Unit)? = null,
    /** A component's data item for an item it draws; by default a fresh one in the screen's scope. */
    val prepareViewData: (ZPlatformUIProto.ZPItem) -> Any? = { DataItemState(it.key, lifecycleScope) },
    /** What a component does with an action it performs; by default the screen performs it. */
    val onPerformAction: (ZPActionDataHolder) -> Unit = proceedDoPerform,
    /** Told the key of each page that a pager opens. */
    val onNavigate: ((String) -> Unit)? = null
) : ComponentBase(appDataProvider, fragmentManager, lifecycleOwner)
