package com.zoho.desk.platform.binder.core.handlers

import android.os.Bundle
import android.os.Vibrator
import com.zoho.desk.platform.binder.core.data.ZPFocusDirection
import com.zoho.desk.platform.binder.core.data.ZPlatformPermissionResult
import com.zoho.desk.platform.binder.core.util.ZPScreenSegmentType
import com.zoho.desk.platform.binder.core.util.ZPUIState
import kotlinx.coroutines.CoroutineScope

/**
 * This handler is for screen(Activity / Fragment) level, global actions.
 */
interface ZPScreenHandler : ZPBaseHandler {

    /**
     * Subscribes to the result associated with the given key.
     *
     * @param key The key associated with the result.
     */
    fun subscribeForResult(key: String)


    /** Get the ViewModel scope to launch Coroutines. */
    fun getViewModelScope(): CoroutineScope



    /** It sets the result data for the given key. */
    fun setResult(key: String, data: Bundle)


    /** It sets the UI state. */
    fun setUIState(state: ZPUIState)


    /** It returns previously saved instance state. */
    fun getSavedInstanceState(): Bundle?


    /** It returns the arguments. */
    fun getArguments(): Bundle?


    /** It allows refresh / reload actions to be performed against the specified segment components. */
    fun refresh(segmentType: ZPScreenSegmentType)


    /** It triggers the haptic feedback (vibrations). */
    fun triggerHapticFeedback(feedbackConstant: Int, flags: Int)


    /**
     * Requests focus movement in a specified direction.
     *
     * @param direction The direction for focus movement. Can be one of the values
     * from [ZPFocusDirection].
     */

    fun moveFocus(direction: ZPFocusDirection)


    /**
     * service to check perms
     *
     * @param permissions in array fmt
     * @param callback called when have result
     */
    fun checkPermissions(permissions: Array<String>, callback: (List<ZPlatformPermissionResult>) -> Unit)


    /**
     * service to request permissions and get result
     *
     * @param permissions is array of permission names
     * @param callback called when have result for permission
     */
    fun requestPermissions(permissions: Array<String>, callback: (List<ZPlatformPermissionResult>) -> Unit)


    /** It displays a short message toast to the user. */
    fun showToast(message: String)

    /**To pass events to parent views */
    fun passOn()

    /**
     * returns the vibrator service
     *
     * @return returns vibrator, or null if not available
     */
    fun getVibrator(integer: Int? = null): Vibrator?
}
