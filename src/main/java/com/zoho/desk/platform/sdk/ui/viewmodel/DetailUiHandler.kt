/*
 * Turns calls from the caller into events on DetailViewModel: setter-style calls write a LiveData
 * value, and stream-style calls push an item onto one of the view model's PublishSubjects, which
 * the UI observes. It keeps no state of its own, and its getters read the view model directly.
 * Single-item overloads wrap their argument in a one-element list so each subject gets one shape.
 * Writing LiveData.value must happen on the main thread, and a PublishSubject passes items only to
 * observers already subscribed.
 */
package com.zoho.desk.platform.sdk.ui.viewmodel

import android.os.Bundle
import android.os.Vibrator
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.zoho.desk.platform.binder.core.data.ZPFocusDirection
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import kotlinx.coroutines.CoroutineScope

internal class DetailUiHandler(private val viewModel: DetailViewModel) : ZPlatformOnDetailUIHandler {

    override fun moveFocus(focusDirection: ZPFocusDirection) {
        viewModel.loadEvent.value = focusDirection
    }

    override fun showToast(message: String) {
        viewModel.toastEvent.value = message
    }

    override fun getViewModelScope(): CoroutineScope {
        return viewModel.viewModelScope
    }

    override fun refresh() {
        viewModel.dialogEvent.value = ""
    }

    override fun scrollTo(
        xScroll: Int,
        smoothScroll: Int,
        block: Boolean,
        viewKey: String
    ) {
        // The three scroll values travel as one Triple beside the view key; for example,
        // scrollTo(0, 120, true, key) sends ((0, 120, true), key).
        viewModel.focusSubject.onNext(Pair(Triple(xScroll, smoothScroll, block), viewKey))
    }

    override fun requestFocusItemUI(key: String) {
        viewModel.stringSubject.onNext(key)
    }

    /**
     * Both flags come from the caller here, while the bottom-sheet handler always sends true as
     * the second.
     */
    override fun setExpanded(isExpand: Boolean, lock: Boolean) {
        viewModel.dualFlagSubject.onNext(isExpand to lock)
    }

    override fun getVibrator(id: Int?): Vibrator? {
        return viewModel.uiStateCallback?.invoke(id)
    }

    override fun updateHeaderItemUI(viewData: ArrayList<ZPlatformViewData>) {
        viewModel.listSubject.onNext(viewData)
    }

    override fun setDrawerLockMode(mode: Int) {
        viewModel.pendingDataEvent.value = mode
    }

    override fun triggerHapticFeedback(duration: Int, amplitude: Int) {
        viewModel.refreshEvent.value = duration to amplitude
    }

    /**
     * Erases the callback's type to Any? so LiveData of any type can share one subject; the cast
     * is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> observeLiveData(data: LiveData<T>, callback: (T) -> Unit) {
        viewModel.liveDataSubject.onNext(data to (callback as (Any?) -> Unit))
    }

    override fun getSavedInstanceState(): Bundle? {
        return viewModel.savedInstanceState
    }

    override fun checkPermissions(permissions: Array<out String>) {
        viewModel.reloadEvent.value = permissions
    }

    override fun requestPermissions(permissions: Array<out String>) {
        viewModel.finishEvent.value = permissions
    }

    override fun getViewOffsetTop(
        segmentType: ZPlatformUIProtoConstants.ZPSegmentType,
        data: ZPlatformViewData?,
        result: (Int) -> Unit
    ) {
        // The result callback travels inside the Triple and this method never calls it, so the
        // offset arrives only if a subscriber computes it and invokes result.
        viewModel.viewSubject.onNext(Triple(segmentType, data, result))
    }

    override fun updateSegmentItemUI(
        segmentType: ZPlatformUIProtoConstants.ZPSegmentType,
        viewDataList: List<ZPlatformViewData>
    ) {
        viewModel.postSegmentData(segmentType, viewDataList)
    }

    override fun updateSegmentItemUI(
        segmentType: ZPlatformUIProtoConstants.ZPSegmentType,
        viewData: ZPlatformViewData
    ) {
        viewModel.postSegmentData(segmentType, arrayListOf(viewData))
    }

    override fun updateHeaderItemUI(viewData: ZPlatformViewData) {
        // Wrapped in a one-element list so both header overloads feed listSubject the same type.
        viewModel.listSubject.onNext(arrayListOf(viewData))
    }

    override fun renderUIState(
        uiStateType: ZPlatformUIProtoConstants.ZPUIStateType,
        retry: Boolean,
        error: String?
    ) {
        viewModel.lastEvent.value = Triple(uiStateType, retry, error)
    }

    override fun renderSegmentUI(segmentType: ZPlatformUIProtoConstants.ZPSegmentType) {
        viewModel.setSegmentVisible(segmentType)
    }
}
