package com.zoho.platform.fsm.detailpage.notes

import android.widget.Toast
import app.analytics3.ZennonixTracker
import app.callback.ResultCallback
import com.zoho.platform.fsm.R

/**
 * Callback used by the unpin flow on the notes list screen.
 */
internal class UnpinNoteListCallback(
    private val fragment: NotesListFragment
) : ResultCallback<Boolean> {

    /**
     * Every branch posts to the fragment's handler, so the toast and reload run on that handler's
     * thread, not the caller's.
     */
    override fun onError(exception: ZennonixTracker?) {
        fragment.mainHandler.post { showPinError(fragment) }
    }

    override fun onSuccess(isSuccess: Boolean?) {
        // Null is handled as failure; both failure paths show the same unpin error message.
        if (isSuccess == true) {
            fragment.mainHandler.post { refreshNotes(fragment) }
        } else {
            fragment.mainHandler.post { showUnpinError(fragment) }
        }
    }

    /** Shows the unpin error toast when the request fails. */
    private fun showPinError(fragment: NotesListFragment) {
        Toast
            .makeText(
                fragment.activity,
                R.string.common_text_unpin_note_error,
                Toast.LENGTH_SHORT
            )
            .show()
    }

    /** Reloads the notes list after an unpin operation completes. */
    private fun refreshNotes(fragment: NotesListFragment) {
        // No reload happens when the fragment has no view model.
        fragment.viewModel?.loadNotes()
    }

    /** Shows the unpin error toast when the request reports no success. */
    private fun showUnpinError(fragment: NotesListFragment) {
        Toast
            .makeText(
                fragment.activity,
                R.string.common_text_unpin_note_error,
                Toast.LENGTH_SHORT
            )
            .show()
    }
}
