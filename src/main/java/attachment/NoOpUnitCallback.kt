/*
 * Ignores every ErrorInfo passed to it and does nothing.
 */
package attachment

import zim.repository.ErrorInfo

object NoOpUnitCallback : (ErrorInfo) -> Unit {
    override fun invoke(p1: ErrorInfo) {}
}
