/*
 * Implements ZPScreenHandler by turning each command into an event emitted on one of
 * ScreenViewModel's channels. Each emit runs in a coroutine launched in viewModelScope, so callers
 * return immediately and whoever collects those channels does the actual work. The getters instead
 * read state straight from the view model. A coroutine launched after the scope is cancelled never
 * runs its body, so its event is lost.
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
import com.zoho.desk.platform.sdk.util.RequestResult
import com.zoho.desk.platform.sdk.util.SubscriptionRequest
import kotlinx.coroutines.launch

class ScreenHandlerImpl(private val viewModel: ScreenViewModel) : ZPScreenHandler {

    override fun getViewModelScope() = viewModel.viewModelScope

    override fun getArguments() = viewModel.resumeState

    override fun getSavedInstanceState() = viewModel.savedState

    override fun showToast(message: String) {
        viewModel.viewModelScope.launch {
            viewModel.navigationChannel.emit(message)
        }
    }

    override fun triggerHapticFeedback(constant: Int, mVibe: Int) {
        viewModel.viewModelScope.launch {
            viewModel.keyChannel.emit(Pair(constant, mVibe))
        }
    }

    override fun getVibrator(type: Int?): Vibrator? {
        // A null pendingRender yields null. A non-null result that is not a Vibrator makes this
        // cast throw ClassCastException.
        return viewModel.pendingRender?.invoke(type) as Vibrator?
    }

    override fun setUIState(uiState: ZPUIState) {
        viewModel.viewModelScope.launch {
            viewModel.offsetChannel.emit(uiState)
        }
    }

    override fun setResult(requestKey: String, data: Bundle) {
        viewModel.viewModelScope.launch {
            // Results and subscriptions (see subscribeForResult) share loadChannel. Collectors
            // tell them apart by the RequestResult or SubscriptionRequest wrapper.
            viewModel.loadChannel.emit(RequestResult(requestKey, data))
        }
    }

    /**
     * This is a plain member, not an override. It signals a whole-screen refresh with Unit on
     * refreshChannel, while the segment overload below uses segmentRefreshChannel.
     */
    fun refresh() {
        viewModel.viewModelScope.launch {
            viewModel.refreshChannel.emit(Unit)
        }
    }
    override fun refresh(segment: ZPScreenSegmentType) {
        viewModel.viewModelScope.launch {
            viewModel.segmentRefreshChannel.emit(segment)
        }
    }

    override fun checkPermissions(permissions: Array<String>, permissionsResult: (List<ZPlatformPermissionResult>) -> Unit) {
        viewModel.viewModelScope.launch {
            // The permission array travels with its callback as one Pair, so the collector can
            // hand the results back to the same caller.
            viewModel.permissionCheckChannel.emit(permissions to permissionsResult)
        }
    }

    override fun moveFocus(focusDirection: ZPFocusDirection) {
        viewModel.viewModelScope.launch {
            viewModel.focusChannel.emit(focusDirection)
        }
    }

    override fun passOn() {
        viewModel.viewModelScope.launch {
            viewModel.passOnChannel.emit(Unit)
        }
    }

    override fun requestPermissions(permissions: Array<String>, permissionsResult: (List<ZPlatformPermissionResult>) -> Unit) {
        viewModel.viewModelScope.launch {
            // Uses the same Pair payload as checkPermissions, but on permissionRequestChannel.
            viewModel.permissionRequestChannel.emit(permissions to permissionsResult)
        }
    }

    override fun subscribeForResult(requestKey: String) {
        viewModel.viewModelScope.launch {
            viewModel.loadChannel.emit(SubscriptionRequest(requestKey))
        }
    }
}
