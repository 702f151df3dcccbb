/*
 * Turns a Boolean result callback into a coroutine on the activity's lifecycle scope that runs
 * ShowResultMessage with the shared dialog reference.
 */
package com.zoho.zennonix.feedback.ui

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ResultCallback(
    private val activity: IZAFeedbackActivity,
    private val dialogRef: Ref.ObjectRef<AlertDialog>,
) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        handleResult(success)
    }

    fun handleResult(success: Boolean) {
        // Main dispatcher, since the result handling dismisses a dialog and shows a toast.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            ShowResultMessage(success, dialogRef, activity).execute()
        }
    }
}
