package app.encryption

import zc0.b0_2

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
