package app.encryption

import kotlinx.serialization.Serializable as b0_2

/**
 * Holds the same scope, algorithm, size and data values that HandshakeApi sends as parameters.
 */
@b0_2
data class RequestBody(
    var scope: String,
    var algorithm: String,
    var size: String,
    var data: String
)
