/*
 * Turns a Boolean result into a UI action on the main thread: true clears the activity's message
 * and false refreshes the activity as on creation. onSuccess throws on a null result, and errors
 * are ignored.
 */
package com.zoho.platform.fsm.ralriLor.saListPage

import app.analytics3.ZennonixTracker
import android.os.Handler
import android.os.Looper
import app.callback.ResultCallback

class MainThreadBooleanCallback(private val activity: ScheduleActivity) :
    ResultCallback<Boolean> {

    override fun onSuccess(result: Boolean?) {
        notifyResult(result!!)
    }

    override fun onError(error: ZennonixTracker) {
    }

    fun notifyResult(result: Boolean) {
        // Posting to the main looper lets notifyResult be called from any thread.
        Handler(Looper.getMainLooper()).post {
            dispatchResult(result, activity)
        }
    }

    companion object {
        /** Handles the callback's result on the main thread */
        private fun dispatchResult(result: Boolean, activity: ScheduleActivity) {
            if (result) {
                activity.showMessage(false, null)
            } else {
                ScheduleActivity.refreshOnCreate(activity)
            }
        }
    }

}
