/*
 * Debounces typing: each edit cancels the pending run of the runnable and queues it again, so it
 * fires once typing pauses.
 */
package com.zoho.platform.fsm.detailpage.notes

import android.os.Handler
import android.text.Editable
import android.text.TextWatcher

/**
 * [TextWatcher] that reschedules [runnable] on [handler] 400 ms after the last text change.
 */
private class NoteSearchTextWatcher(
    private val handler: Handler,
    private val runnable: Runnable
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

    override fun afterTextChanged(s: Editable?) {
        // Removing first keeps only one run pending; for example, edits at 0 and 300 ms run it
        // once, at 700 ms.
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, 400)
    }
}
