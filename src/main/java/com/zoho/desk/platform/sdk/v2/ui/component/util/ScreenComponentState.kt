package com.zoho.desk.platform.sdk.v2.ui.component.util

import com.zoho.desk.platform.sdk.data.DataItemState as ZPViewDataProvider
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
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
    val lifecycleScope: LifecycleCoroutineScope,
    val getViewData: (ZPViewDataProvider?) -> Unit,
    val proceedDoPerform: (ZPActionDataHolder?) -> Unit,
    val setOnPerformAction: (((ZPActionDataHolder) -> Unit)?) -> Unit,
    val savedState : Bundle? = null,
    val onClickCallback : (() -> Unit)? = null,
    val onLongClickCallback : (() -> Unit)? = null,
    override val fragmentManager: FragmentManager? = null,
    override val lifecycleOwner: Lifecycle? = null,
    val onPrepareDataCallback: ((ZPViewDataProvider?) -> Unit)? = null,
    val onHideCallback : (() -> Unit)? = null,
    /** A component's data item for an item it draws; by default a fresh one in the screen's scope. */
    val prepareViewData: (ZPlatformUIProto.ZPItem) -> Any? = { DataItemState(it.key, lifecycleScope) },
    /** What a component does with an action it performs; by default the screen performs it. */
    val onPerformAction: (ZPActionDataHolder) -> Unit = proceedDoPerform,
    /** Told the key of each page that a pager opens. */
    val onNavigate: ((String) -> Unit)? = null
) : ComponentBase(appDataProvider, fragmentManager, lifecycleOwner)
