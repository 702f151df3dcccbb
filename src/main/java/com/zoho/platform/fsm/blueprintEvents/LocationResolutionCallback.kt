/*
 * Handles the result of a location-settings check for a transition. A null exception means
 * location is usable, and the host dialog goes ahead with the transition for the module and
 * record. Otherwise the exception's resolution dialog is started on the host activity with request
 * code 6, so its outcome arrives through that activity's result handling. If that launch fails, or
 * the check reports an error, a short toast shows the blueprint location message and nothing
 * proceeds here.
 */
package com.zoho.platform.fsm.blueprintEvents

import app.analytics3.ZennonixTracker
import android.content.IntentSender
import android.widget.Toast
import app.callback.ResultCallback
import com.google.android.gms.common.api.ResolvableApiException
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM

internal class LocationResolutionCallback(
    private val hostDialog: LayoutTransitionHostDialog,
    private val module: String,
    private val recordId: String,
) : ResultCallback<Exception?> {
    override fun onSuccess(result: Exception?) {
        if (result == null) {
            hostDialog.proceedWithTransition(module, recordId)
            return
        }
        try {
            (result as ResolvableApiException).startResolutionForResult(hostDialog.requireHostActivity(), 6)
        } catch (e: IntentSender.SendIntentException) {
            ZennonixTracker.ERROR_LOGGER.e(e)
            Toast.makeText(
                FSM.applicationInstance,
                StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.blueprint_info_location_msg,
                ),
                Toast.LENGTH_SHORT,
            ).show()
        }
    }

    override fun onError(error: ZennonixTracker?) {
        Toast.makeText(
            FSM.applicationInstance,
            StringUtils.getStringValue(
                FSM.applicationInstance,
                R.string.blueprint_info_location_msg,
            ),
            Toast.LENGTH_SHORT,
        ).show()
    }
}
