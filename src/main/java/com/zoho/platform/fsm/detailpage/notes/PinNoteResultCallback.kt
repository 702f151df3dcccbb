package com.zoho.platform.fsm.detailpage.notes

import android.os.Handler
import android.os.Looper
import app.notes.DialogUtil
import app.notes.Note
import app.attachments2.NoteViewModel

/**
 * On a true result, runs the note action on the main thread via [Handler].
 */
internal class PinNoteResultCallback(
    private val viewModel: NoteViewModel?,
    private val note: Note,
    private val position: Int
) : DialogUtil.Callback<Boolean> {

    override fun onResult(result: Boolean) {
        // The cast requires a non-null result; null throws here instead of counting as false.
        notifyResult(result as Boolean)
    }

    fun notifyResult(isSuccess: Boolean) {
        if (isSuccess) {
            // False does nothing. The action goes through deleteNote, posted to the main looper.
            val runnable = Runnable {
                runPinAction(viewModel, note, position)
            }

            Handler(Looper.getMainLooper()).post(runnable)
        }
    }

    /** Passes [note] and its [position] to the view model, if there is one. */
    private fun runPinAction(
        viewModel: NoteViewModel?,
        note: Note,
        position: Int
    ) {
        viewModel?.deleteNote(note, position)
    }
}
