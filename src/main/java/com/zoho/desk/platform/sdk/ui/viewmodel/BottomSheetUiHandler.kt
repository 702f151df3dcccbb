/*
 * Turns calls from the caller into events on BottomSheetViewModel: setter-style calls write a
 * LiveData value, and item or list changes push a Pair or a list onto one of the view model's
 * PublishSubjects, where the UI side observes them. The handler keeps no state beyond its view
 * model reference, and its getters read straight from that view model. Single-item overloads wrap
 * their argument in a one-element list so each subject gets one shape. Writing LiveData.value must
 * happen on the main thread, and a PublishSubject passes items only to observers already
 * subscribed.
 */
package com.zoho.desk.platform.sdk.ui.viewmodel

import android.os.Bundle
import android.os.Vibrator
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.zoho.desk.platform.binder.core.data.ZPFocusDirection
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnBottomSheetUIHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import kotlinx.coroutines.CoroutineScope

class BottomSheetUiHandler(private val viewModel: BottomSheetViewModel) : ZPlatformOnBottomSheetUIHandler {

    override fun showToast(message: String) {
        viewModel.toastEvent.value = message
    }

    override fun getViewModelScope(): CoroutineScope {
        return viewModel.viewModelScope
    }

    override fun getSavedInstanceState(): Bundle? {
        return viewModel.savedInstanceState
    }

    override fun scrollToPosition(index: Int, isContentPattern: Boolean) {
        viewModel.scrollSubject.onNext(Pair(index, isContentPattern))
    }

    override fun enableLoadMore(isEnable: Boolean) {
        viewModel.loadMoreEnabled.value = isEnable
    }

    override fun updateListItemUI(uniqueId: String, viewData: ZPlatformViewData) {
        viewModel.updateListItemSubject.onNext(Pair(uniqueId, viewData))
    }

    override fun triggerHapticFeedback(duration: Int, amplitude: Int) {
        viewModel.refreshEvent.value = duration to amplitude
    }

    override fun refresh() {
        viewModel.dialogEvent.value = ""
    }

    override fun moveFocus(focusDirection: ZPFocusDirection) {
        viewModel.loadEvent.value = focusDirection
    }

    override fun setDrawerLockMode(mode: Int) {
        viewModel.pendingDataEvent.value = mode
    }

    override fun requestFocusItemUI(key: String) {
        viewModel.stringSubject.onNext(key)
    }

    /**
     * Only the expand flag comes from the caller; the second flag of the pair is always true here,
     * while the detail handler forwards its caller's lock value.
     */
    override fun setExpanded(isExpand: Boolean) {
        viewModel.dualFlagSubject.onNext(isExpand to true)
    }

    override fun requestPermissions(permissions: Array<out String>) {
        viewModel.finishEvent.value = permissions
    }

    override fun checkPermissions(permissions: Array<out String>) {
        viewModel.reloadEvent.value = permissions
    }

    /**
     * A null index in the pair marks an insert with no position given; the indexed overloads send
     * the same shape with the index filled in.
     */
    override fun insertData(data: ZPlatformContentPatternData) {
        viewModel.insertDataSubject.onNext(Pair(arrayListOf(data), null))
    }

    override fun insertData(data: ZPlatformContentPatternData, index: Int) {
        viewModel.insertDataSubject.onNext(Pair(arrayListOf(data), index))
    }

    override fun updateData(data: ZPlatformContentPatternData, index: Int) {
        viewModel.updateDataSubject.onNext(Pair(data, index))
    }

    override fun removeData(data: List<ZPlatformContentPatternData>) {
        viewModel.removeDataSubject.onNext(data)
    }

    override fun insertData(data: ArrayList<ZPlatformContentPatternData>) {
        viewModel.insertDataSubject.onNext(Pair(data, null))
    }

    /**
     * Always sets true, so observers react to each call rather than to a change of value, since
     * LiveData dispatches a set even when the value is unchanged.
     */
    override fun clearData() {
        viewModel.clearDataEvent.value = true
    }

    override fun removeData(data: ZPlatformContentPatternData) {
        viewModel.removeDataSubject.onNext(arrayListOf(data))
    }

    override fun updateData(data: ZPlatformContentPatternData) {
        viewModel.updateDataSubject.onNext(Pair(data, null))
    }

    /**
     * The callback's parameter type is erased to Any? so LiveData of any type can share one
     * subject; the cast is unchecked, so a value of the wrong type fails only when the callback
     * runs.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> observeLiveData(data: LiveData<T>, callback: (T) -> Unit) {
        viewModel.liveDataSubject.onNext(data to (callback as (Any?) -> Unit))
    }

    /**
     * Returns null when the view model has no uiStateCallback; otherwise it returns whatever that
     * callback yields for the id.
     */
    override fun getVibrator(id: Int?): Vibrator? {
        return viewModel.uiStateCallback?.invoke(id)
    }

    /**
     * The single view data becomes a one-element list so both segment overloads reach
     * postSegmentData in the same form.
     */
    override fun updateSegmentItemUI(segmentType: ZPlatformUIProtoConstants.ZPSegmentType, viewData: ZPlatformViewData) {
        viewModel.postSegmentData(segmentType, arrayListOf(viewData))
    }

    override fun insertData(
        data: ArrayList<ZPlatformContentPatternData>,
        index: Int
    ) {
        viewModel.insertDataSubject.onNext(Pair(data, index))
    }

    override fun updateData(data: ZPlatformContentPatternData, viewDataList: List<ZPlatformViewData>) {
        viewModel.updateDataWithViewSubject.onNext(Pair(data, viewDataList))
    }

    override fun updateData(data: ZPlatformContentPatternData, viewData: ZPlatformViewData) {
        viewModel.updateDataWithViewSubject.onNext(Pair(data, arrayListOf(viewData)))
    }

    override fun updateSegmentItemUI(segmentType: ZPlatformUIProtoConstants.ZPSegmentType, viewDataList: List<ZPlatformViewData>) {
        viewModel.postSegmentData(segmentType, viewDataList)
    }

    override fun renderUIState(
        uiStateType: ZPlatformUIProtoConstants.ZPUIStateType,
        retry: Boolean,
        error: String?
    ) {
        // Type, retry flag and the possibly null error message go together as one Triple, so
        // observers see all three at once.
        viewModel.lastEvent.value = Triple(uiStateType, retry, error)
    }

    override fun renderSegmentUI(segmentType: ZPlatformUIProtoConstants.ZPSegmentType) {
        viewModel.setSegmentVisible(segmentType)
    }
}
