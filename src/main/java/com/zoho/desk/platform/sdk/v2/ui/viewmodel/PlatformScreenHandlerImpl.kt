/*
 * Implements ZPScreenHandler on top of one PlatformScreenViewModel. Requests that change the
 * screen are handed to the view model's suspending helpers or Emit lambdas, which put events on
 * its channels for the UI to collect. The getters instead read view-model fields directly and
 * synchronously. The handler keeps no state of its own; everything it touches lives in the view
 * model, so it must not outlive that view model's scope.
 */
package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import android.os.Bundle
import android.os.Vibrator
import androidx.lifecycle.viewModelScope
import com.zoho.desk.platform.binder.core.data.ZPFocusDirection
import com.zoho.desk.platform.binder.core.data.ZPlatformPermissionResult
import com.zoho.desk.platform.binder.core.handlers.ZPScreenHandler
import com.zoho.desk.platform.binder.core.util.ZPScreenSegmentType
import com.zoho.desk.platform.binder.core.util.ZPUIState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Each callback that acts on PlatformScreenViewModel is launched in viewModelScope. The caller returns at
 * once, and any work still pending is cancelled when that scope is cleared.
 */
internal class PlatformScreenHandlerImpl(private val viewModel: PlatformScreenViewModel): ZPScreenHandler {

    override fun showToast(message: String) {
        viewModel.viewModelScope.launch {
            // EmitStringLambda is built from the view model and message, then invoked with the
            // launched coroutine's own scope as its argument.
            EmitStringLambda(viewModel, message)(this)
        }
    }

    override fun setUIState(uiState: ZPUIState) {
        viewModel.viewModelScope.launch {
            EmitUiStateLambda(viewModel, uiState)(this)
        }
    }

    override fun passOn() {
    }

    /**
     * This extra overload is not an override; it sends the bare Unit signal on unitChannel through
     * notifyUnitResumeCoroutine, the same signal SegmentTypeListener sends when its segment
     * matches.
     */
    fun refresh(){
        viewModel.viewModelScope.launch {
            viewModel.notifyUnitResumeCoroutine()
        }
    }

    override fun setResult(requestKey: String, data: Bundle) {
        viewModel.viewModelScope.launch {
            viewModel.setSavedResultCoroutine(requestKey, data)
        }
    }

    // Permission requests are not handled by this screen handler.
    override fun requestPermissions(
        permissions: Array<String>,
        permissionsResult: (List<ZPlatformPermissionResult>) -> Unit
    ) {
    }

    override fun checkPermissions(
        permissions: Array<String>,
        permissionsResult: (List<ZPlatformPermissionResult>) -> Unit
    ) {
    }

    override fun triggerHapticFeedback(startX: Int, startY: Int) {
        viewModel.viewModelScope.launch {
            // startX and startY are passed to EmitIntRangeLambda unchanged, with no range check
            // here.
            EmitIntRangeLambda(viewModel, startX, startY)(this)
        }
    }

    /**
     * Unlike the no-argument refresh, this override passes the segment on to
     * screenSegmentCoroutine instead of sending the bare Unit signal.
     */
    override fun refresh(segment: ZPScreenSegmentType) {
        viewModel.viewModelScope.launch{
            viewModel.screenSegmentCoroutine(segment)
        }
    }

    override fun moveFocus(focusDirection: ZPFocusDirection) {
        viewModel.viewModelScope.launch{
            viewModel.moveFocusCoroutine(focusDirection)
        }
    }

    /**
     * These getters run on the caller's thread and return the view model's current values at once,
     * without launching a coroutine; a null field is returned as null.
     */
    override fun getSavedInstanceState(): Bundle? = viewModel.savedInstanceState
    override fun getViewModelScope(): CoroutineScope = viewModel.viewModelScope
    override fun getArguments(): Bundle? = viewModel.arguments

    /**
     * When vibratorProvider is null the safe call yields null without invoking anything; otherwise
     * its result for effectType is cast to Vibrator?, so null passes through but a non-null value
     * of another type throws ClassCastException.
     */
    override fun getVibrator(effectType: Int?): Vibrator? = viewModel.vibratorProvider?.invoke(effectType) as Vibrator?

    override fun subscribeForResult(requestKey: String) {
        viewModel.viewModelScope.launch {
            EmitStringWrapperLambda(viewModel, requestKey)(this)
        }
    }
}
