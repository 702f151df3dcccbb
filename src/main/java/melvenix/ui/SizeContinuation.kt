/*
 * Bridges a size callback to a suspended coroutine by resuming it with the size.
 */
package melvenix.ui

import android.util.Size
import kotlinx.coroutines.CancellableContinuation

private class SizeContinuation(private val continuation: CancellableContinuation<Size>) : Function1<Size, Unit> {
    override fun invoke(size: Size) =
        continuation.resumeWith(Result.success(size))
}
