/*
 * Bridges a list screen to a pluggable ZPlatformListDataBridge and exposes list changes as Rx
 * subjects and LiveData for the view layer to observe. Each bridge method is forwarded to
 * listDataBridge. While that field is null, calls do nothing and return null, false or -1. UI
 * requests coming back from the bridge pass through uiHandler, a ListUIHandlerAdapter bound to
 * this view model, which pushes them into the subjects and LiveData declared here. listDataBridge
 * must be set before initialise runs, or the bridge never receives the handlers.
 */
package com.zoho.desk.platform.sdk.ui.viewmodel

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.zoho.desk.platform.binder.core.ZPDiffUtil
import com.zoho.desk.platform.binder.core.ZPlatformListDataBridge
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPermissionResult
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import io.reactivex.rxjava3.subjects.PublishSubject

class ListDataViewModel : ZPlatformBaseViewModel(), ZPlatformListDataBridge {

    /**
     * Holds the last key passed to getZPlatformListData, including null, whether or not a bridge
     * is attached.
     */
    var searchKey: String? = null
    var listDataBridge: ZPlatformListDataBridge? = null

    /**
     * Each emission is a batch of items plus an optional position. The adapter sends null when the
     * caller gave no position.
     */
    val insertDataSubject = PublishSubject.create<Pair<ArrayList<ZPlatformContentPatternData>, Int?>>()

    val removeDataSubject = PublishSubject.create<List<ZPlatformContentPatternData>>()

    /**
     * One item plus an optional position, null when the caller gave none.
     */
    val updateDataSubject = PublishSubject.create<Pair<ZPlatformContentPatternData, Int?>>()

    /**
     * Pairs an item with the view data to update on it. A single view data arrives wrapped in a
     * one-element list.
     */
    val updateViewDataSubject = PublishSubject.create<Pair<ZPlatformContentPatternData, List<ZPlatformViewData>>>()

    val clearDataSignal = MutableLiveData<Boolean>()

    val loadMoreEnabled = MutableLiveData<Boolean>()

    /**
     * Emits the target position and whether to scroll smoothly.
     */
    val scrollSubject = PublishSubject.create<Pair<Int, Boolean>>()

    /**
     * Built from this during construction. The adapter only keeps the reference and reads the
     * subjects when its methods are called.
     */
    val uiHandler = ListUIHandlerAdapter(this)

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun initialise(bundle: Bundle?, onSuccess: UiStateResetFunction, onFail: UiStateUpdateFunction) {
        // Passes this view model's adapter and the inherited navigationHandler to the bridge. With
        // no bridge attached, neither onSuccess nor onFail is ever invoked.
        initialize(bundle, onSuccess, onFail, uiHandler, navigationHandler)
    }

    // List

    override fun bindListItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData>? {
        return listDataBridge?.bindListItem(data, items)
    }

    override fun bindSectionItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData>? {
        return listDataBridge?.bindSectionItem(data, items)
    }

    override fun getDiffUtil(): ZPDiffUtil? {
        return listDataBridge?.getDiffUtil()
    }

    override fun getLoadMoreOffset(): Int {
        // Falls back to -1 when no bridge is attached.
        return listDataBridge?.getLoadMoreOffset() ?: -1
    }

    override fun getZPlatformListData(
        onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPUIStateType) -> Unit,
        searchKey: String?, isLoadMore: Boolean
    ) {
        // Records the key before delegating, so searchKey reflects the latest request even if no
        // bridge answers it.
        this.searchKey = searchKey
        listDataBridge?.getZPlatformListData(onListSuccess, onFail, searchKey, isLoadMore)
    }

    override fun getZPlatformListHeaderData(
        onHeaderSuccess: (ZPlatformContentPatternData) -> Unit,
        onFail: (ZPUIStateType) -> Unit
    ): Boolean {
        // Returns false when no bridge is attached, and the header callbacks are then never
        // called.
        return listDataBridge?.getZPlatformListHeaderData(onHeaderSuccess, onFail) ?: false
    }

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        listDataBridge?.initialize(bundle,onSuccess,onFail,listUIHandler,navigationHandler)
    }

    override fun isItemCacheNeeded(): Boolean {
        // No bridge means no item caching.
        return listDataBridge?.isItemCacheNeeded() ?: false
    }

    override fun onBackPressed(): Pair<Boolean, Pair<String?, Bundle?>?>? {
        return listDataBridge?.onBackPressed()
    }

    override fun onCheckPermissionsResult(permissionsResult: List<ZPlatformPermissionResult>) {
        listDataBridge?.onCheckPermissionsResult(permissionsResult)
    }

    override fun onListRendered() {
        listDataBridge?.onListRendered()
    }

    override fun onRequestPermissionsResult(permissionsResult: List<ZPlatformPermissionResult>) {
        listDataBridge?.onRequestPermissionsResult(permissionsResult)
    }

    override fun onResultData(requestKey: String, bundle: Bundle?) {
        listDataBridge?.onResultData(requestKey, bundle)
    }

    override fun passData(): Bundle? {
        return listDataBridge?.passData()
    }

}
