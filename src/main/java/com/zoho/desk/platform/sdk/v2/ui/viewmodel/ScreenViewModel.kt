/*
 * Implements ZPScreen and ZPListView by forwarding each callback to the screen, listView, binder
 * or rendering object assigned to it. When that object is null, it does nothing, runs a default,
 * or passes a no-op data lambda. Events reach collectors through the MutableSharedFlow channels,
 * which the emit function objects in this package write to, and through the read-only SharedFlow
 * views. onCleared nulls the delegates, so any later call takes the fallback path.
 */
package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import android.os.Bundle

import androidx.lifecycle.ViewModel

import com.zoho.desk.platform.binder.core.ZPListView
import com.zoho.desk.platform.binder.core.ZPScreen
import com.zoho.desk.platform.binder.core.action.ZPActionHandler
import com.zoho.desk.platform.binder.core.action.ZPScreenActionNotifier
import com.zoho.desk.platform.binder.core.action.ZPSystemActionNotifier
import com.zoho.desk.platform.binder.core.data.ZPDataItem
import com.zoho.desk.platform.binder.core.data.ZPListItemDataSource
import com.zoho.desk.platform.binder.core.data.ZPScreenDataSource
import com.zoho.desk.platform.binder.core.handlers.ZPListViewHandler
import com.zoho.desk.platform.binder.core.handlers.ZPScreenHandler
import com.zoho.desk.platform.binder.core.util.ZPBackPress
import com.zoho.desk.platform.binder.core.util.ZPCoreBinder
import com.zoho.desk.platform.binder.core.util.ZPInitializeProgress
import com.zoho.desk.platform.binder.core.util.ZPRender
import com.zoho.desk.platform.binder.core.util.ZPRenderUIType
import com.zoho.desk.platform.binder.core.util.ZPRendering
import com.zoho.desk.platform.binder.core.util.ZPScreenSegmentType
import com.zoho.desk.platform.binder.core.util.ZPUIStateType
import com.zoho.desk.platform.sdk.ui.util.nullToZero

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class ScreenViewModel : ViewModel(), ZPScreen, ZPListView {

    /**
     * Each channel is a MutableSharedFlow with no replay and no buffer. emit suspends until every
     * current subscriber has taken the value, and a value emitted with no subscriber is dropped.
     * Values are typed Any, so collectors must check their type.
     */
    val actionChannel = MutableSharedFlow<Any>()
    val resultChannel = MutableSharedFlow<Any>()
    val uiStateChannel = MutableSharedFlow<Any>()
    val navigationChannel = MutableSharedFlow<Any>()
    val renderChannel = MutableSharedFlow<Any>()
    val sizeChannel = MutableSharedFlow<Any>()
    val offsetChannel = MutableSharedFlow<Any>()
    val boundsChannel = MutableSharedFlow<Any>()
    val loadChannel = MutableSharedFlow<Any>()
    val keyChannel = MutableSharedFlow<Any>()
    val dataChannel = MutableSharedFlow<Any>()
    val prepareChannel = MutableSharedFlow<Any>()

    /** The screen handler's refreshes, permission checks and requests, focus moves and pass-ons. */
    val refreshChannel = MutableSharedFlow<Any>()
    val segmentRefreshChannel = MutableSharedFlow<Any>()
    val permissionCheckChannel = MutableSharedFlow<Any>()
    val permissionRequestChannel = MutableSharedFlow<Any>()
    val focusChannel = MutableSharedFlow<Any>()
    val passOnChannel = MutableSharedFlow<Any>()

    var resumeState: Bundle? = null
    var screen: ZPScreen? = null
    var listView: ZPListView? = null
    var binder: ZPCoreBinder? = null
    var rendering: ZPRendering? = null
    var restoredState: Bundle? = null
    var pendingRender: ((Int?) -> Any?)? = null
    var savedState: Bundle? = null
    var scope: Job? = null

    /**
     * Read-only views over the matching channels. Collectors get the same emissions but cannot
     * emit.
     */
    val actionFlow: SharedFlow<Any> = actionChannel.asSharedFlow()
    val resultFlow: SharedFlow<Any> = resultChannel.asSharedFlow()
    val uiStateFlow: SharedFlow<Any> = uiStateChannel.asSharedFlow()
    val navigationFlow: SharedFlow<Any> = navigationChannel.asSharedFlow()
    val renderFlow: SharedFlow<Any> = renderChannel.asSharedFlow()
    val sizeFlow: SharedFlow<Any> = sizeChannel.asSharedFlow()
    val offsetFlow: SharedFlow<Any> = offsetChannel.asSharedFlow()
    val boundsFlow: SharedFlow<Any> = boundsChannel.asSharedFlow()
    val loadFlow: SharedFlow<Any> = loadChannel.asSharedFlow()
    val keyFlow: SharedFlow<Any> = keyChannel.asSharedFlow()
    val dataFlow: SharedFlow<Any> = dataChannel.asSharedFlow()
    val prepareFlow: SharedFlow<Any> = prepareChannel.asSharedFlow()

    /**
     * Computed by LoadMoreIntervalInitializer on the first read of value, then cached. Kotlin's
     * lazy is synchronized by default.
     */
    val loadMoreInterval = lazy(LoadMoreIntervalInitializer(this))
    /**
     * Built at construction with this view model, so both handlers exist before any delegate is
     * assigned.
     */
    val screenHandler = ScreenHandlerImpl(this)
    val listHandler = ListHandler(this)
    val screenActions = ArrayList<Any>()
    val resultActions = ArrayList<Any>()
    val pendingActions = ArrayList<Any>()

    /**
     * The safe call yields null while listView is unset, and that nullable count is passed through
     * nullToZero and toInt.
     */
    override fun getItemCount(): Int =
        listView?.getItemCount().nullToZero().toInt()

    /**
     * Reads itemCountLimit, not loadMoreInterval. itemCountLimit is assigned after the fields
     * above it, so this must not run during construction.
     */
    override fun getLoadMoreIntervalCount(): Int =
        itemCountLimit.value.toInt()

    val itemCountLimit = lazy(ItemCountLimitInitializer(this))

    /**
     * When a binder is set, it decides when to call initializer. When none is set, initializer
     * gets SUCCESS at once.
     */
    override fun initialize(initializer: (ZPInitializeProgress) -> Unit) {
        when {
            (binder != null) -> binder?.initialize(initializer)
            else -> initializer(ZPInitializeProgress.SUCCESS)
        }
    }

    /**
     * This method and the similar pass-throughs below drop their argument silently when the
     * delegate is unset.
     */
    override fun onListViewHandler(listViewHandler: ZPListViewHandler) {
        listView?.onListViewHandler(listViewHandler)
    }

    override fun onScreenHandler(screenHandler: ZPScreenHandler) {
        screen?.onScreenHandler(screenHandler)
    }

    override fun onSystemAction(actionNotifier: ZPSystemActionNotifier) {
        screen?.onSystemAction(actionNotifier)
    }

    /**
     * The delegate is copied to a local so the null check and the call see the same object even if
     * the property changes between them. The same pattern appears in later methods. Without a
     * screen, the back press is performed directly.
     */
    override fun onBackPressed(backPress: ZPBackPress) {
        val screen = this.screen
        if (screen != null) screen.onBackPressed(backPress) else backPress.perform()
    }

    override fun doPerform(actionHandler: ZPActionHandler) {
        binder?.doPerform(actionHandler)
    }

    /**
     * A bound screen chooses which segments render and in what order. Otherwise render is called
     * once for each of the five types listed.
     */
    override fun doRender(render: (ZPScreenSegmentType) -> Unit) {
        val screen = screen
        if (screen != null) {
            screen.doRender(render)
        } else with(render) {
            // Without a bound screen every segment is rendered in layout order.
            this(ZPScreenSegmentType.TOP_NAVIGATION)
            this(ZPScreenSegmentType.COLLAPSING_HEADER)
            this(ZPScreenSegmentType.FLOATING_HEADER)
            this(ZPScreenSegmentType.CONTAINER)
            this(ZPScreenSegmentType.BOTTOM_NAVIGATION)
        }
    }

    override fun onScreenAction(actionNotifier: ZPScreenActionNotifier) {
        screen?.onScreenAction(actionNotifier)
    }

    override fun onResultData(requestKey: String, bundle: Bundle?) {
        screen?.onResultData(requestKey, bundle)
    }

    override fun resumeFromBackStack() {
        screen?.resumeFromBackStack()
    }

    /**
     * Without a screen, the data source still gets one prepareDataItem call, with
     * ScreenDataItemNoOpLambda.
     */
    override fun prepareScreenData(screenDataSource: ZPScreenDataSource) {
        val screen = screen
        if (screen != null) screen.prepareScreenData(screenDataSource) else screenDataSource.prepareDataItem(ScreenDataItemNoOpLambda)
    }

    /**
     * Mirrors prepareScreenData for lists, passing ListDataItemNoOpLambda when listView is unset.
     */
    override fun prepareListViewData(listDataSource: ZPListItemDataSource) {
        val listView = listView
        if (listView != null) listView.prepareListViewData(listDataSource) else listDataSource.prepareDataItem(ListDataItemNoOpLambda)
    }

    /**
     * Only the four delegates are cleared here. The Bundles, pendingRender, scope and the action
     * lists keep their values.
     */
    override fun onCleared() {
        screen = null
        binder = null
        listView = null
        rendering = null
        super.onCleared()
    }

    /**
     * Gives ZPRender.Default when no rendering is set.
     */
    override fun render(type: ZPRenderUIType): ZPRender = rendering?.render(type) ?: ZPRender.Default
    /**
     * Without a screen, type is ignored and prepareDataItem receives UIStateDataItemNoOpLambda.
     */
    override fun prepareUIStateData(type: ZPUIStateType, prepareDataItem: ((ZPDataItem) -> Unit) -> Unit) {
        val screen = screen
        if (screen != null) screen.prepareUIStateData(type, prepareDataItem) else prepareDataItem(UIStateDataItemNoOpLambda)
    }

    /**
     * When listView is unset, nothing runs and onComplete is never called.
     */
    override fun loadMore(position: Int, onComplete: (Boolean) -> Unit) {
        listView?.loadMore(position, onComplete)
    }
}
