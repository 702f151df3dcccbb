package com.zoho.desk.platform.binder.core.handlers

import android.os.Bundle
import android.os.Vibrator
import androidx.lifecycle.LiveData
import com.zoho.desk.platform.binder.core.data.ZPFocusDirection
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import kotlinx.coroutines.CoroutineScope

// callback for the view component to execute view-level actions.
interface ZPlatformOnUIHandler {

    /** It displays a short message toast to the user. */
    fun showToast(message: String)


    /**
     * It renders the UI for the provided state.
     *
     * @param type Defines the State of UI to display
     * @param visibility Defines whether to make the UI visible / gone
     */
    fun renderUIState(type: ZPlatformUIProtoConstants.ZPUIStateType, visibility: Boolean = true, message: String? = null)


    /* Returns handler viewModelScope */
    fun getViewModelScope(): CoroutineScope?


    /* Over-ride the default drawer lock mode */
    fun setDrawerLockMode(mode: Int) {}


    /*
     * Check Data form ViewModel and updated OR indicate the UI is ready to display
     *
     * @param type Defines the State of UI to display
     */
    fun renderSegmentUI(type: ZPlatformUIProtoConstants.ZPSegmentType)


    /**
     * Hit or invoke checkPermissions() on ViewModel.
     *
     * @param permissions holds the array of permission names
     */
    fun checkPermissions(permissions: Array<out String>)


    /**
     * It updates the segment item UI with the provided data.
     *
     * @param segmentType the segment to be updated
     * @param data the view data to be updated
     */
    fun updateSegmentItemUI(segmentType: ZPlatformUIProtoConstants.ZPSegmentType, data: ZPlatformViewData)

    /**
     * This is the list form of updateSegmentItemUI, for updating several views of one segment in a
     * single call. In this interface only setDrawerLockMode has a default body, and it is empty,
     * so implementers that skip it leave the drawer lock mode unchanged. renderUIState defaults
     * visibility to true and message to null, so a call that passes only the type makes that state
     * visible and passes no message. getViewModelScope may return null, so callers must handle a
     * missing scope before launching coroutines.
     */
    fun updateSegmentItemUI(segmentType: ZPlatformUIProtoConstants.ZPSegmentType, viewDataList: List<ZPlatformViewData>)


    /**
     * Hit or invoke requestPermissions() on ViewModel.
     *
     * @param permissions takes the array of permission's name as parameter
     */
    fun requestPermissions(permissions: Array<out String>)


    /**
     * It observes the provided LiveData.
     *
     * @param liveDataKey the LiveData to be observed
     * @param observer listens to changes in the observed data for any updates
     */
    fun <T> observeLiveData(liveDataKey: LiveData<T>, observer: (T) -> Unit)


    /**
     * It triggers the haptic feedback (vibrations).
     *
     * @param feedbackConstant The haptic feedback performed.
     * @param flags Additional flags for customizing behavior.
     */
    fun triggerHapticFeedback(feedbackConstant: Int, flags: Int)


    /**
     * Requests focus movement in a specified direction.
     *
     * @param direction The direction for focus movement. Can be one of the values
     * from [ZPFocusDirection].
     */
    fun moveFocus(direction: ZPFocusDirection)


    /* request focus for view's/item view's*/
    fun requestFocusItemUI(viewId: String)


    /**
     * It returns savedInstanceState from the related UI. Returns previously saved instance state.
     */
    fun getSavedInstanceState(): Bundle?


    /**
     * returns the vibrator service
     *
     * @return returns vibrator, or null if not available
     */
    fun getVibrator(integer: Int? = null): Vibrator?

}
