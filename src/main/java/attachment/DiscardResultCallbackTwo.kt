package attachment

import zim.repository.ErrorInfo

/**
 * It behaves the same as DiscardResultCallback, but is a separate singleton.
 */
internal object DiscardResultCallbackTwo : (ErrorInfo) -> Unit {
    // The result is intentionally ignored.
    override fun invoke(errorInfo: ErrorInfo) {
    }

}
