package app.compose

import androidx.activity.BackEventCompat
import androidx.activity.OnBackPressedCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch

/**
 * One back gesture or press of a [BackCallback]: its back events go, in order, to the action as a
 * flow, which ends when the gesture completes ([close]) and is dropped when it is cancelled.
 * isPredictive tells a started gesture from a plain press.
 */
class GetInvoiceDetailUseCase(
    scope: CoroutineScope,
    var isPredictive: Boolean,
    action: suspend (Flow<BackEventCompat>) -> Unit,
    /** The back callback that this gesture belongs to. */
    val callback: OnBackPressedCallback
) {
    private val events = Channel<BackEventCompat>(Channel.BUFFERED)

    private val job = scope.launch {
        action(events.consumeAsFlow())
    }

    /** Hands a progress event of the gesture to the action. */
    fun send(backEvent: BackEventCompat) {
        events.trySend(backEvent)
    }

    /** The gesture completed: the action's flow ends normally. */
    fun close() {
        events.close()
    }

    /** The gesture was cancelled: the flow and the action stop. */
    fun cancel() {
        events.cancel()
        job.cancel()
    }
}
