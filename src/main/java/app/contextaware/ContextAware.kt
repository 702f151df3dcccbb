/*
 * Runs a block with the provider's Context. It runs at once if one is held; otherwise it suspends
 * on a one-shot listener that removes itself on first delivery or on cancellation.
 */
package app.contextaware

import android.content.Context
import kotlinx.coroutines.suspendCancellableCoroutine

inline suspend fun <R> ContextAvailableProvider.withContextAvailable(
    crossinline block: (Context) -> R
): R {
    peekAvailableContext()?.let {
        return block(it)
    }
    return suspendCancellableCoroutine { continuation ->
        val listener = object : OnContextAvailableListener {
            override fun onContextAvailable(context: Context) {
                removeOnContextAvailableListener(this)
                // runCatching hands an exception from block to the waiting coroutine rather than
                // to whoever set the context.
                continuation.resumeWith(runCatching { block(context) })
            }
        }
        addOnContextAvailableListener(listener)
        continuation.invokeOnCancellation {
            removeOnContextAvailableListener(listener)
        }
    }
}
