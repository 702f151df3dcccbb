/*
 * Implements the list UI handler by turning each call into an onNext on one of the view model's
 * PublishSubjects or a postValue on one of its LiveData, for observers in the view layer to act
 * on. Single-item and single-view-data overloads wrap their argument in a one-element list, so
 * observers handle one shape per subject. Overloads without a position send null in its place. The
 * getters read state back from the view model instead of emitting. A PublishSubject does not
 * replay, so anything emitted before an observer subscribes is lost, and several postValue calls
 * made before the main thread runs may deliver only the last value.
 */
package com.zoho.desk.platform.sdk.ui.viewmodel

import android.os.Bundle
import android.os.Vibrator
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.zoho.desk.platform.binder.core.data.ZPFocusDirection
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import kotlinx.coroutines.CoroutineScope

class ListUIHandlerAdapter(val viewModel: ListDataViewModel) : ZPlatformOnListUIHandler {
    override fun insertData(data: ZPlatformContentPatternData) {
        // One item is wrapped as a one-element list. The null position marks that no position was
        // given.
        viewModel.insertDataSubject.onNext(Pair(arrayListOf(data), null))
    }

    override fun removeData(data: ZPlatformContentPatternData) {
        viewModel.removeDataSubject.onNext(arrayListOf(data))
    }

    override fun updateData(data: ZPlatformContentPatternData) {
        viewModel.updateDataSubject.onNext(Pair(data, null))
    }

    override fun updateSegmentItemUI(segmentType: ZPlatformUIProtoConstants.ZPSegmentType, viewData: ZPlatformViewData) {
        // Wrapping the single view data lets both overloads share postSegmentData.
        viewModel.postSegmentData(segmentType, arrayListOf(viewData))
    }

    override fun updateSegmentItemUI(segmentType: ZPlatformUIProtoConstants.ZPSegmentType, viewDataList: List<ZPlatformViewData>) {
        viewModel.postSegmentData(segmentType, viewDataList)
    }

    override fun insertData(data: ZPlatformContentPatternData, position: Int) {
        viewModel.insertDataSubject.onNext(Pair(arrayListOf(data), position))
    }

    override fun removeData(data: List<ZPlatformContentPatternData>) {
        viewModel.removeDataSubject.onNext(data)
    }

    override fun updateData(data: ZPlatformContentPatternData, position: Int) {
        viewModel.updateDataSubject.onNext(Pair(data, position))
    }

    override fun insertData(data: ArrayList<ZPlatformContentPatternData>) {
        viewModel.insertDataSubject.onNext(Pair(data, null))
    }

    override fun updateData(data: ZPlatformContentPatternData, viewData: ZPlatformViewData) {
        // Wrapped in a one-element list so updateViewDataSubject always carries a list.
        viewModel.updateViewDataSubject.onNext(Pair(data, arrayListOf(viewData)))
    }

    override fun insertData(data: ArrayList<ZPlatformContentPatternData>, position: Int) {
        viewModel.insertDataSubject.onNext(Pair(data, position))
    }

    override fun updateData(data: ZPlatformContentPatternData, viewDataList: List<ZPlatformViewData>) {
        viewModel.updateViewDataSubject.onNext(Pair(data, viewDataList))
    }

    override fun checkPermissions(permissions: Array<out String>) {
        // The permissions go out through reloadEvent. As with every postValue here, delivery
        // happens later on the main thread.
        viewModel.reloadEvent.postValue(permissions)
    }

    override fun clearData() {
        viewModel.clearDataSignal.postValue(true)
    }

    override fun enableLoadMore(enabled: Boolean) {
        viewModel.loadMoreEnabled.postValue(enabled)
    }

    override fun getSavedInstanceState(): Bundle? {
        return viewModel.savedInstanceState
    }

    override fun getVibrator(vibratorId: Int?): Vibrator? {
        // Passes vibratorId to uiStateCallback and casts the result. This yields null when the
        // callback is unset or returns null, and throws ClassCastException if it returns a
        // non-null value that is not a Vibrator.
        return viewModel.uiStateCallback?.invoke(vibratorId) as Vibrator?
    }

    override fun getViewModelScope(): CoroutineScope {
        // Work launched by the bridge in this scope is cancelled when the view model is cleared.
        return viewModel.viewModelScope
    }

    override fun moveFocus(focusDirection: ZPFocusDirection) {
        viewModel.loadEvent.postValue(focusDirection)
    }

    /**
     * Each LiveData and its callback travel together through liveDataSubject. Whoever subscribes
     * there does the actual observing, so a pair sent before that subscription is dropped.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> observeLiveData(data: LiveData<T>, callback: (T) -> Unit) {
        // The callback type is erased so all observers share one subject
        viewModel.liveDataSubject.onNext(data to (callback as (Any?) -> Unit))
    }

    override fun refresh() {
        viewModel.dialogEvent.postValue("")
    }

    override fun renderSegmentUI(segmentType: ZPlatformUIProtoConstants.ZPSegmentType) {
        viewModel.setSegmentVisible(segmentType)
    }

    override fun renderUIState(uiStateType: ZPlatformUIProtoConstants.ZPUIStateType, subState: Boolean, message: String?) {
        // Packs the state, sub-state flag and message in that order, and observers unpack them by
        // position.
        viewModel.lastEvent.postValue(Triple(uiStateType, subState, message))
    }

    override fun requestFocusItemUI(key: String) {
        viewModel.stringSubject.onNext(key)
    }

    override fun requestPermissions(permissions: Array<out String>) {
        viewModel.finishEvent.postValue(permissions)
    }

    override fun scrollToPosition(position: Int, smoothScroll: Boolean) {
        // Emitted on the scrollSubject declared in ListDataViewModel, with the position first.
        viewModel.scrollSubject.onNext(Pair(position, smoothScroll))
    }

    override fun search(query: String?) {
        // The query, possibly null, goes to the same dialogEvent that refresh posts to, so one
        // observer receives both.
        viewModel.dialogEvent.postValue(query)
    }

    override fun setDrawerLockMode(lockMode: Int) {
        viewModel.pendingDataEvent.postValue(lockMode)
    }

    override fun setExpanded(expand: Boolean, animate: Boolean) {
        // Expand comes first in the pair and animate second.
        viewModel.dualFlagSubject.onNext(expand to animate)
    }

    override fun showToast(message: String) {
        viewModel.toastEvent.postValue(message)
    }

    override fun triggerHapticFeedback(feedbackType: Int, amplitude: Int) {
        // The pair holds feedbackType first and amplitude second.
        viewModel.refreshEvent.postValue(feedbackType to amplitude)
    }

}
