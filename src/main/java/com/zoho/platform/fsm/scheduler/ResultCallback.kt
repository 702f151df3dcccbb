package com.zoho.platform.fsm.scheduler

import app.analytics3.ZennonixTracker
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/*
Resumes the offline fetch with whether unsynced data is pending; an error counts as pending
 */
class ResultCallback(private val continuation: CancellableContinuation<Boolean>) :
    app.callback.ResultCallback<Boolean> {

    override fun onSuccess(result: Boolean) {
        continuation.resume(result)
    }

    /**
     * An error is treated as pending data, so the caller skips the bulk sync rather than failing.
     */
    override fun onError(error: ZennonixTracker) {
        continuation.resume(true)
    }
}
