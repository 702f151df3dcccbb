package editor.utils

import android.os.Handler
import android.os.Looper

import editor.link.RTEditorState
import editor.model.EditorCallbacks
import editor.model.EditorOption

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import mention.requestEditorState

/**
 * Awaits the editor "state" only.
 * Resumes when the state callback fires.
 */
suspend fun awaitState(
    option: EditorOption,
    callbacks: EditorCallbacks
): RTEditorState =
    suspendCoroutine { cont ->

        Handler(Looper.getMainLooper()).post {
            // The request always runs on the main thread, whatever thread the caller suspends on.
            // The coroutine stays suspended until the callback fires. A second callback would
            // throw, since a continuation resumes only once.
            val emptyState = RTEditorState(option, true, callbacks)
            // Request the current state; the callback resumes the coroutine
            requestEditorState(
                option.context,
                emptyState,
                false
            ) { state ->
                cont.resume(state)
            }
        }
    }
