package attachment

import kotlin.coroutines.suspendCoroutine

internal object CallbackAwaiter {

    // Suspends until the registered callback reports either a value or an error.
    suspend fun <T> awaitCallback(
        registrar: CallbackRegistrar<T>
    ): T = suspendCoroutine { continuation ->

        val resumer = ContinuationResumer(continuation)

        // This must fire exactly once: if it never fires, the caller stays suspended; a second
        // call throws IllegalStateException.
        registrar.register { value, error ->
            resumer.resumeWithResult(value, error)
        }
    }
}
