/*
 * An error callback that ignores the ErrorInfo it receives.
 */
package attachment

import zim.repository.ErrorInfo

object NoOpResultCallback : (ErrorInfo) -> Unit {
    override fun invoke(p1: ErrorInfo) {}
}
