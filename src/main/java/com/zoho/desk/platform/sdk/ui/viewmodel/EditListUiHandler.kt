/*
 * Acts as the UI handler that EditListViewModel passes to its edit-list bridge through initialize.
 * Each callback from the bridge becomes a post on one of the view model's events or an emission on
 * one of its subjects, and the view layer observing those performs the actual UI work. Overloads
 * that take a single item wrap it in a one-element list, so the observers of those paths always
 * receive a list. When tracing a callback, follow the field it writes to, because event names and
 * callback names do not always match.
 */
package com.zoho.desk.platform.sdk.ui.viewmodel

import android.os.Bundle
import android.os.Vibrator
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.zoho.desk.platform.binder.core.data.ZPFocusDirection
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnEditListUIHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import kotlinx.coroutines.CoroutineScope

class EditListUiHandler(val viewModel: EditListViewModel) : ZPlatformOnEditListUIHandler {

    /**
     * Returns null when the view model has no uiStateCallback, and otherwise returns whatever that
     * callback yields for flag.
     */
    override fun getVibrator(flag: Int?): Vibrator? {
        return viewModel.uiStateCallback?.invoke(flag)
    }

    override fun requestPermissions(permissions: Array<out String>) {
        // Requested permissions go out on finishEvent, while checkPermissions uses reloadEvent, so
        // observers can tell the two kinds of request apart.
        viewModel.finishEvent.postValue(permissions)
    }

    override fun refresh() {
        viewModel.dialogEvent.postValue("")
    }

    override fun moveFocus(focusDirection: ZPFocusDirection) {
        viewModel.loadEvent.postValue(focusDirection)
    }

    override fun setDrawerLockMode(lockMode: Int) {
        viewModel.pendingDataEvent.postValue(lockMode)
    }

    override fun getSavedInstanceState(): Bundle? {
        return viewModel.savedInstanceState
    }

    /**
     * viewModelScope is cancelled when the view model is cleared, so coroutines the bridge
     * launches in this scope stop at that point.
     */
    override fun getViewModelScope(): CoroutineScope {
        return viewModel.viewModelScope
    }

    override fun updateData(data: ZPlatformContentPatternData) {
        // The Int half of the pair is always null on this path.
        viewModel.visibilitySubject.onNext(Pair(data, null))
    }

    override fun renderUIState(uiStateType: ZPlatformUIProtoConstants.ZPUIStateType, isSuccess: Boolean, data: String?) {
        viewModel.lastEvent.postValue(Triple(uiStateType, isSuccess, data))
    }

    override fun checkPermissions(permissions: Array<out String>) {
        viewModel.reloadEvent.postValue(permissions)
    }

    override fun renderSegmentUI(segmentType: ZPlatformUIProtoConstants.ZPSegmentType) {
        viewModel.setSegmentVisible(segmentType)
    }

    override fun updateSegmentItemUI(segmentType: ZPlatformUIProtoConstants.ZPSegmentType, viewData: ZPlatformViewData) {
        // Wrapped in a one-element list so that both overloads reach postSegmentData with a list.
        viewModel.postSegmentData(segmentType, arrayListOf(viewData))
    }

    override fun updateSegmentItemUI(segmentType: ZPlatformUIProtoConstants.ZPSegmentType, viewDataList: List<ZPlatformViewData>) {
        viewModel.postSegmentData(segmentType, viewDataList)
    }

    override fun requestFocusItemUI(key: String) {
        viewModel.stringSubject.onNext(key)
    }

    override fun updateListItemVisibility(data: ZPlatformContentPatternData, isVisible: Boolean) {
        // A single item becomes a one-element list, so listVisibilitySubject observers handle only
        // the list form.
        viewModel.listVisibilitySubject.onNext(Pair(arrayListOf(data), isVisible))
    }

    override fun updateListItemVisibility(data: List<ZPlatformContentPatternData>, isVisible: Boolean) {
        viewModel.listVisibilitySubject.onNext(Pair(data, isVisible))
    }

    override fun scrollToPosition(position: Int, isSmooth: Boolean) {
        viewModel.scrollSubject.onNext(Pair(position, isSmooth))
    }

    override fun showToast(message: String) {
        viewModel.toastEvent.postValue(message)
    }

    override fun updateListItemUI(uniqueId: String, viewData: ZPlatformViewData) {
        viewModel.listItemSubject.onNext(Pair(uniqueId, viewData))
    }

    override fun requestFocusListItemUI(uniqueId: String, key: String) {
        viewModel.focusRequestSubject.onNext(Pair(uniqueId, key))
    }

    override fun triggerHapticFeedback(feedbackType: Int, amplitude: Int) {
        viewModel.refreshEvent.postValue(Pair(feedbackType, amplitude))
    }

    override fun <T> observeLiveData(data: LiveData<T>, callback: (T) -> Unit) {
        // The unchecked cast erases T so that LiveData of any type can share one subject of (Any?)
        // -> Unit callbacks. The subscriber must pass only values taken from the paired LiveData,
        // or the callback receives a wrong type at runtime.
        @Suppress("UNCHECKED_CAST")
        (viewModel.liveDataSubject.onNext(Pair(data, callback as ((Any?) -> Unit))))
    }
}
