package attachment

import zim.repository.ErrorInfo

/**
 * A stateless no-op handler that is shared by every caller.
 */
internal object DiscardResultCallback : (ErrorInfo) -> Unit {
    // The result is intentionally ignored.
    override fun invoke(errorInfo: ErrorInfo) {
    }

}
