package im.model

import sync2.SyncTarget
import zim.repository.ErrorInfo

/**
 * Converts a data-layer [ErrorInfo] into a UI-friendly [IMError].
 *
 * This extension function:
 * - Translates the internal [ErrorInfo.ErrorType] into [IMError.ErrorType].
 * - Maps the [SyncTarget] source into an integer code (0 = REMOTE, 1 = LOCAL, 4 = any other target).
 * - Copies the message directly.
 *
 * @receiver ErrorInfo from the data/repository layer.
 * @return An [IMError] instance suitable for emitting to the UI.
 */
fun ErrorInfo.toIMError(): IMError {
    // There is no else branch, so adding a value to ErrorInfo.ErrorType stops compilation here
    // until it is mapped.
    val errorType = when (type) {
        ErrorInfo.ErrorType.UNSUPPORTED_OPERATION -> IMError.ErrorType.UNSUPPORTED_OPERATION
        ErrorInfo.ErrorType.UNKNOWN_ERROR -> IMError.ErrorType.UNKNOWN_ERROR
        ErrorInfo.ErrorType.NOT_FOUND -> IMError.ErrorType.NOT_FOUND
    }
    val errorMessage = message
    // Only REMOTE and LOCAL get distinct codes; every other target becomes 4 and cannot be told
    // apart.
    val target = when(source) {
        SyncTarget.REMOTE -> 0
        SyncTarget.LOCAL -> 1
        else -> 4
    }
    return IMError(errorType, errorMessage, target)
}
