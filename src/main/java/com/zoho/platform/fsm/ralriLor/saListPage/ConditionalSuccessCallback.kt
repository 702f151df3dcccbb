/*
 * Result callback that sets the schedule header text on success only when built with shouldApply
 * true; the Boolean result and any error are ignored.
 */
package com.zoho.platform.fsm.ralriLor.saListPage

import app.analytics3.ZennonixTracker
import app.callback.ResultCallback

class ConditionalSuccessCallback(
    private val shouldApply: Boolean,
    private val activity: ScheduleActivity,
    private val text: String
) : ResultCallback<Boolean> {

    override fun onSuccess(result: Boolean?) {
        if (shouldApply) {
            ScheduleActivity.applyHeaderText(activity, text)
        }
    }

    override fun onError(error: ZennonixTracker) {
    }

}
