/*
 * Handles a save request's result for the note editor. A true result builds a chunked payload from
 * the attachments, title and content, then calls updateNote. False, null or an error post false to
 * noteSaved.
 */
package com.zoho.platform.fsm.detailpage.notes

import app.analytics3.ZennonixTracker
import app.callback.ResultCallback

/**
 * Callback that updates the note once the request reports success.
 */
private class NoteSaveCallback(
    private val fragment: CreateNoteFragment,
    private val title: String,
    private val content: String
) : ResultCallback<Boolean>{

    override fun onError(error: ZennonixTracker) {
        // postValue allows this to run off the main thread.
        fragment.viewModel!!.noteSaved.postValue(false)
    }

    override fun onSuccess(result: Boolean?) {
        // A null result counts as failure, the same as false.
        if (result == true) {
            val chunkedData = fragment.viewModel!!.buildChunkedPayload(
                fragment.viewModel!!.attachments, title, content
            )
            fragment.viewModel!!.updateNote(false, chunkedData, false)
        } else {
            fragment.viewModel!!.noteSaved.postValue(false)
        }
    }
}
