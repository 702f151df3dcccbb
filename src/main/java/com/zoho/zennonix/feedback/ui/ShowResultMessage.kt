/*
 * Reacts to a submission result: both branches dismiss the dialog held in the shared reference,
 * which must be set before execute runs, and show a toast.
 */
package com.zoho.zennonix.feedback.ui

import androidx.appcompat.app.AlertDialog
import com.zoho.zennonix.feedback.R
import kotlin.jvm.internal.Ref

class ShowResultMessage(
    private val success: Boolean,
    private val dialogRef: Ref.ObjectRef<AlertDialog>,
    private val activity: IZAFeedbackActivity,
) {
    suspend fun execute() {
        if (success) {
            dialogRef.element.dismiss()
            val message = activity.getString(R.string.zennonix_thank_you)
            (activity as IZAFeedbackActivity).showToast(message)
            // Only the success branch finishes the activity; on failure it stays on screen.
            activity.finish()
        } else {
            dialogRef.element.dismiss()
            val message = activity.getString(R.string.zennonix_something_went_wrong)
            (activity as IZAFeedbackActivity).showToast(message)
        }
    }
}
