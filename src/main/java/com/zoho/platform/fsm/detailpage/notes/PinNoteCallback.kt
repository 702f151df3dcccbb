/*
 * Handles the pin request's outcome. A true result reloads the notes through the view model, while
 * false, null or an error all show the same short pin-error toast.
 */
package com.zoho.platform.fsm.detailpage.notes

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.analytics3.ZennonixTracker
import app.callback.ResultCallback
import com.zoho.platform.fsm.R
import app.attachments2.NoteViewModel

/**
 * Callback for the pin operation.
 */
internal class PinNoteCallback(
    private val viewModel: NoteViewModel,
    private val activity: FragmentActivity?
) : ResultCallback<Boolean> {

    override fun onSuccess(isSuccess: Boolean?) {
        // Null is treated as failure, like false.
        if (isSuccess == true) {
            viewModel.loadNotes()
        } else {
            Toast.makeText(
                activity,
                R.string.common_text_pin_note_error,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Shows the toast directly with no handler post, so this must be called on a thread with a
     * Looper, such as the main thread.
     */
    override fun onError(exception: ZennonixTracker?) {
        Toast.makeText(
            activity,
            R.string.common_text_pin_note_error,
            Toast.LENGTH_SHORT
        ).show()
    }
}
