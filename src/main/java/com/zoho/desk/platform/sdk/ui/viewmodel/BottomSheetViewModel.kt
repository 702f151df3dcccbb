/*
 * Forwards every bottom-sheet data-bridge call to an optional inner bridge, and also holds the
 * streams that its own uiHandler fills. Calls from the screen go inward through bridge, while UI
 * requests come back through uiHandler into the subjects and LiveData here, which the UI observes.
 * bridge must be set before initialise is called. While bridge is null, every forwarded call does
 * nothing, value-returning calls give null, and the load-more offset falls back to -1.
 */
package com.zoho.desk.platform.sdk.ui.viewmodel

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.zoho.desk.platform.binder.core.ZPlatformBottomSheetDataBridge
import com.zoho.desk.platform.binder.core.ZPDiffUtil
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPermissionResult
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnBottomSheetUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import io.reactivex.rxjava3.subjects.PublishSubject

class BottomSheetViewModel: ZPlatformBaseViewModel(), ZPlatformBottomSheetDataBridge {

    /**
     * Stays null until assigned from outside; each override reads it at call time, so replacing it
     * redirects only later calls.
     */
    var bridge: ZPlatformBottomSheetDataBridge? = null

    val updateListItemSubject = PublishSubject.create<Pair<String, ZPlatformViewData>>()
    /**
     * In this subject and the next, the Int? is the target position; null means no position was
     * given, as sent by the index-less overloads of BottomSheetUiHandler.
     */
    val insertDataSubject = PublishSubject.create<Pair<ArrayList<ZPlatformContentPatternData>, Int?>> ()
    val updateDataSubject = PublishSubject.create<Pair<ZPlatformContentPatternData, Int?>> ()
    val updateDataWithViewSubject = PublishSubject.create<Pair<ZPlatformContentPatternData, List<ZPlatformViewData>>> ()
    val removeDataSubject = PublishSubject.create<List<ZPlatformContentPatternData>> ()
    val scrollSubject = PublishSubject.create<Pair<Int, Boolean>>()
    val clearDataEvent = MutableLiveData<Boolean>()
    val loadMoreEnabled = MutableLiveData<Boolean>()

    /**
     * Built during construction with this view model, so the handler and the view model refer to
     * each other for the view model's whole life.
     */
    val uiHandler = BottomSheetUiHandler(this)

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Supplies this view model's uiHandler and navigationHandler to the five-argument initialize,
     * so callers pass only the state and the two callbacks.
     */
    override fun initialise(
        savedInstanceState: Bundle?,
        onSuccess: UiStateResetFunction,
        onFail: UiStateUpdateFunction
    ) = initialize(savedInstanceState, onSuccess, onFail, uiHandler, navigationHandler)

    override fun initialize(
        savedInstanceState: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        bottomSheetUIHandler: ZPlatformOnBottomSheetUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        bridge?.initialize(savedInstanceState, onSuccess, onFail, bottomSheetUIHandler, navigationHandler)
    }

    override fun getZPlatformListData(
        onSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        isRetry: Boolean
    ) {
        bridge?.getZPlatformListData(onSuccess, onFail, isRetry)
    }

    override fun onBackPressed(): Pair<Boolean, Pair<String?, Bundle?>?>? =
        bridge?.onBackPressed()

    override fun bindListItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData>? =
        bridge?.bindListItem(data, items)


    override fun bindSectionItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData>? =
        bridge?.bindSectionItem(data, items)

    override fun passData(): Bundle? =
        bridge?.passData()

    override fun getDiffUtil(): ZPDiffUtil? =
        bridge?.getDiffUtil()

    /**
     * Gives -1 when there is no bridge, so callers always get an Int, never null.
     */
    override fun getLoadMoreOffset(): Int =
        bridge?.getLoadMoreOffset() ?: -1

    override fun onExpanded() {
        bridge?.onExpanded()
    }

    override fun onStateChanged(newState: Int) {
        bridge?.onStateChanged(newState)
    }

    override fun onRequestPermissionsResult(permissionsResult: List<ZPlatformPermissionResult>) {
        bridge?.onRequestPermissionsResult(permissionsResult)
    }

    override fun onCheckPermissionsResult(permissionsResult: List<ZPlatformPermissionResult>) {
        bridge?.onCheckPermissionsResult(permissionsResult)
    }

    override fun onResultData(requestKey: String, result: Bundle?) {
        bridge?.onResultData(requestKey, result)
    }
}
