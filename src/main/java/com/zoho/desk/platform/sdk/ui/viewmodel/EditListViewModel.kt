/*
 * Acts as the edit-list data bridge for its screen by forwarding each overridden bridge call to
 * editListBridge, a public var that this class never assigns. While editListBridge is null, void
 * calls do nothing, value calls return null and getZPlatformListHeaderData returns false.
 * initialise passes the bridge this view model's own EditListUiHandler and the base
 * navigationHandler. So editListBridge must be set before initialise, or neither the success
 * callback nor the failure callback runs. The handler sends UI requests back through the five
 * PublishSubjects declared here and through other view model events.
 */
package com.zoho.desk.platform.sdk.ui.viewmodel

import android.os.Bundle
import com.zoho.desk.platform.binder.core.ZPlatformEditListDataBridge
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData as ZPlatformHeaderItem
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType as ZPlatformStateContainerData
import com.zoho.desk.platform.binder.core.data.ZPlatformPermissionResult
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnEditListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler

class EditListViewModel : ZPlatformBaseViewModel(), ZPlatformEditListDataBridge {
    
    /**
     * A PublishSubject, like the four below, so items emitted before an observer subscribes are
     * dropped rather than replayed.
     */
    val visibilitySubject = io.reactivex.rxjava3.subjects.PublishSubject.create<Pair<ZPlatformContentPatternData, Int?>>()
    val listVisibilitySubject = io.reactivex.rxjava3.subjects.PublishSubject.create<Pair<List<ZPlatformContentPatternData>, Boolean>>()
    /**
     * Pairs a list item's unique id with its view data, as sent by updateListItemUI.
     */
    val listItemSubject = io.reactivex.rxjava3.subjects.PublishSubject.create<Pair<String, ZPlatformViewData>>()
    /**
     * Carries a target position and whether the scroll should be smooth.
     */
    val scrollSubject = io.reactivex.rxjava3.subjects.PublishSubject.create<Pair<Int, Boolean>>()
    /**
     * Pairs a list item's unique id with the key that should receive focus inside it.
     */
    val focusRequestSubject = io.reactivex.rxjava3.subjects.PublishSubject.create<Pair<String, String>>()
    var editListBridge: ZPlatformEditListDataBridge? = null
    /**
     * Created once with the view model, so every call to initialise hands the bridge the same
     * handler instance.
     */
    val uiHandler = EditListUiHandler(this@EditListViewModel)

    override fun initialise(bundle: Bundle?, onSuccess: UiStateResetFunction, onFail: UiStateUpdateFunction) {
        initialize(bundle, onSuccess, onFail, uiHandler, navigationHandler)
    }

    override fun onResultData(requestKey: String, bundle: Bundle?) {
        editListBridge?.onResultData(requestKey, bundle)
    }

    override fun passData(): Bundle? {
        return editListBridge?.passData()
    }

    override fun onListRendered() {
        editListBridge?.onListRendered()
    }

    override fun getZPlatformListHeaderData(
        onHeaderSuccess: (ZPlatformHeaderItem) -> Unit,
        onFail: (ZPlatformStateContainerData) -> Unit
    ): Boolean {
        // The Elvis operator falls back to false when no bridge is set, so callers cannot tell
        // that case apart from the bridge itself returning false.
        return editListBridge?.getZPlatformListHeaderData(onHeaderSuccess, onFail) ?: false
    }

    override fun onRequestPermissionsResult(permissionsResult: List<ZPlatformPermissionResult>) {
        editListBridge?.onRequestPermissionsResult(permissionsResult)
    }

    override fun onCheckPermissionsResult(permissionsResult: List<ZPlatformPermissionResult>) {
        editListBridge?.onCheckPermissionsResult(permissionsResult)
    }

    /**
     * Returns null when no bridge is set, whatever items were passed in.
     */
    override fun bindListItem(data: ZPlatformContentPatternData, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData>? {
        return editListBridge?.bindListItem(data, items)
    }

    override fun bindSectionItem(data: ZPlatformContentPatternData, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData>? {
        return editListBridge?.bindSectionItem(data, items)
    }

    override fun getZPlatformEditListData(onSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit, onFail: (ZPlatformStateContainerData) -> Unit) {
        editListBridge?.getZPlatformEditListData(onSuccess, onFail)
    }

    override fun onBackPressed(): Pair<Boolean, Pair<String?, Bundle?>?>? {
        return editListBridge?.onBackPressed()
    }

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformStateContainerData) -> Unit,
        editListUIHandler: ZPlatformOnEditListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        editListBridge?.initialize(bundle, onSuccess, onFail, editListUIHandler, navigationHandler)
    }


}
