/*
 * Immutable error record pairing one of three error kinds with a message and the SyncTarget it
 * came from.
 */
package zim.repository

import sync2.SyncTarget

class ErrorInfo(type: ErrorType, message: String, source: SyncTarget) {
    enum class ErrorType {
        UNSUPPORTED_OPERATION,
        UNKNOWN_ERROR,
        NOT_FOUND
    }

    val type: ErrorType
    val message: String
    val source: SyncTarget

    init {
        this.type = type
        this.message = message
        this.source = source
    }
}
