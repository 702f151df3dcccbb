/*
 * Stands between the platform binder and the fragment that shows a screen. It implements the list,
 * view, web view and screen contracts by forwarding each call to whichever of screen, view,
 * listView, webView, rendering or binder is set. When that delegate is null, it falls back to an
 * interface default, a no-op data consumer or nothing at all. Events flow the other way to the
 * fragment through flows. Shared flows reach only collectors active at emit time, while the
 * unlimited channels hold what is sent until a collector takes it. Delegates are assigned from
 * outside, so calls made before assignment take the fallback path.
 */
package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import androidx.lifecycle.ViewModel
import com.zoho.desk.platform.binder.core.ZPDiffUtil
import com.zoho.desk.platform.binder.core.ZPListView
import com.zoho.desk.platform.binder.core.ZPScreen
import com.zoho.desk.platform.binder.core.ZPView
import com.zoho.desk.platform.binder.core.ZPWebView
import com.zoho.desk.platform.binder.core.action.ZPActionHandler
import com.zoho.desk.platform.binder.core.action.ZPScreenActionNotifier
import com.zoho.desk.platform.binder.core.action.ZPSystemActionNotifier
import com.zoho.desk.platform.binder.core.data.ZPDataItem
import com.zoho.desk.platform.binder.core.data.ZPListItemDataSource
import com.zoho.desk.platform.binder.core.data.ZPScreenDataSource
import com.zoho.desk.platform.binder.core.handlers.ZPListViewHandler
import com.zoho.desk.platform.binder.core.handlers.ZPScreenHandler
import com.zoho.desk.platform.binder.core.handlers.ZPViewHandler
import com.zoho.desk.platform.binder.core.handlers.ZPWebViewHandler
import com.zoho.desk.platform.binder.core.util.ZPBackPress
import com.zoho.desk.platform.binder.core.util.ZPCoreBinder
import com.zoho.desk.platform.binder.core.util.ZPRender
import com.zoho.desk.platform.binder.core.util.ZPRenderUIType
import com.zoho.desk.platform.binder.core.util.ZPRendering
import com.zoho.desk.platform.binder.core.util.ZPScreenSegmentType
import com.zoho.desk.platform.binder.core.util.ZPUIStateType
import com.zoho.desk.platform.sdk.ui.util.nullToZero
import com.zoho.desk.platform.binder.core.util.ZPInitializeProgress
import com.zoho.desk.platform.sdk.util.WebViewCommand
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.merge
import android.os.Vibrator
import com.zoho.desk.platform.binder.core.data.ZPFocusDirection
import com.zoho.desk.platform.binder.core.util.ZPUIState
import com.zoho.desk.platform.sdk.util.ApiResult
import com.zoho.desk.platform.sdk.util.IndexRangeEvent
import com.zoho.desk.platform.sdk.util.ItemRangeEvent
import com.zoho.desk.platform.sdk.util.ItemSelectionEvent
import com.zoho.desk.platform.sdk.util.ListViewNotifier
import com.zoho.desk.platform.sdk.util.PageRangeEvent
import com.zoho.desk.platform.sdk.util.RefreshEvent
import com.zoho.desk.platform.sdk.util.RemovedRangeEvent
import com.zoho.desk.platform.sdk.util.RequestResult

class PlatformScreenViewModel : ViewModel(), ZPListView,
    ZPView, ZPWebView, ZPScreen {

    internal var restoredArgs: Bundle? = null
    internal val pendingResults = ArrayList<() -> Unit>()

    internal var savedArgs: Bundle? = null
    internal val pendingEvents = ArrayList<() -> Unit>()

    /**
     * LineItemDetailHost, FileUploadUseCase, ScreenWebViewHandler and PlatformScreenHandlerImpl
     * each receive this during construction, before the fields declared after them are
     * initialized, so their constructors must not read those later fields.
     */
    internal val lineItemDetailHost = LineItemDetailHost(this)

    internal val fileUploadUseCase = FileUploadUseCase(this)

    val screenWebViewHandler = ScreenWebViewHandler(this)
    internal val screenHandler = PlatformScreenHandlerImpl(this)

    /**
     * Targets of the forwarding overrides below: doPerform and initialize use binder, render uses
     * rendering, and the rest use screen, view, listView or webView; any may be null.
     */
    var binder: ZPCoreBinder? = null
    var rendering: ZPRendering? = null
    var screen: ZPScreen? = null
    var view: ZPView? = null
    var listView: ZPListView? = null
    var webView: ZPWebView? = null
    var pendingInitializer: ((ZPCoreBinder) -> Unit)? = null

    /**
     * Shared flows created with no replay and no buffer: emit suspends until every current
     * collector has the value, and a value emitted while nobody collects is lost.
     */
    val keyChannel = MutableSharedFlow<String?>()
    val dataChannel = MutableSharedFlow<Any>()
    val prepareChannel = MutableSharedFlow<ApiResult>()
    val actionChannel = MutableSharedFlow<Any>()
    val resultChannel = MutableSharedFlow<Any>()
    val uiStateChannel = MutableSharedFlow<ZPUIState>()
    val navigationChannel = MutableSharedFlow<ApiResult>()
    val renderChannel = MutableSharedFlow<Any>()
    val sizeChannel = MutableSharedFlow<Unit>()
    val offsetChannel = MutableSharedFlow<Any>()

    /**
     * Read-only views of the shared flows above, so collectors cannot emit into them.
     */
    val keyFlow = keyChannel.asSharedFlow()
    val dataFlow = dataChannel.asSharedFlow()
    val prepareFlow = prepareChannel.asSharedFlow()
    val actionFlow = actionChannel.asSharedFlow()
    val resultFlow = resultChannel.asSharedFlow()
    val uiStateFlow = uiStateChannel.asSharedFlow()
    /**
     * A merge, not a view: prepare results and navigation results, including each RequestResult
     * from setSavedResultCoroutine, arrive in one stream.
     */
    val navigationFlow = merge(prepareChannel, navigationChannel)
    val renderFlow = renderChannel.asSharedFlow()
    val sizeFlow = sizeChannel.asSharedFlow()
    val offsetChannel1 = offsetChannel.asSharedFlow()

    /** The binder's initialization progress, which the headless fragment collects. */
    internal val progressChannel = Channel<ZPInitializeProgress>(Channel.UNLIMITED)
    /**
     * receiveAsFlow gives each element to one collector only, and elements sent before collection
     * starts wait in the unlimited buffer; the same holds for webViewCommandFlow, viewModelFlow
     * and adapterNotifyFlow.
     */
    val progressFlow = progressChannel.receiveAsFlow()

    /** What the web view segment is told to do (ScreenWebViewHandler's calls). */
    internal val callbackChannel = Channel<WebViewCommand>(Channel.UNLIMITED)
    val webViewCommandFlow = callbackChannel.receiveAsFlow()

    /** Asks the headless fragment to bind its segment again. */
    internal val unitChannel = Channel<Unit>(Channel.UNLIMITED)
    val viewModelFlow = unitChannel.receiveAsFlow()

    /** The fragment's saved state and arguments, as the screen handler hands them to the binder. */
    var savedInstanceState: Bundle? = null
    var arguments: Bundle? = null

    /** Gives the vibrator for a haptic effect; the fragment sets it. */
    var vibratorProvider: ((Int?) -> Any?)? = null

    /** The toasts, UI states, haptic points, focus moves and segment refreshes the fragment shows. */
    val toastFlow = keyChannel.asSharedFlow()
    /**
     * Public and mutable, so code outside this class can emit the Int pairs that hapticFlow
     * delivers.
     */
    val rangeChannel = MutableSharedFlow<Pair<Int, Int>>()
    val hapticFlow = rangeChannel.asSharedFlow()
    /**
     * Private, so moveFocusCoroutine is its only writer.
     */
    private val focusChannel = MutableSharedFlow<ZPFocusDirection>()
    val focusMoveFlow = focusChannel.asSharedFlow()
    /**
     * Private, so screenSegmentCoroutine is its only writer.
     */
    private val segmentChannel = MutableSharedFlow<ZPScreenSegmentType>()
    val segmentTypeFlow = segmentChannel.asSharedFlow()

    /** The list changes the binder reports, applied by the fragment's list adapter. */
    internal val listNotifyChannel = Channel<ListViewNotifier>(Channel.UNLIMITED)
    val adapterNotifyFlow = listNotifyChannel.receiveAsFlow()
    /**
     * Returns the same channel instance, so sends through this name also reach adapterNotifyFlow.
     */
    internal val intPairChannel get() = listNotifyChannel

    /**
     * Overrides nothing, so every call uses ZPViewHandler's own defaults.
     */
    val viewHandler: ZPViewHandler = object : ZPViewHandler {}
    val webViewHandler: ZPWebViewHandler get() = screenWebViewHandler
    /**
     * Each call becomes one ListViewNotifier event. trySend on an unlimited channel does not
     * suspend and succeeds while the channel is open, so events keep the call order. For example,
     * insert(10, 20) queues PageRangeEvent(10, 20).
     */
    val listViewHandler: ZPListViewHandler = object : ZPListViewHandler {
        override fun delete(position: Int, size: Int) {
            listNotifyChannel.trySend(RemovedRangeEvent(position, size))
        }

        override fun insert(position: Int, size: Int) {
            listNotifyChannel.trySend(PageRangeEvent(position, size))
        }

        // Here the pair holds two positions, not a position and a count.
        override fun move(fromPosition: Int, toPosition: Int) {
            listNotifyChannel.trySend(ItemRangeEvent(fromPosition, toPosition))
        }

        override fun update(position: Int, size: Int) {
            listNotifyChannel.trySend(IndexRangeEvent(position, size))
        }

        override fun refresh() {
            listNotifyChannel.trySend(RefreshEvent)
        }

        override fun select(position: Int, isVisible: Boolean) {
            listNotifyChannel.trySend(ItemSelectionEvent(position, isVisible))
        }
    }

    internal suspend fun screenSegmentCoroutine(segment: ZPScreenSegmentType) = segmentChannel.emit(segment)

    internal suspend fun moveFocusCoroutine(direction: ZPFocusDirection) = focusChannel.emit(direction)

    /** A result the screen sets reaches the fragment, which hands it to its parent. */
    internal suspend fun setSavedResultCoroutine(requestKey: String, data: Bundle) =
        navigationChannel.emit(RequestResult(requestKey, data))

    /**
     * Nothing happens until binder is set.
     */
    override fun doPerform(actionHandler: ZPActionHandler) {
        binder?.doPerform(actionHandler)
    }

    override fun doRender(render: (ZPScreenSegmentType) -> Unit) {
        // Without a bound screen every segment is rendered.
        screen?.doRender(render) ?: run {
            render(ZPScreenSegmentType.TOP_NAVIGATION)
            render(ZPScreenSegmentType.COLLAPSING_HEADER)
            render(ZPScreenSegmentType.FLOATING_HEADER)
            render(ZPScreenSegmentType.CONTAINER)
            render(ZPScreenSegmentType.BOTTOM_NAVIGATION)
        }
    }

    override fun getDiffUtil(): ZPDiffUtil? {
        return listView?.getDiffUtil()
    }

    /**
     * With no listView the safe call yields null, which goes through nullToZero before toInt.
     */
    override fun getItemCount(): Int {
        return listView?.getItemCount().nullToZero().toInt()
    }

    override fun getLinkContent(): String? {
        return webView?.getLinkContent()
    }

    /**
     * A value from listView wins; ZPListView's default is used only when listView is null.
     */
    override fun getLoadMoreIntervalCount(): Int {
        return listView?.getLoadMoreIntervalCount() ?: super<ZPListView>.getLoadMoreIntervalCount()
    }

    override fun getScriptContent(): String? {
        return webView?.getScriptContent()
    }

    /**
     * Forwards to binder rather than a screen delegate. With no binder, the initializer is never
     * called, so no progress is reported.
     */
    override fun initialize(initializer: (ZPInitializeProgress) -> Unit) {
        binder?.initialize(initializer)
    }

    /**
     * With no listView, onComplete is never invoked.
     */
    override fun loadMore(i: Int, onComplete: (Boolean) -> Unit) {
        listView?.loadMore(i,onComplete)
    }

    override fun onBackPressed(backPress: ZPBackPress) {
        screen?.onBackPressed(backPress)
    }

    override fun onContentChanged(content: String) {
        webView?.onContentChanged(content)
    }

    override fun onContentLoaded() {
        webView?.onContentLoaded()
    }

    override fun onListViewHandler(listViewHandler: ZPListViewHandler) {
        listView?.onListViewHandler(listViewHandler)
    }

    override fun onPageFinished() {
        webView?.onPageFinished()
    }

    /**
     * With no screen bound, the result is ignored; this method does not keep it.
     */
    override fun onResultData(requestKey: String, bundle: Bundle?) {
        screen?.onResultData(requestKey, bundle)
    }

    /**
     * Passes the notifier to the bound screen, or to the interface default when no screen is bound.
     */
    override fun onScreenAction(notifier: ZPScreenActionNotifier) {
        screen?.onScreenAction(notifier) ?: super<ZPScreen>.onScreenAction(notifier)
    }

    override fun onScreenHandler(screenHandler: ZPScreenHandler) {
        screen?.onScreenHandler(screenHandler)
    }

    override fun onSystemAction(actionNotifier: ZPSystemActionNotifier) {
        screen?.onSystemAction(actionNotifier)
    }

    override fun onViewHandler(viewHandler: ZPViewHandler) {
        view?.onViewHandler(viewHandler)
    }

    override fun onWebViewHandler(webViewHandler: ZPWebViewHandler) {
        webView?.onWebViewHandler(webViewHandler)
    }

    /**
     * The fallback runs only when listView is null, because a bound delegate's call returns Unit.
     * The data source's prepareDataItem is still invoked, but every item it passes goes to
     * ListDataItemNoOpLambda and is discarded.
     */
    override fun prepareListViewData(listDataSource: ZPListItemDataSource) {
        listView?.prepareListViewData(listDataSource) ?: run {
            listDataSource.prepareDataItem.invoke(ListDataItemNoOpLambda)
        }
    }

    /**
     * Same fallback pattern as prepareListViewData, using ScreenDataItemNoOpLambda when no screen
     * is bound.
     */
    override fun prepareScreenData(screenDataSource: ZPScreenDataSource) {
        screen?.prepareScreenData(screenDataSource) ?:  run {
            screenDataSource.prepareDataItem.invoke(ScreenDataItemNoOpLambda)
        }
    }

    /**
     * Same fallback pattern, using UIStateDataItemNoOpLambda when no screen is bound.
     */
    override fun prepareUIStateData(type: ZPUIStateType, prepareDataItem: ((ZPDataItem) -> Unit) -> Unit) {
        screen?.prepareUIStateData(type, prepareDataItem) ?: run {
            prepareDataItem.invoke(UIStateDataItemNoOpLambda)
        }
    }

    /**
     * Same fallback pattern, keyed on view rather than screen and using DataItemNoOpLambda.
     */
    override fun prepareViewData(prepareDataItem: ((ZPDataItem) -> Unit) -> Unit) {
        view?.prepareViewData(prepareDataItem) ?: run {
            prepareDataItem.invoke(DataItemNoOpLambda)
        }
    }

    /**
     * Uses rendering, not screen, and takes ZPScreen's default when rendering is null.
     */
    override fun render(type: ZPRenderUIType): ZPRender {
        return rendering?.render(type) ?: super<ZPScreen>.render(type)
    }

    override fun resumeFromBackStack() {
        screen?.resumeFromBackStack()
    }

    /**
     * A bound webView that returns null also gets ZPWebView's default, the same as when no webView
     * is bound.
     */
    override fun shouldInterceptRequest(request: WebResourceRequest?): WebResourceResponse? {
        webView?.shouldInterceptRequest(request)?.let {
            return it
        } ?: run {
            return super<ZPWebView>.shouldInterceptRequest(request)
        }
    }

    /**
     * The Boolean from a bound webView, true or false, is returned as is; the default applies only
     * when webView is null.
     */
    override fun shouldOverrideUrlLoading(request: WebResourceRequest?): Boolean {
        return webView?.shouldOverrideUrlLoading(request) ?: super<ZPWebView>.shouldOverrideUrlLoading(request)

    }

    /**
     * The String overload, with the same rule as the request overload above.
     */
    override fun shouldOverrideUrlLoading(url: String?): Boolean {
        return webView?.shouldOverrideUrlLoading(url) ?: super<ZPWebView>.shouldOverrideUrlLoading(url)

    }
}
