/*
 * Publishes recording-session events to anyone collecting eventFlow. Each method wraps its input
 * in a RecordingEvent and emits it with tryEmit, so callers never suspend. Because the flow
 * replays one event, a collector that subscribes late still gets the most recent event. Completion
 * and restore results travel inside a Bundle under RESULT_KEY, and each event's recordingResult
 * getter reads them back from that key.
 */
package recording.session

import android.os.Bundle
import com.zoho.quartz.core.model.RecordingResult
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

internal class RecordingEventBus {

    companion object {
        /**
         * The methods that build bundles write with this key and the recordingResult getters read
         * with it, so both sides must use the same value or the getters return null.
         */
        const val RESULT_KEY = "recordingResult"
    }

    sealed interface RecordingEvent {
        data class InitScreenRecording(val zaqData: ZAQData) : RecordingEvent

        data class RecordingCompleted(val resultBundle: Bundle) : RecordingEvent {
            val recordingResult: RecordingResult?
                get() = resultBundle.getParcelable(RESULT_KEY)
        }

        object ResetSession : RecordingEvent

        data class RestorePendingSession(val resultBundle: Bundle) : RecordingEvent {
            val recordingResult: RecordingResult?
                get() = resultBundle.getParcelable(RESULT_KEY)
        }
    }

    // Replays the latest event to new collectors
    private val events = MutableSharedFlow<RecordingEvent>(replay = 1)
    val eventFlow: SharedFlow<RecordingEvent> = events

    fun initScreenRecording(zaqData: ZAQData) {
        events.tryEmit(RecordingEvent.InitScreenRecording(zaqData))
    }

    fun notifyRecordingCompleted(recordingResult: RecordingResult) {
        val bundle = Bundle().apply {
            putParcelable(RESULT_KEY, recordingResult)
        }
        events.tryEmit(RecordingEvent.RecordingCompleted(bundle))
    }

    fun resetSession() {
        events.tryEmit(RecordingEvent.ResetSession)
    }

    fun restorePendingSession(recordingResult: RecordingResult) {
        val bundle = Bundle().apply {
            putParcelable(RESULT_KEY, recordingResult)
        }
        events.tryEmit(RecordingEvent.RestorePendingSession(bundle))
    }

}
